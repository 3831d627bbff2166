import java.awt.Component;
import java.awt.TextField;
import java.awt.event.FocusEvent;

import org.junit.After;
import org.junit.Before;

/** Starts the applet from a file: page before each test and closes its frame after it. */
abstract class AppletTest {
  TestHost host;
  netcalc app;
  TextField line;

  @Before
  public void start() throws Exception {
    host = new TestHost("file:/tmp/calculator.html");
    app = host.start();
    line = app.tfaFunctions[app.FTOT + 1];
  }

  @After
  public void close() {
    host.close();
  }

  /** The field takes the focus: the applet records it as the one the keys act on. */
  void focus(Component field) throws Exception {
    TestHost.edt(() -> app.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED)));
  }

  void calculate(String text) throws Exception {
    line.setText(text);
    host.enter(line);
  }

  /** A click on one of the tabs calc (0), graph (1) and table (2). */
  void tab(int i) throws Exception {
    TestHost.click(app.canWindow, app.canWindow.rectButton[i]);
  }

  String lastStatus() {
    return host.status.isEmpty() ? "" : host.status.get(host.status.size() - 1);
  }
}
