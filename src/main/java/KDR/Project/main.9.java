/*
 * Reads GPX files with a SAX parser into shared static state and writes GPX data back out through
 * _writergpx. _gpxanalysestart resets the context flags and runs the parser, which calls
 * _gpx_parser_startelement and _gpx_parser_endelement for every element. Boolean flags (_istrack,
 * _issegment, _iswpt, _ismetadata, _isextension) tell those handlers which block they are in. The
 * handlers fill the point array _ta at index _i and build waypoint rows in _row for the table
 * _tablewp. When a segment or the document ends, the collected points are handed on once, guarded
 * by _trksaved. The store methods read the same _ta, _i, track name and table, so they rely on a
 * load having filled them and on the writer being open.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;

public class main extends Application {

    /**
     * Context passed to the parser's Initialize and used to record caught exceptions.
     */
    public static BA ba = new FxBA("KDR.Project","KDR.Project.main",null);
 	
    public static String _version;
    /**
     * Read by both the route and the track writer: route output keeps only points with turn data,
     * and track points get their name as an extension.
     */
    public static MenuItemWrapper.CheckMenuItemWrapper _mntp2rtpt;
    /**
     * When selected, waypoints are written in the simple form: the name with & removed, and no
     * description, type or extensions.
     */
    public static MenuItemWrapper.CheckMenuItemWrapper _mnswpformat;
    public static TableViewWrapper _tablewp;
    public static TabPaneWrapper _tabpane1;
    public static SaxParser _parser;
    public static File.TextWriterWrapper _writergpx;
    public static TextInputControlWrapper.TextAreaWrapper _infobox;
    /**
     * Waypoint row being built, in the table's column layout: 0 name, 1 description and links, 2
     * latitude text, 3 longitude text, 4 elevation, 5 type or category, 6 colour, 7 visibility
     * "true"/"false", 8 zero.
     */
    public static Object[] _row;
    /**
     * Capacity of _ta; when a point closes after _i has passed _maxpoints-1, _issegment is
     * cleared.
     */
    public static int _maxpoints;
    /**
     * Track points; _i is the slot being filled, so after a segment, points 0.._i-1 are complete
     * and slot _i is freshly reset.
     */
    public static _tp [] _ta;
    public static double _minlat;
    public static double _maxlat;
    public static double _minlon;
    public static double _maxlon;
    /**
     * _xl/_xr bound the longitude and _yb/_yt the latitude of the area used to filter waypoints
     * when _gpxwpmap_flag is set.
     */
    public static double _xl;
    public static double _xr;
    public static double _yt;
    public static double _yb;
    public static int _i;
    public static int _trackid;
    public static boolean _istimedata;
    public static boolean _istrack;
    public static boolean _isrte;
    public static boolean _issegment;
    public static boolean _ispoint;
    public static boolean _ismetadata;
    public static boolean _isextension;
    public static boolean _iswpt;
    /**
     * Set at the end of a segment, or at the end of a trk/rte that had no segment element, and
     * used to trigger one store of the points.
     */
    public static boolean _eos;
    public static boolean _withseg;
    public static boolean _withwp;
    public static boolean _withtrk;
    public static boolean _withrte;
    /**
     * Both flags hold for one load only and are cleared when </gpx> is handled; with
     * _gpxsegment_flag set, a segment is stored at its end only if _inside is true.
     */
    public static boolean _gpxwpmap_flag;
    public static boolean _gpxsegment_flag;
    public static boolean _inside;
    /**
     * Prevents storing the same points twice, once at segment end and again at document end; it is
     * cleared when a new trk, trkseg, rteseg or rte opens.
     */
    public static boolean _trksaved;
    public static String _inpdir;
    public static String _wpdir;
    public static String _inpfile;
    public static String _wpfile;
    public static String _trackname;
    public static String _trackdescription;

    /**
     * One track point. The name starts as the point's index and can be replaced or extended from
     * extension tags, and time holds the ticks from DateTime.DateTimeParse.
     */
    public static class _tp  {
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
         * Resets every field so that a reused slot in _ta keeps nothing from an earlier point or
         * an earlier load.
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
        }
    }

