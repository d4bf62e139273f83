/*
 * Defines the keyword grammar for an "im" inspection match command and turns a parsed command into
 * a match record. defineKeywords links a chain of nodes that runs match, an optional not, then one
 * type keyword with its values. Each type keyword writes its type code into one int slot, not
 * writes 1 into another, and regex and class write a flag telling which kind of name follows.
 * execute switches on the type code and hands the args to one builder. The builder checks its
 * values or looks up the named regex or regex class in the configuration, builds the record, and
 * passes it to the policy-map or class-map parser chosen by the constructor. A failed check
 * returns a message string instead.
 */
package com.cisco.pdm.i.h.match;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.pdmdata.im.ClientLoginName;
import com.cisco.pdm.pdmdata.im.DestinationIpAddress;
import com.cisco.pdm.pdmdata.im.FileExtension;
import com.cisco.pdm.pdmdata.im.FileName;
import com.cisco.pdm.pdmdata.im.Protocol2;
import com.cisco.pdm.pdmdata.im.PeerLoginName;
import com.cisco.pdm.pdmdata.im.Service;
import com.cisco.pdm.pdmdata.im.SourceIpAddress;
import com.cisco.pdm.pdmdata.im.Version;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

import java.util.Vector;

public class MatchKeywords extends InspectionCommand {

	/**
	 * True when built from a ClassMapCommand and false from a PolicyMapHandler; every builder uses
	 * it to pick parseClassMapKeyword or parsePolicyMapKeyword for its record.
	 */
	private boolean fromConfig;

	/**
	 * Node ids are numbered from 0 in declaration order, so match is 0 and regexName is 22. rootId
	 * takes the counter without incrementing, so it is 23, one past the last node, and
	 * defineKeywords uses it as the end that each tail leads to.
	 */
	private static int nextKeywordId = 0;
	private static final int matchId = nextKeywordId++;
	private static final int notId = nextKeywordId++;
	private static final int protocolId = nextKeywordId++;
	private static final int protocolValuesId = nextKeywordId++;
	private static final int protocolOptionId = nextKeywordId++;
	private static final int protocolGroupId = nextKeywordId++;
	private static final int serviceId = nextKeywordId++;
	private static final int serviceValuesId = nextKeywordId++;
	private static final int serviceOptionId = nextKeywordId++;
	private static final int serviceGroupId = nextKeywordId++;
	private static final int loginNameId = nextKeywordId++;
	private static final int peerLoginNameId = nextKeywordId++;
	private static final int versionId = nextKeywordId++;
	private static final int filenameId = nextKeywordId++;
	private static final int fileExtensionId = nextKeywordId++;
	private static final int ipAddressId = nextKeywordId++;
	private static final int peerIpAddressId = nextKeywordId++;
	private static final int ipAddressValueId = nextKeywordId++;
	private static final int ipNetMaskId = nextKeywordId++;
	private static final int regexId = nextKeywordId++;
	private static final int classId = nextKeywordId++;
	private static final int regexClassNameId = nextKeywordId++;
	private static final int regexNameId = nextKeywordId++;
	private static final int rootId = nextKeywordId;

	/**
	 * Int slots are numbered from 1: notFlagIndex is 1, typeIndex 2 and regexUseNameFlagIndex 4;
	 * defineKeywords and the builders must agree on these numbers.
	 */
	private static int nextConstId = 1;
	private static final int notFlagIndex = nextConstId++;
	private static final int typeIndex = nextConstId++;
	private static final int extraFlagId = nextConstId++;
	private static final int regexUseNameFlagIndex = nextConstId++;

	// Match types
	private static final int typeProtocol = 1;
	/**
	 * The type keywords write these codes into the typeIndex slot and execute switches on them, so
	 * each code must stay distinct.
	 */
	private static final int typeService = 2;
	private static final int typeLoginName = 3;
	private static final int typePeerLoginName = 4;
	private static final int typeIpAddress = 5;
	private static final int typePeerIpAddress = 6;
	private static final int typeVersion = 7;
	private static final int typeFilename = 8;
	private static final int typeFileExtension = 9;

