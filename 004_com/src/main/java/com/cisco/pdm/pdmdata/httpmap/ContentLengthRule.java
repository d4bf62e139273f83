/*
 * Holds an http-map's content-length limit: an enabled flag and optional minimum and maximum
 * lengths, each -1 when unset, plus the action and log flag inherited from HttpRule. Each setter
 * calls propagateModified only when the value differs from the current one. The static validators
 * check text before the text setters parse it. diffAgainst either emits the removal line or
 * compares four-part descriptions of both rules against the "content-length {0} {1} {2} {3}"
 * template.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class ContentLengthRule extends HttpRule {

    private boolean enabled = false;
    /**
     * -1 marks an unset limit: describeMaxLength leaves it out, and setMaxLengthText with empty
     * text restores it.
     */
    private int maxLength = -1;
    private int minLength = -1;
    
    ContentLengthRule(ValidatorBase parent) {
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
     * Returns 0 for blank text or a value in 1..50000000, and 16 otherwise. For example, "0" and
     * "50000001" give 16 and "50000000" gives 0. Non-blank, non-numeric text makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int validateMaxLengthText(String text) {
        if (!isBlank(text)) {
            if (Integer.parseInt(text) < 1 || Integer.parseInt(text) > 50000000) {
               return 16; 
            }
        }
        return 0;
    }

    /**
     * Empty text resets the limit to -1 and reports a change only if a limit was set. Any other
     * text is parsed and passed to setMaxLength. Text must not be null, and non-numeric text
     * throws NumberFormatException.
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
    
    public static int validateMinLengthValue(int minLength) {
        return validateMinLengthText((new StringBuffer()).append(minLength).append("").toString());
    }


    /**
     * Same check as validateMaxLengthText, but the allowed range is 1..65535.
     */
    public static int validateMinLengthText(String text) {
        if (!isBlank(text)) {
            if (Integer.parseInt(text) < 1 || Integer.parseInt(text) > 65535) {
               return 16; 
            }
        }
        return 0;
    }

    public void setMinLengthText(String text) {
        if ((text.length() <= 0) && (minLength != -1)) {
            minLength = -1;
            propagateModified();
        }
        else if (text.length() > 0) {
            setMinLength(Integer.parseInt(text));        
        }
    }

    public void setMinLength(int minLength) {
        if (minLength != this.minLength) {
            this.minLength = minLength;
            propagateModified();
        }
    }
    
    public int getMinLength() {
        return minLength;
    }
    
    private String describeMinLength(ContentLengthRule contentLengthRule) {
        if (contentLengthRule != null && contentLengthRule.minLength != -1) {
            return (new StringBuffer()).append("min ").append(contentLengthRule.minLength).toString();
        }
        else return null;
    }

    private String describeMaxLength(ContentLengthRule contentLengthRule) {
        if (contentLengthRule != null && contentLengthRule.maxLength != -1) {
            return (new StringBuffer()).append("max ").append(contentLengthRule.maxLength).toString();
        }
        else return null;
    }
    
    public void collectChanges(Vector messages) {
        addNewMessage(messages, "no content-length");
    }

    /**
     * If this rule is disabled and the other is enabled, only the removal line is added; if both
     * are disabled, nothing is added. When this rule is enabled, the other rule's attributes are
     * passed before this one's, built from its stored limits even if it is disabled. The parent
     * must be an HttpMap or the cast throws.
     */
    public void diffAgainst(ValidatorBase other, Vector changes) {
        if (other != null && !(other instanceof ContentLengthRule)) throw new IllegalArgumentException();
        ContentLengthRule that = (ContentLengthRule) other;
        boolean thatEnv = (that == null) ? false : that.enabled;

        setObjectName((new StringBuffer()).append("http-map ").append(((HttpMap)getParent2()).getMapName()).toString());
        if (!enabled && thatEnv != enabled) {
            collectChanges(changes);
        }
        else if (enabled) {
            compareStringArraysStrict(changes, describeLimits(that), describeLimits(this), "content-length {0} {1} {2} {3}", "no content-length");        
        }
    }

    /**
     * The slots follow the template order, and unset parts are null. For example, min 100, max
     * unset, action "Drop Connection" and log on give {"min 100", null, "action drop", "log"}. A
     * null rule gives four nulls.
     */
    private String[] describeLimits(ContentLengthRule contentLengthRule) {
        String[] attributes = new String[4];
        int index = 0;
        attributes[index++] = describeMinLength(contentLengthRule);
        attributes[index++] = describeMaxLength(contentLengthRule);
        attributes[index++] = describeAction(contentLengthRule);
        attributes[index++] = describeLog(contentLengthRule);
     
        return attributes;
    }    
}
