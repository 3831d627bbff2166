/*
 * Draws a column of six category buttons and, for the selected one, a column of sub-buttons joined
 * to it by a branch image. Releasing the mouse on a sub-button either inserts text at the
 * selection of a text field owned by the caller or switches the caller's normal/scientific mode.
 * The constructor fetches every image through the caller's downloadImage. Drawing goes into an
 * off-screen image handed over by setGraphics: update renders into it and paint copies it to the
 * screen. The mouse handlers share index and subindex: a press sets them, a drag tracks whether
 * the pointer stays inside, and a release acts and then resets subindex to its sentinel.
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

public
class sciencanvas extends Canvas
                  implements MouseListener, MouseMotionListener, lsiconstant
{
    /**
     * Stays null until setGraphics is called, and update draws nothing while it is null.
     */
    public Graphics offScreenGraphics;
    Image offScreenImage;     

    private String text;
    private Insets margins;
    private FontMetrics fm;   
    /**
     * Every use casts this to netcalc, so the object passed in must be a netcalc or a
     * ClassCastException is thrown.
     */
    private gc_call caller;
    /**
     * Copied once from the caller; mouseReleased accepts function-field ids from 1 to FTOT + 1.
     */
    int FTOT;
    int calcMode;


    int nButton = 6;
    /**
     * Arrays are sized nButton + 1 so that index may hold the sentinel value nButton and still be
     * used as an array index, for example in mouseDragged.
     */
    Rectangle rectButton[] = new Rectangle[nButton + 1];
    boolean pressed[] = new boolean[nButton + 1];
    /**
     * Starting at nButton means no button is selected, so draw shows no sub-buttons until the
     * first press.
     */
    int index = nButton;
    private boolean inside[]  = new boolean[nButton + 1];
    private boolean stateChanged[]  = new boolean[nButton + 1];

    /**
     * The second index picks the image: 0 is the normal image and 1 is the pressed one, as
     * drawButton chooses.
     */
    Image img[][] = new Image[nButton][2];

    

    /**
     * Capacity of sub-button slots per button; numSubButton holds how many slots each button
     * actually uses.
     */
    int nSubButton = 20;
    Rectangle rectSubButton[][] = new Rectangle[nButton + 1][nSubButton + 1];
    int numSubButton[] = new int[nButton];
    boolean subpressed[][] = new boolean[nButton + 1][nSubButton + 1];
    /**
     * Holds the sentinel nSubButton whenever no sub-button press is active, and mouseReleased
     * resets it to that value.
     */
    int subindex = nSubButton;

    private boolean subinside[][]  = new boolean[nButton + 1][nSubButton + 1];
    private boolean substateChanged[][]  = new boolean[nButton + 1][nSubButton + 1];

    /**
     * Last index is 0 for the normal image and 1 for the pressed image, as drawSubButton chooses.
     */
    Image imgSub[][][] = new Image[nButton + 1][nSubButton + 1][2];

    /**
     * Indexed by the number of sub-buttons shown; draw picks imgBranch[numSubButton[index]], so
     * every count in numSubButton must have an image loaded.
     */
    Image imgBranch[] = new Image[20];
    Image imgArcDown, imgArcUp;

    public
    sciencanvas(gc_call ca)
    {
	caller = ca;
	// Both values are read once here, so later changes in the caller are not seen by this canvas.
	FTOT = ((netcalc)caller).FTOT;
	calcMode = ((netcalc)caller).calcMode;
	addMouseListener(this);
	addMouseMotionListener(this);

	//Number of sub buttons//
	numSubButton[0] = 7; 
	// These counts must match the sub-button images loaded below and the cases in mouseReleased,
	// for example 12 trigonometric entries with cases 0 to 11.
	numSubButton[1] = 2;
	numSubButton[2] = 5;
	numSubButton[3] = 12;
	numSubButton[4] = 5;
	numSubButton[5] = 2;

	//Download the button images//
	img[0][0] = ((netcalc)caller).downloadImage("grouping.gif");
	img[0][1] = ((netcalc)caller).downloadImage("grouping2.gif");
	img[1][0] = ((netcalc)caller).downloadImage("mode.gif");
	img[1][1] = ((netcalc)caller).downloadImage("mode2.gif");
	img[2][0] = ((netcalc)caller).downloadImage("logarithmic.gif");
	img[2][1] = ((netcalc)caller).downloadImage("logarithmic2.gif");
	img[3][0] = ((netcalc)caller).downloadImage("trigonometric.gif");
	img[3][1] = ((netcalc)caller).downloadImage("trigonometric2.gif");
	img[4][0] = ((netcalc)caller).downloadImage("number.gif");
	img[4][1] = ((netcalc)caller).downloadImage("number2.gif");
	img[5][0] = ((netcalc)caller).downloadImage("constants.gif");
	img[5][1] = ((netcalc)caller).downloadImage("constants2.gif");
	//Download the sub-button images
	imgSub[0][0][0] = ((netcalc)caller).downloadImage("comma.gif");
	imgSub[0][0][1] = ((netcalc)caller).downloadImage("comma2.gif");
	imgSub[0][1][0] = ((netcalc)caller).downloadImage("lparen.gif");
	imgSub[0][1][1] = ((netcalc)caller).downloadImage("lparen2.gif");
	imgSub[0][2][0] = ((netcalc)caller).downloadImage("rparen.gif");
	imgSub[0][2][1] = ((netcalc)caller).downloadImage("rparen2.gif");
	imgSub[0][3][0] = ((netcalc)caller).downloadImage("lbracket.gif");
	imgSub[0][3][1] = ((netcalc)caller).downloadImage("lbracket2.gif");
	imgSub[0][4][0] = ((netcalc)caller).downloadImage("rbracket.gif");
	imgSub[0][4][1] = ((netcalc)caller).downloadImage("rbracket2.gif");
	imgSub[0][5][0] = ((netcalc)caller).downloadImage("lbrace.gif");
	imgSub[0][5][1] = ((netcalc)caller).downloadImage("lbrace2.gif");
	imgSub[0][6][0] = ((netcalc)caller).downloadImage("rbrace.gif");
	imgSub[0][6][1] = ((netcalc)caller).downloadImage("rbrace2.gif");
	imgSub[1][0][0] = ((netcalc)caller).downloadImage("nor.gif");
	imgSub[1][0][1] = ((netcalc)caller).downloadImage("nor2.gif");
	imgSub[1][1][0] = ((netcalc)caller).downloadImage("sci.gif");
	imgSub[1][1][1] = ((netcalc)caller).downloadImage("sci2.gif");
	imgSub[2][0][0] = ((netcalc)caller).downloadImage("log.gif");
	imgSub[2][0][1] = ((netcalc)caller).downloadImage("log2.gif");
	imgSub[2][1][0] = ((netcalc)caller).downloadImage("logb.gif");
	imgSub[2][1][1] = ((netcalc)caller).downloadImage("logb2.gif");
	imgSub[2][2][0] = ((netcalc)caller).downloadImage("tentox.gif");
	imgSub[2][2][1] = ((netcalc)caller).downloadImage("tentox2.gif");
	imgSub[2][3][0] = ((netcalc)caller).downloadImage("ln.gif");
	imgSub[2][3][1] = ((netcalc)caller).downloadImage("ln2.gif");
	imgSub[2][4][0] = ((netcalc)caller).downloadImage("etox.gif");
	imgSub[2][4][1] = ((netcalc)caller).downloadImage("etox2.gif");
	imgSub[3][0][0] = ((netcalc)caller).downloadImage("sin.gif");
	imgSub[3][0][1] = ((netcalc)caller).downloadImage("sin2.gif");
	imgSub[3][1][0] = ((netcalc)caller).downloadImage("cos.gif");
	imgSub[3][1][1] = ((netcalc)caller).downloadImage("cos2.gif");
	imgSub[3][2][0] = ((netcalc)caller).downloadImage("tan.gif");
	imgSub[3][2][1] = ((netcalc)caller).downloadImage("tan2.gif");
	imgSub[3][3][0] = ((netcalc)caller).downloadImage("asin.gif");
	imgSub[3][3][1] = ((netcalc)caller).downloadImage("asin2.gif");
	imgSub[3][4][0] = ((netcalc)caller).downloadImage("acos.gif");
	imgSub[3][4][1] = ((netcalc)caller).downloadImage("acos2.gif");
	imgSub[3][5][0] = ((netcalc)caller).downloadImage("atan.gif");
	imgSub[3][5][1] = ((netcalc)caller).downloadImage("atan2.gif");
	imgSub[3][6][0] = ((netcalc)caller).downloadImage("sinh.gif");
	imgSub[3][6][1] = ((netcalc)caller).downloadImage("sinh2.gif");
	imgSub[3][7][0] = ((netcalc)caller).downloadImage("cosh.gif");
	imgSub[3][7][1] = ((netcalc)caller).downloadImage("cosh2.gif");
	imgSub[3][8][0] = ((netcalc)caller).downloadImage("tanh.gif");
	imgSub[3][8][1] = ((netcalc)caller).downloadImage("tanh2.gif");
	imgSub[3][9][0] = ((netcalc)caller).downloadImage("asinh.gif");
	imgSub[3][9][1] = ((netcalc)caller).downloadImage("asinh2.gif");
	imgSub[3][10][0] = ((netcalc)caller).downloadImage("acosh.gif");
	imgSub[3][10][1] = ((netcalc)caller).downloadImage("acosh2.gif");
	imgSub[3][11][0] = ((netcalc)caller).downloadImage("atanh.gif");
	imgSub[3][11][1] = ((netcalc)caller).downloadImage("atanh2.gif");
	imgSub[4][0][0] = ((netcalc)caller).downloadImage("abs.gif");
	imgSub[4][0][1] = ((netcalc)caller).downloadImage("abs2.gif");
	imgSub[4][1][0] = ((netcalc)caller).downloadImage("round.gif");
	imgSub[4][1][1] = ((netcalc)caller).downloadImage("round2.gif");
	imgSub[4][2][0] = ((netcalc)caller).downloadImage("mod.gif");
	imgSub[4][2][1] = ((netcalc)caller).downloadImage("mod2.gif");
	imgSub[4][3][0] = ((netcalc)caller).downloadImage("min.gif");
	imgSub[4][3][1] = ((netcalc)caller).downloadImage("min2.gif");
	imgSub[4][4][0] = ((netcalc)caller).downloadImage("max.gif");
	imgSub[4][4][1] = ((netcalc)caller).downloadImage("max2.gif");
	imgSub[5][0][0] = ((netcalc)caller).downloadImage("e.gif");
	imgSub[5][0][1] = ((netcalc)caller).downloadImage("e2.gif");
	imgSub[5][1][0] = ((netcalc)caller).downloadImage("pi.gif");
	imgSub[5][1][1] = ((netcalc)caller).downloadImage("pi2.gif");
	// Loads branch images for counts 2 to 19 only, so slots 0 and 1 stay null; the counts set
	// above range from 2 to 12.
	for(int i=2; i<20; i++){
	    imgBranch[i] = ((netcalc)caller).downloadImage("branches_" + i + ".gif");
	}

	imgArcDown =  ((netcalc)caller).downloadImage("arc_down.gif");
	imgArcUp =  ((netcalc)caller).downloadImage("arc_up.gif");

	//Define the regions of the buttons//
	for(int i = 0; i < nButton; i++)
	    rectButton[i] = new Rectangle(3, 5+i*30, 110, 26);
	// Buttons are stacked every 30 px from y = 5, so button 2 spans y 65 to 90. The sentinel slot
	// gets a 1x1 rectangle at (-1,-1), which only the point (-1,-1) can fall inside.
	rectButton[nButton] = new Rectangle(-1, -1, 1, 1);
	// Every row, including the sentinel row, gets the same column at x = 142. Sub-button j
	// therefore sits at the same place whichever button is selected, and slot nSubButton is the
	// off-screen sentinel.
	for(int i = 0; i <= nButton ; i++){
	    for(int j = 0; j < nSubButton ; j++)
		rectSubButton[i][j] = 
		new Rectangle(142, 5+j*30, 55, 26);
	    rectSubButton[i][nSubButton] = new Rectangle(-1, -1, 1, 1);
	}
    }

    /**
     * Needs setGraphics to have been called first, or offScreenImage is null. Flushes only the
     * button images and the sub-button images counted in numSubButton.
     */
    public void destroy(){
	offScreenImage.flush();

	for(int i = 0; i < nButton; i++){
	    img[i][0].flush();
	    img[i][1].flush();
	    for(int j = 0; j < numSubButton[i] ; j++){
		imgSub[i][j][0].flush();
		imgSub[i][j][1].flush();
	    }
	}
    }



    public void setGraphics(Image i, Graphics g){
	offScreenImage = i; 
	offScreenGraphics = g;
    }

    /**
     * Only copies the finished off-screen image; the actual drawing happens in draw.
     */
    public void paint(Graphics g)
    {
	if (offScreenImage != null)
	    g.drawImage(offScreenImage, 0, 0, this);
    }

    /**
     * Redraws the whole off-screen image and then copies it, instead of the default update that
     * clears the area first. A repaint of one rectangle still redraws everything off-screen, with
     * only the copy clipped.
     */
    public void update(Graphics g)
    {
	if (offScreenGraphics != null) {
	    draw(offScreenGraphics);
	    paint(g);
	}
    }

    public void setFont(Font f)
    {
	super.setFont(f);
	// Keeps fm in step with the current font; addNotify does the same once the peer exists.
	fm = getFontMetrics(f);
    }

    public void addNotify()
    {
	super.addNotify();
	fm = getFontMetrics(getFont());
    }

    public Dimension getMinimumSize() {return new Dimension(200, 544);}
    public Dimension getPreferredSize() {return getMinimumSize();}

    //Draws the buttons, the sub-buttons of the selected button
    //and the branch connecting them
    public void draw(Graphics g)
    {
	// The fill also leaves the current colour at Colors[8], which the loop below reuses to blank
	// the unused sub-button slots.
	g.setColor(Colors[8]);
	g.fillRect(0 , 0, getSize().width, getSize().height);
	for(int i = 0; i < nButton; i++)
	    drawButton(rectButton[i], i, g, pressed[i]);

	// Skipped while index is the sentinel nButton, so only the six buttons appear before the first
	// press.
	if(index >= 0 && index < nButton){
	    for(int i = 0; i < numSubButton[index] ; i++)
		drawSubButton(rectSubButton[index][i], index, i, g, subpressed[index][i]);
	    // Blanks the slots past this button's count so that sub-buttons left over from a longer
	    // column disappear.
	    for(int i = numSubButton[index]; i < nSubButton ; i++)
		g.fillRect(rectSubButton[index][i].x, rectSubButton[index][i].y, 
			   rectSubButton[index][i].width, rectSubButton[index][i].height);
	    
	    g.drawImage(imgBranch[numSubButton[index]], getSize().width - 75, 16, this);
	    // y1 is the connector height for the selected button, 17 + 30 per button; lim2 is 30 *
	    // count - 23. For button 5 with 2 sub-buttons, y1 = 167 and lim2 = 37, so the down-arc
	    // branch below is taken. Since y1 only takes values 17 + 30k, it never equals either
	    // limit.
	    int y1  =  17 + index * 30;
	    int lim1 = 27;
	    int lim2 =  17 + (numSubButton[index] - 1) * 30- 10;

	    g.setColor(Colors[9]);
	    // Only button 0 (y1 = 17) is above lim1, so it gets the upward arc.
	    if (y1 < lim1){
		g.drawImage(imgArcUp, getSize().width - 87, y1, this);
		return;
	    }
	    // Buttons level with the sub-button column get a straight two-pixel horizontal connector.
	    if (y1 > lim1  &&  y1 < lim2){
		g.drawLine(getSize().width-87, y1, 
			   getSize().width-75, y1);
		g.drawLine(getSize().width-87, y1+1, 
			   getSize().width-75, y1+1);
		return;
	    }
	    // Buttons below the last sub-button get the downward arc at y1 - 10, plus a two-pixel
	    // vertical line from there up to lim2.
	    if (y1 > lim2){
		g.drawImage(imgArcDown, getSize().width - 87, y1 - 10, this);
		g.drawLine(getSize().width-75, y1-10, getSize().width-75, lim2);
		g.drawLine(getSize().width-74, y1-10, getSize().width-74, lim2);
		return;
	    }
	}
    }

    public
    void drawButton(Rectangle r, int index, Graphics g, boolean pressFlag)
    {
	// Picks the pressed or normal image; the rectangle supplies only the position, because the
	// image keeps its own size.
	if (pressFlag){
	    g.drawImage(img[index][1], r.x, r.y, this);
	}
	else{
	    g.drawImage(img[index][0], r.x, r.y, this);
	}
    }

    public
    void drawSubButton(Rectangle r, int i1, int i2, Graphics g, boolean pressFlag)
    {
	if (pressFlag){
	    g.drawImage(imgSub[i1][i2][1], r.x, r.y, this);
	}
	else{
	    g.drawImage(imgSub[i1][i2][0], r.x, r.y, this);
	}
    }

    public
    void mouseClicked(MouseEvent e)
    {
    }

    public
    void mousePressed(MouseEvent e)
    {
	// Hit-tests the six buttons. A hit selects that button and repaints the whole canvas because
	// the sub-button column changes. A miss leaves index unchanged.
	for(int i = 0; i < nButton; i++){
	    if(rectButton[i].contains(e.getX(), e.getY())){ //If I click inside a button
		index = i;
		pressed[index] = true;  
		repaint();

		break;
	    }
	}
	// Button x-range 3 to 113 and sub-button x-range 142 to 197 do not overlap, so a single press
	// matches at most one button or one sub-button. A sub-button press repaints only its own
	// rectangle.
	if(index >= 0 && index < nButton){
	    for(int i = 0; i < numSubButton[index] ; i++){
		if(rectSubButton[index][i].contains(e.getX(), e.getY()) ){ //If I click inside a sub-button
		    subindex = i;
		    subpressed[index][subindex] = true; 
		    repaint(rectSubButton[index][subindex].x, 
			    rectSubButton[index][subindex].y, 
			    rectSubButton[index][subindex].width, 
			    rectSubButton[index][subindex].height);
		    break;
		}
	    }
	}
    }
             
    public
    void mouseReleased(MouseEvent e)
    {
	// Clears the pressed state on any release. subindex may still be the sentinel, and the extra
	// array slot keeps that in bounds.
	if(index >= 0 && index < nButton){
	    pressed[index] = false;
	    repaint(rectButton[index].x, rectButton[index].y,
		    rectButton[index].width, rectButton[index].height);  
	    subpressed[index][subindex] = false;
	}

	//If I release inside the pressed sub-button//
	if(index >= 0 && index < nButton  && subindex >=0 && subindex < numSubButton[index] &&
	   rectSubButton[index][subindex].contains(e.getX(), e.getY())){ 
	    // The caller's component id selects the target field: 1 to FTOT + 1 maps to
	    // tfaFunctions[id], and 100 or more maps to tfFormat[id - 100]. Any other id changes no
	    // text.
	    int id = ((netcalc)caller).getcompId();
	    if(id >= 1 && id <= FTOT + 1){
		int start = ((netcalc)caller).tfaFunctions[id].getSelectionStart();
		int end = ((netcalc)caller).tfaFunctions[id].getSelectionEnd();
		String str = ((netcalc)caller).tfaFunctions[id].getText();
		// The current selection is replaced by the inserted text. For example, "2+x" with
		// selection 2 to 3 and sin() becomes "2+sin()".
		String str1 = str.substring(0, start);
		String str2 = str.substring(end);
		String str3 = "";
		// Each function case overwrites this value with the caret offset just after the opening
		// parenthesis. For "sin()" that is 4, so the caret in the example above ends at 2 + 4 = 6,
		// between the parentheses.
		int nshift = 4;
		switch(index){
		case 0:
		    switch(subindex){
		    case 0:
			str3 = ",";
			break;
		    case 1:
			str3 = "(";
			break;
		    case 2:
			str3 = ")";
			break;
		    case 3:
			str3 = "[";
			break;
		    case 4:
			str3 = "]";
			break;
		    case 5:
			str3 = "{";
			break;
		    case 6:
			str3 = "}";
			break;
		    default:
			break;
		    }
		    // Single symbols put the caret right after the inserted text, using its length rather
		    // than nshift.
		    str = str1 + str3 + str2;

		    ((netcalc)caller).tfaFunctions[id].setText(str);
		    ((netcalc)caller).tfaFunctions[id].requestFocus();
		    ((netcalc)caller).tfaFunctions[id].setCaretPosition(start+str3.length());
		    break;
		// Mode sub-buttons leave the text alone: they set the calculation mode and the mode letter
		// shown by caMem, then repaint caMem.
		case 1:
		    switch(subindex){
		    case 0:
			((netcalc)caller).caCalculate.setSciMode(false);
			((netcalc)caller).caMem.setMode("N");
			break;
		    case 1:
			((netcalc)caller).caCalculate.setSciMode(true);
			((netcalc)caller).caMem.setMode("S");
			break;
		    default:
			break;
		    }
		    ((netcalc)caller).caMem.repaint();
		    break;
		case 2:
		    switch(subindex){
		    case 0:
			str3 = "log()";
			nshift = 4;
			break;
		    case 1:
			str3 = "logb()";
			nshift = 5;
			break;
		    case 2:
			str3 = "10^()";
			nshift = 4;
			break;
		    case 3:
			str3 = "ln()";
			nshift = 3;
			break;
		    case 4:
			str3 = "e^()";
			nshift = 3;
			break;
		    default:
			break;
		    }
		    // Focus is requested before the caret is set, so typing continues inside the new
		    // parentheses.
		    str = str1 + str3 + str2;
		    ((netcalc)caller).tfaFunctions[id].setText(str);
		    ((netcalc)caller).tfaFunctions[id].requestFocus();
		    ((netcalc)caller).tfaFunctions[id].setCaretPosition(start+nshift);
		    break;
		case 3:
		    switch(subindex){
		    case 0:
			str3 = "sin()";
			nshift = 4;
			break;
		    case 1:
			str3 = "cos()";
			nshift = 4;
			break;
		    case 2:
			str3 = "tan()";
			nshift = 4;
			break;
		    case 3:
			str3 = "asin()";
			nshift = 5;
			break;
		    case 4:
			str3 = "acos()";
			nshift = 5;
			break;
		    case 5:
			str3 = "atan()";
			nshift = 5;
			break;
		    case 6:
			str3 = "sinh()";
			nshift = 5;
			break;
		    case 7:
			str3 = "cosh()";
			nshift = 5;
			break;
		    case 8:
			str3 = "tanh()";
			nshift = 5;
			break;
		    case 9:
			str3 = "asinh()";
			nshift = 6;
			break;
		    case 10:
			str3 = "acosh()";
			nshift = 6;
			break;
		    case 11:
			str3 = "atanh()";
			nshift = 6;
			break;
		    default:
			break;
		    }
		    str = str1 + str3 + str2;
		    ((netcalc)caller).tfaFunctions[id].setText(str);
		    ((netcalc)caller).tfaFunctions[id].requestFocus();
		    ((netcalc)caller).tfaFunctions[id].setCaretPosition(start+nshift);
		    break;
		case 4:
		    switch(subindex){
		    case 0:
			str3 = "abs()";
			nshift = 4;
			break;
		    case 1:
			str3 = "round()";
			nshift = 6;
			break;
		    case 2:
			str3 = "mod()";
			nshift = 4;
			break;
		    case 3:
			str3 = "min()";
			nshift = 4;
			break;
		    case 4:
			str3 = "max()";
			nshift = 4;
			break;
		    default:
			break;
		    }
		    str = str1 + str3 + str2;
		    ((netcalc)caller).tfaFunctions[id].setText(str);
		    ((netcalc)caller).tfaFunctions[id].requestFocus();
		    ((netcalc)caller).tfaFunctions[id].setCaretPosition(start+nshift);
		    break;
		// Constants are inserted as plain text with the caret placed after them, like the grouping
		// symbols.
		case 5:
		    switch(subindex){
		    case 0:
			str3 = "e";
			break;
		    case 1:
			str3 = "pi";
			break;
		    default:
			break;
		    }
		    str = str1 + str3 + str2;
		    ((netcalc)caller).tfaFunctions[id].setText(str);
		    ((netcalc)caller).tfaFunctions[id].requestFocus();
		    ((netcalc)caller).tfaFunctions[id].setCaretPosition(start+str3.length());
		    break;
		default:
		    break;
		}
	    }
	    else if(id >= 100){
		// Format fields are numbered from 100. The block below repeats the same actions as the
		// function-field block and must be kept in step with it.
		id = id - 100;
		int start = ((netcalc)caller).tfFormat[id].getSelectionStart();
		int end = ((netcalc)caller).tfFormat[id].getSelectionEnd();
		String str = ((netcalc)caller).tfFormat[id].getText();
		// substring throws if the reported selection is past the end of the field text; both
		// values come straight from the field.
		String str1 = str.substring(0, start);
		String str2 = str.substring(end);
		String str3 = "";
		int nshift = 4;
		switch(index){
		case 0:
		    switch(subindex){
		    case 0:
			str3 = ",";
			break;
		    case 1:
			str3 = "(";
			break;
		    case 2:
			str3 = ")";
			break;
		    case 3:
			str3 = "[";
			break;
		    case 4:
			str3 = "]";
			break;
		    case 5:
			str3 = "{";
			break;
		    case 6:
			str3 = "}";
			break;
		    default:
			break;
		    }
		    str = str1 + str3 + str2;

		    ((netcalc)caller).tfFormat[id].setText(str);
		    ((netcalc)caller).tfFormat[id].requestFocus();
		    ((netcalc)caller).tfFormat[id].setCaretPosition(start+str3.length());
		    break;
		// The mode switch behaves the same whichever kind of field has focus.
		case 1:
		    switch(subindex){
		    case 0:
			((netcalc)caller).caCalculate.setSciMode(false);
			((netcalc)caller).caMem.setMode("N");
			break;
		    case 1:
			((netcalc)caller).caCalculate.setSciMode(true);
			((netcalc)caller).caMem.setMode("S");
			break;
		    default:
			break;
		    }
		    ((netcalc)caller).caMem.repaint();
		    break;
		case 2:
		    switch(subindex){
		    case 0:
			str3 = "log()";
			nshift = 4;
			break;
		    case 1:
			str3 = "logb()";
			nshift = 5;
			break;
		    case 2:
			str3 = "10^()";
			nshift = 4;
			break;
		    case 3:
			str3 = "ln()";
			nshift = 3;
			break;
		    case 4:
			str3 = "e^()";
			nshift = 3;
			break;
		    default:
			break;
		    }
		    str = str1 + str3 + str2;
		    ((netcalc)caller).tfFormat[id].setText(str);
		    ((netcalc)caller).tfFormat[id].requestFocus();
		    ((netcalc)caller).tfFormat[id].setCaretPosition(start+nshift);
		    break;
		case 3:
		    switch(subindex){
		    case 0:
			str3 = "sin()";
			nshift = 4;
			break;
		    case 1:
			str3 = "cos()";
			nshift = 4;
			break;
		    case 2:
			str3 = "tan()";
			nshift = 4;
			break;
		    case 3:
			str3 = "asin()";
			nshift = 5;
			break;
		    case 4:
			str3 = "acos()";
			nshift = 5;
			break;
		    case 5:
			str3 = "atan()";
			nshift = 5;
			break;
		    case 6:
			str3 = "sinh()";
			nshift = 5;
			break;
		    case 7:
			str3 = "cosh()";
			nshift = 5;
			break;
		    case 8:
			str3 = "tanh()";
			nshift = 5;
			break;
		    case 9:
			str3 = "asinh()";
			nshift = 6;
			break;
		    case 10:
			str3 = "acosh()";
			nshift = 6;
			break;
		    case 11:
			str3 = "atanh()";
			nshift = 6;
			break;
		    default:
			break;
		    }
		    str = str1 + str3 + str2;
		    ((netcalc)caller).tfFormat[id].setText(str);
		    ((netcalc)caller).tfFormat[id].requestFocus();
		    ((netcalc)caller).tfFormat[id].setCaretPosition(start+nshift);
		    break;
		case 4:
		    switch(subindex){
		    case 0:
			str3 = "abs()";
			nshift = 4;
			break;
		    case 1:
			str3 = "round()";
			nshift = 6;
			break;
		    case 2:
			str3 = "mod()";
			nshift = 4;
			break;
		    case 3:
			str3 = "min()";
			nshift = 4;
			break;
		    case 4:
			str3 = "max()";
			nshift = 4;
			break;
		    default:
			break;
		    }
		    str = str1 + str3 + str2;
		    ((netcalc)caller).tfFormat[id].setText(str);
		    ((netcalc)caller).tfFormat[id].requestFocus();
		    ((netcalc)caller).tfFormat[id].setCaretPosition(start+nshift);
		    break;
		case 5:
		    switch(subindex){
		    case 0:
			str3 = "e";
			break;
		    case 1:
			str3 = "pi";
			break;
		    default:
			break;
		    }
		    str = str1 + str3 + str2;
		    ((netcalc)caller).tfFormat[id].setText(str);
		    ((netcalc)caller).tfFormat[id].requestFocus();
		    ((netcalc)caller).tfFormat[id].setCaretPosition(start+str3.length());
		    break;
		default:
		    break;
		}
	    }
	    
	    // Redraws the released sub-button so that its normal image replaces the pressed one.
	    repaint(rectSubButton[index][subindex].x, 
		    rectSubButton[index][subindex].y, 
		    rectSubButton[index][subindex].width, 
		    rectSubButton[index][subindex].height);
	}//If I release inside the pressed sub-button ends here//

	// Resetting to the sentinel stops a later release or drag from acting on this sub-button
	// again.
	subindex = nSubButton;
    }

    public
    void mouseEntered(MouseEvent e)
    {
    }

    public
    void mouseExited(MouseEvent e)
    {
    }

    public
    void mouseDragged(MouseEvent e)
    {
	// index and subindex may be sentinels here; the extra array slots and the (-1,-1) rectangles
	// keep these lookups in bounds and almost never hit.
	int  x =  e.getX(), y =  e.getY();

	//Finds out if cursor is inside the button or not
	if(rectButton[index].contains(x, y)){

	    // stateChanged is set only when the pointer crosses the edge, so each crossing repaints
	    // once instead of on every drag event.
	    if (!inside[index]) stateChanged[index] = true; 
	    inside [index] = true;
	}

	else{
	    if (inside[index])  stateChanged[index] = true;
	    inside[index] = false;
	    // Leaving the button clears pressed so it is drawn normal. Coming back sets inside again
	    // but does not set pressed again.
	    pressed[index] = false;
	}
      
	if(stateChanged[index]){
	    stateChanged[index] = false;
	    repaint(rectButton[index].x, rectButton[index].y, 
		    rectButton[index].width, rectButton[index].height);
	}
      
	//Finds out if cursor is inside the sub-button or not
	if(rectSubButton[index][subindex].contains(x, y)){

	    // Same crossing logic for the sub-button; leaving it clears subpressed, and a release
	    // outside then fails the containment test in mouseReleased.
	    if (!subinside[index][subindex]) substateChanged[index][subindex] = true; 
	    subinside [index][subindex] = true;
	}

	else{
	    if (subinside[index][subindex])  substateChanged[index][subindex] = true;
	    subinside[index][subindex] = false;
	    subpressed[index][subindex] = false;
	}
      
	if(substateChanged[index][subindex]){
	    substateChanged[index][subindex] = false;
	    repaint(rectSubButton[index][subindex].x, 
		    rectSubButton[index][subindex].y, 
		    rectSubButton[index][subindex].width, 
		    rectSubButton[index][subindex].height);
	}
    }
      
    public
    void mouseMoved(MouseEvent e)
    {
	int x = e.getX();
	int y = e.getY();
    }
}

/*
Local Variables:
mode:java
mode:font-lock
End:
*/
