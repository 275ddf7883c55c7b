/*
 * Holds the shared state and event handlers of a JavaFX track viewer: a map pane, a waypoint
 * table, menus, sliders and a status label, all kept in static fields that every method reads and
 * writes. Track points live in the _ta array of _tp records, and _i counts how many are filled;
 * the red map marker uses that count as its bound. Handlers for finished external processes report
 * back here. One copies a converted CSV into the input folder, one parses CSV output from a FIT
 * file into track points and lap waypoints, and one shows the process output. Settings, window
 * geometry and recent-file menu entries are saved as JSON by _store_init.
 */
package KDR.Project;

import anywheresoftware.b4a.BA;

/**
 * Extends the JavaFX Application so the runtime can start it; every member is static, so the
 * process holds a single copy of this state.
 */
public class main extends javafx.application.Application {
public static anywheresoftware.b4a.BA ba;
static {
		// The shared BA is created once when the class loads, before any handler runs.
		// LastException lookups and marker initialization below go through it.
		ba = new anywheresoftware.b4j.objects.FxBA("KDR.Project", "KDR.Project.main", null);
		
    }
        /**
         * One track point. Every field is zero after Initialize. _sh2_processcompleted fills time
         * in milliseconds, lat and lon in degrees, dist in km and Speed in km/h, and stores Elev,
         * Grad, Cad, Temp and GPSAc as read.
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
 * Resets every field, so a reused array slot carries nothing from an earlier track.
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
public static anywheresoftware.b4j.objects.JFX _fx1 = null;
public static anywheresoftware.b4j.objects.Form _mainform = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.MenuBarWrapper _mnbar = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnwpnew = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnautozoom = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntpcenter = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnswpformat = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane _mappane1 = null;
public static anywheresoftware.b4j.objects.TableViewWrapper _tablewp = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper _tabpane1 = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker _redmarker = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider1 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider3 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield2 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _infobox = null;
public static anywheresoftware.b4j.objects.LabelWrapper _main_label1 = null;
/**
 * Scratch row in the waypoint table layout, built up while lap lines are parsed: name,
 * description, lat, lon, a number, type, colour, a flag and a last column.
 */
public static Object[] _row = null;
/**
 * Track point storage; slots 0 to _i-1 hold the current track, and the parser writes one slot per
 * input line without checking the array length.
 */
public static KDR.Project.main._tp[] _ta = null;
public static KDR.Project.main._bikespeed _bs = null;
public static double _latitude = 0;
public static double _longitude = 0;
public static double _osmavgsize = 0;
public static double _osmrefresh = 0;
public static double _elevhyst = 0;
public static double _when = 0;
public static double _what = 0;
public static int _zoom = 0;
public static int _onlinesource = 0;
/**
 * Count of filled track points in _ta; _setredmapmarker uses it as its upper bound and
 * _sh2_processcompleted resets it to zero before parsing.
 */
public static int _i = 0;
/**
 * Index of the first recent-file entry in the first menu of the menu bar; entries before it are
 * not saved as recent files.
 */
public static int _firstentry = 0;
public static int _trackid = 0;
public static int _offlinemin = 0;
public static int _offlinemax = 0;
public static int _optdist = 0;
public static int _optdeg = 0;
public static boolean _localosm = false;
public static boolean _pause = false;
public static boolean _withwp = false;
public static boolean _withtrk = false;
public static boolean _ignoreelev = false;
public static boolean _warn = false;
public static String _initfile;
public static String _opsysstring;
public static String _workdir;
public static String _inpdir;
public static String _wpdir;
public static String _inpfile;
public static String _tmpfile;
public static String _wpfile;
public static String _tiledir;
public static String _hgtdir;
public static String _elevurl;
public static String _offlinemap;
public static String _offlineurl;
public static String _offlinepath;
public static String _offlineoption;
public static String _csvdefinition;
public static String _geodiff;
public static long _picturetime = 0L;
/**
 * Appends a red waypoint at the given position to the waypoint table, then saves the list and
 * clears the add-waypoint menu toggle. Latitude is formatted with at least one integer digit and
 * longitude with three, both with exactly six decimals, so lon 8.5 becomes 008.500000.
 */
public static String  _setnewwaypoint(double _lat,double _lon) throws Exception{
int _id = 0;
Object[] _p = null;
_id = 0;
_p = new Object[]{(Object)("WP#"+BA.NumberToString(_id)),(Object)(""),(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_lat,1,6,6,anywheresoftware.b4a.keywords.Common.False)),(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_lon,3,6,6,anywheresoftware.b4a.keywords.Common.False)),(Object)(0),(Object)("New Waypoint"),(Object)("#FF0000"),(Object)("true"),(Object)("-")};
// switch to the waypoint tab
_tabpane1.setSelectedIndex((int)(3));
// The id is the row count before the insert, so with three rows already present the new row is
// named WP#3.
_id = _tablewp.getItems().getSize();
_p[(int)(0)] = (Object)("WP#"+BA.NumberToString(_id));
_tabpane1.setSelectedIndex((int)(3));
_tablewp.getItems().Add((Object)(_p));
_tablewp.ScrollTo(_tablewp.getItems().getSize());
// update and store the waypoint list
_store_wplist();
// reset the add-waypoint toggle
_mnwpnew.setSelected(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Sets the progress of a node by calling setProgress through reflection on the wrapped JavaFX
 * object, so the node must have such a method. The value is clamped first: 1.4 becomes 1 and -0.2
 * becomes 0.
 */
public static String  _setprogressbarvalue(anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _bar,double _value) throws Exception{
anywheresoftware.b4j.object.JavaObject _obj1 = null;
double _v2 = 0;
// clamp to 0..1
_v2 = anywheresoftware.b4a.keywords.Common.Min(1,anywheresoftware.b4a.keywords.Common.Max(0,_value));
_obj1 = new anywheresoftware.b4j.object.JavaObject();
_obj1 = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_bar.getObject()));
_obj1.RunMethod("setProgress",new Object[]{(Object)(_v2)});
return "";
}
/**
 * Moves the single red marker to track point _index. The old marker is removed first, so at most
 * one is on the map. An index outside 0.._i-1 returns after that removal and leaves no marker.
 * With the centre option selected, the map is panned to the point before the marker is added.
 */
