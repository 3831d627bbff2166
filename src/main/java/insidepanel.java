/*
 * Paints a splash panel: a background rectangle inset 10 pixels from each edge, the image at the
 * origin, then a name, a smaller bold superscript and a version label, each placed after the
 * previous piece's measured width.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
  We put the image and the product name on a Panel.
 */
 class insidepanel extends Panel implements lsiconstant {

  gc_call caller;
  Dimension dim;
  Image img;
  Color bgc;
  public insidepanel(gc_call _caller,LayoutManager lm,Dimension d,Image i,Color c) {
      super(lm);
      caller = _caller;
      dim = d;
      img = i;
      bgc = c;
   }

  public void paint(Graphics g) {
    g.setColor(bgc);
    g.fillRect(10,10,dim.width - 20, dim.height - 20);
    g.drawImage(img,0,0,this);
   g.setColor(Color.black);
   g.setFont(fb); //bold, 12
   // Text is drawn only on panels wider than 250 pixels; narrower ones show just the background
   // and image.
   if(dim.width > 250)
    g.drawString("NetCalculator",130,555);
   int l =130 + getFontMetrics(fb).stringWidth("NetCalculator");
   g.setFont(f10b); // superscript
   FontMetrics f = getFontMetrics(f10b);
   if(dim.width > 250)
    g.drawString("TM" ,l,550);
   l = l + f.stringWidth("TM" );

   g.setFont(fb); //bold 12
   if(dim.width > 250)
    g.drawString(" v1.7" ,l,555);

}

public Dimension getPreferredSize() {
 return dim;
}

}
