/*
 * Gives string-based access to the rule grids and object trees of the configuration view held by
 * AppContext, with arguments and most results passed as text. Grid methods first resolve a title
 * to a SuperGrid through getGrid, parse numeric arguments with Integer.parseInt and check them
 * against the grid's bounds before touching it. Failure is reported as null for queries and as
 * errorValue ("-1") for actions, with successValue ("0") on success. Tree methods work only on the
 * global objects or VPN panel when it is current, and addRule creates a network object on the
 * interface chosen in the hosts list.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Image;
import java.awt.Panel;

import tea.set.Forest;
import tea.set.SuperGrid;

public class RuleGridAccessor {
    /**
     * These titles are the keys getGrid matches with equals, so a caller must pass the exact text,
     * including case.
     */
    public static String accessRulesTitle = "Access Rules";
    public static String aaaRulesTitle = "AAA Rules";
    public static String filterRulesTitle = "Filter Rules";
    public static String translationRulesTitle = "Translation Rules";
    public static String translationExemptionTitle = "Translation Exemption Rules";
    public static String ipsecRulesTitle = "IPSec Rules";
    public static String policyInterfaceTitle = "Policy-to-Interface Mappings";
    public static String natPoolsTitle = "NAT Rule Popup - Pools";
    /**
     * Text returned by getCellValue in place of the permit, blocked, static NAT and dynamic NAT
     * images.
     */
    public static String permitLabel = "Allow traffic";
    public static String denyLabel = "Deny traffic";
    public static String dynamicNatLabel = "Dynamic NAT rule";
    public static String staticNatLabel = "Static NAT rule";
    public static String successValue = "0";
    public static String errorValue = "-1";
    AppContext context;

    public RuleGridAccessor(AppContext context) {
        this.context = context;
    }

    /**
     * Returns null rather than a count when the title matches no grid.
     */
    public String getRowCount(String gridTitle) {
        SuperGrid grid = this.getGrid(gridTitle);
        if (grid == null) {
            return null;
        }
        return String.valueOf(grid.getRowCount());
    }

    // Returns the cell text, or for image-only cells a description of the image.
    public String getCellValue(String gridTitle, String rowString, String columnString) {
        int row;
        int col;
        SuperGrid grid = this.getGrid(gridTitle);
        if (grid == null) {
            return null;
        }
        String strCellValue = null;
        // Non-numeric row or column text yields null, as does an index outside the grid, e.g. row
        // "5" in a grid of 5 rows.
        try {
            row = Integer.parseInt(rowString);
            col = Integer.parseInt(columnString);
        }
        catch (NumberFormatException numberFormatException) {
            return null;
        }
        if (!this.isRowInRange(grid, row) || !this.isColInRange(grid, col)) {
            return null;
        }
        strCellValue = grid.getText(row, col);
        if (strCellValue != null) {
            return strCellValue;
        }
        // Reached only for cells with no text; images are compared by reference against the
        // PDMImages constants, and any other image gives null.
        Image image = grid.getImageFromGrid(row, col);
        if (image == null) {
            return null;
        }
        if (image == PDMImages.permit) {
            strCellValue = permitLabel;
        } else if (image == PDMImages.blocked) {
            strCellValue = denyLabel;
        } else if (image == PDMImages.staticnat) {
            strCellValue = staticNatLabel;
        } else if (image == PDMImages.dynamicnat) {
            strCellValue = dynamicNatLabel;
        }
        return strCellValue;
    }

    public String selectRow(String gridTitle, String rowIndexString) {
        int rowIndex;
        SuperGrid grid = this.getGrid(gridTitle);
        if (grid == null) {
            return errorValue;
        }
        try {
            rowIndex = Integer.parseInt(rowIndexString);
        }
        catch (NumberFormatException numberFormatException) {
            return errorValue;
        }
        if (!this.isRowInRange(grid, rowIndex)) {
            return errorValue;
        }
        // Selection happens only after the index passed the range check, so bad input returns "-1"
        // without changing the grid.
        grid.selectRow(rowIndex);
        return successValue;
    }

    public String getSelectedRow(String gridTitle) {
        SuperGrid grid = this.getGrid(gridTitle);
        if (grid == null) {
            return errorValue;
        }
        return String.valueOf(grid.getSelectedRow());
    }

    /**
     * Searches only the tree of the current panel when it is the global objects or VPN panel; any
     * other panel, or none, gives false.
     */
    public boolean hasNode(String nodeName) {
        Panel panel2 = this.context.configView.getCurrentPanel();
        if (panel2 == null) {
            return false;
        }
        Forest forest = null;
        if (panel2 == this.context.configView.globalObjectsPanel) {
            forest = this.context.configView.globalObjectsPanel.tree;
        } else if (panel2 == this.context.configView.vpnPanel) {
            forest = this.context.configView.vpnPanel.tree;
        } else {
            return false;
        }
        return forest.findNode(nodeName, false) != null;
    }

    public void selectNode(String nodeName) {
        Panel panel2 = this.context.configView.getCurrentPanel();
        if (panel2 == null) {
            return;
        }
        if (panel2 == this.context.configView.globalObjectsPanel) {
            this.context.configView.globalObjectsPanel.tree.select(nodeName);
        } else if (panel2 == this.context.configView.vpnPanel) {
            this.context.configView.vpnPanel.tree.select(nodeName);
        }
    }

    /**
     * Only NumberFormatException from parsing the address or mask is turned into "-1"; other
     * exceptions propagate.
     */
    public String addRule(String oldIpAddress, String oldSubnetMask) {
        InterfaceSelectorPanel interfaceSelectorPanel;
        NetworkObjectNode nodeDest;
        IpAddress addr;
        SubnetMask mask;
        Interface srcIntf;
        try {
            addr = new IpAddress(oldIpAddress);
            mask = new SubnetMask(oldSubnetMask);
        }
        catch (NumberFormatException numberFormatException) {
            return errorValue;
        }
        // The source interface is looked up by the name selected in the hosts list; an unknown
        // name ends with "-1".
        interfaceSelectorPanel = this.context.configView.globalObjectsPanel.hostsNetworksPanel.hostsList;
        String intfName = interfaceSelectorPanel.getSelectedInterface();
        srcIntf = this.context.firewallDevice.findInterfaceByName(intfName);
        if (srcIntf == null) {
            return errorValue;
        }
        // The node starts with an empty name; addRoute2 returns the node to use, and null means it
        // was not added.
        nodeDest = new NetworkObjectNode("", srcIntf, addr, mask);
        nodeDest = srcIntf.addRoute2(nodeDest, false);
        if (nodeDest == null) {
            return errorValue;
        }
        // Success requires the list to end up selecting exactly that node object, compared by
        // reference.
        interfaceSelectorPanel.selectRule(nodeDest);
        if (interfaceSelectorPanel.getSelectedRule() != nodeDest) {
            return errorValue;
        }
        return successValue;
    }

    /**
     * Valid indexes run from 0 to count minus one, so every index fails on an empty grid.
     */
    boolean isRowInRange(SuperGrid grid, int rowIndex) {
        return rowIndex >= 0 && rowIndex < grid.getRowCount();
    }

    boolean isColInRange(SuperGrid grid, int colIndex) {
        return colIndex >= 0 && colIndex < grid.getColCount();
    }

    /**
     * Tests the titles in order and returns null for any unknown title; a null title throws
     * NullPointerException from equals.
     */
    SuperGrid getGrid(String gridTitle) {
        SuperGrid grid = null;
        if (gridTitle.equals(accessRulesTitle)) {
            grid = this.context.configView.securityPolicyPanel.accessRulesGrid;
        } else if (gridTitle.equals(aaaRulesTitle)) {
            grid = this.context.configView.securityPolicyPanel.aaaRulesGrid;
        } else if (gridTitle.equals(filterRulesTitle)) {
            grid = this.context.configView.securityPolicyPanel.filterRulesGrid;
        } else if (gridTitle.equals(translationRulesTitle)) {
            grid = this.context.configView.natPanel.transRulesGrid;
        } else if (gridTitle.equals(translationExemptionTitle)) {
            grid = this.context.configView.natPanel.exemptRulesGrid;
        } else if (gridTitle.equals(natPoolsTitle)) {
            grid = this.context.configView.natController.dynamicRules.ruleState.poolGrid;
        } else if (gridTitle.equals(ipsecRulesTitle)) {
            grid = this.context.configView.vpnPanel.ipsecRulesPanel.rulesGrid;
        }
        return grid;
    }
}
