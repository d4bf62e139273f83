/*
 * Lays out a fixed-position AWT panel for Cat 6K blocking: a device choice, a VLAN ID integer
 * field and two optional VACL input fields, each beside its label. The constructor creates the
 * components and then calls jbInit, which sets their texts and absolute bounds and adds them to
 * the panel. The fields have package access, so other classes in this package read and fill them
 * directly.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class Cat6KBlockingPanel extends Panel {

   Label catDeviceLabel;
   Choice deviceChoice;
   Label vlanLabel;
   IntegerField vlanChoice;
   CheckboxGroup modeGroup;
   Label preBlockLabel;
   InputField preBlockVacl;
   Label postBlockLabel;
   InputField postBlockVacl;

   public Cat6KBlockingPanel() {
      this.catDeviceLabel = new Label();
      this.deviceChoice = new Choice();
      this.vlanLabel = new Label();
      this.vlanChoice = new IntegerField();
      this.modeGroup = new CheckboxGroup();
      this.preBlockLabel = new Label();
      this.preBlockVacl = new InputField();
      this.postBlockLabel = new Label();
      this.postBlockVacl = new InputField();

      // An exception from jbInit is printed and swallowed, so construction still succeeds but the
      // panel may be only partly laid out.
      try {
         this.jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void jbInit() throws Exception {

      // With no layout manager, the bounds below are the only positioning. The rows sit 38 pixels
      // apart at y 10, 48, 86 and 124, and the last one ends at 152, inside the 177-pixel height.
      this.setLayout((LayoutManager)null);
      this.setSize(new Dimension(366, 177));
      this.catDeviceLabel.setText("Cat 6K Blocking Device:");
      this.catDeviceLabel.setBounds(new Rectangle(10, 10, 175, 28));
      this.deviceChoice.setBounds(new Rectangle(197, 12, 150, 28));
      this.vlanLabel.setLocale(Locale.getDefault());
      this.vlanLabel.setText("VLAN ID:");
      this.vlanLabel.setBounds(new Rectangle(10, 48, 175, 28));
      this.vlanChoice.setText("");
      this.vlanChoice.setBounds(new Rectangle(197, 48, 150, 28));
      this.preBlockLabel.setText("Pre-Block VACL (optional):");
      this.preBlockLabel.setBounds(new Rectangle(10, 86, 175, 28));
      this.preBlockVacl.setText("");
      this.preBlockVacl.setBounds(new Rectangle(197, 86, 150, 28));
      this.postBlockLabel.setText("Post-Block VACL (optional):");
      this.postBlockLabel.setBounds(new Rectangle(10, 124, 175, 28));
      this.postBlockVacl.setText("");
      this.postBlockVacl.setBounds(new Rectangle(197, 124, 150, 28));
      // A null constraint is passed because no layout manager reads it.
      this.add(this.catDeviceLabel, (Object)null);
      this.add(this.deviceChoice, (Object)null);
      this.add(this.vlanLabel, (Object)null);
      this.add(this.vlanChoice, (Object)null);
      this.add(this.preBlockLabel, (Object)null);
      this.add(this.preBlockVacl, (Object)null);
      this.add(this.postBlockLabel, (Object)null);
      this.add(this.postBlockVacl, (Object)null);
   }
}
