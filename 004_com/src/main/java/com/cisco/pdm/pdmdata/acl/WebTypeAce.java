/*
 * Holds one webtype ACE. Its web type is either "url", which uses a URL string, or another type,
 * which uses an address, a wildcard mask and ServiceSpec options; the entry also carries log,
 * time-range and active settings. Each setter calls propagateModified only when the stored value
 * changes. formatConfig builds the config line, while getSourceText, getLogDescription and the
 * name getters produce display text. findInList locates a matching entry within an AccessList, and
 * findObjectUsage reports references to a time-range object.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;

import java.util.Vector;

public class WebTypeAce
    extends AbstractAce
    implements ObjectUsageFinder
{
    public static final String
        URL_SEPARATOR = "://",
        SPACE         = " ",
        WEBTYPE_TOKEN = "webtype";
    public static final int
        ADDR_ANY           = 0,
        ADDR_HOST          = 1,
        ADDR_WILDCARD      = 2;
    public static final int
        DEFAULT_LOG_THRESHOLD = 6,
        DEFAULT_INTERVAL      = 300,
        MAX_INTERVAL          = 600;
    public static final String
        URL_KEYWORD           = "url",
        TCP_KEYWORD           = "tcp",
        ANY_KEYWORD           = "any",
        ACTIVE_KEYWORD        = "active",
        INACTIVE_KEYWORD      = "inactive";

    public static final int
        DEFAULT_LOG_COUNT    = 6,
        LOG_NONE             = 0,
        LOG_DISABLED         = 1,
        LOG_ENABLED          = 2;

    /**
     * 0 = permit, 1 = deny, as enforced by setAction and read by getActionName.
     */
    private int           action;
    private IpAddress     address  = null;
    private SubnetMask    wildcard = null;
    /**
     * Stays null until setOptions is called. For non-url types, formatConfig and getSourceText
     * call methods on it, so it must be set before they run.
     */
    private ServiceSpec   options;
    private String        url      = "";
    private boolean       enabled  = true;
    /**
     * When equal to URL_KEYWORD the entry is url-based: formatConfig and getSourceText use url and
     * ignore address, wildcard and options.
     */
    private String        webType  = "";
    private int           logInterval = DEFAULT_INTERVAL;
    protected int         logCount = DEFAULT_LOG_COUNT;
    /**
     * LOG_NONE adds no log text, LOG_DISABLED prints "log disable", and LOG_ENABLED prints
     * logCount and logInterval. logCount also indexes LoggingConfig2.LEVEL_NAMES in
     * getLogDescription.
     */
    protected int         logMode  = LOG_NONE;
    /**
     * Empty means there is no time-range clause; findObjectUsage matches object names against this
     * value.
     */
    private String        timeRange = "";

    public WebTypeAce(AccessList acl)
    {
        // Address and mask start as any (IpAddress.ANY with SubnetMask.ZERO), replacing the null
        // field initializers.
        super(acl);
        address = IpAddress.ANY;
        wildcard = SubnetMask.ZERO;
    }

    public int getAddressType()
    {
        if (wildcard.equalsMask(SubnetMask.ZERO))
            return ADDR_ANY;
        else
        if (wildcard.equalsMask(SubnetMask.BROADCAST))
            return ADDR_HOST;
        else
            return ADDR_WILDCARD;
    }

    public String getWebType()
    {
        return webType;
    }

    public void setWebType(String wt)
    {
        if (!webType.equals(wt))
        {
            webType = wt;
            propagateModified();
        }
    }

    public String getSourceText()
    {
        if (webType.equals(URL_KEYWORD))
            return url;
        else
        {
            String text;
            // "any" is detected from the text of both values, not through getAddressType.
            if (address.toString().equals("0.0.0.0") &&
                wildcard.equalsString("0.0.0.0"))
            {
                text = "any";
            }
            else
            {
                text = address.toString();
                String maskBits = wildcard.equalsMask(SubnetMask.BROADCAST) ? ""
                                    : ("/" +
                                       (SubnetMask.isContiguous(wildcard) ? String.valueOf(wildcard.getPrefixLength())
                                                        : (wildcard + "\nDiscontinuous mask")));
                text += maskBits;
            }
            if (!options.isReadOnly())
            {
                text += (" " + options.getDisplayName());
            }
            return text;
        }
    }


    public IpAddress getAddress()
    {
        return address;
    }

    public SubnetMask getWildcard()
    {
        return wildcard;
    }

    public int getAction()
    {
        return action;
    }

    public void setAddress(IpAddress addr)
    {
        if (addr == null)
            throw new IllegalArgumentException();

        if (!address.equalsAddress(addr))
        {
            address = addr;
            propagateModified();
        }
    }

    public void setWildcard(SubnetMask mask)
    {
        if (mask == null)
            throw new IllegalArgumentException();

        if (!wildcard.equalsMask(mask))
        {
            wildcard = mask;
            propagateModified();
        }
    }

    // 0 = permit, 1 = deny
    public void setAction(int act)
    {
        if (act != 1 && act != 0)
            throw new IllegalArgumentException();

        if (action != act)
        {
            action = act;
            propagateModified();
        }
    }

    protected String formatConfig()
    {
        String line = WEBTYPE_TOKEN + " ";
        boolean deny = (action != 0);

        line += (deny ? AclManager.DENY_KEYWORD : AclManager.PERMIT_KEYWORD);
        line += (SPACE + webType);
        if (!webType.equals(URL_KEYWORD))
        {
            switch (getAddressType())
            {
                case ADDR_ANY:
                    line += SPACE + ANY_KEYWORD;
                    break;
                case ADDR_HOST:
                    // Hosts are written with an explicit all-ones mask, not with the host keyword
                    // that StandardAce uses.
                    line += SPACE + address.toString() + SPACE + "255.255.255.255";
                    break;
                case ADDR_WILDCARD:
                    NetworkObjectNode node = new NetworkObjectNode("", null, getAddress(), getWildcard());
                    line += SPACE + node.getSourceAddress().toString()
                          + SPACE + node.getRuleKey().toString();
                    break;
            }
            line += (SPACE + options.getDisplayName());
        }
        else
        {
            line += (SPACE + url);
        }
        if (logMode == LOG_ENABLED)
        {
            line += (" log " + logCount + " interval " + logInterval);
        }
        else if (logMode == LOG_DISABLED)
        {
            line += (" log disable");
        }
        if (timeRange != null && !timeRange.equals(""))
        {
            line += (" time-range " + timeRange);
        }
        if (!enabled)
        {
            line += (" inactive");
        }
        return line;
    }

    //========================= Virtual/abstract function overrides ====================

    public int getType()
    {
        return AclManager.TYPE_WEBTYPE;
    }

    //========================= Operator overloads override =======================

    public boolean equals(Object obj)
    {
        // Also compares the log, time-range and enabled settings; matchesWebType is the looser
        // comparison that findInList uses.
        if (obj == null || (!(obj instanceof WebTypeAce)))
            return false;
        if (!super.equals(obj))
            return false;
        WebTypeAce entry = (WebTypeAce) obj;
        return (((entry.getType() == getType())) &&
                (equalsNullSafe(entry.getAddress(), address)) &&
                (equalsNullSafe(entry.getWildcard(), wildcard)) &&
                (ServiceSpec.objectsEqual(entry.getOptions(), options)) &&
                (action == entry.getAction()) &&
                (equalsNullSafe(entry.getTimeRange(), timeRange)) &&
                (enabled == entry.isEnabled()) &&
                (equalsNullSafe(entry.url, url)) &&
                (logMode == entry.getLogMode()) &&
                (logCount == entry.getLogCount()) &&
                (logInterval == entry.getLogInterval()));


    }

    public Object clone()
    {
        WebTypeAce newAce = (WebTypeAce) super.clone();

        newAce.setAction(getAction());
        if (address != null)
            newAce.setAddress((IpAddress) address.clone());
        if (wildcard != null)
            newAce.setWildcard((SubnetMask) wildcard.clone());

        return newAce;
    }

    public void setOptions(ServiceSpec spec)
    {
        if (spec == null || (!(spec instanceof ServiceSpec)))
            throw new IllegalArgumentException();
        // Change detection is by reference, so a distinct but equal ServiceSpec still marks the
        // entry as modified.
        if (spec != options)
        {
            options = spec;
            propagateModified();
        }
    }

    public ServiceSpec getOptions()
    {
        return options;
    }

    public int getLogMode()
    {
        return logMode;
    }
    
    /**
     * There is no range check. A value other than the three LOG_ constants makes formatConfig
     * print no log clause, while getLogDescription treats it as enabled.
     */
    public void setLogMode(int mode)
    {
        if (logMode != mode)
        {
            logMode = mode;
            propagateModified();
        }
    }

    public int getLogCount()
    {
        return logCount;
    }

    public void setLogCount(int count)
    {
        if (logCount != count)
        {
            logCount = count;
            propagateModified();
        }
    }

    public int getLogInterval()
    {
        return logInterval;
    }

    public void setLogInterval(int interval)
    {
        if (logInterval != interval)
        {
            logInterval = interval;
            propagateModified();
        }
    }

    public void setUrl(String url)
    {
        if (!equalsNullSafe(this.url, url))
        {
            this.url = url;
            propagateModified();
        }
    }

    public String getUrl()
    {
        return url;
    }

    public String stripScheme(String at)
    {
        if (at.indexOf(WebTypeAce.URL_SEPARATOR) != -1)
        {
            return at.substring(at.indexOf(WebTypeAce.URL_SEPARATOR)
                                + WebTypeAce.URL_SEPARATOR.length(), at.length());
        }
        else
        if (at.equals(WebTypeAce.ANY_KEYWORD))
            return at;
        else
            return null;
    }

    public String getScheme(String at)
    {
        if (at.indexOf(WebTypeAce.URL_SEPARATOR) != -1)
        {
            return at.substring(0, at.indexOf(WebTypeAce.URL_SEPARATOR));
        }
        else
            return null;
    }

    public String getTimeRange()
    {
        return timeRange;
    }

    public void setTimeRange(String utr)
    {
        if (!equalsNullSafe(timeRange, utr))
        {
            timeRange = utr;
            propagateModified();
        }
    }

    public String getActionName()
    {
        return action == 0 ? AclManager.PERMIT_KEYWORD
                           : AclManager.DENY_KEYWORD;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getStatusName()
    {
        return enabled ? ACTIVE_KEYWORD : INACTIVE_KEYWORD;
    }

    public void setEnabled(boolean activeStatus)
    {
        if (enabled != activeStatus)
        {
            enabled = activeStatus;
            propagateModified();
        }
    }

    /**
     * Example: LOG_ENABLED with logCount 6 and logInterval 300 gives LEVEL_NAMES[6] followed by "
     * (300 sec)". A logCount outside the array's range throws ArrayIndexOutOfBoundsException.
     */
    public String getLogDescription()
    {
        if (logMode == LOG_NONE)
            return "";
        else
        if (logMode == LOG_DISABLED)
            return "Disabled";
        else
            return LoggingConfig2.LEVEL_NAMES[logCount] + " (" + Integer.toString(logInterval) + " sec)";
    }

    /**
     * Returns the index of the first WebTypeAce child that matchesWebType this entry, or -1 if
     * none does. The index counts all children, including children of other kinds. checkAce is
     * called on the list before the scan.
     */
    public int findInList(AccessList list)
    {
        list.checkAce(this);
        for (int i = 0; i < list.size(); i++)
        {
            if (!(list.childAt(i) instanceof WebTypeAce))
                continue;
            if (matchesWebType((WebTypeAce)list.childAt(i)))
                return i;
        }
        return -1;
    }

    /**
     * Compares only the address, wildcard, options, action and URL, so entries that differ only in
     * log, time-range or enabled settings still match.
     */
    private boolean matchesWebType(WebTypeAce wtAce)
    {
        return (((wtAce.getType() == getType())) &&
                (equalsNullSafe(wtAce.address, address)) &&
                (equalsNullSafe(wtAce.wildcard, wildcard)) &&
                (ServiceSpec.objectsEqual(wtAce.getOptions(), options)) &&
                (action == wtAce.action) &&
                (equalsNullSafe(wtAce.url, url)));
    }
    
    /**
     * Only object type 12 is handled; other types add nothing. The usage text gives the parent
     * list's name and a 1-based position, so index 0 is reported as "ACE #1".
     */
    public void findObjectUsage(int objectType, String name, Vector usages)
    {
        switch (objectType)
        {
            // time-range objects
            case 12:
                if (name.equals(timeRange))
                {
                    ObjectUsage usage = new ObjectUsage();
                    usage.setUsage(this, "Web Type ACL " +
                                    ((AccessList) getParent2()).getName() + ", ACE #" + (((AccessList) getParent2())
                                        .indexOf(this) + 1));
                    usages.add(usage);
                }
                break;
        }
    }
}
