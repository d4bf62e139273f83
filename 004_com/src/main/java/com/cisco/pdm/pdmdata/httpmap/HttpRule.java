/*
 * Base for the http-map rules; holds the shared action label and log flag. Actions are stored as
 * display labels from actionNames and turned into CLI keywords only when a rule is described.
 * describeAction and describeLog return null for a null rule or an unset part, so callers can
 * leave that slot empty.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public abstract class HttpRule extends ValidatorBase {
    public static final int ACTION_ALLOW = 0; //allow
    public static final int ACTION_DROP = 1; //drop
    public static final int ACTION_RESET = 2; //reset
    /**
     * Indexed by the ACTION_ constants. getActionNames returns this same array, so callers must
     * not write into it.
     */
    private static String[] actionNames = new String[3];
    static {
        actionNames[0] = "Allow Connection";
        actionNames[1] = "Drop Connection";
        actionNames[2] = "Reset Connection";
    }
    protected String action;
    protected boolean log = false;
    
    HttpRule(ValidatorBase parent) {
        super(parent);
    }

    public static String[] getActionNames() {
        return actionNames;
    }
        
    public void setAction(String action) {
        // A change to or from null counts as a modification, so propagateModified runs only when
        // the label really differs.
        if ((action != null && !action.equals(this.action)) ||
           (action == null && this.action != null)) {
            this.action = action;
            propagateModified();
        }
    }

    public String getAction() {
        return action;
    }
    
    protected String describeAction(HttpRule httpRule) {
        if (httpRule == null) return null;
        else return actionToCli(httpRule.action);
    }
    
    /**
     * Maps a label to its keyword; for example, "Reset Connection" gives "action reset". Null
     * gives null, and any other label throws IllegalArgumentException.
     */
    protected String actionToCli(String action) {
        String actionPrefix = "action ";
        if (action == null) {
            return null;
        }
        else if (action.equals(actionNames[ACTION_ALLOW])) {
            return new StringBuffer().append(actionPrefix).append("allow").toString();
        }
        else if (action.equals(actionNames[ACTION_RESET])) {
            return new StringBuffer().append(actionPrefix).append("reset").toString();
        }                           
        else if (action.equals(actionNames[ACTION_DROP])) {
            return new StringBuffer().append(actionPrefix).append("drop").toString();
        }                           

        else throw new IllegalArgumentException();
    }     
    
    public void setLog(boolean log) {
        if (log != this.log) {
            this.log = log;
            propagateModified();
        }
    }
    
    public boolean isLog() {
        return log;
    }

    protected String describeLog(HttpRule httpRule) {
        if (httpRule == null) return null;
        else return logToCli(httpRule.log);
    }
    
    protected String logToCli(boolean log) {
        if (log) return "log";
        else return null;
    }    
}
