/*
 * Handles the form and dialog actions of a GPS track editor that works on the shared array _ta,
 * whose first _i entries are the live track points. Each edit (rename, elevation offset, point
 * thinning, new times) changes the points in place, recomputes the derived totals, calls
 * _store_list over 0.._i-1 and then refreshes the table, info and chart views. _calcdistance
 * returns great-circle distances in km and also writes a bearing into the shared _truecourse,
 * which the thinning loop reads between calls. A separate dialog copies map tiles for a lat/lon
 * box and zoom range into another directory, and its loops poll _break so that they can be
 * cancelled.
 */
package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.DatePickerWrapper;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.Node;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;

public class main extends Application {

	/**
	 * One track point, with mutable public fields; time is treated as milliseconds, dist as
	 * cumulative kilometres from point 0, and Speed as km/h in the time and optimizer code below,
	 * and a name containing ':' keeps the point from being removed by the optimizer.
	 */
	static public class _tp{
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
	public static JFX _fx1 = null;
	public static Form _mainform = null;
	public static Form _editname = null;
	public static Form _elevcorr = null;
	public static Form _optimize = null;
	public static Form _tileform = null;
	public static Form _tilecopy = null;
	public static Form _newtime = null;
	public static MapPane _mappane1 = null;
	public static ProgressIndicatorWrapper.ProgressBarWrapper _pb1 = null;
	public static DirectoryChooserWrapper _dc =  null;
	public static DatePickerWrapper _datepicker1 = null;
	public static ButtonWrapper _btnoptcont = null;
	public static ButtonWrapper _btnoptundo = null;
	public static ButtonWrapper _btntccont = null;
	public static ButtonWrapper.RadioButtonWrapper _rbosmandformat = null;
	public static ButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
	public static CheckboxWrapper _rbobenlinks = null;
	public static CheckboxWrapper _rbuntenrechts = null;
	public static TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
	public static TextInputControlWrapper.TextFieldWrapper _textfield2 = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtname = null;
	public static TextInputControlWrapper.TextAreaWrapper _infobox = null;
	public static TextInputControlWrapper.TextAreaWrapper _txtdesc = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtmaxcopylat = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtmincopylon = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtmaxcopylon = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtmincopylat = null;
	public static TextInputControlWrapper.TextFieldWrapper _txttcminz = null;
	public static TextInputControlWrapper.TextFieldWrapper _txttcmaxz = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtoptdist = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtoptdeg = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtelevcorr = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtdwnpath = null;
	public static LabelWrapper _lblcopypath = null;
	public static LabelWrapper _lblopt1 = null;
	public static LabelWrapper _txttc1 = null;
	public static List _ffilelist = null;
	/**
	 * Track points; only indices 0.._i-1 are in use, and the optimizer shrinks _i while it shifts
	 * entries down.
	 */
	public static _tp[] _ta = null;
	/**
	 * Kilometres per degree of great-circle angle, applied by _calcdistance to turn the angle into
	 * a distance.
	 */
	public static double _cdeg2dist = 0;
	/**
	 * Bearing in degrees left behind by the last _calcdistance call; 0 when the points were equal
	 * or no course was asked for.
	 */
	public static double _truecourse = 0;
	public static double _minelev = 0;
	public static double _maxelev = 0;
	public static double _maxspd = 0;
	public static double _mintime = 0;
	public static double _maxtime = 0;
	public static double _avspdsum = 0;
	public static double _drivetime = 0;
	public static double _waittime = 0;
	public static double _xl = 0;
	public static double _xr = 0;
	public static double _yt = 0;
	public static double _yb = 0;
	public static int _i = 0;
	/**
	 * Selected point range; the elevation correction accepts the two ends in either order, while
	 * the time rewrite runs from _startpt up to _lastpt.
	 */
	public static int _startpt = 0;
	public static int _endpt = 0;
	public static int _lastpt = 0;
	public static int _trackid = 0;
	public static int _optdist = 0;
	public static int _optdeg = 0;
	public static int _tilexl = 0;
	public static int _tilexr = 0;
	public static int _tileyt = 0;
	public static int _tileyb = 0;
	public static int _ptmaxelev = 0;
	public static int _noavspd = 0;
	public static boolean _tileinfoflag = false;
	/**
	 * Cancel flag set by the tile-copy cancel button and polled inside the delete and copy loops,
	 * which return early when it is set.
	 */
	public static boolean _break = false;
	public static String _opsysstring = null;
	public static String _tilecopydir = null;
	public static String _tiledir = null;
	public static String _trackname = null;
	public static String _trackdescription = null;
	public static String _offlinepath = null;

