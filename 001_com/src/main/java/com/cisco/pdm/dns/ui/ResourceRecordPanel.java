/*
 * Single-row form with a "Resource Record:" caption and a package-visible combo box. The box lists
 * the record sections additional, answer and authority, in that order. As the first item added,
 * "additional" is the initial selection.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResourceRecordPanel
        extends JPanel {
   JComboBox recordSectionCombo = new JComboBox();
   JLabel label = new JLabel();

   public ResourceRecordPanel() {
      try {
         this.initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void initComponents()
           throws Exception {
      this.recordSectionCombo.addItem("additional");
      this.recordSectionCombo.addItem("answer");
      this.recordSectionCombo.addItem("authority");
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default", this);
      builder.append("Resource Record:", this.recordSectionCombo);
   }
}
