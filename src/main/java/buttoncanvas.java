/*
 * Shows a calculator keypad of 26 image buttons on an AWT canvas and turns clicks on them into
 * edits of the focused text field in the owning netcalc. The constructor loads each button's
 * images through the caller and lays the buttons out in a fixed grid. Painting goes through an
 * offscreen image that must be handed in with setGraphics: update redraws the whole buffer and
 * paint copies it to the screen. The field index carries the pressed button from mousePressed to
 * mouseDragged and mouseReleased, and is reset afterwards to the sentinel nButton. MS and MR are
 * two-step modes: one release arms them and a later release on the 1–4 keys uses them.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**

<p>It is the systemn buttons panel.
*/
public class buttoncanvas extends Canvas implements MouseListener,
	MouseMotionListener,lsiconstant
{
	/**
	 * Null until setGraphics is called; update does nothing while it is null.
	 */
	public Graphics offScreenGraphics;
	Image offScreenImage;
	private String text;
	private Insets margins;
	private FontMetrics fm;
	private gc_call caller;
	/**
	 * Copied from the caller at construction. tfaFunctions[FTOT+1] is the command line that MS,
	 * ANS, memory recall and the blank-line clear work on.
	 */
	int FTOT;
	int calcMode;

	/**
	 * Every per-button array is sized nButton+1. Slot nButton is a sentinel whose empty rectangle
	 * contains no point, so code can index it safely when no button is held.
	 */
	int nButton=26;
	Rectangle[] rectButton=new Rectangle[nButton+1];
	boolean[] pressed=new boolean[nButton+1];
	/**
	 * The button pressed last, or nButton when none is held. mouseReleased and mouseDragged read
	 * it, and mouseReleased resets it.
	 */
	int index=nButton;
	/**
	 * A false entry makes drawButton use the third, inactive image. Only rows 1–3 of img have one,
	 * so only those buttons may be switched off.
	 */
	boolean[] BUTTON_ON =new boolean[nButton+1];
	/**
	 * Tracks whether the pointer was over each button at the last motion event, so that only
	 * changes of that state are flagged in stateChanged.
	 */
	private boolean[] inside=new boolean[nButton+1];
	private boolean[] stateChanged=new boolean[nButton+1];
	/**
	 * Armed by releasing MS or MR in lmIndex 0. A following release on key 1, 2, 3 or 4 consumes
	 * the flag.
	 */
	boolean MSisOn=false;
	boolean MRisOn=false;
	/**
	 * Memory slots: M1 belongs to key 1 (button 6), M2 to key 2 (button 10), M3 to key 3 (button
	 * 14) and M4 to key 4 (button 5). An empty string means the slot is empty.
	 */
	String M1="",M2="",M3="",M4="";
	/**
	 * One help text per button, indexed like rectButton.
	 */
	String[] ins=new String[nButton+1];
	
	boolean bMS_MR_ANS_on=true;
	boolean bFORMAT_ZOOM_TRACE_on=false;
	boolean bSCALE_on=false;
	
	Image imgGrayline;
	// The following 2-dimension array stores all the images
	int IMAGES=26;
	/**
	 * Image slot 0 is the released look, 1 the pressed look and 2 the inactive look. Slot 2 is
	 * loaded only for buttons 1 to 3.
	 */
	Image img[][]=new Image[IMAGES][3];

	/**
	 * The caller must really be a netcalc, because every access to it is cast. Images and some
	 * settings are read from it once, here.
	 */
	public buttoncanvas(gc_call caller)
	{
		this.caller=caller;
		FTOT=((netcalc) caller).FTOT;
		calcMode=((netcalc) caller).calcMode;
		addMouseListener(this);
		addMouseMotionListener(this);
		// Each image row number equals the button index that the layout loop below gives that
		// key's rectangle.
		img[0][0]=((netcalc) caller).downloadImage("backspace.gif");
		img[0][1]=((netcalc) caller).downloadImage("backspace2.gif");
		img[1][0]=((netcalc) caller).downloadImage("ms.gif");
		img[1][1]=((netcalc) caller).downloadImage("ms2.gif");
		img[1][2]=((netcalc) caller).downloadImage("ms3.gif");
		img[2][0]=((netcalc) caller).downloadImage("mr.gif");
		img[2][1]=((netcalc) caller).downloadImage("mr2.gif");
		img[2][2]=((netcalc) caller).downloadImage("mr3.gif");
		img[3][0]=((netcalc) caller).downloadImage("ans.gif");
		img[3][1]=((netcalc) caller).downloadImage("ans2.gif");
		img[3][2]=((netcalc) caller).downloadImage("ans3.gif");
		img[4][0]=((netcalc) caller).downloadImage("seven.gif");
		img[4][1]=((netcalc) caller).downloadImage("seven2.gif");
		img[5][0]=((netcalc) caller).downloadImage("four.gif");
		img[5][1]=((netcalc) caller).downloadImage("four2.gif");
		img[6][0]=((netcalc) caller).downloadImage("one.gif");
		img[6][1]=((netcalc) caller).downloadImage("one2.gif");
		img[7][0]=((netcalc) caller).downloadImage("zero.gif");
		img[7][1]=((netcalc) caller).downloadImage("zero2.gif");
		img[8][0]=((netcalc) caller).downloadImage("eight.gif");
		img[8][1]=((netcalc) caller).downloadImage("eight2.gif");
		img[9][0]=((netcalc) caller).downloadImage("five.gif");
		img[9][1]=((netcalc) caller).downloadImage("five2.gif");
		img[10][0]=((netcalc) caller).downloadImage("two.gif");
		img[10][1]=((netcalc) caller).downloadImage("two2.gif");
		img[11][0]=((netcalc) caller).downloadImage("decimal.gif");
		img[11][1]=((netcalc) caller).downloadImage("decimal2.gif");
		img[12][0]=((netcalc) caller).downloadImage("nine.gif");
		img[12][1]=((netcalc) caller).downloadImage("nine2.gif");
		img[13][0]=((netcalc) caller).downloadImage("six.gif");
		img[13][1]=((netcalc) caller).downloadImage("six2.gif");
		img[14][0]=((netcalc) caller).downloadImage("three.gif");
		img[14][1]=((netcalc) caller).downloadImage("three2.gif");
		img[15][0]=((netcalc) caller).downloadImage("plusminus.gif");
		img[15][1]=((netcalc) caller).downloadImage("plusminus2.gif");
		img[16][0]=((netcalc) caller).downloadImage("divide.gif");
		img[16][1]=((netcalc) caller).downloadImage("divide2.gif");
		img[17][0]=((netcalc) caller).downloadImage("multiply.gif");
		img[17][1]=((netcalc) caller).downloadImage("multiply2.gif");
		img[18][0]=((netcalc) caller).downloadImage("subtract.gif");
		img[18][1]=((netcalc) caller).downloadImage("subtract2.gif");
		img[19][0]=((netcalc) caller).downloadImage("add.gif");
		img[19][1]=((netcalc) caller).downloadImage("add2.gif");
		img[20][0]=((netcalc) caller).downloadImage("xsquared.gif");
		img[20][1]=((netcalc) caller).downloadImage("xsquared2.gif");
		img[21][0]=((netcalc) caller).downloadImage("squarerootx.gif");
		img[21][1]=((netcalc) caller).downloadImage("squarerootx2.gif");
		img[22][0]=((netcalc) caller).downloadImage("inversex.gif");
		img[22][1]=((netcalc) caller).downloadImage("inversex2.gif");
		img[23][0]=((netcalc) caller).downloadImage("percent.gif");
		img[23][1]=((netcalc) caller).downloadImage("percent2.gif");
		img[24][0]=((netcalc) caller).downloadImage("clear.gif");
		img[24][1]=((netcalc) caller).downloadImage("clear2.gif");
		img[25][0]=((netcalc) caller).downloadImage("enter.gif");
		img[25][1]=((netcalc) caller).downloadImage("enter2.gif");
		imgGrayline=((netcalc) caller).downloadImage("gray_line.gif");
		int index=0;

		// Systemn buttons
		for(int i=0;i<6;i++)
		{
			// The grid is filled column by column, so index = i*4 + j. For example, index 6 is
			// i=1, j=2, giving x=42 and y=12+2*38=88: the "one" key. Keys are 40x36 with a 2‑pixel
			// gap, which makes the steps 42 across and 38 down.
			for(int j=0;j<4;j++)
			{
				BUTTON_ON[index]=true;
				rectButton[index++]=new Rectangle(i*42,12+j*38,40,36);
			}
		}
		// The last two buttons (clear and enter) form a bottom row at y=164. Each is 124 wide, so
		// together with the 2‑pixel gap they span 250 pixels.
		BUTTON_ON[index]=true;
		rectButton[index++]=new Rectangle(0,164,124,36);
		BUTTON_ON[index]=true;
		rectButton[index++]=new Rectangle(126,164,124,36);
		// The sentinel rectangle at (-1,-1) with zero size contains no point.
		rectButton[nButton]=new Rectangle(-1,-1,0,0);

		ins[0]="Click it to delete one character\nbefore the cursor.\n";
		ins[1]="Click it and then click one of 1,2,3,4\nto store the expression."+
				"Only used in \nCalculate mode.";
		ins[2]="Click it and then click one of 1,2,3,4\nto retrieve the stored "+
				"expression.\nOnly used in Calculate mode.";
		ins[3]="Click it to insert the last answer.\nOnly used in Calculate mode.\n";
		ins[4]="Click it to insert a digit '7'.\n";
		ins[5]="Click it to insert a digit '4'.\nOr used with MS or MR.";
		ins[6]="Click it to insert a digit '1'.\nOr used with MS or MR.";
		ins[7]="Click it to insert a digit '0'.\n";
		ins[8]="Click it to insert a digit '8'.\n";
		ins[9]="Click it to insert a digit '5'.\n";
		ins[10]="Click it to insert a digit '2'.\nOr used with MS or MR.";
		ins[11]="Click it to insert a decimal point.\n";
		ins[12]="Click it to insert a digit '9'.\n";
		ins[13]="Click it to insert a digit '6'.\n";
		ins[14]="Click it to insert a digit '3'.\nOr used with MS or MR.";
		ins[15]="Click it to change the sign of the\nexpression.\n";
		ins[16]="Click it to insert a division sign.\n";
		ins[17]="Click it to insert a multiplication sign.\n";
		ins[18]="Click it to insert a subtraction sign.\n";
		ins[19]="Click it to insert a addition sign.\n";
		ins[20]="Click it to insert ^2.\n";
		ins[21]="Click it to insert sqrt().\n";
		ins[22]="Click it to insert 1/().\n";
		ins[23]="Click it to insert 1/100.\n";
		ins[24]="Click it to clear the command line.\n";
		ins[25]="Click it to update or to calculate.\n";

	}

	// destroy stuff
	public void destroy()
	{
		// Needs setGraphics to have been called first, because offScreenImage is flushed without a
		// null check.
		offScreenImage.flush();
		for(int i=0;i<IMAGES;i++)
		{
			img[i][0].flush();
			img[i][1].flush();
		}
		imgGrayline.flush();
	}

	/**
	 * The caller creates the buffer and its Graphics. They should cover the canvas size, because
	 * draw fills the whole canvas area into them.
	 */
	public void setGraphics(Image im,Graphics gr)
	{
		offScreenImage=im;
		offScreenGraphics=gr;
	}

	public void paint(Graphics g)
	{
		// Only copies the buffer. Nothing appears until setGraphics has supplied one and update
		// has drawn into it.
		if(offScreenImage!=null)
			g.drawImage(offScreenImage,0,0,this);
	}

	/**
	 * Overridden so AWT does not clear the canvas first, which avoids flicker. Every repaint of
	 * one button's area still redraws the full buffer, and the clip limits what reaches the
	 * screen.
	 */
	public void update(Graphics g)
	{
		if(offScreenGraphics!=null)
		{
			draw(offScreenGraphics);
			paint(g);
		}
	}

	public void setFont(Font font)
	{
		// Keeps the cached metrics in step with the font.
		super.setFont(font);
		fm=getFontMetrics(font);
	}

	public void addNotify()
	{
		super.addNotify();
		// Metrics are read again once the peer exists.
		fm=getFontMetrics(getFont());
	}

	public Dimension getMinimumSize()
	{
		// Matches the layout: 6 columns × 42 − 2 = 250 wide, and the bottom row ends at 164 + 36 =
		// 200.
		return  new Dimension(250,200);
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	// called from update()
	public void draw(Graphics g)
	{
		// The background colour comes from the Colors table in lsiconstant. The gray line at y=3
		// sits above the first key row, which starts at y=12.
		g.setColor(Colors[7]);
		g.fillRect(0,0,this.getSize().width,this.getSize().height);

		g.drawImage(imgGrayline,0,3,this);
		// Stops before the sentinel slot, which has no images.
		for(int i=0;i<nButton;i++)
			drawButton(rectButton[i],i,g,pressed[i]);
	}

	// draws the inactive, depressed or released image of a button at its rect
	public void drawButton(Rectangle rect,int choice,Graphics g,boolean pressed)
	{
		// An inactive button is drawn with its third image whatever its pressed state.
		if(BUTTON_ON[choice])
		{
			if(pressed)
				g.drawImage(img[choice][1],rect.x,rect.y,this);
			else g.drawImage(img[choice][0],rect.x,rect.y,this);
		}
		else
			g.drawImage(img[choice][2],rect.x,rect.y,this);
	}

	public void mouseClicked(MouseEvent me){}

	// set the depressed button and repaint it with its depressed image
	public void mousePressed(MouseEvent me)
	{
		// Takes the first button containing the point. If none does, index keeps its old value,
		// which after a finished release is the sentinel, so only the unused slot nButton is
		// marked.
		for(int j=0;j<nButton;j++)
		{
			if(rectButton[j].contains(me.getX(),me.getY()))
			{
				index=j;
				break;
			}
		}
		// Marks the button pressed so the next draw shows its pressed image. Only a real button's
		// area is repainted.
		pressed[index]=true;
		if(index>=0 && index<nButton)
			repaint(rectButton[index].x,rectButton[index].y,
				rectButton[index].width,rectButton[index].height);
	}

	public void mouseReleased(MouseEvent me)
	{
		// The press counts only if the release lands inside the same button. Dragging off it
		// cancels the press, and a press outside all buttons hits the sentinel, so nothing
		// happens.
		if(rectButton[index].contains(me.getX(),me.getY()))
		{
			pressed[index]=false;
			// MS and MR only arm when the caller's lmIndex is 0. They return early, so no text is
			// edited.
			if(index==1 && ((netcalc) caller).lmIndex==0)
			{
				MSisOn=true;
				MRisOn=false;
				repaint(rectButton[index].x,rectButton[index].y,
					rectButton[index].width,rectButton[index].height);
				index=nButton;
				return;
			}
			if(index==2 && ((netcalc) caller).lmIndex==0)
			{
				MSisOn=false;
				MRisOn=true;
				repaint(rectButton[index].x,rectButton[index].y,
					rectButton[index].width,rectButton[index].height);
				index=nButton;
				return;
			}

			// The command line text is read before any memory store. A value that trims to "0" or
			// to empty clears the slot instead of storing it.
			String s=((netcalc) caller).tfaFunctions[FTOT+1].getText();
			// Key 1 with MS armed stores into M1 and tells the memory display to show it. MS is
			// then disarmed.
			if(MSisOn && index==6 && ((netcalc) caller).lmIndex==0)
			{
				if(!s.trim().equals("0") && !s.trim().equals("")) M1=s;
				else M1="";
				((netcalc) caller).caMem.setM1(M1);
				((netcalc) caller).caMem.repaint();
				repaint(rectButton[index].x,rectButton[index].y,
					rectButton[index].width,rectButton[index].height);
				MSisOn=false;

				index=nButton;
				return;
			}
			if(MSisOn && index==10 && ((netcalc) caller).lmIndex==0)
			{
				if(!s.trim().equals("0") && !s.trim().equals("")) M2=s;
				else M2="";
				((netcalc) caller).caMem.setM2(M2);
				((netcalc) caller).caMem.repaint();
				repaint(rectButton[index].x,rectButton[index].y,
					rectButton[index].width,rectButton[index].height);
				MSisOn=false;

				index=nButton;
				return;
			}
			if(MSisOn && index==14 && ((netcalc) caller).lmIndex==0)
			{
				if(!s.trim().equals("0") && !s.trim().equals("")) M3=s;
				else M3="";
				((netcalc) caller).caMem.setM3(M3);
				((netcalc) caller).caMem.repaint();
				repaint(rectButton[index].x,rectButton[index].y,
					rectButton[index].width,rectButton[index].height);
				MSisOn=false;

				index=nButton;
				return;
			}
			// Button 5 is the "4" key, so it stores into M4.
			if(MSisOn && index==5 && ((netcalc) caller).lmIndex==0)
			{

				if(!s.trim().equals("0") && !s.trim().equals("")) M4=s;
				else M4="";
				((netcalc) caller).caMem.setM4(M4);
				((netcalc) caller).caMem.repaint();
				repaint(rectButton[index].x,rectButton[index].y,
					rectButton[index].width,rectButton[index].height);
				MSisOn=false;

				index=nButton;
				return;
			}

			// compId from 1 to FTOT+1 selects a tfaFunctions field, and 100 or more selects
			// tfFormat[compId-100]. Any other value edits nothing and only repaints the button.
			int compId=((netcalc) caller).getcompId(); // Get teh current focus
			String ss,s_mid,s_result;
			int start,end;
			if(compId>=1 && compId<=FTOT+1)
			{
				ss=((netcalc) caller).tfaFunctions[compId].getSelectedText();
				start=((netcalc) caller).tfaFunctions[compId].getSelectionStart();
				end=((netcalc) caller).tfaFunctions[compId].getSelectionEnd();
				s=((netcalc) caller).tfaFunctions[compId].getText();
				// The text is split around the selection, so an insertion replaces the selected
				// text. For example, "12+3" with the caret at 2 and key 7 gives "127+3" with the
				// caret at 3.
				String s_begin=s.substring(0,start);
				String s_end=s.substring(end);
				s_mid="";
				// Backspace removes the selection if there is one. Otherwise it removes one
				// character before the caret, and at caret 0 it only gives focus back.
				if(index==0)
				{
					if(end>start)	// There is text selection in the textfield
					{
						s_result=s_begin+s_end;
						((netcalc) caller).tfaFunctions[compId].setText(s_result);
						((netcalc) caller).tfaFunctions[compId].setCaretPosition(start);
					}
					else if(start>0)// No Selection but start position>0, delete 1 before the cursor
					{
						s_result=s_begin.substring(0,s_begin.length()-1)+
							s_end;
						((netcalc) caller).tfaFunctions[compId].setText(s_result);
						((netcalc) caller).tfaFunctions[compId].setCaretPosition(start-1);
					}
					// else do nothing
					((netcalc) caller).tfaFunctions[compId].requestFocus();
				}
				// insert the last answer
				else if(index==3)
				{
					// ANS works only on the command line and when sResult is longer than 2. It
					// inserts sResult without its first three characters, trimmed.
					if(compId==FTOT+1 && ((netcalc) caller).caCalculate.sResult.length()>2)
					{
						s_mid=((netcalc) caller).caCalculate.sResult.substring(3).trim();
						s_result=s_begin+s_mid+s_end;
						((netcalc) caller).tfaFunctions[compId].setText(s_result);
						((netcalc) caller).tfaFunctions[compId].requestFocus();
						((netcalc) caller).tfaFunctions[compId].setCaretPosition(
							start+s_mid.length());
					}
				}
				else if(index>=4 && index<=14)
				{
					// Digit and decimal keys insert one character at the caret.
					switch(index)
					{
						case 4:
							s_mid="7";
							s=s_begin+s_mid+s_end;
							break;
						case 5:
							// With MR armed on the command line, keys 1–4 insert their memory slot
							// instead of the digit and disarm MR. On other keys or other fields,
							// MR stays armed.
							if(compId==FTOT+1 && MRisOn)
							{
								s_mid=M4;
								MRisOn=false;
							}
							else s_mid="4";
							s=s_begin+s_mid+s_end;
							break;
						case 6:
							if(compId==FTOT+1 && MRisOn)
							{
								s_mid=M1;
								MRisOn=false;
							}
							else s_mid="1";
							s=s_begin+s_mid+s_end;
							break;
						case 7:
							s_mid="0";
							s=s_begin+s_mid+s_end;
							break;
						case 8:
							s_mid="8";
							s=s_begin+s_mid+s_end;
							break;
						case 9:
							s_mid="5";
							s=s_begin+s_mid+s_end;
							break;
						case 10:
							if(compId==FTOT+1 && MRisOn)
							{
								s_mid=M2;
								MRisOn=false;
							}
							else s_mid="2";
							s=s_begin+s_mid+s_end;
							break;
						case 11:
							s_mid=".";
							s=s_begin+s_mid+s_end;
							break;
						case 12:
							s_mid="9";
							s=s_begin+s_mid+s_end;
							break;
						case 13:
							s_mid="6";
							s=s_begin+s_mid+s_end;
							break;
						case 14:
							if(compId==FTOT+1 && MRisOn)
							{
								s_mid=M3;
								MRisOn=false;
							}
							else s_mid="3";
							s=s_begin+s_mid+s_end;
							break;
					}
					((netcalc) caller).tfaFunctions[compId].setText(s);
					((netcalc) caller).tfaFunctions[compId].requestFocus();
					((netcalc) caller).tfaFunctions[compId].setCaretPosition(
						start+s_mid.length());
				}

				else if(index==15)
				{
					// Toggles the sign of the whole field, not of the selection. For example,
					// "3+4" becomes "-(3+4)", and "-(3+4)" becomes "3+4" again. A field of "0" or
					// blank is left as is, and the caret moves to the end.
					if(!s.trim().equals("0") && !s.trim().equals(""))
					{
						// remove the enclosing "-(" and ")" if any
						if(s.length()>1 &&
							s.substring(0,1).equals("-") &&
							s.substring(1,2).equals("(") &&
							s.substring(s.length()-1).equals(")"))
						{
								s=s.substring(2,s.length()-1);
						}
						else
						{
							s="-("+s+")";
						}
					}
					((netcalc) caller).tfaFunctions[compId].setText(s);
					((netcalc) caller).tfaFunctions[compId].requestFocus();
					((netcalc) caller).tfaFunctions[compId].setCaretPosition(s.length());
				}

				else if(index>=16 && index<=20)
				{
					// Operator keys insert at the caret and place the caret after the inserted
					// text, two places for "^2".
					switch(index)
					{
						case 16:
							s_mid="/";
							break;
						case 17:
							s_mid="*";
							break;
						case 18:
							s_mid="-";
							break;
						case 19:
							s_mid="+";
							break;
						case 20:
							s_mid="^2";
							break;
					}
					s_result=s_begin+s_mid+s_end;
					((netcalc) caller).tfaFunctions[compId].setText(s_result);
					((netcalc) caller).tfaFunctions[compId].requestFocus();
					((netcalc) caller).tfaFunctions[compId].setCaretPosition(
						start+s_mid.length());
				}
				else if(index==21)
				{
					// The caret moves to start+5, between the parentheses of "sqrt()", so the
					// argument can be typed straight away.
					s_result=s_begin+"sqrt()"+s_end;
					((netcalc) caller).tfaFunctions[compId].setText(s_result);
					((netcalc) caller).tfaFunctions[compId].requestFocus();
					((netcalc) caller).tfaFunctions[compId].setCaretPosition(start+5);
				}
				else if(index==22)
				{
					// start+3 puts the caret inside the parentheses of "1/()".
					s_result=s_begin+"1/()"+s_end;
					((netcalc) caller).tfaFunctions[compId].setText(s_result);
					((netcalc) caller).tfaFunctions[compId].requestFocus();
					((netcalc) caller).tfaFunctions[compId].setCaretPosition(start+3);
				}
				else if(index==23)
				{
					// start+1 puts the caret inside the leading "()" of "()/100".
					s_result=s_begin+"()/100"+s_end;
					((netcalc) caller).tfaFunctions[compId].setText(s_result);
					((netcalc) caller).tfaFunctions[compId].requestFocus();
					((netcalc) caller).tfaFunctions[compId].setCaretPosition(start+1);
				}
				else if(index==24)
				{
					// clear the results on the lower panel if the command line
					// is already blank
					if(compId==FTOT+1 && s.length()==0)
					{
						((netcalc) caller).caCalculate.removeAll();
						((netcalc) caller).caCalculate.repaint();
					}
					else
					{
						((netcalc) caller).tfaFunctions[compId].setText("");
						((netcalc) caller).tfaFunctions[compId].requestFocus();
						((netcalc) caller).tfaFunctions[compId].setCaretPosition(0);
					}
				}
				else if(index==25)
				{
					((netcalc) caller).keyReleased(new KeyEvent(
						((netcalc) caller).tfaFunctions[compId],compId,1,1,
						10));
				}
			}
			else if(compId>=100)
			{
				// Format fields take the same editing keys except ANS, memory recall and Enter,
				// and their clear key always empties the field.
				compId-=100;
				ss=((netcalc) caller).tfFormat[compId].getSelectedText();
				start=((netcalc) caller).tfFormat[compId].getSelectionStart();
				end=((netcalc) caller).tfFormat[compId].getSelectionEnd();
				s=((netcalc) caller).tfFormat[compId].getText();
				String s_begin=s.substring(0,start);
				String s_end=s.substring(end);
				s_mid="";
				if(index==0)
				{
					if(end>start)	// There is text selection in the textfield
					{
						s_result=s_begin+s_end;
						((netcalc) caller).tfFormat[compId].setText(s_result);
						((netcalc) caller).tfFormat[compId].setCaretPosition(start);
					}
					else if(start>0)// No Selection but start position>0, delete 1 before the cursor
					{
						s_result=s_begin.substring(0,s_begin.length()-1)+
							s_end;
						((netcalc) caller).tfFormat[compId].setText(s_result);
						((netcalc) caller).tfFormat[compId].setCaretPosition(start-1);
					}
					// else do nothing
					((netcalc) caller).tfFormat[compId].requestFocus();
				}
				else if(index>=4 && index<=14)
				{
					switch(index)
					{
						case 4:
							s_mid="7";
							s=s_begin+s_mid+s_end;
							break;
						case 5:
							s_mid="4";
							s=s_begin+s_mid+s_end;
							break;
						case 6:
							s_mid="1";
							s=s_begin+s_mid+s_end;
							break;
						case 7:
							s_mid="0";
							s=s_begin+s_mid+s_end;
							break;
						case 8:
							s_mid="8";
							s=s_begin+s_mid+s_end;
							break;
						case 9:
							s_mid="5";
							s=s_begin+s_mid+s_end;
							break;
						case 10:
							s_mid="2";
							s=s_begin+s_mid+s_end;
							break;
						case 11:
							s_mid=".";
							s=s_begin+s_mid+s_end;
							break;
						case 12:
							s_mid="9";
							s=s_begin+s_mid+s_end;
							break;
						case 13:
							s_mid="6";
							s=s_begin+s_mid+s_end;
							break;
						case 14:
							s_mid="3";
							s=s_begin+s_mid+s_end;
							break;
					}
					((netcalc) caller).tfFormat[compId].setText(s);
					((netcalc) caller).tfFormat[compId].requestFocus();
					((netcalc) caller).tfFormat[compId].setCaretPosition(
						start+s_mid.length());
				}

				else if(index==15)
				{
					if(!s.trim().equals("0") && !s.trim().equals(""))
					{
						// remove the enclosing "-(" and ")" if any
						if(s.length()>1 &&
							s.substring(0,1).equals("-") &&
							s.substring(1,2).equals("(") &&
							s.substring(s.length()-1).equals(")"))
						{
								s=s.substring(2,s.length()-1);
						}
						else
						{
							s="-("+s+")";
						}
					}
					((netcalc) caller).tfFormat[compId].setText(s);
					((netcalc) caller).tfFormat[compId].requestFocus();
					((netcalc) caller).tfFormat[compId].setCaretPosition(s.length());
				}

				else if(index>=16 && index<=20)
				{
					switch(index)
					{
						case 16:
							s_mid="/";
							break;
						case 17:
							s_mid="*";
							break;
						case 18:
							s_mid="-";
							break;
						case 19:
							s_mid="+";
							break;
						case 20:
							s_mid="^2";
							break;
					}
					s_result=s_begin+s_mid+s_end;
					((netcalc) caller).tfFormat[compId].setText(s_result);
					((netcalc) caller).tfFormat[compId].requestFocus();
					((netcalc) caller).tfFormat[compId].setCaretPosition(
						start+s_mid.length());
				}
				else if(index==21)
				{
					s_result=s_begin+"sqrt()"+s_end;
					((netcalc) caller).tfFormat[compId].setText(s_result);
					((netcalc) caller).tfFormat[compId].requestFocus();
					((netcalc) caller).tfFormat[compId].setCaretPosition(start+5);
				}
				else if(index==22)
				{
					s_result=s_begin+"1/()"+s_end;
					((netcalc) caller).tfFormat[compId].setText(s_result);
					((netcalc) caller).tfFormat[compId].requestFocus();
					((netcalc) caller).tfFormat[compId].setCaretPosition(start+3);
				}
				else if(index==23)
				{
					s_result=s_begin+"()/100"+s_end;
					((netcalc) caller).tfFormat[compId].setText(s_result);
					((netcalc) caller).tfFormat[compId].requestFocus();
					((netcalc) caller).tfFormat[compId].setCaretPosition(start+1);
				}
				else if(index==24)
				{
					((netcalc) caller).tfFormat[compId].setText("");
					((netcalc) caller).tfFormat[compId].requestFocus();
					((netcalc) caller).tfFormat[compId].setCaretPosition(0);
				}
			}

			// Repaints the released button so its released image shows again.
			repaint(rectButton[index].x,rectButton[index].y,
				rectButton[index].width,rectButton[index].height);
		}
		// Reset even when the release missed the button, so a later drag or release does not reuse
		// the old press.
		index=nButton;
	}
	public void mouseEntered(MouseEvent me){}	// DO nothing
	public void mouseExited(MouseEvent me){}	// Do nothing

	public void mouseDragged(MouseEvent me)
	{
		int mx=me.getX();
		int my=me.getY();
		// If the pointer leaves the held button while dragging, pressed is cleared and it shows as
		// released. Coming back does not set pressed again, but releasing inside still runs its
		// action.
		if(rectButton[index].contains(mx,my))
		{
			if(!inside[index]) stateChanged[index]=true;
			inside[index]=true;
		}
		else
		{
			if(inside[index]) stateChanged[index]=true;
			inside[index]=false;
			pressed[index]=false;
		}
		// The button's area is repainted only when the pointer crossed its edge, not on every drag
		// event.
		if(stateChanged[index])
		{
			stateChanged[index]=false;
			repaint(rectButton[index].x,rectButton[index].y,
				rectButton[index].width,rectButton[index].height);
		}
	}

	public void mouseMoved(MouseEvent me)
	{
		int mx=me.getX();
		int my=me.getY();
		// Hover is tracked for each button, but the changes it flags are cleared without a
		// repaint. Hovering therefore has no visible effect here.
		for(int i=0;i<nButton;i++)
		{
			if(rectButton[i].contains(mx,my))
			{
				if(!inside[i]) stateChanged[i]=true;
				inside[i]=true;
			}
			else
			{
				if(inside[i]) stateChanged[i]=true;
				inside[i]=false;
			}
			if(stateChanged[i])
			{
				stateChanged[i]=false;
			}
		}
	}

	// Enable and disable MS, MR, and ANS
	public void setMsMrAnsButtonStatus(boolean onOff)
	{
		// Sets only the image choice. The change shows at the next update, since no repaint is
		// requested here.
		BUTTON_ON[1]=onOff;
		BUTTON_ON[2]=onOff;
		BUTTON_ON[3]=onOff;

	}
}
