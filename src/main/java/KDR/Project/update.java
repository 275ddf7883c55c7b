/*
 * Checks a remote text file for the newest program version and offers either to download it or to
 * show the version history. _checkupdate starts an httpjob named j that targets this module, so
 * the result arrives later in _jobdone. _jobdone compares the downloaded text with _main._version
 * and repeats a three-button dialog until the user downloads or cancels. It releases the job on
 * every path. All state is static, and the module relies on _main's main form, help form, version
 * string and base URL being set.
 */
package KDR.Project;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.WebViewWrapper;

import b4j.example.dateutils;
import b4j.example.httpjob;
import b4j.example.httputils2service;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class update {
	/**
	 * Static subs reach _main through mostCurrent; because the fields are static, this is the same
	 * value as update._main.
	 */
	public static update mostCurrent = new update();
	public static BA ba = new FxBA("KDR.Project", "KDR.Project.update", null);
	public static Common __c;
	public static JFX _fx;
	public static WebViewWrapper _wv1;
	public static dateutils _dateutils;
	public static httputils2service _httputils2service;
	public static paper_static _paper_static;
	public static pageorientation_static _pageorientation_static;
	public static printer_static _printer_static;
	public static printerjob_static _printerjob_static;
	public static main _main;
	public static calc _calc;

	static {
		ba.loadHtSubs(update.class);
		// The SHELL and CREATE events are raised only when the BA is a ShellBA.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "KDR.Project.update", ba);
		}
		__c = null;
		_fx = null;
		_wv1 = null;
		_dateutils = null;
		_httputils2service = null;
		_paper_static = null;
		_pageorientation_static = null;
		_printer_static = null;
		_printerjob_static = null;
		_main = null;
		_calc = null;
	}

	public static Class<?> getObject() {
		return update.class;
	}

	public static String  _btnhelpclose_action() throws Exception{
// Closes the help form opened from _jobdone, which lets its ShowAndWait return so the update
// prompt can loop again.
mostCurrent._main._helpform.Close();
return "";
}
public static String  _checkupdate() throws Exception{
httpjob _j = null;
_j = new httpjob();
// Passing update's class as the target makes the finished job report to _jobdone in this module.
_j._initialize(ba,"j",update.getObject());
// The file name is appended directly to _main._verurl, so that URL has to end with a path
// separator.
_j._download(mostCurrent._main._verurl+"M-Analyser-VERSION.txt");
return "";
}
public static String  _jobdone(httpjob _j) throws Exception{
String _ver = "";
int _answer = 0;
if (_j._success) { 
_ver = "";
_ver = _j._getstring();
// Versions are compared as exact strings, not ordered. Any difference opens the prompt; for
// example, a remote '1.2' against an installed '1.3'.
if (_ver.equals(mostCurrent._main._version)==__c.False) { 
_answer = 0;
// The dialog is shown again after the version history until the user downloads or cancels
while (_answer!=_fx.DialogResponse.CANCEL) {
// Msgbox2 takes the buttons as positive, cancel and negative, so Ja maps to POSITIVE, Abbrechen to
// CANCEL and Versionsinfo to NEGATIVE.
_answer = _fx.Msgbox2(mostCurrent._main._mainform,"Es ist die Version '"+_ver+"' verfügbar,"+__c.CRLF+"installiert ist Version '"+mostCurrent._main._version+"',"+__c.CRLF+"Mit 'Ja' laden Sie die neuste Version herunter."+__c.CRLF+"Mit 'Versionsinfo' erhalten Sie eine Übersicht der Änderungen.",mostCurrent._main._mainform.getTitle()+" Update","Ja","Abbrechen","Versionsinfo",_fx.MSGBOX_CONFIRMATION);
if (_answer==_fx.DialogResponse.POSITIVE) { 
// The download URL is handed to the system's external handler. The job is released here because
// the early return skips the release at the end.
_fx.ShowExternalDocument(mostCurrent._main._verurl+"KDR-M-Analyser.jar");
_j._release();
return "";
 }else if(_answer==_fx.DialogResponse.NEGATIVE) { 
// The help form is initialized and its layout reloaded each time Versionsinfo is chosen.
mostCurrent._main._helpform.Initialize(ba,"Helpform",(double) (-1),(double) (-1));
mostCurrent._main._helpform.setTitle("Versionshistorie zu "+mostCurrent._main._mainform.getTitle());
mostCurrent._main._helpform.setIcon((javafx.scene.image.Image)(_fx.LoadImage(__c.File.getDirAssets(),"KDRGPS.png").getObject()));
mostCurrent._main._helpform.getRootPane().LoadLayout(ba,"HelpForm");
_wv1.setEnabled(__c.True);
_wv1.setVisible(__c.True);
_wv1.LoadUrl("http://www.updates-host.example/M_Analyser/new.text");
// Blocks until the help form closes, for example through _btnhelpclose_action, after which the
// loop shows the prompt again.
mostCurrent._main._helpform.ShowAndWait();
 }};
 }else {
// Reached only when both version strings match.
_fx.Msgbox2(mostCurrent._main._mainform,"Es ist die aktuelle Version '"+mostCurrent._main._version+"' installiert",mostCurrent._main._mainform.getTitle()+" Check Update","OK","","",_fx.MSGBOX_INFORMATION);
 };
 }else {
// The job's error message is appended so that the cause of a failed download is shown.
_fx.Msgbox2(mostCurrent._main._mainform,"Fehler beim Lesen der Versions Info "+_j._errormessage,mostCurrent._main._mainform.getTitle()+" Update","OK","","",_fx.MSGBOX_ERROR);
 };
_j._release();
return "";
}
public static String  _process_globals() throws Exception{
// _jobdone uses both _fx and _wv1, so these must be created before a job completes.
_fx = new anywheresoftware.b4j.objects.JFX();
_wv1 = new anywheresoftware.b4j.objects.WebViewWrapper();
return "";
}
}
