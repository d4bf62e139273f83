package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;

/**
 * Builds graph data for a monitor and graph name, given the requesting object.
 */
public interface GraphFactory
{
    GraphData createGraph( HistoryMonitor resource, String graphName,
            Object monitor );
}
