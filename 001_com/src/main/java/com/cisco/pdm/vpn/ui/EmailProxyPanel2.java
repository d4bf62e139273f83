/*
 * Builds a form with a deprecation note, a one-line description, and a table with an Edit button
 * beside it, where the table row grows with the panel. The table and button are package-visible
 * fields that other classes in the package can reach.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.ui.DeprecationNotes;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EmailProxyPanel2 extends JPanel
{
   
   EnhancedTable table = new EnhancedTable();
   JButton editButton = new JButton("Edit");
   
   public EmailProxyPanel2()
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
      WrappingLabel description = new WrappingLabel("Enable e-mail proxy functionality at the interface level.");
      
      JScrollPane scrollPane = new JScrollPane(table);
      // 300x100 is only the starting size; the growing row spec set at the end lets the table take
      // extra height.
      scrollPane.setPreferredSize(new Dimension(300, 100));
      
      // ScrollPaneFormBuilder places the Edit button next to the scroll pane, and setGrowRow lets
      // that row stretch.
      ScrollPaneFormBuilder spb = new ScrollPaneFormBuilder(scrollPane, new JButton[]{editButton});
      spb.setGrowRow();
      
      
      ExtendedFormBuilder fb = new ExtendedFormBuilder("default:grow", this, true);
      DeprecationNotes.addNote(fb, "E-mail Proxy", 309);
      fb.appendLine(description);
      fb.appendParagraphGap();
      fb.append(spb.getPanel());
      fb.setCurrentRowSpec(FormSpecs.growPrefRow);
   }
   
   
}
