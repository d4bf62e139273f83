package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;

/**
 * <pre>
 * This command parses lines such as:-
 * ip prefix-list SELECTED-IPv6 seq 5 deny 1111:2222:3333:4444::/96 ge 100 le 120
 * ip prefix-list SELECTED-IPv6 description "Entry Created From IP Firewall"
 * ip prefix-list sequence-number
 * </pre>
 */
public final class PrefixListCommand extends StateMachine
{
    private static int counter = 0;
    private static final int prefixListToken = counter++;
    private static final int sequenceNumberToken = counter++;
    private static final int prefixListNameToken = counter++;
    private static final int descriptionToken = counter++;
    private static final int descriptionValueToken = counter++;
    private static final int seqToken = counter++;
    private static final int sequenceValueToken = counter++;
    private static final int permitToken = counter++;
    private static final int denyToken = counter++;
    private static final int prefixAddressToken = counter++;
    private static final int geToken = counter++;
    private static final int minLengthValueToken = counter++;
    private static final int leToken = counter++;
    private static final int maxLengthValueToken = counter++;
    private static final int rootToken = counter;

    private static final int optOne = 1;
    private static final int optTwo = 2;
    private static final int optThree = 3;
    private static final int optFour = 4;
    private static final int optFive = 5;
    private static final int optSix = 6;
    private static final int optSeven = 7;
    private static final int optZero = 0;
    private static final int modeZero = 0;
    private static final int modeOne = 1;
    private static final int modeTwo = 2;

    private static final int kindOne = 1;
    private static final int kindTwo = 2;

    /**
     * Constructs a new prefix-list command parser and registers it.
     */
    public PrefixListCommand(Ipv6Command2 registry)
    {
        defineGrammar();
        registry.dispatch("prefix-list", this);
    }

    /**
     * Applies a parsed prefix-list command: sets sequence numbering, or creates or updates the named
     * prefix list, its description or one of its entries.
     * @param argv the command arguments
     * @return always null
     */
	@Override
	public Object execute(CommandArgs argv) {
		Firewall config = argv.getConfig();
		PrefixList li = config.getSystemSettings().getPrefixLists();
		// Int slot 7 selects the form: 2 for sequence-number, 1 for description, and anything else
		// for an entry line, which sets neither.
		int kind = argv.getInt(7);
		if (kind == kindTwo) {
			li.setSequenceNumbered(argv.isFlag());
		} else {
			String name = argv.getString(1);
			PrefixList2 e = li.getByName(name);

			// A list is created on first mention, so a description or entry line alone is enough
			// to define it.
			if (e == null) {
				e = li.addEntry(name, false);
			}

			if (kind == kindOne) {
				e.setDescription(argv.getString(0));
			} else {
				// seq stores 1 in int slot 6 and its number in long slot 0; the range
				// 1..4294967295 needs a long. Without seq, createEntry is used.
				PrefixListEntry ple =
					((argv.getInt(6) > 0) ? e.createEntryWithSequence(
							argv.getLong(0) ) : e.createEntry());
				// Only permit sets int slot 5; deny leaves it unset, which gives false. The prefix
				// text is in string slot 2, which is separate from int slot 2.
				ple.setPermit((argv.getInt(5) > 0));
				ple.setPrefixWithLength(argv.getString(2));

				// ge and le each set a flag slot (1 and 3) and put their length, 0..128, in the
				// next slot (2 and 4). Absent bounds are left unset.
				if (argv.getInt(1) > 0) {
					ple.setMinLength(argv.getInt(2));
				}
				if (argv.getInt(3) > 0) {
					ple.setMaxLength(argv.getInt(4));
				}
			}
		}
		return null;
	}

	/**
	 * Defines the prefix-list command grammar
	 */
	public void defineGrammar() {
		// Read from the bottom, the line is either "prefix-list sequence-number" or "prefix-list
		// <name>" followed by description <text> or by [seq <n>] permit|deny <prefix> [ge <n>] [le
		// <n>]. Each optional part names the following part as its alternative.
		resetToEmpty(rootToken);
        addRange(maxLengthValueToken, rootToken, -1, 4, 0, 128, "Maximum length value");
        addLiteralRange(leToken, maxLengthValueToken, rootToken,3, 1, "le",
				"Configure maximum length value after this keyword");
        addRange(minLengthValueToken, leToken, -1, 2,0,128, "Minimum length value");
        addLiteralRange(geToken, minLengthValueToken, leToken, 1, 1, "ge",
				"Configure minimum length value after this keyword");
        addNot(prefixAddressToken, geToken, -1, 2, "IP address and mask of format <ipaddr>/<len>");
        addLiteral(denyToken, prefixAddressToken, -1, "deny", "Specify packets to reject");
        addLiteralRange(permitToken, prefixAddressToken, denyToken, 5, 1, "permit", "Specify packets to forward");
        addLongRange(sequenceValueToken, permitToken, -1, 0, 1L, 4294967295L, "Sequence number of the prefix-list");
		addLiteralRange(seqToken, sequenceValueToken, permitToken,6, 1, "seq",
				"Configure sequence number of the prefix-list");
        addLookahead(descriptionValueToken, rootToken, -1, 0, "",0, "Description for the prefix-list");
        addLiteralRange(descriptionToken, descriptionValueToken, seqToken, 7, 1, "description",
				"Configure description for the prefix-list");
        addNot(prefixListNameToken, descriptionToken, -1, 1, "Name of the prefix-list");
		addLiteralRange(sequenceNumberToken, rootToken, prefixListNameToken, 7,
				2, "sequence-number", "Keyword sequence number");
		addLiteral(prefixListToken, sequenceNumberToken, prefixListNameToken,
				"prefix-list", "Configure prefix lists");
	}
}
