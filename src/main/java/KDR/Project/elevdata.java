/*
 * Drives a JavaFX dialog for fetching missing SRTM elevation (.hgt) tiles. It reads and writes its
 * state through the main module's fields: the hgt directory, the download base URL, and
 * comma-terminated lists of available (h_av) and missing (h_mis) files. _initialize must run
 * before _show, which fills the controls and blocks until the dialog closes. A download takes the
 * first missing name, finds its region in bundled asset lists and starts an HTTP job. _jobdone
 * saves the zip and starts an asynchronous unzip, whose progression event moves the tile into
 * place and updates both lists and the dialog.
 */
package KDR.Project;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.httpjob;

import java.lang.reflect.Method;
import java.util.HashMap;

public class elevdata extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by all instances; it is loaded from the first instance's class and reused
     * afterwards.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The FxBA is created once per instance; later calls reuse it.
        if (ba == null) {
            ba = new FxBA("KDR.Project", "KDR.Project.elevdata", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // In shell mode _class_globals is called directly by reflection; otherwise it is raised as
        // an event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", KDR.Project.elevdata.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
	public JFX _fx = null;
	public anywheresoftware.b4j.objects.Form _elevform = null;
	public flm.b4a.archiver.ArchiverForB4A _arc = null;
	public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txturl = null;
	public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtareaavailable = null;
	public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtareamissing = null;
	public anywheresoftware.b4j.objects.LabelWrapper _lblelevdir = null;
	public anywheresoftware.b4j.objects.LabelWrapper _lblregion = null;
	public anywheresoftware.b4j.objects.LabelWrapper _lbl2do = null;
	public anywheresoftware.b4j.objects.ButtonWrapper _btndownload = null;
	public anywheresoftware.b4j.objects.ButtonWrapper _btnelevchgdir = null;
	public anywheresoftware.b4j.objects.CheckboxWrapper _checkboxignore = null;
	public anywheresoftware.b4j.objects.DirectoryChooserWrapper _dc = null;
	public b4j.example.dateutils _dateutils = null;
	public b4j.example.httputils2service _httputils2service = null;
	public b4j.example.paper_static _paper_static = null;
	public b4j.example.pageorientation_static _pageorientation_static = null;
	public b4j.example.printer_static _printer_static = null;
	public b4j.example.printerjob_static _printerjob_static = null;
	public KDR.Project.main _main = null;
	public KDR.Project.calc _calc = null;
	public KDR.Project.update _update = null;

public Object callSub(String sub, Object sender, Object[] args) throws Exception {
			// Stores the sender, then returns SubNotFound for every name, leaving dispatch to the
			// reflected sub table.
			BA.senderHolder.set(sender);
			return BA.SubDelegator.SubNotFound;
}
public String  _btndownload_action() throws Exception{
int _p = 0;
String _hgt = "";
int _p2 = 0;
_p = 0;
_p2 = 0;
_hgt = "";
_hgt = _main._h_mis;
// the first entry of the comma separated missing list is downloaded next
_p2 = _main._h_mis.indexOf(",",(int) (0));
if (_p2>0) { 
_main._h_file = _main._h_mis.substring((int) (0),_p2);
_download_hgt();
 };
return "";
}
public String  _btnelevcancel_action() throws Exception{
// Clears the main module's _hgt2add flag; Continue closes without touching it.
_main._hgt2add = __c.False;
_elevform.Close();
return "";
}
public String  _btnelevchgdir_action() throws Exception{
String _d = "";
String _da = "";
_d = "";
_da = "";
_dc.Initialize();
_dc.setTitle("Wähle Verzeichnis mit Elevation (.hgt) Dateien");
_dc.setInitialDirectory(_main._hgtdir);
// An empty result leaves the directory unchanged. A chosen directory is created if it does not
// exist.
_d = _dc.Show(_elevform);
if (_d.length()>0) { 
if (__c.File.Exists(_d,"")==__c.False) { 
__c.File.MakeDir(_d,"");};
_main._hgtdir = _d;
_lblelevdir.setText(_main._hgtdir);
 };
// The label is shown even when the chooser returned nothing.
_main._showlabel("aktuelles Verzeichnis mit Elevation Dateien: "+_main._hgtdir);
return "";
}
public String  _btnelevcontinue_action() throws Exception{
_elevform.Close();
return "";
}
public String  _checkboxignore_checkedchange(boolean _checked) throws Exception{
_main._ignoreelev = _checked;
return "";
}
public String  _class_globals() throws Exception{
_fx = new JFX();
_elevform = new anywheresoftware.b4j.objects.Form();
_arc = new flm.b4a.archiver.ArchiverForB4A();
_txturl = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txtareaavailable = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txtareamissing = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lblelevdir = new anywheresoftware.b4j.objects.LabelWrapper();
_lblregion = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl2do = new anywheresoftware.b4j.objects.LabelWrapper();
_btndownload = new anywheresoftware.b4j.objects.ButtonWrapper();
_btnelevchgdir = new anywheresoftware.b4j.objects.ButtonWrapper();
_checkboxignore = new anywheresoftware.b4j.objects.CheckboxWrapper();
_dc = new anywheresoftware.b4j.objects.DirectoryChooserWrapper();
return "";
}
public String  _download_hgt() throws Exception{
httpjob _job = null;
boolean _found = false;
List _regions = null;
List _tilesfile = null;
int _j = 0;
int _i = 0;
String _region = "";
String _url = "";
String _fzipped = "";
_job = null;
_found = false;
_j = 0;
_i = 0;
_region = "";
_url = "";
_fzipped = "";
_regions = new List();
// Each region name selects an asset file SRTM3_<region>.txt; the files are searched in this order.
_regions.Initialize2(__c.ArrayToList(new String[]{"Eurasia","Africa","Islands","North_America","South_America","Australia"}));
_tilesfile = new List();
// find the region whose tile list contains the wanted .hgt file
{
final anywheresoftware.b4a.BA.IterableList regionList = _regions;
final int regionCount = regionList.getSize()
;int regionIndex = 0;
;
for (; regionIndex < regionCount;regionIndex++){
_region = BA.ObjectToString(regionList.Get(regionIndex));
_tilesfile = __c.File.ReadList(__c.File.getDirAssets(),"SRTM3_"+_region+".txt");
_lblregion.setText(_region);
{
final int step = 1;
final int limit = (int) (_tilesfile.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit ;_j = _j + step ) {
// Substring match: any line containing the name counts. On a match both loops break, leaving
// _region at the matching region.
if (BA.ObjectToString(_tilesfile.Get(_j)).contains(_main._h_file)) { 
_found = __c.True;
break;
 };
if (_found==__c.True) { 
break;
 };
 }
};
if (_found==__c.True) { 
break;
 };
 }
};
// If no region list contains the file, the user is warned and no job starts.
if (_found==__c.False) { 
_fx.Msgbox2(_main._mainform,"SRTM File "+_main._h_file+" nicht verfügbar","Download Höhendaten","OK","","",_fx.MSGBOX_WARNING);
return "";
 };
// The trailing "/" lets the region sit between the base URL and the file name, e.g. base +
// "Eurasia/" + "N47E011.zip".
_main._h_f.Region = _region+"/";
_job = new httpjob();
// The job name is the zip file name and this instance is the target, so completion arrives in
// _jobdone, which saves the download under that name.
_job._initialize(ba,_main._h_file+".zip",elevdata.this);
_fzipped = _main._h_file+".zip";
_url = _main._elevurl+_main._h_f.Region+_fzipped;
_main._showlabel("lade: "+_url);
_job._download(_url);
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_elevform.Initialize(ba,"ElevForm",(double) (-1),(double) (-1));
// The dialog copies the main form's title and takes its icon from the assets.
_elevform.setTitle(_main._mainform.getTitle());
_elevform.setIcon((javafx.scene.image.Image)(_fx.LoadImage(__c.File.getDirAssets(),"KDRGPS.png").getObject()));
_elevform.getRootPane().LoadLayout(ba,"GetElevDataForm");
return "";
}
public String  _jobdone(httpjob _job) throws Exception{
int _i = 0;
File.OutputStreamWrapper _out = null;
_i = 0;
if (_job._success==__c.True) { 
try {
_out = new File.OutputStreamWrapper();
// Overwrites workdir/<name>.zip (append is false). The finally closes the stream even if the copy
// fails.
_out = __c.File.OpenOutput(_main._workdir,_job._jobname,__c.False);
try { __c.File.Copy2((java.io.InputStream)(_job._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
} finally { _out.Close(); }
_main._showlabel("SRTM Download ok");
// The unzip runs asynchronously. Its progress arrives through the UnzipEvent prefix and is handled
// in _unzipevent_unzipprogression.
_arc.UnZip(ba,_main._workdir,_job._jobname,_main._workdir,"UnzipEvent");
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Failures while saving or starting the unzip are logged and shown to the user; both lists stay
// unchanged.
_main._errorlog("SRTM Done "+__c.LastException(ba).getMessage());
_fx.Msgbox2(_main._mainform,"Höhendaten können nicht gespeichert werden","Download Höhendaten","OK","","",_fx.MSGBOX_WARNING);
 };
 }else {
_fx.Msgbox2(_main._mainform,"Fehler: "+_main._workdir+" "+_job._jobname+__c.Chr(10)+_job._errormessage,"Download Höhendaten","OK","","",_fx.MSGBOX_ERROR);
 };
// The job is released on success and failure alike.
_job._release();
return "";
}
public String  _note() throws Exception{
// Tests length greater than 1, so a one-character list is treated as empty.
if (_main._h_mis.length()>1) { 
_lbl2do.setText("starte den nächsten Download");
 }else {
if (_main._h_av.length()>1) { 
_lbl2do.setText("alle bisher benötigten .hgt Dateien sind verfügbar, klick [Weiter]");
 }else {
_lbl2do.setText("Hinweis: dieser Dialog scheint bei fehlenden .hgt Dateien");
 };
 };
return "";
}
public String  _show() throws Exception{
// Download is enabled only while something is still missing.
_btndownload.setEnabled(__c.True==(_main._h_mis.length()>0));
_lblelevdir.setText(_main._hgtdir);
_txturl.setText(_main._elevurl);
_txtareaavailable.setText(_main._h_av);
_txtareamissing.setText(_main._h_mis);
_lblregion.setText("(= Download Info)");
_checkboxignore.setChecked(_main._ignoreelev);
_note();
// Blocks until the dialog is closed.
_elevform.ShowAndWait();
return "";
}
public String  _txturl_textchanged(String _old,String _new) throws Exception{
// The URL is written back on every edit, so the next download uses the edited base.
_main._elevurl = _new;
return "";
}
public String  _unzipevent_unzipprogression(int _perc,String _currentfile) throws Exception{
// move the unpacked file into the .hgt directory (unless it was unpacked there) and clean up the work files
if (_currentfile.equals(__c.File.Combine(_main._hgtdir,_main._h_file))==__c.False) { 
__c.File.Copy(__c.File.GetFileParent(_currentfile),__c.File.GetName(_currentfile),_main._hgtdir,_main._h_file);
__c.File.Delete(__c.File.GetFileParent(_currentfile),__c.File.GetName(_currentfile));
 };
__c.File.Delete(_main._workdir,_main._h_file+".zip");
// Example: h_av "A," and h_mis "B,C," become h_av "B,A," and h_mis "C," after B. The removal needs
// the trailing comma, so entries must be comma-terminated.
_main._h_av = _main._h_file+","+_main._h_av;
_main._h_mis = _main._h_mis.replace(_main._h_file+",","");
_txtareaavailable.setText(_main._h_av);
_txtareamissing.setText(_main._h_mis);
// Re-evaluates the button and the hint so the next download can be started.
_btndownload.setEnabled(__c.True==(_main._h_mis.length()>0));
_note();
return "";
}
}
