package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.AAARule;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FilterRule;
import com.cisco.pdm.pdmdata.MacExemptRule;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;

import java.util.Vector;

/**
 * Filter for rules. Matches up to three field/value criteria, either all
 * of them or any of them.
 */
public class RuleMatcher
	implements RecordFilter
{
	/**
	 * Set to each list element as the inherited search walks it; after a match it holds the
	 * matching element.
	 */
	NetworkObjectNode currentEntry;
	String key1;
	String key2;
	String key3;
	String value1;
	String value2;
	String value3;
	boolean matchAll;
	String descrText;
	boolean searchInherited = false; // if true, also search the rule's element lists

	/**
	 * Creates a matcher for up to three key/value criteria.
	 */
	public RuleMatcher(String key1, String key2, String key3,
		String value1, String value2, String value3,
		boolean matchAll)
	{
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.matchAll = matchAll;
		 // Built once here. Each configured criterion appends "key = value, ", so with any
		 // criterion set the text ends in ", ".
		 String tmp = "Rules match ";
        tmp += matchAll ? "all of following: " : "any of following: ";
        if(isConfigured(key1,value1)) tmp = tmp + key1 + " = " + value1 + ", ";
        if(isConfigured(key2,value2)) tmp = tmp + key2 + " = " + value2 + ", ";
        if(isConfigured(key3,value3)) tmp = tmp + key3 + " = " + value3 + ", ";
        descrText = tmp;
	}

	/**
	 * A criterion counts only when its key is not "None" and its value is non-empty. The key must
	 * not be null, since equals is called on it.
	 */
	boolean isConfigured(String key,String value)
	{
		return (!key.equals("None") && (value!=null) && (value.equals("")==false));
	}

	/**
	 * Returns whether the rule meets the configured criteria.
	 *
	 * @param ruleObj the rule to check
	 * @return true if the rule matches
	 */
	public boolean accepts(Rule ruleObj)
	{
		Object obj1 = null;
		Object obj3 = null;
		int field = 0;
		String tempVal = "";
		String w1 = null, w2 = null, w3 = null, w4 = null;
		String fieldType = null;
		String value = null;

		boolean isWildcard = false;

		String srcName = null;
		String dstName = null;
		String srcSummary = null;
		String dstSummary = null;

		// tempVal holds the action text for the action criterion, and the src/dst name and summary
		// feed the service criterion. For other rule types they stay empty or null, so those
		// criteria cannot match.
		if (ruleObj instanceof AccessControlRule)
		{
			AccessControlRule rule = (AccessControlRule) ruleObj;
			// Any action other than 1 reads as "Deny".
			tempVal = (rule.action == 1 ? "Permit" : "Deny");
			if (rule.getSrcService() != null)
			{
				if(rule.getSrcService().getSummary()!=null)
					srcSummary = rule.getSrcService().getSummary();
				srcName = rule.getSrcService().toString();
			}
			if (rule.getDstService() != null)
			{
				if(rule.getDstService().getSummary()!=null)
					dstSummary = rule.getDstService().getSummary();
				dstName = rule.getDstService().toString();
			}
		}
		else if (ruleObj instanceof FilterRule)
		{
			FilterRule rule = (FilterRule) ruleObj;
			// whatToFilter values other than 0 to 2 leave all four values unset.
			switch (rule.whatToFilter)
			{
			case 0:
				tempVal = "filter ActiveX";
				srcName = rule.getService().getSummary();
				srcSummary = rule.getService().getDetail();
				break;
			case 1:
				// HTTP filtering has no service object here, so both name and summary are the
				// fixed "http".
				srcSummary = "http";
				srcName = "http";
				if(rule.doFilter())
					tempVal = "filter HTTP";
				else
					tempVal = "do not filter HTTP";
				break;
			case 2:
				tempVal = "filter Java Applet";
				srcName = rule.getService().getSummary();
				srcSummary = rule.getService().getDetail();
				break;
			}
		}
		else if (ruleObj instanceof AAARule)
		{
			AAARule rule = (AAARule) ruleObj;
			if (rule.applyTo != null)
			{
				dstName = rule.applyTo.getSummary();
				dstSummary = rule.applyTo.getDetail();
			}
			if (rule.getSrcService() != null)
			{
				srcName = rule.getSrcService().getSummary();
				srcSummary = rule.getSrcService().getDetail();
			}
			// Accounting is checked before authentication, and a rule that is neither reads as
			// authorize. isInclude picks the positive or the "Do not" form.
			if (rule.isAccounting())
			{
				if (rule.isInclude())
				{
					 tempVal = "Account";
				}
				else {
					 tempVal = "Do not account";
				}
			}
			else if (rule.isAuthentication())
			{
				if (rule.isInclude())
				{
					 tempVal = "Authenticate";
				}
				else {
					 tempVal = "Do not authenticate";
				}
			}
			else
			{
				if (rule.isInclude())
					 tempVal = "Authorize";
					 else
					 tempVal = "Do not authorize";
			}
		}

		// Only consulted in match-any mode.
		boolean oneFound = false;
		// analyze all fields
		for (int cnt = 0; cnt < 3; cnt++)
		{
			switch (cnt)
			{
			case 0:
				fieldType = key1;
				value = value1;
				break;
			case 1:
				fieldType = key2;
				value = value2;
				break;
			case 2:
				fieldType = key3;
				value = value3;
				break;
			}

			// Unset criteria are skipped and count neither for nor against the rule.
			if (!isConfigured(fieldType,value))
			{
				continue;
			}

			// determine value type
			int valIdx = 0;
			// The criterion's position in SearchCriteriaPanel.fieldNames picks the comparison
			// below.
			for (valIdx = 0;valIdx < SearchCriteriaPanel.fieldNames.length; valIdx ++)
			{
				if(fieldType.equals(SearchCriteriaPanel.fieldNames[valIdx]))
				{
					field = valIdx;
					break;
				}
			}

			// Reset per criterion so a '*' in one value does not turn the next one into a prefix
			// match.
			isWildcard = false;

			// check for asterix
			if (field != 5)
			{ // not action so value not necessarily and IP address in the first place
				int idx;
				// Everything from the first '*' on is dropped and the rest is matched as a prefix.
				// "10.1.*" matches values starting "10.1.", and a bare "*" becomes an empty prefix
				// that matches any value, including empty ones.
				if ((idx = value.indexOf("*")) >= 0)
				{
					value = value.substring(0, idx);
					isWildcard = true;
				}
			}

			boolean result = false;
			switch (field)
			{
			// Field 0 is skipped like an unset criterion.
			case 0:
				continue;
			// Fields 1 to 4 are source address, source name, destination address and destination
			// name.
			case 1:
				result = matchesValue(value, ruleObj, true, true, isWildcard);
				break;
			case 2:
				result = matchesValue(value, ruleObj, true, false, isWildcard);
				break;
			case 3:
				result = matchesValue(value, ruleObj, false, true, isWildcard);
				break;
			case 4:
				result = matchesValue(value, ruleObj, false, false, isWildcard);
				break;
			case 5:
				// The action is compared case-insensitively as a prefix, so "perm" matches
				// "Permit". A '*' is not stripped for this field.
				if(tempVal.toLowerCase().startsWith(value.toLowerCase()))
					result = true;
				break;
			case 6:
				// A service matches if the value equals the summary or name of either side, or is
				// a prefix of one of them when a wildcard is given.
				if(srcSummary!=null)
				{
					if(isWildcard)
					{
						if(srcSummary.startsWith(value) || (srcName != null && srcName.startsWith(value)))
							result = true;
					}
					else if(value.equals(srcSummary) || value.equals(srcName))
					{
						result = true;
					}
				}
				if(dstSummary!=null)
				{
					if(isWildcard)
					{
						if(dstSummary.startsWith(value) || (dstName != null && dstName.startsWith(value)))
							result = true;
					}
					else if(value.equals(dstSummary) || value.equals(dstName))
					{
						result = true;
					}
				}
				break;
			}

			// Match-all stops at the first failing criterion.
			if (matchAll)
			{ // must match all fields
				// if atleast one failed return false
				if (result == false)
					return false;
			}
			else
			{ // any match will return true
				if (result) oneFound = true;
			}
		}

		// With no criteria configured, match-all accepts every rule and match-any accepts none.
		if (!matchAll && !oneFound)
			return false;
		else
			return true;
	} // accepts

	/**
	 * Returns the address or name of one side of the rule, falling back to the rule-level object
	 * when the side has none of its own. Groups have no single address, so an address lookup on a
	 * group gives null.
	 */
	private String getRuleValue(Rule rule,boolean isSrc,boolean isIP)
	{
		Object obj;
		if (isSrc)
		{
			obj = rule.getSrcObj();
		}
		else
		{
			obj = rule.getDstObj();
		}
		if (obj == null)
		{ // use default value
			if (isSrc)
			{
				obj = rule.getSrcRuleObj();
			}
			else {
				obj = rule.getDstRuleObj();
			}
		}

		if (isIP)
		{
			if (obj instanceof NetworkObjectGroup)
				return null;

			return ((NetworkObjectNode)obj).getSourceAddress().toString();
		}
		else
		{ // name
			if (obj instanceof NetworkObjectGroup)
			{
				return ((NetworkObjectGroup)obj).getObjectName2();
			}
			else
			{
				return ((NetworkObjectNode)obj).getName();
			}
		}
	}

	/**
	 * Uses the matcher's searchInherited setting.
	 */
	boolean matchesValue(String inputval,Rule rule,boolean isSrc,boolean isIP,boolean isWc)
	{
		return matchesValueWithInheritance(inputval,rule,isSrc,isIP,isWc,searchInherited);
	}

	/**
	 * Checks the rule's source or destination address or name against the
	 * input value; with ih set, the element lists are searched as well.
	 *
	 * @param inputval value to look for
	 * @param rule rule to check
	 * @param isSrc true for the source side, false for the destination
	 * @param isIP true to compare addresses, false to compare names
	 * @param isWc true to compare by prefix
	 * @param ih true to also search the element lists
	 * @return true if the value matches
	 */
	boolean matchesValueWithInheritance(String inputval,Rule rule,
		boolean isSrc, boolean isIP,
		boolean isWc, boolean ih)
	{
		Vector vec;
		int i;
		String value = "";

		if (ih == false)
		{ // use only what is present in the rule

			// A MAC exempt rule only has a source address, so any other side or a name criterion
			// never matches.
			if (rule instanceof MacExemptRule)
			{
				if (isSrc == false || isIP == false)
					return false;
				value = (((MacExemptRule)rule).getSource()).toString();
			}
			else {
				value = getRuleValue(rule,isSrc,isIP);
			}

			if (value == null) value = ""; // to allow asterix for empty fields

			if (isWc)
			{
				if (value.startsWith(inputval) == true)
					return true;
			}
			else
			{
				if (value.equals(inputval) == true)
					return true;
			}
		} // if inheritance

		else
		{ // use inherited

			// Inherited search requires a cleaned rule. Otherwise nothing matches, not even the
			// rule's own value.
			if (rule.isCleaned() == false)
				return false;

			// The rule's own value is checked first, then the element lists of the rule and of
			// each parent in turn.
			if (matchesValueWithInheritance(inputval,rule,isSrc,isIP,isWc,false))
				return true;

			for (Rule parent = rule; parent != null; parent = parent.getParent())
			{ // check for inherited values

				vec = isSrc ? parent.getSrcElements() : parent.getDstElements();
				for (i = 0; i < vec.size(); i++)
				{
					currentEntry = (NetworkObjectNode) vec.elementAt(i);
					value = isIP ? currentEntry.getSourceAddress().toString() : currentEntry.getName();
					if (value == null) value = ""; // to allow asterix for empty fields
					// && binds tighter than ||, so this is a prefix match with a wildcard and an
					// exact match without one.
					if (isWc && value.startsWith(inputval) || !isWc && value.equals(inputval))
					{
						return true;
					}
				}
			} // while parent exists
		} // if inherited
		return false;
	} // matchesValue
} // end RuleMatcher
