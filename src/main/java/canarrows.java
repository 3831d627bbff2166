/*
 * Draws two image buttons side by side and, while the caller's lmIndex is 0, turns clicks on them
 * into steps through the caller's calculation texts. A click moves the position EP within bounds,
 * copies the text at that position into the caller's field tfaFunctions[FTOT+1] and repaints
 * caCalculate. Press, release and drag events record which button is held, so that drawButton
 * shows its pressed image.
 */
import java.awt.Canvas;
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

/**
 *The class canarrows handles the up/down buttons used to step through
 *the calculation results shown by the main canvas (caCalculate).
 */

public class canarrows extends Canvas implements MouseListener, MouseMotionListener, lsiconstant
{
  private String text;
  private Insets margins;
  private FontMetrics fm;
  private gc_call caller;
  int FTOT;
  int nButton = 2;
  /**
   * Slot nButton holds an offscreen sentinel rectangle, which is why every per-button array has
   * nButton+1 entries; index starts on it, so a release with no earlier press matches no button.
   */
  Rectangle[] rectButton = new Rectangle[nButton+1];
  boolean[] pressed = new boolean[nButton+1];
  int index = nButton;
  /**
   * Position in caCalculate.txtArr of the calculation now shown; -1 means none is shown.
   */
  int EP;
  int nres;
  boolean[] BUTTON_ON = new boolean[nButton+1];
  String[] ins = new String[nButton+1];
  private boolean[] inside = new boolean[nButton+1];
  private boolean[] stateChanged = new boolean[nButton+1];
  int IMAGES = 2;
  /**
   * img[button][state]: state 0 is the normal image, 1 the pressed image and 2 the disabled image,
   * as drawButton picks them.
   */
  Image[][] img;

  
  public canarrows(gc_call c)
  {
    img = new Image[IMAGES][3]; 
    caller = c;
    FTOT = ((netcalc)caller).FTOT;
    // Read only once, here; mouseClicked fetches a fresh count on each click instead of using this
    // field.
    nres = ((netcalc)caller).caCalculate.getNres();
    addMouseListener(this);    
    addMouseMotionListener(this);
    
    img[0][0] = ((netcalc)caller).downloadImage("up.gif");
    img[0][1] = ((netcalc)caller).downloadImage("up2.gif");
    img[0][2] = ((netcalc)caller).downloadImage("up3.gif");
    img[1][0] = ((netcalc)caller).downloadImage("down.gif");
    img[1][1] = ((netcalc)caller).downloadImage("down2.gif");
    img[1][2] = ((netcalc)caller).downloadImage("down3.gif");
    
    // The two 23x24 buttons at x=1 and x=26 end at x=49, inside the 50x24 minimum size.
    rectButton[0] = new Rectangle(1, 0, 23, 24);  //up
    rectButton[1] = new Rectangle(26, 0, 23, 24);  //down
    
    // A 1x1 rectangle at (-1,-1) contains only that point, so it matches no click on the canvas.
    rectButton[nButton] = new Rectangle(-1, -1, 1, 1);  // Offscreen     
    BUTTON_ON[0] = true;
    BUTTON_ON[1] = true;
    
    ins[0]="Click it to see the previous calculation.\n";
    ins[1]="Click it to see the next calculation.\n";
  }
  
  public void destroy()
  {
     for (int i=0; i<IMAGES; i++) {
       img[i][0].flush();
       img[i][1].flush();
       img[i][2].flush();
     }
  }

     
  public void setFont(Font f)
  {
    super.setFont(f);
    fm = getFontMetrics(f);
  }
  
  public void addNotify()
  {
    super.addNotify();
    fm = getFontMetrics(getFont());
  }
  
  public Dimension getMinimumSize() 
  {
    return new Dimension(50, 24);
  }
  
  public Dimension getPreferredSize() 
  {
    return getMinimumSize();
  }
  
  public void paint(Graphics g)
  {  
    // The loop stops below nButton, so the sentinel slot is never painted.
    for(int i=0; i<nButton; i++)
    drawButton(rectButton[i],i, g, pressed[i]);
  }
  
  public int getEP()
  {
    return EP;
  }
 
  public void setEP(int i)
  {
    EP = i;
  }
  
 
  public void drawButton(Rectangle r, int i, Graphics g, boolean down)
  {
   // The disabled check comes first, so a switched-off button shows its disabled image even while
   // it is held down.
   if(!BUTTON_ON[i]) {
     g.drawImage( img[i][2],   r.x,   r.y,   this);
     return;
   }
   else if(down) {
     g.drawImage( img[i][1],   r.x,   r.y,   this);
     return;
   }
   else {
     g.drawImage( img[i][0],   r.x,   r.y,   this);
     return;
   }  
  }  
  
