package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Config entry for one webvpn proxy-bypass line. An entry uses either a port or, when the port is
 * 0, a path mask.
 */
public class ProxyBypassEntry extends ConfigObject {
    public static final String NONE_MODE = "none";
    public static final String XML_TYPE = "xml";
    public static final String LINK_LABEL = "Link";
    public static final int DEFAULT_PORT = 20000;

    ProxyBypassEntry() {
    }

    /**
     * Constructs a ProxyBypassEntry, including validation.
     *
     * @param interfaceName  name of the interface
     * @param port           port, or 0 if a path mask is used
     * @param pathMask       path mask, used when no port is given
     * @param target         target scheme and address
     * @param rewriteList    comma separated rewrite items
     */
    public ProxyBypassEntry(
            String interfaceName, int port, String pathMask, String target, String rewriteList) {
        this();

        // A port of 0 means the path mask is the selector, so the two cannot both be absent.
        // Target and interface are always required.
        if ((port == 0 && pathMask == null) || target == null || interfaceName == null) {
            throw new NullPointerException();
        }

        this.interfaceName = interfaceName;
        this.port = port;
        this.pathMask = pathMask;
        this.target = target;
        this.rewriteList = rewriteList;

        setModeCommand("webvpn");
    }

    /**
     * Compare two mapping entries field by field. Note that this
     * implementation does not support subclassing very well.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ProxyBypassEntry) {
            ProxyBypassEntry compare = (ProxyBypassEntry) obj;

            // Every compared field takes part in the emitted line. Any difference makes
            // generateDelta replace the entry.
            return (this.port == compare.port) &&
                    bothEqual(this.pathMask, compare.pathMask) &&
                    this.target.equals(compare.target) &&
                    this.rewriteList.equals(compare.rewriteList) &&
                    this.interfaceName.equals(compare.interfaceName);
        }

        return false;
    }

    @Override
    public String getObjectKey() {
        // Plain string concatenation, e.g. port 0, mask "/app", interface "inside" gives
        // "0/appinside".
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

        int colonPosition = target.indexOf('/');
        return (colonPosition != -1) ? target.substring(0, colonPosition - 1) : "";
    }

    public String getTargetAddress() {
        if (target.indexOf("//") == -1) {
            return "";
        }

        int colonPosition = target.indexOf('/');
        return (colonPosition != -1) ? target.substring(colonPosition + 2) : "";
    }

    public String getTarget() {
        return target;
    }

    /**
     * Returns the rewrite items.
     */
    public String[] getRewriteItems() {
        // Empty tokens are skipped, so "a,,b" yields two items. An empty list yields an empty
        // array.
        StringTokenizer tokens = new StringTokenizer(rewriteList, ",");
        String[] items = new String[tokens.countTokens()];
        int itemIndex = 0;
        while (tokens.hasMoreTokens()) {
            items[itemIndex++] = tokens.nextToken();
        }
        return items;
    }

    public String getRewriteList() {
        return rewriteList;
    }

    private String buildConfigLine() {
        String value = "";

        // The port form is used whenever port is non-zero. Otherwise the path-mask form is used.
        return "proxy-bypass interface " + this.interfaceName + // not nls safe
                " " + ((port != 0) ? "port " + String.valueOf(port) : "path-mask " + pathMask) + // not nls safe
                " " + "target " + target + " " + "rewrite" + " " + rewriteList; // not nls safe
    }

    @Override
    public void generateDelete(Vector ctx) {
        appendLine(ctx, "no " + buildConfigLine()); // Yes, this is not nls safe
    }

    @Override
    public void generateDelta(ConfigObject e, Vector ctx) {
        if ((e != null) && (!(e instanceof ProxyBypassEntry))) {
            throw new IllegalArgumentException();
        }

        // There is no previous entry, so only the add line is emitted.
        if (e == null) {
            appendLine(ctx, buildConfigLine());
        } else if (!equals(e)) {
            // The old entry's delete is emitted before the new line, so the device drops the old
            // form first. Equal entries emit nothing.
            e.generateDelete(ctx);
            appendLine(ctx, buildConfigLine());
        }
    }

    public static final String buildTargetUrl(String targetScheme, String targetIp) {
        return new String(targetScheme + "://" + targetIp);
    }

    /**
     * This counts named interfaces with webvpn enabled. It does not look at any proxy-bypass
     * entry.
     */
    public static int countEnabledEntries() {
        int count = 0;
        Firewall firewall = Firewall.getInstance();
        FirewallInterface[] intfs = firewall.getNamedInterfaces();
        for (int i = 0; i < intfs.length; i++) {
            if (intfs[i].isWebvpnEnabled()) {
                count++;
            }
        }
        return count;
    }

    public static final int ALT_PORT = 21000;

    private String interfaceName = "";

    /**
     * The first item in the key
     */
    int port = 0;
    /**
     * The second item in the key
     */
    private String pathMask = "";
    /**
     * contains both target scheme and address
     */
    private String target = "";

    /**
     * Comma separated rewrite items, not a collection
     */
    private String rewriteList = "none";
}
