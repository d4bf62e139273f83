/*
 * Collects an optional management address and mask, asks the user to confirm, and sends a
 * "configure factory-default" command to the current device. The constructor reads the management
 * zone name, lays out absolutely positioned components, then preloads the management interface's
 * current address. When the device is a virtual blade the address controls are never added and
 * validation passes at once, so the bare command is sent. isActive runs validateInput, shows a
 * confirmation that warns about the lost connection and the boot image, and applies the command
 * through MainFrameController. The check box listener enables or disables the two address fields.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ResponseParser;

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

/**
 * Panel for resetting the firewall to factory default settings.
 */
public final class FactoryResetPanel extends JPanel 
   implements ReorderableItems, ItemListener
{
   WrappingLabel descriptionLabel = 
      new WrappingLabel();
   WrappingLabel ipNoteLabel = 
      new WrappingLabel();
   JLabel ipAddressLabel = 
      new JLabel();
   JTextField ipAddressField = 
      new JTextField();
   JLabel subnetMaskLabel = 
      new JLabel();
   SubnetMaskComboBox subnetMaskField = 
      new SubnetMaskComboBox();
   JCheckBox useAddressBox = 
      new JCheckBox();

   /**
    * Replaced in the constructor by the device's management zone name before initComponents builds
    * any label text from it.
    */
   String interfaceName = "Management";
   /**
    * Read once at construction. When true, no address controls exist and validation and address
    * handling are skipped.
    */
   boolean ipConfigDisabled =
	MainFrameController.currentDevice().isVirtualBlade();

   public FactoryResetPanel()
   {
      interfaceName = MainFrameController
	  .currentDevice().getManagementZoneName();

      try
      {
         initComponents();
         // initComponents sets the text with a {0} placeholder, so the product name can only be
         // filled in after it runs.
         descriptionLabel.setText(MessageDialogs.formatWithProductName(
	    descriptionLabel.getRawText()));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Runs even if initComponents threw.
      loadValues();
   }

   void initComponents() throws Exception
   {
      // With a null layout each component depends on its own setBounds call, and the panel's size
      // is fixed at 545 by 229.
      setLayout(null);
      setPreferredSize(new Dimension(545, 229));

      descriptionLabel.setText("This restores the {0} configuration back to the original factory default settings.");
      add(descriptionLabel);
      descriptionLabel.setBounds(12, 12, 468, 24);

      if (!ipConfigDisabled)
      {
         ipNoteLabel.setText(interfaceName + " interface IP address and subnet mask "
				   + "can be configured below. " + 
				   AsdmDeviceUtils.getProductName() +
                                   " may require restart after resetting to factory "
                                   + " default configuration.");

         add(ipNoteLabel);
         ipNoteLabel.setBounds(new Rectangle(12, 36, 525, 48));

         ipAddressLabel.setText(interfaceName + " IP Address:");
         ipAddressLabel.setBounds(new Rectangle(76, 139, 132, 28));

         ipAddressField.setCursor(Cursor
            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         ipAddressField.setBounds(new Rectangle(242, 137, 132, 28));

         subnetMaskLabel.setText(interfaceName + " Subnet Mask:");
         subnetMaskLabel.setBounds(new Rectangle(76, 175, 154, 28));
         subnetMaskField.setBounds(new Rectangle(242, 175, 156, 24));

         // We don't support 0.0.0.0 or 255.255.255.255 masks on interfaces.
         subnetMaskField.removeAnyMask();
         subnetMaskField.removeLimitedBroadcastMask();

         FirewallInterface mgmtInterface = MainFrameController
            .currentDevice().getManagementInterface();

         // Name shown in the check box text: the management interface's display name, else "Vlan1"
         // in inside mode, else empty.
         String ifaceName = "";
         if (mgmtInterface != null)
         {
            ifaceName = mgmtInterface.getDisplayName();
         }
         else if (MainFrameController.currentDevice().isInsideMode())
         {
            ifaceName = "Vlan1";
         }

         useAddressBox
            .setText("Use this address for the '" + ifaceName + "' interface which"
               + " will be named as '" + interfaceName.toLowerCase()
               + "'.");
         
         add(useAddressBox);

         add(ipAddressLabel);

         add(subnetMaskLabel);

         add(subnetMaskField);

         add(ipAddressField);
         useAddressBox.setBounds(new Rectangle(13, 79, 522, 54));
         // Registered before loadValues selects the box, so that first selection already fires
         // itemStateChanged and enables the fields.
         useAddressBox.addItemListener(this);
      }
   }

   public void loadValues()
   {
      if (ipConfigDisabled)
	return;
      // Selected by default, so the address is included unless the user clears the box.
      useAddressBox.setSelected(true);

      FirewallInterface mgmtInterface = 
         MainFrameController.currentDevice().getManagementInterface();

      // Fields are prefilled only when a primary address exists. The mask comes from getLbwMask.
      if (mgmtInterface != null && mgmtInterface.getPrimaryIp() != null)
      {
         ipAddressField.setText(mgmtInterface.getPrimaryIp().toString());
         subnetMaskField.setMask(mgmtInterface.getLbwMask().toString());
      }
   }

   /**
    * Validates the user input.
    */
   private boolean validateInput()
   {
      if (ipConfigDisabled)
	return true;

      // When the box is cleared no address checks run and the method returns true.
      if (useAddressBox.isSelected())
      {
         String ipAddress = ipAddressField.getText().trim();
         String subnetMask = subnetMaskField.getMask().trim();

         // Checks run in order: emptiness, then format, then value rules. The first failure shows
         // one error and returns false.
         if (ipAddress.equals(""))
         {
            StandardDialog2.showError(this,
               "Please enter a value for the " + interfaceName + " IP Address.", 2);
            return false;
         }
         else if (subnetMask.equals(""))
         {
            StandardDialog2.showError(this,
               "Please enter a value for the " + interfaceName + " subnet mask.", 2);
            return false;
         }
         else if (!IpAddress.isValidAddress(ipAddress))
         {
            StandardDialog2.showError(this, 
	       "The " + interfaceName + " IP Address is not in the correct format.", 2);
            return false;
         }
         else if (!NetworkMask.isValidMaskString(subnetMask))
         {
            StandardDialog2.showError(this,
	       "The " + interfaceName + " Subnet Mask is not in the correct format.", 2);
            return false;
         }
         else
         {
            // Built only after the format checks pass.
            IpAddress theIPAddress = new IpAddress(ipAddress);

            if (ipAddress.equals("0.0.0.0"))
            {
               StandardDialog2.showError(this, 
		  "0.0.0.0 address is not allowed to be specified as " +
			   interfaceName + " IP address.", 2);
               return false;
            }
            else if (subnetMask.equals("0.0.0.0"))
            {
               StandardDialog2.showError(this,
                  "A mask of " + subnetMask + " is not a legal value on an interface.",
                  2);
               return false;
            }
            else if (theIPAddress.isBroadcastAddress(subnetMask))
            {
               // Rejected when isBroadcastAddress reports the address as the broadcast address for
               // the entered mask.
               StandardDialog2.showError(this,
                  "You may not assign a broadcast address as the IP address of"
                     + " interface " + interfaceName + ".",
                  2);
               return false;
            }
            else if (theIPAddress.isNetworkAddress(subnetMask.toString()))
            {
               StandardDialog2.showError(this,
                  "You may not assign a network address as the IP address of"
                     + " interface " + interfaceName + ".",
                  2);
               return false;
            }
            else if (theIPAddress.isAtLeast(new IpAddress("224.0.0.0")) && 
              theIPAddress.isAtMost(new IpAddress("239.255.255.255")))
            {
               StandardDialog2.showError(this, "Multicast addresses is not allowed to be specified as " +
                 interfaceName + " IP address.", 2);
		return false;
            }
            else if (ipAddress.equals("255.255.255.255"))
            {
               StandardDialog2.showError(this, 
		  "Broadcast address is not allowed to be specified as " +
		  interfaceName + " IP address.", 2);
					
              return false;
            }
            else if (subnetMask.equals("255.255.255.255"))
            {
               // Also catches a typed all-ones mask, even though that entry was removed from the
               // combo's list.
               StandardDialog2.showError(this,
                  "A mask of " + subnetMask + " is not a legal value on an interface.",
                  2);
               return false;
            }
         }
      }
      // Also reached when the box is cleared or IP configuration is disabled.
      return true;
   }

   
   /**
    * Validates the input, asks the user to confirm the reset and
    * applies the factory-default command.
    * @return true if the command was applied
    */
   @Override
   public boolean isActive()
   {
      // validate user input

      if (!validateInput())
         return false;

      // create message
      StringBuffer message = new StringBuffer("This will reset the configuration back to its factory default values.  ");

      // These stay empty when IP configuration is disabled.
      String ipAddress = "";
      String subnetMask = "";

      if (!ipConfigDisabled)
      {
         ipAddress = ipAddressField.getText().trim();
         subnetMask = subnetMaskField.getMask().trim();

         // warn the user that the connection to the device may be lost
         if (useAddressBox.isSelected()
            && ipAddress.equals(DeviceContext.getHost()))
         {
            // When the new address equals the host this session uses, the connection might
            // survive, so the softer warning is used.
            message.append(AsdmDeviceUtils.getProductName() + 
		           " might lose the connection to the " +
            		   AsdmDeviceUtils.getFirewallType() +
                           " after making this change.  You may be able to reconnect"
                           + " by restarting "
                           + AsdmDeviceUtils.getProductName() + "."); 
         }
         else
         {
            // Also taken when the box is cleared.
            message.append(AsdmDeviceUtils.getProductName() + 
			   " will lose the connection to the " +
                           AsdmDeviceUtils.getFirewallType() +
                           " after making this change.  You may be able to reconnect"
                           + " by restarting "
                           + AsdmDeviceUtils.getProductName() 
			   +" using the new IP address.");
         }
      }
      message.append(
      "\nResetting the " + AsdmDeviceUtils.getFirewallType() + " configuration to "
         + "factory default values will clear the boot system configuration. "
         + "The first image found in "+ MessageDialogs.getDiskPrefix() 
	 + " will be used to boot the system "
         + "on the next reload. If there is no valid image on " 
	 + MessageDialogs.getDiskPrefix() + " system will not boot.");

      message.append("\n   Do you want to proceed?");

      // prompt the user to make sure that they really want to do this
      int response =
         FrameDialog.showOptionDialog(
            this,
            "Reset " + AsdmDeviceUtils.getFirewallType() + " to the Factory Default Configuration?",
            message.toString(),
            1,
            "Yes",
            "No",
            null,
            null,
            null);

      // if the user cancelled the dialog then don't do anything.
      if (response != FrameDialog.RESULT_OK)
      {
         // Any response other than RESULT_OK aborts without sending anything.
         return false;
      }

      // create the command that will apply the changes.
      StringBuffer commandBuffer = new StringBuffer("configure factory-default");
      if (useAddressBox.isSelected())
      {
         commandBuffer.append(" ");
         commandBuffer.append(ipAddress);
         commandBuffer.append(" ");
         commandBuffer.append(subnetMask);
      }

      Vector commands = new Vector();
      commands.addElement(
         new ConfigSetting(
            null,
            commandBuffer.toString(),
            ResponseParser.DEFAULT_PARSER,
            null,
            null,
            true,
            true));

      // Whatever applyCommandsDefault returns becomes the result of isActive.
      return MainFrameController.getInstance2().applyCommandsDefault(commands);
   }

   @Override
   public boolean isCancelAllowed()
   {
      return true;
   }

   @Override
   public String getCaption()
   {
      return null;
   }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      // Runs on both selection and deselection.
      updateFieldStates();
   }

   /**
    * Enables or disables the address fields according to 
    * the checkbox selection.
    */
   private void updateFieldStates()
   {
      // The two fields follow the box; their labels stay enabled either way.
      boolean enabled = useAddressBox.isSelected();

      ipAddressField.setEnabled(enabled);
      subnetMaskField.setEnabled(enabled);
   }
}
