/*
 * Builds the TCP options form. Each option gets a group of mutually exclusive allow, allow
 * multiple and clear-and-allow radios under a titled separator. MSS and MD5 sections add extra
 * controls, and a range section adds option-range rules to a table. Small builders produce the
 * MSS, MD5 and range panels, a main builder stacks every section, and a top builder places that
 * stack in this panel; no listeners are attached, so filling and reading the package-visible
 * fields is left to other code.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.Borders;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/** 
 * Panel for setting TCP options.
 */
public class TcpOptionsPanel extends JPanel {

    public TcpOptionsPanel() {

        // instantiate the widgets and add them to the layout
        setName("TCP Options");
        setBorder(Borders.DIALOG_BORDER);

        maxMssField.setName("Maximum MSS value");

        rangeStartField.setColumns(3);
        rangeEndField.setColumns(3);

        helpText.setText("Configure the behavior of packets with TCP option range value configured. "
                                 + "The default action is to clear the options and allow the packets.");

        // Items are added in the order allow, clear, drop, so index-based reads map 0, 1 and 2 to
        // them in that order.
        actionCombo.addItem("allow");
        actionCombo.addItem("clear");
        actionCombo.addItem("drop");

        // The table sits inside rangeScrollPane, which scrolls when more entries exist than the
        // eight visible rows.
        rangeTable.setVisibleRows(8);

        // setup the button groups
        sackGroup.add(sackAllow);
        // Each ButtonGroup allows at most one selected radio per option; none is selected
        // initially, so the first selection comes from the user or from code filling the panel.
        sackGroup.add(sackAllowMultiple);
        sackGroup.add(sackClearAllow);

        timestampGroup.add(timestampAllow);
        timestampGroup.add(timestampAllowMultiple);
        timestampGroup.add(timestampClearAllow);

        scaleGroup.add(scaleAllow);
        scaleGroup.add(scaleAllowMultiple);
        scaleGroup.add(scaleClearAllow);

        mssGroup.add(mssAllow);
        mssGroup.add(mssAllowMultiple);
        mssGroup.add(mssClearAllow);
        // The MSS group has four members, so choosing Specify Maximum deselects the other three;
        // maxMssField is outside the group and is not disabled here.
        mssGroup.add(specifyMaxMss);

        // md5Check is not in md5Group, so the checkbox and the radio choice are independent
        // selections.
        md5Group.add(md5Allow);
        md5Group.add(md5AllowMultiple);
        md5Group.add(md5ClearAllow);

        // Columns are label, gap, start field, gap, a fixed 10dlu slot for the separator, gap, and
        // end field; glue rows bracket the Range and Action rows.
        ExtendedFormBuilder rangeBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, 10dlu, rgap, pref", true);
        rangeBuilder.appendGlueRow();
        rangeBuilder.nextLine();
        rangeBuilder.appendLabelledLineTriple("Range:", rangeStartField, new JSeparator(), rangeEndField);
        // A span of five carries the action combo from the start-field column through the
        // end-field column.
        rangeBuilder.appendLabelledLineWithSpan("Action:", actionCombo, 5);
        rangeBuilder.appendGlueRow();
        rangeBuilder.appendParagraphGap();
        rangeBuilder.getPanel().setBorder(BorderFactory.createTitledBorder("Range to Add"));

        // Glue before and after the buttons centres Add and Delete vertically in the stack.
        ButtonStackBuilder builder = new ButtonStackBuilder();
        builder.addGlue();
        builder.addButtons(new JButton[] { addButton, deleteButton });
        builder.addGlue();

        ExtendedFormBuilder rangeSection = new ExtendedFormBuilder("pref, urgap, pref, urgap, pref:grow", true);
        rangeSection.appendLineWithSpan(helpText, 5);
        // The range box, button stack and scrolling table go side by side into the three non-gap
        // columns, and only the table column grows.
        rangeSection.append(rangeBuilder.getPanel(), builder.getPanel(), rangeScrollPane);
        rangeSection.setCurrentRowSpec(FormSpecs.prefRow);

        // mss panel
        ExtendedFormBuilder mssBuilder = new ExtendedFormBuilder("indent, pref, rgap, pref, rgap, pref, rgap, pref, filler");
        mssBuilder.append(specifyMaxMss, 2);
        mssBuilder.appendLineTriple(mssAllow, mssAllowMultiple, mssClearAllow);
        mssBuilder.indent();
        mssBuilder.appendLabelledLine("Specify maximum MSS Value:",
                                      MessageDialogs.combineWithLabel(maxMssField, new JLabel("64 - 65535")));

        // md5 panel
        ExtendedFormBuilder md5Builder = new ExtendedFormBuilder("indent, pref, rgap, pref, rgap, pref, filler");
        md5Builder.appendLineWithSpan(md5Check, 6);
        md5Builder.indent();
        md5Builder.appendLineTriple(md5Allow, md5AllowMultiple, md5ClearAllow);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, filler", true);

        // add the separators
        mainBuilder.appendSeparator("Selective Acknowledgement");
        mainBuilder.appendLineTriple(sackAllow, sackAllowMultiple, sackClearAllow);
        mainBuilder.appendSeparator("TCP Timestamp");
        mainBuilder.appendLineTriple(timestampAllow, timestampAllowMultiple, timestampClearAllow);
        mainBuilder.appendSeparator("Window Scale");
        mainBuilder.appendLineTriple(scaleAllow, scaleAllowMultiple, scaleClearAllow);
        mainBuilder.appendSeparator("MSS");
        // Six is the column count of the main spec, so each nested panel fills the width of the
        // radio rows above it.
        mainBuilder.appendLineWithSpan(mssBuilder.getPanel(), 6);
        mainBuilder.appendSeparator("MD5");
        mainBuilder.appendLineWithSpan(md5Builder.getPanel(), 6);
        mainBuilder.appendSeparator("Range");
        mainBuilder.appendLineWithSpan(rangeSection.getPanel(), 6);

        ExtendedFormBuilder topBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler", this);
        // Eight covers every column in the top builder's spec, so the main stack takes the whole
        // row.
        topBuilder.appendLineWithSpan(mainBuilder.getPanel(), 8);
    }

