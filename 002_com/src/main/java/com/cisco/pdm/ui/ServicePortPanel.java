/*
 * Swing form for a service port entry. It holds an interface, an IP address and mask, a service
 * ID, a TCP or UDP choice, either a single port or a port range, and a timeout. The fields are
 * package-visible, so code in the same package reads and fills them directly; the panel holds no
 * logic beyond layout. buildLayout adds everything to this panel through FormBuilder. If it
 * throws, the exception is printed and the panel stays partly built.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.pdm.ui.widgets.fields.TimeOfDayField;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ServicePortPanel extends JPanel
{
    JComboBox        interfaceCombo = new JComboBox();
    JTextField       ipAddressField = new JTextField();
    NetmaskField     maskField = new NetmaskField();
    NumericField     serviceIdField = new NumericField(15);

    NumericField     portField = new NumericField(5);
    WrappedLabel portNote = new WrappedLabel();

    NumericField     lowerPortField = new NumericField(5);
    NumericField     upperPortField = new NumericField(5);

    JLabel           hintLabel = new JLabel();
    TimeOfDayField   timeoutField = new TimeOfDayField();
    JLabel           timeoutFormatLabel = new JLabel("hh:mm:ss");

    /**
     * Each pair of radio buttons is put into its ButtonGroup in buildLayout, so only one button of
     * each pair can be selected at a time.
     */
    JRadioButton     portRadio = new JRadioButton("Port:");
    JRadioButton     portRangeRadio = new JRadioButton("Port range:");
    ButtonGroup      portGroup = new ButtonGroup();

    JRadioButton     tcpRadio = new JRadioButton("TCP");
    JRadioButton     udpRadio = new JRadioButton("UDP");
    ButtonGroup      protocolGroup = new ButtonGroup();

    public ServicePortPanel()
    {
        try
        {
           buildLayout();
        }
        catch(Exception ex)
        {
                ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        // Group the radio buttons to toggle between Port and Port Range
        // (mutually exclusive)
        portGroup.add(portRadio);
        portGroup.add(portRangeRadio);

        // Same for protocols
        protocolGroup.add(tcpRadio);
        protocolGroup.add(udpRadio);

        portField.setName("Port");
        lowerPortField.setName("Lower Port");
        upperPortField.setName("Upper Port");

        // Only shown to the user; nothing in this panel checks the range stated here.
        portNote.setText("Port numbers must be in the range between 1 " +
                                             "and 65535.");

        // Column spec in FormLayout syntax with eight columns, which is why the note below spans
        // 8.
        FormBuilder portPanel = new FormBuilder("pref, lgap, pref, rgap, " +
                                                "10dlu, rgap, pref, filler", true);

        portPanel.appendSpanning(portNote, 8);
        portPanel.appendPair(portRadio, portField);
        portPanel.appendRow(new JComponent[] { portRangeRadio,
                                             lowerPortField,
                                             // separator between the lower and upper port
                                             new JSeparator(),
                                             upperPortField});

        // Five columns: label, field and the hh:mm:ss format label, with gaps between them.
        FormBuilder timeoutPanel = new FormBuilder("pref, lgap, pref, " +
                                                   "rgap, pref", true);

        timeoutPanel.append("Timeout:", timeoutField,
                              timeoutFormatLabel);

        // The main panel of the page
        FormBuilder layout = new FormBuilder("pref, lgap, pref, rgap, pref, 10dlu, " +
                                             "pref, lgap, pref", this);

        // The main layout has nine columns, so both sub-panels below span all 9, while the
        // interface, IP address and service ID fields span 3.
        layout.appendLabeledSpan("Interface Name:", interfaceCombo,3);
        layout.append("IP Address:", ipAddressField,3);
        layout.appendLabeled("Mask:", maskField);
        layout.appendLabeledSpan("Service ID:", serviceIdField,3);
        layout.appendLabeledPair("Protocol:", tcpRadio, udpRadio);
        // Each titled separator heads its section, and the matching sub-panel follows it.
        layout.appendSeparator("Port or Port Range");
        layout.appendSpanning(portPanel.getPanel(), 9);
        layout.appendSeparator("Timeout");
        layout.appendSpanning(timeoutPanel.getPanel(), 9);
    }
}
