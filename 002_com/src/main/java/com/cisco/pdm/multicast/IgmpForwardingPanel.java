package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.acl.AclList;
import com.cisco.pdm.pdmdata.db.IgmpInterface;
import com.cisco.pdm.pdmdata.db.PimConfig;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.cisco.pdm.ui.widgets.settings.SettingsTableModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/* * IgmpForwardingPanel:     Settings page for PIM rendezvous points.
 * Refuses new entries while IGMP forwarding is configured, and clears the
 * entry's ACL when removing. */
public class IgmpForwardingPanel extends SettingsPanelBase implements ItemListener {


    public static final String PIM_ACL_NAME = "pimACL_RP";

    public IgmpForwardingPanel(PageHost pageHost, ManagerApplet configContext) {
        super(pageHost, configContext, new IgmpForwardingForm());

        table.setColumnBounds(110, 260, 60);
        table.setShowGrid(true);

        setPageHandler(new PageHandler(this));

            ((IgmpForwardingForm) form).oldRegisterChecksumCheckBox.addItemListener(this);
    }

    /** * Get the container backing the table. */
    @Override
    protected ModelContainer getContainer() {
        return AsdmMainWindow.getFirePowerDevice().getConfig().getPimConfig().getSptGroupConfig();
    }

    /** * Create the table model for this page. */
    @Override
    protected SettingsTableModel createTableModel() {
        return new PimRendezvousEditor();
    }

    /** * Create the config page for this page. */
    @Override
    protected ConfigPage createConfigPage() {
        return new IgmpForwardingTableModel(getConfigContext());
    }

    /** * Remove rendezvous point */
    @Override
    protected void onRemove() {
        // The selected row is taken from table, and the group name is read from its column 0.
        int row = table.getSelectedRow();

        if (row >= 0) {
            String aclName = "";
            String sptGroup = table.getValueAt(row, 0).toString();

            aclName = AsdmMainWindow.getFirePowerDevice().getConfig().getPimConfig().getSptGroupConfig().getGroup(sptGroup).getAclName();

            // An empty ACL name means the group has no ACL, so only the row itself is removed.
            if (!aclName.equals("")) {
                AclList acl = AsdmMainWindow.getFirePowerDevice().getAclLists().getAclList(aclName);
                if (null != acl) {
                    int entrycount = acl.getCapacity();
                    for (int count = 0; count < entrycount; count++)
                        acl.setOrder(0);
                }
            }

            super.onRemove();
        }

    }

    @Override
    protected void onAdd() {

        Object obj;
        IgmpInterface igmpInterface;

        // Adding is refused if any IGMP interface has a non-empty forward interface. Every
        // interface is checked before super.onAdd runs.
        for (Enumeration e = AsdmMainWindow.getFirePowerDevice().getConfig().getMulticast().getIgmpInterfaces().valueEnumeration(); e.hasMoreElements();) {

            obj = e.nextElement();
            igmpInterface = (IgmpInterface) obj;

            if (!igmpInterface.getForwardInterface().equals("")) {
                MessageDialogs.showMessage(this,
                        "You cannot add a PIM rendezvous point at this time.  " + "PIM rendezvous point configuration and IGMP forwarding are not supported concurrently, "
                                + "and IGMP forwarding has already been configured.", 3);
                return;
            }

        }

        super.onAdd();
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Toggling the checkbox is a pending change, so apply is enabled.
        getApplyButton().setEnabled(true);
    }

    /** * Load method. */
    @Override
    public void load() {

        PimConfig pimConfig = AsdmMainWindow.getFirePowerDevice().getConfig().getPimConfig();

        ((IgmpForwardingForm) form).oldRegisterChecksumCheckBox.setSelected(pimConfig.getOldRegisterChecksum());

        super.load();
    }

    /** * Save method. */
    @Override
    public void save() {

        boolean oldRegisterChecksum = ((IgmpForwardingForm) form).oldRegisterChecksumCheckBox.isSelected();

        AsdmMainWindow.getFirePowerDevice().getConfig().getPimConfig().setOldRegisterChecksum(oldRegisterChecksum);

        //if compatibility mode is enabled or the pim rp table has rows, check whether multicast is enabled,
        //and if not, offer to turn it on.
        if (oldRegisterChecksum || table.getRowCount() > 0) {
            boolean multicastEnabled = AsdmMainWindow.getFirePowerDevice().getConfig().isMulticastRoutingEnabled();

            if (!multicastEnabled) {
                //ask the user whether multicast routing should be enabled
                int result =
                        DialogHelper.showConfirmDialog(Log.getParentFrame(), "Warning", ValidationMessages.multicastRoutingDisabledWarning, 0,
                                "Yes", "No", null, null, null, false);

                //turn it on as long as they click yes
                if (result == 1)
                    AsdmMainWindow.getFirePowerDevice().getConfig().setMulticastRoutingEnabled(true);

            }

        }
    }

    @Override
    public boolean validate() {

        // Always passes. The checks live in onAdd and save instead.
        return true;
    }
}
