/*
 * Lays out a desktop image form on this panel. It has a header, an image location field with a
 * browse button, an enable checkbox, upload and uninstall buttons, and, when the device supports
 * it, a cache size field with an MB unit. Two device checks shape the layout: one picks between
 * two forms of the enable checkbox and upload row, and the other adds the cache section. The
 * fields are package-private and get no listeners here.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SecureDesktopPanel extends JPanel
{
    JTextField        locationField      = new JTextField(50);
    JButton           browseButton       = new JButton("Browse Flash...");
    JButton           uploadButton       = new JButton("Upload...");
    JButton           uninstallButton    = new JButton("Uninstall");
    /**
     * Created during layoutComponents in one of two forms, so it is null until layout reaches that
     * point.
     */
    JCheckBox         enableCheckBox;
    JLabel            descriptionLabel = new JLabel("Install Cisco Secure Desktop.");
    BoundedTextField  cacheSizeField   = new BoundedTextField();


    public SecureDesktopPanel()
    {
        // Layout errors are printed and swallowed, which can leave the panel partly built.
        try {
            layoutComponents();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents()
        throws Exception
    {
        FormBuilder mainBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, filler", this, true);
        PanelHeader.install(mainBuilder, "Cisco's Secure Desktop (CSD)", 309);

        mainBuilder.appendSeparator("Secure Desktop Image");
        // A span of 5 covers every column of the six-entry spec except the filler.
        mainBuilder.appendSpanning(descriptionLabel, 5);
        mainBuilder.appendLabeledPair("Location:", locationField, browseButton);

        // When the hardware check holds, the checkbox label carries a footnote marker, a note row
        // explains it, and upload gets a labeled-pair row. Otherwise the plain checkbox and the
        // upload button sit on their own rows.
        if (AsdmMainWindow.getFirePowerDevice().getHardwareConfig().isAnyConnectEssentials()) {
            enableCheckBox = new JCheckBox("<html>Enable Secure Desktop <sup>(1)</sup></html>"); 
            mainBuilder.appendSpanning(enableCheckBox, 3);
            mainBuilder.appendNote("(1) Warning: Secure Desktop does not work when AnyConnect Essentials is enabled.", 3);
            // The empty label and the blank JLabel fill the first two cells, so the button lands
            // in the third slot, like the browse button.
            mainBuilder.appendLabeledPair("", new JLabel(), uploadButton);
        }
        else {
            enableCheckBox = new JCheckBox("Enable Secure Desktop");
            mainBuilder.append(enableCheckBox, 3);
            mainBuilder.appendOnNewLine(uploadButton);
        }

        mainBuilder.appendLabeledPair("", new JLabel(), uninstallButton);

        if (WebVpnConfig.isAnyConnectSupported(AsdmMainWindow.getFirePowerDevice())) {
            mainBuilder.appendSeparator("Cache File System (to hold CSD and SVC images)");
            cacheSizeField.setColumns(10);
            // A separate builder keeps the field and its unit together before its panel is spanned
            // across the main form.
            FormBuilder cacheBuilder = new FormBuilder("pref, lgap, pref, lgap, pref");
            cacheBuilder.appendLabeledPair("Maximum Size:", cacheSizeField, new JLabel("MB"));
            mainBuilder.appendSpanning(cacheBuilder.getPanel(), 5);
        }
        // Listeners that test the action command see "Browse..." rather than the button's label.
        browseButton.setActionCommand("Browse...");
    }



}
