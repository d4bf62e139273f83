/*
 * Controls a flash image panel for picking a CSD image. It listens to the panel's two buttons and
 * fills the image path field from either a device flash file browser or an upload dialog. When the
 * wizard asks through isActive whether the step may proceed, it checks the path in that same
 * field. The field's text is the only state that both actions and the check share.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.CsdImagePanel;
import com.cisco.pdm.ui.FlashUploadPanel;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.MessageBox;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CsdImageController
      implements ReorderableItems, ActionListener {
   private FlashImagePanel panel;
   private ManagerApplet context;
   private UploadDialog uploadDialog;
   private FlashUploadPanel fileModel;
   
   public CsdImageController(FlashImagePanel panel, ManagerApplet context) {
      this.panel = panel;
      this.context = context;
      panel.browseFlashButton.addActionListener(this);
      panel.uploadButton.addActionListener(this);
   }
   
   @Override
   public boolean isActive() {
      // An empty path passes; only a non-empty path that isCsdImage rejects shows the message,
      // then the field is focused and its text selected so the user can retype it.
      String flashPath = panel.imageField.getText();
      
      // Check if current setting is valid csd image
      if (flashPath.length() > 0 
            && CsdImagePanel.isCsdImage(flashPath) == false) {
			MessageBox.showMessage(
            panel, "CSD Image Path", 
            "This is not a valid CSD Image: " + flashPath, 2);
         panel.imageField.requestFocus();
         panel.imageField.selectAll();

         return false;
      } 
    
      return true;
   }
   
   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public String getCaption() {
      return "ae_add_ssl_vpn_client_image";
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      Object item = e.getSource();
      // The browse-flash button opens the flash file browser and the upload button opens the
      // upload dialog; any other source is ignored.
      if (item == panel.browseFlashButton) {
         editImagePath();
      } else if (item == panel.uploadButton) {
         browseImage();
      }
   }

   /**
    * Shows the upload dialog and sets the image path after a successful upload
    */
   public void browseImage() {
      // The upload panel and dialog are created on first use and then reused, so every later
      // opening shares the same fileModel.
      if (uploadDialog == null) {
         fileModel = new FlashUploadPanel();
         uploadDialog = new UploadDialog(fileModel, context);
      }

      FrameDialog.showDialog(
               panel, "Upload Image", true,
               fileModel, "Upload File", "Close", "Help", uploadDialog, 
               "upload_csd_image");

      // The upload result is read only after showDialog returns, and the path field changes only
      // when the dialog reports success.
      if (uploadDialog.isUploadSuccessful()) {
         String flashPath = uploadDialog.getFlashPath();
         panel.imageField.setText(flashPath);
      }
   }

   public void editImagePath() {
		FlashFileBrowser flashBrowser = new FlashFileBrowser(panel, context);
		// The browser opens at the current path, trimmed.
		flashBrowser.setSelectedPath(panel.imageField.getText().trim());
		flashBrowser.setMode(0);
		
      if (flashBrowser.showDialog(panel) == 1) {
         String filepath = flashBrowser.getSelectedPath();

			// The field is rewritten only when showDialog returned 1 and the chosen path differs
			// from the trimmed current text.
			if (!filepath.equals(panel.imageField.getText().trim()))
				panel.imageField.setText(filepath);
      }      
   }
}
