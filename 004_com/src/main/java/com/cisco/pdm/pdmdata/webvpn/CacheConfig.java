/*
 * Holds the cache settings of the webvpn configuration: enable state, object size limits,
 * compression, lmfactor and expiry time. Each setter stores a value and calls propagateModified
 * only when the value really changes. resetToDefaults puts the fields back to the values the
 * object starts with. equals compares all six settings after the base class agrees. diffAgainst
 * requires a previous CacheConfig and emits one message per setting through the base-class
 * comparison helpers.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class CacheConfig extends ValidatorBase {

    //-----------------------------------------------------------------------
    //   C L A S S   I N T E R F A C E
    //-----------------------------------------------------------------------

    public static final String CACHE_MODE_NAME = "cache";
    public static final boolean DEFAULT_CACHE_ENABLED = true;
    /**
     * Default object size limits. No setter checks a new size against these values or against the
     * other limit, so any int is stored.
     */
    public static final int DEFAULT_MAX_OBJECT_SIZE = 1000;
    public static final int DEFAULT_MIN_OBJECT_SIZE = 0;
    public static final boolean DEFAULT_CACHE_COMPRESSED = true;
    public static final int DEFAULT_LM_FACTOR = 20;
    public static final int MIN_EXPIRY_TIME = 1;
    public static final int DEFAULT_MIN_LM_FACTOR = 0;
    public static final int DEFAULT_EXPIRY_TIME = 120;

    //-----------------------------------------------------------------------
    //   I N S T A N C E   V A R I A B L E S
    //-----------------------------------------------------------------------

    //Configuration options
    private boolean disabled = DEFAULT_CACHE_ENABLED;
    /**
     * These initializers assign the same constants that resetToDefaults assigns. A freshly built
     * object and a reset one therefore hold equal values in all six settings.
     */
    private int maxObjectSize = DEFAULT_MAX_OBJECT_SIZE;
    private int minObjectSize = DEFAULT_MIN_OBJECT_SIZE;
    private boolean cacheCompressed = DEFAULT_CACHE_COMPRESSED;
    private int lmFactor = DEFAULT_LM_FACTOR;
    private int expiryTime = MIN_EXPIRY_TIME;

    //-----------------------------------------------------------------------
    //   C O N S T R U C T O R
    //-----------------------------------------------------------------------
    public CacheConfig (ValidatorBase parent) {
        // The parent is handed to the base class before initCacheMode runs, so the object name is
        // set on a fully constructed base.
        super(parent);
        initCacheMode();
    }

    ////Reset to defaults
    public void resetToDefaults() {
        // Fields are assigned directly rather than through the setters, so propagateModified is
        // not called and the reset is not reported upward.
        disabled = DEFAULT_CACHE_ENABLED;
        maxObjectSize = DEFAULT_MAX_OBJECT_SIZE;
        minObjectSize = DEFAULT_MIN_OBJECT_SIZE;
        cacheCompressed = DEFAULT_CACHE_COMPRESSED;
        lmFactor = DEFAULT_LM_FACTOR;
        expiryTime = MIN_EXPIRY_TIME;
    }
    //-----------------------------------------------------------------------
    //   G E T   &   S E T
    //-----------------------------------------------------------------------

    public void setDisabled(boolean newDisabled) {
        // This guard is shared by every setter in the class: storing the current value again is a
        // no-op. For example, setMaxObjectSize(1000) on a fresh object leaves it unmodified.
        if (disabled != newDisabled) {
            disabled = newDisabled;
            propagateModified();
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setMaxObjectSize(int newMaxObjectSize) {
        if (maxObjectSize != newMaxObjectSize) {
            maxObjectSize = newMaxObjectSize;
            propagateModified();
        }
    }

    public int getMaxObjectSize() {
        return maxObjectSize;
    }

    public void setMinObjectSize(int newMinObjectSize) {
        if (minObjectSize != newMinObjectSize) {
            minObjectSize = newMinObjectSize;
            propagateModified();
        }
    }

    public int getMinObjectSize() {
        return minObjectSize;
    }


    public void setCacheCompressed(boolean isCacheCompressed) {
        if (cacheCompressed != isCacheCompressed) {
            cacheCompressed = isCacheCompressed;
            propagateModified();
        }
    }

    public boolean isCacheCompressed() {
        return cacheCompressed;
    }

    public void setLmFactor (int newLmFactor) {
        if (lmFactor != newLmFactor) {
            lmFactor = newLmFactor;
            propagateModified();
        }
    }

    public int getLmFactor() {
        return lmFactor;
    }

    public void setExpiryTime (int newExpiryTime) {
        if (expiryTime != newExpiryTime) {
            expiryTime = newExpiryTime;
            propagateModified();
        }
    }

    public int getExpiryTime() {
        return expiryTime;
    }

    //--------------------------------------------------
    // Comment: equals
    //--------------------------------------------------
    public boolean equals(Object obj) {
        // Subclass instances also pass the type check. The fields are compared only after
        // super.equals has returned true.
        if ( obj == null || !(obj instanceof CacheConfig) )
            return false;
        if(! super.equals(obj))
            return false;
        CacheConfig cc = (CacheConfig)obj;
        return (disabled == cc.disabled &&
                maxObjectSize == cc.maxObjectSize &&
                minObjectSize == cc.minObjectSize &&
                cacheCompressed == cc.cacheCompressed &&
                lmFactor == cc.lmFactor &&
                expiryTime == cc.expiryTime);
    }

    //--------------------------------------------------
    // Comment: collectChanges
    //--------------------------------------------------
    public void collectChanges(Vector msg) {
    }

    //--------------------------------------------------
    // Comment: diffAgainst
    //--------------------------------------------------
    public void diffAgainst(ValidatorBase vb, Vector diffMsg) {
        // A null baseline is rejected here, unlike the null-tolerant diffs of the other webvpn
        // entries. A previous CacheConfig must always be supplied.
        if(vb == null || !(vb instanceof CacheConfig)) {
            throw new IllegalArgumentException();
        }
        CacheConfig back = (CacheConfig)vb;
        // Every setting is routed through a base-class helper rather than compared inline. Integer
        // settings are turned into decimal strings first, so lmFactor 20 against 30 is compared as
        // "20" and "30". The "{0}" in each pattern marks where a value is placed.
        compareBooleans(diffMsg, disabled, back.disabled,
                  "disable");
        // For the string comparisons, the baseline value is passed first and the current value
        // second.
        compareStringsDefaultMsg(diffMsg, Integer.toString(back.maxObjectSize),
                                 Integer.toString(maxObjectSize),
                                 "max-object-size  {0}");
        compareStringsDefaultMsg(diffMsg, Integer.toString(back.minObjectSize),
                                 Integer.toString(minObjectSize),
                                 "min-object-size  {0}");
        compareBooleans(diffMsg, back.cacheCompressed, cacheCompressed,
                        "cache-compressed enable");
        compareStringsDefaultMsg(diffMsg, Integer.toString(back.lmFactor),
                                 Integer.toString(lmFactor),
                                 "lmfactor   {0}");
        compareStringsDefaultMsg(diffMsg, Integer.toString(back.expiryTime),
                                 Integer.toString(expiryTime),
                                 "expiry-time   {0}");
    }

    //-----------------------------------------------------------------------
    //   P R I V A T E
    //-----------------------------------------------------------------------
    private void initCacheMode() {
        // set the objectName
        setObjectName("webvpn\u00b1cache");

    }

}
