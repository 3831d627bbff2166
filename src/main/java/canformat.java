/*
 * Draws a column of four image buttons. When a button is released, this code fires the caller's
 * Cancel action where needed, moves the shared bCancel and bOk buttons into that tool's panel and
 * shows its pop-up card: Format, Scale, Step, Zoom or Trace. The caller's lmIndex decides which
 * buttons react: all four when it is 1, and only the second, which then opens Step, when it is 2.
 * Each branch sets fields of the caller's shared gridbagconst before calling GBLadd, choosing a
 * layout by systemName and isSafari. Every button starts disabled until setAllButtonStatus or
 * setScaleButtonStatus switches it on.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class canformat extends Canvas implements MouseListener, MouseMotionListener, lsiconstant
{
  private String text;
  private Insets margins;
  private FontMetrics fm;
  private gc_call caller;
  int FTOT;
  int nButton = 4;
  /**
   * Slot nButton holds an offscreen sentinel rectangle; index rests on it between presses, so
   * stray releases and drags match no real button.
   */
  Rectangle[] rectButton = new Rectangle[nButton+1];
  boolean[] pressed = new boolean[nButton+1];
  int index = nButton;
  boolean[] BUTTON_ON = new boolean[nButton+1];
  private boolean[] inside = new boolean[nButton+1];
  private boolean[] stateChanged = new boolean[nButton+1];
  
  /**
   * img[button][state] uses the order format, scale, zoom, trace, with state 0 normal, 1 pressed
   * and 2 disabled.
   */
  int IMAGES = 4;
  Image[][] img;

  public canformat(gc_call c)
  {
    img = new Image[IMAGES][3];
    caller = c;
    FTOT = ((netcalc)caller).FTOT;
    
    addMouseListener(this);
    addMouseMotionListener(this);
    
    img[0][0] = ((netcalc)caller).downloadImage("format.gif");
    img[0][1] = ((netcalc)caller).downloadImage("format2.gif");
    img[0][2] = ((netcalc)caller).downloadImage("format3.gif");
    
    img[1][0] = ((netcalc)caller).downloadImage("scale.gif");
    img[1][1] = ((netcalc)caller).downloadImage("scale2.gif");
    img[1][2] = ((netcalc)caller).downloadImage("scale3.gif");
    
    img[2][0] = ((netcalc)caller).downloadImage("zoom.gif");
    img[2][1] = ((netcalc)caller).downloadImage("zoom2.gif");
    img[2][2] = ((netcalc)caller).downloadImage("zoom3.gif");
    
    img[3][0] = ((netcalc)caller).downloadImage("trace.gif");
    img[3][1] = ((netcalc)caller).downloadImage("trace2.gif");
    img[3][2] = ((netcalc)caller).downloadImage("trace3.gif");
    
    for(int i=0; i<nButton; i++) {
    // Buttons stack 30 pixels apart starting at y=4, giving 4, 34, 64 and 94; the last one ends at
    // 120, within the 123-pixel minimum height.
    rectButton[i] = new Rectangle(3, 4+i*30, 58, 26);
    
    BUTTON_ON[i] = false;
    }
    rectButton[nButton] = new Rectangle(-1, -1, 1, 1);  // Offscreen
  }
  
  /**
   * Flushes all twelve button images.
   */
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
    return new Dimension(64, 123);
  }
  
  public Dimension getPreferredSize() 
  {
    return getMinimumSize();
  }
  
  public void paint(Graphics g)
  {
    // The whole canvas is filled with Colors[12] from lsiconstant before the button images are
    // drawn over it.
    g.setColor(Colors[12]);
    g.fillRect(0, 0, getSize().width, getSize().height);
    for(int i=0; i<nButton; i++)
    drawButton(rectButton[i],i, g, pressed[i]);
  }
  
 
  public void drawButton(Rectangle r, int i, Graphics g, boolean down)
  {  
   // A disabled button shows its disabled image even while it is held.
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
  }  

  public void mousePressed(MouseEvent evt) 
  { 
    // index and pressed are set for any button that is hit, whatever lmIndex is; the repaint and
    // early return happen only in the allowed modes, and in other modes the loop simply runs on.
    for(int i=0; i<nButton; i++)
    if (rectButton[i].contains(evt.getX(),evt.getY()) ) {
      index = i;
      pressed[index] = true;

      if(((netcalc)caller).lmIndex == 1 || (((netcalc)caller).lmIndex == 2 && index == 1)) {
        repaint(rectButton[index].x, rectButton[index].y,
            rectButton[index].width, rectButton[index].height);
        return;
      }
    }
  }
   
  public void mouseReleased(MouseEvent evt) 
  {
    // Everything below needs the release to land inside the button noted at press time; which
    // action runs depends only on index and lmIndex, because BUTTON_ON is not read here.
    if (rectButton[index].contains(evt.getX(),evt.getY())) {
      pressed[index] = false;
     if(((netcalc)caller).lmIndex == 1 || (((netcalc)caller).lmIndex == 2 && index == 1)) {
        repaint(rectButton[index].x, rectButton[index].y,
          rectButton[index].width, rectButton[index].height);
     }
    
      // Format: the Cancel action is fired first, then bCancel and bOk are placed in pFormat, and
      // after that the Format card is shown.
      if(index == 0 && ((netcalc)caller).lmIndex == 1) {
      ((netcalc)caller).actionPerformed(new ActionEvent(((netcalc)caller).bCancel,1,"Cancel"));
      // gridbagconst is one shared object on the caller, so each branch sets the insets,
      // gridwidth, fill and anchor it relies on; any field a branch leaves alone, such as anchor
      // in the Safari branch, keeps whatever an earlier branch set.
      if(((netcalc)caller).systemName.equals("Mac OS X")) {  // Macintosh
      if(((netcalc)caller).isSafari) {  // Macintosh Apple Safari
       ((netcalc)caller).gridbagconst.insets = new Insets(0, 0, 0, 0);
       ((netcalc)caller).gridbagconst.gridwidth = 1;
       ((netcalc)caller).gridbagconst.fill = GridBagConstraints.NONE;
       
       // Adding an AWT component to a container removes it from its old parent, so the single
       // bCancel and bOk move between panels; the getParent checks skip the add when a button
       // already sits in pFormat, while the branch for other systems adds without checking.
       if(((netcalc)caller).bCancel.getParent() != ((netcalc)caller).pFormat)
          ((netcalc)caller).GBLadd(((netcalc)caller).pFormat, ((netcalc)caller).bCancel, 0, 2);  
        if(((netcalc)caller).bOk.getParent() != ((netcalc)caller).pFormat)
          ((netcalc)caller).GBLadd(((netcalc)caller).pFormat, ((netcalc)caller).bOk, 0, 3);
      }  
      else { // Macintosh, other browsers
      ((netcalc)caller).gridbagconst.anchor = GridBagConstraints.EAST;
      ((netcalc)caller).gridbagconst.insets = new Insets(0, 1, 0, 1);
      ((netcalc)caller).gridbagconst.gridwidth = 1;
      ((netcalc)caller).gridbagconst.fill = GridBagConstraints.NONE;
      
      if(((netcalc)caller).bCancel.getParent() != ((netcalc)caller).pFormat)
        ((netcalc)caller).GBLadd(((netcalc)caller).pFormat, ((netcalc)caller).bCancel, 0, 4);        
      if(((netcalc)caller).bOk.getParent() != ((netcalc)caller).pFormat)
       ((netcalc)caller).GBLadd(((netcalc)caller).pFormat, ((netcalc)caller).bOk, 0, 5);
       }
      }
      
      else {  // other systems
      ((netcalc)caller).gridbagconst.anchor = GridBagConstraints.EAST;
      ((netcalc)caller).gridbagconst.insets = new Insets(0, 2, 0, 2);
      ((netcalc)caller).gridbagconst.gridwidth = 1;
      ((netcalc)caller).GBLadd(((netcalc)caller).pFormat, ((netcalc)caller).bCancel, 0, 4);
      ((netcalc)caller).gridbagconst.fill =  GridBagConstraints.HORIZONTAL;
      ((netcalc)caller).gridbagconst.gridwidth = GridBagConstraints.REMAINDER;
      ((netcalc)caller).gridbagconst.anchor = GridBagConstraints.WEST;
      ((netcalc)caller).GBLadd(((netcalc)caller).pFormat, ((netcalc)caller).bOk, 1, 4);
      
      }
      ((netcalc)caller).showPopUpCard("Format");
      }// end of index 0  
     
     
     else if(index == 1) {
      ((netcalc)caller).actionPerformed(new ActionEvent(((netcalc)caller).bCancel,1,"Cancel"));
      ((netcalc)caller).gridbagconst.insets = new Insets(2, 1, 2, 1);
      // Cancel has already been fired and the insets set here, whatever lmIndex is; a card follows
      // only when lmIndex is 1, which opens Scale, or 2, which opens Step.
      if(((netcalc)caller).lmIndex == 1) {
        // Scale has three layouts: Mac OS X places the buttons with guarded GBLadd calls, Mac OS
        // uses unguarded GBLadd calls, and other systems use plain add on pScaleSub2, leaving
        // placement to that panel's layout manager.
        if(((netcalc)caller).systemName.equals("Mac OS X")) {  // Macintosh
            ((netcalc)caller).gridbagconst.insets = new Insets(0, 1, 0, 1);
            ((netcalc)caller).gridbagconst.gridwidth = 1;
            if(((netcalc)caller).isSafari) { // Macintosh Apple Safari
            if(((netcalc)caller).bCancel.getParent() != ((netcalc)caller).pScaleSub2)
             ((netcalc)caller).GBLadd(((netcalc)caller).pScaleSub2, ((netcalc)caller).bCancel, 0, 1);
            if(((netcalc)caller).bOk.getParent() != ((netcalc)caller).pScaleSub2)
             ((netcalc)caller).GBLadd(((netcalc)caller).pScaleSub2, ((netcalc)caller).bOk, 1, 1);
            }
            else { // Macintosh, other browsers
            // gridwidth 2 and fill NONE are set between the two adds, so they affect only bOk.
            if(((netcalc)caller).bCancel.getParent() != ((netcalc)caller).pScaleSub2)
             ((netcalc)caller).GBLadd(((netcalc)caller).pScaleSub2, ((netcalc)caller).bCancel, 1, 0);           
            ((netcalc)caller).gridbagconst.gridwidth = 2;
            ((netcalc)caller).gridbagconst.fill = GridBagConstraints.NONE;
            if(((netcalc)caller).bOk.getParent() != ((netcalc)caller).pScaleSub2)
             ((netcalc)caller).GBLadd(((netcalc)caller).pScaleSub2, ((netcalc)caller).bOk, 0, 1);
           }   
       }
       else if(((netcalc)caller).systemName.equals("Mac OS")) {// Macintosh
        ((netcalc)caller).gridbagconst.gridwidth = 1;
        ((netcalc)caller).GBLadd(((netcalc)caller).pScaleSub2,((netcalc)caller).bCancel,0,1);
        ((netcalc)caller).GBLadd(((netcalc)caller).pScaleSub2,((netcalc)caller).bOk,1,1);
      } 
      else {
        ((netcalc)caller).pScaleSub2.add(((netcalc)caller).bCancel);
        ((netcalc)caller).pScaleSub2.add(((netcalc)caller).bOk);
      }
        ((netcalc)caller).showPopUpCard("Scale");
      }
      else if(((netcalc)caller).lmIndex == 2) {   // Step    
        // Step places the buttons in pStep, guarding the adds with getParent on Mac OS X as Format
        // does.
        if(((netcalc)caller).systemName.equals("Mac OS X")) { // Macintosh
           if(((netcalc)caller).isSafari) {
            ((netcalc)caller).gridbagconst.gridwidth = 1;
            ((netcalc)caller).gridbagconst.fill = GridBagConstraints.NONE;
            if(((netcalc)caller).bCancel.getParent() != ((netcalc)caller).pStep)
             ((netcalc)caller).GBLadd(((netcalc)caller).pStep, ((netcalc)caller).bCancel, 0, 3);
            if(((netcalc)caller).bOk.getParent() != ((netcalc)caller).pStep)
              ((netcalc)caller).GBLadd(((netcalc)caller).pStep, ((netcalc)caller).bOk, 1, 3);
           }
           else {  // Macintosh, other browsers
            ((netcalc)caller).gridbagconst.gridwidth = 2;
            ((netcalc)caller).gridbagconst.fill = GridBagConstraints.HORIZONTAL;
            if(((netcalc)caller).bCancel.getParent() != ((netcalc)caller).pStep)
              ((netcalc)caller).GBLadd(((netcalc)caller).pStep, ((netcalc)caller).bCancel, 0, 3);            
            if(((netcalc)caller).bOk.getParent() != ((netcalc)caller).pStep)  
             ((netcalc)caller).GBLadd(((netcalc)caller).pStep, ((netcalc)caller).bOk, 0, 4);  
           }
        }
        else {  // other systems
          ((netcalc)caller).gridbagconst.gridwidth = 1;
          ((netcalc)caller).GBLadd(((netcalc)caller).pStep, ((netcalc)caller).bCancel, 0, 3);
          ((netcalc)caller).gridbagconst.fill =  GridBagConstraints.HORIZONTAL;
          ((netcalc)caller).gridbagconst.gridwidth = GridBagConstraints.REMAINDER;
          ((netcalc)caller).GBLadd(((netcalc)caller).pStep, ((netcalc)caller).bOk, 1, 3);
        }  
        ((netcalc)caller).showPopUpCard("Step");
      }   
     
     }
     else if(index == 2 && ((netcalc)caller).lmIndex == 1) { // zoom
      
      // Zoom fires no Cancel action and places only bOk in pZoom.
      if(((netcalc)caller).systemName.equals("Mac OS X")) { // Macintosh
         ((netcalc)caller).gridbagconst.insets = new Insets(1, 1, 1, 1);
        ((netcalc)caller).gridbagconst.fill =  GridBagConstraints.HORIZONTAL;
        ((netcalc)caller).gridbagconst.gridwidth = 1;
        if(((netcalc)caller).bOk.getParent() != ((netcalc)caller).pZoom)
          ((netcalc)caller).GBLadd(((netcalc)caller).pZoom, ((netcalc)caller).bOk, 0, 3);
      }  
      else {  // other systems
      ((netcalc)caller).gridbagconst.insets = new Insets(2, 1, 2, 1);
      ((netcalc)caller).gridbagconst.fill =  GridBagConstraints.HORIZONTAL;
      ((netcalc)caller).gridbagconst.gridwidth = GridBagConstraints.REMAINDER;
      ((netcalc)caller).GBLadd(((netcalc)caller).pZoom, ((netcalc)caller).bOk, 1, 1);
      }
      ((netcalc)caller).showPopUpCard("Zoom");
    }
    else if(index == 3 && ((netcalc)caller).lmIndex == 1) { // trace
      ((netcalc)caller).actionPerformed(new ActionEvent(((netcalc)caller).bCancel,1,"Cancel"));
      // Trace fires Cancel and places both buttons in pTrace, checking getParent only on Mac OS X.
      if(((netcalc)caller).systemName.equals("Mac OS X")) { // Macintosh
        ((netcalc)caller).gridbagconst.insets = new Insets(0, 1, 0, 1);
        ((netcalc)caller).gridbagconst.gridwidth = 1;
       if(((netcalc)caller).bCancel.getParent() != ((netcalc)caller).pTrace)
         ((netcalc)caller).GBLadd(((netcalc)caller).pTrace, ((netcalc)caller).bCancel, 0, 2);
       if(((netcalc)caller).bOk.getParent() != ((netcalc)caller).pTrace)
         ((netcalc)caller).GBLadd(((netcalc)caller).pTrace, ((netcalc)caller).bOk, 0, 3);
      }
      else {  // other systems
      ((netcalc)caller).gridbagconst.insets = new Insets(2, 1, 2, 1);
      ((netcalc)caller).gridbagconst.gridwidth = 1;
      ((netcalc)caller).GBLadd(((netcalc)caller).pTrace, ((netcalc)caller).bCancel, 0, 2);
      ((netcalc)caller).gridbagconst.fill =  GridBagConstraints.HORIZONTAL;
      ((netcalc)caller).gridbagconst.gridwidth = GridBagConstraints.REMAINDER;
      ((netcalc)caller).GBLadd(((netcalc)caller).pTrace, ((netcalc)caller).bOk, 1, 2);
      }  
      ((netcalc)caller).showPopUpCard("Trace");
    }  
      
    }    
    // pressed and index are reset on every release, whether or not the release hit a button.
    pressed[index] = false;
    // Putting index back on the sentinel slot means a later release or drag without a fresh press
    // matches no real button.
    index = nButton;
  }

  public void mouseEntered(MouseEvent evt) 
  {
  }
  
  public void mouseExited(MouseEvent evt) 
  {
  }  
   
  //-- MouseMotionListener -------------------------------------------------
  
  public void mouseDragged(MouseEvent evt) 
  {
    // Uses the same mode gate as the repaint in mousePressed; dragging off the held button clears
    // pressed so it is drawn up, and returning does not press it again.
    if(((netcalc)caller).lmIndex == 1 || (((netcalc)caller).lmIndex == 2 && index == 1)) {
    int x = evt.getX();
    int y = evt.getY();
    if (rectButton[index].contains(x,y)) {
      if(!inside[index]) stateChanged[index] = true;
      inside[index] = true;
    }
    else {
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
     // Only the inside flags change here; stateChanged is cleared at once and nothing is
     // repainted.
     if(((netcalc)caller).lmIndex == 1 || (((netcalc)caller).lmIndex == 2 && index == 1)) {
      int x = evt.getX();
      int y = evt.getY();
    for(int i=0; i<nButton; i++) {
      if (rectButton[i].contains(x,y)) {
      if(!inside[i]) stateChanged[i] = true;
      inside[i] = true;
      } else {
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
   * Nothing is repainted here, so the new images appear at the next paint.
   */
  public void setAllButtonStatus(boolean b)
  {
    for(int i=0; i<nButton; i++) {
      BUTTON_ON[i] = b;
    }
  }  
  
  /**
   * Switches only slot 1, the scale button, which is also the only button that reacts when lmIndex
   * is 2.
   */
  public void setScaleButtonStatus(boolean b)
  {
   BUTTON_ON[1] = b;
  }
    
}
