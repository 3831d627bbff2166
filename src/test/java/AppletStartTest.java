import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import org.junit.After;
import org.junit.Test;

/** Job 1: the start, the host check that it rests on, and the layout it builds. */
public class AppletStartTest {
  TestHost host;

  @After
  public void close() {
    if (host != null) host.close();
  }

  @Test
  public void fileDocumentGetsTheThreePanes() throws Exception {
    host = new TestHost("file:/tmp/calculator.html");
    netcalc app = host.start();
    assertEquals(3, app.getComponentCount());
    assertSame(app.pGraph, app.getComponent(0));
    assertSame(app.pElem, app.getComponent(1));
    assertSame(app.pScien, app.getComponent(2));
  }

  @Test
  public void unlistedHostGetsNoInterface() throws Exception {
    host = new TestHost("http://elsewhere.example/calculator.html");
    netcalc app = host.start();
    assertEquals(0, app.getComponentCount());
    assertNull(app.engine);
  }

  /** The format buttons and the popup cards below the function rows stay inside the graph pane. */
  @Test
  public void formatButtonsAndPopupsFitTheGraphPane() throws Exception {
    host = new TestHost("file:/tmp/calculator.html");
    netcalc app = host.start();
    int height = app.pGraph.getHeight();
    assertTrue(bottomIn(app.pGraph, app.canFormat) <= height);
    assertTrue(bottomIn(app.pGraph, app.popUp) <= height);
  }

  static int bottomIn(Container top, Component c) {
    int y = c.getHeight();
    for (Component p = c; p != top; p = p.getParent()) y += p.getY();
    return y;
  }
}
