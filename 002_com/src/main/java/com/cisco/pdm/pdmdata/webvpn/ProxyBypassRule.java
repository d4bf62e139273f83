/*
 * Represents one proxy-bypass rule in webvpn mode. The rule is selected by either a port or a path
 * mask on a named interface and sends traffic to a target URL with a rewrite option. describe
 * builds the full CLI line from the fields, and generateDelete puts "no" in front of it.
 * generateDelta adds the line for a new rule, or deletes the old line and adds this one when any
 * field differs. Static helpers build a target URL from a scheme and a host and count
 * webvpn-enabled interfaces on the current Firewall instance.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.StringTokenizer;
import java.util.Vector;

public class ProxyBypassRule extends ConfigObject {

    public static final String REWRITE_NONE = "none";
    public static final String TYPE_XML = "xml";
    public static final String TYPE_LINK = "Link";

    private String interfaceName = "";
    /**
     * Zero means the rule is selected by pathMask instead of a port.
     */
    int port = 0;
    private String pathMask = "";
    private String target = "";
    /**
     * A comma-separated list; getRewriteList splits it.
     */
    private String rewrite = REWRITE_NONE;

    public static final int PORT_RANGE_START = 20000;
    public static final int PORT_RANGE_END = 21000;

    /**
     * Leaves every field at its default.
     */
    ProxyBypassRule() {
    }

    public ProxyBypassRule(String interfaceName, int port, String pathMask, String target,
            String rewrite) {
        this();
        // A rule needs either a non-zero port or a path mask, plus a target and an interface.
        if ((port == 0 && pathMask == null) || target == null || interfaceName == null) {
            throw new NullPointerException();
        }
        this.interfaceName = interfaceName;
        this.port = port;
        this.pathMask = pathMask;
        this.target = target;
        this.rewrite = rewrite;
        setModeCommand("webvpn");
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ProxyBypassRule)) {
            return false;
        }
        ProxyBypassRule anotherObj = (ProxyBypassRule) obj;
        return (port == anotherObj.port && pathMask.equals(anotherObj.pathMask)
                && target.equals(anotherObj.target) && rewrite.equals(anotherObj.rewrite) && interfaceName
                    .equals(anotherObj.interfaceName));
    }

    public String getObjectKey() {
        // Plain concatenation, e.g. port 0, mask "/app" and interface "outside" give
        // "0/appoutside".
        return port + pathMask + interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public int getPort() {
        return port;
    }

    public String getPathMask() {
        return pathMask;
    }

    public String getTargetScheme() {
        if (target.indexOf("//") == -1) {
            return "";
        }
        int p = target.indexOf('/');
        if (p != -1) {
            return target.substring(0, p - 1);
        }
        return "";
    }

    public String getTargetHost() {
        if (target.indexOf("//") == -1) {
            return "";
        }
        int p = target.indexOf('/');
        if (p != -1) {
            return target.substring(p + 2);
        }
        return "";
    }

    public String getTarget() {
        return target;
    }

    public String[] getRewriteList() {
        // StringTokenizer skips empty tokens, so "a,,b" gives ["a","b"].
        StringTokenizer st = new StringTokenizer(rewrite, ",");
        String strings[] = new String[st.countTokens()];
        int p = 0;
        while (st.hasMoreTokens()) {
            strings[p] = st.nextToken();
            ++p;
        }
        return strings;
    }

    public String getRewrite() {
        return rewrite;
    }

    private String describe() {
        String mask = "";
        return "proxy-bypass " + "interface " + interfaceName + " "
                + (port != 0 ? "port " + port : "path-mask " + pathMask) + " target " + target
                + " rewrite " + rewrite;
    }

    @Override
    public void generateDelete(Vector commands) {
        addLine(commands, "no " + describe());
    }

    @Override
    public void generateDelta(ConfigObject oldObj, Vector commands) {
        if (oldObj != null && !(oldObj instanceof ProxyBypassRule)) {
            throw new IllegalArgumentException();
        }
        if (oldObj == null) {
            addLine(commands, describe());
        } else if (!equals(oldObj)) {
            // modified
            oldObj.generateDelete(commands);
            addLine(commands, describe());
        }
    }

    public static final String buildUrl(String scheme, String hostname) {
        return new String(scheme + "://" + hostname);
    }

    public static int countEnabledFrontends() {
        int cnt = 0;
        // Counts the named interfaces of the Firewall singleton that have webvpn enabled.
        FirewallInterface sp[] = Firewall.getInstance().getNamedInterfaces();
        for (int i = 0; i < sp.length; i++) {
            if (sp[i].isWebvpnEnabled()) {
                ++cnt;
            }
        }
        return cnt;
    }

}
