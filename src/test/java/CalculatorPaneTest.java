/*
 * Drives the calculator pane with synthetic clicks and key events. Keypad, memory and scientific
 * buttons edit whichever field last gained focus, and Enter or a keypad button evaluates the
 * command line into caCalculate's history arrays. Each test starts on a fresh applet from
 * AppletTest, where line is the command field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Jobs 3 to 7: the command line, keypad, memory, history arrows and scientific keys. */
public class CalculatorPaneTest extends AppletTest {

  @Test
  public void enterCalculatesIntoTheHistory() throws Exception {
    // Paints once into an off-screen image with show mode off, then switches it back on before the
    // history checks.
    app.caCalculate.setShowMode(false);
    TestHost.edt(() -> app.caCalculate.paint(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB).getGraphics()));
    app.caCalculate.setShowMode(true);
    calculate("2+3*4");
    assertEquals(1, app.caCalculate.nres);
    assertEquals("2+3*4", app.caCalculate.txtArr[0]);
    assertEquals(" = 14", app.caCalculate.resArr[0]);
    assertEquals("", line.getText());
    // Neither a blank line nor a lone 0 adds a history entry, so nres stays 1.
    calculate(" ");
    calculate("0");
    assertEquals(1, app.caCalculate.nres);
  }

  @Test
  public void mistakeIsReportedAndStaysInTheField() throws Exception {
    calculate("2*(3");
    // The status text is the assertion message, so a failure shows what was reported.
    assertTrue(lastStatus(), lastStatus().startsWith("Missing right parenthesis"));
    assertEquals(0, app.caCalculate.nres);
    assertEquals("2*(3", line.getText());
  }

  /** Keypad button i, at the rectangle buttoncanvas defines for it. */
  void key(int... indexes) throws Exception {
    // Each index clicks the centre of that button's rectangle, in the order given.
    for (int i : indexes) TestHost.click(app.myCanvas, app.myCanvas.rectButton[i]);
  }

  void setText(TextField field, String text) {
    field.setText(text);
    // With the caret at the end, the keys that follow act after the whole text, as 7.5/2 becoming
    // 7.5/2^2 shows.
    field.setCaretPosition(text.length());
  }

  @Test
  public void keypadEditsTheFocusedField() throws Exception {
    focus(line);
    key(4, 11, 9, 16, 10, 17, 6, 18, 7, 19, 14);
    assertEquals("7.5/2*1-0+3", line.getText());
    setText(line, "7.5/2");
    key(20);
    assertEquals("7.5/2^2", line.getText());
    key(15);
    assertEquals("-(7.5/2^2)", line.getText());
    key(15, 0, 0);
    assertEquals("7.5/2", line.getText());
    key(25);
    assertEquals(" = 3.75", app.caCalculate.resArr[0]);
    assertEquals("", line.getText());
    key(21, 14);
    assertEquals("sqrt(3)", line.getText());
    key(24, 22, 5);
    assertEquals("1/(4)", line.getText());
    key(24, 23, 13);
    assertEquals("(6)/100", line.getText());
    // Two presses of 24 bring the count back to 0, although key 25 added an entry above.
    key(24, 24);
    assertEquals(0, app.caCalculate.nres);

    // The same keypad edits a function row and then tfXmin once each takes the focus.
    focus(app.tfaFunctions[1]);
    key(8, 12);
    assertEquals("89", app.tfaFunctions[1].getText());
    focus(app.tfXmin);
    setText(app.tfXmin, "-10");
    key(0, 12);
    assertEquals("-19", app.tfXmin.getText());
  }

  @Test
  public void memoryAndAnswer() throws Exception {
    focus(line);
    setText(line, "2*4");
    key(1, 6);
    assertEquals("2*4", app.caMem.M1);
    setText(line, "0");
    key(1, 14);
    // The assertion expects storing 0 to leave M3 empty.
    assertEquals("", app.caMem.M3);
    setText(line, "");
    key(2, 6);
    assertEquals("2*4", line.getText());
    calculate("2+3");
    // Key 3 puts the last result, 5 from 2+3, into the field.
    key(3);
    assertEquals("5", line.getText());
    // After the graph tab opens, key 1 leaves MSisOn false.
    tab(1);
    key(1);
    assertFalse(app.myCanvas.MSisOn);
  }

  @Test
  public void arrowsStepThroughTheHistory() throws Exception {
    calculate("1+1");
    calculate("2+2");
    String[] expected = {"1+1", "1+1", "2+2", ""};
    for (int i = 0; i < expected.length; i++) {
      // Clicks at x 5 step back, to 1+1 and staying there; clicks at x 30 step forward, to 2+2 and
      // then empty text.
      TestHost.mouse(app.caArrow, MouseEvent.MOUSE_CLICKED, i < 2 ? 5 : 30, 10, 0);
      assertEquals(expected[i], line.getText());
    }
  }

  /** Group button g of the scientific keys, then its sub-button s. */
  void sci(int g, int s) throws Exception {
    TestHost.click(app.sciCanvas, app.sciCanvas.rectButton[g]);
    TestHost.click(app.sciCanvas, app.sciCanvas.rectSubButton[g][s]);
  }

  @Test
  public void scientificKeysInsertTheirTextAndSwitchTheResultFormat() throws Exception {
    focus(line);
    sci(0, 1);
    sci(2, 3);
    sci(4, 4);
    sci(5, 1);
    sci(0, 0);
    sci(3, 0);
    assertEquals("(ln(max(pi,sin()))", line.getText());
    // S shows 2000 as 2E+3 and N as 2000; the second calculation proves the switch back.
    sci(1, 1);
    assertEquals("S", app.caMem.sMode);
    calculate("1000*2");
    assertEquals(" = 2E+3", app.caCalculate.resArr[0]);
    sci(1, 0);
    calculate("1000*2");
    assertEquals("N", app.caMem.sMode);
    assertEquals(" = 2000", app.caCalculate.resArr[0]);
  }
}
