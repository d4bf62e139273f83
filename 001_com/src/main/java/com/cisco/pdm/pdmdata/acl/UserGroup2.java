/*
 * Network object for a user group, named by a name and an optional domain. parse splits text of
 * the form domain, two backslashes, name, and the key, display name and monitor name are built
 * back in that same form, leaving the domain out when it is empty. Equality, containment and
 * overlap all reduce to equal domain and name, and ordering sorts by domain and then by name. The
 * normal delete and delta hooks write nothing; generateChangeDelta writes a user-identity monitor
 * line instead.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserGroup2 extends AbstractNetworkObject
{
    private final String domain;
    private final String name;
    
    public UserGroup2(String name, String domain)
    {
        super(16384, -1);
        this.domain = domain;
        this.name = name;
    }
    
    /**
     * Copies domain and name after the superclass copy; duplicate and clone build their copies
     * through this constructor.
     */
    protected UserGroup2(UserGroup2 other)
    {
        super(other);
        
        this.domain = other.domain;
        this.name = other.name;
    }
    
    /**
     * Group 1 is the optional domain in front of a pair of backslashes and is matched reluctantly,
     * so the first pair splits. For the text a, two backslashes, b, two backslashes, c, the domain
     * is a and the name is the rest. Without a pair, group 1 is null.
     */
    public static final Pattern IDENTITY_PATTERN = Pattern.compile(
        "(?:(.+?)\\\\\\\\)?(.+)");
    
    /**
     * isValidName checks against this set; it holds no backslash, so a qualified name with a
     * domain separator fails.
     */
    public static final String ALLOWED_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&()-_{}'`~. ";
    
    /**
     * The result of matches() is not checked: an empty string does not match, so group() then
     * throws IllegalStateException.
     */
    public static UserGroup2 parse(String text)
    {
        Matcher matcher = IDENTITY_PATTERN.matcher(text);
        matcher.matches();
        
        String domain = matcher.group(1);
        String group = matcher.group(2);
        
        return new UserGroup2(group, domain);
    }
    
    @Override
    public UserGroup2 clone()
    {
        return duplicate();
    }
    
    /**
     * Groups order by domain first (null-aware), then name; any other AbstractNetworkObject falls back to
     * the superclass ordering.
     */
    @Override
    public int compareTo(Object other)
    {
        if (other instanceof UserGroup2) {
            UserGroup2 groupOther = (UserGroup2)other;
            
            int compareDomain = compareNullable(domain, groupOther.domain);
            if (compareDomain != 0)
                return compareDomain;
            
            return name.compareTo(groupOther.name);
        } else {
            return super.compareTo(other);
        }
    }
    
    public boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (! (other instanceof UserGroup2))
            return false;
        
        UserGroup2 groupOther = (UserGroup2)other;
        return bothEqual(domain, groupOther.domain) && bothEqual(name, groupOther.name);
    }
    
    /**
     * Containment is plain equality, since a group covers only itself.
     */
    @Override
    public boolean contains3(AbstractNetworkObject a)
    {
        return this.equals(a);
    }
    
    @Override
    public UserGroup2 duplicate()
    {
        return new UserGroup2(this);
    }
    
    public String getDomain()
    {
        return domain;
    }
    
    @Override
    public IpAddress buildIpAddress()
    {
        return null;
    }
    
    public String getDisplayName()
    {
        return buildKey(name, domain);
    }
    
    public String getName()
    {
        return name;
    }
    
    @Override
    public String getObjectKey()
    {
        return buildKey(name, domain);
    }
    
    /**
     * With domain corp and name sales, the result is corp, two backslashes, sales, the same text
     * that parse splits back into those two parts.
     */
    public static String buildKey(String name, String domain)
    {
        StringBuilder keyBuilder = new StringBuilder();
        
        if (! isEmptyString(domain)) {
            keyBuilder.append(domain);
            keyBuilder.append("\\\\");
        }
        keyBuilder.append(name);
        
        return keyBuilder.toString();
    }
    
    /**
     * Builds exactly the same text as buildKey; monitorCommand uses this one.
     */
    public static String buildQualifiedName(String name, String domain)
    {
        StringBuilder nameBuilder = new StringBuilder();
        
        if (! isEmptyString(domain)) {
            nameBuilder.append(domain);
            nameBuilder.append("\\\\");
        }
        nameBuilder.append(name);
        
        return nameBuilder.toString();
    }
    
    /**
     * Every character must appear in ALLOWED_CHARS, so a name with spaces and dots passes while
     * one with a backslash or a slash fails.
     */
    public static boolean isValidName(String name)
    {
        if (isEmptyString(name))
            return false;
        
        for (int i = 0; i < name.length(); i++)
            if (ALLOWED_CHARS.indexOf(name.charAt(i)) < 0)
                return false;
        
        return true;
    }
    
    @Override
    public boolean overlaps(AbstractNetworkObject a)
    {
        return this.equals(a);
    }
    
    @Override
    public String getLabel()
    {
        return "user-group " + quoteString(getDisplayName());
    }
    
    private String monitorCommand()
    {
        return "user-identity monitor user-group " + quoteString(buildQualifiedName(name, domain));
    }
    
    @Override
    public void generateDelete(Vector<ConfigSetting> lines)
    {
        // here we do not generate CLI commands
    }
    
    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> lines)
    {
        // here we do not generate CLI commands
    }
    
    /**
     * Writes the monitor line when there is no counterpart or it differs in domain or name, and
     * writes nothing for an equal one.
     */
    public void generateChangeDelta(ConfigObject other, Vector<ConfigSetting> lines)
    {
        if (other == null || ! this.equals(other)) {
            addLine(lines, monitorCommand());
        }
    }
    
    @Override
    public void removeCheck(ChildContainer parent)
    {
        super.removeCheck(parent);
        
        // After the superclass check, process runs only when validate returns 0.
        if (validate() == 0) {
            process();
        }
    }
}
