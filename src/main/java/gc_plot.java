import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

public class gc_plot extends Canvas implements MouseListener, MouseMotionListener
{
	public boolean	showtiks = true;
	public boolean	_grid	= true;
	public boolean	_axes	= true;
	public boolean	_lines	= true;
	public boolean	_marks	= false;
	public boolean	_frame	= false;
	public boolean	_coord	= true;
	public	boolean	_autoscale
				= true;
	public	boolean	_cursor
				= true;	// show the cursor coordinates on mouse moves
	public double	xscale	= 1.0;
	public double	yscale	= 1.0;
	public	int	trace	= 0;
	        DecimalFormat form=new DecimalFormat("0.########");
	/**
	 * hotX/hotY is the trace point in user coordinates; oldHotX/oldHotY is the last one drawn
	 * inside the data limits.
	 */
	double hotX, hotY,oldHotX,oldHotY;
	int    mXp1, mYp1;
	Point  hotP;
	Color  hotColor = Color.red;
	private boolean draggable = false;
	Rectangle rect;
	public double[][] points;
	public int[] active;
	gc_eng engine;
	gc_util Util;
	private gc_call caller;

  public gc_plot(gc_call caller) 
  	{
      super();
	  this.caller=caller;
	  engine=((netcalc)caller).engine;
	  Util=new gc_util();
      init();
  	}

	/* viewport management */
	/* --------------------------
	 * A Plot is configured to work in a certain size viewport, but it will
	 * work in smaller or larger ones.	Changing the size of the Plot is handled
	 * by overriding setSize(int, int) and setBounds(int, int, int, int).
	 */

	/**
	 * Return a reasonable minimum size.  Certainly we
	 * get a bit unhappy if the viewport gets much smaller
	 * than this.
	 * @return A minimum dimension for this object (INITIAL_WIDTH x INITIAL_HEIGHT)
	 */
	int INITIAL_WIDTH=232, INITIAL_HEIGHT=232; /* starting size of plot viewport */
	int     _width=INITIAL_WIDTH,_height=INITIAL_HEIGHT; /* actual size of plot viewport */
	Graphics 	_graphics;              /* local copy of graphics for repainting */
    Image    	_Image;                 // image for offlinerendering
	Font 		FF1, FF2, FF3;
	FontMetrics	FM1, FM2, FM3;
	int		  	FH1, FH2;

	public Dimension getMinimumSize() 
		{
			return new Dimension(INITIAL_WIDTH,INITIAL_HEIGHT);
		}

	/**
	 * Return a reasonable preferred size.  This is what is
	 * returned by default when we are created, and is what is asked
	 * for initially.
	 * @return A preferred dimension for this canvas (INITIAL_WIDTH x INITIAL_HEIGHT)
	 */
	public Dimension getPreferredSize() 
		{
			return new Dimension(INITIAL_WIDTH,INITIAL_HEIGHT);
		}

	public void setBounds(int x,int y,int width, int height)
    {
      // _width and _height follow every layout change, because setCorners, the title and the
      // legend use them.
      _width=width;
      _height=height;
      super.setBounds(x,y,_width,_height);
    }
    
	/**
	 * (Re)size the viewport...  This is typically called by the layout manager.
	 * @param width The new width of the viewport
	 * @param height The new height of the viewport
	 */
	public void setSize(int width, int height) 
		{
			_width=width;
			_height=height;
			super.setSize(width, height);
		}

    private synchronized void init() {
        addMouseListener(this);
        addMouseMotionListener(this);
        _initShapes();
		_initFonts();
		// getGraphics returns null until the canvas is displayable. In that case the colors and
		// size below are not applied yet.
		_graphics=getGraphics();
        legx1=new int[20];
        for (int i = 0; i < 20; i++)
            legx1[i] = -1;
        if (_foreground == null)
            _foreground=Colors[1];
        if (_background == null)
            _background=Colors[0];
        if (_graphics == null) return;
        setForeground(_foreground);
        setBackground(_background);
        Rectangle r=getBounds();
        _width = r.width;
        _height = r.height;
    }
    
	void _initFonts() {
		FF1 = new Font("Helvetica", Font.PLAIN, 12);
		FM1 = getFontMetrics(FF1);
		// FH1 adds 4 pixels of spacing to the label font height and serves as the row height for
		// tik labels.
		FH1 = FM1.getHeight()+4;
		FF2 = new Font("Helvetica", Font.PLAIN, 14);
		FM2 = getFontMetrics(FF2);
		FH2 = FM2.getHeight();
		FF3 = new Font("Helvetica", Font.PLAIN, 9);
		FM3 = getFontMetrics(FF3);
	}

			/**
			 * Colors[0] is the background and Colors[1] the foreground, and drawPlot reloads both
			 * on every draw. Entries 2 to 4 serve grid, frame and axes, and entries 5 to 20 the
			 * series.
			 */
			Color[] Colors={
				new Color(0xe0e0e0),
				new Color(0x141414),
				new Color(0xa0a0a0),
				new Color(0xa0a0a0),
				new Color(0x000000),
				new Color(0x0000ff),
				new Color(0xff0000),
				new Color(0x00ff00),
				new Color(0x705808),
				new Color(0xffa848),
				new Color(0x7b7b7b),
				new Color(0x843030),
				new Color(0x108808),
				new Color(0x0028a8),
				new Color(0xe0ff00),
				new Color(0xde0094),
				new Color(0xdec64a),
				new Color(0x4af8f8),
				new Color(0x288c8c),
				new Color(0xe8adce),
				new Color(0xbd1000),
			};
			
	Color _background = Colors[0];
	Color _foreground = Colors[1];

    void ChangeColor(int i) {
		// Negative i picks the fixed chart colors: -1 gives Colors[4] (axes), -2 gives Colors[3]
		// (frame) and -3 gives Colors[2] (grid). Non-negative i cycles through the 16 series
		// colors Colors[5..20]; e.g. i=17 gives Colors[6].
		if(i<0){ 
			_graphics.setColor(Colors[i+5]);
			}
		else   {
			_graphics.setColor(Colors[(i&0xf)+5]);
			}
	}

	void setColorValue(int i, int color) {
		// drawPlot reads Colors[0] and Colors[1] on each draw, so a change to them shows on the
		// next drawPlot.
		Colors[i]=new Color(color);
	}

	/**
	 * Draw a line between two pixel positions; a y of -12345 marks an undefined value
	 * and suppresses the line.
	 */
	void _drawLine(int x1, int y1, int x2, int y2)	{
			if(y1==-12345||y2==-12345)return;
			// One endpoint inside -200..1200 is enough to draw the segment, so a line toward a
			// 12344 or -12344 endpoint still runs to the clip edge. When both endpoints lie
			// outside the band, nothing is drawn.
			if( (y1>=-200&&y1<=1200)||(y2>=-200&&y2<=1200))
				_graphics.drawLine(x1,y1,x2,y2);
		}

