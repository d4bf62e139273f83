/*
 * Builds a form for TCP normalisation settings. It holds a TCP map selector, queue limit and
 * timeout fields, reserved-bits handling, and a grid of drop and clear check boxes. It also holds
 * a TCP option range editor, with Add and Delete buttons beside a range table. The widgets are
 * exposed as fields for other code to read, fill and wire up, and this class adds no listeners.
 * buildLayout nests several form builders, innermost first, and attaches only the outermost one to
 * this panel.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class TcpOptionsPanel2 extends JPanel {
    /**
     * Selector for the TCP map being edited, placed on the first line of the form.
     */
    public DbAdapter tcpMapCombo = new DbAdapter();
    public JTextField queueLimitField = new JTextField();
    public JCheckBox dropSynAckDataCheck = new JCheckBox("Drop SYNACK packets with data");
    JCheckBox invalidAckCheck = new JCheckBox("Drop packets with invalid ACK");
    JCheckBox pastWindowCheck = new JCheckBox("Drop packets which have past-window sequence");
    public JTextField timeoutField = new JTextField();
    public JCheckBox clearUrgentCheck = new JCheckBox("Clear urgent flag");
    public JCheckBox clearSackCheck = new JCheckBox("Clear selective ack");
    public JCheckBox clearTimestampCheck = new JCheckBox("Clear TCP timestamp");
    public JCheckBox clearWindowScaleCheck = new JCheckBox("Clear window scale");
    public JCheckBox clearMd5Check = new JCheckBox("Clear MD5 option");
    public JCheckBox clearMssCheck = new JCheckBox("Clear MSS option");
    public JCheckBox ttlEvasionCheck = new JCheckBox("Enable TTL evasion protection");
    public JCheckBox windowVariationCheck = new JCheckBox("Drop connection on window variation");
    public JCheckBox dropSynDataCheck = new JCheckBox("Drop SYN packets with data");
    public JCheckBox maxSegmentSizeCheck = new JCheckBox("Drop packets that exceed maximum segment size");
    public JCheckBox checksumCheck = new JCheckBox("Verify TCP checksum");
    public JCheckBox retransmitCheck = new JCheckBox("Check if retransmitted data is the same as original");
    TitledPanel optionsState = new TitledPanel();
    public JRadioButton clearAllowRadio = new JRadioButton("Clear and allow");
    public JRadioButton allowOnlyRadio = new JRadioButton("Allow only");
    public JRadioButton dropRadio = new JRadioButton("Drop");
    /**
     * Makes the three reserved-bits radios mutually exclusive; none is selected here.
     */
    ButtonGroup reservedBitsGroup = new ButtonGroup();
    WrappingLabel descriptionArea = new WrappingLabel();
    public JTextField rangeStartField = new JTextField();
    public JTextField rangeEndField = new JTextField();
    /**
     * Holds the action applied to a range added from the fields; buildLayout fills it with allow
     * and drop.
     */
    public JComboBox actionCombo = new JComboBox();
    public JButton addButton = new JButton("Add >>");
    public JButton deleteButton = new JButton("Delete");
    public EnhancedTable rangeTable = new EnhancedTable();
    JScrollPane rangeScroll = new JScrollPane(rangeTable);

    public TcpOptionsPanel2() {
        // Layout failures are printed rather than thrown, so the constructor still returns a
        // panel.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Three columns give these numeric fields a narrow preferred width.
        queueLimitField.setColumns(3);
        rangeStartField.setColumns(3);
        rangeEndField.setColumns(3);

        reservedBitsGroup.add(clearAllowRadio);
        reservedBitsGroup.add(allowOnlyRadio);
        reservedBitsGroup.add(dropRadio);

        descriptionArea.setText("Configure the behavior of packets with TCP option range value configured. The default action is to clear the options and allow the packets.");

        actionCombo.addItem("allow");
        actionCombo.addItem("drop");

        rangeTable.setVisibleRows(8);

        // Range-entry box: the start field, a separator and the end field on one line, the action
        // combo below, glue rows above and below, and a titled border.
        ExtendedFormBuilder b3 =
            new ExtendedFormBuilder("pref, lgap, pref, rgap, 10dlu, rgap, pref", true);
        b3.appendGlueRow();
        b3.nextLine();
        b3.appendLabelledLineTriple("Range:", rangeStartField, new JSeparator(), rangeEndField);
        b3.appendLabelledLineWithSpan("Action:", actionCombo, 5);
        b3.appendGlueRow();
        b3.appendParagraphGap();
        b3.getPanel().setBorder(BorderFactory.createTitledBorder("Range to Add"));

        // Glue on both sides of the buttons centres the Add and Delete stack vertically in its
        // cell.
        final ButtonStackBuilder b2 = new ButtonStackBuilder();
        b2.addGlue();
        b2.addButtons(new JButton[] {
                          addButton, deleteButton
                      });
        b2.addGlue();

        // Range section: a header separator, then the description across all five columns. Below
        // it the entry box, the button stack and the range table sit side by side, and the table's
        // column grows.
        ExtendedFormBuilder b =
            new ExtendedFormBuilder("pref, urgap, pref, urgap, pref:grow", true);
        b.appendSeparator("Range");
        b.appendLineWithSpan(descriptionArea, 5);
        b.append(b3.getPanel(), b2.getPanel(), rangeScroll);
        b.setCurrentRowSpec(FormSpecs.prefRow);

        // The clear-option check boxes go above the range section, which spans all six columns.
        ExtendedFormBuilder optionBuilder =
            new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, filler", true);
        optionBuilder.appendLineTriple(clearSackCheck, clearTimestampCheck, clearWindowScaleCheck);
        optionBuilder.appendLine(clearMd5Check);
        optionBuilder.appendLine(clearMssCheck);
        optionBuilder.appendLineWithSpan(b.getPanel(), 6);

        // Ten check boxes in five pairs, in two columns 20dlu apart.
        ExtendedFormBuilder checkBoxBuilder = new ExtendedFormBuilder("pref, 20dlu, pref");
        checkBoxBuilder.appendLinePair(clearUrgentCheck, dropSynDataCheck);
        checkBoxBuilder.appendLinePair(windowVariationCheck, ttlEvasionCheck);
        checkBoxBuilder.appendLinePair(maxSegmentSizeCheck, checksumCheck);
        checkBoxBuilder.appendLinePair(retransmitCheck, dropSynAckDataCheck);
        checkBoxBuilder.appendLinePair(pastWindowCheck, invalidAckCheck);

        // Outermost builder, attached to this panel; the spans of 8 match its eight columns, so
        // the check-box grid and the options block take the full width.
        ExtendedFormBuilder b1 =
            new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler", this);
        b1.appendLabelledLineWithSpan("TCP Map Name:", tcpMapCombo, 5);
        b1.appendLabelledLine("Queue Limit:", queueLimitField);
        b1.appendLabelledLine("Timeout:", timeoutField);
        b1.appendLabelledLineTriple("Reserved Bits:", clearAllowRadio, allowOnlyRadio, dropRadio);
        b1.appendLabelLine("");
        b1.appendLineWithSpan(checkBoxBuilder.getPanel(), 8);
        b1.appendSeparator("TCP Options");
        b1.appendLineWithSpan(optionBuilder.getPanel(), 8);
    }
}
