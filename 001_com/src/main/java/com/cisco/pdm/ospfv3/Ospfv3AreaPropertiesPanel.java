/*
 * Lays out the OSPFv3 area property form as a Swing panel whose widgets are package-visible
 * fields, so another class in the package fills and reads them; the panel itself attaches no
 * listeners and holds no values. The constructor uses three form builders: a small one for the
 * metric and metric-type rows, a four-column properties form that embeds it, and an outer
 * single-column builder bound to this panel. The authentication checkbox and panel are created in
 * every case, but they are only placed on screen when the constructor argument is true.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

final class Ospfv3AreaPropertiesPanel extends JPanel
{
   final ComboLabelPanel processIdField = new ComboLabelPanel();
   final TextOrLabelPanel areaIdField = new TextOrLabelPanel(15);
   final JComboBox areaTypeCombo = new JComboBox();
   final JCheckBox summaryLsaCheck = new JCheckBox("Allows sending summary LSAs into the area");
   final JCheckBox defaultOriginateCheck;
   final JCheckBox redistributeCheck;
   final NumberField metricField;
   final JComboBox metricTypeCombo;
   /**
    * The width comes from MessageDialogs.digitCount of 16777215; the metric field below is sized
    * the same way from 16777214.
    */
   final NumberField defaultCostField = new NumberField(MessageDialogs.digitCount(16777215));
   final JCheckBox authEnableCheck = new JCheckBox("Enable Authentication");
   final AuthenticationPanel authPanel = new AuthenticationPanel();

   Ospfv3AreaPropertiesPanel(final boolean enableAuth)
   {
      defaultCostField.setHorizontalAlignment(SwingConstants.RIGHT);

      defaultOriginateCheck = new JCheckBox("Default Information Originate");

      metricField = new NumberField(MessageDialogs.digitCount(16777214));
      metricField.setHorizontalAlignment(SwingConstants.RIGHT);

      metricTypeCombo = new JComboBox();

      // The prototype value 65535 sets the combo's width to fit a five-digit process ID, so Swing
      // does not measure every item to size it.
      processIdField.getComboBox().setPrototypeDisplayValue(65535);

      redistributeCheck = new JCheckBox("Redistribution imports routes to normal and NSSA areas");

      // The metric rows get their own builder so the pair can be inserted as one block spanning
      // all four columns of the properties form below.
      final ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, default", true);
      b.appendLabelledLine("Metric:", MessageDialogs.wrap(metricField));
      b.appendLabelledLine("Metric Type:", MessageDialogs.wrap(metricTypeCombo));

      final ExtendedFormBuilder propertiesBuilder = new ExtendedFormBuilder("pref, lgap, default, filler");
      propertiesBuilder.appendLabelledLine("Process ID:", MessageDialogs.wrap(processIdField));
      propertiesBuilder.appendLabelledLine("Area ID:", MessageDialogs.wrap(areaIdField));
      propertiesBuilder.appendLabelledLine("Area Type:", MessageDialogs.wrap(areaTypeCombo));
      propertiesBuilder.appendLineWithSpan(MessageDialogs.wrap(summaryLsaCheck), 4);
      propertiesBuilder.appendLineWithSpan(MessageDialogs.wrap(redistributeCheck), 4);
      propertiesBuilder.appendLineWithSpan(MessageDialogs.wrap(defaultOriginateCheck), 4);
      propertiesBuilder.appendLineWithSpan(b.getPanel(), 4);
      propertiesBuilder.appendLabelledLine("Default Cost:", MessageDialogs.wrap(defaultCostField));

      final ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default", this);
      mainBuilder.appendLine(propertiesBuilder.getPanel());
      // Without authentication, the outer form holds only the properties block; authEnableCheck
      // and authPanel still exist as fields but are never added to the layout.
      if (enableAuth)
      {
         mainBuilder.appendParagraphGap();
         mainBuilder.appendLine(MessageDialogs.wrap(authEnableCheck));
         mainBuilder.appendLine(authPanel);
      }
   }
}
