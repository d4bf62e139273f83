/*
 * Parses the DIAMETER "match [not] application-id | command-code | avp" commands and passes the
 * result to a policy-map or a class-map, depending on which constructor built it. defineKeywords
 * lays out the keyword graph and the numbered argument slots each node fills. execute reads the
 * same slot numbers back, so the two methods must agree. application-id and command-code become a
 * DiameterDictionaryEntry. avp becomes an AvpMatcher, refined by a range, a date window or a
 * regex, plus an optional IP address and vendor id.
 */
package com.cisco.pdm.i.h.diameter;

import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.diameter.AvpMatcher;
import com.cisco.pdm.pdmdata.diameter.DiameterDictionaryEntry;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

/**
 * This code implements the "match [not] application-id | command-code | avp"
 * commands for DIAMETER class-maps and inspect policy-maps
 */
public class DiameterKeyword extends InspectionCommand {

	/**
	 * False for a policy-map, true for a class-map; it selects the parse method at the end of each
	 * branch of execute.
	 */
	private boolean serverSide;


	/**
	 * Create an inspection command for DIAMETER keyword
	 * @param policyMap
	 */
	public DiameterKeyword(PolicyMapHandler policyMap) {
		super("diameter", policyMap);
		this.serverSide = false;
	}

	/**
	 * Create an inspection command for DIAMETER keyword
	 * @param classMap
	 */
	public DiameterKeyword(ClassMapCommand classMap) {
		super("diameter", classMap);
		this.serverSide = true;
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		// Slot 1 holds 1 when "not" was typed. The objects built below receive not == 0, so true
		// means a plain, non-negated match.
		int not = 0;
		if (args.getInt(notFlag) == FLAG_ONE) {
			not = 1;
		}
		// Slot 2 is written by the request keyword: application-id stores 1, command-code stores 2
		// and avp stores 3. Any other value skips the switch and execute returns null.
		int keywordId = args.getInt(requestTypeKw);
		switch (keywordId) {
		case KIND_ONE:
		case KIND_TWO:
			// Slots 10 and 11 hold the first value and the optional second one. For "100" and
			// "200" the string becomes "100 200"; with no second value it is just "100".
			String firstValue = args.getString(10);
			String secondValue = args.getString(11);
			String strTmp = firstValue;
			if (secondValue != null)
				strTmp += " " + secondValue;
			String strMessage = "Application ID ";
			int i = keywordId;
			// keywordId 1 keeps the label "Application ID " with its trailing space; 2 gives
			// "Command code".
			if (1 != i)
				strMessage = "Command code";
			DiameterDictionaryEntry sTmp = new DiameterDictionaryEntry(strTmp, strMessage, (not == 0));
			if (!serverSide)
				return parsePolicyMapKeyword(sTmp);
			return parseClassMapKeyword(sTmp);

		case KIND_THREE:
			String avpName = args.getString(10);
			AvpMatcher sTmp1 = new AvpMatcher(avpName, (not == 0));
			// Slot 13 is read as a long for every avp form. Further down, only a nonzero value is
			// set as the AVP code.
			long avpCodeMin = args.getLong(13);
			long vendorId = -1L;
			// Slot 3 is written by the keyword after the AVP name: range stores 1, date stores 2
			// and regex stores 3.
			int kind = args.getInt(entryKindKw);
			switch (kind) {
			case 1:
				// range fills slots 14 and 15 with its begin and end values, which are passed on
				// as strings.
				sTmp1.setRangeStart(args.getString(14));
				sTmp1.setRangeEnd(args.getString(LENGTH_FIFTEEN_B));
				break;

			case 2:
				sTmp1.setNegated(true);
				// startDay holds slot 11, which the grammar fills from the start-year range 1993
				// to 2035, and it is passed to setStartYear. Likewise startTime holds the day from
				// slot 13 and goes to setStartDay; the end fields follow the same pattern in slots
				// 17 to 19.
				int startDay = args.getInt(11);
				// The month slot holds an index into TimeRange3.monthNames, the same array the month
				// list was built from.
				String startDate = TimeRange3.monthNames[args.getInt(OFFSET_TWELVE)];
				int startTime = args.getInt(OFFSET_THIRTEEN);
				int startTimeInt = args.getInt(OFFSET_FOURTEEN);
				int startTimeSec = args.getInt(LENGTH_FIFTEEN);
				int endDay = args.getInt(OFFSET_SEVENTEEN);
				String endDate = TimeRange3.monthNames[args.getInt(OFFSET_EIGHTEEN)];
				int endTime = args.getInt(OFFSET_NINETEEN);
				int endTimeInt = args.getInt(OFFSET_TWENTY);
				int endTimeSec = args.getInt(21);
				sTmp1.setStartYear(startDay);
				sTmp1.setStartMonth(startDate);
				sTmp1.setStartDay(startTime);
				// The three time parts are joined with colons and no padding, so 8, 5 and 0 in
				// slots 14, 15 and 16 give "8:5:0". The end time does the same with slots 20, 21
				// and 22.
				sTmp1.setStartTime(startTimeInt + ":" + startTimeSec + ":" + args.getInt(16));
				sTmp1.setEndYear(endDay);
				sTmp1.setEndMonth(endDate);
				sTmp1.setEndDay(endTime);
				sTmp1.setEndTime(endTimeInt + ":" + endTimeSec + ":" + args.getInt(22));
				break;

			case KIND_THREE:
				sTmp1.setOptional(true);
				// Slot 15 holds the name. Slot 5 equals 7 only when "class" came before the name,
				// and that selects a lookup among regex classes instead of among regular
				// expressions.
				String strRegex = args.getString(LENGTH_FIFTEEN_B);
				sTmp1.setFlags(FLAG_THREE);
				if (args.getInt(regexClassFlag) == KIND_SEVEN) {
					RegexClass cTemp = args.getConfig().getPolicyObjects().getRegexClasses().findByName(strRegex);
					sTmp1.setRegexClass(cTemp);
				} else {
					RegularExpression rTemp = args.getConfig().getPolicyObjects().getRegularExpressions().findByName(strRegex);
					sTmp1.setRegexObject(rTemp);
				}
				break;
			}
			// When object slot 1 holds an IpAddress, its string form becomes the matcher's value.
			if (args.getObject(FLAG_ONE) != null) {
				IpAddress ipTmp = args.getObject(FLAG_ONE);
				if (ipTmp != null) {
					sTmp1.setValue(ipTmp.toString());
				}
			}
			// Slot 4 holds 6 only when a vendor-id literal was parsed; the id is then read as a
			// long from slot 15.
			if (KIND_SIX == args.getInt(vendorIdFlag))
				vendorId = args.getLong(LENGTH_FIFTEEN_A);
			if (avpCodeMin != 0L)
				sTmp1.setAvpCode(avpCodeMin);
			// Called in every avp case, so a matcher parsed without vendor-id gets -1.
			sTmp1.setVendorId(vendorId);
			if (!serverSide)
				return parsePolicyMapKeyword(sTmp1);
			return parseClassMapKeyword(sTmp1);
		}
		return null;
	}

