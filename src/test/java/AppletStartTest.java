/*
 * Starts the applet in a TestHost frame and checks what init builds: three panes for a file: page,
 * none for another host, the format and popup canvases inside the graph pane, colour parameters
 * overriding defaults, and a destroy that returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import org.junit.After;
import org.junit.Test;

/** Jobs 1, 2 and 16: the start and its host check, colour parameters, layout, destroy. */
public class AppletStartTest {
  TestHost host;

  @After
  public void close() {
    // host is still null when a test fails before creating one.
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

  /**
   * Adds the y offset of c and of each parent below top to c's height, giving c's bottom edge in
   * top's coordinates; a 20-high canvas at y 300 in a panel at y 100 gives 420.
   */
  static int bottomIn(Container top, Component c) {
    int y = c.getHeight();
    for (Component p = c; p != top; p = p.getParent()) y += p.getY();
    return y;
  }

  @Test
  public void colourParametersOverrideTheDefaults() throws Exception {
    // Colour parameters write into the static lsiconstant.Colors array, which other tests share,
    // so a copy is restored in the finally block.
    Color[] defaults = lsiconstant.Colors.clone();
    host = new TestHost("file:/tmp/calculator.html");
    host.params.put("AppletBgColor", "123456");
    host.params.put("GraphBgColor", "ffff80");
    // 12345g is not hex, and the assertion expects entry 7 to keep its default.
    host.params.put("KeyboardBgColor", "12345g");
    try {
      netcalc app = host.start();
      assertEquals(new Color(0x123456), app.getBackground());
      assertEquals(new Color(0xffff80), app.pLeft.getBackground());
      assertEquals(defaults[7], lsiconstant.Colors[7]);
    } finally {
      System.arraycopy(defaults, 0, lsiconstant.Colors, 0, defaults.length);
    }
  }

  @Test
  public void hostEndsTheApplet() throws Exception {
    host = new TestHost("file:/tmp/calculator.html");
    host.start().destroy();
  }
}
