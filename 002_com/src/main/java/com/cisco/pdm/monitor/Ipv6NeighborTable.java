/*
 * Monitors the device's IPv6 neighbor cache in a table. On each refresh, doWork runs the show
 * command and parses every five-field line into a ColumnDef holding the interface, address and
 * MAC, storing them in neighborRows. updateView then copies that list into the table model. A
 * clear button is wired only for privilege level 15 on a writable model; it runs the clear command
 * and then passes the event on to the base class.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.filesystem.Log;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class Ipv6NeighborTable
    extends com.cisco.gui.core.panels.TableMonitorController
{
    private final Ipv6NeighborPanel view;
    /**
     * Filled by doWork and read by updateView. updateView hands the model a new Vector copy, so a
     * later clear of this list does not empty the Vector already given.
     */
    private final List<ColumnDef> neighborRows = new ArrayList<ColumnDef>();
    private final InterfaceTableModel tableModel = new InterfaceTableModel();
    public Ipv6NeighborTable(ManagerApplet context)
    {
        super(new Ipv6NeighborPanel());
        view = (Ipv6NeighborPanel)getView();
        // Without the listener the button would do nothing, so for lower privilege or a read-only
        // model it is hidden instead.
        if(context.getPrivilegeLevel()== 15 && AsdmMainWindow.getMainWindow().getModel().isWritable())
            view.getClearButton().addActionListener(this);
        else
           view.getClearButton().setVisible(false);
        view.table.setModel(tableModel);
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource() == view.getClearButton())
        {
            String s = "clear ipv6 neighbors";
            handleResponse(s, AsdmMainWindow.getCliRunner().execute(s));
        }
        // The base class still receives every event, including the clear button's, after the clear
        // command has run.
        super.actionPerformed(actionevent);
    }

    @Override
    public Object getCommand()
    {
        return "show ipv6 neighbor";
    }

    @Override
    public void updateView()
    {
        java.util.Vector vector = new Vector(neighborRows);
        tableModel.setRows(vector);
    }

    @Override
    public void doWork(Object obj)
        throws Exception
    {
        // When the main window is not in its monitoring view, the fetch is skipped and the
        // previous rows stay in place.
        if(!AsdmMainWindow.getMainWindow().isMonitoringView())
        {
            Log.debug("IPv6NeighborTableCtrl:doWork:!view");
            return;
        }
        String s = (String)obj;
        String s1 = AsdmMainWindow.getCliRunner().fetchOutput(s);
        if(!handleResponse(s, s1))
            return;
        StatusPanel.setStatus(3);
        // Rows are cleared only after handleResponse accepts the output, so a rejected fetch keeps
        // the last rows.
        neighborRows.clear();
        com.cisco.pdm.pdmdata.acl.NatPolicy natconfig = AsdmMainWindow.getFirePowerDevice().getContextDb();
        String as[] = s1.split("\n");
        for(int i = 0; i < as.length; i++)
        {
            String as1[] = as[i].split("\\s+");
            // Only lines that split into exactly five whitespace fields are parsed. A line with
            // leading spaces gets an empty first element and a different count, so it is skipped.
            if(as1.length == 5)
            {
                com.cisco.pdm.pdmdata.nat.IpAddress ipaddress;
                try
                {
                    ipaddress = new com.cisco.pdm.pdmdata.nat.IpAddress(as1[0]);
                }
                catch(NumberFormatException numberformatexception)
                {
                    // not a literal address: resolve it as a configured name
                    com.cisco.pdm.pdmdata.nat.IpAddress ipaddress1 = natconfig.getAddressByName(as1[0]);
                    if(ipaddress1 == null)
                        continue;
                    ipaddress = ipaddress1;
                }
                com.cisco.pdm.pdmdata.MacAddress macaddress;
                try
                {
                    // A third field that does not parse as a MAC address drops the whole line.
                    macaddress = new com.cisco.pdm.pdmdata.MacAddress(as1[2]);
                }
                catch(NumberFormatException numberformatexception1)
                {
                    continue;
                }
                // The fields used are 4 for the interface, 0 for the address and 2 for the MAC;
                // fields 1 and 3 are ignored.
                neighborRows.add(new ColumnDef(as1[4], ipaddress, macaddress));
            }
        }

    }


}
