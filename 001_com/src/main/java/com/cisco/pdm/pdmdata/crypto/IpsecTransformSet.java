/*
 * Represents an IPsec transform set: a name, a tunnel or transport mode, an ESP cipher and an ESP
 * authentication, the last three stored as indexes into parallel name and label tables. Static
 * helpers translate between CLI names, display labels and those indexes, giving -1 or null for
 * unknown values. The JSON constructor parses names, and the JSON getters return labels.
 * generateDelta turns a difference from a target into transform-set commands whose prefix depends
 * on the firewall's IKEv2 support. validate gathers field errors into an ErrorResponse, and the
 * static instances are the built-in default sets.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

public class IpsecTransformSet extends ConfigObject {


	/**
	 * The input is lowercased, so a label such as "Transport" parses to the same index as the CLI
	 * name; a null argument throws NullPointerException from toLowerCase.
	 */
	public static int parseMode(String modeName) {
		modeName = modeName.toLowerCase();
		for(int i = 0; i < MODES.length; i++) {
			if(MODES[i].equals(modeName)) return i;
		}
		return -1;
	}
	
	public static String getModeLabel(int mode) {
		// The -1 that a failed parse returns maps to null instead of being used as an array index.
		if(mode == -1 || mode>=MODE_LABELS.length) return null;
		return MODE_LABELS[mode];
	}

	public static String getCipherName(int cipher) {
		if(cipher < 0 || cipher >= CIPHER_NAMES.length) return null;
		return CIPHER_NAMES[cipher];
	}

	public static String getCipherLabel(int cipher) {
		// -1, which parseCipher returns for an unknown name, maps to null.
		return cipher == -1 ? null : CIPHER_LABELS[cipher];
	}

	public static int parseCipher(String cipherName) {
		cipherName = cipherName.toLowerCase();
		for(int i = 0; i < CIPHER_NAMES.length; i++) {
			if(CIPHER_NAMES[i].equals(cipherName)) return i;
		}
		// In CIPHER_NAMES, AES-128 is spelled "aes", so the label form is accepted separately; for
		// example, "AES-128" lowercases to "aes-128" and returns 2, so the value from
		// getEspCipherName parses back.
		if(cipherName.equals("aes-128")) return CIPHER_AES_128;
		return -1;
	}

	public static String getLicenseErrorFor(IpsecTransformSet transformSet) {
		return getLicenseError(transformSet.getEspCipher());
	}

	public static String getLicenseErrorForCipher(String cipherName) {
		return getLicenseError(parseCipher(cipherName));
	}
	
	public static String getLicenseError(int cipher) {
    	// 3DES and the three AES strengths need the strong-crypto license; DES, null and unknown
    	// indexes never produce an error here.
    	if(cipher==CIPHER_3DES||cipher==CIPHER_AES_128||cipher==CIPHER_AES_192||cipher==CIPHER_AES_256) {
    		if(!Firewall.getInstance().getConfigRoot().hasStrongCryptoLicense()) {
    			return "Your firewall does not have a 3DES/AES license. You may wish to select a DES transform set instead.";
    		}
    	}
    	return null;
	}

	public static String getAuthName(int auth) {
		if(auth < 0 || auth >= AUTH_NAMES.length) return null;
		return AUTH_NAMES[auth];
	}

	public static String getAuthLabel(int auth) {
		return auth == -1 ? null : AUTH_LABELS[auth];
	}
	
	public static int parseAuth(String authName) {
		for(int i = 0; i < AUTH_NAMES.length; i++) {
			if(AUTH_NAMES[i].equals(authName.toLowerCase())) return i;
		}
		return -1;
	}

	@JsonCreator
	public IpsecTransformSet(
			@JsonProperty("name") String name, 
			@JsonProperty("mode") String modeName,
			@JsonProperty("espAuthentication") String authName, 
			@JsonProperty("espEncryption") String cipherName) throws JsonMappingException
	{
		// A missing name or espEncryption stops JSON binding. A missing mode leaves the int field
		// at 0, which is MODE_TUNNEL, and missing authentication becomes "none".
		if(name==null) {
			throw new JsonMappingException("'name' is a required field.");
		}
		if(cipherName==null) {
		    throw new JsonMappingException("'espEncryption' is a required field.");
		}
		this.name = name;
		if(modeName!=null) {
		    this.mode = parseMode(modeName);
		}
		this.flags = 0;
		// An unknown cipher name is stored as -1 rather than rejected; validate reports it as
		// INVALID_ESP_CIPHER.
		this.espCipher = parseCipher(cipherName);
		if(authName==null) authName = "none";
		this.espAuthType = parseAuth(authName);
		this.isDefault = false;
	}
	
	public IpsecTransformSet(String name) {
	    // The defaults are tunnel mode, DES, no authentication, and not a built-in set.
	    this(name, MODE_TUNNEL, 0, CIPHER_DES, AUTH_NONE, false);
	}
	
	public IpsecTransformSet(String name, int mode, int flags, int cipher, int authType, boolean isDefault) {
		this.name = name;
		this.mode = mode;
		this.flags = flags;
		this.espCipher = cipher;
		this.espAuthType = authType;
		this.isDefault = isDefault;
	}

	@Override
	public String getObjectKey() {
		return name;
	}

	public String getName() {
		return name;
	}

	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	@JsonProperty(value="mode", required=true)
	public String getModeName() {
		// JSON carries the display label, so mode 1 serializes as "Transport", which parseMode
		// accepts back because it lowercases.
		return getModeLabel(getMode());
	}
	public void setModeName(String mode) {
	    // This is the same lookup as parseMode; a name not in MODES stores -1.
	    boolean found = false;
	    mode = mode.toLowerCase();
	    for(int i = 0; i < MODES.length; i++) {
	        if(mode.equals(MODES[i])) {
	            setMode(i);
	            found = true;
	            break;
	        }
	    }
	    if(!found) {
	        setMode(-1);
	    }
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getFlags() {
		return flags;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}

	@JsonProperty(value="espAuthentication", required=true)
	public String getEspAuthName() {
		return getAuthLabel(getEspAuthType());
	}
	public void setEspAuthName(String authName) {
	    setEspAuthType(parseAuth(authName));
	}
	public int getEspAuthType() {
		return espAuthType;
	}
	public void setEspAuthType(int espAuthType) {
		this.espAuthType = espAuthType;
	}

	@JsonProperty(value="espEncryption", required=true)
	public String getEspCipherName() {
		return getCipherLabel(getEspCipher());
	}
	public void setEspCipherName(String cipherName) {
	    setEspCipher(parseCipher(cipherName));
	}
	public int getEspCipher() {
		return espCipher;
	}
	public void setEspCipher(int espCipher) {
		this.espCipher = espCipher;
	}

	@Override
	public String toString() {
		return getName();
	}

    @Override
    public boolean equals(Object obj) { 
        // A failed cast returns false for any other type. isDefault is left out of the comparison,
        // so a built-in set equals a user set with the same name and parameters.
        if (obj == this) 
            return true;
        if (obj == null)
            return false;
        IpsecTransformSet that; 
        try {
            that = (IpsecTransformSet) obj;
        }
        catch (ClassCastException e) {
            return false;
        }
        return 
        	this.name.equals(that.name) && 
        	this.mode == that.mode && 
        	this.flags == that.flags &&
        	this.espAuthType == that.espAuthType && 
        	this.espCipher == that.espCipher; 
    }

	@Override
	public int hashCode() {
    	// Only the name is hashed, which stays consistent with equals because equal sets have
    	// equal names.
    	return name==null?0:name.hashCode();
	}

	public void print() {
		System.out.println("transform set: " + name);
	}

	
	@Override
	public void generateDelete(Vector lines) {
		// The whole set is removed with one clear command built from the same prefix used to
		// create it.
		appendLine(lines, new String("clear config " + getCommandPrefix()));
	}

	
	@Override
	public void generateDelta(ConfigObject obj, Vector lines) {
		if(obj != null && !(obj instanceof IpsecTransformSet)) {
			throw new IllegalArgumentException();
		}
		IpsecTransformSet s = null;
		if(obj != null) s = (IpsecTransformSet)obj;

		String prefix = getCommandPrefix();
		String command = prefix;
		
		// Cipher and authentication share one line, so both are rewritten when either differs or
		// there is no target. Example: cipher 2 with auth 2 gives "<prefix> esp-aes esp-sha-hmac",
		// and AUTH_NONE adds no auth keyword.
		if(s==null||s.espAuthType!=espAuthType||s.espCipher!=espCipher) {
		    command = command + " esp-" + CIPHER_NAMES[espCipher];
		    switch(espAuthType)	{
			case AUTH_MD5:
				command += " esp-md5-hmac";
				break;
			case AUTH_SHA:
				command += " esp-sha-hmac";
				break;
		    }
	        appendLine(lines, command);
		}

		// For a new set, only transport mode produces a line. When the mode changes, moving to
		// tunnel sends the "no" form of the transport command.
		String modeString = prefix + " mode transport";
		if(s == null) {
			if(getMode() == MODE_TRANSPORT) {
				appendLine(lines, modeString);
			}
		} else {
			if(getMode() != s.getMode()) {
				if(getMode() == MODE_TUNNEL) modeString = "no " + modeString;
				appendLine(lines, modeString);
			}
		}
	}

	private String getCommandPrefix() {
		// When the firewall supports the IKEv2 feature, the prefix gains the ikev1 keyword; for a
		// set named T1 this gives "crypto ipsec ikev1 transform-set T1".
		if(TunnelGroup.supportsFeature(getFirewall(), TunnelGroup.Feature.IKEV2)) {
			return "crypto ipsec ikev1 transform-set " + getName();
		}
		else {
			return "crypto ipsec transform-set " + getName();
		}
	}

	public boolean validate(ErrorResponse error,String action) throws ResourceException2{
		// Failures build up in error and ok instead of stopping at the first one, except the
		// duplicate case, which throws.
		boolean ok = true;
		
		if(name.equals("")){
			error.addError("Error", "INVALID_NAME", "name", null);
    		ok = false;
		}
		 
		// Any action other than EDIT, compared without case, counts as a create and throws
		// DuplicateException when the current device's IKE policy list finds a local policy with
		// this name; on EDIT, built-in sets are refused.
		if (!"EDIT".equalsIgnoreCase(action)){
		    if(MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList().findLocalPolicy(name)!=null)
		    	throw new DuplicateException("DUPLICATE",name);
		    
		}else{
			if(isDefault()){
				ok = false;
	    		error.addError("Error", "DEFAULT_TRANSFORM_SET_NOT_EDITABLE", "default", null);
			}
		}
		
		if(name.indexOf(' ') != -1){
			error.addError("Error", "NAME_CANNOT_CONTAIN_SPACES", "name", null);
    		ok = false;
		}
    	if(name.length() > MAX_NAME_LENGTH){
    		error.addError("Error", "NAME_TOO_LONG", "name", null);
    		ok = false;
    	}
    	// getModeLabel returns null for -1, which fails the membership check, so an unknown parsed
    	// mode shows up here as INVALID_MODE.
    	if(!CliUtils.containsIgnoreCase(IpsecTransformSet.getModeLabel(mode), IpsecTransformSet.MODE_LABELS)){
    		error.addError("Error", "INVALID_MODE", "mode", null);
    		ok = false;
    	}
    	if(!CliUtils.containsIgnoreCase(IpsecTransformSet.getAuthName(espAuthType), IpsecTransformSet.AUTH_NAMES)){
    		error.addError("Error", "INVALID_ESP_AUTHENTICATION", "espAuthentication", null);
    		ok = false;
    	}
    	// An unknown cipher (-1) gives no license error here but fails the cipher-name check that
    	// follows.
    	if(IpsecTransformSet.getLicenseError(espCipher) != null){
    		error.addError("Error", "INVALID_ESP_CIPHER_LICENSE", "espEncyrption", null);
    		ok = false;
    	}
    	if(!CliUtils.containsIgnoreCase(IpsecTransformSet.getCipherName(espCipher), IpsecTransformSet.CIPHER_NAMES)){
    		error.addError("Error", "INVALID_ESP_CIPHER", "espEncryption", null);
    		ok = false;

    	}

    	return ok;
	}
	
	public void copyFrom(IpsecTransformSet source) {
		// Values are copied only when the names match; otherwise this object is left as it was,
		// and isDefault is never copied.
		if(this.getName().equals(source.getName())) {
			this.setMode(source.getMode());
			this.setFlags(source.getFlags());
			this.setEspAuthType(source.getEspAuthType());
			this.setEspCipher(source.getEspCipher());
		}
	}
	
	@Override
	public ObjectType getKind(){
		return ObjectType.VPN_IKEV1_PROPOSAL;
	}
	
	public static final int AUTH_NONE = 0;
	public static final int AUTH_MD5 = 1;
	public static final int AUTH_SHA = 2;
	public static final int CIPHER_DES = 0;
	public static final int CIPHER_3DES = 1;
	public static final int CIPHER_AES_128 = 2;
	public static final int CIPHER_AES_192 = 3;
	public static final int CIPHER_AES_256 = 4;
	public static final int CIPHER_NULL = 5;
	/**
	 * Positions in each name and label table must line up with the int constants; for example,
	 * CIPHER_AES_192 = 3 selects "aes-192" and "AES-192".
	 */
	public static String[] MODES = {"tunnel", "transport" };
	public static String[] MODE_LABELS = {"Tunnel", "Transport" };
	public static String[] CIPHER_NAMES = { "des", "3des", "aes", "aes-192", "aes-256", "null" };
	public static String[] CIPHER_LABELS = { "DES", "3DES", "AES-128", "AES-192", "AES-256", "Null" };
	public static String[] AUTH_NAMES = {"none", "md5", "sha" };
	public static String[] AUTH_LABELS = {"None", "MD5", "SHA" };
	public static String[] LICENSED_CIPHER_LABELS = { "AES-128", "AES-192", "AES-256", "Null" };
	public static String[] CIPHER_LABELS_SHORT = { "DES", "Null" };
	public static String[] AUTH_LABELS_SHORT = { "None", "SHA" };
	public static String[] DEFAULT_LABELS = {"None" };
	public static final int MODE_TUNNEL = 0;
	public static final int MODE_TRANSPORT = 1;
	public static final int MAX_NAME_LENGTH = 64;
	
	/**
	 * Built-in sets have isDefault set, which makes validate refuse them on EDIT; each tunnel set
	 * has a transport twin whose name ends in "-TRANS".
	 */
	public static final IpsecTransformSet ESP_DES_SHA = new IpsecTransformSet("ESP-DES-SHA", MODE_TUNNEL, 0, CIPHER_DES, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_DES_MD5 = new IpsecTransformSet("ESP-DES-MD5", MODE_TUNNEL, 0, CIPHER_DES, AUTH_MD5, true);
	public static final IpsecTransformSet ESP_3DES_SHA = new IpsecTransformSet("ESP-3DES-SHA", MODE_TUNNEL, 0, CIPHER_3DES, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_3DES_MD5 = new IpsecTransformSet("ESP-3DES-MD5", MODE_TUNNEL, 0, CIPHER_3DES, AUTH_MD5, true);
	public static final IpsecTransformSet ESP_AES_128_SHA = new IpsecTransformSet("ESP-AES-128-SHA", MODE_TUNNEL, 0, CIPHER_AES_128, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_AES_128_MD5 = new IpsecTransformSet("ESP-AES-128-MD5", MODE_TUNNEL, 0, CIPHER_AES_128, AUTH_MD5, true);
	public static final IpsecTransformSet ESP_AES_192_SHA = new IpsecTransformSet("ESP-AES-192-SHA", MODE_TUNNEL, 0, CIPHER_AES_192, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_AES_192_MD5 = new IpsecTransformSet("ESP-AES-192-MD5", MODE_TUNNEL, 0, CIPHER_AES_192, AUTH_MD5, true);
	public static final IpsecTransformSet ESP_AES_256_SHA = new IpsecTransformSet("ESP-AES-256-SHA", MODE_TUNNEL, 0, CIPHER_AES_256, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_AES_256_MD5 = new IpsecTransformSet("ESP-AES-256-MD5", MODE_TUNNEL, 0, CIPHER_AES_256, AUTH_MD5, true);

	public static final IpsecTransformSet ESP_DES_SHA_TRANSPORT = new IpsecTransformSet("ESP-DES-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_DES, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_DES_MD5_TRANSPORT = new IpsecTransformSet("ESP-DES-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_DES, AUTH_MD5, true);
	public static final IpsecTransformSet ESP_3DES_SHA_TRANSPORT = new IpsecTransformSet("ESP-3DES-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_3DES, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_3DES_MD5_TRANSPORT = new IpsecTransformSet("ESP-3DES-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_3DES, AUTH_MD5, true);
	public static final IpsecTransformSet ESP_AES_128_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-128-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_AES_128, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_AES_128_MD5_TRANSPORT = new IpsecTransformSet("ESP-AES-128-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_AES_128, AUTH_MD5, true);
	public static final IpsecTransformSet ESP_AES_192_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-192-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_AES_192, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_AES_192_MD5_TRANSPORT = new IpsecTransformSet("ESP-AES-192-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_AES_192, AUTH_MD5, true);
	public static final IpsecTransformSet ESP_AES_256_SHA_TRANSPORT = new IpsecTransformSet("ESP-AES-256-SHA-TRANS", MODE_TRANSPORT, 0, CIPHER_AES_256, AUTH_SHA, true);
	public static final IpsecTransformSet ESP_AES_256_MD5_TRANSPORT = new IpsecTransformSet("ESP-AES-256-MD5-TRANS", MODE_TRANSPORT, 0, CIPHER_AES_256, AUTH_MD5, true);

	/**
	 * The name is required in JSON, serves as the object key, and is the only field hashCode uses.
	 */
	@JsonProperty(value="name", required=true)
	String name;
	boolean isDefault;
	int mode;
	int flags;
	int espAuthType;
	int espCipher;
}
