/*
 * Converts between Web Mercator tile numbers and degrees, between decimal degrees and a dd.mmss
 * notation, and between "#RRGGBB" colour strings and ARGB numbers. All of these are static helpers
 * with no shared state beyond the runtime objects. Tile-to-degree conversions go through a
 * sub-step (calcsubx or calcsuby) and are then clamped by limitx or limity. Degree-to-tile
 * conversions clamp only at zero.
 */
package KDR.Project;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

public class calc
   {
   public static calc mostCurrent = new calc();
   public static BA ba = new FxBA("KDR.Project", "KDR.Project.calc", null);

   static {
      // Registers the module's subs by reflection so the runtime can call them by name. Under the
      // shell runtime it also raises SHELL and CREATE so the module gets set up there.
      ba.loadHtSubs(calc.class);

      if (ba.getClass().getName().endsWith("ShellBA")) {
         ba.raiseEvent2(null,true, "SHELL", false);
         ba.raiseEvent2(null,true, "CREATE", true, "KDR.Project.calc", ba);
         }
      }
   public static Common __c = null;

   // module globals
   public static JFX _fx = null;
   public static b4j.example.dateutils _dateutils = null;
   public static b4j.example.httputils2service _httputils2service = null;
   public static b4j.example.paper_static _paper_static = null;
   public static b4j.example.pageorientation_static _pageorientation_static = null;
   public static b4j.example.printer_static _printer_static = null;
   public static b4j.example.printerjob_static _printerjob_static = null;
   public static KDR.Project.main _main = null;
   public static KDR.Project.update _update = null;


public static Class<?> getObject() {
   return KDR.Project.calc.class;
}
public static String  _process_globals() throws Exception{
		_fx = new JFX();
		return "";
		}
/**
 * Maps a tile row onto π down to −π across 2^z rows, then converts to degrees. E.g. z=1, ytile=1
 * gives π·(1−1)=0, so 0°. ytile=0 gives π, and atan(sinh π) is about 85.05, which limity holds.
 */
public static double  _calclat(double _ytile,int _z) throws Exception{
double _r = 0;
_r = 0;
_r = _calcsuby(Math.PI*(1-2*_ytile/__c.Power(2,_z)));
_r = _limity(_r);
return _r;
}
/**
 * Maps a tile column to longitude, e.g. x=1, z=1 gives 1/2·360−180 = 0°.
 */
public static double  _calclon(double _xtile,int _z) throws Exception{
double _r = 0;
double _n = 0;
_r = 0;
_n = 0;
_n = __c.Power(2,_z);
_r = _calcsubx(_xtile,_n);
_r = _limitx(_r);
return _r;
}
public static double  _calcsubx(double _x,double _n) throws Exception{
double _r = 0;
double _t = 0;
_r = 0;
_t = 0;
_r = (_x/_n)*360-180;
return _r;
}
public static double  _calcsuby(double _y) throws Exception{
double _r = 0;
_r = 0;
// 0.5·(e^y−e^−y) is sinh(y), and ATanD returns degrees, so this is the inverse Mercator step.
_r = __c.ATanD(0.5*(__c.Power(Math.E,_y)-__c.Power(Math.E,-_y)));
return _r;
}
public static int  _calctilex(double _lon,int _z) throws Exception{
int _r = 0;
_r = 0;
// Negative results clamp to 0. E.g. lon=0, z=1 gives floor(180/360·2) = 1.
_r = (int) (__c.Max(0,__c.Floor((_lon+180)/360*__c.Power(2,_z))));
return _r;
}
public static int  _calctiley(double _lat,int _z) throws Exception{
int _r = 0;
_r = 0;
// ln(tan φ + 1/cos φ) is the Mercator y. Latitude 0 gives ln 1 = 0, so the row is (1−0)/2·2^z,
// which is 2 at z=2. Only the lower bound is clamped.
_r = (int) (__c.Max(0,__c.Floor((1-(__c.Logarithm(__c.TanD(_lat)+1/__c.CosD(_lat),Math.E)/Math.PI))/2*__c.Power(2,_z))));
return _r;
}
public static String  _dec2hex(long _ac) throws Exception{
String _s = "";
String _c1 = "";
_s = "";
_c1 = "";
// E.g. ARGB −65536 becomes "ffff0000", which trims to "#FF0000".
_s = __c.Bit.ToHexString((int) (_ac));
// keep only the last six hex digits (RGB)
_s = _s.substring((int) (__c.Max(_s.length()-6,0)));
_s = "#"+_s.toUpperCase();
return _s;
}
public static String  _degrees2sexagesimal(String _wert) throws Exception{
int _dd = 0;
int _mm = 0;
double _ss = 0;
boolean _neg = false;
double _val = 0;
String _comma = "";
_dd = 0;
_mm = 0;
_ss = 0;
_neg = false;
_val = 0;
_comma = "";
_neg = (Double.parseDouble(_wert)<0 ? __c.True : __c.False);
_val = Double.parseDouble(BA.NumberToString(__c.Abs(Double.parseDouble(_wert))));
_dd = (int) (__c.Floor(_val));
_mm = (int) (__c.Floor((_val-_dd)*60));
// Example 12.3456: dd=12, mm=floor(20.736)=20, ss=(0.3456−20/60)·3600 ≈ 44.16. NumberFormat pads
// to two integer digits and drops the fraction, giving "12.2044".
_ss = (_val-_dd-_mm/(double)60)*3600;
// the sign goes in front, as -0 degrees has none
if (_neg==__c.True) { 
_comma = "-";};
// result in the form dd.mmss
_comma = _comma+__c.NumberFormat(_dd,(int) (1),(int) (0))+"."+__c.NumberFormat(_mm,(int) (2),(int) (0))+__c.NumberFormat(_ss,(int) (2),(int) (0));
return _comma;
}
public static long  _hex2dec(String _aa) throws Exception{
long _d = 0;
long _bb = 0;
_d = 0;
_bb = 0;
if (_aa.indexOf("#")==0) { 
try {
_aa = _aa.replace("#","");
// Example "#FF0000": 16711680 − 16777216 = −65536.
_bb = __c.Bit.ParseInt(_aa,(int) (16));
// RGB value with full alpha as a negative ARGB number
_d = _bb-16777216;
 } 
       catch (Exception e) {
			ba.setLastException(e);
			__c.LogDebug(BA.ObjectToString(__c.LastException(ba)));
			// Unparsable hex yields 1 instead of throwing; the error is only logged.
			_d = 1L;
 };
 }else {
// Without a leading "#", the text is read as a decimal number and truncated toward zero.
_d = (long) (Double.parseDouble(_aa));
 };
return _d;
}
public static double  _limitx(double _x) throws Exception{
return __c.Max(-180,__c.Min(180,_x));
}
public static double  _limity(double _y) throws Exception{
// Clamps latitude to ±85.05.
return __c.Max(-85.05,__c.Min(85.05,_y));
}
public static String  _sexagesimal2degrees(String _wert) throws Exception{
int _dd = 0;
int _mm = 0;
double _ss = 0;
double _ssx = 0;
double _val = 0;
boolean _neg = false;
double _comma = 0;
_dd = 0;
_mm = 0;
_ss = 0;
_ssx = 0;
_val = 0;
_neg = false;
_comma = 0;
_neg = (Double.parseDouble(_wert)<0 ? __c.True : __c.False);
_val = Double.parseDouble(BA.NumberToString(__c.Abs(Double.parseDouble(_wert))));
// input in the form dd.mmss
_dd = (int) (__c.Floor(_val));
// The +0.0001 keeps minutes that compute as 19.9999… from flooring to 19. Example "12.2044":
// dd=12, mm=20, ssx≈0.0044, ss=44/3600≈0.01222, total ≈ 12.3456.
_mm = (int) (__c.Floor((_val-_dd)*100+0.0001));
_ssx = (_val-_dd-_mm*0.01);
_ss = _ssx*10000/(double)3600;
_comma = _dd+(_mm/(double)60)+_ss;
if (_neg==__c.True) { 
_comma = -_comma;};
return BA.NumberToString(_comma);
}
}
