/*
 * Shows a call-home registration prompt, turns the user's choice into device configuration
 * commands and sends them. The constructor wires the panel's radio buttons so that the email field
 * is enabled only while the registered option is chosen. showRegistrationPrompt shows a modal
 * option dialog and builds a command list for the chosen option, or for a deferred reminder. It
 * then shows an information message and sends the whole list in one request. An invalid email
 * reopens the prompt, and the remaining reminder count is kept in a static counter on
 * CallHomeConfig.
 */
package com.cisco.pdm.subscription;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.pdm.device.ResponseListener;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.callhome.ui.SmartCallHomePanel2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RegistrationDialog
{
  /**
   * Created once per dialog object and reused by every prompt, so a reopened prompt still shows
   * the earlier choice and email.
   */
  private SmartCallHomePanel2 registrationPanel = new SmartCallHomePanel2();

  public RegistrationDialog()
  {
    //Initially, the "Email Address" text field for entering registered user's
    //email should be disabled.Once the user chooses "Registered" option, it
    //should be enabled.
    registrationPanel.emailField.setEnabled(false);

    // Only selection is handled here; the other two listeners disable the field again when their
    // own option is selected.
    registrationPanel.registeredButton.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent e) {
        int state = e.getStateChange();
        if (state == ItemEvent.SELECTED) { //User selects the option
           registrationPanel.emailField.setEnabled(true);
           // Selecting this option shows a warning at once and then moves focus to the email
           // field.
           MessageDialogs.showWarning(registrationPanel, "Please enter a valid Email Address for enabling Registered Smart Call Home.", 0);
           registrationPanel.emailField.requestFocus();
        }
      }
    });

    registrationPanel.anonymousButton.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent e) {
        int state = e.getStateChange();
        if (state == ItemEvent.SELECTED) //User selects the option
          registrationPanel.emailField.setEnabled(false);
      }
    }
    );

    registrationPanel.disableButton.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent e) {
        int state = e.getStateChange();
        if (state == ItemEvent.SELECTED) //User selects the option
          registrationPanel.emailField.setEnabled(false);
      }
    }
    );

  }

  /**
   * Blocks until the dialog closes. Closing it without pressing a button returns CLOSED_OPTION,
   * which is not OK_OPTION, so it is handled like Remind Me Later.
   */
  public void showRegistrationPrompt(JFrame mainWindow)
  {
    String okButtonText = "OK";
    String laterButtonText = "Remind Me Later";

    // JOptionPane returns the index of the chosen option, so OK at index 0 equals OK_OPTION;
    // Remind Me Later is the default button.
    Object[] buttonArray = { okButtonText, laterButtonText };
    int resp = JOptionPane.showOptionDialog(
                       mainWindow,
                       registrationPanel,
                       "Acme Smart Call Home",
                       JOptionPane.OK_CANCEL_OPTION,
                       JOptionPane.INFORMATION_MESSAGE,
                       null,
                       buttonArray,
                       buttonArray[1]
                       );

     String tipMessage = "";
     LinkLabel registrationPanelLabel = new LinkLabel();
      tipMessage = "Registering this ASA with Smart Call Home (SCH) allows customers with support contracts" +
          " to log in to the <a href=http://tools.acme.example/sch>SCH Portal</a>" +
          " for a personalized view of all their SCH connected devices. " +
          "The portal displays messages sent from the device, as well as providing notification" +
          " of any device that is impacted by a <a href=http://www.acme.example/go/psirt>PSIRT</a> advisory. " +
          "Additionally, registering allows one to receive real-time notifications on problems with the device,"+
          " as well as the proactive creation of a TAC case.\n <a href=http://www.acme.example/go/smartcall>Learn More</a>";

      registrationPanelLabel.setText(tipMessage);

      Vector sendCommand = new Vector();


      // The else-if chain means at most one option adds commands to the list.
      if (resp == JOptionPane.OK_OPTION)       //User clicks "OK" button
      {
        if (registrationPanel.anonymousButton.isSelected())
        {
          sendCommand.addElement(new ConfigSetting(null,
                                                "call-home reporting anonymous",
                                                ResponseParser.NO_FILTER, null));
           MessageDialogs.showInformation("Acme Smart Call Home",
                                          "Anonymous Reporting has been enabled on this device.",
                                          0);
        }
        else if (registrationPanel.disableButton.isSelected())
        {
          sendCommand.addElement(new ConfigSetting(null,
                                                "no call-home reporting anonymous",
                                                ResponseParser.NO_FILTER, null));
          MessageDialogs.showInformation("Acme Smart Call Home",
                                         "Smart Call Home has not been enabled on this device. You can enable it later under Configuration -> Device Management -> Smart Call Home.",
                                         0);
        }
        else if (registrationPanel.registeredButton.isSelected())
        {
          String email = registrationPanel.emailField.getText().trim();
          // Accepts an address with '@' after at least one character, not at the end, and with no
          // spaces. Example: 'a@b' passes, while '@b', 'a@' and 'a b@c' fail.
          if (email.indexOf('@') <= 0 || email.endsWith("@") || email.indexOf(' ') >= 0)
          {
            JOptionPane.showMessageDialog(mainWindow,
                                          "Please enter a valid Email Address for enabling Registered Smart Call Home.",
                                          "Acme Smart Call Home",
                                          JOptionPane.WARNING_MESSAGE);
            // Reopens the prompt and returns, so this call sends nothing; the nested call builds
            // and sends its own commands.
            showRegistrationPrompt(mainWindow);
            return;
          }
          // The list is sent in order: anonymous reporting, the service, then the call-home line
          // followed by the contact address, profile and active lines.
          sendCommand.addElement(new ConfigSetting(null,
                                                "call-home reporting anonymous",
                                                ResponseParser.NO_FILTER, null));
          sendCommand.addElement(new ConfigSetting(null,
                                                "service call-home",
                                                ResponseParser.NO_FILTER, null));

          sendCommand.addElement(new ConfigSetting(null, "call-home",ResponseParser.NO_FILTER, null));
          // Reads the field again and trims it, which gives the value just checked.
          sendCommand.addElement(new ConfigSetting(null, "contact-email-addr " +registrationPanel.emailField.getText().trim(),ResponseParser.NO_FILTER, null));
          sendCommand.addElement(new ConfigSetting(null, "profile CiscoTAC-1",ResponseParser.NO_FILTER, null));
          sendCommand.addElement(new ConfigSetting(null, "active",ResponseParser.NO_FILTER, null));
          String msg = "You have successfully configured Smart Call Home.\n Note: Smart Call Home is dependent on DNS resolution and requires a DNS server to be configured on the ASA.  Please make sure that at least one DNS server is specified, and that DNS lookup is enabled on an interface. Navigate to the DNS Client panel by clicking the link below.";
          LinkLabel msgLabel = new LinkLabel("<a href='Context!Configuration!Device Management!DNS!DNS Client'>DNS Client Panel</a>");
          msgLabel.setFocusable(false);
          // Reports success before anything is sent; a send failure later shows a separate error
          // dialog.
          MessageDialogs.showInformationWithLink("Acme Smart Call Home", msg, 0, msgLabel);
        }
      }
      else
      {//if user selects "Remind me later", the remaining reminder count
       // is decremented.
        com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig.instanceCounter--;

        // Only an exact zero after the decrement triggers the fallback. Example: 1 becomes 0 and
        // reporting is turned off, while 3 becomes 2 and the prompt command below carries 2.
        if (com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig.instanceCounter == 0 )
        {
          //Fall back to "Do not enable Smart Call Home" option once no reminders are left.
          sendCommand.addElement(new ConfigSetting(null,
                                  "no call-home reporting anonymous",
                                   ResponseParser.NO_FILTER, null));
         MessageDialogs.showInformation("Acme Smart Call Home",
                                       "You have already been reminded 3 times. Smart Call Home will be disabled on this device. You can enable it later under Configuration -> Device Management -> Smart Call Home.",
                                       0);
        }
        else
        {
          // Sends the remaining reminder count to the device as part of the prompt command.
          sendCommand.addElement(new ConfigSetting(null,
                                "call-home reporting anonymous prompt "+com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig.instanceCounter,
                                ResponseParser.NO_FILTER, null));

          MessageDialogs.showInformation("Acme Smart Call Home",
                                 "Smart Call Home has not been enabled on this device. You will be reminded again in a week.",
                                 0);
        }
      }
      // The request runs with no response listener, and only an IOException from execute is
      // handled.
      try
      {
       //In multimode, fetch the System handler from the main window
       // to enable the config in System.
       if (MainFrameController.isContextMode())
       {
         MainFrameController.getMainWindow().getBaseDevice().createRequest(sendCommand, (ResponseListener) null).execute();
         // Only this branch reloads the configuration from the device afterwards.
         MainFrameController.getMainWindow().reloadConfigFromDevice();
       }
       else{
         MainFrameController.getMainWindow().getContextDevice().createRequest(sendCommand, (ResponseListener) null).execute();
         // Only this branch sets the static enabled flag, and it sets it after any send here,
         // whichever option was chosen.
         CallHomeConfig.enabled =true;
       }
     }
     catch (IOException t) {
         // A send failure is reported to the user. The information dialog above has already been
         // shown by this point.
         t.printStackTrace();
         JOptionPane.showMessageDialog(mainWindow,
                                       "The Smart Call Home configuration could not be sent to the device.",
                                       "Acme Smart Call Home",
                                       JOptionPane.ERROR_MESSAGE);
     }
  }
}
