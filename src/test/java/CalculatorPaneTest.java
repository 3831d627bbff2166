import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 3 to 7: the command line, keypad, memory, history arrows and scientific keys. */
public class CalculatorPaneTest extends AppletTest {

  @Test
  public void enterCalculatesIntoTheHistory() throws Exception {
    calculate("2+3*4");
    assertEquals(1, app.caCalculate.nres);
    assertEquals("2+3*4", app.caCalculate.txtArr[0]);
    assertEquals(" = 14", app.caCalculate.resArr[0]);
    assertEquals("", line.getText());
    calculate(" ");
    calculate("0");
    assertEquals(1, app.caCalculate.nres);
  }

  @Test
  public void mistakeIsReportedAndStaysInTheField() throws Exception {
    calculate("2*(3");
    assertTrue(lastStatus(), lastStatus().startsWith("Missing right parenthesis"));
    assertEquals(0, app.caCalculate.nres);
    assertEquals("2*(3", line.getText());
  }
}
