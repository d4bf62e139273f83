/*
 * Holds an error code and its description as two strings that stay null until set. toString labels
 * them error and error_description behind a ClassPojo prefix.
 */
package com.cisco.pdm.pdmdata.api;

public class ErrorResponse {
    private String error;
    
    private String errorDescription;
    
    

	public String getErrorDescription() {
		return errorDescription;
	}



	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}



	public String getError() {
		return error;
	}



	public void setError(String error) {
		this.error = error;
	}



	@Override
    public String toString()
    {
        return "ClassPojo [error = "+error+", error_description = " + errorDescription + "]";
    }
}
