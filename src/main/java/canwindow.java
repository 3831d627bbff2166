/*
 * Shows three image buttons and switches the caller between their modes. A release after a press
 * stores that button's position in the caller's lmIndex. When lmIndex differs from oldlmIndex, the
 * release also runs doLeftCommand, shows the "Empty" card and fires a Cancel action. Every release
 * then re-applies which input field, canvas buttons and format buttons are enabled for the current
 * mode. pressed decides which image paint draws, while inside and stateChanged track the pointer
 * so a drag repaints a button only when it crosses the button's edge.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class canwindow extends Canvas
implements MouseListener,MouseMotionListener,lsiconstant
{
  private String text;
  private Insets margins;
  private FontMetrics fm;
  private gc_call caller = null;

  int FTOT;
  int nButton = 3;
  /**
   * Sized nButton+1 so that index nButton, the no-press sentinel, stays a valid subscript in every
   * per-button array.
   */
  Rectangle rectButton[] = new Rectangle[nButton+1];
  boolean pressed[] = new boolean[nButton+1];
  int index=nButton; //no default button
  private boolean inside[] = new boolean[nButton+1];
  private boolean stateChanged[] = new boolean[nButton+1];

  int IMAGES = 3;
  /**
   * img[i][0] is the normal image of button i and img[i][1] is its pressed image.
   */
  Image img[][] = new Image[IMAGES][2];
  Image imgWindow;
  Image imgGrayline;

  public canwindow(gc_call caller)
  {
    this.caller = caller;
    FTOT = ((netcalc)caller).FTOT;

    addMouseListener(this);
    addMouseMotionListener(this);

    img[0][0] = ((netcalc)caller).downloadImage("calc.gif");
    img[0][1] = ((netcalc)caller).downloadImage("calc2.gif");
    img[1][0] = ((netcalc)caller).downloadImage("graph.gif");
    img[1][1] = ((netcalc)caller).downloadImage("graph2.gif");
    img[2][0] = ((netcalc)caller).downloadImage("table.gif");
    img[2][1] = ((netcalc)caller).downloadImage("table2.gif");
    imgWindow = ((netcalc)caller).downloadImage("window.gif");
    imgGrayline = ((netcalc)caller).downloadImage("grayline.gif");

    // Buttons are 58x26 at y=19 and 68 px apart, so they start at x=3, 71 and 139.
    for (int i=0; i<nButton; i++)
      rectButton[i] = new Rectangle(3+i*68, 19, 58, 26);
    // The sentinel covers only (-1,-1), so drag and release handling against it normally finds the
    // pointer outside.
    rectButton[nButton] = new Rectangle(-1, -1, 1, 1);
  }

  public void destroy()
  {
    for (int i=0; i<IMAGES; i++)
    {
      img[i][0].flush();
      img[i][1].flush();
    }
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
    return new Dimension(200, 53);
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public void paint(Graphics g) {
    // draw the background
    g.setColor(Colors[12]);
    g.fillRect(0, 0, getSize().width, getSize().height);

    g.drawImage(imgWindow, 3, 4, this);

    for (int i=0; i<nButton; i++)
    {
      drawButton(rectButton[i], i, g, pressed[i]);
    }

    g.drawImage(imgGrayline, 3, 48, this);
  }

  public void drawButton(Rectangle rect, int i, Graphics g, boolean iPressed)
  {
    if (iPressed)
      g.drawImage(img[i][1], rect.x, rect.y, this);
    else
      g.drawImage(img[i][0], rect.x, rect.y, this);
  }

  // MouseListener methods
  public void mouseClicked(MouseEvent e) { }
  public void mousePressed(MouseEvent e) {
    for (int i=0; i<nButton; i++)
    {
      if (rectButton[i].contains(e.getX(),e.getY()))
      {
        index = i;
        pressed[index] = true;
        inside[index] = true;
        repaint();
        return;
      }
    }
  }

  // Called when left mouse button is clicked and released
  public void mouseReleased(MouseEvent e) {
    // A release while index is still the sentinel leaves lmIndex unchanged, but the status block
    // below still runs.
    if (index>=0 && index<nButton)
    {
      ((netcalc)caller).lmIndex = index;
    }
    // The mode command, card reset and Cancel action run only when the mode actually changes, not
    // when the current mode's button is pressed again.
    if (((netcalc)caller).lmIndex!=((netcalc)caller).oldlmIndex)
    {
      ((netcalc)caller).doLeftCommand(((netcalc)caller).lmIndex);
      ((netcalc)caller).oldlmIndex = ((netcalc)caller).lmIndex;
      ((netcalc)caller).showPopUpCard("Empty");
      ((netcalc)caller).actionPerformed(new ActionEvent (((netcalc)caller).bCancel,1, "Cancel"));
    }
    // Mode 0 enables and focuses field FTOT+1 and turns on the myCanvas and caArrow buttons. Any
    // other mode disables them, focuses field 1, and enables either all format buttons (mode 1) or
    // only the scale button.
    if (((netcalc)caller).lmIndex==0)
    {
      ((netcalc)caller).tfaFunctions[FTOT+1].setEnabled(true);
      ((netcalc)caller).tfaFunctions[FTOT+1].setBackground(Colors[6]);
      ((netcalc)caller).tfaFunctions[FTOT+1].requestFocus();
      ((netcalc)caller).myCanvas.setMsMrAnsButtonStatus(true);
      ((netcalc)caller).myCanvas.repaint();
      ((netcalc)caller).caArrow.setButtonStatus(true);
      ((netcalc)caller).caArrow.repaint();

      ((netcalc)caller).canFormat.setAllButtonStatus(false);
      ((netcalc)caller).canFormat.repaint();
    }
    else
    {
      ((netcalc)caller).tfaFunctions[FTOT+1].setEnabled(false);
      ((netcalc)caller).tfaFunctions[FTOT+1].setBackground(Colors[10]);
      ((netcalc)caller).tfaFunctions[1].requestFocus();
      ((netcalc)caller).myCanvas.setMsMrAnsButtonStatus(false);
      ((netcalc)caller).myCanvas.repaint();
      ((netcalc)caller).caArrow.setButtonStatus(false);
      ((netcalc)caller).caArrow.repaint();

      if (((netcalc)caller).lmIndex==1)
        ((netcalc)caller).canFormat.setAllButtonStatus(true);
      else
      {
        ((netcalc)caller).canFormat.setAllButtonStatus(false);
        ((netcalc)caller).canFormat.setScaleButtonStatus(true);
      }
      ((netcalc)caller).canFormat.repaint();
    }

    // Only a release inside the pressed button clears its pressed look here; if the drag left the
    // button, mouseDragged has already cleared it.
    if (rectButton[index].contains(e.getX(),e.getY()))
    {
      pressed[index] = false;
      repaint();
    }
  }

  // Called when mouse enters canvas area (goes inside border)
  public void mouseEntered(MouseEvent e) {
  }

  // Called when mouse exits canvas area (goes outside border)
  public void mouseExited(MouseEvent e) {
  }

  // MouseMotionListener methods
  public void mouseDragged(MouseEvent e) {
    int mx = e.getX(), my = e.getY();
    if (rectButton[index].contains(mx, my)) {
      // stateChanged marks a crossing of the button edge, so the repaint below happens once per
      // crossing rather than on every drag event.
      if (!inside[index]) stateChanged[index] = true;
      inside[index] = true;
    }
    else {//mouse is outside of button(index)
      if (inside[index]) stateChanged[index] = true;
      inside[index] = false;
      // Leaving the button drops its pressed look, and dragging back in does not restore it.
      pressed[index] = false;
    }
    if (stateChanged[index]) {
      stateChanged[index] = false;
      repaint(rectButton[index].x,rectButton[index].y,
        rectButton[index].width,rectButton[index].height); }
  }
  public void mouseMoved(MouseEvent e) {
    // Hover tracking runs only in mode 0 and updates the flags without repainting.
    if (((netcalc)caller).lmIndex!=0) return;

    int mx = e.getX(), my = e.getY();
    for (int i=0; i<nButton; i++)
    {
      if (rectButton[i].contains(mx, my)) {
        if (!inside[i]) stateChanged[i] = true;
        inside[i] = true;
      }else{
        if (inside[i]) stateChanged[i] = true;
        inside[i] = false; }
      if (stateChanged[i]) {
        stateChanged[i] = false;
      }
    }
  }
}
