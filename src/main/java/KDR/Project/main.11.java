/*
 * Reads tracks and waypoints into shared static state and prepares the map around them. The KML
 * SAX callbacks work as a pair: `_kmlparser_startelement` sets the `_istrack` or `_ispoint` mode
 * and resets the per-element state, and `_kmlparser_endelement` consumes each element's text under
 * that mode. Track points go into the array `_ta` at the shared index `_i`, and waypoints go as
 * `Object[]` rows into `_tablewp`. `_load_list` and `_load_wplist` restore the same structures
 * from temp files in `_workdir`. `_loadmissingtiles` queues downloads for offline map tiles
 * missing in the visible area.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main  extends Application{
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
    public static MapPane _mappane1 = null;
public static TableViewWrapper _tablewp = null;
public static ListViewWrapper _lv1 = null;
public static TabPaneWrapper _tabpane1 = null;
public static TextInputControlWrapper.TextAreaWrapper _infobox = null;
/**
 * Current waypoint row with nine slots. A new array is allocated at every Point start, so rows
 * already handed to the table are never overwritten.
 */
public static Object[] _row = null;
public static List _maplist = null;
public static List _urllist = null;
/**
 * Cap on points read from KML coordinates: parsing stops once `_i` exceeds `_maxpoints - 1`.
 * Before stopping, slot `_maxpoints` is still initialized, so `_ta` needs at least `_maxpoints +
 * 1` entries.
 */
public static int _maxpoints = 0;
public static KDR.Project.main._tp[] _ta = null;
public static KDR.Project.main._bikespeed _bs = null;
public static double _minelev = 0;
public static double _maxelev = 0;
public static double _lastlat = 0;
public static double _lastlon = 0;
public static double _lasttime = 0;
public static double _lastdist = 0;
public static double _xl = 0;
public static double _xr = 0;
public static double _yt = 0;
public static double _yb = 0;
public static int _zoom = 0;
/**
 * Index of the track point being filled, shared by the KML parser and `_load_list`. After loading,
 * it equals the number of points written.
 */
public static int _i = 0;
public static int _downloadactive = 0;
public static int _trackid = 0;
public static int _offlineindex = 0;
public static int _offlinemin = 0;
public static int _offlinemax = 0;
public static int _tilexl = 0;
public static int _tilexr = 0;
public static int _tileyt = 0;
public static int _tileyb = 0;
public static int _map_width = 0;
public static int _map_height = 0;
public static boolean _iselevdata = false;
public static boolean _istrack = false;
public static boolean _ispoint = false;
public static boolean _withwp = false;
public static boolean _withtrk = false;
public static boolean _withrte = false;
public static boolean _map1_flag = false;
public static boolean _tempsaveflag = false;
public static String _mapinifile;
public static String _opsysstring;
public static String _workdir;
public static String _inpdir;
public static String _wpdir;
public static String _inpfile;
public static String _wpfile;
public static String _tiledir;
public static String _trackname;
public static String _xmldata;
public static String _xmlname;
public static String _xmldesc;
public static String _offlinemap;
public static String _offlinepath;
public static String _tilepath;
public static String _visible;
/**
 * One track point. Distance, speed and time are filled by the KML parser or read from temp files;
 * the remaining fields come only from temp files.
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
 * Resets every field. Callers run it on a slot before filling it, so values from an earlier track
 * do not leak into the new point.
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
			return BA.TypeToString(this, false);
		}}
/**
 * Handles the end of a KML element. `_data` holds the element's accumulated text, and the
 * upper-cased local name selects the case; names not listed fall to default and are ignored.
 */
