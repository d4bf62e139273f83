/*
 * Shows a prompt asking whether to turn on anonymous reporting, register with an e-mail address or
 * decline, then turns the answer into a vector of ConfigSetting command lines and uploads it to
 * the device. The constructor wires the three choice buttons so the e-mail field is enabled only
 * for registration. showDialog runs the whole flow: read the choice, validate, queue commands,
 * show a result message, then upload through MainFrameController, choosing connection or context
 * settings by the single-context flag. Declining decrements the shared
 * CallHomeConfig.sequenceCounter, which decides between scheduling another reminder and turning
 * reporting off.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.auth.ProgressListener;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SmartCallHomeDialog {

  private SmartCallHomePanel2 panel;

  public SmartCallHomeDialog(){
    panel = new SmartCallHomePanel2();
    // Disabled until the registered option is picked.
    panel.emailField.setEnabled(false);
    panel.registeredButton.addItemListener(new ItemListener(){

      @Override
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
          panel.emailField.setEnabled(true);
          // Picking registration enables the field and shows a prompt right away, then moves focus
          // to the field.
          StandardDialog2.showLevelOwned(panel, "Please enter a valid Email Address for enabling Registered Smart Call Home.", 0);
          panel.emailField.requestFocus();
        }
      }
    });
    
    panel.anonymousButton.addItemListener(new ItemListener(){

      @Override
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
          // Anonymous and disable both grey out the e-mail field; any text in it is kept.
          panel.emailField.setEnabled(false);
        }
      }
    });
    
    panel.disableButton.addItemListener(new ItemListener(){

      @Override
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED)
        {
          panel.emailField.setEnabled(false);
        }
      }
    });
  }

  public void showDialog(JFrame parent) {
    Object[] options = {"OK", "Remind Me Later"};
    // Returns the index of the chosen option, so 0 (OK) equals OK_OPTION; closing the window
    // returns CLOSED_OPTION, which falls into the remind-later branch like index 1, and Remind Me
    // Later is the default button.
    int ans = JOptionPane.showOptionDialog(parent, panel, "Northwind Smart Call Home", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
    String scHText = "";
    new HyperlinkLabel().setText("Registering this ASA with Smart Call Home (SCH) allows customers with support contracts to log in to the <a href=http://tools.northwind.example/sch>SCH Portal</a> for a personalized view of all their SCH connected devices. The portal displays messages sent from the device, as well as providing notification of any device that is impacted by a <a href=http://www.northwind.example/go/psirt>PSIRT</a> advisory. Additionally, registering allows one to receive real-time notifications on problems with the device, as well as the proactive creation of a TAC case.\n <a href=http://www.northwind.example/go/smartcall>Learn More</a>");
    Vector cmds = new Vector();
    //ok button
    if(ans == JOptionPane.OK_OPTION)
    {
      // If OK is chosen with none of the three buttons selected, no command is queued but the
      // empty vector is still uploaded.
      if(panel.anonymousButton.isSelected())
      {
        cmds.addElement(new ConfigSetting(null, "call-home reporting anonymous", ResponseParser.NONE, null));
        StandardDialog2.showMessage("Northwind Smart Call Home", "Anonymous Reporting has been enabled on this device.", 0);
      }
      else if (panel.disableButton.isSelected())
      {
        cmds.addElement(new ConfigSetting(null, "no call-home reporting anonymous", ResponseParser.NONE, null));
        StandardDialog2.showMessage("Northwind Smart Call Home", "Smart Call Home has not been enabled on this device. " + 
          "You can enable it later under Configuration -> Device Management -> Smart Call Home.", 0);
      }
      else if (panel.registeredButton.isSelected())
      {
        String email = panel.emailField.getText().trim();
        // Minimal e-mail shape check: an @ after the first character, not at the end, and no
        // spaces; a@b passes, while @b, a@ and a b@c fail.
        if (email.indexOf('@') <= 0 || email.endsWith("@") || email.indexOf(' ') >= 0)
        {
          StandardDialog2.showMessage("Northwind Smart Call Home", "Please enter a valid Email Address for enabling Registered Smart Call Home.", 1);
          // Invalid input reopens the dialog recursively and returns, so this call uploads nothing
          // and the nested call does the work.
          showDialog(parent);
          return;
        }
        // Registration keeps anonymous reporting on and adds the registration lines, which are
        // sent in this order.
        cmds.addElement(new ConfigSetting(null, "call-home reporting anonymous", ResponseParser.NONE, null));
        cmds.addElement(new ConfigSetting(null, "service call-home", ResponseParser.NONE, null));
        cmds.addElement(new ConfigSetting(null, "call-home", ResponseParser.NONE, null));
        cmds.addElement(new ConfigSetting(null, "contact-email-addr " + panel.emailField.getText().trim(), ResponseParser.NONE, null));
        cmds.addElement(new ConfigSetting(null, "profile CiscoTAC-1", ResponseParser.NONE, null));
        cmds.addElement(new ConfigSetting(null, "active", ResponseParser.NONE, null));
        String msg = "You have successfully configured Smart Call Home.\n" +
        " Note: Smart Call Home is dependent on DNS resolution and requires a DNS server to be configured on the ASA. " +
        " Please make sure that at least one DNS server is specified, and that DNS lookup is enabled on an interface. Navigate to the DNS Client panel by clicking the link below.";
        HyperlinkLabel linkButton = new HyperlinkLabel("<a href='Context!Configuration!Device Management!DNS!DNS Client'>DNS Client Panel</a>");
        linkButton.setFocusable(false);
        StandardDialog2.showLinkMessage("Northwind Smart Call Home", msg, 0, linkButton);
      }
    }
    else //remind me later
    {
      // The counter is static and shared; for example from 2 it drops to 1 and the queued line
      // ends with prompt 1, while reaching 0 queues the disable line instead.
      CallHomeConfig.sequenceCounter--;
      if(CallHomeConfig.sequenceCounter == 0)
      {
        cmds.addElement(new ConfigSetting(null, "no call-home reporting anonymous", ResponseParser.NONE, null));
        StandardDialog2.showMessage("Northwind Smart Call Home", "You have already been reminded 3 times. "
          + "Smart Call Home will be disabled on this device. You can enable it later under " 
          + "Configuration -> Device Management -> Smart Call Home.", 0);
      }
      else
      {
        cmds.addElement(new ConfigSetting(null, "call-home reporting anonymous" + " prompt " + CallHomeConfig.sequenceCounter, ResponseParser.NONE, null));
        StandardDialog2.showMessage("Northwind Smart Call Home", "Smart Call Home has not been enabled on this device. " 
          + "You will be reminded again in a week.", 0);
      }
    }
    
    try
    {
      // No progress listener is passed to the upload.
      ProgressListener listener = null;
      //send the commands out
      if (MainFrameController.isSingleContextMode()) {
        // Single-context mode also refreshes from the device afterwards; the other path sets
        // CallHomeConfig.enabled instead.
        MainFrameController.getInstance2().getConnectionSettings().uploadFiles(cmds, listener).buildResults();
        MainFrameController.getInstance2().refreshFromDevice();
      } else {
        MainFrameController.getInstance2().getContextSettings().uploadFiles(cmds, listener).buildResults();
        CallHomeConfig.enabled = true;
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      // The result messages above are shown before the upload, so this error can follow one of
      // them.
      StandardDialog2.showMessage("Northwind Smart Call Home", "The Smart Call Home configuration could not be sent to the device.", 2);
    }
  }

}
