/*
 * Builds the Clientless SSL VPN cache settings form: an explanatory text, an enable checkbox and,
 * under a "Parameters" separator, a nested grid of size, expiration and LM factor fields plus a
 * static-content checkbox and a restore-defaults button. The fields are package-private, and the
 * panel attaches no listeners or values to them.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class CachePanel extends JPanel {
   BoundedTextField maxObjectSizeField = new BoundedTextField();
   BoundedTextField minObjectSizeField = new BoundedTextField();
   BoundedTextField lmFactorField = new BoundedTextField();
   BoundedTextField expirationField = new BoundedTextField();
   JButton restoreDefaultsButton = new JButton("Restore Cache Defaults");
   JCheckBox enableCacheBox = new JCheckBox("Enable cache");
   JCheckBox cacheStaticBox = new JCheckBox("Cache static content");

   /**
    * Layout errors are printed and swallowed, so a failure leaves a partly built panel instead of
    * aborting construction.
    */
   CachePanel() {
      try {
         this.buildLayout();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void buildLayout() throws Exception {
      FormBuilder builder = new FormBuilder("default:grow", this, true);
      builder.addComponent(new WrappedLabel("Caching enhances the performance of Clientless SSL VPN. It stores frequently reused objects in the system cache, which reduces the need to perform repeated rewriting and compressing of content. The use of the cache reduces traffic, with the result that many applications run more efficiently."));
      builder.newRow();
      builder.addComponent(this.enableCacheBox);
      builder.appendSeparator("Parameters");
      builder.addComponent(this.buildParametersPanel());
   }

   private JPanel buildParametersPanel() {
      // Five columns: label, gap, a 30dlu input, gap and a unit suffix; the restore button spans
      // all five so it sits alone on a full-width row.
      FormBuilder builder = new FormBuilder("pref, lgap, 30dlu, rgap, pref", true);
      builder.addLabeledWithSuffix("Maximum Object Size:", this.maxObjectSizeField, new JLabel("KB"));
      builder.addLabeledWithSuffix("Minimum Object Size:", this.minObjectSizeField, new JLabel("KB"));
      builder.addLabeledWithSuffix("Expiration Time:", this.expirationField, new JLabel("minutes"));
      // LM Factor has no unit, so the suffix column stays empty on this row.
      builder.addLabeled("LM Factor:", this.lmFactorField);
      builder.addComponent(this.cacheStaticBox);
      builder.newRow();
      builder.addSpanned(this.restoreDefaultsButton, 5);
      return builder.getPanel();
   }
}
