/*
 * Handles the main window's menu actions for a GPS track tool. These cover elevation correction,
 * smoothing and hysteresis dialogs, a stage list export to text, GPX saving and loading, and FIT
 * export of tracks and waypoints through an external converter. All state is static and shared:
 * the loaded points sit in _ta with _i as their count, _startpt/_endpt mark a range, and the
 * dialog controls are used only after the LoadLayout call that binds them. Every GPX save opens
 * _writergpx, writes the header, then waypoint and route or track sections, and finally the
 * closing tag, and must keep that order.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.DatePickerWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.objects.SliderWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;

public class main extends Application {

	public static BA ba;

    static {
		// Static so the runtime context exists before any menu handler runs; it is built from the
		// package and class name.
		ba = new FxBA("KDR.Project", "KDR.Project.main", null);
	}
	public static String _version;
	public static JFX _fx1;
    public static Form _mainform;
    public static Form _elevcorr;
    public static Form _elevhysterese;
    public static Form _geolocation;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnfastsave;
    public static TableViewWrapper _tablewp;
    public static TableViewWrapper _tabletour;
    public static ListViewWrapper _lv1;
    public static LabelWrapper _tourlabel;
    public static FileChooserWrapper _fc;
    public static File.TextWriterWrapper _writergpx;
    public static DatePickerWrapper _geolocdatepicker1;
    public static SliderWrapper _elevslider1;
    public static ComboBoxWrapper _geoloccomboboxhr;
    public static ComboBoxWrapper _geoloccomboboxmin;
    public static ComboBoxWrapper _geoloccomboboxsec;
    public static ButtonWrapper _btnelevcorrdoit;
    public static TextInputControlWrapper.TextAreaWrapper _infobox;
    public static TextInputControlWrapper.TextFieldWrapper _elevtextfield1;
    public static TextInputControlWrapper.TextFieldWrapper _geoloctextfield1;
    public static LabelWrapper _lblelevcorr1;
    /**
     * Track points, indexed 0 to _i-1; the handlers below read and rewrite their Elev values in
     * place.
     */
    public static _tp[] _ta;
    public static double _elevhyst;
    public static double _upsum;
    public static double _downsum;
    /**
     * Number of loaded points; the handlers treat 0 or less as no track loaded.
     */
    public static int _i;
    /**
     * Marked range; equal start and end means nothing is marked.
     */
    public static int _startpt;
    public static int _endpt;
    /**
     * Point range handed to _fit2track, set just before each call.
     */
    public static int _iz1;
    public static int _iz2;
    public static int _trackid;
    public static boolean _withwp;
    /**
     * When true, saves write a route section instead of a track section.
     */
    public static boolean _withrte;
    public static String _opsysstring;
    public static String _workdir;
    public static String _inpdir;
    public static String _wpdir;
    public static String _inpfile;
    public static String _tmpfile;
    public static String _trackname;
    public static String _trackdescription;
    public static String _geodiff;
    public static long _picturetime;

	public static String  _mnelevcorrect_action() throws Exception{
_elevcorr.Initialize(ba,"ElevCorr1",-1,-1);
_elevcorr.setTitle(_mainform.getTitle());
_elevcorr.setIcon(JFX.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"KDRGPS.png").getObject());
// _lblelevcorr1 and _btnelevcorrdoit are touched only after this call, because this layout
// supplies them.
_elevcorr.getRootPane().LoadLayout(ba,"ElevCorr");
// no range marked: use the whole track
if (_startpt==_endpt) { 
_startpt = (int) (0);
_endpt = _i;
 };
