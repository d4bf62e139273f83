/*
 * Lays out a fixed-position prompt for a file's new name: an instruction label, a "Filename:"
 * label and a PairWidget input.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class RenameFilePanel extends Panel
{
   Label newNameLabel = new Label();
   Label filenameLabel = new Label();
   PairWidget filenameField = new PairWidget();

   public RenameFilePanel()
   {
       try
       {
           // Any exception during setup is only printed, which can leave the panel partly built.
           initComponents();
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
   }

   private void initComponents() throws Exception
   {
       this.setSize(new Dimension(379, 239));
       newNameLabel.setText("Enter the new name for the selected file.");
       newNameLabel.setBounds(new Rectangle(35, 18, 272, 35));
       this.setLayout(null);
       // This second setSize overrides the first, so the panel ends up 327 by 133.
       this.setSize(new Dimension(327, 133));
       filenameLabel.setText("Filename:");
       filenameLabel.setBounds(new Rectangle(35, 68, 62, 18));
       filenameField.setSelectionStart(10);
       filenameField.setBounds(new Rectangle(105, 66, 169, 22));
       filenameField.setLabelText("Filename");
       this.add(filenameField, null);
       this.add(filenameLabel, null);
       this.add(newNameLabel, null);
   }
}