public static String  _setredmapmarker(int _index) throws Exception{
try { if (_redmarker.IsInitialized()) { 
_mappane1.RemoveMapMarker(_redmarker.getObject());};
if (_index<0 || _index>_i-1) { 
if (true) return "";};
if (_mntpcenter.getSelected()) { 
_mappane1.SetDisplayPositionByLatLon(_ta[_index].lat,_ta[_index].lon);};
_redmarker.Initialize2(main.ba,"",8,(javafx.scene.paint.Color)(anywheresoftware.b4j.objects.JFX.Colors.Red),_ta[_index].lat,_ta[_index].lon);
_mappane1.AddMapMarker(_redmarker.getObject());
 } 
       catch (Exception e5) {
			// Any failure is logged and also passed to _errorlog; the method still returns
			// normally.
			main.ba.setLastException(e5);
anywheresoftware.b4a.keywords.Common.LogImpl("06815755","Red Marker "+anywheresoftware.b4a.keywords.Common.LastException(main.ba).getMessage(),0);
_errorlog("RedMarker "+anywheresoftware.b4a.keywords.Common.LastException(main.ba).getMessage());
 };
return "";
}
/**
 * Runs when the FIT-to-CSV conversion process ends. On failure the error output is shown. On
 * success the temporary result is copied into the input directory under the input name with .fit
 * replaced by .csv, so ride.fit becomes ride.csv.
 */
