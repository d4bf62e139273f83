/*
 * Models one static crypto map entry: its IKE profile link, connection type, inheritance,
 * trustpoint certificate, IKEv1 phase 1 mode and group, and its IKEv2 pre-shared key, mode and
 * local identity. Each setter stores a value and calls setModified only when the value really
 * changes, so unchanged settings leave the object unmodified. generateDelta compares the entry
 * with an older copy, or with a fresh default entry, writes the CLI lines for each difference, and
 * then hands the same baseline to the superclass. The entry registers itself as a rule of a
 * CryptoMapContainer, which it finds by walking up its owner chain to a CryptoMapStore.
 * validateEntry and validatePeers add every problem they find to an ErrorResponse instead of
 * stopping at the first one.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.vpn.CertificateLoader;
import com.cisco.pdm.pdmdata.util.StringArrayUtil;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Static crypto map entry.
 */
public class CryptoMapStaticEntry extends DynamicCryptoMapEntry implements com.cisco.pdm.pdmdata.model.ChangeVisitor {

    public static final int MAX_PEERS = 16;

    public static final String CONNECTION_ANSWER_ONLY = "answer-only";
    public static final String CONNECTION_BIDIRECTIONAL = "bidirectional";
    public static final String CONNECTION_ORIGINATE_ONLY = "originate-only";
    public static final String DEFAULT_CONNECTION_TYPE = CONNECTION_BIDIRECTIONAL;

    /**
     * validateEntry accepts connectionType only when it matches one of these strings, ignoring
     * case.
     */
    public static final String[] CONNECTION_TYPES = {
            CONNECTION_ANSWER_ONLY,
            CONNECTION_BIDIRECTIONAL,
            CONNECTION_ORIGINATE_ONLY};

    public static final String INHERITANCE_RULE = "rule";
    public static final String INHERITANCE_DATE = "date";

    public static final String DEFAULT_INHERITANCE = INHERITANCE_RULE;

    public static final String PHASE1_AGGRESSIVE = "aggressive";
    public static final String PHASE1_MAIN = "main";
    /**
     * validateEntry accepts phase1Mode only when it matches one of these strings, ignoring case.
     */
    public static final String[] PHASE1_MODES = {PHASE1_AGGRESSIVE, PHASE1_MAIN};

    /**
     * setPhase1ModeAndGroup uses this group when it is given a null or empty group, and always
     * uses it when switching to main mode.
     */
    public static final String DEFAULT_DH_GROUP =  "group2";
    public static final String DEFAULT_PHASE1_MODE = PHASE1_MAIN;

    /**
     * generateDelta matches localIdentity against these values ignoring case, and writes their
     * lower-case forms as CLI keywords, so "Key-ID" becomes "key-id".
     */
    public static final String LOCAL_ID_AUTO = "Auto";
    public static final String LOCAL_ID_ADDRESS = "Address";
    public static final String LOCAL_ID_HOSTNAME = "Hostname";

    public static final String LOCAL_ID_KEY_ID = "Key-ID";
    public static final String LOCAL_ID_EMAIL_ID = "Email-ID";

    public static final int MAX_PEER_COUNT_CONSTANT = 65;

    /**
     * An empty string means no IKE profile, and getIkeProfileName reports that as null; the setter
     * turns null into "" so the field is never null.
     */
    private String ikeProfileName = "";
    private String connectionType = DEFAULT_CONNECTION_TYPE;
    private String inheritance = DEFAULT_INHERITANCE;
    /**
     * An empty string means no trustpoint; getDeviceCertificate maps it to null, and
     * buildTrustpointCommand then produces no command.
     */
    @JsonProperty("deviceCertificate")
    private String deviceCertificate = "";
    @JsonProperty("sendCACertificateChain")
    private boolean sendCACertificateChain;
    @JsonProperty("ikeNegotiationMode")
    private String phase1Mode = DEFAULT_PHASE1_MODE;
    @JsonProperty("ikeNegotiationGroup")
    private String phase1Group = DEFAULT_DH_GROUP;

