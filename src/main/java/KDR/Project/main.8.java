/*
 * Drives a desktop track viewer whose shared state lives entirely in public static fields read and
 * written by every method: the map pane, the waypoint table, the loaded track-point array and the
 * current view position and zoom. A FIT file is turned into a CSV by an external Java process
 * started asynchronously. Picture timestamps plus a camera offset are matched to the nearest track
 * point and added as a waypoint and map marker. Point elevations are read from two-byte records in
 * grid files named after the point's whole-degree cell. Map-view changes are only recorded while
 * the view timer is off, so that timer throttles updates.
 */
package KDR.Project;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.DatePickerWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.paint.Color;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;
import uk.co.jalmevik.b4j.jfxtras.labs.map.MapPane;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.SimpleMapMarker;

public class main extends Application {
    /**
     * Runtime context that is passed to shell runs, map markers and dialogs created here.
     */
    public static BA ba = new FxBA("KDR.Project", "KDR.Project.main", null);
    public static JFX _fx1;
    public static Form _mainform;
    public static Form _geolocation;
    public static MapPane _mappane1;
    public static TableViewWrapper _tablewp;
    public static TabPaneWrapper _tabpane1;
    public static Timer _timerview;
    public static DatePickerWrapper _geolocdatepicker1;
    public static ComboBoxWrapper _geoloccomboboxhr;
    public static ComboBoxWrapper _geoloccomboboxmin;
    public static ComboBoxWrapper _geoloccomboboxsec;
    public static TextInputControlWrapper.TextAreaWrapper _infotab0;
    public static TextInputControlWrapper.TextAreaWrapper _infobox;
    public static TextInputControlWrapper.TextFieldWrapper _geoloctextfield1;
    public static TextInputControlWrapper.TextFieldWrapper _txtmaxzoom;
    public static TextInputControlWrapper.TextFieldWrapper _txtminzoom;
    public static TextInputControlWrapper.TextFieldWrapper _txtmapname;
    public static TextInputControlWrapper.TextFieldWrapper _txtdwnurl;
    public static TextInputControlWrapper.TextFieldWrapper _txtdwnopt;
    public static TextInputControlWrapper.TextFieldWrapper _txtdwnpath;
    public static TextInputControlWrapper.TextFieldWrapper _txtdwnage;
    public static TextInputControlWrapper.TextFieldWrapper _txtmindwld;
    public static TextInputControlWrapper.TextFieldWrapper _txtmaxdwld;
    public static Object[] _row;
    /**
     * Track points; the code reads each element's time in milliseconds as well as its lat and lon.
     */
    public static _tp[] _ta;
    public static _srtm _h_f;
    public static double _latitude;
    public static double _longitude;
    /**
     * The view values before the last accepted change; _getmapview compares them with the new
     * centre and zoom.
     */
    public static double _last_lat;
    public static double _last_lon;
    public static double _osmrefresh;
    /**
     * Longitude and latitude of the map's corners, filled by _getmapbounds.
     */
    public static double _xl;
    public static double _xr;
    public static double _yt;
    public static double _yb;
    public static int _zoom;
    public static int _last_zoom;
    public static int _i;
    public static int _startpt;
    public static int _endpt;
    public static int _offlinemin;
    public static int _offlinemax;
    public static int _osmignore;
    public static boolean _hgt2add;
    public static boolean _withwp;
    public static boolean _withtrk;
    public static boolean _ignoreelev;
    /**
     * Comma-joined names of elevation files found or missing, newest first; each name is added
     * only once.
     */
    public static String _h_av;
    public static String _h_mis;
    public static String _workdir;
    public static String _wpdir;
    public static String _inpfile;
    public static String _tmpfile;
    public static String _hgtdir;
    public static String _h_file;
    public static String _trackname;
    public static String _trackdescription;
    public static String _offlinemap;
    public static String _offlineurl;
    public static String _offlinepath;
    public static String _offlineoption;
    public static String _mindwld;
    public static String _maxdwld;
    public static String _geodiff;
    /**
     * Picture time in milliseconds, set by both geolocation handlers.
     */
    public static long _picturetime;

