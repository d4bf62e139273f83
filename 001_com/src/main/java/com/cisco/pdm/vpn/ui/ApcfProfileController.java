package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.webvpn.WebVpnUrl;
import com.cisco.pdm.ui.FlashUploadPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Add/Edit dialog of one APCF profile ("apcf <url>", a WebVpnUrl) for ApcfProfilePage, on the
 * FlashPackagePanel view: a flash file (browse or upload) or a remote URL (scheme + path).
 * Port of 002's remoteaccess/advanced/ApcfProfileController (ImageName there, WebVpnUrl here:
 * the same protocol + path pair). isActive() validates and builds the result; reset() keeps it.
 */
class ApcfProfileController implements EditableItem, ActionListener, ItemListener
{
    /** Index 0, "ftp", is the scheme the combo returns to whenever flash is selected. */
    private static final String[] SCHEMES = {"ftp", "http", "https", "tftp"};

    private final FlashPackagePanel panel = new FlashPackagePanel();
    private final ChildList profiles;
    private final ManagerApplet context;
    private int mode;
    private WebVpnUrl currentProfile;
    private WebVpnUrl resultProfile;
    private FlashFileBrowser flashFileChooser;
    private UploadDialog uploadDialog;
    private FlashUploadPanel uploadPanel;

    ApcfProfileController(ChildList profiles, ManagerApplet context)
    {
        this.profiles = profiles;
        this.context = context;
        panel.browseButton.addActionListener(this);
        panel.uploadButton.addActionListener(this);
        panel.flashRadio.addItemListener(this);
        panel.urlRadio.addItemListener(this);
        // Filled before flashRadio is selected: updateEnabledState() selects index 0.
        for (int i = 0; i < SCHEMES.length; i++)
            panel.schemeCombo.addItem(SCHEMES[i]);
        panel.flashRadio.setSelected(true);
    }

    @Override
    public String getTitle()
    {
        return mode == MODE_EDIT ? "Edit APCF Profile" : "Add APCF Profile";
    }

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    /**
     * A null value means a new entry and blanks both path fields.
     */
    @Override
    public void initialize(int mode, Object value, Object extra)
    {
        this.mode = mode;
        currentProfile = (WebVpnUrl) value;
        resultProfile = null;
        if (currentProfile == null) {
            panel.pathField.setText("");
            panel.urlField.setText("");
        } else if (currentProfile.getProtocol() != null) {
            // The radio first: its listener clears the other source's fields.
            panel.urlRadio.setSelected(true);
            panel.schemeCombo.setSelectedItem(currentProfile.getProtocol());
            panel.urlField.setText(currentProfile.getAddress());
        } else {
            panel.flashRadio.setSelected(true);
            panel.pathField.setText(currentProfile.getUrl());
        }
        updateEnabledState();
    }

    @Override
    public void reset()
    {
        // resultProfile was built by isActive().
    }

    @Override
    public Object getEditedValue()
    {
        return resultProfile;
    }

    @Override
    public boolean isModified3()
    {
        // With no current profile this is an add, which always counts as modified.
        return currentProfile == null || !currentProfile.equals(resultProfile);
    }

    @Override
    public boolean isActive()
    {
        String text;
        if (panel.urlRadio.isSelected()) {
            text = panel.urlField.getText().trim();
            if (!MessageDialogs.validateRemotePath(text))
                return false;
            resultProfile = new WebVpnUrl((String) panel.schemeCombo.getSelectedItem(), text);
        } else {
            text = panel.pathField.getText().trim();
            if (!MessageDialogs.validateFilePath(text, "path", false))
                return false;
            // The flash lookup is skipped when an edit keeps the same path.
            if (currentProfile == null || !currentProfile.getUrl().equals(text)) {
                if (flashFileChooser == null)
                    flashFileChooser = new FlashFileBrowser(panel, context);
                if (!flashFileChooser.findFile(text)) {
                    MessageDialogs.showMessage(panel, "The APCF file " + text + " does not exist on flash. ", 2);
                    return false;
                }
            }
            resultProfile = new WebVpnUrl(text);
        }
        // Duplicates are checked only when modified, so an unchanged edit does not match itself.
        if (isModified3() && profiles != null && profiles.indexOf(resultProfile) >= 0) {
            MessageDialogs.showMessage(panel, "APCF profile " + text + " already exists", 2);
            resultProfile = null;
            return false;
        }
        return true;
    }

    @Override
    public boolean isReadOnly()
    {
        return context.isReadOnly();
    }

    @Override
    public String getCaption()
    {
        return "ae_apcf_profile";
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        updateEnabledState();
    }

    /**
     * Selecting flash blanks the URL and resets the scheme to "ftp"; selecting URL blanks the path.
     */
    private void updateEnabledState()
    {
        boolean flashSelected = panel.flashRadio.isSelected();
        if (flashSelected) {
            panel.urlField.setText("");
            panel.schemeCombo.setSelectedIndex(0);
        } else {
            panel.pathField.setText("");
        }
        panel.pathLabel.setEnabled(flashSelected);
        panel.pathField.setEnabled(flashSelected);
        panel.browseButton.setEnabled(flashSelected);
        panel.uploadButton.setEnabled(flashSelected);
        panel.schemeCombo.setEnabled(!flashSelected);
        panel.urlField.setEnabled(!flashSelected);
        panel.urlLabel.setEnabled(!flashSelected);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == panel.browseButton)
            browseFlash();
        else if (source == panel.uploadButton)
            uploadPackage();
    }

    private void browseFlash()
    {
        if (flashFileChooser == null)
            flashFileChooser = new FlashFileBrowser(panel, context);
        flashFileChooser.setSelectedPath(panel.pathField.getText().trim());
        flashFileChooser.setMode(0);
        if (flashFileChooser.showDialog(panel) == 1) {
            String selectedPath = flashFileChooser.getSelectedPath();
            if (!selectedPath.equalsIgnoreCase(panel.pathField.getText().trim()))
                panel.pathField.setText(selectedPath);
        }
    }

    private void uploadPackage()
    {
        // Built on first use and reused.
        if (uploadDialog == null) {
            uploadPanel = new FlashUploadPanel();
            uploadDialog = new UploadDialog(uploadPanel, context);
        }
        FrameDialog.showPanelDialog(panel, "Upload APCF Package", true, uploadPanel,
                "Upload File", "Close", "Help", uploadDialog, "upload_apcf_package");
        // The field changes only after a successful upload, to the uploaded flash path.
        if (uploadDialog.isUploadSuccessful()) {
            String path = uploadDialog.getFlashPath();
            if (!path.equalsIgnoreCase(panel.pathField.getText().trim()))
                panel.pathField.setText(path);
        }
    }
}
