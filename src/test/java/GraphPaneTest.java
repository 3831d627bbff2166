/*
 * Drives the graph side of the applet. Function rows are typed, entered and checked, and the graph
 * tab then makes plot sample the active rows. Mouse events on plot zoom and trace, and the
 * canFormat column opens popups whose Ok applies their fields and whose Cancel reverts them. px
 * and py use plot's current bounds and scale, so they hold only after showGraph has waited for
 * sx2.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Jobs 8 to 16: function rows, mode tabs, the graph, its popups, the table and destroy. */
public class GraphPaneTest extends AppletTest {

  /** A click on the row's checkbox: the box changes, then its listener hears of it. */
  void check(int row, boolean on) throws Exception {
    // setState alone fires no ItemEvent, so the event is dispatched by hand on the event thread to
    // reach the applet's listener.
    Checkbox box = app.lbaFLabels[row];
    TestHost.edt(() -> {
      box.setState(on);
      box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
          on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    });
  }

  void define(int row, String text) throws Exception {
    app.tfaFunctions[row].setText(text);
    host.enter(app.tfaFunctions[row]);
    // Enter registers the text; the row becomes active only once its box is checked.
    check(row, true);
  }

  void showGraph() throws Exception {
    tab(1);
    TestHost.waitFor(app.plot, () -> app.plot.sx2 > 0);
  }

  int px(double x) {
    // Pixel x is the left edge sx1 plus the offset from _xMin times pixels per unit; with sx1 40,
    // _xMin -10 and _xscale 20, x 2 lands at 280.
    return app.plot.sx1 + (int) ((x - app.plot._xMin) * app.plot._xscale);
  }

  int py(double y) {
    // Screen y grows downward, so y is measured up from the bottom edge sy2; with sy2 400, _yMin
    // -10 and _yscale 20, y 3 lands at 140.
    return app.plot.sy2 - (int) ((y - app.plot._yMin) * app.plot._yscale);
  }

  /** Button i of the column beside the popups: format, scale (step in the table), zoom, trace. */
  void popup(int i) throws Exception {
    TestHost.click(app.canFormat, app.canFormat.rectButton[i]);
  }

  void press(Button b) throws Exception {
    TestHost.edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
  }

  @Test
  public void rowsAreRegisteredAndTheirCheckboxesMakeThemActive() throws Exception {
    app.tfaFunctions[1].setText("x^2");
    host.enter(app.tfaFunctions[1]);
    // Enter alone copies the text into sa_ftext; checking the box sets the row's status and active
    // flag and adds Y1(x) to the trace choice, and unchecking leaves one item.
    assertEquals("x^2", app.sa_ftext[1]);
    check(1, true);
    assertEquals(1, app.iaFuncStat[1]);
    assertEquals(1, app.active[1]);
    assertEquals("Y1(x)", app.chTrace.getItem(1));
    check(1, false);
    assertEquals(0, app.iaFuncStat[1]);
    assertEquals(1, app.chTrace.getItemCount());
  }

  @Test
  public void earlierMistakeDoesNotUncheckAGoodRow() throws Exception {
    app.tfaFunctions[1].setText("x^2");
    host.enter(app.tfaFunctions[1]);
    // A failing command line comes first, yet the checked row must still end up checked and
    // active.
    calculate("2*(3");
    check(1, true);
    assertTrue(app.lbaFLabels[1].getState());
    assertEquals(1, app.active[1]);
  }

  @Test
  public void failingRowIsReportedAndUnchecked() throws Exception {
    app.tfaFunctions[2].setText("2*(x");
    check(2, true);
    // A row that does not parse reports the error on the status line and its box is cleared.
    assertTrue(lastStatus(), lastStatus().startsWith("Missing right parenthesis"));
    assertFalse(app.lbaFLabels[2].getState());
    assertEquals(0, app.iaFuncStat[2]);
  }

  @Test
  public void tabsSwitchTheMode() throws Exception {
    tab(1);
    assertEquals(1, app.lmIndex);
    assertTrue(app.plot.isVisible());
    assertFalse(line.isEnabled());
    tab(2);
    assertTrue(app.taTable.isVisible());
    tab(0);
    assertTrue(app.caCalculate.isVisible());
    assertTrue(line.isEnabled());
  }