    /**
     * Fills the two info text areas with fixed help text and always returns an empty string.
     */
    public static String _firsttab1text() throws Exception{
        _infotab0.setText("Hinweise:\n"+
"Bitte wähle nach dem ersten Start den Karten Modus (Online = Standard/Offline), siehe Menü 'Werkzeug' - 'Kartenquelle'\n"+
"Wenn im Offline Modus keine Karten gezeigt werden - sondern nur rote 'X' (= fehlende Kartenkacheln):\n"+
"1. Die Einstellungen für den Download der Kartenkacheln prüfen und fehlende Kartenkacheln laden, siehe 'Werkzeug' - 'Karten Manager'\n"+
"2. Kartenkacheln können entweder mit dem 'Karten Manager' oder nach Aktivierung von 'Auto Karten Download' geladen werden.\n"+
"Beachte die Nutzungsbedingungen für die OpenStreetMap Karten - bitte keine Massen Downloads! Max. 5000 Kacheln in 24 Std.\n"+
"Weitere Infos zur Anwendung siehe in der Hilfe und auf der Website des Autors.");
_infobox.setText("Tipp: In der Liste oben stehen über das Kontextmenü (rechte Maustaste) weitere Funktionen zur Auswahl."+
 "\n\n"+"Markiere für die Analyse eines Track in der Karte oder im Diagramm einen Bereich mit gedrückter linker Maustaste, oder mit der rechten Maustaste auf den Endpunkt.");
return "";
    }
    /**
     * Starts an asynchronous conversion and returns at once. The CSV exists only after the process
     * named by _eventname has finished, so callers must wait for that event before loading
     * _tmpfile.
     */
    public static String _fit2csv(String _inpfit,final String _eventname) throws Exception{
 //FIT to CSV Converter
String _outfile="",_tmpdir="",_originalfilename="";
Shell _shellout = null;
List _args = null;
 //---------------------------------------------
_withtrk=false;
 // Statusvariable Track laden...
try {
_trackdescription="";
 //Track Description Info
String _basefilename=BA.NumberToString(1);
_originalfilename=File.GetName(_inpfit);
_tmpdir=File.GetFileParent(_inpfit);
// Removes every ".fit" occurrence, case-sensitive, so an upper-case extension stays in the track
// name.
_outfile=_originalfilename.replace(".fit","");
_trackname=_outfile;
 //Basis Filename (z.B. track)
_tmpfile=_trackname+".csv";
 //Track Name (z.B. track.csv)
String _exectool="";
 //FIT2CSV Tool (Java erforderlich):
_exectool="FitCSVTool.jar";
 //falls bereits vorhanden (z.B. track_2.csv):
while (File.Exists(_workdir,_tmpfile)) {
// Suffix search: if track.csv and track_2.csv already exist in workdir, the loop stops at
// track_3.csv, so old conversions are never overwritten.
_basefilename=BA.NumberToString((double)(Double.parseDouble(_basefilename))+1);
_tmpfile=_outfile+"_"+_basefilename+".csv";
 }
;
 //Java Programm ins workdir kopieren
File.Copy(File.getDirAssets(),_exectool,_workdir,_exectool);
// The tool jar is copied from assets into workdir on every call, because the process runs with
// workdir as its working directory.
_shellout = new Shell();
_args = new List();
 //Argumente:
_args.Initialize();
// Command line: java.exe -jar <tool> -b <input file> <workdir output file>.
_args.Add("-jar");
_args.Add(_exectool);
_args.Add("-b");
_args.Add(File.Combine(_tmpdir,_originalfilename));
_args.Add(File.Combine(_workdir,_tmpfile));
_shellout.Initialize(_eventname,"java.exe",_args);
_shellout.setWorkingDirectory(_workdir);
Common.LogDebug(_shellout.getWorkingDirectory());
// Runs asynchronously with a 10000 ms timeout; completion is raised as events prefixed with
// _eventname.
_shellout.Run(ba,10000L);
return "";
} 
catch (Exception e26) {
		// Failures are logged and passed to _errorlog instead of being thrown, so the caller
		// always receives an empty string.
		ba.setLastException(e26);Common.LogImpl("016646174","Fit2CSV "+Common.LastException(ba).getMessage(),0);
_errorlog("Fit2CSV "+Common.LastException(ba).getMessage());
 };
return "";
    }
    /**
     * Redraws the map with mode 4 and then records the resulting view.
     */
    public static String _fit2track() throws Exception{
_drawmap((int) (4));
_getmapview();
return "";
    }
    /**
     * Right-aligns text by putting 16 spaces in front and keeping the last _width characters: "12"
     * with width 5 gives "   12", and "123456" with width 4 gives "3456".
     */
    public static String _formattext(String _txtin,int _width) throws Exception{
String _txtout="";
_txtout="";
_txtout="                "+_txtin;
return _txtout.substring(_txtout.length()-_width);
    }
    /**
     * Computes the camera offset in seconds as reference-point time minus the entered date and
     * time. The reference point is track time 10:00:30 and the entry is 10:00:00 on the same date:
     * 30000 ms divided by 1000 shows "30". Index 0 counts as no reference point.
     */
    public static String _geolocbtncal_action() throws Exception{
long _secdelta = 0L;
long _sec1970 = 0L;
long _timesec1970 = 0L;
 //--------------------------------------------------
if (_startpt>0) {
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
 //Zeit des Track-Referenzpunkts
_timesec1970=(long) (_ta[_startpt].time);
 //Für die Anzeige in CAL (wichtig)
_picturetime=_timesec1970;
 //Differenz zwischen Trackzeit und eingegebener Zeit in Sekunden
_sec1970= (long)((_timesec1970-(long)((BA.ObjectToNumber(_geoloccomboboxhr.getValue())*3.6E06)+(BA.ObjectToNumber(_geoloccomboboxmin.getValue())*60000.0)+(BA.ObjectToNumber(_geoloccomboboxsec.getValue())*1000.0)+(_geolocdatepicker1.getDateTicks())))/1000.0);
// Formatted with no decimals so that _geolocbtndo_action can parse it back as a number.
_geodiff=Common.NumberFormat(_sec1970,1,0);
_geoloctextfield1.setText(_geodiff);
}else {
_fx1.Msgbox(_mainform,"es wurde kein Track-Referenzpunkt ausgewählt (Startpunkt)",_mainform.getTitle());
};
return "";
    }
    /**
     * Closing saves the waypoint list only when a waypoint exists, under a "Geoloc_" name in the
     * waypoint folder.
     */
    public static String _geolocbtncancel_action() throws Exception{
_geolocation.Close();
if (_withwp) {
_preparewpsave(File.Combine(_wpdir,"Geoloc_"+_inpfile));
 //Wegpunktliste sichern
}else 
;
return "";
    }
    /**
     * Moves the entered picture time by the offset in seconds, then picks the track point whose
     * time is closest to it. That point becomes the start point and is added as a waypoint row and
     * as a black map marker.
     */
    public static String _geolocbtndo_action() throws Exception{
String _timestr="",_datestr="";
long _timepic = 0L,_mintime = 0L,_deltat = 0L;
int _x = 0;
 //--------------------------------------------------------
DateTime.setTimeFormat("HH:mm:ss");
DateTime.setDateFormat("yyyy-MM-dd");
// A track count below one means no track is loaded, because the search uses indices 0 to _i-1.
if (_i<1) {
_fx1.Msgbox(_mainform,"kein Track für die Analyse geladen",_mainform.getTitle());
return "";
}else {
try {
 //Zeitstempel Pictures mit Zeitzonenoffset
_timestr=BA.ObjectToString(_geoloccomboboxhr.getValue())+":"+BA.ObjectToString(_geoloccomboboxmin.getValue())+":"+BA.ObjectToString(_geoloccomboboxsec.getValue());
_datestr=DateTime.Date(_geolocdatepicker1.getDateTicks());
_picturetime=(long)(DateTime.DateTimeParse(_datestr,_timestr));
 //variable muss in geolocbtncal gefüllt sein, jetzt nochmal aktualisieren:
if (Common.IsNumber(_geoloctextfield1.getText())==false) {
// A text that is not numeric is reset to "0", so Double.parseDouble below cannot fail on it.
_geoloctextfield1.setText("0");
}else 
;
_geodiff=_geoloctextfield1.getText();
 //Zeitzonen-Offset der Kamera (Sekunden) hinzufügen
_timepic=(long)((_picturetime+(Double.parseDouble(_geodiff)*1000.0)));
 //Timestamp soll in Tracks liegen
if (_timepic>=_ta[(int) (0)].time && _timepic<=_ta[_i-1].time) {
 //nächstgelegenen Trackpunkt suchen
_x=0;
// Stays -1 only if the loop never runs; any in-range time sets it.
int _closest = -1;
 //Startwert
_mintime=9223372036854775807L;
for (_x = (int) (0); _x<=_i-1; _x++) {
_deltat=(long) (Common.Abs(_ta[_x].time-_timepic));
if (_deltat<_mintime) {
_mintime=_deltat;
_closest=_x;
 //Merken des Index für Datenpunkt
};
 };
if (_closest>=0) {
_startpt=_closest;
_row = new Object[9];
{
final Object[] group36 = _row;
final int groupLen36 = group36.length
;int index36 = 0;
;
for (; index36 < groupLen36;index36++) {
group36[index36] = new Object();
}
}
;
// Row layout handed to _tabwpload: name with time, empty field, lat and lon with six decimals, 0,
// label, colour, "true", 0.
_row[(int) (0)]=("Geo Location "+DateTime.Time((long)(_timepic)));
_row[(int) (1)]="";
 //Leer
_row[(int) (2)]=Common.NumberFormat2(_ta[_startpt].lat,2,6,6,false);
_row[(int) (3)]=Common.NumberFormat2(_ta[_startpt].lon,2,6,6,false);
_row[(int) (4)]=(Object)(0);
_row[(int) (5)]="Geo Location";
_row[(int) (6)]="#000000";
_row[(int) (7)]="true";
_row[(int) (8)]=(Object)(0);
// The new row is appended last, which is why the last row is selected next.
_tabwpload(_row);
 //Wegpunktliste mit GeoLocation Wegpunkt füllen
_withwp=true;
_tablewp.setSelectedRow(_tablewp.getItems().getSize()-1);
SimpleMapMarker _wpmarker = new SimpleMapMarker();
// Marker of size 10 placed at the row's formatted lat and lon; the row name is its tag.
_wpmarker.Initialize2(ba,"WPMarker",(int) (10),(Color)(AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(),_fx1.Colors.Black).getObject()),BA.ObjectToNumber(_row[(int) (2)]),BA.ObjectToNumber(_row[(int) (3)]));
_wpmarker.SetCursor(_fx1.Cursors.HAND);
_wpmarker.setTag(_row[(int) (0)]);
_mappane1.AddMapMarker(_wpmarker.getObject());
_mappane1.SetDisplayPositionByLatLon(BA.ObjectToNumber(_row[(int) (2)]),BA.ObjectToNumber(_row[(int) (3)]));
_getmapview();
// On tab 1 the one-point range from start to end is marked in the diagram.
if (_tabpane1.getSelectedIndex()==1) {
_endpt=_startpt;
_drawdiagrammarker();
}else {
return "";
};
};
}else {
_fx1.Msgbox(_mainform,"Die gesuchte Zeit "+DateTime.Date(_timepic)+" "+DateTime.Time(_timepic)+" ist außerhalb des Trackbereichs",_mainform.getTitle());
return "";
};
} 
catch (Exception e133) {
		ba.setLastException(e133);Common.LogImpl("018022464","GeoLoc "+Common.LastException(ba).getMessage(),0);
_errorlog("GeoLoc "+Common.LastException(ba).getMessage());
};
}
;
return "";
    }
    /**
     * Turns the offline-map text fields into usable settings. Non-numeric fields fall back to
     * defaults: min zoom 5, max zoom 15, download range 5 to 15, re-download age 0.
     */
    public static String _get_mapdata() throws Exception{
 //Offline Map
if (Common.Not(Common.IsNumber(_txtminzoom.getText()))) {
_txtminzoom.setText(BA.NumberToString(5));
};
if (Common.Not(Common.IsNumber(_txtmaxzoom.getText()))) {
_txtmaxzoom.setText(BA.NumberToString(15));
};
if (Common.Not(Common.IsNumber(_txtmindwld.getText()))) {
_txtmindwld.setText(BA.NumberToString(5));
};
if (Common.Not(Common.IsNumber(_txtmaxdwld.getText()))) {
_txtmaxdwld.setText(BA.NumberToString(15));
};
if (Common.Not(Common.IsNumber(BA.NumberToString(_osmignore)))) {
_osmignore=100;
};
if (Common.Not(Common.IsNumber(_txtdwnage.getText()))) {
_txtdwnage.setText(BA.NumberToString(0));
 //Re-Download
};
// A positive re-download age is raised to at least 7 and written back: 3 becomes 7, 0 stays 0.
_osmrefresh=(double)(Double.parseDouble(_txtdwnage.getText()));
if (_osmrefresh>0) {
_osmrefresh=Common.Max(_osmrefresh,7);
 //Mindestens 1 Woche
_txtdwnage.setText(BA.NumberToString(_osmrefresh));
}else 
;
_offlineurl=_txtdwnurl.getText().trim().toLowerCase();
_offlinemax=(int) (Double.parseDouble(_txtmaxzoom.getText()));
_offlinemin=(int) (Double.parseDouble(_txtminzoom.getText()));
// Max zoom is capped at 15 for URLs that contain this provider name but not "/abo.".
if (_offlineurl.contains("wanderreitkarte")&&Common.Not(_offlineurl.contains("/abo."))&&_offlinemax>15) {
_offlinemax=15;
 //ohne Abo max. Zoom 15
_txtmaxzoom.setText(BA.NumberToString(_offlinemax));
}else 
;
_offlinemap=_txtmapname.getText();
_offlineoption=_txtdwnopt.getText().trim();
_offlinepath=_txtdwnpath.getText().trim();
// The download range is narrowed to the offline zoom range: a minimum of 3 with min zoom 5 becomes
// "5".
_mindwld=BA.NumberToString(Common.Max(((double)(Double.parseDouble(_txtmindwld.getText()))),((double)(_offlinemin))));
_maxdwld=BA.NumberToString(Common.Min(((double)(Double.parseDouble(_txtmaxdwld.getText()))),((double)(_offlinemax))));
// Clamps the current zoom into the offline range: 17 with max 15 becomes 15. If min exceeds max,
// the later Max call makes min win.
_zoom=(int) (Common.Min(_zoom,_offlinemax));
_zoom=(int) (Common.Max(_zoom,_offlinemin));
 //Im Bereich Min - anzuzeigende Max. Zoom bleiben
return "";
    }
    /**
     * Returns a point's elevation as text from a grid file of 1201x1201 two-byte values, or "?"
     * when the file, the position or the value is unusable. _hgt2add stays true unless a value was
     * read.
     */
    public static String _getelevsub(double _lat,double _lon) throws Exception{
RandomAccessFile _f = null;
 // Elevation Ermittlung aus .hgt Datei (SRTM Hoehendaten, 1201x1201 Werte)
 // ---------------------------
_hgt2add=true;
 //Elevation Record hinzufuegen
double _k = 0;
double _h = 0;
double _j = 0;
String _h_filen = "";
String _hstr = "";
int _z = 0,_elev = 0,_y = 0;
 //Floor = Abrunden, Bruchteil von Norden
_k=Common.Floor((double)(_lat));
// Fractional part north of the whole-degree cell; negative latitudes still floor downwards, so the
// fraction is never negative.
_h=_lat-_k;
_h_filen=(_lat<0)?"S":"N";
 //Vorzeichen
_hstr=BA.NumberToString(Common.Abs(_k));
 //Betrag
_h_f.frac_N=BA.NumberToString((_h));
// Name parts are padded: 47.3, 11.4 gives "N47" and "E011", so the file is N47E011.hgt.
_h_f.y=_h_filen+Common.NumberFormat(Double.parseDouble(_hstr),1,0);
 //Bruchteil von Osten
_j=Common.Floor((double)(_lon));
_h=_lon-_j;
_h_filen=(_lon<0)?"W":"E";
_hstr=BA.NumberToString(Common.Abs(_j));
_h_f.frac_E=BA.NumberToString((_h));
_h_f.x=_h_filen+Common.NumberFormat(Double.parseDouble(_hstr),3,0);
_h_file=_h_f.y+_h_f.x+".hgt";
 //Dateiname
 //prüfen ob vorhanden
if (File.Exists(_hgtdir,_h_file)) {
// A substring search on the joined list keeps each name out of the list a second time.
if (_h_av.indexOf(_h_file)<0) {
 //Available Files
_h_av =_h_file+","+_h_av ;
 //Dateiname in Liste aufnehmen
};
 // Rows count down from the north edge. For 47.3, 11.4: ceil(0.3*1201)=361 gives row 840,
 // floor(0.4*1201)=480 gives the column, and (840*1201+480)*2 = 2018640.
 _z=((int)(1201 - Common.Ceil(Double.parseDouble(_h_f.frac_N)*1201))*1201 + (int)Common.Floor(Double.parseDouble(_h_f.frac_E)*1201))*2;
 //Position in der Binaerdatei, 2 Bytes pro Hoehenwert
if (_z<=2884800) {
 //Standard: 1201x1201
_f = new RandomAccessFile();
_f.Initialize(_hgtdir,_h_file,true);
 //Eigentliches Lesen, 2 Bytes = Hoehe
_elev =(int) (_f.ReadUnsignedByte((long)(_z)));
 //High Byte
_y =(int) (_f.ReadUnsignedByte((long)(_z)+1L));
 //Low Byte
_f.Close();
// Cleared only after a successful read, so any failure path leaves it true.
_hgt2add=false;
 //Nicht mehr erforderlich
if (_elev<127) {
 //Hoehe in Metern
return Common.NumberFormat2(_elev *256+_y,4,1,0,false);
}else {
// A high byte of 127 or more gives "?"; otherwise high*256+low is returned with at least four
// digits, e.g. 2*256+11 becomes "0523".
return "?";
}}else {
return "?";
}
}else {
// The missing name is recorded and, unless elevation errors are ignored, a dialog is opened for
// each lookup that misses.
if (_h_mis.indexOf(_h_file)<0) {
 //Missing Files
_h_mis =_h_file+","+_h_mis ;
};
_hgt2add=true;
if (_ignoreelev==false) {
 //Dialog fuer fehlende Hoehendaten
elevdata _elev_data=new elevdata();
_elev_data._initialize(ba);
_elev_data._show();
}
return "?";
}
    }
    /**
     * Reads the coordinates of pixel (0,0) and of the pixel at map width and height, giving the
     * left and top and the right and bottom edges.
     */
    public static String _getmapbounds() throws Exception{
Coordinate _amapcoord = null;
Coordinate _bmapcoord = null;
 //--------------------------------------------
 //PIXEL von OBEN links
 //PIXEL von Unten rechts
_amapcoord=new Coordinate();
_amapcoord=_mappane1.GetCoordinate((int) (0),(int) (0));
_xl=_amapcoord.GetLongitude();
_yt=_amapcoord.GetLatitude();
_bmapcoord=new Coordinate();
_bmapcoord=_mappane1.GetCoordinate(_mappane1.GetMapWidth(),_mappane1.GetMapHeight());
_xr=_bmapcoord.GetLongitude();
_yb=_bmapcoord.GetLatitude();
return "";
    }
    /**
     * Records the map centre and zoom and starts the view timer only when they differ from the
     * stored previous view. While the timer is enabled the whole call does nothing, which
     * throttles redraw work.
     */
    public static String _getmapview() throws Exception{
double _lati2 = 0;
double _long2 = 0;
int _zoom2 = 0;
Coordinate _mapcentercoord = null;
 //-----------------------------------------------------
if (_timerview.getEnabled()==false&&_mappane1.IsInitialized()) {
_lati2=_latitude;
_long2=_longitude;
_zoom2=_zoom;
_mapcentercoord=new Coordinate();
_mapcentercoord=_mappane1.GetCenterCoordinate();
_latitude=_mapcentercoord.GetLatitude();
_longitude=_mapcentercoord.GetLongitude();
 //Mittenposition der Karte
_zoom=_mappane1.GetZoom();
_drawcenter();
 //Timer nur bei Veraenderung starten
if (_last_zoom!=_zoom||_last_lon!=_longitude||_last_lat!=_latitude) {
// The stored values are set to the view from before this call, not to the new centre.
_last_lat=_lati2;
 //vorherige Werte merken
_last_lon=_long2;

_last_zoom=_zoom2;

// Nothing here disables the timer, so it must be turned off elsewhere before further view changes
// are accepted.
_timerview.setEnabled(true);
}
}
return "";
    }
}
