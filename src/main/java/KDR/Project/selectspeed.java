/*
 * Shows a modal dialog for entering cycling speeds and gradients plus a start date and time, and
 * reports whether the user confirmed. _initialize must run first: it builds the form from the
 * SelectSpeedForm layout, sets the label texts and attaches a datepickerex to the _dp node, preset
 * to the current date. _show blocks until the form closes and returns the flag _rt set by the two
 * action handlers. The text fields are public and keep their contents after closing, so callers
 * read the entered values from them directly. Apart from the hour field used by the up and down
 * buttons, this class neither parses nor checks those values.
 */
package KDR.Project;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.datepickerex;
import b4j.example.dateutils;
import b4j.example.httputils2service;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

import java.lang.reflect.Method;
import java.util.HashMap;

public class selectspeed extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("KDR.Project", "KDR.Project.selectspeed", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        // In shell mode the globals are set up by reflection, otherwise through the event system
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", selectspeed.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public Common __c = null;
    public JFX _fx = null;
    public Form _spdform = null;
    /**
     * These fields are bound by the layout and are only filled in by the user; no method here
     * reads them.
     */
    public TextInputControlWrapper.TextFieldWrapper _txt_ve = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_vd = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_vu = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_sd = null;
    public TextInputControlWrapper.TextFieldWrapper _txt_su = null;
    public TextInputControlWrapper.TextFieldWrapper _txthr = null;
    public TextInputControlWrapper.TextFieldWrapper _txtmin = null;
    public TextInputControlWrapper.TextFieldWrapper _txtsec = null;
    public ButtonWrapper _btnup = null;
    public ButtonWrapper _btndn = null;
    public LabelWrapper _lbl_select_speed = null;
    public LabelWrapper _lblspd0 = null;
    public LabelWrapper _lblspd1 = null;
    public LabelWrapper _lblspd2 = null;
    public LabelWrapper _lblspd3 = null;
    /**
     * Dialog result: _btnweiter_action sets it to true and _btnabbrechen_action to false.
     * _class_globals resets it, but _show does not, so a later _show without _initialize starts
     * with the previous answer.
     */
    public boolean _rt = false;
    public datepickerex _datepicker = null;
    /**
     * _dp is the layout node that hosts _datepicker; it has to be bound by LoadLayout before
     * _datepicker._initialize uses it.
     */
    public NodeWrapper.ConcreteNodeWrapper _dp = null;
    public dateutils _dateutils = null;
    public httputils2service _httputils2service = null;
    public paper_static _paper_static = null;
    public pageorientation_static _pageorientation_static = null;
    public printer_static _printer_static = null;
    public printerjob_static _printerjob_static = null;
    public main _main = null;
    public calc _calc = null;
    public update _update = null;

	public String  _btnabbrechen_action() throws Exception{
// Closing the form ends the wait in _show, which then returns _rt as false.
_spdform.Close();
_rt = __c.False;
return "";
}
public String  _btndn_action() throws Exception{
// Steps the hour down by one and wraps below 0 to 23; for example, 0 becomes -1, which fails the
// check and becomes 23. Double.parseDouble throws NumberFormatException when the field is empty or
// not numeric.
_txthr.setText(BA.NumberToString(Double.parseDouble(_txthr.getText())-1));
if (Double.parseDouble(_txthr.getText())<0) { 
_txthr.setText(BA.NumberToString((int)(23)));};
// Any change to the hour resets minutes and seconds to 0, so the start time lands on a full hour.
_txtmin.setText(BA.NumberToString((int)(0)));
_txtsec.setText(BA.NumberToString((int)(0)));
return "";
}
public String  _btnup_action() throws Exception{
// Mirror of _btndn_action: 23 becomes 24, which is over 23 and wraps to 0.
_txthr.setText(BA.NumberToString(Double.parseDouble(_txthr.getText())+1));
if (Double.parseDouble(_txthr.getText())>23) { 
_txthr.setText(BA.NumberToString((int)(0)));};
_txtmin.setText(BA.NumberToString((int)(0)));
_txtsec.setText(BA.NumberToString((int)(0)));
return "";
}
public String  _btnweiter_action() throws Exception{
// This is the only place where _rt becomes true.
_spdform.Close();
_rt = __c.True;
return "";
}
public String  _class_globals() throws Exception{
// These are fresh, empty wrappers until LoadLayout in _initialize binds the layout's views to
// them.
_fx = new anywheresoftware.b4j.objects.JFX();
_spdform = new anywheresoftware.b4j.objects.Form();
_txt_ve = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_vd = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_vu = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_sd = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txt_su = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txthr = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txtmin = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_txtsec = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_btnup = new anywheresoftware.b4j.objects.ButtonWrapper();
_btndn = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_select_speed = new anywheresoftware.b4j.objects.LabelWrapper();
_lblspd0 = new anywheresoftware.b4j.objects.LabelWrapper();
_lblspd1 = new anywheresoftware.b4j.objects.LabelWrapper();
_lblspd2 = new anywheresoftware.b4j.objects.LabelWrapper();
_lblspd3 = new anywheresoftware.b4j.objects.LabelWrapper();
_rt = false;
_datepicker = new b4j.example.datepickerex();
_dp = new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper();
return "";
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
// A width and height of -1 give the form no fixed size.
_spdform.Initialize(this.ba,"SpdForm",(double) (-1),(double) (-1));
_spdform.setTitle("Zeit für Fahrradtour");
_spdform.setIcon((javafx.scene.image.Image)(_fx.LoadImage(__c.File.getDirAssets(),"KDRGPS.png").getObject()));
// This must come before the label texts and the date picker setup, which all use views that the
// layout binds.
_spdform.getRootPane().LoadLayout(this.ba,"SelectSpeedForm");
// CRLF splits the heading over two lines.
_lbl_select_speed.setText("Berechnung der Geschwindigkeiten und Fahrzeiten eines Radfahrers"+__c.CRLF+"unter Berücksichtigung des Geländes");
_lblspd0.setText("Geschwindigkeit in der Ebene (km/h)");
_lblspd1.setText("min. Geschwindigkeit (km/h) Bergauf           bei Steigung (%)");
_lblspd2.setText("max. Geschwindigkeit (km/h) Bergab             bei Gefälle (%)");
_lblspd3.setText("Startzeit      Datum (JJJJ-MM-TT)           Uhrzeit (HH:MM:SS)");
// Hosts the picker on the _dp node, with this class as the callback module and datePicker as the
// event name.
_datepicker._initialize(this.ba,this,_dp,"datePicker");
_datepicker._setshowweeknumbers(__c.True);
_datepicker._setautocorrectdates(__c.True);
// Presets the picker to today's date, so a picker the user does not touch yields the current day.
_datepicker._now();
return "";
}
public boolean  _show() throws Exception{
// Blocks until one of the handlers or the window itself closes the form. If no handler ran since
// _class_globals, the result is false.
_spdform.ShowAndWait();
return _rt;
}

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // No subs are dispatched here: the sender is recorded, and SubNotFound leaves the call to
        // the runtime's own handling.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
