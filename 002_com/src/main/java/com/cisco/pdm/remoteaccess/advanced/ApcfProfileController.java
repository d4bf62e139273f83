package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.webvpn.ImageName;
import com.cisco.pdm.pdmdata.model.ItemList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ImageUploadDialog;
import com.cisco.pdm.ui.FlashUploadPanel;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

/**
 * This class manages actions for various APCF Profile dialog.
 */
class ApcfProfileController implements ConfigPage, ActionListener, ItemListener {
    /**
     * Mode values are compared against the dialog mode to pick the title and to gate the duplicate
     * check in validate().
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    private ApcfProfilePanel panel;
    private int mode;
    ImageName currentProfile = null;
    ImageName resultProfile = null;
    private FlashFileBrowser flashFileChooser;
    private ImageUploadDialog uploadDialog;
    private FlashUploadPanel uploadFile;
    public static final String UPLOAD_TITLE = "Upload APCF Package";
    private final String UPLOAD_BUTTON_LABEL = "Upload File";
    public static final String USE_UPLOADED_TITLE = "Use Uploaded APCF Package";
    public static final String USE_UPLOADED_MESSAGE = "Use {0} as your new current APCF package?";
    /**
     * Order matters: index 0, "ftp", is the protocol that updateEnabledState() resets to whenever
     * flash is selected.
     */
    private String[] SCHEMES = {"ftp", "http", "https", "tftp"};
    private ItemList profiles;
    private ManagerApplet context;
    public ApcfProfileController(ItemList profiles, ManagerApplet context) {
        panel = new ApcfProfilePanel();
        this.profiles = profiles;
        this.context = context;
        registerListeners();
    }

    /**
     * Listeners are attached before flashRadio is selected, so that selection already runs
     * updateEnabledState(). The combo is filled first because that call does setSelectedIndex(0),
     * which Swing rejects on an empty combo.
     */
    private void registerListeners() {
        panel.browseFlashButton.addActionListener(this);
        panel.uploadButton.addActionListener(this);
        panel.flashRadio.addItemListener(this);
        panel.remoteRadio.addItemListener(this);
        for (int i = 0; i < SCHEMES.length; i++) {
            panel.protocolCombo.addItem(SCHEMES[i]);
        }
        panel.flashRadio.setSelected(true);
    }

    @Override
    public void onShow() {
    }

    @Override
    public String getTitle() {
        return mode == MODE_ADD ? "Add APCF Profile" : "Edit APCF Profile";
    }