public static String  _kmlparser_endelement(String _namespaceuri,String _localname,StringBuilderWrapper _data) throws Exception{
int _ii = 0;
int _i1 = 0;
int _i2 = 0;
String _sline = "";
String _dlon = "";
String _dlat = "";
String _dele = "";
double _dtemp = 0;
_xmldata = BA.ObjectToString(_data);
switch (BA.switchObjectToInt(_localname.toUpperCase(),"NAME","DESCRIPTION","COORDINATES","LINESTRING","PLACEMARK","KML")) {
case 0: {
_xmlname = _xmldata;
 break; }
case 1: {
_xmldesc = _xmldata;
 break; }
case 2: {
// Coordinates inside a LineString are a list of points; otherwise, in point mode, they are the
// single position of a waypoint.
if (_istrack) { 
try {
// one coordinate per line: lon,lat[,ele]
if (_xmldata.indexOf(BA.ObjectToString(Common.Chr((int) (10))),(int) (1))>0) { 
// Text already split by line feeds only loses its spaces. Otherwise spaces separate tuples, so
// `8.1,50.2,100 8.2,50.3,110` becomes two lines.
_xmldata = _xmldata.replace(" ","");
 }else {
_xmldata = _xmldata.replace(" ",BA.ObjectToString(Common.Chr((int) (10))));
 };
// Tabs and carriage returns are dropped and double line feeds are collapsed, so each line holds
// one `lon,lat[,ele]` tuple.
_xmldata = _xmldata.replace(BA.ObjectToString(Common.Chr((int) (9))),"");
_xmldata = _xmldata.replace(BA.ObjectToString(Common.Chr((int) (13))),"");
_xmldata = _xmldata.replace(BA.ObjectToString(Common.Chr((int) (10)))+BA.ObjectToString(Common.Chr((int) (10))),BA.ObjectToString(Common.Chr((int) (10))));
_ii = (int) (0);
// `_ii` is the start of the current line and `_i1` is the line feed that ends it.
while (_ii<_xmldata.length()) {
_i1 = _xmldata.indexOf(BA.ObjectToString(Common.Chr((int) (10))),_ii);
// no further line break: stop instead of scanning again from the start
if (_i1<0) { 
break;};
// Only a line whose terminating line feed lies beyond index 10 of the whole text is parsed.
if (_i1>10) { 
// The appended comma makes the last field comma-terminated too. For `8.1,50.2`, this gives lon
// `8.1` and lat `50.2`; with no third comma, the elevation becomes `0`.
_sline = _xmldata.substring(_ii,_i1).trim()+",";
_i2 = _sline.indexOf(",",(int) (1));
_dlon = _sline.substring((int) (0),_i2);
_i1 = _sline.indexOf(",",(int) (_i2+1));
_dlat = _sline.substring((int) (_i2+1),_i1);
_i2 = _sline.indexOf(",",(int) (_i1+1));
if (_i2>0) { 
_dele = _sline.substring((int) (_i1+1),_i2);
 }else {
_dele = BA.NumberToString(0)+"";
 };
_ta[_i].lat=(double)(Double.parseDouble(_dlat));
_ta[_i].lon=(double)(Double.parseDouble(_dlon));
_ta[_i].Elev=(double)(Double.parseDouble(_dele));
_ta[_i].name=BA.NumberToString(_i)+"";
// The first point starts at distance 0. Later points add the leg from `_lastlat`/`_lastlon` to
// `_lastdist`; those `_last*` values are read here but not assigned in this method.
if (_i>0) { 
_dtemp = _calcdistance(_lastlat,_lastlon,_ta[_i].lat,_ta[_i].lon,anywheresoftware.b4a.keywords.Common.False);
_ta[_i].dist = (double)(_lastdist+_dtemp);
if (_dtemp>0) { 
_ta[_i].Speed = (double)(Double.parseDouble(_bs.ve));
// time derived from the configured speed (km/h)
_ta[_i].time = (double)(_lasttime+(_dtemp/(double)_ta[_i].Speed)*DateTime.TicksPerHour);
 }else {
// A zero-length leg gets speed 0 and a fixed step of 10,000 ms, so time still increases.
_ta[_i].Speed = (double)(0);
_ta[_i].time = (double)(_lasttime+10*1000);
 };
 }else {
_ta[_i].dist = (double)(0);
 };
_comptrackdata(_i);
// The break leaves the line loop before `_i` moves on, so the current point is the last one kept.
if (_i>_maxpoints-1) { 
if (true) break;};
_i = (int) (_i+1);
_ta[_i].Initialize();
 };
// The next line starts just after the line feed.
_ii = (int) (_i1+1);
 }
;
 } 
catch (Exception e130) {
			ba.setLastException(e130);
anywheresoftware.b4a.keywords.Common.LogImpl("02687055","kml "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_errorlog("KML "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
if (true) return "";
 };
 }else {
// A point's lon goes to slot 3, lat to slot 2 and elevation to slot 4, with elevation 0 when
// absent. The values stay strings.
if (_ispoint) { 
_sline = "";
_i2 = (int) (0);
_sline = _xmldata.trim()+",";
_i2 = _sline.indexOf(",",(int) (1));
_row[(int) (3)] = (Object)(_sline.substring((int) (0),_i2));
_i1 = _sline.indexOf(",",(int) (_i2+1));
_row[(int) (2)] = (Object)(_sline.substring((int) (_i2+1),_i1));
_i2 = _sline.indexOf(",",(int) (_i1+1));
if (_i2>0) { 
_row[(int) (4)] = (Object)(_sline.substring((int) (_i1+1),_i2));
 }else {
_row[(int) (4)] = (Object)(0);
 };
 };
 };
 break; }
case 3: {
// At the end of a LineString the track is listed and points `0.._i-1` are stored. `Max` keeps the
// end index at 0 when no point was read.
_lv1addtrack();
_store_list(_trackid,(int) (0),(int) anywheresoftware.b4a.keywords.Common.Max(0,_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_istrack = anywheresoftware.b4a.keywords.Common.False;
// `_minelev` and `_maxelev` are not set in this method. Equal values count as a track without
// elevation data.
_iselevdata = _minelev<_maxelev;
_withtrk = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 4: {
// Name and description come from the most recent Name and Description elements seen before the
// Placemark closed.
_row[(int) (0)] = (Object)(_xmlname);
_row[(int) (1)] = (Object)(_xmldesc);
if (_ispoint) { 
// A waypoint with a non-empty description is given type "POI".
if (BA.ObjectToString(_row[(int) (1)]).length()>0) { 
_row[(int) (5)] = (Object)("POI");};
// The row goes to the table; the next Point start allocates a fresh array, so this row stays
// untouched.
_tabwpload(_row);
 }else 
{ if (_istrack) { 
// For a track placemark, the name becomes the track name instead of a table row.
_trackname = _xmlname;
 };};
// Both modes end with the Placemark, so a following element is not mistaken for a point or track
// coordinate.
_ispoint = anywheresoftware.b4a.keywords.Common.False;
_istrack = anywheresoftware.b4a.keywords.Common.False;
 break; }
case 5: {
_infobox.setText("KML Datei "+_inpfile+" wurde geladen");
// On document end, loaded waypoints switch the view to tab 3, redraw the map and record the file
// as the waypoint source for saving and the recent-file menu.
if (_withwp) { 
_showlabel(BA.NumberToString(_tablewp.getItems().getSize())+" Waypoints geladen");
_tabpane1.setSelectedIndex((int) (3));
_drawmap((int) (2));
_preparewpsave(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile));
_recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile),(int) (1));
_wpdir = _inpdir;
_wpfile = _inpfile;
 };
 break; }
default: {
 break; }
}
;
return "";
}
/**
 * Handles the start of a KML element. A Point gets a fresh row with defaults, and a LineString
 * turns on track mode and restarts the index at 0, so a new track overwrites `_ta` from the
 * beginning.
 */
public static String  _kmlparser_startelement(String _namespaceuri,String _localname,SaxParser.AttributesWrapper _attributes) throws Exception{
int _ii = 0;
_ii = 0;
switch (BA.switchObjectToInt(_localname.toUpperCase(),"POINT","LINESTRING")) {
case 0: {
_ispoint = anywheresoftware.b4a.keywords.Common.True;
// new waypoint row: name, desc, lat, lon, ele, type, color, visibility, temp value
_row = new Object[(int) (9)];
{
final int step4 = 1;
final int limit4 = (int) (_row.length-1);
// Fills the slots with placeholders; the defaults below then overwrite every one of them.
for (_ii = (int) (0) ; (step4 > 0 && _ii <= limit4) || (step4 < 0 && _ii >= limit4); _ii = ((int)(0 + _ii + step4))  ) {
_row[_ii] = new Object();
 }
};
_row[(int) (0)] = (Object)(".");
_row[(int) (1)] = (Object)("");
_row[(int) (2)] = (Object)(0);
_row[(int) (3)] = (Object)(0);
_row[(int) (4)] = (Object)(0);
_row[(int) (5)] = (Object)("");
_row[(int) (6)] = (Object)("#FFFFFF");
_row[(int) (7)] = (Object)(_visible);
_row[(int) (8)] = (Object)(0);
 break; }
case 1: {
_istrack = anywheresoftware.b4a.keywords.Common.True;
_i = (int) (0);
 break; }
}
;
return "";
}
/**
 * Restores a track from `___NNN.tmp` in `_workdir`, or from `___NN.temp` copied to that name. It
 * returns the text of the last `#` header line, or "" when neither file exists.
 */
public static String  _load_list(int _fno,boolean _merge) throws Exception{
int _ii = 0;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _r = null;
anywheresoftware.b4a.objects.collections.List _lines = null;
String[] _f = null;
String _filename = "";
String _tempname = "";
String _elen = "";
String _stemp = "";
boolean _mergetime = false;
int _istart = 0;
double _distoffset = 0;
double _timeoffset = 0;
_r = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_f = new String[(int) (1)];
java.util.Arrays.fill(_f,"");
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
_withrte = anywheresoftware.b4a.keywords.Common.False;
// when merging, the loaded points are appended behind the existing track
if (_merge==anywheresoftware.b4a.keywords.Common.False) { 
_istart = (int) (0);
_distoffset = (double)(0);
_ta[(int) (0)].Initialize();
_timeoffset = (double)(0);
 }else {
_istart = _i;
_distoffset = _ta[(int) (_i-1)].dist;
_timeoffset = _ta[(int) (_i-1)].time;
 };
_elen = "";
// The number is formatted with at least three integer digits, so `_fno` 7 gives `___007.tmp`; the
// fallback name uses two digits, giving `___07.temp`.
_filename = "___"+anywheresoftware.b4a.keywords.Common.NumberFormat(_fno,(int) (3),(int) (0))+".tmp";
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_filename))) { 
_tempname = "___"+anywheresoftware.b4a.keywords.Common.NumberFormat(_fno,(int) (2),(int) (0))+".temp";
if (!anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_tempname)) { 
if (true) return _elen;
 };
