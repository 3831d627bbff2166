/**
 * Bundles a name, a number, two counts, an int code array, numeric arrays, parameter names and two
 * strings for a gc_eng. The constructor registers the object with its master through setUFnew
 * under ufnum, so creating one has that side effect. toString writes each code word as its low 5
 * bits and the rest shifted right by 5, and pairs each TmpN name with the TmpS value at the same
 * index, so TmpS must be at least as long as TmpN.
 */
final class gc_fnc
{
private gc_eng master=null;

String Name;
int    UFnum;
int    nvar;
int    nres;
int[]  Code;
double[ ] NumS;
double[ ] TmpS;
String[] TmpN;
String Expr;
String Head;

 public gc_fnc(gc_eng master,String name,int ufnum,int nvar,int nres,
     int[] code,double[] nums,double[] tmps,String[] TmpN,String expr,String head)
 {
  this.master = master;
  Name = name;
  UFnum = ufnum;
  this.nvar = nvar;
  this.nres = nres;
  Code = code;
  NumS = nums;
  TmpS = tmps;
  this.TmpN = TmpN;
  Expr  = expr;
  Head  = head;

  master.setUFnew(ufnum,this);
 }

 public String toString()
 {
  String res="";
  int I;

  res += "Name:"+Name;
  res += "  UFnum:"+UFnum;
  res += "  nvar:"+nvar;
  res += "  nres:"+nres;
  res += "\nHead:"+Head;
  res += "  Expr:"+Expr;
  if (Code!=null){
   res += "\nCode:";
   // low 5 bits and remaining high bits of each code word
   for (I=0;I<Code.length;I++) res += ","+(Code[I] & 31)+":"+(Code[I] >> 5);
  }
  if (NumS!=null){
    res += "\nNumbers:";
    for (I=0;I<NumS.length;I++) res += ","+NumS[I];
   }
   if (TmpN!=null){
    res += "\nParam:";
    for (I=0;I<TmpN.length;I++) res += ","+TmpN[I]+":"+TmpS[I];
   }
  return res+"\n";
 }
}
