package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;

import javafx.application.Application;
import javafx.scene.paint.Color;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker;

public class main extends Application{

	public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);

	public static JFX _fx1 = null;
	public static Form _mainform = null;
	public static Form _waypointinfo = null;
	public static MenuItemWrapper.MenuBarWrapper _mnbar = null;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtlremove = null;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtlselect = null;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mnexpetappen = null;
	public static MenuItemWrapper.ConcreteMenuItemWrapper _mnctxtleditname = null;
	public static MapPane _mappane1 = null;
	public static TableViewWrapper _tablewp = null;
	public static TableViewWrapper _tabletour = null;
	public static WebViewWrapper _wv2 = null;
	public static LabelWrapper _tourlabel = null;
	public static ButtonWrapper _btndwnstart = null;
	public static TextInputControlWrapper.TextAreaWrapper _infobox = null;
	public static List _coordline = null;
	public static _tp[] _ta;
	public static double _lastelev = 0;
	public static double _elevhyst = 0;
	public static double _upsum = 0;
	public static double _downsum = 0;
	public static int _i = 0;
	public static int _map_width = 0;
	public static int _map_height = 0;
	public static boolean _markerselected = false;
	public static calc _calc;
	public static String  _tlistsum() throws Exception{
double _tlivel = 0;
double _tldist = 0;
double _tltime = 0;
String _ts = "";
Object[] _row = null;
String _labeltext = "";
Object[] _tablesum = new Object[(int) (6)];
for (int _k = 0; _k < _tablesum.length; _k++) {
_tablesum[_k] = new Object();
}
if (_tabletour.getItems().getSize()>0) { 
_mnexpetappen.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mnctxtlselect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mnctxtlremove.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mnctxtleditname.setEnabled(anywheresoftware.b4a.keywords.Common.True);
{
final int step23 = 1;
final int limit23 = (int) (_tabletour.getItems().getSize()-1);
int _c = (int) (0) ;
for (;_c <= limit23 ;_c = _c + step23 ) {
_row = (Object[])(_tabletour.getItems().Get(_c));
// columns: 2 = distance, 3 = climb, 4 = time as h:mm
_tldist = _tldist+BA.ObjectToNumber(_row[(int) (2)]);
_tlivel = _tlivel+BA.ObjectToNumber(_row[(int) (3)]);
_ts = BA.ObjectToString(_row[(int) (4)]).replace(":",".");
_ts = calc._sexagesimal2degrees(_ts);
_tltime = _tltime+Double.parseDouble(_ts);
 }
};
_labeltext = "";
_labeltext = _labeltext+"Summen aller Etappen: ";
_labeltext = _labeltext+"Gesamtentfernung: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_tldist,(int) (1),(int) (1))+" km, ";
_labeltext = _labeltext+"Anstiege: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_tlivel,(int) (1),(int) (0))+" m, ";
_labeltext = _labeltext+"Gesamtzeit: "+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Floor(_tltime),(int) (1),(int) (0))+" Std. "+anywheresoftware.b4a.keywords.Common.NumberFormat((int) ((_tltime-anywheresoftware.b4a.keywords.Common.Floor(_tltime))*60),(int) (2),(int) (0))+" Min.";
_tourlabel.setText(_labeltext);
 }else {
_mnexpetappen.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mnctxtlselect.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mnctxtlremove.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mnctxtleditname.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tourlabel.setText("verwende im Kontextmen\u00fc 'aktuellen Track einf\u00fcgen'");
 };