	public static String _btneditnamecancel_action() throws Exception{
_editname.Close();
return "";
}
public static String _btneditnameenter_action() throws Exception{
_trackname = _txtname.getText();
// Pipe characters in the description are stored as colons.
_trackdescription = _txtdesc.getText().replace("|",":");
_editname.Close();
_lv1settrack(_trackid);
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_infotab();
return "";
}
public static String _btnelevcorrcancel_action() throws Exception{
_elevcorr.Close();
return "";
}
public static String _btnelevcorrdoit_action() throws Exception{
int _p = 0;
_elevcorr.Close();
{
final int step2 = 1;
final int limit2 = (int) (anywheresoftware.b4a.keywords.Common.Max(_startpt,_endpt));
_p = (int) (anywheresoftware.b4a.keywords.Common.Min(_startpt,_endpt)) ;
for (;_p <= limit2 ;_p = _p + step2 ) {
_ta[_p].Elev = _ta[_p].Elev+(double)(Double.parseDouble(_txtelevcorr.getText()));
 }
};
// Elevation extremes are recomputed over the whole track, not just the corrected range, because
// the offset can move either limit.
_minelev = _ta[(int) (0)].Elev;
_maxelev = _ta[(int) (0)].Elev;
{
final int step10 = 1;
final int limit10 = (int) (_i-1);
_p = (int) (1) ;
for (;_p <= limit10 ;_p = _p + step10 ) {
if (_maxelev<_ta[_p].Elev) { 
_maxelev = _ta[_p].Elev;_ptmaxelev = _p;};
_minelev = anywheresoftware.b4a.keywords.Common.Min(_minelev,_ta[_p].Elev);
 }
};
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_table2_update();
_infotab();
_xychart();
return "";
}
public static String _btnmappath_action() throws Exception{
String _fcdir = "";
_fcdir = "";
_fcdir = _tiledir+_opsysstring+_txtdwnpath.getText();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_fcdir,"")) { 
};
return "";
}
public static String _btnoptcancel_action() throws Exception{
_optimize.Close();
return "";
}
public static String _btnoptcont_action() throws Exception{
double _deltadist = 0;
double _xdist = 0;
double _ydist = 0;
int _p = 0;
int _p1 = 0;
int _p2 = 0;
int _p3 = 0;
int _p4 = 0;
int _p5 = 0;
int _p6 = 0;
int _p7 = 0;
double _f = 0;
boolean _lv = false;
double _lastxdist = 0;
int _oldi = 0;
int _r = 0;
_deltadist = 0 ;
_xdist = 0 ;
_ydist = 0 ;
_p = 0;
_p1 = 0;
_p2 = 0;
_p3 = 0;
_p4 = 0;
_p5 = 0;
_p6 = 0;
_p7 = 0;
_f = 0;
// Non-numeric entries are replaced by the defaults of 10 m and 30 degrees and written back into
// the fields.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_txtoptdist.getText()))) { 
_txtoptdist.setText(BA.NumberToString(10));};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_txtoptdeg.getText()))) { 
_txtoptdeg.setText(BA.NumberToString(30));};
_optdist = (int) (Double.parseDouble(_txtoptdist.getText()));
_optdeg = (int) (anywheresoftware.b4a.keywords.Common.Abs(Double.parseDouble(_txtoptdeg.getText())));
// metres -> km
_f = anywheresoftware.b4a.keywords.Common.Abs(_optdist/(double)1000);
// With one point or none there is nothing to thin; the label reports that no track is loaded.
if (_i>1) { 
_ta[(int) (0)].dist = 0;
// _lv: the current point is to be removed
_p1 = (int) (0);
_p2 = (int) (0);
_p3 = (int) (0);
_p4 = (int) (0);
_p5 = (int) (0);
_lv = anywheresoftware.b4a.keywords.Common.True;
_lastxdist = 999;
_truecourse = 0;
_oldi = _i;
// the upper bound shrinks while points are removed
_p = (int) (1) ;
// The removal decided in one iteration is applied at the start of the next one, to the point then
// at index p, and never to point 1; a point whose name contains ':' clears the flag first and so
// stays.
for (;_p < _i ;_p = _p + 1 ) {
if (_ta[_p].name.contains(":")) { 
_lv = anywheresoftware.b4a.keywords.Common.False;};
if (_lv==anywheresoftware.b4a.keywords.Common.True && _p>1) { 
// remove point p by shifting the following points down
_i = (int) (_i-1);
// Removal decrements _i and then shifts every later entry down by one slot, so the next point now
// occupies index p and is tested in this same iteration.
for (_r = _p; _r <= _i; _r++) {
_ta[_r] = _ta[(int) (_r+1)];
}
_p2 = (int) (_p2+1);
 };
// The first test compares the stored cumulative distance at p with the value already recomputed at
// p-1; 0.01 km is the 10 m reported in the label, and with the default optdist of 10 the
// close-point test uses the same 0.01 km limit and cannot add to _p3.
if (anywheresoftware.b4a.keywords.Common.Abs(_ta[_p].dist-_ta[(int) (_p-1)].dist)<0.01) { 
// identical points
_p1 = (int) (_p1+1);
_lv = anywheresoftware.b4a.keywords.Common.True;
 }else if(_p<_i-2 && anywheresoftware.b4a.keywords.Common.Abs(_ta[_p].dist-_ta[(int) (_p-1)].dist)<_f) { 
// close points
_p3 = (int) (_p3+1);
_lv = anywheresoftware.b4a.keywords.Common.True;
 }else if(_p<_i-2 && anywheresoftware.b4a.keywords.Common.Abs(_lastxdist-_truecourse) < _optdeg && anywheresoftware.b4a.keywords.Common.Abs(_ta[(int) (_p+1)].dist-_ta[(int) (_p-1)].dist) < _f) { 
// small angle, remove middle point
_p4 = (int) (_p4+1);
_lv = anywheresoftware.b4a.keywords.Common.True;
 }else {
_lv = anywheresoftware.b4a.keywords.Common.False;
 };
_lastxdist = _truecourse;
// The cumulative distance is rebuilt from the kept predecessor, and this call also overwrites
// _truecourse for the next iteration's angle test.
_ta[_p].dist = _ta[(int) (_p-1)].dist+_calcdistance(_ta[(int) (_p-1)].lat,_ta[(int) (_p-1)].lon,_ta[_p].lat,_ta[_p].lon,anywheresoftware.b4a.keywords.Common.True);
 }
// Percentage kept is _i/_oldi with no decimals; for example, 800 of 1000 points reads 80%.
_lblopt1.setText(BA.NumberToString(_p2)+" Punkte entfernt, Track auf "+anywheresoftware.b4a.keywords.Common.NumberFormat(_i/(double)_oldi*100,(int) (1),(int) (0))+"% verkleinert"+anywheresoftware.b4a.keywords.Common.CRLF+"davon "+BA.NumberToString(_p1)+" Punkte < 10 m, "+BA.NumberToString(_p3)+" Punkte mit < "+BA.NumberToString(_optdist)+" m, "+BA.NumberToString(_p4)+" Punkte mit < "+BA.NumberToString(_optdeg)+" °"+anywheresoftware.b4a.keywords.Common.CRLF+"(vor Wiederholung mit 'Undo' auf Original zurück setzen)");
_table2_update();
_infotab();
_xychart();
// The thinned track is shown first and then stored, and Continue stays disabled until Undo
// re-enables it.
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_btnoptcont.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_btnoptundo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lblopt1.setText("kein Track geladen");
 };
