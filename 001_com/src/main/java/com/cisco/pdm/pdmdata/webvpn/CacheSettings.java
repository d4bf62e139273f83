/*
 * Holds the WebVPN cache options and turns differences from an earlier copy into cache-mode
 * commands. The options are on/off, object size limits, lmfactor, expiry time and static-content
 * caching. Each field starts at its DEFAULT_ constant, each setter marks the object modified only
 * on a real change, and the constructor fixes the mode command for the generated lines.
 * generateDelta needs the earlier copy and makes one delta call per option. It picks the
 * static-content keyword from the firewall version.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class CacheSettings extends ConfigObject {
    public static final String CACHE_KEYWORD = "cache";

    public static final boolean DEFAULT_ENABLED = true;
    public static final int DEFAULT_MAX_OBJECT_SIZE = 1000;
    public static final int DEFAULT_MIN_OBJECT_SIZE = 0;
    public static final boolean DEFAULT_SHARED = true;
    public static final int DEFAULT_LMFACTOR = 20;
    public static final int DEFAULT_EXPIRY_TIME = 1;
    public static final boolean DEFAULT_STATIC_CONTENT = false;
	public static final int DEFAULT_BASE = 0;
	public static final int DEFAULT_PERCENT = 100;
	public static final int DEFAULT_OFFSET = 0;
    public static final int DEFAULT_TIMEOUT = 900;
	public static final int DEFAULT_RETRY = 0;
    public static final int DEFAULT_CACHE_LIMIT = 10000;
	
    
    private boolean enabled = DEFAULT_ENABLED;
    private int maxObjectSize = DEFAULT_MAX_OBJECT_SIZE;
    private int minObjectSize = DEFAULT_MIN_OBJECT_SIZE;
    private int lmFactor = DEFAULT_LMFACTOR;
    private int expiryTime = DEFAULT_EXPIRY_TIME;
    private boolean staticContent = DEFAULT_STATIC_CONTENT;
    
    /**
     * The mode command is set here, so callers don't need to set it before generating lines.
     */
    public CacheSettings(ConfigObject parent) {
    	super(parent);
        enterCacheMode();
    }

    /**
     * Writes the fields directly instead of through the setters, so this does not mark the object
     * modified.
     */
    public void resetDefaults() {
    	this.enabled = DEFAULT_ENABLED;
    	this.maxObjectSize = DEFAULT_MAX_OBJECT_SIZE;
    	this.minObjectSize = DEFAULT_MIN_OBJECT_SIZE;
    	this.lmFactor = DEFAULT_LMFACTOR;
    	this.expiryTime = DEFAULT_EXPIRY_TIME;
    	this.staticContent = DEFAULT_STATIC_CONTENT;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
        	this.enabled = enabled;
        	setModified();
        }
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setMaxObjectSize(int size) {
        if (this.maxObjectSize != size) {
        	this.maxObjectSize = size;
        	setModified();
        }
    }
    public int getMaxObjectSize() {
        return maxObjectSize;
    }
    
    public void setMinObjectSize(int size) {
        if (this.minObjectSize != size) {
        	this.minObjectSize = size;
        	setModified();
        }
    }
    public int getMinObjectSize() {
        return minObjectSize;
    }
    
    public void setLmFactor(int size) {
        if (this.lmFactor != size) {
        	this.lmFactor = size;
        	setModified();
        }
    }
    public int getLmFactor() {
        return lmFactor;
    }
    
    public void setExpiryTime(int seconds) {
        if (this.expiryTime != seconds) { 
        	this.expiryTime = seconds;
        	setModified();
        }
    }
    public int getExpiryTime() {
        return expiryTime;
    }
    
    /**
     * Every instance returns the same hash. This stays consistent with equals but puts all
     * instances in one hash bucket.
     */
    public int hashCode() {
        return "webvpn".hashCode();
    }

    /**
     * Two objects are equal only when super.equals passes and all six option fields match.
     */
    public boolean equals(Object obj) {
    	if (obj != null && obj instanceof CacheSettings) {
    		if (!super.equals(obj)) {
    			return false;
    		}
    		else {
    			CacheSettings cache = (CacheSettings)obj;
    			return (this.enabled == cache.enabled &&    			
    			        this.maxObjectSize == cache.maxObjectSize &&
    			        this.minObjectSize == cache.minObjectSize &&    			
    			        this.lmFactor == cache.lmFactor &&
    			        this.expiryTime == cache.expiryTime && 
    			        this.staticContent == cache.staticContent);
    		}
    	}
    	else {
    		return false;
    	}
    }
    
    
    public boolean isStaticContent(){
        return staticContent;
    }
    
    public void setStaticContent(boolean enable){
        if (enable != this.staticContent){
            this.staticContent = enable;
            setModified();
        }
    }
    
    /**
     * Deleting produces no lines; commands come only from generateDelta.
     */
    public void generateDelete(Vector commands) {
    }

    /**
     * A null old copy is rejected with IllegalArgumentException, just as a wrong type is, so
     * callers must always pass a CacheSettings baseline.
     */
    public void generateDelta(ConfigObject oldData, Vector commands) {
        if (oldData != null && oldData instanceof CacheSettings) {
        	CacheSettings oldCache = (CacheSettings)oldData;
        	
            // The enabled flag maps to the "disable" keyword. The four numbers are turned into
            // strings so the string delta helper can compare them and fill the "{0}" slot of each
            // template.
            addFlagDelta(commands, enabled, oldCache.enabled, "disable");
            addStringDeltaSimple(commands, Integer.toString(oldCache.maxObjectSize), Integer.toString(maxObjectSize), "max-object-size  {0}");
            addStringDeltaSimple(commands, Integer.toString(oldCache.minObjectSize), Integer.toString(minObjectSize), "min-object-size  {0}");
            addStringDeltaSimple(commands, Integer.toString(oldCache.lmFactor), Integer.toString(lmFactor), "lmfactor   {0}");
            addStringDeltaSimple(commands, Integer.toString(oldCache.expiryTime), Integer.toString(expiryTime), "expiry-time   {0}");
            addFlagDelta(commands, oldCache.staticContent, staticContent, staticContentCommand());
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * If getFirewall().compareVersion(8.0f, 2, 0) is positive, this gives "cache-static-content
     * enable". If it is zero or negative, it gives plain "cache-static-content".
     */
    private String staticContentCommand() {
        String base = "cache-static-content";
        if (getFirewall().compareVersion(8.0f, 2, 0) > 0) {        	
            return base + " enable";
        }
        return base;
    }
    	
    private void enterCacheMode() {
        setModeCommand("webvpn\u012ccache");        
    }
}
