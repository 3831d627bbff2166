/*
 * Builds a graphing calculator applet from three panels: a display card stack (calculation log,
 * graph, table) with memory strip, command line and button canvas; a scientific keypad canvas; and
 * a graph pane with function rows and a card stack of settings popups. Each function row and the
 * command line are registered with gc_eng as formulas. doLeftCommand joins the checked rows into
 * one expression, evaluates it and hands the points to gc_plot or the table. Handlers find their
 * source through a registry of component hash codes and string ids. The old* snapshots let Cancel
 * and rejected Ok restore the last accepted settings text.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The applet is its own listener for every control, so one instance receives all events; of the
 * callbacks, only keyReleased, focusGained, actionPerformed and itemStateChanged act.
 */
public class netcalc extends Applet implements MouseListener,MouseMotionListener,
    KeyListener,FocusListener,ActionListener,ItemListener,gc_call,lsiconstant {
  /**
   * Off-screen buffers made by createOffScreenGraphics: the first pair goes to myCanvas, the sci
   * pair to sciCanvas.
   */
  public Graphics offScreenGraphics;
  public Graphics sciOffScreenGraphics;
  Image offScreenImage;
  Image sciOffScreenImage;
  static String title; // header title
  gc_eng engine;
  
  int calcMode=2;
 
  /*---------element pane ------*/
    
  Panel    pElem;
  
  Panel    pMiddle;
  Panel         pTop;
  Panel         pCenter;
  
  /*---------scientific pane-----*/  

  Panel    pScien;
  
  /*---------graph pane-----*/                         
  
  Panel    pGraph; 
  Panel         pLeft;  
  Panel              pLeft_Middle;
  Panel                   pUpLeft;
  Panel                   pUpRight;
  Panel                pLeft_Bottom;
  /*---------LeftCards----------------------*/          
  
  graph caCalculate;
  /**
   * Receives the computed points, the active row layout, the plot window, the scale, the trace
   * index and the format flags.
   */
  gc_plot plot;
  /**
   * Filled by makeTable with comma-separated rows, one per x value.
   */
  TextArea taTable;
  ScrollPane sPane;
  Panel pRectangular;
  Panel pPolar;
  Panel pParametric;
  Panel pSequence;
  	
/*-----------------------------------------*/
   
     canmemory           caMem;
     canarrows           caArrow;
     buttoncanvas        myCanvas;
     sciencanvas         sciCanvas;
     canwindow           canWindow;
     canlegend           canLegend;
     cangrayline         canGrayline;
     canformat           canFormat;
/*-----------------------------*/
     Panel popUp; 
     Panel pEmpty;
     Panel pFormat; 
     Panel pScale; 
     Panel pStep; 
     Panel pZoom;
     Panel pTrace; 
     Panel pClearC;
     Panel pClearG;    
    
/*-----------------------------------------------*/

   Panel pScaleSub1;
   Panel pScaleSub2;

/*-----------popUp cards----------------------*/          
   
    Choice             chTrace;
    Checkbox cbAxes; //for format
    Checkbox cbGrid;
    Checkbox cbCoord;
    Checkbox cbCursor;

    customlabel         lXmin; // for scale
    customlabel             lXmax;
    customlabel             lYmin;
    customlabel             lYmax;
    customlabel             lXscale;
    customlabel             lYscale;

    TextField             tfXmin;                  
    TextField             tfXmax;
    TextField             tfXscale;
    TextField             tfYmin;
    TextField             tfYmax;
    TextField             tfYscale;

    Checkbox            autoScale;
    Label                   lXstep;  // for step

    TextField                 tfa;
    TextField                 tfb;
    TextField                 tfXstep;
    TextField             tfTrace;

    /**
     * Settings fields are stored in slots 0 to 9 by init; the remaining slots stay null.
     */
    TextField[] tfFormat=new TextField[20]; //for check

Button bZoom_in,bZoom_out,bStandard; //for zoom
Button bClearCom,bClearLast,bClearAll,bClearCur,bClearAllF;
Button bOk,bCancel;


 /**
  * Index of the display card and of the calculation mode (0 Calculate, 1 Graph, 2 Table, as in
  * showLeftCard and calculate); handlers pass it back to doLeftCommand to redraw the current card.
  */
 int lmIndex,oldlmIndex;
 Label[] lmLabel=new Label[3];

 int rmIndex;  	
 Label[] rmLabel=new Label[4];

/*--------------------------------------------------------*/
//    Placeholders for textfields and checkboxes
/*--------------------------------------------------------*/

int FTOT=16;
/**
 * These per-row arrays are indexed by row number: slot 0 stays empty, rows run from 1 to FTOT-1,
 * slot FTOT is not filled here, and FTOT+1 is the command line.
 */
TextField[] tfaFunctions;
Checkbox[] lbaFLabels;
/**
 * Text last handed to the engine for each row; updateFunction compares against it to skip
 * re-registering unchanged function text.
 */
String[] sa_ftext ;
/**
 * Row state: -1 means no row (hidden), 0 a visible but unchecked row drawn grey, 1 a checked row
 * that joins _expr; toggling uses 1-x, so only 0 and 1 swap.
 */
int[] iaFuncStat;
/**
 * Built by redraw_pFunctions: slot 0 is 0, checked row numbers follow from slot 1 upward, and the
 * other rows fill downward from slot FTOT-1.
 */
int[] active;
/**
 * Slot found by the last newFunction scan; FTOT means every row was taken.
 */
int iFC=-1;

/**
 * Number parsed from the id of the last focused row or settings field; resetcompId sets it to -1.
 */
int compId;
/**
 * Last result of engine.register in updateFunction; a positive value is an error code and makes
 * callers undo a checkbox change.
 */
int ERROR;

/**
 * Math.sqrt(-1) is NaN, which compares unequal to everything, itself included, so code tests for
 * it with x != x.
 */
double NaN=Math.sqrt(-1);
/**
 * Engine output as read by makeTable: row 0 holds x values and row i the values of the function
 * numbered active[i].
 */
double[][] points;
double result;

/**
 * trace is the selected index in chTrace (0 is "no trace"), and selectedN the function number of
 * that item; prevItem is what Cancel re-selects.
 */
int trace;
int selectedN;
String traceItem="no trace";
String prevItem="no trace";
/**
 * 1 when the trace x field parsed without error, otherwise 0.
 */
int traceFlag;

/**
 * Sample count handed to the engine; doLeftCommand sets it from NumPGr for the graph or NumPTa for
 * the table before calculating.
 */
int N=200;
int NumPTa=50;
int NumPGr=200;

int nParts=2;

/**
 * Table range from the Step popup; the Ok handler swaps the two when the first is larger.
 */
double a=-10;
double b=10;

/**
 * Plot window from the Scale popup, also moved by the zoom buttons.
 */
double minx=-10, maxx=10;  
double miny=-10, maxy=10;
/**
 * calc_textfields stores all three as absolute values, so none is negative.
 */
double stepsize=0.1,xscale=1,yscale=1;

/**
 * x value typed in the Trace popup's jump field.
 */
double hotX;

/**
 * Last accepted text of each settings field, first taken in init; Cancel and rejected Ok write
 * these back.
 */
String oldminx="",oldmaxx="";   
String oldminy="",oldmaxy="";
String oldxscale="",oldyscale="";
String olda="",oldb="";
String oldxstep="";

/*---------------------------------------*/

  String systemName = "";
  /**
   * Set by init from the class name the applet context reports; several layouts branch on it
   * together with the system name.
   */
  boolean isSafari = false;
  Image imgElemBg;
  Image imgTopPanelBg;
  Image imgScienBg;
  Image imgGraphBg;

/*-------------------------------------*/

//***GBL static stuff via defaults
GridBagConstraints gridbagconst=new GridBagConstraints();;

    /**
     * Same placement with the applet itself as the container.
     */
    public void GBLadd (Component component, int x, int y ){
      GBLadd (this, component, x, y );
    }
 
   /**
    * Places the component at (x, y) using the current values of the shared gridbagconst. The
    * container must use a GridBagLayout or the cast fails. setConstraints keeps its own copy, so
    * components already added are unaffected by later changes. Every setting does carry over to
    * later calls until it is reset, including those in create_pRectangular. The component is added
    * before its constraints are set, since adding one that the container already holds removes it
    * together with its constraints.
    */
   public void GBLadd (Container container,Component component, int x, int y ){
      GridBagLayout layout= (GridBagLayout)container.getLayout();
      gridbagconst.gridx = x;
      gridbagconst.gridy = y;
      container.add (component);     
      layout.setConstraints (component, gridbagconst);
   }
    
//***End of GBL static stuff via defaults

/*----------------------------------------------------------------------------*/
  public void init() {  
	// init builds everything only when the document's host ends with one of the listed suffixes,
	// is empty (as for a file: page) or is localhost; otherwise it returns with no panels, engine
	// or arrays created.
	URL hostCodeBase = this.getDocumentBase();
        if(hostCodeBase.getHost().endsWith(".site-a.example") ||
	    hostCodeBase.getHost().endsWith(".site-b.example") ||
	    hostCodeBase.getHost().endsWith(".site-c.example") ||
	    hostCodeBase.getHost().endsWith(".site-d.example") ||
	    hostCodeBase.getHost().endsWith(".site-e.example") ||
	    hostCodeBase.getHost().endsWith(".site-f.example") ||
	    hostCodeBase.getHost().equals("") || hostCodeBase.getHost().equals("localhost"))
	{
	

	systemName = System.getProperty("os.name");
	// The context's toString is matched against two viewer-context class name prefixes to set
	// isSafari.
	String contextName = getAppletContext().toString();
	if (contextName.startsWith("apple.applet.EmbeddedAppletViewerContext") ||
	    contextName.startsWith("sun.plugin.viewer.context.WebKitAppletContext")){
	  isSafari = true;	  	 	 
	}
	
	// Mac OS X in Safari gets two fewer function rows, and Linux, whose text fields are taller,
	// four fewer. FTOT must be settled before the arrays
	// below are sized. They get FTOT+2 slots so that index FTOT+1 can hold the command line.
	if (systemName.equals("Mac OS X") && isSafari){
	  FTOT=14;
	}
	if (systemName.equals("Linux")){
	  FTOT=12;
	}
	// Arrays are sized FTOT+2 so that FTOT+1 is a valid command-line index; active gets one slot
	// more.
	tfaFunctions=new TextField[FTOT+2];
	lbaFLabels=new Checkbox[FTOT+2];
	sa_ftext=new String[FTOT+2]; 
	iaFuncStat=new int[FTOT+2]; 
        active=new int[FTOT+3];
	title="Example NetCalculator";	
  // Must run before the first read of Colors, which setBackground makes next, so parameter
  // overrides apply everywhere.
  getColor();
		
  // The engine must exist before newFunction and registerCommandline register formulas later in
  // init.
  engine=new gc_eng(this);

  setBackground(lsiconstant.Colors[0]);
      
/*--------images-------------------*/

	imgElemBg = downloadImage("netcalculator_elem_bg.gif");
	imgTopPanelBg = downloadImage("border_gradient.gif");
	imgScienBg = downloadImage("netcalculator_sci_bg.gif");
	imgGraphBg = downloadImage("netcalculator_graph_bg.gif");


// addNotify creates the peer so that createImage in createOffScreenGraphics can return an image.
addNotify();
validate();
setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

// The three panes are built with fixed sizes (287 by 578 and twice 236 by 578), an image and a
// colour each, and added to the applet in order: graph, element, scientific.
pElem = new insidepanel(this, new FlowLayout(FlowLayout.LEFT,17,39),new Dimension(287, 578), imgElemBg, lsiconstant.Colors[11]);

pScien = new insidepanel(this, new FlowLayout(FlowLayout.CENTER,24,17),new Dimension(236, 578), imgScienBg
, lsiconstant.Colors[8]);

pGraph = new insidepanel(this, new FlowLayout(FlowLayout.CENTER,24,17),new Dimension(236, 578), imgGraphBg
, lsiconstant.Colors[12]);

/*----------------Graphic panel-------------*/

pLeft = new Panel(new GridBagLayout());
pLeft.setBackground(lsiconstant.Colors[12]);
      // gridbagconst keeps every setting between calls, so each panel starts by resetting the
      // fields it relies on.
      gridbagconst.insets=new Insets(0,0,0,0);
      gridbagconst.anchor=GridBagConstraints.NORTH;
      gridbagconst.fill=GridBagConstraints.BOTH;
      gridbagconst.weightx=1.0;
      gridbagconst.weighty=0.0;
      gridbagconst.gridwidth=1;    
      gridbagconst.gridheight=1; 

// pLeft stacks canWindow, the function rows with legend, the grey line and the bottom row in grid
// rows 0 to 3.
canWindow = new canwindow(this);
GBLadd(pLeft,canWindow, 0,0);
pLeft_Middle = new Panel(new GridBagLayout());

GBLadd(pLeft,pLeft_Middle, 0,1);

pRectangular = new Panel(new GridBagLayout());
pRectangular.setBackground(lsiconstant.Colors[12]); 
      // create_pRectangular changes insets, weights and fill for its rows, so insets and weights
      // are reset right after it.
      create_pRectangular();
      gridbagconst.insets=new Insets(0,0,0,0);
      gridbagconst.weightx=1.0;
      gridbagconst.weighty=1.0;      
GBLadd(pLeft_Middle,pRectangular, 0,0);
      // Zero weight keeps the legend at its preferred width and gives any extra width to the
      // function rows.
      gridbagconst.weightx=0.0;
canLegend = new canlegend(this);
GBLadd(pLeft_Middle, canLegend, 1,0);

canGrayline = new cangrayline(this);
GBLadd(pLeft,canGrayline,0,2);

pLeft_Bottom = new Panel(new GridBagLayout());
GBLadd(pLeft,pLeft_Bottom, 0,3);

canFormat = new canformat(this); 
GBLadd(pLeft_Bottom,canFormat, 0,0);

// Card stack for the settings popups; REMAINDER gives it the rest of the bottom row beside
// canFormat.
popUp = new Panel(new CardLayout());
      gridbagconst.fill=GridBagConstraints.BOTH;
      gridbagconst.gridwidth=GridBagConstraints.REMAINDER;
GBLadd(pLeft_Bottom,popUp, 1,0);
     
pGraph.add(pLeft);

add(pGraph);

/*----------------Element panel-----------*/

pMiddle = new Panel(new GridBagLayout());
pMiddle.setBackground(lsiconstant.Colors[11]);

   // A new panel again resets the shared constraints left over from the graph pane.
   gridbagconst.insets=new Insets(1,0,1,0);
   gridbagconst.anchor=GridBagConstraints.NORTH;
   gridbagconst.fill=GridBagConstraints.BOTH;
   gridbagconst.weightx=1.0;
   gridbagconst.weighty=0.0;
   gridbagconst.gridwidth=1;  
   gridbagconst.gridheight=1;

// CardLayout with 8-pixel gaps; the Calculate, Graph and Table cards are added further down under
// the names showLeftCard uses.
pTop = new insidepanel(this, new CardLayout(8,8), new Dimension(250, 250), imgTopPanelBg, getBackground());
GBLadd(pMiddle, pTop, 0,0 );


      gridbagconst.fill=GridBagConstraints.BOTH;
      gridbagconst.anchor=GridBagConstraints.NORTH;
      gridbagconst.gridwidth=1; 
      gridbagconst.gridheight=1;
      gridbagconst.weighty=0.0;
      
pCenter = new Panel(new GridBagLayout()); 
pCenter.setBackground(lsiconstant.Colors[3]);           
GBLadd(pMiddle,pCenter,0,1);

pElem.add(pMiddle);
add(pElem);

/*-------------Scientific panel-------------*/

sciCanvas = new sciencanvas(this);
pScien.add(sciCanvas);
add(pScien);  

/*-------------left cards-------------------*/

caCalculate = new graph(this, true);
// The card names here must match the strings in showLeftCard, or show finds no card.
pTop.add(caCalculate, "Calculate");
plot = new gc_plot(this);
pTop.add(plot, "Graph");
taTable = new TextArea(" ", 12, 24, TextArea.SCROLLBARS_BOTH);
taTable.setFont(new Font("Monospaced", Font.PLAIN, 14));
pTop.add(taTable, "Table");

/*-------------memory and command line------*/

      gridbagconst.weightx=1.0;
      gridbagconst.weighty=0.0;
      gridbagconst.gridwidth=GridBagConstraints.REMAINDER;
      gridbagconst.fill=GridBagConstraints.BOTH;
caMem = new canmemory(this);
caMem.setBackground(lsiconstant.Colors[4]);
GBLadd(pCenter,caMem,0,0);
      gridbagconst.weighty=1.0;

// The command line takes slot FTOT+1 with id "CF"+(FTOT+1), for example CF17 when FTOT is 16; its
// stored text starts as "0" to match registerCommandline.
tfaFunctions[FTOT+1]=new TextField("", 8);
newElement("CF"+(FTOT+1),tfaFunctions[FTOT+1].hashCode());
sa_ftext[FTOT+1]="0";
tfaFunctions[FTOT+1].addKeyListener(this);
tfaFunctions[FTOT+1].addFocusListener(this);
tfaFunctions[FTOT+1].setEditable(true);
tfaFunctions[FTOT+1].setVisible(true);
tfaFunctions[FTOT+1].setFont(lsiconstant.f14);
tfaFunctions[FTOT+1].setBackground(lsiconstant.Colors[6]);
      // RELATIVE leaves the last column of the row to caArrow, which is added next with REMAINDER.
      gridbagconst.gridwidth=GridBagConstraints.RELATIVE;
GBLadd(pCenter,tfaFunctions[FTOT+1],0,1);
      gridbagconst.fill=GridBagConstraints.BOTH;
      gridbagconst.weightx=0.0;
      gridbagconst.gridwidth=GridBagConstraints.REMAINDER;
caArrow = new canarrows(this);
GBLadd(pCenter,caArrow,1,1);

myCanvas = new buttoncanvas(this);
GBLadd(pMiddle,myCanvas,0,2);


 // One Ok and one Cancel button are created for all popups; below they are placed only in
 // pScaleSub2.
 bOk = new Button("Ok");
 bOk.addActionListener(this);

  bCancel = new Button("Cancel");  
  bCancel.addActionListener(this);

      // The "Empty" card is what Ok and Cancel switch back to.
      pEmpty = new Panel();
      pEmpty.setBackground(Colors[12]);
    popUp.add(pEmpty, "Empty");
  
      gridbagconst.weighty=0.0;
      // Only under Mac OS X with isSafari is gridwidth set to 1; otherwise the REMAINDER set for
      // caArrow still applies and each checkbox takes a full row.
      gridbagconst.anchor=GridBagConstraints.WEST;
      if (systemName.equals("Mac OS X") && isSafari)
        gridbagconst.gridwidth = 1;  
//--------inserts of Format panel     
    
        pFormat = new Panel(new GridBagLayout());
        pFormat.setBackground(lsiconstant.Colors[12]);	
        gridbagconst.insets= new Insets( 0,2,0,2 );       
        if (systemName.equals("Mac OS X")) {
          gridbagconst.insets= new Insets( 0,0,0,0 ); 
	  if (isSafari) {      
            gridbagconst.insets= new Insets( 0,1,0,1 );
          }
        }
        if (systemName.equals("Mac OS X") && isSafari){
          cbAxes = new Checkbox("Axes",true);
	  cbAxes.setFont(f10);	  
        }
        else {
          cbAxes = new Checkbox("Show Axes",true);
        }
      // Ids MC50 to MC53 identify the four format checkboxes in the registry.
      cbAxes.addItemListener(this); newElement("MC50",cbAxes.hashCode());
    
    GBLadd(pFormat, cbAxes, 0,0 );
    
/*--------------inserts of Format panel-----------------------------------------------------*       
 Mac OS X with Safari: short labels in two columns, otherwise one column.
*-------------------------------------------------------------------------------------------*/       
             
        if (systemName.equals("Mac OS X") && isSafari){
          cbGrid = new Checkbox("Grids",true);
	  cbGrid.setFont(f10);	  
        }
        else {
          cbGrid = new Checkbox("Show Grids",true);
        }
      cbGrid.addItemListener(this);  newElement("MC51",cbGrid.hashCode());        
        if (systemName.equals("Mac OS X") && isSafari)  { GBLadd(pFormat, cbGrid, 1,0 ); }
      else {GBLadd(pFormat, cbGrid, 0,1 );  }

        if (systemName.equals("Mac OS X") && isSafari){
          cbCoord = new Checkbox("Coord",true);
	  cbCoord.setFont(f10);	  
        }
        else {
          cbCoord = new Checkbox("Show Coord",true);
        }
      cbCoord.addItemListener(this); newElement("MC52",cbCoord.hashCode());
        if (systemName.equals("Mac OS X") && isSafari) {GBLadd(pFormat, cbCoord, 0,1 ); }
      else  {GBLadd(pFormat, cbCoord, 0,2 );}

        if (systemName.equals("Mac OS X") && isSafari){
          cbCursor = new Checkbox("Cur Pos",true);
	  cbCursor.setFont(f10);	  
        }
        else {
          cbCursor = new Checkbox("Show Cur Pos",true);
        }
      cbCursor.addItemListener(this); newElement("MC53",cbCursor.hashCode());
        if (systemName.equals("Mac OS X") && isSafari) { GBLadd(pFormat, cbCursor, 1,1 );}
      else { GBLadd(pFormat, cbCursor, 0,3 ); }
      
    popUp.add(pFormat, "Format");
  
      // Scale fields and labels are right-aligned; fieldWidth sets their column count: 1 by
      // default, 3 on Mac OS X, 2 on Mac OS.
      gridbagconst.anchor=GridBagConstraints.EAST;  
//----------------------------------------------------------------------------------------
      int fieldWidth = 1;
//----------inserts of Scale panel-----------------------------
        if (systemName.equals("Mac OS X")) {
          gridbagconst.insets=new Insets(2,0,2,0);
	  fieldWidth = 3;	
          if (isSafari){
	    gridbagconst.insets=new Insets(1,0,1,0);
	    fieldWidth = 3;
          }
        }
        else if (systemName.equals("Mac OS")) {
	  gridbagconst.insets=new Insets(1,0,1,0);
	  fieldWidth = 2;	
        }
        else { 
          gridbagconst.insets=new Insets(2,0,2,0);
        }
        gridbagconst.weighty=0.0;
      pScale = new Panel(new GridBagLayout()); 
      pScale.setBackground(lsiconstant.Colors[12]);	
            
      // pScaleSub1 is a 4-by-3 grid: labels in columns 0 and 2, fields in columns 1 and 3, with
      // rows for min, max and scale.
      gridbagconst.gridwidth=1;
        pScaleSub1 = new Panel(new GridBagLayout());	
        lXmin = new customlabel("min x");
	lXmin.setFont(lsiconstant.f10);
      GBLadd(pScaleSub1, lXmin, 0,0 );
        tfXmin=new TextField("-10", fieldWidth);
	tfXmin.addFocusListener(this); tfXmin.setFont(lsiconstant.f10);
	// The scale fields take ids MF100 to MF105 and tfFormat slots 0 to 5, in the order min x, min
	// y, max x, max y, x scale, y scale.
	newElement("MF100",tfXmin.hashCode());tfFormat[0]=tfXmin;
      GBLadd(pScaleSub1, tfXmin, 1,0 );
        lYmin = new customlabel("min y");
	lYmin.setFont(lsiconstant.f10);
      GBLadd(pScaleSub1, lYmin, 2,0 );
        tfYmin=new TextField("-10", fieldWidth);
	tfYmin.addFocusListener(this); tfYmin.setFont(lsiconstant.f10);
	newElement("MF101",tfYmin.hashCode());tfFormat[1]=tfYmin;
      GBLadd(pScaleSub1, tfYmin, 3,0 );

        lXmax = new customlabel("max x");
	lXmax.setFont(lsiconstant.f10);
      GBLadd(pScaleSub1, lXmax, 0,1 );
        tfXmax=new TextField("10", fieldWidth);
	tfXmax.addFocusListener(this); tfXmax.setFont(lsiconstant.f10);
	newElement("MF102",tfXmax.hashCode());tfFormat[2]=tfXmax;
      GBLadd(pScaleSub1, tfXmax, 1,1 );
        lYmax = new customlabel("max y");
	lYmax.setFont(lsiconstant.f10);
      GBLadd(pScaleSub1, lYmax, 2,1 );
        tfYmax=new TextField("10", fieldWidth);
        tfYmax.addFocusListener(this); tfYmax.setFont(lsiconstant.f10);
	newElement("MF103",tfYmax.hashCode());tfFormat[3]=tfYmax;
      GBLadd(pScaleSub1, tfYmax, 3,1 );
      
        lXscale = new customlabel("x scale");
	// The scale label and field start disabled because autoScale starts checked; the MS130 handler
	// flips them together.
	lXscale.setFont(lsiconstant.f10); lXscale.setEnabled(false);
      GBLadd(pScaleSub1, lXscale, 0,2 );
        tfXscale=new TextField("1", fieldWidth);
	tfXscale.addFocusListener(this); tfXscale.setFont(lsiconstant.f10);
	newElement("MF104",tfXscale.hashCode());tfFormat[4]=tfXscale;
	tfXscale.setEnabled(false);
      GBLadd(pScaleSub1, tfXscale, 1,2 );
        lYscale = new customlabel("y scale");
	lYscale.setFont(lsiconstant.f10); lYscale.setEnabled(false);
      GBLadd(pScaleSub1, lYscale, 2,2 );
        tfYscale=new TextField("1", fieldWidth);
	tfYscale.addFocusListener(this); tfYscale.setFont(lsiconstant.f10);
	newElement("MF105",tfYscale.hashCode());tfFormat[5]=tfYscale;
	tfYscale.setEnabled(false);
      GBLadd(pScaleSub1, tfYscale, 3,2 );
      GBLadd(pScale, pScaleSub1, 0,0 );

      if (systemName.equals("Mac OS X")) {
        gridbagconst.insets=new Insets(0,0,0,0);
      }
        autoScale = new Checkbox("auto",true);
	autoScale.setFont(lsiconstant.f10); autoScale.addItemListener(this);
	newElement("MS130",autoScale.hashCode());
	// The auto checkbox, Cancel and Ok are arranged per platform: grids on Mac OS X and Mac OS, a
	// right-aligned flow elsewhere.
	if (systemName.equals("Mac OS X"))  {
          pScaleSub2 = new Panel(new GridBagLayout());
          gridbagconst.fill=GridBagConstraints.NONE;
	  gridbagconst.anchor=GridBagConstraints.WEST;
	  gridbagconst.gridwidth=1;  
	  if (isSafari){
	    GBLadd(pScaleSub2, autoScale, 0,0 );
            GBLadd(pScaleSub2, bCancel, 0,1 ); 
            GBLadd(pScaleSub2, bOk, 1,1 );
	  }
	  else {
	    GBLadd(pScaleSub2, autoScale, 0,0 );
            GBLadd(pScaleSub2, bCancel, 1,0 ); 
            gridbagconst.gridwidth=2;  
            GBLadd(pScaleSub2, bOk, 0,1 );
	  }
        }
	else if (systemName.equals("Mac OS")) {
          pScaleSub2 = new Panel(new GridBagLayout());
	  gridbagconst.gridwidth=2;  
	  GBLadd(pScaleSub2, autoScale, 0,0 );
	  gridbagconst.gridwidth=1;  
          GBLadd(pScaleSub2, bCancel, 0,1 ); 
          GBLadd(pScaleSub2, bOk, 1,1 );
	}
	else {
          pScaleSub2 = new Panel(new FlowLayout(FlowLayout.RIGHT, 1, 1));
          pScaleSub2.add(autoScale);
          pScaleSub2.add(bCancel);  
          pScaleSub2.add(bOk);
	}
      GBLadd(pScale, pScaleSub2, 0, 1 );
      
    popUp.add(pScale, "Scale");
    
    // Insets for the Step and Zoom panels, narrower on Mac OS X.
    gridbagconst.insets=new Insets( 1,1,1,1 );     
        if (systemName.equals("Mac OS X")) {
          gridbagconst.insets=new Insets( 2,0,2,3 ); 
	  if (isSafari) {      
            gridbagconst.insets=new Insets( 2,0,2,1 );
          }
        }
    
    gridbagconst.weighty=0.0;

//----------------------------------------------------------------------- 
//----------inserts of Step panel---------------------------------------  

      pStep = new Panel(new GridBagLayout());
      pStep.setBackground(lsiconstant.Colors[12]);	
      gridbagconst.gridwidth=1;
      
        GBLadd(pStep, new Label ("min x", Label.RIGHT), 0,0 );    
        // Mac OS X uses the scale fields' width, other systems three columns.
        tfa=new TextField("-10", systemName.equals("Mac OS X") ? fieldWidth : 3);
	tfa.addFocusListener(this);
	newElement("MF106",tfa.hashCode());tfFormat[6]=tfa;
        GBLadd(pStep, tfa, 1,0 );

        GBLadd(pStep, new Label ("max x", Label.RIGHT), 0,1 );    
        tfb=new TextField("10", systemName.equals("Mac OS X") ? fieldWidth : 3);
	tfb.addFocusListener(this);
	newElement("MF107",tfb.hashCode());tfFormat[7]=tfb;
        GBLadd(pStep, tfb, 1,1 );
        
        GBLadd(pStep, new Label ("step size", Label.RIGHT), 0,2 );    
        tfXstep=new TextField("1", systemName.equals("Mac OS X") ? fieldWidth : 3);
	tfXstep.addFocusListener(this);
	newElement("MF108",tfXstep.hashCode());tfFormat[8]=tfXstep;
        GBLadd(pStep, tfXstep, 1,2 );
      
    popUp.add(pStep, "Step");  
      
    // On Mac OS X the zoom buttons stack in one column; elsewhere two share the first row.
    pZoom = new Panel(new GridBagLayout());
    if (systemName.equals("Mac OS X")) {
      gridbagconst.insets=new Insets( 1,1,1,1 ); 
      gridbagconst.fill=GridBagConstraints.HORIZONTAL;
      gridbagconst.gridwidth=1;
//------------inserts of Zoom panel-----------------------------------------------

      pZoom.setBackground(lsiconstant.Colors[12]);
      	
      bZoom_in = new Button("Zoom in");
      bZoom_in.addActionListener(this);
      GBLadd(pZoom, bZoom_in, 0,0 );

      bZoom_out = new Button("Zoom out");
      bZoom_out.addActionListener(this);
      GBLadd(pZoom, bZoom_out, 0,1 );

      bStandard = new Button("Standard");
      bStandard.addActionListener(this);
      GBLadd(pZoom, bStandard, 0,2 );
    
      popUp.add(pZoom, "Zoom");      
    }
    else {
      pZoom.setBackground(lsiconstant.Colors[12]);
      	
      bZoom_in = new Button("Zoom in");
      bZoom_in.addActionListener(this);
      GBLadd(pZoom, bZoom_in, 0,0 );

      bZoom_out = new Button("Zoom out");
      bZoom_out.addActionListener(this);
      GBLadd(pZoom, bZoom_out, 1,0 );

      bStandard = new Button("Standard");
      bStandard.addActionListener(this);
      GBLadd(pZoom, bStandard, 0,1 );
    }
    popUp.add(pZoom, "Zoom");
//------------inserts of Trace panel------------------------------------------------    
pTrace = new Panel(new GridBagLayout());
// chTrace begins with "no trace" at index 0; itemStateChanged inserts function items after it in
// ascending number order.
pTrace.setBackground(lsiconstant.Colors[12]);
chTrace=new Choice();
chTrace.addItem("no trace");
chTrace.addItemListener(this); newElement("MTR90",chTrace.hashCode());

gridbagconst.gridwidth=2;

GBLadd(pTrace,chTrace,0,0);
gridbagconst.gridwidth=1;
if (systemName.equals("Mac OS X")) {
  gridbagconst.insets=new Insets( 1,1,1,1 ); 
  GBLadd(pTrace, new Label ("x jump to", Label.CENTER), 0,1 );    
}
else {
  gridbagconst.insets=new Insets( 6,1,6,1 ); 
  GBLadd(pTrace, new Label ("x jump to", Label.RIGHT), 0,1 );    
}
tfTrace=new TextField("", 3);tfTrace.addFocusListener(this);
 newElement("MF109",tfTrace.hashCode());tfFormat[9]=tfTrace;
GBLadd(pTrace, tfTrace, 1,1 );
     
popUp.add(pTrace, "Trace");
//------------------------------------------------------------------------------------------

    oldminx=tfXmin.getText();
    // The starting text of the settings fields becomes the first snapshot that Cancel restores.
    oldmaxx=tfXmax.getText();
    oldminy=tfYmin.getText();
    oldmaxy=tfYmax.getText();
    oldxscale=tfXscale.getText();
    oldyscale=tfYscale.getText();
    olda=tfa.getText();
    oldb=tfb.getText();
    oldxstep=tfXstep.getText();  	    

  // Creates up to fifteen empty rows. With FTOT 16 they fill slots 1 to 15; with FTOT 14 the last
  // two calls find no free slot, with FTOT 12 the last four.
  newFunction("");newFunction("");newFunction("");newFunction("");
  newFunction("");newFunction("");newFunction("");newFunction("");
  newFunction("");newFunction("");newFunction("");newFunction("");
  newFunction("");newFunction("");newFunction("");

// The command line is registered after the rows so its formula uses slot FTOT+1 like every later
// update.
registerCommandline();

// Registers the combined expression from the rows just created and shows the Calculate card.
doLeftCommand(0);

setVisible(true);

// Runs after addNotify and setVisible; both buffers take the applet's size at this moment and are
// not resized later.
createOffScreenGraphics(); 
myCanvas.setGraphics(offScreenImage, offScreenGraphics);
myCanvas.repaint();
sciCanvas.setGraphics(sciOffScreenImage, sciOffScreenGraphics);
sciCanvas.repaint();
}
}

public void createOffScreenGraphics() {
        Dimension d = getSize();
        offScreenImage = createImage(d.width, d.height);
        offScreenGraphics = offScreenImage.getGraphics();
        sciOffScreenImage = createImage(d.width, d.height);
        sciOffScreenGraphics = sciOffScreenImage.getGraphics();
}
 
  
  /**
   * Releases the four background images and lets each canvas and the plot free its own resources.
   */
  public  void destroy(){
    imgElemBg.flush();
    imgTopPanelBg.flush();    
    imgScienBg.flush();    
    imgGraphBg.flush();
    myCanvas.destroy();
    sciCanvas.destroy();     
    caArrow.destroy(); 
    canFormat.destroy();
    canGrayline.destroy();
    canLegend.destroy();     
    canWindow.destroy();     
    plot.destroy();
  }


  /**
   * Loads an image packed with the classes and falls back to the code base, then blocks until the
   * image has loaded.
   */
  public Image downloadImage(String filename) {
     Image image = null;              
     try {
       // When the resource is missing the stream is null, the first read throws, and the catch
       // loads from the code base instead.
       InputStream is = getClass().getResourceAsStream(filename);
       BufferedInputStream bis = new BufferedInputStream(is);
       // available() is only an estimate, so the stream is read to its end.
       ByteArrayOutputStream buffer = new ByteArrayOutputStream();
       for (int b = bis.read(); b != -1; b = bis.read()) buffer.write(b);
       bis.close();
       image = getToolkit().createImage(buffer.toByteArray());
     } catch (Exception e) {
       image = getImage(getCodeBase(), filename);
     }
     // Waiting ends even if interrupted; the image is returned either way.
     MediaTracker tracker = new MediaTracker(this);
     tracker.addImage(image, 0);
     try {
       tracker.waitForID(0);
     } catch (Exception e) {
     }
     return image; 
  } 
 
    /**
     * Indexes other than 0, 1 and 2 give an empty name, which CardLayout.show ignores, leaving the
     * current card.
     */
    public void showLeftCard(int i){
     String s="";
     if(i==0)s="Calculate";
     else if(i==1)s="Graph";
     else if(i==2)s="Table";
     CardLayout cardLeft=(CardLayout)pTop.getLayout();
     cardLeft.show(pTop,s);	

     }

    /**
     * Names in use are Empty, Format, Scale, Step, Zoom and Trace.
     */
    public void showPopUpCard(String s){
      CardLayout cardLeftBottom=(CardLayout)popUp.getLayout();
      cardLeftBottom.show(popUp,s);
    }


//**------------------------------------------------------

  public void paint(Graphics g) {
  }  

public  String getAppletInfo(){
     return "Online Graphing Calculator";
}    
 
    /**
     * Creates the labels and fields for rows 1 to FTOT-1, each row placed at grid row n-1 with the
     * checkbox in column 0 and the field in column 1. Every row starts hidden (state -1) with text
     * "0".
     */
    public void create_pRectangular(){
	    int n;	
	    
	gridbagconst.gridheight=1;
	gridbagconst.gridwidth=1;     
	gridbagconst.weightx=1.0;  
	gridbagconst.weighty=1.0;

	gridbagconst.fill=GridBagConstraints.BOTH;  

        if (systemName.equals("Mac OS X") && isSafari)
	  gridbagconst.fill=GridBagConstraints.HORIZONTAL;
    
	for(n=1;n<FTOT;n++){        	    	    
    	  iaFuncStat[n]=-1;
    	  tfaFunctions[n]=new TextField("0", 8);
    	  tfaFunctions[n].setBackground(Colors[6]); 
	  
    	  newElement("FF"+n,tfaFunctions[n].hashCode());
    	  sa_ftext[n]="0";
    	  tfaFunctions[n].addKeyListener(this);
    	  tfaFunctions[n].addFocusListener(this);
    	  tfaFunctions[n].setEditable(true);
    	  tfaFunctions[n].setVisible(true);    
    	  tfaFunctions[n].setEnabled(true);
          // Two leading spaces pad one-digit labels so that Y9 lines up with Y10.
          if (n<10) lbaFLabels[n]=new Checkbox("  Y"+n+"(x) =",false);
	  else
          lbaFLabels[n]=new Checkbox("Y"+n+"(x) =",false);
    	  newElement("LF"+n,lbaFLabels[n].hashCode());
    	  lbaFLabels[n].addItemListener(this);
    	  lbaFLabels[n].setEnabled(true);	  	  
          gridbagconst.insets=new Insets( 0,3,0,0 );
    	  gridbagconst.weightx=0.0;
    	  GBLadd(pRectangular,lbaFLabels[n],0,n-1);
          gridbagconst.insets=new Insets( 1,0,0,0 );
      	  if (systemName.equals("Mac OS X") && isSafari)	  
            gridbagconst.insets=new Insets( 2,0,0,0 );
    	  gridbagconst.weightx=1.0;
    	  GBLadd(pRectangular,tfaFunctions[n],1,n-1);
    
	}  
    }	
//**----------------------------------------------------------------
public String _expr=""; public int reg_expr;
String win_answer;
//**----------------------------------------------------------------
     void redraw_pFunctions(){
	 int i;
       _expr="";
       active[0]=0;
       active[FTOT]=-1;
    int kk=0, i2=FTOT;
     for (i=1; i < FTOT; i++) {if (iaFuncStat[i]==0) active[--i2]=-i;
                                else
                               if (iaFuncStat[i]>0){_expr=_expr+",Y"+i+"(x)";active[++kk]=i;}
                               else active[--i2]=-1;}
      _expr=_expr+",Y"+(FTOT+1)+"(x)";	  		    	

      // Drops the leading comma; the command line is always appended, so _expr is never empty at
      // this point.
      if (_expr.length()>0) _expr=_expr.substring(1);
	 
    }
//**----------------------------------------------------------------
     void handle_checkbox(){
     int i;
      for (i=1; i < FTOT; i++) {
                                if (iaFuncStat[i]==0) {
				  tfaFunctions[i].setVisible(true);
				  lbaFLabels[i].setVisible(true);
                                  tfaFunctions[i].setForeground(Color.gray);
				  lbaFLabels[i].setForeground(Color.gray);}
                                else
                               if (iaFuncStat[i]>0){
                                  tfaFunctions[i].setVisible(true);
				  lbaFLabels[i].setVisible(true);    
                                  tfaFunctions[i].setForeground(Color.black);
				  lbaFLabels[i].setForeground(Color.black);	
                               }
                               else
			    		{
			      tfaFunctions[i].setVisible(false);
			      lbaFLabels[i].setVisible(false);}}
         pRectangular.validate();
      }

 /**
  * Takes the lowest free row (state -1) from 1 upward and makes it visible but unchecked; with
  * every row taken it returns without change.
  */
 public void newFunction(String _new_text) {
	iFC=1;	 
         while ((iFC<FTOT)&&(iaFuncStat[iFC]!=-1)) iFC++;                            
          if (iFC==FTOT) return;
          iaFuncStat[iFC]=0;    
         tfaFunctions[iFC].setText(_new_text);
 	  redraw_pFunctions();
          handle_checkbox();
         validate();
         // Blank text is registered and stored as "NaN", so a later blank field differs from the
         // stored text and is registered again.
         if (_new_text.length()==0) _new_text="NaN";
	 engine.register("Y"+iFC+"(x):="+_new_text);
	 sa_ftext[iFC]=_new_text;
	 // Focus goes back to the command line after each new row.
	 tfaFunctions[FTOT+1].requestFocus();
 } 

 /**
  * Registers the command line as its own formula at slot FTOT+1 with value 0.
  */
 public void registerCommandline(){
    engine.register("Y"+(FTOT+1)+"(secret):=0");
    sa_ftext[FTOT+1]="0";
 }

 /**
  * Registers the joined row list as one formula; reg_expr keeps the negated return value, which
  * calculate and updateXY pass back to the engine.
  */
 public void register(){
      if (_expr.length()==0) _expr="0"; 
      reg_expr=-engine.register("_expr(x):="+_expr);      
 }

 /**
  * Re-registers row _i, or the command line when _i is FTOT+1. Unchanged text on a function row is
  * skipped, as already registered. The command line is always re-evaluated, so the same entry can
  * be calculated twice. Blank text becomes "NaN".
  */
 public void updateFunction(int _i, String _nova){
  int es;
  // Unchanged text on a function row returns with ERROR 0; the command line (FTOT+1) never takes
  // this shortcut.
  if ((sa_ftext[_i].equals(_nova)) && (_i<FTOT)) {ERROR=0; return;}
  if (_nova.trim().length()==0) _nova="NaN";    
  if (_i==FTOT+1) es=engine.register("Y"+_i+"(secret):="+_nova);
  else        es=engine.register("Y"+_i+"(x):="+_nova);
 
   // On error sa_ftext keeps the previous text, so the same input is tried again on the next
   // Enter.
   if (es>0) {ERROR=es;
              if (_i==FTOT+1) showError(engine.getError(es,"Y"+_i+"(secret) ="+_nova));
	      else            showError(engine.getError(es,"Y"+_i+"(x) ="+_nova));
              }
   else { ERROR=es; 
          sa_ftext[_i]=_nova;	   	   
 	  // A successful command-line entry is evaluated, stored in the log and redrawn, and the field
 	  // is emptied for the next entry.
 	  if (_i==FTOT+1)	   {calculate(); caCalculate.store(); caCalculate.repaint(); tfaFunctions[_i].setText(""); 
                     if (systemName.equals("Mac OS X") && isSafari){
                      tfaFunctions[_i].setSelectionStart(0);
		      tfaFunctions[_i].setSelectionEnd(0);	            	      
		     } 
		   }
        }
}

//**************************************************/

 public void itemStateChanged(ItemEvent e){
       // Dispatches by registry id: LF rows toggle a function, MS130 toggles the scale fields, and
       // others do nothing.
       Object o = e.getSource();
        String id=elementID(e.getSource().hashCode());
	int n=gc_util.parseINum(id);	

if (id.startsWith("LF") )
{ int i;
  if (n<0) return;
// Flips the row between unchecked (0) and checked (1), then registers its current text; a
// registration error unchecks it again.
iaFuncStat[n]=1-iaFuncStat[n];
        updateFunction(n,tfaFunctions[n].getText());
        if (ERROR>0) {lbaFLabels[n].setState(false); iaFuncStat[n]=0;}
       boolean existF=false; 
       // existF records whether this function is already listed in the trace choice.
       for(i=0; i<chTrace.getItemCount(); i++)
           if (chTrace.getItem(i).equals("Y"+n+"(x)")) existF=true;
       if (((((Checkbox)o).getState())==false) && existF )
	chTrace.remove("Y"+n+"(x)");	  
       else {
           if (((Checkbox)o).getState())
             { i=1;
	       while (i<chTrace.getItemCount()) {String temp=chTrace.getItem(i).substring(1,3);
	           if (temp.charAt(1)=='(') temp=temp.substring(0,1);      	 
		     if (Integer.valueOf(temp).intValue()>n) break;
		     i++;} 
		 chTrace.insert("Y"+n+"(x)",i);
		     } 
	    }   
       // The else binds to the inner if, so all index fixes below run only while a trace is
       // active.
       if (trace>0)                                       	     
        if (n==selectedN)
          {if (((Checkbox)o).getState()==false) 
                            {trace=0; selectedN=0;
                             chTrace.select(0); 
	     		     traceItem=chTrace.getSelectedItem();  
                             plot.setTrace(trace);
			     prevItem=traceItem;
			     }
	  }
        else if (n<selectedN)
        { if (((Checkbox)o).getState()==false)
		 {if (existF) trace--; 
		 plot.setTrace(trace);}
          else {trace++; chTrace.select(traceItem); 
                         plot.setTrace(trace);
		         prevItem=traceItem;}
              };      
       // Rebuilds the expression, redraws the current card and refreshes row colours for the new
       // states.
       redraw_pFunctions();
       doLeftCommand(lmIndex);
       handle_checkbox();
       
       return;
      } 
      // Picking a trace item has no effect until Ok applies it.
      if (id.equals("MTR90"))
      {
	   return;
      } 
      
      // Each toggle flips the enabled state of the scale labels and fields; starting disabled with
      // auto checked, they are enabled exactly when auto is unchecked.
      if (id.equals("MS130"))
      {
         { lXscale.setEnabled(!lXscale.isEnabled()); 
           tfXscale.setEnabled(!tfXscale.isEnabled());
           lYscale.setEnabled(!lYscale.isEnabled()); 
           tfYscale.setEnabled(!tfYscale.isEnabled());}
       
       return;
      }  

      
      return;
    }

   public void mouseClicked(MouseEvent e) { 
   }
     
   public void mousePressed(MouseEvent e) { 
   }  

   public void mouseReleased(MouseEvent e) { 
	   
   }
   
   public void mouseEntered(MouseEvent e) { 
   }  
   
   public void mouseExited(MouseEvent e) { 
   }
     
   public void mouseDragged(MouseEvent e) { 
   }
     
   public void mouseMoved(MouseEvent e) { 
   }

   public void keyPressed(KeyEvent e){
      
   }
   
   public void keyTyped(KeyEvent e){

   }   
   
   /**
    * Only Enter acts: in a function row or the command line it registers the row's text and
    * redraws the current card.
    */
   public void keyReleased(KeyEvent e){
    if (e.getKeyCode()!=KeyEvent.VK_ENTER) return;
    String id=elementID(e.getComponent().hashCode());        
      if ((id.startsWith("FF")) || (id.startsWith("CF")) )                      
         { 
	     int m=gc_util.parseINum(id);
          if (m<=0) return;           
	  updateFunction(m,tfaFunctions[m].getText());        
          doLeftCommand(lmIndex) ; 
	}
     return;
   } 
    
   /**
    * Only row, command-line and settings fields set compId; focus on other components leaves it
    * unchanged.
    */
   public void focusGained(FocusEvent e){
       String id=elementID(e.getComponent().hashCode());
       if ((id.startsWith("FF")) || (id.startsWith("CF")) || (id.startsWith("MF")))
          compId= gc_util.parseINum(id); 	  
    }
     
   public void focusLost(FocusEvent e){
    }   

    public  void resetcompId() {compId=-1;}
    public  int getcompId() {return compId;}


    /**
     * Every action source registered here is a Button, so the cast holds for these events.
     */
    public void actionPerformed(ActionEvent s){      
      Button oo=(Button)s.getSource();

      // Cancel finds its popup through its parent (or grandparent for Scale) and restores the
      // values from plot or from the old* snapshots, then shows the Empty card.
      if (oo==bCancel)
      { 	
       if(bCancel.getParent()==pFormat){
	   cbAxes.setState(plot._axes);
	   cbGrid.setState(plot._grid);
	   cbCoord.setState(plot._coord);
	   cbCursor.setState(plot._cursor);    
       }
       else if(bCancel.getParent().getParent()==pScale){
	   // The scale fields are re-synced with the plot's autoscale flag, keeping the MS130 toggle
	   // in step.
	   autoScale.setState(plot._autoscale);
	   lXscale.setEnabled(!plot._autoscale);
	   tfXscale.setEnabled(!plot._autoscale);
	   lYscale.setEnabled(!plot._autoscale);
	   tfYscale.setEnabled(!plot._autoscale);
	   tfXmin.setText(oldminx);   	   
	   tfXmax.setText(oldmaxx);   	   
	   tfYmin.setText(oldminy);   	    
	   tfYmax.setText(oldmaxy);          
	   tfXscale.setText(oldxscale);          
	   tfYscale.setText(oldyscale);
	   }
       else if(bCancel.getParent()==pStep){
	   tfa.setText(olda);
	   tfb.setText(oldb);
	   tfXstep.setText(oldxstep);           
	   }
       else if(bCancel.getParent()==pTrace){
	   chTrace.select(prevItem);
	   }
	   	   	    	    	    	    	     
          showPopUpCard("Empty");
       
      }
      else if (oo==bOk)
      {    
           // Ok also finds its popup through its parent, applies that popup's values and closes
           // with the Empty card.
           if(bOk.getParent()==pFormat){
	   plot._axes=cbAxes.getState();
	   plot._grid=cbGrid.getState();
	   plot._coord=cbCoord.getState();
	   plot._cursor=cbCursor.getState();          	      
            plot.repaint();
          }
          else if(bOk.getParent().getParent()==pScale){

              // A zero scale or an empty range is rejected: the fields get their previous text
              // back, which is read again, and the toolkit beeps.
              plot._autoscale=autoScale.getState();
              calc_textfields();
      
	      // Reading the restored text again resets the numeric fields to their previous values.
	      if (xscale == 0 || yscale == 0 ||  minx==maxx || miny==maxy) 
	       { 
		    tfXmin.setText(oldminx);   	   
		    tfXmax.setText(oldmaxx);   	   
		    tfYmin.setText(oldminy);   	    
		    tfYmax.setText(oldmaxy);    	  	        
		    tfXscale.setText(oldxscale);          
		    tfYscale.setText(oldyscale);         	 
		    calc_textfields();
                getToolkit().beep();
		}
	      else {
		
	       // A reversed range is swapped in both the numbers and the field text, for example min 5
	       // and max -5 become -5 and 5.
	       if (minx>maxx) {double twop=minx; minx=maxx; maxx=twop; 
	                   String iop=tfXmin.getText(); 
			   tfXmin.setText(tfXmax.getText());
			   tfXmax.setText(iop);}
	       if (miny>maxy) {double twop=miny; miny=maxy; maxy=twop;
	                   String iop=tfYmin.getText();
			   tfYmin.setText(tfYmax.getText());
			   tfYmax.setText(iop);}
	      
	       plot.setScale(xscale, yscale);
       
           // The new window is drawn first, and then the snapshots take the accepted text, swaps
           // included.
           doLeftCommand(lmIndex);
    	   oldminx=tfXmin.getText();   	   
    	   oldmaxx=tfXmax.getText();   	   
    	   oldminy=tfYmin.getText();   	    
    	   oldmaxy=tfYmax.getText();         	  	        
    	   oldxscale=tfXscale.getText();          
    	   oldyscale=tfYscale.getText();         	  
	      }
          }
          else if(bOk.getParent()==pStep){
          // The values are read again here and checked before use.
          calc_textfields();
	 // A step size of zero is rejected, and the previous text is read again. calc_textfields has
	 // already made it non-negative with Math.abs.
	 if (stepsize==0) 
	       { tfa.setText(olda);
		 tfb.setText(oldb);
		 tfXstep.setText(oldxstep);           
		 calc_textfields();
                 getToolkit().beep();
		 }
	 else {
	       // A reversed table range is swapped the same way as the plot window.
	       if (a>b) {double twop=a; a=b; b=twop; 
	                   String iop=tfa.getText(); 
			   tfa.setText(tfb.getText());
			   tfb.setText(iop);}	       
	       doLeftCommand(lmIndex);	       
	       olda=tfa.getText();
	       oldb=tfb.getText();
	       oldxstep=tfXstep.getText();	           
	 }
	 }
         else if(bOk.getParent()==pZoom){
         }
         else if(bOk.getParent()==pTrace){
        
	   // selectedN comes from the item text: "Y12(x)" gives 12, "Y3(x)" gives 3, and "no trace",
	   // whose second character is not a digit, gives 0.
	   trace=chTrace.getSelectedIndex();         
	   traceItem=chTrace.getSelectedItem();  
           String temp=traceItem.substring(1,3);
	   if (temp.charAt(1)=='(') temp=temp.substring(0,1);
           if (Character.isDigit(temp.charAt(0))) selectedN=Integer.valueOf(temp).intValue();	   
           else
	         selectedN=0;
           prevItem=traceItem;
	   plot.setTrace(trace);	  
	   calc_textfields();
	   // The jump-to x is parsed only while a function is traced.
	   if (trace>0) traceFlag=calc_tracepoint(); 
	        else traceFlag=0;

	   
	   plot.newtrace(false);
	   }
          showPopUpCard("Empty");		    	
      }	 
      
      else if(oo==bZoom_in)
      {
          // Zoom in moves each edge inward by an eighth of the span, leaving three quarters: -10
          // to 10 becomes -7.5 to 7.5.
          double x= (maxx-minx), y=(maxy-miny);   
          minx+=0.125*x;
          maxx-=0.125*x;
          miny+=0.125*y;
          maxy-=0.125*y;
          tfXmin.setText(String.valueOf(minx));
          tfXmax.setText(String.valueOf(maxx));
          tfYmin.setText(String.valueOf(miny));
          tfYmax.setText(String.valueOf(maxy));
          doLeftCommand(lmIndex);       
    	  oldminx=tfXmin.getText();   	   
    	  oldmaxx=tfXmax.getText();   	   
    	  oldminy=tfYmin.getText();   	    
    	  oldmaxy=tfYmax.getText();         	  	        
    	  oldxscale=tfXscale.getText();          
    	  oldyscale=tfYscale.getText();          
	  
	  return;
      }     
      else if(oo==bZoom_out)
      {
          // Zoom out moves each edge outward by an eighth, leaving 1.25 times the span: -10 to 10
          // becomes -12.5 to 12.5. After zoom in, zoom out gives 11.25, not 10, since each step
          // uses the current span.
          double x= (maxx-minx), y=(maxy-miny);   
          minx-=0.125*x;
          maxx+=0.125*x;
          miny-=0.125*y;
          maxy+=0.125*y;
          tfXmin.setText(String.valueOf(minx));
          tfXmax.setText(String.valueOf(maxx));
          tfYmin.setText(String.valueOf(miny));
          tfYmax.setText(String.valueOf(maxy));
          doLeftCommand(lmIndex);
    	  oldminx=tfXmin.getText();   	   
    	  oldmaxx=tfXmax.getText();   	   
    	  oldminy=tfYmin.getText();   	    
    	  oldmaxy=tfYmax.getText();         	  	        
    	  oldxscale=tfXscale.getText();          
    	  oldyscale=tfYscale.getText();                
          return;
      } 
      else if(oo==bStandard)
      {
          // Restores the -10 to 10 window; the scale fields keep their text.
          minx=-10;maxx=10;miny=-10;maxy=10;
          tfXmin.setText("-10");
          tfXmax.setText("10");
          tfYmin.setText("-10");
          tfYmax.setText("10");
          doLeftCommand(lmIndex);
    	  oldminx=tfXmin.getText();   	   
    	  oldmaxx=tfXmax.getText();   	   
    	  oldminy=tfYmin.getText();   	    
    	  oldmaxy=tfYmax.getText();         	  	        
    	  oldxscale=tfXscale.getText();          
    	  oldyscale=tfYscale.getText();                
          return;
      }     
      else if(oo ==bClearCom)
      {
       // Empties the command line without registering anything.
       tfaFunctions[FTOT+1].setText(""); 
       return;
      }
      else if(oo ==bClearLast)
      {
       caCalculate.removeLast();
       caCalculate.repaint();
       return;
      }
      else if(oo ==bClearAll)
      {
       caCalculate.removeAll();
       caCalculate.repaint();
       return;
      }
      else if(oo ==bClearCur)
      {       
       // Clears the last focused function row and sends a synthetic Enter so the blank row is
       // registered as NaN and the card redrawn.
       if (compId<FTOT) {
         tfaFunctions[compId].setText("");
	 keyReleased(new KeyEvent(tfaFunctions[compId],compId,1,1,KeyEvent.VK_ENTER));
       }
       return;
      }
      else if(oo ==bClearAllF)
      {       
       {for (int kk=1; kk<FTOT; kk++)        
        if (iaFuncStat[kk]>=0){ tfaFunctions[kk].setText("");
		  // Every existing row (state 0 or 1) is cleared and re-registered the same way.
		  keyReleased(new KeyEvent(tfaFunctions[kk],kk,1,1,KeyEvent.VK_ENTER));	  
       }       
       return;}
      } 

   }      
//****************************************


	public boolean updateXY(double rMinX, double rMaxX,double rMinY, double rMaxY) {
         // Recomputes the plot points over the given x span in ascending order with NumPGr
         // samples, whichever way the bounds are passed.
         double rangeX0=Math.min(rMinX, rMaxX);
         double rangeX1=Math.max(rMinX, rMaxX);

	 N=NumPGr;
         plot.points =  engine.calculate(reg_expr, rangeX0, rangeX1, N);  

         return true;
	 
	}

    /**
     * These callbacks have empty bodies here, so calls to them have no effect.
     */
    public void showPart(int e){}

    public void showPos(String s){}  

/**
 * Registers the current expression, shows the card for mode and, for Graph or Table, computes
 * points. calculate picks its range by lmIndex, not by mode.
 */
public void doLeftCommand(int mode){
  register();
	
      showLeftCard(mode);	    
      if(mode==0)
      {
      }
      else 
      if(mode==1){           	 	 
		 N=NumPGr;
		 calculate();
		 plot.points=points; 
		 plot.active=active;
		 plot.newgraph(minx, maxx, miny,maxy);
	       }	 
      else 
      if(mode==2){
                 N=NumPTa;
                 calculate(); 
		 makeTable();	  	       		         			  
		}	           
       
}
    
 /**
  * Reads a number, or, when plain parsing gives NaN, evaluates the text as a constant expression;
  * on an engine error the old value e1 is kept and the message shown in the status bar.
  */
 public double change_value(double e1,String myscale) {
    engine.CError=0;
    double e3;
    e3=gc_util.parseDouble(myscale);
    if (e3 != e3) e3=engine.constant(myscale);
    
    if (engine.CError>0) {e3=e1; showError(engine.getError(engine.CError,myscale));}     
            
    return e3;
    }

    /**
     * Same parsing, plus a range check: a value outside e2 to e3 falls back to e1 without any
     * message.
     */
    public double change_value(double e1,String sMin, double e2, double e3) {
    engine.CError=0;
    double result=gc_util.parseDouble(sMin);
    if (result != result) result=engine.constant(sMin);
    
    if (engine.CError>0) {result=e1; showError(engine.getError(engine.CError,sMin));}     
     else if ((result<e2) || (result>e3)) {result=e1;} 
    return result;
    }    
   
   /**
    * Reads every settings field in a fixed order; the first engine error stops it, so that field
    * and all later ones keep their previous values.
    */
   public void calc_textfields() {
    a=change_value(a,tfa.getText());
    if (engine.CError>0) return; 
    b=change_value(b,tfb.getText());    
    if (engine.CError>0) return; 
    
    minx=change_value(minx,tfXmin.getText());    
    if (engine.CError>0) return; 
    maxx=change_value(maxx,tfXmax.getText());
    if (engine.CError>0) return; 
    miny=change_value(miny,tfYmin.getText());    
    if (engine.CError>0) return; 
    maxy=change_value(maxy,tfYmax.getText());
    if (engine.CError>0) return; 
    
    stepsize=Math.abs(change_value(stepsize,tfXstep.getText()));
    if (engine.CError>0) return;
    xscale=Math.abs(change_value(xscale,tfXscale.getText()));
    if (engine.CError>0) return;
    yscale=Math.abs(change_value(yscale,tfYscale.getText()));
    if (engine.CError>0) return;

    return;
    }

   /**
    * Returns 1 when the jump-to x parsed, 0 on an engine error with hotX unchanged.
    */
   public int calc_tracepoint(){ 
    hotX=change_value(hotX,tfTrace.getText());
    
    if (engine.CError>0) return 0;

    return 1;
   }

   public double[] calculatefortrace(double newx){
    return(engine.calculate(reg_expr,newx));
   }

    /**
     * lmIndex 0 evaluates one result, 1 samples minx to maxx with N points, and 2 steps from a to
     * b by stepsize.
     */
    public  void calculate(){
      if (lmIndex==0){  
	         result=engine.calculate(reg_expr);	
	        }
       else if(lmIndex==1)  
               {points =  engine.calculate(reg_expr, minx,maxx,N);}
       else if(lmIndex==2)
               {points =  engine.calculate(reg_expr, a,b,stepsize);}		       
        
	 }

     public  void do_eval(){
     }
     
public void showValues(double x, double y){}     
    
/**
 * Stores a reply string for later use.
 */
public void responce(String s){win_answer=s;}   

/**
 * Errors go to the browser status bar through showStatus.
 */
public void showError(String s){showStatus(s);}                                            

public  void askConfirm(String s){}
     
    String tab_delimiter=",";
    
    /**
     * Writes a header of x and the active function names, then one line per x value with its
     * function values, all comma-separated. Two rows over x 0 and 1 give "x,Y1" then "0,..." and
     * "1,...", formatted by gc_util.
     */
    public void makeTable(){  
	if (points==null) return;
	int M=points.length;
	if (M<=0) return;
	int TD=points[0].length;
	if (TD<0) return;
            // Header names come from active, so row i of points must belong to function active[i].
            String str= gc_util.mformat1("x");
	    for (int i1=1; i1<M; i1++) str=str+tab_delimiter+gc_util.mformat("Y"+active[i1]);
	    for (int i=0; i< TD ; i++)
		{ String v="\n"+gc_util.mformat1(points[0][i]);              	
                  for (int it=1; it<M; it++) 
         	    v=v+tab_delimiter+gc_util.mformat(points[it][i]);

		  str=str+v;
		}
		taTable.setText(str);
    }		
 
 public void updateSlider(String sv, double slider_value){}
 
/**
 * registry of component hash codes and their element ids
 *
 */
 int[] ia_hashcodes=new int[100];
 /**
  * The registry holds 100 entries; a 101st newElement throws ArrayIndexOutOfBoundsException. init
  * uses 47 with FTOT 16.
  */
 String[] sa_hashvalues=new String[100];
 TextField[] ca_hashtextfields=new TextField[100];
 int hashlast=-1;
 
 /**
  * The three-argument form also keeps the text field, which element4ID returns by id.
  */
 private void newElement(String s, int i, TextField tf){
    ia_hashcodes[++hashlast]=i;		    
    sa_hashvalues[hashlast]=s;
    ca_hashtextfields[hashlast]=tf;}
 private void newElement(String s, int i){
    ia_hashcodes[++hashlast]=i;		    
    sa_hashvalues[hashlast]=s;
    }
      
 /**
  * Linear search for the id of a component hash code; an unknown code gives "", which matches none
  * of the prefixes the handlers test.
  */
 private String elementID (int c){
  int k=0;
  while (k<=hashlast) {if (ia_hashcodes[k]==c) return sa_hashvalues[k]; k++;}
  return "";  
 }
 
 /**
  * Returns the text field stored with the id, or null when no id matches.
  */
 private TextField element4ID (String s){
  int k=0;
  while (k<=hashlast) {if (sa_hashvalues[k].equals(s)) return ca_hashtextfields[k]; k++;}
  return null;  
 }

/**
 * color overrides from applet parameters
 */
 private void getColor(){
   // Each parameter is read as a hex RGB value, such as FFFFFF for white; a missing parameter
   // passes null to parseInt, which throws NumberFormatException and keeps the default. Indexes 9
   // and 10 have no parameter.
   try { Colors[0] = new Color(Integer.parseInt(getParameter("AppletBgColor"), 16)); } catch(NumberFormatException e1){}
   try { Colors[1] = new Color(Integer.parseInt(getParameter("PastTextColor"), 16)); } catch(NumberFormatException e2){}                 
   try { Colors[2] = new Color(Integer.parseInt(getParameter("CurrentTextColor"), 16)); } catch(NumberFormatException e3){}
   try { Colors[3] = new Color(Integer.parseInt(getParameter("CenterPanelBgColor"), 16)); } catch(NumberFormatException e4){}                 
   try { Colors[4] = new Color(Integer.parseInt(getParameter("MemoryPanelBgColor"), 16)); } catch(NumberFormatException e5){}
   try { Colors[5] = new Color(Integer.parseInt(getParameter("MemoryFontColor"), 16)); } catch(NumberFormatException e6){}
   try { Colors[6] = new Color(Integer.parseInt(getParameter("TextboxBgColor"), 16)); }catch(NumberFormatException e7){} 
   try { Colors[7] = new Color(Integer.parseInt(getParameter("KeyboardBgColor"), 16)); } catch(NumberFormatException e8){}
   try { Colors[8] = new Color(Integer.parseInt(getParameter("ScienKeyboardBgColor"), 16)); } catch(NumberFormatException eScN){}
   try { Colors[11] = new Color(Integer.parseInt(getParameter("ElemBgColor"), 16)); } catch(NumberFormatException eElB){}
   try { Colors[12] = new Color(Integer.parseInt(getParameter("GraphBgColor"), 16)); } catch(NumberFormatException eGrB){}
 } 

 } //this is the end of class netcalc
