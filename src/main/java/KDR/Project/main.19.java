/*
 * Handles the menu actions of a JavaFX map program for GPS tracks and waypoints, built on the B4J
 * runtime. Every handler works on shared static state: the track point array _ta with its point
 * count _i, the selection range _startpt/_endpt, the waypoint table _tablewp and the map pane
 * _mappane1. Handlers that open a dialog form initialise it, load its layout, own it to _mainform
 * and fill its controls before showing it. Handlers that change track data then refresh the track
 * table, info tab, chart and map, in that order. Most handlers first clear the other checked menu
 * modes with one of the _resetallmenucheck helpers.
 */
package KDR.Project;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import javafx.application.Application;
import javafx.scene.paint.Color;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;

public class main extends Application{
	/**
	 * Holds one track point. Time is kept as ticks in a double, and color holds a colour object
	 * once one is assigned.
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
		 * Resets every field, so a reused slot of _ta keeps nothing from an earlier track. Note
		 * that color gets a plain Object here, not a colour.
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
			// Delegates to the runtime so that every public field of the point appears in the
			// text.
			return BA.TypeToString(this, false);
		}}
    /**
     * The runtime context passed to every Initialize and LoadLayout call below.
     */
    public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
public static String _version;
public static anywheresoftware.b4j.objects.JFX _fx1 = null;
public static anywheresoftware.b4j.objects.Form _mainform = null;
public static anywheresoftware.b4j.objects.Form _tilecopy = null;
public static anywheresoftware.b4j.objects.Form _newtime = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mnwpsave = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mntable2ahw = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mngpxtrksave = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnwpnew = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntp2wp = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mnosmauto = null;
public static anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mntp2rtpt = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane _mappane1 = null;
public static anywheresoftware.b4j.objects.TableViewWrapper _table2 = null;
public static anywheresoftware.b4j.objects.TableViewWrapper _tablewp = null;
public static anywheresoftware.b4j.objects.ListViewWrapper _lv1 = null;
public static anywheresoftware.b4j.objects.TabPaneWrapper _tabpane1 = null;
public static uk.co.jalmevik.b4j.jfxtras.labs.map.render.DefaultMapLine _mapline1 = null;
public static anywheresoftware.b4j.objects.ProgressIndicatorWrapper.ProgressBarWrapper _pb1 = null;
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writergpx = null;
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker1 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider1 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider2 = null;
public static anywheresoftware.b4j.objects.SliderWrapper _slider3 = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btnat = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _btntccont = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield2 = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _infobox = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmaxcopylat = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmincopylon = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmaxcopylon = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtmincopylat = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txttcminz = null;
public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txttcmaxz = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblcopypath = null;
public static anywheresoftware.b4j.objects.LabelWrapper _txttc1 = null;
public static anywheresoftware.b4j.objects.LabelWrapper _label4 = null;
public static anywheresoftware.b4a.objects.collections.List _coordline = null;
/**
 * Filled from index 0. The centre handler treats indices 0 to _i-1 as the valid points, so _i
 * works as the point count.
 */
public static KDR.Project.main._tp[] _ta = null;
public static KDR.Project.main._bikespeed _bs = null;
public static int _i = 0;
/**
 * When _startpt equals _endpt, no range is marked. The time dialog relies on this.
 */
public static int _startpt = 0;
public static int _endpt = 0;
public static int _lastpt = 0;
public static int _trackid = 0;
public static int _offlinemin = 0;
public static int _offlinemax = 0;
public static int _lv1_sel_line = 0;
public static int _activetab = 0;
public static int _map_width = 0;
public static int _map_height = 0;
/**
 * Index of the track point that _movetrackpoint edits.
 */
public static int _movepoint = 0;
public static boolean _hgt2add = false;
public static boolean _tileinfoflag = false;
public static String _opsysstring;
public static String _workdir;
public static String _wpdir;
public static String _tilecopydir;
public static String _inpfile;
/**
 * Rebuilds the tile copy dialog on every call, so no control state survives from the form's
 * earlier instance. The left edge is the main window's left plus its width minus 400. With the
 * main form at left 100 and width 1000, the 380-wide dialog opens at 700, just inside the right
 * edge.
 */
public static String  _mntilecopy_action() throws Exception{
Coordinate _nc = null;
Coordinate _gc1 = null;
_resetallmenucheck2();
_tilecopy.Initialize(ba,"",(double) (380),(double) (340));
_tilecopy.getRootPane().LoadLayout(ba,"TileCopy");
_tilecopy.SetFormStyle("UTILITY");
_tilecopy.SetOwner(_mainform);
_tilecopy.setTitle(_mainform.getTitle());
_tilecopy.setWindowTop(_mainform.getWindowTop()+20);
_tilecopy.setWindowLeft(_mainform.getWindowLeft()+_mainform.getWindowWidth()-400);
_txttc1.setText("Kartenkacheln für z.B. Mobilgeräte kopieren. Die Grenzen der aktuellen Ansicht wurden als Vorgabe für den Kopierbereich übernommen. Wähle mit 'Oben Links', 'Unten Rechts' und Mausklicks in die Karte einen kleineren Bereich.");
// the current map view is the default copy area
_nc = new Coordinate();
// Pixel (0,0) is the top-left corner, so it supplies the minimum longitude and maximum latitude.
// The bottom-right pixel (_map_width,_map_height) supplies the maximum longitude and minimum
// latitude.
_nc = _mappane1.GetCoordinate((int) (0),(int) (0));
_txtmincopylon.setText(BA.NumberToString(_nc.GetLongitude()));
_txtmaxcopylat.setText(BA.NumberToString(_nc.GetLatitude()));
_gc1 = new Coordinate();
_gc1 = _mappane1.GetCoordinate(_map_width,_map_height);
_txtmaxcopylon.setText(BA.NumberToString(_gc1.GetLongitude()));
_txtmincopylat.setText(BA.NumberToString(_gc1.GetLatitude()));
// Only a non-numeric zoom entry is replaced with the offline defaults. A number already in the
// field is kept.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_txttcminz.getText()))) { 
_txttcminz.setText(BA.NumberToString(_offlinemin));};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_txttcmaxz.getText()))) { 
_txttcmaxz.setText(BA.NumberToString(_offlinemax));};
_lblcopypath.setText(_tilecopydir);
// The progress bar is wrapped as a generic node for the helper and reset to 0, and the continue
// button is re-enabled for a new copy run.
_setprogressbarvalue((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(_pb1.getObject()))),(double) (0));
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_tilecopy.Show();
return "";
}
/**
 * Turns on the tile grid and the tile info flag. It also unchecks automatic map mode and stops
 * _timer2, then asks _tileinfosub for the starting position 0,0.
 */
