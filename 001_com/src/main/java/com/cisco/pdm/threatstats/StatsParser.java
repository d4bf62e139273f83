/*
 * Parses XML reports into the shared ThreatStatistics singletons. parseStream cuts
 * threat-detection and dynamic-filter blocks out of a line-based stream and parses them with JDOM.
 * The topN-statistics and idfw parts arrive as strings through their own public entry points. Each
 * handler checks the root name, walks the children and sends data either to the non-cluster
 * instance or to ClusterStats, depending on an isCluster flag. Lists are cleared before they are
 * refilled, so each report replaces the previous one, and a malformed child is mostly logged and
 * skipped so the rest of the report still loads.
 */
package com.cisco.pdm.threatstats;

import com.cisco.pdm.botnet.view.ChartRow;
import com.cisco.pdm.botnet.view.DataPoint;
import com.cisco.pdm.b.botnet.BlacklistActionEditor;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.support.DeviceContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.ListIterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Results go to the static ThreatStatistics and ClusterStats instances, so separate StatsParser
 * objects all write into the same data.
 */
public class StatsParser implements ThreatDetectionConstants {
    public String xmlData;

    /**
     * Builds a JDOM tree from the whole string before handing it to handleThreatDetection, so
     * malformed XML throws to the caller before any statistics change.
     */
    public void parseThreatDetectionXml(String ms2handlerXml) throws Exception {
        Document document = null;
        SAXBuilder builder = new SAXBuilder();
        // With this feature on, the parser rejects any document that contains a DOCTYPE
        // declaration and the build fails with an exception; the other entry points set the same
        // feature.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        document = builder.build(new StringReader(ms2handlerXml));
        handleThreatDetection(document);
    }

    /**
     * Same pipeline as parseThreatDetectionXml, but it feeds handleDynamicFilter.
     */
    public void parseDynamicFilterXml(String btfPart) throws Exception {
        Document document = null;
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        document = builder.build(new StringReader(btfPart));
        handleDynamicFilter(document);
    }

    /**
     * isCluster picks which statistics instance receives the top-200 hosts and the hit time.
     */
    public void parseTopNXml(String topNPart, boolean isCluster) throws Exception {
        Document document = null;
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        document = builder.build(new StringReader(topNPart));
        handleTopNStats(document, isCluster);
    }

    /**
     * The DOM parser is needed here because handleIdfw walks org.w3c nodes. Nothing on the idfw
     * path catches errors, so a bad value ends the parse and the exception reaches this method's
     * caller.
     */
    public void parseIdfwXml(String idfwPart) throws Exception {

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        org.w3c.dom.Document doc = documentBuilder.parse(new InputSource(new StringReader(idfwPart)));
        handleIdfw(doc);

    }

    // btf parsers
    private void handleDynamicFilter(Document doc) {
        // A report with any other root is ignored and the statistics stay as they were.
        if (!doc.getRootElement().getName().equals("dynamic-filter")) {
            return;
        }

        // Each child is one top list, such as ports, sites or infected hosts, and each is parsed
        // in turn.
        ListIterator pi = doc.getRootElement().getChildren().listIterator();
        while (pi.hasNext()) {
            // Each child gets its own try, so a bad section is logged and the next section still
            // parses.
            try {
                Element elPara = (Element) pi.next();
                parseBtfEntry(elPara);
            } catch (Exception ex) {
                DeviceContext.logError("BTF Parser: error in parsing the btf xml part");
                ex.printStackTrace();
            }
        }
    }

