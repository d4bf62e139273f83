/*
 * Holds the settings of one packet capture and turns them into device command lines. Setters fill
 * the name, type, direction, interface, buffer options and the source and destination selectors.
 * buildTrafficSelector combines the protocol, addresses and port criteria into the match text.
 * buildCommands uses that text to fill three lists: match commands, capture-option commands and
 * interface-binding commands. getCommands and collectCommands rebuild those lists and return them
 * in that order, and the add…Command helpers append show, clear and removal commands keyed by the
 * capture name plus its direction suffix.
 */
package com.cisco.pdm.acl.rule;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.Protocols;
import com.cisco.pdm.pdmdata.nat.ServiceGroup;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Copies come from clone(), which deep-copies only the address and port objects; copyFrom moves
 * the selector settings between two existing instances.
 */
public class CaptureParameters implements Cloneable
{

    private static final String SHOW_CAPTURE_PREFIX = "show capture ";

    private static final String CLEAR_CAPTURE_PREFIX = "clear capture ";

    private static final String CLUSTER_SHOW_CAPTURE_PREFIX = "cluster exec show capture ";

    private String captureName = "asdm_cap";

    private String protocol = "ip";

    /**
     * Holds 0, 1 or 2, which getDirectionName turns into none, ingress or egress; that word
     * becomes the suffix of every command name.
     */
    private int direction = 0;

    /**
     * buildTrafficSelector writes only element 0, the match text; element 1 is only logged there.
     */
    String[] trafficSelector = { "", "" };

    private String interfaceName = "";

    /**
     * Despite its name, this list holds the capture-option command and the optional trace command
     * for either direction.
     */
    private List<String> ingressCommands = new ArrayList();

    private List<String> interfaceCommands = new ArrayList();

    private List<String> matchCommands = new ArrayList();

    /**
     * Starts equal to DEFAULT_PACKET_LENGTH and is written into every capture-option command as
     * "packet-length".
     */
    private int packetLength = 1522;

    /**
     * Takes the CAPTURE_TYPE_* values; buildCommands adds a type clause for 1 to 4 and nothing for
     * 0 or any other value.
     */
    private int captureType = 0;

    private String dropReason = "all";

    private String ethernetType = "";

    boolean changed = false;

    private boolean circularBuffer = false;

    private boolean autoStop = false;

    /**
     * Starts equal to DEFAULT_BUFFER_SIZE (0x80000) and is emitted as "buffer <n>".
     */
    private int bufferSize = 524288;

    private boolean ignoreErrors = false;

    /**
     * When false, buildCommands clears the three lists and adds nothing, so getCommands returns an
     * empty list.
     */
    private boolean enabled = true;

    private IpAddress sourceType = IpAddress.ANY_IPV4;

    private IpAddress destinationType = IpAddress.ANY_IPV4;

    private SubnetMask sourcePort = SubnetMask.ALL_ZEROS;

    private SubnetMask destinationPort = SubnetMask.ALL_ZEROS;

    /**
     * Free-text source part of the selector, used in place of the address and port objects only
     * when useDefaults is false.
     */
    private String sourceSelector = "";

    private String destinationSelector = "";

    private String decryptionMode = "include-decrypted";

    private boolean dryRun = false;

    private String accessList;

    private boolean useAccessList;

    private boolean clusterScoped;

    private int inlineTag;

    public boolean isClusterScoped()
    {
        return this.clusterScoped;
    }

    public void setClusterScoped( boolean flag )
    {
        this.clusterScoped = flag;
    }

    public int getInlineTag()
    {
        return this.inlineTag;
    }

    public void setInlineTag( int i )
    {
        this.inlineTag = i;
    }

    /**
     * Uses the high end of a PortDefinition destination criterion; with no such criterion it uses
     * 5190 for "tcp" and 512 for any other protocol. It returns PortDefinition.portName's label
     * when there is one, else the digits; for example, a range 1000–2000 yields the name or the
     * text "2000".
     */
    public String getDestinationPortDefault()
    {
        int port = 512;
        if ( this.protocol.equals( "tcp" ) ) {
            port = 5190;
        }
        if ( this.destinationCriteria != null ) {
            if ( this.destinationCriteria instanceof PortDefinition ) {
                PortDefinition portdefinition = (PortDefinition) this.destinationCriteria;
                port = portdefinition.getHighPort();
            }
        }
        String label = PortDefinition.portName( port );
        if ( label == null ) {
            label = "" + port;
        }
        return label;
    }

