package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.RestApiSetup;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel to configure the REST agent image on the device.
 */
public class RestImagePanel extends PanelController implements ActionListener {

    /**
     * The upload panel and uploader are created on the first upload and reused afterwards.
     */
    RestAgentPanel form;
    FlashUploadPanel uploadFile;
    UploadDialog uploadDialog;

    /**
     * Sole constructor.
     */
    public RestImagePanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        form = new RestAgentPanel();
        // The panel runs standalone when the application is in system view.
        setStandalone(MainFrameController.getInstance2().isSystemView());
        registerListeners();
        if (context.isEditable()) {
            form.uploadButton.setVisible(false);
            form.browseButton.setVisible(false);
        }
    }

    /**
     * Registers listeners for all local widgets.
     */
    protected void registerListeners() {
        form.uploadButton.addActionListener(this);
        form.browseButton.addActionListener(this);
        form.enableCheckBox.addActionListener(this);
        // Every text change, including setText, makes the enable box's availability follow the
        // field and enables Apply.
        form.flashField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent ev) {
                updateButtonState();
            }
            public void removeUpdate(DocumentEvent ev) {
                updateButtonState();
            }
            public void changedUpdate(DocumentEvent ev) {
                 updateButtonState();
            }
        });
    }

    public void updateButtonState()
    {
        // A blank or whitespace-only path disables the check box without clearing it. onUpdate
        // then saves it as not enabled.
        if( form.flashField.getText().trim().length() <= 0)
        {
            form.enableCheckBox.setEnabled(false);
        }
        else
        {
            form.enableCheckBox.setEnabled(true);
        }
        // Apply is enabled on any edit, even one that restores the original text.
        getApplyButton().setEnabled(true);
    }

    /**
     * Creates the panel, which contains the REST agent configuration panel.
     */
    @Override
    public Container createContent() {
        return form;
    }

    /**
     * Retrieves the REST image name and updates the panel.
     * Also sets the enable check box according to the image name
     */
    @Override
    public void onOpen() {
        // setText notifies the document listener, which runs updateButtonState.
        RestApiSetup config = MainFrameController.currentDevice().getAccessList();
        form.flashField.setText(config.getRestImage());
        form.enableCheckBox.setSelected(config.isRestAgent());
        // The check box is usable only when an image name is configured.
        form.enableCheckBox.setEnabled(config.getRestImage().trim().length() > 0);
    }

    /**
     * Stores the panel attributes into the REST configuration model object.
     */
    @Override
    public void onUpdate() {
        RestApiSetup config = MainFrameController.currentDevice().getAccessList();
        // A box that is selected but disabled because there is no image is saved as not enabled.
        boolean enabled = form.enableCheckBox.isSelected() && form.enableCheckBox.isEnabled();
        config.setRestAgent(enabled);
        // The image name is stored as typed, without trimming.
        config.setRestImage(form.flashField.getText());
    }

    /**
     * Validates the data in this form and returns true if no errors found;
     * unchecks the REST agent checkbox when the image name is cleared and the
     * user confirms.
     */
    @Override
    public boolean isValid() {
        // The test uses isEmpty without trim, so a whitespace-only path does not prompt. Option 1
        // confirms: the box is cleared and Apply enabled. Validation passes in every case, so
        // declining does not block the apply.
        if (form.flashField.getText().isEmpty() &&
            form.enableCheckBox.isSelected()) {
            int result = ConfirmDialog.showOptionResult(
                form, "Warning", " Uninstalling the image disables rest-api agent  \n" +
                "Do you want to proceed?",
                0);
            
            if (result == ConfirmDialog.RESULT_OK) {
                form.enableCheckBox.setSelected(false);
                getApplyButton().setEnabled(true);
            }
        }
        return true;
    }

    /**
     * Invoked when any of the panel's action components are selected.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if(source == form.browseButton) {
            openImageChooser();
        }
        else if (source == form.uploadButton) {
            openUploadDialog();
        }
        else if (source == form.enableCheckBox) {
            getApplyButton().setEnabled(true);
        }
    }

    /**
     * Displays a dialog in which the user can upload the REST image.  This 
     * method is invoked when the user clicks the Upload button.
     */
    public void openUploadDialog() {
        // Both objects are created once and reused, so the upload panel keeps its state between
        // openings.
        if (uploadDialog == null) {
            uploadFile = new FlashUploadPanel();
            uploadDialog = new UploadDialog(uploadFile, getContext());
        }
        FrameDialog.showResultMessage(form, "Upload Image",
                true, uploadFile,
                "Upload File", "Close", "Help", uploadDialog,
                "upload_rest_image");

        // if any file was uploaded...
        if (uploadDialog.isUploadSuccessful()) {
            // ...find out if it should be used as the new current image
            String uploadedFile = uploadDialog.getFlashPath();
            // The user is asked only when the uploaded path differs from the trimmed field. Option
            // 1 accepts the new image.
            if (!uploadedFile.equals(form.flashField.getText().trim())) {
                String prompt = MessageFormat.format(
                        "Use {0} as your new current image?", uploadedFile);
                int option = FrameDialog.showOptionResult(form,
                        "Use Uploaded Image", prompt, 0);
                if (option == FrameDialog.RESULT_OK) {
                    // ...and if so, display the image path in the text field
                    form.flashField.setText(uploadedFile);
                    getApplyButton().setEnabled(true);
                }
            }
        }
    }

    /**
     * Displays a flash memory browser and allows the user to select the
     * REST image. This method is invoked when the user clicks the
     * "Browse" button on the panel
     */
    public void openImageChooser() {
        FlashFileBrowser ffdialog = new FlashFileBrowser(form, getContext());
        // The browser opens at the current trimmed path.
        ffdialog.setSelectedPath(form.flashField.getText().trim());
        ffdialog.setMode(0);

        int result = ffdialog.showDialog(form);
        // Result 1 means a path was chosen. Only a path that differs from the field changes the
        // field and enables Apply.
        if (result == 1) {
            // if the path entered by the user is different from the one
            // in the field, update the field and enable Apply
            String newPath = ffdialog.getSelectedPath();
            if (!newPath.equals(form.flashField.getText().trim())) {
                form.flashField.setText(newPath);
                getApplyButton().setEnabled(true);
            }
        }
    }
}
