/*
 * Holds the global IKEv1 settings bound to JSON and turns differences against an older copy into
 * CLI commands. Setters mark the object modified; some do so on every call and others only when
 * the value changes. The max-SAs-in-negotiation limit is a child IntRangeValue registered through
 * add3 and fetched again with get. generateDelta compares with the old copy in a fixed order: NAT
 * traversal, IPsec over TCP, the three flags, identity, and last the superclass. validate collects
 * every problem into an ErrorResponse instead of stopping at the first.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Model of the global IKEv1 ("crypto isakmp") parameters.
 */
@JsonIgnoreProperties("objectId")
public class IkeV1GlobalParams extends ModelList<ConfigObject> {
    public static final String AUTO_IDENTITY = "auto";
    public static final String HOSTNAME_IDENTITY = "hostname";
    public static final String KEY_ID_IDENTITY = "key-id";
    public static final String ADDRESS_IDENTITY = "address";
    /**
     * validate accepts an identity only if CliUtils.containsIgnoreCase finds it in this array.
     */
    public static final String[] IDENTITY_TYPES = { AUTO_IDENTITY, HOSTNAME_IDENTITY, KEY_ID_IDENTITY, ADDRESS_IDENTITY };

    @JsonProperty("identity") private String identity;
    /**
     * Handle returned by add3 in the constructor, passed to get to reach the child range value.
     */
    private int maxSAsInNegotiationRef;
    @JsonProperty("keyIdStringVal") private String keyIdString;
    /**
     * 0 means no option token: generateDelta then leaves the option out of the key-id command.
     */
    private int keyIdOption;
    private boolean natTraversal;
    private int natKeepAliveInterval;
    private boolean ipsecOverTcp;
    private String tcpPortsText;

    @JsonProperty("disableInboundAMConnections") private boolean disableInboundAm;
    @JsonProperty("alertPeersBeforeDisconnect") private boolean alertPeers;
    @JsonProperty("waitBeforeReboot") private boolean waitBeforeReboot;

    public IkeV1GlobalParams() {
        identity = AUTO_IDENTITY;
        keyIdString = "";
        keyIdOption = 0;
        natTraversal = true;
        natKeepAliveInterval = 20;
        ipsecOverTcp = false;
        tcpPortsText = "";
        disableInboundAm = false;
        alertPeers = false;
        waitBeforeReboot = false;
        // Registers the child with its command text and keeps the handle returned by add3.
        maxSAsInNegotiationRef = add3 (new IntRangeValue ("crypto ikev1 limit max-in-negotiation-sa", 20, 1, 100));
    }

    /**
     * This setter and setIpsecOverTcp mark the object modified even when the value is unchanged,
     * unlike setKeyIdOption and the flag setters further down.
     */
    public void setNatTraversal(boolean natTraversal) {
        this.natTraversal = natTraversal;

        setModified();
    }

    public boolean isNatTraversal() {
        return natTraversal;
    }

    public void setIpsecOverTcp(boolean ipsecOverTcp) {
        this.ipsecOverTcp = ipsecOverTcp;

        setModified();
    }

    public boolean isIpsecOverTcp() {
        return ipsecOverTcp;
    }

    @JsonProperty ("tcpPorts")
    public void setTcpPorts (List<Object> cliIpsecOverTcpPorts) {
        String ports = "";
        for (Object port : cliIpsecOverTcpPorts){
            ports = ports.concat(port.toString()).concat(" ");
        }
        setTcpPortsText (ports.trim());
        setIpsecOverTcp(cliIpsecOverTcpPorts.size() > 0 );
    }

    public void setTcpPortsText(String tcpPortsText) {
        this.tcpPortsText = tcpPortsText;

        setModified();
    }

    /**
     * Unlike setTcpPortsText, this does not call setModified.
     */
    public void setTcpPortsFromVector(Vector vector) {
        tcpPortsText = "";
        for (int i = 0; i < vector.size(); i++) {
            tcpPortsText += vector.elementAt(i) + " ";
        }

        tcpPortsText = tcpPortsText.trim();
    }

    /** Returns the port numbers as a list. */
    @JsonProperty("tcpPorts")
    public List<Integer> getTcpPorts() {
        List<Integer> tcpPortList = new ArrayList<>();
        if(!getTcpPortsText().equals ("")) {
            // Spaces become commas before the split, so "500 4500" gives ["500", "4500"]. A token
            // that is not a number, including an empty one from two adjacent spaces, makes
            // Integer.valueOf throw NumberFormatException.
            String [] ipsecOverTcpPortList = getTcpPortsText().trim().replace(" ",",").split(","); // takes out the spaces
            for (String ipsecOverTcpPort : ipsecOverTcpPortList){
                tcpPortList.add(Integer.valueOf(ipsecOverTcpPort));
            }
        }
        return tcpPortList;
    }

    public String getTcpPortsText() {
        return tcpPortsText;
    }

