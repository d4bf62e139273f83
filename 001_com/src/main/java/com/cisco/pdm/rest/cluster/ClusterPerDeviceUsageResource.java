/*
 * Returns per-member cluster metric monitors for one component type from the shared
 * MetricRegistry, with no writes allowed. A monitor name is a prefix, a member name and a suffix,
 * with the prefix and suffix mapped from the first path level. getAtLevel matches the full name
 * ignoring case. getAllAtLevel delegates to it when a second level is given, or else collects
 * every monitor whose name starts with the prefix and ends with the suffix. Both poll the current
 * device and, when nothing matches, add RESOURCE-NOT-FOUND and return null. Writes are refused and
 * isEnabled reports false.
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

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

@Api(tags = { "clusterPerDeviceUsage.json" }, params = { 
        @Param(name = "componentName", location = "path") })
public class ClusterPerDeviceUsageResource extends BaseResource<HistoryMonitor>{
    
    @Override
    public Class<HistoryMonitor> getEntityClass(){
        return HistoryMonitor.class;  
    }
    
    @Override
    @Operation(path = "GET", operationId = "/{objectId}",
            params = {@Param(name = "objectId", location = "path")
            })
    public HistoryMonitor getAtLevel(List<String> params, ErrorResponse errorResponse) {
      
        Poller.pollCurrentDevice();
        
        String componentName = params.get(0);
        String memberName = params.get(1);
        HistoryMonitor cm = null;
        
        // For example, component "cpu" and member "2" give the name "Cluster Member 2 CPU"; an
        // unknown component gives prefix "unknown" and suffix "".
        String prefix = getMemberPrefix(componentName);
        String suffix = getMetricSuffix(componentName);
       
        try{
         Enumeration<HistoryMonitor> perDeviceMonitors = MetricRegistry.registry.elements();
         
         while (perDeviceMonitors.hasMoreElements()) {
             HistoryMonitor  clusterMonitor = perDeviceMonitors.nextElement();

             if(clusterMonitor != null) {
                 // The whole built name is compared ignoring case, and the first match ends the
                 // scan.
                 if(clusterMonitor.name.equalsIgnoreCase(prefix+memberName+suffix)){
                     cm = clusterMonitor;
                     break;
                 }
             }
         }
        }catch(Exception e){
            // A scan exception is printed and the request continues; with no monitor chosen, it
            // ends as not found.
            e.printStackTrace();
        }

        if(cm == null){
            errorResponse.addError(null, "RESOURCE-NOT-FOUND");
            return null;
        }
        return cm;
    }
    
    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<HistoryMonitor> getAllAtLevel(List<String> params, ErrorResponse errorResponse) {
        // With a member level present, this returns before the poll below, so the device is polled
        // once, inside getAtLevel.
        if(params.size() > 1) {
            HistoryMonitor clusterMember = getAtLevel(params, errorResponse);
            // getAtLevel has already added RESOURCE-NOT-FOUND when it returns null.
            if(clusterMember == null)
                return null;
            
            List<HistoryMonitor> vals = new ArrayList<HistoryMonitor>();
            vals.add(clusterMember);
            return vals;
        }
        
        Poller.pollCurrentDevice();
        
        List<HistoryMonitor> vals = new ArrayList<HistoryMonitor>(); 
       
        String componentName = params.get(0);
        
        String prefix = getMemberPrefix(componentName);
        String suffix = getMetricSuffix(componentName);        
        
        try{
         Enumeration<HistoryMonitor> perDeviceMonitors = MetricRegistry.registry.elements();
         
         while (perDeviceMonitors.hasMoreElements()) {
             HistoryMonitor  clusterMonitor = perDeviceMonitors.nextElement();
             if(clusterMonitor != null) {
                 String name = clusterMonitor.name;
                 // Unlike getAtLevel, these tests are case-sensitive; for "xlate", "Cluster Member
                 // 1 Xlate Utilization" matches. An unknown component keeps every name starting
                 // with "unknown", since endsWith("") is always true.
                 if(name.startsWith(prefix) && name.endsWith(suffix)){
                     vals.add(clusterMonitor);
                 }
             }
         }
        }catch(Exception e){
            e.printStackTrace();
        }
      
        // An empty result is reported as an error with null rather than as an empty list.
        if (vals.size() > 0){
            return vals;
        }else{
            errorResponse.addError(null, "RESOURCE-NOT-FOUND");
            return null;
        }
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
     * Maps a metric category to the prefix for the metric names of that type.
     */
    private String getMemberPrefix(String componentName){
        // Every listed component maps to the same "Cluster Member " prefix; only an unlisted one
        // gives "unknown".
        String prefix = "unknown";
        
        if(componentName.equals("connection")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("cpu")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("memory")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("xlate")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("powerSupply")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("fanModule")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("powerSupplyFan")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("processorTemp")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("chassisTemp")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("powerSupplyTemp")){
            prefix = "Cluster Member ";
        }else if(componentName.equals("processorFan")){
            prefix = "Cluster Member ";
        }else{
            prefix = "unknown";
        }
        return prefix;
    }
    
    /**
     * Maps a metric category to the suffix for the metric names of that type.
     */
    private String getMetricSuffix(String componentName){
        // Each listed component has its own suffix, beginning with a space; an unlisted one gives
        // "", which, through endsWith, matches any name.
        String suffix = "";
        
        if(componentName.equals("connection")){
            suffix = " Connections";
        }else if(componentName.equals("cpu")){
            suffix = " CPU";
        }else if(componentName.equals("memory")){
            suffix = " Memory";
        }else if(componentName.equals("xlate")){
            suffix = " Xlate Utilization";
        }else if(componentName.equals("powerSupply")){
            suffix = " Power Supply Status";
        }else if(componentName.equals("fanModule")){
            suffix = " Fan Module Status";
        }else if(componentName.equals("powerSupplyFan")){
            suffix = " Power Supply Fan Status";
        }else if(componentName.equals("processorTemp")){
            suffix = " Processor Temperature";
        }else if(componentName.equals("chassisTemp")){
            suffix = " Chassis Temperature";
        }else if(componentName.equals("powerSupplyTemp")){
            suffix = " Power Supply Temperature";
        }else if(componentName.equals("processorFan")){
            suffix = " Processor Fan Status";
        }else{
            suffix = "";
        }
        return suffix;
    }

}