/**
 * Handles closing tags by the first active context, in this order: extension, segment or track,
 * waypoint, metadata, then the gpx root. Because extensions are checked first, a name inside
 * extensions changes the point, not the track.
 */
public static String  _gpx_parser_endelement(String Uri,String Name,StringBuilderWrapper Content) throws Exception{
String _text = "";
String _strdate = "";
String _strtime = "";
int _p1 = 0;
int _p2 = 0;
String _s = "";
String _targtp = "";
String _name = "";
String _gradient = "";
String _wps = "";
String _szeile = "";
String _link = "";
_text = "";
_strdate = "";
_strtime = "";
_p1 = 0;
_p2 = 0;
_s = "";
_targtp = "";
_name = "";
_gradient = "";
_wps = "";
_szeile = "";
_link = "";
// Lowercased, so tag matching ignores case and e.g. TRKPT matches "trkpt".
_name = Name.toLowerCase();
_text = BA.ObjectToString(Content);
if (_isextension) { 
// Turn and turn-angle append ":" plus their text, so a point named "5" with turn "left" and angle
// "90" becomes "5:left:90"; _gpxrtestore later splits this on ":".
switch (BA.switchObjectToInt(_name,"extensions","turn","turn-angle","color","name")) {
case 0: {
_isextension = anywheresoftware.b4a.keywords.Common.False;
 break; }
case 1: {
if (_iswpt) { 
_row[(int) (0)] = BA.ObjectToString(_row[(int) (0)])+":"+BA.ObjectToString(_text);
 }else {
_ta[_i].name = _ta[_i].name+":"+BA.ObjectToString(_text);
 };
 break; }
case 2: {
if (_iswpt) { 
_row[(int) (0)] = BA.ObjectToString(_row[(int) (0)])+":"+BA.ObjectToString(_text);
 }else {
_ta[_i].name = _ta[_i].name+":"+BA.ObjectToString(_text);
 };
 break; }
case 3: {
if (_iswpt) { 
// A colour is taken only if it starts with "#"; any other value falls back to white.
if (_text.indexOf("#")==0) { 
_row[(int) (6)] = (Object)(_text.toUpperCase());
 }else {
_row[(int) (6)] = (Object)("#FFFFFF");
 };
 };
 break; }
case 4: {
// Replaces the point's name, which until now was its index, even when a waypoint is open.
_ta[_i].name = BA.ObjectToString(_text);
 break; }
}
;
 }else if(_issegment || _istrack) { 
// CR and LF are stripped so multi-line names, descriptions and times become one line.
_text = _text.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))),"");
_text = _text.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"");
switch (BA.switchObjectToInt(_name,"name","desc","cmt","time","ele","trkpt","rtept","trkseg","rteseg","trk","rte")) {
case 0: {
// While inside a route, its name is ignored, so the track or metadata name is kept.
if (_isrte==anywheresoftware.b4a.keywords.Common.False) { 
_trackname = _text;
 };
 break; }
case 1: 
case 2: {
_trackdescription = _text;
 break; }
case 3: {
 // expected form: 2016-12-26T13:33:45Z
 try { _p1 = _text.indexOf("T");
if (_p1==10) { 
_strdate = _text.substring((int) (0),_p1);
_p2 = _text.indexOf("Z",(int) (_p1+1));
_strtime = _text.substring((int) (_p1+1),_p2);
_ta[_i].time = DateTime.DateTimeParse(_strdate,_strtime);
 };
 } 
       catch (Exception e21) {
			ba.setLastException(e21); _istimedata = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("08650809","GPXtime "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_errorlog("GPXtime "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
 break; }
case 4: {
// A comma decimal is changed to a dot; a non-numeric value copies the previous point's elevation,
// or 0 for the first point.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_text)) { 
_ta[_i].Elev = (double)(Double.parseDouble(_text.replace(",",".")));
 }else {
if (_i>0) { 
_ta[_i].Elev = _ta[(int) (_i-1)].Elev;
 }else {
_ta[_i].Elev = 0;
 };
 };
 break; }
case 5: 
case 6: {
// A closed point gets its derived data from _comptrackdata, then _i moves on and the next slot is
// reset, so _i always points one past the last finished point.
_comptrackdata(_i);
if (_i>_maxpoints-1) { 
_issegment = anywheresoftware.b4a.keywords.Common.False;};
_i = (int) (_i+1);
_ta[_i].Initialize();
 break; }
case 7: 
case 8: {
// The end of a segment sets _eos so that the store block below runs in this same call.
_issegment = anywheresoftware.b4a.keywords.Common.False;
_eos = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 9: 
case 10: {
// A trk or rte with no segment element still sets _eos here, so points listed directly under a
// route are stored; the flags are then reset for the next track.
_withtrk = anywheresoftware.b4a.keywords.Common.True;
if (_withseg==anywheresoftware.b4a.keywords.Common.False) { 
_eos = anywheresoftware.b4a.keywords.Common.True;};
_withseg = anywheresoftware.b4a.keywords.Common.False;
_istrack = anywheresoftware.b4a.keywords.Common.False;
_isrte = anywheresoftware.b4a.keywords.Common.False;
 break; }
}
;
 // end of segment: store the collected points once
if (_eos) { 
_eos = anywheresoftware.b4a.keywords.Common.False;
if (_trksaved==anywheresoftware.b4a.keywords.Common.False) { 
if (_gpxsegment_flag==anywheresoftware.b4a.keywords.Common.False || _inside) { 
_lv1addtrack();
_store_list(_trackid,(int) (0),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_i-1)),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_trksaved = anywheresoftware.b4a.keywords.Common.True;
 };
 };
 };
 }else if(_iswpt) { 
switch (BA.switchObjectToInt(_name,"name","ele","type","category","hidden","cmt","desc","wpt")) {
case 0: {
// Quote entities become apostrophes and double quotes are removed from the name.
_text = _text.replace("&quot;","'");
_row[(int) (0)] = (Object)(_text.replace("\"",""));
 break; }
case 1: {
if (anywheresoftware.b4a.keywords.Common.IsNumber(_text)) { 
// Elevation is written with at least 4 integer digits, no decimals and no grouping, e.g. 85
// becomes "0085".
_row[(int) (4)] = (Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_text.replace(",",".")),(int) (4),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
 }else {
_row[(int) (4)] = (Object)(0);
 };
 break; }
case 2: 
case 3: {
_row[(int) (5)] = (Object)(_text);
 break; }
case 4: {
 // the row keeps a visibility flag, the inverse of <hidden>
if (_text.equals("true")) { 
_row[(int) (7)] = (Object)("false");
 }else {
_row[(int) (7)] = (Object)("true");
 };
 break; }
case 5: 
case 6: {
// Comment and description are merged into column 1, and text is taken only if it is longer than 5
// characters and its first 5 characters are not already there. New text is converted from HTML,
// its line feeds become spaces, and it goes in front of older text, separated by a line feed. On
// any error the column gets a fixed text.
try { _s = BA.ObjectToString(_row[(int) (1)]);
if (_text.length()>5 && anywheresoftware.b4a.keywords.Common.Not(_s.contains(_text.substring((int) (0),(int) (5))))) { 
if (_s.length()>0) { 
_s = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+_s;};
if (_text.length()>0) { 
_text = _html2txt(_text);};
_row[(int) (1)] = (Object)(_text.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))," ")+_s);
 };
 } 
       catch (Exception e85) {
			ba.setLastException(e85);
_row[(int) (1)] = (Object)("Fehler");
 };
 break; }
