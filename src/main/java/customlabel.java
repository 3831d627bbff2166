/*
 * Label canvas that draws each digit of its text in a font two points smaller and raised above the
 * line, and sizes itself to match. textWidth and paint move the pen forward by the same amounts,
 * so the preferred width equals the drawn width.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class customlabel extends Canvas {

  private String text;
  private Insets margins;
  private FontMetrics fm;

  public customlabel(String text) {
    this.text = text;
    margins = new Insets(1, 1, 1, 1);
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
    // fm is set by setFont or addNotify; before either has run it is null and sizing fails.
    int width = margins.left + textWidth(text, fm) + margins.right;
    int height = margins.top + fm.getHeight() + margins.bottom;
    return new Dimension(width, height);
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public void paint(Graphics g) {
    super.paint(g);

    Font font = getFont();
    Font fontsubscript = new Font(font.getFamily(),font.getStyle(),font.getSize()-2);
    g.setColor(getForeground());
    // digits are drawn smaller and raised
    StringTokenizer st = new StringTokenizer(text,"0123456789",true);
    String tmpstr = null;
    // The baseline sits 2 px above the bottom of one line. Digits are lifted by a third of the
    // line height, for example 5 px for a 15 px line.
    int xl = margins.left, yl = margins.top + fm.getHeight()-2;
    try{
      while (st.hasMoreTokens()) {
        tmpstr = st.nextToken();
        if (tmpstr.charAt(0)>='0' && tmpstr.charAt(0)<='9')
        {
          g.setFont(fontsubscript);
          g.drawString(tmpstr, xl, yl-fm.getHeight()/3);
          // A digit moves the pen by three quarters of its full-size width, so a digit 8 px wide
          // moves it 6 px.
          xl += fm.stringWidth(tmpstr) * 3/4;
        }else
        {
          g.setFont(font);
          g.drawString(tmpstr ,xl ,yl);
          xl += fm.stringWidth(tmpstr);
        }
      }
    }catch(NoSuchElementException e)
    {
      e.printStackTrace();
    }
  }

  public String getText() {
    return text;
  }

  private int textWidth(String tmpstr, FontMetrics fm) {
    StringTokenizer st = new StringTokenizer(tmpstr, "0123456789",true);
    String strtmp = null;
    int iWidth = 0;
    try{
      while (st.hasMoreTokens()) {
        strtmp = st.nextToken();
        if (strtmp.charAt(0)>='0' && strtmp.charAt(0)<='9')
          iWidth += fm.stringWidth(strtmp) * 3/4;
        else
          iWidth += fm.stringWidth(strtmp);
      }
    }catch(NoSuchElementException e)
    {
       e.printStackTrace();
    }
    return iWidth;
  }

  /**
   * This only stores the text; size and drawing change at the next layout or repaint.
   */
  public void setText(String text) {
    this.text = text;
  }
}
