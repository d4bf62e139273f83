/*
 * Edits the device's auto-update settings through an AutoUpdatePanel form and writes them back to
 * the AutoUpdateConfig. prepare copies the config into the form and disables the primary button,
 * and the item and key listeners enable it again when the user edits anything. validateInput
 * checks the fields only when auto-update is enabled, and reset copies the form values into the
 * config. The tertiary button opens a modal advanced dialog, and saveAdvanced stores its device-id
 * choice straight into the config. previousProtocol is shared by prepare and the protocol listener
 * to tell whether the port still holds the old scheme's default.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ServerSettingsPanel extends ChangeApplier 
  implements ActionListener, ItemListener, KeyListener 
{
  /**
   * The one form this class drives; getView hands it to the host, and every listener is attached
   * to its widgets.
   */
  private AutoUpdatePanel  form = new AutoUpdatePanel();
  /**
   * Built together with advancedDialog on the first Advanced click, then reused for later
   * openings.
   */
  private DeviceIdPanel2 advancedForm;
  private AutoUpdateListener advancedDialog;
  /**
   * The scheme selected before the latest protocol change; itemStateChanged compares the port with
   * this scheme's default.
   */
  String previousProtocol;

  public ServerSettingsPanel(BasePanel2 parent) {
    super(parent);
    initListeners();
  }

  protected void initListeners() {
    form.enableAutoUpdateBox.addItemListener(this);
    form.verifyCertificateBox.addItemListener(this);
    form.protocolChoice.addItemListener(this);
    form.serverField.addKeyListener(this);
    form.pathField.addKeyListener(this);
    form.portField.addKeyListener(this);
    form.userNameField.addKeyListener(this);
    form.passwordField.addKeyListener(this);
    form.confirmPasswordField.addKeyListener(this);
    form.enableTimeoutBox.addItemListener(this);
    form.timeoutPeriodField.addKeyListener(this);
    form.pollPeriodField.addKeyListener(this);
    form.retryPeriodField.addKeyListener(this);
    form.retryCountField.addKeyListener(this);
    form.interfaceChoice.addItemListener(this);
    // https is selected before any config is loaded so previousProtocol and the choice agree from
    // the start; prepare later replaces both.
    previousProtocol = "https";
    form.protocolChoice.select(previousProtocol);
    // When the device does not report feature 56, the source interface controls are hidden, though
    // prepare still fills the choice and selects an item in it.
    if (!AppContext.getDevice().supportsFeature(56)) {
      hideAdvancedFields(); 
    } 
  }

  public Panel getView() { return form; }

  /**
   * Reuses the host's tertiary button as the Advanced button; its clicks reach actionPerformed,
   * which opens the advanced dialog whatever the event source.
   */
  public void onEnter() {
    getTertiaryButton().setVisible(true);
    getTertiaryButton().setLabel("Advanced");
    getTertiaryButton().addActionListener(this);
  }

  private void hideAdvancedFields() {
    form.interfaceChoice.setVisible(false);
    form.interfaceLabel.setVisible(false);
  }

 public void prepare() {
    AutoUpdateConfig config = AppContext.getDevice().getReferences().getAutoUpdate();
    form.enableAutoUpdateBox.setState(config.hasUrl());
    form.verifyCertificateBox.setState(config.usesVerifiedHttps());
    form.protocolChoice.select(config.getScheme());
    // Read back from the choice rather than from the config, so previousProtocol matches what the
    // choice actually shows.
    previousProtocol = form.protocolChoice.getSelectedItem();
    // if we have a url, then set the text fields.
    if (config.hasUrl()) {
       // A port of -1 marks a URL without an explicit port and is shown as an empty field.
       if (config.getPort() == -1) { 
          form.portField.setText(""); 
       } else {
         form.portField.setText(Integer.toString(config.getPort()));
       } 
       form.pathField.setText(config.getPath());
    } else { // load default values.
       // With no URL, the port starts as the selected scheme's default and the path as the root
       // '/'.
       form.portField.setText
         (Integer.toString(AutoUpdateConfig.defaultPort(form.protocolChoice.getSelectedItem())));
       form.pathField.setText("/");
    }
    form.serverField.setText(config.getHost()); 
    form.userNameField.setText(config.getUser()); 
    form.passwordField.setText(config.getPassword()); 
    form.confirmPasswordField.setText(config.getPassword()); 
    // A timeout of zero or less means timeouts are off; the value is still written into the period
    // field.
    form.enableTimeoutBox.setState(config.getTimeout() > 0);
    form.timeoutPeriodField.setText(Integer.toString(config.getTimeout()));
    form.pollPeriodField.setText(Integer.toString(config.getPollPeriod())); 
    // The retry period field holds the poll delay unit and the retry count field holds the poll
    // delay; validateInput and reset use the same pairing.
    form.retryPeriodField.setText(Integer.toString(config.getPollDelayUnit())); 
    form.retryCountField.setText(Long.toString(config.getPollDelay())); 

    updateFieldStates();
    // Disabled after every field is filled, so a freshly loaded form counts as unchanged until the
    // user edits it.
    getPrimaryButton().setEnabled(false);
    form.enableAutoUpdateBox.requestFocus();

    // The interface list is rebuilt before the saved source is selected, and '-- None --' stands
    // for no source.
    populateInterfaces(); 
    form.interfaceChoice.select(
      (config.getSource() == null) ? "-- None --" : config.getSource()); 
  }

  private void populateInterfaces() {
    form.interfaceChoice.removeAll();
    FirewallUtils.populateChoiceAll(AppContext.getDevice(), form.interfaceChoice);
    // Inserted at index 0 after the device's interfaces are added, so the no-source entry comes
    // first.
    form.interfaceChoice.insert("-- None --", 0); 
  } 

  public void actionPerformed(ActionEvent event) {
    onAdvanced(event);
  }

  private void onAdvanced(ActionEvent evt) {
    showAdvancedDialog();
  }

  /**
   * refreshState runs before every showing, and the chosen device id is copied back through
   * saveAdvanced only when the result is OK.
   */
  private void showAdvancedDialog() {
    if (advancedDialog == null) {
      advancedForm = new DeviceIdPanel2();
      advancedDialog = new AutoUpdateListener(advancedForm);
    } 
    String title = "Advanced Auto Update properties";
    advancedDialog.refreshState();
    if (FrameDialog.showDefaultDialogNoParentNoHelp(title, advancedForm, advancedDialog) == FrameDialog.RESULT_OK) {
      saveAdvanced();
    }
  } 

  /**
   * Stops at the first failing field, shows one message and returns false; nothing is checked when
   * auto-update is off. The host must be a valid IP address or a name the route table knows. A
   * password needs a user name and a matching confirmation. The path must start with '/'.
   */
  public boolean validateInput() {
    int port = 0;
    int timeout = 0;
    int pollPeriod = 0;
    int retryPeriod = 0;
    long pollCount = 0;

    if (form.enableAutoUpdateBox.getState()) {
      String host =  form.serverField.getText();
      if(host.length() == 0) {
           PromptDialog.displayMessage(form, "Server should have a valid IP Address or hostname that has been defined.", 2);
           return false;
      }
      else if(!IpAddress.isValidAddress(host)
              && AppContext.getDevice().routeTableSupport.getObject(host) == null) {
           PromptDialog.displayMessage(form, "Server should have a valid IP Address or hostname that has been defined.", 2);
           return false;
      }
      else if (form.userNameField.getText().equals("") &&
                 !form.passwordField.getText().equals("")) {
           PromptDialog.displayMessage(form, "Please enter a value for the User Name.", 2);
           return false;
        }
      else if (!form.passwordField.getText().equals(form.confirmPasswordField.getText())) {
           PromptDialog.displayMessage(form, "The passwords do not match.  Please reenter your passwords.", 2);
           return false;
      }
      else {
          String path = form.pathField.getText();
          if (path.length() == 0) {
             PromptDialog.displayMessage(form, "Please enter a value for the Path.", 2);
             return false;
          }
          else if (path.charAt(0) != '/') {
             PromptDialog.displayMessage(form, "The first character in the Path field must be '/'.", 2);
             return false;
          }
          else {
             try {
                // Only the port text is trimmed before parsing; in the other numeric fields,
                // surrounding spaces cause a NumberFormatException and the matching message.
                port = Integer.parseInt(form.portField.getText().trim());
              } catch(NumberFormatException ex) {
                 PromptDialog.displayMessage(form, "Port should be between 1 and 65535.", 2);
                 return false;
              }
              if (port < 1 || port > 65535) {
                 PromptDialog.displayMessage(form, "Port should be between 1 and 65535.", 2);
                 return false;
              }
              // The timeout range 1-35791 is checked only when the timeout box is ticked; poll and
              // retry periods always use the same range.
              if (form.enableTimeoutBox.getState()) {
                 try {
                    timeout = Integer.parseInt(form.timeoutPeriodField.getText());
                   } catch(NumberFormatException ex) {
                      PromptDialog.displayMessage(form, "Timeout Period should be between 1 and 35791.", 2);
                      return false;
                  }
                  if (timeout < 1 || timeout > 35791) {
                     PromptDialog.displayMessage(form, "Timeout Period should be between 1 and 35791.", 2);
                     return false;
                  }
              }
              try {
                 pollPeriod = Integer.parseInt(form.pollPeriodField.getText());
               } catch(NumberFormatException ex) {
                  PromptDialog.displayMessage(form, "Poll Period should be between 1 and 35791.", 2);
                  return false;
              }
              if((pollPeriod < 1) || (pollPeriod > 35791)) {
                  PromptDialog.displayMessage(form, "Poll Period should be between 1 and 35791.", 2);
                  return false;
              }
              try {
                 retryPeriod = Integer.parseInt(form.retryPeriodField.getText());
                } catch(NumberFormatException ex) {
                   PromptDialog.displayMessage(form, "Retry Period should be between 1 and 35791.", 2);
                   return false;
                }
                if ((retryPeriod < 1) || (retryPeriod > 35791)) {
                   PromptDialog.displayMessage(form, "Retry Period should be between 1 and 35791.", 2);
                   return false;
                }
                try {
                   // Parsed as a long because the upper bound 4294967295 does not fit in an int.
                   pollCount = Long.parseLong(form.retryCountField.getText());
                } catch(NumberFormatException ex) {
                   PromptDialog.displayMessage(form, "Retry Count should be between 0 and 4294967295.", 2);
                   return false;
                }
                if ((pollCount < 0) || (pollCount > 4294967295L)) {
                   PromptDialog.displayMessage(form, "Retry Count should be between 0 and 4294967295.", 2);
                   return false;
                }
                // With a retry count of 0, any retry period other than 5 is rewritten to 5 and
                // validation fails with an info message, so the user must submit again. For
                // example, count 0 with period 10 sets the field to 5 and returns false.
                if((retryPeriod != 5) && (pollCount == 0)) {
                   form.retryPeriodField.setText(Integer.toString(5));
                   PromptDialog.displayMessage(form, "The Retry Period will be reset back to 5 because the Retry Count is 0.", 1);
                   return false;
                }
          }
      }
    }
    return true;
  }

  /**
   * Maps the advanced checkboxes to a device-id type, checked in this order: hostname 2, serial
   * number 1, IP address 3, MAC address 4, user input 5; only the last three carry a string. With
   * the device-id box unticked, the type is 0 and the string is empty. The config is changed, and
   * the primary button enabled, only when the type or string differs from the stored one.
   */
  public void saveAdvanced() {
    int idType = 0;
    String idStr = "";
    int configIdType = 0;
    String configIdStr = "";
    AutoUpdateConfig prevConfig = AppContext.getDevice().getReferences().getAutoUpdate();
    if (advancedForm.useDeviceIdCheckbox.getState()) {
      if (advancedForm.hostnameCheckbox.getState()) {
        idType = 2;
      } else if (advancedForm.serialNumberCheckbox.getState()) {
        idType = 1;
      } else if (advancedForm.ipAddressCheckbox.getState()) {
        idType = 3;
        idStr = advancedForm.ipAddressChoice.getSelectedItem();
      } else if (advancedForm.macAddressCheckbox.getState()) {
        idType = 4;
        idStr = advancedForm.macAddressChoice.getSelectedItem();
      } else if (advancedForm.userInputCheckbox.getState()) {
        idType = 5;
        idStr = advancedForm.userInputField.getText();
      }
    }
    configIdType = prevConfig.getDeviceIdType();
    configIdStr = prevConfig.getDeviceId();
    if (configIdType != idType || configIdStr.compareTo(idStr) != 0) {
      prevConfig.setDeviceId(idType, idStr);
      getPrimaryButton().setEnabled(true);
    } 
  } 

  /**
   * Every item change, including the three handled specially, ends by enabling the primary button.
   */
  public void itemStateChanged(ItemEvent evt) {
    Object source = evt.getSource();
    if (source == form.enableAutoUpdateBox) {
      updateFieldStates();
    } else if(source == form.enableTimeoutBox) {
      form.timeoutPeriodField.setEnabled(form.enableTimeoutBox.getState());
      form.timeoutPeriodLabel.setEnabled(form.enableTimeoutBox.getState());
    } else if(source == form.protocolChoice) {
      // A negative port, or one equal to the previous scheme's default, follows the new scheme.
      // For example, a field still holding the old default becomes the new scheme's default, while
      // any other positive port is kept.
      int port = form.portField.getIntValue();
      int previousPort = AutoUpdateConfig.defaultPort(previousProtocol);
      // if port is not defined or is the same as the port for the previous protocol
      // then change the port to match the new protocol
      if ((port < 0 || previousPort == port)) {
        form.portField.setText(Integer.toString(AutoUpdateConfig.defaultPort(form.protocolChoice.getSelectedItem())));
      }
      // Recorded after the comparison so the next change is measured against this scheme's
      // default.
      previousProtocol = form.protocolChoice.getSelectedItem(); 
      // Certificate verification applies only to https, so the box is enabled only for it.
      form.verifyCertificateBox.setEnabled(form.protocolChoice.getSelectedItem().equals("https"));
    }
    getPrimaryButton().setEnabled(true);
  }

  /**
   * Enables or disables the server, timeout and polling containers together. When enabling, it
   * then applies the per-control rules again: the certificate box only for https, and the timeout
   * period only when the timeout box is ticked.
   */
  public void updateFieldStates() {
    boolean state = form.enableAutoUpdateBox.getState();
    FeatureFlags.setContainerEnabled(form.serverPanel, state);
    FeatureFlags.setContainerEnabled(form.timeoutPanel, state);
    FeatureFlags.setContainerEnabled(form.pollingPanel, state);
    if (state == true) {
       form.verifyCertificateBox.setEnabled(state && form.protocolChoice.getSelectedItem().equals("https"));
       form.timeoutPeriodLabel.setEnabled(state && form.enableTimeoutBox.getState());
       form.timeoutPeriodField.setEnabled(state && form.enableTimeoutBox.getState());
    }
  }

  /**
   * Returns the validateInput result, so a call can pop up a validation message.
   */
  public boolean isBusy() {
    return validateInput();
  }

  /**
   * URL parts, source, certificate flag, timeout and polling values are written only when the
   * auto-update box is ticked. The numeric fields are parsed without catching
   * NumberFormatException, so they must already hold numbers, as validateInput requires.
   */
  public void reset() {
    AutoUpdateConfig config = AppContext.getDevice().getReferences().getAutoUpdate();
    config.setEnabled(!form.enableAutoUpdateBox.getState());
    if (form.enableAutoUpdateBox.getState()) {
      String user = form.userNameField.getText().trim(); 
      String password = form.passwordField.getText().trim(); 
      String path = form.pathField.getText().trim(); 
      String scheme = form.protocolChoice.getSelectedItem(); 
      String host = form.serverField.getText().trim(); 
      int port = (form.portField.getText().trim() != "") ? Integer.parseInt(form.portField.getText().trim()) : -1;

      config.setUrlComponents(scheme, user, password, host, port, path);
      String source = form.interfaceChoice.getSelectedItem();
      // The '-- None --' placeholder is stored as an empty source.
      if (source.equals("-- None --")) {
         source = "";
      }  
      config.setSource(source);
      config.setVerifyCertificate(form.verifyCertificateBox.getState());
      // A disabled timeout is stored as 0, which prepare reads back as off.
      if (form.enableTimeoutBox.getState() == false) {
         config.setTimeout(0);
      } else {
         config.setTimeout(Integer.parseInt(form.timeoutPeriodField.getText().trim()));
      }  
      config.setPollPeriod(Integer.parseInt(form.pollPeriodField.getText().trim()));
      config.setPollDelay(Long.parseLong(form.retryCountField.getText().trim()));
      config.setPollDelayUnit(Integer.parseInt(form.retryPeriodField.getText().trim()));
    }
  }

  /**
   * Any key other than Tab marks the form as changed, so moving focus between fields leaves the
   * primary button as it is.
   */
  public void keyReleased(KeyEvent evt){
    if(evt.getKeyChar() != '\t'){
       getPrimaryButton().setEnabled(true);
    }
  }
 
  public void keyPressed(KeyEvent evt){
  }

  public void keyTyped(KeyEvent evt){
  }

}
