/*
 * Models an IKEv2 policy on top of IkeV1Policy, replacing the parent's single-valued encryption,
 * DH group and hash slots with multi-valued string sets kept in the inherited handle-indexed
 * slots. The constructor must build those slots before any accessor runs, because every list
 * getter casts its slot to LimitedStringSet. JSON getters and setters copy values between those
 * sets and plain lists. validate() then checks priority, uniqueness, each list against the
 * supported values and the pairing between GCM encryption and the null integrity hash. Parent
 * accessors for a single encryption, DH group, authentication or hash throw IllegalAccessError.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Object model for "ikev2 policy" command.
 */

@JsonIgnoreProperties({"encryption", "authentication","hash"})
public class IkeV2Proposal extends IkeV1Policy
{
    // validate() treats an encryption as GCM when its name starts with this prefix, while
    // isGcmEncryption() searches the joined encryption list for "gcm" anywhere.
    public static final String AES_GCM_PREFIX = "aes-g";
    
    // ESP, IKE integrity hashes (AES-GCM) 
    public static final String[] NULL_INTEGRITY = {"null"};
    
    /**
     * Hashes supported by current device model depending on SHA2 support
     */
    public static final String[] SUPPORTED_HASHES = TunnelGroup.supportsFeature(MainFrameController.currentDevice(), 
            TunnelGroup.Feature.SHA2) ? ALL_HASHES : HASHES;
    
    /**
     * Advanced crypto premium support.
     */
    private static final boolean advancedCryptoEnabled = TunnelGroup.supportsFeature(MainFrameController.currentDevice(), 
            TunnelGroup.Feature.ADVANCED_CRYPTO_PRIMIUM);
    
    /** IKEv2 pseudo random function hashes */
    protected int prfKey;
    
    // Runs the no-arg constructor first so that every slot exists, then sets the priority that
    // getObjectKey() returns.
    public IkeV2Proposal(int priority)
    {
        this();
        this.priority = priority;
    }

    // Builds the slots in a fixed order: encryption defaults to 3des, integrity to
    // IkeV1Policy.defaultHash and DH group to 2, while the PRF set starts empty, so validate()
    // reports NO_PRF_HASH_SPECIFIED until PRF hashes are set.
    public IkeV2Proposal()
    {
        // encryptions (aggregate)
        LimitedStringSet t = new LimitedStringSet("encryption");
        t.add("3des");
        t.setAggregate(true);
        // encryptionHandle now refers to the set, and every getter casts get(encryptionHandle) to
        // LimitedStringSet, so this slot must hold that type.
        encryptionHandle = add3(t);
                        
        // integrity hashes (aggregate)
        hashHandle = add3(new IntegrityHashRule("integrity") {
            // Emits commands that turn the other rule's set into this one: nothing when they are
            // equal, a removal or "null" line when this set is empty, then the full active list.
            // Example: this set {sha256} against {sha} emits only "integrity sha256", and an empty
            // set against {sha} emits "no integrity sha" unless the encryption is GCM.
            @Override
            public void generateDelta(ConfigObject cmo, Vector v)
            {
                // The compared object must be an IntegrityHashRule or null; any other type throws
                // ClassCastException here.
                IntegrityHashRule rule = (IntegrityHashRule) cmo;
                if (this.equals(rule)) {
                    return;
                }
                
                if (rule != null && !rule.isEmpty() && this.isEmpty()) {
                    // make sure all may-like integrity hashes are removed in GCM encryption
                    if (((IkeV2Proposal) getOwner()).isGcmEncryption()) {
                        // The owner must be an IkeV2Proposal for this cast to succeed. With GCM
                        // encryption an empty set is written as "null" instead of being removed.
                        appendLine(v, keyword + " " + "null");
                    } else {
                        appendLine(v, "no " + keyword + ' ' + rule.toString());
                    }
                }
                // generate to match active set
                if (!this.isEmpty()) {
                    appendLine(v, keyword + ' ' + this.toString());
                }
            }
        });
        
        // IKEv2 PRF hashes (aggregate)
        LimitedStringSet prf = new LimitedStringSet("prf");
        prf.setAggregate(true);
        // The handle returned by add3 is kept so that getPrfHashList() can find this set later.
        prfKey = add3(prf);
        
        ((IntRangeValue) get(lifetimeHandle)).setDescription("lifetime seconds");
        
        // DH group (aggregate)
        LimitedStringSet dhgrp = new LimitedStringSet("group");
        // set() replaces the inherited slot at dhGroupHandle, so parent code that uses the handle
        // now sees a string set instead of a single value.
        dhgrp.add("2");
        dhgrp.setAggregate(true);
        set(dhgrp, dhGroupHandle);
    }
    