    /**
     * The mode argument is not stored, so the title keeps using the mode field as it was. A null
     * profile means a new entry and only blanks both path fields.
     */
    @Override
    public void setData(int mode, Object data, Object extra) {
        currentProfile = (ImageName) data;
        if (currentProfile == null) {
            panel.flashPathField.setText("");
            panel.remotePathField.setText("");
        } else {
            String fileName = currentProfile.getPath();
            String uploadedName = currentProfile.getProtocol();
            if (uploadedName != null) {
                // The radio is selected before the fields are filled, so clearing done by the item
                // listener runs before the path is written.
                panel.remoteRadio.setSelected(true);
                panel.protocolCombo.setSelectedItem(uploadedName);
                panel.remotePathField.setText(currentProfile.getPath());
            } else {
                panel.flashRadio.setSelected(true);
                panel.flashPathField.setText(fileName);
            }
        }
        updateEnabledState();
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public Object getResult() {
        return resultProfile;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean isModified() {
        // With no current profile this is an add, which always counts as modified.
        return currentProfile == null || !currentProfile.equals(resultProfile);
    }

    @Override
    public boolean validate() {
        String text = "";
        if (panel.remoteRadio.isSelected()) {
            text = panel.remotePathField.getText().trim();
            if (!InputValidator.validateRemotePath(text)) {
                return false;
            }
            resultProfile = new ImageName((String) panel.protocolCombo.getSelectedItem(), text);
        } else if (panel.flashRadio.isSelected()) {
            text = panel.flashPathField.getText().trim();
            if (!InputValidator.validateFilePath(text, "path", false)) {
                return false;
            }
            // The flash existence lookup is skipped when an edit keeps the same path, so an
            // unchanged entry validates without querying the device.
            if (currentProfile == null || !currentProfile.getPath().equals(text)) {
                if (flashFileChooser == null) {
                    flashFileChooser = new FlashFileBrowser(panel, context);
                }
                if (!flashFileChooser.findFile(text)) {
                    MessageDialogs.showMessage(panel, "The APCF file " + text + " does not exist on flash. ",
                            2);
                    return false;
                }
            }
            resultProfile = new ImageName(text);
        }
        // Duplicates are checked only when modified, so re-saving an unchanged edit does not match
        // itself in the list. On a duplicate the result is dropped so getResult() returns null.
        if (isModified()) {
            if (mode == MODE_ADD || mode == MODE_EDIT) {
                if (profiles.contains(resultProfile)) {
                    MessageDialogs.showMessage(this, "APCF profile " + text + " already exists", 2);
                    resultProfile = null;
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean clearState() {
        resultProfile = null;
        return true;
    }

    @Override
    public String getHelpId() {
        return "ae_apcf_profile";
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        updateEnabledState();
    }

    /**
     * Each switch clears the fields of the source that was left: selecting flash blanks the remote
     * path and resets the protocol to "ftp", and selecting remote blanks the flash path.
     */
    private void updateEnabledState() {
        int unused = 0;
        boolean flashSelected = panel.flashRadio.isSelected();
        if (flashSelected) {
            panel.remotePathField.setText("");
            panel.protocolCombo.setSelectedIndex(0);
        }
        panel.flashPathLabel.setEnabled(flashSelected);
        panel.flashPathField.setEnabled(flashSelected);
        panel.browseFlashButton.setEnabled(flashSelected);
        panel.uploadButton.setEnabled(flashSelected);
        boolean uploadSelected = panel.remoteRadio.isSelected();
        if (uploadSelected) {
            panel.flashPathField.setText("");
        }
        panel.protocolCombo.setEnabled(uploadSelected);
        panel.remotePathField.setEnabled(uploadSelected);
        panel.remotePathLabel.setEnabled(uploadSelected);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == panel.browseFlashButton) {
            browseFlash();
        } else if (source == panel.uploadButton) {
            uploadPackage();
        }
    }

    /**
     * The chooser is created once and shared with validate(). The field changes only when the
     * chosen path differs ignoring case, so a case-only difference keeps the typed text.
     */
    public void browseFlash() {
        if (flashFileChooser == null) {
            flashFileChooser = new FlashFileBrowser(panel, context);
        }
        flashFileChooser.setSelectedPath(panel.flashPathField.getText().trim());
        flashFileChooser.setMode(0);
        if (flashFileChooser.showDialog(panel) == 1) {
            String selectedPath = flashFileChooser.getSelectedPath();
            if (!selectedPath.equalsIgnoreCase(panel.flashPathField.getText().trim())) {
                panel.flashPathField.setText(selectedPath);
                return;
            }
            return;
        }
    }

    /**
     * The upload panel and dialog are built together on first use and reused, so both are non-null
     * from here on.
     */
    public void uploadPackage() {
        if (uploadDialog == null) {
            uploadFile = new FlashUploadPanel();
            uploadDialog = new ImageUploadDialog(uploadFile, context);
        }
        DialogHelper.showPanelDialog(panel, "Upload APCF Package", true, uploadFile,
                "Upload File", "Close", "Help", uploadDialog, "upload_apcf_package");
        if (uploadDialog.isUploaded()) {
            String uploadedName = uploadDialog.getUploadedFileName();
            // The user is asked to switch only when the uploaded name differs from the current
            // field ignoring case. The field changes only when the confirm call returns 1.
            if (!uploadedName.equalsIgnoreCase(panel.flashPathField.getText().trim())
                    && DialogHelper.showConfirm(panel, "Use Uploaded APCF Package",
                    MessageFormat.format("Use {0} as your new current APCF package?", uploadedName),
                    0) == 1) {
                panel.flashPathField.setText(uploadedName);
            }
        }
    }
}