// With no track, the button is disabled so the correction cannot run on an empty _ta.
if (_i>0) { 
_lblelevcorr1.setText("Die Höhenwerte im Bereich von Startpunkt ("+BA.NumberToString(_startpt)+") bis Endpunkt ("+BA.NumberToString(_endpt)+") werden mit dem folgenden Wert geändert (Anwendung bei z.B. fehlerhafter Geoid Korrektor des GPS Empfängers).");
_btnelevcorrdoit.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lblelevcorr1.setText("Kein Track geladen");
_btnelevcorrdoit.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
// Modal: the handler returns only after the dialog closes.
_elevcorr.ShowAndWait();
return "";
}
public static String  _mnelevfilt_action() throws Exception{
int _a = 0;
double _e1 = 0;
double _e0 = 0;
int _x = 0;
double _transfinal = 0;
double _upsum_before = 0;
// An empty track leaves the elevations and sums untouched.
if (_i<=0) { 
if (true) return "";};
_transfinal = 1;
// Large seed so the first relative change is close to 1 and the loop always runs at least once.
_e0 = 999999;
// Kept so the message at the end can compare climb before and after smoothing.
_upsum_before = _upsum;
_upsum = 0;
_downsum = 0;
// smooth the elevations with a moving average over up to two neighbours on each side
while (_transfinal>0.03) {
{
final int step9 = 1;
final int limit9 = (int) (_i-1);
// Smoothing is in place, so the left neighbours a-1 and a-2 already hold this pass's smoothed
// values; an interior point averages five values, point 0 only itself, 1 and 2 (x = 3).
for (_a = (int) (0) ; (step9 > 0 && _a <= limit9) || (step9 < 0 && _a >= limit9); _a = ((int)(0 + _a + step9)) ) {
_e1 = _ta[_a].Elev;
_x = 1;
if (_a>1) { 
_e1 = _e1+_ta[_a-2].Elev;
_x = _x+1;
 };
// left neighbour
if (_a>0) { 
_e1 = _e1+_ta[_a-1].Elev;
_x = _x+1;
 };
if (_a<_i-2) { 
_e1 = _e1+_ta[_a+2].Elev;
_x = _x+1;
 };
// right neighbour
if (_a<_i-1) { 
_e1 = _e1+_ta[_a+1].Elev;
_x = _x+1;
 };
_ta[_a].Elev = _e1/(double)_x;
 }
};
// Relative change of _upsum against its value after the previous pass, held in _e0; the loop
// repeats while this exceeds 0.03.
_transfinal = (_e0-_upsum)/(double)_e0;
_e0 = _upsum;
 }
;
// recompute gradient and display colour
{
final int step26 = 1;
final int limit26 = (int) (_i-1);
// Starts at 1, so point 0 gets no new colour or gradient.
for (_a = (int) (1) ; (step26 > 0 && _a <= limit26) || (step26 < 0 && _a >= limit26); _a = ((int)(0 + _a + step26)) ) {
_compcolor(_a);
_compgrad(_a);
 }
};
// Writes the whole smoothed range 0 to _i-1 back for the current track before the table, chart and
// info views refresh from it.
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_table2_update();
_xychart();
_infotab();
_infobox.setText("Summe Anstiege vor  Glätten: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_upsum_before,(int) (1),(int) (0))+"\n"+"Summe Anstiege nach Glätten: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_upsum,(int) (1),(int) (0)));
return "";
}
public static String  _mnelevhysterese_action() throws Exception{
// Rebuilt on every call; it is owned by the main form and preloaded with the current _elevhyst in
// both slider and text field.
_elevhysterese.Initialize(ba,"ElevHysterese",300,200);
_elevhysterese.getRootPane().LoadLayout(ba,"ElevHysterese");
_elevhysterese.setTitle("Höhen Hysterese");
_elevhysterese.setIcon(JFX.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"KDRGPS.png").getObject());
_elevhysterese.SetOwner(_mainform);
_elevslider1.setValue(_elevhyst);
_elevtextfield1.setText(BA.NumberToString(_elevhyst));
_elevhysterese.ShowAndWait();
return "";
}
public static String  _mnelevmgr_action() throws Exception{
elevdata _myelevdata = null;
// A fresh elevdata instance on every menu call.
_myelevdata = new elevdata();
_myelevdata._initialize(ba);
_myelevdata._show();
return "";
}
public static String  _mnexpetappen_action() throws Exception{
// This local _i shadows the static point count; here it only counts table rows.
int _i = 0;
String _text = "";
Object[] _z = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _w = null;
_fc.Initialize();
_fc.setTitle("speichere Etappen Liste als Textdatei");
_fc.setInitialDirectory(_inpdir);
_fc.SetExtensionFilter("Textdatei",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.txt"}));
// Swaps the extension of the current input file, for example "tour.gpx" becomes "tour.txt";
// _inpfile needs a dot, because lastIndexOf returns -1 otherwise and substring then throws.
_text = _inpfile.substring((int) (0),_inpfile.lastIndexOf("."))+".txt";
_fc.setInitialFileName(_text);
_text = _fc.ShowSave(_mainform);
// An empty result means the dialog was cancelled.
if ((_text).equals("") == true) { 
if (true) return "";};
_w = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_z = new Object[6];
{
int d0 = _z.length;
for (int i0 = 0;i0 < d0;i0++) {
_z[i0] = new Object();
}
}
;
// Append is false, so an existing file is overwritten.
_w.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_text),anywheresoftware.b4a.keywords.Common.File.GetName(_text),anywheresoftware.b4a.keywords.Common.False).getObject());
_w.WriteLine("Etappenliste - erstellt "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_w.WriteLine("");
_w.WriteLine("Etappe, Start Datum Zeit,    Entfernung/km,  Anstiege/m, Zeitdauer, Name & Beschreibung");
{
final int step12 = 1;
final int limit12 = (int) (_tabletour.getItems().getSize()-1);
for (_i = (int) (0) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12)) ) {
// Each row is an Object array; column 0 is not written, and the printed stage number is the row
// index plus 1.
_z = (Object[])(_tabletour.getItems().Get(_i));
_w.WriteLine(_formattext(BA.NumberToString(_i+1),(int) (6))+" , "+BA.ObjectToString(_z[(int) (1)])+" , "+_formattext(BA.ObjectToString(_z[(int) (2)]),(int) (12))+" , "+_formattext(BA.ObjectToString(_z[(int) (3)]),(int) (12))+" , "+_formattext(BA.ObjectToString(_z[(int) (4)]),(int) (12))+" , "+BA.ObjectToString(_z[(int) (5)]));
 }
};
_w.WriteLine("");
_w.WriteLine(_tourlabel.getText());
_w.WriteLine("");
_w.WriteLine("erstellt mit KDR-M-Analyser Version "+_version);
_w.Close();
return "";
}
public static String  _mnfastsave_action() throws Exception{
String _text1 = "";
String _text2 = "";
String _name = "";
// The save needs at least one loaded point.
if (_i<1) { 
_fx1.Msgbox(_mainform,"... es ist kein Track ausgewählt oder geladen",_mainform.getTitle());
if (true) return "";
 };
_text1 = "sichere Track als ";
// the menu text holds the target path after the prefix
_text2 = _mnfastsave.getText().substring(_text1.length());
// _inpdir changes here even if the user cancels below; for the menu text "sichere Track als
// /data/tour.gpx" it becomes "/data" and _name "tour.gpx".
_inpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_text2);
_name = anywheresoftware.b4a.keywords.Common.File.GetName(_text2);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_inpdir,_name)) { 
_text2 = "\n"+"die alte Version wird als 'BackUp_"+_name+"' gesichert";
 }else {
_text2 = "";
 };
