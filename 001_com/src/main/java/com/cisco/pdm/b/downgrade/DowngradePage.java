/*
 * Validates a downgrade request entered on a DowngradePanel, asks the user to confirm it, and runs
 * the resulting downgrade command on the device in the background. The dialog framework calls
 * isActive when the user accepts the page. That call checks the image and configuration fields,
 * builds the command string into the command field, queues the background worker and shows a
 * non-modal wait dialog. The worker's doWork sends the command and stores the trimmed reply in
 * result. onComplete then closes the wait dialog and, unless the reply was a user cancel, tells
 * the user the device will reload and exits the application.
 */
package com.cisco.pdm.b.downgrade;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.filetransfer.FileTransferPanel;
import com.cisco.pdm.filetransfer.TransferSourcePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Drives the ASA software downgrade entered in a {@link DowngradePanel}.
 */
public class DowngradePage implements ActionListener, WorkerCallback, ReorderableItems {
 private DowngradePanel form = null;
 private ManagerApplet context = null;
 private FlashFileBrowser fileBrowser = null;
 private String selectedPath = "";
 private String browsedPath = "";
 private boolean matchesFirewallType = false;

 /**
  * Holds this instance so the anonymous Runnable in isActive can pass it to WorkerTask.start;
  * inside that Runnable, this refers to the Runnable itself.
  */
 private DowngradePage self;
 /**
  * Built by isActive before the worker is started, and read by doWork on the worker's thread.
  */
 private String command;
 /**
  * Trimmed device reply set by doWork; onComplete compares it with USER_CANCEL.
  */
 private String result;
 /**
  * Created by showWaitDialog and closed by onComplete.
  */
 private WaitPanel waitPanel;
 private String message = "";

 public DowngradePage(DowngradePanel form, ManagerApplet context) {
   this.form = form;
   this.context = context;
   self = this;

   addListeners();
 }

 private void addListeners() {
   // Created once and reused for every Browse Flash click.
   this.fileBrowser = new FlashFileBrowser(form, context);
   this.fileBrowser.setMode( 0 );

   form.selectImageButton.addActionListener(this);
   form.imageField.addActionListener(this);
   form.browseFlashButton.addActionListener(this);
 }


 /**
  * @see com.cisco.pdm.ui.db.ReorderableItems#isActive()
  */
 @Override
 public boolean isActive() {

   // The image field is checked first; on failure focus returns to it so the user can correct it,
   // and nothing else runs.
   if (!MessageDialogs.validateInputField(form, form.imageField, 0, 2)) {
     MessageDialogs.focusAndSelectText(form.imageField);
     return false;
   } else {
     //validate image file format
     String image = form.imageField.getText().trim();

     // Only images named with a disk0:, disk1: or flash: prefix are checked on the device; any
     // other source text skips checkImageFile and goes straight to the configuration check.
     if(image.startsWith("disk0:") || image.startsWith("disk1:") || image.startsWith("flash:")) {
       // an image on the device must report the device's firewall type
       if(!this.checkImageFile(image)) {
         StandardDialog2.showMessage(form, "Invalid image file for this device. Please select another image file.", 2);
         MessageDialogs.focusAndSelectText(form.imageField);
         return false;
       }
     }

     // continue validating config file field
     if (!MessageDialogs.validateInputField(form, form.configField,
         0, 2)) {
       return false;
     } else {

       JPanel panel = new JPanel();
       JLabel label = new JLabel("Are you sure you want to downgrade the ASA software to an older version?");
       panel.add(label);
       // Minimal Captioned passed to the confirmation dialog: it always accepts, always allows
       // cancel, and supplies no caption.
       Captioned captioned = new Captioned() {
         @Override
         public boolean isActive() {
           return true;
         }
         @Override
         public boolean isCancelAllowed() {
           return true;
         }
         @Override
         public String getCaption() {
           return null;
         }
       };
       // Any result other than RESULT_OK returns false before the command is built, so no
       // downgrade starts.
       int result = FrameDialog.showResultMessage(form, "Confirm Downgrade", true,  panel, "Downgrade", "Cancel", null,
         captioned, null );
       if( result != FrameDialog.RESULT_OK ) {
         // cancel downgrade
         return false;
       }

       String config = form.configField.getText();
       String key = form.keyField.getText();
       // For image disk0:/a.bin, configuration disk0:/b.cfg and an empty key, the command is
       // "downgrade /noconfirm disk0:/a.bin disk0:/b.cfg"; a key k appends " activation-key k".
       // The configuration and key text are used untrimmed.
       this.command = "downgrade /noconfirm " + image + " " + config;
       if(key != null && key.length() > 0) {
         // add activation key
         this.command += " activation-key " + key;
       }


       // The worker is started through invokeLater, so this method shows the wait dialog and
       // returns true before WorkerTask.start runs.
       Runnable runnable = new Runnable() {
         @Override
         public void run() {
           WorkerTask.start(self, null);
         }
       };
       SwingUtilities.invokeLater(runnable);

       showWaitDialog();

       return true;
     }
   } // if
 }

 /**
  * @see com.cisco.pdm.ui.db.ReorderableItems#isCancelAllowed()
  */
 @Override
 public boolean isCancelAllowed() {
   return true;
 }

