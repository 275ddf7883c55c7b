/*
 * Runs the main window of a JavaFX map-based GPS track and waypoint editor built on B4J, keeping
 * all interface controls and the track data in shared static fields. Mouse events on the map pane
 * are routed to one edit operation, chosen by which check menu item is currently selected. The
 * menu actions rework the point array _ta in place, recomputing elevations, cumulative distances
 * or synthetic times and speeds. They then always follow the same order: persist with _store_list,
 * then refresh the table, info text and chart so every view reads the updated array.
 */
package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ColorPickerWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main extends Application {

    /**
     * The B4J context handed to every form, timer and layout call below; it must exist before any
     * of them run.
     */
    public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
    public static JFX _fx1 = null;
    public static Form _mainform = null;
    public static Form _dwnldform = null;
    public static Form _optimize = null;
    public static Form _wpeditor = null;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnaddpoint = null;
    public static MenuItemWrapper.CheckMenuItemWrapper _mninspoint = null;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnmovpoint = null;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnnewtrack = null;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnwpnew = null;
    public static MenuItemWrapper.CheckMenuItemWrapper _mntp2wp = null;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnosmauto = null;
    public static MenuItemWrapper.CheckMenuItemWrapper _mntp2rtpt = null;
    public static MapPane _mappane1 = null;
    public static TableViewWrapper _tablewp = null;
    public static ColorPickerWrapper _colorpic = null;
    public static Timer _timer2 = null;
    public static Timer _timermouse = null;
    public static Timer _timerme = null;
    public static ButtonWrapper _btnat = null;
    public static ButtonWrapper _btnoptcont = null;
    public static ButtonWrapper _btnoptundo = null;
    public static ButtonWrapper.RadioButtonWrapper _rbcedms = null;
    public static CheckboxWrapper _checkhidden = null;
    public static TextInputControlWrapper.TextAreaWrapper _infobox = null;
    public static TextInputControlWrapper.TextAreaWrapper _lbltiles = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtceelev = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtcelat = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtcelon = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtcename = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtoptdist = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtoptdeg = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtcecmt = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtmindwld = null;
    public static TextInputControlWrapper.TextFieldWrapper _txtmaxdwld = null;
    public static ComboBoxWrapper _txtcetype = null;
    public static LabelWrapper _lblopt1 = null;
    /**
     * Holds the waypoint row being edited; _mnceclose_action fills slots 0 to 8 (name, comment,
     * lat, lon, elevation, type, colour hex, hidden flag, "0") and writes it back to the selected
     * table row.
     */
    public static Object[] _cerow = null;
    public static List _urllist = null;
    public static int _maxpoints = 0;
    /**
     * Track points; every loop here treats entries 0 to _i - 1 as the live track, so _i works as
     * the point count and _ta[_i - 1] as the last point.
     */
    public static main._tp[] _ta = null;
    public static main._bikespeed _bs = null;
    public static double _minelev = 0.0;
    public static double _maxelev = 0.0;
    public static double _maxspd = 0.0;
    public static double _mintime = 0.0;
    public static double _maxtime = 0.0;
    public static double _clickedlon = 0.0;
    public static double _clickedlat = 0.0;
    public static double _avspdsum = 0.0;
    public static double _avspd = 0.0;
    public static double _drivetime = 0.0;
    public static double _waittime = 0.0;
    public static int _zoom = 0;
    public static int _i = 0;
    /**
     * Insertion index for insert mode; each inserted point advances it by one, and _endpt is set
     * equal to it.
     */
    public static int _startpt = 0;
    public static int _endpt = 0;
    public static int _trackid = 0;
    public static int _offlinemin = 0;
    public static int _offlinemax = 0;
    public static int _optdist = 0;
    public static int _optdeg = 0;
    public static int _ptmxspd = 0;
    /**
     * A value of 0 or more makes a secondary-button release in move mode persist the whole track.
     */
    public static int _movepoint = 0;
    public static boolean _hgt2add = false;
    public static boolean _localosm = false;
    public static boolean _iselevdata = false;
    public static boolean _tileinfoflag = false;
    public static boolean _pause = false;
    /**
     * Set on the first gated render in auto-tile mode; later renders restart Timer2 instead of
     * loading tiles directly.
     */
    public static boolean _map1_flag = false;
    public static boolean _mousekey = false;
    public static String _workdir;
    public static calc _calc = null;
    public static update _update = null;

    /**
     * One track point; Initialize sets IsInitialized, zeroes every number, empties the name and
     * gives color a fresh plain Object.
     */
    public static class _tp {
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
                        // 0.025 h, or 90000 ms after the 3.6E06 factor below. A speed of 0 adds no
                        // time, and _drivetime sums the hours.
                        double _dist = _ta[_n].dist - _ta[_n - 1].dist;
                        double _t = 0.0;
                        if (_ta[_n].Speed > 0) {
                            _t = _dist / _ta[_n].Speed;
                        }

                        // hours to milliseconds
                        _ta[_n].time = _ta[_n - 1].time + _t * 3.6E06;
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
        long _tmp1 = 0L;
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
            _tmp1 = _fx1.Colors.To32Bit((Object) (_paint.getObject()));
            _cerow[6] = _calc._dec2hex(_tmp1);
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
}