    /**
     * Null means no key; setPreSharedKey trims its input and stores null for a blank value.
     */
    private String preSharedKey;
    /**
     * Zero writes the pre-shared key with no index; any other value is written in front of the
     * key.
     */
    private int keyIndex = 0;
    private TransformMode ikev2Mode = TransformMode.TUNNEL;
    /**
     * Each of these three flags adds or removes its own "ikev2 local-identity" line in
     * generateDelta, separately from localIdentity; they are not compared in equals and not copied
     * in copyFrom.
     */
    private boolean localIdentityAuto = false;
    private boolean localIdentityAddress = false;
    private boolean localIdentityHostname = false;

    /**
     * Holds one of the LOCAL_ID_* values or "-- None --"; keyIdValue and emailId are written only
     * while the matching Key-ID or Email-ID value is selected.
     */
    private String localIdentity = "";
    private String keyIdValue="";
    private String emailId="";

    public CryptoMapStaticEntry(String id, int sequence) {
        super(id, sequence);
    }

    public CryptoMapStaticEntry(String id, int sequence, Binding binding) {
        super(id, sequence, binding);
    }

    /**
     * Constructor used by JSON deserialization. The certificate and phase 1 settings go through
     * their setters only when they are present, so a missing deviceCertificate leaves the chain
     * flag false, and a missing mode keeps main mode with group2.
     */
    @JsonCreator
    public CryptoMapStaticEntry(@JsonProperty("sequence") int sequence, @JsonProperty("peer") List<String> peer,
            @JsonProperty("matchingTrafficSelector") AbstractDMObject matchingTrafficSelector, @JsonProperty("deviceCertificate") String deviceCertificate,
            @JsonProperty("sendCACertificateChain") boolean sendCACertificateChain, @JsonProperty("ikeNegotiationMode") String ikeNegotiationMode, @JsonProperty("ikeNegotiationGroup") String dhGroup) {
        super(sequence, peer, matchingTrafficSelector);
        if (deviceCertificate != null) {
            setDeviceCertificateAndChain(deviceCertificate, sendCACertificateChain);
        }
        if (ikeNegotiationMode != null) {
            setPhase1ModeAndGroup(ikeNegotiationMode, dhGroup);
        }
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    @Override
    protected String getCryptoMapType() {
        return "map";
    }

    /**
     * Static entries sort before any entry whose isStatic is false, and among static entries by
     * sequence; a non-DynamicCryptoMapEntry argument causes a ClassCastException on the cast.
     */
    @Override
    public int compareTo(Object obj) {
        DynamicCryptoMapEntry other = (DynamicCryptoMapEntry) obj;
        if (!other.isStatic())
            return -1;

        // For example, sequence 10 compared with 20 gives -1, 20 with 10 gives 1, and equal
        // sequences give 0.
        return sequence == other.sequence ? 0 : sequence > other.sequence ? 1 : -1;
    }

    public String getIkeProfileName() {
        return ikeProfileName.length() == 0 ? null : ikeProfileName;
    }

    /**
     * The old profile name must still be stored when it is looked up for removal, so the entry
     * leaves the old container before the name changes and then joins the container found for the
     * new name.
     */
    public void setIkeProfileName(String value) {
        if (value == null)
            value = "";

        if (!ikeProfileName.equals(value)) {
            if (!isNullOrEmpty(ikeProfileName)) {
                CryptoMapContainer container = findIkeProfile(ikeProfileName);
                if (container != null)
                    container.removeRule(this);
            }

            ikeProfileName = value;

            CryptoMapContainer container = findIkeProfile(ikeProfileName);
            if (container != null)
                container.addRule(this);

            setModified();
        }
    }

    /**
     * The container is used directly, with no lookup, so the entry is added to it even if it is
     * not under this entry's CryptoMapStore; a null argument fails on getContainerName.
     */
    public void setIkeProfile(CryptoMapContainer ikeProfile) {
        if (! ikeProfileName.equals(ikeProfile.getContainerName())) {
            if (!isNullOrEmpty(ikeProfileName)) {
                CryptoMapContainer container = findIkeProfile(ikeProfileName);
                if (container != null)
                    container.removeRule(this);
            }

            ikeProfileName = ikeProfile.getContainerName();
            ikeProfile.addRule(this);

            setModified();
        }
    }

    @JsonProperty(value = "connectionType", required = true)
    public String getConnectionType() {
        return connectionType;
    }

    @JsonProperty(value = "connectionType", required = true)
    public void setConnectionType(String value) {
        if (!connectionType.equals(value)) {
            connectionType = value;
            setModified();
        }
    }

    public String getInheritance() {
        return inheritance;
    }

    public void setInheritance(String value) {
        if (!inheritance.equals(value)) {
            inheritance = value;
            setModified();
        }
    }

    public String getDeviceCertificate() {
        return deviceCertificate.length() == 0 ? null : deviceCertificate;
    }

    public boolean isSendCACertificateChain() {
        return sendCACertificateChain;
    }

    public void setDeviceCertificate(String value) {
        setDeviceCertificateAndChain(value, false);
    }

    /**
     * Turning the chain flag on with no certificate has no lasting effect: ("", true) stores an
     * empty certificate with the chain flag false.
     */
    public void setDeviceCertificateAndChain(String cert, boolean sendChain) {
        if (cert == null)
            cert = "";

        if (!deviceCertificate.equals(cert) || sendCACertificateChain != sendChain) {
            deviceCertificate = cert;
            sendCACertificateChain = cert.length() > 0 ? sendChain : false;
            setModified();
        }
    }

    public String getPhase1Group() {
        // The group only applies to aggressive mode, so main mode reports null whatever group is
        // stored.
        return PHASE1_MAIN.equals(phase1Mode) ? null : phase1Group;
    }

    public String getPhase1Mode() {
        return phase1Mode;
    }

    /**
     * For example, ("aggressive", null) stores aggressive with group2; ("main", "group5") ignores
     * group5 and resets the group to group2, and marks a change only if the mode was not already
     * main.
     */
    public void setPhase1ModeAndGroup(String mode, String group) {
        if (mode == null)
            mode = "";

        if (group == null || group.length() == 0)
            group = DEFAULT_DH_GROUP;

        if (PHASE1_MAIN.equals(mode)) {
            if (!phase1Mode.equals(mode)) {
                phase1Mode = mode;
                phase1Group = DEFAULT_DH_GROUP;
                setModified();
            }
        }
        else if (!phase1Mode.equals(mode) || !phase1Group.equals(group)) {
            phase1Mode = mode;
            phase1Group = group;
            setModified();
        }
    }

    public String getPreSharedKey() {
        return preSharedKey;
    }

    /**
     * For example, "  abc " is stored as "abc", and "   " as null, which generateDelta then turns
     * into a removal line.
     */
    public void setPreSharedKey(String value) {
        if (value != null) {
            value = value.trim();
            if (value.length() == 0)
                value = null;
        }

        if (!equalsNullable(preSharedKey, value)) {
            preSharedKey = value;
            setModified();
        }
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int value) {
        if (value != keyIndex) {
            keyIndex = value;
            setModified();
        }
    }

    public TransformMode getIkev2Mode() {
        return ikev2Mode;
    }

    public void setIkev2Mode(TransformMode value) {
        if (ikev2Mode != value) {
            ikev2Mode = value;
            setModified();
        }
    }

    public String getKeyIdValue() {
        return keyIdValue;
    }

    public void setKeyIdValue(String keyIdValue) {
        // Null is accepted and compared null-safely, unlike localIdentity, which equals
        // dereferences.
        if(!equalsNullable(this.keyIdValue, keyIdValue)){
            this.keyIdValue = keyIdValue;
            setModified();
        }
    }

    public String getLocalIdentity() {
        return localIdentity;
    }

    public void setLocalIdentity(String value) {
        if (!equalsNullable(this.localIdentity, value)) {
            this.localIdentity = value;
            setModified();
        }
    }

    public String getEmailId(){ return emailId;}

    public void setEmailId(String emailId){
        if(!equalsNullable(this.emailId, emailId)){
            this.emailId = emailId;
            setModified();
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof CryptoMapStaticEntry))
            return false;
        if (!super.equals(obj))
            return false;

        CryptoMapStaticEntry rhs = (CryptoMapStaticEntry) obj;
        // Adds the IKE settings of this class to the superclass comparison; the three
        // local-identity flags are not compared.
        return ikeProfileName.equals(rhs.ikeProfileName)
                && connectionType.equals(rhs.connectionType)
                && inheritance.equals(rhs.inheritance)
                && deviceCertificate.equals(rhs.deviceCertificate)
                && phase1Mode.equals(rhs.phase1Mode)
                && sendCACertificateChain == rhs.sendCACertificateChain
                && phase1Group.equals(rhs.phase1Group)
                && equalsNullable(preSharedKey, rhs.preSharedKey)
                && keyIndex == rhs.keyIndex
                && equalsNullable(ikev2Mode.toString(),rhs.ikev2Mode.toString())
                && equalsNullable(emailId,rhs.emailId)
                && equalsNullable(keyIdValue,rhs.keyIdValue)
                && equalsNullable(localIdentity.toString(),rhs.localIdentity.toString());
    }