    @JsonProperty ("natKeepAlive")
    public void setNatKeepAlive(int natKeepAlive) {
        // 0 stores an interval of 0 and turns NAT traversal off. Any other value turns it on; for
        // example 30 gives interval 30 with traversal on.
        setNatKeepAliveInterval(natKeepAlive);
        setNatTraversal(natKeepAlive != 0);
    }

    public void setNatKeepAliveInterval(int natKeepAliveInterval) {
        this.natKeepAliveInterval = natKeepAliveInterval;
        setModified();
    }

    @JsonProperty ("natKeepAlive")
    public int getNatKeepAlive() {
        return natKeepAliveInterval;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
        setModified();
    }

    public String getIdentity() {
        return identity;
    }

    public void setKeyIdString(String string) {
        this.keyIdString = string;
        setModified();
    }

    public String getKeyIdString() {
        return keyIdString;
    }

    public void setKeyIdOption(int option) {
        // Marks modified only on an actual change.
        if (keyIdOption != option) {
            this.keyIdOption = option;
            setModified();
        }
    }

    public int getKeyIdOption() {
        return keyIdOption;
    }

   public void setDisableInboundAm(boolean disableInboundAm) {

        if (disableInboundAm != this.disableInboundAm) {
            this.disableInboundAm = disableInboundAm;
            setModified();
        }
    }

    public boolean isDisableInboundAm() {
        return disableInboundAm;
    }

    public void setAlertPeers(boolean alertPeers) {
        if (alertPeers != this.alertPeers) {
            this.alertPeers = alertPeers;
            setModified();
        }
    }

    public boolean isAlertPeers() {
        return alertPeers;
    }

     public void setWaitBeforeReboot(boolean waitBeforeReboot) {
        if (waitBeforeReboot != this.waitBeforeReboot) {
            this.waitBeforeReboot = waitBeforeReboot;
            setModified();
        }
    }

    public boolean isWaitBeforeReboot() {
        return waitBeforeReboot;
    }

    @JsonProperty ("maxSAsInNegotiation")
    public IntRangeValue getMaxSAsInNegotiation() {
        return (IntRangeValue) get(maxSAsInNegotiationRef);
    }

    @JsonProperty ("maxSAsInNegotiation")
    public void setMaxSAsInNegotiation(Integer maxSAsInNegotiation) {
        // Only the child's value changes; any range handling is left to IntRangeValue.setValue.
        getMaxSAsInNegotiation().setValue(maxSAsInNegotiation);
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> _rtn) {
       // Nothing to delete here
   }

    @Override
    public void generateDelta(ConfigObject _old, Vector<ConfigSetting> _rtn) {
        // An old object of any other type is rejected before casting.
        if (_old != null && !(_old instanceof IkeV1GlobalParams)) {
            throw new IllegalArgumentException();
        }

        String COMMAND = "crypto isakmp nat-traversal ";
        IkeV1GlobalParams _oldParams = (IkeV1GlobalParams)_old;
        // Turning traversal off emits "no crypto isakmp nat-traversal ". Turning it on, or
        // changing the interval while on, emits the command with the interval; for example old off
        // and new on with 20 gives "crypto isakmp nat-traversal 20". No change emits nothing.
        if (_oldParams.natTraversal && !natTraversal) {
            appendLine(_rtn, "no " + COMMAND);
        } else if (natTraversal && (_oldParams.natKeepAliveInterval != natKeepAliveInterval || !_oldParams.natTraversal)) {
            addLine(_rtn, COMMAND + natKeepAliveInterval);
        }

        COMMAND = "crypto isakmp ipsec-over-tcp ";
        // The ALTERNATE response parser is set only around the IPsec-over-TCP commands and
        // restored to the default before the remaining commands.
        setResponseParser (ResponseParser.ALTERNATE);
        if (_oldParams.isIpsecOverTcp() && !ipsecOverTcp) {
            appendLine(_rtn, "no " + COMMAND);
        } else {
            // Passes the old and new port text with the full command, for example "crypto isakmp
            // ipsec-over-tcp port 10000 10001".
            addStringDeltaSimple(_rtn, _oldParams.getTcpPortsText(), tcpPortsText, COMMAND + "port " + tcpPortsText);
        }

        setDefaultResponseParser();

        // Each flag compares its old and new value against its own command.
        addFlagDelta(_rtn, _oldParams.isDisableInboundAm(), disableInboundAm, "crypto isakmp am-disable");
        addFlagDelta(_rtn, _oldParams.isWaitBeforeReboot(), waitBeforeReboot, "crypto isakmp reload-wait");
        addFlagDelta(_rtn, _oldParams.isAlertPeers(), alertPeers, "crypto isakmp disconnect-notify");

        COMMAND = "crypto isakmp identity ";
        if (identity.equals(KEY_ID_IDENTITY)) {
            // The option and the string are compared as one value, so a change in either one emits
            // the command again. Option 0 with "abc" gives "crypto isakmp identity key-id abc";
            // option 2 gives "crypto isakmp identity key-id 2 abc".
            addStringDeltaSimple(_rtn, _oldParams.getKeyIdOption() + " " + _oldParams.getKeyIdString(), keyIdOption + " " + keyIdString, COMMAND + identity + " " + ((keyIdOption != 0) ?
                    (keyIdOption + " ") : "") + keyIdString);
        } else {
            addStringDeltaSimple(_rtn, _oldParams.getIdentity(), identity, COMMAND + identity);
        }

        // Runs after all of this object's own commands.
        super.generateDelta(_old, _rtn);
    }

