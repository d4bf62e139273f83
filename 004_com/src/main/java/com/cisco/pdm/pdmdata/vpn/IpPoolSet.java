/*
 * Keeps local address pools keyed by pool name and produces the commands that bring a baseline set
 * in line with this one. Adding, looking up and removing a pool all go through its pool name as
 * the key.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class IpPoolSet extends HashCollection {

    public IpPoolSet() {
        super();
    }

    public IpPoolSet(ValidatorBase base) {
        super(base);
    }

    public ModelElement createPoolConfig(IpLocalPool pool) {
        if (null == pool) { throw new IllegalArgumentException(); }
        return put(pool.getPoolName(), pool);
    }

    public void removePool(IpLocalPool pool) {
        if (null != pool) {
            remove2(pool.getPoolName());
        }
    }

    public boolean hasPool(String poolname) {
        return containsKey(poolname);
    }

    public ModelElement getPool(String poolname) {
        return get(poolname);
    }

    public void appendPoolRemoval(Vector changes, String poolname) {
        addNewMessage(changes, "no " + poolname);
    }

    /**
     * Removals come first: every name in the baseline that is missing here gives "no ip local pool
     * <name>". Then each pool here is diffed against its baseline pool when that pool is absent or
     * this one is modified; with a null base, every pool is diffed against null.
     */
    public void diffAgainst(ValidatorBase base, Vector changes) {
        if (null != base && !(base instanceof IpPoolSet)) { throw new IllegalArgumentException(); }

        IpPoolSet poolSet = (IpPoolSet) base;

        if (null != poolSet) {
            Enumeration keys = poolSet.keyEnumerator();

            String poolName;
            while (keys.hasMoreElements()) {
                poolName = (String) keys.nextElement();
                if (!containsKey(poolName)) {
                    appendPoolRemoval(changes, "ip local pool " + poolName);
                }
            }
        }

        String poolName;
        Enumeration keys = super.keyEnumerator();
        while (keys.hasMoreElements()) {
            poolName = (String) keys.nextElement();
            IpLocalPool thisPool = (IpLocalPool) get(poolName);

            IpLocalPool basePool = null;
            if (null != poolSet) {
                basePool = (IpLocalPool) poolSet.get(poolName);
            }
            if (basePool == null || thisPool.isModified())
                thisPool.diffAgainst(basePool, changes);
        }
    }

}
