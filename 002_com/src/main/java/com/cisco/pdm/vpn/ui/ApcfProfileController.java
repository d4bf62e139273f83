/*
 * Editor for one APCF profile entry that points either to a file on device flash or to a remote
 * URL. initialize fills the panel from an existing WebVpnUrl or blanks it, the radio buttons
 * switch which inputs are enabled, and isActive validates the chosen input, builds resultProfile
 * and rejects entries already in the shared profile list. getEditedValue then returns that result.
 * The browse and upload buttons open a flash file browser and an upload dialog, each created on
 * first use and reused, and either can replace the flash path.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.WebVpnUrl;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.FlashUploadPanel;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

/**
 * This class manages actions for various APCF Profile dialog.
 */
class ApcfProfileController implements EditableItem, ActionListener, ItemListener {
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    private FlashPackagePanel panel;
    private int mode;
    /**
     * Entry being edited, null when adding; compared with resultProfile to decide whether the
     * duplicate check runs.
     */
    WebVpnUrl currentProfile = null;
    /**
     * Set only by isActive; cleared by clearState and when a duplicate is found.
     */
    WebVpnUrl resultProfile = null;
    /**
     * Created on first use by isActive or browseFlash, then reused.
     */
    private FlashFileBrowser flashFileChooser;
    private UploadDialog uploadDialog;
    private FlashUploadPanel uploadFile;
    public static final String UPLOAD_TITLE = "Upload APCF Package";
    private final String UPLOAD_BUTTON_LABEL = "Upload File";
    public static final String USE_UPLOADED_TITLE = "Use Uploaded APCF Package";
    public static final String USE_UPLOADED_MESSAGE = "Use {0} as your new current APCF package?";
    private String[] SCHEMES = {"ftp", "http", "https", "tftp"};
    /**
     * Shared list of existing profiles, used here only for the duplicate check.
     */
    private ChildList profiles;
    private ManagerApplet context;
    public ApcfProfileController(ChildList profiles, ManagerApplet context) {
        panel = new FlashPackagePanel();
        this.profiles = profiles;
        this.context = context;
        registerListeners();
    }

    private void registerListeners() {
        panel.browseButton.addActionListener(this);
        panel.uploadButton.addActionListener(this);
        panel.flashRadio.addItemListener(this);
        panel.urlRadio.addItemListener(this);
        // Combo indexes follow this array's order; updateEnabledState resets the selection to
        // index 0, the first scheme.
        for (int i = 0; i < SCHEMES.length; i++) {
            panel.schemeCombo.addItem(SCHEMES[i]);
        }
        // The listeners are registered first, so this selection fires itemStateChanged and sets
        // the initial enabled state.
        panel.flashRadio.setSelected(true);
    }

    public void onShow() {
    }

    @Override
    public String getTitle() {
        return mode == MODE_ADD ? "Add APCF Profile" : "Edit APCF Profile";
    }

