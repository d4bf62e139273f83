/*
 * Serves cluster member monitors from the shared MetricRegistry by name, with no writes allowed.
 * getAll polls the device and, only when AppState.isSecure() holds, keeps three-word "cluster
 * member" monitors whose last word is in AppState's source list. getById does no polling, no
 * isSecure check and no source-list filtering; it returns the first monitor named "Cluster Member
 * " plus the id, ignoring case. An unmatched id adds RESOURCE-NOT-FOUND. Writes are refused and
 * isEnabled reports false.
 */
package com.cisco.pdm.rest.cluster;

import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.support.AppState;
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

@Api(tags = { "clusterMember.json" })
public class ClusterMemberResource extends BaseResource<GraphableClusterMember> {

    @Override
    public Class<GraphableClusterMember> getEntityClass() {
        return GraphableClusterMember.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<GraphableClusterMember> getAll(ErrorResponse errorResponse) {
        
        Poller.pollCurrentDevice();
        List<GraphableClusterMember> vals = new ArrayList<GraphableClusterMember>();

        // When AppState.isSecure() is false, an empty list is returned without scanning the
        // registry.
        if (!AppState.isSecure()) {
            return vals;
        }
        try {
            Enumeration<HistoryMonitor> clusterMonitors = MetricRegistry.registry.elements();

            while (clusterMonitors.hasMoreElements()) {
                HistoryMonitor clusterMonitor = clusterMonitors.nextElement();
                if (clusterMonitor != null) {
                    // The prefix test is on a lower-cased copy, but the split below uses the
                    // original name, so the source-list lookup is case-sensitive.
                    if (clusterMonitor.name.toLowerCase().startsWith("cluster member")) {
                        String[] stringTokens = clusterMonitor.name.split(" ");
                        // The name must split on single spaces into exactly three tokens, and the
                        // third token must be in AppState.getSourceList(). For example,
                        // "Cluster Member A" passes only if "A" is listed, while "Cluster Member A
                        // CPU" is skipped.
                        if (stringTokens.length == 3 && AppState.getSourceList().contains(stringTokens[2]))
                            vals.add((GraphableClusterMember) clusterMonitor);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vals;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
    public GraphableClusterMember getById(String objectId, ErrorResponse errorResponse) {

        GraphableClusterMember cm = null;
        // Unlike getAll, this scan has no try/catch, so an exception such as a failed cast reaches
        // the caller.
        Enumeration<HistoryMonitor> clusterMonitors = MetricRegistry.registry.elements();

        while (clusterMonitors.hasMoreElements()) {
            HistoryMonitor clusterMonitor = clusterMonitors.nextElement();
            if (clusterMonitor != null) {
                // For example, objectId "2" matches a monitor named "cluster member 2" in any
                // case.
                if (clusterMonitor.name.equalsIgnoreCase("Cluster Member " + objectId)) {
                    cm = (GraphableClusterMember) clusterMonitor;
                    return cm;
                }
            }
        }
        // Reached only after the whole registry is scanned without a match.
        errorResponse.addError(null, "RESOURCE-NOT-FOUND");
        return null;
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
