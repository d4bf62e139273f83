package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ErrorResponse extends Messages
{
	public ErrorResponse(){}

    public void addError(String msg, String code)
    {
        addErrorEntry(Message.LEVEL_ERROR, code, msg, null);
    }

    @Override
    public boolean hasErrors()
    {
        // validate() records its errors with addMessage("Error", ...): they fail the request too
        return super.hasErrors() || hasErrorMessages();
    }

    /**
     * True while no error has been recorded, in either store.
     */
    public boolean isValid()
    {
        return !hasErrors() && !hasErrorMessages();
    }

    /**
     * Set by a resource before it validates a request: from then on a recorded error counts as a
     * failed validation.
     */
    public void setValidating(boolean validating)
    {
        this.validating = validating;
    }

    public boolean hasFailed()
    {
        return validating && !isValid();
    }

    private boolean validating;

    public void mergeFrom(ErrorResponse copyFrom)
    {
        super.merge(copyFrom);
    }
    
	@JsonProperty("messages")
    public List<Message> getMessages()
    {
        return getAllMessages();
    }
}