anywheresoftware.b4a.keywords.Common.File.Copy(_workdir,_tempname,_workdir,_filename);
 };
// This flag stays true while the file's lines are read and is cleared after the loop.
_tempsaveflag = anywheresoftware.b4a.keywords.Common.True;
_r.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_workdir,_filename).getObject()));
_lines = _r.ReadList();
_r.Close();
_i = _istart;
{
final int step26 = 1;
final int limit26 = (int) (_lines.getSize()-1);
for (_ii = (int) (0) ; (step26 > 0 && _ii <= limit26) || (step26 < 0 && _ii >= limit26); _ii = ((int)(0 + _ii + step26))  ) {
_stemp = BA.ObjectToString(_lines.Get(_ii));
if (_stemp.startsWith("#")) { 
_elen = _stemp.replace("#","");
 }else {
// A data line has eleven comma fields: name, time, lat, lon, dist, speed, elev, grad, temp, GPS
// accuracy, cadence. Lines of 10 characters or fewer are skipped.
if (_stemp.length()>10) { 
try {
_f = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_stemp);
// Checked once, on the first data line of a merge. If the file's first time is later than the
// track's last time, the timestamps are kept. Otherwise they are shifted: a track ending at
// 5,000,000 and a file starting at 1,000,000 give an offset of 4,000,000.
if (_merge && _mergetime==anywheresoftware.b4a.keywords.Common.False) { 
if ((double)(Double.parseDouble(_f[(int) (1)]))>_timeoffset) { 
_timeoffset = (double)(0);}
else {
_timeoffset = (double)(_timeoffset-Double.parseDouble(_f[(int) (1)]));};
anywheresoftware.b4a.keywords.Common.LogDebug("merge "+DateTime.Time((long)(_timeoffset))+" - "+DateTime.Time((long)(Double.parseDouble(_f[(int) (1)]))));
_mergetime = anywheresoftware.b4a.keywords.Common.True;
 };
_ta[_i].name = _f[(int) (0)];
_ta[_i].time = (double)(Double.parseDouble(_f[(int) (1)])+_timeoffset);
_ta[_i].lat = (double)(Double.parseDouble(_f[(int) (2)]));
_ta[_i].lon = (double)(Double.parseDouble(_f[(int) (3)]));
_ta[_i].dist = (double)(Double.parseDouble(_f[(int) (4)])+_distoffset);
_ta[_i].Speed = (double)(Double.parseDouble(_f[(int) (5)]));
_ta[_i].Elev = (double)(Double.parseDouble(_f[(int) (6)]));
_ta[_i].Grad = (double)(Double.parseDouble(_f[(int) (7)]));
_ta[_i].Temp = (int) (Double.parseDouble(_f[(int) (8)]));
_ta[_i].GPSAc = (int) (Double.parseDouble(_f[(int) (9)]));
_ta[_i].Cad = (int) (Double.parseDouble(_f[(int) (10)]));
// A name containing ':' marks route data and sets `_withrte`.
if (_ta[_i].name.contains(":")) { 
_withrte = anywheresoftware.b4a.keywords.Common.True;
 };
// A point with zero lat or lon does not advance `_i`, so the next line overwrites that slot.
if (_ta[_i].lat!=0 && _ta[_i].lon!=0) { 
_comptrackdata(_i);
_i = (int) (_i+1);
 };
 } 
catch (Exception e26) {
			ba.setLastException(e26);
anywheresoftware.b4a.keywords.Common.LogImpl("04522056","LoadList "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_errorlog("LoadList "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
 };
 };
 }
};
_tempsaveflag = anywheresoftware.b4a.keywords.Common.False;
if (true) return _elen;
return "";
}
/**
 * Replaces the waypoint table with the rows in `WPUNDO.tmp`, one row per line, then redraws the
 * map; without the file, the table is left as it is.
 */
public static String  _load_wplist() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _r = null;
String _line = "";
String[] _ss = null;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,"WPUNDO.tmp"))) { 
if (true) return "";};
_r = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_line = "";
_r.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_workdir,"WPUNDO.tmp").getObject()));
_line = _r.ReadLine();
_tablewp.getItems().Clear();
while (_line!= null) {
// `Split` takes a regular expression, so the pipe separator has to be escaped.
_ss = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",_line);
_tablewp.getItems().Add((Object)(_ss));
_line = _r.ReadLine();
 }
