/*
 * Static helpers for console programs: reading lines from standard input, padding or cutting text
 * to a fixed width, formatting doubles as fixed-width text, sorting double arrays, finding data
 * ranges, and choosing a round number between two bounds. The formatting methods mformat,
 * mformat1, calcformat and calcsciformat share static DecimalFormat objects and magnitude
 * thresholds. setFormat fills these in lazily the first time one of them sees its size field still
 * at zero. main reads pairs of lines, parses them with parseDouble and prints nicenum of each pair
 * until an empty line or end of input. Padding is cut from the spaces and zeroes constants with
 * substring, so a width beyond their length throws.
 */
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.FieldPosition;

class gc_util {

// Utility functions for Java console-mode programs

  public static final String spaces =
   "                                             ";
  /**
   * Digits appended to number text so that later substring cuts always have enough characters to
   * pad with.
   */
  public static final String zeroes =
  "000000000000000000000000000000000000000000000";

  public gc_util() {
    init();
  } 

  public void init() {
    return;
  }

  /**
   * Each pass reads two lines; a missing second line reaches parseDouble as null, which yields NaN
   * rather than an exception.
   */
  public static void main(String[] args) {
    String line = readln();
    while (line != null && line.length() > 0) {
      double x = parseDouble(line);
      double y = parseDouble(readln());
      writeln("NICE:"+nicenum(x,y));
      line = readln();
    }
    return;
  }

  /**
   * The i < j guards keep at least one character, so an all-blank string comes back as a single
   * space while "" stays "". For "  ab ", i stops at 2 and j at 3, giving "ab".
   */
  public static String remove_spaces(String s) {
    int i = 0;
    int j = s.length() - 1;
    while (i < j && s.charAt(i) == ' ') i++;
    while (i < j && s.charAt(j) == ' ') j--;
    return s.substring(i,j+1);
  }

  /**
   * A single read call of up to 255 bytes counts as one line, decoded with the platform charset.
   * The last byte is dropped as the newline. End of input (read returns -1) or an IOException
   * gives null, and a bare newline gives "".
   */
  public static String readln() {
    byte[] buf = new byte[255];
    int n = 0;
    try {
      n = System.in.read(buf);
    } catch (IOException e) {
      n = 0;
    }
    // For "ab\r\n", n goes from 4 to 3, and the n-1 cut then drops both '\r' and '\n', giving
    // "ab".
    if (n > 1 && buf[n-2] == '\r') n--;
    if (n > 0) {
      return new String(buf,0,n-1);
    } else {
      return null;
    }
  }

  public static void writeln(String s) {
    System.out.println(s);
  }

  public static void write(String s) {
    System.out.print(s);
  }

  /**
   * justify -1 pads on the right, 1 pads on the left, and any other value centres. Null or empty
   * text becomes width blanks, and text longer than width is cut to width-3 characters plus "...".
   */
  public static String sprintf(String s, int justify, int width) {

    int n;
    int i;

    if (s == null || (n = s.length()) == 0) {
      s = spaces.substring(0,width);
      return s;
    }

//  string is non-empty

    if (n <= width) {

      if (justify == -1) {
        s += spaces.substring(0,width-n);
        return s;
      } else if (justify == 1) {
        s = spaces.substring(0,width-n) + s;
        return s;
      } else {
        // Any odd leftover space goes to the right: "ab" in width 7 gets 2 blanks before it and 3
        // after.
        i = (width - n)/2;
        s = spaces.substring(0,i) + s + spaces.substring(0,width-n-i);
        return s;
      }
    } else {
      s = s.substring(0,width-3) + "...";
      return s;
    }
  }

