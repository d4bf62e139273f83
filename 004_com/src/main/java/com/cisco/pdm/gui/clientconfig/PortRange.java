/*
 * Holds one port or an inclusive range, where end 0 means a single port. For example, (80,0)
 * formats "80", and getEnd returns 80. (1000,1005) formats "1000-1005", and isJustAfter(1006) is
 * true. Start and end are not checked against each other.
 */
package com.cisco.pdm.gui.clientconfig;

/* package-access */ class PortRange {
    private int start;
    private int end = 0;

    PortRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return (end == 0) ? start : end;
    }

    public boolean isRange() {
        return (end != 0);
    }

    public String format() {
        if (end != 0) {
            return (String.valueOf(start)
                    + "-"
                    + String.valueOf(end));
        }
        return String.valueOf(start);
    }

    public boolean notContains(int i) {
        if (end != 0) {
            if ((i >= start) && (i <= end)) {
                return false;
            }
            return true;
        }
        return (start != i);
    }

    public boolean isJustAfter(int i) {
        if (end != 0) {
            return end + 1 == i;
        }
        return start + 1 == i;
    }

}
