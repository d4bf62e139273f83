/*
 * Fixed-layout Swing form for one interface's IPsec pre-fragmentation settings: a label for the
 * interface name, a checkbox that enables pre-fragmentation and a combo for the DF bit policy. The
 * fields are package-visible so other classes in this package can fill and read them directly; the
 * combo starts with no items.
 */
package com.cisco.pdm.ipsec;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IpsecPrefragPanel
extends JPanel {
    JLabel interfaceLabel = new JLabel();
    JLabel interfaceValue = new JLabel();
    JCheckBox prefragCheckBox = new JCheckBox();
    JLabel dfPolicyLabel = new JLabel();
    JComboBox dfPolicyCombo = new JComboBox();

    /**
     * An exception from initComponents is printed and swallowed, so the constructor still returns
     * the panel, possibly only partly built.
     */
    public IpsecPrefragPanel() {
	super();
        try  {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents()
    throws Exception {
        // With a null layout, each child is placed by its own setBounds rectangle inside the 400 x
        // 194 panel, and the preferred size is pinned to that same size.
        this.setLayout(null);
        this.setSize(new Dimension(400, 194));
        this.setPreferredSize(this.getSize());
        interfaceLabel.setText("Interface:");
        interfaceLabel.setBounds(new Rectangle(50, 35, 60, 28));
        // Placeholder text that stays visible until other code sets the real interface name.
        interfaceValue.setText("<interface>");
        interfaceValue.setBounds(new Rectangle(118, 35, 208, 28));
        prefragCheckBox.setText("Enable IPsec pre-fragmentation");
        prefragCheckBox.setBounds(new Rectangle(50, 83, 240, 28));
        dfPolicyLabel.setText("DF Bit Setting Policy:");
        dfPolicyLabel.setBounds(new Rectangle(50, 128, 130, 28));
        dfPolicyCombo.setBounds(new Rectangle(190, 131, 119, 28));
        this.add(interfaceValue, null);
        this.add(interfaceLabel, null);
        this.add(dfPolicyLabel, null);
        this.add(prefragCheckBox, null);
        this.add(dfPolicyCombo, null);
    }
}
