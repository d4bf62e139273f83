/*
 * Keeps the ordered list of keys shown in the prompt, chosen from the seven fixed keys in allKeys,
 * together with availableKeys, the keys not yet used. setPrompts copies the list and rebuilds
 * availableKeys through updateAvailableKeys, which reads allKeys, so initAllKeys must run first,
 * as the constructor ensures. generateDelta turns the old and new prompt lists into either a
 * "prompt" command or "no prompt".
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class FailoverPromptConfig extends ConfigObject
{
    public static final String CLUSTER_UNIT = "cluster-unit";

    public static final String CONTEXT = "context";

    public static final String DOMAIN = "domain";

    public static final String HOSTNAME = "hostname";

    public static final String PRIORITY = "priority";

    public static final String SLOT = "slot";

    public static final String STATE = "state";

    public static final String HOSTNAME_FIELD = "hostname";

    public Vector availableKeys = new Vector();

    public Vector prompts = new Vector();

    public Vector allKeys = new Vector();

    public FailoverPromptConfig()
    {
        super(null);

        initAllKeys();
        setPrompts(prompts);
    }

    public void initAllKeys()
    {
        // allKeys is filled only while it is empty, so repeated calls add no duplicates.
        if (allKeys.size() == 0)
        {
            allKeys.add(CLUSTER_UNIT);
            allKeys.add(CONTEXT);
            allKeys.add(DOMAIN);
            allKeys.add(HOSTNAME);
            allKeys.add(PRIORITY);
            allKeys.add(SLOT);
            allKeys.add(STATE);
        }
    }

    public Vector getAllKeys()
    {
        return this.allKeys;
    }

    public Vector getPrompts()
    {
        return prompts;
    }

    public void setPrompts(Vector vec)
    {
        // The list is cloned, so later changes to the caller's vector do not reach this object.
        // availableKeys is rebuilt even when the prompts are unchanged.
        if (!bothEqual(prompts, vec))
        {
            prompts = (Vector) vec.clone();
            setModified();
        }

        updateAvailableKeys(vec);
    }

    /**
     * Keys are removed from the stored availableKeys vector itself, so a removal lasts until
     * updateAvailableKeys builds a new vector.
     */
    public Vector getAvailableKeys()
    {
        if (!(getTop() instanceof SystemConfig))
        {
            availableKeys.remove(CONTEXT);
        }
        // SLOT is only offered when feature 80 is enabled.
        if (!(Firewall.getInstance()).isFeatureEnabled(80))
        {
            availableKeys.remove(SLOT);
        }
        return availableKeys;
    }

    // Maintain the internal list of available keys, given the current set
    // of used keys.

    public void updateAvailableKeys(Vector used)
    {
        int i, j;

        int currentKeyNum = used.size();
        int fullKeyNum = allKeys.size();

        Vector temp = new Vector();

        // The result keeps allKeys order: with used [hostname, state] it becomes [cluster-unit,
        // context, domain, priority, slot].
        for (i = 0; i < fullKeyNum; i++)
        {
            boolean found = false;

            for (j = 0; j < currentKeyNum; j++)
            {
                if (allKeys.elementAt(i).equals(used.elementAt(j)))
                {
                    found = true;
                    // Setting j to currentKeyNum ends the inner search at the first match.
                    j = currentKeyNum;
                }
            }

            if (!found)
                temp.addElement((String) allKeys.elementAt(i));
        }

        // setModified fires only when the set of available keys actually changes.
        if (!bothEqual(availableKeys, temp))
        {
            availableKeys = temp;
            setModified();
        }
    }

    public Object clone()
    {
        FailoverPromptConfig dup = (FailoverPromptConfig) super.clone();

        // prompts and availableKeys are copied, so edits to the duplicate leave this object's
        // lists unchanged.
        dup.prompts = (Vector) prompts.clone();
        dup.availableKeys = (Vector) availableKeys.clone();

        return dup;
    }

    public void generateDelete(Vector commands)
    {
        // Intentionally empty.
    }

    public void generateDelta(ConfigObject old, Vector settings)
    {
        if (old != null && !(old instanceof FailoverPromptConfig))
            throw new IllegalArgumentException();

        FailoverPromptConfig temp = (FailoverPromptConfig) old;
        Vector oldPrompts = (temp != null) ? temp.prompts : new Vector();

        // Only clearing a non-empty prompt list emits "no prompt". Every other case, including
        // both lists being empty, goes to addArrayDeltaSimple.
        if (oldPrompts.size() > 0 && prompts.size() == 0)
            addLine(settings, "no prompt");
        else
        {
            String buf = "prompt ";
            int i;
            int nSize = oldPrompts.size();
            int nAll = allKeys.size();
            // Both arrays get one slot per known key, padded with empty strings, and buf gains one
            // placeholder per slot, giving "prompt {0} {1} {2} {3} {4} {5} {6} " for seven keys.
            // For new prompts [hostname, state], keys becomes [hostname, state, "", "", "", "",
            // ""].
            String[] oldKeys = new String[nAll];

            for (i = 0; i < nSize; i++)
            {
                oldKeys[i] = (String) oldPrompts.elementAt(i);
                buf += ("{" + i + "}" + " ");
            }
            for (; i < nAll; i++)
            {
                oldKeys[i] = "";
                buf += ("{" + i + "}" + " ");
            }

            nSize = prompts.size();
            String[] keys = new String[nAll];

            for (i = 0; i < nSize; i++)
                keys[i] = (String) prompts.elementAt(i);
            for (; i < nAll; i++)
                keys[i] = "";

            addArrayDeltaSimple(settings, oldKeys, keys, buf);
        }

    }

    public void updateReferences()
    {
        super.updateReferences();
    }

    public void resetModified()
    {
        super.resetModified();
    }
}
