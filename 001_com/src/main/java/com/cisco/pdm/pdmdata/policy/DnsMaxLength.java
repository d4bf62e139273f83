/*
 * Extends the DNS inspect protocol entry with an optional maximum message length. -1 means the
 * length is not set, and toCommand and getDisplay then drop the length part. validateMaxLength
 * checks user text against the fixed bounds 512 to 65535.
 */
package com.cisco.pdm.pdmdata.policy;

public class DnsMaxLength extends InspectProtocol
{
    public static final int MIN_MAX_LENGTH = 512;
    public static final int DEFAULT_MAX_LENGTH = 512;
    public static final int MAX_LENGTH_LIMIT = 65535;
    private int maxLength;
    
    public DnsMaxLength() {
        super("dns");
        this.maxLength = -1;
    }

    public DnsMaxLength(int max) {
        this();
        this.maxLength = max;
    }

    public void setMaxLength(int max)
    {
        if (this.maxLength != max) {
            this.maxLength = max;
            setModified();
        }
    }

    public int getMaxLength()
    {
        return this.maxLength;
    }

    @Override
    public boolean equals(Object object)
    {
        // The superclass comparison runs first. The type test follows before the cast.
        if (!super.equals(object)) {
            return false;
        }
        if (!(object instanceof DnsMaxLength)) {
            return false;
        }
        DnsMaxLength other = (DnsMaxLength)object;
        if (this.maxLength != other.maxLength) {
            return false;
        }
        return true;
    }

    @Override
    public String toCommand()
    {
        if (this.maxLength == -1) {
            return inspectCommandFor(getProtocol());
        }
        else {
            // For example, 1024 gives the base DNS inspect command followed by " maximum-length
            // 1024".
            return inspectCommandFor(getProtocol()) + " maximum-length " + this.maxLength;
        }
    }

    @Override
    public String getDisplay()
    {
       String retVal = super.getDisplay();
       if (this.maxLength != -1) {
          retVal += " Max length " + this.maxLength;
       }
       return retVal;
    }

    public static int validateMaxLength(String maxLength)
    {
        // The meaning of the returned int is set by validateMinMaxValue. This method only supplies
        // the 512 and 65535 bounds.
        return validateMinMaxValue(maxLength, MIN_MAX_LENGTH, MAX_LENGTH_LIMIT);
    }
}
