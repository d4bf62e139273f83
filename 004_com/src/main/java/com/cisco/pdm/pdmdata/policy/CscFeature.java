/*
 * Describes the CSC policy feature by its fail action. Its CLI text is "csc fail-open" or "csc
 * fail-close". Its key is the shared name from FirewallUtils.getCscName, so every instance has the
 * same key, and equals compares only the fail action.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.FirewallUtils;

public class CscFeature extends PolicyFeature
{
    public static int FAIL_OPEN = 0;
    public static int FAIL_CLOSE = 1;
    int failAction = FAIL_OPEN;

    public CscFeature(int failAction)
    {
        this.failAction = failAction;
    }

    public void setFailAction(int failAction)
    {
        // Only FAIL_OPEN (0) and FAIL_CLOSE (1) are accepted; setFailAction(1) on an open feature
        // stores it and reports the change.
        if (failAction != FAIL_OPEN && failAction != FAIL_CLOSE)
        {
            throw new IllegalArgumentException("The fail action " +
                    "for TREND should be either fail-open or fail-close");
        }
        if (this.failAction != failAction)
        {
            this.failAction = failAction;            
            propagateModified();
        }
    }

    public int getFailAction()
    {
        return this.failAction;
    }

    public String getCliString()
    {
        // Any value other than FAIL_OPEN is written as fail-close.
        return "csc" + ((failAction == FAIL_OPEN)?" fail-open":" fail-close" );
    }

    public String getSummaryText()
    {
        return "csc " + ((failAction == FAIL_OPEN)?", permit traffic":", close traffic");
    }

    public String getObjectKey()
    {
        return getDefaultKey();
    }

    public static String getDefaultKey()
    {
        return FirewallUtils.getCscName();
    }

    /**
     * @see Object#equals
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof CscFeature))
        {
            return false;
        }
        CscFeature b = (CscFeature)o;
        if(this.failAction != b.failAction)
            return false;
        return true;
    }
}