    private void parseBtfEntry(Element el) {
        ListIterator pi;
        // type codes: 100 sites, 200 ports, 300 infected hosts
        int type = -1;
        String label = null;
        // The element name sets both the list label and the type code. Any other name leaves label
        // null and type -1, so its rows are read but stored nowhere.
        if (el.getName().equals("top-botnet-ports")) {
            label = "Top 10 Malware Ports";
            type = 200;
        } else if (el.getName().equals("top-botnet-sites")) {
            type = 100;
            label = "Top 10 Malware Sites";
        } else if (el.getName().equals("top-infected-hosts")) {
            type = 300;
            label = "Top 10 Infected Hosts";
        }

        // The list is emptied before it is refilled, so the new report replaces the previous top
        // 10 instead of adding to it.
        if (label != null) {
            ThreatStatistics.getInstance().clearList(label);
        }
        pi = el.getChildren().listIterator();
        // counter gives each row its 0-based position. It is incremented before connStr is parsed,
        // so a row whose count fails to parse still uses up a position.
        int counter = 0;
        while (pi.hasNext()) {
            Element elPara = (Element) pi.next();

            // The clear time goes into a different field for each type: name for sites,
            // description for ports and footer for infected hosts.
            if (elPara.getName().equals("last_clear_time")) {
                String lastTime = elPara.getValue().trim();
                if (type == 100) {
                    ThreatStatistics.getInstance().setName(lastTime);
                } else if (type == 200) {
                    ThreatStatistics.getInstance().setDescription(lastTime);
                } else if (type == 300) {
                    ThreatStatistics.getInstance().setFooter(lastTime);
                }
            }
            // These are reset for every child, so values never carry from one row to the next. A
            // child without both name and conn adds no row.
            String name = null;
            String connStr = null;
            String dropStr = null;
            String category = null;
            String threatLevel = null;

            // Children with other names are ignored, and if a name appears twice the last value
            // wins.
            Iterator it = elPara.getChildren().iterator();
            while (it.hasNext()) {
                Element e = (Element) it.next();
                if (e.getName().equals("name")) {
                    name = e.getValue().trim();
                } else if (e.getName().equals("conn")) {
                    connStr = e.getValue().trim();
                } else if (e.getName().equals("drop")) {
                    dropStr = e.getValue().trim();
                } else if (e.getName().equals("category")) {
                    category = e.getValue().trim();
                } else if (e.getName().equals("threat-level")) {
                    threatLevel = e.getValue().trim();
                }
            }

            if (name != null && connStr != null) {
                try {
                    // Example: the third row with conn "42" is stored at position 2 with a count
                    // of 42, under the type code chosen above.
                    ChartRow ps = new ChartRow(counter++, name, Long.parseLong(connStr), type);
                    // Only sites carry the drop count, category and threat level. The last two are
                    // stored with a leading space, and the threat level is first turned into a
                    // label by BlacklistActionEditor.
                    if (type == 100) {
                        if (dropStr != null) {
                            ps.setCurrentRate(Long.parseLong(dropStr));
                        }
                        if (category != null) {
                            ps.setSourceHost(" " + category);
                        }
                        if (threatLevel != null) {
                            ps.setDestHost(" " + BlacklistActionEditor.threatLabelForValue(threatLevel));
                        }
                    }
                    if (label != null) {
                        ThreatStatistics.getInstance().addTop10(label, ps);
                    }
                } catch (Exception ex2) {
                    DeviceContext.logError("BTF Parser: error in parsing top btf data");
                    ex2.printStackTrace();
                }
            }
   
        }
    }

	

    // topN-stats parsers

    private void handleTopNStats(Document doc, boolean isCluster) {
        // With isCluster set, a root other than these two names makes the call return with nothing
        // changed.
        if (isCluster && !doc.getRootElement().getName().equals("cluster-topN-statistics") && !doc.getRootElement().getName().equals("topN-statistics")) {
            return;
        }
        ListIterator pi = doc.getRootElement().getChildren().listIterator();

        while (pi.hasNext()) {
            try {
                Element elTop200 = (Element) pi.next();
                // handleTop200Hosts skips children that are not top200-hosts. Any exception is
                // logged for that child only.
                handleTop200Hosts(elTop200, isCluster);
            } catch (Exception ex) {
                DeviceContext.logError("TopNStats Parser: error in parsing the topN-statistics xml part");
                ex.printStackTrace();
            }
        }
    }

