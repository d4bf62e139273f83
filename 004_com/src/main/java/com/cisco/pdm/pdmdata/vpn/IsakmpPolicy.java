/*
 * Holds one IKE policy: policy number, DH group, lifetime with an unlimited flag, encryption, hash
 * name and authentication method. Encryption is stored as an index into TransformSet's tables and
 * converted to a name only when needed. diffAgainst either compares each setting with a baseline
 * policy or, with no baseline, lists every setting; the policy number begins every command and
 * also serves as the object key.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Configuration Data for IKE policy.
 * 
 */
public class IsakmpPolicy extends ValidatorBase {

    public static final String PRE_SHARE_AUTH = "pre-share";

    public static final String RSA_SIG_AUTH = "rsa-sig";

    public static final String DSA_SIG_AUTH = "dsa-sig";

    public static final int DEFAULT_TIMEOUT = 120;
    public static final int MAX_VALUE = Integer.MAX_VALUE;

    public static final int DEFAULT_PRIORITY = 1;

    public static final int MAX_PRIORITY = 65535;

    public static final String UNLIMITED_LABEL = "Unlimited";

    public static final String NONE_LIFETIME = "none";

    private int policyNumber;

    private int dhGroup = 2;

    /**
     * Default 86400; the full constructor stores -1 here when the lifetime is unlimited, while
     * setLifetimeUnlimited leaves this value untouched.
     */
    private int lifetime = 86400;
    private boolean lifetimeUnlimited = false;

    /**
     * Index into TransformSet.encryptionNames, so the default ENC_DES reads as "des".
     */
    private int encryption = TransformSet.ENC_DES;

    private String hashAlgorithm = "sha";

    private String authMethod = PRE_SHARE_AUTH;

    public IsakmpPolicy() {
    }

    /**
     * The encryption name is looked up case-insensitively, with "aes-128" accepted as an alias of
     * index 3; an unknown name stores -1. When unlimited is true, the given lifetime is dropped
     * and -1 is stored.
     */
    public IsakmpPolicy(int policyNumber, String encryption, String hashAlgorithm, int dhGroup, int lifetime, boolean unlimited,
            String authMethod) {
        this.policyNumber = policyNumber;
        this.encryption = TransformSet.encryptionIndexOf(encryption);
        this.hashAlgorithm = hashAlgorithm;
        this.dhGroup = dhGroup;
        if (!unlimited)
            this.lifetime = lifetime;
        else
            this.lifetime=-1;
        this.authMethod = authMethod;
        this.lifetimeUnlimited = unlimited;
    }

    /**
     * Shorthand for a policy with a limited lifetime.
     */
    public IsakmpPolicy(int policyNumber, String encryption, String hashAlgorithm, int dhGroup, int lifetime, String authMethod) {
        this(policyNumber, encryption, hashAlgorithm, dhGroup, lifetime, false, authMethod);
    }

    /**
     * Set the policy number.
     * 
     * @param num
     */
    public void setPolicyNumber(int num) {
        policyNumber = num;
    }

    public void setDhGroup(int val) {
        dhGroup = val;
    }

    public void setLifetime(int val) {
        lifetime = val;
    }

    public void setEncryption(int val) {
        encryption = val;
    }

    public void setEncryptionName(String val) {
        encryption = TransformSet.encryptionIndexOf(val);
    }

    public void setHashAlgorithm(String val) {
        hashAlgorithm = val;
    }

    public void setAuthMethod(String val) {
        authMethod = val;
    }

    /**
     * Get the policy number.
     * 
     * @return
     */
    public int getPolicyNumber() {
        return policyNumber;
    }

    public int getDhGroup() {
        return dhGroup;
    }

    public int getLifetime() {
        return lifetime;
    }

    public int getEncryption() {
        return encryption;
    }

    public String getEncryptionName() {
        return TransformSet.encryptionNameAt(encryption);
    }

