/*
 * Edits the WebVPN cache settings of the current device. onOpen copies the config's CacheSettings
 * into the panel and then disables Apply. Any checkbox toggle or text edit enables Apply again.
 * isValid checks the numeric fields, and onUpdate parses them back into the same CacheSettings
 * object. The restore-defaults button asks for confirmation and then runs doWork on a worker task,
 * which sends "no cache" under the webvpn prefix. onComplete hides the progress dialog and, when
 * the device's reply is empty, resets the model to defaults and reloads the panel; the response
 * field carries the reply from doWork to onComplete.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.webvpn.CacheSettings;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CacheSettingsEditor extends PanelController implements
    ItemListener, DocumentListener, ActionListener, WorkerCallback{

  /**
   * Form holding the cache checkboxes and text fields; createContent hands this same instance to
   * the page.
   */
  private CachePanel panel            ;
  /**
   * Created by restoreDefaults and hidden again by onComplete once the worker finishes.
   */
  private  StatusDialog         progressDialog;

  public CacheSettingsEditor(TabPage tabPage , ManagerApplet applet) {
    super(tabPage,applet);
    panel = new CachePanel();
    addListeners();
  }

  /**
   * Every listener registered here only enables Apply, except the restore button, whose action
   * runs restoreDefaults.
   */
  protected void addListeners() {
    panel.enableCacheCheck.addItemListener(this);
    panel.cacheStaticCheck.addItemListener(this);
    panel.minObjectSize.getDocument().addDocumentListener(this);
    panel.maxObjectSize.getDocument().addDocumentListener(this);
    
    panel.lmFactor.getDocument().addDocumentListener(this);
    panel.expirationTime.getDocument().addDocumentListener(this);
    panel.restoreDefaultsButton.addActionListener(this);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.cisco.pdm.panel.PanelController#onUpdate()
   */
  @Override
  public void onUpdate() {
    // Writes the panel back into the device's CacheSettings object in place; the four text fields
    // must hold integers, because Integer.parseInt throws NumberFormatException on anything else,
    // and isValid checks these fields.
    WebvpnConfig config = MainFrameController.currentDevice().getWebvpnConfig();
    CacheSettings entries = config.getHostEntries();
    entries.setEnabled(panel.enableCacheCheck.isSelected());
    entries.setMinObjectSize(Integer.parseInt(panel.minObjectSize.getText().trim()));
    entries.setMaxObjectSize(Integer.parseInt(panel.maxObjectSize.getText().trim()));
    entries.setLmFactor(Integer.parseInt(panel.lmFactor.getText().trim()));
    entries.setExpiryTime(Integer.parseInt(panel.expirationTime.getText().trim()));
    entries.setStaticContent(panel.cacheStaticCheck.isSelected());
  }

  /*
   * (non-Javadoc)
   *
   * @see com.cisco.pdm.panel.PanelController#onOpen()
   */
  @Override
  public void onOpen() {
    // Reads from the same CacheSettings object that onUpdate writes to.
    WebvpnConfig config = MainFrameController.currentDevice().getWebvpnConfig();
    CacheSettings entries = config.getHostEntries();

    boolean enabled = entries.isEnabled();
    panel.enableCacheCheck.setSelected(enabled);
    panel.minObjectSize.setText(String.valueOf(entries.getMinObjectSize()));
    panel.maxObjectSize.setText(String.valueOf(entries.getMaxObjectSize()));
    panel.lmFactor.setText(String.valueOf(entries.getLmFactor()));
    panel.expirationTime.setText(String.valueOf(entries.getExpiryTime()));
    panel.cacheStaticCheck.setSelected(entries.isStaticContent());
    // Must stay last: setText fires the document listeners and setSelected can fire the item
    // listeners, and both enable Apply, so only disabling afterwards leaves a freshly loaded page
    // unmodified.
    getApplyButton().setEnabled(false);
  }

  @Override
  public Container createContent() {
    return panel;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.cisco.pdm.panel.PanelController#isValid()
   */
  @Override
  public boolean isValid() {
    // The maximum is checked first, against the bounds 0 and 10000, because checkMinObjectSize
    // needs its parsed value as the upper limit; validation stops at the first bad field.
    if (!MessageDialogs.validateRange(panel, panel.maxObjectSize, 0,
        10000, 1000))
      return false;
    
    // Parsed only after validateRange has accepted the field.
    int maxObjSize =
      Integer.parseInt(panel.maxObjectSize.getText().trim());
    
    if (!checkMinObjectSize(maxObjSize))
      return false;

    if (!MessageDialogs.validateRange(panel, panel.lmFactor, 0,
        100, 20))
      return false;

    if (!MessageDialogs.validateRange(panel, panel.expirationTime, 0,
        900, 
        1))
      return false;
    return true;
  }

  /**
   * Accepts a minimum from 0 up to one less than maxObjSize: with a maximum of 1000, 999 passes
   * while 1000 or -1 fail; non-numeric text gets its own message, and either failure focuses the
   * minimum field.
   */
  private boolean checkMinObjectSize(int maxObjSize){
    int minObjSize ;
    try{
      minObjSize =
        Integer.parseInt(panel.minObjectSize.getText().trim());
    } catch (NumberFormatException ex) {
      MessageDialogs.showErrorAndFocus(panel, panel.minObjectSize, 
                            "The minimum object size must be between " +
                            "zero and maximum object size.");
      
      return false;
    }
    
    if (minObjSize >= 0 && minObjSize < maxObjSize)
      return true;
    else {
      MessageDialogs.showErrorAndFocus(panel, panel.minObjectSize, 
                          "The minimum object size must be less " +
                          "than the maximum object size.");
      
    }
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    getApplyButton().setEnabled(true);
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
   */
  @Override
  public void removeUpdate(DocumentEvent e) {
    getApplyButton().setEnabled(true);
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
   */
  @Override
  public void changedUpdate(DocumentEvent e) {
    getApplyButton().setEnabled(true);
  }

  /*
   * (non-Javadoc)
   *
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    getApplyButton().setEnabled(true);
  }
  /**
   * Device reply to the restore command, written by doWork and read by onComplete: null means the
   * call threw, empty text means success, and any other text is shown as an error.
   */
  String 			response = null;

  /**
   * Only the restore-defaults button registers this listener, so every action event here is a
   * restore request.
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    restoreDefaults();
  }
  private void restoreDefaults(){
    // Asks for confirmation, then locks the UI and runs doWork on a WorkerTask with this object as
    // the callback; onComplete undoes the locking.
    int option = FrameDialog.showConfirm(panel, "Cache", 
        "This will restore cache configuration to device defaults, "
        + "do  you still want to continue?",
        JOptionPane.YES_NO_OPTION, "Yes", "No", null, null, null);
    // Stop unless the user confirmed.
    if (option != FrameDialog.RESULT_OK) {
      panel.restoreDefaultsButton.requestFocus();
      return;
    }
    progressDialog = StatusDialog.getInstance(panel);
    progressDialog.getProgressBar().setIndeterminate(true);
    progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    progressDialog.setStatusText("");
    // Every component stays disabled under a wait cursor until onComplete re-enables them.
    MessageDialogs.setAllComponentsEnabled(false, new Cursor(Cursor.WAIT_CURSOR));
    progressDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is sending the command to the devoce.");
    WorkerTask.start(this);
    progressDialog.setVisible(true);
  }

  @Override
  public void doWork(Object arg) throws Exception {
    // The single command is passed both as the command and as the only element of the vector given
    // to executeWithPrefix under the "webvpn" prefix.
    String command = "no cache";
    
    Vector v 				= new Vector();
    v.add(command);
    // Cleared before each run so that a failing call leaves null for onComplete instead of an
    // earlier reply.
    response = null;
    try{
      response = MainFrameController.getConfigHelper().executeWithPrefix("webvpn",command,true,null,v);
    }catch(Exception ex){
      StandardDialog2.showMessage(panel, "Failed to get response from " + command + " command." , 1);
    }
  }
  @Override
  public void onComplete(boolean arg0, boolean arg1) {
    // The UI is unlocked before the reply is examined, so it comes back on every path.
    progressDialog.setVisible(false);
    MessageDialogs.setAllComponentsEnabled(true, new Cursor(Cursor.DEFAULT_CURSOR));
    // no response: the failure was already reported
    if (response == null) {
      return;
    }
    if(response.length() > 0){
      StandardDialog2.showMessage(panel, AsdmDeviceUtils.getProductName() + " received an error" + " from the device " + response, 2);
    }else{
      // The local model is reset to defaults only after the device accepted the command; onOpen
      // then reloads the fields and disables Apply.
      MainFrameController.currentDevice().getWebvpnConfig().getHostEntries().resetDefaults();
      onOpen();
    }
  }
}
