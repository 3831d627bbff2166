/*
 * Runs gc_util.main through Console and calls gc_util's helpers directly, checking nicenum and the
 * fixed-width formats the history and table use.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Program 3, the nice-number console, and the number formats that the history and table show. */
public class NiceNumberTest {

  @Test
  public void consolePrintsANiceNumberForEachPairUntilAnEmptyLine() {
    // Lines are read in pairs: 123 and 127 give 125, 5 and 50 give 10; the empty line stops input,
    // so 9 and 10 are never read.
    String out = Console.run(() -> gc_util.main(new String[0]), "123", "127", "5", "50", "", "9", "10");
    assertEquals("NICE:125.0\nNICE:10.0\n", out);
  }

  @Test
  public void niceNumbers() {
    assertEquals(-125, gc_util.nicenum(-127, -123), 0);
    assertEquals(3.45, gc_util.nicenum(3.47, 3.42), 1e-12);
    assertEquals(0, gc_util.nicenum(-1, 1), 0);
    assertEquals(2, gc_util.nicenum(2, 2), 0);
  }

  @Test
  public void historyAndTableFormats() {
    assertEquals("           1E-8", gc_util.calcformat(1e-8));
    assertEquals("           1E+8", gc_util.calcformat(1e8));
    assertEquals("      undefined", gc_util.calcformat(Double.NaN));
    assertEquals("           5E-1", gc_util.calcsciformat(0.5));
    // mformat writes four decimals and a signed three-digit exponent.
    assertEquals(" 5.0000E-003", gc_util.mformat(0.005));
    assertEquals(" 1.2345E+004", gc_util.mformat(12345.0));
    assertEquals("    -Inf", gc_util.mformat1(-1 / 0.0));
    assertEquals("very long ..", gc_util.mformat("very long name"));
  }

  @Test
  public void fixedWidthFormats() {
    assertEquals("     0.00050", gc_util.sprintf(5e-4, 5, 12));
    assertEquals("20000000E009", gc_util.sprintf(2e16, 2, 12));
    assertEquals("abcde", gc_util.sprintf("abcde", 1, 5));
  }
}
