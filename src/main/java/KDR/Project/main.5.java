/*
 * Builds and drives a JavaFX window for a recorded track: a map pane, a diagram canvas, an info
 * box and offline map-tile handling. _tp records hold the track points in _ta, and the compute
 * methods fill in each point's gradient and display colour. The canvas mouse handlers share the
 * _canv1 flags and the _startpt/_endpt selection, and every handler ends by redrawing the diagram
 * marker and the map marker. _calcnoftiles builds the list of tile downloads, either for the
 * visible map area or along the track, and only then enables the download button.
 */
package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.Node;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main extends Application{

	/**
	 * One track point: position in degrees, elevation, accumulated distance, speed, the gradient
	 * in percent, and the colour picked from that gradient. Initialize must run before use; until
	 * _compcolor runs, color holds a plain Object rather than a colour.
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
			return BA.TypeToString(this, false);
		}}
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);

	public static JFX _fx1;
	public static Form _mainform;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnzoom;
	public static MapPane _mappane1;
	public static TabPaneWrapper _tabpane1;
	public static CanvasWrapper _canvas1;
	public static ProgressIndicatorWrapper.ProgressBarWrapper _pb1;
	public static FileChooserWrapper _fc;
	public static ButtonWrapper _btndwnstart;
	public static ButtonWrapper.RadioButtonWrapper _rbdwnarea;
	public static TextInputControlWrapper.TextAreaWrapper _infobox;
	public static TextInputControlWrapper.TextAreaWrapper _lbltiles;
	public static List _urllist;
	/**
	 * Track points are indexed 0.._i; the loops here treat _i as the last valid index.
	 */
	public static _tp[] _ta;
	public static _cv _canv1;
	public static double _truecourse;
	public static double _lastclicklat;
	public static double _lastclicklon;
	public static double _avspdsum;
	public static double _avspd;
	public static double _osmavgsize;
	public static double _osmrefresh;
	public static double _xl;
	public static double _xr;
	public static double _yt;
	public static double _yb;
	public static int _zoom;
	public static int _i;
	public static int _startpt;
	public static int _endpt;
	/**
	 * _iz1.._iz2 is the point range shown when the diagram is zoomed; its width is kept when it is
	 * shifted.
	 */
	public static int _iz1;
	public static int _iz2;
	public static int _downloadactive;
	public static int _tilexl;
	public static int _tilexr;
	public static int _tileyt;
	public static int _tileyb;
	public static int _noavspd;
	/**
	 * A threshold on the number of tiles that triggers the bulk-download warning; 0 or less
	 * disables it, and choosing "ignorieren" sets it to -1 for the session.
	 */
	public static int _osmignore;
	public static boolean _warn;
	public static String _opsysstring;
	public static String _inpdir;
	public static String _inpfile;
	public static String _tiledir;
	public static String _offlinepath;
	public static String _tilepath;
	public static String _mindwld;
	public static String _maxdwld;
	public static calc _calc;

/**
 * Clears and rebuilds _urllist on every call, so earlier results never pile up. Tile folders are
 * laid out as tiledir/offlinepath/zoom/x/y.png and joined with _opsysstring. _mindwld and _maxdwld
 * are parsed as doubles and truncated, so "12.0" gives zoom 12.
 */
public static String _calcnoftiles() throws Exception{
_get_mapdata();
_lbltiles.setText("aktueller Zoom: "+BA.NumberToString(_zoom)+" - fehlende Kartenkacheln f\u00fcr:"+"\n");
_urllist.Initialize();
_downloadactive = 0;
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),(Node) _pb1.getObject()),0.0);
if (Common.Not(File.Exists(_tiledir+_opsysstring+_offlinepath,""))) { 
File.MakeDir(_tiledir,_offlinepath);
 }