    public int getPacketLength()
    {
        return this.packetLength;
    }

    /**
     * Shared by the source and destination port-label getters; it applies the same default rule as
     * the …PortDefault methods but uses the low end of the range, so a range 1000–2000 yields
     * "1000".
     */
    private String portLabelOf( ServiceObject serviceobject )
    {
        int port = 512;
        if ( this.protocol.equals( "tcp" ) ) {
            port = 5190;
        }
        if ( serviceobject != null ) {
            if ( serviceobject instanceof PortDefinition ) {
                PortDefinition portdefinition = (PortDefinition) serviceobject;
                port = portdefinition.getLowPort();
            }
        }
        String label = PortDefinition.portName( port );
        if ( label == null ) {
            label = "" + port;
        }
        return label;
    }

    public String getSourcePortLabel()
    {
        return portLabelOf( this.sourceCriteria );
    }

    public String getSourceTypeName()
    {
        return this.sourceType.toString();
    }

    /**
     * Same rule as getDestinationPortDefault, applied to the source criterion's high port.
     */
    public String getSourcePortDefault()
    {
        int port = 512;
        if ( this.protocol.equals( "tcp" ) ) {
            port = 5190;
        }
        if ( this.sourceCriteria != null ) {
            if ( this.sourceCriteria instanceof PortDefinition ) {
                PortDefinition portdefinition = (PortDefinition) this.sourceCriteria;
                port = portdefinition.getHighPort();
            }
        }
        String label = PortDefinition.portName( port );
        if ( label == null ) {
            label = "" + port;
        }
        return label;
    }

    /**
     * Maps PortDefinition operator codes 1 to 5 back to the text that operatorCode parses. A null
     * criterion, a criterion that is not a PortDefinition, or an unknown code all give "=".
     */
    public String operatorOf( ServiceObject serviceobject )
    {
        String s = "=";
        if ( serviceobject != null ) {
            if ( serviceobject instanceof PortDefinition ) {
                PortDefinition portdefinition = (PortDefinition) serviceobject;
                switch ( portdefinition.getOperator() ) {
                case 1:
                    s = "=";
                    break;
                case 2:
                    s = "not =";
                    break;
                case 3:
                    s = ">";
                    break;
                case 4:
                    s = "<";
                    break;
                case 5:
                    s = "range";
                    break;
                }
            }
        }
        return s;
    }

    public String getSourceOperator()
    {
        return operatorOf( this.sourceCriteria );
    }

    public String getDestinationOperator()
    {
        return operatorOf( this.destinationCriteria );
    }

    public String getProtocol()
    {
        return this.protocol;
    }

    public String getEthernetType()
    {
        return this.ethernetType;
    }

    public boolean hasInterfaceName()
    {
        return this.interfaceName.length() > 0;
    }

    public void setPacketLength( int i )
    {
        this.packetLength = i;
    }

    /**
     * A null value is ignored and the old protocol kept; the trimmed text is compared literally by
     * isIcmp and isTcpOrUdp, and an empty protocol makes buildTrafficSelector return without
     * touching the selector.
     */
    public void setProtocol( String s )
    {
        if ( s == null ) {
            return;
        } else {
            this.protocol = s.trim();
            return;
        }
    }

    public void setEthernetType( String s )
    {
        if ( s == null ) {
            return;
        } else {
            this.ethernetType = s.trim();
            return;
        }
    }

    public void setCaptureType( int i )
    {
        this.captureType = i;
    }

    public void setDropReason( String s )
    {
        this.dropReason = s;
    }

    /**
     * A null value is ignored; hasCaptureName reports false after an empty or all-blank name is
     * set.
     */
    public void setCaptureName( String s )
    {
        if ( s == null ) {
            return;
        } else {
            this.captureName = s.trim();
            return;
        }
    }

    /**
     * The text must be a decimal integer; anything else makes new Integer throw
     * NumberFormatException to the caller, leaving the old size.
     */
    public void setBufferSizeText( String s )
    {
        this.bufferSize = new Integer( s ).intValue();
    }

    public void setBufferSize( int i )
    {
        this.bufferSize = i;
    }

    public void setIgnoreErrors( boolean flag )
    {
        this.ignoreErrors = flag;
    }

    public void setDestinationType( IpAddress ipaddress )
    {
        this.destinationType = ipaddress;
    }

