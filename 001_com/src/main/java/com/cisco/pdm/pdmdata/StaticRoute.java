/*
 * Models one static route: gateway, interface name, distance metric, destination network, and
 * optional tracked or tunneled settings. Subclasses decide IPv4 or IPv6 through isIpv6.
 * validateWith checks the route against the device returned by
 * MainFrameController.currentDevice(). It stops at the first problem and records it in the
 * ErrorResponse, or throws DuplicateException for an exact copy of an existing route. The object
 * key is the hex hash of buildKeySource's text, computed in the field constructors or lazily in
 * getObjectKey, then cached. JSON binding uses the annotated accessors, which turn interface
 * objects into names and back.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public abstract class StaticRoute extends ConfigObject {
    /**
     * Name given to the BooleanSetting wrappers that the JSON getters return for tunneled and
     * tracked.
     */
    private static final String EMPTY_NAME = "";

    /**
     * Filled from JSON through setGateway, which accepts either a NetworkObject or an IpAddress.
     */
    @JsonProperty(value="gateway", required=true)
    private IpAddress gateway;
    
    /**
     * Only the name is stored. getInterface resolves it against the current device on every call,
     * so it reflects that device's interfaces at call time.
     */
    private String interfaceName;

    /**
     * Bean validation limits the metric to 1..255 inclusive, reporting key STATIC-ROUTES-3 on
     * either bound.
     */
    @Min(value=1, message="STATIC-ROUTES-3")
    @Max(value=255, message="STATIC-ROUTES-3")
    @JsonProperty(required=true, value="distanceMetric")
    private int distanceMetric;

    private NetworkObject network;
    
    /**
     * tracked and tunneled are plain flags. trackId stays -1 until a track is set, and -1 fails
     * the positive-id check in validateWith.
     */
    private boolean tracked = false;
    private int trackId = -1;
    private boolean tunneled = false;
        
    @Valid
    private TrackReachability track;
    @Valid
    private KeyEntry slaMonitor;

    /**
     * Cached key. It is null until computed, and the setters below never reset it.
     */
    private String objectKey;

    /**
     * Used for JSON binding. The key stays null until getObjectKey computes it from the bound
     * fields.
     */
    public StaticRoute() {
    }
          
    /**
     * buildKeySource dereferences gateway and network, so both must be non-null when this
     * constructor runs.
     */
    StaticRoute(IpAddress gateway, String interfaceName, int distanceMetric, NetworkObject network) {
        this.gateway = gateway;
        this.interfaceName = interfaceName;
        this.distanceMetric = distanceMetric;
        this.network = network;
        setObjectKey(computeObjectKey());
    }

    /**
     * Marks the route tracked. Unlike the other constructors, trackId enters the key with a real
     * value here.
     */
    StaticRoute(IpAddress gateway, String interfaceName, int distanceMetric, NetworkObject network, int trackId) {
        this.gateway = gateway;
        this.interfaceName = interfaceName;
        this.distanceMetric = distanceMetric;
        this.network = network;
        this.tracked = true;
        this.trackId = trackId;
        
        setObjectKey(computeObjectKey());
    }

    /**
     * tunneled is not part of buildKeySource, so it does not change the computed key.
     */
    StaticRoute(IpAddress gateway, String interfaceName, int distanceMetric, NetworkObject network, boolean tunneled) {
        this.gateway = gateway;
        this.interfaceName = interfaceName;
        this.distanceMetric = distanceMetric;
        this.network = network;
        this.tunneled = tunneled;
       
        setObjectKey(computeObjectKey());
    }

    abstract public boolean isIpv6();

    /**
     * A new route has no existing route to exclude from the duplicate checks.
     */
    public boolean validate(ErrorResponse e, boolean editing) throws ResourceException2 {
        return validateWith(null, e, editing);
    }    
    
    /**
     * Validates this route against the current device configuration.
     * existingRoute is the route being edited, if any.
     */
    public boolean validateWith(StaticRoute existingRoute, 
        ErrorResponse e, boolean editing) throws ResourceException2 {
        NetworkObject network = null;
        
        try {
            network = this.network;
        } catch (IllegalArgumentException x) {
            e.setValidating(true);
            e.addError("network", "STATIC-ROUTES-INVALID-NETWORK");
            return false;
        }
        
        /*
         * Do basic syntax checks first (missing values and improper values).
         * When errors are found, STOP. Do NOT throw off additional NEW errors
         * considering that there might have been an input error.
         */
        String intf = getInterfaceName();
        // The interface must exist on the current device. Its capabilities (ss) are used again for
        // the secondary-state checks below.
        FirewallInterface ss = MainFrameController.currentDevice().findInterface(intf);
        if (ss == null) {
            e.addError("interface", "STATIC-ROUTES-INVALID-INTERFACE-NAME");
            return false;
        }

        /* Verify nature of the gateway information [IPV6 versus IPV4] */
        IpAddress gateway = getGateway();
        // The gateway family must match the route family in both directions. A null gateway skips
        // both checks.
        if (gateway != null && !gateway.isIpv6() && this.isIpv6()) {
            e.addMessage("Error", "STATIC-ROUTES-INVALID-ROUTE", "gateway",
                    "ipv6route and IPv4 gateway does not match.");
            return false;
        }
        if (gateway != null && gateway.isIpv6() && !this.isIpv6()) {
            e.addMessage("Error", "STATIC-ROUTES-INVALID-ROUTE", "gateway", 
                    "ipv4route and IPv6 gateway does not match.");
            return false;
        }

        /* Verify nature of the network information [IPV6 versus IPV4] */
        IpAddress network_ip = getNetworkIp();
        // The same family check, applied to the destination host address.
        if (network_ip != null && !network_ip.isIpv6() && this.isIpv6()) {
            e.addMessage("Error", "STATIC-ROUTES-INVALID-ROUTE", "network",
                "ipv6route and IPv4 network does not match.");
            return false;
        }
        if (network_ip != null && network_ip.isIpv6() && !this.isIpv6()) {
            e.addMessage("Error", "STATIC-ROUTES-INVALID-ROUTE", "network", 
                "ipv4route and IPv6 network does not match.");
            return false;
        }
        
        /*
         * Context dependent syntax checks -- don't allow tunneled and tracked
         * route when in secondary mode 
         */
        boolean b = isTunneled();

        // In secondary state, tunneled is refused unless the interface reports support for route
        // options.
        if (MainFrameController.currentDevice().isSecondaryState() && !ss.supportsRouteOptions() && b) {
            e.addError("tunneled", "STATIC-ROUTES-TUNNELED-NOT-ALLOWED");
            return false;
        }
        /* Only supports the tunneled option on default routes */
        if (b && !network_ip.isAnyAddress()) {
            // Tunneled is allowed only when the destination host is the any address, i.e. a
            // default route.
            e.addMessage("Error", "STATIC-ROUTES-TUNNELED-NOT-ALLOWED", "tunneled",
                  "tunneled option cannot be specified for non-default routes.");
            return false;
        }

        boolean trackedSet = isTracked();

        // The same secondary-state rule, applied to tracked routes.
        if (MainFrameController.currentDevice().isSecondaryState() && !ss.supportsRouteOptions() && trackedSet) {
            e.addError("tracked", "STATIC-ROUTES-TRACKED-NOT-ALLOWED");
            return false;
        }
        /* IPv6 routes are checked by the device's IPv6 route check */
        if (isIpv6()) {
            // IPv6 routes are checked by timeConfig.validateRoute. A non-null string is the error
            // text and becomes the message.
            String s = MainFrameController.currentDevice().timeConfig.validateRoute(editing, existingRoute, intf, network, gateway,
                            getDistanceMetric(), b);
            if (s != null) {
                e.addMessage("Error", "STATIC-ROUTES-INVALID-ROUTE", "route", s);
                return false;
            }

        } else {

            // An IPv4 gateway that is set may not be the any address.
            if (gateway != null && !gateway.isEmpty()
                    && gateway.isAnyAddress()) {
                e.addError("network", "STATIC-ROUTES-INVALID-IP-ADDRESS");
                return false;
            }
            
            // Tracked and tunneled are mutually exclusive on IPv4 routes.
            if (isTracked() && isTunneled()) {
                e.addMessage("Error", "STATIC-ROUTES-TRACKED-TUNNELED-BOTH-SET", "tracked/tunneled",
                      "tracked and tunneled cannot both be set.");
                return false;
            }
            if (isTracked()) {
                int trackId = getTrackId();
                TrackReachability track = getTrack();
                KeyEntry slaMonitor = getSlaMonitor();

                // Rejects the default -1 and any id of zero or below.
                if (trackId <= 0) {
                    e.addError("trackid", "STATIC-ROUTES-INVALID-TRACK-ID");
                    return false;
                }
                // The duplicate-id lookup runs only when the id differs from the edited route's.
                // Re-saving route 5 with id 5 skips it; changing it to 7 fails if getVpnConfig2
                // already has entry "7".
                int originalId = (existingRoute == null) ? -1 
                                 : existingRoute.getTrackId();
                if (trackId != originalId) {
                    PartitionIndex tm = MainFrameController.currentDevice().getVpnConfig2();
                    if ((null != tm) &&
                                (tm.getEntryByKey(Integer.toString(trackId)) != null)) {
                            e.addError("trackSettings", "STATIC-ROUTES-DUP-TRACK-ID");
                            return false;
                    }
                }

                PartitionIndex trackIndex = MainFrameController.currentDevice().getVpnConfig2();
                // track and slaMonitor are dereferenced without null checks, so a tracked IPv4
                // route must have both set. The SLA duplicate check runs only when the track's rtr
                // differs from the original id's partition, or from -1 when there is none.
                long origIndex = (null == trackIndex) ? -1 : trackIndex.getPartitionId(originalId);
                long currIndex = track.getRtr();

                if (origIndex != currIndex) {
                    PartitionSizes sm = MainFrameController.currentDevice().getQosConfig();
                    if ((null != sm) &&
                        (sm.getById(Long.toString(currIndex)) != null)) {
                        e.addError("slaId", "STATIC-ROUTES-DUP-SLA-ID");
                        return false;
                    }
                }

                // The SLA target interface must be non-empty and must exist on the device.
                String t = slaMonitor.getTargetInterface();
                if (null == t || t.length() <= 0 ||
                    MainFrameController.currentDevice().findInterface(t) == null) {
                    e.addError("slamonitorSettings", "STATIC-ROUTES-INVALID-INTERFACE-NAME");
                    return false;
                }
                
            }
            /* verify there is no more than one tunneled route */
            for (StaticRoute route : MainFrameController.currentDevice().dnsConfig2) {
                // The edited route is skipped by identity, so it can keep its own tunneled flag.
                // Any other tunneled route in dnsConfig2 rejects this one.
                if (editing && route == existingRoute)
                    continue;
                if (tunneled && route.isTunneled()) {
                    e.addMessage("Error", "STATIC-ROUTES-INVALID-TUNNEL", "tunneled",
                          "The tunneled option cannot exist on two routes.");
                    return false;
                }
            }
            /*
             * Same network: an equal gateway is a duplicate, an equal metric is
             * only allowed on the same interface and a limited number of times.
             */
            int dup_match_interface = 0;
            // Scans dnsConfig2 for routes on the same network, skipping the edited route.
            for (StaticRoute u : MainFrameController.currentDevice().dnsConfig2) {
                boolean metric_matches = (distanceMetric == u.getDistanceMetric());
                boolean network_matches = u.getNetwork().equals(network);
                
                if (!network_matches) continue;
                if (editing && (u == existingRoute)) continue;
                
                // A same-network route with the same gateway is a hard conflict. With an equal
                // metric as well it is a full duplicate and throws with this route's key; with a
                // different metric it is an error.
                boolean gateway_matches = u.getGateway().sameAddress(gateway);
                boolean interface_match = u.getInterfaceName().equals(interfaceName);
                if (gateway_matches) {
                    if (metric_matches) {
                        throw new DuplicateException("DUPLICATE", getDMObjectKeyForRestApi());
                    }
                    else {
                        e.addError("route", "STATIC-ROUTES-DUP-ROUTE-ON-NETWORK");
                        return  false;
                    }
                }
                else if (metric_matches && interface_match) {
                    // Counts other routes with a different gateway but the same metric and
                    // interface. Two are accepted; a third makes the count 3 and fails.
                    if (++dup_match_interface > 2) {
                        e.addError("interface", "STATIC-ROUTES-INVALID-EQUAL-ROUTE");
                        return false;
                    }
                }
                else if (metric_matches) {
                    // Only interfaces that differ reach this branch, so the metric error is always
                    // added before returning false.
                    if (!interface_match) {
                        e.addError("metric", "STATIC-ROUTES-DUP-METRIC-ON-INTF");
                    }
                    return false;
                }
            }
        }
        // Every check passed, or an IPv6 route passed its device check.
        return true;
    }

    public NetworkObject getNetwork() {
        return network;
    }
    
    public IpAddress getNetworkIp() {
        // network must be set before this is called. Key building and validation both go through
        // it.
        return network.getHost();
    }

    public Netmask getNetworkMask() {
        return network.getMask();
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    @JsonProperty("gateway")
    public void setGateway(ConfigObject ip) {
        // Any other type, including null, leaves the gateway unchanged.
        if (ip instanceof NetworkObject) {
            gateway = ((NetworkObject) ip).getIpAddress();
        } else if (ip instanceof IpAddress) {
            gateway = (IpAddress) ip;
        } 
    }
    
    @JsonProperty(value="network", required=true)
    @Codec(kind=ObjectType.ADDRESS_IP)
    public NetworkObject getNetworkAddress() {
        // JSON-facing view of the same network field that getNetwork returns.
        return network;
    }
    
    @JsonProperty("network")
    @Codec(kind=ObjectType.ADDRESS_IP)
    public void setNetwork(final NetworkObject obj) {
        // A NetworkObject2 is rebuilt as a plain NetworkObject from its address and mask, so the
        // field never holds the subtype when set this way.
        if (obj instanceof NetworkObject2) {
            this.network = new NetworkObject(obj.getIpAddress(), obj.getMask());
        } else {
            this.network = obj;
        }
    }

    public IpAddress getGateway() {
        return gateway;
    }

    public int getDistanceMetric() {
        return distanceMetric;
    }
        
    public boolean isTunneled() {
        return this.tunneled;
    }
    
    public boolean isTracked() {
        return this.tracked;
    }

    public TrackReachability lookupTrack() {
    	// Looks up the track on the device by trackId rather than returning the stored track
    	// field. Returns null when the route is untracked.
    	if (!this.tracked) {
    		return null;
    	}    	
    	return MainFrameController.currentDevice().getVpnConfig2().getEntry(trackId);
    }
    
    public TrackReachability getTrack() {
        return this.track;
    }
    
    public KeyEntry getSlaMonitor() {
        return this.slaMonitor;
    }
    
    public void setTrack(TrackReachability trk) {
        // Ignored unless tracked. slaMonitor must already be set, because its SLA id is copied
        // into the track's rtr; trackId is then taken from the track. Call setTracked(true), then
        // setSlaMonitor, then setTrack.
        if (!tracked) return;
        trk.setRtr(slaMonitor.getSlaId());
        this.track = trk;
        this.trackId = trk.getTrackIdValue();
    }
    
    public KeyEntry lookupSlaMonitor() {
    	
    	if (!this.tracked) {
    		return null;
    	}

    	TrackReachability trk;
    	trk = MainFrameController.currentDevice().getVpnConfig2().getEntry(trackId);
    	// Resolves the chain trackId → device track → its rtr → the QoS entry keyed by that number
    	// as a string.
    	return MainFrameController.currentDevice().getQosConfig().getEntry(Long.toString(trk.getRtr()));
    }
    
    public void setSlaMonitor(KeyEntry k) {
        // Ignored unless tracked, so setTracked(true) must come first.
        if (!tracked) return;
        this.slaMonitor = k;
    }
    
    public boolean usesTrackOrTunnel() {
        return this.tracked || this.tunneled;
    }
    
    public void clearTrackAndTunnel() {
        // Clears only the flags. trackId, track and slaMonitor keep their values.
        this.tracked = false;
        this.tunneled = false;
    }
    
    public void setTunneled(boolean t) {
        this.tunneled = t;
    }

    public void setTracked(boolean t) {
        this.tracked = t;
    }
    
    
    @JsonProperty("tunneled")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Object getTunneledJson() {
      FirewallInterface intf = (FirewallInterface)this.getInterface();
        
      // In secondary state with no interface, or one lacking route options, this returns null and
      // NON_NULL drops the property from the JSON.
      if (MainFrameController.currentDevice().isSecondaryState() && (intf == null || !intf.supportsRouteOptions())) return null;

      BooleanSetting t = new BooleanSetting(StaticRoute.EMPTY_NAME);
      t.setValue(new Boolean(tunneled)); 
      return t;
    }
    
    @JsonProperty("tunneled")
    public void setTunneledJson(boolean t) throws JsonMappingException {
      // In secondary state any value is rejected, even false.
      if (MainFrameController.currentDevice().isSecondaryState())
          throw new JsonMappingException("'tunneled' is not applicable for transparent mode");
      this.tunneled = t;
    }
    
    public Object getTrackedJson() {
        FirewallInterface intf = (FirewallInterface)this.getInterface();
          
        // Unlike the tunneled getter, intf is dereferenced here without a null check, so in
        // secondary state the interface must resolve.
        if (MainFrameController.currentDevice().isSecondaryState() && !intf.supportsRouteOptions()) return null;

        BooleanSetting t = new BooleanSetting(StaticRoute.EMPTY_NAME);
        t.setValue(new Boolean(tracked)); 
        return t;
    }
    
    public void setTrackedJson(boolean t) {
        this.tracked = t;
    }
    
    public int getTrackId() {
        return this.trackId;
    }
    
    public void setTrackId(int tid) {
        this.trackId = tid;
    }
    
    public void setObjectKey(String key) {
        // Stores the key without recomputing it. Field changes after this do not alter a key that
        // is already cached.
        this.objectKey = key;
    }
    
    @Override
    public String getObjectKey() {
        if (this.objectKey == null) {
            setObjectKey(computeObjectKey());
        }
        return this.objectKey;
    }
    
    /**
     * Hashes the source text and renders the int in hex. Negative hashes become eight hex digits,
     * for example -1 gives "ffffffff". The debug log prints this object's hashCode, not the key's.
     */
    public String computeObjectKey() {
        String key = buildKeySource();
        int hash = key.hashCode();
        key = String.valueOf(Integer.toHexString(hash));
        if (DeviceContext.isDebugEnabled())
            DeviceContext.logInfo("RouteEntry hash code : " + hashCode() + ", objectKey : " + key);
        return key;
    }

    /*
     * Builds the text whose hash becomes the object key.
     */
    public String buildKeySource() {
        // Encodes interface, host, prefix length, gateway, metric and trackId in that order.
        // Because tracked and tunneled are left out, routes that differ only in those flags share
        // a key.
        StringBuilder sbuf = new StringBuilder();
        String src = null;
        
        sbuf.append(encodeString(interfaceName));
        sbuf.append(encodeIpString(getNetworkIp().toString()));
        sbuf.append(encodeInt(getNetworkMask().getPrefixLength()));
        sbuf.append(encodeIpString(gateway.toString()));
        sbuf.append(encodeInt(distanceMetric));
        sbuf.append(encodeInt(trackId));
        
        src = sbuf.toString();
        // After encoding, superscript two, superscript three and percent characters become "__",
        // "++" and "**".
        src = src.replace("\u00b2", "__");
        src = src.replace("\u00b3", "++");
        src = src.replace("%", "**");
        return src;
    }

    public boolean equalsRoute(StaticRoute c) {
        // Compares every field, including tracked, trackId and tunneled, with the gateway compared
        // through sameAddress. gateway, interfaceName and network must be non-null on this route.
        if (c == this) {
            return true;
        }

        if ( c == null) { 
            return false;
        }

        return (gateway.sameAddress(c.gateway)) && interfaceName.equals(c.interfaceName)
               && (distanceMetric == c.distanceMetric)  && network.equals(c.network)
               && tracked == c.tracked && (trackId == c.trackId) && tunneled == c.tunneled; 
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StaticRoute))  {
            return false;
        }
        return equalsRoute((StaticRoute)o);
    }

    @Override
    public Object clone() {
        // Only the gateway is cloned here; other reference fields are whatever super.clone
        // provides.
        StaticRoute sr = (StaticRoute) super.clone();
        sr.gateway = gateway.clone();
        return sr;
    }

    @Override
    public void updateReferences() {
        // Delegates to the network, the only referenced config object updated here.
        this.network.updateReferences();
    }
    
    @JsonProperty(value = "interface", required = true)
    @Codec(kind = ObjectType.INTERFACE)
    public ConfigObject getInterface() {
        // Returns null when no interface on the current device has that name.
        return MainFrameController.currentDevice().findInterface(interfaceName);
    }
 
    @JsonProperty(value = "interface", required = true)
    public void setInterface(final ConfigObject gw) {
        // A null argument clears the name. Any other value must be a FirewallInterface.
        if (null == gw) {
            interfaceName = null;
        } else {
            interfaceName = ((FirewallInterface)gw).getNameIf(); 
        }
    }

    @Override
    public ObjectType getKind() {
    	// Both kind methods report the static-routing type, one as the enum and one as its display
    	// name.
    	return ObjectType.ROUTING_STATIC;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.ROUTING_STATIC.getDisplayName();
    }
}
