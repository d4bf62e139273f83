/*
 * Drives the connection timeout tab over an IdleTimeoutPanel form and the device's shared
 * ConnectionTimeouts object. prepare copies each stored value into the form, ticking a protocol's
 * checkbox only when its value differs from a fixed reference string, and disables the primary
 * button. Checkbox and key events then enable the matching field and the primary button. isBusy
 * returns the result of validateSettings, which checks every field's format, an upper bound of
 * 1192:59:59 and a per-field minimum, then how the translation slot and authentication timeouts
 * relate. reset writes the form back into ConnectionTimeouts, storing the reference string for
 * every unchecked protocol.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.StringWidget;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.ConnectionTimeouts;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Tab for editing the connection timeout settings.
 */
public class TimeoutSettingsPanel extends ChangeApplier implements KeyListener, ItemListener
{
    /**
     * The view whose checkboxes and fields this class loads, toggles and reads; it is built once
     * in the constructor and returned by getView.
     */
    IdleTimeoutPanel form;
    private final String zeroTimeout = "00:00:00";
    /**
     * Zero seconds, the parsed value of 00:00:00; validateTimeoutField compares against it to let
     * never-timeout entries through.
     */
    private final int zeroValue = 0;
    // Minimum allowed value for each timeout field, indexed like the form's fields.
    private final String[] defaultTimeouts = { "00:05:00",
	    "00:05:00",
	    "00:01:00",
	    "00:00:02",
	    "00:01:00",
	    "00:00:00",
	    "00:00:00",
	    "00:00:00",
	    "00:00:00",
	    "00:05:00",
	    "00:01:00",
	    "00:00:00",
	    "00:00:00",
	    "00:01:00" };

    // Protocols for which 00:00:00 is accepted and means never time out.
    public final String[] protocolNames =
	    { "Connection", "Half-closed", "UDP", "SIP", "SIP Media", "SUNRPC" };

    public TimeoutSettingsPanel(BasePanel2 parent)
    {
        super(parent);

        // The form must exist before registerListeners runs, because that method attaches this
        // object to the form's controls.
        form = new IdleTimeoutPanel();
        registerListeners();
    }