    public void setSourceType( IpAddress ipaddress )
    {
        this.sourceType = ipaddress;
    }

    public void setDestinationPort( SubnetMask subnetmask )
    {
        this.destinationPort = subnetmask;
    }

    public void setSourcePort( SubnetMask subnetmask )
    {
        this.sourcePort = subnetmask;
    }

    /**
     * The selector type must change with the criterion: type 1 makes selectorPart emit this
     * object's command text.
     */
    public void setDestinationCriteria( ServiceObject serviceobject )
    {
        this.destinationCriteria = serviceobject;
        this.destinationSelectorType = 1;
    }

    public void setSourceCriteria( ServiceObject serviceobject )
    {
        this.sourceCriteria = serviceobject;
        this.sourceSelectorType = 1;
    }

    /**
     * Type 2 makes the selector emit " object " plus the name. The ServiceGroup built from the
     * name keeps getSourceCriteria non-null, so the label and operator getters still have an
     * object to inspect.
     */
    public void setSourceCriteriaValue( int i, String s )
    {
        this.sourceValue = s;
        this.sourceSelectorType = 2;
        this.sourceCriteria = new ServiceGroup( 256, s );
    }

    public void setDestinationCriteriaValue( int i, String s )
    {
        this.destinationValue = s;
        this.destinationSelectorType = 2;
        this.destinationCriteria = new ServiceGroup( 256, s );
    }

    /**
     * Only the type is reset to none, so selectorPart adds nothing; the criterion object stays and
     * the label and operator getters still read it.
     */
    public void clearSourceCriteria()
    {
        this.sourceSelectorType = 0;
    }

    public void clearDestinationCriteria()
    {
        this.destinationSelectorType = 0;
    }

    public void setDryRun( boolean flag )
    {
        this.dryRun = flag;
    }

    public boolean isDryRun()
    {
        return this.dryRun;
    }

    public String getInterfaceName()
    {
        return this.interfaceName;
    }

    // Rebuilds the traffic selector before handing it out.
    String[] getTrafficSelector()
    {
        // Returns the internal array itself, so a caller's reference shows the text of any later
        // rebuild.
        buildTrafficSelector();
        return this.trafficSelector;
    }

    void setDirection( int i )
    {
        this.direction = i;
    }

    int getDirection()
    {
        return this.direction;
    }

    public String getDirectionName()
    {
        // Any value other than 1 or 2 also yields "none", so command names never lack a suffix.
        switch ( this.direction ) {
        case 1:
            return "ingress";

        case 2:
            return "egress";

        case 0:
            return "none";
        }
        return "none";
    }

    /**
     * The inverse of operatorOf: unknown text gives -1, and a null argument throws
     * NullPointerException from equals.
     */
    private int operatorCode( String s )
    {
        int code = -1;
        if ( s.equals( "=" ) ) {
            code = 1;
        }
        else if ( s.equals( "range" ) ) {
            code = 5;
        }
        else if ( s.equals( "<" ) ) {
            code = 4;
        }
        else if ( s.equals( ">" ) ) {
            code = 3;
        }
        else if ( s.equals( "not =" ) ) {
            code = 2;
        }
        return code;
    }

    /**
     * For any operator other than "range" the high value is forced to the low one. For example,
     * protocol "tcp", operator "=", low "80" and high "90" parse both ends as 80 and store
     * PortDefinition(protocol number, 1, "80", "80"). Names such as "www" are resolved through
     * parseValue.
     */
    public void setSourceCriteriaRange( String protocolName, String operator, String low, String high )
    {
        int i = parsePort( protocolName );
        if ( !operator.equals( "range" ) ) {
            high = low;
        }
        int j = parseValue( i, low );
        int k = parseValue( i, high );
        this.sourceCriteria = new PortDefinition( i, operatorCode( operator ), "" + j, "" + k );
        this.sourceSelectorType = 1;
    }

    public void setDestinationCriteriaRange( String protocolName, String operator, String low, String high )
    {
        int i = parsePort( protocolName );
        if ( !operator.equals( "range" ) ) {
            high = low;
        }
        int j = parseValue( i, low );
        int k = parseValue( i, high );
        this.destinationCriteria =
            new PortDefinition( i, operatorCode( operator ), "" + j, "" + k );
        this.destinationSelectorType = 1;
    }

