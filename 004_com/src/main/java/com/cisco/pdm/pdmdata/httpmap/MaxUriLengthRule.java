/*
 * Holds an http-map's max-uri-length settings: an enabled flag, one limit that is -1 when unset,
 * and the inherited action and log flag. Unlike the other length rules, its validator rejects
 * blank text. Its diff also treats a disabled other rule as having no attributes at all.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class MaxUriLengthRule extends HttpRule {
    private boolean enabled = false;
    private int maxLength = -1;
    
    MaxUriLengthRule(ValidatorBase parent) {
        super(parent);
    }
    
    public void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;
            propagateModified();
        }
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public static int validateMaxLengthValue(int maxLength) {
        return validateMaxLengthText((new StringBuffer()).append(maxLength).append("").toString());
    }

    /**
     * Blank text returns 2, a value outside 1..65535 returns 16, and anything else returns 0. For
     * example, "512" gives 0 and "70000" gives 16. Non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int validateMaxLengthText(String text) {
        if (isBlank(text)) return 2;
        if (Integer.parseInt(text) < 1 || Integer.parseInt(text) > 65535) {
           return 16; 
        }
        return 0;
    }

    /**
     * Empty text resets the limit to -1 and reports a change only if a limit was set. Null text
     * throws NullPointerException.
     */
    public void setMaxLengthText(String text) {
        if ((text.length() <= 0) && (maxLength != -1)) {
            maxLength = -1;
            propagateModified();
        }
        else if (text.length() > 0) {
            setMaxLength(Integer.parseInt(text));        
        }
    }

    public void setMaxLength(int maxLength) {
        if (maxLength != this.maxLength) {
            this.maxLength = maxLength;
            propagateModified();
        }
    }
    
    public int getMaxLength() {
        return maxLength;
    }
    
    public void collectChanges(Vector messages) {
        addNewMessage(messages, "no max-uri-length");
    }
    
    public void diffAgainst(ValidatorBase other, Vector changes) {
        if (other != null && !(other instanceof MaxUriLengthRule)) throw new IllegalArgumentException();
        MaxUriLengthRule that = (MaxUriLengthRule) other;
        boolean thatEnv = (that == null) ? false : that.enabled;

        setObjectName((new StringBuffer()).append("http-map ").append(((HttpMap)getParent2()).getMapName()).toString());
        if (!enabled && thatEnv != enabled) {
            collectChanges(changes);
        }
        else if (enabled) {
            // Passing null when the other rule is disabled makes all three of its attributes null.
            // The other rule's values then play no part in the comparison.
            compareStringArraysStrict(changes, describeMaxLength(thatEnv ? that : null), describeMaxLength(this), "max-uri-length {0} {1} {2}", "no max-uri-length");        
        }
    }
    
    /**
     * The limit appears as a bare number; for example, 1024 gives {"1024", action, log}. An unset
     * limit or a null rule gives a null first slot.
     */
    private String[] describeMaxLength(MaxUriLengthRule maxUriLengthRule) {
        String[] attributes = new String[3];
        int index = 0;
        if (maxUriLengthRule != null && maxUriLengthRule.maxLength != -1) {
            attributes[index++] = (new StringBuffer()).append(maxUriLengthRule.maxLength).append("").toString();
        }
        else {
            attributes[index++] = null;
        }
        attributes[index++] = describeAction(maxUriLengthRule);
        attributes[index++] = describeLog(maxUriLengthRule);

        return attributes;    
    }
}
