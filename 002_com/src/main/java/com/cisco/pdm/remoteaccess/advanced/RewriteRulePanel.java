/*
 * Lays out a fixed 434 by 244 form for a rewrite rule with absolute positions. A content-rewrite
 * checkbox sits at the top, followed by rule number, rule name and resource mask, each with a
 * label at x 24 and a text field at x 123. The class only builds the components; other code reads
 * and fills them through the package-visible fields.
 */
package com.cisco.pdm.remoteaccess.advanced;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RewriteRulePanel extends JPanel {
   JLabel ruleNameLabel = new JLabel();
   JTextField ruleNameField = new JTextField();
   JLabel ruleNumberLabel = new JLabel();
   JTextField ruleNumberField = new JTextField();
   ButtonGroup group = new ButtonGroup();
   JTextField resourceMaskField = new JTextField();
   JLabel resourceMaskLabel = new JLabel();
   JCheckBox contentRewriteBox = new JCheckBox();

   public RewriteRulePanel() {
      try {
         this.buildLayout();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void buildLayout() throws Exception {
      this.setSize(new Dimension(434, 244));
      // Copies the size into the preferred size so a parent layout that asks for preferred size
      // gets the same fixed 434 by 244.
      this.setPreferredSize(this.getSize());
      this.setLayout(null);
      this.ruleNameLabel.setText("Rule Name:");
      // On screen, rule number sits above rule name (y 60 versus 111), even though the name
      // components are configured first.
      this.ruleNameLabel.setBounds(new Rectangle(24, 111, 68, 28));
      this.ruleNameField.setText("");
      this.ruleNameField.setBounds(new Rectangle(123, 111, 214, 28));
      this.ruleNumberLabel.setText("Rule Number:");
      this.ruleNumberLabel.setBounds(new Rectangle(24, 60, 87, 28));
      this.ruleNumberField.setBounds(new Rectangle(123, 61, 88, 27));
      this.resourceMaskField.setBounds(new Rectangle(123, 164, 273, 28));
      this.resourceMaskLabel.setText("Resource Mask:");
      this.resourceMaskLabel.setBounds(new Rectangle(24, 163, 92, 30));
      this.contentRewriteBox.setText("Enable content rewrite");
      this.contentRewriteBox.setBounds(new Rectangle(24, 19, 174, 19));
      this.add(this.contentRewriteBox, null);
      this.add(this.ruleNumberLabel, null);
      this.add(this.ruleNumberField, null);
      this.add(this.ruleNameLabel, null);
      this.add(this.ruleNameField, null);
      this.add(this.resourceMaskLabel, null);
      this.add(this.resourceMaskField, null);
   }
}
