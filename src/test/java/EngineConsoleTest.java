/*
 * Feeds lines to gc_eng.main through Console and compares the printed text, checking results, user
 * definitions listed by ?, error messages with a caret under the fault, and colon splitting. Each
 * input list ends with an empty line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Program 2: the engine console, fed line by line. */
public class EngineConsoleTest {

  static String console(String... lines) {
    return Console.run(() -> gc_eng.main(new String[0]), lines);
  }

  @Test
  public void calcPrintsTheTable() {
    String out = console("_t(x):=x^2,0", "CALC 3,0,1,0.5", "");
    // The expected table has rows for x 0, 0.5 and 1 with their squares.
    assertTrue(out, out.contains("2   0.5\n|0.0|0.0|\n|0.5|0.25|\n|1.0|1.0|\n"));
  }

  @Test
  public void expressionsAndDefinitions() {
    assertEquals(">Result:14.0\n>", console("2+3*4", ""));
    assertTrue(console("f(x):=x^2+1", "f(3)", "").contains("Result:10.0"));
    assertTrue(console("a:=2*pi", "a/pi", "").contains("Result:2.0"));
    String out = console("f(x):=x^2+1", "?f", "?", "");
    assertTrue(out, out.contains("USRFNC Def:  f(x):=x^2+1\n"));
    assertTrue(out, out.contains("UFnames:, 0:_temp, 1:fact, 2:qbrt, 3:f\n"));
  }

  @Test
  public void mistakesPrintTheirMessageWithACaret() {
    assertEquals(">Missing right parenthesis\n2*(3\n    ^\n\n>", console("2*(3", ""));
    String out = console("g(x):=x,1", "g(2)", "");
    assertTrue(out, out.contains("Extra comma in expression\n"));
    assertTrue(out, out.contains("Unknown name"));
    // With a leading underscore the same trailing ,1 draws no extra-comma message, as _t above.
    assertFalse(console("_g(x):=x,1", "").contains("Extra comma"));
  }

  @Test
  public void colonSplitsIntoTopLevelParts() {
    assertEquals(">#0:a\n#1:f(b,c)\n#2:d\n>", console(":a,f(b,c),d", ""));
  }
}
