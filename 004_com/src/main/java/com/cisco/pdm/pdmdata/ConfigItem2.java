/*
 * Tree node describing one configuration or image file entry, with label, title, path, size, limit
 * and flags, children held in a Vector and a back link to the parent that addChild sets. Sizes and
 * limits are stored already formatted with thousands separators. Static helpers choose the
 * characters a file name may not contain from the device platform reported by AppContext: one set
 * when isPixPlatform is true, another when isAsaPlatform is true.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.gui.AppContext;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigItem2
{

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALT = 1;
    public static final int TYPE_OTHER = 2;

    public static final String BOOT_CONFIG = "Boot config";
    public static final String BOOT_IMAGE = "Boot image";

    public static final int DEFAULT_LENGTH = 45;

    /**
     * Characters rejected when isPixPlatform is true; INVALID_PATTERN_A is the same set written as
     * a regex character class with the metacharacters escaped.
     */
    public static final String INVALID_CHARS_A = "^/;:><?`'\"";
    public static final String INVALID_PATTERN_A = "["+"\\^/;:\\<\\>\\?`'\"]";
    
    /**
     * Characters rejected when isAsaPlatform is true; INVALID_PATTERN_B holds them as an escaped
     * character class, including the backslash.
     */
    public static final String INVALID_CHARS_B = "*%^/:><}{][|?\\\""; 
    public static final String INVALID_PATTERN_B = "["+"\\*\\%\\^/:\\<\\>\\{\\}\\["+"\\]\\|\\?\""+"\\\\]";
    
    public static final String DISK1_PREFIX="disk1:";
    public static final String DISK0_PREFIX="disk0:";
    public static final String FLASH_PREFIX="flash:";


    private String label = "";
    private String note = "";
    private int flags;
    private String title = "";
    private String path = "";
    private int index;
    private String size;
    private String limit;
    private String defaultText = "";
    private Vector children = new Vector(0); // contains other ConfigItem2 objects
    private ConfigItem2 parent = null;
    private boolean enabled;

    public ConfigItem2()
    {
    }

    public void setLabel(String s)
    {
        this.label = s;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    public void setIndex(int idx)
    {
        this.index = idx;
    }

    public int getIndex()
    {
        return this.index;
    }

    /**
     * Stored formatted, so for an input of "1048576" getSize returns "1,048,576".
     */
    public void setSize(String s)
    {
        this.size = formatWithCommas(s);
    }

    public String getSize()
    {
        return this.size;
    }
    
    public void setLimit(String s)
    {
        this.limit = formatWithCommas(s);
    }

    public String getLimit()
    {
        return this.limit;
    }

    public void setChildren(Vector children)
    {
        this.children = children;
    }

    public Vector getChildren()
    {
        return this.children;
    }

    public void setFlags(int i)
    {
        this.flags = i;
    }

    public int getFlags()
    {
        return this.flags;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String s) {
        note = s;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Static method to check if a string satisfies config file name constraints.
     */
    public static boolean isValidName(String s) {

        String invalidPattern = "";
        boolean foundInvalidChars = false;

        if (AppContext.getDevice().isPixPlatform()) {
            invalidPattern = INVALID_PATTERN_A;
        } else if (AppContext.getDevice().isAsaPlatform()) {
            invalidPattern = INVALID_PATTERN_B;
        }

        Pattern p = Pattern.compile(invalidPattern);
        Matcher m = p.matcher(s);

        // find looks for any single forbidden character anywhere in the name rather than matching
        // the whole name, so "a:b" is rejected under either set, since ':' is in both.
        if (m.find()) {
            // found invalid char(s)
            foundInvalidChars = true;
        }

        if (foundInvalidChars)
            return false;

        return true;
    }

    /**
     * Static method to present string of invalid characters.
     * 
     * @return String string of invalid chars
     */
    public static String getInvalidChars() {

        String invalidChars = "";

        if (AppContext.getDevice().isPixPlatform()) {
            invalidChars = INVALID_CHARS_A;
        } else if (AppContext.getDevice().isAsaPlatform()) {
            invalidChars = INVALID_CHARS_B;
        }

        return invalidChars;
    }

    /**
     * Sets the child's parent link as well; the Vector accepts the same item more than once.
     */
    public void addChild(ConfigItem2 ci)
    {
        children.addElement(ci);
        ci.setParent(this);
    }

    public void removeChild(ConfigItem2 ci)
    {
        children.removeElement(ci);
    }

    /**
     * Searches direct children only and returns the first one whose path is exactly equal, or null
     * when none matches; a null path argument throws NullPointerException.
     */
    public ConfigItem2 findChild(String path)
    {
        for (int i = 0; i < children.size(); i++)
        {
            ConfigItem2 ci = (ConfigItem2) children.get(i);
            if (path.equals(ci.getPath()))
            {
                return ci;
            }
        }
        return null;
    
    }

    public ConfigItem2 getParent()
    {
        return parent;
    }

    public void setParent(ConfigItem2 parent)
    {
        this.parent = parent;
    }
    
    /**
     * The path must contain '/': "disk0:/configs/a" gives "disk0:", while a path with no slash
     * makes indexOf return -1 and substring throw.
     */
    public String getTopLevelName() {
        return path.substring(0,path.indexOf('/'));     
    }

    /** format the string with comma delimeters */
    public String formatWithCommas(String input)
    {

        // crash test
        if (input == null)
            return input;
        // Strings of three characters or fewer, and strings already holding a comma, come back
        // unchanged, so formatting an already stored value again does not change it.
        if (input.length() <= 3)
            return input;
        if (input.indexOf(",", 0) != -1)
            return input;

        String retVal = "";
        StringBuffer output = new StringBuffer();
        int frontLimit = 0;
        // Groups of three are taken from the right: "1234567" gives ",567", then ",234,567", and
        // the leading "1" completes "1,234,567".
        int backLimit = input.length();
        output.append(retVal);

        // for each chunk of three starting from the right, get the chunk
        // and prepend the comma, then copy to the left
        while (backLimit > 0)
        {
            // something like 1,234 giving the limit as 1
            if (backLimit <= 3)
            {
                // What is left at the front, one to three characters, is the leading group;
                // frontLimit stays 0 throughout.
                output.insert(0, input.substring(frontLimit, backLimit));
                break;
            }

            // sub three and prepend
            output.insert(0, "," + input.substring(backLimit - 3, backLimit));
            backLimit = backLimit - 3;

        }
        retVal = output.toString();

        return retVal;
    }

}
