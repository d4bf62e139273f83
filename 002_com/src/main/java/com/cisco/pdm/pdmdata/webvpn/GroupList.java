package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A member of a webvpn ObjectGroup: keyed by its server name (ObjectGroup.removeMemberByKey and
 * containsMember look members up by server), carrying the name of the group that holds it.
 */
public class GroupList extends ConfigObject
{
    private final String server;
    private String groupName = "";

    public GroupList(String server)
    {
        this.server = server;
    }

    @Override
    public String getObjectKey()
    {
        return server;
    }

    public String getServer()
    {
        return server;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /** The group writes the commands for its members; a member adds none of its own. */
    @Override
    public void generateDelete(Vector<ConfigSetting> vector)
    {
    }

    @Override
    public void generateDelta(ConfigObject target, Vector<ConfigSetting> buffer)
    {
    }
}