  /**
   * Writes |x| with n digits after the point, right-aligned in width. The sign is handled
   * separately, and Double.toString output is cut rather than rounded. Plain, small-exponent and
   * large-exponent text each take their own branch.
   */
  public static String sprintf(double x, int n, int width) {

    int nneg;
    String s;
    String t;
    String u;
    int i;
    int j;
    int l;

    nneg = 0;
    s = "";
    u = "";

//  check for NaN and +/- infty

    if (Double.isInfinite(x) || x != x) {
      if (x > 0.) {
        s += spaces.substring(0,width-n-4) + "+Inf";
        s += spaces.substring(0,n);
        return s;
      } else if (x < 0.) {
        s += spaces.substring(0,width-n-4) + "-Inf";
        s += spaces.substring(0,n);
        return s;
      } else {
        s += spaces.substring(0,width-n-3) + "undefined";
        s += spaces.substring(0,n);
        return s;
      }
    }

    if (x < 0.) {
      nneg = 1;
      x = -x;
   }

// put small perturbation on x

    x *= 1. + 1e-15;

    // The tiny upward scaling just above lifts values lying a hair under a digit boundary, since
    // the digits are cut rather than rounded.
    t = "" + x;

    if (t.charAt(0) == '.') {
      t = "0" + t;
    }
 
    i = t.indexOf(".");
    // A point after index 1 means two or more integer digits. For 123.456 with n=2 and width 10,
    // l=6 gives "123.45", padded to "    123.45".
    if (i > 1) {
      t += zeroes;
      l = i + n + 1;
      l = Math.min(l,width - 1);
      u = t.substring(0,l);
      if (nneg != 0) {
        t = spaces.substring(0,width-u.length()-1) + "-" + u;
        return t;
      } else {
        t = spaces.substring(0,width-u.length()) + u;
        return t;
      }
    }
    // A single leading digit here is either plain text or scientific form. For 3.14159 with n=3
    // and width 8, the plain branch keeps "3.141" behind 3 blanks.
    j = t.indexOf("E");
    if (j < 0) {
      t += zeroes;
      if (nneg != 0) {
        t = spaces.substring(0,width-n-3) + "-" + t.substring(0,n+2);
      } else {
        t = spaces.substring(0,width-n-2) + t.substring(0,n+2);
      }
      return t;
    } else {
      // A negative exponent is rebuilt as leading zeros. For 1.5E-5 with n=6, the text becomes
      // "0.0000" + "15..." and is cut to "0.000015".
      i = Integer.parseInt(t.substring(j+1));
      t = t.substring(0,j);
      if (i < 0) {
        t = t.charAt(0) + t.substring(2) + zeroes;
        t = "0." + zeroes.substring(0,-i-1) + t;
        t = t.substring(0,n+2);
        if (nneg != 0) {
          t = spaces.substring(0,width-n-3) + "-" + t;
        } else {
          t = spaces.substring(0,width-n-2) + t;
        }
        return t;
      } else {
        // For a positive exponent the point is removed and reinserted after i+1 digits. i then
        // counts the characters before the point, plus one for a minus sign. 1.2345E7 in width 12
        // becomes "12345000.000".
        l = width;
        while (t.length() < i + l + 2) {
          t += zeroes;
        }
        t = t.charAt(0) + t.substring(2);
        u = t.substring(0,i+1) + "." + t.substring(i+1);
        i++;
        if (nneg != 0) {
          u = "-" + u;
          i++;
        }
        if (i <= width-1) {
          return u.substring(0,width);
        } else {
          String v;
          // When the integer part does not fit, the text keeps width-4 characters and gets an "E"
          // suffix padded to three digits. With i=20 and width 12, leftover is 12 and the suffix
          // is "E012".
          int leftover = i - width + 4;
          if (leftover >= 100) {
            v = leftover+"";
          } else if (leftover >= 10) {
            v = "0"+leftover;
          } else {
            v = "00"+leftover;
          }

          return u.substring(0,width-4) + "E" + v;
        }
      }
    }
  }

  /**
   * Sorts arr[lo..hi] inclusive in place around the middle element. The i < hi and j > lo guards
   * keep both scans inside the range.
   */
  public static void QuickSort(double[] arr, int lo, int hi) {
    double x;
    int i = lo;
    int j = hi;

    if (hi > lo) {
      x = arr[(lo + hi) / 2];
      while (i <= j) {
        for (; i < hi && arr[i] < x; i++) {}
        for (; j > lo && arr[j] > x; j--) {}
        if (i <= j) {
          double tmp = arr[i];
          arr[i] = arr[j];
          arr[j] = tmp;
          i++;
          j--;
        }
      }
      if (lo < j) QuickSort(arr,lo,j);
      if (i < hi) QuickSort(arr,i,hi);
    }
    return;
  }

