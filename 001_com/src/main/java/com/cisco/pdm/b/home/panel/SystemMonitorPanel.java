/*
 * Builds the home dashboard as a two-by-two grid of titled panels (interfaces top left,
 * connections top right, CPU bottom left, memory bottom right) and feeds it from a
 * SystemHomePoller. setMonitoring registers the panel for a bitmask of update categories, and the
 * poller reports through onUpdate, which moves each update onto the Swing event thread and hands
 * it to applyUpdate, where the category bit picks the chart, table or gauge to refresh.
 * Per-context updates rebuild the category axes of a bar and a pie chart and the rows of a
 * ChartDataSet, timestamped samples extend usage histories, and per-core samples go to an optional
 * core chart. ensureCoreChart has to run before setMonitoring, because the core chart's presence
 * decides both which poller instance is requested and whether the core bit is subscribed.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.timezone.DialogConstants;
import com.cisco.chart.ui.ChartCategoryCache;
import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ChartPanel;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.chart.ui.ContextUsageChart;
import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.RowDataProvider;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.ClockConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.jidesoft.range.CategoryRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public final class SystemMonitorPanel extends JPanel implements BrowserCallback, Listener {
   /**
    * The three context tables have auto-update turned off in the init methods, so their rows
    * change only when applyUpdate clears them, adds the new entries and calls rebuild().
    */
   ChartDataSet cpuContextTable = new UtilizationTable(new String[]{DeviceContext.getI18n().tr("Context"), DeviceContext.getI18n().tr("Current Usage") + " (%)"}, null, DeviceContext.getI18n().tr("Context"), DeviceContext.getI18n().tr("Usage") + " (%)");
   /**
    * Column 3 (peak usage) is declared numeric after the column names are applied.
    */
   ChartDataSet memoryContextTable = new UtilizationTable(new String[]{DeviceContext.getI18n().tr("Context"), DeviceContext.getI18n().tr("Usage") + " (KB)", DeviceContext.getI18n().tr("Usage") + " (%)", DeviceContext.getI18n().tr("Peak Usage") + " (KB)"}, null, DeviceContext.getI18n().tr("Context"), DeviceContext.getI18n().tr("Usage") + " (KB)") {
      @Override
      protected void applyColumnNames() {
         super.applyColumnNames();
         tableModel.setColumnClass(3, RowDataProvider.NUMERIC);
      }
   };
   /**
    * The fifth column (index 4) is declared numeric; MonitorEntry.getCell(4) fills it from the
    * entry's percent field, which applyConnectionCounts sets to the context's connection limit.
    */
   ChartDataSet connectionsContextTable = new UtilizationTable(new String[]{DeviceContext.getI18n().tr("Context"), DeviceContext.getI18n().tr("Connections") + " (#)", DeviceContext.getI18n().tr("Connections") + " (%)", DeviceContext.getI18n().tr("Peak Connections") + " (#)", DeviceContext.getI18n().tr("Limit")}, null, DeviceContext.getI18n().tr("Context"), DeviceContext.getI18n().tr("Connections") + " (#)") {
      @Override
      protected void applyColumnNames() {
         super.applyColumnNames();
         tableModel.setColumnClass(4, RowDataProvider.NUMERIC);
      }
   };
   TitledPanel interfaceStatusPanel = new TitledPanel();
   EnhancedTable interfaceTable = new EnhancedTable();
   /**
    * Assigned at the end of the constructor, after initComponents has already put interfaceTable
    * into its scroll pane.
    */
   HomeSyslogTableModel iftm = null;
   JScrollPane iifScrollPane = new JScrollPane(this.interfaceTable);
   TitledPanel memoryStatusPanel = new TitledPanel();
   JTabbedPane memoryTabs = new JTabbedPane();
   MemoryPanel memoryContextChart;
   SearchFieldPanel memoryChart;
   TitledPanel cpuStatusPanel;
   JTabbedPane cpuTabs;
   DropdownPanel cpuContextChart;
   SearchFieldPanel cpuChart;
   ChartPanel coreChart;
   /**
    * Used as the core chart's title and also passed as the series name to every addPoint call for
    * core samples.
    */
   private static String coreChartTitle;
   TitledPanel connectionsStatusPanel;
   JTabbedPane connectionsTabs;
   CpuPanel connectionsContextChart;
   MultiSeriesChartPanel connectionsChart;
   GridBagLayout gridLayout;
   private SystemHomePoller monitorSession;
   /**
    * Guards ensureCoreChart so the "Core Usage" tab is added at most once.
    */
   private boolean coreChartAdded;
   private ManagerApplet pdmContext;
   // interface name with an optional sub-interface number
   private static final String interfaceNameRegex = "([\\S&&[^\\.]]+)(.(\\d+))?";
   private static final Pattern interfaceNamePattern;
   /**
    * When true, buildInterfaceNames also matches an interface by its full name; the static block
    * sets it to false.
    */
   static boolean filterBySubInterfaces;

   public SystemMonitorPanel() {
      this((ManagerApplet)null);
   }

   /**
    * The chart fields are created here before initComponents places them; an exception in
    * initComponents is printed and construction carries on, so the interface table model is
    * installed even if the layout is incomplete.
    */
   public SystemMonitorPanel(ManagerApplet context) {
      this.memoryContextChart = new MemoryPanel(this.memoryContextTable);
      this.memoryChart = new SearchFieldPanel(DeviceContext.getI18n().tr("Usage"));
      this.cpuStatusPanel = new TitledPanel();
      this.cpuTabs = new JTabbedPane();
      this.cpuContextChart = new DropdownPanel(this.cpuContextTable);
      this.cpuChart = new SearchFieldPanel(DeviceContext.getI18n().tr("Usage"));
      this.connectionsStatusPanel = new TitledPanel();
      this.connectionsTabs = new JTabbedPane();
      this.connectionsContextChart = new CpuPanel(this.connectionsContextTable);
      this.connectionsChart = new MultiSeriesChartPanel(DeviceContext.getI18n().tr("Usage"));
      this.gridLayout = new GridBagLayout();
      this.monitorSession = null;
      this.coreChartAdded = false;
      this.pdmContext = context;

      try {
         this.initComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.iftm = new HomeSyslogTableModel(context);
      this.interfaceTable.setModel(this.iftm);
   }

   /**
    * Adds the core chart once, when the configuration reports feature 116 enabled; the preferred
    * size and the 0 to 100 X range are reapplied on every call while the chart exists.
    */
   public void ensureCoreChart(Firewall config) {
      if (config.isFeatureEnabled(116) && !this.coreChartAdded) {
         this.coreChart = new ChartPanel(coreChartTitle, "Cores", "Usage");
         this.cpuTabs.add("Core Usage", this.coreChart);
         this.coreChartAdded = true;
      }

      if (this.coreChart != null) {
         this.coreChart.setPreferredSize(UiConstants.BUTTON_SIZE);
         this.coreChart.setXRange(0.0D, 100.0D);
      }

   }

   /**
    * Empties the per-core chart only; refreshCharts does not touch it.
    */
   public void resetCoreChart() {
      if (this.coreChart != null) {
         this.coreChart.clearPoints();
      }

   }

   /**
    * Does nothing; all data for this panel arrives through onUpdate.
    */
   public void onDataLoaded(Firewall config) {
   }

   private void initComponents() throws Exception {
      this.initInterfaceStatus();
      this.initMemoryStatus();
      this.initCpuStatus();
      this.initConnectionsStatus();
      // The layout is set only after the four sections are built; each cell gets half the weight
      // in both directions and fills it, with insets of 10 on the outer edges and 5 between cells.
      this.setLayout(this.gridLayout);
      this.add(this.connectionsStatusPanel, new GridBagConstraints(1, 0, 1, 1, 0.5D, 0.5D, 12, 1, new Insets(10, 5, 5, 10), 0, 0));
      this.add(this.memoryStatusPanel, new GridBagConstraints(1, 1, 1, 1, 0.5D, 0.5D, 14, 1, new Insets(5, 5, 10, 10), 0, 0));
      this.add(this.cpuStatusPanel, new GridBagConstraints(0, 1, 1, 1, 0.5D, 0.5D, 16, 1, new Insets(5, 10, 10, 5), 0, 0));
      this.add(this.interfaceStatusPanel, new GridBagConstraints(0, 0, 1, 1, 0.5D, 0.5D, 18, 1, new Insets(10, 10, 5, 5), 0, 0));
   }

   private void initInterfaceStatus() {
      this.interfaceStatusPanel.setTitleColor(Color.blue);
      this.interfaceStatusPanel.setTitleFont(DialogConstants.BOLD_FONT);
      this.interfaceStatusPanel.setTitle(DeviceContext.getI18n().tr("Interface Status"));
      this.interfaceStatusPanel.setLayout(new BorderLayout());
      this.interfaceStatusPanel.add(this.iifScrollPane, "Center");
      this.interfaceTable.setColumnWidths(80, 50, 20, 20, 25);
      // The Boolean renderer is registered for the model's editor context through
      // TableEditorRegistry, not on interfaceTable itself.
      TableEditorRegistry.registerRendererWithContext(Boolean.class, new StatusRenderer(), HomeSyslogTableModel.EDITOR_CONTEXT);
   }

   private void initMemoryStatus() {
      this.memoryStatusPanel.setTitleColor(Color.blue);
      this.memoryStatusPanel.setTitleFont(DialogConstants.BOLD_FONT);
      this.memoryStatusPanel.setTitle(DeviceContext.getI18n().tr("Memory Status"));
      this.memoryStatusPanel.setLayout(new BorderLayout());
      this.memoryChart.fieldPanel.setTitle(DeviceContext.getI18n().tr("Memory Usage History") + " (MB)");
      // 0 to 128 is only a starting range; a nonzero category 128 update replaces this bound and
      // sets the gauge maximum.
      this.memoryChart.fieldPanel.setValueBounds(0L, 128L);
      this.memoryChart.combo.setTitleFont(UiConstants.DEFAULT_FONT);
      this.memoryChart.combo.setTitle(DeviceContext.getI18n().tr("Memory"));
      this.memoryChart.combo.gauge.setMinimum(0);
      this.memoryChart.combo.gauge.setTextMode(2);
      this.memoryChart.combo.gauge.setValueSuffix("MB");
      this.memoryStatusPanel.add(this.memoryTabs, "Center");
      this.memoryTabs.add(DeviceContext.getI18n().tr("Total Usage"), this.memoryChart);
      this.memoryTabs.add(DeviceContext.getI18n().tr("Context Usage"), this.memoryContextChart);
      this.memoryContextTable.setAutoUpdate(false);
   }

   private void initCpuStatus() {
      this.cpuStatusPanel.setTitleColor(Color.blue);
      this.cpuStatusPanel.setTitleFont(DialogConstants.BOLD_FONT);
      this.cpuStatusPanel.setTitle(DeviceContext.getI18n().tr("CPU Status"));
      this.cpuStatusPanel.setLayout(new BorderLayout());
      this.cpuChart.fieldPanel.setTitle(DeviceContext.getI18n().tr("CPU Usage History (percent)"));
      this.cpuChart.fieldPanel.setValueBounds(0L, 100L);
      this.cpuChart.combo.setTitleFont(UiConstants.DEFAULT_FONT);
      this.cpuChart.combo.setTitle(DeviceContext.getI18n().tr("CPU"));
      this.cpuChart.combo.gauge.setMaximum(100);
      this.cpuChart.combo.gauge.setMinimum(0);
      this.cpuStatusPanel.add(this.cpuTabs, "Center");
      this.cpuTabs.add(DeviceContext.getI18n().tr("Total Usage"), this.cpuChart);
      this.cpuTabs.add(DeviceContext.getI18n().tr("Context Usage"), this.cpuContextChart);
      // CPU opens on its per-context tab, while memory and connections open on their first tab,
      // the totals.
      this.cpuTabs.setSelectedComponent(this.cpuContextChart);
      this.cpuContextTable.setAutoUpdate(false);
   }

   private void initConnectionsStatus() {
      this.connectionsStatusPanel.setTitleColor(Color.blue);
      this.connectionsStatusPanel.setTitleFont(DialogConstants.BOLD_FONT);
      this.connectionsStatusPanel.setTitle(DeviceContext.getI18n().tr("Connections Status"));
      this.connectionsStatusPanel.setLayout(new BorderLayout());
      this.connectionsChart.setTitle(DeviceContext.getI18n().tr("Connections") + " (#)");
      this.connectionsChart.setPalette(new Color[]{Color.BLUE});
      this.connectionsStatusPanel.add(this.connectionsTabs, "Center");
      this.connectionsTabs.add(DeviceContext.getI18n().tr("Total Connections"), this.connectionsChart);
      this.connectionsTabs.add(DeviceContext.getI18n().tr("Context Connections"), this.connectionsContextChart);
      this.connectionsContextTable.setAutoUpdate(false);
   }

   /**
    * Clears the three usage histories only; context tables, gauges, interface rows and the core
    * chart keep their data.
    */
   public void refreshCharts() {
      this.cpuChart.fieldPanel.clearData();
      this.memoryChart.fieldPanel.clearData();
      this.connectionsChart.clearData();
   }

   /**
    * Each call fetches the poller again from SystemHomePoller.getInstance, passing whether a core
    * chart exists. Disabling removes the listener and clears monitorSession, which is what
    * isMonitoring reports.
    */
   public void setMonitoring(Session session, boolean enable) {
      this.monitorSession = SystemHomePoller.getInstance(session, this.coreChart != null);
      if (enable) {
         // 255 covers the update categories 1..128; 256 adds the per-core data
         int arg = 255;
         if (this.coreChart != null) {
            arg |= 256;
         }

         this.monitorSession.addListener(arg, this);
      } else {
         this.monitorSession.removeListener(this);
         this.monitorSession = null;
      }

   }

   public boolean isMonitoring() {
      return this.monitorSession != null;
   }

   @Override
   public void onUpdate(final int category, final String key, final Object data) {
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            try {
               SystemMonitorPanel.this.applyUpdate(category, key, data);
            } catch (Exception e) {
               DeviceContext.logError(e.getMessage() + ";" + e.getStackTrace().toString());
               DeviceContext.logError("Could not update system monitor data " + category + ";" + "Rcvd at " + key + ";" + data.toString());
            }

         }
      });
   }

   /**
    * The category is one bit of the mask given in setMonitoring and decides how data is cast: a
    * Collection of MonitorEntry for 1, 2 and 4, of InterfaceStats for 8 and of TrafficSample for
    * 256, and a Number for 16, 32, 64 and 128; any other value is ignored.
    */
   private void applyUpdate(int what, String key, Object data) {
      // Holding the payload's monitor holds off any other code that synchronizes on the same
      // object while it is read here.
      synchronized(data) {
         Date date = null;
         switch(what) {
         case 1: {
            // Memory per context: the bar chart's Y axis and the pie chart's X axis are emptied,
            // refilled with this update's categories, and then given an "Others" category last,
            // before the rows are added and the table rebuilt.
            this.memoryContextTable.clear();
            ContextUsageChart memoryChart = this.memoryContextChart.getController();
            ConfigurableChart barChart = memoryChart.getBarChart();
            ConfigurableChart pieChart = memoryChart.getPieChart();
            CategoryRange yRange = (CategoryRange)barChart.getYAxis().getRange();
            yRange.getCategoryValues().clear();
            yRange.reset();
            CategoryRange xRange = (CategoryRange)pieChart.getXAxis().getRange();
            xRange.getCategoryValues().clear();
            xRange.reset();

            Iterator iter;
            MonitorEntry entry;
            // The for-update clause adds to xRange after the body has added to yRange, so both
            // axes receive each entry's category in the same order.
            for(iter = ((Collection)data).iterator(); iter.hasNext(); xRange.add(entry.getCategory())) {
               entry = (MonitorEntry)iter.next();
               yRange.add(entry.getCategory());
            }

            yRange.add(ChartCategoryCache.getCategory(ClientEnvironment.getI18n().tr("Others")));
            xRange.add(ChartCategoryCache.getCategory(ClientEnvironment.getI18n().tr("Others")));
            yRange.reset();
            xRange.reset();
            // Rows are added only after both ranges hold their categories; rebuild() is what
            // refreshes the set, because auto-update was turned off in initMemoryStatus.
            this.memoryContextTable.addAll((Collection)data);
            this.memoryContextChart.getController().setOverlayMessage(null);
            this.memoryContextTable.rebuild();
            this.memoryContextChart.refreshLimitOptions();
            break;
         }
         case 2: {
            // CPU per context follows the same steps as memory, and auto-update is switched off
            // again here as well.
            this.cpuContextTable.setAutoUpdate(false);
            this.cpuContextTable.clear();
            ContextUsageChart cpuChart = this.cpuContextChart.getController();
            ConfigurableChart barChart = cpuChart.getBarChart();
            ConfigurableChart pieChart = cpuChart.getPieChart();
            CategoryRange yRange = (CategoryRange)barChart.getYAxis().getRange();
            yRange.getCategoryValues().clear();
            yRange.reset();
            CategoryRange xRange = (CategoryRange)pieChart.getXAxis().getRange();
            xRange.getCategoryValues().clear();
            xRange.reset();

            Iterator iter;
            MonitorEntry entry;
            for(iter = ((Collection)data).iterator(); iter.hasNext(); xRange.add(entry.getCategory())) {
               entry = (MonitorEntry)iter.next();
               yRange.add(entry.getCategory());
            }

            yRange.add(ChartCategoryCache.getCategory(ClientEnvironment.getI18n().tr("Others")));
            xRange.add(ChartCategoryCache.getCategory(ClientEnvironment.getI18n().tr("Others")));
            yRange.reset();
            xRange.reset();
            this.cpuContextTable.addAll((Collection)data);
            this.cpuContextChart.getController().setOverlayMessage(null);
            this.cpuContextTable.rebuild();
            this.cpuContextChart.refreshLimitOptions();
            break;
         }
         case 4: {
            // Connections per context: applyConnectionCounts first stores each context's
            // connection limit in its entry, so the limit column is already filled when the rows
            // are added below.
            this.connectionsContextTable.clear();
            this.applyConnectionCounts((Collection)data);
            ContextUsageChart connectionsChart = this.connectionsContextChart.getController();
            ConfigurableChart barChart = connectionsChart.getBarChart();
            ConfigurableChart pieChart = connectionsChart.getPieChart();
            CategoryRange yRange = (CategoryRange)barChart.getYAxis().getRange();
            yRange.getCategoryValues().clear();
            yRange.reset();
            CategoryRange xRange = (CategoryRange)pieChart.getXAxis().getRange();
            xRange.getCategoryValues().clear();
            xRange.reset();

            Iterator iter;
            MonitorEntry entry;
            for(iter = ((Collection)data).iterator(); iter.hasNext(); xRange.add(entry.getCategory())) {
               entry = (MonitorEntry)iter.next();
               yRange.add(entry.getCategory());
            }

            yRange.add(ChartCategoryCache.getCategory(ClientEnvironment.getI18n().tr("Others")));
            xRange.add(ChartCategoryCache.getCategory(ClientEnvironment.getI18n().tr("Others")));
            yRange.reset();
            xRange.reset();
            this.connectionsContextTable.addAll((Collection)data);
            this.connectionsContextChart.getController().setOverlayMessage(null);
            this.connectionsContextTable.rebuild();
            this.connectionsContextChart.refreshLimitOptions();
            break;
         }
         case 8: {
            // Interface statistics: columns are reloaded and the old rows dropped before the new
            // stats are appended.
            this.iftm.loadColumns();
            this.iftm.clearRows();
            SystemConfig config = this.pdmContext.getSession();
            // Labels naming the owning contexts are set only when the session has a context list;
            // otherwise the rows are added without labels.
            if (config != null && config.getContexts() != null) {
               Iterator iter = ((Collection)data).iterator();

               while(iter.hasNext()) {
                  InterfaceStats stats = (InterfaceStats)iter.next();
                  stats.setLabel(buildInterfaceNames(stats.getDescription(), false, this.pdmContext));
               }
            }

            this.iftm.getRows().addAll((Collection)data);
            this.iftm.setRows(this.iftm.getRows());
            break;
         }
         case 16:
            // Memory sample: the key carries the timestamp, and a key that parseTimestamp rejects
            // drops the whole sample, including the gauge update; the gauge label is the key cut
            // at its last '.'.
            date = this.parseTimestamp(key);
            if (date != null) {
               this.memoryChart.fieldPanel.addValue(date, ((Number)data).longValue());
               this.memoryChart.combo.gauge.setLabel(this.stripLastSegment(key));
               this.memoryChart.combo.gauge.setValue(((Number)data).intValue());
            }
            break;
         case 32:
            date = this.parseTimestamp(key);
            if (date != null) {
               this.cpuChart.fieldPanel.addValue(date, ((Number)data).longValue());
               this.cpuChart.combo.gauge.setLabel(this.stripLastSegment(key));
               this.cpuChart.combo.gauge.setValue(((Number)data).intValue());
            }
            break;
         // Connection totals update only the history chart, since this section has no gauge.
         case 64:
            date = this.parseTimestamp(key);
            if (date != null) {
               this.connectionsChart.addValue(date, ((Number)data).longValue());
            }
            break;
         case 128: {
            // A zero average is ignored, leaving the previous bounds (0 to 128 at start) in place;
            // for example 512 makes the gauge maximum 512 and the history range 0 to 512.
            int avg = ((Number)data).intValue();
            if (avg != 0) {
               this.memoryChart.combo.gauge.setMaximum(avg);
               this.memoryChart.fieldPanel.setValueBounds(0L, (long)avg);
            }
            break;
         }
         case 256:
            // Per-core samples are dropped while no core chart exists; each sample is plotted by
            // its kbps value under the label "Core " plus its count, so count 2 gives "Core 2".
            if (this.coreChart != null) {
               Iterator iter = ((Collection)data).iterator();

               while(iter.hasNext()) {
                  TrafficSample entry = (TrafficSample)iter.next();
                  this.coreChart.addPoint(entry.kbps, coreChartTitle, "Core " + entry.count);
               }
            }
            break;
         default:
            break;
         }
      }
   }

   /**
    * Returns everything before the last '.', so "a.b.c" gives "a.b". A key with no '.' makes
    * substring(0, -1) throw StringIndexOutOfBoundsException, which onUpdate's handler logs after
    * the history point has already been added.
    */
   private String stripLastSegment(String arg) {
      int last = arg.lastIndexOf(46);
      return arg.substring(0, last);
   }

   /**
    * For each entry whose name is a known context, stores the CONNS limit of that context's
    * resource class as the entry's percent, and sets showPercent from whether the limit is a
    * percentage; with no such limit, Float.MAX_VALUE makes the cell read "No Limit". Returns at
    * once, leaving all entries unchanged, when the session, its contexts or its resources are
    * missing.
    */
   private void applyConnectionCounts(Collection list) {
      SystemConfig config = this.pdmContext.getSession();
      if (config == null || config.getContexts() == null || config.getResources() == null) {
         return;
      }

      KeyedCollection resources = this.pdmContext.getSession().getResources();
      KeyedCollection contexts = this.pdmContext.getSession().getContexts();
      Iterator iter = list.iterator();

      while(iter.hasNext()) {
         MonitorEntry me = (MonitorEntry)iter.next();
         // Entries whose category name matches no context are skipped and keep their earlier
         // percent.
         ContextConfig ctxCfg = (ContextConfig)contexts.lookup(me.getCategory().getName());
         if (ctxCfg == null) {
            continue;
         }

         ResourceLimit limit = ((ResourceClass)resources.lookup(ctxCfg.getResourceClass())).findLimit(ResourceLimit.ResourceType.CONNS);
         Float percent;
         if (limit != null) {
            percent = Float.valueOf(limit.getValue());
            me.setShowPercent(limit.isPercentage());
         } else {
            percent = new Float(Float.MAX_VALUE);
         }

         me.setPercent(percent);
      }

   }

   /**
    * Lists the contexts that own an interface, whose name is given as a base name plus an optional
    * sub-interface number. The pattern is compiled case-insensitive, and group 2 starts with an
    * unescaped '.', which matches any one character. For "eth0.15" the base is "eth0" and the
    * number 15; a context whose "eth0" interface spans 10 to 20 matches because 10 < 15 <= 20, the
    * lower end being handled by the equality test before it. A name that fails the pattern gives
    * "".
    */
   static String buildInterfaceNames(String iname, boolean ownContextOnly, ManagerApplet context) {
      StringBuffer buff = null;
      long subNumFirst = -1L;
      Matcher matcher = interfaceNamePattern.matcher(iname);
      if (!matcher.matches()) {
         return "";
      }

      String name = matcher.group(1).trim();
      String subNum = matcher.group(3);
      if (subNum != null) {
         subNumFirst = Long.parseLong(subNum.trim());
      }

      Iterator iter = context.getSession().getContexts().iterator();

      while(iter.hasNext()) {
         ContextConfig config = (ContextConfig)iter.next();
         Iterator subInterfaces = config.interfaceIterator();
         boolean match = false;
         boolean formMax = false;

         while(subInterfaces.hasNext()) {
            InterfaceConfig2 subIfCfg = (InterfaceConfig2)subInterfaces.next();
            // With filterBySubInterfaces on, an equal full name, ignoring case, counts as a match
            // before any range checks.
            if (filterBySubInterfaces && subIfCfg.getFullName().equalsIgnoreCase(iname)) {
               match = true;
               continue;
            }

            String subIfName = subIfCfg.getIfaceName().trim();
            long subIfFirst = subIfCfg.getSubIfFirstValue();
            long subIfLast = subIfCfg.getSubIfLastValue();
            if (name.equals(subIfName)) {
               if (subNumFirst == subIfFirst) {
                  match = true;
                  continue;
               }

               if (subNumFirst != -1L && subIfFirst < subNumFirst && subNumFirst <= subIfLast) {
                  match = true;
                  continue;
               }

               if (subNumFirst == -1L && ownContextOnly) {
                  formMax = true;
               }
            }
         }

         String cstr = null;
         if (match) {
            cstr = config.getName();
         } else if (formMax) {
            cstr = config.getName() + " (" + DeviceContext.getI18n().tr("sub interfaces") + ")";
         }

         if (cstr != null) {
            // The first context starts the text; later ones are joined with ", " when
            // ownContextOnly is set and with a newline otherwise, so two matching contexts A and B
            // appear as A and B on separate lines in the interface table labels.
            if (buff == null) {
               buff = new StringBuffer(cstr);
            } else if (ownContextOnly) {
               buff.append(", " + cstr);
            } else {
               buff.append("\n" + cstr);
            }
         }
      }

      return buff == null ? "" : buff.toString();
   }

   @Override
   public String getCurrentPath() {
      return "Home";
   }

   @Override
   public void showLocation(String location) {
      BrowseHistory.onLoadComplete(location);
   }

   @Override
   public void refresh() {
      BrowseHistory.recordLocation();
   }

   /**
    * With the local clock option on, the stamp is ignored and the current time is returned.
    * Otherwise the stamp is split on spaces: the first token is the time as hh:mm:ss, with
    * anything after the two seconds digits ignored; tokens two and three are skipped; then come a
    * month name, the day, and a token whose first four characters are the year. Any parse error
    * prints the trace and returns null, and callers then drop the sample.
    */
   private Date parseTimestamp(String stamp) {
      if (DeviceContext.useLocalClock()) {
         return Calendar.getInstance().getTime();
      } else if (stamp == null) {
         return null;
      } else {
         StringTokenizer tok = new StringTokenizer(stamp, " ");
         Object retval = null;

         Calendar cal;
         try {
            String schedTime = tok.nextToken();
            tok.nextToken();
            tok.nextToken();
            // Calendar.set below reads this value as a zero-based month.
            int month = ClockConfig.parseMonth(tok.nextToken());
            int day = (new Integer(tok.nextToken())).intValue();
            int year = (new Integer(tok.nextToken().substring(0, 4))).intValue();
            StringTokenizer timeTok = new StringTokenizer(schedTime, ":");
            int hour = (new Integer(timeTok.nextToken())).intValue();
            int min = (new Integer(timeTok.nextToken())).intValue();
            int sec = (new Integer(timeTok.nextToken().substring(0, 2))).intValue();
            // Calendar.set leaves the milliseconds at those of the current time, so two samples
            // with the same stamp can differ below one second.
            cal = Calendar.getInstance();
            cal.set(year, month, day, hour, min, sec);
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }

         return cal.getTime();
      }
   }

   static {
      // Flag 2 is Pattern.CASE_INSENSITIVE; the expression is the same as interfaceNameRegex.
      interfaceNamePattern = Pattern.compile("([\\S&&[^\\.]]+)(.(\\d+))?", 2);
      coreChartTitle = "Core Utilization";
      filterBySubInterfaces = false;
   }
}
