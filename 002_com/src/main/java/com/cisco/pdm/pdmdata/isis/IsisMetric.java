/*
 * Carries four long IS-IS metric values, compares and hashes them by value, and renders them as an
 * isis metric command line.
 */
package com.cisco.pdm.pdmdata.isis;

public class IsisMetric {

    /* define getter and setters */

    private long defaultMetric;
    private long delayMetric;
    private long expenseMetric;
    private long errorMetric;

    public long getDefaultMetric() {
        return defaultMetric;
    }

    public void setDefaultMetric(long value) {
        this.defaultMetric = value;
    }

    public long getDelayMetric() {
        return delayMetric;
    }

    public void setDelayMetric(long value) {
        this.delayMetric = value;
    }

    public long getExpenseMetric() {
        return expenseMetric;
    }

    public void setExpenseMetric(long value) {
        this.expenseMetric = value;
    }

    public long getErrorMetric() {
        return errorMetric;
    }

    public void setErrorMetric(long value) {
        this.errorMetric = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and any object that is not an IsisMetric are unequal; otherwise all four metrics
        // must match exactly.
        if (obj == null | !(obj instanceof IsisMetric))
            return false;

        IsisMetric other = (IsisMetric) obj;
        return (this.defaultMetric == other.defaultMetric && this.delayMetric == other.delayMetric
                && this.expenseMetric == other.expenseMetric && this.errorMetric == other.errorMetric);

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits, then combined with
        // multiplier 31 over the same four fields that equals compares, so equal metrics hash
        // alike.
        int result = (int) (defaultMetric ^ (defaultMetric >>> 32));
        result = 31 * result + (int) (delayMetric ^ (delayMetric >>> 32));
        result = 31 * result + (int) (expenseMetric ^ (expenseMetric >>> 32));
        result = 31 * result + (int) (errorMetric ^ (errorMetric >>> 32));
        return result;
    }

    /**
     * A zero default metric is written as the keyword maximum, and each optional metric appears
     * only when greater than zero, with every token followed by a space. For example, default 10,
     * delay 0, expense 5, error 0 gives "isis metric 10 5 ", while default 0 with the rest 0 gives
     * "isis metric maximum ".
     */
    public String toCommand() {
        StringBuilder sb = new StringBuilder();
        sb.append("isis metric ");
        if (this.defaultMetric == 0)
            sb.append("maximum ");
        else
            sb.append(this.defaultMetric + " ");
        if (this.delayMetric > 0)
            sb.append(this.delayMetric + " ");
        if (this.expenseMetric > 0)
            sb.append(this.expenseMetric + " ");
        if (this.errorMetric > 0)
            sb.append(this.errorMetric + " ");
        return sb.toString();
    }
}