    public boolean validate(ErrorResponse errors, String modelName) {

        boolean result = true;
        // Port text left in place while TCP is off counts as an error.
        if (!isIpsecOverTcp() ) {
            if (!getTcpPortsText().equals("")) {
                errors.addMessage("Error", "TCP_NOT_ENABLED", "tcpPorts", null);
                result = false;
            }
        } else {
            // Empty port text yields one empty token, which is then reported as
            // INVALID_TCP_PORT_FORMAT.
            String [] portTokens = getTcpPortsText().trim().replace(" ",",").split(",");
            if ((portTokens.length > 10) || (portTokens.length <= 0)) {
                errors.addMessage("Error", "INVALID_NUMBER_OF_TCP_PORTS", "tcpPorts", null);
                result = false;
            }
            Set<Integer> portSet = new HashSet<>();
            Pattern notDigitsOnlyPattern = Pattern.compile("[^0-9]");
            for (String port : portTokens) {
                String fixed_port = port.trim();
                Matcher m = notDigitsOnlyPattern.matcher(fixed_port);
                // Allows only 1 to 5 digits, so parseInt below stays within int range; "99999"
                // passes here and fails the range check.
                if (m.find() || fixed_port.length() > 5 || fixed_port.isEmpty()) {
                    errors.addMessage("Error", "INVALID_TCP_PORT_FORMAT", "tcpPorts", null);
                    result = false;
                } else {
                    Integer ipsecPort = Integer.parseInt(fixed_port);
                    // Valid ports are 1 through 65535 inclusive.
                    if (ipsecPort > 65535 || ipsecPort <= 0) {
                    errors.addMessage("Error", "TCP_PORT_OUT_OF_RANGE", "tcpPorts", null);
                    result = false;
                    } else if (portSet.contains(ipsecPort)){
                        errors.addMessage("Error", "DUPLICATE_TCP_PORTS", "tcpPorts", null);
                        result = false;
                    } else{
                        portSet.add(ipsecPort);
                    }
                }
            }
        }

        // Checked only while traversal is on; the interval must be 10 to 3600. Because
        // setNatKeepAlive(0) turns traversal off, 0 passes.
        if (isNatTraversal() && (getNatKeepAlive() < 10 || getNatKeepAlive() > 3600)) {
            errors.addMessage("Error","NAT_KEEP_ALIVE_OUT_OF_RANGE", "natKeepAlive", null);
            result = false;
        }

        if (CliUtils.containsIgnoreCase(getIdentity(),IDENTITY_TYPES)) {
            // key-id needs a key string of 1 to 230 characters; every other identity requires the
            // key string to be empty.
            if (getIdentity().equals(KEY_ID_IDENTITY)) {
                if (getKeyIdString().length() > 230) {
                    errors.addMessage("Error", "KEY_ID_OUT_OF_RANGE", "keyIdStringVal", null);
                    result = false;
                } else if (getKeyIdString().length() == 0) {
                    errors.addMessage("Error", "KEY_ID_CANNOT_BE_EMPTY", "keyIdStringVal", null);
                    result = false;
                }

            } else {
                if (!(getKeyIdString().equals(""))) {
                    errors.addMessage("Error", "KEY_ID_NOT_ENABLED", "keyIdStringVal", null);
                    result = false;
                }
            }
        } else {
            errors.addMessage("Error", "INVALID_IDENTITY", "identity", null);
            result = false;
        }
        return result;
    }


    /**
     * Copies through the setters, so this object is marked modified. setIpsecOverTcp and
     * setTcpPortsText are called separately, so the on flag and the port text are taken as they
     * are and not re-derived from each other.
     */
    public void copyFrom(IkeV1GlobalParams arg0) {
       this.setIdentity(arg0.getIdentity());
       this.setKeyIdString(arg0.getKeyIdString());
       this.setKeyIdOption(arg0.getKeyIdOption());
       this.setNatTraversal(arg0.isNatTraversal());
       this.setNatKeepAliveInterval(arg0.getNatKeepAlive());
       this.setIpsecOverTcp(arg0.isIpsecOverTcp());
       this.setTcpPortsText(arg0.getTcpPortsText());
       this.setDisableInboundAm(arg0.isDisableInboundAm());
       this.setAlertPeers(arg0.isAlertPeers());
       this.setWaitBeforeReboot(arg0.isWaitBeforeReboot());
       this.setMaxSAsInNegotiation (arg0.getMaxSAsInNegotiation().getValue());
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_IKEV1_GLOBALPARAMS;
    }
}
