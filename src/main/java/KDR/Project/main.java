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
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import javafx.application.Application;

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
		public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);

	
    /**
     * Holds one track position in the fields time, Elev, lon, lat, dist, Speed, color, name, Grad,
     * Temp, GPSAc and Cad; _ta below is an array of these. After plain construction the numbers
     * are already zero, but name and color are null and IsInitialized is false. Only Initialize
     * turns name into an empty string and color into a non-null object.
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
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Groups two coordinate pairs, x0/y0 and xm/ym, a scale for each axis, a single xdown value
     * and the drag and activ flags. _canv1 below is the one shared instance. Every field except
     * IsInitialized is primitive, so a new instance and an initialized one differ only in that
     * flag.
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
 * Unlike mostCurrent and ba, nothing here assigns this field, so any call through it fails with a
 * NullPointerException until it is set.
 */
public static anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Fields of type String with no initializer start as null, not as an empty string; _version and
 * _verurl both begin that way.
 */
public static String _version;
public static String _verurl;
/**
 * The JavaFX helper starts null like the controls after it.
 */
public static anywheresoftware.b4j.objects.JFX _fx1 = null;
/**
 * Each window has exactly one static field, so at most one Form of each kind is reachable through
 * this class at a time. Assigning a new Form to a field drops the reference to the old one.
 */
public static anywheresoftware.b4j.objects.Form _mainform = null;
public static anywheresoftware.b4j.objects.Form _helpform = null;
public static anywheresoftware.b4j.objects.Form _dwnldform = null;
public static anywheresoftware.b4j.objects.Form _editname = null;
public static anywheresoftware.b4j.objects.Form _elevcorr = null;
public static anywheresoftware.b4j.objects.Form _optimize = null;
public static anywheresoftware.b4j.objects.Form _wpeditor = null;
public static anywheresoftware.b4j.objects.Form _tileform = null;
public static anywheresoftware.b4j.objects.Form _tileview = null;
public static anywheresoftware.b4j.objects.Form _tilecopy = null;
public static anywheresoftware.b4j.objects.Form _newtime = null;
public static anywheresoftware.b4j.objects.Form _waypointinfo = null;
public static anywheresoftware.b4j.objects.Form _formcsv = null;
public static anywheresoftware.b4j.objects.Form _elevhysterese = null;
public static anywheresoftware.b4j.objects.Form _geolocation = null;
/**
 * The menu bar and its items are separate fields, so an item held here stays reachable even while
 * it is not attached to a menu.
 */
public static anywheresoftware.b4j.objects.MenuItemWrapper.MenuBarWrapper _mnbar = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnmumfile = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mngpxrtestore = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnfastsave = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnclose = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnuabout = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnundo = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnundowp = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mngeoloc = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnwpsave = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnpause = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mndwmldmap = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mncheckupdate = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnonlinemap = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mntileinfo = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnlv1showall = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mntilecopy = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mncsvformat = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnelevhysterese = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mntable2ahw = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mngpxtrksave = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnlv1tolist = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtlremove = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtlselect = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnexpetappen = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtleditname = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mncopyrange = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnfitmark = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mngpxturnwp = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnlv1unvisible = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntime = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnwpall = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnaddpoint = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mninspoint = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnmovpoint = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnnewtrack = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnwpnew = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnspd = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mngrad = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntemp = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mncadence = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mngpsac = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntp2wp = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntable2hwdel = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntable2renumber = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnautozoom = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntpcenter = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnzoom = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnosmauto = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _tiletablectxdel = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _tiletablectxdwn = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnbikespeed = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntp2rtpt = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnswpformat = null;
/**
 * The map pane, the node host, the tile source, the path builder and the tile source factory are
 * held in separate fields and all start null. Code that reaches one of them cannot assume the
 * others have been created.
 */
