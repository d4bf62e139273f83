/*
 * Parses "allocate-interface" inside a context: an interface name or range, an optional mapped
 * name or range, and an optional visible or invisible keyword. execute splits each argument with
 * InterfaceRange and checks that both ranges cover the same count. It then adds one
 * InterfaceAllocation to the current context of the ContextCommand it registered with; any parse
 * failure returns "Syntax error" and adds nothing.
 */
package com.cisco.pdm.c.context;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.context.ContextConfig;
import com.cisco.pdm.pdmdata.context.InterfaceAllocation;

public class AllocateInterfaceCommand extends CommandTree
{
  private ContextCommand context;
	//cli2 syntax tree identifiers
  static int nextId = 0;
  /**
   * Ids are drawn from nextId in textual order, so the keyword is 0 and ROOT is 7.
   */
  private static final int ALLOCATE_INTERFACE_KEYWORD = nextId++;
	private static final int NAME_OR_RANGE_NODE = nextId++;
	private static final int VISIBLE_NO_MAP = nextId++;
	private static final int INVISIBLE_NO_MAP = nextId++;
	private static final int CONTEXT_MAPPED_NAME_NODE = nextId++;
	private static final int VISIBLE = nextId++;
	private static final int INVISIBLE = nextId++;
	private static final int ROOT = nextId++;
	private static final int ARG_SLOT_1 = 1;
	private static final int ARG_SLOT_2 = 2;

  public AllocateInterfaceCommand(ContextCommand ct)
  {
    this.context = ct;
		// make grammar
		buildGrammar();
		
    registerWithParser();
  }

  private void registerWithParser()
  {
    context.registerCommand("allocate-interface", this);
  }
	
  public Object execute(TokenReader tokens) {
    ContextConfig contextConfig = context.getCurrentContext();
		// The visible keywords write 2 into slot 1 and the invisible ones write 1, so any value
		// other than 2 counts as invisible.
		boolean visible = tokens.getInt(1) == ARG_SLOT_2;

		InterfaceAllocation ia;
		try {
			InterfaceRange rn1 =
				new InterfaceRange(tokens.getString(1), '.');
			if (tokens.getString(2) == null) {
				ia = new InterfaceAllocation(
					rn1.interfaceName,
					rn1.startNumber,
					rn1.endNumber,
					"", "", "", visible);
			} else {
				InterfaceRange rn2 =
					new InterfaceRange(tokens.getString(2), (char) 0);
				// Spans must match: "ethernet0.1-ethernet0.3" (1 to 3, span 2) passes with
				// "int1-int3" but not with "int1-int4"; two single names both have span 0.
				if (rn1.endValue - rn1.startValue !=
					rn2.endValue - rn2.startValue) {
					System.out.println("allocate-interface range error");
					return "Syntax error";
				}
				ia = new InterfaceAllocation(
					rn1.interfaceName,
					rn1.startNumber,
					rn1.endNumber,
					rn2.interfaceName,
					rn2.startNumber,
					rn2.endNumber,
					visible);
				}
		} catch (Exception e) {
			// Reached for any exception above, such as a range check throwing or parseLong
			// rejecting an over-long number.
			System.out.println("allocate-interface syntax error");
			e.printStackTrace();
			return "Syntax error";
		}
		contextConfig.addInterface(ia);
    return null;
  }

	/**
	 * Splits a token into a base name and start and end number strings, where a range is base plus
	 * start, a dash, then base plus end. For "ethernet0.1-ethernet0.3" with separator '.' it
	 * yields base "ethernet0", startNumber "1" and endNumber "3"; the long values serve only the
	 * checks.
	 */
	private static class InterfaceRange
	{
		public String interfaceName;
		public String startNumber;
		public long startValue;
		public String rangeBaseName = "";
		public String endNumber = "";
		public long endValue = 0;

