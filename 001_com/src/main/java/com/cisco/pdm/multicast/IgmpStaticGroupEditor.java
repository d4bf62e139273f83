/*
 * Backs the dialog that adds or edits one static IGMP group on an interface. loadGroup resets the
 * interface combo and the group field and sets the new or edit state. isActive then checks the
 * typed address, rejects duplicates on the chosen interface, warns about management-only
 * interfaces and offers to enable IGMP there; it returns false to keep the dialog open. isChanged
 * tells the caller whether the values differ from those loaded.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.FrameDialog;

import java.text.MessageFormat;

class IgmpStaticGroupEditor implements ReorderableItems
{
    public static final int STATE_NEW = 0;
    public static final int STATE_EDIT = 1;
    private InterfaceGroupPanel view = null;
    private int state;
    /**
     * Interface name at load time; null in the new state.
     */
    private String originalInterface = null;
    private String originalGroup = "";

    public IgmpStaticGroupEditor(InterfaceGroupPanel view)
    {
        this.view = view;
    }

    /**
     * A null igmpInterface means a new entry: the first interface is preselected, the field is
     * cleared and the combo is left free. Otherwise the entry's interface is selected and locked,
     * and the field shows group.
     */
    public void loadGroup(IgmpInterface igmpInterface, String group)
    {
        this.originalInterface = null;

        this.originalGroup = group;

        AsdmDeviceUtils.populateInterfaceComboFor(MainFrameController.currentDevice(), view.interfaceCombo);

        if (igmpInterface == null)
        {
            this.state = STATE_NEW;
            if (this.view.interfaceCombo.getItemCount() > 0)
            {
                this.view.interfaceCombo.setSelectedIndex(0);
            }

            this.view.groupField.setText("");
            this.view.interfaceCombo.setEnabled(true);
        }
        else
        {
            this.originalInterface = igmpInterface.getInterfaceInfo().getNameIf();
            this.state = STATE_EDIT;
            this.view.interfaceCombo.setSelectedItem(this.originalInterface);
            this.view.groupField.setText(group);
            this.view.interfaceCombo.setEnabled(false);
        }

    }

    public int getState()
    {
        return this.state;
    }

    public boolean isActive()
    {
        String groupText = this.view.groupField.getText().trim();
        IpAddress ipAddress = null;
        try
        {
            ipAddress = new IpAddress(groupText);
        }
        catch (NumberFormatException exception)
        {
            StandardDialog2.showMessage(this, "Multicast Group IP Address is not valid.", 2);

            return false;
        }

        // The bounds come from IgmpStaticGroupController constants. Addresses below the first
        // bound, or at or above the second, are rejected.
        if (ipAddress.isBefore(IgmpStaticGroupController.MULTICAST_BASE_ADDRESS)
                || ipAddress.isAtLeast(IgmpStaticGroupController.RESERVED_CLASS_E_ADDRESS))
        {
            StandardDialog2.showMessage(this,
                    "Multicast Group IP Address must be in the range of 224.x.x.x to 239.x.x.x.",
                    2);

            return false;
        }
        String selectedItem = (String) this.view.interfaceCombo.getSelectedItem();
        IgmpInterface igmpInterface = MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable().findIgmpInterfaceByName(selectedItem);
        // Duplicates are checked both as a parsed address and as the raw trimmed text, except when
        // an edited entry keeps its own address.
        boolean unchanged = this.state == STATE_EDIT
                && (groupText.equals(this.originalGroup) || ipAddress.toString().equals(this.originalGroup));
        if (!unchanged && igmpInterface.getStaticGroups().contains(ipAddress.toString()))
        {
            StandardDialog2.showMessage(this,
                    "The address = " + ipAddress.toString() + " already exists.",
                    2);
            return false;
        }
        else if (!unchanged && igmpInterface.getStaticGroups().contains(groupText))
        {
            StandardDialog2.showMessage(this,
                    "The entry you are trying to create already exists.",
                    2);
            return false;
        }
        else if (MainFrameController.currentDevice().getInterfaceByName(selectedItem).isManagementOnly())
        {
            // A management-only interface only triggers a warning. Answering No keeps the dialog
            // open; Yes goes on to the IGMP check.
            String message = "Interface {0} does not allow multicast data flow, because "
                    + "it is configured as a management interface. \n"
                    + " Nevertheless, this configuration can be saved."
                    + " Do you want to continue?";
            message = MessageFormat.format(message, new String[] { selectedItem });
            if (FrameDialog.showOptionDialog(DeviceContext.getParentFrame(),
                    "Warning",
                    message,
                    0,
                    "Yes",
                    "No",
                    null,
                    null,
                    null)
                != FrameDialog.RESULT_OK)
            {
                return false;
            }
        }

        // Declining to enable IGMP still accepts the entry; only the management-interface warning
        // can reject it at this point.
        if (!igmpInterface.isEnabled())
        {
            if (FrameDialog.showOptionDialog(DeviceContext.getParentFrame(),
                    "Warning",
                    "IGMP is not enabled on the selected interface. Do you want to enable it now?",
                    1,
                    "Yes",
                    "No",
                    null,
                    null,
                    null)
                == FrameDialog.RESULT_OK)
            {
                igmpInterface.setEnabled(true);
            }
        }

        return true;
    }

    /**
     * In the new state originalInterface is null, so the first comparison fails and any new entry
     * counts as changed. In the edit state the combo is locked, so only the group text, compared
     * untrimmed, can differ.
     */
    public boolean isChanged()
    {
        if (this.view.interfaceCombo.getSelectedItem().equals(this.originalInterface)
                && this.view.groupField.getText().equals(this.originalGroup))
        {
            return false;
        }
        return true;
    }

    public boolean isCancelAllowed()
    {
        return true;
    }

    public String getCaption()
    {
        return "ae_igmp_static_group";
    }

}
