/*
 * Policing action for one traffic direction, rendered as a police command with committed rate,
 * burst size and the conform and exceed actions. The key is "police_" plus the direction, so the
 * direction decides which rule is replaced, and generateDelete removes by direction alone. During
 * generateDelta a BurstSizeParser is installed so a reply reporting a raised burst size updates
 * burstSize instead of being passed on, and the default parser is restored afterwards. Every
 * setter marks the object modified.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;

import java.util.List;
import java.util.Vector;

public class PoliceRule extends ConfigObject {

    // Private Data Members
    private int committedRate;
    private int burstSize;
    /**
     * Starts at INPUT_DIRECTION, but the constructor always overwrites it with its argument.
     */
    private String direction = INPUT_DIRECTION;
    private String conformAction;
    private String exceedAction;

    // Public Types and Constants
    public static String TRANSMIT_ACTION = "transmit";
    public static String DROP_ACTION = "drop";
    public static int DEFAULT_BURST_SIZE = 1500;
    /**
     * getDisplay and appendDisplayLines leave out an action equal to these defaults.
     */
    public static String DEFAULT_CONFORM_ACTION = TRANSMIT_ACTION;
    public static String DEFAULT_EXCEED_ACTION = DROP_ACTION;
    public static String INPUT_DIRECTION = "input";
    public static String OUTPUT_DIRECTION = "output";
    /**
     * No code in this class checks rates or burst sizes against these bounds; constructor and
     * setters store any value.
     */
    public static int MIN_COMMITTED_RATE = 8000;
    public static int MAX_COMMITTED_RATE = 2000000000;
    public static int MIN_BURST_SIZE = 1000;
    public static int MAX_BURST_SIZE = 512000000;


    /**
     * Stores arguments as given; a null action or direction makes equals and the display methods
     * throw NullPointerException.
     */
    public PoliceRule(String direction, int committedRate, int burstSize, String conformAction, String exceedAction) {
        this.committedRate = committedRate;
        this.burstSize = burstSize;
        this.conformAction = conformAction;
        this.exceedAction = exceedAction;
        this.direction = direction;
    }

    public int getCommittedRate() {
        return committedRate;
    }

    public int getBurstSize() {
        return burstSize;
    }

    public String getDirection() {
        return direction;
    }

    public String getConformAction() {
        return conformAction;
    }

    public String getExceedAction() {
        return exceedAction;
    }

    public String getObjectKey() {
        return getPoliceKeyword() + "_" + direction;
    }

    public static String getPoliceKeyword() {
        return "police";
    }

    public void setCommittedRate(int committedRate) {
        this.committedRate = committedRate;
        setModified();
    }

    public void setBurstSize(int burstSize) {
        this.burstSize = burstSize;
        setModified();
    }

    public void setConformAction(String conformAction) {
        this.conformAction = conformAction;
        setModified();
    }

    public void setDirection(String direction) {
        this.direction = direction;
        setModified();
    }

    public void setExceedAction(String exceedAction) {
        this.exceedAction = exceedAction;
        setModified();
    }

    /**
     * Compares rate, burst size, both actions and direction on top of the base comparison; any
     * argument that is not a PoliceRule gives false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof PoliceRule))
            return false;
        PoliceRule policeRule = (PoliceRule) o;

        if (super.equals(o)
                && committedRate == policeRule.committedRate
                && burstSize == policeRule.burstSize
                && conformAction.equals(policeRule.conformAction)
                && exceedAction.equals(policeRule.exceedAction)
                && direction.equals(policeRule.direction))
            return true;
        else
            return false;
    }

    /**
     * Swaps in a BurstSizeParser bound to this rule for the duration of the base delta and
     * restores the default parser after it, so the swap does not outlast this call.
     */
    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject peer, Vector<ConfigSetting> deltaCommands) {
        setResponseParser(new BurstSizeParser(this));
        super.generateDelta(peer, deltaCommands);
        setDefaultResponseParser();
    }

    /**
     * Removal names only the direction, e.g. "no police input", matching the key.
     */
    public void generateDelete(Vector<ConfigSetting> deleteCommands) {
        appendLine(deleteCommands, "no " + getPoliceKeyword() + " " + direction);
    }

    /**
     * Direction input, rate 8000, burst 1500, transmit, drop gives "police input 8000 1500
     * conform-action transmit exceed-action drop".
     */
    public String toCommand() {
        return getPoliceKeyword() + " " + direction + " " + committedRate + " " + burstSize + " conform-action "
                + conformAction + " exceed-action " + exceedAction;
    }

    public String getDisplay() {
        String dispStr = "qos " + direction + " commited rate " + committedRate + ", burst rate " + burstSize;
        if (!conformAction.equals(DEFAULT_CONFORM_ACTION))
            dispStr += ", conform action " + conformAction;
        if (!exceedAction.equals(DEFAULT_EXCEED_ACTION))
            dispStr += ", exceed action " + exceedAction;

        return dispStr;
    }

    /**
     * Always adds three lines, plus one for each action that differs from its default.
     */
    public void appendDisplayLines(List<String> lines) {
        lines.add("Police Direction " + direction);
        lines.add("Commited Rate " + committedRate);
        lines.add("Burst Size " + burstSize);

        if (!conformAction.equals(DEFAULT_CONFORM_ACTION))
            lines.add("Conform Action " + conformAction);

        if (!exceedAction.equals(DEFAULT_EXCEED_ACTION))
            lines.add("Exceed Action " + exceedAction);

    }

    public String toString() {
        return toCommand();
    }

    /**
     * Response filter that absorbs a burst-size correction: it writes the reported value into the
     * bound rule and returns null, and returns any other reply unchanged.
     */
    static class BurstSizeParser implements ResponseParser {
        PoliceRule policeRule;

        /**
         * Without a rule the correction branch is skipped, so every non-empty reply comes back as
         * is.
         */
        BurstSizeParser() {
        }

        BurstSizeParser(PoliceRule policeRule) {
            this.policeRule = policeRule;
        }

        @Override
        public String filter(String response) {
            String burstSizePrefix = "ERROR: Conform burst size increased to";
            int burstSizePrefixLen = burstSizePrefix.length();
            // Null or empty replies give null.
            if (response == null || response.equals(""))
                return null;
            else if (response.indexOf(burstSizePrefix) >= 0 && null != policeRule && response.length() > burstSizePrefixLen) {
                // Reads from after the prefix up to the next newline or the end. For
                // example, "ERROR: Conform burst size increased to 2000\n" yields "2000".
                int start = Math.min(response.indexOf(burstSizePrefix) + burstSizePrefixLen + 1, response.length());
                int end = response.indexOf("\n", start);
                String positiveNumber = response.substring(start, end < 0 ? response.length() : end);
                int burstSize;
                // A value that is not a plain integer, such as one with trailing text or a
                // carriage return, makes the whole reply pass through unchanged.
                try {
                    burstSize = Integer.parseInt(positiveNumber);
                } catch (NumberFormatException nfe) {
                    return response;
                }
                // setBurstSize also marks the rule modified.
                policeRule.setBurstSize(burstSize);
                return null;
            } else
                return response;
        }
    }
}
