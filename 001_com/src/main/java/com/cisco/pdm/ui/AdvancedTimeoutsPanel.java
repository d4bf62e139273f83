/*
 * Lets the user edit the current device's timeout settings as rows of a check box plus an HH:MM:SS
 * text field, where a cleared box means the setting keeps its default. onOpen copies each setting
 * into its field and ticks the box only when the value differs from that default. itemStateChanged
 * and keyTyped turn on Apply and keep each field's enabled state and text in step with its box.
 * isValid checks every field's format and range, then cross-checks the patSlotTimeout field
 * against the inactivity and translation values. onUpdate writes ticked fields, or the default for
 * cleared boxes, back into the TimeoutSettings object held since construction.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.wizard.control.BaseField;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.TimeoutSettings;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

public final class AdvancedTimeoutsPanel extends PanelController implements KeyListener, ItemListener
{
   // Default timeout values
   private static final String[] defaultTimeouts =
   {
      "00:05:00", "00:05:00", "00:01:00", "00:00:02", "00:00:00",
      "00:00:00", "00:00:00", "00:00:30", "00:00:00", "00:00:10",
      "00:00:30", "00:00:00", "00:05:00", "00:01:00", "00:01:00",
      "00:01:00", "00:00:01", "00:00:00", "00:00:00", "00:00:00",
      "00:00:30", "00:01:00"
   };

   /**
    * Compared case-insensitively with PROTOCOL_NAMES entries by isNeverTimeoutType. Only fields
    * whose name appears here may hold 00:00:00 while their box is ticked.
    */
   public static final String[] connectionTypes =
   {
     "Connection", "Half-closed", "UDP", "SIP",
     "SIP Media", "SUNRPC", "PPTP GRE Connection",
     "Floating Connection", "SCTP"
   };

   /**
    * Must stay declared above tupples, because instance field initializers run in textual order.
    * If it were moved below, tupples would read the widgets through a null reference and
    * construction would throw.
    */
   private final ConnectionTimeoutPanel mainPanel = new ConnectionTimeoutPanel();

   /**
    * Each row is {check box, timeout field, default text}. itemStateChanged finds the row whose
    * box fired and, when that box is cleared, puts the default text back into the field. These
    * defaults match the ones onOpen compares against and onUpdate writes for cleared boxes, so
    * changing one means changing all three.
    */
   private final Object[][] tupples =
   {
      { mainPanel.connectionCheck, mainPanel.connectionTimeout,
            "01:00:00" },
      { mainPanel.halfClosedCheck, mainPanel.halfClosedTimeout,
            "00:10:00" },
      { mainPanel.udpCheck, mainPanel.udpTimeout, "00:02:00" },
      { mainPanel.icmpCheck, mainPanel.icmpTimeout, "00:00:02" },
      { mainPanel.sipCheck, mainPanel.sipTimeout, "00:10:00" },
      { mainPanel.h323Check, mainPanel.h323Timeout, "00:05:00" },
      { mainPanel.h225Check, mainPanel.h225Timeout, "01:00:00" },
      { mainPanel.mgcpCheck, mainPanel.mgcpTimeout, "00:05:00" },
      { mainPanel.mgcpPatCheck, mainPanel.mgcpPatTimeout, "00:05:00" },
      { mainPanel.pptpCheck, mainPanel.pptpTimeout, "00:02:00" },
      { mainPanel.tcpProxyCheck, mainPanel.tcpProxyTimeout,
            "00:01:00" },
      { mainPanel.floatingCheck, mainPanel.floatingTimeout,
            "00:00:00" },
      { mainPanel.sipMediaCheck, mainPanel.sipMediaTimeout,
            "00:30:00" },
      { mainPanel.sipProvisionalCheck,
            mainPanel.sipProvisionalTimeout, "00:02:00" },
      { mainPanel.sipInviteCheck, mainPanel.sipInviteTimeout,
            "00:02:00" },
      { mainPanel.sipDisconnectCheck,
            mainPanel.sipDisconnectTimeout, "00:03:00" },
      { mainPanel.authAbsoluteCheck,
            mainPanel.authAbsoluteTimeout, "00:02:00" },
      { mainPanel.authInactivityCheck,
            mainPanel.authInactivityTimeout, "00:05:00" },
      { mainPanel.translationSlotCheck,
            mainPanel.translationSlotTimeout, "00:00:00" },
      { mainPanel.patSlotCheck, mainPanel.patSlotTimeout, "03:00:00" },
      { mainPanel.sctpCheck, mainPanel.sctpTimeout, "00:00:30" },
      { mainPanel.sunrpcCheck, mainPanel.sunrpcTimeout, "00:02:00" }
   };

   /**
    * Taken from the current device once, at construction. onOpen reads from this object and
    * onUpdate writes straight into it.
    */
   private final TimeoutSettings timeouts;

   /**
    * Registers this panel as item listener on every box and key listener on every field in
    * tupples, then hides each row whose feature the device lacks. onOpen, isValid and onUpdate do
    * not test these features, so they still read, check and write the values of hidden rows.
    */
   public AdvancedTimeoutsPanel(TabPage controller, ManagerApplet applet)
   {
      super(controller, applet);

      Firewall firewallInfo = MainFrameController.currentDevice();
      timeouts = firewallInfo.getExtraSettings().getTimeoutSettings();

      // Add listeners
      for (int i = 0; i < tupples.length; ++i)
      {
         ((JCheckBox)tupples[i][0]).addItemListener(this);
         ((BaseField)tupples[i][1]).addKeyListener(this);
      }

      // Hide rows for unsupported features as necessary
      if (!firewallInfo.isFeatureEnabled(128))
      {
         ExtendedFormBuilder.setRowVisible(mainPanel.sipInviteCheck, false);
      }

      if (!firewallInfo.isFeatureEnabled(83))
      {
         ExtendedFormBuilder.setRowVisible(mainPanel.sipDisconnectCheck, false);
      }

      if (!firewallInfo.isFeatureEnabled(84))
      {
         ExtendedFormBuilder.setRowVisible(mainPanel.authAbsoluteCheck, false);
      }

      if (!firewallInfo.isFeatureEnabled(142))
      {
         ExtendedFormBuilder.setRowVisible(mainPanel.tcpProxyCheck, false);
      }

      if (!firewallInfo.isFeatureEnabled(193))
      {
         ExtendedFormBuilder.setRowVisible(mainPanel.pptpCheck, false);
      }

      if (!firewallInfo.isFeatureEnabled(228))
      {
         ExtendedFormBuilder.setRowVisible(mainPanel.floatingCheck, false);
      }

      if (!firewallInfo.isFeatureEnabled(232))
      {
         ExtendedFormBuilder.setRowVisible(mainPanel.sctpCheck, false);
      }
      
      if (!firewallInfo.isFeatureEnabled(314))
      {
         ExtendedFormBuilder.setRowVisible(mainPanel.sunrpcCheck, false);
      }      
   }

   /**
    * Create the component that represents this panel.
    * 
    * @return The container with all of the panel's fields.
    */
   @Override
   public Container createContent()
   {
      return mainPanel;
   }

   /**
    * Each step loads the field text from one setting, ticks the box only when compareTimeouts
    * reports a value different from the default, and enables the field to match the box. For
    * example, a connection value of 01:00:00 leaves connectionCheck clear and its field disabled,
    * while 02:00:00 ticks the box and enables the field.
    */
   @Override
   public void onOpen()
   {
      mainPanel.connectionTimeout.setText(timeouts.getConnection());

      boolean checked = TimeoutSettings.compareTimeouts(
            timeouts.getConnection(), "01:00:00") != 0;

      mainPanel.connectionCheck.setSelected(checked);
      mainPanel.connectionTimeout.setEnabled(checked);

      mainPanel.halfClosedTimeout.setText(timeouts.getHalfClosed());

      checked = TimeoutSettings.compareTimeouts(
            timeouts.getHalfClosed(), "00:10:00") != 0;

      mainPanel.halfClosedCheck.setSelected(checked);
      mainPanel.halfClosedTimeout.setEnabled(checked);

      mainPanel.udpTimeout.setText(timeouts.getUdp());

      checked = TimeoutSettings.compareTimeouts(timeouts.getUdp(), "00:02:00") != 0;

      mainPanel.udpCheck.setSelected(checked);
      mainPanel.udpTimeout.setEnabled(checked);

      mainPanel.icmpTimeout.setText(timeouts.getIcmp());

      checked = TimeoutSettings.compareTimeouts(timeouts.getIcmp(), "00:00:02") != 0;

      mainPanel.icmpCheck.setSelected(checked);
      mainPanel.icmpTimeout.setEnabled(checked);

      // From sipCheck on, each box carries the label of the setting before its name
      // (ConnectionTimeoutPanel.initCheckBoxes: sipCheck is SUNRPC, sunrpcCheck is SCTP), as the
      // defaults, ranges and feature checks here take them: each row reads and writes its label's setting.
      mainPanel.sipTimeout.setText(timeouts.getSunrpc());
      checked = TimeoutSettings.compareTimeouts(timeouts.getSunrpc(), "00:10:00") != 0;
      mainPanel.sipCheck.setSelected(checked);
      mainPanel.sipTimeout.setEnabled(checked);

      mainPanel.h323Timeout.setText(timeouts.getH323());
      checked = TimeoutSettings.compareTimeouts(timeouts.getH323(), "00:05:00") != 0;
      mainPanel.h323Check.setSelected(checked);
      mainPanel.h323Timeout.setEnabled(checked);

      mainPanel.h225Timeout.setText(timeouts.getH225());
      checked = TimeoutSettings.compareTimeouts(timeouts.getH225(), "01:00:00") != 0;
      mainPanel.h225Check.setSelected(checked);
      mainPanel.h225Timeout.setEnabled(checked);

      mainPanel.mgcpTimeout.setText(timeouts.getMgcp());
      checked = TimeoutSettings.compareTimeouts(timeouts.getMgcp(), "00:05:00") != 0;
      mainPanel.mgcpCheck.setSelected(checked);
      mainPanel.mgcpTimeout.setEnabled(checked);

      mainPanel.mgcpPatTimeout.setText(timeouts.getMgcpPat());
      checked = TimeoutSettings.compareTimeouts(timeouts.getMgcpPat(), "00:05:00") != 0;
      mainPanel.mgcpPatCheck.setSelected(checked);
      mainPanel.mgcpPatTimeout.setEnabled(checked);

      mainPanel.pptpTimeout.setText(timeouts.getPptpGre());
      checked = TimeoutSettings.compareTimeouts(timeouts.getPptpGre(), "00:02:00") != 0;
      mainPanel.pptpCheck.setSelected(checked);
      mainPanel.pptpTimeout.setEnabled(checked);

      mainPanel.tcpProxyTimeout.setText(timeouts.getTcpProxyReassembly());
      checked = TimeoutSettings.compareTimeouts(timeouts.getTcpProxyReassembly(), "00:01:00") != 0;
      mainPanel.tcpProxyCheck.setSelected(checked);
      mainPanel.tcpProxyTimeout.setEnabled(checked);

      mainPanel.floatingTimeout.setText(timeouts.getFloatingConn());
      checked = TimeoutSettings.compareTimeouts(timeouts.getFloatingConn(), "00:00:00") != 0;
      mainPanel.floatingCheck.setSelected(checked);
      mainPanel.floatingTimeout.setEnabled(checked);

      mainPanel.sipMediaTimeout.setText(timeouts.getSip());
      checked = TimeoutSettings.compareTimeouts(timeouts.getSip(), "00:30:00") != 0;
      mainPanel.sipMediaCheck.setSelected(checked);
      mainPanel.sipMediaTimeout.setEnabled(checked);

      mainPanel.sipProvisionalTimeout.setText(timeouts.getSipMedia());
      checked = TimeoutSettings.compareTimeouts(timeouts.getSipMedia(), "00:02:00") != 0;
      mainPanel.sipProvisionalCheck.setSelected(checked);
      mainPanel.sipProvisionalTimeout.setEnabled(checked);

      mainPanel.sipInviteTimeout.setText(timeouts.getSipProvisionalMedia());
      checked = TimeoutSettings.compareTimeouts(timeouts.getSipProvisionalMedia(), "00:02:00") != 0;
      mainPanel.sipInviteCheck.setSelected(checked);
      mainPanel.sipInviteTimeout.setEnabled(checked);

      mainPanel.sipDisconnectTimeout.setText(timeouts.getSipInvite());
      checked = TimeoutSettings.compareTimeouts(timeouts.getSipInvite(), "00:03:00") != 0;
      mainPanel.sipDisconnectCheck.setSelected(checked);
      mainPanel.sipDisconnectTimeout.setEnabled(checked);

      mainPanel.authAbsoluteTimeout.setText(timeouts.getSipDisconnect());
      checked = TimeoutSettings.compareTimeouts(timeouts.getSipDisconnect(), "00:02:00") != 0;
      mainPanel.authAbsoluteCheck.setSelected(checked);
      mainPanel.authAbsoluteTimeout.setEnabled(checked);

      mainPanel.authInactivityTimeout.setText(timeouts.getAuthenticationAbsolute());
      checked = TimeoutSettings.compareTimeouts(timeouts.getAuthenticationAbsolute(), "00:05:00") != 0;
      mainPanel.authInactivityCheck.setSelected(checked);
      mainPanel.authInactivityTimeout.setEnabled(checked);

      mainPanel.translationSlotTimeout.setText(timeouts.getAuthenticationInactivity());
      checked = TimeoutSettings.compareTimeouts(timeouts.getAuthenticationInactivity(), "00:00:00") != 0;
      mainPanel.translationSlotCheck.setSelected(checked);
      mainPanel.translationSlotTimeout.setEnabled(checked);

      mainPanel.patSlotTimeout.setText(timeouts.getTranslationSlot());
      checked = TimeoutSettings.compareTimeouts(timeouts.getTranslationSlot(), "03:00:00") != 0;
      mainPanel.patSlotCheck.setSelected(checked);
      mainPanel.patSlotTimeout.setEnabled(checked);

      mainPanel.sctpTimeout.setText(timeouts.getPatTranslationSlot());
      checked = TimeoutSettings.compareTimeouts(timeouts.getPatTranslationSlot(), "00:00:30") != 0;
      mainPanel.sctpCheck.setSelected(checked);
      mainPanel.sctpTimeout.setEnabled(checked);
      
      mainPanel.sunrpcTimeout.setText(timeouts.getSctp());
      checked = TimeoutSettings.compareTimeouts(timeouts.getSctp(), "00:02:00") != 0;
      mainPanel.sunrpcCheck.setSelected(checked);
      mainPanel.sunrpcTimeout.setEnabled(checked);

      // The setSelected calls above fire itemStateChanged whenever a box changes state, and that
      // turns Apply on. Apply is therefore switched off only after every row is loaded, so a
      // freshly opened panel shows no pending change.
      getApplyButton().setEnabled(false);
      mainPanel.connectionTimeout.requestFocus();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void itemStateChanged(ItemEvent event)
   {
      Object obj = event.getSource();

      // Any toggle counts as a change, so Apply is turned on before the matching row is even
      // looked up.
      getApplyButton().setEnabled(true);

      // Searches tupples by identity. A source that is not in the table only turns on Apply.
      for (int i = 0; i < tupples.length; ++i)
      {
         if (obj == tupples[i][0])
         {
            ((BaseField)tupples[i][1]).setEnabled(
                  ((JCheckBox)tupples[i][0]).isSelected());

            // Only deselection rewrites the text. Ticking a box again leaves the field as it is,
            // so it shows either the default put there when the box was cleared or the loaded
            // value.
            if (event.getStateChange() == ItemEvent.DESELECTED)
            {
               // Revert the field to its default value when the box is cleared
               ((BaseField)tupples[i][1]).setText(((String)tupples[i][2]));
            }
         }
      }
   }

   /**
    * Only typed characters mark the panel as changed. Keys that produce no character, such as the
    * arrow keys, do not turn on Apply.
    */
   @Override
   public void keyTyped(KeyEvent event)
   {
      getApplyButton().setEnabled(true);
   }

   /**
    * The empty key handlers exist only to satisfy KeyListener; keyTyped is the one that acts.
    */
   @Override
   public void keyPressed(KeyEvent event)
   {
      // No-op
   }

   @Override
   public void keyReleased(KeyEvent event)
   {
      // No-op
   }

   /**
    * Check for unbounded validity - fields may range from 00:00:00 to 1193:00:00.
    * 
    * @param checkBox
    *           whether the check box associated with the field is selected
    * @param field
    *           Timeout field to be validated
    * @param defalt
    *           Default value for the field string
    * @param timeoutName
    *           Field name for informative purposes
    * @return true, if field is valid or deselected.
    */
   public boolean validateTimeoutUnbounded(boolean checkBox,
         BaseField field, String defalt, String timeoutName)
   {
      // Delegates using 1193:00:00 as the upper bound. isValid runs every field through this check
      // after any tighter bound has been applied.
      return validateTimeoutRange(checkBox, field, defalt, "1193:00:00", timeoutName);
   }

   /**
    * Validate a text field as being within the proper range for the field. Ranges
    * may be bounded or unbounded and are not validated against any base time. This
    * method only checks for valid values within the given unit fields. Validation
    * against other fields - upper limits based on other configuration - must be done
    * by the calling method.
    * 
    * @param checkBox
    *           whether the check box associated with the field is selected
    * @param field
    *           Timeout field to be validated
    * @param defalt
    *           Default value for the comparison, which should be a reasonable lower
    *           bound for the protocol
    * @param max
    *           Max value for the given field
    * @param timeoutName
    *           Field name for informative purposes
    * @return true, if field is valid or unselected.
    */
   public boolean validateTimeoutRange(boolean checkBox,
         BaseField field, String defalt, String max, String timeoutName)
   {
      int fieldValue, min, maxBound;

      // Each text is converted with toSeconds. A result of -1 is reported as a format error and -2
      // is treated the same as exceeding max; any other result is compared directly with the
      // converted bounds.
      fieldValue = TimeoutSettings.toSeconds(field.getText());
      min = TimeoutSettings.toSeconds(defalt);
      maxBound = TimeoutSettings.toSeconds(max);

      String message = ". Please check the format of your fields - HH:MM:SS.";

      // The format check comes before the checkBox test, so a malformed field fails even when its
      // box is cleared.
      if (fieldValue == -1)
      {
         // Number format exception
         message = timeoutName + message;
         MessageDialogs.showErrorAndFocus(mainPanel, field, message);

         return false;
      }

      // Range checks apply only to ticked boxes. A cleared box passes, because onUpdate writes the
      // default for it rather than the field text.
      if (checkBox == true)
      {
         // The order of the branches matters. With defalt 00:00:30 and max 00:30:00, a ticked
         // 00:45:00 fails here. A ticked 00:00:00 is accepted next, but only for a connection-type
         // name. A ticked 00:00:10 falls through to the minimum check and fails there.
         if (fieldValue == -2 || fieldValue > maxBound)
         {
            // Value is greater than max allowed
            message = timeoutName + " timeout value cannot be greater than " + max
                  + ".  To set " + timeoutName + " to default value, disable the "
                  + timeoutName + " checkbox.";

            MessageDialogs.showErrorAndFocus(mainPanel, field, message);
            return false;
         }
         else if (fieldValue == 0 && isNeverTimeoutType(timeoutName))
         {
            // connection timer types can accept 0 for never timeout
            return true;
         }
         else if (fieldValue < min)
         {
            // Value is less than min allowed
            message = timeoutName + " timeout value cannot be less than "
                  + defalt + ".  To set " + timeoutName + " to default value, "
                  + "disable the " + timeoutName + " checkbox.";

            // The extra hint is added only for names that the zero exception above accepts, so it
            // never suggests 00:00:00 for a field that would reject it.
            if (isNeverTimeoutType(timeoutName))
            {
               // These are fields used with connections and only these fields
               // can be set to 00:00:00.
               message += " To set the " + timeoutName + " to never timeout, enter"
                     + " the value 00:00:00.";
            }

            MessageDialogs.showErrorAndFocus(mainPanel, field, message);
            return false;
         }
      }

      return true;
   }

   /**
    * Shows a dialog, focuses the field and returns false at the first problem. The closing
    * translation warning is the only message that still lets validation succeed.
    */
   @Override
   public boolean isValid()
   {
      String errorBase = "Invalid field: ";

      // Rewritten on every call before the loop reads it, so the minimum at index 1 follows the
      // current device: 00:00:30 with feature 243, 00:05:00 without.
      boolean sip_long_timeouts_present = MainFrameController.currentDevice().isFeatureEnabled(243);
      if (sip_long_timeouts_present)
         defaultTimeouts[1]  = "00:00:30";
      else 
         defaultTimeouts[1] = "00:05:00";    
      
      // defaultTimeouts, mainPanel.timeoutFields, checkBoxes and PROTOCOL_NAMES are indexed in parallel,
      // so their orders must match. The first failing field stops validation with its own error
      // dialog.
      for (int i = 0; i < mainPanel.checkBoxes.length; ++i)
      {
         // Fields with a tighter upper bound are checked against it first; every
         // field is then checked against the unbounded range
         if (i == mainPanel.sipInviteIndex)
         {
             if (!validateTimeoutRange(mainPanel.checkBoxes[i].isSelected(),
                     mainPanel.timeoutFields[i], defaultTimeouts[i], "00:30:00",
                     ConnectionTimeoutPanel.PROTOCOL_NAMES[i]))
                return false;
         }
         if (i == mainPanel.sipDisconnectIndex)
         {
             if (!validateTimeoutRange(mainPanel.checkBoxes[i].isSelected(),
                     mainPanel.timeoutFields[i], defaultTimeouts[i], "00:30:00",
                     ConnectionTimeoutPanel.PROTOCOL_NAMES[i]))
            return false;
         }
         if (i == mainPanel.authAbsoluteIndex)
         {
             if (!validateTimeoutRange(mainPanel.checkBoxes[i].isSelected(),
                     mainPanel.timeoutFields[i], defaultTimeouts[i], "00:10:00",
                     ConnectionTimeoutPanel.PROTOCOL_NAMES[i]))
            return false;
         }
         if (i == mainPanel.sctpIndex)
         {
             if (!validateTimeoutRange(mainPanel.checkBoxes[i].isSelected(),
                     mainPanel.timeoutFields[i], defaultTimeouts[i], "00:05:00",
                     ConnectionTimeoutPanel.PROTOCOL_NAMES[i]))
            return false;
         }
         if (i == mainPanel.sunrpcIndex)
         {
        	 if (!validateTimeoutRange(mainPanel.checkBoxes[i].isSelected(),
        			 mainPanel.timeoutFields[i], defaultTimeouts[i], "1193:00:00",
        			 ConnectionTimeoutPanel.PROTOCOL_NAMES[i]))
        		 return false;
         }          
         if (!validateTimeoutUnbounded(mainPanel.checkBoxes[i].isSelected(),
               mainPanel.timeoutFields[i], defaultTimeouts[i],
               ConnectionTimeoutPanel.PROTOCOL_NAMES[i]))
         {
            return false;
         }
      }

      // Cross-check the inactivity and translation timeouts against the PAT slot timeout
      String connectionValue = mainPanel.patSlotTimeout.getText();
      String inactivityValue = "";
      String translationValue = "";

      // Validation is done only against the PAT timer range
      if (!validateTimeoutUnbounded(true, mainPanel.timeoutFields[mainPanel.patSlotIndex],
            defaultTimeouts[mainPanel.patSlotIndex],
            ConnectionTimeoutPanel.PROTOCOL_NAMES[mainPanel.patSlotIndex]))
      {
         return false;
      }

      // Inactivity value
      if (mainPanel.authInactivityCheck.isSelected())
      {
         // A cleared box falls back to 00:05:00, the same value onUpdate writes into that row's
         // setting when the box is cleared.
         inactivityValue = mainPanel.authInactivityTimeout.getText();
      }
      else
      {
         inactivityValue = "00:05:00";
      }

      // Translation value
      if (mainPanel.translationSlotCheck.isSelected())
      {
         translationValue = mainPanel.translationSlotTimeout.getText();
      }
      else
      {
         // A cleared box falls back to 00:00:00, matching what onUpdate writes for a cleared
         // translationSlotCheck.
         translationValue = "00:00:00";
      }

      int connTimeout = 0;
      int inactiveTimeout = 0;
      int translateTimeout = 0;

      // The patSlotTimeout text is used even when its box is cleared, which is why it was
      // validated above with checkBox forced to true. When cleared, its text is the default that
      // itemStateChanged put back or the value loaded by onOpen.
      connTimeout = TimeoutSettings.toSeconds(connectionValue);
      inactiveTimeout = TimeoutSettings.toSeconds(inactivityValue);
      translateTimeout = TimeoutSettings.toSeconds(translationValue);

      // For example, a patSlotTimeout of 00:30:00 with an inactivity value of 01:00:00 fails here.
      // Focus goes to patSlotTimeout, not to the inactivity field.
      if (connTimeout < inactiveTimeout)
      {
         String message = errorBase + ConnectionTimeoutPanel.PROTOCOL_NAMES[mainPanel.authInactivityIndex]
               + " needs to be less than or equal to "
               + ConnectionTimeoutPanel.PROTOCOL_NAMES[mainPanel.patSlotIndex] + ".";

         MessageDialogs.showErrorAndFocus(mainPanel, mainPanel.patSlotTimeout, message);
         return false;
      }

      if (connTimeout < translateTimeout)
      {
         String message = errorBase + ConnectionTimeoutPanel.PROTOCOL_NAMES[mainPanel.translationSlotIndex]
               + " needs to be less than or equal to "
               + ConnectionTimeoutPanel.PROTOCOL_NAMES[mainPanel.patSlotIndex] + ".";

         MessageDialogs.showErrorAndFocus(mainPanel, mainPanel.patSlotTimeout, message);
         return false;
      }

      // Non-fatal warning when the translation timeout exceeds the inactivity timeout
      if (inactiveTimeout != 0 && translateTimeout != 0 && translateTimeout > inactiveTimeout)
      {
         // A zero on either side skips this warning. For example, a translation value of 00:10:00
         // over an inactivity value of 00:05:00 shows the warning, yet isValid still returns true.
         String message = "To be effective, " +
               ConnectionTimeoutPanel.PROTOCOL_NAMES[mainPanel.translationSlotIndex] +
               " needs to be less than or equal to " +
               ConnectionTimeoutPanel.PROTOCOL_NAMES[mainPanel.authInactivityIndex] + "," +
               " otherwise the inactivity timer never occurs.";
         StandardDialog2.showMessage(mainPanel, message, 1);
      }

      return true;
   }

   /**
    * Does a case-insensitive exact match against connectionTypes. A null argument throws
    * NullPointerException, because it is the receiver of equalsIgnoreCase.
    */
   public boolean isNeverTimeoutType(String field_string)
   {
       int size = connectionTypes.length;
       for (int i = 0; i < size; i++)
       {
           if (field_string.equalsIgnoreCase(connectionTypes[i]))
               return true;
       }
       return false;
   }

   /**
    * Writes each row back through the setter matching the getter its onOpen step read from: the
    * field text when the box is ticked, and the tupples default otherwise. It does no validation
    * of its own. The floating and sctp rows test the box the other way round, but with the same
    * outcome.
    */
   @Override
   public void onUpdate()
   {
      // Update all set fields
      if (!mainPanel.connectionCheck.isSelected())
      {
         timeouts.setConnection("01:00:00");
      }
      else
      {
         timeouts.setConnection(mainPanel.connectionTimeout.getText());
      }

      if (!mainPanel.halfClosedCheck.isSelected())
      {
         timeouts.setHalfClosed("00:10:00");
      }
      else
      {
         timeouts.setHalfClosed(mainPanel.halfClosedTimeout.getText());
      }

      if (!mainPanel.udpCheck.isSelected())
      {
         timeouts.setUdp("00:02:00");
      }
      else
      {
         timeouts.setUdp(mainPanel.udpTimeout.getText());
      }

      if (!mainPanel.icmpCheck.isSelected())
      {
         timeouts.setIcmp("00:00:02");
      }
      else
      {
         timeouts.setIcmp(mainPanel.icmpTimeout.getText());
      }

      if (!mainPanel.sipCheck.isSelected())
      {
         timeouts.setSunrpc("00:10:00");
      }
      else
      {
         timeouts.setSunrpc(mainPanel.sipTimeout.getText());
      }

      if (!mainPanel.h323Check.isSelected())
      {
         timeouts.setH323("00:05:00");
      }
      else
      {
         timeouts.setH323(mainPanel.h323Timeout.getText());
      }

      if (!mainPanel.h225Check.isSelected())
      {
         timeouts.setH225("01:00:00");
      }
      else
      {
         timeouts.setH225(mainPanel.h225Timeout.getText());
      }

      if (!mainPanel.mgcpCheck.isSelected())
      {
         timeouts.setMgcp("00:05:00");
      }
      else
      {
         timeouts.setMgcp(mainPanel.mgcpTimeout.getText());
      }

      if (!mainPanel.mgcpPatCheck.isSelected())
      {
         timeouts.setMgcpPat("00:05:00");
      }
      else
      {
         timeouts.setMgcpPat(mainPanel.mgcpPatTimeout.getText());
      }

      if (!mainPanel.pptpCheck.isSelected())
      {
         timeouts.setPptpGre("00:02:00");
      }
      else
      {
         timeouts.setPptpGre(mainPanel.pptpTimeout.getText());
      }

      if (!mainPanel.tcpProxyCheck.isSelected())
      {
         timeouts.setTcpProxyReassembly("00:01:00");
      }
      else
      {
         timeouts.setTcpProxyReassembly(mainPanel.tcpProxyTimeout.getText());
      }

      if (mainPanel.floatingCheck.isSelected())
      {
         timeouts.setFloatingConn(mainPanel.floatingTimeout.getText());
      }
      else
      {
         timeouts.setFloatingConn("00:00:00");
      }

      if (!mainPanel.sipMediaCheck.isSelected())
      {
         timeouts.setSip("00:30:00");
      }
      else
      {
         timeouts.setSip(mainPanel.sipMediaTimeout.getText());
      }

      if (!mainPanel.sipProvisionalCheck.isSelected())
      {
          timeouts.setSipMedia("00:02:00");
      }
      else
      {
         timeouts.setSipMedia(mainPanel.sipProvisionalTimeout.getText());
      }

      if (!mainPanel.sipInviteCheck.isSelected())
      {
          timeouts.setSipProvisionalMedia("00:02:00");
      }
      else
      {
         timeouts.setSipProvisionalMedia(mainPanel.sipInviteTimeout.getText());
      }

      if (!mainPanel.sipDisconnectCheck.isSelected())
      {
          timeouts.setSipInvite("00:03:00");
      }
      else
      {
         timeouts.setSipInvite(mainPanel.sipDisconnectTimeout.getText());
      }

      if (!mainPanel.authAbsoluteCheck.isSelected())
      {
          timeouts.setSipDisconnect("00:02:00");
      }
      else
      {
         timeouts.setSipDisconnect(mainPanel.authAbsoluteTimeout.getText());
      }

      if (!mainPanel.translationSlotCheck.isSelected())
      {
          timeouts.setAuthenticationInactivity("00:00:00");
      }
      else
      {
         timeouts.setAuthenticationInactivity(mainPanel.translationSlotTimeout.getText());
      }

      if (!mainPanel.authInactivityCheck.isSelected())
      {
          timeouts.setAuthenticationAbsolute("00:05:00");
      }
      else
      {
         timeouts.setAuthenticationAbsolute(mainPanel.authInactivityTimeout.getText());
      }

      if (!mainPanel.patSlotCheck.isSelected())
      {
          timeouts.setTranslationSlot("03:00:00");
      }
      else
      {
         timeouts.setTranslationSlot(mainPanel.patSlotTimeout.getText());
      }
      
      if (!mainPanel.sunrpcCheck.isSelected())
      {
          timeouts.setSctp("00:02:00");
      }
      else
      {
         timeouts.setSctp(mainPanel.sunrpcTimeout.getText());
      }    

      if (mainPanel.sctpCheck.isSelected())
      {
          timeouts.setPatTranslationSlot(mainPanel.sctpTimeout.getText());
      }
      else
      {
         timeouts.setPatTranslationSlot("00:00:30");
      }
   }
}
