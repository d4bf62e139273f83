/*
 * Downloads an XML list of proxy towers, keeps the pool addresses of the active towers in a static
 * cache, and turns them into rules of an extended access list. getTowerAddresses fetches once
 * through fetchTowers, which parses the document with parseTowers and parseTower. parseTowers
 * resets the static ipCount and parseTower raises it per pool address, and fetchTowers sizes its
 * result from that count, so the parse must finish before the array is built. addProxiesToAcl
 * builds a new list from the addresses, while updateAcl reconciles an existing one. Both return
 * readable change messages.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fetches the Web Security proxy tower list and keeps access lists in sync with the proxy addresses.
 */

public class WebSecTowers {
    /**
     * Element names read from the downloaded document: a Towers element holding Tower elements,
     * each with name, host, port and Active children and an IP_Pool of Tower_Net entries.
     */
    private static final String TOWERS_TAG = "Towers";
    private static final String TOWER_TAG = "Tower";
    private static final String DISPLAY_NAME_TAG = "DisplayName";
    private static final String ACTIVE_TAG = "Active";
    private static final String HOST_NAME_TAG = "HostName";
    private static final String PLAIN_PORT_TAG = "PlainPort";
    private static final String SSL_PORT_TAG = "SslPort";
    private static final String IP_POOL_TAG = "IP_Pool";
    private static final String TOWER_NET_TAG = "Tower_Net";

    /**
     * Static cache shared by every caller; it stays null until a fetch succeeds, so a failed fetch
     * is retried on the next call while a successful result is reused.
     */
    static String[] towerCache = null;
    /**
     * Pool address count of the last parse, set by parseTowers and parseTower and read by
     * fetchTowers to size its array.
     */
    static int ipCount = 0;
    public static final String TOWER_LIST_URL = "http://203.0.113.10/websecurity-config-v2ip.xml";
    /**
     * Remark placed on each generated rule; updateAcl deletes only rules whose first remark equals
     * this text, ignoring case, so rules without it are kept.
     */
    static final String ACE_DESCRIPTION = "ASDM-generated Web Security proxy ACE";
    /**
     * Prefix of the generated network object names, followed by the address with its dots turned
     * into dashes.
     */
    static final String OBJECT_PREFIX = "asdm-websecproxy-";


    /**
     * Returns a list of IP Address that ASDM should add to the ACL. The IP address list should include proxy addresses
     * (in CIDR notation) grouped by tower address
     *
     * @return an array of String in CIDR format
     */
    public static String[] getTowerAddresses() {

        // Only a non-null result is cached; null from fetchTowers leaves the cache empty for the
        // next attempt.
        if (towerCache == null)
            towerCache = fetchTowers(TOWER_LIST_URL);

        return towerCache;
    }

    public static StringBuffer addProxiesToAcl(String aclName) {
        // Returns null rather than messages when no addresses are available, so callers must
        // handle null as well as an empty buffer.
        String[] towerAddresses = getTowerAddresses();
        if (towerAddresses == null || towerAddresses.length <= 0)
            return null;

        ExtendedAccessList acl = new ExtendedAccessList(aclName);

        Firewall fw = MainFrameController.currentDevice();
        NetworkObject any = NetworkObject.ANY_IPV4;
        // Feature 225 on the current device switches the other endpoint from ANY_IPV4 to
        // ANY_NETWORK; with no device open the IPv4 form is used.
        if (fw != null && fw.isFeatureEnabled(225))
            any = NetworkObject.ANY_NETWORK;

        ArrayList<String> rem = new ArrayList<String>();
        rem.add(ACE_DESCRIPTION);

        StringBuffer return_msg = new StringBuffer();

        String prefix = OBJECT_PREFIX;

        // Only entries with a slash after the first character are used: for a.b.c.d/24 the 24
        // becomes the Netmask, the part before the slash the address, and the object is named
        // OBJECT_PREFIX plus a-b-c-d; entries without a slash are skipped with no message.
        for (String tower : towerAddresses) {
            int ix = tower.indexOf('/');
            if (ix > 0) {
                Netmask nm = new Netmask(Integer.parseInt(tower.substring(ix + 1)));
                IpAddress tgtIP = new IpAddress(tower.substring(0, ix));
                NetworkObject2 tgt = new NetworkObject2(prefix + tower.substring(0, ix).replace('.', '-'), tgtIP, nm);
                ExtendedAccessRule ar = new ExtendedAccessRule(true, tgt, any, ProtocolObject.IP_PROTOCOL, ProtocolObject.IP_PROTOCOL);
                acl.addOrMergeEntry(ar);
                // The remark marks the rule as generated, which is how updateAcl later recognises
                // it.
                ar.setRemarks(rem);

                return_msg.append("Add proxy " + tower + " to access list " + aclName + ".\n");
            }
        }

        // The list is registered as a primary extended access list only when a device is open; the
        // messages are returned either way.
        if (fw != null)
            fw.getExtendedAccessLists().addPrimary(acl);

        return return_msg;
    }

