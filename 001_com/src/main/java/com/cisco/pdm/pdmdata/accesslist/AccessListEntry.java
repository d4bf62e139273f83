/*
 * Base for entries of an AccessList. Each entry finds its list through its owner and hands remark
 * queries and edits to that list; without an owner it does nothing or returns -1, an empty string
 * or null. It renders itself as an "access-list <name> [position] <body>" command, with getBody
 * supplied by subclasses, and uses that text for add, delete and change deltas. Equality as
 * defined here compares only getType().
 */
package com.cisco.pdm.pdmdata.accesslist;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public abstract class AccessListEntry extends ConfigObject
    implements AceEntry
{

    public static final int ACTION_PERMIT = 0;
    public static final int ACTION_DENY = 1;

    public AccessListEntry()
    {
    }

    public AccessListEntry(AccessList owner)
    {
        super(owner);
    }

    @Override
    public AccessList getOwner()
    {
        // The cast assumes the owner, if any, is an AccessList.
        return (AccessList)super.getOwner();
    }

    /**
     * Command text after the list name; empty unless a subclass overrides it.
     */
    protected String getBody()
    {
        return "";
    }

    // 1-based position in the owner's raw list, remarks included.
    public int getPosition()
    {
        // Matches by identity, not equals, so it is 0 if the owner does not hold this very object
        // and -1 without an owner.
        AccessList owner = getOwner();
        if(owner == null)
            return -1;
        for(int i = 0; i < owner.rawSize(); i++)
        {
            AccessListEntry e = owner.getRaw(i);
            if(e == this)
                return i + 1;
        }

        return 0;
    }

    public String getAclName()
    {
        AccessList owner = getOwner();
        if(owner == null)
            return "";
        else
            return owner.getName();
    }

    @Override
    public int getIndex()
    {
        // Same as getPosition, so remark lines count toward the number.
        AccessList owner = getOwner();
        if(owner == null)
            return -1;
        else
            return getPosition();
    }

    public String[] getRemarks()
    {
        AccessList owner = getOwner();
        if(owner == null)
            return null;
        else
            return owner.getRemarks(this);
    }

    public void setRemarks(String lines[])
    {
        AccessList owner = getOwner();
        if(owner == null)
        {
            return;
        } else
        {
            owner.insertRemarks(this, lines);
            return;
        }
    }

    public void setRemarkText(String text)
    {
        AccessList owner = getOwner();
        if(owner == null)
        {
            return;
        } else
        {
            owner.insertRemarkText(this, text);
            return;
        }
    }

    public void removeRemarks()
    {
        AccessList owner = getOwner();
        if(owner == null)
        {
            return;
        } else
        {
            owner.removeRemarks(this);
            return;
        }
    }

    public boolean isIpv6()
    {
        AccessList owner = getOwner();
        // AccessList.isEmpty returns that list's ipv6 flag.
        return owner != null && owner.isEmpty();
    }

    private String buildCommand()
    {
        return buildCommandAt(-1);
    }

    private String buildCommandAt(int index)
    {
        return formatCommand(this, index);
    }

    private static String formatCommand(AccessListEntry entry, int index)
    {
        StringBuilder output = new StringBuilder();
        // The prefix also depends on a firewall feature check. Example: list out, index 3 and body
        // B give "access-list out 3 B"; index -1 leaves the number out.
        if(entry.isIpv6() && !entry.getFirewall().supportsFeature(225))
            output.append("ipv6 ");
        output.append("access-list ");
        output.append(entry.getAclName());
        output.append(' ');
        if(index >= 0)
        {
            output.append(index);
            output.append(' ');
        }
        output.append(entry.getBody());
        return output.toString();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> ccs)
    {
        // Delete lines name the entry without a position.
        addLine(ccs, (new StringBuilder("no ")).append(buildCommand()).toString());
    }

    @Override
    public void generateDelta(ConfigObject ro, Vector<ConfigSetting> ccs)
    {
        if(null == ro)
        {
            addLine(ccs, buildCommand());
            return;
        }
        AccessListEntry re = (AccessListEntry)ro;
        // With equals as defined here, entries of the same type count as unchanged and produce no
        // lines.
        if(!equals(re))
        {
            // The old form is built from the previous entry, so it uses that entry's owner name;
            // it is removed at this entry's current position, and the new form is added there.
            addLine(ccs, (new StringBuilder("no ")).append(formatCommand(re, getPosition())).toString());
            addLine(ccs, buildCommandAt(getPosition()));
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if(o == this)
            return true;
        if(!(o instanceof AceEntry))
        {
            return false;
        } else
        {
            AceEntry e = (AceEntry)o;
            return getType() == e.getType();
        }
    }
}