case 7: {
 // with the map flag only waypoints inside the visible area are loaded
if (_gpxwpmap_flag) { 
// Latitude (column 2) must lie strictly between _yb and _yt, and longitude (column 3) strictly
// between _xl and _xr; waypoints outside are dropped, and loaded ones are marked visible.
if (BA.ObjectToNumber(_row[(int) (2)])>_yb && BA.ObjectToNumber(_row[(int) (2)])<_yt && BA.ObjectToNumber(_row[(int) (3)])>_xl && BA.ObjectToNumber(_row[(int) (3)])<_xr) { 
_row[(int) (7)] = (Object)("true");
_tabwpload(_row);
 };
 }else {
_tabwpload(_row);
 };
// Ends the waypoint context, so later elements are no longer written into _row.
_iswpt = anywheresoftware.b4a.keywords.Common.False;
 break; }
}
;
 }else if(_ismetadata) { 
switch (BA.switchObjectToInt(_name,"name","metadata")) {
case 0: {
// The metadata name is used only while no track name is set; a later track <name> still overwrites
// it.
if (_trackname.equals("")) { 
_trackname = _text;};
 break; }
case 1: {
_ismetadata = anywheresoftware.b4a.keywords.Common.False;
 break; }
}
;
 }else if((_name).equals("gpx")) { 
// At document end, a track or route that is still open and unsaved is stored with the same range
// rule as at segment end.
if (_trksaved==anywheresoftware.b4a.keywords.Common.False && (_istrack || _isrte)) { 
_lv1addtrack();
_store_list(_trackid,(int) (0),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_i-1)),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_trksaved = anywheresoftware.b4a.keywords.Common.True;
 };
