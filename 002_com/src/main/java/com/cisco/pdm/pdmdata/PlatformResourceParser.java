/*
 * Extracts virtual platform resource figures from a device's text report, which holds a limits
 * part and a status part, each under a heading that begins with "Virtual Platform Resource". parse
 * splits the text on that heading and picks which piece is limits and which is status by comparing
 * the device version. It then runs one multiline regex per field over the matching piece and keeps
 * the trimmed group 1. The getters and toString only read what parse stored, so parse must run
 * first.
 */
package com.cisco.pdm.pdmdata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformResourceParser {

    /**
     * Optional parenthesised tail up to the end of the line. In a full pattern that has one value
     * group before it, the outer parentheses are group 2 and the text inside them is group 3,
     * which parse reads for the compliance word.
     */
    static final String statusSuffixRegex = "(\\((.*)\\))?\\s*$";
    static final String mhzValueRegex = "(\\d* MHz)\\s*"; // frequency
    static final String mbValueRegex = "(\\d* MB)\\s*";  // memory
    static final String colonSeparatorRegex = " *:\\s*";
    /**
     * Captures a run of digits that may be empty, so a label followed by no number still matches,
     * with an empty group 1.
     */
    static final String numberValueRegex = "(\\d*)\\s*";
    /**
     * Captures from the first word character to the end of the line, since '.' stops at a line
     * break; for "Model Id : abc 12" group 1 is "abc 12".
     */
    static final String wordValueRegex = "(\\w.*)";

    /**
     * Labels starting with '^' match only at a line start because every pattern uses MULTILINE;
     * the labels from Connections on have no anchor and can also match inside a longer line.
     */
    static final String vcpuLabel = "^Number of vCPUs";
    static final String memoryLabel = "^Processor Memory";
    static final String minFrequencyLabel = "^Minimum Processor Frequency";
    static final String maxFrequencyLabel = "^Maximum Processor Frequency";
    static final String frequencyReservationLabel = "^Processor Frequency Reservation";
    static final String modelIdLabel = "^Model Id";
    static final String hypervisorLabel = "^Hypervisor";
    static final String connectionsLabel = "Connections";
    static final String vlansLabel = "VLANs";
    static final String anyConnectPeersLabel = "AnyConnect Premium Peers";
    static final String tlsProxySessionsLabel = "TLS Proxy Sessions";
    static final String regionLabel =  "Region";
    static final String instanceTypeLabel = "Instance Type";
    static final String compliantLabel = "Compliant";

    /**
     * Serves both sections: on the limits piece only group 1 is used, and on the status piece
     * group 3 also supplies the compliance text.
     */
    static final Pattern vcpuPattern = Pattern.compile(
        vcpuLabel + colonSeparatorRegex + numberValueRegex +
        statusSuffixRegex,
        Pattern.MULTILINE);

    static final Pattern memoryPattern = Pattern.compile(
        memoryLabel + colonSeparatorRegex + mbValueRegex +
        statusSuffixRegex,
        Pattern.MULTILINE);

    /**
     * The frequency limit lines carry no status suffix, so group 1 is the only group in this
     * pattern and the next one.
     */
    static final Pattern minFrequencyPattern = Pattern.compile(
        minFrequencyLabel + colonSeparatorRegex + mhzValueRegex,
        Pattern.MULTILINE);

    static final Pattern maxFrequencyPattern = Pattern.compile(
        maxFrequencyLabel + colonSeparatorRegex + mhzValueRegex,
        Pattern.MULTILINE);

    static final Pattern frequencyReservationPattern = Pattern.compile(
        frequencyReservationLabel + colonSeparatorRegex + mhzValueRegex +
        statusSuffixRegex,
        Pattern.MULTILINE);

    static final Pattern modelIdPattern = Pattern.compile(
        modelIdLabel + colonSeparatorRegex + wordValueRegex,
        Pattern.MULTILINE);

    static final Pattern hypervisorPattern = Pattern.compile(
        hypervisorLabel + colonSeparatorRegex + wordValueRegex,
        Pattern.MULTILINE);

    static final Pattern connectionsPattern = Pattern.compile(
        connectionsLabel + colonSeparatorRegex + numberValueRegex +
        statusSuffixRegex,
        Pattern.MULTILINE);

    static final Pattern vlansPattern = Pattern.compile(
        vlansLabel + colonSeparatorRegex + numberValueRegex +
        statusSuffixRegex,
        Pattern.MULTILINE);

    static final Pattern anyConnectPeersPattern = Pattern.compile(
        anyConnectPeersLabel + colonSeparatorRegex + numberValueRegex +
        statusSuffixRegex,
        Pattern.MULTILINE);

    static final Pattern tlsProxySessionsPattern = Pattern.compile(
        tlsProxySessionsLabel + colonSeparatorRegex + numberValueRegex +
        statusSuffixRegex,
        Pattern.MULTILINE);

    static final Pattern regionPattern = Pattern.compile(
        regionLabel + colonSeparatorRegex + wordValueRegex,
        Pattern.MULTILINE);

    static final Pattern instanceTypePattern = Pattern.compile(
        instanceTypeLabel + colonSeparatorRegex + wordValueRegex,
        Pattern.MULTILINE);

    /**
     * These stay null until parse finds their line, while the text fields further down start as
     * empty strings, so a missing value reads differently in the two groups.
     */
    private String allowedCpus;
    private String actualCpus;
    private String modelId;
    private String allowedMemory;
    private String actualMemory;
    private String minFrequency;
    private String maxFrequency;
    private String actualFrequency;
    /**
     * False both when the status suffix is absent and when its text does not start with
     * "Compliant".
     */
    private boolean cpuCompliant;
    private boolean memoryCompliant;
    private boolean frequencyCompliant;

    private String hypervisor = "";
    private String connections = "";
    private String vlans = "";
    private String anyConnectPremiumPeers = "";
    private String tlsProxySessions = "";
    private String region = "";
    private String instanceType = "";

    /**
     * Nothing is reset first, so any field whose line is not found keeps its earlier value. A null
     * input, or text with fewer than two headings, returns without changing anything.
     */
    public void parse(String s) {
        if (s == null) {
            return;
        }
        // On the sample in printSample the split yields three pieces: the empty text before the
        // first heading, then " Limits..." and " Status..."; piece 0 is never read.
        String [] lines = s.split("Virtual Platform Resource");
        // Fewer than three pieces means fewer than two headings, so there is no pair of sections
        // to read.
        if (lines.length < 3) {
            return;
        }
        String limitsSection = "";
        String statusSection = "";
        // section order differs depending on the device version
        if (Firewall.compareVersion(9.13F) >= 0) {
            limitsSection = lines[2];
            statusSection = lines[1];
        } else {
            limitsSection = lines[1];
            statusSection = lines[2];
        }

        // find stops at the first matching line in the piece, so later lines with the same label
        // are ignored.
        Matcher matcher = vcpuPattern.matcher(limitsSection);
        if (matcher.find()) {
            allowedCpus = matcher.group(1).trim();
        }

        matcher = vcpuPattern.matcher(statusSection);
        if (matcher.find()) {
            actualCpus = matcher.group(1).trim();
            // Group 3 is null when the line has no parenthesised suffix, and cpuCompliant then
            // keeps its earlier value. For "Number of vCPUs : 2 (Compliant)" group 1 is "2" and
            // group 3 is "Compliant", so cpuCompliant becomes true.
            if (matcher.group(3) != null) {
                System.out.println("------------------------  " + matcher.groupCount());
                cpuCompliant = matcher.group(3).startsWith(compliantLabel);
            }
        }

        // The unit is part of group 1, so "4096 MB" is stored whole rather than as a bare number;
        // the MHz fields work the same way.
        matcher = memoryPattern.matcher(limitsSection);
        if (matcher.find()) {
            allowedMemory = matcher.group(1).trim();
        }

        matcher = memoryPattern.matcher(statusSection);
        if (matcher.find()) {
            actualMemory = matcher.group(1).trim();
            if (matcher.group(3) != null) {
                memoryCompliant = matcher.group(3).startsWith(compliantLabel);
            }
        }

        matcher = minFrequencyPattern.matcher(limitsSection);
        if (matcher.find()) {
            minFrequency = matcher.group(1).trim();
        }

        matcher = maxFrequencyPattern.matcher(limitsSection);
        if (matcher.find()) {
            maxFrequency = matcher.group(1).trim();
        }

        // These four counts are read only from the limits piece.
        matcher = connectionsPattern.matcher(limitsSection);
        if (matcher.find()) {
            connections = matcher.group(1).trim();
        }

        matcher = vlansPattern.matcher(limitsSection);
        if (matcher.find()) {
            vlans = matcher.group(1).trim();
        }

        matcher = anyConnectPeersPattern.matcher(limitsSection);
        if (matcher.find()) {
            anyConnectPremiumPeers = matcher.group(1).trim();
        }

        matcher = tlsProxySessionsPattern.matcher(limitsSection);
        if (matcher.find()) {
            tlsProxySessions = matcher.group(1).trim();
        }

        // The remaining fields are read only from the status piece.
        matcher = modelIdPattern.matcher(statusSection);
        if (matcher.find()) {
            modelId = matcher.group(1).trim();
        }
        
        // The reserved frequency is what fills actualFrequency; lines such as "Processor Frequency
        // Limit" and "Average Usage" in the sample match no pattern.
        matcher = frequencyReservationPattern.matcher(statusSection);
        if (matcher.find()) {
            actualFrequency = matcher.group(1).trim();
            if (matcher.group(3) != null) {
                frequencyCompliant = matcher.group(3).startsWith(compliantLabel);
            }
        }

        matcher = hypervisorPattern.matcher(statusSection);
        if (matcher.find()) {
            hypervisor = matcher.group(1).trim();
        }

        matcher = regionPattern.matcher(statusSection);
        if (matcher.find()) {
            region = matcher.group(1).trim();
        }

        matcher = instanceTypePattern.matcher(statusSection);
        if (matcher.find()) {
            instanceType = matcher.group(1).trim();
        }

    }

    /**
     * Each getter returns the trimmed text parse stored, with units where the pattern keeps them,
     * or the field's starting value (null or an empty string) if its line was never found.
     */
    public String getAllowedCpus() {
        return allowedCpus;
    }

    public String getActualCpus() {
        return actualCpus;
    }

    public String getAllowedMemory() {
        return allowedMemory;
    }

    public String getActualMemory() {
        return actualMemory;
    }

    public String getMinFrequency() {
        return minFrequency;
    }

    public String getMaxFrequency() {
        return maxFrequency;
    }

    public String getActualFrequency() {
        return actualFrequency;
    }

    public boolean isCpuCompliant() {
        return cpuCompliant;
    }

    public boolean isMemoryCompliant() {
        return memoryCompliant;
    }

    public boolean isFrequencyCompliant() {
        return frequencyCompliant;
    }

    public String getModelId() {
        return modelId;
    }

    public String getHypervisor() {
        return hypervisor;
    }

    public String getVlans() {
        return vlans;
    }

    public String getAnyConnectPremiumPeers() {
        return anyConnectPremiumPeers;
    }

    public String getConnections() {
        return connections;
    }

    public String getTlsProxySessions() {
        return tlsProxySessions;
    }

    public String getRegion() {
        return region;
    }

    public String getInstanceType() {
        return instanceType;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and a missing status suffix shows as "Not compliant", the
        // same as a suffix whose text is not "Compliant".
        StringBuffer sb = new StringBuffer();
        sb.append("allowedCPUs = " + allowedCpus);
        sb.append("\nactualCPUs = " + actualCpus);
        sb.append("\nCPU status = " + (cpuCompliant ? "Compliant" : "Not compliant"));
        sb.append("\nallowedMemory = " + allowedMemory);
        sb.append("\nactualMemory = " + actualMemory);
        sb.append("\nMemory status = " + (memoryCompliant ? "Compliant" : "Not compliant"));
        sb.append("\nminFrequency = " + minFrequency);
        sb.append("\nmaxFrequency = " + maxFrequency);
        sb.append("\nactualFrequency = " + actualFrequency);
        sb.append("\nFrequency status = " + (frequencyCompliant ? "Compliant" : "Not compliant"));
        sb.append("\nModel Id = " + modelId);
        sb.append("\nHypervisor = " + hypervisor);

        sb.append("\nConnections = " + connections);
        sb.append("\nVLANs = " + vlans);
        sb.append("\nAnyConnectPremiumPeers = " + anyConnectPremiumPeers);
        sb.append("\nTLSProxySessions = " + tlsProxySessions);
        sb.append("\nRegion = " + region);
        sb.append("\ninstanceType = " + instanceType);

        return sb.toString();
    }

    /**
     * Builds a report with the limits heading first and the status heading second, parses it and
     * prints the result; which heading counts as limits still depends on the version check in
     * parse.
     */
    public static void printSample(String [] args) {
        String sample =
            "Virtual Platform Resource Limits\n" +
            "--------------------------------\n" +
            "Number of vCPUs              :     2 \n" +
            "Processor Memory             :  4096 MB \n" +
            "Minimum Processor Frequency  :  1000 MHz \n" +
            "Maximum Processor Frequency  :  56000 MHz \n" +
            "\n" +
            "Virtual Platform Resource Status\n" +
            "--------------------------------\n" +
            "Number of vCPUs                 :     2     " +
            "(Compliant)\n" +
            "Processor Memory                :  4096 MB  " +
            "(Compliant) \n" +
            "Processor Frequency Reservation :  1000 MHz " +
            "(Compliant)\n" +
            "Processor Frequency Limit       :  4000 MHz " +
            "(Compliant)\n" +
            "Average Usage (30 seconds)      :   136 MHz \n";
        PlatformResourceParser p = new PlatformResourceParser();
        p.parse(sample);
        System.out.println(p.toString());
    }
}
