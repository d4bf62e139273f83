/*
 * Holds an appliance module's host network, time, proxy, DNS, NTP, auto-upgrade, permit-list,
 * global-correlation and sensor settings, and turns the differences from an earlier copy into
 * session commands. generateDelta compares each field of this object with the original, collecting
 * host setup lines, correlation lines and analysis-engine lines in separate buffers. Each
 * non-empty buffer is then sent with its own apply-config command. The partialUpdate and
 * eulaUpdate flags narrow the run to the host address and EULA acceptance. clone gives the copy
 * its own permit list, so the edited copy and the original snapshot do not share one list object.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.ipcalc.net.IpAddress;
import com.cisco.ipcalc.net.SubnetMask;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Vector;

/**
 * ApplianceConfig holds the host network, time, upgrade, global correlation and
 * sensor settings of an appliance module and generates the session commands that
 * apply them.
 */
public class ApplianceConfig extends ConfigObject {

    /**
     * Global correlation modes stored in globalCorrelationMode; correlationModeToString maps 0, 1
     * and 2 to off, partial and full.
     */
    public static final int correlationFull = 2;
    public static final int correlationOff = 0;
    public static final int correlationPartial = 1;
    public static final String activeState = "active";

    /**
     * Any value outside 0 to 2 falls through the switch and yields "off", so mode 5 is sent to the
     * device as off.
     */
    public static String correlationModeToString(int mode) {
        switch (mode) {
            case 0:
                return "off";
            case 1:
                return "partial";
            case 2:
                return "full";
        }
        return "off";
    }

    public ModelList<HostPermitEntry> getPermitEntries() {
        return permitEntries;
    }