public static String  _mntileinfo_action() throws Exception{
_resetallmenucheck2();
_mappane1.SetTileGridVisible(anywheresoftware.b4a.keywords.Common.True);
_tileinfoflag = anywheresoftware.b4a.keywords.Common.True;
_mnosmauto.setSelected(anywheresoftware.b4a.keywords.Common.False);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tileinfosub(0,0,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The chart is rebuilt only while tab 1 is showing. The selected value itself is not used.
 */
public static String  _mntime_selectedchange(boolean _selected) throws Exception{
if (_activetab==1) { 
_xychart();};
return "";
}
/**
 * Opens a modal dialog to recompute times. Date, clock text and the hour and minute sliders all
 * come from the time of _ta[_startpt], and the speed field and slider come from _bs.ve.
 */
public static String  _mntimenew_action() throws Exception{
_resetallmenucheck2();
_newtime.Initialize(ba,"Newtime",(double) (400),(double) (340));
_newtime.getRootPane().LoadLayout(ba,"Newtime");
_newtime.setIcon(_fx1.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"KDRGPS.png").getObject());
_newtime.setTitle("Zeit berechnen");
_newtime.SetOwner(_mainform);
_datepicker1.setDateTicks((long)(_ta[_startpt].time));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_textfield1.setText(anywheresoftware.b4a.keywords.Common.DateTime.Time((long)(_ta[_startpt].time)));
_slider1.setValue((double)(anywheresoftware.b4a.keywords.Common.DateTime.GetHour((long)(_ta[_startpt].time))));
_slider3.setValue((double)(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute((long)(_ta[_startpt].time))));
_textfield2.setText(_bs.ve);
// _bs.ve is a string. A non-numeric value makes parseDouble throw before the dialog opens.
_slider2.setValue((double)(Double.parseDouble(_bs.ve)));
// no range marked: the whole track is used
if (_endpt==_startpt) { 
_label4.setText("Bereich: gesamt");
// For the whole track, _startpt is reset to 0 and _lastpt is set to the point count _i. With a
// marked range, _lastpt is _endpt.
_startpt = (int) (0);
_lastpt = _i;
 }else {
_lastpt = _endpt;
_label4.setText("Bereich: "+BA.NumberToString(_startpt)+" - "+BA.NumberToString(_lastpt));
 };
// ShowAndWait blocks until the dialog closes, so the range fields must already be set here.
_newtime.ShowAndWait();
return "";
}
/**
 * Copies the help page from the assets into _workdir, replacing any older copy. It then opens the
 * file's URI with the system's external document viewer.
 */
public static String  _mntodo_action() throws Exception{
String _src = "";
_src = "";
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"M_Help.htm",_workdir,"M_Help.htm");
_src = anywheresoftware.b4a.keywords.Common.File.GetUri(_workdir,"M_Help.htm");
_infobox.setText("Öffne Hilfedatei mit Web Browser in "+_src);
_fx1.ShowExternalDocument(_src);
return "";
}
/**
 * Checking this item clears other modes, shows tab 2, allows turn-hint marking and disables GPX
 * track saving. Unchecking only swaps the two menu items back.
 */
