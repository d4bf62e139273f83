/*
 * Shows the IGMP settings of each named interface, one row per interface, and edits the selected
 * row through a dialog driven by IgmpParametersEditor. prepare rebuilds the table from the
 * device's multicast configuration and stores the IgmpInterface object on every cell. editSelected
 * loads the editor by that object's key and shows the dialog. When it is confirmed and the
 * configuration reports a change, the table is rebuilt and the row selected again. reset offers to
 * turn multicast routing on when it is off.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Configures the IGMP parameters of the named interfaces.
 */
public class IgmpInterfacesPanel extends ChangeApplier implements ActionListener {
    private IgmpParametersPanel panel;
    /**
     * Dialog form and editor are created together on the first edit and reused afterwards.
     */
    private IgmpInterfacePanel paramsPanel;
    private IgmpParametersEditor paramsEditor = null;

    /**
     * Column indices used by addRow; each setCell names its own column, so the call order there
     * does not matter.
     */
    public final static int COLUMN_INTERFACE = 0;
    public final static int COLUMN_IGMP_ENABLED = 1;
    public final static int COLUMN_VERSION = 2;
    public final static int COLUMN_QUERY_INTERVAL = 3;
    public final static int COLUMN_QUERY_TIMEOUT = 4;
    public final static int COLUMN_RESPONSE_TIME = 5;
    public final static int COLUMN_GROUP_LIMIT = 6;
    public final static int COLUMN_FORWARD_INTERFACE = 7;

    public IgmpInterfacesPanel(BasePanel2 ctx) {
        super(ctx);

        panel = new IgmpParametersPanel();
        addListeners();
    }

    public Panel getView() {
        return panel;
    }

    /**
     * Handles event management.
     */
    protected void addListeners() {
        panel.editButton.addActionListener(this);
        panel.parametersTable.forwardButtonEvents(panel.editButton);
    }

    public void prepare() {
        IgmpInterface igmpIfs = null;
        int n = 0;

        int cur = panel.parametersTable.getSelectedRow();

        MulticastRouting mRouting = AppContext.getDevice().getPoolConfig();
        panel.parametersTable.resetIfFirst(0);
        Enumeration ifaces = mRouting.getIgmpComponent().getFeature().valueEnumerator();
        while (ifaces.hasMoreElements()) {
            igmpIfs = (IgmpInterface) ifaces.nextElement();

            // Only interfaces with a name are listed.
            com.cisco.pdm.pdmdata.FirewallInterface ifc = igmpIfs.getInterface();
            String name = ifc.getNameIf();
            // Unnamed interfaces are skipped, and n counts only the listed rows, so the rows stay
            // contiguous.
            if (null != name) {
                addRow(n++, igmpIfs);
            }
        }

        // If there is at least one row then select appropriate one.
        if (n > 0) {
            panel.parametersTable.selectFirstIfNone();
            // Set focus to the table.
            panel.parametersTable.requestFocus();

            // enable Edit button
            panel.editButton.setEnabled(true);
        } else {
            panel.editButton.setEnabled(false);
        }

        // Disabled after every rebuild; editSelected enables it again after applyParameters has
        // called prepare.
        getPrimaryButton().setEnabled(false);
    }

    private void addRow(int i, IgmpInterface ifs) {
        panel.parametersTable.setCell(i, COLUMN_INTERFACE, ifs.getInterface().getNameIf(), ifs);
        panel.parametersTable.setCell(i, COLUMN_IGMP_ENABLED, (ifs.isEnabled()) ? "Yes" : "No", ifs);
        // Times are shown with a unit suffix, for example 125 becomes "125 sec".
        panel.parametersTable.setCell(i, COLUMN_QUERY_INTERVAL, withSeconds(Integer.toString(ifs.getQueryInterval())), ifs);
        panel.parametersTable.setCell(i, COLUMN_QUERY_TIMEOUT, withSeconds(Integer.toString(ifs.getQueryTimeout())), ifs);
        panel.parametersTable.setCell(i, COLUMN_GROUP_LIMIT, Integer.toString(ifs.getLimit()), ifs);
        panel.parametersTable.setCell(i, COLUMN_RESPONSE_TIME, withSeconds(Integer.toString(ifs.getMaxResponseTime())), ifs);
        panel.parametersTable.setCell(i, COLUMN_FORWARD_INTERFACE,
            (ifs.getForwardInterface().equals("")) ? "--None--" : ifs.getForwardInterface(), ifs);
        panel.parametersTable.setCell(i, COLUMN_VERSION, Integer.toString(ifs.getVersion()), ifs);
    }

    public void actionPerformed(ActionEvent e) {
        // Only the Edit button is registered on this listener, so every action is an edit.
        onEdit(e);
    }

    /**
     * Edit action handling.
     */
    private void onEdit(ActionEvent e) {
        // Activate "Edit" dialog.

        if (panel.parametersTable.getSelectedRow() >= 0) {
            // Nothing happens without a selection.
            editSelected();
        }
    }

    private void editSelected() {
        if (null == paramsEditor) {
            paramsPanel = new IgmpInterfacePanel();
            paramsEditor = new IgmpParametersEditor(paramsPanel);
        }

        String caption;
        String pdmKey;

        caption = "Configure IGMP Parameters";
        int cur = panel.parametersTable.getSelectedRow();
        // The key comes from the interface object stored on the row's first cell.
        pdmKey = ((IgmpInterface) panel.parametersTable.cellValue(cur, 0)).getObjectKey();

        MulticastRouting mroute = AppContext.getDevice().getPoolConfig();
        paramsEditor.loadInterface(mroute, pdmKey);

        // The change is applied only when the dialog returns 1 and the configuration reports a
        // change. Because of short-circuit evaluation, isModified is not checked on cancel.
        if (1 == FrameDialog.showDefaultDialogNoParentNoHelp(caption, paramsPanel, paramsEditor) &&
            paramsEditor.getConfiguration().isModified()) {
            applyParameters(paramsEditor.getConfiguration(), cur);
            // Enabled after applyParameters, because the prepare call inside it disables the
            // button.
            getPrimaryButton().setEnabled(true);
        }
    }

    private void applyParameters(MulticastRouting mroute, int row) {
        /* Reload to show new table contents. */
        String pdmKey = ((IgmpInterface) panel.parametersTable.cellValue(row, 0)).getObjectKey();
        mroute.getIgmpComponent().getFeature().getInterfaceByKey(pdmKey);
        // The table is rebuilt from the model, then the edited row is selected again by index,
        // with 0 used when the index is negative.
        prepare();
        panel.parametersTable.selectRow((row >= 0) ? row : 0);
    }

    private String blankLabel(String text) {
        return null;
    }

    private String withSeconds(String number) {
        return number + " sec";
    }

    public boolean isBusy() {
        return true;
    }

    public void reset() {
        // When multicast routing is off, the user is asked, and only a RESULT_OK answer turns it
        // on.
        if (!AppContext.getDevice().getPoolConfig().isMulticastRouting()) {
            int result = FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Warning",
                MessageStrings.multicastRoutingNotEnabledMessage, 0, "Yes", "No", null, null, null);
            if (result == FrameDialog.RESULT_OK) {
                AppContext.getDevice().getPoolConfig().setMulticastRouting(true);
            }
        }
    }
}
