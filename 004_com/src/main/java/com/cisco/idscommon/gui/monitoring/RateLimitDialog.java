/*
 * A dialog that collects a rate-limit request from a ProbeOptionsPanel form, checks it and sends
 * it to the sensor through IDSHost.getSensorCTLib().setRateLimit. When the send succeeds, the
 * dialog closes and tells its RateLimitsController. Checkbox events turn the ICMP type and timeout
 * controls on or off so that they match their checkboxes. onOk copies the trimmed field values
 * into a Request and then checks, in order, the rate, source IP, source port, destination IP,
 * destination port and timeout. It stops at the first failure and shows a message dialog.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.StandardDialog;
import com.cisco.idscommon.gui.ctlib.Request;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class RateLimitDialog extends StandardDialog implements ItemListener {

    /**
     * Used both as the dialog key given to StandardDialog and as the key for the dialog's help
     * lookup.
     */
    public static final String RATE_LIMIT_KEY = "setRateLimit";
    /**
     * All limit pairs are inclusive bounds, checked with >= and <=.
     */
    public static int RATE_MIN = 1;
    public static int RATE_MAX = 100;
    public static int TIMEOUT_MIN = 1;
    public static int TIMEOUT_MAX = 70560;
    public static int PORT_MIN = 0;
    public static int PORT_MAX = 65535;

    /**
     * The messages are built once, when the class is initialized, so they show the limit values
     * present at that moment.
     */
    public static String TIMEOUT_MESSAGE = "Timeout should be a number between " + TIMEOUT_MIN + " and "
            + TIMEOUT_MAX + ".";
    public static String RATE_MESSAGE = "Rate should be a number between " + RATE_MIN + " and " + RATE_MAX + ".";
    public static String PORT_MESSAGE = "Port should be a number between " + PORT_MIN + " and " + PORT_MAX + ".";

    private RateLimitsController parent;
    /**
     * Created while fields are initialized, before the constructor body runs, so layoutComponents
     * can add it and register listeners on it.
     */
    private ProbeOptionsPanel form = new ProbeOptionsPanel();

    public RateLimitDialog(RateLimitsController parent) {
        super(AppletEnvironment.getFrame(), RATE_LIMIT_KEY);
        this.parent = parent;
        // Context sensitive help.
        helpTopic = IDSHost.getScreenSetup().getDialogHelp(1, RATE_LIMIT_KEY);
        // Registers the checkbox listeners and sets the enabled states of the dependent controls
        // once.
        layoutComponents();
    }

    public void itemStateChanged(ItemEvent evt) {
        Object src = evt.getSource();

        // Either timeout checkbox leads to updateCountFields, which reads only enableTimeoutCheck.
        if (src == form.additionalDataCheck) updateOptionalFields();

        else if (src == form.enableTimeoutCheck || src == form.noTimeoutCheck)
            updateCountFields();

    }

    public void onOk(ActionEvent evt) {

        // Grab all the data from the form
        Request request = new Request();
        request.setProtocol(form.protocolChoice.getSelectedItem());

        request.setRate(form.rateField.getText().trim());

        request.setSourceIp(form.sourceIpField.getText().trim());
        request.setSourcePort(form.sourcePortField.getText().trim());
        request.setDestinationIp(form.destinationIpField.getText().trim());
        request.setDestinationPort(form.destinationPortField.getText().trim());

        // The ICMP type is sent only when additional data is checked; otherwise an empty string is
        // sent.
        if (form.additionalDataCheck.getState())
            request.setIcmpType(form.icmpTypeChoice.getSelectedItem());
        else
            request.setIcmpType("");

        // A disabled timeout is sent as an empty string, and validateTimeout skips it because it
        // checks the checkbox, not the text.
        if (form.enableTimeoutCheck.getState())
            request.setTimeout(form.timeoutField.getText().trim());
        else
            request.setTimeout("");

        // Validate the data gathered from the page
        if (!validateInput(request)) return;

        // Call the lib method and update the list
        try {
            // The dialog is disposed before the parent refreshes. An exception here or in the
            // refresh shows a message and leaves the request unsent or the list not refreshed, and
            // the dialog stays visible if setRateLimit failed.
            IDSHost.getSensorCTLib().setRateLimit(request);
            dispose();
            parent.actionPerformedDefault(evt);
        } catch (Exception e) {
            MessageDialog.displayMessage(form, e.getMessage(), 2);
        }
    }

    /**
     * Any text that cannot be parsed, including an empty string, shows the same message as an
     * out-of-range value: "0" fails, "100" passes and "101" fails.
     */
    private boolean validateRate(Request request) {

        int rate = 1;
        try {
            rate = Integer.parseInt(request.getRate());
            if (rate >= RATE_MIN && rate <= RATE_MAX) return true;
            MessageDialog.displayMessage(form, RATE_MESSAGE, 2);
            // TODO: Tab to this form element or otherwise highlight it
            return false;
        } catch (Exception e) {
            MessageDialog.displayMessage(form, RATE_MESSAGE, 2);
            return false;
        }
    }

    /**
     * An empty port means none was given and passes. "65535" passes, "65536" fails the range check
     * and "http" fails to parse.
     */
    private boolean validatePort(String portName, IntegerField port) {

        if (portName.length() == 0) return true;

        // TODO: Validate port name entries..
        int val = 0;

        try {
            val = Integer.parseInt(portName);
            if (val >= PORT_MIN && val <= PORT_MAX) return true;
            MessageDialog.displayMessage(form, PORT_MESSAGE, 2);

            return false;
        } catch (Exception e) {
            MessageDialog.displayMessage(form, PORT_MESSAGE, 2);

            return false;
        }
    }

    /**
     * For example, "70560" passes, while "70561" or an empty field with the checkbox on shows
     * TIMEOUT_MESSAGE.
     */
    private boolean validateTimeout(Request request) {

        int timeout = 0;
        if (!form.enableTimeoutCheck.getState()) return true;

        try {
            timeout = Integer.parseInt(request.getTimeout());
            if (timeout >= TIMEOUT_MIN && timeout <= TIMEOUT_MAX) return true;
            MessageDialog.displayMessage(form, TIMEOUT_MESSAGE, 2);
            return false;
        } catch (Exception e) {
            MessageDialog.displayMessage(form, TIMEOUT_MESSAGE, 2);
            return false;
        }
    }

    /**
     * Besides checking, this rewrites a valid non-empty IP address in the request as the string
     * form of a parsed DMCommonIPAddressType, and that is the form that gets sent.
     */
    private boolean validateInput(Request request) {

        if (!validateRate(request)) return false;

        // An empty address passes without checks and is sent empty.
        if (request.getSourceIp().length() > 0) {
            if (!DMCommonIPAddressType.isValidAddress(request.getSourceIp())) {
                MessageDialog.displayMessage(form, "Source IP address is invalid.", 2);
                return false;
            } else
                request.setSourceIp(new DMCommonIPAddressType(request.getSourceIp()).toString());
        }

        if (!validatePort(request.getSourcePort(), form.sourcePortField)) return false;

        if (request.getDestinationIp().length() > 0) {
            if (!DMCommonIPAddressType.isValidAddress(request.getDestinationIp())) {
                MessageDialog.displayMessage(form, "Destination IP address is invalid.", 2);
                return false;
            } else
                request.setDestinationIp(new DMCommonIPAddressType(request.getDestinationIp()).toString());
        }

        if (!validatePort(request.getDestinationPort(), form.destinationPortField)) return false;

        if (!validateTimeout(request)) return false;

        return true;
    }

    /**
     * The label and the ICMP type choice follow the additional-data checkbox.
     */
    private void updateOptionalFields() {
        if (form.additionalDataCheck.getState()) {
            form.selectDataLabel.setEnabled(true);
            form.icmpTypeChoice.setEnabled(true);
        } else {
            form.selectDataLabel.setEnabled(false);
            form.icmpTypeChoice.setEnabled(false);
        }
    }

    /**
     * The timeout label, field and minutes label follow enableTimeoutCheck only.
     */
    private void updateCountFields() {

        if (form.enableTimeoutCheck.getState()) {
            form.timeoutLabel.setEnabled(true);
            form.timeoutField.setEnabled(true);
            form.minutesLabel.setEnabled(true);
        } else {
            form.timeoutLabel.setEnabled(false);
            form.timeoutField.setEnabled(false);
            form.minutesLabel.setEnabled(false);
        }
    }

    private void layoutComponents() {

        setSize(new Dimension(450, 500));
        // Only the label of the inherited OK button changes; its action still goes through onOk.
        okButton.setLabel("Apply");

        // The form fills the dialog's single grid cell in both directions and takes all the extra
        // space.
        add(form, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        form.enableTimeoutCheck.addItemListener(this);
        form.noTimeoutCheck.addItemListener(this);
        form.additionalDataCheck.addItemListener(this);

        // Matches the dependent controls to the checkboxes' starting states before the user
        // changes anything.
        updateOptionalFields();
        updateCountFields();
    }
}
