/*
 * Models one NTP authentication key (number, value, encryption type, trust flag and hashing
 * algorithm) and produces the commands that create, change or remove it. The full constructor
 * rejects a null number and trims its inputs. The JSON constructor fills only number, value and
 * trust, so the algorithm stays at its one-space default, which counts as unset. buildCommand
 * renders the authentication-key line used by both generateDelete and generateDelta, while the
 * trusted-key line is handled separately in generateDelta.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

// ------------------------------NtpAuthKeyConfig---------------------------------
public class NtpAuthKeyConfig extends AbstractDMObject
{
	@JsonProperty(value = "number", required = true)
	private String keyNumber;

	@JsonProperty(value = "value", required = true)
	private String keyValue;

	private int encryptionType = 0;

	@JsonProperty("isTrusted")
	private boolean trusted;
	
	/**
	 * Bounds used by isValidKeyNumber: from 1 up to 4294967295, the largest unsigned 32-bit value,
	 * both inclusive.
	 */
	public static long MAX_KEY_NUMBER = 4294967295L;
	public static long MIN_KEY_NUMBER = 1L;
	
	/**
	 * A single space trims to empty, so buildCommand treats this default as no algorithm.
	 */
	private String algorithm = " ";	
	  
	
	public NtpAuthKeyConfig(String keyNumber, String keyValue, int encryptionType, boolean trusted, String algorithm){
        if (keyNumber == null)            
            throw new IllegalArgumentException();
        this.keyNumber = keyNumber.trim();
        if(keyValue != null)this.keyValue = keyValue.trim();
    	this.encryptionType = encryptionType;
    	this.trusted = trusted;
    	if(algorithm != null)this.algorithm = algorithm.trim();
	}
	@JsonCreator
	public NtpAuthKeyConfig(@JsonProperty("number") String keyNumber,
							@JsonProperty("value") String keyValue,
							@JsonProperty("isTrusted") boolean trusted) {
		this.keyNumber = keyNumber;
		this.keyValue = keyValue;
		this.trusted = trusted;
	}

	@Override
	public String getObjectKey(){
	    return keyNumber;
	}

	public String getKeyNumber(){
	    return keyNumber;
	}

	public String getKeyValue(){
	    return keyValue;
	}
    
    /**
     *  Sets the key value.  A null value is accepted and
     *  clears a previously set value.
     */
	public void setKeyValue(String keyValue){
	    if(keyValue == null){
	    	if (this.keyValue != null){
	    		// allows removal.
	    		this.keyValue = keyValue;
	    		setModified();
	    	}
	    } else if (!keyValue.equals(this.keyValue)){
	        this.keyValue = keyValue;
	        setModified();
	    }
	}

	public int getEncryptionType(){
	    return encryptionType;
	}

	public void setEncryptionType(int encryptionType){
	    if(this.encryptionType != encryptionType){
	        this.encryptionType = encryptionType;
	        setModified();
	    }
	}

	public void setTrusted(boolean trusted){
	    if(this.trusted != trusted){
	        this.trusted = trusted;
	        setModified();
	    }
	}

	public boolean isTrusted(){
	    return trusted;
	}

    
    public String getAlgorithm(){
    	return this.algorithm;
    }
    
    public void setAlgorithm(String algo){
    	this.algorithm = algo;
    	
    	setModified();
    }

	/**
	 * Parses the text as a long and checks the inclusive range. "1" gives true, while "0" and
	 * "4294967296" give false. Null or non-numeric text makes the parse throw, which is caught and
	 * gives false.
	 */
	public static boolean isValidKeyNumber(String s){
	    try {
	    	Long l = new Long(s);
	    	if (l < MIN_KEY_NUMBER || l > MAX_KEY_NUMBER)
	    		return false;
	    	else 
	    	    return true;	        
	    } catch(Exception e){
	        return false;
	    }
	}

	@Override
	public boolean equals(Object o){
		if (o==null){
	        return false;
		}
	    // Any exception raised while comparing the fields is caught and reported as not equal.
	    // Only the algorithm is compared null-tolerantly.
	    try {
	    	if (!(o instanceof NtpAuthKeyConfig)){
		        return false;
		    }
	    	NtpAuthKeyConfig that = (NtpAuthKeyConfig)o;

		    return (this.keyNumber.equals(that.keyNumber) && 
			        this.keyValue.equals(that.keyValue) && 
			        this.encryptionType == that.encryptionType &&
			        this.trusted == that.trusted && 
			        equalsNullable(this.algorithm, that.algorithm));
		}catch(Exception e) {
			return false;
		}
    }
	
	@Override
	public int hashCode() {
	    return super.hashCode();
	}

    // Builds the authentication-key command, or "" when no algorithm is set.
    private String buildCommand(){
    	String rt = "";
    	
    	// When the log settings require an algorithm and none is set, md5 is written into the
    	// field itself, so later calls and comparisons see md5 too.
    	if(algorithm.trim().length() <= 0 && Log.isAlgorithmRequired()){
    		algorithm = "md5";
    	}
    	
    	if(algorithm.trim().length() > 0){
	    	// The encryption type is written only when positive. For example, key 5, algorithm md5
	    	// and type 7 give "ntp authentication-key 5 md5 7 " followed by the formatted value,
	    	// while type 0 leaves the type out.
	    	rt = "ntp authentication-key "+ keyNumber + " "+algorithm+" " + (encryptionType > 0 ? encryptionType + " " : "") + AsdmDeviceUtils.formatValue(keyValue);
    	}
        return rt;
    }

    /**
     *  Generates the commands that delete the authentication key.
     *
     * @param lines The Vector that gets any lines added to it.
     */
    @Override
    public void generateDelete(Vector<CliCommand> lines){
	    // With no algorithm, buildCommand returns "" and no delete line is emitted.
	    String cmd = buildCommand();
	    if(cmd.isEmpty() == false)
	        addLine(lines, "no "+cmd);
	}

	/**
	 * @see AbstractDMObject#generateDelta
	 * @param previous The previous object.
	 * @param lines    The Vector that gets any lines added to it.
	 */

	@Override
	public void generateDelta(AbstractDMObject previous, Vector<CliCommand> lines){

	    // Validate input parameter.

	    if(previous != null && !(previous instanceof NtpAuthKeyConfig))
		    throw new IllegalArgumentException();

	    NtpAuthKeyConfig previousObj = (NtpAuthKeyConfig)previous;

	    // With no previous key, the full key command is sent, plus a trusted-key line only when
	    // this key is trusted.
	    if(previousObj == null){	        
	        
	        String cmd = buildCommand();
		    if(cmd.isEmpty() == false)
		        addLine(lines, cmd);
		    
	    	if (trusted)
	    	    addLineDelta(lines, "ntp trusted-key "+ keyNumber);
	    }else if(!equals(previous)){//changed
	        // The key line is re-sent only when a field it carries differs. A change limited to
	        // the trust flag skips it and leaves the flag to the step below.
	        boolean delta = keyNumber.equals(previousObj.keyNumber) == false ||
	        		encryptionType != previousObj.encryptionType ||
	        		equalsNullable(keyValue, previousObj.keyValue) == false ||
	        		algorithm.equals(previousObj.algorithm) == false;
	        		
	    	if(delta){	    	    
	    		String cmd = buildCommand();
	            if(cmd.isEmpty() == false)
	                addLine(lines, cmd);
	    	}
	    	
		    // Passes the old and new trust flags with the trusted-key command, so a trust change
		    // is handled apart from the key line.
		    addFlagDeltaSimple(lines, previousObj.trusted, trusted, 
		    		"ntp trusted-key "+ keyNumber);
	    }
	}
}
