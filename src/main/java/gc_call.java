/**
 * Callbacks that a host implements, plus two shared constants: a gc_util instance and NaN,
 * obtained from Math.sqrt(-1.0).
 */
public interface gc_call
{
  public static final gc_util Util = new gc_util();
  public static final double NaN = Math.sqrt(-1.0);

  public void responce(String cmd);

  //parameter setting method
  public void updateSlider(String var, double val);

  public void showPart(int FH);

  public void showValues(double x, double y);

  public boolean updateXY(double x, double y, double dx, double dy);
}