return "";
}
public static String _btnoptundo_action() throws Exception{
// Undo is left to _mnundo_action; this handler only swaps which of the two optimizer buttons is
// enabled.
_mnundo_action();
_btnoptcont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_btnoptundo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String _btntccancel_action() throws Exception{
// The running copy or delete loop sees this flag at its next check and returns; the copy button is
// enabled again here.
_break = anywheresoftware.b4a.keywords.Common.True;
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_rbobenlinks.setChecked(anywheresoftware.b4a.keywords.Common.False);
_rbuntenrechts.setChecked(anywheresoftware.b4a.keywords.Common.False);
_tilecopy.Close();
return "";
}
public static String _btntccont_action() throws Exception{
int _q = 0;
int _mintile = 0;
int _maxtile = 0;
int _x = 0;
int _y = 0;
int _z = 0;
int _copy = 0;
String _p1 = "";
String _p2 = "";
String _targetdir = "";
int _maxz = 0;
int _minz = 0;
int _i1 = 0;
int _i2 = 0;
int _n = 0;
int _ikmhost = 0;
String _p00 = "";
String _ext = "";
int _m = 0;
_q = 0;
_mintile = 0;
_maxtile = 0;
_x = 0;
_y = 0;
_z = 0;
_copy = 0;
_p1 = "";
_p2 = "";
_targetdir = "";
_maxz = 0;
_minz = 0;
_i1 = 0;
_i2 = 0;
_n = 0;
_ikmhost = 0;
_p00 = "";
_ext = "";
_m = 0;
_txttc1.setText("Hinweis: das kann mehrere Miunten lang dauern");
_break = anywheresoftware.b4a.keywords.Common.False;
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// All six box and zoom fields must be numeric before anything on disk is touched.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txtmincopylat.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txtmaxcopylat.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txtmincopylon.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txtmaxcopylon.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txttcmaxz.getText())==anywheresoftware.b4a.keywords.Common.False || anywheresoftware.b4a.keywords.Common.IsNumber(_txttcminz.getText())==anywheresoftware.b4a.keywords.Common.False) { 
JFX.Msgbox2(_mainform,"prüfe die Eingabedaten!",_mainform.getTitle(),"OK","","",JFX.MSGBOX_ERROR);
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(_tilecopydir,"")) { 
// The dialog returns -1 for WEITER, -3 for ABBRECHEN and -2 for NEIN; a missing directory is
// created and then treated as WEITER.
_q = JFX.Msgbox2(_mainform,"das Verzeichnis '"+_tilecopydir+"'"+anywheresoftware.b4a.keywords.Common.CRLF+"besteht bereits. Wollen Sie es überschreiben?"+anywheresoftware.b4a.keywords.Common.CRLF+"mit 'NEIN' wird es gelöscht",_mainform.getTitle(),"WEITER","ABBRECHEN","NEIN",JFX.MSGBOX_CONFIRMATION);
 }else {
anywheresoftware.b4a.keywords.Common.File.MakeDir(_tilecopydir,"");
_q = -1;
 };
// 'NEIN': delete the existing directory first
if (_q==-2) { 
_ffilelist.Initialize();
_showlabel(_tilecopydir+" wird gelöscht");
// Deletion repeats until the directory itself is gone; each pass clears the list, calls _findfiles
// on the directory and deletes each listed entry by splitting its full path into parent and name.
while (anywheresoftware.b4a.keywords.Common.File.Exists(_tilecopydir,"")) {
_ffilelist.Clear();
_findfiles(_tilecopydir);
{
final int step36 = 1;
final int limit36 = (int) (_ffilelist.getSize()-1);
_n = (int) (0) ;
for (;_n <= limit36 ;_n = _n + step36 ) {
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_pb1.getObject()))),_n/(double)(_ffilelist.getSize()-1));
_p1 = BA.ObjectToString(_ffilelist.Get(_n));
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.GetFileParent(_p1),anywheresoftware.b4a.keywords.Common.File.GetName(_p1));
if (_break==anywheresoftware.b4a.keywords.Common.True) { 
return "";};
 }
};
 }
};
// 'ABBRECHEN' skips copying
if (_q!=-3) { 
_showlabel("Kartenkacheln werden nach "+_tilecopydir+" kopiert");
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_pb1.getObject()))),0);
_copy = (int) (0);
// Longitudes give the left and right edges, and latitudes the top (max) and bottom (min) edges of
// the copy box.
_xl = (double)(Double.parseDouble(_txtmincopylon.getText()));
_xr = (double)(Double.parseDouble(_txtmaxcopylon.getText()));
_yt = (double)(Double.parseDouble(_txtmaxcopylat.getText()));
_yb = (double)(Double.parseDouble(_txtmincopylat.getText()));
_targetdir = "";
if (_rbosmandformat.getSelected()) { 
// In OsmAnd format each copied tile gets an extra ".tile" suffix; for example, 5.png becomes
// 5.png.tile.
_targetdir = ".tile";};
_maxz = (int) (Double.parseDouble(_txttcmaxz.getText()));
_minz = (int) (Double.parseDouble(_txttcminz.getText()));
{
final int step65 = 1;
final int limit65 = _maxz;
_z = _minz ;
for (;_z <= limit65 ;_z = _z + step65 ) {
// The tile index range for zoom z is read from _tilexl, _tilexr, _tileyt and _tileyb after
// _calctiles(z); _i1 is the tile count, so x 10..12 and y 20..23 give 3*4 = 12.
_calctiles(_z);
_i1 = (int) (anywheresoftware.b4a.keywords.Common.Abs((_tilexr-_tilexl+1)*(_tileyb-_tileyt+1)));
_p2 = "";
{
final int step71 = 1;
final int limit71 = _tilexr;
_x = _tilexl ;
for (;_x <= limit71 ;_x = _x + step71 ) {
// The source layout is tiledir/offlinepath/z/x/y.png, and the target mirrors it as
// tilecopydir/z/x/y.png.
_p1 = _tiledir +_opsysstring+_offlinepath+_opsysstring+BA.NumberToString(_z)+_opsysstring+BA.NumberToString(_x);
{
final int step75 = 1;
final int limit75 = _tileyb;
_y = _tileyt ;
for (;_y <= limit75 ;_y = _y + step75 ) {
_n = (int) (_n+1);
_setprogressbarvalue((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_pb1.getObject()))),_n/(double)_i1);
// Tiles that are not present in the source are skipped without counting as copies.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_p1,BA.NumberToString(_y)+".png")) { 
_txttc1.setText("kopiere: "+BA.NumberToString(_z)+"|"+BA.NumberToString(_x)+"|"+BA.NumberToString(_y));
_p2 = _tilecopydir+_opsysstring+BA.NumberToString(_z)+_opsysstring+BA.NumberToString(_x);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_p2,"")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_tilecopydir+_opsysstring+BA.NumberToString(_z),BA.NumberToString(_x));
 };
anywheresoftware.b4a.keywords.Common.File.Copy(_p1,BA.NumberToString(_y)+".png",_p2,BA.NumberToString(_y)+".png"+_targetdir);
// wait until the copied file shows up
while (anywheresoftware.b4a.keywords.Common.File.Exists(_p2,BA.NumberToString(_y)+".png"+_targetdir)==anywheresoftware.b4a.keywords.Common.False) {
if (_break==anywheresoftware.b4a.keywords.Common.True) { 
return "";};
 }
;
_copy = (int) (_copy+1);
 };
 }
};
 }
};
 }
};
_txttc1.setText("Fertig, "+BA.NumberToString(_copy)+" Kartenkacheln kopiert");
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }
};
return "";
}
public static String _btntcdir_action() throws Exception{
String _initdir = "";
_initdir = "";
_dc.Initialize();
_dc.setTitle("wähle Ziel Verzeichnis");
// The chooser starts at the path shown in the label when the copy directory exists, and otherwise
// at the temp directory.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_tilecopydir,"")) { 
_dc.setInitialDirectory(_lblcopypath.getText());
 }else {
_dc.setInitialDirectory(anywheresoftware.b4a.keywords.Common.File.getDirTemp());
 };
