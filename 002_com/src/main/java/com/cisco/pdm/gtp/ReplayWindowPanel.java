/*
 * Panel with an anti-replay checkbox and a window-size combo offering 128, 256, 512 or 1024. The
 * widgets are always created, but they are laid out only when the current device supports feature
 * 420; otherwise the panel stays empty.
 */
package com.cisco.pdm.gtp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReplayWindowPanel extends JPanel {
  // UI components
  JCheckBox replayCheck;
  JLabel windowLabel;
  JComboBox<Integer> sizeCombo;
  Integer[] sizeOptions;
  Dimension size;
  
  public ReplayWindowPanel() {
    replayCheck = new JCheckBox("Enable Data Packet replay window");
    windowLabel = new JLabel("Window Size:");
    sizeOptions = new Integer[] { 128, 256, 512, 1024 };
    // DefaultComboBoxModel selects its first item when given a non-empty array, so 128 is the
    // initial size.
    sizeCombo = new JComboBox<Integer>(new DefaultComboBoxModel(sizeOptions));
        
  
    // A layout failure is printed and swallowed, so construction still finishes, leaving an empty
    // or partly built panel.
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void buildLayout() throws Exception {
    
    if (MainFrameController.currentDevice().supportsFeature(420)) {
      
      FormBuilder layout = new FormBuilder("pref, urgap, pref, urgap, "
          + "default:grow", this, true);
      
      layout.appendSeparator("Anti-Reply");
      layout.appendFull(replayCheck);
      layout.appendLabeled(windowLabel, sizeCombo);
      
    }
    
  }
  
  /**
   * Standalone preview: args[0] must name a device folder, and a missing argument throws
   * ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args) throws Exception {
    
    // the current device the panel asks: read from the device folder given (as the offline start does)
    com.cisco.pdm.PdmStandLauncher.loadDevice(args[0]);
    JDialog dialog = new JDialog();
    
    ReplayWindowPanel rwp = new ReplayWindowPanel();
    
    rwp.setVisible(true);
    
    dialog.add(rwp);
    dialog.pack(); // shown at its panel's size (unsized, the dialog showed as a 0x0 window)
    
    dialog.setVisible(true);
    
    
  }
}
