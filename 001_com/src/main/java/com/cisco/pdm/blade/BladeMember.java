/*
 * Cluster member graph for blades with the "Blade Member " prefix; the id and context go to the
 * parent, and role changes are ignored.
 */
package com.cisco.pdm.blade;

import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.pdmdata.ServiceContext;

public class BladeMember extends GraphableClusterMember {
    public final static String MEMBER_PREFIX = "Blade Member ";

    public BladeMember(String id, ServiceContext ctx) {
        super(id, MEMBER_PREFIX, ctx);
    }

    @Override
    protected void handleRoleChange(String oldRole, String newRole) {
    }
}