    /**
     * Differs from getEncryptionName: for ENC_AES128 this gives "aes-128" while the command name
     * is "aes".
     */
    public String getEncryptionLabel() {
        return TransformSet.encryptionDisplayNameAt(encryption).toLowerCase();
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public String getAuthMethod() {
        return authMethod;
    }

    /**
     * Null-safe equality: two nulls match, and a null never matches a non-null.
     */
    private static boolean sameText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Checks super.equals first, then every field including the policy number, the stored lifetime
     * and the unlimited flag, so two unlimited policies differ if one stored -1 and the other a
     * number.
     */
    public boolean equals(Object o) {
        if ((null == o) || !(o instanceof IsakmpPolicy))
            return false;
        else if (!super.equals(o))
            return false;

        IsakmpPolicy ip = (IsakmpPolicy) o;

        if (ip.getPolicyNumber() != policyNumber)
            return false;
        else if (ip.getDhGroup() != dhGroup)
            return false;
        else if (ip.getLifetime() != lifetime)
            return false;
        else if (ip.isLifetimeUnlimited() != lifetimeUnlimited)
            return false;
        else if (ip.getEncryption() != encryption) {
            return false;
        } else if (!sameText(ip.getHashAlgorithm(), hashAlgorithm)) {
            return false;
        } else if (!sameText(ip.getAuthMethod(), authMethod)) {
            return false;
        }
        return true;
    }


    /**
     * Compares all settings except the policy number.
     * 
     * @param ip
     * @return
     */
    public boolean matchesSettings(IsakmpPolicy ip) {
        // Also skips super.equals, and a null argument gives false.
        if (null == ip) {
            return false;
        } else if (ip.getDhGroup() != dhGroup)
            return false;
        else if (ip.getLifetime() != lifetime)
            return false;
        else if (ip.isLifetimeUnlimited() != lifetimeUnlimited)
            return false;
        else if (ip.getEncryption() != encryption) {
            return false;
        } else if (!sameText(ip.getHashAlgorithm(), hashAlgorithm)) {
            return false;
        } else if (!sameText(ip.getAuthMethod(), authMethod)) {
            return false;
        }

        return true;
    }

    public void collectChanges(Vector changes) {
        // Emits a single clear command for this policy number.
        addNewMessage(changes, "clear config isakmp policy " + policyNumber);
    }

    public void diffAgainst(ValidatorBase base, Vector changes) {
        if (null != base && !(base instanceof IsakmpPolicy)) { throw new IllegalArgumentException(); }
        // Every command starts with this prefix, for example "isakmp policy 10 " for policy 10.
        String prefix = "isakmp policy " + policyNumber + " ";
        // With a baseline, each setting goes to the compare helper as old and new text in the
        // order authentication, encryption, hash, group, lifetime.
        if (null != base) {
            IsakmpPolicy isakmpPolicy = (IsakmpPolicy) base;
            String pattern;
            pattern = prefix + "authen {0}";
            compareStringsDefaultMsg(changes, isakmpPolicy.getAuthMethod(), authMethod, pattern);
            pattern = prefix + "encrypt {0}";
            compareStringsDefaultMsg(changes, isakmpPolicy.getEncryptionName(), getEncryptionName(), pattern);
            pattern = prefix + "hash  {0}";
            compareStringsDefaultMsg(changes, isakmpPolicy.getHashAlgorithm(), hashAlgorithm, pattern);
            pattern = prefix + "group  {0}";
            compareStringsDefaultMsg(changes, String.valueOf(isakmpPolicy.getDhGroup()), String.valueOf(dhGroup), pattern);
            pattern = prefix + "lifetime  {0}";
            // The lifetime compares as "none" whenever the unlimited flag is set, so a stored -1
            // never reaches a command; a limited value compares as its decimal text, such as
            // "86400".
            compareStringsDefaultMsg(changes, isakmpPolicy.isLifetimeUnlimited() ? "none" : String.valueOf(isakmpPolicy.getLifetime()), lifetimeUnlimited ? "none" : String
                    .valueOf(lifetime), pattern);
        } else {
            // Without a baseline all five settings are listed in the same order, starting for
            // example with "isakmp policy 10 authen pre-share" for the defaults.
            addNewMessage(changes, prefix + "authen " + authMethod);
            addNewMessage(changes, prefix + "encrypt " + getEncryptionName());
            addNewMessage(changes, prefix + "hash " + hashAlgorithm);
            addNewMessage(changes, prefix + "group " + dhGroup);
            addNewMessage(changes, prefix + "lifetime " + (lifetimeUnlimited ? "none" : String.valueOf(lifetime)));
        }
    }

    public Object clone() {
        IsakmpPolicy theClone = (IsakmpPolicy) super.clone();
        return theClone;
    }

    /**
     * The key is the decimal policy number, so policies are identified by number alone.
     */
    public String getObjectKey() {
        return String.valueOf(policyNumber);
    }

    public void setLifetimeUnlimited(boolean unlimited) {
        this.lifetimeUnlimited = unlimited;

    }

    public boolean isLifetimeUnlimited() {
        return lifetimeUnlimited;
    }
}
