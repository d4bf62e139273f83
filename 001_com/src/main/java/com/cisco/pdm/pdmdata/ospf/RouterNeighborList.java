package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.CliResponseHandler;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This is a keyed collection of BgpNeighbor entries owned by an OSPF process;
 * loadNeighborsFromConfig and parseNeighborLine cast the owner to OspfProcess.
 */
public final class RouterNeighborList extends KeyedCollection<BgpNeighbor> {

    /**
     * This flag is static, so it switches loading on or off for every list at once. While it is
     * false, loadNeighborsFromConfig returns immediately.
     */
    private static boolean neighborsEnabled = false;

    /**
     * Add a neighbor to this router.
     * @param processId the processId of this router
     * @param ipAddress the IP address of the neighbor
     * @param networkAddress the interface name for the neighbor
     */
    public ConfigObject addNeighbor(int processId, String ipAddress, String networkAddress) {
        return addNeighborEntry(new BgpNeighbor(processId, ipAddress, networkAddress));
    }
    public ConfigObject addNeighborEntry(BgpNeighbor bgpNeighbor) {
        return addObject(bgpNeighbor);
    }

    public void removeNeighbor(int processId, String ipAddress, String networkAddress) {
        // The temporary neighbor is built only to compute the object key to remove. Nothing is
        // added.
        removeNeighborEntry(new BgpNeighbor(processId, ipAddress, networkAddress));
    }

    public void removeNeighborEntry(BgpNeighbor bgpNeighbor) {
        if (bgpNeighbor != null) {
            removeEntry(bgpNeighbor.getObjectKey());
        }
    }

    /**
     * Check if the router contains the specified neighbor.
     * @param processId the processId of this router
     * @param remoteAddress the IP address of the neighbor
     * @param peerGroup the interface name for the neighbor
     * @return true if the specified neighbor exists
     */
    public boolean containsNeighbor(int processId, String remoteAddress, String peerGroup) {
        // As in removeNeighbor, a temporary neighbor supplies the lookup key.
        return containsKey((new BgpNeighbor(processId, remoteAddress, peerGroup)).getObjectKey());
    }

    public static void setNeighborsEnabled(boolean enabled) {
        neighborsEnabled = enabled;
    }

    /**
     * Indicate whether the specified interface address is assigned to one of the
     * neighbors in this list.
     */
    public boolean hasNeighborAddress(String neighborAddress) {
        // This is a linear scan that stops at the first neighbor whose effective interface equals
        // the argument.
        RouterNeighborList currentNeighbors = this;
        Iterator iterator = currentNeighbors.iterator();

        boolean found = false;
        while (iterator.hasNext()) {
            BgpNeighbor neighbor = (BgpNeighbor) iterator.next();
            String ifAddress = neighbor.getEffectiveInterface();
            if (ifAddress.equals(neighborAddress)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Load all neighbors from the specified CLI handler.
     * @param handler the CliResponseHandler to retrieve the neighbor information from
     */
    public void loadNeighborsFromConfig(CliResponseHandler handler) {
        // Do nothing if neighbors are not enabled
        if (!neighborsEnabled) {
            return;
        }

        OspfProcess owner = (OspfProcess) getOwner();
        // The command includes the owning process ID; for process 1 it is "sh run router ospf 1".
        String response = handler.handle("sh run router ospf " + owner.getProcessId());
        StringTokenizer socket = new StringTokenizer(response, "\n");
        String token;
        while (socket.hasMoreTokens()) {
            // Lines are trimmed so that indented neighbor lines still match the "neighbor" prefix.
            token = socket.nextToken().trim();
            // Only neighbor lines are of interest
            if (!token.startsWith("neighbor")) {
                continue;
            }
            // parse the neighbor line
            parseNeighborLine(token);
        }

        // The neighbor list has just been loaded from the firewall.
        getFirewall().resetModified();
    }

    /**
     * Parse an ospf neighbor line, in the form:
     * neighbor IP-address [interface name]
     */
    private void parseNeighborLine(String neighborLine) {
        if (neighborLine.length() == 0) {
            return;
        }

        String address = null;
        String interfaceName = null;
        StringTokenizer tok = new StringTokenizer(neighborLine);

        try {
            // first token is 'neighbor'
            tok.nextToken();

            // get IP address
            address = tok.nextToken();

            // get interface name if one is present
            tok.nextToken();
            interfaceName = tok.nextToken();
        }
        catch (NoSuchElementException e) {
            // ignore missing tokens
        }

        // Add this neighbor to the parent OSPF object.
        addNeighbor(((OspfProcess) getOwner()).getProcessId(),
                                                        address,
                                                        interfaceName);
    }

}
