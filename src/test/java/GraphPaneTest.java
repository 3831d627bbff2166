import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;

import org.junit.Test;

/** Jobs 8 to 15: function rows, mode tabs, the graph, its popups and the table. */
public class GraphPaneTest extends AppletTest {

  /** A click on the row's checkbox: the box changes, then its listener hears of it. */
  void check(int row, boolean on) throws Exception {
    Checkbox box = app.lbaFLabels[row];
    TestHost.edt(() -> {
      box.setState(on);
      box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
          on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    });
  }

  @Test
  public void failingRowIsReportedAndUnchecked() throws Exception {
    app.tfaFunctions[2].setText("2*(x");
    check(2, true);
    assertTrue(lastStatus(), lastStatus().startsWith("Missing right parenthesis"));
    assertFalse(app.lbaFLabels[2].getState());
    assertEquals(0, app.iaFuncStat[2]);
  }
}
