/*
 * Traffic-shaping action with an average rate and optional burst rate, keyed by the bare keyword
 * "shape". Setters mark the object modified, and equals adds both rates to the base comparison.
 */
package com.cisco.pdm.pdmdata.policy;

public class ShapeRule extends ConfigObject {

    // Private Data Members
    private int averageRate;
    private int burstRate;

    /**
     * Burst rate stays 0 here, which toCommand and getDisplay treat as absent.
     */
    public ShapeRule(int averageRate) {
        this.averageRate = averageRate;
    }

    public ShapeRule(int averageRate, int burstRate) {
        this.averageRate = averageRate;
        this.burstRate = burstRate;
    }

    public int getAverageRate() {
        return averageRate;
    }

    public int getBurstRate() {
        return burstRate;
    }

    public String getObjectKey() {
        return getShapeKeyword();
    }

    public static String getShapeKeyword() {
        return "shape";
    }

    public void setAverageRate(int averageRate) {
        this.averageRate = averageRate;
        setModified();
    }

    public void setBurstRate(int burstRate) {
        this.burstRate = burstRate;
        setModified();
    }

    public boolean equals(Object o) {
        if (!(o instanceof ShapeRule))
            return false;
        ShapeRule policeRule = (ShapeRule) o;

        if (super.equals(o)
                && averageRate == policeRule.averageRate
                && burstRate == policeRule.burstRate)
            return true;
        else
            return false;
    }

    public String toCommand() {
        String cmd = "";
        // Average 64000 gives "shape average 64000", or with burst 8000 "shape average 64000
        // 8000"; an average of zero or less gives the removal text and ignores the burst.
        if (averageRate > 0) {
            cmd += getShapeKeyword() + " average " + averageRate;
            if (burstRate > 0)
                cmd += " " + burstRate;
        } else
            cmd = " no shape average";
        return cmd;
    }

    public String getDisplay() {
        String cmd = "QOS traffic shaping average rate : " + averageRate;
        if (burstRate > 0)
            cmd += "\n Burst rate : " +burstRate;
        return cmd;
    }

    public String toString() {
        return toCommand();
    }
}
