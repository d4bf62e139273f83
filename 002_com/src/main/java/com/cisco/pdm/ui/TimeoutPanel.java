/*
 * Edits the device's connection and translation timeouts, where each row pairs a checkbox with an
 * HH:MM:SS field and a cleared checkbox means the row's default is used. loadSettings fills the
 * fields from the firewall device's Settings object and checks a row only when its value compares
 * non-zero against that row's default. The item and key listeners enable Apply as the user edits.
 * validateInput checks each row's format and range, then the ordering between the xlate, absolute
 * and inactivity timeouts. saveSettings writes either the field text or the default back into the
 * same Settings object.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.Settings;
import com.cisco.pdm.ui.widgets.fields.TimeOfDayField;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

/**
 * The class is itself the KeyListener and ItemListener for all 24 rows and finds the row behind an
 * event by identity in rowControls.
 */
public final class TimeoutPanel extends ConfigPanel
        implements KeyListener, ItemListener {
    // Minimum values, by index of the form's timeout fields.
    private static final String[] timeoutDefaults =
        {
        "00:05:00",
        "00:05:00",
        "00:01:00",
        "00:00:02",
        "00:00:00",
        "00:00:00",
        "00:00:00",
        "00:00:30",
        "00:00:00",
        "00:00:10",
        "00:00:30",
        "00:00:00",
        "00:05:00",
        "00:01:00",
        "00:01:00",
        "00:01:00",
        "00:00:01",
        "00:00:00",
        "00:00:00",
        "00:00:00",
        "00:00:30",
        "00:01:00",
        "00:00:00",
        "00:00:10",
        };

    /**
     * Timeouts that accept 00:00:00 as never-timeout. isNeverTimeout matches a row's name against
     * these ignoring case, so a row gets that treatment only if its name equals one of these
     * strings.
     */
    public static final String[] protocolNames = {
        "Connection",
        "Half-closed",
        "UDP",
        "SIP", 
        "SIP Media",
        "SUNRPC",
        "PPTP GRE Connection",
        "Floating Connection",
        "SCTP"
    };

    /**
     * Holds every checkbox and field. getPanel returns this form, so it is what the host displays.
     */
    private final TimeoutFormUi form = new TimeoutFormUi();

    /**
     * One row per timeout: checkbox, field and the default used when the box is clear. These
     * defaults must stay equal to the ones hard-coded in loadSettings and saveSettings, because
     * itemStateChanged puts this value into a cleared row's field. The constructor and
     * itemStateChanged cast column 0 to JCheckBox and column 1 to TimeOfDayField, so entries must
     * keep that order.
     */
    private final Object[][] rowControls = {
        // checkbox, field, default value
        {form.connectionCheck, form.connectionField,"01:00:00"},
        {form.halfClosedCheck, form.halfClosedField,"00:10:00"},
        {form.udpCheck, form.udpField,"00:02:00"},
        {form.icmpCheck, form.icmpField,"00:00:02"},
        {form.sunRpcCheck, form.sunRpcField,"00:10:00"},
        {form.h323Check, form.h323Field,"00:05:00"},
        {form.h225Check, form.h225Field,"01:00:00"},
        {form.mgcpCheck, form.mgcpField,"00:05:00"},
        {form.mgcpPatCheck, form.mgcpPatField,"00:05:00"},
        {form.pptpGreCheck, form.pptpGreField,"00:02:00"},
        {form.tcpProxyCheck, form.tcpProxyField,"00:01:00"},
        {form.floatingConnectionCheck, form.floatingConnectionField,"00:00:00"},
        {form.sipCheck, form.sipField,"00:30:00"},
        {form.sipMediaCheck, form.sipMediaField,"00:02:00"},
        {form.sipProvisionalMediaCheck, form.sipProvisionalMediaField,"00:02:00"},
        {form.sipInviteCheck, form.sipInviteField,"00:03:00"},
        {form.sipDisconnectCheck, form.sipDisconnectField,"00:02:00"},
        {form.authAbsoluteCheck, form.authAbsoluteField,"00:05:00"},
        {form.authInactivityCheck, form.authInactivityField,"00:00:00"},
        {form.xlateCheck, form.xlateField,"03:00:00"},
        {form.patXlateCheck, form.patXlateField,"00:00:30"},
        {form.sctpCheck, form.sctpField,"00:02:00"},
        {form.connHolddownCheck, form.connHolddownField,"00:00:15"},
        {form.igpStaleRouteCheck, form.igpStaleRouteField,"00:01:10"},
    };

    /**
     * Timeout settings of the device fetched once in the constructor. loadSettings reads from this
     * same object and saveSettings writes into it.
     */
    private final Settings settings;

    public TimeoutPanel(PageHost host, ManagerApplet context) {
        super(host, context);
        Firewall firepower = (AsdmMainWindow.getFirePowerDevice());
        settings = firepower.getAttributes().getTimeoutSettings();

        // Every row reports checkbox changes to itemStateChanged and typing to keyTyped, which is
        // how Apply becomes enabled after an edit.
        for (int i = 0; i < rowControls.length; i++) {
            ((JCheckBox) rowControls[i][0]).addItemListener(this);
            ((TimeOfDayField) rowControls[i][1]).addKeyListener(this);
        }

        // displayed only if firewall supports it 
        if (!firepower.isFeatureEnabled(128)) {
            // Only the checkbox is passed to FormBuilder for hiding. loadSettings and saveSettings
            // still read and write these rows, since neither tests these features.
            FormBuilder.setComponentVisible(form.sipProvisionalMediaCheck, false);
        }
        if (!firepower.isFeatureEnabled(83)) {
            FormBuilder.setComponentVisible(form.sipInviteCheck, false);
        }
        if (!firepower.isFeatureEnabled(84)) {
            FormBuilder.setComponentVisible(form.sipDisconnectCheck, false);
        }
        if (!firepower.isFeatureEnabled(142)) {
            FormBuilder.setComponentVisible(form.tcpProxyCheck, false);
        }
        if (!firepower.isFeatureEnabled(193)) {
            FormBuilder.setComponentVisible(form.pptpGreCheck, false);
        }
        if (!firepower.isFeatureEnabled(228)) {
            FormBuilder.setComponentVisible(form.floatingConnectionCheck, false);
        }
        if (!firepower.isFeatureEnabled(232)) {
            FormBuilder.setComponentVisible(form.patXlateCheck, false);
        }
        if (!firepower.isFeatureEnabled(314)) {
            FormBuilder.setComponentVisible(form.sctpCheck, false);
        }
        if (!firepower.isFeatureEnabled(346)) {
            FormBuilder.setComponentVisible(form.connHolddownCheck, false);
        }
        if (!firepower.isFeatureEnabled(377)) {
            FormBuilder.setComponentVisible(form.igpStaleRouteCheck, false);
        }
    }

    @Override
    public Container getPanel() {
        return form;
    }

    @Override
	public void loadSettings() {
        int rtndVal;
        // Each block follows one pattern: set the field from Settings, then select the checkbox
        // and enable the field only when compareTime against the row's default returns non-zero.
        // setText comes before setSelected because a box that changes to cleared fires
        // itemStateChanged, which overwrites the field with the rowControls default.
        form.connectionField.setText(settings.getConnectionTimeout());
        rtndVal = Settings.compareTime(settings.getConnectionTimeout(), "01:00:00");
        form.connectionCheck.setSelected(rtndVal != 0);
        form.connectionField.setEnabled(rtndVal != 0);

        form.halfClosedField.setText(settings.getHalfClosedTimeout());
        rtndVal = Settings.compareTime(settings.getHalfClosedTimeout(), "00:10:00");
        form.halfClosedCheck.setSelected(rtndVal != 0);
        form.halfClosedField.setEnabled(rtndVal != 0);

        form.udpField.setText(settings.getUdpTimeout());
        rtndVal = Settings.compareTime(settings.getUdpTimeout(), "00:02:00");
        form.udpCheck.setSelected(rtndVal != 0);
        form.udpField.setEnabled(rtndVal != 0);

        form.icmpField.setText(settings.getIcmpTimeout());
        rtndVal = Settings.compareTime(settings.getIcmpTimeout(), "00:00:02");
        form.icmpCheck.setSelected(rtndVal != 0);
        form.icmpField.setEnabled(rtndVal != 0);

        form.sunRpcField.setText(settings.getSunRpcTimeout());
        rtndVal = Settings.compareTime(settings.getSunRpcTimeout(), "00:10:00");
        form.sunRpcCheck.setSelected(rtndVal != 0);
        form.sunRpcField.setEnabled(rtndVal != 0);

        form.h323Field.setText(settings.getH323Timeout());
        rtndVal = Settings.compareTime(settings.getH323Timeout(), "00:05:00");
        form.h323Check.setSelected(rtndVal != 0);
        form.h323Field.setEnabled(rtndVal != 0);

        form.h225Field.setText(settings.getH225Timeout());
        rtndVal = Settings.compareTime(settings.getH225Timeout(), "01:00:00");
        form.h225Check.setSelected(rtndVal != 0);
        form.h225Field.setEnabled(rtndVal != 0);

        form.mgcpField.setText(settings.getMgcpTimeout());
        rtndVal = Settings.compareTime(settings.getMgcpTimeout(), "00:05:00");
        form.mgcpCheck.setSelected(rtndVal != 0);
        form.mgcpField.setEnabled(rtndVal != 0);

        form.mgcpPatField.setText(settings.getMgcpPatTimeout());
        rtndVal = Settings.compareTime(settings.getMgcpPatTimeout(), "00:05:00");
        form.mgcpPatCheck.setSelected(rtndVal != 0);
        form.mgcpPatField.setEnabled(rtndVal != 0);

        form.pptpGreField.setText(settings.getPptpGreTimeout());
        rtndVal = Settings.compareTime(settings.getPptpGreTimeout(), "00:02:00");
        form.pptpGreCheck.setSelected(rtndVal != 0);
        form.pptpGreField.setEnabled(rtndVal != 0);

        form.tcpProxyField.setText(settings.getTcpProxyTimeout());
        rtndVal = Settings.compareTime(settings.getTcpProxyTimeout(), "00:01:00");
        form.tcpProxyCheck.setSelected(rtndVal != 0);
        form.tcpProxyField.setEnabled(rtndVal != 0);

        form.floatingConnectionField.setText(settings.getFloatingConnectionTimeout());
        rtndVal = Settings.compareTime(settings.getFloatingConnectionTimeout(), "00:00:00");
        form.floatingConnectionCheck.setSelected(rtndVal != 0);
        form.floatingConnectionField.setEnabled(rtndVal != 0);

        form.sipField.setText(settings.getSipTimeout());
        rtndVal = Settings.compareTime(settings.getSipTimeout(), "00:30:00");
        form.sipCheck.setSelected(rtndVal != 0);
        form.sipField.setEnabled(rtndVal != 0);

        form.sipMediaField.setText(settings.getSipMediaTimeout());
        rtndVal = Settings.compareTime(settings.getSipMediaTimeout(), "00:02:00");
        form.sipMediaCheck.setSelected(rtndVal != 0);
        form.sipMediaField.setEnabled(rtndVal != 0);

        form.sipProvisionalMediaField.setText(settings.getSipProvisionalMediaTimeout());
        rtndVal = Settings.compareTime(settings.getSipProvisionalMediaTimeout(), "00:02:00");
        form.sipProvisionalMediaCheck.setSelected(rtndVal != 0);
        form.sipProvisionalMediaField.setEnabled(rtndVal != 0);
        
        form.sipInviteField.setText(settings.getSipInviteTimeout());
        rtndVal = Settings.compareTime(settings.getSipInviteTimeout(), "00:03:00");
        form.sipInviteCheck.setSelected(rtndVal != 0);
        form.sipInviteField.setEnabled(rtndVal != 0);

        form.sipDisconnectField.setText(settings.getSipDisconnectTimeout());
        rtndVal = Settings.compareTime(settings.getSipDisconnectTimeout(), "00:02:00");
        form.sipDisconnectCheck.setSelected(rtndVal != 0);
        form.sipDisconnectField.setEnabled(rtndVal != 0);

        form.authAbsoluteField.setText(settings.getAuthAbsoluteTimeout());
        rtndVal = Settings.compareTime(settings.getAuthAbsoluteTimeout(), "00:05:00");
        form.authAbsoluteCheck.setSelected(rtndVal != 0);
        form.authAbsoluteField.setEnabled(rtndVal != 0);

        form.authInactivityField.setText(settings.getAuthInactivityTimeout());
        rtndVal = Settings.compareTime(settings.getAuthInactivityTimeout(), "00:00:00");
        form.authInactivityCheck.setSelected(rtndVal != 0);
        form.authInactivityField.setEnabled(rtndVal != 0);

        form.xlateField.setText(settings.getXlateTimeout());
        rtndVal = Settings.compareTime(settings.getXlateTimeout(), "03:00:00");
        form.xlateCheck.setSelected(rtndVal != 0);
        form.xlateField.setEnabled(rtndVal != 0);

        form.patXlateField.setText(settings.getPatXlateTimeout());
        rtndVal = Settings.compareTime(settings.getPatXlateTimeout(), "00:00:30");
        form.patXlateCheck.setSelected(rtndVal != 0);
        form.patXlateField.setEnabled(rtndVal != 0);

        form.sctpField.setText(settings.getSctpTimeout());
        rtndVal = Settings.compareTime(settings.getSctpTimeout(), "00:02:00");
        form.sctpCheck.setSelected(rtndVal != 0);
        form.sctpField.setEnabled(rtndVal != 0);
        
        form.connHolddownField.setText(settings.getConnHolddownTimeout());
        rtndVal = Settings.compareTime(settings.getConnHolddownTimeout(), "00:00:15");
        form.connHolddownCheck.setSelected(rtndVal != 0);
        form.connHolddownField.setEnabled(rtndVal != 0);
        
        form.igpStaleRouteField.setText(settings.getIgpStaleRouteTimeout());
        rtndVal = Settings.compareTime(settings.getIgpStaleRouteTimeout(), "00:01:10");
        form.igpStaleRouteCheck.setSelected(rtndVal != 0);
        form.igpStaleRouteField.setEnabled(rtndVal != 0);


        // This must run after the blocks above: setSelected fires itemStateChanged whenever a box
        // changes state, which enables Apply, and a fresh load would otherwise look edited.
        getApplyButton().setEnabled(false);
        form.connectionField.requestFocus();
	}

    // ItemListener implementation
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        // Any checkbox change counts as an edit, even one that returns to the loaded state.
        getApplyButton().setEnabled(true);
        for (int i = 0; i < rowControls.length; i++) {
            // The field follows its box. Clearing the box writes the row's default into the field,
            // the same value saveSettings stores for a cleared row; for example, clearing UDP
            // shows 00:02:00.
            if (source == rowControls[i][0]) {
                ((TimeOfDayField)rowControls[i][1]).setEnabled
                    (((JCheckBox)rowControls[i][0]).isSelected());
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    ((TimeOfDayField)rowControls[i][1]).setText((String)rowControls[i][2]);
                }
            }
        }
    }

    // KeyListener implementation
    @Override
    public void keyTyped(KeyEvent e) {
        // Typing is the only key event that enables Apply; pressed and released events do nothing.
        getApplyButton().setEnabled(true);
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent k) {
    }

    
    /**
     * Check to see if values in timeout fields fall in the correct range.
     *
     * This method sets focus to the field containing the incorrect input,
     * and provides instructions to the user on how to correct their input.
     *
     * @param field user entered information for a timeout field
     * @param minDefault default minimum value for the field
     * @param fieldName name of the field
     *
     * @return true if correct format / within range
     */
    public boolean checkTimeoutDefault(boolean isSelected,
                                       TimeOfDayField  field,
                                       String minDefault,
                                       String fieldName) {

        // Rows without their own ceiling use this maximum. It is passed as text and parsed by
        // checkTimeoutValue in the same way as the minimum.
        String maxDefault = "1193:00:00";
        return checkTimeoutValue(isSelected, field, minDefault, maxDefault,
                                 fieldName);
    }

    /**
     * Parses the field, minimum and maximum with Settings.parseTime and compares the numbers. A
     * result of -1 fails whether or not the row is checked. Any other value on an unchecked row
     * passes, since saveSettings writes the default for such rows. On a checked row, -2 or a value
     * above the maximum fails, zero passes when isNeverTimeout accepts the name, and a value below
     * the minimum fails. Each failure shows its message and focuses the field through
     * InputValidator before returning false.
     */
    public boolean checkTimeoutValue(boolean isSelected,
                                     TimeOfDayField field,
                                     String minDefault,
                                     String maxDefault,
                                     String fieldName) {
        String errorPlaceholder;
        int fieldValue = Settings.parseTime(field.getText());
        int minValue = Settings.parseTime(minDefault);
        int maxValue = Settings.parseTime(maxDefault);

        final String timeoutErrorText
            = ". Please check the format of your fields - HH:MM:SS.";

        if  (fieldValue == -1) { // not a valid time
            errorPlaceholder = fieldName + timeoutErrorText;
            InputValidator.showErrorAndFocus(form, field, errorPlaceholder);
            return false;
        } else if (isSelected) {// checked rows must be within range
            // Order matters here. The ceiling is tested first, then zero on a never-timeout row is
            // let through before the minimum test. So 00:00:00 passes on a row named "UDP", but on
            // a name outside protocolNames it fails whenever the minimum is above zero.
            if (fieldValue == -2
                || fieldValue > maxValue) {
                errorPlaceholder 
                    = fieldName + " timeout value cannot be greater than "
                    + maxDefault + ".  To set " + fieldName + " to default value, "
                    + "disable the " + fieldName + " checkbox.";
                InputValidator.showErrorAndFocus(form, field, errorPlaceholder);
                return false;
            }
            else if (fieldValue == 0 && isNeverTimeout(fieldName))
                    return true;
            else if (fieldValue < minValue) {
                // Never-timeout rows get an extra hint about entering 00:00:00 appended to the
                // below-minimum message.
                errorPlaceholder 
                    = fieldName 
                    + " timeout value cannot be less than "
                    + minDefault + ".  To set " + fieldName + " to default value, "
                    + "disable the " + fieldName + " checkbox." 
                    + (isNeverTimeout(fieldName)?
                              (" To set the " + fieldName + " to never timeout, "
                                      + "enter the value 00:00:00."): "");
                InputValidator.showErrorAndFocus(form, field, errorPlaceholder);
                return false;
            }
        }
        return true;
    }

    /**
     * Validate information on the form fields.
     *
     * @return true if the information is valid
     */
    @Override
	public boolean validateInput() {
        Object field = null;
		String errorPlaceholder;
        String errorText;

        final String timeoutErrorText = 
        	"Invalid field: ";

        String defaultUDPButNtGlobal;
        String defaultH225;

        // Feature checks set the minimum for index 1 (00:00:30 with feature 243, else 00:05:00)
        // and index 23 (00:00:01 with feature 413, else 00:00:10) before the loop reads
        // timeoutDefaults.
        boolean needUDPButNtGlobal = (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(243));
        defaultUDPButNtGlobal = needUDPButNtGlobal?"00:00:30":"00:05:00";
        timeoutDefaults[1] = defaultUDPButNtGlobal;

        boolean needH225 = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(413);
        defaultH225 = needH225?"00:00:01":"00:00:10";
        timeoutDefaults[23] = defaultH225;

        // Walks the form's rows in index order and stops at the first failure, whose message
        // checkTimeoutValue has already shown. Seven rows have their own ceiling: SIP invite and
        // SIP provisional media 00:30:00, SIP disconnect 00:10:00, PAT xlate 00:05:00, IGP stale
        // route 00:01:40, connection hold-down 00:00:15 and floating connection 1193:00:00. All
        // others get 1193:00:00 through checkTimeoutDefault.
        for (int i = 0; i < form.enableChecks.length; i++) {
            if (i == form.sipInviteIndex){
                if (!checkTimeoutValue(form.enableChecks[i].isSelected(), 
                                       form.timeoutFields[i],
                                       timeoutDefaults[i], 
                                       "00:30:00",
                                       TimeoutFormUi.timeoutNames[i]))
                    return false;
            }
            else if (i == form.sipProvisionalMediaIndex){
                if (!checkTimeoutValue(form.enableChecks[i].isSelected(), 
                                       form.timeoutFields[i],
                                       timeoutDefaults[i], 
                                       "00:30:00",
                                       TimeoutFormUi.timeoutNames[i]))
                    return false;
            }
            else if (i == form.sipDisconnectIndex){
                if (!checkTimeoutValue(form.enableChecks[i].isSelected(), 
                                       form.timeoutFields[i],
                                       timeoutDefaults[i], 
                                       "00:10:00",
                                       TimeoutFormUi.timeoutNames[i]))
                    return false;
            }
            else if (i == form.patXlateIndex){
                if (!checkTimeoutValue(form.enableChecks[i].isSelected(), 
                                       form.timeoutFields[i],
                                       timeoutDefaults[i], 
                                       "00:05:00",
                                       TimeoutFormUi.timeoutNames[i]))
                    return false;
            }
            else if (i == form.floatingConnectionIndex){
                if (!checkTimeoutValue(form.enableChecks[i].isSelected(), 
                                       form.timeoutFields[i],
                                       timeoutDefaults[i], 
                                       "1193:00:00",
                                       TimeoutFormUi.timeoutNames[i]))
                    return false;
            }
            else if (i == form.igpStaleRouteIndex){
                if (!checkTimeoutValue(form.enableChecks[i].isSelected(), 
                                       form.timeoutFields[i],
                                       timeoutDefaults[i], 
                                       "00:01:40",
                                       TimeoutFormUi.timeoutNames[i]))
                    return false;
            }
            else if (i == form.connHolddownIndex){
                if (!checkTimeoutValue(form.enableChecks[i].isSelected(), 
                                       form.timeoutFields[i],
                                       timeoutDefaults[i], 
                                       "00:00:15",
                                       TimeoutFormUi.timeoutNames[i]))
                    return false;
            }
            else if (!checkTimeoutDefault(form.enableChecks[i].isSelected(), 
                                          form.timeoutFields[i],
                                          timeoutDefaults[i], 
                                          TimeoutFormUi.timeoutNames[i]))
                return false;
        }
        
        // The xlate text is read here, and the row is checked again with isSelected forced to
        // true, so its range applies even when its checkbox is clear.
        String contdtxt = form.xlateField.getText();
        if (!checkTimeoutDefault(true,
                                 form.timeoutFields[form.xlateIndex],
                                 timeoutDefaults[form.xlateIndex], 
                                 TimeoutFormUi.timeoutNames[form.xlateIndex]))
            return false;

        // unchecked rows are compared by their default values

        String contdHCtxt = "";
        String xlateTxt;

        // For the ordering checks, a cleared row stands for its default: 00:05:00 for absolute and
        // 00:00:00 for inactivity. These match what saveSettings writes.
        if (form.authAbsoluteCheck.isSelected()) {
            contdHCtxt = form.authAbsoluteField.getText();
        } else {
            contdHCtxt =  "00:05:00";
        }

        if (form.authInactivityCheck.isSelected()) {
            xlateTxt = form.authInactivityField.getText();
        } else {
            xlateTxt = "00:00:00";

        }

        int time;
        int contdHCtime;
        int xlatetime;

        time = Settings.parseTime(contdtxt);
        contdHCtime = Settings.parseTime(contdHCtxt);
        xlatetime = Settings.parseTime(xlateTxt);

        // xlate must be at least the absolute timeout. With absolute cleared the bound is
        // 00:05:00, so an xlate of 00:04:00 is rejected and focus goes to the xlate field.
        if (time < contdHCtime) {
            errorText = 
                (timeoutErrorText + TimeoutFormUi.timeoutNames[form.authAbsoluteIndex]
                    + " needs to be less than or equal to " + TimeoutFormUi.timeoutNames[form.xlateIndex] + ".");
        errorPlaceholder = errorText;
        InputValidator.showErrorAndFocus(form, form.xlateField, errorPlaceholder);
            return false;
        }
        
        // The same rule applies to inactivity. A cleared inactivity row gives 00:00:00, which does
        // not trigger this error for a valid xlate value.
        if (time < xlatetime) {
            errorText = 
                (timeoutErrorText + TimeoutFormUi.timeoutNames[form.authInactivityIndex]
                    + " needs to be less than or equal to " + TimeoutFormUi.timeoutNames[form.xlateIndex] + ".");
            errorPlaceholder = errorText;
            InputValidator.showErrorAndFocus(form, form.xlateField, errorPlaceholder);
            return false;
        }

        // only a warning; the values are still accepted
        if (contdHCtime != 0 && xlatetime != 0) {
            // Zero on either side skips the warning. Otherwise, an inactivity above the absolute
            // value, such as 00:10:00 against 00:05:00, shows an informational dialog, and
            // validation still returns true.
            if (xlatetime > contdHCtime) {

            errorText = "To be effective, " + TimeoutFormUi.timeoutNames[form.authInactivityIndex]
                + " needs to be less than or equal to "
                + TimeoutFormUi.timeoutNames[form.authAbsoluteIndex] + ", " 
                + "otherwise the inactivity timer never occurs.";
            MessageDialogs.showDialog(form, errorText, 1);
            }
        }

        return true;
    }


    /**
     * Case-insensitive linear scan of protocolNames. A null name throws on the first comparison.
     */
    public boolean isNeverTimeout(String timeoutName) {
        int length = protocolNames.length;

        for (int i = 0; i<length; ++i) {
            if (timeoutName.equalsIgnoreCase(protocolNames[i]))
            	return true;
        }	
        return false; 
    }

    @Override
	public void saveSettings() {

        // Each block writes the row's default when its box is clear and the field text otherwise.
        // The text is stored as typed, since range checks in this class live only in
        // validateInput. Floating connection and PAT xlate follow the same rule in ternary form.
        if (!form.connectionCheck.isSelected()) {
            settings.setConnectionTimeout("01:00:00");
        } else {
            settings.setConnectionTimeout(form.connectionField.getText());
        }

        if (!form.halfClosedCheck.isSelected()) {
            settings.setHalfClosedTimeout("00:10:00");
        } else {
            settings.setHalfClosedTimeout(form.halfClosedField.getText());
        }

        if (!form.udpCheck.isSelected()) {
            settings.setUdpTimeout("00:02:00");
        } else {
            settings.setUdpTimeout(form.udpField.getText());
        }

        if (!form.icmpCheck.isSelected()) {
            settings.setIcmpTimeout("00:00:02");
        } else {
            settings.setIcmpTimeout(form.icmpField.getText());
        }

        if (!form.sunRpcCheck.isSelected()) {
            settings.setSunRpcTimeout("00:10:00");
        } else {
            settings.setSunRpcTimeout(form.sunRpcField.getText());
        }

        if (!form.h323Check.isSelected()) {
            settings.setH323Timeout("00:05:00");
        } else {
            settings.setH323Timeout(form.h323Field.getText());
        }

        if (!form.h225Check.isSelected()) {
            settings.setH225Timeout("01:00:00");
        } else {
            settings.setH225Timeout(form.h225Field.getText());
        }

        if (!form.mgcpCheck.isSelected()) {
            settings.setMgcpTimeout("00:05:00");
        } else {
            settings.setMgcpTimeout(form.mgcpField.getText());
        }

        if (!form.mgcpPatCheck.isSelected()) {
            settings.setMgcpPatTimeout("00:05:00");
        } else {
            settings.setMgcpPatTimeout(form.mgcpPatField.getText());
        }

        if (!form.pptpGreCheck.isSelected()) {
            settings.setPptpGreTimeout("00:02:00");
        } else {
            settings.setPptpGreTimeout(form.pptpGreField.getText());
        }

        if (!form.tcpProxyCheck.isSelected()) {
            settings.setTcpProxyTimeout("00:01:00");
        } else {
            settings.setTcpProxyTimeout(form.tcpProxyField.getText());
        }
            
        String timeStr = form.floatingConnectionCheck.isSelected()?
            form.floatingConnectionField.getText(): "00:00:00";
        settings.setFloatingConnectionTimeout(timeStr);

        if (!form.sipCheck.isSelected()) {
            settings.setSipTimeout("00:30:00");
        } else {
            settings.setSipTimeout(form.sipField.getText());
        }

        if (!form.sipMediaCheck.isSelected()) {
            settings.setSipMediaTimeout("00:02:00");
        } else {
            settings.setSipMediaTimeout(form.sipMediaField.getText());
        }

        if (!form.sipProvisionalMediaCheck.isSelected()) {
            settings.setSipProvisionalMediaTimeout("00:02:00");
        } else {
            settings.setSipProvisionalMediaTimeout(form.sipProvisionalMediaField.getText());
        }

        if (!form.sipInviteCheck.isSelected()) {
            settings.setSipInviteTimeout("00:03:00");
        } else {
            settings.setSipInviteTimeout(form.sipInviteField.getText());
        }

        if (!form.sipDisconnectCheck.isSelected()) {
            settings.setSipDisconnectTimeout("00:02:00");
        } else {
            settings.setSipDisconnectTimeout(form.sipDisconnectField.getText());
        }
	
        if (!form.authInactivityCheck.isSelected()) {
            settings.setAuthInactivityTimeout("00:00:00");
        } else {
            settings.setAuthInactivityTimeout(form.authInactivityField.getText());
        }

        if (!form.authAbsoluteCheck.isSelected()) {
            settings.setAuthAbsoluteTimeout("00:05:00");
        } else {
            settings.setAuthAbsoluteTimeout(form.authAbsoluteField.getText());
        }

        if (!form.xlateCheck.isSelected()) {
            settings.setXlateTimeout("03:00:00");
        } else {
            settings.setXlateTimeout(form.xlateField.getText());
        }

        if (!form.sctpCheck.isSelected()) {
            settings.setSctpTimeout("00:02:00");
        } else {
            settings.setSctpTimeout(form.sctpField.getText());
        }

        if (!form.connHolddownCheck.isSelected()) {
            settings.setConnHolddownTimeout("00:00:15");
        } else {
            settings.setConnHolddownTimeout(form.connHolddownField.getText());
        }

        if (!form.igpStaleRouteCheck.isSelected()) {
            settings.setIgpStaleRouteTimeout("00:01:10");
        } else {
            settings.setIgpStaleRouteTimeout(form.igpStaleRouteField.getText());
        }

        settings.setPatXlateTimeout(form.patXlateCheck.isSelected()?
                     form.patXlateField.getText(): "00:00:30"); 
    }
}