    private void handleTop200Hosts(Element el, boolean isCluster) {
        if (el.getName().equals("top200-hosts")) {
            // If the update-timestamp attribute is absent, getAttributeValue gives null and trim
            // throws, which the caller's catch logs before any host is read. The hit time is set
            // before the list is rebuilt.
            String updateTime = el.getAttributeValue("update-timestamp").trim();
            getStats(isCluster).setHitTime(Long.parseLong(updateTime));
            parseTop200Hosts(el, isCluster);
        }
    }

    private void parseTop200Hosts(Element topHosts, boolean isCluster) {
        String label;
        // One fixed key holds the whole top-200 list, and it is cleared first so only the latest
        // report remains.
        label = "TYPE_N_200_HOSTS";
        getStats(isCluster).clearKey(label);
        ListIterator pi;
        pi = topHosts.getChildren().listIterator();
        // order is 1-based and counts only host elements, so the first host gets 1 even when other
        // children come before it.
        int order = 1;
        while (pi.hasNext()) {
            Element elPara = (Element) pi.next();
            if (elPara.getName().equals("host")) {
                String key = elPara.getAttributeValue("key").trim();
                // A missing or non-numeric val stops the loop, and the hosts added so far are
                // kept.
                long value = Long.parseLong(elPara.getAttributeValue("val").trim());
                getStats(isCluster).addTop200(label, new DataPoint(order++, key, value));
            }
        }
    }

    /**
     * Walks the idfw DOM tree, records the send time and rebuilds the top-user lists of both
     * instances.
     */
    private void handleIdfw(org.w3c.dom.Document document) {
        Node firstChild;

        org.w3c.dom.Element root = document.getDocumentElement();
        // Only an idfw root is handled; any other root returns with no changes.
        if (!root.getNodeName().equals("idfw")) {
            return;
        }

        firstChild = root.getFirstChild();
        // Every sibling node is visited, including whitespace text nodes, which match none of the
        // names and fall through.
        while (null != firstChild) {
            if (firstChild.getNodeName().equals("time-stamp")) {
                String timestampStr = firstChild.getTextContent();
                long timestamp = Long.parseLong(timestampStr);
                // One timestamp feeds both instances, so non-cluster and cluster user stats share
                // the same send time.
                getStats(false).setSendTime(timestamp);
                getStats(true).setSendTime(timestamp);
            }
            else if (firstChild.getNodeName().equals("top-n")) {
                // top-n fills the non-cluster instance and cluster-top-n fills the cluster
                // instance.
                parseTopUsers(firstChild, getStats(false));
            }
            else if (firstChild.getNodeName().equals("cluster-top-n")) {
                parseTopUsers(firstChild, getStats(true));
            }

            firstChild = firstChild.getNextSibling();
        }
    }

    private void parseTopUsers(Node node, ThreatStatistics fwStats) {
        Node topUsers;
        // cleanUsers
        fwStats.clearUserStats();
        // Because the users are cleared first, each report replaces the previous users. If parsing
        // then fails, the list stays empty or partly filled.
        Node firstChild = node.getFirstChild();
        while (null != firstChild) {
            // The node-type test guards the cast to Element on the next lines.
            if (firstChild.getNodeName().equals("top-users") && firstChild.getNodeType() == Node.ELEMENT_NODE) {
                topUsers = firstChild;
                org.w3c.dom.Element topUsersEl = (org.w3c.dom.Element) topUsers;
                parseTopUsersElement(topUsersEl, fwStats);
            }

            firstChild = firstChild.getNextSibling();
        }
    }

