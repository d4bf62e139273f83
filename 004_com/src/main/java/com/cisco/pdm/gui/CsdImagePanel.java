/*
 * Edits the device's secure desktop image path and its enable flag. prepare copies both from the
 * device's WebVpnConfig into the SecureDesktopPanel and records the loaded path in currentImage.
 * The browse, upload and uninstall actions then change the path field, and any edit turns the
 * primary button on. isBusy checks the new path with a "show file information" command on the
 * device and offers to delete the image being replaced. reset writes the field and checkbox back
 * into the config.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FlashFileBrowser;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CsdImagePanel extends ChangeApplier implements ActionListener {
	
    /**
     * Holds every widget this class reads and writes; getView places it in a null-layout Panel.
     */
    private SecureDesktopPanel securePanel = new SecureDesktopPanel();
    private ImageUploadPanel uploadPanel;
    private FlashUploadPanel flashPanel;
    /**
     * Read by isBusy so that its delete prompt also offers the data file and directory; uninstall
     * sets it true only around its isValid() call.
     */
    private boolean deleteDataFiles;
    /**
     * Path loaded by prepare; uninstall goes ahead only while the field still equals it.
     */
    private String currentImage;
    private static final String USE_UPLOADED_IMAGE_TITLE = "Use Uploaded Image";
    private static final String USE_IMAGE_PROMPT = "Use {0} as your new current image?";
    private static final String UPLOAD_IMAGE_TITLE = 
							"Upload Image";
    private static final String CLOSE_BUTTON = "Close";
    private static final String UPLOAD_HELP_TOPIC = "upload_csd_image";
    private static final String UNINSTALL_TITLE = "Uninstall";
    private static final String UNINSTALL_MODIFIED_MESSAGE = "The Secure Desktop image path was modified. Uninstallation will not continue.";
    private static final String NOT_INSTALLED_MESSAGE = "The Secure Desktop is not installed on the device.";
    private static final String IMAGE_PATH_TITLE = "CSD Image Path";
    private static final String INVALID_IMAGE_PREFIX = "This is not a valid CSD Image: ";
    private static final String UNINSTALL_CSD_TITLE = "Uninstall CSD";
    private static final String INSTALL_PROMPT = "Install Cisco Secure Desktop.";
    private static final String UPDATE_PROMPT = "Update Cisco Secure Desktop.";

    public CsdImagePanel(BasePanel2 parent) {
    	super(parent);
 	// Deferred mode follows the application's system-mode flag at construction time.
 	setDeferred(AppContext.getMainInstance().isSystemMode());
 	addListeners();
    }
    
    public Panel getView() {
        Panel panel = new Panel(null);
        // With a null layout nothing sizes the Panel, so it takes securePanel's size directly.
        panel.setSize(securePanel.getSize());      
        panel.add(securePanel);		
        return panel;
    }
        
    public void prepare() {
        WebVpnConfig pdmdata = AppContext.getDevice().getWebVpnConfig();
	securePanel.secureDesktopImageField.setText(pdmdata.getCsdImage());
	// The prompt says update when an image is already configured, and install when the path is
	// empty.
	securePanel.descriptionLabel.setText( 
	   securePanel.secureDesktopImageField.getText().length() > 0 ? 
					   UPDATE_PROMPT : INSTALL_PROMPT);
	securePanel.enableCheckbox.setSelected(pdmdata.isCsdEnabled());
	// The checkbox can only be used once a path exists; onImageChanged keeps this rule as the
	// field is edited.
	securePanel.enableCheckbox.setEnabled(pdmdata.getCsdImage().length() > 0);          
        currentImage = pdmdata.getCsdImage();
        // Setting the field text above fires the document listener, which turns the primary button
        // on, so it is turned off last so that the panel starts with no pending change.
        getPrimaryButton().setEnabled(false);
    }

    public void reset() {
        WebVpnConfig pdmdata = AppContext.getDevice().getWebVpnConfig();		
	// A checkbox that is disabled because the path is empty stores false, even if it still shows
	// as selected.
	pdmdata.setCsdEnabled(securePanel.enableCheckbox.isSelected() 
					 && securePanel.enableCheckbox.isEnabled());		
	pdmdata.setCsdImage(securePanel.secureDesktopImageField.getText());		               		    	
    }
      
    /**
     * Asks the device to describe the file and accepts it only when the command output contains
     * the marker text "content is csd image".
     */
    public boolean isCsdImage(String toDelete) {
	String scriptOutput = 
	     AppContext.getDevice().executeCommand("show file information " + 
								toDelete);
	return( scriptOutput.trim().indexOf("content is csd image") >= 0);
    }

    /**
     * Runs before changes are applied: false stops them, true lets them go on. A non-empty path
     * that is not an image is refused and the field is selected for correction; an empty path
     * skips the check. Example: with the field set to disk0:/new.pkg and the config holding
     * disk0:/old.pkg, the user is asked about deleting disk0:/old.pkg; Yes (0) deletes it, No (1)
     * keeps it, and Cancel (2) returns false.
     */
    public boolean isBusy() {
        String toAdd = securePanel.secureDesktopImageField.getText();
        String toDelete = AppContext.getDevice().getWebVpnConfig().getCsdImage();  
	
	if (toAdd.length() > 0 && !isCsdImage(toAdd)) {
            PromptDialog.displayTitledMessage(securePanel,
 						IMAGE_PATH_TITLE,
				INVALID_IMAGE_PREFIX + toAdd, 2);			
            securePanel.secureDesktopImageField.requestFocus();
	    securePanel.secureDesktopImageField.selectAll();
	    return(false);
	}
		
	// The previous image is replaced: offer to delete it from the device
	if (!toAdd.equals(toDelete) && toDelete.length() > 0) {	    
	   int delAns = JOptionPane.showConfirmDialog(null, 
					"Do you want to delete " 
					+ toDelete
					+ (deleteDataFiles ? " and all CSD data files"
							: "")
					+ "?",
					UNINSTALL_CSD_TITLE,
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
           if (delAns == 0) {
	       AppContext.getDevice().executeCommand(
					"delete /noconfirm " + toDelete);	
              // The data file is deleted before the directory that holds it is removed.
              if (deleteDataFiles) {
	          AppContext.getDevice().executeCommand(
		      "delete /noconfirm disk0:/sdesktop/data.xml");
		  AppContext.getDevice().executeCommand(
		      "rmdir  /noconfirm disk0:/sdesktop");      
	       }
	   }   
	   else if (delAns == 1) {}	
	   else if (delAns == 2) return(false);
        }
	return(true);
    }

    protected void addListeners() {
	securePanel.uploadButton.addActionListener(this);
	securePanel.uninstallButton.addActionListener(this);
	securePanel.browseButton.addActionListener(this);      
	securePanel.enableCheckbox.addActionListener(this);
		
	// Every kind of document change, whether typing, deleting or setting text, goes to
	// onImageChanged.
	securePanel.secureDesktopImageField.getDocument().addDocumentListener(
					new DocumentListener() {
	    public void insertUpdate(DocumentEvent e) {
		onImageChanged();
	    }

	    public void removeUpdate(DocumentEvent e) {
		onImageChanged();
	    }

	    public void changedUpdate(DocumentEvent e) {
		onImageChanged();
	    }
	});
	
    }
    
    /**
     * Ties the checkbox's usable state to a non-empty path and marks the panel changed on every
     * edit, including the text set by prepare.
     */
    public void onImageChanged() {
	if (securePanel.secureDesktopImageField.getText().length() <= 0) {
		securePanel.enableCheckbox.setEnabled(false);
	} 
	else {
		securePanel.enableCheckbox.setEnabled(true);
	}
	getPrimaryButton().setEnabled(true);
    }

    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();		
	if (src == securePanel.browseButton) {
		showFileBrowser();
	} 
	else if (src == securePanel.uploadButton) {
        	showUploadDialog();			
        } 
	else if (src == securePanel.uninstallButton) {
            	uninstall();			 
        }
	else if (src == securePanel.enableCheckbox) {
            	// Toggling enable changes nothing else until reset writes it out.
            	getPrimaryButton().setEnabled(true);
	}
    }
	 
    /**
     * Uninstalls only when the field still holds the path loaded by prepare; an empty currentImage
     * or an edited field shows a message instead. Clearing the field fires onImageChanged, and the
     * primary button is turned off again only if isValid() passes.
     */
    public void uninstall() {
        String secureImage = securePanel.secureDesktopImageField.getText();       
       
        if (currentImage.length() <= 0) {
		PromptDialog.displayTitledMessage(this, UNINSTALL_TITLE, 
		    NOT_INSTALLED_MESSAGE, 2);       	
	} 
	else if (secureImage.equals(currentImage) 
			&& secureImage.length() > 0) {                      
                securePanel.secureDesktopImageField.setText("");				
		securePanel.enableCheckbox.setEnabled(false);
                deleteDataFiles = true;
		if (isValid()) {
     		    getPrimaryButton().setEnabled(false);     	
     		}  	
		deleteDataFiles = false;
        } 
	else {
	    PromptDialog.displayTitledMessage(this, UNINSTALL_TITLE, 
	      UNINSTALL_MODIFIED_MESSAGE, 2);
	}
    }
 
    public void showUploadDialog() {
	// The panels are built on first use and kept, so later openings reuse the same upload panel
	// and its state.
	if (uploadPanel == null) {
	   flashPanel = new FlashUploadPanel();
	   uploadPanel = new ImageUploadPanel(flashPanel);
	}
	FrameDialog.showDialog(securePanel, UPLOAD_IMAGE_TITLE, true, 
	   		flashPanel, CLOSE_BUTTON, null, "Help", 
			uploadPanel, UPLOAD_HELP_TOPIC);
	// After the modal dialog closes, a finished upload's remote path is offered as the new image.
	// The prompt appears only if that path differs from the trimmed field text, because the &&
	// skips it otherwise.
	if (uploadPanel.isUploadDone()) {
	    String newImagePath = uploadPanel.getRemotePath();

            if (!newImagePath.equals(
			securePanel.secureDesktopImageField.getText().trim())
		&& FrameDialog.showLevelMessage(securePanel, 
		    USE_UPLOADED_IMAGE_TITLE, MessageFormat.format(
		    USE_IMAGE_PROMPT, newImagePath), 0) 
					== FrameDialog.RESULT_OK) {

		securePanel.secureDesktopImageField.setText(newImagePath);
                getPrimaryButton().setEnabled(true);
            }
        }
    }
	
    public void showFileBrowser() {
	FlashFileBrowser browser = new FlashFileBrowser(securePanel);
	browser.setSelectedPath(
		securePanel.secureDesktopImageField.getText().trim());
	// The browser opens at the current path; only a showDialog result of 1 is taken as a choice.
	browser.setMode(0);
	
	if (browser.showDialog(securePanel) == 1) {	    
	    String newImagePath = browser.getSelectedPath();

            // An unchanged choice leaves both the field and the primary button alone.
            if (!newImagePath.equals(
		securePanel.secureDesktopImageField.getText().trim())) {

		securePanel.secureDesktopImageField.setText(newImagePath);
                getPrimaryButton().setEnabled(true);
            }
        }
    }
	        
}
