/*
 * Serves as the common base for OSPF table panels. A static block registers a numeric comparator
 * for OspfIdValue so that sorted columns order IDs by value. getModelData hands the current
 * device's OSPF process table to the BaseTablePane machinery. The add and edit actions are checked
 * before the base behaviour runs.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.Comparator;

import javax.swing.JPanel;

abstract class AbstractOspfPanel extends BaseTablePane
{

    static
    {
        ObjectComparatorManager.registerComparator(OspfIdValue.class, new Comparator<Object>()
        {
            @Override
            public int compare(Object value1, Object value2)
            {
                if (value1 == null && value2 == null) {
                    return 0;
                } else if (value1 == null) {
                    return -1;
                } else if (value2 == null) {
                    return 1;
                }
                long id1;
                String val1 = value1.toString();
                if (IpAddress.isValidIpv4(val1)) { // if it's in IPv4
                    // format, it's probably an IP address
                    id1 = (new IpAddress(val1)).asInt() & 0xFFFFFFFFL;
                } else {
                    id1 = Long.parseLong(val1);
                }

                long id2;
                String val2 = value2.toString();
                if (IpAddress.isValidIpv4(val2)) { // if it's in IPv4
                    // format, it's probably an IP address
                    id2 = (new IpAddress(val2)).asInt() & 0xFFFFFFFFL;
                } else {
                    id2 = Long.parseLong(val2);
                }

                if (id1 > id2) {
                    return 1;
                }
                if (id1 < id2) {
                    return -1;
                }
                return 0;
            }
        });
    }

    public AbstractOspfPanel(final TabPage host,
                             final ManagerApplet owner,
                             final ToolbarButtons bpanel)
    {
        super(host, owner, bpanel);

    }

    @Override
    protected OspfProcessTable getModelData()
    {
        return MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable();
    }

    @Override
    protected void addEntry()
    {
        // The empty-table check comes first, so with no OSPF process the enable-a-process message
        // shows rather than the OspfConfigPanel error.
        if(getModelData().count() == 0) {
            MessageDialogs.showTitledMessage(MainFrameController.instance, "ERROR", "OSPF is not enabled on this device. Please enable at least one OSPF Process in the Process Instances tab.", 2);
            return;
        }
        // Add and edit both stop here whenever OspfConfigPanel.isOspfActive() is true, showing
        // OspfConfigPanel's error over container; only otherwise does the base action run.
        if (OspfConfigPanel.isOspfActive()) {
            OspfConfigPanel.showRipRunningError((JPanel)container);
            return;
        }
        super.addEntry();
    }

    @Override
    protected void editSelected()
    {
        if (OspfConfigPanel.isOspfActive()) {
            OspfConfigPanel.showRipRunningError((JPanel)container);
            return;
        }
        super.editSelected();
    }
}