    JRadioButton sackAllow = new JRadioButton("Allow");
    JRadioButton sackAllowMultiple = new JRadioButton("Allow Multiple");
    JRadioButton sackClearAllow = new JRadioButton("Clear and allow");
    ButtonGroup sackGroup = new ButtonGroup();

    JRadioButton timestampAllow = new JRadioButton("Allow");
    JRadioButton timestampAllowMultiple = new JRadioButton("Allow Multiple");
    JRadioButton timestampClearAllow = new JRadioButton("Clear and allow");
    ButtonGroup timestampGroup = new ButtonGroup();

    JRadioButton scaleAllow = new JRadioButton("Allow");
    JRadioButton scaleAllowMultiple = new JRadioButton("Allow Multiple");
    JRadioButton scaleClearAllow = new JRadioButton("Clear and allow");
    ButtonGroup scaleGroup = new ButtonGroup();

    JRadioButton specifyMaxMss = new JRadioButton("Specify Maximum");
    JRadioButton mssAllow = new JRadioButton("Allow");
    JRadioButton mssAllowMultiple = new JRadioButton("Allow Multiple");
    JRadioButton mssClearAllow = new JRadioButton("Clear and allow");
    NumberField maxMssField = new NumberField(5);
    ButtonGroup mssGroup = new ButtonGroup();

    JCheckBox md5Check = new JCheckBox("Allow Packets with MD5 option");
    JRadioButton md5Allow = new JRadioButton("Allow");
    JRadioButton md5AllowMultiple = new JRadioButton("Allow Multiple");
    JRadioButton md5ClearAllow = new JRadioButton("Clear and allow");
    ButtonGroup md5Group = new ButtonGroup();

    WrappingLabel helpText = new WrappingLabel();

    NumberField rangeStartField = new NumberField();
    NumberField rangeEndField = new NumberField();
    JComboBox<String> actionCombo = new JComboBox<String>();
    JButton addButton = new JButton("Add >>");
    JButton deleteButton = new JButton("Delete");
    EnhancedTable rangeTable = new EnhancedTable();
    /**
     * The table is wrapped at construction, so rangeScrollPane, not rangeTable, is what the range
     * section lays out.
     */
    JScrollPane rangeScrollPane = new JScrollPane(rangeTable);

}