  @Test
  public void graphPlotsTheActiveRowsAndTheLegendSelectsOne() throws Exception {
    define(1, "x^2");
    define(3, "2*x");
    showGraph();
    // points[0] holds 201 x samples from -10; points[1] and points[2] hold rows 1 and 3, x^2 and
    // 2*x, so 100 and -20 at x -10.
    assertEquals(3, app.plot.points.length);
    assertEquals(201, app.plot.points[0].length);
    assertEquals(-10, app.plot.points[0][0], 1e-12);
    assertEquals(100, app.plot.points[1][0], 1e-9);
    assertEquals(-20, app.plot.points[2][0], 1e-9);
    assertEquals(3, app.plot.active[2]);
    // The second legend button puts row 3 into active[0], and a second click sets it to -1.
    TestHost.click(app.canLegend, app.canLegend.rectButton[2]);
    assertEquals(3, app.plot.active[0]);
    TestHost.click(app.canLegend, app.canLegend.rectButton[2]);
    assertEquals(-1, app.plot.active[0]);
  }

  @Test
  public void legendKeysShowTheColoursAndAResizedPlotIsDrawnWhole() throws Exception {
    define(1, "x^2");
    showGraph();
    popup(1);
    app.tfYmax.setText("1000000");
    press(app.bOk);
    TestHost.waitFor(app.plot, () -> app.plot.legx1[1] > 0 && app.plot.sy1 > 10);
    TestHost.edt(() -> app.plot.update(app.plot.getGraphics()));
    // Samples the off-screen image 4 pixels into legend entry 1 and 9 above the plot's top edge,
    // where row 1's key is expected in Colors[5].
    int key = ((BufferedImage) app.plot._Image).getRGB(app.plot.legx1[1] + 4, app.plot.sy1 - 9);
    assertEquals(app.plot.Colors[5].getRGB(), key);
    // After a resize the off-screen image must be rebuilt at the new width.
    TestHost.edt(() -> app.plot.setSize(300, 280));
    TestHost.waitFor(app.plot, () -> app.plot._Image.getWidth(null) == 300);
  }

  BufferedImage onScreen(Rectangle r) throws Exception {
    // An empty event-thread task and a toolkit sync let pending paints reach the screen before the
    // capture.
    TestHost.edt(() -> { });
    Toolkit.getDefaultToolkit().sync();
    Point at = app.plot.getLocationOnScreen();
    return new Robot().createScreenCapture(new Rectangle(at.x + r.x, at.y + r.y, r.width, r.height));
  }

  @Test
  public void mouseMoveShowsTheCoordinates() throws Exception {
    showGraph();
    // A 60 by 13 strip at the lower right of the plot; any pixel change after the move passes.
    Rectangle corner = new Rectangle(app.plot.sx2 - 60, app.plot.sy2 - 19, 60, 13);
    BufferedImage before = onScreen(corner);
    TestHost.mouse(app.plot, MouseEvent.MOUSE_MOVED, px(2), py(3), 0);
    BufferedImage after = onScreen(corner);
    assertFalse(java.util.Arrays.equals(before.getRGB(0, 0, 60, 13, null, 0, 60),
        after.getRGB(0, 0, 60, 13, null, 0, 60)));
  }

