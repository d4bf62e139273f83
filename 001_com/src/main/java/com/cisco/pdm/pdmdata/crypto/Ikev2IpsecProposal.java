/*
 * Represents one named IKEv2 IPsec proposal, built from JSON or by name, as a list holding two
 * child sets: ESP encryption algorithms and ESP integrity algorithms. Strings entering either set
 * are mapped to the Encryption or Integrity enums, and unknown names are stored as null. validate
 * later reports those nulls and any algorithm outside the names allowed for the device.
 * generateDelta hands the proposal's mode command to both children and then lets the list emit the
 * per-set changes, while the name serves as the key for hashing, equality and the owning keyed
 * collection.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class Ikev2IpsecProposal extends ModelList<LimitedStringSet> {

    /**
     * Minimum length of name is 1 character.
     */
    public static final int MIN_NAME_LENGTH = 1;
    /**
     * Maximum length of name is 64 characters.
     */
    public static final int MAX_NAME_LENGTH = 64;

    private static final String COMMAND_PREFIX = "crypto ipsec ikev2 ipsec-proposal ";

	/**
	 * Creates an IPsec proposal object from its JSON representation.
	 *
	 * @param name
	 *            The name of the IPsec proposal object.
	 * @param encryptions
	 *            The list of encryptions for the IPsec proposal object.
	 * @param integrities
	 *            The list of integrities for the IPsec proposal object.
	 * @throws JsonMappingException
	 *            if the name is missing or either list is missing or empty.
	 */
	@JsonCreator
	public Ikev2IpsecProposal(
	    @JsonProperty("name")         final String       name,
		@JsonProperty("encryptions")  final List<String> encryptions,
		@JsonProperty("integrities")  final List<String> integrities)
		    throws JsonMappingException {
	    // Java requires this(name) to come first, so the child sets already exist when the null
	    // checks run.
	    this (name);

	    if (name == null) {
	        throw new JsonMappingException("'name' is a required field.");
	    }

	    if (   encryptions == null || integrities == null
	        || encryptions.isEmpty() || integrities.isEmpty()) {
	        throw new JsonMappingException(
	                "'encryptions' and 'integrities' are required fields and should not be empty.");
	    }

	    setEncryptions(encryptions);
	    setIntegrities(integrities);
	}

	public Ikev2IpsecProposal(final String name) {
		this.name      = name;
		encryptionIndex = add3(new EncryptionList());
		integrityIndex  = add3(new IntegrityList());
	}

	@Override
    public String getObjectKey() {
		return name;
	}

	@Override
    public String toString() {
	    return name;
	}

	/**
	 * The hash uses only the name, while equals also compares the children, so objects that are
	 * equal still share a hash.
	 */
	@Override
    public int hashCode() {
		return getObjectKey().hashCode();
	}

	@Override
    public boolean equals(Object obj)
	{
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof Ikev2IpsecProposal)) {
			return false;
		}

		final Ikev2IpsecProposal other = (Ikev2IpsecProposal) obj;

		return    bothEqual(name, other.name)
			   && super.equals(obj);
	}

    @Override
    public void generateDelete(Vector<ConfigSetting> out) {
        appendLine(out, "no " + COMMAND_PREFIX + name);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_IKEV2_PROPOSAL;
    }

    @Override
    public void setModeCommand(String command) {
        for (int i = 0; i < itemCount(); i++) {
            get(i).setModeCommand(command);
        }
    }

    @Override
    public void generateDelta(ConfigObject oldConfig, Vector<ConfigSetting> out) {
        // The mode is pushed to the children before super.generateDelta runs; for a proposal named
        // P it becomes "crypto ipsec ikev2 ipsec-proposal P".
        setModeCommand(COMMAND_PREFIX + name);
        super.generateDelta(oldConfig, out);
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        // When the name really changes and the proposal sits in a keyed collection, its entry is
        // removed under the old name and re-added under the new one. This happens before the field
        // is updated, since remove2 must still see the old key.
        if (!bothEqual(name, this.name)) {
            if (   getOwner() instanceof KeyedCollection) {
                final KeyedCollection owner = (KeyedCollection) getOwner();
                owner.remove2(this.name);
                owner.put2(name, this);
            }

            this.name = name;
            setModified();
        }
    }

    public enum Encryption {
        DES, DES3, AES, AES_192, AES_256,
        AES_GCM, AES_GCM_192, AES_GCM_256,
        AES_GMAC, AES_GMAC_192, AES_GMAC_256,
        NULL;

        public String toString() {
            // DES3 stands in for 3des because a Java identifier cannot start with a digit, so it
            // is special-cased. Every other constant is lower-cased with underscores turned into
            // hyphens; for example, AES_GCM_192 becomes "aes-gcm-192".
            if (this == DES3) {
                return "3des";
            } else {
                return super.toString().replace('_', '-').toLowerCase();
            }
        }

        public static Encryption fromString(final String encryptionType) {
            // Input is normalised the reverse way, so "aes-256" becomes AES_256 and "3des" becomes
            // DES3; any name that is not a constant yields null instead of an exception.
            final String enc = encryptionType.toUpperCase().replace('-', '_');
            if ("3DES".equals(enc)) {
                return DES3;
            } else {
                try {
                    return Encryption.valueOf(enc);
                } catch (IllegalArgumentException ex) {
                }
            }

            return null;
        }
    }

    /**
     * list of encryptions.
     */    
    @JsonProperty (value = "encryptions", required = true)
    public List<String> getEncryptions()
    {
        final LimitedStringSet encList = getEncryptionList();
        final List <String> result = new ArrayList<String>();
        final Object[] all = encList.toArray();
        for (final Object value: all) {
            result.add(value.toString());
        }
        
        // Sorting alphabetically makes the output order independent of insertion order: {aes-256,
        // 3des} comes out as [3des, aes-256].
        Collections.sort(result);
        return result;
    }

    public LimitedStringSet getEncryptionList()
    {
        return get(encryptionIndex);
    }

    public void setEncryptions(final List<String> list)
    {
        final LimitedStringSet encryptionList = getEncryptionList();
        final Object[] objects = list.toArray();
        // setFromArray replaces the whole set, converting each element through EncryptionList.add.
        encryptionList.setFromArray(objects);
    }

    public enum Integrity {
        MD5, SHA_1, SHA_256, SHA_384, SHA_512, NULL;

        public String toString() {
            return super.toString().replace('_', '-').toLowerCase();
        }

        public static Integrity fromString(final String integrityType) {
            // Uses the same normalisation as Encryption.fromString, so "sha-256" maps to SHA_256
            // and an unknown name gives null.
            final String integrity = integrityType.toUpperCase().replace('-', '_');

            try {
                return Integrity.valueOf(integrity);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /**
     * list of integrity.
     */
    @JsonProperty (value = "integrities", required = true)
    public List<String> getIntegrities()
    {
        final LimitedStringSet intList = getIntegrityList();
        final List <String> result = new ArrayList<String>();
        final Object[] all = intList.toArray();
        for (final Object value: all) {
            result.add(value.toString());
        }
        
        Collections.sort(result);
        return result;
    }

    public LimitedStringSet getIntegrityList()
    {
        return get(integrityIndex);
    }

    public void setIntegrities(final List<String> list)
    {
        final LimitedStringSet integrityList = getIntegrityList();
        final Object[] objects = list.toArray();
        integrityList.setFromArray(objects);
    }
    
    /**
     * Shared base for both algorithm sets; its setFromArray replaces the contents rather than
     * merging into them.
     */
    private static class AlgorithmList extends LimitedStringSet
    {
        public AlgorithmList(String label) {
            super(label);
            setAggregate(true);
        }
        
        @Override
        public boolean setFromArray(Object[] stringArray)
        {
            // Clearing first makes the call a full replacement. Each element goes through the
            // subclass add, which does the enum conversion, and the method returns true whatever
            // was added.
            clear();
            for (Object o : stringArray) {
                add(o);
            }
            return true;
        }
    }
    
    private static class EncryptionList extends AlgorithmList
    {
        EncryptionList()
        {
            super("protocol esp encryption");
        }
        
        @Override
        public boolean add(Object e) {
            // A string is converted with Encryption.fromString, so an unknown name is added as
            // null rather than rejected, and validate reports it later as INVALID_ENCRYPTION. Any
            // object that is neither a String nor an Encryption throws.
            if (e instanceof String) {
                return super.add(Encryption.fromString((String) e));
            } else if (e instanceof Encryption) {
                return super.add(e);
            } else {
                throw new IllegalArgumentException("Wrong value for Encryption in IPsecProposal");
            }
        }
    }
    
    private static class IntegrityList extends AlgorithmList
    {
        public IntegrityList()
        {
            super("protocol esp integrity");
        }
        
        @Override
        public boolean add(Object e) {
            // Mirrors EncryptionList.add: unknown strings become null entries, which validate
            // later reports as INVALID_INTEGRITY_HASH.
            if (e instanceof String) {
                return super.add(Integrity.fromString((String) e));
            } else if (e instanceof Integrity) {
                return super.add(e);
            } else {
                throw new IllegalArgumentException("Wrong value for Integrity in IPsecProposal");
            }
        }
    }
    
    /**
     * Positions of the two child sets, as returned by add3 in the constructor; the encryption and
     * integrity accessors go through them.
     */
    private int encryptionIndex;
    private int integrityIndex;
    /**
     * The name is the key used by getObjectKey, hashCode and the owning keyed collection.
     */
    @JsonProperty (value = "name", required = true)
    private String name;	// key
    
    /**
     * Algorithm names that validate accepts, filled once when the class is loaded.
     */
    static String encryptionNames[];
    static String integrityNames[];
    
    static {
        // The device that is current at class load decides the allowed names. With the feature,
        // all 12 encryption names and all 6 integrity names are allowed. Without it, only des,
        // 3des, aes, aes-192, aes-256 and null are allowed for encryption, and md5, sha-1 and null
        // for integrity.
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO_PRIMIUM)){
            encryptionNames = new String[Encryption.values().length];
            for (int i = 0; i < Encryption.values().length; i++){
                encryptionNames[i] = Encryption.values()[i].toString();
            }
            integrityNames = new String[Integrity.values().length];
            for (int i = 0; i < Integrity.values().length; i++){
                integrityNames[i] = Integrity.values()[i].toString();
            }
        } else {
            encryptionNames = new String[]{Encryption.DES.toString(), Encryption.DES3.toString(), Encryption.AES.toString(), Encryption.AES_192.toString(), Encryption.AES_256.toString(), Encryption.NULL.toString()};
            integrityNames = new String[]{Integrity.MD5.toString(), Integrity.SHA_1.toString(), Integrity.NULL.toString()};
        }

    }
   
    public boolean validate(final ErrorResponse errr, final String requestType)
            throws ResourceException2 {
        boolean result = true;

        // Valid names are 1 to 64 characters long; a bad length is recorded, but checking goes on.
        if (   getName().length() < MIN_NAME_LENGTH
            || getName().length() > MAX_NAME_LENGTH) {
            result = false;
            errr.addMessage("Error", "INVALID_NAME_LENGTH", "name", null);
        }

        // duplicate names are only checked when not editing an existing proposal
        if (!"EDIT".equalsIgnoreCase(requestType)) {
            // A name already among the crypto options ends validation at once with
            // DuplicateException, unlike the other problems, which only add a message.
            if (MainFrameController.currentDevice().getCommandRegistry().getCryptoOptions().get3(getName()) != null) {
                throw new DuplicateException("DUPLICATE", name);
            }
        }

        final LimitedStringSet encryptionList = getEncryptionList();
        if (encryptionList.size() == 0) {
            errr.addMessage("Error", "NO_ENCRYPTION_SPECIFIED", "encryptions", null);
            result = false;
        } else {
            for (Object eachValue : encryptionList ){
                // Each bad entry adds its own message, so two unknown encryptions give two
                // INVALID_ENCRYPTION errors; comparison with the allowed names ignores case.
                if (eachValue == null || !CliUtils.containsIgnoreCase(eachValue.toString(), encryptionNames)){
                    errr.addMessage("Error", "INVALID_ENCRYPTION", "encryptions", null);
                    result = false;
                }
            }
        }

        final LimitedStringSet integrityList = getIntegrityList();
        if (integrityList.size() == 0) {
            errr.addMessage("Error", "NO_INTEGRITY_HASH_SPECIFIED", "integrities", null);
            result = false;
        } else {
            for (Object eachValue : integrityList ){
                if (eachValue == null || !CliUtils.containsIgnoreCase(eachValue.toString(), integrityNames)){
                    errr.addMessage("Error", "INVALID_INTEGRITY_HASH", "integrities", null);
                    result = false;
                }
            }
        }

        return result;
    }
}
