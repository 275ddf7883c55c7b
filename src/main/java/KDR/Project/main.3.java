/*
 * JavaFX main class of a map and track viewer whose state lives entirely in static fields shared
 * by every handler. _appstart builds the main form and its child forms from layouts, fills the
 * table columns, chooses a working directory, loads settings, positions the map and starts the
 * timers. The arrow handlers pan the map by half the distance from the centre to a view corner and
 * then call _getmapview. The CSV handlers build a row list of column names and turn it into
 * _csvdefinition. The download handlers add, replace, delete and step through the comma-joined
 * records in _maplist at _offlineindex, then save and redraw.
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
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.DialogResponse;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;

import javafx.application.Application;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main  extends Application {
	 /**
	  * Context used for layout loading, timer events and exception bookkeeping; created once from
	  * the package and class name.
	  */
	 public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
	 
	 public static JFX _fx1;
	 
	 /**
	  * Set from the form passed to _appstart and used as owner of most other forms.
	  */
	 public static Form _mainform;
	 
	 public static Form _dwnldform;
	 
	 public static Form _wpeditor;
	 
	 public static Form _tileform;
	 
	 public static Form _tileview;
	 
	 public static Form _waypointinfo;
	 
	 public static Form _formcsv;
	 
	 public static Form _geolocation;
	 
	 public static MenuItemWrapper.MenuBarWrapper _mnbar;
	 
	 public static MapPane _mappane1;
	 
	 public static TableViewWrapper _table2;
	 
	 public static TableViewWrapper _tablewp;
	 
	 public static TableViewWrapper _tableviewcsv;
	 
	 public static TableViewWrapper _tabletour;
	 
	 public static ListViewWrapper _listviewcsv1;
	 
	 public static WebViewWrapper _wv2;
	 
	 public static ImageViewWrapper.ImageWrapper _c_icon;
	 
	 public static DirectoryChooserWrapper _dc;
	 
	 public static Timer _timermouse;
	 
	 public static Timer _timerview;
	 
	 public static Timer _timerme;
	 
	 public static Timer _timersave;
	 
	 public static ButtonWrapper _btnat;
	 
	 public static ButtonWrapper _btndwnstart;
	 
	 public static TextInputControlWrapper.TextAreaWrapper _lbltiles;
	 
	 public static TextInputControlWrapper.TextFieldWrapper _txtdwnpath;
	 
	 public static ComboBoxWrapper _txtcetype;
	 
	 public static LabelWrapper _lbldownindex;
	 
	 public static LabelWrapper _main_label1;
	 
	 /**
	  * Map records, each one string "name,url,path,min,max,option" built from the _offline* fields
	  * and addressed by _offlineindex.
	  */
	 public static List _maplist;
	 
	 /**
	  * Cleared when the download is cancelled.
	  */
	 public static List _urllist;
	 
	 public static double _latitude;
	 
	 public static double _longitude;
	 
	 public static double _last_lat;
	 
	 public static double _last_lon;
	 
	 /**
	  * Tick timestamp; when it is more than one day old at startup it is reset to now and _what to
	  * 0.
	  */
	 public static double _when;
	 
	 public static double _what;
	 
	 /**
	  * Together with _latitude and _longitude this is the start position given to the map pane;
	  * copied into the _last_* fields at startup.
	  */
	 public static int _zoom;
	 
	 public static int _last_zoom;
	 
	 public static int _downloadactive;
	 
	 /**
	  * Index in the first menu two places after the "Beenden" item; keeps its old value if that
	  * item is not found.
	  */
	 public static int _firstentry;
	 
	 /**
	  * Current position in _maplist; the left and right buttons wrap it around the list ends.
	  */
	 public static int _offlineindex;
	 
	 public static int _offlinemin;
	 
	 public static int _offlinemax;
	 
	 /**
	  * Set to True by the cancel button.
	  */
	 public static boolean _break;
	 
	 public static boolean _map1_flag;
	 
	 /**
	  * When False, _checkspace runs at startup.
	  */
	 public static boolean _warn;
	 
	 /**
	  * Holds the file.separator property and is used to build _tilecopydir.
	  */
	 public static String _opsysstring;
	 
	 public static String _workdir;
	 
	 public static String _tilecopydir;
	 
	 /**
	  * Base directory of the tiles; the path chooser falls back to the app directory when it does
	  * not exist.
	  */
	 public static String _tiledir;
	 
	 public static String _offlinemap;
	 
	 public static String _offlineurl;
	 
	 public static String _offlinepath;
	 
	 public static String _offlineoption;
	 
	 /**
	  * Comma-terminated list of column indexes built by _btncsventer, e.g. "4,3,".
	  */
	 public static String _csvdefinition;
	  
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
		_timersave.Initialize(ba,"TimerSave",(long) (5*60000));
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
}