public static uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane _mappane1 = null;
public static anywheresoftware.b4j.objects.TableViewWrapper _table2 = null;
public static anywheresoftware.b4j.objects.TableViewWrapper _tablewp = null;
public static anywheresoftware.b4j.objects.TableViewWrapper _tiletable = null;
public static anywheresoftware.b4j.objects.TableViewWrapper _tableviewcsv = null;
public static anywheresoftware.b4j.objects.TableViewWrapper _tabletour = null;
public static anywheresoftware.b4j.objects.ListViewWrapper _lv1 = null;
public static anywheresoftware.b4j.objects.ListViewWrapper _listviewcsv1 = null;
/**
 * The tab pane and its five tabs are stored separately, so a tab field can be null while the pane
 * exists, or the reverse.
 */
public static anywheresoftware.b4j.objects.TabPaneWrapper _tabpane1 = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab1 = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab2 = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab3 = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tabwp = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tabtour = null;
/**
 * The canvas and web view start null like the other controls.
 */
public static anywheresoftware.b4j.objects.CanvasWrapper _canvas1 = null;
public static anywheresoftware.b4j.objects.WebViewWrapper _wv2 = null;
public static anywheresoftware.b4j.objects.ImageViewWrapper _iv1 = null;
public static anywheresoftware.b4j.objects.PaneWrapper.AnchorPaneWrapper _infowindow = null;
public static anywheresoftware.b4j.objects.LabelWrapper _infowindowdesclabel = null;
public static anywheresoftware.b4j.objects.LabelWrapper _infowindowtitlelabel = null;
public static anywheresoftware.b4j.objects.LabelWrapper _tourlabel = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.MapNodeHost _mapnodehost1 = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.tile.CustomTileSource _customtilesource1 = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.tile.CustomTilePathBuilder _customtilepathbuilder1 = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.tile.osm.OsmTileSourceFactory _osmtilesourcefactory1 = null;
/**
 * A plain Object array with no length yet; indexing it throws a NullPointerException until an
 * array is allocated.
 */
public static Object[] _tilesources = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker _minmapmarker = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker _maxmapmarker = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker _greenmarker = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker _redmarker = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker _firstpoint = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.ImageMapMarker _center = null;
public static anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper _c_icon = null;
/**
 * The three map lines are independent objects, and none is created here.
 */
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine _mapline1 = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine _mapline2 = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine _mapline3 = null;
/**
 * The progress bar and the color, directory and file choosers are each a single shared instance.
 */
public static anywheresoftware.b4j.objects.ProgressIndicatorWrapper.ProgressBarWrapper _pb1 = null;
public static anywheresoftware.b4j.objects.ColorPickerWrapper _colorpic = null;
public static anywheresoftware.b4j.objects.DirectoryChooserWrapper _dc = null;
public static anywheresoftware.b4j.objects.FileChooserWrapper _fc = null;
/**
 * There is one parser and one text writer for the whole program, so every caller shares the same
 * parser object and the same writer object.
 */
public static anywheresoftware.b4a.objects.SaxParser _parser = null;
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writergpx = null;
/**
 * Five timers, each its own object and all null here. Because no timer exists yet, none can fire
 * until one is created and enabled.
 */
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public static anywheresoftware.b4a.objects.Timer _timermouse = null;
public static anywheresoftware.b4a.objects.Timer _timerview = null;
public static anywheresoftware.b4a.objects.Timer _timerme = null;
public static anywheresoftware.b4a.objects.Timer _timersave = null;
public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker1 = null;
public static anywheresoftware.b4j.objects.DatePickerWrapper _geolocdatepicker1 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider1 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider2 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider3 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _elevslider1 = null;
public static anywheresoftware.b4j.objects.ComboBoxWrapper _geoloccomboboxhr = null;
public static anywheresoftware.b4j.objects.ComboBoxWrapper _geoloccomboboxmin = null;
public static anywheresoftware.b4j.objects.ComboBoxWrapper _geoloccomboboxsec = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btn_left = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btn_right = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btn_up = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btn_dwn = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnelevcorrdoit = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _geolocbtndo = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _geolocbtncancel = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnat = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btndwnstart = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnoptcont = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnoptcancel = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnoptundo = null;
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
public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rbcedms = null;
public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rbcedd = null;
public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rbdwnarea = null;
public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rbdwntrack = null;
public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rbosmandformat = null;
public static anywheresoftware.b4j.objects.CheckboxWrapper _checkhidden = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _closeinfowindowbutton = null;
public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
public static anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _radiobutton2 = null;
public static anywheresoftware.b4j.objects.CheckboxWrapper _rbobenlinks = null;
public static anywheresoftware.b4j.objects.CheckboxWrapper _rbuntenrechts = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield2 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtname = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _infotab0 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _infobox = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _lbltiles = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _txttileinfo = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _txtdesc = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmaxcopylat = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmincopylon = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmaxcopylon = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmincopylat = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txttcminz = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txttcmaxz = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _elevtextfield1 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _geoloctextfield1 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtceelev = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcelat = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcelon = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcename = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtoptdist = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtoptdeg = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcecmt = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtelevcorr = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmaxzoom = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtminzoom = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmapname = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtdwnurl = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtdwnopt = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtdwnpath = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtdwnage = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmindwld = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmaxdwld = null;
/**
 * Declared as a ComboBoxWrapper although its name follows the pattern of the text fields around
 * it.
 */
