/*
 * Provides a fixed-position form for one interface's OSPF details. It holds the interface name in
 * a disabled field, a Broadcast check box, cost and priority fields, MTU Ignore and Database
 * Filter check boxes, and an Advanced button. Cost and priority each get a TextCompletionHints
 * object built with the character string "0123456789" and the number 5 for cost or 3 for priority.
 * The fields are package-visible, so other code in the package fills and reads them.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.db.TextCompletionHints;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class InterfaceDetailsPanel extends JPanel
{
   JLabel interfaceLabel = new JLabel();
   JTextField interfaceField = new JTextField();
   JCheckBox broadcastBox = new JCheckBox();
   JTextField costField = new JTextField();
   JLabel costLabel = new JLabel();
   JTextField priorityField = new JTextField();
   JLabel priorityLabel = new JLabel();
   JCheckBox mtuIgnoreBox = new JCheckBox();
   JCheckBox databaseFilterBox = new JCheckBox();
   JButton advancedButton = new JButton();
   /**
    * These initializers reference costField and priorityField, so they must stay below those
    * declarations; a forward reference would not compile.
    */
   TextCompletionHints costFilter = new TextCompletionHints("0123456789", null, costField, 5);
   TextCompletionHints priorityFilter = new TextCompletionHints("0123456789", null, priorityField, 3);

   public InterfaceDetailsPanel()
   {
      try {
         layoutComponents();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   void layoutComponents() throws Exception
   {
      setLayout(null);
      setSize(new Dimension(500, 230));
      setPreferredSize(getSize());

      interfaceLabel.setText("Interface:");
      add(interfaceLabel);
      interfaceLabel.setBounds(new Rectangle(24, 21, 60, 30));
      // The interface name is shown but cannot be edited here.
      interfaceField.setEnabled(false);
      interfaceField.setBounds(new Rectangle(92, 24, 120, 24));


      broadcastBox.setText("Broadcast");
      broadcastBox.setBounds(new Rectangle(265, 24, 100, 24));
      costField.setBounds(new Rectangle(92, 72, 120, 24));
      costLabel.setText("Cost:");
      add(costLabel);
      costLabel.setBounds(new Rectangle(24, 72, 60, 24));
      priorityField.setBounds(new Rectangle(320, 72, 100, 24));
      priorityLabel.setText("Priority:");
      priorityLabel.setBounds(new Rectangle(268, 72, 48, 24));
      mtuIgnoreBox.setText(
            "MTU Ignore (disable OSPF MTU mismatch detection on receiving DBD packets)");
      mtuIgnoreBox.setBounds(new Rectangle(24, 113, 465, 24));
      databaseFilterBox.setBounds(new Rectangle(24, 151, 380, 24));


      databaseFilterBox.setText(
            "Database Filter (filter outgoing LSAs to an OSPF interface)");

      advancedButton.setText("Advanced...");

      // With a null layout the order of these add calls moves nothing, because each position comes
      // from the bounds set above.
      this.add(mtuIgnoreBox);
      this.add(advancedButton);
      this.add(databaseFilterBox);
      this.add(interfaceField);
      this.add(costField);
      this.add(priorityLabel);
      this.add(priorityField);
      this.add(broadcastBox);
      // Bounds set after add still take effect, since the null layout never recalculates
      // positions.
      advancedButton.setBounds(new Rectangle(320, 185, 100, 28));
   }
}
