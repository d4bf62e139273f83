package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.IpAddress;

import java.util.Comparator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Provides a TreeMap for storing ConfigObject classes
 * sorted by their typed keys.
 *
 * @element-type ConfigObject
 */

public class SortedCollection<T extends ConfigObject> extends KeyedCollection<T> implements Comparator<String>
{

  public SortedCollection()
  {
    super();
  }

  public SortedCollection(ConfigObject owner)
  {
    super(owner);
  }

  public SortedCollection(ConfigObject owner, SortedCollection<T> source)
  {
    super(owner, source);
  }

  /**
   * The map orders keys by compare below, and two keys that compare as 0 share one entry.
   */
  protected Map<String, T> createMap()
  {
    return (Map<String, T>) new TreeMap<String, T>(this);
  }

  // this implements java.util.Comparator
  public int compare(String s1, String s2)
  {
    return compareTokens(s1, s2, -1);
  }

  public static int compareTokens(String s1, String s2, int numToCompare)
  {
    if (s1 == null || s2 == null)
    {
      throw new IllegalArgumentException();
    }

    int number;
    StringTokenizer s1Tokens;
    StringTokenizer s2Tokens;
    int result = 0;

    number = numToCompare;
    s1Tokens  = new StringTokenizer(s1, "\u00b2");
    s2Tokens  = new StringTokenizer(s2, "\u00b2");

    if (number <= 0) number = Integer.MAX_VALUE;

    while (s1Tokens.hasMoreTokens() &&
           s2Tokens.hasMoreTokens() &&
           number > 0)
    {
      number--;
      result = compareField(s1Tokens.nextToken(), s2Tokens.nextToken());
      if (result != 0) break; // strings aren't equal
    }

    if (result == 0 && number > 0)
    {
      result = s1Tokens.countTokens() - s2Tokens.countTokens();
    }

    return result;
  }

  private static int compareField(String s1, String s2)
  {
    int compareResult = 0;
    int strDelimIndex;

    String s1Type = "";
    String s2Type = "";
    String s1Value = s1;
    String s2Value = s2;
    //Extract the string type.
    strDelimIndex = s1.indexOf("\u00b3");
    if (strDelimIndex > 0)
    {
      s1Type = s1.substring(0, strDelimIndex);
      s1Value = s1.substring(strDelimIndex + "\u00b3".length());
    }
    //Extract the string type.
    strDelimIndex = s2.indexOf("\u00b3");
    if (strDelimIndex > 0)
    {
      s2Type = s2.substring(0, strDelimIndex);
      s2Value = s2.substring(strDelimIndex + "\u00b3".length());
    }
    //If the types match, then start comparing the strings.
    if(s1Type.equals(s2Type))
    {
      //If the type is a string or empty call the default compareTo method.
      if (s1Type.equals("%s") || s1Type.equals(""))
      {
        compareResult = s1Value.compareTo(s2Value);
      }
      //If the type is an IP address call compareIpAddress
      else if (s1Type.equals("%ip"))
      {
        compareResult = compareIpAddress(s1Value, s2Value);
      }
	  else if(s1Type.equals("%d"))
      {
		  compareResult = compareInteger(s1Value, s2Value);
      }
	  else if(s1Type.equals("%hd"))
      {
		  compareResult = compareShort(s1Value, s2Value);
      }
	  else if(s1Type.equals("%ld"))
      {
		  compareResult = compareLong(s1Value, s2Value);
      }
	  else if(s1Type.equals("%f"))
      {
		  compareResult = compareFloat(s1Value, s2Value);
      }
	  else if(s1Type.equals("%Lf"))
      {
		  compareResult = compareDouble(s1Value, s2Value);
      }
	  else if(s1Type.equals("%b"))
      {
		  compareResult = compareByte(s1Value, s2Value);
      }
    }
    //Else, the types do not match so compare the values as plain strings;
    //two different explicit types are an error.
    else
    {
      // When only one side has a type the values compare as strings; two different explicit types
      // throw.
      compareResult = s1Value.compareTo(s2Value);
      if ((s1Type.length() > 0) && (s2Type.length() > 0))
      {
              throw new IllegalArgumentException();
      }
    }
    return compareResult;
  }

    //Helper function for compareField, compares as bytes
    private static int compareByte(String s1, String s2)
	{
    	// A value that does not parse prints the stack trace and compares as equal; the other
    	// short, long, float and double helpers behave the same.
    	try
    	{
	    	Byte b1 = new Byte(s1);
	    	Byte b2 = new Byte(s2);
	    	return (b1.compareTo(b2));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
		}
		return 0;
	}

	//Helper function for compareField, compares as shorts
    private static int compareShort(String s1, String s2)
	{
    	try
    	{
	    	Short c1 = new Short(s1);
	    	Short c2 = new Short(s2);
	    	return (c1.compareTo(c2));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
		}
		return 0;
	}


	//Helper function for compareField, compares as integers
    private static int compareInteger(String s1, String s2)
	{
    	try
    	{
	    	Integer i1 = new Integer(s1);
	    	Integer i2 = new Integer(s2);
	    	return (i1.compareTo(i2));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
		}
		return s1.compareTo(s2);
	}


	//Helper function for compareField, compares as longs
    private static int compareLong(String s1, String s2)
	{
    	try
    	{
	    	Long l1 = new Long(s1);
	    	Long l2 = new Long(s2);
	    	return (l1.compareTo(l2));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
		}
		return 0;
	}


	//Helper function for compareField, compares as floats
	private static int compareFloat(String s1, String s2)
	{
    	try
    	{
	    	Float f1 = new Float(s1);
	    	Float f2 = new Float(s2);
	    	return (f1.compareTo(f2));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
		}
		return 0;
	}


	//Helper function for compareField, compares as doubles
	private static int compareDouble(String s1, String s2)
	{
    	try
    	{
	    	Double d1 = new Double(s1);
	    	Double d2 = new Double(s2);
	    	return (d1.compareTo(d2));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
		}
		return 0;
	}

	//Helper function for compareField, returns an int.
    private static int compareIpAddress(String s1, String s2)
    {
    	try
    	{
	    	IpAddress ip1 = new IpAddress(s1);
	    	IpAddress ip2 = new IpAddress(s2);
	    	return (ip1.compareTo(ip2));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
		}
		return s1.compareTo(s2);
    }
}
