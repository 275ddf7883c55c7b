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
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.util.Arrays;

import javafx.application.Application;

/**
 * Extends the JavaFX Application class so the runtime can launch it. Every member is static, so
 * all handlers share one set of state.
 */
public class main extends Application{

	/**
	 * Runtime context for this module; here it is only used to record exceptions caught around the
	 * file dialogs.
	 */
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
	public static String _version;
	public static JFX _fx1;
	public static Form _mainform;
	public static Form _waypointinfo;
	public static MenuItemWrapper.CheckMenuItemWrapper _mninspoint;
	public static MenuItemWrapper.CheckMenuItemWrapper _mntp2rtpt;
	public static uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane _mappane1;
	public static TableViewWrapper _tablewp;
	public static FileChooserWrapper _fc;
	public static File.TextWriterWrapper _writergpx;
	public static ButtonWrapper _btnat;
	public static TextInputControlWrapper.TextAreaWrapper _infobox;
	/**
	 * Track point array; entries 0 to _i-1 are in use, and each carries lat, lon, Elev, dist and
	 * name.
	 */
	public static KDR.Project.main._tp[] _ta;
	public static double _last_lat;
	public static double _last_lon;
	/**
	 * Bounding box of the track, written into the bounds element of the GPX metadata by the route
	 * and track exports.
	 */
	public static double _minlat;
	public static double _maxlat;
	public static double _minlon;
	public static double _maxlon;
	public static int _last_zoom;
	/**
	 * Number of valid entries in _ta; every track-based export refuses to run when it is below 1.
	 */
	public static int _i;
	public static int _startpt;
	public static int _trackid;
	/**
	 * Set to true by the map-load handlers just before they call _mngpxload_action.
	 */
	public static boolean _gpxwpmap_flag;
	public static boolean _gpxsegment_flag;
	public static String _inpdir;
	public static String _wpdir;
	public static String _inpfile;
	public static String _wpfile;
	public static String _trackname;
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
			final String[] _filter = new String[]{"*.gpx"};
			_fc.SetExtensionFilter("GPX Route",Common.ArrayToList(_filter));
			// The proposed file name swaps the input extension for .gpx; for "tour.kml" the last
			// dot is at 4, so the proposal is "tour.gpx".
			final int _t4 = (int) (_inpfile.lastIndexOf("."));
			final String _t5 = _inpfile.substring((int) (0),_t4)+".gpx";
			_fc.setInitialFileName(_t5);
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
				_writergpx.WriteLine("<name>"+_trackname+"</name>");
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
			final String[] _filter = new String[]{"*.gpx"};
			_fc.SetExtensionFilter("GPX Track",Common.ArrayToList(_filter));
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
			final String[] _filter = new String[]{"*.gpx"};
			_fc.SetExtensionFilter("GPX Track",Common.ArrayToList(_filter));
			// _t4 first holds the position of the last dot, then is reused as the loop index
			// below.
			_t4 = (int) (_inpfile.lastIndexOf("."));
			final String _t5 = _inpfile.substring((int) (0),_t4)+".gpx";
			_fc.setInitialFileName(_t5);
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
			// Placeholder only; each matching point replaces it with the result of splitting its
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
					if (_ta[_t4].name.contains(":")) {
						_strarr = Common.Regex.Split(":",_ta[_t4].name);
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
			final String[] _filter = new String[]{"*.gpx"};
			_fc.SetExtensionFilter("GPX Waypoints",Common.ArrayToList(_filter));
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
				_showlabel(BA.NumberToString(_tablewp.getItems().getSize()-1)+" Waypoints gespeichert in: "+_t2);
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
		_fx1.Msgbox(_mainform,"Max. Speicher für das Programm: "+Common.NumberFormat(((double)(_maxmem/(double)1000000)),(int) (1),(int) (1))+" MB"+"\n"+"Es werden mindestens 500 MB empfohlen."+"\n"+"\n"+"Hinweis: wenn das Programm nicht stabil arbeitet"+"\n"+"(abstürzt) ist der JAVA Speicherbereich zu klein."+"\n"+"\n"+"Tipp: Starte das Programm z.B. unter Windows"+"\n"+"in einer DOS Eingabeaufforderung oder"+"\n"+"per Batch mit der folgenden Option:"+"\n"+"'java -Xmx1024m -jar KDR-M-Analyser.jar'"+"\n"+"der Wert '1024' kann angepasst werden,"+"\n"+"bei 32Bit PCs/JAVA max. 2000 MB !","Information zum Speicherbedarf");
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
		final String[] _filter6 = new String[]{"*.kml"};
		_fc.SetExtensionFilter("KML Track",Common.ArrayToList(_filter6));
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
			final String[] _filter = new String[]{"*.kml"};
			_fc.SetExtensionFilter("KML Track",Common.ArrayToList(_filter));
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
				_kmlfile.WriteLine("<Document><name>"+_trackname+"</name>");
				_kmlfile.WriteLine("<description>File generated by KDR-M-Analyser "+_version+"</description>");
				// KML colours are aabbggrr, so 7f0000ff is red at about half opacity, matching the
				// style id; the line is 4 pixels wide.
				_kmlfile.WriteLine("<Style id="+BA.ObjectToString(BA.ObjectToChar("\""))+"red"+BA.ObjectToString(BA.ObjectToChar("\""))+"><LineStyle><color>7f0000ff</color><width>4</width></LineStyle></Style>");
				_kmlfile.WriteLine("<Placemark><name>"+_trackname+"</name>");
				_kmlfile.WriteLine("<styleUrl>#red</styleUrl><LineString><coordinates>");
				_i1 = (int) (0);
				{
					final int step55 = 1;
					final int limit55 = (int) (_i-1);
					// The loop starts at index 1, so it covers indices 1 to _i-1.
					for (_i1 = (int) (1) ; (step55 > 0 && _i1 <= limit55) || (step55 < 0 && _i1 >= limit55); _i1 = ((int)(0 + _i1 + step55)) ) {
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
			final String[] _filter = new String[]{"*.kml"};
			_fc.SetExtensionFilter("KML Placemarks",Common.ArrayToList(_filter));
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
				_showlabel(BA.NumberToString(_tablewp.getItems().getSize()-1)+" Placemarks gespeichert in: "+_t2);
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
}
