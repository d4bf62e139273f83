package com.cisco.idscommon.data;

/**
 * The configuration versions a sensor reports for one component instance: the component, the
 * instance and the version token of its configuration. Two nodes are equal when all three are, so
 * a node fetched again tells whether the sensor's configuration changed since the last fetch.
 */
public class ConfigNode
{
    private final String componentName;
    private final String instanceName;
    private final String version;

    public ConfigNode(String componentName, String instanceName, String version)
    {
        this.componentName = componentName;
        this.instanceName = instanceName;
        this.version = version;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ConfigNode))
            return false;
        ConfigNode other = (ConfigNode)o;
        return same(componentName, other.componentName) && same(instanceName, other.instanceName)
            && same(version, other.version);
    }

    public int hashCode()
    {
        return (componentName == null ? 0 : componentName.hashCode()) * 31
            + (version == null ? 0 : version.hashCode());
    }

    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
