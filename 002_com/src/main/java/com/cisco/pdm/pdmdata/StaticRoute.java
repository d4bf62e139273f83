/*
 * Abstract static route holding a gateway, an interface name, a distance metric, a destination
 * network and tracking or tunnel flags, mapped to and from JSON by Jackson. validateAgainst checks
 * a route against the live device returned by MainFrameController.getFirePowerDevice(): the
 * interface, SLA and track entries, and the other static routes. An object key is derived by
 * hashing an encoded string of the route's fields and is cached, either in the constructors or on
 * first use. Subclasses decide the address family through isIpv6, and the validation rules and
 * command forms depend on it.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public abstract class StaticRoute extends ConfigObject {
  
    /**
     * Used as the name of the FlagAttribute wrappers returned for JSON.
     */
    private static final String EMPTY = "";
    
    @JsonProperty(value = "gateway", required = true)
    private IpAddress gateway;
    private String interfaceName;
    /**
     * The 1 to 255 range is enforced only by bean validation; validateAgainst does not check it.
     */
    @Min(value = 1, message = "STATIC-ROUTES-3")
    @Max(value = 255, message = "STATIC-ROUTES-3")
    @JsonProperty(required = true, value = "distanceMetric")
    private int distanceMetric;
    private NetworkObject network;
    private boolean tracked = false;
    /**
     * -1 means no track; the value is part of the key source, so it affects objectKey.
     */
    private int trackId = -1;
    private boolean tunneled = false;

    /**
     * trackSettings and slaMonitor are validated in cascade, and their setters store them only
     * while tracked is true.
     */
    @Valid
    private TrackReachability trackSettings;
    @Valid
    private KeyEntry slaMonitor;

    /**
     * Cached key. The setters do not recompute it, so after a field changes it keeps the old value
     * until setObjectKey is called.
     */
    private String objectKey;

    /**
     * Leaves objectKey null, so the key is computed lazily on the first call to getObjectKey.
     */
    public StaticRoute() {}

    StaticRoute(IpAddress gateway,
                String intfName,
                int distanceMetric,
                NetworkObject network) {
        this.gateway = gateway;
        this.interfaceName = intfName;
        this.distanceMetric = distanceMetric;
        this.network = network;
        // Needs a non-null gateway and network, because buildKeySource dereferences both.
        setObjectKey(computeObjectKey());
    }

    StaticRoute(IpAddress gateway,
                String intfName,
                int distanceMetric,
                NetworkObject network,
                int trackId) {
        this.gateway = gateway;
        this.interfaceName = intfName;
        this.distanceMetric = distanceMetric;
        this.network = network;
        // This form always marks the route as tracked.
        tracked = true;
        this.trackId = trackId;
        setObjectKey(computeObjectKey());
    }

    StaticRoute(IpAddress gateway,
                String intfName,
                int distanceMetric,
                NetworkObject network,
                boolean tunneled) {
        this.gateway = gateway;
        this.interfaceName = intfName;
        this.distanceMetric = distanceMetric;
        this.network = network;
        this.tunneled = tunneled;
        setObjectKey(computeObjectKey());
    }

    public boolean validate(ErrorResponse messages, boolean dupChecking)
            throws ResourceException2 {
        // A null route to skip means the route is checked as a new entry.
        return validateAgainst(null, messages, dupChecking);
    }

    /**
     * Stops at the first error, adds it to messages and returns false. mustBeUnique is the stored
     * route being edited, and duplicate scans skip it only when dupChecking is true. A route with
     * the same network, gateway and metric as a stored route throws DuplicateException instead
     * of returning false.
     */
    public boolean validateAgainst(StaticRoute mustBeUnique, ErrorResponse messages,
                                   boolean dupChecking) throws ResourceException2 {

        NetworkObject networkEntry = null;
        try {
            networkEntry = getNetworkEntry();
        } catch(IllegalArgumentException e) {
            messages.setModified(false);
            messages.addError("network", "STATIC-ROUTES-INVALID-NETWORK");
            return false;
        }

        String intfName = getInterfaceName();
        // The interface is looked up by name on the live device, and an unknown name fails at
        // once.
        FirewallInterface intf = (FirewallInterface) MainFrameController
                .getFirePowerDevice().getInterfaceByName(intfName);
        if (intf == null ) {
            messages.addError("interface", "STATIC-ROUTES-INVALID-INTERFACE-NAME");
            return false;
        }

        IpAddress gateway = getGateway();

        // A null gateway skips both family checks; otherwise the gateway must match the family
        // reported by isIpv6.
        if (null != gateway && !gateway.isIpv6() && isIpv6()) {
            messages.addErrorEntry("Error", "STATIC-ROUTES-INVALID-ROUTE", "gateway", "ipv6route and IPv4 gateway does not match.");
            return false;
        }

        if (null != gateway && gateway.isIpv6() && !isIpv6()) {
            messages.addErrorEntry("Error", "STATIC-ROUTES-INVALID-ROUTE", "gateway", "ipv4route and IPv6 gateway does not match.");
            return false;
        }

        IpAddress network = getNetworkAddress();

        if (null != network && !network.isIpv6() && isIpv6()) {
            messages.addErrorEntry("Error", "STATIC-ROUTES-INVALID-ROUTE", "network", "ipv6route and IPv4 network does not match.");
            return false;
        }

        if (null != network && network.isIpv6() && !isIpv6()) {
            messages.addErrorEntry("Error", "STATIC-ROUTES-INVALID-ROUTE", "network", "ipv4route and IPv6 network does not match.");
            return false;
        }

        boolean tunneled = isTunneled();

        // In secondary state a non-routed interface may not carry a tunneled route, and the same
        // rule for tracked routes follows below.
        if (MainFrameController.getFirePowerDevice().isSecondaryState() && !intf.isRouted() && tunneled) {

            messages.addError("tunneled", "STATIC-ROUTES-TUNNELED-NOT-ALLOWED");
            return false;
        }

        if (tunneled) {
            // Example: a tunneled route to a non-default network, such as a /24, fails here.
            if (!network.isDefaultRoute()) {
                messages.addErrorEntry("Error", "STATIC-ROUTES-TUNNELED-NOT-ALLOWED", "tunneled",
                        "tunneled option cannot be specified for non-default routes.");
                return false;
            }
        }

        boolean tracked = isTracked();

        if (MainFrameController.getFirePowerDevice().isSecondaryState() && !intf.isRouted() && tracked) {
            messages.addError("tracked", "STATIC-ROUTES-TRACKED-NOT-ALLOWED");
            return false;
        }

        // IPv6 routes finish with the tunnel checker and skip every check below, which covers only
        // IPv4 routes.
        if (isIpv6()) {
            String error = MainFrameController.getFirePowerDevice().tunnelChecker.checkTunnel(
                    dupChecking,
                    intfName,
                    networkEntry,
                    gateway,
                    getDistanceMetric(),
                    tunneled);
            
            if (null != error) {
                messages.addErrorEntry("Error", "STATIC-ROUTES-INVALID-ROUTE", "route", error);
                
                return false;
            }
            
        } else {
            
            // Unlike the earlier family checks, this path dereferences the gateway, so an IPv4
            // route needs a non-null one here.
            if (!gateway.isValidHost() && gateway.isDefaultRoute()) {
                messages.addError("network", "STATIC-ROUTES-INVALID-IP-ADDRESS");
                return false;
            }

            if (isTracked() && isTunneled()) {
                messages.addErrorEntry("Error", "STATIC-ROUTES-TRACKED-TUNNELED-BOTH-SET", "tracked/tunneled", "tracked and tunneled cannot both be set.");
                return false;
            }

            if (isTracked()) {

                int trackId = getTrackId();
                TrackReachability track = getTrackSettings();
                KeyEntry slaMonitor = getSlaMonitor();
                int prevTrackId;

                // Track ids must be positive, which also rejects the unset value -1.
                if (trackId <= 0) {
                    messages.addError("trackid", "STATIC-ROUTES-INVALID-TRACK-ID");
                    return false;
                }

                // When editing, keeping the stored track id skips the duplicate lookup. Example:
                // changing id 3 to 4 fails if entry "4" already exists, while keeping 3 passes.
                if (mustBeUnique == null) {
                    prevTrackId = -1;
                } else {
                    prevTrackId = mustBeUnique.getTrackId();
                }

                if (trackId != prevTrackId) {
                    IndexedEntryMap TrackEntryMap = MainFrameController.getFirePowerDevice()
                            .getEntryMap();

                    if (null != TrackEntryMap) {
                        if (TrackEntryMap.getEntryByKey(Integer
                                .toString(trackId)) != null) {
                            messages.addError("trackSettings",
                                    "STATIC-ROUTES-DUP-TRACK-ID");
                            return false;
                        }
                    }
                }

                // For a new route this reads with prevTrackId -1, which gives the SLA id to
                // compare against.
                long prevSlaId = MainFrameController.getFirePowerDevice().getEntryMap()
                        .getLongValue(prevTrackId);

                if (null == track) {
                    messages.addError("trackSettings", "STATIC-ROUTES-INVALID-TRACK-ID");
                    return false;
                }

                long slaId = track.getSlaId();

                // The same rule applies to SLA ids: only an id that differs from the previous one
                // must be unused in the entry collection.
                if (slaId != prevSlaId) {

                    EntryCollection SlaEntryMap = MainFrameController.getFirePowerDevice()
                            .getEntryCollection();

                    if (null != SlaEntryMap) {
                        if (SlaEntryMap.getEntry(Long.toString(slaId)) != null) {
                            messages.addError("slaId", "STATIC-ROUTES-DUP-SLA-ID");
                            return false;
                        }
                    }
                }

                // A tracked route must carry slaMonitor, and its target interface must name an
                // interface that exists on the device.
                String name = slaMonitor.getTargetInterface();

                if ((null == name) || (name.length() <= 0)
                        || MainFrameController.getFirePowerDevice().getInterfaceByName(name) == null) {
                    messages.addError("slamonitorSettings",
                            "STATIC-ROUTES-INVALID-INTERFACE-NAME");
                    return false;
                }

            }

            // Acts only for a tunneled route, because otherwise the first entry that is not
            // skipped ends the loop. Any other stored route that is already tunneled fails
            // validation.
            for (StaticRoute route : MainFrameController.getFirePowerDevice().staticRoutes) {
                if (dupChecking && route == mustBeUnique) {// if editing, skip self
                    continue;
                }

                if (!tunneled) {
                    // tunneled option is not set in this new entry, go to next check
                    break;
                }

                // if the other entry is set as tunneled in db too
                if (route.isTunneled()) {
                    messages.addErrorEntry("Error",
                            "STATIC-ROUTES-INVALID-TUNNEL", "tunneled",
                            "The tunneled option cannot exist on two routes.");
                    return false;
                }
            }

            // count other routes to the same network over the same interface with the same metric
            int identicalInterfaceEntries = 0;

            for (StaticRoute entry : MainFrameController.getFirePowerDevice().staticRoutes) {
                final boolean sameDistanceMetric = distanceMetric == entry
                        .getDistanceMetric();
                // skip other networks, and self when editing
                if (!entry.getNetworkEntry().equals(networkEntry)
                        || (dupChecking && entry == mustBeUnique)) {
                    continue;
                }

                if (!entry.getGateway().isSameAs(gateway)) {
                    // different gateway: at most two other entries with the same metric
                    // may use the same interface for this network
                    if (sameDistanceMetric
                            && entry.getInterfaceName().equals(intfName)) {
                        ++identicalInterfaceEntries;
                        if (identicalInterfaceEntries > 2) {
                            messages.addError("interface",
                                    "STATIC-ROUTES-INVALID-EQUAL-ROUTE");
                            return false;
                        }

                    } else if (!sameDistanceMetric) {
                        continue;
                    } else {
                        // A stored route whose interface no longer resolves gives null here, and
                        // that case passes.
                        FirewallInterface anotherIntf = (FirewallInterface) MainFrameController
                                .getFirePowerDevice().getInterfaceByName(
                                        entry.getInterfaceName());

                        // same metric on another, non-routed interface is not allowed
                        if (!entry.getInterfaceName().equals(intfName) && anotherIntf != null &&
                                !anotherIntf.isRouted()) {
                            messages.addError("metric",
                                      "STATIC-ROUTES-DUP-METRIC-ON-INTF");
                            return false;
                        } else {
                            continue;
                        }
                    }
                } else {
                    // same gateway for the same network
                    if (sameDistanceMetric) {
                        throw new DuplicateException("DUPLICATE",
                                getDMObjectKeyForRestApi());
                    } else {
                        // The same network and gateway with a different metric is still rejected.
                        messages.addError("route",
                                "STATIC-ROUTES-DUP-ROUTE-ON-NETWORK");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public NetworkObject getNetworkEntry() {
        return this.network;
    }

    public IpAddress getNetworkAddress() {
        // Requires network to be set, or it throws NullPointerException.
        return network.getHost();
    }

    public Netmask getNetworkMask() {
        return network.getMask();
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    // for json parse - gateway
    @JsonProperty("gateway")
    public void setGateway(ConfigObject gateway) {

        // A network object contributes only its host and its mask is dropped; any other type
        // leaves the gateway unchanged.
        if (gateway instanceof NetworkObject) {
            this.gateway = ((NetworkObject) gateway).getHost();
        } else if (gateway instanceof IpAddress) {
            this.gateway = (IpAddress) gateway;
        }
    }

    // for json parse - network
    @JsonProperty(value = "network", required = true)
    @ConfigAttribute(kind = ObjectType.ADDRESS_IP)
    public NetworkObject getNetwork() {
        return network;
    }

    @JsonProperty("network")
    @ConfigAttribute(kind = ObjectType.ADDRESS_IP)
    public void setNetwork(NetworkObject network) {
        // A NetworkObject2 is replaced by a base NetworkObject built from the same host and mask,
        // and other values are stored as given.
        if (network instanceof NetworkObject2) {
            this.network = new NetworkObject(network.getHost(), network.getMask());
        } else {
            this.network = network;
        }
    }


    public IpAddress getGateway() {
        return gateway;
    }

    public int getDistanceMetric() {
        return distanceMetric;
    }

    public boolean isTunneled() {
        return tunneled;
    }

    public boolean isTracked() {
        return tracked;
    }

    public TrackReachability getTrack() {
        if (!tracked) {
            return null;
        }
        // Reads the live track entry from the device by trackId, unlike getTrackSettings, which
        // returns the value set from JSON.
        return MainFrameController.getFirePowerDevice().getEntryMap().getEntry(trackId);
    }

    public TrackReachability getTrackSettings() {
        return trackSettings;
    }

    public KeyEntry getSlaMonitor() {
        return slaMonitor;
    }
    
    public void setTrackSettings(TrackReachability ts) {
        // Ignored unless tracked. It reads slaMonitor, so setSlaMonitor must run first, and the
        // route adopts the track id of the given settings.
        if (!tracked) {
            return;
        }
        ts.setSlaId(slaMonitor.getSlaId());
        this.trackSettings = ts;
        this.trackId = ts.getTrackId();
    }

    public KeyEntry getSlaMonitorOptions() {
        if (!tracked) {
            return null;
        }

        // Resolves the device's current track and then its SLA entry; the track must exist, since
        // its SLA id is read without a check.
        TrackReachability track = MainFrameController.getFirePowerDevice().getEntryMap().getEntry(trackId);

        KeyEntry slaMonitor = MainFrameController.getFirePowerDevice().getEntryCollection().getByKey("" + track.getSlaId());
        return slaMonitor;
    }

    public void setSlaMonitor(KeyEntry slaMonitor) {
        // Ignored unless tracked, so tracked must be set before the monitor arrives.
        if (!tracked) {
            return;
        }
        this.slaMonitor = slaMonitor;

    }

    public boolean hasTrackingOrTunnel() {
        return (tracked || tunneled);
    }

    public void clearTrackingFlags() {
        // Clears only the flags; trackId, trackSettings and slaMonitor keep their values.
        tracked = false;
        tunneled = false;
    }
    
    //
    // for json parse - tunneled & tracked
    //
    public void setTunneled(boolean tunneled) {
        this.tunneled = tunneled;
    }
        
    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }
        
    @JsonProperty("tunneled")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Object getTunneledForJson() {
    	// The interface must resolve, because the cast result is dereferenced. In secondary state
    	// a non-routable interface returns null, and NON_NULL then leaves the property out.
    	FirewallInterface intf = (FirewallInterface)getInterface();
    	if ( MainFrameController.getFirePowerDevice().isSecondaryState() && !intf.isRoutable() ) {
    	    return null;
    	}
    	
        FlagAttribute tunneledNode = new FlagAttribute(EMPTY);
        tunneledNode.setValue(tunneled);
        return tunneledNode;
    }

    // for json parsing
    @JsonProperty("tunneled")
    public void setTunneledChecked(boolean tunneled) throws JsonMappingException {
        // JSON that sets tunneled is rejected outright in secondary state, whatever the value;
        // setTunneled has no such check.
        if ( MainFrameController.getFirePowerDevice().isSecondaryState() ) {
            throw new JsonMappingException(
                         "'tunneled' is not applicable for transparent mode");
        }
        this.tunneled = tunneled;
    }
    
    public Object getTrackedForJson() {
    	// Follows the same rule as getTunneledForJson, but for the tracked flag.
    	FirewallInterface intf = (FirewallInterface)getInterface();
    	if ( MainFrameController.getFirePowerDevice().isSecondaryState() && !intf.isRoutable() ) {
    	    return null;
    	}
    	
        FlagAttribute trackedNode = new FlagAttribute(EMPTY);
        trackedNode.setValue(tracked);
        return trackedNode;
    }

    public void setTrackingEnabled(boolean tracked) {
        this.tracked = tracked;
    }

    public int getTrackId() {
        return trackId;
    }
    
    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    @Override
    public String getObjectKey() {
        if (objectKey == null) {
            setObjectKey(computeObjectKey());
        }
        return objectKey;
    }
    
    public String computeObjectKey() {
       String data = buildKeySource();
       // Example: a source string whose hashCode is -1 gives the key "ffffffff".
       int hash = data.hashCode();

       String key = String.valueOf(Integer.toHexString(hash));

       if (Log.isDebugEnabled())
           Log.debug("RouteEntry hash code : " + hashCode() + ", objectKey : "
                   + key);

       return key;
    }

    public String buildKeySource() {
       // Concatenates the encoded interface name, network address, prefix length, gateway, metric
       // and track id; tunneled is not part of it. Needs a non-null network and gateway.
       String data = encodeString(getInterfaceName());

       String networkAddress = getNetworkAddress().toString();
       data += encodeIpString(networkAddress);
       data += encodeInt(getNetworkMask().getPrefixLength());

       data += encodeIpString(getGateway().toString());

       data += encodeInt(getDistanceMetric());

       data += encodeInt(getTrackId());

       // replace characters that are not allowed in the key
       data = data.replace("\u00b2", "__");

       data = data.replace("\u00b3", "++");

       data = data.replace("%", "**");

       return data;
    }


    public boolean equalsRoute(StaticRoute other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }

        // Needs a non-null gateway, interfaceName and network on this route. trackSettings and
        // slaMonitor are not compared.
        return gateway.isSameAs(other.gateway) && interfaceName.equals(other.interfaceName) &&
                distanceMetric == other.distanceMetric && network.equals(other.network)
                && tracked == other.tracked && trackId == other.trackId && tunneled == other.tunneled;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StaticRoute)) {
            return false;
        }

        return equalsRoute((StaticRoute)other);
    }

    @Override
    public Object clone() {
        StaticRoute res = (StaticRoute)super.clone();
        // Only the gateway is cloned here; every other field is as super.clone left it.
        res.gateway = (IpAddress)gateway.clone();
        return res;
    }

    @Override
    public void updateReferences() {
        // Delegates to network, so network must be set.
        network.updateReferences();
    }

    public abstract boolean isIpv6();

    // for json parse - interface
    @JsonProperty(value = "interface", required = true)
    @ConfigAttribute(kind = ObjectType.INTERFACE)
    public ConfigObject getInterface() {
        // Resolved from the device on each call; an unknown name gives null.
        return (FirewallInterface) MainFrameController.getFirePowerDevice()
                .getInterfaceByName(interfaceName);
    }

    @JsonProperty(value = "interface", required = true)
    public void setInterface(ConfigObject fwIntf) {

        // A null interface clears the name. Any other value must be a FirewallInterface, and its
        // nameIf becomes the stored name.
        if (null == fwIntf) {
            interfaceName = null;
            return;
        }
        FirewallInterface interf = (FirewallInterface) fwIntf;
        interfaceName = interf.getNameIf();
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.ROUTING_STATIC;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.ROUTING_STATIC.getDisplayName();
    }
}
