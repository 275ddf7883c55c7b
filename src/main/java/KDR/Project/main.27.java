/*
 * Draws a profile chart of a recorded track onto a JavaFX canvas. The chart plots elevation, plus
 * speed, cadence, temperature, gradient and GPS accuracy when their check menu items are ticked,
 * against distance or elapsed time. _xychart reads the shared static state: the _ta point array,
 * the value extents, the selection indices and the menu check states. It turns these into pixel
 * scales kept in _canv1 and draws axes, grid, legend and curves. _zoomsub sets the visible index
 * window _iz1.._iz2 and the _d_zoom flag, then redraws the chart when _activetab is 1.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.MenuItemWrapper;

import javafx.application.Application;
import javafx.scene.paint.Paint;

public class main extends Application {
	/**
	 * Runtime context for this class; the catch block in _xychart stores plotting exceptions on it
	 * through setLastException.
	 */
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);

public static JFX _fx1 ;
public static Form _mainform = null;
public static MenuItemWrapper.CheckMenuItemWrapper _mntime = null;
public static MenuItemWrapper.CheckMenuItemWrapper _mnspd = null;
public static MenuItemWrapper.CheckMenuItemWrapper _mngrad = null;
public static MenuItemWrapper.CheckMenuItemWrapper _mntemp = null;
public static MenuItemWrapper.CheckMenuItemWrapper _mncadence = null;
public static MenuItemWrapper.CheckMenuItemWrapper _mngpsac = null;
public static MenuItemWrapper.CheckMenuItemWrapper _mnzoom = null;
public static CanvasWrapper _canvas1 = null;
public static main._tp[] _ta;
/**
 * Holds the plot geometry shared by all drawing steps: origin x0/y0, right edge xm, and
 * xScale/yScale in pixels per x unit and per y unit.
 */
public static main._cv _canv1;
public static double _minelev = 0;
public static double _maxelev = 0;
/**
 * Read as the top of the speed axis; _xychart raises it to at least 1 in place, so the later
 * division by _speedetc cannot be by zero.
 */
public static double _maxspd = 0;
public static double _mintime = 0;
public static double _maxtime = 0;
public static int _i = 0;
public static int _startpt = 0;
public static int _endpt = 0;
/**
 * First and last index into _ta of the drawn window; every curve loop and axis extent in _xychart
 * is bounded by them.
 */
public static int _iz1 = 0;
public static int _iz2 = 0;
public static int _trackid = 0;
public static int _activetab = 0;
public static boolean _iselevdata = false;
/**
 * While true, _xychart keeps the current _iz1/_iz2 rather than rebuilding them from
 * _startpt/_endpt, so a zoom window set by _zoomsub survives redraws.
 */
public static boolean _d_zoom = false;

/**
 * Always returns an empty string; the drawing on _canvas1 is the only effect. It returns early
 * when _i is below 2 or when a time axis is asked for with bad timestamps.
 */
