/*
 * Table model for static routes in which each row is a StaticRoute and each column index maps to
 * one route getter, a value class and an editor context. The constructor chooses the headers from
 * the current device. A sixth Options column appears only in routed mode on a non-FWSM device.
 * Combined IPv4/IPv6 headings are used when the device is in primary state or has capability 139.
 * The header arrays are static, so every construction rewrites entries shared by all instances.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.nat.ObjectTreeTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.jidesoft.grid.EditorContext;

public class RouteTableModel extends BoundTableModel {
    /**
     * These indices address both header arrays; OPTIONS_COLUMN (5) exists only in the six-entry
     * array.
     */
    public static final int INTERFACE_COLUMN = 0;
    public static final int ADDRESS_COLUMN   = 1;
    public static final int NETMASK_COLUMN   = 2;
    public static final int GATEWAY_COLUMN   = 3;
    public static final int METRIC_COLUMN    = 4;
    public static final int OPTIONS_COLUMN    = 5;    
    
    /**
     * The null entries at NETMASK_COLUMN and METRIC_COLUMN are filled by the constructor before
     * setColumnNames is called.
     */
    private static final String[] labelsWithoutOptions = new String[] {
			"Interface", "IP Address", null, "Gateway IP", null
        };
    private static final String[] labelsWithOptions = new String[] {
			"Interface", "IP Address", null, "Gateway IP", null, "Options"
        };

    public RouteTableModel() {
        super();
        
        Firewall dev = MainFrameController.currentDevice();
        // A device in primary state counts as IPv6-capable even without capability 139.
        boolean isIpv6Enabled = (dev.isPrimaryState() || dev.hasCapability(139)) ? 
                    true : false;    
        
        // Options are shown only when the device is neither transparent nor of the FWSM family.
        boolean isPrimaryRoutedMode = !MainFrameController.isTransparent() && !MainFrameController.currentDevice().isFwsmFamily();
                                
        if (isPrimaryRoutedMode) {
                if (isIpv6Enabled) {
                        labelsWithOptions[NETMASK_COLUMN] = "Netmask/\nPrefix Length";
                        labelsWithOptions[METRIC_COLUMN]  = "Metric/\nDistance";
                } else {
                        labelsWithOptions[NETMASK_COLUMN] = "Netmask";
                        labelsWithOptions[METRIC_COLUMN]  = "Metric";
                }
            setColumnNames(labelsWithOptions);
        } else {
                if (isIpv6Enabled) {
                        labelsWithoutOptions[NETMASK_COLUMN] = "Netmask/\nPrefix Length";
                        labelsWithoutOptions[METRIC_COLUMN]  = "Metric/\nDistance";
                } else {
                        labelsWithoutOptions[NETMASK_COLUMN] = "Netmask";
                        labelsWithoutOptions[METRIC_COLUMN]  = "Metric";
                }
            setColumnNames(labelsWithoutOptions);
        }
    }
    
    /**
     * Column 0 (interface) falls to the default and is treated as a String; Options uses the
     * inherited multiLineClass because its text contains line breaks.
     */
    @Override
    public Class<?> getColumnClass(int col) {     
        switch (col) {
            case ADDRESS_COLUMN :
                    return IpAddress.class;
            case NETMASK_COLUMN :
                    return Netmask.class;
            case GATEWAY_COLUMN :
                    return IpAddress.class;
            case METRIC_COLUMN :
                    return Integer.class;
            case OPTIONS_COLUMN :
                    return multiLineClass;
            default :
                    return String.class;
        }
    }

    /**
     * Address and gateway share the IP-address editor context; every other column uses the
     * inherited one.
     */
    @Override
    public EditorContext getEditorContextAt(int row, int col) {
        switch (col) {
            case GATEWAY_COLUMN :
            case ADDRESS_COLUMN :
                return ObjectTreeTableModel.ipAddressContext;  

            case INTERFACE_COLUMN :
            case NETMASK_COLUMN :
            case METRIC_COLUMN :
            default :
                return super.getEditorContextAt(row, col);
        }
    }   

    @Override
    public Object getValueAt(int row, int col) {       
        // Rows are assumed to be StaticRoute objects; any other row type fails this cast.
        StaticRoute route = (StaticRoute)getRowAt(row);

        switch (col) {
            case GATEWAY_COLUMN :
                return route.getGateway();
            case INTERFACE_COLUMN :
                return route.getInterfaceName();
            case ADDRESS_COLUMN :
                return route.getNetworkIp();
            case NETMASK_COLUMN :
                return route.getNetwork().getMask();
            case METRIC_COLUMN :
                return route.getDistanceMetric();
            case OPTIONS_COLUMN :
                // Tunneled takes precedence over tracked. For a tracked route with track id 5, the
                // SLA table's partition name is shown as the address and its description as the
                // interface, and either one becomes "None" when empty.
                if(route.isTunneled()) {
                   return "Tunneled";
                }
                else if(route.isTracked()) {
                      PartitionIndex partitionIndexSLA = MainFrameController.currentDevice().getTrackTable();
                      String monServerIp = partitionIndexSLA.getPartitionName(route.getTrackId());							                            
                      String interfaceName = partitionIndexSLA.getPartitionDescription(route.getTrackId());
                      return "Tracked\nID - "+route.getTrackId()+"\nAddress - "+(monServerIp.length() > 0 ? monServerIp : "None")
                            +"\nInterface - "+(interfaceName.length() > 0 ? interfaceName : "None");
                }
                else {
                   return "None";
                }
            // Any index beyond the known columns shows an empty string.
            default :
                return "";
        }
    }     
}
