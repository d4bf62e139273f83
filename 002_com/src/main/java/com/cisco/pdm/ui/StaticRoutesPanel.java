package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Static routes table with Add/Edit/Delete buttons. An IPv4/IPv6 filter is added only on supported
 * devices.
 */
public class StaticRoutesPanel extends JPanel implements ButtonTablePanel
{
   /**
    * Fixed at construction. The filter group and its radios are created only when this is true, so
    * otherwise they stay null and anyone using them must check first.
    */
   private final boolean filterSupported;
   private JLabel descriptionLabel = new JLabel("Specify static routes.");
   private ButtonGroup filterGroup;
   JRadioButton bothRadio;
   JRadioButton ipv4Radio;
   JRadioButton ipv6Radio;
   ListTable routesTable = new ListTable();
   private JScrollPane tableScrollPane = new JScrollPane(routesTable);
   private JButton addButton = new JButton("Add");
   private JButton editButton = new JButton("Edit");
   private JButton deleteButton = new JButton("Delete");
   
   public StaticRoutesPanel()
   {
      Firewall f = AsdmMainWindow.getFirePowerDevice();
      filterSupported = (f.isNormalState() || f.matchesModelCode(139)); 
      if (filterSupported)
      {
         filterGroup = new ButtonGroup();
         bothRadio = new JRadioButton("Both");
         ipv4Radio = new JRadioButton("IPv4 only");
         ipv6Radio = new JRadioButton("IPv6 only");
         filterGroup.add(bothRadio);
         filterGroup.add(ipv4Radio);
         filterGroup.add(ipv6Radio);
         // Both address families are shown by default.
         bothRadio.setSelected(true);
      }
      try
      {
         buildLayout();
      }
      catch (Exception e)
      {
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
      builder.add(descriptionLabel, 2);
      // Same condition as at construction, so the radios laid out here are never null.
      if (filterSupported)
      {
         FormBuilder group = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler");
         group.addLabeledGroup("Filter:", bothRadio, ipv4Radio, ipv6Radio);
         builder.add(group.getPanel(), 2);
      }
      builder.append(buttons.getPanel(), 2);
      builder.setAlignment(FormAlignment.TABLE_ALIGNMENT);
   }
   
   @Override
   public ListTable getTable()
   {
      return routesTable;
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