// one sub directory per zoom level
final int limitDirs = (int) Double.parseDouble(_maxdwld);
for (int _z2 = (int) Double.parseDouble(_mindwld); _z2 <= limitDirs; _z2++) {
if (Common.Not(File.Exists(_tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_z2),""))) { 
File.MakeDir(_tiledir+_opsysstring+_offlinepath,BA.NumberToString(_z2));
 }
 }
if (_rbdwnarea.getSelected()) { 
 try {
// visible map area
Coordinate _topleft = _mappane1.GetCoordinate(0,0);
_xl = _topleft.GetLongitude();
_yt = _topleft.GetLatitude();
// The opposite corner of the pane, read at its pixel width and height, gives the lower-right
// bounds.
Coordinate _bottomright = _mappane1.GetCoordinate((int) _mappane1.getWidth(),(int) _mappane1.getHeight());
_xr = _bottomright.GetLongitude();
_yb = _bottomright.GetLatitude();
final int limitZoom = (int) Double.parseDouble(_maxdwld);
for (int _zwahl = (int) Double.parseDouble(_mindwld); _zwahl <= limitZoom; _zwahl++) {
_calctiles(_zwahl);
int _nofall = 0;
// The tile count for this zoom drives the progress bar; x 10..12 and y 20..21 gives 3*2 = 6, so
// each tile adds 1/6.
double _total = (_tilexr-_tilexl+1)*(_tileyb-_tileyt+1);
double _done = 0.0;
final int limitX = _tilexr;
for (int _x = _tilexl; _x <= limitX; _x++) {
// Checking the column folder once per x lets the tile check skip the file lookup when the folder
// is missing.
boolean _direxists = File.Exists(_tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_zwahl)+_opsysstring+BA.NumberToString(_x),"");
final int limitY = _tileyb;
for (int _y = _tileyt; _y <= limitY; _y++) {
_done += 1.0;
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),(Node) _pb1.getObject()),_done/_total);
_tilepath = _tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_zwahl)+_opsysstring+BA.NumberToString(_x);
boolean _tileexists = _direxists && File.Exists(_tilepath,BA.NumberToString(_y)+".png");
if (Common.Not(_tileexists)) { 
// The return value of _addurllist is summed as this zoom's count of queued tiles.
_nofall += _addurllist(_zwahl,_x,_y);
 }else if (_osmrefresh>0.0) { 
// reload tiles older than osmrefresh days
long _fx = File.LastModified(_tilepath,BA.NumberToString(_y)+".png");
// For example, with _osmrefresh = 30, a tile saved 40 days ago is still in the past after adding
// 30 days, so it is queued again.
_fx = DateTime.Add(_fx,0,0,(int) _osmrefresh);
if (_fx<DateTime.getNow()) { 
_nofall += _addurllist(_zwahl,_x,_y);
 }
 }
 }
 }
if (_nofall>0) { 
_lbltiles.setText(_lbltiles.getText()+"Zoom "+BA.NumberToString(_zwahl)+": "+BA.NumberToString(_nofall)+"; ");
 }
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("014090293","CalcTiles "+Common.LastException(ba).getMessage(),0);
_errorlog("CalcTiles "+Common.LastException(ba).getMessage());
 }
 }else if (_i>0) { 
final int limitZoom = (int) Double.parseDouble(_maxdwld);
for (int _z2 = (int) Double.parseDouble(_mindwld); _z2 <= limitZoom; _z2++) {
int _nofall = 0;
final int limitPoints = _i;
// Track mode queues only the single tile under each point at each zoom level, not a whole area.
for (int _x = 0; _x <= limitPoints; _x++) {
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),(Node) _pb1.getObject()),(double) _x/_i);
_tileyt = calc._calctiley(_ta[_x].lat,_z2);
_tilexl = calc._calctilex(_ta[_x].lon,_z2);
_tilepath = _tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_z2)+_opsysstring+BA.NumberToString(_tilexl);
if (Common.Not(File.Exists(_tilepath,BA.NumberToString(_tileyt)+".png"))) { 
_nofall += _addurllist(_z2,_tilexl,_tileyt);
 }else if (_osmrefresh>0.0) { 
long _fx = File.LastModified(_tilepath,BA.NumberToString(_tileyt)+".png");
_fx = DateTime.Add(_fx,0,0,(int) _osmrefresh);
if (_fx<DateTime.getNow()) { 
_nofall += _addurllist(_z2,_tilexl,_tileyt);
 }
 }
 }
