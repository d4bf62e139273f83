/*
 * Swing form for authorization settings: the server group choice, a per-interface server group
 * table, and username mapping from certificates. Fields are package-visible so editors can bind to
 * them directly. The constructor gets UsernamePrefillLoader's instance and then lays out the form;
 * if either throws, the stack trace is printed and the panel may be left partly built.
 * populateUsernames later fills the script combo from the loader and selects the description of
 * the tunnel group with the given key.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

final class AuthorizationServerPanel extends JPanel {
    JComboBox serverGroupCombo = new JComboBox();
    JButton manageServerGroupsButton = new JButton("Manage...");
    JCheckBox usersMustExistCheck = new JCheckBox("Users must exist in the authorization database to connect");
    EnhancedTable interfaceServerTable = new EnhancedTable();
    JButton addInterfaceButton = new JideButton("Add");
    JButton editInterfaceButton = new JideButton("Edit");
    JButton deleteInterfaceButton = new JideButton("Delete");
    JRadioButton scriptUsernameRadio = new JRadioButton("Use script to select username");
    JComboBox usernameCombo = new JComboBox();
    JButton addScriptButton = new JideButton("Add", new ImageIcon(ImageResources.newImage));
    JButton editScriptButton = new JideButton("Edit", new ImageIcon(ImageResources.editImage));
    JButton deleteScriptButton = new JideButton("Delete", new ImageIcon(ImageResources.deleteImage));
    JRadioButton entireDnRadio = new JRadioButton("Use the entire DN as the username");
    JRadioButton certFieldsRadio = new JRadioButton("Specify the certificate fields to be used as the username");
    JComboBox primaryFieldCombo = new JComboBox();
    JComboBox secondaryFieldCombo = new JComboBox();
    JLabel primaryFieldLabel = new JLabel("Primary Field:");
    JLabel secondaryFieldLabel = new JLabel("Secondary Field:");
    /**
     * Supplies script names and tunnel groups to populateUsernames; stays null if getInstance
     * throws.
     */
    private UsernamePrefillLoader certificateConfig;

    AuthorizationServerPanel() {
        try {
            this.certificateConfig = UsernamePrefillLoader.getInstance();
            this.layoutPanel();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutPanel() throws Exception {
        // Columns: label, a combo capped at 200 or its preferred width, the Manage button, then
        // filler.
        ExtendedFormBuilder server = new ExtendedFormBuilder("pref, lgap, max(200;pref), rgap, pref, filler", false);
        server.appendLabelledLinePair("Server Group:", this.serverGroupCombo, this.manageServerGroupsButton);
        // The checkbox spans the four columns after an empty label.
        server.appendLabelledLineWithSpan("", this.usersMustExistCheck, 4);
        JScrollPane scrollPane = new JScrollPane(this.interfaceServerTable);
        // A preferred width of zero leaves the width to the holder's growing column, while 150
        // sets the table's starting height.
        scrollPane.setPreferredSize(new Dimension(0, 150));
        ButtonToolBar bar = new ButtonToolBar(this.addInterfaceButton, this.editInterfaceButton, this.deleteInterfaceButton);
        ButtonToolBar bar2 = new ButtonToolBar(this.addScriptButton, this.editScriptButton, this.deleteScriptButton);
        JPanel panel = new JPanel();
        // The script toolbar gets its own panel so scriptBar can place it as one cell after the
        // username combo.
        ExtendedFormBuilder bb = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap", panel);
        bb.appendLine(bar2);
        ExtendedFormBuilder scriptBar = new ExtendedFormBuilder("indent, max(100dlu;pref), lgap, pref", false);
        scriptBar.appendLineWithSpan(this.scriptUsernameRadio, 4);
        scriptBar.indent();
        scriptBar.append(this.usernameCombo);
        scriptBar.appendLine(panel);
        ExtendedFormBuilder certForm = new ExtendedFormBuilder("indent, pref, lgap, max(200;pref)", false);
        certForm.indent();
        certForm.appendLinePair(this.primaryFieldLabel, this.primaryFieldCombo);
        certForm.appendLinePair(this.secondaryFieldLabel, this.secondaryFieldCombo);
        // The outer builder lays out straight into this panel in a single growing column.
        ExtendedFormBuilder holder = new ExtendedFormBuilder("pref:grow", this, true);
        holder.appendSeparator("Authorization Server Group");
        holder.appendLine(server.getPanel());
        holder.appendSeparator("Interface-specific Authorization Server Groups");
        holder.appendLine(bar);
        holder.append(scrollPane);
        // Makes the row that holds the table grow, so extra height goes to the table.
        holder.setCurrentRowSpec(FormSpecs.growPrefRow);
        // The certificate mapping section appears only when the current device supports it, and
        // the script option only when TunnelGroupConfig also reports feature 1 for that device.
        if (MainFrameController.currentDevice().supportsCertUsernameMapping()) {
            holder.appendSeparator("Username Mapping from Certificate");
            holder.appendLine(this.certFieldsRadio);
            holder.appendLine(certForm.getPanel());
            holder.appendLine(this.entireDnRadio);
            if (TunnelGroupConfig.supportsFeature(MainFrameController.currentDevice(), 1)) {
                holder.appendLine(scriptBar.getPanel());
            }
            holder.appendParagraphGap();
        }
        // The three radios are grouped even when some are not shown, so only one mapping mode can
        // be selected.
        ButtonGroup certificateUsernameButtonGroup = new ButtonGroup();
        certificateUsernameButtonGroup.add(this.entireDnRadio);
        certificateUsernameButtonGroup.add(this.certFieldsRadio);
        certificateUsernameButtonGroup.add(this.scriptUsernameRadio);
    }

    public void populateUsernames(String key) {
        try {
            // Adds each script key to the combo in the loader's enumeration order.
            KeyedCollection.CollectionEnumerator usernameEnum = this.certificateConfig.getScripts().getKeyEnumeration();
            while (usernameEnum.hasMoreElements()) {
                String username = (String)usernameEnum.nextElement();
                this.usernameCombo.addItem(username);
            }
            TunnelGroup currentTg = this.certificateConfig.getTunnelGroups().getEntry(key);
            String username = null;
            if (currentTg != null) {
                username = currentTg.getDescription();
            }
            // A missing tunnel group or a null description both fall back to the "-- None --"
            // item.
            if (username == null) {
                username = "-- None --";
            }
            this.usernameCombo.setSelectedItem(username);
        }
        catch (Exception e) {
            // Any failure while reading scripts or groups is logged and printed, and the combo
            // keeps whatever was added before it.
            DeviceContext.log("Unable to parse username from certifcate XML file" + "Exception " + e, 2);
            e.printStackTrace();
        }
    }
}
