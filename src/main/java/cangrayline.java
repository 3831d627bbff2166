/*
 * Paints a fixed 200x5 strip: the background in Colors[12], with the grayline.gif image drawn over
 * it at (3,2).
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class cangrayline extends Canvas implements lsiconstant
{
  Image imgGrayline;
  private gc_call caller;
  
  public cangrayline(gc_call c)
  {
    caller = c;
    // The image is fetched once through the caller and released by destroy.
    imgGrayline = ((netcalc)caller).downloadImage("grayline.gif");
  }
  
  public void destroy()
  {
     imgGrayline.flush();
  }
  
  public void addNotify()
  {
    super.addNotify();
  }
  
  public Dimension getMinimumSize() 
  {
    return new Dimension(200, 5);
  }
  
  public Dimension getPreferredSize() 
  {
    return getMinimumSize();
  }
  
  public void paint(Graphics g)
  {
    g.setColor(Colors[12]);
    g.fillRect(0, 0, getSize().width, getSize().height);
    g.drawImage(imgGrayline, 3, 2, this);
  }
 
}
