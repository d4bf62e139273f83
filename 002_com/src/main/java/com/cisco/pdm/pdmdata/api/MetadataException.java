/*
 * Carries one error from a metadata response as a message string and a code string, read through
 * plain accessors and printed in bracketed key = value form by toString.
 */
package com.cisco.pdm.pdmdata.api;

public class MetadataException {
	private String exceptionMessage;
	private String exceptionCode;
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
	public String getExceptionCode() {
		return exceptionCode;
	}
	public void setExceptionCode(String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}
	@Override
	public String toString(){
		return "[exception_message = " + exceptionMessage + ", exception_code = " + exceptionCode + "]";
	}
	
	
}
