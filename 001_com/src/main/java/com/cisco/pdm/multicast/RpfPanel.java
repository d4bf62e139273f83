/*
 * Builds a form with source IP and mask fields, an Incoming Interface section where a radio pair
 * chooses between an RPF IP address and a source and destination interface pair, and an optional
 * administrative distance field. ExtendedFormBuilder lays the rows out on four columns in the
 * order they are appended, so the order of the calls in initLayout is the visual order. The inputs
 * are package-private for same-package code to fill and read.
 */
package com.cisco.pdm.multicast;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;

public class RpfPanel extends JPanel
{
    JTextField sourceIpField = new JTextField(20);
    SubnetMaskComboBox sourceMaskField = new SubnetMaskComboBox();
    /**
     * Starts selected, so the RPF IP address option is the default of the two radios.
     */
    JRadioButton rpfIpRadio = new JRadioButton("RPF IP Address", true);
    JTextField rpfIpField = new JTextField(20);
    JRadioButton interfaceNameRadio = new JRadioButton("Interface name");
    JLabel sourceInterfaceLabel = new JLabel("Source Interface:");
    JComboBox sourceInterfaceCombo = new JComboBox();
    JLabel destinationInterfaceLabel = new JLabel("Destination Interface:");
    JComboBox destinationInterfaceCombo = new JComboBox();
    JTextField adminDistanceField = new JTextField(20);

    // Labels and grouping used only by the layout
    JLabel sourceIpLabel = new JLabel("Source IP Address:");
    JLabel sourceMaskLabel = new JLabel("Source Mask:");
    JLabel sourceAddressLabel = new JLabel("Source Address:");
    JLabel placeholderLabel = new JLabel();
    /**
     * The group, filled in initLayout, makes the two radio buttons mutually exclusive.
     */
    ButtonGroup radioButtonGroup = new ButtonGroup();
    /**
     * The embedded newline splits the label over two lines.
     */
    WrappingLabel adminDistanceLabel = new WrappingLabel("Administrative Distance\n(Optional):");
    
    /**
     * Default Constructor.
     */
    public RpfPanel()
    {
        try
        {
            initLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception
    {
        // The last column, where the input fields go, takes the larger of 150 and its preferred
        // width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, urgap, max(150;pref)", this, true);

        radioButtonGroup.add(rpfIpRadio);
        // Both radios must join the group before they are laid out, so only one of them can be
        // selected.
        radioButtonGroup.add(interfaceNameRadio);

        builder.appendLabelLine("");
        builder.append(sourceIpLabel, 2);
        builder.appendLine(sourceIpField);
        builder.append(sourceAddressLabel, 2);
        // The source address label is followed by an empty placeholder in the next span, so that
        // row has no input of its own.
        builder.append(placeholderLabel, 2);
        builder.append(sourceMaskLabel, 2);
        builder.appendLine(sourceMaskField);
        builder.appendSeparator("Incoming Interface");
        builder.append(rpfIpRadio, 2);
        builder.appendLine(rpfIpField);
        // Only this field gets a component name, taken from its radio button's text.
        rpfIpField.setName("RPF IP Address");
        builder.appendLineWithSpan(interfaceNameRadio, 2);
        // The interface pair is indented under its radio button, and the indent is undone before
        // the separator so the distance row returns to the normal columns.
        builder.indent();
        builder.appendLinePair(sourceInterfaceLabel, sourceInterfaceCombo);
        builder.appendLinePair(destinationInterfaceLabel, destinationInterfaceCombo);
        builder.unindent();
        builder.appendSeparator();
        builder.append(adminDistanceLabel, 2);
        builder.appendLine(adminDistanceField);
    }
}
