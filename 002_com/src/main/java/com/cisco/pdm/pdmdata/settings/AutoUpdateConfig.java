package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemList;

import java.util.Vector;

/**
 * <code>AutoUpdateConfig</code> holds the auto-update servers.
 */
public class AutoUpdateConfig extends ItemList
{
    private AutoUpdateConfig servers;

    /**
     * Creates a new AutoUpdateConfig for the provided owner.
     *
     * @param owner
     *            the object which owns this one
     */
    public AutoUpdateConfig(ConfigObject owner)
    {
        // The nested servers object is owned by this list. clone re-points the copy's owner.
        if (!(owner instanceof AutoUpdateConfig))
        {
            servers = new AutoUpdateConfig(this);
        }
        // Items are matched against the base by getObjectKey rather than by position.
        setMatchByKey(true);
    }

    public AutoUpdateConfig getServers2()
    {
        return servers;
    }

    @Override
    public void generateDelta(ConfigObject base, Vector cmds)
    {
        if (null != base && !(base instanceof AutoUpdateConfig))
        {
            throw new IllegalArgumentException();
        }
        // Item commands are added before the nested servers' commands.
        super.generateDelta(base, cmds);
        AutoUpdateConfig baseConfig = (AutoUpdateConfig) base;
        if (null != servers)
        {
            servers.generateDelta(null == baseConfig ? null : baseConfig.servers, cmds);
        }
    }

    @Override
    public Object clone()
    {
        AutoUpdateConfig copy = (AutoUpdateConfig) super.clone();
        if (null != servers)
        {
            copy.servers = (AutoUpdateConfig) servers.clone();
            // Without this, the cloned servers would still report the original config as owner.
            copy.servers.setOwner(copy);
        }
        return copy;
    }

    /**
     * @param key A unique key to check for
     * @param source the source object which is used when determining if there will be a duplicate when adding
     * @return true if an object other than source has the key already, false otherwise
     */
    public boolean hasDuplicate(String key, ConfigObject source)
    {
        for (int i = 0; i < size(); i++)
        {
            ConfigObject obj = get(i);
            // A null source never counts as a duplicate. An item equal to source is skipped, so an
            // unchanged entry does not clash with itself.
            if (null != obj && obj.getObjectKey() != null && obj.getObjectKey().equals(key) && null != source
                    && !source.equals(obj))
            {
                return true;
            }
        }
        return false;
    }

}// end of class AutoUpdateConfig
