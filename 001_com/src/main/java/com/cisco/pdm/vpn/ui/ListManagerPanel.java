/*
 * Lays out a list editor with JGoodies-based builders. A labelled name field sits on top. Below
 * it, the table spans the first three columns and a vertical Add/Edit/Delete button stack fills
 * the last column. All widgets are package-visible fields for other code to fill and wire.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/*
 * Uses JGoodies Builders to layout the components
 */

public class ListManagerPanel extends JPanel
{
   
   DbAdapter nameField = new DbAdapter(); 
   EnhancedTable table = new EnhancedTable();
   JScrollPane scrollPane = new JScrollPane(table);
   JButton addButton = new JButton("Add");
   JButton editButton = new JButton("Edit");
   JButton deleteButton = new JButton("Delete");
   
  
   public ListManagerPanel()
   {
      
      try
      {
          layoutComponents();
          
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
      
   }
   
   
    void layoutComponents() throws Exception
   {
       
       // 600x350 is the table's starting size; the growing middle column lets it widen with the
       // panel.
       scrollPane.setPreferredSize( new Dimension(600,350) ); 
       
       // ButtonStackBuilder stacks the three buttons vertically in one panel.
       ButtonStackBuilder builder = new ButtonStackBuilder(); 
       builder.addButtons(new JButton[] { addButton, editButton, deleteButton }); 
       
       // Columns are a label, a gap, a growing column that starts at the smaller of its preferred
       // width and 100 dlu, a gap, and a column for the button stack.
       ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, min(pref;100dlu):grow, rgap, pref",
                                                this,true ); 
       fb.appendLabelledLine("List Name:", nameField); 
       fb.appendParagraphGap(); 
       // A span of 3 covers the label column, the gap and the field column, so the table sits
       // under both the label and the name field.
       fb.append(scrollPane, 3);
       fb.append(builder.getPanel()); 
       fb.setCurrentRowSpec(FormSpecs.prefRow);
       fb.appendParagraphGap();
      
  }
   
}