if (_nofall>0) { 
_lbltiles.setText(_lbltiles.getText()+"Zoom "+BA.NumberToString(_z2)+": "+BA.NumberToString(_nofall)+"; ");
 }
 }
 }else {
JFX.Msgbox2(_mainform,"kein Track geladen",_mainform.getTitle(),"OK","","",JFX.MSGBOX_WARNING);
 }
int _i2 = _urllist.getSize();
// The size estimate is the count times _osmavgsize, scaled by 1e-6; if the average is in bytes,
// 200 tiles at 15000 gives 3 MByte.
_lbltiles.setText(_lbltiles.getText()+"\n"+"gesamt: "+BA.NumberToString(_i2)+" - Download etwa: "+Common.NumberFormat(_i2*_osmavgsize*1e-06,1,3)+" MByte");
if (_osmignore>0 && _i2>_osmignore) { 
int _fx = JFX.Msgbox2(_mainform,"Sie versuchen einen Massen Download mit "+BA.NumberToString(_i2)+" Kartenkacheln,"+"\n"+"was evtl. auf Grund der Nutzungbedingungen der OSM Karten nicht erw\u00fcnscht ist."+"\n"+"Bitte beachte die 'Terms Of Use' (siehe dazu auch die Website der Karte)."+"\n"+"Bitte w\u00e4hle 'akzeptieren' und einen kleineren Kartenbereich oder Wert f\u00fcr 'max. Zoom',"+"\n"+"mit 'ignorieren' wird diese Meldung (in dieser Sitzung) nicht mehr angezeigt.",_mainform.getTitle(),"akzepieren","abbrechen","ignorieren",JFX.MSGBOX_CONFIRMATION);
// -2: "ignorieren", -3: "abbrechen"
if (_fx==-2) { 
_osmignore = -1;
if (_i2>0) { 
_btndwnstart.setEnabled(true);}
 }else if(_fx==-3) { 
// Cancelling hides the tile grid and leaves the download button as it was.
_mappane1.SetTileGridVisible(false);
 }
 }else if (_i2>0) { 
_btndwnstart.setEnabled(true);
 }
 return "";
}
/**
 * Converts the visible bounds _xl/_xr/_yt/_yb into tile indices at the given zoom, so those four
 * fields must be set first.
 */
public static String  _calctiles(int _z2) throws Exception{
_tileyt = _calc._calctiley(_yt,_z2);
_tilexl = _calc._calctilex(_xl,_z2);
_tilexr = _calc._calctilex(_xr,_z2);
_tileyb = _calc._calctiley(_yb,_z2);
return "";
}
/**
 * A click in the zoomed diagram left of x0 or right of xm pages the zoomed range; otherwise the
 * primary button sets the start point and the secondary button sets the end point.
 */
public static String  _canvas1_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
int _zw = 0;
_e.Consume();
_zw = _iz2-_iz1;
if (_mnzoom.getSelected() && _e.getX()<_canv1.x0) { 
// shift the zoomed section to the left
_iz1 = (int) (Common.Max(_iz1-_zw/2.0,0.0));
_iz2 = _iz1+_zw;
 }else if(_mnzoom.getSelected() && _e.getX()>_canv1.xm) { 
// shift the zoomed section to the right
_iz2 = (int) (Common.Min(_iz2+_zw/2.0,_i-1));
_iz1 = _iz2-_zw;
 }else if(!_canv1.drag && _e.getPrimaryButtonPressed()) { 
_startpt = _findcanvaspt(_e.getX());
 }else if(_e.getSecondaryButtonPressed())  { 
_endpt = _findcanvaspt(_e.getX());
 }
