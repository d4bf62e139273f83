/*
 * Criterion control for the DNS header-flag match. The match is either a set of named flags (AA,
 * QR, RA, RD, TC) or a raw hex value, and both are encoded in one string. Names become
 * space-separated tokens, and a value becomes "0x" plus the field text. setMatch writes that
 * string into a new DnsHeaderFlag, and setCriterion parses it back by testing for the "0x" prefix.
 * Item events on the two mode radios enable only the controls of the selected mode, and so does
 * onActivate. checkMatch validates the input that setMatch then encodes without further checks.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.dns.DnsHeaderFlag;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JComponent;

class HeaderFlagEditor extends MatchCriterionEditor.CriterionControl implements ItemListener {
   HeaderFlagPanel panel;
   InspectMatch criterion;

   HeaderFlagEditor(String title) {
      super(title);
      this.panel = new HeaderFlagPanel();
      // The listeners are attached before the name radio is selected, so that selection fires
      // itemStateChanged and enables the flag boxes. The value radio never changes state here, so
      // its controls are disabled by hand.
      this.panel.headerNameRadio.addItemListener(this);
      this.panel.headerValueRadio.addItemListener(this);
      this.panel.valueField.setEnabled(false);
      this.panel.valueField.setEditable(false);
      this.panel.hexPrefixLabel.setEnabled(false);
      this.panel.headerNameRadio.setSelected(true);
   }

   @Override
   public void setCriterion(InspectMatch criterion) {
      // Null resets the form to its defaults: Equals, name mode, every flag box cleared and the
      // value field emptied.
      if (criterion == null) {
         this.panel.valueField.setText("");
         this.panel.equalsRadio.setSelected(true);
         this.panel.headerNameRadio.setSelected(true);
         this.panel.aaCheck.setSelected(false);
         this.panel.tcCheck.setSelected(false);
         this.panel.raCheck.setSelected(false);
         this.panel.qrCheck.setSelected(false);
         this.panel.rdCheck.setSelected(false);
      } else {
         // The cast throws ClassCastException for other criterion types; the exact-match flag
         // picks Equals, otherwise Contains.
         DnsHeaderFlag flag = (DnsHeaderFlag)criterion;
         this.panel.equalsRadio.setSelected(flag.isExactMatch());
         this.panel.containsRadio.setSelected(!flag.isExactMatch());
         String s = flag.getFlag();
         // Example: "0x1F" selects value mode and puts "1F" in the field.
         if (s.startsWith("0x")) {
            this.panel.headerValueRadio.setSelected(true);
            this.panel.valueField.setText(s.substring(2));
         } else {
            this.panel.headerNameRadio.setSelected(true);
            // Names are space-separated. The trailing space that setMatch writes yields no extra
            // token, and unknown tokens are ignored. The boxes are cleared first.
            this.panel.aaCheck.setSelected(false);
            this.panel.tcCheck.setSelected(false);
            this.panel.raCheck.setSelected(false);
            this.panel.qrCheck.setSelected(false);
            this.panel.rdCheck.setSelected(false);
            StringTokenizer st = new StringTokenizer(s, " ");

            while(st.hasMoreTokens()) {
               String tk = st.nextToken();
               if (tk.equals("AA")) {
                  this.panel.aaCheck.setSelected(true);
               } else if (tk.equals("QR")) {
                  this.panel.qrCheck.setSelected(true);
               } else if (tk.equals("RA")) {
                  this.panel.raCheck.setSelected(true);
               } else if (tk.equals("RD")) {
                  this.panel.rdCheck.setSelected(true);
               } else if (tk.equals("TC")) {
                  this.panel.tcCheck.setSelected(true);
               }
            }

         }
      }
   }

   @Override
   public void setMatch(boolean match) {
      // The Equals/Contains choice is captured the same way in both modes.
      boolean exact = this.panel.equalsRadio.isSelected();
      String s;
      // Names are appended in the fixed order AA, QR, RA, RD, TC, each followed by a space. With
      // AA and RD checked, s is "AA RD ".
      if (this.panel.headerNameRadio.isSelected()) {
         s = this.panel.aaCheck.isSelected() ? "AA " : "";
         s = s + (this.panel.qrCheck.isSelected() ? "QR " : "");
         s = s + (this.panel.raCheck.isSelected() ? "RA " : "");
         s = s + (this.panel.rdCheck.isSelected() ? "RD " : "");
         s = s + (this.panel.tcCheck.isSelected() ? "TC " : "");
      } else {
         // Example: field text "1F" gives "0x1F", the prefix setCriterion uses to recognise value
         // mode.
         s = "0x" + this.panel.valueField.getText();
      }

      // Every call replaces the criterion with a new object; getCriterion returns null until
      // setMatch has run once.
      this.criterion = new DnsHeaderFlag(s, exact, match);
   }

   @Override
   public InspectMatch getCriterion() {
      return this.criterion;
   }

   @Override
   public boolean checkMatch(boolean match) {
      // Name mode with no box checked is rejected. Value mode defers to hex validation with bounds
      // 0 and 65535. Any other state passes.
      if (this.panel.headerNameRadio.isSelected()
              && !this.panel.aaCheck.isSelected()
              && !this.panel.qrCheck.isSelected()
              && !this.panel.raCheck.isSelected()
              && !this.panel.tcCheck.isSelected()
              && !this.panel.rdCheck.isSelected()) {
         MessageDialogs.showErrorAndFocus(this.panel, this.panel, "Select at least one header-flag type");
         return false;
      } else if (this.panel.headerValueRadio.isSelected()) {
         return MessageDialogs.validateHexField(this.panel, this.panel.valueField, 0, 65535);
      } else {
         return true;
      }
   }

   @Override
   public JComponent getComponent() {
      return this.panel;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // Switching radios inside the button group fires events for both buttons, one deselected and
      // one selected, so both control sets are updated.
      if (e.getSource() == this.panel.headerNameRadio) {
         this.setFlagControlsEnabled(this.panel.headerNameRadio.isSelected());
      } else {
         this.setValueControlsEnabled(this.panel.headerValueRadio.isSelected());
      }
   }

   @Override
   public void onActivate() {
      // Re-derives both control sets from the current radio state rather than relying on events.
      this.setFlagControlsEnabled(this.panel.headerNameRadio.isSelected());
      this.setValueControlsEnabled(this.panel.headerValueRadio.isSelected());
   }

   private void setFlagControlsEnabled(boolean state) {
      this.panel.aaCheck.setEnabled(state);
      this.panel.qrCheck.setEnabled(state);
      this.panel.raCheck.setEnabled(state);
      this.panel.rdCheck.setEnabled(state);
      this.panel.tcCheck.setEnabled(state);
   }

   private void setValueControlsEnabled(boolean state) {
      // Editable and enabled change together, and the "0x" label greys out with the field.
      this.panel.valueField.setEditable(state);
      this.panel.valueField.setEnabled(state);
      this.panel.hexPrefixLabel.setEnabled(state);
   }
}
