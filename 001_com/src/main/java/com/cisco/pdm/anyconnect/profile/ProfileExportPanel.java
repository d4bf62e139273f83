/*
 * Swing form that asks where on the local disk to save a profile taken from the device, and turns
 * the typed text into a concrete file path that can be written. The constructor stores the device
 * path, display name and internal usage type, then lays out the form with the local path field
 * prefilled from the device file name. When isActive runs, it resolves the local path into
 * localPath, asks before overwriting, and creates the empty file if needed. getLocalPath returns
 * whatever the last isActive call stored, or null before any call.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.ui.widgets.Captioned;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProfileExportPanel extends JPanel implements ActionListener, Captioned {

    JTextField profileNameField = new JTextField(25);

    JLabel profileNameLabel = new JLabel(" Profile Name:");

    JTextField localPathField = new JTextField(25);

    JLabel localPathLabel = new JLabel(" Local Path:");

    JButton browseLocalButton = new JButton("Browse Local...");

    private FlashFileBrowser deviceFileChooser = null;

    ManagerApplet deviceContext;

    String devicePath, profileName, profileUsage, localPath;

    public ProfileExportPanel(ManagerApplet deviceContext, String devicePath, String profileName, String usage) {
        this.deviceContext = deviceContext;
        this.devicePath = devicePath;
        this.profileName = profileName;
        // Stored in internal form because isActive passes it to fileExtensionOf to pick the
        // expected file suffix.
        this.profileUsage = SvcProfilesUtil.getInternalType(usage);
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUi() throws Exception {

        deviceFileChooser = new FlashFileBrowser(this, deviceContext);

        profileNameField.setEditable(false);
        profileNameField.setText(profileName);
        // Prefill example: device path "disk0:/vpn/a.xml" gives "a.xml"; a path with no '/' leaves
        // the field blank.
        int idx = devicePath.lastIndexOf('/');
        if (idx >= 0) {
            String filename = devicePath.substring(idx + 1);
            localPathField.setText(filename);
        } else {
            localPathField.setText("");
        }
        browseLocalButton.setActionCommand("Browse Local");
        browseLocalButton.setDefaultCapable(false);
        browseLocalButton.addActionListener(this);

        // Seven column specs, which is why the title text spans 7 columns.
        FormBuilder builder = new FormBuilder("indent, pref, rgap, pref:grow, rgap, pref, rgap", this, // panel
                true);

        String exportTitle = "This panel is used to export AnyConnect client profile from device to the local file system ";

        builder.addText(exportTitle, 7);
        builder.addGap();
        builder.addText(" ", 4);
        builder.addText(" ", 4);
        builder.addRow(profileNameLabel, profileNameField, Box.createHorizontalGlue());
        builder.addText(" ", 4);
        builder.addRow(localPathLabel, localPathField, browseLocalButton);
        setPreferredSize(new Dimension(480, 180));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == browseLocalButton) {
            // local browse button
            JFileChooser f = MessageDialogs.getFileChooser();
            // Cancelling the chooser leaves the field as it was; approving replaces the whole
            // text.
            int r = f.showDialog(this, "Select Local File");
            if (r == JFileChooser.APPROVE_OPTION) {
                java.io.File file = f.getSelectedFile();
                localPathField.setText(file.getPath());
                // Caret 0 keeps the start of a long path visible.
                localPathField.setCaretPosition(0);
            }
        }
    }

    String getLocalPath() {
        return localPath;
    }

    @Override
    public boolean isActive() {
        // A blank or all-space entry is rejected before any path resolution.
        if (localPathField.getText() == null || localPathField.getText().trim().length() == 0) {
            MessageDialogs.showErrorAndFocus(this, localPathField, "Local file path cannot be blank");
            return false;
        }

        String filePath = localPathField.getText().trim();
        int idx = devicePath.trim().lastIndexOf('/');
        // With no '/' in the device path the index is -1, so the whole trimmed path is used as the
        // file name.
        String deviceFilename = devicePath.trim().substring(idx + 1);
        localPath = filePath;
        String extension = AnyConnectProfileController.fileExtensionOf(profileUsage);
        // Paths already ending with the usage extension are kept as typed. Otherwise, a trailing
        // separator or an existing directory gets the device file name appended. For example,
        // "C:\tmp\" with "a.xml" gives "C:\tmp\a.xml". A path with no '.' anywhere gets the
        // extension appended. Any other path is kept unchanged.
        if (!filePath.endsWith(extension)) {
            if (filePath.endsWith(File.separator)) {
                localPath = filePath + deviceFilename;
            } else {
                File tmpFile = new File(filePath);
                if (tmpFile.exists() && tmpFile.isDirectory()) {
                    localPath = filePath + File.separator + deviceFilename;
                } else {
                    int i = filePath.lastIndexOf('.');
                    if (i < 0) {
                        localPath = filePath + extension;
                    }
                }
            }
        }

        boolean existed = false;
        File f = new File(localPath);
        // Still a directory after resolution, e.g. an existing directory whose name ends with the
        // extension.
        if (f.isDirectory()) {
            MessageDialogs.showErrorAndFocus(this, localPathField, localPath
                    + " is not a valid writable file path. Please try a different file.");
            return false;
        }
        // Readability stands in for existence here; 0 is the Yes answer, so No, Cancel or closing
        // the box aborts.
        if (f.canRead()) {
            existed = true;
            int answer = JOptionPane.showConfirmDialog(this,
                    "A profile file with the same name already exists on local machine. Do you want to "
                            + "overwrite it?");
            if (answer != 0) {
                return false;
            }
        }

        try {
            // isActive creates the empty file on disk as a side effect when it was not already
            // present; a false result or any exception is treated as an unwritable path.
            if (!existed && !f.createNewFile()) {
                MessageDialogs.showErrorAndFocus(this, localPathField, localPath
                        + " is not a valid writable file path. Please try a different file.");
                return false;
            }
        } catch (Exception ex) {
            MessageDialogs.showErrorAndFocus(this, localPathField, localPath
                    + " is not a valid writable file path. Please try a different file.");
            return false;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "anyconnect_profile_export";
    }
}