    /**
     * Compares the tower addresses with the entries of the access list, removes generated proxy entries that are no
     * longer listed and adds the missing ones.
     *
     * @param acl the access list to update
     * @return messages describing the changes
     */
    public static StringBuffer updateAcl(ExtendedAccessList acl) {
        StringBuffer return_msg = new StringBuffer();

        if (acl == null) {
            return_msg.append("Access list not valid.\n");
            return return_msg;
        }

        String[] towerAddresses = getTowerAddresses();
        if (towerAddresses == null || towerAddresses.length == 0) {
            return_msg.append("Web Security proxy list URL is not reachable.\n");
            return return_msg;
        }

        // Keys are the network values of address and mask combined, so two strings for the same
        // network collapse into one key; whatever is still in this map after the scan below must
        // be added.
        HashMap<Long, String> towers = new HashMap<Long, String>();
        for (String tower : towerAddresses) {
            int ix = tower.indexOf('/');
            if (ix > 0) {
                Netmask nm = new Netmask(Integer.parseInt(tower.substring(ix + 1)));
                IpAddress tgtIP = new IpAddress(tower.substring(0, ix));
                towers.put(new IpAddress(tgtIP, nm).getLongValue(), tower);
            }
        }

        Enumeration l = acl.elements4();
        int i = 0;
        ArrayList<Integer> issetback = new ArrayList<Integer>();
        System.out.println("updateExACLWithWebSecTowers() ");
        while (l.hasMoreElements()) {
            ExtendedAccessRule ar = (ExtendedAccessRule) l.nextElement();
            // A rule whose source network is listed is kept and its network is removed from the
            // map; an unlisted rule is scheduled for deletion only when its first remark is
            // ACE_DESCRIPTION. Example: towers A and B, rules for generated A, generated C and a
            // user rule D without the remark: A stays, C is deleted, D is untouched and B is added
            // afterwards.
            boolean exist = towers.containsKey(ar.getSource().buildIpAddress().getLongValue());
            System.out.println("   ACE " + ar.getIndex() + " IP " + ar.getSource().buildIpAddress() + " exist: " + exist);
            if (exist) {
                towers.remove(ar.getSource().buildIpAddress().getLongValue());
            } else {
                Vector rem = ar.getRemarks();
                if (rem != null && rem.size() >= 1 && ((String)rem.get(0)).equalsIgnoreCase(ACE_DESCRIPTION))
                {
                    issetback.add(i);
                    return_msg.append("Remove proxy " + ar.getSource().buildIpAddress() + " from access list " + acl.getName() + ".\n");
                }
            }
            i += 1;
        }

        // Deleting from the highest recorded index down keeps the lower indices valid; deleting
        // upward would shift each later entry one place and remove the wrong rules.
        for (int j = issetback.size() - 1; j >= 0; j--)
            acl.deleteEntryAt(issetback.get(j));

        ArrayList<String> rem = new ArrayList<String>();
        rem.add(ACE_DESCRIPTION);

        Firewall fw = MainFrameController.currentDevice();
        NetworkObject any = NetworkObject.ANY_IPV4;
        if (fw != null && fw.isFeatureEnabled(225))
            any = NetworkObject.ANY_NETWORK;

        String prefix = OBJECT_PREFIX;

        // Entries with a mask are added just as in addProxiesToAcl; entries without one are only
        // logged to standard output.
        for (String tgtip : towers.values()) {
            int ix = tgtip.indexOf('/');
            if (ix > 0) {
                Netmask nm = new Netmask(Integer.parseInt(tgtip.substring(ix + 1)));
                IpAddress tgtIP = new IpAddress(tgtip.substring(0, ix));
                NetworkObject2 tgt = new NetworkObject2(prefix + tgtip.substring(0, ix).replace('.', '-'), tgtIP, nm);
                ExtendedAccessRule ar = new ExtendedAccessRule(true, tgt, any, ProtocolObject.IP_PROTOCOL, ProtocolObject.IP_PROTOCOL);
                acl.addOrMergeEntry(ar);

                return_msg.append("Add proxy " + tgtip + " to access list " + acl.getName() + ".\n");
                ar.setRemarks(rem);
            } else
                System.out.println("Ignore ScanSafe pool IP address without mask " + tgtip);
        }

        // An empty buffer means nothing was removed or added, so a single message reports that
        // there was no update.
        if (return_msg.length() == 0) {
            return_msg.append("The is no new update.\n");
        }

        return return_msg;
    }


