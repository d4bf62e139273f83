/*
 * Shows one bit of the device's sysopt connection flags as a check box and writes it back on
 * apply. onOpen reads bit 0x4 into the box, any toggle enables the Apply button, and onUpdate sets
 * or clears only that bit, leaving the others as they were.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FlagCheckboxPanel extends PanelController {
  private InterfaceAccessBypassPanel flagPanel = new InterfaceAccessBypassPanel();

  public FlagCheckboxPanel(TabPage page, ManagerApplet manager) {
    super(page, manager);

    this.flagPanel.bypassCheckBox.addItemListener(new ItemListener() {
          @Override
          public void itemStateChanged(ItemEvent event) {
            // Any change of the box enables Apply.
            FlagCheckboxPanel.this.getApplyButton().setEnabled(true);
          }
        });
  }

  @Override
  public Container createContent() {
    return this.flagPanel;
  }

  @Override
  public void onOpen() {
    byte options = MainFrameController.currentDevice().getSystemSettings().getSysoptSettings().getConnectionFlags();
    this.flagPanel.bypassCheckBox.setSelected(((options & 0x4) == 4));
  }

  @Override
  public void onUpdate() {
    SysoptSettings so = MainFrameController.currentDevice().getSystemSettings().getSysoptSettings();
    byte options = so.getConnectionFlags();
    if (this.flagPanel.bypassCheckBox.isSelected()) {
      options = (byte)(options | 0x4);
    } else {
      // The mask has every bit set except 0x4, so after the cast to byte only that bit is cleared;
      // e.g. 0x07 becomes 0x03.
      options = (byte)(options & 0xFFFFFFFB);
    }
    so.setConnectionFlags(options);
  }

  @Override
  public boolean isValid() {
    // There is nothing to validate, since a check box cannot hold a bad value.
    return true;
  }
}
