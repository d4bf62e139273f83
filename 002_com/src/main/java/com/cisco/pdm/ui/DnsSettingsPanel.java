/*
 * Builds the DNS settings form as a scrolling panel. It only creates and arranges components and
 * adds no listeners. Two constructor flags and two device feature checks decide which sections
 * appear. When singleGroupMode is false, the form shows the single/multiple radio pair and a group
 * table with its buttons. When it is true, the timeout and retries panel takes their place. The
 * ButtonTablePanel getters expose the group table and its Add, Edit and Delete buttons, not the
 * secondary server table or its buttons.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class DnsSettingsPanel extends JPanel implements ButtonTablePanel {

    /**
     * Java runs the field initializers before this body, so every component declared below the
     * constructor already exists here. hasActiveButton adds a fourth "Set Active" button to the
     * group bar.
     */
    public DnsSettingsPanel(boolean singleGroupMode, boolean hasActiveButton) {
        ButtonStackBuilder buttons;
        FormBuilder serverBuilder;
        FormBuilder interfaceBuilder;
        FormBuilder builder;
        FormBuilder grid;
        JButton[] groupButtons;

        // The interface list has a fixed preferred size of 520 by 150 pixels, because the outer
        // scroll pane has no horizontal scroll bar to fall back on.
        interfaceScroll.setPreferredSize(new Dimension(520, 150));

        // The server button stack is built in every case. Its panel's height sizes the secondary
        // server table, but the panel is placed in the form only when feature 296 is supported.
        buttons = new ButtonStackBuilder();
        buttons.addButtons(
                new JButton[] {addServerButton, editServerButton, deleteServerButton, moveUpButton, moveDownButton });

        serverBuilder = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", primaryServerPanel, true);
        // Both secondary server widgets take the primary field's width so the column lines up. The
        // text area is 80 pixels tall. The table matches the button stack's height, so the five
        // buttons sit flush beside it.
        secondaryServerScroll.setPreferredSize(new Dimension(primaryServerField.getPreferredSize().width, 80));
        secondaryServerTableScroll.setPreferredSize(
                new Dimension(primaryServerField.getPreferredSize().width, buttons.getPanel().getPreferredSize().height));
        serverBuilder.append("  Primary DNS Server:     ", InputValidator.wrapInPanel(primaryServerField));
        // Feature 296 chooses between a secondary server table with a source interface combo and a
        // button column, and a plain text area.
        if (MainFrameController.currentDevice().isFeatureSupported(296)) {
            serverBuilder.appendLine("Source Interface:", InputValidator.wrapInPanel(sourceInterfaceCombo));
            serverBuilder.appendWithButtons("  Secondary Servers:      ", secondaryServerTableScroll, buttons.getPanel());
        } else {
            // Without the source interface pair that would fill the right-hand columns of this
            // row, nextLine ends the primary server row before the text area row.
            serverBuilder.nextLine();
            serverBuilder.appendLine("  Secondary Servers:      ", secondaryServerScroll);
        }
        serverBuilder.appendLine("   Domain Name:            ", InputValidator.wrapInPanel(domainNameField));

        interfaceBuilder = new FormBuilder("left:pref");
        interfaceBuilder.appendFullRow(interfaceScroll);

        // Both numeric fields ask for two columns of width, which sets their preferred size.
        timeoutField.setColumns(2);
        retriesField.setColumns(2);
        // This builder writes into parametersPanel, so that panel keeps its content after the
        // variable is reused for the main form below. The timeout row carries the "seconds" label
        // in its third cell.
        builder = new FormBuilder("pref, lgap, pref, lgap, pref, 15dlu, pref, lgap, pref, filler", parametersPanel, true);
        builder.appendSeparator("DNS Server Parameters");
        builder.append("Timeout:", timeoutField, secondsLabel);
        builder.appendLine("Retries:", retriesField);

        if (hasActiveButton) {
            groupButtons = new JButton[] {addGroupButton, editGroupButton, deleteGroupButton, setActiveButton };
        } else {
            groupButtons = new JButton[] {addGroupButton, editGroupButton, deleteGroupButton };
        }
        // The group table and its buttons are laid out into groupsPanel even in single group mode,
        // where the result is never added to the form.
        ButtonBar2 groupsButtonBar = new ButtonBar2(groupTableScroll, groupButtons, groupsPanel, true);
        groupsButtonBar.build();

        dnsGuardCheckBox.setText("Enable DNS Guard on all interfaces.");

        // From here on, builder is the outer form that goes into the scroll pane.
        builder = new FormBuilder("pref:grow,filler");
        builder.appendFullRow(descriptionLabel);
        builder.appendSeparator("DNS Setup");
        // The two radios share a ButtonGroup so that at most one can be selected. Neither is
        // preselected here.
        if (!singleGroupMode) {
            groupModeButtons.add(singleGroupRadio);
            groupModeButtons.add(multipleGroupsRadio);
            grid = new FormBuilder("pref,lgap,pref");
            grid.appendPair(singleGroupRadio, multipleGroupsRadio);
            builder.appendFullRow(grid.getPanel());
        }
        builder.appendFullRow(serverBuilder.getPanel());
        if (singleGroupMode) {
            builder.appendFullRow(parametersPanel);
        } else {
            // The group bar spans two columns, and FILL alignment lets it stretch to the row's
            // height.
            builder.append(groupsButtonBar.getPanel(), 2);
            builder.setRowAlignment(FormAlignment.FILL);
            builder.nextLine();
        }
        builder.appendSeparator("DNS Lookup");
        builder.nextLine();
        builder.appendLabel("To configure DNS, enable DNS lookup on at least one interface.");
        builder.append(interfaceBuilder.getPanel());
        builder.nextLine();
        // The DNS Guard note and check box appear only when the device supports feature 124.
        // Otherwise the form ends after the interface list.
        if (MainFrameController.currentDevice().isFeatureSupported(124)) {
            builder.appendUnrelatedGap();
            builder.appendSeparator("DNS Guard");
            builder.appendSpanning(dnsGuardNote, 2);
            builder.appendSpanning(dnsGuardCheckBox, 2);
        }

        // The whole form scrolls vertically inside mainScroll, which has no border and no
        // horizontal scroll bar. mainScroll then fills this panel through BorderLayout's center.
        mainScroll.setViewportView(builder.getPanel());
        mainScroll.setBorder(null);
        mainScroll.setHorizontalScrollBar(null);

        this.setLayout(new BorderLayout());
        this.add(mainScroll);
    }

    JPanel headerPanel = new JPanel();
    ListTable interfaceTable = new ListTable();
    JScrollPane interfaceScroll = new JScrollPane(interfaceTable);

    JLabel descriptionLabel = new JLabel("Specify how to resolve DNS requests.");

    JPanel primaryServerPanel = new JPanel();
    JTextField primaryServerField = new JTextField(20);
    /**
     * This text area is shown only on devices without feature 296. The table below is used in its
     * place otherwise.
     */
    JTextArea secondaryServerArea = new JTextArea();
    JComboBox<String> sourceInterfaceCombo = new JComboBox<String>();
    ListTable secondaryServerTable = new ListTable();
    JScrollPane secondaryServerScroll = new JScrollPane(secondaryServerArea);
    JScrollPane secondaryServerTableScroll = new JScrollPane(secondaryServerTable);
    JButton addServerButton = new JButton("Add");
    JButton editServerButton = new JButton("Edit");
    JButton deleteServerButton = new JButton("Delete");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");

    JLabel secondsLabel = new JLabel("seconds");
    NumericField timeoutField = new NumericField();
    NumericField retriesField = new NumericField();

    JPanel parametersPanel = new JPanel();
    JLabel domainNameLabel = new JLabel("Domain Name:");
    JTextField domainNameField = new JTextField(20);

    JRadioButton singleGroupRadio = new JRadioButton("Configure one DNS server group");
    JRadioButton multipleGroupsRadio = new JRadioButton("Configure multiple DNS server groups");
    ButtonGroup groupModeButtons = new ButtonGroup();

    JPanel groupsPanel = new JPanel();
    ListTable groupTable = new ListTable();
    JScrollPane groupTableScroll = new JScrollPane(groupTable);
    JButton addGroupButton = new JButton("Add");
    JButton editGroupButton = new JButton("Edit");
    JButton deleteGroupButton = new JButton("Delete");
    JButton setActiveButton = new JButton("Set Active");

    WrappingCheckBox dnsGuardCheckBox = new WrappingCheckBox();

    WrappedLabel dnsGuardNote = new WrappedLabel(" This function enforces one DNS response per query. If DNS inspection is configured, this option is ignored on that interface.");

    JScrollPane mainScroll = new JScrollPane();

    /**
     * These getters serve ButtonTablePanel callers and point at the group table controls.
     */
    @Override
    public AbstractButton getAddButton() {
        return addGroupButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteGroupButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editGroupButton;
    }

    @Override
    public ListTable getTable() {
        return groupTable;
    }

    /**
     * The interface table is not part of ButtonTablePanel, so callers that load it need this
     * separate accessor.
     */
    public ListTable getInterfaceTable() {
        return interfaceTable;
    }
}