	void _drawLineSel(int x1, int y1, int x2, int y2)	{
			if(y1==-12345||y2==-12345)return;
			if( (y1>=-200&&y1<=1200)||(y2>=-200&&y2<=1200))
				{
				_graphics.drawLine(x1,y1,x2,y2);
				_graphics.drawLine(x1,y1+1,x2,y2+1);
				_graphics.drawLine(x1,y1-1,x2,y2-1);
				}
		}

	//
	// Prepare polygons to be used in rendering various marks
	//
		final int _rad = 4;
		final int _dia = 8;
		Polygon    triangle = new Polygon();
		Polygon   triangleF = new Polygon();
		Polygon    diamond  = new Polygon();
		double	_yMax,_yMin,_xMax,_xMin; //user range
		int		sx1,sx2,sy1,sy2;
		double  _yscale,_xscale;

	void _initShapes() 	{
		triangle.addPoint(0, -_rad);
		triangle.addPoint(_rad, _rad);
		triangle.addPoint(-_rad, _rad);
		triangle.addPoint(0,-_rad);
		triangleF.addPoint(0, _rad);
		triangleF.addPoint(_rad,-_rad);
		triangleF.addPoint(-_rad,-_rad);
		triangleF.addPoint(0, _rad);
		diamond.addPoint(-_rad, 0);
		diamond.addPoint(0, -_rad);
		diamond.addPoint(_rad, 0);
		diamond.addPoint(0, _rad);
		diamond.addPoint(-_rad, 0);
		}

	void diamond_translate(int dx, int dy)	{
			for (int i = 0; i < diamond.npoints; i++) 	{
				diamond.xpoints[i] += dx;
				diamond.ypoints[i] += dy;
			}
		}

	void triangle_translate(int dx, int dy)	{
			for (int i = 0; i < triangle.npoints; i++) 	{
				triangle.xpoints[i] += dx;
				triangle.ypoints[i] += dy;
			}
		}

	void triangleF_translate(int dx, int dy)	{
			for (int i = 0; i < triangleF.npoints; i++) 	{
				triangleF.xpoints[i] += dx;
				triangleF.ypoints[i] += dy;
			}
		}

	/**
	 * Draw a mark of the given style at pixel position x/y.
	 */
	void _drawPoint(int style,int x,int y) {
			if(y==-12345)return; //don't draw marks for values out of range
			// style&7 picks one of eight marks, so series numbers above 7 reuse them. Marks
			// outside the plot rectangle are not drawn.
			if (y<=sy2&&y>=sy1&&x<=sx2&&x>=sx1) switch(style&7) {
					case 0: //filled diamond
							{
							// The mark polygons are shared. Each is moved onto the point and then
							// moved back, so every translate must stay paired or all later marks
							// drift.
							diamond_translate(x,y);
							_graphics.fillPolygon(diamond);
							diamond_translate(-x,-y);
							}
						break;
					case 1: //filled square
						_graphics.fillRect(x-_rad+1, y-_rad+1, _dia-2, _dia-2);
						break;
					case 2: //filled triangle
						triangle_translate(x,y);
						_graphics.fillPolygon(triangle);
						triangle_translate(-x,-y);
						break;
					case 3: //filled triangle
						triangleF_translate(x,y);
						_graphics.fillPolygon(triangleF);
						triangleF_translate(-x,-y);
						break;
					case 4: //hollow diamond
							{
							diamond_translate(x,y);
							_graphics.drawPolygon(diamond);
							diamond_translate(-x,-y);
							}
						break;
					case 5: //hollow square
						_graphics.drawRect(x-_rad+1, y-_rad+1, _dia-2, _dia-2);
						break;
					case 6: //hollow triangle
						triangle_translate(x,y);
						_graphics.drawPolygon(triangle);
						triangle_translate(-x,-y);
						break;
					case 7: //hollow triangle
						triangleF_translate(x,y);
						_graphics.drawPolygon(triangleF);
						triangleF_translate(-x,-y);
						break;
				}
		}

	void drawrect(int x1,int y1,int x2,int y2)
		{
		_graphics.drawRect(Math.min(x1,x2),Math.min(y1,y2),
						Math.abs(x1-x2),Math.abs(y1-y2));
		}

	void drawcenterrect(int cx, int cy, int dx, int dy)
		{
		drawrect(cx-dx,cy-dy,cx+dx,cy+dy);
		}

	/**
	 * The data limits start inverted, so no value lies within them before newgraph sets them.
	 */
	double _xBottom = Double.MAX_VALUE, _xTop = -Double.MAX_VALUE;
	double _yBottom = Double.MAX_VALUE, _yTop = -Double.MAX_VALUE;
	boolean _xtikchg = true, _ytikchg = true;

	void addXtik(String lbl, double pos)
		{
		if (_xtiks == null) {
			_xtiks=new Vector();
			_xlbls=new Vector();
			}
		_xtiks.addElement(new Double(pos));
		_xlbls.addElement(lbl);
		_xtikchg = true;
		}

	int _xExp,_yExp;			// above decorations for log exponents
	Vector	_xtiks;				// above decorations for tik marks / labels
	Vector _xlbls;
	int    _ytiksize;
	Vector	_ytiks;
	Vector _ylbls;
	String _title;	// title for the plot
	int[]  legx1;

	void addYtik(String lbl, double pos)
		{
		if (_ytiks == null) 	{
			_ytiks=new Vector();
			_ylbls=new Vector();
			}
		_ytiks.addElement(new Double(pos));
		_ylbls.addElement(lbl);
		_ytikchg = true;
		}

	void setCorners() {
		// The left margin is the widest Y label found by preparetiks. The right and top margins
		// grow when an exponent label is shown.
		if (showtiks) {
			sx1 = _ytiksize + 3;
			int rm = _xExp != 0 ? 40 : 10;
			sx2 = _width - rm; // right margin: estimate
			int hh = FH2;
			if (_yExp != 0) sy1 = hh + 3;
			else			sy1 = 3;
			int bm = FH1 + 2;
			sy2 = _height - bm;
		} else {
			sx1 = 5;
			sx2 = _width - 5;
			sy1 = 5;
			sy2 = _height - 5;
		}
		// Pixels per user unit; e.g. sx1=33, sx2=222 and a range of -1..1 give 94.5.
		_xscale = (sx2 - sx1) / (_xMax - _xMin);
		_yscale = (sy2 - sy1) / (_yMax - _yMin);
	}

