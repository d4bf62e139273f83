package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Encapsulate configuration of certificate map.
 */
public class CertificateMap extends SortedCollection
{
    /**
     * Priority and name both form the object key and the header line, and every rule is stamped
     * with them.
     */
    private int priority;
    private String name;
    public static final String DEFAULT_MAP_NAME = "DefaultCertificateMap";

    /**
     * Constructor.
     * 
     * @param priority
     * @param name
     */
    public CertificateMap(int priority, String name)
    {
        this.priority = priority;
        this.name = name;
    }

    /**
     * Get priority.
     * 
     * @return the priority
     */
    public int getPriority()
    {
        return priority;
    }

    /**
     * Get name.
     * 
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set name.
     * 
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        // A null current name throws NullPointerException. Rules are restamped with the new
        // name here.
        if (!this.name.equals(name)) {
            this.name = name;
            setModified();

            Enumeration enumeration = getValueEnumeration();
            while (enumeration.hasMoreElements()) {
                CertificateMapRule rule = (CertificateMapRule) enumeration.nextElement();
                rule.applyModeCommand(priority, this.name);
            }
        }
    }

    /**
     * Set priority also updates all rules.
     * 
     * @param priority
     *            the priority to set
     */
    public void setPriority(int priority, String name)
    {
        // Rules are restamped only when the priority changes. They receive the given name, while
        // this.name stays as it was.
        if (this.priority != priority) {
            this.priority = priority;
            setModified();

            Enumeration enumeration = getValueEnumeration();
            while (enumeration.hasMoreElements()) {
                CertificateMapRule rule = (CertificateMapRule) enumeration.nextElement();
                rule.applyModeCommand(this.priority, name);
            }
        }
    }

    /**
     * Add a map rule.
     * 
     * @param type
     * @param operator
     * @param matchCriteria
     * @param matchValue
     */
    public ConfigObject addRule(String type, String operator, String matchCriteria, String matchValue)
    {
        // The new rule carries the map's current priority and name.
        return add2(new CertificateMapRule(priority, name, type, operator, matchCriteria, matchValue));
    }

    /**
     * Add a map rule.
     * 
     * @param rule
     */
    public ConfigObject addRule(CertificateMapRule rule)
    {
        if (rule == null) {
            throw new IllegalArgumentException();
        }

        // The rule is restamped with this map's priority and name before being added, whatever it
        // carried before.
        rule.applyModeCommand(priority, name);
        return add2(rule);
    }
    
    /**
     * Removes a crypto ca certificate map rule.
     * 
     * @param type
     * @param operator
     * @param matchCriteria
     * @param matchValue
     */
    public void removeRule(String type, String operator, String matchCriteria,
            String matchValue)
    {
        // The temporary rule only supplies the object key that removal matches on.
        removeRule(new CertificateMapRule(priority, name, type, operator, matchCriteria, matchValue));
    }

    /**
     * Removes a crypto ca certificate map rule.
     * 
     * @param rule
     */
    public void removeRule(CertificateMapRule rule)
    {
        if (rule != null) {
            remove2(rule.getObjectKey());
        }
    }

    /**
     * Does a crypto ca certificate map rule exist?
     * 
     * @param rule
     * @return
     */
    public boolean containsRule(CertificateMapRule rule)
    {
        // A null rule throws NullPointerException.
        return containsKey(rule.getObjectKey());
    }

    /**
     * Get the configuration line of this map.
     * 
     * @return the command line
     */
    public String getConfigLine()
    {
        return "crypto ca certificate map " + name + " " + priority;
    }

    /** {@inheritDoc} */
    @Override
    public int compare(String key1, String key2)
    {
        return compareTokens(key1, key2, 1);
    }
    
    /** {@inheritDoc} */
    @Override
    public String getObjectKey()
    {
        // The key is the priority followed by the name.
        return encodeInt(priority) + encodeString(name);
    }

    /**
     * {@inheritDoc}
     * 
     * Class specific equals method: compares priority, name and the
     * collection contents.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o != null && o instanceof CertificateMap) {
            CertificateMap obj = (CertificateMap) o;
            return (priority == obj.getPriority() && bothEqual(name, obj.name) && super.equals(o));
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void generateDelete(Vector results)
    {
        appendLine(results, "no " + "crypto ca certificate map " + name + " " + priority);
    }

    /** {@inheritDoc} */
    @Override
    public void generateDelta(ConfigObject other, Vector results)
    {
        // Any other type is rejected. A null previous value means the map is new.
        if (other != null && !(other instanceof CertificateMap)) {
            throw new IllegalArgumentException();
        }
        CertificateMap otherMap = (CertificateMap) other;

        // The header is emitted when the map is new or its priority or name changed, so the rule
        // lines that follow fall under this map.
        if (other == null) {
            appendLine(results, getConfigLine());
        } else if (priority != otherMap.priority || !bothEqual(name, otherMap.name)) {
            appendLine(results, getConfigLine());
        }

        // Runs even when no header was emitted, so rule changes in an unchanged map still produce
        // lines.
        super.generateDelta(other, results); // compare rules
    }
}
