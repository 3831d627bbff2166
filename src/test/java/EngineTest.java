/*
 * Registers definitions in one gc_eng and evaluates expressions with constant. The tests check
 * function calls without parentheses, loop functions nested in arguments, repeated argument names,
 * and real roots of negative bases. register returns zero or less on success and a positive code
 * that getError turns into a message otherwise.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The engine's rules, through register and constant as the console and the applet use them. */
public class EngineTest {
  gc_eng eng = new gc_eng();

  double value(String definition, String expression) {
    assertTrue(definition, eng.register(definition) <= 0);
    return eng.constant(expression);
  }

  @Test
  public void functionWithoutParenthesesBindsTighterThanTimesAndDivide() {
    // sinx*2 at pi/2 gives 2, so sin takes x before the product; sinx^2 at 2 gives sin(4), so the
    // power goes first.
    assertEquals(2.0, value("st(x):=sinx*2", "st(pi/2)"), 1e-12);
    assertEquals(Math.sin(4), value("sq(x):=sinx^2", "sq(2)"), 1e-12);
  }

  @Test
  public void loopsInsideArguments() {
    assertEquals(10.0, value("ss(x):=sum(i:=1,x,sum(j:=1,i,j))", "ss(3)"), 0);
    assertEquals(6.0, value("m(x):=max(sum(i:=1,x,i),2)", "m(3)"), 0);
    assertEquals(24.0, value("pp(x):=max(prod(i:=1,x,i),2)", "pp(4)"), 0);
    assertEquals(5.0, value("wh(x):=max(while(0,1),x)", "wh(5)"), 0);
    assertEquals(14.0, value("q(x):=sum(i:=1,3,i^2)", "q(0)"), 0);
  }

  @Test
  public void repeatedArgumentNamesAreRefused() {
    assertEquals("Reserved named used", eng.getError(eng.register("f(x,x):=x")).split(" at")[0]);
    assertTrue(eng.register("g(x,y,x):=x") > 0);
  }

  @Test
  public void rootsOfNegativeBasesAndFactorials() {
    assertEquals(-2.0, eng.constant("(-8)^(1/3)"), 1e-12);
    assertEquals(-2.0, eng.constant("(-8)^(1/9^(1/2))"), 1e-12);
    assertEquals(-2.0, eng.constant("(-8)^(2/3!)"), 1e-12);
    assertEquals(120.0, eng.constant("5!"), 0);
  }
}