    /**
     * Encryptions list getter.
     * 
     * @return
     */
    @JsonProperty(value = "encryptions", required = true)
    public List<String> getEncryptions()
    {
        // Copies the entries into a new list, so changes a caller makes to the returned list do
        // not reach the set.
        LimitedStringSet aggregate = getEncryptionList();
        
        List<String> encryptions = new ArrayList<>();
        for (String encryption : (Iterable<String>) aggregate) {
            encryptions.add(encryption);
        }
        
        return encryptions;
    }
    
    /**
     * Encryptions list setter.
     * 
     * @param encryptions
     */
    @JsonProperty(value = "encryptions", required = true)
    public void setEncryptions(List<String> encryptions)
    {
        setEncryptionList(encryptions);
    }
    
    /**
     * Encryption list getter.
     * 
     * @return
     */
    public LimitedStringSet getEncryptionList()
    {
        return (LimitedStringSet) get(encryptionHandle);
    }
    
    /**
     * Encryption type getter.
     * 
     * This method should actually be named {@code getEncryption}.
     * 
     * @return
     */
    @Override
    public int getEncryptionValue()
    {
        // Encryption is a list here, so there is no single encryption value to return.
        throw new IllegalAccessError("getEncryption is not applicable to IKEProposal");
    }
    
    /**
     * Get the encryption list display value.
     * 
     * @return list as string comma-separated
     */
    @Override
    public String getEncryptionDisplay()
    {
        return getEncryptionList().joinWith(", ");
    }
    
    /**
     * Encryption list setter.
     * 
     * @param encryptions
     */
    public void setEncryptionList(List<String> encryptions)
    {
        // A null list throws NullPointerException before the set is touched.
        getEncryptionList().setFromArray(encryptions.toArray());
    }
    
    /**
     * Encryption type setter.
     * 
     * This method should actually be named {@code setEncryption}.
     * 
     * @param value
     */
    @Override
    public void setEncryptionValue(int value)
    {
        // Maps the numeric cipher code to its name through IpsecTransformSet, then makes that name
        // the only encryption.
        setEncryptionFromName(IpsecTransformSet.getCipherName(value));
    }
    
    /**
     * Set encryption type setter.
     * 
     * @param encryption
     */
    @Override
    public void setEncryptionFromName(String encryption)
    {
        LimitedStringSet aggregate = getEncryptionList();
        // When the set already holds exactly this one name, it is left untouched; otherwise it is
        // cleared and given only this name.
        if (aggregate.size() == 1 && aggregate.contains(encryption)) {
            // nothing to change
            return;
        }

        aggregate.clear();
        aggregate.add(encryption);
    }
    
    /**
     * Get the DH group list.
     * 
     * @return
     */
    @JsonProperty(value = "dhgroups", required = true)
    public List<IntRangeValue> getDhGroups()
    {
        LimitedStringSet aggregate = getDhGroupList();
        
        List<IntRangeValue> dhGroups = new ArrayList<>();
        for (String dhGroup : (Iterable<String>) aggregate) {
            // Each stored group string is parsed as an integer, so a non-numeric entry throws
            // NumberFormatException. Example: "14" becomes an IntRangeValue of 14 with an empty
            // description.
            dhGroups.add(new IntRangeValue("", (new Integer(dhGroup)).intValue()));
        }
        
        return dhGroups;
    }
    
    /**
     * Set the DH group list.
     * 
     * @param dhGroups
     */
    @JsonProperty(value = "dhgroups", required = true)
    public void setDhGroups(List<Integer> dhGroups)
    {
        // Converts each group to its decimal string, so [14, 19] becomes ["14", "19"]. A null
        // element becomes the text "null", which getDhGroups() cannot parse.
        List<String> dhGroupStrings = new ArrayList<>();
        for (Integer dhGroup : dhGroups) {
            dhGroupStrings.add(String.valueOf(dhGroup));
        }
        
        getDhGroupList().setFromArray(dhGroupStrings.toArray());
    }
    
    /**
     * Get DH group list.
     * 
     * @return dhgroup list
     */
    public LimitedStringSet getDhGroupList()
    {
        return (LimitedStringSet) get(dhGroupHandle);
    }
    
    /** {@inheritDoc} */
    @Override @JsonIgnore
    public IntRangeValue getDhGroup()
    {
        // The DH group is a list here, so no single group object exists.
        throw new IllegalAccessError("getGroupObject is not applicable to IKEProposal");
    }
    
