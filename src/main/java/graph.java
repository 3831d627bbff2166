import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 *  The canvas used to display the history fields
 */
public class graph extends Canvas implements lsiconstant {


    /**
     * Must be a netcalc instance. Every use casts it, so any other gc_call fails with
     * ClassCastException.
     */
    private gc_call caller;

    /**
     * Used to right-align results in paint. drawCustomString also reassigns it, leaving the
     * metrics of the last font it drew with.
     */
    FontMetrics fm;

    int FTOT;

    static final int width = 232, height = 232;

    /**
     *  We store the last historyNum calculations.
     */

    int historyNum = 8;
    /**
     * Index 0 holds the newest entry; older entries move toward index historyNum - 1.
     */
    String[] txtArr = new  String[historyNum];
    String[] resArr = new  String[historyNum]; // will store results
    /**
     * Number of filled slots, from 0 to historyNum.
     */
    int nres; // counter of calculations
    boolean showAll;

    String text = ""; //////////// functional string
    double result; ///////////////// expression result
    String sResult = ""; ///////////////// string with result

    /**
     * Index of the highlighted entry, read again from caArrow on every paint.
     */
    int EP ;
    boolean sciMode = false;

    /**
     * Constructor of the class. We need to tie the Canvas to a caller;
     * we also want access to FTOT.
     * @param _caller The caller of the graph canvas
     */
    public graph(gc_call _caller, boolean _showAll) {
        caller = _caller ;
	// FTOT is read only here; store() later takes the input from tfaFunctions[FTOT+1].
	FTOT = ((netcalc) caller).FTOT;
	showAll = _showAll ;
    }

    public  void setShowMode(boolean _showAll) {
         showAll = _showAll;
    }

    public void setSciMode(boolean mode) {
        sciMode = mode;
    }

    // This keeps LayoutManager happy

    public Dimension getMinimumSize() {
         return new Dimension(width,height) ;
    }

    // This keeps their LayoutManager happy
    public Dimension getPreferredSize() {
	return getMinimumSize() ;
    }

    public void setFont(Font f) {
      super.setFont(f);
      fm = getFontMetrics(f);
    }

    public void addNotify(){
     super.addNotify();
     // Sets fm once the component is displayable, so paint has metrics even if setFont was never
     // called.
     fm = getFontMetrics(getFont());
    }

    public void update(Graphics g) {
        // Skips the default background clear; paint fills the whole area itself, which avoids
        // flicker.
        paint(g);
    }

    /**
     * Copies the caller's current result and input into the history as the newest entry, then
     * moves the highlight to it.
     */
    public void store() {
    result = ((netcalc) caller). result;
    text = ((netcalc) caller).tfaFunctions[FTOT+1].getText();

    // Comparing against the text "NaN" matches exactly the NaN values, which are shown as
    // "undefined".
    if(! ( String.valueOf(result).equals("NaN") ) ) {
        if(sciMode)
            sResult = " = " + gc_util.calcsciformat(result).trim() ;
        else
            sResult = " = " + gc_util.calcformat(result).trim();
        // shorten the result string: infinities, trailing zeros and point
        if(sResult.indexOf("-Inf") != -1)
            sResult=" = -Inf";
        else if(sResult.indexOf("+Inf") != -1)
            sResult=" = +Inf";
       else if(sResult.indexOf("E") == -1 ) {
          // Only plain decimals are trimmed, never exponent forms, because a trailing zero there
          // belongs to the exponent. For example, " = 2.500" becomes " = 2.5" and " = 3.000"
          // becomes " = 3".
          while(sResult.endsWith("0")) {
             sResult = sResult.substring(0,sResult.length() - 1);
          }
          if (sResult.endsWith("."))
             sResult = sResult.substring(0, sResult.length() - 1);
          }
       }// else result is not a number
       else 
	  sResult = " = undefined";
		

        // Blank or "0" input stores nothing. It also clears text and sResult, so the single-entry
        // view shows nothing.
        if(text.trim().equals("" ) || text.trim().equals("0") ) {
            text ="";
	    sResult ="";
            return ; // do not store anything
        }

        // When the history is full, the count is lowered so the shift below overwrites the oldest
        // entry instead of writing past the arrays.
        if (nres == historyNum)
                nres--;

        // The shift runs from the back so each slot is copied before it is overwritten. With nres
        // = 3, slots 2, 1 and 0 move to 3, 2 and 1.
        for(int i = nres - 1; i >= 0 ; i--) {
            txtArr[i+1] = txtArr[i];
            resArr[i+1] = resArr[i];
        }

        txtArr[0] = text;
        resArr[0] = sResult;

        nres++;

        ((netcalc) caller).caArrow.setEP(0);
    }