;
_r.Close();
_tabpane1.setSelectedIndex((int) (3));
_drawmap((int) (2));
_getmapview();
return "";
}
public static String  _loadmapini() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _r = null;
// This local `_i` shadows the static track index, so scanning the ini does not disturb the loaded
// track.
int _i = 0;
String _line = "";
String[] _sa = null;
_i = 0;
_line = "";
_r = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
// The ini is copied from the assets on first use; after that, the copy in `_workdir` is the one
// read.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_mapinifile))) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_mapinifile,_workdir,_mapinifile);
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_mapinifile)) { 
_r.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_workdir,_mapinifile).getObject()));
_maplist = _r.ReadList();
_r.Close();
 };
_sa = new String[(int) (0)];
java.util.Arrays.fill(_sa,"");
{
final int step6 = 1;
final int limit6 = (int) (_maplist.getSize()-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))  ) {
_line = BA.ObjectToString(_maplist.Get(_i));
_sa = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_line);
// The first line whose first comma field equals `_offlinemap` sets `_offlineindex`. With no match,
// `_offlineindex` keeps its previous value.
if (_sa[(int) (0)].equals(_offlinemap)) { 
_offlineindex = _i;
if (true) return "";
 };
 }
};
return "";
}
/**
 * Works only when the current zoom lies within `_offlinemin.._offlinemax`. It ensures the folder
 * tree `tile dir/offline path/zoom/x` exists and queues every tile in the visible range that has
 * no `y.png`.
 */
