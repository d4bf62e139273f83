package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
  * Class that manages the OSPF processes of a router.
  */

public class OspfManager extends TypedCollection {
    //******************************************************
    //  Constructor
    //******************************************************

    /**
      * Constructor
      */
    public OspfManager() {
	// The collection is typed by the element class, so only OspfProcess objects are meant to be
	// stored here.
	super(OspfProcess.class);
    }

    //******************************************************
    //  Accessors/Mutators
    //******************************************************

    /**
      * Adds another OSPF process to the system.
      *
      * @param process The OSPF process to be added.
      */
    public void addProcess(OspfProcess process) {
	// Process ids must be unique. A second process with an id already present is silently ignored,
	// and the one added first is kept.
	if (getProcessById(process.getProcessId()) != null) {
	    // Process with the same id already exists, don't add the new
	    // process

	    return;
	}

	add(process);
    }

    /**
     * Removes the given object from the OspfManager.
     *
     * @param process The OSPF process to be deleted.
     */
    public synchronized Object removeObject(ModelElement process) {
	// The process refreshes its areas while it is still part of this collection, before the
	// superclass removes it. Any other object is removed without that step.
	if (process instanceof OspfProcess)
	    refreshAreas((OspfProcess)process);

	return super.removeObject(process);
    }

    /**
     * Refreshes the areas of the process: a generated prefix list named by one of its area
     * filters is removed from the prefix list table when no other area uses it. (The older
     * OspfProcess did this through its areas' parent configuration, which the process held here
     * has not.) getInterfaces returns the process's areas.
     */
    private void refreshAreas(OspfProcess process) {
	PrefixListTable table = getParentNode().getReferences().getPrefixListTable();
	AreaConfig[] areas = process.getInterfaces();

	for (int i = 0; i < areas.length; i++) {
	    for (AreaFilterList afl : areas[i].getFilterLists()) {
		String name = afl.getFilterPrefix();
		if (isUsedByOtherArea(areas[i], name) == false && table.isGeneratedName(name)) {
		    table.remove2(name);
		}
	    }
	}
    }

    /**
     * Returns true if an area other than the given one, in any OSPF process, filters with the
     * named prefix list.
     */
    private boolean isUsedByOtherArea(AreaConfig area, String prefixName) {
	OspfProcess[] processes = getProcesses();

	for (int p = 0; p < processes.length; p++) {
	    AreaConfig[] areas = processes[p].getInterfaces();
	    for (int i = 0; i < areas.length; i++) {
		if (areas[i] != area) {
		    for (AreaFilterList afl : areas[i].getFilterLists()) {
			if (afl.getFilterPrefix().equals(prefixName)) {
			    return (true);
			}
		    }
		}
	    }
	}

	return (false);
    }

    //******************************************************
    //  Read-Methods
    //******************************************************

    /**
      * Returns a reference to the OSPF process having the specified
      * <code>processId</code>.
      *
      * <p>Returns <code>null</code> if the OSPF process isn't present in the
      * system.
      *
      * @param processId The id of the OSPF process.
      * @return the OSPF process.
      */
    public OspfProcess getProcessById(int processId) {
	// Processes are keyed by the decimal string of their id, so id 5 is looked up as "5".
	return ((OspfProcess)get("" + processId));
    }

    /**
      * Returns a reference to the OSPF process having the specified
      * <code>routerId</code>.
      *
      * <p>Returns <code>null</code> if the OSPF process isn't present in the
      * system.
      *
      * @param routerId The router id of the OSPF process.
      * @return the OSPF process.
      */
    public OspfProcess findProcessByName(String routerId) {
	if (routerId == null) {
	    // No router id, no process

	    return (null);
	}

	OspfProcess process = null;
	OspfProcess tmp = null;
	// Only the argument is trimmed. The stored router id is compared exactly as returned, so it
	// must not carry spaces of its own.
	String name = routerId.trim();

	Enumeration enumeration = valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    process = (OspfProcess)enumeration.nextElement();

	    // If several processes share a router id, the first one in enumeration order is returned.
	    if (name.equals(process.getRouterId())) {
		return (process);
	    }
	}