    /**
     * Removes the newest entry (index 0) by shifting the rest down and clearing the freed slot.
     * Does nothing on an empty history.
     */
    public void removeLast() {
        if(nres > 0) {
            int i = 0;
            // The historyNum - 1 bound keeps i + 1 inside the arrays when the history is full.
            while(i < nres && i < historyNum - 1) {
                txtArr[i] = txtArr[i+1];
                resArr[i] = resArr[i+1];
                i++;
            }
            txtArr[i] = "";
            resArr[i] = "";

            nres--;
            ((netcalc) caller).caArrow.setEP(0);
        }
    }


    /**
     * Clears only the filled slots and moves the highlight back to 0.
     */
    public void removeAll() {
        if(nres > 0) {
            for(int i = 0; i < nres;i++) {
                txtArr[i] = "";
                resArr[i] = "";
            }
            nres=0;
            ((netcalc) caller).caArrow.setEP(0);
        }
    }

    /**
     * Paint the graph
     * @param g The graphics object
    */
    public void paint(Graphics g) {
	int i, lx, ly, lDelta = 5;

        g.setColor(Color.white);
        g.fillRect(0, 0, getSize().width, getSize().height);

        lx = 5; ly = 17;

        EP = ((netcalc) caller).caArrow.getEP();

        g.setColor(Color.black);

        if(showAll) {
            // Draws the oldest entry at the top, so the newest (index 0) comes last, at the
            // bottom. Each entry takes 27 px: its text at ly, its result 12 px lower, a rule 2 px
            // below that, then 15 px to the next entry. With 8 entries the last result sits at 17
            // + 7*27 + 12 = 218, inside the 232 px height.
            for(i = nres-1; i >= 0; i--) {
                // mark current position with special color
                if(i == EP)
                    g.setColor(Colors[ 2 ]); // current position color
                else
                    g.setColor(Colors[ 1 ]); // history foreground color


                g.drawString(txtArr[i],lx,ly);
		ly += 12;
                // Right-aligned to x = 227, where the separator line ends.
                g.drawString(resArr[i], 227 - fm.stringWidth(resArr[i]), ly);	
                // draw straight line
                g.drawLine(5,ly + 2,227,ly + 2);
		lDelta = 15;
		ly += lDelta;
            }// end for history calculations
        }// end if show all
        else {
            // Shows the last stored input, or nothing after blank or "0" input.
            g.drawString(text,lx,ly);
            ly += 15 ;
            g.drawString(sResult, 227 - fm.stringWidth(sResult), ly);
        }// end else show recent

    }


public int getNres() { return nres;}

/**
 * Draws an infinity sign as two 6x4 ovals side by side, raised about 2/5 of the font height above
 * y. Returns x advanced by 12.
 */
public int drawInf(int x,int y,Graphics g) {
g.drawOval(x,y-fm.getHeight()*2/5,6,4);
x=x+6;
g.drawOval(x,y-fm.getHeight()*2/5,6,4);
x=x+6;
return x;
}

/**
  Make the superscript+subscript handling easier:
**/
public int drawCustomString(String str,int x,int y,Color c,Graphics g) {
        // Uses the graphics object's current font as the base font.
        return drawCustomString(str,x,y,g.getFont(),c,g);
}


public int drawCustomString(String str,int x,int y,Font psf,Graphics g) {
	// Keeps the current color.
	return drawCustomString(str,x,y,psf,g.getColor(),g);
}


/**
   Markers applied to the next character, or to a {...} group:
   superscript            ^
   subscript              _
   Font fi(Italic)        ~
   Font fb(Bold)          #
   bold italic            @
**/


