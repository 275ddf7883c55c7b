/*
 * Keeps the settings, widgets and map state of a map and track application in static fields, and
 * holds the handlers that work on them. ResumableSub_RequestTile downloads tiles one at a time
 * from _urllist, with _downloadactive as the shared cursor, saves each under _tiledir and
 * _offlinepath, and updates the running totals and the progress bar. The other methods clear the
 * check menu items, write _maplist to the map ini file, pick a scale step, load default settings,
 * place the green position marker, fit the view to a bounding box, fill the map data fields from
 * the current _maplist entry, and enable the menu items for local or online maps.
 */
package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import b4j.example.httpjob;

import java.util.Arrays;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.paint.Color;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker;

public class main extends Application {
	/**
	 * Runtime context built from this package and class name; the resumable download, Sender
	 * lookups, exception recording and marker initialisation all go through it.
	 */
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);

    public static JFX _fx1;
    public static Form _mainform;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mndwmldmap;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mnonlinemap;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mntileinfo;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mntilecopy;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnaddpoint;
	public static MenuItemWrapper.CheckMenuItemWrapper _mninspoint;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnmovpoint;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnnewtrack;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnwpnew;
	public static MenuItemWrapper.CheckMenuItemWrapper _mntp2wp;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnautozoom;
	public static MenuItemWrapper.CheckMenuItemWrapper _mntpcenter;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnosmauto;
	public static MenuItemWrapper.CheckMenuItemWrapper _mntp2rtpt;
    public static MapPane _mappane1;
	public static TableViewWrapper _tiletable;
	public static SimpleMapMarker _minmapmarker;
	public static SimpleMapMarker _maxmapmarker;
	public static SimpleMapMarker _greenmarker;
	public static ProgressIndicatorWrapper.ProgressBarWrapper _pb1;
	public static ButtonWrapper _btnat;
	public static ButtonWrapper _btndwnstart;
	public static TextInputControlWrapper.TextAreaWrapper _infobox;
	public static TextInputControlWrapper.TextFieldWrapper _txtmaxzoom;
	public static TextInputControlWrapper.TextFieldWrapper _txtminzoom;
	public static TextInputControlWrapper.TextFieldWrapper _txtmapname;
	public static TextInputControlWrapper.TextFieldWrapper _txtdwnurl;
	public static TextInputControlWrapper.TextFieldWrapper _txtdwnopt;
	public static TextInputControlWrapper.TextFieldWrapper _txtdwnpath;
	/**
	 * Each entry is one comma-separated line: name, URL, path, min zoom, max zoom and an optional
	 * sixth option field, as read by _setmapdatafields and written back by _savemapdata.
	 */
	public static List _maplist;
	/**
	 * Relative tile paths such as "10/545/351.png", read in order by the download using
	 * _downloadactive as the index.
	 */
	public static List _urllist;
    public static main._tp[] _ta;
    public static main._bikespeed _bs;
	public static double _latitude;
	public static double _longitude;
	public static double _minyy;
	public static double _maxyy;
	public static double _minxx;
	public static double _maxxx;
	public static double _osmavgsize;
	/**
	 * Goes up by one for each tile that is stored; once it is above 5000, a new download shows the
	 * limit warning and stops before any request.
	 */
	public static double _what;
	public static double _xl;
	public static double _xr;
	public static double _yt;
	public static double _yb;
	public static int _zoom;
	public static int _onlinesource;
	public static int _i;
	/**
	 * Index of the next _urllist entry to fetch; it only moves forward after a tile is written.
	 */
	public static int _downloadactive;
	public static int _offlineindex;
	public static int _offlinemin;
	public static int _offlinemax;
	/**
	 * Total bytes written in the current download run, cast to int after each tile is added.
	 */
	public static int _osmsizenow;
	public static int _osmsum;
	public static boolean _localosm;
	public static boolean _tileinfoflag;
	public static boolean _map1_flag;
	public static boolean _alltracks;
	public static String _mapinifile;
	public static String _opsysstring;
	public static String _workdir;
	public static String _inpdir;
	public static String _inpfile;
	public static String _wpfile;
	public static String _tiledir;
	public static String _hgtdir;
	public static String _elevurl;
	public static String _offlinemap;
	public static String _offlineurl;
	public static String _offlinepath;
	public static String _offlineoption;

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
                            Common.File.Copy2((java.io.InputStream) (_job._getinputstream().getObject()), (java.io.OutputStream) (_out.getObject()));
                            _out.Close();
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
        // The demo GPX is copied from the assets into _inpdir, then its combined path is passed to
        // _recentfilemenuadditem with 0.
        anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_inpfile,_inpdir,_inpfile);
        _recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_inpdir,_inpfile),(int) (0));
        return "";
    }

    public static String _setgreenmapmarker(int i) throws Exception {
        try {
        // The old marker is removed first, so an index outside the range leaves the map with no
        // green marker.
        if (_greenmarker.IsInitialized()) {
            _mappane1.RemoveMapMarker(_greenmarker.getObject());
        };
        // Only indexes from 0 to _i minus 1 are drawn; anything else returns with no marker.
        if (i<0 || i>_i - 1) { 
            if (true) return "";
        };
        _getmapbounds();
        // The view is re-centred when centring is on, or when the point is outside the _xl to _xr,
        // _yb to _yt box read by _getmapbounds, and _getmapview runs after the move.
        if (_mntpcenter.getSelected() || (_ta[i].lon>_xr || _ta[i].lon<_xl || _ta[i].lat>_yt || _ta[i].lat<_yb)) { 
            _mappane1.SetDisplayPositionByLatLon(_ta[i].lat,_ta[i].lon);
            _getmapview();
        };
        // Marker of size 12 at latitude then longitude of entry i; the magenta line is redrawn
        // after it.
        _greenmarker.Initialize2(ba,"",(int) (12),(Color) JFX.Colors.Green,_ta[i].lat,_ta[i].lon);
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
}
