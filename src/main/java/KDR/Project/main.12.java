/*
 * Holds the state of a JavaFX map-and-track viewer in static fields and handles part of its UI:
 * the track list lv1, the map pane and its tile source, the magenta range line, turn hints for
 * route points, and window layout. Each lv1 item is a pipe-delimited string that starts with a
 * track number. Track points live in _ta, with _i entries in use, and most methods read that array
 * together with _startpt, _endpt and the map bounds. _mainform_resize computes _map_width and
 * _map_height, which _mapinit reads when it builds the map pane. _mapinit also initializes
 * _coordline, which _magentaline fills.
 */
package KDR.Project;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.paint.Color;

import jfxtras.labs.map.tile.OsmType;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.MapNodeHost;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.CustomTilePathBuilder;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.CustomTileSource;
import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.osm.OsmTileSourceFactory;

public class main extends Application {

    public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
    public static JFX _fx1;
    public static Form _mainform;
    public static Form _dwnldform;
    public static Form _tileform;
    public static MenuItemWrapper.MenuBarWrapper _mnbar;
    public static MenuItemWrapper.ConcreteMenuItemWrapper _mncopyrange;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnmovpoint;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnautozoom;
    public static MenuItemWrapper.CheckMenuItemWrapper _mnosmauto;
    public static MapPane _mappane1;
    public static TableViewWrapper _table2;
    public static TableViewWrapper _tablewp;
    public static TableViewWrapper _tabletour;
    public static ListViewWrapper _lv1;
    public static TabPaneWrapper _tabpane1;
    public static CanvasWrapper _canvas1;
    public static PaneWrapper.AnchorPaneWrapper _infowindow;
    public static LabelWrapper _tourlabel;
    public static MapNodeHost _mapnodehost1;
    public static CustomTileSource _customtilesource1;
    public static CustomTilePathBuilder _customtilepathbuilder1;
    public static OsmTileSourceFactory _osmtilesourcefactory1;
    /**
     * Indexed by _onlinesource and cast to OsmType in _mapinit when local tiles are not used.
     */
    public static Object[] _tilesources;
    public static DefaultMapLine _mapline3;
    public static ProgressIndicatorWrapper.ProgressBarWrapper _pb1;
    public static ButtonWrapper _btn_left;
    public static ButtonWrapper _btn_right;
    public static ButtonWrapper _btn_up;
    public static ButtonWrapper _btn_dwn;
    public static ButtonWrapper _btnat;
    public static TextInputControlWrapper.TextAreaWrapper _infotab0;
    public static TextInputControlWrapper.TextAreaWrapper _infobox;
    public static LabelWrapper _main_label1;
    public static List _coordline;
    /**
     * Track points of the loaded track; only indices 0 to _i-1 are in use, since every loop here
     * is bounded by _i.
     */
    public static _tp[] _ta;
    public static double _truecourse;
    public static double _xl;
    public static double _xr;
    public static double _yt;
    /**
     * _xl/_xr are compared with point longitudes and _yb/_yt with latitudes in _lv1_mouseclicked,
     * after _getmapbounds has run.
     */
    public static double _yb;
    public static int _zoom;
    public static int _onlinesource;
    public static int _i;
    /**
     * _startpt and _endpt mark a range of _ta in either order; _magentaline draws from the smaller
     * index to the larger.
     */
    public static int _startpt;
    public static int _endpt;
    public static int _iz1;
    public static int _iz2;
    public static int _trackid;
    public static int _offlinemin;
    public static int _offlinemax;
    public static int _lv1_sel_line;
    public static int _activetab;
    /**
     * Keeps the result of the out-of-view dialog, so once the answer is -1 the dialog is not shown
     * again.
     */
    public static int _nopopaz;
    public static int _map_width;
    public static int _map_height;
    public static int _foundtp;
    public static boolean _localosm;
    public static boolean _withrte;
    public static boolean _map1_flag;
    public static boolean _mousekey;
    public static boolean _tempsaveflag;
    public static boolean _alltracks;
    public static String _opsysstring;
    public static String _workdir;
    public static String _inpdir;
    public static String _inpfile;
    public static String _tiledir;
    public static String _trackname;
    public static String _trackdescription;
    public static String _offlinepath;

public static String  _lv1_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception{
_tempsaveflag = false;
_map1_flag = false;
if (_e.getPrimaryButtonPressed()) { 
_e.Consume();
_alltracks = false;
_lv1_sel_line = _lv1.getSelectedIndex();
// _do_track runs first, so the visibility check below sees the track state it leaves behind.
_do_track(_lv1_sel_line,1);
if (!_mnautozoom.getSelected()) { 
// -1 = positive button ("nicht wieder warnen"): no further hints
if (Common.Not(_nopopaz==-1)) { 
_getmapbounds();
// is any track point inside the visible map area?
int _more_tp = 0;
for (int _i9 = 0; _i9 <= _i-1; _i9++) {
// The comparisons are strict, so a point lying exactly on an edge counts as outside; one inside
// point is enough to skip the dialog.
if (_ta[_i9].lon<_xr && _ta[_i9].lon>_xl && _ta[_i9].lat<_yt && _ta[_i9].lat>_yb) { 
_more_tp = 1;
break;
 }
 }
// A track with only one point never triggers the dialog.
if (_more_tp==0 && _i>1) { 
_mnosmauto.setSelected(false);
_nopopaz = JFX.Msgbox2(_mainform,"Hinweis: die ausgew\u00e4hlte Route befindet sich au\u00dferhalb des sichtbaren Kartenbereiches, entweder 'anpassen', 'zu 1. Punkt', oder generell die automatische Anpassung aktivieren",_mainform.getTitle(),"nicht wieder warnen","zum 1. Punkt","anpassen",JFX.MSGBOX_INFORMATION);
// -2 = negative button ("anpassen")
if (_nopopaz==-2) { 
// Sets the range _iz1.._iz2 to the whole track before _fit2track is called.
_iz1 = 0;
_iz2 = _i-1;
_fit2track();
return "";
 }
// -3 = cancel button ("zum 1. Punkt")
if (_nopopaz==-3) { 
_mappane1.SetDisplayPositionByLatLon(_ta[0].lat,_ta[0].lon);
return "";
 }
 }
return "";
 }
 }
 }
return "";
}
public static String  _lv1addtrack() throws Exception{
// Numbers grow from the current maximum rather than filling gaps: with items numbered 2 and 5, the
// new track gets 6.
_trackid = _lv1maxno()+1;
if (_trackname.length()<1) { 
_trackname = "Track"+BA.NumberToString(_trackid);
 }
// The item layout is number|time|date|name|path|description. Time and date come from the first
// point, so _ta must hold at least one point here.
_lv1.getItems().Add(BA.NumberToString(_trackid)+"|"+DateTime.Time((long) (_ta[0].time))+"|"+DateTime.Date((long) (_ta[0].time))+"|"+_trackname+"|"+File.Combine(_inpdir,_inpfile)+"|"+_trackdescription);
_lv1_sel_line = _lv1.getItems().getSize()-1;
_lv1.setSelectedIndex(_lv1_sel_line);
if (_mnautozoom.getSelected()) { 
_tabpane1.setSelectedIndex(0);
_infotab();
_drawmap(3);
_getmapview();
 }
return "";
}
public static int  _lv1freeno() throws Exception{
// first track number between 1 and 999 not used in lv1; its temp file is deleted
for (int _freeno = 1; _freeno <= 999; _freeno++) {
int _i8 = 0;
for (int _i9 = 0; _i9 <= _lv1.getItems().getSize()-1; _i9++) {
String _s1 = BA.ObjectToString(_lv1.getItems().Get(_i9));
// Parses the text before the first '|' as a number, so every item must start with its track number
// followed by that separator.
if ((int) Double.parseDouble(_s1.substring(0,_s1.indexOf("|")))==_freeno) { 
_i8 = 1;
break;
 }
 }
if (_i8==0) { 
// Example: with items 1, 2 and 4, the search stops at 3, deletes ___003.temp in _workdir and
// returns 3.
String _fn = "___"+Common.NumberFormat(_freeno,3,0)+".temp";
File.Delete(_workdir,_fn);
return _freeno;
 }
}
// Returns 0 when every number from 1 to 999 is taken.
return 0;
}
public static int  _lv1maxno() throws Exception{
int _i8 = 0;
for (int _i9 = 0; _i9 <= _lv1.getItems().getSize()-1; _i9++) {
String _s1 = BA.ObjectToString(_lv1.getItems().Get(_i9));
_i8 = (int) (Common.Max(_i8,Double.parseDouble(_s1.substring(0,_s1.indexOf("|")))));
 }
// Returns 0 for an empty list, so the first track added gets number 1.
return _i8;
}
public static String  _lv1settrack(int _trackno) throws Exception{
// Any negative result from _lv1_find_line counts as not found and shows an error instead of
// writing.
int _i8 = _lv1_find_line(_trackno);
if (_i8>=0) { 
// Rewrites the item in the same layout as _lv1addtrack, keeping its position in the list.
_lv1.getItems().Set(_i8,BA.NumberToString(_trackno)+"|"+DateTime.Time((long) (_ta[0].time))+"|"+DateTime.Date((long) (_ta[0].time))+"|"+_trackname+"|"+File.Combine(_inpdir,_inpfile)+"|"+_trackdescription);
 }else {
JFX.Msgbox(_mainform,"ung\u00fcltige Track Nummer","Fehler");
 }
return "";
}
public static String  _magentaline() throws Exception{
// The previous range line is removed first, so at most one magenta line is on the map.
if (_mapline3.IsInitialized()) { 
_mappane1.RemoveMapLine(_mapline3.getObject());
 }
// A range needs more than one point and two different ends; otherwise the copy-range menu item is
// disabled.
if (_i>1 && _endpt!=_startpt) { 
_coordline.Clear();
_mncopyrange.setEnabled(true);
Coordinate _l = new Coordinate();
// The range is inclusive and works in either order: _startpt 10 and _endpt 4 add points 4 to 10,
// which is seven coordinates.
for (int _i9 = (int) (Common.Min(_startpt,_endpt)); _i9 <= (int) (Common.Max(_startpt,_endpt)); _i9++) {
_l.Initialize(_ta[_i9].lat,_ta[_i9].lon);
_coordline.Add(_l.getObject());
 }
_mapline3.Initialize2("Line3",(Color) JFX.Colors.Magenta,8.0,0.0,_coordline);
_mappane1.AddMapLine(_mapline3.getObject());
 }else {
_mncopyrange.setEnabled(false);
 }
return "";
}
public static String  _mainform_resize(double _width,double _height) throws Exception{
_mnbar.setTop(0.0);
_tabpane1.setLeft(0.0);
_tourlabel.setLeft(0.0);
_mnbar.setPrefWidth(_width);
_tabpane1.setPrefWidth(_width);
_canvas1.setWidth(_width);
_infotab0.setPrefWidth(_width);
_tablewp.setPrefWidth(_width);
_tabletour.setPrefWidth(_width);
_tourlabel.setPrefWidth(_width-20);
_main_label1.setPrefWidth(_width-5);
// The right column takes 300 or a quarter of the width, whichever is larger. A width of 1600
// leaves 1200 for the map, and a width of 1000 leaves 700.
_map_width = (int) (_width-Common.Max(300,_width/(double)4));
_lv1.setLeft(_map_width);
_lv1.setPrefWidth(_width-_map_width);
_pb1.setLeft(_map_width);
_pb1.setPrefWidth(_lv1.getPrefWidth());
_infobox.setPrefWidth(_lv1.getPrefWidth());
_infobox.setLeft(_map_width);
// The status label is placed first, because the tab pane height below is measured up to its top.
_main_label1.setTop(_height-_main_label1.getHeight());
// The tabs take the lower quarter. With a height of 800 they start at 600, and with a 25-high menu
// bar the map is 575 high.
_tabpane1.setTop((3*_height)/(double)4);
_tabpane1.setPrefHeight(_main_label1.getTop()-_tabpane1.getTop());
_map_height = (int) (_tabpane1.getTop()-_mnbar.getHeight());
_infotab0.setPrefHeight(_tabpane1.getPrefHeight()-20);
_canvas1.setHeight(_infotab0.getPrefHeight());
_tablewp.setPrefHeight(_infotab0.getPrefHeight());
_tabletour.setPrefHeight(_infotab0.getPrefHeight()-_tourlabel.getPrefHeight()-20);
_tourlabel.setTop(_tabletour.getPrefHeight());
_lv1.setTop(_mnbar.getHeight());
// The info box is at least 150 high: 575/4 is 143.75, so 150 is used. The list gets what remains
// after the info box and progress bar.
_infobox.setPrefHeight(Common.Max(150,_map_height/4.0));
_lv1.setPrefHeight(_map_height-_infobox.getPrefHeight()-_pb1.getPrefHeight());
// The right column stacks top-down as list, progress bar, info box, each taking its top from the
// element above.
_pb1.setTop(_lv1.getTop()+_lv1.getPrefHeight());
_infobox.setTop(_pb1.getTop()+_pb1.getPrefHeight());
// The chart tab is redrawn at the new size only when a track has points.
if (_activetab==1 && _i>0) { 
_xychart();
 }
try { 
// Only a map pane already created by _mapinit is resized; failures are logged instead of being
// raised.
if (_mappane1.IsInitialized()) { 
_mappane1.SetMapWidth(_map_width);
_mappane1.SetMapHeight(_map_height);
 }
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_errorlog("Resize "+Common.LastException(ba).getMessage());
 }
return "";
}
public static String  _makertpt(double _lat,double _lon) throws Exception{
_findtrackpoint(_lat,_lon,true);
// Index 0 never receives a turn hint through this path.
if (_foundtp>0) { 
_setredmapmarker(_foundtp);
_makertptsub(_foundtp);
}
return "";
}
public static String  _makertptsub(int _idx) throws Exception{
double _d = 0;
int _j = 0;
double _d2 = 0;
int _k = 0;
double _deltacourse = 0;
double _d3 = 0;
String _turntxt = "";
String _turn = "";
// walk backwards until the points are at least 0.02 apart; _calcdistance sets _truecourse
_j = 1;
_d = 0;
// Both walks stop at either end of the track. If a walk never runs, its course is whatever
// _truecourse already held.
while (_d<0.02 && _idx-_j>0 && _idx+_j<_i) {
_d = _calcdistance(_ta[_idx-_j].lat,_ta[_idx-_j].lon,_ta[_idx].lat,_ta[_idx].lon,true);
_j = _j+1;
 }
// The course arriving at the point is saved here, before the forward walk overwrites _truecourse.
_d2 = _truecourse;
// walk forwards the same way
_k = 1;
_d = 0;
while (_d<0.02 && _idx-_k>0 && _idx+_k<_i) {
_d = _calcdistance(_ta[_idx].lat,_ta[_idx].lon,_ta[_idx+_k].lat,_ta[_idx+_k].lon,true);
_k = _k+1;
 }
// The difference is normalised to 0..360. Incoming 10 and outgoing 350 give -340, then 20, which
// maps to TSLR; incoming 90 and outgoing 0 give 90, which maps to TR.
_deltacourse = _d2-_truecourse;
_d3 = _deltacourse;
if (_deltacourse>360) { 
_d3 = _d3-360;}
if (_deltacourse<0) { 
_d3 = 360+_d3;}
// Anything within 10 degrees of 0 or 360 counts as straight on (C).
if (_d3>350) { 
_turn = "C";
_turntxt = "geradeaus";
 }else if(_d3>300) { 
_turn = "TSLL";
_turntxt = "leicht links";
 }else if(_d3>250) { 
_turn = "TL";
_turntxt = "links";
 }else if(_d3>200) { 
_turn = "TSHL";
_turntxt = "scharf links";
 }else if(_d3>160) { 
_turn = "TU";
_turntxt = "unkehren";
 }else if(_d3>110) { 
_turn = "TSHR";
_turntxt = "scharf rechts";
 }else if(_d3>60) { 
_turn = "TR";
_turntxt = "rechts";
 }else if(_d3>10) { 
_turn = "TSLR";
_turntxt = "leicht rechts";
 }else {
_turn = "C";
_turntxt = "geradeaus";
 }
// The turn code is stored in the point name as index:code:angle, for example 57:TR:90. The whole
// track is then stored and the table refreshed.
_ta[_idx].name = BA.NumberToString(_idx)+":"+_turn+":"+Common.NumberFormat(_d3,1,0);
_infobox.setText("Abbiegehinweis zu Punkt "+BA.NumberToString(_idx)+": "+_turntxt+" : "+Common.NumberFormat(_d3,1,0)+"\u00b0");
_store_list(_trackid,0,_i-1,false,true);
_table2_update();
if (_table2.getItems().getSize()>1) { 
_table2.ScrollTo(_idx);
 }
// Set whenever a turn hint has been written.
_withrte = true;
return "";
}
public static String  _mapinit() throws Exception{
// Zoom is clamped to the offline range even for online sources: with limits 5 and 17, a zoom of 19
// becomes 17.
_zoom = (int) (Common.Min(_zoom,_offlinemax));
_zoom = (int) (Common.Max(_zoom,_offlinemin));
if (_mappane1.IsInitialized()) { 
// Old nodes are removed before the pane is initialized again with a new tile source.
_mappane1.RemoveAllNodes();
 }
try { 
if (_localosm) { 
// local offline tiles
_customtilesource1.Initialize2("My_Map",_tiledir+_opsysstring+_offlinepath,_offlinemin,_offlinemax);
_customtilepathbuilder1.Initialize(ba);
_customtilepathbuilder1.SetTileType("png");
_customtilesource1.SetTilePathBuilder(_customtilepathbuilder1.getObject());
_customtilesource1.SetTermsOfUseURL("http://wiki.openstreetmap.org/wiki/DE:Tile_usage_policy");
_customtilesource1.SetAttributionImage(JFX.LoadImage(File.getDirAssets(),"OSM_CC.png").getObject());
_mappane1.Initialize3(ba,"MapPaneEvent",_customtilesource1.getObject(),0,(int) (_mnbar.getHeight()),_map_width,_map_height,_zoom);
// Dummy.png is shown for tiles that fail to load.
_mappane1.SetErrorTile(JFX.LoadImage(File.getDirAssets(),"Dummy.png").getObject());
 }else {
_osmtilesourcefactory1.Initialize();
Common.LogImpl("0458775","Map: "+BA.ObjectToString(_tilesources[_onlinesource]),0);
// The _tilesources entry must be an OsmType, or the cast throws and the catch below logs it.
_mappane1.Initialize3(ba,"MapPaneEvent",_osmtilesourcefactory1.Create((OsmType)(_tilesources[_onlinesource])).getObject(),0,(int) (_mnbar.getHeight()),_map_width,_map_height,_zoom);
 }
_mappane1.SetShowZoomControls(true);
// The map sits below the menu bar, at the size _mainform_resize computed.
_mainform.getRootPane().AddNode(_mappane1.getObject(),0.0,_mnbar.getHeight(),_map_width,_map_height);
_mappane1.SetCursorLocationVisible(true);
_mappane1.AddNode((Node)(_btn_left.getObject()),60.0,35.0,25.0,25.0);
_mappane1.AddNode((Node)(_btn_right.getObject()),120.0,35.0,25.0,25.0);
_mappane1.AddNode((Node)(_btn_up.getObject()),90.0,5.0,25.0,25.0);
_mappane1.AddNode((Node)(_btn_dwn.getObject()),90.0,65.0,25.0,25.0);
_mappane1.SetMapWidth(_map_width);
_mappane1.SetMapHeight(_map_height);
if (_infowindow.IsInitialized()) { 
// A JavaFX node can have only one parent, so the info window is detached before it goes into the
// node host.
_infowindow.RemoveNodeFromParent();
 }
_mapnodehost1.Initialize(_infowindow.getObject(),0.0,0.0,15,10);
_mappane1.AddMapNodeHost(_mapnodehost1.getObject());
// _coordline is initialized here, so _magentaline depends on _mapinit having run.
_coordline.Initialize();
// The button is placed 60 from the right edge of the current map width; _mainform_resize does not
// reposition it.
_mappane1.AddNode((Node)(_btnat.getObject()),_map_width-60,10.0,50.0,50.0);
_btnat.setStyle("-fx-background-color:red;");
// The tile grid is shown when automatic OSM is checked or when either tile form is open.
if (_mnosmauto.getSelected() || _dwnldform.getVisible() || _tileform.getVisible()) { 
_mappane1.SetTileGridVisible(true);
 }
 } 
       catch (Exception e81) {
			// Any failure leaves the map partly built and is only logged.
			ba.setLastException(e81);
Common.LogImpl("0458802","MapInit "+Common.LastException(ba).getMessage(),0);
 }
return "";
}
/**
 * The MapPaneEvent prefix given in _mapinit routes map drag events to this handler.
 */
public static String  _mappaneevent_mousedragged(NodeWrapper.MouseEventWrapper _e) throws Exception{
// right mouse button
_mousekey = _e.getSecondaryButtonPressed();
_e.Consume();
// A point is moved only while the move-point item is checked and the right button drags. The pixel
// position is converted to a map coordinate first.
if (_mnmovpoint.getSelected() && _mousekey) { 
Coordinate _c = _mappane1.GetCoordinate((int) (_e.getX()),(int) (_e.getY()));
_movetrackpoint(_c.GetLatitude(),_c.GetLongitude());
 }
return "";
}
}