public static String  _sh1_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.False || _exitcode!=0) { 
_fx1.Msgbox(_mainform,_stderr,"Fehler");
 }else {
anywheresoftware.b4a.keywords.Common.File.Copy(_workdir,_tmpfile,_inpdir,_inpfile.replace(".fit",".csv"));
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,"FitCSVTool.jar");
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,_tmpfile);
_fx1.Msgbox(_mainform,"FIT Datei erfolgreich nach \n"+_inpdir+_opsysstring+_inpfile.replace(".fit",".csv")+"\n"+" konvertiert, sie kann mit einem Text Editor betrachtet werden.",_mainform.getTitle());
 };
return "";
}
/**
 * Parses CSV produced from a FIT file, line by line: record lines become track points in _ta and
 * lap lines become rows in the waypoint table. Afterwards the track is added and stored, waypoints
 * are saved, the tool jar and temporary file are deleted, and a message appears if neither kind of
 * data was found.
 */
public static String  _sh2_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
String _line = "";
anywheresoftware.b4a.objects.collections.List _lcr = null;
boolean _recordmode = false;
boolean _lapmode = false;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _reader = null;
int _t0 = 0;
String _lt = "";
String[] _result = null;
int _namecopy = 0;
double _ld = 0;
anywheresoftware.b4a.keywords.Common.LogDebug(BA.NumberToString(_exitcode));
anywheresoftware.b4a.keywords.Common.LogDebug(_stdout);
anywheresoftware.b4a.keywords.Common.LogDebug(_stderr);
anywheresoftware.b4a.keywords.Common.LogDebug("FIT "+BA.ObjectToString(_success));
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_lcr = new anywheresoftware.b4a.objects.collections.List();
_line = "";
_result = new String[(int)(0)];
java.util.Arrays.fill(_result,"");
_recordmode = anywheresoftware.b4a.keywords.Common.False;
_lapmode = anywheresoftware.b4a.keywords.Common.False;
// Both flags are cleared before the outcome is checked, so a failed run reports neither track nor
// waypoints.
_withwp = anywheresoftware.b4a.keywords.Common.False;
_withtrk = anywheresoftware.b4a.keywords.Common.False;
_i = (int)(0);
if (_success==anywheresoftware.b4a.keywords.Common.True && _exitcode==0) { 
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
// FIT timestamps count seconds from 1989-12-31
_ld = anywheresoftware.b4a.keywords.Common.DateTime.DateParse("1989-12-31");
// The whole temporary CSV is read into memory before parsing starts.
_reader.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_workdir,_tmpfile).getObject()));
_lcr = _reader.ReadList();
_reader.Close();
{
final int step8 = 1;
final int limit8 = (int) (_lcr.getSize()-1);
for (_t0 = (int) (0) ; (step8 > 0 && _t0 <= limit8) || (step8 < 0 && _t0 >= limit8); _t0 = ((int)(0 + _t0 + step8)) ) {
_ta[_t0].Initialize();
_line = BA.ObjectToString(_lcr.Get(_t0));
// Quotes are stripped before splitting on commas, so a quoted field that contains a comma is split
// in two.
_result = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_line.replace("\"",""));
// Fields are scanned one by one. Each is compared with the known names, and on a match the next
// field is taken as its value, so field order within a line does not matter.
for (_namecopy = (int) (0) ; _namecopy < _result.length; _namecopy++) {
if (_namecopy==0 && _result[_namecopy].toLowerCase().equals("data")) { 
// A line starting with Data sets the mode from its third field. A record line switches to record
// mode, and _namecopy jumps to 3 so the rest of this pass starts at the first name field.
if (_result[(int)(_namecopy+2)].toLowerCase().equals("record")) { 
_recordmode = anywheresoftware.b4a.keywords.Common.True;
_lapmode = anywheresoftware.b4a.keywords.Common.False;
_namecopy = (int) (3);
 }else if (_result[(int)(_namecopy+2)].toLowerCase().equals("lap") && (_result[(int)(_namecopy+1)]).equals(BA.NumberToString(4))) { 
_recordmode = anywheresoftware.b4a.keywords.Common.False;
_lapmode = anywheresoftware.b4a.keywords.Common.True;
_row = new Object[(int)(9)];
{
int _d0 = _row.length;
for (int _k = 0;_k < _d0;_k++) {
_row[_k] = new Object();
}
}
_row[(int)(1)] = (Object)("");
_row[(int)(2)] = (Object)(0);
_row[(int)(3)] = (Object)(0);
_row[(int)(4)] = (Object)(0);
_row[(int)(5)] = (Object)("Lap");
_row[(int)(6)] = (Object)("#00FFFF");
_row[(int)(7)] = (Object)("true");
_row[(int)(8)] = (Object)(0);
_namecopy = (int) (3);
 }else {
// Any other Data line clears both modes and ends the scan of this line at once.
_recordmode = anywheresoftware.b4a.keywords.Common.False;
_lapmode = anywheresoftware.b4a.keywords.Common.False;
break;
 };
 };
// Units are converted on the way in: distance 12500 becomes 12.5 and speed 5 becomes 18. Lat and
// lon are multiplied by 180/2^31, so 536870912 becomes 45 degrees.
if (_recordmode==anywheresoftware.b4a.keywords.Common.True) { 
switch (BA.switchObjectToInt(_result[_namecopy].toLowerCase(),"timestamp","position_lat","position_long","distance","altitude","speed","grade","cadence","temperature","gps_accuracy")) {
case 0: {
// Seconds are turned into milliseconds and added to the parsed base date, so 600 becomes _ld +
// 600000.
_ta[_i].time = _ld+(double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*1000;
 break; }
case 1: {
// semicircles to degrees
_ta[_i].lat = (double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*((180)/(anywheresoftware.b4a.keywords.Common.Power(2,31)));
 break; }
case 2: {
_ta[_i].lon = (double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*((180)/(anywheresoftware.b4a.keywords.Common.Power(2,31)));
 break; }
case 3: {
_ta[_i].dist = (double)(Double.parseDouble(_result[(int)(_namecopy+1)]))/(double)1000;
 break; }
case 4: {
_ta[_i].Elev = (double)(Double.parseDouble(_result[(int)(_namecopy+1)]));
 break; }
case 5: {
_ta[_i].Speed = (double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*3.6;
 break; }
case 6: {
_ta[_i].Grad = (double)(Double.parseDouble(_result[(int)(_namecopy+1)]));
 break; }
case 7: {
// Cadence, temperature and accuracy are truncated to whole numbers, so 87.9 becomes 87.
_ta[_i].Cad = (int) (Double.parseDouble(_result[(int)(_namecopy+1)]));
 break; }
case 8: {
_ta[_i].Temp = (int) (Double.parseDouble(_result[(int)(_namecopy+1)]));
 break; }
case 9: {
_ta[_i].GPSAc = (int) (Double.parseDouble(_result[(int)(_namecopy+1)]));
 break; }
}
;
 };
// Lap fields build a description in _row[1] by appending one line with a br tag per field. The
// trigger field is put in front with a header, so it comes first whatever its position in the
// line.
if (_lapmode==anywheresoftware.b4a.keywords.Common.True) { 
switch (BA.switchObjectToInt(_result[_namecopy].toLowerCase(),"timestamp","end_position_lat","end_position_long","total_elapsed_time","total_distance","avg_speed","total_ascent","total_descent","avg_cadence","lap_trigger")) {
case 0: {
// The lap name carries the date and time in the yyyy-MM-dd and HH:mm:ss formats set above.
_lt = anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (_ld+(double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*1000))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_ld+(double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*1000));
_row[(int)(0)] = (Object)("Lap "+_lt);
 break; }
case 1: {
// End coordinates are stored as formatted strings, and these are what the IsNumber test below
// checks.
_row[(int)(2)] = (Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*((180)/(anywheresoftware.b4a.keywords.Common.Power(2,31))),3,6,6,anywheresoftware.b4a.keywords.Common.False));
 break; }
case 2: {
_row[(int)(3)] = (Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*((180)/(anywheresoftware.b4a.keywords.Common.Power(2,31))),3,6,6,anywheresoftware.b4a.keywords.Common.False));
 break; }
case 3: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"Time: "+_result[(int)(_namecopy+1)]+" s<br/>");
 break; }
case 4: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"Distance: "+_result[(int)(_namecopy+1)]+" m<br/>");
 break; }
case 5: {
// Average speed is converted to km/h with one decimal, so 4.5 becomes 16.2.
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"AvgSpeed: "+anywheresoftware.b4a.keywords.Common.NumberFormat((double)(Double.parseDouble(_result[(int)(_namecopy+1)]))*3.6,1,1)+" km/h<br/>");
 break; }
