package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.cli.CliRequests;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Models the configuration (and limits) of priority queues
 */
public class PriorityQueueConfig extends ValidatorBase {

    // constant value indicating that the value is not known yet
    public static final int UNSET = -100;
    
    /**
     * Lower bound for a tx ring limit, and the static maximum used when the device is not queried.
     */
    public static final int MIN_QUEUE_VALUE = 3;
    public static final int MAX_QUEUE_VALUE = 256;
    /**
     * Static default tx ring limit used when the device is not queried.
     */
    private static final int DEFAULT_MAX_SCALE = 8;
    public static final int MIN_QUEUE_LIMIT = 0;
    
    /**
     * Static maximum queue limit used when the device is not queried or the query fails.
     */
    private static int DEFAULT_MAX_QUEUE_LIMIT = 48828;
    private static int DEFAULT_QUEUE_LIMIT = 0;

    // the following values track the values set by the system - as well as ranges and limits
    private String name;
    private int txRingLimit = UNSET;
    private int maxTxRingLimit = UNSET;
    private int defaultTxRingLimit = UNSET;
    private int queueLimit = UNSET;
    private int maxQueueLimit = UNSET;
    private int defaultQueueLimit = UNSET;
    
    // this flag indicates whether the device should be queried for actual limits - or 
    // if static default values are to be used
    private boolean queryDevice = true;

    PriorityQueueConfig(){
    }

    /**
     * Constructor
     * 
     */
    public PriorityQueueConfig(String name) {
        // There is no parent; a null or empty name is rejected and the object name becomes
        // "priority-queue " plus the name.
        super(null);

        if(name == null || name.length() == 0) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        setObjectName("priority-queue " + name);
    }

    public boolean isQueryDevice() {
        return queryDevice;
    }

    public void setQueryDevice(boolean queryDevice) {
        this.queryDevice = queryDevice;
    }

    /**
     * Returns the hash key
     */
    public String getObjectKey() {
        return name;
    }



    /**
     * Equality needs the name and both current limits to match; hashCode uses only the name, which
     * equal objects always share.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof PriorityQueueConfig)) {
            return false;
        }

        PriorityQueueConfig otherQ = (PriorityQueueConfig)other;
        return name.equals(otherQ.name) &&
                txRingLimit == otherQ.txRingLimit &&
                queueLimit == otherQ.queueLimit;
    }

    public int hashCode() {
        return name.hashCode();
    }

    public void collectChanges(Vector messages) {
        // The object name is cleared while the removal is added and restored afterwards, so the
        // message is added without it.
        String temp = getObjectName();
        setObjectName(null);
        addNewMessage(messages, "no priority-queue " + name);
        setObjectName(temp);
    }

    /**
     * Finds the differences between this <em>new</em> configuration and
     * another configuration. Changes an steps to get from the other to
     * this one are added to the <tt>Vector</tt>.
     *
     * @param oldObj the <tt>ValidatorBase</tt> to compare this to
     * @param messages a <tt>Vector</tt> to add the commands to send to
     *                 the device
     */
    public void diffAgainst(ValidatorBase oldObj, Vector messages) {
        // A null old config means a new queue; it is compared against a fresh instance whose
        // limits are UNSET (-100), and fields are read directly, so no device query happens here.
        PriorityQueueConfig old = (PriorityQueueConfig)oldObj;
        if( old == null) {
            old = new PriorityQueueConfig(name);
            setOrigin(new ErrorMessageMapper());
        }
        // Remembered so we can tell whether either comparison added a command.
        int oldSize = messages.size();

        compareStringsDefaultMsg(messages,
                               old.txRingLimit + "",
                               txRingLimit + "",
                               "tx-ring-limit {0}");
        compareStringsDefaultMsg(messages,
                               old.queueLimit + "",
                               queueLimit + "",
                               "queue-limit {0}");
        // Example: a new queue with both limits still UNSET adds nothing above, so a bare
        // "priority-queue " plus the name is added to create it; with tx-ring-limit 64 only
        // "tx-ring-limit 64" is added.
        if( oldObj == null && oldSize == messages.size()) {
            // we have a new queue and yet no items added - need to add a a message
            // that signifies the priority-queue.
            String temp = getObjectName();
            setObjectName(null);
            addNewMessage(messages, "priority-queue " + name);
            setObjectName(temp);
        }
    }


    /**
     * Returns the name of this queue  - aka priority-queue "name"
     *
     * @return the name of this queue
     */
    public String getName() {
        return name;
    }


