import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

/** Job 1: the start, and the host check that it rests on. */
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
}