_canv1.drag = false;
_info_box_display(_startpt,_endpt);
_drawdiagrammarker();
_setgreenmapmarker(_endpt);
return "";
}
public static String  _canvas1_mousedragged(NodeWrapper.MouseEventWrapper _e) throws Exception{
_e.Consume();
// activ blocks the handler from running again while a redraw is still in progress, and drag marks
// the gesture so that the release and click handlers can tell it apart from a simple click.
if (_e.getPrimaryButtonPressed() && !_canv1.activ) { 
_canv1.activ = true;
_canv1.drag = true;
_endpt = _findcanvaspt(_e.getX());
_drawdiagrammarker();
_setgreenmapmarker(_endpt);
_canv1.activ = false;
 }
return "";
}
public static String  _canvas1_mousepressed(NodeWrapper.MouseEventWrapper _e) throws Exception{
_e.Consume();
if (_e.getPrimaryButtonPressed()) { 
// Pressing starts a selection of zero length; the end point follows later drag or release events.
_canv1.xdown = _e.getX();
_startpt = _findcanvaspt(_e.getX());
_endpt = _startpt;
 }
return "";
}
public static String  _canvas1_mousereleased(NodeWrapper.MouseEventWrapper _e) throws Exception{
_e.Consume();
if (_e.getPrimaryButtonPressed() && _canv1.drag) { 
_endpt = _findcanvaspt(_e.getX());
 }
return "";
}
public static String  _chart2pic_action() throws Exception{
String _sfn = "";
String _sdef = "";
ImageViewWrapper.ImageWrapper _image1 = null;
File.OutputStreamWrapper _kdrw = null;
// Selects tab 1, presumably the diagram tab, before the canvas is captured.
_tabpane1.setSelectedIndex(1);
_fc.Initialize();
_fc.setTitle("speichere Diagramm als Bild");
_fc.setInitialDirectory(_inpdir);
_fc.SetExtensionFilter("PNG Bild",Common.ArrayToList(new String[]{"*.png"}));
_sdef = _inpfile.substring(0,_inpfile.lastIndexOf("."))+".png";
_fc.setInitialFileName(_sdef);
_sfn = _fc.ShowSave(_mainform);
// An empty result from ShowSave means the dialog was cancelled, so nothing is written.
if ((_sfn).equals("")) { 
return "";}
_image1 = _canvas1.Snapshot();
_kdrw = File.OpenOutput(File.GetFileParent(_sfn),File.GetName(_sfn),false);
_image1.WriteToStream(_kdrw.getObject());
_kdrw.Close();
return "";
}
public static String  _checkspace() throws Exception{
JavaObject _rt = null;
long _mem = 0L;
_rt = new JavaObject();
_mem = BA.ObjectToLongNumber(_rt.InitializeStatic("java.lang.Runtime").RunMethodJO("getRuntime",(Object[])(Common.Null)).RunMethod("maxMemory",(Object[])(Common.Null)));
// maxMemory is in bytes, so the warning appears when the JVM may grow to less than about 500 MB;
// _warn records that it was shown.
if (_mem<500000000L) { 
JFX.Msgbox(_mainform,"Der zugewiesene JAVA Speicher ist ggf. unzureichend.\nDie stabile Funktion ist deshalb nicht gew\u00e4hrleistet.\nMehr Infos siehe unter 'Hilfe' - '...Speicher'","Wichtiger Hinweis zu "+_mainform.getTitle());
_warn = true;
 }
return "";
}
public static String  _clickinfo(double _lat,double _lon) throws Exception{
String _i2s = "";
double _d = 0;
String _ss = "";
String _s2 = "";
// A zero _lastclicklat means there is no earlier click, so distance and direction are left out;
// _truecourse is read right after _calcdistance.
if (_lastclicklat!=0) { 
_d = _calcdistance(_lastclicklat,_lastclicklon,_lat,_lon,true);
_i2s = "\n"+"Entferung zum letzten Klickpunkt: "+Common.NumberFormat(_d,1,3)+" km"+"\n"+"Richtung zum letzten Klickpunkt: "+Common.NumberFormat(_truecourse,1,0)+" Grad";
 }
_ss = _getelevsub(_lat,_lon);
// The elevation lookup returns a string, and anything that is not a number is shown as
// unavailable.
if (Common.IsNumber(_ss)) { 
_s2 = "H\u00f6he: "+Common.NumberFormat(Double.parseDouble(_ss),1,1)+" Meter";
 }else {
_s2 = "kein H\u00f6henwert verf\u00fcgbar";
 }
_infobox.setText("Klick auf "+Common.NumberFormat(_lat,1,5)+"\u00b0 Nord , "+Common.NumberFormat(_lon,1,5)+"\u00b0 Ost"+"\n"+_s2+_i2s);
return "";
}
public static String  _compavgspeed() throws Exception{
// Guards against division by zero: with no samples the average is 0.
if (_noavspd>0) { 
_avspd = _avspdsum/_noavspd;
 }else {
_avspd = 0;
 }
return "";
}
/**
 * Colours point __i from its gradient: red rises with uphill slope, full at +10 %, and green rises
 * with downhill slope, full at -5 %. Needs __i >= 1.
 */