    /**
     * Returns the queue limit
     *
     * @return the queue limit
     */
    public int getQueueLimit() {
        // The first read of an UNSET value triggers refreshLimits, which may run commands on the
        // device.
        if(queueLimit == UNSET) {
            refreshLimits();
        }
        return queueLimit;
    }


    /**
     * Returns the tx ring limit
     *
     * @return the hardware queue limit
     */
    public int getTxRingLimit() {
        if(txRingLimit == UNSET) {
            refreshLimits();
        }
        return txRingLimit;
    }


    /**
     * Sets the queue limit
     */
    public void setQueueLimit(int lim) {
        if(lim != queueLimit) {
            queueLimit = lim;
            propagateModified();
        }
    }


    /**
     * Sets the hardware queue limit for the queue
     */
    public void setTxRingLimit(int lim) {
        if(lim != txRingLimit) {
            txRingLimit = lim;
            propagateModified();
        }
    }

    /**
     * Returns the maximum value that this queue can be set to
     *
     * @return the value that this queue cannot exceed
     */
    public int getMaxQueueLimit() {
        if(maxQueueLimit == UNSET) {
            refreshLimits();
        }
        return maxQueueLimit;
    }


    /**
     * Returns the maximum tx ring size
     *
     * @return the maximum tx ring size
     */
    public int getMaxTxRingLimit() {
        if(maxTxRingLimit == UNSET) {
            refreshLimits();
        }
        return maxTxRingLimit;
    }


    /**
     * Called to validate a queue limit; returns 0 if valid, 16 otherwise
     */
    public int validateQueueLimit(int limit) {
        // Valid range is 0 to the maximum queue limit; reading the maximum may query the device.
        if(limit < MIN_QUEUE_LIMIT || limit > getMaxQueueLimit()) {
            return 16;
        }
        return 0;
    }


    /**
     * Called to validate a tx ring limit; returns 0 if valid, 16 otherwise
     */
    public int validateTxRingLimit(int limit) {
        // Valid range is 3 to the maximum tx ring limit; reading the maximum may query the device.
        if(limit < MIN_QUEUE_VALUE || limit > getMaxTxRingLimit()) {
            return 16;
        }
        return 0;
    }


    /**
     * Used to refresh the values that this queue is able to take
     */
    private void refreshLimits() {
        // The running config is tried first; fetchLimits is the fallback when it cannot be read or
        // parsed.
        if(!fetchRunningConfig()){
            fetchLimits();
        }
    }


    /**
     * Refresh the running config
     */
    private boolean fetchRunningConfig() {
        String s = "show priority-queue config " + name;
        try{
            // Any exception while running or parsing yields false, which sends refreshLimits to
            // fetchLimits.
            String str = getParentNode().executeCommand(s);
            return parseConfig(str);
        } catch(Exception e) {}
        return false;
    }


    /**
     * Queries the device for the limits of this priority queue
     */
    private void fetchLimits() {
        // Static path: maximum queue limit 48828, maximum tx ring 256, and current values still
        // UNSET take the defaults 8 and 0.
        if(!queryDevice) {
            // no need to query the device - treat the limits as static
            maxQueueLimit = DEFAULT_MAX_QUEUE_LIMIT;
            maxTxRingLimit = MAX_QUEUE_VALUE;
            defaultTxRingLimit = DEFAULT_MAX_SCALE;
            defaultQueueLimit = DEFAULT_QUEUE_LIMIT;
            txRingLimit = (txRingLimit == UNSET) ? defaultTxRingLimit : txRingLimit;
            queueLimit = (queueLimit == UNSET) ? defaultQueueLimit : queueLimit;
        } else {
            Vector v = new Vector();
            // The first message enters this queue's mode, so replies 1 and 2 answer the
            // queue-limit and tx-ring-limit queries.
            addNewMessage(v, getObjectName());
            addNewMessage(v, "queue-limit ?");
            addNewMessage(v, "tx-ring-limit ?");
            FirewallConfig root = getParentNode();
            try {
                CliError[] e = CliRequests.sendAndParse(v, root.getCommandLock());
                maxQueueLimit = parseDeviceValue(e[1].getErrMsg());
                maxTxRingLimit = parseDeviceValue(e[2].getErrMsg());
            } catch(Exception e) {
                maxQueueLimit = DEFAULT_MAX_QUEUE_LIMIT;
                maxTxRingLimit = MAX_QUEUE_VALUE;
            }
            // If fetching the defaults fails, the values stay UNSET and the next getter call tries
            // again.
            if(txRingLimit == UNSET || queueLimit == UNSET) {
                fetchDefaultLimits();
            }
        }
    }