// -1: the user confirmed
if (_fx1.Msgbox2(_mainform,"der aktuelle Track '"+_trackname+"'"+"\n"+"wird in '"+_inpdir+"'"+"\n"+"als '"+_name+"' gesichert"+_text2,_mainform.getTitle(),"weiter","abbrechen","",_fx1.MSGBOX_CONFIRMATION) == -1) {
// The existing file is copied to "BackUp_" plus its name before OpenOutput truncates it.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_inpdir,_name)) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_inpdir,_name,_inpdir,"BackUp_"+_name);
 };
_writergpx.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_inpdir,_name,anywheresoftware.b4a.keywords.Common.False).getObject());
_writergpx.Flush();
_gpxheaderstore();
if (_withrte) { 
_gpxrtestore();
 }else {
_gpxtrackstore();
 };
_writergpx.WriteLine("</gpx>");
_writergpx.Close();
_infobox.setText("der aktuelle Track: "+_trackname+" wurde in "+_inpdir+_opsysstring+_name+" gesichert");
if (anywheresoftware.b4a.keywords.Common.Not(_name.contains(".gpx"))) { 
_recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_name),(int) (0));
 };
}
;
return "";
}
public static String  _mnfit2csv_action() throws Exception{
String _instring = "";
_fc.Initialize();
_fc.setTitle("FIT-CSV Converter");
_fc.setInitialDirectory(_inpdir);
_fc.setInitialFileName(_inpfile);
_fc.SetExtensionFilter("ANT+ FIT",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.fit"}));
_instring = _fc.ShowOpen(_mainform);
if (_instring.length()>2) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_instring),anywheresoftware.b4a.keywords.Common.File.GetName(_instring))) { 
_inpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_instring);
_inpfile = anywheresoftware.b4a.keywords.Common.File.GetName(_instring);
_fit2csv(_instring,"sh1");
 };
 };
