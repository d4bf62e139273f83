/*
 * Lays out the form for installing a Secure Desktop image: a deprecation note, the image location
 * with a browse button, an enable checkbox, upload and uninstall buttons, and on legacy devices a
 * cache size field. No listeners are attached here. The layout depends on two checks of the
 * current device, so the device must be loaded before the panel is built.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SecureDesktopPanel extends JPanel {

    JTextField flashPathField = new JTextField(50);
    JButton browseButton = new JButton("Browse Flash...");
    JButton uploadButton = new JButton("Upload...");
    JButton uninstallButton = new JButton("Uninstall");
    /**
     * Created inside layoutComponents with a device-dependent caption, so it stays null until
     * layout reaches that branch.
     */
    JCheckBox enableCheckBox;
    JLabel installLabel = new JLabel("Install Cisco Secure Desktop.");
    TextField cacheSizeField = new TextField();
    
    public SecureDesktopPanel() {
        super();

        try {
            layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    void layoutComponents() throws Exception {
        ExtendedFormBuilder fb =
            new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler",
                this, true);
        DeprecationNotes.addNote(fb, "Cisco's Secure Desktop (CSD)",
            309);
        fb.appendSeparator("Secure Desktop Image");
        fb.appendLineWithSpan(installLabel, 5);
        fb.appendLabelledLinePair("Location:", flashPathField, browseButton);
        
		// With AnyConnect Essentials on, the caption carries a (1) footnote marker, the warning
		// line follows, and the upload button gets its own labelled line.
		if (MainFrameController.currentDevice().getWebvpnConfig().getAnyConnectEssentials()) {
			enableCheckBox = new JCheckBox("<html>Enable Secure Desktop <sup>(1)</sup></html>");
			fb.appendLineWithSpan(enableCheckBox, 3);
			fb.appendLabel("(1) Warning: Secure Desktop does not work when AnyConnect Essentials is enabled.", 3);
			fb.appendLabelledLinePair("", new JLabel(), uploadButton);
		} else {
			enableCheckBox = new JCheckBox("Enable Secure Desktop");
			fb.append(enableCheckBox, 3);
			fb.appendLine(uploadButton);
		}
        
     
        fb.appendLabelledLinePair("", new JLabel(), uninstallButton);
        // The cache size section appears only for legacy versions; otherwise cacheSizeField is
        // never added to the form.
        if (WebvpnConfig.isLegacyVersion(MainFrameController.currentDevice())) {
            fb.appendSeparator("Cache File System (to hold CSD and SVC images)");
            cacheSizeField.setColumns(10);
            ExtendedFormBuilder innerBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref, lgap, pref");
            innerBuilder.appendLabelledLinePair("Maximum Size:", cacheSizeField,
                new JLabel("MB"));
            fb.appendLineWithSpan(innerBuilder.getPanel(), 5);
        }
        // Set last, so action events from the button carry "Browse..." instead of the caption; if
        // an earlier step throws, this line is skipped.
        browseButton.setActionCommand("Browse...");
    }

}
