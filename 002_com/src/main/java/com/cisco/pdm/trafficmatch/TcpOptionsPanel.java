/*
 * Lays out TCP option controls: radio groups for selective acknowledgement, timestamp, window
 * scale, MSS and MD5, a maximum-MSS field, and a range editor with from and to fields, an action
 * combo, add and delete buttons and a table. The constructor fills the combo, groups the radios
 * and nests several FormBuilders. builder8 holds the range inputs, builder2 the buttons, builder7
 * the whole range section, builder4 MSS and builder5 MD5. builder6 stacks every section under a
 * titled separator, and builder3 places that stack on this panel. The buttons and table get no
 * listeners here, and no radio starts selected.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.toolkit.swing.component.MultiLineLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.policy.gateway.MssLimits;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;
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

public class TcpOptionsPanel extends JPanel
{
    JRadioButton    sackAllowRadio                 = new JRadioButton("Allow");
    JRadioButton    sackAllowMultipleRadio         = new JRadioButton("Allow Multiple");
    JRadioButton    sackClearAllowRadio            = new JRadioButton("Clear and allow");
    ButtonGroup     sackGroup                      = new ButtonGroup();
    JRadioButton    timestampAllowRadio            = new JRadioButton("Allow");
    JRadioButton    timestampAllowMultipleRadio    = new JRadioButton("Allow Multiple");
    JRadioButton    timestampClearAllowRadio       = new JRadioButton("Clear and allow");
    ButtonGroup     timestampGroup                 = new ButtonGroup();
    JRadioButton    windowScaleAllowRadio          = new JRadioButton("Allow");
    JRadioButton    windowScaleAllowMultipleRadio  = new JRadioButton("Allow Multiple");
    JRadioButton    windowScaleClearAllowRadio     = new JRadioButton("Clear and allow");
    ButtonGroup     windowScaleGroup               = new ButtonGroup();
    /**
     * Part of mssGroup with the three MSS option radios, so choosing a maximum deselects them.
     */
    JRadioButton    specifyMaximumRadio            = new JRadioButton("Specify Maximum");
    JRadioButton    mssAllowRadio                  = new JRadioButton("Allow");
    JRadioButton    mssAllowMultipleRadio          = new JRadioButton("Allow Multiple");
    JRadioButton    mssClearAllowRadio             = new JRadioButton("Clear and allow");
    /**
     * Five columns wide; the limits shown beside it come from MssLimits.
     */
    NumericField    maximumMssField                = new NumericField(5);
    ButtonGroup     mssGroup                       = new ButtonGroup();
    /**
     * A standalone checkbox, not a member of md5Group.
     */
    JCheckBox       allowMd5Checkbox               = new JCheckBox("Allow Packets with MD5 option");
    JRadioButton    md5AllowRadio                  = new JRadioButton("Allow");
    JRadioButton    md5AllowMultipleRadio          = new JRadioButton("Allow Multiple");
    JRadioButton    md5ClearAllowRadio             = new JRadioButton("Clear and allow");
    ButtonGroup     md5Group                       = new ButtonGroup();
    /**
     * Text describing the range table; it spans the top of the range section.
     */
    MultiLineLabel  helpText                       = new MultiLineLabel();
    NumericField    rangeFromField                 = new NumericField();
    NumericField    rangeToField                   = new NumericField();
    /**
     * Filled with "allow", "clear" and "drop" in that order, so index 0 is allow.
     */
    JComboBox<String>   actionCombo                    = new JComboBox<>();
    JButton         addButton                      = new JButton("Add >>");
    JButton         deleteButton                   = new JButton("Delete");
    /**
     * Shown eight rows high through rangeTableScroll, which is the component the layout adds.
     */
    ListTable       rangeTable                     = new ListTable();
    JScrollPane     rangeTableScroll               = new JScrollPane(rangeTable);

    public TcpOptionsPanel()
    {
        setName("TCP Options");
        setBorder(Borders.DIALOG_BORDER);
        // The component name differs from the visible label text used in the layout below.
        maximumMssField.setName("Maximum MSS value");
        rangeFromField.setColumns(3);
        rangeToField.setColumns(3);
        helpText.setText("Configure the behavior of packets with TCP option range value configured. The default action is to clear the options and allow the packets.");
        actionCombo.addItem("allow");
        actionCombo.addItem("clear");
        actionCombo.addItem("drop");
        rangeTable.setVisibleRows(8);
        sackGroup.add(sackAllowRadio);
        sackGroup.add(sackAllowMultipleRadio);
        sackGroup.add(sackClearAllowRadio);
        timestampGroup.add(timestampAllowRadio);
        timestampGroup.add(timestampAllowMultipleRadio);
        timestampGroup.add(timestampClearAllowRadio);
        windowScaleGroup.add(windowScaleAllowRadio);
        windowScaleGroup.add(windowScaleAllowMultipleRadio);
        windowScaleGroup.add(windowScaleClearAllowRadio);
        mssGroup.add(mssAllowRadio);
        mssGroup.add(mssAllowMultipleRadio);
        mssGroup.add(mssClearAllowRadio);
        // With specifyMaximumRadio added, the group holds four mutually exclusive MSS choices.
        mssGroup.add(specifyMaximumRadio);
        md5Group.add(md5AllowRadio);
        md5Group.add(md5AllowMultipleRadio);
        md5Group.add(md5ClearAllowRadio);
        // Range box: the label and gap take the first two columns, the from field the third, a
        // JSeparator sits in the 10 dlu column between the fields, and the action combo spans the
        // five columns from the third.
        FormBuilder builder8 = new FormBuilder("pref, lgap, pref, rgap, 10dlu, rgap, pref", true);
        // Glue rows before and after the inputs take up any extra height in the bordered box.
        builder8.appendGlueRow();
        builder8.nextLine();
        builder8.appendLabeledRow("Range:", rangeFromField, new JSeparator(), rangeToField);
        builder8.appendLabeledSpanned("Action:", actionCombo, 5);
        builder8.appendGlueRow();
        builder8.finish();
        builder8.getPanel().setBorder(BorderFactory.createTitledBorder("Range to Add"));
        // Stacks the add and delete buttons vertically between glue so they sit centred beside the
        // range box.
        ButtonStackBuilder builder2 = new ButtonStackBuilder();
        builder2.addGlue();
        builder2.addButtons(new JButton[] {
            addButton, deleteButton
        });
        builder2.addGlue();
        // Three columns for the range box, the buttons and the table, with only the table column
        // growing; the help text spans all five above them.
        FormBuilder builder7 = new FormBuilder("pref, urgap, pref, urgap, pref:grow", true);
        builder7.appendSpannedLine(helpText, 5);
        builder7.append(builder8.getPanel(), builder2.getPanel(), rangeTableScroll);
        // Fill alignment stretches the three parts to the height of their shared row.
        builder7.setRowAlignment(FormAlignment.FILL);
        // The MSS section puts the four MSS radios on one line and the maximum field with its
        // range label on the next.
        FormBuilder builder4 = new FormBuilder("indent, pref, rgap, pref, rgap, pref, rgap, pref, filler");
        builder4.append(specifyMaximumRadio, 2);
        builder4.appendComponents(mssAllowRadio, mssAllowMultipleRadio, mssClearAllowRadio);
        builder4.lineBreak();
        // The range label joins MssLimits.minMss and maxMss with " - " and is read once, when the
        // panel is built.
        builder4.appendLabeled("Specify maximum MSS Value:", InputValidator.labelledPanelWithLabel(maximumMssField, new JLabel(MssLimits.minMss + " - " + MssLimits.maxMss)));
        // The MD5 checkbox spans six columns above its three radios.
        FormBuilder builder5 = new FormBuilder("indent, pref, rgap, pref, rgap, pref, filler");
        builder5.appendSpannedLine(allowMd5Checkbox, 6);
        builder5.lineBreak();
        builder5.appendComponents(md5AllowRadio, md5AllowMultipleRadio, md5ClearAllowRadio);
        // Sections are stacked under titled separators, and nested panels span six columns,
        // leaving only the trailing filler.
        FormBuilder builder6 = new FormBuilder("pref, rgap, pref, rgap, pref, filler", true);
        builder6.appendSeparator("Selective Acknowledgement");
        builder6.appendComponents(sackAllowRadio, sackAllowMultipleRadio, sackClearAllowRadio);
        builder6.appendSeparator("TCP Timestamp");
        builder6.appendComponents(timestampAllowRadio, timestampAllowMultipleRadio, timestampClearAllowRadio);
        builder6.appendSeparator("Window Scale");
        builder6.appendComponents(windowScaleAllowRadio, windowScaleAllowMultipleRadio, windowScaleClearAllowRadio);
        builder6.appendSeparator("MSS");
        builder6.appendSpannedLine(builder4.getPanel(), 6);
        builder6.appendSeparator("MD5");
        builder6.appendSpannedLine(builder5.getPanel(), 6);
        builder6.appendSeparator("Range");
        builder6.appendSpannedLine(builder7.getPanel(), 6);
        // The outer form on this panel spans the whole stack across its eight columns.
        FormBuilder builder3 = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler", this);
        builder3.appendSpannedLine(builder6.getPanel(), 8);
    }
}
