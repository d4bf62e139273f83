/*
 * Controls an add or edit dialog for one APCF profile, shown through an ApcfPackagePanel2 and
 * checked against a DiffableContainer of existing profiles. setEntry loads an entry into the
 * panel, where null means add. The radio listeners keep only the chosen source's controls enabled
 * and clear the other source's text. pdmValidate reads the panel into a new UrlEndpoint in
 * resultProfile, which getAttributes returns; pdmCancel clears it. Flash paths are checked through
 * a FlashFileBrowser created on first use and shared with the browse action. The upload action can
 * copy an uploaded file's path into the path field.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.FlashUploadPanel;
import com.cisco.pdm.gui.ImageUploadPanel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.widgets.FlashFileBrowser;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;
import com.cisco.pdm.pdmdata.webvpn.UrlEndpoint;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

class ApcfProfileEditor implements EntryEditorControl, ActionListener, ItemListener {
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    /**
     * This is set only by setEntry, and is 0 (MODE_ADD) before then.
     */
    private int mode;
    private ApcfPackagePanel2 panel = new ApcfPackagePanel2();

    /**
     * originalProfile is the entry given to setEntry. resultProfile is built by pdmValidate and is
     * null before that, after a cancel and after a rejected duplicate.
     */
    UrlEndpoint originalProfile = null;
    UrlEndpoint resultProfile = null;

    /**
     * These are each created on first use and then reused, so a second browse or upload shows the
     * same objects.
     */
    private FlashFileBrowser fileBrowser;
    private ImageUploadPanel uploadDialog;
    private FlashUploadPanel uploadPanel;

    public static final String UPLOAD_TITLE = "Upload APCF package";
    public static final String CLOSE_LABEL = "Close";
    public static final String USE_UPLOADED_TITLE = "Use Uploaded APCF pacakge";
    /**
     * At the upload step, {0} is replaced by the uploaded path via MessageFormat.
     */
    public static final String USE_UPLOADED_MESSAGE = "Use {0} as your new current apcf package?";

    /**
     * Items enter the scheme combo in this order, so index 0, "ftp", is the value
     * updateEnabledState resets to.
     */
    private String[] PROTOCOLS = {
        "ftp", "http", "https", "tftp"
    };

    private DiffableContainer profileStore;

    public ApcfProfileEditor(DiffableContainer profileStore) {
        this.profileStore = profileStore;
        registerListeners();
    }

    private void registerListeners() {
        panel.browseButton.addActionListener(this);
        panel.uploadButton.addActionListener(this);
        panel.flashFileRadio.addItemListener(this);
        panel.urlRadio.addItemListener(this);

        for (int i = 0; i < PROTOCOLS.length; i++) {
            panel.schemeCombo.addItem(PROTOCOLS[i]);
        }

        // The item listener is already registered at this point, so this selection fires
        // itemStateChanged. That disables the URL controls from the start.
        panel.flashFileRadio.setSelected(true);
    }

    public void applyChanges() {
    }

    public String getTitle() {
        return (mode == this.MODE_ADD) ? "Add APCF Profile" : "Edit APCF Profile";
    }

    /**
     * The cast throws ClassCastException for anything but a UrlEndpoint or null.
     */
    public void setEntry(Object entry) {
        originalProfile = (UrlEndpoint) entry;

        if (originalProfile == null) {
            mode = MODE_ADD;
            panel.pathField.setText("");
            panel.urlField.setText("");

        } else {
            mode = MODE_EDIT;
            String hostPath = originalProfile.getHostPath();
            String scheme = originalProfile.getScheme();

            // A non-null scheme marks a URL entry; anything else loads as a flash path. The radio
            // is selected before the text is set because the resulting updateEnabledState clears
            // the other source's field, and setting text first could be wiped. For example,
            // selecting flash clears urlField and resets the scheme combo to index 0.
            if (scheme != null) {
                panel.urlRadio.setSelected(true);
                panel.schemeCombo.setSelectedItem(scheme);
                panel.urlField.setText(originalProfile.getHostPath());
            } else {
                panel.flashFileRadio.setSelected(true);
                panel.pathField.setText(hostPath);
            }
        }

        // This runs even when the radio selection did not change and so fired no item event,
        // making the enabled state always match the selection.
        updateEnabledState();
    }

    public Component getComponent2() {
        return panel;
    }

    public Object getAttributes() {
        return resultProfile;
    }

    public int getMode() {
        return mode;
    }

    /**
     * This is true in add mode or when the newly built result does not equal the original.
     * Re-saving an edit unchanged gives false, so the duplicate check below is skipped and the
     * entry is not reported as a duplicate of itself.
     */
    public boolean isValid() {
        return ((originalProfile == null) || (!originalProfile.equals(resultProfile)));
    }

    public boolean pdmValidate() {
        String path = "";
        if (panel.urlRadio.isSelected()) {
            path = panel.urlField.getText().trim();
            if (!FeatureFlags.validateRemotePath(path)) {
                return false;
            }
            resultProfile = new UrlEndpoint((String) panel.schemeCombo.getSelectedItem(), path);
        } else if (panel.flashFileRadio.isSelected()) {
            path = panel.pathField.getText().trim();
            if (!FeatureFlags.validateFilePath(path, "path", false)) {
                return false;
            }

            // The flash lookup happens only when adding, or when the path differs from the
            // original's host path. An unchanged path in edit mode is accepted without checking
            // flash.
            if (originalProfile == null || !originalProfile.getHostPath().equals(path)) {
                if (fileBrowser == null) {
                    fileBrowser = new FlashFileBrowser(panel);
                }

                if (!fileBrowser.hasPath(path)) {
                    PromptDialog.displayMessage(panel, "The APCF file " + path + " does not exist on flash. ", 2);
                    return false;
                }
            }
            resultProfile = new UrlEndpoint(path);
        }

        if (isValid() && (mode == MODE_ADD || mode == MODE_EDIT) && profileStore.contains(resultProfile)) {
            // a new or changed profile must not duplicate an existing entry
            PromptDialog.displayMessage(this, "APCF profile " + path + " already exists", 2);
            // Clearing the result keeps a rejected profile from being returned by getAttributes.
            resultProfile = null;
            return false;
        }

        return true;
    }

    public boolean pdmCancel() {
        resultProfile = null;
        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_apcf_profile";
    }

    public void itemStateChanged(ItemEvent e) {
        updateEnabledState();
    }

    /**
     * Switching to flash clears the URL text and resets the scheme to "ftp"; switching to URL
     * clears the path. The method can run once for the deselect event and once for the select
     * event, but the end state depends only on the final selection.
     */
    private void updateEnabledState() {
        int defaultSelection = 0;

        boolean localSelected = panel.flashFileRadio.isSelected();
        if (localSelected) {
            panel.urlField.setText("");
            panel.schemeCombo.setSelectedIndex(defaultSelection);
        }

        panel.pathLabel.setEnabled(localSelected);
        panel.pathField.setEnabled(localSelected);
        panel.browseButton.setEnabled(localSelected);
        panel.uploadButton.setEnabled(localSelected);

        boolean remoteSelected = panel.urlRadio.isSelected();
        if (remoteSelected) {
            panel.pathField.setText("");
        }

        panel.schemeCombo.setEnabled(remoteSelected);
        panel.urlField.setEnabled(remoteSelected);
        panel.schemeSeparatorLabel.setEnabled(remoteSelected);
    }

    public void actionPerformed(ActionEvent e) {
        Object f = e.getSource();
        if (f == panel.browseButton) {
            browseFlash();
        } else if (f == panel.uploadButton) {
            uploadApcf();
        }
    }

    /**
     * The browser is seeded with the current trimmed path before it opens, so it can start from
     * the existing choice.
     */
    public void browseFlash() {
        if (fileBrowser == null) {
            fileBrowser = new FlashFileBrowser(panel);
        }

        fileBrowser.setSelectedPath(panel.pathField.getText().trim());
        fileBrowser.setMode(0);

        // The field changes only when showDialog returns 1 and the chosen path differs, ignoring
        // case, from the current text. For example, "disk0:/a.xml" against "DISK0:/A.XML" leaves
        // the field as it is.
        if (1 == fileBrowser.showDialog(panel)) {
            String selectedPath = fileBrowser.getSelectedPath();
            if (!selectedPath.equalsIgnoreCase(panel.pathField.getText().trim())) {
                panel.pathField.setText(selectedPath);
            }
        }
    }

    /**
     * The upload panel and its wrapper are built together on the first call. Later calls reuse the
     * same pair.
     */
    public void uploadApcf() {
        if (uploadDialog == null) {
            uploadPanel = new FlashUploadPanel();
            uploadDialog = new ImageUploadPanel(uploadPanel);
        }
        FrameDialog.showDialog(panel, UPLOAD_TITLE, true, uploadPanel, CLOSE_LABEL, null, "Help", uploadDialog, "upload_apcf_package");

        // After the dialog returns, a finished upload whose remote path differs from the field,
        // ignoring case, prompts the user. The path field is replaced only on RESULT_OK.
        if (uploadDialog.isUploadDone()) {
            String uploadedPath = uploadDialog.getRemotePath();
            if (!uploadedPath.equalsIgnoreCase(panel.pathField.getText().trim())) {
                int rval = FrameDialog.showLevelMessage(panel, USE_UPLOADED_TITLE,
                                                      MessageFormat.format(USE_UPLOADED_MESSAGE, new Object[]{uploadedPath}),
                                                      0);
                if (rval == FrameDialog.RESULT_OK) {
                    panel.pathField.setText(uploadedPath);
                }
            }
        }
    }
}