  /**
   * An empty array gives hi = -1, so QuickSort does nothing.
   */
  public static void qsort(double[] arr) {
    QuickSort(arr,0,arr.length-1);
    return;
  }

  public static double[] quant(double[] x) {
//  Returns min, max and the clipped lower/upper bounds
//  of the finite values in the given data
    double xx[] = new double[x.length];
    double q1;
    double q2;
    double low;
    double high;
    double left;
    double right;
    int n = -1;
    int i;
    // x == x drops NaN, and x + 1 != x drops infinities and also finite values too large for
    // adding 1 to change them, such as 1e20. n ends as the index of the last kept value.
    for (i=0;i<x.length;i++) {
       if (x[i] == x[i] && x[i] + 1 != x[i]) xx[++n] = x[i]; 
    }
    if (n == -1) return null;
    if (n > 0) {
      QuickSort(xx,0,n);
    } else {
      n = 0;
    }
    // Integer division sets q1 near the 5th percentile and q2 near the 95th. For 100 kept values
    // (n=99), the indexes are 4 and 95.
    q1 = n/20;
    q2 = n - q1;
    low = xx[ (int) q1];
    high = xx[ (int) q2];
    // The bounds reach 1.1 spreads beyond these quantiles and are clipped to the data. With
    // low=10, high=20 and max 25, right becomes 31 and is clipped to 25.
    right = high + 1.1*(high - low);
    right = Math.min(right,xx[n]);
    left = low - 1.1*(high - low);
    left = Math.max(left,xx[0]);
    double[] results = { xx[0], xx[n], left, right };
    return results;
  }

  public static double[] mquant(double[][] x) {
//  Combines the quant() results of several data sets
    int k;
    int n = x.length;
    // Starts from sentinel extremes. The code takes q[0] and q[1] only from the first data set and
    // updates q[2] and q[3] only from later sets. Any slot that gets no data keeps its sentinel.
    double q[] = { Double.MAX_VALUE, -Double.MAX_VALUE,
                   Double.MAX_VALUE, -Double.MAX_VALUE };
    double r[];
    for (k = 0; k < n; k++) {
      r = quant(x[k]);
      if (r != null) {
        if (k == 0) {
          q[0] = r[0];
          q[1] = r[1];
        } else {
          q[2] = Math.min(q[2],r[2]);
          q[3] = Math.max(q[3],r[3]);
        }
      }
    }
    return q;
  }

  public static final double NaN = Math.sqrt(-1.0);
  /**
   * Multiplying by 1/ln 10 turns a natural log into a base-10 log.
   */
  public static double LOG10E = 1./Math.log(10.);

  public static double log10(double d) {
    return Math.log(d) * LOG10E;
  }

  public static double pow10(int p) {
    return Math.pow(10.,p);
  }

  /**
   * Any exception, including one from null or malformed text, yields NaN. Double.valueOf ignores
   * surrounding whitespace.
   */
  public static double parseDouble(String s) {
    double x; 
    try {
      x = Double.valueOf(s).doubleValue();
    } catch (Exception e) {
      x = NaN;
    }
    return x;
  }

  /**
   * For "ab42c" the scan skips to '4' and returns 42. A '-' is skipped like any other character,
   * so "-7" returns 7.
   */
  public static int parseINum(String s) {
//| This routine will scan a string starting from the left
//| and ending up at the first decimal number.  This routine
//| presently does not handle negative integers.  The return is
//| -1 if the input string is NULL, empty, or does not contain
//| a number.
    int pos = 0;
	int x;

	if (s == null || s.length() == 0) return -1;

	x = 0;
	do {
	  if (s.charAt(pos) >= '0' && s.charAt(pos) <= '9') {
//      start of number
        while (pos < s.length() && (s.charAt(pos) >= '0' && s.charAt(pos) <= '9') ) {
		  x = x * 10 + s.charAt(pos++) - '0';
		}
		return x;
      }
	  pos++;
	} while (pos != s.length());

	return -1; 
  }

