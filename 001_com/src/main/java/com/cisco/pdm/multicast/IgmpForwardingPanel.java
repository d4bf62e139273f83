/*
 * Manages the table of PIM rendezvous points through BaseTablePane, which supplies the table, its
 * bound model and an editor built by the factory methods here. A checkbox on the same panel holds
 * the old register checksum setting. Deleting an entry first works on the access list named as the
 * rendezvous point's group list, and adding is refused while any IGMP interface has a forward
 * interface set. On update the checkbox is written to the PIM config, and if any rendezvous point
 * setting is in use while multicast routing is off, the user is asked to turn it on.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.PimConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Listens to the checkbox so that toggling it marks the page as having unapplied changes.
 */
public class IgmpForwardingPanel extends BaseTablePane implements ItemListener
{
    public static final String PIM_ACL_NAME = "pimACL_RP";

    public IgmpForwardingPanel(TabPage tabPage, ManagerApplet manager)
    {
        super(tabPage, manager, new RpRegisterPanel());
        table.setColumnWidths(110, 260, 60);

        table.setShowGrid(true);

        installPopupMenu(new TableContextMenu(this));
        ((RpRegisterPanel) container).generateIosCheckBox.addItemListener(this);
    }

    protected KeyedCollection getModelData()
    {
        return MainFrameController.currentDevice().getMulticastRouting().getInterfaces().getRpTable();
    }

    protected BoundTableModel createBoundModel()
    {
        return new PimRpTableModel();
    }

    protected EditableItem createEntryController()
    {
        return new RendezvousPointEditor(getContext());
    }

    /**
     * Reads the key from column 0 of the selected row and resolves the rendezvous point's group
     * list name. When that name matches an existing access list, the list is processed before the
     * base class deletes the row; with no selection nothing happens.
     */
    protected void deleteEntry()
    {
        int selectedRow = ((RpRegisterPanel) container).groupTable.getSelectedRow();
        if (selectedRow >= 0)
        {
            String key = table.getValueAt(selectedRow, 0).toString();
            String aclName = MainFrameController.currentDevice().getMulticastRouting().getInterfaces().getRpTable().getRpAddressByKey(key).getGroupList();

            // Empty the access list bound to the rendezvous point before it is removed.
            if (!aclName.equals(""))
            {
                AclEntryList accessList = MainFrameController.currentDevice().getAccessListManager().findObject(aclName);
                if (null != accessList)
                {
                    // The loop runs getMaxSize times and always passes index 0, so each pass acts
                    // on whichever entry is first at that moment.
                    int maxSize = accessList.getMaxSize();
                    for (int i = 0; i < maxSize; i++)
                    {
                        accessList.moveToEnd(0);
                    }
                }
            }

            super.deleteEntry();
        }
    }

    /**
     * Checks every IGMP interface. The first one with a non-empty forward interface shows the
     * message and aborts the add; otherwise the base class add runs.
     */
    protected void addEntry()
    {
        for (Enumeration enumeration = MainFrameController.currentDevice().getMulticastRouting().getPim().getIgmpTable().getValueEnumeration(); enumeration.hasMoreElements();)
        {
            IgmpInterface igmpInterface = (IgmpInterface) enumeration.nextElement();

            // now check to see if forward-interface has been set somewhere
            if (!igmpInterface.getForwardInterface().equals(""))
            {
                StandardDialog2.showMessage(this,
                        "You cannot add a PIM rendezvous point at this time.  " +
                        "PIM rendezvous point configuration and IGMP forwarding " +
                        "are not supported concurrently, and IGMP forwarding has " +
                        "already been configured.",
                        3);

                return;
            }
        }
        super.addEntry();
    }

    public void itemStateChanged(ItemEvent event)
    {
        this.getApplyButton().setEnabled(true);
    }

    /**
     * The checkbox is loaded from the PIM config before the base class open runs.
     */
    public void onOpen()
    {
        PimConfig pimConfig = MainFrameController.currentDevice().getMulticastRouting().getInterfaces();
        ((RpRegisterPanel) container).generateIosCheckBox.setSelected(pimConfig.isOldRegisterChecksum());
        super.onOpen();
    }

    public void onUpdate()
    {
        boolean selected = ((RpRegisterPanel) container).generateIosCheckBox.isSelected();
        MainFrameController.currentDevice().getMulticastRouting().getInterfaces().setOldRegisterChecksum(selected);

        // The prompt appears only when the checkbox is on or at least one rendezvous point exists.
        // Answering No leaves multicast routing off, and the update still completes.
        if (selected || table.getRowCount() > 0)
        {
            if (!MainFrameController.currentDevice().getMulticastRouting().isMulticastEnabled())
            {
                if (FrameDialog.showConfirm(DeviceContext.getParentFrame(),
                        "Warning",
                        ValidationMessages.multicastNotEnabled,
                        0,
                        "Yes",
                        "No",
                        null,
                        null,
                        null,
                        false)
                    == FrameDialog.RESULT_OK)
                {
                    MainFrameController.currentDevice().getMulticastRouting().setMulticastEnabled(true);
                }
            }
        }
    }

    public boolean isValid()
    {
        return true;
    }
}
