/*
 * Holds the shared colors and fonts; graph and insidepanel implement the interface to use them by
 * bare name. Being interface fields, all are implicitly public, static and final, even where final
 * is not written.
 */
import java.awt.Color;
import java.awt.Font;

/**
   Constants: All the Colors and Fonts used :
**/
public interface lsiconstant {

    /**
     * Looked up by index: graph draws history entries with index 1 and the entry at the arrow
     * position with index 2.
     */
    static final Color[] Colors = {
        Color.lightGray,
        Color.black,            //1 Foreground Color for History Panel
        Color.blue,             //2 Color for current point
        Color.pink,
	     Color.magenta,
        Color.black,
        Color.white,
        Color.orange,
        Color.cyan,
        new Color(144,144,144),
        new Color(204,204,155),
        Color.orange,
        Color.yellow,
        Color.orange,
        Color.black,
        Color.white,
        Color.orange,
        Color.black,
        Color.white,
        Color.orange,
};

static Color
  color20 = new Color(224,224,224),
  color21 = new Color(192,192,192),
  color22 = new Color(128,128,128),
  color23 = new Color(41,73,159),
  color24 = new Color(255,241,0), // yellowish color
  color25 = Color.black,          // black
  color26 = Color.blue;           // blue

/**
 * The markup drawing in graph uses sf for superscript, sb for subscript, and fi, fb and fbi for
 * the italic, bold and bold-italic markers.
 */
static Font
  fb = new Font("Helvetica", Font.BOLD, 12),
  f = new Font("Helvetica", Font.PLAIN, 12),
  fi = new Font("Helvetica", Font.ITALIC, 12),
  fbi = new Font("Helvetica", Font.BOLD + Font.ITALIC, 11),
  f10 = new Font("Helvetica", Font.PLAIN, 10),
  f10b = new Font("Helvetica", Font.BOLD, 10),
  f11b = new Font("Helvetica", Font.BOLD, 11),
  fi10 = new Font("Helvetica", Font.ITALIC, 10),
  fi9= new Font("Helvetica", Font.ITALIC, 9),
  fi7= new Font("Helvetica", Font.ITALIC, 7),
  f8 = new Font("Helvetica", Font.PLAIN, 8),
  sf=new Font("Helvetica",Font.PLAIN, 9),
  sb=new Font("Helvetica",Font.PLAIN, 9),
  f14 = new Font("Helvetica", Font.PLAIN, 14); 

}//public interface end
