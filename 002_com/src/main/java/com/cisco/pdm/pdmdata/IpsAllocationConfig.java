/*
 * Holds IPS allocation entries keyed by policy name, plus the key of one default entry.
 * parseEntries fills the collection from two parallel comma-separated lists. generateDelta first
 * lets the keyed collection emit its own delta, then adds the line that marks the default. The
 * default key is used by both paths and by equals, so a delta should only be generated while it
 * names an entry in the collection, or is empty.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class IpsAllocationConfig extends KeyedCollection {
    /**
     * Policy-name key of the default entry; the empty string means no entry is the default.
     */
    private String defaultPool = "";

    public IpsAllocationConfig(ConfigObject owner) {
        super(owner);
    }

    public void generateDelta(ConfigObject dmObject, Vector commands) {
        if (dmObject != null && !(dmObject instanceof IpsAllocationConfig)) {
            throw new IllegalArgumentException();
        } else {
            super.generateDelta(dmObject, commands);
            IpsAllocationConfig other = (IpsAllocationConfig) dmObject;
            String ips = "";

            // When a previous object has a different default, one line is emitted: the old default
            // re-issued plainly, or the new default with the keyword. For example, a previous
            // default "p1" and a current default "p2" give the p2 line ending in " default".
            if (dmObject != null && !((IpsAllocationConfig) dmObject).getDefaultPool().equals(this.defaultPool)) {
                // no default any more: re-issue the former default entry without the keyword
                if (this.defaultPool.equals("")) {
                    ips = "allocate-ips " + ((AllocateIpsSetup) other.get(other.getDefaultPool())).getIpsPolicyName() + " " + ((AllocateIpsSetup) other.get(other.defaultPool)).getIpsInterfaceName();
                } else {
                    ips = "allocate-ips " + ((AllocateIpsSetup) this.get(this.defaultPool)).getIpsPolicyName() + " " + ((AllocateIpsSetup) this.get(this.defaultPool)).getIpsInterfaceName() + " default";
                }

                this.addLine(commands, ips);
            } else if (!this.defaultPool.equals("")) {
                ips = "allocate-ips " + ((AllocateIpsSetup) this.get(this.defaultPool)).getIpsPolicyName() + " " + ((AllocateIpsSetup) this.get(this.defaultPool)).getIpsInterfaceName() + " default";
                this.addLine(commands, ips);
            }

        }
    }

    public String getDefaultPool() {
        return this.defaultPool;
    }

    public void setDefaultPool(String value) {
        if (!this.defaultPool.equals(value)) {
            this.defaultPool = value;
            this.setModified();
        }

    }


    public void addEntry(AllocateIpsSetup entry) {
        this.put2(entry.getIpsPolicyName(), entry);
    }

    public void removeEntry(String name) {
        this.removeKey(name);
    }

    public boolean equals(Object rhs) {
        return !bothEqual(((IpsAllocationConfig) rhs).getDefaultPool(), this.defaultPool) ? false : super.equals(rhs);
    }

    public void parseEntries(String policy, String iface) {
        try {
            StringTokenizer st1 = new StringTokenizer(policy, ",");
            StringTokenizer st2 = new StringTokenizer(iface, ",");

            // Tokens are paired by position and the loop stops at the shorter list, so extra
            // tokens are dropped. For example, "p1,p2*" with "i1,i2" gives p1/i1 and p2/i2, with
            // p2 as the default.
            while (st1.hasMoreTokens() && st2.hasMoreTokens()) {
                AllocateIpsSetup entry = new AllocateIpsSetup();
                String ips1 = st1.nextToken();
                String ips2 = st2.nextToken();
                // a trailing '*' marks the default entry
                if (ips1.endsWith("*")) {
                    // Every '*' becomes a space before trimming, so "p2*" turns into "p2". If
                    // several tokens are marked, the last one stays the default.
                    ips1 = ips1.replace('*', ' ').trim();
                    ips2 = ips2.replace('*', ' ').trim();
                    this.setDefaultPool(ips1);
                }

                entry.setIpsPolicyName(ips1);
                entry.setIpsInterfaceName(ips2);
                this.addEntry(entry);
            }
        } catch (Exception e) {
            // On any failure the trace is printed and the entries added so far are kept.
            e.printStackTrace();
        }

    }

    /**
     * Matches on interface name, not policy name, and returns the first hit in key order or null
     * when none matches.
     */
    public AllocateIpsSetup findEntryByName(String iface) {
        Enumeration keys = this.keyEnumeration();

        while (keys.hasMoreElements()) {
            AllocateIpsSetup ais = (AllocateIpsSetup) this.get((String) keys.nextElement());
            if (ais.getIpsInterfaceName().equals(iface)) {
                return ais;
            }
        }

        return null;
    }
}