 public  int drawCustomString(String str,int left,int bottom,Font psf,Color c,Graphics g){

 // Draws str from (left, bottom) and returns the x after the last character, so calls can be
 // chained. A marker styles only the next character, or a whole {...} group, which needs its
 // closing }. The rest of that token is drawn in psf. For example, "x^2y" draws x, a raised 2,
 // then y, and "e^{ix}+1" raises "ix".
 g.setColor(c);

 // Markers come back as tokens of their own, so text tokens and marker tokens alternate.
 StringTokenizer tk = new StringTokenizer(str,"^_~#@",true);

 String s0 = null; // string to be written with the marker's style
 String s1 = null; // rest of the token, written with the normal font

 // Holds the last marker seen. " " means none yet, so leading text is plain. When several markers
 // follow one another, only the last one counts.
 String token = " ";
 String token0 = null; // first token

   try{
      while(tk.hasMoreTokens()) {
        token0 = tk.nextToken();
        if(token0.charAt(0) == '^' ) {
                        token = token0;
                        continue;
        }
                if(token0.charAt(0) == '_' ) {
                        token = token0;
                        continue;
                }
                if(token0.charAt(0) == '~' ) {
                        token = token0;
                        continue;
                }
                if(token0.charAt(0) == '#' ) {
                        token = token0;
                        continue;
                }
                if(token0.charAt(0) == '@' ) {
                        token = token0;
                        continue;
                }


             if(token.charAt(token.length() - 1) == '^' ) { // if preceded with ^
             if(token0.charAt(0) == '{' ) { int m = token0.indexOf('}'); // check until } only
                 s0 = token0.substring(1,m);// s0 is string to be superscript
                 s1 = token0.substring(m+1);
             }
             else {
                 s0 = token0.substring(0,1);
                 s1 = token0.substring(1); // make superscript for single character
             }

             if(s0!=null) { g.setFont(sf); fm = getFontMetrics(sf);
                            // Raised by a third of sf's height, with a 1 px gap before it.
                            g.drawString(s0,left+1,bottom-fm.getHeight()/3);
                            left = left +1 + fm.stringWidth(s0); }
             if(s1!=null){ g.setFont(psf);
                           fm = getFontMetrics(psf);
                           g.drawString(s1,left,bottom);// draw normal text
                           left = left + fm.stringWidth(s1); }

               continue;

                }//end if

                 if(token.charAt(token.length() - 1) == '_' ) { // if preceded with _
                 if(token0.charAt(0) == '{' ) { int m = token0.indexOf('}'); // check until } only
                     s0 = token0.substring(1,m);// s0 is string to be subscript
                     s1 = token0.substring(m+1);
                 }
                 else {
                 s0 = token0.substring(0,1);
                 s1 = token0.substring(1); // make subscript for single character
                 }

                 if(s0!=null) { g.setFont(sb);
                 fm = getFontMetrics(sb);
                 // Lowered by a quarter of sb's height, with a 1 px gap before it.
                 g.drawString(s0,left+1,bottom+fm.getHeight()/4);
                 left = left +1 + fm.stringWidth(s0); }
                 if(s1!=null){ g.setFont(psf);
                 fm = getFontMetrics(psf);
                 g.drawString(s1,left,bottom);// draw normal text
                 left = left + fm.stringWidth(s1); }

                        continue;

                }//end if

                if(token.charAt(token.length() - 1) == '~') {
                if(token0.charAt(0) == '{' ) { int m = token0.indexOf('}'); // check until } only
                     s0 = token0.substring(1,m);// s0 is string to be italic
                     s1 = token0.substring(m+1);
             }
                 else {
                s0 = token0.substring(0,1);
                s1 = token0.substring(1); // make italic for single character
                 }

                 if(s0!=null) { g.setFont(fi); fm = getFontMetrics(fi);
                            // Italic, bold and bold italic stay on the baseline with no gap.
                            g.drawString(s0,left,bottom);
                                left = left + fm.stringWidth(s0); }
                 if(s1!=null) { g.setFont(psf);
                            fm = getFontMetrics(psf);
                                g.drawString(s1,left,bottom);
                                left = left + fm.stringWidth(s1); }

               continue;

               }


                if(token.charAt(token.length() - 1) == '#') {
                if(token0.charAt(0) == '{' ) { int m = token0.indexOf('}'); // check until } only
                     s0 = token0.substring(1,m);// s0 is string to be bold
                     s1 = token0.substring(m+1);
             }
                 else {
                s0 = token0.substring(0,1);
                s1 = token0.substring(1); // make bold for single character
                }


                 if(s0!=null) { g.setFont(fb); fm = getFontMetrics(fb);
                            g.drawString(s0,left,bottom);
                                left = left + fm.stringWidth(s0); }
                 if(s1!=null) { g.setFont(psf);
                            fm = getFontMetrics(psf);
                                g.drawString(s1,left,bottom);
                                left = left + fm.stringWidth(s1); }

               continue;

               }

                if(token.charAt(token.length() - 1) == '@') {
                if(token0.charAt(0) == '{' ) { int m = token0.indexOf('}'); // check until } only
                     s0 = token0.substring(1,m);// s0 is string to be bold italic
                     s1 = token0.substring(m+1);
             }
                 else {
                s0 = token0.substring(0,1);
                s1 = token0.substring(1); // make bold italic for single character
                }


                 if(s0!=null) { g.setFont(fbi); fm = getFontMetrics(fbi);
                            g.drawString(s0,left,bottom);
                                left = left + fm.stringWidth(s0); }
                 if(s1!=null) { g.setFont(psf);
                            fm = getFontMetrics(psf);
                                g.drawString(s1,left,bottom);
                                left = left + fm.stringWidth(s1); }

               continue;

               }

                // Text with no marker before it is drawn in psf.
                g.setFont(psf); fm = getFontMetrics(psf);
                g.drawString(token0,left,bottom);
                left = left + fm.stringWidth(token0);

          } // end of while token

  }// end of try

 catch(NoSuchElementException  e){
  e.printStackTrace();
  }

 return left;

}


}