	// Match Kind Type
	private static final int typeMatchKind = 1;

	// Flags
	private static final int flagRegexName = 1;
	/**
	 * regex passes flagRegexName (1) and class passes flagRegexClass (2) for the
	 * regexUseNameFlagIndex slot; the builders test only for 1 and treat every other value as a
	 * regex class lookup.
	 */
	private static final int flagRegexClass = 2;

	/**
	 * Argument slots are numbered from 0: regexNameIndex is 0, regexClassIndex 1, stringArgIndex 3
	 * and valueArgIndex 4; the regex and regex class names are read back from the first two with
	 * getString.
	 */
	private static int nextArgIndex = 0;
	private static final int regexNameIndex = nextArgIndex++;
	private static final int regexClassIndex = nextArgIndex++;
	private static final int unusedArgId = nextArgIndex++;
	private static final int stringArgIndex = nextArgIndex++;
	private static final int valueArgIndex = nextArgIndex++;

	/** Creates a new instance. */
	public MatchKeywords(PolicyMapHandler c) {
		super("im", c);
		// Leaving fromConfig false sends every builder's record to parsePolicyMapKeyword.
		fromConfig = false;
	}

	public MatchKeywords(ClassMapCommand c) {
		super("im", c);
		// Setting fromConfig sends every builder's record to parseClassMapKeyword.
		fromConfig = true;
	}

	@Override
	public Object execute(CommandArgs args) {
		// The type slot holds the value stored by whichever type keyword matched in
		// defineKeywords, from 1 for protocol to 9 for file_extension. Any other value returns
		// "Invalid type.".
		switch (args.getInt(typeIndex)) {
		case typeProtocol:
			return protocolMatch(args);
		case typeService:
			return serviceMatch(args);
		case typeLoginName:
			return loginNameMatch(args);
		case typePeerLoginName:
			return peerLoginNameMatch(args);
		case typeIpAddress:
			return ipAddressMatch(args);
		case typePeerIpAddress:
			return peerIpAddressMatch(args);
		case typeVersion:
			return versionMatch(args);
		case typeFilename:
			return filenameMatch(args);
		case typeFileExtension:
			return fileExtensionMatch(args);
		}

		return "Invalid type.";
	}

	// create a new instance of ImProtocol and add to classmap/policymap
	private Object protocolMatch(CommandArgs args) {
		String valueStr = "";
		boolean positive = false;

		// The not keyword stores 1 in this slot, so positive is true exactly when not was entered;
		// each record is therefore built with false as its boolean for a negated match and true
		// otherwise.
		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		// The protocol list is read from any-slot 0, while serviceMatch reads slot 1.
		Vector value = (Vector) args.getAny(0);
		// A missing list returns null and builds no record.
		if (value == null) {
			return null;
		} else {
			// Each value must be yahoo-im or msn-im and is appended with a trailing space, so
			// ["yahoo-im", "msn-im"] gives "yahoo-im msn-im ". The first other value returns the
			// error string and nothing is recorded, and an empty list still builds a record with
			// an empty string.
			for (int i = 0; i < value.size(); i++) {
				String predefinedVal = (String) value.elementAt(i);
				if (predefinedVal.equals("yahoo-im")
						|| predefinedVal.equals("msn-im"))
					valueStr = valueStr + predefinedVal + " ";
				else
					return "ERROR :This is not predefined keyword";
			}
		}

		Protocol2 recordProtocol = new Protocol2(valueStr, !positive);
		if (!fromConfig)
			return parsePolicyMapKeyword(recordProtocol);
		else
			return parseClassMapKeyword(recordProtocol);
	}