case 6: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"Ascent: "+_result[(int)(_namecopy+1)]+" m<br/>");
 break; }
case 7: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"Descent: "+_result[(int)(_namecopy+1)]+" m<br/>");
 break; }
case 8: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"AvgCadence: "+_result[(int)(_namecopy+1)]+" rpm<br/>");
 break; }
case 9: {
_row[(int)(1)] = (Object)("Lap Data<br/>"+"Trigger Event: "+_result[(int)(_namecopy+1)]+"<br/>"+BA.ObjectToString(_row[(int)(1)]));
 break; }
}
;
 };
 }
// A record becomes a point only if a timestamp was set, since the zero left by Initialize is below
// the base date. The point is named by its index, and _comptrackdata runs before _i moves on.
if (_recordmode==anywheresoftware.b4a.keywords.Common.True && _ta[_i].time>=_ld) { 
_ta[_i].name = BA.NumberToString(_i);
_comptrackdata(_i);
_i = (int) (_i+1);
_withtrk = anywheresoftware.b4a.keywords.Common.True;
 };
// A lap goes to the waypoint table once it has at least one numeric coordinate. Lap mode then
// ends, so later lines cannot add to the same row.
if (_lapmode==anywheresoftware.b4a.keywords.Common.True && (anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_row[(int)(2)])) || anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_row[(int)(3)])))) { 
_tabwpload(_row);
_lapmode = anywheresoftware.b4a.keywords.Common.False;
_withwp = anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
// add the new track to the list and display it
if (_withtrk) { 
_lv1addtrack();
// Stores points 0 to _i-1; Max keeps the end index at 0 when no point was read.
_store_list(_trackid,(int) (0),(int) (anywheresoftware.b4a.keywords.Common.Max(0,_i-1)),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 };
// The waypoint list is saved whenever the table has rows, including rows that were there before
// this file.
if (_tablewp.getItems().getSize()>0) { 
_store_wplist();};
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,"FitCSVTool.jar");
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,_tmpfile);
_showlabel(_inpfile+" gelesen");
if (_withwp) { 
// Laps are also prepared for saving as a separate file, named LAP_ plus the input name, in the
// input directory.
_preparewpsave(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,"LAP_"+_inpfile));};
if (_withtrk==anywheresoftware.b4a.keywords.Common.False && _withwp==anywheresoftware.b4a.keywords.Common.False) { 
_fx1.Msgbox(_mainform,"Die .fit-Datei "+_inpfile+" enth\u00e4lt keine auswertbare Daten","Fehler");
 };
 }else {
// On failure only the error output of the process is shown.
_fx1.Msgbox(_mainform,_stderr,"Fehler");
 };
