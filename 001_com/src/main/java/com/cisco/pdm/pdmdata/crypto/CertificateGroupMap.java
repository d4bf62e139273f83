package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;

import java.util.Vector;

/**
 * One mapping of a certificate map rule to a tunnel group: "tunnel-group-map MAPNAME PRIORITY
 * GROUP". The map name and priority pick the certificate map rule and key the entry in
 * TunnelGroupService; an entry made with a map value (the command that maps it, e.g.
 * "certificate-group-map") carries that value at the end of its key, which
 * TunnelGroupService.existsGroup looks for.
 */
public class CertificateGroupMap extends ConfigObject
{
    private static final String TUNNEL_GROUP_MAP = "tunnel-group-map";
    private static final String KEY_SEPARATOR = "_";

    private final int priority;
    private final String groupName;
    private final String mapName;
    private final String mapValue;

    public CertificateGroupMap(int priority, String groupName, String mapName)
    {
        this(priority, mapName, null, groupName);
    }

    public CertificateGroupMap(int priority, String mapName, String mapValue, String groupName)
    {
        this.priority = priority;
        this.mapName = mapName;
        this.mapValue = mapValue;
        this.groupName = groupName == null ? "" : groupName;
    }

    public int getPriority()
    {
        return priority;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public String getMapName()
    {
        return mapName;
    }

    /**
     * The map name and the priority; the group is not part of the key, so a rule maps to one group.
     */
    @Override
    public String getObjectKey()
    {
        String key = mapName + KEY_SEPARATOR + priority;
        return mapValue == null ? key : key + mapValue;
    }

    /**
     * The collection key a REST object id names, or null when the id is not "MAPNAME_PRIORITY".
     */
    public static String parseObjectKey(String objectId)
    {
        if (objectId == null)
            return null;
        int index = objectId.lastIndexOf(KEY_SEPARATOR);
        if (index <= 0)
            return null;
        try {
            Integer.parseInt(objectId.substring(index + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        return objectId;
    }

    @Override
    public ObjectType getKind()
    {
        return ObjectType.VPN_CERT_MATCHING_RULE;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CertificateGroupMap))
            return false;
        CertificateGroupMap other = (CertificateGroupMap) obj;
        return getObjectKey().equals(other.getObjectKey()) && groupName.equals(other.groupName);
    }

    @Override
    public int hashCode()
    {
        return getObjectKey().hashCode();
    }

    private String commandText()
    {
        String command = mapValue == null ? TUNNEL_GROUP_MAP : mapValue;
        return command + " " + mapName + " " + priority + " " + groupName;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> list)
    {
        if (groupName.length() != 0)
            addLine(list, "no " + commandText());
    }

    // An entry without a group (TunnelGroupMapSettings.applyRulesToGroupMap adds one per rule)
    // sends nothing until a group is given.
    @Override
    public void generateDelta(ConfigObject target, Vector<ConfigSetting> list)
    {
        if (target != null && equals(target))
            return;
        if (target != null)
            target.generateDelete(list);
        if (groupName.length() != 0)
            addLine(list, commandText());
    }
}