	// create a new instance of Service and add to classmap/policymap
	private Object serviceMatch(CommandArgs args) {
		String valueStr = "";
		boolean positive = false;

		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		Vector value = (Vector) args.getAny(1);
		if (value == null) {
			return null;
		} else {
			// Same checks as protocolMatch, but the accepted words are chat, file-transfer,
			// webcam, voice-chat, conference and games.
			for (int i = 0; i < value.size(); i++) {
				String predefinedVal = (String) value.elementAt(i);
				if (predefinedVal.equals("chat")
						|| predefinedVal.equals("file-transfer")
						|| predefinedVal.equals("webcam")
						|| predefinedVal.equals("voice-chat")
						|| predefinedVal.equals("conference")
						|| predefinedVal.equals("games"))
					valueStr = valueStr + predefinedVal + " ";
				else
					return "ERROR :This is not predefined keyword";
			}
		}

		Service recordService = new Service(valueStr, !positive);
		if (!fromConfig)
			return parsePolicyMapKeyword(recordService);
		else
			return parseClassMapKeyword(recordService);
	}

	// create a new instance of login-name and add to classmap/policymap
	private Object loginNameMatch(CommandArgs args) {
		ClientLoginName recordLogin;

		boolean positive = false;

		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		// Only flag value 1 looks up a plain regex, by the name in regexNameIndex; if none exists,
		// the result is a message such as "Regex foo not found." and no record is built.
		if (args.getInt(regexUseNameFlagIndex) == flagRegexName) {
			RegularExpression myRegex = args.getConfig()
					.getPolicies().getRegexes().findByName(args.getString(regexNameIndex));
			if (myRegex == null) {
				return "Regex " + args.getString(regexNameIndex) + " not found.";
			}
			recordLogin = new ClientLoginName(myRegex, !positive);
		} else {
			// Any other flag value looks up a regex class by the name in regexClassIndex; if none
			// exists, the result is "Regex class map <name> not found.".
			RegexClass myRegexClass = args.getConfig().getPolicies().getRegexClasses()
					.findByName(args.getString(regexClassIndex));
			if (myRegexClass == null) {
				return "Regex class map "
						+ args.getString(regexClassIndex)
						+ " not found.";
			}
			recordLogin = new ClientLoginName(myRegexClass, !positive);
		}

		if (!fromConfig)
			return parsePolicyMapKeyword(recordLogin);
		else
			return parseClassMapKeyword(recordLogin);
	}

	// create a new instance of peer-login-name and add to classmap/policymap
	private Object peerLoginNameMatch(CommandArgs args) {
		PeerLoginName recordPeerLogin;

		boolean positive = false;

		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		// Same regex or regex class lookup as loginNameMatch; only the record type differs.
		if (args.getInt(regexUseNameFlagIndex) == flagRegexName) {
			RegularExpression myRegex = args.getConfig()
					.getPolicies().getRegexes().findByName(args.getString(regexNameIndex));
			if (myRegex == null) {
				return "Regex " + args.getString(regexNameIndex) + " not found.";
			}
			recordPeerLogin = new PeerLoginName(myRegex, !positive);
		} else {
			RegexClass myRegexClass = args.getConfig().getPolicies().getRegexClasses()
					.findByName(args.getString(regexClassIndex));
			if (myRegexClass == null) {
				return "Regex class map "
						+ args.getString(regexClassIndex)
						+ " not found.";
			}
			recordPeerLogin = new PeerLoginName(myRegexClass, !positive);
		}

		if (!fromConfig)
			return parsePolicyMapKeyword(recordPeerLogin);
		else
			return parseClassMapKeyword(recordPeerLogin);
	}

	// create a new instance of version and add to classmap/policymap
	private Object versionMatch(CommandArgs args) {
		Version recordVersion;

		boolean positive = false;

		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		// Same two-way lookup as loginNameMatch, building a Version from whichever object was
		// found.
		if (args.getInt(regexUseNameFlagIndex) == flagRegexName) {
			RegularExpression myRegex = args.getConfig()
					.getPolicies().getRegexes().findByName(args.getString(regexNameIndex));
			if (myRegex == null) {
				return "Regex " + args.getString(regexNameIndex) + " not found.";
			}
			recordVersion = new Version(myRegex, !positive);
		} else {
			RegexClass myRegexClass = args.getConfig().getPolicies().getRegexClasses()
					.findByName(args.getString(regexClassIndex));
			if (myRegexClass == null) {
				return "Regex class map "
						+ args.getString(regexClassIndex)
						+ " not found.";
			}
			recordVersion = new Version(myRegexClass, !positive);
		}

		if (!fromConfig)
			return parsePolicyMapKeyword(recordVersion);
		else
			return parseClassMapKeyword(recordVersion);
	}