public static String  _compcolor(int __i) throws Exception{
double _gr = 0;
double _maxup = 0;
double _maxdown = 0;
int _rr = 0;
int _gg = 0;
// gradient limits for full colour: 10 % up, 5 % down
_maxup = 0.1;
_maxdown = 0.05;
// Points less than 0.001 distance units apart get light grey instead of a gradient colour.
if (_ta[__i].dist-_ta[__i-1].dist>0.001) { 
_gr = _ta[__i].Grad/100.0;
if (_gr==0) { 
_ta[__i].color = JFX.Colors.Yellow;
 }else {
// For example, a 2 % gradient gives red = 0.12*2550 = 306, clamped to 255, and green = 0.03*5100 =
// 153, so orange; -5 % gives red 127 and green 255.
_rr = (int) (Common.Max(Common.Min((_maxup+_gr)*255.0/_maxup,255.0),0.0));
_gg = (int) (Common.Max(Common.Min((_maxdown-_gr)*255.0/_maxdown,255.0),0.0));
_ta[__i].color = JFX.Colors.ARGB(255,_rr,_gg,0);
 }
 }else {
_ta[__i].color = JFX.Colors.LightGray;
 }
return "";
}
/**
 * Sets the gradient of point _i2 from the rise over the distance to the previous point, only while
 * speed exceeds 1; otherwise Grad stays as it was. Needs _i2 >= 1.
 */
public static String  _compgrad(int _i2) throws Exception{
double _ss = 0;
if (_ta[_i2].Speed>1) { 
_ss = _ta[_i2].dist-_ta[_i2-1].dist;
if (_ss!=0) { 
// With Elev in metres and dist in kilometres, the 0.1 factor gives percent: a 5 m rise over 0.1 km
// gives 5/0.1*0.1 = 5 %.
_ta[_i2].Grad = (_ta[_i2].Elev-_ta[_i2-1].Elev)/_ss*0.1;
 }else {
_ta[_i2].Grad = 0;
 }
// smooth the previous gradient with its neighbours
if (_i2>1) { 
// A 1-2-1 weighted average: neighbours 2 and 4 with a centre of 6 give (2+12+4)/4 = 4.5.
_ta[_i2-1].Grad = (_ta[_i2-2].Grad+2.0*_ta[_i2-1].Grad+_ta[_i2].Grad)/4.0;}
 }
return "";
}
}
