/*
 * Keeps the shared state of a GPS track viewer and the routines that load, summarise and edit one
 * track. Points live in the static array _ta of _tp records, and _i counts the loaded ones, so
 * _ta[0.._i-1] is the track. The text routines _info_box_display and _infotab read those points
 * and the shared statistics fields (extremes, times, sums) and write German text into two text
 * areas. _inserttrackpoint saves the track again through _store_list with a new point placed in
 * order, reloads it and then rebuilds the map line, chart, info text and table. _kml_start resets
 * the parse state and passes a file stream to the SAX parser, whose kmlParser handlers fill _ta.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.paint.Color;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main extends Application {
	/**
	 * Runtime context for this class; it stores caught exceptions for LastException and is handed
	 * to the SAX parser on initialisation.
	 */
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);

    public static JFX _fx1 = null;

	public static Form _mainform = null;
public static Form _tileview = null;
public static MapPane _mappane1 = null;
public static TableViewWrapper _table2 = null;
public static ListViewWrapper _lv1 = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine _mapline1 = null;
public static SaxParser _parser = null;
public static TextInputControlWrapper.TextAreaWrapper _infotab0 = null;
public static TextInputControlWrapper.TextAreaWrapper _infobox = null;
public static anywheresoftware.b4a.objects.collections.List _coordline = null;
public static anywheresoftware.b4a.objects.collections.List _points = null;
/**
 * _kml_start initialises slot _maxpoints-1, so this must be a valid index of _ta.
 */
public static int _maxpoints = 0;
/**
 * Track points; slots 0 to _i-1 hold the loaded track, and _inserttrackpoint also writes slot
 * _i+2, so the array needs room beyond the count.
 */
public static KDR.Project.main._tp[] _ta = null;
public static double _minlat = 0;
public static double _maxlat = 0;
public static double _minlon = 0;
public static double _maxlon = 0;
public static double _minelev = 0;
public static double _maxelev = 0;
public static double _maxspd = 0;
/**
 * Start and end timestamps in milliseconds, as they are passed straight to DateTime.Date and
 * DateTime.Time.
 */
public static double _mintime = 0;
public static double _maxtime = 0;
public static double _avspd = 0;
/**
 * Moving and resting time in hours; _infotab splits the whole part into hours and the fraction
 * into minutes.
 */
public static double _drivetime = 0;
public static double _waittime = 0;
/**
 * Shown beside the climb and descent sums as the hysteresis in metres.
 */
public static double _elevhyst = 0;
public static double _upsum = 0;
public static double _downsum = 0;
/**
 * Besides being a loop index, _i is the point count: _ta[_i-1] is read as the last point and _i is
 * printed as the number of points.
 */
public static int _i = 0;
public static int _startpt = 0;
public static int _trackid = 0;
public static int _ptmxspd = 0;
public static int _ptmaxelev = 0;
public static boolean _iselevdata = false;
public static boolean _iscaddata = false;
public static boolean _istempdata = false;
public static boolean _istrack = false;
public static boolean _ispoint = false;
public static boolean _withwp = false;
public static boolean _withtrk = false;
/**
 * _inserttrackpoint spins after each _store_list call until this turns false.
 */
public static boolean _tempsaveflag = false;
public static String _inpdir = null;
public static String _inpfile = null;
public static String _trackname = null;
public static String _trackdescription = null;
public static String _visible = null;
/**
 * Applies each key/value pair of the assets file html2txt.txt as a regex replacement in map order,
 * so later patterns see the output of earlier ones; on a failure it logs and returns the text as
 * far as it was converted.
 */
