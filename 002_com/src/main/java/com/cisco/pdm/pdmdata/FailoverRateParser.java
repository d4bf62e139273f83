package com.cisco.pdm.pdmdata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts ha failover interface replication rate range from command prompt.
 */
class FailoverRateParser implements LineFilter {

    /**
     * Set when the prompt lists configure mode commands, cleared on any "Unrecognized command"
     * line.
     */
    boolean inConfigureMode = false;

    /**
     * Holds [min, max]; stays 0 to Integer.MAX_VALUE until a range is parsed.
     */
    int[] replicationRateRange = {0, Integer.MAX_VALUE};

    private static final String ANY_PATTERN = ".*";
    public static final String DIGITS_PATTERN = "[0-9]+";
    public static final String ALPHA_PATTERN = "[a-zA-Z]+";
    /**
     * The greedy leading ".*" makes this match the last "<min-max>" in the line, e.g. "...
     * <1-100>" gives groups 1 and 100.
     */
    public static final String RATE_RANGE_REGEX = ANY_PATTERN + '<' + '(' + DIGITS_PATTERN + ')' + '-' +
            '(' + DIGITS_PATTERN + ')' + '>' + ANY_PATTERN;


    private static final Pattern RATE_RANGE_PATTERN = Pattern.compile(RATE_RANGE_REGEX);

    public FailoverRateParser() {
    }


    /**
     * Records the replication rate range when the line contains it; every line is consumed.
     *
     * @param line an entire line of input.
     *
     * @return always null.
     *
     * @throws CliException declared by the filter contract.
     */
    @Override
    public String filter(String line) throws CliException {

        final String ERROR = "ERROR";
        String FAILED = "Unrecognized command";
        // Null and empty lines are consumed with no state change.
        if ( line == null || line.length() == 0) return null;

        if (line.indexOf(FAILED) >= 0) {
            inConfigureMode = false;
        }

        if (line.indexOf("configure mode commands/options:") >= 0) {
            inConfigureMode = true;
            Matcher m;
            if ((m = RATE_RANGE_PATTERN.matcher(line)).find()) {
                // A number beyond int range throws, leaving any bound already stored plus the old
                // value of the other.
                try {
                    this.replicationRateRange[0] = Integer.parseInt(m.group(1));
                    this.replicationRateRange[1] = Integer.parseInt(m.group(2));
                    System.out.println("Failover replication rate range is " +
                            this.replicationRateRange[0] + '-' + this.replicationRateRange[1]);

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (line.indexOf(ERROR) >= 0) {
        } else if (line.indexOf("Error") >= 0) {
        }
        // Every line is consumed, so nothing reaches later filters.
        return null;
    }

}