  public void mouseClicked(MouseEvent evt) 
  {
    // Nothing happens unless lmIndex is 0; the same gate guards press, release, drag and move
    // handling.
    if(((netcalc)caller).lmIndex == 0) {
    if (rectButton[0].contains(evt.getX(),evt.getY())) {
      EP++;
      int nres = ((netcalc)caller).caCalculate.getNres();
      // EP is held to nres-1; with 3 results and EP at 2, a click makes it 3 and it is set back to
      // 2. With no results EP becomes 0.
      if(EP >= nres && nres > 0) {
        EP = nres-1;
      } else if (EP >= nres && nres == 0) {
        EP = 0;
      }
      ((netcalc)caller).tfaFunctions[FTOT+1].setText(((netcalc)caller).caCalculate.txtArr[EP]);
      ((netcalc)caller).caCalculate.repaint();
    }
    else if (rectButton[1].contains(evt.getX(),evt.getY())) {
      EP--;
      // EP can fall to -1 but no lower; at -1 the text field is cleared instead of being filled
      // from txtArr.
      if(EP < -1) {
        EP = -1;
      }
      if(EP >= 0) {
        ((netcalc)caller).tfaFunctions[FTOT+1].setText(((netcalc)caller).caCalculate.txtArr[EP]);
      } else {
        ((netcalc)caller).tfaFunctions[FTOT+1].setText("");
      }
      ((netcalc)caller).caCalculate.repaint();
    }
  } 
  }



  public void mousePressed(MouseEvent evt) 
  { 
   if(((netcalc)caller).lmIndex == 0) {
    // The first button whose rectangle holds the point becomes index and is repainted in its
    // pressed image.
    for(int i=0; i<nButton; i++)
    if (rectButton[i].contains(evt.getX(),evt.getY()) ) {
      index = i;
      pressed[index] = true;
      repaint(rectButton[index].x, rectButton[index].y,
      rectButton[index].width, rectButton[index].height);
      return;
    }
  }
  }
  
  public void mouseReleased(MouseEvent evt) 
  {
    if(((netcalc)caller).lmIndex == 0) {
    // Only a release inside the button noted at press time counts; index is left unchanged
    // afterwards.
    if (rectButton[index].contains(evt.getX(),evt.getY())) {
      pressed[index] = false;
      repaint(rectButton[index].x, rectButton[index].y,
      rectButton[index].width, rectButton[index].height);
    }
  }
  }

  public void mouseEntered(MouseEvent evt) 
  {
  }
  
  public void mouseExited(MouseEvent evt) 
  {
  }  
   
  public void mouseDragged(MouseEvent evt) 
  {
    if(((netcalc)caller).lmIndex == 0) {
    int x = evt.getX();
    int y = evt.getY();
    if (rectButton[index].contains(x,y)) {
      if(!inside[index]) stateChanged[index] = true;
      inside[index] = true;
    }
    else {
      // Dragging off the held button clears pressed, and coming back does not set it again, so the
      // button stays drawn up; a repaint happens only when the inside state flips.
      if(inside[index]) stateChanged[index] = true;
      inside[index] = false;
      pressed[index] = false;
    }
    if(stateChanged[index]) {
      stateChanged[index] = false;
      repaint(rectButton[index].x, rectButton[index].y,
      rectButton[index].width, rectButton[index].height);
    }
  }
  }

  public void mouseMoved(MouseEvent evt) 
  {   
   // Only the inside flags are updated; stateChanged is cleared at once and no repaint is made.
   if(((netcalc)caller).lmIndex == 0) {
    int x = evt.getX();
    int y = evt.getY();
    for(int i=0; i<nButton; i++) {
      if (rectButton[i].contains(x,y)) {
        if(!inside[i]) stateChanged[i] = true;
        inside[i] = true;
      }
      else {
        if(inside[i]) stateChanged[i] = true;
        inside[i] = false;
      }
      if(stateChanged[i]) {
        stateChanged[i] = false;
      }
    }
  }  
  }

  /**
   * Both arrows switch together; nothing is repainted here, so the change shows at the next paint.
   */
  public void setButtonStatus(boolean b)
  {
    BUTTON_ON[0] = b;
    BUTTON_ON[1] = b;
  }  
}
