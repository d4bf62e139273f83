package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Md5Hasher;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Base class for configuration objects identified by a name
 */
public abstract class AbstractNamedConfig extends ConfigObject {

	public static final int TYPE_SIMPLE = 1;
	public static final int TYPE_PAIR = 2;
	public static final int TYPE_TRIPLE = 3;
	
	public static final int SPACE_CHAR = ' ';
	/**
	 * Static and shared by every instance; each constructor call overwrites it from the firewall
	 * version, so the last one built decides it.
	 */
	public static int maxChar;
	public static final int KIND_A = 1;
	/**
	 * The characters searched by indexOfDelimiter: space first, then '?'.
	 */
	public static String delimiters = new StringBuilder().append(' ').append('?').toString();
	public static final int KIND_B = KIND_A;
	public static final int SPACE_CODE = 32;
	
	/**
	 * Well-known name by which this object is addressed
	 */
	protected String name;
	
	/**
	 * Constructs a new object with the given owner
	 * 
	 * @param owner The owner
	 */
	public AbstractNamedConfig(ConfigObject owner) {
		super(owner);
		// 127 from firewall version 9.6 on, 32 before
		maxChar = (Firewall.compareVersion((float) 9.6) >= 0) ? 127 : 32;
	}
	
	/**
     * Sets the name
     * 
     * @throws java.lang.IllegalArgumentException if parameter is null
     */
    public final void setName(String blob) {
		if (blob == null) {
			throw new IllegalArgumentException();
		}

		// null is rejected above, so equals is safe here; the object is marked modified only when
		// the name actually changes.
		if (!blob.equals(this.name)) {
			this.name = blob;
			setModified();
		}
	}

    public final void setNameNormalized(String s) {
    	// The hashed form is stored, not the given text; null is hashed as the empty string.
    	setName(Md5Hasher.cryptPassword((s == null) ? "" : s));
    }
    
    public final boolean matchesName(String s) {
    	// Hashes the input and compares it with the stored name, so this only matches names stored
    	// through setNameNormalized.
    	return Md5Hasher.cryptPassword((s == null) ? "" : s).equals(name);
    }

	/**
	 * Determines if all fields are equal
	 * 
	 * @param comparee object to compare
	 * @return true if all fields are equal
	 */
	@Override
	public final boolean equals(Object comparee) {
		// Equality rests on the name alone and is final, so subclasses cannot add fields to the
		// comparison.
		if (!(comparee instanceof AbstractNamedConfig)) return false;
		AbstractNamedConfig that = (AbstractNamedConfig)comparee;
		if (!bothEqual(this.name, that.name)) return false;
		return true;
	}
	
	/**
	 * Generate deletes. This feature is not supported, so does nothing.
	 * 
	 * @param deletes Vector to insert delete commands into
	 */
	@Override
	public void generateDelete(Vector deletes) {
	}
	
	public static int indexOfDelimiter(String name) {
		if(name == null) throw new IllegalArgumentException();
		int pos = -1;
			// Delimiters are tried in list order, not by position in the name. For "a?b c" the
			// space is found first and 3 is returned, not 1. Returns -1 when neither is present;
			// null throws.
			for(int i = 0; i < delimiters.length(); i++) {
				pos = name.indexOf(delimiters.charAt(i));
				if(pos >= 0)
					break;
				
		}
		return pos;
	}
}
