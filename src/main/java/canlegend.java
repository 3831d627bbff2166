/*
 * Draws a vertical column of colored swatches, one for each of the caller's FTOT minus one slots,
 * and turns a press and release on the same swatch into a selection call on the caller's plot.
 * Selection works only while the caller's lmIndex is 1. index carries the pressed swatch from
 * mousePressed to mouseReleased and rests on a sentinel value between clicks.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class canlegend extends Canvas
implements MouseListener,MouseMotionListener,lsiconstant
{
  private String text;
  private Insets margins;
  private FontMetrics fm;
  private gc_call caller = null;

  int nButton;
  Rectangle rectButton[];
  boolean pressed[];
  int index;

  Image imgColorbox;


  /**
   * Swatch i is filled with funcColors[i], so the swatch count must not exceed these 15 entries or
   * paint throws an out-of-bounds exception.
   */
  Color[] funcColors = {
    new Color(0x0000ff),//blue      0
    new Color(0xff0000),//red	 1
    new Color(0x00ff00),//green	 2
    new Color(0x705808),//3
    new Color(0xffa848),//4
    new Color(0x7b7b7b),//5
    new Color(0x843030),//6
    new Color(0x108808),//7
    new Color(0x0028a8),//dark blue 8
    new Color(0xe0ff00),//9
    new Color(0xde0094),//10
    new Color(0xdec64a),//11
    new Color(0x4af8f8),//12
    new Color(0x288c8c),//13
    new Color(0xe8adce),//14
  };

  public canlegend(gc_call caller)
  {
    this.caller = caller;

    nButton = ((netcalc)caller).FTOT - 1;
    // Each array gets one extra slot so that index nButton can mean "nothing pressed" and still be
    // a valid subscript.
    rectButton = new Rectangle[nButton+1];
    pressed = new boolean[nButton+1];
    index = nButton;

    addMouseListener(this);
    addMouseMotionListener(this);

    imgColorbox = ((netcalc)caller).downloadImage("colorbox.gif");

    // Swatches sit 28 px apart for Safari on Mac OS X and 24 px apart elsewhere; in the general
    // case swatch 2 starts at y=5+2*24=53.
    if (((netcalc)caller).systemName.equals("Mac OS X") && ((netcalc)caller).isSafari)
    {
      for (int i=0; i<nButton; i++)
        rectButton[i] = new Rectangle(3, 5+i*28, 17, 17);
    }
    else
    {
      for (int i=0; i<nButton; i++)
        rectButton[i] = new Rectangle(3, 5+i*24, 17, 17);
    }
    // The sentinel rectangle covers only the point (-1,-1), so a release that follows no swatch
    // press selects nothing.
    rectButton[nButton] = new Rectangle(-1, -1, 1, 1);
  }

  public void destroy()
  {
    imgColorbox.flush();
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
    return new Dimension(23, 363);
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public void paint(Graphics g) {
    // draw the background
    g.setColor(Colors[12]);
    g.fillRect(0, 0, getSize().width, getSize().height);
    for (int i=0; i<nButton; i++)
    {
      drawButton(rectButton[i], i, g);
    }
  }

  public void drawButton(Rectangle rect, int i, Graphics g)
  {
    g.drawImage(imgColorbox, rect.x, rect.y, this);
    g.setColor(funcColors[i]);
    g.fillRect(rect.x+2,rect.y+2,rect.width-4,rect.height-4);
  }

  // MouseListener methods
  public void mouseClicked(MouseEvent e) { }
  public void mousePressed(MouseEvent e) {
    if (((netcalc)caller).lmIndex==1)
    {
      for (int i=0; i<nButton; i++)
      {
        if (rectButton[i].contains(e.getX(),e.getY()))
        {
          // index keeps this swatch until the release.
          index = i;
          return;
        }
      }
    }
  }

  // Called when left mouse button is clicked and released
  public void mouseReleased(MouseEvent e) {
    if (((netcalc)caller).lmIndex!=1) return;

    // A selection needs the press and the release on the same swatch. do_select receives a 1-based
    // number, so swatch 0 sends 1.
    if (rectButton[index].contains(e.getX(),e.getY()))
    {
      ((netcalc)caller).plot.do_select(index+1);
    }
    // Going back to the sentinel means the next release selects nothing unless a new press is
    // recorded first.
    index = nButton;
  }

  // Called when mouse enters canvas area (goes inside border)
  public void mouseEntered(MouseEvent e) {
  }

  // Called when mouse exits canvas area (goes outside border)
  public void mouseExited(MouseEvent e) {
  }

  // MouseMotionListener methods
  public void mouseDragged(MouseEvent e) { }
  public void mouseMoved(MouseEvent e) { }
}
