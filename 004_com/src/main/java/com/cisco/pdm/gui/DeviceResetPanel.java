/*
 * Shows a page that resets the device to its factory default configuration and can keep an IP
 * address and subnet mask for the management interface. The constructor reads the management
 * interface label from AppContext, places the widgets at fixed positions and then loads the
 * interface's current address and mask. pdmValidate checks the inputs, then asks the user to
 * confirm with warnings about the lost connection and the boot image. Only after that does it send
 * one configure factory-default command through the main instance. The checkbox listener enables
 * the address and mask fields only while the checkbox is ticked.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Checkbox;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * The panel listens to its own checkbox so that the address fields follow the checkbox state.
 */
public final class DeviceResetPanel extends Panel implements Labelled,
        ItemListener {

    /**
     * Top message whose text holds a {0} placeholder; the constructor passes it through
     * FeatureFlags.formatMessage after layout.
     */
    symantec.itools.widgets.AlignedLabel resetMessageBox = new symantec.itools.widgets.AlignedLabel();

    symantec.itools.widgets.AlignedLabel descriptionBox = new symantec.itools.widgets.AlignedLabel();

    Label ipAddressLabel = new Label();
    TextField ipAddressField = new TextField();
    Label subnetMaskLabel = new Label();
    NetmaskChoice subnetMaskField = new NetmaskChoice();
    Checkbox useAddressCheckbox = new Checkbox();

    /**
     * Name of the device's management interface
     */
    String deviceName = "Management";

    /**
     * Default constructor.
     */
    public DeviceResetPanel() {
        // Must run before buildLayout, because the description, both labels and the checkbox text
        // are built from deviceName at that moment and are not rebuilt later.
        deviceName = AppContext.getDevice().getManagementInterfaceLabel();
        try {
            buildLayout();
            // Reads back the template text that buildLayout has just set, so this call must come
            // after layout.
            resetMessageBox.setText(FeatureFlags.formatMessage(resetMessageBox
                    .getText()));
        } catch (Exception e) {
            // A failure in layout or formatting is only printed, and the panel is still returned
            // in whatever state it reached.
            e.printStackTrace();
        }

        // Sits outside the try, so the field values are loaded even when layout or formatting
        // failed.
        loadValues();
    }

    /**
     * Creates GUI layout.
     */
    void buildLayout() throws Exception {
        // With a null layout, every child is placed only by the explicit setBounds calls below.
        setLayout(null);
        setSize(new Dimension(545, 229));

        // -----------------------------------------------------------------
        // Build top message box

        resetMessageBox
                .setText("This restores the {0} configuration back to the original factory default settings.");

        add(resetMessageBox);
        resetMessageBox.setBounds(12, 12, 468, 24);

        descriptionBox.setText(deviceName
                + " interface IP address and subnet mask "

                + "can be configured below. "
                + FirewallUtils.getProductName()
                + " may require restart after resetting to factory "
                + " default configuration.");

        add(descriptionBox);
        descriptionBox.setBounds(new Rectangle(12, 36, 525, 48));

        ipAddressLabel.setText(deviceName + " IP Address:");
        ipAddressLabel.setBounds(new Rectangle(76, 139, 132, 28));

        ipAddressField.setCursor(Cursor
                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        ipAddressField.setBounds(new Rectangle(242, 137, 132, 28));

        subnetMaskLabel.setText(deviceName + " Subnet Mask:");
        subnetMaskLabel.setBounds(new Rectangle(76, 175, 154, 28));

        subnetMaskField.setLayout(null);
        subnetMaskField.setBounds(new Rectangle(242, 175, 156, 24));
        // Adjusts the mask choices before loadValues selects the interface's current mask.
        subnetMaskField.selectZeroMask();
        subnetMaskField.removeHostMask();

        // The interface may be absent; the label then shows empty quotes, for example Use this
        // address for the '' interface.
        Interface managementInterface = AppContext.getDevice().findManagementInterface();
        useAddressCheckbox.setLabel("Use this address for the '"
                + (managementInterface != null ? managementInterface.getObjectName() : "")
                + "' interface which will be named as '"
                + deviceName.toLowerCase() + "'.");

        add(useAddressCheckbox);
        add(ipAddressLabel);
        add(subnetMaskLabel);
        add(subnetMaskField);
        add(ipAddressField);

        useAddressCheckbox.setBounds(new Rectangle(13, 79, 522, 54));
        // Only user clicks reach itemStateChanged, because the setState call in loadValues fires
        // no ItemEvent; the fields therefore keep their default enabled state at startup.
        useAddressCheckbox.addItemListener(this);
    }

    /**
     * loads fields with current values
     */
    public void loadValues() {
        // "Use this address" checkbox is always checked
        useAddressCheckbox.setState(true);

        // text field is loaded with device IP address/mask (if available)
        Interface deviceInterface = AppContext.getDevice().findManagementInterface();
        // Nothing is loaded unless both the interface and its effective address exist; otherwise
        // the address field stays blank and validation will ask for a value.
        if (deviceInterface != null
                && deviceInterface.getEffectiveAddress() != null) {
            ipAddressField.setText(deviceInterface.getEffectiveAddress()
                    .toString());

            try {
                // A vetoed selection is swallowed, so the address already loaded is kept and the
                // panel still opens.
                subnetMaskField.selectItem(deviceInterface.getIpMask().toString());
            } catch (PropertyVetoException e) {
                // ignored
            }
        }
    }

    /**
     * Validates the input by the user
     * 
     * @return true if successful, false otherwise.
     */
    private boolean validateInputs() {
        // When the checkbox is cleared, no field is checked and the method returns true, because
        // the command is then sent without an address.
        if (useAddressCheckbox.getState()) {
            String ipText = ipAddressField.getText().trim();
            String maskText = subnetMaskField.getSelectedText().trim();

            // The checks run in a fixed order and stop at the first failure, each showing one
            // message dialog; emptiness and format come first so that the IpAddress and SubnetMask
            // constructors only receive well-formed text.
            if (ipText.equals("")) {
                PromptDialog.displayMessage(this, "Please enter a value for the "
                        + deviceName + " IP Address.", 2);
                return false;
            }

            if (maskText.equals("")) {
                PromptDialog.displayMessage(this, "Please enter a value for the "
                        + deviceName + " subnet mask.", 2);
                return false;
            }
            if (!IpAddress.isValidAddress(ipText)) {
                PromptDialog.displayMessage(this, "The " + deviceName
                        + " IP Address is not in the correct format.",
                        2);
                return false;
            }
            if (!SubnetMask.isValidMask(maskText)) {
                PromptDialog.displayMessage(this, "The " + deviceName
                        + " Subnet Mask is not in the correct format.",
                        2);
                return false;
            }

            IpAddress ipAddr = new IpAddress(ipText);
            SubnetMask subnetMask = new SubnetMask(maskText);
            // These are literal text comparisons: the unspecified address is rejected here and the
            // all-zero mask next.
            if (ipText.equals("0.0.0.0")) {
                PromptDialog
                        .displayMessage(this,
                                "0.0.0.0 address is not allowed to be specified as "
                                        + deviceName + " IP address.",
                                2);
                return false;
            }

            // mask bits all zero
            if (maskText.equals("0.0.0.0")) {
                PromptDialog.displayMessage(this, "A mask of "
                        + maskText.toString()
                        + " is not a legal value on an interface.",
                        2);
                return false;
            }

            // bcast address as ip address
            if (ipAddr.isBroadcastOf(maskText)) {
                PromptDialog
                        .displayMessage(this,
                                "You may not assign a broadcast address as the IP address of interface "
                                        + deviceName + ".",
                                2);
                return false;
            }

            // net address as ip address
            if (ipAddr.isInSameSubnet(maskText.toString())) {
                PromptDialog
                        .displayMessage(this,
                                "You may not assign a network address as the IP address of interface "
                                        + deviceName + ".",
                                2);
                return false;
            }

            // multicast address
            if (ipAddr.isGreaterOrEqual(new IpAddress("224.0.0.0"))
                    && ipAddr.isLessOrEqual(new IpAddress(
                            "239.255.255.255"))) {
                PromptDialog
                        .displayMessage(this,
                                "Multicast addresses is not allowed to be specified as "
                                        + deviceName + " IP address.",
                                2);
                return false;
            }

            // limited bcast address
            if (ipText.equals("255.255.255.255")) {
                PromptDialog
                        .displayMessage(this,
                                "Broadcast address is not allowed to be specified as "
                                        + deviceName + " IP address.",
                                2);
                return false;
            }

            // mask bits all ones
            if (maskText.equals("255.255.255.255")) {
                PromptDialog.displayMessage(this, "A mask of "
                        + maskText.toString()
                        + " is not a legal value on an interface.",
                        2);
                return false;
            }

        }

        // everything went ok
        return true;
    }

    /**
     * PDM API: Validates the input and requests confirmation from the user
     * before sending the factory default command.
     * 
     * @return success true if success, false if not.
     */
    public boolean pdmValidate() {
        // validate user inputs for any invalid values
        if (!validateInputs()) {
            return false;
        }

        // The confirmation text is built in three parts: a reset warning, a connection warning and
        // a boot image warning.
        StringBuffer msg = new StringBuffer(
                "This will reset the configuration back to its factory default values.  ");
        // If the entered address equals the host the CLI is connected through, the text says the
        // connection might be lost; in every other case, including an unticked checkbox, it says
        // the connection will be lost.
        if (useAddressCheckbox.getState()
                && ipAddressField.getText().trim().equals(
                        CliContext.getHost2())) {
            // the entered address is the one currently connected to
            msg.append(FirewallUtils.getProductName()
                    + " might lose the connection to the "
                    + FirewallUtils.getPlatformName()
                    + " after making this change.  You may be able to "
                    + "reconnect by restarting "
                    + FirewallUtils.getProductName() + ".");
        } else {
            msg.append(FirewallUtils.getProductName()
                    + " will lose the connection to the "
                    + FirewallUtils.getPlatformName()
                    + " after making this change.  You may be able to "
                    + "reconnect by restarting "
                    + FirewallUtils.getProductName()
                    + " using the new IP address.");
        }

        // The disk prefix appears twice, once for where the boot image is looked up and once for
        // the case where no image is found.
        msg.append("\nResetting the " + FirewallUtils.getPlatformName()
                + " configuration to factory default values will clear "
                + "the boot system configuration. The first image found in "
                + FeatureFlags.getDiskPrefix()
                + " will be used to boot "
                + "the system on the next reload. If there is no valid image "
                + "on " + FeatureFlags.getDiskPrefix()
                + " system will not boot.");

        msg.append("\n   Do you want to proceed?");
        int choice = FrameDialog.showLevelMessageWithButtons(this,
                "Reset " + FirewallUtils.getPlatformName()
                        + " to the Factory Default Configuration?", msg
                        .toString(), 1, "Yes", "No",
                null, null, null);

        // Any result other than RESULT_OK returns false before a command is built, so nothing is
        // sent.
        if (choice != FrameDialog.RESULT_OK) {
            return false;
        }

        // user has confirmed, construct and apply the command
        StringBuffer command = new StringBuffer("configure factory-default");
        if (useAddressCheckbox.getState()) {
            command.append(" ");
            command.append(ipAddressField.getText().trim());
            command.append(" ");
            command.append(subnetMaskField.getSelectedText().trim());
        }

        Vector commands = new Vector();
        // The whole reset goes out as a single CommandNode that uses the default message output
        // filter.
        commands.addElement(new CommandNode(null, command.toString(),
                OutputFilter.DEFAULT_MESSAGE_FILTER, null, null, true, true));

        // The panel's result is whatever applying this one-command list returns.
        return (AppContext.getMainInstance().applyConfigCommandList(commands));
    }

    /**
     * PDM API: Called when cancel is pressed
     */
    public boolean pdmCancel() {
        // There is nothing to undo, so cancel is always accepted.
        return true;
    }

    /**
     * PDM API: Returns the help URL for this app
     */
    public String pdmGetHelpURL() {
        return null;
    }

    /**
     * ItemListener API: Called when an item on the screen is selected or
     * deselected.
     */
    public void itemStateChanged(ItemEvent e) {
        // Every item event, whether it ticks or clears the box, just syncs the enabled state of
        // the fields again.
        updateFieldsEnabled();
    }

    /**
     * enables/disables the Ip Address and Mask, depending whether Use this
     * address checkbox is set
     */
    private void updateFieldsEnabled() {
        // Both fields follow the checkbox, enabled when it is ticked and disabled when it is
        // cleared.
        boolean state = useAddressCheckbox.getState();

        ipAddressField.setEnabled(state);
        subnetMaskField.setEnabled(state);
    }
}
