/*
 * Matches network objects against a filter string of tokens separated by spaces, tabs, newlines,
 * commas or semicolons. compile has to run first: for each token it gathers the configured objects
 * that the firewall's primary blocks match, and it builds a case-insensitive wildcard pattern;
 * both lists are rebuilt on every call. The match methods then test an object against the gathered
 * objects (equality in mode 1, containment in mode 2) and its names against the patterns,
 * optionally also looking into group members.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class ObjectFilter
{
    /**
     * Raw filter text; together with matchMode it is all that equals compares.
     */
    private String pattern;
    private int matchMode;
    /**
     * Filled only by compile; until compile runs, every match method here returns false.
     */
    private List<AbstractNetworkObject> objects = new ArrayList<AbstractNetworkObject>();
    private List<Pattern> patterns = new ArrayList<Pattern>();
    /**
     * When set, matches also accepts a security-tag group one of whose direct members matches.
     */
    private boolean matchMembers = false;

    public ObjectFilter(String pattern)
    {
        this(pattern, 1);
    }

    public ObjectFilter(String pattern, int matchMode)
    {
        this.pattern = pattern;
        this.matchMode = matchMode;
    }

    private final static String quoteLiteral(String value)
    {
        // Empty pieces, such as before a leading '*' or between '**', add nothing to the
        // expression.
        return value.isEmpty() ? value : Pattern.quote(value);
    }

    public void compile(Firewall firewall)
    {
        objects.clear();
        patterns.clear();

        StringTokenizer st = new StringTokenizer(pattern, " \t\n,;");
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();

            // collect the configured objects matching the token
            firewall.getPrimaryBlocks().collectMatchingObjects(token,
                1536,
                2887935,
                objects, true);

            // '*' in the token is a wildcard, everything else is literal
            int pos = 0;
            int next = 0;
            StringBuilder regExp = new StringBuilder();
            // Example: 'web*01' becomes a quoted 'web', then '.*', then a quoted '01'; it matches
            // 'WEB-srv-01' but not 'web-01-a', because the whole name must match.
            while ((next = token.indexOf('*', pos)) >= 0)
            {
                regExp.append(quoteLiteral(token.substring(pos, next)));
                regExp.append(".*");
                pos = next + 1;
            }
            regExp.append(quoteLiteral(token.substring(pos, token.length())));
            patterns.add(Pattern.compile(regExp.toString(),
                Pattern.CASE_INSENSITIVE));
        }
    }

    public String getPattern() {return pattern;}

    public void setMatchMembers(boolean flag) {matchMembers = flag;}

    public boolean matches(AbstractNetworkObject object)
    {
        return matchesRecursive(object, matchMembers);
    }

    private boolean matchesRecursive(AbstractNetworkObject object, boolean includeMembers)
    {
        if (object == null)
        {
            return false;
        }
        if (containsObject(object))
        {
            return true;
        }
        if (patterns.size() > 0) // match the object's names against the wildcard patterns
        {
            // The name to test is chosen by object kind from its type flags: host-style objects
            // try the host name, then getName6, then the host address text, while the other kinds
            // try getName2.
            if ((object.getTypeFlags() & 0xc0007) != 0)
            {
                NetworkObject nobj = (NetworkObject)object;
                String name = nobj.getHostName();
                if (name == null)
                    name = nobj.getName6();
                if (name != null)
                    if (matchesPattern(name))
                        return true;
                if (matchesPattern(nobj.getHost().toString()))
                    return true;
            }
            else if ((object.getTypeFlags() & 0x201070) != 0)
            {
                NetworkObject2 obj = (NetworkObject2)object;
                if (matchesPattern(obj.getName2()))
                    return true;
            }
            else if (object.getTypeFlags() == 128)
            {
                if (matchesPattern(((NetworkObjectGroup2)object).getName2()))
                    return true;
                // A group with flags 128 also matches through any matching child, either in mode 2
                // or when the group is a security name.
                if (matchMode == 2 || object.isSecurityName())
                {
                    if (matchesAnyChild((NetworkObjectGroup2)object))
                        return true;
                }
            }
            else if (object.getTypeFlags() == 8)
            {
                if (matchesPattern(((ServiceObject)object).getName2()))
                    return true;
            }
        }
        // The recursive call passes false, so this looks only one level into the members through
        // this path.
        if (includeMembers && object.isSecurityTag() && !object.isSecurityName())
        {
            NetworkObjectGroup2 group = (NetworkObjectGroup2)object;
            for (AbstractNetworkObject member : group.getMembers())
            {
                if (matchesRecursive(member, false))
                    return true;
            }
        }
        return false;
    }

    private boolean matchesAnyChild(NetworkObjectGroup2 parent)
    {
        boolean ret = false;
        for (AbstractNetworkObject object : parent.getMembers())
        {
            if (matchesRecursive(object, false))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public boolean matchesName(String name)
    {
        for (AbstractNetworkObject object : objects)
        {
            // Only host-style objects count here, by case-insensitive host-name equality; the name
            // is then also tried against the wildcard patterns.
            if ((object.getTypeFlags() & 0xc0007) != 0)
            {
                String hostName = ((NetworkObject)object).getHostName();
                if ((hostName != null) && hostName.equalsIgnoreCase(name))
                    return true;
            }
        }

        if (matchesPattern(name))
            return true;

        return false;
    }

    public boolean matchesContainer(NetworkObjectGroup container)
    {
        if (container == null) return false;
        for (AbstractNetworkObject object : objects)
        {
            // The container's own containsObject test decides whether any gathered object is held.
            if (container.containsObject(object)) return true;
        }
        return false;
    }

    private boolean containsObject(AbstractNetworkObject obj)
    {
        // A security-name group is never compared itself; it matches when any member, searched
        // recursively, matches.
        if (obj.isSecurityName())
        {
            NetworkObjectGroup2 parent = (NetworkObjectGroup2)obj;
            for (int i = 0; i < parent.getMembers().length; i++)
                if (containsObject(parent.getMembers()[i]))
                    return true;
        }
        else
        {
            for (AbstractNetworkObject object : objects)
            {
                // Mode 1 needs equality with a gathered object, mode 2 needs the tested object to
                // contain one through contains3, and any other mode never matches here.
                if (matchMode == 1)
                {
                    if (obj.equals(object))
                        return true;
                }
                else if (matchMode == 2)
                {
                    if (obj.contains3(object)) return true;
                }
            }
        }
        return false;
    }

    private boolean matchesPattern(String str)
    {
        // Null and empty names never match, even though a bare '*' pattern would match an empty
        // string.
        if (str == null || str.length() == 0) return false;
        for (Pattern p : patterns)
        {
            if (p.matcher(str).matches())
                return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof ObjectFilter)
        {
            ObjectFilter f = (ObjectFilter)o;
            // Filters with the same text and mode are equal even when they were compiled against
            // different firewalls.
            return matchMode == f.matchMode && pattern.equals(f.pattern);
        }
        return false;
    }
}
