package com.cisco.pdm.pdmdata;

/**
 * Records one command, its error type and its message. An exception is optional and attached after
 * construction.
 */
public class CliError {

	private String cli;
	private int errType;
	private String errMsg;
	private Exception exception;

	public CliError(String cli, int errType, String errMsg) {
	    
		this.cli = cli;
		this.errType = errType;
		this.errMsg = errMsg;
	}
	
	/**
	 * @return Returns the error message.
	 */
	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * @return Returns the error type.
	 */
	public int getErrType() {
		return errType;
	}

	/**
	 * @return Returns the command that was used.
	 */
	public String getCli() {
		return cli;
	}

	/**
     * @return true if an exception was attached
     */
    public boolean hasException() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }
    
    public void setException(Exception e) {
        exception = e;
    }
    
    @Override
    public String toString() {

		// The attached exception is not included in this text.
		StringBuffer b = new StringBuffer(this.getClass().getName()+"[");

		b.append(" cli = "+cli);
		b.append(" errType = "+errType);
		b.append(" errMsg = "+errMsg);
		b.append(" ]");

		return(b.toString());
	}
}
