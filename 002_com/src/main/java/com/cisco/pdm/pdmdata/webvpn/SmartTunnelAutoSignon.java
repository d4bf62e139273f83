/*
 * Represents a group-policy string attribute for smart-tunnel auto sign-on that carries an
 * optional domain next to its value. setNameAndDomain stores both, and getCommand builds the CLI
 * line from them. generateDelta either emits that line or, when the attribute has become
 * inherited, a "no" form built from the previous object's command.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class SmartTunnelAutoSignon extends ConfigAttribute.StringAttribute
{
    /**
     * Null means no domain. setDomain turns an empty string into null.
     */
    private String domain;

    public SmartTunnelAutoSignon()
    {
        // Passes the command name, the enable keyword and the disable keyword to the parent
        // attribute.
        super("smart-tunnel auto-signon", "enable", "disable");
    }

    /**
     * Once the parent agrees and the attribute is inherited, the domain is ignored.
     */
    public boolean equals(Object obj)
    {
        if(!super.equals(obj))
            return false;
        if(!(obj instanceof SmartTunnelAutoSignon))
            return false;
        if(isInherited())
            return true;
        SmartTunnelAutoSignon smartTunnelAutoSignon = (SmartTunnelAutoSignon)obj;
        return equalsNullable(domain, smartTunnelAutoSignon.domain);
    }

    /**
     * Uses only the command name, which equal objects share, so it stays consistent with equals.
     */
    public int hashCode()
    {
        return commandName.hashCode();
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        // Normalising "" to null makes the two compare equal and keeps an empty " domain " suffix
        // out of the command.
        if(domain != null && domain.length() == 0)
            domain = null;
        if(!equalsNullable(this.domain, domain))
        {
            this.domain = domain;
            setModified();
        }
    }

    public void setNameAndDomain(String s, String s1)
    {
        super.setValue(s);
        setDomain(s1);
    }

    public void generateDelta(AbstractDMObject abstractdmobject, Vector vector)
    {
        if(abstractdmobject != null && !(abstractdmobject instanceof ConfigAttribute))
            throw new IllegalArgumentException();
        // With no previous value and nothing set here, there is nothing to emit.
        if(abstractdmobject == null && isInherited())
            return;
        if(equalsNullable(this, abstractdmobject))
            return;
        // Becoming inherited removes the previous explicit setting, using the previous object's
        // own command text.
        if(isInherited())
        {
            ConfigAttribute configattribute = (ConfigAttribute)abstractdmobject;
            addLine(vector, "no " + configattribute.getCommand());
        } else
        {
            addLine(vector, getCommand());
        }
    }

    @Override
    public String getCommand()
    {
        String s1 = getValue();
        // When useEnableKeyword is false, a space stands in for the keyword. The line then reads
        // "<command>   <value>" with extra spaces.
        String s2 = useEnableKeyword ? enableKeyword : " ";
        String s;
        // an empty value turns the feature off; otherwise the domain is appended when set
        if(isNullOrEmpty(s1))
            s = commandName + ' ' + disableKeyword;
        else
        {
            s = commandName + ' ' + s2 + ' ' + quoteTrimmed(s1);
            if(domain != null)
                s = s + " domain " + domain;
        }
        return s;
    }
}
