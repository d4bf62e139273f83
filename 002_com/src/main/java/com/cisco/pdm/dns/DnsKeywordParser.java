/*
 * Parses DNS "match [not] ..." criteria and turns each into a match object for either a policy
 * container or an inspect-map model. defineKeywords lays out the keyword tree, and parsing fills
 * numbered slots in CommandArgs. execute dispatches on the criterion type in TYPE_ARG to one parse
 * method each for question, header flags, record type, record class, section and domain-name
 * regex. Each method builds its match with a positive flag that is true unless "not" was given. It
 * then passes the match to applyToContainer or applyToModel, depending on which constructor built
 * the parser. Errors return a message string with nothing applied.
 */
package com.cisco.pdm.dns;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.dns.DnsTypeMatch;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.cli.commands.CommandBase;
import com.cisco.pdm.cli.commands.InspectMapModel;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.dns.DnsClassMatch;
import com.cisco.pdm.pdmdata.policy.inspect.dns.DnsFlagMatch;
import com.cisco.pdm.pdmdata.policy.inspect.dns.DnsMessageMatch;
import com.cisco.pdm.pdmdata.policy.inspect.dns.DnsSectionMatch;
import com.cisco.pdm.pdmdata.policy.inspect.dns.RegexMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;

import java.util.Vector;

public class DnsKeywordParser extends CommandBase
{
	// true when built for an inspect map model instead of a policy container
	private boolean fromDatabase = false;

	/**
	 * Policy-container form; fromDatabase stays false so results go through applyToContainer.
	 */
	public DnsKeywordParser(AccessPolicy container) {
		super("dns", container);
	}

	public DnsKeywordParser(InspectMapModel container) {
		super("dns", container);
		fromDatabase = true;
	}

	static private int idCounter = 0;

	/**
	 * Node ids run from 0 (MATCH) to 24 (FLAG_EQ) in declaration order; ROOT is 25, one past the
	 * last.
	 */
	static private final int MATCH = idCounter++;
	static private final int NOT = idCounter++;
	static private final int EQ = idCounter++;
	static private final int RANGE = idCounter++;
	static private final int QUESTION = idCounter++;
	static private final int HEADER_FLAG = idCounter++;
	static private final int PREDEFINED_STRING = idCounter++;
	static private final int STRING_ITEM = idCounter++;
	static private final int STRING_GROUP = idCounter++;
	static private final int DNS_TYPE = idCounter++;
	static private final int VALUE_IN_STRING = idCounter++;
	static private final int LOWER_VALUE = idCounter++;
	static private final int HIGHER_VALUE = idCounter++;
	static private final int DNS_CLASS = idCounter++;
	static private final int RESOURCE_RECORD = idCounter++;
	static private final int ANSWER = idCounter++;
	static private final int AUTHORITY = idCounter++;
	static private final int ADDITIONAL = idCounter++;
	static private final int ANY = idCounter++;
	static private final int DOMAIN_NAME = idCounter++;
	static private final int REGEX = idCounter++;
	static private final int CLASS = idCounter++;
	static private final int REGEX_CLASS_NAME = idCounter++;
	static private final int REGEX_NAME = idCounter++;
	static private final int FLAG_EQ = idCounter++;
	static private final int ROOT = idCounter; 

	/**
	 * Int slots from 1: NEGATE_ARG 1, TYPE_ARG 2, SECTION_ARG 3, FLAG_ARG 4, FORM_ARG 5, KIND_ARG
	 * 6.
	 */
	static private int localCounter = 1;
	static private final int NEGATE_ARG =  localCounter++;
	static private final int TYPE_ARG = localCounter++;
	static private final int SECTION_ARG = localCounter++;
	static private final int FLAG_ARG = localCounter++;
	static private final int FORM_ARG = localCounter++;
	static private final int KIND_ARG = localCounter++;

	/**
	 * Codes written into TYPE_ARG by question (1), header-flag (2), dns-type (3), dns-class (4),
	 * resource-record (5) and domain-name (6). FORM_EQ is what eq writes into FORM_ARG; range
	 * writes 2.
	 */
	static private final int TYPE_DNS_MESSAGE = 1;
	static private final int FORM_EQ = 1;
	static private final int TYPE_HEADER_FLAGS = 2;
	static private final int TYPE_RR_TYPE = 3;
	static private final int TYPE_RR_CLASS = 4;
	static private final int TYPE_SECTION = 5;
	static private final int TYPE_REGEX = 6;