    /**
     * Get integrity hashes list.
     * 
     * @return
     */
    @JsonProperty(value = "integrityHash", required = true)
    public List<String> getIntegrityHashes()
    {
        LimitedStringSet aggregate = getIntegrityHashList();
        
        List<String> integrityHashes = new ArrayList<>();
        for (String integrityHash : (Iterable<String>) aggregate) {
            integrityHashes.add(integrityHash);
        }
        
        return integrityHashes;
    }
    
    /**
     * Set integrity hashes list.
     * 
     * @param integrityHashes
     */
    @JsonProperty(value = "integrityHash", required = true)
    public void setIntegrityHashes(List<String> integrityHashes)
    {
        setIntegrityHashList(integrityHashes);
    }
    
    /**
     * Get integrity hash list.
     * 
     * @return
     */
    public LimitedStringSet getIntegrityHashList()
    {
        return (LimitedStringSet) get(hashHandle);
    }
    
    /**
     * Set integrity hash list.
     * 
     * @param integrityHashes
     */
    public void setIntegrityHashList(List<String> integrityHashes)
    {
        getIntegrityHashList().setFromArray(integrityHashes.toArray());
    }
    
    @JsonProperty(value = "prfhash", required = true)
    public List<String> getPrfHashes()
    {
        LimitedStringSet aggregate = getPrfHashList();
        
        List<String> prfHashes = new ArrayList<>();
        // Copies into a new list in the same way as the other list getters.
        for (String prfHash : (Iterable<String>) aggregate) {
            prfHashes.add(prfHash);
        }
        
        return prfHashes;
    }
    
    @JsonProperty(value = "prfhash", required = true)
    public void setPrfHashes(List<String> prfHashes)
    {
        setPrfHashList(prfHashes);
    }
    
    public LimitedStringSet getPrfHashList()
    {
        return (LimitedStringSet) get(prfKey);
    }
    
    public void setPrfHashList(List<String> prfHashes)
    {
        // A null list throws NullPointerException, as in the other list setters.
        getPrfHashList().setFromArray(prfHashes.toArray());
    }
    
    @Override
    protected String getIkeVersionKeyword()
    {
        // IKEv2 keyword that replaces the IKEv1 keyword in the commands the parent builds.
        return "ikev2";
    }

    @Override
    protected IkeV1Policy createDefault()
    {
        // A fresh proposal carries the constructor defaults: 3des, the default hash, group 2 and
        // no PRF hashes.
        return new IkeV2Proposal();
    }

    @Override
    public ValidatedString getAuthentication()
    {
        throw new IllegalAccessError("getAuthenticationObject is not applicable to IKEProposal");
    }

    @Override
    public String getHashName()
    {
        // Hashes are kept as lists here, so there is no single hash name.
        return null;
    }
    
    @Override
    public ValidatedString getHash()
    {
        throw new IllegalAccessError("getHashObject is not applicable to IKEProposal");
    }
    
    /**
     * Check whether enabled encryptions are GCM, otherwise GCM specific 
     * attributes are to be ignored
     * 
     * @return true if AES-GCM encryptions are present
     */
    public boolean isGcmEncryption()
    {
        LimitedStringSet current = getEncryptionList();
        // Case-sensitive substring search over the set's string form, so any entry containing
        // "gcm" makes this true.
        return current.toString().contains("gcm");
    }
    
    // Ordered integrity hash set that starts with IkeV1Policy.defaultHash.
    private static class IntegrityHashRule extends OrderedSet {

        public IntegrityHashRule(String keyword)
        {
            super(keyword);

            add(IkeV1Policy.defaultHash);
            setAggregate(true);
        }
    }

    // The key is only the decimal priority, so priority 10 gives "10" and two proposals with equal
    // priority share a key.
    @Override
    public String getObjectKey()
    {
        // use priority to generate object key
        return String.valueOf(getPriority());
    }

    @Override
    public ObjectType getKind() {
    	return ObjectType.VPN_IKEV2_POLICY;
    }
    
