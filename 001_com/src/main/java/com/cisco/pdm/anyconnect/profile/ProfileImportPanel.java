/*
 * Form that picks a local profile file and the device path it will be written to, then checks both
 * before import. Browsing fills the local field and proposes a disk0:/ device path with the
 * usage's extension. isActive then checks the device path and completes it. It rejects locations
 * already held by another profile, confirms before overwriting a device file, and reads the local
 * file. It compares the type the controller detects with the expected usage. getDevicePath and
 * getLocalPath return the values stored by the last isActive call, including one that failed
 * partway.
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

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * Panel for importing an AnyConnect profile from local disk to the device.
 * 
 */
public class ProfileImportPanel extends JPanel implements ActionListener, Captioned {
    JTextField localPathField = new JTextField(15);

    JLabel localPathLabel = new JLabel("Local File Path:");

    JButton browseLocalButton = new JButton("Browse Local...");

    JTextField devicePathField = new JTextField(15);

    JLabel devicePathLabel = new JLabel("Device Profile Path:");

    private FlashFileBrowser deviceFileChooser = null;

    ManagerApplet deviceContext;

    AnyConnectProfileController profileHost;

    JFileChooser fileChooser;

    String existingProfileName;

    /**
     * Stays "unknown" when the constructor gets null; it then drives the extension and the type
     * comparison in isActive.
     */
    String profileUsage = "unknown";

    String devicePath;

    String localPath;