    /**
     * Copies only the protocol, port number, decryption mode, access-list flag, defaults flag and
     * the two selector type, criterion and value triples. The name, direction, interface, capture
     * type, buffer options and address/port objects of this instance are left as they were.
     */
    public void copyFrom(CaptureParameters parameters )
    {
        this.useAccessList = parameters.useAccessList;
        this.protocol = parameters.protocol;
        this.portNumber = parameters.portNumber;
        this.decryptionMode = parameters.decryptionMode;
        this.useDefaults = parameters.useDefaults;
        this.sourceSelectorType = parameters.sourceSelectorType;
        // Criteria are cloned so that later edits on either instance do not reach the other.
        if ( parameters.sourceCriteria != null ) {
            this.sourceCriteria = (ServiceObject) parameters.sourceCriteria.clone();
        }
        else {
            this.sourceCriteria = parameters.sourceCriteria;
        }
        this.sourceValue = parameters.sourceValue;
        this.destinationSelectorType = parameters.destinationSelectorType;
        if ( parameters.destinationCriteria != null ) {
            this.destinationCriteria =
                (ServiceObject) parameters.destinationCriteria.clone();
        }
        else {
            this.destinationCriteria = parameters.destinationCriteria;
        }
        this.destinationValue = parameters.destinationValue;
    }

    public void setCircularBuffer( boolean flag )
    {
        this.circularBuffer = flag;
    }

    public void setAutoStop( boolean flag )
    {
        this.autoStop = flag;
    }

    public String getDestinationPortLabel()
    {
        return portLabelOf( this.destinationCriteria );
    }

    public String getDestinationTypeName()
    {
        return this.destinationType.toString();
    }

    public int getCaptureType()
    {
        return this.captureType;
    }

    public int getPortNumber()
    {
        return this.portNumber;
    }

    public void setPortNumber( int i )
    {
        this.portNumber = i;
    }

    public String getDecryptionMode()
    {
        return this.decryptionMode;
    }

    public void setDecryptionMode( String s )
    {
        this.decryptionMode = s;
    }

    public String getDropReason()
    {
        return this.dropReason;
    }

    public String getCaptureName()
    {
        return this.captureName;
    }

    /**
     * For example, name "asdm_cap" with direction 2 gives "asdm_cap_egress"; the show, clear and
     * no-capture helpers all key on this text.
     */
    public String getCaptureFullName()
    {
        return this.captureName + "_" + getDirectionName();
    }

    public boolean isCircularBuffer()
    {
        return this.circularBuffer;
    }

    public boolean isAutoStop()
    {
        return this.autoStop;
    }

    public int getBufferSize()
    {
        return this.bufferSize;
    }

    public boolean isIgnoreErrors()
    {
        return this.ignoreErrors;
    }

    public String getDestinationPortName()
    {
        return this.destinationPort.toString();
    }

    public String getSourcePortName()
    {
        return this.sourcePort.toString();
    }

    public IpAddress getDestinationType()
    {
        return this.destinationType;
    }

    public IpAddress getSourceType()
    {
        return this.sourceType;
    }

    public SubnetMask getDestinationPort()
    {
        return this.destinationPort;
    }

    public SubnetMask getSourcePort()
    {
        return this.sourcePort;
    }

    public ServiceObject getDestinationCriteria()
    {
        return this.destinationCriteria;
    }

    public ServiceObject getSourceCriteria()
    {
        return this.sourceCriteria;
    }

    public void resetChanged()
    {
        this.changed = false;
    }

    public boolean hasCaptureName()
    {
        return this.captureName.length() > 0;
    }

    /**
     * An asp-drop capture (type 1) counts as selected with no interface; every other type needs a
     * non-empty interface name.
     */
    public boolean hasSelector()
    {
        if ( this.captureType == 1 ) {
            return true;
        } else {
            return this.interfaceName.length() != 0;
        }
    }

    public String getSourceSelector()
    {
        return this.sourceSelector;
    }

    public void setSourceSelector( String s )
    {
        this.sourceSelector = s;
    }

    public String getDestinationSelector()
    {
        return this.destinationSelector;
    }

    public void setDestinationSelector( String s )
    {
        this.destinationSelector = s;
    }

    public boolean isUseDefaults()
    {
        return this.useDefaults;
    }

    public void setUseDefaults( boolean flag )
    {
        this.useDefaults = flag;
    }

    public boolean isCpCluster()
    {
        return this.cpCluster;
    }

    public void setCpCluster( boolean flag )
    {
        this.cpCluster = flag;
    }

