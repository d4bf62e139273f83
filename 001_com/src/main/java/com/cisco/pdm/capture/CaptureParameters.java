/*
 * Holds the settings of one packet capture (name, direction, protocol, addresses and masks, port
 * or object matches, type, buffer options, ACL mode) and turns them into device CLI lines.
 * buildCommands first refreshes the traffic selector through buildTrafficSelectors, then fills
 * three lists (match, capture and interface lines) that collectCommands, getCommands and
 * addNoCommands read afterwards, so buildCommands must run before those lists are used. The
 * capture id, name plus direction name, ties the created capture to the show, clear and no
 * commands. Port getters render stored matches for display, and the range setters parse user text
 * back into PortMatch objects.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

public class CaptureParameters
    implements Cloneable
{
    /*
     * Capture types.
     */
    public static final int TYPE_NONE = 0; // Generic capture.
    public static final int TYPE_ASP_DROP = 1;
    public static final int TYPE_ISAKMP = 2;
    public static final int TYPE_ETHERNET = 3;
    public static final int TYPE_INLINE_TAG = 4;

    public static final int ETHERTYPE_DEFAULT = 14;

    /*
     * Default packet length.
     */
    public static final int DEFAULT_PACKET_LENGTH = 1522;

    /*
     * Firewall packet length.
     */
    public static final int MAX_PACKET_LENGTH = 1534;

    /*
     * Buffer size (from 512K to 32 MB).
     */
    public static final int MAX_BUFFER_SIZE = 33554432;
    public static final int DEFAULT_BUFFER_SIZE = 524288;

    /*
     * Default capture interface specifier.
     */
    public static final String BACKPLANE_INTERFACE = "backplane channel";

    public static final String DATAPLANE_INTERFACE = "asa_dataplane";

    /*
     * Definition to specify no capture direction.
     */
    static final int DIRECTION_NONE = 0;
    /*
     * Definitions for capture directions.
     */
    static final int DIRECTION_INGRESS = 1;
    static final int DIRECTION_EGRESS = 2;
    static final int DIRECTION_UNSET = -1;
    
    /*
     * Capture name.
     */
    private String captureName = "asdm_cap";

    /*
     * Traffic selection attributes.
     */
    private String protocol = "ip";
    /**
     * Starts as DIRECTION_NONE, so until setDirection is called the capture id and command prefix
     * end in "_none".
     */
    private int direction = 0;

    /**
     * Only element 0 is written by buildTrafficSelectors; element 1 stays empty and is just
     * traced. Clones share this array because clone copies the reference.
     */
    String[] trafficSelectors = {
        "",
        ""
    };

    /**
     * An empty name makes hasInterface false and isActive false for every type except ASP drop.
     */
    private String interfaceName = "";
    /*
     * CLI commands for this capture.
     */
    private java.util.List<String> commands = new java.util.ArrayList<String>();
    /*
     * CLI interface commands for this capture.
     */
    private java.util.List<String> interfaceCommands = new java.util.ArrayList<String>();
    /*
     * CLI match commands for this capture.
     */
    private java.util.List<String> matchCommands = new java.util.ArrayList<String>();

    /*
     * Packet qualifiers.
     */
    private int packetLength = DEFAULT_PACKET_LENGTH;

    /**
     * One of the TYPE_ constants; buildCommands adds the matching type clause, and any other value
     * adds none.
     */
    private int type = TYPE_NONE;

    /**
     * Appended after "type asp-drop" for ASP drop captures; "all" by default.
     */
    private String aspDropReason = "all";

    /**
     * Emitted after "ethernet-type" only for TYPE_ETHERNET; empty by default.
     */
    private String ethertype = "";

    /*
     * Dirty flag, cleared by resetDirty().
     */
    boolean dirty = false;
    /*
     * Create a circular capture buffer?
     */
    private boolean circularBuffer = false;
    /*
     * Terminate capture on buffer full?
     */
    private boolean autoStop = false;
    /*
     * Buffer size (default is 512K).
     */
    private int bufferSize = DEFAULT_BUFFER_SIZE;
    /*
     * Suppress buffer size checks.
     */
    private boolean skipChecks = false;
    /*
     * Enables command emission.
     */
    private boolean emitCommands = true;
    /*
     * In and out specified addresses.
     */
    private IpAddress inSpec = IpAddress.ANY_IPV4;
    private IpAddress outSpec = IpAddress.ANY_IPV4;
    /*
     * In and out masks.
     */
    private NetworkMask inFlag = NetworkMask.ZERO_MASK;
    private NetworkMask outFlag = NetworkMask.ZERO_MASK;
    /*
     * Source service matches.
     */
    static final int SOURCE_NONE = 0;
    static final int SOURCE_TYPED = 1;
    static final int SOURCE_OBJECT = 2;
    // Does this capture have a left match specified?
    private int leftSource = SOURCE_NONE;
    // Does this capture have a right match specified?
    private int rightSource = SOURCE_NONE;

    /**
     * describeMatch reads a match's label only when its source is SOURCE_TYPED and prints the
     * object name for SOURCE_OBJECT, while the port getters read these fields whatever the source.
     */
    private NetworkService leftMatch = null;
    private NetworkService rightMatch = null;

    private String leftObject = "";
    private String rightObject = "";
    /*
     * ICMP tag; -1 means none.
     */
    private int tag = -1;
    /*
     * Verbose flag.
     */
    private boolean verbose = false;

    /*
     * Are we using an ACL?
     */
    private boolean aclMode;

    /*
     * Name of the ACL.
     */
    private String aclName;

	private boolean ready;

	/**
	 * Emitted as the number after "type inline-tag" when type is TYPE_INLINE_TAG.
	 */
	private int inlineTag;

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public int getInlineTag() {
		return inlineTag;
	}

	public void setInlineTag(int inlineTag) {
		this.inlineTag = inlineTag;
	}

    /**
     * Shows the upper port of the right match as a service name when PortMatch.otherServiceName
     * knows one, else as decimal digits. Without a PortMatch the default is 5190 when protocol is
     * exactly "tcp" and 512 otherwise, so a numeric protocol "6" also falls to 512; for example, a
     * null match under "udp" gives otherServiceName(512) or, if that is null, "512".
     */
    public String getRightPortNumber() {
        String portDesignator = "";
        int port = 512;
        if (protocol.equals("tcp")) {
            port = 5190;
        }
        if (this.rightMatch != null && this.rightMatch instanceof PortMatch) {
            port = ((PortMatch) rightMatch).getHighPort();
        }
        portDesignator = PortMatch.otherServiceName(port);
        if (portDesignator == null) {
            portDesignator = port + "";
        }
        return portDesignator;
    }

    /*
     * Convenience getters/setters.
     */
    public int getPacketLength() {
        return packetLength;
    }

    /**
     * Same defaults and fallback as getRightPortNumber, but reads the destination port of a
     * PortMatch instead of its upper port.
     */
    private String formatPort(NetworkService pMatch) {
        String portDesignator = "";
        int port = 512;
        if (protocol.equals("tcp")) {
            port = 5190;
        }
        if (pMatch != null && pMatch instanceof PortMatch) {
            port = ((PortMatch) pMatch).getDestinationPort();
        }
        portDesignator = PortMatch.otherServiceName(port);
        if (portDesignator == null) {
            portDesignator = port + "";
        }
        return portDesignator;
    }

    public String getLeftPort() {
        return formatPort(leftMatch);
    }

    public String getInSpecText() {
        return inSpec.toString();
    }

    /**
     * Left-side twin of getRightPortNumber, reading the upper port of leftMatch.
     */
    public String getLeftPortNumber() {
        String portDesignator = "";
        int port = 512;
        if (protocol.equals("tcp")) {
            port = 5190;
        }
        if (this.leftMatch != null && this.leftMatch instanceof PortMatch) {
            port = ((PortMatch) leftMatch).getHighPort();
        }
        portDesignator = PortMatch.otherServiceName(port);
        if (portDesignator == null) {
            portDesignator = port + "";
        }
        return portDesignator;
    }

    /**
     * Inverse of operatorCode: codes 1 to 5 become "=", "not =", ">", "<" and "range". A null or
     * non-PortMatch argument, or an unknown code, leaves the default "=", so an unset side reads
     * as equality.
     */
    public String describeOperator(NetworkService pMatch) {
        String sOperator = "=";
        if (pMatch != null && pMatch instanceof PortMatch) { // Valid port match.
            switch (((PortMatch) pMatch).getOperator()) {
                case 1:
                    sOperator = "=";
                    break;
                case 3:
                    sOperator = ">";
                    break;
                case 4:
                    sOperator = "<";
                    break;
                case 2:
                    sOperator = "not =";
                    break;
                case 5:
                    sOperator = "range";
                    break;
            }
        }
        return sOperator;
    }

    public String getLeftOperator() {
        return describeOperator(leftMatch);
    }

    public String getRightOperator() {
        return describeOperator(rightMatch);
    }

    public String getProtocol() {
        return protocol;
    }

    public String getEthertype() {
        return ethertype;
    }

    public boolean hasInterface() {
        return (interfaceName.length() > 0);
    }

    public void setPacketLength(int iPacketLength) {
        this.packetLength = iPacketLength;
    }

    /**
     * Null is ignored and the value trimmed; a blank protocol makes buildTrafficSelectors return
     * early, leaving the selector from the previous build.
     */
    public void setProtocol(String protocol) {
        if (protocol == null) {
            return;
        }
        this.protocol = protocol.trim();
    }

    public void setEthertype(String ethertype) {
        if (ethertype == null) {
            return;
        }
        this.ethertype = ethertype.trim();
    }

    public void setType(int iType) {
        this.type = iType;
    }

    public void setAspDropReason(String reason) {
        this.aspDropReason = reason;
    }

    public void setCaptureName(String captureName) {
        if (captureName == null) {
            return;
        }
        this.captureName = captureName.trim();
    }

    public void setBufferSizeText(String bufferSize) {
        // Parses decimal text; non-numeric or null input throws NumberFormatException and keeps
        // the old size. No range check against MAX_BUFFER_SIZE happens here.
        this.bufferSize = new Integer(bufferSize).intValue();
    }

    public void setBufferSize(int size) {
        this.bufferSize = size;
    }

    public void setSkipChecks(boolean skipChecks) {
        this.skipChecks = skipChecks;
    }

    public void setOutSpec(IpAddress outSpec) {
        this.outSpec = outSpec;
    }

    public void setInSpec(IpAddress inSpec) {
        this.inSpec = inSpec;
    }

    public void setOutFlag(NetworkMask outFlag) {
        this.outFlag = outFlag;
    }

    public void setInFlag(NetworkMask inFlag) {
        this.inFlag = inFlag;
    }

    /**
     * Switches the side to SOURCE_TYPED, so buildTrafficSelectors renders this match's label for
     * transport protocols.
     */
    public void setRightMatch(NetworkService rightMatch) {
        this.rightMatch = rightMatch;
        this.rightSource = SOURCE_TYPED;

    }

    public void setLeftMatch(NetworkService leftMatch) {
        this.leftMatch = leftMatch;
        this.leftSource = SOURCE_TYPED;
    }

    /**
     * Records the object name for the selector text and also sets leftMatch to a ServiceGroup
     * built from 256 and the name, so getLeftMatch is non-null afterwards.
     */
    public void setLeftObject(int protocol, String leftObject) {
        this.leftObject = leftObject;
        this.leftSource = SOURCE_OBJECT;
        this.leftMatch = new ServiceGroup(256, leftObject);
    }

    public void setRightObject(int protocol, String rightObject) {
        this.rightObject = rightObject;
        this.rightSource = SOURCE_OBJECT;
        this.rightMatch = new ServiceGroup(256, rightObject);
    }

    /**
     * Only the source flag changes; leftMatch and leftObject keep their values, and the port
     * getters still read leftMatch.
     */
    public void clearLeftSource(){
        this.leftSource = SOURCE_NONE;
    }

    public void clearRightSource(){
        this.rightSource = SOURCE_NONE;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    /*
     * Answer direction selector language for command emission.
     */
    String[] getTrafficSelectors() {
        // Rebuilds before returning, so the selector reflects the current fields unless protocol
        // is blank.
        buildTrafficSelectors();
        return trafficSelectors;
    }

    /*
     * Set the traffic direction.
     */
    void setDirection(int direction) {
        this.direction = direction;
    }

    /*
     * Answer the current traffic direction.
     */
    int getDirection() {
        return direction;
    }

    /*
     * Translate traffic direction to a user-visible string.
     */
    public String getDirectionName() {
        // Any direction other than ingress or egress, including DIRECTION_UNSET, yields "none".
        String s = "none";
        switch (direction) {
            case CaptureParameters.DIRECTION_INGRESS:
                s = "ingress";
                break;
            case CaptureParameters.DIRECTION_EGRESS:
                s = "egress";
                break;
        }
        return s;
    }

    /**
     * Maps operator text to the PortMatch operator code, mirroring describeOperator; unrecognised
     * text gives -1.
     */
    private int operatorCode(String s) {
        int code = -1;
        if (s.equals("=")) {
            code = 1;
        }
        else if (s.equals("range")) {
            code = 5;
        }
        else if (s.equals("<")) {
            code = 4;
        }
        else if (s.equals(">")) {
            code = 3;
        }
        else if (s.equals("not =")) {
            code = 2;
        }
        return code;
    }

    /**
     * Builds a typed left PortMatch from form text. The protocol may be a number or a name, and
     * for any operator but "range" the upper port is forced to the lower one; for example ("6",
     * "<", "1024", "2048") yields PortMatch(6, 4, "1024", "1024"). Port names are resolved by
     * parsePortNumber, so a name under a protocol other than 6 or 17 becomes "-1".
     */
    public void setLeftMatchRange(String iproto, String sOperator,
                                  String minPortName,
                                  String maxPortName) {
        int protocol = parsePortValue(iproto);
        if (!sOperator.equals("range")) {
            maxPortName = minPortName;
        }
        leftMatch = new PortMatch(protocol, operatorCode(sOperator),
                              ("" + parsePortNumber(protocol, minPortName)),
                              ("" +
                               parsePortNumber(protocol,
                                               maxPortName)));
        leftSource = SOURCE_TYPED;
    }

    /**
     * Right-side twin of setLeftMatchRange with the same protocol, operator and port rules.
     */
    public void setRightMatchRange(String iproto, String sOperator,
                                   String minPortName,
                                   String maxPortName) {
        int protocol = parsePortValue(iproto);
        if (!sOperator.equals("range")) {
            maxPortName = minPortName;
        }

        rightMatch = new PortMatch(protocol, operatorCode(sOperator),
                               ("" + parsePortNumber(protocol, minPortName)),
                               ("" +
                                parsePortNumber(protocol, maxPortName)));
        rightSource = SOURCE_TYPED;
    }

    /**
     * Copies ACL mode, protocol, ICMP tag and both match sides, cloning non-null matches so later
     * edits to other do not reach this object. ACL name, addresses, masks, names, direction,
     * interface, type and buffer settings stay as they were.
     */
    public void copyFrom(CaptureParameters other) {
        this.aclMode = other.aclMode;
        this.protocol = other.protocol;
        this.tag = other.tag;
        // Left side.
        this.leftSource = other.leftSource;
        if (other.leftMatch != null) {
            this.leftMatch = (NetworkService) (other.leftMatch.clone());
        } else {
            this.leftMatch = other.leftMatch;
        }
        this.leftObject = other.leftObject;
        // Right side.
        this.rightSource = other.rightSource;
        if (other.rightMatch != null) {
            this.rightMatch = (NetworkService) (other.rightMatch.clone());
        } else {
            this.rightMatch = other.rightMatch;
        }
        this.rightObject = other.rightObject;
    }

    public void setCircularBuffer(boolean b) {
        this.circularBuffer = b;
    }

    public void setAutoStop(boolean b) {
        this.autoStop = b;
    }

    public String getRightPortName() {
        String portDesignator = formatPort(rightMatch);
        return portDesignator;
    }

    public String getOutSpecText() {
        return outSpec.toString();
    }

    public int getType() {
        return type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int iTag) {
        tag = iTag;
    }

    public String getAspDropReason() {
        return aspDropReason;
    }

    public String getCaptureName() {
        return captureName;
    }

    /*
     * Answer the unique symbol for this capture.
     */
    public String getCaptureId() {
        // Name plus direction name, e.g. "asdm_cap" and ingress give "asdm_cap_ingress";
        // buildCommands writes the same text after "capture ", so show, clear and no commands
        // address the capture that was created.
        return captureName + "_" + getDirectionName();
    }

    public boolean isCircularBuffer() {
        return circularBuffer;
    }

    public boolean isAutoStop() {
        return autoStop;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public boolean isSkipChecks() {
        return skipChecks;
    }

    public String getOutFlagText() {
        return outFlag.toString();
    }

    public String getInFlagText() {
        return inFlag.toString();
    }

    public IpAddress getOutSpec() {
        return outSpec;
    }

    public IpAddress getInSpec() {
        return inSpec;
    }

    public NetworkMask getOutFlag() {
        return outFlag;
    }

    public NetworkMask getInFlag() {
        return inFlag;
    }

    public NetworkService getRightMatch() {
        return rightMatch;
    }

    public NetworkService getLeftMatch() {
        return leftMatch;
    }

    public void resetDirty() {
        this.dirty = false;
    }

    public boolean hasCaptureName() {
        return captureName.length() > 0;
    };

    public boolean isActive() {
        // ASP drop captures count as active with no interface; every other type needs an interface
        // name.
        if (type == TYPE_ASP_DROP) {
            return true;
        }
        return interfaceName.length() != 0;
    };


    /*
     * Builds the series of commands necessary to construct this capture.
     */
    void buildCommands() {
    	// The "cluster exec " prefix, chosen from the wizard's cluster flag, is carried into every
    	// line built here.
    	String command=CaptureWizard.clusterEnabled ?"cluster exec ":"";
        String template = command+"capture " + captureName;
        String index = "";
        String line = "";
        /*
         * Generate command string.
         */
        String selectorStrings[] = this.getTrafficSelectors();
        // Selectors are built before the lists are cleared; only element 0 feeds the match line.
        String selectLanguage = selectorStrings[0];

        // Clearing makes repeated builds replace the previous lines instead of appending, and
        // leaves the lists empty when emitCommands is false.
        commands.clear();
        interfaceCommands.clear();
        matchCommands.clear();
        // The type clause leads the option string; the default type adds none.
        switch (this.type) {
            case TYPE_ASP_DROP:
                line = line + " type asp-drop " + this.aspDropReason;
                break;

            case TYPE_ISAKMP:
                line = line + " type isakmp";
                break;

            case TYPE_ETHERNET:
                line = line + " ethernet-type " + this.ethertype;
                break;

            case TYPE_INLINE_TAG:
                line = line + " type inline-tag " + this.inlineTag;
                break;

            default: // Build a non-asp-dropped packet capture.
                break;
        }
        // In ACL mode the access list replaces the match selector, so no match line is produced
        // below; a null ACL name is written as "null".
        if(aclMode) {
            line += " access-list " + getAclName();        	
        } else {
            index = index + " match ";
            index = index + selectLanguage;        	
        }

        line = line + " packet-length " + this.packetLength;

        if (this.circularBuffer) {
            line = line + " circular-buffer";
        }

        line = line + " buffer " + this.bufferSize;


       // Traced example, not clustered, not ACL, direction ingress, interface "inside", other
       // fields default: match line "capture asdm_cap_ingress match " plus the selector, capture
       // line "capture asdm_cap_ingress packet-length 1522 buffer 524288", interface line "capture
       // asdm_cap_ingress interface inside".
       if (emitCommands) {
            String prefix = template + "_" + this.getDirectionName();
            if(!aclMode) {
                String selectorLine = prefix + index;
                matchCommands.add(selectorLine);
            }
            String captureCommand = prefix + line;
            // Devices supporting an inline interface get it inside the capture line; the separate
            // interface line is still stored, but collectCommands and getCommands leave it out for
            // such devices, while addNoCommands uses it regardless.
            if( MainFrameController.currentDevice().supportsInlineCaptureInterface())
            	captureCommand = prefix + " interface " + interfaceName + line;
            commands.add(captureCommand);
            String interfaceLine = prefix + " interface " + interfaceName;
            interfaceCommands.add(interfaceLine);
        }
    }

    /*
     * Generate comprehensible match descriptions.
     */
    private String describeMatch(int match, NetworkService matchSpec,
                                 String objectName) {
        String desc = "";
        // SOURCE_TYPED appends the match label, SOURCE_OBJECT appends " object " and the name, and
        // SOURCE_NONE or any other value adds nothing; each non-empty result starts with a space.
        switch (match) {
            case CaptureParameters.SOURCE_NONE:
                break;
            case CaptureParameters.SOURCE_TYPED:
                desc = desc + " " + matchSpec.getLabel();
                break;
            case CaptureParameters.SOURCE_OBJECT:
                desc = desc + " object " + objectName;
                break;
        }
        return desc;
    }

    private String tagSuffix() {
        String suffix = "";
        // The -1 sentinel means no ICMP tag; e.g. tag 3 gives " 3".
        if (tag != -1) {
            suffix = suffix + " " + tag;
        }
        return suffix;
    }

    /*
     * Is this capture constrained to ICMP protocols?
     */
    boolean isIcmp() {
        // Accepts the name or the number as text; other spellings such as "ICMP" do not match,
        // since equals is case-sensitive.
        return protocol.equals("icmp") || protocol.equals("1");
    }

    /*
     * Is this capture constrained to a transport protocol (TCP or UDP)?
     */
    boolean isTransport() {
        // Same test for TCP and UDP by name or number; only these protocols get port or object
        // matches rendered.
        return protocol.equals("tcp") || protocol.equals("udp") ||
            protocol.equals("6") || protocol.equals("17");
    }

    /**
     * Collects the attributes of the capture into the traffic selector format
     * used by the command language. Sets the trafficSelectors element
     * accordingly.
     */
    void buildTrafficSelectors() {
        String str1;
        String str2;

        // A blank protocol leaves trafficSelectors untouched, so the previous selector is reused.
        if(this.protocol.length() == 0) {
            return;
        }

        str1 = this.inSpec.toString();
        str1 = str1 + " " + this.inFlag.toString();
        str2 = this.outSpec.toString();
        str2 = str2 + " " + this.outFlag.toString();
        // Worked example: protocol "tcp", left typed with label L, right unset gives "tcp", two
        // spaces, then in address, in mask and L, then out address and out mask, each separated by
        // one space.
        this.trafficSelectors[0] = this.protocol + " ";

        /*
         * Handle tcp and udp attributes.
         */
        if (this.isTransport()) { // May need to handle ports.
            // Port or object matches are appended only for TCP and UDP; for other protocols the
            // match fields are ignored even if set.
            str1 = str1 + this.describeMatch(this.leftSource, this.leftMatch,
                                             this.leftObject);
            str2 = str2 + this.describeMatch(this.rightSource,
                                              this.rightMatch,
                                              this.rightObject);
        }

        this.trafficSelectors[0] += " " + str1;
        this.trafficSelectors[0] += " " + str2;
        // A tag stored while the protocol is not ICMP is not emitted.
        if (this.isIcmp()) { // Emit tag if we have one.
            this.trafficSelectors[0] += this.tagSuffix();
        }

        DeviceContext.trace("CaptureParameters:makeTrafficSelector:" + trafficSelectors[0]);
        DeviceContext.trace("CaptureParameters:makeTrafficSelector:" + trafficSelectors[1]);
    }

	@Override
	public Object clone() {
        // super.clone copies fields shallowly: the command lists, trafficSelectors and both match
        // objects are shared with the original, so building commands on either one changes both;
        // only addresses and masks are cloned below. CloneNotSupportedException cannot occur
        // because the class implements Cloneable.
        CaptureParameters clone = null;
        try {
            clone = (CaptureParameters) super.clone();
        }
        catch (Exception ex) {}
        if (this.inSpec != null) {
            clone.inSpec = (IpAddress) (inSpec.clone());
        }
        if (this.inFlag != null) {
            clone.inFlag = (NetworkMask) (inFlag.clone());
        }
        if (this.outSpec != null) {
            clone.outSpec = (IpAddress) (outSpec.clone());
        }
        if (this.outFlag != null) {
            clone.outFlag = (NetworkMask) (outFlag.clone());
        }
        return clone;
    }

    void addShowCommand(java.util.List<String> al) {
        al.add(CaptureParameters.showCapturePrefix + this.getCaptureId());
    }

    /**
     * Cluster variant of the show command, for example "cluster exec show capture
     * asdm_cap_ingress".
     */
    void addClusterShowCommand(java.util.List<String> al) {
        al.add(CaptureParameters.clusterShowPrefix + this.getCaptureId());
    }

    int getLeftSource() {
        return leftSource;
    }

    int getRightSource() {
        return rightSource;
    }

    void addNoCommands(List<String> commands) {
    	// Reads the interface lines left by the last buildCommands, so nothing is added if it has
    	// not run. A clustered line has "cluster exec" moved ahead of "no": "cluster exec capture
    	// x interface y" becomes "cluster exec no " followed by " capture x interface y".
    	for(String line:interfaceCommands) {
    		String pre="no ";
    		if(line.contains("cluster exec")) {
    			line=line.replace("cluster exec", "");
    			pre="cluster exec no ";
    		}
    		commands.add(pre+line);
    	}
    }

    private static final String clearCapturePrefix = "clear capture ";
    private static final String showCapturePrefix = "show capture ";
    private static final String clusterShowPrefix = "cluster exec show capture ";

    void addClearCommand(List<String> commands) {
        // No cluster prefix is added here, unlike the no and cluster show commands.
        commands.add(CaptureParameters.clearCapturePrefix +
                     this.getCaptureId());
    }

    void collectCommands(java.util.List<String> coms) {
        // Lines go out in the order match, capture, then interface, the interface lines only for
        // devices that cannot take the interface inline.
        this.buildCommands();
        for(String line:this.matchCommands) {
        	coms.add(line);
        }
        for(String line:this.commands) {
            coms.add(line);
        }
        if( ! MainFrameController.currentDevice().supportsInlineCaptureInterface())
            for(String line:this.interfaceCommands) {
            	coms.add( line );
            }
    }
    /**
     * Adds the command that removes this capture.
     * @param noCommands
     */
    void addNoCaptureCommand(List<String> noCommands) {
    	// E.g. clustered with id "asdm_cap_ingress" gives "cluster exec no capture
    	// asdm_cap_ingress".
    	String command=CaptureWizard.clusterEnabled?"cluster exec ":"";
    	command=command+"no capture ";
    	noCommands.add(command+getCaptureId());
	}
    List<String> getCommands(){
        // Same content and order as collectCommands, returned in a new list.
        List<String> bigList=new ArrayList<String>();
        buildCommands();
        bigList.addAll(matchCommands);
        bigList.addAll(commands);
        if( ! MainFrameController.currentDevice().supportsInlineCaptureInterface())
        	bigList.addAll(interfaceCommands);
    	return bigList;
    }
    /**
     * Sets the capture interface.
     * @param newValue
     */
    void setInterfaceName(String newValue){
        interfaceName = newValue;
    }

    /*
     * Given a protocol name, answers the protocol number.
     */
    private int parsePortValue(String protocolName) {
        // Numeric text such as "6" is used as is; anything else goes to
        // ProtocolObject.lookupNumber.
        int protocol = 0;
        try {
            protocol = Integer.parseInt(protocolName);
        } catch (Exception ePP) {
            protocol = ProtocolObject.lookupNumber(protocolName);
        }
        return protocol;
    }

    /*
     * Given a protocol number and a port name, answers the port number.
     */
    private int parsePortNumber(int protocol, String portName) {
        // Numeric text wins; a name is looked up as a TCP port under protocol 6 or a UDP port
        // under 17, and any other protocol leaves -1.
        int port = -1;
        try {
            port = Integer.parseInt(portName);
        }
        catch (Exception ex) {

            switch (protocol) {
                case 6:
                    port = PortMatch.parseTcpPort(portName);
                    break;

                case 17:
                    port = PortMatch.parseUdpPort(portName);
                    break;
            }
        }

        return port;
    }

	public boolean isAcl() {
		return aclMode;
	}
	/**
	 * ACL mode makes buildCommands emit "access-list" with aclName instead of a match line.
	 */
	public void setAcl(boolean aclMode) {
		this.aclMode = aclMode;
	}

	public String getAclName() {
		return aclName;
	}

	public void setAclName(String aclName) {
		this.aclName = aclName;
	}

}
