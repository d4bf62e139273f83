/*
 * Builds the filter-rules panel with form builders instead of fixed coordinates. A scrolling
 * EnhancedTable with Add, Edit and Delete buttons sits under a section header, inside a single
 * growing column of this panel. As in the other list panels, ToolbarButtons exposes the table and
 * buttons so a controlling page can wire them up.
 */
package com.cisco.pdm.ospf;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FilterRulesPanel extends JPanel implements ToolbarButtons{
   
   EnhancedTable table;
   /**
    * The table field is assigned inside the scroll pane's initializer, so the field and the scroll
    * pane refer to the same table instance.
    */
   private JScrollPane scrollPane = new JScrollPane(table = new EnhancedTable());
   JButton addButton = new JButton("Add");
   JButton editButton = new JButton("Edit");
   JButton deleteButton = new JButton("Delete");
   private ExtendedFormBuilder growPanel;
   
   public FilterRulesPanel()
   {
      try {initLayout();}
      catch (Exception e){ e.printStackTrace();}
   }
   
   private void initLayout() throws Exception
   {
      // The scroll pane is given a preferred size of 100 by 100. The grow row settings below
      // decide how the form stretches it.
      scrollPane.setPreferredSize(new Dimension(100,100));
      ScrollPaneFormBuilder form = new ScrollPaneFormBuilder(scrollPane,
         new JButton[] {addButton, editButton, deleteButton}, true);
      form.setSectionHeader("Configure filter rules for OSPF (Open Shortest Path First)" +
         " updates.");
      form.setGrowRow();
      growPanel = new ExtendedFormBuilder("pref:grow", this);
      growPanel.append(form.getPanel());
      growPanel.setCurrentRowSpec(FormSpecs.growPrefRow);
      // Edit and Delete stay disabled until a row is selected.
      editButton.setEnabled(false);
      deleteButton.setEnabled(false);
   }
   
   @Override
   public AbstractButton getAddButton(){return addButton;}
   @Override
   public AbstractButton getDeleteButton(){return deleteButton;}
   @Override
   public AbstractButton getEditButton(){return editButton;}
   @Override
   public EnhancedTable getTable() {return table;}
}
