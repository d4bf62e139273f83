/*
 * Lays out the general TCP normalization controls: queue limit and timeout fields, a three-way
 * reserved-bits radio group, and ten drop, clear and check options. The constructor builds
 * everything with two FormBuilders, placing the checkboxes in a nested form under the labeled
 * fields on this panel. The fields are package-private, and no values or listeners are set here,
 * so every checkbox starts unchecked and no reserved-bits radio starts selected.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jgoodies.forms.factories.Borders;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TcpNormalizationPanel extends JPanel
{
    /**
     * Sized to three columns in the constructor, while the timeout field keeps its default width.
     */
    NumericField    queueLimit                     = new NumericField();
    JCheckBox       dropSynAckWithData             = new JCheckBox("Drop SYNACK packets with data");
    JCheckBox       dropInvalidAck                 = new JCheckBox("Drop packets with invalid ACK");
    JCheckBox       dropPastWindowSequence         = new JCheckBox("Drop packets which have past-window sequence");
    NumericField    timeout                        = new NumericField();
    JCheckBox       clearUrgentFlag                = new JCheckBox("Clear urgent flag");
    JCheckBox       ttlEvasionProtection           = new JCheckBox("Enable TTL evasion protection");
    JCheckBox       dropOnWindowVariation          = new JCheckBox("Drop connection on window variation");
    JCheckBox       dropSynWithData                = new JCheckBox("Drop SYN packets with data");
    JCheckBox       dropOversizeSegments           = new JCheckBox("Drop packets that exceed maximum segment size");
    JCheckBox       verifyTcpChecksum              = new JCheckBox("Verify TCP checksum");
    JCheckBox       checkRetransmittedData         = new JCheckBox("Check if retransmitted data is the same as original");
    JRadioButton    clearAndAllowRadio             = new JRadioButton("Clear and allow");
    JRadioButton    allowOnlyRadio                 = new JRadioButton("Allow only");
    JRadioButton    dropRadio                      = new JRadioButton("Drop");
    ButtonGroup     reservedBitsGroup              = new ButtonGroup();

    public TcpNormalizationPanel()
    {
        setName("General");
        setBorder(Borders.DIALOG_BORDER);
        queueLimit.setColumns(3);
        // Grouping makes the three reserved-bits choices mutually exclusive.
        reservedBitsGroup.add(clearAndAllowRadio);
        reservedBitsGroup.add(allowOnlyRadio);
        reservedBitsGroup.add(dropRadio);
        // Inner form for the checkboxes, which appear in the order appended below rather than in
        // field declaration order.
        FormBuilder builder = new FormBuilder("pref, 20dlu, pref");
        builder.appendLine(clearUrgentFlag);
        builder.appendLine(dropOnWindowVariation);
        builder.appendLine(dropOversizeSegments);
        builder.appendLine(checkRetransmittedData);
        builder.appendLine(dropPastWindowSequence);
        builder.appendLine(dropSynWithData);
        builder.appendLine(ttlEvasionProtection);
        builder.appendLine(verifyTcpChecksum);
        builder.appendLine(dropSynAckWithData);
        builder.appendLine(dropInvalidAck);
        // The outer form lays out on this panel and has eight columns, matching the span of 8 used
        // for the checkbox form.
        FormBuilder builder2 = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler", this);
        builder2.appendLabeled("Queue Limit:", queueLimit);
        builder2.appendLabeled("Timeout:", timeout);
        builder2.appendLabeledRow("Reserved Bits:", clearAndAllowRadio, allowOnlyRadio, dropRadio);
        // An empty text row separates the reserved-bits radios from the checkbox block.
        builder2.appendText("");
        // Spanning all eight columns gives the checkbox panel the full width of the form.
        builder2.appendSpannedLine(builder.getPanel(), 8);
    }
}
