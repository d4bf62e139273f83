/*
 * Empty marker type that ClusterTableModel.getColumnClass returns for the interface column.
 */
package com.cisco.pdm.cluster.monitor;

class InterfaceColumnType {
}
