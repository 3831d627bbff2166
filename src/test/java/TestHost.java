import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the part of the page that hosts the applet: its document base, its parameters and its
 * status line. start() loads the applet the way a browser does: stub, size, frame, then init().
 */
class TestHost implements AppletStub, AppletContext {
  final URL documentBase;
  final Map<String, String> params = new HashMap<>();
  final List<String> status = new ArrayList<>();
  netcalc app;
  Frame frame;

  TestHost(String documentBase) throws Exception {
    this.documentBase = new URL(documentBase);
  }

  netcalc start() throws Exception {
    app = new netcalc();
    app.setStub(this);
    frame = new Frame();
    // The window never takes the keyboard focus, so only the events a test sends move compId.
    frame.setFocusableWindowState(false);
    frame.setLayout(null);
    frame.add(app);
    app.setBounds(0, 0, 780, 600);
    frame.setSize(800, 640);
    frame.setVisible(true);
    app.init();
    edt(() -> frame.validate());
    return app;
  }

  void close() {
    if (frame != null) frame.dispose();
  }

  /** Runs r on the event thread and waits, so it never overlaps a paint. */
  static void edt(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  /** Waits up to five seconds for c, repainting comp between tries. */
  static void waitFor(Component comp, BooleanSupplier c) throws Exception {
    for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
      comp.repaint();
      Toolkit.getDefaultToolkit().sync();
      Thread.sleep(50);
      edt(() -> { });
    }
    if (!c.getAsBoolean()) throw new AssertionError("timed out");
  }

  static void mouse(Component c, int id, int x, int y, int modifiers) throws Exception {
    edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1,
        false, MouseEvent.BUTTON1)));
  }

  /** A press and a release at (x, y), as a click on a canvas button. */
  static void click(Component c, int x, int y) throws Exception {
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 0);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 0);
  }

  /** A click in the middle of a button rectangle that the canvas defines. */
  static void click(Component c, Rectangle r) throws Exception {
    click(c, r.x + r.width / 2, r.y + r.height / 2);
  }

  /** Enter released in a field, which the applet hears as its key listener. */
  void enter(Component field) throws Exception {
    edt(() -> app.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED,
        System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return documentBase; }
  public URL getCodeBase() { return documentBase; }
  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  // AppletContext
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singletonList(app)); }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void showStatus(String s) { status.add(s); }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.<String>emptyList().iterator(); }
}