return "";
}
public static String  _mnfitmark_action() throws Exception{
int _b = 0;
int _a = 0;
// Min and Max accept the marks in either order: start 120 and end 40 give the range 40 to 120.
_b = (int) (anywheresoftware.b4a.keywords.Common.Min(_startpt,_endpt));
_a = (int) (anywheresoftware.b4a.keywords.Common.Max(_startpt,_endpt));
// Rejects a range that spans the whole track and an empty one, e.g. start = end = 0.
if ((_b<=0 && _a>=_i-1) || (_b>=_a)) { 
_infobox.setText("kein Bereich markiert");
 }else {
_iz1 = _b;
_iz2 = _a;
_fit2track();
 };
return "";
}
public static String  _mnfittrack_action() throws Exception{
if (_i>0) { 
_iz1 = (int) (0);
// Whole track: indices 0 to _i-1.
_iz2 = (int) (_i-1);
_fit2track();
 }else {
_infobox.setText("kein Track geladen");
 };
return "";
}
public static String  _mnfitwrpexp_action() throws Exception{
int _i1 = 0;
String _text1 = "";
double _x = 0;
double _y = 0;
String _t1 = "";
String _fitname = "";
Object[] _zp = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _ws = null;
List _mp = null;
Shell _sshell = null;
_ws = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
if (_tablewp.getItems().getSize()<1) { 
_fx1.Msgbox2(_mainform,"keine Waypoint Daten vorhanden",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_WARNING);
 }else {
_fc.Initialize();
_fc.setTitle(_mainform.getTitle()+": save Waypoints as File");
_fc.setInitialDirectory(_wpdir);
_fc.SetExtensionFilter("Fit Locations",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.fit"}));
_fc.setInitialFileName("locations.fit");
_text1 = _fc.ShowSave(_mainform);
if (_text1.length()>0) { 
// The temporary CSV keeps the chosen name with ".csv" and is written into _workdir, not next to
// the target file.
_tmpfile = anywheresoftware.b4a.keywords.Common.File.GetName(_text1.replace(".fit",".csv"));
_ws.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_workdir,_tmpfile,anywheresoftware.b4a.keywords.Common.False).getObject());
_ws.Flush();
// The header and the course_point definition under local number 2 must come before any data rows
// that use number 2.
_ws.WriteLine("Type,Local Number,Message,Field 1,Value 1,Units 1,Field 2,Value 2,Units 2,Field 3,Value 3,Units 3,Field 4,Value 4,Units 4,Field 5,Value 5,Units 5,Field 6,Value 6,Units 6,Field 7,Value 7,Units 7,");
_ws.WriteLine("Definition,2,course_point,timestamp,1,,position_lat,1,,position_long,1,,distance,1,,name,16,,message_index,1,,type,1,,");
{
final int step29 = 1;
final int limit29 = (int) (_tablewp.getItems().getSize()-1);
for (_i1 = (int) (0) ; (step29 > 0 && _i1 <= limit29) || (step29 < 0 && _i1 >= limit29); _i1 = ((int)(0 + _i1 + step29)) ) {
_zp = (Object[])(_tablewp.getItems().Get(_i1));
// degrees to FIT semicircles
_x = anywheresoftware.b4a.BA.ObjectToNumber(_zp[(int) (2)])*anywheresoftware.b4a.keywords.Common.Power(2,31)/(double)180;
// For example 48.0° gives 48 × 2147483648 / 180 ≈ 572662306 semicircles, printed with no decimals.
_y = anywheresoftware.b4a.BA.ObjectToNumber(_zp[(int) (3)])*anywheresoftware.b4a.keywords.Common.Power(2,31)/(double)180;
_t1 = BA.ObjectToString(_zp[(int) (0)]);
// Commas in the waypoint name become semicolons so the name stays a single CSV field; the trailing
// empty fields pad the row to the header's column count.
_ws.WriteLine("Data,2,course_point,position_lat,"+"\""+anywheresoftware.b4a.keywords.Common.NumberFormat(_x,(int) (1),(int) (0))+"\""+",semicircles,"+"position_long,"+"\""+anywheresoftware.b4a.keywords.Common.NumberFormat(_y,(int) (1),(int) (0))+"\""+",semicircles,"+"name,"+"\""+_t1.replace(",",";")+"\""+",,,,,,,,,,,,,,");
 }
};
_ws.Close();
// convert the CSV file to FIT with the bundled tool
_fitname = "FitCSVTool.jar";
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_fitname,_workdir,_fitname);
_sshell = new Shell();
_mp = new List();
_mp.Initialize();
_mp.Add((Object)("-jar"));
_mp.Add((Object)(_fitname));
_mp.Add((Object)("-c"));
_mp.Add((Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_workdir,_tmpfile)));
_mp.Add((Object)(_text1));
_sshell.Initialize("sh3","java.exe",_mp);
_sshell.setWorkingDirectory(_workdir);
// Run starts the converter without waiting; results come back through events with the "sh3"
// prefix, and the process is stopped after 10000 ms.
_sshell.Run(ba,(long) (10000));
 };
 };
