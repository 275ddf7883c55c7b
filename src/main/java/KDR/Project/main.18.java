/*
 * Handles menu and context-menu actions for a JavaFX editor of GPS tracks and waypoints. Track
 * points sit in the shared static array _ta, of which only the first _i entries are valid.
 * Waypoints are held only as Object[] rows of _tablewp. Handlers that change a track edit _ta in
 * place and then call _table2_update, _infotab, _xychart and _drawmap to refresh the table, info
 * text, chart and map. File handlers run a FileChooser, remember the chosen directory and name,
 * and add the path to the recent-file menu. All UI state is held in static fields, so every
 * handler assumes the forms and controls were set up before any event fires.
 */
package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ColorPickerWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main extends Application{
	/**
	 * One track point. time is in milliseconds and dist in kilometres, so Speed comes out in km/h:
	 * the code divides distance by time/(60*60*1000). Grad is the gradient, whose sign flips when
	 * the track is reversed.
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
		/**
		 * Resets every field to zero or empty and marks the point as initialized; color gets a new
		 * placeholder Object.
		 */
		public void Initialize() {
			IsInitialized = true;
			time = 0.0;
			Elev = 0.0;
			lon = 0.0;
			lat = 0.0;
			dist = 0.0;
			Speed = 0.0;
			color = new Object();
			name = "";
			Grad = 0.0;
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
	 * Runtime context passed to helper objects' _initialize and used to record caught exceptions
	 * via setLastException.
	 */
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
	public static JFX _fx1;
	public static Form _mainform;
	public static Form _wpeditor;
	public static MenuItemWrapper.ConcreteMenuItemWrapper
			_mnwpsave;
	public static MenuItemWrapper.CheckMenuItemWrapper
			_mnnewtrack; 
	public static MenuItemWrapper.CheckMenuItemWrapper
			_mnautozoom; 
	public static MapPane _mappane1;
	public static TableViewWrapper _table2; 
	public static TableViewWrapper _tablewp; 
	public static ColorPickerWrapper _colorpic;
	public static anywheresoftware.b4j.objects.FileChooserWrapper _fc;
	public static ButtonWrapper _btnat; 
	public static ButtonWrapper.RadioButtonWrapper _rbcedd;
	public static CheckboxWrapper _checkhidden; 
	public static TextInputControlWrapper.TextAreaWrapper _infobox;
	public static TextInputControlWrapper.TextFieldWrapper _txtceelev;
	public static TextInputControlWrapper.TextFieldWrapper _txtcelat;
	public static TextInputControlWrapper.TextFieldWrapper _txtcelon;
	public static TextInputControlWrapper.TextFieldWrapper _txtcename;
	public static TextInputControlWrapper.TextFieldWrapper _txtcecmt;
	public static ComboBoxWrapper _txtcetype;
	public static Object[] _row;
	public static Object[] _cerow; 
	/**
	 * Track points; only indexes 0.._i-1 are valid, and loops throughout stop at _i-1.
	 */
	public static _tp [] _ta;
	public static _bikespeed _bs;
	/**
	 * Statistics rebuilt by _mnspeednew_action: speeds in km/h, _drivetime and _waittime in hours.
	 */
	public static double _maxspd;
	public static double _avspdsum;
	public static double _avspd;
	public static double _lasttime;
	public static double _drivetime;
	public static double _waittime;
	public static int _onlinesource;
	/**
	 * Number of valid points in _ta; handlers treat _i<1 as no track loaded.
	 */
	public static int _i;
	/**
	 * Index range chosen in the track table through the start and end context-menu items.
	 */
	public static int _startpt;
	public static int _endpt;
	public static int _trackid;
	public static int _noavspd;
	public static boolean _pause;
	public static String _workdir;
	public static String _inpdir;
	public static String _wpdir;
	public static String _inpfile;
	public static String _wpfile;
	public static String _trackname;
	public static String _trackdescription;
	public static b4j.example.paper_static _paper_static;
	public static b4j.example.pageorientation_static _pageorientation_static;
	public static b4j.example.printer_static _printer_static;
	public static b4j.example.printerjob_static _printerjob_static;
	public static KDR.Project.calc _calc;
	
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
		String _size = "";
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
						_size = "PHONENUMBER=0~";
						// line format: lon,lat,name,attributes
						_file1.WriteLine(anywheresoftware.b4a.keywords.Common.NumberFormat2(BA.ObjectToNumber(_row1[(int) (3)]),(int) (2),(int) (5),(int) (0),anywheresoftware.b4a.keywords.Common.False)+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(BA.ObjectToNumber(_row1[(int) (2)]),(int) (2),(int) (5),(int) (0),anywheresoftware.b4a.keywords.Common.False)+","+_name+","+_size);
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
			if (_result==-1) {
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
					_ta[_i4].time = _ta[(int) (_i4-1)].time+(60*60*1000)*_d/(double)Double.parseDouble(_bs.ve);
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
					_comptrackdata(_i);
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
					_ta[_i4].Speed = (_ta[_i4].dist-_ta[(int) (_i4-1)].dist)/(double)(_dt/(double)(60*60*1000));
				}
				else {
					_ta[_i4].Speed = (double) (0.0);
				};
				// moving segments count as drive time, the rest as wait time
				if ((_ta[_i4].Speed>1.0) && (_ta[_i4].dist>_ta[(int) (_i4-1)].dist+0.001)) {
					_avspdsum = _avspdsum+_ta[_i4].Speed;
					_noavspd = (int) (_noavspd+1);
					_drivetime = _drivetime+(_ta[_i4].time-_lasttime)/(double)(60*60*1000);
				}
				else {
					_waittime = _waittime+(_ta[_i4].time-_lasttime)/(double)(60*60*1000);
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
		JFX.ClipboardWrapper.SetString(_lat+BA.ObjectToString(Character.valueOf(Common.Chr((int) (9))))+_lon);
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
		_store_list(_trackid,(int) (0),_i,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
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
		_wprow = new Object[]{(Object)("WP#"+BA.NumberToString(_y)),(Object)(""),(Object)(""),(Object)(""),(Object)(""),(Object)("true"),(Object)("Track Point"),(Object)("#FFFF00"),(Object)("-")};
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
		JFX.ClipboardWrapper.SetString(_lat+BA.ObjectToString(Character.valueOf(Common.Chr((int) (9))))+_lon);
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
}
