/*
 * Offers a modal list of four named map styles and returns the numeric code of the one the user
 * picks. _initialize builds the form from the SelectOSMForm layout, takes the main form's title,
 * and then calls _fillosmlist, which stores each name with its code in _osmmap and adds the names
 * to _lstosm. _show blocks in ShowAndWait until the form closes; picking any row closes it through
 * _lstosm_selectedindexchanged. _show then looks the code up by the selected row's text, so the
 * list text and the map keys must stay identical.
 */
package KDR.Project;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.ListViewWrapper;

import b4j.example.dateutils;
import b4j.example.httputils2service;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import java.lang.reflect.Method;
import java.util.HashMap;

public class selectosmform extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the sub table is loaded by reflection only on the first
     * innerInitialize and then handed to each new FxBA.
     */
    public static HashMap<String, Method> htSubs;

    private void innerInitialize(BA ba) throws Exception {
        // The BA is created only once per instance, but class_globals below runs on every call,
        // which replaces all view wrappers and resets _osmname.
        if (this.ba == null) {
            this.ba = new FxBA("KDR.Project", "KDR.Project.selectosmform", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        // In shell mode the globals are set up by reflection, otherwise through the event system
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", selectosmform.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public Common __c = null;
    public JFX _fx = null;
    public Map _osmmap = null;
    public ListViewWrapper _lstosm = null;
    public Form _osmfrm = null;
    public String _osmname = "";
    public dateutils _dateutils = null;
    public httputils2service _httputils2service = null;
    public paper_static _paper_static = null;
    public pageorientation_static _pageorientation_static = null;
    public printer_static _printer_static = null;
    public printerjob_static _printerjob_static = null;
    public main _main = null;
    public calc _calc = null;
    public update _update = null;

	public String  _fillosmlist() throws Exception{
String _mapname = "";
// Initialize empties the map, but _lstosm is not cleared here, so each call appends the four names
// to the list again.
_osmmap.Initialize();
// The codes 0 to 3 are the values _show returns; Mapnik maps to 0.
_osmmap.Put((Object)("Mapnik"),(Object)(0));
_osmmap.Put((Object)("Landscape"),(Object)(1));
_osmmap.Put((Object)("CycleMap"),(Object)(2));
_osmmap.Put((Object)("Transport"),(Object)(3));
{
// The B4X Map keeps insertion order, so the rows appear as Mapnik, Landscape, CycleMap, Transport.
final anywheresoftware.b4a.BA.IterableList group1 = _osmmap.Keys();
final int groupLen1 = group1.getSize()
;int index1 = 0;
;
for (; index1 < groupLen1;index1++){
_mapname = BA.ObjectToString(group1.Get(index1));
_lstosm.getItems().Add((Object)(_mapname));
 }
};
return "";
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
// A width and height of -1 give the form no fixed size.
_osmfrm.Initialize(this.ba,"OSMfrm",(double) (-1),(double) (-1));
// _main must be set before this runs, because its main form supplies the title.
_osmfrm.setTitle(_main._mainform.getTitle());
_osmfrm.setIcon((javafx.scene.image.Image)(_fx.LoadImage(__c.File.getDirAssets(),"KDRGPS.png").getObject()));
_osmfrm.getRootPane().LoadLayout(this.ba,"SelectOSMForm");
// This comes after LoadLayout because it adds rows to _lstosm, which the layout binds.
_fillosmlist();
return "";
}
public String  _lstosm_selectedindexchanged(int _index) throws Exception{
// An index of -1 means no row is selected, so only a real row closes the form and lets _show
// continue.
if (_index>-1) { 
_osmfrm.Close();};
return "";
}
public int  _show() throws Exception{
_osmfrm.ShowAndWait();
// If the form was closed without a selection, the first row is used, so the result defaults to 0
// (Mapnik).
if (_lstosm.getSelectedIndex()<0) { 
_lstosm.setSelectedIndex((int) (0));};
// _osmname keeps the chosen text for callers. The return value is the code stored under that text;
// for example, CycleMap yields 2.
_osmname = BA.ObjectToString(_lstosm.getSelectedItem());
return (int) (BA.ObjectToNumber(_osmmap.Get(_lstosm.getSelectedItem())));
}
public String  _class_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_osmmap = new anywheresoftware.b4a.objects.collections.Map();
_lstosm = new anywheresoftware.b4j.objects.ListViewWrapper();
_osmfrm = new anywheresoftware.b4j.objects.Form();
_osmname = "";
return "";
}

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // No subs are dispatched here: the sender is recorded, and SubNotFound leaves the call to
        // the runtime's own handling.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
