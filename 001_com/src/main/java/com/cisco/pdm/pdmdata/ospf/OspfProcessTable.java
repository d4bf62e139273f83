package com.cisco.pdm.pdmdata.ospf;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Members are keyed by OspfProcess.formatProcessId, so there is at most one process per process
 * id.
 */
public final class OspfProcessTable extends KeyedCollection<OspfProcess> {

    /** Create a new process table. */
    public OspfProcessTable() {}

    /**
     * Create a new table with a parent container.
     * @param parent the parent object
     */
    public OspfProcessTable(ConfigObject parent) {
        super(parent);
    }

    /**
     * Add a process unless a process with the same id already exists.
     * @param process the process to add
     */
    public void addProcess(OspfProcess process) {
        // A duplicate id is ignored, not replaced, so the process already in the table and its
        // state stay as they were.
        if (getProcess(process.getProcessId()) != null) {
            return;
        }
        addEntry(process);
    }

    /**
     * Get a process by process id.
     * @param processId the process id
     * @return the process or null if not found
     */
    public OspfProcess getProcess(int processId) {
        // The key must be built with the same formatting used for member keys, or lookups miss.
        return getEntry(OspfProcess.formatProcessId(processId));
    }

    /**
     * Get process by name.
     * @param name name of the OSPF process, router id
     * @return the OSPF process or null if not found
     */
    public OspfProcess findByName(String name) {
        if (name == null) return null;
        final String trim = name.trim();
        for (OspfProcess process: this) {
            if (trim.equals(process.getRouterId()))
                return process;
        }
        return null;
    }

    /**
     * Get an array of all processes.
     * @return array of processes
     */
    public OspfProcess[] toProcessArray() {
        return toEntryArray(new OspfProcess[entryCount()]);
    }

    /**
     * With activeOnly set, only processes with at least one interface are listed. Ids are plain
     * decimals, e.g. process 10 gives "10".
     */
    public String[] getProcessIds(boolean activeOnly) {
        if (!activeOnly)
            return getAllProcessIds();

        List<String> processIds = new ArrayList<String>();
        for (OspfProcess process: this) {
            if (process.getInterfaceCount() > 0)
                processIds.add(Integer.toString(process.getProcessId()));
        }
        return processIds.toArray(new String[processIds.size()]);
    }

    /**
     * Get an array of the keys for the processes.
     * @return the process ids as strings
     */
    public String[] getAllProcessIds() {
        List<String> processIds = new ArrayList<String>(entryCount());
        for (OspfProcess process: this) {
            processIds.add(Integer.toString(process.getProcessId()));
        }
        return processIds.toArray(new String[processIds.size()]);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ospf manager\n");
        for (String id: getAllProcessIds()) {
            sb.append("\t"); sb.append(id); sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * True when no interface of the firewall is registered. It looks only at interfaces, not at
     * the processes in this table.
     */
    private boolean allProcessesInactive() {
        InterfaceConfig[] interfaces =
            getFirewall().getExtraSettings().getObjectCollection().getAll();
        for (InterfaceConfig intf: interfaces) {
            if (intf.isRegisteredInterface())
                return false;
        }
        return true;
    }

    /**
     * Check if any OSPF processes are active.
     * @return true if one or more processes are active
     */
    public boolean isActive() {
        // The FWSM family always reports inactive, whatever its interfaces are.
        if (getFirewall().isFwsmFamily())
            return false;
        return !allProcessesInactive();
    }

    /**
     * Every process id in this table must also exist in otherProcesses. Only the area lists are
     * taken over.
     */
    public void copyStateFrom(OspfProcessTable otherProcesses) {
        for (OspfProcess process: this) {
            process.setAreaList(
                otherProcesses.getProcess(process.getProcessId()).
                                getAreaList());
        }
    }

    @Override
    public void dispatch(int event,
                         String originalName,
                         Vector<Assignment> targets) {
        super.dispatch(event, originalName, targets);
    }

    // 004 half (the older generation's CLI and screens): its per-interface OSPF settings
    // (RoutingInterface, keyed by interface name), kept apart from this table's processes and
    // used only by the 004 callers.
    private com.cisco.pdm.pdmdata.collection.HashCollection routingInterfaces =
        new com.cisco.pdm.pdmdata.collection.HashCollection();

    /** The copy gets its own copy of the per-interface settings. */
    public Object clone() {
        OspfProcessTable copy = (OspfProcessTable) super.clone();
        copy.routingInterfaces = (com.cisco.pdm.pdmdata.collection.HashCollection) routingInterfaces.clone();
        return copy;
    }

    public com.cisco.pdm.pdmdata.collection.HashCollection getRoutingInterfaces() {
        return routingInterfaces;
    }

    /** Stores an interface's settings; null is rejected. */
    public void addProcess(RoutingInterface routingInterface) {
        if (routingInterface == null) {
            throw new IllegalArgumentException();
        }
        routingInterfaces.add(routingInterface);
    }

    /** Null when no settings are stored for that interface. */
    public RoutingInterface findProcess(String interfaceName) {
        return (RoutingInterface) routingInterfaces.get(new RoutingInterface(interfaceName).getObjectKey());
    }

    /** Finds the interface's settings, or creates and stores them. */
    public RoutingInterface findOrCreateProcess(String interfaceName) {
        RoutingInterface routingInterface = findProcess(interfaceName);
        if (routingInterface == null) {
            routingInterface = new RoutingInterface(interfaceName);
            routingInterfaces.add(routingInterface);
        }
        return routingInterface;
    }

    /**
     * One entry per firewall interface, in interface order; an interface with no stored settings
     * gets fresh ones that are not stored.
     */
    public RoutingInterface[] getProcesses() {
        com.cisco.pdm.pdmdata.Interface[] intfs = com.cisco.pdm.pdmdata.FirewallConfig.getCurrentFirewall().copyInterfaces();
        RoutingInterface[] ret = new RoutingInterface[intfs.length];
        for (int n = 0; n < intfs.length; n++) {
            RoutingInterface routingInterface = findProcess(intfs[n].toString());
            ret[n] = routingInterface != null ? routingInterface : new RoutingInterface(intfs[n].toString());
        }
        return ret;
    }
}