return "";
}
public static String  _mngeoloc_action() throws Exception{
Object _z = null;
// Local _i, so filling the combo boxes leaves the static point count alone.
int _i = 0;
_withwp = anywheresoftware.b4a.keywords.Common.False;
// A non-numeric offset is reset to "0" before it is shown.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_geodiff))) { 
_geodiff = "0";};
_geoloctextfield1.setText(_geodiff);
_geoloccomboboxhr.getItems().Clear();
{
final int step5 = 1;
final int limit5 = (int) (23);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_z = (Object)(_i);
_geoloccomboboxhr.getItems().Add(_z);
 }
};
// The items are 0 to 23 in order, so index equals hour and the selected entry is the hour of
// _picturetime; minutes and seconds below work the same way.
_geoloccomboboxhr.setSelectedIndex(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_picturetime));
_geoloccomboboxmin.getItems().Clear();
{
final int step9 = 1;
final int limit9 = (int) (59);
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
_z = (Object)(_i);
_geoloccomboboxmin.getItems().Add(_z);
 }
};
_geoloccomboboxmin.setSelectedIndex(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_picturetime));
_geoloccomboboxsec.getItems().Clear();
{
final int step13 = 1;
final int limit13 = (int) (59);
for (_i = (int) (0) ; (step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13); _i = ((int)(0 + _i + step13)) ) {
_z = (Object)(_i);
_geoloccomboboxsec.getItems().Add(_z);
 }
};
_geoloccomboboxsec.setSelectedIndex(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_picturetime));
_geolocdatepicker1.setDateTicks(_picturetime);
// Show, not ShowAndWait: the handler returns while the geolocation form stays open.
_geolocation.Show();
return "";
}
public static String  _mngpsac_selectedchange(boolean _selected) throws Exception{
// The chart is redrawn on every toggle; _selected is not read.
_xychart();
return "";
}
public static String  _mngpxexpall_action() throws Exception{
String _buffer = "";
String _text1 = "";
int _l = 0;
String[] _lp = null;
_fc.Initialize();
_fc.setTitle(_mainform.getTitle()+": save all Tracks and Waypoints as GPX File");
_fc.setInitialDirectory(_inpdir);
_fc.SetExtensionFilter("GPX Track",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.gpx"}));
// Default name swaps the extension for ".gpx", so _inpfile needs a dot here too.
_l = _inpfile.lastIndexOf(".");
_text1 = _inpfile.substring((int) (0),_l)+".gpx";
_fc.setInitialFileName(_text1);
// retry from the temp directory if the initial directory is rejected
try {
_text1 = _fc.ShowSave(_mainform);
 } 
       catch (Exception e19) {
			ba.setLastException(e19);
_fc.setInitialDirectory(anywheresoftware.b4a.keywords.Common.File.getDirTemp());
_text1 = _fc.ShowSave(_mainform);
 };
if (_text1.length()>0) { 
// The chosen path becomes the new input location for later dialogs.
_inpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_text1);
_inpfile = anywheresoftware.b4a.keywords.Common.File.GetName(_text1);
_writergpx.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_inpdir,_inpfile,anywheresoftware.b4a.keywords.Common.False).getObject());
_writergpx.Flush();
_gpxheaderstore();
// Waypoints are written once, before any track.
_gpxwpstore();
// Empty start value; the fill does nothing on a zero-length array.
_lp = new String[(int) (0)];
java.util.Arrays.fill(_lp,"");
_buffer = "";
{
final int step35 = 1;
final int limit35 = (int) (_lv1.getItems().getSize()-1);
for (_l = (int) (0) ; (step35 > 0 && _l <= limit35) || (step35 < 0 && _l >= limit35); _l = ((int)(0 + _l + step35)) ) {
// some tracks have no description
try {
_buffer = BA.ObjectToString(_lv1.getItems().Get(_l));
// Entries are "|"-separated: field 0 is the track id, parsed via double, field 3 the name and
// field 5 the description, e.g. "7|x|y|Runde|z|Abend" gives id 7 and name "Runde".
_lp = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",_buffer);
_load_list((int) (Double.parseDouble(_lp[(int) (0)])),anywheresoftware.b4a.keywords.Common.False);
_trackname = _lp[(int) (3)];
_trackdescription = _lp[(int) (5)];
 } 
       catch (Exception e49) {
			ba.setLastException(e49);
// If parsing fails part way, the description is cleared but the section is still written with
// whatever track and name are current.
_trackdescription = "";
 };
if (_withrte) { 
_gpxrtestore();
 }else {
_gpxtrackstore();
 };
 }
};
_writergpx.WriteLine("</gpx>");
_writergpx.Close();
// Only a completed save is added to the recent-file menu.
_recentfilemenuadditem(_text1,(int) (0));
 };
return "";
}
public static String  _mngpxload_action() throws Exception{
String _instring = "";
_fc.Initialize();
_fc.setTitle(_mainform.getTitle()+": GPX Datei öffnen");
_fc.setInitialDirectory(_inpdir);
_fc.setInitialFileName(_inpfile);
_fc.SetExtensionFilter("GPX Datei",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.gpx"}));
// retry from the temp directory if the initial directory is rejected
try {
_instring = _fc.ShowOpen(_mainform);
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
_fc.setInitialDirectory(anywheresoftware.b4a.keywords.Common.File.getDirTemp());
_instring = _fc.ShowOpen(_mainform);
 };
if (_instring.length()>0) { 
// Only an existing file updates _inpdir and _inpfile and starts the analysis; a cancelled dialog
// returns an empty string and does nothing.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_instring),anywheresoftware.b4a.keywords.Common.File.GetName(_instring))) { 
_inpfile = anywheresoftware.b4a.keywords.Common.File.GetName(_instring);
_inpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_instring);
_gpxanalysestart(_instring);
 };
 };
return "";
}
}