    /**
     * Used to fetch the default values for queue limit and tx ring limit
     */
    private boolean fetchDefaultLimits() {
        String s = "show run all priority-queue " + name;
        try{
            String str = getParentNode().executeCommand(s);
            return parseDefaultLimits(str);
        } catch(Exception e) {}
        return false;
    }


    /**
     * Used to parse out the running config
     *
     * @param s the string
     * @return true if successful
     */
    private boolean parseConfig(String s) {
        if(s.indexOf("ERROR") >= 0) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(s, "\n");
        // Exactly four lines are expected: two header lines, the queue-limit line and the
        // tx-ring-limit line.
        if(st.countTokens() != 4) {
            return false;
        }
        // skip over the first two lines
        st.nextToken();
        st.nextToken();

        // the next line is the queue
        String temp = normalizeSpaces(st.nextToken());
        // Line layout is current, default, a third number that is not used, then "-" and the
        // maximum; e.g. "queue-limit 1000 0 0 - 2048" gives current 1000, default 0 and maximum
        // 2048.
        MessageFormat mf = new MessageFormat("queue-limit {0,number} {1,number} {2,number} - {3,number}");
        try{
            Object[] nos = mf.parse(temp);
            queueLimit = ((Long)nos[0]).intValue();
            defaultQueueLimit = ((Long)nos[1]).intValue();
            maxQueueLimit = ((Long)nos[3]).intValue();
        } catch(Exception e) {
            return false;
        }

        // the next line is the tx ring limit
        temp = normalizeSpaces(st.nextToken());
        mf = new MessageFormat("tx-ring-limit {0,number} {1,number} {2,number} - {3,number}");
        try{
            Object[] nos = mf.parse(temp);
            txRingLimit = ((Long)nos[0]).intValue();
            defaultTxRingLimit = ((Long)nos[1]).intValue();
            maxTxRingLimit = ((Long)nos[3]).intValue();
        } catch(Exception e) {
            return false;
        }
        // A current tx ring limit of -1 makes both current limits take their parsed defaults.
        if(txRingLimit == -1) {
            queueLimit = defaultQueueLimit;
            txRingLimit = defaultTxRingLimit;
        }
        return true;
    }

    /**
     * Used to parse out the default limits of this queue
     *
     * @param s the string to parse
     * @return true if successful
     */
    private boolean parseDefaultLimits(String s) {
        StringTokenizer st = new StringTokenizer(s, "\n");
        // Exactly three lines are expected: one header, the queue-limit line and the tx-ring-limit
        // line.
        if(st.countTokens() != 3) {
            return false;
        }
        // skip over the first line
        st.nextToken();

        // the next line is the queue
        String temp = normalizeSpaces(st.nextToken());
        MessageFormat mf = new MessageFormat("queue-limit {0,number}");
        try{
            queueLimit = ((Long)mf.parse(temp)[0]).intValue();
        } catch(Exception e) {
            return false;
        }

        // the next line is the tx ring limit
        temp = normalizeSpaces(st.nextToken());
        mf = new MessageFormat("tx-ring-limit {0,number}");
        try{
            txRingLimit = ((Long)mf.parse(temp)[0]).intValue();
        } catch(Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Used to normalize the spaces so that parsing the string becomes easier
     */
    private String normalizeSpaces(String s) {
        // Collapses runs of spaces and tabs into single spaces, e.g. "  queue-limit\t 10   20 "
        // becomes "queue-limit 10 20".
        StringTokenizer st = new StringTokenizer(s," \t");
        String temp = "";
        while(st.hasMoreTokens()) {
            temp = temp + " " + st.nextToken();
        }
        return temp.trim();
    }


    /**
     * Parses out the maximum value from the error message
     *
     * @param s the string to parse out the &lt;#&gt;
     * @return the number between the '-' and the closing bracket
     */
    private int parseDeviceValue(String s) {
        // Takes the text between the first '-' after "&lt" and "&gt;", e.g. "&lt;0-2048&gt;" gives
        // 2048; surrounding spaces or missing markers make this throw, which the caller catches.
        int leftBracket = s.indexOf("&lt");
        int rightBracketIndex = s.indexOf("&gt;");
        int leftBracket1 = s.indexOf('-', leftBracket);
        String result = s.substring(leftBracket1 + 1, rightBracketIndex);
        int i = 0;
        return Integer.parseInt(result);
    }
}