    public void setPermitEntries(ModelList<HostPermitEntry> entries) {
        this.permitEntries = entries;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(int offset) {
        this.timeZoneOffset = offset;
    }

    public String getSummerTimeZone() {
        return summerTimeZone;
    }

    public void setSummerTimeZone(String zone) {
        this.summerTimeZone = zone;
    }

    public int getSummerTimeOffset() {
        return summerTimeOffset;
    }

    public void setSummerTimeOffset(int offset) {
        this.summerTimeOffset = offset;
    }

    public boolean isVirtualSensorDisabled() {
        return virtualSensorDisabled;
    }

    public void setVirtualSensorDisabled(boolean disabled) {
        this.virtualSensorDisabled = disabled;
    }

    public int getInterfaceMode() {
        return interfaceMode;
    }

    public void setInterfaceMode(int mode) {
        this.interfaceMode = mode;
    }

    public boolean isPortChannelFlag() {
        return portChannelFlag;
    }

    public void setPortChannelFlag(boolean flag) {
        this.portChannelFlag = flag;
    }

    /**
     * Chooses the sensor's physical interface from interfaceMode (0, 1, 2 match interfaceGi1,
     * interfaceGi0, interfacePortChannel). Mode 2, or mode 0 with the port-channel flag set, gives
     * PortChannel0/0. Mode 0 alone gives GigabitEthernet0/1 and mode 1 gives GigabitEthernet0/0.
     * Any other mode returns null, and generateDelta then emits no virtual-sensor line.
     */
    private String getPhysicalInterface() {
        if (this.interfaceMode == 2 || 
                (this.interfaceMode == 0 && isPortChannelFlag())) {
            return "PortChannel0/0";
        }
        if (this.interfaceMode == 0) {
            return "GigabitEthernet0/1";
        }
        if (this.interfaceMode == 1) {
            return "GigabitEthernet0/0";
        }
        
        return null;
    }

    /**
     * Templates whose first slot takes the module name from AsdmDeviceUtils and whose second takes
     * the command text.
     */
    private static final String sessionFormat = "session %s %s";
    private static final String hwModuleFormat = "hw-module module %s %s";
    private static final String swModuleFormat = "sw-module module %s %s";

    /**
     * Prefixes a command with the session target, so module name M and "do get-config" give
     * "session M do get-config".
     */
    public static String sessionCommand(String cmd) {
        return String.format(sessionFormat, new Object[] {
            AsdmDeviceUtils.getModuleName(), cmd
        });
    }
    
    /**
     * Multi-context devices use the sw-module form and all others use hw-module, so
     * "password-reset noconfirm" becomes "sw-module module M password-reset noconfirm" or
     * "hw-module module M password-reset noconfirm".
     */
    public static String moduleCommand(String cmd) {
        if(AsdmDeviceUtils.isMultiContextEnabled()){
        return String.format(swModuleFormat, new Object[] {
            AsdmDeviceUtils.getModuleName(), cmd
        });
        } else {
        return String.format(hwModuleFormat, new Object[] {
                AsdmDeviceUtils.getModuleName(), cmd
            });
        }
    }

    /**
     * setupCommand and applyConfigCommand end in a space because keywords such as "host" are
     * appended directly to them in generateDelta.
     */
    public static final String passwordResetCommand = "password-reset noconfirm";
    public static final String getConfigCommand = "do get-config";
    public static final String checkPasswordStatusCommand = "do check-password-status";
    public static final String resetConfigCommand = "do reset-config";
    public static final String setupCommand = "do setup ";
    public static final String applyConfigCommand = "do apply-config ";
    public static final String passwordCommand = "do password";
    public static final String hostKeyword = "host";
    public static final String hostIpKeyword = "host ip";
    public static final String autoUpgradeKeyword = "autoupgrade cisco";
    public static final String dnsPrimaryKeyword = "dns primary-server";
    public static final String httpProxyKeyword = "http-proxy";
    public static final String ntpKeyword = "ntp unauthenticated";
    public static final String timeZoneKeyword = "time-zone";
    public static final String summerTimeKeyword = "summertime recurring";
    public static final String globalCorrelationKeyword = "global-correlation";
    public static final String analysisEngineKeyword = "analysis-engine";
    public static final String virtualSensorKeyword = "virtual-sensor";
    public static final String virtualSensorCommand = "virtual-sensor";
    public static final String networkParticipationKeyword = "network-participation";
    public static final String interfaceGi1Name = "GigabitEthernet0/1";
    public static final String interfaceGi0Name = "GigabitEthernet0/0";
    public static final String portChannelName = "PortChannel0/0";

    public static final String unsupportedState = "unsupported";
    public static final String lockedState = "locked";
    public static final String expiredState = "expired";
    public static final String remoteState = "remote";
    /**
     * Values of interfaceMode as tested in getPhysicalInterface.
     */
    public static final int interfaceGi1 = 0;
    public static final int interfaceGi0 = 1;
    public static final int interfacePortChannel = 2;
    public static final String hostPermitKeyword = "host permit";
    public static final String virtualSensorName = "vs0";
    public static final String getEulaCommand = "do get-eula";
    public static final String getEulaStatusCommand = "do get-eula-status";
    public static final String acceptEulaCommand = "do accept-eula";
    /**
     * String settings start empty rather than null, so the concatenated compare keys built in
     * generateDelta never contain the text "null" for an unset field.
     */
    private String password = "";
    private String hostIp = "";
    private String hostMask = "";
    private String hostGateway = "";
    private boolean autoUpgradeEnabled;
    private String autoUpgradeHost = "";
    private String autoUpgradeSource = "";
    private String autoUpgradeOption = "";
    private String ntpServer = "";
	private String httpProxyHost = "";
    private String httpProxyPort = "";
    private String dnsPrimaryServer = "";
    private String licenseState = "expired";
    private String timeZoneName = "";
    private int timeZoneOffset;
    private String summerTimeZone = "";
    private int summerTimeOffset;
    private int globalCorrelationMode;
    private int interfaceMode;
    private boolean virtualSensorDisabled;
    private ModelList<HostPermitEntry> permitEntries;
    private boolean acceptEula = false;
    private boolean eulaUpdate = false;
    private int sensorIndex = -1;
    /**
     * When either partialUpdate or eulaUpdate is set, generateDelta emits only the host address
     * line and, for a EULA update, the accept line, with no apply-config afterwards.
     */
    private boolean partialUpdate = false;
    private boolean portChannelFlag = false;

    /**
     * The permit list is created here so generateDelta and clone can use it without a null check.
     */
    public ApplianceConfig() {
        permitEntries = new ModelList<>();
    }

    public void setPartialUpdate(boolean flag) {
        partialUpdate = flag;
    }

    public void setEulaUpdate(boolean flag) {
        eulaUpdate = flag;
    }

    public void setAcceptEula(boolean flag) {
        acceptEula = flag;
    }

    public int getSensorIndex() {
        return sensorIndex;
    }

    public void setSensorIndex(int newSensorIndex) {
        sensorIndex = newSensorIndex;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String ip) {
        hostIp = ip;
    }

    public String getHostMask() {
        return hostMask;
    }

    public void setHostMask(String mask) {
        hostMask = mask;
    }

    public String getHostGateway() {
        return hostGateway;
    }

    public void setHostGateway(String value) {
        hostGateway = value;
    }

    public boolean isAutoUpgradeEnabled() {
        return autoUpgradeEnabled;
    }

    public void setAutoUpgradeEnabled(boolean flag) {
        autoUpgradeEnabled = flag;
    }

    public String getAutoUpgradeHost() {
        return autoUpgradeHost;
    }

    public void setAutoUpgradeHost(String host) {
        autoUpgradeHost = host;
    }

    public String getAutoUpgradeSource() {
        return autoUpgradeSource;
    }

    public void setAutoUpgradeSource(String value) {
        autoUpgradeSource = value;
    }

    public String getAutoUpgradeOption() {
        return autoUpgradeOption;
    }

    public void setAutoUpgradeOption(String value) {
        autoUpgradeOption = value;
    }

    public String getNtpServer() {
        return ntpServer;
    }

    public void setNtpServer(String value) {
        ntpServer = value;
    }

    public String getLicenseState() {
        return licenseState;
    }

    public void setLicenseState(String state) {
        licenseState = state;
    }

    public String getHttpProxyHost() {
        return httpProxyHost;
    }
    public void setHttpProxyHost(String host) {
        httpProxyHost = host;
    }

    public String getHttpProxyPort() {
        return httpProxyPort;
    }
    public void setHttpProxyPort(String value) {
        httpProxyPort = value;
    }

    public String getDnsPrimaryServer() {
        return dnsPrimaryServer;
    }
    public void setDnsPrimaryServer(String value) {
        dnsPrimaryServer = value;
    }

    public String getDeviceName() {
        return AsdmDeviceUtils.getDefaultUser();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> deltas) {
    }

    @Override
    public void generateDelta(ConfigObject original, Vector<ConfigSetting> deltas) {
        setResponseParser(ResponseParser.defaultParser);
        ApplianceConfig old = (ApplianceConfig)original;
        // Builds the password command with the hidden-value wrapper around the password. It is
        // compared against the old password only on a full update, and it goes straight into
        // deltas ahead of every batch.
        String session = sessionCommand(passwordCommand + " " + AsdmDeviceUtils.getDefaultUser() + " " + AsdmDeviceUtils.wrapHiddenValue(password));
        
        if(!partialUpdate && !eulaUpdate){
        	addStringDeltaSimple(deltas, old.password, password, session);
        }


        // Separate buffers let each group be followed by its own apply-config command; the raw
        // Vectors are filled by the helper methods.
        Vector lines= new Vector();
        Vector correlationLines = new Vector();
        Vector analysisEngineLines = new Vector();

        // EULA acceptance is queued first, so it precedes the host address line within the same
        // batch.
        if(eulaUpdate && acceptEula) {
        	session = sessionCommand(acceptEulaCommand);
        	appendLine(lines, session);
        }
        
        String oldValue = old.hostIp+"/"+new SubnetMask(old.hostMask).getPrefixLength()+","+old.hostGateway;
        String currentValue = hostIp+"/"+new SubnetMask(hostMask).getPrefixLength()+","+hostGateway;
        
        String command = sessionCommand(setupCommand);
        addStringDeltaSimple(lines, oldValue, currentValue, command+hostKeyword+" ip {0}");

        // The remaining host settings are compared only on a full update.
        if (!partialUpdate && !eulaUpdate) {
        	// Host and port are joined with a space into one {0} value. addStringDeltaPlain also
        	// receives the "no http-proxy" form as the negative command for this setting.
        	oldValue = old.httpProxyHost+" "+old.httpProxyPort;
        	currentValue = httpProxyHost+" "+httpProxyPort;
        	addStringDeltaPlain(lines, oldValue, currentValue, command+hostKeyword+" "+httpProxyKeyword+" {0}",
        			command+hostKeyword+" no "+httpProxyKeyword);

        	addStringDeltaPlain(lines, old.dnsPrimaryServer, dnsPrimaryServer, command+hostKeyword+" "+dnsPrimaryKeyword+" {0}",
        			command+hostKeyword+" no dns");

        	// Name and offset are joined, so zone Z with offset 60 gives "Z 60". The summer-time
        	// pair below is built the same way.
        	oldValue = old.timeZoneName+" "+old.timeZoneOffset;
        	currentValue = timeZoneName+" "+timeZoneOffset;
        	addStringDeltaSimple(lines, oldValue, currentValue, command+hostKeyword+" "+timeZoneKeyword+" {0}");

        	oldValue = old.summerTimeZone+" "+old.summerTimeOffset;
        	currentValue = summerTimeZone+" "+summerTimeOffset;
        	addStringDeltaSimple(lines, oldValue, currentValue, command+hostKeyword+" "+summerTimeKeyword+" {0}");

        	addStringDeltaPlain(lines, old.ntpServer, ntpServer, command+hostKeyword+" "+ntpKeyword+" {0}",
        			command+hostKeyword+" no ntp");

        	// When auto-upgrade is enabled, four fields are compared, but the template uses only
        	// slots 1 to 3, so the enabled flag in slot 0 is compared and never printed. The
        	// source is wrapped as a hidden value on both sides.
        	if (isAutoUpgradeEnabled()) {
        		addArrayDeltaSimple(lines, new String[]{ Boolean.toString(old.autoUpgradeEnabled), old.autoUpgradeHost, AsdmDeviceUtils.wrapHiddenValue(old.autoUpgradeSource), old.autoUpgradeOption},
        				new String[] { Boolean.toString(autoUpgradeEnabled), autoUpgradeHost, AsdmDeviceUtils.wrapHiddenValue(autoUpgradeSource), autoUpgradeOption}, 
        				command+hostKeyword+" "+autoUpgradeKeyword+" {1} {2} {3}");
        	} else {		
        		// When auto-upgrade is disabled, only the flag is compared, and a change produces
        		// the single "no autoupgrade cisco" line.
        		addArrayDeltaSimple(lines,new String[]{ Boolean.toString(old.autoUpgradeEnabled)},
        				new String[] { Boolean.toString(autoUpgradeEnabled)},
        				command+hostKeyword+" no "+autoUpgradeKeyword);
        	}

            // Permit-entry commands join the host buffer, so they are applied by the same
            // "apply-config host" step.
            permitEntries.generateDelta(old.permitEntries, lines);
        	addStringDeltaSimple(correlationLines, correlationModeToString(old.globalCorrelationMode), correlationModeToString(globalCorrelationMode), command+globalCorrelationKeyword+" "+networkParticipationKeyword+" {0}");
        	// The virtual-sensor line is not compared with the original. It is added on every full
        	// update while the sensor is enabled and an interface is known.
        	if(!virtualSensorDisabled && getPhysicalInterface() != null)
        		appendLine(analysisEngineLines, command+analysisEngineKeyword+" "+virtualSensorCommand+ " " + virtualSensorName+" physical-interface "+getPhysicalInterface());
        }
        
        // Apply commands take the form "session M do apply-config " followed by host,
        // global-correlation or analysis-engine.
        session = sessionCommand(applyConfigCommand);
        // Host lines are always flushed when present, but the apply-config host step follows only
        // on a full update.
        if(!lines.isEmpty()) {
        	AsdmDeviceUtils.appendAll(deltas, lines);
        	if(!partialUpdate && !eulaUpdate){
        		deltas.add(new ConfigSetting(session+hostKeyword, ResponseParser.defaultParser, null));
        	}
        }
        // Correlation and analysis-engine batches exist only on full updates, and each is followed
        // by its own apply step, in that order after the host batch.
        if (!partialUpdate && !eulaUpdate) {
        	if(!correlationLines.isEmpty()) {
        		AsdmDeviceUtils.appendAll(deltas, correlationLines);
        		deltas.add(new ConfigSetting(session+globalCorrelationKeyword, ResponseParser.defaultParser, null));
        	}
        	if(!analysisEngineLines.isEmpty() ) {
        		AsdmDeviceUtils.appendAll(deltas, analysisEngineLines);
        		deltas.add(new ConfigSetting(session+analysisEngineKeyword, ResponseParser.defaultParser, null));
        	}
        }
    }

    public int getGlobalCorrelationMode() {
        return globalCorrelationMode;
    }

    public void setGlobalCorrelationMode(int mode) {
        globalCorrelationMode = mode;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String name) {
        timeZoneName = name;
    }

    @Override
    public Object clone() {
        // Gives the copy its own permit list object, so adding or removing entries on one object
        // leaves the other's list unchanged.
        ApplianceConfig config = (ApplianceConfig)super.clone();
        config.permitEntries = (ModelList<HostPermitEntry>) config.permitEntries.clone();
        return config;
    }

    /**
     * One permitted network, held as an address and a subnet mask.
     */
    public static class HostPermitEntry extends ConfigObject {
        private IpAddress address;
        private SubnetMask networkMask;
        private static final String separator = "/";

        public HostPermitEntry(IpAddress ip, SubnetMask mask) {
            address = ip;
            networkMask = mask;
        }

        /**
         * Parses "address/prefix" such as "A/24", turning the prefix into a dotted mask with
         * prefixToMask. The slash must be neither the first nor the last character, or both fields
         * stay null. Parse failures are rethrown as IllegalArgumentException carrying the input
         * text.
         */
        public HostPermitEntry(String value) {
            address = null;
            networkMask = null;
            int slashPos = value.indexOf(separator);
            if (slashPos > 0 && slashPos < value.length()-1) try {
                String ipString = value.substring(0, slashPos);
                address = new IpAddress(ipString);
                int prefix = Integer.parseInt(value.substring(slashPos+1));
                String maskString = SubnetMask.prefixToMask(prefix);
                networkMask = new SubnetMask(maskString);
            } catch (Exception e) {
                throw new IllegalArgumentException(value, e);
            }
        }

        /**
         * Takes the mask in dotted form, reading it as an IpAddress before building the
         * SubnetMask. A failure is printed, and the field not yet assigned stays null.
         */
        public HostPermitEntry(String ipString, String cidrString) {
            address = null;
            networkMask = null;
            try {
                address = new IpAddress(ipString);
                IpAddress maskFormat = new IpAddress(cidrString);
                networkMask = new SubnetMask(maskFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean equals(Object o) {
            // Two entries are equal when both address and mask match under Validator2.areEqual;
            // other types and null are never equal.
            boolean result = o != null && (o instanceof HostPermitEntry);
            if (result) {
                HostPermitEntry e = (HostPermitEntry)o;
                result = Validator2.areEqual(address,e.address) && Validator2.areEqual(networkMask,e.networkMask);
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Adds the two parts' hash codes, so a null part contributes zero.
            int value =0;
            if (address != null) {
                value = address.hashCode();
            }
            if (networkMask != null) {
                value += networkMask.hashCode();
            }
            return value;
        }

        /**
         * Each packed mask value is cast to long, shifted left 32 and then unsigned-right 32 to
         * clear sign extension. A mask packed as 0xFFFFFF00 is negative as an int and widens to
         * 0xFFFFFFFFFFFFFF00; the shifts reduce it to 0xFFFFFF00, so it cannot overwrite the
         * address bits in the OR.
         */
        @Override
        public String getObjectKey() {
            // address in the high 32 bits, mask in the low 32 bits
            return String.valueOf((long) address.getPackedValue() << 32 | (long) networkMask.getPackedValue() << 32 >>> 32);
        }

        public IpAddress getAddress() {
            return address;
        }

        public SubnetMask getNetworkMask() {
            return networkMask;
        }

        @Override
        public void generateDelete(Vector<ConfigSetting> vector) {
        }

        @Override
        public void generateDelta(ConfigObject old, Vector<ConfigSetting> vector) {
            // Only an entry with no original, meaning a new one, produces a command, such as
            // "session M do setup host permit A/24". Unchanged entries emit nothing.
            HostPermitEntry ipa = (HostPermitEntry)old;
            if (ipa == null) {
                setResponseParser(ResponseParser.defaultParser);
                String value = address+separator+networkMask.getPrefixLength();
                addStringDeltaSimple(vector, null, value, ApplianceConfig.sessionCommand(setupCommand)+hostKeyword+" permit "+value);
            }    
        }

    }

}