		// create the tik(s) for the plot
	void preparetiks(int axis, double _minxt, double _maxxt, int sz) {
		String s = ""; // tik label
		// fall back to [-1,1] for an empty or inverted range
		if (_minxt >= _maxxt) {
			_minxt = -1;
			_maxxt = 1;
		}
		double diff = _maxxt - _minxt; 	// pad the range by 1.5% on both sides
		_minxt -= .015 * diff;
		_maxxt += .015 * diff;
		if (axis == 0)	{
			_yMin = _minxt;
			_yMax = _maxxt;
			_ytiks = null;
			_ylbls = null;
		} else  {
			_xMin = _minxt;
			_xMax = _maxxt;
			_xtiks = null;
			_xlbls = null;
		}
		/* if range is too low or too high, use exponent */
		double lg = Math.floor(gc_util.log10(Math.max(Math.abs(_minxt), Math.abs(_maxxt))));
		int it = 0;
		double pow = 1;
		if (!(lg >= -1 && lg < 5)) {
			it = (int) lg;
			pow = gc_util.pow10(it);
			_minxt /= pow;
			_maxxt /= pow;
		}
		// Add some extra padding (10%) to defend against roundoff errors
		{
			double tx1 = gc_util.nicenum((_minxt - .05 * (_maxxt - _minxt)), (_maxxt + .05 * (_maxxt - _minxt)));
			double tx2 = gc_util.nicenum((_maxxt - _minxt) / (5.9), ((_maxxt - _minxt) / (2.1)));
			double tx3 = gc_util.nicenum((tx1 + tx2 * 0.999), (tx1 + tx2 * 1.001));
			// lg is reused as the number of labels that fit in 90% of sz: label rows for Y, label
			// widths for X. E.g. with FH1=19 and sz=156, lg is about 7.4, so the step is sought
			// between range/7.4 and range/3.
			if (axis == 0)	{
				if (it != 0) sz -= FH1;
				lg = 0.9 * sz / FH1;
			}
			else	{
				if (it != 0) sz -= 30;
				lg = 0.9 * sz / FM1.stringWidth(Double.toString(tx3));
			}
			int maxl = 0;
			if (lg >= 11) 	{
				tx3 = gc_util.nicenum((_maxxt - _minxt) / (11.0), (_maxxt - _minxt) / (5.0));
			} else if (lg >= 8) 	{
				tx3 = gc_util.nicenum((_maxxt - _minxt) / (lg), (_maxxt - _minxt) / (4.0));
			} else if (lg >= 5) 	{
				tx3 = gc_util.nicenum((_maxxt - _minxt) / (lg), (_maxxt - _minxt) / (3.0));
			} else if (lg >= 3) 	{
				tx3 = gc_util.nicenum((_maxxt - _minxt) / (lg), (_maxxt - _minxt) / (2.0));
			} else 	{
				tx3 = gc_util.nicenum((_maxxt - _minxt) / (3.0), _maxxt - _minxt);
			}
			// label width and decimal point position are taken from the tik below the first one
			String s1 = Double.toString(gc_util.nicenum(tx1 - 1.1 * tx3, tx1 - 0.9 * tx3));
			int maxg = s1.length();
			if (maxg > 8) maxg = 8;
			int dot2;
			// dot2 = -2 marks labels ending in ".0", which is dropped below; otherwise dot2 is the
			// position of the decimal point.
			if (s1.indexOf(".0") == maxg - 2) {
				dot2 = -2;
				maxg -= 2;
			} else
				dot2 = s1.indexOf(".");
			if (_autoscale)
				for (lg = -12; lg < 12; lg++) 	{
					double st = gc_util.nicenum((tx1 + (lg - .1) * tx3),(tx1 + (lg + .1) * tx3));
					if (st < _minxt) continue;
					if (st > _maxxt) break;
					s = Double.toString(st);
					if (tx1 == 0 && st >= 0)  s = " " + s;
					int l = s.length();
					if (l < maxg) 	{
						if (dot2 < 0 && s.indexOf("E") == 0) s += ".";
						if (s.indexOf(".") >= 0)
								s = (s + "0000000000000").substring(0, maxg);
						else	{
								s =   "            " + s;
								s = s.substring(s.length() - maxg);
							}
					} else if (l > 1 && dot2 == -2 && s.indexOf(".0") == l - 2)
								s = s.substring(0, l - 2);
					// Labels longer than six characters are cut to six.
					if (s.length() > 5) s = s.substring(0, 6);
					if (axis == 1) addXtik(s, st * pow);
					else   {
						addYtik(s, st * pow);
						// width of the widest tik label in pixels ==> maxl
						maxl = Math.max(maxl, FM1.stringWidth(s));
					}
				}
			else {
				// The step is in real units, so the range scaled for an exponent label is undone.
				_minxt *= pow;
				_maxxt *= pow;
				if (axis == 1) {
					// A step larger than both range ends yields no X tiks. The return comes before
					// _xtikchg is cleared, so the next drawPlot prepares the tiks again.
					if (xscale > Math.max(Math.abs(_minxt), Math.abs(_maxxt))) return;
					// This is the first multiple of the step at or above the minimum; e.g. step
					// 0.5 and minimum -1.2 give -1.0.
					double st = xscale * Math.ceil(_minxt / xscale);
							// ...so i-th tic is always at same place for given scale
					while (st <= _maxxt)     {
							// Rounding to 8 decimals and stripping trailing zeros turns
							// 0.30000000000000004 into "0.3" and 2.0 into "2".
							s = String.valueOf(Math.round(st * 1e8) / 1e8);
							while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
							if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
							addXtik(s, st);
							st += xscale;
					}
				} else 	{
					if (yscale > Math.max(Math.abs(_minxt), Math.abs(_maxxt))) return;
					double st = yscale * Math.ceil(_minxt / yscale);
					while (st <= _maxxt) 	{
						s = String.valueOf(Math.round(st * 1e8) / 1e8);
							while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
							if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
							addYtik(s, st);
							st += yscale;
							// width of tik label in pixels ==> maxl
							maxl = Math.max(maxl, FM1.stringWidth(s));
					}
 				}
				// Fixed-step tiks never show an exponent label.
				it = 0;
			}
			if (axis == 1) {
				_xtikchg = false;
				_xExp = it;
			} else 	{
				_ytikchg = false;
				_yExp = it;
				_ytiksize = maxl;
			}
		}
	} // preparetiks

	//
	// Draw a string, centered horizontally around the specified x value.
	// Note that this method operates in pixel coordinates INDEPENDENT of
	// a displayed plot.
	//
	void drawStringC(String s, int x, int y) {
		_graphics.drawString(s, x-FM1.stringWidth(s)/2, y);
	}

	//
	// Draw a string, right-justified against the specified x value.
	// Note that this method operates in pixel coordinates INDEPENDENT of
	// a displayed plot.
	//
	void drawStringR(String s, int x, int y) {
		_graphics.drawString(s, x-FM1.stringWidth(s), y);
	}

