/*
 * Specialises the cluster members table for tiles. It passes the three per-tile metric maps to the
 * parent, with null as the fourth constructor argument. After each table setup it renames the
 * first column header to "Tile Name", and after each member update it shows two visible rows. The
 * title is always "Tiles", whatever text the caller passes to setTitle.
 */
package com.cisco.pdm.b.i.c.blade;

import com.cisco.pdm.cluster.graph.ClusterMemberCpu;
import com.cisco.pdm.cluster.graph.ClusterMemberMemory;
import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.cluster.monitor.ClusterMemberInfo;
import com.cisco.pdm.cluster.monitor.ClusterMembersPanel;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.HashMap;
import java.util.Vector;

public class BladeTileTable extends ClusterMembersPanel {

  public BladeTileTable(HashMap<String, GraphableClusterMember> statsMap, HashMap<String, ClusterMemberCpu> detailsMap, HashMap<String, ClusterMemberMemory> summaryMap) {
    super(statsMap, detailsMap, summaryMap, null);
  }

  @Override
  protected void setupTable(Vector<ClusterMemberInfo> statsList) {
    super.setupTable(statsList);
    // Runs after the parent has built the table, so column 0 already exists when its header is
    // renamed.
    membersTable.getColumnModel().getColumn(0).setHeaderValue("Tile Name");
  }

  @Override
  public void updateMembers(Firewall device, HashMap<String, GraphableClusterMember> statsMap, HashMap<String, ClusterMemberCpu> detailsMap, HashMap<String, ClusterMemberMemory> summaryMap) {
    super.updateMembers(device, statsMap, detailsMap, summaryMap);
    membersTable.setVisibleRows(2);
  }

  @Override
  public void setTitle(String title) {
    super.setTitle("Tiles");
  }
}
