/*
 * Holds the two numbers of one alert setting, when expiration alerts begin and how often they
 * repeat, and turns a difference from a target object into a command line. Each setter marks the
 * object modified only when the value actually changes. generateDelta compares with the target
 * through equals, then emits the current values or, when both are at the 60/7 defaults, a "no"
 * line carrying the target's values. Deletion writes nothing.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class CaAlertExpiration extends ConfigObject {
    
    public CaAlertExpiration(ConfigObject parent) {
        super(parent);
    }

    
    public int getExpirationBegin() {
        return expirationBegin;
    }

    public void setExpirationBegin(int expirationBegin) {
        // Comparing first means writing the same value again leaves the object unmodified.
        if(this.expirationBegin != expirationBegin) {
            this.expirationBegin = expirationBegin;
            setModified();
        } 
    }

    
    public int getExpirationRepeat() {
        return expirationRepeat;
    }

    public void setExpirationRepeat(int expirationRepeat) {
        if(this.expirationRepeat != expirationRepeat) {
            this.expirationRepeat = expirationRepeat;
            setModified();
        } 
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != null) {
            if(obj instanceof CaAlertExpiration) {
                CaAlertExpiration otherObj = (CaAlertExpiration) obj;
                return (expirationBegin   == otherObj.expirationBegin
                     && expirationRepeat  == otherObj.expirationRepeat);
            }
        }
        return false;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> lines) {
    	//no-op
    }
    
    @Override
    public void generateDelta(ConfigObject targetObj, Vector<ConfigSetting> lines) {
        // A null target passes this check and means there is nothing on the other side; a non-null
        // target of another type is rejected.
        if(targetObj != null) {
            if(targetObj instanceof CaAlertExpiration == false) {
                throw new IllegalArgumentException();
            }
        }
        CaAlertExpiration target = (CaAlertExpiration) targetObj;
        setResponseParser(ResponseParser.mtuParser);
        // equals(null) is false, so a null target always goes on to the branches below.
        if(equals(target)) {
            return;
        }
        
        // back at the defaults: remove the target's explicit setting
        if(expirationBegin!=DEFAULT_EXPIRATION_BEGIN || expirationRepeat!=DEFAULT_EXPIRATION_REPEAT) {
            // Example: begin 30 with repeat 7 differs from the default 60, so "crypto ca alert
            // expiration begin 30 repeat 7" is emitted whatever the target holds.
            addLine(lines, "crypto ca alert expiration begin "+expirationBegin+" repeat "+expirationRepeat);
        } else if(target != null) {
        	addLine(lines, "no crypto ca alert expiration begin "+target.expirationBegin+" repeat "+target.expirationRepeat);
        }
    }
    
    public final static int DEFAULT_EXPIRATION_BEGIN=60;
    public final static int DEFAULT_EXPIRATION_REPEAT=7;

    
    public int expirationBegin=DEFAULT_EXPIRATION_BEGIN;
    public int expirationRepeat=DEFAULT_EXPIRATION_REPEAT;

}
