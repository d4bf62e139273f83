/*
 * Shows a table of prefix lists and their entries, with a checkbox for prefix list sequence
 * numbering below it. Cell actions open add dialogs and, after OK, select the newly created list
 * or entry by finding it in the table model. setFirewall binds the checkbox to the firewall's
 * prefix list settings, loads the model, and only then hands the firewall to the superclass;
 * onShow unloads the model.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.Row;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public final class PrefixRulesPanel extends ExpandableTablePanel {

   private final JCheckBox sequenceCheckBox;
   /**
    * Kept so setFirewall can detach the listener bound to the previous firewall's prefix list
    * before binding a new one.
    */
   private ItemListener sequenceListener;
   private final NatRuleTableModel2 ruleListModel;

   private final boolean extended;

   public PrefixRulesPanel(ManagerApplet context, boolean extended) {
      this(null, context, extended);
   }

   public PrefixRulesPanel(TabPage parent, ManagerApplet context, boolean extended) {
      super(parent, context, new RuleTable(context));
      this.extended = extended;

      sequenceCheckBox = new JCheckBox("Enable Prefix List sequence numbering");

      ExtendedFormBuilder builder = new ExtendedFormBuilder("default");

      builder.appendLine(FormValidator.toFormRow(sequenceCheckBox));

      // The option form sits in grid row 4, anchored top-left at its natural size with a 4 pixel
      // top gap.
      GridBagConstraints c = new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0);
      add(builder.getPanel(), c);

      // The two branches differ only in the flag; configureTable runs after the superclass
      // constructor has created the table.
      ruleListModel = extended ? new NatRuleTableModel2(true) : new NatRuleTableModel2(false);

      ruleListModel.configureTable(table);
   }

   @Override
   public void onCellChanged(int action, int param) {
      switch (action) {
      case 1:
         addPrefixList();
         break;
      case 2:
         addPrefixRule();
         break;
      }
   }

   /**
    * Cancelling, or OK with no list from the dialog, changes nothing; otherwise the new list's
    * node is selected if the model already holds it.
    */
   private void addPrefixList() {
      final PrefixListPanel l_Panel = new PrefixListPanel(firewall, extended);

      if (ConfirmDialog.showOkCancel(PrefixRulesPanel.this, "Add Prefix List", l_Panel, l_Panel) == ConfirmDialog.RESULT_OK) {
         PrefixList2 l_NewPrefixList = l_Panel.getPrefixList();
         if (l_NewPrefixList != null) {
            PrefixListNode l_Node = ruleListModel.findRow(l_NewPrefixList);
            if (l_Node != null) {
               table.setSelectedRow(l_Node);
            }
         }
      }
   }

   /**
    * Needs a current row, whose list receives the entry; after OK the new entry is found through
    * its list's node and selected.
    */
   private void addPrefixRule() {
      PrefixList2 l_Prefix = getCurrentRow().getRuleObject();
      final PrefixRulePanel l_Panel = new PrefixRulePanel(l_Prefix, extended);

      if (ConfirmDialog.showOkCancel(PrefixRulesPanel.this, "Add Prefix Rule", l_Panel, l_Panel) == ConfirmDialog.RESULT_OK) {
         PrefixListEntry l_NewPrefixRule = l_Panel.getRule();
         if (l_NewPrefixRule != null) {
            PrefixListNode l_Node = ruleListModel.findRow(l_Prefix);
            if (l_Node != null) {
               PrefixRuleRow l_Row = l_Node.findRow(l_NewPrefixRule);
               if (l_Row != null) {
                  table.setSelectedRow(l_Row);
               }
            }
         }
      }
   }

   @Override
   protected boolean isLeafRow(Row row) {
      return row != null;
   }

   @Override
   protected boolean canDeleteRow(Row row) {
      return row != null;
   }

   @Override
   public void onShow() {
      ruleListModel.unload();
   }

   @Override
   protected void editRow(Row row) {
      ((BaseRuleRow) row).clearCells();
   }

   @Override
   protected void deleteRow(Row row) {
      ((BaseRuleRow) row).refreshCells();
   }

   @Override
   protected String settingsKeyPrefix() {
      return "prefixrules";
   }

   public PrefixList2 getSelectedPrefix() {
      BaseRuleRow l_Row = getCurrentRow();
      return l_Row == null ? null : l_Row.getRuleObject();
   }

   public void selectPrefix(PrefixList2 prefix) {
      PrefixListNode l_Node = ruleListModel.findRow(prefix);
      if (l_Node != null) {
         table.setSelectedRow(l_Node);
      }
   }

   @Override
   public BaseRuleRow getCurrentRow() {
      return (BaseRuleRow) super.getCurrentRow();
   }

   @Override
   protected int getModelType() {
      return 14;
   }

   @Override
   protected boolean allowsDeletion() {
      return true;
   }

   @Override
   public String getCaption() {
      return "prefix_rules";
   }

   @Override
   public void setFirewall(Firewall l_Firewall) {
      final PrefixList l_PrefixList = l_Firewall.getExtraSettings().getPrefixList();
      if (sequenceListener != null) {
         sequenceCheckBox.removeItemListener(sequenceListener);
         sequenceListener = null;
      }
      sequenceCheckBox.setSelected(l_PrefixList.isSequenceNumbered());
      if (getContext().getPollInterval() == 15) {
         sequenceListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
               // Writes through to the prefix list captured for this firewall, with checked
               // meaning sequence numbered.
               l_PrefixList.setSequenceNumbered(evt.getStateChange() == ItemEvent.SELECTED);
            }
         };
         sequenceCheckBox.addItemListener(sequenceListener);
      } else {
         sequenceCheckBox.setEnabled(false);
      }

      ruleListModel.load(l_Firewall);

      super.setFirewall(l_Firewall);
   }

   @Override
   protected void updateButtonStates() {
      super.updateButtonStates();
      // Adding an entry needs a selected row, since addPrefixRule takes its list from the current
      // row.
      actions.addPrefixRuleAction.setEnabled(table.getSelectedRow() >= 0);
   }
}
