/*
 * Backs the backup-and-restore settings page: a controller that fills a BackupRestorePanel from
 * the current device's BackupPackageConfig, checks the user's edits and writes them back.
 * Construction fills the four combos with a "--None--" entry followed by interface or location
 * names. It also wires item and action listeners that enable the apply button, and starts a
 * background thread that runs two status commands. loadSettings and saveSettings move values
 * between the config object and the widgets, with "--None--" standing for an empty string.
 * validateInput reports the first invalid field and returns false. The last backup and restore
 * times pass from the worker thread to the event thread through two fields.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.BackupPackageConfig;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class BackupRestoreController extends ConfigPanel
  implements ItemListener, ActionListener
{
  private BackupRestorePanel view;
  private ManagerApplet context;
  JComponent[] components;
  /**
   * Written by the background status thread and read on the event thread; the empty default keeps
   * the time labels hidden when no status is found.
   */
  private String lastRestoreTime = "";
  private String lastBackupTime = "";

  /**
   * Ties both passphrase fields to the apply button through trackChanges, because
   * registerListeners covers only the combos and checkboxes; initialize then fills the view before
   * the cursor is set.
   */
  public BackupRestoreController(PageHost host, ManagerApplet context) {
    super(host, context);

    this.view = new BackupRestorePanel();
    this.context = context;
    this.view.backupPassphraseField.trackChanges(getApplyButton());
    this.view.restorePassphraseField.trackChanges(getApplyButton());

    initialize();

    // Predefined cursor 0 is Cursor.DEFAULT_CURSOR.
    this.view.setCursor(
      Cursor.getPredefinedCursor(0));
  }

  @Override
  public Container getComponent() {
    return this.view;
  }

  /**
   * Returns the current device's license-settings object, which is the BackupPackageConfig read by
   * loadSettings and changed in place by saveSettings.
   */
  protected BackupPackageConfig getBackupSettings() {
    return MainFrameController.currentDevice().getLicenseSettings();
  }

  @Override
  public void loadSettings() {
    // A null config leaves every widget as initialize filled it.
    BackupPackageConfig backConfig = getBackupSettings();
    if (backConfig != null) {
      this.view.automateBackupCheck.setSelected(backConfig.isAutoBackup());
      this.view.automateRestoreCheck.setSelected(backConfig.isAutoRestore());
      // Null values become empty strings and others are trimmed, so a stored value of only spaces
      // counts as unset and leaves the combo alone.
      String backupLoc = backConfig.getBackupLocation() == null ? "" : backConfig.getBackupLocation().trim();
      String backupInt = backConfig.getBackupInterface() == null ? "" : backConfig.getBackupInterface().trim();
      String backupphrs = backConfig.getBackupPassphrase() == null ? "" : backConfig.getBackupPassphrase().trim();
      if ((backupLoc != null) && (!backupLoc.equals(""))) {
        // The backup location is selected only if it exactly matches one of the location names; an
        // unknown name keeps the current selection.
        for (String loc : backConfig.getLocationNames()) {
          if (loc.equals(backupLoc)) {
            this.view.backupLocationCombo.setSelectedItem(loc);
            break;
          }
        }
      }
      if ((backupInt != null) && (!backupInt.equals(""))) {
        // Each interface's untrimmed name is compared with the trimmed stored value, and the first
        // match is selected.
        for (FirewallInterface interFace : MainFrameController.currentDevice().getInterfaces()) {
          if (interFace.getNameIf().equals(backupInt)) {
            this.view.backupInterfaceCombo.setSelectedItem(interFace.getNameIf());
            break;
          }
        }
      }
      if ((backupphrs != null) && (!backupphrs.equals(""))) {
        this.view.backupPassphraseField.setText(backupphrs);
      }
      String restoreLoc = backConfig.getRestoreLocation() == null ? "" : backConfig.getRestoreLocation().trim();
      String restoreInt = backConfig.getRestoreInterface() == null ? "" : backConfig.getRestoreInterface().trim();
      String restorephrs = backConfig.getRestorePassphrase() == null ? "" : backConfig.getRestorePassphrase().trim();
      if ((restoreLoc != null) && (!restoreLoc.equals(""))) {
        // Unlike the backup location, the restore location is passed to setSelectedItem without
        // being checked against the location names.
        this.view.restoreLocationCombo.setSelectedItem(restoreLoc);
      }
      if ((restoreInt != null) && (!restoreInt.equals(""))) {
        for (FirewallInterface interFace : MainFrameController.currentDevice().getInterfaces()) {
          if (interFace.getNameIf().equals(restoreInt)) {
            this.view.restoreInterfaceCombo.setSelectedItem(interFace.getNameIf());
            break;
          }
        }
      }
      if ((restorephrs != null) && (!restorephrs.equals(""))) {
        this.view.restorePassphraseField.setText(restorephrs);
      }
    }
  }

  @Override
  public void saveSettings() {
    // Copies every widget back into the shared config object, and passphrases are stored trimmed.
    // The getSelectedItem calls rely on each combo having a selection, which the first addItem of
    // "--None--" in populateCombos gives.
    BackupPackageConfig backConfig = getBackupSettings();

    backConfig.setAutoBackup(this.view.automateBackupCheck.isSelected());

    if (this.view.backupLocationCombo.getSelectedItem().equals("--None--"))
      backConfig.setBackupLocation("");
    else {
      backConfig.setBackupLocation(this.view.backupLocationCombo.getSelectedItem().toString());
    }
    if (this.view.backupInterfaceCombo.getSelectedItem().equals("--None--"))
      backConfig.setBackupInterface("");
    else {
      backConfig.setBackupInterface(this.view.backupInterfaceCombo.getSelectedItem().toString());
    }
    backConfig.setBackupPassphrase(this.view.backupPassphraseField.getText().trim());

    backConfig.setAutoRestore(this.view.automateRestoreCheck.isSelected());

    if (this.view.restoreLocationCombo.getSelectedItem().equals("--None--"))
      backConfig.setRestoreLocation("");
    else {
      backConfig.setRestoreLocation(this.view.restoreLocationCombo.getSelectedItem().toString());
    }
    if (this.view.restoreInterfaceCombo.getSelectedItem().equals("--None--"))
      backConfig.setRestoreInterface("");
    else {
      backConfig.setRestoreInterface(this.view.restoreInterfaceCombo.getSelectedItem().toString());
    }
    backConfig.setRestorePassphrase(this.view.restorePassphraseField.getText().trim());
  }

  @Override
  public boolean validateInput()
  {
    // Checks run in the order backup location, restore location, backup passphrase, restore
    // passphrase. The first failure shows its message, focuses that widget and returns false, so
    // later fields are not checked. Interface combos are not checked, so "--None--" is accepted
    // there.
    if (!isValidLocation((String)this.view.backupLocationCombo.getSelectedItem())) {
      InputValidator.showErrorAndFocus(this.view, this.view.backupLocationCombo, "Backup Location cannot be set to NONE.");

      return false;
    }if (!isValidLocation((String)this.view.restoreLocationCombo.getSelectedItem())) {
      InputValidator.showErrorAndFocus(this.view, this.view.restoreLocationCombo, "Restore Location cannot be set to NONE.");

      return false;
    }if (!isValidPassphrase(this.view.backupPassphraseField.getText().trim())) {
      InputValidator.showErrorAndFocus(this.view, this.view.backupPassphraseField, "Backup Passphrase should not contain any spaces.");
      return false;
    }if (!isValidPassphrase(this.view.restorePassphraseField.getText().trim())) {
      InputValidator.showErrorAndFocus(this.view, this.view.restorePassphraseField, "Restore Passphrase should not contain any spaces.");
      return false;
    }
    return true;
  }

  /**
   * Rejects null, empty and "--None--" in any letter case; any other string passes.
   */
  private boolean isValidLocation(String location) {
    if ((location == null) || (location.equals("")) || (location.equalsIgnoreCase("--None--")))
    {
      return false;
    }return true;
  }

  /**
   * An empty passphrase is accepted; otherwise a single space fails it. For example, "ab cd"
   * returns false and "abcd" returns true. Only the space character is looked for, and the
   * argument must not be null.
   */
  private boolean isValidPassphrase(String pass) {
    if ((!pass.equals("")) && (pass.indexOf(" ") != -1)) {
      return false;
    }
    return true;
  }

  /**
   * Every combo change and checkbox click reaches itemStateChanged or actionPerformed, both of
   * which enable the apply button.
   */
  private void registerListeners() {
    this.view.backupLocationCombo.addItemListener(this);
    this.view.backupInterfaceCombo.addItemListener(this);
    this.view.restoreLocationCombo.addItemListener(this);
    this.view.restoreInterfaceCombo.addItemListener(this);
    this.view.automateRestoreCheck.addActionListener(this);
    this.view.automateBackupCheck.addActionListener(this);
  }

  /**
   * The status thread starts before the combos are filled, so its result can arrive at any point;
   * it posts its display work back to the event thread. Listeners are registered before
   * populateCombos, so the first-item selection made by each addItem also reaches
   * itemStateChanged. The same getLocationNames array feeds both location combos.
   */
  private void initialize() {
    try {
      // Fetch the last backup and restore times in the background.
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          BackupRestoreController.this.loadBackupStatus();
        }
      }).start();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // The time labels stay hidden until loadBackupStatus finds a non-empty time.
    setBackupTimeVisible(false);
    setRestoreTimeVisible(false);
    registerListeners();
    populateCombos(MainFrameController.currentDevice().getInterfaces(), 
      MainFrameController.currentDevice().getLicenseSettings().getLocationNames(), 
      MainFrameController.currentDevice().getLicenseSettings().getLocationNames());
  }

  /**
   * Adds "--None--" first, then each interface name trimmed; a null or empty array leaves only
   * "--None--".
   */
  private void populateLocationCombo(JComboBox<String> comboToPopulate, FirewallInterface[] netAddresses) {
    comboToPopulate.addItem("--None--");
    if ((netAddresses != null) && (netAddresses.length > 0)) {
      for (FirewallInterface netAddr : netAddresses)
        comboToPopulate.addItem(netAddr.getNameIf().trim());
    }
  }

  private void setBackupTimeVisible(boolean visibility) {
    this.view.lastBackupTimeValue.setVisible(visibility);
  }

  private void setRestoreTimeVisible(boolean visibility) {
    this.view.lastRestoreTimeValue.setVisible(visibility);
  }

  /**
   * Same pattern as populateLocationCombo, but names are added untrimmed.
   */
  private void populateNameCombo(JComboBox<String> comboToPopulate, String[] names) {
    comboToPopulate.addItem("--None--");
    if ((names != null) && (names.length > 0))
      for (String name : names)
        comboToPopulate.addItem(name);
  }

  /**
   * Interface combos get the device's interface names and location combos get the supplied name
   * arrays; every combo starts with "--None--", which saveSettings maps to an empty string.
   */
  private void populateCombos(FirewallInterface[] netAddresses, String[] backupnames, String[] restorenames)
  {
    populateLocationCombo(this.view.backupInterfaceCombo, netAddresses);
    populateLocationCombo(this.view.restoreInterfaceCombo, netAddresses);

    populateNameCombo(this.view.backupLocationCombo, backupnames);

    populateNameCombo(this.view.restoreLocationCombo, restorenames);
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // Any item change enables the apply button, including the automatic selection while the combos
    // are filled and the selections made by loadSettings.
    getApplyButton().setEnabled(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    getApplyButton().setEnabled(true);
  }

  // Reads the last line of each status output and shows the time after the label.
  private void loadBackupStatus() {
    // Runs on the thread started by initialize. Each command's response text comes from
    // getSelectedFile after pickFile. A response is used only if it is non-empty and contains its
    // label.
    String backupRsp = null;
    String restoreRsp = null;
    String[] lines = null;
    try {
      FilePicker caseCommand = new FilePicker("show backup-package status backup");
      caseCommand.pickFile();
      backupRsp = caseCommand.getSelectedFile();
      if ((backupRsp != null) && (!backupRsp.equals("")) && (backupRsp.contains("Last Backup Time"))) {
        lines = backupRsp.split("\n");
        // For a last line "Last Backup Time : 10:00", the split leaves " : 10:00"; trimming finds
        // the leading colon, and substring(1) gives " 10:00", keeping the space after the colon.
        // If nothing follows the label on the last line, index 1 is out of range and the catch
        // below prints the exception.
        this.lastBackupTime = lines[(lines.length - 1)].split("Last Backup Time")[1];
        if (this.lastBackupTime.trim().startsWith(":")) {
          this.lastBackupTime = this.lastBackupTime.trim().substring(1);
        }
        System.out.println("Last Backup Time for backup : " + this.lastBackupTime);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // The restore query has its own try block, so a failed backup query does not stop it.
    try {
      FilePicker caseCommand = new FilePicker("show backup-package status restore");
      caseCommand.pickFile();
      restoreRsp = caseCommand.getSelectedFile();
      if ((restoreRsp != null) && (!restoreRsp.equals("")) && (restoreRsp.contains("Last Restore Time"))) {
        lines = restoreRsp.split("\n");
        this.lastRestoreTime = lines[(lines.length - 1)].split("Last Restore Time")[1];
        if (this.lastRestoreTime.trim().startsWith(":")) {
          this.lastRestoreTime = this.lastRestoreTime.trim().substring(1);
        }
        System.out.println("Last Restore Time for restore : " + this.lastRestoreTime);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Widget updates are posted to the event thread, and a time is shown only if its field is
    // non-empty. A missing or failed status therefore leaves that label hidden.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        if ((BackupRestoreController.this.lastBackupTime != null) && (!BackupRestoreController.this.lastBackupTime.equals(""))) {
          setBackupTimeVisible(true);
          BackupRestoreController.this.view.lastBackupTimeValue.setText(BackupRestoreController.this.lastBackupTime);
        }
        if ((BackupRestoreController.this.lastRestoreTime != null) && (!BackupRestoreController.this.lastRestoreTime.equals(""))) {
          setRestoreTimeVisible(true);
          BackupRestoreController.this.view.lastRestoreTimeValue.setText(BackupRestoreController.this.lastRestoreTime);
        }
      }
    });
  }
}
