/*
 * Parses the key-string, cryptographic-algorithm, accept-lifetime and send-lifetime subcommands of
 * a key chain key and copies the parsed values onto the key that the owning command currently
 * holds. The constructor builds the grammar and then registers this instance with the command
 * under all four names. execute branches on slot 1, reads keyword flags from slots 2 and 3 and
 * free values from slot 0, and reads each date or time part from the slot numbered by its own
 * token id. Only parts present in the input are set; every other field keeps whatever value the
 * key already had.
 */
package com.cisco.pdm.cli;


import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.settings.KeyChainKey;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class KeyChainConfig extends StateMachine {
    /**
     * Owning command: supplies the current key and the handler table.
     */
    private KeyChainKeyCommand context;
    /**
     * Each id below takes the current count and then increments it, so the ids run from 0 to 29 in
     * textual order. rootId reads the counter without incrementing and gets 30, which is still
     * distinct from every other id.
     */
    private static int tokenCounter = 0;
    private static final int keyStringId = tokenCounter++;
    private static final int keyStringValueId = tokenCounter++;
    private static final int cryptoAlgorithmId = tokenCounter++;
    private static final int cryptoValueId = tokenCounter++;
    private static final int acceptLifetimeId = tokenCounter++;
    private static final int acceptLocalId = tokenCounter++;
    private static final int acceptStartTimeId = tokenCounter++;
    private static final int acceptStartMonthId = tokenCounter++;
    private static final int acceptStartDateId = tokenCounter++;
    private static final int acceptStartYearId = tokenCounter++;
    private static final int acceptDurationId = tokenCounter++;
    private static final int acceptDurationValueId = tokenCounter++;
    private static final int acceptInfiniteId = tokenCounter++;
    private static final int acceptEndTimeId = tokenCounter++;
    private static final int acceptEndMonthId = tokenCounter++;
    private static final int acceptEndDateId = tokenCounter++;
    private static final int acceptEndYearId = tokenCounter++;
    private static final int sendLifetimeId = tokenCounter++;
    private static final int sendLocalId = tokenCounter++;
    private static final int sendStartTimeId = tokenCounter++;
    private static final int sendStartMonthId = tokenCounter++;
    private static final int sendStartDateId = tokenCounter++;
    private static final int sendStartYearId = tokenCounter++;
    private static final int sendDurationId = tokenCounter++;
    private static final int sendDurationValueId = tokenCounter++;
    private static final int sendInfiniteId = tokenCounter++;
    private static final int sendEndTimeId = tokenCounter++;
    private static final int sendEndMonthId = tokenCounter++;
    private static final int sendEndDateId = tokenCounter++;
    private static final int sendEndYearId = tokenCounter++;
    private static final int rootId = tokenCounter;
    private static final int TIME_FIELD_INDEX = 0;
    private static final int KEY_FIELD_INDEX = 1;
    private static final int DATE_FIELD_INDEX = 2;
    private static final int MONTH_FIELD_INDEX = 3;
    private static final int YEAR_FIELD_INDEX = 4;
    private static final int DURATION_FIELD_INDEX = 5;
    private static final int INFINITE_FIELD_INDEX = 6;
    private static final int LOCAL_FIELD_INDEX = 7;
    private static final int LIFETIME_FIELD_INDEX = 8;
    private static final int ALGORITHM_FIELD_INDEX = 9;

    /**
     * The grammar is built before registration, so the command never reaches a half-built machine.
     */
    public KeyChainConfig(KeyChainKeyCommand context) {
        this.context = context;
        defineLifetimeKeywords();
        registerKeywords();
    }

    private void registerKeywords() {
        this.context.registerHandler("key-string", this);
        this.context.registerHandler("cryptographic-algorithm", this);
        this.context.registerHandler("accept-lifetime", this);
        this.context.registerHandler("send-lifetime", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        // Fetched on each call, so each command edits whichever key the context holds at that
        // moment.
        KeyChainKey ks = this.context.getCurrentKey();
        switch(args.getInt(1)) {
            case 0: {
                String str = args.getString(0);
                // an encrypted key string carries a prefix before the key itself
                String[] keyStringArray = str.split(" +", 2);
                if(keyStringArray.length == 2 && keyStringArray[0].matches("[0-9]+")) {
                    // Everything after the numeric prefix is stored. For example, "7 abc" keeps
                    // "abc" and marks the key encrypted.
                    ks.setKeyEncrypted(true);
                    ks.setKeyString(keyStringArray[1]);
                } else {
                    // Covers input with no space, a non-numeric first word, or a leading space
                    // (which makes the first part empty). The whole original argument, spaces
                    // included, is stored unencrypted, so "abc def" is kept as "abc def".
                    ks.setKeyEncrypted(false);
                    ks.setKeyString(args.getString(0));
                }
                break;
            }
            case 1: {
                // Stored as typed from slot 0; this method does not compare it against any list of
                // algorithm names.
                ks.setCryptoAlgorithm(args.getString(0));
                break;
            }
            case 2: {
                // 'local' is defined with index 2 and value 3, so a 3 in slot 2 means it was
                // typed.
                if(args.getInt(2) == 3) {
                    ks.setAcceptTimeZone("local");
                }
                // Slot 3 records the end form: 4 for duration and 5 for infinite, both defined
                // with index 3. The duration value sits in slot 0 because its argument is defined
                // with index 0, and it is kept as a string.
                if(args.getInt(3) == 4) {
                    ks.setAcceptHasDuration(true);
                    ks.setAcceptDuration(args.getString(0));
                }
                if(args.getInt(3) == 5) {
                    ks.setAcceptInfinite(true);
                }
                // Each date and time argument was defined with its own token id as its index,
                // which is why these reads use the ids as slot numbers. Times need only a non-null
                // value, while month, day and year must also be non-empty.
                if(args.getString(KeyChainConfig.acceptStartTimeId) != null) {
                    ks.setAcceptStartTime(args.getString(KeyChainConfig.acceptStartTimeId));
                }
                if(args.getString(KeyChainConfig.acceptStartMonthId) != null && !args.getString(KeyChainConfig.acceptStartMonthId).isEmpty()) {
                    // The month text is turned into a number by the key's monthIndex before it is
                    // stored.
                    ks.setAcceptMonth(ks.monthIndex(args.getString(KeyChainConfig.acceptStartMonthId)));
                }
                if(args.getString(KeyChainConfig.acceptStartDateId) != null && !args.getString(KeyChainConfig.acceptStartDateId).isEmpty()) {
                    // A non-numeric day or year makes Integer.parseInt throw
                    // NumberFormatException. That exception is unchecked and leaves execute with
                    // the earlier fields of this command already set on the key.
                    ks.setAcceptDay(Integer.parseInt(args.getString(KeyChainConfig.acceptStartDateId)));
                }
                if(args.getString(KeyChainConfig.acceptStartYearId) != null && !args.getString(KeyChainConfig.acceptStartYearId).isEmpty()) {
                    ks.setAcceptYear(Integer.parseInt(args.getString(KeyChainConfig.acceptStartYearId)));
                }
                // Only an explicit end time turns on the reserved flag; a duration or infinite end
                // leaves the flag as it was.
                if(args.getString(KeyChainConfig.acceptEndTimeId) != null) {
                    ks.setReservedFlag(true);
                    ks.setAcceptEndTime(args.getString(KeyChainConfig.acceptEndTimeId));
                }
                if(args.getString(KeyChainConfig.acceptEndMonthId) != null && !args.getString(KeyChainConfig.acceptEndMonthId).isEmpty()) {
                    ks.setAcceptEndMonth(ks.monthIndex(args.getString(KeyChainConfig.acceptEndMonthId)));
                }
                if(args.getString(KeyChainConfig.acceptEndDateId) != null && !args.getString(KeyChainConfig.acceptEndDateId).isEmpty()) {
                    ks.setAcceptEndDay(Integer.parseInt(args.getString(KeyChainConfig.acceptEndDateId)));
                }
                if(args.getString(KeyChainConfig.acceptEndYearId) != null && !args.getString(KeyChainConfig.acceptEndYearId).isEmpty()) {
                    ks.setAcceptEndYear(Integer.parseInt(args.getString(KeyChainConfig.acceptEndYearId)));
                }
                break;
            }
            case 6: {
                // Mirrors the accept branch with the send values: local is 7 in slot 2, and
                // duration and infinite are 8 and 9 in slot 3.
                if(args.getInt(2) == 7) {
                    ks.setSendTimeZone("local");
                }
                if(args.getInt(3) == 8) {
                    ks.setSendHasDuration(true);
                    ks.setSendDuration(args.getString(0));
                }
                if(args.getInt(3) == 9) {
                    ks.setSendInfinite(true);
                }
                if(args.getString(KeyChainConfig.sendStartTimeId) != null) {
                    ks.setSendStartTime(args.getString(KeyChainConfig.sendStartTimeId));
                }
                if(args.getString(KeyChainConfig.sendStartMonthId) != null && !args.getString(KeyChainConfig.sendStartMonthId).isEmpty()) {
                    ks.setSendMonth(ks.monthIndex(args.getString(KeyChainConfig.sendStartMonthId)));
                }
                if(args.getString(KeyChainConfig.sendStartDateId) != null && !args.getString(KeyChainConfig.sendStartDateId).isEmpty()) {
                    ks.setSendDay(Integer.parseInt(args.getString(KeyChainConfig.sendStartDateId)));
                }
                if(args.getString(KeyChainConfig.sendStartYearId) != null && !args.getString(KeyChainConfig.sendStartYearId).isEmpty()) {
                    ks.setSendYear(Integer.parseInt(args.getString(KeyChainConfig.sendStartYearId)));
                }
                // An end time sets the send reserved flag, the counterpart of the accept branch.
                if(args.getString(KeyChainConfig.sendEndTimeId) != null) {
                    ks.setSendReservedFlag(true);
                    ks.setSendEndTime(args.getString(KeyChainConfig.sendEndTimeId));
                }
                if(args.getString(KeyChainConfig.sendEndMonthId) != null && !args.getString(KeyChainConfig.sendEndMonthId).isEmpty()) {
                    ks.setSendEndMonth(ks.monthIndex(args.getString(KeyChainConfig.sendEndMonthId)));
                }
                if(args.getString(KeyChainConfig.sendEndDateId) != null && !args.getString(KeyChainConfig.sendEndDateId).isEmpty()) {
                    ks.setSendEndDay(Integer.parseInt(args.getString(KeyChainConfig.sendEndDateId)));
                }
                if(args.getString(KeyChainConfig.sendEndYearId) != null && !args.getString(KeyChainConfig.sendEndYearId).isEmpty()) {
                    ks.setSendEndYear(Integer.parseInt(args.getString(KeyChainConfig.sendEndYearId)));
                }
                break;
            }
            default:
                break;
        }
        return null;
    }

    // nodes are defined bottom-up, each one referring only to nodes defined before it
    private void defineLifetimeKeywords() {
	   // Following the second arguments, each lifetime literal leads to local, then start time,
	   // month, date, year and duration; duration's third argument links infinite, whose third
	   // argument links the end time, month, date and year. The four top-level literals link
	   // through their third argument from key-string to cryptographic-algorithm, accept-lifetime
	   // and send-lifetime, which ends with -1.
	   this.resetToEmpty(KeyChainConfig.rootId);
	   // Each date and time argument uses its own token id as its index, matching the slot reads
	   // in execute.
	   this.defineArgument(KeyChainConfig.sendEndYearId, KeyChainConfig.rootId, -1, KeyChainConfig.sendEndYearId, "SL END Year");
	   this.defineArgument(KeyChainConfig.sendEndDateId, KeyChainConfig.sendEndYearId, -1, KeyChainConfig.sendEndDateId, "SL END date");
	   this.defineArgument(KeyChainConfig.sendEndMonthId, KeyChainConfig.sendEndDateId, -1, KeyChainConfig.sendEndMonthId, "SL END Month");
	   this.defineArgument(KeyChainConfig.sendEndTimeId, KeyChainConfig.sendEndMonthId, -1, KeyChainConfig.sendEndTimeId, "SL End Time");
	   // infinite and duration share index 3, so slot 3 tells execute which end form was chosen.
	   this.addLiteralRange(KeyChainConfig.sendInfiniteId, KeyChainConfig.rootId, KeyChainConfig.sendEndTimeId, 3, 9, "infinite", "keyword send-lifetime infinite");
	   this.defineArgument(KeyChainConfig.sendDurationValueId, KeyChainConfig.rootId, -1, 0, "SL Duration");
	   this.addLiteralRange(KeyChainConfig.sendDurationId, KeyChainConfig.sendDurationValueId, KeyChainConfig.sendInfiniteId, 3, 8, "duration", "keyword send-lifetime duration");
	   this.defineArgument(KeyChainConfig.sendStartYearId, KeyChainConfig.sendDurationId, -1, KeyChainConfig.sendStartYearId, "SL Start Year");
	   this.defineArgument(KeyChainConfig.sendStartDateId, KeyChainConfig.sendStartYearId, -1, KeyChainConfig.sendStartDateId, "SL Start date");
	   this.defineArgument(KeyChainConfig.sendStartMonthId, KeyChainConfig.sendStartDateId, -1, KeyChainConfig.sendStartMonthId, "SL Start Month");
	   this.defineArgument(KeyChainConfig.sendStartTimeId, KeyChainConfig.sendStartMonthId, -1, KeyChainConfig.sendStartTimeId, "SL Start Time");
	   this.addLiteralRange(KeyChainConfig.sendLocalId, KeyChainConfig.sendStartTimeId, KeyChainConfig.sendStartTimeId, 2, 7, "local", "keyword send-lifetime local");
	   // send-lifetime gets value 6, the send case in execute, and ends the top-level chain with
	   // -1.
	   this.addLiteralRange(KeyChainConfig.sendLifetimeId, KeyChainConfig.sendLocalId, -1, 1, 6, "send-lifetime", "keyword send-lifetime");
	   this.defineArgument(KeyChainConfig.acceptEndYearId, KeyChainConfig.rootId, -1, KeyChainConfig.acceptEndYearId, "AL END Year");
	   this.defineArgument(KeyChainConfig.acceptEndDateId, KeyChainConfig.acceptEndYearId, -1, KeyChainConfig.acceptEndDateId, "AL END date");
	   this.defineArgument(KeyChainConfig.acceptEndMonthId, KeyChainConfig.acceptEndDateId, -1, KeyChainConfig.acceptEndMonthId, "AL END Month");
	   this.defineArgument(KeyChainConfig.acceptEndTimeId, KeyChainConfig.acceptEndMonthId, -1, KeyChainConfig.acceptEndTimeId, "AL End Time");
	   this.addLiteralRange(KeyChainConfig.acceptInfiniteId, KeyChainConfig.rootId, KeyChainConfig.acceptEndTimeId, 3, 5, "infinite", "keyword accept-lifetime infinite");
	   // The duration value uses index 0, the slot execute reads for both durations.
	   this.defineArgument(KeyChainConfig.acceptDurationValueId, KeyChainConfig.rootId, -1, 0, "AL Duration");
	   this.addLiteralRange(KeyChainConfig.acceptDurationId, KeyChainConfig.acceptDurationValueId, KeyChainConfig.acceptInfiniteId, 3, 4, "duration", "keyword accept-lifetime duration");
	   this.defineArgument(KeyChainConfig.acceptStartYearId, KeyChainConfig.acceptDurationId, -1, KeyChainConfig.acceptStartYearId, "AL Start Year");
	   this.defineArgument(KeyChainConfig.acceptStartDateId, KeyChainConfig.acceptStartYearId, -1, KeyChainConfig.acceptStartDateId, "AL Start date");
	   this.defineArgument(KeyChainConfig.acceptStartMonthId, KeyChainConfig.acceptStartDateId, -1, KeyChainConfig.acceptStartMonthId, "AL Start Month");
	   this.defineArgument(KeyChainConfig.acceptStartTimeId, KeyChainConfig.acceptStartMonthId, -1, KeyChainConfig.acceptStartTimeId, "AL Start Time");
	   this.addLiteralRange(KeyChainConfig.acceptLocalId, KeyChainConfig.acceptStartTimeId, KeyChainConfig.acceptStartTimeId, 2, 3, "local", "keyword accept-lifetime local");
	   // accept-lifetime gets value 2, the accept case, and links to send-lifetime as its third
	   // argument.
	   this.addLiteralRange(KeyChainConfig.acceptLifetimeId, KeyChainConfig.acceptLocalId, KeyChainConfig.sendLifetimeId, 1, 2, "accept-lifetime", "keyword accept-lifetime");
	   // The algorithm text lands in slot 0, which the cryptographic-algorithm case reads.
	   this.defineArgument(KeyChainConfig.cryptoValueId, KeyChainConfig.rootId, -1, 0, "Crypto Value");
	   this.addLiteralRange(KeyChainConfig.cryptoAlgorithmId, KeyChainConfig.cryptoValueId, KeyChainConfig.acceptLifetimeId, 1, 1, "cryptographic-algorithm", "keyword cryptographic-algorithm");
	   // The key string text lands in slot 0, where execute checks it for a numeric prefix.
	   this.addLookahead(KeyChainConfig.keyStringValueId, KeyChainConfig.rootId, -1, 0, "", 180, "Key string Value");
	   // Defined last, key-string heads the top-level chain, and its value 0 selects the key
	   // string case.
	   this.addLiteralRange(KeyChainConfig.keyStringId, KeyChainConfig.keyStringValueId, KeyChainConfig.cryptoAlgorithmId, 1, 0, "key-string", "keyword key-string");
    }
}
