package com.cisco.pdm.multicast;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Form of the static multicast route dialog (MulticastRouteEditor), for
 * "mroute src mask {input_if | rpf_address} [dense output_if] [distance]": source interface,
 * source address and netmask (replaced by the fixed sourceNetworkLabel when an existing route is
 * edited), then either the interface choice (input interface and optional dense-mode output
 * interface; the editor adds "--None--" to the latter) or an RPF address, and the administrative
 * distance. The editor enables the rows of the selected radio button.
 */
class MulticastRouteForm extends JPanel {
    final JLabel sourceInterfaceLabel = new JLabel("Source Interface:");
    final JComboBox sourceInterfaceCombo = new JComboBox();
    final JTextField sourceAddressField = new JTextField(15);
    final SubnetMaskComboBox sourceMaskField = new SubnetMaskComboBox();
    final JLabel sourceNetworkLabel = new JLabel();
    final JRadioButton interfaceRadio = new JRadioButton("Use interface");
    final JRadioButton rpAddressRadio = new JRadioButton("Use RPF address");
    final TypedTextField rpAddressField = new TypedTextField("", "RPF Address");
    final JLabel destinationInterfaceLabel = new JLabel("Output Interface (dense mode):");
    final JComboBox destinationInterfaceCombo = new JComboBox();
    final JTextField distanceField = new JTextField(3);

    MulticastRouteForm() {
        sourceInterfaceCombo.setName("Source Interface");
        sourceAddressField.setName("Source Address");
        sourceMaskField.setName("Source Netmask");
        distanceField.setName("Administrative Distance");
        distanceField.setHorizontalAlignment(JTextField.RIGHT);

        ButtonGroup group = new ButtonGroup();
        group.add(interfaceRadio);
        group.add(rpAddressRadio);
        interfaceRadio.setSelected(true);

        ExtendedFormBuilder interfaceBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref:grow");
        interfaceBuilder.indent();
        interfaceBuilder.appendLinePair(sourceInterfaceLabel, sourceInterfaceCombo);
        interfaceBuilder.appendLinePair(destinationInterfaceLabel, destinationInterfaceCombo);

        ExtendedFormBuilder rpBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref:grow");
        rpBuilder.indent();
        rpBuilder.appendLabelledLine("RPF Address:", rpAddressField);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
        builder.appendLabelledLine("Source Address:", sourceAddressField);
        builder.appendLabelledLine("Source Netmask:", sourceMaskField);
        builder.appendLabelledLine("Source Network:", sourceNetworkLabel);
        builder.appendParagraphGap();
        builder.appendLineWithSpan(interfaceRadio, 3);
        builder.appendLineWithSpan(interfaceBuilder.getPanel(), 3);
        builder.appendLineWithSpan(rpAddressRadio, 3);
        builder.appendLineWithSpan(rpBuilder.getPanel(), 3);
        builder.appendParagraphGap();
        builder.appendLabelledLine("Administrative Distance:", MessageDialogs.withUnitHint(distanceField, "(0 - 255)"));
    }
}