    /**
     * For example, trustpoint TP with the chain flag set gives the prefix followed by " set
     * trustpoint TP chain"; the null result for no certificate lets generateDelta tell adding and
     * removing apart.
     */
    private String buildTrustpointCommand() {
        if (isNullOrEmpty(deviceCertificate))
            return null;

        String ret = getCommandPrefix(getName()) + " set ";
        ret +=  " trustpoint " + deviceCertificate;
        if (sendCACertificateChain)
            ret += " chain";
        return ret;
    }

    @Override
    public void generateDelta(AbstractDMObject old, Vector lines) {
        if (old != null && !(old instanceof CryptoMapStaticEntry))
            throw new IllegalArgumentException();

        // With no old object, a default entry with the same name and sequence is the baseline, so
        // only settings that differ from the defaults are written.
        CryptoMapStaticEntry from = old == null ? new CryptoMapStaticEntry(getName(), sequence) : (CryptoMapStaticEntry) old;

        String prefix = getCommandPrefix(getName());
        String setPrefix = prefix + " set ";

        // Each call passes the old value, the new value and a command pattern with a {0}
        // placeholder for the value.
        addValueDeltaSimple(lines, from.ikeProfileName, ikeProfileName, prefix + " ipsec-isakmp dynamic {0}");
        addValueDeltaSimple(lines, from.connectionType, connectionType, setPrefix + " connection-type {0}");
        addValueDeltaSimple(lines, from.inheritance, inheritance, setPrefix + " inheritance {0}");

        String fromTrustpointCmd = from.buildTrustpointCommand();
        String toTrustpointCmd = buildTrustpointCommand();

        // The whole command is compared, so changing only the chain flag also removes the old
        // trustpoint line and writes the new one; going from TP1 to TP2 writes "no ... trustpoint
        // TP1" and then "... trustpoint TP2".
        if (!equalsNullable(toTrustpointCmd, fromTrustpointCmd)) {
            if (fromTrustpointCmd != null)
                addLine(lines, "no " + fromTrustpointCmd);
            if (toTrustpointCmd != null)
                addLine(lines, toTrustpointCmd);
        }

        // Main mode writes only the mode; aggressive mode adds the group, as in "... phase1-mode
        // aggressive group5".
        String phase1ElaboratedGroup = setPrefix + " phase1-mode " + phase1Mode;
        if (PHASE1_AGGRESSIVE.equals(phase1Mode))
            phase1ElaboratedGroup += " " + phase1Group;

        // A group change while the mode stays main writes nothing, because only aggressive mode
        // carries a group.
        if (!equalsNullable(phase1Mode, from.phase1Mode)
                || (PHASE1_AGGRESSIVE.equals(phase1Mode) && !equalsNullable(phase1Group, from.phase1Group)))
            addLine(lines, phase1ElaboratedGroup);

        // Only the key is compared, so a changed keyIndex with the same key writes nothing; with
        // keyIndex 8 the line becomes "ikev2 pre-shared-key 8" followed by the formatted key.
        if (!equalsNullable(from.preSharedKey, preSharedKey)) {
            if (preSharedKey == null)
                addLine(lines, "no " + setPrefix + "ikev2 pre-shared-key");
            else if (keyIndex == 0)
                addLine(lines, setPrefix + "ikev2 pre-shared-key " + AsdmDeviceUtils.formatKey(preSharedKey));
            else
                addLine(lines, setPrefix + "ikev2 pre-shared-key " + keyIndex + ' ' + AsdmDeviceUtils.formatKey(preSharedKey));
        }

        // Written as the lower-case display name, for example "transport-require".
        if (!equalsNullable(from.ikev2Mode, ikev2Mode))
            addLine(lines, setPrefix + "ikev2 mode " + ikev2Mode.toLowerCaseName());

        // When the selection changes, "-- None --" removes the local identity, and Auto, Address
        // and Hostname write their keyword; Key-ID and Email-ID write a line only if their value
        // also changed and is not null.
        if(!equalsNullable(from.localIdentity, localIdentity)) {
            if(localIdentity.equalsIgnoreCase("-- None --")) {
                addLine(lines, "no " + setPrefix + "ikev2 local-identity ");
            }else if(localIdentity.equalsIgnoreCase(LOCAL_ID_AUTO)){
                addLine(lines, setPrefix +"ikev2 local-identity " + LOCAL_ID_AUTO.toLowerCase());
            }else if(localIdentity.equalsIgnoreCase(LOCAL_ID_ADDRESS)){
                addLine(lines, setPrefix +"ikev2 local-identity " + LOCAL_ID_ADDRESS.toLowerCase());
            }else if(localIdentity.equalsIgnoreCase(LOCAL_ID_HOSTNAME)){
                addLine(lines, setPrefix +"ikev2 local-identity " + LOCAL_ID_HOSTNAME.toLowerCase());
            }else if(localIdentity.equalsIgnoreCase(LOCAL_ID_KEY_ID)){
                if(!equalsNullable(from.keyIdValue,keyIdValue) && keyIdValue != null)
                    addLine(lines, setPrefix +"ikev2 local-identity " + LOCAL_ID_KEY_ID.toLowerCase() + " " + keyIdValue);
            }else if(localIdentity.equalsIgnoreCase(LOCAL_ID_EMAIL_ID)){
                if(!equalsNullable(from.emailId,emailId) && emailId != null)
                    addLine(lines, setPrefix +"ikev2 local-identity  " + LOCAL_ID_EMAIL_ID.toLowerCase() + " " + emailId);
            }
        }else{
            // The selection is unchanged here, so only a new key-id or email value causes the line
            // to be written again.
            if(equalsNullable(from.localIdentity, localIdentity)) {
                if(localIdentity.equalsIgnoreCase(LOCAL_ID_KEY_ID)){
                    if(!equalsNullable(from.keyIdValue,keyIdValue) && keyIdValue != null)
                        addLine(lines, setPrefix +"ikev2 local-identity " + LOCAL_ID_KEY_ID.toLowerCase() + " " + keyIdValue);
                }else if(localIdentity.equalsIgnoreCase(LOCAL_ID_EMAIL_ID)){
                    if(!equalsNullable(from.emailId,emailId) && emailId != null)
                        addLine(lines, setPrefix +"ikev2 local-identity  " + LOCAL_ID_EMAIL_ID.toLowerCase() + " " + emailId);
                }
            }
        }

        // Each flag writes its own set or "no" line whenever it differs from the baseline.
        if(!equalsNullable(from.localIdentityAddress, localIdentityAddress)) {
            if(localIdentityAddress)
                addLine(lines, setPrefix + "ikev2 local-identity address ");
            else
                addLine(lines, "no " + setPrefix + "ikev2 local-identity address");
        }

        if(!equalsNullable(from.localIdentityAuto, localIdentityAuto)) {
            if(localIdentityAuto)
                addLine(lines, setPrefix + "ikev2 local-identity auto");
            else
                addLine(lines, "no " + setPrefix + "ikev2 local-identity auto");
        }

        if(!equalsNullable(from.localIdentityHostname, localIdentityHostname)) {
            if(localIdentityHostname)
                addLine(lines, setPrefix + "ikev2 local-identity hostname");
            else
                addLine(lines, "no " + setPrefix + "ikev2 local-identity hostname");
        }
        // The superclass adds its own lines after these, using the same baseline object.
        super.generateDelta(from, lines);
    }

