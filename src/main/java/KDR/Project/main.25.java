/*
 * Part of the JavaFX main class: UI widgets, the track point array `_ta` and selection state live
 * in static fields shared by every handler. Track ranges and the waypoint table are written to
 * text files in `_workdir`. Table handlers rebuild rows from `_ta` and size columns as percentages
 * of the table width. The tile inspector lists cached tiles for one position over the offline zoom
 * range, then shows, deletes or re-requests the selected one. Most timers disable themselves on
 * the first tick, so each enable gives a single delayed action.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;

public class main extends Application {

	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
    
	public static JFX _fx1 = null;
	public static Form _tileform = null;
	public static Form _tileview = null;
	public static Form _waypointinfo = null;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mnundowp = null;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnosmauto = null;
	public static TableViewWrapper _table2 = null;
	public static TableViewWrapper _tablewp = null;
	public static TableViewWrapper _tiletable = null;
	public static TableViewWrapper _tabletour = null;
	public static ListViewWrapper _lv1 = null;
	public static TabPaneWrapper _tabpane1 = null;
	public static CanvasWrapper _canvas1 = null;
	public static ImageViewWrapper _iv1 = null;
	public static Timer _timer2 = null;
	public static Timer _timermouse = null;
	public static Timer _timerview = null;
	public static Timer _timerme = null;
	public static TextInputControlWrapper.TextAreaWrapper _txttileinfo = null;
	public static LabelWrapper _lbltileinfo = null;
	public static Object[] _row = null;
	public static List _urllist = null;
	/**
	 * Only indexes 0 to `_i`-1 are read by `_table2_update`, so entries past `_i` are ignored
	 * there.
	 */
	public static _tp[] _ta = null;
	public static _cv _canv1 = null;
	public static double _latitude = 0.0;
	public static double _longitude = 0.0;
	public static double _clickedlon = 0.0;
	public static double _clickedlat = 0.0;
	public static int _zoom = 0;
	/**
	 * Count of valid points in `_ta`; the table handlers treat a value below 1 as no track loaded.
	 */
	public static int _i = 0;
	/**
	 * Together with `_endpt` this marks the selected point range; equal values mean a single point
	 * or no range.
	 */
	public static int _startpt = 0;
	public static int _endpt = 0;
	public static int _downloadactive = 0;
	/**
	 * `_offlinemin` and `_offlinemax` bound the tile zoom levels inclusively, both when listing
	 * tiles and when accepting a re-download.
	 */
	public static int _offlinemin = 0;
	public static int _offlinemax = 0;
	public static int _activetab = 0;
	public static boolean _withwp = false;
	public static boolean _map1_flag = false;
	public static boolean _markerselected = false;
	public static boolean _mousekey = false;
	/**
	 * Set at the start of `_store_list` and cleared only after the file closes successfully, so it
	 * stays true if writing throws.
	 */
	public static boolean _tempsaveflag = false;
	public static String _opsysstring = null;
	public static String _workdir = null;
	public static String _tiledir = null;
	public static String _offlinepath = null;
	public static calc _calc = null;
	
	/**
	 * Writes points `start` to `end` inclusive to "___" plus the index padded to three digits plus
	 * ".tmp", e.g. index 7 gives "___007.tmp". It always returns "" and reports errors through the
	 * log rather than to the caller.
	 */
	public static String _store_list(int index,int start,int end,boolean append,boolean backup) throws Exception{
		 Object temp = null;
		 String s = "";
		int i = 0;
		double d = 0;
		int r = 0;
		 File.TextWriterWrapper out = new File.TextWriterWrapper();
		String eolexport = "";
		int tr = 0;
		double distance = 0;
		_tempsaveflag = true;
		// Called before the try block, so an exception from the list lookup reaches the caller
		// instead of being logged.
		tr = _lv1_find_line(index);
		try {
			//First: create backup of old file
			s = "___"+ Common.NumberFormat(index,3,0) + ".tmp";
			if (backup) {
				if (File.Exists(_workdir,s)){
					// The previous file is copied to the same name ending in ".temp", e.g.
					// "___007.temp", before it is opened for writing.
					File.Copy(_workdir,s,_workdir,s.replace(".tmp", ".temp"));
				}
			}
			out.Initialize(File.OpenOutput(_workdir, s, append).getObject());
			out.Flush();
			// With `append` true the points are added to the existing file and no header is
			// written, so the header appears only once.
			if (append==false) {
				// New file: write the list entry as header line
				out.WriteLine("#" + BA.ObjectToString(_lv1.getItems().Get(tr)));
			}
			r = end;
			// Distance is cumulative from `start`: the first row gets 0 and each later row adds
			// the segment from the previous point, e.g. segments 0.5 and 0.3 give 0, 0.5, 0.8.
			// Fields are comma-separated in the order name, time, lat, lon, distance, speed,
			// elevation, gradient, temp, GPS accuracy, cadence.
			for(i=start; i <= r;i++){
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
		}
		return "";
	}
	
	/**
	 * Saves every waypoint row to "WPUNDO.tmp" as nine "|"-separated fields; with an empty table
	 * it returns early, leaving any earlier file and the undo menu state unchanged.
	 */
	public static String _store_wplist() throws Exception{
		 Object[] k;
		String s = "";
		String eolexport = "";
		int i = 0;
		 File.TextWriterWrapper out = new File.TextWriterWrapper();
		String temp2 = "";
		String temp1 = "";
		int z = 0;
		if (_tablewp.getItems().getSize()<1) {
			return "";
		}
		out.Initialize(File.OpenOutput(_workdir, "WPUNDO.tmp", false).getObject());
		for(i=0; i <= _tablewp.getItems().getSize()-1;i++){
			k = (Object[])_tablewp.getItems().Get(i);
			temp2 = BA.ObjectToString(k[0]);
			temp1 = BA.ObjectToString(k[1]);
			// Pipes inside the first two columns become ";" so that splitting a line on "|" still
			// yields exactly nine fields.
			out.WriteLine(temp2.replace("|",";") +"|"+ temp1.replace("|",";") +"|"+ BA.ObjectToString(k[2]) +"|"+ BA.ObjectToString(k[3]) +"|"+ BA.ObjectToString(k[4]) +"|"+ BA.ObjectToString(k[5]) +"|"+ BA.ObjectToString(k[6]) +"|"+ BA.ObjectToString(k[7]) +"|"+ BA.ObjectToString(k[8]));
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
		int tp = 0;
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
		String p = "";
		 Object[] k = null;
		try {
			//skip the waypoint if its name is already in the table
			flag = false;
			p = "";
			for(i=0; i <= _tablewp.getItems().getSize()-1;i++){
				k = (Object[])_tablewp.getItems().Get(i);
				p = BA.ObjectToString(k[0]);
				if (p.equalsIgnoreCase(BA.ObjectToString(load[0]))){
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
			Common.LogImpl("08716305", "Load Waypoints: " + p + ", " + Common.LastException(ba).getMessage(), 0);
			_errorlog("Load Waypoints " + Common.LastException(ba).getMessage());
		}
		return "";
	}
	
	public static String _tileinfosub(double lat,double lon,boolean visible) throws Exception{
		int i = 0;
		int x1 = 0;
		int y1 = 0;
		String p = "";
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
			p = "";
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
				p = _tiledir + _opsysstring + _offlinepath + _opsysstring + BA.NumberToString(i) + _opsysstring + BA.NumberToString(x1);
				if (File.Exists(p, BA.NumberToString(y1) + ".png")) {
					row[1] = DateTime.Date((long) (File.LastModified(p,BA.NumberToString(y1) + ".png")));
					row[2] = File.Size(p,BA.NumberToString(y1) + ".png");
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
		 Object[] k = null;
		String p = "";
		String q = "";
		Object r = null;
		String s = "";
		String t = "";
		try {
			k = (Object[])_tiletable.getItems().Get(_tiletable.getSelectedRow());
			// Column 0 already starts with a separator, so appending it to the offline path gives
			// the full tile path.
			p = File.GetFileParent(_tiledir + _opsysstring + _offlinepath + BA.ObjectToString(k[0]));
			q = File.GetName(_tiledir + _opsysstring + _offlinepath + BA.ObjectToString( k[0]));
			if (File.Exists(p,q)) {
				File.Delete(p,q);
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
		 Object[] k = null;
		String s = "";
		Object e = null;
		 String[] p = null;
		try {
			// Automatic OSM loading and `_timer2` are switched off, and the URL queue is reset, so
			// only the selected tile is requested.
			_mnosmauto.setSelected(false);
			_timer2.setEnabled(false);
			_urllist.Initialize();
			_downloadactive =0;
			s = "";
			k = (Object[])_tiletable.getItems().Get(_tiletable.getSelectedRow());
			// Replacing "." with the separator turns "/12/2145/1434.png" into "/12/2145/1434/png".
			// Splitting that gives an empty first part, then zoom, x and y at indexes 1 to 3.
			s = BA.ObjectToString(k[0]).replace(".", _opsysstring);
			// parts: 1 = zoom, 2 = x, 3 = y
			p = Regex.Split("\\" + _opsysstring,s);
			if (Common.IsNumber(p[1])==false || Common.IsNumber(p[2])==false || Common.IsNumber(p[3])==false) {
				return "";
			}
			// A zoom outside the offline range returns without requesting anything.
			if (Double.parseDouble(p[1]) < _offlinemin || Double.parseDouble(p[1]) > _offlinemax) {
				return "";
			}
			_addurllist((int)(Double.parseDouble(p[1])),(int)(Double.parseDouble(p[2])),(int)(Double.parseDouble(p[3])));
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
		String sp = "";
		String p = "";
		 Object[] k = null;
		// Any open preview is closed before it is shown again for the new selection.
		if (_tileview.IsInitialized())
			_tileview.Close();
		sp = "";
		p = "";
	try {
		_tileview.Show();
		_iv1.Initialize(ba,"IV1");
		// A new 261×261 image view is added at offset 5,5 each time the preview opens.
		_tileview.getRootPane().AddNode((javafx.scene.Node)(_iv1.getObject()),5,5,261,261);
		k = (Object[])(_tiletable.getItems().Get(_tiletable.getSelectedRow()));
		p = File.GetFileParent(_tiledir + _opsysstring + _offlinepath + BA.ObjectToString( k[0]) );
		sp = File.GetName(_tiledir + _opsysstring + _offlinepath + BA.ObjectToString( k[0]) );
		_tileview.setTitle("Kachel: " + ("..." + BA.ObjectToString( k[0])));
		if (File.Exists(p, sp)) {
			_iv1.SetImage((javafx.scene.image.Image)(_fx1.LoadImage(p, sp).getObject()));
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
}