    /**
     * The table's edit mode (2) is stored as MODE_EDIT and any other as MODE_ADD, so the title
     * follows it and both still run the duplicate check. A null
     * profile means a new entry and only blanks both path fields.
     */
    @Override
    public void initialize(int mode, Object data, Object extra) {
        this.mode = mode == 2 ? MODE_EDIT : MODE_ADD;
        currentProfile = (WebVpnUrl) data;
        if (currentProfile == null) {
            panel.pathField.setText("");
            panel.urlField.setText("");
        } else {
            String fileName = currentProfile.getAddress();
            String uploadedName = currentProfile.getProtocol();
            // A non-null protocol marks a URL entry; with a null protocol the address is a flash
            // path.
            if (uploadedName != null) {
                // Selecting the radio fires updateEnabledState, which clears the other mode's
                // field, so the scheme and URL are set after it.
                panel.urlRadio.setSelected(true);
                panel.schemeCombo.setSelectedItem(uploadedName);
                panel.urlField.setText(currentProfile.getAddress());
            } else {
                // Selecting flash clears the URL field and resets the scheme before the path is
                // filled in.
                panel.flashRadio.setSelected(true);
                panel.pathField.setText(fileName);
            }
        }
        // Runs even when no radio changed, so the enabled state always matches the selection.
        updateEnabledState();
    }

    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public Object getEditedValue() {
        return resultProfile;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean isModified3() {
        return currentProfile == null || !currentProfile.equals(resultProfile);
    }

    /**
     * Validates the selected input and builds resultProfile from it; returns false after a
     * validation error, a missing flash file or a duplicate.
     */
    @Override
    public boolean isActive() {
        String text = "";
        if (panel.urlRadio.isSelected()) {
            text = panel.urlField.getText().trim();
            if (!InputValidator.validateRemotePath(text)) {
                return false;
            }
            // The URL result pairs the selected scheme with the trimmed text.
            resultProfile = new WebVpnUrl((String) panel.schemeCombo.getSelectedItem(), text);
        } else if (panel.flashRadio.isSelected()) {
            text = panel.pathField.getText().trim();
            if (!InputValidator.validateFilePath(text, "path", false)) {
                return false;
            }
            // Flash existence is checked only for new entries or changed paths, so an unchanged
            // path is accepted without a flash lookup.
            if (currentProfile == null || !currentProfile.getAddress().equals(text)) {
                if (flashFileChooser == null) {
                    flashFileChooser = new FlashFileBrowser(panel, context);
                }
                if (!flashFileChooser.findFile(text)) {
                    MessageDialogs.showMessage(panel, "The APCF file " + text + " does not exist on flash. ",
                            2);
                    return false;
                }
            }
            // A flash entry is built from the path alone, with no scheme.
            resultProfile = new WebVpnUrl(text);
        }
        // Duplicates are checked only when the result differs from the entry being edited, so an
        // unchanged entry is not rejected for matching itself.
        if (isModified3()) {
            if (mode == MODE_ADD || mode == MODE_EDIT) {
                if (profiles.contains(resultProfile)) {
                    MessageDialogs.showMessage(this, "APCF profile " + text + " already exists", 2);
                    // Cleared so getEditedValue returns null after a rejected duplicate.
                    resultProfile = null;
                    return false;
                }
            }
        }
        return true;
    }

    public boolean clearState() {
        resultProfile = null;
        return true;
    }

    /**
     * The result is built by isActive(), so there is nothing to apply here.
     */
    @Override
    public void reset() {
    }

    @Override
    public boolean isCancelAllowed() {
        return context.isReadOnly();
    }

    @Override
    public String getCaption() {
        return "ae_apcf_profile";
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        updateEnabledState();
    }

    /**
     * Switching to flash clears the URL and resets the scheme to the first entry, and switching to
     * URL clears the flash path, so only the active mode's input keeps a value.
     */
    private void updateEnabledState() {
        int unused = 0;
        boolean flashSelected = panel.flashRadio.isSelected();
        if (flashSelected) {
            panel.urlField.setText("");
            panel.schemeCombo.setSelectedIndex(0);
        }
        panel.pathLabel.setEnabled(flashSelected);
        panel.pathField.setEnabled(flashSelected);
        panel.browseButton.setEnabled(flashSelected);
        panel.uploadButton.setEnabled(flashSelected);
        boolean uploadSelected = panel.urlRadio.isSelected();
        if (uploadSelected) {
            panel.pathField.setText("");
        }
        panel.schemeCombo.setEnabled(uploadSelected);
        panel.urlField.setEnabled(uploadSelected);
        panel.urlLabel.setEnabled(uploadSelected);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == panel.browseButton) {
            browseFlash();
        } else if (source == panel.uploadButton) {
            uploadPackage();
        }
    }

    public void browseFlash() {
        if (flashFileChooser == null) {
            flashFileChooser = new FlashFileBrowser(panel, context);
        }
        flashFileChooser.setSelectedPath(panel.pathField.getText().trim());
        flashFileChooser.setMode(0);
        // The path field changes only when showDialog returns 1 and the chosen path differs from
        // the current text, ignoring case.
        if (flashFileChooser.showDialog(panel) == 1) {
            String selectedPath = flashFileChooser.getSelectedPath();
            if (!selectedPath.equalsIgnoreCase(panel.pathField.getText().trim())) {
                panel.pathField.setText(selectedPath);
                return;
            }
            return;
        }
    }

    public void uploadPackage() {
        // The panel and dialog are created together on first use, so uploadFile is set whenever
        // uploadDialog is.
        if (uploadDialog == null) {
            uploadFile = new FlashUploadPanel();
            uploadDialog = new UploadDialog(uploadFile, context);
        }
        DialogHelper.showPanelDialog(panel, "Upload APCF Package", true, uploadFile,
                "Upload File", "Close", "Help", uploadDialog, "upload_apcf_package");
        if (uploadDialog.isUploadSuccessful()) {
            String uploadedName = uploadDialog.getFlashPath();
            // After a successful upload the new path replaces the flash path only if it differs,
            // ignoring case, and the confirm dialog returns 1.
            if (!uploadedName.equalsIgnoreCase(panel.pathField.getText().trim())
                    && DialogHelper.showConfirm(panel, "Use Uploaded APCF Package",
                    MessageFormat.format("Use {0} as your new current APCF package?", uploadedName),
                    0) == 1) {
                panel.pathField.setText(uploadedName);
            }
        }
    }
}
