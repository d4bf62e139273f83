/*
 * Lays out, with fixed coordinates, a panel for choosing a service group and a display mode,
 * entering hash inputs (destination and source IP address and port) and showing output text in a
 * scrolled area. initLayout sets the label texts and bounds and adds the components. The fields
 * are package-private and start out empty, so other code in the package fills the combos and reads
 * the inputs.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ServiceGroupPanel extends BaseDialog
{
    JLabel serviceGroupLabel = new JLabel();
    JComboBox serviceGroupBox = new JComboBox();
    JComboBox displayModeBox = new JComboBox();
    JTextField destIpField = new JTextField();
    JTextArea textArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(textArea);
    JLabel displayModeLabel = new JLabel();
    JLabel destIpLabel = new JLabel();
    JLabel srcIpLabel = new JLabel();
    JTextField srcIpField = new JTextField();
    JLabel destPortLabel = new JLabel();
    TextField destPortField = new TextField();
    JLabel srcPortLabel = new JLabel();
    TextField srcPortField = new TextField();
    TitledPanel hashPanel = new TitledPanel();
    public ServiceGroupPanel()
    {
        try
        {
            // An exception from initLayout is printed, and the constructor returns with whatever
            // layout was done up to that point.
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        serviceGroupLabel.setText("Service Group:");
        serviceGroupLabel.setBounds(new Rectangle(15, 16, 93, 23));
        serviceGroupBox.setBounds(new Rectangle(114, 15, 145, 24));
        displayModeBox.setBounds(new Rectangle(114, 52, 145, 24));
        destIpField.setText("");
        // The bounds of the hash fields and their labels are relative to hashPanel, not to this
        // panel.
        destIpField.setBounds(new Rectangle(148, 20, 124, 28));
        // The scroll pane starts at y 185, just below hashPanel, which spans y 82 to 175. Both end
        // at x 574 (15 + 559 and 112 + 462), and the service group and display mode rows sit above
        // at y 15 and y 52.
        scrollPane.setBounds(new Rectangle(15, 185, 559, 260));
        displayModeLabel.setText("Display Mode:");
        displayModeLabel.setBounds(new Rectangle(15, 55, 86, 18));
        hashPanel.setTitle("Hash Settings");
        hashPanel.setBounds(new Rectangle(112, 82, 462, 93));
        destIpLabel.setText("Destination Ip Address:");
        destIpLabel.setBounds(new Rectangle(10, 24, 133, 20));
        srcIpLabel.setText("Source Ip Address:");
        srcIpLabel.setBounds(new Rectangle(10, 58, 107, 26));
        srcIpField.setText("");
        srcIpField.setBounds(new Rectangle(148, 57, 124, 28));
        destPortLabel.setText("Destination Port:");
        destPortLabel.setBounds(new Rectangle(278, 26, 101, 17));
        destPortField.setText("");
        // Each port field is given its label's text, so this call must come after the label text
        // is set above.
        destPortField.setLabel(destPortLabel.getText());
        destPortField.setBounds(new Rectangle(381, 20, 68, 28));
        srcPortLabel.setText("Source Port:");
        srcPortLabel.setBounds(new Rectangle(278, 58, 79, 27));
        srcPortField.setText("");
        srcPortField.setLabel(srcPortLabel.getText());
        srcPortField.setBounds(new Rectangle(381, 57, 68, 28));
        hashPanel.add(destIpLabel, null);
        hashPanel.add(destIpField, null);
        hashPanel.add(destPortLabel, null);
        hashPanel.add(destPortField, null);
        hashPanel.add(srcIpLabel, null);
        hashPanel.add(srcIpField, null);
        hashPanel.add(srcPortLabel, null);
        hashPanel.add(srcPortField, null);
        add(scrollPane, null);
        add(hashPanel, null);
        add(serviceGroupLabel, null);
        add(serviceGroupBox, null);
        add(displayModeLabel, null);
        add(displayModeBox, null);
    }
}
