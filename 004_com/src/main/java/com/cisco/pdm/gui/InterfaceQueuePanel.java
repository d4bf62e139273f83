/*
 * Builds a fixed-size Swing form for one interface's queue settings: an interface combo box and
 * two text fields, each followed by a "Packets" unit label. Every widget is placed with absolute
 * bounds. The fields are package-private, so code in the same package fills and reads them, since
 * this class adds no listeners.
 */
package com.cisco.pdm.gui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InterfaceQueuePanel extends JPanel {

    JLabel interfaceLabel = new JLabel();

    JComboBox interfaceCombo = new JComboBox();

    JLabel queueLimitLabel = new JLabel();
    JLabel transmissionRingLabel = new JLabel();
    JTextField queueLimitField = new JTextField();
    JTextField transmissionRingField = new JTextField();

    JLabel queuePacketsLabel = new JLabel();
    JLabel transmissionRingPacketsLabel = new JLabel();

    public InterfaceQueuePanel() {
        try {
            // If setup throws, the stack trace is printed and the constructor still returns a
            // partly built panel.
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {

        interfaceLabel.setText("Interface:");
        // The label's y of 17 and height of 15 centre it on the combo's 25-pixel row (17+7.5 =
        // 12+12.5 = 24.5); the field rows below use the same offsets.
        interfaceLabel.setBounds(new Rectangle(15, 17, 76, 15));
        interfaceCombo.setBounds(new Rectangle(121, 12, 132, 25));
        queueLimitLabel.setText("Queue Limit:");
        queueLimitLabel.setBounds(new Rectangle(15, 65, 76, 15));
        transmissionRingLabel.setText("Transmission Ring Limit:");
        transmissionRingLabel.setBounds(new Rectangle(15, 107, 160, 15));
        queueLimitField.setBounds(new Rectangle(198, 62, 55, 21));
        // Both fields and the combo end at x=253 (198+55, 196+57, 121+132), so their right edges
        // line up.
        transmissionRingField.setBounds(new Rectangle(196, 104, 57, 21));
        queuePacketsLabel.setText("Packets");
        queuePacketsLabel.setBounds(new Rectangle(263, 65, 59, 14));
        transmissionRingPacketsLabel.setText("Packets");
        transmissionRingPacketsLabel.setBounds(new Rectangle(263, 107, 59, 14));
        add(interfaceLabel);
        add(interfaceCombo);
        add(queueLimitLabel);
        add(queueLimitField);
        add(queuePacketsLabel);
        add(transmissionRingLabel);
        add(transmissionRingField);
        add(transmissionRingPacketsLabel);

        // With no layout manager, the bounds set above are kept as given rather than being
        // reflowed by JPanel's default layout.
        setLayout(null);
        this.setSize(new Dimension(330, 157));
        // A null layout gives the panel nothing to compute a preferred size from, so it is pinned
        // to 330x157. The unit labels end at 263+59=322 and the lowest field ends at 104+21=125,
        // both inside that size.
        this.setPreferredSize(this.getSize());
    }
}
