/*
 * Models one IKE phase-1 policy keyed by its priority. Five sub-values (DH group, lifetime,
 * encryption, hash, authentication) are kept as list members reached through index handles, while
 * priority is a plain field. JSON binding goes only through the annotated accessors, which convert
 * between wire and stored forms: cipher names become cipher numbers, and a lifetime of 0 becomes
 * the stored -1 that means unlimited. validate checks a policy against lists that initCryptoLists
 * rebuilds from the current device's features. generateDelta turns differences from a previous
 * policy into CLI lines under a "crypto <keyword> policy <priority>" mode command.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IkeV1Policy extends ModelList<ConfigObject> {

    public static final String PRE_SHARE = "pre-share";
    public static final String RSA_SIG = "rsa-sig";
    public static final String CRACK = "crack";

    /**
     * Lower bound of the lifetime member's range in seconds; the upper bound is MAX_INT. The -1
     * that marks an unlimited lifetime falls below it, which is why validateLifetime skips the
     * range check for -1.
     */
    public static final int MIN_LIFETIME = 120;

    public static final int MAX_INT = Integer.MAX_VALUE;

    public static final int MIN_PRIORITY = 1;

    public static final int MAX_PRIORITY = 65535;
    
    public static final String UNLIMITED = "Unlimited";

    public static final String NONE = "none";

    private boolean strictMode = false;

    /**
     * Checked by bean validation and by validatePriority with the same message key. The
     * constructors assign the field directly; only setPriority marks the object modified.
     */
    @Min(value = (long) MIN_PRIORITY, message = "INVALID_PRIORITY_NUMBER")
    @Max(value = (long) MAX_PRIORITY, message = "INVALID_PRIORITY_NUMBER")
    @JsonProperty(value = "priority", required = true)
    protected int priority;

    /**
     * Index that addMember returned in the no-arg constructor; get(dhGroupHandle) gives back the
     * DH group member. The other handle fields below work the same way for their members.
     */
    protected int dhGroupHandle;

    protected int lifetimeHandle;

    protected int encryptionHandle;

    protected int hashHandle;

    protected int authHandle;

    /**
     * Default hash for new policies; it is also one of the two names in HASHES that validate
     * accepts.
     */
    static String defaultHash = "sha";

    static final String[] HASHES = {"md5", "sha"};
    
    static final String[] ALL_HASHES = {"md5", "sha", "sha256", "sha384", "sha512"};
    
    /**
     * Null until initCryptoLists runs. validate calls initCryptoLists first, so at each validation
     * both lists match the current device.
     */
    static String[] ENCRYPTIONS;

    static String[] DH_GROUPS;



    static final String[] LIFETIME_UNITS = {"seconds", "minutes", "hours", "days"};
    static final String[] AUTH_METHODS = {PRE_SHARE, RSA_SIG, CRACK};

    /**
     * Rebuilds ENCRYPTIONS and DH_GROUPS from the features of MainFrameController.currentDevice().
     * The premium crypto feature adds null and the GCM ciphers to the five base ciphers. The
     * advanced crypto feature adds group 14 and higher, and supportsExtendedDh chooses between the
     * lists with and without group 7.
     */
    public static void initCryptoLists() {
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO_PRIMIUM)) {
            ENCRYPTIONS = new String[] { "des", "3des", "aes", "aes-192", "aes-256", "null", "aes-gcm", "aes-gcm-192", "aes-gcm-256" };
        } else {
            ENCRYPTIONS = new String[] { "des", "3des", "aes", "aes-192", "aes-256" };
        }
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO)) {
            if (supportsExtendedDh(MainFrameController.currentDevice())) {
                DH_GROUPS = new String[]{"1", "2", "5", "7", "14", "19", "20", "24"};
            } else {
                DH_GROUPS = new String[]{"1", "2", "5", "14", "19", "20", "21", "24"};
            }
        } else {
            if (supportsExtendedDh(MainFrameController.currentDevice())) {
                DH_GROUPS = new String[]{"1", "2", "5", "7"};
            } else {
                DH_GROUPS = new String[]{"1", "2", "5"};
            }
        }
    }

    /**
     * Builds a policy with default members: group 2, lifetime 86400 seconds in the range
     * MIN_LIFETIME to MAX_INT, encryption number 1, defaultHash and pre-share. Each addMember
     * result is kept in a handle field, and each getter casts get(handle) to that member's type,
     * so handle and type must stay paired.
     */
    public IkeV1Policy() {
        IntRangeValue lifetime = new IntRangeValue("lifetime", 86400, MIN_LIFETIME, MAX_INT) {
            @Override
            public String describe() {
                // The unlimited marker -1 is described with the word none instead of a number.
                if (this.value == -1) {
                return description + " none";
            } else {
            return super.describe();
            }
            }
        };
        // Stores the cipher as a number; describe turns it back into a name through
        // IpsecTransformSet.getCipherName.
        IntRangeValue encryption = new IntRangeValue("encryption", 1) {
            @Override
            public String describe() {
            return description + " " + IpsecTransformSet.getCipherName(this.value);
            }
        };
        this.dhGroupHandle = addMember(new IntRangeValue("group", 2));//VPN: "group" default 2
        this.lifetimeHandle = addMember(lifetime);
        this.encryptionHandle = addMember(encryption);
        this.hashHandle = addMember(new ValidatedString("hash", defaultHash));
        this.authHandle = addMember(new ValidatedString("authentication", PRE_SHARE));
    }

    public IkeV1Policy(int priority, String encryption, String hash, int dhGroup, int lifetime,
                       boolean unlimited, String auth) {
        this();
        this.priority = priority;
        getEncryption().setValue(IpsecTransformSet.parseCipher(encryption));
        getHash().setValue(hash);
        getDhGroup().setValue(dhGroup);
        // When unlimited is true the lifetime argument is ignored and -1 is stored.
        if (!unlimited) {
            getLifetime().setValue(lifetime);
        } else {
            getLifetime().setValue(-1);
        }
        getAuthentication().setValue(auth);
    }

    public IkeV1Policy(int priority, String encryption, String hash, int dhGroup, int lifetime,
                       String auth) {
        this(priority, encryption, hash, dhGroup, lifetime, false, auth);
    }

    /**
     * Same as the six-argument form with a finite lifetime, and also records the strict-mode flag.
     */
    public IkeV1Policy(int priority, String encryption, String hash, int dhGroup, int lifetime,
                       String auth, boolean _strictMode) {
        this(priority, encryption, hash, dhGroup, lifetime, false, auth);
        strictMode = _strictMode;
    }

    /**
     * Returns false for any firewall, so initCryptoLists picks the DH lists that lack group 7.
     */
    public static boolean supportsExtendedDh(Firewall firewall) {
        return false;
    }

    @JsonProperty(value = "dhgroup", required = true)
    public IntRangeValue getDhGroup() {
        return (IntRangeValue) get(this.dhGroupHandle);
    }

    @JsonProperty(value = "dhgroup", required = true)
    public void setDhGroup(int value) {
        getDhGroup().setValue(value);
    }

    public IntRangeValue getLifetime() {
        return (IntRangeValue) get(this.lifetimeHandle);
    }

    /**
     * JSON uses 0 for an unlimited lifetime, but it is stored as -1, the marker that
     * isLifetimeUnlimited and describe test. For example 0 becomes -1, and 3600 stays 3600.
     */
    @JsonProperty("lifetimeInSecs")
    public void setLifetimeInSecs(int value) {
        if (value == 0) {
        getLifetime().setValue(new Integer(-1));
        } else {
        getLifetime().setValue(new Integer(value));
        }
    }

    public IntRangeValue getEncryption() {
        return (IntRangeValue) get(this.encryptionHandle);
    }

    /**
     * Serialized as the cipher name, looked up from the stored number through IpsecTransformSet.
     */
    @JsonProperty(value = "encryption", required = true)
    public String getEncryptionName() {
        return IpsecTransformSet.getCipherName(((IntRangeValue) get(this.encryptionHandle)).getValue());
    }

    @JsonProperty(value = "encryption", required = true)
    public void setEncryptionName(String name) {
        // The name is stored as the number parseCipher gives; validate reports
        // INVALID_ENCRYPTION_CIPHER when that number is -1.
        getEncryption().setValue(new Integer(IpsecTransformSet.parseCipher(name)));
    }

    public ValidatedString getHash() {
        return (ValidatedString) get(this.hashHandle);
    }

    public void setHashName(String hash) {
        getHash().setValue(hash);
    }

    public ValidatedString getAuthentication() {
        return (ValidatedString) get(this.authHandle);
    }

    public void setAuthenticationName(String authentication) {
        getAuthentication().setValue(authentication);
    }

    /**
     * Marks the object modified only when the value changes, so setting the same priority leaves
     * the modified state alone.
     */
    public void setPriority(int priority) {
        if (this.priority != priority) {
            this.priority = priority;
            setModified();
        }
    }

    public void setDhGroupValue(int value) {
        getDhGroup().setValue(value);
    }

    public void setLifetimeValue(int value) {
        getLifetime().setValue(value);
    }

    public void setEncryptionValue(int value) {
        getEncryption().setValue(value);
    }

    public void setEncryptionFromName(String name) {
        getEncryption().setValue(IpsecTransformSet.parseCipher(name));
    }
    @JsonProperty(value = "hash", required = true)
    public void setHashValueName(String value) {
        getHash().setValue(value);
    }
    @JsonProperty(value = "authentication", required = true)
    public void setAuthenticationValueName(String value) {
        getAuthentication().setValue(value);
    }

    public int getPriority() {
        return priority;
    }

    public int getDhGroupValue() {
        return getDhGroup().getValue();
    }

    public int getLifetimeSeconds() {
        return getLifetime().getValue();
    }

    @JsonProperty("lifetimeInSecs")
    public int getLifetimeInSecs() {
        int ret = getLifetimeSeconds();
        if (ret == -1) {
        return 0;
        }
        return ret;
    }

    public int getEncryptionValue() {
        return getEncryption().getValue();
    }

    public String getEncryptionDisplay() {
        return IpsecTransformSet.getCipherName(getEncryptionValue());
    }

    /**
     * Lower-cased cipher label, as opposed to getEncryptionDisplay, which returns the cipher name.
     */
    public String getEncryptionKey() {
        return IpsecTransformSet.getCipherLabel(getEncryptionValue()).toLowerCase();
    }

    @JsonProperty(value = "hash", required = true)
    public String getHashName() {
        return getHash().getValue();
    }
    @JsonProperty(value = "authentication", required = true)
    public String getAuthName() {
        return getAuthentication().getValue();
    }

    /**
     * Priority alone is the hash. This agrees with equals, because equal policies must have equal
     * priorities.
     */
    @Override
    public int hashCode() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        // Members are compared by super.equals first and priority after. Two policies that differ
        // only in priority are unequal here but equal under equalsIgnoringPriority.
        if (!super.equals(o)) {
            return false;
        }
        IkeV1Policy i = (IkeV1Policy) o;
        return priority == i.priority;
    }

    public boolean equalsIgnoringPriority(IkeV1Policy other) {
        return super.equals(other);
    }

    @Override
    public void setModeCommand(String modeCommand) {
        for (int i = 0; i < itemCount(); ++i) {
            get(i).setModeCommand(modeCommand);
        }
    }

    @Override
    public void generateDelete(Vector cmd) {
        // Removes the whole policy by its priority; the keyword comes from getIkeVersionKeyword.
        appendLine(cmd, "no crypto " + getIkeVersionKeyword() + " policy " + priority);
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector deltas) {
        // Only null or another IkeV1Policy may be compared; any other type throws
        // IllegalArgumentException.
        if (previous != null) {
            if (!(previous instanceof IkeV1Policy)) {
                throw new IllegalArgumentException();
            }
        }
        if (equals(previous)) {
            return;
        }
        // A new policy is compared against a default one, so only members that differ from the
        // defaults produce lines.
        if (previous == null) {
            previous = createDefault();
        }

        String modeCommand = "crypto " + getIkeVersionKeyword() + " policy " + priority;
        setModeCommand(modeCommand);
        setResponseParser(ResponseParser.DEFAULT);
        // Records the size before the member deltas. If no member line was added, the mode command
        // alone is appended so the policy entry is still sent. For example, a new policy with
        // priority 10 and all defaults yields only "crypto <keyword> policy 10".
        int t = deltas.size();
        super.generateDelta(previous, deltas);
        if (t == deltas.size()) {
            appendLine(deltas, modeCommand);
        }
    }

    @Override
    public String getObjectKey() {
        // The key is the decimal priority, the same text validate looks up to find a duplicate.
        return String.valueOf(getPriority());
    }

    public void disableLifetime(boolean disable) {
        // Passing false leaves the lifetime unchanged; it does not restore a finite value.
        if (disable) {
            setLifetimeValue(-1);
        }
    }

    public boolean isLifetimeUnlimited() {
        return getLifetimeSeconds() == -1;
    }

    protected String getIkeVersionKeyword() {
        // A pending change on the global Firewall instance selects ikev2. Otherwise a device with
        // the IKEv2 feature gets ikev1, and any other device gets isakmp.
        Firewall fw = Firewall.getInstance();
        return fw.getPendingChange() ? "ikev2" :
               TunnelGroup.supportsFeature(getFirewall(), TunnelGroup.Feature.IKEV2) ? "ikev1" : "isakmp";
    }

    protected IkeV1Policy createDefault() {
        return new IkeV1Policy();
    }

    /**
     * Adds every failed check to response instead of stopping at the first, and returns false if
     * any check failed. A duplicate priority is handled differently: for any key other than EDIT,
     * finding the same priority in the device's IKE policy map throws DuplicateException carrying
     * the existing policy's key.
     */
    public boolean validate(ErrorResponse response, String key) throws ResourceException2 {
        boolean isValid = true;
        initCryptoLists();
        if (!validatePriority(response, key, "INVALID_PRIORITY_NUMBER")) {
            isValid = false;
        }

        if (!"EDIT".equalsIgnoreCase(key)) {
            IkePolicyList ikePolicyList = MainFrameController.currentDevice().getFeatureConfig().getIkeGlobals();
            if (ikePolicyList.getPolicyMap().findByKey("" + priority) != null) {
                throw new DuplicateException("DUPLICATE", ikePolicyList.getPolicyMap().findByKey("" + priority).getDMObjectKeyForRestApi());
            }
        }
        // -1 marks a cipher that could not be parsed; a known cipher can still be refused by the
        // license check.
        int encryptionVal = getEncryption().getValue();
        if (encryptionVal == -1) {
            response.addError("Error", "INVALID_ENCRYPTION_CIPHER", "encryption", null);
            isValid = false;
        } else if (IpsecTransformSet.getLicenseError(encryptionVal) != null) {
            response.addError("Error", "CIPHER_NOT_ALLOWED", "encryption", null);
            isValid = false;
        }

        if (!validateLifetime(response, key, "INVALID_LIFETIME")) {
            isValid = false;
        }
        // Hash names are matched against HASHES without regard to case, so only md5 and sha pass.
        if (!CliUtils.containsIgnoreCase(getHashName(), HASHES)) {
            response.addError("Error", "INVALID_HASH", "hash", null);
            isValid = false;
        }
        if (!CliUtils.containsIgnoreCase(getAuthName(), AUTH_METHODS)) {
            response.addError("Error", "INVALID_AUTHENTICATION", "authentication", null);
            isValid = false;
        }
        // Skipped for -1, which already added INVALID_ENCRYPTION_CIPHER above; otherwise the
        // cipher name must be in the device's ENCRYPTIONS list.
        if (encryptionVal != -1) {
            if (!CliUtils.containsIgnoreCase(getEncryptionDisplay(), ENCRYPTIONS)) {
                response.addError("Error", "INVALID_ENCRYPTION_CIPHER", "encryption", null);
                isValid = false;
            }
        }

        // The group must be in DH_GROUPS as built by initCryptoLists; for example, group 14 passes
        // only on a device with the advanced crypto feature.
        if (!CliUtils.containsInt(getDhGroupValue(), DH_GROUPS)) {
            response.addError("Error", "INVALID_DH_GROUP", "dhgroup", null);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Accepts priorities from MIN_PRIORITY to MAX_PRIORITY inclusive, so 0 and 65536 fail. A
     * failure is reported under the given message key for the priority field.
     */
    public boolean validatePriority(ErrorResponse response, String httpMethod, String property) {
        boolean isValid = true;
        if (priority < MIN_PRIORITY || priority > MAX_PRIORITY) {
            response.addError("Error", property, "priority", null);
            isValid = false;
        }
        return isValid;
    }

    /**
     * The unlimited marker -1 passes. Any other value must lie in the lifetime member's range, so
     * with the default range 60 fails and 120 passes.
     */
    public boolean validateLifetime(ErrorResponse response, String httpMethod, String property) {
        boolean isValid = true;
        int lifeSec = getLifetime().getValue();
        if (lifeSec != -1) {
            if (!getLifetime().isInRange(lifeSec)) {
                response.addError("Error", property, "lifetime", null);
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_IKEV1_POLICY;
    }
}
