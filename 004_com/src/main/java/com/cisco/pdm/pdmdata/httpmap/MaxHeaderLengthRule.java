/*
 * Holds an http-map's max-header-length settings: an enabled flag and separate request and
 * response header limits, each -1 when unset, plus the inherited action and log flag. Setters call
 * propagateModified only when a value changes. The static validators check text before the text
 * setters parse it. diffAgainst either emits the removal line or compares four-part descriptions
 * of both rules against the "max-header-length {0} {1} {2} {3}" template.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class MaxHeaderLengthRule extends HttpRule {
    private boolean enabled = false;
    /**
     * -1 marks an unset limit, which describeRequestHeaderLength leaves out; the response limit
     * uses the same convention.
     */
    private int maxRequestHeaderLength = -1;
    private int maxResponseHeaderLength = -1;
    
    MaxHeaderLengthRule(ValidatorBase parent) {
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
    
    public static int validateMaxRequestHeaderLengthValue(int maxLength) {
        return validateMaxRequestHeaderLengthText((new StringBuffer()).append(maxLength).append("").toString());
    }
    

    /**
     * Returns 0 for blank text or a value in 1..65535, and 16 otherwise. For example, "65535"
     * gives 0 and "65536" gives 16. Non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int validateMaxRequestHeaderLengthText(String text) {
        if (!isBlank(text)) {
            if (Integer.parseInt(text) < 1 || Integer.parseInt(text) > 65535) {
               return 16; 
            }
        }
        return 0;
    }

    /**
     * Empty text resets the limit to -1 and reports a change only if a limit was set. Otherwise
     * the text is parsed and passed to the int setter. Null text throws NullPointerException.
     */
    public void setMaxRequestHeaderLengthText(String text) {
        if ((text.length() <= 0) && (maxRequestHeaderLength != -1)) {
            maxRequestHeaderLength = -1;
            propagateModified();
        }
        else if (text.length() > 0) {
            setMaxRequestHeaderLength(Integer.parseInt(text));        
        }
    }

    public void setMaxRequestHeaderLength(int maxRequestHeaderLength) {
        if (maxRequestHeaderLength != this.maxRequestHeaderLength) {
            this.maxRequestHeaderLength = maxRequestHeaderLength;
            propagateModified();
        }
    }
    
    public int getMaxRequestHeaderLength() {
        return maxRequestHeaderLength;
    }
    
    private String describeRequestHeaderLength(MaxHeaderLengthRule maxHeaderLengthRule) {
        if (maxHeaderLengthRule != null && maxHeaderLengthRule.maxRequestHeaderLength != -1) {
            return (new StringBuffer()).append("request ").append(maxHeaderLengthRule.maxRequestHeaderLength).toString();
        }
        else return null;
    }

    public static int validateMaxResponseHeaderLengthValue(int maxLength) {
        return validateMaxResponseHeaderLengthText((new StringBuffer()).append(maxLength).append("").toString());
    }
    

    /**
     * Same check and range as the request-header validator.
     */
    public static int validateMaxResponseHeaderLengthText(String text) {
        if (!isBlank(text)) {
            if (Integer.parseInt(text) < 1 || Integer.parseInt(text) > 65535) {
               return 16; 
            }
        }
        return 0;
    }

    /**
     * Mirrors setMaxRequestHeaderLengthText for the response limit, including the reset to -1 on
     * empty text.
     */
    public void setMaxResponseHeaderLengthText(String text) {
        if ((text.length() <= 0) && (maxResponseHeaderLength != -1)) {
            maxResponseHeaderLength = -1;
            propagateModified();
        }
        else if (text.length() > 0) {
            setMaxResponseHeaderLength(Integer.parseInt(text));        
        }
    }

    public void setMaxResponseHeaderLength(int maxResponseHeaderLength) {
        if (maxResponseHeaderLength != this.maxResponseHeaderLength) {
            this.maxResponseHeaderLength = maxResponseHeaderLength;
            propagateModified();
        }
    }
    
    public int getMaxResponseHeaderLength() {
        return maxResponseHeaderLength;
    }
    
    private String describeResponseHeaderLength(MaxHeaderLengthRule maxHeaderLengthRule) {
        if (maxHeaderLengthRule != null && maxHeaderLengthRule.maxResponseHeaderLength != -1) {
            return (new StringBuffer()).append("response ").append(maxHeaderLengthRule.maxResponseHeaderLength).toString();
        }
        else return null;
    }

    public void collectChanges(Vector messages) {
        addNewMessage(messages, "no max-header-length");
    }

    /**
     * If this rule is disabled and the other is enabled, only "no max-header-length" is added; if
     * both are disabled, nothing is added. When this rule is enabled, the other rule's description
     * comes first, built from its stored limits whether or not it is enabled. The parent must be
     * an HttpMap or the cast throws.
     */
    public void diffAgainst(ValidatorBase other, Vector changes) {
        if (other != null && !(other instanceof MaxHeaderLengthRule)) throw new IllegalArgumentException();
        MaxHeaderLengthRule that = (MaxHeaderLengthRule) other;
        boolean thatEnv = (that == null) ? false : that.enabled;

        setObjectName((new StringBuffer()).append("http-map ").append(((HttpMap)getParent2()).getMapName()).toString());
        if (!enabled && thatEnv != enabled) {
            collectChanges(changes);
        }
        else if (enabled) {
            compareStringArraysStrict(changes, describeLimits(that), describeLimits(this), "max-header-length {0} {1} {2} {3}", "no max-header-length");        
        }
    }

    /**
     * The slots follow the template order, and unset parts are null. For example, request 2048,
     * response unset, action "Allow Connection" and log off give {"request 2048", null, "action
     * allow", null}.
     */
    private String[] describeLimits(MaxHeaderLengthRule maxHeaderLengthRule) {
        String[] attributes = new String[4];
        int index = 0;
        attributes[index++] = describeRequestHeaderLength(maxHeaderLengthRule);
        attributes[index++] = describeResponseHeaderLength(maxHeaderLengthRule);
        attributes[index++] = describeAction(maxHeaderLengthRule);
        attributes[index++] = describeLog(maxHeaderLengthRule);
     
        return attributes;    
    }    
}
