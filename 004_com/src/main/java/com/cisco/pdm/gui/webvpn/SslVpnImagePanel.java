/*
 * Drives a dialog that picks one SSL VPN client image path, typed in, chosen from a flash browser,
 * or taken from an upload. setImage chooses add or replace mode and sets up the current and edited
 * images; pdmValidate checks the name, warns on a duplicate in images and builds or renames the
 * edited image; takeEditedImage then hands it over and makes it the current one. pdmCancel drops
 * the edit, and hasChanges compares the edit with the current image.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.FlashUploadPanel;
import com.cisco.pdm.gui.ImageUploadPanel;
import com.cisco.pdm.gui.widgets.FlashFileBrowser;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

public class SslVpnImagePanel implements Labelled, ActionListener {

	private final String uploadTitle = "Upload Image";
	private final String closeLabel = "Close";
	private final String helpTopic = "upload_svc_image";

	private static final String useUploadedTitle = "Use Uploaded Image";
	private static final String useImagePrompt = "Use {0} as your new current image?";

	private SvcImage currentImage = null;
	private SvcImage editedImage = null;

	private FlashSvcImagePanel imagePanel = new FlashSvcImagePanel();

	private ImageUploadPanel uploadDialog;
	private FlashUploadPanel uploadModel;

	private Object [] images = null;
	/**
	 * Starts true and is set again by every setImage call; getDialogTitle and pdmValidate both
	 * branch on it.
	 */
	private boolean addMode = true;

	public SslVpnImagePanel()
	{
		imagePanel.browseButton.addActionListener(this);
		imagePanel.uploadButton.addActionListener(this);
	}

	public SslVpnImagePanel(Object [] images)
	{
		this.images = images;
		imagePanel.browseButton.addActionListener(this);
		imagePanel.uploadButton.addActionListener(this);
	}

	public void setImages(Object [] images)
	{
		this.images = images;
	}

	public boolean pdmValidate()
	{
		String file = imagePanel.fileField.getText();

		// An empty name fails before the duplicate check; whitespace-only text passes because the
		// field is not trimmed here.
		if (file == null || file.length() == 0 ) {
			Component comp = null;
			FeatureFlags.showErrorAndFocus(imagePanel,imagePanel.fileField,
		                      		       "Empty File Name");
		   	return false;
		}

		if (images != null && images.length > 0)
		{
			// Entries are cast to String and compared exactly, case included; the loop breaks at
			// the first match, so the user is asked at most once.
			for (int i = 0; i < images.length; i++)
			{
				if (((String)images[i]).equals(file))
				{
					int answer = FrameDialog.showLevelMessageWithButtons(imagePanel,
								"SSL VPN Client Image Warning",
			                                  "SSL VPN Client image '"+file+"' is already present " +
                        			                "in the image list. Do you want to add another one?",
			        		1,
			                        "Yes",
			                        "No",
			                        null,
			                        null,
			                        null);
					// Any answer other than OK, "No" included, fails validation so the dialog
					// stays open.
					if (answer != FrameDialog.RESULT_OK)
						return false;
					break;
				}					
			}
		}

		// Add mode builds a fresh SvcImage; replace mode renames the clone made in setImage,
		// leaving currentImage untouched until takeEditedImage.
		if (addMode)
		{
			editedImage = new SvcImage(file);
		}
		else
			editedImage.setImageName(file);

	   	return true;
	}

	/**
	 * Called when the cancel button is selected.
	 */
	public boolean pdmCancel()
	{
		editedImage = null;
		return true;
	}

	/**
	 * Return the help URL for this dialog
	 */
	public String pdmGetHelpURL()
	{
		return "ae_add_ssl_vpn_client_image";
	}
	
	public String getDialogTitle()
	{
		return addMode ? "Add SSL VPN Client Image" :
			"Replace SSL VPN Client Image";
	}

	public Component getView()
	{
		return imagePanel;
	}

	/**
	 * If <code>image</code> is <code>null</code>, sets dialog to addMode;
	 * otherwise, prepares to edit <code>image</code>.
	 */
	public void setImage(SvcImage image)
	{
		addMode = (image == null);
		if (image == null) {
			imagePanel.fileField.setText("");
			editedImage = null;
			currentImage = null;
		}
		else {
			if (null == image.getName()  )
				throw new NullPointerException();
			imagePanel.fileField.setText(image.getName());
			currentImage = image;
			// Editing a clone keeps the original intact, so hasChanges can compare the two.
			editedImage = (SvcImage) image.clone();
		}
	}
	
	/**
	 * Returns the new/edited SvcImage.  Also returns <code>null</code>
	 * if the dialog is opened in add mode and no SvcImage object has
	 * been created yet, or if the dialog has been cancelled.
	 */
	public SvcImage takeEditedImage()
	{
		// After the hand-off the edited reference is cleared, so a second call with no new
		// validation sets currentImage to null and returns null.
		currentImage = editedImage;
		editedImage = null;
		return currentImage;
	}


	/**
	 * Returns false only if the edited image equals the current one.
	 */
	public boolean hasChanges()
	{
		return (editedImage == null || ! editedImage.equals(currentImage));
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source.equals(imagePanel.uploadButton))
			showUploadDialog();
		else if (source.equals(imagePanel.browseButton))
			showFileChooser();
	}

	/**
	 * Opens the upload dialog and offers to use the uploaded image.
	 */
	public void showUploadDialog()
	{
		// The upload model and panel are created on first use and reused on later opens.
		if (uploadDialog == null) {
			uploadModel = new FlashUploadPanel();
			uploadDialog = new ImageUploadPanel(uploadModel);
			uploadDialog.selectSvcType();
		}
		FrameDialog.showDialog(imagePanel, uploadTitle, true,
									uploadModel, closeLabel, null,
									"Help",
									uploadDialog, helpTopic);
		if (uploadDialog.isUploadDone()) {
			String selectedPath = uploadDialog.getRemotePath();
			// The user is asked only when the uploaded path differs from the trimmed field text;
			// any answer but OK leaves the field as it was.
			if (!selectedPath.equals(imagePanel.fileField.getText().trim())) { 
				   int answer = FrameDialog.showLevelMessage(imagePanel,useUploadedTitle,
					  MessageFormat.format(useImagePrompt, new Object[] { selectedPath }),
						 0);
			if (answer == FrameDialog.RESULT_OK)
				imagePanel.fileField.setText(selectedPath);
			}
		}
	}

	/**
	 * displays a file browse dialog to pick the image path
	 */
	public void showFileChooser()
	{
		FlashFileBrowser browser = new FlashFileBrowser(imagePanel);
		browser.setSelectedPath(imagePanel.fileField.getText().trim());
		browser.setMode(0);
		int response = browser.showDialog(imagePanel);
		if (response == 1) {
			String selected = browser.getSelectedPath();
			// The field is overwritten only when the chosen path differs from its trimmed text.
			if (! selected.equals(imagePanel.fileField.getText().trim()))
				imagePanel.fileField.setText(selected);
		}
	}
}
