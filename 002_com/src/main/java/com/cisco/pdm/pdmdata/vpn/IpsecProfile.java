/*
 * Models a named IPsec profile and turns it into device command lines. A profile holds
 * transform-set and proposal lists, kilobyte and second lifetimes, a PFS group, a trustpoint with
 * chain flag, an IKEv2 local identity and a responder-only flag. For a new profile, generateDelta
 * emits the profile line and every configured setting. For an existing one it sets the profile as
 * the mode command, uses the submode parser for the first lines, and writes only lines whose
 * values differ from the old profile. generateDelete emits a single no line at top level, and
 * equals compares all thirteen instance fields.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

public class IpsecProfile extends ConfigObject {

    /**
     * String fields start empty rather than null, so equals and the change-checking setters can
     * call equals on them directly.
     */
    private String name = "";
    
    private boolean trustpointEnabled;
    private String trustpoint = "";
    private boolean chain = false;
    private String transformSet = "";
    private String proposal = "";
    private String lifetimeKb = "";
    private String lifetimeSeconds = "";
    private boolean lifetimeKbUnlimited;
    private boolean responderOnly;
    public static final int VALUE_10 = 10,
            VALUE_2147483647 = Integer.MAX_VALUE,
            VALUE_120 = 120,
            VALUE_2147483647B = Integer.MAX_VALUE;
    
    public static final String DH_GROUP1 = "group1",
            DH_GROUP14 = "group14";
    public static final Object DH_GROUP15,
            DH_GROUP16;
    public static final String DH_GROUP19 = "group19",
            DH_GROUP2 = "group2",
            DH_GROUP20 = "group20",
            DH_GROUP21 = "group21",
            DH_GROUP24 = "group24",
            DH_GROUP31 = "group31",
            DH_GROUP5 = "group5";
   


    private String pfsGroup = "";
    public static final String PROFILE_PREFIX = "crypto ipsec profile ";

    // IKEv2 local identity
    private String localIdentityType = "";
    private String localIdentityValue = "";
    public static final String IDENTITY_ADDRESS = "address";
    public static final String IDENTITY_AUTO = "auto";
    public static final String IDENTITY_HOSTNAME = "hostname";
    public static final String IDENTITY_EMAIL = "email-id";
    public static final String IDENTITY_KEY_ID = "key-id";
    public static final int VALUE_128 = 128,
            VALUE_65 = 65;

    public static final int VALUE_0 = 0,
            VALUE_1 = 1,
            VALUE_2 = 2,
            VALUE_3 = 3,
            VALUE_4 = 4,
            VALUE_5 = 5;

    static {
        DH_GROUP15 = "group15";
        DH_GROUP16 = "group16";
    }

    @Override
    public String getObjectKey() {
        // The name is the object key, so two profiles with the same name share one key in a keyed
        // collection.
        return name;
    }

    public IpsecProfile(String name) {
        this.name = name;
    }

    public boolean isResponderOnly() {
        return responderOnly;
    }

    public void setResponderOnly(boolean responderOnly) {
        // This setter and the other change-checking setters mark the object modified only when the
        // value differs, so setting the same value again leaves an unmodified object unmodified.
        if (this.responderOnly != responderOnly) {
            this.responderOnly = responderOnly;
            setModified();
        }
    }

    public String getPfsGroup() {
        return pfsGroup;
    }

    public void setPfsGroup(String pfsGroup) {
        if (!bothEqual(this.pfsGroup, pfsGroup)) {
            this.pfsGroup = pfsGroup;
            setModified();
        }
    }

    public boolean isLifetimeKbUnlimited() {
        return lifetimeKbUnlimited;
    }

    public void setLifetimeKbUnlimited(boolean lifetimeKbUnlimited) {
        // This setter and the lifetime setters mark the object modified on every call, even when
        // the value is unchanged.
        this.lifetimeKbUnlimited = lifetimeKbUnlimited;
        setModified();
    }
    
    public boolean isChain() {
        return chain;
    }
    
    public void setChain(boolean chain) {
        if (this.chain != chain) {
            this.chain = chain;
            setModified();
        }
    }

    public boolean isResponderOnlyEnabled() {
        return responderOnly;
    }

    public void setTrustpointEnabled(boolean trustpointEnabled) {
        if (this.trustpointEnabled != trustpointEnabled) {
            this.trustpointEnabled = trustpointEnabled;
            setModified();
        }
    }
    
    public String getTrustpoint() {
        return trustpoint;
    }
    
    public void setTrustpoint(String trustpoint) {
        if (!this.trustpoint.equals(trustpoint)) {
            this.trustpoint = trustpoint;
            setModified();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (!this.name.equals(name)) {
            this.name = name;
            setModified();
        }
    }

    public String getTransformSet() {
        return transformSet;
    }

    public String getProposal() {
        return proposal;
    }

    public String getLifetimeKb() {
        return lifetimeKb;
    }

    public String getLifetimeSeconds() {
        return lifetimeSeconds;
    }

    public void setTransformSet(String transformSet) {
        // Both lists are split on single spaces and compared as sets, ignoring order and repeats.
        // The field is replaced only when the current list lacks at least one new name: with
        // current "a b c", new "b a" leaves it as "a b c", while new "a d" replaces it.
        if (!containsAllTransforms(transformSet)) {
          this.transformSet = transformSet;
          setModified();
        }
    }

    public void setProposal(String proposal) {
        // Same set rule as setTransformSet, applied to the space-separated proposal names.
        if (!containsAllProposals(proposal)) {
          this.proposal = proposal;
          setModified();
        }
    }

    public void setLifetimeKb(String lifetimeKb) {
        this.lifetimeKb = lifetimeKb;
        setModified();
    }

    public void setLifetimeSeconds(String lifetimeSeconds) {
        this.lifetimeSeconds = lifetimeSeconds;
        setModified();
    }

    private boolean containsAllTransforms(String tfmSets) {
        String[] myTransforms = transformSet.split(" ");
        String[] targetTransforms = tfmSets.split(" ");
        return new TreeSet(Arrays.asList(myTransforms)).containsAll(new TreeSet(Arrays.asList(targetTransforms)));
    }

    private boolean containsAllProposals(String proposals) {
        String[] myProposals = proposal.split(" ");
        String[] targetProposals = proposals.split(" ");
        return new TreeSet(Arrays.asList(myProposals)).containsAll(new TreeSet(Arrays.asList(targetProposals)));
    }

    public String getLocalIdentityType() {
        return localIdentityType;
    }

    public void setLocalIdentityType(String localIdentityType) {
        if (!this.localIdentityType.equals(localIdentityType)) {
            this.localIdentityType = localIdentityType;
            setModified();
        }

    }

    public String getLocalIdentityValue() {
        return localIdentityValue;
    }

    public void setLocalIdentityValue(String localIdentityValue) {
        if (!this.localIdentityValue.equals(localIdentityValue)) {
            this.localIdentityValue = localIdentityValue;
            setModified();
        }
    }

    @Override
    public boolean equals(Object other) {
        // Returns false for a foreign type and for null: casting a non-IpsecProfile throws
        // ClassCastException, which is caught, while null casts cleanly and is then rejected.
        if (other == this) {
            return true;
        }
        IpsecProfile obj = null;
        try
        {
            obj = (IpsecProfile)other;
        }
        catch (ClassCastException ignored)
        {
            return false;
        }
        if (obj == null) {
            return false;
        }
        return name.equals(obj.name)
                && transformSet.equals(obj.transformSet)
                && proposal.equals(obj.proposal)
                && lifetimeKb.equals(obj.lifetimeKb)
                && lifetimeSeconds.equals(obj.lifetimeSeconds)
                && trustpoint.equals(obj.trustpoint)
                && chain == obj.chain
                && trustpointEnabled == obj.trustpointEnabled
                && pfsGroup.equals(obj.pfsGroup)
                && responderOnly == obj.responderOnly
                && lifetimeKbUnlimited == obj.lifetimeKbUnlimited
                && localIdentityType.equals(obj.localIdentityType)
                && localIdentityValue.equals(obj.localIdentityValue);
    }


    @Override
    public void generateDelete(Vector<ConfigSetting> cmd) {
        // Clears the mode command so the no line is issued on its own rather than inside the
        // profile's submode.
        setModeCommand(null);
        addLine(cmd, "no " + IpsecProfile.PROFILE_PREFIX + this.getName());
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> cmd) {
        // null means the profile is new and its full configuration is emitted; any
        // non-IpsecProfile throws IllegalArgumentException.
        if (other != null && !(other instanceof IpsecProfile)) {
            throw new IllegalArgumentException();
        }
        IpsecProfile oldProfile = null;
        if (other != null) {
          oldProfile = (IpsecProfile) other;
        }
       
        // In this branch oldProfile is null, so every ternary passes null as the old value. The
        // first line opens the profile, followed by the transform set, proposal and local
        // identity.
        if (oldProfile == null) {
            addStringDeltaSimple(cmd,
                    oldProfile == null ? null : oldProfile.name,
                    name,
                    PROFILE_PREFIX + getName());
            addStringDeltaSimple(cmd,
                    oldProfile == null ? null : oldProfile.transformSet,
                    transformSet,
                  "set ikev1 transform-set " + " " + transformSet );
            addStringDeltaSimple(cmd,
                    oldProfile == null ? null : oldProfile.proposal,
                    proposal,
                  "set ikev2 ipsec-proposal " + proposal );
            // Type and value are diffed as a pair into one line whose pattern has slots for both.
            addPairDeltaSimple(cmd,
                    oldProfile == null ? null : oldProfile.localIdentityType,
                    localIdentityType,
                    oldProfile == null ? null : oldProfile.localIdentityValue,
                    localIdentityValue,
                    "set ikev2 local-identity  {0} {1}");
        } else {
            // For an existing profile the mode command names the profile, and the submode parser
            // reads the responses of the next three lines; the default parser is restored after
            // them.
            setResponseParser(ResponseParser.SUBMODE);
            setModeCommand(PROFILE_PREFIX + getName());
                    addStringDeltaSimple(cmd,
                      oldProfile == null ? null : oldProfile.transformSet,
                      transformSet,
                    "set ikev1 transform-set " + " " + transformSet );
                    addStringDeltaSimple(cmd,
                      oldProfile == null ? null : oldProfile.proposal,
                      proposal,
                    "set ikev2 ipsec-proposal " + proposal );
                    addPairDeltaSimple(cmd,
                      oldProfile == null ? null : oldProfile.localIdentityType,
                      localIdentityType,
                      oldProfile == null ? null : oldProfile.localIdentityValue,
                      localIdentityValue,                      "set ikev2 local-identity  {0} {1}");
            setDefaultResponseParser();
        }
        
        // For a new profile, the unlimited flag decides between the unlimited line and the numeric
        // kilobyte value.
        String prefix = "set security-association lifetime kilobytes ";
        if(oldProfile == null){
          if (lifetimeKbUnlimited) {
            addLine(cmd, prefix + " unlimited");
          } else {
            addStringDeltaSimple(cmd,
                oldProfile == null ? null : oldProfile.lifetimeKb,
                lifetimeKb,
                prefix + lifetimeKb);
          }
          
        } else {
          // When the unlimited flag flips, the old numeric value is diffed first if it was set
          // (neither "0" nor empty), then addFlagDelta adds or removes the unlimited line.
          if( oldProfile.lifetimeKbUnlimited != lifetimeKbUnlimited){
  
            // switching the unlimited flag: handle the old kilobyte value first
            boolean n = !oldProfile.lifetimeKb.equals("0") && 
                        !oldProfile.lifetimeKb.isEmpty();
            if(n) {
              addStringDeltaSimple(cmd,
                  oldProfile == null ? null : oldProfile.lifetimeKb,
                  lifetimeKb,
                  prefix + oldProfile.lifetimeKb);
                  
            }
            addFlagDelta(cmd,
                oldProfile == null ? null : oldProfile.lifetimeKbUnlimited,
                lifetimeKbUnlimited,
                prefix + "unlimited");
          }
          // A non-empty new kilobyte value is then diffed against the old one whether or not the
          // flag changed; an empty value emits nothing from this step.
          if(!this.lifetimeKb.isEmpty()) {
            addStringDeltaSimple(cmd, 
                oldProfile == null ? null : oldProfile.lifetimeKb,
                lifetimeKb,
                prefix + lifetimeKb);
          }
        }
        // Seconds lifetime, and the PFS group after it, are diffed the same way for new and
        // existing profiles.
        if (oldProfile == null) {
            addStringDeltaSimple(cmd,
                    oldProfile == null ? null : oldProfile.lifetimeSeconds,
                    lifetimeSeconds,
                    "set security-association lifetime seconds " + lifetimeSeconds);
        } else {
            addStringDeltaSimple(cmd,
                    oldProfile == null ? null : oldProfile.lifetimeSeconds,
                    lifetimeSeconds,
                    "set security-association lifetime seconds " + lifetimeSeconds);
          
        }
        addStringDeltaSimple(cmd,
                oldProfile == null ? null : oldProfile.pfsGroup,
                pfsGroup,
                "set pfs " + pfsGroup);
        //trustpoint using set trustpoint name
        if (oldProfile != null) {
            // Each buffer receives at most one line, and remove is written before add, so the old
            // trustpoint is cleared before the new one is set.
            StringBuffer add = new StringBuffer();
            StringBuffer remove =  new StringBuffer();
            
            // Turning the trustpoint off removes the old one, with chain if the old profile had
            // it, and skips the add logic entirely.
            if(oldProfile.trustpointEnabled && !trustpointEnabled) {
              remove.append("no set trustpoint "
                      + oldProfile.getTrustpoint()
                      + (oldProfile.chain ? " chain" : ""));
            } else if(oldProfile != null  && oldProfile.getTrustpoint() != null) {
                //first case changing from non 'none' to none;
                if((trustpoint.equals("NONE") && !oldProfile.trustpoint.equals(""))) {
                    // A new value of NONE with a non-empty old trustpoint removes the old one,
                    // without the chain suffix.
                    remove.append("no set trustpoint "
                            + oldProfile.getTrustpoint());
                } else if (!chain && chain != oldProfile.chain ) {
                    //chain switched off
                    remove.append("no set trustpoint "
                            + oldProfile.getTrustpoint()
                            + (oldProfile.chain ? " chain" : ""));
                }
                //when the new trustpoint is different
                if (!oldProfile.getTrustpoint().equals(trustpoint)
                        && !trustpoint.equals("NONE")) {
                    // A different trustpoint other than NONE is set, with chain if the new flag is
                    // on. The same trustpoint with only the chain flag changed is issued again.
                    // Example: old "tp" with chain, new "tp" without: remove gets "no set
                    // trustpoint tp chain" and add gets "set trustpoint tp".
                    add.append("set trustpoint "
                            + trustpoint
                            + (chain ? " chain" : ""));
                } else if  (oldProfile.getTrustpoint().equals(trustpoint)
                        && oldProfile.chain != chain
                        && !trustpoint.equals("NONE")) { //chain value delta
                   add.append("set trustpoint "
                           + trustpoint
                           + (chain ? " chain" : ""));
                }
           }
           // Any appended line is far longer than one character, so this acts as a non-empty
           // check.
           if(remove.length() > 1) {
             addLine(cmd,remove.toString());
           }
           if (add.length() > 1) {
               addLine(cmd,add.toString());
           }
        } else if(oldProfile == null
                && trustpointEnabled
                && !trustpoint.equals("NONE")) {
            // A new profile gets a trustpoint line only when the trustpoint is enabled and not
            // NONE.
            addLine(cmd,
                    "set trustpoint "
                    + trustpoint
                    + (chain ? " chain" : ""));
        }
        // A new profile gets responder-only only when the flag is set; for an existing profile,
        // addFlagDelta adds or removes it according to how the flag changed.
        if (oldProfile == null) {
            if (responderOnly) {
                addLine(cmd, "responder-only");
            }
        } else {
            addFlagDelta(cmd,
                    oldProfile == null ? null : oldProfile.responderOnly,
                    responderOnly,
                    "responder-only");
        }
    }
}
