/*
 * Describes the IPS policy feature by an action (inline or promiscuous) and a fail action
 * (fail-open or fail-close). The constructor and both setters reject any other value with
 * IllegalArgumentException, and the setters call propagateModified only on a real change. All
 * instances share the key "ids", and equals compares both values.
 */
package com.cisco.pdm.pdmdata.policy;

public class IpsFeature extends PolicyFeature
{
    /**
     * The four constants use distinct values 1 to 4, so a fail-action constant passed as the
     * action, such as FAIL_OPEN (3), is rejected rather than read as a valid action.
     */
    public static int ACTION_INLINE = 1;
    public static int ACTION_PROMISCUOUS = 2;
    public static int FAIL_OPEN = 3;
    public static int FAIL_CLOSE = 4;
    
    /**
     * These initial values are overwritten by the constructor, which validates both arguments
     * before assigning either.
     */
    int action = ACTION_PROMISCUOUS;
    int failAction = FAIL_OPEN;

    public IpsFeature(int action, int failAction)
    {
        if (action != ACTION_INLINE && action != ACTION_PROMISCUOUS)
        {
            throw new IllegalArgumentException("The action " +
                    "for IDS should be either inline or promiscuous");
        }
        if (failAction != FAIL_OPEN && failAction != FAIL_CLOSE)
        {
            throw new IllegalArgumentException("The fail action " +
                    "for IDS should be either fail-open or fail-close");
        }

        this.action = action;
        this.failAction = failAction;
    }

    public void setAction(int action)
    {
        if (action != ACTION_INLINE && action != ACTION_PROMISCUOUS)
        {
            throw new IllegalArgumentException("The action " +
                    "for IDS should be either inline or promiscuous");
        }
        if (this.action != action)
        {
            this.action = action;            
            propagateModified();
        }
    }

    public int getAction()
    {
        return this.action;
    }


    public void setFailAction(int failAction)
    {
        if (failAction != FAIL_OPEN && failAction != FAIL_CLOSE)
        {
            throw new IllegalArgumentException("The fail action for IDS should be either fail-open or fail-close");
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
        // ACTION_INLINE with FAIL_CLOSE gives "ips inline fail-close"; the fail part supplies its
        // own leading space.
        return "ips " + 
            ((action == ACTION_INLINE)? "inline" : "promiscuous") +
                ((failAction == FAIL_OPEN)?" fail-open":" fail-close" );
    }

    public String getSummaryText()
    {
        // The same inputs give "ips inline, close traffic" here.
        return "ips " + ((action == ACTION_INLINE)? "inline" : "promiscuous") +
            ((failAction == FAIL_OPEN)?", permit traffic":", close traffic");
    }

    public String getObjectKey()
    {
        return getDefaultKey();
    }

    public static String getDefaultKey()
    {
        // Fixed text, so every IpsFeature returns the same object key.
        return "ids";
    }

    /**
     * @see Object#equals
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof IpsFeature))
        {
            return false;
        }
        IpsFeature b = (IpsFeature)o;
        if(this.action != b.action || this.failAction != b.failAction)
            return false;
        return true;
    }
}
