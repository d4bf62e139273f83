/*
 * Warning panel built once in the constructor. It holds fixed message lines, two label, value and
 * MB rows for installed and required RAM, and a do-not-show-again check box whose text includes
 * the product name. The values are read while the layout is built and are not refreshed
 * afterwards. Any exception during building is printed and leaves the panel partly filled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MemoryWarningPanel extends JPanel {
  JCheckBox dontShowCheckBox = new JCheckBox();
  
  JLabel installedRamLabel = new JLabel("Installed RAM:");
  JLabel requiredRamLabel = new JLabel("Required RAM:");
  JLabel installedRamValue = new JLabel();
  JLabel requiredRamValue = new JLabel();
  JLabel installedMbLabel = new JLabel("MB");
  JLabel requiredMbLabel = new JLabel("MB");
  
  String line1 = "This ASA does not meet the minimum memory requirements needed to run this image.";
  String line2 = "Please install additional memory or downgrade to ASA version 8.2 or earlier.";
  String detailsLine = "Here are the details of the memory,";
  String unsupportedLine = "Continuing to run without a memory upgrade is unsupported,";
  String criticalLine = "and critical system features will not function properly.";
  
  public MemoryWarningPanel() {
    
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    
    // The installed figure is the CLI session's memory value converted to text; the MB unit sits
    // in its own column.
    installedRamValue.setText(String.valueOf(MainFrameController.currentDevice().getCliSession().getMemory()));
    requiredRamValue.setText(MetricRegistry.getUptimeString());
    dontShowCheckBox.setText("Don't display this dialog again when " +  AsdmDeviceUtils.getProductName() + " loads.");
    
    // Five columns hold label, value and unit, with a label gap and a related gap between them;
    // the message lines span all five.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow", this);
    builder.appendLabel(line1, 5);
    builder.appendLabel(line2, 5);
    builder.appendLabel(detailsLine, 5);
    
    builder.appendLineTriple(installedRamLabel, installedRamValue, installedMbLabel);
    builder.appendLineTriple(requiredRamLabel, requiredRamValue, requiredMbLabel);
    
    builder.appendLabel(unsupportedLine, 5);
    builder.appendLabel(criticalLine, 5);
    
    builder.appendLineWithSpan(dontShowCheckBox, 5);
  }
}
