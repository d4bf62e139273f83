package com.cisco.pdm.pdmdata.api;

import com.cisco.common.util.AppPaths;

/**
 * 
 * @name         ApiException.java
 * @component    PDM
 * @subsystem    PDM Data
 * @target_arch  Any
 * @need         To handle API exceptions
 */
@SuppressWarnings("serial")
public class ApiException extends Exception
{
	private String errorCode;
	private String errorMessage;

	/**
	 * Every construction logs code and message through AppPaths.i, even when the exception is
	 * later caught. No message reaches the Exception superclass, so getMessage() returns null.
	 */
	public ApiException(String errorCode, String errorMessage)
	{
	  this.errorCode = errorCode;	
	  this.errorMessage = errorMessage;
	  AppPaths.i(errorCode+"::"+errorMessage);
	}

	public String getErrorCode() 
	{
		return errorCode;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
}
