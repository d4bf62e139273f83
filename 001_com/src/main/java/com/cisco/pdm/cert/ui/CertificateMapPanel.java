/*
 * Shows certificate map entries in an editable table with a context menu and set column widths,
 * and edits each entry through an OcspRulePage built on the selected entry. Every entry action
 * first checks that the current device's ISAKMP rule collection has at least one element. If it is
 * empty, a warning points the user to where maps are configured and the action is dropped.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

class CertificateMapPanel extends com.cisco.pdm.config.widgets.table.TableEditPane {
   public CertificateMapPanel(com.cisco.pdm.config.widgets.table.ActionButtonSet buttonSet, ManagerApplet applet) {
      super(buttonSet, applet);
      this.installPopupMenu(new com.cisco.pdm.config.widgets.table.TableContextMenu(this));
      buttonSet.getTable().setColumnWidths(150, 80, 30, 50);
   }

   @Override
   protected com.cisco.pdm.config.widgets.table.EditableItem createEntryController() {
      // The current entry is cast to KeyedCollection, so entries must be of that type.
      return new OcspRulePage((com.cisco.pdm.pdmdata.model.KeyedCollection)this.getCurrentEntry());
   }

   @Override
   protected com.cisco.pdm.config.widgets.table.BoundTableModel createBoundModel() {
      return new CertificateMapTableModel();
   }

   @Override
   public void executeEntryAction(Object entry, int action) {
      // A fresh CertificateMapPanel2 serves only as the parent for the warning dialog.
      CertificateMapPanel2 parentPanel = new CertificateMapPanel2();
      if (!MainFrameController.currentDevice().getFeatureConfig().getIsakmpSettings().getRules().elements().hasMoreElements()) { // the certificate maps (crypto ca certificate map rules)
         com.cisco.pdm.ui.db.StandardDialog2.showMessage(parentPanel, "Certificate Map is not configured on the device. Go to Remote Access VPN > Network (Client) Access > Advanced > IPSec > Certificate to Connection Map > Rules > Add to configure a Certificate Map.", 2);
      } else {
         super.executeEntryAction(entry, action);
      }

   }
}
