/*
 * Carries one command line and everything parsed from it to a command's execute method. The line
 * is split on whitespace into words, and the current word is split again into parts at "(", ","
 * and ")", with those delimiters kept as parts of their own. Parsing code reads getNextToken, then
 * moves on with advanceNext or advance. Values found along the way go into fixed arrays of 32
 * slots per type, which execute methods read back by slot index. Each instance is built on either
 * a Firewall or a SystemConfig, and getContext returns whichever one is set.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * All of the parameters passed to a CommandCallback object by the CommandStack
 */
public class CommandArgs
{
	Firewall config;
	SystemConfig session;
	String line;
	StringTokenizer lineTokens;
	String currentToken;
	StringTokenizer tokenParts;
	String nextToken;
	public boolean ready = false;
	boolean flag;
	public static final int slotZero = 0;
	public static final int slotOne = 1;
	public static final int slotTwo = 2;
	public static final int slotThree = 3;
	/**
	 * Every slot array holds 32 entries, so slot indices run from 0 to 31; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int intSlotCount = 32;
	private static final int longSlotCount = 32;
	private static final int stringSlotCount = 32;
	private static final int objectSlotCount = 32;
	private static final int anySlotCount = 32;
	int[] intArgs;
	long[] longArgs;
	String[] stringArgs;
	IpAddress[] objectArgs;
	Object[] anyArgs;

	public CommandArgs(Firewall target)
	{
		config = target;
		allocate();
	}

	public CommandArgs(SystemConfig target)
	{
		session = target;
		allocate();
	}

	/**
	 * The arrays start at Java defaults, so an unset int or long slot reads 0 and an unset String,
	 * IpAddress or Object slot reads null; execute methods use this to tell an absent optional
	 * value.
	 */
	private void allocate()
	{
		intArgs = new int[intSlotCount];
		longArgs = new long[longSlotCount];
		stringArgs = new String[stringSlotCount];
		objectArgs = new IpAddress[objectSlotCount];
		anyArgs = new Object[anySlotCount];
	}

	public CommandArgs(Firewall target, String args)
	{
		this(target);
		tokenize(args);
	}

	public CommandArgs(SystemConfig target, String args)
	{
		this(target);
		tokenize(args);
	}

	/**
	 * For "foo(a,b) bar" the current token becomes "foo(a,b)" and the next token "foo", with "(",
	 * "a", ",", "b", ")" left in tokenParts. A blank line leaves both tokens null.
	 */
	private void tokenize(String args)
	{
		line = args;
		lineTokens = new StringTokenizer(args);
		try
		{
			currentToken = lineTokens.nextToken();
		}
		catch (NoSuchElementException nsee)
		{
			currentToken = nextToken = null;
			return;
		}
		tokenParts = new StringTokenizer(currentToken, "(,)", true);
		try
		{
			nextToken = tokenParts.nextToken();
		}
		catch (NoSuchElementException nsee)
		{
			nextToken = currentToken = null;
		}
	}
	
	public Firewall getConfig()
	{
		return config;
	}

	public SystemConfig getSession()
	{
		return session;
	}

	public DeviceConfig getContext()
	{
		if (session != null)			
			return session;
		return config;
	}

	public String getLine()
	{
		return line;
	}

	public void setFlag(boolean newFlag)
	{
		flag = newFlag;
	}

	public boolean isFlag()
	{
		return flag;
	}

	public String getCurrentToken()
	{
		return currentToken;
	}

	public String getNextToken()
	{
		return nextToken;
	}
	
	/**
	 * Drops any remaining parts of the current word and moves to the next whole word; at the end
	 * of the line the next token becomes null but the current token is kept.
	 */
	public void advance()
	{
		String token;

		nextToken = null;
		try
		{
			token = lineTokens.nextToken();
		}
		catch (NoSuchElementException nsee)
		{
			return;
		}
		currentToken = token;
		tokenParts = new StringTokenizer(token, "(,)", true);
		try
		{
			nextToken = tokenParts.nextToken();
		}
		catch (NoSuchElementException nsee)
		{
			nextToken = currentToken = null;
		}
	}

	/**
	 * Steps one part at a time: with "foo(a,b)" current, successive calls yield "(", "a", ",",
	 * "b", ")", then the first part of the following word. When the line is used up the next token
	 * is null and the current token stays as it was.
	 */
	public void advanceNext()
	{
		try
		{
			nextToken = tokenParts.nextToken();
			return;
		}
		catch (NoSuchElementException nsee1)
		{
			nextToken = null;
		}
		try
		{
			currentToken = lineTokens.nextToken();
		}
		catch (NoSuchElementException nsee2)
		{
			return;
		}

		tokenParts = new StringTokenizer(currentToken, "(,)", true);
		try
		{
			nextToken = tokenParts.nextToken();
		}
		catch (NoSuchElementException nsee3)
		{
			nextToken = currentToken = null;
		}
	}

	/**
	 * nextToken with an empty delimiter set returns everything up to the end, spaces included. For
	 * "name a b" right after tokenize, the parts of "name" are already used up, so the result is "
	 * a b" with its leading space.
	 */
	public String remainder()
	{
		String leftover = "";
		String temp;

		try
		{
			temp = tokenParts.nextToken("");
		}
		catch (NoSuchElementException nsee)
		{
			temp = null;
		}
		if (temp != null)
			leftover = temp;

		try
		{
			temp = lineTokens.nextToken("");
		}
		catch (NoSuchElementException nsee)
		{
			temp = null;
		}
		if (temp != null)
			leftover += temp;
		nextToken = null;
		return leftover;
	}

	public boolean hasMore()
	{
		return lineTokens.hasMoreTokens();
	}

	public void setInt(int slot, int value)
	{
		intArgs[slot] = value;
	}
	
	/**
	 * Only the low 32 bits are kept, so 4294967301L is stored as 5.
	 */
	public void setIntFromLong(int slot, long value)
	{
		intArgs[slot] = (int) value;
	}	

	public int getInt(int slot)
	{
		return intArgs[slot];
	}

	public void setLong(int slot, long value)
	{
		longArgs[slot] = value;
	}

	public long getLong(int slot)
	{
		return longArgs[slot];
	}

	public void setString(int slot, String value)
	{
		stringArgs[slot] = value;
	}

	public String getString(int slot)
	{
		return stringArgs[slot];
	}

	public void setObject(int slot, IpAddress value)
	{
		objectArgs[slot] = value;
	}

	public IpAddress getObject(int slot)
	{
		return objectArgs[slot];
	}

	public void setAny(int slot, Object value)
	{		
		anyArgs[slot] = value;
	}

	public Object getAny(int slot)
	{
		return anyArgs[slot];
	}

	/**
	 * Maps 0 to 3 to the int, long, String and IpAddress arrays; any other number returns 0.
	 */
	public static int slotSize(int slot)
	{
		switch (slot)
		{
			case 0:
				return intSlotCount;										
			case 1:
				return longSlotCount;
			case 2:
				return stringSlotCount;
			case 3:
				return objectSlotCount;
			default:
				return 0;
		}
	}
}
