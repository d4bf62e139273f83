/*
 * Lays out the device access form: a table of allowed hosts with Add, Edit and Delete buttons,
 * above a block of HTTP, Telnet and SSH settings. The panel only builds widgets and exposes the
 * table and buttons through the ToolbarButtons getters; filling in and reading values is done by
 * the code that holds it. Which HTTP rows appear depends on the current device at construction
 * time, so the panel must be created while a current device is set.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class DeviceAccessPanel extends JPanel implements ToolbarButtons
{
   /**
    * Read once in the constructor. When false, the idle and session timeout fields stay null and
    * are left out of the layout, so any code that uses them must check for null.
    */
   private final boolean sessionTimeoutSupported;

   WrappingLabel descriptionLabel = new WrappingLabel(MessageDialogs.formatWithProductName("Specify the "
         + "addresses of all hosts/networks which are allowed to access the {0} using "
         + AsdmDeviceUtils.getProductName() + "/HTTPS/Telnet/SSH."));

   JCheckBox enableHttpCheckbox = new JCheckBox("Enable HTTP Server");

   EnhancedTable table = new EnhancedTable();
   JButton addButton = new JButton("Add");
   JButton editButton = new JButton("Edit");
   JButton deleteButton = new JButton("Delete");
   JScrollPane tableScroll = new JScrollPane(table);

   JLabel portNumberLabel = new JLabel("Port Number:");
   NumberField portNumberField = new NumberField();

   NumberField idleTimeoutField;
   JCheckBox sessionTimeoutCheckbox;
   NumberField sessionTimeoutField;

   InterfaceListComboBox interfaceList = new InterfaceListComboBox(new Object[] {"one", "two"}); 
   
	JLabel sshTimeoutUnitLabel = new JLabel("minutes");

   NumberField   sshTimeoutField     = new NumberField();
   JComboBox<Object>  sshVersionCombo   = new JComboBox<Object>();
   /**
    * The column count is the length of "1440", which is 4; buildLayout later sets it to 5.
    */
   NumberField   telnetTimeoutField  = new NumberField(new String("1440").length());
   JLabel        telnetTimeoutUnitLabel  = new JLabel("minutes");
   JLabel        dhKeyLabel          = new JLabel("DH Key Exchange:");
   JRadioButton  group1Radio         = new JRadioButton("Group 1");
   JRadioButton  group14Radio        = new JRadioButton("Group 14");

   public DeviceAccessPanel()
   {
      // A feature check with code 140 on the current device decides whether the timeout fields
      // below are created.
      sessionTimeoutSupported = MainFrameController.currentDevice().isFeatureSupported(140);
      if (sessionTimeoutSupported)
      {
         // Both timeout fields get 4 columns, the length of "1440".
         idleTimeoutField = new NumberField(String.valueOf(1440).length());
         sessionTimeoutCheckbox = new JCheckBox("Session Timeout:");
         sessionTimeoutField = new NumberField(String.valueOf(1440).length());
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
      setName("Device Access");

      portNumberField.setColumns(5);
      sshTimeoutField.setColumns(5);
      sshVersionCombo.setPreferredSize(new Dimension(65, 20));
      telnetTimeoutField.setColumns(5);

      tableScroll.setPreferredSize(new Dimension(100, 150));

      ScrollPaneFormBuilder tableScrollBuilder = new ScrollPaneFormBuilder(tableScroll, new JButton[]
      { addButton, editButton, deleteButton });
      tableScrollBuilder.setGrowRow();

      // The spec has seven columns: label, gap, field, gap, trailing widget, a fixed 50dlu column
      // and a filler. The client certificate label spans all seven, and the interface list spans
      // four after its label.
      ExtendedFormBuilder settingsBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, 50dlu, filler");
      settingsBuilder.appendSeparator("Http Settings");
      settingsBuilder.appendLine(enableHttpCheckbox);
      // The port row is skipped when the device hides its HTTP port.
      if (!MainFrameController.getInstance2().getCurrentDevice().isHttpPortHidden())
         settingsBuilder.appendLinePair(portNumberLabel, portNumberField);
      if (sessionTimeoutSupported)
      {
         settingsBuilder.appendLabelledLinePair("Idle Timeout:",
               idleTimeoutField, new JLabel("minutes"));
         settingsBuilder.appendLineTriple(sessionTimeoutCheckbox,
               sessionTimeoutField, new JLabel("minutes"));
      }
      settingsBuilder
            .appendLabel(
                  "Require client certificate to access ASDM on the following interfaces",
                  7);
	   settingsBuilder.append("     Interfaces:");
	   settingsBuilder.appendLineWithSpan(interfaceList, 4);
	   

	   settingsBuilder.appendSeparator("Telnet Settings");
	   settingsBuilder.appendLabelledLinePair("Telnet Timeout:", telnetTimeoutField, telnetTimeoutUnitLabel);

      settingsBuilder.appendSeparator("SSH Settings");
      settingsBuilder.appendLabelledLine("Allowed SSH Version(s):",
            sshVersionCombo);
      settingsBuilder.appendLabelledLinePair("SSH Timeout:  ",
            sshTimeoutField, sshTimeoutUnitLabel);
      settingsBuilder.appendLineTriple(dhKeyLabel, group1Radio, group14Radio);

      // The group makes the two DH radio buttons exclusive, with Group 1 ticked at start.
      ButtonGroup group = new ButtonGroup();
      group.add(group1Radio);
      group.add(group14Radio);
      group1Radio.setSelected(true);

      // The outer form holds the description across both columns, then the table block, then the
      // settings block below it.
      ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
            "pref, filler", this, true);

      mainBuilder.appendLineWithSpan(descriptionLabel, 2);
      mainBuilder.appendParagraphGap();
      mainBuilder.append(tableScrollBuilder.getPanel(), 2);
      // Set after the table block is appended, so that the row holding the table grows with the
      // panel.
      mainBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
      mainBuilder.nextLine();
      mainBuilder.append(settingsBuilder.getPanel(), 2);
      // Users can tick interfaces in the list but cannot type into it.
      interfaceList.setEditable(false);

   }

   @Override
   public EnhancedTable getTable()
   {
      return table;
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
   public AbstractButton getDeleteButton()
   {
      return deleteButton;
   }
	   
	/**
	 * A combo of check boxes for picking interfaces; its initial two items are meant to be
	 * replaced through setItems.
	 */
	static class InterfaceListComboBox extends CheckBoxListComboBox
	{
		InterfaceListComboBox(Object[] checkBoxListArray)
		{
			super(checkBoxListArray);
		}
		
		/**
		 * Wraps the items in a fresh model with no selected item and re-initialises the combo from
		 * that model.
		 */
		void setItems(Object[] items)
		{
			DefaultComboBoxModel model = new DefaultComboBoxModel(items);
			model.setSelectedItem(null);
			super.initComponent(model);
		}
	}
}
