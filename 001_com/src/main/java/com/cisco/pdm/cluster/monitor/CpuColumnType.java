/*
 * Marker type that ClusterTableModel.getColumnClass returns for the CPU column.
 */
package com.cisco.pdm.cluster.monitor;

class CpuColumnType extends MemberSortKey {
}
