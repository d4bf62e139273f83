/*
 * Shows the device's certificate-to-connection-profile rules in an editable table with a context
 * menu, and a details panel below it that follows the selected row. Rows come from the group map
 * in the current device's ISAKMP settings, and the certificate maps behind them come from that
 * configuration's rule store. Deleting a rule goes through a dependency check, then a confirmation
 * when the rule's map has criteria. selectRuleName reuses the same table read-only as a chooser
 * that returns a map name.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.crypto.CertificateMapStore;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupService;
import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.pdmdata.crypto.CertificateGroupMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.FrameDialog;

import javax.swing.event.ListSelectionEvent;

public class CertificateMatchingRulesDialog extends BaseTablePane
{
   private CaptivePortalTablePanel detailsPanel;

   /**
    * True for the normal editable table. selectRuleName builds an instance with false, and the
    * flag is passed to the table model and the entry editor.
    */
   private boolean editMode;

   private CertificateMapTableModel ruleEditor;

   public CertificateMatchingRulesDialog(TabPage owner, ManagerApplet applet)
   {
      this(owner, applet, true);
   }

   public CertificateMatchingRulesDialog(TabPage owner, ManagerApplet applet,
         boolean writable)
   {
      super(owner, applet, new CertificateGroupPanel());
      table.setColumnWidths(145, 50, 337);
      installPopupMenu(new TableContextMenu(this));
      detailsPanel = new CaptivePortalTablePanel((CertificateGroupPanel)container,
            getApplyButton(), applet);
      this.editMode = writable;
   }

   /**
    * Fetched from the current device on every call, so onOpen and createEntryController see the
    * device that is current at that moment.
    */
   @Override
   protected KeyedCollection getModelData()
   {
      // Gets a list of all Connection Profiles
      return MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings()
            .getGroupMap();
   }

   @Override
   protected BoundTableModel createBoundModel()
   {
      ruleEditor = new CertificateMapTableModel(editMode);
      return ruleEditor;
   }

   /**
    * The group map must also be a TunnelGroupService, since it is cast to one here.
    */
   @Override
   protected EditableItem createEntryController()
   {
      return new CertificateMatchRuleEditor(
            (TunnelGroupService)getModelData(), editMode);
   }

   /**
    * confirmDeletion is consulted first. Only when the rule's certificate map has criteria is a
    * second Yes/No confirmation shown, and a RESULT_CANCEL answer stops the delete. Any other
    * answer lets the superclass remove the entry.
    */
   @Override
   protected void deleteEntry()
   {
      CertificateGroupMap rule = getSelectedRule();
      CertificateMap map = findCertificateMap(rule);

      if (isDeleteBlocked(rule.getMapName(), 1))
      {
         return;
      }

      if (!map.isEmpty())
      {
         String message = "Are you sure you want to delete the rule with priority "
               + rule.getPriority() + " and all of its matching criteria?";

         int rc = FrameDialog.showConfirm(container, "Confirm Rule Delete", message,
               1, "Yes", "No", null, null, null);

         // check return code
         if (rc == FrameDialog.RESULT_CANCEL)
         {
            // no longer deleting entry
            return;
         }
      }
      super.deleteEntry();
   }

   /**
    * Inverts confirmDeletion's answer and passes it showMessage != 0 as its flag.
    */
   private static boolean isDeleteBlocked(String mapName, int showMessage)
   {
      boolean isAllowed =
            MessageDialogs.confirmDeletion(38, mapName, "Certificate Map", showMessage != 0);

      if (isAllowed)
         return false;
      else
         return true;
   }
   /**
    * {@inheritDoc}
    */
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      super.valueChanged(e);
      updateDetails();
   }

   /**
    * A null rule gives null. Otherwise the store is searched using the rule's priority and map
    * name together.
    */
   protected static CertificateMap findCertificateMap(CertificateGroupMap rule)
   {
      CertificateMap map = null;
      if (rule != null)
      {
         map = (CertificateMap)getMapStore().findMap(rule.getPriority(), rule.getMapName());
      }

      return map;
   }

   /**
    * Returns null when no row is selected, since getSelectedRow then gives -1.
    */
   private CertificateGroupMap getSelectedRule()
   {
      int selectedRowNum = table.getSelectedRow();
      CertificateGroupMap rule = null;
      if (selectedRowNum >= 0)
      {
         rule = (CertificateGroupMap)table.getSortableModel().getRow(selectedRowNum);
      }
      return rule;
   }

   protected static CertificateMapStore getMapStore()
   {
      return MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings()
            .getRules();
   }

   private void updateDetails()
   {
      detailsPanel.showEntry(getSelectedRule());
   }

   /**
    * tunnelGroupOnly is set from editMode before the superclass opens the table. An empty
    * collection produces no selection change, so the details are refreshed directly and show no
    * rule.
    */
   @Override
   public void onOpen()
   {
      ruleEditor.setTunnelGroupOnly(editMode);
      super.onOpen();
      if (getModelData() != null && getModelData().size() == 0)
      {
         updateDetails();
      }
   }

   /**
    * Opens a read-only copy of this table inside a selection helper, with ruleName preselected. On
    * OK it returns the chosen row's map name, or null when nothing is selected. On any other
    * result it returns ruleName unchanged.
    */
   public static String selectRuleName(ManagerApplet applet, String ruleName)
   {
      SelectionHelper sh = new SelectionHelper(new CertificateMatchingRulesDialog(
            null, applet, false), "ae_certificate_matching_rules");

      sh.selectKey(ruleName);
      int rc = FrameDialog.showDialog("Configure Certificate Maps",
            sh.getContainer(), sh);

      if (rc == FrameDialog.RESULT_OK)
      {
         sh.prepare();
         ruleName = sh.getSelectedRow() == null ? null : ((CertificateGroupMap)sh
               .getSelectedRow()).getMapName();
      }
      return ruleName;
   }
}