public static anywheresoftware.b4j.objects.ComboBoxWrapper _txtcetype = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbldownld = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbltrkname = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbldownindex = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbltileinfo = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbldwnage = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblcopypath = null;
public static anywheresoftware.b4j.objects.LabelWrapper _main_label1 = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblelevcorr1 = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblopt1 = null;
public static anywheresoftware.b4j.objects.LabelWrapper _txttc1 = null;
public static anywheresoftware.b4j.objects.LabelWrapper _label4 = null;
/**
 * Both arrays have no length until one is allocated.
 */
public static Object[] _row = null;
public static Object[] _cerow = null;
/**
 * These List wrappers are null here; each needs a List object to be created and initialized before
 * items can be added to it.
 */
public static anywheresoftware.b4a.objects.collections.List _coordline = null;
public static anywheresoftware.b4a.objects.collections.List _points = null;
public static anywheresoftware.b4a.objects.collections.List _maplist = null;
public static anywheresoftware.b4a.objects.collections.List _urllist = null;
public static anywheresoftware.b4a.objects.collections.List _ffilelist = null;
/**
 * Starts at 0. Nothing in this class ties it to the length of _ta.
 */
public static int _maxpoints = 0;
/**
 * The array of point records starts null, so _ta[0] throws a NullPointerException until an array
 * is assigned. Each element of a new array is also null until a _tp is stored in it.
 */
public static KDR.Project.main._tp[] _ta = null;
/**
 * The three record instances start null, so reading IsInitialized through them throws until each
 * is created.
 */
public static KDR.Project.main._cv _canv1 = null;
public static KDR.Project.main._bikespeed _bs = null;
public static KDR.Project.main._srtm _h_f = null;
/**
 * Every double from here on starts at 0.0. A product with _cdeg2dist, for example, is 0 until it
 * is assigned.
 */
public static double _cdeg2dist = 0;
public static double _latitude = 0;
public static double _longitude = 0;
public static double _truecourse = 0;
public static double _last_lat = 0;
public static double _last_lon = 0;
/**
 * Each minimum and its maximum both start at 0, so the range they describe has zero width until
 * one end changes.
 */
public static double _minlat = 0;
public static double _maxlat = 0;
public static double _minlon = 0;
public static double _maxlon = 0;
public static double _minelev = 0;
public static double _maxelev = 0;
public static double _maxspd = 0;
public static double _mintime = 0;
public static double _maxtime = 0;
public static double _clickedlon = 0;
public static double _clickedlat = 0;
public static double _minyy = 0;
public static double _maxyy = 0;
public static double _minxx = 0;
public static double _maxxx = 0;
public static double _lastlat = 0;
public static double _lastlon = 0;
public static double _lastclicklat = 0;
public static double _lastclicklon = 0;
/**
 * _avspdsum and _avspd both start at 0; if an average is formed by dividing by a zero count, the
 * double result is NaN rather than an exception.
 */
