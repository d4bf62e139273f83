package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Proxy bypass class.
 */

public class ProxyBypass extends ValidatorBase {

    //-----------------------------------------------------------------------
    //   C L A S S   I N T E R F A C E
    //-----------------------------------------------------------------------

   // Constants
    public static final String NO_REWRITE = "none";

    public static final String XML_TYPE = "xml";

    public static final String LINK_TYPE = "Link";

    /**
     * MIN_PORT  minimum allowable port value.
     */
    public static final int MIN_PORT = 20000;

    /**
     * MAX_PORT  maximum allowable port value.
     */
    public static final int MAX_PORT = 20100;

    //-----------------------------------------------------------------------
    //   I N S T A N C E   M E M B E R   V A R I A B L E S
    //-----------------------------------------------------------------------

    private String interfaceName = "";
    int port = 0;
    private String pathMask = "";
    private String target = "";
    private String rewrite = NO_REWRITE;

    //-----------------------------------------------------------------------
    //   C O N S T R U C T O R
    //-----------------------------------------------------------------------
    ProxyBypass() {
    }

    /**
     * Constucts ProxyBypass.
     *
     * @param  interfaceName  interface name
     * @param  port           plain text port
     * @param  pathMask       path mask, used when port is 0
     * @param  target         proxy bypass target.
     * @param  rewrite        URL rewriting string.
     * @exception  NullPointerException  thrown if <code> interfaceName</code>
     *            or <code> target</code> is null, or if <code> port</code>
     *            is 0 and <code> pathMask</code> is null.
     */

    public ProxyBypass(String interfaceName , int port,  String pathMask,
            String target, String rewrite) {
        this();
        // Port 0 selects the path-mask form, so pathMask is required only then. Target and
        // interface are always required; rewrite is not checked.
        if ((port == 0 && pathMask==null)  || target == null || interfaceName == null) {
            throw new NullPointerException();
        }
        this.interfaceName = interfaceName;
        this.port = port;
        this.pathMask=pathMask;
        this.target = target;
        this.rewrite = rewrite;

        // Only this constructor sets the object name; the no-argument constructor leaves it unset.
        setObjectName("webvpn");
    }

    /**
     * Compares two ProxyBypass objects. Two objects are equal if all their
     * instance variables are equal.
     *
     * @param  obj  - other object to compare.
     * @return  - <code> true</code> if the objects
     *         are equal, <code> false</code> otherwise
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ProxyBypass)) {
            return false;
        }
        ProxyBypass other = (ProxyBypass)obj;
        return (port == other.port &&
                equalsNullSafe(pathMask, other.pathMask) &&
                target.equals(other.target) &&
                rewrite.equals(other.rewrite)&&
                interfaceName.equals(other.interfaceName));
    }

    /**
     * Returns object key for this object
     *
     * @return  object key
     */
    public String getObjectKey() {
        // Joins port, path mask and interface with no separator. Port 0, mask "/a" and interface
        // "inside" give "0/ainside".
        return new StringBuffer().append(port).append(pathMask).append(interfaceName).toString() ;
    }

    //-----------------------------------------------------------------------
    //   G E T T E R   M E T H O D S
    //-----------------------------------------------------------------------


    /**
     * Gets interface name.
     *
     * @return  interface name
     */
    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Gets plain text port number.
     *
     * @return  plain text port number
     */
    public int getPort() {
        return port;
    }

    /**
     * Gets path mask.
     *
     * @return path mask.
     */
    public String getPathMask() {
        return pathMask;
    }

    /**
     * Gets the part of the target before "://", for a target of form
     * "scheme://host/path".
     *
     * @return  text before "://" or empty string
     */
    public String getTargetHost() {
        if (target.indexOf("//") == -1) {
            return "";
        }
        int index = target.indexOf('/');
        if (index != -1) {
            return target.substring(0, index - 1);
        }
        return "";
    }

    /**
     * Gets the part of the target after "://", for a target of form
     * "scheme://host/path".
     *
     * @return  text after "://" or empty string
     */
    public String getTargetPath() {
        if (target.indexOf("//") == -1) {
            return "";
        }
        int index = target.indexOf('/');
        if (index != -1) {
            return target.substring(index + 2);
        }
        return "";
    }

    /**
     * Gets proxy bypass target.
     *
     * @return  proxy bypass target
     */
    public String getTarget() {
        return target;
    }

    /**
     * Builds rewrite list array from rewrite list.
     */
    public String[] getRewriteList() {
        // StringTokenizer skips empty tokens, so "a,,b" gives two entries and "" gives an empty
        // array.
        StringTokenizer st = new StringTokenizer(rewrite, ",");
        String[] arrays = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            arrays[i] = st.nextToken();
            i++;
        }
        return arrays;
    }

    /**
     * Gets list rewriting string.
     *
     * @return  rewriting string
     */
    public String getRewrite() {
        return rewrite;
    }


    //-----------------------------------------------------------------------
    //   C O L L E C T   C H A N G E S
    //-----------------------------------------------------------------------

    // Builder method
    private String buildCommand() {
        String cmd = "";

        return new StringBuffer()
            .append("proxy-bypass interface ")
            .append(interfaceName)
            .append(" ")
            .append(port != 0 ? "port "+String.valueOf(port)  : "path-mask " +pathMask )
            .append(" ")
            .append("target ").append(target).append(" ")
            .append("rewrite").append(" ").append(rewrite).toString();

    }
    /**
     *    Collect all updates from this object.
     *
     * @param  msg  vector of strings to collect the changes.
     */
    public void collectChanges(Vector msg) {
        // Removal is the same command with a "no" prefix.
        addNewMessage(msg, "no " + buildCommand());
    }

    /**
     *   Diff this ProxyBypass object against another ProxyBypass object.
     * @param  vb <code> ProxyBypass </code> object to compare against, or null.
     * @param  msg        is a collector to put updates needed to bring
     *                    baseline for this object.
     */
    public void diffAgainst( ValidatorBase vb, Vector msg) {
        if (vb != null && !(vb instanceof ProxyBypass)) {
          throw new IllegalArgumentException();
        }
        if (vb == null) {
          addNewMessage(msg, buildCommand());
        } else if (!equals(vb)) {
          // There is no in-place edit. The baseline's own command is removed first, then this
          // entry is added, and this order must be kept.
          vb.collectChanges(msg);
          addNewMessage(msg, buildCommand());
        }
    }

    //-----------------------------------------------------------------------
    //   S T A T I C   U T I L I T Y   M E T H O D S
    //-----------------------------------------------------------------------

    public final static String buildUrl(String protocol, String host) {
        return new String(protocol +"://" + host);
    }

    /**
     * Counts interfaces of the FirewallConfig instance that have webvpn on; ProxyBypass entries
     * are not consulted.
     */
    public static int countEnabledProxies() {
        int count = 0;
        Interface[] intfs = FirewallConfig.getCurrentFirewall().copyInterfaces();
        for (int i = 0; i < intfs.length; i++) {
            if (intfs[i].isWebvpnEnabled()) {
                count++;
            }
        }
        return count;
    }
}
