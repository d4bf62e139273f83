/*
 * Models the IPsec attributes of one tunnel group and turns differences between two instances into
 * device command lines. The package-private constructor fills a repository of client-update
 * children, one per OS type, and adds a second repository holding one xauth user-authentication
 * entry as a list element. setGroupName builds the mode command and pushes it down to those
 * children, so they share the parent's mode. Setters normally mark the object modified only when a
 * value really changes, and validate checks field combinations. generateDelta compares this
 * instance with another one, or with a fresh default, and appends commands, then the children's
 * and the parent list's commands.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Enumeration;
import java.util.Vector;

@JsonPropertyOrder({
    "kind",
    "name",
    "peerIDValidate",
    "ikev1PreSharedKey",
    "ikev1TrustPoint",
    "ikev2RemoteCertRequired",
    "ikev2LocalPreSharedKey",
    "ikev2RemotePreSharedKey",
    "ikev2LocalTrustPoint",
    "keepAliveThreshold",
    "keepAliveRetry"
    })
public class IpsecTunnelGroup extends ModelList {
    // Both repositories must exist before setGroupName runs, because setGroupName walks
    // subcommands to copy the mode command into each child. The index returned when the xauth
    // repository is added is kept in xauthIndex so getXauthChildren can fetch that element later.
    IpsecTunnelGroup(String name) {
        subcommands = new TypedRepository<>(ClientUpdate.class);
        subcommands.setOwner(this);

        // Prepopulate the client update repository agains all TYPES
        String[] platforms = com.cisco.pdm.pdmdata.crypto.ClientUpdate.getOsTypes();
        // Each OS type gets one ClientUpdate keyed by its type string, so getChildPrimary,
        // getChildSecondary and setChildCredentials find a child for every listed platform.
        for (int i = 0; i < platforms.length; i++) {
            ClientUpdate child = new ClientUpdate(platforms[i]);
            subcommands.addItem(child);
        }
        // This repository is added as an element of the list itself, not as a field, so it is
        // reached through elements() by setModeCommand and by the parent's delta generation.
        TypedRepository tr = new TypedRepository
            (new IkeV1UserAuth().getClass());
        IkeV1UserAuth ikev1 = new IkeV1UserAuth(null);
        ikev1.setAuthMethod(AUTH_XAUTH);
        tr.addItem(ikev1);
        xauthIndex = add(tr);

        setGroupName(name);
        setResponseParser(ResponseParser.DEFAULT_PARSER);
    }
        
    // Starts from a group named "DefaultL2LGroup", then applies each JSON property through its
    // setter so the setters' normalizing applies. For example, an empty trust point becomes null
    // and an empty peer-ID mode becomes "nocheck". An unknown peer-ID mode throws
    // IllegalArgumentException, and a non-integer keepalive value throws JsonMappingException. The
    // ikev2 local key is set before the ikev2 local trust point, and that setter does not clear
    // the key, so both can end up set; validate rejects that pair.
    @JsonCreator
    public IpsecTunnelGroup(@JsonProperty("peerIDValidate") String peerIDValidate,
                            @JsonProperty("ikev1PreSharedKey") String ikev1PreSharedKey,
                            @JsonProperty("ikev1TrustPoint") String ikev1TrustPoint,
                            @JsonProperty("ikev2RemoteCertRequired") boolean ikev2RemoteCertRequired,
                            @JsonProperty("ikev2LocalPreSharedKey") String ikev2LocalPreSharedKey, 
                            @JsonProperty("ikev2RemotePreSharedKey") String ikev2RemotePreSharedKey, 
                            @JsonProperty("ikev2LocalTrustPoint") String ikev2LocalTrustPoint,
                            @JsonProperty("keepAliveThreshold") String keepAliveThreshold,
                            @JsonProperty("keepAliveRetry") String keepAliveRetry) throws JsonMappingException {
        this("DefaultL2LGroup");
        setPeerIdValidate(peerIDValidate);
        setIkev1PreSharedKey(ikev1PreSharedKey);
        setIkev1TrustPoint(ikev1TrustPoint);
        setIkev2RemoteCertRequired(ikev2RemoteCertRequired);
        setIkev2LocalPreSharedKey(ikev2LocalPreSharedKey);
        setIkev2RemotePreSharedKey(ikev2RemotePreSharedKey);
        setIkev2LocalTrustPoint(ikev2LocalTrustPoint);
        // A null threshold becomes MIN_KEEPALIVE_THRESHOLD (10), while a null retry leaves the
        // field at its default of 2.
        setKeepAliveThresholdString(keepAliveThreshold);
        setKeepAliveRetryString(keepAliveRetry);
    }
    
    /*
     * @param name group name
     */
    public void setGroupName(String name) {
        // For example, a group name is passed through TunnelGroup.quoteArg and wrapped as
        // "tunnel-group <name> ipsec-attributes". The overridden setModeCommand below applies it
        // to this object and its list elements.
        setModeCommand("tunnel-group " +
                       TunnelGroup.quoteArg(name) + " ipsec-attributes");
        // subcommands is a field rather than a list element, so the override does not reach it;
        // each ClientUpdate must be given the mode command here.
        Enumeration en = subcommands.getValueEnumeration();
        while (en.hasMoreElements()) {
            ClientUpdate el = (ClientUpdate) en.nextElement();
            el.setModeCommand(getModeCommand());
        }

        groupName = name;
    }
    /*
     * @return group name
     */
    public String getGroupName() {
        return groupName;
    }

    //////////////////////   Mode Command ////////////
    /*
     * Override inherited method from ConfigObject
     * to propagate the change to the subcommands
     *
     */
    public void setModeCommand(String mode) {
        // List elements, such as the xauth repository, get the new mode. When an element is itself
        // a repository, each item inside it gets the mode as well, so nested commands are issued
        // under the same mode.
        super.setModeCommand(mode);
        Enumeration en = elements();
        while (en.hasMoreElements()) {
            ConfigObject el = (ConfigObject) en.nextElement();
            el.setModeCommand(mode);
            if (el instanceof TypedRepository) {
                Enumeration ee = ((TypedRepository)el).getValueEnumeration();
                while (ee.hasMoreElements()) {
                    el = (ConfigObject) ee.nextElement();
                    el.setModeCommand(mode);
                }
            }
        }
    }
    
    /////////////////////////////////////////////////////////////
    // ConfigObject methods
    /////////////////////////////////////////////////////////////
    public boolean equals(Object other) {
        // Compares every attribute field and the client-update repository, then defers to the
        // parent's equals for the list elements. groupName and xauthIndex are not compared here.
        if (other == this) {
            return true;
        }
        if (!(other instanceof IpsecTunnelGroup)) {
            return false;
        }
        IpsecTunnelGroup tg = (IpsecTunnelGroup) other;
        if (chain != tg.chain) {
            return false;
        }
        if (!bothEqual (subcommands, tg.subcommands)) {
            return false;
        }
        if (!bothEqual (peerIdValidate, tg.peerIdValidate)) {
            return false;
        }
        if (!bothEqual (ikev1PreSharedKey, tg.ikev1PreSharedKey)) {
            return false;
        }
        if (!bothEqual (ikev2LocalPreSharedKey, tg.ikev2LocalPreSharedKey)) {
            return false;
        }
        if (!bothEqual (ikev2RemotePreSharedKey, tg.ikev2RemotePreSharedKey)) {
            return false;
        }
        if (keyEncryption != tg.keyEncryption) {
            return false;
        }
        if (radiusWithExpiry != tg.radiusWithExpiry) {
            return false;
        }
        if (!bothEqual (ikev1TrustPoint, tg.ikev1TrustPoint)) {
            return false;
        }
        if (!bothEqual (ikev2LocalTrustPoint, tg.ikev2LocalTrustPoint)) {
            return false;
        }
        if (ikev2RemoteCertRequired != tg.ikev2RemoteCertRequired) {
            return false;
        }
        if (ikev2RemoteEap != tg.ikev2RemoteEap) {
            return false;
        }
        if (eapQueryIdentity != tg.eapQueryIdentity) {
            return false;
        }
        if (keepAliveThreshold != tg.keepAliveThreshold) {
            return false;
        }
        if (keepAliveRetry != tg.keepAliveRetry) {
            return false;
        }
        if (radiusSdiXauth != tg.radiusSdiXauth) {
            return false;
        }
        if (!bothEqual (localKeyType, tg.localKeyType)) {
            return false;
        }
        if (!bothEqual (remoteKeyType, tg.remoteKeyType)) {
            return false;
        }
        return super.equals(tg);
    }

    // The hash comes from the mode command, which embeds the group name. Renaming a group changes
    // its hash, so a group should not be renamed while it is stored in a hashed collection.
    public int hashCode() {
        return getModeCommand().hashCode();
    }

    public Object clone() {
        // After the parent's clone, the copy still points at the original subcommands. Replacing
        // it with a cloned repository owned by the copy keeps edits to the copy's client updates
        // away from the original.
        IpsecTunnelGroup result = (IpsecTunnelGroup)super.clone();
        result.subcommands = (TypedRepository) subcommands.clone();
        result.subcommands.setOwner(result);
        return result;
    }

    public void resetModified() {
        // subcommands is not a list element, so its modified state has to be reset here as well as
        // through the parent.
        subcommands.resetModified();
        super.resetModified();
    }


    // Checks run in a fixed order and stop at the first failure, which adds one error entry to the
    // response and returns false. For the threshold, -1 (infinite) and 0 (disabled) pass, 300
    // passes, and 5 fails because it lies below the 10 to 3600 range.
    public boolean validate(ErrorResponse response, String tgName) {
        if (!((keepAliveThreshold == -1) || 
            (keepAliveThreshold == 0) || 
             ((keepAliveThreshold >= MIN_KEEPALIVE_THRESHOLD) && 
             (keepAliveThreshold <= MAX_KEEPALIVE_THRESHOLD)))) { 
                response.addErrorEntry("Error", "INVALID-INPUT", "keepAliveThreshold", "keepAliveThreshold must between 10 and 3600, or 'infinite', or 'disable'");
                return false;
        }

        // keep alive retry must be between 2 and 10 
        if (!isValidRetry(getKeepAliveRetryString())) {
            response.addErrorEntry("Error", "INVALID-INPUT", "keepAliveRetry", "keepAliveRetry must between 2 and 10");
            return false;
        }
        // ikev1TrustPoint must have been defined before use
        ConfigObject tp = null;
        // The lookup uses the currently selected device's trustpoint registry. If that registry is
        // null while ikev1TrustPoint is set, tp stays null and the trustpoint is reported as
        // undefined.
        TrustpointRegistry tReg = MainFrameController.currentDevice().getTrustpointRegistry();
        if (tReg != null && ikev1TrustPoint != null) {
            tp = tReg.findTrustpoint(ikev1TrustPoint);
        }
        if (ikev1TrustPoint != null && tp == null) {
            response.addErrorEntry("Error", "INVALID-INPUT",
                        "ikev1TrustPoint", "Trustpoint must have been defined before using it");
            return false;
        }
        // 1) valid values for peerIdValidate
        if (!("cert".equalsIgnoreCase(peerIdValidate)) && !("req".equalsIgnoreCase(peerIdValidate)) && !("nocheck".equalsIgnoreCase(peerIdValidate))) {
            response.addErrorEntry("Error", "INVALID-INPUT",
                                   "peerIDValidate", "peerIDValidate must be either 'cert', 'req', or 'nocheck'");
            return false;
        }
        // Allow both ikev2LocalTrustPoint and ikev2LocalPreSharedKey be optional
        // But not both
        // 2) You must configure ikev2RemotePreSharedKey, and/or set ikev2RemoteCertRequired to true
        
        String tmpstr = getIkev2RemotePreSharedKey();
        // A remote key that is null or only whitespace counts as missing, and is only allowed when
        // a remote certificate is required.
        boolean ikev2RemotePreSharedKeyMissing = (tmpstr==null || "".equals(tmpstr.trim()));
        if (!(isIkev2RemoteCertRequired ()) && ikev2RemotePreSharedKeyMissing){
            response.addErrorEntry("Error", "INVALID-INPUT",
                                   "ikev2RemoteCertReqired or ikev2RemotePreSharedKey",
                            	   "You must either configure ikev2RemotePreSharedKey, or set ikev2RemoteCertRequired to true");
            return false;
        }

        tmpstr = getIkev1PreSharedKey();
        String tmpstr2 = getIkev1TrustPoint();
        // Blank values are treated as absent for this check only; the fields themselves are not
        // changed. At least one of the ikev1 pre-shared key and the ikev1 trust point must remain.
        if ((tmpstr != null) && "".equals(tmpstr.trim())) {
            tmpstr = null;
        }
        if ((tmpstr2 != null) && "".equals(tmpstr2.trim())) {
            tmpstr2 = null;
        }
        if ((tmpstr==null) && (tmpstr2==null)){
            response.addErrorEntry("Error", "INVALID-INPUT",
                                   "preSharedKey or ikev1TrustPoint",
                            	   "You must configure preSharedKey or ikev1TrustPoint");	
            return false;
        }
        tmpstr = getIkev2LocalPreSharedKey();
        // A null ikev2 local key is allowed, but a string that is empty or whitespace-only is
        // rejected.
        if ((tmpstr != null) && ("".equals(tmpstr.trim()))) {
            response.addErrorEntry("Error", "INVALID-INPUT", 
                                   "ikev2LocalPreSharedKey", "ikev2LocalPreSharedKey cannot be configured as blank string");
            return false;
        }

        tmpstr2 = getIkev2LocalTrustPoint();
        // The local key and the local trust point are each optional, but both being non-blank is
        // rejected.
        if ((tmpstr != null) && (!"".equals(tmpstr.trim()))){
            if ((tmpstr2 != null) && (!"".equals(tmpstr2.trim()))) {
                response.addErrorEntry("Error", "INVALID-INPUT",
                                       "ikev2LocalPreSharedKey or ikev2LocalTrustPoint",
                                       "You cannot have both ikev2LocalPreSharedKey and ikev2LocalTrustPoint configured");
                return false;
            }
        }
        return true;
    }
        

    // A null value counts as valid, and any parse failure counts as invalid. For example, "10"
    // returns true, while "11" and "x" return false.
    private boolean isValidRetry(String num) {
        if (num == null) {
            return true;
        }
        try {
            int value = Integer.parseInt(num);
            return (value >= MIN_KEEPALIVE_RETRY && value <= MAX_KEEPALIVE_RETRY);    
        } catch(Exception e) {
            return false;
        }
    }
    /*
     * ConfigObject method
     * @param other other config object 
     * @param deltas receives the commands that turn other into this object
     */
    public void generateDelta(ConfigObject other, Vector deltas) {
        // A non-null argument of another type throws IllegalArgumentException. A null argument is
        // replaced by a fresh default group named "dummy", so every value that differs from the
        // defaults produces a command.
        if (other != null) {
            if (!(other instanceof IpsecTunnelGroup)) {
                throw new IllegalArgumentException();
            }
        }
        setResponseParser(ResponseParser.DELTA_PARSER);
        // ikev2_supported depends on the firewall's IKEv2 capability. ipsec_ikev2_enabled
        // additionally requires the numbered feature flag on the Firewall instance, and it selects
        // the typed pre-shared-key commands further down.
        boolean ikev2_supported = TunnelGroup.supportsFeature
            (getFirewall(), TunnelGroup.Feature.IKEV2);
        boolean ipsec_ikev2_enabled = 
            ikev2_supported && Firewall.getInstance().isFeatureEnabled (284);
        IpsecTunnelGroup otherTg =  other == null 
            ? new IpsecTunnelGroup("dummy")
            : (IpsecTunnelGroup)other;
    	
        // Each add*Delta helper takes the other object's value first and this object's value
        // second, so the commands produced move the other configuration to this one.
        addFlagDelta(deltas, otherTg.chain, chain, "chain");
        addFlagDelta(deltas, otherTg.radiusWithExpiry, radiusWithExpiry,
                     "radius-with-expiry");
        addStringDeltaSimple
            (deltas, otherTg.peerIdValidate, peerIdValidate, "peer-id-validate {0}");
    	// This repeats the ikev2_supported check. IKEv2-capable devices get the "ikev1
    	// pre-shared-key " prefix, and others get plain "pre-shared-key ".
    	String ikev1_prefix = 
            TunnelGroup.supportsFeature (getFirewall(),
                                         TunnelGroup.Feature.IKEV2)
            ? "ikev1 pre-shared-key "
            : "pre-shared-key ";

        // generate delta for key and peerIdValidate, etc.
        if (ikev2_supported) {
            // On IKEv2-capable devices the ikev1 trust point uses the "ikev1 trust-point" form,
            // while the else branch uses the bare "trust-point" form.
            addStringDeltaSimple (deltas, otherTg.ikev2LocalTrustPoint,
                                  ikev2LocalTrustPoint,
                                  "ikev2 local-authentication certificate {0}");
            addFlagDelta (deltas, otherTg.ikev2RemoteCertRequired,
                          ikev2RemoteCertRequired, 
                          "ikev2 remote-authentication certificate");
            addStringDeltaSimple 
                (deltas, otherTg.ikev1TrustPoint,
                 ikev1TrustPoint, "ikev1 trust-point {0}");
            // This branch runs only when a local ikev2 key is set, and the block below runs only
            // when it is null. EAP lines therefore come before the key lines in this case and
            // after them in the other. If EAP was on before, "no ... eap" is emitted; otherwise
            // the eap command is emitted with or without query-identity. If only query-identity
            // changed, the command is re-issued in its new form; for example, a change from false
            // to true with both keys set gives "ikev2 remote-authentication eap query-identity".
            if ((ikev2LocalPreSharedKey != null) && (ikev2RemoteEap != otherTg.ikev2RemoteEap)) {
                if (otherTg.ikev2RemoteEap) {
                    appendLine(deltas, "no ikev2 remote-authentication eap");
                } else {
                    if(eapQueryIdentity)
                        appendLine(deltas, "ikev2 remote-authentication eap query-identity");
                    else
                        appendLine(deltas, "ikev2 remote-authentication eap");
                }
            }else if((ikev2LocalPreSharedKey != null && ikev1PreSharedKey != null && eapQueryIdentity != otherTg.eapQueryIdentity)){
                if((otherTg.eapQueryIdentity))
                    appendLine(deltas, "ikev2 remote-authentication eap");
                else
                    appendLine(deltas, "ikev2 remote-authentication eap query-identity");
            }
        } else {
            addStringDeltaSimple (deltas, otherTg.ikev1TrustPoint,
                                  ikev1TrustPoint, "trust-point {0}");
        }
        // With keyEncryption 0 the key is emitted inside AsdmDeviceUtils.wrapHiddenValue. Any
        // other value is placed between the prefix and the key; for example, 1 gives "ikev1
        // pre-shared-key 1 {0}".
        if (keyEncryption == DEFAULT_ENCRYPTION) {
            // Both the old and new keys pass through quoteIfSpaced, so they are compared in
            // trimmed form and a change in leading or trailing spaces alone produces no command.
            addStringDeltaSimple 
                (deltas, quoteIfSpaced(otherTg.ikev1PreSharedKey),
                 quoteIfSpaced(ikev1PreSharedKey),
                 ikev1_prefix + AsdmDeviceUtils.wrapHiddenValue("{0}"));
        } else {
            addStringDeltaSimple 
                (deltas, quoteIfSpaced(otherTg.ikev1PreSharedKey),
                 quoteIfSpaced(ikev1PreSharedKey),
                 ikev1_prefix + keyEncryption + " {0}");
        }
        if (ikev2_supported) {
            // With the feature flag on, buildPreSharedKeyCommand also compares the passphrase or
            // hex key type. Without it, only the key text is compared and the command has no type
            // keyword.
            if (ipsec_ikev2_enabled) {
                String localKeyCmd = 
                    buildPreSharedKeyCommand(0, otherTg.localKeyType, otherTg.ikev2LocalPreSharedKey);
                String remoteKeyCmd = 
                    buildPreSharedKeyCommand(1, otherTg.remoteKeyType, otherTg.ikev2RemotePreSharedKey);
                if (localKeyCmd != null)
                    appendLine(deltas, localKeyCmd);
                if (remoteKeyCmd != null)
                    appendLine(deltas, remoteKeyCmd);
            } else {
                addStringDeltaSimple (deltas, quoteIfSpaced(otherTg.ikev2LocalPreSharedKey),
                                      quoteIfSpaced(ikev2LocalPreSharedKey),
                                      "ikev2 local-authentication pre-shared-key " + AsdmDeviceUtils.wrapHiddenValue("{0}"));
                addStringDeltaSimple (deltas, quoteIfSpaced(otherTg.ikev2RemotePreSharedKey),
                                      quoteIfSpaced(ikev2RemotePreSharedKey),
                                      "ikev2 remote-authentication pre-shared-key " + AsdmDeviceUtils.wrapHiddenValue("{0}"));
            }
        }
        
        // This mirrors the EAP block above for the case where the local ikev2 key is null.
        if (ikev2_supported && ikev2LocalPreSharedKey == null
            && ikev2RemoteEap != otherTg.ikev2RemoteEap){
                if (otherTg.ikev2RemoteEap) {
                    appendLine(deltas, "no ikev2 remote-authentication eap");
                } else {
                    if(eapQueryIdentity)
                        appendLine(deltas, "ikev2 remote-authentication eap query-identity");
                    else
                        appendLine(deltas, "ikev2 remote-authentication eap");
                }
        } else if(ikev2_supported && ikev2LocalPreSharedKey == null && ikev1PreSharedKey != null
                  && eapQueryIdentity != otherTg.eapQueryIdentity){
                if((otherTg.eapQueryIdentity))
                    appendLine(deltas, "ikev2 remote-authentication eap");
                else
                    appendLine(deltas, "ikev2 remote-authentication eap query-identity");
        }

    	// The threshold uses 0 for disabled and -1 for infinite. Disabled and infinite each emit
    	// their command only if the other object was not already in that state. A numeric
    	// threshold after an infinite one writes the full threshold-and-retry line. Otherwise both
    	// numbers go to a pair delta; for example, 300/2 becoming 600/3 passes
    	// "300","600","2","3".
    	if (keepAliveThreshold == 0) {
            if (otherTg.keepAliveThreshold != 0) {
                appendLine (deltas, "isakmp keepalive disable");
            }
    	} else if (keepAliveThreshold == -1) {
            if (otherTg.keepAliveThreshold != -1) {
                addLine (deltas, "isakmp keepalive threshold infinite");
            }
    	} else if ((keepAliveThreshold != -1) && 
                   (otherTg.keepAliveThreshold == -1)) {
            addLine (deltas, "isakmp keepalive threshold " + keepAliveThreshold +
                     " retry " + keepAliveRetry);
    	} else {
            // combined case.
            addPairDeltaSimple (deltas, otherTg.keepAliveThreshold+"", keepAliveThreshold+"",
                                otherTg.keepAliveRetry+"", keepAliveRetry+"",
                                "isakmp keepalive threshold {0} retry {1}");            	
    	}
        addFlagDelta (deltas, otherTg.radiusSdiXauth, 
                      radiusSdiXauth, "radius-sdi-xauth");

        // generate delta for subcommands
        subcommands.generateDelta (otherTg.subcommands, deltas);
        
        // chain to parent to generate delta for sub elements
        super.generateDelta (other, deltas);
    }
    /////////////////////////////////////////////////////////////
    // Attribute helpers
    /////////////////////////////////////////////////////////////
    public boolean isChain() {
        return chain;
    }
    
    // This setter and the ones like it below only call setModified when the value really changes,
    // so setting the same value leaves the object unmodified.
    public void setChain(boolean value) {
        if (value != chain) {
            chain = value;
            setModified();
        }
    }
    public boolean isRadiusWithExpiry() {
        return radiusWithExpiry;
    }
    
    public void setRadiusWithExpiry(boolean value) {
        if (value != radiusWithExpiry) {
            radiusWithExpiry = value;
            setModified();
        }
    }
    public String getIkev1PreSharedKeyRaw() {
        return ikev1PreSharedKey;
    }

    @JsonProperty("ikev1PreSharedKey")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getIkev1PreSharedKey() {
        return ikev1PreSharedKey;
    }

    public void setIkev1PreSharedKey(String preSharedKey) {
        if (!bothEqual (preSharedKey, ikev1PreSharedKey)) {
            ikev1PreSharedKey = preSharedKey;
            setModified();
        }
    }

    public String getIkev2LocalPreSharedKeyRaw() {
        return ikev2LocalPreSharedKey;
    }

    @JsonProperty("ikev2LocalPreSharedKey")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getIkev2LocalPreSharedKey() {
        return ikev2LocalPreSharedKey;
    }

    // Only an exact empty string becomes null here; whitespace is kept. Setting a non-null key
    // clears ikev2LocalTrustPoint, so the key and the trust point are never both set through this
    // method.
    public void setIkev2LocalPreSharedKeyEmptyAsNull(String preSharedKey) {
        if (preSharedKey != null && preSharedKey.length() == 0) {
            preSharedKey = null;
        }
        if (!bothEqual (preSharedKey, ikev2LocalPreSharedKey)) {
            ikev2LocalPreSharedKey = preSharedKey;
            if (ikev2LocalPreSharedKey != null) {
                this.ikev2LocalTrustPoint = null;
            }
            setModified();
        }
    }
    // Unlike the EmptyAsNull variant, an empty string is stored as is, and because it is non-null
    // it still clears the local trust point.
    public void setIkev2LocalPreSharedKey(String preSharedKey) {
        if (!bothEqual (preSharedKey, ikev2LocalPreSharedKey)) {
            ikev2LocalPreSharedKey = preSharedKey;
            if (ikev2LocalPreSharedKey != null) {
                this.ikev2LocalTrustPoint = null;
            }
            setModified();
        }
    }

    public String getIkev2RemotePreSharedKeyRaw() {
        return ikev2RemotePreSharedKey;
    }

    @JsonProperty("ikev2RemotePreSharedKey")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getIkev2RemotePreSharedKey() {
        return ikev2RemotePreSharedKey;
    }

    public void setIkev2RemotePreSharedKey(String preSharedKey) {
        if (!bothEqual (preSharedKey, ikev2RemotePreSharedKey)) {
            ikev2RemotePreSharedKey = preSharedKey;
            setModified();
        }
    }
    
    /////////////////////////////////////////////////////////////
    // Encryption
    /////////////////////////////////////////////////////////////
    public void setKeyEncryption(int enc) {
    	if (keyEncryption != enc) {
            keyEncryption = enc;
            setModified();
    	}
    }
    
    public int getKeyEncryption() {
        return keyEncryption;
    }

    // Returns 0 for null or for a trimmed key of at most MAX_KEY_LENGTH (128) characters, and
    // returns 16 otherwise; for example, a key of 129 characters after trimming gives 16.
    public static final int checkKeyLength(String key) {
        if (key == null) {
            return 0;
        }
        key = key.trim();
        if (key.length() > MAX_KEY_LENGTH) {
            return 16;
        } else {
            return 0;
        }
    }
    
    @JsonProperty("ikev1TrustPoint")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getIkev1TrustPoint() {
        return ikev1TrustPoint;
    }
    
    public void setIkev1TrustPoint(String tp) {
        // An empty string becomes null, so an empty input is the same as unsetting;
        // whitespace-only input is kept.
        if (tp != null && tp.length() == 0) {
            tp = null;
        }
        if (!bothEqual (tp, ikev1TrustPoint)) {
            ikev1TrustPoint = tp;
            setModified();
        }
    }
    
    @JsonProperty("ikev2LocalTrustPoint")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getIkev2LocalTrustPoint() {
        return ikev2LocalTrustPoint;
    }

    // A non-null trust point clears the local ikev2 pre-shared key, the mirror of
    // setIkev2LocalPreSharedKeyEmptyAsNull.
    public void setIkev2LocalTrustPointEmptyAsNull(String tp) {
        if (tp != null && tp.length() == 0) {
            tp = null;
        }
        if (!bothEqual (tp, ikev2LocalTrustPoint)) {
            ikev2LocalTrustPoint = tp;
            if (ikev2LocalTrustPoint != null) {
                ikev2LocalPreSharedKey = null;
            }
            setModified();
        }
    }
    // Empty input still becomes null here, but unlike the EmptyAsNull variant this setter leaves
    // ikev2LocalPreSharedKey untouched.
    public void setIkev2LocalTrustPoint(String tp) {
        if (tp != null && tp.length() == 0) {
            tp = null;
        }
        if (!bothEqual (tp, ikev2LocalTrustPoint)) {
            ikev2LocalTrustPoint = tp;
            setModified();
        }
    }
    
    @JsonProperty("ikev2RemoteCertRequired")
    public boolean isIkev2RemoteCertRequired() {
        return ikev2RemoteCertRequired;
    }

    public void setIkev2RemoteCertRequired(boolean val) {
        if (val != ikev2RemoteCertRequired) {
            ikev2RemoteCertRequired = val;
            setModified();
        }
    }
    
    public boolean isIkev2RemoteEap() {
        return ikev2RemoteEap;
    }

    public void setIkev2RemoteEap(boolean val) {
    	if (ikev2RemoteEap != val) {
            ikev2RemoteEap = val;
            setModified();
    	}
    }
    
    public boolean isEapQueryIdentity() {
        return eapQueryIdentity;
    }

    public void setEapQueryIdentity(boolean val) {
    	if (eapQueryIdentity != val) {
            eapQueryIdentity = val;
            setModified();
    	}
    }
    @JsonProperty("peerIDValidate")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getPeerIdValidate() {
        return peerIdValidate;
    }
    
    public void setPeerIdValidate(String str) {
        // Null or empty input becomes "nocheck". Anything other than an exact-case "req", "cert"
        // or "nocheck" throws IllegalArgumentException before the field is touched.
        if ((str == null) || (str.length() == 0)) {
            str = PEER_ID_NOCHECK;
        }
        if (!isValidPeerIdValidate (str)) {
            throw new IllegalArgumentException();
        }
        if (!bothEqual (str, peerIdValidate)) {
            peerIdValidate = str;
            setModified();
        }
    }

    public static final boolean isValidPeerIdValidate (String str) {
        // Null and empty values count as valid because callers map them to a default first. Other
        // values must equal one of the three constants exactly, including case.
        if (str == null || str.length() == 0) {
            return true;
        }
        String[] temp = {PEER_ID_CERT, PEER_ID_REQ, PEER_ID_NOCHECK };
        for (int i = 0; i < temp.length; i++) {
            if (str.equals (temp[i])) {
                return true;
            }
        }
        return false;
    }
    
    
    public boolean isKeepAliveEnabled() {
        // Only 0 means disabled, so the infinite threshold (-1) counts as enabled.
        return keepAliveThreshold != 0;
    }
    public void disableKeepAlive() {
        if (keepAliveThreshold != 0) {
            // Disabling sets both the threshold and the retry to 0.
            keepAliveThreshold = keepAliveRetry = 0;
            setModified();
        }
    }

    public void setKeepAlive(int threshold, int retry) {
    	// validateThreshold rejects 0, so keepalive must be turned off through disableKeepAlive.
    	// Infinite (-1) is accepted. For example, (300, 5) is stored, while (5, 5) and (300, 1)
    	// both throw.
    	if (validateThreshold(threshold) != 0) {
            throw new IllegalArgumentException();
    	}
    	if (validateRetry(retry) != 0) {
            throw new IllegalArgumentException();
    	}
    	if (threshold != keepAliveThreshold ||
            retry != keepAliveRetry) {
            keepAliveThreshold = threshold;
            keepAliveRetry = retry;
            setModified();
    	}
    }
    
    public int getKeepAliveThreshold() {
        // Throws IllegalAccessError while keepalive is disabled, and returns -1 when the threshold
        // is infinite.
        if (keepAliveThreshold == 0) {
            throw new IllegalAccessError("KeepAlive is disabled");
        }
        return keepAliveThreshold;
    }
    
    public void setKeepAliveThresholdValue(int val) {
        // Stores the value directly, with no range check and no call to setModified.
        keepAliveThreshold = val;
    }
    
    @JsonProperty("keepAliveThreshold")
    public String getKeepAliveThresholdString() {
        // Maps -1 to "infinite" and 0 to "disable"; any other value is written as its decimal
        // number, for example "300".
        switch (keepAliveThreshold) {
            case INFINITE_THRESHOLD:
                return INFINITE_THRESHOLD_TEXT;
            case DISABLED_THRESHOLD:
                return DISABLE_TEXT;
            default:
                return keepAliveThreshold +"";
        }
    }
    
    @JsonProperty("keepAliveThreshold")
    public void setKeepAliveThresholdString(String val) throws JsonMappingException {
        // This is the inverse of the getter: "disable" gives 0, "infinite" gives -1, null gives
        // 10, and a decimal string is parsed with no range check. Anything else, such as "abc",
        // throws JsonMappingException. The method does not call setModified.
        if (DISABLE_TEXT.equals(val)) {
            keepAliveThreshold = DISABLED_THRESHOLD;
        } else if (INFINITE_THRESHOLD_TEXT.equals(val)) {
            keepAliveThreshold = INFINITE_THRESHOLD;
        } else {
            try {
                if (val != null) {
                    keepAliveThreshold = Integer.parseInt(val);
                } else {
                    keepAliveThreshold = MIN_KEEPALIVE_THRESHOLD;
                }
            } catch(Exception e) {
                throw new JsonMappingException("keepAliveThreshold must be an integer");
            }
        }
    }

    public int getKeepAliveRetry() {
        if (keepAliveRetry == 0) {
            throw new IllegalAccessError("KeepAlive is disabled");
        }
        return keepAliveRetry;
    }

    @JsonProperty("keepAliveRetry")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getKeepAliveRetryString() {
        // Returning null when the threshold is disabled or infinite lets the NON_NULL rule leave
        // keepAliveRetry out of the JSON. With threshold 300 and retry 2, it returns "2".
        if (keepAliveThreshold == DISABLED_THRESHOLD ||
            keepAliveThreshold == INFINITE_THRESHOLD) {
            return null;
        } else {
            return keepAliveRetry+"";
        }
    }
    
    @JsonProperty("keepAliveRetry")
    public void setKeepAliveRetryString(String val) throws JsonMappingException {
        try {
            // A null value leaves the retry unchanged; a non-numeric value throws
            // JsonMappingException.
            if (val != null) {
                setKeepAliveRetryValue(Integer.parseInt(val));
            }
        } catch(Exception e) {
            throw new JsonMappingException("keepAliveRetry must be an integer");
        }
    }   
    
    public void setKeepAliveRetryValue(int val) {
        keepAliveRetry = val;
    }  
    
    public PassphraseType getRemoteKeyType() {
        return remoteKeyType;
    }

    public void setRemoteKeyType(PassphraseType passphraseType) {
        if (!bothEqual(remoteKeyType, passphraseType)) {
            remoteKeyType = passphraseType;
            setModified();
        }
    }
    
    public PassphraseType getLocalKeyType() {
        return localKeyType;
    }

    public void setLocalKeyType(PassphraseType passphraseType) {
        if (!bothEqual(localKeyType, passphraseType)) {
            localKeyType = passphraseType;
            setModified();
        }
    }

    public static final int validateThreshold(int val) {
	// Returns 0 when the value is valid and 1 otherwise. -1 is valid, 0 is invalid, and 10 to 3600
	// inclusive is valid.
	if (val != INFINITE_THRESHOLD &&
            (val < MIN_KEEPALIVE_THRESHOLD ||
             val > MAX_KEEPALIVE_THRESHOLD)) {
            return 1;
    	}
        return 0;
    }
    
    public static final int validateRetry(int val) {
    	// Returns 0 for 2 to 10 inclusive and 1 otherwise.
    	if (val < MIN_KEEPALIVE_RETRY ||
            val > MAX_KEEPALIVE_RETRY) {
            return 1;
    	}
        return 0;
    }

    ////////////////////////////////////////////////////////////////
    // group client-update section
    ////////////////////////////////////////////////////////////////
    public String getChildPrimary(String platform) {
        // The primary value is read from the platform's ClientUpdate URL, and the secondary from
        // its revision.
        return subcommands.getItem(platform).getUrl();
    }

    public String getChildSecondary(String platform) {
        return subcommands.getItem(platform).getRevision();
    }

    public void setChildCredentials(String platform, String primary,
                                    String secondary) {
        // An unknown platform key throws IllegalArgumentException. Blank URL or revision text is
        // stored as null.
        ConfigObject child = subcommands.getItem(platform);
        if (child == null) {
            throw new IllegalArgumentException("Wrong type");
        }
        if (primary != null && primary.trim().length() == 0) {
            primary = null;
        }
        if (secondary != null && secondary.trim().length() == 0) {
            secondary = null;
        }
        ((ClientUpdate)child).setUrlAndRevision (primary, secondary);
    }

    // Trims the value and quotes it when it contains a space
    protected static String quoteIfSpaced(String clause) {
        // For example, "  my key " becomes "\"my key\"", "abc" stays "abc", and null stays null.
        if (clause == null) {
            return clause;
        }
        String s = clause.trim();
    	if (s.indexOf(' ') != -1) {
            s = '"'+s+'"';
    	}
        return s;
    }
    
    public TypedRepository<IkeV1UserAuth> getXauthChildren() {
	// Returns the xauth repository that the constructor added at xauthIndex.
	return (TypedRepository<IkeV1UserAuth>) get(xauthIndex);
    }
    public boolean isRadiusSdiXauth() {
        return radiusSdiXauth;
    }
    
    public void setRadiusSdiXauth(boolean value) {
        if (value != radiusSdiXauth) {
            radiusSdiXauth = value;
            setModified();
        }
    }
    ///////////////////////////////////////////////////////
    // Check for trustpoint URLs
    ///////////////////////////////////////////////////////
    public static int checkTrustPointUrl(String os, String url,
                                         String urlOther) {
    	// Blank URLs are treated as null. If exactly one of the two is set, the method returns 2;
    	// if neither is set, it returns 0. urlOther takes part only in this presence check.
    	if (url != null && url.trim().length() == 0) {
            url = null;
    	}
    	if (urlOther != null && urlOther.trim().length() == 0) {
            urlOther = null;
    	}
    	if (!bothEqual(url, urlOther) &&
            (url == null || urlOther == null)) {
            return 2;
    	}
    	if (url == null) {
            return 0;
    	}
    	if (urlOther == null) {
            urlOther = "";
    	}
    	if (url == null) {
            url = "";
    	}
    	if (os.startsWith("Win")) {
            if (!url.startsWith("http://") &&
                !url.startsWith("https://")) {
                    return 18;
            }
    	}
    	if (os.startsWith("vpn")) {
            if (!url.startsWith("tftp://")) {
                return 18;
            }
        }
    	return 0;
    }

    // direction 0 is the local key and 1 is the remote key. keyType and newKey carry the other
    // object's key type and key, while this object's fields hold the target values. If the other
    // had a key and this one has none, a "no" command results. If neither has one, the result is
    // null. A change in type or text emits this object's key, wrapped as a hidden value, in
    // passphrase or hex form.
    private String buildPreSharedKeyCommand (int direction, PassphraseType keyType, 
                                             String newKey) {
        switch (direction) {
            case 0:		// local direcion
                // check for keys
                // Case 1: local key NULL: check for delete
                if ((newKey != null) && (ikev2LocalPreSharedKey == null)) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("no ikev2 local-authentication pre-shared-key ");
                    return buf.toString();
                } else if ((newKey == null) && (ikev2LocalPreSharedKey == null)) {
                    // case 2: both NULL...which indicates not changed
                    return null;
                } else if ((keyType != localKeyType) || !bothEqual(newKey, ikev2LocalPreSharedKey)) {
                    // case 3: anything else
                    if (localKeyType.getPrimaryKey().equals(PassphraseType.PASSPHRASE.getPrimaryKey())) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("ikev2 local-authentication pre-shared-key ");
                        buf.append(AsdmDeviceUtils.wrapHiddenValue (ikev2LocalPreSharedKey));
                        return buf.toString();
                    } else if (localKeyType.getPrimaryKey().equals(PassphraseType.HEX_STRING.getPrimaryKey())) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("ikev2 local-authentication pre-shared-key hex ");
                        buf.append(AsdmDeviceUtils.wrapHiddenValue (ikev2LocalPreSharedKey));
                        return buf.toString();
                    }
                }
                return null;	// unchanged or unknown key type
            case 1:		// remote direction
                // Case 1: remote key NULL or empty: check for delete
                if ((newKey != null) && ((ikev2RemotePreSharedKey == null) || ikev2RemotePreSharedKey.isEmpty())) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("no ikev2 remote-authentication pre-shared-key ");
                    return buf.toString();
                } else if ( (newKey == null) && ((ikev2RemotePreSharedKey == null) || ikev2RemotePreSharedKey.isEmpty())) {
                    // case 2: both missing...which indicates not changed
                    return null;
                } else if ((keyType != remoteKeyType) || !bothEqual(newKey, ikev2RemotePreSharedKey)) {
                    // case 3: anything else
                    if (remoteKeyType.getPrimaryKey().equals(PassphraseType.PASSPHRASE.getPrimaryKey())) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("ikev2 remote-authentication pre-shared-key ");
                        buf.append(AsdmDeviceUtils.wrapHiddenValue (ikev2RemotePreSharedKey));
                        return buf.toString();
                    } else if (remoteKeyType.getPrimaryKey().equals(PassphraseType.HEX_STRING.getPrimaryKey())) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("ikev2 remote-authentication pre-shared-key hex ");
                        buf.append(AsdmDeviceUtils.wrapHiddenValue (ikev2RemotePreSharedKey));
                        return buf.toString();
                    }
                }
                return null;	// unchanged or unknown key type
            default:
                return null;
        }
    }
    
    /////////////////////////////////////////////////////////////
    // Attributes
    /////////////////////////////////////////////////////////////
    private boolean chain = false;
    private boolean radiusWithExpiry = false;
    // Client connection keep-alive 
    private int keepAliveThreshold = DEFAULT_KEEPALIVE_THRESHOLD;
    // The retry defaults to MIN_KEEPALIVE_RETRY (2), not DEFAULT_KEEPALIVE_RETRY (10).
    private int keepAliveRetry = MIN_KEEPALIVE_RETRY;
    public static final int MIN_KEEPALIVE_THRESHOLD = 10;
    public static final int MAX_KEEPALIVE_THRESHOLD = 3600;
    public static final int DEFAULT_KEEPALIVE_THRESHOLD = 300;
    
    public static final int MAX_KEEPALIVE_RETRY = 10;
    public static final int MIN_KEEPALIVE_RETRY = 2;
    public static final int DEFAULT_KEEPALIVE_RETRY = 10;
    // secondary retry is really same as MIN_KEEPALIVE_RETRY
    public static final int ALT_MIN_KEEPALIVE_RETRY = MIN_KEEPALIVE_RETRY;

    
    // Note: disabled means in retry becomes 0
    public static final int INFINITE_THRESHOLD = -1;
    public static final int DISABLED_THRESHOLD = 0;
    public static final String INFINITE_THRESHOLD_TEXT = "infinite";
    public static final String DISABLE_TEXT = "disable";

    // The value 0 of keyEncryption selects the hidden-value form of the ikev1 key command.
    private static final int DEFAULT_ENCRYPTION = 0;
    private static final int ALT_ENCRYPTION = 1;
    
    
    public static final int MAX_KEY_LENGTH = 128;
    
    // Defaults to "req", but setPeerIdValidate turns null or empty input into "nocheck".
    private String peerIdValidate = PEER_ID_REQ;
    public static final String PEER_ID_REQ = "req";
    public static final String PEER_ID_CERT = "cert";
    public static final String PEER_ID_NOCHECK = "nocheck";

    private String ikev1PreSharedKey = null;
    private int keyEncryption = DEFAULT_ENCRYPTION;
    private String ikev1TrustPoint = null;
    private String ikev2LocalPreSharedKey = null;
    private String ikev2LocalTrustPoint = null;
    private String ikev2RemotePreSharedKey = null;
    private boolean ikev2RemoteCertRequired = false;
    private boolean ikev2RemoteEap = false;
    private boolean eapQueryIdentity = false;
    // Both key types start as passphrase, which buildPreSharedKeyCommand turns into the form
    // without "hex".
    private PassphraseType remoteKeyType = PassphraseType.PASSPHRASE;
    private PassphraseType localKeyType = PassphraseType.PASSPHRASE;
    // Client update repository
    private TypedRepository<ClientUpdate> subcommands;

    // IKEv1 user authentication modes
    public static final String AUTH_NONE = "none";
    public static final String AUTH_XAUTH = "xauth";
    public static final String AUTH_HYBRID = "hybrid";

    // Radius XAUTH support
    private int xauthIndex;
    private boolean radiusSdiXauth = false;

    // Kept separately from the mode command, and not compared by equals.
    private String groupName;
}
