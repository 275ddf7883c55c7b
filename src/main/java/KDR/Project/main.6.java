/*
 * Loads GPS tracks and waypoints from CSV text files into the shared static point array `_ta` and
 * derives distance, speed, synthesized times and track statistics. It then hands the results to
 * the JavaFX map, table and list views. `_csvstart` maps each data line to a `_tp` entry through
 * the configured column definition and calls `_comptrackdata` on each point in ascending order, so
 * running minima, maxima and the `_last*` position fields carry forward from call to call.
 * `_deletepoints` shifts points down and recomputes every point from index 0. `_csvstart_wp`
 * builds nine-slot waypoint table rows, and `_do_track` restores a track picked in the list view.
 * All state is static, so the methods rely on each other's side effects, above all `_i`, which
 * holds the current point count.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import java.util.Arrays;

import javafx.application.Application;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.ImageMapMarker;

public class main extends Application {

	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
	public static JFX _fx1;
	public static Form _mainform;
	public static MenuItemWrapper.CheckMenuItemWrapper _mnzoom;
	public static MapPane _mappane1;
	public static TableViewWrapper _tablewp;
	public static ListViewWrapper _lv1;
	public static TabPaneWrapper _tabpane1;
	public static ImageMapMarker _center;
	public static ImageViewWrapper.ImageWrapper _c_icon;
	public static ButtonWrapper _btn_dwn;
	public static TextInputControlWrapper.TextAreaWrapper _infobox;
	public static Object[] _row;
	public static int _maxpoints;
	public static _tp[] _ta;
	public static _bikespeed _bs;
	public static double _latitude;
	public static double _longitude;
	public static double _minlat;
	public static double _maxlat;
	public static double _minlon;
	public static double _maxlon;
	public static double _minelev;
	public static double _maxelev;
	public static double _maxspd;
	public static double _mintime;
	public static double _maxtime;
	public static double _lastlat;
	public static double _lastlon;
	public static double _avspdsum;
	public static double _lasttime;
	public static double _lastdist;
	public static double _drivetime;
	public static double _waittime;
	public static double _xl;
	public static double _xr;
	public static double _yt;
	public static double _yb;
	public static int _i;
	public static int _startpt;
	public static int _endpt;
	public static int _iz1;
	public static int _iz2;
	public static int _trackid;
	public static int _ptmxspd;
	public static int _ptmaxelev;
	public static int _noavspd;
	public static int _foundtp;
	public static boolean _iselevdata;
	public static boolean _istimedata;
	public static boolean _iscaddata;
	public static boolean _istempdata;
	public static boolean _withtrk;
	public static boolean _gpxsegment_flag;
	public static boolean _inside;
	public static String _inpdir;
	public static String _inpfile;
	public static String _wpfile;
	public static String _trackname;
	public static String _trackdescription;
	public static String _csvdefinition;
	
	/**
	 * One track point. `time` holds DateTime ticks, and `Speed` is distance per hour, because
	 * `_comptrackdata` divides a distance by an interval in hours.
	 */
	public static class _tp{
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
		 * Resets every field, giving `color` a fresh placeholder object and `name` an empty string
		 * so later reads never meet null.
		 */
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
	 * Must be called with indices rising from 0: index 0 resets all running aggregates, and each
	 * later index reads `_ta[_i-1]` and the `_last*` fields written by the previous call.
	 */
	public static String _comptrackdata(int _i) throws Exception{
		double _dddist = 0;
		double _ddtime = 0;
		double _dd22 = 0;
		// A point within 0.1 degrees of (0,0) returns at once and leaves the `_last*` fields
		// untouched, so the next point's step distance is measured from the last point that got
		// past this check.
		if ((Common.Abs(_ta[(int) (_i)].lat)<0.1 && Common.Abs(_ta[(int) (_i)].lon)<0.1)) { 
			return "";};
		// The time flag is decided per point, so a single point with a zero timestamp switches
		// that point to the speed-based branch.
		if (_ta[(int) (_i)].time>0) { 
			_istimedata = true;
		}else {
			_istimedata = false;
		};
		// A missing timestamp becomes the current time; for indices above 0 the no-time branch
		// below overwrites it again.
		if (_istimedata==false) { 
			_ta[(int) (_i)].time = DateTime.getNow();
		};
		if (_i<1) { 
			_minlat = _ta[(int) (_i)].lat;
			_maxlat = _ta[(int) (_i)].lat;
			_minlon = _ta[(int) (_i)].lon;
			_maxlon = _ta[(int) (_i)].lon;
			_minelev = _ta[(int) (_i)].Elev;
			_maxelev = _ta[(int) (_i)].Elev;
			_mintime = _ta[(int) (_i)].time;
			_maxtime = _ta[(int) (_i)].time;
			_maxspd = 0.0d;
			_avspdsum = 0.0d;
			_noavspd = 0;
			_drivetime = 0.0d;
			_waittime = 0.0d;
			_iselevdata = false;
			_iscaddata = false;
			_istempdata = false;
			_ta[(int) (_i)].dist = 0.0d;
			_ta[(int) (_i)].color = _fx1.Colors.LightGray;
		}else {
			_maxtime = Common.Max(_maxtime,_ta[(int) (_i)].time);
			// The bounding box only widens, so it always encloses every accepted point.
			if (Common.Not(_ta[(int) (_i)].lat==0 && _ta[(int) (_i)].lon==0)) { 
				_maxlon = Common.Max(_maxlon,_ta[(int) (_i)].lon);
				_maxlat = Common.Max(_maxlat,_ta[(int) (_i)].lat);
				_minlon = Common.Min(_minlon,_ta[(int) (_i)].lon);
				_minlat = Common.Min(_minlat,_ta[(int) (_i)].lat);
			};
			_minelev = Common.Min(_minelev,_ta[(int) (_i)].Elev);
			// Strict comparison keeps the first index when several points share the highest
			// elevation.
			if (_maxelev<_ta[(int) (_i)].Elev) { 
				_ptmaxelev = _i;
				_maxelev = _ta[(int) (_i)].Elev;
			};
			_mintime = Common.Min(_mintime,_ta[(int) (_i)].time);
			_maxtime = Common.Max(_maxtime,_ta[(int) (_i)].time);
			// The step distance runs from the last stored position, not from `_ta[_i-1]`, and is
			// added to the previous point's cumulative distance.
			_dddist = _calcdistance(_ta[(int) (_i)].lat,_ta[(int) (_i)].lon,_lastlat,_lastlon,false);
			_ta[(int) (_i)].dist = _ta[(int) (_i-1)].dist+_dddist;
			if (_istimedata) { 
				// The tick difference divided by TicksPerHour gives hours. For example, 90,000
				// ticks is 0.025 h, and a step of 0.5 over that interval gives a Speed of 20.
				_dd22 = _ta[(int) (_i)].time-_ta[(int) (_i-1)].time;
				_ddtime = _dd22/(double)DateTime.TicksPerHour;
				if (_ddtime>0) { 
					_ta[(int) (_i)].Speed = _dddist/(double)_ddtime;
				}else if(_dddist>0) { 
					_ta[(int) (_i)].Speed = _ta[(int) (_i-1)].Speed;
				};
			}else {
				// Without timestamps a zero speed falls back to the default in `_bs.ve`, and time
				// is synthesized from it. For example, a step of 2 at speed 20 takes 0.1 h, which
				// adds 360,000 ticks to the previous time.
				if (_ta[(int) (_i)].Speed==0) { 
					_ta[(int) (_i)].Speed = (double)(Double.parseDouble(_bs.ve));
				};
				_ddtime = _dddist/(double)_ta[(int) (_i)].Speed;
				_ta[(int) (_i)].time = _ta[(int) (_i-1)].time+_ddtime*DateTime.TicksPerHour;
			};
			if (_maxspd<_ta[(int) (_i)].Speed) { 
				_maxspd = _ta[(int) (_i)].Speed;
				_ptmxspd = _i;
			};
			// An interval counts as driving only above speed 1 and a step over 0.001; otherwise
			// its duration is added to waiting time. The sum and count kept here together give the
			// average speed.
			if (_ta[(int) (_i)].Speed>1 && _dddist>0.001) { 
				_avspdsum+=_ta[(int) (_i)].Speed;
				_noavspd+=1;
				_drivetime+=_ddtime;
			}else {
				_waittime+=_ddtime;
			};
			if (_maxelev>_minelev) { 
				_iselevdata = true;
			};
			// Gradient and colour are computed only after this point's distance, time and speed
			// are final.
			_compgrad(_i);
			if (_ta[(int) (_i)].Temp!=0) { 
				_istempdata = true;
			};
			if (_ta[(int) (_i)].Cad>0) { 
				_iscaddata = true;
			};
			_compcolor(_i);
		};
		// Remembered as the reference point for the next call and for the distance fallback in
		// `_csvstart`.
		_lasttime = _ta[(int) (_i)].time;
		_lastlon = _ta[(int) (_i)].lon;
		_lastlat = _ta[(int) (_i)].lat;
		_lastdist = _ta[(int) (_i)].dist;
		// `_inside` is set true only when segment mode is on and the point lies strictly inside
		// the `_xl`/`_xr`/`_yb`/`_yt` box; it is never cleared here.
		if (_gpxsegment_flag && _ta[(int) (_i)].lon<_xr && _ta[(int) (_i)].lon>_xl && _ta[(int) (_i)].lat<_yt && _ta[(int) (_i)].lat>_yb) { 
			_inside = true;
		};
		return "";
	}
	/**
	 * Finds the track point nearest the given position and appends it as a route-point row in the
	 * waypoint table; a found index of 0 is treated the same as not found.
	 */
	public static String _copytp2wp(double _lat,double _lon) throws Exception{
		_findtrackpoint(_lat,_lon,true);
		if (_foundtp>0) { 
			// Row layout: label, name, latitude, longitude, elevation, type, colour, visibility
			// flag and 0, the same nine slots `_csvstart_wp` fills.
			Object[] _tprow = new Object[]{(Object)("TP#"+BA.NumberToString(_foundtp)),_ta[(int) (_foundtp)].name,_ta[(int) (_foundtp)].lat,_ta[(int) (_foundtp)].lon,_ta[(int) (_foundtp)].Elev,"Route Point","#FFFFFF","true",(Object)(0)};
			_tabwpload(_tprow);
			// Scrolls so the newly appended last row is visible.
			if (_tablewp.getItems().getSize()>1) { 
				_tablewp.ScrollTo(_tablewp.getItems().getSize()-1);
			};
		};
		_btn_dwn.setVisible(false);
		return "";
	}
	public static String _csvstart(String _fn) throws Exception{
		List _lst = null;
		File.TextReaderWrapper _in = null;
		String[] _coldef = null;
		String[] _data = null;
		String[] _fields = null;
		String _line = "";
		String _zeit = "";
		int _i1 = 0;
		int _i2 = 0;
		int _points = 0;
		// These formats are the ones `DateTimeParse` uses in case 6 to combine the date column
		// with the time kept in `_zeit`.
		anywheresoftware.b4a.keywords.DateTime.setTimeFormat("HH:mm:ss");
		anywheresoftware.b4a.keywords.DateTime.setDateFormat("yyyy-MM-dd");
		_withtrk = false;
		try {
			_in = new File.TextReaderWrapper();
			_in.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_fn),anywheresoftware.b4a.keywords.Common.File.GetName(_fn)).getObject());
			_lst = _in.ReadList();
			_in.Close();
			_trackname = "";
			// Each code's position in `_csvdefinition` is the column it reads, and its value
			// selects the field: 0 lat, 1 lon, 2 time of day, 3 elevation, 4 distance, 5 speed, 6
			// date, 7 name. For example, "1,0,3" reads column 0 as longitude, column 1 as latitude
			// and column 2 as elevation.
			_coldef = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_csvdefinition);
			_ta[(int) (_maxpoints-1)].Initialize();
			_points = 0;
			{
				final int step10 = 1;
				final int limit10 = (int) (_lst.getSize()-1);
				for (_i1 = 0 ; (step10 > 0 && _i1 <= limit10) || (step10 < 0 && _i1 >= limit10); _i1 = ((int)(0 + _i1 + step10))  ) {
					_line = BA.ObjectToString(_lst.Get(_i1));
					// A "#Name:" line supplies the track name; any other line containing "#"
					// anywhere is ignored.
					if (_line.indexOf("#Name:")==0) { 
						_trackname = _line.replace("#Name:","");
					}else if(_line.indexOf("#")<0) { 
						// Only the first eight columns of a line are kept.
						_data = new String[8];
						Arrays.fill(_data,"");
						// padding with zeros so that short lines still yield all columns
						_fields = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_line+",0,0,0,0,0,0,0,0,0,0");
						try {
						for (_i2 = 0; _i2<=7 ; _i2 = _i2 + 1) {
							_data[_i2] = _fields[_i2];
						};
						{
							final int step27 = 1;
							final int limit27 = (int) (_coldef.length-1);
							for (_i2 = 0 ; (step27 > 0 && _i2 <= limit27) || (step27 < 0 && _i2 >= limit27); _i2 += step27) {
								// `_zeit` survives from line to line, so the time code must come
								// before the date code in the definition for a date to pair with
								// its own line's time.
								switch ((int)(BA.ObjectToNumber(_coldef[(int) (_i2)]))) {
									case 0:
										if (anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)]))) { 
											_ta[(int) (_points)].lat = (double)(Double.parseDouble(_data[(int) (_i2)]));
										}else {
											_ta[(int) (_points)].lat = 0;
										};
										break;
									case 1:
										if (anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)]))) { 
											_ta[(int) (_points)].lon = (double)(Double.parseDouble(_data[(int) (_i2)]));
										}else {
											_ta[(int) (_points)].lon = 0;
										};
										break;
									case 2:
										if (_data[(int) (_i2)].length()==0 || _data[(int) (_i2)].indexOf(":")<0) { 
											_zeit = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
										}else {
											_zeit = _data[(int) (_i2)];
										};
										break;
									case 3:
										if (_data[(int) (_i2)].length()==0 || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)])))) { 
											_data[(int) (_i2)] = "0";
										};
										_ta[(int) (_points)].Elev = (double)(Double.parseDouble(_data[(int) (_i2)]));
										break;
									case 4:
										// The first point's distance is 0. For later points a
										// positive file value is used, otherwise the distance from
										// the previous accepted point; `_comptrackdata` later
										// recomputes `dist` for every index above 0 anyway.
										if (_points>0) { 
											if (anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)])) && (double)(Double.parseDouble(_data[(int) (_i2)]))>0) { 
												_ta[(int) (_points)].dist = (double)(Double.parseDouble(_data[(int) (_i2)]));
											}else {
												_ta[(int) (_points)].dist = _lastdist+_calcdistance(_ta[(int) (_points)].lat,_ta[(int) (_points)].lon,_lastlat,_lastlon,false);
											};
										}else {
											_ta[(int) (_points)].dist = 0;
										};
										break;
									case 5:
										// A missing or non-numeric speed takes the default text
										// from `_bs.ve`.
										if (_data[(int) (_i2)].length()==0 || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber((_data[(int) (_i2)])))) { 
											_data[(int) (_i2)] = _bs.ve;
										};
										_ta[(int) (_points)].Speed = (double)(Double.parseDouble(_data[(int) (_i2)]));
										break;
									case 6:
										// A date shorter than ten characters or without "-" is
										// replaced by today's date.
										if (_data[(int) (_i2)].length()<10 || _data[(int) (_i2)].indexOf("-")<0) { 
											_data[(int) (_i2)] = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
										};
										_ta[(int) (_points)].time = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_data[(int) (_i2)],_zeit);
										break;
									case 7:
										if (_data[(int) (_i2)].length()>0) { 
											_ta[(int) (_points)].name = _data[(int) (_i2)];
										}else {
											_ta[(int) (_points)].name = BA.NumberToString(_points);
										};
										break;
								}
							}
						}
					
						} 
						catch (Exception e75) {
							// A parse error is logged, and the point is still accepted below if
							// its latitude or longitude was already set.
							ba.setLastException(e75);
							anywheresoftware.b4a.keywords.Common.LogImpl("010944599","Load CSV "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
							_errorlog("Load CSV "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
						};
						// A line becomes a point only when latitude or longitude is non-zero; its
						// statistics are then computed and the next slot is initialized before it
						// is filled.
						if (_ta[(int) (_points)].lat!=0 || _ta[(int) (_points)].lon!=0) { 
							_comptrackdata(_points);
							_points = (int) (_points+1);
							_ta[(int) (_points)].Initialize();
						};
					};
				}
			};
		} catch (Exception e84) {
			// File errors are only logged, and points read before the error stay loaded.
			ba.setLastException(e84);
			anywheresoftware.b4a.keywords.Common.LogImpl("010944611","CSV load: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
		};
		if (_points>0) { 
			// `_i` becomes the point count that the other methods use as the track length.
			_i = _points;
			if (_trackname.length()==0) { 
				_trackname = _inpfile.replace(".csv","");
			};
			_withtrk = true;
			_lv1addtrack();
			// Stores indices 0 through count-1; `Max` keeps the upper bound at least 0.
			_store_list(_trackid,0,(int) (anywheresoftware.b4a.keywords.Common.Max(0,_i-1)),false,false);
			_iselevdata = _minelev<_maxelev;
			_startpt = 0;_endpt = 0;
		}else {
			// Reached when no line produced a point with a position.
			_fx1.Msgbox(_mainform,"keine Daten in "+_inpfile+" gefunden. Siehe ggf. die Hilfe",_mainform.getTitle());
		};
		return "";
	}
	public static String _csvstart_wp(String _fn) throws Exception{
		String _kennung = "";
		String _dd2 = "";
		int _p = 0;
		int _col = 0;
		int _i1 = 0;
		int _lastpt = 0;
		List _lst = null;
		File.TextReaderWrapper _in = null;
		String _zeit = "";
		_in = new File.TextReaderWrapper();
		_in.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_fn),anywheresoftware.b4a.keywords.Common.File.GetName(_fn)).getObject());
		_lst = _in.ReadList();
		_in.Close();
		{
			final int step5 = 1;
			final int limit5 = (int) (_lst.getSize()-1);
			for (_i1 = 0 ; (step5 > 0 && _i1 <= limit5) || (step5 < 0 && _i1 >= limit5); _i1 = ((int)(0 + _i1 + step5))  ) {
				// The appended comma lets the last field end at a comma like every other field.
				_zeit = BA.ObjectToString(_lst.Get(_i1))+",";
				_p = _zeit.indexOf("#",0);
				// Lines with "#" at position 0 or 1 are skipped, while a "#" further into a line
				// is allowed.
				if (_p>1 || _p<0) { 
					// Each of the nine slots starts as a fresh object so no cell is null before
					// the defaults are set.
					_row = new Object[9];
					{
						int d7 = 0;
						for (Object o7:_row) {
							_row[(int) (d7)] = new Object();
							d7++;
						}
					}
					;
					_lastpt = 0;
					// the first four fields are name, latitude, longitude and elevation
					for (_col = 0; _col<=3 ; _col = _col + 1) {
						try {
							// Each field runs from `_lastpt` to the next comma; if no comma
							// remains, the remaining columns keep their placeholders.
							_p = _zeit.indexOf(",",_lastpt);
							if (_p<0) { 
								break;
							};
							_dd2 = _zeit.substring(_lastpt,_p);
							switch ((int)(_col)) {
								case 0: {
									_row[(int) (0)] = _dd2;
									break; }
								case 1: {
									if (anywheresoftware.b4a.keywords.Common.IsNumber(_dd2)) { 
										_row[(int) (2)] = anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_dd2)),3,6,6,false);
										// A latitude beyond ±89, or a non-numeric latitude or
										// longitude, flags the file as malformed; a non-numeric
										// elevation only becomes 0.
										if (anywheresoftware.b4a.keywords.Common.Abs((double)(BA.ObjectToNumber(_row[(int) (2)])))>89) { 
											_kennung = "plausi_flag";
										};
									}else {
										_row[(int) (2)] = 0;
										_kennung = "plausi_flag";
									};
									break; }
								case 2: {
									if (anywheresoftware.b4a.keywords.Common.IsNumber(_dd2)) { 
										_row[(int) (3)] = anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_dd2)),2,6,6,false);
									}else {
										_row[(int) (3)] = 0;
										_kennung = "plausi_flag";
									};
									break; }
								case 3: {
									if (anywheresoftware.b4a.keywords.Common.IsNumber(_dd2)) { 
										_row[(int) (4)] = anywheresoftware.b4a.keywords.Common.NumberFormat2((double)(Double.parseDouble(_dd2)),4,0,0,false);
									}else {
										_row[(int) (4)] = 0;
									};
									break; }
							}
						} 
						catch (Exception e37) {
							ba.setLastException(e37);
							anywheresoftware.b4a.keywords.Common.LogImpl("012648499","LoadCSVWP "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
							_errorlog("LoadCSVWP "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
						};
						_lastpt = _p+1;
					}
					// `_kennung` is never cleared between lines, so the first flagged line aborts
					// the load. Rows added before it stay in the table, and `_store_wplist` is not
					// reached.
					if (_kennung.length()==0) { 
						_row[(int) (1)] = "";
						_row[(int) (5)] = "";
						_row[(int) (6)] = "#FFFFFF";
						_row[(int) (7)] = "true";
						_row[(int) (8)] = 0;
						_tabwpload(_row);
					}else {
						_fx1.Msgbox(_mainform,"Das Format der gewählten Datei "+_wpfile+"\n"+" stimmt nicht mit den KDR CSV-Format überein.","Fehlerhinweis");
						return "";
					};
				};
			}
		};
		// The count shown is the number of lines minus one, whatever lines were skipped.
		_showlabel(BA.NumberToString(_lst.getSize()-1)+" Waypoints geladen");
		_tabpane1.setSelectedIndex((int) (3));
		_store_wplist();
		return "";
	}
	/**
	 * Removes points `_i1` through `_i2` inclusive by copying the tail down. For example, with
	 * `_i`=10, `_i1`=3 and `_i2`=5, `_i2r` is 3, so points 6–9 move to 3–6 and `_i` becomes 7.
	 * Only elevation, position, speed and time are copied; distance and the other derived values
	 * are rebuilt by the recompute loop.
	 */
	public static String _deletepoints(int _i1,int _i2) throws Exception{
		int _i2r = 0;
		int _j = 0;
		_i2r = (int) (_i-_i2-2);
		{
			final int step2 = 1;
			final int limit2 = _i2r;
			for (_j = 0 ; (step2 > 0 && _j <= limit2) || (step2 < 0 && _j >= limit2); _j = ((int)(0 + _j + step2))  ) {
				_ta[(int) (_i1+_j)].Elev = _ta[(int) (_i2+_j+1)].Elev;
				_ta[(int) (_i1+_j)].lat = _ta[(int) (_i2+_j+1)].lat;
				_ta[(int) (_i1+_j)].lon = _ta[(int) (_i2+_j+1)].lon;
				_ta[(int) (_i1+_j)].Speed = _ta[(int) (_i2+_j+1)].Speed;
				_ta[(int) (_i1+_j)].time = _ta[(int) (_i2+_j+1)].time;
			}
		};
		_i = (int) (_i-anywheresoftware.b4a.keywords.Common.Abs(_i2-_i1)-1);
		{
			final int step10 = 1;
			final int limit10 = (int) (_i-1);
			// Every point is recomputed from 0 in order, because the aggregates and cumulative
			// distance depend on the sequence.
			for (_j = 0 ; (step10 > 0 && _j <= limit10) || (step10 < 0 && _j >= limit10); _j = ((int)(0 + _j + step10))  ) {
				_comptrackdata(_j);
			}
		};
		_endpt = _startpt;
		_table2_update();
		_infotab();
		_xychart();
		_store_list(_trackid,(int) (0),(int) (_i-1),false,true);
		_drawmap((int) (0));
		return "";
	}
	/**
	 * Restores the list-view item at index `_t`, whose text is split on "|" into id, name, full
	 * path and an optional description. `_l` is passed on to `_drawmap`.
	 */
	public static String _do_track(int _t,int _l) throws Exception{
		String _s = "";
		String[] __split = null;
		if (_lv1.getItems().getSize()<1) { 
			return "";};
		try {
			_mnzoom.setSelected(false);
			_resetallmenucheck2();
			_s = BA.ObjectToString(_lv1.getItems().Get(_t));
			__split = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",_s);
			_trackid = (int)(Double.parseDouble(__split[(int) (0)]));
			_trackname = __split[(int) (3)];
			_inpfile = anywheresoftware.b4a.keywords.Common.File.GetName(__split[(int) (4)]);
			_inpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(__split[(int) (4)]);
			if (__split.length>5) { 
				_trackdescription = __split[(int) (5)];
			}else {
				_trackdescription = "";
			};
			_load_list(_trackid,false);
			_endpt = _startpt;
			_infobox.setText("Zeile: "+BA.NumberToString(_t)+", Track No. "+BA.NumberToString(_trackid)+", Name: '"+_trackname+"' gewählt");
			_mainform.setTitle("KDR-M-Analyser ["+_trackname+"]");
			// The selection range is set to the whole loaded track, so `_i` must already hold the
			// point count that `_load_list` leaves.
			_iz1 = (int) (0);
			_iz2 = (int) (_i-1);
			_preparefastsave(__split[(int) (4)]);
			_infotab();
			_table2_update();
			_xychart();
			_drawmap(_l);
			_getmapview();
		} 
		catch (Exception e15) {
			// Any failure while restoring or redrawing is only logged.
			ba.setLastException(e15);
			anywheresoftware.b4a.keywords.Common.LogImpl("04325409","LV1 click "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
		};
		return "";
	}
	/**
	 * Removes any earlier centre marker before re-initializing it, so the map shows at most one
	 * marker at `_latitude`/`_longitude`.
	 */
	public static String _drawcenter() throws Exception{
		if (_center.IsInitialized()) { 
			_mappane1.RemoveMapMarker(_center.getObject());};
		_center.Initialize(ba,"center",_c_icon.getObject(),_latitude,_longitude);
		_mappane1.AddMapMarker(_center.getObject());
		return "";
	}

}