public static String  _mntp2rtpt_action() throws Exception{
if (_mntp2rtpt.getSelected()) { 
_resetallmenucheck();
_mntable2ahw.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mngpxtrksave.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tabpane1.setSelectedIndex((int) (2));
_infobox.setText("Klicke mit der rechten Maustaste auf einen Trackpunkt an dem ein Abbiegehinweis für z.B. den Fahrrad Computer 'navi2coach' erzeugt werden soll. Siehe im Context Menü der Trackliste 'markiere mit Abbiegehinweis'. Muss als GPX Route exportiert werden!");
 }else {
_mntable2ahw.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mngpxtrksave.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Only checking does anything here: the hint text is shown and _btnat becomes visible. Unchecking
 * leaves the button as it is.
 */
public static String  _mntp2wp_action() throws Exception{
if (_mntp2wp.getSelected()) { 
_resetallmenucheck();
_infobox.setText("wähle mit rechter Maustaste Trackpunkte in Karte");
_btnat.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _mntpcenter_selectedchange(boolean _selected) throws Exception{
if (_selected) { 
// Centres the map only when _startpt indexes a loaded point; otherwise nothing moves. _getmapview
// then reads the new view.
if ((_startpt>=0 && _startpt<=_i-1)) { 
_mappane1.SetDisplayPositionByLatLon(_ta[_startpt].lat,_ta[_startpt].lon);
_getmapview();
 };
 };
return "";
}
public static String  _mnuabout_action() throws Exception{
// Reads the Java version and OS name from system properties, with "default" and "" as fallbacks.
_fx1.Msgbox(_mainform,"KDR-M-Analyser - Version "+_version+"\n"+"\n"+"Dieses Programm wurde erstellt von:"+"\n"+"(Dipl.Ing.) Erika Beispiel  ( www.author.example )"+"\n"+"\n"+"Das Programm ist frei verwendbar. Es bestehen keinerlei Ansprüche gegenüber der Autorin. Alle Rechte am Programm verbleiben bei der Autorin. Das Programm darf nur unentgeltlich weitergegeben werden."+"\n"+"\n"+"Installierte JAVA JRE Version: "+anywheresoftware.b4a.keywords.Common.GetSystemProperty("java.version","default")+"\n"+"Operating System: "+anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.name","")+"\n"+"\n"+"OpenStreetMaps stehen unter der Creative Commons Lizenz, siehe"+"\n"+"http://creativecommons.org/licenses/by-sa/2.0/"+"\n"+"Informationen zum Download von Kartenkacheln siehe:"+"\n"+"http://wiki.openstreetmap.org/wiki/DE:Tile_usage_policy"+"\n"+"\n"+"Das Programm verwendet das 'Flexible and Interoperable Data Transfer (FIT) Protocol' Informationen zu FIT siehe https://developer.garmin.com/fit/","Über dieses Programm ...");
return "";
}
/**
 * Restores the selected track from its temporary file in _workdir, then reloads it and redraws
 * every view.
 */
public static String  _mnundo_action() throws Exception{
int _trknr = 0;
String _fn = "";
_fn = "";
_trknr = (int) (0);
// Two guards: an empty track list, and a stored selection index past the end of the list.
if (_lv1.getItems().getSize()<1) { 
_infobox.setText("kein Track ausgewählt");
 }else if(_lv1_sel_line>=_lv1.getItems().getSize()) { 
_infobox.setText("kein Track ausgewählt");
 }else {
Object[] _listarray = new Object[0];
for (int index5 = 0;index5 < _listarray.length;index5++){
_listarray[index5] = new Object();
}
String _splitstr3 = BA.ObjectToString(_lv1.getItems().Get(_lv1_sel_line));
// the track number is the first field of the list entry
String[] _txtarray = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",_splitstr3);
// parseDouble then an int cast turns an entry starting "7|" into track 7. A non-numeric first
// field throws.
_trknr = (int)(Double.parseDouble(_txtarray[(int) (0)]));
// NumberFormat with at least 3 integer digits and no decimals builds the name. For track 7 it
// gives "___007.temp".
_fn = "___"+anywheresoftware.b4a.keywords.Common.NumberFormat(Double.parseDouble(_txtarray[(int) (0)]),(int) (3),(int) (0))+".temp";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_workdir,_fn)) { 
_resetallmenucheck2();
// The .temp content is copied under the .tmp name before _load_list runs. The table, info tab,
// chart and map are refreshed only after the reload.
anywheresoftware.b4a.keywords.Common.File.Copy(_workdir,_fn,_workdir,_fn.replace(".temp",".tmp"));
_load_list(_trknr,anywheresoftware.b4a.keywords.Common.False);
_table2_update();
_infotab();
_xychart();
_drawmap((int) (4));
_infobox.setText("Track "+_txtarray[(int) (0)]+" wieder hergestellt");
 }else {
_infobox.setText("Track "+_txtarray[(int) (0)]+" konnte nicht wieder hergestellt werden");
 };
 };
return "";
}
public static String  _mnundowp_action() throws Exception{
_load_wplist();
return "";
}
/**
 * Waypoint rows are Object arrays: name at 0, latitude at 2, longitude at 3 and elevation at 4.
 */
public static String  _mnwp_elev_action() throws Exception{
int _added = 0;
_hgt2add = anywheresoftware.b4a.keywords.Common.True;
if (_tablewp.getItems().getSize()<1) { 
_fx1.Msgbox2(_mainform,"keine Waypoint Daten vorhanden",_mainform.getTitle(),"OK","","",JFX.MSGBOX_WARNING);
 }else {
// repeated until the elevation lookup clears hgt2add
while (_hgt2add) {
// The row count is read again on each pass.
final int limit = (int) (_tablewp.getItems().getSize()-1);
for (int _l = 0; _l <= limit; _l++) {
Object[] _listarray = (Object[])(_tablewp.getItems().Get(_l));
String _elev = _getelevsub(BA.ObjectToNumber(_listarray[(int) (2)]),BA.ObjectToNumber(_listarray[(int) (3)]));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_elev)) { 
// Only a numeric lookup result is written, and the row is stored back with Set so the table gets
// the changed array. _added is not reset between passes, so it sums the successes of every pass.
_listarray[(int) (4)] = _elev;
_tablewp.getItems().Set(_l,_listarray);
_added = (int) (_added+1);
 };
 }
 };
_infobox.setText(BA.NumberToString(_added)+" Höhendaten erfolgreich hinzu gefügt");
// The waypoint list is stored after the elevation passes finish.
_store_wplist();
 };
return "";
}
/**
 * Replaces the current track with a route through the loaded waypoints, written into _ta from
 * index 0 under the name NewRoute.gpx. _ta must have room for one slot per waypoint.
 */
public static String  _mnwp2route_action() throws Exception{
double _newdist = 0;
double _oldtime = 0;
int _l = 0;
_newdist = 0;
_oldtime = 0;
if (_tablewp.getItems().getSize()<1) { 
_fx1.Msgbox(_mainform,"keine Waypoints geladen",_mainform.getTitle());
if (true) return "";
 };
_i = (int) (0);
_startpt = _i;
_endpt = _i;
_ta[_i].Initialize();
_inpfile = "NewRoute.gpx";
_table2.getItems().Clear();
_ta[_i].time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
{
final int step10 = 1;
final int limit10 = (int) (_tablewp.getItems().getSize()-1);
// After the loop, _l equals the waypoint count. With 3 waypoints, _l ends at 3, so _i becomes 3
// and points 0 to 2 are stored.
for (_l = (int) (0) ; (step10 > 0 && _l <= limit10) || (step10 < 0 && _l >= limit10); _l = ((int)(0 + _l + step10)) ) {
Object[] _listarray = (Object[])(_tablewp.getItems().Get(_l));
double _wplat = (double)(BA.ObjectToNumber(_listarray[(int) (2)]));
double _wplon = (double)(BA.ObjectToNumber(_listarray[(int) (3)]));
_ta[_l].Initialize();
_ta[_l].name = BA.ObjectToString(_listarray[(int) (0)]);
_ta[_l].lat = _wplat;
_ta[_l].lon = _wplon;
// The first point gets distance 0 and the current time. Each later point is one minute after the
// one before it, and its distance adds the leg length from _calcdistance. For legs of 2.5 and 4,
// the distances are 0, 2.5 and 6.5.
if (_l<1) { 
_ta[_l].dist = 0;
_ta[_l].time = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 }else {
// each following waypoint is one minute later
_oldtime = _ta[(int) (_l-1)].time;
_ta[_l].time = _oldtime+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute;
_newdist = _calcdistance(_ta[(int) (_l-1)].lat,_ta[(int) (_l-1)].lon,_wplat,_wplon,anywheresoftware.b4a.keywords.Common.True);
_ta[_l].dist = _ta[(int) (_l-1)].dist+_newdist;
 };
// Every point gets the same speed from _bs.ve, its elevation from column 4 and a white colour.
// _comptrackdata runs only once these fields and the previous point are set.
_ta[_l].Speed = Double.parseDouble(_bs.ve);
_ta[_l].Elev = BA.ObjectToNumber(_listarray[(int) (4)]);
_ta[_l].color = (Object)(_fx1.Colors.White);
_comptrackdata(_l);
 }
};
_i = _l;
_lv1addtrack();
// Stores points 0 to _i-1 under the current _trackid before the views are rebuilt.
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_xychart();
_table2_update();
_infotab();
_drawmap((int) (4));
return "";
}
/**
 * Draws with mode 2 when checked and mode 0 when unchecked, then reads the map view in both cases.
 */
public static String  _mnwpall_selectedchange(boolean _selected) throws Exception{
if (_selected) { 
_drawmap((int) (2));
 }else {
_drawmap((int) (0));
 };
_getmapview();
return "";
}
public static String  _mnwpfit_action() throws Exception{
// With no waypoints, the map is left unchanged.
if (_tablewp.getItems().getSize()>0) { 
_drawmap((int) (2));
_getmapview();
 };
return "";
}
public static String  _mnwpnew_action() throws Exception{
if (_mnwpnew.getSelected()) { 
_resetallmenucheck();
_infobox.setText("neuen Waypoint erstellen"+"\n"+"klick in die Karte um die Position festzulegen");
 };
return "";
}
/**
 * Saves the waypoint table as a GPX file at the path shown in the save menu item's text.
 */
public static String  _mnwpsave_action() throws Exception{
int _len = 0;
String _fullname = "";
String _waypointsfile = "";
String _bkupname = "";
if (_tablewp.getItems().getSize()<1) { 
_fx1.Msgbox(_mainform,"... keine Waypoints geladen",_mainform.getTitle());
if (true) return "";
 };
// the menu text holds the target path after this prefix
_len = "sichere Waypoints als ".length();
// The path is the rest of the menu text after the prefix. A text shorter than the prefix makes
// substring throw.
_fullname = _mnwpsave.getText().substring(_len);
_wpdir = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_fullname);
_waypointsfile = anywheresoftware.b4a.keywords.Common.File.GetName(_fullname);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_wpdir,_waypointsfile)) { 
_bkupname = "\n"+"die alte Version wird als 'BackUp_"+_waypointsfile+"' gesichert";
 };