	@Override
	public void defineKeywords() {
		// Nodes are added from the end back to "match". After the AVP name, the third arguments
		// chain range, date, regex and ip address. "not" names applicationIdKw as both next node
		// and third argument, so it can be left out, and application-id, command-code and avp are
		// chained the same way.
		resetToEmpty(root);
		// Vendor ids and end codes are limited to a start of 0 or 1 and a maximum of 4294967295,
		// the largest unsigned 32-bit number.
		addLongRange(avpVendorIdValue, root, root, LENGTH_FIFTEEN, 0L, 4294967295L, "avp vendor id value");
		addLiteralRange(vendorIdKw, avpVendorIdValue, root, vendorIdFlag, KIND_SIX, "vendor-id", "keyword vendor-id");
		addLongRange(avpEndCodeValue, vendorIdKw, root, LENGTH_THIRTEEN, 1L, 4294967295L, "avp end code value");
		addLongRange(vendorIdValue, rangeKw, -1, LENGTH_FIFTEEN, 0L, 4294967295L, "avp vendor id value");
		addLiteralRange(vendorIdAvp, vendorIdValue, avpEndCodeValue, vendorIdFlag, KIND_SIX, "vendor-id", "keyword vendor-id");
		addSpace(ipAddressValue, root, vendorIdAvp, FLAG_ALT_ONE, "ip address");
		addChar(ipAddressKw, root, ipAddressValue, FLAG_ALT_ONE, "ip address");
		addNot(avpRegexValue, root, root, LENGTH_FIFTEEN, "avp regex value");
		addLiteralRange(classKw, avpRegexValue, avpRegexValue, regexClassFlag, KIND_SEVEN, "class", "keyword regex class");
		addLiteralRange(regexKw, classKw, ipAddressKw, entryKindKw, KIND_THREE, "regex", "keyword regex");
		// The date form reads "date <year> <month> <day> time <hh:mm:ss> date <year> <month> <day>
		// time <hh:mm:ss>", with years 1993 to 2035 and days 1 to 31. Because nodes are added
		// backwards, the end half is declared first.
		addNumber(endTimeValue, root, root, OFFSET_TWENTY, "hh:mm:ss after");
		addLiteral(endTimeKw, endTimeValue, -1, "time", "keyword time");
		addRange(endDayValue, endTimeKw, -1, OFFSET_NINETEEN, 1, 31, "The start day as DD");
		addList(endMonthValue, endDayValue, -1, OFFSET_EIGHTEEN, TimeRange3.monthNames, "The month as a complete string");
		addRange(endYearValue, endMonthValue, -1, OFFSET_SEVENTEEN, 1993, 2035, "The end year");
		addLiteral(endDateKw, endYearValue, -1, "date", "End-date");
		addNumber(startTimeValue, endDateKw, -1, OFFSET_FOURTEEN, "hh:mm:ss after");
		addLiteral(startTimeKw, startTimeValue, -1, "time", "keyword time");
		addRange(startDayValue, startTimeKw, -1, OFFSET_THIRTEEN, 1, 31, "The start day as DD");
		addList(startMonthValue, startDayValue, -1, OFFSET_TWELVE, TimeRange3.monthNames, "The month as a complete string");
		addRange(startYearValue, startMonthValue, -1, OFFSET_ELEVEN, 1993, 2035, "The start year");
		addLiteralRange(startDateKw, startYearValue, regexKw, entryKindKw, FLAG_TWO, "date", "Start-date");
		addNot(avpRangeEndValue, root, root, LENGTH_FIFTEEN, "avp range end value");
		addNot(avpRangeBeginValue, avpRangeEndValue, -1, LENGTH_FOURTEEN, "avp range begin value");
		addLiteralRange(rangeKw, avpRangeBeginValue, startDateKw, entryKindKw, FLAG_ONE, "range", "keyword range");
		addNot(avpCodeMinValue, rangeKw, -1, LENGTH_TEN, "avp code min value");
		addLiteralRange(avpKw, avpCodeMinValue, -1, requestTypeKw, KIND_THREE, "avp", "keyword AVP");
		addNot(commandCodeAvp, root, root, LENGTH_ELEVEN, "command code value");
		addNot(commandCodeValue, commandCodeAvp, -1, LENGTH_TEN, "command code value");
		addLiteralRange(commandCodeKw, commandCodeValue, avpKw, requestTypeKw, FLAG_TWO, "command-code", "keyword command-code");
		addNot(applicationIdAvp, root, root, LENGTH_ELEVEN, "application id value");
		addNot(applicationIdValue, applicationIdAvp, -1, LENGTH_TEN, "application id value");
		addLiteralRange(applicationIdKw, applicationIdValue, commandCodeKw, requestTypeKw, FLAG_ONE, "application-id", "keyword application-id");
		addLiteralRange(notKw, applicationIdKw, applicationIdKw, notFlag, FLAG_ONE, "not", "keyword not");
		addLiteral(matchKw, notKw, -1, "match", "keyword match");
	}


