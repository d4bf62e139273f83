/*
 * Holds a set of DHCP options in a sorted, keyed collection and checks them before use. Options
 * are added one at a time or from an array. They are found or removed by code through the key that
 * an option built with that code reports, and can be rendered as text or given an interface name
 * in bulk. The static check methods return numeric status codes, with 0 meaning accepted.
 * validateOptions combines those checks with per-code rules, stops at the first bad option and
 * reports it through the given ErrorResponse.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;

public class DhcpOptions extends SortedCollection {
	/**
	 * Type ids used by DhcpOption and validateOptions; TYPE_NAMES is indexed by them, so
	 * TYPE_NAMES[HEX_TYPE] is "hex".
	 */
	public static final int ASCII_TYPE = 0;
	public static final int HEX_TYPE = 1;
	public static final int IP_TYPE = 2;
	public static final String [] TYPE_NAMES = { "ascii", "hex", "ip" }; 
	/**
	 * Status returned by checkAsciiValue when the value holds a space; it sits apart from the
	 * small codes 0 to 3 used by the other checks.
	 */
	public static final int SPACE_FOUND = 1001;

	/**
	 * Copies the collection into a new array sized to its current count, so an empty collection
	 * yields a zero-length array.
	 */
	public DhcpOption [] getOptions() {
		DhcpOption[] retval = new DhcpOption[getObjects().size()];
		getObjects().toArray(retval);
		return retval;
	}

	/**
	 * Adds each element through addObject; a null array is ignored, and existing options are not
	 * cleared first.
	 */
	public void setOptions(DhcpOption[] opts) {
		if(opts == null) {
			return;
		}
		if(opts.equals(getOptions())) {
			return;
		}
		for(DhcpOption option: opts) {
			addObject(option);
		}
	}

	/**
	 * Compares keys by decimal integer value: for "9" and "10" it returns true since 9 <= 10,
	 * whereas a string compare would put "10" first. Non-String keys throw
	 * IllegalArgumentException, and non-numeric ones throw NumberFormatException from parseInt.
	 */
	protected boolean isNotGreater(Object o1, Object o2) {
		if((!(o1 instanceof String)) ||
			(!(o2 instanceof String)))
		{
			throw new IllegalArgumentException();
		}
		int num1 = Integer.parseInt((String)o1);
		int num2 = Integer.parseInt((String)o2);
		return (num1 <= num2);
	}

	public void addOption(int type, int code, String value) {
		addOptionWithValues(type, code, value, null);
	}

	/**
	 * Builds the option through DhcpOption.create and adds it; value2 may be null, as addOption
	 * passes.
	 */
	public void addOptionWithValues(int type, int code, String value1,
                                                               String value2) {
		DhcpOption option = DhcpOption.create(type, code, value1, value2);
		addObject(option);
	}

	/**
	 * Creates an option with this code only to obtain its object key, then removes whatever entry
	 * has that key.
	 */
	public void removeOption(int code) {
		int type = 0;
		String value1 = "dummy";
		String value2 = "dummy";
		DhcpOption firewallAddressPool = DhcpOption.create(
				type, code, value1, value2);
		removeEntry(firewallAddressPool.getObjectKey());
	}

	/**
	 * Looks up by the same key-building step as removeOption and casts the hit to DhcpOption.
	 */
	public DhcpOption getOption(int code) {
		int type = 0;
		String value1 = "dummy";
		String value2 = "dummy";
		DhcpOption key = DhcpOption.create(type, code, value1, value2);
		return (DhcpOption) getByKey(key.getObjectKey());
	}

	/**
	 * Joins describe() of every non-null option, each followed by a newline; with no options, or
	 * no enumeration, the result is the empty string.
	 */
	public String getOptionsText() {
		String retval = "";
		KeyedCollection.CollectionEnumerator en = getValueEnumeration();
		if(en!=null) {
			while(en.hasMoreElements()) {
				DhcpOption v = (DhcpOption)en.nextElement();
				if(null != v) {
					retval = retval + v.describe() + "\n";
				}
			}
		}
		return retval;
	}

	public void applyTextToAll(String text) {
		KeyedCollection.CollectionEnumerator en = getValueEnumeration();
		if(en!=null) {
			while(en.hasMoreElements()) {
				DhcpOption v = (DhcpOption)en.nextElement();
				if(null != v) {
					v.setInterfaceName(text);
				}
			}
		}
	}

	/**
	 * Returns 2 for null or empty, SPACE_FOUND if any space occurs, else 0.
	 */
	public static int checkAsciiValue(String value) {
		if(value == null || value.equals("")) {
			return(2);
		}
		if(value.indexOf(" ") != -1) {
			return(SPACE_FOUND);
		}
		return(0);
	}
	/**
	 * Accepts a hex number up to 0xFFFFFFFF, or two hex halves split at the first period, each up
	 * to 0xFFFF. Returns 2 for null or empty, 1 when out of range or negative, 3 when a part does
	 * not parse, else 0. For "ffff.10" the halves give 65535 and 16, so the result is 0.
	 * "100000000" is 4294967296 and gives 1. "1.2.3" leaves "2.3" after the first period, which
	 * fails to parse and gives 3.
	 */
	public static int checkHexValue(String value) {
		if(value == null || value.equals("")) {
			return(2);
		}
		try {
			int period_pos = value.indexOf('.');
			long thisNum;
			if(period_pos == -1) {
				thisNum = Long.parseLong(value, 16);
				if(thisNum < 0 ||
					thisNum > 4294967295L)
				{
					return(1);
				}
			} else {
				thisNum = Long.parseLong(
						value.substring(0, period_pos), 16);
				if(thisNum < 0 ||
					thisNum > 65535)
				{
					return(1);
				}
				thisNum = Long.parseLong(value.substring(
						period_pos+1, value.length()), 16);
				if(thisNum < 0 ||
					thisNum > 65535)
				{
					return(1);
				}
			}
		} catch(NumberFormatException ex) {
			ex.printStackTrace();
			return(3);
		}
		return(0);
	}

	/**
	 * Returns validateIPAddress's result unchanged; callers treat 0 as a valid address.
	 */
	public static int checkIpAddress(String value) {
		return(validateIPAddress(value));
	} 

	/**
	 * Runs three stages per option, in array order: banned codes, rules tied to the code, then
	 * rules for the value type. The first failure adds one message to response and returns false,
	 * so later options go unchecked; true means every option passed.
	 */
	public boolean validateOptions(ErrorResponse response) {
		// Holds value1 read as hex for HEX_TYPE options, or -1 when it does not parse. It is set
		// again for each hex option before the code rules read it, and those rules read it only
		// for HEX_TYPE.
		long option_code_int = -1;
		DhcpOption[] options = getOptions();
		for(DhcpOption option: options) {
			int optionType = option.getTypeId();
			if(option.getCode() == 0) {
				response.addMessage("Error",
						"Invalid Options",
						"options",
						"Options code 0 for DHCP Server not allowed.");
				return(false);
			}
			int optionCode = option.getCode();
			// Rejects codes below 2, 12, 50 to 54, 58, 59, 61, 67, 82 and anything above 254; code
			// 53, for instance, falls in the 49-to-55 range and fails here.
			if(optionCode == 1 ||
					(optionCode < 2) ||
					optionCode == 12 ||
					(optionCode > 49 && optionCode < 55) ||
					(optionCode > 57 && optionCode < 60) ||
					optionCode == 67 ||
					optionCode == 61 ||
					optionCode == 82 ||
					(optionCode > 254))
			{
				response.addMessage("Error",
						"Invalid Options",
						"options",
						"Options code " + optionCode + " for DHCP Server not allowed.");
				return(false);
			}
			if(optionType == HEX_TYPE) {
				try {
					option_code_int = Long.parseLong(option.getValue1(), 16);
				} catch(NumberFormatException e) {
					option_code_int = -1;
				}
			}
			// Each per-code rule applies only to the matching type; an option of another type
			// passes straight on to the type checks below.
			switch(optionCode) {
			case 3: 
			case 4: 
			case 5: 
			case 6: 
			case 7: 
			case 8: 
			case 9: 
			case 10: 
			case 11: 
			case 16: 
			case 41: 
			case 42: 
			case 44: 
			case 45: 
			case 48: 
			case 49: 
			case 65: 
			case 68: 
			case 69: 
			case 70: 
			case 71: 
			case 72: 
			case 73: 
			case 74: 
			case 75: 
			case 76: 
				// value1 must be a valid address; value2 is optional but must be valid when
				// non-empty.
				if(optionType == IP_TYPE) {
					String firstvalue = option.getValue1();
					String secondvalue = option.getValue2();
					if(0 != checkIpAddress(firstvalue)) {
						response.addMessage("Error",
								"Invalid Options",
								"options",
								"Options IP_TYPE code value is not a valid IP address.");
						return(false);
					}
					if(secondvalue != null && !secondvalue.equals("")) {
						if((0 != checkIpAddress(secondvalue))) {
							response.addMessage("Error",
									"Invalid Options",
									"options",
									"Options IP_TYPE code value cannot be empty or space.");
							return(false);
						}
					}
				}
				break;
			case 19: 
			case 20: 
			case 27: 
			case 29: 
			case 30: 
			case 31: 
			case 34: 
			case 36: 
			case 39: 
				// For these codes hex values must read as 0 or 1, so "01" passes and "2" fails; a
				// value that did not parse is -1 and fails as well.
				if((optionType == HEX_TYPE) &&
					(option_code_int != 0) &&
					(option_code_int != 1))
				{
					response.addMessage("Error",
									"Invalid Options",
									"options",
									"Options HEX_TYPE code value at this code must be either 0 or 1.");
					return(false);
				}
				break;
			case 21:
				// Needs a non-empty value2 and a value1 that IpAddress.isInSubnet accepts against
				// it; a mismatch is reported as a "Warning" yet still fails validation.
				if(optionType == IP_TYPE) {
					String firstvalue = option.getValue1();
					String secondvalue = option.getValue2();
					if(secondvalue != null &&
						!secondvalue.equals("")) 
					{
						if(!IpAddress.isInSubnet(firstvalue, secondvalue)) {
							response.addMessage("Warning",
								"Invalid Options",
								"options",
								"Options IP_TYPE code address mask does not match the IP address");
							return(false);
						}
					}
					else 
					{
							response.addMessage("Error",
								"Invalid Options",
								"options",
								"Options IP_TYPE code value cannot be empty or space.");
							return(false);
					}
				}
				break;
			case 33:
				// Only value2 is checked here; it must be present and non-empty.
				if(optionType == IP_TYPE) {
					option.getValue1();
					String secondvalue = option.getValue2();
					if((secondvalue == null) ||
						(secondvalue.equals("")))
					{
							response.addMessage("Error",
								"Invalid Options",
								"options",
								"Options IP_TYPE code value cannot be empty or space.");
							return(false);
					}
				}
				break;
			case 46:
				// The hex value must read as 1, 2, 4 or 8, the four node types named in the
				// message.
				if((optionType == HEX_TYPE) &&
					(option_code_int != 1) &&
					(option_code_int != 2) &&
					(option_code_int != 4) &&
					(option_code_int != 8))
				{
					response.addMessage("Error",
									"Invalid Options",
									"options.code",
									"Options HEX_TYPE code value at this code must be one of the following: \n\t '1' for B-node \n\t '2' for P-node \n\t '4' for M-node \n\t '8' for H-node.");
					return(false);
				}
				break;
			default: {
			}
			}

			/*****************************************
			*      Parse for TYPES                    *
			******************************************/
			switch(optionType) {
				case ASCII_TYPE: {
					if(0 != DhcpOptions.checkAsciiValue(option.getValue1())) {
						response.addMessage("Error",
								"Invalid Options",
								"options.value1",
								"Options ASCII_TYPE code value cannot be empty or space.");
						return(false);
					}
					break;
				}

				// Rejects null, empty, a single space and any value that trims to "0". Then value1
				// must parse whole as a hex long, and finally its dot placement and a
				// 100-character limit are checked.
				case HEX_TYPE: {
					String value1 = option.getValue1();

					if((value1 == null ) || (value1.equals(""))
						|| (value1.trim().equals("0"))
						|| (value1.equals(" ")))
					{
						response.addMessage("Error",
								"Invalid Options",
								"options.value1",
								"Options HEX_TYPE code value cannot be empty or space.");
						return(false);
					}

					//validate hex value:
					try {
						option_code_int = Long.parseLong(option.getValue1(), 16);
					} catch(Exception e){
						response.addMessage("Error",
								"Invalid Options",
								"options.value1",
								"Options HEX_TYPE code value not Hex_Type.");
						return(false);
					}

					String laststr = option.getValue1();
					if(laststr.startsWith(".") ||
						laststr.endsWith(".") ||
						laststr.indexOf("..") != -1)
					{
						response.addMessage("Error",
								"Invalid Options",
								"options.value1",
								"Options HEX_TYPE code value is not in valid format.");
						return(false);
					}
					if(laststr.length() > 100) {
						response.addMessage("Error",
								"Invalid Options",
								"options.value1",
								"Options HEX_TYPE code value is limited to 100 characters.");
						return(false);
					}

					break;
				}

				case IP_TYPE: {
					String firstvalue  = option.getValue1();
					String secondvalue = option.getValue2();
					if(firstvalue == null ||
						firstvalue.equals("0.0.0.0") || 
						firstvalue.equals("") || 
						firstvalue.equals(" ")) 
					{
						response.addMessage("Error",
								"Invalid Options",
								"options.value1",
								"Options IP_TYPE code value1 cannot be empty or space.");
						return(false);
					} else if(0 == checkIpAddress(firstvalue)) {
						if(secondvalue != null && !secondvalue.equals("") &&
							(0 != checkIpAddress(secondvalue)))
						{
							response.addMessage("Error",
								"Invalid Options",
								"options.value2",
								"Options IP_TYPE code value2 cannot be empty or space.");
							return(false);
						}
					} else {
						response.addMessage("Error",
							"Invalid Options",
							"options.value1",
							"Options IP_TYPE code value1 is not a valid IP address.");
						return(false);
					}
				}
			}
		}
		return (true);
	}
}