_initdir = "";
_initdir = _dc.Show(_mainform);
// an empty result means the chooser was cancelled
if (_initdir.length()>0) { 
_tilecopydir = _initdir;
_lblcopypath.setText(_tilecopydir);
 };
// Copying is enabled again even when the chooser was cancelled and the previous directory kept.
_btntccont.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String _btntilestop_action() throws Exception{
_tileinfoflag = anywheresoftware.b4a.keywords.Common.False;
// Clearing _tileinfoflag together with the grid ends the tile info display before the form closes.
_mappane1.SetTileGridVisible(anywheresoftware.b4a.keywords.Common.False);
_tileform.Close();
return "";
}
public static String _btntimecancel_action() throws Exception{
_newtime.Close();
return "";
}
public static String _btntimestart_action() throws Exception{
String _p = "";
int _drivetimedef = 0;
double _spd = 0;
double _t = 0;
int _i1 = 0;
int _n = 0;
_p = "";
_drivetimedef = 0;
_spd = 0;
_t = 0;
_i1 = 0;
// The time format is set globally, so the start time text is parsed as HH:mm and later
// DateTime.Time output also uses it.
DateTime.setTimeFormat("HH:mm");
_p = DateTime.Date(_datepicker1.getDateTicks());
_i1 = (int) (0);
// Speed is parsed before the mode is chosen, so a non-numeric speed throws even when only the
// start time is being shifted.
_spd = (double)(Double.parseDouble(_textfield2.getText()));
_t = 0;
if (_radiobutton1.getSelected()) { 
// shift all times to the new start time
_t = DateTime.DateTimeParse(_p,_textfield1.getText())-_ta[_startpt].time;
{
final int step13 = 1;
final int limit13 = _lastpt;
_n = _startpt ;
for (;_n <= limit13 ;_n = _n + step13 ) {
_ta[_n].time = _ta[_n].time+_t;
 }
};
_infobox.setText("Zeiten mit neuer Startzeit "+DateTime.Time((long) (_ta[_startpt].time))+" neu berechnet");
 }
else if(_spd>0) { // modify times using the given speed
_ta[_startpt].time = DateTime.DateTimeParse(_p,_textfield1.getText());
{
final int step16 = 1;
final int limit16 = _lastpt;
_n = (int) (_startpt+1) ;
for (;_n <= limit16 ;_n = _n + step16 ) {
// Each step adds the travel time in ms; for example, 0.5 km at 10 km/h is 0.05 h, which is 180000
// ms.
_ta[_n].time = _ta[(int) (_n-1)].time+((_ta[_n].dist-_ta[(int) (_n-1)].dist)/_spd)*3600000;
_ta[_n].Speed = _spd;
 }
};
_maxspd = _spd;
_infobox.setText("Zeiten mit Geschwindigkeit "+BA.NumberToString(_spd)+" km/h neu berechnet");
 }
else {
_infobox.setText("Zeiten nicht neu berechnet");
// In this branch nothing is stored, and the form stays open.
return "";
 };
// Totals are rebuilt over the whole track from first and last point times, not just the edited
// range.
_mintime = _ta[(int) (0)].time;
_maxtime = _ta[(int) (_i-1)].time;
_drivetime = 0;
_waittime = 0;
_avspdsum = 0;
_noavspd = (int) (0);
{
final int step34 = 1;
final int limit34 = (int) (_i-1);
_n = (int) (1) ;
for (;_n <= limit34 ;_n = _n + step34 ) {
// difference in ms
_t = _ta[_n].time-_ta[(int) (_n-1)].time;
// difference in hours
_t = _t/(double)3600000;
// A segment counts as driving when its speed exceeds 1 km/h and it covers more than 0.001 km (1
// m); every other interval adds to wait time.
if (_ta[_n].Speed>1 && (_ta[_n].dist-_ta[(int) (_n-1)].dist)>0.001) { 
_avspdsum = _avspdsum+_ta[_n].Speed;
_noavspd = (int) (_noavspd+1);
_drivetime = _drivetime+_t;
 }else {
_waittime = _waittime+_t;
 };
 }
};
_lv1settrack(_trackid);
_store_list(_trackid,(int) (0),(int) (_i-1),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
_infotab();
_table2_update();
_xychart();
_newtime.Close();
return "";
}
public static double _calcdistance(double _lat1,double _lon1,double _lat2,double _lon2,boolean _setcourse) throws Exception{
double _alpha = 0;
double _costwi = 0;
double _beta = 0;
_alpha = 0;
_costwi = 0;
_beta = 0;
// Identical points give a zero angle and skip ACos and the course division.
if (_lon1==_lon2 && _lat1==_lat2) { 
_alpha = 0;
 }else {
// great circle angle between the two points
_alpha = anywheresoftware.b4a.keywords.Common.ACos(anywheresoftware.b4a.keywords.Common.Min(anywheresoftware.b4a.keywords.Common.Abs((anywheresoftware.b4a.keywords.Common.SinD(_lat1)*anywheresoftware.b4a.keywords.Common.SinD(_lat2)+anywheresoftware.b4a.keywords.Common.CosD(_lat1)*anywheresoftware.b4a.keywords.Common.CosD(_lat2)*anywheresoftware.b4a.keywords.Common.CosD(_lon1-_lon2))),1));
 };
if (_setcourse && _alpha!=0) { 
// Clamping keeps the course cosine in ACos range when rounding pushes it past ±1, and the
// sin(alpha) divisor is non-zero because this branch requires alpha != 0.
_costwi = (anywheresoftware.b4a.keywords.Common.SinD(_lat1)-anywheresoftware.b4a.keywords.Common.SinD(_lat2)*anywheresoftware.b4a.keywords.Common.Cos(_alpha))/(anywheresoftware.b4a.keywords.Common.Sin(_alpha)*anywheresoftware.b4a.keywords.Common.CosD(_lat2));
if (_costwi>1) { 
_costwi = 1;}
else if(_costwi<-1) { 
_costwi = -1;};
_beta = anywheresoftware.b4a.keywords.Common.ACos(_costwi);
// The course is mirrored past 180 degrees when the first point lies east of the second.
if (_lon1>_lon2) { 
_beta = 2*Math.PI-_beta;};
_truecourse = 180/Math.PI*_beta;
// Courses below 1 degree are lifted by a full turn; for example, 0.5 degrees becomes 360.5.
if (anywheresoftware.b4a.keywords.Common.Floor(_truecourse)<1) { 
_truecourse = 180/Math.PI*(_beta+2*Math.PI);};
 }else {
// _truecourse is reset even when no course was requested, so any call clears the previous bearing.
_truecourse = 0;
 };
// distance in km
return _alpha*180/Math.PI*_cdeg2dist;
}
}