public static String  _xychart() throws Exception{
double _xycdist = 0;
double _xmm = 0;
double _xts = 0;
double _xtext = 0;
double _xpos = 0;
double _ypos = 0;
double _ylabel = 0;
double _ynew = 0;
double _xpos_old1 = 0;
double _yscaleelev = 0;
double _elev_old = 0;
double _cad_old = 0;
double _grad_old = 0;
double _temp_old = 0;
double _ga_old = 0;
double _startpt_max = 0;
double _endpt_max = 0;
double _xscaletime = 0;
int _lastpt = 0;
int _speedetc = 0;
boolean _timeok = false;
if (_i<2) { 
if (true) return "";};
// a time axis needs timestamps in ascending order
_timeok = _maxtime<=_ta[_i-1].time && _mintime>=_ta[(int) (0)].time;
if (_mntime.getSelected() && anywheresoftware.b4a.keywords.Common.Not(_timeok)) { 
_fx1.Msgbox((Form)(_mainform),"Diagramm mit Zeitachse nicht möglich" + anywheresoftware.b4a.keywords.Common.CRLF+"Fehlerhafte Zeitdaten! z.B.: Startzeit > Endzeit" + anywheresoftware.b4a.keywords.Common.CRLF+"zur Abhilfe die Geschwindigkeiten neu berechnen","Hinweis");
if (true) return "";
 };
// With zoom off, the window always spans every point from index 0 to _i-1.
if (anywheresoftware.b4a.keywords.Common.Not(_mnzoom.getSelected())) { 
_iz1 = (int) (0);
_iz2 = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_i-1));
 }else {
// On the first zoomed draw, the window comes from the selection, swapped if reversed and widened
// to at least 20 points. Example: start 50, end 55, _i 60 gives _iz2 = max(55, 70) = 70, then
// min(70, 59) = 59.
if (_d_zoom==anywheresoftware.b4a.keywords.Common.False) { 
_iz1 = _startpt;
_iz2 = _endpt;
if (_iz2<_iz1) { 
int _merk = _iz1;
_iz1 = _iz2;
_iz2 = _merk;
 };
_iz2 = (int) (anywheresoftware.b4a.keywords.Common.Min(anywheresoftware.b4a.keywords.Common.Max(_iz2,_iz1+20),_i-1));
_d_zoom = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// Leaves a 30 px left margin for speed labels, 40 px on the right for elevation labels, and 30 px
// under the x axis for tick labels and the colour strip.
_canv1.x0 = (double) (30);
_canv1.xm = _canvas1.getPrefWidth()-40;
_canv1.y0 = _canvas1.getPrefHeight()-30;
_canv1.ym = _canvas1.getPrefHeight();
_canvas1.ClearRect((double) (0),(double) (0),_canvas1.getWidth(),_canvas1.getHeight());
_xycdist = _canv1.xm-_canv1.x0;
_canvas1.DrawLine((double) (0),_canv1.y0,_canv1.xm,_canv1.y0,_fx1.Colors.Black,(double) (1));
_canvas1.DrawLine(_canv1.x0,_canv1.y0,_canv1.x0,(double) (0),_fx1.Colors.Black,(double) (1));
_canvas1.DrawRect((double) (0),(double) (0),_canv1.x0,_canv1.y0,_fx1.Colors.ARGB((int) (30),(int) (127),(int) (127),(int) (127)),anywheresoftware.b4a.keywords.Common.True,(double) (1));
_canvas1.DrawRect(_canv1.xm,(double) (0),_canvas1.getWidth(),_canv1.y0,_fx1.Colors.ARGB((int) (30),(int) (127),(int) (127),(int) (127)),anywheresoftware.b4a.keywords.Common.True,(double) (1));
if (_mnzoom.getSelected()==anywheresoftware.b4a.keywords.Common.True) { 
_canvas1.DrawText("<",(double) (5),_canv1.y0-30,_fx1.DefaultFont((float) (30)).getObject(),_fx1.Colors.Black,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
_canvas1.DrawText(">",_canv1.xm+5,_canv1.y0-30,_fx1.DefaultFont((float) (30)).getObject(),_fx1.Colors.Black,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
 };
_xpos_old1 = _canv1.x0;
_ypos = _canv1.y0;
if (_i>0 && (_mnspd.getSelected() || _iselevdata)) { 
double _elevmin = 0;
double _elevmax = 0;
int _elevstep = 0;
double _yscalecad = 0;
double _yscalegrad = 0;
double _yscaletemp = 0;
double _yscalega = 0;
// Rounds the elevation range outward to a step that fits its size. Example: 312..487 m spans 175 >
// 100, so the step is 100 and the axis runs 300..500.
if (_maxelev-_minelev>100) { 
_elevstep = (int) (100);}
else if(_maxelev-_minelev>50)  { 
_elevstep = (int) (50);}
else {
_elevstep = (int) (10);};
_elevmin = _elevstep*(anywheresoftware.b4a.keywords.Common.Floor(_minelev/(double)_elevstep));
_elevmax = _elevstep*(anywheresoftware.b4a.keywords.Common.Ceil(_maxelev/(double)_elevstep));
if (_elevmax>_elevmin) { 
_yscaleelev = (_canv1.y0/(double)(_elevmax-_elevmin));
 }else {
// With a flat or empty range, _yscaleelev stays 0, so the elevation curve drawn below lies on the
// x axis.
_iselevdata = anywheresoftware.b4a.keywords.Common.False;
 };
// cadence 0..100 rpm
_yscalecad = _canv1.y0/(double)100;
// gradient -20..+20 %
_yscalegrad = _canv1.y0/(double)40;
// temperature -10..+40 degrees
_yscaletemp = _canv1.y0/(double)50;
// A GPSAc value of 20 reaches the top of the plot, and larger values run above it.
_yscalega = _canv1.y0/(double)20;
_canvas1.DrawText("f=h(s)[m (km)]",(double) (40),(double) (15),_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.Blue,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
if (_mnspd.getSelected()) { 
_canvas1.DrawText("f=v(s)[km/h(km)]",(double) (40),(double) (30),_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.Red,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
 };
if (_mnzoom.getSelected()) { 
_canvas1.DrawText("ZOOM",(double) (40),(double) (45),_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.Black,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
 };
// Legend lines in the second column stack 15 px apart, one per ticked series.
int _textrow = (int) (1);
if (_mncadence.getSelected()) { 
_canvas1.DrawText("Trittfrequenz [100 RPM]",(double) (150),(double) (_textrow*15),_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.From32Bit((int) (-16420595)),BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
_textrow = (int) (_textrow+1);
 };
if (_mntemp.getSelected()) { 
_canvas1.DrawText("Temperatur [-10 - +40 \u00b0C]",(double) (150),(double) (_textrow*15),_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.From32Bit((int) (-7302347)),BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
_textrow = (int) (_textrow+1);
 };
if (_mngrad.getSelected()) { 
_canvas1.DrawText("Steigung [+/- 20%]",(double) (150),(double) (_textrow*15),_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.From32Bit((int) (-1112593)),BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
_textrow = (int) (_textrow+1);
 };
if (_mngpsac.getSelected()) { 
_canvas1.DrawText("GPS Accuracy",(double) (150),(double) (_textrow*15),_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.Gray,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
 };
// x axis: distance in km or time in minutes
if (_mntime.getSelected()==anywheresoftware.b4a.keywords.Common.False) { 
_canvas1.DrawText("km",_canv1.xm+10,_canv1.y0+12,_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.Black,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
_startpt_max = _ta[_iz1].dist;
_endpt_max = _ta[_iz2].dist;
// The x extent is counted in whole units plus one, at least 1. Example: distance 3.4 to 10.9 km
// gives floor(7.5)+1 = 8 units, so xScale is the plot width over 8.
_xtext = anywheresoftware.b4a.keywords.Common.Max(1,(double) (anywheresoftware.b4a.keywords.Common.Floor((_ta[_iz2].dist-_ta[_iz1].dist))+1));
 }else {
_canvas1.DrawText("Min.",_canv1.xm+10,_canv1.y0+12,_fx1.DefaultFont((float) (15)).getObject(),_fx1.Colors.Black,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
_startpt_max = (_ta[_iz1].time-_ta[(int) (0)].time)/60000.0;
_endpt_max = (_ta[_iz2].time-_ta[(int) (0)].time)/60000.0;
_xtext = anywheresoftware.b4a.keywords.Common.Max(1,(double) (anywheresoftware.b4a.keywords.Common.Floor((_ta[_iz2].time-_ta[_iz1].time)/60000.0)+1));
 };
_canv1.xScale = _xycdist/(double)_xtext;
// The step between labelled grid lines comes from _scaling; the loop below advances by it.
_xts = _scaling(_xtext);
// Starting at the floor of the window start can put the first grid line left of x0, which is why
// labels and minor ticks are only drawn strictly between x0 and xm.
for (_xmm = anywheresoftware.b4a.keywords.Common.Floor(_startpt_max) ; !(_xmm > _endpt_max); _xmm += _xts) {
_xpos = (_canv1.x0+((_xmm-_startpt_max)*_canv1.xScale));
_canvas1.DrawLine(_xpos,_canv1.y0,_xpos,(double) (0),_fx1.Colors.Gray,(double) (1));
if (_xpos>_canv1.x0 && _xpos<_canv1.xm) { 
_canvas1.DrawText(BA.NumberToString(_xmm),_xpos,_canv1.y0+12,_fx1.DefaultFont((float) (12)).getObject(),_fx1.Colors.Black,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"CENTER"));
 };
// four minor ticks between two labels
for (int _k = 1; _k <= 4; _k++) {
// Each minor tick sits at a further fifth of the label step past the labelled line.
_xpos = (_canv1.x0+((_xmm-_startpt_max+(_xts/(double)5)*_k)*_canv1.xScale));
if (_xpos>_canv1.x0 && _xpos<_canv1.xm) { 
_canvas1.DrawLine(_xpos,_canv1.y0-5,_xpos,_canv1.y0+5,_fx1.Colors.Gray,(double) (1));};
 }
}
if (_mngrad.getSelected()) { 
// 0 % line of the gradient curve
double _gradzero = 0;
// Gradients are shifted by +20 before scaling, so 0 % falls at half the plot height.
_gradzero = _canv1.y0-_yscalegrad*20;
_canvas1.DrawLine(_canv1.x0,_gradzero,_canv1.xm,_gradzero,_fx1.Colors.From32Bit((int) (-1112593)),(double) (1));
 };
_maxspd = anywheresoftware.b4a.keywords.Common.Max(_maxspd,1.0);
// The y grid follows speed when speed is shown and the elevation top otherwise; the int cast
// truncates, so a maxspd of 37.8 gives a 0..37 axis.
if (_mnspd.getSelected()==anywheresoftware.b4a.keywords.Common.False) { 
_xts = _scaling(_elevmax);
_speedetc = (int) (_elevmax);
 }else {
_xts = _scaling(_maxspd);
_speedetc = (int) (_maxspd);
 };
_canv1.yScale = _canv1.y0/(double)_speedetc;
_ypos = _canv1.y0;
// y grid, labelled with speed and/or elevation; lines closer than 20 px are skipped
for (double _ymm = 0 ; !(_ymm > _speedetc); _ymm += _xts) {
_ylabel = _canv1.y0-_ymm*_canv1.yScale;
if (_ylabel<_ypos-20) { 
_canvas1.DrawLine(_canv1.x0,_ylabel,_canv1.xm,_ylabel,_fx1.Colors.Gray,(double) (1));
if (_mnspd.getSelected()) { 
_canvas1.DrawText(BA.NumberToString(_ymm),(double) (1),_ylabel,_fx1.DefaultFont((float) (12)).getObject(),_fx1.Colors.Red,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
 };
if (_iselevdata) { 
// The blue label maps the grid value linearly onto elevmin..elevmax. Example: with speedetc 40 and
// axis 300..500, the line at 20 is labelled 400.
_canvas1.DrawText(BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor(_ymm/_speedetc*(_elevmax-_elevmin)+_elevmin)),_canv1.xm,_ylabel,_fx1.DefaultFont((float) (12)).getObject(),_fx1.Colors.Blue,BA.getEnumFromString(javafx.scene.text.TextAlignment.class,"LEFT"));
 };
_ypos = _ylabel;
 };
}
// Times are compared as millisecond differences, so pixels per minute divided by 60000 gives
// pixels per millisecond.
_xscaletime = _canv1.xScale/(double)(60000);
// Drawing runs up to two points past _iz2, capped at the last point, so the curve reaches the
// right margin.
_lastpt = (int) (anywheresoftware.b4a.keywords.Common.Min(_iz2+2,_i-1));
// plot the selected curves point by point
for (int _gesamtstrcnt = _iz1 ; _gesamtstrcnt <= _lastpt; _gesamtstrcnt++) {
if (_mntime.getSelected()==anywheresoftware.b4a.keywords.Common.False) { 
_xpos = (_canv1.x0+_canv1.xScale*(_ta[_gesamtstrcnt].dist-_ta[_iz1].dist));
 }else {
_xpos = (_canv1.x0+_xscaletime*(_ta[_gesamtstrcnt].time-_ta[_iz1].time));
 };
if (_mngpsac.getSelected()) { 
_ynew = _canv1.y0-_yscalega*_ta[_gesamtstrcnt].GPSAc;
_canvas1.DrawLine(_xpos_old1,_ga_old,_xpos,_ynew,_fx1.Colors.Gray,(double) (1));
_ga_old = _ynew;
 };
if (_mngrad.getSelected()) { 
// Uses the same +20 offset as the 0 % gradient line.
_ynew = _canv1.y0-_yscalegrad*(20+_ta[_gesamtstrcnt].Grad);
_canvas1.DrawLine(_xpos_old1,_grad_old,_xpos,_ynew,_fx1.Colors.From32Bit((int) (-1112593)),(double) (1));
_grad_old = _ynew;
 };
if (_mntemp.getSelected()) { 
// The +10 offset places -10 °C on the x axis and +40 °C at the top.
_ynew = _canv1.y0-_yscaletemp*(10+_ta[_gesamtstrcnt].Temp);
_canvas1.DrawLine(_xpos_old1,_temp_old,_xpos,_ynew,_fx1.Colors.From32Bit((int) (-7302347)),(double) (1));
_temp_old = _ynew;
 };
if (_mnspd.getSelected()) { 
_ynew = _canv1.y0-_canv1.yScale*_ta[_gesamtstrcnt].Speed;
// Speed shares yScale with the y grid, so its segments line up with the red labels.
_canvas1.DrawLine(_xpos_old1,_ypos,_xpos,_ynew,_fx1.Colors.ARGB((int) (150),(int) (255),(int) (0),(int) (0)),(double) (1));
_ypos = _ynew;
 };
if (_mncadence.getSelected()) { 
_ynew = _canv1.y0-_yscalecad*_ta[_gesamtstrcnt].Cad;
_canvas1.DrawLine(_xpos_old1,_cad_old,_xpos,_ynew,_fx1.Colors.From32Bit((int) (-16420595)),(double) (1));
_cad_old = _ynew;
 };
// Elevation is plotted on every pass whatever the menu state; it subtracts elevmin so the rounded
// axis bottom sits on y0.
_ynew = _canv1.y0-(_ta[_gesamtstrcnt].Elev-_elevmin)*_yscaleelev;
_canvas1.DrawLine(_xpos_old1,_elev_old,_xpos,_ynew,_fx1.Colors.Blue,(double) (1));
// Fills a 10 px strip under the axis for the segment in the point's own colour; if that colour
// cannot be used as a Paint, the exception is recorded and the strip is filled grey.
try {
_canvas1.DrawRect(_xpos_old1,_canv1.y0+13,_xpos-_xpos_old1,(double) (10),(Paint) _ta[_gesamtstrcnt].color,anywheresoftware.b4a.keywords.Common.True,(double) (0));
 } 
       catch (Exception e){
			ba.setLastException(e);
_canvas1.DrawRect(_xpos_old1,_canv1.y0+13,_xpos-_xpos_old1,(double) (10),_fx1.Colors.Gray,anywheresoftware.b4a.keywords.Common.True,(double) (0));
 };
_elev_old = _ynew;
_xpos_old1 = _xpos;
 }
 }else {
// With no usable data, a message appears only when _trackid is positive.
if (_trackid>0) { 
_showlabel("Diagramm: keine ausreichenden Daten");};
 };
return "";
}
/**
 * Always returns an empty string. With zoom on and a single selected point, it centres a window of
 * a fifth of the points on it. Example: _i 200 and _startpt 50 give 30..70. With zoom on and a
 * range selected, it uses that range; with zoom off, it uses all points.
 */
public static String  _zoomsub(boolean _zoom) throws Exception{
_d_zoom = _zoom;
if (_zoom && _startpt==_endpt) { 
_iz1 = (int) (anywheresoftware.b4a.keywords.Common.Max(_startpt-_i/(double)10,0));
_iz2 = (int) (anywheresoftware.b4a.keywords.Common.Min(_iz1+_i/(double)5,_i-1));
 }else if(_zoom)  {
_iz1 = _startpt;
_iz2 = _endpt;
 }else {
_iz1 = (int) (0);
_iz2 = (int) (_i-1);
 };
if (_activetab==1) { 
_xychart();};
return "";
}
}
