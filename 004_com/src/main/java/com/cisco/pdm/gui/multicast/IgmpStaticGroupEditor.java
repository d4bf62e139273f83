/*
 * Provides the controller behind the add and edit dialog for an IGMP static multicast group on a
 * firewall interface. load fills the shared InterfaceGroupPanel and decides between add and edit
 * mode. pdmValidate then checks the typed group address, rejects duplicates, and asks for
 * confirmation on management-only interfaces. It also offers to turn on IGMP before the dialog
 * accepts. hasChanges compares the current widgets with the values captured by load, so load must
 * run before either check.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

import java.text.MessageFormat;

class IgmpStaticGroupEditor implements Labelled {
  public static final int MODE_ADD = 0;
  public static final int MODE_EDIT = 1;

  /**
   * Shared with the dialog: load writes into its widgets and the other methods read the user's
   * input back from them.
   */
  private InterfaceGroupPanel panel = null;
  private int mode;
  /**
   * Name of the interface being edited, or null in add mode; hasChanges relies on this null to
   * report any new entry as changed.
   */
  private String originalInterface = null;
  private String originalAddress = null;

  public IgmpStaticGroupEditor(InterfaceGroupPanel panel) {
    this.panel = panel;
    this.originalAddress = "";
  }

  /**
   * A null origInterface selects add mode. Edit mode locks the interface choice so only the
   * address can change, which keeps the entry on the interface it was loaded from.
   */
  public void load(IgmpInterface origInterface, String origAddress) {
    originalInterface = null;
    originalAddress = origAddress;

    // The choice is repopulated from the device on every load, so the select calls below see the
    // current interface list.
    FirewallUtils.populateChoice(AppContext.getDevice(), panel.interfaceChoice);

    if (origInterface == null) {
      mode = MODE_ADD;
      // Guarded because select(0) on an empty Choice would throw.
      if (panel.interfaceChoice.getItemCount() > 0)
        panel.interfaceChoice.select(0);
      panel.groupAddressField.setText("");
      panel.interfaceChoice.enable();
    } else {
      originalInterface = origInterface.getInterface().getName();
      mode = MODE_EDIT;
      panel.interfaceChoice.select(originalInterface);
      panel.groupAddressField.setText(origAddress);
      panel.interfaceChoice.disable();
    }
  }

  public int getMode() {
    return mode;
  }

  public boolean pdmValidate() {
    // Trimmed so stray spaces do not fail parsing or the duplicate comparison.
    String address = panel.groupAddressField.getText().trim();
    IpAddress groupAddress = null;
    try {
      groupAddress = new IpAddress(address);
    } catch (NumberFormatException ex) {
      PromptDialog
          .displayMessage(
              this,
              "Multicast Group IP Address is not valid. "
                  + "It must be in the range of 224.x.x.x to 239.x.x.x.",
              2);
      return false;
    }
    // Accepts base <= address < reserved, so an address equal to RESERVED_MULTICAST_ADDRESS is
    // already out of range.
    if (groupAddress.isLess(IgmpStaticGroupPanel2.BASE_MULTICAST_ADDRESS)
        || groupAddress.isGreaterOrEqual(IgmpStaticGroupPanel2.RESERVED_MULTICAST_ADDRESS)) {
      PromptDialog
          .displayMessage(
              this,
              "Multicast Group Address must be in the range of 224.x.x.x to 239.x.x.x.",
              2);
      return false;
    }
    String ifname = panel.interfaceChoice.getSelectedItem();
    IgmpInterface iface = AppContext.getDevice().getMulticastRouting()
        .getIgmpComponent().getFeature().getInterfaceByName(ifname);
    // Duplicates are checked both against the parsed address and against the typed text, except
    // when an edited entry keeps its own address.
    boolean unchanged = mode == MODE_EDIT
        && (address.equals(originalAddress) || groupAddress.toString().equals(originalAddress));
    // The first test matches the stored list against the parsed form. The second matches it
    // against the trimmed text, catching an entry stored exactly as typed whose parsed form
    // differs.
    if (!unchanged && iface.getStaticGroups().contains(groupAddress.toString())) {
      PromptDialog.displayMessage(this, "The address = " + groupAddress.toString()
          + " already exists.", 2);
      return false;
    } else if (!unchanged && iface.getStaticGroups().contains(address)) {
      PromptDialog.displayMessage(this,
          "The entry you are trying to create already exists.", 2);
      return false;
    }

    // The user must answer Yes to keep the entry; any other answer fails validation and keeps the
    // dialog open.
    if (AppContext.getDevice().findInterfaceByNameliteral(ifname).isMgmtOnly()) {
      String message = MessageFormat.format(
          "Interface {0} does not allow multicast data flow because it is configured as management interface. \n However this configuration can be saved. Do you want to continue?",
          new String[] { ifname });
      int useful = FrameDialog.showLevelMessageWithButtons(CliContext
          .getFrame(), "Warning", message, 0,
          "Yes", "No", null, null, null);
      if (useful != FrameDialog.RESULT_OK) {
        return false;
      }
    }
    // Answering No here still lets validation succeed; the group is accepted with IGMP left
    // disabled on the interface.
    if (!iface.isEnabled()) {
      int useful = FrameDialog.showLevelMessageWithButtons(CliContext
          .getFrame(), "Warning",
          "IGMP is not enabled on the selected interface. Do you want to enable it now?",
          1, "Yes", "No", null, null, null);
      if (useful == FrameDialog.RESULT_OK) {
        iface.setEnabled(true);
      }
    }
    return true;
  }

  /**
   * Compares the untrimmed text, so adding spaces to an unchanged address still counts as a
   * change.
   */
  public boolean hasChanges() {
    if (panel.interfaceChoice.getSelectedItem().equals(originalInterface)
        && panel.groupAddressField.getText().equals(originalAddress)) {
      return false;
    } else {
      return true;
    }
  }

  public boolean pdmCancel() {
    return true;
  }

  public String pdmGetHelpURL() {
    return "ae_igmp_static_group";
  }
}
