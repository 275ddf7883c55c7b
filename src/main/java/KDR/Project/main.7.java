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
package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.paint.Color;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker;

/**
 * Extends the JavaFX `Application`, but every member is static, so all handlers read and write the
 * same track, selection and bounds.
 */
public class main extends Application {
	/**
	 * Runtime context used to record caught exceptions with `setLastException` and to initialise
	 * map markers.
	 */
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
	public static JFX _fx1;
	public static Form _tilecopy;
	public static Form _elevhysterese;
	public static MenuItemWrapper.CheckMenuItemWrapper _mntime;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnwpall;
	public static MenuItemWrapper.CheckMenuItemWrapper _mntp2wp;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnautozoom;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnzoom;
	public static MenuItemWrapper.CheckMenuItemWrapper _mntp2rtpt;
	public static MapPane _mappane1;
	public static TableViewWrapper _table2;
	public static TableViewWrapper _tablewp;
	public static ListViewWrapper _lv1;
	public static TabPaneWrapper _tabpane1;
	public static CanvasWrapper _canvas1;
	public static SimpleMapMarker _redmarker;
	public static SimpleMapMarker _firstpoint;
	public static DefaultMapLine _mapline1;
	public static DefaultMapLine _mapline2;
	public static DefaultMapLine _mapline3;
	public static CheckboxWrapper _rbobenlinks;
	public static CheckboxWrapper _rbuntenrechts;
	public static TextInputControlWrapper.TextAreaWrapper _infobox;
	public static TextInputControlWrapper.TextFieldWrapper _txtmaxcopylat;
	public static TextInputControlWrapper.TextFieldWrapper _txtmincopylon;
	public static TextInputControlWrapper.TextFieldWrapper _txtmaxcopylon;
	public static TextInputControlWrapper.TextFieldWrapper _txtmincopylat;
	public static TextInputControlWrapper.TextFieldWrapper _elevtextfield1;
	public static List _coordline;
	public static List _ffilelist;
	/**
	 * Track points: each entry supplies `.lat`, `.lon`, `.dist` and `.time` (milliseconds). The
	 * code indexes it from 0 to `_i`-1.
	 */
	public static _tp[] _ta;
	public static _cv _canv1;
	/**
	 * Centre position that `_drawmap` passes, together with `_zoom`, to
	 * `SetDisplayPositionByLatLon2` before drawing overlays.
	 */
	public static double _latitude;
	public static double _longitude;
	public static double _minlat;
	public static double _minlon;
	/**
	 * Bounding box with x as longitude and y as latitude. `_drawmap` treats a zero minimum as "no
	 * valid coordinates".
	 */
	public static double _minyy;
	public static double _maxyy;
	public static double _minxx;
	public static double _maxxx;
	/**
	 * Position of the last handled map click; an early return in `_findtrackpoint` leaves it
	 * unchanged.
	 */
	public static double _lastclicklat;
	public static double _lastclicklon;
	/**
	 * Elevation hysteresis, always clamped to 0..20 by `_elevbtnenter_action`.
	 */
	public static double _elevhyst;
	public static int _zoom;
	/**
	 * Read as the point count of the loaded track after `_load_list`; a value above 1 is needed
	 * before a track line is built.
	 */
	public static int _i;
	/**
	 * Selection indices into `_ta`. Either may be the larger one, so readers use Min and Max on
	 * them.
	 */
	public static int _startpt;
	public static int _endpt;
	/**
	 * First and last point index of the section shown in the diagram.
	 */
	public static int _iz1;
	public static int _iz2;
	public static int _trackid;
	/**
	 * Row index in `_lv1` of the selected track, compared with `_showtrack` while all tracks are
	 * drawn.
	 */
	public static int _lv1_sel_line;
	public static int _showtrack;
	/**
	 * Index of the track point hit by the last click, or -1 when no point was close enough.
	 */
	public static int _foundtp;
	public static boolean _tempsaveflag;
	public static boolean _alltracks;
	public static String _opsysstring;
	public static String _workdir;
	public static String _inpfile;
	public static String _trackname;
	public static String _trackdescription;
	public static calc _calc;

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
			_marcanvx1 = (int) (((_ta[(int) (anywheresoftware.b4a.keywords.Common.Min(_startpt,_endpt))].time-_ta[_iz1].time)/60000.0)*_canv1.xScale+_canv1.x0);
			_marcanvx2 = (int) (((_ta[(int) (anywheresoftware.b4a.keywords.Common.Max(_startpt,_endpt))].time-_ta[_iz1].time)/60000.0)*_canv1.xScale+_canv1.x0);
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
					}else if((_mnautozoom.getSelected()==anywheresoftware.b4a.keywords.Common.True || _kind==4) && _minlon != 0 && _minlat != 0) { 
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
			_xval = ((_mausx-_canv1.x0)/_canv1.xScale+(_ta[_iz1].time-_ta[(int) (0)].time)/60000.0)*60000.0;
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
						String _parent = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_d);
						anywheresoftware.b4a.keywords.Common.File.Delete(_parent,anywheresoftware.b4a.keywords.Common.File.GetName(_d));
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
				final int limit5 = _i;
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
				if (_wpline[(int) (8)].equals((Object)("true"))) { 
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
}