    private void parseTopUsersElement(org.w3c.dom.Element topUsersEl, ThreatStatistics fwStats) {
        // A missing or non-numeric rate_interval makes parseInt throw. No catch sits between here
        // and parseIdfwXml, so the exception reaches that method's caller.
        String rateIntervalStr = topUsersEl.getAttribute("rate_interval");
        int rateInterval = Integer.parseInt(rateIntervalStr);

        // type is the key under which every user entry of this element is added.
        String type = topUsersEl.getAttribute("type");

        //parse users
        Node user = topUsersEl.getFirstChild();
        while (null != user) {
            if (user.getNodeName().equals("user")) {
                UserStatEntry entry = parseUser(user, rateInterval);
                // Users without a user-name are dropped here.
                if (null != entry) {
                    fwStats.addUserEntry(type, entry);
                }
            }

            user = user.getNextSibling();
        }
    }

    /**
     * Child fields that are absent stay 0. The rate interval comes from the enclosing top-users
     * element.
     */
    private UserStatEntry parseUser(Node user, int rateInterval) {
        String usrName = null;
        long averageRate = 0;
        int top = 0;
        long total = 0;
        //parse user
        Node userEntry = user.getFirstChild();
        while (null != userEntry) {
            if (userEntry.getNodeName().equals("user-name")) {
                usrName = userEntry.getTextContent();
            } else if (userEntry.getNodeName().equals("current")) {
                // Text content is not trimmed on this path, so a number with surrounding
                // whitespace makes the parse throw.
                averageRate = Long.parseLong(userEntry.getTextContent());
            } else if (userEntry.getNodeName().equals("top")) {
                top = Integer.parseInt(userEntry.getTextContent());
            } else if (userEntry.getNodeName().equals("total")) {
                total = Long.parseLong(userEntry.getTextContent());
            }

            userEntry = userEntry.getNextSibling();
        }

        // Returns null when no user-name child was seen, which parseTopUsersElement uses to skip
        // the entry.
        UserStatEntry result = (usrName != null) ? new UserStatEntry(usrName, rateInterval, top, averageRate, total) : null;

        return result;
    }

