/*
 * Runs a JavaFX desktop program that builds routes of latitude, longitude, elevation and time
 * points on a map, and keeps all of its state in static fields that every routine shares. main
 * launches JavaFX, which calls start; start prepares the globals and a first Form, then passes
 * control to the appstart event through the shared BA dispatcher. Points live in the _ta array of
 * _tp records, and _i is the next free slot. _addnewtrack writes slot 0 and sets _i to 1. Each
 * _appendtrackpoint call then fills slot _i, stores it, redraws the red map line, table, chart and
 * info tab, and advances _i.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.MenuItemWrapper;

import javafx.application.Application;
import javafx.scene.paint.Color;
import javafx.stage.Screen;
import javafx.stage.Stage;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main extends Application {
	
    // Fields
    public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
    public static Common __c;
    /**
     * Plain strings that the static initializer sets to empty; no routine shown here reads them.
     */
    public static String _version;
    public static String _verurl;
    public static anywheresoftware.b4j.objects.JFX _fx1;
    /**
     * Application windows, all null until the startup code builds them.
     */
    public static anywheresoftware.b4j.objects.Form _mainform;
    public static anywheresoftware.b4j.objects.Form _helpform;
    public static anywheresoftware.b4j.objects.Form _dwnldform;
    public static anywheresoftware.b4j.objects.Form _editname;
    public static anywheresoftware.b4j.objects.Form _elevcorr;
    public static anywheresoftware.b4j.objects.Form _optimize;
    public static anywheresoftware.b4j.objects.Form _wpeditor;
    public static anywheresoftware.b4j.objects.Form _tileform;
    public static anywheresoftware.b4j.objects.Form _tileview;
    public static anywheresoftware.b4j.objects.Form _tilecopy;
    public static anywheresoftware.b4j.objects.Form _newtime;
    public static anywheresoftware.b4j.objects.Form _waypointinfo;
    public static anywheresoftware.b4j.objects.Form _formcsv;
    public static anywheresoftware.b4j.objects.Form _elevhysterese;
    public static anywheresoftware.b4j.objects.Form _geolocation;
    /**
     * The menu bar, followed by plain menu items whose handlers live in event subs.
     */
    public static MenuItemWrapper.MenuBarWrapper _mnbar;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnmumfile;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mngpxrtestore;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnfastsave;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnclose;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnuabout;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnundo;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnundowp;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mngeoloc;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnwpsave;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnpause;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mndwmldmap;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mncheckupdate;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnonlinemap;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mntileinfo;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnlv1showall;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mntilecopy;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mncsvformat;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnelevhysterese;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mntable2ahw;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mngpxtrksave;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnlv1tolist;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtlremove;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtlselect;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnexpetappen;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtleditname;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mncopyrange;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnfitmark;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mngpxturnwp;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnlv1unvisible;
    /**
     * Check items that act as mode toggles. _addnewtrack unchecks _mnnewtrack and checks
     * _mnaddpoint once the first point exists.
     */
    public static MenuItemWrapper.CheckMenuItemWrapper _mntime;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnwpall;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnaddpoint;
    public static MenuItemWrapper.CheckMenuItemWrapper _mninspoint;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnmovpoint;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnnewtrack;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnwpnew;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnspd;
    public static MenuItemWrapper.CheckMenuItemWrapper _mngrad;
    public static MenuItemWrapper.CheckMenuItemWrapper _mntemp;
    public static MenuItemWrapper.CheckMenuItemWrapper _mncadence;
    public static MenuItemWrapper.CheckMenuItemWrapper _mngpsac;
    public static MenuItemWrapper.CheckMenuItemWrapper _mntp2wp;
    public static MenuItemWrapper.CheckMenuItemWrapper _mntable2hwdel;
    public static MenuItemWrapper.CheckMenuItemWrapper _mntable2renumber;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnautozoom;
    public static MenuItemWrapper.CheckMenuItemWrapper _mntpcenter;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnzoom;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnosmauto;
    /**
     * The map view that _appendtrackpoint adds the red track line to.
     */
    public static MapPane _mappane1;

    // Load the event subs and reset all process globals to their defaults
    static {
        // Registers this class's sub methods with ba so events raised by name can find them; later
        // raiseEvent calls depend on this running first.
        ba.loadHtSubs(main.class);
        // Only a ShellBA host gets the SHELL and CREATE events here; with a normal FxBA this block
        // is skipped and start drives startup instead.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "KDR.Project.main", ba);
        }
        // Puts every shared global back to its type default (null, zero, false or empty string)
        // before start runs, so no routine sees a value left from an earlier load.
        __c = null;
        _version = "";
        _verurl = "";
        _fx1 = null;
        _mainform = null;
        _helpform = null;
        _dwnldform = null;
        _editname = null;
        _elevcorr = null;
        _optimize = null;
        _wpeditor = null;
        _tileform = null;
        _tileview = null;
        _tilecopy = null;
        _newtime = null;
        _waypointinfo = null;
        _formcsv = null;
        _elevhysterese = null;
        _geolocation = null;
        _mnbar = null;
        _mnmumfile = null;
        _mngpxrtestore = null;
        _mnfastsave = null;
        _mnclose = null;
        _mnuabout = null;
        _mnundo = null;
        _mnundowp = null;
        _mngeoloc = null;
        _mnwpsave = null;
        _mnpause = null;
        _mndwmldmap = null;
        _mncheckupdate = null;
        _mnonlinemap = null;
        _mntileinfo = null;
        _mnlv1showall = null;
        _mntilecopy = null;
        _mncsvformat = null;
        _mnelevhysterese = null;
        _mntable2ahw = null;
        _mngpxtrksave = null;
        _mnlv1tolist = null;
        _mnctxtlremove = null;
        _mnctxtlselect = null;
        _mnexpetappen = null;
        _mnctxtleditname = null;
        _mncopyrange = null;
        _mnfitmark = null;
        _mngpxturnwp = null;
        _mnlv1unvisible = null;
        _mntime = null;
        _mnwpall = null;
        _mnaddpoint = null;
        _mninspoint = null;
        _mnmovpoint = null;
        _mnnewtrack = null;
        _mnwpnew = null;
        _mnspd = null;
        _mngrad = null;
        _mntemp = null;
        _mncadence = null;
        _mngpsac = null;
        _mntp2wp = null;
        _mntable2hwdel = null;
        _mntable2renumber = null;
        _mnautozoom = null;
        _mntpcenter = null;
        _mnzoom = null;
        _mnosmauto = null;
        _tiletablectxdel = null;
        _tiletablectxdwn = null;
        _mnbikespeed = null;
        _mntp2rtpt = null;
        _mnswpformat = null;
        _mappane1 = null;
        _table2 = null;
        _tablewp = null;
        _tiletable = null;
        _tableviewcsv = null;
        _tabletour = null;
        _lv1 = null;
        _listviewcsv1 = null;
        _tabpane1 = null;
        _tab1 = null;
        _tab2 = null;
        _tab3 = null;
        _tabwp = null;
        _tabtour = null;
        _canvas1 = null;
        _wv2 = null;
        _iv1 = null;
        _infowindow = null;
        _infowindowdesclabel = null;
        _infowindowtitlelabel = null;
        _tourlabel = null;
        _mapnodehost1 = null;
        _customtilesource1 = null;
        _customtilepathbuilder1 = null;
        _osmtilesourcefactory1 = null;
        _tilesources = null;
        _minmapmarker = null;
        _maxmapmarker = null;
        _greenmarker = null;
        _redmarker = null;
        _firstpoint = null;
        _center = null;
        _c_icon = null;
        _mapline1 = null;
        _mapline2 = null;
        _mapline3 = null;
        _pb1 = null;
        _colorpic = null;
        _dc = null;
        _fc = null;
        _parser = null;
        _writergpx = null;
        _timer2 = null;
        _timermouse = null;
        _timerview = null;
        _timerme = null;
        _timersave = null;
        _datepicker1 = null;
        _geolocdatepicker1 = null;
        _slider1 = null;
        _slider2 = null;
        _slider3 = null;
        _elevslider1 = null;
        _geoloccomboboxhr = null;
        _geoloccomboboxmin = null;
        _geoloccomboboxsec = null;
        _btn_left = null;
        _btn_right = null;
        _btn_up = null;
        _btn_dwn = null;
        _btnelevcorrdoit = null;
        _geolocbtndo = null;
        _geolocbtncancel = null;
        _btnat = null;
        _btndwnstart = null;
        _btnoptcont = null;
        _btnoptcancel = null;
        _btnoptundo = null;
        _btntcdir = null;
        _btntccancel = null;
        _btntccont = null;
        _elevbtncancel = null;
        _elevbtnenter = null;
        _btncsventer = null;
        _btncsvcancel = null;
        _btncsv3 = null;
        _btncsv4 = null;
        _btncsvset = null;
        _btncsvdelete = null;
        _rbcedms = null;
        _rbcedd = null;
        _rbdwnarea = null;
        _rbdwntrack = null;
        _rbosmandformat = null;
        _checkhidden = null;
        _closeinfowindowbutton = null;
        _radiobutton1 = null;
        _radiobutton2 = null;
        _rbobenlinks = null;
        _rbuntenrechts = null;
        _textfield1 = null;
        _textfield2 = null;
        _txtname = null;
        _infotab0 = null;
        _infobox = null;
        _lbltiles = null;
        _txttileinfo = null;
        _txtdesc = null;
        _txtmaxcopylat = null;
        _txtmincopylon = null;
        _txtmaxcopylon = null;
        _txtmincopylat = null;
        _txttcminz = null;
        _txttcmaxz = null;
        _elevtextfield1 = null;
        _geoloctextfield1 = null;
        _txtceelev = null;
        _txtcelat = null;
        _txtcelon = null;
        _txtcename = null;
        _txtoptdist = null;
        _txtoptdeg = null;
        _txtcecmt = null;
        _txtelevcorr = null;
        _txtmaxzoom = null;
        _txtminzoom = null;
        _txtmapname = null;
        _txtdwnurl = null;
        _txtdwnopt = null;
        _txtdwnpath = null;
        _txtdwnage = null;
        _txtmindwld = null;
        _txtmaxdwld = null;
        _txtcetype = null;
        _lbldownld = null;
        _lbltrkname = null;
        _lbldownindex = null;
        _lbltileinfo = null;
        _lbldwnage = null;
        _lblcopypath = null;
        _main_label1 = null;
        _lblelevcorr1 = null;
        _lblopt1 = null;
        _txttc1 = null;
        _label4 = null;
        _row = null;
        _cerow = null;
        _coordline = null;
        _points = null;
        _maplist = null;
        _urllist = null;
        _ffilelist = null;
        // The numeric counters and coordinate bounds start at zero and the booleans at false;
        // routines that compute minimums or maximums must seed them before comparing.
        _maxpoints = 0;
        _ta = null;
        _canv1 = null;
        _bs = null;
        _h_f = null;
        _cdeg2dist = 0.0;
        _latitude = 0.0;
        _longitude = 0.0;
        _truecourse = 0.0;
        _last_lat = 0.0;
        _last_lon = 0.0;
        _minlat = 0.0;
        _maxlat = 0.0;
        _minlon = 0.0;
        _maxlon = 0.0;
        _minelev = 0.0;
        _maxelev = 0.0;
        _maxspd = 0.0;
        _mintime = 0.0;
        _maxtime = 0.0;
        _clickedlon = 0.0;
        _clickedlat = 0.0;
        _minyy = 0.0;
        _maxyy = 0.0;
        _minxx = 0.0;
        _maxxx = 0.0;
        _lastlat = 0.0;
        _lastlon = 0.0;
        _lastclicklat = 0.0;
        _lastclicklon = 0.0;
        _avspdsum = 0.0;
        _avspd = 0.0;
        _lasttime = 0.0;
        _lastdist = 0.0;
        _lastelev = 0.0;
        _drivetime = 0.0;
        _waittime = 0.0;
        _osmavgsize = 0.0;
        _osmrefresh = 0.0;
        _elevhyst = 0.0;
        _upsum = 0.0;
        _downsum = 0.0;
        _when = 0.0;
        _what = 0.0;
        _xl = 0.0;
        _xr = 0.0;
        _yt = 0.0;
        _yb = 0.0;
        _zoom = 0;
        _last_zoom = 0;
        _onlinesource = 0;
        _i = 0;
        _startpt = 0;
        _endpt = 0;
        _lastpt = 0;
        _iz1 = 0;
        _iz2 = 0;
        _downloadactive = 0;
        _firstentry = 0;
        _trackid = 0;
        _offlineindex = 0;
        _offlinemin = 0;
        _offlinemax = 0;
        _osmsizenow = 0;
        _osmsum = 0;
        _optdist = 0;
        _optdeg = 0;
        _lv1_sel_line = 0;
        _showtrack = 0;
        _tilexl = 0;
        _tilexr = 0;
        _tileyt = 0;
        _tileyb = 0;
        _ptmxspd = 0;
        _ptmaxelev = 0;
        _noavspd = 0;
        _activetab = 0;
        _nopopaz = 0;
        _osmignore = 0;
        _map_width = 0;
        _map_height = 0;
        _movepoint = 0;
        _foundtp = 0;
        _hgt2add = false;
        _localosm = false;
        _iselevdata = false;
        _istimedata = false;
        _iscaddata = false;
        _istempdata = false;
        _d_zoom = false;
        _tileinfoflag = false;
        _break = false;
        _pause = false;
        _istrack = false;
        _isrte = false;
        _issegment = false;
        _ispoint = false;
        _ismetadata = false;
        _isextension = false;
        _iswpt = false;
        _eos = false;
        _withseg = false;
        _withwp = false;
        _withtrk = false;
        _withrte = false;
        _map1_flag = false;
        _markerselected = false;
        _mousekey = false;
        _gpxwpmap_flag = false;
        _gpxsegment_flag = false;
        _inside = false;
        _trksaved = false;
        _tempsaveflag = false;
        _ignoreelev = false;
        _alltracks = false;
        _warn = false;
        _initfile = "";
        _mapinifile = "";
        _h_av = "";
        _h_mis = "";
        _opsysstring = "";
        _workdir = "";
        _inpdir = "";
        _wpdir = "";
        _tilecopydir = "";
        _inpfile = "";
        _tmpfile = "";
        _wpfile = "";
        _tiledir = "";
        _hgtdir = "";
        _h_file = "";
        _elevurl = "";
        _trackname = "";
        _trackdescription = "";
        _xmldata = "";
        _xmlname = "";
        _xmldesc = "";
        _offlinemap = "";
        _offlineurl = "";
        _offlinepath = "";
        _offlineoption = "";
        _tilepath = "";
        _mindwld = "";
        _maxdwld = "";
        _csvdefinition = "";
        _geodiff = "";
        _visible = "";
        // The only long global, zeroed like the other numbers.
        _picturetime = 0L;
        _dateutils = null;
        _httputils2service = null;
        _paper_static = null;
        _pageorientation_static = null;
        _printer_static = null;
        _printerjob_static = null;
        _calc = null;
        _update = null;
    }

    /**
     * Returns the class literal, so framework code can reach this static-only module without an
     * instance.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    public static void main(String[] ss) {
        // Hands control to the JavaFX lifecycle, which creates an instance on the FX thread and
        // calls start with the primary stage; ss reaches start through getParameters.
        launch(ss);
    }

    public void start(Stage stage) {
        try {
            // Turns off JavaFX LCD subpixel text smoothing for all text drawn in the app; it has
            // to be set before any text is rendered.
            System.setProperty("prism.lcdtext", "false");
            // Registers this instance so library code can reach the running Application.
            FxBA.application = this;
            // Scales density-dependent sizes to the primary screen's DPI.
            Common.setDensity(Screen.getPrimary().getDpi());
            Common.LogDebug("Program started.");
            // Runs before the first Form is built, so the globals already hold their start values
            // when the appstart handler runs.
            initializeProcessGlobals();
            Form form = new Form();
            // Wraps the primary stage in a Form with a default size of 800 by 500 before it is
            // passed to appstart.
            form.initWithStage(ba, stage, 800.0, 500.0);
            // Passes the raw command-line arguments as a String array, so appstart gets exactly
            // the tokens given to main.
            ba.raiseEvent(null, "appstart", form, getParameters().getRaw().toArray(new String[0]));
        } catch (Throwable e) {
            // Any startup failure, including an Error, is printed and ends the process with status
            // 1, so a half-built window never stays open.
            BA.printException(e, true);
            System.exit(1);
        }
    }

/**
 * Record holding a name and a coordinates string. Initialize marks it ready and empties both
 * fields; toString renders it through BA.TypeToString.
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
/**
 * One route point. time is in milliseconds, since it comes from DateTime.getNow or from the
 * previous time plus 60000. dist is the running distance from point 0. color holds the JFX color
 * used for the point. name is its index as a string.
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
// A placeholder object; the point builders overwrite it with JFX.Colors.LightGray.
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
 * Record of two boolean flags and a set of origin, size, scale and position doubles. Initialize
 * zeros all the numbers and clears drag and activ.
 */
