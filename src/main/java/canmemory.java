/*
 * Paints a one-line status strip: one label from M1 to M4 for each memory slot holding a non-empty
 * string, packed from left to right, and the mode string near the right edge.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class canmemory extends Canvas implements lsiconstant
{

  private Insets margins;
  private FontMetrics fm;
  private gc_call caller = null;

  String M1="";
  String M2="";
  String M3="";
  String M4="";

  String sMode = "N";

  public canmemory(gc_call caller)
  {
    this.caller = caller;
    margins = new Insets(2, 2, 2, 2);
  }

  public void setFont(Font f) {
    super.setFont(f);
    fm = getFontMetrics(f);
  }

  public void addNotify() {
    super.addNotify();
    fm = getFontMetrics(getFont());
  }

  public Dimension getMinimumSize() {
    return new Dimension(250, 16);
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public void paint(Graphics g)
  {
    int x=5;
    int y=14;

    g.setColor(Colors[5]);

    // Empty slots are skipped rather than left as gaps; with only M1 and M3 set, M3 is drawn at x
    // = 5 + width of "M1" + 5.
    if (!M1.equals(""))
    {
      g.drawString("M1", x, y);
      x += fm.stringWidth("M1") + 5;
    }
    if (!M2.equals(""))
    {
      g.drawString("M2", x, y);
      x += fm.stringWidth("M2") + 5;
    }
    if (!M3.equals(""))
    {
      g.drawString("M3", x, y);
      x += fm.stringWidth("M3") + 5;
    }
    if (!M4.equals(""))
    {
      g.drawString("M4", x, y);
      x += fm.stringWidth("M4") + 5;
    }
    // The mode string always starts 12 px from the right edge, however many labels come before it.
    x = getSize().width-12;
    g.drawString(sMode, x, y);
  }

  /**
   * These setters only store the value; the caller must repaint before the strip changes.
   */
  public void setM1(String s){M1=s;}
  public void setM2(String s){M2=s;}
  public void setM3(String s){M3=s;}
  public void setM4(String s){M4=s;}

  public void setMode(String s){sMode=s;}
}