 /**
  * The dialog is non-modal so the caller is not blocked, and it ignores the window close button so
  * it stays up until onComplete disposes it.
  */
 private void showWaitDialog()
 {
   waitPanel = new WaitPanel();
   waitPanel.setOpaque(true);
   waitPanel.dialog = new JDialog(DeviceContext.getParentFrame(), "Software Downgrade In Progress", false);
   waitPanel.dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
   waitPanel.dialog.setContentPane(waitPanel);
   waitPanel.dialog.setSize(300,100);
   waitPanel.dialog.setLocation(350, 300);
   waitPanel.dialog.setVisible(true);

 }

 /**
  * @see com.cisco.pdm.ui.db.ReorderableItems#getHelpId()
  */
 @Override
 public String getCaption() {
   return "downgrade_asa";
 }

 /**
  * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
  */
 @Override
 public void actionPerformed(ActionEvent event) {
   // Browse Flash fills the configuration field, not the image field; the browser opens at the
   // current image text, and only a result of 1 with a non-empty selection is copied.
   if (event.getSource() == form.browseFlashButton) {
     fileBrowser.setSelectedPath( form.imageField.getText().trim());
     int result = fileBrowser.showDialog( form );

     if ((result == 1) && (fileBrowser.getSelectedPath().length() > 0)) {
       selectedPath = fileBrowser.getSelectedPath().trim();
       this.form.configField.setText(selectedPath);
     }

   }

   // Select Image File opens a file-location browser with local sources disabled, and on OK copies
   // its source path into the image field when that path is non-null.
   if (event.getSource() == form.selectImageButton) {
     TransferSourcePanel transferPanel = new TransferSourcePanel();
     FileTransferPanel ftp = new FileTransferPanel(transferPanel, new FlashFileBrowser(transferPanel, this.context), 0, false);
     ftp.setLocalSourceEnabled(false);
     int result = FrameDialog.showResultMessage(this.form, "Browse File Locations", true, ftp.getForm(),
         "OK", "Close", "Help", ftp, "downgrade_select_image" );
     if (result == FrameDialog.RESULT_OK) {
       browsedPath = ftp.getSourcePath();
       if (browsedPath != null) {
         this.form.imageField.setText(browsedPath);
       }
     }

   }

 }

 /**
  * Runs the downgrade in background
  * @see com.cisco.applet.support.WorkerCallback#doWork(java.lang.Object)
  */
 @Override
 public void doWork(Object task) throws Exception
 {
   // Blocks on the worker thread until the device replies; the trimmed text is left in result for
   // onComplete.
   this.result = MainFrameController.runSingleCommand(this.command, true).trim();
 }

 /**
  * Callback for when downgrade work is complete
  */
 @Override
 public void onComplete(boolean complete, boolean error)
 {
   // The wait dialog is closed first, whatever the outcome, including a user cancel.
   if (this.waitPanel != null && this.waitPanel.dialog != null) {
     this.waitPanel.dialog.setVisible(false);
     this.waitPanel.dialog.dispose();
   }

   // A USER_CANCEL reply ends here with no message and the application keeps running; the complete
   // and error flags are not consulted, so any other reply leads to the exit below.
   if ("USER_CANCEL".equals(this.result)) {
     return;
   }
   this.message = "Your device will be updated and reloaded to use the downgrade image. ASDM will now exit.\n";
   StandardDialog2.showMessage(form, this.message, 0);

   MainFrameController mainFrame = MainFrameController.instance;
   mainFrame.exitApplication();

 }

 /**
  * True when the current device's version compares at or above the 8.3f, 1, 0 arguments; when the
  * device reports no version, true only for ASA-family devices. Any exception is printed and
  * yields false.
  */
 public static boolean isVersionSupported() {
   try {
     if (MainFrameController.getCurrentDevice().getVersion() != null) {
       return MainFrameController.getCurrentDevice().compareVersion(8.3f, 1, 0) >= 0;
     }
     else {
       if (!MainFrameController.getCurrentDevice().isAsaFamily()) {
         return false;
       }
       else {
         return true;
       }
     }
   }
   catch (Exception ex) {
     ex.printStackTrace();
     return false;
   }
 }

 /**
  * checks for a valid image file by using the "show file information" command
  * @param imageFile the image file on the device
  * @return true if the file information mentions the device's firewall type
  */
 private boolean checkImageFile( String imageFile ) {
   // Reset first so a true left by an earlier check never carries over.
   this.matchesFirewallType = false;

   String result = "";

   result = MainFrameController.getConfigHelper().handle( "show file information " + imageFile );

   // The check is a plain substring search of the file information output for the firewall type
   // text.
   if (result.indexOf( AsdmDeviceUtils.getFirewallType() ) != -1) {
     // the specified image type matches firewall
     this.matchesFirewallType = true;
   }

   return this.matchesFirewallType;
 }


 /**
  * Content of the wait dialog: a message above an indeterminate progress bar. The dialog field is
  * assigned by showWaitDialog after construction.
  */
 static class WaitPanel extends JPanel
 {
   JDialog dialog;
   JProgressBar progressBar = new JProgressBar();

   WaitPanel()
   {
     super(new BorderLayout());
     progressBar.setSize(200,20);
     progressBar.setPreferredSize(new Dimension(200,20));
     progressBar.setIndeterminate(true);

     JPanel textPanel = new JPanel();
     textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
     textPanel.add(Box.createVerticalStrut(10));
     textPanel.add(new JLabel("Please wait while ASDM is sending command to the device..."));
     textPanel.add(Box.createVerticalStrut(10));
     textPanel.add(progressBar);
     add(textPanel, BorderLayout.PAGE_START);

   }
 }

}