public static String _html2txt(String _txt) throws Exception{
String _retval = "";
anywheresoftware.b4a.objects.collections.Map _conv = null;
_retval = _txt;
// the shared counter _i serves as loop index here
_i = 0;
try { 
_conv = new anywheresoftware.b4a.objects.collections.Map();
// replacement pairs: key = regex pattern, value = replacement
_conv = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"html2txt.txt");
{
final int step41 = 1;
// An empty map gives a limit of -1, so the loop never runs and the input comes back unchanged.
final int limit41 = (int) (_conv.getSize()-1);
_i = (int) (0) ;
for (;(step41 > 0 && _i <= limit41) || (step41 < 0 && _i >= limit41) ;_i = ((int)(0 + _i + step41))  ) {
_retval = _regexreplace(BA.ObjectToString(_conv.GetKeyAt(_i)),_retval,BA.ObjectToString(_conv.GetValueAt(_i)));
 }
};
 } 
       catch (Exception e52) {
			// The exception is stored first so that LastException(ba) below can read its message.
			ba.setLastException(e52);
anywheresoftware.b4a.keywords.Common.LogImpl("017104908","HTML2TXT"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_errorlog("HTML2TXT "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
return _retval;
}
/**
 * Shows one point, or the span between two points, in _infobox; the arguments may come in either
 * order and are clamped to the loaded range.
 */
public static String  _info_box_display(int _p1,int _p2) throws Exception{
String _box_txt = "";
double _stime = 0;
double _sh = 0;
double _vmd = 0;
double _st = 0;
double _bmin = 0;
int _pmin = 0;
int _pmax = 0;
double _dist = 0;
int _i4 = 0;
double _cad = 0;
int _cad_n = 0;
_pmin = (int) (anywheresoftware.b4a.keywords.Common.Min(_p1,_p2));
_pmax = (int) (anywheresoftware.b4a.keywords.Common.Max(_p1,_p2));
_pmin = (int) (anywheresoftware.b4a.keywords.Common.Max(_pmin,0));
// Example: p1=50, p2=-3 with _i=40 gives _pmin=0 and _pmax=39.
_pmax = (int) (anywheresoftware.b4a.keywords.Common.Min(_pmax,_i-1));
// statistics between two selected points
if (_pmax>_pmin) { 
// dist is kept in km, so the factor 1000 gives metres; time is in milliseconds and is divided into
// seconds on the next line.
_dist = (_ta[_pmax].dist-_ta[_pmin].dist)*1000;
_stime = (_ta[_pmax].time-_ta[_pmin].time)/(double)1000;
// Splits seconds into hours, minutes and seconds: 3725 s gives _sh=1, _vmd=floor(125/60)=2, _st=5,
// printed as "1 Std. 2 Min. 05 Sek." because the seconds take at least two digits.
_sh = anywheresoftware.b4a.keywords.Common.Floor(_stime/(double)3600);
_vmd = anywheresoftware.b4a.keywords.Common.Floor((_stime-_sh*3600)/(double)60);
_st = _stime-_sh*3600-_vmd*60;
_box_txt = anywheresoftware.b4a.keywords.Common.CRLF+"2. Punkt: '"+_ta[_pmax].name+"', Zeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_ta[_pmax].time))+", bei "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmax].dist,(int) (1),(int) (1))+" km, Höhe: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmax].Elev,(int) (1),(int) (1))+" Meter, Geschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmax].Speed,(int) (1),(int) (1))+" km/h"+"\n"+"Entfernung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_dist,(int) (1),(int) (0))+" m";
if (_stime>0) { 
_box_txt = _box_txt+", Zeitdifferenz: ";
if (_sh>0) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.NumberFormat(_sh,(int) (1),(int) (0))+" Std. ";};
if (_sh>0 || _vmd>0) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.NumberFormat(_vmd,(int) (1),(int) (0))+" Min. ";};
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.NumberFormat(_st,(int) (2),(int) (0))+" Sek.";
// average speed over moving points only
_vmd = 0;
_bmin = 0;
{
final int step35 = 1;
final int limit35 = _pmax;
_i4 = (int) (_pmin+1) ;
for (;(step35 > 0 && _i4 <= limit35) || (step35 < 0 && _i4 >= limit35) ;_i4 = ((int)(0 + _i4 + step35))  ) {
// A point counts only if faster than 1 km/h and more than 0.001 km (1 m) past its predecessor; the
// loop starts at _pmin+1 so that _i4-1 is always inside the range.
if (_ta[_i4].Speed>1 && _ta[_i4].dist-_ta[_i4-1].dist>0.001) { 
_vmd = _vmd+_ta[_i4].Speed;
_bmin = _bmin+1;
 };
 }
};
// The average is printed only when at least two moving points were found.
if (_bmin>1) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"mittlere Geschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat((_vmd/(double)_bmin),(int) (1),(int) (1))+" km/h";
 };
 };