    // Fills the match, capture and interface command lists for this capture.
    void buildCommands()
    {
        // When FeatureFlags.clusterExec is set, every generated command begins with "cluster exec
        // ".
        String prefix = "";
        if ( FeatureFlags.clusterExec ) {
            prefix = "cluster exec ";
        }
        String sCaptureName = prefix + "capture " + this.captureName;
        String sInterfaceCommand = "";
        String sMatchCommand = "";
        // Fetching the selector rebuilds it from the current fields, so protocol and criteria
        // changes made before this call are included.
        String mSelector = getTrafficSelector()[0];
        // Clearing first keeps repeated calls from accumulating duplicate commands.
        this.ingressCommands.clear();
        this.interfaceCommands.clear();
        this.matchCommands.clear();
        switch ( this.captureType ) {
        case 1: // '\001'
            sInterfaceCommand +=  " type asp-drop " + this.dropReason;
            break;

        case 2: // '\002'
            sInterfaceCommand +=  " type isakmp";
            break;

        case 3: // '\003'
            sInterfaceCommand +=  " ethernet-type " + this.ethernetType;
            break;

        case 4: // '\004'
            sInterfaceCommand +=  " type inline-tag " + this.inlineTag;
            break;

        case 0: // '\0'
        default:
            break;
        }
        // An access list replaces the match clause, so an access-list capture produces no match
        // command.
        if ( this.useAccessList ) {
            sInterfaceCommand += " access-list " + getAccessList();
        }
        else {
            sMatchCommand +=  " match ";
            sMatchCommand += mSelector;
        }
        // Options follow a fixed order: type clause or access list, packet length, optional
        // circular buffer, then buffer size.
        String sCommand = sInterfaceCommand +  " packet-length " + this.packetLength;
        if ( this.circularBuffer ) {
            sCommand += " circular-buffer";
        }
        sCommand += " buffer " + this.bufferSize;
        if ( this.enabled ) {
            String sFullName = sCaptureName + "_" + getDirectionName();
            // Match commands are skipped for access-list captures and for the two plane interfaces
            // named in the constants.
            if ( !this.useAccessList
                && !this.interfaceName.equals( "asa_mgmt_plane" )
                && !this.interfaceName.equals( "cplane" ) ) {
                String sNewCaptureName = sFullName + sMatchCommand;
                this.matchCommands.add( sNewCaptureName );
            }
            // For example, with name "asdm_cap", direction 1, type 0, no flags, interface "inside"
            // and default sizes, this gives "capture asdm_cap_ingress packet-length 1522 buffer
            // 524288". The match list gets "capture asdm_cap_ingress match " plus the selector,
            // and the interface list gets "capture asdm_cap_ingress interface inside".
            String sTempCaptName = sFullName + sCommand;
            // On devices that need it, the interface is placed in the option command itself;
            // collectCommands and getCommands then leave out the separate interface command.
            if ( AsdmMainWindow.getFirePowerDevice().requiresInterfaceInCapture() ) {
                String sNewCaptureName = sFullName;
                sNewCaptureName +=  " interface " + this.interfaceName;
                sTempCaptName = sNewCaptureName + sCommand;
            }
            if ( !this.interfaceName.equals( "asa_mgmt_plane" )
                && !this.interfaceName.equals( "cplane" ) ) {
                this.ingressCommands.add( sTempCaptName );
                // A second "trace" command carrying the decryption mode is added only when the
                // device reports feature 385 and cluster exec is on.
                if ( AsdmMainWindow.getFirePowerDevice().
                    isFeatureSupported( 385 ) && FeatureFlags.clusterExec ) {
                    // This uses the full name with the direction suffix, like the other commands.
                    String sTempName = sFullName;
                    sTempName +=  " trace " + this.decryptionMode;
                    this.ingressCommands.add( sTempName );
                }
            }
            // The interface command is built whenever the capture is enabled, including the two
            // plane interfaces.
            String sTempCommand = sFullName;
            sTempCommand +=  " interface " + this.interfaceName;
            if ( this.cpCluster ) {
                sTempCommand += " cp-cluster";
            }
            this.interfaceCommands.add( sTempCommand );
        }
    }

