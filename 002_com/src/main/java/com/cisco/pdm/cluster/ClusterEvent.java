package com.cisco.pdm.cluster;

import java.util.EventObject;

/**
 * Event carrying a cluster state code and a message.
 */
public class ClusterEvent extends EventObject {

    /**
     * The state constants are plain ints; the constructor accepts any code, including values
     * outside this set.
     */
    public static final int STATE_UNSET = -1;

    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;

    public static final int STATE_FOUR = 4;

    public static final int STATE_FIVE = 5;

    public static final int STATE_SIX = 6;

    // actual data fields
    private int code;

    private String message;

    private boolean consumed;

    /**
     * ClusterEvent constructor
     *
     * @param code the cluster state code
     * @param message the event message
     */
    public ClusterEvent(int code, String message) {
        // EventObject rejects a null source, so a fresh placeholder object is passed; getSource()
        // identifies nothing useful.
        super(new Object());
        this.code = code;
        this.message = message;
    }

    /**
     * @return the state code
     */
    public int getCode() {
        return code;
    }

    /**
     * @return the event message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Marks this event as consumed.
     */
    public void markConsumed() {
        // One-way flag: nothing in this class clears it again.
        consumed = true;
    }

    /**
     * @return if event is consumed or not
     */
    public boolean isConsumed() {
        return consumed;
    }
}
