/*
 * Builds the entry form for an ISIS summary address: IP address, a netmask combo, three level
 * radio buttons labelled from Level2, and optional tag and metric values with their allowed
 * ranges. The address rows and the tag and metric rows are laid out by separate nested builders
 * and stacked in one growing column.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.pdmdata.isis.Level2;
import com.cisco.pdm.pdmdata.isis.SummaryAddress;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IsisAddressPanel extends JPanel {

    /**
     * Range captions are built by plain string concatenation; for example, bounds 0 and 100 give
     * '(0-100)'. Unlike MessageFormat, this applies no locale grouping.
     */
    private static final String TAG_RANGE = "(" + SummaryAddress.SummaryTagRange.MIN + "-" + SummaryAddress.SummaryTagRange.MAX + ")";
    private static final String METRIC_RANGE = "(" + SummaryAddress.SummaryMetricRange.MIN + "-" + SummaryAddress.SummaryMetricRange.MAX + ")";

    final JTextField ipField;
    final SubnetMaskComboBox netmaskField;
    final JRadioButton level1Radio = new JRadioButton(Level2.LEVEL_1.getLabel());
    final JRadioButton level2Radio = new JRadioButton(Level2.LEVEL_2.getLabel());
    final JRadioButton level12Radio = new JRadioButton(Level2.LEVEL_1_2.getLabel());
    final JCheckBox tagCheckBox;
    final NumberField tagField;
    final JLabel tagRangeLabel;
    final JCheckBox metricCheckBox;
    final NumberField metricField;
    final JLabel metricRangeLabel;

    public IsisAddressPanel() {
        ipField = new JTextField();
        netmaskField = new SubnetMaskComboBox();
        tagCheckBox = new JCheckBox("Tag:");
        tagField = new NumberField(10);
        tagRangeLabel = new JLabel(TAG_RANGE);
        metricCheckBox = new JCheckBox("Metric:");
        metricField = new NumberField(10);
        metricRangeLabel = new JLabel(METRIC_RANGE);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
        // There are eight columns: a label column followed by pref columns separated by gaps, then
        // a filler. The IP and netmask fields span the 6 columns after their label.
        ExtendedFormBuilder addressPanel = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, filler");
        addressPanel.append("IP Address:");
        addressPanel.appendLineWithSpan(ipField, 6);
        addressPanel.append("Netmask:");
        addressPanel.appendLineWithSpan(netmaskField, 6);
        addressPanel.appendLabelledLineTriple("Select level: ", level1Radio, level2Radio, level12Radio);
        builder.appendLine(addressPanel.getPanel());
        // The middle column grows, so the tag and metric fields stretch while the check boxes and
        // range labels keep their preferred width.
        ExtendedFormBuilder tagBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref");
        tagBuilder.appendLineTriple(tagCheckBox, tagField, tagRangeLabel);
        tagBuilder.appendLineTriple(metricCheckBox, metricField, metricRangeLabel);
        builder.appendLine(tagBuilder.getPanel());

    }
}
