/*
 * Sample for one top service, named either by port or by protocol. The boolean flag picks which
 * field receives the name, and getServiceName returns the protocol when it is set and the port
 * otherwise.
 */
package com.cisco.pdm.threatstats;

public class ServiceStat extends Sample {
    private String port;
    private String protocol;

    public ServiceStat(int interval, String name, int range, long current, long total) {
        this(interval,name, range, current,total,false);
    }

    public ServiceStat(int interval, String name, int range, long current,
            long total, boolean isProtocol) {
        super(interval, range, current, total);
        if (isProtocol) {
            protocol = name;
        } else {
            port = name;
        }
    }

    public String getServiceName() {
    	if (protocol == null) {
            return port;
        }
        return protocol;
    }

}
