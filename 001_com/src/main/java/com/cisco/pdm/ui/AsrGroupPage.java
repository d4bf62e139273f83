/*
 * Lets the user set the asymmetric routing group of each interface in a table, and refuses to
 * apply when any group holds more than 8 interfaces. The editor panel is created with the page
 * object and returned as the page content. When the current device's getListener() result is
 * non-empty, three things happen: a zone warning row is shown, the panel is disabled, and the
 * group column gets no combo editor. onOpen installs a new table model on every open. isValid
 * counts rows per group id before allowing the change.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.SplitTablePane;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Container;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AsrGroupPage extends PanelController {
  /**
   * Created by a field initializer, so it already exists when the constructor body below disables
   * it.
   */
  private AsrGroupEditorPanel asrPanel = new AsrGroupEditorPanel();

  public class AsrGroupEditorPanel extends JPanel {
    JLabel contextNoteLabel = new JLabel("Specify asymmetric routing group IDs of interfaces. No more than" +
        "8 interfaces may be assigned to any one group.");
    JLabel groupIdsLabel = new JLabel(" If other contexts have assigned interfaces to a group, fewer "
        + "may be assigned to this context.");
    private final WrappingLabel zoneWarning = new WrappingLabel("Zone and ASR-group can't be configured" +
             " together. Before configuring ASR Group," +
             " all the zone configuraitons needs to be removed. ");
    public SplitTablePane interfaceTable = new SplitTablePane();

    ExtendedFormBuilder asrFormLayout;

    ExtendedFormBuilder scrollLayout;
    ScrollPaneFormBuilder scrollPanel;

    JScrollPane tableScroll = new JScrollPane(interfaceTable);

    public AsrGroupEditorPanel() {
      scrollPanel = new ScrollPaneFormBuilder(tableScroll);
      asrFormLayout = new ExtendedFormBuilder("pref,lgap,pref:grow");
      asrFormLayout.append(new JLabel(ImageResources.disableIcon));
      asrFormLayout.appendLine(zoneWarning);

      ExtendedFormBuilder asrEditorLayout = new ExtendedFormBuilder("default", this, true);
      // This is the same non-empty getListener() test that disables the panel in the page
      // constructor and skips the combo editor in onOpen.
      if (!MainFrameController.currentDevice().getListener().isEmpty()) {
        asrEditorLayout.appendLine(asrFormLayout.getPanel());
      }
      asrEditorLayout.appendLine(contextNoteLabel);
      // The note about other contexts sharing a group is shown only in multiple-context mode.
      if (!MainFrameController.isSingleContextMode()) {
        asrEditorLayout.appendLine(groupIdsLabel);
      }
      asrEditorLayout.appendLine(scrollPanel.getPanel());
    }
  }

 public AsrGroupPage(TabPage tabPage, ManagerApplet applet)
 {
   super(tabPage, applet);
   // Disables the editor's contents in the same case that shows the zone warning, so group ids
   // cannot be edited then.
   if (!MainFrameController.currentDevice().getListener().isEmpty()) {
      FormValidator.setContainerEnabled(asrPanel, false,
          1);
     }

 }

  @Override
  public Container createContent() {
    return asrPanel;
  }

  @Override
  public void onOpen() {

    // Each open builds a fresh model from the device's active units, tied to the page's apply
    // button.
    InterfaceAsrTableModel asrModel = new InterfaceAsrTableModel(getApplyButton());
    asrModel.setDevices(MainFrameController.currentDevice().getActiveUnits());
    asrPanel.interfaceTable.setModel(asrModel);

    if (MainFrameController.currentDevice().getListener().isEmpty()) {
      // Column 1 holds the group. The None-plus-1-to-32 combo editor is installed only when the
      // listener check finds nothing.
      asrPanel.interfaceTable.getColumnAt(1).setCellEditor(new DefaultCellEditor(createGroupIdCombo()));
    }

    // Splits the table's current width evenly over its two columns. For a width of 500, each
    // column gets 250.
    int colcnt = 2;
    int width = asrPanel.interfaceTable.getWidth();
    asrPanel.interfaceTable.setColumnWidths(new int[] { width / colcnt, width / colcnt });
  }

  /**
   * Item 0 is "-- None --" and items 1 to 32 follow as strings, so each item's index equals its
   * group number.
   */
  private JComboBox createGroupIdCombo() {
    JComboBox combo = new JComboBox();
    combo.addItem("-- None --");
    for (int i = 1; i <= 32; i++) {
      combo.addItem(String.valueOf(i));
    }
    return combo;
  }

  @Override
  public void onUpdate() {

  }

  // Returns array 0-32 containing the count of
  // interfaces in each group.
  private int[] countInterfacesPerGroup() {
    // There are 33 slots: index 0 counts interfaces with no group, and 1 to 32 count the numbered
    // groups. getAsrGroup must return a value from 0 to 32, or the increment below throws
    // ArrayIndexOutOfBoundsException.
    int[] list = new int[33];

    for (int index = 0; index < asrPanel.interfaceTable.getRowCount(); index++) {
      FirewallInterface intf =
          (FirewallInterface)asrPanel.interfaceTable.getModel().getRowAt(index);
       int asrGroup = intf.getAsrGroup();
       list[asrGroup]++;
    }

    return list;
  }

  @Override
  public boolean isValid() {

    int[] list = countInterfacesPerGroup();

    // Collects every group with more than 8 members. The first is prefixed with a space and later
    // ones with "; ", so groups 3 and 7 give " 3; 7".
    String list_over_8 = "";
    // Don't check group 0, which is "None". Start with 1.
    for (int index = 1; index < list.length; index++) {
      if (list[index] > 8) {
        if (list_over_8.length() > 0) {
          list_over_8 += ("; " + index);
        } else {
          list_over_8 += (" " + index);
        }
      }
    }

    // Any offending group shows the collected list in the message and blocks the change by
    // returning false.
    if (list_over_8.length() > 0) {
      StandardDialog2.showMessage(asrPanel,
          "No more than 8 interfaces may be assigned to any one group.  " +
          "These groups have more than 8 interfaces:" + list_over_8 + ".",
          3);
      return false;
    }
    return true;
  }

}