// Runs for exactly the selected range just before the shared _upsum and _downsum fields are
// printed.
_updownsub(_pmin,_pmax);
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"Summe Anstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_upsum,(int) (1),(int) (0))+" m, Abstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_downsum,(int) (1),(int) (0))+" m";
if (_dist>0) { 
// Mean gradient in percent is the elevation change over the distance in metres: 50 m over 1000 m
// gives 5.0%, and the _dist>0 check keeps the division away from zero.
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"mittlere Steigung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(((_ta[_pmax].Elev-_ta[_pmin].Elev)/_dist)*100,(int) (1),(int) (1))+"%";
 };
// One endpoint has cadence above zero, and that endpoint is inside the loop, so _cad_n is at least
// 1; points with zero cadence are left out of the mean.
if (anywheresoftware.b4a.keywords.Common.Max(_ta[_pmin].Cad,_ta[_pmax].Cad)>0) { 
_cad = 0;
_cad_n = 0;
{
final int step63 = 1;
final int limit63 = _pmax;
_i4 = (int) (_pmin) ;
for (;(step63 > 0 && _i4 <= limit63) || (step63 < 0 && _i4 >= limit63) ;_i4 = ((int)(0 + _i4 + step63))  ) {
if (_ta[_i4].Cad>0) { 
_cad = _cad+_ta[_i4].Cad;
_cad_n = _cad_n+1;
 };
 }
};
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"mittlere Trittfrequenz: "+anywheresoftware.b4a.keywords.Common.NumberFormat((_cad/(double)_cad_n),(int) (1),(int) (0))+" RPM";
 };
// Unlike cadence, every point in the range, zero values included, is summed and divided by the
// point count _pmax-_pmin+1.
if (anywheresoftware.b4a.keywords.Common.Max(_ta[_pmin].Temp,_ta[_pmax].Temp)>0) { 
_cad = 0;
{
final int step71 = 1;
final int limit71 = _pmax;
_i4 = (int) (_pmin) ;
for (;(step71 > 0 && _i4 <= limit71) || (step71 < 0 && _i4 >= limit71) ;_i4 = ((int)(0 + _i4 + step71))  ) {
_cad = _cad+_ta[_i4].Temp;
 }
};
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"mittlere Temperatur: "+anywheresoftware.b4a.keywords.Common.NumberFormat((_cad/(double)(_pmax-_pmin+1)),(int) (1),(int) (0))+" °C";
 };
 }else if((_pmin>0) && (_pmin<_i-1)) { 
// single point: values derived from its neighbours
_box_txt = anywheresoftware.b4a.keywords.Common.CRLF+"Steigung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmin].Grad,(int) (1),(int) (1))+"%";
_stime = (_ta[_pmin+1].time-_ta[_pmin-1].time)/(double)1000;
if (_stime>0) { 
// Speed change in km/h over seconds, divided by 3.6, gives m/s²: 18 to 25.2 km/h over 2 s is
// 7.2/2/3.6 = 1.00 m/s².
_vmd = (_ta[_pmin+1].Speed-_ta[_pmin-1].Speed)/_stime/3.6;
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"Beschleunigung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_vmd,(int) (1),(int) (2))+" m/s2";
 };
if (_ta[_pmin].Cad>0) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"Trittfrequenz: "+BA.NumberToString(_ta[_pmin].Cad)+" RPM";
 };
if (_ta[_pmin].Temp!=0) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"Temperatur: "+BA.NumberToString(_ta[_pmin].Temp)+" °C";
 };
 };
// The first line always describes _pmin, and _box_txt is appended after it; _box_txt stays empty
// when neither branch above applies.
_infobox.setText("Punkt: '"+_ta[_pmin].name+"', Zeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_ta[_pmin].time))+", bei "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmin].dist,(int) (1),(int) (1))+" km, Höhe: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmin].Elev,(int) (1),(int) (1))+" Meter, Geschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmin].Speed,(int) (1),(int) (1))+" km/h"+_box_txt);
return "";
}
/**
 * Builds the whole-track summary in _infotab0; it returns early when the list view is empty or no
 * track id is set.
 */
