/*
 * Represents an IPv6 static route and renders it as an "ipv6 route" command, or its "no" form for
 * removal. Constructors raise any metric below 1 to 1, and the tunneled form uses distance 255
 * with the any-IPv6 network. A delta emits nothing for an equal previous route; otherwise it
 * deletes the previous route and then adds this one. The JSON factory rejects track and SLA
 * monitor settings.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

@JsonIgnoreProperties(value = { "slaMonitorSettings", "trackSettings", "tracked" })
public class Ipv6StaticRoute extends StaticRoute {
    public Ipv6StaticRoute() {
        super();
    }

    public Ipv6StaticRoute(String interfaceName, NetworkObject networkObject,
        IpAddress gatewayAddress, int metric) {
        // A metric of 0 or less becomes 1, while 5 stays 5.
        super(gatewayAddress, interfaceName, metric > 1 ? metric : 1, networkObject);
    }

    public Ipv6StaticRoute(String interfaceName, IpAddress tunneldedGatewayAddress) {
        // This is a tunneled default route: true is passed to the parent together with the fixed
        // distance 255.
        super(tunneldedGatewayAddress, interfaceName, 255, NetworkObject.ANY_IPV6, true);
    }

    public Ipv6StaticRoute(String ifName, IpAddress gateway, int metric) {
        super(gateway, ifName, metric > 1 ? metric : 1, NetworkObject.ANY_IPV6);
    }

    @Override
    public boolean isIpv6() {
        return true;
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.ROUTING_IPV6;
    }

    // Example: interface outside, network 2001:db8::, mask 64, gateway fe80::1 and metric 1 give
    // "ipv6 route outside 2001:db8::/64 fe80::1 1". A tunneled route ends in "tunneled", and a
    // Null0 route gets no metric after the trailing space.
    private String buildRouteCommand() {
        StringBuilder builder = new StringBuilder("ipv6 route ");
        builder.append(getInterfaceName() + " " + getNetworkAddress() + "/" + getNetworkMask() + " " + getGateway() + " ");
        if (isTunneled()) {
            builder.append("tunneled");
        } else if (!getInterfaceName().equals("Null0")) {
            builder.append(getDistanceMetric());
        }

        return builder.toString();
    }

    public void generateDelete(Vector vector) {
        addLine(vector, "no " + buildRouteCommand());
    }

    // The previous route's delete goes into the vector before the new add, so the old route is
    // removed first.
    public void generateDelta(AbstractDMObject another, Vector vector) {
        if (another != null) {
            if (!(another instanceof Ipv6StaticRoute)) {
                throw new IllegalArgumentException();
            }
            if (equals(another)) {
                // if the two objects are same, no action needed.
                return;
            }
            another.generateDelete(vector);
        }
        addLine(vector, buildRouteCommand());
    }

    @JsonCreator
    public static Ipv6StaticRoute fromJson(@JsonProperty("type") String type,
        @JsonProperty("objectId") String objectId,
        @JsonProperty("value") String prefix,
        @JsonProperty("name") String name,
        @JsonProperty("tracked") Boolean tracked,
        @JsonProperty("trackSettings") Object trackSettings,
        @JsonProperty("slamonitorSettings") Object slaMonitorSettings)
        throws JsonMappingException {
        try {
            Ipv6StaticRoute rule = new Ipv6StaticRoute();
            // isIpv6 is always true here, so a true tracked flag or any non-null track or SLA
            // setting causes rejection.
            if (rule.isIpv6()
                && (null != tracked && tracked || null != trackSettings || null != slaMonitorSettings)) {
                throw new JsonMappingException(
                    "Track setting and SLA monitor are not supported for IPv6.");
            }
            return rule;
        } catch (RuntimeException e) {
            throw new JsonMappingException(e.getMessage());
        }
    }
}
