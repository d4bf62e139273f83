/*
 * Backs the dialog for adding or editing one IGMP static group on an interface. populate must run
 * before validate and isModified. It fills the interface combo, picks add or edit mode by whether
 * an interface was given, and records the original interface and group. validate parses and
 * range-checks the address, rejects duplicates on the chosen interface, and asks before using a
 * management-only interface or enabling IGMP. isModified compares the current fields with the
 * recorded originals.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.db.IgmpInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.text.MessageFormat;

class IgmpStaticGroupController implements OrderableListListener {
    /* * Private GUI instance variables */
    private IgmpStaticGroupForm form = null;

    public static final int MODE_ADD = 0;

    public static final int MODE_EDIT = 1;

    private int mode;

    /**
     * Stays null in add mode, so isModified never matches it there.
     */
    private String originalInterface = null;

    private String originalGroup = "";

    public IgmpStaticGroupController(IgmpStaticGroupForm form) {
        this.form = form;
    }

    public void populate(IgmpInterface iface, String group) {
        originalInterface = null;
        originalGroup = group;

        form.interfaceCombo.removeAllItems();

        FirewallInterface[] interfaces = null;
        // With failover enabled the combo lists the failover interfaces; otherwise it lists the
        // regular ones.
        if (AsdmMainWindow.getFirePowerDevice().isFailoverEnabled()) {
            interfaces = AsdmMainWindow.getFirePowerDevice().getFailoverInterfaces();
        } else {
            interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        }
        for (int i = 0; i < interfaces.length; i++) {
            form.interfaceCombo.addItem(interfaces[i].getNameIf());
        }

        // Add mode selects the first interface and clears the field. Edit mode locks the combo to
        // the original interface, so only the address can change.
        if (iface == null) {

            mode = MODE_ADD;

            if (form.interfaceCombo.getItemCount() > 0)
                form.interfaceCombo.setSelectedIndex(0);

            form.groupAddressField.setText("");
            form.interfaceCombo.setEnabled(true);

        } else {
            originalInterface = iface.getInterface().getNameIf();

            mode = MODE_EDIT;
            form.interfaceCombo.setSelectedItem(originalInterface);
            form.groupAddressField.setText(group);
            form.interfaceCombo.setEnabled(false);
        }

    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean validate() {

        IpAddress groupAddress = null;

        String sGroupAddress = form.groupAddressField.getText().trim();

        try {
            // Text that IpAddress cannot parse throws NumberFormatException, which becomes a
            // message and a false result.
            groupAddress = new IpAddress(sGroupAddress);
        } catch (NumberFormatException e) {
            MessageDialogs.showMessage(this, "Multicast Group IP Address is not valid.", 2);
            return false;
        }

        if (groupAddress.isLessThan(MulticastRanges.BASE_ADDRESS) || groupAddress.isGreaterOrEqual(MulticastRanges.RESERVED_ADDRESS)) {
            MessageDialogs.showMessage(this, "Multicast Group IP Address must be in the range of 224.x.x.x to 239.x.x.x.",
                    2);
            return false;
        }

        String selectedItem = (String) form.interfaceCombo.getSelectedItem();
        IgmpInterface iface = AsdmMainWindow.getFirePowerDevice().getConfig().getMulticast().getIgmpInterfaces().getIgmpInterface(selectedItem);


        // Duplicates are checked against both the parsed address and the raw trimmed text,
        // except when an edited entry keeps its own address.
        boolean unchanged = mode == MODE_EDIT
                && (sGroupAddress.equals(originalGroup) || groupAddress.toString().equals(originalGroup));
        if (!unchanged && iface.getStaticGroups().contains(groupAddress)) {
            MessageDialogs.showMessage(this, "The address = " + groupAddress.toString() + " already exists.", 2);
            return false;
        }

        if (!unchanged && iface.getStaticGroups().contains(sGroupAddress)) {
            MessageDialogs.showMessage(this, "The entry you are trying to create already exists.", 2);
            return false;
        }

        // On a management-only interface the entry is kept only if the user answers Yes (result
        // 1).
        if (AsdmMainWindow.getFirePowerDevice().getInterfaceByName(selectedItem).isManagementOnly()) {
            String message = MessageFormat.format(
                    "Interface {0} does not allow multicast data flow, because it is configured as a management interface. \n"
                            + " Nevertheless, this configuration can be saved. Do you want to continue?", new String[] { selectedItem });
            int result = DialogHelper.showOptionDialog(Log.getParentFrame(), "Warning", message, 0, "Yes", "No", null, null, null);
            if (result != 1)
                return false;
        }

        // If the user declines to enable IGMP, validation still returns true and the entry is
        // accepted with IGMP off.
        if (!iface.isEnabled()) {

            {
                int result = DialogHelper.showOptionDialog(Log.getParentFrame(), "Warning",
                        "IGMP is not enabled on the selected interface. Do you want to enable it now?", 1,
                        "Yes", "No", null, null, null);

                if (result == 1)
                    iface.setEnabled(true);

            }
        }

        return true;
    }

    /**
     * In add mode originalInterface is null, so a selected interface never matches it and the
     * result is true.
     */
    public boolean isModified() {

        boolean modified = false;

        if (form.interfaceCombo.getSelectedItem().equals(originalInterface) && form.groupAddressField.getText().equals(originalGroup)) {
            modified = false;
        } else {
            modified = true;
        }

        return modified;

    }

    @Override
    public boolean isHelpEnabled()  {

        return true;

    }

    @Override
    public String getHelpId() {
        return "ae_igmp_static_group";
    }

}