  /**
   * When a and b share a decade, both are scaled into [1,10) and b is cut to 0, 1, 2, 3 or 4
   * decimals, using the coarsest cut still >= a. For 3.42 and 3.47, the cuts 3 and 3.4 are too
   * small, so the result is 3.47. Bounds in different decades return ±1.
   */
  public static double nicenum1(double a, double b) {
    double c;
    double d;
    double e;
    double f;
    double g;

    int nneg = 0;
    double xfact = 1.0;

    if (a < 0) nneg = 1;

    // A zero bound or bounds of opposite sign give 0. A negative pair is mirrored to positive and
    // the sign is restored at the end.
    if (a*b <= 0.0) return 0.0;
    if (b == a) return a;

    if (nneg != 0) {
      a = -a;
      b = -b;
    }

    if (a > b) {
      c = a;
      a = b;
      b = c;
    }

    if (Math.floor(log10(b)) == Math.floor(log10(a))) {
      xfact = pow10((int) Math.floor(log10(b)));
      a /= xfact;
      b /= xfact;
    
      c = Math.floor(b);
      if (c >= a) {
        d = c;
      } else {
        e = Math.floor(10.0*b)/10.0;
        if (e >= a) {
          d = e;
        } else {
          f = Math.floor(100*b)/100.0;
          if (f >= a) {
            d = f;
          } else {
            g = Math.floor(1000*b)/1000.0;
            if (g >= a) {
              d = g;
            } else {
              d = Math.floor(10000*b)/10000.0;
            }
          }
        }
      }

    } else {
      d = 1.0;
    } 
    if (nneg != 0) {
      return -d * xfact;
    } else {
      return  d * xfact;
    }
  }

  public static double nicenum(double a, double b) {

// ********************************************************
//    Finds a "nice" (round) number between a and b.
//    Returns 0 if a and b differ in sign.
// ********************************************************

    double c;
    double d;
    double xfact;

    double xpower;
    String s;
    int nneg = 0;

    xfact = 1.0;

    if (a < 0) nneg = 1;

    if (a*b <= 0.0) return 0.0;
    if (b == a) return a;

    if (nneg != 0) {
      a = -a;
      b = -b;
    }

    if (a > b) {
      c = a;
      a = b;
      b = c;
    }

    xpower = Math.floor(log10(b));
    if (xpower == Math.floor(log10(a))) {
      // Within one decade, the scale is set by the gap instead of b. For 3.42 and 3.47 the gap
      // 0.05 gives xpower -2, so the bounds become 342 and 347. The multiple of ten 340 lies below
      // 342, so 5 is added and d becomes 345.
      xpower = Math.floor(log10(b-a));
      xfact = pow10((int) xpower);
      b = b/xfact;
      a = a/xfact;

      d = 10.0*Math.floor(b/10.0);
      if (d < a) {
        if (a - 5.0 <= d && d <= b - 5.0) {
          d += 5.0;
        } else if (a - 2.0 <= d && d <= b - 2.0) {
          d += 2.0;
        } else {
          d = Math.floor(b);
        }
      }
    } else {
      // Bounds in different decades give d=1 with xpower = floor(log10 b), so 5 and 50 yield 1.0E1
      // = 10.
      d = 1.0;
    } 
    s = Double.toString(d);
    // When Double.toString already uses exponent form, appending another 'E' would not parse, so
    // the scaled midpoint is used instead.
    if (s.indexOf('E') > 0) {
      d = (a+b)/2 * xfact;
    } else {
      // Rebuilding the result from decimal text, as in "345.0E-2", gives exactly 3.45 rather than
      // a product that carries binary rounding error.
      d = parseDouble(s + 'E' + Integer.toString( (int) xpower ));
    }
    if (nneg != 0) {
      return -d;
    } else {
      return  d;
    }
  }

  /**
   * Filled by setFormat. total_sizes is 0 until then and serves as the "not yet set" test, and it
   * is also the padded width in mformat.
   */
  static DecimalFormat df_fix;
  static DecimalFormat df_exp;
  static double zero_range;
  static double small_range;
  static double big_range;
  static double max_range;
  static FieldPosition mfp = new FieldPosition(0);
  static int total_sizes;