	// DP tokens for the match commands
	private static int counter                        = 0;
	/**
	 * Static initializers run in textual order, so these ids count up from 0 even though they are
	 * declared below the methods. root ends at 35, one past avpVendorIdValue.
	 */
	private final static int matchKw				          = counter++;
	private final static int notKw             	          = counter++;
	private final static int applicationIdKw		      = counter++;
	private final static int applicationIdValue		      = counter++;
	private final static int applicationIdAvp			  = counter++;  
	private final static int commandCodeKw			      = counter++;
	private final static int commandCodeValue		      = counter++;
	private final static int commandCodeAvp			      = counter++;
	private final static int avpKw              	      = counter++;
	private final static int avpCodeMinValue              = counter++;
	private final static int avpEndCodeValue              = counter++;
	private final static int rangeKw             	      = counter++;
	private final static int avpRangeBeginValue           = counter++;
	private final static int avpRangeEndValue             = counter++;
	private final static int startDateKw                 = counter++;
	private final static int startYearValue             = counter++;
	private final static int startMonthValue             = counter++;
	private final static int startDayValue             = counter++;
	private final static int startTimeKw         	     = counter++;
	private final static int startTimeValue             = counter++;
	private final static int endYearValue				 = counter++;
	private final static int endMonthValue				 = counter++;
	private final static int endDayValue				 = counter++;
	private final static int endTimeKw				     = counter++;
	private final static int endTimeValue				 = counter++;
	private final static int endDateKw				 = counter++;
	private final static int regexKw							  = counter++;
	private final static int classKw											 = counter++;
	private final static int avpRegexValue		      				= counter++;
	private final static int ipAddressKw		      	              = counter++;
	private final static int ipAddressValue	  = counter++;
	private final static int vendorIdAvp  = counter++;
	private final static int vendorIdValue	                      = counter++;
	private final static int vendorIdKw					  = counter++;
	private final static int avpVendorIdValue  = counter++;
	private final static int root               	      = counter;

