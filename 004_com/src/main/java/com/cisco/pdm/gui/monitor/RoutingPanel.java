/*
 * Builds the Routing browse tree of monitor pages: a hidden Routing root with Routes and OSPF
 * Neighbors pages under it, and an OSPF LSAs node with one page per LSA type. load stores the
 * device data and allocates pathKeys, buildPanels fills the keys the device's mode allows, and
 * initControls registers the pages and sets Routes as the starting path from those keys. showPage
 * swaps the content panel to the command registered for a chosen path and runs it the first time
 * that node is chosen.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.Cursor;

public class RoutingPanel extends BrowsePanel
{
    private OspfNeighborPanel neighborsPanel = new OspfNeighborPanel();
    private OspfDatabasePanel3 type1Panel = new OspfDatabasePanel3();
    private NetLinkStatesPanel type2Panel = new NetLinkStatesPanel();
    private OspfDatabasePanel type3Panel = new OspfDatabasePanel();
    private OspfAsbLinkStates type4Panel = new OspfAsbLinkStates();
    private OspfExternalLsaPanel type5Panel = new OspfExternalLsaPanel();
    private OspfDatabasePanel2 type7Panel = new OspfDatabasePanel2();
    private RouteTablePanel routesPanel = new RouteTablePanel();

    /**
     * Static initializers run in source order, so each index takes the next counter value: Routing
     * 0, OSPF LSAs 1, types 1 to 5 and 7 at 2 to 7, Neighbors 8, Routes 9, leaving typeCount at
     * 10.
     */
    private static int typeCount = 0;

    private static final int ROUTING_INDEX = typeCount++;
    private static final int LSAS_INDEX = typeCount++;
    private static final int TYPE1_INDEX = typeCount++;
    private static final int TYPE2_INDEX = typeCount++;
    private static final int TYPE3_INDEX = typeCount++;
    private static final int TYPE4_INDEX = typeCount++;
    private static final int TYPE5_INDEX = typeCount++;
    private static final int TYPE7_INDEX = typeCount++;
    private static final int NEIGHBORS_INDEX = typeCount++;
    private static final int ROUTES_INDEX = typeCount++;

    private static final String ROUTING_TITLE = "Routing";
    private static final String NEIGHBORS_TITLE = "OSPF Neighbors";
    private static final String ROUTES_TITLE = "Routes";
    private static final String LSAS_TITLE = "OSPF LSAs";
    private static final String TYPE1_TITLE = "Type 1";
    private static final String TYPE2_TITLE = "Type 2";
    private static final String TYPE3_TITLE = "Type 3";
    private static final String TYPE4_TITLE = "Type 4";
    private static final String TYPE5_TITLE = "Type 5";
    private static final String TYPE7_TITLE = "Type 7";

    public RoutingPanel() {
        // One path slot per index, so pathCount is 10.
        pathCount = typeCount;
    }

    public void load(FirewallConfig deviceData)
    {
        // A new array at each load; slots that buildPanels does not set stay null.
        pathKeys = new String[pathCount];
        this.deviceData = deviceData;
        super.load(deviceData);
    }

    /** The pages read the device when shown, so there is nothing to fill in here. */
    public void populate(FirewallConfig deviceData)
    {
    }

    public void buildPanels()
    {
       pathKeys[ROUTING_INDEX] = ROUTING_TITLE;
       // Child keys carry a leading space, matching the page titles given in initControls.
       pathKeys[ROUTES_INDEX] = " " + ROUTES_TITLE;
       // The OSPF LSA, type and neighbor keys are set only in routed context mode with
       // isRunModeOne true; otherwise only Routing and Routes get keys.
       if(deviceData.getContextMode() == FirewallConfig.ROUTED_MODE &&
           deviceData.isRunModeOne()) {
           pathKeys[LSAS_INDEX] = " " + LSAS_TITLE;

           pathKeys[TYPE1_INDEX] = " " + TYPE1_TITLE;
           pathKeys[TYPE2_INDEX] = " " + TYPE2_TITLE;
           pathKeys[TYPE3_INDEX] = " " + TYPE3_TITLE;
           pathKeys[TYPE4_INDEX] = " " + TYPE4_TITLE;
           pathKeys[TYPE5_INDEX] = " " + TYPE5_TITLE;
           pathKeys[TYPE7_INDEX] = " " + TYPE7_TITLE;

           pathKeys[NEIGHBORS_INDEX] = " " + NEIGHBORS_TITLE;
       }
    }


    public void initControls()
    {
        // Routing
        //	|- OSPF Neighbors
        //	|- Routes
        //	|- OSPF LSAs
        //		|- Type 1
        //		|- Type 2
        //		|- Type 3
        //		|- Type 4
        //		|- Type 5
        //		|- Type 7
        addHiddenPage(ROUTING_TITLE, "mon_routing", PDMImages.routing, null);
        // Neighbors and Routes sit directly under Routing; each type page's parent path is
        // Routing, the separator and " OSPF LSAs".
        addActionPage(" " + NEIGHBORS_TITLE, "osfp_neighbors", PDMImages.routing, ROUTING_TITLE, neighborsPanel);
        addActionPage(" " + ROUTES_TITLE, "routes", PDMImages.routing, ROUTING_TITLE, routesPanel);
        addPageOptional(" " + LSAS_TITLE, "osfp_lsas", PDMImages.routing, ROUTING_TITLE, false, false);
        addActionPage(" " + TYPE1_TITLE, "type_1", PDMImages.routing, ROUTING_TITLE + AppState.SEPARATOR + " " + LSAS_TITLE, type1Panel);
        addActionPage(" " + TYPE2_TITLE, "type_2", PDMImages.routing, ROUTING_TITLE + AppState.SEPARATOR + " " + LSAS_TITLE, type2Panel);
        addActionPage(" " + TYPE3_TITLE, "type_3", PDMImages.routing, ROUTING_TITLE + AppState.SEPARATOR + " " + LSAS_TITLE, type3Panel);
        addActionPage(" " + TYPE4_TITLE, "type_4", PDMImages.routing, ROUTING_TITLE + AppState.SEPARATOR + " " + LSAS_TITLE, type4Panel);
        addActionPage(" " + TYPE5_TITLE, "type_5", PDMImages.routing, ROUTING_TITLE + AppState.SEPARATOR + " " + LSAS_TITLE, type5Panel);
        addActionPage(" " + TYPE7_TITLE, "type_7", PDMImages.routing, ROUTING_TITLE + AppState.SEPARATOR + " " + LSAS_TITLE, type7Panel);
        // Starts on Routes; buildPanels must already have filled these two keys, since a null slot
        // would put the text null into the path.
        selectedPath = pathKeys[ROUTING_INDEX] + AppState.SEPARATOR + pathKeys[ROUTES_INDEX];
    }

	public void onDataChanged(FirewallConfig c)
	{

	}

   /**
    * Display the selected page.
    * @param tree The tree control hosting this page object.
    * @param path The path to the selected node.
    * @param userObject The user object of the page to display.
    * @param firstLoad True if the user has selected this node
    * for the first time.
    */
   public void showPage(ExpandableTree tree, String path, Object userObject,
       boolean firstLoad)
   {
      // A null path leaves the current page and cursor as they are.
      if(path == null) {
           return;
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // The panel stays hidden while its contents are replaced and is shown again only after
      // validate at the end.
      contentPanel.setVisible(false);
      contentPanel.removeAll();
      AuthorizedCommand pageCommand = (AuthorizedCommand)actionsByPath.get(path);
      if(pageCommand != null) {
          contentPanel.add(pageCommand.getView());
          // only load data when first selected
          if(firstLoad){
              pageCommand.execute();
          }
      } else {
          // A path with no registered command shows the owner panel with its add button disabled.
          contentPanel.add(owner);
          owner.addButton.setEnabled(false);
      }

      // With a user object, the tree node for the path supplies the sample history that becomes
      // the owner's selected and displayed graph type; a path with no node changes nothing.
      if(userObject != null) {
          tea.set.TreeNode2 node = this.tree.findNode(path, false);
          if(node != null) {
              owner.setSelectedGraphType((SampleHistoryBase)node.getUserObject());
              owner.showGraphType((SampleHistoryBase)node.getUserObject());
          }
      }

      lastPath = path;
      contentPanel.validate();
      contentPanel.setVisible(true);
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