	/**
	 * Draw the tiks for the X axis.
	 * @param phase 1 to draw grids, tik marks, and frames; 2 to draw tik labels.
	 */
	synchronized void drawXtiks(int phase) {
		Enumeration x = _xtiks.elements();
		Enumeration l = _xlbls.elements();
		String cur="";
		double y;
		int sy=sy2,ty1=sy1+3,ty2=sy2-3,sx;
		while (l.hasMoreElements()) {
			cur  = (String) l.nextElement();
			y    = ((Double) x.nextElement()).doubleValue();
			if (y > _xMax || y < _xMin) continue;
			sx = sx1+(int)((y-_xMin)*_xscale);
			if (_frame && phase == 1) {
				ChangeColor(-2);
				_graphics.drawLine(sx, sy1, sx, ty1);  // frame
				_graphics.drawLine(sx, sy, sx, ty2);
			}
			if (_grid && phase==1 && sx!=sx1 && sx!=sx2) {
                ChangeColor(-3);
				_graphics.drawLine(sx,ty1,sx,ty2);  // grid lines
            }
			if (phase == 2) {
				_graphics.setColor(_foreground);
					drawStringC(cur,sx,sy+3*FH1/4);
			}
		}
		if (phase == 1) return;
		if (_xExp != 0) {
			_graphics.setColor(_foreground);
			cur = Integer.toString(_xExp);
			int l2 = FM3.stringWidth(cur) + 3;
			// The exponent is drawn in the small font, raised by half a row, with "x10" to its
			// left.
			_graphics.setFont(FF3);
				_graphics.drawString(cur, _width-l2, sy+3*FH1/4-FH1/2);
			_graphics.setFont(FF1);
				drawStringR("x10", _width-l2, sy+3*FH1/4);
		}
	} // drawXtiks


	/**
	 * Draw the tiks for the Y axis.
	 * @param phase 1 to draw grids, tik marks, and frames; 2 to draw tik labels.
	 */
	synchronized void drawYtiks(int phase)
		{
		Enumeration y = _ytiks.elements();
		Enumeration l = _ylbls.elements();
		String cur="";
		double x;
		int sx=sx1,tx1=sx1+3,tx2=sx2-3,sy;
		while (l.hasMoreElements()) {
			cur  = (String) l.nextElement();
			x    = ((Double) y.nextElement()).doubleValue();
			if (x > _yMax || x < _yMin) continue;
			sy = sy2-(int)((x-_yMin)*_yscale);
			if (_grid && phase == 1 && sy!=sy1 && sy!=sy2) {
                ChangeColor(-3);
				_graphics.drawLine( tx1, sy, tx2, sy); // grid lines
            }
			if (_frame && phase == 1) {
				ChangeColor(-2);
				_graphics.drawLine(tx1, sy, sx, sy); // frame
				_graphics.drawLine(tx2, sy, sx2 , sy);
			}
			if (phase == 2) {
				_graphics.setColor(_foreground);
				drawStringR(cur, sx-3, sy+FH1/4);
			}
		}
		if (phase == 1) return;
		if (_yExp != 0) {
			cur = Integer.toString(_yExp);
			int l2 = FM3.stringWidth(cur) + 3;
			_graphics.setFont(FF3);
			if (l2 > sx1-26) l2 = sx1-26;
			_graphics.drawString(cur, sx1-3-l2, sy1-6-FH1/4);
			_graphics.setFont(FF1);
				drawStringR("x10", sx1-6-l2, sy1-6);
		}
	} // drawYtiks

	/**
	 * Set the title for the plot.
	 */
	void setTitle(String s)	{
		_title = s;
	}

	/**
	 * Draw the title for the plot.
	 */
	void drawTitle() {
		drawTitle(_title);
	}

	/**
	 * Draw the title for the plot, shortened with "..." if it is wider
	 * than 80% of the plot.
	 * @param s title to draw on the plot.
	 */
	void drawTitle(String s)
		{
			_graphics.setFont(FF2);
			// Each pass cuts six characters and appends "...", a net loss of three.
			while (FM2.stringWidth(s) > 0.80*_width)
				 s = s.substring(0, s.length() - 6) + "...";
			_graphics.drawString(s, (_width)/2-FM2.stringWidth(s)/2, 5*FH2/4);
			_graphics.setFont(FF1);
	}

	/**
	 * Draw a legend for the plot above the plot area; legx1 holds
	 * the positions of up to 20 entries.
	 */
	void drawLegend() {
		// active[1..] lists the series numbers up to the first entry of 0 or less. legx1[j] keeps
		// the x of entry j, or -1 when unused. E.g. 3 entries on a 232-pixel canvas get 50-pixel
		// slots, the first at x=41.
		for (int i = 0; i < 20; i++) legx1[i] = -1;
		int xr = _width - 10;
		int lg = 50;
		int ly = sy1 - 5;
		int i  = 1;
		while(active[i]>0) ++i;
		if (--i < 1) return;
		lg = Math.min(lg, (xr - 5) / i);
		int x0 = 5 + (xr - lg * i) / 2;
		if (_yExp != 0) x0 += 20;
		_graphics.setFont(FF1);

		for (int j=1; j<=i; ++j){
				int x = x0+lg*(j-1);
				legx1[j] = x;
				ChangeColor(active[j]-1);
				_graphics.fillRect(x, ly - 8, 9, 8);
				x += 12;
				_graphics.setColor(_foreground);
				_graphics.drawString("Y" + active[j], x, ly);
			}
		}

		// Here are the methods to implement double buffering...

		/**
	 * Create the offscreen image and its graphics object to draw on.
	 */
    public void create_graphics()
	{
		Dimension d = getSize();
        _Image = createImage(d.width, d.height);
        _graphics = _Image.getGraphics();
    }

    public void paint(final Graphics g) {
		// The first call only allocates the buffer at the current size and shows nothing. Later
		// calls copy the buffer that update has drawn; after a resize the buffer is made anew at
		// the new size and the plot drawn into it first.
		if (_Image == null)
			create_graphics();
		else {
			if (_Image.getWidth(null) != getSize().width || _Image.getHeight(null) != getSize().height) {
				create_graphics();
				drawPlot(true);
			}
 			g.drawImage(_Image, 0, 0, this); // simply draw the image on the graphics context
		}
	}

    public void update(Graphics g) {
		// Overridden so the screen is not cleared before paint. All drawing goes to the buffer
		// first, which avoids flicker.
		if(_graphics!=null) drawPlot(true);
		paint(g);
    }

    /**
	 * Release the resources allocated for the image.
	 */
	public void destroy()	{
		if( _Image != null )	{
			// clean the offscreen buffer
			_graphics.dispose();
			_Image.flush();
		}
	}

	int inXRange(int t) {
		if (t<sx1) return sx1;
		if (t>sx2) return sx2;
		return t;
	}