        /**
         * regex writes 0 and class writes 1 into KIND_ARG; parseRegex treats only 0 as a named
         * regex.
         */
        static private int kindCounter = 0;
        static private final int KIND_REGEX = kindCounter++;
        static private final int KIND_CLASS = kindCounter++;

	/**
	 * Section codes: answer 1, authority 2, additional 3, any 4.
	 */
	static private final int TAG_ONE = 1;
	static private final int TAG_TWO = 2;
	static private final int TAG_THREE = 3;
	static private final int TAG_FOUR = 4;

	/**
	 * String slots: regex name 0, regex class name 1, eq value or header-flag word 2; OPT_FOUR to
	 * OPT_SEVEN restart at 1.
	 */
	static private int argCounter = 0;
	static private final int OPT_ONE = argCounter++;
	static private final int OPT_TWO = argCounter++;
	static private final int OPT_THREE= argCounter++;
	static private final int OPT_FOUR = 1;
	static private final int OPT_FIVE = 2;
	static private final int OPT_SIX = 3;
	static private final int OPT_SEVEN = 4;

	@Override
	public Object execute(CommandArgs arg)
	{
		switch (arg.getInt(TYPE_ARG)) {
			case TYPE_DNS_MESSAGE:
				return (parseDnsMessage(arg));
			case TYPE_HEADER_FLAGS:
				return (parseHeaderFlags(arg));
			case TYPE_RR_TYPE:
				return (parseRrType(arg));
			case TYPE_RR_CLASS:
				return (parseRrClass(arg));
			case TYPE_SECTION:
				return (parseSection(arg));
			case TYPE_REGEX:
				return (parseRegex(arg));
			// Any type code outside 1 to 6 lands here.
			default:
				return ("Invalid type.");
		}
	}

	private Object parseRegex(CommandArgs arg)
	{
		RegexMatch reg = null;
		// 1 after "not"; every match below receives flaggedNegative == 0, so "match not ..."
		// passes false.
		int flaggedNegative = (((arg.getInt(NEGATE_ARG) == 1) ? 1 : 0));

		// "domain-name regex R" looks R up in the regex table from slot 0. "domain-name regex
		// class C" looks C up in the regex class table from slot 1. An unknown name returns a
		// message and applies nothing.
		if (arg.getInt(KIND_ARG) == KIND_REGEX) {
			RegularExpression def =  ((RegularExpression) 
				arg.getContext().getPolicyData().getRegexTable().get(
					arg.getString(OPT_ONE)));
	
			if (def == null) {
				return ("Regex " + arg.getString(OPT_ONE) + 
						" not found.");
			}
	
			reg = new RegexMatch(def, flaggedNegative == 0);
	
		} else {
			RegexClass def =  ((RegexClass) arg
				.getContext().getPolicyData().getRegexClassTable().get(arg.getString(OPT_TWO)));
	
			if (def == null) {
				return ("Regex class map " +
					arg.getString(OPT_TWO) + " not found.");
			}
	
			reg = new RegexMatch(def, flaggedNegative == 0);
		}

		if (fromDatabase == false)
			return (applyToContainer(reg));
		else
			return (applyToModel(reg));
	}

	private Object parseSection(CommandArgs arg)
	{
		String strings = "";
		String value = "";
		int flaggedNegative = (((arg.getInt(NEGATE_ARG) == 1) ? 1 : 0));
		
		// Any code other than 1 to 3 falls to "any", which covers 4.
		if (arg.getInt(SECTION_ARG) == TAG_ONE) {
			value = "answer";
		} else if (arg.getInt(SECTION_ARG) == TAG_TWO) {
			value = "authority";
		} else if (arg.getInt(SECTION_ARG) == TAG_THREE) {
			value = "additional";
		} else {
			value = "any";
		}

		DnsSectionMatch dnsSectionMatch = new DnsSectionMatch(value, flaggedNegative == 0);
		if (fromDatabase == false)
			return (applyToContainer(dnsSectionMatch));
		else
			return (applyToModel(dnsSectionMatch));


	}

	private Object parseDnsMessage(CommandArgs arg)
	{
		int flaggedNegative = (((arg.getInt(NEGATE_ARG) == 1) ? 1 : 0));

		// The first argument is always true; only negation varies.
		DnsMessageMatch dnsMessageMatch = new DnsMessageMatch(true, flaggedNegative == 0);
		
		if (fromDatabase == false)
			return (applyToContainer(dnsMessageMatch));
		else
			return (applyToModel(dnsMessageMatch));
	}
		
