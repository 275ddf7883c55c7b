/*
 * Holds the JavaFX controls and all program settings as static fields that every event handler
 * reads and writes. At start the settings come from a JSON file in the working directory. The
 * first menu of the menu bar holds recently used files, each tagged "type|path", and choosing one
 * sends the file to the importer for its type and extension. _recover finds temporary files left
 * by an interrupted session, either reloads them into the track list and redraws the map or
 * deletes them. _read_init fills _mainform, _bs and the menu items, so those must exist before it
 * runs.
 */
package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;

import java.util.Arrays;

import javafx.application.Application;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

public class main extends Application{
	
	/**
	 * One FxBA instance for the whole module; it is passed to menu item initialisation and used to
	 * record the last exception inside the catch blocks below.
	 */
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
	public static JFX _fx1;
	public static Form _mainform;
	public static MenuItemWrapper.MenuBarWrapper _mnbar;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnautozoom;
	public static MenuItemWrapper.CheckMenuItemWrapper _mntpcenter;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnswpformat;
	
	public static ListViewWrapper _lv1;
	public static ButtonWrapper _btndwnstart;
	public static ButtonWrapper.RadioButtonWrapper _radiobutton1;
	public static ButtonWrapper.RadioButtonWrapper _radiobutton2;
	
	public static TextInputControlWrapper.TextFieldWrapper _txtcelat;
	public static TextInputControlWrapper.TextFieldWrapper _txtcelon;
	
	/**
	 * The converters below test only element 3 of this array: while it equals "-9999", switching
	 * the coordinate format leaves the text fields as they are.
	 */
	public static Object[] _cerow;
	/**
	 * Its fields sd, vd, ve, su and vu are kept as strings, even though _read_init supplies
	 * numeric defaults for them.
	 */
	public static _bikespeed _bs;
	public static double _latitude;
	public static double _longitude;
	public static double _osmavgsize;
	public static double _osmrefresh;
	public static double _elevhyst;
	public static double _when;
	public static double _what;
	public static int _zoom;

	public static int _onlinesource;
	/**
	 * Index of the first recent-file item in the first menu. Items before this index are never
	 * searched, removed or trimmed by _recentfilemenuadditem.
	 */
	public static int _firstentry;
	/**
	 * _recover raises this to at least every restored track id, so a track id used afterwards does
	 * not repeat one that was reloaded.
	 */
	public static int _trackid;
	public static int _offlinemin;
	public static int _offlinemax;
	public static int _optdist;
	public static int _optdeg;
	public static boolean _localosm;
	public static boolean _pause;
	public static boolean _withwp;
	public static boolean _withtrk;
	public static boolean _gpxwpmap_flag;
	public static boolean _gpxsegment_flag;
	public static boolean _ignoreelev;
	public static boolean _alltracks;
	public static boolean _warn;
	
