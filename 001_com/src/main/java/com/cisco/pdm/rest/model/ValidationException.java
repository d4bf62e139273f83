/*
 * Collects validation errors in an ErrorResponse log. The constructors seed or replace the log,
 * addError and addErrors append "Error" entries to it, and getMessage builds its text from the log
 * when it is called.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.List;

/**
 * Mapping exception that carries a log of error messages. Its message lists all logged entries as
 * "code : context : details".
 */
public class ValidationException extends JsonMappingException
{
  /**
   * A default log is created so that addError works even when the constructor receives a null log.
   */
  private ErrorResponse messageLog = new ErrorResponse();

  @SuppressWarnings({"serial","unused"})
  private ValidationException(String mesg)
  {
    super(mesg);
  }

  public ValidationException(ErrorResponse messages)
  {
    // The base message is null because getMessage builds the text from the log.
    super(null);
    if (messages != null)
    {
      this.messageLog = messages;
    }
  }

  public ValidationException(String code, String context,
                             String details)
  {
    super(null);
    addError(code, context, details);
  }

  public void addError(String code, String context, String details)
  {
    messageLog.addErrorEntry("Error", code, context, details);
  }

  public void addErrors(String code, List<String> fields, String details)
  {
    // The fields are joined with commas into the context, and details become the entry's details.
    messageLog.addErrorList("Error", code, fields, details, true);
  }

  public ErrorResponse getMessageLog()
  {
    return this.messageLog;
  }

  @Override
  public String getMessage()
  {
    String result = "";

    for (Message m : messageLog.getAllMessages())
    {
      // Each entry is placed before the text built so far, so entries appear in reverse order. For
      // example, A then B gives "B … \nA … \n".
      result = m.getCode() + " : " + m.getContext() + " : " + m.getDetails() + " \n" + result;
    }
    return result;
  }
}
