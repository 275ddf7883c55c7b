/*
 * Declares the JavaFX Application subclass that carries the program's shared state as public
 * static fields: windows, menu items, map objects, tables, timers, input controls, track
 * statistics, flags and path strings. It also defines four small record types, _tp, _cv,
 * _bikespeed and _srtm. Each has an Initialize method that sets IsInitialized and resets every
 * field, and a toString that hands formatting to BA.TypeToString. Only mostCurrent and ba receive
 * values here; every other field starts as null, zero or false and has to be assigned before it is
 * used. Because the state is static, every reader and writer sees the same single copy.
 */
package KDR.Project;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;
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
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.objects.SliderWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;
import b4j.example.dateutils;
import b4j.example.httpjob;
import b4j.example.httputils2service;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import java.util.Arrays;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.stage.Screen;
import javafx.stage.Stage;
import jfxtras.labs.map.tile.OsmType;
import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.ImageMapMarker;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.MapNodeHost;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.CustomTilePathBuilder;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.CustomTileSource;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.osm.OsmTileSourceFactory;

// Main class of the application. It holds the nested data holder types and the
// shared static state (UI controls, map objects, track data, flags and settings).
public class main extends Application{

		/**
		 * Created during static initialization, together with ba below, so both exist as soon as
		 * the class loads and before any other field is replaced. Holding the instance in a static
		 * field keeps one object of this class reachable without passing a reference around.
		 */
		public static main mostCurrent = new main();
		/**
		 * The context is built from this package name and this class's fully qualified name, with
		 * null as its third argument. The nested types' toString methods call the static
		 * BA.TypeToString and do not go through this instance.
		 */
		// Static so the runtime context exists before any menu handler runs; it is built from the
		// package and class name.
		// The shared BA is created once when the class loads, before any handler runs.
		// LastException lookups and marker initialization below go through it.
		// Fields
		/**
		 * Context used for layout loading, timer events and exception bookkeeping; created once from
		 * the package and class name.
		 */
		/**
		 * Runtime context used to record caught exceptions with `setLastException` and to initialise
		 * map markers.
		 */
		/**
		 * Runtime context that is passed to shell runs, map markers and dialogs created here.
		 */
		/**
		 * Context passed to the parser's Initialize and used to record caught exceptions.
		 */
		/**
		 * Runtime context for this class; it stores caught exceptions for LastException and is handed
		 * to the SAX parser on initialisation.
		 */
		/**
		 * The B4J context handed to every form, timer and layout call below; it must exist before any
		 * of them run.
		 */
		/**
		 * Single BA instance passed to form initialisation and layout loading; caught exceptions are
		 * stored on it so Common.LastException(ba) can read them back.
		 */
		/**
		 * Runtime context for this module; here it is only used to record exceptions caught around the
		 * file dialogs.
		 */
		/**
		 * Framework context for this class; the catch blocks record the caught exception here with
		 * setLastException so that Common.LastException can read it back for logging.
		 */
		/**
		 * Runtime context passed to helper objects' _initialize and used to record caught exceptions
		 * via setLastException.
		 */
		/**
		 * The runtime context passed to every Initialize and LoadLayout call below.
		 */
		/**
		 * One FxBA instance for the whole module; it is passed to menu item initialisation and used to
		 * record the last exception inside the catch blocks below.
		 */
		/**
		 * Runtime context built from this package and class name; the resumable download, Sender
		 * lookups, exception recording and marker initialisation all go through it.
		 */
		/**
		 * Runtime context for this class; the catch block in _xychart stores plotting exceptions on it
		 * through setLastException.
		 */
		public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);

    /**
     * Holds one track position in the fields time, Elev, lon, lat, dist, Speed, color, name, Grad,
     * Temp, GPSAc and Cad; _ta below is an array of these. After plain construction the numbers
     * are already zero, but name and color are null and IsInitialized is false. Only Initialize
     * turns name into an empty string and color into a non-null object.
     */
    /**
     * One route point. time is in milliseconds, since it comes from DateTime.getNow or from the
     * previous time plus 60000. dist is the running distance from point 0. color holds the JFX color
     * used for the point. name is its index as a string.
     */
    /**
     * One track point, with mutable public fields; time is treated as milliseconds, dist as
     * cumulative kilometres from point 0, and Speed as km/h in the time and optimizer code below,
     * and a name containing ':' keeps the point from being removed by the optimizer.
     */
    /**
     * One track point: position in degrees, elevation, accumulated distance, speed, the gradient
     * in percent, and the colour picked from that gradient. Initialize must run before use; until
     * _compcolor runs, color holds a plain Object rather than a colour.
     */
    /**
     * One track point. `time` holds DateTime ticks, and `Speed` is distance per hour, because
     * `_comptrackdata` divides a distance by an interval in hours.
     */
    /**
     * One track point. The name starts as the point's index and can be replaced or extended from
     * extension tags, and time holds the ticks from DateTime.DateTimeParse.
     */
    /**
     * One track point. Units follow from how the values are shown: time in milliseconds, dist in km,
     * Speed in km/h, Elev in metres, Grad in percent, Temp in °C and Cad in RPM.
     */
    /**
     * One track point. Distance, speed and time are filled by the KML parser or read from temp files;
     * the remaining fields come only from temp files.
     */
    /**
     * One track point; Initialize sets IsInitialized, zeroes every number, empties the name and
     * gives color a fresh plain Object.
     */
    /**
     * One track point. time is in milliseconds and dist in kilometres, so Speed comes out in km/h:
     * the code divides distance by time/(60*60*1000). Grad is the gradient, whose sign flips when
     * the track is reversed.
     */
    /**
     * Holds one track point. Time is kept as ticks in a double, and color holds a colour object
     * once one is assigned.
     */
    /**
     * One track point: time in DateTime ticks, Elev from the placemark name, dist cumulative, Speed in
     * distance per hour.
     */
    /**
     * One track point. Every field is zero after Initialize. _sh2_processcompleted fills time
     * in milliseconds, lat and lon in degrees, dist in km and Speed in km/h, and stores Elev,
     * Grad, Cad, Temp and GPSAc as read.
     */
    public static class _tp {
        /**
         * Only Initialize sets this to true, and nothing in this type sets it back. It therefore
         * records whether Initialize has run at least once on this instance, not whether the other
         * fields hold meaningful values.
         */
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
         * Resets every field, so calling it on a reused point discards earlier values instead of
         * merging them. For example, a point with Speed 12.5 and name "A" ends with Speed 0 and
         * name "". A new plain Object is made on each call, so the colors of two initialized
         * points are never the same reference.
         */
        /**
         * Resets every field, giving `color` a fresh placeholder object and `name` an empty string
         * so later reads never meet null.
         */
        /**
         * Resets every field so that a reused slot in _ta keeps nothing from an earlier point or
         * an earlier load.
         */
        /**
         * Resets every field, so a reused array slot carries nothing from an earlier track; color gets a
         * plain placeholder object until a real colour is set.
         */
        /**
         * Resets every field. Callers run it on a slot before filling it, so values from an earlier track
         * do not leak into the new point.
         */
        /**
         * Resets every field to zero or empty and marks the point as initialized; color gets a new
         * placeholder Object.
         */
        /**
         * Resets every field, so a reused slot of _ta keeps nothing from an earlier track. Note
         * that color gets a plain Object here, not a colour.
         */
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
            // The field is typed Object, so any value can be stored later; a bare Object keeps the
            // field non-null until something else is assigned.
            // A placeholder object; the point builders overwrite it with JFX.Colors.LightGray.
            color = new Object();
            name = "";
            Grad = 0;
            Temp = 0;
            GPSAc = 0;
            Cad = 0;
        }

        /**
         * Overrides Object.toString, so string concatenation and logging show the text from
         * BA.TypeToString instead of the class name and hash code.
         */
        @Override
        public String toString() {
            // Text form built by BA.TypeToString from the record's fields.
            // Delegates to the runtime so that every public field of the point appears in the
            // text.
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Groups two coordinate pairs, x0/y0 and xm/ym, a scale for each axis, a single xdown value
     * and the drag and activ flags. _canv1 below is the one shared instance. Every field except
     * IsInitialized is primitive, so a new instance and an initialized one differ only in that
     * flag.
     */
    /**
     * Record of two boolean flags and a set of origin, size, scale and position doubles. Initialize
     * zeros all the numbers and clears drag and activ.
     */
    public static class _cv {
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
            // Both scales are zero after Initialize. Dividing a double by zero yields Infinity or
            // NaN rather than throwing, so any division by these values needs them set to non-zero
            // numbers first; otherwise the error spreads silently into the results.
            xScale = 0;
            yScale = 0;
            xdown = 0;
            // Both flags start false here, the same as Java's defaults, so Initialize leaves no
            // flag set.
            drag = false;
            activ = false;
        }

        /**
         * Same delegation as in _tp, so printing a _cv shows its fields through BA.TypeToString.
         */
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Holds the five String fields ve, vd, sd, vu and su; _bs below is the shared instance. Before
     * Initialize runs, all five are null.
     */
    /**
     * Speed settings stored as strings. The point builders parse ve as a number for the speed of new
     * points, so a non-numeric ve makes them throw.
     */
    public static class _bikespeed {
        public boolean IsInitialized;
        public String ve;
        public String vd;
        public String sd;
        public String vu;
        public String su;

        /**
         * After this runs, none of the five is null. A check for an unset value has to compare
         * with the empty string, because a null test no longer matches anything.
         */
        public void Initialize() {
            IsInitialized = true;
            ve = "";
            vd = "";
            sd = "";
            vu = "";
            su = "";
        }

        /**
         * Same delegation as the other records, so all four types print the same way.
         */
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Holds x, y, frac_N, frac_E and Region, all as Strings rather than numbers; _h_f below is the
     * shared instance. Any arithmetic on these values needs them parsed first.
     */
    /**
     * Record of five strings, all emptied by Initialize; nothing shown here parses them.
     */
    public static class _srtm {
        public boolean IsInitialized;
        public String x;
        public String y;
        public String frac_N;
        public String frac_E;
        public String Region;

        /**
         * Sets all five fields to empty strings, so an initialized instance never yields a
         * NullPointerException from a String method call on them.
         */
        public void Initialize() {
            IsInitialized = true;
            x = "";
            y = "";
            frac_N = "";
            frac_E = "";
            Region = "";
        }

        /**
         * Same delegation as the other records.
         */
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
    /**
     * Record holding a name and a coordinates string. Initialize marks it ready and empties both
     * fields; toString renders it through BA.TypeToString.
     */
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
/**
 * Unlike mostCurrent and ba, nothing here assigns this field, so any call through it fails with a
 * NullPointerException until it is set.
 */
public static Common __c;
/**
 * Fields of type String with no initializer start as null, not as an empty string; _version and
 * _verurl both begin that way.
 */
/**
 * Plain strings that the static initializer sets to empty; no routine shown here reads them.
 */
/**
 * Version text and a related address, both fixed constants set in _process_globals and not changed
 * there afterwards.
 */
public static String _version;
public static String _verurl;
/**
 * The JavaFX helper starts null like the controls after it.
 */
/**
 * Shared JFX helper object, created once per reset together with the forms below.
 */
public static JFX _fx1;
/**
 * Each window has exactly one static field, so at most one Form of each kind is reachable through
 * this class at a time. Assigning a new Form to a field drops the reference to the old one.
 */
/**
 * Application windows, all null until the startup code builds them.
 */
/**
 * Set from the form passed to _appstart and used as owner of most other forms.
 */
/**
 * One Form per window or dialog. Each is only constructed in _process_globals; no size, title,
 * layout or visibility is set there.
 */
public static Form _mainform;
public static anywheresoftware.b4j.objects.Form _helpform;
public static Form _dwnldform;
public static Form _editname;
public static Form _elevcorr;
public static Form _optimize = null;
public static Form _wpeditor;
public static Form _tileform;
public static Form _tileview;
public static Form _tilecopy;
public static anywheresoftware.b4j.objects.Form _newtime = null;
public static Form _waypointinfo;
public static Form _formcsv;
public static Form _elevhysterese;
public static Form _geolocation;
/**
 * The menu bar and its items are separate fields, so an item held here stays reachable even while
 * it is not attached to a menu.
 */
/**
 * The menu bar, followed by plain menu items whose handlers live in event subs.
 */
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
 * Check items that act as mode toggles. _addnewtrack unchecks _mnnewtrack and checks
 * _mnaddpoint once the first point exists.
 */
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
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _tiletablectxdwn = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnbikespeed = null;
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
/**
 * The map pane, the node host, the tile source, the path builder and the tile source factory are
 * held in separate fields and all start null. Code that reaches one of them cannot assume the
 * others have been created.
 */
/**
 * The map view that _appendtrackpoint adds the red track line to.
 */
/**
 * Map view that the markers, map lines and tile sources created in _process_globals are meant to
 * work with.
 */
public static MapPane _mappane1;
public static TableViewWrapper _table2;
public static TableViewWrapper _tablewp;
public static TableViewWrapper _tiletable;
public static TableViewWrapper _tableviewcsv;
public static TableViewWrapper _tabletour;
public static ListViewWrapper _lv1;
public static ListViewWrapper _listviewcsv1;
/**
 * The tab pane and its five tabs are stored separately, so a tab field can be null while the pane
 * exists, or the reverse.
 */
public static TabPaneWrapper _tabpane1;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab1 = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab2 = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab3 = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tabwp = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tabtour = null;
/**
 * The canvas and web view start null like the other controls.
 */
public static CanvasWrapper _canvas1;
public static WebViewWrapper _wv2;
public static ImageViewWrapper _iv1 = null;
public static PaneWrapper.AnchorPaneWrapper _infowindow;
public static anywheresoftware.b4j.objects.LabelWrapper _infowindowdesclabel = null;
public static anywheresoftware.b4j.objects.LabelWrapper _infowindowtitlelabel = null;
public static LabelWrapper _tourlabel;
public static MapNodeHost _mapnodehost1;
public static CustomTileSource _customtilesource1;
public static CustomTilePathBuilder _customtilepathbuilder1;
public static OsmTileSourceFactory _osmtilesourcefactory1;
/**
 * A plain Object array with no length yet; indexing it throws a NullPointerException until an
 * array is allocated.
 */
/**
 * Indexed by _onlinesource and cast to OsmType in _mapinit when local tiles are not used.
 */
public static Object[] _tilesources;
public static SimpleMapMarker _minmapmarker;
public static SimpleMapMarker _maxmapmarker;
public static SimpleMapMarker _greenmarker;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker _redmarker = null;
public static SimpleMapMarker _firstpoint;
public static SimpleMapMarker _tagmarker;
public static ImageMapMarker _center;
public static ImageViewWrapper.ImageWrapper _c_icon;
/**
 * The three map lines are independent objects, and none is created here.
 */
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine _mapline1 = null;
public static DefaultMapLine _mapline2;
public static DefaultMapLine _mapline3;
/**
 * The progress bar and the color, directory and file choosers are each a single shared instance.
 */
public static ProgressIndicatorWrapper.ProgressBarWrapper _pb1;
public static ColorPickerWrapper _colorpic = null;
public static DirectoryChooserWrapper _dc;
public static FileChooserWrapper _fc;
/**
 * There is one parser and one text writer for the whole program, so every caller shares the same
 * parser object and the same writer object.
 */
public static SaxParser _parser = null;
public static File.TextWriterWrapper _writergpx;
/**
 * Five timers, each its own object and all null here. Because no timer exists yet, none can fire
 * until one is created and enabled.
 */
public static Timer _timer2 = null;
public static Timer _timermouse = null;
public static Timer _timerview;
public static Timer _timerme = null;
public static Timer _timersave;
public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker1 = null;
public static DatePickerWrapper _geolocdatepicker1;
public static anywheresoftware.b4j.objects.SliderWrapper _slider1 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider2 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider3 = null;
public static SliderWrapper _elevslider1;
public static ComboBoxWrapper _geoloccomboboxhr;
public static ComboBoxWrapper _geoloccomboboxmin;
public static ComboBoxWrapper _geoloccomboboxsec;
public static ButtonWrapper _btn_left;
public static ButtonWrapper _btn_right;
public static ButtonWrapper _btn_up;
public static ButtonWrapper _btn_dwn;
public static ButtonWrapper _btnelevcorrdoit;
public static anywheresoftware.b4j.objects.ButtonWrapper _geolocbtndo = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _geolocbtncancel = null;
public static ButtonWrapper _btnat;
public static ButtonWrapper _btndwnstart;
public static ButtonWrapper _btnoptcont = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnoptcancel = null;
public static ButtonWrapper _btnoptundo = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btntcdir = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btntccancel = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btntccont = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _elevbtncancel = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _elevbtnenter = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btncsventer = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btncsvcancel = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btncsv3 = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btncsv4 = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btncsvset = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btncsvdelete = null;
/**
 * Radio buttons and check boxes; _rbobenlinks and _rbuntenrechts are declared as CheckboxWrapper
 * despite their prefix, so they select independently.
 */
public static ButtonWrapper.RadioButtonWrapper _rbcedms = null;
public static ButtonWrapper.RadioButtonWrapper _rbcedd;
public static ButtonWrapper.RadioButtonWrapper _rbdwnarea;
public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rbdwntrack = null;
public static ButtonWrapper.RadioButtonWrapper _rbosmandformat = null;
public static CheckboxWrapper _checkhidden = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _closeinfowindowbutton = null;
public static ButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
public static ButtonWrapper.RadioButtonWrapper _radiobutton2;
public static CheckboxWrapper _rbobenlinks = null;
public static CheckboxWrapper _rbuntenrechts = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield2 = null;
public static TextInputControlWrapper.TextFieldWrapper _txtname = null;
public static TextInputControlWrapper.TextAreaWrapper _infotab0;
public static TextInputControlWrapper.TextAreaWrapper _infobox;
public static TextInputControlWrapper.TextAreaWrapper _lbltiles;
public static TextInputControlWrapper.TextAreaWrapper _txttileinfo = null;
public static TextInputControlWrapper.TextAreaWrapper _txtdesc = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmaxcopylat = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmincopylon = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmaxcopylon = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmincopylat = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txttcminz = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txttcmaxz = null;
public static TextInputControlWrapper.TextFieldWrapper _elevtextfield1;
public static TextInputControlWrapper.TextFieldWrapper _geoloctextfield1;
public static TextInputControlWrapper.TextFieldWrapper _txtceelev = null;
public static TextInputControlWrapper.TextFieldWrapper _txtcelat;
public static TextInputControlWrapper.TextFieldWrapper _txtcelon;
public static TextInputControlWrapper.TextFieldWrapper _txtcename = null;
public static TextInputControlWrapper.TextFieldWrapper _txtoptdist = null;
public static TextInputControlWrapper.TextFieldWrapper _txtoptdeg = null;
public static TextInputControlWrapper.TextFieldWrapper _txtcecmt = null;
public static TextInputControlWrapper.TextFieldWrapper _txtelevcorr = null;
public static TextInputControlWrapper.TextFieldWrapper _txtmaxzoom;
public static TextInputControlWrapper.TextFieldWrapper _txtminzoom;
public static TextInputControlWrapper.TextFieldWrapper _txtmapname;
public static TextInputControlWrapper.TextFieldWrapper _txtdwnurl;
public static TextInputControlWrapper.TextFieldWrapper _txtdwnopt;
public static TextInputControlWrapper.TextFieldWrapper _txtdwnpath;
public static TextInputControlWrapper.TextFieldWrapper _txtdwnage;
public static TextInputControlWrapper.TextFieldWrapper _txtmindwld;
public static TextInputControlWrapper.TextFieldWrapper _txtmaxdwld;
/**
 * Declared as a ComboBoxWrapper although its name follows the pattern of the text fields around
 * it.
 */
public static ComboBoxWrapper _txtcetype;
public static anywheresoftware.b4j.objects.LabelWrapper _lbldownld = null;
public static LabelWrapper _lbltrkname;
public static LabelWrapper _lbldownindex;
public static LabelWrapper _lbltileinfo = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbldwnage = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblcopypath = null;
public static LabelWrapper _main_label1;
public static LabelWrapper _lblelevcorr1;
public static LabelWrapper _lblopt1 = null;
public static anywheresoftware.b4j.objects.LabelWrapper _txttc1 = null;
public static anywheresoftware.b4j.objects.LabelWrapper _label4 = null;
/**
 * Both arrays have no length until one is allocated.
 */
/**
 * Waypoint row being built, in the table's column layout: 0 name, 1 description and links, 2
 * latitude text, 3 longitude text, 4 elevation, 5 type or category, 6 colour, 7 visibility
 * "true"/"false", 8 zero.
 */
/**
 * Current waypoint row with nine slots. A new array is allocated at every Point start, so rows
 * already handed to the table are never overwritten.
 */
/**
 * Scratch row in the waypoint table layout, built up while lap lines are parsed: name,
 * description, lat, lon, a number, type, colour, a flag and a last column.
 */
public static Object[] _row;
/**
 * Holds the waypoint row being edited; _mnceclose_action fills slots 0 to 8 (name, comment,
 * lat, lon, elevation, type, colour hex, hidden flag, "0") and writes it back to the selected
 * table row.
 */
/**
 * The converters below test only element 3 of this array: while it equals "-9999", switching
 * the coordinate format leaves the text fields as they are.
 */
public static Object[] _cerow;
/**
 * These List wrappers are null here; each needs a List object to be created and initialized before
 * items can be added to it.
 */
public static anywheresoftware.b4a.objects.collections.List _coordline = null;
public static anywheresoftware.b4a.objects.collections.List _points = null;
/**
 * Map records, each one string "name,url,path,min,max,option" built from the _offline* fields
 * and addressed by _offlineindex.
 */
/**
 * Each entry is one comma-separated line: name, URL, path, min zoom, max zoom and an optional
 * sixth option field, as read by _setmapdatafields and written back by _savemapdata.
 */
public static List _maplist;
/**
 * Cleared when the download is cancelled.
 */
/**
 * Relative tile paths such as "10/545/351.png", read in order by the download using
 * _downloadactive as the index.
 */
public static List _urllist;
public static List _ffilelist = null;
/**
 * Starts at 0. Nothing in this class ties it to the length of _ta.
 */
/**
 * Capacity of _ta; when a point closes in the last slot _maxpoints-1, _issegment is cleared and
 * _i stays, so that slot stays free and later points are dropped.
 */
/**
 * _kml_start initialises slot _maxpoints-1, so this must be a valid index of _ta.
 */
/**
 * Cap on points read from KML coordinates: parsing stops once `_i` reaches the last slot
 * `_maxpoints - 1`, which stays free.
 */
public static int _maxpoints = 0;
/**
 * The array of point records starts null, so _ta[0] throws a NullPointerException until an array
 * is assigned. Each element of a new array is also null until a _tp is stored in it.
 */
/**
 * Track points; only indices 0.._i-1 are in use, and the optimizer shrinks _i while it shifts
 * entries down.
 */
/**
 * Track points are indexed 0.._i; the loops here treat _i as the last valid index.
 */
/**
 * Track points: each entry supplies `.lat`, `.lon`, `.dist` and `.time` (milliseconds). The
 * code indexes it from 0 to `_i`-1.
 */
/**
 * Track points; the code reads each element's time in milliseconds as well as its lat and lon.
 */
/**
 * Track points; _i is the slot being filled, so after a segment, points 0.._i-1 are complete
 * and slot _i is freshly reset.
 */
/**
 * Track points; slots 0 to _i-1 hold the loaded track, and _inserttrackpoint also writes slot
 * _i+2, so the array needs room beyond the count.
 */
/**
 * Track points of the loaded track; only indices 0 to _i-1 are in use, since every loop here
 * is bounded by _i.
 */
/**
 * Track points; every loop here treats entries 0 to _i - 1 as the live track, so _i works as
 * the point count and _ta[_i - 1] as the last point.
 */
/**
 * Track points; the handlers treat _i as the number of loaded points and _startpt/_endpt as
 * indices into this array that mark the selected range.
 */
/**
 * Track points, indexed 0 to _i-1; the handlers below read and rewrite their Elev values in
 * place.
 */
/**
 * Track point array; entries 0 to _i-1 are in use, and each carries lat, lon, Elev, dist and
 * name.
 */
/**
 * Points of the current track: entries 0 to _i-1 are valid, and each holds a time in
 * milliseconds (formatted with DateTime) and a cumulative distance.
 */
/**
 * Track points; only indexes 0.._i-1 are valid, and loops throughout stop at _i-1.
 */
/**
 * Filled from index 0. The centre handler treats indices 0 to _i-1 as the valid points, so _i
 * works as the point count.
 */
/**
 * Track point buffer, filled at index _i during parsing and searched over 0.._i when picking a
 * point to move.
 */
/**
 * Track point storage; slots 0 to _i-1 hold the current track, and the parser writes one slot per
 * input line without checking the array length.
 */
/**
 * Only indexes 0 to `_i`-1 are read by `_table2_update`, so entries past `_i` are ignored
 * there.
 */
public static _tp[] _ta;
/**
 * The three record instances start null, so reading IsInitialized through them throws until each
 * is created.
 */
/**
 * Holds the plot geometry shared by all drawing steps: origin x0/y0, right edge xm, and
 * xScale/yScale in pixels per x unit and per y unit.
 */
public static _cv _canv1;
/**
 * Its fields sd, vd, ve, su and vu are kept as strings, even though _read_init supplies
 * numeric defaults for them.
 */
public static KDR.Project.main._bikespeed _bs = null;
public static _srtm _h_f;
/**
 * Every double from here on starts at 0.0. A product with _cdeg2dist, for example, is 0 until it
 * is assigned.
 */
/**
 * Kilometres per degree of great-circle angle, applied by _calcdistance to turn the angle into
 * a distance.
 */
public static double _cdeg2dist = 0;
/**
 * Centre position that `_drawmap` passes, together with `_zoom`, to
 * `SetDisplayPositionByLatLon2` before drawing overlays.
 */
public static double _latitude;
public static double _longitude;
/**
 * Bearing in degrees left behind by the last _calcdistance call; 0 when the points were equal
 * or no course was asked for.
 */
public static double _truecourse;
/**
 * The view values before the last accepted change; _getmapview compares them with the new
 * centre and zoom.
 */
public static double _last_lat;
public static double _last_lon;
/**
 * Each minimum and its maximum both start at 0, so the range they describe has zero width until
 * one end changes.
 */
/**
 * Bounding box of the track, written into the bounds element of the GPX metadata by the route
 * and track exports.
 */
public static double _minlat;
public static double _maxlat;
public static double _minlon;
public static double _maxlon;
public static double _minelev = 0;
public static double _maxelev = 0;
/**
 * Statistics rebuilt by _mnspeednew_action: speeds in km/h, _drivetime and _waittime in hours.
 */
/**
 * Read as the top of the speed axis; _xychart raises it to at least 1 in place, so the later
 * division by _speedetc cannot be by zero.
 */
public static double _maxspd = 0;
/**
 * Start and end timestamps in milliseconds, as they are passed straight to DateTime.Date and
 * DateTime.Time.
 */
/**
 * _mintime and _maxtime must lie between the first and last point times, or the tour table row
 * is flagged as having bad time data.
 */
public static double _mintime = 0;
public static double _maxtime = 0;
public static double _clickedlon = 0.0;
public static double _clickedlat = 0.0;
/**
 * Bounding box with x as longitude and y as latitude. `_drawmap` treats a zero minimum as "no
 * valid coordinates".
 */
public static double _minyy;
public static double _maxyy;
public static double _minxx;
public static double _maxxx;
/**
 * Previous point's position, time and cumulative distance, read by _mum_endelement to compute
 * step distance and speed.
 */
public static double _lastlat = 0;
public static double _lastlon = 0;
/**
 * Position of the last handled map click; an early return in `_findtrackpoint` leaves it
 * unchanged.
 */
public static double _lastclicklat;
public static double _lastclicklon;
/**
 * _avspdsum and _avspd both start at 0; if an average is formed by dividing by a zero count, the
 * double result is NaN rather than an exception.
 */
public static double _avspdsum;
public static double _avspd;
public static double _lasttime = 0;
public static double _lastdist = 0;
public static double _lastelev = 0;
/**
 * Moving and resting time in hours; _infotab splits the whole part into hours and the fraction
 * into minutes.
 */
/**
 * Read as hours by the tour table handler, so 2.75 is shown as 02:45.
 */
public static double _drivetime;
public static double _waittime = 0;
public static double _osmavgsize;
public static double _osmrefresh;
/**
 * Elevation hysteresis, always clamped to 0..20 by `_elevbtnenter_action`.
 */
/**
 * Shown beside the climb and descent sums as the hysteresis in metres.
 */
public static double _elevhyst = 0;
public static double _upsum = 0;
public static double _downsum = 0;
/**
 * Tick timestamp; when it is more than one day old at startup it is reset to now and _what to
 * 0.
 */
public static double _when;
/**
 * Goes up by one for each tile that is stored; once it is above 5000, a new download shows the
 * limit warning and stops before any request.
 */
public static double _what;
/**
 * Longitude and latitude of the map's corners, filled by _getmapbounds.
 */
/**
 * _xl/_xr bound the longitude and _yb/_yt the latitude of the area used to filter waypoints
 * when _gpxwpmap_flag is set.
 */
public static double _xl;
public static double _xr;
public static double _yt;
/**
 * _xl/_xr are compared with point longitudes and _yb/_yt with latitudes in _lv1_mouseclicked,
 * after _getmapbounds has run.
 */
public static double _yb;
/**
 * _zoom and _last_zoom both start at 0, so a comparison between them reports no change until one
 * is assigned.
 */
/**
 * Together with _latitude and _longitude this is the start position given to the map pane;
 * copied into the _last_* fields at startup.
 */
public static int _zoom;
public static int _last_zoom;
public static int _onlinesource;
/**
 * _i is a single class-wide int, so any two methods that use it as a counter share and overwrite
 * the same value.
 */
/**
 * Read as the point count of the loaded track after `_load_list`; a value above 1 is needed
 * before a track line is built.
 */
/**
 * Besides being a loop index, _i is the point count: _ta[_i-1] is read as the last point and _i is
 * printed as the number of points.
 */
/**
 * Index of the track point being filled, shared by the KML parser and `_load_list`. After loading,
 * it equals the number of points written.
 */
/**
 * Number of loaded points; the handlers treat 0 or less as no track loaded.
 */
/**
 * Number of valid entries in _ta; every track-based export refuses to run when it is below 1.
 */
/**
 * Number of points loaded in _ta; stores use 0 to _i-1 as the full range.
 */
/**
 * Number of valid points in _ta; handlers treat _i<1 as no track loaded.
 */
/**
 * Count of filled track points in _ta; _setredmapmarker uses it as its upper bound and
 * _sh2_processcompleted resets it to zero before parsing.
 */
/**
 * Count of valid points in `_ta`; the table handlers treat a value below 1 as no track loaded.
 */
public static int _i;
/**
 * Selected point range; the elevation correction accepts the two ends in either order, while
 * the time rewrite runs from _startpt up to _lastpt.
 */
/**
 * Selection indices into `_ta`. Either may be the larger one, so readers use Min and Max on
 * them.
 */
/**
 * _startpt and _endpt mark a range of _ta in either order; _magentaline draws from the smaller
 * index to the larger.
 */
/**
 * Insertion index for insert mode; each inserted point advances it by one, and _endpt is set
 * equal to it.
 */
/**
 * Marked range; equal start and end means nothing is marked.
 */
/**
 * Selected point index; the split handler accepts it only when it lies strictly between 0 and
 * _i.
 */
/**
 * Index range chosen in the track table through the start and end context-menu items.
 */
/**
 * When _startpt equals _endpt, no range is marked. The time dialog relies on this.
 */
/**
 * Together with `_endpt` this marks the selected point range; equal values mean a single point
 * or no range.
 */
public static int _startpt;
public static int _endpt;
public static int _lastpt = 0;
/**
 * _iz1.._iz2 is the point range shown when the diagram is zoomed; its width is kept when it is
 * shifted.
 */
/**
 * First and last point index of the section shown in the diagram.
 */
/**
 * Point range handed to _fit2track, set just before each call.
 */
/**
 * First and last index into _ta of the drawn window; every curve loop and axis extent in _xychart
 * is bounded by them.
 */
public static int _iz1;
public static int _iz2;
/**
 * Index of the next _urllist entry to fetch; it only moves forward after a tile is written.
 */
public static int _downloadactive;
/**
 * Index in the first menu two places after the "Beenden" item; keeps its old value if that
 * item is not found.
 */
/**
 * Index of the first recent-file item in the first menu. Items before this index are never
 * searched, removed or trimmed by _recentfilemenuadditem.
 */
/**
 * Index of the first recent-file entry in the first menu of the menu bar; entries before it are
 * not saved as recent files.
 */
public static int _firstentry;
/**
 * _recover raises this to at least every restored track id, so a track id used afterwards does
 * not repeat one that was reloaded.
 */
public static int _trackid;
/**
 * Current position in _maplist; the left and right buttons wrap it around the list ends.
 */
public static int _offlineindex;
/**
 * `_offlinemin` and `_offlinemax` bound the tile zoom levels inclusively, both when listing
 * tiles and when accepting a re-download.
 */
public static int _offlinemin;
public static int _offlinemax;
/**
 * Total bytes written in the current download run, cast to int after each tile is added.
 */
public static int _osmsizenow;
public static int _osmsum;
public static int _optdist = 0;
public static int _optdeg = 0;
/**
 * Row index in `_lv1` of the selected track, compared with `_showtrack` while all tracks are
 * drawn.
 */
public static int _lv1_sel_line;
public static int _showtrack;
public static int _tilexl = 0;
public static int _tilexr = 0;
public static int _tileyt = 0;
public static int _tileyb = 0;
public static int _ptmxspd = 0;
public static int _ptmaxelev = 0;
public static int _noavspd;
public static int _activetab = 0;
/**
 * Keeps the result of the out-of-view dialog, so once the answer is -1 the dialog is not shown
 * again.
 */
public static int _nopopaz;
/**
 * A threshold on the number of tiles that triggers the bulk-download warning; 0 or less
 * disables it, and choosing "ignorieren" sets it to -1 for the session.
 */
public static int _osmignore;
public static int _map_width = 0;
public static int _map_height = 0;
/**
 * A value of 0 or more makes a secondary-button release in move mode persist the whole track.
 */
/**
 * Index of the track point that _movetrackpoint edits.
 */
public static int _movepoint = 0;
/**
 * Index of the track point hit by the last click, or -1 when no point was close enough.
 */
public static int _foundtp;
public static boolean _hgt2add = false;
public static boolean _localosm;
public static boolean _iselevdata = false;
public static boolean _istimedata;
public static boolean _iscaddata = false;
public static boolean _istempdata = false;
/**
 * While true, _xychart keeps the current _iz1/_iz2 rather than rebuilding them from
 * _startpt/_endpt, so a zoom window set by _zoomsub survives redraws.
 */
public static boolean _d_zoom = false;
public static boolean _tileinfoflag = false;
/**
 * Set to True by the cancel button.
 */
/**
 * Cancel flag set by the tile-copy cancel button and polled inside the delete and copy loops,
 * which return early when it is set.
 */
public static boolean _break = false;
public static boolean _pause = false;
/**
 * Turned on by a FOLDER start; while false, end events are ignored. Invalid coordinates or an
 * unparsable name also clear it.
 */
public static boolean _istrack = false;
public static boolean _isrte;
public static boolean _issegment;
public static boolean _ispoint = false;
public static boolean _ismetadata;
public static boolean _isextension;
public static boolean _iswpt;
/**
 * Set at the end of a segment, or at the end of a trk/rte that had no segment element, and
 * used to trigger one store of the points.
 */
public static boolean _eos;
public static boolean _withseg;
public static boolean _withwp = false;
public static boolean _withtrk = false;
/**
 * When true, saves write a route section instead of a track section.
 */
public static boolean _withrte;
/**
 * Set on the first gated render in auto-tile mode; later renders restart Timer2 instead of
 * loading tiles directly.
 */
public static boolean _map1_flag = false;
public static boolean _markerselected = false;
public static boolean _mousekey = false;
/**
 * Both flags hold for one load only and are cleared when </gpx> is handled; with
 * _gpxsegment_flag set, a segment is stored at its end only if _inside is true.
 */
/**
 * Set to true by the map-load handlers just before they call _mngpxload_action.
 */
public static boolean _gpxwpmap_flag;
public static boolean _gpxsegment_flag;
public static boolean _inside;
/**
 * Prevents storing the same points twice, once at segment end and again at document end; it is
 * cleared when a new trk, trkseg, rteseg or rte opens.
 */
public static boolean _trksaved;
/**
 * _inserttrackpoint spins after each _store_list call until this turns false.
 */
/**
 * Polled by the split handler after the first part is stored; it does not go on while this is
 * true.
 */
/**
 * Set at the start of `_store_list` and cleared only after the file closes successfully, so it
 * stays true if writing throws.
 */
public static boolean _tempsaveflag = false;
public static boolean _ignoreelev;
public static boolean _alltracks;
/**
 * When False, _checkspace runs at startup.
 */
public static boolean _warn;
/**
 * These path and name Strings start null. Concatenating one with text produces the word "null"
 * rather than an empty string, and a String method call on one throws.
 */
public static String _initfile;
public static String _mapinifile;
/**
 * Comma-joined names of elevation files found or missing, newest first; each name is added
 * only once.
 */
public static String _h_av;
public static String _h_mis;
/**
 * Holds the file.separator property and is used to build _tilecopydir.
 */
public static String _opsysstring;
public static String _workdir;
public static String _inpdir;
public static String _wpdir;
public static String _tilecopydir;
public static String _inpfile;
public static String _tmpfile;
public static String _wpfile;
/**
 * Base directory of the tiles; the path chooser falls back to the app directory when it does
 * not exist.
 */
public static String _tiledir;
public static String _hgtdir;
public static String _h_file;
public static String _elevurl;
public static String _trackname;
public static String _trackdescription;
public static String _xmldata;
public static String _xmlname;
public static String _xmldesc;
public static String _offlinemap;
public static String _offlineurl;
public static String _offlinepath;
public static String _offlineoption;
public static String _tilepath;
public static String _mindwld;
public static String _maxdwld;
/**
 * Comma-terminated list of column indexes built by _btncsventer, e.g. "4,3,".
 */
/**
 * Comma-separated list of field positions (0 to 7) in output order; for example "0,1,2"
 * selects latitude, longitude and time as the first three CSV columns.
 */
public static String _csvdefinition;
public static String _geodiff;
public static String _visible;
/**
 * The long field starts at 0L.
 */
/**
 * Picture time in milliseconds, set by both geolocation handlers.
 */
public static long _picturetime;
/**
 * References to the other modules start null, so calling through any of them throws until it is
 * assigned.
 */
public static b4j.example.dateutils _dateutils = null;
public static b4j.example.httputils2service  _httputils2service = null;
public static b4j.example.paper_static _paper_static;
public static b4j.example.pageorientation_static _pageorientation_static;
public static b4j.example.printer_static _printer_static;
public static b4j.example.printerjob_static _printerjob_static;
public static calc _calc;
public static update _update = null;
/**
 * Being private, only code inside this class can set or read this flag; it starts false.
 */
private static boolean processGlobalsRun;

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

/*
 * Runs a JavaFX desktop program that builds routes of latitude, longitude, elevation and time
 * points on a map, and keeps all of its state in static fields that every routine shares. main
 * launches JavaFX, which calls start; start prepares the globals and a first Form, then passes
 * control to the appstart event through the shared BA dispatcher. Points live in the _ta array of
 * _tp records, and _i is the next free slot. _addnewtrack writes slot 0 and sets _i to 1. Each
 * _appendtrackpoint call then fills slot _i, stores it, redraws the red map line, table, chart and
 * info tab, and advances _i.
 */

    /**
     * Returns the class literal, so framework code can reach this static-only module without an
     * instance.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    public static void main(String[] args) {
        // Hands control to the JavaFX lifecycle, which creates an instance on the FX thread and
        // calls start with the primary stage; args reaches start through getParameters.
        launch(args);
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
 * Starts a route at the given position. It always overwrites slot 0, so any points already in _ta
 * are dropped from the count, even though their slots are not cleared.
 */
public static String  _addnewtrack(double _lat,double _lon) throws Exception{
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
_elev = _getelevsub(_lat,_lon);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_elev)==anywheresoftware.b4a.keywords.Common.True) { 
_ta[_i].Elev = (double)(Double.parseDouble(_elev));
 }else {
_ta[_i].Elev = (double) (0);
 };
_ta[_i].lat = _lat;
_ta[_i].lon = _lon;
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
public static int  _addurllist(int _z,int _ix,int _iy) throws Exception{
int _added = 0;
String _url = "";
_url = BA.NumberToString(_z)+"/"+BA.NumberToString(_ix)+"/"+BA.NumberToString(_iy)+".png";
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
public static String  _appendtrackpoint(double _lat,double _lon) throws Exception{
String _elev = "";
if (_i<_i) { 
return "";};
// Clears the slot before the new point's values are set.
_ta[_i].Initialize();
_ta[_i].name = BA.NumberToString(_i);
_ta[_i].lat = _lat;
_ta[_i].lon = _lon;
// Distance adds up: the new dist is the previous point's dist plus the leg from the previous
// point, so the last point holds the total route length.
_ta[_i].dist = _ta[(int) (_i-1)].dist+_calcdistance(_ta[(int) (_i-1)].lat,_ta[(int) (_i-1)].lon,_lat,_lon,anywheresoftware.b4a.keywords.Common.False);
_ta[_i].Speed = (_ta[(int) (_i-1)].Speed+(double)(Double.parseDouble(_bs.ve)))/(double)2;
// When the elevation lookup gives no number, the previous point's elevation is copied so the
// profile stays flat across the gap. A numeric reply also sets _iselevdata.
_elev = _getelevsub(_lat,_lon);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_elev)==anywheresoftware.b4a.keywords.Common.True) { 
_ta[_i].Elev = (double)(Double.parseDouble(_elev));
_iselevdata = anywheresoftware.b4a.keywords.Common.True;
 }else {
_ta[_i].Elev = _ta[(int) (_i-1)].Elev;
 };
// one minute after the previous point
_ta[_i].time = _ta[(int) (_i-1)].time+DateTime.TicksPerMinute;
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

/*
 * JavaFX main class of a map and track viewer whose state lives entirely in static fields shared
 * by every handler. _appstart builds the main form and its child forms from layouts, fills the
 * table columns, chooses a working directory, loads settings, positions the map and starts the
 * timers. The arrow handlers pan the map by half the distance from the centre to a view corner and
 * then call _getmapview. The CSV handlers build a row list of column names and turn it into
 * _csvdefinition. The download handlers add, replace, delete and step through the comma-joined
 * records in _maplist at _offlineindex, then save and redraw.
 */

	 /**
	  * Startup sequence; the order matters because _tilecopydir is built from _tiledir after
	  * _read_init and the map position is set only after _mapinit and the resize call.
	  */
	 public static String _appstart(Form _firstform,String[] args) throws Exception{
		String _tempdir = "";
		Object _root = null;
		int _ix = 0;
		anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _appmenu = null;
		anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
		_mainform = _firstform;
		// Two layouts go into the same root pane, one before and one after Show, and _main_label1
		// is used right after the second.
		_mainform.getRootPane().LoadLayout(ba,"Main");
		_mainform.setIcon((javafx.scene.image.Image)(_fx1.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"KDRGPS.png").getObject()));
		_mainform.setTitle("KDR-M-Analyser");
		_mainform.Show();
		_mainform.getRootPane().LoadLayout(ba,"InfoWindow");
		_main_label1.setText(_mainform.getTitle()+" started");
		// Each child form gets its own event prefix and layout and is owned by the main form,
		// except _tileview which is owned by the tile inspector.
		_dwnldform.Initialize(ba,"DwnLdForm",400,465);
		_dwnldform.getRootPane().LoadLayout(ba,"DownloadOSM");
		_dwnldform.setTitle("Karten Manager");
		_dwnldform.SetFormStyle("UTILITY");
		_dwnldform.SetOwner(_mainform);
		_tileform.Initialize(ba,"TileInfo",401,450);
		_tileform.getRootPane().LoadLayout(ba,"TileInfo.fxml");
		_tileform.setTitle("Kartenkachel Inspektor");
		_tileform.SetOwner(_mainform);
		_tileform.SetFormStyle("UTILITY");
		_tileform.setResizable(anywheresoftware.b4a.keywords.Common.False);
		_tileview.Initialize(ba,"TileView",-1,-1);
		_tileview.getRootPane().LoadLayout(ba,"TileView.fxml");
		_tileview.SetOwner(_tileform);
		_tileview.SetFormStyle("UTILITY");
		_tileview.setResizable(anywheresoftware.b4a.keywords.Common.False);
		_geolocation.Initialize(ba,"GeoLocation",380,250);
		_geolocation.getRootPane().LoadLayout(ba,"GeoLocation");
		_geolocation.SetOwner(_mainform);
		_geolocation.setTitle("Geo Location Suche");
		_geolocation.setIcon((javafx.scene.image.Image)(_fx1.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"KDRGPS.png").getObject()));
		_geolocation.SetFormStyle("DECORATED");
		_waypointinfo.Initialize(ba,"WaypointInfo",-1,-1);
		_waypointinfo.getRootPane().LoadLayout(ba,"WaypointInfo");
		_waypointinfo.SetOwner(_mainform);
		_waypointinfo.SetFormStyle("TRANSPARENT");
		_waypointinfo.setTitle("Waypoint / POI Info");
		_wpeditor.Initialize(ba,"CoordFrm",-1,-1);
		_wpeditor.getRootPane().LoadLayout(ba,"CoordForm");
		_wpeditor.SetOwner(_mainform);
		_wpeditor.setTitle("Waypoint / POI Editor");
		_wpeditor.setIcon((javafx.scene.image.Image)(_fx1.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"KDRGPS.png").getObject()));
		_txtcetype.setEditable(anywheresoftware.b4a.keywords.Common.True);
		// Editable, so a type outside the nine presets can be typed in.
		_txtcetype.getItems().AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{"Abzweig","Historische Stätte","Ortschaft","Pass","Sehenswürdigkeit","Unterkunft","Restaurant","eMobil Ladesäule","sonstiges"}));
		_wv2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		_wv2.setVisible(anywheresoftware.b4a.keywords.Common.True);
		// Twelve columns, indexes 0 to 11, each made unsortable below so the rows keep their
		// insertion order.
		_table2.SetColumns(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Name","Datum(J-M-T)","Zeit","Latitude","Longitude","Entf.(km)","Geschw.(km/h)","Höhe(m)","Grad(%)","Temp.(°C)","GPS Accuracy(m)","Cadence(rpm)"}));
		_table2.setTooltipText("Liste der Track- / Routenpunkte");
		_table2.SetColumnSortable((int) (0),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (1),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (2),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (3),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (4),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (5),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (6),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (7),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (8),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (9),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (10),anywheresoftware.b4a.keywords.Common.False);
		_table2.SetColumnSortable((int) (11),anywheresoftware.b4a.keywords.Common.False);
		_tablewp.SetColumns(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Name","Kommentar (Kontextmenü mit rechter Maustaste)","Latitude","Longitude","Höhe (m)","Type","Farbkode(RGB)","sichtbar","Entf.(km)"}));
		_tablewp.setTooltipText("Liste der Waypoints / POI / Favoriten / Placemarks, klick drauf für Anzeige in der Karte");
		_tabletour.SetColumns(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Etappe","Start","Entfernung/km","Anstieg/m","Dauer/HH:MM","Name & Beschreibung"}));
		_tabletour.setTooltipText("den aktuellen Track mit Kontextmenü hinzu fügen");
		// Lowercased so that a name such as "Windows" matches the "win" test below.
		String _opsys = anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.name","").toLowerCase();
		anywheresoftware.b4a.keywords.Common.LogDebug("temp Dir = "+File.getDirTemp());
		// on Windows the working directory lives below AppData
		if (_opsys.contains("win")) { 
			_workdir = (File.Combine(anywheresoftware.b4a.keywords.Common.GetEnvironmentVariable("AppData",""),_mainform.getTitle()));
			File.MakeDir(_workdir,"");
		}else {
			_workdir = File.getDirApp();
		};
		// Falls back to "/" when the property is missing.
		_opsysstring = anywheresoftware.b4a.keywords.Common.GetSystemProperty("file.separator","/");
		_showlabel("Operating System '"+_opsys+"' erkannt, Arbeitsverzeichnis: "+_workdir);
		_read_init();
		_tilecopydir = _tiledir+_opsysstring+"CopyPath";
		// Called directly with the current size so controls are laid out before the map is set up.
		_mainform_resize(_mainform.getWidth(),_mainform.getHeight());
		_mapinit();
		// Tile inspector sits 20 px below the main form top and 420 px left of its right edge;
		// with left 100 and width 1200 it lands at 880, and the tile view 300 px further left at
		// 580, clamped to 0 by Max.
		_tileform.setWindowTop(_mainform.getWindowTop()+20);
		_tileform.setWindowLeft(_mainform.getWindowLeft()+_mainform.getWindowWidth()-420);
		_tileview.setWindowLeft(anywheresoftware.b4a.keywords.Common.Max(_tileform.getWindowLeft()-300,0));
		_tileview.setWindowTop(_tileform.getWindowTop()+25);
		// Three 500 ms timers are only initialised here; the save timer fires every 5*60000 =
		// 300000 ms (five minutes) and is the only one enabled.
		_timermouse.Initialize(ba,"TimerMouse",(long) (500));
		_timerview.Initialize(ba,"TimerView",(long) (500));
		_timerme.Initialize(ba,"TimerME",(long) (500));
		_timersave.Initialize(ba,"TimerSave",(long) (5*DateTime.TicksPerMinute));
		_timersave.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		_btnat.setVisible(anywheresoftware.b4a.keywords.Common.False);
		_mappane1.SetDisplayPositionByLatLon2(_latitude,_longitude,_zoom);
		_c_icon.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Center.png");
		_firsttab1text();
		_setmapmenu();
		if (_warn==anywheresoftware.b4a.keywords.Common.False) { 
			_checkspace();};
		_recover();
		// reset the counter once the stored time is more than one day old
		if (DateTime.getNow()>DateTime.Add((long) (_when),(int) (0),(int) (0),(int) (1))) { 
			_when = DateTime.getNow();
			_what = 0;
		};
		_last_lat = _latitude;
		_last_lon = _longitude;
		_last_zoom = _zoom;
		_appmenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
		// Wraps the first menu of the menu bar so its items can be scanned.
		_appmenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu)(_mnbar.getMenus().Get((int) (0)))));
		// the first dynamic entry follows two places after the "Beenden" item
		{
			final int step88 = 1;
			// The scan starts at item 1, so item 0 is never tested; items with null text are
			// skipped, and with "Beenden" at index 5 _firstentry becomes 7.
			final int limit88 = (int) (_appmenu.getMenuItems().getSize()-1);
			_ix = (int) (1) ;
			for (;(step88 > 0 && _ix <= limit88) || (step88 < 0 && _ix >= limit88) ;_ix = ((int)(0 + _ix + step88))  ) {
				_mi = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
				_mi = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem)(_appmenu.getMenuItems().Get(_ix))));
				if (_mi.getText()== null) { 
					if (true) continue;};
				if (_mi.getText().contains("Beenden")) { 
					_firstentry = (int) (_ix+2);
					if (true) break;
				};
			}
		};
		_tlistsum();
		return "";
	}
	/**
	 * Pans down by moving the centre latitude halfway toward the bottom-right corner, e.g. centre
	 * 50.0 and bottom 49.0 give 49.5; longitude stays.
	 */
	public static String  _btn_dwn_action() throws Exception{
		double _lat1 = 0;
		double _lon1 = 0;
		Object _tr = null;
		Object _trs = null;
		Coordinate _centercoordinate = null;
		Coordinate _lowercoordinate = null;
		_centercoordinate = new Coordinate();
		_lowercoordinate = new Coordinate();
		_centercoordinate = _mappane1.GetCenterCoordinate();
		_lowercoordinate = _mappane1.GetCoordinate((int) (_mappane1.getWidth()),(int) (_mappane1.getHeight()));
		_mappane1.SetDisplayPositionByLatLon((_centercoordinate.GetLatitude()+_lowercoordinate.GetLatitude())/(double)2,_centercoordinate.GetLongitude());
		_getmapview();
		return "";
	}
	/**
	 * Pans left using the top-left corner; centre longitude 10.0 and left edge 9.0 give a new
	 * centre at 9.5.
	 */
	public static String  _btn_left_action() throws Exception{
		double _lat1 = 0;
		double _lon1 = 0;
		Object _tr = null;
		Object _trs = null;
		Coordinate _centercoordinate = null;
		Coordinate _lowercoordinate = null;
		_centercoordinate = new Coordinate();
		_lowercoordinate = new Coordinate();
		_centercoordinate = _mappane1.GetCenterCoordinate();
		_lowercoordinate = _mappane1.GetCoordinate((int) (0),(int) (0));
		_mappane1.SetDisplayPositionByLatLon(_centercoordinate.GetLatitude(),(_centercoordinate.GetLongitude()+_lowercoordinate.GetLongitude())/(double)2);
		_getmapview();
		return "";
	}
	/**
	 * Pans right using the bottom-right corner longitude; latitude stays unchanged.
	 */
	public static String  _btn_right_action() throws Exception{
		double _lat1 = 0;
		double _lon1 = 0;
		Object _tr = null;
		Object _trs = null;
		Coordinate _centercoordinate = null;
		Coordinate _lowercoordinate = null;
		_centercoordinate = new Coordinate();
		_lowercoordinate = new Coordinate();
		_centercoordinate = _mappane1.GetCenterCoordinate();
		_lowercoordinate = _mappane1.GetCoordinate((int) (_mappane1.getWidth()),(int) (_mappane1.getHeight()));
		_mappane1.SetDisplayPositionByLatLon(_centercoordinate.GetLatitude(),(_centercoordinate.GetLongitude()+_lowercoordinate.GetLongitude())/(double)2);
		_getmapview();
		return "";
	}
	/**
	 * Pans up by averaging the centre latitude with the top-left corner latitude.
	 */
	public static String  _btn_up_action() throws Exception{
		double _lat1 = 0;
		double _lon1 = 0;
		Object _tr = null;
		Object _trs = null;
		Coordinate _centercoordinate = null;
		Coordinate _lowercoordinate = null;
		_centercoordinate = new Coordinate();
		_lowercoordinate = new Coordinate();
		_centercoordinate = _mappane1.GetCenterCoordinate();
		_lowercoordinate = _mappane1.GetCoordinate((int) (0),(int) (0));
		_mappane1.SetDisplayPositionByLatLon((_centercoordinate.GetLatitude()+_lowercoordinate.GetLatitude())/(double)2,_centercoordinate.GetLongitude());
		_getmapview();
		return "";
	}
	public static String  _btnat_action() throws Exception{
		_resetallmenucheck2();
		return "";
	}
	/**
	 * Refills the table with list items 0 to 7 numbered 1 to 8, so the list view must hold at
	 * least eight items.
	 */
	public static String  _btncsv3_action() throws Exception{
		int _ib = 0;
		Object[] _tr = null;
		_tableviewcsv.getItems().Clear();
		{
			final double step2 = 1;
			final double limit2 = 7;
			for (_ib = (int) (0); (step2 > 0 && _ib <= limit2) || (step2 < 0 && _ib >= limit2); _ib += step2 ) {
				// each row holds the position and the column name
				_tr = new Object[(int) (2)];
				{
					int d0 = _tr.length;
					for (int i0 = 0;i0 < d0;i0++) {
						// Placeholder objects; both slots are overwritten right below.
						_tr[i0] = new Object();
					}
				}
				;
				_tr[(int) (0)] = (Object)(_ib+1);
				_tr[(int) (1)] = _listviewcsv1.getItems().Get(_ib);
				_tableviewcsv.getItems().Add((Object)(_tr));
			}
		};
		return "";
	}
	/**
	 * Presets a two-row mapping: list item 4 as position 1 and item 3 as position 2.
	 */
	public static String  _btncsv4_action() throws Exception{
		Object[] _tr = null;
		_tableviewcsv.getItems().Clear();
		_tr = new Object[(int) (2)];
		{
			int d0 = _tr.length;
			for (int i0 = 0;i0 < d0;i0++) {
				_tr[i0] = new Object();
			}
		}
		;
		_tr[(int) (0)] = (Object)(1);
		_tr[(int) (1)] = _listviewcsv1.getItems().Get((int) (4));
		_tableviewcsv.getItems().Add((Object)(_tr));
		// a new row array is needed, the first one is still referenced by the table
		_tr = new Object[(int) (2)];
		{
			int d0 = _tr.length;
			for (int i0 = 0;i0 < d0;i0++) {
				_tr[i0] = new Object();
			}
		}
		;
		_tr[(int) (0)] = (Object)(2);
		_tr[(int) (1)] = _listviewcsv1.getItems().Get((int) (3));
		_tableviewcsv.getItems().Add((Object)(_tr));
		return "";
	}
	public static String  _btncsvcancel_action() throws Exception{
		_formcsv.Close();
		return "";
	}
	/**
	 * getSelectedRow gives -1 without a selection, which the range check rejects.
	 */
	public static String  _btncsvdelete_action() throws Exception{
		int _selidx = 0;
		_selidx = _tableviewcsv.getSelectedRow();
		if (_selidx>-1 && _selidx<_tableviewcsv.getItems().getSize()) { 
			_tableviewcsv.getItems().RemoveAt(_selidx);};
		return "";
	}
	/**
	 * Turns the table rows into _csvdefinition and closes the CSV form.
	 */
	public static String  _btncsventer_action() throws Exception{
		int _i = 0;
		Object[] _tr = null;
		int _t = 0;
		int _count = 0;
		_csvdefinition = "";
		// With an empty table _count is -1, the loop does not run and _csvdefinition stays empty.
		_count = (int) (_tableviewcsv.getItems().getSize()-1);
		// collect the list index of every column name, separated by commas
		{
			final int step1 = 1;
			final int limit1 = _count;
			_i = (int) (0) ;
			for (;(step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1) ;_i = ((int)(0 + _i + step1))  ) {
				_tr = (Object[])(_tableviewcsv.getItems().Get(_i));
				// IndexOf yields -1 for a name not in the list, and that -1 is written as it is.
				_t = _listviewcsv1.getItems().IndexOf(_tr[(int) (1)]);
				_csvdefinition = _csvdefinition+BA.NumberToString(_t)+",";
			}
		};
		_formcsv.Close();
		return "";
	}
	/**
	 * Appends the selected list item as a new row numbered one past the current row count.
	 */
	public static String  _btncsvset_action() throws Exception{
		Object[] _tr = null;
		int _si = 0;
		_tr = new Object[(int) (2)];
		{
			int d0 = _tr.length;
			for (int i0 = 0;i0 < d0;i0++) {
				_tr[i0] = new Object();
			}
		}
		;
		_si = _tableviewcsv.getItems().getSize();
		_tr[(int) (1)] = _listviewcsv1.getSelectedItem();
		_tr[(int) (0)] = (Object)(_si+1);
		_tableviewcsv.getItems().Add((Object)(_tr));
		return "";
	}
	public static String  _btndwlzoom_action() throws Exception{
		_calcnoftiles();
		return "";
	}
	/**
	 * Clears the queued URLs, raises _break and clears _map1_flag.
	 */
	public static String  _btndwncancel_action() throws Exception{
		_urllist.Clear();
		_break = anywheresoftware.b4a.keywords.Common.True;
		_map1_flag = anywheresoftware.b4a.keywords.Common.False;
		return "";
	}
	/**
	 * Replaces the record at _offlineindex in place: RemoveAt then AddAllAt at the same index
	 * keeps its position; _get_mapdata runs outside the try block.
	 */
	public static String  _btndwnchange_action() throws Exception{
		_get_mapdata();
		try {
		_maplist.RemoveAt(_offlineindex);
		_maplist.AddAllAt(_offlineindex,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_offlinemap+","+_offlineurl+","+_offlinepath+","+BA.NumberToString(_offlinemin)+","+BA.NumberToString(_offlinemax)+","+_offlineoption}));
		_lbltiles.setText("Karte "+BA.NumberToString(_offlineindex)+" geändert");
		_savemapdata();
		_getmapview();
		_drawmap((int) (0));
		 } 
		catch (Exception e13) {
			ba.setLastException(e13);
			anywheresoftware.b4a.keywords.Common.LogImpl("013369354","MapChange "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
			_errorlog("MapChange "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
		};
		return "";
	}
	/**
	 * Hides the tile grid, closes the download form, clears _map1_flag and saves settings through
	 * _store_init.
	 */
	public static String  _btndwnclose_action() throws Exception{
		try {
		_mappane1.SetTileGridVisible(anywheresoftware.b4a.keywords.Common.False);
		 } 
		catch (Exception e3) {
			ba.setLastException(e3);
			anywheresoftware.b4a.keywords.Common.LogImpl("014024708",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);};
		_dwnldform.Close();
		_mappane1.SetTileGridVisible(anywheresoftware.b4a.keywords.Common.False);
		_map1_flag = anywheresoftware.b4a.keywords.Common.False;
		_store_init();
		return "";
	}
	/**
	 * Removing shifts later records down, so the index goes back to 0 and the label and fields are
	 * refreshed before saving and redrawing.
	 */
	public static String  _btndwndelete_action() throws Exception{
		try {
		_maplist.RemoveAt(_offlineindex);
		_lbltiles.setText("Karte "+BA.NumberToString(_offlineindex)+" entfernt");
		_offlineindex = (int) (0);
		_lbldownindex.setText(BA.NumberToString(_offlineindex));
		_setmapdatafields();
		_savemapdata();
		_drawmap((int) (0));
		 } 
		catch (Exception e9) {
			ba.setLastException(e9);
			anywheresoftware.b4a.keywords.Common.LogImpl("013500426","DeleteMap "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
			_errorlog("DeleteMap "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
		};
		return "";
	}
	public static String  _btndwnleft_action() throws Exception{
		// step back through the map list, wrapping to the last entry
		if (_offlineindex>0) { 
			_offlineindex = (int) (_offlineindex-1);}
		else {
			_offlineindex = (int) (_maplist.getSize()-1);};
		_lbldownindex.setText(BA.NumberToString(_offlineindex));
		// Whenever the selection changes, the start button is disabled and the tile text cleared.
		_btndwnstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		_lbltiles.setText("");
		_setmapdatafields();
		_get_mapdata();
		_drawmap((int) (0));
		return "";
	}
	/**
	 * Appends a record from the form fields and makes it the current one.
	 */
	public static String  _btndwnnew_action() throws Exception{
		List _olist1 = null;
		int _response = 0;
		_olist1 = new List();
		// File names in the tile base directory, compared with the trimmed path text.
		_olist1 = File.ListFiles(_tiledir);
		// ask before reusing an existing sub directory
		if (_olist1.IndexOf((Object)(_txtdwnpath.getText().trim()))>=0) { 
			_response = _fx1.Msgbox2(_mainform,"Das Unterverzeichnis '"+_txtdwnpath.getText()+"' existiert bereits,"+anywheresoftware.b4a.keywords.Common.CRLF+"wollen Sie fortsetzen?",_mainform.getTitle(),"JA","","NEIN",_fx1.MSGBOX_CONFIRMATION);
			// Only the "NEIN" answer aborts; "JA" goes on to add the record.
			if (_response==DialogResponse.NEGATIVE) { 
				if (true) return "";
			};
		};
		_get_mapdata();
		_maplist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_offlinemap+","+_offlineurl+","+_offlinepath+","+BA.NumberToString(_offlinemin)+","+BA.NumberToString(_offlinemax)+","+_offlineoption}));
		_offlineindex = (int) (_maplist.getSize()-1);
		_lbltiles.setText("Karte "+BA.NumberToString(_offlineindex)+" hinzu");
		_savemapdata();
		_drawmap((int) (0));
		return "";
	}
	/**
	 * Lets the user pick the tile base directory, starting from _tiledir or the app directory.
	 */
	public static String  _btndwnpath_action() throws Exception{
		String _initialdir = "";
		String _ret = "";
		if (File.Exists(_tiledir,"")==anywheresoftware.b4a.keywords.Common.False) { 
			_tiledir = File.getDirApp();
		};
		_dc.Initialize();
		_dc.setInitialDirectory(_tiledir);
		_dc.setTitle("Wähle Basis Verzeichnis für OSM Karten");
		_ret = _dc.Show(_mainform);
		// An empty result leaves _tiledir unchanged and skips the redraw.
		if (_ret.length()>0) { 
			_tiledir = _ret;
			_drawmap((int) (0));
		};
		return "";
	}
	public static String  _btndwnright_action() throws Exception{
		// step forward through the map list, wrapping to the first entry
		if (_offlineindex<_maplist.getSize()-1) { 
			_offlineindex = (int) (_offlineindex+1);}
		else {
			_offlineindex = (int) (0);};
		_lbldownindex.setText(BA.NumberToString(_offlineindex));
		_btndwnstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
		_lbltiles.setText("");
		_setmapdatafields();
		_get_mapdata();
		_drawmap((int) (0));
		return "";
	}
	/**
	 * Resets _downloadactive to 0 before refreshing the view and requesting tiles.
	 */
	public static String  _btndwnstart_action() throws Exception{
		_downloadactive = (int) (0);
		_getmapview();
		_requesttile();
		return "";
	}

/*
 * Handles the form and dialog actions of a GPS track editor that works on the shared array _ta,
 * whose first _i entries are the live track points. Each edit (rename, elevation offset, point
 * thinning, new times) changes the points in place, recomputes the derived totals, calls
 * _store_list over 0.._i-1 and then refreshes the table, info and chart views. _calcdistance
 * returns great-circle distances in km and also writes a bearing into the shared _truecourse,
 * which the thinning loop reads between calls. A separate dialog copies map tiles for a lat/lon
 * box and zoom range into another directory, and its loops poll _break so that they can be
 * cancelled.
 */

	public static String _btneditnamecancel_action() throws Exception{
_editname.Close();
return "";
}
public static String _btneditnameenter_action() throws Exception{
_trackname = _txtname.getText();
// Pipe characters in the description are stored as colons.
_trackdescription = _txtdesc.getText().replace("|",":");
_editname.Close();
_lv1settrack(_trackid);
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_infotab();
return "";
}
public static String _btnelevcorrcancel_action() throws Exception{
_elevcorr.Close();
return "";
}
public static String _btnelevcorrdoit_action() throws Exception{
int _p = 0;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txtelevcorr.getText())==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_elevcorr.Close();
{
final int step2 = 1;
final int limit2 = (int) (anywheresoftware.b4a.keywords.Common.Max(_startpt,_endpt));
_p = (int) (anywheresoftware.b4a.keywords.Common.Min(_startpt,_endpt)) ;
for (;_p <= limit2 ;_p = _p + step2 ) {
_ta[_p].Elev = _ta[_p].Elev+(double)(Double.parseDouble(_txtelevcorr.getText()));
 }
};
// Elevation extremes are recomputed over the whole track, not just the corrected range, because
// the offset can move either limit.
_minelev = _ta[(int) (0)].Elev;
_maxelev = _ta[(int) (0)].Elev;
_ptmaxelev = (int) (0);
{
final int step10 = 1;
final int limit10 = (int) (_i-1);
_p = (int) (1) ;
for (;_p <= limit10 ;_p = _p + step10 ) {
if (_maxelev<_ta[_p].Elev) { 
_maxelev = _ta[_p].Elev;_ptmaxelev = _p;};
_minelev = anywheresoftware.b4a.keywords.Common.Min(_minelev,_ta[_p].Elev);
 }
};
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_table2_update();
_infotab();
_xychart();
return "";
}
public static String _btnmappath_action() throws Exception{
String _fcdir = "";
_fcdir = "";
_fcdir = _tiledir+_opsysstring+_txtdwnpath.getText();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_fcdir,"")) { 
};
return "";
}
public static String _btnoptcancel_action() throws Exception{
_optimize.Close();
return "";
}
public static String _btnoptcont_action() throws Exception{
double _deltadist = 0;
double _xdist = 0;
double _ydist = 0;
int _p = 0;
int _p1 = 0;
int _p2 = 0;
int _p3 = 0;
int _p4 = 0;
int _p5 = 0;
int _p6 = 0;
int _p7 = 0;
double _f = 0;
boolean _lv = false;
double _lastcourse = 0;
int _oldi = 0;
int _r = 0;
_deltadist = 0 ;
_xdist = 0 ;
_ydist = 0 ;
_p = 0;
_p1 = 0;
_p2 = 0;
_p3 = 0;
_p4 = 0;
_p5 = 0;
_p6 = 0;
_p7 = 0;
_f = 0;
// Non-numeric entries are replaced by the defaults of 10 m and 30 degrees and written back into
// the fields.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_txtoptdist.getText()))) { 
_txtoptdist.setText(BA.NumberToString(10));};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_txtoptdeg.getText()))) { 
_txtoptdeg.setText(BA.NumberToString(30));};
_optdist = (int) (Double.parseDouble(_txtoptdist.getText()));
_optdeg = (int) (anywheresoftware.b4a.keywords.Common.Abs(Double.parseDouble(_txtoptdeg.getText())));
// metres -> km
_f = anywheresoftware.b4a.keywords.Common.Abs(_optdist/(double)1000);
// With one point or none there is nothing to thin; the label reports that no track is loaded.
if (_i>1) { 
_ta[(int) (0)].dist = 0;
// _lv: the current point is to be removed
_p1 = (int) (0);
_p2 = (int) (0);
_p3 = (int) (0);
_p4 = (int) (0);
_p5 = (int) (0);
_lv = anywheresoftware.b4a.keywords.Common.True;
_lastcourse = 999;
_truecourse = 0;
_oldi = _i;
// the upper bound shrinks while points are removed
_p = (int) (1) ;
// The removal decided for point p-1 in one iteration is applied at the start of the next one, and
// never to point 0; a point whose name contains ':' clears the flag first and so stays.
for (;_p < _i ;_p = _p + 1 ) {
if (_ta[(int) (_p-1)].name.contains(":")) { 
_lv = anywheresoftware.b4a.keywords.Common.False;};
if (_lv==anywheresoftware.b4a.keywords.Common.True && _p>1) { 
// remove point p-1 by shifting the following points down
_i = (int) (_i-1);
// Removal decrements _i and then shifts every later entry down by one slot, so the next point now
// occupies index p-1; p steps back and that point is tested in this same iteration. The removed
// point's record moves to the freed slot at the end, so no two slots share one record.
_tp _gone = _ta[(int) (_p-1)];
for (_r = _p-1; _r <= _i; _r++) {
_ta[_r] = _ta[(int) (_r+1)];
}
_ta[_i+1] = _gone;
_p2 = (int) (_p2+1);
_p = (int) (_p-1);
 };
// The first test compares the stored cumulative distance at p with the value already recomputed at
// p-1; 0.01 km is the 10 m reported in the label, and with the default optdist of 10 the
// close-point test uses the same 0.01 km limit and cannot add to _p3.
if (anywheresoftware.b4a.keywords.Common.Abs(_ta[_p].dist-_ta[(int) (_p-1)].dist)<0.01) { 
// identical points
_p1 = (int) (_p1+1);
_lv = anywheresoftware.b4a.keywords.Common.True;
 }else if(_p<_i-2 && anywheresoftware.b4a.keywords.Common.Abs(_ta[_p].dist-_ta[(int) (_p-1)].dist)<_f) { 
// close points
_p3 = (int) (_p3+1);
_lv = anywheresoftware.b4a.keywords.Common.True;
 }else if(_p<_i-2 && anywheresoftware.b4a.keywords.Common.Abs(_lastcourse-_truecourse) < _optdeg && anywheresoftware.b4a.keywords.Common.Abs(_ta[(int) (_p+1)].dist-_ta[(int) (_p-1)].dist) < _f) { 
// small angle, remove middle point
_p4 = (int) (_p4+1);
_lv = anywheresoftware.b4a.keywords.Common.True;
 }else {
_lv = anywheresoftware.b4a.keywords.Common.False;
 };
_lastcourse = _truecourse;
// The cumulative distance is rebuilt from the kept predecessor, and this call also overwrites
// _truecourse for the next iteration's angle test.
_ta[_p].dist = _ta[(int) (_p-1)].dist+_calcdistance(_ta[(int) (_p-1)].lat,_ta[(int) (_p-1)].lon,_ta[_p].lat,_ta[_p].lon,anywheresoftware.b4a.keywords.Common.True);
 }
// Percentage kept is _i/_oldi with no decimals; for example, 800 of 1000 points reads 80%.
_lblopt1.setText(BA.NumberToString(_p2)+" Punkte entfernt, Track auf "+anywheresoftware.b4a.keywords.Common.NumberFormat(_i/(double)_oldi*100,(int) (1),(int) (0))+"% verkleinert"+anywheresoftware.b4a.keywords.Common.CRLF+"davon "+BA.NumberToString(_p1)+" Punkte < 10 m, "+BA.NumberToString(_p3)+" Punkte mit < "+BA.NumberToString(_optdist)+" m, "+BA.NumberToString(_p4)+" Punkte mit < "+BA.NumberToString(_optdeg)+" °"+anywheresoftware.b4a.keywords.Common.CRLF+"(vor Wiederholung mit 'Undo' auf Original zurück setzen)");
_table2_update();
_infotab();
_xychart();
// The thinned track is shown first and then stored, and Continue stays disabled until Undo
// re-enables it.
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_btnoptcont.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_btnoptundo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lblopt1.setText("kein Track geladen");
 };
return "";
}
public static String _btnoptundo_action() throws Exception{
// Undo is left to _mnundo_action; this handler only swaps which of the two optimizer buttons is
// enabled.
_mnundo_action();
_btnoptcont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_btnoptundo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String _btntccancel_action() throws Exception{
// The running copy or delete loop sees this flag at its next check and returns; the copy button is
// enabled again here.
_break = anywheresoftware.b4a.keywords.Common.True;
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_rbobenlinks.setChecked(anywheresoftware.b4a.keywords.Common.False);
_rbuntenrechts.setChecked(anywheresoftware.b4a.keywords.Common.False);
_tilecopy.Close();
return "";
}
public static String _btntccont_action() throws Exception{
int _q = 0;
int _mintile = 0;
int _maxtile = 0;
int _x = 0;
int _y = 0;
int _z = 0;
int _copy = 0;
String _p1 = "";
String _p2 = "";
String _tilesuffix = "";
int _maxz = 0;
int _minz = 0;
int _i1 = 0;
int _i2 = 0;
int _n = 0;
int _ikmhost = 0;
String _p00 = "";
String _ext = "";
int _m = 0;
_q = 0;
_mintile = 0;
_maxtile = 0;
_x = 0;
_y = 0;
_z = 0;
_copy = 0;
_p1 = "";
_p2 = "";
_tilesuffix = "";
_maxz = 0;
_minz = 0;
_i1 = 0;
_i2 = 0;
_n = 0;
_ikmhost = 0;
_p00 = "";
_ext = "";
_m = 0;
_txttc1.setText("Hinweis: das kann mehrere Miunten lang dauern");
_break = anywheresoftware.b4a.keywords.Common.False;
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// All six box and zoom fields must be numeric before anything on disk is touched.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txtmincopylat.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txtmaxcopylat.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txtmincopylon.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txtmaxcopylon.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txttcmaxz.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txttcminz.getText())==anywheresoftware.b4a.keywords.Common.False) { 
JFX.Msgbox2(_mainform,"prüfe die Eingabedaten!",_mainform.getTitle(),"OK","","",JFX.MSGBOX_ERROR);
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(_tilecopydir,"")) { 
// The dialog returns -1 for WEITER, -3 for ABBRECHEN and -2 for NEIN; a missing directory is
// created and then treated as WEITER.
_q = JFX.Msgbox2(_mainform,"das Verzeichnis '"+_tilecopydir+"'"+anywheresoftware.b4a.keywords.Common.CRLF+"besteht bereits. Wollen Sie es überschreiben?"+anywheresoftware.b4a.keywords.Common.CRLF+"mit 'NEIN' wird es gelöscht",_mainform.getTitle(),"WEITER","ABBRECHEN","NEIN",JFX.MSGBOX_CONFIRMATION);
 }else {
anywheresoftware.b4a.keywords.Common.File.MakeDir(_tilecopydir,"");
_q = DialogResponse.POSITIVE;
 };
// 'NEIN': delete the existing directory first
if (_q==DialogResponse.NEGATIVE) { 
_ffilelist.Initialize();
_showlabel(_tilecopydir+" wird gelöscht");
// Deletion repeats until the directory itself is gone; each pass clears the list, calls _findfiles
// on the directory and deletes each listed entry by splitting its full path into parent and name.
while (anywheresoftware.b4a.keywords.Common.File.Exists(_tilecopydir,"")) {
_ffilelist.Clear();
_findfiles(_tilecopydir);
{
final int step36 = 1;
final int limit36 = (int) (_ffilelist.getSize()-1);
_n = (int) (0) ;
for (;_n <= limit36 ;_n = _n + step36 ) {
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_pb1.getObject()))),_n/(double)(_ffilelist.getSize()-1));
_p1 = BA.ObjectToString(_ffilelist.Get(_n));
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_p1),anywheresoftware.b4a.keywords.Common.File.GetName(_p1));
if (_break==anywheresoftware.b4a.keywords.Common.True) { 
return "";};
 }
};
 }
};
// 'ABBRECHEN' skips copying
if (_q!=DialogResponse.CANCEL) { 
_showlabel("Kartenkacheln werden nach "+_tilecopydir+" kopiert");
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_pb1.getObject()))),0);
_copy = (int) (0);
// Longitudes give the left and right edges, and latitudes the top (max) and bottom (min) edges of
// the copy box.
_xl = (double)(Double.parseDouble(_txtmincopylon.getText()));
_xr = (double)(Double.parseDouble(_txtmaxcopylon.getText()));
_yt = (double)(Double.parseDouble(_txtmaxcopylat.getText()));
_yb = (double)(Double.parseDouble(_txtmincopylat.getText()));
_tilesuffix = "";
if (_rbosmandformat.getSelected()) { 
// In OsmAnd format each copied tile gets an extra ".tile" suffix; for example, 5.png becomes
// 5.png.tile.
_tilesuffix = ".tile";};
_maxz = (int) (Double.parseDouble(_txttcmaxz.getText()));
_minz = (int) (Double.parseDouble(_txttcminz.getText()));
{
final int step65 = 1;
final int limit65 = _maxz;
_z = _minz ;
for (;_z <= limit65 ;_z = _z + step65 ) {
// The tile index range for zoom z is read from _tilexl, _tilexr, _tileyt and _tileyb after
// _calctiles(z); _i1 is the tile count, so x 10..12 and y 20..23 give 3*4 = 12.
_calctiles(_z);
_i1 = (int) (anywheresoftware.b4a.keywords.Common.Abs((_tilexr-_tilexl+1)*(_tileyb-_tileyt+1)));
_n = (int) (0);
_p2 = "";
{
final int step71 = 1;
final int limit71 = _tilexr;
_x = _tilexl ;
for (;_x <= limit71 ;_x = _x + step71 ) {
// The source layout is tiledir/offlinepath/z/x/y.png, and the target mirrors it as
// tilecopydir/z/x/y.png.
_p1 = _tiledir +_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_z)+_opsysstring+BA.NumberToString(_x);
{
final int step75 = 1;
final int limit75 = _tileyb;
_y = _tileyt ;
for (;_y <= limit75 ;_y = _y + step75 ) {
_n = (int) (_n+1);
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_pb1.getObject()))),_n/(double)_i1);
// Tiles that are not present in the source are skipped without counting as copies.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_p1,BA.NumberToString(_y)+".png")) { 
_txttc1.setText("kopiere: "+BA.NumberToString(_z)+"|"+BA.NumberToString(_x)+"|"+BA.NumberToString(_y));
_p2 = _tilecopydir+_opsysstring+BA.NumberToString(_z)+_opsysstring+BA.NumberToString(_x);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_p2,"")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_tilecopydir+_opsysstring+BA.NumberToString(_z),BA.NumberToString(_x));
 };
anywheresoftware.b4a.keywords.Common.File.Copy(_p1,BA.NumberToString(_y)+".png",_p2,BA.NumberToString(_y)+".png"+_tilesuffix);
// wait until the copied file shows up
while (anywheresoftware.b4a.keywords.Common.File.Exists(_p2,BA.NumberToString(_y)+".png"+_tilesuffix)==anywheresoftware.b4a.keywords.Common.False) {
if (_break==anywheresoftware.b4a.keywords.Common.True) { 
return "";};
 }
;
_copy = (int) (_copy+1);
 };
 }
};
 }
};
 }
};
_txttc1.setText("Fertig, "+BA.NumberToString(_copy)+" Kartenkacheln kopiert");
 }
};
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String _btntcdir_action() throws Exception{
String _initdir = "";
_initdir = "";
_dc.Initialize();
_dc.setTitle("wähle Ziel Verzeichnis");
// The chooser starts at the path shown in the label when the copy directory exists, and otherwise
// at the temp directory.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_tilecopydir,"")) { 
_dc.setInitialDirectory(_lblcopypath.getText());
 }else {
_dc.setInitialDirectory(anywheresoftware.b4a.keywords.Common.File.getDirTemp());
 };
_initdir = "";
_initdir = _dc.Show(_mainform);
// an empty result means the chooser was cancelled
if (_initdir.length()>0) { 
_tilecopydir = _initdir;
_lblcopypath.setText(_tilecopydir);
 };
// Copying is enabled again even when the chooser was cancelled and the previous directory kept.
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String _btntilestop_action() throws Exception{
_tileinfoflag = anywheresoftware.b4a.keywords.Common.False;
// Clearing _tileinfoflag together with the grid ends the tile info display before the form closes.
_mappane1.SetTileGridVisible(anywheresoftware.b4a.keywords.Common.False);
_tileform.Close();
return "";
}
public static String _btntimecancel_action() throws Exception{
_newtime.Close();
return "";
}
public static String _btntimestart_action() throws Exception{
String _p = "";
int _drivetimedef = 0;
double _spd = 0;
double _t = 0;
int _i1 = 0;
int _n = 0;
_p = "";
_drivetimedef = 0;
_spd = 0;
_t = 0;
_i1 = 0;
// The time format is set globally, so the start time text is parsed as HH:mm and later
// DateTime.Time output also uses it.
DateTime.setTimeFormat("HH:mm");
_p = DateTime.Date(_datepicker1.getDateTicks());
_i1 = (int) (0);
// A non-numeric speed counts as 0, so only the start time shift can run.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_textfield2.getText())) { 
_spd = (double)(Double.parseDouble(_textfield2.getText()));};
_t = 0;
if (_radiobutton1.getSelected()) { 
// shift all times to the new start time
_t = DateTime.DateTimeParse(_p,_textfield1.getText())-_ta[_startpt].time;
{
final int step13 = 1;
final int limit13 = _lastpt;
_n = _startpt ;
for (;_n <= limit13 ;_n = _n + step13 ) {
_ta[_n].time = _ta[_n].time+_t;
 }
};
_infobox.setText("Zeiten mit neuer Startzeit "+DateTime.Time((long) (_ta[_startpt].time))+" neu berechnet");
 }
else if(_spd>0) { // modify times using the given speed
_ta[_startpt].time = DateTime.DateTimeParse(_p,_textfield1.getText());
{
final int step16 = 1;
final int limit16 = _lastpt;
_n = (int) (_startpt+1) ;
for (;_n <= limit16 ;_n = _n + step16 ) {
// Each step adds the travel time in ms; for example, 0.5 km at 10 km/h is 0.05 h, which is 180000
// ms.
_ta[_n].time = _ta[(int) (_n-1)].time+((_ta[_n].dist-_ta[(int) (_n-1)].dist)/_spd)*DateTime.TicksPerHour;
_ta[_n].Speed = _spd;
 }
};
_maxspd = _spd;
_infobox.setText("Zeiten mit Geschwindigkeit "+BA.NumberToString(_spd)+" km/h neu berechnet");
 }
else {
_infobox.setText("Zeiten nicht neu berechnet");
// In this branch nothing is stored, and the form stays open.
return "";
 };
// Totals are rebuilt over the whole track from first and last point times, not just the edited
// range.
_mintime = _ta[(int) (0)].time;
_maxtime = _ta[(int) (_i-1)].time;
_drivetime = 0;
_waittime = 0;
_avspdsum = 0;
_noavspd = (int) (0);
{
final int step34 = 1;
final int limit34 = (int) (_i-1);
_n = (int) (1) ;
for (;_n <= limit34 ;_n = _n + step34 ) {
// difference in ms
_t = _ta[_n].time-_ta[(int) (_n-1)].time;
// difference in hours
_t = _t/(double)DateTime.TicksPerHour;
// A segment counts as driving when its speed exceeds 1 km/h and it covers more than 0.001 km (1
// m); every other interval adds to wait time.
if (_ta[_n].Speed>1 && (_ta[_n].dist-_ta[(int) (_n-1)].dist)>0.001) { 
_avspdsum = _avspdsum+_ta[_n].Speed;
_noavspd = (int) (_noavspd+1);
_drivetime = _drivetime+_t;
 }else {
_waittime = _waittime+_t;
 };
 }
};
_lv1settrack(_trackid);
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_infotab();
_table2_update();
_xychart();
_newtime.Close();
return "";
}
public static double _calcdistance(double _lat1,double _lon1,double _lat2,double _lon2,boolean _setcourse) throws Exception{
double _alpha = 0;
double _costwi = 0;
double _beta = 0;
_alpha = 0;
_costwi = 0;
_beta = 0;
// Identical points give a zero angle and skip ACos and the course division.
if (_lon1==_lon2 && _lat1==_lat2) { 
_alpha = 0;
 }else {
// great circle angle between the two points
_alpha = anywheresoftware.b4a.keywords.Common.ACos(anywheresoftware.b4a.keywords.Common.Min(anywheresoftware.b4a.keywords.Common.Abs((anywheresoftware.b4a.keywords.Common.SinD(_lat1)*anywheresoftware.b4a.keywords.Common.SinD(_lat2)+anywheresoftware.b4a.keywords.Common.CosD(_lat1)*anywheresoftware.b4a.keywords.Common.CosD(_lat2)*anywheresoftware.b4a.keywords.Common.CosD(_lon1-_lon2))),1));
 };
if (_setcourse && _alpha!=0) { 
// Clamping keeps the course cosine in ACos range when rounding pushes it past ±1, and the
// sin(alpha) divisor is non-zero because this branch requires alpha != 0.
_costwi = (anywheresoftware.b4a.keywords.Common.SinD(_lat1)-anywheresoftware.b4a.keywords.Common.SinD(_lat2)*anywheresoftware.b4a.keywords.Common.Cos(_alpha))/(anywheresoftware.b4a.keywords.Common.Sin(_alpha)*anywheresoftware.b4a.keywords.Common.CosD(_lat2));
if (_costwi>1) { 
_costwi = 1;}
else if(_costwi<-1) { 
_costwi = -1;};
_beta = anywheresoftware.b4a.keywords.Common.ACos(_costwi);
// The course is mirrored past 180 degrees when the first point lies east of the second.
if (_lon1>_lon2) { 
_beta = 2*Math.PI-_beta;};
_truecourse = 180/Math.PI*_beta;
// Courses below 1 degree are lifted by a full turn; for example, 0.5 degrees becomes 360.5.
if (anywheresoftware.b4a.keywords.Common.Floor(_truecourse)<1) { 
_truecourse = 180/Math.PI*(_beta+2*Math.PI);};
 }else {
// _truecourse is reset even when no course was requested, so any call clears the previous bearing.
_truecourse = 0;
 };
// distance in km
return _alpha*180/Math.PI*_cdeg2dist;
}

/*
 * Builds and drives a JavaFX window for a recorded track: a map pane, a diagram canvas, an info
 * box and offline map-tile handling. _tp records hold the track points in _ta, and the compute
 * methods fill in each point's gradient and display colour. The canvas mouse handlers share the
 * _canv1 flags and the _startpt/_endpt selection, and every handler ends by redrawing the diagram
 * marker and the map marker. _calcnoftiles builds the list of tile downloads, either for the
 * visible map area or along the track, and only then enables the download button.
 */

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
final int _limitdirs = (int) Double.parseDouble(_maxdwld);
for (int _z2 = (int) Double.parseDouble(_mindwld); _z2 <= _limitdirs; _z2++) {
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
final int _limitzoom = (int) Double.parseDouble(_maxdwld);
for (int _zwahl = (int) Double.parseDouble(_mindwld); _zwahl <= _limitzoom; _zwahl++) {
_calctiles(_zwahl);
int _nofall = 0;
// The tile count for this zoom drives the progress bar; x 10..12 and y 20..21 gives 3*2 = 6, so
// each tile adds 1/6.
double _total = (_tilexr-_tilexl+1)*(_tileyb-_tileyt+1);
double _done = 0.0;
final int _limitx = _tilexr;
for (int _x = _tilexl; _x <= _limitx; _x++) {
// Checking the column folder once per x lets the tile check skip the file lookup when the folder
// is missing.
boolean _direxists = File.Exists(_tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_zwahl)+_opsysstring+BA.NumberToString(_x),"");
final int _limity = _tileyb;
for (int _y = _tileyt; _y <= _limity; _y++) {
_done += 1.0;
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),(Node) _pb1.getObject()),_done/_total);
_tilepath = _tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_zwahl)+_opsysstring+BA.NumberToString(_x);
boolean _tileexists = _direxists && File.Exists(_tilepath,BA.NumberToString(_y)+".png");
if (Common.Not(_tileexists)) { 
// The return value of _addurllist is summed as this zoom's count of queued tiles.
_nofall += _addurllist(_zwahl,_x,_y);
 }else if (_osmrefresh>0.0) { 
// reload tiles older than osmrefresh days
long _tiletime = File.LastModified(_tilepath,BA.NumberToString(_y)+".png");
// For example, with _osmrefresh = 30, a tile saved 40 days ago is still in the past after adding
// 30 days, so it is queued again.
_tiletime = DateTime.Add(_tiletime,0,0,(int) _osmrefresh);
if (_tiletime<DateTime.getNow()) { 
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
final int _limitzoom = (int) Double.parseDouble(_maxdwld);
for (int _z2 = (int) Double.parseDouble(_mindwld); _z2 <= _limitzoom; _z2++) {
int _nofall = 0;
final int _limitpoints = _i - 1;
// Track mode queues only the single tile under each point at each zoom level, not a whole area.
for (int _x = 0; _x <= _limitpoints; _x++) {
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(),(Node) _pb1.getObject()),(double) _x/_i);
_tileyt = calc._calctiley(_ta[_x].lat,_z2);
_tilexl = calc._calctilex(_ta[_x].lon,_z2);
_tilepath = _tiledir+_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_z2)+_opsysstring+BA.NumberToString(_tilexl);
if (Common.Not(File.Exists(_tilepath,BA.NumberToString(_tileyt)+".png"))) { 
_nofall += _addurllist(_z2,_tilexl,_tileyt);
 }else if (_osmrefresh>0.0) { 
long _tiletime = File.LastModified(_tilepath,BA.NumberToString(_tileyt)+".png");
_tiletime = DateTime.Add(_tiletime,0,0,(int) _osmrefresh);
if (_tiletime<DateTime.getNow()) { 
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
int _answer = JFX.Msgbox2(_mainform,"Sie versuchen einen Massen Download mit "+BA.NumberToString(_i2)+" Kartenkacheln,"+"\n"+"was evtl. auf Grund der Nutzungbedingungen der OSM Karten nicht erw\u00fcnscht ist."+"\n"+"Bitte beachte die 'Terms Of Use' (siehe dazu auch die Website der Karte)."+"\n"+"Bitte w\u00e4hle 'akzeptieren' und einen kleineren Kartenbereich oder Wert f\u00fcr 'max. Zoom',"+"\n"+"mit 'ignorieren' wird diese Meldung (in dieser Sitzung) nicht mehr angezeigt.",_mainform.getTitle(),"akzepieren","abbrechen","ignorieren",JFX.MSGBOX_CONFIRMATION);
// -2: "ignorieren", -3: "abbrechen"
if (_answer==DialogResponse.NEGATIVE) { 
_osmignore = -1;
if (_i2>0) { 
_btndwnstart.setEnabled(true);}
 }else if(_answer==DialogResponse.CANCEL) { 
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
 * Colours point _i from its gradient: red rises with uphill slope, full at +10 %, and green rises
 * with downhill slope, full at -5 %. Needs _i >= 1.
 */
public static String  _compcolor(int _i) throws Exception{
double _gr = 0;
double _maxup = 0;
double _maxdown = 0;
int _rr = 0;
int _gg = 0;
// gradient limits for full colour: 10 % up, 5 % down
_maxup = 0.1;
_maxdown = 0.05;
// Points less than 0.001 distance units apart get light grey instead of a gradient colour.
if (_ta[_i].dist-_ta[_i-1].dist>0.001) { 
_gr = _ta[_i].Grad/100.0;
if (_gr==0) { 
_ta[_i].color = JFX.Colors.Yellow;
 }else {
// For example, a 2 % gradient gives red = 0.12*2550 = 306, clamped to 255, and green = 0.03*5100 =
// 153, so orange; -5 % gives red 127 and green 255.
_rr = (int) (Common.Max(Common.Min((_maxup+_gr)*255.0/_maxup,255.0),0.0));
_gg = (int) (Common.Max(Common.Min((_maxdown-_gr)*255.0/_maxdown,255.0),0.0));
_ta[_i].color = JFX.Colors.ARGB(255,_rr,_gg,0);
 }
 }else {
_ta[_i].color = JFX.Colors.LightGray;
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

/*
 * Loads GPS tracks and waypoints from CSV text files into the shared static point array `_ta` and
 * derives distance, speed, synthesized times and track statistics. It then hands the results to
 * the JavaFX map, table and list views. `_csvstart` maps each data line to a `_tp` entry through
 * the configured column definition and calls `_comptrackdata` on each point in ascending order, so
 * running minima, maxima and the `_last*` position fields carry forward from call to call.
 * `_deletepoints` shifts points down and recomputes every point from index 0. `_csvstart_wp`
 * builds nine-slot waypoint table rows, and `_do_track` restores a track picked in the list view.
 * All state is static, so the methods rely on each other's side effects, above all `_i`, which
 * holds the current point count.
 */
	/**
	 * Must be called with indices rising from 0: index 0 resets all running aggregates, and each
	 * later index reads `_ta[_i-1]` and the `_last*` fields written by the previous call.
	 */
	public static String _comptrackdata(int _i) throws Exception{
		double _dddist = 0;
		double _ddtime = 0;
		double _dd22 = 0;
		// A point within 0.1 degrees of (0,0) returns at once and leaves the `_last*` fields
		// untouched, so the next point's step distance is measured from the last point that got
		// past this check.
		if ((Common.Abs(_ta[(int) (_i)].lat)<0.1 && Common.Abs(_ta[(int) (_i)].lon)<0.1)) { 
			return "";};
		// The time flag is decided per point, so a single point with a zero timestamp switches
		// that point to the speed-based branch.
		if (_ta[(int) (_i)].time>0) { 
			_istimedata = true;
		}else {
			_istimedata = false;
		};
		// A missing timestamp becomes the current time; for indices above 0 the no-time branch
		// below overwrites it again.
		if (_istimedata==false) { 
			_ta[(int) (_i)].time = DateTime.getNow();
		};
		if (_i<1) { 
			_minlat = _ta[(int) (_i)].lat;
			_maxlat = _ta[(int) (_i)].lat;
			_minlon = _ta[(int) (_i)].lon;
			_maxlon = _ta[(int) (_i)].lon;
			_minelev = _ta[(int) (_i)].Elev;
			_maxelev = _ta[(int) (_i)].Elev;
			_ptmaxelev = 0;
			_mintime = _ta[(int) (_i)].time;
			_maxtime = _ta[(int) (_i)].time;
			_maxspd = 0.0d;
			_avspdsum = 0.0d;
			_noavspd = 0;
			_drivetime = 0.0d;
			_waittime = 0.0d;
			_iselevdata = false;
			_iscaddata = false;
			_istempdata = false;
			_ta[(int) (_i)].dist = 0.0d;
			_ta[(int) (_i)].color = _fx1.Colors.LightGray;
		}else {
			_maxtime = Common.Max(_maxtime,_ta[(int) (_i)].time);
			// The bounding box only widens, so it always encloses every accepted point.
			if (Common.Not(_ta[(int) (_i)].lat==0 && _ta[(int) (_i)].lon==0)) { 
				_maxlon = Common.Max(_maxlon,_ta[(int) (_i)].lon);
				_maxlat = Common.Max(_maxlat,_ta[(int) (_i)].lat);
				_minlon = Common.Min(_minlon,_ta[(int) (_i)].lon);
				_minlat = Common.Min(_minlat,_ta[(int) (_i)].lat);
			};
			_minelev = Common.Min(_minelev,_ta[(int) (_i)].Elev);
			// Strict comparison keeps the first index when several points share the highest
			// elevation.
			if (_maxelev<_ta[(int) (_i)].Elev) { 
				_ptmaxelev = _i;
				_maxelev = _ta[(int) (_i)].Elev;
			};
			_mintime = Common.Min(_mintime,_ta[(int) (_i)].time);
			_maxtime = Common.Max(_maxtime,_ta[(int) (_i)].time);
			// The step distance runs from the last stored position, not from `_ta[_i-1]`, and is
			// added to the previous point's cumulative distance.
			_dddist = _calcdistance(_ta[(int) (_i)].lat,_ta[(int) (_i)].lon,_lastlat,_lastlon,false);
			_ta[(int) (_i)].dist = _ta[(int) (_i-1)].dist+_dddist;
			if (_istimedata) { 
				// The tick difference divided by TicksPerHour gives hours. For example, 90,000
				// ticks is 0.025 h, and a step of 0.5 over that interval gives a Speed of 20.
				_dd22 = _ta[(int) (_i)].time-_ta[(int) (_i-1)].time;
				_ddtime = _dd22/(double)DateTime.TicksPerHour;
				if (_ddtime>0) { 
					_ta[(int) (_i)].Speed = _dddist/(double)_ddtime;
				}else if(_dddist>0) { 
					_ta[(int) (_i)].Speed = _ta[(int) (_i-1)].Speed;
				};
			}else {
				// Without timestamps a zero speed falls back to the default in `_bs.ve`, and time
				// is synthesized from it. For example, a step of 2 at speed 20 takes 0.1 h, which
				// adds 360,000 ticks to the previous time.
				if (_ta[(int) (_i)].Speed==0) { 
					_ta[(int) (_i)].Speed = (double)(Double.parseDouble(_bs.ve));
				};
				_ddtime = _dddist/(double)_ta[(int) (_i)].Speed;
				_ta[(int) (_i)].time = _ta[(int) (_i-1)].time+_ddtime*DateTime.TicksPerHour;
			};
			if (_maxspd<_ta[(int) (_i)].Speed) { 
				_maxspd = _ta[(int) (_i)].Speed;
				_ptmxspd = _i;
			};
			// An interval counts as driving only above speed 1 and a step over 0.001; otherwise
			// its duration is added to waiting time. The sum and count kept here together give the
			// average speed.
			if (_ta[(int) (_i)].Speed>1 && _dddist>0.001) { 
				_avspdsum+=_ta[(int) (_i)].Speed;
				_noavspd+=1;
				_drivetime+=_ddtime;
			}else {
				_waittime+=_ddtime;
			};
			if (_maxelev>_minelev) { 
				_iselevdata = true;
			};
			// Gradient and colour are computed only after this point's distance, time and speed
			// are final.
			_compgrad(_i);
			if (_ta[(int) (_i)].Temp!=0) { 
				_istempdata = true;
			};
			if (_ta[(int) (_i)].Cad>0) { 
				_iscaddata = true;
			};
			_compcolor(_i);
		};
		// Remembered as the reference point for the next call and for the distance fallback in
		// `_csvstart`.
		_lasttime = _ta[(int) (_i)].time;
		_lastlon = _ta[(int) (_i)].lon;
		_lastlat = _ta[(int) (_i)].lat;
		_lastdist = _ta[(int) (_i)].dist;
		// `_inside` is set true only when segment mode is on and the point lies strictly inside
		// the `_xl`/`_xr`/`_yb`/`_yt` box; it is never cleared here.
		if (_gpxsegment_flag && _ta[(int) (_i)].lon<_xr && _ta[(int) (_i)].lon>_xl && _ta[(int) (_i)].lat<_yt && _ta[(int) (_i)].lat>_yb) { 
			_inside = true;
		};
		return "";
	}
	/**
	 * Finds the track point nearest the given position and appends it as a route-point row in the
	 * waypoint table; a found index of 0 is treated the same as not found.
	 */
	public static String _copytp2wp(double _lat,double _lon) throws Exception{
		_findtrackpoint(_lat,_lon,true);
		if (_foundtp>0) { 
			// Row layout: label, name, latitude, longitude, elevation, type, colour, visibility
			// flag and 0, the same nine slots `_csvstart_wp` fills.
			_tabwpload(new Object[]{(Object)("TP#"+BA.NumberToString(_foundtp)),_ta[(int) (_foundtp)].name,_ta[(int) (_foundtp)].lat,_ta[(int) (_foundtp)].lon,_ta[(int) (_foundtp)].Elev,"Route Point","#FFFFFF","true",(Object)(0)});
			// Scrolls so the newly appended last row is visible.
			if (_tablewp.getItems().getSize()>1) { 
				_tablewp.ScrollTo(_tablewp.getItems().getSize()-1);
			};
		};
		_btn_dwn.setVisible(false);
		return "";
	}
	public static String _csvstart(String _fn) throws Exception{
		List _lst = null;
		File.TextReaderWrapper _in = null;
		String[] _coldef = null;
		String[] _data = null;
		String[] _fields = null;
		String _line = "";
		String _zeit = "";
		int _i1 = 0;
		int _i2 = 0;
		int _points = 0;
		// These formats are the ones `DateTimeParse` uses in case 6 to combine the date column
		// with the time kept in `_zeit`.
		anywheresoftware.b4a.keywords.DateTime.setTimeFormat("HH:mm:ss");
		anywheresoftware.b4a.keywords.DateTime.setDateFormat("yyyy-MM-dd");
		_withtrk = false;
		try {
			_in = new File.TextReaderWrapper();
			_in.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_fn),anywheresoftware.b4a.keywords.Common.File.GetName(_fn)).getObject());
			_lst = _in.ReadList();
			_in.Close();
			_trackname = "";
			// Each code's position in `_csvdefinition` is the column it reads, and its value
			// selects the field: 0 lat, 1 lon, 2 time of day, 3 elevation, 4 distance, 5 speed, 6
			// date, 7 name. For example, "1,0,3" reads column 0 as longitude, column 1 as latitude
			// and column 2 as elevation.
			_coldef = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_csvdefinition);
			_ta[(int) (_maxpoints-1)].Initialize();
			_points = 0;
			_ta[(int) (_points)].Initialize();
			{
				final int step10 = 1;
				final int limit10 = (int) (_lst.getSize()-1);
				for (_i1 = 0 ; (step10 > 0 && _i1 <= limit10) || (step10 < 0 && _i1 >= limit10); _i1 = ((int)(0 + _i1 + step10))  ) {
					_line = BA.ObjectToString(_lst.Get(_i1));
					// A "#Name:" line supplies the track name; any other line containing "#"
					// anywhere is ignored.
					if (_line.indexOf("#Name:")==0) { 
						_trackname = _line.replace("#Name:","");
					}else if(_line.indexOf("#")<0) { 
						// Only the first eight columns of a line are kept.
						_data = new String[8];
						Arrays.fill(_data,"");
						// padding with zeros so that short lines still yield all columns
						_fields = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_line+",0,0,0,0,0,0,0,0,0,0");
						try {
						for (_i2 = 0; _i2<=7 ; _i2 = _i2 + 1) {
							_data[_i2] = _fields[_i2];
						};
						{
							final int step27 = 1;
							final int limit27 = (int) (_coldef.length-1);
							for (_i2 = 0 ; (step27 > 0 && _i2 <= limit27) || (step27 < 0 && _i2 >= limit27); _i2 += step27) {
								// `_zeit` survives from line to line, so the time code must come
								// before the date code in the definition for a date to pair with
								// its own line's time.
								switch ((int)(BA.ObjectToNumber(_coldef[(int) (_i2)]))) {
									case 0:
										if (anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)]))) { 
											_ta[(int) (_points)].lat = (double)(Double.parseDouble(_data[(int) (_i2)]));
										}else {
											_ta[(int) (_points)].lat = 0;
										};
										break;
									case 1:
										if (anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)]))) { 
											_ta[(int) (_points)].lon = (double)(Double.parseDouble(_data[(int) (_i2)]));
										}else {
											_ta[(int) (_points)].lon = 0;
										};
										break;
									case 2:
										if (_data[(int) (_i2)].length()==0 || _data[(int) (_i2)].indexOf(":")<0) { 
											_zeit = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
										}else {
											_zeit = _data[(int) (_i2)];
										};
										break;
									case 3:
										if (_data[(int) (_i2)].length()==0 || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)])))) { 
											_data[(int) (_i2)] = "0";
										};
										_ta[(int) (_points)].Elev = (double)(Double.parseDouble(_data[(int) (_i2)]));
										break;
									case 4:
										// The first point's distance is 0. For later points a
										// positive file value is used, otherwise the distance from
										// the previous accepted point; `_comptrackdata` later
										// recomputes `dist` for every index above 0 anyway.
										if (_points>0) { 
											if (anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)])) && (double)(Double.parseDouble(_data[(int) (_i2)]))>0) { 
												_ta[(int) (_points)].dist = (double)(Double.parseDouble(_data[(int) (_i2)]));
											}else {
												_ta[(int) (_points)].dist = _lastdist+_calcdistance(_ta[(int) (_points)].lat,_ta[(int) (_points)].lon,_lastlat,_lastlon,false);
											};
										}else {
											_ta[(int) (_points)].dist = 0;
										};
										break;
									case 5:
										// A missing or non-numeric speed takes the default text
										// from `_bs.ve`.
										if (_data[(int) (_i2)].length()==0 || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)])))) { 
											_data[(int) (_i2)] = _bs.ve;
										};
										_ta[(int) (_points)].Speed = (double)(Double.parseDouble(_data[(int) (_i2)]));
										break;
									case 6:
										// A date shorter than ten characters or without "-" is
										// replaced by today's date.
										if (_data[(int) (_i2)].length()<10 || _data[(int) (_i2)].indexOf("-")<0) { 
											_data[(int) (_i2)] = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
										};
										_ta[(int) (_points)].time = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_data[(int) (_i2)],_zeit);
										break;
									case 7:
										if (_data[(int) (_i2)].length()>0) { 
											_ta[(int) (_points)].name = _data[(int) (_i2)];
										}else {
											_ta[(int) (_points)].name = BA.NumberToString(_points);
										};
										break;
								}
							}
						}
					
						} 
						catch (Exception e75) {
							// A parse error is logged, and the point is still accepted below if
							// its latitude or longitude was already set.
							ba.setLastException(e75);
							anywheresoftware.b4a.keywords.Common.LogImpl("010944599","Load CSV "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
							_errorlog("Load CSV "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
						};
						// A line becomes a point only when latitude or longitude is non-zero; its
						// statistics are then computed and the next slot is initialized before it
						// is filled.
						if (_ta[(int) (_points)].lat!=0 || _ta[(int) (_points)].lon!=0) { 
							_comptrackdata(_points);
							_points = (int) (_points+1);
							_ta[(int) (_points)].Initialize();
						};
					};
				}
			};
		} catch (Exception e84) {
			// File errors are only logged, and points read before the error stay loaded.
			ba.setLastException(e84);
			anywheresoftware.b4a.keywords.Common.LogImpl("010944611","CSV load: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
		};
		if (_points>0) { 
			// `_i` becomes the point count that the other methods use as the track length.
			_i = _points;
			if (_trackname.length()==0) { 
				_trackname = _inpfile.replace(".csv","");
			};
			_withtrk = true;
			_lv1addtrack();
			// Stores indices 0 through count-1; `Max` keeps the upper bound at least 0.
			_store_list(_trackid,0,(int) (anywheresoftware.b4a.keywords.Common.Max(0,_i-1)),false,false);
			_iselevdata = _minelev<_maxelev;
			_startpt = 0;_endpt = 0;
		}else {
			// Reached when no line produced a point with a position.
			_fx1.Msgbox(_mainform,"keine Daten in "+_inpfile+" gefunden. Siehe ggf. die Hilfe",_mainform.getTitle());
		};
		return "";
	}
	public static String _csvstart_wp(String _fn) throws Exception{
		String _kennung = "";
		String _dd2 = "";
		int _p = 0;
		int _col = 0;
		int _i1 = 0;
		int _lastpt = 0;
		List _lst = null;
		File.TextReaderWrapper _in = null;
		String _line = "";
		_in = new File.TextReaderWrapper();
		_in.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_fn),anywheresoftware.b4a.keywords.Common.File.GetName(_fn)).getObject());
		_lst = _in.ReadList();
		_in.Close();
		{
			final int step5 = 1;
			final int limit5 = (int) (_lst.getSize()-1);
			for (_i1 = 0 ; (step5 > 0 && _i1 <= limit5) || (step5 < 0 && _i1 >= limit5); _i1 = ((int)(0 + _i1 + step5))  ) {
				// The appended comma lets the last field end at a comma like every other field.
				_line = BA.ObjectToString(_lst.Get(_i1))+",";
				_p = _line.indexOf("#",0);
				// Lines with "#" at position 0 or 1 are skipped, while a "#" further into a line
				// is allowed.
				if (_p>1 || _p<0) { 
					// Each of the nine slots starts as a fresh object so no cell is null before
					// the defaults are set.
					_row = new Object[9];
					{
						int d7 = 0;
						for (Object o7:_row) {
							_row[(int) (d7)] = new Object();
							d7++;
						}
					}
					;
					_lastpt = 0;
					// the first four fields are name, latitude, longitude and elevation
					for (_col = 0; _col<=3 ; _col = _col + 1) {
						try {
							// Each field runs from `_lastpt` to the next comma; if no comma
							// remains, the remaining columns keep their placeholders.
							_p = _line.indexOf(",",_lastpt);
							if (_p<0) { 
								break;
							};
							_dd2 = _line.substring(_lastpt,_p);
							switch ((int)(_col)) {
								case 0: {
									_row[(int) (0)] = _dd2;
									break; }
								case 1: {
									if (anywheresoftware.b4a.keywords.Common.IsNumber(_dd2)) { 
										_row[(int) (2)] = anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_dd2)),3,6,6,false);
										// A latitude beyond ±89, or a non-numeric latitude or
										// longitude, flags the file as malformed; a non-numeric
										// elevation only becomes 0.
										if (anywheresoftware.b4a.keywords.Common.Abs((double)(BA.ObjectToNumber(_row[(int) (2)])))>89) { 
											_kennung = "plausi_flag";
										};
									}else {
										_row[(int) (2)] = 0;
										_kennung = "plausi_flag";
									};
									break; }
								case 2: {
									if (anywheresoftware.b4a.keywords.Common.IsNumber(_dd2)) { 
										_row[(int) (3)] = anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_dd2)),2,6,6,false);
									}else {
										_row[(int) (3)] = 0;
										_kennung = "plausi_flag";
									};
									break; }
								case 3: {
									if (anywheresoftware.b4a.keywords.Common.IsNumber(_dd2)) { 
										_row[(int) (4)] = anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_dd2)),4,0,0,false);
									}else {
										_row[(int) (4)] = 0;
									};
									break; }
							}
						} 
						catch (Exception e37) {
							ba.setLastException(e37);
							anywheresoftware.b4a.keywords.Common.LogImpl("012648499","LoadCSVWP "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
							_errorlog("LoadCSVWP "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
						};
						_lastpt = _p+1;
					}
					// `_kennung` is never cleared between lines, so the first flagged line aborts
					// the load. Rows added before it stay in the table, and `_store_wplist` is not
					// reached.
					if (_kennung.length()==0) { 
						_row[(int) (1)] = "";
						_row[(int) (5)] = "";
						_row[(int) (6)] = "#FFFFFF";
						_row[(int) (7)] = "true";
						_row[(int) (8)] = 0;
						_tabwpload(_row);
					}else {
						_fx1.Msgbox(_mainform,"Das Format der gewählten Datei "+_wpfile+"\n"+" stimmt nicht mit den KDR CSV-Format überein.","Fehlerhinweis");
						return "";
					};
				};
			}
		};
		// The count shown is the number of lines minus one, whatever lines were skipped.
		_showlabel(BA.NumberToString(_lst.getSize()-1)+" Waypoints geladen");
		_tabpane1.setSelectedIndex((int) (3));
		_store_wplist();
		return "";
	}
	/**
	 * Removes points `_i1` through `_i2` inclusive by copying the tail down. For example, with
	 * `_i`=10, `_i1`=3 and `_i2`=5, `_i2r` is 3, so points 6–9 move to 3–6 and `_i` becomes 7.
	 * Elevation, position, speed, time, name and the sensor values are copied; distance and the
	 * other derived values are rebuilt by the recompute loop.
	 */
	public static String _deletepoints(int _i1,int _i2) throws Exception{
		int _i2r = 0;
		int _j = 0;
		_i2r = (int) (_i-_i2-2);
		{
			final int step2 = 1;
			final int limit2 = _i2r;
			for (_j = 0 ; (step2 > 0 && _j <= limit2) || (step2 < 0 && _j >= limit2); _j = ((int)(0 + _j + step2))  ) {
				_ta[(int) (_i1+_j)].Elev = _ta[(int) (_i2+_j+1)].Elev;
				_ta[(int) (_i1+_j)].lat = _ta[(int) (_i2+_j+1)].lat;
				_ta[(int) (_i1+_j)].lon = _ta[(int) (_i2+_j+1)].lon;
				_ta[(int) (_i1+_j)].Speed = _ta[(int) (_i2+_j+1)].Speed;
				_ta[(int) (_i1+_j)].time = _ta[(int) (_i2+_j+1)].time;
				_ta[(int) (_i1+_j)].name = _ta[(int) (_i2+_j+1)].name;
				_ta[(int) (_i1+_j)].Temp = _ta[(int) (_i2+_j+1)].Temp;
				_ta[(int) (_i1+_j)].Cad = _ta[(int) (_i2+_j+1)].Cad;
				_ta[(int) (_i1+_j)].GPSAc = _ta[(int) (_i2+_j+1)].GPSAc;
			}
		};
		_i = (int) (_i-anywheresoftware.b4a.keywords.Common.Abs(_i2-_i1)-1);
		{
			final int step10 = 1;
			final int limit10 = (int) (_i-1);
			// Every point is recomputed from 0 in order, because the aggregates and cumulative
			// distance depend on the sequence.
			for (_j = 0 ; (step10 > 0 && _j <= limit10) || (step10 < 0 && _j >= limit10); _j = ((int)(0 + _j + step10))  ) {
				_comptrackdata(_j);
			}
		};
		_endpt = _startpt;
		_table2_update();
		_infotab();
		_xychart();
		_store_list(_trackid,(int) (0),(int) (_i-1),false,true);
		_drawmap((int) (0));
		return "";
	}
	/**
	 * Restores the list-view item at index `_t`, whose text is split on "|" into id, name, full
	 * path and an optional description. `_l` is passed on to `_drawmap`.
	 */
	public static String _do_track(int _t,int _l) throws Exception{
		String _s = "";
		String[] __split = null;
		if (_lv1.getItems().getSize()<1) { 
			return "";};
		try {
			_mnzoom.setSelected(false);
			_resetallmenucheck2();
			_s = BA.ObjectToString(_lv1.getItems().Get(_t));
			__split = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",_s);
			_trackid = (int)(Double.parseDouble(__split[(int) (0)]));
			_trackname = __split[(int) (3)];
			_inpfile = anywheresoftware.b4a.keywords.Common.File.GetName(__split[(int) (4)]);
			_inpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(__split[(int) (4)]);
			if (__split.length>5) { 
				_trackdescription = __split[(int) (5)];
			}else {
				_trackdescription = "";
			};
			_load_list(_trackid,false);
			_endpt = _startpt;
			_infobox.setText("Zeile: "+BA.NumberToString(_t)+", Track No. "+BA.NumberToString(_trackid)+", Name: '"+_trackname+"' gewählt");
			_mainform.setTitle("KDR-M-Analyser ["+_trackname+"]");
			// The selection range is set to the whole loaded track, so `_i` must already hold the
			// point count that `_load_list` leaves.
			_iz1 = (int) (0);
			_iz2 = (int) (_i-1);
			_preparefastsave(__split[(int) (4)]);
			_infotab();
			_table2_update();
			_xychart();
			_drawmap(_l);
			_getmapview();
		} 
		catch (Exception e15) {
			// Any failure while restoring or redrawing is only logged.
			ba.setLastException(e15);
			anywheresoftware.b4a.keywords.Common.LogImpl("04325409","LV1 click "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
		};
		return "";
	}
	/**
	 * Removes any earlier centre marker before re-initializing it, so the map shows at most one
	 * marker at `_latitude`/`_longitude`.
	 */
	public static String _drawcenter() throws Exception{
		if (_center.IsInitialized()) { 
			_mappane1.RemoveMapMarker(_center.getObject());};
		_center.Initialize(ba,"center",_c_icon.getObject(),_latitude,_longitude);
		_mappane1.AddMapMarker(_center.getObject());
		return "";
	}

/*
 * Draws GPS tracks and waypoints on a map pane, marks the selected track section on a distance or
 * time diagram, and turns mouse clicks into track-point selections. All state is held in static
 * fields and shared by every handler: the track point array `_ta` with its point count `_i`, the
 * diagram window `_iz1`/`_iz2`, the selection `_startpt`/`_endpt`, and a bounding box in
 * `_minxx`…`_maxyy`. `_drawmap` removes old overlays, loads one or all listed tracks through
 * `_load_list`, widens the bounding box with `_findtrkminmax` or `_findwpminmax`, and fits the
 * view through `_setmap2minmax` before adding lines and markers. A map click goes through
 * `_findtrackpoint`, which updates the selection, the map marker and the diagram marker. A diagram
 * click goes through `_findcanvaspt`, which reverses the marker's pixel mapping. Errors are
 * written to the debug log and appended to a log file in `_workdir`.
 */
/**
 * Extends the JavaFX `Application`, but every member is static, so all handlers read and write the
 * same track, selection and bounds.
 */

	/**
	 * Redraws the chart and overlays the selection. The pixel x is (value − value at `_iz1`) ×
	 * `xScale` + `x0`; for example, dist 3.0 with `_iz1` dist 1.0, `xScale` 50 and `x0` 40 gives
	 * 140.
	 */
	public static String  _drawdiagrammarker() throws Exception{
		int _marcanvx1 = 0;
		int _marcanvx2 = 0;
		_xychart();
		_marcanvx1 = (int) (0);
		_marcanvx2 = (int) (0);
		if (_mntime.getSelected()==anywheresoftware.b4a.keywords.Common.False) { 
			_marcanvx1 = (int) ((_ta[(int) (anywheresoftware.b4a.keywords.Common.Min(_startpt,_endpt))].dist-_ta[_iz1].dist)*_canv1.xScale+_canv1.x0);
			_marcanvx2 = (int) ((_ta[(int) (anywheresoftware.b4a.keywords.Common.Max(_startpt,_endpt))].dist-_ta[_iz1].dist)*_canv1.xScale+_canv1.x0);
		}else {
			// time axis in minutes (60000 ms per minute)
			_marcanvx1 = (int) (((_ta[(int) (anywheresoftware.b4a.keywords.Common.Min(_startpt,_endpt))].time-_ta[_iz1].time)/(double)DateTime.TicksPerMinute)*_canv1.xScale+_canv1.x0);
			_marcanvx2 = (int) (((_ta[(int) (anywheresoftware.b4a.keywords.Common.Max(_startpt,_endpt))].time-_ta[_iz1].time)/(double)DateTime.TicksPerMinute)*_canv1.xScale+_canv1.x0);
		};
		// A single selected point becomes two adjacent 1-pixel green lines from `y0` to 0, so the
		// cursor is 2 pixels wide.
		if (_startpt==_endpt) { 
			_canvas1.DrawLine((double) (_marcanvx2),_canv1.y0,(double) (_marcanvx2),(double) (0),_fx1.Colors.Green,(double) (1));
			_canvas1.DrawLine((double) (_marcanvx2+1),_canv1.y0,(double) (_marcanvx2+1),(double) (0),_fx1.Colors.Green,(double) (1));
		}else {
			// A range becomes a translucent filled rectangle inset 2 pixels from the top, 4 pixels
			// shorter than `y0` and 2 pixels narrower than the span.
			_canvas1.DrawRect((double) (_marcanvx1),(double) (2),(double) (_marcanvx2-_marcanvx1-2),_canv1.y0-4,_fx1.Colors.ARGB((int) (55),(int) (240),(int) (10),(int) (220)),anywheresoftware.b4a.keywords.Common.True,(double) (1));
		};
		return "";
	}
	/**
	 * `_kind` > 0 also removes the track lines and the first-point marker. Kind 4 forces fitting
	 * for a single track, kind 3 for all tracks, and kind 2 forces waypoints to be drawn.
	 * Exceptions are logged and swallowed, so the not-found message below still appears.
	 */
	public static String  _drawmap(int _kind) throws Exception{
		boolean _notfound = false;
		int _id0 = 0;
		try {
			_mapinit();
			// The red marker is removed on every call, including kind 0.
			if (_redmarker.IsInitialized()) { 
				_mappane1.RemoveMapMarker(_redmarker.getObject());
			};
			if (_kind>0) { 
				if (_mapline1.IsInitialized()) { 
					_mappane1.RemoveMapLine(_mapline1.getObject());
				};
				if (_mapline2.IsInitialized()) { 
					_mappane1.RemoveMapLine(_mapline2.getObject());
				};
				if (_mapline3.IsInitialized()) { 
					_mappane1.RemoveMapLine(_mapline3.getObject());
				};
				if (_firstpoint.IsInitialized()) { 
					_mappane1.RemoveMapMarker(_firstpoint.getObject());
				};
			};
			_mappane1.SetDisplayPositionByLatLon2(_latitude,_longitude,(int) (_zoom));
			_magentaline();
			if (_lv1.getItems().getSize()>0) { 
				if (_alltracks==anywheresoftware.b4a.keywords.Common.False) { 
					// draw only the selected track
					_findtrkminmax(_iz1,_iz2,anywheresoftware.b4a.keywords.Common.True);
					// A list with one track is always fitted when `_kind` > 0. Otherwise fitting
					// needs auto-zoom or kind 4, plus nonzero minimums from `_findtrkminmax`.
					if (_kind>0 && _lv1.getItems().getSize()<2) { 
						_setmap2minmax();
					}else if((_mnautozoom.getSelected()==anywheresoftware.b4a.keywords.Common.True || _kind==4) && _minxx != 0 && _minyy != 0) { 
						_setmap2minmax();
					};
					if (_i>1) { 
						_notfound = _tracklinebuilder();
					};
					// Start marker at `_ta[0]`, drawn 8 pixels in red; the track line then uses
					// the `_coordline` filled by `_tracklinebuilder`.
					_firstpoint.Initialize2(ba,"FirstPoint",(int) (4+4),(Color)(_fx1.Colors.Red),_ta[(int) (0)].lat,_ta[(int) (0)].lon);
					_mappane1.AddMapMarker(_firstpoint.getObject());
					_mapline1.Initialize2("Line1",(Color)(_fx1.Colors.Red),5,0,_coordline);
					_mappane1.AddMapLine(_mapline1.getObject());
				}else {
					// draw all tracks of the list
					int _maxlist = 0;
					_maxlist = (int) (_lv1.getItems().getSize()-1);
					{
						final int step19 = 1;
						final int limit19 = _maxlist;
						_showtrack = (int) (0) ;
						for (;_showtrack <= limit19 ;_showtrack = _showtrack + step19 ) {
							String[] _liparts = new String[(int) (0)];
							java.util.Arrays.fill(_liparts,"");
							// List rows are pipe-separated. Field 0 is the track id, 3 the name, 4
							// the input file and an optional field 5 the description.
							_liparts = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",BA.ObjectToString(_lv1.getItems().Get(_showtrack)));
							int _trackid2 = 0;
							_trackid2 = (int) (Double.parseDouble(_liparts[(int) (0)]));
							// wait while a track is being saved
							while (_tempsaveflag==anywheresoftware.b4a.keywords.Common.True) {
							}
							;
							// `_load_list` replaces the loaded points on each pass. Passing True
							// for the first shown track resets the bounds, and False for the rest
							// only widens them, so the box covers every track.
							_load_list(_trackid2,anywheresoftware.b4a.keywords.Common.False);
							if (_i>1) { 
								if (_showtrack==0) { 
									_findtrkminmax((int) (0),_i-1,anywheresoftware.b4a.keywords.Common.True);
								}else {
									_findtrkminmax((int) (0),_i-1,anywheresoftware.b4a.keywords.Common.False);
								};
								_notfound = _tracklinebuilder();
								_firstpoint.Initialize2(ba,"FirstPoint",(int) (4+4),(Color)(_fx1.Colors.Red),_ta[(int) (0)].lat,_ta[(int) (0)].lon);
								_mappane1.AddMapMarker(_firstpoint.getObject());
								// The selected track is not drawn here. Its id is stored so that
								// it can be reloaded and drawn red on top after the loop, while
								// the other tracks get Line2 in a fixed 32-bit colour.
								if (_lv1_sel_line==_showtrack) { 
									_id0 = (int) (_trackid2);
									_trackid = (int) (Double.parseDouble(_liparts[(int) (0)]));
									_trackname = _liparts[(int) (3)];
									_inpfile = _liparts[(int) (4)];
									if (_liparts.length>5) { 
										_trackdescription = _liparts[(int) (5)];
									}else {
										_trackdescription = "";
									};
								}else {
									_mapline2.Initialize2("Line2",(Color)(_fx1.Colors.From32Bit((int) (0xfff5b209))),5,3,_coordline);
									_mappane1.AddMapLine(_mapline2.getObject());
								};
							}else {
								_notfound = anywheresoftware.b4a.keywords.Common.True;
							};
						}
					};
					if (_minxx!=0 && _minyy!=0) { 
						if (_mnautozoom.getSelected()==anywheresoftware.b4a.keywords.Common.True || _kind==3) { 
							_setmap2minmax();
						};
					}else {
						_notfound = anywheresoftware.b4a.keywords.Common.True;
					};
					// reload the selected track
					_load_list(_id0,anywheresoftware.b4a.keywords.Common.False);
					if (_i>1) { 
						_notfound = _tracklinebuilder();
						_mapline1.Initialize2("Line1",(Color)(_fx1.Colors.Red),5,0,_coordline);
						_mappane1.AddMapLine(_mapline1.getObject());
						_infotab();
						_xychart();
						_table2_update();
					};
				};
			};
			// Waypoints are drawn only with the show-all menu or kind 2, but `_getmapbounds` runs
			// whenever the table has rows.
			if (_tablewp.getItems().getSize()>0) { 
				if (_mnwpall.getSelected()==anywheresoftware.b4a.keywords.Common.True || _kind==2) { 
					_findwpminmax();
					if (_minxx!=0 && _minyy!=0) { 
						if (_mnautozoom.getSelected()) { 
							_setmap2minmax();
						};
					}else {
						_notfound = anywheresoftware.b4a.keywords.Common.True;
					};
					_drawwaypoints();
				};
				_getmapbounds();
			};
		} 
		catch (Exception e) {
			ba.setLastException(e);
			anywheresoftware.b4a.keywords.Common.LogImpl("05832803","DrawMap "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
			_errorlog("DrawMap "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
		};
		if (_notfound) { 
			_infobox.setText("Track oder Waypoint nicht gefunden oder mit fehlerhaften Koordinaten");
		};
		return "";
	}
	/**
	 * Waypoint rows use column 2 for latitude, 3 for longitude, 6 for a hex colour and 7 for a
	 * "true" show flag. A row that fails conversion is logged and skipped, and the remaining rows
	 * are still drawn.
	 */
	public static String  _drawwaypoints() throws Exception{
		Object[] _wpline = null;
		JFX.PaintWrapper _pformcol = new JFX.PaintWrapper();
		SimpleMapMarker _marker = new SimpleMapMarker();
		long _wpcol = 0;
		int _wplistlen = 0;
		_wplistlen = (int) (_tablewp.getItems().getSize()-1);
		{
			final int step5 = 1;
			final int limit5 = _wplistlen;
			int _wpcnt = (int) (0);
			for (;_wpcnt <= limit5 ;_wpcnt = _wpcnt + step5 ) {
				_wpline = (Object[])(_tablewp.getItems().Get(_wpcnt));
				if (_mnwpall.getSelected()==anywheresoftware.b4a.keywords.Common.True || _wpline[(int) (7)].equals((Object)("true"))) { 
					try {
						// The hex text is converted to a number and narrowed to `int`, so it is
						// read as a 32-bit colour.
						_wpcol = (long) (_calc._hex2dec(BA.ObjectToString(_wpline[(int) (6)])));
						_pformcol = (JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(),_fx1.Colors.From32Bit((int) (_wpcol)));
						_marker.Initialize2(ba,"WPMarker",(int) (10),(Color)(_pformcol.getObject()),BA.ObjectToNumber(_wpline[(int) (2)]),BA.ObjectToNumber(_wpline[(int) (3)]));
						_marker.SetCursor(_fx1.Cursors.HAND);
						_mappane1.AddMapMarker(_marker.getObject());
					} 
					catch (Exception e) {
						ba.setLastException(e);
						anywheresoftware.b4a.keywords.Common.LogImpl("013041679","DrawWaypoints "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
					};
				};
			}
		};
		return "";
	}
	public static String  _elevbtncancel_action() throws Exception{
		_elevhysterese.Close();
		return "";
	}
	public static String  _elevbtnenter_action() throws Exception{
		// Parses the text and clamps it to 0..20, so "25" gives 20 and "-3" gives 0. Text that is
		// not a number makes `parseDouble` throw before the form closes.
		_elevhyst = anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.Min(Double.parseDouble(_elevtextfield1.getText()),20),0);
		if (_i>0) { 
			_tabpane1.setSelectedIndex((int) (0));
			// With points loaded, the up/down analysis is redone over the whole track (0 to
			// `_i`-1) and shown on the first tab.
			_updownsub((int) (0),_i-1);
			_infotab();
		};
		_elevhysterese.Close();
		return "";
	}
	public static String  _elevslider1_valuechange(double _value) throws Exception{
		// Mirrors the slider into the text field with exactly one decimal place.
		_elevtextfield1.setText(anywheresoftware.b4a.keywords.Common.NumberFormat(_value,(int) (1),(int) (1)));
		return "";
	}
	/**
	 * Appends, rather than overwrites, one line of date, time and message, opening and closing the
	 * file on every call.
	 */
	public static String  _errorlog(String _errortext) throws Exception{
		anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer1 = null;
		_writer1 = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
		_writer1.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_workdir,"KDRGPSAnalyser.log",anywheresoftware.b4a.keywords.Common.True).getObject());
		_writer1.WriteLine(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+","+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+": "+_errortext);
		_writer1.Close();
		return "";
	}
	/**
	 * Inverse of the marker mapping. The scan starts at `_iz1` and returns the first point past
	 * the cursor, or `_iz2` if none lies past it.
	 */
	public static int  _findcanvaspt(double _mausx) throws Exception{
		double _xval = 0;
		int _unpt = 0;
		_unpt = (int) (_iz1);
		// index of the first point beyond the cursor position
		if (_mntime.getSelected()==anywheresoftware.b4a.keywords.Common.False) { 
			// For example, mouse x 140, `x0` 40 and `xScale` 50 give 2.0 km plus the distance at
			// `_iz1`; with `_iz1` at 1.0 this yields 3.0.
			_xval = (_mausx-_canv1.x0)/_canv1.xScale+_ta[_iz1].dist;
			for (;_unpt < _iz2 ;_unpt = _unpt + 1 ) {
				if (_ta[_unpt].dist>_xval) { 
					break;
				};
			}
		}else {
			// Minutes from the chart are shifted by the offset of `_iz1` from point 0 and
			// converted back to milliseconds. For example, 2 chart minutes plus a 5-minute offset
			// give 420000 ms, which is compared with each point's time since point 0.
			_xval = ((_mausx-_canv1.x0)/_canv1.xScale+(_ta[_iz1].time-_ta[(int) (0)].time)/(double)DateTime.TicksPerMinute)*DateTime.TicksPerMinute;
			for (;_unpt < _iz2 ;_unpt = _unpt + 1 ) {
				if (_ta[_unpt].time-_ta[(int) (0)].time>_xval) { 
					break;
				};
			}
		};
		return _unpt;
	}
	/**
	 * Walks a directory tree depth-first and appends the directory and then its files to
	 * `_ffilelist`. Subdirectories are collected first and visited afterwards. An empty string
	 * means the application directory.
	 */
	public static String  _findfiles(String _d) throws Exception{
		anywheresoftware.b4a.objects.collections.List _thelist = null;
		anywheresoftware.b4a.objects.collections.List _dlist = null;
		String _nam = "";
		int _i11 = 0;
		_thelist = new anywheresoftware.b4a.objects.collections.List();
		_dlist = new anywheresoftware.b4a.objects.collections.List();
		_nam = "";
		_i11 = 0;
		_thelist.Initialize();
		_dlist.Initialize();
		if ((_d).equals("")) { 
			_d = anywheresoftware.b4a.keywords.Common.File.getDirApp();};
		if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_d,"")) { 
			try {
				_thelist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_d);
				if (_thelist.IsInitialized()) { 
					if (_thelist.getSize()>0) { 
						_nam = _d;
						_ffilelist.Add((Object)(_nam));
						{
							final int step14 = 1;
							final int limit14 = (int) (_thelist.getSize()-1);
							_i11 = (int) (0);
							for (;_i11 <= limit14 ;_i11 = _i11 + step14 ) {
								_nam = BA.ObjectToString(_thelist.Get(_i11));
								// Paths are joined with `_opsysstring` as the separator, and the
								// same joined path is what gets stored.
								if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_d+_opsysstring+_nam,"")) { 
									_dlist.Add((Object)(_d+_opsysstring+_nam));
								}else {
									_ffilelist.Add((Object)(_d+_opsysstring+_nam));
								};
							}
						};
					}else {
						// empty folder is deleted
						anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_d),anywheresoftware.b4a.keywords.Common.File.GetName(_d));
					};
				};
			} 
            catch (Exception e40) {
				ba.setLastException(e40);
				anywheresoftware.b4a.keywords.Common.LogImpl("015597596",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()+" "+_d+" "+BA.NumberToString(_thelist.getSize())+" (File)",0);
				_errorlog("FindFiles "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
			};
			// Recursion has its own try block, so a failing subfolder is logged without losing the
			// files already added.
			try {
				if (_dlist.IsInitialized()) { 
					if (_dlist.getSize()>0) { 
						{
							final int step32 = 1;
							final int limit32 = (int) (_dlist.getSize()-1);
							_i11 = (int) (0);
							for (;_i11 <= limit32 ;_i11 = _i11 + step32 ) {
								_nam = BA.ObjectToString(_dlist.Get(_i11));
								_findfiles(_nam);
							}
						};
					};
				};
			} 
            catch (Exception e46) {
				ba.setLastException(e46);
				anywheresoftware.b4a.keywords.Common.LogImpl("015597610",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba))+" "+BA.NumberToString(_dlist.getSize())+" "+_nam+" (Folder)",0);
				_errorlog("FindFiles "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
			};
		};
		return "";
	}
	/**
	 * Picks the track point nearest the click, using squared degree differences with the longitude
	 * term weighted by the cosine of the latitude.
	 */
	public static String  _findtrackpoint(double _mausy,double _mausx,boolean _rightbutton) throws Exception{
		double _line = 0;
		double _len2 = 0;
		int _tpnr = 0;
		int _i3 = 0;
		_len2 = 0;
		_line = 0;
		_tpnr = 0;
		_i3 = 0;
		_len2 = 0;
		_foundtp = (int) (-1);
		if (_i>0) { 
			_len2 = 1e99;
			{
				final int step5 = 1;
				final int limit5 = (int) (_i-1);
				_i3 = (int) (0);
				for (;_i3 <= limit5 ;_i3 = _i3 + step5 ) {
					// approximate squared distance from the click to the track point
					_line = anywheresoftware.b4a.keywords.Common.CosD(_mausy)*anywheresoftware.b4a.keywords.Common.Power(_mausx-_ta[_i3].lon,2)+anywheresoftware.b4a.keywords.Common.Power(_mausy-_ta[_i3].lat,2);
					if (_line<_len2) { 
						_len2 = _line;
						_tpnr = _i3;
					};
				}
			};
		};
		// A hit needs twice the squared distance to be below 2^-zoom. At zoom 10 that threshold is
		// about 0.000977, so the distance measure must stay under about 0.000488, and each zoom
		// step halves it.
		if (_i>0 && _len2*2<anywheresoftware.b4a.keywords.Common.Power(2,-_zoom)) { 
			_foundtp = (int) (_tpnr);
			// In route-point or waypoint capture mode, only `_foundtp` is set and the method
			// returns before the last-click fields are updated.
			if (_mntp2rtpt.getSelected()==anywheresoftware.b4a.keywords.Common.True || _mntp2wp.getSelected()==anywheresoftware.b4a.keywords.Common.True) { 
				if (true) return "";
			}else {
				// A left click sets both ends to the same point. A right click moves only the end,
				// which turns the selection into a range.
				_endpt = (int) (_tpnr);
				if (_rightbutton==anywheresoftware.b4a.keywords.Common.False) { 
					_startpt = (int) (_tpnr);};
				_info_box_display(_startpt,_endpt);
				_setgreenmapmarker(_endpt);
				if (_mnzoom.getSelected()) { 
					int _range1 = 0;
					// Keeps the window width and centres it on the hit point, clamped to 0.._i-1.
					// For example, with `_iz1` 100, `_iz2` 300 and point 400, the range is 100 and
					// the new window is 300..500.
					_range1 = (int) ((_iz2-_iz1)/2.0);
					if (_tpnr<_iz1 || _tpnr>_iz2) { 
						_iz1 = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_tpnr-_range1));
						_iz2 = (int) (anywheresoftware.b4a.keywords.Common.Min(_i-1,_tpnr+_range1));
						_xychart();
					};
				};
				_drawdiagrammarker();
				_table2.ScrollTo(_tpnr);
			};
		}else if(_tilecopy.IsInitialized()) { 
			if (_rbobenlinks.getChecked()) { 
				_txtmaxcopylat.setText(BA.NumberToString(_mausy));
				_txtmincopylon.setText(BA.NumberToString(_mausx));
				_rbobenlinks.setChecked(anywheresoftware.b4a.keywords.Common.False);
			}else if(_rbuntenrechts.getChecked()) { 
				_txtmincopylat.setText(BA.NumberToString(_mausy));
				_txtmaxcopylon.setText(BA.NumberToString(_mausx));
				_rbuntenrechts.setChecked(anywheresoftware.b4a.keywords.Common.False);
			};
		}else {
			_clickinfo(_mausy,_mausx);
		};
		_lastclicklat = _mausy;
		_lastclicklon = _mausx;
		return "";
	}
	/**
	 * `_fres` True seeds the box with point `_iz1a`; False only extends the current box. Points at
	 * 0/0 still raise the maximums, and the seed point itself is never skipped.
	 */
	public static String  _findtrkminmax(int _iz1a,int _iz2a,boolean _fres) throws Exception{
		int _akt = 0;
		_akt = 0;
		if (_fres==anywheresoftware.b4a.keywords.Common.True) { 
			_maxxx = _ta[_iz1a].lon;
			_maxyy = _ta[_iz1a].lat;
			_minxx = _ta[_iz1a].lon;
			_minyy = _ta[_iz1a].lat;
		};
		{
			final int step7 = 1;
			final int limit7 = _iz2a;
			_akt = (int) (_iz1a+1);
			for (;_akt <= limit7 ;_akt = _akt + step7 ) {
				_maxxx = anywheresoftware.b4a.keywords.Common.Max(_maxxx,_ta[_akt].lon);
				_maxyy = anywheresoftware.b4a.keywords.Common.Max(_maxyy,_ta[_akt].lat);
				// points at 0/0 are ignored for the minimum
				if (anywheresoftware.b4a.keywords.Common.Not(_ta[_akt].lat==0 && _ta[_akt].lon==0)) { 
					_minxx = anywheresoftware.b4a.keywords.Common.Min(_minxx,_ta[_akt].lon);
					_minyy = anywheresoftware.b4a.keywords.Common.Min(_minyy,_ta[_akt].lat);
				};
			}
		};
		return "";
	}
	/**
	 * Only rows whose column 8 is "true" count. The first such row seeds the box without a number
	 * check, and later rows need numeric latitude and longitude. With no marked row, the box keeps
	 * its previous values.
	 */
	public static String  _findwpminmax() throws Exception{
		boolean _firstflag = false;
		int _wpcnt = 0;
		Object[] _wpline = null;
		_firstflag = anywheresoftware.b4a.keywords.Common.False;
		_wpcnt = 0;
		{
			final int step3 = 1;
			final int limit3 = (int) (_tablewp.getItems().getSize()-1);
			_wpcnt = (int) (0) ;
			for (;_wpcnt <= limit3 ;_wpcnt = _wpcnt + step3 ) {
				_wpline = (Object[])(_tablewp.getItems().Get(_wpcnt));
				// only waypoints marked for search
				if (_wpline[(int) (7)].equals((Object)("true"))) { 
					if (_firstflag==anywheresoftware.b4a.keywords.Common.False) { 
						_firstflag = anywheresoftware.b4a.keywords.Common.True;
					_minxx = BA.ObjectToNumber(_wpline[(int) (3)]);
					_maxxx = BA.ObjectToNumber(_wpline[(int) (3)]);
					_minyy = BA.ObjectToNumber(_wpline[(int) (2)]);
					_maxyy = BA.ObjectToNumber(_wpline[(int) (2)]);
					}else if(anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_wpline[(int) (2)])) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_wpline[(int) (3)]))) { 
						_minxx = anywheresoftware.b4a.keywords.Common.Min(_minxx,BA.ObjectToNumber(_wpline[(int) (3)]));
						_maxxx = anywheresoftware.b4a.keywords.Common.Max(_maxxx,BA.ObjectToNumber(_wpline[(int) (3)]));
						_minyy = anywheresoftware.b4a.keywords.Common.Min(_minyy,BA.ObjectToNumber(_wpline[(int) (2)]));
						_maxyy = anywheresoftware.b4a.keywords.Common.Max(_maxyy,BA.ObjectToNumber(_wpline[(int) (2)]));
					};
				};
			}
		};
		return "";
	}

/*
 * Drives a desktop track viewer whose shared state lives entirely in public static fields read and
 * written by every method: the map pane, the waypoint table, the loaded track-point array and the
 * current view position and zoom. A FIT file is turned into a CSV by an external Java process
 * started asynchronously. Picture timestamps plus a camera offset are matched to the nearest track
 * point and added as a waypoint and map marker. Point elevations are read from two-byte records in
 * grid files named after the point's whole-degree cell. Map-view changes are only recorded while
 * the view timer is off, so that timer throttles updates.
 */

    /**
     * Fills the two info text areas with fixed help text and always returns an empty string.
     */
    public static String _firsttab1text() throws Exception{
        _infotab0.setText("Hinweise:\n"+
"Bitte wähle nach dem ersten Start den Karten Modus (Online = Standard/Offline), siehe Menü 'Werkzeug' - 'Kartenquelle'\n"+
"Wenn im Offline Modus keine Karten gezeigt werden - sondern nur rote 'X' (= fehlende Kartenkacheln):\n"+
"1. Die Einstellungen für den Download der Kartenkacheln prüfen und fehlende Kartenkacheln laden, siehe 'Werkzeug' - 'Karten Manager'\n"+
"2. Kartenkacheln können entweder mit dem 'Karten Manager' oder nach Aktivierung von 'Auto Karten Download' geladen werden.\n"+
"Beachte die Nutzungsbedingungen für die OpenStreetMap Karten - bitte keine Massen Downloads! Max. 5000 Kacheln in 24 Std.\n"+
"Weitere Infos zur Anwendung siehe in der Hilfe und auf der Website des Autors.");
_infobox.setText("Tipp: In der Liste oben stehen über das Kontextmenü (rechte Maustaste) weitere Funktionen zur Auswahl."+
 "\n\n"+"Markiere für die Analyse eines Track in der Karte oder im Diagramm einen Bereich mit gedrückter linker Maustaste, oder mit der rechten Maustaste auf den Endpunkt.");
return "";
    }
    /**
     * Starts an asynchronous conversion and returns at once. The CSV exists only after the process
     * named by _eventname has finished, so callers must wait for that event before loading
     * _tmpfile.
     */
    public static String _fit2csv(String _inpfit,final String _eventname) throws Exception{
 //FIT to CSV Converter
String _outfile="",_tmpdir="",_originalfilename="";
Shell _shellout = null;
List _args = null;
 //---------------------------------------------
_withtrk=false;
 // Statusvariable Track laden...
try {
_trackdescription="";
 //Track Description Info
String _suffixno=BA.NumberToString(1);
_originalfilename=File.GetName(_inpfit);
_tmpdir=File.GetFileParent(_inpfit);
// Removes every ".fit" occurrence, case-sensitive, so an upper-case extension stays in the track
// name.
_outfile=_originalfilename.replace(".fit","");
_trackname=_outfile;
 //Basis Filename (z.B. track)
_tmpfile=_trackname+".csv";
 //Track Name (z.B. track.csv)
String _exectool="";
 //FIT2CSV Tool (Java erforderlich):
_exectool="FitCSVTool.jar";
 //falls bereits vorhanden (z.B. track_2.csv):
while (File.Exists(_workdir,_tmpfile)) {
// Suffix search: if track.csv and track_2.csv already exist in workdir, the loop stops at
// track_3.csv, so old conversions are never overwritten.
_suffixno=BA.NumberToString((double)(Double.parseDouble(_suffixno))+1);
_tmpfile=_outfile+"_"+_suffixno+".csv";
 }
;
 //Java Programm ins workdir kopieren
File.Copy(File.getDirAssets(),_exectool,_workdir,_exectool);
// The tool jar is copied from assets into workdir on every call, because the process runs with
// workdir as its working directory.
_shellout = new Shell();
_args = new List();
 //Argumente:
_args.Initialize();
// Command line: java (java.exe on Windows) -jar <tool> -b <input file> <workdir output file>.
_args.Add("-jar");
_args.Add(_exectool);
_args.Add("-b");
_args.Add(File.Combine(_tmpdir,_originalfilename));
_args.Add(File.Combine(_workdir,_tmpfile));
_shellout.Initialize(_eventname,(anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.name","").toLowerCase().contains("win") ? "java.exe" : "java"),_args);
_shellout.setWorkingDirectory(_workdir);
Common.LogDebug(_shellout.getWorkingDirectory());
// Runs asynchronously with a 10000 ms timeout; completion is raised as events prefixed with
// _eventname.
_shellout.Run(ba,10000L);
return "";
} 
catch (Exception e26) {
		// Failures are logged and passed to _errorlog instead of being thrown, so the caller
		// always receives an empty string.
		ba.setLastException(e26);Common.LogImpl("016646174","Fit2CSV "+Common.LastException(ba).getMessage(),0);
_errorlog("Fit2CSV "+Common.LastException(ba).getMessage());
 };
return "";
    }
    /**
     * Redraws the map with mode 4 and then records the resulting view.
     */
    public static String _fit2track() throws Exception{
_drawmap((int) (4));
_getmapview();
return "";
    }
    /**
     * Right-aligns text by putting 16 spaces in front and keeping the last _width characters: "12"
     * with width 5 gives "   12", and "123456" with width 4 gives "3456".
     */
    public static String _formattext(String _txtin,int _width) throws Exception{
String _txtout="";
_txtout="";
_txtout="                "+_txtin;
return _txtout.substring(_txtout.length()-_width);
    }
    /**
     * Computes the camera offset in seconds as reference-point time minus the entered date and
     * time. The reference point is track time 10:00:30 and the entry is 10:00:00 on the same date:
     * 30000 ms divided by 1000 shows "30". Index 0 counts as no reference point.
     */
    public static String _geolocbtncal_action() throws Exception{
long _secdelta = 0L;
long _sec1970 = 0L;
long _timesec1970 = 0L;
 //--------------------------------------------------
if (_startpt>0) {
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
 //Zeit des Track-Referenzpunkts
_timesec1970=(long) (_ta[_startpt].time);
 //Für die Anzeige in CAL (wichtig)
_picturetime=_timesec1970;
 //Differenz zwischen Trackzeit und eingegebener Zeit in Sekunden
_sec1970= (long)((_timesec1970-(long)((BA.ObjectToNumber(_geoloccomboboxhr.getValue())*DateTime.TicksPerHour)+(BA.ObjectToNumber(_geoloccomboboxmin.getValue())*DateTime.TicksPerMinute)+(BA.ObjectToNumber(_geoloccomboboxsec.getValue())*1000.0)+(_geolocdatepicker1.getDateTicks())))/1000.0);
// Formatted with no decimals and no grouping so that _geolocbtndo_action can parse it back as a number.
_geodiff=Common.NumberFormat2(_sec1970,1,0,0,false);
_geoloctextfield1.setText(_geodiff);
}else {
_fx1.Msgbox(_mainform,"es wurde kein Track-Referenzpunkt ausgewählt (Startpunkt)",_mainform.getTitle());
};
return "";
    }
    /**
     * Closing saves the waypoint list only when a waypoint exists, under a "Geoloc_" name in the
     * waypoint folder.
     */
    public static String _geolocbtncancel_action() throws Exception{
_geolocation.Close();
if (_withwp) {
_preparewpsave(File.Combine(_wpdir,"Geoloc_"+_inpfile));
 //Wegpunktliste sichern
}else 
;
return "";
    }
    /**
     * Moves the entered picture time by the offset in seconds, then picks the track point whose
     * time is closest to it. That point becomes the start point and is added as a waypoint row and
     * as a black map marker.
     */
    public static String _geolocbtndo_action() throws Exception{
String _timestr="",_datestr="";
long _timepic = 0L,_mindelta = 0L,_deltat = 0L;
int _x = 0;
 //--------------------------------------------------------
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
// A track count below one means no track is loaded, because the search uses indices 0 to _i-1.
if (_i<1) {
_fx1.Msgbox(_mainform,"kein Track für die Analyse geladen",_mainform.getTitle());
return "";
}else {
try {
 //Zeitstempel Pictures mit Zeitzonenoffset
_timestr=BA.ObjectToString(_geoloccomboboxhr.getValue())+":"+BA.ObjectToString(_geoloccomboboxmin.getValue())+":"+BA.ObjectToString(_geoloccomboboxsec.getValue());
_datestr=DateTime.Date(_geolocdatepicker1.getDateTicks());
_picturetime=(long)(DateTime.DateTimeParse(_datestr,_timestr));
 //variable muss in geolocbtncal gefüllt sein, jetzt nochmal aktualisieren:
if (Common.IsNumber(_geoloctextfield1.getText())==false) {
// A text that is not numeric is reset to "0", so Double.parseDouble below cannot fail on it.
_geoloctextfield1.setText("0");
}else 
;
_geodiff=_geoloctextfield1.getText();
 //Zeitzonen-Offset der Kamera (Sekunden) hinzufügen
_timepic=(long)((_picturetime+(Double.parseDouble(_geodiff)*1000.0)));
 //Timestamp soll in Tracks liegen
if (_timepic>=_ta[(int) (0)].time && _timepic<=_ta[_i-1].time) {
 //nächstgelegenen Trackpunkt suchen
_x=0;
// Stays -1 only if the loop never runs; any in-range time sets it.
int _closest = -1;
 //Startwert
_mindelta=Long.MAX_VALUE;
for (_x = (int) (0); _x<=_i-1; _x++) {
_deltat=(long) (Common.Abs(_ta[_x].time-_timepic));
if (_deltat<_mindelta) {
_mindelta=_deltat;
_closest=_x;
 //Merken des Index für Datenpunkt
};
 };
if (_closest>=0) {
_startpt=_closest;
_row = new Object[9];
{
final Object[] group36 = _row;
final int groupLen36 = group36.length
;int index36 = 0;
;
for (; index36 < groupLen36;index36++) {
group36[index36] = new Object();
}
}
;
// Row layout handed to _tabwpload: name with time, empty field, lat and lon with six decimals, 0,
// label, colour, "true", 0.
_row[(int) (0)]=("Geo Location "+DateTime.Time((long)(_timepic)));
_row[(int) (1)]="";
 //Leer
_row[(int) (2)]=Common.NumberFormat2(_ta[_startpt].lat,2,6,6,false);
_row[(int) (3)]=Common.NumberFormat2(_ta[_startpt].lon,2,6,6,false);
_row[(int) (4)]=(Object)(0);
_row[(int) (5)]="Geo Location";
_row[(int) (6)]="#000000";
_row[(int) (7)]="true";
_row[(int) (8)]=(Object)(0);
// The new row is appended last, which is why the last row is selected next.
_tabwpload(_row);
 //Wegpunktliste mit GeoLocation Wegpunkt füllen
_withwp=true;
_tablewp.setSelectedRow(_tablewp.getItems().getSize()-1);
SimpleMapMarker _wpmarker = new SimpleMapMarker();
// Marker of size 10 placed at the row's formatted lat and lon; the row name is its tag.
_wpmarker.Initialize2(ba,"WPMarker",(int) (10),(Color)(AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(),_fx1.Colors.Black).getObject()),BA.ObjectToNumber(_row[(int) (2)]),BA.ObjectToNumber(_row[(int) (3)]));
_wpmarker.SetCursor(_fx1.Cursors.HAND);
_wpmarker.setTag(_row[(int) (0)]);
_mappane1.AddMapMarker(_wpmarker.getObject());
_mappane1.SetDisplayPositionByLatLon(BA.ObjectToNumber(_row[(int) (2)]),BA.ObjectToNumber(_row[(int) (3)]));
_getmapview();
// On tab 1 the one-point range from start to end is marked in the diagram.
if (_tabpane1.getSelectedIndex()==1) {
_endpt=_startpt;
_drawdiagrammarker();
}else {
return "";
};
};
}else {
_fx1.Msgbox(_mainform,"Die gesuchte Zeit "+DateTime.Date(_timepic)+" "+DateTime.Time(_timepic)+" ist außerhalb des Trackbereichs",_mainform.getTitle());
return "";
};
} 
catch (Exception e133) {
		ba.setLastException(e133);Common.LogImpl("018022464","GeoLoc "+Common.LastException(ba).getMessage(),0);
_errorlog("GeoLoc "+Common.LastException(ba).getMessage());
};
}
;
return "";
    }
    /**
     * Turns the offline-map text fields into usable settings. Non-numeric fields fall back to
     * defaults: min zoom 5, max zoom 15, download range 5 to 15, re-download age 0.
     */
    public static String _get_mapdata() throws Exception{
 //Offline Map
if (Common.Not(Common.IsNumber(_txtminzoom.getText()))) {
_txtminzoom.setText(BA.NumberToString(5));
};
if (Common.Not(Common.IsNumber(_txtmaxzoom.getText()))) {
_txtmaxzoom.setText(BA.NumberToString(15));
};
if (Common.Not(Common.IsNumber(_txtmindwld.getText()))) {
_txtmindwld.setText(BA.NumberToString(5));
};
if (Common.Not(Common.IsNumber(_txtmaxdwld.getText()))) {
_txtmaxdwld.setText(BA.NumberToString(15));
};
if (Common.Not(Common.IsNumber(BA.NumberToString(_osmignore)))) {
_osmignore=100;
};
if (Common.Not(Common.IsNumber(_txtdwnage.getText()))) {
_txtdwnage.setText(BA.NumberToString(0));
 //Re-Download
};
// A positive re-download age is raised to at least 7 and written back: 3 becomes 7, 0 stays 0.
_osmrefresh=(double)(Double.parseDouble(_txtdwnage.getText()));
if (_osmrefresh>0) {
_osmrefresh=Common.Max(_osmrefresh,7);
 //Mindestens 1 Woche
_txtdwnage.setText(BA.NumberToString(_osmrefresh));
}else 
;
_offlineurl=_txtdwnurl.getText().trim().toLowerCase();
_offlinemax=(int) (Double.parseDouble(_txtmaxzoom.getText()));
_offlinemin=(int) (Double.parseDouble(_txtminzoom.getText()));
// Max zoom is capped at 15 for URLs that contain this provider name but not "/abo.".
if (_offlineurl.contains("wanderreitkarte")&&Common.Not(_offlineurl.contains("/abo."))&&_offlinemax>15) {
_offlinemax=15;
 //ohne Abo max. Zoom 15
_txtmaxzoom.setText(BA.NumberToString(_offlinemax));
}else 
;
_offlinemap=_txtmapname.getText();
_offlineoption=_txtdwnopt.getText().trim();
_offlinepath=_txtdwnpath.getText().trim();
// The download range is narrowed to the offline zoom range: a minimum of 3 with min zoom 5 becomes
// "5".
_mindwld=BA.NumberToString(Common.Max(((double)(Double.parseDouble(_txtmindwld.getText()))),((double)(_offlinemin))));
_maxdwld=BA.NumberToString(Common.Min(((double)(Double.parseDouble(_txtmaxdwld.getText()))),((double)(_offlinemax))));
// Clamps the current zoom into the offline range: 17 with max 15 becomes 15. If min exceeds max,
// the later Max call makes min win.
_zoom=(int) (Common.Min(_zoom,_offlinemax));
_zoom=(int) (Common.Max(_zoom,_offlinemin));
 //Im Bereich Min - anzuzeigende Max. Zoom bleiben
return "";
    }
    /**
     * Returns a point's elevation as text from a grid file of 1201x1201 two-byte values, or "?"
     * when the file, the position or the value is unusable. _hgt2add stays true unless a value was
     * read.
     */
    public static String _getelevsub(double _lat,double _lon) throws Exception{
RandomAccessFile _f = null;
 // Elevation Ermittlung aus .hgt Datei (SRTM Hoehendaten, 1201x1201 Werte)
 // ---------------------------
_hgt2add=true;
 //Elevation Record hinzufuegen
double _k = 0;
double _h = 0;
double _j = 0;
String _h_filen = "";
String _hstr = "";
int _z = 0,_elev = 0,_y = 0;
 //Floor = Abrunden, Bruchteil von Norden
_k=Common.Floor(_lat);
// Fractional part north of the whole-degree cell; negative latitudes still floor downwards, so the
// fraction is never negative.
_h=_lat-_k;
_h_filen=(_lat<0)?"S":"N";
 //Vorzeichen
_hstr=BA.NumberToString(Common.Abs(_k));
 //Betrag
_h_f.frac_N=BA.NumberToString((_h));
// Name parts are padded: 47.3, 11.4 gives "N47" and "E011", so the file is N47E011.hgt.
_h_f.y=_h_filen+Common.NumberFormat(Double.parseDouble(_hstr),2,0);
 //Bruchteil von Osten
_j=Common.Floor(_lon);
_h=_lon-_j;
_h_filen=(_lon<0)?"W":"E";
_hstr=BA.NumberToString(Common.Abs(_j));
_h_f.frac_E=BA.NumberToString((_h));
_h_f.x=_h_filen+Common.NumberFormat(Double.parseDouble(_hstr),3,0);
_h_file=_h_f.y+_h_f.x+".hgt";
 //Dateiname
 //prüfen ob vorhanden
if (File.Exists(_hgtdir,_h_file)) {
// A substring search on the joined list keeps each name out of the list a second time.
if (_h_av.indexOf(_h_file)<0) {
 //Available Files
_h_av =_h_file+","+_h_av ;
 //Dateiname in Liste aufnehmen
};
 // Rows count down from the north edge. For 47.3, 11.4: ceil(0.3*1201)=361 gives row 840,
 // floor(0.4*1201)=480 gives the column, and (840*1201+480)*2 = 2018640.
 _z=((int)(1201 - Common.Ceil(Double.parseDouble(_h_f.frac_N)*1201))*1201 + (int)Common.Floor(Double.parseDouble(_h_f.frac_E)*1201))*2;
 //Position in der Binaerdatei, 2 Bytes pro Hoehenwert
if (_z<=2884800) {
 //Standard: 1201x1201
_f = new RandomAccessFile();
_f.Initialize(_hgtdir,_h_file,true);
 //Eigentliches Lesen, 2 Bytes = Hoehe
_elev =(int) (_f.ReadUnsignedByte((long)(_z)));
 //High Byte
_y =(int) (_f.ReadUnsignedByte((long)(_z)+1L));
 //Low Byte
_f.Close();
// Cleared only after a successful read, so any failure path leaves it true.
_hgt2add=false;
 //Nicht mehr erforderlich
if (_elev<127) {
 //Hoehe in Metern
return Common.NumberFormat2(_elev *256+_y,4,1,0,false);
}else {
// A high byte of 127 or more gives "?"; otherwise high*256+low is returned with at least four
// digits, e.g. 2*256+11 becomes "0523".
return "?";
}}else {
return "?";
}
}else {
// The missing name is recorded and, unless elevation errors are ignored, a dialog is opened for
// each lookup that misses; when it closes with this lookup's file in place, the file is read.
if (_h_mis.indexOf(_h_file)<0) {
 //Missing Files
_h_mis =_h_file+","+_h_mis ;
};
_hgt2add=true;
if (_ignoreelev==false) {
 //Dialog fuer fehlende Hoehendaten
elevdata _elev_data=new elevdata();
_elev_data._initialize(ba);
_h_filen=_h_file;
_elev_data._show();
if (File.Exists(_hgtdir,_h_filen)) return _getelevsub(_lat,_lon);
}
return "?";
}
    }
    /**
     * Reads the coordinates of pixel (0,0) and of the pixel at map width and height, giving the
     * left and top and the right and bottom edges.
     */
    public static String _getmapbounds() throws Exception{
Coordinate _amapcoord = null;
Coordinate _bmapcoord = null;
 //--------------------------------------------
 //PIXEL von OBEN links
 //PIXEL von Unten rechts
_amapcoord=new Coordinate();
_amapcoord=_mappane1.GetCoordinate((int) (0),(int) (0));
_xl=_amapcoord.GetLongitude();
_yt=_amapcoord.GetLatitude();
_bmapcoord=new Coordinate();
_bmapcoord=_mappane1.GetCoordinate(_mappane1.GetMapWidth(),_mappane1.GetMapHeight());
_xr=_bmapcoord.GetLongitude();
_yb=_bmapcoord.GetLatitude();
return "";
    }
    /**
     * Records the map centre and zoom and starts the view timer only when they differ from the
     * stored previous view. While the timer is enabled the whole call does nothing, which
     * throttles redraw work.
     */
    public static String _getmapview() throws Exception{
double _lati2 = 0;
double _long2 = 0;
int _zoom2 = 0;
Coordinate _mapcentercoord = null;
 //-----------------------------------------------------
if (_timerview.getEnabled()==false&&_mappane1.IsInitialized()) {
_lati2=_latitude;
_long2=_longitude;
_zoom2=_zoom;
_mapcentercoord=new Coordinate();
_mapcentercoord=_mappane1.GetCenterCoordinate();
_latitude=_mapcentercoord.GetLatitude();
_longitude=_mapcentercoord.GetLongitude();
 //Mittenposition der Karte
_zoom=_mappane1.GetZoom();
_drawcenter();
 //Timer nur bei Veraenderung starten
if (_last_zoom!=_zoom||_last_lon!=_longitude||_last_lat!=_latitude) {
// The stored values are set to the view from before this call, not to the new centre.
_last_lat=_lati2;
 //vorherige Werte merken
_last_lon=_long2;

_last_zoom=_zoom2;

// Nothing here disables the timer, so it must be turned off elsewhere before further view changes
// are accepted.
_timerview.setEnabled(true);
}
}
return "";
    }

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
switch (BA.switchObjectToInt(_name,"extensions","turn","turn-angle","color","name","hidden")) {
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
case 5: {
// the writer puts <HIDDEN> into the extensions; the row keeps the inverse visibility flag
if (_iswpt) { 
_row[(int) (7)] = (Object)(_text.equals("true") ? "false" : "true");
 };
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
if (_i>_maxpoints-2) { 
_issegment = anywheresoftware.b4a.keywords.Common.False;
break;};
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
_issegment = anywheresoftware.b4a.keywords.Common.False;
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
 }else if(_withrte) { 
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
try { _parser.Parse((java.io.InputStream)(_in.getObject()),"GPX_Parser");
} finally { _in.Close(); }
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
_writergpx.WriteLine("<name>"+_htmlescape(_trackname)+"</name>");
if (_trackdescription.length()>0) { 
_writergpx.WriteLine("<desc>"+_htmlescape(_trackdescription)+"</desc>");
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
// Splitting "5:left:90" gives ["5","left","90"], which fill the name, turn and turn-angle tags;
// points whose name has no turn and angle are not written.
_p = anywheresoftware.b4a.keywords.Common.Regex.Split(":",_ta[_j].name);
if (_p.length>2) { 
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
_writergpx.WriteLine("<name>"+_htmlescape(_trackname)+"</name>");
if (_trackdescription.length()>0) { 
_writergpx.WriteLine("<desc>"+_htmlescape(_trackdescription)+"</desc>");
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

/*
 * Keeps the shared state of a GPS track viewer and the routines that load, summarise and edit one
 * track. Points live in the static array _ta of _tp records, and _i counts the loaded ones, so
 * _ta[0.._i-1] is the track. The text routines _info_box_display and _infotab read those points
 * and the shared statistics fields (extremes, times, sums) and write German text into two text
 * areas. _inserttrackpoint saves the track again through _store_list with a new point placed in
 * order, reloads it and then rebuilds the map line, chart, info text and table. _kml_start resets
 * the parse state and passes a file stream to the SAX parser, whose kmlParser handlers fill _ta.
 */
/**
 * Applies each key/value pair of the assets file html2txt.txt as a regex replacement in map order,
 * so later patterns see the output of earlier ones; on a failure it logs and returns the text as
 * far as it was converted.
 */
public static String _html2txt(String _txt) throws Exception{
String _retval = "";
anywheresoftware.b4a.objects.collections.Map _conv = null;
int _i = 0;
_retval = _txt;
try { 
_conv = new anywheresoftware.b4a.objects.collections.Map();
// replacement pairs: key = regex pattern, value = replacement
_conv = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"html2txt.txt");
{
final int step41 = 1;
// An empty map gives a limit of -1, so the loop never runs and the input comes back unchanged.
final int limit41 = (int) (_conv.getSize()-1);
_i = (int) (0) ;
for (;(step41 > 0 && _i <= limit41) || (step41 < 0 && _i >= limit41) ;_i = ((int)(0 + _i + step41))  ) {
_retval = _regexreplace(BA.ObjectToString(_conv.GetKeyAt(_i)),_retval,BA.ObjectToString(_conv.GetValueAt(_i)));
 }
};
 } 
       catch (Exception e52) {
			// The exception is stored first so that LastException(ba) below can read its message.
			ba.setLastException(e52);
anywheresoftware.b4a.keywords.Common.LogImpl("017104908","HTML2TXT"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_errorlog("HTML2TXT "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
return _retval;
}
/**
 * Shows one point, or the span between two points, in _infobox; the arguments may come in either
 * order and are clamped to the loaded range.
 */
public static String  _info_box_display(int _p1,int _p2) throws Exception{
String _box_txt = "";
double _stime = 0;
double _sh = 0;
double _vmd = 0;
double _st = 0;
double _bmin = 0;
int _pmin = 0;
int _pmax = 0;
double _dist = 0;
int _i4 = 0;
double _cad = 0;
int _cad_n = 0;
_pmin = (int) (anywheresoftware.b4a.keywords.Common.Min(_p1,_p2));
_pmax = (int) (anywheresoftware.b4a.keywords.Common.Max(_p1,_p2));
_pmin = (int) (anywheresoftware.b4a.keywords.Common.Max(_pmin,0));
// Example: p1=50, p2=-3 with _i=40 gives _pmin=0 and _pmax=39.
_pmax = (int) (anywheresoftware.b4a.keywords.Common.Min(_pmax,_i-1));
// statistics between two selected points
if (_pmax>_pmin) { 
// dist is kept in km, so the factor 1000 gives metres; time is in milliseconds and is divided into
// seconds on the next line.
_dist = (_ta[_pmax].dist-_ta[_pmin].dist)*1000;
_stime = (_ta[_pmax].time-_ta[_pmin].time)/(double)1000;
// Splits seconds into hours, minutes and seconds: 3725 s gives _sh=1, _vmd=floor(125/60)=2, _st=5,
// printed as "1 Std. 2 Min. 05 Sek." because the seconds take at least two digits.
_sh = anywheresoftware.b4a.keywords.Common.Floor(_stime/(double)3600);
_vmd = anywheresoftware.b4a.keywords.Common.Floor((_stime-_sh*3600)/(double)60);
_st = _stime-_sh*3600-_vmd*60;
_box_txt = anywheresoftware.b4a.keywords.Common.CRLF+"2. Punkt: '"+_ta[_pmax].name+"', Zeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_ta[_pmax].time))+", bei "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmax].dist,(int) (1),(int) (1))+" km, Höhe: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmax].Elev,(int) (1),(int) (1))+" Meter, Geschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmax].Speed,(int) (1),(int) (1))+" km/h"+"\n"+"Entfernung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_dist,(int) (1),(int) (0))+" m";
if (_stime>0) { 
_box_txt = _box_txt+", Zeitdifferenz: ";
if (_sh>0) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.NumberFormat(_sh,(int) (1),(int) (0))+" Std. ";};
if (_sh>0 || _vmd>0) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.NumberFormat(_vmd,(int) (1),(int) (0))+" Min. ";};
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.NumberFormat(_st,(int) (2),(int) (0))+" Sek.";
// average speed over moving points only
_vmd = 0;
_bmin = 0;
{
final int step35 = 1;
final int limit35 = _pmax;
_i4 = (int) (_pmin+1) ;
for (;(step35 > 0 && _i4 <= limit35) || (step35 < 0 && _i4 >= limit35) ;_i4 = ((int)(0 + _i4 + step35))  ) {
// A point counts only if faster than 1 km/h and more than 0.001 km (1 m) past its predecessor; the
// loop starts at _pmin+1 so that _i4-1 is always inside the range.
if (_ta[_i4].Speed>1 && _ta[_i4].dist-_ta[_i4-1].dist>0.001) { 
_vmd = _vmd+_ta[_i4].Speed;
_bmin = _bmin+1;
 };
 }
};
// The average is printed only when at least two moving points were found.
if (_bmin>1) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"mittlere Geschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat((_vmd/(double)_bmin),(int) (1),(int) (1))+" km/h";
 };
 };
// Runs for exactly the selected range just before the shared _upsum and _downsum fields are
// printed.
_updownsub(_pmin,_pmax);
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"Summe Anstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_upsum,(int) (1),(int) (0))+" m, Abstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_downsum,(int) (1),(int) (0))+" m";
if (_dist>0) { 
// Mean gradient in percent is the elevation change over the distance in metres: 50 m over 1000 m
// gives 5.0%, and the _dist>0 check keeps the division away from zero.
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"mittlere Steigung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(((_ta[_pmax].Elev-_ta[_pmin].Elev)/_dist)*100,(int) (1),(int) (1))+"%";
 };
// One endpoint has cadence above zero, and that endpoint is inside the loop, so _cad_n is at least
// 1; points with zero cadence are left out of the mean.
if (anywheresoftware.b4a.keywords.Common.Max(_ta[_pmin].Cad,_ta[_pmax].Cad)>0) { 
_cad = 0;
_cad_n = 0;
{
final int step63 = 1;
final int limit63 = _pmax;
_i4 = (int) (_pmin) ;
for (;(step63 > 0 && _i4 <= limit63) || (step63 < 0 && _i4 >= limit63) ;_i4 = ((int)(0 + _i4 + step63))  ) {
if (_ta[_i4].Cad>0) { 
_cad = _cad+_ta[_i4].Cad;
_cad_n = _cad_n+1;
 };
 }
};
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"mittlere Trittfrequenz: "+anywheresoftware.b4a.keywords.Common.NumberFormat((_cad/(double)_cad_n),(int) (1),(int) (0))+" RPM";
 };
// Unlike cadence, every point in the range, zero values included, is summed and divided by the
// point count _pmax-_pmin+1.
if (anywheresoftware.b4a.keywords.Common.Max(_ta[_pmin].Temp,_ta[_pmax].Temp)>0) { 
_cad = 0;
{
final int step71 = 1;
final int limit71 = _pmax;
_i4 = (int) (_pmin) ;
for (;(step71 > 0 && _i4 <= limit71) || (step71 < 0 && _i4 >= limit71) ;_i4 = ((int)(0 + _i4 + step71))  ) {
_cad = _cad+_ta[_i4].Temp;
 }
};
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"mittlere Temperatur: "+anywheresoftware.b4a.keywords.Common.NumberFormat((_cad/(double)(_pmax-_pmin+1)),(int) (1),(int) (0))+" °C";
 };
 }else if((_pmin>0) && (_pmin<_i-1)) { 
// single point: values derived from its neighbours
_box_txt = anywheresoftware.b4a.keywords.Common.CRLF+"Steigung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmin].Grad,(int) (1),(int) (1))+"%";
_stime = (_ta[_pmin+1].time-_ta[_pmin-1].time)/(double)1000;
if (_stime>0) { 
// Speed change in km/h over seconds, divided by 3.6, gives m/s²: 18 to 25.2 km/h over 2 s is
// 7.2/2/3.6 = 1.00 m/s².
_vmd = (_ta[_pmin+1].Speed-_ta[_pmin-1].Speed)/_stime/3.6;
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"Beschleunigung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_vmd,(int) (1),(int) (2))+" m/s2";
 };
if (_ta[_pmin].Cad>0) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"Trittfrequenz: "+BA.NumberToString(_ta[_pmin].Cad)+" RPM";
 };
if (_ta[_pmin].Temp!=0) { 
_box_txt = _box_txt+anywheresoftware.b4a.keywords.Common.CRLF+"Temperatur: "+BA.NumberToString(_ta[_pmin].Temp)+" °C";
 };
 };
// The first line always describes _pmin, and _box_txt is appended after it; _box_txt stays empty
// when neither branch above applies.
_infobox.setText("Punkt: '"+_ta[_pmin].name+"', Zeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_ta[_pmin].time))+", bei "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmin].dist,(int) (1),(int) (1))+" km, Höhe: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmin].Elev,(int) (1),(int) (1))+" Meter, Geschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_pmin].Speed,(int) (1),(int) (1))+" km/h"+_box_txt);
return "";
}
/**
 * Builds the whole-track summary in _infotab0; it returns early when the list view is empty or no
 * track id is set.
 */
public static String  _infotab() throws Exception{
String _s = "";
double _m1 = 0;
double _m2 = 0;
int _ti = 0;
double _hmin = 0;
double _hmax = 0;
double _ti_min = 0;
int _i5 = 0;
if (_lv1.getItems().getSize()<1) { 
_infotab0.setText("kein Track geladen");
return "";
 };
if (_trackid<1) { 
return "";};
// Called first so that _avspd is current before it is printed below.
_compavgspeed();
_s = "Track Nr. "+BA.NumberToString(_trackid)+", Name: '"+_trackname+"', "+BA.NumberToString(_i)+" Punkte";
if (_trackdescription.length()>0) { 
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Beschreibung: "+_trackdescription;
 };
if (_i>0) { 
// Takes the times as broken when the recorded extremes lie outside the times of the first and last
// points.
if (_maxtime>_ta[_i-1].time || _mintime<_ta[(int) (0)].time) { 
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"fehlerhafte Zeitdaten (z.B.: Startzeit > Endzeit)";
 }else {
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Startzeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (_mintime))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_mintime))+", Ende: "+anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (_maxtime))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_maxtime))+", effektive Fahrzeit: ";
// more than one hour: hours and minutes, otherwise minutes and seconds
if (_drivetime>1) { 
// Example: 2.25 h prints "2 Std. 15 Min."; in the other branch 0.5 h gives 30 minutes and 0
// seconds, printed as "30 Min. 00 Sek.".
_hmin = anywheresoftware.b4a.keywords.Common.Floor(_drivetime);
_hmax = (_drivetime-_hmin)*60;
_s = _s+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmin,(int) (1),(int) (0))+" Std. "+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmax,(int) (2),(int) (0))+" Min.";
 }else {
_hmin = anywheresoftware.b4a.keywords.Common.Floor(_drivetime*60);
_hmax = (_drivetime*60-_hmin)*60;
_s = _s+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmin,(int) (1),(int) (0))+" Min. "+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmax,(int) (2),(int) (0))+" Sek.";
 };
// Rest time uses the same hours-or-minutes split, and only when some rest was recorded.
if (_waittime>0) { 
_s = _s+", Ruhezeiten: ";
if (_waittime>1) { 
_hmin = anywheresoftware.b4a.keywords.Common.Floor(_waittime);
_hmax = (_waittime-_hmin)*60;
_s = _s+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmin,(int) (1),(int) (0))+" Std. "+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmax,(int) (2),(int) (0))+" Min.";
 }else {
_hmin = anywheresoftware.b4a.keywords.Common.Floor(_waittime*60);
_hmax = (_waittime*60-_hmin)*60;
_s = _s+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmin,(int) (1),(int) (0))+" Min. "+anywheresoftware.b4a.keywords.Common.NumberFormat(_hmax,(int) (2),(int) (0))+" Sek.";
 };
 };
 };
// dist grows along the track, so the last point's value is the total distance.
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Gesamtentfernung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_i-1].dist,(int) (1),(int) (3))+" km";
_s = _s+", Durchschnittsgeschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_avspd,(int) (1),(int) (1))+" km/h (ohne Pausen)";
// _ptmxspd is a point index, used to look up the time and distance where the top speed was
// reached.
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"maximale Geschwindigkeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxspd,(int) (1),(int) (1))+" km/h, bei Punkt "+BA.NumberToString(_ptmxspd)+", Zeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_ta[_ptmxspd].time))+", bei: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_ptmxspd].dist,(int) (1),(int) (3))+" km";
if (_iselevdata==anywheresoftware.b4a.keywords.Common.True) { 
// The full range 0 to _i-1 is used, so the sums cover the whole track.
_updownsub((int) (0),_i-1);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Höhenbereich: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_minelev,(int) (1),(int) (0))+" - "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxelev,(int) (1),(int) (0))+" Meter, höchster Punkt bei "+anywheresoftware.b4a.keywords.Common.NumberFormat(_ta[_ptmaxelev].dist,(int) (1),(int) (1))+" km, Summe Anstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_upsum,(int) (1),(int) (0))+" Meter, Abstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_downsum,(int) (1),(int) (0))+" Meter, (@ Höhen-Hysterese: "+BA.NumberToString(_elevhyst)+" m)";
 }else {
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"keine Höhendaten vorhanden";
 };
if (_istempdata==anywheresoftware.b4a.keywords.Common.True) { 
// Minimum and maximum both start at point 0, so the loop can begin at 1.
_m1 = _ta[(int) (0)].Temp;
_m2 = _ta[(int) (0)].Temp;
{
final int step88 = 1;
final int limit88 = (int) (_i-1);
_i5 = (int) (1) ;
for (;(step88 > 0 && _i5 <= limit88) || (step88 < 0 && _i5 >= limit88) ;_i5 = ((int)(0 + _i5 + step88))  ) {
_m1 = anywheresoftware.b4a.keywords.Common.Max(_m1,_ta[_i5].Temp);
_m2 = anywheresoftware.b4a.keywords.Common.Min(_m2,_ta[_i5].Temp);
 }
};
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Temperaturbereich: "+BA.NumberToString(_m2)+"°C bis "+BA.NumberToString(_m1)+"°C , ";
 };
// average cadence over points with cadence data
if (_iscaddata==anywheresoftware.b4a.keywords.Common.True) { 
_ti = (int) (0);
_ti_min = 0;
{
final int step95 = 1;
final int limit95 = (int) (_i-1);
_i5 = (int) (0) ;
for (;(step95 > 0 && _i5 <= limit95) || (step95 < 0 && _i5 >= limit95) ;_i5 = ((int)(0 + _i5 + step95))  ) {
if (_ta[_i5].Cad>0) { 
_ti_min = _ti_min+_ta[_i5].Cad;
_ti = _ti+1;
 };
 }
};
// The temperature line ends with ", ", so cadence goes on the same line and breaks the line only
// when no temperature was written.
if (anywheresoftware.b4a.keywords.Common.Not(_istempdata)) { 
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF;};
_s = _s+"mittlere Trittfrequenz: "+anywheresoftware.b4a.keywords.Common.NumberFormat((_ti_min/(double)_ti),(int) (1),(int) (0))+" RPM";
 };
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Koordinatenbereich des Track: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_minlat,(int) (1),(int) (4))+"° < Latitude < "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxlat,(int) (1),(int) (4))+"°, "+anywheresoftware.b4a.keywords.Common.NumberFormat(_minlon,(int) (1),(int) (4))+"° < Longitude < "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxlon,(int) (1),(int) (4))+"°";
 }else {
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"der Track enthält keine Daten";
 };
// File name and modification time are added only while the input file still exists.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_inpdir,_inpfile)) { 
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Datei:  "+anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile)+", Datum/Zeit: "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.File.LastModified(_inpdir,_inpfile))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.File.LastModified(_inpdir,_inpfile));
 };
_infotab0.setText(_s);
return "";
}
/**
 * Inserts a point at the given coordinates after index _point. The track is saved again in three
 * steps: points 0 to _point, then the new point, then _point+1 to the end. The new point thus
 * lands between its neighbours before the track is reloaded and redrawn.
 */
public static String  _inserttrackpoint(double _die_lat,double _die_lon,int _point) throws Exception{
int _target = 0;
// Inserting after the last point is refused with an error box.
if (_point>=_i-1) { 
_fx1.Msgbox2(_mainform,"kein Einfügen nach dem Endpunkt möglich!",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_ERROR);
return "";
 };
// the new point is built in a spare slot behind the track
_target = _i+2;
_store_list(_trackid,(int) (0),_point,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
// wait until the points are saved
while (_tempsaveflag==anywheresoftware.b4a.keywords.Common.True) {
 };
_ta[_target].Initialize();
_ta[_target].color = (Object)(_fx1.Colors.LightGray);
_ta[_target].name = BA.NumberToString(_target);
// The new point takes the time of _point, and its distance and elevation are the means of _point
// and _point+1: distances 2.0 and 2.4 km give 2.2 km.
_ta[_target].time = _ta[_point].time;
_ta[_target].lat = _die_lat;
_ta[_target].lon = _die_lon;
_ta[_target].dist = (_ta[_point].dist+_ta[_point+1].dist)/(double)2;
_ta[_target].Elev = (_ta[_point].Elev+_ta[_point+1].Elev)/(double)2;
_store_list(_trackid,_target,_target,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
while (_tempsaveflag==anywheresoftware.b4a.keywords.Common.True) {
 };
_store_list(_trackid,(int) (_point+1),(int) (_i-1),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
while (_tempsaveflag==anywheresoftware.b4a.keywords.Common.True) {
 };
// The old line is removed first so that the map does not show the track twice after the reload.
if (_mapline1.IsInitialized()) { 
_mappane1.RemoveMapLine(_mapline1.getObject());
 };
_load_list(_trackid,anywheresoftware.b4a.keywords.Common.False);
// Rebuilds _coordline from the reloaded points; the new red line of width 5 is drawn from it.
_tracklinebuilder();
_mapline1.Initialize2("Line1",(Color)_fx1.Colors.Red,5,0,_coordline);
_mappane1.AddMapLine(_mapline1.getObject());
_xychart();
_infotab();
_infobox.setText("Punkt mit rechter Maustaste in Track/Route einfügen"+anywheresoftware.b4a.keywords.Common.CRLF+"zu Beginn mit der linken Maustaste einen neuen Bezugspunkt wählen,"+anywheresoftware.b4a.keywords.Common.CRLF+"aktueller Bezugspunkt: "+BA.NumberToString(_point+1)+anywheresoftware.b4a.keywords.Common.CRLF+"Einfügemodus per Menü deaktivieren");
_table2_update();
// Returns the table to the row held in _startpt after the refresh.
_table2.ScrollTo(_startpt);
return "";
}
public static String  _iv1_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// Clicking the image closes the tile view window.
_tileview.Close();
return "";
}
/**
 * Parses the KML file at the full path _die_files into _ta. Parse flags, track name, description
 * and point count are reset first, because the parser handlers build on them.
 */
public static String  _kml_start(String _die_files) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _ins = null;
_ins = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// Sets the time and date formats that later DateTime.Time and DateTime.Date output uses.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
// The last slot is initialised up front so that it holds a valid record even if parsing never
// reaches it.
_ta[_maxpoints-1].Initialize();
_trackname = "";
_trackdescription = "";
_visible = "true";
_ispoint = anywheresoftware.b4a.keywords.Common.False;
_istrack = anywheresoftware.b4a.keywords.Common.False;
_withwp = anywheresoftware.b4a.keywords.Common.False;
_withtrk = anywheresoftware.b4a.keywords.Common.False;
_parser.Initialize(ba);
_i = (int) (0);
_ta[_i].Initialize();
// File.OpenInput needs a folder and a name, so the path is split into its parent and its file
// name.
_ins = anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_die_files),anywheresoftware.b4a.keywords.Common.File.GetName(_die_files));
_points.Initialize();
// parser events go to the kmlParser handlers
try { _parser.Parse((java.io.InputStream)(_ins.getObject()),"kmlParser");
// The stream is closed once Parse has returned or failed.
} finally { _ins.Close(); }
return "";
}

/*
 * Reads tracks and waypoints into shared static state and prepares the map around them. The KML
 * SAX callbacks work as a pair: `_kmlparser_startelement` sets the `_istrack` or `_ispoint` mode
 * and resets the per-element state, and `_kmlparser_endelement` consumes each element's text under
 * that mode. Track points go into the array `_ta` at the shared index `_i`, and waypoints go as
 * `Object[]` rows into `_tablewp`. `_load_list` and `_load_wplist` restore the same structures
 * from temp files in `_workdir`. `_loadmissingtiles` queues downloads for offline map tiles
 * missing in the visible area.
 */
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
_xmldata = _xmldata.replace(BA.ObjectToString(Common.Chr((int) (13))),"")+BA.ObjectToString(Common.Chr((int) (10)));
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
// The break leaves the line loop before `_i` moves on, so a point read into the last slot is not kept.
if (_i>_maxpoints-2) { 
if (true) break;};
_i = (int) (_i+1);
_ta[_i].Initialize();
 };
// The next line starts just after the line feed (_i1 now holds a comma position within the line).
_ii = (int) (_xmldata.indexOf(BA.ObjectToString(Common.Chr((int) (10))),_ii)+1);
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
// At the end of a LineString the track is listed under its placemark's name and points `0.._i-1`
// are stored. `Max` keeps the end index at 0 when no point was read.
_trackname = _xmlname;
_lv1addtrack();
_store_list(_trackid,(int) (0),(int) anywheresoftware.b4a.keywords.Common.Max(0,_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_istrack = anywheresoftware.b4a.keywords.Common.False;
// `_minelev` and `_maxelev` are not set in this method. Equal values count as a track without
// elevation data.
_iselevdata = _minelev<_maxelev;
_withtrk = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 4: {
if (_ispoint) { 
// Name and description come from the most recent Name and Description elements seen before the
// Placemark closed.
_row[(int) (0)] = (Object)(_xmlname);
_row[(int) (1)] = (Object)(_xmldesc);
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
// coordinate, and the next placemark does not take over this one's name and description.
_ispoint = anywheresoftware.b4a.keywords.Common.False;
_istrack = anywheresoftware.b4a.keywords.Common.False;
_xmlname = "";
_xmldesc = "";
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
// The number is formatted with at least three integer digits, so `_fno` 7 gives `___007.tmp` and
// the fallback name `___007.temp`.
_filename = "___"+anywheresoftware.b4a.keywords.Common.NumberFormat(_fno,(int) (3),(int) (0))+".tmp";
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_filename))) { 
_tempname = "___"+anywheresoftware.b4a.keywords.Common.NumberFormat(_fno,(int) (3),(int) (0))+".temp";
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

/*
 * Holds the state of a JavaFX map-and-track viewer in static fields and handles part of its UI:
 * the track list lv1, the map pane and its tile source, the magenta range line, turn hints for
 * route points, and window layout. Each lv1 item is a pipe-delimited string that starts with a
 * track number. Track points live in _ta, with _i entries in use, and most methods read that array
 * together with _startpt, _endpt and the map bounds. _mainform_resize computes _map_width and
 * _map_height, which _mapinit reads when it builds the map pane. _mapinit also initializes
 * _coordline, which _magentaline fills.
 */

public static String  _lv1_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_tempsaveflag = false;
_map1_flag = false;
if (_e.getPrimaryButtonPressed()) { 
_e.Consume();
_alltracks = false;
_lv1_sel_line = _lv1.getSelectedIndex();
// _do_track runs first, so the visibility check below sees the track state it leaves behind.
_do_track(_lv1_sel_line,1);
if (!_mnautozoom.getSelected()) { 
// -1 = positive button ("nicht wieder warnen"): no further hints
if (Common.Not(_nopopaz==DialogResponse.POSITIVE)) { 
_getmapbounds();
// is any track point inside the visible map area?
int _more_tp = 0;
for (int _i9 = 0; _i9 <= _i-1; _i9++) {
// The comparisons are strict, so a point lying exactly on an edge counts as outside; one inside
// point is enough to skip the dialog.
if (_ta[_i9].lon<_xr && _ta[_i9].lon>_xl && _ta[_i9].lat<_yt && _ta[_i9].lat>_yb) { 
_more_tp = 1;
break;
 }
 }
// A track with only one point never triggers the dialog.
if (_more_tp==0 && _i>1) { 
_mnosmauto.setSelected(false);
_nopopaz = JFX.Msgbox2(_mainform,"Hinweis: die ausgew\u00e4hlte Route befindet sich au\u00dferhalb des sichtbaren Kartenbereiches, entweder 'anpassen', 'zu 1. Punkt', oder generell die automatische Anpassung aktivieren",_mainform.getTitle(),"nicht wieder warnen","zum 1. Punkt","anpassen",JFX.MSGBOX_INFORMATION);
// -2 = negative button ("anpassen")
if (_nopopaz==DialogResponse.NEGATIVE) { 
// Sets the range _iz1.._iz2 to the whole track before _fit2track is called.
_iz1 = 0;
_iz2 = _i-1;
_fit2track();
return "";
 }
// -3 = cancel button ("zum 1. Punkt")
if (_nopopaz==DialogResponse.CANCEL) { 
_mappane1.SetDisplayPositionByLatLon(_ta[0].lat,_ta[0].lon);
return "";
 }
 }
return "";
 }
 }
 }
return "";
}
public static String  _lv1addtrack() throws Exception{
// Numbers grow from the current maximum rather than filling gaps: with items numbered 2 and 5, the
// new track gets 6.
_trackid = _lv1maxno()+1;
if (_trackname.length()<1) { 
_trackname = "Track"+BA.NumberToString(_trackid);
 }
// The item layout is number|time|date|name|path|description. Time and date come from the first
// point, so _ta must hold at least one point here.
_lv1.getItems().Add(BA.NumberToString(_trackid)+"|"+DateTime.Time((long) (_ta[0].time))+"|"+DateTime.Date((long) (_ta[0].time))+"|"+_trackname+"|"+File.Combine(_inpdir,_inpfile)+"|"+_trackdescription);
_lv1_sel_line = _lv1.getItems().getSize()-1;
_lv1.setSelectedIndex(_lv1_sel_line);
if (_mnautozoom.getSelected()) { 
_tabpane1.setSelectedIndex(0);
_infotab();
_drawmap(3);
_getmapview();
 }
return "";
}
public static int  _lv1freeno() throws Exception{
// first track number between 1 and 999 not used in lv1; its temp file is deleted
for (int _freeno = 1; _freeno <= 999; _freeno++) {
int _i8 = 0;
for (int _i9 = 0; _i9 <= _lv1.getItems().getSize()-1; _i9++) {
String _s1 = BA.ObjectToString(_lv1.getItems().Get(_i9));
// Parses the text before the first '|' as a number, so every item must start with its track number
// followed by that separator.
if ((int) Double.parseDouble(_s1.substring(0,_s1.indexOf("|")))==_freeno) { 
_i8 = 1;
break;
 }
 }
if (_i8==0) { 
// Example: with items 1, 2 and 4, the search stops at 3, deletes ___003.temp in _workdir and
// returns 3.
File.Delete(_workdir,"___"+Common.NumberFormat(_freeno,3,0)+".temp");
return _freeno;
 }
}
// Returns 0 when every number from 1 to 999 is taken.
return 0;
}
public static int  _lv1maxno() throws Exception{
int _i8 = 0;
for (int _i9 = 0; _i9 <= _lv1.getItems().getSize()-1; _i9++) {
String _s1 = BA.ObjectToString(_lv1.getItems().Get(_i9));
_i8 = (int) (Common.Max(_i8,Double.parseDouble(_s1.substring(0,_s1.indexOf("|")))));
 }
// Returns 0 for an empty list, so the first track added gets number 1.
return _i8;
}
public static String  _lv1settrack(int _trackno) throws Exception{
// Any negative result from _lv1_find_line counts as not found and shows an error instead of
// writing.
int _i8 = _lv1_find_line(_trackno);
if (_i8>=0) { 
// Rewrites the item in the same layout as _lv1addtrack, keeping its position in the list.
_lv1.getItems().Set(_i8,BA.NumberToString(_trackno)+"|"+DateTime.Time((long) (_ta[0].time))+"|"+DateTime.Date((long) (_ta[0].time))+"|"+_trackname+"|"+File.Combine(_inpdir,_inpfile)+"|"+_trackdescription);
 }else {
JFX.Msgbox(_mainform,"ung\u00fcltige Track Nummer","Fehler");
 }
return "";
}
public static String  _magentaline() throws Exception{
// The previous range line is removed first, so at most one magenta line is on the map.
if (_mapline3.IsInitialized()) { 
_mappane1.RemoveMapLine(_mapline3.getObject());
 }
// A range needs more than one point and two different ends; otherwise the copy-range menu item is
// disabled.
if (_i>1 && _endpt!=_startpt) { 
_coordline.Clear();
_mncopyrange.setEnabled(true);
Coordinate _l = new Coordinate();
// The range is inclusive and works in either order: _startpt 10 and _endpt 4 add points 4 to 10,
// which is seven coordinates.
for (int _i9 = (int) (Common.Min(_startpt,_endpt)); _i9 <= (int) (Common.Max(_startpt,_endpt)); _i9++) {
_l.Initialize(_ta[_i9].lat,_ta[_i9].lon);
_coordline.Add(_l.getObject());
 }
_mapline3.Initialize2("Line3",(Color) JFX.Colors.Magenta,8.0,0.0,_coordline);
_mappane1.AddMapLine(_mapline3.getObject());
 }else {
_mncopyrange.setEnabled(false);
 }
return "";
}
public static String  _mainform_resize(double _width,double _height) throws Exception{
_mnbar.setTop(0.0);
_tabpane1.setLeft(0.0);
_tourlabel.setLeft(0.0);
_mnbar.setPrefWidth(_width);
_tabpane1.setPrefWidth(_width);
_canvas1.setWidth(_width);
_infotab0.setPrefWidth(_width);
_tablewp.setPrefWidth(_width);
_tabletour.setPrefWidth(_width);
_tourlabel.setPrefWidth(_width-20);
_main_label1.setPrefWidth(_width-5);
// The right column takes 300 or a quarter of the width, whichever is larger. A width of 1600
// leaves 1200 for the map, and a width of 1000 leaves 700.
_map_width = (int) (_width-Common.Max(300,_width/(double)4));
_lv1.setLeft(_map_width);
_lv1.setPrefWidth(_width-_map_width);
_pb1.setLeft(_map_width);
_pb1.setPrefWidth(_lv1.getPrefWidth());
_infobox.setPrefWidth(_lv1.getPrefWidth());
_infobox.setLeft(_map_width);
// The status label is placed first, because the tab pane height below is measured up to its top.
_main_label1.setTop(_height-_main_label1.getHeight());
// The tabs take the lower quarter. With a height of 800 they start at 600, and with a 25-high menu
// bar the map is 575 high.
_tabpane1.setTop((3*_height)/(double)4);
_tabpane1.setPrefHeight(_main_label1.getTop()-_tabpane1.getTop());
_map_height = (int) (_tabpane1.getTop()-_mnbar.getHeight());
_infotab0.setPrefHeight(_tabpane1.getPrefHeight()-20);
_canvas1.setHeight(_infotab0.getPrefHeight());
_tablewp.setPrefHeight(_infotab0.getPrefHeight());
_tabletour.setPrefHeight(_infotab0.getPrefHeight()-_tourlabel.getPrefHeight()-20);
_tourlabel.setTop(_tabletour.getPrefHeight());
_lv1.setTop(_mnbar.getHeight());
// The info box is at least 150 high: 575/4 is 143.75, so 150 is used. The list gets what remains
// after the info box and progress bar.
_infobox.setPrefHeight(Common.Max(150,_map_height/4.0));
_lv1.setPrefHeight(_map_height-_infobox.getPrefHeight()-_pb1.getPrefHeight());
// The right column stacks top-down as list, progress bar, info box, each taking its top from the
// element above.
_pb1.setTop(_lv1.getTop()+_lv1.getPrefHeight());
_infobox.setTop(_pb1.getTop()+_pb1.getPrefHeight());
// The chart tab is redrawn at the new size only when a track has points.
if (_activetab==1 && _i>0) { 
_xychart();
 }
try { 
// Only a map pane already created by _mapinit is resized; failures are logged instead of being
// raised.
if (_mappane1.IsInitialized()) { 
_mappane1.SetMapWidth(_map_width);
_mappane1.SetMapHeight(_map_height);
 }
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_errorlog("Resize "+Common.LastException(ba).getMessage());
 }
return "";
}
public static String  _makertpt(double _lat,double _lon) throws Exception{
_findtrackpoint(_lat,_lon,true);
// Index 0 never receives a turn hint through this path.
if (_foundtp>0) { 
_setredmapmarker(_foundtp);
_makertptsub(_foundtp);
}
return "";
}
public static String  _makertptsub(int _idx) throws Exception{
double _d = 0;
int _j = 0;
double _d2 = 0;
int _k = 0;
double _deltacourse = 0;
double _d3 = 0;
String _turntxt = "";
String _turn = "";
// walk backwards until the points are at least 0.02 apart; _calcdistance sets _truecourse
_j = 1;
_d = 0;
// Both walks stop at either end of the track. If a walk never runs, its course is whatever
// _truecourse already held.
while (_d<0.02 && _idx-_j>0 && _idx+_j<_i) {
_d = _calcdistance(_ta[_idx-_j].lat,_ta[_idx-_j].lon,_ta[_idx].lat,_ta[_idx].lon,true);
_j = _j+1;
 }
// The course arriving at the point is saved here, before the forward walk overwrites _truecourse.
_d2 = _truecourse;
// walk forwards the same way
_k = 1;
_d = 0;
while (_d<0.02 && _idx-_k>0 && _idx+_k<_i) {
_d = _calcdistance(_ta[_idx].lat,_ta[_idx].lon,_ta[_idx+_k].lat,_ta[_idx+_k].lon,true);
_k = _k+1;
 }
// The difference is normalised to 0..360. Incoming 10 and outgoing 350 give -340, then 20, which
// maps to TSLR; incoming 90 and outgoing 0 give 90, which maps to TR.
_deltacourse = _d2-_truecourse;
_d3 = _deltacourse;
if (_deltacourse>360) { 
_d3 = _d3-360;}
if (_deltacourse<0) { 
_d3 = 360+_d3;}
// Anything within 10 degrees of 0 or 360 counts as straight on (C).
if (_d3>350) { 
_turn = "C";
_turntxt = "geradeaus";
 }else if(_d3>300) { 
_turn = "TSLL";
_turntxt = "leicht links";
 }else if(_d3>250) { 
_turn = "TL";
_turntxt = "links";
 }else if(_d3>200) { 
_turn = "TSHL";
_turntxt = "scharf links";
 }else if(_d3>160) { 
_turn = "TU";
_turntxt = "unkehren";
 }else if(_d3>110) { 
_turn = "TSHR";
_turntxt = "scharf rechts";
 }else if(_d3>60) { 
_turn = "TR";
_turntxt = "rechts";
 }else if(_d3>10) { 
_turn = "TSLR";
_turntxt = "leicht rechts";
 }else {
_turn = "C";
_turntxt = "geradeaus";
 }
// The turn code is stored in the point name as index:code:angle, for example 57:TR:90. The whole
// track is then stored and the table refreshed.
_ta[_idx].name = BA.NumberToString(_idx)+":"+_turn+":"+Common.NumberFormat(_d3,1,0);
_infobox.setText("Abbiegehinweis zu Punkt "+BA.NumberToString(_idx)+": "+_turntxt+" : "+Common.NumberFormat(_d3,1,0)+"\u00b0");
_store_list(_trackid,0,_i-1,false,true);
_table2_update();
if (_table2.getItems().getSize()>1) { 
_table2.ScrollTo(_idx);
 }
// Set whenever a turn hint has been written.
_withrte = true;
return "";
}
public static String  _mapinit() throws Exception{
// Zoom is clamped to the offline range even for online sources: with limits 5 and 17, a zoom of 19
// becomes 17.
_zoom = (int) (Common.Min(_zoom,_offlinemax));
_zoom = (int) (Common.Max(_zoom,_offlinemin));
if (_mappane1.IsInitialized()) { 
// Old nodes are removed before the pane is initialized again with a new tile source.
_mappane1.RemoveAllNodes();
 }
try { 
if (_localosm) { 
// local offline tiles
_customtilesource1.Initialize2("My_Map",_tiledir+_opsysstring+_offlinepath,_offlinemin,_offlinemax);
_customtilepathbuilder1.Initialize(ba);
_customtilepathbuilder1.SetTileType("png");
_customtilesource1.SetTilePathBuilder(_customtilepathbuilder1.getObject());
_customtilesource1.SetTermsOfUseURL("http://wiki.openstreetmap.org/wiki/DE:Tile_usage_policy");
_customtilesource1.SetAttributionImage(JFX.LoadImage(File.getDirAssets(),"OSM_CC.png").getObject());
_mappane1.Initialize3(ba,"MapPaneEvent",_customtilesource1.getObject(),0,(int) (_mnbar.getHeight()),_map_width,_map_height,_zoom);
// Dummy.png is shown for tiles that fail to load.
_mappane1.SetErrorTile(JFX.LoadImage(File.getDirAssets(),"Dummy.png").getObject());
 }else {
_osmtilesourcefactory1.Initialize();
Common.LogImpl("0458775","Map: "+BA.ObjectToString(_tilesources[_onlinesource]),0);
// The _tilesources entry must be an OsmType, or the cast throws and the catch below logs it.
_mappane1.Initialize3(ba,"MapPaneEvent",_osmtilesourcefactory1.Create((OsmType)(_tilesources[_onlinesource])).getObject(),0,(int) (_mnbar.getHeight()),_map_width,_map_height,_zoom);
 }
_mappane1.SetShowZoomControls(true);
// The map sits below the menu bar, at the size _mainform_resize computed.
_mainform.getRootPane().AddNode(_mappane1.getObject(),0.0,_mnbar.getHeight(),_map_width,_map_height);
_mappane1.SetCursorLocationVisible(true);
_mappane1.AddNode((Node)(_btn_left.getObject()),60.0,35.0,25.0,25.0);
_mappane1.AddNode((Node)(_btn_right.getObject()),120.0,35.0,25.0,25.0);
_mappane1.AddNode((Node)(_btn_up.getObject()),90.0,5.0,25.0,25.0);
_mappane1.AddNode((Node)(_btn_dwn.getObject()),90.0,65.0,25.0,25.0);
_mappane1.SetMapWidth(_map_width);
_mappane1.SetMapHeight(_map_height);
if (_infowindow.IsInitialized()) { 
// A JavaFX node can have only one parent, so the info window is detached before it goes into the
// node host.
_infowindow.RemoveNodeFromParent();
 }
_mapnodehost1.Initialize(_infowindow.getObject(),0.0,0.0,15,10);
_mappane1.AddMapNodeHost(_mapnodehost1.getObject());
// _coordline is initialized here, so _magentaline depends on _mapinit having run.
_coordline.Initialize();
// The button is placed 60 from the right edge of the current map width; _mainform_resize does not
// reposition it.
_mappane1.AddNode((Node)(_btnat.getObject()),_map_width-60,10.0,50.0,50.0);
_btnat.setStyle("-fx-background-color:red;");
// The tile grid is shown when automatic OSM is checked or when either tile form is open.
if (_mnosmauto.getSelected() || _dwnldform.getVisible() || _tileform.getVisible()) { 
_mappane1.SetTileGridVisible(true);
 }
 } 
       catch (Exception e81) {
			// Any failure leaves the map partly built and is only logged.
			ba.setLastException(e81);
Common.LogImpl("0458802","MapInit "+Common.LastException(ba).getMessage(),0);
 }
return "";
}
/**
 * The MapPaneEvent prefix given in _mapinit routes map drag events to this handler.
 */
public static String  _mappaneevent_mousedragged(NodeWrapper.MouseEventWrapper _e) throws Exception{
// right mouse button
_mousekey = _e.getSecondaryButtonPressed();
_e.Consume();
// A point is moved only while the move-point item is checked and the right button drags. The pixel
// position is converted to a map coordinate first.
if (_mnmovpoint.getSelected() && _mousekey) { 
Coordinate _c = _mappane1.GetCoordinate((int) (_e.getX()),(int) (_e.getY()));
_movetrackpoint(_c.GetLatitude(),_c.GetLongitude());
 }
return "";
}

/*
 * Runs the main window of a JavaFX map-based GPS track and waypoint editor built on B4J, keeping
 * all interface controls and the track data in shared static fields. Mouse events on the map pane
 * are routed to one edit operation, chosen by which check menu item is currently selected. The
 * menu actions rework the point array _ta in place, recomputing elevations, cumulative distances
 * or synthetic times and speeds. They then always follow the same order: persist with _store_list,
 * then refresh the table, info text and chart so every view reads the updated array.
 */

    /**
     * Converts the pressed pixel to map coordinates, stores them in _clickedlat/_clickedlon, then
     * runs the first matching mode. The branch order is the priority: tile info, new waypoint (the
     * only mode that doesn't need the secondary button), new track, append, insert, move, route
     * point, copy to waypoint. If none matches, _timermouse is started.
     */
    public static String _mappaneevent_mousepressed(NodeWrapper.MouseEventWrapper _mouseevent) throws Exception {
        Coordinate _coord = null;
        _mousekey = _mouseevent.getSecondaryButtonPressed();
        _coord = new Coordinate();
        _coord = _mappane1.GetCoordinate((int) _mouseevent.getX(), (int) _mouseevent.getY());
        _clickedlat = _coord.GetLatitude();
        _clickedlon = _coord.GetLongitude();

        // Consumed before dispatch so the press goes no further than this handler.
        _mouseevent.Consume();
        if (_tileinfoflag && _mousekey) {
            _tileinfosub(_clickedlat, _clickedlon, true);
        } else if (_mnwpnew.getSelected()) {
            _setnewwaypoint(_clickedlat, _clickedlon);
        } else if (_mnnewtrack.getSelected() && _mousekey) {
            _addnewtrack(_clickedlat, _clickedlon);
        } else if (_mnaddpoint.getSelected() && _mousekey) {
            _appendtrackpoint(_clickedlat, _clickedlon);
        } else if (_mninspoint.getSelected() && _mousekey) {
            // The point goes in at _startpt, and the index then moves past it so repeated clicks
            // chain in order, e.g. _startpt 5 becomes 6 and _endpt 6.
            _inserttrackpoint(_clickedlat, _clickedlon, _startpt);
            _startpt = _startpt + 1;
            _endpt = _startpt;
        } else if (_mnmovpoint.getSelected() && _mousekey) {
            _movetrackpoint1(_clickedlat, _clickedlon);
        } else if (_mntp2rtpt.getSelected() && _mousekey) {
            _makertpt(_clickedlat, _clickedlon);
        } else if (_mntp2wp.getSelected() && _mousekey) {
            _copytp2wp(_clickedlat, _clickedlon);
        } else {
            _timermouse.setEnabled(true);
        }

        return "";
    }

    /**
     * Only in move mode with the secondary button and a selected point (_movepoint >= 0) does a
     * release store the full track 0 to _i - 1 with both flags false.
     */
    public static String _mappaneevent_mousereleased(NodeWrapper.MouseEventWrapper _mouseevent) throws Exception {
        _mousekey = _mouseevent.getSecondaryButtonPressed();
        _mouseevent.Consume();

        if (_mnmovpoint.getSelected() && _mousekey) {
            if (_movepoint >= 0) {
                _store_list(_trackid, (int) (0), (int) (_i - 1), false, false);
            }
        }
        return "";
    }

    public static String _mappaneevent_rendered() throws Exception {
        int _oldzoom = 0;

        // _timerme works as a gate: a render is processed only while it is disabled and processing
        // enables it, so bursts of render events collapse into one until something disables
        // _timerme again.
        if (!(_timerme.getEnabled())) {
            _timerme.setEnabled(true);
            _oldzoom = _zoom;
            _zoom = (int) (_mappane1.GetZoom());
            // On a zoom change the download range follows the view, e.g. zoom 14 with _offlinemin
            // 3 and _offlinemax 18 gives max 14 and min 9, at most five levels below the current
            // zoom.
            if (_dwnldform.IsInitialized() && _oldzoom != _zoom) {
                _txtmaxdwld.setText(BA.NumberToString(Common.Min(_offlinemax, _zoom)));
                _txtmindwld.setText(BA.NumberToString(Common.Max(_offlinemin, _zoom - 5)));
                _lbltiles.setText("Zoom-Level wurde geändert");
            }

            // The first qualifying render loads missing tiles at once; each later one re-arms
            // Timer2 for 2000 ms and drops any queued URLs, so loading waits until rendering
            // settles.
            if (_localosm && _mnosmauto.getSelected()) {
                if (!(_map1_flag)) {
                    _map1_flag = true;
                    _loadmissingtiles();
                } else {
                    _timer2.Initialize(ba, "Timer2", (long) (2000));
                    _timer2.setEnabled(true);
                    if (_urllist.IsInitialized()) {
                        _urllist.Clear();
                    }
                }
            }
            // Bounds and view are refreshed on every render that passes the gate, whether or not
            // tiles are loaded.
            _getmapbounds();
            _getmapview();

        }
        return "";
    }

    /**
     * Keeps _btnat 60 pixels in from the right and bottom edges of the map pane.
     */
    public static String _mappaneevent_resize(double _w, double _h) throws Exception {
        _btnat.setLeft((double) (_w - 60));
        _btnat.setTop((double) (_h - 60));
        return "";
    }

    public static String _mn_optimize_action() throws Exception {
        // The form is re-initialised and its layout reloaded on every call, so it always opens
        // from the stored _optdist/_optdeg values with Continue enabled and Undo disabled.
        _optimize.Initialize(ba, "OptimizeFrm", -1.0, -1.0);
        _optimize.getRootPane().LoadLayout(ba, "Optimize");
        _lblopt1.setText("Optimiere / Verkleinere die Track Datei durch das Entfernen überflüssiger Punkte");
        _optimize.setIcon(JFX.LoadImage(File.getDirAssets(), "KDRGPS.png").getObject());
        _optimize.setTitle(_mainform.getTitle());
        _txtoptdist.setText(BA.NumberToString(_optdist));
        _txtoptdeg.setText(BA.NumberToString(_optdeg));
        _btnoptcont.setEnabled(true);
        _btnoptundo.setEnabled(false);
        // ShowAndWait blocks this handler until the optimise dialog closes.
        _optimize.ShowAndWait();
        return "";
    }

    /**
     * Fetches an elevation for every point whose lat and lon are both non-zero, counting the
     * successes. When the result isn't numeric, the point takes the previous point's elevation, or
     * 0 for point 0. It then updates _minelev/_maxelev, rebuilds colours, stores the track and
     * refreshes the views.
     */
    public static String _mnaddelev_action() throws Exception {
        int _addcnt = 0;
        String _elev = "";

        _hgt2add = true;
        _addcnt = 0;
        _elev = "";
        // The full pass repeats while _hgt2add is true; nothing in this method sets it false, so
        // the loop ends only when a method called during the pass clears it.
        while (_hgt2add) {

            {
                final int step138 = 1;
                final int limit138 = (int) (_i - 1);
                // The step is fixed at 1, so only the ascending test applies; with _i = 0 the
                // limit is -1 and the body never runs.
                for (int _n = (int) (0); (step138 > 0 && _n <= limit138) || (step138 < 0 && _n >= limit138); _n = ((int) (0 + _n + step138))) {
                    if (_ta[_n].lat != 0 && _ta[_n].lon != 0) {
                        _elev = _getelevsub(_ta[_n].lat, _ta[_n].lon);
                        if (Common.IsNumber(_elev)) {
                            _ta[_n].Elev = Double.parseDouble(_elev);
                            _addcnt = _addcnt + 1;
                        } else {
                            if (_n > 0) {
                                _ta[_n].Elev = _ta[_n - 1].Elev;
                            } else {
                                _ta[_n].Elev = 0;
                            }
                        }
                        // Min/max are seeded from point 0, but only if point 0 has coordinates;
                        // otherwise they keep their earlier values and only widen.
                        if (_n == 0) {
                            _minelev = _ta[_n].Elev;
                            _maxelev = _ta[_n].Elev;
                        } else {
                            _minelev = Common.Min(_minelev, _ta[_n].Elev);
                            _maxelev = Common.Max(_maxelev, _ta[_n].Elev);
                        }
                    }

                }
            }
            ;

            if (_hgt2add == false) {
                // Elevation counts as present only when the range is non-zero, so a flat or
                // all-zero result leaves _iselevdata false.
                _iselevdata = (_maxelev > _minelev);
                _store_list(_trackid, (int) (0), (int) (_i - 1), false, true);
                _table2_update();
                {
                    final int step146 = 1;
                    final int limit146 = (int) (_i - 1);
                    // Colours are recomputed from index 1; point 0 is not recoloured here.
                    for (int _n = (int) (1); (step146 > 0 && _n <= limit146) || (step146 < 0 && _n >= limit146); _n = ((int) (0 + _n + step146))) {
                        _compcolor(_n);
                    }
                }
                ;
                _xychart();
                _infotab();
                _infobox.setText(BA.NumberToString(_addcnt) + " Höhendaten erfolgreich hinzu gefügt");
            }
        }
        return "";
    }

    public static String _mnaddpoint_action() throws Exception {
        // Turning the mode on clears the other mode checks and shows _btnat. Turning it off
        // rebuilds the cumulative distances and then stores and redraws.
        if (_mnaddpoint.getSelected()) {
            _resetallmenucheck();
            _btnat.setVisible(true);
            _infobox.setText("neuen Track/Routen mit der rechten Maustaste am Ende anfügen");
            _table2_update();
        } else {
            _infobox.setText("Anfügemodus beendet");
            _btnat.setVisible(false);
            _ta[0].dist = 0;
            {
                final int step155 = 1;
                final int limit155 = (int) (_i - 1);
                for (int _n = (int) (1); (step155 > 0 && _n <= limit155) || (step155 < 0 && _n >= limit155); _n = ((int) (0 + _n + step155))) {
                    // Cumulative distance: dist[0] = 0 and each point adds the leg from its
                    // predecessor, e.g. legs 0.5 and 1.2 give 0, 0.5, 1.7.
                    _ta[_n].dist = _ta[_n - 1].dist + _calcdistance(_ta[_n - 1].lat, _ta[_n - 1].lon, _ta[_n].lat, _ta[_n].lon, false);
                }
            }
            ;
            _store_list(_trackid, (int) (0), (int) (_i - 1), false, true);
            _table2_update();
            _xychart();
        }
        return "";
    }

    /**
     * Builds a synthetic ride from gradients. It needs at least two points and elevation data. A
     * dialog is pre-filled from _bs and the start time, which comes from _ta[0].time or the
     * current hour. After OK and validation, speeds are derived from the smoothed gradient and
     * times from distance over speed, and then speeds are smoothed again for display.
     */
    public static String _mnbikespeed_action() throws Exception {
        double[] _grad2 = null;
        _resetallmenucheck2();
        // Sized to _maxpoints and left zero, so _grad2[0] = 0 seeds the recursive smoothing below.
        _grad2 = new double[_maxpoints];
        // Sets the global DateTime formats used by DateTimeParse below; they stay in effect for
        // later date/time text.
        DateTime.setTimeFormat("HH:mm:ss");
        DateTime.setDateFormat("yyyy-MM-dd");
        if (_i > 1 && _iselevdata) {
            _drivetime = 0;
            _waittime = 0;
            selectspeed _selectspeed = new selectspeed();
            _selectspeed._initialize(ba);
            _selectspeed._txt_sd.setText(_bs.sd);
            _selectspeed._txt_su.setText(_bs.su);
            _selectspeed._txt_ve.setText(_bs.ve);
            _selectspeed._txt_vd.setText(_bs.vd);
            _selectspeed._txt_vu.setText(_bs.vu);
            if (_ta[0].time > 0) {
                _selectspeed._datepicker._setdateticks((long) (_ta[0].time));
                _selectspeed._txthr.setText(BA.NumberToString(DateTime.GetHour((long) (_ta[0].time))));
                _selectspeed._txtmin.setText(BA.NumberToString(DateTime.GetMinute((long) (_ta[0].time))));
                _selectspeed._txtsec.setText(BA.NumberToString(DateTime.GetSecond((long) (_ta[0].time))));
            } else {
                _selectspeed._datepicker._now();
                _selectspeed._txthr.setText(BA.NumberToString(DateTime.GetHour(DateTime.getNow())));
                _selectspeed._txtmin.setText(BA.NumberToString(0));
                _selectspeed._txtsec.setText(BA.NumberToString(0));
            }
            if (_selectspeed._show()) {
                // Any flat, descent or ascent speed of 0 or less aborts before _bs or the track is
                // touched.
                if (Double.parseDouble(_selectspeed._txt_ve.getText()) <= 0 || Double.parseDouble(_selectspeed._txt_vd.getText()) <= 0 || Double.parseDouble(_selectspeed._txt_vu.getText()) <= 0) {
                    _fx1.Msgbox2(_mainform, "fehlerhafte Geschwindigkeit", _mainform.getTitle(), "OK", "", "", JFX.MSGBOX_ERROR);
                    return "";
                }
                try {
                    // The speed strings are copied into _bs before the start time is parsed, so a
                    // bad date still leaves the new speed settings in _bs.
                    _bs.sd = _selectspeed._txt_sd.getText();
                    _bs.su = _selectspeed._txt_su.getText();
                    _bs.ve = _selectspeed._txt_ve.getText();
                    _bs.vd = _selectspeed._txt_vd.getText();
                    _bs.vu = _selectspeed._txt_vu.getText();
                    _ta[0].time = DateTime.DateTimeParse(_selectspeed._datepicker._getdate(), _selectspeed._txthr.getText() + ":" + _selectspeed._txtmin.getText() + ":" + _selectspeed._txtsec.getText());
                } catch (Exception e) {
                    ba.setLastException(e);
                    _fx1.Msgbox2(_mainform, "Datum oder Zeit fehlerhaft", _mainform.getTitle(), "OK", "", "", JFX.MSGBOX_ERROR);
                    return "";
                }

                _mintime = _ta[0].time;
                _ta[0].Speed = 0;
                // The descent threshold is forced negative so the comparisons below work whatever
                // sign was entered, e.g. "8" becomes -8.
                _bs.sd = BA.NumberToString(-Common.Abs(Double.parseDouble(_bs.sd)));
                {
                    final int step189 = 1;
                    final int limit189 = (int) (_i - 1);
                    for (int _n = (int) (1); (step189 > 0 && _n <= limit189) || (step189 < 0 && _n >= limit189); _n = ((int) (0 + _n + step189))) {
                        // Two averaging steps: first the mean with the previous raw gradient, then
                        // the mean with the previous smoothed value. Grad 0, 4, 8 gives (0+4)/2 =
                        // 2 then (0+2)/2 = 1, and (4+8)/2 = 6 then (1+6)/2 = 3.5.
                        _grad2[_n] = (_ta[_n - 1].Grad + _ta[_n].Grad) / 2;
                        _grad2[_n] = (_grad2[_n - 1] + _grad2[_n]) / 2;   //zweimalige Mittelwertsbildung
                    }
                }
                ;
                {
                    final int step192 = 1;
                    final int limit192 = (int) (_i - 1);
                    for (int _n = (int) (1); (step192 > 0 && _n <= limit192) || (step192 < 0 && _n >= limit192); _n = ((int) (0 + _n + step192))) {
                        double _v = 0.0;
                        // Piecewise linear speed: beyond the thresholds it is vd or vu; between a
                        // threshold and 0 it runs linearly to ve at 0. With ve = 20, vd = 35 and
                        // sd = -8, a gradient of -4 gives 20 + 0.5 * 15 = 27.5; with su = 6 and vu
                        // = 10, a gradient of 3 gives 20 - 0.5 * 10 = 15.
                        if (_grad2[_n] < Double.parseDouble(_bs.sd)) {
                            _v = Double.parseDouble(_bs.vd);
                        } else if (_grad2[_n] < 0) {
                            _v = Double.parseDouble(_bs.ve) + (_grad2[_n] / Double.parseDouble(_bs.sd)) * (Double.parseDouble(_bs.vd) - Double.parseDouble(_bs.ve));
                        } else if (_grad2[_n] > Double.parseDouble(_bs.su)) {
                            _v = Double.parseDouble(_bs.vu);
                        } else if (_grad2[_n] > 0) {
                            _v = Double.parseDouble(_bs.ve) - (_grad2[_n] / Double.parseDouble(_bs.su)) * (Double.parseDouble(_bs.ve) - Double.parseDouble(_bs.vu));
                        } else {
                            _v = Double.parseDouble(_bs.ve);
                        }

                        _ta[_n].Speed = _v;

                    }
                }
                ;
                {
                    final int step196 = 1;
                    final int limit196 = (int) (_i - 1);
                    for (int _n = (int) (1); (step196 > 0 && _n <= limit196) || (step196 < 0 && _n >= limit196); _n = ((int) (0 + _n + step196))) {
                        // The leg time is the distance difference over speed, e.g. 0.5 / 20 =
                        // 0.025 h, or 90000 ms after the TicksPerHour factor below. A speed of 0 adds no
                        // time, and _drivetime sums the hours.
                        double _dist = _ta[_n].dist - _ta[_n - 1].dist;
                        double _t = 0.0;
                        if (_ta[_n].Speed > 0) {
                            _t = _dist / _ta[_n].Speed;
                        }

                        // hours to milliseconds
                        _ta[_n].time = _ta[_n - 1].time + _t * DateTime.TicksPerHour;
                        _drivetime = _drivetime + _t;
                    }
                }
                ;
                {
                    final int step201 = 1;
                    final int limit201 = 4;
                    // Four in-place forward running-mean passes over Speed. Times are already
                    // fixed from the unsmoothed speeds, so only the stored Speed values change.
                    // Because _ta[0].Speed is 0, the start ramps up, e.g. 0, 20, 20 becomes 0, 10,
                    // 15 after one pass.
                    for (int _j = (int) (1); (step201 > 0 && _j <= limit201) || (step201 < 0 && _j >= limit201); _j = ((int) (0 + _j + step201))) {
                        {
                            final int step202 = 1;
                            final int limit202 = (int) (_i - 1);
                            for (int _n = (int) (1); (step202 > 0 && _n <= limit202) || (step202 < 0 && _n >= limit202); _n = ((int) (0 + _n + step202))) {
                                _ta[_n].Speed = (_ta[_n - 1].Speed + _ta[_n].Speed) / 2;
                            }
                        }
                        ;
                    }
                }
                ;
                _maxspd = 0;
                _avspdsum = 0;
                {
                    final int step207 = 1;
                    final int limit207 = (int) (_i - 1);
                    // The sum and maximum include point 0 (speed 0), but the average below divides
                    // by _i - 1, the number of legs.
                    for (int _n = (int) (0); (step207 > 0 && _n <= limit207) || (step207 < 0 && _n >= limit207); _n = ((int) (0 + _n + step207))) {
                        _avspdsum = _avspdsum + _ta[_n].Speed;
                        if (_maxspd < _ta[_n].Speed) {
                            _maxspd = _ta[_n].Speed;
                            _ptmxspd = _n;
                        }
                    }
                }
                ;
                _maxtime = _ta[_i - 1].time;
                _avspd = _avspdsum / (_i - 1);
                // Refresh order: select the track, store points 0 to _i - 1, zoom, then table,
                // info and chart.
                _lv1settrack(_trackid);
                _store_list(_trackid, (int) (0), (int) (_i - 1), false, true);
                _zoomsub(false);
                _table2_update();
                _infotab();
                _xychart();
            }

        } else {
            _fx1.Msgbox2(_mainform, "Funktion nicht ausführbar, es sind keine ausreichenden Daten vorhanden", _mainform.getTitle(), "OK", "", "", JFX.MSGBOX_ERROR);
        }
        return "";
    }

    public static String _mncadence_selectedchange(boolean _selected) throws Exception {
        // Toggling cadence only redraws the chart; the selection value is not used here.
        _xychart();
        return "";
    }

    public static String _mnceabort_action() throws Exception {
        // Closing here leaves _cerow and the table unchanged.
        _wpeditor.Close();
        return "";
    }

    public static String _mnceclose_action() throws Exception {
        JFX.PaintWrapper _paint = null;
        // When DMS input is selected, the decimal-degree handler runs before the coordinate fields
        // are read.
        if (_rbcedms.getSelected()) {
            _rbcedd_selectedchange(true);
        }
        try {
            // The '|' character is replaced by a space in name and comment, and CR/LF in the
            // comment too, so each value stays on one line without '|'.
            _cerow[0] = _txtcename.getText().replace("|", " ");
            _cerow[1] = _txtcecmt.getText().replace(BA.ObjectToString(Common.Chr(10)), " ").replace(BA.ObjectToString(Common.Chr(13)), " ").replace("|", " ");
            _cerow[2] = _txtcelat.getText();
            _cerow[3] = _txtcelon.getText();
            _cerow[4] = _txtceelev.getText();
            _cerow[5] = _txtcetype.getValue();
            _paint = new JFX.PaintWrapper();
            // The picked colour is turned into a 32-bit ARGB value and stored as hex text through
            // _calc._dec2hex.
            _paint = (JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), (_colorpic.getSelectedColor()));
            _cerow[6] = _calc._dec2hex(_fx1.Colors.To32Bit((Object) (_paint.getObject())));
            if (_checkhidden.getChecked()) {
                _cerow[7] = ("true");
            } else {
                _cerow[7] = ("false");
            }
            _cerow[8] = ("0");
        } catch (Exception e) {
            // A failure is logged, but the row is still written below, with the slots filled
            // before the failure and earlier values in the rest.
            ba.setLastException(e);
            Common.LogImpl("012255252", "WPEdit " + Common.LastException(ba).getMessage(), 0);
            _errorlog("WPEdit " + Common.LastException(ba).getMessage());
        }

        // Replaces the selected table row with _cerow and persists the waypoint list before
        // closing.
        _tablewp.getItems().Set(_tablewp.getSelectedRow(), _cerow);
        _store_wplist();
        _wpeditor.Close();
        return "";
    }

    public static String _mncesrtm_action() throws Exception {
        // Both coordinate fields must hold plain decimal numbers; parseDouble throws on any other
        // text.
        _txtceelev.setText(_getelevsub(Double.parseDouble(_txtcelat.getText()), Double.parseDouble(_txtcelon.getText())));
        return "";
    }

    public static String _mncheckupdate_action() throws Exception {
        // Delegates entirely to the update module's check.
        _update._checkupdate();
        return "";
    }

    /**
     * Clears _pause and calls _store_init before cleanup. It then deletes from _workdir every file
     * whose name contains ".tmp", ".zip" or ".temp" after the first character, and finally closes
     * the main form.
     */
    public static String _mnclose_action() throws Exception {
        anywheresoftware.b4a.objects.collections.List _list1 = null;
        String _f = "";
        _pause = false;
        _store_init();
        _list1 = new anywheresoftware.b4a.objects.collections.List();
        _f = "";
        _list1.Initialize2(File.ListFiles(_workdir));

        int limit15 = _list1.getSize() - 1;
        for (int _n = (int) (0); (1 > 0 && _n <= limit15) || (1 < 0 && _n >= limit15); _n = (int) (0 + _n + 1)) {
            _f = BA.ObjectToString(_list1.Get(_n));
            // indexOf > 0 rather than >= 0 keeps names starting with the marker, e.g. "a.zip"
            // (index 1) is deleted but ".tmp" (index 0) stays.
            if (_f.indexOf(".tmp") > 0 || _f.indexOf(".zip") > 0 || _f.indexOf(".temp") > 0) {
                File.Delete(_workdir, _f);
            }
        }

        _mainform.Close();
        return "";
    }

/*
 * Menu-action handlers for a JavaFX GPS track tool, all sharing the static state below: the point
 * array _ta with its count _i, the selected range _startpt/_endpt, the current track id and the
 * last used folders and files. The handlers read and write CSV tracks and waypoint lists through
 * the shared file chooser _fc, edit ranges of points, open secondary forms, and then refresh the
 * views by calling _store_list, _infotab, _table2_update, _xychart and _drawmap. CSV column order
 * is driven by _csvdefinition, so the format dialog and the CSV writer must agree on the same
 * eight field positions.
 */

	/**
	 * Turns the selected range into a new subroute named after the next track id, so _trackid 2
	 * yields "SubRoute3" and "SubRoute3.gpx".
	 */
	public static String _mncopyrange_action() throws Exception {
		_mintime = _ta[_startpt].time;
		_maxtime = _ta[_endpt].time;
		_trackname = "SubRoute" + BA.NumberToString(_trackid + 1);
		_inpfile = _trackname + ".gpx";
		_lv1addtrack();
		// Min and Max normalise the bounds, so a selection made from right to left stores the same
		// range as one made from left to right.
		_store_list(_trackid, (int) (Common.Min(_startpt, _endpt)), (int) (Common.Max(_startpt, _endpt)), false, false);
		return "";
	}

	public static String _mncsv_load_action() throws Exception {
		String _s = "";
		_fc.Initialize();
		_fc.setTitle(_mainform.getTitle() + ": Select CSV File");
		_fc.setInitialDirectory(_inpdir);
		_fc.setInitialFileName(_inpfile);
		_fc.SetExtensionFilter("CSV Track", Common.ArrayToList(new String[] { "*.csv" }));
		try {
			_s = _fc.ShowOpen(_mainform);
		} catch (Exception e) {
			ba.setLastException(e);
			_fc.setInitialDirectory(Common.File.getDirTemp()); // retry from the temp folder
			_s = _fc.ShowOpen(_mainform);
		}
		// An empty path means the dialog was cancelled, and nothing changes.
		if (_s.length() > 0) {
			// The folder and file defaults are updated only after the chosen file is confirmed to
			// exist, so a bad pick keeps the previous defaults for the next dialog.
			if (Common.File.Exists(Common.File.GetFileParent(_s), Common.File.GetName(_s))) {
				_inpdir = Common.File.GetFileParent(_s);
				_inpfile = Common.File.GetName(_s);
				_csvstart(_s);
				// Category 3 is the same value that the CSV track store uses; the waypoint
				// handlers use 4.
				_recentfilemenuadditem(_s, 3);
			}
		}
		return "";
	}

	/**
	 * Rebuilds the CSV format dialog on every call and lists the eight field names in the
	 * ListView; their positions must match the slot order used by _mncsvstore_action (_hd and
	 * _data).
	 */
	public static String _mncsvformat_action() throws Exception {
		int _i = 0;
		_formcsv.Initialize(ba, "FormCSV", 400, 400);
		_formcsv.getRootPane().LoadLayout(ba, "CSV_Config");
		_formcsv.setTitle("CSV Format Manager");
		_formcsv.setIcon(_fx1.LoadImage(Common.File.getDirAssets(), "KDRGPS.png").getObject());
		_formcsv.SetOwner(_mainform);
		_tableviewcsv.SetColumns(Common.ArrayToList(new String[] { "Pos.", "Datentyp" }));
		_tableviewcsv.SetColumnWidth(0, 40);
		_tableviewcsv.SetColumnWidth(1, 100);
		_tableviewcsv.getItems().Clear();
		_listviewcsv1.getItems().Clear();
		_listviewcsv1.getItems()
				.AddAll(Common.ArrayToList(new String[] { "Latitude", "Longitude", "Zeit", "Höhe", "Entfernung",
						"Geschwindigkeit", "Datum", "Name" }));
		// fill table with current definition
		Object[] _cols = Common.Regex.Split(",", _csvdefinition);
		// The limit is capped at 7, so at most eight definition entries are shown even if
		// _csvdefinition holds more; for "0,1,2" the limit is 2 and the rows become (1, Latitude),
		// (2, Longitude), (3, Zeit).
		final int step1 = 1, limit1 = (int) (Common.Min(_cols.length - 1, 7));
		for (_i = 0; ((step1 > 0) && (_i <= limit1)) || ((step1 < 0) && (_i >= limit1)); _i += step1) {
			Object[] _data = new Object[2];
			for (int n = 0; n < _data.length; n++) {
				_data[n] = new Object();
			}
			_data[0] = _i + 1;
			// Each definition entry is used as a position in the ListView, which turns the stored
			// number back into a field name.
			_data[1] = _listviewcsv1.getItems().Get((int) (BA.ObjectToNumber(_cols[_i])));
			_tableviewcsv.getItems().Add(_data);
		}
		_formcsv.Show();
		return "";
	}

	public static String _mncsvstore_action() throws Exception {
		int _j = 0;
		int _n = 0;
		String _s = "";
		String _s2 = "";
		File.TextWriterWrapper _t = new File.TextWriterWrapper();
		String[] _hd = new String[] { "Latitude", "Longitude", "Time(hh:mm:ss)", "Altitude(m)", "Distance(km)",
				"Speed(km/h)", "Date(yyyy-mm-dd)", "'Name'" };
		DateTime.setTimeFormat("HH:mm:ss");
		DateTime.setDateFormat("yyyy-MM-dd");
		// _i below 1 means no points are loaded, so only a warning is shown.
		if (_i < 1) {
			_fx1.Msgbox2(_mainform, "kein Track ausgewählt / vorhanden", _mainform.getTitle(), "OK", "", "",
					_fx1.MSGBOX_WARNING);
		} else {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle() + ": save CSV File");
			_fc.setInitialDirectory(_inpdir);
			_fc.SetExtensionFilter("CSV Track", Common.ArrayToList(new String[] { "*.csv" }));
			final int _n1 = _inpfile.lastIndexOf(".");
			// The suggested name replaces the extension of the current input file with ".csv".
			_fc.setInitialFileName(_inpfile.substring(0, _n1) + ".csv");
			_s = _fc.ShowSave(_mainform);
			if (_s.length() > 0) {
				try {
					final Object[] _cols = Common.Regex.Split(",", _csvdefinition);
					_inpfile = Common.File.GetName(_s);
					_inpdir = Common.File.GetFileParent(_s);
					// Append is false, so an existing file with the chosen name is overwritten.
					_t.Initialize(Common.File.OpenOutput(_inpdir, _inpfile, false).getObject());
					_t.Flush();
					_t.WriteLine("#Generated by KDR M-Analyser " + _version);
					_t.WriteLine("#Name:" + _trackname);
					// Writes the current bounding box as a comment line with each value in double
					// quotes.
					_t.WriteLine("#bounds" + " minlat=" + "" + "\"" + BA.NumberToString(_minlat) + "\"" + " minlon="
							+ "\"" + BA.NumberToString(_minlon) + "\"" + " maxlat=" + "\"" + BA.NumberToString(_maxlat)
							+ "\"" + " maxlon=" + "\"" + BA.NumberToString(_maxlon) + "\"");
					_t.WriteLine("#each data set holds:");
					_s2 = "#";
					// The header lists the chosen field titles in definition order, each followed
					// by a comma, so the line ends with a trailing comma, like the data lines.
					final int step20 = 1, limit20 = (int) (Common.Min(_cols.length - 1, 7));
					for (_j = 0; ((step20 > 0) && (_j <= limit20)) || ((step20 < 0) && (_j >= limit20)); _j += step20) {
						_s2 = _s2 + _hd[(int) (BA.ObjectToNumber(_cols[_j]))] + ",";
					}
					_t.WriteLine(_s2);

					final int limit25 = _i - 1;
					final int step25 = 1;
					// Writes points 0 through _i-1, one line per point.
					for (_j = 0; (step25 > 0 && _j <= limit25) || (step25 < 0 && _j >= limit25); _j += step25) {
						// All eight slots are filled for every point; only the ones named in
						// _csvdefinition are written, in that order.
						final String[] _data = new String[8];
						Arrays.fill(_data, "");
						// Latitude and longitude always get exactly six decimals, so 48.1 becomes
						// "48.100000".
						_data[0] = Common.NumberFormat2(_ta[(int) (_j)].lat, 1, 6, 6, false);
						_data[1] = Common.NumberFormat2(_ta[(int) (_j)].lon, 1, 6, 6, false);
						// Time and date use the HH:mm:ss and yyyy-MM-dd formats set at the top of
						// this method.
						_data[2] = DateTime.Time((long) (_ta[(int) (_j)].time));
						_data[3] = Common.NumberFormat2(_ta[(int) (_j)].Elev, 1, 0, 0, false);
						// Distance keeps up to three decimals, while elevation and speed are
						// rounded to whole numbers.
						_data[4] = Common.NumberFormat2(_ta[(int) (_j)].dist, 1, 3, 0, false);
						_data[5] = Common.NumberFormat2(_ta[(int) (_j)].Speed, 1, 0, 0, false);
						_data[6] = DateTime.Date((long) (_ta[(int) (_j)].time));
						_data[7] = _ta[(int) (_j)].name;
						String _line = "";
						final int step31 = 1, limit31 = (int) (Common.Min(_cols.length - 1, 7));
						for (_n = 0; ((step31 > 0) && (_n <= limit31)) || ((step31 < 0) && (_n >= limit31)); _n += step31) {
							_line = _line + _data[(int) (BA.ObjectToNumber(_cols[_n]))] + ",";
						}
						_t.WriteLine(_line);
					}
					_t.Close();
					_recentfilemenuadditem(_s, 3);
				} catch (Exception e) {
					// A failure while writing is logged, the file closed and the user told.
					ba.setLastException(e);
					Common.LogImpl("010813494", "CSV store: " + BA.ObjectToString(Common.LastException(ba)), 0);
					_fx1.Msgbox(_mainform, "CSV Datei " + _s + " nicht vollständig gespeichert", "Fehler");
					if (_t.IsInitialized()) {
						_t.Close();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Exports the waypoint table as CSV with name, two numeric columns and a whole-number column
	 * per row.
	 */
	public static String _mncsvwpexp_action() throws Exception {
		int _j2 = 0;
		String _s = "";
		String _s2 = "";
		Object[] _t2 = null;
		File.TextWriterWrapper _t = new File.TextWriterWrapper();
		if (_tablewp.getItems().getSize() < 1) {
			_fx1.Msgbox2(_mainform, "keine Waypoint Daten vorhanden", _mainform.getTitle(), "OK", "", "",
					_fx1.MSGBOX_WARNING);
		} else {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle() + ": save Waypoints as File");
			_fc.setInitialDirectory(_wpdir);
			_fc.SetExtensionFilter("CSV Waypoints", Common.ArrayToList(new String[] { "*.csv" }));
			final int _n1 = _wpfile.lastIndexOf(".");
			_fc.setInitialFileName(_wpfile.substring(0, _n1) + ".csv");
			_s = _fc.ShowSave(_mainform);
			if (_s.length() > 0) {
				_t.Initialize(Common.File.OpenOutput(Common.File.GetFileParent(_s), Common.File.GetName(_s), false)
						.getObject());
				_t.Flush();
				final int limit9 = _tablewp.getItems().getSize() - 1;
				final int step9 = 1;
				for (_j2 = 0; (step9 > 0 && _j2 <= limit9) || (step9 < 0 && _j2 >= limit9); _j2 += step9) {
					_t2 = (Object[]) _tablewp.getItems().Get(_j2);
					_s2 = BA.ObjectToString(_t2[0]);
					// Commas inside the name are turned into semicolons so each line keeps exactly
					// four fields.
					_s2 = _s2.replace(",", ";");
					// Columns 2 and 3 get at least two integer digits and up to five decimals;
					// column 4 is rounded with no decimals and no grouping comma.
					_s2 = _s2 + "," + Common.NumberFormat2(BA.ObjectToNumber(_t2[2]), 2, 5, 0, false) + ","
							+ Common.NumberFormat2(BA.ObjectToNumber(_t2[3]), 2, 5, 0, false) + ","
							+ Common.NumberFormat2(BA.ObjectToNumber(_t2[4]), 1, 0, 0, false);
					_t.WriteLine(_s2);
				}
				_t.Close();
				_showlabel(BA.NumberToString(_tablewp.getItems().getSize()) + " Waypoints gespeichert in: " + _s);
				_recentfilemenuadditem(_s, 4);
			}
		}
		return "";
	}

	/**
	 * Unlike the track loader, this updates _wpfile and _wpdir before the existence check, so the
	 * next dialog opens at the chosen location even if the file is missing.
	 */
	public static String _mncsvwpload_action() throws Exception {
		String _s = "";
		_fc.Initialize();
		_fc.setTitle(_mainform.getTitle() + ": Select CSV Waypoint File");
		_fc.setInitialDirectory(_wpdir);
		_fc.setInitialFileName(_wpfile);
		// Both .csv and .cwp files are offered.
		_fc.SetExtensionFilter("CSV Waypoints", Common.ArrayToList(new String[] { "*.csv", "*.cwp" }));
		try {
			_s = _fc.ShowOpen(_mainform);
		} catch (Exception e) {
			ba.setLastException(e);
			_fc.setInitialDirectory(Common.File.getDirTemp()); // retry from the temp folder
			_s = _fc.ShowOpen(_mainform);
		}
		if (_s.length() > 0) {
			_wpfile = Common.File.GetName(_s);
			_wpdir = Common.File.GetFileParent(_s);
			if (Common.File.Exists(_wpdir, _wpfile)) {
				_csvstart_wp(_s);
				_recentfilemenuadditem(_s, 4);
			}
		}
		return "";
	}

	/**
	 * ShowAndWait in _mneditname_action blocks until the edit dialog closes, so the selected row
	 * is removed and _mnlv1tolist_action runs only after the name has been edited.
	 */
	public static String _mnctxtleditname_action() throws Exception {
		if (_tabletour.getSelectedRow() >= 0 && _tabletour.getSelectedRow() < _tabletour.getItems().getSize()) {
			_mneditname_action();
			_tabletour.getItems().RemoveAt(_tabletour.getSelectedRow());
			_mnlv1tolist_action();
		}
		return "";
	}

	public static String _mnctxtlremove_action() throws Exception {
		if (_tabletour.getSelectedRow() >= 0 && _tabletour.getSelectedRow() < _tabletour.getItems().getSize()) {
			_tabletour.getItems().RemoveAt(_tabletour.getSelectedRow());
			// _tlistsum is called after every removal so the list totals follow the remaining
			// rows.
			_tlistsum();
		}
		return "";
	}

	public static String _mnctxtlselect_action() throws Exception {
		int _lnr = 0;
		Object[] _lt = null;

		_lnr = _tabletour.getSelectedRow();
		if (_lnr >= 0) {
			_lt = (Object[]) (_tabletour.getItems().Get(_lnr));
			// Column 0 of a tour row holds the track id; a negative result from _lv1_find_line
			// means the track is not present, and that case falls through to the error box below.
			if (_lv1_find_line((int) (BA.ObjectToNumber(_lt[0]))) >= 0) {
				// as a click in the track list: sets number, name and description along with the points
				_do_track(_lv1_find_line((int) (BA.ObjectToNumber(_lt[0]))), 1);
				_infotab();
				_table2_update();
				_xychart();
				// The refresh order is: load the points, then update the info tab, the table, the
				// chart and the map.
				_drawmap(1);
				return "";
			}
		}
		// Reached both when no row is selected (row -1) and when the track id cannot be found.
		_fx1.Msgbox(_mainform, "ungültige Track Nummer", "Fehler");
		return "";
	}

	/**
	 * Recomputes the cumulative distance from point 0; with legs of 0.5 and 1.2 the stored values
	 * become 0, 0.5 and 1.7.
	 */
	public static String _mndistnew_action() throws Exception {
		int _i2 = 0;
		_resetallmenucheck2();
		if (_i < 1) {
			return "";
		}
		_i2 = 0;
		_ta[_i2].dist = 0;
		final int limit7 = _i - 1;
		final int step7 = 1;
		for (_i2 = 1; (step7 > 0 && _i2 <= limit7) || (step7 < 0 && _i2 >= limit7); _i2 += step7) {
			_ta[_i2].dist = _ta[_i2 - 1].dist
					+ _calcdistance(_ta[_i2 - 1].lat, _ta[_i2 - 1].lon, _ta[_i2].lat, _ta[_i2].lon, false);
		}
		// The whole track (0 to _i-1) is stored again because every distance after the first point
		// may have changed.
		_store_list(_trackid, 0, _i - 1, false, true);
		_infotab();
		_table2_update();
		_xychart();
		return "";
	}

	public static String _mndwmldmap_action() throws Exception {

		_resetallmenucheck2();
		// Places the download form 20 pixels below the main window's top and 20 pixels in from its
		// right edge.
		_dwnldform.setWindowTop(_mainform.getWindowTop() + 20);
		_dwnldform
				.setWindowLeft(_mainform.getWindowLeft() + _mainform.getWindowWidth() - _dwnldform.getWidth() - 20);
		_btndwnstart.setEnabled(false);
		_txtmaxzoom.setText(BA.NumberToString(_offlinemax));
		_txtminzoom.setText(BA.NumberToString(_offlinemin));
		// The default download range is min(offline max, zoom) to max(offline min, zoom-5); with
		// zoom 12 and limits 3..17 this gives 12 down to 7. These values use the _zoom held before
		// the map pane is queried below.
		_txtmaxdwld.setText(BA.NumberToString(Common.Min(_offlinemax, _zoom)));
		_txtmindwld.setText(BA.NumberToString(Common.Max(_offlinemin, _zoom - 5)));
		_txtmapname.setText(_offlinemap);
		_txtdwnurl.setText(_offlineurl);
		_txtdwnopt.setText(_offlineoption);
		_txtdwnpath.setText(_offlinepath);
		_txtdwnage.setText(BA.NumberToString(_osmrefresh));
		_maplist.Initialize();
		_urllist.Initialize();
		try {
			_zoom = (int) (_mappane1.GetZoom());
			_mappane1.SetTileGridVisible(true);
		} catch (Exception e) {
			ba.setLastException(e);
			// If reading the map zoom fails, zoom 10 is used and the error is logged twice.
			_zoom = 10;
			Common.LogImpl("013107221", "Map Manager " + Common.LastException(ba).getMessage(), 0);
			_errorlog("Map Manager " + Common.LastException(ba).getMessage());
		}

		_lbltiles.setText("aktueller Zoom: " + BA.NumberToString(_zoom) + "\n"
				+ "Berechne erst die Anzahl der fehlenden Kartenkacheln, dann 'Start Download'" + "\n"
				+ "Downloads bisher: " + BA.NumberToString(_osmsum) + " Kacheln, "
				+ Common.NumberFormat(_osmsizenow * 0.000001, 1, 3) + " MBytes");

		_loadmapini();
		_lbldownindex.setText(BA.NumberToString(_offlineindex));
		// Automatic mode is switched off every time the manager opens.
		_mnosmauto.setSelected(false);
		_dwnldform.Show();
		return "";
	}

	public static String _mneditdelete_action() throws Exception {
		int _startt1 = 0;
		int _endt1 = 0;
		String _report = "";
		// make sure that start is always lower than end
		_startt1 = (int) (Common.Min(_startpt, _endpt));
		_endt1 = (int) (Common.Max(_startpt, _endpt));

		_startt1 = (int) (Common.Max((_startt1), 0)); // limits to 0 ...
		// The end is clamped into [start, _i]; for example a selection 5..2 becomes 2..5, and an
		// end of 900 with _i = 300 becomes 300.
		_endt1 = (int) (Common.Max((_startt1), (Common.Min((_endt1), _i)))); // ... and to the number of points
		// Only a range of more than one point asks for confirmation; a single point (end equal to
		// start) is deleted right away.
		if (_endt1 > _startt1) {
			_report = "Die Punkte " + BA.NumberToString(_startt1) + " bis " + BA.NumberToString(_endt1)
					+ " werden gelöscht," + "\n" + "sind Sie sich sicher?";
			int _response = _fx1.Msgbox2(_mainform, _report, _mainform.getTitle(), "JA", "", "NEIN",
					_fx1.MSGBOX_WARNING);
			if (_response == DialogResponse.POSITIVE) {
				_deletepoints(_startt1, _endt1);
			}
		} else {
			_deletepoints(_startt1, _endt1);
			_infobox.setText("Der  Punkt " + BA.NumberToString(_startt1) + " wurde gelöscht");
		}
		return "";
	}

	public static String _mneditname_action() throws Exception {
		// The edit form is rebuilt on every call, and ShowAndWait keeps the caller blocked until
		// it closes.
		_editname.Initialize(ba, "EditName", -1, -1);
		_editname.setTitle(_mainform.getTitle());
		_editname.setIcon(_fx1.LoadImage(Common.File.getDirAssets(), "KDRGPS.png").getObject());
		_editname.getRootPane().LoadLayout(ba, "EditName");
		_lbltrkname.setText("Bearbeite den Namen und die Beschreibung des aktuellen Tracks" + "\n"
				+ "(wird in GPX Datei gespeichert)");
		_txtname.setText(_trackname);
		_txtdesc.setText(_trackdescription);
		_editname.ShowAndWait();
		return "";
	}

	/**
	 * Replaces the elevations strictly between _startpt and _endpt with a straight line by
	 * distance, keeping both end points unchanged.
	 */
	public static String _mnelevang_action() throws Exception {
		int _i3 = 0;
		double _steig = 0;
		// The range needs at least one step, so _startpt must be less than _endpt.
		if (_startpt > _endpt - 1) {
			_fx1.Msgbox2(_mainform, "kein Bereich ausgewählt!", _mainform.getTitle(), "OK", "", "", _fx1.MSGBOX_ERROR);
		} else {
			_i3 = 0;
			// Slope is elevation change per distance unit; going from elevation 100 to 160 over
			// distance 2 to 5 gives 20, so a point at distance 3.5 becomes 130.
			_steig = (_ta[_endpt].Elev - _ta[_startpt].Elev) / (_ta[_endpt].dist - _ta[_startpt].dist);
			final int limit7 = _endpt - 1;
			final int step7 = 1;
			for (_i3 = _startpt + 1; (step7 > 0 && _i3 <= limit7) || (step7 < 0 && _i3 >= limit7); _i3 += step7) {
				_ta[_i3].Elev = _ta[_startpt].Elev + (_ta[_i3].dist - _ta[_startpt].dist) * _steig;
				// Each changed point's color is recomputed right away so it matches the new
				// elevation.
				_compcolor(_i3);
			}
			// The whole track is stored again, and then the table, info tab and chart are
			// refreshed.
			_store_list(_trackid, 0, _i - 1, false, true);
			_table2_update();
			_infotab();
			_xychart();
			_infobox.setText("Die Höhenwerte zwischen Punkt " + BA.NumberToString(_startpt) + " und "
					+ BA.NumberToString(_endpt) + " wurden angeglichen.");
		}
		return "";
	}

/*
 * Handles the main window's menu actions for a GPS track tool. These cover elevation correction,
 * smoothing and hysteresis dialogs, a stage list export to text, GPX saving and loading, and FIT
 * export of tracks and waypoints through an external converter. All state is static and shared:
 * the loaded points sit in _ta with _i as their count, _startpt/_endpt mark a range, and the
 * dialog controls are used only after the LoadLayout call that binds them. Every GPX save opens
 * _writergpx, writes the header, then waypoint and route or track sections, and finally the
 * closing tag, and must keep that order.
 */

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
_endpt = _i-1;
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
if (_fx1.Msgbox2(_mainform,"der aktuelle Track '"+_trackname+"'"+"\n"+"wird in '"+_inpdir+"'"+"\n"+"als '"+_name+"' gesichert"+_text2,_mainform.getTitle(),"weiter","abbrechen","",_fx1.MSGBOX_CONFIRMATION) == _fx1.DialogResponse.POSITIVE) {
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
// For example 48.0° gives 48 × 2147483648 / 180 ≈ 572662306 semicircles, printed with no decimals
// and no grouping commas.
_y = anywheresoftware.b4a.BA.ObjectToNumber(_zp[(int) (3)])*anywheresoftware.b4a.keywords.Common.Power(2,31)/(double)180;
_t1 = BA.ObjectToString(_zp[(int) (0)]);
// Commas in the waypoint name become semicolons so the name stays a single CSV field; the trailing
// empty fields pad the row to the header's column count.
_ws.WriteLine("Data,2,course_point,position_lat,"+"\""+anywheresoftware.b4a.keywords.Common.NumberFormat2(_x,(int) (1),(int) (0),(int) (0),false)+"\""+",semicircles,"+"position_long,"+"\""+anywheresoftware.b4a.keywords.Common.NumberFormat2(_y,(int) (1),(int) (0),(int) (0),false)+"\""+",semicircles,"+"name,"+"\""+_t1.replace(",",";")+"\""+",,,,,,,,,,,,,,");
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
_sshell.Initialize("sh3",(anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.name","").toLowerCase().contains("win") ? "java.exe" : "java"),_mp);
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

/*
 * Implements the main window's menu handlers for a GPS track tool. Most export handlers first
 * check that track points (_ta, with _i entries) or waypoint table rows exist. They then open the
 * shared file chooser, seeded from the remembered directory and file name, and write GPX or KML
 * text line by line. A GPX export always writes in this order: the header from _gpxheaderstore,
 * optional metadata with the _minlat.._maxlon bounds, a body writer, and finally the closing gpx
 * tag written here. Successful saves update the remembered directory and file and usually add the
 * path to the recent-file menu. All state is static, so every handler reads and changes the same
 * values.
 */
/**
 * Extends the JavaFX Application class so the runtime can launch it. Every member is static, so
 * all handlers share one set of state.
 */
	/**
	 * Exports the track as a GPX route: metadata with name and bounds, then the route body, then
	 * the track points when the matching menu item is checked. It finishes by closing the file,
	 * reporting _i-1 points, adding the path to the recent list and reselecting the current track.
	 */
	public static String  _mngpxrtestore_action() throws Exception{
		if (_i<1) {
			_fx1.Msgbox2(_mainform,"keine Daten ausgewählt / vorhanden",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_ERROR);
		}
		else {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle()+": save GPX Route File");
			_fc.setInitialDirectory(_inpdir);
			_fc.SetExtensionFilter("GPX Route",Common.ArrayToList(new String[]{"*.gpx"}));
			// The proposed file name swaps the input extension for .gpx; for "tour.kml" the last
			// dot is at 4, so the proposal is "tour.gpx".
			final int _t4 = (int) (_inpfile.lastIndexOf("."));
			_fc.setInitialFileName(_inpfile.substring((int) (0),_t4)+".gpx");
			final String _t2 = _fc.ShowSave(_mainform);
			// An empty path means the dialog was cancelled, and nothing is written or changed.
			if (_t2.length()>0) {
				_inpfile = Common.File.GetName(_t2);
				_inpdir = Common.File.GetFileParent(_t2);
				// Opening with append set to False replaces any existing file with the new
				// content.
				_writergpx.Initialize(Common.File.OpenOutput(_inpdir,_inpfile,anywheresoftware.b4a.keywords.Common.False).getObject());
				_writergpx.Flush();
				_gpxheaderstore();
				_writergpx.WriteLine("<metadata>");
				_writergpx.WriteLine("<name>"+_htmlescape(_trackname)+"</name>");
				// Each bound is wrapped in quote characters, giving for example minlat="48.1"
				// minlon="11.5".
				_writergpx.WriteLine(" <bounds minlat="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_minlat)+BA.ObjectToString(BA.ObjectToChar("\""))+" minlon="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_minlon)+BA.ObjectToString(BA.ObjectToChar("\""))+" maxlat="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_maxlat)+BA.ObjectToString(BA.ObjectToChar("\""))+" maxlon="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_maxlon)+BA.ObjectToString(BA.ObjectToChar("\""))+"/>");
				_writergpx.WriteLine("</metadata>");
				// The route body must follow the metadata block and come before the closing root
				// tag, or the file would not be valid GPX.
				_gpxrtestore();
				// optionally append the track points after the route
				if (_mntp2rtpt.getSelected()) {
					_gpxtrackstore();};
				_writergpx.WriteLine("</gpx>");
				_writergpx.Close();
				_showlabel(BA.NumberToString(_i-1)+" Route gespeichert in: "+_t2);
				// The second argument passed to _recentfilemenuadditem differs per handler: 7
				// here, 0 for the GPX track and waypoint exports, 1 for the KML handlers.
				_recentfilemenuadditem(_t2,(int) (7));
				_lv1settrack(_trackid);
			};
		};
		return "";
	}
	/**
	 * Reuses the general GPX loader with the segment flag raised beforehand.
	 */
	public static String  _mngpxsegmapload_action() throws Exception{
		_gpxsegment_flag = anywheresoftware.b4a.keywords.Common.True;
		_mngpxload_action();
		return "";
	}
	/**
	 * Exports the points as a GPX track. It works like the route export, but the metadata holds
	 * only bounds and the body comes only from _gpxtrackstore. Afterwards it passes the chosen
	 * path to _preparefastsave.
	 */
	public static String  _mngpxtrksave_action() throws Exception{
		if (_i<1) {
			_fx1.Msgbox2(_mainform,"keine Daten ausgewählt / vorhanden",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_ERROR);
		}
		else {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle()+": save GPX Track File");
			_fc.setInitialDirectory(_inpdir);
			_fc.SetExtensionFilter("GPX Track",Common.ArrayToList(new String[]{"*.gpx"}));
			final int _t4 = (int) (_inpfile.lastIndexOf("."));
			_fc.setInitialFileName(_inpfile.substring((int) (0),_t4)+".gpx");
			String _t2 = "";
			// If the first dialog call throws, the exception is stored on ba and the dialog opens
			// once more. A second failure is not caught and leaves the handler.
			try {
				_t2 = _fc.ShowSave(_mainform);
			} catch (Exception e10) {
			ba.setLastException(e10);
			// the initial directory may be invalid; retry from the temp directory
			_fc.setInitialDirectory(Common.File.getDirTemp());
			_t2 = _fc.ShowSave(_mainform);
			};
			if (_t2.length()>0) {
				_inpfile = Common.File.GetName(_t2);
				_inpdir = Common.File.GetFileParent(_t2);
				_writergpx.Initialize(Common.File.OpenOutput(_inpdir,_inpfile,anywheresoftware.b4a.keywords.Common.False).getObject());
				_writergpx.Flush();
				_gpxheaderstore();
				_writergpx.WriteLine("<metadata>");
				_writergpx.WriteLine(" <bounds minlat="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_minlat)+BA.ObjectToString(BA.ObjectToChar("\""))+" minlon="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_minlon)+BA.ObjectToString(BA.ObjectToChar("\""))+" maxlat="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_maxlat)+BA.ObjectToString(BA.ObjectToChar("\""))+" maxlon="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_maxlon)+BA.ObjectToString(BA.ObjectToChar("\""))+"/>");
				_writergpx.WriteLine("</metadata>");
				_gpxtrackstore();
				_writergpx.WriteLine("</gpx>");
				_writergpx.Close();
				_showlabel(BA.NumberToString(_i-1)+"Trackpoints als GPX Daten gespeichert in: "+_t2);
				_recentfilemenuadditem(_t2,(int) (0));
				_lv1settrack(_trackid);
				_preparefastsave(_t2);
			};
		};
		return "";
	}
	/**
	 * Writes turn instructions as GPX waypoints. Only points whose name contains a colon become
	 * wpt elements, and the count of written elements is shown in the info box. No metadata is
	 * written and the recent-file list is not touched.
	 */
	public static String  _mngpxturnwp_action() throws Exception{
		int _t3 = 0;
		int _t4 = 0;
		String[] _strarr;
		if (_i>0) {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle()+": save Turn Instrctions as Waypoints in GPX File");
			_fc.setInitialDirectory(_inpdir);
			_fc.SetExtensionFilter("GPX Track",Common.ArrayToList(new String[]{"*.gpx"}));
			// _t4 first holds the position of the last dot, then is reused as the loop index
			// below.
			_t4 = (int) (_inpfile.lastIndexOf("."));
			_fc.setInitialFileName(_inpfile.substring((int) (0),_t4)+".gpx");
			String _t2 = "";
			try {
				_t2 = _fc.ShowSave(_mainform);
			} catch (Exception e14) {
			ba.setLastException(e14);
			// the initial directory may be invalid; retry from the temp directory
			_fc.setInitialDirectory(Common.File.getDirTemp());
			_t2 = _fc.ShowSave(_mainform);
			};
			if (_t2.length()>0) {
			_inpdir = Common.File.GetFileParent(_t2);
			_inpfile = Common.File.GetName(_t2);
			_writergpx.Initialize(Common.File.OpenOutput(_inpdir,_inpfile,anywheresoftware.b4a.keywords.Common.False).getObject());
			_writergpx.Flush();
			_gpxheaderstore();
			_t3 = (int) (0);
			// Placeholder only; each point replaces it with the result of splitting its
			// name.
			_strarr = new String[(int) (0)];
			Arrays.fill(_strarr,"");
			{
				final int step29 = 1;
				final int limit29 = (int) (_i-1);
				// Generic stepped loop; with step 1 it visits indices 0 to _i-1, and _i>0 was
				// checked above.
				for (_t4 = (int) (0) ; (step29 > 0 && _t4 <= limit29) || (step29 < 0 && _t4 >= limit29); _t4 = ((int)(0 + _t4 + step29)) ) {
					// turn instructions are kept in the point name as "name:turn:angle"
					_strarr = Common.Regex.Split(":",_ta[_t4].name);
					if (_strarr.length>2) {
						// A name such as "Kreuzung:left:90" yields name Kreuzung, turn left and
						// turn-angle 90. Elevation is rounded to a whole number without grouping,
						// so 523.6 becomes 524.
						_writergpx.WriteLine("<wpt lat="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_ta[_t4].lat)+BA.ObjectToString(BA.ObjectToChar("\""))+" lon="+BA.ObjectToString(BA.ObjectToChar("\""))+BA.NumberToString(_ta[_t4].lon)+BA.ObjectToString(BA.ObjectToChar("\""))+"><name>"+_strarr[(int) (0)]+"</name><ele>"+Common.NumberFormat2(_ta[_t4].Elev,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+"</ele><type>Abbiegehinweis</type><extensions><turn>"+_strarr[(int) (1)]+"</turn><turn-angle>"+_strarr[(int) (2)]+"</turn-angle></extensions></wpt>");
						_t3 = (int) (_t3+1);
					};
				}
			};
			_writergpx.WriteLine("</gpx>");
			_writergpx.Close();
			_infobox.setText(BA.NumberToString(_t3)+" Anweisungen gespeichert");
			};
		}
		else {
			_fx1.Msgbox2(_mainform,"keine Daten vorhanden",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_ERROR);
		};
		return "";
	}
	/**
	 * Exports the waypoint table as GPX through _gpxheaderstore and _gpxwpstore, then hands the
	 * path to _preparewpsave. Unlike the KML waypoint export, it does not update _wpdir or
	 * _wpfile.
	 */
	public static String  _mngpxwpexp_action() throws Exception{
		if (_tablewp.getItems().getSize()<1) {
			_fx1.Msgbox2(_mainform,"keine Waypoints / POI Daten vorhanden",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_WARNING);
		}
		else {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle()+": save GPX Waypoints File");
			_fc.setInitialDirectory(_wpdir);
			_fc.SetExtensionFilter("GPX Waypoints",Common.ArrayToList(new String[]{"*.gpx"}));
			final int _t4 = (int) (_wpfile.lastIndexOf("."));
			_fc.setInitialFileName(_wpfile.substring((int) (0),_t4)+".gpx");
			String _t2 = "";
			try {
				_t2 = _fc.ShowSave(_mainform);
			} catch (Exception e10) {
			ba.setLastException(e10);
			// the initial directory may be invalid; retry from the temp directory
			_fc.setInitialDirectory(Common.File.getDirTemp());
			_t2 = _fc.ShowSave(_mainform);
			};
			if (_t2.length()>0) {
				// The chosen path is split into parent directory and file name, because OpenOutput
				// takes them separately.
				_writergpx.Initialize(Common.File.OpenOutput(Common.File.GetFileParent(_t2),Common.File.GetName(_t2),anywheresoftware.b4a.keywords.Common.False).getObject());
				_writergpx.Flush();
				_gpxheaderstore();
				_gpxwpstore();
				_writergpx.WriteLine("</gpx>");
				_writergpx.Close();
				_showlabel(BA.NumberToString(_tablewp.getItems().getSize())+" Waypoints gespeichert in: "+_t2);
				_recentfilemenuadditem(_t2,(int) (0));
				_preparewpsave(_t2);
			};
		};
		return "";
	}
	public static String  _mngpxwpmapload_action() throws Exception{
		_gpxwpmap_flag = anywheresoftware.b4a.keywords.Common.True;
		_mngpxload_action();
		return "";
	}
	/**
	 * Ignores the new check state and just rebuilds the chart through _xychart.
	 */
	public static String  _mngrad_selectedchange(boolean _selected) throws Exception{
		_xychart();
		return "";
	}
	/**
	 * Reads the JVM's maximum heap through reflection as Runtime.getRuntime().maxMemory(). It
	 * shows the value in MB at 1,000,000 bytes each, so 1073741824 bytes is shown as about 1073.7
	 * MB.
	 */
	public static String  _mnheapspace_action() throws Exception{
		JavaObject _rt = null;
		long _maxmem = 0L;
		_rt = new JavaObject();
		_rt.InitializeStatic("java.lang.Runtime");
		_rt = _rt.RunMethodJO("getRuntime",(Object[])(Common.Null));
		_maxmem = (long) (BA.ObjectToLongNumber(_rt.RunMethod("maxMemory",(Object[])(Common.Null))));
		_fx1.Msgbox(_mainform,"Max. Speicher für das Programm: "+Common.NumberFormat(_maxmem/(double)1000000,(int) (1),(int) (1))+" MB"+"\n"+"Es werden mindestens 500 MB empfohlen."+"\n"+"\n"+"Hinweis: wenn das Programm nicht stabil arbeitet"+"\n"+"(abstürzt) ist der JAVA Speicherbereich zu klein."+"\n"+"\n"+"Tipp: Starte das Programm z.B. unter Windows"+"\n"+"in einer DOS Eingabeaufforderung oder"+"\n"+"per Batch mit der folgenden Option:"+"\n"+"'java -Xmx1024m -jar KDR-M-Analyser.jar'"+"\n"+"der Wert '1024' kann angepasst werden,"+"\n"+"bei 32Bit PCs/JAVA max. 2000 MB !","Information zum Speicherbedarf");
		return "";
	}
	/**
	 * Toggles point-insert mode. Turning it on clears the other menu checks, shows the extra
	 * button and the instructions with the current reference point. Turning it off rebuilds the
	 * derived distances and refreshes the stored list, table, chart and info view.
	 */
	public static String  _mninspoint_action() throws Exception{
		int _i1 = 0;
		if (_mninspoint.getSelected()) {
			_resetallmenucheck();
			_btnat.setVisible(anywheresoftware.b4a.keywords.Common.True);
			_infobox.setText("Punkt mit rechter Maustaste in Track/Route einfügen,"+"\n"+"zu Beginn mit der linken Maustaste einen neuen Bezugspunkt wählen,"+"\n"+"aktueller Bezugspunkt: "+BA.NumberToString(_startpt));
			_table2_update();
		}
		else {
			_infobox.setText("Einfügemodus beendet");
			_btnat.setVisible(anywheresoftware.b4a.keywords.Common.False);
			_i1 = (int) (0);
			// recompute the cumulative distances after points were inserted
			_ta[(int) (0)].dist = 0.0;
			{
				final int step19 = 1;
				final int limit19 = (int) (_i-1);
				for (_i1 = (int) (1) ; (step19 > 0 && _i1 <= limit19) || (step19 < 0 && _i1 >= limit19); _i1 = ((int)(0 + _i1 + step19)) ) {
					// Each dist is the previous dist plus the leg length. Legs of 0.5 and 1.2 give
					// dist values 0, 0.5 and 1.7 for the first three points, in the units
					// _calcdistance returns.
					_ta[_i1].dist = _ta[(int) (_i1-1)].dist+_calcdistance(_ta[(int) (_i1-1)].lat,_ta[(int) (_i1-1)].lon,_ta[_i1].lat,_ta[_i1].lon,anywheresoftware.b4a.keywords.Common.False);
				}
			};
			// Stores the whole range 0 to _i-1 of the current track, so inserted points are
			// included.
			_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
			_table2_update();
			_xychart();
			_infotab();
		};
		return "";
	}
	/**
	 * Opens a KML file. The remembered directory and file are updated, and parsing starts, only
	 * when the chosen file exists.
	 */
	public static String  _mnkmlload_action() throws Exception{
		_fc.Initialize();
		_fc.setTitle(_mainform.getTitle()+": KML Datei öffnen");
		_fc.setInitialDirectory(_inpdir);
		_fc.SetExtensionFilter("KML Track",Common.ArrayToList(new String[]{"*.kml"}));
		String _t2 = "";
		try {
			_t2 = _fc.ShowOpen(_mainform);
		} catch (Exception e8) {
			ba.setLastException(e8);
			// the initial directory may be invalid; retry from the temp directory
			_fc.setInitialDirectory(Common.File.getDirTemp());
			_t2 = _fc.ShowOpen(_mainform);
		};
		if (_t2.length()>0) {
			if (Common.File.Exists(Common.File.GetFileParent(_t2),Common.File.GetName(_t2))) {
				_inpfile = Common.File.GetName(_t2);
				_inpdir = Common.File.GetFileParent(_t2);
				_kml_start(_t2);
				_recentfilemenuadditem(_t2,(int) (1));
			};
		};
		return "";
	}
	/**
	 * Writes the track as a single KML Placemark holding one styled LineString, with one
	 * coordinate line per point.
	 */
	public static String  _mnkmlstore_action() throws Exception{
		File.TextWriterWrapper _kmlfile = null;
		int _i1 = 0;
		_kmlfile = new File.TextWriterWrapper();
		if (_i<1) {
			_fx1.Msgbox2(_mainform,"keine Daten ausgewählt / vorhanden",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_ERROR);
		}
		else {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle()+": save KML File");
			_fc.SetExtensionFilter("KML Track",Common.ArrayToList(new String[]{"*.kml"}));
			_fc.setInitialDirectory(_inpdir);
			final int _t4 = (int) (_inpfile.lastIndexOf("."));
			_fc.setInitialFileName(_inpfile.substring((int) (0),_t4)+".kml");
			String _t2 = "";
			try {
				_t2 = _fc.ShowSave(_mainform);
			} catch (Exception e10) {
			ba.setLastException(e10);
			// the initial directory may be invalid; retry from the temp directory
			_fc.setInitialDirectory(Common.File.getDirTemp());
			_t2 = _fc.ShowSave(_mainform);
			};
			if (_t2.length()>0) {
				_inpfile = Common.File.GetName(_t2);
				_inpdir = Common.File.GetFileParent(_t2);
				_kmlfile.Initialize(Common.File.OpenOutput(_inpdir,_inpfile,anywheresoftware.b4a.keywords.Common.False).getObject());
				_kmlfile.Flush();
				_kmlfile.WriteLine("<?xml version="+BA.ObjectToString(BA.ObjectToChar("\""))+"1.0"+BA.ObjectToString(BA.ObjectToChar("\""))+" encoding="+BA.ObjectToString(BA.ObjectToChar("\""))+"UTF-8"+BA.ObjectToString(BA.ObjectToChar("\""))+"?>");
				_kmlfile.WriteLine("<kml xmlns='http://earth.google.com/kml/2.2'>");
				_kmlfile.WriteLine("<Document><name>"+_htmlescape(_trackname)+"</name>");
				_kmlfile.WriteLine("<description>File generated by KDR-M-Analyser "+_version+"</description>");
				// KML colours are aabbggrr, so 7f0000ff is red at about half opacity, matching the
				// style id; the line is 4 pixels wide.
				_kmlfile.WriteLine("<Style id="+BA.ObjectToString(BA.ObjectToChar("\""))+"red"+BA.ObjectToString(BA.ObjectToChar("\""))+"><LineStyle><color>7f0000ff</color><width>4</width></LineStyle></Style>");
				_kmlfile.WriteLine("<Placemark><name>"+_htmlescape(_trackname)+"</name>");
				_kmlfile.WriteLine("<styleUrl>#red</styleUrl><LineString><coordinates>");
				_i1 = (int) (0);
				{
					final int step55 = 1;
					final int limit55 = (int) (_i-1);
					// The loop covers indices 0 to _i-1.
					for (_i1 = (int) (0) ; (step55 > 0 && _i1 <= limit55) || (step55 < 0 && _i1 >= limit55); _i1 = ((int)(0 + _i1 + step55)) ) {
						// KML coordinates are written as lon,lat,elevation
						_kmlfile.WriteLine(Common.NumberFormat2(_ta[_i1].lon,(int) (1),(int) (6),(int) (6),anywheresoftware.b4a.keywords.Common.False)+","+Common.NumberFormat2(_ta[_i1].lat,(int) (1),(int) (6),(int) (6),anywheresoftware.b4a.keywords.Common.False)+","+Common.NumberFormat2(_ta[_i1].Elev,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
					}
				};
				_kmlfile.WriteLine("</coordinates></LineString></Placemark></Document></kml>");
				_kmlfile.Close();
				_showlabel("als KML Daten gespeichert in: "+_t2);
				_recentfilemenuadditem(_t2,(int) (1));
			};
		};
		return "";
	}
	/**
	 * Writes every waypoint table row as a KML Placemark inside one Folder. After writing, it
	 * stores the chosen path as the new waypoint directory and file.
	 */
	public static String  _mnkmlwpexp_action() throws Exception{
		File.TextWriterWrapper _kmlfile = null;
		Object[] _kmlpm = null;
		int _i1 = 0;
		String _addline = "";
		String _t2 = "";
		_kmlfile = new File.TextWriterWrapper();
		if (_tablewp.getItems().getSize()<1) {
			_fx1.Msgbox2(_mainform,"keine Waypoints / POI Daten vorhanden",_mainform.getTitle(),"OK","","",_fx1.MSGBOX_WARNING);
		}
		else {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle()+": save KML Placemark File");
			_fc.setInitialDirectory(_wpdir);
			_fc.SetExtensionFilter("KML Placemarks",Common.ArrayToList(new String[]{"*.kml"}));
			final int _t4 = (int) (_wpfile.lastIndexOf("."));
			_fc.setInitialFileName(_wpfile.substring((int) (0),_t4)+"_WP.kml");
			_t2 = _fc.ShowSave(_mainform);
			if (_t2.length()>0) {
				_kmlfile.Initialize(Common.File.OpenOutput(Common.File.GetFileParent(_t2),Common.File.GetName(_t2),anywheresoftware.b4a.keywords.Common.False).getObject());
				_kmlfile.Flush();
				_kmlfile.WriteLine("<?xml version="+BA.ObjectToString(BA.ObjectToChar("\""))+"1.0"+BA.ObjectToString(BA.ObjectToChar("\""))+" encoding="+BA.ObjectToString(BA.ObjectToChar("\""))+"UTF-8"+BA.ObjectToString(BA.ObjectToChar("\""))+"?>");
				_kmlfile.WriteLine("<kml xmlns='http://earth.google.com/kml/2.2'>");
				_kmlfile.WriteLine("<Document>");
				_kmlfile.WriteLine(" <name>Bookmarks</name>");
				_kmlfile.WriteLine("  <Folder>");
				_i1 = (int) (0);
				{
					final int step62 = 1;
					final int limit62 = (int) (_tablewp.getItems().getSize()-1);
					for (_i1 = (int) (0) ; (step62 > 0 && _i1 <= limit62) || (step62 < 0 && _i1 >= limit62); _i1 = ((int)(0 + _i1 + step62)) ) {
						// table row: name, description, lat, lon, elevation
						_kmlpm = (Object[]) _tablewp.getItems().Get(_i1);
						_kmlfile.WriteLine("   <Placemark>");
						// Wrapping the text in CDATA keeps markup characters in names from being
						// parsed as XML.
						_kmlfile.WriteLine("    <name><![CDATA["+BA.ObjectToString(_kmlpm[(int) (0)])+"]]></name>");
						_addline = BA.ObjectToString(_kmlpm[(int) (1)]);
						// Empty descriptions are left out, so no empty description element is
						// written.
						if (_addline.length()>0) { 
						_kmlfile.WriteLine("    <description><![CDATA["+_addline+"]]></description>");}
						;
						_kmlfile.WriteLine("    <Point>");
						// KML wants longitude first, so column 3 comes before column 2. Both are
						// written as their text, while the elevation is rounded.
						_kmlfile.WriteLine("     <coordinates>"+BA.ObjectToString(_kmlpm[(int) (3)])+","+BA.ObjectToString(_kmlpm[(int) (2)])+","+Common.NumberFormat2(BA.ObjectToNumber(_kmlpm[(int) (4)]),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+"</coordinates>");
						_kmlfile.WriteLine("    </Point>");
						_kmlfile.WriteLine("   </Placemark>");
					}
				};
				_kmlfile.WriteLine("  </Folder>");
				_kmlfile.WriteLine("</Document>");
				_kmlfile.WriteLine("</kml>");
				_kmlfile.Close();
				_showlabel(BA.NumberToString(_tablewp.getItems().getSize())+" Placemarks gespeichert in: "+_t2);
				// Remembered only after a successful write, so the next waypoint dialog starts in
				// this folder.
				_wpfile = Common.File.GetName(_t2);
				_wpdir = Common.File.GetFileParent(_t2);
				_recentfilemenuadditem(_t2,(int) (1));
			};
		};
		return "";
	}
	/**
	 * Moves the map back to the saved position and zoom, then sets _last_zoom to 0 and closes the
	 * waypoint info window.
	 */
	public static String  _mnlastview_action() throws Exception{
		_mappane1.SetDisplayPositionByLatLon2(_last_lat,_last_lon,_last_zoom);
		_last_zoom = (int) (0);
		_waypointinfo.Close();
		return "";
	}

/*
 * Menu handlers for a JavaFX track analyser window built on B4J. They open GPX, KML and FIT files,
 * switch between online and offline map tiles, and manage the list of loaded tracks (remove, swap,
 * merge, split, show all, copy to a tour table, hide). Two further handlers save the map as a PNG
 * and toggle a point-moving mode. All state is kept in static fields shared by every handler. _ta
 * with count _i holds the points of the current track, and each _lv1 line is a "|"-separated
 * record whose first field is a track number. Each track's points live in a temp file in _workdir
 * named after that number, written by _store_list and read by _load_list.
 */

    /**
     * Lets the user pick a track file, remembers its folder and name for later dialogs and derived
     * file names, then routes it by extension. GPX files go to the GPX analysis, KML files to the
     * KML reader, and FIT files are converted through _fit2csv. Each type is also added to the
     * recent-file menu with its own kind code (0, 1 or 6).
     */
    public static String _mnloadall_action() throws Exception {
        String _file = "";
        _fc.Initialize();
        _fc.setInitialDirectory(_inpdir);
        _fc.setTitle(_mainform.getTitle() + ": Track/Route/Waypoint/POI Datei öffnen");
        _fc.SetExtensionFilter("GPX, KML, FIT Dateien", Common.ArrayToList(new String[]{"*.gpx", "*.kml", "*.fit"}));
        try {
            _file = _fc.ShowOpen(_mainform);
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("08257545", BA.ObjectToString(Common.LastException(ba)), 0);
            // retry from the temp directory if the initial directory is not usable
            _fc.setInitialDirectory(Common.File.getDirTemp());
            _file = _fc.ShowOpen(_mainform);
        }
        // An empty path, as returned when the dialog is cancelled, ends the handler with nothing
        // loaded or changed.
        if (_file.length() > 0) {
            if (Common.File.Exists(Common.File.GetFileParent(_file), Common.File.GetName(_file))) {
                _inpdir = Common.File.GetFileParent(_file);
                _inpfile = Common.File.GetName(_file);
                // The extension is the text after the last dot, lower-cased, so "Ride.GPX" selects
                // case 0. A name with no dot yields the whole name, which reaches the default
                // branch.
                switch (BA.switchObjectToInt(_file.substring(_file.lastIndexOf(".") + 1).toLowerCase(), "gpx", "kml", "fit")) {
                    case 0: {
                        _recentfilemenuadditem(_file, 0);
                        _gpxanalysestart(_file);
                        break;
                    }
                    case 1: {
                        _recentfilemenuadditem(_file, 1);
                        // a KML file may hold one or more tracks
                        _kml_start(_file);
                        break;
                    }
                    case 2: {
                        _recentfilemenuadditem(_file, 6);
                        _fit2csv(_file, "sh2");
                        break;
                    }
                    default: {
                        _fx1.Msgbox(_mainform, "der Dateityp wird nicht unterstützt", "Fehler");
                        return "";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Asks for the map mode with three buttons mapped to dialog responses: Online is POSITIVE,
     * Offline is NEGATIVE and Abbrechen is neither. Cancelling leaves _localosm as it was, but the
     * download menu is still re-enabled or disabled from that unchanged value.
     */
    public static String _mnlocal_action() throws Exception {
        String _txt = "";
        String _titel = "";
        int _rc = 0;
        _txt = "Wähle den Karten Modus: 'Online' oder 'Offline' (lokal)" + "\n" + "\n"
                + "Der 'Online' Modus ist einfach, aber langsam. Es ist ein ständiger Internet Zugang erforderlich"
                + "und nur für Testzwecke empfehlenswert! Wähle im nächsten Schritt den Kartentyp." + "\n" + "\n"
                + "Im 'Offline' Modus werden Kartenkacheln lokal gespeichert, sie können entweder bereits von anderen Programmen vorhanden sein oder per Download aus dem Internet geladen werden. Dazu muss ein geeignetes 'Basis Verzeichnis' auf der Festplatte ausgewählt werden. Siehe 'Werkzeug' - 'Karten Manager'. Das aktuelle 'Basis Verzeichnis' für 'Offline'-Karten ist: "
                + _tiledir;
        _titel = _mainform.getTitle() + " Karten Modus";
        _rc = _fx1.Msgbox2(_mainform, _txt, _titel, "Online", "Abbrechen", "Offline", _fx1.MSGBOX_CONFIRMATION);
        if (_rc == DialogResponse.NEGATIVE) {
            // offline mode
            _localosm = true;
            // When the tile folder is still the working folder, _btndwnpath_action is invoked
            // before the offline map menu is built.
            if ((_tiledir).equals(_workdir)) {
                _btndwnpath_action();
            }
            _setmapmenu();
        } else if (_rc == DialogResponse.POSITIVE) {
            // online mode
            _localosm = false;
            _mnonlinemap_action();
        }
        // map download is only available in offline mode
        _mndwmldmap.setEnabled(_localosm);
        return "";
    }

    /**
     * Removes every track after a Yes answer. Items are walked from last to first, so each
     * RemoveAt leaves the indices still to be visited unchanged.
     */
    public static String _mnlv1all_action() throws Exception {
        String _item = "";
        int _rc = 0;
        int _label = 0;
        int _trackno = 0;
        String _tmp = "";
        _resetallmenucheck2();
        _rc = _fx1.Msgbox2(_mainform, "Sind Sie sicher alle Tracks zu entfernen?", _mainform.getTitle(), "Ja", "", "Nein",
                _fx1.MSGBOX_CONFIRMATION);
        if (_rc != DialogResponse.POSITIVE) {
            return "";
        }
        try {
            for (_label = _lv1.getItems().getSize() - 1; _label >= 0; _label--) {
                // list item: Nr | time | day | name | file | description
                _item = BA.ObjectToString(_lv1.getItems().Get(_label));
                // The number before the first "|" is parsed as a double and truncated, so "7|..."
                // gives 7. The temp file name then pads it to three digits, giving "___007.tmp".
                _trackno = (int) (Double.parseDouble(_item.substring(0, _item.indexOf("|"))));
                _lv1.getItems().RemoveAt(_label);
                _tmp = "___" + Common.NumberFormat(_trackno, 3, 0) + ".tmp";
                if (Common.File.Exists(_workdir, _tmp)) {
                    Common.File.Delete(_workdir, _tmp);
                }
            }
            // With the list empty, the shared point state, tables, canvas and map are reset
            // through the hide handler.
            _mnlv1unvisible_action();
            _infotab0.setText("alle Tracks entfernt");
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("09895970", "delete all " + Common.LastException(ba).getMessage(), 0);
            _errorlog("delete all " + Common.LastException(ba).getMessage());
        }
        return "";
    }

    /**
     * Removes the selected track: the current points are cleared first, the list line is removed,
     * and the track's temp file is deleted by its number.
     */
    public static String _mnlv1del_action() throws Exception {
        int _label = 0;
        String _item = "";
        String _temp = "";
        int _trackno = 0;
        _resetallmenucheck2();
        _label = _lv1.getSelectedIndex();
        try {
            _i = 0;
            _ta[_i].Initialize();
            _startpt = 0;
            _endpt = 0;
            // list item: Nr | time | day | name | file | description
            _item = BA.ObjectToString(_lv1.getItems().Get(_label));
            _trackno = (int) (Double.parseDouble(_item.substring(0, _item.indexOf("|"))));
            _lv1.getItems().RemoveAt(_label);
            // After the removal, the list's new selected index (not a track number) becomes
            // _trackid and is passed to _do_track to redraw.
            _trackid = _lv1.getSelectedIndex();
            if (_lv1.getItems().getSize() > 0) {
                _do_track(_trackid, 1);
            } else {
                _drawmap(1);
                _table2.getItems().Clear();
                _canvas1.ClearRect(0.0, 0.0, _canvas1.getWidth(), _canvas1.getHeight());
            }
            _temp = "___" + Common.NumberFormat(_trackno, 3, 0) + ".tmp";
            Common.File.Delete(_workdir, _temp);
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("09830424", "delete Track " + Common.LastException(ba).getMessage(), 0);
            _errorlog("delete Track " + Common.LastException(ba).getMessage());
        }
        return "";
    }

    public static String _mnlv1exchange_action() throws Exception {
        String _itemold = "";
        String _itemnew = "";
        int _index = 0;
        int _trackno = 0;
        int _atrackid = 0;
        _resetallmenucheck2();
        try {
            // the first entry cannot be swapped with a predecessor
            if (_lv1.getSelectedIndex() > 0) {
                _index = _lv1.getSelectedIndex();
                _itemold = BA.ObjectToString(_lv1.getItems().Get(_index));
                _trackno = (int) (Double.parseDouble(_itemold.substring(0, _itemold.indexOf("|"))));
                _itemnew = BA.ObjectToString(_lv1.getItems().Get(_index - 1));
                _atrackid = (int) (Double.parseDouble(_itemnew.substring(0, _itemnew.indexOf("|"))));
                _lv1.getItems().Set(_index, _itemnew);
                _lv1.getItems().Set(_index - 1, _itemold);
                _infobox.setText("Track " + BA.NumberToString(_trackno) + " wurde gegen Track " + BA.NumberToString(_atrackid) + " ausgetauscht");
            } else {
                _fx1.Msgbox2(_mainform, "unzulässige Auswahl, kann nicht erster Track sein", _mainform.getTitle(), "OK", "", "", _fx1.MSGBOX_ERROR);
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("010158102", "Exchange " + Common.LastException(ba).getMessage(), 0);
            _errorlog("Exchange " + Common.LastException(ba).getMessage());
        }
        return "";
    }

    /**
     * Joins the selected track onto the end of the one above it. The predecessor is loaded first,
     * so _ta[0] and its time give the start of the merged track. The selected track is then loaded
     * in append mode, and the combined points 0 to _i-1 are stored under a fresh number.
     */
    public static String _mnlv1merge_action() throws Exception {
        int _index = 0;
        String _lineold = "";
        int _oldtrackno = 0;
        double _oldtime = 0;
        String _linenew = "";
        int _newtrackno = 0;
        double _waituntil = 0;
        _resetallmenucheck2();
        // the first entry has no predecessor to merge with
        if (_lv1.getSelectedIndex() > 0) {
            _zoomsub(false);
            _index = _lv1.getSelectedIndex();
            _lineold = BA.ObjectToString(_lv1.getItems().Get(_index - 1));
            _oldtrackno = (int) (Double.parseDouble(_lineold.substring(0, _lineold.indexOf("|"))));
            // load the predecessor
            _load_list(_oldtrackno, false);
            _oldtime = _ta[0].time;
            // wait one second
            _waituntil = DateTime.getNow() + 1000L;
            do {
            } while (_waituntil > DateTime.getNow());
            _linenew = BA.ObjectToString(_lv1.getItems().Get(_index));
            _newtrackno = (int) (Double.parseDouble(_linenew.substring(0, _linenew.indexOf("|"))));
            // append the selected track
            _load_list(_newtrackno, true);
            _waituntil = DateTime.getNow() + 1000L;
            do {
            } while (_waituntil > DateTime.getNow());
            _trackid = _lv1freeno();
            // The new line takes the predecessor's start time and a name built from both numbers,
            // such as "NewTrack 4+5". String.replace turns "tour.gpx" into "tour_new.gpx" for the
            // file field.
            _lv1.getItems().Add(BA.NumberToString(_trackid) + "|" + DateTime.Time((long) (_oldtime)) + "|" + DateTime.Date((long) (_oldtime)) + "|" + "NewTrack " + BA.NumberToString(_oldtrackno) + "+" + BA.NumberToString(_newtrackno) + "|" + Common.File.Combine(_inpdir, _inpfile.replace(".", "_new.")) + "|verbunden");
            _store_list(_trackid, 0, _i - 1, false, false);
            _infobox.setText("Track " + BA.NumberToString(_newtrackno) + " wurde mit Track " + BA.NumberToString(_oldtrackno) + " verbunden" + "\n" + "und als Track Nr. " + BA.NumberToString(_trackid) + " abgelegt");
            return "";
        }
        _fx1.Msgbox2(_mainform, "keine oder unzulässige Auswahl, kann nicht erster Track sein", _mainform.getTitle(), "OK", "", "", _fx1.MSGBOX_ERROR);
        return "";
    }

    /**
     * Does nothing on an empty list; otherwise the current selection is remembered and every track
     * is drawn before the map view is refreshed.
     */
    public static String _mnlv1showall_action() throws Exception {
        if (_lv1.getItems().getSize() > 0) {
            // remember the selected line
            _lv1_sel_line = _lv1.getSelectedIndex();
            _alltracks = true;
            _drawmap(3);
            _getmapview();
        }
        return "";
    }

    /**
     * Cuts the current track at _startpt into two new tracks and keeps the original line. For
     * example, with _i = 100 and _startpt = 40, points 0 to 40 form part 1 and points 40 to 99
     * form part 2, so the split point belongs to both parts.
     */
    public static String _mnlv1split_action() throws Exception {
        int _label = 0;
        String _item = "";
        String[] _sa = null;
        String _name = "";
        int _trackno = 0;
        int _newtrackno = 0;
        int _newtrackno2 = 0;
        double _dz = 0;
        // the split point must lie inside the track
        if (_startpt > 0 && _startpt < _i) {
            _resetallmenucheck2();
            _zoomsub(false);
            _label = _lv1.getSelectedIndex();
            if (_label < 0 || _label >= _lv1.getItems().getSize()) {
                _fx1.Msgbox(_mainform, "ungültige Track Auswahl", "Fehler");
                return "";
            }
            // list item: Nr | time | day | name | file | description
            _item = BA.ObjectToString(_lv1.getItems().Get(_label));
            // Fields are split on a literal "|", so field 0 is the track number and field 3 is the
            // name that both parts reuse with their new number appended.
            _sa = Regex.Split("\\|", _item);
            _trackno = (int) (Double.parseDouble(_sa[0]));
            _name = _sa[3];
            _newtrackno = _lv1freeno();
            _lv1.getItems().Add(BA.NumberToString(_newtrackno) + "|" + DateTime.Time((long) (_ta[0].time)) + "|" + DateTime.Date((long) (_ta[0].time)) + "|" + _name + "_" + BA.NumberToString(_newtrackno) + "|" + Common.File.Combine(_inpdir, _inpfile.replace(".", "_1.")) + "|Abschnitt 1 von Track " + BA.NumberToString(_trackno));
            // distances of the second part start at zero
            _dz = _ta[_startpt].dist;
            final int limit = _i - 1;
            for (int _l = _startpt; _l <= limit; _l++) {
                _ta[_l].dist = _ta[_l].dist - _dz;
            }
            _store_list(_newtrackno, 0, _startpt, false, false);
            // wait until the first part has been saved
            while (_tempsaveflag) {
            }
            // The second free number is requested only after the first part's line has been added
            // to the list.
            _newtrackno2 = _lv1freeno();
            _lv1.getItems().Add(BA.NumberToString(_newtrackno2) + "|" + DateTime.Time((long) (_ta[_startpt].time)) + "|" + DateTime.Date((long) (_ta[_startpt].time)) + "|" + _name + "_" + BA.NumberToString(_newtrackno2) + "|" + Common.File.Combine(_inpdir, _inpfile.replace(".", "_2.")) + "|Abschnitt 2 von Track " + BA.NumberToString(_trackno));
            _infobox.setText("Track " + BA.NumberToString(_trackno) + " wurde am Punkt " + BA.NumberToString(_startpt) + " in Tracks " + BA.NumberToString(_newtrackno) + " und " + BA.NumberToString(_newtrackno2) + " aufgeteilt");
            _store_list(_newtrackno2, _startpt, _i - 1, false, false);
        } else {
            _fx1.Msgbox2(_mainform, "keine oder unzulässige Auswahl, Trennpunkt kann nicht erster oder letzter sein", _mainform.getTitle(), "OK", "", "", _fx1.MSGBOX_ERROR);
        }
        return "";
    }

    /**
     * Appends the current track as a row of the tour table and switches to that tab. The row holds
     * a running number, start date and HH:MM, distance, ascent, drive time, and a remark.
     * _tlistsum is called afterwards to update the totals.
     */
    public static String _mnlv1tolist_action() throws Exception {
        Object[] _dat = null;
        int _hh = 0;
        int _mm = 0;
        // tour list tab
        _tabpane1.setSelectedIndex(4);
        _dat = new Object[6];
        for (int d0 = 0; d0 < _dat.length; d0++) {
            _dat[d0] = new Object();
        }
        if (_i > 0) {
            // column 0 holds the track number, by which "Etappe laden" finds the track again
            _dat[0] = (Object) (_trackid);
            // Cutting the time text to its first five characters keeps HH:MM, as in "08:15".
            _dat[1] = (Object) (DateTime.Date((long) (_ta[0].time)) + " " + DateTime.Time((long) (_ta[0].time)).substring(0, 5));
            // distance
            _dat[2] = (Object) (Common.NumberFormat(_ta[_i - 1].dist, 1, 1));
            // Recomputes _upsum over the whole track just before it is read for the ascent column.
            _updownsub(0, _i - 1);
            // ascent
            _dat[3] = (Object) (Common.NumberFormat(_upsum, 1, 0));
            // Drive time is trusted only when _mintime and _maxtime fall inside the first and last
            // point times; otherwise the row shows 00:00 and a warning that precedes the name and
            // description.
            if (!(_maxtime <= _ta[_i - 1].time && _mintime >= _ta[0].time)) {
                _dat[4] = (Object) ("00:00");
                _dat[5] = (Object) ("fehlerhafte Zeitdaten ");
            } else {
                // drive time in hours and minutes
                _hh = (int) (Common.Floor(_drivetime));
                // The fractional hours become whole minutes by truncation, so a drive time of 1.5
                // gives 01:30.
                _mm = (int) ((_drivetime - _hh) * 60.0);
                _dat[4] = (Object) (Common.NumberFormat(_hh, 2, 0) + ":" + Common.NumberFormat(_mm, 2, 0));
                _dat[5] = (Object) ("");
            }
            _dat[5] = (Object) (BA.ObjectToString(_dat[5]) + _trackname + "; " + _trackdescription);
            _tabletour.getItems().Add((Object) (_dat));
            _tlistsum();
        } else {
            _fx1.Msgbox(_mainform, "kein Track ausgewählt oder der Track ist leer", "Hinweis");
        }
        return "";
    }

    /**
     * Hides the current track without touching the list or temp files. The point state and
     * selection are reset, the name, description and track id are cleared, and both track lines
     * are removed from the map if they were created. The window title is also reset.
     */
    public static String _mnlv1unvisible_action() throws Exception {
        _i = 0;
        _ta[_i].Initialize();
        _startpt = _i;
        _endpt = _i;
        _trackname = "";
        _trackdescription = "";
        _trackid = 0;
        _table2.getItems().Clear();
        _canvas1.ClearRect(0.0, 0.0, _canvas1.getWidth(), _canvas1.getHeight());
        if (_mapline1.IsInitialized()) {
            _mappane1.RemoveMapLine((Object) (_mapline1.getObject()));
        }
        if (_mapline2.IsInitialized()) {
            _mappane1.RemoveMapLine((Object) (_mapline2.getObject()));
        }
        // erase the map
        _drawmap(0);
        // back to the info tab
        _tabpane1.setSelectedIndex(0);
        _infotab0.setText("alle Tracks unsichtbar");
        _infobox.setText("");
        _mnfastsave.setText("");
        _mainform.setTitle("KDR-M-Analyser");
        return "";
    }

    /**
     * Saves the current map view as a PNG chosen in a save dialog. The suggested name swaps the
     * input file's extension, so "tour.gpx" proposes "tour.png". Cancelling returns before any
     * snapshot is taken, and an existing file is overwritten because append is false.
     */
    public static String _mnmap2pic_action() throws Exception {
        String _initialname = "";
        String _file = "";
        ImageViewWrapper.ImageWrapper _snap = null;
        File.OutputStreamWrapper _output = null;
        _fc.Initialize();
        _fc.setTitle("speichere Kartenansicht als Bild");
        _fc.setInitialDirectory(_inpdir);
        _fc.SetExtensionFilter("PNG Bild", Common.ArrayToList(new String[]{"*.png"}));
        _initialname = _inpfile.substring(0, _inpfile.lastIndexOf(".")) + ".png";
        _fc.setInitialFileName(_initialname);
        _file = _fc.ShowSave(_mainform);
        if (_file.equals("")) {
            return "";
        }
        _snap = _mappane1.Snapshot();
        _output = Common.File.OpenOutput(Common.File.GetFileParent(_file), Common.File.GetName(_file), false);
        _snap.WriteToStream((java.io.OutputStream) (_output.getObject()));
        _output.Close();
        return "";
    }

    /**
     * Toggles the point-moving mode from the check menu state. Turning it on clears auto zoom and
     * the other menu checks and shows _btnat. Turning it off stores all points 0 to _i-1 of
     * _trackid back to its temp file with the last flag set, then hides the button.
     */
    public static String _mnmovpoint_action() throws Exception {
        if (_mnmovpoint.getSelected()) {
            _mnautozoom.setSelected(false);
            _resetallmenucheck();
            _btnat.setVisible(true);
            _infobox.setText("Track " + BA.NumberToString(_trackid) + ": Route/Trackpunkt mit rechter Maustaste wählen und " + "\n" + "mit gedrückter Maustaste zur neuen Position verschieben.");
        } else {
            // save the moved points
            _store_list(_trackid, 0, _i - 1, false, true);
            _infobox.setText("Verschiebe-Modus beendet");
            _btnat.setVisible(false);
        }
        return "";
    }

/*
 * Handles menu and context-menu actions for a JavaFX editor of GPS tracks and waypoints. Track
 * points sit in the shared static array _ta, of which only the first _i entries are valid.
 * Waypoints are held only as Object[] rows of _tablewp. Handlers that change a track edit _ta in
 * place and then call _table2_update, _infotab, _xychart and _drawmap to refresh the table, info
 * text, chart and map. File handlers run a FileChooser, remember the chosen directory and name,
 * and add the path to the recent-file menu. All UI state is held in static fields, so every
 * handler assumes the forms and controls were set up before any event fires.
 */

	    public static String _mnmumfile_action() throws Exception{
		String _oldname = "";
		String _newname = "";
		_oldname = "";
		_newname = "";
		_fc.Initialize();
		_fc.setTitle(_mainform.getTitle()+": Select MuM Track File");
		_fc.setInitialDirectory(_inpdir);
		_fc.setInitialFileName(_inpfile);
		_fc.SetExtensionFilter("KML Track",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.kml"}));
		try {
			_oldname = _fc.ShowOpen(_mainform);
		} catch (Exception e) {
			ba.setLastException(e);
			// fall back to the temp directory if the initial directory is not usable
			_fc.setInitialDirectory(anywheresoftware.b4a.keywords.Common.File.getDirTemp());
			_oldname = _fc.ShowOpen(_mainform);
		}
		// A cancelled dialog returns an empty string. The existence check means _inpdir and
		// _inpfile change only for a real file, before the track is loaded and listed as recent.
		if (_oldname.length()>0) {
			if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_oldname),anywheresoftware.b4a.keywords.Common.File.GetName(_oldname))) {
				_inpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_oldname);
				_inpfile = anywheresoftware.b4a.keywords.Common.File.GetName(_oldname);
				_mum_start(_oldname);
				_recentfilemenuadditem(_oldname,(int) (2));
			};
		};
		return "";
	}
	public static String _mnmumpoiexp_action() throws Exception{
		int _i = 0;
		String _filenameout = "";
		String _attributes = "";
		Object[] _row1 = null;
		Object _val = null;
		int _cnt = 0;
		String _name = "";
		String _cmt = "";
		anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _file1 = null;
		_file1 = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
		// With no waypoint rows, only a warning is shown and no file is written.
		if (_tablewp.getItems().getSize()<1) {
			JFX.Msgbox2(_mainform,"keine Waypoints / POI Daten vorhanden",_mainform.getTitle(),"OK","","",JFX.MSGBOX_WARNING);
		}
		else {
			_fc.Initialize();
			_fc.setTitle(_mainform.getTitle()+": save M+M POI File");
			_fc.setInitialDirectory(_wpdir);
			_fc.SetExtensionFilter("M+M POI",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.csv"}));
			// default file name: waypoint file name with .csv extension
			_i = _wpfile.lastIndexOf(".");
			// Example: "tour.gpx" gives index 4 and "tour.csv"; "tour" has no dot, so the index
			// becomes the length and the result is still "tour.csv".
			if (_i < 0) _i = _wpfile.length();
			_filenameout = _wpfile.substring((int) (0),_i)+".csv";
			_fc.setInitialFileName(_filenameout);
			_filenameout = _fc.ShowSave(_mainform);
			if (_filenameout.length()>0) {
				// OpenOutput with append False truncates any existing file of that name.
				_file1.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_filenameout),anywheresoftware.b4a.keywords.Common.File.GetName(_filenameout),anywheresoftware.b4a.keywords.Common.False).getObject());
				_file1.Flush();
				// _cnt is the last row index because the loop below includes its limit; the empty
				// case was excluded above.
				_cnt = (int) (_tablewp.getItems().getSize()-1);
				{
					final int step70 = 1;
					final int limit70 = _cnt;
					_i = (int) (0) ;
					for (;_i <= limit70 ;_i = _i + step70 ) {
						_row1 = (Object[])(_tablewp.getItems().Get(_i));
						// commas would break the CSV columns
						_name = BA.ObjectToString(_row1[(int) (0)]);
						_name = _name.replace(",",";");
						_attributes = "PHONENUMBER=0~";
						// line format: lon,lat,name,attributes
						_file1.WriteLine(anywheresoftware.b4a.keywords.Common.NumberFormat2(BA.ObjectToNumber(_row1[(int) (3)]),(int) (2),(int) (5),(int) (0),anywheresoftware.b4a.keywords.Common.False)+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(BA.ObjectToNumber(_row1[(int) (2)]),(int) (2),(int) (5),(int) (0),anywheresoftware.b4a.keywords.Common.False)+","+_name+","+_attributes);
					}
				};
				_file1.Close();
				_showlabel(BA.NumberToString(_tablewp.getItems().getSize())+" POIs gespeichert in: "+_filenameout);
				_recentfilemenuadditem(_filenameout,(int) (2));
			};
		};
		return "";
	}
	public static String _mnnewtrack_action() throws Exception{
		// Acts only when the check item turns on; turning it off does nothing here.
		if (_mnnewtrack.getSelected()) {
			// The new track id is one above the highest id reported by _lv1maxno.
			_trackid = (int) (_lv1maxno()+1);
			_resetallmenucheck();
			_btnat.setVisible(anywheresoftware.b4a.keywords.Common.True);
			_mnautozoom.setSelected(anywheresoftware.b4a.keywords.Common.False);
			_infobox.setText("neue Route "+BA.NumberToString(_trackid)+" erstellen"+"\n"+"Startpunkt mit der rechten Maustaste wählen");
			// These formats are set globally, so they also affect every later DateTime formatting
			// call.
			DateTime.setTimeFormat("HH:mm:ss");
			DateTime.setDateFormat("yyyy-MM-dd");
			// reset point counters
			_i = (int) (0);
			_startpt = _i;
			_endpt = _i;
			_trackname = "NewRoute"+"_"+BA.NumberToString(_trackid);
			_inpfile = _trackname+".gpx";
			_trackdescription = "neue manuelle Route "+BA.NumberToString(_trackid);
			_table2.getItems().Clear();
			_lv1addtrack();
		};
		return "";
	}
	public static String _mnonlinemap_action() throws Exception{
		Object _tmap = null;
		selectosmform _f = null;
		_f = new selectosmform();
		_f._initialize(ba);
		// The selection form's return value becomes the online map source, and _setmapmenu is then
		// called to reflect it.
		_onlinesource = (int) (_f._show());
		_setmapmenu();
		return "";
	}
	public static String _mnosmauto_selectedchange(boolean _on) throws Exception{
		if (_on) {
			_showlabel("Automatischer Kartenkachel Download aktiviert");
			_mappane1.SetTileGridVisible(anywheresoftware.b4a.keywords.Common.True);
		}
		else {
			_mappane1.SetTileGridVisible(anywheresoftware.b4a.keywords.Common.False);
		};
		return "";
	}
	public static String _mnpause_action() throws Exception{
		_pause = anywheresoftware.b4a.keywords.Common.True;
		// State is stored before the form closes, so the saved data matches what was on screen.
		_store_init();
		_mainform.Close();
		return "";
	}
	public static String _mnprint_action() throws Exception{
		int _result = 0;
		b4j.example.printer _alt = null;
		b4j.example.paper _ap = null;
		b4j.example.pagelayout _ph = null;
		b4j.example.printerjob _prj = null;
		_alt = new b4j.example.printer();
		_ap = new b4j.example.paper();
		_ph = new b4j.example.pagelayout();
		_prj = new b4j.example.printerjob();
		_resetallmenucheck2();
		try {
			_alt._initialize(ba);
			_alt = _printer_static._getdefaultprinter();
			_ap._initialize(ba);
			_ap = _paper_static._a4;
			_ph._initialize(ba);
			// Page layout: default printer, A4 paper, landscape, with the printer's minimum
			// hardware margins.
			_ph = _alt._createpagelayout2(_ap,_pageorientation_static._landscape,"HARDWARE_MINIMUM");
			_prj._initialize(ba);
			_result=JFX.Msgbox2(_mainform,"Die aktuelle Ansicht wird jetzt\nauf dem Standard-Drucker ausgegeben,\nwollen Sie fortsetzen?",_mainform.getTitle(),"Ja","Cancel","Nein",JFX.MSGBOX_CONFIRMATION);
			// -1 is the positive dialog response
			if (_result==JFX.DialogResponse.POSITIVE) {
				_prj = _printerjob_static._createprinterjob2(_alt);
				// The whole root pane of the main form is printed, not just the map.
				_prj._printpage2(_ph,(NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(_mainform.getRootPane().getObject()))));
				_prj._endjob();
			};
		} catch (Exception e27) {
			ba.setLastException(e27);
			JFX.Msgbox(_mainform,"Prüfe JAVA Version! (siehe 'über dieses Programm')",_mainform.getTitle());
			_errorlog("Print "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
		}
		;
		return "";
	}
	public static String _mnrevers_action() throws Exception{
		int _i1 = 0;
		double _time = 0;
		double _delta = 0;
		_tp _tmp = null;
		double _t = 0;
		int _mid = 0;
		int _i2 = 0;
		int _i3 = 0;
		int _i4 = 0;
		double _d = 0;
		_i1 = 0;
		_i2 = 0;
		_i3 = 0;
		_i4 = 0;
		_time = 0;
		_delta = 0;
		_t = 0;
		_d = 0;
		_tmp = new main._tp();
		_resetallmenucheck2();
		if (_i<1) {
			JFX.Msgbox2(_mainform,"keine Daten ausgewählt oder vorhanden",_mainform.getTitle(),"OK","","",JFX.MSGBOX_INFORMATION);
		}
		else {
			_delta = (double) (0.0);
			// keep the original start time
			_t = _ta[(int) (0)].time;
			// The swaps run through index mid. For _i=5, mid=2 swaps 0↔4, 1↔3 and 2 with itself.
			// For _i=4, mid=1 swaps 0↔3 and 1↔2, so each pair is swapped exactly once.
			_mid = (int) (anywheresoftware.b4a.keywords.Common.Floor((_i-1)/(double)2));
			// reverse the order of the track points
			{
				final int step89 = 1;
				final int limit89 = _mid;
				_i4 = (int) (0) ;
				for (;_i4 <= limit89 ;_i4 = _i4 + step89 ) {
					_tmp = _ta[_i4];
					_ta[_i4] = _ta[(int) (_i-1-_i4)];
					_ta[(int) (_i-1-_i4)] = _tmp;
				}
			};
			// The former last point is now first, so its distance is reset to zero and the old
			// start time is restored.
			_ta[(int) (0)].dist = (double) (0.0);
			_ta[(int) (0)].time = _t;
			// _bs.ve is a numeric string; a value of zero or less is replaced by 15 so the time
			// step below never divides by zero.
			if (Double.parseDouble(_bs.ve)<=0.0) { 
				_bs.ve = BA.NumberToString((int) (15));};
			// recompute distance and time from the bike speed
			{
				final int step99 = 1;
				final int limit99 = (int) (_i-1);
				_i4 = (int) (1) ;
				for (;_i4 <= limit99 ;_i4 = _i4 + step99 ) {
					_ta[_i4].Speed = Double.parseDouble(_bs.ve);
					_d = _calcdistance(_ta[(int) (_i4-1)].lat,_ta[(int) (_i4-1)].lon,_ta[_i4].lat,_ta[_i4].lon,anywheresoftware.b4a.keywords.Common.False);
					_ta[_i4].dist = _ta[(int) (_i4-1)].dist+_d;
					// Time step in ms = 3,600,000·d/ve. For example, d=0.5 km at ve=15 km/h adds
					// 120,000 ms, which is 2 minutes.
					_ta[_i4].time = _ta[(int) (_i4-1)].time+DateTime.TicksPerHour*_d/(double)Double.parseDouble(_bs.ve);
					// gradient changes sign with the direction
					_ta[_i4].Grad = -_ta[_i4].Grad;
					// Colour is recomputed per point after Grad has changed sign.
					_compcolor(_i4);
				}
			};
			{
				final int step106 = 1;
				final int limit106 = (int) (_i-1);
				_i2 = (int) (0) ;
				for (;_i2 <= limit106 ;_i2 = _i2 + step106 ) {
					_comptrackdata(_i2);
				}
			};
			// The reversed points 0.._i-1 are stored back under the current track id, then the
			// table, info text, chart and map are redrawn in that order.
			_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
			_table2_update();
			_infotab();
			_xychart();
			_drawmap((int) (0));
		};
		return "";
	}
	public static String _mnspd_selectedchange(boolean _on) throws Exception{
		// Toggling the speed series only redraws the chart; no data changes.
		_xychart();
		return "";
	}
	public static String _mnspeednew_action() throws Exception{
		double _spm = 0;
		int _i4 = 0;
		double _dt = 0;
		_spm = 0;
		_i4 = 0;
		_dt = 0;
		// identical first and last timestamps mean the track has no time data
		if ((_i>1) && (_ta[(int) (_i-1)].time==_ta[(int) (0)].time)) {
			JFX.Msgbox(_mainform,"keine Zeitdaten vorhanden, verwende die Funktion 'Zeit für Fahrradtour'","Info");
			if (true) return "";
		};
		// Totals are reset here because the loop below adds to them.
		_maxspd = (double) (0.0);
		_avspdsum = (double) (0.0);
		_noavspd = (int) (0);
		_drivetime = (double) (0.0);
		_waittime = (double) (0.0);
		_ta[(int) (0)].Speed = (double) (0.0);
		_lasttime = _ta[(int) (0)].time;
		{
			final int step14 = 1;
			final int limit14 = (int) (_i-1);
			_i4 = (int) (1) ;
			for (;_i4 <= limit14 ;_i4 = _i4 + step14 ) {
				// avoid division by zero
				if (_ta[_i4].time>_ta[(int) (_i4-1)].time) { 
					_dt = _ta[_i4].time-_ta[(int) (_i4-1)].time;
					// Example: 0.25 km in 60,000 ms is 0.25/(60000/3,600,000)=15 km/h.
					_ta[_i4].Speed = (_ta[_i4].dist-_ta[(int) (_i4-1)].dist)/(double)(_dt/(double)DateTime.TicksPerHour);
				}
				else {
					_ta[_i4].Speed = (double) (0.0);
				};
				// moving segments count as drive time, the rest as wait time
				if ((_ta[_i4].Speed>1.0) && (_ta[_i4].dist>_ta[(int) (_i4-1)].dist+0.001)) {
					_avspdsum = _avspdsum+_ta[_i4].Speed;
					_noavspd = (int) (_noavspd+1);
					_drivetime = _drivetime+(_ta[_i4].time-_lasttime)/(double)DateTime.TicksPerHour;
				}
				else {
					_waittime = _waittime+(_ta[_i4].time-_lasttime)/(double)DateTime.TicksPerHour;
				};
				_lasttime = _ta[_i4].time;
				_maxspd = anywheresoftware.b4a.keywords.Common.Max(_ta[_i4].Speed,_maxspd);
				// Called inside the loop with the running totals, after each point.
				_compavgspeed();
			}
		};
		_infobox.setText("Geschwindigkeiten wurden neu berechnet\nDurchschnitt: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_avspd,(int) (1),(int) (1))+" km/h"+"\n"+"Max. Geschw.: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxspd,(int) (1),(int) (1))+" km/h");
		_xychart();
		_infotab();
		_table2_update();
		return "";
	}
	public static String _mntable2ahw_action() throws Exception{
		// Works on the row selected in the track table.
		_makertptsub(_table2.getSelectedRow());
		return "";
	}
	public static String _mntable2cntcopy_action() throws Exception{
		String _lat = "";
		String _lon = "";
		_lat = "";
		_lon = "";
		// Track rows hold latitude in column 3 and longitude in column 4.
		_row = _table2.getSelectedRowValues();
		_lat = BA.ObjectToString(_row[(int) (3)]);
		// Decimal points become commas, so "48.1" and "11.5" reach the clipboard as "48,1" and
		// "11,5" separated by a tab. The label still shows the original dotted values.
		_lat = _lat.replace(".",",");
		_lon = BA.ObjectToString(_row[(int) (4)]);
		_lon = _lon.replace(".",",");
		// coordinates separated by a tab
		JFX.ClipboardWrapper.SetString(_lat+BA.ObjectToString(Common.Chr((int) (9)))+_lon);
		_showlabel(BA.ObjectToString(_row[(int) (3)])+" , "+BA.ObjectToString(_row[(int) (4)])+" in Zwischenablage kopiert");
		return "";
	}
	public static String _mntable2cntend_action() throws Exception{
		// The selected row becomes the range end; the info box then shows the start..end range and
		// a green marker is set at the point.
		_endpt = _table2.getSelectedRow();
		_info_box_display(_startpt,_endpt);
		_setgreenmapmarker(_endpt);
		return "";
	}
	public static String _mntable2cntstart_action() throws Exception{
		// Same as the end action, but sets the start of the range.
		_startpt = _table2.getSelectedRow();
		_info_box_display(_startpt,_endpt);
		_setgreenmapmarker(_startpt);
		return "";
	}
	public static String _mntable2del_action() throws Exception{
		_mneditdelete_action();
		return "";
	}
	public static String _mntable2hwdel_action() throws Exception{
		// Replaces the selected point's name with its row index, which drops any text label.
		_ta[_table2.getSelectedRow()].name = BA.NumberToString(_table2.getSelectedRow());
		_table2_update();
		_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
		return "";
	}
	public static String _mntable2renumber_action() throws Exception{
		int _idx = 0;
		int _h = 0;
		int _j = 0;
		int _k = 0;
		_idx = 0;
		_h = 0;
		_j = 0;
		_k = 0;
		{
			final int step5 = 1;
			final int limit5 = (int) (_i-1);
			_idx = (int) (0) ;
			for (;_idx <= limit5 ;_idx = _idx + step5 ) {
				// keep the text after ':' and replace the number in front of it
				_h = _ta[_idx].name.indexOf(":");
				if (_h>0) { 
					_ta[_idx].name = BA.NumberToString(_idx)+_ta[_idx].name.substring(_h);}
				else {
					_ta[_idx].name = BA.NumberToString(_idx);
				};
			}
		};
		_table2_update();
		_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
		return "";
	}
	public static String _mntable2wp_action() throws Exception{
		int _y = 0;
		Object[] _wprow = null;
		Object[] _row = null;
		_y = 0;
		// The new waypoint is named after the current row count, e.g. "WP#4" when 4 rows already
		// exist.
		_y = _tablewp.getItems().getSize();
		_wprow = new Object[]{(Object)("WP#"+BA.NumberToString(_y)),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)("Track Point"),(Object)("#FFFF00"),(Object)("true"),(Object)("-")};
		_row = _table2.getSelectedRowValues();
		_wprow[(int) (0)] = (Object)("WP#"+BA.NumberToString(_y));
		// lat, lon and elevation of the selected track point
		_wprow[(int) (2)] = _row[(int) (3)];
		_wprow[(int) (3)] = _row[(int) (4)];
		_wprow[(int) (4)] = _row[(int) (7)];
		// The row is added to the waypoint table first, then the whole waypoint list is stored.
		_tabwpload(_wprow);
		_store_wplist();
		return "";
	}
	public static String _mntablewpcopy_action() throws Exception{
		Object[] _row = null;
		String _lat = "";
		String _lon = "";
		_lat = "";
		_lon = "";
		_row = _tablewp.getSelectedRowValues();
		// Waypoint rows keep latitude in column 2 and longitude in column 3, unlike track rows.
		_lat = BA.ObjectToString(_row[(int) (2)]);
		_lat = _lat.replace(".",",");
		_lon = BA.ObjectToString(_row[(int) (3)]);
		_lon = _lon.replace(".",",");
		// coordinates separated by a tab
		JFX.ClipboardWrapper.SetString(_lat+BA.ObjectToString(Common.Chr((int) (9)))+_lon);
		_showlabel(BA.ObjectToString(_row[(int) (2)])+" , "+BA.ObjectToString(_row[(int) (3)])+" in Zwischenablage kopiert");
		return "";
	}
	public static String _mntablewpdel_action() throws Exception{
		// A selected row of -1 means no selection, so nothing is removed.
		if (_tablewp.getSelectedRow()<0) { 
			if (true) return "";};
		_tablewp.getItems().RemoveAt(_tablewp.getSelectedRow());
		_drawmap((int) (0));
		return "";
	}
	public static String _mntablewpdelall_action() throws Exception{
		// Clears all waypoints, redraws the map without them, blanks the save menu's text and
		// deletes the waypoint undo file in the work directory.
		_tablewp.getItems().Clear();
		_drawmap((int) (0));
		_mnwpsave.setText("");
		// discard the waypoint undo file
		anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,"WPUNDO.tmp");
		return "";
	}
	public static String _mntablewpedit_action() throws Exception{
		long _col = 0L;
		JFX.PaintWrapper _v = null;
		// Returns early when no waypoint is selected.
		if (_tablewp.getSelectedRow()<0) { 
			if (true) return "";};
		_rbcedd.setEnabled(anywheresoftware.b4a.keywords.Common.True);
		// The selected row is kept in _cerow while the editor is open.
		_cerow = _tablewp.getSelectedRowValues();
		_txtcename.setText(BA.ObjectToString(_cerow[(int) (0)]));
		_txtcecmt.setText(BA.ObjectToString(_cerow[(int) (1)]));
		_txtcelat.setText(BA.ObjectToString(_cerow[(int) (2)]));
		_txtcelon.setText(BA.ObjectToString(_cerow[(int) (3)]));
		_txtceelev.setText(BA.ObjectToString(_cerow[(int) (4)]));
		_txtcetype.setValue(_cerow[(int) (5)]);
		_col = 0L;
		// color is stored as a hex string
		_col = _calc._hex2dec(BA.ObjectToString(_cerow[(int) (6)]));
		_v = (JFX.PaintWrapper)(AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(),_fx1.Colors.From32Bit((int) (_col))));
		_colorpic.setSelectedColor(_v.getObject());
		if ((_cerow[(int) (7)]).equals((Object)("true"))) { 
			_checkhidden.setChecked(anywheresoftware.b4a.keywords.Common.True);}
		else {
			_checkhidden.setChecked(anywheresoftware.b4a.keywords.Common.False);
		};
		// Blocks until the editor window closes.
		_wpeditor.ShowAndWait();
		return "";
	}
	public static String _mntemp_selectedchange(boolean _on) throws Exception{
		// Toggling the temperature series only redraws the chart.
		_xychart();
		return "";
	}

/*
 * Handles the menu actions of a JavaFX map program for GPS tracks and waypoints, built on the B4J
 * runtime. Every handler works on shared static state: the track point array _ta with its point
 * count _i, the selection range _startpt/_endpt, the waypoint table _tablewp and the map pane
 * _mappane1. Handlers that open a dialog form initialise it, load its layout, own it to _mainform
 * and fill its controls before showing it. Handlers that change track data then refresh the track
 * table, info tab, chart and map, in that order. Most handlers first clear the other checked menu
 * modes with one of the _resetallmenucheck helpers.
 */
/**
 * Rebuilds the tile copy dialog on every call, so no control state survives from the form's
 * earlier instance. The left edge is the main window's left plus its width minus 400. With the
 * main form at left 100 and width 1000, the 380-wide dialog opens at 700, just inside the right
 * edge.
 */
public static String  _mntilecopy_action() throws Exception{
Coordinate _nc = null;
Coordinate _gc1 = null;
_resetallmenucheck2();
_tilecopy.Initialize(ba,"",(double) (380),(double) (340));
_tilecopy.getRootPane().LoadLayout(ba,"TileCopy");
_tilecopy.SetFormStyle("UTILITY");
_tilecopy.SetOwner(_mainform);
_tilecopy.setTitle(_mainform.getTitle());
_tilecopy.setWindowTop(_mainform.getWindowTop()+20);
_tilecopy.setWindowLeft(_mainform.getWindowLeft()+_mainform.getWindowWidth()-400);
_txttc1.setText("Kartenkacheln für z.B. Mobilgeräte kopieren. Die Grenzen der aktuellen Ansicht wurden als Vorgabe für den Kopierbereich übernommen. Wähle mit 'Oben Links', 'Unten Rechts' und Mausklicks in die Karte einen kleineren Bereich.");
// the current map view is the default copy area
_nc = new Coordinate();
// Pixel (0,0) is the top-left corner, so it supplies the minimum longitude and maximum latitude.
// The bottom-right pixel (_map_width,_map_height) supplies the maximum longitude and minimum
// latitude.
_nc = _mappane1.GetCoordinate((int) (0),(int) (0));
_txtmincopylon.setText(BA.NumberToString(_nc.GetLongitude()));
_txtmaxcopylat.setText(BA.NumberToString(_nc.GetLatitude()));
_gc1 = new Coordinate();
_gc1 = _mappane1.GetCoordinate(_map_width,_map_height);
_txtmaxcopylon.setText(BA.NumberToString(_gc1.GetLongitude()));
_txtmincopylat.setText(BA.NumberToString(_gc1.GetLatitude()));
// Only a non-numeric zoom entry is replaced with the offline defaults. A number already in the
// field is kept.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_txttcminz.getText()))) { 
_txttcminz.setText(BA.NumberToString(_offlinemin));};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_txttcmaxz.getText()))) { 
_txttcmaxz.setText(BA.NumberToString(_offlinemax));};
_lblcopypath.setText(_tilecopydir);
// The progress bar is wrapped as a generic node for the helper and reset to 0, and the continue
// button is re-enabled for a new copy run.
_setprogressbarvalue((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(_pb1.getObject()))),(double) (0));
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_tilecopy.Show();
return "";
}
/**
 * Turns on the tile grid and the tile info flag. It also unchecks automatic map mode and stops
 * _timer2, then asks _tileinfosub for the starting position 0,0.
 */
public static String  _mntileinfo_action() throws Exception{
_resetallmenucheck2();
_mappane1.SetTileGridVisible(anywheresoftware.b4a.keywords.Common.True);
_tileinfoflag = anywheresoftware.b4a.keywords.Common.True;
_mnosmauto.setSelected(anywheresoftware.b4a.keywords.Common.False);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tileinfosub(0,0,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The chart is rebuilt only while tab 1 is showing. The selected value itself is not used.
 */
public static String  _mntime_selectedchange(boolean _selected) throws Exception{
if (_activetab==1) { 
_xychart();};
return "";
}
/**
 * Opens a modal dialog to recompute times. Date, clock text and the hour and minute sliders all
 * come from the time of _ta[_startpt], and the speed field and slider come from _bs.ve.
 */
public static String  _mntimenew_action() throws Exception{
_resetallmenucheck2();
_newtime.Initialize(ba,"Newtime",(double) (400),(double) (340));
_newtime.getRootPane().LoadLayout(ba,"Newtime");
_newtime.setIcon(_fx1.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"KDRGPS.png").getObject());
_newtime.setTitle("Zeit berechnen");
_newtime.SetOwner(_mainform);
_datepicker1.setDateTicks((long)(_ta[_startpt].time));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_textfield1.setText(anywheresoftware.b4a.keywords.Common.DateTime.Time((long)(_ta[_startpt].time)));
_slider1.setValue((double)(anywheresoftware.b4a.keywords.Common.DateTime.GetHour((long)(_ta[_startpt].time))));
_slider3.setValue((double)(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute((long)(_ta[_startpt].time))));
_textfield2.setText(_bs.ve);
// _bs.ve is a string. A non-numeric value makes parseDouble throw before the dialog opens.
_slider2.setValue((double)(Double.parseDouble(_bs.ve)));
// no range marked: the whole track is used
if (_endpt==_startpt) { 
_label4.setText("Bereich: gesamt");
// For the whole track, _startpt (and _endpt, so no range is left marked for the next call) is reset
// to 0 and _lastpt is set to the point count _i. With a marked range, _lastpt is _endpt.
_startpt = (int) (0);
_endpt = _startpt;
_lastpt = _i;
 }else {
_lastpt = _endpt;
_label4.setText("Bereich: "+BA.NumberToString(_startpt)+" - "+BA.NumberToString(_lastpt));
 };
// ShowAndWait blocks until the dialog closes, so the range fields must already be set here.
_newtime.ShowAndWait();
return "";
}
/**
 * Copies the help page from the assets into _workdir, replacing any older copy. It then opens the
 * file's URI with the system's external document viewer.
 */
public static String  _mntodo_action() throws Exception{
String _src = "";
_src = "";
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"M_Help.htm",_workdir,"M_Help.htm");
_src = anywheresoftware.b4a.keywords.Common.File.GetUri(_workdir,"M_Help.htm");
_infobox.setText("Öffne Hilfedatei mit Web Browser in "+_src);
_fx1.ShowExternalDocument(_src);
return "";
}
/**
 * Checking this item clears other modes, shows tab 2, allows turn-hint marking and disables GPX
 * track saving. Unchecking only swaps the two menu items back.
 */
public static String  _mntp2rtpt_action() throws Exception{
if (_mntp2rtpt.getSelected()) { 
_resetallmenucheck();
_mntable2ahw.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mngpxtrksave.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tabpane1.setSelectedIndex((int) (2));
_infobox.setText("Klicke mit der rechten Maustaste auf einen Trackpunkt an dem ein Abbiegehinweis für z.B. den Fahrrad Computer 'navi2coach' erzeugt werden soll. Siehe im Context Menü der Trackliste 'markiere mit Abbiegehinweis'. Muss als GPX Route exportiert werden!");
 }else {
_mntable2ahw.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mngpxtrksave.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Only checking does anything here: the hint text is shown and _btnat becomes visible. Unchecking
 * leaves the button as it is.
 */
public static String  _mntp2wp_action() throws Exception{
if (_mntp2wp.getSelected()) { 
_resetallmenucheck();
_infobox.setText("wähle mit rechter Maustaste Trackpunkte in Karte");
_btnat.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _mntpcenter_selectedchange(boolean _selected) throws Exception{
if (_selected) { 
// Centres the map only when _startpt indexes a loaded point; otherwise nothing moves. _getmapview
// then reads the new view.
if ((_startpt>=0 && _startpt<=_i-1)) { 
_mappane1.SetDisplayPositionByLatLon(_ta[_startpt].lat,_ta[_startpt].lon);
_getmapview();
 };
 };
return "";
}
public static String  _mnuabout_action() throws Exception{
// Reads the Java version and OS name from system properties, with "default" and "" as fallbacks.
_fx1.Msgbox(_mainform,"KDR-M-Analyser - Version "+_version+"\n"+"\n"+"Dieses Programm wurde erstellt von:"+"\n"+"(Dipl.Ing.) Erika Beispiel  ( www.author.example )"+"\n"+"\n"+"Das Programm ist frei verwendbar. Es bestehen keinerlei Ansprüche gegenüber der Autorin. Alle Rechte am Programm verbleiben bei der Autorin. Das Programm darf nur unentgeltlich weitergegeben werden."+"\n"+"\n"+"Installierte JAVA JRE Version: "+anywheresoftware.b4a.keywords.Common.GetSystemProperty("java.version","default")+"\n"+"Operating System: "+anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.name","")+"\n"+"\n"+"OpenStreetMaps stehen unter der Creative Commons Lizenz, siehe"+"\n"+"http://creativecommons.org/licenses/by-sa/2.0/"+"\n"+"Informationen zum Download von Kartenkacheln siehe:"+"\n"+"http://wiki.openstreetmap.org/wiki/DE:Tile_usage_policy"+"\n"+"\n"+"Das Programm verwendet das 'Flexible and Interoperable Data Transfer (FIT) Protocol' Informationen zu FIT siehe https://developer.garmin.com/fit/","Über dieses Programm ...");
return "";
}
/**
 * Restores the selected track from its temporary file in _workdir, then reloads it and redraws
 * every view.
 */
public static String  _mnundo_action() throws Exception{
int _trknr = 0;
String _fn = "";
_fn = "";
_trknr = (int) (0);
// Two guards: an empty track list, and a stored selection index past the end of the list.
if (_lv1.getItems().getSize()<1) { 
_infobox.setText("kein Track ausgewählt");
 }else if(_lv1_sel_line>=_lv1.getItems().getSize()) { 
_infobox.setText("kein Track ausgewählt");
 }else {
// the track number is the first field of the list entry
String[] _txtarray = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",BA.ObjectToString(_lv1.getItems().Get(_lv1_sel_line)));
// parseDouble then an int cast turns an entry starting "7|" into track 7. A non-numeric first
// field throws.
_trknr = (int)(Double.parseDouble(_txtarray[(int) (0)]));
// NumberFormat with at least 3 integer digits and no decimals builds the name. For track 7 it
// gives "___007.temp".
_fn = "___"+anywheresoftware.b4a.keywords.Common.NumberFormat(Double.parseDouble(_txtarray[(int) (0)]),(int) (3),(int) (0))+".temp";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_fn)) { 
_resetallmenucheck2();
// The .temp content is copied under the .tmp name before _load_list runs. The table, info tab,
// chart and map are refreshed only after the reload.
anywheresoftware.b4a.keywords.Common.File.Copy(_workdir,_fn,_workdir,_fn.replace(".temp",".tmp"));
_load_list(_trknr,anywheresoftware.b4a.keywords.Common.False);
_table2_update();
_infotab();
_xychart();
_drawmap((int) (4));
_infobox.setText("Track "+_txtarray[(int) (0)]+" wieder hergestellt");
 }else {
_infobox.setText("Track "+_txtarray[(int) (0)]+" konnte nicht wieder hergestellt werden");
 };
 };
return "";
}
public static String  _mnundowp_action() throws Exception{
_load_wplist();
return "";
}
/**
 * Waypoint rows are Object arrays: name at 0, latitude at 2, longitude at 3 and elevation at 4.
 */
public static String  _mnwp_elev_action() throws Exception{
int _added = 0;
_hgt2add = anywheresoftware.b4a.keywords.Common.True;
if (_tablewp.getItems().getSize()<1) { 
_fx1.Msgbox2(_mainform,"keine Waypoint Daten vorhanden",_mainform.getTitle(),"OK","","",JFX.MSGBOX_WARNING);
 }else {
// repeated until the elevation lookup clears hgt2add
while (_hgt2add) {
// The row count is read again on each pass.
final int limit = (int) (_tablewp.getItems().getSize()-1);
for (int _l = 0; _l <= limit; _l++) {
Object[] _listarray = (Object[])(_tablewp.getItems().Get(_l));
String _elev = _getelevsub(BA.ObjectToNumber(_listarray[(int) (2)]),BA.ObjectToNumber(_listarray[(int) (3)]));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_elev)) { 
// Only a numeric lookup result is written, and the row is stored back with Set so the table gets
// the changed array. _added is not reset between passes, so it sums the successes of every pass.
_listarray[(int) (4)] = _elev;
_tablewp.getItems().Set(_l,_listarray);
_added = (int) (_added+1);
 };
 }
 };
_infobox.setText(BA.NumberToString(_added)+" Höhendaten erfolgreich hinzu gefügt");
// The waypoint list is stored after the elevation passes finish.
_store_wplist();
 };
return "";
}
/**
 * Replaces the current track with a route through the loaded waypoints, written into _ta from
 * index 0 under the name NewRoute.gpx. _ta must have room for one slot per waypoint.
 */
public static String  _mnwp2route_action() throws Exception{
double _newdist = 0;
double _oldtime = 0;
int _l = 0;
_newdist = 0;
_oldtime = 0;
if (_tablewp.getItems().getSize()<1) { 
_fx1.Msgbox(_mainform,"keine Waypoints geladen",_mainform.getTitle());
if (true) return "";
 };
_i = (int) (0);
_startpt = _i;
_endpt = _i;
_ta[_i].Initialize();
_inpfile = "NewRoute.gpx";
_table2.getItems().Clear();
_ta[_i].time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
{
final int step10 = 1;
final int limit10 = (int) (_tablewp.getItems().getSize()-1);
// After the loop, _l equals the waypoint count. With 3 waypoints, _l ends at 3, so _i becomes 3
// and points 0 to 2 are stored.
for (_l = (int) (0) ; (step10 > 0 && _l <= limit10) || (step10 < 0 && _l >= limit10); _l = ((int)(0 + _l + step10)) ) {
Object[] _listarray = (Object[])(_tablewp.getItems().Get(_l));
double _wplat = (double)(BA.ObjectToNumber(_listarray[(int) (2)]));
double _wplon = (double)(BA.ObjectToNumber(_listarray[(int) (3)]));
_ta[_l].Initialize();
_ta[_l].name = BA.ObjectToString(_listarray[(int) (0)]);
_ta[_l].lat = _wplat;
_ta[_l].lon = _wplon;
// The first point gets distance 0 and the current time. Each later point is one minute after the
// one before it, and its distance adds the leg length from _calcdistance. For legs of 2.5 and 4,
// the distances are 0, 2.5 and 6.5.
if (_l<1) { 
_ta[_l].dist = 0;
_ta[_l].time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 }else {
// each following waypoint is one minute later
_oldtime = _ta[(int) (_l-1)].time;
_ta[_l].time = _oldtime+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute;
_newdist = _calcdistance(_ta[(int) (_l-1)].lat,_ta[(int) (_l-1)].lon,_wplat,_wplon,anywheresoftware.b4a.keywords.Common.True);
_ta[_l].dist = _ta[(int) (_l-1)].dist+_newdist;
 };
// Every point gets the same speed from _bs.ve, its elevation from column 4 and a white colour.
// _comptrackdata runs only once these fields and the previous point are set.
_ta[_l].Speed = Double.parseDouble(_bs.ve);
_ta[_l].Elev = BA.ObjectToNumber(_listarray[(int) (4)]);
_ta[_l].color = (Object)(_fx1.Colors.White);
_comptrackdata(_l);
 }
};
_i = _l;
_lv1addtrack();
// Stores points 0 to _i-1 under the current _trackid before the views are rebuilt.
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_xychart();
_table2_update();
_infotab();
_drawmap((int) (4));
return "";
}
/**
 * Draws with mode 2 when checked and mode 0 when unchecked, then reads the map view in both cases.
 */
public static String  _mnwpall_selectedchange(boolean _selected) throws Exception{
if (_selected) { 
_drawmap((int) (2));
 }else {
_drawmap((int) (0));
 };
_getmapview();
return "";
}
public static String  _mnwpfit_action() throws Exception{
// With no waypoints, the map is left unchanged.
if (_tablewp.getItems().getSize()>0) { 
_drawmap((int) (2));
_getmapview();
 };
return "";
}
public static String  _mnwpnew_action() throws Exception{
if (_mnwpnew.getSelected()) { 
_resetallmenucheck();
_infobox.setText("neuen Waypoint erstellen"+"\n"+"klick in die Karte um die Position festzulegen");
 };
return "";
}
/**
 * Saves the waypoint table as a GPX file at the path shown in the save menu item's text.
 */
public static String  _mnwpsave_action() throws Exception{
int _len = 0;
String _fullname = "";
String _waypointsfile = "";
String _bkupname = "";
if (_tablewp.getItems().getSize()<1) { 
_fx1.Msgbox(_mainform,"... keine Waypoints geladen",_mainform.getTitle());
if (true) return "";
 };
// the menu text holds the target path after this prefix
_len = "sichere Waypoints als ".length();
// The path is the rest of the menu text after the prefix. A text shorter than the prefix makes
// substring throw.
_fullname = _mnwpsave.getText().substring(_len);
_wpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_fullname);
_waypointsfile = anywheresoftware.b4a.keywords.Common.File.GetName(_fullname);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_wpdir,_waypointsfile)) { 
_bkupname = "\n"+"die alte Version wird als 'BackUp_"+_waypointsfile+"' gesichert";
 };
if (_fx1.Msgbox2(_mainform,"Waypoints werden in '"+_wpdir+"'"+"\n"+"als '"+_waypointsfile+"' gesichert"+_bkupname,_mainform.getTitle(),"weiter","abbrechen","",JFX.MSGBOX_CONFIRMATION)==JFX.DialogResponse.POSITIVE) { 
// The backup is made only after the user confirms and only when the file exists. It overwrites any
// earlier backup of the same name.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_wpdir,_waypointsfile)) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_wpdir,_waypointsfile,_wpdir,"BackUp_"+_waypointsfile);
 };
// Append is false, so the file is truncated. Header, waypoints and the closing tag are written in
// that order, then the writer is closed.
_writergpx.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_wpdir,_waypointsfile,anywheresoftware.b4a.keywords.Common.False).getObject());
_writergpx.Flush();
_gpxheaderstore();
_gpxwpstore();
_writergpx.WriteLine("</gpx>");
_writergpx.Close();
_infobox.setText(BA.NumberToString(_tablewp.getItems().getSize())+" Waypoints wurden in "+_wpdir+_opsysstring+_waypointsfile+" gesichert");
if (_waypointsfile.contains(".gpx")) { 
_recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_wpdir,_waypointsfile),(int) (0));
 };
 };
return "";
}
public static String  _mnzoom_selectedchange(boolean _selected) throws Exception{
_zoomsub(_selected);
return "";
}
public static String  _mnzoomout_action() throws Exception{
_mappane1.ZoomOut();
return "";
}
/**
 * Moves the point at _movepoint to the given position and redraws the track line from the edited
 * points.
 */
public static String  _movetrackpoint(double _lat,double _lon) throws Exception{
// a negative movepoint blocks moving
if (_movepoint>=0) { 
_ta[_movepoint].lat = _lat;
_ta[_movepoint].lon = _lon;
// The old line is removed first so it is not left on the map beside the new one.
if (_mapline1.IsInitialized()) { 
_mappane1.RemoveMapLine(_mapline1.getObject());};
// _coordline is rebuilt before the new line reads it. The new line is red and 5 wide.
_tracklinebuilder();
_mapline1.Initialize2("Line1",(Color)(_fx1.Colors.Red),5,0,_coordline);
_mappane1.AddMapLine(_mapline1.getObject());
 };
return "";
}

/*
 * Imports a track from an XML placemark file and keeps the resulting track points in shared static
 * state for the map. _mum_start resets the state and runs a SAX parse whose start and end events
 * arrive in _mum_startelement and _mum_endelement. Each placemark's name and coordinates become
 * one entry of _ta at index _i, with cumulative distance and speed. The track is stored when its
 * folder or document closes or when the time gap to the previous point exceeds one hour. Other
 * methods pick the nearest point to move and prepare menu texts for saving as .gpx.
 */
public static String  _movetrackpoint1(double Lat,double Lon) throws Exception{
double mindist = 0;
double _dist = 0;
int _nearest = 0;
// With no more than one point there is nothing to pick, so _movepoint becomes -1.
if (_i>0) { 
mindist = 1E99;
// search the nearest track point, the longitude difference weighted by the latitude
for (int _pt = 0; _pt <= _i; _pt++) {
_dist = Common.CosD(Lat)*Common.Power(Lon-_ta[_pt].lon,2.0)+Common.Power(Lat-_ta[_pt].lat,2.0);
if (_dist<mindist) { 
mindist = _dist;
_nearest = _pt;};
 }
};
// The squared, weighted distance must be below half of 2^-zoom, so the radius shrinks as zoom
// grows; at zoom 10 the limit is about 0.00049 square degrees, roughly 0.022 degrees.
if (_i>0 && mindist*2<Common.Power(2,-_zoom)) { 
_movepoint = _nearest;
_infobox.setText("Track "+BA.NumberToString(_trackid)+" Punkt "+BA.NumberToString(_nearest)+" verschieben");
 }else {
_movepoint = (int) (-1);
_infobox.setText("kein Punkt zum verschieben gefunden");
 };
return "";
}
public static String  _mum_endelement(String Uri,String LocalName,StringBuilderWrapper _text) throws Exception{
if (_istrack && _points.getSize()>0) { 
_k_point _placemark = new _k_point();
_placemark.Initialize();
String _field1 = "";
String _field2 = "";
String _elevtext = "";
int _firstcomma = 0;
int _comma = 0;
int _meterpos = 0;
int _dotpos = 0;
double _timegap = 0;
double _segdist = 0;
boolean _trackdone = false;
// Name and coordinate events belong to the placemark most recently added by _mum_startelement.
_placemark = (_k_point)(_points.Get((int) (_points.getSize()-1)));
switch (BA.switchObjectToInt(LocalName.toUpperCase(),"NAME","COORDINATES","FOLDER","DOCUMENT","PLACEMARK")) {
case 0:
_placemark.name = BA.ObjectToString(_text).trim();
 break;
case 1:
_placemark.Coordinates = BA.ObjectToString(_text).trim();
 break;
case 2:
 case 3:
// end of the folder or document: the track is complete
_istrack = false;
_withtrk = true;
_showlabel("File "+_inpfile+" importiert");
_trackdone = true;
 break;
case 4:
// the name holds "date, time, elevation meter"
_firstcomma = _placemark.name.indexOf(",");
if (_firstcomma>0) { 
_comma = _placemark.name.indexOf(",",(int) (_firstcomma+1));
_meterpos = _placemark.name.indexOf("meter",_comma);
_field1 = _placemark.name.substring((int) (0),_firstcomma).trim();
_field2 = _placemark.name.substring((int) (_firstcomma+1),_comma).trim();
_elevtext = _placemark.name.substring((int) (_comma+1),_meterpos);
_ta[_i].Elev = Double.parseDouble(_elevtext.trim());
_ta[_i].time = DateTime.DateTimeParse(_field1,_field2);
_comma = _placemark.Coordinates.indexOf(",");
_field1 = _placemark.Coordinates.substring((int) (0),_comma);
if (Double.parseDouble(_field1)<-180 || Double.parseDouble(_field1)>180) { 
_istrack = false;
 }else {
_ta[_i].lon = Double.parseDouble(_field1.trim());
 };
// Latitude is cut to five decimals: "11.5,48.1234567,0" gives "48.12345"; fewer than five digits
// after the dot make substring throw.
_dotpos = _placemark.Coordinates.indexOf(".",(int) (_comma+1));
_field2 = _placemark.Coordinates.substring((int) (_comma+1),(int) (_dotpos+6));
if (Double.parseDouble(_field2)<-90 || Double.parseDouble(_field2)>90) { 
_istrack = false;
 }else {
_ta[_i].lat = Double.parseDouble(_field2.trim());
 };
 }else {
_ta[_i].Elev = 0;
_ta[_i].time = DateTime.getNow();
_ta[_i].lat = 0;
_ta[_i].lon = 0;
_istrack = false;
 };
if (_i>0) { 
_segdist = _calcdistance(_lastlat,_lastlon,_ta[_i].lat,_ta[_i].lon,false);
_ta[_i].dist = _lastdist+_segdist;
if (_ta[_i].time>_lasttime) { 
_timegap = _ta[_i].time-_lasttime;
// Ticks are converted to hours, e.g. _segdist = 0.5 over 90 seconds gives _timegap = 0.025 and Speed = 20.
_timegap = _timegap/(double)DateTime.TicksPerHour;
_ta[_i].Speed = _segdist/(double)_timegap;
 }else {
_timegap = 0;
_ta[_i].Speed = 0;
 };
 };
// a gap of more than one hour ends the track
if (_timegap>1) { 
_trackdone = true;
 }else {
_comptrackdata(_i);
 };
_ta[_i].name = BA.NumberToString(_i);
// The slot is advanced only while the track continues; on completion _i points past the last
// finished point.
if (_trackdone==false && _i<_maxpoints-1) { 
_i = (int) (_i+1);
_ta[_i].Initialize();
 };
 break;
default:
 break;
}
;
if (_trackdone) { 
_trackname = "Fahrt_"+DateTime.Date((long) (_mintime))+"_"+DateTime.Time((long) (_mintime));
_lv1addtrack();
// Stores slots 0 to _i-1, never below 0, then resets _i for the next track.
_store_list(_trackid,(int) (0),(int) (Common.Max(0,_i-1)),false,false);
// After a gap, the point that opened it (slot _i) moves to slot 0 and starts the next track.
if (_timegap>1) { 
_tp _swap = _ta[0];
_ta[0] = _ta[_i];
_ta[_i] = _swap;
_ta[0].name = "0";
_ta[0].Speed = 0;
_comptrackdata(0);
_i = (int) (1);
_ta[_i].Initialize();
 }else {
_i = (int) (0);
 };
 };
 };
return "";
}
public static String  _mum_start(String _path) throws Exception{
File.InputStreamWrapper _in = new File.InputStreamWrapper();
// These formats must match the date and time text that _mum_endelement passes to DateTimeParse.
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
_withtrk = false;
_ta[(int) (_maxpoints-1)].Initialize();
_parser.Initialize(ba);
_i = (int) (0);
_ta[_i].Initialize();
_in = File.OpenInput(File.GetFileParent(_path),File.GetName(_path));
_points.Initialize();
// The "MuM" event prefix routes parser events to the _mum_ handlers.
try { _parser.Parse(_in.getObject(),"MuM");
} finally { _in.Close(); }
return "";
}
public static String  _mum_startelement(String Uri,String LocalName,SaxParser.AttributesWrapper att) throws Exception{
switch (BA.switchObjectToInt(LocalName.toUpperCase(),"PLACEMARK","FOLDER")) {
case 0:
 {
_k_point _placemark = new _k_point();
_placemark.Initialize();
_points.Add((Object)(_placemark));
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
_mappane1.ZoomIn();
return "";
}
public static String  _preparefastsave(String _path) throws Exception{
// Swaps the extension after the last dot, "/a/b.kml" becoming "/a/b.gpx"; a path without a dot
// makes substring throw.
String _gpxpath = _path.substring((int) (0),_path.lastIndexOf("."))+".gpx";
_mnfastsave.setText("sichere Track als "+_gpxpath);
_mnfastsave.setEnabled(true);
return "";
}
public static String  _preparewpsave(String _path) throws Exception{
String _gpxpath = _path.substring((int) (0),_path.lastIndexOf("."))+".gpx";
// Only the file name is kept, placed under _wpdir.
_mnwpsave.setText("sichere Waypoints als "+File.Combine(_wpdir,File.GetName(_gpxpath)));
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

/*
 * Builds and resets every piece of process-wide state for a JavaFX desktop application that edits
 * GPS tracks on a tiled map. All state lives in static fields of main, so windows, menus, map
 * layers, controls, timers, the track-point array and the numeric, boolean and text defaults are
 * shared by all code that uses the class. _process_globals fills these fields in one pass, in the
 * order objects, then arrays, then scalars. Because every field is static, calling
 * _process_globals again replaces each object with a new one and clears every counter and flag.
 */
/**
 * Extends the JavaFX Application class but holds no instance state; everything the program shares
 * is kept in the static fields below.
 */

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
_tagmarker = new SimpleMapMarker();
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

/*
 * Holds the JavaFX controls and all program settings as static fields that every event handler
 * reads and writes. At start the settings come from a JSON file in the working directory. The
 * first menu of the menu bar holds recently used files, each tagged "type|path", and choosing one
 * sends the file to the importer for its type and extension. _recover finds temporary files left
 * by an interrupted session, either reloads them into the track list and redraws the map or
 * deletes them. _read_init fills _mainform, _bs and the menu items, so those must exist before it
 * runs.
 */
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
int _answer = 0;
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
_answer = _fx1.Msgbox2(_mainform,_brkmsg,_mainform.getTitle(),"JA","","NEIN",_fx1.MSGBOX_CONFIRMATION);
 }else {
_answer = DialogResponse.POSITIVE;
 };
if (_answer==DialogResponse.POSITIVE) { 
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

/*
 * Keeps the settings, widgets and map state of a map and track application in static fields, and
 * holds the handlers that work on them. ResumableSub_RequestTile downloads tiles one at a time
 * from _urllist, with _downloadactive as the shared cursor, saves each under _tiledir and
 * _offlinepath, and updates the running totals and the progress bar. The other methods clear the
 * check menu items, write _maplist to the map ini file, pick a scale step, load default settings,
 * place the green position marker, fit the view to a bounding box, fill the map data fields from
 * the current _maplist entry, and enable the menu items for local or online maps.
 */

    /**
     * The body is empty; the tile download takes its finished job from the WaitFor on "jobdone" in
     * ResumableSub_RequestTile instead.
     */
    public static void _jobdone(final httpjob _job) throws Exception {
    }

    // Downloads the tile at _urllist(_downloadactive), stores it below the tile directory
    // and continues with the next tile until the list is done.
    public static class ResumableSub_RequestTile extends BA.ResumableSub {
        public ResumableSub_RequestTile(main parent) {
            this.parent = parent;
        }
        main parent;
        String _temp = "";
        String _filename = "";
        String _path = "";
        String _tpath = "";
        String _suburl = "";
        String _fileurl = "";
        int _k = 0;
        httpjob _job1 = null;
        httpjob _job = null;
        anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
        double _size = 0;

        /**
         * Each call runs the switch on state until a case returns; case 29 suspends on WaitFor and
         * the next call comes in with the finished job in result[0], which case 51 stores before
         * going on at case 30.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            state = 1;
                            break;
                        case 1:
                            // if
                            state = 4;
                            // The limit check comes before any field is reset or any job is
                            // created, so nothing is requested once it trips.
                            if (parent._what > (double) (5000)) {
                                state = 3;
                            }
                            ;
                            break;
                        case 3:
                            state = 4;
                            // Warns that the 24-hour tile limit has been reached and leaves
                            // without a request.
                            parent._fx1.Msgbox(parent._mainform, "das 24 Std. Limit für den maximalen Download von Kartenkachel wurde erreicht", "Warnung");
                            if (true) return;
                            break;
                        case 4:
                            state = 5;
                            ;
                            _temp = "";
                            _filename = "";
                            _path = "";
                            _tpath = "";
                            _suburl = "";
                            _fileurl = "";
                            _k = 0;
                            _job1 = new httpjob();
                            ;
                            state = 50;
                            // From here on, an exception moves to state 49 and does not propagate;
                            // before this point catchState is 0 and errors are rethrown.
                            catchState = 49;
                            // Try
                            state = 7;
                            break;
                        case 7:
                            state = 8;
                            catchState = 49;
                            ;
                            break;
                        case 8:
                            // if
                            state = 11;
                            // Auto-fit is switched off and the user is told, so the view is not
                            // refitted while tiles arrive.
                            if (parent._mnautozoom.getSelected()) {
                                state = 10;
                            }
                            ;
                            break;
                        case 10:
                            state = 11;
                            parent._mnautozoom.setSelected(false);
                            parent._fx1.Msgbox(parent._mainform, "das automatische Einpassen\ndes Kartenbereiches wurde ausgeschaltet,wähle 'Ansicht'-'Auto einpassen ...'", "Hinwweis");
                            break;
                        case 11:
                            state = 12;
                            ;
                            _temp = BA.ObjectToString(parent._urllist.Get(parent._downloadactive));
                            ;
                            // Splits after the last slash: for "10/545/351.png", lastIndexOf gives
                            // 6, so _k is 7, _filename is "351.png" and _suburl is "10/545/".
                            _k = (int) (1 + _temp.lastIndexOf("/"));
                            ;
                            _filename = _temp.substring(_k);
                            ;
                            _suburl = _temp.substring((int) (0), (int) (_k));
                            _path = _suburl.replace("/", parent._opsysstring);
                            // Builds the local folder, e.g. tiledir "D:\maps", offlinepath
                            // "Mapnik" and path "10\545\" give "D:\maps\Mapnik\10\545\".
                            _tpath = parent._tiledir + parent._opsysstring + parent._offlinepath + parent._opsysstring + _path;
                            break;
                        case 12:
                            // if
                            state = 17;
                            // The folder is made before the download so that OpenOutput in case 32
                            // has an existing parent.
                            if (Common.Not(Common.File.Exists(_tpath, ""))) {
                                state = 14;
                            }
                            ;
                            break;
                        case 14:
                            state = 17;
                            Common.File.MakeDir(_tpath, "");
                            break;
                        case 17:
                            state = 18;
                            ;
                            break;
                        case 18:
                            // if
                            state = 23;
                            // Adds the slash to _offlineurl itself, so it sticks for later tiles,
                            // and base "x" joins as "x/10/545/351.png".
                            if (Common.Not(parent._offlineurl.endsWith("/"))) {
                                state = 20;
                            }
                            ;
                            break;
                        case 20:
                            state = 23;
                            parent._offlineurl = parent._offlineurl + "/";
                            break;
                        case 23:
                            state = 24;
                            ;
                            _fileurl = parent._offlineurl + _suburl + _filename;
                            break;
                        case 24:
                            // if
                            state = 29;
                            // Only an option longer than one character is appended; an empty or
                            // single-character value is ignored.
                            if (parent._offlineoption.length() > 1) {
                                state = 26;
                            }
                            ;
                            break;
                        case 26:
                            state = 29;
                            _fileurl = _fileurl + parent._offlineoption;
                            break;
                        case 29:
                            state = 30;
                            // Progress is (index + 1) divided by the list size, e.g. index 4 of 10
                            // tiles gives 0.5.
                            parent._setprogressbarvalue(((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (parent._pb1.getObject())))), (double) ((double) (parent._downloadactive + 1) / (double) parent._urllist.getSize()));
                            parent._showlabel("lade: " + _fileurl);
                            // The relative path in _temp becomes the job name, which case 32 uses
                            // to rebuild where the finished tile is written.
                            _job1._initialize(ba, _temp, main.getObject());
                            _job1._download(_fileurl);
                            // Registers for the "jobdone" event and returns; state 51 is run when
                            // the job finishes.
                            Common.WaitFor("jobdone", ba, this, null);
                            state = 51;
                            return;
                        case 30:
                            // if
                            state = 47;
                            if (_job._success) {
                                state = 32;
                            } else {
                                state = 46;
                            }
                            ;
                            break;
                        case 32:
                            state = 33;
                            ;
                            // The job name holds the file name too, so _tpath now names the tile
                            // file, and GetFileParent and GetName split it again for the write.
                            _path = _job._jobname.replace("/", parent._opsysstring);
                            _tpath = parent._tiledir + parent._opsysstring + parent._offlinepath + parent._opsysstring + _path;
                            _out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
                            // Append is false, so a tile already on disk is overwritten.
                            _out = Common.File.OpenOutput(Common.File.GetFileParent(_tpath), Common.File.GetName(_tpath), false);
                            try {
                                Common.File.Copy2((java.io.InputStream) (_job._getinputstream().getObject()), (java.io.OutputStream) (_out.getObject()));
                            } finally {
                                _out.Close();
                            }
                            ;
                            _size = Common.File.Size(Common.File.GetFileParent(_tpath), Common.File.GetName(_tpath));
                            // The size is read back from the saved file, so the totals count bytes
                            // that were actually written.
                            _osmsizenow = (int) (_osmsizenow + _size);
                            _osmsum = (int) (_osmsum + 1);
                            _what = (double) (_what + 1);
                            _downloadactive = (int) (_downloadactive + 1);
                            break;
                        case 33:
                            // if
                            state = 44;
                            // If more entries remain, _requesttile is called for the next index;
                            // otherwise the run is finished and summed up.
                            if (parent._downloadactive < parent._urllist.getSize()) {
                                state = 35;
                            } else {
                                state = 37;
                            }
                            ;
                            break;
                        case 35:
                            state = 44;
                            parent._requesttile();
                            break;
                        case 37:
                            state = 38;
                            // Blends this run's mean tile size with the stored average, e.g. old
                            // 20000 and 300000 bytes over 10 tiles give (20000 + 30000) / 2 =
                            // 25000.
                            _osmavgsize = (double) ((_osmavgsize + (double) (_osmsizenow / (double) _osmsum)) / (double) 2);
                            // Bytes are shown as megabytes by multiplying by 1e-06, with one to
                            // three decimals.
                            parent._showlabel("Download beendet, Summe: " + BA.NumberToString(_osmsum) + " Kacheln, " + Common.NumberFormat((double) (_osmsizenow * 1e-06), (int) (1), (int) (3)) + " MBytes");
                            parent._drawmap(0);
                            break;
                        case 38:
                            // if
                            state = 43;
                            // The download button is disabled when it exists; the tile table is
                            // cleared only when there is no button and _tileinfoflag is set.
                            if (parent._btndwnstart.IsInitialized()) {
                                state = 40;
                            } else if (parent._tileinfoflag) {
                                state = 42;
                            }
                            ;
                            break;
                        case 40:
                            state = 43;
                            parent._btndwnstart.setEnabled(false);
                            break;
                        case 42:
                            state = 43;
                            parent._tiletable.getItems().Clear();
                            break;
                        case 43:
                            state = 44;
                            parent._map1_flag = false;
                            break;
                        case 44:
                            state = 47;
                            ;
                            break;
                        case 46:
                            state = 47;
                            // A failed job is appended to the info box; _downloadactive does not
                            // move and no further tile is requested, so the run stops at this
                            // entry.
                            parent._infobox.setText(parent._infobox.getText() + "\n" + "Fehler: " + _job._errormessage);
                            break;
                        case 47:
                            state = 50;
                            // The finished job is released on both the success path and the error
                            // path.
                            _job._release();
                            ;
                            break;
                        case 49:
                            state = 50;
                            catchState = 0;
                            _job1._release();
                            // Logs and records the exception message, then falls to state 50,
                            // which ends the download.
                            Common.LogImpl("014680135", "ReqTile " + Common.LastException(ba).getMessage(), 0);
                            parent._errorlog("ReqTile " + Common.LastException(ba).getMessage());
                            break;
                        case 50:
                            state = -1;
                            catchState = 0;
                            ;
                            break;
                        case 51:
                            state = 30;
                            _job = (httpjob) result[0];
                            ;
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    // The exception is recorded on ba so that LastException in state 49 can read
                    // its message.
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    ;

    public static String _resetallmenucheck() throws Exception {
        // Sender is cast to CheckMenuItem, so only check menu items may use this as their action
        // handler.
        final MenuItemWrapper.CheckMenuItemWrapper _item = (MenuItemWrapper.CheckMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.CheckMenuItemWrapper(), (CheckMenuItem) Common.Sender(ba));
        // Clearing has to come first; doing it after selecting would also clear the clicked item
        // when it is one of the seven handled there.
        _resetallmenucheck2();
        // activate the clicked item
        _item.setSelected(anywheresoftware.b4a.keywords.Common.True);
        return "";
    }

    public static String _resetallmenucheck2() throws Exception {
        _mnaddpoint.setSelected(anywheresoftware.b4a.keywords.Common.False);
        _mninspoint.setSelected(anywheresoftware.b4a.keywords.Common.False);
        _mnmovpoint.setSelected(anywheresoftware.b4a.keywords.Common.False);
        _mntp2wp.setSelected(anywheresoftware.b4a.keywords.Common.False);
        _mntp2rtpt.setSelected(anywheresoftware.b4a.keywords.Common.False);
        _mnwpnew.setSelected(anywheresoftware.b4a.keywords.Common.False);
        _mnnewtrack.setSelected(anywheresoftware.b4a.keywords.Common.False);
        _alltracks = anywheresoftware.b4a.keywords.Common.False;
        // Besides the seven edit and convert items, it clears _alltracks and hides _btnat, so no
        // tool mode or all-tracks state stays active.
        _btnat.setVisible(anywheresoftware.b4a.keywords.Common.False);
        return "";
    }

    public static String _savemapdata() throws Exception {
        anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _mywriter = null;
        _mywriter = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
        // Append is false, so the whole ini file is replaced by the current _maplist, with each
        // entry written on a line of its own.
        _mywriter.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_workdir,_mapinifile,anywheresoftware.b4a.keywords.Common.False).getObject()));
        _mywriter.WriteList(_maplist);
        _mywriter.Close();
        return "";
    }

    /**
     * Maps a value to a step: below 2 gives 0.5, then 1, 2, 5, 10, 20, 50 and 100 for each next
     * band; e.g. 350 gives 50, and from 1000 upward it is the value divided by 10 rounded up, so
     * 2500 gives 250.
     */
    public static double _scaling(double _dwhat) throws Exception {
double _rwhat = 0;
        _rwhat = 0;
        if (_dwhat<2) { 
            _rwhat = 0.5;
        }else if(_dwhat<10) { 
            _rwhat = 1;
        }else if(_dwhat<20) { 
            _rwhat = 2;
        }else if(_dwhat<50) { 
            _rwhat = 5;
        }else if(_dwhat<100) { 
            _rwhat = 10;
        }else if(_dwhat<200) { 
            _rwhat = 20;
        }else if(_dwhat<500) { 
            _rwhat = 50;
        }else if(_dwhat<1000) { 
            _rwhat = 100;
        }else {
            _rwhat = anywheresoftware.b4a.keywords.Common.Ceil(_dwhat/(double)10);
        };
        return _rwhat;
    }

    public static String _set_defaults() throws Exception {
        _inpfile = "Demo.gpx";
        // POI file, empty at first
        _wpfile = "MyPOI.gpx";
        // The input, tile and elevation folders all start at _workdir, so the settings must be set
        // before this runs.
        _inpdir = _workdir;
        _tiledir = _workdir;
        // directory for SRTM hgt files
        _hgtdir = _workdir;
        _elevurl = "http://dds.cr.usgs.gov/srtm/version2_1/SRTM3/";
        _zoom = (int) (10);
        // map start position
        _latitude = 47.9;
        _longitude = 11.3;
        _localosm = anywheresoftware.b4a.keywords.Common.False;
        _onlinesource = (int) (0);
        // default downhill
        _bs.sd = BA.NumberToString(-5);
        _bs.vd = BA.NumberToString(30);
        // default level
        _bs.ve = BA.NumberToString(18);
        // default uphill
        _bs.su = BA.NumberToString(5);
        _bs.vu = BA.NumberToString(10);
        _offlinemap = "OSM_Mapnik";
        _offlineurl = "http://a.tile.openstreetmap.org/";
        _offlinepath = "Mapnik";
        _offlinemin = (int) (5);
        _offlinemax = (int) (15);
        _offlineoption = "";
        // the CSV column order _read_init falls back to
        _csvdefinition = "0,1,2,3,4,5,6,7,";
        // The demo GPX is copied from the assets into _inpdir, then its combined path is passed to
        // _recentfilemenuadditem with 0.
        anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_inpfile,_inpdir,_inpfile);
        _recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile),(int) (0));
        return "";
    }

    public static String _setgreenmapmarker(int _index) throws Exception {
        try {
        // The old marker is removed first, so an index outside the range leaves the map with no
        // green marker.
        if (_greenmarker.IsInitialized()) {
            _mappane1.RemoveMapMarker(_greenmarker.getObject());
        };
        // Only indexes from 0 to _i minus 1 are drawn; anything else returns with no marker.
        if (_index<0 || _index>_i - 1) { 
            if (true) return "";
        };
        _getmapbounds();
        // The view is re-centred when centring is on, or when the point is outside the _xl to _xr,
        // _yb to _yt box read by _getmapbounds, and _getmapview runs after the move.
        if (_mntpcenter.getSelected() || (_ta[_index].lon>_xr || _ta[_index].lon<_xl || _ta[_index].lat>_yt || _ta[_index].lat<_yb)) { 
            _mappane1.SetDisplayPositionByLatLon(_ta[_index].lat,_ta[_index].lon);
            _getmapview();
        };
        // Marker of size 12 at latitude then longitude of entry _index; the magenta line is redrawn
        // after it.
        _greenmarker.Initialize2(ba,"",(int) (12),(Color) JFX.Colors.Green,_ta[_index].lat,_ta[_index].lon);
        _mappane1.AddMapMarker(_greenmarker.getObject());
        // new path on map
        _magentaline();
        } 
       catch (Exception e12) {
			ba.setLastException(e12);
        anywheresoftware.b4a.keywords.Common.LogImpl("06750221","Green Marker "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),(int) (0));
        _errorlog("GreenMarker "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
        };
        return "";
    }

    public static String _setmap2minmax() throws Exception {
        // The two size-1 markers sit on opposite corners (_minyy, _minxx) and (_maxyy, _maxxx), so
        // fitting to markers frames that box; they are removed again at once.
        _minmapmarker.Initialize2(ba,"",(int) (1),(Color) JFX.Colors.Black,_minyy,_minxx);
        _mappane1.AddMapMarker(_minmapmarker.getObject());
        _maxmapmarker.Initialize2(ba,"",(int) (1),(Color) JFX.Colors.Black,_maxyy,_maxxx);
        _mappane1.AddMapMarker(_maxmapmarker.getObject());
        _mappane1.SetDisplayToFitMapMarkers();
        _mappane1.RemoveMapMarker(_minmapmarker.getObject());
        _mappane1.RemoveMapMarker(_maxmapmarker.getObject());
        return "";
    }

    public static String _setmapdatafields() throws Exception {
        String _s = "";
        String[] _sa;
        _s = "";
        _sa = new String[(int) (0)];
        Arrays.fill(_sa,"");
        try {
        _s = BA.ObjectToString(_maplist.Get(_offlineindex));
        // A line such as "name,url,path,5,15" fills five fields and blanks the option; a line with
        // fewer than five fields throws at the index, and the exception is caught and logged after
        // the earlier fields are set.
        _sa = Regex.Split(",",_s);
        _txtmapname.setText(_sa[(int) (0)]);
        _txtdwnurl.setText(_sa[(int) (1)]);
        _txtdwnpath.setText(_sa[(int) (2)]);
        _txtminzoom.setText(_sa[(int) (3)]);
        _txtmaxzoom.setText(_sa[(int) (4)]);
        if (_sa.length>5) { 
            _txtdwnopt.setText(_sa[(int) (5)]);
        }else {
            _txtdwnopt.setText("");
        };
        } 
       catch (Exception e24) {
			ba.setLastException(e24);
        anywheresoftware.b4a.keywords.Common.LogImpl("013893649","SetMapData "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),(int) (0));
        _errorlog("SetMapData "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
        };
        return "";
    }

    public static String _setmapmenu() throws Exception {
        // Tile download, tile info, auto and tile copy items only work with local maps, and the
        // online map item only works without them.
        _mndwmldmap.setEnabled(_localosm);
        _mntileinfo.setEnabled(_localosm);
        _mnosmauto.setEnabled(_localosm);
        _mntilecopy.setEnabled(_localosm);
        _mnonlinemap.setEnabled(anywheresoftware.b4a.keywords.Common.Not(_localosm));
        // Switching to online maps also clears the auto item, so it is not left selected while
        // disabled.
        if (anywheresoftware.b4a.keywords.Common.Not(_localosm)) { 
            _mnosmauto.setSelected(anywheresoftware.b4a.keywords.Common.False);
        };
        return "";
    }

/*
 * Holds the shared state and event handlers of a JavaFX track viewer: a map pane, a waypoint
 * table, menus, sliders and a status label, all kept in static fields that every method reads and
 * writes. Track points live in the _ta array of _tp records, and _i counts how many are filled;
 * the red map marker uses that count as its bound. Handlers for finished external processes report
 * back here. One copies a converted CSV into the input folder, one parses CSV output from a FIT
 * file into track points and lap waypoints, and one shows the process output. Settings, window
 * geometry and recent-file menu entries are saved as JSON by _store_init.
 */
/**
 * Extends the JavaFX Application so the runtime can start it; every member is static, so the
 * process holds a single copy of this state.
 */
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
anywheresoftware.b4a.keywords.Common.File.Copy(_workdir,_tmpfile,_inpdir,_inpfile.replaceAll("(?i)\\.fit$",".csv"));
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,"FitCSVTool.jar");
anywheresoftware.b4a.keywords.Common.File.Delete(_workdir,_tmpfile);
_fx1.Msgbox(_mainform,"FIT Datei erfolgreich nach \n"+_inpdir+_opsysstring+_inpfile.replaceAll("(?i)\\.fit$",".csv")+"\n"+" konvertiert, sie kann mit einem Text Editor betrachtet werden.",_mainform.getTitle());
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
int _fieldno = 0;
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
// each line sets its own mode, so a Definition line does not continue the previous Data line
_recordmode = anywheresoftware.b4a.keywords.Common.False;
_lapmode = anywheresoftware.b4a.keywords.Common.False;
// Quotes are stripped before splitting on commas, so a quoted field that contains a comma is split
// in two.
_result = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_line.replace("\"",""));
// Fields are scanned one by one. Each is compared with the known names, and on a match the next
// field is taken as its value, so field order within a line does not matter.
for (_fieldno = (int) (0) ; _fieldno < _result.length; _fieldno++) {
if (_fieldno==0 && _result[_fieldno].toLowerCase().equals("data")) { 
// A line starting with Data sets the mode from its third field. A record line switches to record
// mode, and _fieldno jumps to 3 so the rest of this pass starts at the first name field.
if (_result[(int)(_fieldno+2)].toLowerCase().equals("record")) { 
_recordmode = anywheresoftware.b4a.keywords.Common.True;
_lapmode = anywheresoftware.b4a.keywords.Common.False;
_fieldno = (int) (3);
 }else if (_result[(int)(_fieldno+2)].toLowerCase().equals("lap") && (_result[(int)(_fieldno+1)]).equals(BA.NumberToString(4))) { 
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
_row[(int)(2)] = (Object)("");
_row[(int)(3)] = (Object)("");
_row[(int)(4)] = (Object)(0);
_row[(int)(5)] = (Object)("Lap");
_row[(int)(6)] = (Object)("#00FFFF");
_row[(int)(7)] = (Object)("true");
_row[(int)(8)] = (Object)(0);
_fieldno = (int) (3);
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
switch (BA.switchObjectToInt(_result[_fieldno].toLowerCase(),"timestamp","position_lat","position_long","distance","altitude","speed","grade","cadence","temperature","gps_accuracy")) {
case 0: {
// Seconds are turned into milliseconds and added to the parsed base date, so 600 becomes _ld +
// 600000.
_ta[_i].time = _ld+(double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*1000;
 break; }
case 1: {
// semicircles to degrees
_ta[_i].lat = (double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*((180)/(anywheresoftware.b4a.keywords.Common.Power(2,31)));
 break; }
case 2: {
_ta[_i].lon = (double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*((180)/(anywheresoftware.b4a.keywords.Common.Power(2,31)));
 break; }
case 3: {
_ta[_i].dist = (double)(Double.parseDouble(_result[(int)(_fieldno+1)]))/(double)1000;
 break; }
case 4: {
_ta[_i].Elev = (double)(Double.parseDouble(_result[(int)(_fieldno+1)]));
 break; }
case 5: {
_ta[_i].Speed = (double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*3.6;
 break; }
case 6: {
_ta[_i].Grad = (double)(Double.parseDouble(_result[(int)(_fieldno+1)]));
 break; }
case 7: {
// Cadence, temperature and accuracy are truncated to whole numbers, so 87.9 becomes 87.
_ta[_i].Cad = (int) (Double.parseDouble(_result[(int)(_fieldno+1)]));
 break; }
case 8: {
_ta[_i].Temp = (int) (Double.parseDouble(_result[(int)(_fieldno+1)]));
 break; }
case 9: {
_ta[_i].GPSAc = (int) (Double.parseDouble(_result[(int)(_fieldno+1)]));
 break; }
}
;
 };
// Lap fields build a description in _row[1] by appending one line with a br tag per field. The
// trigger field is put in front with a header, so it comes first whatever its position in the
// line.
if (_lapmode==anywheresoftware.b4a.keywords.Common.True) { 
switch (BA.switchObjectToInt(_result[_fieldno].toLowerCase(),"timestamp","end_position_lat","end_position_long","total_elapsed_time","total_distance","avg_speed","total_ascent","total_descent","avg_cadence","lap_trigger")) {
case 0: {
// The lap name carries the date and time in the yyyy-MM-dd and HH:mm:ss formats set above.
_lt = anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (_ld+(double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*1000))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (_ld+(double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*1000));
_row[(int)(0)] = (Object)("Lap "+_lt);
 break; }
case 1: {
// End coordinates are stored as formatted strings, and these are what the IsNumber test below
// checks.
_row[(int)(2)] = (Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*((180)/(anywheresoftware.b4a.keywords.Common.Power(2,31))),3,6,6,anywheresoftware.b4a.keywords.Common.False));
 break; }
case 2: {
_row[(int)(3)] = (Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*((180)/(anywheresoftware.b4a.keywords.Common.Power(2,31))),3,6,6,anywheresoftware.b4a.keywords.Common.False));
 break; }
case 3: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"Time: "+_result[(int)(_fieldno+1)]+" s<br/>");
 break; }
case 4: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"Distance: "+_result[(int)(_fieldno+1)]+" m<br/>");
 break; }
case 5: {
// Average speed is converted to km/h with one decimal, so 4.5 becomes 16.2.
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"AvgSpeed: "+anywheresoftware.b4a.keywords.Common.NumberFormat((double)(Double.parseDouble(_result[(int)(_fieldno+1)]))*3.6,1,1)+" km/h<br/>");
 break; }
case 6: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"Ascent: "+_result[(int)(_fieldno+1)]+" m<br/>");
 break; }
case 7: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"Descent: "+_result[(int)(_fieldno+1)]+" m<br/>");
 break; }
case 8: {
_row[(int)(1)] = (Object)(BA.ObjectToString(_row[(int)(1)])+"AvgCadence: "+_result[(int)(_fieldno+1)]+" rpm<br/>");
 break; }
case 9: {
_row[(int)(1)] = (Object)("Lap Data<br/>"+"Trigger Event: "+_result[(int)(_fieldno+1)]+"<br/>"+BA.ObjectToString(_row[(int)(1)]));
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

/*
 * Part of the JavaFX main class: UI widgets, the track point array `_ta` and selection state live
 * in static fields shared by every handler. Track ranges and the waypoint table are written to
 * text files in `_workdir`. Table handlers rebuild rows from `_ta` and size columns as percentages
 * of the table width. The tile inspector lists cached tiles for one position over the offline zoom
 * range, then shows, deletes or re-requests the selected one. Most timers disable themselves on
 * the first tick, so each enable gives a single delayed action.
 */

	/**
	 * Writes points `start` to `end` inclusive to "___" plus the index padded to three digits plus
	 * ".tmp", e.g. index 7 gives "___007.tmp". It always returns "" and reports errors through the
	 * log rather than to the caller.
	 */
	public static String _store_list(int index,int start,int end,boolean append,boolean backup) throws Exception{
		 String _fn = "";
		int i = 0;
		 File.TextWriterWrapper out = new File.TextWriterWrapper();
		int _line = 0;
		double distance = 0;
		_tempsaveflag = true;
		// Called before the try block, so an exception from the list lookup reaches the caller
		// instead of being logged.
		_line = _lv1_find_line(index);
		try {
			//First: create backup of old file
			_fn = "___"+ Common.NumberFormat(index,3,0) + ".tmp";
			if (backup) {
				if (File.Exists(_workdir,_fn)){
					// The previous file is copied to the same name ending in ".temp", e.g.
					// "___007.temp", before it is opened for writing.
					File.Copy(_workdir,_fn,_workdir,_fn.replace(".tmp", ".temp"));
				}
			}
			out.Initialize(File.OpenOutput(_workdir, _fn, append).getObject());
			out.Flush();
			// With `append` true the points are added to the existing file and no header is
			// written, so the header appears only once.
			if (append==false) {
				// New file: write the list entry as header line
				out.WriteLine("#" + BA.ObjectToString(_lv1.getItems().Get(_line)));
			}
			// Distance is cumulative from `start`: the first row gets 0 and each later row adds
			// the segment from the previous point, e.g. segments 0.5 and 0.3 give 0, 0.5, 0.8.
			// Fields are comma-separated in the order name, time, lat, lon, distance, speed,
			// elevation, gradient, temp, GPS accuracy, cadence.
			for(i=start; i <= end;i++){
				if (i > start) {
					distance = distance + _calcdistance(_ta[i-1].lat, _ta[i-1].lon, _ta[i].lat, _ta[i].lon,false);
				}
				else {
					distance = 0;
				}
				out.WriteLine(_ta[i].name +"," +BA.NumberToString(_ta[i].time)+"," +BA.NumberToString(_ta[i].lat)+"," +BA.NumberToString(_ta[i].lon)+"," +Common.NumberFormat2(distance,1,3,0,false)+"," +Common.NumberFormat2(_ta[i].Speed,1,1,0,false)+","+Common.NumberFormat2(_ta[i].Elev,1,0,0,false)+","+Common.NumberFormat2(_ta[i].Grad,1,2,0,false)+","+BA.NumberToString(_ta[i].Temp)+","+BA.NumberToString(_ta[i].GPSAc)+","+BA.NumberToString(_ta[i].Cad));
			}
			out.Close();
			_tempsaveflag = false;
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("04456483", "StoreList " + Common.LastException(ba).getMessage(), 0);
			_errorlog("StoreList " + Common.LastException(ba).getMessage());
			if (out.IsInitialized()) {
				out.Close();
			}
		}
		return "";
	}

	/**
	 * Saves every waypoint row to "WPUNDO.tmp" as nine "|"-separated fields; with an empty table
	 * it returns early, leaving any earlier file and the undo menu state unchanged.
	 */
	public static String _store_wplist() throws Exception{
		 Object[] _wprow;
		int i = 0;
		 File.TextWriterWrapper out = new File.TextWriterWrapper();
		String _name = "";
		String _info = "";
		if (_tablewp.getItems().getSize()<1) {
			return "";
		}
		out.Initialize(File.OpenOutput(_workdir, "WPUNDO.tmp", false).getObject());
		for(i=0; i <= _tablewp.getItems().getSize()-1;i++){
			_wprow = (Object[])_tablewp.getItems().Get(i);
			_name = BA.ObjectToString(_wprow[0]);
			_info = BA.ObjectToString(_wprow[1]);
			// Pipes inside the first two columns become ";" so that splitting a line on "|" still
			// yields exactly nine fields.
			out.WriteLine(_name.replace("|",";") +"|"+ _info.replace("|",";") +"|"+ BA.ObjectToString(_wprow[2]) +"|"+ BA.ObjectToString(_wprow[3]) +"|"+ BA.ObjectToString(_wprow[4]) +"|"+ BA.ObjectToString(_wprow[5]) +"|"+ BA.ObjectToString(_wprow[6]) +"|"+ BA.ObjectToString(_wprow[7]) +"|"+ BA.ObjectToString(_wprow[8]));
		}
				out.Close();
				// Undo is enabled only after a snapshot has been fully written.
				_mnundowp.setEnabled(true);
		return "";
	}

	public static String _table2_mouseclicked(NodeWrapper.MouseEventWrapper eventdata) throws Exception{
		// Ignored for other buttons and when no points are loaded. If no range is selected, the
		// clicked row becomes both ends; an existing range is kept.
		if (eventdata.getPrimaryButtonPressed() && _i>0) {
			_setgreenmapmarker(_table2.getSelectedRow());
			_info_box_display(_table2.getSelectedRow(),_table2.getSelectedRow());
			if (_startpt == _endpt) {
				_startpt = _table2.getSelectedRow();
				_endpt = _startpt;
			}
		}
		return "";
	}

	public static String _table2_resize(double width,double height) throws Exception{
		double x = 0;
		// x is one percent of the width after subtracting 18; twelve columns at 8% fill 96%, e.g.
		// width 1018 gives x = 10 and 80 per column.
		x = (width - 18)/ 100;
		_table2.SetColumnWidth(0,8 * x);
		_table2.SetColumnWidth(1,8 * x);
		_table2.SetColumnWidth(2,8 * x);
		_table2.SetColumnWidth(3,8 * x);
		_table2.SetColumnWidth(4,8 * x);
		_table2.SetColumnWidth(5,8 * x);
		_table2.SetColumnWidth(6,8 * x);
		_table2.SetColumnWidth(7,8 * x);
		_table2.SetColumnWidth(8,8 * x);
		_table2.SetColumnWidth(9,8 * x);
		_table2.SetColumnWidth(10,8 * x);
		_table2.SetColumnWidth(11,8 * x);
		return "";
	}

	public static String _table2_update() throws Exception{
		int k = 0;
		// `DateTime.Date` and `DateTime.Time` below use these global formats, and `_tileinfosub`
		// changes the date format, so they are set again on each rebuild.
		DateTime.setTimeFormat("HH:mm:ss");
		DateTime.setDateFormat("yyyy-MM-dd");
		// Cleared before the empty check, so with no points the table ends up empty rather than
		// stale.
		_table2.getItems().Clear();
		//für Table 2
		if (_i<1) {
			return "";
		}
		for(k=0; k <= _i-1;k++){
			// A fresh array is needed for each row because the table keeps the array reference;
			// reusing one would make every row show the last point.
			_row = new Object[12];
			{
				int d = _row.length;
				for (int i = 0;i < d;i++) {
					_row[i] = new Object();
				}
			}
			_row[0] = _ta[k].name;
			_row[1] = DateTime.Date((long) _ta[k].time);
			_row[2] = DateTime.Time((long) _ta[k].time);
			_row[3] = Common.NumberFormat2(_ta[k].lat,1,6,6,false);
			_row[4] = Common.NumberFormat2(_ta[k].lon,1,6,6,false);
			_row[5] = Common.NumberFormat2(_ta[k].dist,1,3,3,false);
			_row[6] = Common.NumberFormat2(_ta[k].Speed,1,2,2,false);
			_row[7] = Common.NumberFormat2(_ta[k].Elev,1,1,2,false);
			_row[8] = Common.NumberFormat2(_ta[k].Grad,1,2,0,false);
			_row[9] = _ta[k].Temp;
			_row[10] = _ta[k].GPSAc;
			_row[11] = _ta[k].Cad;
			_table2.getItems().Add(_row);
		}
		return "";
	}

	public static String _tabletour_resize(double width,double height) throws Exception{
		double x = 0;
		// Shares add up to 100% of the adjusted width (5+10+8+6+8+63).
		x = (width - 18)/ 100;
		_tabletour.SetColumnWidth(0,5 * x);
		_tabletour.SetColumnWidth(1,10 * x);
		_tabletour.SetColumnWidth(2,8 * x);
		_tabletour.SetColumnWidth(3,6 * x);
		_tabletour.SetColumnWidth(4,8 * x);
		_tabletour.SetColumnWidth(5,63 * x);
		return "";
	}

	public static String _tablewp_mouseclicked(NodeWrapper.MouseEventWrapper eventdata) throws Exception{
		_wpmarkerinfo(_tablewp.getSelectedRow());
		return "";
	}

	public static String _tablewp_resize(double width,double height) throws Exception{
		double x = 0;
		x = (width - 18)/ 100;
		// Shares add up to 100% (15+29+7×8).
		_tablewp.SetColumnWidth(0,15 * x);
		_tablewp.SetColumnWidth(1,29 * x);
		_tablewp.SetColumnWidth(2,8 * x);
		_tablewp.SetColumnWidth(3,8 * x);
		_tablewp.SetColumnWidth(4,8 * x);
		_tablewp.SetColumnWidth(5,8 * x);
		_tablewp.SetColumnWidth(6,8 * x);
		_tablewp.SetColumnWidth(7,8 * x);
		_tablewp.SetColumnWidth(8,8 * x);
		return "";
	}

	public static String _tabpane1_tabchanged(TabPaneWrapper.TabWrapper oldTab) throws Exception{
		_activetab = _tabpane1.getSelectedIndex();
		// Tab 0 shows info, tab 1 redraws the chart, tab 2 rebuilds the point table.
		switch (_activetab) {
			case 0:
			_infotab();
			break;
			case 1:
			// The canvas is cleared first so the new chart is not drawn over the previous one.
			_canvas1.ClearRect(0,0,_canvas1.getWidth(),_canvas1.getHeight());
			
			_xychart();
			_canv1.activ = false;
			// A marker is drawn when the start is past the first point or a range exists.
			if (_startpt > 0 || _startpt != _endpt)  
				_drawdiagrammarker();
			break;
			case 2:
			_table2_update();
			// Scrolls to the later end of the selection so it is visible after the rebuild.
			_table2.ScrollTo((int) (Common.Max(_startpt,_endpt)));
			break;
		}
		return "";
	}

	/**
	 * Adds a waypoint row unless a row with the same name already exists, compared
	 * case-insensitively, e.g. "Home" and "HOME" clash. `_withwp` is set only when a row is
	 * actually added.
	 */
	public static String _tabwpload(Object[] load) throws Exception{
		boolean flag = false;
		int i = 0;
		String _name = "";
		 Object[] _wprow = null;
		try {
			//skip the waypoint if its name is already in the table
			flag = false;
			_name = "";
			for(i=0; i <= _tablewp.getItems().getSize()-1;i++){
				_wprow = (Object[])_tablewp.getItems().Get(i);
				_name = BA.ObjectToString(_wprow[0]);
				if (_name.equalsIgnoreCase(BA.ObjectToString(load[0]))){
					flag = true;
					break;
				}
			}
			if (flag==false) {
				_tablewp.getItems().Add(load);
				_withwp = true;
			}
			
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("08716305", "Load Waypoints: " + _name + ", " + Common.LastException(ba).getMessage(), 0);
			_errorlog("Load Waypoints " + Common.LastException(ba).getMessage());
		}
		return "";
	}

	public static String _tileinfosub(double lat,double lon,boolean visible) throws Exception{
		int i = 0;
		int x1 = 0;
		int y1 = 0;
		String _dir = "";
		 Object[] row = null;
		// With `visible` false the inspector is only prepared and shown empty; the table is filled
		// by a later call with `visible` true.
		if (visible==false) {
			_tiletable.SetColumns(Common.ArrayToList(new String[]{"Adresse (Zoom\\X\\Y)","Datum","Größe"}));
			_tiletable.SetColumnWidth(0,250);
			_tiletable.SetColumnWidth(1,71);
			_tiletable.SetColumnWidth(2,61);
			_lbltileinfo.setText("1. Auswahl: rechte Maustaste in die Karte,\n2. Funktionen: rechte Maustaste in Liste");
			_txttileinfo.setText("");
			_tileform.Show();
		} else {
			_txttileinfo.setText("Klick-Position: Latitude " + Common.NumberFormat(lat,1,6) + ", Longitude " + Common.NumberFormat(lon,1,6) + ", Zoom: " + BA.NumberToString(_zoom) + "\n" + "Kartenverzeichnis: " + _tiledir + _opsysstring + _offlinepath );
			x1 = 0;
			y1 = 0;
			i = 0;
			_dir = "";
			DateTime.setDateFormat("dd.MM.yyyy");
			_tiletable.getItems().Clear();
			// One row per zoom level from `_offlinemin` to `_offlinemax` inclusive. Column 0 holds
			// the path relative to the offline directory, beginning with a separator.
			for(i=_offlinemin; i <= _offlinemax;i++){
				y1 = _calc._calctiley(lat,i);
				x1 = _calc._calctilex(lon,i);
				row = new Object[3];
				{
					int d = row.length;
					for (int il = 0;il < d;il++) {
						row[il] = new Object();
					}
				}
				row[0] = _opsysstring + BA.NumberToString(i) + _opsysstring + BA.NumberToString(x1) + _opsysstring + BA.NumberToString(y1) + ".png";
				_dir = _tiledir + _opsysstring + _offlinepath + _opsysstring + BA.NumberToString(i) + _opsysstring + BA.NumberToString(x1);
				if (File.Exists(_dir, BA.NumberToString(y1) + ".png")) {
					row[1] = DateTime.Date((long) (File.LastModified(_dir,BA.NumberToString(y1) + ".png")));
					row[2] = File.Size(_dir,BA.NumberToString(y1) + ".png");
				}
				else {
					// Tiles not on disk show "fehlt" and an empty size.
					row[1] = "fehlt";
					row[2] = "";
				}
				_tiletable.getItems().Add(row);
			}
			// The position is stored so that deleting a tile can rebuild this same list.
			_latitude = lat;
			_longitude = lon;
		}
		return "";
	}

	/**
	 * Deletes the selected tile only if the file exists, then closes the preview, rebuilds the
	 * list for the stored position and redraws the map. Exceptions are logged, not rethrown.
	 */
	public static String _tiletablectxdel_action() throws Exception{
		 Object[] _tilerow = null;
		String _dir = "";
		String _fn = "";
		try {
			_tilerow = (Object[])_tiletable.getItems().Get(_tiletable.getSelectedRow());
			// Column 0 already starts with a separator, so appending it to the offline path gives
			// the full tile path.
			_dir = File.GetFileParent(_tiledir + _opsysstring + _offlinepath + BA.ObjectToString(_tilerow[0]));
			_fn = File.GetName(_tiledir + _opsysstring + _offlinepath + BA.ObjectToString( _tilerow[0]));
			if (File.Exists(_dir,_fn)) {
				File.Delete(_dir,_fn);
				_tileview.Close();
				_tileinfosub(_latitude,_longitude,true);
				_drawmap(0);
			}
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("015204366", "TileInspDel " + Common.LastException(ba).getMessage(), 0);
			_errorlog("TileInspDel " + Common.LastException(ba).getMessage());
		}
		return "";
	}

	public static String _tiletablectxdwn_action() throws Exception{
		 Object[] _tilerow = null;
		String _tileaddress = "";
		 String[] _parts = null;
		try {
			// Automatic OSM loading and `_timer2` are switched off, and the URL queue is reset, so
			// only the selected tile is requested.
			_mnosmauto.setSelected(false);
			_timer2.setEnabled(false);
			_urllist.Initialize();
			_downloadactive =0;
			_tileaddress = "";
			_tilerow = (Object[])_tiletable.getItems().Get(_tiletable.getSelectedRow());
			// Replacing "." with the separator turns "/12/2145/1434.png" into "/12/2145/1434/png".
			// Splitting that gives an empty first part, then zoom, x and y at indexes 1 to 3.
			_tileaddress = BA.ObjectToString(_tilerow[0]).replace(".", _opsysstring);
			// parts: 1 = zoom, 2 = x, 3 = y
			_parts = Regex.Split("\\" + _opsysstring,_tileaddress);
			if (Common.IsNumber(_parts[1])==false || Common.IsNumber(_parts[2])==false || Common.IsNumber(_parts[3])==false) {
				return "";
			}
			// A zoom outside the offline range returns without requesting anything.
			if (Double.parseDouble(_parts[1]) < _offlinemin || Double.parseDouble(_parts[1]) > _offlinemax) {
				return "";
			}
			_addurllist((int)(Double.parseDouble(_parts[1])),(int)(Double.parseDouble(_parts[2])),(int)(Double.parseDouble(_parts[3])));
			_map1_flag = true;
			_getmapview();
			_requesttile();
		} catch (Exception e1) {
			ba.setLastException(e1);
			Common.LogImpl("015269911", "TileInspDwnld " + Common.LastException(ba).getMessage(), 0);
			_errorlog("TileInspDwnld " + Common.LastException(ba).getMessage());
		}
		return "";
	}

	public static String _tiletablectxshow_action() throws Exception{
		String _fn = "";
		String _dir = "";
		 Object[] _tilerow = null;
		// Any open preview is closed before it is shown again for the new selection.
		if (_tileview.IsInitialized())
			_tileview.Close();
		_fn = "";
		_dir = "";
	try {
		_tileview.Show();
		_iv1.Initialize(ba,"IV1");
		// A new 261×261 image view is added at offset 5,5 each time the preview opens.
		_tileview.getRootPane().AddNode((javafx.scene.Node)(_iv1.getObject()),5,5,261,261);
		_tilerow = (Object[])(_tiletable.getItems().Get(_tiletable.getSelectedRow()));
		_dir = File.GetFileParent(_tiledir + _opsysstring + _offlinepath + BA.ObjectToString( _tilerow[0]) );
		_fn = File.GetName(_tiledir + _opsysstring + _offlinepath + BA.ObjectToString( _tilerow[0]) );
		_tileview.setTitle("Kachel: " + ("..." + BA.ObjectToString( _tilerow[0])));
		if (File.Exists(_dir, _fn)) {
			_iv1.SetImage((javafx.scene.image.Image)(_fx1.LoadImage(_dir, _fn).getObject()));
			} else {
			// If the tile file is missing, the bundled "Dummy.png" is shown instead.
			_iv1.SetImage((javafx.scene.image.Image)(_fx1.LoadImage(File.getDirAssets(),"Dummy.png").getObject()));
		}
		} catch (Exception e) {
		ba.setLastException(e);
		Common.LogImpl("015073298", "ShowTile " + Common.LastException(ba).getMessage(), 0);
		_errorlog("ShowTile " + Common.LastException(ba).getMessage());
	}
	return "";
	}

	public static String _timer2_tick() throws Exception{
		// One-shot: clearing `_map1_flag` here limits the flag to a single timer interval after it
		// is set.
		_timer2.setEnabled(false);
		_map1_flag = false;
		return "";
	}

	public static String _timerme_tick() throws Exception{
		_timerme.setEnabled(false);
		return "";
	}

	public static String _timermouse_tick() throws Exception{
		_timermouse.setEnabled(false);
		// The click is handled after the timer delay: a pending marker selection searches
		// waypoints, otherwise the nearest track point is searched and the waypoint info window
		// closes.
		if (_markerselected) {
			_markerselected = false;
			_wpmarkersearch(_clickedlat,_clickedlon);
			} else {
			_findtrackpoint(_clickedlat,_clickedlon,_mousekey);
			_waypointinfo.Close();
			}
		return "";
	}

	public static String _timersave_tick() throws Exception{
		// This timer is not disabled, so the save runs again on every tick.
		_store_init();
		return "";
	}

	public static String _timerview_tick() throws Exception{
		_timerview.setEnabled(false);
		return "";
	}

	public static String  _tlistsum() throws Exception{
double _tlivel = 0;
double _tldist = 0;
double _tltime = 0;
String _ts = "";
Object[] _row = null;
String _labeltext = "";
Object[] _tablesum = new Object[(int) (6)];
for (int _k = 0; _k < _tablesum.length; _k++) {
_tablesum[_k] = new Object();
}
if (_tabletour.getItems().getSize()>0) { 
_mnexpetappen.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mnctxtlselect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mnctxtlremove.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mnctxtleditname.setEnabled(anywheresoftware.b4a.keywords.Common.True);
{
final int step23 = 1;
final int limit23 = (int) (_tabletour.getItems().getSize()-1);
int _c = (int) (0) ;
for (;_c <= limit23 ;_c = _c + step23 ) {
_row = (Object[])(_tabletour.getItems().Get(_c));
// columns: 2 = distance, 3 = climb, 4 = time as h:mm
_tldist = _tldist+BA.ObjectToNumber(_row[(int) (2)]);
_tlivel = _tlivel+BA.ObjectToNumber(_row[(int) (3)]);
_ts = BA.ObjectToString(_row[(int) (4)]).replace(":",".");
_ts = calc._sexagesimal2degrees(_ts);
_tltime = _tltime+Double.parseDouble(_ts);
 }
};
_labeltext = "";
_labeltext = _labeltext+"Summen aller Etappen: ";
_labeltext = _labeltext+"Gesamtentfernung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_tldist,(int) (1),(int) (1))+" km, ";
_labeltext = _labeltext+"Anstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_tlivel,(int) (1),(int) (0))+" m, ";
_labeltext = _labeltext+"Gesamtzeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Floor(_tltime),(int) (1),(int) (0))+" Std. "+anywheresoftware.b4a.keywords.Common.NumberFormat((int) ((_tltime-anywheresoftware.b4a.keywords.Common.Floor(_tltime))*60),(int) (2),(int) (0))+" Min.";
_tourlabel.setText(_labeltext);
 }else {
_mnexpetappen.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mnctxtlselect.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mnctxtlremove.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mnctxtleditname.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tourlabel.setText("verwende im Kontextmen\u00fc 'aktuellen Track einf\u00fcgen'");
 };
return "";
}
public static boolean  _tracklinebuilder() throws Exception{
Coordinate _coord = null;
int _c = 0;
boolean _missing = false;
_coordline.Clear();
_coord = new Coordinate();
{
final int step7 = 1;
final int limit7 = (int) (_i-1);
_c = (int) (0) ;
for (;_c <= limit7 ;_c = _c + step7 ) {
// points at 0,0 have no position and are only reported
if (anywheresoftware.b4a.keywords.Common.Not(_ta[_c].lat==0 && _ta[_c].lon==0)) { 
_coord.Initialize(_ta[_c].lat,_ta[_c].lon);
_coordline.Add((Object)(_coord.getObject()));
 }else {
_missing = anywheresoftware.b4a.keywords.Common.True;
 }
}
};
return _missing;
}
public static String  _txtdwnage_textchanged(String _oldvalue,String _newvalue) throws Exception{
_btndwnstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _txtmaxzoom_textchanged(String _oldvalue,String _newvalue) throws Exception{
_btndwnstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _txtminzoom_textchanged(String _oldvalue,String _newvalue) throws Exception{
_btndwnstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _updownsub(int _a,int _e) throws Exception{
_upsum = 0;
_downsum = 0;
if (_i<1) { 
return "";};
_a = (int) (anywheresoftware.b4a.keywords.Common.Max(_a,0));
_e = (int) (anywheresoftware.b4a.keywords.Common.Min(_e,_i-1));
_lastelev = _ta[_a].Elev;
{
final int step4 = 1;
final int limit4 = _e;
int _k = _a ;
for (;_k <= limit4 ;_k = _k + step4 ) {
// only changes beyond the hysteresis count as climb or descent
if (_ta[_k].Elev>(_lastelev+_elevhyst)) { 
_upsum = _upsum+_ta[_k].Elev-_lastelev;
_lastelev = _ta[_k].Elev;
 }else if(_ta[_k].Elev<(_lastelev-_elevhyst)) { 
_downsum = _downsum+_lastelev-_ta[_k].Elev;
_lastelev = _ta[_k].Elev;
 };
 }
};
return "";
}
public static String  _waypointinfo_resize(double _width,double _height) throws Exception{
_wv2.setTop(10);
_wv2.setLeft(10);
_wv2.setPrefWidth(_width-20);
_wv2.setPrefHeight(_height-20);
return "";
}
public static String  _wpmarker_mouseclicked(SimpleMapMarker _mapmarker,NodeWrapper.MouseEventWrapper _mouseevent) throws Exception{
_markerselected = anywheresoftware.b4a.keywords.Common.True;
_mouseevent.Consume();
return "";
}
public static String  _wpmarkerinfo(int _index) throws Exception{
String _info = "";
String _html = "";
String _color = "";
JFX.PaintWrapper _paint = null;
Object[] _wprow = null;
Object[] _row = null;
int _j = 0;
if (_index<0) { 
return "";};
_wprow = (Object[])(_tablewp.getItems().Get(_index));
_infobox.setText("Waypoint '"+BA.ObjectToString(_wprow[(int) (0)])+"' ausgew\u00e4hlt");
_info = BA.ObjectToString(_wprow[(int) (1)]);
if (_info.length()>0) { 
_html = "<b>"+_htmlescape(BA.ObjectToString(_wprow[(int) (0)]))+"</b></br>"+_info;
_waypointinfo.setWindowLeft(_mainform.getWindowLeft()+_map_width/(double)2+20);
_waypointinfo.setWindowTop(_mainform.getWindowTop()+_mnbar.getHeight()+_map_height/(double)2+40);
_wv2.LoadHtml("<html><body>"+_html+"</body></html>");
_waypointinfo.Show();
 }else {
_infobox.setText(_infobox.getText()+anywheresoftware.b4a.keywords.Common.CRLF+"enth\u00e4lt keine Informationen");
_waypointinfo.Close();
 };
if (_tagmarker.IsInitialized()) { 
_mappane1.RemoveMapMarker(_tagmarker.getObject());};
try {
// column 6 holds the marker colour as hex
_color = BA.NumberToString(calc._hex2dec(BA.ObjectToString(_wprow[(int) (6)])));
_paint = (JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(),_fx1.Colors.From32Bit((int) (Double.parseDouble(_color))));
_tagmarker.Initialize2(ba,"WPMarker",(int) (10),(Color) _paint.getObject(),BA.ObjectToNumber(_wprow[(int) (2)]),BA.ObjectToNumber(_wprow[(int) (3)]));
_tagmarker.SetCursor(_fx1.Cursors.HAND);
_tagmarker.setTag(_wprow[(int) (0)]);
_mappane1.AddMapMarker(_tagmarker.getObject());
_mappane1.SetDisplayPositionByLatLon(BA.ObjectToNumber(_wprow[(int) (2)]),BA.ObjectToNumber(_wprow[(int) (3)]));
// column 8 shows the distance of every waypoint to the selected one
_tablewp.SetColumnVisible((int) (8),anywheresoftware.b4a.keywords.Common.False);
{
final int step53 = 1;
final int limit53 = (int) (_tablewp.getItems().getSize()-1);
_j = (int) (0) ;
for (;_j <= limit53 ;_j = _j + step53 ) {
_row = (Object[])(_tablewp.getItems().Get(_j));
_row[(int) (8)] = (Object)(_formattext(anywheresoftware.b4a.keywords.Common.NumberFormat(_calcdistance(BA.ObjectToNumber(_wprow[(int) (2)]),BA.ObjectToNumber(_wprow[(int) (3)]),BA.ObjectToNumber(_row[(int) (2)]),BA.ObjectToNumber(_row[(int) (3)]),anywheresoftware.b4a.keywords.Common.False),(int) (1),(int) (1)),(int) (8)));
 }
};
_tablewp.SetColumnVisible((int) (8),anywheresoftware.b4a.keywords.Common.True);
_getmapview();
} 
       catch (Exception e227) {
			ba.setLastException(e227);
anywheresoftware.b4a.keywords.Common.LogImpl("011403303","MarkerInfo "+BA.ObjectToString(_wprow[(int) (2)])+" "+BA.ObjectToString(_wprow[(int) (3)])+" "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_errorlog("MarkerInfo "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
return "";
}
private static String _htmlescape(String _text) {
StringBuilder _sb = new StringBuilder(_text.length());
for (int _k = 0; _k < _text.length(); _k++) {
char _ch = _text.charAt(_k);
switch (_ch) {
case '&': _sb.append("&amp;"); break;
case '<': _sb.append("&lt;"); break;
case '>': _sb.append("&gt;"); break;
case '"': _sb.append("&quot;"); break;
case '\'': _sb.append("&#39;"); break;
default: _sb.append(_ch);
}
}
return _sb.toString();
}
public static String  _wpmarkersearch(double _wplat,double _wplon) throws Exception{
int _j = 0;
double _mindist = 0;
int _mark_id = 0;
Object[] _c = null;
double _newdist = 0;
Object[] _wprow = null;
_c = new Object[(int) (0)];
java.util.Arrays.fill(_c,new Object());
_mindist = 1E99;
if (_tablewp.getItems().getSize()<1) { 
return "";};
// find the waypoint nearest to the given position
{
final int step6 = 1;
final int limit6 = (int) (_tablewp.getItems().getSize()-1);
_j = (int) (0) ;
for (;_j <= limit6 ;_j = _j + step6 ) {
_wprow = (Object[])(_tablewp.getItems().Get(_j));
_newdist = _calcdistance(BA.ObjectToNumber(_wprow[(int) (2)]),BA.ObjectToNumber(_wprow[(int) (3)]),_wplat,_wplon,anywheresoftware.b4a.keywords.Common.False);
if (_newdist<_mindist) { 
_mindist = _newdist;
_mark_id = _j;
 };
 }
};
_wprow = (Object[])(_tablewp.getItems().Get(_mark_id));
_tablewp.ScrollTo(_mark_id);
_wpmarkerinfo(_mark_id);
return "";
}

/*
 * Draws a profile chart of a recorded track onto a JavaFX canvas. The chart plots elevation, plus
 * speed, cadence, temperature, gradient and GPS accuracy when their check menu items are ticked,
 * against distance or elapsed time. _xychart reads the shared static state: the _ta point array,
 * the value extents, the selection indices and the menu check states. It turns these into pixel
 * scales kept in _canv1 and draws axes, grid, legend and curves. _zoomsub sets the visible index
 * window _iz1.._iz2 and the _d_zoom flag, then redraws the chart when _activetab is 1.
 */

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
_fx1.Msgbox(_mainform,"Diagramm mit Zeitachse nicht möglich" + anywheresoftware.b4a.keywords.Common.CRLF+"Fehlerhafte Zeitdaten! z.B.: Startzeit > Endzeit" + anywheresoftware.b4a.keywords.Common.CRLF+"zur Abhilfe die Geschwindigkeiten neu berechnen","Hinweis");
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
_startpt_max = (_ta[_iz1].time-_ta[(int) (0)].time)/(double)DateTime.TicksPerMinute;
_endpt_max = (_ta[_iz2].time-_ta[(int) (0)].time)/(double)DateTime.TicksPerMinute;
_xtext = anywheresoftware.b4a.keywords.Common.Max(1,(double) (anywheresoftware.b4a.keywords.Common.Floor((_ta[_iz2].time-_ta[_iz1].time)/(double)DateTime.TicksPerMinute)+1));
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
_xscaletime = _canv1.xScale/(double)DateTime.TicksPerMinute;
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
public static String  _zoomsub(boolean _zoomon) throws Exception{
_d_zoom = _zoomon;
if (_zoomon && _startpt==_endpt) { 
_iz1 = (int) (anywheresoftware.b4a.keywords.Common.Max(_startpt-_i/(double)10,0));
_iz2 = (int) (anywheresoftware.b4a.keywords.Common.Min(_iz1+_i/(double)5,_i-1));
 }else if(_zoomon)  {
_iz1 = (int) (anywheresoftware.b4a.keywords.Common.Min(_startpt,_endpt));
_iz2 = (int) (anywheresoftware.b4a.keywords.Common.Max(_startpt,_endpt));
 }else {
_iz1 = (int) (0);
_iz2 = (int) (_i-1);
 };
if (_activetab==1) { 
_xychart();};
return "";
}
}