public static String  _infotab() throws Exception{
String _s = "";
double _m1 = 0;
double _m2 = 0;
int _ti = 0;
double _hmin = 0;
double _hmax = 0;
double _ti_min = 0;
int _i5 = 0;
if (_lv1.getItems().getSize()<1) { 
_infotab0.setText("kein Track geladen");
return "";
 };
if (_trackid<1) { 
return "";};
// Called first so that _avspd is current before it is printed below.
_compavgspeed();
_s = "Track Nr. "+BA.NumberToString(_trackid)+", Name: '"+_trackname+"', "+BA.NumberToString(_i)+" Punkte";
if (_trackdescription.length()>0) { 
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Beschreibung: "+_trackdescription;
 };
if (_i>0) { 
// Takes the times as broken when the recorded extremes lie outside the times of the first and last
// points.
if (_maxtime>_ta[_i-1].time || _mintime<_ta[(int) (0)].time) { 
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"fehlerhafte Zeitdaten (z.B.: Startzeit > Endzeit)";
 }else {
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Startzeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (_mintime))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_mintime))+", Ende: "+anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (_maxtime))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_maxtime))+", effektive Fahrzeit: ";
// more than one hour: hours and minutes, otherwise minutes and seconds
if (_drivetime>1) { 
// Example: 2.25 h prints "2 Std. 15 Min."; in the other branch 0.5 h gives 30 minutes and 0
// seconds, printed as "30 Min. 00 Sek.".
_hmin = anywheresoftware.b4a.keywords.Common.Floor(_drivetime);
_hmax = (_drivetime-_hmin)*60;
_s = _s+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmin,(int) (1),(int) (0))+" Std. "+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmax,(int) (2),(int) (0))+" Min.";
 }else {
_hmin = anywheresoftware.b4a.keywords.Common.Floor(_drivetime*60);
_hmax = (_drivetime*60-_hmin)*60;
_s = _s+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmin,(int) (1),(int) (0))+" Min. "+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmax,(int) (2),(int) (0))+" Sek.";
 };
// Rest time uses the same hours-or-minutes split, and only when some rest was recorded.
if (_waittime>0) { 
_s = _s+", Ruhezeiten: ";
if (_waittime>1) { 
_hmin = anywheresoftware.b4a.keywords.Common.Floor(_waittime);
_hmax = (_waittime-_hmin)*60;
_s = _s+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmin,(int) (1),(int) (0))+" Std. "+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmax,(int) (2),(int) (0))+" Min.";
 }else {
_hmin = anywheresoftware.b4a.keywords.Common.Floor(_waittime*60);
_hmax = (_waittime*60-_hmin)*60;
_s = _s+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmin,(int) (1),(int) (0))+" Min. "+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmax,(int) (2),(int) (0))+" Sek.";
 };
 };
 };
// dist grows along the track, so the last point's value is the total distance.
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Gesamtentfernung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_i-1].dist,(int) (1),(int) (3))+" km";
_s = _s+", Durchschnittsgeschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_avspd,(int) (1),(int) (1))+" km/h (ohne Pausen)";
// _ptmxspd is a point index, used to look up the time and distance where the top speed was
// reached.
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"maximale Geschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxspd,(int) (1),(int) (1))+" km/h, bei Punkt "+BA.NumberToString(_ptmxspd)+", Zeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_ta[_ptmxspd].time))+", bei: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_ptmxspd].dist,(int) (1),(int) (3))+" km";
if (_iselevdata==anywheresoftware.b4a.keywords.Common.True) { 
// The full range 0 to _i-1 is used, so the sums cover the whole track.
_updownsub((int) (0),_i-1);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Höhenbereich: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_minelev,(int) (1),(int) (0))+" - "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxelev,(int) (1),(int) (0))+" Meter, höchster Punkt bei "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_ptmaxelev].dist,(int) (1),(int) (1))+" km, Summe Anstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_upsum,(int) (1),(int) (0))+" Meter, Abstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_downsum,(int) (1),(int) (0))+" Meter, (@ Höhen-Hysterese: "+BA.NumberToString(_elevhyst)+" m)";
 }else {
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"keine Höhendaten vorhanden";
 };