  /**
   * The narrower set (3 fixed decimals, width 8) used by mformat1.
   */
  static DecimalFormat df_fix1;
  static DecimalFormat df_exp1;
  static double zero_range1;
  static double small_range1;
  static double big_range1;
  static double max_range1;
  static int total_sizes1;

  /**
   * The set used by calcformat and calcsciformat: up to 12 decimals and width 15.
   */
  static DecimalFormat calcdf_fix;
  static DecimalFormat calcdf_exp;
  static double zero_range_calc;
  static double small_range_calc;
  static double big_range_calc;
  static double max_range_calc;
  static int total_sizes_calc;

  static void setFormat() {
    // The leading space in each positive pattern takes the place of the '-' in negatives, so signs
    // line up.
    df_fix = new DecimalFormat(" 0.00000;-0.00000"); 
    df_exp = new DecimalFormat(" 0.0000;-0.0000");
    zero_range = Double.MIN_VALUE;
    small_range = .0099999;
    big_range = 10000;
    max_range = Double.MAX_VALUE;
    total_sizes = 12;

    df_fix1 = new DecimalFormat(" 0.000;-0.000"); 
    df_exp1 = new DecimalFormat(" 0.0;-0.0");
    zero_range1 = Double.MIN_VALUE;
    small_range1 = .00999;
    big_range1 = 1000;
    max_range1 = Double.MAX_VALUE;
    total_sizes1 = 8;

    calcdf_fix = new DecimalFormat("0.0###########"); 
    calcdf_exp = new DecimalFormat("0.############");
    zero_range_calc = Double.MIN_VALUE;
    small_range_calc = 9.99e-8;
    big_range_calc = 1.0e7;
    max_range_calc = Double.MAX_VALUE;
    total_sizes_calc = 15;
  } 

  public static String mformat(double d) {
    String s = "";
    int i;

    double fd;

    if (total_sizes == 0) setFormat();

    fd = Math.abs(d);

    // Since zero_range is Double.MIN_VALUE, only an exact zero takes this branch. NaN fails every
    // comparison and ends in "undefined".
    if (fd < zero_range) {
      s = df_fix.format(0.0);
    } else if (fd < small_range) {
      // The cast truncates toward zero. For 0.00123, log10 is -2.91, the cast gives -2 and i is
      // -3, producing " 1.2300E-003".
      i = (int) log10(fd) - 1;
      if (i < -99) {
        s = df_exp.format(d / pow10(i));
        s += "E" + i;
      } else if (i < -9) {
        s = df_exp.format(d / pow10(i));
        s += "E-0" + (-i);
      } else {
        s = df_exp.format(d / pow10(i));
        s += "E-00" + (-i);
      }
    } else if (fd < big_range) {
      s = df_fix.format(d);
    } else if (fd < max_range) {
      // The 1e-9 nudge keeps an exact power of ten whose log10 lands just under an integer on that
      // integer. 12345 gives i=4 and " 1.2345E+004".
      i = (int) (log10(fd) + 1.0e-9);
      if (i > 99) {
        s = df_exp.format(d / pow10(i));
        s += "E+" + i;
      } else if (i > 9) {
        s = df_exp.format(d / pow10(i));
        s += "E+0" + i;
      } else {
        s = df_exp.format(d / pow10(i));
        s += "E+00" + i;
      }
    } else {
      if (d > 0.) {
        s = "+Inf";
      } else if (d < 0.) {
        s = "-Inf";
      } else {
        s = "undefined";
      }
    }

    // Shorter results are right-aligned to total_sizes, while longer ones are returned whole.
    i = s.length();
    if (i < total_sizes) {
      s = spaces.substring(0,total_sizes-i) + s;
    }
    return s;
  }