	// flags for the keywords defined above
	private static int counterTwo = 1;
	/**
	 * Flag slots run from 1 to 5; the value slots used by the grammar and execute are the numbers
	 * 10 to 22, given directly or through the constants below.
	 */
	private final static int notFlag             	      = counterTwo++;
	private final static int requestTypeKw              = counterTwo++;
	private final static int entryKindKw              	 	      = counterTwo++;
	private final static int vendorIdFlag 			   = counterTwo++;
	private final static int regexClassFlag			   = counterTwo++;
	/**
	 * Several constants share a number under different names: FLAG_ONE, KIND_ONE and FLAG_ALT_ONE
	 * are all 1, and the three LENGTH_FIFTEEN constants are all 15. The grammar and execute are
	 * linked only through these numbers, not through the names.
	 */
	private static final int KIND_ZERO = 0;
	private static final int KIND_ONE = 1;
	private static final int KIND_TWO = 2;
	private static final int KIND_THREE = 3;
	private static final int KIND_SIX = 6;
	private static final int KIND_SEVEN = 7;
	private static final int FLAG_ONE = 1;
	private static final int FLAG_TWO = 2;
	private static final int FLAG_THREE = 3;
	private static final int FLAG_ALT_ONE = 1;
	private static final int FLAG_TYPE_ONE = 1;
	private static final int LENGTH_TEN = 10;
	private static final int LENGTH_ELEVEN = 11;
	private static final int LENGTH_THIRTEEN = 13;
	private static final int LENGTH_FOURTEEN = 14;
	private static final int LENGTH_FIFTEEN = 15;
	private static final int LENGTH_FIFTEEN_A = 15;
	private static final int LENGTH_FIFTEEN_B = 15;
	private static final int OFFSET_ELEVEN = 11;
	private static final int OFFSET_TWELVE = 12;
	private static final int OFFSET_THIRTEEN = 13;
	private static final int OFFSET_FOURTEEN = 14;
	private static final int OFFSET_SEVENTEEN = 17;
	private static final int OFFSET_EIGHTEEN = 18;
	private static final int OFFSET_NINETEEN = 19;
	private static final int OFFSET_TWENTY = 20;
	
}
