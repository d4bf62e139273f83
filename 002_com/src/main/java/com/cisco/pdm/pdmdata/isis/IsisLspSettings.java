/*
 * Holds the LSP timer, size, flooding and suppression settings of an ISIS router and turns the
 * difference between two copies into command lines. Each setter stores a new value and calls
 * setModified only when it differs, the copy constructor clones every field, and equals compares
 * them all. generateDelta treats its argument as the old state and this object as the new one. It
 * emits fast-flood, lsp-full suppress, error, MTU, refresh and lifetime lines first and the
 * lsp-gen-interval lines last. The owner must be a RouterIsis, since getOwner casts to it.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;

public class IsisLspSettings extends ConfigObject
{
    /**
     * Values of fastFlood; FAST_FLOOD_BOTH is the default and produces no fast-flood line, while 1
     * or 2 produce "fast-flood 1" or "fast-flood 2". The same 0/1/2 numbering selects the levels
     * in the setLevelGen* methods.
     */
    public static final int FAST_FLOOD_BOTH = 0;
    public static final int FAST_FLOOD_LEVEL_1 = 1;
    public static final int FAST_FLOOD_LEVEL_2 = 2;
    
    /**
     * Values of lspFullSuppress, mapped to keywords by buildLspFullSuppressCommand;
     * SUPPRESS_EXTERNAL is the default.
     */
    public static final int SUPPRESS_EXTERNAL = 0;
    public static final int SUPPRESS_INTERLEVEL = 1;
    public static final int SUPPRESS_EXTERNAL_INTERLEVEL = 2;
    public static final int SUPPRESS_NONE = 3;
    
    public static final int DEFAULT_IGNORE_LSP_ERRORS = 1;
    public static final int DEFAULT_LSP_MTU_PLACEHOLDER = 15;
    public static final int DEFAULT_LEVEL_1_GEN_INTERVAL = 1;
    public static final int DEFAULT_LSP_REFRESH_INTERVAL = 120;
    public static final int DEFAULT_LSP_LIFETIME_FLAG = 1;
    public static final int DEFAULT_MAX_LSP_LIFETIME = 120000;
    public static final int DEFAULT_LEVEL_2_FLAG = 1;
    public static final int DEFAULT_MAX_LSP_LIFETIME_ALT = 120000;
    public static final int DEFAULT_LSP_MTU_ALT = 128;

    public static final int DEFAULT_FLAGS_MASK = 0x1100;
    public static final int DEFAULT_FLAG_ONE = 1;
    public static final int MAX_PORT_VALUE = 65535;
    public static final int DEFAULT_FLAG_TWO = 1;
    public static final int MAX_UNSIGNED_16 = 65535;
    public static final int DEFAULT_ZERO = 0;
    /**
     * setDefaults takes its numbers from the constants below; both levels get interval 5, initial
     * wait 50 and max wait 5000, so by default the timers match and lsp-gen-interval carries no
     * level keyword.
     */
    public static final int DEFAULT_LEVEL_1_INTERVAL = 5;
    public static final int DEFAULT_LEVEL_2_INTERVAL = 5;
    public static final int DEFAULT_INITIAL_WAIT = 50;
    public static final int DEFAULT_MAX_WAIT = 5000;
    public static final int DEFAULT_LSP_MTU = 1492;
    public static final int DEFAULT_REFRESH_INTERVAL = 900;
    public static final int DEFAULT_LIFETIME = 1200;

    private boolean ignoreLspErrors;
    private int fastFlood;
    /**
     * Generation timers are kept per level; isSameLevelGenTimers compares the three pairs to
     * decide whether generated lines name a level.
     */
    private int level1GenInterval;
    private int level1GenInitialWait;
    private int level1GenMaxWait;
    private int level2GenInterval;
    private int level2GenInitialWait;
    private int level2GenMaxWait;
    private int lspMtu;
    private int lspRefreshInterval;
    private int maxLspLifetime;
    private int lspFullSuppress;

    /**
     * Starts from setDefaults, which assigns fields directly, so a new object is not flagged as
     * modified.
     */
    public IsisLspSettings(ConfigObject owner)
    {
        super(owner);
        setDefaults();
    }

    /**
     * Copies every field of base directly, so the new object starts equal to base under equals and
     * is not flagged as modified; base must not be null.
     */
    public IsisLspSettings(ConfigObject owner, IsisLspSettings base)
    {
        super(owner);
        ignoreLspErrors = base.ignoreLspErrors;
        fastFlood = base.fastFlood;
        level1GenInterval = base.level1GenInterval;
        level1GenInitialWait = base.level1GenInitialWait;
        level1GenMaxWait = base.level1GenMaxWait;
        level2GenInterval = base.level2GenInterval;
        level2GenInitialWait = base.level2GenInitialWait;
        level2GenMaxWait = base.level2GenMaxWait;
        lspMtu = base.lspMtu;
        lspRefreshInterval = base.lspRefreshInterval;
        maxLspLifetime = base.maxLspLifetime;
        lspFullSuppress = base.lspFullSuppress;
    }

    private void setDefaults()
    {
        fastFlood = FAST_FLOOD_BOTH;
        level1GenInterval = DEFAULT_LEVEL_1_INTERVAL;
        level1GenInitialWait = DEFAULT_INITIAL_WAIT;
        level1GenMaxWait = DEFAULT_MAX_WAIT;
        level2GenInterval = DEFAULT_LEVEL_2_INTERVAL;
        level2GenInitialWait = DEFAULT_INITIAL_WAIT;
        level2GenMaxWait = DEFAULT_MAX_WAIT;
        lspMtu = DEFAULT_LSP_MTU;
        lspRefreshInterval = DEFAULT_REFRESH_INTERVAL;
        maxLspLifetime = DEFAULT_LIFETIME;
        lspFullSuppress = SUPPRESS_EXTERNAL;
        ignoreLspErrors = true;
    }
    
    public boolean isIgnoreLspErrors()
    {
        return ignoreLspErrors;
    }
    
    /**
     * Like every setter here, assigns and calls setModified only when the value differs, so
     * setting the current value leaves the object unmodified.
     */
    public void setIgnoreLspErrors(boolean ignoreLspErrors)
    {
        if (this.ignoreLspErrors != ignoreLspErrors)
        {
            this.ignoreLspErrors = ignoreLspErrors;
            setModified();
        }
    }
    
    public int getFastFlood()
    {
        return fastFlood;
    }
    
    /**
     * No range check is done; generateDelta writes any non-zero value as "fast-flood N".
     */
    public void setFastFlood(int fastFlood)
    {
        if (this.fastFlood != fastFlood)
        {
            this.fastFlood = fastFlood;
            setModified();
        }
    }
    
    public int getLevel1GenInterval()
    {
        return level1GenInterval;
    }
    
    public void setLevel1GenInterval(int level1GenInterval)
    {
        if (this.level1GenInterval != level1GenInterval)
        {
            this.level1GenInterval = level1GenInterval;
            setModified();
        }
    }
    
    public int getLevel1GenInitialWait()
    {
        return level1GenInitialWait;
    }
    
    public void setLevel1GenInitialWait(int level1GenInitialWait)
    {
        if (this.level1GenInitialWait != level1GenInitialWait)
        {
            this.level1GenInitialWait = level1GenInitialWait;
            setModified();
        }
    }
    
    public int getLevel1GenMaxWait()
    {
        return level1GenMaxWait;
    }
    
    public void setLevel1GenMaxWait(int level1GenMaxWait)
    {
        if (this.level1GenMaxWait != level1GenMaxWait)
        {
            this.level1GenMaxWait = level1GenMaxWait;
            setModified();
        }
    }
    
    public int getLevel2GenInterval()
    {
        return level2GenInterval;
    }
    
    public void setLevel2GenInterval(int level2GenInterval)
    {
        if (this.level2GenInterval != level2GenInterval)
        {
            this.level2GenInterval = level2GenInterval;
            setModified();
        }
    }
    
    public int getLevel2GenInitialWait()
    {
        return level2GenInitialWait;
    }
    
    public void setLevel2GenInitialWait(int level2GenInitialWait)
    {
        if (this.level2GenInitialWait != level2GenInitialWait)
        {
            this.level2GenInitialWait = level2GenInitialWait;
            setModified();
        }
    }

    public int getLevel2GenMaxWait()
    {
        return level2GenMaxWait;
    }

    public void setLevel2GenMaxWait(int level2GenMaxWait)
    {
        if (this.level2GenMaxWait != level2GenMaxWait)
        {
            this.level2GenMaxWait = level2GenMaxWait;
            setModified();
        }
    }
    
    /**
     * change picks the level: 0 sets both, 1 only level 1, 2 only level 2, and any other value
     * changes nothing. Each inner setter flags a modification only if its own value changes; for
     * example (30, 0) with level 1 already at 30 and level 2 at 5 updates just level 2.
     */
    public void setLevelGenInterval(int value, int change)
    {
        if (change == 0)
        {
            this.setLevel1GenInterval(value);
            this.setLevel2GenInterval(value);
        }
        else if (change == 1)
        {
            this.setLevel1GenInterval(value);
        }
        else if (change == 2)
        {
            this.setLevel2GenInterval(value);
        }
    }

    /**
     * Same level selection as setLevelGenInterval, applied to the initial wait.
     */
    public void setLevelGenInitialWait(int value, int change)
    {
        if (change == 0)
        {
            this.setLevel1GenInitialWait(value);
            this.setLevel2GenInitialWait(value);
        }
        else if (change == 1)
        {
            this.setLevel1GenInitialWait(value);
        }
        else if (change == 2)
        {
            this.setLevel2GenInitialWait(value);
        }
    }

    /**
     * Same level selection as setLevelGenInterval, applied to the max wait.
     */
    public void setLevelGenMaxWait(int value, int change)
    {
        if (change == 0)
        {
            this.setLevel1GenMaxWait(value);
            this.setLevel2GenMaxWait(value);
        }
        else if (change == 1)
        {
            this.setLevel1GenMaxWait(value);
        }
        else if (change == 2)
        {
            this.setLevel2GenMaxWait(value);
        }
    }

    public int getLspMtu()
    {
        return lspMtu;
    }

    public void setLspMtu(int lspMtu)
    {
        if (this.lspMtu != lspMtu)
        {
            this.lspMtu = lspMtu;
            setModified();
        }
    }

    public int getLspRefreshInterval()
    {
        return lspRefreshInterval;
    }

    public void setLspRefreshInterval(int lspRefreshInterval)
    {
        if (this.lspRefreshInterval != lspRefreshInterval)
        {
            this.lspRefreshInterval = lspRefreshInterval;
            setModified();
        }
    }

    public int getMaxLspLifetime()
    {
        return maxLspLifetime;
    }

    public void setMaxLspLifetime(int maxLspLifetime)
    {
        if (this.maxLspLifetime != maxLspLifetime)
        {
            this.maxLspLifetime = maxLspLifetime;
            setModified();
        }
    }

    public int getLspFullSuppress()
    {
        return lspFullSuppress;
    }

    public void setLspFullSuppress(int lspFullSuppress)
    {
        if (this.lspFullSuppress != lspFullSuppress)
        {
            this.lspFullSuppress = lspFullSuppress;
            setModified();
        }
    }
    
    /**
     * True when interval, initial wait and max wait all match between level 1 and level 2; then
     * buildLspGenIntervalCommand omits the level keyword and both levels yield the same line.
     */
    public boolean isSameLevelGenTimers()
    {
        return bothEqual(level1GenInterval, level2GenInterval)
                && bothEqual(level1GenInitialWait, level2GenInitialWait)
                && bothEqual(level1GenMaxWait, level2GenMaxWait);
    }

    /**
     * Casts the owner, so the ConfigObject passed to the constructor must be a RouterIsis by the
     * time this is called.
     */
    @Override
    public RouterIsis getOwner()
    {
        return (RouterIsis)super.getOwner();
    }

    /**
     * Compares all twelve settings; null or any other type is unequal.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null || !(object instanceof IsisLspSettings))
        {
            return false;
        }

        IsisLspSettings base = (IsisLspSettings)object;
        return bothEqual(ignoreLspErrors, base.ignoreLspErrors) &&
                bothEqual(fastFlood, base.fastFlood) &&
                bothEqual(level1GenInterval,
                        base.level1GenInterval) &&
                bothEqual(level1GenInitialWait,
                        base.level1GenInitialWait) &&
                bothEqual(level1GenMaxWait,
                        base.level1GenMaxWait) &&
                bothEqual(level2GenInterval,
                        base.level2GenInterval) &&
                bothEqual(level2GenInitialWait,
                        base.level2GenInitialWait) &&
                bothEqual(level2GenMaxWait,
                        base.level2GenMaxWait) &&
                bothEqual(lspMtu, base.lspMtu) &&
                bothEqual(lspRefreshInterval,
                        base.lspRefreshInterval) &&
                bothEqual(maxLspLifetime, base.maxLspLifetime) &&
                bothEqual(lspFullSuppress,
                        base.lspFullSuppress);
    }

    /**
     * Adds no lines when this object is deleted.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> cmds)
    {
        // do nothing
    }

    /**
     * target is the old state and this object the new one; the cast requires target to be an
     * IsisLspSettings. The lsp-gen-interval lines are collected separately so they can be
     * de-duplicated and placed after all other lines.
     */
    @Override
    public void generateDelta(ConfigObject target, Vector<ConfigSetting> cmds)
    {
        IsisLspSettings base = (IsisLspSettings)target;
        Vector<ConfigSetting> genTimerCmds = new Vector<ConfigSetting>();
        Stack<ConfigSetting> preCmds = new Stack<ConfigSetting>();

        // Sets the owner's mode command on this object before any line is added.
        setModeCommand(getOwner().getModeCommand());
        // FAST_FLOOD_BOTH maps to an empty string, so moving to or from the default shows up as an
        // empty old or new value; for example base 0 and this 2 give old "" and new "fast-flood
        // 2".
        addStringDeltaSimple(cmds, base.fastFlood == FAST_FLOOD_BOTH ? "" :
                "fast-flood " + base.fastFlood,
                fastFlood == FAST_FLOOD_BOTH ? "" :
                "fast-flood " + fastFlood, "{0}");
        // Both sides always produce a full lsp-full suppress line, since every value, unknown ones
        // included, maps to a keyword.
        addStringDeltaSimple(cmds, base.buildLspFullSuppressCommand(),
                buildLspFullSuppressCommand(), "{0}");
        // The level 1 and level 2 lines go to genTimerCmds and preCmds rather than cmds. When the
        // timers are shared, both calls build the same unlabelled string, such as
        // "lsp-gen-interval 5 50 5000", so the same line can arrive twice.
        addNegatedStringDelta(genTimerCmds, preCmds, base.buildLspGenIntervalCommand(1),
                buildLspGenIntervalCommand(1), "{0}");
        addNegatedStringDelta(genTimerCmds, preCmds, base.buildLspGenIntervalCommand(2),
                buildLspGenIntervalCommand(2), "{0}");
        // The ignore-lsp-errors flag, MTU, refresh interval and max lifetime are compared as plain
        // flag and integer deltas.
        addFlagDelta(cmds, base.ignoreLspErrors, ignoreLspErrors, "ignore-lsp-errors");
        addIntDelta(cmds, base.lspMtu, lspMtu, "lsp-mtu {0}");
        addIntDelta(cmds, base.lspRefreshInterval, 
                lspRefreshInterval, "lsp-refresh-interval {0}");
        addIntDelta(cmds, base.maxLspLifetime,
                maxLspLifetime, "max-lsp-lifetime {0}");
        // Drops the repeated lines that arise when both levels build the same unlabelled string.
        ConfigSetting.removeDuplicates(genTimerCmds);
        ConfigSetting.removeDuplicates(preCmds);
        // preCmds goes before genTimerCmds, and both follow every line added to cmds above.
        cmds.addAll(preCmds);
        cmds.addAll(genTimerCmds);
    }

    /**
     * SUPPRESS_NONE gives "none", SUPPRESS_INTERLEVEL "interlevel" and
     * SUPPRESS_EXTERNAL_INTERLEVEL "external interlevel"; SUPPRESS_EXTERNAL and any other value
     * fall through to "external", so 7 gives "lsp-full suppress external".
     */
    private String buildLspFullSuppressCommand()
    {
        StringBuilder cmd = new StringBuilder("lsp-full suppress ");
        if (lspFullSuppress == SUPPRESS_NONE)
        {
            cmd.append("none");
        }
        else if (lspFullSuppress == SUPPRESS_INTERLEVEL)
        {
            cmd.append("interlevel");
        }
        else if (lspFullSuppress == SUPPRESS_EXTERNAL_INTERLEVEL)
        {
            cmd.append("external interlevel");
        }
        else
        {
            cmd.append("external");
        }

        return cmd.toString();
    }

    /**
     * Any level other than 1 reads the level 2 fields. Example: level 1 at 10 50 5000 and level 2
     * at 5 50 5000 differ, so level 1 gives "lsp-gen-interval level-1 10 50 5000"; with both at 5
     * 50 5000 either level gives "lsp-gen-interval 5 50 5000".
     */
    private String buildLspGenIntervalCommand(int level)
    {
        StringBuilder cmd = new StringBuilder("lsp-gen-interval ");
        int interval = level == 1 ? level1GenInterval : level2GenInterval;
        int initialWait = level == 1 ? level1GenInitialWait
                : level2GenInitialWait;
        int maxWait = level == 1 ? level1GenMaxWait : level2GenMaxWait;
        // The level keyword depends on both levels, not just the requested one, so changing the
        // level 2 timers can change the level 1 string too.
        if (!isSameLevelGenTimers())
        {
            cmd.append(level == 1 ? "level-1 " : "level-2 ");
        }
        cmd.append(interval + " " + initialWait + " " + maxWait);

        return cmd.toString();
    }
}