    @Override
    public boolean validate(ErrorResponse errors, String operation) throws ResourceException2
    {
        // The crypto lists are initialized before any check reads ENCRYPTIONS, DH_GROUPS or the
        // hash arrays.
        initCryptoLists();
        
        // Failures are collected in errors and checking continues, so one call reports every
        // problem; only a duplicate priority stops the call by throwing.
        boolean valid = true;
        
        if (!validatePriority(errors, operation, "INVALID_PRIORITY_NUMBER")) {
            valid = false;
        }
        
        if (!"EDIT".equalsIgnoreCase(operation)) {
            // For any operation other than EDIT, compared case-insensitively, an existing remote
            // access entry keyed by this priority throws DuplicateException instead of adding an
            // error.
            if (MainFrameController.currentDevice().getCommandRegistry().getRemoteAccessOptions().get3("" + priority) != null) {
                throw new DuplicateException("DUPLICATE", getDMObjectKeyForRestApi());
            }
        }
        
        List<String> encryptions = getEncryptions();
        boolean gcmEncryption = false;
        if (encryptions.size() == 0) {
            errors.addError("Error","NO_ENCRYPTION_SPECIFIED","encryption", null);
            valid = false;
        } else {
            for (String encryption : encryptions) {
                // Set if any encryption starts with the prefix; the integrity checks below use
                // this flag.
                if (encryption.startsWith(AES_GCM_PREFIX)) {
                    gcmEncryption = true;
                }
                if (!CliUtils.containsIgnoreCase(encryption, ENCRYPTIONS)) {
                    errors.addError("Error","INVALID_ENCRYPTION","encryption", null);
                    valid = false;
                }
                
                // With advanced crypto support, each encryption must agree with the first one on
                // being GCM. Example: ["aes-gcm", "aes"] adds one error for "aes", and the first
                // entry always agrees with itself.
                if (advancedCryptoEnabled) {
                    if (encryption.startsWith(AES_GCM_PREFIX) != 
                            encryptions.get(0).startsWith(AES_GCM_PREFIX)) {
                        errors.addError("Error","INCOMPATIBLE_ENCRYPTION_TYPES","encryption", null);
                        valid = false;
                    }
                }
            }
        }
        
        List<IntRangeValue> dhGroups = getDhGroups();
        if (dhGroups.size() == 0) {
            errors.addError("Error","NO_DH_GROUP_SPECIFIED","group", null);
            valid = false;
        } else {
            for (IntRangeValue dhGroup : dhGroups) {
                if (!CliUtils.containsInt(dhGroup.getValue(), DH_GROUPS)) {
                    errors.addError("Error","INVALID_DH_GROUP","group", null);
                    valid = false;
                }
            }
        }
        
        List<String> integrityHashes = getIntegrityHashes();
        if (integrityHashes.size() == 0) {
            errors.addError("Error","NO_INTEGRITY_HASH_SPECIFIED","integrityHash", null);
            valid = false;
        } else {
            for (String integrityHash : integrityHashes) {
                if (!CliUtils.containsIgnoreCase(integrityHash, SUPPORTED_HASHES)
                        && !CliUtils.containsIgnoreCase(integrityHash, NULL_INTEGRITY)) {
                    errors.addError("Error","INVALID_INTEGRITY_HASH","integrityHash", null);
                    valid = false;
                    // Skips the GCM checks, so an unknown hash adds only one error.
                    continue;
                }
                
                // With GCM encryption every integrity hash must be "null". Example: ["aes-gcm"]
                // with ["sha256"] adds an error.
                if (gcmEncryption) {
                    if (!CliUtils.containsIgnoreCase(integrityHash, NULL_INTEGRITY)) {
                        errors.addError("Error","INVALID_INTEGRITY_HASH","integrityHash", 
                                "AES-GM encryption not compatible with non-null integrity hash");
                        valid = false;
                    }
                } else {
                    // null integrity is only valid with AES-GCM encryptions, e.g. it may
                    // remain after switching from an AES-GCM to a non-AES-GCM selection
                    if (CliUtils.containsIgnoreCase(integrityHash, NULL_INTEGRITY)) {
                        errors.addError("Error","INVALID_INTEGRITY_HASH","integrityHash",
                                "non-AES-GM encryption not compatible with "
                                + "null integrity hash");
                        valid = false;
                    }
                }
            }
        }
        
        List<String> prfHashes = getPrfHashes();
        if (prfHashes.size() == 0) {
            errors.addError("Error","NO_PRF_HASH_SPECIFIED","prfhash", null);
            valid = false;
        } else {
            for (String prfHash : prfHashes) {
                // Unlike integrity, the PRF list does not accept "null".
                if (!CliUtils.containsIgnoreCase(prfHash, SUPPORTED_HASHES)) {
                    errors.addError("Error","INVALID_PRF_HASH","prfhash", null);
                    valid = false;
                }
            }
        }
        
        if (!validateLifetime(errors, operation, "INVALID_LIFETIME")) {
            valid = false;
        }
        
        // False if any check failed; errors holds the details.
        return valid;
    }
}
