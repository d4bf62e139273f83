/*
 * Models a service-chain node with a transport, an oam traceroute flag, interface names and a
 * nested entry collection, and turns its difference from an older copy into CLI lines. Setters and
 * addInterface mark the object modified only when a value really changes. generateDelta emits
 * transport, traceroute and interface changes, then hands off to the nested collection. The copy
 * constructor builds a new interface list and a new nested collection from the source's.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 *
 * For deployment as node in a Configuration Tree, supporting Traffic Policies.
 *
 */
public class ServiceChain extends ConfigObject {


    public static final int LOWER_BOUND = 0;

    public static final int BYTE_MAX = 255;

    public static final int ZERO = 0;

    public static final int LIMIT_2_24 = 16777216;

    private List<String> interfaces;  /* interface names */

    private String transport = "";

    private boolean oamTraceroute = false;

    /**
     * Created with this chain as owner and never replaced.
     */
    private final ServiceEntryCollection nested;

    public ServiceChain(ConfigObject parent) {
        super(parent);
        nested = new ServiceEntryCollection(this);
        oamTraceroute = false;
        transport = "";
        interfaces = new ArrayList<String>();
    }


    public ServiceChain(ConfigObject x, ServiceChain s) {
        super(x);
        transport = s.transport;
        // A separate list, so adding an interface to the copy leaves the source unchanged.
        List<String> a = new ArrayList<String>(s.interfaces.size());
        for (String q: s.interfaces) {
            a.add(q);
        }
        interfaces = a;
        oamTraceroute = s.oamTraceroute;
        nested = new ServiceEntryCollection(this, s.nested);
    }

    /**
     * Clears the nested entries' flags too, not only this node's.
     */
    public void resetModified() {
        super.resetModified();
        nested.resetModified();
    }

    public void updateReferences() {
        nested.updateReferences();
    }

    /**
     * Adds a 'no service-chain' command to the 'out' Vector.
     *
     * @param out
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> out) {
        addLine(out, "no service-chain");
    }

    @Override
    public void generateDelta(ConfigObject oldObj, Vector<ConfigSetting> out) {
        // Stacked settings gather here, and addAll appends them after the other lines in push
        // order, bottom first.
        Stack<ConfigSetting> cfg = new Stack<ConfigSetting>();
        generateDelta(oldObj, cfg, out);
        out.addAll(cfg);
    }


    /*
     * Generates the transport, traceroute and interface changes, followed by
     * the changes of the nested entries.
     */
    @Override
    public void generateDelta(ConfigObject oldObj, Stack<ConfigSetting> cfg, Vector<ConfigSetting> out) {
        ServiceChain oldChain = (ServiceChain) oldObj;
        // equals also covers the nested entries, so an unchanged chain emits no lines at all.
        if (equals(oldChain)) {
            return;
        }
        setModeCommand("service-chain");
        // A null old chain counts as empty transport, no traceroute and no interfaces, so a new
        // chain emits every set value.
        addStringDeltaNoDefault(out, cfg, (oldChain != null) ? oldChain.transport : "", transport, "transport {0}", "no transport {0}");
        addFlagDeltaStacked(out, cfg, (oldChain != null) && oldChain.oamTraceroute, oamTraceroute, "oam traceroute");
        diffInterfaces(cfg, out, (oldChain != null) ? oldChain.interfaces : new ArrayList<String>(), interfaces);
        nested.generateDelta((oldObj!=null)? (oldChain.nested): null, out);
    }


    /**
     * s is the old list and t the new one. Names only in t are emitted as added, names only in s
     * as removed. Example: old [a,b] and new [b,c] give "interface c" added and "interface a"
     * removed.
     */
    private void diffInterfaces(Stack<ConfigSetting> cfg, Vector<ConfigSetting> out, List<String> s, List<String> t) {

        for (String p: t) {
            if (s.contains(p)) {
                continue;
            }
            addStringDeltaNoDefault(out, cfg, "", p, "interface {0}", "no interface {0}");
        }
        for (String q: s) {
            if (t.contains(q)) {
                continue;
            }
            addStringDeltaNoDefault(out, cfg, q, "", "interface {0}", "no interface {0}");
        }
        return;
    }


    /**
     * Marks the service chain as modified.
     */
    @Override
    public void setModified() {
        super.setModified();
    }


    public List<String> getInterfaces() {
        return interfaces;
    }


    /**
     * Duplicate names are ignored and do not mark the chain modified.
     */
    public void addInterface(String intf) {
        if (!interfaces.contains(intf)) {
            interfaces.add(intf);
            setModified();
        }
    }


    public String getTransport() {
        return transport;
    }


    public void setTransport(String transport) {
        if (!this.transport.equals(transport)) {
            this.transport = transport;
            setModified();
        }
    }


    public boolean isOamTraceroute() {
        return oamTraceroute;
    }


    public void setOamTraceroute(boolean tracertOnly) {
        if (oamTraceroute != tracertOnly) {
            oamTraceroute = tracertOnly;
            setModified();
        }
    }


    public ServiceEntryCollection getNested() {
        return nested;
    }

    @Override
    public boolean equals(Object xb) {
        if (xb == this) {
            return true;
        }
        if (!(xb instanceof ServiceChain)) {
            return false;
        }
        ServiceChain that = (ServiceChain) xb;
        // List equality depends on order, so the same interfaces added in another order make
        // chains unequal.
        return interfaces.equals(that.interfaces) && transport.equals(that.transport) && (oamTraceroute == that.oamTraceroute)
                        && nested.equals(that.nested);
    }

    @Override
    public int hashCode() {
        // Leaves out nested; equal chains still get equal hashes, because equals also requires
        // these three fields to match.
        int result = 17;
        result = 31 * result + (oamTraceroute ? 1 : 0);
        result = 31 * result + interfaces.hashCode();
        result = 31 * result + transport.hashCode();
        return result;
    }
}