public static double _avspdsum = 0;
public static double _avspd = 0;
public static double _lasttime = 0;
public static double _lastdist = 0;
public static double _lastelev = 0;
public static double _drivetime = 0;
public static double _waittime = 0;
public static double _osmavgsize = 0;
public static double _osmrefresh = 0;
public static double _elevhyst = 0;
public static double _upsum = 0;
public static double _downsum = 0;
public static double _when = 0;
public static double _what = 0;
public static double _xl = 0;
public static double _xr = 0;
public static double _yt = 0;
public static double _yb = 0;
/**
 * _zoom and _last_zoom both start at 0, so a comparison between them reports no change until one
 * is assigned.
 */
public static int _zoom = 0;
public static int _last_zoom = 0;
public static int _onlinesource = 0;
/**
 * _i is a single class-wide int, so any two methods that use it as a counter share and overwrite
 * the same value.
 */
public static int _i = 0;
public static int _startpt = 0;
public static int _endpt = 0;
public static int _lastpt = 0;
public static int _iz1 = 0;
public static int _iz2 = 0;
public static int _downloadactive = 0;
public static int _firstentry = 0;
public static int _trackid = 0;
public static int _offlineindex = 0;
public static int _offlinemin = 0;
public static int _offlinemax = 0;
public static int _osmsizenow = 0;
public static int _osmsum = 0;
public static int _optdist = 0;
public static int _optdeg = 0;
public static int _lv1_sel_line = 0;
public static int _showtrack = 0;
public static int _tilexl = 0;
public static int _tilexr = 0;
public static int _tileyt = 0;
public static int _tileyb = 0;
public static int _ptmxspd = 0;
public static int _ptmaxelev = 0;
public static int _noavspd = 0;
public static int _activetab = 0;
public static int _nopopaz = 0;
public static int _osmignore = 0;
public static int _map_width = 0;
public static int _map_height = 0;
public static int _movepoint = 0;
public static int _foundtp = 0;
public static boolean _hgt2add = false;
public static boolean _localosm = false;
public static boolean _iselevdata = false;
public static boolean _istimedata = false;
public static boolean _iscaddata = false;
public static boolean _istempdata = false;
public static boolean _d_zoom = false;
public static boolean _tileinfoflag = false;
public static boolean _break = false;
public static boolean _pause = false;
public static boolean _istrack = false;
public static boolean _isrte = false;
public static boolean _issegment = false;
public static boolean _ispoint = false;
public static boolean _ismetadata = false;
public static boolean _isextension = false;
public static boolean _iswpt = false;
public static boolean _eos = false;
public static boolean _withseg = false;
public static boolean _withwp = false;
public static boolean _withtrk = false;
public static boolean _withrte = false;
public static boolean _map1_flag = false;
public static boolean _markerselected = false;
public static boolean _mousekey = false;
public static boolean _gpxwpmap_flag = false;
public static boolean _gpxsegment_flag = false;
public static boolean _inside = false;
public static boolean _trksaved = false;
public static boolean _tempsaveflag = false;
public static boolean _ignoreelev = false;
public static boolean _alltracks = false;
public static boolean _warn = false;
/**
 * These path and name Strings start null. Concatenating one with text produces the word "null"
 * rather than an empty string, and a String method call on one throws.
 */
public static String _initfile;
public static String _mapinifile;
public static String _h_av;
public static String _h_mis;
public static String _opsysstring;
public static String _workdir;
public static String _inpdir;
public static String _wpdir;
public static String _tilecopydir;
public static String _inpfile;
public static String _tmpfile;
public static String _wpfile;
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
public static String _csvdefinition;
public static String _geodiff;
public static String _visible;
/**
 * The long field starts at 0L.
 */
public static long _picturetime = 0L;
/**
 * References to the other modules start null, so calling through any of them throws until it is
 * assigned.
 */
public static b4j.example.dateutils _dateutils = null;
public static b4j.example.httputils2service  _httputils2service = null;
public static b4j.example.paper_static  _paper_static = null;
public static b4j.example.pageorientation_static  _pageorientation_static = null;
public static b4j.example.printer_static  _printer_static = null;
public static b4j.example.printerjob_static  _printerjob_static = null;
public static KDR.Project.calc _calc = null;
public static KDR.Project.update _update = null;
/**
 * Being private, only code inside this class can set or read this flag; it starts false.
 */
private static boolean processGlobalsRun;

}
