/*
 * Keeps model objects in a map sorted by this object's own compare. compare splits each key into
 * parts at a separator character and compares the parts one by one according to an optional type
 * prefix, so numeric and IP parts are ordered by value rather than as text. detectChanges treats
 * an old version that is not a TypedKeyMap as an empty map and reports a change.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.IpAddress;

import java.util.Comparator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class TypedKeyMap<T extends AbstractDMObject>
	extends ModelContainer<T> implements Comparator<String> 
{
	public TypedKeyMap() {
		super();
	}
    public TypedKeyMap(AbstractDMObject owner) {
        super(owner);
    }
    public TypedKeyMap(AbstractDMObject owner, TypedKeyMap<T> other) {
        super(owner, other);
    }

    @Override
    protected Map<String, T> createMap() {
        // The TreeMap orders keys with compare, so iteration follows typed key order instead of
        // plain string order.
        return (Map<String, T>) new TreeMap<String, T>((Comparator<String>)this);
	}
	
    @Override
    protected boolean detectChanges(AbstractDMObject oldVersion){
        boolean modified = false;
        if (! (oldVersion instanceof TypedKeyMap)) {
            oldVersion = new TypedKeyMap<T>(null);
            modified = true;
        }
        // The non-short-circuit | makes sure the superclass comparison still runs when modified is
        // already true.
        return modified | super.detectChanges((TypedKeyMap<T>) oldVersion);
    }

    @Override
    public int compare (String key1, String key2) {
        // A negative part count means every part is compared.
        return compareKeys(key1, key2, -1);    // compare all parts
    }
    
    //
    // Static non-comparator version of String/Object comparator,
    // for use by various sorting functions...
    // 
    public static int compareKeys (String a, String b, int partsToCompare) {
        if (a == null || b == null)
            throw new IllegalArgumentException();

        String object1key = a;
        String object2key = b;
        
        int len1 = 0;
        int len2 = 0;

		int shortestKey = 0;
		StringTokenizer st1 = new StringTokenizer (object1key, "²");
		StringTokenizer st2 = new StringTokenizer (object2key, "²");

		// A count of 0 or less is treated as unlimited.
		if (partsToCompare <= 0)
			partsToCompare = Integer.MAX_VALUE;

		int d = 0;
		while (st1.hasMoreTokens() && st2.hasMoreTokens() && partsToCompare > 0) {

			partsToCompare--;
		
			String token1 = st1.nextToken();
			String token2 = st2.nextToken();
		
			d = compareToken(token1, token2);
			if (d != 0)
				break;
		}
		// When all compared parts are equal, the key with more remaining parts sorts later: a
		// two-part key whose first part equals a one-part key gives 1 - 0 = 1. When the part limit
		// has been used up, the result stays 0.
		if (d == 0 && partsToCompare > 0) {	  // check if their keys contained same number of parts
			len1 = st1.countTokens();
			len2 = st2.countTokens();
			d = len1 - len2;
		}

		return d;

    }

	//
	// compare an individual token
	//
	private static int compareToken (String token1, String token2) {

		int d = 0;
		int i = 0;
		String dataType = "";
		String dataType1 = "", dataType2 = "";
		String value1 = "", value2 = "";
		
		// A type prefix counts only when the separator appears after the first character; at
		// position 0 the whole token is the value.
		int offset = token1.indexOf("³");
		if (offset > 0) {
			dataType1 = token1.substring(0, offset);
			value1 = token1.substring(offset+"³".length());
		}
		else {
			value1 = token1;
		}

		offset = token2.indexOf("³");
		if (offset > 0) {
			dataType2 = token2.substring(0, offset);
			value2 = token2.substring(offset+"³".length());
		}
		else {
			value2 = token2;
		}

		int result = 0;

		// Matching tags choose the comparison: with type %d, the values 9 and 10 compare as
		// numbers, so 9 sorts first, although as strings 10 would. A tag shared by both parts but
		// not listed below leaves the result at 0.
		if (dataType1.equals(dataType2)) {
			dataType = dataType1;
			if (dataType.equals("") || dataType.equals("%s")) {
				result = value1.compareTo(value2);
			}
			else if (dataType.equals("%ip")) {
				// ip address
				result = compareIpAddresses (value1, value2);
			}
			else if (dataType.equals("%d")) {
				// Integer
				result = compareIntegers (value1, value2);
			}
			else if (dataType.equals("%hd")) {
				// short
				result = compareShorts (value1, value2);
			}
			else if (dataType.equals("%ld")) {
				// long
				result = compareLongs (value1, value2);
			}
			else if (dataType.equals("%f")) {
				// float
				result = compareFloats (value1, value2);
			}
			else if (dataType.equals("%Lf")) {
				// double (big)
				result = compareDoubles (value1, value2);
			}
			else if (dataType.equals("%b")) {
				// byte
				result = compareBytes(value1, value2);
			}
		}
		else {
			// Mixed tags fall back to string comparison, but two different non-empty tags throw
			// IllegalArgumentException.
			result = value1.compareTo(value2);
			if (dataType1.length() > 0 && dataType2.length() > 0)
				throw new IllegalArgumentException();
		}
		return result;
	}

	private static int compareBytes (String a, String b) {
		int result = 0;
		
		// A value that fails to parse prints a stack trace and compares as equal (0); the other
		// numeric helpers and the IP helper below behave the same way.
		try {
			result = new Byte(a).compareTo(new Byte(b));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}

	private static int compareShorts (String a, String b) {
		int result = 0;
		
		try {
			result = new Short(a).compareTo(new Short(b));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}

	private static int compareIntegers (String a, String b) {
		int result = 0;
		
		try {
			result = new Integer(a).compareTo(new Integer(b));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}

	private static int compareLongs (String a, String b) {
		int result = 0;
		
		try {
			result = new Long(a).compareTo(new Long(b));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}

	private static int compareFloats (String a, String b) {
		int result = 0;
		
		try {
			result = new Float(a).compareTo(new Float(b));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}

	private static int compareDoubles (String a, String b) {
		int result = 0;
		
		try {
			result = new Double(a).compareTo(new Double(b));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}

	private static int compareIpAddresses (String a, String b) {
		int result = 0;
		
		try {
			result = (new IpAddress(a)).compareTo(new IpAddress(b));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}

}