	return (null);
    }

    /**
      * Returns the OSPF processes in the system.
      *
      * @return the OSPF processes in the system.
      */
    public OspfProcess[] getProcesses() {
	// The array is sized before enumerating. This relies on size() matching the number of values
	// the enumeration yields.
	OspfProcess[] result = new OspfProcess[size()];
	int count = 0;

	Enumeration enumeration = valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    result[count++] = (OspfProcess)enumeration.nextElement();
	}

	return (result);
    }

    /**
      * Returns an array containing the ids for all the OSPF processes in
      * the systerm.
      *
      * <p>If the parameter is <code>false</code> then the ids of all OSPF
      * processes is returned, including those processes that contain no
      * areas.
      *
      * @param ignoreProcessesWithNoAreas If a process has no areas, disregard
      *                                   it.
      * @return the ids of all the OSPF processes in the system.
      */
    public String[] getProcessIds(boolean ignoreProcessesWithNoAreas) {
	// Invoke the other method if <ignoreProcessesWithNoAreas> is false

	if (ignoreProcessesWithNoAreas == false) {
	    // With false, processes that have no areas are included as well.
	    return (getAllProcessIds());
	}


	// Include only the IDs of those OSPF processes that have at least
	// one area

	Vector vector = new Vector();
	OspfProcess process = null;

	Enumeration enumeration = valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    process = (OspfProcess)enumeration.nextElement();

	    // Processes with zero areas are skipped, so the result can be shorter than size() and can
	    // be empty.
	    if (process.getInterfaceCount() > 0) {
		vector.addElement("" + process.getProcessId());
	    }
	}

	String[] result = new String[vector.size()];
	vector.copyInto(result);

	return (result);
    }

    /**
      * Returns an array containing the ids for all the OSPF processes in the
      * system, even those processes that have no areas.
      *
      * @return an array containing the ids for all the OSPF processes in the
      *         system.
      */
    public String[] getAllProcessIds() {
	String[] result = new String[size()];
	int count = 0;

	OspfProcess process = null;

	Enumeration enumeration = valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    process = (OspfProcess)enumeration.nextElement();
	    // Ids are returned as decimal strings, the same form used as collection keys.
	    result[count] = "" + process.getProcessId();
	    count++;
	}

	return (result);
    }

    /**
      * Returns the OspfManager object as a display-friendly string.
      *
      * @return the OspfManager object as a display-friendly string.
      */
    public String toString() {
	// With processes 1 and 2 the result is "ospf manager\n\t1\n\t2\n". With no processes only the
	// header line is returned.
	StringBuffer buffer = new StringBuffer("ospf manager\n");
	String[] prefix = getAllProcessIds();

	for (int count = 0; count < prefix.length; count++) {
	    buffer.append("\t");
	    buffer.append(prefix[count]);
	    buffer.append("\n");
	}

	return (buffer.toString());
    }

    /**
      * Returns <code>true</code> if none of the interfaces on this router
      * exists.
      *
      * @return <code>true</code> if all interfaces are down.
      */
    private boolean allInterfacesDown() {
	// This requires the manager to be attached to a node that has a router with an interface
	// table.
	RoutingInterface[] interfaces =
	    getParentNode().getReferences().getOspfProcesses().
	        getProcesses();

	// If the router has no interfaces, the loop never runs and true is returned, so isRunning()
	// reports false.
	for (int count = 0; count < interfaces.length; count++) {
	    if (interfaces[count].interfaceExists()) {
		return (false);
	    }
	}

	return (true);
    }

    /**
      * Returns <code>true</code> if the OSPFD subsystem in this router is
      * running.
      *
      * <p><b>Note:</b> This method returns <code>false</code> if one of the
      * following conditions is met:
      *
      * <ul>
      * <li>The router shutdown state is true.
      * <li>All the interfaces in the router are down.
      * </ul>
      *
      * @return <code>true</code> if the OSPFD subsystem in this router is
      *         running.
      */
    public boolean isRunning() {
	// Return false is the parent is shutdown

	if (getParentNode().isShutdown()) {
	    // The shutdown state is checked first, so the interfaces are not consulted for a node that
	    // is shut down.
	    return (false);
	}


	// Check to see if all interfaces are down

	return (allInterfacesDown() == false);
    }

    /**
     * Copy state variables (dynamic states in IOS) which aren't part of the
     * configuration but appear to be part of the config.
     *
     * @param other The "other" OspfManager - where to copy state from.
     */
    public void copyStateFrom(OspfManager other) {
	OspfProcess process, theOtherProcess;

	// Every process in this manager must have a process with the same id in other. Only
	// redistributions are copied over.
	Enumeration enumeration = valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    process = (OspfProcess)enumeration.nextElement();
	    theOtherProcess = other.getProcessById(process.getProcessId());

	    process.setAreaList(theOtherProcess.
				           getAreaList());
	}
    }

}
