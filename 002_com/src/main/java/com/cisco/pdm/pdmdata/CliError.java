/*
 * Holds a failed CLI command, its error type and message, and an optional exception that can be
 * attached after construction.
 */
package com.cisco.pdm.pdmdata;

/**
 * This class holds the data when an error occurs with a CLI
 * command.
 */
public class CliError {
    private String cli;
    private int errType;
    private String errMsg;
    /**
     * Stays null until setCause is called; hasCause reports whether it has been set.
     */
    private Exception cause;

    public CliError(final String cmd, final int errtype, final String errmsg) {
        cli = cmd;
        errType = errtype;
        errMsg = errmsg;
    }
    
    public String getErrMsg() {
        return errMsg;
    }

    public int getErrType() {
        return errType;
    }

    public String getCli() {
        return cli;
    }

    
    public boolean hasCause() {
        return cause != null;
    }

    public Exception getCause() {
        return cause;
    }

    public void setCause( Exception c) {
        cause = c;
    }

    @Override
    public String toString() {
        // The output lists the command, type and message but never includes the cause.
        StringBuffer sb = new StringBuffer(this.getClass().getName() + "[");
        sb.append(" cli = " + cli);
        sb.append(" errType = " + errType);
        sb.append(" errMsg = " + errMsg);
        sb.append(" ]");
        return sb.toString();
    }

    
}
