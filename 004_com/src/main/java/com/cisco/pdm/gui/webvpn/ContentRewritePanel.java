/*
 * Lays out a fixed-size form with absolute positions: a checkbox to enable content rewrite, then
 * labelled text fields for rule number, rule name and resource mask. The widgets are
 * package-visible and carry no listeners or data binding here, so filling and reading them is done
 * by other code in the package.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ContentRewritePanel extends JPanel {
    JLabel ruleNameLabel = new JLabel();
    JTextField ruleNameField = new JTextField();
    JLabel ruleNumberLabel = new JLabel();
    JTextField ruleNumberField = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    JTextField resourceMaskField = new JTextField();
    JLabel resourceMaskLabel = new JLabel();
    JCheckBox rewriteCheckBox = new JCheckBox();

    public ContentRewritePanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        this.setSize(new Dimension(434, 244));
        // The preferred size is pinned to the fixed 434x244 size because a null layout reports
        // none of its own.
        this.setPreferredSize(this.getSize());
        // With a null layout every child must get explicit bounds, as each one does below before
        // being added.
        this.setLayout(null);
        ruleNameLabel.setText("Rule Name:");
        ruleNameLabel.setBounds(new Rectangle(24, 111, 68, 28));
        ruleNameField.setText("");
        ruleNameField.setBounds(new Rectangle(123, 111, 214, 28));
        ruleNumberLabel.setText("Rule Number:");
        // The rule number row sits above the rule name row, at y=60 against y=111, so screen order
        // differs from field order.
        ruleNumberLabel.setBounds(new Rectangle(24, 60, 87, 28));
        ruleNumberField.setBounds(new Rectangle(123, 61, 88, 27));
        resourceMaskField.setBounds(new Rectangle(123, 164, 273, 28));
        resourceMaskLabel.setText("Resource Mask:");
        resourceMaskLabel.setBounds(new Rectangle(24, 163, 92, 30));
        rewriteCheckBox.setText("Enable content rewrite");
        rewriteCheckBox.setBounds(new Rectangle(24, 19, 174, 19));
        this.add(rewriteCheckBox, null);
        this.add(ruleNumberLabel, null);
        this.add(ruleNumberField, null);
        this.add(ruleNameLabel, null);
        this.add(ruleNameField, null);
        this.add(resourceMaskLabel, null);
        this.add(resourceMaskField, null);
    }
}