    private void handleThreatDetection(Document doc) {
        // A report with any other root leaves both instances unchanged.
        if (!doc.getRootElement().getName().equals("threat-detection")) {
            return;
        }

        Element elPara;
        ListIterator pi;
        pi = doc.getRootElement().getChildren().listIterator();
        // Times are 0 until a time-stamp child appears, so time-stamp must come before the
        // sections it dates. A later time-stamp applies only to the sections after it.
        String timestamp = "0";
        // These flags clear each basic-threat list once per report, on its first element, so
        // several basic-threat elements add up in one fresh list.
        boolean threatCleared = false;
        boolean clusterThreatCleared = false;
        while (pi.hasNext()) {
            try {
                elPara = (Element) pi.next();
                if (elPara.getName().equals("time-stamp")) {
                    timestamp = elPara.getText().trim();
                } else if (elPara.getName().equals("top-n")) {
                    // The receive time is set before the section is parsed, so it is updated even
                    // when the section then fails.
                    ThreatStatistics.getInstance().setReceiveTime(Long.parseLong(timestamp));
                    parseTopNSections(elPara, false);
                } else if (elPara.getName().equals("cluster-top-n")) {
                    ClusterStats.getClusterInstance().setReceiveTime(Long.parseLong(timestamp));
                    parseTopNSections(elPara, true);
                } else if (elPara.getName().equals("basic-threat")) {
                    if (!threatCleared) {
                        ThreatStatistics.getInstance().clearBasicThreat();
                        threatCleared = true;
                    }
                    ThreatStatistics.getInstance().setStartTime(Long.parseLong(timestamp));
                    parseBasicThreat(elPara, false);
                } else if (elPara.getName().equals("cluster-basic-threat")) {
                    if (!clusterThreatCleared) {
                        ClusterStats.getClusterInstance().clearBasicThreat();
                        clusterThreatCleared = true;
                    }
                    ClusterStats.getClusterInstance().setStartTime(Long.parseLong(timestamp));
                    parseBasicThreat(elPara, true);
                }
            } catch (Exception ex) {
                // An error stops only the current child and the remaining children still parse. In
                // a top-n that fails, the sections after the error are lost.
                DeviceContext.logErrorMessage("Threat Detection Parser: error in parsing the threat-detection xml part");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Dispatches each child by name. There is no per-section catch, so an exception abandons the
     * later sections of this element.
     */
    private void parseTopNSections(Element elParent, boolean isCluster) {
        Element elPara;
        ListIterator pi;
        pi = elParent.getChildren().listIterator();
        while (pi.hasNext()) {
            elPara = (Element) pi.next();
            if (elPara.getName().equals("top-hosts")) {
                parseTopHosts(elPara, isCluster);
            } else if (elPara.getName().equals("top-services")) {
                parseTopServices(elPara, isCluster);
            } else if (elPara.getName().equals("top-acls")) {
                parseTopAcls(elPara, isCluster);
            } else if (elPara.getName().equals("top-tcp-intercept")) {
                parseTcpIntercept(elPara, isCluster);
            }
        }
    }

    /**
     * Adds one HostEntry for each host child, keyed by this element's type attribute.
     */
    private void parseTopHosts(Element topHosts, boolean isCluster) {
        // type and rate_interval are required; a missing one makes trim throw before anything is
        // cleared.
        String typeStr = topHosts.getAttributeValue("type").trim();
        String rate_interval = topHosts.getAttributeValue("rate_interval").trim();
        int rateInterval = Integer.parseInt(rate_interval);

        // The clear runs before any host is read, so a failure partway through leaves only the
        // hosts read up to that point.
        getStats(isCluster).clearSendStat(typeStr, rateInterval);

        ListIterator pi;
        pi = topHosts.getChildren().listIterator();
        while (pi.hasNext()) {
            Element elPara = (Element) pi.next();
            if (elPara.getName().equals("host")) {
                // Each host needs ip-addr, top, current and total. For an absent child JDOM's
                // getChild returns null, the chained getText throws, and the rest of this section
                // is skipped.
                String ipStr = elPara.getChild("ip-addr").getText().trim();
                String topStr = elPara.getChild("top").getText().trim();
                int top = Integer.parseInt(topStr);
                String currentStr = elPara.getChild("current").getText().trim();
                long current = Long.parseLong(currentStr);
                String totalStr = elPara.getChild("total").getText().trim();
                long total = Long.parseLong(totalStr);
                // top is passed through unchanged here, whereas parseTopAcls passes top plus one.
                HostEntry host = new HostEntry(rateInterval, ipStr, top, current, total);
                getStats(isCluster).addSendEntry(typeStr, host);
            }
        }
    }

    /**
     * Same shape as parseTopHosts, but it fills the receive lists with ServiceStat entries.
     */
    private void parseTopServices(Element topServices, boolean isCluster) {
        String typeStr = topServices.getAttributeValue("type").trim();
        String rate_interval = topServices.getAttributeValue("rate_interval").trim();
        int rateInterval = Integer.parseInt(rate_interval);

        getStats(isCluster).clearReceiveStat(typeStr, rateInterval);

        ListIterator pi;
        pi = topServices.getChildren().listIterator();
        while (pi.hasNext()) {
            Element elPara = (Element) pi.next();
            if (elPara.getName().equals("service")) {
                String portStr = null;
                if (elPara.getChild("port") != null) {
                    portStr = elPara.getChild("port").getText().trim();
                }
                String protocolStr = null;
                if (elPara.getChild("protocol") != null) {
                    protocolStr = elPara.getChild("protocol").getText().trim();
                }
                String topStr = elPara.getChild("top").getText().trim();
                int top = Integer.parseInt(topStr);
                String currentStr = elPara.getChild("current").getText().trim();
                long current = Long.parseLong(currentStr);
                String totalStr = elPara.getChild("total").getText().trim();
                long total = Long.parseLong(totalStr);
                ServiceStat service = null;
                // A non-empty port wins and a protocol is used otherwise. An empty port with a
                // protocol child gives a protocol-named entry, and with neither child the service
                // name is null.
                if (portStr != null && portStr.length() != 0) {
                    service = new ServiceStat(rateInterval, portStr, top, current, total);
                } else {
                    service = new ServiceStat(rateInterval, protocolStr, top, current, total, true);
                }

                getStats(isCluster).addServiceEntry(typeStr, service);
            }
        }
    }

    /**
     * Same shape as parseTopHosts, but it fills the rule lists with AclStat entries.
     */
    private void parseTopAcls(Element topAcls, boolean isCluster) {
        String typeStr = topAcls.getAttributeValue("type").trim();
        String rate_interval = topAcls.getAttributeValue("rate_interval").trim();
        int rateInterval = Integer.parseInt(rate_interval);

        getStats(isCluster).clearRuleStat(typeStr, rateInterval);

        ListIterator pi;
        pi = topAcls.getChildren().listIterator();
        while (pi.hasNext()) {
            Element elPara = (Element) pi.next();
            if (elPara.getName().equals("ace")) {
                // Each ace needs access-list, ace-line, ace-hash, top, current and total, or
                // getText on a null child throws.
                String accessListStr = elPara.getChild("access-list").getText().trim();
                String aceLineStr = elPara.getChild("ace-line").getText().trim();
                String hashStr = elPara.getChild("ace-hash").getText().trim();
                String topStr = elPara.getChild("top").getText().trim();
                int top = Integer.parseInt(topStr);
                String currentStr = elPara.getChild("current").getText().trim();
                long current = Long.parseLong(currentStr);
                String totalStr = elPara.getChild("total").getText().trim();
                long total = Long.parseLong(totalStr);
                AclStat acl = new AclStat(rateInterval, accessListStr, aceLineStr, hashStr, top + 1, current, total);
                getStats(isCluster).addRuleEntry(typeStr, acl);
            }
        }
    }

    /**
     * Rebuilds the TCP intercept list, which keeps both a rate and a sampling interval per record.
     */
    private void parseTcpIntercept(Element tcpInt, boolean isCluster) {
        // This section's attribute names use hyphens, unlike the rate_interval of the other
        // sections.
        String rate_interval = tcpInt.getAttributeValue("rate-interval").trim();
        int rateInterval = Integer.parseInt(rate_interval);
        String sampling_interval = tcpInt.getAttributeValue("sampling-interval").trim();
        int samplingInterval = Integer.parseInt(sampling_interval);

        // One fixed key is used for every TCP intercept report, whatever intervals the report
        // carries.
        getStats(isCluster).clearBasicStat("TYPE_TCP_INTERCEPT", -1);

        ListIterator pi;
        pi = tcpInt.getChildren().listIterator();
        while (pi.hasNext()) {
            Element elPara = (Element) pi.next();
            if (elPara.getName().equals("host")) {
                String ipStr = elPara.getChild("ip-addr").getText().trim();

                String portStr = elPara.getChild("port").getText().trim();
                String interfaceStr = elPara.getChild("interface").getText().trim();
                String topStr = elPara.getChild("top").getText().trim();
                int top = Integer.parseInt(topStr);
                String averageStr = elPara.getChild("average-rate").getText().trim();
                long averageRate = Long.parseLong(averageStr);
                String currentStr = elPara.getChild("current-rate").getText().trim();
                long currentRate = Long.parseLong(currentStr);
                String totalStr = elPara.getChild("total").getText().trim();
                long total = Long.parseLong(totalStr);
                String variousStr = elPara.getChild("various").getText().trim();
                // Boolean.parseBoolean is true only for "true" in any letter case, so any other
                // text counts as false.
                boolean various = Boolean.parseBoolean(variousStr);
                String lastAttackerStr = elPara.getChild("last-attacker-ip").getText().trim();
                String timeStampStr = elPara.getChild("timestamp").getText().trim();
                lastAttackerStr += "(" + timeStampStr + ")";
                if (various) {
                    lastAttackerStr = "<VARIOUS> Last:" + lastAttackerStr;
                }
                StatRecord host = new StatRecord(rateInterval, samplingInterval, top, ipStr + ":" + portStr, interfaceStr, averageRate, currentRate, total, lastAttackerStr);
                getStats(isCluster).addPlainEntry("TYPE_TCP_INTERCEPT", host);
            }
        }
    }

    /**
     * Each basic-threat element adds one entry and clears nothing; handleThreatDetection clears
     * the list once per report.
     */
    private void parseBasicThreat(Element basicThreat, boolean isCluster) {
        String typeStr = basicThreat.getAttributeValue("type").trim();
        String rate_interval = basicThreat.getAttributeValue("rate_interval").trim();
        int rateInterval = Integer.parseInt(rate_interval);

        String currentStr = basicThreat.getChild("current").getText().trim();
        long current = Long.parseLong(currentStr);
        String totalStr = basicThreat.getChild("total").getText().trim();
        long total = Long.parseLong(totalStr);

        // Basic threats carry no rank, so 0 goes in as the sample's range.
        BasicThreatEntry basicThreatEntry = new BasicThreatEntry(rateInterval, typeStr, 0, current, total);
        getStats(isCluster).addBasicThreat(basicThreatEntry);
    }

    /**
     * Scans the stream line by line. A block starts at a line beginning with an opening tag, runs
     * through the line beginning with the matching closing tag, and the joined lines are parsed as
     * one document.
     */
    public void parseStream(InputStream in) {
        String line = null;
        StringBuffer items = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("<threat-detection>")) {
                    // The buffer is reset so each block is parsed on its own.
                    items.setLength(0);
                    items.append(line);
                    // If the stream ends before the closing tag, readLine returns null and
                    // startsWith throws, which ends the scan through the outer catch.
                    while (line.startsWith("</threat-detection>") != true) {
                        line = reader.readLine();
                        items.append("\n" + line);
                    }
                    String ms2xml = items.toString();
                    // Each block is parsed as soon as it closes. An exception here ends the whole
                    // scan, but blocks parsed before it stay stored.
                    parseThreatDetectionXml(ms2xml);
                }

                // After a threat-detection block, line holds that block's closing tag here, so a
                // dynamic-filter block must start on a later line.
                if (line.startsWith("<dynamic-filter>")) {
                    items.setLength(0);
                    items.append(line);
                    while (line.startsWith("</dynamic-filter>") != true) {
                        line = reader.readLine();
                        items.append("\n" + line);
                    }
                    String btfXml = items.toString();
                    parseDynamicFilterXml(btfXml);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The single place that maps the flag to an instance: true gives ClusterStats and false gives
     * the non-cluster ThreatStatistics.
     */
    private ThreatStatistics getStats(boolean isCluster) {
        return isCluster ? ClusterStats.getClusterInstance() : ThreatStatistics.getInstance();
    }

    // Parses a local handler file
    public static void main(String[] args) {
        // Command-line check that parses a saved handler file, taken from the first argument or a
        // default relative path, then dumps the non-cluster service stats under the file's name.
        InputStream is = null;
        StatsParser parser = new StatsParser();
        try {
            File f = new File(args.length > 0 ? args[0] : "../runtime/asdm_handler.xml");
            is = new FileInputStream(f);
            // Times are kept against the poller's base, as when the poller hands the stream on.
            Poller.getInstance(null);
            parser.parseStream(is);
            // dumpServiceStats is called only on the non-cluster instance.
            ThreatStatistics.getInstance().dumpServiceStats(f.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released whether or not parsing succeeded.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
