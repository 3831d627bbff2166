/*
 * Runs a program with System.in and System.out replaced and returns its output with line
 * separators turned into \n; the old streams come back even if the program throws.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/** Runs a console program on given lines, one line per read as a terminal gives them. */
class Console {
  interface Program {
    void run();
  }

  static String run(Program program, String... lines) {
    InputStream in = new InputStream() {
      int next = 0;

      public int read() {
        throw new UnsupportedOperationException();
      }

      public int read(byte[] b, int off, int len) {
        // Each call gives one whole line and its newline, and -1 after the last, as a terminal
        // would.
        if (next == lines.length) return -1;
        byte[] line = (lines[next++] + "\n").getBytes();
        System.arraycopy(line, 0, b, off, line.length);
        return line.length;
      }
    };
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream oldIn = System.in;
    PrintStream oldOut = System.out;
    System.setIn(in);
    System.setOut(new PrintStream(out, true));
    try {
      program.run();
    } finally {
      System.setIn(oldIn);
      System.setOut(oldOut);
    }
    return out.toString().replace(System.lineSeparator(), "\n");
  }
}
