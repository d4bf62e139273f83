/*
 * Keeps the firewall configuration's access lists in two stores. Lists whose type is in
 * SUPPORTED_TYPES are kept in this hash collection under their names; lists of any other type are
 * delegated to the parent FirewallConfig's globalPools vector. Lookups, listings and usage
 * searches visit the global pools first and then the named lists. A separate names table records
 * names registered through addName, so uniqueName can add or bump a "_V" suffix. Static helpers
 * tidy config text: trimBlankLines drops blank lines, and collapseNegations cancels "no" lines
 * against the rules after them, comparing rule text through extractRule and stripOptions.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AclManager
    extends HashCollection
{
    /**
     * Used as a set of names, with each name stored as both key and value. It is filled by
     * addName, which both create paths call for named lists, and read by hasName and uniqueName.
     */
    private Hashtable           names = new Hashtable();

    public static final String
        VERSION_MARKER    = "_V",
        WILDCARD_CHAR     = "?";

    /**
     * Counter for the type codes below. Static fields initialize in textual order, so the codes
     * come out as TYPE_STANDARD 4097, TYPE_EXTENDED 4098, TYPE_REMARK 4099, TYPE_OBJECT_GROUP
     * 4100, TYPE_WEBTYPE 4101 and TYPE_TIME_RANGE 4102; reordering the list changes these values.
     */
    private static int nextTypeCode     = 4097;

    public static final int
        TYPE_STANDARD      = nextTypeCode++,
        TYPE_EXTENDED      = nextTypeCode++,
        TYPE_REMARK        = nextTypeCode++,
        TYPE_OBJECT_GROUP  = nextTypeCode++,
        TYPE_WEBTYPE       = nextTypeCode++,
        TYPE_TIME_RANGE    = nextTypeCode++;

    public static final String
        ACCESS_LIST_KEYWORD = "access-list",
        STANDARD_KEYWORD   = "standard",
        WEBTYPE_KEYWORD    = "webtype",
        EXTENDED_KEYWORD   = "extended",
        PERMIT_KEYWORD     = "permit",
        DENY_KEYWORD       = "deny";

    /**
     * Types kept as named lists in this collection. Any other type, extended and remark among
     * them, is routed to the parent's global pools by the create and remove methods.
     */
    private int[] SUPPORTED_TYPES =
    {
        TYPE_STANDARD,
        TYPE_WEBTYPE,
        TYPE_TIME_RANGE,
        TYPE_OBJECT_GROUP
    };

    public AclManager(ValidatorBase parentNode)
    {
        super(parentNode);
    }

    public void addName(String name)
    {
        // Registering a name that is already present does nothing, so repeated calls are harmless.
        if (!names.containsKey(name))
            names.put(name, name);
    }

    public void removeName(String name)
    {
        if (name == null)
            throw new IllegalArgumentException();
        // Hashtable.contains searches values rather than keys; because every value here equals its
        // key, this matches containsKey.
        if (names.contains(name))
            names.remove(name);
    }

    public boolean hasName(String name)
    {
        return names.containsKey(name);
    }

    /**
     * Appends or bumps the version suffix until the name is not registered. Example: with "acl"
     * and "acl_V1" registered, "acl" becomes "acl_V1" and then "acl_V2", which is returned. The
     * result is not registered here; createUniqueEntryAt does that through addName.
     */
    public String uniqueName(String name)
    {
        String result = name;
        while (names.containsKey(result))
            result = nextVersionedName(result);
        return result;
    }

    /**
     * Works on the last "_V" in the name. If the text after it is a number, that number is
     * incremented in place, so "acl_V3" gives "acl_V4". With no marker, or with non-numeric text
     * after it, "_V1" is appended: "acl" gives "acl_V1" and "a_Vx" gives "a_Vx_V1".
     */
    private String nextVersionedName(String name)
    {
        String result = "";
        int lastSep = name.lastIndexOf(VERSION_MARKER);
        if (-1 == lastSep)
        {
            result = name + VERSION_MARKER + 1;
        }
        else
        {
            String numText = name.substring(lastSep + VERSION_MARKER.length(), name.length());
            int num = -1;
            try
            {
                num = Integer.parseInt(numText);
            }
            catch (NumberFormatException nfe)
            {
                result = name + VERSION_MARKER + 1;
            }
            if (num != -1)
            {
                num++;
                result = name.substring(0, lastSep) + VERSION_MARKER + num;
            }
        }
        return result;
    }

    /**
     * Returns a global pool whose name equals the argument, else the named list stored under that
     * key, else null. A pool therefore shadows a named list with the same name.
     */
    public AclEntryList findEntry(String name)
    {
        AclEntryList entry;
        FirewallConfig fc = getParentNode();

        // the global pools are searched before the named lists
        for(int i = 0; i < fc.globalPools.size(); i++)
        {
            AclEntryList list = (AclEntryList)fc.globalPools.elementAt(i);
            String listName = list.getName();

            if(listName.equals(name))
                return list;
        }

        if (null != (entry = (AclEntryList) get(name)))
            return entry;
        return null;
    }

    public AclEntryList createEntry(String typedName, int type)
    {
        return createEntryAt(typedName, type, -1);
    }

    /**
     * Supported types become a new AccessList stored under typedName, and its name is registered.
     * Other types go to FirewallConfig.addGlobalPoolNoPrefix, and only that path uses idx;
     * createEntry passes -1.
     */
    public AclEntryList createEntryAt(String typedName, int type, int idx)
    {
        AclEntryList acl;

        if (isSupportedType(type))
        {
            acl = new AccessList(type, typedName);
            put(typedName, (AccessList) acl);
            addName(acl.getName());
        }
        else
        {
            FirewallConfig config = getParentNode();
            acl = config.addGlobalPoolNoPrefix(typedName, idx);
        }

        return acl;
    }

    public AclEntryList createUniqueEntry(String typedName, int type)
    {
        return createUniqueEntryAt(typedName, type, -1);
    }

    /**
     * Like createEntryAt, except that named lists get their name from uniqueName, so a taken name
     * receives a "_V" suffix. Global pools go through addGlobalPool and are not run through
     * uniqueName.
     */
    public AclEntryList createUniqueEntryAt(String typedName, int type, int idx)
    {
        AclEntryList acl;
        String aclName;

        if (isSupportedType(type))
        {
            aclName = uniqueName(typedName);
            acl = new AccessList(type, aclName);
            put(aclName, (AccessList) acl);
            addName(acl.getName());
        }
        else
        {
            FirewallConfig config = getParentNode();
            acl = config.addGlobalPool(typedName, idx);
        }

        return acl;
    }

    /**
     * An existing entry is returned whatever its type; the type argument matters only when a new
     * entry has to be created.
     */
    public AclEntryList getOrCreateEntry(String name, int type)
    {
        AccessList acl = null;
        AclEntryList entry = null;
        if (null != (entry = findEntry(name)))
            return entry;

        return createEntry(name, type);
    }

    /**
     * Same lookup as getOrCreateEntry; only on a miss does it create, through createUniqueEntry.
     */
    public AclEntryList getOrCreateUniqueEntry(String name, int type)
    {
        AccessList acl = null;
        AclEntryList entry = null;
        if (null != (entry = findEntry(name)))
            return entry;

        return createUniqueEntry(name, type);
    }

    /**
     * Chooses the store from the entry's own ACL type, mirroring createEntryAt. Supported types
     * are removed from this collection by name; all others are removed from the parent's global
     * pools, which takes an AccessControlList.
     */
    public void removeEntry(AclEntryList entry)
    {
        FirewallConfig config = getParentNode();

        if (isSupportedType(entry.getAclType()))
            remove2(entry.getName());
        else
            config.removeGlobalPool((AccessControlList) entry);
    }

    /**
     * The result order is fixed: matching global pools in their vector order, then matching named
     * lists in the collection's enumeration order.
     */
    public Vector getEntriesOfType(int type)
    {
        AclEntryList entry;
        Vector entries = new Vector();
        FirewallConfig config = getParentNode();

        // first, add the global acl pools
        for(int i = 0; i < config.globalPools.size();i++)
        {
            entry = (AclEntryList) config.globalPools.elementAt(i);
            if (entry.getAclType() == type)
                entries.addElement(entry);
        }

        // secondly, add the named acls
        Enumeration elems = valueEnumerator();
        while (elems.hasMoreElements())
        {
            entry = (AclEntryList) elems.nextElement();
            if (entry.getAclType() == type)
                entries.addElement(entry);
        }

        return entries;
    }

    public Vector getAllEntries()
    {
        FirewallConfig config = getParentNode();
        Vector entries = new Vector();
        
        // first, add the global acl pools
        for(int i = 0; i < config.globalPools.size();i++)
            entries.addElement((AclEntryList)config.globalPools.elementAt(i));

        // secondly, add the named acls
        Enumeration elems = valueEnumerator();
        while (elems.hasMoreElements())
            entries.addElement((AclEntryList) elems.nextElement());

        return entries;
    }

    /**
     * Keeps only remark-type entries whose getKind() is 0. With no such entries the result is an
     * empty Vector, not null.
     */
    public Vector getRootEntries()
    {
        Vector rootEntries = getEntriesOfType(TYPE_REMARK);
        Vector result = new Vector();
        if (rootEntries.size() > 0) {
            for (int i = 0; i < rootEntries.size(); i++) {
                AccessControlList list = (AccessControlList) rootEntries.elementAt(i);
                if (list.getKind() == 0) {
                    result.addElement(list);
                }
            }
        }
        return result;
    }

    /**
     * Linear scan of the four codes in SUPPORTED_TYPES. It decides the store for both create paths
     * and for removeEntry.
     */
    private boolean isSupportedType(int type)
    {
        for (int i = 0; i < SUPPORTED_TYPES.length; i++)
        {
            if (type == SUPPORTED_TYPES[i])
                return true;
        }
        return false;
    }

    /**
     * Rejects any name that contains the wildcard character. An empty name is accepted, and a null
     * name throws NullPointerException from length().
     */
    public static boolean isValidName(String name)
    {
        int len = name.length();
        for (int i = 0; i < len; i++)
        {
            if (WILDCARD_CHAR.indexOf(name.charAt(i)) != -1)
                return false;
        }
        return true;
    }
    
    /**
     * The names table is cloned so that the copy can register and remove names without changing
     * this manager's table.
     */
    public Object clone()
    {
        AclManager newObj = (AclManager) super.clone();
        newObj.names = (Hashtable) names.clone();
        return newObj;
    }
    
    /**
     * A global pool is searched only if its object implements ObjectUsageFinder. The named lists
     * are then left to the inherited search, so usages arrive in the shared vector in that order.
     */
    public void findObjectUsage(int objectType, String name, Vector usages)
    {
        FirewallConfig config = getParentNode();
        for (int i = 0; i < config.globalPools.size(); i++)
        {
            AccessControlList list = (AccessControlList) config.globalPools.elementAt(i);
            if (list instanceof ObjectUsageFinder)
            {
                ObjectUsageFinder finder = (ObjectUsageFinder) list;                
                finder.findObjectUsage(objectType, name, usages);
            }
        }
        super.findObjectUsage(objectType, name, usages);
    }
    
    /**
     * Splits on newlines, drops lines that are empty or whitespace-only, and rejoins the rest with
     * single newlines and no trailing newline. Example: "a\n  \nb\n" gives "a\nb"; null or empty
     * input gives "".
     */
    public static String trimBlankLines(String src)
    {
        String result = "";

        if (src == null || src.length() == 0)
            return result;

        StringTokenizer tok = new StringTokenizer(src, "\n");
        String line;
        while (tok.hasMoreTokens())
        {
            line = tok.nextToken();
            if (line == null)
                break;
            if (line.trim().equals(""))
                continue;
            if (!result.equals(""))
                result += "\n" + line;
            else
                result = line;
        }
        return result;
    }

    /**
     * Cancels "no" lines against the rule lines that follow them. count starts at level, falls by
     * one for each "no" line and rises for each other line, skipping remarks. When count reaches
     * 0, the next non-remark line decides the outcome. If it is another "no" line, the input is
     * returned untouched. An identical rule removes both lines. A rule that is equal once options
     * are stripped removes only the "no" line. Otherwise the "no" line is moved to just after that
     * line. All changes are made on a clone, so the input vector itself is not modified.
     */
    public static Vector collapseNegations(Vector config, int level)
    {
        if (config == null || config.size() == 0)
            return config;

        Vector result = (Vector) config.clone();
        String previousAce;

        String ace;
        int count = level;
        for (int i = 0, size = result.size(); i >= 0 && i < size; i++)
        {
            ace = (String) result.elementAt(i);
            // Holds this line's rule text from extractRule. For example, "no access-list A permit
            // ip any any" gives "permit ip any any", which compares equal to the same rule written
            // without "no".
            previousAce = extractRule(ace);
            if (previousAce.indexOf("remark") >= 0)
                continue;
            if (ace.startsWith("no"))
                count--;
            else
                count++;
            // Example with level 1: "no access-list A permit ip any any" brings count to 0. A
            // following "access-list A permit ip any any" extracts to the same rule, so both lines
            // are removed.
            if (count == 0)
            {
                for (int j = i + 1; j < size; j++)
                {
                    String nextAce = (String) result.elementAt(j);
                    String nextRule = extractRule(nextAce);
                    if (nextRule.indexOf("remark") >= 0)
                        continue;
                    if (nextAce.startsWith("no"))
                    {
                        return config;
                    }
                    if (sameText(previousAce, nextRule))
                    {
                        // Element j is removed first so that index i still points at the "no"
                        // line. After both removals, i = j - 2 followed by the loop's i++ lands on
                        // the line that came after j.
                        result.removeElementAt(j);
                        result.removeElementAt(i);
                        size -= 2;
                        count++;
                        i = j - 2;
                        break;
                    }
                    else if (sameIgnoringOptions(previousAce, nextRule))
                    {
                        // Only the "no" line is removed, and the kept line shifts to j - 1.
                        // count++ undoes the decrement made for the removed line, and the scan
                        // resumes at j.
                        result.removeElementAt(i);
                        size--;
                        count++;
                        i = j - 1;
                        break;
                    }
                    else
                    {
                        // After removing i, the examined line sits at j - 1, so inserting at j
                        // places the "no" line right after it. Setting i = j resumes the scan past
                        // the moved line.
                        result.removeElementAt(i);
                        result.insertElementAt(ace, j);
                        count++;
                        i = j;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static boolean sameIgnoringOptions(String s1, String s2)
    {
        String aceWithoutLog1;
        String aceWithoutLog2;

        aceWithoutLog1 = stripOptions(s1);
        aceWithoutLog2 = stripOptions(s2);
        return aceWithoutLog1.equals(aceWithoutLog2);
    }

    private static boolean sameText(String s1, String s2)
    {
        return s1.equals(s2);
    }

    /**
     * Cuts the rule at the earliest of the last " log ", " inactive " and " time-range " positions
     * and then trims it, so rules that differ only in those trailing options compare equal.
     * Example: "permit tcp any any log 6 interval 300" becomes "permit tcp any any".
     */
    private static String stripOptions(String ace)
    {
        int lastOption = ace.length();
        String aceWithoutLog = ace;
        int logPos = ace.lastIndexOf(" log ");
        int inactivePos = ace.lastIndexOf(" inactive ");
        int timeRangePos = ace.lastIndexOf(" time-range ");
        if (logPos != -1)
            lastOption = logPos;
        if (inactivePos != -1)
            lastOption = lastOption < inactivePos ? lastOption : inactivePos;
        if (timeRangePos != -1)
            lastOption = lastOption < timeRangePos ? lastOption : timeRangePos;
        if (lastOption != -1)
            aceWithoutLog = ace.substring(0, lastOption);
        aceWithoutLog = aceWithoutLog.trim();
        return aceWithoutLog;
    }

    /**
     * Drops a leading "no" and then the next two tokens, which are the keyword and the list name
     * in a line such as "access-list A permit ...". The remainder is returned from the first
     * occurrence of the text "permit" or "deny". Lines with fewer than four tokens, "no" included,
     * give "".
     */
    private static String extractRule(String ace)
    {
        StringTokenizer st = new StringTokenizer(ace);
        String token = "";
        String previousAce = "";
        int permitPos = -1;
        int denyPos = -1;
        int firstActionPos;

        if (st.countTokens() < 4)
            return "";
        token = st.nextToken();
        if (token.equals("no"))
            token = st.nextToken();
        token = st.nextToken();
        while (st.hasMoreTokens())
        {
            previousAce = previousAce + " " + st.nextToken();
        }
        previousAce.trim();
        // indexOf finds the text anywhere, so the earlier of the two positions is used as the
        // start of the rule.
        permitPos = previousAce.indexOf(PERMIT_KEYWORD);
        denyPos = previousAce.indexOf(DENY_KEYWORD);
        if (permitPos != -1 && denyPos != -1)
            firstActionPos = permitPos < denyPos ? permitPos : denyPos;
        else
            firstActionPos = permitPos != -1 ? permitPos : denyPos;
        if (firstActionPos >= 0)
            previousAce = previousAce.substring(firstActionPos);
        return previousAce;
    }
}