		private InterfaceRange(String range, char separator)
		{
			interfaceName = "";
			startNumber = "";
			startValue  = 0;
			endNumber = "";
			endValue  = 0;

			int length = range.length();
			int size = 0;

			int dash = range.indexOf('-');
			if (dash >= 0) {
				// scan back over the trailing number of the range end
				int end = length;
				while (end > dash + 1) {
					end--;
					if (! Character.isDigit(range.charAt(end)))
						break;
				}
				int endStart = Math.min(end + 1, length);
				// With '.' as separator, an end part whose last non-digit lies past its second
				// character must either have that character be '.' with digits after it, or read
				// exactly "vlan" before its digits; otherwise it throws.
				if (separator != 0) {
					if (dash + 2 < end) {
						if (separator == range.charAt(end)) {
							if (end == length-1)
								throw new IllegalArgumentException();
						} else {
							if (! "vlan".equals(range.substring(dash+1, endStart)))
								throw new IllegalArgumentException();
							end++;
						}
					}
				} else {
					// Without a separator the base is all text before the trailing digits, so
					// "int4" gives "int" and "4".
					end = Math.min(end+1, length);
				}
				rangeBaseName = range.substring(dash+1, end);
				endNumber = range.substring(endStart);
				size = dash;
			} else {
				size = length;
			}

			// scan back over the trailing number of the range start
			int bottom = size;
			while (bottom > 0) {
				bottom--;
				if (! Character.isDigit(range.charAt(bottom)))
					break;
			}
			if (bottom < (separator != 0 ? 1 : 0))
				throw new IllegalArgumentException();
			int startStart = Math.min(bottom+1, size);
			if (separator != 0) {
				if (1 >= bottom)
					throw new IllegalArgumentException();
				// "vlan10" yields name "vlan" and number "10"; any other name without a '.' before
				// its digits, such as "ethernet0", is kept whole with an empty number.
				if (separator == range.charAt(bottom)) {
					if (bottom == size-1)
						throw new IllegalArgumentException();
				} else if ("vlan".equals(range.substring(0, bottom+1))) {
					bottom++;
				} else {
					bottom = startStart = size;
				}
			} else {
				bottom = Math.min(bottom+1, size);
			}
			interfaceName = range.substring(0, bottom);
			startNumber = range.substring(startStart, size);

			// Only a token with a dash is checked: both numbers must be present, start must not
			// exceed end, and both sides must share one base, so "ethernet0.3-ethernet0.1" throws.
			if (size != length) {
				int sl = startNumber.length();
				int el = endNumber.length();
				if (sl > 0 || el > 0) {
					if (sl == 0 || el == 0)
						throw new IllegalArgumentException();
					startValue = Long.parseLong(startNumber); 
					endValue = Long.parseLong(endNumber); 
					if (startValue > endValue)
						throw new IllegalArgumentException();
				}

				if (! interfaceName.equals(rangeBaseName))
					throw new IllegalArgumentException();
			}
		}
	}

  public void buildGrammar()
  {
    initRootNode(ROOT);
		// [visible  ] <mapped-name>  {<interface-name>  | <exp-range-if>}
		// invisible   {<interface-name>| <exp-range-if> }
		// [visible  ] <mapped-range> {<interface-range> | <unit-range # >}
		// invisible   {<interface-range>| <unit-range # >}
		addRangeHelpNode(INVISIBLE, ROOT, ROOT, ARG_SLOT_1, ARG_SLOT_1, "invisible", "invisible");
    addRangeHelpNode(VISIBLE, ROOT, INVISIBLE, ARG_SLOT_1, ARG_SLOT_2, "visible", "visible");
    // Nodes are added leaf-first so each id passed as a child or alternative already exists; this
    // mapped-name node stores its text in slot 2 and is the alternative after the no-map visible
    // and invisible keywords.
    addElseNode(CONTEXT_MAPPED_NAME_NODE, VISIBLE, ROOT, ARG_SLOT_2, "context mapped name or range");
    addRangeHelpNode(INVISIBLE_NO_MAP, ROOT, CONTEXT_MAPPED_NAME_NODE, ARG_SLOT_1, ARG_SLOT_1, "invisible", "invisible no map");
    addRangeHelpNode(VISIBLE_NO_MAP, ROOT, INVISIBLE_NO_MAP, ARG_SLOT_1, ARG_SLOT_2, "visible", "visible no map");
    addElseNode(NAME_OR_RANGE_NODE, VISIBLE_NO_MAP, -1, ARG_SLOT_1, "name or range");
    addHelpNode(ALLOCATE_INTERFACE_KEYWORD, NAME_OR_RANGE_NODE, -1, "allocate-interface", "allocate-interface keyword");
}
}
