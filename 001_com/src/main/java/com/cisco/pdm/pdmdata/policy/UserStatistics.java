/*
 * Holds the user-statistics mode and renders it as the "user-statistics" command and as display
 * text. The default mode is BOTH, which produces the bare command. generateDelta emits the full
 * command whenever there is no earlier object or the earlier one has a different mode. It never
 * emits a removal line.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public final class UserStatistics extends com.cisco.pdm.pdmdata.policy.ConfigObject
{
    public static enum StatisticsMode
    {
        ACCOUNTING,
        BOTH,
        SCANNING
    }

    private StatisticsMode mode;

    public UserStatistics()
    {
        this(StatisticsMode.BOTH);
    }

    public UserStatistics(StatisticsMode mode)
    {
        this.mode = mode;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == this) {
            return true;
        }
        else if (!(object instanceof UserStatistics)) {
            return false;
        }
        else {
            UserStatistics that = (UserStatistics)object;
            return bothEqual(this.mode, that.mode);
        }
    }

    @Override
    public String getDisplay()
    {
        StringBuilder builder = new StringBuilder();
        // ACCOUNTING and BOTH fall through to the default branch and show the same text. Only
        // SCANNING shows the drop-count text.
        switch (this.mode) {
            case SCANNING:
            {
                builder.append("Account for User sent drop count");
                break;
            }
            default:
            {
                builder.append("Account for User sent packet, sent drop and received packet counts");
                break;
            }
        }
        return builder.toString();
    }

    @Override
    public String getObjectKey()
    {
        return statisticsKey();
    }

    public static String statisticsKey()
    {
        return "user-statistics";
    }

    public UserStatistics.StatisticsMode getMode()
    {
        return this.mode;
    }

    public void setMode(UserStatistics.StatisticsMode mode)
    {
        if (!bothEqual(this.mode, mode)) {
            this.mode = mode;
            setModified();
        }
    }

    @Override
    public String toCommand()
    {
        StringBuilder builder = new StringBuilder("user-statistics");

        // BOTH adds no keyword, so its command is just "user-statistics".
        if (this.mode == StatisticsMode.ACCOUNTING) {
            builder.append(" accounting");
        }
        else if (this.mode == StatisticsMode.SCANNING) {
            builder.append(" scanning");
        }

        return builder.toString();
    }

    @Override
    public void generateDelta(ConfigObject that, Vector<ConfigSetting> v)
    {
        // A null previous object means the setting is new. Otherwise equals compares only the
        // mode.
        if (that == null || !that.equals(this)) {
            appendLine(v, toCommand());
        }
    }
}
