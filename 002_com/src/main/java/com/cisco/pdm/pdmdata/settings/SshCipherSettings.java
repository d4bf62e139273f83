/*
 * Tracks, for each SSH algorithm category (encryption and integrity), a chosen level and an
 * optional custom value, and turns changes into ssh cipher commands. Static tables give the
 * default algorithms per category and the allowed algorithms per level. resolveAlgorithms
 * intersects these into a space-separated list, switching to the _1 level variants when the
 * current device supports feature 473. Instance state is one map from category to a two-slot array
 * of level and custom value; the setters update that array in place and flag the object modified
 * only on change. generateDelta walks this object's categories and passes the old and new level
 * text to addStringDeltaSimple.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class SshCipherSettings extends ConfigObject implements MessageCodes{
	public static final String CIPHER_3DES_CBC		= "3des-cbc";
	public static final String CIPHER_AES128_CBC 	= "aes128-cbc";
	public static final String CIPHER_AES192_CBC 	= "aes192-cbc";
	public static final String CIPHER_AES256_CBC	= "aes256-cbc";
	public static final String CIPHER_AES128_CTR	= "aes128-ctr";
	public static final String CIPHER_AES192_CTR	= "aes192-ctr";
	public static final String CIPHER_AES256_CTR	= "aes256-ctr";
	public static final String CIPHER_AES128_CBC_ALIAS 	= "aes128-cbc";
	public static final String CIPHER_AES192_CBC_ALIAS 	= "aes192-cbc";
	public static final String CIPHER_AES256_CBC_ALIAS	= "aes256-cbc";
	public static final String CIPHER_AES128_CTR_ALIAS	= "aes128-ctr";
	public static final String CIPHER_AES192_CTR_ALIAS	= "aes192-ctr";
	public static final String CIPHER_AES256_CTR_ALIAS	= "aes256-ctr";
	public static final String MAC_HMAC_SHA1 = "hmac-sha1";
	public static final String MAC_HMAC_SHA1_96 = "hmac-sha1-96";
	public static final String MAC_HMAC_SHA2_256 = "hmac-sha2-256";
	public static final String MAC_HMAC_MD5 = "hmac-md5";
	public static final String MAC_HMAC_MD5_96 = "hmac-md5-96";
	public static final String MAC_HMAC_SHA1_ALIAS = "hmac-sha1";
	public static final String MAC_HMAC_SHA2_256_ALIAS = "hmac-sha2-256";
	public static final String CATEGORY_ENCRYPTION 	= "encryption";
	public static final String CATEGORY_INTEGRITY 	= "integrity";
	public static final String[] CATEGORIES = new String[]{CATEGORY_ENCRYPTION, CATEGORY_INTEGRITY};
	public static final String CATEGORY_INTEGRITY_1 	= "integrity_1";
	public static final String CATEGORY_ENCRYPTION_1 = "encryption_1";

	public static final String LEVEL_ALL = "all";
	public static final String LEVEL_LOW = "low";
	public static final String LEVEL_MEDIUM = "medium"; 
	public static final String LEVEL_FIPS = "fips";
	public static final String LEVEL_HIGH = "high";
	public static final String LEVEL_CUSTOM = "custom";
	public static final String LEVEL_ALL_1 = "all_1";
	public static final String LEVEL_LOW_1 = "low_1";
	public static final String LEVEL_MEDIUM_1 = "medium1"; 
	public static final String LEVEL_HIGH_1 = "high1";
	/**
	 * Holds the six selectable levels. The _1 variants are not in this list; resolveAlgorithms
	 * maps to them.
	 */
	public static final String[] LEVELS = new String[]{LEVEL_ALL, LEVEL_LOW, LEVEL_MEDIUM, LEVEL_FIPS, LEVEL_HIGH, LEVEL_CUSTOM};
	
	/**
	 * The insertion order of each LinkedHashSet here fixes the order in which resolveAlgorithms
	 * prints algorithms, because it filters a copy of these sets.
	 */
	public static final Map<String, Set<String>> DEFAULT_CIPHERS_BY_CATEGORY = new LinkedHashMap<String, Set<String>>();
	static {
		Set<String> ciphers = new LinkedHashSet<String>();
		ciphers.add(CIPHER_3DES_CBC);
		ciphers.add(CIPHER_AES128_CBC);		
		ciphers.add(CIPHER_AES192_CBC);
		ciphers.add(CIPHER_AES256_CBC);
		ciphers.add(CIPHER_AES128_CTR);
		ciphers.add(CIPHER_AES192_CTR);
		ciphers.add(CIPHER_AES256_CTR);				
		DEFAULT_CIPHERS_BY_CATEGORY.put(CATEGORY_ENCRYPTION, ciphers);
		
		Set<String> macs = new LinkedHashSet<String>();
		macs.add(MAC_HMAC_MD5);
		macs.add(MAC_HMAC_MD5_96);
		macs.add(MAC_HMAC_SHA1);
		macs.add(MAC_HMAC_SHA1_96);
		macs.add(MAC_HMAC_SHA2_256);
		DEFAULT_CIPHERS_BY_CATEGORY.put(CATEGORY_INTEGRITY, macs);
	}

	/**
	 * The all, low and medium levels share one Set instance, so changing it changes all three.
	 * Custom has no entry, so resolving custom for encryption falls back to the full default list.
	 */
	public static final Map<String, Set<String>> CIPHERS_BY_LEVEL = new LinkedHashMap<String, Set<String>>();
	static {
		Set<String> ciphers = new LinkedHashSet<String>();
		ciphers.add(CIPHER_3DES_CBC);
		ciphers.add(CIPHER_AES128_CBC);		
		ciphers.add(CIPHER_AES192_CBC);
		ciphers.add(CIPHER_AES256_CBC);
		ciphers.add(CIPHER_AES128_CTR);
		ciphers.add(CIPHER_AES192_CTR);
		ciphers.add(CIPHER_AES256_CTR);			
		CIPHERS_BY_LEVEL.put(LEVEL_ALL, ciphers);
		CIPHERS_BY_LEVEL.put(LEVEL_LOW, ciphers);
		CIPHERS_BY_LEVEL.put(LEVEL_MEDIUM, ciphers);  
		
		Set<String> ciphers1 = new LinkedHashSet<String>();
		ciphers1.add(CIPHER_AES128_CBC);		
		ciphers1.add(CIPHER_AES192_CBC);
		ciphers1.add(CIPHER_AES256_CBC);	
		ciphers1.add(CIPHER_AES128_CTR);
		ciphers1.add(CIPHER_AES192_CTR);
		ciphers1.add(CIPHER_AES256_CTR);
		CIPHERS_BY_LEVEL.put(LEVEL_MEDIUM_1, ciphers1);  
		
		Set<String> ciphers2 = new LinkedHashSet<String>();
		ciphers2.add(CIPHER_AES128_CBC);		
		ciphers2.add(CIPHER_AES256_CBC);  
		CIPHERS_BY_LEVEL.put(LEVEL_FIPS, ciphers2);
		
		Set<String> ciphers3 = new LinkedHashSet<String>();
		ciphers3.add(CIPHER_AES256_CBC);
		ciphers3.add(CIPHER_AES256_CTR);  		
		CIPHERS_BY_LEVEL.put(LEVEL_HIGH, ciphers3);	
		
		Set<String> ciphers4 = new LinkedHashSet<String>();
		ciphers4.add(CIPHER_AES256_CBC);
		ciphers4.add(CIPHER_AES256_CTR);  		
		CIPHERS_BY_LEVEL.put(LEVEL_HIGH_1, ciphers4);	
	}
	
	/**
	 * all and low share one set, as do all_1 and low_1. Custom again has no entry and resolves to
	 * the category defaults.
	 */
	public static final Map<String, Set<String>> MACS_BY_LEVEL = new LinkedHashMap<String, Set<String>>();
	static {
		Set<String> macs = new LinkedHashSet<String>();
		macs.add(MAC_HMAC_MD5);
		macs.add(MAC_HMAC_MD5_96);
		macs.add(MAC_HMAC_SHA1);
		macs.add(MAC_HMAC_SHA1_96);
		macs.add(MAC_HMAC_SHA2_256);
		MACS_BY_LEVEL.put(LEVEL_ALL, macs);
		
		Set<String> macs1 = new LinkedHashSet<String>();
		macs1.add(MAC_HMAC_SHA1);
		macs1.add(MAC_HMAC_SHA2_256);
		MACS_BY_LEVEL.put(LEVEL_ALL_1, macs1);		
		MACS_BY_LEVEL.put(LEVEL_LOW, macs);
		MACS_BY_LEVEL.put(LEVEL_LOW_1, macs1);

		Set<String> macs2 = new LinkedHashSet<String>();
		macs2.add(MAC_HMAC_SHA1);
		macs2.add(MAC_HMAC_SHA1_96);
		macs2.add(MAC_HMAC_SHA2_256);		
		MACS_BY_LEVEL.put(LEVEL_MEDIUM, macs2);
		
		Set<String> macs3 = new LinkedHashSet<String>();
		macs3.add(MAC_HMAC_SHA1);
		macs3.add(MAC_HMAC_SHA2_256);
		MACS_BY_LEVEL.put(LEVEL_MEDIUM_1, macs3); 

		Set<String> macs4 = new LinkedHashSet<String>();
		macs4.add(MAC_HMAC_SHA1);
		macs4.add(MAC_HMAC_SHA2_256);
		MACS_BY_LEVEL.put(LEVEL_FIPS, macs4);

		Set<String> macs5 = new LinkedHashSet<String>();
		macs5.add(MAC_HMAC_SHA1);
		macs5.add(MAC_HMAC_SHA2_256);  
		MACS_BY_LEVEL.put(LEVEL_HIGH, macs5);
		
		Set<String> macs6 = new LinkedHashSet<String>();
		macs6.add(MAC_HMAC_SHA2_256);  
		MACS_BY_LEVEL.put(LEVEL_HIGH_1, macs6);
	}
	
	/**
	 * Maps each category to {level, customValue}. Only the two categories put in by the
	 * constructor exist, so the accessors throw NullPointerException for any other category.
	 */
	private Map<String, String[]> categorySettings = new LinkedHashMap<String, String[]>();
	
	public SshCipherSettings(){
		categorySettings.put(CATEGORY_ENCRYPTION, new String[]{LEVEL_MEDIUM, null});
		categorySettings.put(CATEGORY_INTEGRITY, new String[]{LEVEL_MEDIUM, null});
	}
	
	public String getLevel(String category){
		return categorySettings.get(category)[0];
	}
	
	public String getCustomValue(String category){
		return categorySettings.get(category)[1];		
	}
	
	/**
	 * Writes into the stored array in place, and setModified runs only when bothEqual reports a
	 * difference.
	 */
	public void setLevel(String category, String level){
		String currentLevel = categorySettings.get(category)[0];
		if (!bothEqual(currentLevel, level)) {
			categorySettings.get(category)[0] = level;
			setModified();
		}

	}
	
	public void setCustomValue(String category, String customValue){
		if(!bothEqual(getCustomValue(category), customValue)){
			categorySettings.get(category)[1] = customValue;
			setModified();
		}
	}
	
	/**
	 * Returns the live map, so writes made through it bypass the change checks in the setters.
	 */
	public Map getCategorySettings(){
		return categorySettings;
	}
	
	/**
	 * Gives the copy fresh arrays instead of sharing the original's. They are seeded with medium
	 * and null and then overwritten through the setters, so a category whose values differ from
	 * those seeds marks the copy modified.
	 */
	@Override
	public Object clone(){
		SshCipherSettings clone = (SshCipherSettings) super.clone();
		clone.categorySettings = new LinkedHashMap<String, String[]>();
		clone.categorySettings.put(CATEGORY_ENCRYPTION, new String[]{"medium", null});
		clone.categorySettings.put(CATEGORY_INTEGRITY, new String[]{"medium", null});

		for(Map.Entry entry : this.categorySettings.entrySet()){
			String category = entry.getKey().toString();
			clone.setLevel(category, ((String[]) entry.getValue())[0]);
			clone.setCustomValue(category, ((String[]) entry.getValue())[1]);			
		}
		return clone;
	}
	
	/**
	 * Returns null when either argument is null or when neither table knows the pair. Otherwise
	 * the result is the category defaults filtered by the level's set, kept in default order and
	 * joined by spaces. Example: encryption at fips keeps aes128-cbc and aes256-cbc from the seven
	 * defaults, giving "aes128-cbc aes256-cbc"; integrity at high on a device with the feature
	 * becomes high1 and yields "hmac-sha2-256".
	 */
	public static String resolveAlgorithms(String category, String level){
		if(category == null || level == null)
			return null;
		// devices with feature 473 use the reduced algorithm sets
		if (MainFrameController.currentDevice().supportsFeature(473)) {
			// Only all, low, medium and high are remapped; fips, custom and any other text pass
			// through unchanged.
			if (level.equals("all"))
				level = LEVEL_ALL_1;
			else if (level.equals("low"))
				level = LEVEL_LOW_1;
			else if (level.equals("medium"))
				level = LEVEL_MEDIUM_1;
			else if (level.equals("high"))
				level = LEVEL_HIGH_1;
		}
		Set<String> defaultAlgors = DEFAULT_CIPHERS_BY_CATEGORY.get(category);
		Set<String> levelAlgors = category.equals(CATEGORY_ENCRYPTION) ? CIPHERS_BY_LEVEL.get(level) : MACS_BY_LEVEL.get(level);
		
		String algorithms = "";
		if(defaultAlgors != null && levelAlgors != null){
			// retainAll runs on a copy so that the shared static default set is not altered.
			Set<String> algorsInDefault = new LinkedHashSet<String>(defaultAlgors); 
			algorsInDefault.retainAll(levelAlgors);
			int count = 0;
			// An empty intersection gives an empty string, not null, and the final trim removes
			// the trailing space.
			for(String algor : algorsInDefault){
					algorithms += algor + " ";
			}
		} else if(defaultAlgors != null){
			int count = 0;
			for(String algor : defaultAlgors){
					algorithms += algor + " ";

			}			
		} else if(levelAlgors != null){
			int count = 0;
			for(String algor : levelAlgors){
					algorithms += algor + " ";
			}	
		}else
			return null;
		
		return algorithms != null ? algorithms.trim() : null;
	}
	
	@Override
    public void dispatch(int i, String s, Vector<Assignment> vector)
    {

    }	
	
	@Override
    public void generateDelete(Vector<ConfigSetting> vector)
    {

    }
	
	/**
	 * other is cast without a check and must be a SshCipherSettings holding the same categories.
	 * This object's level must be non-null, while a null new level becomes empty text. A custom
	 * level renders as custom "value", or as empty text when it has no value. So medium changing
	 * to custom with aes256-ctr passes old "medium" and new custom "aes256-ctr" with the template
	 * ssh cipher encryption {0}.
	 */
	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> vector){
		SshCipherSettings newSettings = (SshCipherSettings) other;
		for(Iterator iter = categorySettings.entrySet().iterator(); iter.hasNext();){
			Map.Entry entry = (Map.Entry)iter.next();
			// algorithms delta
			String category = entry.getKey().toString();
			String level = getLevel(category);
			String customValue = getCustomValue(category);			
			// new
			String newLevel = newSettings.getLevel(category);
			String newCustomValue = newSettings.getCustomValue(category);		
			String olddata;
			if(level.equals(LEVEL_CUSTOM)) {
				if(customValue != null) {
					olddata = level + " " + "\"" + customValue + "\"";
				}
				else{
					olddata = "";
				}
			}
			else
				olddata = level;
			String newdata;
			if(newLevel != null && newLevel.equals(LEVEL_CUSTOM))
				newdata = newCustomValue != null ? newLevel + " " + "\"" + newCustomValue + "\"" : "";
			else
				newdata = newLevel != null ? newLevel : "";
			String command = "ssh cipher " + category + " {0}";
			addStringDeltaSimple(vector, newdata, olddata, command);
		}		
	}
}