return "";
}
public static boolean  _tracklinebuilder() throws Exception{
Coordinate _coord = null;
int _c = 0;
boolean _missing = false;
_coordline.Clear();
_coord = new Coordinate();
{
final int step7 = 1;
final int limit7 = (int) (_i-1);
_c = (int) (0) ;
for (;_c <= limit7 ;_c = _c + step7 ) {
// points at 0,0 have no position and are only reported
if (anywheresoftware.b4a.keywords.Common.Not(_ta[_c].lat==0 && _ta[_c].lon==0)) { 
_coord.Initialize(_ta[_c].lat,_ta[_c].lon);
_coordline.Add((Object)(_coord.getObject()));
 }else {
_missing = anywheresoftware.b4a.keywords.Common.True;
 }
}
};
return _missing;
}
public static String  _txtdwnage_textchanged(String _oldvalue,String _newvalue) throws Exception{
_btndwnstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _txtmaxzoom_textchanged(String _oldvalue,String _newvalue) throws Exception{
_btndwnstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _txtminzoom_textchanged(String _oldvalue,String _newvalue) throws Exception{
_btndwnstart.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _updownsub(int _a,int _e) throws Exception{
_upsum = 0;
_downsum = 0;
if (_i<1) { 
return "";};
_a = (int) (anywheresoftware.b4a.keywords.Common.Max(_a,0));
_e = (int) (anywheresoftware.b4a.keywords.Common.Min(_e,_i-1));
_lastelev = _ta[_a].Elev;
{
final int step4 = 1;
final int limit4 = _e;
int _k = _a ;
for (;_k <= limit4 ;_k = _k + step4 ) {
// only changes beyond the hysteresis count as climb or descent
if (_ta[_k].Elev>(_lastelev+_elevhyst)) { 
_upsum = _upsum+_ta[_k].Elev-_lastelev;
_lastelev = _ta[_k].Elev;
 }else if(_ta[_k].Elev<(_lastelev-_elevhyst)) { 
_downsum = _downsum+_lastelev-_ta[_k].Elev;
_lastelev = _ta[_k].Elev;
 };
 }
};
return "";
}
public static String  _waypointinfo_resize(double _width,double _height) throws Exception{
_wv2.setTop(10);
_wv2.setLeft(10);
_wv2.setPrefWidth(_width-20);
_wv2.setPrefHeight(_height-20);
return "";
}
public static String  _wpmarker_mouseclicked(SimpleMapMarker _mapmarker,NodeWrapper.MouseEventWrapper _mouseevent) throws Exception{
_markerselected = anywheresoftware.b4a.keywords.Common.True;
_mouseevent.Consume();
return "";
}
public static String  _wpmarkerinfo(int _index) throws Exception{
String _info = "";
String _html = "";
String _color = "";
SimpleMapMarker _tagmarker = null;
JFX.PaintWrapper _paint = null;
Object[] _wprow = null;
Object[] _row = null;
int _j = 0;
if (_index<0) { 
return "";};
_wprow = (Object[])(_tablewp.getItems().Get(_index));
_infobox.setText("Waypoint '"+BA.ObjectToString(_wprow[(int) (0)])+"' ausgew\u00e4hlt");
_info = BA.ObjectToString(_wprow[(int) (1)]);
if (_info.length()>0) { 
_html = "<b>"+_htmlescape(BA.ObjectToString(_wprow[(int) (0)]))+"</b></br>"+_info;
_waypointinfo.setWindowLeft(_mainform.getWindowLeft()+_map_width/(double)2+20);
_waypointinfo.setWindowTop(_mainform.getWindowTop()+_mnbar.getHeight()+_map_height/(double)2+40);
_wv2.LoadHtml("<html><body>"+_html+"</body></html>");
_waypointinfo.Show();
 }else {
_infobox.setText(_infobox.getText()+anywheresoftware.b4a.keywords.Common.CRLF+"enth\u00e4lt keine Informationen");
_waypointinfo.Close();
 };
_tagmarker = new SimpleMapMarker();
if (_tagmarker.IsInitialized()) { 
_mappane1.RemoveMapMarker(_tagmarker.getObject());};
try {
// column 6 holds the marker colour as hex
_color = BA.NumberToString(calc._hex2dec(BA.ObjectToString(_wprow[(int) (6)])));
_paint = (JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(),_fx1.Colors.From32Bit((int) (Double.parseDouble(_color))));
_tagmarker.Initialize2(ba,"WPMarker",(int) (10),(Color) _paint.getObject(),BA.ObjectToNumber(_wprow[(int) (2)]),BA.ObjectToNumber(_wprow[(int) (3)]));
_tagmarker.SetCursor(_fx1.Cursors.HAND);
_tagmarker.setTag(_wprow[(int) (0)]);
_mappane1.AddMapMarker(_tagmarker.getObject());
_mappane1.SetDisplayPositionByLatLon(BA.ObjectToNumber(_wprow[(int) (2)]),BA.ObjectToNumber(_wprow[(int) (3)]));
// column 8 shows the distance of every waypoint to the selected one
_tablewp.SetColumnVisible((int) (8),anywheresoftware.b4a.keywords.Common.False);
{
final int step53 = 1;
final int limit53 = (int) (_tablewp.getItems().getSize()-1);
_j = (int) (0) ;
for (;_j <= limit53 ;_j = _j + step53 ) {
_row = (Object[])(_tablewp.getItems().Get(_j));
_row[(int) (8)] = (Object)(_formattext(anywheresoftware.b4a.keywords.Common.NumberFormat(_calcdistance(BA.ObjectToNumber(_wprow[(int) (2)]),BA.ObjectToNumber(_wprow[(int) (3)]),BA.ObjectToNumber(_row[(int) (2)]),BA.ObjectToNumber(_row[(int) (3)]),anywheresoftware.b4a.keywords.Common.False),(int) (1),(int) (1)),(int) (8)));
 }
};
_tablewp.SetColumnVisible((int) (8),anywheresoftware.b4a.keywords.Common.True);
_getmapview();
} 
       catch (Exception e227) {
			ba.setLastException(e227);
anywheresoftware.b4a.keywords.Common.LogImpl("011403303","MarkerInfo "+BA.ObjectToString(_wprow[(int) (2)])+" "+BA.ObjectToString(_wprow[(int) (3)])+" "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_errorlog("MarkerInfo "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
return "";
}
private static String _htmlescape(String _text) {
StringBuilder _sb = new StringBuilder(_text.length());
for (int _k = 0; _k < _text.length(); _k++) {
char _ch = _text.charAt(_k);
switch (_ch) {
case '&': _sb.append("&amp;"); break;
case '<': _sb.append("&lt;"); break;
case '>': _sb.append("&gt;"); break;
case '"': _sb.append("&quot;"); break;
case '\'': _sb.append("&#39;"); break;
default: _sb.append(_ch);
}
}
return _sb.toString();
}
public static String  _wpmarkersearch(double _wplat,double _wplon) throws Exception{
int _j = 0;
double _mindist = 0;
int _mark_id = 0;
Object[] _c = null;
double _newdist = 0;
Object[] _wprow = null;
_c = new Object[(int) (0)];
java.util.Arrays.fill(_c,new Object());
_mindist = 1E99;
// find the waypoint nearest to the given position
{
final int step6 = 1;
final int limit6 = (int) (_tablewp.getItems().getSize()-1);
_j = (int) (0) ;
for (;_j <= limit6 ;_j = _j + step6 ) {
_wprow = (Object[])(_tablewp.getItems().Get(_j));
_newdist = _calcdistance(BA.ObjectToNumber(_wprow[(int) (2)]),BA.ObjectToNumber(_wprow[(int) (3)]),_wplat,_wplon,anywheresoftware.b4a.keywords.Common.False);
if (_newdist<_mindist) { 
_mindist = _newdist;
_mark_id = _j;
 };
 }
};
_wprow = (Object[])(_tablewp.getItems().Get(_mark_id));
_tablewp.ScrollTo(_mark_id);
_wpmarkerinfo(_mark_id);
return "";
}
}
