/*
 * Holds the WebVPN cache settings: an enabled flag, minimum and maximum object size, lmfactor,
 * expiry time and a static-content flag. Each setter calls setModified only when the value
 * actually changes. generateDelta compares each field with a required previous instance, in a
 * fixed order: disable, max-object-size, min-object-size, lmfactor, expiry-time, then static
 * content. generateDelete emits nothing, so this object produces only update commands.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * WebVPN caching settings.
 */
public class CacheSettings extends AbstractDMObject
{
    public static final String MODE_NAME = "cache";
    
    public static final boolean ENABLED_DEFAULT = true;
    public static final int MAX_OBJECT_SIZE_DEFAULT = 1000;
    public static final int MIN_OBJECT_SIZE_DEFAULT = 0;
    public static final boolean STATIC_CONTENT_DEFAULT = true;
    public static final int LM_FACTOR_DEFAULT = 20;
    public static final int EXPIRY_TIME_DEFAULT = 1;
    
    public static final boolean PLAIN_DEFAULT = false;
    public static final int ZERO_DEFAULT = 0;
    public static final int SECOND_LIMIT = 100;
    public static final int THIRD_DEFAULT = 0;
    public static final int LARGE_LIMIT = 900;
    public static final int FOURTH_DEFAULT = 0;
    public static final int MAX_LIMIT = 10000;
    
    /**
     * These initial values are the same ones resetDefaults restores.
     */
    private boolean enabled = true;
    private int maxObjectSize = MAX_OBJECT_SIZE_DEFAULT;
    private int minObjectSize = MIN_OBJECT_SIZE_DEFAULT;
    private int lmFactor = LM_FACTOR_DEFAULT;
    private int expiryTime = EXPIRY_TIME_DEFAULT;
    private boolean staticContent = false;
    
    /**
     * Constructs this class; caching is enabled by default.
     */
    public CacheSettings(AbstractDMObject parent)
    {
        super(parent);
        // Runs from the constructor, so the mode command is in place before any delta is
        // generated.
        initMode();
    }

    /**
     * Assigns the fields directly rather than through the setters, so a reset by itself does not
     * call setModified.
     */
    public void resetDefaults()
    {
        enabled = ENABLED_DEFAULT;
        maxObjectSize = MAX_OBJECT_SIZE_DEFAULT;
        minObjectSize = MIN_OBJECT_SIZE_DEFAULT;
        lmFactor = LM_FACTOR_DEFAULT;
        expiryTime = EXPIRY_TIME_DEFAULT;
        staticContent = false;
    }
    /**
     * Sets whether caching is enabled.
     * 
     * @param enabled true to enable caching.
     */
    public void setEnabled(boolean enabled)
    {
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            setModified();
        }
    }
    
    /**
     * Tests whether caching is enabled.
     * 
     * @return true if caching is enabled.
     */
    public boolean isEnabled()
    {
        return enabled;
    }
	public void setMaxObjectSize(int maxObjectSize)
	{
		if (this.maxObjectSize != maxObjectSize)
		{
	    	this.maxObjectSize = maxObjectSize;
    		setModified();
		}
	}
        public int getMaxObjectSize()
        {
            return maxObjectSize;
        }
	public void setMinObjectSize(int minObjectSize)
	{
		if (this.minObjectSize != minObjectSize)
		{
	    	this.minObjectSize = minObjectSize;
    		setModified();
		}
	}
        public int getMinObjectSize()
        {
            return minObjectSize;
        }
	public void setLmFactor(int lmFactor)
	{
		if (this.lmFactor != lmFactor)
		{
	    	this.lmFactor = lmFactor;
    		setModified();
		}
	}
        public int getLmFactor()
        {
            return lmFactor;
        }
	public void setExpiryTime(int expiryTime)
	{
		if (this.expiryTime != expiryTime)
		{
	    	this.expiryTime = expiryTime;
    		setModified();
		}
	}
        public int getExpiryTime()
        {
            return expiryTime;
        }

    public int hashCode()
    {
        // Every instance returns the same hash. This stays consistent with equals, because equal
        // objects always share it.
        return "webvpn".hashCode();
    }
    
    public boolean equals(final Object o)
    {
        if (o == null || !(o instanceof CacheSettings))
        {
            return false;
        }
        else
        {
            // Base-class equality is checked first. Then all six fields must match, including
            // staticContent, which has no constructor argument.
            if (!super.equals(o))
                return false;
                
            CacheSettings s = (CacheSettings)o;
			return enabled == s.enabled &&
				   maxObjectSize == s.maxObjectSize &&
				   minObjectSize == s.minObjectSize &&
				   lmFactor == s.lmFactor &&
				   expiryTime == s.expiryTime &&
				   staticContent == s.staticContent;
        }
    }
    
    public boolean isStaticContent()
    {
        return staticContent;
    }
    
    public void setStaticContent(boolean staticContent)
    {
        if (staticContent != this.staticContent)
        {
            this.staticContent = staticContent;
            setModified();
        }
    }
    
    public void generateDelete(final Vector vector)
    {
        // nothing is generated for this mode
    }
    
    /**
     * Generates command(s) needed to change from previous state to this state.
     * 
     * @param previous previous state to change from
     * @param vector vector to put command(s)
     */
    public void generateDelta(AbstractDMObject previous, Vector vector)
    {
        // previous cannot be a null object
        if (previous == null || !(previous instanceof CacheSettings))
            throw new IllegalArgumentException();
        // The type check above guarantees this cast succeeds. Each field is passed with the
        // previous value first, e.g. maxObjectSize 1000 before and 2000 now gives the strings
        // "1000" and "2000" for "max-object-size  {0}".
        CacheSettings cfg = (CacheSettings)previous;
        
        // "disable" or no disable
        addFlagDeltaSimple(vector, enabled, cfg.enabled, "disable");
        // "max-object-size"
        addValueDeltaSimple(vector, Integer.toString(cfg.maxObjectSize),
            Integer.toString(maxObjectSize), "max-object-size  {0}");
        // "min-object-size"
        addValueDeltaSimple(vector, Integer.toString(cfg.minObjectSize),
            Integer.toString(minObjectSize), "min-object-size  {0}");
        // "lmfactor"
        addValueDeltaSimple(vector, Integer.toString(cfg.lmFactor),
            Integer.toString(lmFactor), "lmfactor   {0}");
        // "expiry-time"
        addValueDeltaSimple(vector, Integer.toString(cfg.expiryTime),
            Integer.toString(expiryTime), "expiry-time   {0}");
        // The command text depends on the firewall version; see staticContentCommand.
        addFlagDeltaSimple(vector, cfg.staticContent, staticContent, 
            staticContentCommand());
    }
    
    private String staticContentCommand()
    {
        String cmd = "cache-static-content";
        // When compareVersionFloat with 8.0f, 2, 0 returns a positive value, the command becomes
        // "cache-static-content enable"; otherwise it stays "cache-static-content".
        if (getFirewall().compareVersionFloat(8.0f, 2, 0) > 0)
           cmd += " enable";
        
        return cmd;
    }
    private void initMode()
    {
        setModeCommand("webvpn\u012ccache");
    }
}
