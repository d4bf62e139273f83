/*
 * Lays out a fixed-size form for entering a new directory name, with every label and field at an
 * absolute position. nameField and locationValue are public so the code that shows the panel can
 * read the typed name and fill in the location, which starts blank.
 */
package com.cisco.pdm.filetransfer;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewDirectoryPanel extends JPanel
{
   JLabel instructionLabel = new JLabel();
   JLabel directoryNameLabel = new JLabel();
   public com.cisco.pdm.wizard.control.TextField nameField =
      new com.cisco.pdm.wizard.control.TextField();
   JLabel locationLabel = new JLabel();
   public JLabel locationValue = new JLabel();

   /**
    * Default constructor
    */
   public NewDirectoryPanel()
   {
      try
      {
         initComponents();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void initComponents() throws Exception
   {
      instructionLabel.setText("Enter the name of the new directory below.");
      instructionLabel.setBounds(new Rectangle(22, 19, 247, 35));
      // With no layout manager, each child has explicit bounds; the 364x164 preferred size lets a
      // containing dialog size itself to the form.
      this.setLayout(null);
      this.setPreferredSize(new Dimension(364, 164));
      directoryNameLabel.setText("Directory name:");
      directoryNameLabel.setBounds(new Rectangle(23, 102, 90, 18));
      nameField.setBounds(new Rectangle(152, 98, 180, 22));
      nameField.setLabel("Directory name");
      locationLabel.setText("Directory location:");
      locationLabel.setBounds(new Rectangle(23, 66, 103, 18));
      locationValue.setText("");
      locationValue.setBounds(new Rectangle(152, 66, 200, 18));
      this.add(instructionLabel, null);
      this.add(locationLabel, null);
      this.add(directoryNameLabel, null);
      this.add(locationValue, null);
      this.add(nameField, null);
   }

}