  public static String calcformat(double d) {
    String s = "";
    int i;

    double fd;

    if (total_sizes_calc == 0) setFormat();

    fd = Math.abs(d);

    if (fd < zero_range_calc) {
      s = calcdf_fix.format(0.0);
    } else if (fd < small_range_calc) {
      // The exponent is not zero-padded, and "E" + i already carries the minus sign.
      i = (int) log10(fd) - 1;
      s = calcdf_exp.format(d / pow10(i));
      s += "E" + i;
    } else if (fd < big_range_calc) {
      s = calcdf_fix.format(d);
    } else if (fd < max_range_calc) {
      i = (int) (log10(fd) + 1.0e-9);
      s = calcdf_exp.format(d / pow10(i));
      s += "E+" + i;
    } else {
      if (d > 0.) {
        s = "+Inf";
      } else if (d < 0.) {
        s = "-Inf";
      } else {
        s = "undefined";
      }
    }

    i = s.length();
    if (i < total_sizes_calc) {
      s = spaces.substring(0,total_sizes_calc-i) + s;
    }
    return s;
  }

  /**
   * Every nonzero finite value is written in exponent form, splitting at 1.0 instead of at
   * small_range_calc and big_range_calc.
   */
  public static String calcsciformat(double d) {
    String s = "";
    int i;

    double fd;

    if (total_sizes_calc == 0) setFormat();

    fd = Math.abs(d);

    if (fd < zero_range_calc) {
      s = calcdf_fix.format(0.0);
    } else if (fd < 1.0) {
      i = (int) log10(fd) - 1;
      s = calcdf_exp.format(d / pow10(i));
      s += "E" + i;
    } else if (fd < max_range_calc) {
      i = (int) (log10(fd) + 1.0e-9);
      s = calcdf_exp.format(d / pow10(i));
      s += "E+" + i;
    } else {
      if (d > 0.) {
        s = "+Inf";
      } else if (d < 0.) {
        s = "-Inf";
      } else {
        s = "undefined";
      }
    }

    i = s.length();
    if (i < total_sizes_calc) {
      s = spaces.substring(0,total_sizes_calc-i) + s;
    }
    return s;
  }


  public static String mformat1(double d) {
    String s = "";
    int i;

    double fd;

    // The init test reads total_sizes, while the padding width comes from total_sizes1. setFormat
    // sets both.
    if (total_sizes == 0) setFormat();

    fd = Math.abs(d);

    if (fd < zero_range1) {
      s = df_fix1.format(0.0);
    } else if (fd < small_range1) {
      i = (int) log10(fd) - 1;
      if (i < -99) {
        s = df_exp1.format(d / pow10(i));
        s += "E" + i;
      } else if (i < -9) {
        s = df_exp1.format(d / pow10(i));
        s += "E-0" + (-i);
      } else {
        s = df_exp1.format(d / pow10(i));
        s += "E-00" + (-i);
      }
    } else if (fd < big_range1) {
      s = df_fix1.format(d);
    } else if (fd < max_range1) {
      i = (int) (log10(fd) + 1.0e-9);
      if (i > 99) {
        s = df_exp1.format(d / pow10(i));
        s += "E+" + i;
      } else if (i > 9) {
        s = df_exp1.format(d / pow10(i));
        s += "E+0" + i;
      } else {
        s = df_exp1.format(d / pow10(i));
        s += "E+00" + i;
      }
    } else {
      if (d > 0.) {
        s = "+Inf";
      } else if (d < 0.) {
        s = "-Inf";
      } else {
        s = "undefined";
      }
    }

    i = s.length();
    if (i < total_sizes1) {
      s = spaces.substring(0,total_sizes1-i) + s;
    }
    return s;
  }


  /**
   * Null becomes blanks. Text longer than total_sizes is cut to 10 characters plus "..", so a
   * 14-letter string keeps its first 10.
   */
  public static String mformat(String txt) {
    String s = "";
    int i;

    if (total_sizes == 0) setFormat();

    s = "";
    if (txt != null) s = new String(txt);

    i = s.length();
    if (i < total_sizes) {
      s = spaces.substring(0,total_sizes-i) + s;
    } else if (i > total_sizes) {
      s = s.substring(0,total_sizes-2) + "..";
    }
    return s;
  }

  public static String mformat1(String txt) {
    String s = "";
    int i;

    if (total_sizes == 0) setFormat();

    s = "";
    if (txt != null) s = new String(txt);

    i = s.length();
    if (i < total_sizes1) {
      s = spaces.substring(0,total_sizes1-i) + s;
    } else if (i > total_sizes1) {
      s = s.substring(0,total_sizes1-2) + "..";
    }
    return s;
  }
}