public static String  _loadmissingtiles() throws Exception{
int _count = 0;
int _tx = 0;
int _ty = 0;
Coordinate _topleft = null;
Coordinate _bottomright = null;
try {
_zoom = _mappane1.GetZoom();
if (_zoom<_offlinemin || _zoom>_offlinemax) { 
if (true) return "";
 };
// The URL list and `_downloadactive` restart on every call, so only tiles found in this pass are
// requested.
_urllist.Initialize();
_downloadactive = (int) (0);
_count = 0;
_tx = 0;
_ty = 0;
// `File.Exists` with an empty file name tests for the directory itself; `_opsysstring` serves as
// the path separator.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_tiledir+_opsysstring+_offlinepath,""))) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_tiledir,_offlinepath);
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_zoom),""))) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_tiledir+_opsysstring+_offlinepath,BA.NumberToString(_zoom));
 };
// visible map area: top left and bottom right corner
_topleft = _mappane1.GetCoordinate((int) (0),(int) (0));
// The corners correspond to pixel (0,0) and pixel (`_map_width`, `_map_height`) of the pane.
_xl = _topleft.GetLongitude();
_yt = _topleft.GetLatitude();
_bottomright = _mappane1.GetCoordinate(_map_width,_map_height);
_xr = _bottomright.GetLongitude();
_yb = _bottomright.GetLatitude();
_calctiles(_zoom);
{
final int step26 = 1;
final int limit26 = _tilexr;
// Both tile ranges are inclusive: x from 3 to 5 with y from 10 to 11 checks six tiles.
for (_tx = _tilexl ; (step26 > 0 && _tx <= limit26) || (step26 < 0 && _tx >= limit26); _tx = ((int)(0 + _tx + step26))  ) {
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_zoom)+_opsysstring+BA.NumberToString(_tx),""))) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_zoom),BA.NumberToString(_tx));
 };
{
final int step29 = 1;
final int limit29 = _tileyb;
for (_ty = _tileyt ; (step29 > 0 && _ty <= limit29) || (step29 < 0 && _ty >= limit29); _ty = ((int)(0 + _ty + step29))  ) {
_tilepath = _tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_zoom)+_opsysstring+BA.NumberToString(_tx);
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_tilepath,BA.NumberToString(_ty)+".png"))) { 
// The count adds whatever `_addurllist` returns, which decides the reported number and whether
// downloading starts.
_count = (int) (_count+_addurllist(_zoom,_tx,_ty));
 };
 }
};
 }
};
if (_count>0) { 
_getmapview();
_showlabel(BA.NumberToString(_count)+" Kartenkachel fehlen");
_requesttile();
 }else {
// With nothing missing, `_map1_flag` is cleared and no request is made.
_map1_flag = anywheresoftware.b4a.keywords.Common.False;
 };
 } 
catch (Exception e42) {
			ba.setLastException(e42);
anywheresoftware.b4a.keywords.Common.LogImpl("015663146","Missing Tiles "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_errorlog("Missing Tiles "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
return "";
}
/**
 * Returns the position of the first list item whose text before '|' equals `_val`, for example
 * "12|..." for 12, or -1 when none matches.
 */
public static int  _lv1_find_line(int _val) throws Exception{
int _ii = 0;
int _ival = 0;
String _lv1line = "";
_ii = (int) (0);
_ival = (int) (0);
_lv1line = "";
{
final int step3 = 1;
final int limit3 = (int) (_lv1.getItems().getSize()-1);
for (_ii = (int) (0) ; (step3 > 0 && _ii <= limit3) || (step3 < 0 && _ii >= limit3); _ii = ((int)(0 + _ii + step3))  ) {
_lv1line = BA.ObjectToString(_lv1.getItems().Get(_ii));
// An item without '|' makes `substring` throw. Parsing as a double lets "12.0" match 12 too.
_ival = (int) (Double.parseDouble(_lv1line.substring((int) (0),_lv1line.indexOf("|"))));
if (_val==_ival) { 
if (true) return _ii;};
 }
};
if (true) return (int) (-1);
return 0;
}
}
