/*
 * Lays out the secondary-authentication section of a connection profile as package-visible widgets
 * that other classes bind. It holds the server-group choice with its LOCAL and username options,
 * radio pairs choosing the primary or secondary server for attributes and for session username,
 * and an interface-specific server-group table. Phase-one devices also get a certificate username
 * section with pre-fill, hide, optional fallback, a password choice and up to three username
 * sources. The constructor builds small sub-forms first and then stacks them in a single growing
 * column.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Panel for the secondary authentication server group and the username mapping from certificate.
 */
public final class SecondaryAuthPanel extends JPanel {
    JComboBox serverGroupBox = new JComboBox();
    JButton manageServerGroupButton = new JButton("Manage...");
    JCheckBox useLocalCheckBox = new JCheckBox("Use LOCAL if Server Group fails");
    JCheckBox hidePrimaryUsernameCheckBox = new JCheckBox("Use primary username (Hide secondary username on login page)");

    /**
     * Two separate Primary and Secondary pairs; this class puts neither pair into a ButtonGroup.
     */
    JRadioButton attributesPrimaryRadio = new JRadioButton("Primary");
    JRadioButton attributesSecondaryRadio = new JRadioButton("Secondary");
    JRadioButton sessionPrimaryRadio = new JRadioButton("Primary");
    JRadioButton sessionSecondaryRadio = new JRadioButton("Secondary");

    EnhancedTable interfaceGroupTable = new EnhancedTable();
    JButton addInterfaceGroupButton = new JideButton("Add");
    JButton editInterfaceGroupButton = new JideButton("Edit");
    JButton deleteInterfaceGroupButton = new JideButton("Delete");

    JCheckBox prefillUsernameCheckBox = new JCheckBox("Pre-fill username from certificate");
    JCheckBox hideUsernameCheckBox = new JCheckBox("Hide username from end user");
    JCheckBox certFallbackCheckBox = new JCheckBox("Fallback when a certificate is unavailable");
    /**
     * This label and the two field labels below are assigned in the constructor from the builder's
     * return value.
     */
    JLabel passwordLabel;
    JRadioButton promptRadio = new JRadioButton("Prompt");
    JRadioButton usePrimaryRadio = new JRadioButton("Use primary");
    JRadioButton useRadio = new JRadioButton("Use");
    MaskedPasswordField passwordField = new MaskedPasswordField();

    JRadioButton useScriptRadio = new JRadioButton("Use script to select username");
    JComboBox scriptCombo = new JComboBox();
    JButton addScriptButton = new JideButton("Add", new ImageIcon(ImageResources.newImage));
    JButton editScriptButton = new JideButton("Edit", new ImageIcon(ImageResources.editImage));
    JButton deleteScriptButton = new JideButton("Delete", new ImageIcon(ImageResources.deleteImage));

    JRadioButton entireDnRadio = new JRadioButton("Use the entire DN as the username");
    JRadioButton specifyFieldsRadio = new JRadioButton("Specify the certificate fields to be used as the username");
    JLabel primaryFieldLabel;
    JComboBox primaryFieldCombo = new JComboBox();
    JLabel secondaryFieldLabel;
    JComboBox secondaryFieldCombo = new JComboBox();