	int inYRange(int t) {
		if (t<sy1) return sy1;
		if (t>sy2) return sy2;
		return t;
	}

	boolean outside(int x, int y)	{
		if (outsidex(x)&&outsidey(y)) return true;
		else return false;
	}
	 	// return true if x is outside of x scaling region
	boolean outsidex(int x)	{
		if (x>sx2 || x<sx1) return true;
		else return false;
	}

		// return true if y is outside of y scaling region
	boolean outsidey(int y)	{
		if(y>sy2 || y<sy1) return true;
		else return false;
	}

	final int leftmode = 1;		// Left button handling for mouse-movements
	final int rightmode= 2;		// Right button handling for mouse-movements
	int    mousemode;		// Current mouse status...
	private int _zoomx = -1, _zoomy = -1, _zoomxn = -1, _zoomyn = -1;
						// anchor point for zoom (where user first clicked)
	private boolean _zoomin = false;	// flag for dragged zoom
	private boolean _drawn = false;		// flag for a drawn zoom box
	private double _drawn_wx, _drawn_wy;

	private void end_drawn() {
		// Drawing the same box again in XOR mode erases it. mousemode 4 is above rightmode, so a
		// release without a new press does no zoom.
		if (this._drawn) {
			_graphics.setXORMode(_background);
			drawrect(_zoomx, _zoomy, _zoomxn, _zoomyn);
			_graphics.setPaintMode();
		}
		_drawn = _zoomin = false;
		mousemode = 4;
		_zoomy = -1; _zoomx = -1;
		_zoomyn = -1; _zoomxn = -1;
		_drawn_wx = _drawn_wy = 0;
	}


	public void mousePressed(MouseEvent evt)
	{
		int x 		= evt.getX();
		int y 		= evt.getY();
		int mod	  	= evt.getModifiers();
		if (trace>0)
			{
			mXp1 = x;
			mYp1 = y;
			int sx=sx1+(int)((hotX-_xMin)*_xscale);
			int sy=sy2-(int)((hotY-_yMin)*_yscale);
			hotP = new Point(sx,sy);
			rect = new Rectangle(hotP.x-10, hotP.y-10,20,20);
			if (rect.contains(mXp1,mYp1))  	{
				draggable = true;
				hotColor  = Color.green;
			}

		} else	{
		if (outside(x, y)) return; /* outside the box: ignore button-presses */
		evt.consume(); /* otherwise, we'll handle it */
		_zoomx = x;     _zoomy = y;
		// Without META the press is a left-button zoom. It becomes a dragged box only when the
		// press lies inside the plot rectangle.
		if ((mod&InputEvent.META_MASK)==0&&(mod&InputEvent.META_MASK)==0){
			if (outsidex(x) || outsidey(y))  {
				mousemode = leftmode; /* zooming */
				_zoomin = false;
			} else {
				mousemode = leftmode;
				_zoomin   = true; /* dragged zoom */
			}
		} else {
			mousemode = rightmode;
			_zoomin = false;
		}
		findPos(x,y,0);
		paint(getGraphics());
		}
	}

	public void mouseReleased(MouseEvent evt) {
		int x = evt.getX();
		int y = evt.getY();
		if (trace>0){
				hotColor = Color.red;
				draggable = false;
				repaint();
				return;
		}
		showPos("");
		if (_drawn) {
			_graphics.setXORMode(_background);
			drawrect(_zoomx, _zoomy, _zoomxn, _zoomyn);
			_graphics.setPaintMode();
			_drawn = false;
		}
		// mousemode <= rightmode requires a handled press. A release beyond both the X and the Y
		// extents is ignored.
		if (!outside(x, y) && mousemode <= rightmode) {
		// A box of 2 pixels or less in either direction counts as a click.
		if (_zoomin && Math.abs(x - _zoomx) > 2 && Math.abs(y - _zoomy) > 2)	{
			x = inXRange(x);
			y = inYRange(y);
			zoomDragged(Math.min(x, _zoomx), Math.min(y, _zoomy),
						 Math.max(x, _zoomx), Math.max(y, _zoomy));
		} else  {
			if (mousemode==leftmode) {
				if(y>=sy1) { //-- ignore left click if not in "drawing area"
				if (outsidex(x) || outsidey(y))
					zoomIn(x,y);
				else
					findexpr(x,y);
				}
			}
			else {
				if (mousemode == rightmode)  zoomOut(x, y);
			}
		}
		}
		((netcalc)caller).tfXmin.setText(String.valueOf(_xBottom));
		((netcalc)caller).tfXmax.setText(String.valueOf(_xTop));
		((netcalc)caller).tfYmin.setText(String.valueOf(_yBottom));
		((netcalc)caller).tfYmax.setText(String.valueOf(_yTop));
		((netcalc)caller).oldminx= ((netcalc)caller).tfXmin.getText();
		((netcalc)caller).oldmaxx= ((netcalc)caller).tfXmax.getText();
		((netcalc)caller).oldminy= ((netcalc)caller).tfYmin.getText();
		((netcalc)caller).oldmaxy= ((netcalc)caller).tfYmax.getText();
		((netcalc)caller).oldxscale= ((netcalc)caller).tfXscale.getText();
		((netcalc)caller).oldyscale= ((netcalc)caller).tfYscale.getText();
		((netcalc)caller).calc_textfields();
		end_drawn();
		evt.consume();
		repaint();
	}

	public void mouseClicked(MouseEvent event) {}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {
		end_drawn();
		showPos("");
		repaint();
	}

	public void mouseMoved(MouseEvent evt)	{
		if (_cursor && trace<=0) {
			// Draws the plot, then the coordinates over it, and shows the buffer at once. A repaint
			// would draw the plot again over the coordinates, as it would over the pressed position
			// and the zoom box, which the press and drag handlers show the same way.
			drawPlot(true);
			findPos(evt.getX(),evt.getY(),1);
			paint(getGraphics());
		}
	}

