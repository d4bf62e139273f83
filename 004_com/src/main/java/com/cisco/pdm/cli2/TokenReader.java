/*
 * Splits a command line into whitespace-separated words and splits each word at parentheses and
 * commas, keeping those delimiters as sub-tokens. It also holds slot values that argument matchers
 * write and commands read. getToken returns the current word and peekToken the current sub-token;
 * advanceToken moves one sub-token, while advanceLine skips to the next word. Each reader belongs
 * to either a FirewallConfig or a SystemConf, depending on the constructor.
 */
package com.cisco.pdm.cli2;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import com.cisco.pdm.pdmdata.ConfigBase;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.context.SystemConf;

/**
 * Tokenizes a command line and holds the values that argument matchers
 * extract from it, in slots indexed by keyword.
 */


public class TokenReader {

	FirewallConfig config;
	SystemConf parserHandle;
	String line; /* The input line */
	StringTokenizer lineTokens;
	String currentToken;
	StringTokenizer subTokens; 
	String nextToken;
	
	boolean flag;
	
	public static final int kindPlain = 0;
	public static final int kindNumeric = 1;
	public static final int kindSymbol = 2;
	public static final int kindLong = 3;
	private static final int capacityLarge = 24;
	private static final int capacityMedium = 16;
	private static final int capacitySmall = 10;
	private static final int capacityTiny = 6;

	int[] intValues;
	String[] stringValues;
	IpAddress[] valueArray;
	Object[] objectValues;
	
	public TokenReader(FirewallConfig config) {
		this.config=config;
		allocateArrays();
	}
	public TokenReader(SystemConf parserHandle) {
		this.parserHandle=parserHandle;
		allocateArrays();
	}
	/**
	 * These lengths must stay in step with capacityOf; an index past them throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void allocateArrays() {
		intValues=new int[24];
		stringValues=new String[16];
		valueArray=new IpAddress[10];
		objectValues=new Object[6];
	}
	public TokenReader(FirewallConfig config,String line) {
		this(config);
		tokenize(line);
	}
	public TokenReader(SystemConf parserHandle,String line) {
		this(parserHandle);
		tokenize(line);
	}

	
	private void tokenize(String line) {
		this.line=line;
		// For foo(a,b) c, the first word is foo(a,b), and its sub-tokens are foo, (, a, the comma,
		// b and ). A blank line leaves both tokens null.
		lineTokens =  new StringTokenizer(line);
		try {
			currentToken=lineTokens.nextToken();
		} catch(NoSuchElementException nse) { 
			nextToken=null;
			currentToken=null;
			return;
		}
		subTokens = new StringTokenizer(currentToken,"(,)",true);
		try {
			nextToken = subTokens.nextToken();
		} catch(NoSuchElementException nse) {
			nextToken=null;	// keep going
			currentToken=null;
			return;
		}
	}

	
	public FirewallConfig getConfig() {
		return config;
	}
	
	public SystemConf getParser() {
		return parserHandle;
	}
	
	/**
	 * Each constructor sets exactly one of the two, and a SystemConf is preferred.
	 */
	public ConfigBase getContext() {
		if(parserHandle!=null) {
			return parserHandle;
		}
		return config;
	}
	
	public String getLine() {
		return line;
	}
	
	public void setFlag(boolean flag) {
		this.flag=flag;
	}
	public boolean isFlag(){
		return flag;
	}
	
	public String getToken() {
		return currentToken;
	}
	
	public String peekToken() {
		return nextToken;
	}
	/**
	 * Skips the rest of the current word. At end of line both tokens are null, as for a blank line
	 * (the root's end-of-line test reads currentToken).
	 */
	public void advanceLine() {	
		nextToken=null;
		try {
			currentToken=lineTokens.nextToken();
		} catch(NoSuchElementException nse) { 
			currentToken=null;
			return;
		}
		subTokens = new StringTokenizer(currentToken,"(,)",true);
		try {
			nextToken = subTokens.nextToken();
		} catch(NoSuchElementException nse) {
			nextToken=null;	// keep going
			currentToken=null;
			return;
		}
		
	}
	
	public void advanceToken() {
			
		try {
			// When the word is used up, the first sub-token of the next word follows; at the end
			// of the line both tokens become null.
			nextToken=subTokens.nextToken();
		} catch(NoSuchElementException nse) {				
			nextToken=null;	// keep going
			try {
				currentToken=lineTokens.nextToken();
			} catch(NoSuchElementException nse2) {
				currentToken=null;
				return;
			}
			subTokens = new StringTokenizer(currentToken,"(,)",true);
			try {
				nextToken = subTokens.nextToken();
			} catch(NoSuchElementException nse2) {
				nextToken=null;	// keep going
				currentToken=null;
				return;
			}		
	}
		
	}
	
	
	// some commands need the rest of the line (as a string) as part of their args.
	public String readRest() {
		String firstPart=null;
		try {
			  // nextToken with an empty delimiter set returns everything left. The result is
			  // therefore the text after the peeked sub-token, including the whitespace before the
			  // next word, so for a b(c) peeked at a it is " b(c)".
			  firstPart = subTokens.nextToken("");
		} catch(NoSuchElementException nse) {
			nextToken=null;	// keep going
		}
		
		String secondPart=null;
		try {
			 secondPart = lineTokens.nextToken("");
		} catch(NoSuchElementException nse) {			
		}

		String allTokens=(firstPart==null ? "" : firstPart)+
		(secondPart == null ? "" : secondPart);
		nextToken=null;
		
		return allTokens;
	}


	/**
	 * Counts only whole words after the current one, not the sub-tokens left in it.
	 */
	public boolean hasMoreTokens() {
		return lineTokens.hasMoreTokens();
	}
	
	public void setInt(int kwd,int tok) {
		intValues[kwd]=tok;
	}
	public int getInt(int kwd) {
		return intValues[kwd];
	}

	
	public void setString(int kwd,String tok) {
		stringValues[kwd]=tok;
	}
	public String getString(int kwd) {
		return stringValues[kwd];
	}
	
	public void setValue(int kwd, IpAddress value) {
		valueArray[kwd]=value;
	}
	public IpAddress getValue(int kwd) {
		return valueArray[kwd];
	}
	
	public void setObject(int kwd, Object obj) {
		objectValues[kwd]=obj;
	}
	public Object getObject(int kwd) {
		return objectValues[kwd];
	}
	
	public static int capacityOf(int kind) {
		// Kinds 0 to 3 give 24, 16, 10 and 6, the lengths of the int, String, IpAddress and Object
		// arrays; any other kind gives 0.
		switch(kind) {
		case kindPlain: {
			return capacityLarge;
		}
		case kindNumeric: {
			return capacityMedium; 
		}
		case kindSymbol: {
			return capacitySmall; 
		}
		case kindLong: {
			return capacityTiny; 
		}
		default: {
			return 0;
		}
		}
	}
	
	
}
