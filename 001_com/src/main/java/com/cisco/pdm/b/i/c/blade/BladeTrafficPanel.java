/*
 * Shows blade tile statistics: a tile table on top of a vertical split, and below it in a scroll
 * pane a CPU/memory panel beside a connections panel. applyData builds three metric objects for
 * each name in AppState.getFileList, registers each with MetricRegistry and stores them in three
 * ordered maps shared with the tile table. It then loads the lower panels. checkTileList compares
 * the stored names with the current list and, on any change, calls clearData and then updateData
 * to rebuild everything for the current device.
 */
package com.cisco.pdm.b.i.c.blade;

import com.cisco.pdm.blade.BladeMember;
import com.cisco.pdm.blade.BladeTile;
import com.cisco.pdm.blade.BladeTileCounter;
import com.cisco.pdm.botnet.view.StatsPanelBase;
import com.cisco.pdm.cluster.graph.ClusterMemberCpu;
import com.cisco.pdm.cluster.graph.ClusterMemberMemory;
import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.cluster.monitor.AbstractStatusPanel;
import com.cisco.pdm.cluster.monitor.ClusterMembersPanel;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class BladeTrafficPanel extends StatsPanelBase {
  /**
   * Insertion order is kept so checkTileList can compare names position by position. These same
   * three map instances are handed to tileTable once, so they are cleared and refilled rather than
   * replaced.
   */
  private LinkedHashMap<String, GraphableClusterMember> statsByTile = new LinkedHashMap<String, GraphableClusterMember>();
  private LinkedHashMap<String, ClusterMemberCpu> detailsByTile = new LinkedHashMap<String, ClusterMemberCpu>();
  private LinkedHashMap<String, ClusterMemberMemory> summaryByTile = new LinkedHashMap<String, ClusterMemberMemory>();

  private BladeTileTable tileTable = new BladeTileTable(statsByTile, detailsByTile, summaryByTile);
  private BladeResourcePanel cpuMemoryPanel = new BladeResourcePanel();
  private BladeConnectionsPanel connectionsPanel = new BladeConnectionsPanel();

  /**
   * Each anonymous component sets its white background again inside updateUI, because a
   * look-and-feel change resets the background to the default.
   */
  JPanel topPanel = new JPanel() {
    @Override
    public void updateUI() {
      super.updateUI();
      setBackground(Color.WHITE);
    }
  };

  JPanel tilesGridPanel = new JPanel() {

    @Override
    public void updateUI() {
      super.updateUI();
      setBackground(Color.WHITE);
    }
  };
  JScrollPane scrollPane2 = new JScrollPane(tilesGridPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, scrollPane2) {
    @Override
    public void updateUI() {
      super.updateUI();
      setBackground(Color.WHITE);
    }
  };

  public BladeTrafficPanel() {
    topPanel.setBorder(new EmptyBorder(new Insets(4, 6, 4, 6)));
    topPanel.setLayout(new BorderLayout());
    topPanel.add(tileTable);

    scrollPane2.getHorizontalScrollBar().setFocusable(false);
    scrollPane2.getVerticalScrollBar().setFocusable(false);
    scrollPane2.setBorder(null);

    tilesGridPanel.setLayout(new GridBagLayout());
    // Column 0 has weight 0.4 and column 1 has 0.6, so extra width is split 40/60 between the
    // CPU/memory and connections panels, and both fill their cells.
    tilesGridPanel.add(cpuMemoryPanel, new GridBagConstraints(0, 1, 1, 1, 0.4, 0.9, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 6, 4, 6), 0, 0));
    tilesGridPanel.add(connectionsPanel, new GridBagConstraints(1, 1, 1, 1, 0.6, 0.9, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 6, 4, 6), 0, 0));

    splitPane.setOneTouchExpandable(true);
    // With a resize weight of 0.3, the top tile table gets 30% of any extra height when the split
    // pane grows, and the scroll pane gets the rest.
    splitPane.setResizeWeight(.3);

    setLayout(new BorderLayout());
    add(splitPane, BorderLayout.CENTER);

    // Both lower panels start from the same 200x300 preferred size, so the grid weights alone
    // decide how extra width is shared.
    cpuMemoryPanel.setPreferredSize(new Dimension(200, 300));
    connectionsPanel.setPreferredSize(new Dimension(200, 300));
  }

  @Override
  public void applyData(Firewall device) {
    // The poller is fetched only when unset; clearData sets it back to null, so the next applyData
    // fetches it again for the given device's database.
    if (null == dataSource) {
      dataSource = Poller.getInstance(device.getDatabase());
    }
    // For each tile name, put replaces any entry with the same key. With tiles "a" and "b", each
    // map ends with keys a then b, and six metrics are registered in all.
    for(String tileName : AppState.getFileList()) {
      BladeMember member = new BladeMember(tileName, MainFrameController.getInstance2());
      MetricRegistry.registerMetric(member);
      statsByTile.put(tileName, member);

      BladeTile tile = new BladeTile(tileName, MainFrameController.getInstance2());
      MetricRegistry.registerMetric(tile);
      detailsByTile.put(tileName, tile);

      BladeTileCounter counter = new BladeTileCounter(tileName, MainFrameController.getInstance2());
      MetricRegistry.registerMetric(counter);
      summaryByTile.put(tileName, counter);
    }

    // The table is updated only after all three maps are filled, so it sees every tile's entries.
    tileTable.updateMembers(device, statsByTile, detailsByTile, summaryByTile);
    cpuMemoryPanel.load(device);
    connectionsPanel.load(device);
    // The divider is reset after the contents change, so the split follows the new preferred
    // sizes.
    splitPane.resetToPreferredSizes();
  }

  /*
   * If tile list changes, clearData and updateData
   */
  public void checkTileList() {
    // A different count already means a change; otherwise the names are compared pairwise in
    // order. Example: list [a, c] against stored keys [a, b] has equal sizes but differs at the
    // second position, so doUpdate becomes true and the loop stops. A reordered list also counts
    // as a change.
    boolean doUpdate = (AppState.getFileList().size() != statsByTile.size());

    if(!doUpdate) {
      Iterator<String> tileIterator = AppState.getFileList().iterator();
      Iterator<String> statsIterator = statsByTile.keySet().iterator();

      while(tileIterator.hasNext() && statsIterator.hasNext() && !doUpdate) {
        String listEntry = tileIterator.next();
        String statEntry = statsIterator.next();

        doUpdate = !listEntry.equals(statEntry);
      }
    }

    if(doUpdate) {
      clearData();
      // updateData does nothing for a null device, so with no current device the maps stay empty
      // after clearData.
      updateData(MainFrameController.currentDevice());
    }
  }

  @Override
  public void clearData() {
    if(null != dataSource) {
      dataSource = null;
    }

    clearMap(statsByTile);
    clearMap(detailsByTile);
    clearMap(summaryByTile);

    tileTable.release();
    cpuMemoryPanel.dispose();
    connectionsPanel.clearCharts();
  }

  private void clearMap(HashMap<String, ?> map) {
    for(Object entry : map.values()) {
      // Each value is cast to HistoryMonitor so it can be unregistered; a value of any other type
      // throws ClassCastException before the map is cleared.
      HistoryMonitor item = (HistoryMonitor) entry;
      MetricRegistry.unregisterMetric(item);
      item = null;
    }
    // The map is cleared in place, which keeps the instance that tileTable holds.
    map.clear();
  }

  @Override
  public void updateData(Firewall device) {
    if(null != device) {
      applyData(device);
    }
  }

  /**
   * The tile table is returned as its ClusterMembersPanel supertype.
   */
  public ClusterMembersPanel getTileModel() {
    return tileTable;
  }

  public AbstractStatusPanel getConnectionsPanel() {
    return connectionsPanel;
  }
}
