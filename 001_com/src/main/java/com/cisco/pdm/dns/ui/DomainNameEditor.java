/*
 * Criterion control that matches a DNS domain name against either a single regular expression or a
 * regex class, chosen through a MatchSelectorPanel. setCriterion loads an existing match into the
 * selector. checkMatch confirms the active mode has a selection. setMatch then builds a
 * DnsDomainName from that selection, and getCriterion returns it.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.dns.DnsDomainName;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;

import javax.swing.JComponent;

class DomainNameEditor extends MatchCriterionEditor.CriterionControl {
   /**
    * The selector keeps the mode and the selection; panel is its widget component, returned by
    * getComponent and used as the parent and focus target of error dialogs.
    */
   MatchSelectorPanel editor;
   RegexSelectorPanel panel;
   InspectMatch criterion;

   DomainNameEditor(String label, ManagerApplet context) {
      super(label);
      this.editor = new MatchSelectorPanel(context);
      this.panel = this.editor.getWidgets();
   }

   @Override
   public void setCriterion(InspectMatch criterion) {
      // A null criterion leaves the selector as it was. A criterion holding neither a regex nor a
      // class also changes nothing.
      if (criterion != null) {
         if (criterion.getRegexObject() != null) {
            this.editor.setRegexMode(true);
            this.editor.selectRegex(criterion.getRegexObject());
         } else if (criterion.getRegexClassChecked() != null) {
            this.editor.setClassMode(true);
            this.editor.selectClass(criterion.getRegexClassChecked());
         }

      }
   }

   @Override
   public void setMatch(boolean match) {
      RegularExpression re = this.editor.getSelectedRegex();
      RegexClass rc = this.editor.getSelectedClass();
      // The guard passes only when the active mode has a selection; otherwise it throws, so
      // checkMatch has to return true before this is called.
      if ((!this.editor.isRegexMode() || re != null) && (!this.editor.isClassMode() || rc != null)) {
         // Regex mode takes priority; every other state builds the criterion from the selected
         // class.
         if (this.editor.isRegexMode()) {
            this.criterion = new DnsDomainName(re, match);
         } else {
            this.criterion = new DnsDomainName(rc, match);
         }

      } else {
         throw new RuntimeException("Call validateFields() before this.");
      }
   }

   @Override
   public InspectMatch getCriterion() {
      return this.criterion;
   }

   @Override
   public boolean checkMatch(boolean match) {
      // Each missing selection shows an error dialog, focuses the selector panel and returns
      // false; the match flag is not consulted.
      if (this.editor.isRegexMode() && null == this.editor.getSelectedRegex()) {
         MessageDialogs.showErrorAndFocus(this.panel, this.panel, "Select a regular expression.");
         return false;
      } else if (this.editor.isClassMode() && null == this.editor.getSelectedClass()) {
         MessageDialogs.showErrorAndFocus(this.panel, this.panel, "Select a regular expression class.");
         return false;
      } else {
         return true;
      }
   }

   @Override
   public JComponent getComponent() {
      return this.panel;
   }

   @Override
   public void onActivate() {
      this.editor.setControlsEnabled(true);
   }
}