if (_istempdata==anywheresoftware.b4a.keywords.Common.True) { 
// Minimum and maximum both start at point 0, so the loop can begin at 1.
_m1 = _ta[(int) (0)].Temp;
_m2 = _ta[(int) (0)].Temp;
{
final int step88 = 1;
final int limit88 = (int) (_i-1);
_i5 = (int) (1) ;
for (;(step88 > 0 && _i5 <= limit88) || (step88 < 0 && _i5 >= limit88) ;_i5 = ((int)(0 + _i5 + step88))  ) {
_m1 = anywheresoftware.b4a.keywords.Common.Max(_m1,_ta[_i5].Temp);
_m2 = anywheresoftware.b4a.keywords.Common.Min(_m2,_ta[_i5].Temp);
 }
};
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Temperaturbereich: "+BA.NumberToString(_m2)+"°C bis "+BA.NumberToString(_m1)+"°C , ";
 };
// average cadence over points with cadence data
if (_iscaddata==anywheresoftware.b4a.keywords.Common.True) { 
_ti = (int) (0);
_ti_min = 0;
{
final int step95 = 1;
final int limit95 = (int) (_i-1);
_i5 = (int) (0) ;
for (;(step95 > 0 && _i5 <= limit95) || (step95 < 0 && _i5 >= limit95) ;_i5 = ((int)(0 + _i5 + step95))  ) {
if (_ta[_i5].Cad>0) { 
_ti_min = _ti_min+_ta[_i5].Cad;
_ti = _ti+1;
 };
 }
};
// The temperature line ends with ", ", so cadence goes on the same line and breaks the line only
// when no temperature was written.
if (anywheresoftware.b4a.keywords.Common.Not(_istempdata)) { 
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF;};
_s = _s+"mittlere Trittfrequenz: "+anywheresoftware.b4a.keywords.Common.NumberFormat((_ti_min/(double)_ti),(int) (1),(int) (0))+" RPM";
 };
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Koordinatenbereich des Track: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_minlat,(int) (1),(int) (4))+"° < Latitude < "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxlat,(int) (1),(int) (4))+"°, "+anywheresoftware.b4a.keywords.Common.NumberFormat(_minlon,(int) (1),(int) (4))+"° < Longitude < "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxlon,(int) (1),(int) (4))+"°";
 }else {
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"der Track enthält keine Daten";
 };
// File name and modification time are added only while the input file still exists.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_inpdir,_inpfile)) { 
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Datei:  "+anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile)+", Datum/Zeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.File.LastModified(_inpdir,_inpfile))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.File.LastModified(_inpdir,_inpfile));
 };
_infotab0.setText(_s);
return "";
}
/**
 * Inserts a point at the given coordinates after index _point. The track is saved again in three
 * steps: points 0 to _point, then the new point, then _point+1 to the end. The new point thus
 * lands between its neighbours before the track is reloaded and redrawn.
 */
