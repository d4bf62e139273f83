package com.cisco.pdm.pdmdata;

/**
 * 
 * Provide detail error message in CLI format
 *
 */
public class CliError {
	/**
	 * There are no setters, so fields are set only in the constructor.
	 */
	private String cli;
	private int    errType;
	private String errMsg;
	
	/**
	 * Constructor
	 * @param cli CLI command 
	 * @param errType error type
	 * @param errMsg error message for client to display
	 */
	public CliError(String cli, int errType, String errMsg) {
		this.cli = cli;
		this.errType = errType;
		this.errMsg = errMsg;
	}
	/**
	 * get error message
	 */
	public String getErrMsg() {
		return errMsg;
	}
	
	/**
	 * get error type
	 */
	public int getErrType() {
		return errType;
	}
	
	/**
	 * get cli command
	 */
	 public String getCli() {
	 	return cli;
	 }
	 
   /**
    * override
    */
	public String toString() {
		// For example, the result looks like "CliError[ cli = x errType = 1 errMsg = y ]" with the
		// full class name.
		StringBuffer sb = new StringBuffer( this.getClass().getName() + "[");
		sb.append(" cli = " + cli);
		sb.append(" errType = " + errType);
		sb.append(" errMsg = " + errMsg);
		sb.append(" ]");
		return sb.toString();
	}
}
