package com.cisco.pdm.pdmdata.db;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.util.Vector;

/**
 * Implements a static multicast route.
 */
public class StaticMroute extends AbstractDMObject {
    /**
     *  Metric range
     */
    public static final int MIN_METRIC = 0;
    /**
     * A metric outside MIN_METRIC..MAX_METRIC is rejected by setMetric. The only exception is -1.
     */
    public static final int MAX_METRIC = 255;

    private IpAddress source = null;
    private IpAddress group = null;
    private IpAddress interfaceAddress = null;
    private IpAddress rpfAddress = null;
    private IpAddress upstreamAddress = null;
    private String interfaceName = "";
    private String denseName = "";
    /**
     * -1 means no metric is specified, and toCommandString then leaves it out. Otherwise the value
     * lies in 0..255.
     */
    private int metric = -1;

    /**
     * Creates the route from the given object.
     *
     * @param src source object.
     */
    public StaticMroute(AbstractDMObject src) {
        // This constructor leaves source and group null. clone dereferences both, so they must be
        // set before cloning.
        super(src);

    }

    /**
     * Constructor that has enough info to fully
     * identify the route.
     *
     * @param source_   source address for the route.
     * @param group_    group address for the route.
     */
    public StaticMroute(IpAddress source_, IpAddress group_) {
        // Source and group together form the object key and the removal command, so they identify
        // the route.
        source = source_;
        group = group_;
    }

    /**
     * Returns the source address.
     *
     * @return source address.
     */
    public IpAddress getSource() {
        return source;
    }

    /**
     * Returns the group address.
     *
     * @return group address.
     */
    public IpAddress getGroup() {
        return group;
    }

    /**
     * Returns the forwarding interface address.
     *
     * @return interface address.
     */
    public IpAddress getInterfaceAddress() {
        return interfaceAddress;
    }

    /**
     * Returns the forwarding interface name.
     *
     * @return interface name.
     */
    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Returns the RPF address for the route.
     *
     * @return RPF address.
     */
    public IpAddress getRpfAddress() {
        return rpfAddress;
    }

    /**
     * Returns the upstream neighbor address for the route.
     *
     * @return upstream neighbor address.
     */
    public IpAddress getUpstreamAddress() {
        return upstreamAddress;
    }

    /**
     * Returns the dense interface name.
     *
     * @return dense interface name.
     */
    public String getDenseName() {
        return denseName;
    }

    /**
     * Returns the metric for this route.
     *
     * @return metric for the route.
     */
    public int getMetric() {
        return metric;
    }

    /**
     * Used to check if the given metric is in range.
     *
     * @return boolean  true if metric is valid, false otherwise
     */
    public static boolean isValidMetric(int m) {
        // Both bounds are inclusive, so 0 and 255 are valid. -1 is not valid here.
        return (m >= MIN_METRIC && m <= MAX_METRIC);
    }

    /**
     * Sets the interface to use for the route.
     * @param ifn   interface name.
     */
    public void setInterfaceName(String ifn) {
        if (ifn == null) {
            throw new IllegalArgumentException();
        }

        // The object is marked modified only on a real change. Assigning the same name again
        // produces no delta.
        if (!ifn.equals(interfaceName)) {
            interfaceName = ifn;
            setModified();
        }
    }

    /**
     * Sets the suffix to use for the dense-mode forwarding
     * interface.
     *
     * @param sfx   name suffix.
     */
    public void setDenseName(String sfx) {
        if (sfx == null) {
            throw new IllegalArgumentException();
        }

        if (!sfx.equals(denseName)) {
            denseName = sfx;
            setModified();
        }
    }

    /**
     * Sets the metric to use on this route. Use -1
     * to indicate that the metric should not be
     * specified.
     *
     * @param mtr   metric for the route.
     */
    public void setMetric(int mtr) {
        // -1 is accepted as the "unspecified" marker even though isValidMetric rejects it.
        if (!isValidMetric(mtr) && mtr != -1) {
            throw new IllegalArgumentException();
        }

        if (metric != mtr) {
            metric = mtr;
            setModified();
        }
    }

