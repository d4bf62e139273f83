package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * retrieves attributes from a String which is why is considered a pipe pair
 * 
 */

public class PipePair extends IDSObject
{
  /**
   * the first part of the string separated by short pipe character
   * 
   */
  private String firstPart;
  /**
   * the second part of the string separated short pipe character
   * 
   */
  private String secondPart;

  /**
   * Constructor
   * 
   * @param root
   */

  public PipePair(IDSObject root)
  {
    super(root);
  }

  /**
   * constructor to set the first and second parts of the pipe pair String
   * 
   * @param f
   *          the first part of the pipe pair string
   * @param s
   *          the second part of the pipe pair string
   */

  public PipePair(String f, String s )
  {
    // Only this constructor rejects null. The setters accept null, and equals and hashCode handle
    // it.
    if( f == null || s == null )
    {
      throw new NullPointerException();
    }
    firstPart = f;
    secondPart = s;
  }

  /**
   * evaluates to true if the object passed in parameters is the same as the
   * local object
   * 
   * @param obj
   *          the object to compare to the current one
   */
  public boolean equals(Object obj)
  {
    if( obj == null || !(obj instanceof PipePair) )
      return false;
    PipePair that = (PipePair) obj;
    return InputValidator.objectsEqual(this.firstPart, that.firstPart)
        && InputValidator.objectsEqual(this.secondPart, that.secondPart);
  }

  /**
   * put the object in a hash table
   */
  public int hashCode()
  {
    // Sum of both part hashes, with a null part counting as 0. Objects that are equal under equals
    // get equal codes.
    int hashCode = 0;
    if( firstPart != null )
      hashCode = firstPart.hashCode();
    if( secondPart != null )
      hashCode += secondPart.hashCode();
    return hashCode;
  }

  /**
   * get the unique identifier for the object
   * 
   * @return the unique identifier for the object (the name of the logical
   *         parameter)
   */

  public String getObjectKey()
  {
    // The parts are joined with no separator. For example "ab" and "c" give "abc", and a null part
    // appears as "null".
    StringBuffer returnParam = new StringBuffer();
    returnParam.append(firstPart);
    returnParam.append(secondPart);
    return returnParam.toString();
  } // end getObjectKey

  /**
   * parse the string pipe pair string As this is not yet defined we will assign
   * a dummy string to parse from
   * 
   * @throws Exception
   *           in case the string is null or empty
   */
  public void parse() throws Exception
  {
    String logicParameter = "";
    if( logicParameter == null || logicParameter.length() == 0 )
      throw new Exception();
    // The split is at the first "|". For example "a|b|c" gives "a" and "b|c". With no "|", indexOf
    // returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
    firstPart = logicParameter.substring(0, logicParameter.indexOf("|"));
    secondPart = logicParameter.substring(logicParameter.indexOf("|")+1);
    
  }

  /**
   * delete the node from the XML object - just builds a text to indicate that
   * it really does nothing
   */
  public void generateDelete()
  {
    // The text is only built, never stored or sent, so no configuration is changed.
    String result = "delete: ";
    result += firstPart;
    result +="";
    result += secondPart;
    new StringBuffer().append(result).toString();
  }

  /**
   * generates a delta string between two PipePair objects - as above does not
   * actually do anything
   * 
   * @param oldObj
   *          the old object used for the delta generation; may be null
   */

  public void generateDelta(IDSObject oldObj)
  {
    String result;
    // A null oldObj passes the cast, and equals(null) is false, so a null old object does not
    // return early.
    PipePair poldObj = (PipePair) oldObj;
    if( equals(poldObj) )
      return;
    // The old parts are read only when an old object exists. The new parts below must be non-null,
    // or toString throws NullPointerException.
    if( oldObj != null )
    {
      result = "delta: old ";
      result += poldObj.firstPart.toString();
      result += " "; // space after first part
      result += poldObj.secondPart.toString();
      new StringBuffer().append(result).toString();
    }
    result = "delta: new ";
    result += firstPart.toString();
    result += " "; // space after first part
    result += secondPart.toString();
    new StringBuffer().append(result).toString();
  }

  /**
   * get the first part of the pipe pair string
   * 
   * @return the first part of the String
   */
  public String getFirstPart()
  {
    return firstPart;
  }

  /**
   * set the first part of the pipe pair string
   * 
   * @param f
   *          the first part of the pipe pair string
   */
  public void setFirstPart(String f)
  {
    if( !InputValidator.objectsEqual(firstPart, f) )// finds a difference
    {
      firstPart = f;
      propagateModified();
    }
  }

  /**
   * get the second part of the pipe pair sting
   * 
   * @return the second part of the pipe pair string
   */
  public String getSecondPart()
  {
    return secondPart;
  }

  /**
   * set the second part of the pipe pair string
   * 
   * @param s
   *          the second part of the pipe pair string
   */
  public void setSecondPart(String s)
  {
    if( !InputValidator.objectsEqual(secondPart, s) )// finds a difference
    {
      secondPart = s;
      propagateModified();
    }
  }
  
}
