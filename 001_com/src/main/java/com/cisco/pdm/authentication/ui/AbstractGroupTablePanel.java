/*
 * Table panel for tunnel groups on the device's auth settings, with one listener on the settings'
 * change tracker that reloads the table whenever the model changes. Deletes and edits switch that
 * listener off around the base-class call, so the panel's own changes do not set off a reload.
 * When the container is a ConnectionProfileView, a drop-down checkbox mirrors bit 4 of the sysopt
 * connection flags: onOpen copies the bit into the checkbox and onUpdate writes it back. Delete is
 * refused for the three built-in default group names.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.auth.ui.InterfaceAccessModel;
import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JCheckBox;

public abstract class AbstractGroupTablePanel extends BaseTablePane
{

    protected InterfaceAccessModel tableModel;

    /**
     * One listener per panel; registerModelListener puts it on the tracker and removes listeners
     * of this class left by other instances.
     */
    protected ModelChangeListener modelListener = new ModelChangeListener();

    class ModelChangeListener implements ChildContainer
    {

        private boolean enabled = true;

        @Override
        public void childChanged(ValidatedModel model)
        {
            if (enabled)
            {
                // Reloads the whole table through onOpen; the enabled flag lets callers stop this
                // while they change the model themselves.
                onOpen();// reload the data
            }
        }

        @Override
        public void childRemoved(ValidatedModel child)
        {
        }

        @Override
        public int childIndex(ValidatedModel child)
        {
            // Always reports index 1, whatever the child.
            return 1;
        }

        public void setNotifyEnabled(boolean value)
        {
            enabled = value;
        }

    }

    /**
     *
     * @param tp - tab page which holds on to this panel
     * @param applet - ManagerApplet main entry of this plugin
     * @param table - data table (e.g. list of IPSec policies, VPN connections e.t.c.)
     */
    public AbstractGroupTablePanel(TabPage tp, ManagerApplet applet, ConnectionProfileView table)
    {
        super(tp, applet, table);
        tableModel = createInterfaceTableModel();

        // A subclass using this constructor must override createInterfaceTableModel, or
        // construction fails here.
        if (tableModel == null)
            throw new IllegalAccessError("Please implement createInterfaceTableModel.");

        table.getProfileTable().setModel(tableModel);

        // Removes every listener already on the drop-down checkbox first, so only the listener
        // added next reacts to clicks.
        ActionListener[] als = table.getDropDownCheckBox().getActionListeners();
        for (ActionListener al : als)
            table.getDropDownCheckBox().removeActionListener(al);

        table.getDropDownCheckBox().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                JCheckBox cb = (JCheckBox) e.getSource();

                // check to see if we are disabling bypass option
                boolean isBypassEnabled = (MainFrameController.currentDevice().getExtraSettings().getSysoptSettings().getConnectionFlags() & 4) == 4;
                if (isBypassEnabled && !cb.isSelected())
                {
                    // yes, show warning
                    if (showBypassWarning(cb) != 1)
                    {
                        // cancel button, reselect
                        cb.setSelected(true);
                        return;
                    }
                }

                getApplyButton().setEnabled(true);
            }
        });

        registerModelListener();
        enableOnCompletion();
    }

    public AbstractGroupTablePanel(TabPage tp, ManagerApplet applet, ToolbarButtons table)
    {
        super(tp, applet, table);
        registerModelListener();
        enableOnCompletion();
    }

    /**
     * This can be overriden to use regular table model
     * @return InterfaceAccessModel
     */
    protected InterfaceAccessModel createInterfaceTableModel()
    {
        return null;
    }

    @Override
    protected TunnelGroupList getModelData()
    {
        return MainFrameController.currentDevice().getVpnOptions().getAuthSettings();
    }

    @Override
    public void onOpen()
    {
        super.onOpen();

        // move to the last entry
        if (table.getRowCount() > 0)
            table.selectRow(table.getRowCount() - 1);

        if (tableModel != null)
            tableModel.loadInterfaces();

        // bypass option
        if (!(container instanceof ConnectionProfileView))
            return;

        // Example: flags 0x05 have bit 4 set, so the checkbox is ticked; 0x01 leaves it unticked.
        byte b = MainFrameController.currentDevice().getExtraSettings().getSysoptSettings().getConnectionFlags();
        ((ConnectionProfileView) container).getDropDownCheckBox().setSelected((b & 4) == 4);
    }

    @Override
    public void onUpdate()
    {
        super.onUpdate();

        // bypass option
        if (!(container instanceof ConnectionProfileView))
            return;

        // Only bit 4 is changed and the other bits are kept. Example: flags 0x05 with the box
        // unticked give 0x05 & ~4 = 0x01; flags 0x01 with the box ticked give 0x05.
        byte b = 0x00;
        SysoptSettings sos = MainFrameController.currentDevice().getExtraSettings().getSysoptSettings();
        b = sos.getConnectionFlags();

        if (((ConnectionProfileView) container).getDropDownCheckBox().isSelected())
        {
            b |= 4;
        }
        else
        {
            b &= ~4;
        }

        sos.setConnectionFlags(b);
    }

    @Override
    protected void deleteEntry()
    {
        int row = table.getSelectedRow();
        // Nothing happens without a selected row or when the user declines the confirmation.
        if (row == -1)
            return;

        TunnelGroup entry = (TunnelGroup) table.getEntryModel().getEntryAt(row);

        if (!MessageDialogs.confirmDelete(23, entry.getGroupName(), "VPN Connection"))
        {
            return;
        }

        // Notifications are off during the delete, so the tracker change it causes does not set
        // off a reload; they are switched back on afterwards.
        modelListener.setNotifyEnabled(false);
        super.deleteEntry();
        modelListener.setNotifyEnabled(true);
    }

    /** Add goes through checkCanAdd, which panels override to refuse it. */
    @Override
    protected void addEntry()
    {
        checkCanAdd();
    }

    /** Adds the new entry; an override that finds the add impossible tells the user instead. */
    protected void checkCanAdd()
    {
        super.addEntry();
    }

    /** @see BaseTablePane#editEntry(Object) (adds with null, updates otherwise, through the controller) */
    @Override
    protected void editEntry(Object entry)
    {
        // As in deleteEntry, model notifications are off while the base class adds or updates the
        // entry.
        modelListener.setNotifyEnabled(false);
        super.editEntry(entry);
        modelListener.setNotifyEnabled(true);
    }

    @Override
    protected void updateActionStates()
    {
        super.updateActionStates();
        Action a = getAction("Delete");
        // Only a Delete the base class already enabled is checked further; it is disabled again
        // when the selected group has one of the protected names.
        if (a.isEnabled())
        {
            int row = table.getSelectedRow();
            a.setEnabled(!isProtectedGroup(((TunnelGroup) table.getEntryModel().getEntryAt(row)).getGroupName()));
        }
    }

    /**
     * Compares exact, case-sensitive names, so name must not be null.
     */
    protected static boolean isProtectedGroup(String name)
    {
        return name.equals("DefaultL2LGroup") ||
                name.equals("DefaultRAGroup") ||
                name.equals("DefaultWEBVPNGroup");
    }

    protected void registerModelListener()
    {
        // remove old listeners from other instances
        ValidatedModel tracker = MainFrameController.currentDevice().getVpnOptions().getAuthSettings().getChangeTracker();
        // Every ModelChangeListener the tracker returns is removed before this panel's listener is
        // added.
        for (Iterator itr = tracker.collectInstances(ModelChangeListener.class).iterator(); itr.hasNext();)
        {
            tracker.removeCheck((ChildContainer) itr.next());
        }

        tracker.addCheck(modelListener);
    }

    /**
     * Returns 1, meaning go ahead, for any checkbox other than the bypass panel's checkbox; only
     * that one gets the Yes/No warning.
     */
    public int showBypassWarning(JCheckBox cb)
    {
        if (cb == ConnectionProfileView.bypassPanel.getBypassCheckBox())
        {
            String title = "Warning";
            String message = "Disabling this option could disrupt traffic flowing through the IPSec/SSL VPN connections. To avoid service disruption, make sure that the VPN traffic is explicitly allowed on all required interfaces.\nWould you like to continue?";
            return FrameDialog.showOptionDialog(container, title, message, 1, "Yes", "No", null, null, null);
        }

        return 1;
    }
}
