/*
 * Builds a Swing form for a DNS class criterion. One radio pair chooses between a named class,
 * shown as the fixed label "Internet", and a numeric class value. A second, indented pair chooses
 * between a single value and a lower–upper range. The constructor lays out the widgets and then
 * labels the three text fields. All three fields start disabled and read-only. The class attaches
 * no listeners of its own, and its widgets are package-visible.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class DnsClassPanel
        extends JPanel {
   /**
    * Package-private so code in the same package can read the selections and toggle the controls
    * directly, as the editors in this package do with their panels.
    */
   JRadioButton classNameRadio = new JRadioButton("DNS Class Field Name:");
   JRadioButton classValueRadio = new JRadioButton("DNS Class Field Value:");
   ButtonGroup classModeGroup = new ButtonGroup();
   JLabel internetLabel = new JLabel("Internet");
   JRadioButton valueRadio = new JRadioButton("Value:");
   JRadioButton rangeRadio = new JRadioButton("Range:");
   ButtonGroup rangeModeGroup = new ButtonGroup();
   TextField valueField = new TextField();
   TextField lowerLimitField = new TextField();
   TextField upperLimitField = new TextField();
   JSeparator separator = new JSeparator();

   public DnsClassPanel() {
      try {
         // Any layout exception is printed and swallowed, so construction still completes and the
         // caller gets a panel that may be partly built.
         this.initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // These calls come after the catch, so the field labels are set even when initComponents
      // failed partway.
      this.valueField.setLabel("Class Value");
      this.lowerLimitField.setLabel("Lower limit");
      this.upperLimitField.setLabel("Upper limit");
   }

   private void initComponents()
           throws Exception {
      this.lowerLimitField.setColumns(6);
      this.upperLimitField.setColumns(6);
      // Each button is selected before it joins its group. As the first selected member, it stays
      // the group's selection, so the named-class and single-value options are the defaults.
      this.classNameRadio.setSelected(true);
      // All three text inputs start both disabled and non-editable, whichever radios are chosen.
      this.valueField.setEnabled(false);
      this.valueField.setEditable(false);
      this.lowerLimitField.setEnabled(false);
      this.lowerLimitField.setEditable(false);
      this.upperLimitField.setEnabled(false);
      this.upperLimitField.setEditable(false);
      this.classModeGroup.add(this.classNameRadio);
      this.classModeGroup.add(this.classValueRadio);
      this.valueRadio.setSelected(true);
      this.rangeModeGroup.add(this.valueRadio);
      this.rangeModeGroup.add(this.rangeRadio);
      // The outer spec has four column entries, which is why the nested panel below spans 4 to
      // cover the full width.
      ExtendedFormBuilder panel = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
      panel.appendLinePair(this.classNameRadio, this.internetLabel);
      panel.appendLine(this.classValueRadio);
      // The range row places the lower field, a separator in a narrow 5dlu column, and the upper
      // field, so the two limits read as "lower – upper".
      ExtendedFormBuilder rangeFields = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, 5dlu, lgap, pref");
      rangeFields.indent();
      rangeFields.appendLinePair(this.valueRadio, this.valueField);
      rangeFields.appendLineAll(this.rangeRadio, this.lowerLimitField, this.separator, this.upperLimitField);
      panel.appendLineWithSpan(rangeFields.getPanel(), 4);
   }
}
