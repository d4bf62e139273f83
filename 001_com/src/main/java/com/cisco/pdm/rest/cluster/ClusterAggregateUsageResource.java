/*
 * Returns the cluster-wide aggregate monitor for one component named in the path, and allows no
 * writes. getAllAtLevel polls the current device and maps the component to an aggregate metric
 * name. It then scans the shared MetricRegistry for the first monitor whose name matches ignoring
 * case. No match adds RESOURCE-NOT-FOUND and returns null. Post, update and delete are refused,
 * and isEnabled reports false.
 */
package com.cisco.pdm.rest.cluster;

import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.Enumeration;
import java.util.List;

@Api(tags = { "clusterAggregateUsage.json" }, params = { 
@Param(name = "componentName", location = "path") })
public class ClusterAggregateUsageResource extends BaseResource<HistoryMonitor>{
    
    @Override
    public Class<HistoryMonitor> getEntityClass(){
        return HistoryMonitor.class;  
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public HistoryMonitor getAllAtLevel(List<String> params, ErrorResponse errorResponse) {
       
        // Polling runs on every request, even when the component name is unknown.
        Poller.pollCurrentDevice();
        
        HistoryMonitor cm = null;
        
        String componentName = params.get(0);
        
        // An unknown component gives null here; equalsIgnoreCase(null) is false for every monitor,
        // so the request ends with RESOURCE-NOT-FOUND.
        String aggregateName = getAggregateName(componentName);
        
        try{
            Enumeration<HistoryMonitor> aggregateMonitors = MetricRegistry.registry.elements();
            
            while (aggregateMonitors.hasMoreElements()) {
                HistoryMonitor  aggregateMonitor = aggregateMonitors.nextElement();
                if(aggregateMonitor != null) {
                    if(aggregateMonitor.name.equalsIgnoreCase(aggregateName)){
                        cm = aggregateMonitor;
                        break;
                    }
                }
            }
        }catch(Exception e){
            // An exception during the scan is printed and the request goes on as if no match was
            // found, unless a monitor had already been chosen.
            e.printStackTrace();
        }

        if(cm == null){
            errorResponse.addError(null, "RESOURCE-NOT-FOUND");
            return null;
        }
       
        return cm;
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
    
    /**
     * Maps a metric category to its corresponding aggregate metric name. 
     *  
     * @param componentName - the metric category
     * @return - the aggregate metric name, or null for an unknown category
     */
    private String getAggregateName(String componentName){
        // Matching here is case-sensitive: "cpu" gives "Cluster CPU", but "CPU" gives null, while
        // the later monitor-name comparison ignores case.
        String aggregateName = null;
        
        if(componentName.equals("connection")){
            aggregateName = "Cluster Connections";
        }else if(componentName.equals("cpu")){
            aggregateName = "Cluster CPU";
        }else if(componentName.equals("memory")){
            aggregateName = "Cluster Memory";
        }else if(componentName.equals("xlate")){
            aggregateName = "Cluster Xlates";
        }else{
            aggregateName = null;
        }
        return aggregateName;
    }

}