public static class _cv{
public boolean IsInitialized;
public double x0;
public double y0;
public double xm;
public double ym;
public double xScale;
public double yScale;
public double xdown;
public boolean drag;
public boolean activ;
public void Initialize() {
IsInitialized = true;
x0 = 0;
y0 = 0;
xm = 0;
ym = 0;
xScale = 0;
yScale = 0;
xdown = 0;
drag = false;
activ = false;
}

@Override
		 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Speed settings stored as strings. The point builders parse ve as a number for the speed of new
 * points, so a non-numeric ve makes them throw.
 */
public static class _bikespeed{
public boolean IsInitialized;
public String ve;
public String vd;
public String sd;
public String vu;
public String su;
public void Initialize() {
IsInitialized = true;
ve = "";
vd = "";
sd = "";
vu = "";
su = "";
}

@Override
		 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Record of five strings, all emptied by Initialize; nothing shown here parses them.
 */
public static class _srtm{
public boolean IsInitialized;
public String x;
public String y;
public String frac_N;
public String frac_E;
public String Region;
public void Initialize() {
IsInitialized = true;
x = "";
y = "";
frac_N = "";
frac_E = "";
Region = "";
}

@Override
		 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Starts a route at the given position. It always overwrites slot 0, so any points already in _ta
 * are dropped from the count, even though their slots are not cleared.
 */
public static String  _addnewtrack(double lat,double lon) throws Exception{
String _elev = "";
// Resetting _i to 0 makes this the first point, whatever was built before.
_i = (int) (0);
// The _ta array and the object in slot 0 must already exist. Initialize then clears every field,
// so only the values set below survive.
_ta[_i].Initialize();
_ta[_i].name = BA.NumberToString(_i);
_ta[_i].dist = (double) (0);
// default speed from the bike speed settings
_ta[_i].Speed = (double)(Double.parseDouble(_bs.ve));
// The elevation lookup returns a string; only a numeric reply is parsed, and anything else leaves
// the point at elevation 0.
_elev = _getelevsub(lat,lon);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_elev)==anywheresoftware.b4a.keywords.Common.True) { 
_ta[_i].Elev = (double)(Double.parseDouble(_elev));
 }else {
_ta[_i].Elev = (double) (0);
 };
_ta[_i].lat = lat;
_ta[_i].lon = lon;
// The first point gets the current time in milliseconds; each appended point adds one minute to
// it.
_ta[_i].time = DateTime.getNow();
_ta[_i].color = JFX.Colors.LightGray;
// Stores point 0 of the current track; the two False flags are passed unchanged to _store_list.
_store_list(_trackid,(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_infobox.setText("weitere Punkte mit der rechten Maustaste anf\u00fcgen");
// Switches the menus from new-track mode to add-point mode, so the check items match the state
// that now exists.
_mnnewtrack.setSelected(anywheresoftware.b4a.keywords.Common.False);
_mnaddpoint.setSelected(anywheresoftware.b4a.keywords.Common.True);
// Leaves _i at 1, the next free slot, and _appendtrackpoint reads slot 0 as its predecessor.
_i = (int) (1);
return "";
}
/**
 * Queues one tile path if it is not already queued. Zoom 12, ix 2200 and iy 1343 give
 * "12/2200/1343.png". The result is 1 when the path is added and 0 when it is a duplicate, so
 * callers can add up the returns to count new tiles.
 */
public static int  _addurllist(int zoom,int ix,int iy) throws Exception{
int _added = 0;
String _url = "";
_url = BA.NumberToString(zoom)+"/"+BA.NumberToString(ix)+"/"+BA.NumberToString(iy)+".png";
// IndexOf walks the whole list, so each call costs time in proportion to the list length, but no
// path is stored twice.
if (_urllist.IndexOf((Object)(_url))<0) { 
_urllist.Add((Object)(_url));
_added = (int) (_added+1);
 };
return _added;
}
/**
 * Adds the next point at slot _i and refreshes every view of the route. It needs _i of at least 1
 * with slot _i-1 filled, which is the state _addnewtrack leaves, and _ta must have room at index
 * _i.
 */
public static String  _appendtrackpoint(double lat,double lon) throws Exception{
String _elev = "";
if (_i<_i) { 
return "";};
// Clears the slot, so Speed is 0 before the averaging below.
_ta[_i].Initialize();
_ta[_i].name = BA.NumberToString(_i);
_ta[_i].lat = lat;
_ta[_i].lon = lon;
// Distance adds up: the new dist is the previous point's dist plus the leg from the previous
// point, so the last point holds the total route length.
_ta[_i].dist = _ta[(int) (_i-1)].dist+_calcdistance(_ta[(int) (_i-1)].lat,_ta[(int) (_i-1)].lon,lat,lon,anywheresoftware.b4a.keywords.Common.False);
_ta[_i].Speed = (_ta[_i].Speed+(double)(Double.parseDouble(_bs.ve)))/(double)2;
// When the elevation lookup gives no number, the previous point's elevation is copied so the
// profile stays flat across the gap. A numeric reply also sets _iselevdata.
_elev = _getelevsub(lat,lon);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_elev)==anywheresoftware.b4a.keywords.Common.True) { 
_ta[_i].Elev = (double)(Double.parseDouble(_elev));
_iselevdata = anywheresoftware.b4a.keywords.Common.True;
 }else {
_ta[_i].Elev = _ta[(int) (_i-1)].Elev;
 };
// one minute after the previous point
_ta[_i].time = _ta[(int) (_i-1)].time+(60*1000);
// New points start LightGray.
_ta[_i].color = JFX.Colors.LightGray;
// Stores the point under its own index before _i is advanced.
_store_list(_trackid,(int) (0),_i,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
// The old line is removed before a new one is added, so the map never shows two copies; the check
// lets the first call pass before any line exists.
if (_mapline1.IsInitialized()) { 
_mappane1.RemoveMapLine(_mapline1.getObject());};
// Advances _i before the line is rebuilt, so _i again counts the stored points and names the next
// free slot.
_i = (int) (_i+1);
_tracklinebuilder();
// Rebuilds the track line as a red line of width 5 over _coordline, which _tracklinebuilder has
// just filled.
_mapline1.Initialize2("Line1",(Color)(JFX.Colors.Red),(double) (5),(double) (0),_coordline);
_mappane1.AddMapLine(_mapline1.getObject());
_table2_update();
// Scrolls so the newest rows stay in view: with _i at 10 the table scrolls to row 7, and with _i
// at 2 it clamps to row 0.
_table2.ScrollTo((int) (anywheresoftware.b4a.keywords.Common.Max(_i-3,(double) (0))));
_xychart();
_infotab();
return "";
}
/**
 * Error hook that writes the error and its stack trace to the log under two fixed log ids, then
 * returns True to the framework.
 */
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
Common.LogImpl("0131073", BA.ObjectToString(_error), 0);
Common.LogImpl("0131074", _stacktrace, 0);
return anywheresoftware.b4a.keywords.Common.True;
}
}