    /**
     * Type 1 calls getCommandText on the criterion, so the criterion must be non-null then. Type 2
     * uses the object name, and 0 or any unknown type adds nothing.
     */
    private String selectorPart( int i, ServiceObject serviceobject, String s )
    {
        String part = "";
        switch ( i ) {
        case 0: // '\0'
            part = "";
            break;

        case 1: // '\001'
            part = " " + serviceobject.getCommandText();
            break;

        case 2: // '\002'
            part = " object " + s;
            break;
        }
        return part;
    }

    /**
     * NO_VALUE (-1) means no number is appended; any other value is added after a space.
     */
    private String portSuffix()
    {
        String s = "";
        if ( this.portNumber != -1 ) {
            s = " " + this.portNumber;
        }
        return s;
    }

    /**
     * Accepts the protocol by name or by number, since setProtocol stores whatever text it is
     * given.
     */
    boolean isIcmp()
    {
        return this.protocol.equals( "icmp" ) || this.protocol.equals( "1" );
    }

    boolean isTcpOrUdp()
    {
        return this.protocol.equals( "tcp" ) || this.protocol.equals( "udp" )
            || this.protocol.equals( "6" ) || this.protocol.equals( "17" );
    }

    void buildTrafficSelector()
    {
        String sourceSelector = "";
        String destinationSelector = "";
        // With no protocol the previous selector text is left in place.
        if ( this.protocol.length() == 0 ) {
            return;
        }
        // Default mode joins each address object's text with its SubnetMask text; otherwise the
        // free-text selectors are used as given.
        if ( this.useDefaults ) {
            String sourceAddress = this.sourceType.toString();
            sourceSelector = sourceAddress + " " + this.sourcePort.toString();
            String destinationAddress = this.destinationType.toString();
            destinationSelector = destinationAddress + " " + this.destinationPort.toString();
        }
        else {
            sourceSelector = this.sourceSelector;
            destinationSelector = this.destinationSelector;
        }
        // For example, "tcp" with default parts "S P" and "D Q" and a criterion with text "C" on
        // the source yields "tcp  S P C D Q"; the two spaces come from the trailing space here
        // plus the joining space below.
        this.trafficSelector[0] = this.protocol + " ";
        // Port criteria are added only for TCP and UDP, given by name or number.
        if ( isTcpOrUdp() ) {
            sourceSelector +=
                selectorPart( this.sourceSelectorType, this.sourceCriteria,
                    this.sourceValue );
        }
        this.trafficSelector[0] = this.trafficSelector[0] + " " + sourceSelector;
        if ( isTcpOrUdp() ) {
            destinationSelector +=
                selectorPart( this.destinationSelectorType, this.destinationCriteria,
                    this.destinationValue );
        }
        this.trafficSelector[0] = this.trafficSelector[0] + " " + destinationSelector;
        // For ICMP the port number field is appended at the end of the selector.
        if ( isIcmp() ) {
            this.trafficSelector[0] = this.trafficSelector[0] + portSuffix();
        }
        Log.debug( "CaptureParameters:makeTrafficSelector:" + this.trafficSelector[0] );
        Log.debug( "CaptureParameters:makeTrafficSelector:" + this.trafficSelector[1] );
    }

    /**
     * super.clone copies field values, so the command lists, the trafficSelector array and the two
     * criteria are shared with the original; only the four address and port objects get their own
     * copies.
     */
    @Override
    public Object clone()
    {
        CaptureParameters captureParameters = null;
        try {
            captureParameters = (CaptureParameters) super.clone();
        }
        catch ( Exception exception ) {}
        if ( this.sourceType != null ) {
            captureParameters.sourceType = (IpAddress) this.sourceType.clone();
        }
        if ( this.sourcePort != null ) {
            captureParameters.sourcePort = (SubnetMask) this.sourcePort.clone();
        }
        if ( this.destinationType != null ) {
            captureParameters.destinationType =
                (IpAddress) this.destinationType.clone();
        }
        if ( this.destinationPort != null ) {
            captureParameters.destinationPort =
                (SubnetMask) this.destinationPort.clone();
        }
        return captureParameters;
    }

    void addShowCommand( List<String> list )
    {
        list.add( "show capture " + getCaptureFullName() );
    }

    void addClusterShowCommand( List<String> list )
    {
        list.add( "cluster exec show capture " + getCaptureFullName() );
    }