_infobox.setText("GPX Datei "+_inpfile+" wurde geladen");
if (_withwp) { 
_showlabel(BA.NumberToString(_tablewp.getItems().getSize())+" Waypoints geladen");
_tabpane1.setSelectedIndex((int) (3));
_drawmap((int) (2));
_preparewpsave(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile));
_recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile),(int) (0));
_wpdir = _inpdir;
_wpfile = _inpfile;
 };
if (_withtrk) { 
_showlabel(BA.NumberToString(_i)+" Track-Punkte geladen");
_preparefastsave(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile));
// The recent-file entry gets kind 9 for segment loads, 7 for routes and 0 otherwise.
if (_gpxsegment_flag) { 
_recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile),(int) (9));
 }else if(_isrte) { 
_recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile),(int) (7));
 }else {
_recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile),(int) (0));
 };
 };
// Clearing these flags makes the area and segment filters apply to this load only.
_gpxwpmap_flag = anywheresoftware.b4a.keywords.Common.False;
_gpxsegment_flag = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Opening tags set context flags and start new points, segments or waypoint rows. Any exception,
 * such as a missing or non-numeric lat attribute, is logged, and that element is skipped.
 */
public static String  _gpx_parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
String _targtp = "";
_targtp = "";
try { _name = _name.toLowerCase();
switch (BA.switchObjectToInt(_name,"metadata","extensions","trkpt","rtept","trk","trkseg","rteseg","rte","bounds","wpt","link")) {
case 0: {
_ismetadata = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 1: {
_isextension = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 2: 
case 3: {
// The point's name defaults to its index, e.g. "7"; extension tags may change it before it closes.
_ta[_i].name = BA.NumberToString(_i);
if (_issegment) { 
_row = new Object[(int) (8)];
{
int d1 = _row.length;
for (int i1 = 0;i1 < d1;i1++) {
_row[i1] = new Object();
}
}
;
// Coordinates are read only inside a segment; if an attribute is missing, parseDouble throws and
// the outer catch logs it.
_ta[_i].lat = (double)(Double.parseDouble(_attributes.GetValue2("","lat")));
_ta[_i].lon = (double)(Double.parseDouble(_attributes.GetValue2("","lon")));
 };
 break; }
case 4: 
case 5: 
case 6: 
case 7: {
// Each trk, trkseg, rteseg or rte restarts _i at 0, so a new segment overwrites the points of the
// previous one in _ta.
_iswpt = anywheresoftware.b4a.keywords.Common.False;
_issegment = anywheresoftware.b4a.keywords.Common.True;
_i = (int) (0);
_ta[_i].Initialize();
_inside = anywheresoftware.b4a.keywords.Common.False;
if (_name.equals("rte")) { 
_isrte = anywheresoftware.b4a.keywords.Common.True;
_withrte = anywheresoftware.b4a.keywords.Common.True;
 }else if(_name.equals("trk")) { 
_istrack = anywheresoftware.b4a.keywords.Common.True;
 }else {
// trkseg and rteseg set _withseg, which the closing trk/rte checks to decide whether it must set
// _eos itself.
_withseg = anywheresoftware.b4a.keywords.Common.True;
 };
_trksaved = anywheresoftware.b4a.keywords.Common.False;
 break; }
case 8: {
 // bounding box of the metadata
if (_ismetadata) { 
// Bounds are read only inside metadata; all four attributes must be present and numeric.
_maxlat = (double)(Double.parseDouble(_attributes.GetValue2("","maxlat")));
_maxlon = (double)(Double.parseDouble(_attributes.GetValue2("","maxlon")));
_minlat = (double)(Double.parseDouble(_attributes.GetValue2("","minlat")));
_minlon = (double)(Double.parseDouble(_attributes.GetValue2("","minlon")));
 };
 break; }
case 9: {
_iswpt = anywheresoftware.b4a.keywords.Common.True;
// A new row gets defaults: name ".", empty description, elevation 0, white colour and visible.
_row = new Object[(int) (9)];
{
int d1 = _row.length;
for (int i1 = 0;i1 < d1;i1++) {
_row[i1] = new Object();
}
}
;
_row[(int) (0)] = (Object)(".");
_row[(int) (1)] = (Object)("");
if (_attributes.getSize()>0) { 
String _s = _attributes.GetValue2("","lat");
// Quotes are stripped, then latitude is formatted with at least 2 integer digits and exactly 6
// decimals, e.g. 48.1 gives "48.100000"; longitude uses 3 integer digits, so 9.5 gives
// "009.500000".
_row[(int) (2)] = (Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_s.replace("\"","")),(int) (2),(int) (6),(int) (6),anywheresoftware.b4a.keywords.Common.False));
_s = _attributes.GetValue2("","lon");
_row[(int) (3)] = (Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_s.replace("\"","")),(int) (3),(int) (6),(int) (6),anywheresoftware.b4a.keywords.Common.False));
 };
_row[(int) (4)] = (Object)(0);
_row[(int) (5)] = (Object)("");
_row[(int) (6)] = (Object)("#FFFFFF");
_row[(int) (7)] = (Object)("true");
_row[(int) (8)] = (Object)(0);
 break; }
