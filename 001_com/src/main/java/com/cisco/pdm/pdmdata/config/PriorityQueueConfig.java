/*
 * Models a named priority queue's tx-ring-limit and queue-limit, and builds the mode commands that
 * change them. Every value starts at the -100 sentinel and is filled lazily on the first getter
 * call. loadValues first tries "show priority-queue config". If that reply can't be parsed, it
 * either applies built-in defaults, when the queue is not configurable, or asks the device for the
 * help ranges and then reads "show run all". Parsing fills only the fields still at -100.
 * generateDelta compares both limits with an old copy, and for a new queue with nothing to change
 * it writes a bare mode line.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public class PriorityQueueConfig extends com.cisco.pdm.pdmdata.model.ConfigObject {
    /**
     * UNSET marks a value that is neither loaded nor set; the fields below use the literal -100
     * for the same purpose.
     */
    public static final int UNSET = -100;
    public static final int MIN_TX_RING_LIMIT = 3;
    public static final int MAX_TX_RING_LIMIT = 256;
    private static final int DEFAULT_TX_RING_LIMIT = 8;
    public static final int MIN_QUEUE_LIMIT = 0;
    /**
     * Used as the queue-limit maximum when the help query fails or the queue is not configurable.
     */
    private static int DEFAULT_QUEUE_LIMIT = 48828;
    private static int DEFAULT_QUEUE_LIMIT_MIN = 0;
    private String name;
    private int txRingLimit = -100;
    private int txRingLimitMax = -100;
    private int txRingLimitDefault = -100;
    private int queueLimit = -100;
    private int queueLimitMax = -100;
    private int queueLimitDefault = -100;
    /**
     * When false and the config query fails, loadFromDevice uses fixed values instead of querying
     * the device.
     */
    private boolean configurable = true;

    public PriorityQueueConfig(String name) {
        super((ConfigObject)null);
        if (name != null && name.length() != 0) {
            this.name = name;
            // The mode command is sent first in each help query in loadFromDevice, so those
            // queries run inside this queue's mode.
            this.setModeCommand("priority-queue " + name);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public boolean isConfigurable() {
        return this.configurable;
    }

    public void setConfigurable(boolean configurable) {
        this.configurable = configurable;
    }

    PriorityQueueConfig() {
    }

    public String getObjectKey() {
        return this.name;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof PriorityQueueConfig) {
            PriorityQueueConfig other = (PriorityQueueConfig)obj;
            // Equality uses the name and the two current limits but not the max or default values,
            // and hashCode uses only the name, which keeps it consistent with equals.
            return this.name.equals(other.name) && this.txRingLimit == other.txRingLimit && this.queueLimit == other.queueLimit;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    public void generateDelete(Vector buf) {
        String savedPrompt = this.getModeCommand();
        // The mode command is cleared around this one line and then restored, so only the delete
        // line is written without it.
        this.setModeCommand((String)null);
        this.appendLine(buf, "no priority-queue " + this.name);
        this.setModeCommand(savedPrompt);
    }

    public void generateDelta(ConfigObject oldObj, Vector buf) {
        PriorityQueueConfig oldQueue = (PriorityQueueConfig)oldObj;
        if (oldQueue == null) {
            // A new queue is compared with a fresh object whose limits are both -100, and its
            // replies are filtered through LimitErrorParser.
            oldQueue = new PriorityQueueConfig(this.name);
            this.setResponseParser(new LimitErrorParser());
        }

        // The buffer size before the limit lines is kept so the code can tell afterwards whether
        // any line was added.
        int saveLength = buf.size();
        // Both limits are compared as decimal strings, so an unset -100 differs from any real
        // value.
        this.addStringDeltaSimple(buf, "" + oldQueue.txRingLimit, "" + this.txRingLimit, "tx-ring-limit {0}");
        this.addStringDeltaSimple(buf, "" + oldQueue.queueLimit, "" + this.queueLimit, "queue-limit {0}");
        // For a new queue where neither limit produced a line, the bare "priority-queue" line is
        // still written without the mode command.
        if (oldObj == null && saveLength == buf.size()) {
            String savedPrompt = this.getModeCommand();
            this.setModeCommand((String)null);
            this.appendLine(buf, "priority-queue " + this.name);
            this.setModeCommand(savedPrompt);
        }

    }

    public String getName() {
        return this.name;
    }

    public int getQueueLimit(Session s) {
        // Any getter that finds its field at -100 triggers a full load, which may fill the other
        // fields as well.
        if (this.queueLimit == -100) {
            this.loadValues(s);
        }

        return this.queueLimit;
    }

    public int getTxRingLimit(Session s) {
        if (this.txRingLimit == -100) {
            this.loadValues(s);
        }

        return this.txRingLimit;
    }

    public void setQueueLimit(int queueLimit) {
        // Only a real change marks the object modified.
        if (queueLimit != this.queueLimit) {
            this.queueLimit = queueLimit;
            this.setModified();
        }

    }

    public void setTxRingLimit(int txRingLimit) {
        if (txRingLimit != this.txRingLimit) {
            this.txRingLimit = txRingLimit;
            this.setModified();
        }

    }

    public int getQueueLimitMax(Session s) {
        if (this.queueLimitMax == -100) {
            this.loadValues(s);
        }

        return this.queueLimitMax;
    }

    public int getTxRingLimitMax(Session s) {
        if (this.txRingLimitMax == -100) {
            this.loadValues(s);
        }

        return this.txRingLimitMax;
    }

    public int validateQueueLimit(int limit, Session s) {
        // Returns 0 when the limit is valid and 16 when it is not; the upper bound may come from
        // the device, and a limit of -1 always gives 16.
        return limit >= 0 && limit <= this.getQueueLimitMax(s) ? 0 : 16;
    }

    public int validateTxRingLimit(int limit, Session s) {
        // The lower bound is MIN_TX_RING_LIMIT: a limit of 2 gives 16, and 3 gives 0 as long as
        // the maximum is at least 3.
        return limit >= 3 && limit <= this.getTxRingLimitMax(s) ? 0 : 16;
    }

    private void loadValues(Session s) {
        // The summary show command is tried first, and the device queries run only when it fails.
        if (!this.fetchPriorityQueueConfig(s)) {
            this.loadFromDevice(s);
        }

    }

    private boolean fetchPriorityQueueConfig(Session s) {
        String[] command = new String[]{"show priority-queue config " + this.name};

        try {
            String response = s.executeSync(command);
            return this.parseConfig(response);
        } catch (Exception e) {
            return false;
        }
    }

    private void loadFromDevice(Session s) {
        if (!this.configurable) {
            // A queue that is not configurable gets fixed values: a tx-ring maximum of 256, and
            // defaults of 8 and 0 that become the current limits, replacing any limits set
            // earlier.
            this.queueLimitMax = DEFAULT_QUEUE_LIMIT;
            this.txRingLimitMax = 256;
            this.txRingLimitDefault = 8;
            this.queueLimitDefault = DEFAULT_QUEUE_LIMIT_MIN;
            this.txRingLimit = this.txRingLimitDefault;
            this.queueLimit = this.queueLimitDefault;
        } else {
            // The first element enters the queue's mode and the second asks for a help range; the
            // array is reused for both queries.
            String[] command = new String[]{this.getModeCommand(), null};

            try {
                command[1] = "queue-limit ?";
                // A failed query or a reply with no range falls back to the built-in maximum.
                this.queueLimitMax = this.parseLimitTag(s.executeSync(command));
            } catch (Exception e) {
                this.queueLimitMax = DEFAULT_QUEUE_LIMIT;
            }

            try {
                command[1] = "tx-ring-limit ?";
                this.txRingLimitMax = this.parseLimitTag(s.executeSync(command));
            } catch (Exception e) {
                this.txRingLimitMax = 256;
            }

            // Only the current values that are still unset are looked up in the full running
            // config.
            if (this.txRingLimit == -100 || this.queueLimit == -100) {
                this.fetchRunAllConfig(s);
            }

        }
    }

    private boolean fetchRunAllConfig(Session s) {
        String[] command = new String[]{"show run all priority-queue " + this.name};

        try {
            String response = s.executeSync(command);
            return this.parseRunAllConfig(response);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean parseConfig(String response) {
        // Any reply that contains ERROR is rejected.
        if (response.indexOf("ERROR") >= 0) {
            return false;
        } else {
            StringTokenizer st = new StringTokenizer(response, "\n");
            // The reply must have exactly four lines; the first two are skipped, and the third and
            // fourth hold the queue-limit and tx-ring-limit rows.
            if (st.countTokens() != 4) {
                return false;
            } else {
                st.nextToken();
                st.nextToken();
                String line = this.normalizeSpaces(st.nextToken());
                // Each row is read as current, default, and a range "min - max" after the spacing
                // is collapsed. For example, "queue-limit 0 1024 0 - 2048" gives current 0,
                // default 1024 and max 2048; the range minimum is not used.
                MessageFormat format = new MessageFormat("queue-limit {0,number} {1,number} {2,number} - {3,number}");
                // The unset flags are taken before parsing, so only limits that were unset on
                // entry get overwritten, including by the -1 handling below.
                boolean queueUnset = this.queueLimit == -100;
                boolean txUnset = this.txRingLimit == -100;
                int txCurrent;

                Object[] values;
                try {
                    values = format.parse(line);
                    if (queueUnset) {
                        // MessageFormat returns integral numbers as Long, hence the cast.
                        this.queueLimit = ((Long)values[0]).intValue();
                    }
                    this.queueLimitDefault = ((Long)values[1]).intValue();
                    this.queueLimitMax = ((Long)values[3]).intValue();
                } catch (Exception e) {
                    return false;
                }

                line = this.normalizeSpaces(st.nextToken());
                format = new MessageFormat("tx-ring-limit {0,number} {1,number} {2,number} - {3,number}");

                try {
                    values = format.parse(line);
                    txCurrent = ((Long)values[0]).intValue();
                    if (txUnset) {
                        this.txRingLimit = txCurrent;
                    }
                    this.txRingLimitDefault = ((Long)values[1]).intValue();
                    this.txRingLimitMax = ((Long)values[3]).intValue();
                } catch (Exception e) {
                    return false;
                }

                // A current value of -1 means the defaults are in effect
                if (txCurrent == -1) {
                    // Only the tx-ring current value decides this case, and it also switches an
                    // unset queue limit to its default.
                    if (queueUnset) {
                        this.queueLimit = this.queueLimitDefault;
                    }
                    if (txUnset) {
                        this.txRingLimit = this.txRingLimitDefault;
                    }
                }

                return true;
            }
        }
    }

    private boolean parseRunAllConfig(String response) {
        StringTokenizer st = new StringTokenizer(response, "\n");
        // Expects exactly three lines: a header, then a queue-limit row and a tx-ring-limit row
        // with one number each.
        if (st.countTokens() != 3) {
            return false;
        } else {
            st.nextToken();
            String line = this.normalizeSpaces(st.nextToken());
            MessageFormat format = new MessageFormat("queue-limit {0,number}");

            Object[] values;
            try {
                values = format.parse(line);
                if (this.queueLimit == -100) {
                    this.queueLimit = ((Long)values[0]).intValue();
                }
            } catch (Exception e) {
                return false;
            }

            line = this.normalizeSpaces(st.nextToken());
            format = new MessageFormat("tx-ring-limit {0,number}");

            try {
                values = format.parse(line);
                if (this.txRingLimit == -100) {
                    this.txRingLimit = ((Long)values[0]).intValue();
                }
                // Returns true only when both rows parse; a queue limit taken from the first row
                // stays even if the second row fails.
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private String normalizeSpaces(String s) {
        // Splits on spaces and tabs and joins the parts with single spaces, so "tx-ring-limit\t 8
        // 8" becomes "tx-ring-limit 8 8".
        StringTokenizer st = new StringTokenizer(s, " \t");

        String result;
        for(result = ""; st.hasMoreTokens(); result = result + ' ' + st.nextToken()) {
        }

        return result.trim();
    }

    // Reads the upper bound of a help range such as "<0-256>"
    private int parseLimitTag(String response) {
        // HTML-escaped brackets are converted first, so "&lt;0-256&gt;" yields 256. A reply
        // without this shape throws, and the callers catch it.
        int i = 0;
        response = response.replaceAll("&lt;", "<");
        response = response.replaceAll("&gt;", ">");
        // With no '<' in the reply, start is -1, and indexOf then searches from the beginning.
        int start = response.indexOf('<');
        i = response.indexOf('-', start);
        int j = response.indexOf('>', i);
        return Integer.parseInt(response.substring(i + 1, j));
    }
}