    /**
     * @return the associated IKE profile
     */
    public CryptoMapContainer findIkeProfile(String name) {
        CryptoMapStore container = null;

        AbstractDMObject parent = (AbstractDMObject) getOwner();
        while (parent != null) {
            if (parent instanceof CryptoMapStore) {
                container = (CryptoMapStore) parent;
                break;
            }

            parent = (AbstractDMObject) parent.getOwner();
        }

        if (container == null)
            return null;

        return container.findContainer(name);
    }

    @Override
    public void referenceRemoved(RuleHolder descendant) {
        super.referenceRemoved(descendant);

        if (descendant instanceof CryptoMapContainer) {
            detachAll();
        }
    }

    @Override
    public void visitInserted(AbstractDMObject source, RuleHolder parent, int index) {
    }

    @Override
    public void visitMoved(AbstractDMObject source, RuleHolder parent, int oldIndex, int newIndex) {
    }

    @Override
    public void visitRemoved(AbstractDMObject source, RuleHolder parent, int index) {
    }

    @Override
    public void visitUpdated(AbstractDMObject source, RuleHolder parent, int index) {
    }

    @Override
    public void copyFrom(DynamicCryptoMapEntry other) {
        if (other == null || other == this || equals(other))
            return;

        AbstractDMObject parent = (AbstractDMObject) getOwner();
        setOwner(null);

        super.copyFrom(other);

        // When the source is not static, only the superclass state is copied. Fields are assigned
        // directly, so a different ikeProfileName does not move the entry between containers here.
        if (other instanceof CryptoMapStaticEntry) {
            CryptoMapStaticEntry rhs = (CryptoMapStaticEntry) other;

            connectionType = rhs.connectionType;
            ikeProfileName = rhs.ikeProfileName;
            inheritance = rhs.inheritance;

            phase1Mode = rhs.phase1Mode;
            phase1Group = rhs.phase1Group;

            deviceCertificate = rhs.deviceCertificate;
            sendCACertificateChain = rhs.sendCACertificateChain;

            preSharedKey = rhs.preSharedKey;
            keyIndex = rhs.keyIndex;
            ikev2Mode = rhs.ikev2Mode;
            localIdentity = rhs.localIdentity;
            emailId = rhs.emailId;
            keyIdValue = rhs.keyIdValue;
        }

        setOwner(parent);

        setModified();
    }

