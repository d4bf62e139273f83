/*
 * Exception carrying its own message and a severity level, which is SEVERITY_HIGH unless one is
 * given.
 */
package com.cisco.pdm.graph;

public class MonitorException extends Exception {

    public static final int SEVERITY_LOW = 0;
    public static final int SEVERITY_HIGH = 1;
    
    private int severity = SEVERITY_HIGH;
    private String message = null;
    
    public MonitorException(String message) {
        this(message, SEVERITY_HIGH);
    }
    
    public MonitorException(String message, int severity) {
        // new String(message) throws NullPointerException for a null message, so a message is
        // required.
        this.message = new String(message);
        this.severity = severity;
    }
    
    public String getMessage() {
        return message;
    }
    
    public int getSeverity() {
        return severity;
    }
}
