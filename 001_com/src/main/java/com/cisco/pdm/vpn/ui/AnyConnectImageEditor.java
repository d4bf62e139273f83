/*
 * Edits one AnyConnect client image entry in a dialog. initialize fills the panel from an existing
 * SvcImage and records the names already in the image collection. isActive validates the typed
 * flash path, and reset builds resultImage with an ordinal and an optional user-agent regex. The
 * upload and browse buttons feed a chosen flash path back into the image field through
 * actionPerformed. isActive and reset read existingNames, imageCollection, isAdd and
 * originalImage, which initialize sets, so initialize has to run first.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.SvcEnableCollection;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.ui.FlashUploadPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class AnyConnectImageEditor
implements EditableItem, ActionListener
{

    private final String UPLOAD_IMAGE_TITLE = "Upload Image";
    private final String UPLOAD_FILE_BUTTON = "Upload File";
    private final String UPLOAD_HELP_ID     = "ae_add_ssl_vpn_client_upload_flash_dialog";


    /**
     * The entry passed to initialize, or null when adding. isActive accepts its unchanged name,
     * and reset reuses its ordinal when replacing.
     */
    private SvcImage originalImage = null;

    /**
     * Built only by reset, so getEditedValue and isModified3 see null until reset has run.
     */
    private SvcImage resultImage = null;

    private AnyConnectImagePanel panel = new AnyConnectImagePanel();

    private UploadDialog uploadDialog;

    private FlashUploadPanel uploadPanel;

    /**
     * Image names of every entry in the collection, in enumeration order, filled by
     * loadExistingNames for the add-mode duplicate check.
     */
    private Object existingNames[] = null;

    private SvcEnableCollection imageCollection;

    /**
     * False only when initialize receives mode 2. It picks the title, whether duplicates are
     * checked and where reset takes the ordinal from.
     */
    private boolean isAdd=true;

    private ManagerApplet context=null;


    public AnyConnectImageEditor(ManagerApplet context)
    {
    	this.context = context;
    	panel.browseFlashButton.addActionListener(this);
    	panel.uploadButton.addActionListener(this);
    }

    @Override
    public boolean isActive()
    {
        // The checks run in order: required text, unchanged original name, duplicate name, then
        // presence on flash. The first failure is reported and focuses the field.
        String image = panel.anyConnectImageField.getText();
        String errorMessage=null;

        /* Validate empty name */
        if (!(MessageDialogs.validateRequiredText(image,
                                           "AnyConnect Client image", false)))
        {
            panel.anyConnectImageField.requestFocus();
            panel.anyConnectImageField.selectAll();
            return false;
        }

        // Keeping the original name skips both the duplicate check and the flash lookup.
        if(originalImage != null && image.equals(originalImage.getImageName()))
        	return true;

        // check for duplicate image names
        if(isAdd && existingNames.length > 0){
        	for(int i = 0; i < existingNames.length; i++){
        		Object name = existingNames[i];
        		if(name.equals(image)){
        			errorMessage = "AnyConnect Client image '" + image + "' is already present in the image list. ";
        			break;
        		}
        	}
        }
        // check the image path contained in flash file system
        if(errorMessage == null){
        	FlashFileBrowser filebrowser = new FlashFileBrowser(panel, context);
        	if(!filebrowser.findFile(image)){
        		errorMessage = "AnyConnect Client image " + image + " does not exist in flash file system.";
        	}
        }
        if(errorMessage != null){
        	StandardDialog2.showMessage(panel, errorMessage, 2);
			panel.anyConnectImageField.requestFocus();
        	panel.anyConnectImageField.selectAll();
        	return false;
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_add_ssl_vpn_client_image";
    }

    @Override
    public String getTitle()
    {
    	if(isAdd)
    		return "Add AnyConnect Client Image";
    	else
    		return "Replace AnyConnect Client Image";
    }

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    @Override
    public void reset()
    {
    	// Nothing is validated here; the field text is taken as it is, untrimmed.
    	String image = panel.anyConnectImageField.getText();

    	int ordinal;
    	// Adding takes the next free ordinal from the collection, while replacing keeps the
    	// ordinal of the image being replaced.
    	if(isAdd)
    		ordinal = nextOrdinal();
    	else
    		ordinal = originalImage.getImageOrdinal();
        resultImage = new SvcImage(image, ordinal);

        String userAgent = null;
        if(panel.userAgentCombo.getSelectedItem() != null)
        	userAgent = panel.userAgentCombo.getSelectedItem().toString();
        // The regex is set only when the combo box has a selection; otherwise the new SvcImage
        // keeps whatever SvcImage sets by default.
        if(userAgent != null)
        	resultImage.setRegex(userAgent);
    }

    @Override
    public void initialize(int mode, Object object, Object object1)
    {
    	SvcImage svcImage = (SvcImage)object;
    	// Names are loaded before originalImage is replaced, and mode 2 is the only mode treated
    	// as a replace.
    	loadExistingNames(object1);
    	isAdd = (mode != 2);
    	if(svcImage == null)
			panel.anyConnectImageField.setText("");
    	else{
    		panel.anyConnectImageField.setText(svcImage.getImageName());
    		String userAgent = svcImage.getRegex();
    		panel.userAgentCombo.setSelectedItem(userAgent);
    	}

    	originalImage = svcImage;
    }

    @Override
    public Object getEditedValue()
    {
        return resultImage;
    }

    @Override
    public boolean isModified3()
    {
        return !resultImage.equals(originalImage);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
    	Object source = event.getSource();
        if(source.equals(panel.uploadButton))
            uploadImage();
        else
        	if(source.equals(panel.browseFlashButton))
        		browseFlash();
    }

    public void uploadImage() {

        // The upload panel and dialog are created on the first upload and reused by later ones.
        if (uploadDialog == null) {
            uploadPanel = new FlashUploadPanel();
            uploadDialog = new UploadDialog(uploadPanel, context);
            uploadDialog.setAnyConnectType();
        }

        FrameDialog.showPanelDialog(panel, UPLOAD_IMAGE_TITLE, true, uploadPanel,
                            UPLOAD_FILE_BUTTON, "Close", "Help", uploadDialog,
                            UPLOAD_HELP_ID);
        // The field changes only after a successful upload whose flash path differs from the
        // current, trimmed field text.
        if (uploadDialog.isUploadSuccessful()) {
        	String path = uploadDialog.getFlashPath();
        	if(!path.equals(panel.anyConnectImageField.getText().trim())){
	            panel.anyConnectImageField.setText(path);
        	}
        }
    }

    private void browseFlash(){
    	FlashFileBrowser browser = new FlashFileBrowser(panel, context);
    	String flashPath = panel.anyConnectImageField.getText().trim();
		browser.setSelectedPath(flashPath);
		browser.setMode(0);
		int result = browser.showDialog(panel);
		// Only a showDialog result of 1 copies the chosen path, and only when it differs from the
		// trimmed field text.
		if(result == 1) {
			String selected = browser.getSelectedPath();
			if (!selected.equals(panel.anyConnectImageField.getText().trim())) {
				panel.anyConnectImageField.setText(selected);
			}
		}
    }

    private void loadExistingNames(Object object1){
    	// With any other argument, existingNames and imageCollection keep the values from the
    	// previous call.
    	if(object1 instanceof SvcEnableCollection){
    		imageCollection=(SvcEnableCollection)object1;
    		existingNames = new Object[imageCollection.size3()];
    		int index = 0;
    		for(Enumeration e = imageCollection.elements3(); e.hasMoreElements(); index++){
    			SvcImage image = (SvcImage)e.nextElement();
    			existingNames[index] = image.getImageName();
    		}
    	}
	}
    // returns one more than the last ordinal; if the last one is 65535,
    // the first free ordinal after a gap, or -1 when there is none
	private int nextOrdinal(){
		// The ordinals are read in toEntryArray order, and only the last element decides. For
		// example, 1, 2, 5 gives 6; an empty collection gives 1; and 1, 2, 65535 searches for a
		// gap and gives 3.
		SvcImage images[] = new SvcImage[imageCollection.size3()];
		imageCollection.toEntryArray(images);

		int ordinal = -1;
		int size = images.length;
		if(size == 0)
			ordinal = 1;
		else{
			if(images[size-1].getImageOrdinal() == 65535)
				ordinal = findOrdinalGap(images);
			else
				ordinal = images[size-1].getImageOrdinal() + 1;
		}
		return ordinal;
	}

	/**
	 * Compares each adjacent pair and returns one past the first value that breaks the run. For
	 * example, 1, 2, 4 gives 3, and 1, 2, 3 gives -1. A gap below the first element, such as a
	 * list starting at 3, is not found.
	 */
	private static int findOrdinalGap(SvcImage[] images){
		for(int i = 0; i < images.length-1; i++){
			if((images[i].getImageOrdinal()+1) != images[i+1].getImageOrdinal())
				return images[i].getImageOrdinal() + 1;
		}
		return -1;
	}
}
