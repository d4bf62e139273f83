/*
 * Models one IPsec profile as an ObjectList with two LimitedStringSet children: an encryption
 * proposal and an integrity proposal. The name constructor adds both children and keeps their
 * positions in encryptionsIndex and integritiesIndex, and every proposal getter and setter goes
 * through those positions. JSON input runs through the name constructor, and each string is then
 * mapped to an Encryption or Integrity constant as it is added. For CLI output, the profile pushes
 * the mode command "crypto ipsec profile <name>" to every child before the inherited delta runs.
 * validateProfile checks the name, then checks that each proposal is non-empty and that each entry
 * appears in the static allowed lists, which are picked once at class load.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.crypto.CliUtils;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class IpsecProfile2 extends ObjectList<LimitedStringSet> {
    public static final int ENCRYPTION_TYPE = 1;
    public static final int MAX_NAME_LENGTH = 64;
    /**
     * The trailing space lets the profile name be appended directly. The same prefix begins the
     * delete command and the mode command pushed to the children.
     */
    private static final String PROFILE_PREFIX = "crypto ipsec profile "; //$NON-NLS-1$
    @JsonProperty(value = "name", required = true)
    private String profileName;
    private String unusedText;
    private String unusedText2;
    /**
     * These are positions returned by add2 in the name constructor. The no-arg constructor adds no
     * children and leaves both at 0, so the proposal getters only work after the name constructor
     * has run.
     */
    private int encryptionsIndex, integritiesIndex;
    static String[] validEncryptions;
    static String[] validIntegrities;
    static {
        // Evaluated once, when the class loads, against whatever device is current at that moment.
        // If the feature is supported, every enum constant is allowed. Otherwise only des, 3des,
        // aes, aes-192, aes-256 and null are allowed for encryption, and md5, sha-1 and null for
        // integrity. Entries are the toString forms, such as "aes-gcm-256".
        if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.ADVANCED_CRYPTO_PRIMIUM)) {
            validEncryptions = new String[Encryption.values().length];
            for (int i = 0; i < Encryption.values().length; i++) {
                validEncryptions[i] = Encryption.values()[i].toString();
            }

            validIntegrities = new String[Integrity.values().length];
            for (int i = 0; i < Integrity.values().length; i++) {
                validIntegrities[i] = Integrity.values()[i].toString();
            }
        }
        else {
            validEncryptions = new String[] { Encryption.DES.toString(), Encryption.DES3.toString(), Encryption.AES.toString(),
                    Encryption.AES_192.toString(), Encryption.AES_256.toString(), Encryption.NULL.toString() };
            validIntegrities = new String[] { Integrity.MD5.toString(), Integrity.SHA_1.toString(),
                    Integrity.NULL.toString() };
        }
    }

    @JsonCreator
    public IpsecProfile2(@JsonProperty("name") String name, @JsonProperty("encryptions") List<String> encryption,
            @JsonProperty("integrities") List<String> integrity) throws JsonMappingException {
        // this(name) has to come first, so both proposal lists already exist when the checks below
        // throw.
        this(name);
        if (name == null) {
            throw new JsonMappingException("'name' is a required field."); //$NON-NLS-1$
        }
        // Empty lists are rejected here because setFromArray would otherwise clear a proposal and
        // leave it empty.
        if ((encryption == null) || (integrity == null) || encryption.isEmpty() || integrity.isEmpty()) {
            throw new JsonMappingException(
                    "'encryptions' and 'integrities' are required fields and should not be empty."); //$NON-NLS-1$
        }
        setEncryptions(encryption);
        setIntegrities(integrity);
    }

    public IpsecProfile2() {
    }

    public IpsecProfile2(String prfName) {
        profileName = prfName;
        encryptionsIndex = add2(new EncryptionList());
        integritiesIndex = add2(new IntegrityList());

    }

    public IpsecProfile2(Firewall owner) {
        // The cast selects the String constructor, so both children are created with a null name
        // before the owner is attached.
        this((String) null);
        setOwner(owner);
    }

    @Override
    public String getObjectKey() {
        return profileName;
    }

    @Override
    public String toString() {
        return profileName;
    }

    @Override
    public int hashCode() {
        // The hash comes from the name alone, so it requires a non-null name. Renaming a profile
        // changes its hash.
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IpsecProfile2)) {
            return false;
        }
        IpsecProfile2 p = (IpsecProfile2) o;
        // Two profiles are equal only if their names match and the inherited ObjectList comparison
        // also holds.
        return bothEqual(profileName, p.profileName) && super.equals(o);
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
        addLine(cmds, "no " //$NON-NLS-1$
                + IpsecProfile2.PROFILE_PREFIX + profileName);
    }

    @Override
    public void setModeCommand(String modeCommand) {
        // Sets the mode on every child, so each child's emitted lines are nested under this
        // profile's mode.
        for (int i = 0; i < size2(); i++) {
            get(i).setModeCommand(modeCommand);
        }
    }

    @Override
    public void generateDelta(ConfigObject o, Vector<ConfigSetting> cmds) {
        // The mode is rebuilt from the current name before the inherited delta runs, so a renamed
        // profile emits its child lines under the new name.
        setModeCommand(PROFILE_PREFIX + profileName);
        super.generateDelta(o, cmds);
    }

    public String getProfileName() {
        return profileName;
    }

    public int getEncryptionsIndex() {
        return encryptionsIndex;
    }

    public int getIntegritiesIndex() {
        return integritiesIndex;
    }

    public void setProfileName(String name) {
        // On a rename, the keyed owner re-indexes the profile: the old key is removed and the
        // profile is stored under the new one. Other owners are not touched. An unchanged name
        // does nothing and does not mark the profile modified.
        if (!bothEqual(name, profileName)) {
            if (getOwner() instanceof KeyedCollection) {
                KeyedCollection mc = (KeyedCollection) getOwner();
                mc.removeKey(this.profileName);
                mc.put2(name, this);
            }
            profileName = name;
            setModified();
        }
    }

    @JsonProperty(value = "encryptions", required = true)
    public List<String> getEncryptions() {
        LimitedStringSet encryption = getEncryptionProposal();
        List<String> encryptions = new ArrayList<String>();
        // Copies the entries into strings and sorts them, so JSON output is alphabetical whatever
        // the insertion order. For example, {aes-256, 3des} becomes ["3des", "aes-256"].
        for (Object obj : encryption.toArray()) {
            encryptions.add(obj.toString());
        }
        Collections.sort(encryptions);
        return encryptions;
    }

    public LimitedStringSet getEncryptionProposal() {
        return get(encryptionsIndex);
    }

    public void setEncryptions(List<String> encryptions) {
        // Replaces the whole proposal, because ProposalList.setFromArray clears the set before
        // adding.
        getEncryptionProposal().setFromArray(encryptions.toArray());
    }

    @JsonProperty(value = "integrities", required = true)
    public List<String> getIntegrities() {
        LimitedStringSet integrity = getIntegrityProposal();
        List<String> integrities = new ArrayList<String>();
        for (Object obj : integrity.toArray()) {
            integrities.add(obj.toString());
        }
        Collections.sort(integrities);
        return integrities;
    }

    public LimitedStringSet getIntegrityProposal() {
        return get(integritiesIndex);
    }

    public void setIntegrities(List<String> integrities) {
        getIntegrityProposal().setFromArray(integrities.toArray());
    }

    public enum Encryption {
        DES, DES3, AES, AES_192, AES_256, AES_GCM, AES_GCM_192, AES_GCM_256, AES_GMAC, AES_GMAC_192, AES_GMAC_256, NULL;

        @Override
        public String toString() {
            // DES3 is special-cased to "3des". Every other constant is lowercased with underscores
            // turned into hyphens, so AES_GCM_192 becomes "aes-gcm-192".
            return this == DES3 ? "3des" : super.toString().replace('_', '-').toLowerCase(); //$NON-NLS-1$
        }

        public static Encryption fromString(String name) {
            // Reverses toString: "aes-gcm-192" becomes AES_GCM_192, and "3des" is caught
            // explicitly as "3DES". An unknown name returns null instead of throwing.
            name = name.toUpperCase().replace('-', '_');
            if ("3DES".equals(name)) { //$NON-NLS-1$
                return DES3;
            }
            try {
                return Encryption.valueOf(name);
            }
            catch (IllegalArgumentException iae) {
                return null;
            }
        }
    }

    public enum Integrity {
        MD5, SHA_1, SHA_256, SHA_384, SHA_512, NULL;

        @Override
        public String toString() {
            return super.toString().replace('_', '-').toLowerCase();
        }

        public static Integrity fromString(String name) {
            // Same mapping as Encryption.fromString without a special case: "sha-256" becomes
            // SHA_256, and unknown names give null.
            name = name.toUpperCase().replace('-', '_');
            try {
                return Integrity.valueOf(name);
            }
            catch (IllegalArgumentException iae) {
                return null;
            }
        }
    }

    /*
     * Combined set attribute whose contents are replaced as a whole from an array.
     */
    private static class ProposalList extends LimitedStringSet {
        public ProposalList(String delimiter) {
            super(delimiter);
            setCombined(true);
        }

        @Override
        public boolean setFromArray(Object[] values) {
            // Clearing first makes the set hold exactly the given values, and the method always
            // reports true.
            clear();
            for (Object obj : values) {
                add(obj);
            }
            return (true);
        }
    }

    private static class EncryptionList extends ProposalList {
        EncryptionList() {
            super("protocol esp encryption"); //$NON-NLS-1$
        }

        @Override
        public boolean add(Object value) {
            if (value instanceof String) {
                // An unrecognized string becomes null and is still passed on. validateProfile
                // later reports such null entries as INVALID_ENCRYPTION.
                return super.add(Encryption.fromString((String) value));
            }
            else if (value instanceof Encryption) {
                return super.add(value);
            }
            else {
                throw new IllegalArgumentException("Wrong value for Encryption in IPsecProposal"); //$NON-NLS-1$
            }
        }
    }

    private static class IntegrityList extends ProposalList {
        public IntegrityList() {
            super("protocol esp integrity"); //$NON-NLS-1$
        }

        @Override
        public boolean add(Object value) {
            if (value instanceof String) {
                // Unknown strings reach the set as null here too, and validateProfile reports them
                // as INVALID_INTEGRITY_HASH.
                return super.add(Integrity.fromString((String) value));
            }
            else if (value instanceof Integrity) {
                return super.add(value);
            }
            else {
                throw new IllegalArgumentException("Wrong value for Integrity in IPsecProposal"); //$NON-NLS-1$
            }
        }

    }

    /**
     * Validates the ipsec object. If name is already defined, then throw exception
     *
     * @return false if validation error
     * @throws ResourceException2
     *             if name is already defined
     */
    public boolean validateProfile(ErrorResponse errors, String action) throws ResourceException2 {
        boolean result = true;

        // The allowed name length is 1 to 64 characters inclusive, the same as MAX_NAME_LENGTH.
        if ((getProfileName().length() < 1) || (getProfileName().length() > 64)) {
            result = false;
            errors.addErrorEntry("Error", "INVALID_NAME_LENGTH", "name", null); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Every action except EDIT (compared ignoring case, and including a null action) looks the
        // name up in the device registry. A hit throws at once, before any proposal errors are
        // collected. EDIT skips the lookup because the profile being edited is already registered.
        if (!"EDIT".equalsIgnoreCase(action)) { //$NON-NLS-1$
            if (AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getIpsecProfiles().get(getProfileName()) != null) {
                throw new DuplicateException("DUPLICATE", profileName); //$NON-NLS-1$
            }
        }

        LimitedStringSet encryptionSet = getEncryptionProposal();
        if (encryptionSet.size() == 0) {
            errors.addErrorEntry("Error", "NO_ENCRYPTION_SPECIFIED", "encryptions", null); //$NON-NLS-1$ //$NON-NLS-2$
            result = false;
        }
        else {
            // Each bad entry adds its own error, so two invalid values produce two
            // INVALID_ENCRYPTION entries. Matching ignores case, so aes-gcm fails on a device
            // without the advanced feature.
            for (Object obj : encryptionSet) {
                if ((obj != null) && CliUtils.containsIgnoreCase(obj.toString(), validEncryptions)) {
                    continue;
                }
                else {
                    errors.addErrorEntry("Error", "INVALID_ENCRYPTION", "encryptions", null); //$NON-NLS-1$ //$NON-NLS-2$
                    result = false;
                }
            }
        }

        LimitedStringSet integritySet = getIntegrityProposal();
        if (integritySet.size() == 0) {
            errors.addErrorEntry("Error", "NO_INTEGRITY_HASH_SPECIFIED", "integrities", null); //$NON-NLS-1$ //$NON-NLS-2$
            result = false;
        }
        else {
            // Follows the encryption loop above: a null entry or a value outside validIntegrities
            // adds one error per entry.
            for (Object obj : integritySet) {
                if ((obj != null) && CliUtils.containsIgnoreCase(obj.toString(), validIntegrities)) {
                    continue;
                }
                else {
                    errors.addErrorEntry("Error", "INVALID_INTEGRITY_HASH", "integrities", null); //$NON-NLS-1$ //$NON-NLS-2$
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public ObjectType getKind() {
        // Reports the IKEv2 proposal kind, not a separate profile kind.
        return ObjectType.VPN_IKEV2_PROPOSAL;
    }
}
