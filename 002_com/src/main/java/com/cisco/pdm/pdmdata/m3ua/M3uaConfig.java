/*
 * Holds the top-level M3UA policy map settings: the SS7 variant, endpoint and session timeouts,
 * and four flags. Each setter marks the map modified only when the value changes. equals compares
 * all of these on top of the superclass check, and generateDeltaExtras emits one command template
 * per setting, comparing against another config or, when none is given, against an empty variant
 * and timeouts and cleared flags. getPointCodes filters the class match rules down to OPC and DPC
 * matches.
 */
package com.cisco.pdm.pdmdata.m3ua;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * M3uaConfig is a root object for M3UA section of policy map.
 */
public class M3uaConfig extends InspectPolicyMap {

    /** Component name string */
    public static final String M3UA_NAME = "m3ua";
    /** Default SS7 Variant */
    private String variant = "ITU";
    public static final String DEFAULT_VARIANT = "ITU";
    
    /**
     * Both timeout fields start out sharing this one object, so setters replace the reference
     * rather than change it in place.
     */
    public static final TimeoutDuration DEFAULT_TIMEOUT = new TimeoutDuration(0, 30, 0);
    private TimeoutDuration endpointTimeout = DEFAULT_TIMEOUT;
    private TimeoutDuration sessionTimeout = DEFAULT_TIMEOUT;
    
    boolean strictAspState = false;
    boolean dupuValidation = false;
    boolean errorValidation = false;
    boolean notifyValidation = false;

    /**
     * Must stay declared after DEFAULT_TIMEOUT, because static fields start in order and this
     * constructor reads it for the timeout fields; moved earlier, the shared instance would get
     * null timeouts.
     */
    private static M3uaConfig DEFAULT_INSTANCE = new M3uaConfig("");
    
    public static final TimeoutDuration ZERO_ADDRESS = new TimeoutDuration(0, 0, 0);
    
    public static final TimeoutDuration SPECIAL_ADDRESS = new TimeoutDuration(1193, 0, 0);
    
    /**
     * Variant choices, with the default "ITU" listed first.
     */
    public static final String[] VARIANTS = {"ITU", "ANSI", "JAPAN", "CHINA"};

    public M3uaConfig(String pmID, String name) {
        super(pmID, name);
    }

    public M3uaConfig(String name) {
        super(M3UA_NAME, name);
    }

    /**
     * The filter ignores case, so the "OPC" and "DPC" types of OpcPointCode and DpcPointCode both
     * match; the result is a new list, in rule order.
     */
    public List<ClassMatchRule> getPointCodes() {
        ArrayList<ClassMatchRule> rules = getClassMatchRules();
        List<ClassMatchRule> pointCodes = new ArrayList<ClassMatchRule>();
        for (ClassMatchRule rule : rules) {
            if (rule.getMatchType().equalsIgnoreCase("opc")
                    || rule.getMatchType().equalsIgnoreCase("dpc")) {
                pointCodes.add(rule);
            }
        }
        return pointCodes;
    }

    public String getVariant() {
        return variant;
    }

    /**
     * Equality is tested on the current value, so a null argument throws NullPointerException.
     */
    public void setVariant(String variant) {
        if (!this.variant.equals(variant)) {
            this.variant = variant;
            setModified();
        }
    }
    
    public boolean isStrictAspState() {
        return strictAspState;
    }

    public void setStrictAspState(boolean strictAspState) {
        if (this.strictAspState != strictAspState) {
            this.strictAspState = strictAspState;
            setModified();
        }
    }

    public boolean isDupuValidation() {
        return this.dupuValidation;
    }

    public void setDupuValidation(boolean dupuValidation) {
        if (this.dupuValidation != dupuValidation) {
            this.dupuValidation = dupuValidation;
            setModified();
        }
    }

    public boolean isErrorValidation() {
        return this.errorValidation;
    }

    public void setErrorValidation(boolean errorValidation) {
        if (this.errorValidation != errorValidation) {
            this.errorValidation = errorValidation;
            setModified();
        }
    }

    public boolean isNotifyValidation() {
        return this.notifyValidation;
    }

    public void setNotifyValidation(boolean notifyValidation) {
        if (this.notifyValidation != notifyValidation) {
            this.notifyValidation = notifyValidation;
            setModified();
        }
    }
    
    public TimeoutDuration getEndpointTimeout() {
    	return endpointTimeout;
    }
    
    /**
     * Equality is decided by bothEqual; a new timeout is stored by reference.
     */
    public void setEndpointTimeout(TimeoutDuration timeout) {
    	if (!bothEqual(this.endpointTimeout, timeout)) {
    		this.endpointTimeout = timeout;
    		setModified();
    	}
    }
    
    public TimeoutDuration getSessionTimeout() {
    	return sessionTimeout;
    }
    
    public void setSessionTimeout(TimeoutDuration timeout) {
    	if (!bothEqual(this.sessionTimeout, timeout)) {
    		this.sessionTimeout = timeout;
    		setModified();
    	}
    }

    /**
     * The type is not used; every call returns the same shared instance, so changes made through
     * it are seen by all callers.
     */
    public static InspectPolicyMap getDefaultInstance(int type) {
        return DEFAULT_INSTANCE;
    }

    @Override
    public boolean equals(Object o) {
    	// A null or non-M3UA argument is unequal; timeouts are compared with sameAs, not reference
    	// equality.
    	if (o == null || !(o instanceof M3uaConfig)) {
    		return false;
    	}
    	M3uaConfig other = (M3uaConfig)o;
        return super.equals(other)
               && variant.equals(other.variant)
               && endpointTimeout.sameAs(other.endpointTimeout)
               && sessionTimeout.sameAs(other.sessionTimeout)
               && strictAspState == other.strictAspState
               && dupuValidation == other.dupuValidation
               && errorValidation == other.errorValidation
               && notifyValidation == other.notifyValidation;
    }

    @Override
    public void generateDeltaExtras(ConfigObject obj, Vector out) {
        // Accepts null, meaning compare against defaults, but any other non-M3UA object throws.
        if (obj != null && !(obj instanceof M3uaConfig)) {
            throw new IllegalArgumentException();
        }

        M3uaConfig other = (M3uaConfig)obj;
        
        // With no other config, the old variant and timeouts are taken as "", so values such as
        // "ITU" are passed to the helper as changes from empty.
        addStringDeltaSimple(out, (other == null) ? "" : other.variant, variant,
                            "ss7 variant {0}");
        addStringDeltaSimple(out, (other == null) ? "" : other.endpointTimeout.toString(),
                            endpointTimeout.toString(), "timeout endpoint {0}");
        addStringDeltaSimple(out, (other == null) ? "" : other.sessionTimeout.toString(),
                            sessionTimeout.toString(), "timeout session {0}");
        // A missing config counts as all flags false; for example, strictAspState true against
        // null passes (false, true, "strict-asp-state").
        addFlagDelta(out, (other != null) ? other.strictAspState : false,
                           strictAspState, "strict-asp-state");
        addFlagDelta(out, (other != null) ? other.dupuValidation : false,
                           dupuValidation, "message-tag-validation dupu");
        addFlagDelta(out, (other != null) ? other.errorValidation : false,
                           errorValidation, "message-tag-validation error");
        addFlagDelta(out, (other != null) ? other.notifyValidation : false,
                           notifyValidation, "message-tag-validation notify");
    }
}