    // Internal class:  not public.
    static class Tower {
        /**
         * Defaults apply when an element is absent: ports 8080 and 443, inactive, and an empty
         * pool.
         */
        public String displayName = null;
        public boolean active = false;
        public String hostName = null;
        public int plainPort = 8080;
        public int sslPort = 443;
        public ArrayList<String> ipPool = null;

        public Tower() {
            ipPool = new ArrayList<String>();
        }

        public Tower(String displayName, String hostName) {
            this.displayName = new String(displayName);
            this.hostName = new String(hostName);
            this.ipPool = new ArrayList<String>();
        }
    }

    /**
     * Parses the XML 'Towers' node into a list of towers and counts the pool addresses found.
     *
     * @param towersNode The XML Node containing the towers list.
     * @return the parsed towers
     */
    private static Vector<Tower> parseTowers(Element towersNode) {
        Vector<Tower> towers = new Vector<Tower>();

        NodeList nodeList = towersNode.getChildNodes();
        int numNodes = nodeList.getLength();

        Element nodeElem = null;
        // ipCount is reset here and raised by parseTower, so after this call it counts the pool
        // addresses of every tower, active or not.
        ipCount = 0;

        for (int i = 0; i < numNodes; i++) {
            Node nextNode = nodeList.item(i);
            // Only direct Tower children are parsed; other nodes, such as whitespace text between
            // elements, are skipped.
            if (TOWER_TAG.equals(nextNode.getNodeName())) {
                towers.add(parseTower((Element) nextNode));
            }
        }

        return towers;
    }

