/*
 * Shows the device's Kerberos keytab and imports a keytab file through CLI commands sent by the
 * config helper. The constructor builds a flash file browser over a KeytabImportPanel view and
 * wires that view's Browse button to actionPerformed. loadSettings and refreshKeytabView send the
 * show-keytab command and put the reply in the view's text area. actionPerformed lets the user
 * pick a file; importKeytab checks its extension, sends the import command and refreshes the
 * listing when the reply reports success.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Kerberos keytab settings panel
 * 
 */
public class KerberosKeytabPanel extends ConfigPanel implements ItemListener,
      ActionListener {

   KeytabImportPanel keytabView = new KeytabImportPanel();
   private FlashFileBrowser keytabDialog = null;
   static final String SHOW_KEYTAB_COMMAND = "show aaa kerberos keytab";

   public KerberosKeytabPanel(PageHost host, ManagerApplet context) {
      super(host, context);
      // The browser is built before the Browse button is wired, so keytabDialog is set by the time
      // actionPerformed can run.
      createDialog();
      resetView();
      MainFrameController.currentDevice().getAttributes().getKerberosSettings();
      registerListeners();
   }

   protected void createDialog() {
      keytabDialog = new FlashFileBrowser(this.keytabView, dialogOwner);
      keytabDialog.setMode(0);
      keytabDialog.initialize();
   }

   private void registerListeners() {
      this.keytabView.browseButton.addActionListener(this);
   }

   private void resetView() {
   }

   @Override
   public Container getPanel() {
      return keytabView;
   }

   @Override
   public void saveSettings() {
      MainFrameController.currentDevice().getAttributes()
            .getKerberosSettings();
      this.keytabView.fileNameField.getText();
   }

   @Override
   public void loadSettings() {
      resetView();
      String command = SHOW_KEYTAB_COMMAND;
      String response = null;
      CommandExecutor cliRunner = MainFrameController.getConfigHelper();
      try {
         // If the call is interrupted, the stack trace is printed and the text area keeps its
         // earlier contents.
         response = cliRunner.handleWithTimeout(command);
         keytabView.keytabContent.setText(response);
      } catch (InterruptedException ex) {
         ex.printStackTrace();
      }

      // When this feature id is enabled, the listing is fetched a second time through
      // refreshKeytabView, which sends the same show command.
      if (MainFrameController.currentDevice().isFeatureEnabled(479)) {
         refreshKeytabView();
      }
   }

   @Override
   public boolean validateInput() {
      MainFrameController.currentDevice().getAttributes()
            .getSavedKerberosSettings();
      MainFrameController.currentDevice().getAttributes().getKerberosSettings();
      return true;
   }

   @Override
   public boolean isAvailable() {
      return super.isAvailable();
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == this.keytabView.browseButton) {
         // A non-blank file name only makes the browser select that path, and nothing is imported.
         // With the field blank, the dialog is shown, and an import runs only when it returns 1
         // and the chosen path is non-empty.
         if (keytabView.fileNameField.getText().trim().length() > 0)
            keytabDialog.selectFile(keytabView.fileNameField.getText().trim());
         else if ((this.keytabDialog.showDialog(this.keytabView) == 1)
               && (this.keytabDialog.getSelectedPath().length() > 0)) {
            // The length test above runs before trimming, so a path of only spaces gets through,
            // becomes empty here and makes importKeytab return without doing anything.
            String keyTabFileLocation = keytabDialog.getSelectedPath().trim();
            this.keytabView.fileNameField.setText(keyTabFileLocation);
            this.importKeytab(keyTabFileLocation);
            // Clearing the field lets the next Browse click open the dialog instead of taking the
            // select-only branch.
            this.keytabView.fileNameField.setText("");
         }
      }
   }

   public void importKeytab(String fileName) {
      StringBuffer result = new StringBuffer();

      if (fileName.length() <= 0) {
         return;
      }

      // The check is case-sensitive, so "key.KEYTAB" is rejected with a dialog and the field is
      // cleared.
      if (!(fileName.endsWith(".keytab"))) {
         result.append("Select a keytab file [.keytab]");
         MessageDialogs.showDialog(this.keytabView, result.toString(), 2);
         keytabView.fileNameField.setText("");
         return;
      }

      // The file name goes into the command exactly as given, after a single space.
      String command = "aaa kerberos import-keytab " + fileName;
      String response = "";

      try {
         response = MainFrameController.getConfigHelper().handleWithTimeout(command);
      } catch (InterruptedException ex) {
         ex.printStackTrace();
      }

      // Success is detected by the word "successfully" in the reply. An empty reply, which an
      // interruption also leaves, reports failure. Any other reply is shown as it is.
      if (response.contains("successfully")) {
         MessageDialogs.showMessage(response, 0);
         this.refreshKeytabView();
      } else if (response.equals("")) {
         MessageDialogs.showMessage("File import failed", 0);
      } else {
         MessageDialogs.showMessage(response, 0);
      }
   }

   public void refreshKeytabView() {
      CommandExecutor cliRunner = MainFrameController.getConfigHelper();
      String response = "";
      try {
         response = cliRunner.handleWithTimeout(SHOW_KEYTAB_COMMAND);
         keytabView.keytabContent.setText(response);
      } catch (InterruptedException ex) {
         ex.printStackTrace();
      }
   }

}
