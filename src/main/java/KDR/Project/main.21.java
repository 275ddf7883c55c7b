/*
 * Builds and resets every piece of process-wide state for a JavaFX desktop application that edits
 * GPS tracks on a tiled map. All state lives in static fields of main, so windows, menus, map
 * layers, controls, timers, the track-point array and the numeric, boolean and text defaults are
 * shared by all code that uses the class. _process_globals fills these fields in one pass, in the
 * order objects, then arrays, then scalars. Because every field is static, calling
 * _process_globals again replaces each object with a new one and clears every counter and flag.
 */
package KDR.Project;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ColorPickerWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.DatePickerWrapper;
import anywheresoftware.b4j.objects.DialogResponse;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.SliderWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;

import javafx.application.Application;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.ImageMapMarker;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.MapNodeHost;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.CustomTilePathBuilder;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.CustomTileSource;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.osm.OsmTileSourceFactory;

/**
 * Extends the JavaFX Application class but holds no instance state; everything the program shares
 * is kept in the static fields below.
 */
public class main extends Application {
/**
 * Version text and a related address, both fixed constants set in _process_globals and not changed
 * there afterwards.
 */
public static String _version;
public static String _verurl;

/**
 * Shared JFX helper object, created once per reset together with the forms below.
 */
public static JFX _fx1;
/**
 * One Form per window or dialog. Each is only constructed in _process_globals; no size, title,
 * layout or visibility is set there.
 */
public static Form _mainform;
public static Form _helpform;
public static Form _dwnldform;
public static Form _editname;
public static Form _elevcorr;
public static Form _optimize;
public static Form _wpeditor;
public static Form _tileform;
public static Form _tileview;
public static Form _tilecopy;
public static Form _newtime;
public static Form _waypointinfo;
public static Form _formcsv;
public static Form _elevhysterese;
public static Form _geolocation;

/**
 * Menu bar plus its entries. ConcreteMenuItemWrapper fields are plain action items, while the
 * CheckMenuItemWrapper fields further down carry a checked or unchecked state that other code can
 * read.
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
 * Toggle items. After a reset each one is a brand-new object, so any checked state set earlier is
 * not kept.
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
public static MenuItemWrapper.CheckMenuItemWrapper _tiletablectxdel;
/**
 * Map view that the markers, map lines and tile sources created in _process_globals are meant to
 * work with.
 */
public static MapPane _mappane1;


/**
 * Assigns a new object or a default value to every shared field and returns an empty string, which
 * carries no information. Objects are created before the scalar defaults, and arrays are filled
 * slot by slot so that none of their elements is null afterwards. Code that kept a reference to an
 * earlier wrapper still points at the old object after a second call.
 */
public static String  _process_globals() throws Exception{
// Creates and resets all process-wide objects and variables
_version = "5.3_Release_230401";
_verurl = "http://www.gpxtool.example/Downloads/";
// Each window object is replaced here, so a second call drops the Form objects created by an
// earlier call.
_fx1 = new JFX();
_mainform = new Form();
_helpform = new Form();
_dwnldform = new Form();
_editname = new Form();
_elevcorr = new Form();
_optimize = new Form();
_wpeditor = new Form();
_tileform = new Form();
_tileview = new Form();
_tilecopy = new Form();
_newtime = new Form();
_waypointinfo = new Form();
_formcsv = new Form();
_elevhysterese = new Form();
_geolocation = new Form();
// Menu objects are only constructed here; no text, shortcut or event is attached to them in this
// method.
_mnbar = new MenuItemWrapper.MenuBarWrapper();
_mnmumfile = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mngpxrtestore = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnfastsave = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnclose = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnuabout = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnundo = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnundowp = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mngeoloc = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnwpsave = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnpause = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mndwmldmap = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mncheckupdate = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnonlinemap = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mntileinfo = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnlv1showall = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mntilecopy = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mncsvformat = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnelevhysterese = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mntable2ahw = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mngpxtrksave = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnlv1tolist = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnctxtlremove = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnctxtlselect = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnexpetappen = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnctxtleditname = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mncopyrange = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnfitmark = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mngpxturnwp = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mnlv1unvisible = new MenuItemWrapper.ConcreteMenuItemWrapper();
_mntime = new MenuItemWrapper.CheckMenuItemWrapper();
_mnwpall = new MenuItemWrapper.CheckMenuItemWrapper();
_mnaddpoint = new MenuItemWrapper.CheckMenuItemWrapper();
_mninspoint = new MenuItemWrapper.CheckMenuItemWrapper();
_mnmovpoint = new MenuItemWrapper.CheckMenuItemWrapper();
_mnnewtrack = new MenuItemWrapper.CheckMenuItemWrapper();
_mnwpnew = new MenuItemWrapper.CheckMenuItemWrapper();
_mnspd = new MenuItemWrapper.CheckMenuItemWrapper();
_mngrad = new MenuItemWrapper.CheckMenuItemWrapper();
_mntemp = new MenuItemWrapper.CheckMenuItemWrapper();
_mncadence = new MenuItemWrapper.CheckMenuItemWrapper();
_mngpsac = new MenuItemWrapper.CheckMenuItemWrapper();
_mntp2wp = new MenuItemWrapper.CheckMenuItemWrapper();
_mntable2hwdel = new MenuItemWrapper.CheckMenuItemWrapper();
_mntable2renumber = new MenuItemWrapper.CheckMenuItemWrapper();
_mnautozoom = new MenuItemWrapper.CheckMenuItemWrapper();
_mntpcenter = new MenuItemWrapper.CheckMenuItemWrapper();
_mnzoom = new MenuItemWrapper.CheckMenuItemWrapper();
_mnosmauto = new MenuItemWrapper.CheckMenuItemWrapper();
_tiletablectxdel = new MenuItemWrapper.CheckMenuItemWrapper();
_tiletablectxdwn = new MenuItemWrapper.CheckMenuItemWrapper();
_mnbikespeed = new MenuItemWrapper.CheckMenuItemWrapper();
_mntp2rtpt = new MenuItemWrapper.CheckMenuItemWrapper();
_mnswpformat = new MenuItemWrapper.CheckMenuItemWrapper();
// A new map pane replaces the old one; markers and lines below are created separately and are not
// added to it here.
_mappane1 = new MapPane();
// Tables, lists, tabs, the canvas and the web and image views are all fresh, empty controls after
// this point.
_table2 = new TableViewWrapper();
_tablewp = new TableViewWrapper();
_tiletable = new TableViewWrapper();
_tableviewcsv = new TableViewWrapper();
_tabletour = new TableViewWrapper();
_lv1 = new ListViewWrapper();
_listviewcsv1 = new ListViewWrapper();
_tabpane1 = new TabPaneWrapper();
_tab1 = new TabPaneWrapper.TabWrapper();
_tab2 = new TabPaneWrapper.TabWrapper();
_tab3 = new TabPaneWrapper.TabWrapper();
_tabwp = new TabPaneWrapper.TabWrapper();
_tabtour = new TabPaneWrapper.TabWrapper();
_canvas1 = new CanvasWrapper();
_wv2 = new WebViewWrapper();
_iv1 = new ImageViewWrapper();
_infowindow = new PaneWrapper.AnchorPaneWrapper();
_infowindowdesclabel = new LabelWrapper();
_infowindowtitlelabel = new LabelWrapper();
_tourlabel = new LabelWrapper();
// Map host node and a custom tile source with its path builder, kept together with the OSM factory
// used on the next lines.
_mapnodehost1 = new MapNodeHost();
_customtilesource1 = new CustomTileSource();
_customtilepathbuilder1 = new CustomTilePathBuilder();
_osmtilesourcefactory1 = new OsmTileSourceFactory();
// Lists four OSM tile types in a fixed order: Mapnik at index 0, Landscape at 1, CycleMap at 2 and
// Transport at 3. The factory must already exist, so this line has to come after the one before
// it. Any index used to read this array must stay within 0 to 3.
_tilesources = new Object[]{(Object)(_osmtilesourcefactory1.OsmType_Mapnik),(Object)(_osmtilesourcefactory1.OsmType_Landscape),(Object)(_osmtilesourcefactory1.OsmType_CycleMap),(Object)(_osmtilesourcefactory1.OsmType_Transport)};
// Five plain markers, one image marker (_center) and the image wrapper _c_icon it can show. All
// are created without positions.
_minmapmarker = new SimpleMapMarker();
_maxmapmarker = new SimpleMapMarker();
_greenmarker = new SimpleMapMarker();
_redmarker = new SimpleMapMarker();
_firstpoint = new SimpleMapMarker();
_center = new ImageMapMarker();
_c_icon = new ImageViewWrapper.ImageWrapper();
// Three separate line objects, so up to three polylines can be drawn independently on the map.
_mapline1 = new DefaultMapLine();
_mapline2 = new DefaultMapLine();
_mapline3 = new DefaultMapLine();
// Progress bar, colour picker and the directory and file choosers used by dialogs. Each is created
// here without any settings.
_pb1 = new ProgressIndicatorWrapper.ProgressBarWrapper();
_colorpic = new ColorPickerWrapper();
_dc = new DirectoryChooserWrapper();
_fc = new FileChooserWrapper();
// SAX parser for reading XML input and a text writer for writing output. The writer is only
// constructed here and no file is opened.
_parser = new SaxParser();
_writergpx = new File.TextWriterWrapper();
// Five independent timers. This method neither sets their intervals nor enables them.
_timer2 = new Timer();
_timermouse = new Timer();
_timerview = new Timer();
_timerme = new Timer();
_timersave = new Timer();
// Date pickers and sliders, followed by the combo boxes for hours, minutes and seconds used with
// the geolocation form.
_datepicker1 = new DatePickerWrapper();
_geolocdatepicker1 = new DatePickerWrapper();
_slider1 = new SliderWrapper();
_slider2 = new SliderWrapper();
_slider3 = new SliderWrapper();
_elevslider1 = new SliderWrapper();
_geoloccomboboxhr = new ComboBoxWrapper();
_geoloccomboboxmin = new ComboBoxWrapper();
_geoloccomboboxsec = new ComboBoxWrapper();
// Buttons for the main window and the dialogs. They have no handlers attached in this method.
_btn_left = new ButtonWrapper();
_btn_right = new ButtonWrapper();
_btn_up = new ButtonWrapper();
_btn_dwn = new ButtonWrapper();
_btnelevcorrdoit = new ButtonWrapper();
_geolocbtndo = new ButtonWrapper();
_geolocbtncancel = new ButtonWrapper();
_btnat = new ButtonWrapper();
_btndwnstart = new ButtonWrapper();
_btnoptcont = new ButtonWrapper();
_btnoptcancel = new ButtonWrapper();
_btnoptundo = new ButtonWrapper();
_btntcdir = new ButtonWrapper();
_btntccancel = new ButtonWrapper();
_btntccont = new ButtonWrapper();
_elevbtncancel = new ButtonWrapper();
_elevbtnenter = new ButtonWrapper();
_btncsventer = new ButtonWrapper();
_btncsvcancel = new ButtonWrapper();
_btncsv3 = new ButtonWrapper();
_btncsv4 = new ButtonWrapper();
_btncsvset = new ButtonWrapper();
_btncsvdelete = new ButtonWrapper();
// Radio buttons are created separately, and no toggle group is set here, so this method makes
// nothing mutually exclusive.
_rbcedms = new ButtonWrapper.RadioButtonWrapper();
_rbcedd = new ButtonWrapper.RadioButtonWrapper();
_rbdwnarea = new ButtonWrapper.RadioButtonWrapper();
_rbdwntrack = new ButtonWrapper.RadioButtonWrapper();
_rbosmandformat = new ButtonWrapper.RadioButtonWrapper();
_checkhidden = new CheckboxWrapper();
_closeinfowindowbutton = new ButtonWrapper();
_radiobutton1 = new ButtonWrapper.RadioButtonWrapper();
_radiobutton2 = new ButtonWrapper.RadioButtonWrapper();
_rbobenlinks = new CheckboxWrapper();
_rbuntenrechts = new CheckboxWrapper();
// Single-line and multi-line text inputs for names, coordinates, zoom limits, download settings
// and tile information. All start empty.
_textfield1 = new TextInputControlWrapper.TextFieldWrapper();
_textfield2 = new TextInputControlWrapper.TextFieldWrapper();
_txtname = new TextInputControlWrapper.TextFieldWrapper();
_infotab0 = new TextInputControlWrapper.TextAreaWrapper();
_infobox = new TextInputControlWrapper.TextAreaWrapper();
_lbltiles = new TextInputControlWrapper.TextAreaWrapper();
_txttileinfo = new TextInputControlWrapper.TextAreaWrapper();
_txtdesc = new TextInputControlWrapper.TextAreaWrapper();
_txtmaxcopylat = new TextInputControlWrapper.TextFieldWrapper();
_txtmincopylon = new TextInputControlWrapper.TextFieldWrapper();
_txtmaxcopylon = new TextInputControlWrapper.TextFieldWrapper();
_txtmincopylat = new TextInputControlWrapper.TextFieldWrapper();
_txttcminz = new TextInputControlWrapper.TextFieldWrapper();
_txttcmaxz = new TextInputControlWrapper.TextFieldWrapper();
_elevtextfield1 = new TextInputControlWrapper.TextFieldWrapper();
_geoloctextfield1 = new TextInputControlWrapper.TextFieldWrapper();
_txtceelev = new TextInputControlWrapper.TextFieldWrapper();
_txtcelat = new TextInputControlWrapper.TextFieldWrapper();
_txtcelon = new TextInputControlWrapper.TextFieldWrapper();
_txtcename = new TextInputControlWrapper.TextFieldWrapper();
_txtoptdist = new TextInputControlWrapper.TextFieldWrapper();
_txtoptdeg = new TextInputControlWrapper.TextFieldWrapper();
_txtcecmt = new TextInputControlWrapper.TextFieldWrapper();
_txtelevcorr = new TextInputControlWrapper.TextFieldWrapper();
_txtname = new TextInputControlWrapper.TextFieldWrapper();
_txtmaxzoom = new TextInputControlWrapper.TextFieldWrapper();
_txtminzoom = new TextInputControlWrapper.TextFieldWrapper();
_txtmapname = new TextInputControlWrapper.TextFieldWrapper();
_txtdwnurl = new TextInputControlWrapper.TextFieldWrapper();
_txtdwnopt = new TextInputControlWrapper.TextFieldWrapper();
_txtdwnpath = new TextInputControlWrapper.TextFieldWrapper();
_txtdwnage = new TextInputControlWrapper.TextFieldWrapper();
_txtmindwld = new TextInputControlWrapper.TextFieldWrapper();
_txtmaxdwld = new TextInputControlWrapper.TextFieldWrapper();
// The only combo box among the entry fields. It appears to belong to the waypoint editor, next to
// the _txtce* fields.
_txtcetype = new ComboBoxWrapper();
_lbldownld = new LabelWrapper();
_lbltrkname = new LabelWrapper();
_lbldownindex = new LabelWrapper();
_lbltileinfo = new LabelWrapper();
_lbldwnage = new LabelWrapper();
_lblcopypath = new LabelWrapper();
_main_label1 = new LabelWrapper();
_lblelevcorr1 = new LabelWrapper();
_lblopt1 = new LabelWrapper();
_txttc1 = new LabelWrapper();
_infowindowtitlelabel = new LabelWrapper();
_infowindowdesclabel = new LabelWrapper();
_label4 = new LabelWrapper();
// Eight-slot row buffer. The loop puts a distinct new Object into each slot, so code reading
// _row[0] through _row[7] never gets null. The braces keep d0 and i0 local, which lets the next
// two fill loops reuse the same names.
_row = new Object[(int) (8)];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
_row[i0] = new Object();
}
}
;
// Second eight-slot buffer, filled the same way so that every slot is non-null.
_cerow = new Object[(int) (8)];
{
int d0 = _cerow.length;
for (int i0 = 0;i0 < d0;i0++) {
_cerow[i0] = new Object();
}
}
;
// Shared lists for coordinates, points, maps, addresses and file names. Each is a new object, so
// earlier contents are dropped.
_coordline = new List();
_points = new List();
_maplist = new List();
_urllist = new List();
_ffilelist = new List();
// _maxpoints fixes the size of the track-point array _ta. With 99999, valid indices run from 0 to
// 99998, and this array cannot grow to hold more points. The value must be set before the array is
// allocated on the next line.
_maxpoints = (int) (99999);
_ta = new _tp[_maxpoints];
{
// Pre-fills all 99999 slots with their own _tp object. A reset therefore allocates 99999 objects
// at once, and any slot can be written without first checking for null.
int d0 = _ta.length;
for (int i0 = 0;i0 < d0;i0++) {
_ta[i0] = new _tp();
}
}
;
_canv1 = new _cv();
_bs = new _bikespeed();
_h_f = new _srtm();
// The only double that starts at a non-zero value; every other double field below is reset to 0.
_cdeg2dist = (double) (111.195);
// Coordinates, bounds, extremes, times and running sums all go back to 0. A second call therefore
// also clears accumulators such as _avspdsum, _upsum and _downsum.
_latitude = 0;
_longitude = 0;
_truecourse = 0;
_last_lat = 0;
_last_lon = 0;
_minlat = 0;
_maxlat = 0;
_minlon = 0;
_maxlon = 0;
_minelev = 0;
_maxelev = 0;
_maxspd = 0;
_mintime = 0;
_maxtime = 0;
_clickedlon = 0;
_clickedlat = 0;
_minyy = 0;
_maxyy = 0;
_minxx = 0;
_maxxx = 0;
_lastlat = 0;
_lastlon = 0;
_lastclicklat = 0;
_lastclicklon = 0;
_avspdsum = 0;
_avspd = 0;
_lasttime = 0;
_lastdist = 0;
_lastelev = 0;
_drivetime = 0;
_waittime = 0;
_osmavgsize = 0;
_osmrefresh = 0;
_elevhyst = 0;
_upsum = 0;
_downsum = 0;
_when = 0;
_what = 0;
_xl = 0;
_xr = 0;
_yt = 0;
_yb = 0;
// Current and previous zoom both start at 5, so they are equal right after a reset.
_zoom = (int) (5);
_last_zoom = (int) (5);
// Integer indices, counters and tile bounds reset to 0, including _downloadactive and _activetab.
_onlinesource = (int) (0);
_i = (int) (0);
_startpt = (int) (0);
_endpt = (int) (0);
_lastpt = (int) (0);
_iz1 = (int) (0);
_iz2 = (int) (0);
_downloadactive = (int) (0);
_firstentry = (int) (0);
_trackid = (int) (0);
_offlineindex = (int) (0);
_offlinemin = (int) (0);
_offlinemax = (int) (0);
_osmsizenow = (int) (0);
_osmsum = (int) (0);
_optdist = (int) (0);
_optdeg = (int) (0);
_lv1_sel_line = (int) (0);
_showtrack = (int) (0);
_tilexl = (int) (0);
_tilexr = (int) (0);
_tileyt = (int) (0);
_tileyb = (int) (0);
_ptmxspd = (int) (0);
_ptmaxelev = (int) (0);
_noavspd = (int) (0);
_activetab = (int) (0);
JFX jfx = _fx1;
DialogResponse response = JFX.DialogResponse;
// Integer defaults that are not zero. _movepoint and _foundtp start at -1, which is outside the
// valid 0 to 99998 index range of _ta, so after a reset they refer to no track point.
_nopopaz = (int) (-3);
_osmignore = (int) (100);
// Default map size of 800 by 500, stored as plain integers.
_map_width = (int) (800);
_map_height = (int) (500);
_movepoint = (int) (-1);
_foundtp = (int) (-1);
// Every boolean flag is cleared, including the _pause and _break flags and the state flags named
// after track, route, segment and waypoint elements.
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
// Bare file names with no directory part. Any location they are read from has to come from a
// directory that is combined with them.
_initfile = "KDR_init.json";
_mapinifile = "KDRGPSMap.ini";
// Directories, file names, track text, download settings and the CSV definition are all reset to
// empty text. Directory values such as _workdir therefore hold no usable path until other code
// assigns one.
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
// The only long field; it is reset to 0 as well.
_picturetime = 0L;
// Always returns empty text.
return "";
}
}