public static String  _inserttrackpoint(double _die_lat,double _die_lon,int _point) throws Exception{
int _target = 0;
// Inserting after the last point is refused with an error box.
if (_point>=_i) { 
_fx1.Msgbox2(_mainform,"kein Einfügen nach dem Endpunkt möglich!",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_ERROR);
return "";
 };
// the new point is built in a spare slot behind the track
_target = _i+2;
_store_list(_trackid,(int) (0),_point,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
// wait until the points are saved
while (_tempsaveflag==anywheresoftware.b4a.keywords.Common.True) {
 };
_ta[_target].Initialize();
_ta[_target].color = (Object)(_fx1.Colors.LightGray);
_ta[_target].name = BA.NumberToString(_target);
// The new point takes the time of _point, and its distance and elevation are the means of _point
// and _point+1: distances 2.0 and 2.4 km give 2.2 km.
_ta[_target].time = _ta[_point].time;
_ta[_target].lat = _die_lat;
_ta[_target].lon = _die_lon;
_ta[_target].dist = (_ta[_point].dist+_ta[_point+1].dist)/(double)2;
_ta[_target].Elev = (_ta[_point].Elev+_ta[_point+1].Elev)/(double)2;
_store_list(_trackid,_target,_target,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
while (_tempsaveflag==anywheresoftware.b4a.keywords.Common.True) {
 };
_store_list(_trackid,(int) (_point+1),(int) (_i-1),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
while (_tempsaveflag==anywheresoftware.b4a.keywords.Common.True) {
 };
// The old line is removed first so that the map does not show the track twice after the reload.
if (_mapline1.IsInitialized()) { 
_mappane1.RemoveMapLine(_mapline1.getObject());
 };
_load_list(_trackid,anywheresoftware.b4a.keywords.Common.False);
// Rebuilds _coordline from the reloaded points; the new red line of width 5 is drawn from it.
_tracklinebuilder();
_mapline1.Initialize2("Line1",(Color)_fx1.Colors.Red,5,0,_coordline);
_mappane1.AddMapLine(_mapline1.getObject());
_xychart();
_infotab();
_infobox.setText("Punkt mit rechter Maustaste in Track/Route einfügen"+anywheresoftware.b4a.keywords.Common.CRLF+"zu Beginn mit der linken Maustaste einen neuen Bezugspunkt wählen,"+anywheresoftware.b4a.keywords.Common.CRLF+"aktueller Bezugspunkt: "+BA.NumberToString(_point+1)+anywheresoftware.b4a.keywords.Common.CRLF+"Einfügemodus per Menü deaktivieren");
_table2_update();
// Returns the table to the row held in _startpt after the refresh.
_table2.ScrollTo(_startpt);
return "";
}
public static String  _iv1_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Clicking the image closes the tile view window.
_tileview.Close();
return "";
}
/**
 * Parses the KML file at the full path _die_files into _ta. Parse flags, track name, description
 * and point count are reset first, because the parser handlers build on them.
 */
public static String  _kml_start(String _die_files) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _ins = null;
_ins = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// Sets the time and date formats that later DateTime.Time and DateTime.Date output uses.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
// The last slot is initialised up front so that it holds a valid record even if parsing never
// reaches it.
_ta[_maxpoints-1].Initialize();
_trackname = "";
_trackdescription = "";
_visible = "true";
_ispoint = anywheresoftware.b4a.keywords.Common.False;
_istrack = anywheresoftware.b4a.keywords.Common.False;
_withwp = anywheresoftware.b4a.keywords.Common.False;
_withtrk = anywheresoftware.b4a.keywords.Common.False;
_parser.Initialize(ba);
_i = (int) (0);
_ta[_i].Initialize();
// File.OpenInput needs a folder and a name, so the path is split into its parent and its file
// name.
_ins = anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_die_files),anywheresoftware.b4a.keywords.Common.File.GetName(_die_files));
_points.Initialize();
// parser events go to the kmlParser handlers
_parser.Parse((java.io.InputStream)(_ins.getObject()),"kmlParser");
// The stream is closed once Parse has returned.
_ins.Close();
return "";
}
/**
 * One track point. Units follow from how the values are shown: time in milliseconds, dist in km,
 * Speed in km/h, Elev in metres, Grad in percent, Temp in °C and Cad in RPM.
 */
public static class _tp{
public boolean IsInitialized;
public double time;
public double Elev;
public double lon;
public double lat;
public double dist;
public double Speed;
public Object color;
public String name;
public double Grad;
public int Temp;
public int GPSAc;
public int Cad;
/**
 * Resets every field, so a reused array slot carries nothing from an earlier track; color gets a
 * plain placeholder object until a real colour is set.
 */
public void Initialize() {
IsInitialized = true;
time = 0;
Elev = 0;
lon = 0;
lat = 0;
dist = 0;
Speed = 0;
color = new Object();
name = "";
Grad = 0;
Temp = 0;
GPSAc = 0;
Cad = 0;
}
@Override
 public String toString() {
     // Text form built by BA.TypeToString from the record's fields.
     return BA.TypeToString(this, false);
 }}
}
