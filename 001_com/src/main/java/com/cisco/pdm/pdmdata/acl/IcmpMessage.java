/*
 * Represents an ICMP message as a type number from 0 to 255 plus an optional code, where -1 means
 * no code. The nested IcmpType enum pairs each known type name with its number and keeps two
 * lookup maps. parseType uses them to accept either a name or a decimal, and getTypeName uses them
 * to print a known number by name. The label, port spec, display name and toString forms differ
 * only in separators and in whether the type is printed by name or by number.
 */
package com.cisco.pdm.pdmdata.acl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IcmpMessage extends ProtocolObject {

	/** Icmp Types **/
	public static final int UNREACHABLE = 1;
	public static final int PACKET_TOO_BIG = 2;
	public static final int TIME_EXCEEDED = 3;
	public static final int PARAMETER_PROBLEM = 4;
	public static final int ECHO_REQUEST = 128;
	public static final int ECHO_REPLY = 129;
	public static final int MEMBERSHIP_QUERY = 130;
	public static final int MEMBERSHIP_REPORT = 131;
	public static final int MEMBERSHIP_REDUCTION = 132;
	public static final int ROUTER_RENUMBERING = 138;
	public static final int ROUTER_SOLICIT = 133;
	public static final int ROUTER_ADVERT = 134;
	public static final int NEIGHBOR_SOLICIT = 135;
	public static final int NEIGHBOR_ADVERT = 136;
	public static final int REDIRECT = 137;
	
    /** Icmp Type Names **/
	public static final String UNREACHABLE_NAME = IcmpService.UNREACHABLE_NAME;
	public static final String PACKET_TOO_BIG_NAME = "packet-too-big";
	public static final String TIME_EXCEEDED_NAME = IcmpService.TIME_EXCEEDED_NAME;
	public static final String PARAMETER_PROBLEM_NAME = IcmpService.PARAMETER_PROBLEM_NAME;
	public static final String ECHO_REQUEST_NAME = IcmpService.ECHO_NAME;
	public static final String ECHO_REPLY_NAME = IcmpService.ECHO_REPLY_NAME;
	public static final String ROUTER_SOLICIT_NAME = IcmpService.ROUTER_SOLICITATION_NAME;
	public static final String ROUTER_ADVERT_NAME = IcmpService.ROUTER_ADVERTISEMENT_NAME;
	public static final String MEMBERSHIP_QUERY_NAME = "membership-query";
	public static final String MEMBERSHIP_REPORT_NAME = "membership-report";
	public static final String MEMBERSHIP_REDUCTION_NAME = "membership-reduction";
    public static final String ROUTER_RENUMBERING_NAME = "router-renumbering";
	public static final String NEIGHBOR_SOLICIT_NAME = "neighbor-solicitation";
	public static final String NEIGHBOR_ADVERT_NAME = "neighbor-advertisement";
	public static final String REDIRECT_NAME = "neighbor-redirect";

	/**
	 * Each constant pairs a type name with its numeric type; the numbers listed are all distinct,
	 * so byCode keeps one constant per number.
	 */
	public enum IcmpType {
		ECHO(ECHO_REQUEST_NAME, ECHO_REQUEST),
		ECHOREPLY(ECHO_REPLY_NAME, ECHO_REPLY),
		MEMBERSHIP_QUERY(MEMBERSHIP_QUERY_NAME, IcmpMessage.MEMBERSHIP_QUERY),
		MEMBERSHIP_REDUCTION(MEMBERSHIP_REDUCTION_NAME, IcmpMessage.MEMBERSHIP_REDUCTION),
		MEMBERSHIP_REPORT(MEMBERSHIP_REPORT_NAME, IcmpMessage.MEMBERSHIP_REPORT),
		NEIGHBOR_ADVERT(NEIGHBOR_ADVERT_NAME, IcmpMessage.NEIGHBOR_ADVERT), // 136
		REDIRECT(REDIRECT_NAME, IcmpMessage.REDIRECT),
		NEIGHBOR_SOLICIT(NEIGHBOR_SOLICIT_NAME, IcmpMessage.NEIGHBOR_SOLICIT),
		UNRFRAG(PACKET_TOO_BIG_NAME, 2),
		PARAMETER(PARAMETER_PROBLEM_NAME, PARAMETER_PROBLEM),
		RDPADVERT(ROUTER_ADVERT_NAME, ROUTER_ADVERT),
		ROUTER_RENUMBERING(ROUTER_RENUMBERING_NAME, IcmpMessage.ROUTER_RENUMBERING),
		RDPSOLICIT(ROUTER_SOLICIT_NAME, ROUTER_SOLICIT),
		TIMEEXCEEDED(TIME_EXCEEDED_NAME, TIME_EXCEEDED),
		UNREACHABLE(UNREACHABLE_NAME, IcmpMessage.UNREACHABLE)
		;
		
		private static final Map<String, IcmpType> byName;
		private static final Map<Integer, IcmpType> byCode;
		
		static {
			// Names are stored lower-cased, which makes fromName case-insensitive:
			// "Packet-Too-Big" finds UNRFRAG.
			byName = new HashMap<String, IcmpType>();
			for (IcmpType t: IcmpType.values()) {
				byName.put(t.text.toLowerCase(), t);
			}

			byCode = new HashMap<Integer, IcmpType>();
			for (IcmpType t: IcmpType.values()) {
				byCode.put(t.code, t);
			}			
		}
		
		private final String text;
		private final int code;
		
		IcmpType(String text, int code) {
			this.text = text;
			this.code = code;
		}

		public String getText() {
			return text;
		}
		
		public int getCode() {
			return code;
		}

		public String toString() {
			return text;
		}
		
		public static boolean hasCode(int code) {
			return byCode.containsKey(code);
		}
		
		public static IcmpType fromName(String name) {
			if (name == null) {
				return null;
			}
			return byName.get(name.toLowerCase());
		}
		
		public static IcmpType fromCode(int icmpCode) {
			return byCode.get(icmpCode);
		}
	}
	/**
	 * Always within 0 to 255, because the int constructor enforces the range.
	 */
	int type;

	/**
	 * -1 marks an absent code, and every rendered form then leaves the code out.
	 */
	int code = -1;

	public IcmpMessage(int type) {
		super(512, 58);
		if (type < 0 || type > 255)
			throw new IllegalArgumentException("Must in the range of 0 to 255.");
		this.type = type;
	}

	/**
	 * Accepts a type name or a decimal string; parseType throws IllegalArgumentException for
	 * anything else.
	 */
	public IcmpMessage(String type) {
		this(parseType(type));
	}

	public IcmpMessage(int type, int code) {
		this(type);
		this.code = code;
	}

	public IcmpMessage(String type, int code) {
		this(parseType(type), code);
	}

	/**
	 * Known types print by name and others by number: type 2 with code 0 gives "packet-too-big 0",
	 * and type 200 with no code gives "200".
	 */
	@Override
	public String getLabel() {
		String args = "";
		if (code != -1) {
			args = " " + code;
		}		
		return getTypeName() + args;
	}
	
	@Override
	public IcmpMessage copy() {
		return new IcmpMessage(getType(), getCode());
	}

	@Override
	public boolean isSameProtocol(Object obj) {
		// Decides sameness on type and code only, the same fields that isSameAs uses.
		if (!(obj instanceof ICMP6ServiceObject) && !(obj instanceof IcmpMessage)) {
			return false;
		}
		IcmpMessage other = (IcmpMessage)obj;
		return type == other.type && code == other.code;
	}

	public boolean isSameAs(IcmpMessage other) {
		if (other == null) {
			return false;
		}	
		if (other == this) {
			return true;
		}
		return this.type == other.type && code == other.code;
	}

	/**
	 * Equality rests on type and code alone, through isSameAs.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof IcmpMessage))
			return false;
		return isSameAs((IcmpMessage)obj);
	}

	public int getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public String getCodeString() {
		return code == -1 ? "" : String.valueOf(code);
	}

	public String getObjectKey() {
		return toString();
	}

	public String getTypeNumber() {
		return Integer.toString(type);
	}

	public String getTypeName() {
		return IcmpType.hasCode(type) ? IcmpType.fromCode(type).getText() : getTypeNumber();
	}

	/**
	 * True only for a type that IcmpType knows and that has no code.
	 */
	public boolean isDynamic() {
		return IcmpType.hasCode(type) && code == -1;
	}

	/**
	 * Always uses the numeric type, so type 2 with code 0 gives "2 0" even though type 2 has a
	 * name.
	 */
	public String getPortSpec() {
		String args = "";
		if (code != -1) {
			args = " " + code;
		}
		return getTypeNumber() + args;
	}

	public String getDisplayName() {
		String args = "";
		if (code != -1) {
			args = " " + code;
		}
		return getProtocolName() + ' ' + getTypeName() + args;
	}
	
	/**
	 * Slash-separated form: for type 2 code 0 it is the protocol name, "/packet-too-big" and "/0";
	 * getObjectKey reuses this form.
	 */
	public String toString() {
		String args = "";
		if (code != -1) {
			args = "/" + code;
		}
		return getProtocolName() + '/' + getTypeName() + args;
	}
	
	/**
	 * Builds one code-less message for each IcmpType constant, in the enum's declaration order.
	 */
	public static List<IcmpMessage> allTypes() {
		List<IcmpMessage> list = new ArrayList<IcmpMessage>();
		for (IcmpType t: IcmpType.values()) {
			list.add(new IcmpMessage(t.getCode()));
		}
		return list;
	}
	
	/**
	 * Tries a known name first and then a decimal number. "membership-query" gives 130 and "7"
	 * gives 7. "300" and "abc" both end in IllegalArgumentException. A null string matches no
	 * name, then fails parsing, so it ends the same way.
	 */
	public static int parseType(String type)
	{
		IcmpType t = IcmpType.fromName(type);

		if(t != null)
			return t.getCode();

		try {
			int typeNum = Integer.parseInt(type);
			// Out-of-range numbers go through the NumberFormatException handler, so they get the
			// same message as non-numeric input.
			if(typeNum < 0 || typeNum > 255) {
				throw new NumberFormatException();
			}	    
			return typeNum;
		} catch (NumberFormatException ne) {
			throw new IllegalArgumentException("Must in the range of 0 to 255.");
		}
	}
}
