/*
 * Builds a status panel of two traffic charts for the blade's tiles. The first chart shows
 * connections per second and is fed by the shared metric registered under "Blade Perfmon". The
 * second shows per-tile totals and is fed by a BladeTilePerfmon owned by this panel. createCharts
 * hands the tile names to that perfmon, and startCharts then binds both charts to the device.
 */
package com.cisco.pdm.b.i.c.blade;

import com.cisco.pdm.blade.BladeTilePerfmon;
import com.cisco.pdm.cluster.monitor.AbstractStatusPanel;
import com.cisco.pdm.home.ChartType2;
import com.cisco.pdm.home.TrafficGraph;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;

public class BladeConnectionsPanel extends AbstractStatusPanel {
  /**
   * One perfmon source per panel, built when the field is initialised; each createCharts call
   * replaces its member list with the given tile names.
   */
  private BladeTilePerfmon perfSource = new BladeTilePerfmon(AppState.getFileList(), MainFrameController.getInstance2());

  private TrafficGraph connectionsChart;
  private TrafficGraph totalConnectionsChart;


  public BladeConnectionsPanel() {
    super("Traffic Status: Connections per Second");

    connectionsChart = new TrafficGraph("Connections", protocolNames, "Blade Overall", ChartType2.CONNECTIONS);
    items.add(connectionsChart);
    connectionsChart.setPalette(seriesColors);

    totalConnectionsChart = new TrafficGraph("Total Connections", columnNames, "Per-Tile Total", ChartType2.STYLE_SEVEN, 4);
    items.add(totalConnectionsChart);

    ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow");
    builder.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    builder.append(layoutPanels(connectionsChart, totalConnectionsChart));
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(builder.getPanel());
  }

  @Override
  protected Vector<String> getDeviceNames() {
    return AppState.getFileList();
  }

  protected String getPerfmonName() {
    return "Blade Perfmon";
  }

  @Override
  protected void createCharts(Vector<String> names) {
    perfSource.setMembers(names);
  }

  @Override
  protected void startCharts(Firewall device) {
    // The connections chart is fed by the metric already registered under this name rather than by
    // perfSource.
    HistoryMonitor base = MetricRegistry.findMetric(getPerfmonName());
    connectionsChart.attachResource(device, base);

    // perfSource is registered before configureItem hands it to the total chart, so the chart is
    // attached to a registered source.
    MetricRegistry.registerMetric(perfSource);
    configureItem(totalConnectionsChart, device, perfSource);
  }
}
