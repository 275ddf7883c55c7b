/*
 * Imports a track from an XML placemark file and keeps the resulting track points in shared static
 * state for the map. _mum_start resets the state and runs a SAX parse whose start and end events
 * arrive in _mum_startelement and _mum_endelement. Each placemark's name and coordinates become
 * one entry of _ta at index _i, with cumulative distance and speed. The track is stored when its
 * folder or document closes or when the time gap to the previous point exceeds one hour. Other
 * methods pick the nearest point to move and prepare menu texts for saving as .gpx.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.dateutils;
import b4j.example.httputils2service;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import javafx.application.Application;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main extends Application{

	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
 
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mnfastsave = null;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mnwpsave = null;
	public static MapPane _mappane1 = null;
	public static SaxParser _parser = null;
	public static TextInputControlWrapper.TextAreaWrapper _infobox = null;
	public static List _points = null;
	public static int _maxpoints = 0;
	/**
	 * Track point buffer, filled at index _i during parsing and searched over 0.._i when picking a
	 * point to move.
	 */
	public static _tp[] _ta = null;
	public static double _mintime = 0;
	/**
	 * Previous point's position, time and cumulative distance, read by _mum_endelement to compute
	 * step distance and speed.
	 */
	public static double _lastlat = 0;
	public static double _lastlon = 0;
	public static double _lasttime = 0;
	public static double _lastdist = 0;
	public static int _zoom = 0;
	public static int _i = 0;
	public static int _trackid = 0;
	public static int _movepoint = 0;
	/**
	 * Turned on by a FOLDER start; while false, end events are ignored. Invalid coordinates or an
	 * unparsable name also clear it.
	 */
	public static boolean _istrack = false;
	public static boolean _withtrk = false;
	public static String _wpdir;
	public static String _inpfile;
	public static String _trackname;
/**
 * One track point: time in DateTime ticks, Elev from the placemark name, dist cumulative, Speed in
 * distance per hour.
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
/**
 * Raw name and coordinate text of one placemark, collected before it is parsed into a _tp.
 */
