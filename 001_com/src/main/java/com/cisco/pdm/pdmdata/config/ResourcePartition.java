/*
 * Models one resource partition: seven rule limits set by the user, each with a maximum and a
 * default parsed from text, plus a size and a session limit. The rule fields start at -2. When
 * their text is empty, the parsed values fall back to negative markers: -2 for defaults, -3 for
 * maxima, -4 for size and -5 for the session limit. generateDelta writes a size line when the
 * sizes differ and one combined rule line when any rule differs. In that line each rule prints as
 * default, max or its number. generateDelete writes nothing.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ResourcePartition extends ConfigObject
{
    /**
     * These are the user-set rule limits. Each holds -2 until its setter runs, which matches a
     * default parsed from empty text.
     */
    private int natRule;
    private int acl;
    private int filter;
    private int fixup;
    private int est;
    private int aaa;
    private int console;

    //Partition specific resources
    private int natMax;
    private int aclMax;
    private int filterMax;
    private int fixupMax;
    private int estMax;
    private int aaaMax;
    private int consoleMax;

    /**
     * The maximum and default for each rule come only from the matching set...Range method. The
     * rule line compares against them to choose between "default", "max" and a number.
     */
    private int natDefault;
    private int aclDefault;
    private int filterDefault;
    private int fixupDefault;
    private int estDefault;
    private int aaaDefault;
    private int consoleDefault;

    private int size;
    private int sessionLimit;
    /**
     * getObjectKey returns its decimal text, e.g. "3", which also goes into the "resource
     * partition" mode command.
     */
    private Integer partitionId;
    /**
     * These are plain flags: their setters do not call setModified, and equals and generateDelta
     * ignore them.
     */
    private boolean active;
    private boolean enabled;

    public ResourcePartition(int partitionId)
    {
        this.partitionId = new Integer(partitionId);
        natRule = -2;
        acl = -2;
        filter = -2;
        fixup = -2;
        est = -2;
        aaa = -2;
        console = -2;
    }

    public String getObjectKey()
    {
        return partitionId.toString();
    }

    public int getNatRule()
    {
        return natRule;
    }

    public int getAcl()
    {
        return acl;
    }

    public int getFilter()
    {
        return filter;
    }

    public int getFixup()
    {
        return fixup;
    }

    public int getEst()
    {
        return est;
    }

    public int getAaa()
    {
        return aaa;
    }

    public int getConsole()
    {
        return console;
    }

    /**
     * The rule setters call setModified on every call, even when the value is unchanged.
     */
    public void setNatRule(int natRule)
    {
    	this.natRule = natRule;
        setModified();
    }

    public void setAcl(int acl)
    {
    	this.acl = acl;
        setModified();
    }

    public void setFixup(int fixup)
    {
        this.fixup = fixup;
        setModified();
    }

    public void setFilter(int filter)
    {
    	this.filter = filter;
        setModified();
    }

    public void setEst(int est)
    {
    	this.est = est;
        setModified();
    }

    public void setAaa(int aaa)
    {
    	this.aaa = aaa;
        setModified();
    }

    public void setConsole(int console)
    {
    	this.console = console;
        setModified();
    }


    public int getNatMax()
    {
        return natMax;
    }

    public int getAclMax()
    {
        return aclMax;
    }

    public int getFilterMax()
    {
        return filterMax;
    }

    public int getFixupMax()
    {
        return fixupMax;
    }

    public int getEstMax()
    {
        return estMax;
    }

    public int getAaaMax()
    {

        return aaaMax;
    }

    public int getConsoleMax()
    {
        return consoleMax;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public int getNatDefault()
    {
        return natDefault;
    }

    public int getAclDefault()
    {
        return aclDefault;
    }

    public int getFilterDefault()
    {
        return filterDefault;
    }

    public int getFixupDefault()
    {
        return fixupDefault;
    }

    public int getEstDefault()
    {
        return estDefault;
    }

    public int getAaaDefault()
    {
        return aaaDefault;
    }

    public int getConsoleDefault()
    {
        return consoleDefault;
    }
 
        /**
         * An empty string stores -3 for the max and -2 for the default; any other text must parse
         * as an int, or Integer.parseInt throws NumberFormatException. Example: with both strings
         * empty, an unset rule (-2) equals the default, so it prints as "default".
         */
        public void setNatRange(String max, String values)
        {
            this.natMax = max.equals("") ? -3 : Integer.parseInt(max);
            this.natDefault = values.equals("") ? -2 : Integer.parseInt(values);
        }

        public void setAclRange(String max, String values)
        {
            this.aclMax = max.equals("") ? -3 : Integer.parseInt(max);
            this.aclDefault = values.equals("") ? -2 : Integer.parseInt(values);
        }

        public void setFilterRange(String max, String values)
        {
            this.filterMax = max.equals("") ? -3 : Integer.parseInt(max);
            this.filterDefault = values.equals("") ? -2 : Integer.parseInt(values);
        }

        public void setFixupRange(String max, String values)
        {
            this.fixupMax = max.equals("") ? -3 : Integer.parseInt(max);
            this.fixupDefault = values.equals("") ? -2 : Integer.parseInt(values);
        }

        public void setEstRange(String max, String values)
        {
            this.estMax = max.equals("") ? -3 : Integer.parseInt(max);
            this.estDefault = values.equals("") ? -2 : Integer.parseInt(values);
        }

        public void setAaaRange(String max, String values)
        {
            this.aaaMax = max.equals("") ? -3 : Integer.parseInt(max);
            this.aaaDefault = values.equals("") ? -2 : Integer.parseInt(values);
        }

        public void setConsoleRange(String max, String values)
        {
            this.consoleMax = max.equals("") ? -3 : Integer.parseInt(max);
            this.consoleDefault = values.equals("") ? -2 : Integer.parseInt(values);
        }

    public int getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        // Empty text stores -4; non-numeric text throws NumberFormatException.
        this.size = size.equals("") ? -4 : Integer.parseInt(size);
    }

    public int getSessionLimit()
    {
        return sessionLimit;
    }

    public void setSessionLimit(String sessionLimit)
    {
        // Empty text stores -5.
        this.sessionLimit = sessionLimit.equals("") ? -5 : Integer.parseInt(sessionLimit);
    }

    /**
     * Used for comparison, it checks if partition size and rules match.
     * @param other - the object to compare to
     * @return - returns true if the size and all the rules match.
     */
    public boolean equals(Object other)
    {
        // Compares the size and the seven rules only; partitionId, the session limit, the flags
        // and the parsed ranges do not count.
        ResourcePartition p = (ResourcePartition)other;

        if(p.size == this.size &&
           p.natRule == this.natRule &&
           p.acl == this.acl &&
           p.filter == this.filter &&
           p.fixup == this.fixup &&
           p.est == this.est &&
           p.aaa == this.aaa &&
           p.console == this.console)
            return true;

        return false;
    }

    private boolean sizeMatches(Object other)
    {
        // Lets generateDelta decide on the size line separately from the rule line.
        ResourcePartition p = (ResourcePartition)other;

        if (p.size != this.size) {
            return false;
        }

        return true;
    }

    private boolean rulesMatch(Object other)
    {
        ResourcePartition p = (ResourcePartition)other;

        // All seven rules must be equal; the size is ignored here.
        if (p.natRule == this.natRule &&
            p.acl == this.acl &&
            p.filter == this.filter &&
            p.fixup == this.fixup &&
            p.est == this.est &&
            p.aaa == this.aaa &&
            p.console == this.console)
        {
            return true;
        }

        return false;
    }

    /**
     * Deletion produces no lines for a partition.
     */
    public void generateDelete(Vector vData)
    {

    }

    public void generateDelta(ConfigObject coOther, Vector vData)
    {
        // Returns without writing anything when coOther is null.
        if(coOther == null &&
           coOther instanceof ResourcePartition == false)
            return;

        // cliMode is set to "resource partition <id>" before either line is built.
        StringBuffer sb = new StringBuffer();

        // Set the ConfigObject's cli mode so that we go to the special command-mode
        cliMode = "resource partition " + getObjectKey();

        //First we do the size
        if(sizeMatches(coOther) == false)
        {

            // Example: size 20 gives "size 20". Only this branch sets the mode command and the
            // RESOURCE_PARTITION response parser.
            sb.append( "size " + getSize());

            // Set the settings's responseParser so the action object knows how to parse its errors.
            setModeCommand(cliMode, ResponseParser.RESOURCE_PARTITION);
            setResponseParser(ResponseParser.RESOURCE_PARTITION);

            appendLine(vData, sb.toString());
        }

        //Then we do the rules.
        if(rulesMatch(coOther) == false)
        {
            // A fresh buffer keeps the size text out of the rule line. The rule line starts with a
            // space and always carries all seven rules, even when only one of them changed.
            sb = new StringBuffer();

            sb.append( " rule nat ");

            // Default is tested before max, so a value equal to both prints "default". Example:
            // natRule 100 with default 100 and max 100 gives "default", while natRule 50 gives
            // "50".
            if(natRule == getNatDefault()){
                sb.append("default ");
            }
            else if(natRule == getNatMax()){
                sb.append("max ");
            }
            else {
                sb.append(natRule + " ");
            }

            sb.append("acl ");
            if(acl == getAclDefault()){
                sb.append("default ");
            }
            else if(acl == getAclMax()){
                sb.append("max ");
            }
            else {
                sb.append(acl + " ");
            }

            sb.append("filter ");
            if(filter == getFilterDefault()){
                sb.append("default ");
            }
            else if(filter == getFilterMax()){
                sb.append("max ");
            }
            else {
                sb.append(filter + " ");
            }

            sb.append("fixup ");

            if(fixup == getFixupDefault()){
                sb.append("default ");
            }
            else if(fixup == getFixupMax()){
                sb.append("max ");
            }
            else {
                sb.append(fixup + " ");
            }

            sb.append("est ");
            if(est == getEstDefault()){
                sb.append("default ");
            }
            else if(est == getEstMax()){
                sb.append("max ");
            }
            else {
                sb.append(est + " ");
            }

            sb.append("aaa ");
            if(aaa == getAaaDefault()){
                sb.append("default ");
            }
            else if(aaa == getAaaMax()){
                sb.append("max ");
            }
            else {
                sb.append(aaa + " ");
            }

            // The console part has no trailing space, so a full line reads " rule nat default acl
            // max filter 10 fixup default est default aaa default console max".
            sb.append("console ");
            if(console == getConsoleDefault()){
                sb.append("default");
            }
            else if(console == getConsoleMax()){
                sb.append("max");
            }
            else {
                sb.append(console);
            }

            appendLine(vData, sb.toString());
        }
    }

}
