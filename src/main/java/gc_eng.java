/*
 * Compiles formulas typed as text into integer instruction arrays and runs them on an array-based
 * stack machine, with a console loop in main for standalone use. A definition such as f(x):=x^2
 * goes through register and one_register, which check the head, and then through compile. compile
 * first normalises the text in makesub (lower case, implied '*', |x| to abs, unary minus,
 * two-character relations) and then emits Code, NumS and TmpS by operator-precedence parsing. A
 * head with arguments becomes a gc_fnc slot in UFarr, and a bare name becomes a constant in CS.
 * Evaluation loads a slot with getUFdata, writes the arguments into GS from index 0 and calls
 * Parser, which leaves the results in GS[0..nres-1] with GP at nres-1; because compilation and
 * evaluation share the working fields (Code, NumS, TmpS, nvar, nres, GS, FS, OS, UE), each
 * registration or constant() replaces the loaded function. Error results pack a message index in
 * the low 4 bits and a character position above them.
 */
import java.io.IOException;

public final class gc_eng
{
    /**
     * Host object from the applet constructor; the shown code reads it only in initSTDFNC, where
     * null or a positive calcMode enables the full list of standard functions.
     */
    private netcalc caller;
    /**
     * Static, so one switch governs trace output for every engine; compile, Parser, constant and
     * main's CALC handling all read it.
     */
    public static boolean DEBUG=false;

    /**
     * Standalone use leaves caller null, so initSTDFNC gives every standard function its name.
     */
    public gc_eng()
	{// For Standalone
		init();
	}
    public gc_eng(netcalc caller)
	{// For Applet
		this.caller = caller;
		// caller must be set before init runs, because initSTDFNC reads its calcMode.
		init();
	}
    /**
     * Reads one chunk of at most 255 bytes from standard input and returns it without its line
     * terminator, or null when nothing usable was read.
     */
    public static String readln()
		{
		byte[] b = new byte[255];
		int n = 0;

		try
	    {
		n = System.in.read(b);
	    }
		catch (IOException e)
	    {
	    }

		// Treats the last byte as the line terminator; when a carriage return precedes it, n is
		// reduced first so both go. For "2+3\r\n", n drops from 5 to 4 and the result is "2+3".
		if (n>1 && b[n-2]=='\r')
	    {
		n = n-1;
	    }

		// A bare newline gives "", while an IOException (n stays 0) or end of input (read returns
		// -1) gives null; main stops on both.
		if (n>0)
	    {
		return new String(b, 0, n-1);
	    }
		else
	    {
		return null;
	    }
		}

    public static void writeln(String str)
    {
	System.out.println(str);
    }

    public static void write(String str)
    {
	System.out.print(str);
    }

