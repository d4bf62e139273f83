/*
 * Polls VPN session counts and shows them as a two-level table of session types, each followed by
 * its indented sub-types. doWork runs the CLI command from getCommands and keeps only the block
 * under this panel's tunnel-group marker. parseSessions turns that block's "VPN Session Summary"
 * section into SessionEntry objects in entries, and updateView flattens the map into the table
 * model. On devices reporting feature 385, the lines after a dashed separator supply backup
 * counts, merged into matching entries by name. The filter combo and selectTab keep the static
 * selectedIndex, the combo and the card panel in step.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.framework.ui.panel.DataController;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VpnSessionSummaryPanel extends DataController
  implements ItemListener {
  public static int instanceCount = 0;
  public OptionMap tunnelTypes = new OptionMap();
  /**
   * Static, so every instance shares it; activate reopens whichever tab any instance selected
   * last.
   */
  public static int selectedIndex = 0;
  public static final int DEFAULT_INDEX = 0;
  protected VpnSessionsPanel view;
  protected VpnSessionsPage sessionPanel;
  private SessionCounts sessionCounts;
  public static final String SUMMARY_COMMAND = "show vpn-sessiondb summary";
  public static final String CLUSTER_SUMMARY_COMMAND = "cluster exec show vpn-sessiondb summary";
  public static final String CLUSTER_ALL_COMMAND = "cluster exec show vpn-sessiondb all";
  protected boolean clusterMode;
  protected boolean clusterSupported;
  protected EntryTableModel tableModel;
  /**
   * Keyed by trimmed row name and kept in parse order; a repeated name replaces the value but
   * keeps its first position.
   */
  private LinkedHashMap<String, SessionEntry> entries = new LinkedHashMap();
  private boolean summaryLoaded;
  private String summaryText;
  private String tunnelGroup;
  private int groupIndex;

  public VpnSessionSummaryPanel(int paramInt, String paramString)
  {
    super(new VpnSessionsPanel(false));

    this.view = ((VpnSessionsPanel)super.getView());
    this.tunnelGroup = paramString;
    this.groupIndex = paramInt;
    this.summaryText = "";
    AsdmMainWindow.getFirePowerDevice();

    this.sessionPanel = new VpnSessionsPage(this, this.view.ipsecTable, this.tunnelGroup);

    // The combo offers a single choice, so its only index is 0.
    this.tunnelTypes.addOptions(new String[][] { { "IPsec Site-to-Site", "l2l" } });
    initView();
  }

  protected void initView()
  {
    this.view.filterByCombo.addItemListener(this);
    this.tunnelTypes.fillComboBox(this.view.filterByCombo);
    refreshPanel(selectedIndex);

    this.tableModel = new VpnSessionSummaryPanel.SessionTableModel();
    this.view.sessionTable.setModel(this.tableModel);
    this.view.sessionTable.setRowPadding(5);
    this.view.sessionTable.setShowGrid(false);
    this.view.sessionTable.setSortingEnabled(false);
    this.view.sessionTable.setRowSelectionAllowed(false);

    this.view.validate();
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * Returns the one session page whatever the index.
   */
  public SessionPanel getPanel(int paramInt) {
    return this.sessionPanel;
  }

  /**
   * selectedIndex is set before the combo changes, so an item event fired by setSelectedIndex
   * finds the indexes equal and does not call back into selectTab.
   */
  public void selectTab(int paramInt)
  {
    selectedIndex = paramInt;
    this.view.filterByCombo.setSelectedIndex(paramInt);
    ((CardLayout)this.view.cardPanel.getLayout()).show(this.view.cardPanel, (String)this.view.filterByCombo.getSelectedItem());

    refreshPanel(selectedIndex);
    this.view.cardPanel.validate();

    // 1001 is ActionEvent.ACTION_PERFORMED; the event is built as if the filter button were
    // pressed, so switching tabs runs the same handling as a click.
    actionPerformed(new ActionEvent(this.view.filterButton, 1001, 
      this.view.filterButton.getActionCommand()));
  }

  @Override
  public void activate()
  {
    // Static, so the page reads the tunnel group of whichever panel was activated last.
    SessionPanel.activeGroup = this.tunnelGroup;
    selectTab(selectedIndex);

    super.activate();
  }

  /**
   * Runs the page refresh, then the command and the parse on the calling thread, then
   * completeRefresh; synchronized so two refreshes of one panel do not interleave on entries.
   */
  @Override
  public synchronized void refresh()
  {
    getPanel(selectedIndex).refresh();
    try {
      doWork(getCommands());
    } catch (Exception localException) {
      localException.printStackTrace();
    }

    completeRefresh(false, false);
  }

  @Override
  public void itemStateChanged(ItemEvent paramItemEvent) {
    // Acts only on a real change, and cancelWork runs before the tab switch.
    if (selectedIndex != this.view.filterByCombo.getSelectedIndex()) {
      cancelWork();
      selectTab(this.view.filterByCombo.getSelectedIndex());
    }
  }

  void refreshPanel(int paramInt) {
    if (getPanel(paramInt) != null)
      getPanel(paramInt).showPanel();
    else
      getPanel(0).showPanel();
  }

  @Override
  public void updateView()
  {
    // Cleared first, then refilled from entries flattened in parent-then-children order.
    this.tableModel.clearEntries();
    ((SessionTableModel)this.tableModel).setSessions(this.entries);
  }

  private static class SessionTableModel extends EntryTableModel<VpnSessionSummaryPanel.SessionEntry> {
    static final int COLUMN_TYPE = 0;
    static final int COLUMN_ACTIVE = 1;
    static final int COLUMN_CUMULATIVE = 2;
    static final int COLUMN_PEAK = 3;
    static final int COLUMN_INACTIVE = 4;
    static final int COLUMN_BACKUP = 5;
    static final int COLUMN_CUMULATIVE_BACKUP = 6;
    static final int COLUMN_PEAK_BACKUP = 7;
    static final int COLUMN_INACTIVE_BACKUP = 8;
    final String[] columnNames = { "Type", "Active", "Cumulative", "Peak Concurrent", "Inactive", "Backup", "Cumulative", "Peak Concurrent", "Inactive" };

    SessionTableModel() {
      setColumnNames(this.columnNames);
    }

    void setSessions(Map<String, VpnSessionSummaryPanel.SessionEntry> paramMap) {
      setEntries(flatten(paramMap));
    }

    /**
     * Each parent is followed directly by its children; both maps are LinkedHashMaps, so order
     * follows parsing, e.g. A, A1, A2, B.
     */
    private static Vector<VpnSessionSummaryPanel.SessionEntry> flatten(Map<String, VpnSessionSummaryPanel.SessionEntry> paramMap) {
      Vector localVector = new Vector();
      for (Map.Entry localEntry1 : paramMap.entrySet()) {
        localVector.add(localEntry1.getValue());
        for (Map.Entry localEntry2 : ((VpnSessionSummaryPanel.SessionEntry)localEntry1.getValue()).children.entrySet())
          localVector.add(localEntry2.getValue());
      }
      return localVector;
    }

    @Override
    public Object getValueAt(int paramInt1, int paramInt2) {
      VpnSessionSummaryPanel.SessionEntry localSessionEntry = getEntry(paramInt1);
      switch (paramInt2) {
      case 0:
        // Children are indented by three spaces, the only sign of nesting in the table.
        return localSessionEntry.nested ? "   " + localSessionEntry.name : localSessionEntry.name;
      case 1:
        return Integer.valueOf(localSessionEntry.activeCount);
      case 2:
        return Integer.valueOf(localSessionEntry.cumulativeCount);
      case 3:
        return Integer.valueOf(localSessionEntry.peakCount);
      case 4:
        // -1 means the row had no fifth field; null leaves the cell blank instead of showing -1.
        return localSessionEntry.inactiveCount == -1 ? null : Integer.valueOf(localSessionEntry.inactiveCount);
      case 5:
        return Integer.valueOf(localSessionEntry.backupCount);
      case 6:
        return Integer.valueOf(localSessionEntry.cumulativeBackupCount);
      case 7:
        return Integer.valueOf(localSessionEntry.peakBackupCount);
      case 8:
        return localSessionEntry.inactiveBackupCount == -1 ? null : Integer.valueOf(localSessionEntry.inactiveBackupCount);
      }
      return null;
    }
  }

  @Override
  public Object getCommands()
  {
    // Devices reporting feature 385 use the cluster-wide commands, and the full listing unless
    // FeatureFlags2 asks for summary only; other devices use the local summary.
    if (AsdmMainWindow.getFirePowerDevice().supportsFeature(385)) {
      if (!FeatureFlags2.isSummaryOnly()) {
        return "cluster exec show vpn-sessiondb all";
      }
      return "cluster exec show vpn-sessiondb summary";
    }
    return "show vpn-sessiondb summary";
  }

  @Override
  public void doWork(Object paramObject)
    throws Exception
  {
    if ((String)paramObject != null) {
      this.summaryText = AsdmMainWindow.getCliRunner().execute((String)paramObject);
      // A rejected response becomes empty text, which splits to one empty line and collects
      // nothing.
      if (!isValidResponse((String)paramObject, this.summaryText))
        this.summaryText = "";
      String[] arrayOfString = this.summaryText.split("\n");
      String str1 = "";
      if (this.summaryText != null) {
        // collect the lines that belong to this tunnel group's block
        for (int i = 0; i < arrayOfString.length; i++) {
          // Lines after each line holding the group name followed by ":***" are gathered until a
          // line with "****" or the no-sessions message; every gathered line is prefixed with a
          // newline, so the block starts with an empty line.
          if (arrayOfString[i].contains(this.tunnelGroup + ":***")) {
            for (int j = i + 1; j < arrayOfString.length; j++) {
              String str2 = arrayOfString[j];
              if ((str2.contains("****")) || (str2.contains("No sessions to display.")))
                break;
              str1 = str1 + "\n" + arrayOfString[j];
            }
          }
        }
      }
      String str2 = str1;
      // An empty block makes parseSessions clear entries and return, so the table is emptied.
      parseSessions(str2);
    }
    else {
      this.summaryText = "";
    }

    // Runs on every path, including a null command, so the table always reflects the current
    // entries.
    updateView();
  }

  public void parseSessions(String paramString)
  {
    // Cleared first, so a section that cannot be found leaves no rows.
    this.entries.clear();
    String str1 = extractSection("VPN Session Summary", paramString);
    if (str1 == null)
    {
      return;
    }

    String[] arrayOfString1 = str1.split("\n");
    // rows that follow the first dashed separator (backup counts)
    String[] arrayOfString2 = new String[arrayOfString1.length];

    // Starts at index 2, so the first two lines of the section are never parsed as rows.
    for (int i = 2; i < arrayOfString1.length; i++) {
      String str2 = arrayOfString1[i];
      if (str2.startsWith("----")) {
        int j = 0;
        for (int k = i + 3; k < arrayOfString1.length; k++) {
          arrayOfString2[j] = arrayOfString1[k];
          j++;
        }
        break;
      }
      if ((str2.startsWith("****")) || (str2.contains("****")) || (str2.startsWith("Tunnels Summary")))
      {
        break;
      }
      SessionEntry localSessionEntry1 = SessionEntry.parseRow(str2, false);
      if (localSessionEntry1 != null) {
        this.entries.put(localSessionEntry1.name, localSessionEntry1);

        int k = i + 1;
        // Following lines that begin with a space are sub-rows of this entry; setting i to k-1
        // lets the loop's increment resume at the first line that is not one.
        while ((k < arrayOfString1.length) && (arrayOfString1[k].startsWith(" "))) {
          SessionEntry localSessionEntry2 = SessionEntry.parseRow(arrayOfString1[k], false);
          if (localSessionEntry2 != null) {
            localSessionEntry1.addChild(localSessionEntry2);
          }
          k++;
        }
        i = k - 1;
      }
    }

    if (AsdmMainWindow.getFirePowerDevice().supportsFeature(385)) {
      for (int i = 0; i < arrayOfString2.length; i++) {
        String str2 = arrayOfString2[i];
        // Null marks the end of the copied lines, so the merge stops there or at the next
        // separator.
        if ((str2 == null) || (str2.startsWith("----")) || (str2.startsWith("****")) || (str2.contains("****"))) {
          return;
        }
        SessionEntry localObject1 = SessionEntry.parseRow(str2, true);
        // Backup rows only update entries already parsed; an unknown name is skipped.
        if ((localObject1 == null) || 
          (!this.entries.containsKey(localObject1.name)))
          continue;
        SessionEntry localSessionEntry2 = this.entries.get(localObject1.name);
        if (localSessionEntry2 != null) {
          localSessionEntry2.activeCount = localSessionEntry2.activeCount;
          // Only backup fields take the new values; primary counts stay as parsed.
          localSessionEntry2.backupCount = localObject1.backupCount;
          localSessionEntry2.cumulativeCount = localSessionEntry2.cumulativeCount;
          localSessionEntry2.peakCount = localSessionEntry2.peakCount;
          if (localSessionEntry2.inactiveCount != -1) {
            localSessionEntry2.inactiveCount = localSessionEntry2.inactiveCount;
          }
          localSessionEntry2.cumulativeBackupCount = localObject1.cumulativeBackupCount;
          localSessionEntry2.peakBackupCount = localObject1.peakBackupCount;
          // The backup inactive count is taken only when the primary row had its fifth field.
          if (localSessionEntry2.inactiveCount != -1) {
            localSessionEntry2.inactiveBackupCount = localObject1.inactiveBackupCount;
          }
        }
        this.entries.put(localSessionEntry2.name, localSessionEntry2);
        // Indented backup lines are merged into this entry's children by name through addChild.
        for (int m = i + 1; 
          (m < arrayOfString2.length) && (arrayOfString2[m] != null) && (arrayOfString2[m].startsWith(" ")); m++) {
          SessionEntry localSessionEntry3 = SessionEntry.parseRow(arrayOfString2[m], true);
          if (localSessionEntry3 != null)
            localSessionEntry2.addChild(localSessionEntry3);
        }
      }
    }
  }

  /**
   * Matches a dashed line, the title, another dashed line, then captures the following lines up to
   * a line starting with "--"; the title is inserted as a regex, not a literal. The line group is
   * greedy, so the capture runs to the last such line and can include inner dashed lines:
   * "----\nVPN Session Summary\n----\nA:1\nB:2\n----\n" yields "A:1\nB:2\n", and no match yields
   * null.
   */
  public static String extractSection(String paramString1, String paramString2)
  {
    String str = null;
    // the titled section is framed by dashed lines; flag 8 is Pattern.MULTILINE
    Matcher localMatcher = Pattern.compile("^----.*\n" + paramString1 + "\\s*^----.*\n((.+\n)+)^--", 8).matcher(paramString2);
    if (localMatcher.find()) {
      str = localMatcher.group(1);
    }
    return str;
  }

  private static class SessionCounts
  {
    public String firstCount = "0";
    public String secondCount = "0";
    public String thirdCount = "0";
    public String fourthCount = "0";
    public String fifthCount = "0";
    public String sixthCount = "0";
    public String seventhCount = "0";
    public String eighthCount = "0";
    public String ninthCount = "0";
    public String tenthCount = "0";
    public String eleventhCount = "0";
  }

  private static class SessionEntry
  {
    String name;
    int activeCount;
    int backupCount;
    int cumulativeCount;
    int peakCount;
    /**
     * -1 marks that no inactive field was parsed; the model shows it as a blank cell.
     */
    int inactiveCount = -1;

    int cumulativeBackupCount;
    int peakBackupCount;
    int inactiveBackupCount = -1;

    boolean nested;
    /**
     * Sub-rows keyed by name in insertion order; flatten lists them right after this entry.
     */
    LinkedHashMap<String, SessionEntry> children = new LinkedHashMap();

    /**
     * Splits on colons: "IPsec : 3 : 10 : 5" gives name "IPsec", active 3, cumulative 10 and peak
     * 5, while inactive stays -1 because there is no fifth field. With the flag set, the same
     * numbers fill the backup, cumulative-backup and peak-backup fields and active is 0. A line
     * without a colon returns null; only two parts, or a non-numeric field, makes this throw to
     * the caller.
     */
    static SessionEntry parseRow(String paramString, boolean paramBoolean) {
      SessionEntry localSessionEntry = new SessionEntry();
      String[] arrayOfString = paramString.split(":");
      if (arrayOfString.length > 1) {
        if (paramBoolean) {
          localSessionEntry.name = arrayOfString[0].trim();
          localSessionEntry.activeCount = 0;
          localSessionEntry.backupCount = Integer.parseInt(arrayOfString[1].trim());
          localSessionEntry.cumulativeBackupCount = Integer.parseInt(arrayOfString[2].trim());
          if ((arrayOfString.length >= 4) && (!arrayOfString[3].trim().equals("")))
            localSessionEntry.peakBackupCount = Integer.parseInt(arrayOfString[3].trim());
          if (arrayOfString.length == 5)
            localSessionEntry.inactiveBackupCount = Integer.parseInt(arrayOfString[4].trim());
        }
        else {
          localSessionEntry.name = arrayOfString[0].trim();
          localSessionEntry.activeCount = Integer.parseInt(arrayOfString[1].trim());
          localSessionEntry.backupCount = 0;
          localSessionEntry.cumulativeBackupCount = 0;
          localSessionEntry.peakBackupCount = 0;
          // Primary rows set the backup inactive count to 0, not -1, so that cell shows 0 unless a
          // backup row replaces it.
          localSessionEntry.inactiveBackupCount = 0;
          localSessionEntry.cumulativeCount = Integer.parseInt(arrayOfString[2].trim());
          if ((arrayOfString.length >= 4) && (!arrayOfString[3].trim().equals("")))
            localSessionEntry.peakCount = Integer.parseInt(arrayOfString[3].trim());
          if (arrayOfString.length == 5) {
            localSessionEntry.inactiveCount = Integer.parseInt(arrayOfString[4].trim());
          }
        }
        return localSessionEntry;
      }
      return null;
    }

    public void addChild(VpnSessionSummaryPanel.SessionEntry paramSessionEntry) {
      // Marks the row as nested, which is what indents it in the table.
      paramSessionEntry.nested = true;
      VpnSessionSummaryPanel.SessionEntry localSessionEntry = this.children.get(paramSessionEntry.name);

      // A new name, or any name when feature 385 is absent, is stored as given, so a repeated name
      // replaces the old child; otherwise only the backup fields of the existing child are taken
      // from the new row.
      if ((localSessionEntry == null) || (!AsdmMainWindow.getFirePowerDevice().supportsFeature(385))) {
        this.children.put(paramSessionEntry.name, paramSessionEntry);
      } else {
        localSessionEntry.activeCount = localSessionEntry.activeCount;
        localSessionEntry.backupCount = paramSessionEntry.backupCount;
        localSessionEntry.cumulativeCount = localSessionEntry.cumulativeCount;
        localSessionEntry.peakCount = localSessionEntry.peakCount;
        localSessionEntry.inactiveCount = localSessionEntry.inactiveCount;
        localSessionEntry.cumulativeBackupCount = paramSessionEntry.cumulativeBackupCount;
        localSessionEntry.peakBackupCount = paramSessionEntry.peakBackupCount;
        localSessionEntry.inactiveBackupCount = paramSessionEntry.inactiveBackupCount;
        this.children.put(localSessionEntry.name, localSessionEntry);
      }
    }
  }

  /**
   * A constant key that does not vary with the tunnel group.
   */
  public String getSummaryKey()
  {
    return "cluster_Session_summary";
  }
}
