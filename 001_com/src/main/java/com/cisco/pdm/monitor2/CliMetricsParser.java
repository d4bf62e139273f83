/*
 * Reads one batch of pipe-delimited metric lines from a device CLI stream and routes each line to
 * a monitor. The header line's tokens become integer ids. The first token of each following line
 * then picks a registry name, and the matching monitor parses the whole line. Control tags such as
 * TIMESTAMP, UPTIME, SCH_PROMPT and VPN_LIGHT update shared state on the registry, the transfer
 * state and other classes instead. Per-member cluster environment results are collected across
 * lines in static maps and folded into a status when that member's summary line arrives. Parsing
 * continues past bad lines and throws only once the batch ends.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.auth.LineReadable;
import com.cisco.pdm.auth.TransferState;
import com.cisco.pdm.cluster.graph.ClusterControlLink;
import com.cisco.pdm.cluster.graph.ClusterThroughput;
import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.cluster.graph.LocallyProcessedTraffic;
import com.cisco.pdm.cluster.graph.Throughput;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public final class CliMetricsParser {
    /**
     * Checked before each line is read, so clearing it ends the batch after the current line; the
     * failover flag update and the error check after the loop still run.
     */
    public static boolean running = true;
    private static final String IGNORE_VALUE = "ignore";
    /**
     * Scratch list for the header tokens; it is filled and emptied within a single call, so it is
     * empty between calls.
     */
    private static Vector<String> pendingLines = new Vector<String>();
    /**
     * Replaced on every call, so callers must read it after parseMetricInfo and before the next
     * call.
     */
    private static int[] parsedIds = null;
    /**
     * Each unrecognized first token is stored as both key and value, so it is logged only the
     * first time it is seen for the life of the process.
     */
    public static Hashtable<String, String> unknownMetrics = new Hashtable<String, String>();
    /**
     * Stays null until the first failing line; after that it is cleared at the start of each batch
     * rather than recreated.
     */
    private static Vector<String> errors = null;
    /**
     * Never reset, so a bad status code is reported once per process however many batches contain
     * one.
     */
    private static boolean decodeErrorLogged = false;
    /**
     * Maps the environment code of a CLUSTER_ENV_MEMBER line to a suffix placed after the member
     * id; it is filled by the static block below.
     */
    static HashMap<String, String> clusterEnvNames = new HashMap<String, String>();
    private static HashSet<HistoryMonitor> currentSet;
    /**
     * Wall-clock millis of the most recent CLUSTER_MEMBER line, or 0 when no member line is
     * waiting on the 30 second check.
     */
    private static long lastClusterMemberTime = 0;
    /**
     * Keyed by cluster member id, it holds the environment monitors parsed for that member since
     * its last CLUSTER_MEMBER line. It survives across calls, so env lines from an earlier batch
     * still count.
     */
    private static HashMap<String, HashSet<HistoryMonitor>> clusterMemberSets = new HashMap<String, HashSet<HistoryMonitor>>();

    /**
     * Precondition: initialLine is the header whose pipe-separated tokens are integer ids, and the
     * reader is positioned just after it. Reading stops at end of stream, when running is cleared,
     * or at a METRICS_INFO|END line. A MonitorException is thrown only after the loop, so every
     * other line in the batch is still applied.
     */
    public static void parseMetricInfo(LineReadable linereader, String initialLine, TransferState state) throws MonitorException, IOException {
        String element;
        String name;
        String clusterMemberEnvId;
        StringTokenizer split;
        boolean isClusterKnownMember = false;
        boolean failoverSeen = false;
        Vector<String> cluster = new Vector<String>();
        // The loop body is empty because the update clause appends each header token, e.g. "12|7"
        // adds "12" then "7".
        for (split = new StringTokenizer(initialLine, "|"); split.hasMoreTokens(); pendingLines.addElement(split.nextToken())) {
        }
        // Must run before pendingLines is cleared, since parsePendingIds reads from it.
        CliMetricsParser.parsePendingIds();
        pendingLines.removeAllElements();
        if (errors != null) {
            errors.clear();
        }
        String line = null;
        boolean metricsMoreAvailable = true;
        String name2 = null;
        // Disabled at the start of every batch and re-enabled only when an IDS line shows up, so a
        // batch without one leaves IP Audit off.
        IpAuditIds auditIds = (IpAuditIds)MetricRegistry.findMetric("IP Audit");
        if (auditIds != null) {
            auditIds.setEnabled(false);
        }
        // Inside this do-while, each continue jumps to the metricsMoreAvailable test, which stays
        // true until the END marker, so blank and skipped lines just move on to the next read.
        do {
            if (!running) break;
            name = null;
            name2 = null;
            boolean isClusterEnvMetric = false;
            isClusterKnownMember = false;
            clusterMemberEnvId = null;
            try {
                line = linereader.readLine();
                if (line == null) break;
                // A line made only of delimiters passes this test, then fails on nextToken and
                // lands in the generic handler as an error.
                if (line.trim().equals("")) continue;
                split = new StringTokenizer(line, "|");
                element = split.nextToken();
                // Every line except METRICS_INFO goes through the tag table; METRICS_INFO lines
                // are handled only at the bottom of the try.
                if (!element.equals("METRICS_INFO")) {
                    if (element.equals("INTERFACE") || element.equals("PHYSICALPORT")) {
                        // Tags that carry an instance id take it from the second token, e.g.
                        // "INTERFACE|outside|..." looks up "Interface outside".
                        name = "Interface " + split.nextToken();
                    } else if (element.equals("VLAN")) {
                        name = InterfaceStats2.INTERFACE_PREFIX + split.nextToken();
                    } else if (element.equals("VNI")) {
                        name = InterfaceStats2.INTERFACE_PREFIX + split.nextToken();
                    } else if (element.equals("CPU")) {
                        name = "CPU";
                    } else if (element.equals("IDS")) {
                        name = "IP Audit";
                        if (auditIds != null) {
                            auditIds.setEnabled(true);
                        }
                    } else if (element.equals("MEM")) {
                        name = "Memory";
                        // The memory line reports the memhog state as a literal "|MH|" field
                        // anywhere in the line.
                        boolean memhogValue = line.indexOf("|MH|") != -1;
                        state.setMarked(memhogValue); // TransferState's "marked" flag holds the memhog state
                    } else if (element.equals("BLOCK")) {
                        name = "Blocks";
                    } else if (element.equals("CONN")) {
                        name = "Connections";
                    } else if (element.equals("XLATE")) {
                        name = "Xlates";
                    } else if (element.equals("FOVER")) {
                        name = "Graphs";
                        // Remembered for the whole batch and stored on the transfer state after
                        // the loop.
                        failoverSeen = true;
                    } else if (element.equals("PERFMON")) {
                        name = "Perfmon";
                    } else if (element.equals("SA")) {
                        name = IpsecTunnelMetric.IPSEC_TUNNELS_NAME;
                    } else if (element.equals("TUNNEL")) {
                        name = VpnSessions.sessionsGroup;
                    } else if (element.equals("PWR")) {
                        name = PowerSupplyMetric.POWER_SUPPLY_NAME;
                    } else if (element.equals("PWRIN")) {
                        name = PowerInputStats.POWER_INPUT_GROUP;
                    } else if (element.equals("FANMOD")) {
                        name = FanModuleMetric.FAN_MODULE_NAME;
                    } else if (element.equals("CFAN")) {
                        name = CoolingFanMetric.COOLING_FAN_NAME;
                    } else if (element.equals("CHASSISFAN")) {
                        name = ChassisFan.defaultName;
                    } else if (element.equals("PSFAN")) {
                        name = PowerSupplyFan.defaultName;
                    } else if (element.equals("CHASSISTEMP")) {
                        name = ChassisTemperatureMetric.CHASSIS_TEMPERATURE_NAME;
                    } else if (element.equals("PROCTEMP")) {
                        name = ProcessorTemperatureStats.defaultName;
                    } else if (element.equals("PSTEMP")) {
                        name = PowerSupplyTemperatureMetric.POWER_SUPPLY_TEMP_NAME;
                    } else if (element.equals("CPUCORES")) {
                        name = CpuCoresMonitor.CPU_NAME;
                    } else if (element.equals("CALLS")) {
                        name = SipConnectionMonitor.CONNECTIONS_NAME;
                    } else if (element.equals("REG")) {
                        name = SipRegistrationMetric.SIP_REGISTRATIONS_NAME;
                    } else if (element.equals("SESS")) {
                        name = SipSessionMonitor.SESSION_NAME;
                    } else if (element.equals("MEDIA")) {
                        name = SipMediaMonitor.SIP_MEDIA_NAME;
                    } else if (element.equals("CALL")) {
                        name = SipCallStats.sipCallTitle;
                    } else if (element.equals("REGOBJ")) {
                        name = SipRegistration.sipLabel;
                    } else if (element.equals("VOLTAGE")) {
                        // VOLTAGE lines get the ignore marker name rather than null, so they go
                        // through the registry lookup instead of the unrecognized-tag branch.
                        name = IGNORE_VALUE;
                    } else if (element.equals("CCL")) {
                        name = ClusterControlLink.clusterControlLinkName;
                    } else if (element.equals("LOCALLY_PROCESSED_TRAFFIC")) {
                        name = LocallyProcessedTraffic.locallyProcessedTrafficName;
                    } else if (element.equals("THROUGHPUT")) {
                        name = Throughput.throughputName;
                    } else if (element.equals("CLUSTER_THROUGHPUT")) {
                        name = ClusterThroughput.clusterThroughputName;
                    } else if (element.equals("CLUSTER_THROUGHPUT_MEMBER")) {
                        name = "Cluster Member Throughput";
                    } else if (element.equals("CHASSIS_CPU")) {
                        name = "Chasis CPU";
                    } else if (element.equals("CHASSIS_CPU_BLADE")) {
                        name = "Chasis Blade " + split.nextToken() + " CPU";
                    } else if (element.equals("CLUSTER_CPU")) {
                        name = "Cluster CPU";
                    } else if (element.equals("CLUSTER_CPU_MEMBER")) {
                        name = "Cluster Member " + split.nextToken() + " CPU";
                    } else if (element.equals("CLUSTER_MEM")) {
                        name = "Cluster Memory";
                    } else if (element.equals("CHASSIS_MEM")) {
                        name = "Chasis Memory";
                    } else if (element.equals("ACCELTEMP")) {
                        name = AcceleratorTemperature.defaultName;
                    } else if (element.equals("CLUSTER_MEM_MEMBER")) {
                        name = "Cluster Member " + split.nextToken() + " Memory";
                    } else if (element.equals("CHASSIS_MEM_BLADE")) {
                        name = "Chasis Blade " + split.nextToken() + " Memory";
                    } else if (element.equals("CLUSTER_CONTROL_LINK_MEMBER")) {
                        name = "Cluster Member Control Link";
                    } else if (element.equals("CLUSTER_PERFMON")) {
                        name = "Cluster Perfmon";
                    } else if (element.equals("CHASSIS_PERFMON")) {
                        name = "Chasis Perfmon";
                    } else if (element.equals("CLUSTER_PERFMON_MEMBER")) {
                        name = "Cluster Member Perfmon";
                    } else if (element.equals("CHASSIS_PERFMON_BLADE")) {
                        name = "Chasis Blade Perfmon";
                    } else if (element.equals("CLUSTER_LOAD_BALANCE_MEMBER")) {
                        name = "Cluster Member Load Balancing";
                    } else if (element.equals("CLUSTER_INFO")) {
                        name = "Cluster Local Unit Info";
                    } else if (element.equals("CLUSTER_MEMBER")) {
                        // The member id is kept in name2, both to find that member's env set and
                        // to skip the cluster member timeout check for this line.
                        name2 = split.nextToken();
                        lastClusterMemberTime = System.currentTimeMillis();
                        name = "Cluster Member " + name2;
                        // Records each member id once per batch.
                        if (!cluster.contains(name2)) {
                            cluster.add(name2);
                        }
                        isClusterKnownMember = true;
                    } else if (element.equals("CLUSTER_CONN")) {
                        name = "Cluster Connections";
                    } else if (element.equals("CLUSTER_XLATE")) {
                        name = "Cluster Xlates";
                    } else if (element.startsWith("CLUSTER_CONN_MEMBER")) {
                        name = "Cluster Member ";
                    } else if (element.startsWith("CLUSTER_XLATE_MEMBER")) {
                        name = "Cluster Member ";
                    } else if (element.startsWith("CLUSTER_ENV_MEMBER")) {
                        // The format is tag, member id, env code, e.g.
                        // "CLUSTER_ENV_MEMBER|2|PSFAN|..." maps to "Cluster Member 2 Power Supply
                        // Fan Status" through the suffix table.
                        clusterMemberEnvId = split.nextToken();
                        String envCode = split.nextToken();
                        String envName = clusterEnvNames.get(envCode);
                        if (envName != null) {
                            name = "Cluster Member " + clusterMemberEnvId + envName;
                            isClusterEnvMetric = true;
                        } else {
                            // VOLTAGE and REDUN codes are dropped without a lookup, and this
                            // continue also skips the cluster timeout check for the line.
                            if (envCode.equals("VOLTAGE") || envCode.equals("REDUN")) {
                                DeviceContext.logInfo("CLIMetricsParser-Ignore clustering metric " + envCode + ": " + line);
                                continue;
                            }
                            // Any other unknown code leaves name null, so the line falls through
                            // to the unrecognized-tag branch below and is recorded under its tag.
                            DeviceContext.logInfo("CLIMetricsParser-Unknown clustering metric:" + envCode + " in line " + line);
                        }
                    } else {
                        if (element.startsWith("CLUSTER_INTERFACE")) {
                            name = IGNORE_VALUE;
                        } else if (element.startsWith("CLUSTER_LOAD_BALANCE")) {
                            name = IGNORE_VALUE;
                        } else if (element.equals("BLADE_CPU")) {
                            name = "Blade CPU";
                        } else if (element.equals("BLADE_CPU_TILE")) {
                            name = "Blade Tile " + split.nextToken() + " CPU";
                        } else if (element.equals("BLADE_MEM")) {
                            name = "Blade Memory";
                        } else if (element.equals("BLADE_MEM_TILE")) {
                            name = "Blade Tile " + split.nextToken() + " Memory";
                        } else if (element.equals("BLADE_PERFMON")) {
                            name = "Blade Perfmon";
                        } else if (element.equals("BLADE_PERFMON_TILE")) {
                            name = "Blade Tile Perfmon";
                        } else if (element.equals("BLADE_TILE")) {
                            name = "Blade Member " + split.nextToken();
                        }
                    }
                    // A name with no registered monitor is dropped without logging and is not
                    // treated as unrecognized.
                    if (name != null) {
                        HistoryMonitor metric = MetricRegistry.findMetric(name);
                        if (metric != null) {
                            // Monitors receive the full raw line, tag included, and parse their
                            // own fields.
                            metric.parseResponse(line);
                            // Environment monitors are collected per member, and the set is
                            // created on that member's first env line.
                            if (isClusterEnvMetric) {
                                currentSet = clusterMemberSets.get(clusterMemberEnvId);
                                if (currentSet == null) {
                                    currentSet = new HashSet<HistoryMonitor>();
                                    clusterMemberSets.put(clusterMemberEnvId, currentSet);
                                }
                                currentSet.add(metric);
                            } else if (isClusterKnownMember) {
                                // When a member's summary line arrives, its collected monitors
                                // decide its status. Any EnvironmentMonitor that is not allOk
                                // makes it Critical, otherwise it is OK; other monitor types are
                                // logged and do not affect the result. An empty set gives Unknown,
                                // and a member with no set keeps its previous status.
                                currentSet = clusterMemberSets.get(name2);
                                if (currentSet != null) {
                                    Iterator<HistoryMonitor> e = currentSet.iterator();
                                    if (currentSet.size() > 0) {
                                        boolean envStatus = true;
                                        while (e.hasNext()) {
                                            HistoryMonitor mon = e.next();
                                            if (mon instanceof EnvironmentMonitor) {
                                                if (!((EnvironmentMonitor)mon).allOk()) {
                                                    envStatus = false;
                                                    break;
                                                }
                                                continue;
                                            }
                                            DeviceContext.logInfo("CLIMetricsParser cluster env status cannot call isStateNormal() for  " + mon.getTitle());
                                        }
                                        ((GraphableClusterMember)metric).setEnvironmentStatus(envStatus ? "OK" : "Critical");
                                        // Cleared after use, so the next status reflects only env
                                        // lines received after this summary line.
                                        currentSet.clear();
                                    } else {
                                        ((GraphableClusterMember)metric).setEnvironmentStatus("Unknown");
                                    }
                                }
                            }
                            // Set after every line that a registered monitor accepted.
                            MetricRegistry.paused = true;
                        }
                    } else if (element.equals("TIMESTAMP")) {
                        // TIMESTAMP carries the base time, then zero or more timezone and offset
                        // pairs; only the last pair stays in effect.
                        try {
                            MetricRegistry.baseTime = Long.parseLong(split.nextToken());
                        }
                        catch (Exception ex) {
                            DeviceContext.logInfo("CLIMetricsParser:parseMetricInfo:TIMESTAMP:" + line);
                        }
                        while (split.hasMoreTokens()) {
                            try {
                                String timezone = split.nextToken();
                                MetricRegistry.timeZoneId = timezone;
                                String offset = split.nextToken();
                                // The offset is multiplied by 60, e.g. 330 becomes 19800. A pair
                                // missing its offset throws here, is logged, and leaves the
                                // timezone id already updated.
                                MetricRegistry.timeOffset = Long.parseLong(offset)*60;
                            }
                            catch (Exception ex) {
                                DeviceContext.logInfo("CLIMetricsParser:parseMetricInfo:timezone:" + line);
                            }
                        }
                        // Every timestamp line resets the SIP row counters to 0.
                        SipSessionMonitor.sessionIndex = 0;
                        SipCallStats.callIndex = 0;
                        SipRegistration.currentIndex = 0;
                    } else if (element.equals("SCH_PROMPT")) {
                        try {
                            // A missing or non-numeric value is silently ignored, leaving the
                            // previous time in place.
                            CallHomeConfig.lastUpdateTime = Long.parseLong(split.nextToken());
                        }
                        catch (Exception exception) {}
                    } else if (!element.equals("VERSION")) {
                        if (element.equals("UPTIME")) {
                            try {
                                // UPTIME's first value is the elapsed time; if it fails to parse,
                                // the failure is logged and the optional fields are still read.
                                MetricRegistry.elapsed = Long.parseLong(split.nextToken());
                            }
                            catch (Exception ex) {
                                DeviceContext.logInfo("CLIMetricsParser:parseMetricInfo:UPTIME:" + line);
                            }
                            // The optional fields alternate label and value, and each label is
                            // skipped unread: current time, total length, then the status code.
                            if (split.hasMoreTokens()) {
                                try {
                                    int statusCodeIndex;
                                    String statusCodeDigits;
                                    split.nextToken();
                                    state.setCurrentTime(Long.parseLong(split.nextToken()));
                                    split.nextToken();
                                    state.setTotalLength(Long.parseLong(split.nextToken()));
                                    split.nextToken();
                                    try {
                                        statusCodeDigits = split.nextToken();
                                        statusCodeIndex = 10;
                                        // The status code may be hex with a 0x prefix or plain
                                        // decimal, e.g. "0x1F" parses with radix 16 to 31, and
                                        // "31" parses with radix 10 to 31.
                                        if (statusCodeDigits.startsWith("0x")) {
                                            statusCodeDigits = statusCodeDigits.substring(2);
                                            statusCodeIndex = 16;
                                        }
                                        state.setStatusCode(Integer.parseInt(statusCodeDigits, statusCodeIndex));
                                    }
                                    catch (NumberFormatException nfe) {
                                        if (!decodeErrorLogged) {
                                            decodeErrorLogged = true;
                                            DeviceContext.logInfo("CLIMetricsParser.parseMetricInfo CONFIG_STATUS decode\n");
                                            nfe.printStackTrace();
                                        }
                                    }
                                }
                                catch (Exception ex) {
                                    // A missing field stops the sequence at that point, and values
                                    // already set on the state are kept.
                                    DeviceContext.logInfo("CLIMetricsParser:parseMetricInfo:CONFIG_MOD:" + line);
                                    ex.printStackTrace();
                                }
                            }
                        } else if (element.equals("VPN_LIGHT")) {
                            try {
                                String token = split.nextToken();
                                // Any value other than "on" clears the flag.
                                if (token.equals("on")) {
                                    MetricRegistry.ready = true;
                                } else {
                                    MetricRegistry.ready = false;
                                }
                            }
                            catch (Exception ex) {
                                DeviceContext.logInfo("CLIMetricsParser:parseMetricInfo:VPN_LIGHT:" + line);
                            }
                        } else if (!element.equals("CHANGE") && !element.equals("VOLTAGE") && !element.equals("REDUN") && unknownMetrics.get(element) == null) {
                            unknownMetrics.put(element, element);
                            DeviceContext.logInfo("CLIMetricsParser:parseMetricInfo:Unrecognized:" + line);
                            continue;
                        }
                    }
                    // Runs after recognized lines other than CLUSTER_MEMBER. If the last member
                    // line is more than 30000 ms old, it logs, calls AppState.setConfigFile and
                    // zeroes the timestamp, so this fires once until member lines resume.
                    if (name2 == null && lastClusterMemberTime > 0 && System.currentTimeMillis() - lastClusterMemberTime > 30000) {
                        DeviceContext.logInfo("No cluster member metric info. for the past 30 seconds");
                        lastClusterMemberTime = 0;
                        AppState.setConfigFile("");
                    }
                    continue;
                }
                // A METRICS_INFO line ends the batch only when END is its second token; other
                // METRICS_INFO lines are skipped.
                String token = split.nextToken();
                if (!token.equals("END")) continue;
                pendingLines.removeAllElements();
                metricsMoreAvailable = false;
                continue;
            }
            catch (IOException ioex) {
                // Stream failures propagate at once, skipping both the failover flag update and
                // the error check after the loop.
                throw ioex;
            }
            catch (Exception exception) {
                // Any other failure, such as a missing token or a bad number inside a monitor, is
                // logged. It is recorded under the name the line mapped to, which is null if the
                // line failed before a name was set, and parsing moves on to the next line.
                DeviceContext.logInfo("Exception while parsing line:" + line + "\n");
                exception.printStackTrace();
                if (errors == null) {
                    errors = new Vector<String>();
                }
                errors.add(name);
                if (!DeviceContext.isDebugEnabled()) continue;
                exception.printStackTrace();
            }
            continue;
        } while (metricsMoreAvailable);
        // Set even when the loop ended early, on end of stream or a cleared running flag.
        state.setFlagged(failoverSeen); // TransferState's "flagged" flag holds whether failover stats were seen
        if (errors != null && !errors.isEmpty()) {
            // Thrown only after the whole batch; callers read the failed names through getErrors.
            throw new MonitorException();
        }
    }

    /**
     * Returns the live list, not a copy; it is null before any failure and is cleared when the
     * next batch starts.
     */
    public static Vector<String> getErrors() {
        return errors;
    }

    public static int[] getParsedIds() {
        return parsedIds;
    }

    /**
     * Converts each header token to an int in order. On the first non-numeric token the exception
     * is printed and the remaining slots stay 0, e.g. "12|x|7" yields [12, 0, 0].
     */
    private static void parsePendingIds() {
        int size;
        parsedIds = new int[pendingLines.size()];
        Enumeration<String> items = pendingLines.elements();
        try {
            size = pendingLines.size();
            for (int i = 0; i < size; ++i) {
                CliMetricsParser.parsedIds[i] = Integer.parseInt(items.nextElement());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static {
        // Each suffix starts with a space so it reads correctly after the member id.
        CliMetricsParser.clusterEnvNames.put("CHASSISTEMP", " Chassis Temperature");
        CliMetricsParser.clusterEnvNames.put("CHASSISFAN", " Chassis Fan Status");
        CliMetricsParser.clusterEnvNames.put("PSFAN", " Power Supply Fan Status");
        CliMetricsParser.clusterEnvNames.put("PSTEMP", " Power Supply Temperature");
        CliMetricsParser.clusterEnvNames.put("CFAN", " Processor Fan Status");
        CliMetricsParser.clusterEnvNames.put("PROCTEMP", " Processor Temperature");
        CliMetricsParser.clusterEnvNames.put("PWR", " Power Supply Status");
        CliMetricsParser.clusterEnvNames.put("PWRIN", " Power Input");
        CliMetricsParser.clusterEnvNames.put("FANMOD", " Fan Module Status");
    }
}