	private Object parseHeaderFlags(CommandArgs arg)
	{
		DnsFlagMatch dnsFlagMatch = null;
		String strings = "";
		boolean flaggedEqual = false; 
		int flaggedNegative = (((arg.getInt(NEGATE_ARG) == 1) ? 1 : 0));
		
		// FLAG_ARG is 1 only after "eq".
		if (arg.getInt(FLAG_ARG) == 1) {
			flaggedEqual = true;
		}

		// Words come from vector slot 0; a null vector returns null with nothing applied.
		Vector vectDomainNames = (Vector)arg.getVector(0);
		if (vectDomainNames == null)
			return null;

		// Each word must start with 0x or be TC, QR, RD, RA or AA, and the first other word
		// returns an error. Accepted words are joined with a trailing space each: QR and RD give
		// "QR RD ".
		for (int i=0; i<vectDomainNames.size(); i++) {
			String temp = (String)vectDomainNames.elementAt(i);
			if ((temp.startsWith("0x")) || (temp.equals("TC")) ||
					(temp.equals("QR")) || (temp.equals("RD")) ||
					(temp.equals("RA")) || (temp.equals("AA")))
				strings += temp + " ";
			else
				return ("ERROR :This is not predefined keyword");
		}

		dnsFlagMatch = new DnsFlagMatch(strings, flaggedEqual, flaggedNegative == 0);
		if (fromDatabase == false)
			return (applyToContainer(dnsFlagMatch));
		else
			return (applyToModel(dnsFlagMatch));

	}

	private Object parseRrType(CommandArgs arg)
	{
		String strings = "";
		DnsTypeMatch dnsTypeRMatch = null;
		int flaggedNegative = (((arg.getInt(NEGATE_ARG) == 1) ? 1 : 0));
		
		// FORM_ARG 2 means range: slots 3 and 4 hold the lower and higher values, each 0-65535, so
		// "dns-type range 1 16" builds DnsTypeMatch(1, 16, ...).
		if (arg.getInt(FORM_ARG) == 2) {
			dnsTypeRMatch = new DnsTypeMatch(
					arg.getInt(3),
					arg.getInt(4), flaggedNegative == 0);
		} else { 
			if (arg.getString(OPT_THREE) != null) {
				String tempString = arg.getString(OPT_THREE);

				// These seven names are passed as text; other text is parsed as a decimal number,
				// and Integer.parseInt throws NumberFormatException when it is not one.
				if ((tempString.equals("A")) || 
						(tempString.equals("AXFR")) || 
						(tempString.equals("CNAME")) ||
						(tempString.equals("IXFR")) || 
						(tempString.equals("NS")) || 
						(tempString.equals("SOA")) || 
						(tempString.equals("TSIG"))) {
					dnsTypeRMatch = new DnsTypeMatch(
							tempString, flaggedNegative == 0);
				} else { 
					dnsTypeRMatch = new DnsTypeMatch(
						Integer.parseInt(tempString), flaggedNegative == 0);
				}
			} 
		}

		// With neither a range nor a value string, the match stays null and is passed on as null.
		if (fromDatabase == false)
			return (applyToContainer(dnsTypeRMatch));
		else
			return (applyToModel(dnsTypeRMatch));
	}
	
	private Object parseRrClass(CommandArgs arg)
	{
		DnsClassMatch dnsRrClassRMatch= null;
		String strings = "";
		int flaggedNegative = (((arg.getInt(NEGATE_ARG) == 1) ? 1 : 0));

		if (arg.getInt(FORM_ARG) == 2) {
			dnsRrClassRMatch = new DnsClassMatch(
					arg.getInt(3),
					arg.getInt(4), flaggedNegative == 0);
		} else { 
			if (arg.getString(OPT_THREE) != null) {
				String tempString = arg.getString(OPT_THREE);

				// Only IN goes by name; other text is parsed as a decimal class number, throwing
				// NumberFormatException for non-numbers.
				if ((tempString.equals("IN"))) {
					dnsRrClassRMatch = new DnsClassMatch(
							tempString, flaggedNegative == 0);
				} else { 
					dnsRrClassRMatch = new DnsClassMatch(
						Integer.parseInt(tempString), flaggedNegative == 0);
				}
			} 
		}

		if (fromDatabase == false)
			return (applyToContainer(dnsRrClassRMatch));
		else
			return (applyToModel(dnsRrClassRMatch));
	}