return "";
}
/**
 * Reports the end of a third external run. Its outcome is logged, and the jar and temporary file
 * are deleted whatever the result. On success, the text the process wrote to its error stream is
 * shown in the info box.
 */
public static String  _sh3_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("018284545",BA.NumberToString(_exitcode),0);
anywheresoftware.b4a.keywords.Common.LogImpl("018284546",_stdout,0);
anywheresoftware.b4a.keywords.Common.LogImpl("018284547",_stderr,0);
anywheresoftware.b4a.keywords.Common.LogImpl("018284548","FIT "+BA.ObjectToString(_success),0);
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,"FitCSVTool.jar");
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,_tmpfile);
if (_success==anywheresoftware.b4a.keywords.Common.False || _exitcode!=0) { 
_fx1.Msgbox(_mainform,_stderr,"Fehler");
 }else {
_infobox.setText(_stderr);
 };
return "";
}
/**
 * Appends a message to the status label after a separator and shows only the tail. If the joined
 * text is 250 characters long, _y is 50 and the last 200 characters are kept. The leading ellipsis
 * is always added, even to short text, and becomes part of the next join.
 */
public static String  _showlabel(String _msg) throws Exception{
String _t0 = "";
int _x = 0;
int _y = 0;
_t0 = _main_label1.getText()+" | "+_msg;
// keep only the last 200 characters
_x = (int) (anywheresoftware.b4a.keywords.Common.Min(_t0.length(),200));
_y = (int) (anywheresoftware.b4a.keywords.Common.Max(_t0.length()-_x,0));
_main_label1.setText("... "+_t0.substring(_y,_t0.length()));
return "";
}
/**
 * Writes both slider values into the first text field as two-digit pairs, so 7 and 5 give 07:05.
 * _slider3_valuechange builds the same text, so moving either slider keeps the field in step.
 */
