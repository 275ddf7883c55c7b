/*
 * Menu-action handlers for a JavaFX GPS track tool, all sharing the static state below: the point
 * array _ta with its count _i, the selected range _startpt/_endpt, the current track id and the
 * last used folders and files. The handlers read and write CSV tracks and waypoint lists through
 * the shared file chooser _fc, edit ranges of points, open secondary forms, and then refresh the
 * views by calling _store_list, _infotab, _table2_update, _xychart and _drawmap. CSV column order
 * is driven by _csvdefinition, so the format dialog and the CSV writer must agree on the same
 * eight field positions.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.DialogResponse;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.util.Arrays;

import javafx.application.Application;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main extends Application {

	/**
	 * Single BA instance passed to form initialisation and layout loading; caught exceptions are
	 * stored on it so Common.LastException(ba) can read them back.
	 */
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);

	public static String _version;

	public static JFX _fx1;
	public static Form _mainform;
	public static Form _dwnldform;
	public static Form _editname;
	public static Form _formcsv;

	public static MenuItemWrapper.CheckMenuItemWrapper _mnosmauto;
	public static MapPane _mappane1;

	public static TableViewWrapper _tablewp;
	public static TableViewWrapper _tableviewcsv;
	public static TableViewWrapper _tabletour;

	public static ListViewWrapper _listviewcsv1;
	public static FileChooserWrapper _fc;

	public static ButtonWrapper _btndwnstart;

	public static TextInputControlWrapper.TextFieldWrapper _txtname;
	public static TextInputControlWrapper.TextAreaWrapper _infobox;
	public static TextInputControlWrapper.TextAreaWrapper _lbltiles;
	public static TextInputControlWrapper.TextAreaWrapper _txtdesc;
	public static TextInputControlWrapper.TextFieldWrapper _txtmaxzoom;
	public static TextInputControlWrapper.TextFieldWrapper _txtminzoom;
	public static TextInputControlWrapper.TextFieldWrapper _txtmapname;
	public static TextInputControlWrapper.TextFieldWrapper _txtdwnurl;
	public static TextInputControlWrapper.TextFieldWrapper _txtdwnopt;
	public static TextInputControlWrapper.TextFieldWrapper _txtdwnpath;
	public static TextInputControlWrapper.TextFieldWrapper _txtdwnage;
	public static TextInputControlWrapper.TextFieldWrapper _txtmindwld;
	public static TextInputControlWrapper.TextFieldWrapper _txtmaxdwld;

	public static LabelWrapper _lbltrkname;
	public static LabelWrapper _lbldownindex;
	public static List _maplist;
	public static List _urllist;

	/**
	 * Track points; the handlers treat _i as the number of loaded points and _startpt/_endpt as
	 * indices into this array that mark the selected range.
	 */
	public static _tp[] _ta;
	public static double _minlat;
	public static double _maxlat;
	public static double _minlon;
	public static double _maxlon;
	public static double _mintime;
	public static double _maxtime;
	public static double _osmrefresh;
	public static int _zoom;
	public static int _i;
	public static int _startpt;
	public static int _endpt;
	public static int _trackid;
	public static int _offlineindex;
	public static int _offlinemin;
	public static int _offlinemax;
	public static int _osmsizenow;
	public static int _osmsum;
	public static String _inpdir;
	public static String _wpdir;
	public static String _inpfile;
	public static String _wpfile;
	public static String _trackname;
	public static String _trackdescription;
	public static String _offlinemap;
	public static String _offlineurl;
	public static String _offlinepath;
	public static String _offlineoption;
	/**
	 * Comma-separated list of field positions (0 to 7) in output order; for example "0,1,2"
	 * selects latitude, longitude and time as the first three CSV columns.
	 */
	public static String _csvdefinition;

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
		Object[] _cols = (Object[]) (Common.Regex.Split(",", _csvdefinition));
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
					final Object[] _cols = (Object[]) (Common.Regex.Split(",", _csvdefinition));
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

					final int limit25 = _i;
					final int step25 = 1;
					// Writes points 1 through _i inclusive, one line per point.
					for (_j = 1; (step25 > 0 && _j <= limit25) || (step25 < 0 && _j >= limit25); _j += step25) {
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
						final String _s15 = DateTime.Date((long) (_ta[(int) (_j)].time));
						_data[6] = _s15;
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
					// Any failure while writing is only logged; no message box is shown.
					ba.setLastException(e);
					Common.LogImpl("010813494", "CSV store: " + BA.ObjectToString(Common.LastException(ba)), 0);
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
					// column 4 is rounded with no decimals.
					_s2 = _s2 + "," + Common.NumberFormat2(BA.ObjectToNumber(_t2[2]), 2, 5, 0, false) + ","
							+ Common.NumberFormat2(BA.ObjectToNumber(_t2[3]), 2, 5, 0, false) + ","
							+ Common.NumberFormat(BA.ObjectToNumber(_t2[4]), 1, 0);
					_t.WriteLine(_s2);
				}
				_t.Close();
				_showlabel(BA.NumberToString(_tablewp.getItems().getSize() - 1) + " Waypoints gespeichert in: " + _s);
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
				_load_list((int) (BA.ObjectToNumber(_lt[0])), false);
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
			int response = _fx1.Msgbox2(_mainform, _report, _mainform.getTitle(), "JA", "", "NEIN",
					_fx1.MSGBOX_WARNING);
			if (response == DialogResponse.POSITIVE) {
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

}
