/*
 * Table editor for certificate-map matching criteria that reuses a CertificateGroupPanel's
 * criteria table and its add, edit and delete buttons. Rows are shown through a
 * ConditionTableModel. Each selected certificate group map has its criteria collection bound to
 * the table, and new entry editors are tied to that same map.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.crypto.CertificateGroupMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.TableEditPane;

import javax.swing.JButton;

class CaptivePortalTablePanel extends TableEditPane
{
   private CertificateGroupMap selectedEntry;

   CaptivePortalTablePanel(final CertificateGroupPanel certificateGroupPanel, final JButton saveButton, final ManagerApplet asaContext) {
      super(new ActionButtonSet(certificateGroupPanel.criteriaTable, certificateGroupPanel.addCriteriaButton, certificateGroupPanel.editCriteriaButton, certificateGroupPanel.deleteCriteriaButton), asaContext);
      // Sets four widths, applied to the table's columns in order.
      this.view.getTable().setColumnWidths(80, 180, 120, 230);
      this.installPopupMenu(new TableContextMenu(this));
      this.setSaveButton(saveButton);
   }

   @Override
   protected BoundTableModel createBoundModel() {
      return new ConditionTableModel();
   }

   @Override
   protected void bindEntry(final Object o) {
      this.selectedEntry = (CertificateGroupMap)o;
      // Add is enabled only while a map is selected. When no criteria collection is found, an
      // empty one is bound rather than null.
      this.view.getAddButton().setEnabled(this.selectedEntry != null);
      KeyedCollection criteria = CertificateMatchingRulesDialog.findCertificateMap(this.selectedEntry);
      if (criteria == null) {
         criteria = new KeyedCollection<>();
      }
      super.bindEntry(criteria);
   }

   @Override
   protected EditableItem createEntryController() {
      return new CertMatchingCriterionEditor(this.selectedEntry);
   }
}
