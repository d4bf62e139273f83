/*
 * Signals a malformed client request carrying a numeric code and a Messages detail; it maps to
 * HTTP 400 Bad Request whatever the code.
 */
package com.cisco.pdm.rest.model;

import org.restlet.data.Status;

@SuppressWarnings("serial")
public class InvalidRequestException extends ResourceException2 {
	
	public static final int TYPE_ONE = 1;
	
	public static final int TYPE_TWO = 2;
	
	public static final int TYPE_THREE = 3;
	
	public static final int TYPE_FOUR = 4;
	
	private Messages detail;
	
	/**
	 * Any int is accepted here; nothing checks it against the TYPE constants.
	 */
	private int code;
	
	public InvalidRequestException(int code, Messages detail)
	{
		// The superclass message is left empty, so the description lives in detail.
		super("");
		
		this.code = code;
		this.detail = detail;
	}

	public Messages getDetail() {
		return detail;
	}

	public void setDetail(Messages detail) {
		this.detail = detail;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	@Override
	public Status getStatus()
	{
		return Status.CLIENT_ERROR_BAD_REQUEST;
	}
}