case 10: {
if (_attributes.getSize()>0) { 
// A link's href is added to column 1 after a space, which needs a row already started by a
// preceding element.
_row[(int) (1)] = BA.ObjectToString(_row[(int) (1)])+" "+_attributes.GetValue2("","href");
 };
 break; }
}
;
 } 
       catch (Exception e38) {
			ba.setLastException(e38); anywheresoftware.b4a.keywords.Common.LogImpl("08585282","GPXLoad "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * The parse runs to completion inside this call, with events going to the methods named with the
 * GPX_Parser prefix. The date and time formats set here are the ones the time handler parses with.
 */
public static String  _gpxanalysestart(String _name) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_infobox.setText("GPX Datei wird geladen");
try { _in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
// Only the last slot is reset here; the other slots are reset as parsing moves through them.
_ta[_maxpoints-1].Initialize();
_trackname = "";
_trackdescription = "";
_isextension = anywheresoftware.b4a.keywords.Common.False;
_ispoint = anywheresoftware.b4a.keywords.Common.False;
_isrte = anywheresoftware.b4a.keywords.Common.False;
_istrack = anywheresoftware.b4a.keywords.Common.False;
_issegment = anywheresoftware.b4a.keywords.Common.False;
_withseg = anywheresoftware.b4a.keywords.Common.False;
_withwp = anywheresoftware.b4a.keywords.Common.False;
_withtrk = anywheresoftware.b4a.keywords.Common.False;
_withrte = anywheresoftware.b4a.keywords.Common.False;
_eos = anywheresoftware.b4a.keywords.Common.False;
_parser.Initialize(ba);
// The full path is split into folder and file name because File.OpenInput takes them separately.
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_name),anywheresoftware.b4a.keywords.Common.File.GetName(_name));
_parser.Parse((java.io.InputStream)(_in.getObject()),"GPX_Parser");
_in.Close();
 } 
       catch (Exception e13) {
			// Errors while opening or parsing are only logged, and the method returns normally.
			ba.setLastException(e13); anywheresoftware.b4a.keywords.Common.LogImpl("08519704","GPX File "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
public static String  _gpxheaderstore() throws Exception{
// Writes the XML declaration and the opening gpx tag with namespace attributes, with _version
// inserted into the creator attribute.
_writergpx.WriteLine("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
_writergpx.WriteLine("<gpx version=\"1.1\" creator=\"KDR-M-Analyser "+_version+"\"");
_writergpx.WriteLine(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
_writergpx.WriteLine(" xmlns=\"http://www.topografix.com/GPX/1/1\"");
_writergpx.WriteLine(" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">");
return "";
}
/**
 * Writes the points 0.._i-1 of _ta as one route with the current track name and description.
 */
public static String  _gpxrtestore() throws Exception{
int _j = 0;
String _sext = "";
String[] _p = null;
_j = 0;
_sext = "";
_writergpx.WriteLine("<rte>");
_writergpx.WriteLine("<name>"+_trackname+"</name>");
if (_trackdescription.length()>0) { 
_writergpx.WriteLine("<desc>"+_trackdescription+"</desc>");
 };
_writergpx.WriteLine("<rteseg>");
_p = new String[(int) (0)];
java.util.Arrays.fill(_p,"");
{
final int step6 = 1;
final int limit6 = (int) (_i-1);
_j = (int) (0) ;
for (;_j <= limit6 ;_j = _j + step6 ) {
 // only points with turn data (name:turn:turn-angle) become route points
if (_mntp2rtpt.getSelected()) { 
if (_ta[_j].name.contains(":")) { 
// Splitting "5:left:90" gives ["5","left","90"], which fill the name, turn and turn-angle tags;
// points whose name has no ":" are not written.
_p = anywheresoftware.b4a.keywords.Common.Regex.Split(":",_ta[_j].name);
_sext = "<extensions><name>"+_p[(int) (0)]+"</name><turn>"+_p[(int) (1)]+"</turn><turn-angle>"+_p[(int) (2)]+"</turn-angle></extensions>";
_writergpx.WriteLine("<rtept lat=\""+BA.NumberToString(_ta[_j].lat)+"\""+" lon="+"\""+BA.NumberToString(_ta[_j].lon)+"\""+"><ele>"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_ta[_j].Elev,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+"</ele>"+_sext+"</rtept>");
 };
 }else {
// Without the menu option every point is written, with its whole name as the extension name.
_sext = "<extensions><name>"+_ta[_j].name+"</name></extensions>";
_writergpx.WriteLine("<rtept lat=\""+BA.NumberToString(_ta[_j].lat)+"\""+" lon="+"\""+BA.NumberToString(_ta[_j].lon)+"\""+"><ele>"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_ta[_j].Elev,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+"</ele>"+_sext+"</rtept>");
 };
 }
};
_writergpx.WriteLine("</rteseg></rte>");
return "";
}
public static String  _gpxtrackstore() throws Exception{
String _sext = "";
int _j = 0;
String _timeform = "";
_sext = "";
_j = 0;
_timeform = "";
// Sets the same formats the time parser uses, so the time tag has the form "2016-12-26T13:33:45Z".
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
 // fewer than two points is no track
if (_i<2) { 
if (true) return "";};
_writergpx.WriteLine("<trk>");
_writergpx.WriteLine("<name>"+_trackname+"</name>");
if (_trackdescription.length()>0) { 
_writergpx.WriteLine("<desc>"+_trackdescription+"</desc>");
 };
_writergpx.WriteLine("<trkseg>");
{
final int step10 = 1;
final int limit10 = (int) (_i-1);
_j = (int) (0) ;
for (;_j <= limit10 ;_j = _j + step10 ) {
// The name extension is built only when the option is selected; otherwise _sext stays empty and no
// extension is written.
if (_mntp2rtpt.getSelected()) { 
_sext = "<extensions><name>"+_ta[_j].name+"</name></extensions>";
 };
_writergpx.WriteLine("<trkpt lat=\""+BA.NumberToString(_ta[_j].lat)+"\""+" lon="+"\""+BA.NumberToString(_ta[_j].lon)+"\""+"><ele>"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_ta[_j].Elev,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+"</ele><time>"+DateTime.Date((long) (_ta[_j].time))+"T"+DateTime.Time((long) (_ta[_j].time))+"Z</time>"+_sext+"</trkpt>");
 }
};
_writergpx.WriteLine("</trkseg></trk>");
return "";
}
/**
 * Writes every row of _tablewp; each row is an Object[] in the same column layout as _row.
 */
public static String  _gpxwpstore() throws Exception{
int _i1 = 0;
Object[] _r = null;
String _s = "";
String _name = "";
String _ext = "";
String _hiddentag = "";
boolean _writeext = false;
_i1 = 0;
_r = new Object[0];
_s = "";
_name = "";
_ext = "";
_hiddentag = "";
_writeext = false;
{
final int step3 = 1;
final int limit3 = (int) (_tablewp.getItems().getSize()-1);
_i1 = (int) (0) ;
for (;_i1 <= limit3 ;_i1 = _i1 + step3 ) {
_r = (Object[])(_tablewp.getItems().Get(_i1));
_writergpx.WriteLine("<wpt lat=\""+BA.ObjectToString(_r[(int) (2)])+"\""+" lon="+"\""+BA.ObjectToString(_r[(int) (3)])+"\""+">");
_name = BA.ObjectToString(_r[(int) (0)]);
if (_mnswpformat.getSelected()==anywheresoftware.b4a.keywords.Common.False) { 
// CDATA lets the name keep characters such as & and < without escaping.
_writergpx.WriteLine(" <name><![CDATA["+_name+"]]></name>");
 }else {
_writergpx.WriteLine(" <name>"+_name.replace("&","")+"</name>");
 };
// Elevation is left out when column 4 reads "0", the default of a new row.
if (BA.ObjectToString(_r[(int) (4)]).equals(BA.NumberToString(0))==false) { 
_writergpx.WriteLine(" <ele>"+BA.ObjectToString(_r[(int) (4)])+"</ele>");};
_s = BA.ObjectToString(_r[(int) (1)]);
 // the simple format leaves out description, type and extensions
if (_mnswpformat.getSelected()==anywheresoftware.b4a.keywords.Common.False) { 
if (_s.length()>0) { 
_writergpx.WriteLine(" <desc><![CDATA["+BA.ObjectToString(_r[(int) (1)])+"]]></desc>");};
if (BA.ObjectToString(_r[(int) (5)]).length()>0) { 
_writergpx.WriteLine(" <type>"+BA.ObjectToString(_r[(int) (5)])+"</type>");
 };
_writeext = anywheresoftware.b4a.keywords.Common.False;
_ext = BA.ObjectToString(_r[(int) (6)]);
// A colour is written only if it starts with "#", and it is lowercased.
if (_ext.indexOf("#")==0) { 
_writeext = anywheresoftware.b4a.keywords.Common.True;
_ext = "<color>"+_ext.toLowerCase()+"</color>";
 };
 // column 7 holds the visibility flag
if (_r[(int) (7)].equals("false")) { 
_hiddentag = "<HIDDEN>true</HIDDEN>";
_writeext = anywheresoftware.b4a.keywords.Common.True;
 }else {
_hiddentag = "";
 };
// The extensions element is written only when there is a colour or a hidden tag.
if (_writeext) { 
_writergpx.WriteLine(" <extensions>"+_ext+_hiddentag+"</extensions>");};
 };
_writergpx.WriteLine("</wpt>");
 }
};
return "";
}
}
