/*
 * An exception for a resource that cannot be deleted. It carries the Messages that explain why,
 * and reports the code NON-DELETABLE.
 */
package com.cisco.pdm.rest.model;

public class NonDeletableException extends ResourceException2
{
  private Messages messages;

  public NonDeletableException(Messages messages)
  {
    // The base message is empty; the reasons travel in messages.
    super("");
    this.messages = messages;
  }

  public Messages getMessages()
  {
    return this.messages;
  }

  public void setMessages(Messages messages)
  {
    this.messages = messages;
  }

  @Override
  public String getErrorCode()
  {
    return "NON-DELETABLE";
  }
}