  @Test
  public void mouseZooms() throws Exception {
    showGraph();
    // Dragging from (-5, 5) to (5, -5) zooms to that box, within half a unit since pixel positions
    // round the bounds.
    TestHost.mouse(app.plot, MouseEvent.MOUSE_PRESSED, px(-5), py(5), 0);
    TestHost.mouse(app.plot, MouseEvent.MOUSE_DRAGGED, px(5), py(-5), 0);
    TestHost.mouse(app.plot, MouseEvent.MOUSE_RELEASED, px(5), py(-5), 0);
    assertEquals(-5, app.minx, 0.5);
    assertEquals(5, app.maxx, 0.5);
    assertEquals(-5, app.miny, 0.5);
    assertEquals(app.minx, app.plot._xBottom, 0);
    double width = app.maxx - app.minx;
    // Waits for a paint with the new bounds, so px below uses them.
    TestHost.waitFor(app.plot, () -> app.plot._xMax < 6);
    // A click 5 pixels below the bottom edge at x 0 halves the width, within a tenth, and keeps
    // miny near -5.
    TestHost.click(app.plot, px(0), app.plot.sy2 + 5);
    assertEquals(width / 2, app.maxx - app.minx, width / 10);
    assertEquals(-5, app.miny, 0.5);
    width = app.maxx - app.minx;
    TestHost.waitFor(app.plot, () -> app.plot._xMax < 4);
    // With the meta mask, a press and release at the origin doubles the width instead.
    TestHost.mouse(app.plot, MouseEvent.MOUSE_PRESSED, px(0), py(0), InputEvent.META_MASK);
    TestHost.mouse(app.plot, MouseEvent.MOUSE_RELEASED, px(0), py(0), InputEvent.META_MASK);
    assertEquals(width * 2, app.maxx - app.minx, width / 5);
  }

  @Test
  public void formatOkAppliesAndCancelReverts() throws Exception {
    showGraph();
    popup(0);
    // Each popup takes the same Ok and Cancel buttons, so their parent shows which popup is open.
    assertSame(app.pFormat, app.bOk.getParent());
    app.cbGrid.setState(false);
    app.cbCursor.setState(false);
    press(app.bOk);
    assertFalse(app.plot._grid);
    assertFalse(app.plot._cursor);
    assertTrue(app.plot._axes);
    popup(0);
    app.cbAxes.setState(false);
    press(app.bCancel);
    // Cancel puts the box back to its applied state and the plot keeps its axes.
    assertTrue(app.cbAxes.getState());
    assertTrue(app.plot._axes);
  }

  @Test
  public void scaleOkAppliesSwapsAndRefuses() throws Exception {
    showGraph();
    popup(1);
    assertSame(app.pScaleSub2, app.bOk.getParent());
    app.tfXmin.setText("-5");
    app.tfXmax.setText("5");
    app.tfYmin.setText("4");
    // Ymin 4 above Ymax -4 is accepted and swapped, as tfYmin then reads -4.
    app.tfYmax.setText("-4");
    app.autoScale.setState(false);
    app.tfXscale.setText("2");
    press(app.bOk);
    assertEquals(-5, app.plot._xBottom, 0);
    assertEquals("-4", app.tfYmin.getText());
    assertEquals(-4, app.plot._yBottom, 0);
    assertEquals(2, app.plot.xscale, 0);
    assertFalse(app.plot._autoscale);
    // A zero x scale and equal x bounds are refused: each Ok leaves the fields at the applied -5,
    // 5 and 2.
    String[][] refused = {{"-5", "5", "0"}, {"3", "3", "1"}};
    for (String[] r : refused) {
      app.tfXmin.setText(r[0]);
      app.tfXmax.setText(r[1]);
      app.tfXscale.setText(r[2]);
      press(app.bOk);
      assertEquals("-5", app.tfXmin.getText());
      assertEquals("5", app.tfXmax.getText());
      assertEquals("2", app.tfXscale.getText());
    }
    app.tfXmin.setText("7");
    press(app.bCancel);
    assertEquals("-5", app.tfXmin.getText());
    // Leaving the graph tab and coming back keeps the applied scale.
    tab(0);
    tab(1);
    assertEquals(-5, app.plot._xBottom, 0);
    popup(1);
    app.tfXmin.setText("0");
    app.tfXmax.setText("200000");
    app.tfXscale.setText("50000");
    press(app.bOk);
    // From 0 to 200000 in steps of 50000 there are five ticks.
    TestHost.waitFor(app.plot, () -> app.plot._xtiks != null && app.plot._xtiks.size() == 5);
  }

