/*
 * Lists the local-unit info monitors from the shared MetricRegistry after polling the current
 * device. Every entry named "Cluster Local Unit Info", in any case, is cast to
 * ClusterLocalUnitInfo and collected, so several matches all appear. The result is never null: no
 * match or a scan exception gives an empty or partial list with no error. Writes are refused and
 * isEnabled reports false.
 */
package com.cisco.pdm.rest.cluster;

import com.cisco.pdm.cluster.graph.ClusterLocalUnitInfo;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

@Api(tags = { "clusterLocalUnit.json" })
public class ClusterLocalUnitResource extends BaseResource<ClusterLocalUnitInfo> {
    
    @Override
    public Class<ClusterLocalUnitInfo> getEntityClass() {
       return ClusterLocalUnitInfo.class;  
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public List<ClusterLocalUnitInfo> getAll(ErrorResponse errorResponse) {
        
        Poller.pollCurrentDevice();
        
        List<ClusterLocalUnitInfo> vals = new ArrayList<ClusterLocalUnitInfo>(); 
        
        try{
            Enumeration<HistoryMonitor> localUnitMonitors = MetricRegistry.registry.elements();
            
            while (localUnitMonitors.hasMoreElements()) {
                HistoryMonitor  clusterMonitor = localUnitMonitors.nextElement();
                if(clusterMonitor != null) {
                    if(clusterMonitor.name.equalsIgnoreCase("Cluster Local Unit Info")){
                        // A monitor with this name but another type makes the cast throw
                        // ClassCastException, which the catch below prints, ending the scan with
                        // the list built so far.
                        vals.add((ClusterLocalUnitInfo) clusterMonitor);
                    }
                }
            }
        
        }catch(Exception e){
            e.printStackTrace();
        }
        return vals;
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isUpdateAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
    
}
