/*
 * Base for policy features that are identified and rendered by their CLI text. diffAgainst emits
 * this feature's command when the base is null. When the base differs by equals, it first queues
 * the base's "no" form, then this command; an equal base emits nothing. An old "ips promiscuous
 * fail-open" and a new "ips inline fail-open" yield "no ips promiscuous fail-open", then "ips
 * inline fail-open".
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public abstract class PolicyFeature extends ValidatorBase
{
    /**
     * Return String in CLI command form
     * @return String
     */
    public abstract String getCliString();

    /**
     * Return String as shown on summary tree
     * @return String
     */
    public abstract String getSummaryText();

    public String getObjectKey()
    {
        return getCliString();
    }

    public String toString()
    {
        return getCliString();
    }

    public void setName(String name)
    {
        setObjectName(name);
    }

    public void diffAgainst(ValidatorBase base, Vector messageQueue)
    {
        if (base != null && !(base instanceof PolicyFeature))
        {
            throw new IllegalArgumentException();
        }

        if (base == null)
        {
            addNewMessage(messageQueue, getCliString());
        }
        else
        {
            if (!equals(base))
            {
                base.collectChanges(messageQueue);
                addNewMessage(messageQueue, getCliString());
            }
        }
    }

    public void collectChanges(Vector messageQueue)
    {
        addNewMessage(messageQueue, "no " + getCliString());
    }
}
