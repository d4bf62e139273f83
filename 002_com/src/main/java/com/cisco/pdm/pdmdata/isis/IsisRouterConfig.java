/*
 * Holds IS-IS router-mode settings for one address family: external-metric use, PRC timers,
 * per-level SPF timers, and overload-bit, startup and suppress options. Setters mark the object
 * modified only when the value changes. The setSpf* helpers reuse IsisAuthConfig's TARGET values
 * to update one or both levels. generateDelta builds command strings from the other configuration
 * and from this one, under the router mode command extended for IPv6, and hands each pair to the
 * inherited delta helpers. SPF commands carry a level keyword only when the two levels' timers
 * differ.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;

public class IsisRouterConfig extends ConfigObject {

    /**
     * startupMode values: NONE and DISABLED emit no on-startup clause, and WAIT_FOR_BGP emits
     * wait-for-bgp. Any other value is printed as a number after on-startup.
     */
    public static final int STARTUP_NONE = 0;
    public static final int STARTUP_WAIT_FOR_BGP = 1;
    public static final int STARTUP_DISABLED = 2;

    public static final int PRC_UNUSED_0  = 0;
    public static final int PRC_UNUSED_1 = 1;
    public static final int PRC_UNUSED_2 = 2;
    /**
     * Defaults applied by resetDefaults, so a fresh object renders prc-interval 5 2000 5000.
     */
    public static final int PRC_INITIAL_DEFAULT  = 5;
    public static final int PRC_SHORT_DEFAULT = 2000;
    public static final int PRC_LONG_DEFAULT = 5000;

    /**
     * Both SPF levels take these defaults, so a fresh object's levels are shared and each renders
     * spf-interval 10 5500 5500.
     */
    public static final int SPF_INITIAL_DEFAULT = 10;
    public static final int SPF_SHORT_DEFAULT = 5500;
    public static final int SPF_LONG_DEFAULT = 5500;


    public static final int STARTUP_DEFAULT_1 = 1;
    public static final int STARTUP_DEFAULT_120 = 120;
    public static final int STARTUP_DEFAULT_ONE = 1;
    public static final int STARTUP_DEFAULT_120000 = 120000;
    public static final int SUPPRESS_DEFAULT_1 = 1;
    public static final int SUPPRESS_DEFAULT_120000 = 120000;
    public static final int OVERLOAD_DEFAULT_5 = 5;
    public static final int MAX_AGE_DEFAULT_86400 = 86400;
    public static final int METRIC_DEFAULT_1 = 1;
    public static final int METRIC_DEFAULT_120 = 120;
    public static final int METRIC_DEFAULT_ONE = 1;
    public static final int METRIC_DEFAULT_120000 = 120000;
    public static final int HELLO_DEFAULT_1 = 1;
    public static final int HELLO_DEFAULT_120000 = 120000;


    /**
     * Fixed at construction. It selects the address-family suffix in buildModeCommand and takes
     * part in equals.
     */
    private boolean ipv6;

    private boolean suppressExternal;
    private boolean suppressInterlevel;
    private boolean useExternalMetrics;

    private boolean overloadBit;
    private int startupMode;


    private int prcInitialWait;
    private int prcShortWait;
    private int prcLongWait;
    private int spfLevel1Initial;
    private int spfLevel1Short;
    private int spfLevel1Long;
    private int spfLevel2Initial;
    private int spfLevel2Short;
    private int spfLevel2Long;

    /**
     * Starts from defaults. suppressExternal, suppressInterlevel and useExternalMetrics keep
     * Java's false field default, because resetDefaults does not set them.
     */
    public IsisRouterConfig(ConfigObject owner, boolean ipv6) {
        super(owner);
        this.ipv6 = ipv6;
        resetDefaults();
    }

    /**
     * Takes each setting from affigure, except ipv6, which comes from the argument rather than
     * from affigure.
     */
    public IsisRouterConfig(ConfigObject owner, IsisRouterConfig affigure, boolean ipv6) {
        super(owner);
        this.ipv6 = ipv6;
        startupMode = affigure.startupMode;

        overloadBit = affigure.overloadBit;
        suppressExternal = affigure.suppressExternal;
        suppressInterlevel = affigure.suppressInterlevel;

        prcInitialWait = affigure.prcInitialWait;
        prcShortWait = affigure.prcShortWait;
        prcLongWait = affigure.prcLongWait;
        spfLevel1Initial = affigure.spfLevel1Initial;
        spfLevel1Short = affigure.spfLevel1Short;
        spfLevel1Long = affigure.spfLevel1Long;
        spfLevel2Initial = affigure.spfLevel2Initial;
        spfLevel2Short = affigure.spfLevel2Short;
        spfLevel2Long = affigure.spfLevel2Long;
        useExternalMetrics = affigure.useExternalMetrics;
    }


    private void resetDefaults() {
        startupMode = STARTUP_NONE;
        overloadBit = false;
        prcInitialWait = PRC_INITIAL_DEFAULT;
        prcShortWait = PRC_SHORT_DEFAULT;
        prcLongWait = PRC_LONG_DEFAULT;
        spfLevel1Initial = SPF_INITIAL_DEFAULT;
        spfLevel1Short = SPF_SHORT_DEFAULT;
        spfLevel1Long = SPF_LONG_DEFAULT;
        spfLevel2Initial = SPF_INITIAL_DEFAULT;
        spfLevel2Short = SPF_SHORT_DEFAULT;
        spfLevel2Long = SPF_LONG_DEFAULT;
    }

    public int getStartupMode() {
        return startupMode;
    }

    public void setStartupMode(int startMode) {
        if (this.startupMode != startMode) {
            this.startupMode = startMode;
            setModified();
        }
    }

    public boolean isSuppressExternal() {
        return suppressExternal;
    }

    public void setSuppressExternal(boolean suppressExternal) {
        if (this.suppressExternal != suppressExternal) {
            this.suppressExternal = suppressExternal;
            setModified();
        }
    }

    public boolean isSuppressInterlevel() {
        return suppressInterlevel;
    }

    public void setSuppressInterlevel(boolean suppressInterlevel) {
        if (this.suppressInterlevel != suppressInterlevel) {
            this.suppressInterlevel = suppressInterlevel;
            setModified();
        }
    }

    public boolean isOverloadBit() {
        return overloadBit;
    }

    public void setOverloadBit(boolean overloadBit) {
        if (this.overloadBit != overloadBit) {
            this.overloadBit = overloadBit;
            setModified();
        }
    }

    public int getPrcInitialWait() {
        return prcInitialWait;
    }

    public void setPrcInitialWait(int prcInitialWait) {
        if (this.prcInitialWait != prcInitialWait) {
            this.prcInitialWait = prcInitialWait;
            setModified();
        }
    }

    public int getPrcShortWait() {
        return prcShortWait;
    }

    public void setPrcShortWait(int prcShortWait) {
        if (this.prcShortWait != prcShortWait) {
            this.prcShortWait = prcShortWait;
            setModified();
        }
    }

    public int getPrcLongWait() {
        return prcLongWait;
    }

    public void setPrcLongWait(int prcLongWait) {
        if (this.prcLongWait != prcLongWait) {
            this.prcLongWait = prcLongWait;
            setModified();
        }
    }

    public int getSpfLevel1Initial() {
        return spfLevel1Initial;
    }

    public void setSpfLevel1Initial(int spfLevel1Initial) {
        if (this.spfLevel1Initial != spfLevel1Initial) {
            this.spfLevel1Initial = spfLevel1Initial;
            setModified();
        }
    }

    public int getSpfLevel1Short() {
        return spfLevel1Short;
    }

    public void setSpfLevel1Short(int spfLevel1Short) {
        if (this.spfLevel1Short != spfLevel1Short) {
            this.spfLevel1Short = spfLevel1Short;
            setModified();
        }
    }

    public int getSpfLevel1Long() {
        return spfLevel1Long;
    }

    public void setSpfLevel1Long(int spfLevel1Long) {
        if (this.spfLevel1Long != spfLevel1Long) {
            this.spfLevel1Long = spfLevel1Long;
            setModified();
        }
    }

    public int getSpfLevel2Initial() {
        return spfLevel2Initial;
    }

    public void setSpfLevel2Initial(int spfLevel2Initial) {
        if (this.spfLevel2Initial != spfLevel2Initial) {
            this.spfLevel2Initial = spfLevel2Initial;
            setModified();
        }
    }

    public int getSpfLevel2Short() {
        return spfLevel2Short;
    }

    public void setSpfLevel2Short(int spfLevel2Short) {
        if (this.spfLevel2Short != spfLevel2Short) {
            this.spfLevel2Short = spfLevel2Short;
            setModified();
        }
    }

    public int getSpfLevel2Long() {
        return spfLevel2Long;
    }

    public void setSpfLevel2Long(int spfLevel2Long) {
        if (this.spfLevel2Long != spfLevel2Long) {
            this.spfLevel2Long = spfLevel2Long;
            setModified();
        }
    }

    /**
     * True when all three SPF timers match across the levels. buildSpfCommand then leaves out the
     * level keyword.
     */
    public boolean isSpfLevelsShared() {
        return bothEqual(spfLevel1Initial, spfLevel2Initial) &&
               bothEqual(spfLevel1Short, spfLevel2Short) &&
               bothEqual(spfLevel1Long, spfLevel2Long);
    }

    /**
     * Same fan-out by IsisAuthConfig target as the auth setters. TARGET_BOTH updates both levels,
     * and an unknown target changes nothing.
     */
    public void setSpfInitial(int wait, int target) {
        if (target == IsisAuthConfig.TARGET_LEVEL_1) {
            setSpfLevel1Initial(wait);
        } else if (target == IsisAuthConfig.TARGET_LEVEL_2) {
            setSpfLevel2Initial(wait);
        } else if (target == IsisAuthConfig.TARGET_BOTH) {
            setSpfLevel1Initial(wait);
            setSpfLevel2Initial(wait);
        }
    }

    /**
     * Same fan-out as setSpfInitial, applied to the short wait.
     */
    public void setSpfShort(int wait, int target) {
        if (target == IsisAuthConfig.TARGET_LEVEL_1) {
            setSpfLevel1Short(wait);
        } else if (target == IsisAuthConfig.TARGET_LEVEL_2) {
            setSpfLevel2Short(wait);
        } else if (target == IsisAuthConfig.TARGET_BOTH) {
            setSpfLevel1Short(wait);
            setSpfLevel2Short(wait);
        }
    }

    /**
     * Same fan-out as setSpfInitial, applied to the long wait.
     */
    public void setSpfLong(int wait, int target) {
        if (target == IsisAuthConfig.TARGET_LEVEL_1) {
            setSpfLevel1Long(wait);
        } else if (target == IsisAuthConfig.TARGET_LEVEL_2) {
            setSpfLevel2Long(wait);
        } else if (target == IsisAuthConfig.TARGET_BOTH) {
            setSpfLevel1Long(wait);
            setSpfLevel2Long(wait);
        }
    }

    public boolean isUseExternalMetrics() {
        return useExternalMetrics;
    }

    public void setUseExternalMetrics(boolean useExternalMetrics) {
        if (this.useExternalMetrics != useExternalMetrics) {
            this.useExternalMetrics = useExternalMetrics;
            setModified();
        }
    }

    public boolean isIpv6() {
        return ipv6;
    }

    @Override
    public RouterIsis getOwner() {
        return (RouterIsis)super.getOwner();
    }

    /**
     * Compares every setting field, including ipv6; the owner is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || ! (obj instanceof IsisRouterConfig)) {
            return false;
        }
        IsisRouterConfig th = (IsisRouterConfig)obj;
        return bothEqual(ipv6, th.ipv6) &&
               bothEqual(prcInitialWait, th.prcInitialWait) &&
               bothEqual(overloadBit, th.overloadBit) &&
               bothEqual(startupMode, th.startupMode) &&
               bothEqual(suppressExternal, th.suppressExternal) &&
               bothEqual(suppressInterlevel, th.suppressInterlevel) &&
               bothEqual(prcShortWait, th.prcShortWait) &&
               bothEqual(prcLongWait, th.prcLongWait) &&
               bothEqual(spfLevel1Initial, th.spfLevel1Initial) &&
               bothEqual(spfLevel1Short, th.spfLevel1Short) &&
               bothEqual(spfLevel1Long, th.spfLevel1Long) &&
               bothEqual(spfLevel2Initial, th.spfLevel2Initial) &&
               bothEqual(spfLevel2Short, th.spfLevel2Short) &&
               bothEqual(spfLevel2Long, th.spfLevel2Long) &&
               bothEqual(useExternalMetrics, th.useExternalMetrics);
    }

    /**
     * Same rule as IsisAddressFamilyConfig.buildModeCommand: a fixed literal ending in
     * address-family ipv6 is added only when ipv6 is true.
     */
    private String buildModeCommand() {
        return getOwner().getModeCommand() + (ipv6 ? "\u012caddress-family ipv6" : "");
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> v) {

    }


    @Override
    public void generateDelta(ConfigObject ths, Vector<ConfigSetting> cmds) {
        // ths is the configuration compared against; a non-IsisRouterConfig argument throws
        // ClassCastException.
        IsisRouterConfig irc = (IsisRouterConfig)ths;

        Vector<ConfigSetting> deltas = new Vector<ConfigSetting>();
        Stack<ConfigSetting> deleteThese = new Stack<ConfigSetting>();

        // Set before any delta is generated.
        setModeCommand(buildModeCommand());

        // The external-metrics, PRC and suppress deltas go straight into cmds. They therefore come
        // before the SPF removals and additions appended at the end.
        addFlagDelta(cmds, irc.useExternalMetrics, useExternalMetrics, "use external-metrics");

        // buildPrcCommand never returns an empty string, so both sides always carry a full
        // prc-interval command.
        addStringDeltaSimple(cmds, irc.buildPrcCommand(), buildPrcCommand(), "{0}");
        // SPF goes through the negated helper with stacked removals, unlike PRC and suppress.
        addNegatedStringDelta(deltas, deleteThese, irc.buildSpfCommand(IsisAuthConfig.TARGET_LEVEL_1), buildSpfCommand(IsisAuthConfig.TARGET_LEVEL_1), "{0}");
        addNegatedStringDelta(deltas, deleteThese, irc.buildSpfCommand(IsisAuthConfig.TARGET_LEVEL_2), buildSpfCommand(IsisAuthConfig.TARGET_LEVEL_2), "{0}");
        addStringDeltaSimple(cmds, irc.buildSuppressCommand(), buildSuppressCommand(), "{0}");

        // When the levels are shared, both SPF strings are identical. Both lists pass through
        // removeDuplicates and are then appended, removals first.
        ConfigSetting.removeDuplicates(deleteThese);
        ConfigSetting.removeDuplicates(deltas);

        cmds.addAll(deleteThese);
        cmds.addAll(deltas);
    }

    /**
     * Always emits the three values in the order initial, short, long; with defaults this gives
     * prc-interval 5 2000 5000.
     */
    private String buildPrcCommand() {

        int initialWait = prcInitialWait;
        int shortWait = prcShortWait;
        int longWait = prcLongWait;

        StringBuilder command = new StringBuilder("prc-interval ");
        command.append(initialWait + " " + shortWait + " " + longWait);

        return command.toString();
    }

    /**
     * Example: level 1 at 10 5500 5500 and level 2 at 20 5500 5500 give spf-interval level-1 10
     * 5500 5500 and spf-interval level-2 20 5500 5500. When the levels are shared, both targets
     * give spf-interval 10 5500 5500.
     */
    private String buildSpfCommand(int target) {

        StringBuilder command = new StringBuilder();

        int initialWait;
        int shortWait;
        int longWait;

        // Any target other than TARGET_LEVEL_1, including TARGET_BOTH, reads the level-2 timers.
        if (target == IsisAuthConfig.TARGET_LEVEL_1) {
            initialWait = spfLevel1Initial;
            shortWait = spfLevel1Short;
            longWait = spfLevel1Long;
        } else {
            initialWait = spfLevel2Initial;
            shortWait = spfLevel2Short;
            longWait = spfLevel2Long;
        }

        command.append("spf-interval ");

        if (!isSpfLevelsShared()) {
            command.append(target == IsisAuthConfig.TARGET_LEVEL_1 ?
                                            IsisAuthConfig.LEVEL_1_KEYWORD + " " :
                                            IsisAuthConfig.LEVEL_2_KEYWORD + " ");

        }

        command.append(initialWait + " " + shortWait + " " + longWait);

        return command.toString();
    }

    /**
     * Example: overloadBit true, startupMode STARTUP_WAIT_FOR_BGP and suppressExternal true give
     * set-overload-bit on-startup wait-for-bgp suppress external. All flags off with STARTUP_NONE
     * yields an empty string.
     */
    private String buildSuppressCommand() {
        StringBuilder command = new StringBuilder();

        if (overloadBit) {
            command.append("set-overload-bit ");
        }

        // STARTUP_DISABLED alone passes this test but adds nothing, because the inner checks
        // exclude it.
        if (startupMode != STARTUP_NONE || suppressInterlevel || suppressExternal) {


            if (startupMode != STARTUP_NONE && startupMode != STARTUP_DISABLED) {
                command.append("on-startup ");
                // Appends either wait-for-bgp or the numeric startupMode; for example, 300 gives
                // on-startup 300.
                command.append(startupMode == STARTUP_WAIT_FOR_BGP ? "wait-for-bgp" : (Object) Integer.valueOf(startupMode));
            }

            // With both flags set, the tail reads suppress interlevel external.
            if (suppressInterlevel || suppressExternal) {
             command.append(" suppress ");
             if (suppressInterlevel) command.append("interlevel ");
             if (suppressExternal) command.append("external");
            }
        }

        return command.toString();
    }
}
