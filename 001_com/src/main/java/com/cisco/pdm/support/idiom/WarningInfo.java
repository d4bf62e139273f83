package com.cisco.pdm.support.idiom;

/**
 * A simple object that can be linked to more of its kind.  It is used to report issues 
 * flagged by the security device related to events or configurations.
 *
 * <p>Returned as a linked list in the case of more than one notification.</p>
 * 
 *
 */
public class WarningInfo 
{
  private String name = null;
  private String text = null;
  private WarningInfo next = null;
 
  /**
   * Standard constructor.
   * 
   * @param name Name describing the warning
   * @param text More descriptive text, further describing the warning
   */
  public WarningInfo(String name, String text)
  {  
	  this.name = name;
	  this.text = text;
  }
  
  /**
   * Get the name describing the warning
   * 
   * @return Name describing the warning
   */
  public String getName()
  {  
	  return name;
  }

  /**
   * Get more descriptive text, further describing the warning
   * 
   * @return More descriptive text
   */
  public String getText()
  {  
	  return text;
  }

  void setNext(WarningInfo wi)
  {  
	  next = wi;
  }
  
  /**
   * The next warning in the list.
   * 
   * @return Next warning in list, or <tt>null</tt> if last in list
   */
  public WarningInfo getNext()
  {  
	  return next;
  }
}