    /**
     * In multiple-context mode the local unit name comes from the main window's device model,
     * otherwise from the device itself. The local unit gets a plain show command with a leading
     * space, and any other unit gets "cluster exec unit <name> show capture …".
     */
    void addUnitShowCommand( List<String> list, String s )
    {
        if ( AsdmMainWindow.getFirePowerDevice().isMultipleContextMode() ) {
            if ( s.equals( AsdmMainWindow.getMainWindow().getModel().getDevice().
                getClusterInfo().getLocalUnitName() ) ) {
                list.add( " show capture " + getCaptureFullName() );
            }
            else {
                list.add(
                    "cluster exec unit " + s + " " + "show capture " +
                        getCaptureFullName() );
            }
        }
        else if ( s.equals(
                AsdmMainWindow.getFirePowerDevice().getClusterInfo().getLocalUnitName() ) ) {
            list.add( " show capture " + getCaptureFullName() );
        }
        else {
            list.add(
                "cluster exec unit " + s + " " + "show capture " +
                    getCaptureFullName() );
        }
    }

    int getSourceSelectorType()
    {
        return this.sourceSelectorType;
    }

    int getDestinationSelectorType()
    {
        return this.destinationSelectorType;
    }

    /**
     * Each interface command is turned into its removal form. For example, "cluster exec capture
     * c_ingress interface in" becomes "cluster exec no  capture c_ingress interface in", and a
     * command without the prefix simply gets "no " in front.
     */
    void addNoCommands( List<String> list )
    {
        for ( Iterator iterator = this.interfaceCommands.iterator();
            iterator.hasNext();) {
            String command = (String) iterator.next();
            String prefix = "no ";
            if ( command.contains( "cluster exec" ) ) {
                command = command.replace( "cluster exec", "" );
                prefix = "cluster exec no ";
            }
            list.add( prefix + command );
        }
    }

    void addClearCommand( List<String> list )
    {
        list.add( "clear capture " + getCaptureFullName() );
    }

    /**
     * The "-- All --" label, the same text as ALL_UNITS_LABEL, clears the capture on every unit;
     * other names follow the same local-or-remote rule as addUnitShowCommand.
     */
    void addUnitClearCommand( List<String> list, String s )
    {
        if ( s.equals( "-- All --" ) ) {
            list.add( "cluster exec clear capture " + getCaptureFullName() );
            return;
        }
        if ( AsdmMainWindow.getFirePowerDevice().isMultipleContextMode() ) {
            if ( s.equals( AsdmMainWindow.getMainWindow().getModel().getDevice().
                getClusterInfo().getLocalUnitName() ) ) {
                list.add( "clear capture " + getCaptureFullName() );
            }
            else {
                list.add(
                    "cluster exec unit " + s + " " + "clear capture " +
                        getCaptureFullName() );
            }
        }
        else if ( s.equals(
                AsdmMainWindow.getFirePowerDevice().getClusterInfo().getLocalUnitName() ) ) {
            list.add( " clear capture " + getCaptureFullName() );
        }
        else {
            list.add(
                "cluster exec unit " + s + " " + "clear capture " +
                    getCaptureFullName() );
        }
    }

    /**
     * Rebuilds the commands and appends them to the caller's list in the same order getCommands
     * uses: match, option, then interface when the device needs no interface in the option
     * command.
     */
    void collectCommands( List<String> list )
    {
        buildCommands();
        for ( Iterator matchIterator = this.matchCommands.iterator();
            matchIterator.hasNext();)
            list.add( (String) matchIterator.next() );

        for ( Iterator ingressIterator = this.ingressCommands.iterator();
            ingressIterator.hasNext();)
            list.add( (String) ingressIterator.next() );

        if ( AsdmMainWindow.getFirePowerDevice().requiresInterfaceInCapture() ) {
            return;
        }
        for ( Iterator interfaceIterator = this.interfaceCommands.iterator();
            interfaceIterator.hasNext();) {
            String s = (String) interfaceIterator.next();
            list.add( s );
        }
    }

    /**
     * getCaptureFullName has no cluster prefix, so the prefix is added here, in front of "no
     * capture".
     */
    void addNoCaptureCommand( List<String> list)
    {
        String sNoCaptureCommand = "no capture ";
        if ( FeatureFlags.clusterExec ) {
            sNoCaptureCommand = "cluster exec " + sNoCaptureCommand;
        }
        sNoCaptureCommand = sNoCaptureCommand + getCaptureFullName();
        list.add( sNoCaptureCommand );
    }