public static String  _slider1_valuechange(double _newvalue) throws Exception{
_textfield1.setText(anywheresoftware.b4a.keywords.Common.NumberFormat(_newvalue,2,0)+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(_slider3.getValue(),2,0));
return "";
}
/**
 * Mirrors the slider value as a whole number with no decimals.
 */
public static String  _slider2_valuechange(double _newvalue) throws Exception{
_textfield2.setText(anywheresoftware.b4a.keywords.Common.NumberFormat(_newvalue,1,0));
return "";
}
public static String  _slider3_valuechange(double _newvalue) throws Exception{
_textfield1.setText(anywheresoftware.b4a.keywords.Common.NumberFormat(_slider1.getValue(),2,0)+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(_newvalue,2,0));
return "";
}
/**
 * Saves window geometry and the map, directory, _bs, option and menu-toggle settings as a JSON
 * object. The object is written to _initfile in the work directory, indented by two spaces. Any
 * exception is logged, and the file is then not written.
 */
public static String  _store_init() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _mapvalue = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _m1 = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _ms = null;
anywheresoftware.b4j.objects.collections.JSONParser.JSONGenerator _generator = null;
_i = 0;
_mapvalue = new anywheresoftware.b4a.objects.collections.Map();
_m1 = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_ms = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_generator = new anywheresoftware.b4j.objects.collections.JSONParser.JSONGenerator();
try { _mapvalue.Initialize();
_mapvalue.Put((Object)("HEIGHT"),(Object)(_mainform.getWindowHeight()));
_mapvalue.Put((Object)("WIDTH"),(Object)(_mainform.getWindowWidth()));
_mapvalue.Put((Object)("LEFT"),(Object)(_mainform.getWindowLeft()));
_mapvalue.Put((Object)("TOP"),(Object)(_mainform.getWindowTop()));
_mapvalue.Put((Object)("LOCAL"),(Object)(_localosm));
_mapvalue.Put((Object)("SOURCE"),(Object)(_onlinesource));
_mapvalue.Put((Object)("ZOOM"),(Object)(_zoom));
_mapvalue.Put((Object)("LATITUDE"),(Object)(_latitude));
_mapvalue.Put((Object)("LONGITUDE"),(Object)(_longitude));
_mapvalue.Put((Object)("Inp_File"),(Object)(_inpfile));
_mapvalue.Put((Object)("Wp_File"),(Object)(_wpfile));
_mapvalue.Put((Object)("Inp_Dir"),(Object)(_inpdir));
_mapvalue.Put((Object)("Wp_Dir"),(Object)(_wpdir));
_mapvalue.Put((Object)("SD"),(Object)(_bs.sd));
_mapvalue.Put((Object)("VD"),(Object)(_bs.vd));
_mapvalue.Put((Object)("VE"),(Object)(_bs.ve));
_mapvalue.Put((Object)("SU"),(Object)(_bs.su));
_mapvalue.Put((Object)("VU"),(Object)(_bs.vu));
_mapvalue.Put((Object)("HGTDir"),(Object)(_hgtdir));
_mapvalue.Put((Object)("ElevURL"),(Object)(_elevurl));
_mapvalue.Put((Object)("OSM_DIR"),(Object)(_tiledir));
_mapvalue.Put((Object)("offlinemap"),(Object)(_offlinemap));
_mapvalue.Put((Object)("offlineURL"),(Object)(_offlineurl));
_mapvalue.Put((Object)("offlinePath"),(Object)(_offlinepath));
_mapvalue.Put((Object)("offlineMin"),(Object)(_offlinemin));
_mapvalue.Put((Object)("offlineMax"),(Object)(_offlinemax));
_mapvalue.Put((Object)("offlineOption"),(Object)(_offlineoption));
_mapvalue.Put((Object)("OSMSize"),(Object)(_osmavgsize));
_mapvalue.Put((Object)("OSMrefresh"),(Object)(_osmrefresh));
_mapvalue.Put((Object)("OptDist"),(Object)(_optdist));
_mapvalue.Put((Object)("OptDeg"),(Object)(_optdeg));
_mapvalue.Put((Object)("ElevHyst"),(Object)(_elevhyst));
_mapvalue.Put((Object)("csv"),(Object)(_csvdefinition));
_mapvalue.Put((Object)("GeoDiff"),(Object)(_geodiff));
_mapvalue.Put((Object)("Picturetime"),(Object)(_picturetime));
_mapvalue.Put((Object)("When"),(Object)(_when));
_mapvalue.Put((Object)("What"),(Object)(_what));
_mapvalue.Put((Object)("NoElev"),(Object)(_ignoreelev));
_mapvalue.Put((Object)("warn"),(Object)(_warn));
_mapvalue.Put((Object)("FitMap"),(Object)(_mnautozoom.getSelected()));
_mapvalue.Put((Object)("CenterTp"),(Object)(_mntpcenter.getSelected()));
_mapvalue.Put((Object)("SimpWp"),(Object)(_mnswpformat.getSelected()));
_mapvalue.Put((Object)("Pause"),(Object)(_pause));
_i = (int) (0);
// Recent files are read from the first menu of the menu bar.
_m1 = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (javafx.scene.control.Menu)(_mnbar.getMenus().Get((int) (0))));
// recent files are the menu entries from FirstEntry on
{
final int step43 = 1;
final int limit43 = (int) (_m1.getMenuItems().getSize()-1);
for (_i = _firstentry ; (step43 > 0 && _i <= limit43) || (step43 < 0 && _i >= limit43); _i = ((int)(0 + _i + step43)) ) {
_ms = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (javafx.scene.control.MenuItem)(_m1.getMenuItems().Get(_i)));
// Keys are numbered from 1: with _firstentry 3 and five menu items, items 3 and 4 are saved as
// Recentfile1 and Recentfile2.
_mapvalue.Put((Object)("Recentfile"+BA.NumberToString((_i-(_firstentry-1)))),(Object)(_ms.getText()));
 }
};
// After the loop _i is one past the last item, so this is the number saved, 2 in the example
// above. When _firstentry is past the last item, the loop does not run and 0 is stored.
_mapvalue.Put((Object)("NoOfRF"),(Object)((_i-_firstentry)));
_generator.Initialize(_mapvalue);
anywheresoftware.b4a.keywords.Common.File.WriteString(_workdir,_initfile,_generator.ToPrettyString((int) (2)));
 } 
       catch (Exception e38) {
			ba.setLastException(e38);
anywheresoftware.b4a.keywords.Common.LogImpl("02097211","StoreInit "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
}
