/*
 * Base class for the HTTP-map inspection panels. It places a description, a type-specific area and
 * a default-action area on a fixed-position layout. The type-specific area holds a multi-select
 * list of available types, an action choice, a syslog checkbox, Add and Remove buttons, and a
 * three-column table of chosen types. initComponents builds and nests all of these, then calls
 * configureContent last so each subclass can supply its own wording, titles and headings. The
 * widgets are package-private so a listener in the same package can wire and read them.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

abstract class AbstractInspectionPanel extends Panel {

    AlignedLabel descriptionText = new AlignedLabel();
    Label summaryLabel = new Label();
    Checkbox generateSyslogCheckbox = new Checkbox();
    /**
     * Chooser for the default action. It is nested in defaultActionPanel rather than placed on the
     * panel directly.
     */
    TruncatingChoice leftList = new TruncatingChoice(22);
    BorderedPanel defaultActionPanel = new BorderedPanel();
    BorderedPanel typeActionPanel = new BorderedPanel();
    /**
     * List of types that can still be added. The table below holds the types already chosen, each
     * with its action and syslog flag.
     */
    SimpleWidget availableList = new SimpleWidget();
    BorderedPanel addPanel = new BorderedPanel();
    Button addButton = new Button();
    TruncatingChoice actionChoice = new TruncatingChoice(22);
    SimpleWidget selectedTable = new SimpleWidget();
    Button removeButton = new Button();
    Checkbox syslogCheckbox = new Checkbox();

    /**
     * Construction failures are printed, not thrown, so a subclass may end up with a partly built
     * panel.
     */
    public AbstractInspectionPanel() {
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Bounds are set first, then components are nested into their containers, and configureContent
     * runs last so subclass text lands on widgets that already exist.
     */
    void initComponents() throws Exception {
        setSize(new Dimension(659, 452));
        setLayout(null);
        descriptionText.setBounds(new Rectangle(34, 12, 560, 65));
        summaryLabel.setBounds(new Rectangle(8, 0, 515, 22));
        generateSyslogCheckbox.setLabel("Generate Syslog");
        generateSyslogCheckbox.setBounds(new Rectangle(287, 33, 109, 28));
        leftList.setBounds(new Rectangle(9, 30, 134, 28));
        defaultActionPanel.setTitle("Default Action");
        defaultActionPanel.setOption(0);
        defaultActionPanel.setTopMargin(5);
        defaultActionPanel.setBottomMargin(1);
        defaultActionPanel.setBounds(new Rectangle(27, 351, 613, 95));
        typeActionPanel.setOption(0);
        typeActionPanel.setTopMargin(2);
        typeActionPanel.setBottomMargin(2);
        typeActionPanel.setBounds(new Rectangle(27, 92, 613, 249));
        // Multiple mode lets several types be selected at once; a listener can then add them all
        // in a single step.
        availableList.setMultipleMode(true);
        availableList.setColumnAlignments(new String[] { "Left" });
        availableList.setBounds(new Rectangle(9, 0, 134, 115));
        addPanel.setInnerBottom(2);
        // Sits inside typeActionPanel's content panel, so this slightly negative x is relative to
        // that panel.
        addPanel.setBounds(new Rectangle(-4, 0, 176, 217));
        addButton.setBounds(new Rectangle(183, 76, 89, 28));
        addButton.setLabel("Add >>");
        actionChoice.setBounds(new Rectangle(9, 124, 134, 28));
        selectedTable.setBounds(new Rectangle(289, 13, 298, 198));
        selectedTable.setCellBackground(Color.white);
        // Three widths, one for each column: type, action and syslog. Subclasses must supply
        // matching three-entry headings.
        selectedTable.setColumnSizes(new String[] { "91", "108", "97" });
        selectedTable.setColumnAlignments(new String[] { "Left", "Center",
                "Center" });
        removeButton.setBounds(new Rectangle(183, 114, 89, 28));
        removeButton.setLabel("<< Remove");
        syslogCheckbox.setBounds(new Rectangle(9, 154, 134, 28));
        syslogCheckbox.setLabel("Generate Syslog");
        // Child bounds are relative to the container each child is added to. For example,
        // availableList at (9,0) is measured inside addPanel.
        defaultActionPanel.add(summaryLabel, null);
        defaultActionPanel.add(leftList, null);
        defaultActionPanel.add(generateSyslogCheckbox, null);
        add(typeActionPanel, null);
        add(descriptionText, null);
        add(defaultActionPanel, null);
        addPanel.add(availableList, null);
        addPanel.add(actionChoice, null);
        addPanel.add(syslogCheckbox, null);
        // These children go into typeActionPanel's inner content panel, while defaultActionPanel
        // and addPanel receive their children directly.
        typeActionPanel.getContentPanel().add(selectedTable, null);
        typeActionPanel.getContentPanel().add(removeButton, null);
        typeActionPanel.getContentPanel().add(addButton, null);
        typeActionPanel.getContentPanel().add(addPanel, null);
        configureContent();
    }

    /**
     * Subclass hook that fills in the description, summary, titles and headings. It runs from
     * inside the base constructor, before the subclass constructor body runs.
     */
    protected abstract void configureContent() throws Exception;

}
