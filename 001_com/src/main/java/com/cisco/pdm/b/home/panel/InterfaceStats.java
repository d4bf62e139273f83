/*
 * Holds one interface's state from a single poll: description, admin and operational status,
 * cumulative byte totals and the bit rates derived from them. A rate of -1 means no earlier sample
 * existed, and every kbps and text getter passes that through, the numeric ones as -1 and the text
 * ones as the translated n/a.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.pdm.support.DeviceContext;

class InterfaceStats {

    private String description;
    private boolean adminUp;
    private boolean operUp;
    private long inRate;
    private long outRate;
    private long inReference;
    private long outReference;
    private long inTotal;
    private long outTotal;
    private String label;

    /**
     * Translated once when the class loads, whereas the other getters translate n/a on each call.
     */
    private static final String NA_TEXT = DeviceContext.getI18n().tr("n/a");

    /**
     * Rates and references start at -1, the unknown marker the getters test for; totals start at 0
     * and the label at a translated placeholder.
     */
    InterfaceStats() {
        super();
        label = DeviceContext.getI18n().tr("--Not Avl--");
        inRate = -1;
        outRate = -1;
        inReference = -1;
        outReference = -1;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAdminUp() {
        return adminUp;
    }

    public void setAdminUp(boolean adminUp) {
        this.adminUp = adminUp;
    }

    /**
     * Reports the administrative state only, the same value as isAdminUp.
     */
    public boolean isUp() {
        return adminUp;
    }

    public boolean isOperUp() {
        return operUp;
    }

    public void setOperUp(boolean operUp) {
        this.operUp = operUp;
    }

    /**
     * The poller sets this only when both the admin field and the line field contain up.
     */
    public boolean isOperationalUp() {
        return operUp;
    }

    public String getAdminStatus() {
        String status = DeviceContext.getI18n().tr("up");
        if (!adminUp) {
            status = DeviceContext.getI18n().tr("down");
        }
        return status;
    }

    public String getOperStatus() {
        String status = DeviceContext.getI18n().tr("up");
        if (!operUp) {
            status = DeviceContext.getI18n().tr("down");
        }
        return status;
    }

    public void setInRate(long inRate) {
        this.inRate = inRate;
    }

    public void setOutRate(long outRate) {
        this.outRate = outRate;
    }

    public long getInRate() {
        return inRate;
    }

    public long getOutRate() {
        return outRate;
    }

    /**
     * @param inTotal The inTotal to set.
     */
    public void setInTotal(long inTotal) {
        this.inTotal = inTotal;
    }

    /**
     * @param outTotal The outTotal to set.
     */
    public void setOutTotal(long outTotal) {
        this.outTotal = outTotal;
    }

    /**
     * @return Returns the total.
     */
    public long getInTotal() {
        return inTotal;
    }

    /**
     * @return Returns the total.
     */
    public long getOutTotal() {
        return outTotal;
    }

    /**
     * Sum in raw units, or -1 if either side is unknown, so one missing rate hides the total.
     */
    public long getTotalRate() {
        if (inRate == -1 || outRate == -1) {
            return -1;
        }
        return inRate + outRate;
    }

    /**
     * Divides by 1024 and rounds, e.g. 1536 becomes 1.5 and then 2; an unknown rate stays -1.
     */
    public long getInKbps() {
        if (inRate == -1) {
            return -1;
        }
        return Math.round(inRate / 1024.0);
    }

    public long getOutKbps() {
        if (outRate == -1) {
            return -1;
        }
        return Math.round(outRate / 1024.0);
    }

    /**
     * Adds the rounded halves, so 1536 and 1536 give 2 + 2 = 4, and wraps the result in
     * NumberValue so that a -1 total prints as n/a in a table.
     */
    public Number getTotalKbps() {
        long in = getInKbps();
        long out = getOutKbps();
        long total;

        if (in < 0 || out < 0) {
            total = -1;
        } else {
            total = in + out;
        }
        return new NumberValue(total);
    }

    public String getInKbpsText() {
        if (inRate == -1) {
            return DeviceContext.getI18n().tr("n/a");
        }
        return "" + getInKbps();
    }

    public String getOutKbpsText() {
        if (outRate == -1) {
            return DeviceContext.getI18n().tr("n/a");
        }
        return "" + getOutKbps();
    }

    /**
     * Relies on NumberValue.toString for the number text; the rate check up front returns the
     * cached n/a.
     */
    public String getTotalText() {
        if (inRate == -1 || outRate == -1) {
            return NA_TEXT;
        }
        return "" + getTotalKbps();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
