/*
 * Ping form with a destination host, a source interface list, and an output area that keeps
 * appending results. Extended mode adds an ICMP or TCP choice with destination port, source
 * address, random or starting source port, repeat count and timeout. updateEnabledState enables
 * those TCP-only controls only while TCP is chosen, and it runs on each radio button action and on
 * setTcp. Callers read the raw field texts through the getters and push output with setOutput; no
 * value is parsed or checked here.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PingPanel extends JPanel implements ActionListener
{
    JTextField hostField = new JTextField(15);
    JTextField destPortField = new JTextField();
    JLabel destPortLabel = new JLabel("Port:");
    JComboBox interfaceCombo = new JComboBox();
    ScrollTextArea outputArea = new ScrollTextArea();

    JTextField sourceIpField = new JTextField();
    JTextField startingPortField = new JTextField();
    JLabel sourceIpLabel = new JLabel("IP Address (optional):");
    JLabel sourceIfLabel = new JLabel("Interface (optional):");
    JLabel sourcePortLabel = new JLabel("Port:");
    JLabel repeatLabel = new JLabel("Repeat(optional):");
    JTextField repeatField = new JTextField(10);
    JLabel timeoutLabel = new JLabel("Timeout(optional):");
    JTextField timeoutField = new JTextField(10);

    private JRadioButton tcpButton = new JRadioButton("TCP");
    private JRadioButton randomPortButton = new JRadioButton("Random port");
    private JRadioButton startingPortButton = new JRadioButton("Starting port:");
    private JButton clearButton = new JButton("Clear Output");

    private JRadioButton icmpButton = new JRadioButton("ICMP");
    /**
     * This is fixed at construction. It decides which rows buildLayout adds and, through
     * isTcpEnabled, whether the TCP controls can ever be enabled.
     */
    private boolean extendedMode;

    public PingPanel(boolean extendedMode)
    {
        this.extendedMode = extendedMode;
        ButtonGroup packetGroup = new ButtonGroup();
        packetGroup.add(tcpButton);
        packetGroup.add(icmpButton);

        ButtonGroup portGroup = new ButtonGroup();
        portGroup.add(randomPortButton);
        portGroup.add(startingPortButton);

        // The defaults are ICMP and a random source port, so the first updateEnabledState call
        // leaves every TCP control disabled.
        icmpButton.setSelected(true);
        randomPortButton.setSelected(true);

        // This runs before the listeners are added, so the initial state does not depend on any
        // event firing.
        updateEnabledState();

        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateEnabledState();
            }
        };

        icmpButton.addActionListener(listener);
        tcpButton.addActionListener(listener);
        randomPortButton.addActionListener(listener);
        startingPortButton.addActionListener(listener);
        outputArea.setPreferredSize(new Dimension(140, 200));
        outputArea.setEditable(false);
        clearButton.addActionListener(this);

        try
        {
            // The grid has seven columns: label, gap, growing field, a 20dlu spacer, a second
            // label, gap, and a second field at least 80dlu wide. The spans of 7 below cover the
            // full width.
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, 20dlu, pref, lgap, max(80dlu;pref):grow", this, true);
            buildLayout(builder);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout(ExtendedFormBuilder builder)
    {
        if (extendedMode)
        {
            builder.append("Packet Type:");
            builder.append(icmpButton);
            builder.appendLine(tcpButton);
        }

        builder.appendSeparator("Destination");

        if (extendedMode)
        {
            builder.append("IP Address or Hostname:", hostField);
            builder.appendLinePair(destPortLabel, destPortField);
        }
        else
        {
            // In basic mode only the host and interface rows appear, and the interface controls
            // are enabled regardless of packet type.
            builder.appendLabelledLine("IP Address or Hostname:", hostField);
            builder.appendLinePair(sourceIfLabel, interfaceCombo);
            sourceIfLabel.setEnabled(true);
            interfaceCombo.setEnabled(true);
        }


        if (extendedMode)
        {
            builder.appendParagraphGap();
            builder.appendSeparator("Source");

            builder.appendLinePair(sourceIfLabel, interfaceCombo);
            builder.appendLinePair(sourceIpLabel, sourceIpField);
            // The source port row puts the random option beside its label, then the starting port
            // option and its field in the following cells.
            builder.append(sourcePortLabel, randomPortButton);
            builder.append(startingPortButton);
            builder.appendLine(startingPortField);
        }

        if (extendedMode)
        {
            builder.append(repeatLabel, repeatField);
            builder.append(timeoutLabel, timeoutField);
        }

        builder.appendParagraphGap();

        builder.appendSeparator("Ping Output:");

        builder.appendLineWithSpan(outputArea, 7);
        builder.appendLineWithSpan(ButtonBarUtils.rightAlignedBar(new JButton[]{clearButton}, true), 7);
    }

    private void updateEnabledState()
    {
        destPortField.setEnabled(isTcpEnabled());
        destPortLabel.setEnabled(isTcpEnabled());

        sourceIpField.setEnabled(isTcpEnabled());
        sourceIpLabel.setEnabled(isTcpEnabled());
        // The starting port field needs both TCP and the starting port option. For example, TCP
        // with random port leaves this field disabled while both option buttons stay enabled.
        startingPortField.setEnabled(isTcpEnabled() && isStartingPortSelected());

        sourcePortLabel.setEnabled(isTcpEnabled());
        startingPortButton.setEnabled(isTcpEnabled());
        randomPortButton.setEnabled(isTcpEnabled());
        repeatLabel.setEnabled(isTcpEnabled());
        timeoutLabel.setEnabled(isTcpEnabled());
        repeatField.setEnabled(isTcpEnabled());
        timeoutField.setEnabled(isTcpEnabled());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The panel listens only on the clear button, and this source check keeps any other event
        // from wiping the output.
        if (e.getSource() == clearButton)
        {
            outputArea.setText("");
        }
    }

    public void setHost(String host)
    {
        hostField.setText(host);
    }

    public String getHost()
    {
        return hostField.getText();
    }

    public String getDestPort()
    {
        return destPortField.getText();
    }

    public String getSourceIp()
    {
        return sourceIpField.getText();
    }

    public String getStartingPort()
    {
        return startingPortField.getText();
    }

    public String getRepeatCount()
    {
        return repeatField.getText();
    }

    public String getTimeout()
    {
        return timeoutField.getText();
    }

    public void setInterfaces(String[] names)
    {
        interfaceCombo.removeAllItems();
        // Index 0 is always this placeholder, which getSelectedInterface maps to null, so real
        // names start at index 1. A null array throws when the loop iterates it.
        interfaceCombo.addItem("-- None --");
        for (String name : names)
        {
            interfaceCombo.addItem(name);
        }
    }

    public String getSelectedInterface()
    {
        // This returns null for the placeholder and also when the list is empty, because the
        // selected item is then null.
        return interfaceCombo.getSelectedIndex() == 0 ? null : (String)interfaceCombo.getSelectedItem();
    }

    public boolean isTcpEnabled()
    {
        // This is always false in basic mode, even after setTcp(true) has selected the hidden TCP
        // button.
        return extendedMode && tcpButton.isSelected();
    }

    public boolean isStartingPortSelected()
    {
        return startingPortButton.isSelected();
    }

    public void setOutput(String text)
    {
        // Output is appended rather than replaced; only the clear button empties the area.
        outputArea.append2(text);
    }

    public void setTcp(boolean value)
    {
        if (value)
        {
            tcpButton.setSelected(true);
        }
        else
        {
            icmpButton.setSelected(true);
        }
        // setSelected does not fire the buttons' action listeners, so the enabled state is
        // refreshed here directly.
        updateEnabledState();
    }
}
