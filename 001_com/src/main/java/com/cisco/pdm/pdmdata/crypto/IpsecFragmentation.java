/*
 * Holds the IPsec fragmentation settings for one firewall interface (a df-bit policy and whether
 * fragmentation happens before encryption) and maps them to and from JSON through Jackson. The
 * object is keyed by the interface's nameif. generateDelta builds one df-bit line and one
 * fragmentation line that name that interface.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * Jackson ignores an objectId property when reading and writing this type.
 */
@JsonIgnoreProperties("objectId")
public class IpsecFragmentation extends ConfigObject {

    private FirewallInterface interfaceRef;

    @JsonProperty(value="preFragmentationEnabled")
    private boolean preFragmentationEnabled;

    @JsonProperty(value="dfBitPolicy")
    private String  dfBitPolicy;

    public static final String COPY_DF = "copy-df";
    public static final String CLEAR_DF = "clear-df";
    public static final String SET_DF = "set-df";
    public static final boolean DEFAULT_PRE_FRAGMENTATION_ENABLED = true; 
    /**
     * Starts with copy-df and pre-fragmentation enabled; the interface is also passed to the
     * ConfigObject constructor.
     */
    public IpsecFragmentation(FirewallInterface fi) {
        super(fi);
        interfaceRef = fi;
        dfBitPolicy = COPY_DF;
        preFragmentationEnabled = DEFAULT_PRE_FRAGMENTATION_ENABLED;
    }
    /**
     * Jackson entry point: it builds the defaults through the other constructor and then applies
     * the JSON values. A null dfBitPolicy stays copy-df, and any value that differs from a default
     * marks the object modified.
     */
    @JsonCreator
    public IpsecFragmentation(@JsonProperty(value = "interface") @Codec(kind=ObjectType.INTERFACE)FirewallInterface fi,
            @JsonProperty(value="dfBitPolicy") String dfBitPolicy,
        @JsonProperty(value="preFragmentationEnabled") boolean preFrag) {
        this(fi);
        setDfBitPolicyOrDefault(dfBitPolicy);
        setPreFragmentationEnabled(preFrag);
    }
    
    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_IPSEC_FRAGMENTATION;
    }
    
    @Override
    public String getObjectKey() {
        // Throws NullPointerException when no interface is set.
        return getInterface().getNameIf();    	
    }

    @JsonProperty(value = "interface")
    @Codec(kind=ObjectType.INTERFACE)
    public FirewallInterface getInterface() {
        return interfaceRef;
    }

    public void setInterface(FirewallInterface firewallInterface) {
        if (interfaceRef != firewallInterface) {
            interfaceRef = firewallInterface;
            // The owner follows the interface reference, so both change together.
            setOwner(interfaceRef);
            setModified();
        }
    }
    
    @Override
    public void updateReferences() {
        if (interfaceRef != null) {
            // Replaces the held reference with the interface the firewall returns for the same
            // key, so later calls use the firewall's own instance.
            FirewallInterface actualInterface = getFirewall().findInterface(interfaceRef.getObjectKey());
            this.interfaceRef = actualInterface;
        }
    }

    public FirewallInterface getInterfaceCopy() {
        return interfaceRef;
    }
    
    public void setDfBitPolicy(String dfBitPolicy) {
        // Null is ignored and values are not checked here; validateDfBitPolicy does the checking
        // separately.
        if (dfBitPolicy != null && !this.dfBitPolicy.equals(dfBitPolicy)) {
            this.dfBitPolicy = dfBitPolicy;
            setModified();
        }
    }

    public void setDfBitPolicyOrDefault(String dfBitPolicy) {
        if (dfBitPolicy == null) {
            dfBitPolicy = COPY_DF;
        }
        setDfBitPolicy(dfBitPolicy);
    }

    public String getDfBitPolicy() {
        return this.dfBitPolicy;
    }

    public void setPreFragmentationEnabled(boolean preFragmentation) {
        if (preFragmentationEnabled != preFragmentation) {
            preFragmentationEnabled = preFragmentation;
            setModified();
        }
    }

    public boolean isPreFragmentationEnabled() {
        return preFragmentationEnabled;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches on the interface nameif, the pre-fragmentation flag and an exact, case-sensitive
        // policy string; a null argument fails the instanceof check.
        if (!(obj instanceof IpsecFragmentation)) {
            return false;
        }
        IpsecFragmentation ipsecFrag = (IpsecFragmentation)obj;
        if (interfaceRef.getNameIf().equals(ipsecFrag.getInterfaceCopy().getNameIf())
                && (preFragmentationEnabled == ipsecFrag.isPreFragmentationEnabled())
                && (dfBitPolicy.equals(ipsecFrag.getDfBitPolicy()))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean validateDfBitPolicy(ErrorResponse errorResponse, String builder) {
        if (dfBitPolicy == null) {
            return true;
        }
        // The checks ignore case, so "COPY-DF" passes here; a null policy is accepted.
        if (!COPY_DF.equalsIgnoreCase(dfBitPolicy) && !CLEAR_DF.equalsIgnoreCase(dfBitPolicy) && !SET_DF.equalsIgnoreCase(dfBitPolicy)) {
            errorResponse.addErrorEntry("Error", "INVALID-INPUT", "dfBitPolicy", "dfBitPolicy must be either 'copy-df', 'clear-df', or 'set-df'");
            return false;
        }
        return true;
    }

    @Override
    public void generateDelete(Vector diffs) {
    }

    @Override
    public void generateDelta(ConfigObject proxyObject, Vector diffs) {
        if (proxyObject != null && !(proxyObject instanceof IpsecFragmentation)) {
            throw new IllegalArgumentException();
        }
        IpsecFragmentation dummyOwner = (IpsecFragmentation)proxyObject;
        // The command text is built from the new values, for example "crypto ipsec df-bit clear-df
        // outside" for policy clear-df on an interface named outside. A null previous object gives
        // a null old value.
        addStringDeltaSimple(diffs, dummyOwner == null ? null : dummyOwner.getDfBitPolicy(), dfBitPolicy,
            "crypto ipsec df-bit " + dfBitPolicy + " " + 
            interfaceRef.getNameIf());
        // The flag is compared as the text "true" or "false"; enabled selects before-encryption
        // and disabled selects after-encryption.
        addStringDelta(diffs, dummyOwner == null ? null : String.valueOf(dummyOwner.isPreFragmentationEnabled()),
            String.valueOf(preFragmentationEnabled),
            "crypto ipsec fragmentation "
            + (preFragmentationEnabled ? "before-encryption " :
                "after-encryption ")
                    + interfaceRef.getNameIf(),
            null, false);
    }
}