    /**
     * Attaches this object as item listener to each of the thirteen checkboxes and as key listener
     * to each of the fourteen text fields; the translation slot field has no checkbox, so only
     * typing in it enables the primary button.
     */
    protected void registerListeners()
    {
        form.connectionCheckbox.addItemListener(this);
        form.halfClosedCheckbox.addItemListener(this);
        form.udpCheckbox.addItemListener(this);
        form.icmpCheckbox.addItemListener(this);
        form.sunrpcCheckbox.addItemListener(this);
        form.h323Checkbox.addItemListener(this);
        form.h225Checkbox.addItemListener(this);
        form.mgcpCheckbox.addItemListener(this);
        form.mgcpPatCheckbox.addItemListener(this);
        form.sipCheckbox.addItemListener(this);
        form.sipMediaCheckbox.addItemListener(this);
        form.authAbsoluteCheckbox.addItemListener(this);
        form.authInactivityCheckbox.addItemListener(this);
        form.connectionField.addKeyListener(this);
        form.halfClosedField.addKeyListener(this);
        form.udpField.addKeyListener(this);
        form.icmpField.addKeyListener(this);
        form.sunrpcField.addKeyListener(this);
        form.h323Field.addKeyListener(this);
        form.h225Field.addKeyListener(this);
        form.mgcpField.addKeyListener(this);
        form.mgcpPatField.addKeyListener(this);
        form.sipField.addKeyListener(this);
        form.sipMediaField.addKeyListener(this);
        form.authAbsoluteField.addKeyListener(this);
        form.authInactivityField.addKeyListener(this);
        form.translationSlotField.addKeyListener(this);
    }
    @Override
    public Panel getView()
    {
        return form;
    }
    @Override
    public void prepare()
    {
        // The same ConnectionTimeouts object that reset later writes into, so a load after a reset
        // shows the written values.
        ConnectionTimeouts ct = AppContext.getDevice().getReferences().getConnectionTimeouts();
        int zeroCheck = 0;

        // Load each field from ConnectionTimeouts and enable it only when
        // its value differs from the default.

        form.connectionField.setText(ct.getConnTimeout());
        // A nonzero result from compareTimeouts ticks the box. Example: a stored 01:00:00 compares
        // to 0, so the box is cleared and the field disabled, while 02:00:00 ticks it and enables
        // the field. Each reference string here matches the value reset writes when that box is
        // unchecked.
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getConnTimeout(), "01:00:00");
        // AWT Checkbox.setState fires no ItemEvent, so itemStateChanged does not run during
        // loading and the field's enabled state has to be set by hand on the next line.
        form.connectionCheckbox.setState(zeroCheck != 0? true : false);
        form.connectionField.setEnabled(form.connectionCheckbox.getState());
        form.halfClosedField.setText(ct.getHalfClosedTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getHalfClosedTimeout(), "00:10:00");
        form.halfClosedCheckbox.setState(zeroCheck != 0? true : false);
        form.halfClosedField.setEnabled(form.halfClosedCheckbox.getState());
        form.udpField.setText(ct.getUdpTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getUdpTimeout(), "00:02:00");
        form.udpCheckbox.setState(zeroCheck != 0? true : false);
        form.udpField.setEnabled(form.udpCheckbox.getState());
        form.icmpField.setText(ct.getIcmpTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getIcmpTimeout(), "00:00:02");
        form.icmpCheckbox.setState(zeroCheck != 0? true : false);
        form.icmpField.setEnabled(form.icmpCheckbox.getState());
        form.sunrpcField.setText(ct.getSunrpcTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getSunrpcTimeout(), "00:10:00");
        form.sunrpcCheckbox.setState(zeroCheck != 0? true : false);
        form.sunrpcField.setEnabled(form.sunrpcCheckbox.getState());
        form.h323Field.setText(ct.getH323Timeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getH323Timeout(), "00:05:00");
        form.h323Checkbox.setState(zeroCheck != 0? true : false);
        form.h323Field.setEnabled(form.h323Checkbox.getState());
        form.h225Field.setText(ct.getH225Timeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getH225Timeout(), "01:00:00");
        form.h225Checkbox.setState(zeroCheck != 0? true : false);
        form.h225Field.setEnabled(form.h225Checkbox.getState());
        form.mgcpField.setText(ct.getMgcpTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getMgcpTimeout(), "00:05:00");
        form.mgcpCheckbox.setState(zeroCheck != 0? true : false);
        form.mgcpField.setEnabled(form.mgcpCheckbox.getState());
        form.mgcpPatField.setText(ct.getMgcpPatTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getMgcpPatTimeout(), "00:05:00");
        form.mgcpPatCheckbox.setState(zeroCheck != 0? true : false);
        form.mgcpPatField.setEnabled(form.mgcpPatCheckbox.getState());
        form.sipField.setText(ct.getSipTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getSipTimeout(), "00:30:00");
        form.sipCheckbox.setState(zeroCheck != 0? true : false);
        form.sipField.setEnabled(form.sipCheckbox.getState());
        form.sipMediaField.setText(ct.getSipMediaTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getSipMediaTimeout(), "00:02:00");
        form.sipMediaCheckbox.setState(zeroCheck != 0? true : false);
        form.sipMediaField.setEnabled(form.sipMediaCheckbox.getState());
        form.authAbsoluteField.setText(ct.getUauthAbsoluteTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getUauthAbsoluteTimeout(), "00:05:00");
        form.authAbsoluteCheckbox.setState(zeroCheck != 0? true : false);
        form.authAbsoluteField.setEnabled(form.authAbsoluteCheckbox.getState());
        form.authInactivityField.setText(ct.getUauthInactivityTimeout());
        zeroCheck = ConnectionTimeouts.compareTimeouts(ct.getUauthInactivityTimeout(), "00:00:00");
        form.authInactivityCheckbox.setState(zeroCheck != 0? true : false);
        form.authInactivityField.setEnabled(form.authInactivityCheckbox.getState());
        // The translation slot has no checkbox, so it is loaded as stored and its enabled state is
        // left untouched.
        form.translationSlotField.setText(ct.getXlateTimeout());