	public void mouseDragged(MouseEvent evt)   {
		int x1  	= evt.getX();
		int y1 	= evt.getY();
		if(draggable) {
			if(this.contains(x1,y1)) {
				hotColor = Color.green;
				hotX=_xMin+(x1-sx1)/_xscale;
				int i=0;
				while(points[0][i]<hotX&&i<((netcalc)caller).N) ++i;
				hotX=points[0][i];
				hotX=((netcalc)caller).change_value(hotX,gc_util.mformat1(hotX));
				hotY=((netcalc)caller).calculatefortrace(hotX)[trace];
				repaint();
				((netcalc)caller).tfTrace.setText(gc_util.mformat1(hotX));
			}
			return;
		}
		if(_zoomin==false)
			return;
		if(_zoomx==-1)
			return;
		x1 	= inXRange(x1);
		y1 	= inYRange(y1);
		_graphics.setXORMode(_background);
		if (_drawn) drawrect(_zoomx, _zoomy, _zoomxn, _zoomyn);
		if (Math.abs(x1 - _zoomx) > 2 && Math.abs(y1 - _zoomy) > 2) {
			// draw the zoom box and show the coordinates of its moving corner
			if (!_drawn) {
					// assign the show size .5% of the range
					_drawn_wx = 0.005 * (_xMax - _xMin);
					_drawn_wy = 0.005 * (_yMax - _yMin);
				}
			_zoomxn = x1; _zoomyn = y1;
			drawrect(_zoomx, _zoomy, _zoomxn, _zoomyn);
			_drawn = true;
			// Converts pixels to user coordinates. Y is measured down from sy1, so it is
			// subtracted from _yMax.
			double wx=_xMin+(_zoomxn-sx1)/_xscale;
			double wy=_yMax-(_zoomyn-sy1)/_yscale;
			double sx=gc_util.nicenum(wx-_drawn_wx,wx+_drawn_wx);
			double sy=gc_util.nicenum(wy-_drawn_wy,wy+_drawn_wy);
			showPos("(" + gc_util.mformat1(sx) + ","+gc_util.mformat1(sy) + ")" );
		} else _drawn = false;
		_graphics.setPaintMode();
		if(_drawn)
			evt.consume();
		paint(getGraphics());
	}

	synchronized void zoomDragged(int x1, int y1, int x2, int y2) {
			// E.g. a range of 0..10 over sx1=30..sx2=230 maps x=130 to 5.0. Each corner is then
			// passed to nicenum with a window of 1.5% of the box size.
			double wx1=_xMin+(x1-sx1)/_xscale;
			double wy1=_yMax-(y1-sy1)/_yscale;
			double wx2=_xMin+(x2-sx1)/_xscale;
			double wy2=_yMax-(y2-sy1)/_yscale;
			double sm=0.015;
			double pad = sm * (wx2-wx1);
			wx1 = gc_util.nicenum(wx1 - pad, wx1 + pad);
			wx2 = gc_util.nicenum(wx2 - pad, wx2 + pad);
			pad = sm * (wy2-wy1);
			wy1 = gc_util.nicenum(wy1 - pad, wy1 + pad);
			wy2 = gc_util.nicenum(wy2 - pad, wy2 + pad);
			zoom_resetRange(wx1, wx2, wy1, wy2);
	}

	void zoomOut(int x, int y)   {
		double wx1,wx2,wy1,wy2;
		if(outsidex(x)) {
			wx1=_xMin;
			wx2=_xMax;
		} else  {
			// The new range is twice as wide; e.g. 0..10 clicked at sx2 gives 0..20, and clicked
			// at sx1 gives -10..10.
			wx1=_xMin-(sx2-x)/_xscale;
			wx2=wx1+(_xMax-_xMin)*2.0;
		}
		if(outsidey(y)) {
			wy1=_yMin;
			wy2=_yMax;
		} else {
			wy1=_yMin-(y-sy1)/_yscale;
			wy2=wy1+(_yMax-_yMin)*2.0;
		}
		double sm=0.015;
		double pad = sm * (wx2-wx1);
		wx1 = gc_util.nicenum(wx1 - pad, wx1 + pad);
		wx2 = gc_util.nicenum(wx2 - pad, wx2 + pad);
		pad = sm * (wy2-wy1);
		wy1 = gc_util.nicenum(wy1 - pad, wy1 + pad);
		wy2 = gc_util.nicenum(wy2 - pad, wy2 + pad);
		zoom_resetRange(wx1, wx2, wy1, wy2);
	}

	void zoomIn(int x, int y) {

		double wx1,wx2,wy1,wy2;
		if(outsidex(x)){
			wx1=_xMin;
			wx2=_xMax;
		} else {
			// Halves the range around the click. E.g. 0..10 clicked at 1 gives -1.5..3.5, which is
			// shifted to 0..5 to stay within the data limits.
			wx1=_xMin+(x-sx1)/_xscale-(_xMax-_xMin)*0.25;
			wx2=wx1+(_xMax-_xMin)*0.5;
			if(wx1<_xBottom) {
				wx2+=_xBottom-wx1;
				wx1=_xBottom;
			}
			else if(wx2>_xTop) {
				wx1+=_xTop-wx2;
				wx2=_xTop;
			}
		}
		if(outsidey(y)) {
			wy1=_yMin;
			wy2=_yMax;
		} else  {
			wy1=_yMin+(sy2-y)/_yscale-(_yMax-_yMin)*0.25;
			wy2=wy1+(_yMax-_yMin)*0.5;
			if(wy1<_yBottom) {
				wy2+=_yBottom-wy1;
				wy1=_yBottom;
			} else if(wy2>_yTop) {
				wy1+=_yTop-wy2;
				wy2=_yTop;
			}
		}
		double sm=0.015;
		double pad = sm * (wx2-wx1);
		wx1 = gc_util.nicenum(wx1 - pad, wx1 + pad);
		wx2 = gc_util.nicenum(wx2 - pad, wx2 + pad);
		pad = sm * (wy2-wy1);
		wy1 = gc_util.nicenum(wy1 - pad, wy1 + pad);
		wy2 = gc_util.nicenum(wy2 - pad, wy2 + pad);
		zoom_resetRange(wx1, wx2, wy1, wy2);
	}

	public void do_select(int no){
		// active[0] holds the selected series, or -1 for none, and selecting it again clears the
		// selection. Only the plot area is redrawn; labels and legend stay as they are.
		int i=1;
		while(i<((netcalc)caller).FTOT&&active[i]!=no) ++i;
		if(active[0]==active[i])
		  	active[0]=-1;
		else
		  	active[0]=active[i];
        _graphics.setColor(Color.white);
		_graphics.fillRect(sx1, sy1, sx2 - sx1 + 1, sy2 - sy1 + 1);
		_graphics.setColor(_foreground);
		if (_ytiks!=null) drawYtiks(1);  // plot grid lines
		if (_xtiks!=null) drawXtiks(1);
        if(_axes) {
            ChangeColor(-1);
			if(_xMax*_xMin<=0) {
				int vx=sx1-(int)(_xMin*_xscale);
				_graphics.drawLine(vx,sy1,vx,sy2);
				_graphics.drawLine(vx-3,sy1+5,vx,sy1);
				_graphics.drawLine(vx+3,sy1+5,vx,sy1);
			}
			if(_yMax*_yMin<=0) {
				int vy=sy2+(int)(_yMin*_yscale);
				_graphics.drawLine(sx1,vy,sx2,vy);
				_graphics.drawLine(sx2-5,vy+3,sx2,vy);
				_graphics.drawLine(sx2-5,vy-3,sx2,vy);
			}
        }
		drawPoints();
		repaint();
	}

