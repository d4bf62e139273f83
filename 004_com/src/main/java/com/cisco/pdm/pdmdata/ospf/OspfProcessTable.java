package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public final class OspfProcessTable extends HashCollection {

    /**
     * We simply override the scheme function to ensure that we attach the correct type
     * of class.
     * @param c RoutingInterface.
     */
    public void addProcess(RoutingInterface c) {
        // Null is rejected with IllegalArgumentException before it reaches the collection.
        if (c == null || !(c instanceof RoutingInterface)) {
            throw new IllegalArgumentException();
        }
        add(c);
        return;
    }

    public RoutingInterface findProcess(String interface_name) {
        // A throwaway RoutingInterface is built only to compute the lookup key, so the key format
        // is defined in one place. Returns null when no process is stored under that name.
        RoutingInterface dummy_routingInterface = new RoutingInterface(interface_name);
        return (RoutingInterface) get(dummy_routingInterface.getObjectKey());
    }

    /**
     * For the interface name, it either finds the corresponding process, or
     * creates one with the name (and inserts it into the collection).
     * @param interface_name String
     */
    public RoutingInterface findOrCreateProcess(String interface_name) {
        RoutingInterface routingProcess = findProcess(interface_name);
        if (routingProcess == null) {
            routingProcess = new RoutingInterface(interface_name);
            add(routingProcess);
        }
        return routingProcess;
    }

    /**
     * Yields one entry per firewall interface, in the order getInterfacesArray returns them. An
     * interface with no stored process gets a fresh RoutingInterface that is not inserted into the
     * table, unlike findOrCreateProcess.
     */
    private Vector collectProcesses() {
      Vector processes = new Vector();
      Interface[] intfs = FirewallConfig.getInstance().getInterfacesArray();
      for (int n = 0; n < intfs.length; n++) {
          String intf_name = intfs[n].toString();
          RoutingInterface ospf_process = findProcess(intf_name);
          if (ospf_process == null) {
              ospf_process = new RoutingInterface(intf_name);
          }
          processes.addElement(ospf_process);
      }
      return processes;
    }

    /**
     * Returns an array of RoutingInterface objects.
     *
     * @return      an array of RoutingInterface objects.
     */
    public RoutingInterface[] getProcesses() {
        Vector v = collectProcesses();
        int size = v.size();
        RoutingInterface[] ret = new RoutingInterface[size];
        for (int i=0; i<size; i++) {
            ret[i] = (RoutingInterface) v.elementAt(i);
        }
        return ret;
    }

    /**
     * Constructor.
     *
     */
    public OspfProcessTable(ValidatorBase sc) {
        super(sc);
    }
}