        // Disabled after every field is loaded, so the primary button stays off until the user
        // changes a checkbox or types in a field.
        getPrimaryButton().setEnabled(false);
        form.connectionField.requestFocus();
    }
    /**
     * When a checkbox changes, enables its field and the OK button.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getSource();
        ConnectionTimeouts ct = AppContext.getDevice().getReferences().getConnectionTimeouts();
        // Any checkbox change enables the primary button, even one that puts the box back to its
        // loaded state.
        getPrimaryButton().setEnabled(true);

        // Sources are matched by reference against each form checkbox; an event from any other
        // source only enables the button.
        if (source == form.connectionCheckbox)
        {
            form.connectionField.setEnabled(form.connectionCheckbox.getState());
        }
        else if (source == form.halfClosedCheckbox)
        {
            form.halfClosedField.setEnabled(form.halfClosedCheckbox.getState());
        }
        else if (source == form.udpCheckbox)
        {
            form.udpField.setEnabled(form.udpCheckbox.getState());
        }
        else if (source == form.icmpCheckbox)
        {
            form.icmpField.setEnabled(form.icmpCheckbox.getState());
        }
        else if (source == form.sunrpcCheckbox)
        {
            form.sunrpcField.setEnabled(form.sunrpcCheckbox.getState());
        }
        else if (source == form.h323Checkbox)
        {
            form.h323Field.setEnabled(form.h323Checkbox.getState());
        }
        else if (source == form.h225Checkbox)
        {
            form.h225Field.setEnabled(form.h225Checkbox.getState());
        }
        else if (source == form.mgcpCheckbox)
        {
            form.mgcpField.setEnabled(form.mgcpCheckbox.getState());
        }
        else if (source == form.mgcpPatCheckbox)
        {
            form.mgcpPatField.setEnabled(form.mgcpPatCheckbox.getState());
        }
        else if (source == form.sipCheckbox)
        {
            form.sipField.setEnabled(form.sipCheckbox.getState());
        }
        else if (source == form.sipMediaCheckbox)
        {
            form.sipMediaField.setEnabled(form.sipMediaCheckbox.getState());
        }
        else if (source == form.authAbsoluteCheckbox)
        {
            form.authAbsoluteField.setEnabled(form.authAbsoluteCheckbox.getState());
        }
        else if (source == form.authInactivityCheckbox)
        {
            form.authInactivityField.setEnabled(form.authInactivityCheckbox.getState());
        }
    }
    @Override
    public void keyTyped(KeyEvent e)
    {
        // Each typed character in any of the fourteen fields enables the primary button before
        // anything is validated.
        getPrimaryButton().setEnabled(true);
    }
    @Override
    public void keyPressed(KeyEvent e)
    {
    }
    @Override
    public void keyReleased(KeyEvent e)
    {
    }
    /**
     * 
     *  Validates one of the field values.
     */
    public boolean validateTimeoutField(boolean enabled, StringWidget field, String defaultValue,
	    String fieldName)
    {
        // Checks run in this order: format first, whether or not the field is enabled, so a
        // disabled field with malformed text still fails; then, for enabled fields only, the upper
        // bound, the zero exception and the minimum.
        int fieldAsSeconds = ConnectionTimeouts.parseTimeoutSeconds(field.getText());
        // The minimum string is parsed the same way as the field, so each entry passed in must
        // itself be in HH:MM:SS form.
        int defaultAsSeconds = ConnectionTimeouts.parseTimeoutSeconds(defaultValue);
        
        // A result of -1 from parseTimeoutSeconds is treated as a format error.
        if (fieldAsSeconds == -1)
        {
            PromptDialog.displayMessage(form, "Invalid field: " + fieldName +
                    ". Please check the format of your fields" + " - HH:MM:SS.", 3);
            return false;
        }
        // Only check for values if the field is selected.
        else if (enabled == true)
        {
            // Check the upper bound.
            if (fieldAsSeconds == -2 || (4294799 < fieldAsSeconds))
            {
                PromptDialog.displayMessage(form, "Invalid field: " + fieldName +
                        " timeout value should be less than or equal to "
                        + "1192:59:59" + ".  To set " + fieldName +
                        " to default value, disable the " +
                        fieldName + " checkbox.", 3);
                return false;
            }
            // Some protocols accept 00:00:00 as a value.
            else if (fieldAsSeconds == zeroValue && isNoTimeoutProtocol(fieldName))
            {
                return true;
            }
            // The field value is less than the minimum value.
            else if (fieldAsSeconds < defaultAsSeconds)
            {
                PromptDialog.displayMessage(form, "Invalid field: " + fieldName +
                        " timeout value should be greater than or equal to " +
                        defaultValue + ".  To set " + fieldName +
                        " to default value, disable the " +
                        fieldName + " checkbox." + ((isNoTimeoutProtocol(fieldName)) ? 
                                (" To set the "
                                + fieldName + " to never timeout, enter the value 00:00:00.") : ("")), 3);
                return false;
            }
        }
        // A disabled field that parses is accepted whatever its value, since reset stores the
        // reference string for it instead of the field text.
        return true;
    }
    /**
     * 
     *  This checks a particular field.
     */
    public boolean validateTimeoutValue(IdleTimeoutPanel panel, String value, String defaultValue,
	    String fieldName)
    {
        ConnectionTimeouts ct = AppContext.getDevice().getReferences().getConnectionTimeouts();
        
        // Unlike validateTimeoutField, this has no enabled flag and no zero exception. Its minimum
        // message prints the minimum in HH:MM:SS form, so "00:01:00" is shown as typed.
        int fieldAsSeconds = ConnectionTimeouts.parseTimeoutSeconds(value);
        int defaultAsSeconds = ConnectionTimeouts.parseTimeoutSeconds(defaultValue);
        
        // Messages go to the panel passed in and carry no checkbox advice; a 00:00:00 entry passes
        // only when the minimum is also zero.
        if (fieldAsSeconds == -1)
        {
            PromptDialog.displayMessage(panel, "Invalid field: " + fieldName +
                    ". Please check the format of your fields" + " - HH:MM:SS.", 3);
            return false;
        }
        else if ((fieldAsSeconds == -2 || (4294799 < fieldAsSeconds)))
        {
            PromptDialog.displayMessage(panel, "Invalid field: "
                    + fieldName + " timeout value should be less than or equal to "
                    + "1192:59:59" + ".", 3);
            return false;
        }
        else if (fieldAsSeconds < defaultAsSeconds)
        {
            PromptDialog.displayMessage(panel, "Invalid field: " + fieldName +
                    " timeout value should be greater than or equal to " + defaultValue + ".", 3);
            return false;
        }
        return true;
    }
    /**
     * 
     *  Validates all timeout fields and the relations between them.
     */
    public boolean validateSettings()
    {
        IdleTimeoutPanel panel = null;
        String translation = null;
        String authAbsolute = "";
        String authInactivity = "";
        String badTimeoutFormat = "Invalid field: ";

        ConnectionTimeouts ct = AppContext.getDevice().getReferences().getConnectionTimeouts();

        // This validates the checkboxes of the basic fields.
        for (int i = 0; i < form.timeoutCheckboxes.length; i++)
        {
            // The loop bound comes from form.timeoutCheckboxes, so defaultTimeouts, timeoutFields
            // and timeoutNames need at least as many entries, in the same order; the first failing
            // field stops validation after its message.
            if (!validateTimeoutField(form.timeoutCheckboxes[i].getState(),
                    form.timeoutFields[i], defaultTimeouts[i], form.timeoutNames[i]))
            {
                return false;
            }
        }
        // validate the advanced fields.
        translation = form.translationSlotField.getText();
        // If the slot is not valid, then a message was sent to display and the
        // method exits with false.
        
        if (!validateTimeoutValue(form, translation, defaultTimeouts[form.translationIndex],
                form.timeoutNames[form.translationIndex]))
        {
            // Stopping here keeps an unparsable slot value, which would parse to -1 or -2, out of
            // the comparisons below.
            return false;
        }
        // Disabled fields are compared using their default values.
        if (form.authAbsoluteCheckbox.getState() == true)
        {
            authAbsolute = form.authAbsoluteField.getText();
        }
        else
        {
            // A cleared box is compared using the value reset would store for it, 00:05:00 for
            // absolute and 00:00:00 for inactivity, so the checks below see the setting that would
            // take effect.
            authAbsolute = "00:05:00";
        }
        if (form.authInactivityCheckbox.getState() == true)
        {
            authInactivity = form.authInactivityField.getText();
        }
        else
        {
            authInactivity = "00:00:00";
        }
        int translationTimeout = ConnectionTimeouts.parseTimeoutSeconds(translation);
        int absoluteTimeout = ConnectionTimeouts.parseTimeoutSeconds(authAbsolute);
        // A cleared inactivity box parses to zero, so the second comparison below can fail only
        // when that box is checked.
        int inactivityTimeout = ConnectionTimeouts.parseTimeoutSeconds(authInactivity);

        // Example: a slot of 03:00:00 (10800 s) with absolute at 05:00:00 (18000 s) fails with the
        // first message.
        if (translationTimeout < absoluteTimeout)
        {
            PromptDialog.displayMessage(form, badTimeoutFormat +
                    form.timeoutNames[form.authAbsoluteIndex] + " needs to be less than or equal to " +
                    form.timeoutNames[form.translationIndex]
                    + ".", 2);
            return false;
        }
        else if (translationTimeout < inactivityTimeout)
        {
            PromptDialog.displayMessage(form, badTimeoutFormat +
                    form.timeoutNames[form.authInactivityIndex] + " needs to be less than or equal to " +
                    form.timeoutNames[form.translationIndex]
                    + ".", 2);
            return false;
        }
        else if (absoluteTimeout != 0 && inactivityTimeout != 0)
        {
            // Zero on either side skips this test; otherwise an inactivity above absolute, such as
            // 00:10:00 against 00:05:00, shows a message but validation still returns true.
            if (inactivityTimeout > absoluteTimeout)
            {
                PromptDialog.displayMessage(form, "To be effective, " +
                        form.timeoutNames[form.authInactivityIndex] + " needs to be less than or "
                        + "equal to " +
                        form.timeoutNames[form.authAbsoluteIndex] + ","
                        + " otherwise the inactivity " + "timer"
                        + " never occurs.", 1);
            }
        }
        // If there are no failed cases, then return true
        return true;
    }
    /**
     * Case-insensitive linear match against protocolNames, so the zero exception works only where
     * form.timeoutNames spells these names the same way; a null name throws NullPointerException
     * at the first comparison.
     */
    public boolean isNoTimeoutProtocol(String protocolName)
    {
        int nProtocolNames = protocolNames.length;
        
        for (int i = 0; i < nProtocolNames; i++)
        {
            if (protocolName.equalsIgnoreCase(protocolNames[i]))
            {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean isBusy()
    {
        // True here means every field passed, and any failure message has already been shown to
        // the user.
        return validateSettings();
    }
    @Override
    public void reset()
    {
        // Writes the form into the shared ConnectionTimeouts object: an unchecked protocol gets
        // the same reference string prepare compares against, and a checked one gets its field
        // text as typed, with no parsing here.
        ConnectionTimeouts ct = AppContext.getDevice().getReferences().getConnectionTimeouts();

        // !connectionCheckbox.getState()
        if (!form.connectionCheckbox.getState())
        {
            ct.setConnTimeout("01:00:00");
        }
        else
        {
            ct.setConnTimeout(form.connectionField.getText());
        }
        // !halfClosedCheckbox.getState()
        if (!form.halfClosedCheckbox.getState())
        {
            ct.setHalfClosedTimeout("00:10:00");
        }
        else
        {
            ct.setHalfClosedTimeout(form.halfClosedField.getText());
        }
        // !udpCheckbox.getState()
        if (!form.udpCheckbox.getState())
        {
            ct.setUdpTimeout("00:02:00");
        }
        else
        {
            ct.setUdpTimeout(form.udpField.getText());
        }
        // !icmpCheckbox.getState()
        if (!form.icmpCheckbox.getState())
        {
            ct.setIcmpTimeout("00:00:02");
        }
        else
        {
            ct.setIcmpTimeout(form.icmpField.getText());
        }
        // !sunrpcCheckbox.getState()
        if (!form.sunrpcCheckbox.getState())
        {
            ct.setSunrpcTimeout("00:10:00");
        }
        else
        {
            ct.setSunrpcTimeout(form.sunrpcField.getText());
        }
        // !h323Checkbox.getState()
        if (!form.h323Checkbox.getState())
        {
            ct.setH323Timeout("00:05:00");
        }
        else
        {
            ct.setH323Timeout(form.h323Field.getText());
        }
        // !h225Checkbox.getState()
        if (!form.h225Checkbox.getState())
        {
            ct.setH225Timeout("01:00:00");
        }
        else
        {
            ct.setH225Timeout(form.h225Field.getText());
        }
        // !mgcpCheckbox.getState()
        if (!form.mgcpCheckbox.getState())
        {
            ct.setMgcpTimeout("00:05:00");
        }
        else
        {
            ct.setMgcpTimeout(form.mgcpField.getText());
        }
        if (!form.mgcpPatCheckbox.getState())
        {
            ct.setMgcpPatTimeout("00:05:00");
        }
        else
        {
            ct.setMgcpPatTimeout(form.mgcpPatField.getText());
        }

        if (!form.sipCheckbox.getState())
        {
            ct.setSipTimeout("00:30:00");
        }
        else
        {
            ct.setSipTimeout(form.sipField.getText());
        }
        if (!form.sipMediaCheckbox.getState())
        {
            ct.setSipMediaTimeout("00:02:00");
        }
        else
        {
            ct.setSipMediaTimeout(form.sipMediaField.getText());
        }
        if (!form.authInactivityCheckbox.getState())
        {
            ct.setUauthInactivityTimeout("00:00:00");
        }
        else
        {
            ct.setUauthInactivityTimeout(form.authInactivityField.getText());
        }
        if (!form.authAbsoluteCheckbox.getState())
        {
            ct.setUauthAbsoluteTimeout("00:05:00");
        }
        else
        {
            ct.setUauthAbsoluteTimeout(form.authAbsoluteField.getText());
        }
        // The translation slot is written as typed, because it has no checkbox and no reference
        // value.
        ct.setXlateTimeout(form.translationSlotField.getText());
    }
}
