/*
 * Offers the DH group names from DynamicCryptoMapEntry.DH_GROUPS, trimmed to what the current
 * device supports. group7 is dropped without extended DH support. The five advanced groups are
 * dropped unless they are both requested and supported through ADVANCED_CRYPTO. setAdvancedGroups
 * can later add or remove the advanced groups, and the renderer blanks the shown value while the
 * box is disabled.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class GroupComboBox extends JComboBox {
  public GroupComboBox() {
    this(true /*includeAdvanced*/);
  }

  public GroupComboBox(boolean advanced) {
    this.setRenderer(new GroupCellRenderer(this));

    populateGroups(advanced);
    this.setSelectedItem("group2");
  }

  /**
   * Uses the item count to tell whether the advanced groups are present. Four or fewer items means
   * absent, so they are appended at the end; more than four means present, so they are removed.
   * Nothing changes on a device without ADVANCED_CRYPTO.
   */
  public void setAdvancedGroups(boolean isAdvanced) {
    if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice() , TunnelGroup.Feature.ADVANCED_CRYPTO)) {
      return;
    }
    if (isAdvanced) {
      if (this.getItemCount() <= 4) {
        addItem("group14");
        addItem("group19");
        addItem("group20");
        addItem("group21");
        addItem("group24");
      }
    } else {
      if (this.getItemCount() > 4) {
        removeItem("group14");
        removeItem("group19");
        removeItem("group20");
        removeItem("group21");
        removeItem("group24");
      }
    }
  }

  private void populateGroups(boolean includeAdvanced) {
    // Clearing first means the list holds only the groups added below, even if the box had items
    // before.
    this.removeAllItems();
    for (int i = 0; i < DynamicCryptoMapEntry.DH_GROUPS.length; i++) {
      addItem(DynamicCryptoMapEntry.DH_GROUPS[i]);
    }
    if (!IkeV1Policy.supportsExtendedDh(MainFrameController.currentDevice())) {
      this.removeItem("group7");
    }
    if (!includeAdvanced ||
        !TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
                                     TunnelGroup.Feature.ADVANCED_CRYPTO)) {
      this.removeItem("group14");
      removeItem("group19");
      removeItem("group20");
      removeItem("group21");
      removeItem("group24");
    }
  }

  private static class GroupCellRenderer extends DefaultListCellRenderer {
    private JComboBox comboBox;

    GroupCellRenderer(JComboBox comboBox) {
      this.comboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
      // The renderer serves both the closed box's display and each popup cell, so a disabled box
      // shows a blank space everywhere instead of a group name.
      if(!comboBox.isEnabled()) value=" ";
      return super.getListCellRendererComponent(
          list, value, index, isSelected, cellHasFocus);
    }
  }
}