  @Test
  public void zoomButtons() throws Exception {
    showGraph();
    popup(2);
    press(app.bZoom_in);
    // Zoom in shrinks -10..10 to -7.5..7.5, three quarters of the width; zoom out then gives -7.5
    // times 1.25, -9.375.
    assertArrayEquals(new double[] {-7.5, 7.5}, new double[] {app.minx, app.maxx}, 0);
    press(app.bZoom_out);
    assertEquals("-9.375", app.tfXmin.getText());
    press(app.bStandard);
    assertArrayEquals(new double[] {-10, 10, -10}, new double[] {app.minx, app.maxx, app.miny}, 0);
  }

  /** The Trace popup's Ok on the function item at x. */
  void traceAt(String item, String x) throws Exception {
    showGraph();
    popup(3);
    // Selects the function by its label and sets the starting x; Ok applies both.
    app.chTrace.select(item);
    app.tfTrace.setText(x);
    press(app.bOk);
  }

  @Test
  public void traceJumpsToXAndFollowsADrag() throws Exception {
    define(1, "x^2");
    traceAt("Y1(x)", "2");
    assertEquals(1, app.plot.trace);
    // Tracing x^2 at x 2 puts the hot point at (2, 4).
    assertEquals(2, app.plot.hotX, 1e-12);
    assertEquals(4, app.plot.hotY, 1e-12);
    TestHost.waitFor(app.plot, () -> app.plot.hotP != null);
    // A drag that starts on the hot point moves it along the curve: hotY stays hotX squared, and
    // the field shows hotX in mformat1.
    TestHost.mouse(app.plot, MouseEvent.MOUSE_PRESSED, px(2), py(4), 0);
    TestHost.mouse(app.plot, MouseEvent.MOUSE_DRAGGED, px(-3), py(9), 0);
    TestHost.mouse(app.plot, MouseEvent.MOUSE_RELEASED, px(-3), py(9), 0);
    assertEquals(-3, app.plot.hotX, 0.2);
    assertEquals(app.plot.hotX * app.plot.hotX, app.plot.hotY, 1e-9);
    assertEquals(gc_util.mformat1(app.plot.hotX), app.tfTrace.getText());
    popup(3);
    TestHost.edt(() -> host.frame.validate());
    // After a validate, the trace popup's Ok sits below its x field.
    assertTrue(app.bOk.getY() > app.tfTrace.getY());
    // Cancel restores the choice applied before, Y1(x).
    app.chTrace.select(0);
    press(app.bCancel);
    assertEquals("Y1(x)", app.chTrace.getSelectedItem());
  }

  @Test
  public void failingLowerRowLeavesTheTracedFunction() throws Exception {
    define(1, "x^2");
    define(3, "x^3");
    traceAt("Y3(x)", "2");
    assertEquals(2, app.plot.trace);
    app.tfaFunctions[2].setText("2*(x");
    check(2, true);
    // Y3(x) is item 2 of the trace choice, and the failing row 2 leaves both the trace and that
    // item in place.
    assertEquals(2, app.plot.trace);
    assertEquals("Y3(x)", app.chTrace.getItem(app.trace));
  }

  @Test
  public void tableListsTheActiveRowsAndStepIsChecked() throws Exception {
    define(1, "x^2");
    tab(2);
    popup(1);
    assertSame(app.pStep, app.bOk.getParent());
    app.tfa.setText("1");
    app.tfb.setText("-1");
    app.tfXstep.setText("1");
    press(app.bOk);
    // a 1 and b -1 are swapped, so a reads -1, and step 1 gives rows for x -1, 0 and 1 under the
    // header.
    assertEquals("-1", app.tfa.getText());
    assertEquals("       x,          Y1\n  -1.000,     1.00000\n   0.000,     0.00000\n"
        + "   1.000,     1.00000", app.taTable.getText());
    app.tfXstep.setText("0");
    press(app.bOk);
    // A step of 0 is refused and the field goes back to 1.
    assertEquals("1", app.tfXstep.getText());
    tab(0);
    tab(2);
    // After a tab round trip the header and three rows remain: four lines.
    assertEquals(4, app.taTable.getText().split("\n").length);
    app.tfb.setText("9");
    press(app.bCancel);
    // Cancel reverts b to 1, its applied value after the swap.
    assertEquals("1", app.tfb.getText());
  }
}
