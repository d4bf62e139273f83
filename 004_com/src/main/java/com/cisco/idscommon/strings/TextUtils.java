package com.cisco.idscommon.strings;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This is a general utility class for text processing.
 */
public class TextUtils 
{
	/** Inserts a line break after the first space once a line reaches 36 characters */
	public static String wrapText(String text) 
	{
		// A null text gives "".
		StringBuffer sb = new StringBuffer();
		int cnt = 0;
		if (text != null) 
		{
			for(int i=0; i<text.length(); i++) 
			{
				char nextChar = text.charAt(i);
				sb.append(nextChar);
				cnt++;

				// The break goes after the space, so each line ends with that space. A run with no
				// spaces is never split, however long it is.
				if ((cnt != 0) && (cnt >= 36) && (nextChar == ' ') ) 
				{
					sb.append("\n");
					cnt = 0;
				}
			}
		}
		return sb.toString();
	}
	
	/** Inserts a line break after the first space once a line reaches the given width */
	public static String wrapTextAt(String text,int width) 
	{
		StringBuffer sb = new StringBuffer();
		int cnt = 0;
		// Unlike wrapText, a null text throws here. A width of 1 or less breaks after every space.
		for(int i=0;i<text.length();i++) 
		{
			char nextChar = text.charAt(i);
			sb.append(nextChar);
			cnt++;
			if ((cnt != 0) && (cnt >= width) && (nextChar == ' ') ) 
			{
				sb.append("\n");
				cnt=0;
			}
		}
		return sb.toString();
	}

	/** 
	 * Tokenizes a given line into the given buffer using the given 
	 * alternative whitespace 
	 */
	public static void tokenizeInto(String line,Vector buffer,
									String altWhiteSpace) 
	{
		if (line != null && line.length() > 0) 
		{
			// StringTokenizer treats each character of altWhiteSpace as a delimiter and drops
			// empty tokens, so "a||b" yields only "a" and "b".
			StringTokenizer st = new StringTokenizer(line,altWhiteSpace);
			while(st.hasMoreTokens()) {
				buffer.addElement(st.nextToken());
			}
		}
	}

	/**
	 * Takes a vector and puts those elements into a string separated by
	 * a given separator.
	 */
	public static String join(Vector list,String separator) 
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<list.size();i++) 
		{
			if (i > 0) sb.append(separator);
			Object value = list.get(i);
			// A null element in the list throws.
			sb.append(value.toString());
		}
		return sb.toString();
	}

	/** Returns a string with the | separated list of selected values */
	public static String joinMappedValues(String[] enabled,TreeMap mapper) 
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0;enabled != null && i<enabled.length;i++) 
		{
			if (i > 0) sb.append("|");
			// A value missing from mapper is appended as "null". A null entry in enabled throws,
			// because TreeMap.get rejects null keys.
			sb.append(mapper.get(enabled[i]));
		}
		return sb.toString();
	}

	/**
	 * Lookup each pipe separated item in a list and return a pipe
	 * list of remapped values. 
	 */
	public static String mapPipeList(String list, TreeMap mapper)
	{
		StringBuffer sb = new StringBuffer();
		Vector v = new Vector();
		tokenizeInto(list,v,"|");
		for(int i=0;i<v.size();i++) 
		{
			if (i > 0) sb.append("|");			
			// Unmapped tokens are appended as "null".
			sb.append(mapper.get(v.get(i).toString()));
		}
		return sb.toString();
	}

	/** 
	 * Returns the keys of the map whose value is one of the pipe separated
	 * entries of the given 'list', joined with the given separator string.
	 */
	public static String selectedKeys(String list,TreeMap map,String separator) 
	{
		int cnt=0;
		StringBuffer sb = new StringBuffer();

		Vector selectedValues = new Vector();
		tokenizeInto(list,selectedValues,"|");

		// TreeMap iterates in key order, so the result is sorted by key, not by the order in list.
		Iterator i = map.keySet().iterator();
		while(i.hasNext()) 
		{
			String key = i.next().toString();
			// A null map value throws here.
			String value = map.get(key).toString();

			if (selectedValues.contains(value)) {
				if (cnt > 0) sb.append(separator);
				sb.append(key);
				cnt++;
			}
		}

		return sb.toString();
	}
	
	/** 
	 * A selectedKeys that separates the keys with new lines
	 */
	public static String selectedKeysLines(String list,TreeMap to) 
	{
		return selectedKeys(list,to,"\n"); 
	}
	
	/** Method used to return the key of a given map's value. */
	public static Object findKeyByValue(Map mapper, Object value)
	{	
		for (Iterator i = mapper.entrySet().iterator(); i.hasNext(); ) 
		{
			Map.Entry entry = (Map.Entry) i.next();
			// The first match in iteration order wins, and null is returned when nothing matches.
			// A null value in the map throws.
			if (entry.getValue().equals(value)) {
				return entry.getKey();
			}
		}
		return null;
	}
	
	/** 
	 * Iterates over the given map, getting all the values, convert them to 
	 * string and add that value to the given map using the same key 
	 */
	public static void copyAsStrings(TreeMap from,TreeMap to) 
	{
		Iterator i = from.keySet().iterator();
		while(i.hasNext()) {
			String key = i.next().toString();
			// Existing keys in "to" are overwritten. A null value in "from" throws.
			to.put(key,from.get(key).toString());
		}
	}
	
	/** 
	 * Checks whether the given key is one of the tokens of the given
	 * delimited list.
	 */
	public static boolean containsToken(String list,String delim,String key) 
	{
		Vector v = new Vector();
		tokenizeInto(list,v,delim);
		// This is an exact, case-sensitive match against whole tokens.
		return v.contains(key);
	}
	
	/**
	 * Splits a camel case string with caps into individual words
	 *    examplstring --> Examplstring
	 *    ExampLstring --> Examp Lstring    
	 */
	public static String splitCamelCase(String packedString) {
		StringBuffer sb = new StringBuffer();
		if(packedString == null || packedString.length() == 0) {
			return sb.toString();
		} else {
			char firstChar = packedString.charAt(0);
			// Only the first character is upper-cased. Each later capital gets a space before it,
			// so "getHTTPServer" becomes "Get H T T P Server".
			sb.append((new StringBuffer(firstChar + "")).toString().toUpperCase());
			for(int i = 1; i < packedString.length(); i++) {
				char thisChar = packedString.charAt(i);
				if(Character.isUpperCase(thisChar)) {
					sb.append(" ").append(thisChar);
				} else {
					sb.append(thisChar);
				}
			}
		}
		return sb.toString();
	}
		
}
