package com.cisco.pdm.pdmdata.collection;

import com.cisco.pdm.pdmdata.IpAddress;

import java.util.Comparator;
import java.util.StringTokenizer;

public class TokenComparator extends HashCollection implements Comparator
{
	public TokenComparator()
	{ super(true); super.useSortedMap(this); }

	public TokenComparator(ValidatorBase parent)
	{ super(true, parent); super.useSortedMap(this); }

	public int compare(Object a, Object b)
	{
		return compareTokens(a, b, -1);
	}

	protected int compareTokens(Object a, Object b, int mask)
	{
		// Non-null String arguments are required; other types fail the cast.
		if(a == null || b == null)
			throw new IllegalArgumentException();

		int remain = mask;

		StringTokenizer st1 = new StringTokenizer((String)a, "\u00b2");
		StringTokenizer st2 = new StringTokenizer((String)b, "\u00b2");

		if(remain <= 0) remain = Integer.MAX_VALUE; // all tokens

		int comp = 0;

		while(st1.hasMoreTokens() && st2.hasMoreTokens() && remain > 0){
			remain--;
			String p1 = st1.nextToken();
			String p2 = st2.nextToken();

			if( 0 == (comp = compareField(p1, p2)) ){ continue; }
			else return comp;
		}

		// Lengths decide only when all compared tokens tie and the budget was not used up.
		if(comp == 0 && remain > 0){
			comp = st1.countTokens() - st2.countTokens(); // length
		}

		return comp;
	}

	protected int compareField(String a, String b)
	{
		int comp = 0;
		int pos  =  0;

		String nabma = "";
		String tmabn = "";

		String aterces = "";
		String bterces = "";

		// A marker at index 0 does not split the token, so the whole token, marker included, is
		// compared as the value with an empty prefix.
		if( (pos = a.indexOf("\u00b3")) > 0 ){
			nabma = a.substring(0, pos);
			aterces = a.substring(pos+"\u00b3".length());
		}
		else
			aterces = a;

		if( (pos = b.indexOf("\u00b3")) > 0 ){
			tmabn = b.substring(0, pos);
			bterces = b.substring(pos+"\u00b3".length());
		}
		else
			bterces = b;

		// Equal prefixes choose the comparison; an unrecognised shared prefix leaves the result 0.
		if(nabma.equals(tmabn)){
			if(nabma.equals("") || nabma.equals("%s"))
				comp = aterces.compareTo(bterces);
			else if(nabma.equals("%ip"))
				comp = compareIpAddresses(aterces, bterces);
			else if(nabma.equals("%d"))
				comp = compareIntegers(aterces, bterces);
			else if(nabma.equals("%hd"))
				comp = compareShorts(aterces, bterces);
			else if(nabma.equals("%ld"))
				comp = compareLongs(aterces, bterces);
			else if(nabma.equals("%f"))
				comp = compareFloats(aterces, bterces);
			else if(nabma.equals("%Lf"))
				comp = compareDoubles(aterces, bterces);
			else if(nabma.equals("%b"))
				comp = compareBytes(aterces, bterces);
		}
		else{ // compare string reps
			// Differing prefixes compare the value strings, but only when one prefix is empty; two
			// different non-empty prefixes throw.
			comp = aterces.compareTo(bterces);
			// nab not matching tmab
			if(0 < nabma.length() && 0 < tmabn.length()){
				throw new IllegalArgumentException();
			}
		}
		return comp;
	}

	private int compareBytes(String fval, String sval)
	{
		int ret = 0;
		try{
			Byte fld1 = new Byte(fval);
			Byte fld2 = new Byte(sval);
			ret = fld1.compareTo(fld2);
		}
		catch(Exception e){
			// Unparseable values are printed and treated as equal; every typed helper below does
			// the same.
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	private int compareShorts(String fval, String sval)
	{
		int ret = 0;
		try{
			Short fld1 = new Short(fval);
			Short fld2 = new Short(sval);
			ret = fld1.compareTo(fld2);
		}
		catch(Exception e){
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	private int compareIntegers(String fval, String sval)
	{
		int ret = 0;
		try{
			Integer fld1 = new Integer(fval);
			Integer fld2 = new Integer(sval);
			ret = fld1.compareTo(fld2);
		}
		catch(Exception e){
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	private int compareLongs(String fval, String sval)
	{
		int ret = 0;
		try{
			Long fld1 = new Long(fval);
			Long fld2 = new Long(sval);
			ret = fld1.compareTo(fld2);
		}
		catch(Exception e){
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	private int compareFloats(String fval, String sval)
	{
		int ret = 0;
		try{
			Float fld1 = new Float(fval);
			Float fld2 = new Float(sval);
			ret = fld1.compareTo(fld2);
		}
		catch(Exception e){
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	private int compareDoubles(String fval, String sval)
	{
		int ret = 0;
		try{
			Double fld1 = new Double(fval);
			Double fld2 = new Double(sval);
			ret = fld1.compareTo(fld2);
		}
		catch(Exception e){
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	private int compareIpAddresses(String fval, String sval)
	{
		int ret = 0;

		try{
			IpAddress fld1 = new IpAddress(fval);
			IpAddress fld2 = new IpAddress(sval);
			ret = fld1.compareValue(fld2);
		}
		catch(Exception e){
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}
}
