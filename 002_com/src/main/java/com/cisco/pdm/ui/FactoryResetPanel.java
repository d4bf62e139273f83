/*
 * Presents a confirmation page that resets the device configuration to factory defaults and can
 * give the management interface a new IP address and mask. The constructor lays out the widgets,
 * then loadValues fills in the address of the current management interface. performAction runs
 * validateInput, builds a warning and asks the user to confirm, then sends one "configure
 * factory-default" command, with address and mask appended when the check box is selected. When
 * the device hides IP configuration, the address widgets are never added and both loading and
 * validation are skipped.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class FactoryResetPanel
    extends JPanel
    implements OrderableListListener
    , ItemListener
{
    WrappedLabel messageLabel = new WrappedLabel();
    WrappedLabel interfaceNote = new WrappedLabel();
    JLabel ipAddressLabel = new JLabel();
    JTextField ipAddressField = new JTextField();
    JLabel subnetMaskLabel = new JLabel();
    NetmaskField subnetMaskField = new NetmaskField();
    JCheckBox useAddressBox = new JCheckBox();
    /**
     * This default is replaced in the constructor before layoutComponents reads it, so labels and
     * messages carry the device's management interface name.
     */
    String interfaceName = "Management";
    /**
     * Read during field initialization, before the constructor body runs, so it is already set
     * when layoutComponents and loadValues test it.
     */
    boolean hideIpConfig = AsdmMainWindow.getFirePowerDevice().isIpConfigHidden();

    public FactoryResetPanel()
    {
        super();
        interfaceName = AsdmMainWindow.getFirePowerDevice().getManagementInterfaceName();
        try
        {
            // Layout runs before loadValues, so the item listener is registered when loadValues
            // selects the check box, and that selection enables the two fields through
            // updateEnabledState.
            layoutComponents();

            // The message holds a {0} placeholder set in layoutComponents; its raw text is passed
            // through formatWithProductName once layout is done.
            messageLabel.setText(
                InputValidator.formatWithProductName(
                    messageLabel.getRawText()));
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }

        // Called outside the try, so values still load even when layout throws.
        loadValues();
    }


    void
    layoutComponents() throws Exception
    {
        // With a null layout, each widget sits at the absolute bounds set below, inside a fixed
        // 545 by 229 preferred size.
        setLayout( null);
        setPreferredSize( new Dimension( 545, 229));

        messageLabel.setText( "This restores the {0} configuration " +
            "back to the original factory default settings.");

        add( messageLabel);
        messageLabel.setBounds( 12, 12, 468, 24);

        // With IP configuration hidden, only the message label is added; the note, address fields
        // and check box are never placed on the panel.
        if (hideIpConfig == false)
        {

          interfaceNote.setText(
              interfaceName
              + " interface IP address and subnet mask can be configured below. "
              + AsdmDeviceUtils.getProductName()
              + " may require restart after resetting to factory "
              + " default configuration.");

        add( interfaceNote);
        interfaceNote.setBounds( new Rectangle( 12, 36, 525, 48));

        ipAddressLabel.setText( interfaceName + " IP Address:");
        ipAddressLabel.setBounds( new Rectangle( 76, 139, 132, 28));

        ipAddressField.setCursor( Cursor.getPredefinedCursor(
            java.awt.Cursor.DEFAULT_CURSOR));

        ipAddressField.setBounds( new Rectangle( 242, 137, 132, 28));

        subnetMaskLabel.setText( interfaceName + " Subnet Mask:");
        subnetMaskLabel.setBounds( new Rectangle( 76, 175, 154, 28));

        subnetMaskField.setBounds( new Rectangle( 242, 175, 156, 24));
        // The mask field is initialized and then emptied, so it stays blank until loadValues sets
        // a mask.
        subnetMaskField.initialize();
        subnetMaskField.clearValue();

        // The check box names the management interface's raw display name; without that interface,
        // devices using VLAN interfaces show "Vlan1" and any other device shows an empty name.
        String interfaceRaw = "";
        FirewallInterface fwInterface
            = AsdmMainWindow.getFirePowerDevice().getManagementInterface();

        if (fwInterface != null)
            interfaceRaw = fwInterface.getDisplayNameRaw();
        else
            if (AsdmMainWindow.getFirePowerDevice().usesVlanInterfaces())
                interfaceRaw = "Vlan1";

        useAddressBox.setText( "Use this address for the '"
                                + interfaceRaw
                                + "' interface which will be named as '"
                                + interfaceName.toLowerCase() + "'.");

        add( useAddressBox);
        add( ipAddressLabel);
        add( subnetMaskLabel);
        add( subnetMaskField);
        add( ipAddressField);
        useAddressBox.setBounds( new Rectangle( 13, 79, 522, 54));

        useAddressBox.addItemListener( this);
      }
    }

    //----------------------------------------------------------------------------------------------

    public void loadValues()
    {
        // Returning early leaves the check box unselected, and nothing else in this class selects
        // it, so performAction then sends the command without an address.
        if (hideIpConfig)
           return;

        useAddressBox.setSelected( true);

        FirewallInterface fwInterface
            = AsdmMainWindow.getFirePowerDevice().getManagementInterface();

        // Address and mask are copied only when the interface has an effective address; otherwise
        // both fields keep their blank state.
        if (( fwInterface != null)
            && ( fwInterface.getEffectiveAddress() != null))
        {
            ipAddressField.setText(
                fwInterface.getEffectiveAddress().toString());
            subnetMaskField.setMask(
                fwInterface.getIpMaskOrDefault().toString());
        }
    }

    //----------------------------------------------------------------------------------------------

    private boolean
    validateInput()
    {
        // Validation passes when IP configuration is hidden or the check box is clear, since only
        // the address fields are checked. Otherwise the first failing check shows a message and
        // returns false, in this order: empty address, empty mask, address format, mask format,
        // then the disallowed values below.
        if (hideIpConfig)
            return true;

        if( useAddressBox.isSelected())
        {
            String ipAddrStr = ipAddressField.getText().trim();
            String subnetMaskStr = subnetMaskField.getMask().trim();

            if( ipAddrStr.equals( ""))
            {
                MessageDialogs.showMessage( this,
                    "Please enter a value for the " +
                    interfaceName + " IP Address.",
                    2);
                return false;
            }

            if( subnetMaskStr.equals( ""))
            {
                MessageDialogs.showMessage( this,
                    "Please enter a value for the " +
                    interfaceName + " subnet mask.",
                    2);
                return false;
            }

            if( ! IpAddress.isValidAddress( ipAddrStr))
            {
                MessageDialogs.showMessage( this,
                    "The " + interfaceName +
                    " IP Address is not in the correct format.",
                    2);
                return false;
            }

            if( ! SubnetMask.isValidMaskString( subnetMaskStr))
            {
                MessageDialogs.showMessage( this,
                    "The " + interfaceName +
                    " Subnet Mask is not in the correct format.",
                    2);
                return false;
            }

            IpAddress ipAddr = null;

            // Parsing happens only after isValidAddress has accepted the string.
            ipAddr = new IpAddress( ipAddrStr);

            if( ipAddrStr.equals( "0.0.0.0"))
            {
                MessageDialogs.showMessage(
                    this,
                    "0.0.0.0 address is not allowed to be specified as " +
                    interfaceName +
                    " IP address.", 2);
                return false;
            }

            if(subnetMaskStr.equals( "0.0.0.0"))
            {
                MessageDialogs.showMessage(
                    this,
                    "A mask of " + subnetMaskStr +
                    " is not a legal value on an interface.",
                    2);
                return false;
            }

            // The broadcast and network tests are made by IpAddress against the mask the user
            // entered, not a default mask.
            if (ipAddr.isBroadcastAddress (subnetMaskStr)) {
                MessageDialogs.showMessage (this, "You may not assign a broadcast address" +
                                   " as the IP address of interface " +
                                   interfaceName +
                                   ".", 2);
	          return (false);
            }

            if (ipAddr.isNetworkAddress (subnetMaskStr.toString())) {
                MessageDialogs.showMessage (this, "You may not assign a network address" +
                                   " as the IP address of interface " +
                                   interfaceName +
                                   ".", 2);
	        return (false);
            }

            if (ipAddr.isGreaterOrEqual(new IpAddress("224.0.0.0")) &&
                (ipAddr.isLessOrEqual(new IpAddress("239.255.255.255"))))
            {
                MessageDialogs.showMessage(this,
                                  "Multicast addresses is not allowed to be specified" +
                                  " as " +
                                  interfaceName +
                                  " IP address.",
                                  2);
                return false;
            }

            // The all-ones address, and the all-ones mask below, are refused by exact text match
            // after the mask-based checks above.
            if ( ipAddrStr.equals("255.255.255.255") )
            {
                    MessageDialogs.showMessage(this,
                                      "Broadcast address is not allowed to be specified" +
                                      " as " +
                                      interfaceName +
                                      " IP address.",
                                      2);
                    return false;
            }

            if( subnetMaskStr.equals( "255.255.255.255"))
            {
                MessageDialogs.showMessage(
                    this,
                    "A mask of " + subnetMaskStr +
                    " is not a legal value on an interface.",
                    2);
                return false;
            }
        }

        return true;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public boolean performAction()
    {
        // 1. Validate input.
        // 2. get user's confirmation
        // 3. Send the commands to the device.

        if (( validateInput()) == false)
            return false;

        // The warning is built in pieces: a base sentence, a connection note only when IP
        // configuration is shown, a boot-image note, then the question.
        StringBuffer messageBuffer = new StringBuffer(
            "This will reset the configuration back to its factory" +
            " default values.  ");

        // Both strings stay empty when IP configuration is hidden; the command reads them only
        // when the check box is selected.
        String ipAddrStr = "";
        String subnetMaskStr = "";

        if (hideIpConfig == false) {
            ipAddrStr = ipAddressField.getText().trim();
            subnetMaskStr = subnetMaskField.getMask().trim();

            // Keeping the address the session is connected to gives the softer "might lose" note;
            // any other case, including a clear check box, warns that the connection will be lost.
            if( useAddressBox.isSelected() &&
               ( ipAddrStr.equals( Log.getConnectedAddress())))
            {
                messageBuffer.append(
                    AsdmDeviceUtils.getProductName() +
                    " might lose the connection to the " +
                    AsdmDeviceUtils.getDeviceName() +
                    " after making this change.  " +
                    "You may be able to reconnect by " +
                    "restarting " + AsdmDeviceUtils.getProductName() +
                    ".");
            }
            else
            {
                messageBuffer.append(
                    AsdmDeviceUtils.getProductName() +
                    " will lose the connection to the " +
                    AsdmDeviceUtils.getDeviceName() +
                    " after making this change.  " +
                    "You may be able to reconnect by " +
                    "restarting " + AsdmDeviceUtils.getProductName() +
                    " using the new IP address.");
            }
        }

        messageBuffer.append("\nResetting the " + AsdmDeviceUtils.getDeviceName() +
                             " configuration to factory default values will" +
                             " clear the boot system configuration." +
                             " The first image found in " +
                             InputValidator.getFileSystemRoot() +
                             " will be used to boot the system on the next" +
                             " reload." +
                             " If there is no valid image on "+
                             InputValidator.getFileSystemRoot() +
                             " system will not boot.");
        messageBuffer.append( "\n   Do you want to proceed?");

        int result = DialogHelper.showOptionDialog(
            this, "Reset " +
            AsdmDeviceUtils.getDeviceName() +
            " to the Factory Default Configuration?", messageBuffer.toString(),
           1, "Yes", "No", null, null, null);

        // Only a dialog result of 1 sends the command; any other result sends nothing and returns
        // false.
        if( result == 1)
        {
            StringBuffer cmdBuffer =
                new StringBuffer("configure factory-default");

            if( useAddressBox.isSelected())
            {
                cmdBuffer.append( " ");
                cmdBuffer.append( ipAddrStr);
                cmdBuffer.append( " ");
                cmdBuffer.append( subnetMaskStr);
            }

            // The single command goes out at once through sendCommandsNow, and its result becomes
            // the return value of performAction.
            Vector vector = new Vector();
            vector.addElement( new CliCommand(
                                   null, cmdBuffer.toString(),
                                   LineFilter.FLAG_IP_ADDRESS, null, null,
                                   true, true));
            return AsdmMainWindow.getMainWindow().sendCommandsNow(
                vector);
        }
        else
            return false;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public boolean reset()
    {
        // The page holds no pending state to undo, so reset just reports success.
        return true;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public String getHelpKey()
    {
        return null;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public void itemStateChanged( ItemEvent event)
    {
        // Every change to the check box brings the enabled state of the address and mask fields
        // into line with it.
        updateEnabledState();
    }

    //----------------------------------------------------------------------------------------------

    private void
    updateEnabledState()
    {
        boolean selected = useAddressBox.isSelected();

        ipAddressField.setEnabled( selected);
        subnetMaskField.setEnabled( selected);
    }
}
