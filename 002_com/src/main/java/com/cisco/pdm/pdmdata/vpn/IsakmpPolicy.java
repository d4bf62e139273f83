/*
 * Models one IKE policy entry, keyed by its priority, as a list of child values (encryption index,
 * hash, authentication, DH group, lifetime) whose positions in the list are kept in int fields and
 * read back through get(index). The constructors build those children with device-dependent
 * defaults. The typed getters and setters, including the Jackson-annotated ones used by REST, all
 * read and write the children. generateDelta turns differences against an older policy, or a fresh
 * default one, into lines under a "crypto <keyword> policy <priority>" mode command, and
 * generateDelete emits the matching "no" line. validateRest refreshes the shared static cipher and
 * DH group lists from the current device before checking each field against them.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * DM ISAKMP policy settings.
 *
 * The command keyword (isakmp, ikev1 or ikev2) is chosen by getIkeVersionKeyword().
 *
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IsakmpPolicy extends ObjectList<AbstractDMObject>
{
    public static final String AUTH_PRE_SHARE = "pre-share";
    public static final String AUTH_RSA_SIG = "rsa-sig";
    public static final String AUTH_CRACK = "crack";
    /**
     * Lifetime bounds in seconds, passed to the lifetime IntRange; -1 lies outside them and serves
     * as the "disabled" marker, which validateLifetime skips.
     */
    public static final int MIN_LIFETIME = 120;
    public static final int MAX_LIFETIME = Integer.MAX_VALUE;
    public static final int MIN_PRIORITY = 1;
    public static final int MAX_PRIORITY = 65535;

    public static final String UNLIMITED = "Unlimited";
    public static final String NONE = "none";

    /**
     * Priority is a plain field rather than a child value, so setPriority must call setModified
     * itself, and it is also the hash code and object key.
     */
    @Min(value = 1, message = "INVALID_PRIORITY_NUMBER")
    @Max(value = 65535, message = "INVALID_PRIORITY_NUMBER")
    @JsonProperty(value = "priority", required = true)
    protected int priority;

    /**
     * Each of these holds the index that add2 returned in the constructor, not the setting itself;
     * the getters cast get(index) back to IntRange or RegexValue, so changing what the constructor
     * adds must keep those casts matching.
     */
    protected int encryption;
    protected int hash;
    protected int authentication;
    protected int dhGroup;
    protected int lifetime;

    /**
     * Set only by the constructor that takes lifetimeDisabled last; isLifetimeDisabled does not
     * read this field and checks the lifetime child for -1 instead.
     */
    private boolean lifetimeDisabled = false;

    /**
     * Static and non-final, so it is the starting hash for every policy built after it is changed.
     */
    static String defaultHash = "sha";

    /**
     * validateRest accepts only these hash names, compared without regard to case.
     */
    static final String[] BASIC_HASH_ALGORITHMS =
    {
        "md5", "sha",
    };

    static final String[] HASH_ALGORITHMS =
    {
        "md5", "sha", "sha256", "sha384", "sha512"
    };
    
    /**
     * Shared by all instances and null until initCipherLists runs, which is why validateRest calls
     * that method before comparing against either list.
     */
    static String[] encryptionCiphers = null;

    static String[] dhGroups = null;

    static final String[] TIME_UNITS =
    {
        "seconds", "minutes", "hours", "days"
    };

    static final String[] AUTH_METHODS =
    {
        AUTH_PRE_SHARE, AUTH_RSA_SIG, AUTH_CRACK
    };

    /**
     * Rebuilds both static lists from the current device's features. The premium crypto feature
     * adds the null and GCM ciphers, and the advanced crypto feature adds groups 14 and above.
     * isExtendedDhGroupAllowed always returns false, so the else arms are taken, giving
     * {1,2,5,14,19,20,21,24} or {1,2,5}.
     */
    public static void initCipherLists() {
        if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.ADVANCED_CRYPTO_PRIMIUM))
            {
             encryptionCiphers  = new String[] {
                "des", "3des", "aes", "aes-192",
                "aes-256", "null", "aes-gcm", "aes-gcm-192",
                "aes-gcm-256"
            };
			} 
		else 
			{
			 encryptionCiphers  = new String[] {
            "des", "3des", "aes", "aes-192",  "aes-256"
					};
			}
       if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.ADVANCED_CRYPTO))
          {
              if (isExtendedDhGroupAllowed(AsdmMainWindow.getFirePowerDevice()))
                  dhGroups = new String[]{ "1", "2", "5", "7", "14", "19","20", "24" };
			  else
				  dhGroups = new String[]{ "1", "2", "5", "14", "19","20","21", "24" };
					} else
					{
              if (isExtendedDhGroupAllowed(AsdmMainWindow.getFirePowerDevice()))
                   dhGroups = new String[]{ "1", "2", "5", "7" };
			  else
			    dhGroups = new String[]{ "1", "2", "5" };
			 }
    };
    
    public IsakmpPolicy()
    {
        // The default lifetime is 86400 seconds. describe prints "lifetime none" for the -1
        // disabled marker and otherwise falls back to the normal range text.
        IntRange nlifetime = new IntRange("lifetime", 86400, MIN_LIFETIME, MAX_LIFETIME)
        {
            @Override
            public String describe()
            {
                if (value == -1)
                    return name + " none";
                return super.describe();
            }
        };
        // The cipher child stores an index, and describe renders it as a keyword through
        // IpsecTransformSet so the command never shows the number. The default index is 0 when the
        // device reports feature 473 and 2 otherwise; both inner branches build the same object.
        IntRange cipher = (IntRange) null;
			if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(473)) {
				if (AsdmMainWindow.getFirePowerDevice().getCommandBuilder().isEnabled()) {
            cipher = new IntRange("encryption", 0)
						{
							@Override
							public String describe()
							{
								return name + " " + IpsecTransformSet.getEspCipherKeyword(value);
							}
						};
					} else {
				cipher = new IntRange("encryption", 0)
				{
					@Override
					public String describe()
					{
						return name + " " + IpsecTransformSet.getEspCipherKeyword(value);
					}
				};
				}
			} else {
				cipher = new IntRange("encryption", 2)
				{
					@Override
					public String describe()
					{
						return name + " " + IpsecTransformSet.getEspCipherKeyword(value);
					}
				};
			}
        // Group 2 is the default, replaced by 14 when the device reports feature 453; dhGroup
        // keeps the index from the last add2.
        dhGroup = add2(new IntRange("group", 2)); // default dh group
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(453)) {
		   dhGroup = add2(new IntRange("group", 14));
		}
        lifetime = add2(nlifetime);

        encryption = add2(cipher);
        hash = add2(new RegexValue("hash", defaultHash));
        authentication = add2(new RegexValue("authentication", "pre-share"));
    }

    /**
     * Creates a policy from the given settings; a disabled lifetime is stored as -1.
     */
    public IsakmpPolicy(int priority, String encryption, String hash,
                        int dhGroup, int lifetime, boolean lifetimeDisabled,
                        String authentication)
    {
        // this() must run first so every child exists before the setters below reach it through
        // its stored index.
        this();
        this.priority = priority;
        // The name is stored as a cipher index; validateRest reports an index of -1 as an invalid
        // cipher.
        getEncryption().setValue(IpsecTransformSet.getCipherIndex(encryption));
        getHash().setValue(hash);
        getDhGroup().setValue(dhGroup);
        // When disabled, -1 is stored whatever lifetime was passed.
        if (!lifetimeDisabled)
            getLifetime().setValue(lifetime);
        else
            getLifetime().setValue(-1);
        getAuthentication().setValue(authentication);
    }

     public IsakmpPolicy(int priority, String encryption, String hash,
                        int dhGroup, int lifetime,
                        String authentication)
    {
        this(priority, encryption, hash, dhGroup, lifetime, false, authentication);
    }

    public IsakmpPolicy(int priority, String encryption, String hash,
                        int dhGroup, int lifetimeInSecs,
                        String authentication, boolean lifetimeDisabled)
    {
        // Delegates with lifetimeDisabled false, so the lifetime child always keeps
        // lifetimeInSecs, and only the separate field records the flag.
        this(priority, encryption, hash, dhGroup, lifetimeInSecs, false, authentication);
        this.lifetimeDisabled = lifetimeDisabled;
    }

    
    @JsonProperty(value="dhgroup", required = true)
    public IntRange getDhGroup()
    {
        return (IntRange) get(dhGroup);
    }

    @JsonProperty(value="dhgroup", required = true)
    public void setDhGroup(int dhgroup)
    {
        getDhGroup().setValue(dhgroup);
    }
    
    public IntRange getLifetime()
    {
        return (IntRange) get(lifetime);
    }

    /**
     * REST uses 0 for "no lifetime". It is stored as -1 and mapped back to 0 by getLifetimeInSecs,
     * so a client that sends 0 reads 0 again while the command shows "lifetime none".
     */
    @JsonProperty(value="lifetimeInSecs")
    public void setLifetimeInSecs(int lifetimeInSecs)
    {
        if (lifetimeInSecs == 0) {
             getLifetime().setValue(new Integer(-1));
        } else {
            getLifetime().setValue(new Integer(lifetimeInSecs));
        }
    }
    
    public IntRange getEncryption()
    {
        return (IntRange) get(encryption);
    }

    @JsonProperty(value="encryption", required = true)
    public String getEncryptionString()
    {
        // JSON exposes the cipher as its keyword, and setEncryptionString maps it back to an
        // index.
        return IpsecTransformSet.getEspCipherKeyword(((IntRange)get(encryption)).getValue());
    }

    @JsonProperty(value="encryption", required = true)
    public void setEncryptionString(String encryption)
    {
        getEncryption().setValue(new Integer(IpsecTransformSet.getCipherIndex(encryption)));
    }
    
    public RegexValue getHash()
    {
        return (RegexValue) get(hash);
    }

    public void setHashString(String hashstring)
    {
        getHash().setValue(hashstring);
    }
    
    public RegexValue getAuthentication()
    {
        return (RegexValue) get(authentication);
    }

    public void setAuthenticationString(String auth)
    {
        getAuthentication().setValue(auth);
    }

    public void setPriority(int priority)
    {
        // Marks the object modified only on a real change, so setting the same priority again
        // produces no delta.
        if (this.priority != priority) {
            this.priority = priority;
            setModified();
        }
    }

    public void setDhGroupValue(int dhgroup)
    {
        getDhGroup().setValue(dhgroup);
    }

    public void setLifetimeValue(int lifetime)
    {
        getLifetime().setValue(lifetime);
    }

    /**
     * set encryption cipher index
     * @param encryption
     */
    public void setEncryptionValue(int encryption)
    {
        getEncryption().setValue(encryption);
    }
    
    public void setEncryptionByName(String encryption)
    {
        getEncryption().setValue(IpsecTransformSet.getCipherIndex(encryption));
    }
    
    @JsonProperty(value="hash", required = true)
    public void setHashName(String hash)
    {
          getHash().setValue(hash);
    }

    @JsonProperty(value="authentication", required = true)
    public void setAuthenticationName(String authentication)
    {
        getAuthentication().setValue(authentication);
    }

    public int getPriority()
    {
        return priority;
    }

    public int getDhGroupValue()
    {
		 return  getDhGroup().getValue();
    }

    public int getLifetimeValue()
    {
        return getLifetime().getValue();
    }

    @JsonProperty(value="lifetimeInSecs")
    public int getLifetimeInSecs()
    {
        int life = getLifetimeValue();
        if (life == -1) 
            return 0;
        return life;
    }

    public int getEncryptionValue()
    {
        return getEncryption().getValue();
    }

    public String getEncryptionName()
    {
        return IpsecTransformSet.getEspCipherKeyword(getEncryptionValue());
    }

    public String getEncryptionAlgorithm()
    {
        return IpsecTransformSet.getEspCipherName(getEncryptionValue()).toLowerCase();
    }

    @JsonProperty(value="hash", required = true)
    public String getHashName()
    {
        return getHash().getValue();
    }

    @JsonProperty(value="authentication", required = true)
    public String getAuthenticationName()
    {
        return getAuthentication().getValue();
    }

    @Override
    public int hashCode()
    {
        return priority;
    }

    @Override
    public boolean equals(Object obj)
    {
        // equals adds the priority comparison to the parent's check; isSameAs below uses the
        // parent's check alone.
        if (!super.equals(obj))
            return false;

        IsakmpPolicy rhs = (IsakmpPolicy) obj;
        return this.priority == rhs.priority;
    }

    public boolean isSameAs(IsakmpPolicy obj)
    {
        return super.equals(obj);
    }

    @Override
    public void setModeCommand(String modeCommand)
    {
        // Pushes the policy's mode command into each child so that their lines are emitted under
        // it.
        for (int i = 0; i < size2(); i++) {
            get(i).setModeCommand(modeCommand);
        }
    }

    @Override
    public void generateDelete(Vector vec)
    {
		// For priority 10 with the ikev1 keyword this gives "no crypto ikev1 policy 10".
		addLine(vec, "no crypto " + getIkeVersionKeyword() + " policy " + priority);
    }
    
    @Override
    public void generateDelta(AbstractDMObject obj, Vector vec)
    {
        // With no old policy, the comparison is made against a default one, so only settings that
        // differ from the defaults produce lines.
        if (obj != null && !(obj instanceof IsakmpPolicy))
            throw new IllegalArgumentException();

        if (equals(obj)) {
            return;
        }
        if (obj == null) {
            obj = createDefault();
        }
        
		String modestring = "crypto " + getIkeVersionKeyword() +
                " policy " + priority;
        setModeCommand(modestring);
        setResponseParser(LineFilter.DEFAULT);
        // The size is recorded before the children add their lines so the check below can tell
        // whether any were added.
        int oldvecsize = vec.size();
        super.generateDelta(obj, vec);
        // nothing changed in the parameters: still emit the mode command itself
        if (oldvecsize == vec.size()) {
            addLine(vec, modestring);
        }
    }

    @Override
    public String getObjectKey()
    {
        // The priority as text is the key that validateRest's findByKey("" + priority) looks up.
        return String.valueOf(getPriority());
    }

    /**
     * Enabling restores the default 86400 only when the lifetime is currently -1; a lifetime that
     * is already enabled is left as it is.
     */
    public void disableLifetime(boolean disabled)
    {
        if (disabled)
            setLifetimeValue(-1);
        else if (isLifetimeDisabled())
            setLifetimeValue(createDefault().getLifetimeValue());
    }

    public boolean isLifetimeDisabled()
    {
        return getLifetimeValue() == -1;
    }

    public static boolean isExtendedDhGroupAllowed(Firewall fp) {
        // dh group 7 is never offered
        return false;
    }

    protected String getIkeVersionKeyword() {
        // The XGS flag gives ikev2; otherwise a device that supports IKEv2 uses ikev1, and all
        // others use isakmp.
        return Firewall.getInstance().getXgsFlag() ? "ikev2":
            (TunnelGroup.isFeatureSupported(getFirewall(), TunnelGroup.TunnelGroupFeature.IKEV2) ? "ikev1" : "isakmp");
    }

    protected IsakmpPolicy createDefault() {
        return new IsakmpPolicy();
    }
    
    /**
     * Collects field errors into errors and returns false if any are found. An existing policy
     * with the same priority throws DuplicateException instead, unless context is EDIT. A DH group
     * other than 1, 2 or 5 ends the check early with false.
     */
    public boolean validateRest(ErrorResponse errors, String context)
            throws ResourceException2 {
        boolean noError = true;
        initCipherLists();
        if (!validatePriority(errors, context, "INVALID_PRIORITY_NUMBER")) {
            noError = false;
        }
        //check the duplicate key
        IkePolicySet ikePolicySet = null;
        // In EDIT the policy is expected to exist already under its own priority, so the duplicate
        // lookup is skipped.
        if (!"EDIT".equalsIgnoreCase(context)) {        
           ikePolicySet = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getIkePolicySet();
           if (ikePolicySet.getPolicies().findByKey("" + priority) !=null) {
              throw new DuplicateException("DUPLICATE", ((IsakmpPolicy)ikePolicySet.getPolicies().findByKey("" + priority)).getDMObjectKeyForRestApi());
           }
        }
        
        //check the encryption
        int encryPrivate = getEncryption().getValue();
        // An index of -1 means the cipher name was not recognised.
        if (encryPrivate == -1) 
        {
            //invalid encryptionCipher 
            errors.addErrorEntry("Error", "INVALID_ENCRYPTION_CIPHER", "encryption", null);
            noError = false;
        } 
        else 
        { /* license check */
            // A non-null message means the current license does not allow the cipher; only the
            // error code is reported.
            String error = IpsecTransformSet.licenseErrorForCipherIndex(encryPrivate);
            if (error != null) 
            {
                errors.addErrorEntry("Error", "CIPHER_NOT_ALLOWED", "encryption", null);
                noError = false;
            }
        }
        if (!validateLifetime(errors, context, "INVALID_LIFETIME")) 
        {
            noError = false;
        }
        // For example "SHA" passes because the comparison ignores case, and "sha256" fails because
        // it is not in the basic list.
        if (!CliUtils.containsIgnoreCase(getHashName(), BASIC_HASH_ALGORITHMS)) 
        {
            errors.addErrorEntry("Error", "INVALID_HASH", "hash", null);
            noError = false;
        }
        if (!CliUtils.containsIgnoreCase(getAuthenticationName(), AUTH_METHODS))
        {
            errors.addErrorEntry("Error", "INVALID_AUTHENTICATION", "authentication", null);
            noError = false;
        }
        // This is skipped when the index is -1 so that an unknown cipher gets only one error.
        // Otherwise the keyword is checked against the device list, so "aes-gcm" fails without the
        // premium feature.
        if (encryPrivate != -1 && !CliUtils.containsIgnoreCase(getEncryptionName(), encryptionCiphers)) 
        {
            errors.addErrorEntry("Error", "INVALID_ENCRYPTION_CIPHER", "encryption", null);
            noError = false;
        }
        // This error is raised only when the device list has fewer than three entries.
        if (!CliUtils.containsIntIgnoreCase(getDhGroupValue(), dhGroups)  && dhGroups.length < 3) {
            errors.addErrorEntry("Error", "INVALID_DH_GROUP", "dhgroup", null);
            noError = false;
        }
        // Group 14 adds INVALID_DH_GROUP here and returns false at once, even if initCipherLists
        // listed it.
        if(getDhGroup() != null && !isValidDhGroup(getDhGroup().getValue())) {
            errors.addErrorEntry("Error", "INVALID_DH_GROUP", "dhgroup", "dhgroup value must be one of the following."
                    + "'1', '2' and '5'");
                        return false;
        }
        return noError;
    }
    
    public boolean isValidDhGroup(int dhGroup) {
        if ((dhGroup == 1) || (dhGroup == 2) || (dhGroup == 5))
            return true;
        else
            return false;
     }
    
    public boolean validatePriority(ErrorResponse errors, String context,
        String errormessage) {
        boolean noError = true;
        // A priority of 0 or 70000 is rejected; 1 and 65535 are accepted.
        if (priority < MIN_PRIORITY || priority > MAX_PRIORITY) {
            errors.addErrorEntry("Error", errormessage, "priority", null);
            return false;
        }
        return noError;
    }
    
    public boolean validateLifetime(ErrorResponse errors, String context,
        String errormessage) {
        boolean noError = true;
        int lifetimeInSecs = getLifetime().getValue();
        // A disabled lifetime (-1) passes; 60 fails against the 120-second minimum.
        if (lifetimeInSecs != -1 && !(getLifetime().isInRange(lifetimeInSecs))) {
            errors.addErrorEntry("Error", errormessage, "lifetime", null);
            return false;
        }
        return noError;
    }
    
    @Override
    public ObjectKind getKind() {
        return ObjectKind.VPN_IKEV1_POLICY;
    }
}
