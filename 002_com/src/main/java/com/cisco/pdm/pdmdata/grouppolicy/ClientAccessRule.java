/*
 * Holds one client-access rule keyed by a numeric id, with a permit or deny flag and type and
 * version strings, and turns it into device command lines. Setters validate their input and mark
 * the object modified only when the value actually changes. generateDelta writes the full rule
 * line whenever any field differs from the original, and generateDelete removes the rule by id
 * alone.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.text.MessageFormat;
import java.util.Vector;

public class ClientAccessRule extends AbstractDMObject{

	public static final int MIN_RULE_ID = 1;
	public static final int MAX_RULE_ID = 65535;
	/**
	 * Evaluates to 63, the longest type or version string validateName accepts.
	 */
	public static final int MAX_TYPE_LENGTH = 16 * 4 - 1;

	private int id;
	private boolean permit;
	private String type;
	private String version;
	
	ClientAccessRule()
	{}
	
	public ClientAccessRule(int id)
	{
		// validateId returns 0 only for ids 1 through 65535, so for example 0 or 65536 throws
		// here.
		if (validateId(id) != 0)
			throw new IllegalArgumentException();
		
		this.id = id;
	}
	
	public ClientAccessRule(int id, boolean permit, String type, String version)
	{
		this(id);
		
		setPermit(permit);
		setType(type);
		setVersion(version);
	}
	
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!(obj instanceof ClientAccessRule))
			return false;

		ClientAccessRule rule = (ClientAccessRule)obj;

		return this.id == rule.id && this.permit == rule.permit && equalsNullable(this.type, rule.type) && equalsNullable(this.version, rule.version);
	}

	/**
	 * Uses only the id, which stays consistent with equals because equal rules always share an id.
	 */
	public int hashCode()
	{
		return id;
	}

	public String getObjectKey()
	{
		return "" + id;
	}

	public int getId()
	{
		return id;
	}

	public boolean isPermit()
	{
		return permit;
	}

	public void setPermit(boolean permit)
	{
		// The test is true only when the new flag differs from the stored one, so setting the same
		// value leaves the modified state untouched.
		if (!permit == this.permit)
		{
			this.permit = permit;
			setModified();
		}
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		if (validateName(type) != 0)
			throw new IllegalArgumentException();

		if (!equalsNullable(type, this.type))
		{
			this.type = type;
			setModified();
		}
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		if (validateName(version) != 0)
			throw new IllegalArgumentException();

		if (!equalsNullable(version, this.version))
		{
			this.version = version;
			setModified();
		}
	}

	public void generateDelete(Vector commands)
	{
		addLine(commands, "no client-access-rule " + id);
	}

	public void generateDelta(AbstractDMObject original, Vector commands)
	{
		// equals compares all four fields, so a change to permit alone still re-emits the whole
		// rule line, and a null original always produces a line.
		if (equals(original))
			return;
		
		addLine(commands, buildCommand());
	}
	
	public static final int validateId(int id)
	{
		if (id < MIN_RULE_ID || id > MAX_RULE_ID)
			return 1;
		
		return 0;
	}
	
	public static final int validateName(String name)
	{
		// Checks run in order: 2 for null or blank, 16 for more than 63 characters, 1 for any
		// double quote, which quoteIfSpaced3 would not escape.
		if (name == null || name.trim().length() == 0)
			return 2;

		if (name.length() > MAX_TYPE_LENGTH)
			return 16;

		if (name.indexOf('"') >= 0)
			return 1;
		
		return 0;
	}

	private String buildCommand()
	{
		Object[] arguments =
		{
			"" + id,
			permit ? "permit" : "deny",
			quoteIfSpaced3(type),
			quoteIfSpaced3(version)
		};
		
		// type and version must be set before this runs, because quoteIfSpaced3 dereferences them;
		// for example id 5, permit, type "Cisco VPN Client", version "*" yields client-access-rule
		// 5 permit type "Cisco VPN Client" version *.
		return MessageFormat.format("client-access-rule {0} {1} type {2} version {3}", arguments);
	}

	private static String quoteIfSpaced3(String field)
	{
		String leftQuote = "";
		String rightQuote = "";
		
		if (field.indexOf(' ') != -1)
		{
			leftQuote = "\"";
			rightQuote = "\"";
		}
		return  leftQuote + field + rightQuote;
	}
	
}