	boolean _xRangeGiven=false;
	boolean _yRangeGiven=false;


	void clearRange() {
		_xRangeGiven=false;
		_yRangeGiven=false;
	}
	
	synchronized void resetRange() {
		_setXRange(_xBottom, _xTop);
		_setYRange(_yBottom, _yTop);
		repaint();
		}

	synchronized void zoom_resetRange(double x1,double x2,double y1,double y2)
	{
		// When updateXY returns true, the range also becomes the new data limits through newgraph;
		// otherwise only the view changes.
		if(!caller.updateXY(x1,x2,y1,y2))
			resetRange(x1,x2,y1,y2);
		else
			{
			newgraph(x1,x2,y1,y2);
			}
	}
	
	/** Reset the X and Y ranges
	* @param x1 one X bound
	* @param x2 the other X bound
	* @param y1 one Y bound
	* @param y2 the other Y bound
	*/
	synchronized void resetRange(double x1, double x2, double y1, double y2) 	{
		double _minx = Math.min(x1, x2), _maxx = Math.max(x1, x2);
		double _miny = Math.min(y1, y2), _maxy = Math.max(y1, y2);
		_setXRange(_minx, _maxx);
		_setYRange(_miny, _maxy);
		repaint();
	}

	void _setXRange(double x1, double x2) {
		// The tik flags are raised only on a real change, so redrawing the same range keeps the
		// prepared tiks.
		if (_xMin != x1) {
			_xMin = x1;
			_xtikchg = true;
		}
		if (_xMax != x2) {
			_xMax = x2;
			_xtikchg = true;
		}
		_xRangeGiven = true;
	}

	void _setYRange(double y1, double y2) {
		if (_yMin != y1) {
			_yMin = y1;
			_ytikchg = true;
		}
		if (_yMax != y2) {
			_yMax = y2;
			_ytikchg = true;
		}
		_yRangeGiven = true;
	}

	//
	// Set the scaling factors for the plot; ignored if either is 0.
	//
	void setScale(double sx, double sy) {
		// A zero step would never end the fixed-step tik loops in preparetiks.
		if (sx == 0 || sy == 0) return;
		if (xscale==sx&&yscale==sy) return;
		// Both tik flags are raised even when only one scale changed.
		xscale  = sx;
		_xtikchg= true;
		yscale  = sy;
		_ytikchg= true;
		}

	//
	// Set the global trace...
	//
	void setTrace(int t) {
		trace=t;
	}

	boolean updateX=false;
	boolean updateY=false;

	private static final double REALMAX = 1.0e+100;

	synchronized void drawPlot(boolean clearfirst) 	{
		if(_graphics==null) return;
		_foreground = Colors[1];
        setForeground(_foreground);
		_background = Colors[0];
		setBackground(_background);
		_graphics.setPaintMode(); //-- set paint mode, not XORmode
		_graphics.setFont(FF1);
		if(clearfirst)
			{
			Rectangle r=getBounds();
			_graphics.clearRect(0,0,r.width,r.height);
			}
        if (_ytikchg) 	{
			updateY=true;
        	// Y is prepared first because its widest label sets _ytiksize, which narrows the width
        	// handed to the X tiks. setCorners then needs the results of both.
        	preparetiks(0,_yMin,_yMax,_height-4*FH1);
		}
		if (_xtikchg) 	{
			updateX=true;
			preparetiks(1,_xMin,_xMax,_width-_ytiksize-5);
		}
		setCorners();
			/* clear the background */
		if (clearfirst) 	{
			_graphics.setColor(Color.white);
			_graphics.fillRect(sx1, sy1, sx2 - sx1 + 1, sy2 - sy1 + 1);
			_graphics.setColor(_foreground);
		}
		if (_frame) 	{
			ChangeColor(-2);
			drawrect(sx1,sy1,sx2,sy2);
			_graphics.setColor(_foreground);
		}
		// Grid and frame lines go under the points; the labels (phase 2) are drawn after the
		// points.
		if (_ytiks!=null) drawYtiks(1);  // plot grid lines
		if (_xtiks!=null) drawXtiks(1);
        if(_axes) 	{
            ChangeColor(-1);
			if(_xMax*_xMin<=0) {
				int vx=sx1-(int)(_xMin*_xscale);
				_graphics.drawLine(vx,sy1,vx,sy2);
				_graphics.drawLine(vx-3,sy1+5,vx,sy1);
				_graphics.drawLine(vx+3,sy1+5,vx,sy1);
			}
			if(_yMax*_yMin<=0) 	{
				int vy=sy2+(int)(_yMin*_yscale);
				_graphics.drawLine(sx1,vy,sx2,vy);
				_graphics.drawLine(sx2-5,vy+3,sx2,vy);
				_graphics.drawLine(sx2-5,vy-3,sx2,vy);
			}
        }
		drawPoints();
		drawLegend();
		if (_coord) 	{
			if (_ytiks!=null) drawYtiks(2);  // put labels on top of points
			if (_xtiks!=null) drawXtiks(2);
		}
		if(trace>0)
			{
			// The hot point is drawn only inside the data limits. Otherwise the last drawn
			// position is restored and drawn again if it is still inside.
			if((_xBottom<=hotX)&&(hotX<=_xTop)&&(_yBottom<=hotY)&&(hotY<=_yTop))
				{
				oldHotX=hotX;
				oldHotY=hotY;
				int sx=sx1+(int)((hotX-_xMin)*_xscale);
				int sy=sy2-(int)((hotY-_yMin)*_yscale);
				hotP = new Point(sx,sy);
				_graphics.setColor(hotColor);
				_graphics.drawOval(hotP.x-3, hotP.y-3,6,6);
				_graphics.fillOval(hotP.x-3, hotP.y-3,6,6);
				showPos ("(" + gc_util.mformat1(hotX) + "," + gc_util.mformat1(hotY) + " )",false);
				}
			else
				{
				hotX=oldHotX;
				hotY=oldHotY;
				if((_xBottom<=hotX)&&(hotX<=_xTop)&&(_yBottom<=hotY)&&(hotY<=_yTop))
					{
					int sx=sx1+(int)((hotX-_xMin)*_xscale);
					int sy=sy2-(int)((hotY-_yMin)*_yscale);
					hotP = new Point(sx,sy);
					_graphics.setColor(hotColor);
					_graphics.drawOval(hotP.x-3, hotP.y-3,6,6);
					_graphics.fillOval(hotP.x-3, hotP.y-3,6,6);
					showPos ("(" + gc_util.mformat1(hotX) + "," + gc_util.mformat1(hotY) + " )",false);
					}
				}
			}
		_graphics.setPaintMode();
		_graphics.setColor(_foreground);
		// Wakes one thread waiting on this plot. This is legal here because the method holds the
		// monitor.
		notify();
    }