    @Override
    public void updateReferences() {
        if (!isNullOrEmpty(ikeProfileName)) {
            CryptoMapContainer container = findIkeProfile(ikeProfileName);
            if (container != null)
                container.addRule(this);
        }

        super.updateReferences();
    }

    @Override
    public boolean validateEntry(ErrorResponse errors, String objectName) {
        boolean result = super.validateEntry(errors, objectName);

        if (!StringArrayUtil.containsIgnoreCase(getConnectionType(), CONNECTION_TYPES)) {
            errors.addMessage("Error", "INVALID_CONNECTION_TYPE", "connectionTypes", null);
            result = false;
        }

        // Looks for a trustpoint whose name exactly matches the certificate name, case included,
        // among the certificates returned by getTrustpoints.
        if (getDeviceCertificate() != null) {
            List<CaCertificate> certs = getTrustpoints();
            boolean found = false;
            for (CaCertificate cert : certs) {
                CaTrustpoint[] tps = cert.getTrustpoints();
                for (CaTrustpoint tp : tps) {
                    if (tp.getTrustpointName().equals(getDeviceCertificate())) {
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                errors.addMessage("Error", "INVALID_TRUSTPOINT_CERTIFICATE", "deviceCertificate", null);
                result = false;
            }
        }

        if (!StringArrayUtil.containsIgnoreCase(getPhase1Mode(), PHASE1_MODES)) {
            errors.addMessage("Error", "INVALID_PHASE1_MODE", "ikeNegotiationMode", null);
            result = false;
        }

        // In aggressive mode both the phase 1 group and the PFS group must be among
        // IKEV1_PFS_GROUPS; getPhase1Group returns the stored group here because the mode is not
        // main.
        if ("aggressive".equalsIgnoreCase(getPhase1Mode())) {
            String[] groups = IKEV1_PFS_GROUPS.toArray(new String[IKEV1_PFS_GROUPS.size()]);

            if (!StringArrayUtil.containsIgnoreCase(getPhase1Group(), groups) ) {
                errors.addMessage("Error", "INVALID_PHASE1_GROUP", "ikeNegotiationGroup", null);
                result = false;
            }
            if (!StringArrayUtil.containsIgnoreCase(getPfs(), groups) ) {
                errors.addMessage("Error", "INVALID_DH_GROUP", "pfs", "Cannot use PFS group greater than 5 when IKE Negotiation mode is aggressive");
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean validatePeers(ErrorResponse errors) {
        boolean result = true;
        if (getPeers().size() > 10) {
            errors.addMessage("Error", "MAX_NUMBER_OF_PEERS_REACHED", "peer", null);
            result = false;
        }

        if (CONNECTION_ANSWER_ONLY.equalsIgnoreCase(getConnectionType()) && getPeers().size() > 1) {
            errors.addMessage("Error", "ANSWER_ONLY_CANNOT_HAVE_MULTIPLE_PEERS", "peer", null);
            result = false;
        }

        boolean ipv4 = false;
        boolean ipv6 = false;
        Set<String> peerSet = new HashSet<String>();
        for (Object pObj : getPeers()) {
            if(!IpAddress.isValidAddress(pObj.toString())) {
                errors.addMessage("Error", "INVALID_PEER_IP_ADDRESS", "peer", null);
                result = false;
            } else {

                // A valid address that is not in IPv4 format is counted as IPv6.
                if(IpAddress.isValidIPv4Format(pObj.toString()))
                    ipv4 = true;
                else
                    ipv6 = true;

                //check for duplicate peers (the model keeps them in a list)
                if (peerSet.contains(pObj.toString())) {
                    errors.addMessage("Error", "DUPLICATE_PEER", "peer", null);
                    result = false;
                }else{
                    peerSet.add(pObj.toString());
                }
            }

        }

        if(ipv4 && ipv6) {
            errors.addMessage("Error", "MIXED_PEER_IP_ADDRESS_TYPES", "peer", null);
            result = false;
        }

        return result;
    }
    /**
     * Calls loadCertificates before reading the registry of the device's object cache, then
     * collects the certificates for each of the four usages with flag value 2.
     */
    public List<CaCertificate> getTrustpoints() {
        List<CaCertificate> list = new ArrayList<CaCertificate>();


        loadCertificates();

        TrustpointRegistry registry = AsdmMainWindow.getFirePowerDevice().getObjectCache();

        //include both self signed certificates and identity certificates loaded through CSR
        String[] usages = new String[] { "Identity Encryption",
                "Identity General",
                "Self Enrolled",
                "Identity Signature" };

        for (String usage : usages) {
            for (CaCertificate cert : (Collection<CaCertificate>) registry.getCertificatesByUsageAndFlags(usage, 2).values()) {
                list.add(cert);
            }
        }
        return list;
    }

    public static void loadCertificates() {
        CertificateLoader.load();
    }


    @Override
    public ObjectKind getKind() {
        return ObjectKind.VPN_CRYPTO_MAP_STATIC_ENTRY;
    }

    /**
     * Holds the IKEv2 mode display strings; toLowerCaseName gives the CLI keyword, and names lists
     * the display strings in declaration order.
     */
    public static enum TransformMode {

        TRANSPORT("Transport"), TRANSPORT_REQUIRE("Transport-require"), TUNNEL("Tunnel");
        private final String value;

        private TransformMode(String val) {
            value = val;
        }

        public String toLowerCaseName() {
            return value.toLowerCase();
        }

        @Override
        public String toString() {
            return value;
        }

        public static List<String> names() {
            List<String> names = new ArrayList<String>();
            names.add(TRANSPORT.toString());
            names.add(TRANSPORT_REQUIRE.toString());
            names.add(TUNNEL.toString());
            return names;
        }
    }
}
