/*
 * Handles tcp-options inside a TCP map: minimum-mss, selective-ack, timestamp and window-scale,
 * the last three optionally with clear, plus range entries with allow or drop. The handler
 * registers through TcpMapCommand.addEntry and writes to the TcpMap from the parent's
 * getTcpMapStore. Each top-level keyword writes a selector into int slot 1 (minimum-mss 1,
 * selective-ack 2, timestamp 3, range 4, window-scale 5). execute switches on that selector and
 * reads the further numbers from slots 2 to 4.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

public class TcpOptionsCommand  extends CommandTree {
    private TcpMapCommand contextHolder;

    /**
     * Tokens run from 0 for tcpOptionsToken to 13 for windowScaleClearToken, and rootToken is 14.
     */
    static int tokenCounter = 0;

    public static final int tcpOptionsToken = tokenCounter++;
    public static final int minimumMssToken = tokenCounter++;
    public static final int minimumMssValueToken = tokenCounter++;
    public static final int selectiveAckToken = tokenCounter++;
    public static final int selectiveAckClearToken = tokenCounter++;
    public static final int timestampToken = tokenCounter++;
    public static final int timestampClearToken = tokenCounter++;
    public static final int rangeToken = tokenCounter++;
    public static final int rangeLowerBoundToken = tokenCounter++;
    public static final int rangeUpperBoundToken = tokenCounter++;
    public static final int rangeAllowToken = tokenCounter++;
    public static final int rangeDropToken = tokenCounter++;
    public static final int windowScaleToken = tokenCounter++;
    public static final int windowScaleClearToken = tokenCounter++;

    public static final int rootToken = tokenCounter++;

    final int windowScaleValue = 1;
    final int rangeLowerValue = 2;
    final int rangeUpperValue = 3;
    final int timestampValue = 4;
    final int selectiveAckValue = 5;

    final int allowValue = 1;
    final int dropValue = 2;
    final int clearValue = 1;
    final int rangeValue = 2;
    final int minimumValue = 3;

    public TcpOptionsCommand(TcpMapCommand parent) {
        contextHolder = parent;
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand() {
        contextHolder.addEntry("tcp-options", this);
    }

    public Object execute(TokenReader reader) {
        // Each setting starts from its TcpMap default and switches to clearAlt only when its own
        // clear keyword was given.
        String allowAll = TcpMap.selectiveAckDefault;
        String dropAll = TcpMap.timestampDefault;
        String clear = TcpMap.windowScaleDefault;
        int defaultMss = TcpMap.defaultMss;
        FirewallConfig config = reader.getConfig();
        TcpMap map = contextHolder.getTcpMapStore();

        switch(reader.getInt(1)) {
            case 1: // minimum-mss
                // The MSS size comes from int slot 2, a range node that accepts 0 to
                // Integer.MAX_VALUE.
                map.setMss(reader.getInt(2));
                break;
            case 2: // selective-ack
                // The selective-ack clear keyword writes 1 into slot 2, timestamp's clear writes 2
                // and window-scale's clear writes 3, so each branch tests its own value.
                if (reader.getInt(2) == 1)
                    allowAll = TcpMap.clearAlt;
                map.setSelectiveAck(allowAll);
                break;
            case 3: // timestamp
                if (reader.getInt(2) == 2)
                    dropAll = TcpMap.clearAlt;
                map.setTimestamp(dropAll);
                break;
            case 4: // range
                // For "range 10 20 drop", slot 2 is 10, slot 3 is 20 and slot 4 is 2, so the entry
                // is added with dropAlt; any slot-4 value other than 1 also yields dropAlt.
                int lowerBound = reader.getInt(2);
                int upperBound = reader.getInt(3);
                String alternative = null;
                if (reader.getInt(4) == 1)
                    alternative = TcpMap.allowAlt;
                else
                    alternative = TcpMap.dropAlt;
                map.addEntryByValues(lowerBound, upperBound, alternative);
                break;
            case 5: // window-scale
                if (reader.getInt(2) == 3)
                    clear = TcpMap.clearAlt;
                map.setWindowScale(clear);
                break;
            default:
                break;
        }

        return null;
    }

    /**
     * Nodes are added from the end of each form backwards. The third argument chains the top-level
     * keywords minimum-mss, selective-ack, timestamp, range and window-scale, and each clear node
     * and the minimum-mss value node lead to rootToken.
     */
    public void buildSyntaxTree() {
        initRootNode(rootToken);
        addRangeHelpNode(windowScaleClearToken, rootToken, -1, 2, 3, "clear", " tcp-options window-scale clear");

        addRangeHelpNode(windowScaleToken, windowScaleClearToken, -1, 1, 5, "window-scale", " tcp-options window-scale");
        addRangeHelpNode(rangeDropToken, rootToken, -1, 4, 2, "drop", "tcp-options range <lb> <ub> drop");
        addRangeHelpNode(rangeAllowToken, rootToken, rangeDropToken, 4, 1, "allow", "tcp-options range <lb> <ub> allow");
        // The upper bound goes to slot 3 and the lower bound to slot 2, and each accepts 0 to
        // Integer.MAX_VALUE.
        addRangeHelpNode(rangeUpperBoundToken, rangeAllowToken, -1, 3, 0, Integer.MAX_VALUE, " tcp-options range <lower_bound> <upper_bound>");
        addRangeHelpNode(rangeLowerBoundToken, rangeUpperBoundToken, -1, 2, 0, Integer.MAX_VALUE, " tcp-options range <lower_bound>");
        addRangeHelpNode(rangeToken, rangeLowerBoundToken, windowScaleToken, 1, 4, "range", " tcp-options range");
        addRangeHelpNode(timestampClearToken, rootToken, -1, 2, 2, "clear", " tcp-options timestamp clear");
        addRangeHelpNode(timestampToken, timestampClearToken, rangeToken, 1, 3, "timestamp", " tcp-options timestamp");
        addRangeHelpNode(selectiveAckClearToken, rootToken, -1, 2, 1, "clear", " tcp-options selective-ack clear");
        addRangeHelpNode(selectiveAckToken, selectiveAckClearToken, timestampToken, 1, 2, "selective-ack", " tcp-options selective-ack");
        addRangeHelpNode(minimumMssValueToken, rootToken, -1, 2, 0, Integer.MAX_VALUE, "tcp-options minimum-mss <size>");
        addRangeHelpNode(minimumMssToken, minimumMssValueToken, selectiveAckToken, 1, 1, "minimum-mss", " tcp-options minimum-mss");
        addHelpNode(tcpOptionsToken, minimumMssToken, -1, "tcp-options", "tcp-options");
    }
}
