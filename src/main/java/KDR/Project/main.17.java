/*
 * Menu handlers for a JavaFX track analyser window built on B4J. They open GPX, KML and FIT files,
 * switch between online and offline map tiles, and manage the list of loaded tracks (remove, swap,
 * merge, split, show all, copy to a tour table, hide). Two further handlers save the map as a PNG
 * and toggle a point-moving mode. All state is kept in static fields shared by every handler. _ta
 * with count _i holds the points of the current track, and each _lv1 line is a "|"-separated
 * record whose first field is a track number. Each track's points live in a temp file in _workdir
 * named after that number, written by _store_list and read by _load_list.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.DialogResponse;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine;

public class main extends Application {

    /**
     * Framework context for this class; the catch blocks record the caught exception here with
     * setLastException so that Common.LastException can read it back for logging.
     */
    public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
    public static JFX _fx1;
    public static Form _mainform;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mnfastsave;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mndwmldmap;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnmovpoint;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnautozoom;
    public static MapPane _mappane1;
    public static TableViewWrapper _table2;
    public static TableViewWrapper _tabletour;
    public static ListViewWrapper _lv1;
    public static TabPaneWrapper _tabpane1;
    public static CanvasWrapper _canvas1;
    public static DefaultMapLine _mapline1;
    public static DefaultMapLine _mapline2;
    public static FileChooserWrapper _fc;
    public static ButtonWrapper _btnat;
    public static TextInputControlWrapper.TextAreaWrapper _infotab0;
    public static TextInputControlWrapper.TextAreaWrapper _infobox;
    /**
     * Points of the current track: entries 0 to _i-1 are valid, and each holds a time in
     * milliseconds (formatted with DateTime) and a cumulative distance.
     */
    public static _tp[] _ta;
    /**
     * _mintime and _maxtime must lie between the first and last point times, or the tour table row
     * is flagged as having bad time data.
     */
    public static double _mintime;
    public static double _maxtime;
    /**
     * Read as hours by the tour table handler, so 2.75 is shown as 02:45.
     */
    public static double _drivetime;
    public static double _upsum;
    /**
     * Number of points loaded in _ta; stores use 0 to _i-1 as the full range.
     */
    public static int _i;
    /**
     * Selected point index; the split handler accepts it only when it lies strictly between 0 and
     * _i.
     */
    public static int _startpt;
    public static int _endpt;
    public static int _trackid;
    public static int _lv1_sel_line;
    public static boolean _localosm;
    /**
     * Polled by the split handler after the first part is stored; it does not go on while this is
     * true.
     */
    public static boolean _tempsaveflag;
    public static boolean _alltracks;
    public static String _workdir;
    public static String _inpdir;
    public static String _inpfile;
    public static String _tiledir;
    public static String _trackname;
    public static String _trackdescription;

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
            main._lv1_sel_line = _lv1.getSelectedIndex();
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
            final int limit = _i;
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
            // The running number is the table size plus one, so the first row gets 1.
            _dat[0] = (Object) (_tabletour.getItems().getSize() + 1);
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
        String _msg = "";
        String _file = "";
        ImageViewWrapper.ImageWrapper _snap = null;
        File.OutputStreamWrapper _output = null;
        _fc.Initialize();
        _fc.setTitle("speichere Kartenansicht als Bild");
        _fc.setInitialDirectory(_inpdir);
        _fc.SetExtensionFilter("PNG Bild", Common.ArrayToList(new String[]{"*.png"}));
        _msg = _inpfile.substring(0, _inpfile.lastIndexOf(".")) + ".png";
        _fc.setInitialFileName(_msg);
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
}
