/*
 * Keyed collection of the IpLocalPool objects an IS-IS router uses as cluster pools. setCluster
 * adds pools and records a name taken from the first one added. getPoolName reports that name, or
 * falls back to the first stored pool's start address. generateDelta walks every local pool on the
 * current device and passes that pool's membership in the other and in this collection to the flag
 * delta helper, placing removals first.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Stack;
import java.util.Vector;

public class IsisClusterPoolConfig extends KeyedCollection<IpLocalPool> {

    /**
     * Set only by setCluster when the collection is empty; the copy constructor leaves it null.
     */
    String poolName;

    public IsisClusterPoolConfig(RouterIsis owner) {
        super(owner);
    }

    public IsisClusterPoolConfig(RouterIsis owner, IsisClusterPoolConfig afig) {
        super(owner,afig);
    }

    public RouterIsis getRouter() {
        return (RouterIsis)super.getOwner();
    }

    public void setCluster(IpLocalPool cluster) {
        if (this.isEmpty()) {
            poolName = cluster.getStartAddressString();
        }
        addObject(cluster);
    }


    @Override
    public void generateDelta(ConfigObject ths, Vector<ConfigSetting> cmds) {
        if (!(ths instanceof IsisClusterPoolConfig)) {
            throw new IllegalArgumentException();
        }

        IsisClusterPoolConfig fig = (IsisClusterPoolConfig)ths;
        Vector<ConfigSetting> deltas = new Vector<ConfigSetting>();
        Stack<ConfigSetting> deleteThese = new Stack<ConfigSetting>();

        // setModeCommand is repeated on each pass with the same router command.
        for (IpLocalPool pool : MainFrameController.currentDevice().getIpLocalPools()) {

            setModeCommand(getRouter().getCommand());
            addFlagDeltaStacked(deltas, deleteThese, fig.containsObject(pool), containsObject(pool), "net cluster-pool " + pool.getPoolName());
        }

        // Stacked removals are appended before additions.
        cmds.addAll(deleteThese);
        cmds.addAll(deltas);
    }


    public String getPoolName() {
        // Returns null when the collection is empty. When poolName was never set, for example
        // after copy construction, the start address of the first pool the iterator returns is
        // used instead.
        if (this.isEmpty()) return null;
        if (poolName == null && !this.isEmpty()) {
            return this.values().iterator().next().getStartAddress().toString();
        }
        return poolName;
    }
}