	// create a new instance of file-name and add to classmap/policymap
	private Object filenameMatch(CommandArgs args) {
		FileName recordFilename;

		boolean positive = false;

		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		// Same two-way lookup as loginNameMatch, building a FileName.
		if (args.getInt(regexUseNameFlagIndex) == flagRegexName) {
			RegularExpression myRegex = args.getConfig()
					.getPolicies().getRegexes().findByName(args.getString(regexNameIndex));
			if (myRegex == null) {
				return "Regex " + args.getString(regexNameIndex) + " not found.";
			}
			recordFilename = new FileName(myRegex, !positive);
		} else {
			RegexClass myRegexClass = args.getConfig().getPolicies().getRegexClasses()
					.findByName(args.getString(regexClassIndex));
			if (myRegexClass == null) {
				return "Regex class map "
						+ args.getString(regexClassIndex)
						+ " not found.";
			}
			recordFilename = new FileName(myRegexClass, !positive);
		}

		if (!fromConfig)
			return parsePolicyMapKeyword(recordFilename);
		else
			return parseClassMapKeyword(recordFilename);
	}

	// create a new instance of file-extension and add to classmap/policymap
	private Object fileExtensionMatch(CommandArgs args) {
		FileExtension recordFileExtn;

		boolean positive = false;

		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		// Same two-way lookup as loginNameMatch, building a FileExtension.
		if (args.getInt(regexUseNameFlagIndex) == flagRegexName) {
			RegularExpression myRegex = args.getConfig()
					.getPolicies().getRegexes().findByName(args.getString(regexNameIndex));
			if (myRegex == null) {
				return "Regex " + args.getString(regexNameIndex) + " not found.";
			}
			recordFileExtn = new FileExtension(myRegex, !positive);
		} else {
			RegexClass myRegexClass = args.getConfig().getPolicies().getRegexClasses()
					.findByName(args.getString(regexClassIndex));
			if (myRegexClass == null) {
				return "Regex class map "
						+ args.getString(regexClassIndex)
						+ " not found.";
			}
			recordFileExtn = new FileExtension(myRegexClass, !positive);
		}

		if (!fromConfig)
			return parsePolicyMapKeyword(recordFileExtn);
		else
			return parseClassMapKeyword(recordFileExtn);
	}

	// create a new instance of source ip address and add to classmap/policymap
	private Object ipAddressMatch(CommandArgs args) {
		SourceIpAddress recordIpAddress;

		boolean positive = false;

		// Unlike the regex-based builders, nothing is looked up in the configuration, so this
		// builder only ever returns the parser's result.
		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		// Slot 0 holds the address stored by addChar and slot 1 the mask stored by addLetter in
		// defineKeywords. They are passed in that order.
		recordIpAddress = new SourceIpAddress(args.getObject(0), args
				.getObject(1), !positive);

		if (!fromConfig)
			return parsePolicyMapKeyword(recordIpAddress);
		else
			return parseClassMapKeyword(recordIpAddress);
	}

	// create a new instance of destination ip address and add to
	// classmap/policymap
	private Object peerIpAddressMatch(CommandArgs args) {
		DestinationIpAddress recordIpAddress;

		boolean positive = false;

		if (args.getInt(notFlagIndex) == 1) {
			positive = true;
		} else {
			positive = false;
		}

		// Same as ipAddressMatch, but the address from slot 0 and the mask from slot 1 go into a
		// DestinationIpAddress.
		recordIpAddress = new DestinationIpAddress(args.getObject(0), args
				.getObject(1), !positive);

		if (!fromConfig)
			return parsePolicyMapKeyword(recordIpAddress);
		else
			return parseClassMapKeyword(recordIpAddress);
	}

