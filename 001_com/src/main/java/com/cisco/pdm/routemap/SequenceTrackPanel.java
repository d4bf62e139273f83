/*
 * Lays out a three-row form for a sequence number, an IP address and a tracking object id. The
 * sequence and tracking fields are each followed by a label showing its allowed range from
 * NextHopVerify.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.routemap.NextHopVerify;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SequenceTrackPanel extends JPanel {

    /**
     * For example, bounds 1 and 99 give '(1-99)'. MessageFormat applies locale grouping to numeric
     * bounds, so 1000 shows as '1,000' in an English locale.
     */
    private static final String RANGE_FORMAT = "({0}-{1})";
    final JTextField ipField;
    final NumberField sequenceField;
    final JLabel sequenceRangeLabel =
            new JLabel(MessageFormat.format(RANGE_FORMAT, NextHopVerify.AccessListNumber.MIN, NextHopVerify.AccessListNumber.MAX));
    final NumberField trackingField;
    final JLabel trackingRangeLabel =
            new JLabel(MessageFormat.format(RANGE_FORMAT, NextHopVerify.TrackNumber.MIN, NextHopVerify.TrackNumber.MAX));


    public SequenceTrackPanel() {
        ipField = new JTextField();
        sequenceField = new NumberField(5);
        trackingField = new NumberField(3);
        final ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref", this, true);
        builder.appendLabelledLinePair("Sequence Number:", sequenceField, sequenceRangeLabel);
        builder.append("IP Address:");
        // A span of 3 covers the field, gap and range-label columns, so the IP field lines up with
        // the number fields and their labels.
        builder.appendLineWithSpan(ipField, 3);
        builder.appendLabelledLinePair("Tracking Object Id:", trackingField, trackingRangeLabel);
    }

}