	@Override
	public void defineKeywords()
	{
		// initNodes receives ROOT. After "match" and an optional "not", the third-argument links
		// from header-flag reach question, resource-record, domain-name, dns-type and dns-class in
		// turn.
		initNodes(ROOT);

		// dns-type and dns-class share this tail: "eq <value>" into string slot 2, or "range <low>
		// <high>" into slots 3 and 4.
		addStringNode(VALUE_IN_STRING,	ROOT,	ROOT, 		OPT_THREE, "VALUE IN STRING");

		addKeyword(EQ,			VALUE_IN_STRING,	-1, 	FORM_ARG, 1, "eq", "keyword eq");

		addIntRange(HIGHER_VALUE,	ROOT,	ROOT, 		4, 0, 0xffff, "VALUE OF HIGHERx");
		addIntRange(LOWER_VALUE,		HIGHER_VALUE,      -1, 	3, 0, 0xffff, "VALUE OF RLOWER");
		addKeyword(RANGE,		LOWER_VALUE,		EQ, 	FORM_ARG, 2, "range", "keyword range");


		addKeyword(DNS_CLASS,		RANGE, 		ROOT, 	TYPE_ARG, 4, "dns-class",
			"keyword dns class");

		addKeyword(DNS_TYPE,		RANGE, 		DNS_CLASS, TYPE_ARG, 3, "dns-type",
			"keyword dns type");

		// domain-name tail: "regex <name>" or "regex class <name>".
		addStringNode(REGEX_CLASS_NAME,	ROOT,			-1, OPT_TWO, "regex class name");
		addStringNode(REGEX_NAME,	ROOT,			-1, OPT_ONE, "regex name");

		addKeyword(CLASS,		REGEX_CLASS_NAME,	REGEX_NAME, KIND_ARG, KIND_CLASS, "class", "keyword class");
		addKeyword(REGEX,		CLASS,		-1,	KIND_ARG, KIND_REGEX, "regex", "keyword regex");

		addKeyword(DOMAIN_NAME, 	REGEX, 	DNS_TYPE, TYPE_ARG, 6, "domain-name", 
			"keyword domain-name");

		// resource-record is followed by answer, authority, additional or any, each writing its
		// section code.
		addKeyword(ANY,			ROOT,		ROOT, SECTION_ARG, TAG_FOUR, "any",
				"keyword any");
		addKeyword(ADDITIONAL,		ROOT,		ANY, SECTION_ARG, TAG_THREE, "additional",
				"keyword additional");
		addKeyword(AUTHORITY,		ROOT,		ADDITIONAL, SECTION_ARG, TAG_TWO, "authority",
				"keyword authority");
		addKeyword(ANSWER,		ROOT,		AUTHORITY, SECTION_ARG, TAG_ONE, "answer",
				"keyword answer");

		addKeyword(RESOURCE_RECORD,		ANSWER,		DOMAIN_NAME, TYPE_ARG, 5, "resource-record",
				"keyword resource-record");

		addKeyword(QUESTION,		ROOT,		RESOURCE_RECORD, 	TYPE_ARG, 1, "question",
			"keyword question");

		// header-flag tail: an optional "eq", then words repeated through STRING_GROUP into string
		// slot 2.
		addGroup(STRING_GROUP, 	ROOT, 		PREDEFINED_STRING);
		addRepeat(STRING_ITEM,		STRING_GROUP,		1, 	OPT_THREE, 0);

		addStringNode(PREDEFINED_STRING, STRING_ITEM, -1, OPT_THREE, "string predefined values");

		addKeyword(FLAG_EQ,		PREDEFINED_STRING, 	PREDEFINED_STRING, 	FLAG_ARG, 1, "eq",
			"keyword eq");

		addKeyword(HEADER_FLAG,	FLAG_EQ, 			QUESTION, TYPE_ARG, 2, "header-flag",
			"keyword header flag");

		addKeyword(NOT,		HEADER_FLAG, 		HEADER_FLAG, 	NEGATE_ARG, 1, "not",
			"keyword not");

		// Entry keyword; unlike the keyword nodes it writes no slot.
		addLiteral(MATCH,		NOT,			-1,	"match", "keyword match");
	}
}
