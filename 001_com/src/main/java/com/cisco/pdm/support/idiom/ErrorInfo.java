package com.cisco.pdm.support.idiom;

/**
 * A simple object that can be linked to more of its kind.  It is used to report issues 
 * raised completing a Configuration or Security Event related task.
 * 
 * <p>Returned as a linked list if multiple failures occurred.</p>
 *
 */
public class ErrorInfo
{
  private String type = null;
  private String name = null;
  private String text = null;
  private ErrorInfo next = null;

  /**
   * Simple constructor.
   * 
   * @param name Name describing the error
   * @param text More descriptive text, further describing the error
   */
  public ErrorInfo(String name, String text)
  {  
	  this.name = name;
	  this.text = text;
  }
  
  /**
   * Constructor with error type.
   * 
   * @param name Name describing the error
   * @param text More descriptive text, further describing the error
   * @param type Type of error reported back.
   */
  public ErrorInfo(String name, String text, String type)
  {  
	  this.name = name;
	  this.text = text;
	  this.type = type;
  }
  
  /**
   * Get the name describing the error
   * 
   * @return Name describing the error
   */
  public String getName()
  {  return name;
  }

  /**
   * Get more descriptive text, further describing the error
   * 
   * @return More descriptive text, further describing the error
   */
  public String getText()
  {  return text;
  }

  void setNext(ErrorInfo wi)
  {  next = wi;
  }
  
  /**
   * The next error in the list.
   * 
   * @return The next error in a linked error list, or <tt>null</tt> if last in list
   */
  public ErrorInfo getNext()
  {  return next;
  }
  
  /**
   * Get the type of error raised.
   * 
   * @return The type of error raised.
   */
  public String getType()
  {  return type;
  }
 
  /**
   * Set the error type.
   * 
   * @param type The error type.
   */
  void setType(String type)
  {  this.type = type;
  }
}