    /**
     * Parses the integer text of a port element.
     *
     * @param element The XML Element containing the port.
     * @return the port, or -1 if it is missing or not a number
     */
    private static int parsePort(Element element) {
        Node valueNode = element.getFirstChild();
        if (null != valueNode) {
            try {
                // A non-numeric value prints the stack trace and falls through to -1.
                return (new Integer(valueNode.getNodeValue())).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    private static String getNodeText(Element element) {
        Node valueNode = element.getFirstChild();
        if (null != valueNode) {
            // Returns the first child's node value, or null for an element with no children.
            return valueNode.getNodeValue();
        }

        return null;
    }

    private static Tower parseTower(Element towerNode) {

        NodeList nodeList = towerNode.getChildNodes();
        int numNodes = nodeList.getLength();
        Tower tower = new Tower();
        Element nodeElem = null;

        for (int i = 0; i < numNodes; i++) {
            Node nextNode = nodeList.item(i);

            if (DISPLAY_NAME_TAG.equals(nextNode.getNodeName())) {
                String val = getNodeText((Element) nextNode);
                if (null != val) {
                    tower.displayName = new String(val);
                }
            }

            if (ACTIVE_TAG.equals(nextNode.getNodeName())) {
                // The mere presence of an Active element marks the tower active; its text is never
                // read.
                tower.active = true;
            }

            if (HOST_NAME_TAG.equals(nextNode.getNodeName())) {
                String val = getNodeText((Element) nextNode);
                if (null != val) {
                    tower.hostName = new String(val);
                }
            }

            if (PLAIN_PORT_TAG.equals(nextNode.getNodeName())) {
                // A missing or non-numeric port yields -1 instead of keeping the default.
                tower.plainPort = parsePort((Element) nextNode);
            }

            if (SSL_PORT_TAG.equals(nextNode.getNodeName())) {
                tower.sslPort = parsePort((Element) nextNode);
            }

            if (IP_POOL_TAG.equals(nextNode.getNodeName())) {
                // run through the ipPool
                NodeList poolList = nextNode.getChildNodes();
                int poolSize = poolList.getLength();
                for (int n2 = 0; n2 < poolSize; n2++) {
                    Node nextPoolNode = poolList.item(n2);
                    if (TOWER_NET_TAG.equals(nextPoolNode.getNodeName())) {
                        Element netElem = (Element) nextPoolNode;
                        // An empty Tower_Net has no first child; the resulting
                        // NullPointerException propagates to fetchTowers, which then returns null
                        // for the whole list.
                        String iparr = netElem.getFirstChild().getNodeValue();
                        tower.ipPool.add(iparr);
                        ipCount += 1;
                    }
                }
            }
        }

        return tower;
    }

    /**
     * Downloads the tower list from the given URL and returns the pool addresses of all active towers.
     *
     * @return the pool addresses, or null if the list could not be read
     */
    public static String[] fetchTowers(String urlString) {
        // A null or empty URL returns null without opening a connection.
        if (null == urlString || urlString.isEmpty()) {
            return null;
        }

        try {
            URL url = new URL(urlString);
            URLConnection uc = url.openConnection();
            InputStream in = uc.getInputStream();

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // the list comes from a remote host, so external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc;
            try {
                doc = db.parse(in);
            } finally {
                in.close();
            }

            // Only the first Towers element is parsed; a document without one returns null.
            NodeList towersNodes = doc.getElementsByTagName(TOWERS_TAG);
            if (null == towersNodes) {
                return null;
            }

            Node towersNode = towersNodes.item(0);
            if (null == towersNode) {
                return null;
            }

            Vector<Tower> towers = parseTowers((Element) towersNode);
            // The array is sized from ipCount, which also counts inactive towers, but is filled
            // only from active ones, with k counting filled slots. Example: an active tower with
            // two nets and an inactive one with one gives ipCount 3 and k 2, so a copy of length 2
            // is returned.
            String[] ret = new String[ipCount];
            int k = 0;
            // collect the pool addresses of the active towers
            for (int i = 0; i < towers.size(); i++) {
                Tower t = towers.elementAt(i);
                if (t.active) {
                    Iterator<String> iter = t.ipPool.iterator();
                    while (iter.hasNext()) {
                        ret[k] = iter.next();
                        k = k + 1;
                    }
                }
            }
            // inactive towers leave no entries behind
            return k == ret.length ? ret : Arrays.copyOf(ret, k);
        }
        catch (Exception e) {
        }

        // Reached only after an exception; connection, read, parse and cast failures are all
        // reported as null.
        return null;
    }
}