	//
	// Graph the currently defined points...
	//
	public void drawPoints () {
		// points[0] holds the x samples and points[i] (i>=1) holds a series drawn with the color
		// and mark of active[i]. The skips below rely on points[0] being ascending.
		if (points == null || points.length == 0) return;
		int i, j, n = points.length, m = points[0].length;
		if (m == 0) return;
		// Clips one pixel beyond the plot rectangle; the clip is reset to the whole canvas at the
		// end.
		_graphics.clipRect(sx1 - 1, sy1 - 1, sx2 - sx1 + 2, sy2 - sy1 + 2);
		int[] lasty = new int[n];
		int beg = 0; m--;

		// skip the points left and right of the visible x range
		while (points[0][beg] < _xMin && beg < m) beg++;
		while (points[0][m] > _xMax && beg < m) m--;
			// widen the index range by a few points on both sides
		beg -= 3; if (beg < 0) beg = 0;
				m += 3; if (m > points[0].length) m = points[0].length;
		int lastx = 0, x;
		double vup = _yTop + 5 * (_yTop - _yBottom);
		double vlo = _yBottom - 5 * (_yTop - _yBottom);
		double vt;
		for (j = beg; j<m; j++) {
			double jd = points[0][j];
			x = sx1 + (int) ((jd - _xMin) * _xscale);
			for (i = 1; i < n; i++) {
				ChangeColor(active[i]-1);
				vt = points[i][j];
				int y;
				// Values within five data ranges of the data limits map to pixels; for _yBottom=0
				// and _yTop=10 that is -50 to 60. Values below become 12344 and values above
				// become -12344. Only NaN fails every comparison, reaches -12345 and breaks the
				// line there.
				if (vt >= vlo && vt <= vup)
						y = sy2 - (int) ((vt - _yMin) * _yscale);
				else if(vt<vlo)
						y=12344;
				else if(vt>vup)
						y=-12344;
				else   	y=-12345;
				if(_marks)
						_drawPoint(active[i],x,y);
				// Segments start at the second sample. The selected series (active[0]) is drawn
				// three pixels thick.
				if (j > beg&&_lines)
					{
					if(active[i]==active[0]) //active line - draw it thicker
							_drawLineSel(x,y,lastx,lasty[i]);
					else
							_drawLine(x, y, lastx, lasty[i]);
					}
				lasty[i] = y;
			}
			lastx = x;
		}
		_graphics.setClip(0, 0, _width, _height);
    }

	void newgraph() {
		if(points==null||points.length==0||points[0]==null||points[0].length==0)
			return;
		// mquant's results are used as x min, x max, y min and y max.
		double[] d = gc_util.mquant(points);
		_xBottom = d[0]; // max and mins of x and y
		_xTop    = d[1];
		_yBottom = d[2];
		_yTop    = d[3];
		_ytikchg = true;
		_xtikchg = true;
		setTitle("");
		resetRange();
	}
	
	void newgraph(double x1min, double x2max, double y1min, double y2max)	{
		_xBottom = Math.min(x1min, x2max);
		_xTop    = Math.max(x1min, x2max);
		_yBottom = Math.min(y1min, y2max);
		_yTop    = Math.max(y1min, y2max);
		_ytikchg = true;
		_xtikchg = true;
		setTitle("");
		resetRange();
		newtrace(true);
	}
	
	void newtrace(boolean newx)	{
		if(trace>0)
			{
			int i=0;
			// Finds the first sample whose trace value lies within the Y data limits. If there is
			// none, i stops at the last index.
			double y=points[trace][0];
			while((i<points[0].length-1)&&!((y<=_yTop)&&(y>=_yBottom)))
				{
				y=points[trace][++i];
				}
			if(((netcalc)caller).traceFlag>0)
				{
				if(!newx)
					hotX=((netcalc)caller).hotX;
				else if(i>=0&&i<points[0].length)
 					hotX=points[0][i];
 				hotX=((netcalc)caller).change_value(hotX,gc_util.mformat1(hotX));
				hotY=((netcalc)caller).calculatefortrace(hotX)[trace];
				((netcalc)caller).tfTrace.setText(gc_util.mformat1(hotX));
				}
			else if(i<points[0].length)
				{
				hotX=points[0][i];
				hotY=y;
				((netcalc)caller).tfTrace.setText(gc_util.mformat1(hotX));
				}
			}
		repaint();
	}


		//
		// Display a string describing the current cursor position (a zoom box).
		//
	void showPos(String buf) 	{
		_graphics.setFont(FF1);
		_graphics.setPaintMode();
		_graphics.setColor(_foreground);
		// The band above the plot also holds the legend, so an empty string redraws the legend
		// there.
		_graphics.clearRect(sx1 - 40, 0, sx2 - sx1 + 45, sy1 - 1);
		if (buf.length() == 0) {
			drawLegend();
			return;
		}
		drawStringC(buf, (sx1 + sx2 + 10) / 2, sy1 - 5);
	}

	void showPos(String buf,boolean anc) 	{
		_graphics.setFont(FF1);
		_graphics.setPaintMode();
		_graphics.setColor(_foreground);
		// Drawn in the lower right corner inside the plot area.
		_graphics.clearRect(sx2 - FM1.stringWidth(buf) - 23, sy2 - 20,
                        FM1.stringWidth(buf) + 26, 15);
		drawStringR(buf, sx2, sy2 - 8);
	}

	void findPos(int x, int y, int mode) 	{
		if (outsidex(x) || outsidey(y)) return; // outside the box
		double wx = _xMin+(x-sx1)/_xscale;
		double wy = _yMax-(y-sy1)/_yscale;
		// User units per pixel; the shown coordinates come from nicenum within one pixel on either
		// side.
		double dx = (_xMax-_xMin)/(sx2-sx1);
		double dy = (_yMax-_yMin)/(sy2-sy1);
		double px = wx;
		double py = wy;
		double sx = gc_util.nicenum(px - dx, px + dx);
		double sy = gc_util.nicenum(py - dy, py + dy);
		if (mode == 0)
			showPos("(" + gc_util.mformat1(sx) + ","+gc_util.mformat1(sy) + " )");
		else
			if (mode == 1) 
				showPos("(" + gc_util.mformat1(sx) + ","+gc_util.mformat1(sy) + " )", true);
	}

	void findexpr(int x, int y) 	{
		double wx = _xMin+(x-sx1)/_xscale;
		double wy = _yMax-(y-sy1)/_yscale;
		double dx = (_xMax - _xMin) / (sx2 - sx1);
		double dy = (_yMax - _yMin) / (sy2 - sy1);
		double px = wx;
		double py = wy;
		double sx = gc_util.nicenum(px - dx, px + dx);
		double sy = gc_util.nicenum(py - dy, py + dy);
		caller.showValues(sx,sy);
	}

} // gc_plot