	public static String _initfile;
	public static String _workdir;
	public static String _inpdir;
	public static String _wpdir;
	public static String _inpfile;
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
	public static long _picturetime;
	public static calc _calc;
/**
 * Keeps the pair mutually exclusive both ways: selecting button 1 deselects button 2, and
 * deselecting button 1 selects button 2.
 */
public static String _radiobutton1_selectedchange (boolean Selected) throws Exception{
_radiobutton2.setSelected(anywheresoftware.b4a.keywords.Common.Not(Selected));
 return "";
}
public static String _radiobutton2_selectedchange (boolean Selected) throws Exception{
_radiobutton1.setSelected(anywheresoftware.b4a.keywords.Common.Not(Selected));
 return "";
}
/**
 * Converts both coordinate fields from sexagesimal text to decimal degrees, shown with at least
 * one integer digit and at most six fraction digits. A parse failure throws to the caller.
 */
public static String _rbcedd_selectedchange (boolean Selected) throws Exception{
if (Selected && anywheresoftware.b4a.keywords.Common.Not(_cerow[3].equals("-9999"))) {
_txtcelat.setText(anywheresoftware.b4a.keywords.Common.NumberFormat(Double.parseDouble(calc._sexagesimal2degrees(_txtcelat.getText())),(int) (1),(int) (6)));
_txtcelon.setText(anywheresoftware.b4a.keywords.Common.NumberFormat(Double.parseDouble(calc._sexagesimal2degrees(_txtcelon.getText())),(int) (1),(int) (6)));
};
 return "";
}
/**
 * Reverse of _rbcedd_selectedchange. It runs only when the button becomes selected, so deselection
 * never converts anything.
 */
public static String _rbcedms_selectedchange (boolean Selected) throws Exception{
if (Selected && anywheresoftware.b4a.keywords.Common.Not(_cerow[3].equals("-9999"))) {
_txtcelat.setText(calc._degrees2sexagesimal(_txtcelat.getText()));
_txtcelon.setText(calc._degrees2sexagesimal(_txtcelon.getText()));
};
 return "";
}
public static String _rbdwntrack_selectedchange (boolean Selected) throws Exception{
// The start button is disabled on every change, whether the button was selected or deselected.
_btndwnstart.setEnabled(false);
 return "";
}
/**
 * Applies every stored setting to the form, the menu check items and the shared fields. A key
 * missing from the JSON falls back to the default given in GetDefault, such as an 800 by 600
 * window at 10,1. ElevURL, offlinemap, offlineURL, offlinePath and offlineOption are read with Get
 * and have no default. A missing file or any exception leads to _set_defaults and an information
 * box that shows the working directory.
 */
public static String _read_init() throws Exception{
JSONParser _json = null;
Map _map1 = null;
MenuItemWrapper.MenuWrapper _mn = null;
MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
boolean _ok = false;
String _mline = "";
int _n = 0;
int _noofrf = 0;
_ok = false;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_initfile)) { 
// stays true unless reading the settings fails
_ok = true;
try {
_json = new JSONParser();
_json.Initialize(anywheresoftware.b4a.keywords.Common.File.ReadString(_workdir,_initfile));
_map1 = _json.NextObject();
// BA.ObjectToNumber accepts both JSON numbers and numeric strings, so a value saved as "600" reads
// the same as 600.
_mainform.setWindowHeight(BA.ObjectToNumber(_map1.GetDefault((Object)("HEIGHT"),(Object)(600))));
_mainform.setWindowLeft(BA.ObjectToNumber(_map1.GetDefault((Object)("LEFT"),(Object)(10))));
_mainform.setWindowTop(BA.ObjectToNumber(_map1.GetDefault((Object)("TOP"),(Object)(1))));
_mainform.setWindowWidth(BA.ObjectToNumber(_map1.GetDefault((Object)("WIDTH"),(Object)(800))));
_localosm = BA.ObjectToBoolean(_map1.GetDefault((Object)("LOCAL"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_ignoreelev = BA.ObjectToBoolean(_map1.GetDefault((Object)("NoElev"),(Object)(anywheresoftware.b4a.keywords.Common.True)));
_onlinesource = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("SOURCE"),(Object)(0))));
_zoom = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("ZOOM"),(Object)(10))));
_longitude = BA.ObjectToNumber(_map1.GetDefault((Object)("LONGITUDE"),(Object)(11)));
_latitude = BA.ObjectToNumber(_map1.GetDefault((Object)("LATITUDE"),(Object)(48)));
_inpfile = BA.ObjectToString(_map1.GetDefault((Object)("Inp_File"),(Object)("Demo.gpx")));
_inpdir = BA.ObjectToString(_map1.GetDefault((Object)("Inp_Dir"),(Object)(_workdir)));
_wpfile = BA.ObjectToString(_map1.GetDefault((Object)("Wp_File"),(Object)("MyPOIs.gpx")));
_wpdir = BA.ObjectToString(_map1.GetDefault((Object)("Wp_Dir"),(Object)(_workdir)));
_bs.sd = BA.ObjectToString(_map1.GetDefault((Object)("SD"),(Object)(-5)));
_bs.vd = BA.ObjectToString(_map1.GetDefault((Object)("VD"),(Object)(25)));
_bs.ve = BA.ObjectToString(_map1.GetDefault((Object)("VE"),(Object)(18)));
_bs.su = BA.ObjectToString(_map1.GetDefault((Object)("SU"),(Object)(5)));
_bs.vu = BA.ObjectToString(_map1.GetDefault((Object)("VU"),(Object)(5)));
_hgtdir = BA.ObjectToString(_map1.GetDefault((Object)("HGTDir"),(Object)(_workdir)));
_elevurl = BA.ObjectToString(_map1.Get((Object)("ElevURL")));
_tiledir = BA.ObjectToString(_map1.GetDefault((Object)("OSM_DIR"),(Object)(_workdir)));
_offlinemap = BA.ObjectToString(_map1.Get((Object)("offlinemap")));
_offlineurl = BA.ObjectToString(_map1.Get((Object)("offlineURL")));
_offlinepath = BA.ObjectToString(_map1.Get((Object)("offlinePath")));
_offlinemin = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("offlineMin"),(Object)(5))));
_offlinemax = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("offlineMax"),(Object)(13))));
_offlineoption = BA.ObjectToString(_map1.Get((Object)("offlineOption")));
_osmavgsize = BA.ObjectToNumber(_map1.GetDefault((Object)("OSMSize"),(Object)(20000)));
_osmrefresh = BA.ObjectToNumber(_map1.GetDefault((Object)("OSMrefresh"),(Object)(100)));
_optdist = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("OptDist"),(Object)(10))));
_optdeg = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("OptDeg"),(Object)(30))));
_when = BA.ObjectToNumber(_map1.GetDefault((Object)("When"),(Object)(DateTime.getNow())));
_what = BA.ObjectToNumber(_map1.GetDefault((Object)("What"),(Object)(0)));
_elevhyst = BA.ObjectToNumber(_map1.GetDefault((Object)("ElevHyst"),(Object)(10)));
_geodiff = BA.ObjectToString(_map1.GetDefault((Object)("GeoDiff"),(Object)(0)));
_picturetime = BA.ObjectToLongNumber(_map1.GetDefault((Object)("Picturetime"),(Object)(DateTime.getNow())));
_csvdefinition = BA.ObjectToString(_map1.GetDefault((Object)("csv"),(Object)("0,1,2,3,4,5,6,7,")));
_warn = BA.ObjectToBoolean(_map1.GetDefault((Object)("warn"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_mnautozoom.setSelected(BA.ObjectToBoolean(_map1.GetDefault((Object)("FitMap"),(Object)(anywheresoftware.b4a.keywords.Common.False))));
_mntpcenter.setSelected(BA.ObjectToBoolean(_map1.GetDefault((Object)("CenterTp"),(Object)(anywheresoftware.b4a.keywords.Common.True))));
_mnswpformat.setSelected(BA.ObjectToBoolean(_map1.GetDefault((Object)("SimpWp"),(Object)(anywheresoftware.b4a.keywords.Common.False))));
_pause = BA.ObjectToBoolean(_map1.GetDefault((Object)("Pause"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
// rebuild the recent-file entries stored as Recentfile1 .. RecentfileN
_noofrf = (int) (BA.ObjectToNumber(_map1.GetDefault((Object)("NoOfRF"),(Object)(0))));
{
final int step47 = 1;
final int limit47 = _noofrf;
_n = (int) (1) ;
for (;_n <= limit47 ;_n = _n + step47 ) {
// Only entries that contain "|" are added, because _recentfilesmenu_action later splits the tag on
// that character. A missing or malformed RecentfileN is skipped without error.
_mn = (MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.MenuWrapper(), (Menu)(_mnbar.getMenus().Get((int) (0))));
_mi = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mline = BA.ObjectToString(_map1.Get((Object)("Recentfile"+BA.NumberToString(_n))));
if (_mline.contains("|")) { 
_mi.Initialize(ba,_mline,"recentfilesmenu");
_mi.setTag((Object)(_mline));
_mn.getMenuItems().Add(_mi.getObject());
 };
 }
};
 } 
       catch (Exception e92) {
			ba.setLastException(e92);
// Only logs the error. The user learns of the failure through the message box below.
anywheresoftware.b4a.keywords.Common.LogImpl("02031681",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_ok = false;
 };
 };
if (_ok==anywheresoftware.b4a.keywords.Common.False) { 
_set_defaults();
_fx1.Msgbox2(_mainform,"Das Programm startet mit Vorgabewerten."+anywheresoftware.b4a.keywords.Common.CRLF+"\u00dcberpr\u00fcfe die Einstellungen!"+anywheresoftware.b4a.keywords.Common.CRLF+"Arbeitsverzeichnis: "+_workdir,_mainform.getTitle(),"OK","","",_fx1.MSGBOX_INFORMATION);
 };
return "";
}
/**
 * Puts the file at the bottom of the recent list in the form "level|path", then persists the
 * settings. Depending on _withwp and _withtrk, it also prepares waypoint and track saves for the
 * same path.
 */
public static String _recentfilemenuadditem (String _ipath,int _idlevel) throws Exception{
MenuItemWrapper.MenuWrapper _mn = null;
MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
MenuItemWrapper.ConcreteMenuItemWrapper _mic = null;
int _iposmax = 0;
int _i = 0;
int _imax = 0;
// the recent-file entries live in the first menu of the menu bar
_mn = (MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.MenuWrapper(), (Menu)(_mnbar.getMenus().Get((int) (0))));
_mi = new MenuItemWrapper.ConcreteMenuItemWrapper();
_iposmax = 10;		// at most 10 entries in the menu
// Computed before any removal. The loop breaks right after its single RemoveAt, so the shifted
// indices are never visited.
_imax = _mn.getMenuItems().getSize()-1;
// drop an existing entry for the same path
{
final int step9 = 1;
final int limit9 = _imax;
_i = _firstentry ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_mic = (MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem)(_mn.getMenuItems().Get(_i)));
// This is a substring test, so a stored item whose text contains _ipath inside a longer path is
// also taken as the match. Only the first match is removed.
if (_mic.getText()!= null && _mic.getText().contains(_ipath)) { 
_mn.getMenuItems().RemoveAt(_i);
break;
 };
 }
};
_mi.Initialize(ba,BA.NumberToString(_idlevel)+"|"+_ipath,"recentfilesmenu");
_mi.setTag((Object)(BA.NumberToString(_idlevel)+"|"+_ipath));
_mn.getMenuItems().Add(_mi.getObject());
// Example: with _firstentry 2 and ten entries at indices 2 to 11, adding one makes the size 13,
// which is greater than 12. Index 2 is then dropped, which is the entry added longest ago.
if (_mn.getMenuItems().getSize()>_firstentry+_iposmax) { 
// remove the oldest entry
_mn.getMenuItems().RemoveAt(_firstentry);
 };
// Writes the settings after the menu is updated, so the new list is saved.
_store_init();
if (_withwp==anywheresoftware.b4a.keywords.Common.True) { 
_preparewpsave(_ipath);
_store_wplist();
 };
if (_withtrk==anywheresoftware.b4a.keywords.Common.True) { 
_preparefastsave(_ipath);
 };
return "";
}
/**
 * Handles clicks on any recent-file item. Sender gives the clicked item, whose tag is split into a
 * numeric filter and a path. The filter decides whether the path becomes the waypoint file or the
 * input file, and it also selects the importer within an extension. If the file is missing, the
 * extension is unknown, there is no usable dot, or an exception occurs, _ok stays false and an
 * error box is shown.
 */
public static String _recentfilesmenu_action() throws Exception{
int _filter = 0;
String _mline = "";
MenuItemWrapper.ConcreteMenuItemWrapper _m = null;
boolean _ok = false;
String[] _arr = null;
String _path = "";
String _fn = "";
String _ext = "";
String _mdir = "";
_ok = anywheresoftware.b4a.keywords.Common.False;
_arr = new String[(int) (0)];
Arrays.fill(_arr,"");
_m = (MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_mline = BA.ObjectToString(_m.getTag());
// tag format: file type|full path
_arr = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",_mline);
try {
// A non-numeric first field, or a tag without "|" that leaves no _arr[1], throws and ends in the
// catch block.
_filter = (int) (Double.parseDouble(_arr[(int) (0)]));
_path = _arr[(int) (1)];
_mdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_path);
_fn = anywheresoftware.b4a.keywords.Common.File.GetName(_path);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_mdir,_fn)) { 
switch (_filter) {
case 4: 
case 8: {
_wpfile = _fn;
_wpdir = _mdir;
 break; }
default: {
_inpfile = _fn;
_inpdir = _mdir;
 break; }
}
;
// The dot must come after the first character, so a name such as ".gpx" has no extension here and
// is reported as unrecognised.
if (_fn.lastIndexOf(".")>0) { 
_ext = _fn.substring((int) (_fn.lastIndexOf(".")+1)).toLowerCase();
switch (BA.switchObjectToInt(_ext,"kml","csv","cwp","gpx","fit")) {
case 0: {
// Example: tag "2|C:\x\a.kml" goes to _mum_start, while any other filter sends the same .kml file
// to _kml_start.
if (_filter==2) { 
_mum_start(_path);
 }else {
_kml_start(_path);
 };
_ok = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 1: 
// A csv or cwp file is reported as handled even when the filter is neither 3 nor 4, in which case
// no importer is called.
case 2: {
if (_filter==3) { 
_csvstart(_path);
 }else 
{
if (_filter==4) { 
_csvstart_wp(_path);
 }}
;
_ok = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 3: {
if (_filter==8) { 
// These flags are set only here and are not cleared in this method. They are set before
// _gpxanalysestart so that the analysis can see them.
_gpxwpmap_flag = anywheresoftware.b4a.keywords.Common.True;
 }else 
{
if (_filter==9) { 
_gpxsegment_flag = anywheresoftware.b4a.keywords.Common.True;
 }}
;
_gpxanalysestart(_path);
_ok = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 4: {
// A .fit file counts as handled only with filter 6. Any other filter leaves _ok false and shows
// the error box.
if (_filter==6) { 
_fit2csv(_path,"sh2");
_ok = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
default: {
 break; }
}
;
 };
 };
 } 
       catch (Exception e52) {
			ba.setLastException(e52);
anywheresoftware.b4a.keywords.Common.LogImpl("02424890","Recent "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_errorlog("Recent "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
_ok = anywheresoftware.b4a.keywords.Common.False;
 };
if (_ok==anywheresoftware.b4a.keywords.Common.False) { 
_fx1.Msgbox2(_mainform,"Datei "+_fn+anywheresoftware.b4a.keywords.Common.CRLF+"im Verzeichnis "+_mdir+anywheresoftware.b4a.keywords.Common.CRLF+" nicht gefunden, oder Typ nicht erkannt",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_ERROR);
 };
return "";
}
/**
 * Scans the working directory for leftover temporary files. A "__…" file ending in .temp counts
 * only when no matching .tmp file exists; when one exists, the .temp file is deleted and the .tmp
 * file is counted on its own pass. WPUNDO files reload the waypoint list and the others reload a
 * track list. The map is then redrawn with all tracks. _pause is cleared at the end in every case,
 * including after an error.
 */
public static String _recover() throws Exception{
List _oldtp = null;
List _undolist = null;
int _n = 0;
int _cnt = 0;
int _pos = 0;
String _brkmsg = "";
String _fn = "";
String _tid = "";
String _tr = "";
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,""))) { 
return "";
 };
_oldtp = new List();
_undolist = new List();
try {
_oldtp.Initialize2(anywheresoftware.b4a.keywords.Common.File.ListFiles(_workdir));
_undolist.Initialize();
// collect temporary files left over from an interrupted session
if (_oldtp.getSize()>0) { 
{
final int step9 = 1;
final int limit9 = (int) (_oldtp.getSize()-1);
for (_n = 0 ; _n <= limit9 ; _n = _n + step9 ) {
_fn = BA.ObjectToString(_oldtp.Get(_n));
if ((_fn.startsWith("__") && _fn.indexOf(".temp")>0)) { 
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_fn.replace(".temp",".tmp")))) { 
_undolist.Add((Object)(_fn));
 }else {
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,_fn);
 };
 }else if((_fn.startsWith("WPUNDO") || _fn.startsWith("__")) && _fn.indexOf(".tmp")>0) { 
_undolist.Add((Object)(_fn));
 };
 }
};
 };
if (_undolist.getSize()>0) { 
// no question when reloading after a pause; -1 stands for the positive answer
if (_pause==anywheresoftware.b4a.keywords.Common.False) { 
_brkmsg = "Das Programm hat "+BA.NumberToString(_undolist.getSize())+" Datei(en) eines Abbruchs gefunden."+anywheresoftware.b4a.keywords.Common.CRLF+"M\u00f6chten Sie diese Datei(en) wieder herstellen?"+anywheresoftware.b4a.keywords.Common.CRLF+"bei NEIN werden die Dateien gel\u00f6scht.";
// The dialog asks whether to restore the files and warns that answering NO deletes them.
_cnt = _fx1.Msgbox2(_mainform,_brkmsg,_mainform.getTitle(),"JA","","NEIN",_fx1.MSGBOX_CONFIRMATION);
 }else {
_cnt = -1;
 };
if (_cnt==-1) { 
{
final int step34 = 1;
final int limit34 = (int) (_undolist.getSize()-1);
for (_n = 0 ; _n <= limit34 ; _n = _n + step34 ) {
_fn = BA.ObjectToString(_undolist.Get(_n));
if (_fn.startsWith("WPUNDO")) { 
_load_wplist();
 }else {
// the track id is the three characters after the last underscore
_pos = (int) (_fn.lastIndexOf("_")+1);
// Example: for "__trk_012.tmp" the last underscore is at index 5, so _tid is "012" and list 12 is
// loaded. A name with fewer than three characters after the underscore makes substring throw,
// which is caught below and ends the whole restore.
_tid = _fn.substring(_pos,(int) (_pos+3));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_tid)) { 
_tr = _load_list((int) (Double.parseDouble(_tid)),anywheresoftware.b4a.keywords.Common.False);
_pos = (int) (_tr.indexOf("|"));
// The result is accepted as a track row only if it has "|" at positions 1 to 4. Otherwise nothing
// is added and _trackid is unchanged.
if (_pos>0 && _pos<5) { 
_trackid = (int) (_trackid+1);
// Example: with _trackid 5 and id 12, the new value is max(6, 12), which is 12.
_trackid = (int) (anywheresoftware.b4a.keywords.Common.Max(_trackid,(double)(Double.parseDouble(_tid))));
_lv1.getItems().Add((Object)(_tr));
 };
 };
 };
 }
};
 }else {
{
final int step59 = 1;
final int limit59 = (int) (_undolist.getSize()-1);
for (_n = 0 ; _n <= limit59 ; _n = _n + step59 ) {
_fn = BA.ObjectToString(_undolist.Get(_n));
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,_fn);
 }
};
 };
// The redraw happens whenever files were found, including after they were deleted.
_alltracks = anywheresoftware.b4a.keywords.Common.True;
_drawmap((int) (3));
_getmapview();
 };
 } 
       catch (Exception e72) {
			ba.setLastException(e72);
anywheresoftware.b4a.keywords.Common.LogImpl("02162749","File Recover "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_errorlog("File Recover "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
_pause = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Uses java.util.regex.Matcher.replaceAll, so every match of _patt in _instr is replaced. In
 * _repl, "$n" refers to a group and a literal "$" or "\" must be escaped.
 */
public static String _regexreplace(String _patt,String _instr,String _repl) throws Exception{
JavaObject _jo1 = null;
_jo1 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), anywheresoftware.b4a.keywords.Common.Regex.Matcher(_patt,_instr).getObject());
return BA.ObjectToString(_jo1.RunMethod("replaceAll",new Object[]{(Object)(_repl)}));
}
public static void  _requesttile() throws Exception{
// Starts the resumable sub. The call returns when that sub first suspends or finishes, so the tile
// request may complete after this method has returned.
ResumableSub_RequestTile rsub = new ResumableSub_RequestTile(null);
rsub.resume(ba, null);
}
}
