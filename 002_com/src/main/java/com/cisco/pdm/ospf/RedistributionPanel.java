/*
 * Lays out the redistribution form that RedistributionEditor fills, reads and enables or disables.
 * It holds process and source protocol combos, metric, metric type, tag, and a route map row with
 * a Manage button. An optional route level row, an include-connected box and a Match section of
 * five route type checkboxes follow. The fields are package-visible so the editor reaches them
 * directly.
 */
package com.cisco.pdm.ospf;

import com.cisco.common.swing.components.AttributeTypeTree;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class RedistributionPanel extends JPanel {
   final JCheckBox includeConnectedCheck;
   final JCheckBox internalCheck;
   final JCheckBox external1Check;
   final JCheckBox external2Check;
   final JCheckBox nssaExternal1Check;
   final JCheckBox nssaExternal2Check;
   final JComponent matchSeparator;
   final NumericField metricField;
   final JComboBox metricTypeCombo;
   final AttributeTypeTree processIdCombo;
   final AttributeTypeTree sourceProtocolCombo;
   final JComboBox routeMapCombo;
   final JButton manageButton;
   final NumericField tagField;
   JComboBox routeLevelCombo;
   private static final String TAG_NAME = "Tag";

   public RedistributionPanel() {
      this.includeConnectedCheck = new JCheckBox("Include connected");
      this.internalCheck = new JCheckBox(RouteType.INTERNAL.toString());
      this.external1Check = new JCheckBox(RouteType.EXTERNAL1.toString());
      this.external2Check = new JCheckBox(RouteType.EXTERNAL2.toString());
      this.nssaExternal1Check = new JCheckBox(RouteType.NSSA_EXTERNAL1.toString());
      this.nssaExternal2Check = new JCheckBox(RouteType.NSSA_EXTERNAL2.toString());
      // The field width is derived from the largest accepted metric, matching the 0 to 16777214
      // range the editor validates; alignment 4 is SwingConstants.RIGHT.
      this.metricField = new NumericField(InputValidator.intDigitLength(16777214));
      this.metricField.setHorizontalAlignment(4);
      this.metricTypeCombo = new JComboBox();
      this.processIdCombo = new AttributeTypeTree();
      // Sizes the combo to fit a five-digit process id such as 65535.
      this.processIdCombo.getComboBox().setPrototypeDisplayValue(65535);
      this.sourceProtocolCombo = new AttributeTypeTree();
      this.routeMapCombo = new JComboBox();
      this.manageButton = new JButton("Manage...");
      // Sized from the largest tag, 4294967295, which is also the editor's upper bound.
      this.tagField = new NumericField(InputValidator.longDigitLength(4294967295L));
      this.tagField.setHorizontalAlignment(4);
      this.tagField.setName("Tag");
      this.routeLevelCombo = new JComboBox();
      // Puts the route map combo and the Manage button side by side on one row.
      FormBuilder rmFb = new FormBuilder("default, urgap, pref");
      rmFb.addComponents(this.routeMapCombo, this.manageButton);
      FormBuilder fb = new FormBuilder("pref, lgap, default, filler", this);
      fb.addLabeled("Process ID:", InputValidator.wrapInPanel(this.processIdCombo));
      fb.addLabeled("Source Protocol:", InputValidator.wrapInPanel(this.sourceProtocolCombo));
      fb.addLabeled("Metric:", InputValidator.wrapInPanel(this.metricField));
      fb.addLabeled("Metric Type:", InputValidator.wrapInPanel(this.metricTypeCombo));
      fb.addLabeled("Tag (optional):", InputValidator.wrapInPanel(this.tagField));
      fb.addLabeled("Route Map:", rmFb.getPanel());
      // The route level row is added only when firewall feature 305 is enabled; otherwise the
      // combo still exists and the editor still reads it, but it is not shown.
      if (Firewall.getInstance().isFeatureEnabled(305))
         fb.addLabeled("Route Level:", InputValidator.wrapInPanel(this.routeLevelCombo));
      fb.appendComponent(InputValidator.wrapInPanel(this.includeConnectedCheck), 4);
      // Kept so the editor can hide the Match heading together with the checkboxes below it.
      this.matchSeparator = fb.appendSeparator("Match");
      fb.appendComponent(InputValidator.wrapInPanel(this.internalCheck), 4);
      fb.appendComponent(InputValidator.wrapInPanel(this.external1Check), 4);
      fb.appendComponent(InputValidator.wrapInPanel(this.external2Check), 4);
      fb.appendComponent(InputValidator.wrapInPanel(this.nssaExternal1Check), 4);
      fb.appendComponent(InputValidator.wrapInPanel(this.nssaExternal2Check), 4);
   }
}
