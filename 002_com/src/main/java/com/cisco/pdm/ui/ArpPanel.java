/*
 * Lays out a form for the static ARP table with add, edit and delete buttons, an ARP timeout
 * field, a check box for non-connected subnets and a rate-limit field. Through ButtonTablePanel it
 * exposes the buttons and table so other code can attach the actions; the panel itself reads and
 * writes no configuration.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ArpPanel extends JPanel implements ButtonTablePanel
{
   /**
    * Field initialisers create every widget before the constructor runs, so buildLayout only sizes
    * and arranges existing components.
    */
   WrappedLabel descriptionText = new WrappedLabel();
   ListTable arpTable = new ListTable();
   JScrollPane tableScrollPane = new JScrollPane(arpTable);
   JButton addButton = new JButton("Add");
   JButton editButton = new JButton("Edit");
   JButton deleteButton = new JButton("Delete");
   JLabel emptyLabelA = new JLabel();
   NumericField arpTimeoutField = new NumericField();
   JLabel emptyLabelB = new JLabel();
   JCheckBox allowNonConnectedSubnetsBox = new JCheckBox("Allow non-connected subnets");
   JLabel emptyLabelC = new JLabel();
   NumericField arpRateLimitField = new NumericField();
   JLabel emptyLabelD = new JLabel();

   public ArpPanel()
   {
      try
      {
         // Layout must run first because it sets the description text that the next line reads
         // back and passes to formatWithProductName; an exception from either step is printed and
         // leaves the panel partly built.
         buildLayout();
         descriptionText.setText(InputValidator.formatWithProductName( descriptionText.getLabelText()));
      }
      catch (Exception e) { e.printStackTrace();
      }

   }

   void buildLayout() throws Exception
   {
	  arpTimeoutField.setColumns(8);
      arpRateLimitField.setColumns(8);
	  descriptionText.setText("Specify the IP address and MAC address combination to add a static entry to the device ARP cache.");
      ButtonBar2 buttonBar = new ButtonBar2(tableScrollPane,
         new JButton[]{addButton, editButton, deleteButton});
      buttonBar.layoutButtons();
      // Three preferred columns separated by label gaps plus a trailing filler; the description
      // and the button bar both span all six columns.
      FormBuilder form = new FormBuilder("pref, lgap, pref, lgap, pref, filler", this);
      form.appendSpanning(descriptionText, 6);
      form.appendUnrelatedGap();
      form.append(buttonBar.getPanel(), 6);
      form.setRowAlignment(FormAlignment.FILL);
      form.nextLine();
      form.appendUnrelatedGap();
      // Each labelled field gets its own sub-form placed full width, so label, field and unit text
      // sit on one row independent of the outer columns.
      FormBuilder subForm2 = new FormBuilder("pref, lgap, pref, lgap, pref, filler", false);
      subForm2.appendLabeledRow("ARP Timeout:", arpTimeoutField, new JLabel("seconds"));
      form.appendFullWidth(subForm2.getPanel());
      form.appendFullWidth(allowNonConnectedSubnetsBox);
      FormBuilder subForm3 = new FormBuilder("pref, lgap, pref, lgap, pref, filler", false);
      // The range and default appear only as unit text; nothing in this class checks the value
      // entered in arpRateLimitField.
      subForm3.appendLabeledRow("ARP Rate-Limit:", arpRateLimitField, new JLabel("packets per second (range:10-32768;Default:16384)"));
      form.appendFullWidth(subForm3.getPanel());
   }

   /**
    * The getters return the same instances placed in the button bar, so listeners added through
    * them act on the visible buttons.
    */
   @Override
   public AbstractButton getAddButton()
   {
      return addButton;
   }

   @Override
   public AbstractButton getDeleteButton()
   {
      return deleteButton;
   }

   @Override
   public AbstractButton getEditButton()
   {
      return editButton;
   }

   @Override
   public ListTable getTable()
   {
      return arpTable;
   }
}
