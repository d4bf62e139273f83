/*
 * Edits one OSPF neighbor, held as a BgpNeighbor, through an OspfSelectionPanel form. setEntry
 * refills the process and interface choices from the device, then either clears the form for a new
 * neighbor or loads and locks an existing one. pdmValidate reads the form and collects every error
 * into one message, which it shows in a dialog. Only when there are no errors does it build
 * pendingEntry, and takeEntry then moves that into entry. getNeighborState checks the device's
 * OSPF networks and its per-interface table to decide whether the chosen interface can carry a
 * neighbor, and pdmValidate depends on it.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.ospf.AreaNetwork;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.BgpNeighbor;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.RoutingInterface;

import java.awt.event.ActionListener;

class NeighborEditor implements Labelled
{
    private OspfSelectionPanel form = new OspfSelectionPanel();

    /**
     * The neighbor being edited, or null when a new one is being added; null also turns on the
     * duplicate-interface check in pdmValidate.
     */
    private BgpNeighbor entry;
    /**
     * Built only by a pdmValidate call that finds no errors, and handed out and cleared by
     * takeEntry.
     */
    private BgpNeighbor pendingEntry;

    private ActionListener listener;

    // Validation fields.

    private String interfaceName;
    /**
     * Reread from the form on every pdmValidate call, so they always hold the values of the latest
     * validation attempt and feed its error messages.
     */
    private String processId;
    private String neighborAddress;
    private int neighborIndex;

    /**
     * Return codes of getNeighborState; a return of 0 means the neighbor may be configured.
     */
    public static final int STATE_NOT_IN_PROCESS = 1;
    public static final int STATE_NOT_POINT_TO_POINT = 2;
    public static final int STATE_NOT_CONFIGURED = 3;

    public NeighborEditor()
    {
    }

    public OspfSelectionPanel getForm()
    {
        return form;
    }

    // Validate form.

    public boolean pdmValidate()
    {
        OspfManager manager = AppContext.getDevice().getRoutingConfig().getOspfManager();

        processId = form.processChoice.getSelectedItem();
        neighborAddress = form.neighborField.getText().trim();
        interfaceName = form.interfaceChoice.getSelectedItem();
        // Errors are appended instead of returning early, so every failed check appears together
        // in a single dialog.
        String errors = "";

        // Validate neighbor address.

        if (neighborAddress.length() == 0)
        {
            // Empty text gets the generic message; the format check runs only on non-empty text.
            errors += "Please enter a valid ip address. \n";
        }
        else if (!IpAddress.isValidAddress(neighborAddress))
        {
            errors += "Cannot interpret the IP address: " +
                        neighborAddress + " for Neighbor.\n";
        }

        // Make sure interface is not, already used.

        if (entry == null)
        {
            // Runs only for a new neighbor: each process's area list is asked about the selected
            // interface name, and the first hit adds one message and stops the scan, so the
            // message is never repeated.
            OspfProcess processList [] = manager.getProcesses ();

            for (int loop=0; loop<processList.length; loop++)
            {
                if (processList[loop].getAreaList().hasNeighborAddress(interfaceName))
                {
                    errors += "A ospf neighbor is already defined on the interface " +
                                interfaceName + ". Only " +
                                "one neighbor is allowed on point-to-point " +
                                "interfaces.\n";

                    break;
                }
            }
        }

        // Check if the entered values are valid.

        int state = getNeighborState (interfaceName);

        // Any nonzero state adds exactly one of three messages; for example, an interface inside a
        // process network but set as broadcast gives STATE_NOT_POINT_TO_POINT and the second
        // message.
        if (state != 0)
        {
            if (state == STATE_NOT_CONFIGURED)
            {
                errors += "Neighbor can be configured only after the interface " +
                            interfaceName + " is added to the OSPF " +
                            "routing process " + processId + " and the network " +
                            "type for the interface " + interfaceName + " is set to " +
                            "point-to-point network. Please configure interface " +
                            interfaceName + " network from ospf -> setup and the network type from " +
                            "ospf -> interface screens.\n";
            }
            else if (state == STATE_NOT_POINT_TO_POINT)
            {
                errors += "Neighbor can be configured only after the  network type for the interface " +
                            interfaceName + " is set to point-to-point network. Please configure interface " +
                            interfaceName + " network type from ospf -> interface screen.\n";
            }
            else
            {
                errors += "Neighbor can be configured only after the interface " +
                            interfaceName + " is added to the OSPF " +
                            "routing process " + processId + ". Please configure interface " +
                            interfaceName + " network from ospf -> setup screen.\n";
            }
        }

        // Check if the neighbor address overlaps with the interface address.

        Interface ifaceList[] = AppContext.getDevice().copyInterfaces();

        for (Interface iface : ifaceList)
        {
            IpAddress addr = iface.getEffectiveAddress();

            if (addr != null && neighborAddress.equals(addr.toString()))
            {
                errors += " The IP address " + neighborAddress + ", may not overlap with " +
                    "the ipaddress of the interface " + iface.getName() + ".\n";

                break;
            }
        }

        if (errors.length() > 0)
        {
            PromptDialog.displayMessage(this, errors, 2);
            // Returning here leaves pendingEntry as it was, so takeEntry should only follow a
            // pdmValidate that returned true.
            return false;
        }

        // The process id is parsed from the selected choice text, which populateProcesses fills
        // from getAllProcessIds.
        pendingEntry = new BgpNeighbor(Integer.parseInt(processId ),
            neighborAddress, interfaceName);

        return true;
    }

    public void setActionListener(ActionListener listener)
    {
        this.listener = listener;
    }

    public void setEntry(BgpNeighbor entry)
    {
        this.entry = entry;

        // set form state.

        populateProcesses();
        populateInterfaces();

        if (this.entry == null)
        {
            form.interfaceChoice.setEnabled(true);
            form.processChoice.setEnabled(true);
            form.neighborField.setText("");
            form.neighborField.setEnabled(true);
        }
        else
        {
            // For an existing neighbor, process and interface are locked and only the address
            // stays editable; the process is matched by the string form of getAsNumber.
            form.processChoice.select(Integer.toString(this.entry.getAsNumber()));
            form.processChoice.setEnabled(false);

            form.interfaceChoice.select(this.entry.getInterfaceName());
            form.interfaceChoice.setEnabled(false);

            form.neighborField.setText(this.entry.getAddress().toString());
            form.neighborField.setEnabled(true);
        }
    }

    private void populateInterfaces()
    {
        // Clearing first keeps repeated setEntry calls from stacking duplicate interface entries.
        form.interfaceChoice.removeAll();
        FirewallUtils.populateChoice( AppContext.getDevice() , form.interfaceChoice, false);
    }

    public BgpNeighbor takeEntry()
    {
        // A second call without another successful pdmValidate returns null, because pendingEntry
        // has been cleared.
        entry = pendingEntry;
        pendingEntry = null;

        return entry;
    }

    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return "ae_ospf_neighbor_entry";
    }

    private void populateProcesses ()
    {
        // Cleared first for the same reason as populateInterfaces; the ids are added in the order
        // the manager returns them.
        form.processChoice.removeAll();

        OspfManager manager = AppContext.getDevice().getRoutingConfig().getOspfManager();
        String processIds [] = manager.getAllProcessIds();

        for (int loop=0; loop<processIds.length; loop++)
            form.processChoice.addItem(processIds[loop]);
    }

    public boolean hasChanges()
    {
        // A new neighbor always counts as changed; an existing one counts as changed when
        // pendingEntry is not equal to it, so the answer is meaningful after pdmValidate and
        // before takeEntry.
        return (entry == null || !entry.equals(pendingEntry));
    }

    // Determines the state of the neighbor. This can be used to
    // determine if the neighbor can be configured or not.

    // @param  interfaceName  The interface for which to determine the state.
    // @return 0 if the neighbor can be configured, otherwise one of
    //         STATE_NOT_IN_PROCESS, STATE_NOT_POINT_TO_POINT or
    //         STATE_NOT_CONFIGURED.

    public int getNeighborState (String interfaceName)
    {
        OspfProcess processList [] = AppContext.getDevice().getRoutingConfig().getOspfManager().getProcesses();
        Interface selected = AppContext.getDevice ().findInterfaceByNameliteral(interfaceName);
        // Null when the interface is not found or has no effective address; every network is then
        // skipped and foundInProcess stays false.
        IpAddress selectedAddress = (selected == null) ? null : selected.getEffectiveAddress();

        boolean foundInProcess = false;
        boolean foundPointToPoint = false;

        for (int procLoop = 0; procLoop < processList.length; procLoop++)
        {
            AreaConfig areaList [] = processList[procLoop].getInterfaces();

            for (int areaLoop = 0; areaLoop < areaList.length; areaLoop++)
            {
                AreaConfig area = areaList[areaLoop];

                if (area == null)
                    continue;

                AreaNetwork networks [] = area.getNetworks();

                for (int netLoop = 0; netLoop < networks.length; netLoop++)
                {
                    AreaNetwork network = networks[netLoop];

                    if (network == null || selectedAddress == null)
                        continue ;

                    IpAddress address = new IpAddress(network.getAddress());
                    SubnetMask mask = new SubnetMask(network.getNetmask ());

                    if (address.isInSameSubnet(network.getNetmask()))
                    {
                        // In this branch the network address is compared unmasked against the
                        // interface address masked with the network's mask.
                        if (address.equalsAddress(AppContext.getDevice ().
                            findInterfaceByNameliteral(interfaceName).getEffectiveAddress().and(mask)))
                        {
                            foundInProcess = true;
                            // The break leaves only the network loop; the area and process loops
                            // keep running, but foundInProcess is never reset to false.
                            break;
                        }
                    }
                    else
                    {
                        address = address.and (mask);

                        if (address.equalsAddress(AppContext.getDevice ().
                            findInterfaceByNameliteral(interfaceName).getEffectiveAddress().and(mask)))
                        {
                            foundInProcess = true;
                            break;
                        }
                    }
                }
            }
        }

        // Point-to-point is taken to mean that the interface has an entry in the OSPF process
        // table and that entry is not a broadcast network; with no entry the flag stays false.
        RoutingInterface iface =
            AppContext.getDevice ().getRoutingConfig().getOspfProcessTable().findProcess(interfaceName);

        if (iface != null)
        {
            if (!iface.isBroadcastNetwork())
                foundPointToPoint = true;
        }

        // Outcomes: both found gives 0, neither gives STATE_NOT_CONFIGURED, in-process only gives
        // STATE_NOT_POINT_TO_POINT, and point-to-point only gives STATE_NOT_IN_PROCESS.
        if (foundInProcess && foundPointToPoint)
            return 0;

        if (foundInProcess == false && foundPointToPoint == false)
            return STATE_NOT_CONFIGURED;

        if (foundInProcess)
            return STATE_NOT_POINT_TO_POINT;
        else
            return STATE_NOT_IN_PROCESS;
    }
}