    /**
     * Builds a panel for importing an AnyConnect Profile from local disk to device.
     */
    public ProfileImportPanel(AnyConnectProfileController profileHost, String existingProfileName, String profileUsage) {
        // One chooser instance is kept and reused for every Browse click on this panel.
        fileChooser = MessageDialogs.getFileChooser();
        this.profileHost = profileHost;
        // The device context comes from the controller's host rather than being passed in
        // separately.
        this.deviceContext = profileHost.asdmHost;
        this.existingProfileName = existingProfileName;
        if (profileUsage != null) {
            this.profileUsage = profileUsage;
        }
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    String getDevicePath() {
        return devicePath;
    }

    String getLocalPath() {
        return localPath;
    }

    private void buildUi() throws Exception {

        deviceFileChooser = new FlashFileBrowser(this, deviceContext);

        devicePathField.setText("");
        localPathField.setText("");
        browseLocalButton.setActionCommand("Browse Local");
        browseLocalButton.setDefaultCapable(false);
        browseLocalButton.addActionListener(this);

        FormBuilder builder = new FormBuilder("indent, pref, rgap, pref:grow, rgap, pref, rgap", this, // panel
                true);

        String importTitle = "Import AnyConnect client profile from the local file system. ";

        builder.addText(importTitle, 7);

        // The path rows are only laid out when replacing an existing profile
        if (existingProfileName != null) {
            // When no profile name is given, none of these rows are added and no preferred size is
            // set, though the fields still exist; isActive will then stop at the blank device
            // path.
            JLabel message = new JLabel("<HTML><B>WARNING: The imported file will REPLACE the selected profile "
                    + existingProfileName + ".</HTML>");
            builder.addLine(" ");
            builder.addSpanned(message, 7);
            builder.addLine(" ");
            builder.addGap();

            builder.addRow(localPathLabel, localPathField, browseLocalButton);
            builder.addLine(" ");
            builder.addRow(devicePathLabel, devicePathField, new JLabel(""));
            setPreferredSize(new Dimension(480, 180));
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == browseLocalButton) {
            int r = fileChooser.showDialog(this, "Select Local File");

            if (r == JFileChooser.APPROVE_OPTION) {
                File f = fileChooser.getSelectedFile();
                String path = f.getPath();
                String filename = f.getName();
                // Rejecting the name leaves both path fields unchanged.
                if (filename.indexOf(' ') > 0) {
                    MessageDialogs.showErrorAndFocus(this, localPathField,
                            "Local file name can not contain spaces");
                    return;
                }

                localPathField.setText(path);
                localPathField.setCaretPosition(0);
                // Device path suggestion: "profile.txt" becomes "disk0:/profile" plus the usage
                // extension, while a name with no dot, e.g. "profile", becomes "disk0:/profile"
                // with no extension added.
                int suffixIdx = filename.lastIndexOf('.');
                String extension = AnyConnectProfileController.fileExtensionOf(profileUsage);
                if (suffixIdx >= 0) {
                    devicePathField.setText("disk0:/" + filename.substring(0, suffixIdx) + extension);
                } else {
                    devicePathField.setText("disk0:/" + filename);
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        // Trimmed values are stored at once, so the getters see them even when a later check
        // fails.
        devicePath = devicePathField.getText().trim();
        localPath = localPathField.getText().trim();
        if (devicePath.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, devicePathField, "Device file path can not be blank");
            return false;
        }
        // Any upper-case letter in the device path stops the import.
        if (!devicePath.equals(devicePath.toLowerCase())) {
            MessageDialogs.showErrorAndFocus(this, devicePathField,
                    "Device file path should not contain upper-case characters.");
            return false;
        }
        if (localPath.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, localPathField, "Local file path can not be blank");
            return false;
        }

        // The path is passed together with the profile being replaced; a non-null result names the
        // profile already holding that location and blocks the import.
        String usingProfileName = profileHost.findOtherNameByLocation(devicePath, existingProfileName);
        if (usingProfileName != null) {
            MessageDialogs.showErrorAndFocus(this, devicePathField, "Device file location " + devicePath
                    + " is already used by the profile " + usingProfileName);
            return false;
        }

        try {
            // With no separator the index is -1 and the whole local path counts as the file name.
            int idx = localPath.lastIndexOf(File.separator);
            String filename = localPath.substring(idx + 1);
            String extension = AnyConnectProfileController.fileExtensionOf(profileUsage);
            // The "or '.xml'" hint is added to messages only when the usage extension does not
            // itself end with "xml".
            String xmlSuffix = extension.endsWith("xml") ? "" : " or '.xml'";
            if (filename.endsWith(extension) || filename.endsWith(".xml")) {
                // ok so far
            } else {
                MessageDialogs.showErrorAndFocus(this, devicePathField, "Local file " + filename
                        + " has to end with the extension '" + extension + "'" + xmlSuffix + ".");
                return false;
            }
            // Device path completion: an ending in the extension or ".xml" is kept. A trailing '/'
            // gets the local file name appended, so "disk0:/p/" becomes "disk0:/p/a.xml". A path
            // with no '.' is treated as a folder, so "disk0:/p" becomes "disk0:/p/a.xml". A dot
            // anywhere else in the path is rejected.
            if (devicePath.endsWith(extension) || devicePath.endsWith(".xml")) {
            } else {
                if (devicePath.endsWith("/")) {
                    devicePath = devicePath + filename;
                } else {
                    idx = devicePath.lastIndexOf('.');
                    if (idx >= 0) {
                        MessageDialogs.showErrorAndFocus(this, devicePathField, "Device file location "
                                + devicePath + " has to end with the extension '" + extension + "'" + xmlSuffix
                                + ".");
                        return false;
                    } else {
                        devicePath = devicePath + "/" + filename;
                    }
                }
            }
            // The boolean from fetchFile is used as "the device file already exists".
            boolean fileExists = SvcProfilesUtil.fetchFile(devicePath);
            if (fileExists) {
                int choice = JOptionPane.showConfirmDialog(this, "A file at the same location " + devicePath
                        + " already exists on device. Do you want to overwrite it?");
                // 0 is the Yes answer, so No, Cancel or closing the box all abort.
                if (choice != 0) {
                    // user answered no!
                    return false;
                }
            }

            StringBuffer buf = SvcProfilesUtil.readFileToBuffer(localPath);
            // A null or empty buffer is reported as unreadable, so an empty local file cannot be
            // imported.
            if (buf == null || buf.length() <= 0) {
                MessageDialogs
                        .showErrorAndFocus(this, localPathField, "The local file is not readable:\n" + localPath);
                return false;
            }

            // The detected usage is compared with the panel's usage as a string; the literal
            // "unknown" means the content was not recognised.
            String actualUsage = profileHost.detectType(buf.toString(), existingProfileName, filename);
            if (actualUsage.equals("unknown")) {
                int choice = JOptionPane
                        .showConfirmDialog(
                                this,
                                "The file does not seem to contain valid XML syntax for an AnyConnect client profile.\nDo you still want to import it?");
                if (choice != 0) {
                    return false;
                } else {
                    // Accepting unrecognised content returns true without the usage comparison
                    // below.
                    return true;
                }

            } else if (!actualUsage.equals(profileUsage)) {
                MessageDialogs.showErrorAndFocus(this, localPathField, "The XML file content usage is "
                        + SvcProfilesUtil.getDisplayName(actualUsage) + " while the current profile usage is "
                        + SvcProfilesUtil.getDisplayName(profileUsage));
                return false;
            }

            return true;

        } catch (Exception e) {
            MessageDialogs
                    .showErrorAndFocus(
                            this,
                            localPathField,
                            "Unexpected error in importing the AnyConnect client profile.\n"
                                    + "Please check the Java console under the Tools menu for more teachnical detail.");
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "anyconnect_profile_import";
    }

    /**
     * Chooser filter that shows directories and files whose extension is "xml" in any letter case.
     */
    static class XmlFileFilter extends FileFilter {

        public XmlFileFilter() {

        }

        // Accept all directories and .xml files.
        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension != null) {
                if (extension.equalsIgnoreCase("xml")) {
                    return true;
                } else {
                    return false;
                }
            }

            return false;
        }

        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            // The dot must be neither first nor last: ".xml" and "a." give null, while "a.XML"
            // gives "xml".
            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i + 1).toLowerCase();
            }
            return ext;
        }

        // The description of this filter
        @Override
        public String getDescription() {
            return "XML file";
        }
    }

}
