/*
 * Lays out the global RIP settings form as nested form-builder panels inside a borderless scroll
 * pane. A description and the enable check box come first, then an options panel holding
 * auto-summarization, default-information-originate, a route-map row, a version section, a
 * networks section with an add/delete list, and a passive-interfaces section with a table. All
 * work happens in the constructor, which fills the inner builders first and appends their panels
 * to the outer ones. No data or listeners are attached here; the widgets are package-access fields
 * other classes in the package can fill and watch.
 */
package com.cisco.pdm.rip;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class RipConfigPanel extends JPanel {

    // Fields of the form.

    JList                  networkList           = new JList();
    /**
     * The scroll pane wraps networkList in its initializer, so the list must be declared above it;
     * passiveScroll and passiveInterfaceTable rely on the same order.
     */
    JScrollPane            networkScroll         = new JScrollPane(networkList);
    JButton                deleteButton          = new JButton("Delete ");
    JButton                addButton             = new JButton(" Add >>");
    JCheckBox              ripEnableBox          = new JCheckBox(
                                                         "Enable RIP routing");
    EnhancedTable          passiveInterfaceTable = new EnhancedTable();
    JScrollPane            passiveScroll         = new JScrollPane(
                                                         passiveInterfaceTable);
    JRadioButton           version1Button        = new JRadioButton(
                                                         "Version 1");
    JRadioButton           version2Button        = new JRadioButton(
                                                         "Version 2");
    TypedTextField         networkField          = new TypedTextField();
    JCheckBox              autoSummaryBox        = new JCheckBox(
                                                         "Enable auto-summarization");

    // Labels

    WrappingLabel          descriptionLabel      = new WrappingLabel(
                                                         "Configure the global Routing Information Protocol (RIP) parameters. You can configure the setting only after enabling the RIP routing process.");
    JLabel                 networkLabel          = new JLabel(
                                                         "IP Network to Add:");

    JCheckBox              defaultOriginateBox   = new JCheckBox(
                                                         "Enable default information originate");
    JComboBox              routeMapCombo         = new JComboBox();
    ButtonGroup            versionGroup          = new ButtonGroup();
    ButtonGroup            passiveGroup          = new ButtonGroup();
    JCheckBox              specifyVersionBox     = new JCheckBox(
                                                         "Specify RIP version:");
    String[]               passiveColumns        = { "Interface", "Passive" };

    WrappingLabel          versionNoteLabel      = new WrappingLabel(
                                                         "If version is not configured then device sends Version 1 and receives Versions 1 & 2:");

    JButton                manageButton          = new JButton("Manage...");

    /**
     * This placeholder is replaced in the constructor by the panel the options builder returns.
     */
    JPanel                 optionsPanel          = new JPanel();

    JRadioButton           allPassiveButton      = new JRadioButton(
                                                         "Treat all interfaces as passive ");
    JRadioButton           specificPassiveButton = new JRadioButton(
                                                         "Specify passive interfaces:");

    JScrollPane            contentScroll         = new JScrollPane();

    public RipConfigPanel() {
        // Replaces the group from the field initializer before any buttons join, so version1Button
        // and version2Button end up mutually exclusive in this new group.
        versionGroup = new ButtonGroup();
        versionGroup.add(version1Button);
        versionGroup.add(version2Button);

        // The two buttons exclude each other, choosing between treating every interface as passive
        // and naming them in the table.
        passiveGroup.add(allPassiveButton);
        passiveGroup.add(specificPassiveButton);

        // Route Map

        ExtendedFormBuilder routeMapPanelBuilder = new ExtendedFormBuilder(
                "indent, pref, rgap, pref, rgap, pref");
        // The six column entries are an indent followed by the label, combo and Manage button,
        // separated by gaps.
        routeMapPanelBuilder.indent();
        routeMapPanelBuilder.append("Route Map:");
        routeMapPanelBuilder.append(routeMapCombo);
        routeMapPanelBuilder.appendLine(manageButton);

        // Version

        ExtendedFormBuilder versionBuilder = new ExtendedFormBuilder(
                "indent, pref, rgap, pref, rgap, pref, filler");
        versionBuilder.appendSeparator("RIP Version");
        // The span of 7 matches the seven column entries of this builder's spec, so the note runs
        // across the full row.
        versionBuilder.appendLineWithSpan(versionNoteLabel, 7);
        versionBuilder.indent();
        versionBuilder.append(specifyVersionBox, version1Button, version2Button);

        // Networks

        ExtendedFormBuilder networkFieldBuilder = new ExtendedFormBuilder(
                "pref");
        // The label and field stack in one "pref" column, and the add/delete buttons likewise; the
        // two small panels then sit side by side in one networks row above the list.
        networkFieldBuilder.append(networkLabel);
        networkFieldBuilder.append(networkField);

        ExtendedFormBuilder addDeleteBuilder = new ExtendedFormBuilder(
                "pref");
        addDeleteBuilder.append(addButton);
        addDeleteBuilder.append(deleteButton);

        ExtendedFormBuilder networksBuilder = new ExtendedFormBuilder(
                "pref, urgap, pref, urgap, pref, filler", true);
        networksBuilder.appendSeparator("Networks");
        networksBuilder.append(networkFieldBuilder.getPanel(),
                addDeleteBuilder.getPanel());
        networksBuilder.appendLine(networkScroll);
        // These preferred sizes set how much of the network list, 270 x 120, and of the passive
        // table, 370 x 160, shows before they scroll.
        networkScroll.setPreferredSize(new Dimension(270, 120));

        // Passive Interfaces
        
        ExtendedFormBuilder passiveBuilder = new ExtendedFormBuilder(
                "indent, pref, filler");
        passiveBuilder.appendSeparator("Passive Interfaces");
        passiveBuilder.appendLineWithSpan(allPassiveButton, 2);
        passiveBuilder.appendLineWithSpan(specificPassiveButton, 2);
        passiveBuilder.indent();
        passiveBuilder.append(passiveScroll);
        // Gives the row just filled with the passive table the FormSpecs.growDefaultRow spec, the
        // only row in this section set that way.
        passiveBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        passiveScroll.setPreferredSize(new Dimension(370, 160));

        // Options Panel

        ExtendedFormBuilder optionsPanelBuilder = new ExtendedFormBuilder(
                "indent, default:grow");
        optionsPanelBuilder.indent();
        optionsPanelBuilder.appendLine(MessageDialogs.wrapCheckBox(autoSummaryBox));
        optionsPanelBuilder.appendLine(MessageDialogs
                .wrapCheckBox(defaultOriginateBox));
        optionsPanelBuilder.appendLine(routeMapPanelBuilder.getPanel());
        optionsPanelBuilder.appendParagraphGap();
        optionsPanelBuilder.appendLine(versionBuilder.getPanel());
        optionsPanelBuilder.appendParagraphGap();
        optionsPanelBuilder.appendLine(networksBuilder.getPanel());
        optionsPanelBuilder.appendParagraphGap();
        optionsPanelBuilder.appendLine(passiveBuilder.getPanel());

        // From here the field holds the built options block, a single row in the main builder
        // separate from ripEnableBox.
        optionsPanel = optionsPanelBuilder.getPanel();

        // Main panels

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                "default:grow");
        mainBuilder.appendLine(descriptionLabel);
        mainBuilder.appendParagraphGap();
        mainBuilder.appendLine(MessageDialogs.wrapCheckBox(ripEnableBox));
        mainBuilder.appendLine(optionsPanel);
        // The whole form becomes the viewport view, so it scrolls when the panel is smaller than
        // its content.
        contentScroll.setViewportView(mainBuilder.getPanel());

        contentScroll.setBorder(null);
        setLayout(new BorderLayout());
        // add without a constraint puts contentScroll in BorderLayout's center, so it fills the
        // panel.
        add(contentScroll);
    }
}