	public void defineKeywords() {
		resetToEmpty(rootId);

		// These leaf nodes read the name after regex or regex class: the class name goes to slot
		// regexClassIndex and the plain name to regexNameIndex, and both then lead to rootId.
		addNot(regexClassNameId, rootId, -1, regexClassIndex, "regex class name");
		addNot(regexNameId, rootId, -1, regexNameIndex, "regex name");

		// With regexNameId as the alternative to class, the phrase is either regex class NAME or
		// regex NAME.
		addLiteralRange(classId, regexClassNameId, regexNameId,
				regexUseNameFlagIndex, flagRegexClass, "class",
				"keyword class");

		addLiteralRange(regexId, classId, -1, regexUseNameFlagIndex,
				flagRegexName, "regex", "keyword regex");

		// The address node stores into slot 0 and leads to the mask node, which stores into slot 1
		// and leads to rootId; these are the two objects that ipAddressMatch and
		// peerIpAddressMatch read.
		addLetter(ipNetMaskId, rootId, rootId, 1, "IP ADDRESS NET MASK");
		addChar(ipAddressValueId, ipNetMaskId, -1, 0, "ip address");

		// The type keywords are linked through their third arguments in the order protocol,
		// service, login-name, peer-login-name, filename, file_extension, version, ip-address,
		// peer-ip-address, then rootId.
		addLiteralRange(peerIpAddressId, ipAddressValueId, rootId, typeIndex,
				typePeerIpAddress, "peer-ip-address",
				"Keyword destinatio ip address");

		addLiteralRange(ipAddressId, ipAddressValueId, peerIpAddressId,
				typeIndex, typeIpAddress, "ip-address",
				"keyword source ip address");

		// version, file_extension, filename, peer-login-name and login-name all continue into the
		// shared regex node, so each one takes either regex NAME or regex class NAME.
		addLiteralRange(versionId, regexId, ipAddressId, typeIndex,
				typeVersion, "version", "keyword version");

		addLiteralRange(fileExtensionId, regexId, versionId, typeIndex,
				typeFileExtension, "file_extension", "keyword file extn");

		addLiteralRange(filenameId, regexId, fileExtensionId, typeIndex,
				typeFilename, "filename", "keyword filename");

		addLiteralRange(peerLoginNameId, regexId, filenameId, typeIndex,
				typePeerLoginName, "peer-login-name",
				"keyword dst-login-name");

		addLiteralRange(loginNameId, regexId, peerLoginNameId, typeIndex,
				typeLoginName, "login-name", "keyword src-login-name");

		// The service group, choice and value nodes reference one another in a cycle, from values
		// to option to group and back to values, with rootId as the group's other successor; the
		// choice node passes 1 as its last argument, the slot that serviceMatch reads.
		addEmpty(serviceGroupId, rootId, serviceValuesId);
		addChoice(serviceOptionId, serviceGroupId, 1, stringArgIndex, 1);
		addNot(serviceValuesId, serviceOptionId, -1, stringArgIndex,
				"string predefined values");

		addLiteralRange(serviceId, serviceValuesId, loginNameId, typeIndex,
				typeService, "service", "keyword SERVICE");

		// The protocol list uses the same three-node cycle, with 0 as the choice node's last
		// argument, the slot that protocolMatch reads.
		addEmpty(protocolGroupId, rootId, protocolValuesId);
		addChoice(protocolOptionId, protocolGroupId, 1, valueArgIndex, 0);
		addNot(protocolValuesId, protocolOptionId, -1, valueArgIndex,
				"string predefined values");

		addLiteralRange(protocolId, protocolValuesId, serviceId, typeIndex,
				typeProtocol, "protocol", "keyword protocol");

		// not names protocolId as both its next node and its alternative, so it is optional before
		// the type keyword; when present it writes 1 into notFlagIndex.
		addLiteralRange(notId, protocolId, protocolId, notFlagIndex, 1, "not",
				"keyword not");

		// match has no alternative (-1) and leads straight to not.
		addLiteral(matchId, notId, -1, "match", "keyword match");
	}
}
