/*
 * Lays out, at fixed pixel positions inside a bordered panel, a form for uploading a file to the
 * device's flash: an image-type combo box, a local path field with a browse button, a flash path
 * field with its own browse button, an Upload button and a description. Nothing here reacts to
 * input. The components are package-visible fields with no listeners attached, so other code must
 * read them and wire the buttons. The constructor runs buildLayout once; any exception from it is
 * printed and swallowed, which can leave the panel only partly built.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

import javax.swing.JComboBox;

/**
 * Flash Upload panel.
 * 
 */
public class FlashUploadPanel extends BorderedPanel {

	AlignedLabel descriptionArea = new AlignedLabel();

	/////////////////////////////
	// Local PC section //
	/////////////////////////////
	TextField localPathField = new TextField();
	Button browseLocalButton = new Button();
	Label localPathLabel = new Label();

	/////////////////////////////
	// Flash File System section //
	/////////////////////////////
	Button browseFlashButton = new Button();
	Label flashPathLabel = new Label();
	PairWidget flashPathField = new PairWidget();

	public boolean overwriteAllowed = false;

	/*
	 * Selects what kind of file is uploaded to the device.
	 */
	JComboBox imageCombo = new JComboBox();
	Label imageLabel = new Label();
	Button uploadButton = new Button();

	/**
	 * Base constructor.
	 */
	public FlashUploadPanel() {
		// A failure in buildLayout does not stop construction, so the caller gets the panel with
		// whatever components were set up before the exception.
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		// With no layout manager, each setBounds rectangle below is final, so the rows stay put if
		// the panel is resized: image type at y 67, local path at 120, flash path at 179 and the
		// upload button at 255.
		this.setLayout(null);
		this.setSize(new Dimension(640, 334));
		this.descriptionArea.setText("Upload a file from local computer to flash file system on the device.  " + "The upload process might take a few minutes.  Please wait for the operation to finish.");
		this.descriptionArea.setVisible(true);
		
		this.descriptionArea.setBounds(new Rectangle(8, 9, 572, 45));

		this.setTitle("");
		this.setOption(0);

		this.localPathField.setText("");
		this.localPathField.setBounds(new Rectangle(160, 120, 295, 28));
		this.browseLocalButton.setLabel("Browse Local ...");
		this.browseLocalButton.setBounds(new Rectangle(473, 120, 133, 28));
		this.localPathLabel.setText("Local File Path:");
		this.localPathLabel.setBounds(new Rectangle(9, 120, 125, 28));
		this.browseFlashButton.setLabel("Browse Flash...");
		this.browseFlashButton.setBounds(new Rectangle(473, 179, 133, 28));
		this.flashPathLabel.setText("Flash File System Path:");
		this.flashPathLabel.setBounds(new Rectangle(9, 181, 131, 28));
		this.flashPathField.setText("");
		this.flashPathField.setBounds(new Rectangle(160, 179, 295, 28));

		this.flashPathField.setLabelText("Flash filename");

		this.imageLabel.setText("Image to upload:");
		this.imageLabel.setBounds(new Rectangle(9, 67, 132, 28));
		this.imageCombo.setBounds(new Rectangle(160, 67, 315, 24));
		this.uploadButton.setBounds(new Rectangle(235, 255, 133, 28));
		this.uploadButton.setLabel("Upload File");

		// Children go into the bordered panel's content panel rather than onto the panel itself,
		// so they are placed within its border.
		this.getContentPanel().add(imageLabel, null);
		this.getContentPanel().add(imageCombo, null);
		this.getContentPanel().add(localPathLabel, null);
		this.getContentPanel().add(localPathField, null);
		this.getContentPanel().add(browseLocalButton, null);
		this.getContentPanel().add(flashPathLabel, null);
		this.getContentPanel().add(flashPathField, null);
		this.getContentPanel().add(browseFlashButton, null);
		this.getContentPanel().add(uploadButton, null);

		this.getContentPanel().add(descriptionArea, null);

	}

}
