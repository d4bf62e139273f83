/*
 * Lays out, with absolute positions, a rewrite-rule form: an enable-content-rewrite check box
 * followed by rule number, rule name and resource mask fields. The class only places widgets. It
 * sets no values and attaches no listeners, and its package-private fields are left for other code
 * in the package.
 */
package com.cisco.pdm.vpn.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RewriteRulePanel2 extends JPanel
{
    JLabel ruleNameLabel = new JLabel();
    JTextField ruleNameField = new JTextField();
    JLabel ruleNumberLabel = new JLabel();
    JTextField ruleNumberField = new JTextField();
    ButtonGroup buttonGroup = new ButtonGroup();
    JTextField resourceMaskField = new JTextField();
    JLabel resourceMaskLabel = new JLabel();
    JCheckBox rewriteCheck = new JCheckBox();

    public RewriteRulePanel2()
    {
        super();
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // The preferred size copies the fixed 434 by 244 size so a parent layout keeps it.
        this.setSize(new Dimension(434, 244));
        this.setPreferredSize(this.getSize());
        this.setLayout(null);
        ruleNameLabel.setText("Rule Name:");
        // On screen the rows run by y: check box at 19, rule number at 60, rule name at 111,
        // resource mask at 164. This order differs from the field declarations.
        ruleNameLabel.setBounds(new Rectangle(24, 111, 68, 28));
        ruleNameField.setText("");
        ruleNameField.setBounds(new Rectangle(123, 111, 214, 28));
        ruleNumberLabel.setText("Rule Number:");
        ruleNumberLabel.setBounds(new Rectangle(24, 60, 87, 28));
        ruleNumberField.setBounds(new Rectangle(123, 61, 88, 27));
        resourceMaskField.setBounds(new Rectangle(123, 164, 273, 28));
        resourceMaskLabel.setText("Resource Mask:");
        resourceMaskLabel.setBounds(new Rectangle(24, 163, 92, 30));
        rewriteCheck.setText("Enable content rewrite");
        rewriteCheck.setBounds(new Rectangle(24, 19, 174, 19));
        // Components are added in the same top-to-bottom order as their y positions.
        this.add(rewriteCheck, null);
        this.add(ruleNumberLabel, null);
        this.add(ruleNumberField, null);
        this.add(ruleNameLabel, null);
        this.add(ruleNameField, null);
        this.add(resourceMaskLabel, null);
        this.add(resourceMaskField, null);
    }
}