    public SecondaryAuthPanel() {
        Firewall config = MainFrameController.getCurrentDevice();
        passwordField.setLabel("Password");

        // Each radio pair sits in its own two-column sub-form, which is then placed as one
        // labelled field.
        ExtendedFormBuilder attrFb = new ExtendedFormBuilder("pref, rgap, pref");
        attrFb.appendLinePair(attributesPrimaryRadio, attributesSecondaryRadio);

        ExtendedFormBuilder sessionFb = new ExtendedFormBuilder("pref, rgap, pref");
        sessionFb.appendLinePair(sessionPrimaryRadio, sessionSecondaryRadio);

        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref");

        fb.appendLabelledLinePair("Server Group:", serverGroupBox, manageServerGroupButton);
        fb.appendLabelledLine("", useLocalCheckBox);
        fb.appendLabelledLine("", hidePrimaryUsernameCheckBox);
        fb.appendLabelledLine("Attributes Server:", attrFb.getPanel());
        fb.appendLabelledLine("Session Username Server:", sessionFb.getPanel());

        JScrollPane igScrollPane = new JScrollPane(interfaceGroupTable);
        // Width 0 leaves the width to the layout; only a height of 100 pixels is requested.
        igScrollPane.setPreferredSize(new Dimension(0, 100));

        ExtendedFormBuilder pwFb =
                new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, lgap, 100dlu", false);
        passwordLabel = pwFb.appendLabelledLineQuad("Password:", promptRadio, usePrimaryRadio,
                useRadio, passwordField);

        ExtendedFormBuilder unameFb = new ExtendedFormBuilder("indent, pref", false);
        unameFb.indent();
        unameFb.appendLine(hideUsernameCheckBox);
        // certFallbackCheckBox needs feature 204, and the password row needs version check 4.
        // Without them these widgets are created but never shown.
        if(config.isFeatureEnabled(204)) {
            unameFb.appendLine(certFallbackCheckBox);
        }
        if(WebvpnTunnelGroup.isVersionSupported(config, 4)) {
            unameFb.appendLine(pwFb.getPanel());
        }
        
        ButtonToolBar scriptButtonBar =
                new ButtonToolBar(addScriptButton, editScriptButton, deleteScriptButton);
        // The script buttons are wrapped in confirmPanel so they can follow scriptCombo in
        // usernameFb.
        JPanel confirmPanel = new JPanel();
        ExtendedFormBuilder efb = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap", confirmPanel);
        efb.appendLine(scriptButtonBar);

        ExtendedFormBuilder usernameFb =
                new ExtendedFormBuilder("indent, max(100dlu;pref), rgap, pref");
        usernameFb.indent();
        usernameFb.append(scriptCombo);
        usernameFb.appendLine(confirmPanel);

        ExtendedFormBuilder certFb = new ExtendedFormBuilder("indent, pref, lgap, max(100dlu;pref)");
        certFb.indent();
        // The returned labels are kept in fields so code that binds the combos can reach them too.
        primaryFieldLabel = certFb.appendLabelledLine("Primary Field:", primaryFieldCombo);
        secondaryFieldLabel = certFb.appendLabelledLine("Secondary Field:", secondaryFieldCombo);

        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref:grow", this, true);
        formBuilder.appendSeparator("Secondary Authentication Server Group");
        formBuilder.appendLine(fb.getPanel());

        formBuilder.appendSeparator("Interface-Specific Secondary Authentication Server Groups");
        formBuilder.appendLine(new ButtonToolBar(addInterfaceGroupButton, editInterfaceGroupButton, deleteInterfaceGroupButton));
        formBuilder.append(igScrollPane);
        // Makes the row holding the table grow with the panel.
        formBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
        // On devices that are not phase one, the whole certificate username section is left out,
        // though its widgets are still created.
        if(MainFrameController.getCurrentDevice().isPhaseOne()) {
            formBuilder.appendSeparator("Username Mapping from Certificate");
            formBuilder.appendLine(prefillUsernameCheckBox);
            formBuilder.appendLine(unameFb.getPanel());
            formBuilder.appendParagraphGap();
            formBuilder.appendLine(specifyFieldsRadio);
            formBuilder.appendLine(certFb.getPanel());
            formBuilder.appendLine(entireDnRadio);
            // Script-based username selection needs TunnelGroupConfig feature 1. Without it, only
            // the field and entire-DN options appear.
            if(TunnelGroupConfig.supportsFeature(config, 1)) {
                formBuilder.appendLine(useScriptRadio);
                formBuilder.appendLine(usernameFb.getPanel());
            }
            formBuilder.appendParagraphGap();
        }
    }
}