    /**
     * Returns a fresh list each call, but each call also rebuilds and overwrites the three
     * internal lists.
     */
    List<String> getCommands()
    {
        List arraylist = new ArrayList();
        buildCommands();
        arraylist.addAll( this.matchCommands );
        arraylist.addAll( this.ingressCommands );
        if ( AsdmMainWindow.getFirePowerDevice().requiresInterfaceInCapture() ) {
            return arraylist;
        }
        arraylist.addAll( this.interfaceCommands );
        return arraylist;
    }

    void setInterfaceName( String s )
    {
        this.interfaceName = s;
    }

    // Accepts a protocol number or a protocol name.
    private int parsePort( String s )
    {
        int protocolNumber;
        try {
            protocolNumber = Integer.parseInt( s );
        } catch ( Exception exception ) {
            protocolNumber = Protocols.protocolNumber( s );
        }
        return protocolNumber;
    }

    /**
     * Numeric text is taken as is. Service names are resolved only for protocols 6 and 17, with
     * the TCP or UDP table, and any other protocol leaves -1.
     */
    private int parseValue( int i, String s )
    {
        int value = -1;
        try {
            value = Integer.parseInt( s );
        } catch ( Exception exception ) {
            switch ( i ) {
            default:
                break;

            case 6: // '\006'
                value = PortDefinition.tcpPort( s );
                break;

            case 17: // '\021'
                value = PortDefinition.udpPort( s );
                break;
            }
        }
        return value;
    }

    public boolean isUseAccessList()
    {
        return this.useAccessList;
    }

    public void setUseAccessList( boolean flag )
    {
        this.useAccessList = flag;
    }

    public String getAccessList()
    {
        return this.accessList;
    }

    public void setAccessList( String s )
    {
        this.accessList = s;
    }

    static final String INCLUDE_DECRYPTED = "include-decrypted";

    private static final String ALL_UNITS_LABEL = "-- All --";

    public static final int CAPTURE_TYPE_ANY = 0;

    public static final int CAPTURE_TYPE_ASP_DROP = 1;

    public static final int CAPTURE_TYPE_ISAKMP = 2;

    public static final int CAPTURE_TYPE_ETHERNET = 3;

    public static final int CAPTURE_TYPE_INLINE_TAG = 4;

    public static final int MAX_SELECTOR_TYPE = 14;

    public static final int DEFAULT_PACKET_LENGTH = 1522;

    public static final int MAX_PACKET_LENGTH = 1534;

    public static final int MAX_BUFFER_SIZE = 0x2000000;

    public static final int DEFAULT_BUFFER_SIZE = 0x80000;

    public static final String BACKPLANE_CHANNEL = "backplane channel";

    public static final String ASA_DATAPLANE = "asa_dataplane";

    public static final String MANAGEMENT_PLANE_CHANNEL = "managementplane channel";

    public static final String ASA_MGMT_PLANE = "asa_mgmt_plane";

    public static final String CONTROL_PLANE_CHANNEL = "controlplane channel";

    public static final String CPLANE = "cplane";

    public static final String NLP_INT_TAP_CHANNEL = "nlp_int_tap channel";

    public static final String NLP_INT_TAP = "nlp_int_tap";

    /**
     * The 0/1/2 values match the selector types that selectorPart switches on: none, criteria,
     * object.
     */
    static final int ADDRESS_TYPE_NONE = 0;

    static final int ADDRESS_TYPE_CRITERIA = 1;

    static final int ADDRESS_TYPE_OBJECT = 2;

    static final int PORT_TYPE_NONE = 0;

    static final int PORT_TYPE_VALUE = 1;

    static final int PORT_TYPE_OBJECT = 2;

    private int sourceSelectorType;

    private int destinationSelectorType;

    private ServiceObject sourceCriteria;

    private ServiceObject destinationCriteria;

    private String sourceValue;

    private String destinationValue;

    private int portNumber;

    static final int NO_VALUE = -1;

    private boolean useDefaults;

    private boolean cpCluster;

    {
        // Runs after the earlier field initializers, in textual order. It starts both selectors
        // with no criteria, leaves portNumber unset so ICMP selectors get no suffix, and turns on
        // default address/port selectors.
        this.sourceSelectorType = CaptureParameters.PORT_TYPE_NONE;
        this.destinationSelectorType = CaptureParameters.PORT_TYPE_NONE;
        this.sourceCriteria = null;
        this.destinationCriteria = null;
        this.sourceValue = "";
        this.destinationValue = "";
        this.portNumber = CaptureParameters.NO_VALUE;
        this.useDefaults = true;
    }
}
