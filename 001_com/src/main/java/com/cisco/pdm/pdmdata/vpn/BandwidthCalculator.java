package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.ArrayList;
import java.util.List;

/**
 * Sums the VPN AnyConnect limits of the resource classes assigned to all contexts and compares the
 * sum with the licensed available bandwidth.
 */
public class BandwidthCalculator {
    private SortedCollection<ResourceClass> entries;
    private KeyedCollection<ContextConfig> interfaces;
    private ManagerApplet context;

    public BandwidthCalculator(ManagerApplet manager) {
        this.context = manager;
        this.entries = (SortedCollection<ResourceClass>) manager.getSession().getResourceClasses();
        this.interfaces = manager.getSession().getContexts();
    }

    /**
     * Calculates total bandwidth usage after assigning newResourceClass to interfaceName.
     * @param interfaceName the interface being modified
     * @param newResourceClass the new resource class to assign
     * @return total bandwidth if it exceeds available, 0 otherwise
     */
    public int calculateUsageAfterAdd(String interfaceName, String newResourceClass) {
        int availableBandwidth = context.getSession().getConfigRoot().getAnyConnectPeers();

        int totalBandwidth = 0;
        // bandwidth for all entries except current interface
        List<ResourceClass> allOtherEntries = entriesExcluding(interfaceName);
        // new resource class being assigned
        allOtherEntries.add(context.getSession().getResourceClass(newResourceClass));

        // Each context adds its class's bandwidth once, so a class shared by three contexts is
        // counted three times.
        for (ResourceClass rc : allOtherEntries) {
            totalBandwidth += bandwidthOf(rc);
        }
        // A sum equal to the available bandwidth passes. For example, with 100 available, others
        // at 60 and a new class at 50, 110 is returned; a new class at 40 returns 0.
        if (totalBandwidth > availableBandwidth) {
            return totalBandwidth;
        }
        return 0;
    }

    /**
     * Calculates total bandwidth usage if a resource class's bandwidth changes.
     * @param resourceClassName the resource class being modified
     * @param newBandwidth the new bandwidth
     * @return total bandwidth if it exceeds available, 0 otherwise
     */
    public int calculateUsageIfChanged(String resourceClassName, int newBandwidth) {
        int availableBandwidth = context.getSession().getConfigRoot().getAnyConnectPeers();

        int totalBandwidth = 0;
        List<ResourceClass> allEntries = allEntries();

        for (ResourceClass rc : allEntries) {
            // Every context that uses the named class gets newBandwidth in place of the class's
            // current limit.
            if (resourceClassName.equals(rc.getName())) {
                // use the updated new bandwidth for this resource class
                totalBandwidth += newBandwidth;
            } else {
                // use existing bandwidth
                totalBandwidth += bandwidthOf(rc);
            }
        }
        if (totalBandwidth > availableBandwidth) {
            return totalBandwidth;
        }
        return 0;
    }

    /**
     * Holds one entry per context, not one per distinct class.
     */
    private List<ResourceClass> allEntries() {
        List<ResourceClass> entries = new ArrayList<>();
        for (ContextConfig iface : interfaces) {
            entries.add(context.getSession().getResourceClass(iface.getResourceClass()));
        }
        return entries;
    }

    /**
     * Every context whose name equals excludedInterface is skipped; excludedInterface must not be
     * null.
     */
    private List<ResourceClass> entriesExcluding(String excludedInterface) {
        List<ResourceClass> entries = new ArrayList<>();
        for (ContextConfig iface : interfaces) {
            // exclude the current interface being modified
            if (excludedInterface.equals(iface.getName())) continue;
            entries.add(context.getSession().getResourceClass(iface.getResourceClass()));
        }
        return entries;
    }

    /**
     * Returns the bandwidth of a resource class.
     * Handles both percentage and absolute limits.
     * @param rc the resource class to get bandwidth from
     * @return bandwidth, 0 if not set
     */
    private int bandwidthOf(ResourceClass rc) {
        ResourceLimit rl = rc.getLimitOrNull(ResourceLimit.ResourceType.VPN_ANYCONNECT);
        // no resource limit at VPN AnyConnect
        if (rl == null) {
            return 0;
        }
        int bandwidth = 0;
        // A percentage is taken of the available bandwidth and truncated by the int cast. For
        // example, 12.5 percent of 100 gives 12.
        if (rl.isPercentage()) {
            var totalBandwidth = context.getSession().getConfigRoot().getAnyConnectPeers();
            bandwidth = (int) (Float.parseFloat(rc.getLimitValue(ResourceLimit.ResourceType.VPN_ANYCONNECT)) / 100 * totalBandwidth);
        } else {
            // An empty absolute limit counts as 0; non-numeric text makes Integer.parseInt throw
            // NumberFormatException.
            if (!rl.getValue().isEmpty()) {
                bandwidth = Integer.parseInt(rc.getLimitValue(ResourceLimit.ResourceType.VPN_ANYCONNECT));
            }
        }
        return bandwidth;
    }
}
