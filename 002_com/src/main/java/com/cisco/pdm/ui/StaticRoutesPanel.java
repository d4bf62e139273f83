/*
 * Panel listing static routes in an EnhancedTable with Add, Edit and Delete buttons, exposed
 * through ToolbarButtons. When the current device qualifies at construction, a filter row of three
 * radio buttons for IPv4 and IPv6 is placed above the table, with Both selected.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class StaticRoutesPanel extends JPanel implements ToolbarButtons
{
   /**
    * Fixed at construction from the device current at that moment, so a later device change does
    * not alter this panel's layout.
    */
   private final boolean filterSupported;
   private JLabel descriptionLabel = new JLabel("Specify static routes.");
   private ButtonGroup filterGroup;
   /**
    * The three filter buttons are created only when filterSupported is true and stay null
    * otherwise, so code using them must check that flag or test for null first.
    */
   JRadioButton bothButton;
   JRadioButton ipv4Button;
   JRadioButton ipv6Button;
   EnhancedTable routeTable = new EnhancedTable();
   private JScrollPane tableScrollPane = new JScrollPane(routeTable);
   private JButton addButton = new JButton("Add");
   private JButton editButton = new JButton("Edit");
   private JButton deleteButton = new JButton("Delete");
   
   public StaticRoutesPanel()
   {
      Firewall f = MainFrameController.currentDevice();
      filterSupported = (f.isNormalState() || f.matchesModelCode(139)); 
      if (filterSupported)
      {
         filterGroup = new ButtonGroup();
         bothButton = new JRadioButton("Both");
         ipv4Button = new JRadioButton("IPv4 only");
         ipv6Button = new JRadioButton("IPv6 only");
         filterGroup.add(bothButton);
         filterGroup.add(ipv4Button);
         filterGroup.add(ipv6Button);
         // Both starts selected, and the group keeps at most one of the three selected.
         bothButton.setSelected(true);
      }
      try
      {
         buildLayout();
      }
      catch (Exception e)
      {
         // Layout errors are printed and swallowed, so construction still completes.
         e.printStackTrace();
      }
      
   }
   
   void buildLayout() throws Exception
   {
      ButtonBar2 buttons = new ButtonBar2(
            tableScrollPane,
            new JButton[] {addButton,editButton,deleteButton});
      buttons.build();
      FormBuilder builder = new FormBuilder("pref, filler", this, true);
      builder.appendSpan(descriptionLabel, 2);
      // The filter row is inserted between the description and the table only when filtering is
      // supported.
      if (filterSupported)
      {
         FormBuilder group = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler");
         group.addLabeledGroup("Filter:", bothButton, ipv4Button, ipv6Button);
         builder.appendSpan(group.getPanel(), 2);
      }
      builder.append(buttons.getPanel(), 2);
      builder.setAlignment(FormAlignment.TABLE_ALIGNMENT);
   }
   
   @Override
   public EnhancedTable getTable()
   {
      return routeTable;
   }
 
   @Override
   public AbstractButton getAddButton()
   {
      return addButton;
   }
 
   @Override
   public AbstractButton getEditButton()
   {
      return editButton;
   }
 
   @Override
   public  AbstractButton getDeleteButton()
   {
      return deleteButton;
   }

}
