/*
 * Lets the user pick, upload, enable or uninstall the HostScan image path stored in the current
 * device's WebvpnConfig, using the HostScanPanel form as its view. refresh copies the config into
 * the form and records the path in lastImagePath. Button, checkbox and text-field listeners route
 * through actionPerformed and updateEnableState, mostly to re-enable the Apply button. validate
 * vets the typed path and can abort with dialogs, save writes the path and enable flag back, and
 * applyChanges runs the superclass apply and then shows restart hints. Static helpers report
 * whether an image is present or configurable and append config commands to a vector.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HostScanImagePanel extends ConfigPanel implements ActionListener
{
	private static final String useUploadedTitle = "Use Uploaded Image";
	private static final String useImagePrompt = "Use {0} as your new current image?";

	public static final String uploadImageTitle = "Upload Image";
	public static final String uploadFileButton = "Upload File";
	public static final String uploadImageHelpTopic = "upload_hostscan_image";
	
	private static final String uninstallTitle = "Uninstall";
	private static final String pathModifiedMessage = "The HostScan image path was modified. Uninstallation will not continue.";
	private static final String notInstalledMessage = "The HostScan is not installed on the device.";
	private static final String dataBackupMessage = "The HostScan data file '/sdesktop/data.xml' on the ASA device has been copied to 'data-bkp.xml'.";
		
    public static final String imagePathTitle = "HostScan Image Path"; 
    public static final String invalidImagePrefix =
    	"This is not a valid HostScan Image: ";
    
    private static final String installLabel = "Install HostScan image.";
    private static final String updateLabel = "Update HostScan image.";
    
    private String restartHintMessage = 
    	"You may need to restart ASDM to see the new HostScan configuration under 'Secure Desktop Manager/HostScan'.";
    
    private HostScanPanel form;
    private UploadDialog uploadDialog;
    private FlashUploadPanel uploadChooser;
	private String lastImagePath; //image path last read from or saved to the configuration
	
	/**
	 * Set by the constructor when the device version is below 8.4; refresh then only shows a
	 * message and loads nothing.
	 */
	boolean unsupported = false;
	
    /**
     * Set by validate when moving to a HostScan 4.6+ image with no DAP attributes; applyChanges
     * reads it, clears it and shows the restart dialog.
     */
    private boolean restartNeeded = false;
    /**
     * Static, so it is shared by every instance; the menu reload in the constructor runs only for
     * the first panel built.
     */
    public static boolean restartPromptShown = false;
	
    public HostScanImagePanel(PageHost ph, ManagerApplet ctx)
    {
    	super(ph, ctx);
    	form = new HostScanPanel();
		setSystemContext(
    		MainFrameController.getInstance2().isSystemView());
        attachListeners();
        // Read-only mode hides the three action buttons, but the enable checkbox stays visible.
        if(ctx.isReadOnly())
        {
        	form.uploadButton.setVisible(false);
        	form.uninstallButton.setVisible(false);
        	form.browseButton.setVisible(false);
        }
        
        if(!isAsaVersionSupported(MainFrameController.currentDevice())){
        	form.setControlsEnabled();
        	unsupported = true;
        }
        
        if(!restartPromptShown){
        	restartPromptShown = true;
			// Any failure while reloading the menu node is ignored so the panel is still built.
			try {
				MainFrameController.getInstance2().getMenuModel().reloadNode(
						"HostScan Image");
			}catch(Exception e){
			}
		}
     }
    
    @Override
    public Container getPanel()
    {
    	return form;
    }

    @Override
    public boolean isCancelable() { return true; }
    
    @Override
    public void refresh()
    {
    	if(unsupported){
    		JOptionPane.showMessageDialog(form,
    				"HostScan Setup is only available on ASA 8.4 or later.");
    		return;
    	}
    	WebvpnConfig cfg = MainFrameController.currentDevice().getHardwareConfig();
    	
    	form.locationField.setText(cfg.getHostScanImage());
    	
    	// A non-empty path means an image is already configured, so the label offers an update
    	// rather than an install.
    	form.infoLabel.setText(form.locationField.getText().length() > 0 ? updateLabel : installLabel);
    	
    	form.enableHostScanCheckBox.setSelected(cfg.getHostScanEnabled());
    	
    	form.enableHostScanCheckBox.setEnabled(cfg.getCsdImage().length() > 0 ||
    			cfg.getHostScanImage().length() > 0);
     	
    	// Baseline used by validate and uninstallImage to tell whether the field has been edited
    	// since the last load or save.
    	lastImagePath = cfg.getHostScanImage();
    	
    	if(form.locationField.getText().length() <= 0)
    		form.enableHostScanCheckBox.setEnabled(false);
	}
	
    public static boolean isHostScanImagePresent()
    {
    	WebvpnConfig cfg = MainFrameController.currentDevice().getHardwareConfig();
    	String s = cfg.getHostScanImage();
     	return s != null && s.length() > 0;
    }
    /**
     * @return true if HostScan package has AnyConnect version 3.2 or later
     */
    public static boolean isAnyConnectPackageSupported()
    {
    	WebvpnConfig cfg = MainFrameController.currentDevice().getHardwareConfig();
    	String s = cfg.getHostScanImage();
    	
    	if(s==null)
    		return false;
    	
    	if(!s.contains("anyconnect") && !s.contains("hostscan"))
    		return false;
    	
    	// Splits on '-' and '_' and tests each token that starts with a digit; for
    	// "hostscan_4.6.02040-pre-deploy-k9.pkg" that is "4.6.02040". If parseVersion gives a
    	// major of 4, or a major of 3 with a minor of 2 or more, the method returns true.
    	// Otherwise it keeps scanning, and returns false once the tokens run out.
    	StringTokenizer tz = new StringTokenizer(s, "-_");
    	
    	try {
    		while(tz.hasMoreTokens())
    		{
    			s = tz.nextToken();
    			//match version number
    			if(Character.isDigit(s.charAt(0)))
    			{
    				long [] ver =  HostScanMigration.parseVersion(s);
    				if(ver!=null && ver.length >= 2 && 
    						(ver[0]==3 && ver[1] >= 2 || ver[0] >=4))
    						return true;
    			}
    				
    		}
    	}catch(Exception ex){
    			// A parse failure is logged and the method falls through to return false.
    			Log.error("Fail to check AnyConnect version 3.2 or later package presence in HostScan setup.");
    	}
        return false;
    }

    @Override
    public void save()
    {
    	WebvpnConfig cfg = MainFrameController.currentDevice().getHardwareConfig();
    	// The path is trimmed here, but validate checks the untrimmed text.
    	cfg.setHostScanImage(form.locationField.getText().trim());
    	boolean enabled = form.enableHostScanCheckBox.isSelected();
    	
    	if (enabled){
    		cfg.setHostScanEnabled(enabled); 
    	}else{
    		// Disabling is written straight through only when there is no CSD image, because
    		// turning HostScan off also turns off Secure Desktop.
    		if((cfg.getCsdImage() == null || cfg.getCsdImage().length() == 0)){
    			cfg.setHostScanEnabled(enabled); 
    		}else{
    			//secure desktop is enabled
    			String dialogMessage = 
    				"Disabling HostScan will also disable all Secure Desktop functions. Do you want to proceed?";
            	int query = JOptionPane.showConfirmDialog(
            			null, dialogMessage, "Disable HostScan and CSD", JOptionPane.OK_CANCEL_OPTION);
            	// OK_OPTION and YES_OPTION share the value 0, so OK applies the change. Cancel
            	// leaves the stored enable flag as it was, even though the checkbox stays cleared.
            	if(query == JOptionPane.YES_OPTION)
            		cfg.setHostScanEnabled(enabled); 
            	
    		}
    	}
    	// The baseline follows the saved path so that later edits are measured from it.
    	lastImagePath = cfg.getHostScanImage();
    }
    
    @Override
    public boolean validate()
    {
        String path = form.locationField.getText();
        
        String hostScanPathOnDevice = MainFrameController.currentDevice().getHardwareConfig().getHostScanImage();
        String hs4xVersionOnDevice = "";
        
        if(path.length() > 0){
            // An incompatible package makes validation fail, and the field is focused and selected
            // for correction.
            if (!HostScanMigration.isCompatiblePackage(path)){
        		MessageDialogs.showTitledMessage(form, imagePathTitle, invalidImagePrefix + path, 2);
                form.locationField.requestFocus();
                form.locationField.selectAll();
                return false;
            }
            
            // Choosing a different image while HostScan is unchecked would leave it inactive, so
            // the checkbox is ticked for the user.
            if(!form.enableHostScanCheckBox.isSelected() && !lastImagePath.equals(path)){
            	form.enableHostScanCheckBox.setSelected(true);
            	MessageDialogs.showTitledMessage(form, "Enable HostScan", 
                        "HostScan is auto-enabled in order for the HostScan image to be functional.",
                        0);
            }
            
            if(!hostScanPathOnDevice.isEmpty() && hostScanPathOnDevice.contains("hostscan")){
            	try{
            		// Takes the four characters after the first '_' and drops a trailing dot;
            		// "disk0:/hostscan_4.3.05017-k9.pkg" gives "4.3." and then "4.3".
            		hs4xVersionOnDevice=hostScanPathOnDevice.substring(hostScanPathOnDevice.indexOf("_")+1, hostScanPathOnDevice.indexOf("_")+5);
            		if(hs4xVersionOnDevice.endsWith(".")){
            			hs4xVersionOnDevice=hs4xVersionOnDevice.substring(0, hs4xVersionOnDevice.length()-1);
            		}
            		// The major version is the first character after the first '_', for example 4.
            		// It is compared with the same character from the new path.
            		long activeHSVersion=Long.parseLong(String.valueOf(hostScanPathOnDevice.split("_")[1].charAt(0)));
            		long newSelectedHSVersion=Long.parseLong(String.valueOf(path.split("_")[1].charAt(0)));
            		// Going from a 3.x or older image to a higher major version needs
            		// confirmation; any result other than 1 aborts validation.
            		if(activeHSVersion <=3 && newSelectedHSVersion>activeHSVersion){
            			int versionUpgrade = DialogHelper.showOptionDialog(form,
            	    			"HostScan Version Upgrade Confirmation",
            	    			"All pre-login based checks will no longer function when the hostscan package/.pkg file is upgraded to anything in HS 4.x  \nWould you like to continue ?",
            					0,
            					"Yes","No",
            					null,
            					null,
            					null);
                		if(versionUpgrade!=1){
                			form.locationField.requestFocus();
                    		return false;
                		}
            		}
            	}catch(Exception e){
            		// Paths too short or without '_' throw here; the error is printed and the
            		// version checks are skipped, so validation continues.
            		e.printStackTrace();
            	}
            }

            String hs4xVersion="";
            try{
            	hs4xVersion=path.substring(path.indexOf("_")+1, path.indexOf("_")+5);//parse "hostscan_4.6.02040-pre-deploy-k9.pkg" to get 4.6.
            	if(hs4xVersion.endsWith(".")){
            		hs4xVersion=hs4xVersion.substring(0, hs4xVersion.length()-1);
            	}
            	// hs4xVersionOnDevice is still empty when the device path lacks "hostscan" or its
            	// parsing failed, and that case is treated like an upgrade from 4.3.
            	if (!hs4xVersion.isEmpty() && HostScanMigration.isHostScan46(hs4xVersion) && 
            			(hs4xVersionOnDevice.isEmpty()||HostScanMigration.isHostScan43(hs4xVersionOnDevice)) ){ // if the Hostscan Image is Upgrading from HS4.3 to HS4.6+
            			   Firewall fw=MainFrameController.currentDevice();
            			    boolean hasEndpointAttributes=fw.getCommandRegistry().getDapSettings().hasEndpointAttributes();
            			    boolean hasPolicyAttributes=fw.getCommandRegistry().getDapSettings().hasPolicyAttributes();
            			    if (hasEndpointAttributes || hasPolicyAttributes){
            					HostScanMigration.showDapMigrationWarning(this,getDialogOwner()); //show DAP Migration warning if such attributes are configured
            					// Resetting the text fires the document listener, which enables
            					// Apply, so the next line must run afterwards to disable it again.
            					form.locationField.setText(hostScanPathOnDevice);
            					getApplyButton().setEnabled(false);
            					return false; // abort the hostscan image path update
            			    }
            			    else
            			    	restartNeeded=true; //prompt for restart asdm to reflect the new HS4.6 configuration under "HostScan" nodes
            	}
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
           
        return true;
    }
    
    protected void attachListeners()
    {
    	form.uploadButton.addActionListener(this);
    	form.uninstallButton.addActionListener(this);
    	form.browseButton.addActionListener(this);
    	form.enableHostScanCheckBox.addActionListener(this);
    	// Every change to the field, including programmatic setText calls, runs updateEnableState.
    	form.locationField.getDocument().addDocumentListener
		(
			new DocumentListener()
		    {
		        @Override
		        public void insertUpdate(DocumentEvent e)
		        {
		        	updateEnableState();
		        }

		        @Override
		        public void removeUpdate(DocumentEvent e)
		        {
		        	updateEnableState();
		        }

		        @Override
		        public void changedUpdate(DocumentEvent e)
		        {
		        	updateEnableState();
		        }
		    }
		);

    }

	/**
	 * The checkbox is usable only while a path is entered, and any edit marks the page as changed.
	 */
	public void updateEnableState()
	{
		if(form.locationField.getText().length() <= 0)
			form.enableHostScanCheckBox.setEnabled(false);
		else
			form.enableHostScanCheckBox.setEnabled(true);
		
		getApplyButton().setEnabled(true);
	}

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        Object source = ev.getSource();

        if(source == form.browseButton)
        {
   	
        	// Browse and upload first resolve the AnyConnect Essentials conflict; refusing cancels
        	// the action.
        	if(!confirmDisableEssentials())
        		return;
        	  	
            browseFlashImage();
        }
        else if(source == form.uploadButton)
        {
        	
        	if(!confirmDisableEssentials())
        		return;
        	  	
            chooseUploadedImage();
        }
        else if(source == form.uninstallButton)
        {
        	uninstallImage();
        }
        else if(source == form.enableHostScanCheckBox)
        {
        	 
    		// Only ticking the checkbox needs the Essentials check; unticking just enables Apply.
    		if(form.enableHostScanCheckBox.isSelected() && !confirmDisableEssentials())
    			return;
        	
        	getApplyButton().setEnabled(true);
        }
    }
    
    /**
     * Returns true at once when Essentials is off. Otherwise it asks the user; a choice of 1 turns
     * Essentials off in the config and returns true, and any other choice returns false with
     * nothing changed.
     */
    boolean confirmDisableEssentials() {

		if (MainFrameController.currentDevice().getHardwareConfig()
				.getAnyConnectEssentials()) {
			int esswarn = DialogHelper.showChoiceDialog(form,
					"HostScan and AnyConnect Essentials",
					"AnyConnect Essentials is enabled on this device.  HostScan will not work while AnyConnect Essentials is enabled.\n"
							+ "Do you want to disable AnyConnect Essentials?",
					"Disable AnyConnect Essentials",
					"Keep AnyConnect Essentials Active",
					1);

			if (esswarn != 1)
				return false;
			
			MainFrameController.currentDevice().getHardwareConfig().setAnyConnectEssentials(false);
		}
    	return true;
    }
    
    public void uninstallImage()
    {
    	String path = form.locationField.getText();
    	
    	// An empty baseline means no image is configured on the device.
    	if(lastImagePath.length() <=0) {
    		MessageDialogs.showTitledMessage(this, uninstallTitle, notInstalledMessage, 2);
        	return;
    	}
    	
    	// Uninstall works only on the saved path; an unsaved edit in the field blocks it.
    	if(!path.equals(lastImagePath) || path.length() <=0) {
        	MessageDialogs.showTitledMessage(this, uninstallTitle, pathModifiedMessage, 2);
        	return;
    	}
    	
    	int answer=DialogHelper.showOptionDialog(form,
    			"Uninstall Confirmation",
    			"Are you sure you want to uninstall the HostScan image?",
    			1,
    			"Yes","No",
    			null,
    			null,
    			null);
    	// Any answer other than 1 cancels the uninstall with nothing changed.
    	if(answer != 1)
    		return;
    	
    	
    	try{
    		// The end index is three characters past the first "_", so
    		// "disk0:/hostscan_4.3.05017-k9.pkg" gives "4.3". A path ending sooner throws, and the
    		// exception is swallowed, so uninstall goes on without the DAP backup.
    		String HS4xVersion=path.substring(path.indexOf("_")+1, path.indexOf("_")+4);
    		// Removing a 4.3 image while DAP endpoint or policy attributes exist first runs the
    		// DAP backup.
    		if(!HS4xVersion.isEmpty() && HostScanMigration.isHostScan43(HS4xVersion)){ // If the HostScan 4.3 image is removed, prompt to take the backup if the dynamic access policy is configured. 
    			Firewall fw=MainFrameController.currentDevice();
    		    boolean hasEndpointAttributes=fw.getCommandRegistry().getDapSettings().hasEndpointAttributes();
    		    boolean hasPolicyAttributes=fw.getCommandRegistry().getDapSettings().hasPolicyAttributes();
    		    if (hasEndpointAttributes || hasPolicyAttributes)
    		    	HostScanMigration.migrateBackup(this, progressHandler); // back up the dynamic access policy attributes
    		}
    	}catch(Exception e){
    	}
    	
    	// Clearing the field makes the following apply() write an empty image path.
    	form.locationField.setText("");
    	
    	if(apply())
    	{
    		form.enableHostScanCheckBox.setEnabled(false);
    		String st = MainFrameController.currentDevice().getHardwareConfig().getCsdImage();
    		// When a CSD image remains, the Secure Desktop checkbox is kept ticked.
    		boolean csdudisabled = st.length() > 0;
    		form.enableCheckBox.setSelected(csdudisabled);
    		getApplyButton().setEnabled(false);
    		
    		// With no CSD image left, the menu node is removed, data.xml is backed up and the user
    		// is told where the copy went.
    		if(st.length() == 0) {
    			 
    			MainFrameController.getInstance2().getMenuModel().removeNode(
    					"Secure Desktop Manager!HostScan Image");
    			
    			HostScanMigration.backupDataXml();
    			
    			MessageDialogs.showTitledMessage(this, uninstallTitle, dataBackupMessage, 0);
    		}   			
    	}
    }
    
	public void chooseUploadedImage()
	{
		// The dialog and its panel are created on first use and reused afterwards.
		if(uploadDialog == null)
		{
			uploadChooser = new FlashUploadPanel();
			uploadDialog = new UploadDialog(uploadChooser, getDialogOwner());
		}

		DialogHelper.showDialog
		(
		    form, uploadImageTitle, true, uploadChooser,
			uploadFileButton, "Close", "Help", uploadDialog,
        	uploadImageHelpTopic
        );

		if(uploadDialog.isUploadComplete())
		{
			String flashFile = uploadDialog.getUploadedFile();

			// Re-choosing the current path changes nothing, so Apply is not enabled.
			if(flashFile.equals(form.locationField.getText().trim()))
				return;

			// The uploaded file replaces the path only when the confirm dialog returns 1.
			if(DialogHelper.showConfirmDialog
			(
				form, useUploadedTitle, MessageFormat.format
				(
					useImagePrompt,
					new Object[] {flashFile}
				),
				0
			) != 1)
				return;

			form.locationField.setText(flashFile);
			getApplyButton().setEnabled(true);
		}
	}

    public void browseFlashImage()
    {
        try
        {
	        FlashFileBrowser configDialog = new FlashFileBrowser
	        (
	        	form, getDialogOwner()
	        );

	        configDialog.setSelectedFile
	        (
	            form.locationField.getText().trim()
			);

			configDialog.setMode
			(
				0
			);

			// A result of 1 means a file was chosen; a path equal to the current one is ignored.
			if(configDialog.showDialog(form) == 1)
			{
				String flashFile = configDialog.getSelectedPath();

				if(flashFile.equals(form.locationField.getText().trim()))
					return;

				form.locationField.setText(flashFile);

				getApplyButton().setEnabled(true);
			}
		}catch(Exception e)
		{
			// Any failure while opening or using the browser is printed and reported to the user,
			// and the field is left unchanged.
			e.printStackTrace();
			MessageDialogs.showMessage(this, 
					"ASDM was unable to load the HostScan image from Flash. Please try again.", 2);
		}
	}
    
	@Override
	public boolean applyChanges()
	{		
		WebvpnConfig cfg = MainFrameController.currentDevice().getHardwareConfig();
		
		// Both values are read before super.apply() because the apply can rewrite them, and the
		// branches below need the state from before it.
		String currentHostScanPath = cfg.getHostScanImage(); //cached value
		String csdImage = cfg.getCsdImage(); //cached value
		
		boolean result = super.apply();
        if(result)
		{
            getApplyButton().setEnabled(false);
			
			String path = form.locationField.getText();
            
			// Taken when an image was already configured or the field is now empty (update or
			// uninstall); only a pending 4.6 migration triggers a prompt here.
			if ((currentHostScanPath != null && currentHostScanPath.length() != 0) || path.length() <= 0) //cached value
			{
				if(restartNeeded)
				{ 
					restartNeeded = false;
					DialogHelper.showOptionDialog(
			        		form,
							"ASDM Restart Needed",
							"You should select 'Save' and then restart ASDM to apply the new HostScan image and then select 'Migrate Policies' in the Dynamic Access Policy menu of ASDM",
							1,
							"OK",
							null,
							null,
							null,
							null
					);					
					MainFrameController.getInstance2().getMenuModel().reloadNode(
							"HostScan Image");
				}
	        }
			else if(csdImage == null || csdImage.length() == 0) 
			{
				DialogHelper.showOptionDialog(
						form,
						"ASDM Restart Needed",
						restartHintMessage,
						1,
						"OK",
						null,
						null,
						null,
						null
				);
				MainFrameController.getInstance2().getMenuModel().reloadNode(
						"HostScan Image");
			}
			
        }
		return result;		
    }
		
	public static void addWebvpnConfigTerm(Vector<ConfigSetting> v)
	{
		v.addElement(new ConfigSetting("config term", "webvpn", ResponseParser.DEFAULT, null));
	}
	
	public static void addConfigCommand(Vector<ConfigSetting> v, String cmd, ResponseParser lf)
	{
		// A null parser falls back to ResponseParser.DEFAULT.
		if(lf != null)
			v.addElement(new ConfigSetting(cmd, lf, null));
		else
			v.addElement(new ConfigSetting(cmd, ResponseParser.DEFAULT, null));
	}
	
	public static boolean isHostScanConfigurable(Object io){
		
		if(isHostScanImagePresent()){
			return true;
		}else if(SecureDesktopPanel2.validateDataXml() && SecureDesktopPanel2.loadCsdmArchive(io)){
			return true;
		}
		
		return false;
		
	}
	
	public static JComponent createHostScanNotice(Object io){		
		
		// Returns null rather than a label when HostScan cannot be configured, so callers must
		// handle null.
		if(!isHostScanConfigurable(io)){
			return null;
		}
		
    	WrappedLabel label = new WrappedLabel();
		
		label.setText("HostScan configuration can be performed by going to Secure Desktop Manager/HostScan. If 'HostScan' is not visible under 'Secure Desktop Manager', you will need to restart ASDM.");
		
        
		return label;
	}
	
	public static boolean isAsaVersionSupported(Firewall fw)
	{
		// Versions are compared as floats against 8.4.
		if(fw.getVersionFloat() >= 8.4F){
			return true;
		}else{
			return false;
		}
	}
 }
