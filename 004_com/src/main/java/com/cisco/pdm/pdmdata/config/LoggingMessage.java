/*
 * Holds one logging message's name, level, severity and enabled flag, and turns the differences
 * from a base copy into "logging message" command strings. The four-argument constructor
 * capitalizes the severity and level texts, and setters accept only names from
 * LoggingConfig2.LEVEL_NAMES or "Yes"/"No" before calling propagateModified. diffAgainst emits
 * level, no-level and enable/disable commands; collectChanges emits nothing.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
	Class to encapsulate access to the configuration of a logging message.
*/
public class LoggingMessage extends ValidatorBase
{
	/** the rule's message name */
	private String messageName;

	/** the rule's level */
	private String level;

	/** the rule's severity */
	private String severity;

	/** the rule's enabled */
	private String enabledFlag;

	/** constructor (we don't allow a default constructor) */
	public LoggingMessage()
	{
		// Always throws, so a message can only be built through the argument constructors.
		throw new IllegalArgumentException();
	}
	
  /** constructor for when the resp does not provide severity */
	public LoggingMessage(String name, String level, String enabled)
	{
		// This form leaves severity null and stores level and enabled text exactly as given,
		// without capitalizing or inverting.
		this.messageName = name;
		this.level = level;
		this.enabledFlag = enabled;
	}

	/** constructor */
	public LoggingMessage(String name, String sevLevel, String statLevel, String enabled)
	{
		// set up everything first
		this.messageName = name;
		// Only the first character is upper-cased, so "abc" becomes "Abc" and the rest keeps its
		// case.
		this.severity = capitalize(sevLevel);
		this.level = capitalize(statLevel);
		// enabled/disabled is stored as an inverted Yes/No flag
		this.enabledFlag = invertFlag(enabled);
	}

	/////////////// get /////////////////////

	public String getMessageName() {return messageName;}

	/**
	 * The key is the name alone, so two messages with the same name and different levels share one
	 * key.
	 */
	public String getObjectKey() { return messageName; }

	public String getSeverity() {return severity;}
	public String getLevel () {return level;}
	public String getEnabledFlag() {return enabledFlag;}

	/////////////// set /////////////////////
	public void setSeverity(String s)
	{
		// Any text not in LEVEL_NAMES is ignored, leaving the field unchanged and nothing marked
		// modified.
		if (isValidLevel(s))
		{
			severity = s;
			propagateModified();
		}
	}

	public void setLevel(String s)
	{
 		if (isValidLevel(s))
		{
			level = s;
			propagateModified();
		}
	}

	public void setEnabledFlag(String s)
	{
   	// The match is exact and case-sensitive, and an accepted value calls propagateModified even if
   	// it equals the current flag.
   	if (s.equals("Yes") || s.equals("No"))
  	{
			enabledFlag = s;
			propagateModified();
  	}
	}

	private String capitalize(String s)
	{
		// Empty input makes substring(0,1) throw StringIndexOutOfBoundsException, which is
		// swallowed, so "" is returned.
		String capitalized = "";
		try
			{
			capitalized = s.substring(0,1).toUpperCase() + s.substring(1);
		}
		catch (StringIndexOutOfBoundsException ex) {}

		return capitalized;
	}
	
	private String invertFlag(String enabled) {
		// "enabled" maps to "No" and "disabled" to "Yes"; any other text yields an empty flag.
		String inverted = "";
		if (enabled.equals("enabled"))
				inverted = "No";
		else if (enabled.equals("disabled"))
				inverted = "Yes";
		return inverted;
	}
	
	private boolean isValidLevel(String level)
	{
		boolean found = false;
		// A linear, case-sensitive scan that stops at the first exact match.
		String[] levels = LoggingConfig2.LEVEL_NAMES; 
		int max = levels.length;
		for (int i=0; i < max; i++)
		{
			if (level.equals(levels[i]))
			{
				found = true;
				break;
			}
		}
		return found;
	}

	/////////// object interface overrides ////////////////////

	public boolean equals(Object obj)
	{
		if ((obj == null) || (!(obj instanceof LoggingMessage)))
		{
			return false;
		}

		LoggingMessage rule = (LoggingMessage)obj;

		// The comparison is null-safe because the three-argument constructor leaves severity null.
		return (equalsNullSafe(messageName, rule.messageName) &&
				equalsNullSafe(level, rule.level) &&
				equalsNullSafe(severity, rule.severity) && equalsNullSafe(enabledFlag, rule.enabledFlag));
	}


	private String levelCommand(String level)
	{
		// The result has two spaces before the level; name "m" and level "L" give "logging message
		// m level  L".
		return "logging message " + messageName + " level " + " " + level;
	}

	private String messageCommand()
	{
		return "logging message " + messageName;
	}
	
	/**
		Associated command logic for a removed rule.
	*/
	public void collectChanges(Vector v)
	{
	}


	/**
		Associated command logic for an added rule.
	*/

	public void diffAgainst(ValidatorBase baseLink, Vector v)
	{
		// The base must be a non-null LoggingMessage, since its fields are read directly below.
		LoggingMessage baseLogging = (LoggingMessage)baseLink;
		// With base level A and severity B, a new level C emits "logging message m level  C"; a
		// new level equal to B skips this branch.
		if (!(baseLogging.level.equals(this.level)) && (!(this.getLevel().equals(baseLogging.getSeverity()))))
		{
			addNewMessage(v,  levelCommand(this.level));
		}
		// With base level A and severity B, a new level B and severity C emit "no logging message
		// m level  A".
		if ((this.getLevel().equals(baseLogging.getSeverity())) && (!(equalsNullSafe(this.getSeverity(), baseLogging.getLevel()))))
		{
			addNewMessage(v, "no" + ' ' + levelCommand(baseLogging.level));
		}
		// The flag is inverted, so a change to "No" emits the plain command and a change to "Yes"
		// emits its "no" form.
		if (!baseLogging.enabledFlag.equals(this.enabledFlag)) {
			if ("No".equals(this.enabledFlag)) 
			{
				addNewMessage(v, messageCommand());	
			}
			else
			{
				addNewMessage(v, "no" + ' ' + messageCommand());
			}
		}

	}

}
