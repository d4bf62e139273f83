package com.cisco.pdm.graph;

import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.pdmdata.ServiceContext;

/**
 * A monitored device whose graphs come from statistics the device may not support. The graph
 * selection panel lists its graphs, then starts polling when supported and hands over to
 * handleUnsupported otherwise.
 */
public abstract class StatsProvider extends HistoryMonitor
{
    public StatsProvider(String name, ServiceContext context)
    {
        super(name, context);
    }

    public abstract boolean isSupported();

    public abstract void startPolling();

    public abstract void handleUnsupported();
}
