/*
 * An exception that carries an ErrorResponse and reports the NON_DELETABLE code. Its own message
 * is the empty string, so the error details travel in the target.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;

public class NonDeletableEntry extends ResourceException2 {
    private ErrorResponse target;
    
    public NonDeletableEntry(ErrorResponse target) {
        super("");
        this.target = target;
    }

    public ErrorResponse getTarget() { return target; }
    public void setTarget(ErrorResponse target) { this.target = target; }

    @Override
    public String getErrorCode() {
        return ErrorCodes.NON_DELETABLE;
    }

}