    /**
     * Used to set the forwarding interface address.
     *
     * @param ia    interface address.
     */
    public void setInterfaceAddress(IpAddress ia) {
        // Unlike the other setters, this one does not call setModified.
        interfaceAddress = ia;
    }

    /**
     * Constructs a string representation of this object that
     * be used by the CLI.
     *
     * @return mroute command string.
     */
    public String toCommandString() {
        // For source S, group G, interface name inside, dense name outside and metric 5, with no
        // interface address, this yields "mroute S G inside dense outside 5".
        StringBuffer sb = new StringBuffer();

        sb.append("mroute ");
        sb.append(source);
        sb.append(" ");
        sb.append(group);
        sb.append(" ");
        if (interfaceAddress != null) {
            sb.append(interfaceAddress);
        }
        
        sb.append(interfaceName);
        // An empty dense name leaves out the whole dense clause.
        if (!denseName.equals("")) {
            sb.append(" dense ");
            sb.append(denseName);
        }

        if (metric != -1) {
            sb.append(" ");
            sb.append(metric);
        }

        return sb.toString();
    }

    /**
     * Constructs a string representation of this object that
     * can be used to remove the route though the CLI.
     *
     * @return removal command string.
     */
    public String toNoCommandString() {
        // Removal needs only source and group, the same pair that getObjectKey uses.
        StringBuffer sb = new StringBuffer();
        sb.append("no mroute ");
        sb.append(source);
        sb.append(" ");
        sb.append(group);

        return sb.toString();
    }

    @Override
    public String getObjectKey() {
        // The key is source followed by group. Two routes with the same pair therefore share a
        // key.
        return encodeIp(source) + encodeIp(group);
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof StaticMroute)) {
            return false;
        }

        StaticMroute obj = (StaticMroute) o;

        // interfaceAddress does not take part in equality.
        if (equalsNullable(source, obj.source)
                && equalsNullable(group, obj.group)
                && equalsNullable(rpfAddress, obj.rpfAddress)
                && equalsNullable(upstreamAddress, obj.upstreamAddress)
                && equalsNullable(interfaceName, obj.interfaceName)
                && equalsNullable(denseName, obj.denseName)
                && metric == obj.metric ) {

            return true;
        }

        return false;
    }

    @Override
    public Object clone() {
        // Source and group are cloned unconditionally below, so both must be non-null. The
        // optional addresses are cloned only when present.
        StaticMroute out = (StaticMroute) super.clone();

        // fix our own additional references
        out.source = (IpAddress) source.clone();
        out.group = (IpAddress) group.clone();

        if (rpfAddress != null) {
            out.rpfAddress = (IpAddress) rpfAddress.clone();
        }

        if (upstreamAddress != null) {
            out.upstreamAddress = (SubnetMask) upstreamAddress.clone();
        }
        out.interfaceName = interfaceName; 
        out.denseName = denseName;
        out.metric = metric;
        
        return out;
    }
   
    /**
     * Generates command to remove this static route. The route is
     * removed based on source and group.
     * @param queue Contains commands generated so far.  Modified on return.
     */
    @Override
    public void generateDelete(Vector queue) {
  
        addLine(queue, toNoCommandString());
    }

    /*
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelta(
     * com.cisco.pdm.pdmdata.model.AbstractDMObject,
     * java.util.Vector)
     */
    @Override
    public void generateDelta(AbstractDMObject previous, Vector queue) {
        // A null previous is accepted. Otherwise previous must be a route.
        if (previous != null && !(previous instanceof StaticMroute)) {
            throw new IllegalArgumentException();
        }

        // The previous state is not consulted, so the full mroute command is always queued.
        addLineDelta(queue, toCommandString());
    }
}
