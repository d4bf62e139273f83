/*
 * Loads the device's WebVPN Secure Desktop settings into a SecureDesktopPanel view, checks the
 * user's edits and writes them back. The settings are the image path, the host scan flag and the
 * cache size limit. onOpen copies the config into the view and records installedImagePath and
 * csdEnabled as the loaded state. onUpdate copies the view back into the config, and isValid
 * checks the image on the device and the cache range. actionPerformed sends browse, upload and
 * uninstall clicks to their handlers, and uninstall clears the path and calls applyChanges.
 * applyChanges syncs the config page and DapSelectionManager, shows dialogs, then refreshes the
 * snapshot, so onOpen must run before uninstall or applyChanges.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CsdImagePanel extends PanelController implements ActionListener
{	
  private static final String USE_UPLOADED_IMAGE_TITLE =	"Use Uploaded Image";		
  private static final String USE_IMAGE_PROMPT = "Use {0} as your new current image?";
  public static final String UPLOAD_IMAGE_TITLE = "Upload Image";
  public static final String UPLOAD_FILE_LABEL = "Upload File";
  public static final String UPLOAD_HELP_TOPIC = "upload_csd_image";
  private static final String UNINSTALL_TITLE = "Uninstall";
  private static final String UNINSTALL_MODIFIED_MESSAGE =
    "The Secure Desktop image path was modified. Uninstallation will not continue.";
  private static final String UNINSTALL_NOT_INSTALLED_MESSAGE =
    "The Secure Desktop is not installed on the device.";
  public static final String CSD_IMAGE_PATH_TITLE = "CSD Image Path";	
  public static final String INVALID_IMAGE_MESSAGE = "This is not a valid CSD Image: ";
  private static final String INSTALL_LABEL =	"Install Cisco Secure Desktop.";	
  private static final String UPDATE_LABEL =	"Update Cisco Secure Desktop.";
  /**
   * Built once per instance, so the product name is read when the panel is constructed.
   */
  private String restartMessage = "Secure Desktop image is successfully updated. The new features can be accessed after " + AsdmDeviceUtils.getProductName() + " is restarted.";
  
  /**
   * A constant string that is used in the deprecation dialog that is shown
   * to the user when a new image path is applied.
   */
  static final String DEPRECATION_MESSAGE =
      "The following Cisco Secure Desktop (CSD) and Host Scan features have been deprecated:\n" +
      "- Secure Desktop (Vault)\n" +
      "- Keystroke Logger Detection\n" +
      "- Host Emulation Detection (Virtual Machine Detection)\n" +
      "- Cache Cleaner\n" +
      "See the associated Field Notice to determine when support for these features will be discontinued.\n";
  
  /**
   * The item listener sets this to true when the checkbox becomes selected and to false when it is
   * deselected; isValid reads it to decide whether to offer turning off AnyConnect Essentials.
   */
  private boolean enableChecked = false;
  /**
   * actionPerformed clears this on every action and sets it only for the uninstall button, so
   * isValid skips the Essentials prompt while an uninstall is in progress.
   */
  private boolean uninstallRequested = false;
  /** view instance */
  private SecureDesktopPanel view;
  
  /** Upload dialog and panel for flash upload */
  private UploadDialog uploadDialog;
  private FlashUploadPanel uploadChooser;	
  /**
   * Holds null until onOpen sets it, and is replaced after each successful applyChanges.
   */
  private String installedImagePath;
  /**
   * The last known host scan state; applyChanges updates DapSelectionManager only when the applied
   * value differs from this.
   */
  private boolean csdEnabled= false;
  
  /**
   * Tracks the number of times that the deprecation notice has been shown.
   */
  private static int deprecationNoticeCount = 0;
  
  //--- CONSTRUCTORS -----------------------------------------------------------------


  public CsdImagePanel(TabPage tabPage,ManagerApplet managerApplet)
  {
    super(tabPage,managerApplet);
    view = new SecureDesktopPanel();
    setStandalone(MainFrameController.getInstance2().isSystemView());
    addListeners();
    // When the applet reports itself editable, the upload, uninstall and browse buttons are
    // hidden.
    if (managerApplet.isEditable())
    {
      view.uploadButton.setVisible(false);	
      view.uninstallButton.setVisible(false);	
      view.browseButton.setVisible(false);	
    }
    view.cacheSizeField.bindButton(getApplyButton() );
    
    view.enableCheckBox.addItemListener(new ItemListener()
    {
    	public void itemStateChanged(ItemEvent ie)
      {
      	enableChecked = ie.getStateChange() == ItemEvent.SELECTED;
      }
    });

    
  }

  // ------------------ business methods ------------------------------------------------

  public Container createContent() 
  {
    return view;
  }
  
  public static boolean hasInstalledImage()
  {
    String image = MainFrameController.currentDevice().getWebvpnConfig().getCsdImage();
    // A null or empty path both count as no installed image.
    return (image != null) && (image.length() > 0);
  }

  public void onOpen() 
  {
     WebvpnConfig webvpnConfig = MainFrameController.currentDevice().getWebvpnConfig();
     view.flashPathField.setText(webvpnConfig.getCsdImage());
     // A non-empty path selects the update wording and an empty one selects the install wording.
     view.installLabel.setText(view.flashPathField.getText().length() > 0 ?UPDATE_LABEL:INSTALL_LABEL);
     view.enableCheckBox.setSelected(webvpnConfig.getHostScanEnabled());
     // The checkbox can only be used when an image path exists, the same rule that
     // updateButtonState applies on later edits.
     view.enableCheckBox.setEnabled( webvpnConfig.getCsdImage().length() > 0);
     
     // Snapshot of the path as loaded. uninstall and applyChanges compare against it, and
     // applyChanges refreshes it after a successful apply.
     installedImagePath = webvpnConfig.getCsdImage();
     
     // Baseline for the change check in applyChanges.
     csdEnabled= webvpnConfig.getHostScanEnabled();
     
     view.cacheSizeField.setText(""+webvpnConfig.getCacheFsLimit() );
  }

  public void onUpdate()
  {
    WebvpnConfig webvpnConfig = MainFrameController.currentDevice().getWebvpnConfig();

     // Host scan is stored as on only if the box is both ticked and enabled, so clearing the path,
     // which disables the box, turns host scan off even while it stays ticked.
     webvpnConfig.setHostScanEnabled(view.enableCheckBox.isSelected() && view.enableCheckBox.isEnabled());
     webvpnConfig.setCsdImage(view.flashPathField.getText());
     // parseInt throws on non-numeric text; isValid is where the 1 to 64 range is checked.
     webvpnConfig.setCacheFsLimit(Integer.parseInt(view.cacheSizeField.getText()));
  }
  
  /** Asks the device whether the file at the given flash path is a CSD image. */
  public static boolean isCsdImage(String path) 
  {
    // Runs the command through the config helper and looks for the phrase in the trimmed reply;
    // any reply without it means the file is not accepted as an image.
    String results = MainFrameController.getConfigHelper().handle("show file information " + path).trim();
    return (results.indexOf("content is csd image") >= 0);
  }
  
  public boolean isValid()
  {
    String csdImg = view.flashPathField.getText();
    // An empty path passes this check, since it stands for no image, as after an uninstall.
    if (csdImg.length() > 0 && !isCsdImage(csdImg)) 
    {
        StandardDialog2.showMessage(view, CSD_IMAGE_PATH_TITLE, INVALID_IMAGE_MESSAGE + csdImg, 2);
        view.flashPathField.requestFocus();
        view.flashPathField.selectAll();
        return false;
    }
    // The cache size must lie between 1 and 64.
    if (!MessageDialogs.validateRangeField(view, view.cacheSizeField, 1, 64,20))
      return false;
    
    // If host scan was just enabled while AnyConnect Essentials is active,
    // offer to disable AnyConnect Essentials.
    if (enableChecked 
    		&& !uninstallRequested
    		&& MainFrameController.currentDevice().getWebvpnConfig().getAnyConnectEssentials()
    		&& FrameDialog.showConfirm(view,
    				 "Secure Desktop and AnyConnect Essentials",
				 "AnyConnect Essentials is enabled on this device.  Secure Desktop will not work while AnyConnect Essentials is enabled.\n" +
				 "Do you want to disable AnyConnect Essentials?",
				 "Disable AnyConnect Essentials",
				 "Keep AnyConnect Essentials Active",
				 1) == FrameDialog.RESULT_OK) 
    {
    	MainFrameController.currentDevice().getWebvpnConfig().setAnyConnectEssentials(false);
    }
    
    return true;
  }
  
  protected void addListeners()
  {
    view.uploadButton.addActionListener(this);
    view.uninstallButton.addActionListener(this);
    view.browseButton.addActionListener(this);
    view.enableCheckBox.addActionListener(this);
    // Every edit to the path, including one that restores the original text, re-evaluates the
    // checkbox and enables Apply.
    view.flashPathField.getDocument().addDocumentListener(
        new DocumentListener()
        {
          public void insertUpdate(DocumentEvent e) { updateButtonState(); }
          public void removeUpdate(DocumentEvent e) { updateButtonState(); }
          public void changedUpdate(DocumentEvent e) { updateButtonState(); }
        });
  }
  
  public void updateButtonState()
  {
    if (view.flashPathField.getText().length() <= 0)
    	view.enableCheckBox.setEnabled(false);
    else
    	view.enableCheckBox.setEnabled(true);
    
    getApplyButton().setEnabled(true);
  }
  
  public void actionPerformed(ActionEvent ae)
  {
    Object source = ae.getSource();
    uninstallRequested = false;
    
    if (source == view.browseButton)
      browseImage();
    else if (source == view.uploadButton)
      uploadImage();
    else if (source == view.uninstallButton)
    {
    	uninstallRequested = true;
    	uninstall();
    }
    else if (source == view.enableCheckBox)
    	getApplyButton().setEnabled(true);
  }

  public void uninstall()
  {
  	String newImagePath = view.flashPathField.getText();
  	
  	// Nothing was installed according to the snapshot taken in onOpen.
  	if (installedImagePath.length() <= 0)
  	{
  		StandardDialog2.showMessage(this, UNINSTALL_TITLE,	UNINSTALL_NOT_INSTALLED_MESSAGE,
  										2);				
  	}
  	else if (newImagePath.equals(installedImagePath) && newImagePath.length() > 0)
  	{
  		// Clearing the field fires updateButtonState; the checkbox is also disabled so onUpdate
  		// writes host scan as off.
  		view.flashPathField.setText("");
  		view.enableCheckBox.setEnabled(false);
  		// Apply the cleared path, then remove the installed image.
  		if (applyChanges() == true)
  		{
    		view.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
    		getApplyButton().setEnabled(false);
    		// Refreshes the VPN configuration page once the cleared path has been applied.
    		MainFrameController.getInstance2().getConfigPage().refreshVpn();
    		view.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
  		}
    }
  	else
  		StandardDialog2.showMessage(this, UNINSTALL_TITLE, UNINSTALL_MODIFIED_MESSAGE,
  				2);				
  }
  
  public void uploadImage() 
  {
  	// The dialog and chooser are created on first use and reused on later uploads.
  	if (uploadDialog == null) 
    {
      uploadChooser = new FlashUploadPanel();
  	  uploadDialog = new UploadDialog(uploadChooser, getContext());
    }
      FrameDialog.showPanelDialog(view, UPLOAD_IMAGE_TITLE, true,
			uploadChooser, UPLOAD_FILE_LABEL, "Close",
			"Help", uploadDialog, UPLOAD_HELP_TOPIC); 

	  if (uploadDialog.isUploadSuccessful()) 
	  {
		  String flashPath = uploadDialog.getFlashPath();
			
		  // The uploaded path is offered only when it differs from the trimmed current field.
		  if (!flashPath.equals(view.flashPathField.getText().trim())) 
		  {
			  int disposition = FrameDialog.showConfirm(view,
					  USE_UPLOADED_IMAGE_TITLE, 
					  MessageFormat.format(USE_IMAGE_PROMPT, 
							  new Object[] { flashPath }),
						        0);
			  if (disposition == FrameDialog.RESULT_OK) 
			  {
			    view.flashPathField.setText(flashPath);
				  getApplyButton().setEnabled(true);
			  }
		  }
	  }	 
  }
  
  public void browseImage()
  {
    FlashFileBrowser browser = new FlashFileBrowser(view, getContext());
    // populate the dir and file
    browser.setSelectedPath(view.flashPathField.getText().trim());
    browser.setMode(0);
    // The selection is used only when the dialog returns 1.
    if (browser.showDialog(view) == 1) 
    {
	    String path = browser.getSelectedPath();
	    // Apply is enabled only when the chosen path actually differs from the current one.
	    if (!path.equals(view.flashPathField.getText().trim())) 
	    {
	      view.flashPathField.setText(path);
	      getApplyButton().setEnabled(true);
	    }
    }
  }
  
  public boolean applyChanges()
  {
  	// Every exit path below resets the cursor to the default.
  	view.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
  	
  	if (super.applyChanges())
  	{
    	boolean enabled = MainFrameController.currentDevice().getWebvpnConfig().getHostScanEnabled();

    	// Keep the configuration page's host scan state in sync with this panel.
    	if (MainFrameController.getInstance2().getConfigPage().isVpnActive() != enabled)
    	{
    		// Updates the page's VPN flag only when it disagrees with the applied host scan state.
    		MainFrameController.getInstance2().getConfigPage().setVpnFlag(enabled);
    	}

    	if(csdEnabled != enabled)
    	{
    		
    		// Enabled and policy-loaded are set together, and only when host scan has changed
    		// since the last snapshot.
    		DapSelectionManager.getInstance(getContext()).setEnabled(enabled);
    		DapSelectionManager.getInstance(getContext()).setPolicyLoaded(enabled);
    		csdEnabled = enabled;
    	}
    	
    	// If a new image path was applied, show the deprecation dialog.
    	String newImagePath = MainFrameController.currentDevice().getWebvpnConfig().getCsdImage();
    	// A non-empty path that differs from the snapshot counts as newly applied; it resets the
    	// VPN tree and raises the shared notice count before showing the dialog.
    	if(!"".equals(newImagePath) && !newImagePath.equals(installedImagePath))
    	{
    		MainFrameController.getInstance2().getConfigPage().resetVpnTree();
    		
    	    deprecationNoticeCount ++;
    	    
    	    FrameDialog.showConfirm(
    				view, "CSD Deprecation", DEPRECATION_MESSAGE,
    				1, "OK", null, null, null, null);
					}

          	// Prompt for a restart when a new image path was applied, unless this is
          	// the first deprecation notice and no image was installed before.
          	if(MainFrameController.getInstance2().getConfigPage().isVpnFlagSet())
          	{
          		// Example: a first install from an empty path makes the count 1 and the snapshot
          		// empty, so supress is true and no restart prompt appears. Changing "a.pkg" to
          		// "b.pkg" makes supress false and doInstall true. The whole block runs only when
          		// the config page's VPN flag is set.
          		boolean supress = (deprecationNoticeCount == 1) && ((installedImagePath == null) || (installedImagePath.length() == 0));
          		boolean doInstall = (supress == false) && (newImagePath != null) && (!newImagePath.equals("")) && (!newImagePath.equals(installedImagePath));			  			  
          		if (doInstall)
          		{
          			// Queued on the event thread to run after the current event handling rather
          			// than inline.
          			SwingUtilities.invokeLater(new Runnable()
          			{
          				public void run()
          				{
          					view.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
          					MainFrameController.getInstance2().getConfigPage().expandVpnTree();
          					view.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
          				}	
          			});
          			
          			view.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
          			
          			// Show the restart confirmation
          	    FrameDialog.showConfirm(
          							view, "ASDM Restart Confirmation", restartMessage,
          							1, "OK", null, null, null, null);
          			
          		}
          		else
          		{
          			view.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
          		}	
          	}

    	// The snapshot is refreshed only after the checks above, so they compare against the
    	// previous path.
    	installedImagePath = newImagePath;
    	view.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
    	// Apply stays disabled until the next edit enables it again.
    	getApplyButton().setEnabled(false);
  	}
  	else
  	{
  		view.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
  		return false;
  	}
  	return true;
  }

}
