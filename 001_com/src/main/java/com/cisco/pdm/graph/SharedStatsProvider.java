package com.cisco.pdm.graph;

import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.pdmdata.ServiceContext;

/**
 * A monitored device whose statistics come from one shared source: whether they are supported is
 * known once for all such providers (supported).
 */
public abstract class SharedStatsProvider extends HistoryMonitor
{
    public static boolean supported = false;

    public SharedStatsProvider(String name, ServiceContext context)
    {
        super(name, context);
    }

    public abstract void startPolling();

    public abstract void handleUnsupported();
}