public static class _k_point{
public boolean IsInitialized;
public String name;
public String Coordinates;
public void Initialize() {
IsInitialized = true;
name = "";
Coordinates = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static String  _movetrackpoint1(double Lat,double Lon) throws Exception{
double mindist = 0;
double d = 0;
int pt = 0;
// With no more than one point there is nothing to pick, so _movepoint becomes -1.
if (_i>0) { 
mindist = 1E99;
// search the nearest track point, the longitude difference weighted by the latitude
for (int p = 0; p <= _i; p++) {
d = Common.CosD(Lat)*Common.Power(Lon-_ta[p].lon,2.0)+Common.Power(Lat-_ta[p].lat,2.0);
if (d<mindist) { 
mindist = d;
pt = p;};
 }
};
// The squared, weighted distance must be below half of 2^-zoom, so the radius shrinks as zoom
// grows; at zoom 10 the limit is about 0.00049 square degrees, roughly 0.022 degrees.
if (_i>0 && mindist*2<Common.Power(2,-_zoom)) { 
_movepoint = pt;
_infobox.setText("Track "+BA.NumberToString(_trackid)+" Punkt "+BA.NumberToString(pt)+" verschieben");
 }else {
_movepoint = (int) (-1);
_infobox.setText("kein Punkt zum verschieben gefunden");
 };
return "";
}
public static String  _mum_endelement(String Uri,String LocalName,StringBuilderWrapper content2) throws Exception{
if (_istrack && _points.getSize()>0) { 
_k_point k = new _k_point();
k.Initialize();
String g1 = "";
String g2 = "";
String w = "";
int t = 0;
int b = 0;
int m = 0;
int p = 0;
int c = 0;
double x = 0;
double z = 0;
boolean l = false;
// Name and coordinate events belong to the placemark most recently added by _mum_startelement.
k = (_k_point)(_points.Get((int) (_points.getSize()-1)));
switch (BA.switchObjectToInt(LocalName.toUpperCase(),"NAME","COORDINATES","FOLDER","DOCUMENT","PLACEMARK")) {
case 0:
k.name = BA.ObjectToString(content2).trim();
 break;
case 1:
k.Coordinates = BA.ObjectToString(content2).trim();
 break;
case 2:
 case 3:
// end of the folder or document: the track is complete
_istrack = false;
_withtrk = true;
_showlabel("File "+_inpfile+" importiert");
l = true;
 break;
case 4:
// the name holds "date, time, elevation meter"
t = k.name.indexOf(",");
if (t>0) { 
b = k.name.indexOf(",",(int) (t+1));
m = k.name.indexOf("meter",b);
g1 = k.name.substring((int) (0),t).trim();
g2 = k.name.substring((int) (t+1),b).trim();
w = k.name.substring((int) (b+1),m);
_ta[_i].Elev = Double.parseDouble(w.trim());
_ta[_i].time = DateTime.DateTimeParse(g1,g2);
b = k.Coordinates.indexOf(",");
g1 = k.Coordinates.substring((int) (0),b);
if (Double.parseDouble(g1)<-180 || Double.parseDouble(g1)>180) { 
_istrack = false;
 }else {
_ta[_i].lon = Double.parseDouble(g1.trim());
 };
// Latitude is cut to five decimals: "11.5,48.1234567,0" gives "48.12345"; fewer than five digits
// after the dot make substring throw.
p = k.Coordinates.indexOf(".",(int) (b+1));
g2 = k.Coordinates.substring((int) (b+1),(int) (p+6));
if (Double.parseDouble(g2)<-90 || Double.parseDouble(g2)>90) { 
_istrack = false;
 }else {
_ta[_i].lat = Double.parseDouble(g2.trim());
 };
 }else {
_ta[_i].Elev = 0;
_ta[_i].time = DateTime.getNow();
_ta[_i].lat = 0;
_ta[_i].lon = 0;
_istrack = false;
 };
if (_i>0) { 
z = _calcdistance(_lastlat,_lastlon,_ta[_i].lat,_ta[_i].lon,false);
_ta[_i].dist = _lastdist+z;
if (_ta[_i].time>_lasttime) { 
x = _ta[_i].time-_lasttime;
// Ticks are converted to hours, e.g. z = 0.5 over 90 seconds gives x = 0.025 and Speed = 20.
x = x/(double)DateTime.TicksPerHour;
_ta[_i].Speed = z/(double)x;
 }else {
x = 0;
_ta[_i].Speed = 0;
 };
 };
// a gap of more than one hour ends the track
if (x>1) { 
l = true;
 }else {
_comptrackdata(_i);
 };
_ta[_i].name = BA.NumberToString(_i);
// The slot is advanced only while the track continues; on completion _i points past the last
// finished point.
if (l==false) { 
_i = (int) (_i+1);
_ta[_i].Initialize();
 };
 break;
default:
 break;
}
;
if (l) { 
_trackname = "Fahrt_"+DateTime.Date((long) (_mintime))+"_"+DateTime.Time((long) (_mintime));
_lv1addtrack();
// Stores slots 0 to _i-1, never below 0, then resets _i for the next track.
_store_list(_trackid,(int) (0),(int) (Common.Max(0,_i-1)),false,false);
_i = (int) (0);
c = (int) (0);
 };
 };
return "";
}
public static String  _mum_start(String ph) throws Exception{
File.InputStreamWrapper le = new File.InputStreamWrapper();
// These formats must match the date and time text that _mum_endelement passes to DateTimeParse.
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
_withtrk = false;
_ta[(int) (_maxpoints-1)].Initialize();
_parser.Initialize(ba);
_i = (int) (0);
_ta[_i].Initialize();
le = File.OpenInput(File.GetFileParent(ph),File.GetName(ph));
_points.Initialize();
// The "MuM" event prefix routes parser events to the _mum_ handlers.
_parser.Parse(le.getObject(),"MuM");
le.Close();
return "";
}
public static String  _mum_startelement(String Uri,String LocalName,SaxParser.AttributesWrapper att) throws Exception{
switch (BA.switchObjectToInt(LocalName.toUpperCase(),"PLACEMARK","FOLDER")) {
case 0:
 {
_k_point k = new _k_point();
k.Initialize();
_points.Add((Object)(k));
 break;
 }
case 1:
_istrack = true;
 break;
default:
 break;
}
;
return "";
}
public static String  _nmzoomin_action() throws Exception{
_mappane1.ZoomOut();
return "";
}
public static String  _preparefastsave(String p) throws Exception{
// Swaps the extension after the last dot, "/a/b.kml" becoming "/a/b.gpx"; a path without a dot
// makes substring throw.
String s = p.substring((int) (0),p.lastIndexOf("."))+".gpx";
_mnfastsave.setText("sichere Track als "+s);
_mnfastsave.setEnabled(true);
return "";
}
public static String  _preparewpsave(String p) throws Exception{
String s = p.substring((int) (0),p.lastIndexOf("."))+".gpx";
// Only the file name is kept, placed under _wpdir.
_mnwpsave.setText("sichere Waypoints als "+File.Combine(_wpdir,File.GetName(s)));
_mnwpsave.setEnabled(true);
return "";
}
public static void initializeProcessGlobals() {
            // The flag makes the global initialization run once; checked exceptions are rethrown
            // unchecked.
            if (!processGlobalsRun) {
                processGlobalsRun = true;
                try {
                    dateutils._process_globals();
                    httputils2service._process_globals();
                    paper_static._process_globals();
                    pageorientation_static._process_globals();
                    printer_static._process_globals();
                    printerjob_static._process_globals();
                    _process_globals();
                    calc._process_globals();
                    update._process_globals();
                } catch (Exception e) {
					throw new RuntimeException(e);
				}
            }
		}
private static boolean processGlobalsRun;
}