    /**
     * Console loop in which each line is a command (DEBUG, NODEBUG, ':' split, '?' lookup, CALC
     * table), an expression to evaluate when it has no ":=", or otherwise one or more definitions
     * to register.
     */
    public static void main(String args[])
	{
		String s, ss;
		gc_eng eng = new gc_eng();

		ss = " ";
		while (true)
	    {
		write(">");
		s = readln();

		if (s==null || s.length()==0)
		    {
			return;
		    }

		if (s.equals("DEBUG"))
	        {
		    DEBUG=true;
	        }
		else if (s.equals("NODEBUG"))
	        {
		    DEBUG=false;
	        }
		else if (s.startsWith(":"))
	        {
		    // Prints the parts separated by commas at bracket depth 0, so ":a,f(b,c)" lists "a"
		    // and "f(b,c)"; unbalanced brackets make getParts return null and nothing is printed.
		    String[] ar=eng.getParts(s.substring(1));
		    if (ar!=null)
			{
			    for (int i=0; i<ar.length; i++)
				{
				    s="#"+i+":"+ar[i];
				    writeln(s);
				}
			}
	        }
		else if (s.startsWith("?"))
	        {
		    int ii = 0;
		    ss=s.substring(1);
		    if (ss.length()>0)
			{
			    // findPname packs the kind of name in the low 4 bits and its slot above them; an
			    // empty query keeps ii at 0, so the listing branch below runs.
			    ii=eng.findPname(ss);
			}
		    if ((ii&0xf)==USRFNC)
			{
			    s = "USRFNC Def:  "+eng.getDef(ii>>4);
			    writeln(s);
			    if (DEBUG)
				{
				    writeln(eng.UFarr[ii>>4].toString());
				}
			}
		    else if ((ii&0xf)==CONL)
			{
			    s = "CONL Def:  "+eng.getCDef(ii>>4);
			    writeln(s);
			}
		    else
			{
			    // Kind 0 covers unknown names and zero-argument standard functions such as random,
			    // whose result is a bare index shifted by 4; both end in the listing of user
			    // functions and constants.
			    if ((ii&0xf)==STDFNC)
				{
				    s="STDFNC:  "+eng.SFnames[ii>>4];
				    writeln(s);
				}
			    else
				{
				    s="UFnames:";
				    for (int i=0;i<=eng.UFP;i++)
					{
					    s=s+", "+i+":"+eng.UFnames[i];
					}
				    writeln(s);
				    s="UFconst:";
				    for (int i=0;i<=eng.CP;i++)
					{
					    s=s+", "+i+":"+eng.CN[i];
					}
				    writeln(s);
				}
			}
	        }
		else if (s.startsWith("CALC "))
	        {
		    int ii, fnc, rows;
		    boolean bb;
		    double j, step, k, start, end;
		    double[][] res;
		    String text;
		    // Debug output is suspended while the four fields are evaluated with constant(), and
		    // it is restored just before calculate so that only the run itself can be traced.
		    bb=DEBUG;
		    DEBUG=false;
		    j=0;
		    ii=4;
		    // Skips "CALC " and appends a comma so that every field, the last included, ends at a
		    // comma: "CALC 3,0,1,0.25" leaves "3,0,1,0.25," to split into function slot, start,
		    // end and step.
		    text = (s+",").substring(ii+1);
		    writeln(text);
		    ii=text.indexOf(",");
		    if (ii<0)
			{
			    writeln("Error1");
			}
		    else
			{
			    j=eng.constant(text.substring(0,ii));
			    // (j+1)==j holds for infinities and for magnitudes of 2^53 or more, and j!=j holds
			    // only for NaN, which constant() returns on a compile error; either case refuses
			    // the field.
			    if ((j+1)==j || j!=j)
				{
				    writeln("Error2"+text.substring(0,ii));
				}
			    else
				{
				    // The slot number is the field's value truncated toward zero.
				    fnc=(int)j;
				    text=text.substring(ii+1);
				    ii=text.indexOf(",");
				    if (ii<0)
					{
					    writeln("Error3");
					}
				    else
					{
					    ii=text.indexOf(",");
					    start=eng.constant(text.substring(0,ii));
					    if ((start+1)==start || start!=start)
						{
						    writeln("Error4");
						}
					    else
						{
						    text = text.substring(ii+1);
						    ii=text.indexOf(",");
						    if (ii<0)
							{
							    writeln("Error5");
							}
						    else
							{
							    end = eng.constant(text.substring(0,ii));
							    if ((end+1)==end || end!=end)
								{
								    writeln("Error6");
								}
							    else
								{
								    text = text.substring(ii+1);
								    ii = text.indexOf(",");
								    if (ii<0)
									{
									    writeln("Error7");
									}
								    else
									{
									    k = eng.constant(text.substring(0,ii));
									    if ((k+1)==k || k!=k)
										{
										    writeln("Error8");
										}
									    else
										{
										    step=k;
										    DEBUG=bb;
										    // step is a double, so this selects the step-size
										    // overload, which clamps its last point to end.
										    res=eng.calculate(fnc,start,end,step);
										    // rows is the number of points minus one: start 0, end
										    // 1 and step 0.25 give 5 points, so 4 is printed.
										    rows=res[0].length-1;
										    writeln(rows+"   "+step);
										    if (rows<20)
											{
											    // Only tables with fewer than 20 rows are printed,
											    // one line per point with one "|"-separated cell per
											    // row of res.
											    for (int i=0;i<=rows;i++)
												{
												    for (int i2=0;i2<eng.nres;i2++)
													{
													    write("|"+res[i2][i]);
													}
												    writeln("|");
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		    // Every branch ends here, so a refused field restores the debug flag too.
		    DEBUG=bb;
	        }
		else if (s.indexOf(":=")<0)
	        {
		    // Text without ":=" is compiled as a one-off expression; CError separates a compile
		    // error from a genuine NaN result.
		    double q=eng.constant(s);
		    if (eng.CError>0)
			{
			    writeln(eng.getError101(eng.CError,s));
			}
		    else
			{
			    writeln("Result:"+q);
			}
	        }
		else
	        {
		    // register returns a positive error code, or 0 or a negative slot number on success;
		    // only errors are printed.
		    int ii=eng.register(s);
		    if (ii>0)
			{
			    writeln(eng.getError101(ii,s));
			}
	        }
	    }
    }

	// standard functions
	private final int SFmaxnum=50;
	/**
	 * Index i is the standard-function number carried by STDFNC words and matched in Parser's
	 * switch. An empty name disables an entry, because findname and findPname never match an empty
	 * string.
	 */
	private String[] SFnames = new String[SFmaxnum];
	/**
	 * Arity of each standard function: 1 by default, 2 for the binary ones, 0 for random, and -1
	 * for case, while, for, sum and prod, which compile through the '?' states.
	 */
	private int[] SFnvar = new int[SFmaxnum];
	private final int CSmaxnum=100;
	private int CP; // pointer to built in/used constants
	/**
	 * Constant values by slot. Slot 0 receives each constant() result, slots 1 to 5 are set during
	 * init, and slots after defaultCP hold user constants recomputed from CNExpr.
	 */
	private double CS[]=new double[CSmaxnum];
	private String CN[]=new String[CSmaxnum];
	/**
	 * Source text of each user constant, evaluated again in slot order whenever one_register
	 * updates constants.
	 */
	private String CNExpr[]=new String[CSmaxnum];
	/**
	 * Constants below this index cannot be redefined, and getCDef shows only the ones above it.
	 */
	private int defaultCP;

	// arrays for the at runtime defined functions
	private final int UFmaxnum=50;
	/**
	 * A slot counts as defined only while its UFdef entry is positive; getUFdata, getDef, findname
	 * and the name-based evaluators all test this before using UFarr or UFnames.
	 */
	private String UFnames[]=new String[UFmaxnum];
    private gc_fnc[] UFarr=new gc_fnc[UFmaxnum];
	private int[] UFdef=new int[UFmaxnum];
	private int UFP; // pointer to built in/used functions
	/**
	 * Functions in slots below this index (0, fact and qbrt) cannot be redefined.
	 */
	private int defaultUFP;
	/**
	 * Function object built for slot 0; c_register replaces it for every constant.
	 */
	private gc_fnc UFdummy;
	/**
	 * Function whose data getUFdata last copied into nvar, nres, Code, NumS and TmpS.
	 */
	private gc_fnc UF;  // current function

	// function arrays
	private String Name;
	private String Expr;
	private String Head;
	private int UFnum; // number of the current function
	private int nvar; // number of arguments
	private int nres; // number of results
	/**
	 * one_register also uses VP, as the index of the last argument name stored in VN.
	 */
	private int VP; // Variable Pointer, position of the arguments in GS

	// numbers, primarily the ones in the current expression
	private int IP; // InstructionPointer
	private final int NumSmaxnum=200;
	private int NP; // Number Pointer
	/**
	 * Literal pool of the loaded function. NumS[0] is always 0, which is the value that bare NUML
	 * words (operand 0) push.
	 */
	private double[] NumS;

	// current function
	private final int Codemaxnum=1000;
	/**
	 * Instruction words, with the opcode in the low 5 bits and the operand (slot, literal index,
	 * jump target or biased exponent) above them.
	 */
	private int[] Code;
	private final int TmpSmaxnum=50;
	/**
	 * Last used index in TmpS and TmpN, or -1 when the expression introduces no name with :=.
	 */
	private int TP;
	/**
	 * Values of names assigned with := inside an expression. getUFdata points this at the loaded
	 * function's own array, so TMPS and TMPI store into that gc_fnc's data.
	 */
	private double[] TmpS;
	/**
	 * Names that match TmpS by index, searched by findname during compilation.
	 */
	private String[] TmpN;

	// parsers stack
	private final int FSmaxnum=800;
	/**
	 * compile keeps pending function numbers, arities, exponents and jump addresses here. Parser
	 * keeps return frames of three entries (slot, IP, VP) above three -1 sentinels.
	 */
	private int FP; // Function stack
	private int[] FS=new int[FSmaxnum];
	private final int GSmaxnum=200;
	/**
	 * GS is the evaluation stack and GP indexes its top; the arguments of the running function
	 * start at GS[VP].
	 */
	private int GP; // Tmp execution stack
	private double[] GS=new double[GSmaxnum];

	// stack for lexer
	private final int OSmaxnum=200;
	/**
	 * Operator stack used by compile. OS[0] always holds the '(' wrapped around the text, and the
	 * flush loops stop before it.
	 */
	private int OP;
	private char[] OS=new char[OSmaxnum];
	private final int VNmaxnum=20;
	/**
	 * Argument names of the definition being compiled, VN[0..nvar-1].
	 */
	private String[] VN=new String[VNmaxnum]; // argument names

	/**
	 * Set from Math.sqrt(-1) in initCONL. It is returned for failed constants and written by
	 * Parser on aborts and on division by zero.
	 */
	public double NaN;
	/**
	 * Error code of the last constant() call, or 0 when that call compiled.
	 */
	public int CError; // New parser

	// instruction codes, kept in the low 5 bits of a Code word
	private final static int RET=0,
	NOP=1,
	PLUS=2,MINUS=3,TIMES=4,DIVIDE=5,POWER=6,POWERINT=7,
	VARL=8,NUML=9,STDFNC=10, USRFNC=11, CONL=12,TMPL=13,
	TMPS=14,COND=15,UJMP=16,CJMP=17,BACK=18,UMINUS=19,DIVPOW=20,
	TMPI=21,FACT=22,LOGIC=23,
	BASE=31;         // mask for the instruction code
	// Conditions
	private final static int cndLT=15,cndGT=47,cndEQ=79,cndGE=111,cndLE=143,cndNE=175,
	cndAND=23,cndOR=55,
	NEG=1<<16;

    /**
     * Marks slot ii as defined and copies the function's name into UFnames. UFP is left unchanged,
     * so ii must already lie within 0..UFP for lookups to find the function.
     */
    void setUFnew(int ii,gc_fnc fnc)
	{// Installs the function fnc in slot ii
		UFarr[ii]=fnc;
		UFnames[ii]=fnc.Name;
		UFdef[ii]=1;
	}

    /**
     * Compiles text through c_register and returns CS[0], where that call stores the result; on a
     * compile error it returns NaN, and CError keeps the code.
     */
    public double constant(String text)
	{
		double d;
		
		if (DEBUG)
		{
			writeln("CONSTANT->"+text);
		}
		
		CError=c_register(text);
		if (CError==0)
		{
			d=CS[0];
		}
		else
		{
			d=NaN;
		}
		return(d);
	}
	
	/**
	 * Fills tablefact[i] with i! for i from 0 to 100 by a running product; 100! is about 9.3e157,
	 * still inside the double range.
	 */
	private void initFACT()
	{
		int i;
		double h;
		
		tablefact[0]=1;
		h=tablefact[0];
		for(i=1; i<=100; i++)
		{
			tablefact[i]=i*h;
			h=tablefact[i];
		}
	}
	
	/**
	 * Slot 0 is scratch space for constant(). Slot 3, named "_" with value 1, is the start value
	 * of prod and the exponent that marks '!' until compile turns it into FACT.
	 */
	private void initCONL()
	{
		NaN=Math.sqrt(-1);
		CS[0]=0;
		CN[0]="_temp";
		CS[1]=Math.E;
		CN[1]="e";
		CS[2]=Math.PI;
		CN[2]="pi";
		CS[3]=1;
		CN[3]="_";
		CP=3;
		defaultCP=3;
	}
	
	/**
	 * Slot 0 is marked defined by hand; fact and qbrt take slots 1 and 2, and nan and inf become
	 * constants 4 and 5. defaultUFP and defaultCP are raised only after the registrations they
	 * protect, and compile uses constant 4 (nan) as the default value of case.
	 */
	private void initUSRFNC()
	{
		for(int i=0; i<UFmaxnum; i++)
		{
		    UFnames[i]="";
		    UFdef[i]=-1;     // Function is declared undefined.
		}
		UFdummy=new gc_fnc(this,"_dummy",0,0,0,null,null,null,null,"","");
		UFdef[0]=1;
		UFP=0;
		register("fact(x):=x!");
		register("qbrt(x):=root(3,x)");
		defaultUFP=3;
		register("nan:=sqrt(-1)");
		register("inf:=1/0");
		defaultCP=5;
	}

	/**
	 * Fills in arities and names by function number. These numbers must match the cases in
	 * Parser's STDFNC switch and the numbers 42 to 46 that compile tests.
	 */
	private void initSTDFNC()
	{
	    for(int i=0; i<SFmaxnum; i++)
		{
		    	SFnames[i]="";     // Functions declared undefined.
		    	SFnvar[i]=1;
		}
	    // number of arguments, -1 for case, while, for, sum and prod
	    SFnvar[24]=2; // logb
	    SFnvar[27]=2; // pow
	    SFnvar[30]=2; // max
	    SFnvar[31]=2; // min
	    SFnvar[32]=0; // random
	    SFnvar[34]=2; // root
	    SFnvar[38]=2; // mod
	    SFnvar[41]=2; // atan2
	    SFnvar[42]=-1; // case
	    SFnvar[43]=-1; // while
	    SFnvar[44]=-1; // for
	    SFnvar[45]=-1; // sum
	    SFnvar[46]=-1; // prod
		
	    // With no host, or with a host whose calcMode is positive, every name is set; otherwise
	    // only sqrt can be reached by name.
	    if (caller==null || caller.calcMode>0)
		{
		    SFnames[0]="sin";
		    SFnames[1]="cos";
		    SFnames[2]="tan";
		    SFnames[3]="cot";
		    SFnames[4]="sec";
		    SFnames[5]="csc";
		    SFnames[6]="sinh";
		    SFnames[7]="cosh";
		    SFnames[8]="tanh";
		    SFnames[9]="coth";
		    SFnames[10]="sech";
		    SFnames[11]="csch";
		    SFnames[12]="asin";
		    SFnames[13]="acos";
		    SFnames[14]="atan";
		    SFnames[15]="acot";
		    SFnames[16]="asec";
		    SFnames[17]="acsc";
		    SFnames[18]="asinh";
		    SFnames[19]="acosh";
		    SFnames[20]="atanh";
		    SFnames[21]="acoth";
		    SFnames[22]="asech";
		    SFnames[23]="acsch";
		    SFnames[24]="logb";
		    SFnames[25]="ln";
		    SFnames[26]="log";
		    SFnames[27]="pow";
		    SFnames[28]="exp";
		    SFnames[29]="abs";
		    SFnames[30]="max";
		    SFnames[31]="min";
		    SFnames[32]="random";
		    SFnames[33]="sqrt";
		    SFnames[34]="root";
		    SFnames[35]="floor";
		    SFnames[36]="ceil";
		    SFnames[37]="frac";
		    SFnames[38]="mod";
		    SFnames[39]="gamma";
		    SFnames[40]="loggamma";
		    SFnames[41]="atan2";
		    SFnames[42]="case";
		    SFnames[43]="while";
		    SFnames[44]="for";
		    SFnames[45]="sum";
		    SFnames[46]="prod";
		    SFnames[47]="round";
		}
	    else
		{
		    SFnames[0]="";
		    SFnames[1]="";
		    SFnames[2]="";
		    SFnames[3]="";
		    SFnames[4]="";
		    SFnames[5]="";
		    SFnames[6]="";
		    SFnames[7]="";
		    SFnames[8]="";
		    SFnames[9]="";
		    SFnames[10]="";
		    SFnames[11]="";
		    SFnames[12]="";
		    SFnames[13]="";
		    SFnames[14]="";
		    SFnames[15]="";
		    SFnames[16]="";
		    SFnames[17]="";
		    SFnames[18]="";
		    SFnames[19]="";
		    SFnames[20]="";
		    SFnames[21]="";
		    SFnames[22]="";
		    SFnames[23]="";
		    SFnames[24]="";
		    SFnames[25]="";
		    SFnames[26]="";
		    SFnames[27]="";
		    SFnames[28]="";
		    SFnames[29]="";
		    SFnames[30]="";
		    SFnames[31]="";
		    SFnames[32]="";
		    SFnames[33]="sqrt";
		    SFnames[34]="";
		    SFnames[35]="";
		    SFnames[36]="";
		    SFnames[37]="";
		    SFnames[38]="";
		    SFnames[39]="";
		    SFnames[40]="";
		    SFnames[41]="";
		    SFnames[42]="";
		    SFnames[43]="";
		    SFnames[44]="";
		    SFnames[45]="";
		    SFnames[46]="";
		    SFnames[47]="";
		}
	}

	/**
	 * The order matters: registration in initUSRFNC compiles against the standard names and
	 * constants set up just before it.
	 */
	private void init()
	{
		initSTDFNC();
		initCONL();
		initUSRFNC();
		initFACT();
	}

	// Methods without variables
	public static double powerint(double x, int j)
	{
		// Raises x to an integer power by binary exponentiation, where each set bit of j
		// multiplies y by the current square of x. For x=3 and j=5, the bits 1,0,1 give y=3 and
		// then 3*81=243. A negative j inverts x first.
		double y;
		int j2;
		y=1.0;
		if (j==0) return y;
		if (j<0) { j=-j; x=1.0/x; };
		while (true)
	    {
		j2=j;
		j=j>>1;

		if ((j2&1)!=0)
	        {
		    y=y*x;
	        }

		if (j==0)
	        {
		    return y;
	        }

		x=x*x;
	    }
	}
	/**
	 * The same square-and-multiply loop, for a long exponent.
	 */
	public static double powerint(double x, long jj)
	{
		double y;
		long j2;

		y=1.0;
		if (jj==0) return(y);
		if (jj<0) { jj=-jj; x=1.0/x; };
		while (true)
	    {
		j2=jj;
		jj=jj>>1;

		if ((j2&1)!=0)
	        {
		    y=y*x;
	        }

		if (jj==0)
	        {
		    return y;
	        }
		else
	        {
		    x=x*x;
	        }

	    }
	}

	private static double sin(double x)
	{
		return(Math.sin(x));
	}

	private static double cos(double x)
	{
		return(Math.cos(x));
	}

	private static double tan(double x)
	{
		return(Math.tan(x));
	}

	private static double cot(double x)
	{
		return(1.0/Math.tan(x));
	}

	private static double sec(double x)
	{
		return(1.0/Math.cos(x));
	}

	private static double csc(double x)
	{
		return(1.0/Math.sin(x));
	}

	private static double sinh(double x)
	{
		return((Math.exp(x)-Math.exp(-x))/2.0);
	}

	private static double cosh(double x)
	{
		return((Math.exp(x)+Math.exp(-x))/2.0);
	}

	private static double tanh(double x)
	{
		return((Math.exp(x)-Math.exp(-x))/(Math.exp(x)+Math.exp(-x)));
	}

	private static double coth(double x)
	{
		return(1.0/tanh(x));
	}

	private static double sech(double x)
	{
		return(1.0/cosh(x));
	}

	private static double csch(double x)
	{
		return(1.0/sinh(x));
	}

	private static double asin(double x)
	{
		return(Math.asin(x));
	}

	private static double acos(double x)
	{
		return(Math.acos(x));
	}

	private static double atan(double x)
	{
		return(Math.atan(x));
	}

	private static double acot(double x)
	{
		return(Math.PI/2-atan(x));
	}

	private static double asec(double x)
	{
		return(acos(1/x));
	}

	private static double acsc(double x)
	{
		return(asin(1/x));
	}

	/**
	 * Odd function evaluated on the positive side: above 1 as ln(d+sqrt(1+d*d)), and between 0 and
	 * 1 through the reciprocal d2=1/d as ln(1+sqrt(1+d2*d2))-ln(d2), which is the same quantity.
	 */
	private static double asinh(double d)
	{
		if (d>1.0)
		{
			return(ln(d+sqrt(1+d*d)));
		}
		else if (d>0.0)
		{
			double d2;
			d2=1.0/d;
			return(ln(1.0+sqrt(1+d2*d2))-ln(d2));
		}
		else if (d<0.0)
		{
			return(-asinh(-d));
		}
		else
		{
			return(0);
		}
	}

	private static double acosh(double x)
	{
		return(Math.log(x+Math.sqrt(x*x-1.0)));
	}

	private static double atanh(double d)
	{
		return(0.5*(ln(1+d)-ln(1-d)));
	}

	private static double acoth(double x)
	{
		return(atanh(1/x));
	}

	private static double asech(double x)
	{
		return(acosh(1/x));
	}

	private static double acsch(double x)
	{
		return(asinh(1/x));
	}

	/**
	 * Logarithm of d to the given base, as a quotient of natural logarithms; the base is the first
	 * argument, as in logb(base,d).
	 */
	private static double logb(double base, double d)
	{
		return(Math.log(d)/Math.log(base));
	}

	private static double ln(double x)
	{
		return(Math.log(x));
	}

	private static double log(double x)
	{
		return(Math.log(x)/Math.log(10));
	}

	private static double exp(double x)
	{
		return(Math.exp(x));
	}

	private static double abs(double x)
	{
		return(Math.abs(x));
	}

	private static double max(double x, double y)
	{
		return(Math.max(x,y));
	}

	private static double min(double x, double y)
	{
		return(Math.min(x,y));
	}

	private static double random()
	{
		return(Math.random());
	}

	private static double sqrt(double x)
	{
		return(Math.sqrt(x));
	}

	/**
	 * Exponents that lie within 1e-10 (relative) of an integer and are below 10000 in magnitude go
	 * through powerint, so pow(-8,3) multiplies out to -512. y=0 fails the relative test and takes
	 * Math.pow.
	 */
	private static double pow(double x, double y)
	{
		if (Math.abs(y)<10000.0 && Math.abs(Math.rint(y)-y)<1e-10*Math.abs(y))
	    {
		return(powerint(x,(int)Math.rint(y)));
	    }
		else
	    {
		return(Math.pow(x,y));
	    }
	}

	/**
	 * root(x,y) is the x-th root of y. A negative y with an odd integer x takes the root of -y and
	 * negates it, so root(3,-8) is -2; other negative y values reach Math.pow, which gives NaN
	 * whenever 1/x is not an integer.
	 */
	public static double root(double x, double y)
	{
		if (y<0 && Math.abs(x)<10000.0 && Math.abs(Math.rint(x)-x)<1e-10*Math.abs(x) && (((int)Math.rint(x)) & 1)!=0)
	    {
		return(-Math.pow(-y,1/x));
	    }
		else
	    {
		return(Math.pow(y,1/x));
	    }
	}

	/**
	 * Computes x^(x1/x2) where compile fused a division that feeds a power. Non-negative x, and
	 * large or non-integer x1 or x2, go straight to Math.pow. Otherwise common factors of 2 are
	 * removed and parity decides the result: an even denominator gives Math.pow's NaN, an even
	 * numerator a positive result, and both odd a negative one. (-8)^(2/3) gives 4 and (-8)^(1/3)
	 * gives -2.
	 */
	private static double divpow(double x, double x1, double x2)
	{
		if ((x>=0)||Math.abs(x1) > 1e6 || Math.abs(x2) > 1e6 || 
			Math.abs(Math.rint(x1)-x1) > 1e-8*Math.abs(x1) || 
			Math.abs(Math.rint(x2)-x2) > 1e-8*Math.abs(x2))
		{
			return(Math.pow(x,x1/x2));
		}
		else
		{
			int n1 = (int)Math.rint(x1);
			int n2 = (int)Math.rint(x2);
			while (((n2&1)==0) && ((n1&1)==0)) { n1>>=1; n2>>=1; }
			if (((n2 & 1) == 0)) return(Math.pow(x, x1/x2));
			if (((n1 & 1) == 0)) return(Math.pow(-x, x1/x2));
			else return(-Math.pow(-x, x1/x2));
		}
	}

	/**
	 * Cube root that keeps the sign, so qbrt(-27) is -3.
	 */
	public static double qbrt(double x)
	{
		if (x>=0)
	    {
		return(pow(x, 1.0/3.0));
	    }
		else
	    {
		return(-pow(-x, 1.0/3.0));
	    }
	}

	private static double floor(double x)
	{
		return(Math.floor(x));
	}

	/**
	 * Rounds halves away from zero: Math.round alone would give -2 for -2.5, while the mirrored
	 * form gives -3.
	 */
	private static double round(double x)
	{
		if (x>=0)
	    {
		return(Math.round(x));
	    }
		else
	    {
		return(-Math.round(Math.abs(x)));
	    }
	}

	private static double ceil(double x)
	{
		return(Math.ceil(x));
	}

	private static double frac(double x)
	{
		return(x-Math.floor(x));
	}

	/**
	 * Java remainder, which takes the sign of x, so mod(-7,3) is -1.
	 */
	private static double mod(double x, double p)
	{
		return(x%p);
	}

	/**
	 * Series approximation used by gamma and factorial. ser adds the six coefficients divided by
	 * x+1 through x+6, and the result combines ln of the scaled ser/x with a correction b built
	 * from x+5.5.
	 */
	private static double loggamma(double x)
	{
		double[] coefficients={76.18009172947146, -86.50532032941678, 24.01409824083091, -1.231739572450155, 0.1208650973866179e-2, -0.5395239384953e-5};
		double b;
		double tmp=x,ser=1.000000000190015;
		for (int j=0; j<=5; j++)
	    {
		ser = ser + coefficients[j]/(++tmp);
	    }
		b = x + 5.5;
		b = b - (x+0.5)*Math.log(b);
		return(-b+Math.log(2.5066282746310007*ser/x));
	}

	public static double gamma(double x)
	{
		return(Math.exp(loggamma(x)));
	}

	private static double atan2(double x, double y)
	{
		return(Math.atan2(x,y));
	}
	
	public static final double[] tablefact=new double[101];
	
	/**
	 * Integers from 0 to 100 (within 1e-8) come from tablefact, so 5 gives 120; any other x uses
	 * gamma(x+1), so 2.5 gives gamma(3.5).
	 */
	public static double factorial(double x)
	{
		if (x>=0 && x<=100 && Math.abs(Math.floor(x+0.5)-x)<1e-8)
			return(tablefact[(int)Math.floor(x+0.5)]);
		else
			return(gamma(x+1));
	}


	/**
* Loads the data of user function fnc into the working fields.
* An undefined function number selects the dummy function 0.
                                                                     */
	private void getUFdata(int fnc)
	{
	    if (fnc<0 || fnc>UFP || UFdef[fnc]<=0)
		{
		    UF=UFdummy;
		    fnc=0;
		}
		else
		{
		    UF=UFarr[fnc];
		}
	    // The fields below are assigned the gc_fnc's own arrays, so Parser's TMPS and TMPI writes
	    // stay in that function between runs.
	    nvar=UF.nvar; // initialization
	    nres=UF.nres; // initialization
	    Code=UF.Code;
	    NumS=UF.NumS;
	    TmpS=UF.TmpS;
	    UFnum=fnc;
	}
	public int ERRORFLAG=0;

	/**
	 * Runs the loaded function; getUFdata must have run, and the arguments must be in
	 * GS[0..nvar-1]. A call to a user function pushes a three-word frame on FS and switches Code
	 * in place, so nesting needs no Java recursion. Each RET moves the results down over the
	 * arguments, and the outer loop resumes the caller until it reaches the sentinel frame.
	 */
	private void Parser()
	{// nres is set
		int ii,ui;
		boolean b=false;
		int stdnres=nres;
		int stdnvar=nvar;

		IP=-1; // Instructions Pointer

		VP=0;	  // Variable Pointer
		GP=nvar-1;
		// -1 marks the bottom of the call stack
		FP=0;
		// The bottom frame consists of three -1 words; the test after each RET reads three
		// entries, so it fails here and the loop ends.
		FS[0]=-1;
		FS[++FP]=-1;
		FS[++FP]=-1;
		do
	    {
		// ui counts the UJMPs executed since the last return; after 10001 of them, the next one
		// aborts as a runaway loop.
		ui=0;

		exec:
		while (Code[++IP]!=RET)
	        {
		    // ii is the operand above the 5 opcode bits: a slot, a literal index, a jump target or
		    // a biased exponent.
		    ii=Code[IP]>>5;
		    switch (Code[IP] & BASE)
			{
			case PLUS:
			    GS[GP-1]+=GS[GP--]; break;
			case MINUS:
			    GS[GP-1]-=GS[GP--]; break;
			case TIMES:
			    GS[GP-1]*=GS[GP--];	break;
			case DIVIDE:
			    // The quotient is computed first. A zero divisor, still in GS[GP+1] after the pop,
			    // then replaces it with NaN, so 1/0 yields NaN rather than an infinity.
			    GS[GP-1]/=GS[GP--];
			    if (GS[GP+1]==0)
				{
				    GS[GP]=NaN;
				}	break;
			case NUML:
			    GS[++GP]=NumS[ii]; break;
			case VARL:  // argument of the current function
			    // Arguments are addressed relative to VP, the stack index of the running
			    // function's first argument.
			    GS[++GP]=GS[ii+VP]; break;
			case CONL:  // constant
			    GS[++GP]=CS[ii]; break;
			case TMPL:
			    GS[++GP]=TmpS[ii]; break;
			case TMPI:
			    // Increments a temporary in place; this is the counter step of sum and prod.
			    TmpS[ii]++; break;
			case TMPS:
			    // Stores the top without popping it, so an assignment also leaves its value as the
			    // value of the expression.
			    TmpS[ii]=GS[GP];break;
			case USRFNC: // Takes number of function
			    // Store UFnum, IP and VP
			    if (FP>=FSmaxnum-4)
				{
				    ERRORFLAG=1;
				    break exec;
				}
			    
			    FS[++FP]=UFnum;
			    FS[++FP]=IP;
			    FS[++FP]=VP;
			    getUFdata(ii);
			    IP=-1;     // Instructions Pointer
			    // The caller has already pushed the callee's arguments, so those become the
			    // callee's frame: for a 2-argument call with GP at 7, VP is 6.
			    VP=GP-nvar+1;  // Variable Pointer
			    break;
			case COND:  // chain of comparisons, all must hold
			    b=true;
			    // Consecutive COND words form one chain: each pops the top and compares the value
			    // below it with that top, the results are ANDed, and only then is the remaining
			    // top replaced by 1.0 or 0. With 1,2,3 on the stack, two LT words test 2<3 and 1<2
			    // and leave 1.0.
			    while (((Code[IP] & BASE) == COND))
				{
				    switch (Code[IP++])
					{
					case cndLT:
					    b=b & (GS[GP-1] < GS[GP--]);
					    break;
					case cndGT:
					    b=b & (GS[GP-1] > GS[GP--]);
					    break;
					case cndEQ:
					    b=b & (GS[GP-1] == GS[GP--]);
					    break;
					case cndGE:
					    b=b & (GS[GP-1] >= GS[GP--]);
					    break;
					case cndLE:
					    b=b & (GS[GP-1] <= GS[GP--]);
					    break;
					case cndNE:
					    b=b & (GS[GP-1] != GS[GP--]);
					    break;
					}
				}
			    if (b)
		    	    {
				GS[GP]=1.0;
		    	    }
			    else
		    	    {
				GS[GP]=0;
		    	    }
			    // The chain loop stopped one word past the last COND; stepping back lets the outer
			    // ++IP move on from that word.
			    IP--;
			    break;
			case LOGIC:
			    switch (Code[IP])
				{
				case cndAND:
				    // Truth values are 1.0 or 0. AND tests the product and OR tests the sum
				    // against 0.5, popping one operand and overwriting the other.
				    if (GS[--GP]*GS[GP+1]>0.5)
					{
					    GS[GP]=1.0;
					}
				    else
					{
					    GS[GP]=0.0;
					}
				    break;
				case cndOR:
				    if (GS[--GP]+GS[GP+1]>0.5)
					{
					    GS[GP]=1.0;
					}
				    else
					{
					    GS[GP]=0.0;
					}
				    break;
				}
			    break;
			case CJMP:  
			    // Pops the condition and jumps when it is below 0.5. A jump target names the word
			    // before the destination, because the loop's ++IP advances once more; compile
			    // therefore patches jumps with the address of a UJMP or NUML so that execution
			    // continues just after it.
			    if (GS[GP--]<0.5)
		    	    {
				IP=ii;
		    	    }
			    break;
			case UJMP:  
			    if (ui++>10000)
				{
				    ERRORFLAG=1;
				    break exec;
				}
			    IP=ii;
			    break;
			case BACK:
			    GP--;
			    break;
			case NOP:
			    // Every compiled function begins with a NOP, so this depth check runs on each
			    // entry.
			    if (GP>100)
				{
				    ERRORFLAG=1;
				    break exec;
				}
			    break;
			case POWER:
			    GS[GP-1]=pow(GS[GP-1],GS[GP]); GP--; break;
			case POWERINT:
			    // compile stores the exponent with NEG added; subtracting NEG restores n, so sin^2
			    // applies powerint(value, 2).
			    GS[GP]=powerint(GS[GP],ii-NEG); break;
			case STDFNC:  // Takes number of function
			    switch (ii)
				{
				case 31: // min
				    GS[GP-1]=min(GS[GP-1],GS[GP]);
				    GP--; break;
				case 30: // max
				    GS[GP-1]=max(GS[GP-1],GS[GP]);
				    GP--; break;
				case 24: // logb
				    GS[GP-1]=logb(GS[GP-1],GS[GP]);
				    GP--; break;
				case 38: // mod
				    GS[GP-1]=mod(GS[GP-1],GS[GP]);
				    GP--; break;
				case 34: // root
				    GS[GP-1]=root(GS[GP-1],GS[GP]);
				    GP--; break;
				case 27: // pow
				    GS[GP-1]=pow(GS[GP-1],GS[GP]);
				    GP--; break;
				case 41: // atan2
				    GS[GP-1]=atan2(GS[GP-1],GS[GP]);
				    GP--; break;
				case 0:
				    GS[GP]=sin(GS[GP]); break;
				case 6:
				    GS[GP]=sinh(GS[GP]); break;
				case 1:
				    GS[GP]=cos(GS[GP]); break;
				case 7:
				    GS[GP]=cosh(GS[GP]); break;
				case 2:
				    GS[GP]=tan(GS[GP]); break;
				case 8:
				    GS[GP]=tanh(GS[GP]); break;
				case 3:
				    GS[GP]=cot(GS[GP]); break;
				case 9:
				    GS[GP]=coth(GS[GP]); break;
				case 4:
				    GS[GP]=sec(GS[GP]); break;
				case 10:
				    GS[GP]=sech(GS[GP]); break;
				case 5:
				    GS[GP]=csc(GS[GP]); break;
				case 11:
				    GS[GP]=csch(GS[GP]); break;
				case 12:
				    GS[GP]=asin(GS[GP]); break;
				case 18:
				    GS[GP]=asinh(GS[GP]); break;
				case 13:
				    GS[GP]=acos(GS[GP]); break;
				case 19:
				    GS[GP]=acosh(GS[GP]); break;
				case 14:
				    GS[GP]=atan(GS[GP]);break;
				case 20:
				    GS[GP]=atanh(GS[GP]);break;
				case 15:
				    GS[GP]=acot(GS[GP]);break;
				case 21:
				    GS[GP]=acoth(GS[GP]);break;
				case 16:
				    GS[GP]=asec(GS[GP]);break;
				case 22:
				    GS[GP]=asech(GS[GP]);break;
				case 17:
				    GS[GP]=acsc(GS[GP]);break;
				case 23:
				    GS[GP]=acsch(GS[GP]);break;
				case 25:
				    GS[GP]=ln(GS[GP]); break;
				case 26:
				    GS[GP]=(log(GS[GP])); break;
				case 28:
				    GS[GP]=exp(GS[GP]); break;
				case 29:
				    GS[GP]=abs(GS[GP]);break;
				case 32:
				    GS[++GP]=random(); break; // no argument, hence ++GP instead
				case 33:
				    GS[GP]=sqrt(GS[GP]); break;
				case 35:
				    GS[GP]=floor(GS[GP]);break;
				case 36:
				    GS[GP]=ceil(GS[GP]);break;
				case 47:
				    GS[GP]=round(GS[GP]);break;
				case 37:
				    GS[GP]=frac(GS[GP]);break;
				case 39:
				    GS[GP]=gamma(GS[GP]);break;
				case 40:
				    GS[GP]=loggamma(GS[GP]);break;
				default:
				    // An unknown function number ends the JVM, with the instruction word as the
				    // exit status.
				    System.exit(Code[IP]);
				}
			    break;
			case UMINUS:
			    GS[GP]=-GS[GP]; break;
			case DIVPOW: // x^(a/b), the following NOP is skipped
			    GS[GP-2]=divpow(GS[GP-2],GS[GP-1],GS[GP]);
			    GP-=2;
			    IP++;
			    break;
			case FACT:
			    GS[GP]=factorial(GS[GP]); break;
			default:
			    System.exit(Code[IP]);
			}
	        }
		// After an abort the frames are abandoned: the outer function's nvar and nres come back,
		// its results become NaN, and FP=3 leaves sentinels inside the next frame test, so the
		// loop ends. ERRORFLAG stays set; only one_register and c_register clear it.
		if (ERRORFLAG>0)
		{
			nres=stdnres;
			nvar=stdnvar;
			VP=0;
			FP=3;
			GP=nvar+nres-1;
			for (int i=0; i<nres; i++)
			{
				GS[i]=NaN;
			}
		}
		else if (nres==1)
	    {
			// Results move down over the arguments, from GS[GP-nres+1..GP] to GS[VP..]; with VP=0
			// and one argument, a single result ends up in GS[0].
			GS[VP]=GS[GP];
	    }
		else
	    {
			System.arraycopy(GS, GP-nres+1, GS, VP, nres);
	    }
	    
		// Drops the arguments' share of the stack so that GP ends on the last result, which is
		// nres-1 for the outermost call.
		GP=GP-nvar;
		if (DEBUG)
	    {
		write("RET-GS:");
	    }
		if (DEBUG)
	    {
		for (int i=0;i<=GP;i++)
	        {
		    write(","+GS[i]);
	        }
		writeln("::"+GP+"::"+Code[IP]+" FP:"+FP);
	    }
		if (DEBUG)
	    {
		writeln("USRFNC "+UFnum+" End:GP="+GP+" nvar="+nvar+" VP="+VP+" Result:"+GS[VP]);
	    }
		if (DEBUG)
	    {
		writeln("GP->"+GP+"  VP->"+VP+"  IP->"+IP+"  FP->"+FP+"  <-2");
	    }
		if (DEBUG)
	    {
		for (int i=0;i<=FP;i++)
	        {
		    write(","+FS[i]);
	        }
		writeln("<-FS");
	    }
		// Three non-negative words on top of FS are a caller frame to resume; the sentinels fail
		// this test.
		b=FS[FP]>=0 && FS[FP-1]>=0 && FS[FP-2]>=0 ;
		if (b)
	    {
		VP=FS[FP--];
		IP=FS[FP--];
		UFnum=FS[FP--];
		getUFdata(UFnum);
	    }
	    }
		while (b);
	}

    /**
     * Rebuilds the definition text "name(head):=expr" from the stored parts, or returns "" for an
     * undefined or out-of-range slot.
     */
    public String getDef(int fnc)
	{
		if (fnc<0 || fnc>UFP || UFdef[fnc]<=0)
	    {
			return("");
	    }
		return(UFarr[fnc].Name+"("+UFarr[fnc].Head+"):="+UFarr[fnc].Expr);
	}

    /**
     * Only user constants (slots above defaultCP, up to CP) have a definition to show; built-in
     * and unused slots give "".
     */
    public String getCDef(int fnc)
	{
		if (fnc>defaultCP && fnc<=CP)
	    {
			return(CN[fnc]+":="+CNExpr[fnc]);
	    }
		return("");
	}

    /**
     * Searches defined functions first and then constants; an index one past the last slot serves
     * as the not-found mark.
     */
    public String getDef(String sequence)
	{
	    int fnc=UFP+1;

	    for (int i=0;i<=UFP;i++)
		{
		    if (UFdef[i]>0 && sequence.equals(UFnames[i]))
			{
			    fnc=i;
			    break;
			}
		}
	    if (fnc<=UFP)
		{
		    return (getDef(fnc));
		}

	    fnc=CP+1;
	    for (int i=0;i<=CP;i++)
		{
		    if (sequence.equals(CN[i]))
			{
			    fnc=i;
			    break;
			}
		}
	    if (fnc<=CP)
		{
		    return (getCDef(fnc));
		}

	    return ("");
	}

    /**
     * Slot used by the last f1arg call, reused by the one-argument overload; -1 before any call
     * makes getUFdata select the dummy.
     */
    private int lastf1arg=-1;

    public double f1arg(double x, int fnc)
	{
    	// Reloading is skipped only when fnc is the nonzero slot that is already loaded. Slot 0
    	// always reloads, because c_register compiles a new expression into it for each constant.
    	if (fnc!=UFnum || fnc==0) getUFdata(fnc);
		lastf1arg=UFnum;
		GS[0]=x;
		
		Parser();
		
		// Parser leaves the first result at GS[VP], and VP is 0 for the outermost call.
		return GS[VP];
	}

    public double f1arg(double x, String sequence)
	{
		int fnc=UFP+1;

		for (int i=0;i<=UFP;i++)
	    {
			if (UFdef[i]>0 && sequence.equals(UFnames[i]))
		    {
				fnc=i;
				break;
		    }
	    }
		// An unknown or undefined name gives NaN without running anything.
		if (fnc>UFP)
	    {
			return NaN;
	    }
		else
	    {
			return f1arg(x,fnc);
	    }
	}

    public double f1arg(double x)
	{
		return f1arg(x,lastf1arg);
	}

	/**
	 * Tabulates nr equal intervals from start to end, which is nr+1 points. Each x is computed as
	 * start+k*i rather than as a running sum. Row 0 of res holds x; since GP is nres-1 after
	 * Parser, GS[i2-nres+GP] is GS[i2-1], so row i2 receives result i2-1.
	 */
	public double[][] calculate(int fnc, double start, double end, int nr)
	{
		int i,i2;
		double x,x0,k;
		double[][] res;
		
		x0 = start;
		// start 0, end 1 and nr 4 give k = 0.25 and the points 0, 0.25, 0.5, 0.75 and 1.
		k = (end-start)/nr;

		getUFdata(fnc);

		res = new double[nres][nr+1];

		GS[0]=x0;
		for (i=0; i<=nr; i++)
		{
			x = start+k*i;
			GS[0]=x;

			Parser();

			res[0][i]=x;
			for (i2=1; i2<nres; i2++)
			{
				res[i2][i]=GS[i2-nres+GP];
			}
	    }
		return(res);
	}
	
    /**
     * Single-point form of the tabulation, with the same row layout.
     */
    public double[] calculate(int fnc,double x)
	{
		int i2;
		double[] res;
		
		getUFdata(fnc);

		res = new double[nres];
		GS[0]=x;
	
		Parser();
		
		res[0]=x;
		for (i2=1; i2<nres; i2++)
		{
			res[i2]=GS[i2-nres+GP];
	    }
		
		return res;
	}
    /**
     * Runs the function with argument 0 and returns GS[GP], the last result.
     */
    public double calculate(int fnc)
	{
		getUFdata(fnc);
		GS[0]=0;
		
		Parser();
		
		return GS[GP];
	}

    /**
     * Tabulates from start in steps of k, adding one point when whole steps fall short of end, and
     * clamps the final x to end. For 0 to 1 in steps of 0.3, 1/0.3 truncates to 3 and 0.9 is still
     * below 1, so there are 5 points: 0, 0.3, 0.6, 0.9 and 1.
     */
    public double[][] calculate(int fnc, double start, double end, double k)
	{
		int i,i2;
		double x,x0,step;
		double[][] res;

		x0 = start;
		step = k;
	    i = (int)((end-start)/step);
		if (start+i*step < end) i++;
		
		getUFdata(fnc);

		res = new double[nres][i+1];
		
		i=0;
		GS[0]=x0;
		
		while (true)
	    {
		x=start+step*i;
		if (x>end)
		{
			x=end;
		}
		GS[0]=x;
		
		Parser();
		
		res[0][i]=x;
		
		for (i2=1; i2<nres; i2++)
		{
			res[i2][i]=GS[i2-nres+GP];
		}
		
		if (x>=end) break;
		
		i++;
	    }
		return(res);
	}

	/**
	 * The name-based forms look the function up among defined slots and return null when it is
	 * missing.
	 */
	public double[][] calculate(String sequence, double start, double end, int nr)
	{
		int fnc=UFP+1;
		for (int i=0;i<=UFP;i++)
	    {
			if (UFdef[i]>0 && sequence.equals(UFnames[i]))
		    {
				fnc=i;
				break;
		    }
	    }
		if (fnc>UFP)
	    {
			return(null);
	    }
		else
	    {
	    return(calculate(fnc,start,end,nr));
	    }
	}
	
	public double[][] calculate(String sequence, double start, double end, double k)
	{
		int fnc=UFP+1;
		for (int i=0;i<=UFP;i++)
	    {
			if (UFdef[i]>0 && sequence.equals(UFnames[i]))
		    {
				fnc=i;
				break;
		    }
	    }
		if (fnc>UFP)
	    {
			return(null);
	    }
		else
	    {
	    return(calculate(fnc,start,end,k));
	    }
	}
	
  	// Lexer helpers
	private static boolean isAlpha(char c)
    {
		if (c=='_' || (c>='a' && c<='z') || (c>='A' && c<='Z'))
	    {
		return(true);
	    }
		return(false);
    }
	
    private static boolean isDigit(char c)
    {
		if (c>='0' && c<='9')
	    {
		return(true);
	    }
		return(false);
    }

    private static boolean isNumeric(char c)
    {
		if ((c>='0' && c<='9') || c=='.')
	    {
		return(true);
	    }
		return(false);
    }
    
	private static boolean isID(char c)
    {
		boolean b=false;
		if (isAlpha(c) || isDigit(c))
	    {
		b=true;
	    }
		return(b);
    }
    
	/**
	 * Characters that can begin a term; '@' is the unary minus marker written by makesub.
	 */
	private static boolean isNewTerm(char c)
    {
		boolean b=false;
		if (isAlpha(c) || isNumeric(c) || c=='@')
	    {
		b=true;
	    }
		return(b);
    }
    
	/**
	 * Simple search for pattern in instring starting at p0, returning the first start index or -1;
	 * the loop bound keeps p+i0 inside instring.
	 */
	private static int sscan(char[] pattern, char[] instring, int p0)
	{
		int i0;
		int n = pattern.length;
		for (int p=p0; p<=instring.length-n; p++)
	    {
		i0=0;
		while (i0<n && pattern[i0] ==instring[p+i0]) i0++;
		if (i0==n)
	        {
		    return(p); // the position of the first match
	        }
	    }
		return(-1);
	}
	
    private static int sscan(char[] pattern, char[] instring)
	{
    	return(sscan(pattern, instring, 0));
	}

    private static boolean isin(char c, char[] a)
	{
		for (int i=0; i<a.length; i++)
			if (c==a[i]) return(true);
		return(false);
	}
	
    /**
     * Returns the first index from p0 onward whose character is in the pattern set, or -1.
     */
    private static int setscan(char[] pattern, char[] instring, int p0)
	{
		for (int p=p0; p<instring.length; p++)
	    {
		for (int i=0; i<pattern.length; i++)
	        {
		    if (instring[p]==pattern[i])
	            {
		        return(p); // the position of the first match
	            }
	        }
	    }
		return(-1);
	}
    
	private static int setscan(char[] pattern, char[] instring)
	{
		return(setscan(pattern, instring, 0));
	}

    private static int indexOf(char c, char[] a, int p0)
	{
		for (int i=p0; i<a.length; i++)
			if (a[i]==c) return(i);
		return(-1);
	}
	
	private int brackets(char[] UE)
	// This routine counts the number of open brackets and the top level commas
	{
		// Scans only between the first and last characters, which callers supply as wrapping
		// parentheses or padding. It returns -(i+1) for a closer at i with no open bracket of its
		// kind, and otherwise the number of brackets left open. nres is set to 1 plus the commas
		// at depth 0, so "(a,(b,c))" leaves nres at 2.
		int pl=0,br=0,cu=0;
		nres=1;
		for (int i=1; i<UE.length-1; i++)
	    {
		if (UE[i]=='(')
	        {
		    pl++;
	        }
		else if (UE[i]==')' && pl>0)
	        {
		    pl--;
	        }
		else if (UE[i]==')') // Error
	        {
		    return(-i-1); // unmatched bracket
	        }
		else if (UE[i]=='[')
	        {
		    br++;
	        }
		else if (UE[i]==']' && br>0)
	        {
		    br--;
	        }
		else if (UE[i]==']') // Error
	        {
		    return(-i-1); // unmatched bracket
	        }
		else if (UE[i]=='{')
	        {
		    cu++;
	        }
		else if (UE[i]=='}' && cu>0)
	        {
		    cu--;
	        }
		else if (UE[i]=='}') // Error
	        {
		    return(-i-1); // unmatched bracket
	        }
		else if (UE[i]==',' && pl==0 && br==0 && cu==0)
	        {
		    nres++;	    // Increases with one comma
	        }
	    }
		return(pl+br+cu);
	}	

    /**
     * Splits source at commas outside all brackets: "a,f(b,c),d" gives "a", "f(b,c)" and "d",
     * while unbalanced text gives null.
     */
    public String[] getParts(String source)
	{
		char c;

		// The padding spaces stand in the places that brackets() skips, so every character of
		// source is scanned.
		String UE0=" "+source+" ";
		char[] S = UE0.toCharArray();
		// brackets() overwrites nres, which here only counts the parts, so the engine's value is
		// put back.
		int nres0=nres;
		int res = brackets(S);
		int nparts=nres;
		nres=nres0;
		if (res!=0) return(null);

		String[] sstr=new String[nparts];
		
		// res is 0 at this point and serves as the bracket depth in the loop below.
		int ii=0;
		int ii0=0;
		S = source.toCharArray();
		for (int i=0; i<S.length; i++)
		{
			c=S[i];
			if (c=='(' || c=='[' || c=='{')
			{
				res++;
			}
			else if (c==')' || c==']' || c=='}')
			{
				res--;
			}
			else if (c==',' && res==0)
			{
				sstr[ii++]=new String(S,ii0,i-ii0);
				ii0=i+1;
			}
		}
		sstr[ii]=new String(S,ii0,S.length-ii0);

		return(sstr);
	}
	
	/**
	 * Punctuation that symbols() accepts in source text.
	 */
	private final char[] SYMBOL={'+','-','*','/','^','&','|',',','(',')',' ','<','>','=',';',':','!','{','}','[',']'};
	/**
	 * Operators used by makesub's syntax checks, including the relation markers #, $ and % that it
	 * substitutes.
	 */
	private final char[] ALLOP={'+','-','*','/','^','&','|',',',';','<','=','>','#','$','%'};
	/**
	 * After any of these characters, a '+' is unary and is dropped, and a '-' becomes the unary
	 * marker '@'.
	 */
	private final char[] NEWEXPR={';','(',',','<','=','>','#','$','%'};
	/**
	 * Operator-stack tops after which "name:=" may start an assignment to a temporary.
	 */
	private final char[] NEWTERM={';','(',',','{','}','?'};

    /**
     * Returns the first len elements in a new array. len may not exceed the old length, because
     * arraycopy throws in that case; the shown calls only shrink arrays.
     */
    public static int[] resizear(int[] ar_old, int len)
		{
		int[] ar_new = new int[len];
		System.arraycopy(ar_old,0,ar_new,0,len);
		return(ar_new);
		}
    public static char[] resizear(char[] ar_old, int len)
		{
		char[] ar_new = new char[len];
		System.arraycopy(ar_old,0,ar_new,0,len);
		return(ar_new);
		}    
    public static double[] resizear(double[] ar_old, int len)
		{
		double[] ar_new = new double[len];
		System.arraycopy(ar_old,0,ar_new,0,len);
		return(ar_new);
		}
    public static String[] resizear(String[] ar_old, int len)
		{
		String[] ar_new = new String[len];
		System.arraycopy(ar_old,0,ar_new,0,len);
		return(ar_new);
		}
    /**
     * Returns a copy one element longer, with c at p0 and the rest shifted right; compile uses it
     * to insert implied '*' and '~' markers.
     */
    public static char[] insertchar(char[] ar_old, char c, int p0)
		{
		int len = ar_old.length;
		char[] ar_new = new char[len+1];
		System.arraycopy(ar_old,0,ar_new,0,p0);
		ar_new[p0]=c;
		System.arraycopy(ar_old,p0,ar_new,p0+1,len-p0);
		return(ar_new);
		}
    public static int[] insertint(int[] ar_old, int i, int p0)
		{
		int len = ar_old.length;
		int[] ar_new = new int[len+1];
		System.arraycopy(ar_old,0,ar_new,0,p0);
		ar_new[p0]=i;
		System.arraycopy(ar_old,p0,ar_new,p0+1,len-p0);
		return(ar_new);
		}    

	// error code = message index (low 4 bits) + 16 * position
	private static final String[] errormsg={"No expression found","Missing right parenthesis","Extra right parenthesis","Missing operation","Missing term","Illegal symbol","Extra argument for a function","Missing argument for a function","Error in number","Error in number or missing operation","Unknown name or missing operation","","Unknown name","Error in Function Head","Reserved named used","Error in expression"};
	private int moreerror; // index into newerrormsg, 0 for none
	private static final String[] newerrormsg={"","The defined name is used in its definition","Name already in use by another function","Name already in use by a constant","Name already in use by a function","Missing argument list after function name","Extra comma in expression","SYSTEM ERROR"};

    /**
     * Splits c into a message index (low 4 bits) and a position; a pending moreerror text is added
     * once and then cleared.
     */
    public String getError(int c)
    {
		int k=c&15, fejlposition=c>>4;
		if (c==0) return("O.K");
		if (moreerror>0)
	    {
		int error=moreerror;
		moreerror=0;
		return(errormsg[k]+"\n"+newerrormsg[error]+"\n at position "+fejlposition);
	    }
		return(errormsg[k]+" at position "+fejlposition);
    }

    /**
     * Like getError, but it also echoes the expression, inserting a space at the position for
     * message kinds 0, 1, 3 and 4, and ends with \P and the position. A position at or past the
     * end points just after the text.
     */
    public String getError(int c,String expression)
    {
		String buf;
		int k=c&15, fejlposition=c>>4;

		if (c==0) return("O.K.");
		buf=errormsg[k]+"\n";
	
		if (moreerror>0)
	    {
		buf=buf+newerrormsg[moreerror]+"\n";
		moreerror=0;
	    }
	
		if (fejlposition>=expression.length())
	    {
		int i=expression.length();
		buf=buf+expression+"\n";
		return(buf+"\\P"+i+"\n");
	    }
	
		if (!(k!=2 && k<5 && k<10))
	    {
		buf=buf+expression+"\n";
		return(buf+"\\P"+fejlposition+"\n");
	    }
	
		buf=buf+expression.substring(0,fejlposition)+" "+expression.substring(fejlposition,expression.length())+"\n";
		
		return(buf+"\\P"+fejlposition+"\n");
    }
    /**
     * Console form, in which the echo line is followed by a caret under the position. A space is
     * inserted before the offending character for kinds 0, 1, 3, 4 and 7 to 9. For "2*-3", code 36
     * is kind 4 at position 2; it prints "2* -3" with the caret under the inserted space.
     */
    public String getError101(int c,String expression)
    {
		String buf;
		int k=c&15, fejlposition=c>>4;

		if (c==0) return("O.K.");
		buf=errormsg[k]+"\n";
	
		if (moreerror>0)
	    {
		buf=buf+newerrormsg[moreerror]+"\n";
		moreerror=0;
	    }
	
		if (fejlposition>=expression.length())
	    {
		int i=expression.length();
		buf=buf+expression+"\n";
		String buf2="";

		for(int i2=0; i2<i; i2++)
	        {
		    buf2=buf2+" ";
	        }
		return(buf+buf2+"^\n");
	    }
	
		if (!(k!=2 && k!=5 && k!=6 && k<10))
	    {
		buf=buf+expression+"\n";
		String buf2="";
		for(int i2=0; i2<fejlposition; i2++)
	        {
		    buf2=buf2+" ";
	        }
		return(buf+buf2+"^\n");
	    }
	
		buf=buf+expression.substring(0,fejlposition)+" "+expression.substring(fejlposition,expression.length())+"\n";
		
		String buf2="";
		for(int i2=0; i2<fejlposition; i2++)
	    {
		buf2=buf2+" ";
	    }
		return(buf+buf2+"^\n");
    }
	/**
	 * Returns message 5 at the first character that is not a letter, a digit, '.' or a member of
	 * SYMBOL, then checks for the second '!' of any "!!"; otherwise returns 0.
	 */
	private int symbols(String UE0)
	{
		char c;
// Check for only defined symbols and alphanumerics, and reject "!!".

		for (int i=0; i<UE0.length(); i++)
	    {
		c=UE0.charAt(i);
		if (!isAlpha(c) && !isNumeric(c) && !isin(c,SYMBOL))
	        {
		    return(5+((i)<<4));
	        }
	    }
		int ii=UE0.indexOf("!!");
		if (ii>=0)
	    {
		return(5+((ii+1)<<4));
	    }

		return(0);
	}

	// UE & UEloc are globals to be related to fnc UEloc[] holds the position in expression.
    private char[] UE;
    private int[] UEloc;
    
	/**
	 * Normalises one expression into UE, with source positions in UEloc, and then checks its
	 * syntax; returns 0 or an error code. Brackets are unified, |x| becomes abs(x), doubled '||'
	 * and '&&' shrink to single markers, and spaces are removed. In addition, >=, <> and <= become
	 * '#', '$' and '%', unary signs are resolved, and implied '*' and the rewrite of '!' are
	 * inserted.
	 */
	private int makesub(String UE0)
	{
		int rr, rr2;
		int ii, i2, p1, p2;
		boolean aanabord,b;

		rr=symbols(UE0);
		if (rr>0)
	    {
		return(rr);
	    }
		
		// Make String array // Wrap parenthesis around.
		UE = ("("+UE0.toLowerCase()+")").toCharArray();
		// UEloc -1 = parenthesis, -2 = >=, -3 = <>, -4 =<=, -5 = +.
		rr = brackets(UE);

		// A missing ')' is reported just past the end of the text, since UE.length-2 is the source
		// length; an extra ')' is reported at its own source index, -rr-2.
		if (rr>0)
	    {
			return(1+ ((UE.length-2)<<4)); // error position
	    }
		if (rr<0)
	    {
		return(2+ (((-rr)-2)<<4));
	    }

		if (nres<0)
	    {
		return(4+ (((-nres)-2)<<4));
	    }

		UEloc = new int[UE.length];
		for (i2=0; i2<UEloc.length; i2++)
	    {
			// UE index i holds source character i-1, and the two wrapper parentheses get -1.
			UEloc[i2]=i2-1;
	    }
		UEloc[0]=-1;
		UEloc[UE.length-1]=-1;
		for (i2=0; i2<UE.length; i2++)
	    {
		if (UE[i2]=='{' || UE[i2]=='[')
	        {
		    UE[i2]='(';
	        }
		else if (UE[i2]=='}' || UE[i2]==']')
	        {
		    UE[i2]=')';
	        }
	    }

// |expression| is marked with {} and later becomes abs(expression)
		aanabord=true;
		// Single bars alternate between an opening '{' and a closing '}'; a "||" closes an open
		// bar and is otherwise skipped as an OR. "|x|*|y|" becomes "{x}*{y}", which later becomes
		// abs(x)*abs(y).
		for (int i=0; i<UE.length-1; i++)
	    {
		if (UE[i]=='|' && UE[i+1]!='|')
	        {
		    if (aanabord)
	            {
		        UE[i]='{';
		        aanabord=false;
	            }
		    else
	            {
		        UE[i]='}';
		        aanabord=true;
	            }
	        }
		else if (UE[i]=='|' && !aanabord)
	        {
		    UE[i]='}';
		    aanabord=true;
	        }
		else if (UE[i]=='|')
	        {
		    i=i+1;
	        }
	    }

		rr2=brackets(UE);

		if (rr2>0)
	    {
			return(15+ ((UE.length-2)<<4)); // error position
	    }
		if (rr2<0)
	    {
		return(15+ (((-rr2)-2)<<4));
	    }
// No test of nres<0 here

		for (int i=0; i<UE.length-1; i++)
	    {
		if (UE[i]=='|' && UE[i+1]!='|')
	        {
		    return(15+ ((i-1)<<4)); // error position
	        }
		else if (UE[i]=='|')
	        {
		    UE[i]='|';
		    UE[i+1]=' ';
	        }
		else if (UE[i]=='&' && UE[i+1]!='&')
	        {
		    return(15+ ((i-1)<<4)); // error position
	        }
		else if (UE[i]=='&')
	        {
		    UE[i]='&';
		    UE[i+1]=' ';
	        }
	    }

// Hereafter spaces disappear. A space between two numbers is an error.
		b=false;
		for (int i=(ii=0); i<UE.length; i++)
	    {
			// Compacts UE and UEloc together while dropping spaces. b records whether the last
			// kept character was numeric, so "1 2" is reported as a missing operation at the
			// space.
			if (isNumeric(UE[i])) { UE[ii]=UE[i]; UEloc[ii++]=UEloc[i]; b=true; }
			else if (UE[i]!=' ') { UE[ii]=UE[i]; UEloc[ii++]=UEloc[i]; b=false; }
			else if (b && i<UE.length-1 && isNumeric(UE[i+1])) return(3+ (UEloc[i]<<4));
	    }
		UE=resizear(UE, ii);
		UEloc=resizear(UEloc, ii);

		int p0=0;
		// Only the wrapper is left, so there is no expression: position 1000 (16000 = 0 +
		// (1000<<4)) lies past the end of ordinary input.
		if (UE.length==2) return(16000);

// Surrounds added for curly brackets {}
		char[] A=new char[2*(UE.length+1)];
		int[] A2=new int[2*(UE.length+1)];
		for (int i=(ii=0); i<UE.length; i++)
	    {
		A[ii]=UE[i];
		A2[ii++]=UEloc[i];
		// Each '{' becomes "abs(" and each '}' becomes ')', and all new characters take the bar's
		// position.
		if (i<UE.length-1 && UE[i]=='{')
	        {
		    ii--;
		    A[ii]='a';
		    A2[ii++]=UEloc[i];
		    A[ii]='b';
		    A2[ii++]=UEloc[i];
		    A[ii]='s';
		    A2[ii++]=UEloc[i];
		    A[ii]='(';
		    A2[ii++]=UEloc[i];
	        }
		else if (UE[i]=='}')
	        {
		    ii--;
		    A[ii]=')';
		    A2[ii++]=UEloc[i];
	        }
	    }
		UE=resizear(A,ii);
		UEloc=resizear(A2,ii);

// Two-character relations are replaced by single characters
		p0=0;
		// The first character of each pair is replaced, and the second is marked with a negative
		// position, which the following compaction drops.
		while ((p0=sscan(new char[]{'>','='},UE,p0)+1)>0) { UE[p0-1]='#'; UEloc[p0]=-2; }
		p0=0;
		while ((p0=sscan(new char[]{'<','>'},UE,p0)+1)>0) { UE[p0-1]='$'; UEloc[p0]=-3; }
		p0=0;
	    while ((p0=sscan(new char[]{'<','='},UE,p0)+1)>0) { UE[p0-1]='%'; UEloc[p0]=-4; }

		for (int i=(ii=0); i<UE.length; i++)
	    {
		if (UEloc[i]>=-1)
	        {
		    UE[ii]=UE[i];
		    UEloc[ii++]=UEloc[i];
	        }
	    }
		UE=resizear(UE,ii);
		UEloc=resizear(UEloc,ii);

		// unary plus is dropped, unary minus becomes @
		p0=0;
	    // setscan finds a character after which a term starts, so the next character, if it is a
	    // sign, is unary: a '+' is marked for removal and a '-' becomes '@', so "(-x)" becomes
	    // "(@x)".
	    while ((p0=setscan(NEWEXPR,UE,p0)+1)>0)
		{
			if (UE[p0]=='+') { UEloc[p0]=-5; continue; }
			else if (UE[p0]=='-') UE[p0]='@';
	    }

		for (int i=(ii=0); i<UE.length; i++)
	    {
		if (UEloc[i]>=-1)
	        {
		    UE[ii]=UE[i];
		    UEloc[ii++]=UEloc[i];
	        }
	    }
		UE=resizear(UE,ii);
		UEloc=resizear(UEloc,ii);

// Implicit multiplication after ')' and factorial '!' written as ^_
	 	char[] A2c=new char[2*(UE.length+1)];
		int[] B2c=new int[2*(UE.length+1)];
		ii=0;
		// After ')', an implied '*' goes before '(' or before a name or digit. Each '!' becomes
		// "^_", with '*' added when a term follows, so "n!x" reads n^_*x; compile later turns ^_
		// into FACT.
		for (int p7=0; p7<UE.length; p7++)
	    {
		A2c[ii]=UE[p7];
		B2c[ii++]=UEloc[p7];
		if (p7<UE.length-1 && UE[p7]==')' && (UE[p7+1]=='(' || isID(UE[p7+1])))  // non-brackets
	        {
		    A2c[ii]='*';
		    B2c[ii++]=UEloc[p7];
	        }
		else if (p7<UE.length-1 && UE[p7]=='!' && (UE[p7+1]=='(' || isID(UE[p7+1])))
	        {
		    ii--;
		    A2c[ii]='^';
		    B2c[ii++]=UEloc[p7];
		    A2c[ii]='_';
		    B2c[ii++]=UEloc[p7];
		    A2c[ii]='*';
		    B2c[ii++]=UEloc[p7];
	        }
		else if (p7<=UE.length-1 && UE[p7]=='!')
	        {
		    ii--;
		    A2c[ii]='^';
		    B2c[ii++]=UEloc[p7];
		    A2c[ii]='_';
		    B2c[ii++]=UEloc[p7];
	        }
	    }
		UE=resizear(A2c,ii);
		UEloc=resizear(B2c,ii);

// Syntax checks
			if ((p1=sscan(new char[]{')','('},UE)+1)>0) return(3+(UEloc[p1]<<4));
		
			// Empty parentheses, as in "sin()", are a missing term.
			if ((p2=sscan(new char[]{'(',')'}, UE)+1)>0) return(4+(UEloc[p2]<<4));

			// operator right after '('
			p1=0;
			// An operator directly after '(' is a missing term.
			while ((p1=indexOf('(',UE,p1)+1)>0)
			{
				if (isin(UE[p1],ALLOP)) return(4+(UEloc[p1]<<4));
			}

			// operator right before ')'
			ii=0;
			// An operator directly before ')' is a missing term; at the wrapper, as in "2+", the
			// position is 1000 (code 16004).
			while ((ii=indexOf(')',UE,ii)+1)>0)
			{
				if (isin(UE[ii-2],ALLOP))
				{
					if (UEloc[ii-1]<0) return(16004);
					return(4+(UEloc[ii-1]<<4));
				}
			}

			// term right after ')'
			ii=0;
			// After ')', only another ')' or an operator may follow.
			while ((ii=indexOf(')',UE,ii)+1)>0)
			{
				if (ii<UE.length && UE[ii]!=')' && !isin(UE[ii],ALLOP)) return(3+(UEloc[ii]<<4));
			}

			// two operators in a row
			for (ii=0; (ii=setscan(ALLOP,UE,ii)+1)>0; ii++)
			{
				// Two operators in a row are a missing term. In "2*-3" the '-' follows '*', which
				// does not make it unary, so the code is 4+(2<<4)=36.
				if (isin(UE[ii],ALLOP)) return(4+(UEloc[ii]<<4));
			}

			return(0);
    }
	
	/**
	 * Classifies a name as a kind plus slot<<4: -1 if it is not an identifier, 1 for the name
	 * being defined, VARL for an argument, STDFNC (or a bare index for a zero-argument function),
	 * USRFNC for defined slots, CONL, TMPL, and 0 for unknown. The search order decides which
	 * meaning wins.
	 */
	private int findname(String name)
	{
		if (name.length()==0) return(-1);
		if (!isAlpha(name.charAt(0))) return(-1);
		for (int i=1; i<name.length(); i++)
	    {
		if (!isID(name.charAt(i))) return(-1);
	    }
		if (name.equals(Name))
	    {
		return(1);
	    }

		for (int i=0; i<nvar; i++)
	    {
		if (name.equals(VN[i]))
	        {
		    return((VARL)+(i<<4));
	        }
	    }
		for (int i=0; i<SFnames.length; i++)
	    {
		if (name.equals(SFnames[i]))
	        {
		    if (SFnvar[i]==0)
	            {
		        return((i<<4));
	            }
		    else
	            {
		        return((STDFNC)+(i<<4));
	            }
	        }
	    }
		for (int i=0; i<=UFP; i++)
	    {
		if (UFdef[i]>0 && name.equals(UFnames[i]))
	        {
		    return((USRFNC)+(i<<4));
	        }
	    }
		for (int i=0; i<=CP; i++)
	    {
		if (name.equals(CN[i]))
	        {
		    return((CONL)+(i<<4));
	        }
	    }
		for (int i=0; i<=TP; i++)
	    {
		if (name.equals(TmpN[i]))
	        {
		    return((TMPL)+(i<<4));
	        }
	    }
		return(0); // Unknown but OK
	}

	/**
	 * Same classification as findname, limited to standard functions, defined user functions and
	 * constants and without the identifier check; main's '?' command uses it.
	 */
	private int findPname(String name)
	{
		if (name==null || name.length()==0) return(-1);
		for (int i=0; i<SFnames.length; i++)
	    {
		if (name.equals(SFnames[i]))
	        {
		    if (SFnvar[i]==0)
	            {
		        return((i<<4));
	            }
		    else
	            {
		        return((STDFNC)+(i<<4));
	            }
	        }
	    }
		for (int i=0; i<=UFP; i++)
	    {
		if (UFdef[i]>0 && name.equals(UFnames[i]))
	        {
		    return((USRFNC)+(i<<4));
	        }
	    }
		for (int i=0; i<=CP; i++)
	    {
		if (name.equals(CN[i]))
	        {
		    return((CONL)+(i<<4));
	        }
	    }
		return(0); // Unknown but OK
	}

	// Operator precedence categories and the operators each one flushes from the stack
	private final char categ[][]={
		{'(','^','`'},
		{'*','/','@'},
		{'+','-'},
		{'<','=','>','#','$','%'},
		{'&'},
		{'|',',',';',':'}
	};
	/**
	 * Row k lists the stacked operators that an incoming operator of category k flushes, so
	 * operators of higher or equal precedence are emitted first. Row 0 flushes nothing, which
	 * makes '^' right-associative: 2^3^2 is 2^9.
	 */
	private final char gcateg[][]={
		{' '},
		{'^','`','*','/','@','~'},
		{'^','`','*','/','@','+','-','~'},
		{'^','`','*','/','@','+','-','~'},
		{'^','`','*','/','@','+','-','<','=','>','#','$','%','&','~'},
		{'^','`','*','/','@','+','-','<','=','>','#','$','%','&','|','~'}
	};
	/**
	 * Characters treated as operators in compile's main loop; ',' and ';' are included because
	 * they also flush the stack.
	 */
	private final char[] alloper = {'^','`','*','/','@','+','-','<','=','>','#','$','%','&','|',',',';'};

	/**
	 * Maps an operator marker to its instruction word. Relation and logic markers map to complete
	 * COND and LOGIC words, and unknown characters map to 0.
	 */
	private final int decode(char c)
	{
		switch (c)
	    {
		case '^': return(POWER);
		case '`': return(POWERINT);
		case '+': return(PLUS);
		case '-': return(MINUS);
		case '@': return(UMINUS);
		case '*': return(TIMES);
		case '/': return(DIVIDE);
		case '~': return(STDFNC);
		case '}': return(USRFNC);
		case '{': return(STDFNC);
		case '%': return(cndLE);
		case '$': return(cndNE); // <> not equal
		case '=': return(cndEQ);
		case '<': return(cndLT);
		case '>': return(cndGT);
		case '#': return(cndGE);
		case '&': return(cndAND);
		case '|': return(cndOR);
		}
		return(0);
	}
	
	/**
	 * Operator-precedence compilation over UE after makesub. Operands emit push words at once,
	 * while operators wait on OS until an operator of lower precedence, or a ')', flushes them; FS
	 * holds function numbers, arities, exponents and jump addresses for forms that are still open.
	 * case, while, for, sum and prod push a letter and '?' on OS; each comma advances the letter
	 * as a state, and ')' finishes the form.
	 */
	private int compile(String UE0)
	// Compiles UE0 into Code, NumS and TmpS; returns 0 or an error code
	{
		int ii=0,ii2;
		int res=1;
		char c;
		int ol0,ufnum,fncvar,argcnt;
	
		boolean b2;

		res=makesub(UE0);
		if (res!=0)
	    {
		return(res);
	    }

		Code=new int[Codemaxnum];
		IP=0;
		// Word 0 is always a NOP, so Parser's stack-depth check runs on entry to every function.
		Code[IP]=NOP; // First instruction is a NOP

		TmpS=new double[TmpSmaxnum];
		TP=-1; // pointer to nothing
		TmpN=new String[TmpSmaxnum];

		NumS=new double[NumSmaxnum];
		// Slot 0 of the literal pool is 0, which bare NUML words push.
		NumS[NP=0]=0;

		ii=-1;
		OP=-1;
		FP=-1;
		argcnt=1;

		while (++ii<UE.length)
	    {
		c=UE[ii];
		if (isNumeric(c)) // number, possibly with exponent
	        {
		    // Reads digits and dots, stopping before the final wrapper, and then an exponent.
		    // "2e3" reads as 2000, while in "2e" the 'e' has no digit after it and stays a name,
		    // so the text reads as 2*e.
		    ol0=1; while (ii+ol0<UE.length-1 && isNumeric(UE[ii+ol0])) ol0++; // length of string
		    if (UE[ii+ol0]=='e' && (UE[ii+ol0+1]=='-' || UE[ii+ol0+1]=='+' || isDigit(UE[ii+ol0+1])))
		        {
			    ol0++;
			    if (UE[ii+ol0]=='-' || UE[ii+ol0]=='+') ol0++;
			    while (isDigit(UE[ii+ol0])) ol0++;
		        }
		    c=UE[ii+ol0];
		    // A number directly before '(' or a name gets an implied '*', so "2x" compiles as 2*x.
		    if (c=='(' || isAlpha(c))
		        {
			    UE=insertchar(UE,'*',ii+ol0);
			    UEloc=insertint(UEloc,UEloc[ii+ol0],ii+ol0);
		        }
		    String s=String.copyValueOf(UE,ii,ol0);
		    double d; b2=false;
		    try {
			// Double.valueOf rejects forms such as "1.2.3", which are reported as message 8.
			d=Double.valueOf(s).doubleValue();
		    }
		    catch (Exception e)
		        {
			    d=0;
			    b2=true;
		        }
		    if (!b2)
		        {
		            // Reuses an equal literal already in the pool, searching slots 0 to NP.
		            for (ii2=0; ii2<NP && d!=NumS[ii2]; ii2++);

		            if (d==NumS[ii2])
			        {
			            Code[++IP]=NUML+(ii2<<5);
			        }
		            else
			        {
			            NumS[++NP]=d;
			            Code[++IP]=NUML+(NP<<5);
			        }
		            ii=ii+ol0-1;
		        }
		    else
		        {
			    return(8+(UEloc[ii]<<4));
		        }
	        }
		else if (isAlpha(c)) // variabel eller function
	        {
		    // Reads the identifier, again stopping before the wrapper.
		    ol0=1; while (ii+ol0<UE.length-1 && isID(UE[ii+ol0])) ol0++; // length of string
		    String s=String.copyValueOf(UE,ii,ol0);
		    ii2=findname(s);
		    int ii2n=ii2&15; // name kind
		    int ii2p=ii2>>4; // function nmber
		    char c2=UE[ii+ol0];

			// A function name followed by ^ and digits, as in sin^2(x), raises the function's
			// value: the exponent goes on FS and '`' goes on OS, to be flushed later as POWERINT.
			// Without parentheses, a one-argument standard function gets the '~' marker, as in
			// sin^2x.
			if ((ii2n==STDFNC || ii2n==USRFNC) && (c2=='^'))
		        {
			    int nd;
			    for (nd=0; isDigit(UE[ii+ol0+1+nd]); nd++);
		            if (nd==0) return(15+(UEloc[ii+ol0]<<4));
		            String sp=String.copyValueOf(UE, ii+ol0+1,nd);
		    
		            int ip=0;
		            try {
				ip=Integer.parseInt(sp);
		            }
		            catch (Exception e)
			        {
		            ip=0;
			        }
		    
		            if (ip==0) return(15+(UEloc[ii+ol0]<<4));
		            FS[++FP]=ip;
		            OS[++OP]='`';
		            ii+=nd+1;

		            if (isNewTerm(UE[ii+ol0]) && ii2n==STDFNC && SFnvar[ii2p]==1)
				{
				    UE=insertchar(UE,'~',ii+ol0);
				    UEloc=insertint(UEloc,UEloc[ii+ol0],ii+ol0);
				}
		            else if (UE[ii+ol0]!='(')
				{
				    return(15+(UEloc[ii+ol0]<<4));
				}
			} // f^n(x), power of a function value
		c2=UE[ii+ol0];
                if (DEBUG) writeln("Findname="+ii2+" next="+c2+" <"+s);
		    // A zero-argument standard function such as random must be followed by ')' or an
		    // operator, and it compiles directly to its STDFNC word.
		    if (ii2n==0 && ii2>0) // standard function without arguments
	        {
		    if (c2!=')' && !isin(c2, alloper))
	            {
		        return(15+(UEloc[ii+ol0]<<4));
	            }
		    else
	            {
		        Code[++IP]=STDFNC+(ii2p<<5);
		    }
	        }
		    else if (ii2n!=VARL && ii2n!=TMPL && ii2n!=CONL) // function or unknown name
	        {
		    if (ii2n==STDFNC && c2=='(')
			{
			    if (ii2p==42) // case
				{
		                    // case pushes -1 on FS to mark the bottom of the exit jumps it patches
		                    // at ')'.
		                    OS[++OP]='C';
		                    OS[++OP]='?';
		                    ii++;
		    		    FS[++FP]=-1;
				}
			    else if (ii2p==43) // while
				{
		                    OS[++OP]='W';
		                    OS[++OP]='?';
		    		    // The 0 is pushed once, and its address becomes the loop start; jumps land
		    		    // after it, on the condition.
		    		    Code[++IP]=NUML; // value 0
		    		    FS[++FP]=IP;
		                    ii++;
				}
			    else if (ii2p==44) // for
				{
		                    OS[++OP]='F';
		                    OS[++OP]='?';
		    		    Code[++IP]=NUML; // value 0
		                    ii++;
				}
			    else if (ii2p==45) // sum
				{
		                    // The accumulator stays beneath the loop's values, and each pass adds
		                    // the term into it (prod multiplies).
		                    OS[++OP]='S';
		                    OS[++OP]='?';
		    		    Code[++IP]=NUML; // start value 0
		                    ii++;
				}
			    else if (ii2p==46) // prod
				{
		                    OS[++OP]='P';
		                    OS[++OP]='?';
		    		    Code[++IP]=CONL+(3<<5); // start value 1
		                    ii++;
				}
			    else
				{
				    // Ordinary standard function: '{' waits on OS while its arity and number wait
				    // on FS, to be checked against the argument count at ')'.
				    OS[++OP]='{';
				    ii++;
				    FS[++FP]=SFnvar[ii2p];
				    FS[++FP]=ii2p;
				}
			}
		    else if (ii2n==STDFNC && c2=='~')
			{
				if (DEBUG) writeln("FNUM:"+ii2p);
				// Function applied without parentheses: '~' on OS is flushed by the next operator
				// of lower precedence than '^', so "sinx*y" is sin(x)*y while "sinx^2" is
				// sin(x^2).
				OS[++OP]='~';
				ii++;
				FS[++FP]=SFnvar[ii2p];
				FS[++FP]=ii2p;
			}
		    else if (ii2n==USRFNC && c2=='(')
			{
			    // User-function call; the arity comes from the compiled function in the slot.
			    OS[++OP]='}';
			    ii++;
			    FS[++FP]=UFarr[ii2p].nvar;
			    FS[++FP]=ii2p;
			}
		    else
			{
			    if (ii2n==STDFNC || ii2n==USRFNC)
				{
				    if (ii+ol0>=UE.length-1)
					{
					    return (7+(UEloc[ii]<<4));
					}
				    else
					{
					    return (7+(UEloc[ii]<<4));
					}
				}
			    // Only a constant definition keeps Name set while compiling, so this catches a
			    // constant used in its own definition.
			    if (ii2n==1) // the name being defined
				{
				    moreerror=1;
				    return (11+(UEloc[ii]<<4));
				}
			    if (ii2!=0)
				{
				    return (15+(UEloc[ii]<<4));
				}
			    // An unknown name that does not start an assignment is split: the longest known
			    // proper prefix is kept, and the rest is scanned again. With arguments x and y,
			    // "xy" becomes x*y and "sinx" becomes sin~x.
			    if (UE[ii+ol0]!=':' || UE[ii+ol0+1]!='=' || !isin(OS[OP],NEWTERM))
				{
				    // unknown name: split off the longest known prefix
				    int s1;
				    String s2="";
				    ii2=0;
				    for (s1=ol0-1; s1>=1; s1--)
					{
					    s2=s.substring(0,s1);
					    ii2=findname(s2);
					    if (ii2>0) break;
					}
				    if (DEBUG) writeln(s);
				    if (DEBUG) writeln(s2+"->"+ii2);
				    if (ii2<=0)
					{
				    	return(12+(UEloc[ii]<<4));
					}
				    ii2n=ii2&15;
				    ii2p=ii2>>4;
				    if (!((ii2n==VARL || ii2n==CONL || ii2n==TMPL || (ii2n==0 && ii2p>1))))
					{
					if (ii2n!=STDFNC || SFnvar[ii2p]!=1)
					    {
						return (12+(UEloc[ii]<<4));
					    }
					UE=insertchar(UE,'~',ii+s1);
					UEloc=insertint(UEloc,UEloc[ii],ii+s1);
					if (DEBUG) writeln(new String(UE));
					ii--;
					continue;
				    }
				    UE=insertchar(UE,'*',ii+s1);
				    UEloc=insertint(UEloc,UEloc[ii],ii+s1);
				    if (DEBUG) writeln(new String(UE));
				    ii--;
				    continue;
				}
			    // name:= introduces a temporary variable
			    TmpN[++TP]=s;
			    TmpS[TP]=0;
			    // A new name followed by := at the start of a term becomes a temporary: ':' waits
			    // on OS and its index on FS until the next ',', ';' or ')' emits TMPS.
			    OS[++OP]=':';
			    FS[++FP]=TP;
			    ii+=2;
			}
	        }
		    else // variable, constant or temporary variable
	        {
		    // A variable or constant directly before '(' gets an implied '*'.
		    if (c2=='(')
			{
			    UE=insertchar(UE,'*',ii+ol0);
			    UEloc=insertint(UEloc,UEloc[ii+ol0],ii+ol0);
			    c2='*';
			}
		    if (c2!=')' && !isin(c2,alloper))
			{
			    // Only an existing temporary may be reassigned with :=.
			    if (UE[ii+ol0]!=':' || UE[ii+ol0+1]!='=' || !isin(OS[OP],NEWTERM) || ii2n!=TMPL)
				{
				    return(15+(UEloc[ii+ol0]<<4));
				}
			    OS[++OP]=':';
			    FS[++FP]=ii2p;
			    ii+=2;
			}
		    else
			{
			    Code[++IP]=ii2n+(ii2p<<5);
			}
	        }
		    ii+=ol0-1;
	        }
		else if (isin(c,alloper))
	            {
		        // granse is the incoming operator's precedence category from categ; everything it
		        // flushes is emitted before the operator is pushed.
		        int granse = -1;
		        for (int i0=0; i0<categ.length; i0++)
	                {
		            if (isin(c,categ[i0]))
	                    {
		                granse=i0;
		                break;
	                    }
	                }
		        if (granse==-1) granse=categ.length;
		        ii2=OP+1;
		        while (--ii2>0 && isin(OS[ii2],gcateg[granse]))
	                {
		            // flush operators of higher or equal precedence
		            if (OS[ii2]=='~')
	                    {
			        ufnum=FS[FP--];
			        fncvar=FS[FP--];
				if (DEBUG) writeln("funcnum:"+ufnum+" funcvar:"+fncvar);
			        Code[++IP]=decode(OS[ii2])+(ufnum<<5);
	                    }
		            else if (OS[ii2]=='`')
	                    {
			        // The exponent from FS is stored with NEG added, and Parser subtracts NEG
			        // again.
			        Code[++IP]=POWERINT+((FS[FP--]+NEG)<<5);
	                    }
		            else
	                    {
			        Code[++IP]=decode(OS[ii2]);
	                    }
	                }
		        OP=ii2;
		        // A ',' or ';' ends an assignment, and TMPS stores the value. For sum and prod
		        // this first comma ends the counter assignment; FP++ keeps the counter index on
		        // FS, and the state moves on.
		        if (OS[OP]==':' && (c==','||c==';'))
	                {
				Code[++IP]=TMPS+(FS[FP--]<<5);
				OP--;
				if (OS[OP]=='?' && OS[OP-1]=='S')
	                    {
		                FP++;
		                OS[OP-1]='t';
	                    }
				else if (OS[OP]=='?' && OS[OP-1]=='P')
	                    {
		                FP++;
		                OS[OP-1]='q';
	                    }
	                }
		        // ';' separates statements: BACK drops the finished statement's value, so the
		        // value of the last statement remains.
		        if (c==';')
	                {
	                    Code[++IP]=BACK;
	                }
		        else if (c==',' && OS[OP]=='?')
	                {
		            // Comma states of case. 'C' ends a condition and emits a CJMP to patch later.
		            // 'c' ends a value with an exit UJMP, points the pending CJMP at that UJMP so
		            // that a false condition continues with the next pair, and keeps the UJMP's
		            // address on FS.
		            if (OS[OP-1]=='C')
	                    {
		                Code[++IP]=CJMP;
		                FS[++FP]=IP;
		                OS[OP-1]='c';
	                    }
		            else if (OS[OP-1]=='c')
	                    {
		                Code[++IP]=UJMP;
		                Code[FS[FP]]=CJMP+(IP<<5);
		                FS[FP]=IP;
		                OS[OP-1]='C';
	                    }
		            else if (OS[OP-1]=='W')
	                    {
					// The while condition ends here; the CJMP leaves the loop when the condition
					// is false, and its address is kept for patching at ')'.
					Code[++IP]=CJMP;
					FS[++FP]=IP;
					OS[OP-1]='w';
	                    }
		            else if (OS[OP-1]=='F')
	                    {
					// The first argument of for is its initial statement. BACK drops its value,
					// BACK's address becomes the loop start, and the state turns to 'W', so the
					// form continues as a while.
					Code[++IP]=BACK;
					FS[++FP]=IP;
					OS[OP-1]='W';
	                    }
		            else if (OS[OP-1]=='t') // SUM
	                    {
					// Second step of sum and prod: BACK drops the counter's start value, and its
					// address becomes the loop start, so each pass evaluates the end bound again.
					Code[++IP]=BACK;
					FS[++FP]=IP;
					OS[OP-1]='T';
	                    }
		            else if (OS[OP-1]=='q') // PROD
	                    {
					Code[++IP]=BACK;
					FS[++FP]=IP;
					OS[OP-1]='Q';
	                    }
		            else if (OS[OP-1]=='T') // SUM
	                    {
					OS[OP-1]='s';
					// After the end bound, the counter is pushed and end >= counter is tested; the
					// CJMP leaves the loop when the test fails. FS now holds the counter index,
					// the loop start and the CJMP address.
					Code[++IP]=TMPL+(FS[FP-1]<<5);
					Code[++IP]=cndGE;
					Code[++IP]=CJMP;
					FS[++FP]=IP;
	                    }
		            else if (OS[OP-1]=='Q') // PROD
	                    {
					OS[OP-1]='p';
					Code[++IP]=TMPL+(FS[FP-1]<<5);
					Code[++IP]=cndGE;
					Code[++IP]=CJMP;
					FS[++FP]=IP;
	                    }
		            else
	                    {
					    // Any other state, such as a third argument to while, is an expression
					    // error at the comma.
					    return(15+(UEloc[ii-1]<<4));
	                    }
	                }
		        else OS[++OP]=c;
	            }
		    else if (c=='(')
	            {
		        OS[++OP]='(';
	            }
		    else if (c==')')
	            {
		        // A ')' flushes every pending operator, '~' and temporary assignment down to the
		        // matching opener, and then counts the commas above it as the number of arguments.
		        argcnt=1;

		        ii2=OP+1;
		        while (--ii2>=0 && (isin(OS[ii2],gcateg[5]) || OS[ii2]==':'))
	                {
		            if (OS[ii2]==':') // dump
	                    {
			        Code[++IP]=TMPS+(FS[FP--]<<5);
	                    }
		            else if (OS[ii2]=='~') // dump
	                    {
			        ufnum=FS[FP--];
			        fncvar=FS[FP--];

			        Code[++IP]=decode(OS[ii2])+(ufnum<<5);

				if (DEBUG) writeln("funcnum:"+ufnum+" funcvar:"+fncvar);
	                    }
		            else if (OS[ii2]=='`')
	                    {
			        Code[++IP]=POWERINT+((FS[FP--]+NEG)<<5);
	                    }
		            else
	                    {
			        Code[++IP]=decode(OS[ii2]);
	                    }
	                }
		        OP=ii2;

		        ii2=OP+1;
		        while (--ii2>=0 && OS[ii2]==',')
	                {
		            argcnt++;
	                }

		        OP=ii2;

		        if (OS[OP]=='(')
	                {// No function found
		            OP--;
	                }
		        else if (OS[OP]=='?')
	                {
		            if (OS[OP-1]=='C')
	                    {
		                // case with a default: every exit UJMP recorded since the -1 mark jumps to
		                // the end, and the mark is popped.
		                while (FS[FP]!=-1)
	                        {
		                    Code[FS[FP--]]=UJMP+(IP<<5);
	                        }
		                OP-=2;
		                FP--;
	                    }
		            else if (OS[OP-1]=='c')
	                    {
		                // A case that ends on a value has no default, so constant 4 (nan) is
		                // supplied and the exits jump over it; case(x>0,1) therefore yields NaN
		                // for x<=0.
		                Code[++IP]=UJMP;
		                Code[FS[FP]]=CJMP+(IP<<5);
		                FS[FP]=IP;
		                OS[OP-1]='C';

		                Code[++IP]=CONL+(4<<5); // default value nan
				while (FS[FP]!=-1)
	                        {
		                    Code[FS[FP--]]=UJMP+(IP<<5);
	                        }
		                OP-=2;
		                FP--;
	                    }
		            else if (OS[OP-1]=='w')
	                    {
		                // End of while: BACK drops the body's value, the UJMP returns to the loop
		                // start, and the CJMP is patched to continue after that UJMP.
		                Code[++IP]=BACK;
		                Code[++IP]=UJMP+(FS[FP-1]<<5);
		                Code[FS[FP]]=CJMP+(IP<<5);
		                OP-=2;
		                FP-=2;
	                    }
		            else if (OS[OP-1]=='s') // SUM
			    {
				// Adds the term to the accumulator, increments the counter and loops. FP-=3 drops
				// the counter, loop-start and CJMP entries.
				Code[++IP]=PLUS;
				Code[++IP]=TMPI+(FS[FP-2]<<5);

				Code[++IP]=UJMP+(FS[FP-1]<<5);
				Code[FS[FP]]=CJMP+(IP<<5);
				OP-=2;FP-=3;
			    }
			    else if (OS[OP-1]=='p') // PROD
			    {
				Code[++IP]=TIMES;
				Code[++IP]=TMPI+(FS[FP-2]<<5);

				Code[++IP]=UJMP+(FS[FP-1]<<5);
				Code[FS[FP]]=CJMP+(IP<<5);
				OP-=2;FP-=3;
			    }
			    else
			    {
			        return(15+(UEloc[ii-1]<<4));
			    }
			}
		    else if (OS[OP]=='{' || OS[OP]=='}')
			{
			    ufnum=FS[FP--];
			    fncvar=FS[FP--];
			    // The argument count must equal the arity: fewer arguments give message 7, more
			    // give message 6.
			    if (fncvar > argcnt) // fewer arguments than needed
			    {
			        return (7 + (UEloc[ii]<<4));
			    }
			    else if (fncvar < argcnt)
			    {
			        return (6 + ((UEloc[ii]-1)<<4));
			    }
			    else Code[++IP]=decode(OS[OP])+(ufnum<<5);

			    // A user function with nres results leaves nres values, so nres-1 commas replace
			    // its marker on OS, and the enclosing ')' counts them as arguments.
			    if (OS[OP]=='}')
			    {
				for (int s4=2; s4<=UFarr[ufnum].nres; s4++)
				{
				    OS[OP++]=',';
				}
			    }
			    OP--;
			}
		    else
			{
			    return(15+(UEloc[ii-1]<<4));
			}
	        }
		    else
	        {
		    return(15+(UEloc[ii]<<4));
	        }
	    }
		Code[++IP]=RET;
		if (DEBUG && OP>=0)
	    {
		write("OS>");
		for (int i=0; i<=OP; i++)
	        {
		    write("<>"+OS[i]);
	        }
		writeln("<");
	    }
		if (DEBUG && FP>=0)
	    {
		write("FS>");
		for (int i=0; i<=FP; i++)
	        {
		    write("<>"+FS[i]);
	        }
		writeln("<");
	    }
		// The last ')' processed is the wrapper, so argcnt is 1 plus the number of top-level
		// commas.
		nres=argcnt;
		Code=resizear(Code,IP+1);
		NumS=resizear(NumS,NP+1);
		TmpN=resizear(TmpN,TP+1);
		TmpS=resizear(TmpS,TP+1);
	
		OP=-1;
		FP=-1;

		// DIVIDE POWER becomes DIVPOW, x^_ (factorial) becomes FACT
		for (int i=0; i<IP; i++)
	    {
		// DIVIDE followed by POWER means the quotient is the exponent, and DIVPOW sees the
		// numerator and denominator separately, which lets (-8)^(1/3) give -2. Constant 3 followed
		// by POWER is the "^_" written for '!', and it becomes FACT. The NOP keeps every jump
		// address valid.
		if (Code[i]==DIVIDE && Code[i+1]==POWER)
	        {
		    Code[i++]=DIVPOW;
		    Code[i]=NOP;
		}
		else if (Code[i]==CONL+(3<<5) && Code[i+1]==POWER)
	        {
		    Code[i++]=FACT;
		    Code[i]=NOP;
		}
	    }
	
		if (DEBUG)
	    {
		for (int i=0; i<=IP; i++)
	        {
		    writeln(":"+Code[i]);
	        }
		return(0);
	    }
		return(0);
	}
    
	/**
	 * Registers each definition separated by ";;". The first error code stops the rest and is
	 * returned; otherwise the last negative result (a function slot) or 0 is returned.
	 */
	public int register(String instring)
	{
		int p1, p2, val, exitval=0;
		
		for (p1=0; p1<instring.length(); p1=p2+2)
	    {
		p2=instring.indexOf(";;",p1);
		if (p2<0) p2=instring.length();
		
		val=one_register(instring.substring(p1,p2));
		if (val>0) return(val);
		else if (val<0) exitval=val;
	    }

		return(exitval);
	}

	/**
	 * Registers one "head:=expr" definition. The head is checked first: a valid name, not standard
	 * or protected, distinct unknown argument names, and the same arity when redefining. Expr is
	 * then compiled and stored as a gc_fnc when there are arguments, or as a user constant
	 * otherwise. Returns an error code, -slot for a function, or 0 for a constant.
	 */
	public int one_register(String expression0) // used by recalculate procedure
	{
		int er;
		int i2;
		int p, p1, fn, fnk, fni;

		nvar=0; nres=1; ERRORFLAG=0;
		TP=-1; TmpN=null; TmpS=null;
		boolean tempFnc=false;
		p=expression0.indexOf(":=");
		// With no ":=", or with one at the very start, the result is message 13 at position 10000
		// (160013), past any input.
		if (p<=0) return(160013);
	
		p+=2;
	
		// Compile error positions count within Expr; adding p<<4 later shifts them past the head
		// and ":=", so they point into the whole input.
		Head=expression0.substring(0,p-2).toLowerCase();
		Expr=expression0.substring(p);
		p1=Head.indexOf("(");
		if (p1==-1)
	    {
		Name=Head; Head=""; VP=-1;
	    }
		else
	    {
		if (Head.charAt(Head.length()-1)!=')')
	        {
		    return(13 + ((p-2)<<4));
	        }
		Name=Head.substring(0,p1);
		Head=Head.substring(p1+1,Head.length()-1);
		String str=Head;
		int q;
		VP=-1;
		while ((q=str.indexOf(","))>0)
	        {
		    VN[++VP]=str.substring(0,q);
		    str=str.substring(q+1);
	        }
		VN[++VP]=str;
	    }

		String stmpstr=Name;
		Name="";
		// Name is blanked during the lookup so that the previous definition's name cannot match as
		// the name being defined.
		fn=findname(stmpstr);
		Name=stmpstr;
		if (fn==-1) return(13 + ((p-2)<<4));
		if ((fn&15)==STDFNC) return(14 + ((p-2)<<4));
		// Built-ins below defaultUFP and defaultCP are reserved, while user slots above them can
		// be redefined.
		if ((fn&15)==USRFNC && (fn>>4<defaultUFP)) return(14 + ((p-2)<<4));
		if ((fn&15)==CONL && (fn>>4<defaultCP)) return(14 + ((p-2)<<4));

		// Each argument must be non-empty and unknown. Setting nvar to v lets findname see only
		// the earlier arguments, so a repeated argument name, or the function's own name, is
		// reported as reserved.
		for (int v=0; v<=VP; v++)
	    {
		    if (VN[v].equals("")) return(13+ ((p-3)<<4));
			nvar=v;
			int fv=findname(VN[v]);
			if (fv==-1) return(13+ ((p-2)<<4));
			if (fv!=0) return(14+ ((p-4)<<4));
	    }

		nvar=VP+1;
		fni=fn>>4;
		fnk=fn&15;
		
		// A redefinition must keep its arity; code 27 (message 11, which is empty, at position 1)
		// leaves the explanation to moreerror.
		if (fnk==USRFNC && UFarr[fni].nvar!=nvar) {
			if (nvar>0) {
				moreerror=2;
			}
			else {
				moreerror=4;
			}
			return(27);
		}
		
		if (fnk==CONL && nvar>0) {
			moreerror=3;
			return(27);
		}
			
		if (fnk==0 && nvar>0) {
			tempFnc=true;
		}
		
		// A new function gets a placeholder object in slot UFP+1 for the compilation, and it is
		// removed again whatever the outcome, so a failed definition leaves UFP unchanged.
		if (tempFnc) { // temporary entry while compiling
			UFP++;
			UFarr[UFP]=new gc_fnc(this,Name, UFP, nvar, 1, null, null, null, null, "","");
		}
		
		if (nvar>0) {
			stmpstr=Name; Name=""; // the name is not looked up as itself while compiling
		}
		
		er=compile(Expr);
		
		if (nvar>0) Name=stmpstr;
		
		if (tempFnc) {
			UFarr[UFP]=null;
			UFdef[UFP]=-1;
			UFnames[UFP]="";
			UFP--;
		}
		
		// For "f(x):=x*-1", p is 6 and compile returns 36 (position 2), so the result is 4+(8<<4),
		// which points at the '-' in the full text.
		if (er!=0) return(er+(p<<4));
		
		// Several results are allowed only for functions whose name starts with '_', as in
		// _f(x):=x,x^2; code 16011 places the message after the text.
		if (nvar==0 && nres>1) {
			moreerror=6;
			return(16011);
		}
		
		if (nres>1 && !Name.startsWith("_")) {
			moreerror=6;
			return(16011);
		}
		
		// A redefinition reuses its slot, while a new function or constant takes the next free
		// index.
		if (fnk==USRFNC) {
			UFarr[fni]=null;
			UFdef[fni]=-1;
			UFnames[fni]="";
		}
		
		else if (fnk==CONL) {
			CN[fni]="";
			CNExpr[fni]="";
			CS[fni]=0;
		}
		
		else if (nvar>0) fni=++UFP;
		else fni=++CP;

		if (nvar>0) {
			UFnum=fni;
			UFarr[UFnum]=new gc_fnc(this, Name, UFnum, nvar, nres, Code, NumS, TmpS, TmpN, Expr, Head);
		}
		
		else {
			CN[fni]=Name;
			CNExpr[fni]=Expr;
			CS[fni]=0;
			UFnum=0;
		}
		
		// Functions return -slot, and constants return 0.
		i2=-UFnum;
		
		// After a function in a slot above defaultUFP, or after a user constant, every user
		// constant is recomputed from CNExpr in slot order. After a:=2 and b:=a*3, redefining a:=5
		// gives b=15. A constant whose evaluation fails keeps its old value, and each constant()
		// call recompiles into the working fields.
		if (i2<-defaultUFP || (i2==0 && fni>defaultCP)) { // Update Constants
			for (int j=defaultCP+1; j<=CP; j++) {
				double z=constant(CNExpr[j]);
				if (CError==0) CS[j]=z;
			}
			return(i2);
		}
		return(i2);
	}

    /**
     * Compiles a plain expression as the one-argument function 0 and runs it with argument 0.0.
     * VN[0] is "", so no name refers to the argument, and Name "_temp" makes any mention of _temp
     * an error; the value goes to CS[0].
     */
    public int c_register(String expression0)
	{
		int er;
	
		VP=-1; ERRORFLAG=0;
		nres=1;
		nvar=1;
		VN[0]="";
		Name="_temp";
		Head="";
		Expr=expression0;

		er = compile(Expr);
		if (er!=0) return(er);
	
		UFnum=0; // dummy function 0.
		UFdummy=new gc_fnc(this,Name,UFnum,nvar,nres,Code,NumS,TmpS,TmpN,Expr,Head);
		CS[0]=f1arg(0.0,0);
		return(0);
	}
}