if (_fx1.Msgbox2(_mainform,"Waypoints werden in '"+_wpdir+"'"+"\n"+"als '"+_waypointsfile+"' gesichert"+_bkupname,_mainform.getTitle(),"weiter","abbrechen","",JFX.MSGBOX_CONFIRMATION)==JFX.DialogResponse.POSITIVE) { 
// The backup is made only after the user confirms and only when the file exists. It overwrites any
// earlier backup of the same name.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_wpdir,_waypointsfile)) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_wpdir,_waypointsfile,_wpdir,"BackUp_"+_waypointsfile);
 };
// Append is false, so the file is truncated. Header, waypoints and the closing tag are written in
// that order, then the writer is closed.
_writergpx.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_wpdir,_waypointsfile,anywheresoftware.b4a.keywords.Common.False).getObject());
_writergpx.Flush();
_gpxheaderstore();
_gpxwpstore();
_writergpx.WriteLine("</gpx>");
_writergpx.Close();
_infobox.setText(BA.NumberToString(_tablewp.getItems().getSize()-1)+" Waypoints wurden in "+_wpdir+_opsysstring+_waypointsfile+" gesichert");
if (anywheresoftware.b4a.keywords.Common.Not(_waypointsfile.contains(".gpx"))) { 
_recentfilemenuadditem(anywheresoftware.b4a.keywords.Common.File.Combine(_wpdir,_waypointsfile),(int) (0));
 };
 };
return "";
}
public static String  _mnzoom_selectedchange(boolean _selected) throws Exception{
_zoomsub(_selected);
return "";
}
public static String  _mnzoomout_action() throws Exception{
_mappane1.ZoomIn();
return "";
}
/**
 * Moves the point at _movepoint to the given position and redraws the track line from the edited
 * points.
 */
public static String  _movetrackpoint(double _lat,double _lon) throws Exception{
// a negative movepoint blocks moving
if (_movepoint>=0) { 
_ta[_movepoint].lat = _lat;
_ta[_movepoint].lon = _lon;
// The old line is removed first so it is not left on the map beside the new one.
if (_mapline1.IsInitialized()) { 
_mappane1.RemoveMapLine(_mapline1.getObject());};
// _coordline is rebuilt before the new line reads it. The new line is red and 5 wide.
_tracklinebuilder();
_mapline1.Initialize2("Line1",(Color)(_fx1.Colors.Red),5,0,_coordline);
_mappane1.AddMapLine(_mapline1.getObject());
 };
return "";
}
}
