package com.cisco.pdm.cluster.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.CollapsibleSection;
import com.cisco.dnd.EnhancedTable;
import com.cisco.applet.support.comparator.LongComparator;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.cluster.graph.ClusterMemberCpu;
import com.cisco.pdm.cluster.graph.ClusterMemberMemory;
import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

/**
 * Background: The member table for the monitor view.
 */
public class ClusterMembersPanel extends CollapsibleSection
    implements StatusListener
{
  private static final String TITLE_PREFIX = "Cluster Members: ";

  /**
   * Register the renderers and the comparator for the member table cell types.
   */
  static
  {
    // These registrations are keyed by column type class through global managers, so they apply to
    // every table that uses these types.
    CellRendererManager.registerRenderer(MemberStatusCell.class, new EnvironmentStatusRenderer());
    CellRendererManager.registerRenderer(InterfaceColumnType.class, new InterfaceStatusRenderer());
    CellRendererManager.registerRenderer(CpuColumnType.class, new UsageBarRenderer(0));
    CellRendererManager.registerRenderer(BaseStatusRenderer.class, new UsageBarRenderer(1));

    // Replace the table sorter with the specialized one
    ObjectComparatorManager.registerComparator(MemberSortKey.class, new LongComparator());
  }

  public static final String RESTART_EXIT_MESSAGE =
      "You must restart ASDM to prevent inconsistent displays and errors resulting from "
          + "this change. Do you want to exit now?";

  public static final String ROLE_CHANGE_MESSAGE =
      "This ASA has joined or left a cluster, or changed roles in the cluster. " + RESTART_EXIT_MESSAGE;

  // for data updates
  private HomeDataService poller = null;

  // the basic display table for the members panel
  protected EnhancedTable membersTable;
  private ClusterTableModel<ClusterMemberInfo> tableModel;

  // The member records for the table
  private Vector<ClusterMemberInfo> members = new Vector<ClusterMemberInfo>();

  private HashMap<String, GraphableClusterMember> infoByName = new HashMap<String, GraphableClusterMember>();

  /**
   * The member maps are keyed by member name. The constructor keeps the caller's maps, so release
   * clearing them also empties the caller's.
   */
  private HashMap<String, ClusterMemberCpu> loadByName =
      new HashMap<String, ClusterMemberCpu>();
  private HashMap<String, ClusterMemberMemory> counterByName = new HashMap<String, ClusterMemberMemory>();
  private HashMap<String, ClusterHardwarePanel> graphsByName = new HashMap<String, ClusterHardwarePanel>();

  private boolean columnsSized = false;

  public ClusterMembersPanel(HashMap<String, GraphableClusterMember> infoByName,
      HashMap<String, ClusterMemberCpu> loadByName,
      HashMap<String, ClusterMemberMemory> counterByName,
      HashMap<String, ClusterHardwarePanel> graphsByName)
  {
    super(TITLE_PREFIX);
    // Background: Keep refs to the shared member data maps
    this.infoByName = infoByName;
    this.loadByName = loadByName;
    this.counterByName = counterByName;
    this.graphsByName = graphsByName;

    this.membersTable = new EnhancedTable();

    ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow");
    builder.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
    builder.append(new JScrollPane(membersTable));
    builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    builder.nextLine();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(builder.getPanel());

    membersTable.setVisibleRows(4);
  }

  /**
   * Replaces the table model with one built over the given records. The status cell editor is
   * registered globally and only when the device reports feature 115.
   */
  protected void setupTable(Vector<ClusterMemberInfo> interfaces)
  {
    // Background: Create the table model for the members
    membersTable.setModel(tableModel = new ClusterTableModel<ClusterMemberInfo>(interfaces));

    if (MainFrameController.currentDevice().isFeatureEnabled(115))
    {
      CellEditorManager.registerEditor(MemberStatusCell.class, new CellEditorFactory()
      {
        @Override
        public CellEditor create()
        {
          return new MemberStatusEditor(graphsByName);
        }
      });

    }

    TableColumnModel colModel = membersTable.getColumnModel();

    // Background: Create the resource utilization column grouping
    TableColumnGroup resourceGroup =
        new TableColumnGroup("Resource Utilization");

    // Background: Add the columns to the group
    resourceGroup.add(colModel.getColumn(tableModel.getCpuColumn()));
    resourceGroup.add(colModel.getColumn(tableModel.getMemoryColumn()));

    // Background: Add the column groups to the nested table header
    membersTable.setNestedTableHeader(true);
    NestedTableHeader nestHead = (NestedTableHeader)membersTable.getTableHeader();

    nestHead.addColumnGroup(resourceGroup);

    membersTable.setVisibleRows(Math.max(membersTable.getVisibleRows(), Math.min(infoByName.size(), 3)));
    membersTable.setAutoResizeMode(256);

    // Background: EnhancedTable extents - don't fill bottom space, use
    // defaults for the rest of it
    membersTable.setFillsViewportHeight(false);
    membersTable.setShowSortOrderNumber(true);
    tableModel.fireTableStructureChanged();
  }

  public void updateMembers(Firewall config, HashMap<String, GraphableClusterMember> infoByName,
      HashMap<String, ClusterMemberCpu> loadByName,
      HashMap<String, ClusterMemberMemory> counterByName)
  {
    this.infoByName = infoByName;
    this.loadByName = loadByName;
    this.counterByName = counterByName;

    if (poller == null)
    {
      poller = HomeDataService.getInstance(config);
    }
    poller.addClient(this);

    // With fewer than 8 members, one extra row is shown; for example, 5 members give 6 rows and 10
    // members give 10. Here the visible row count only grows.
    int numRows = infoByName.size() < 8 ? infoByName.size() + 1
        : infoByName.size();
    if (membersTable.getVisibleRows() < numRows)
    {
      membersTable.setVisibleRows(numRows);
    }
    setTitle(TITLE_PREFIX + infoByName.size());

    // Background: Travel through the raw member data and build the member
    // info records
    columnsSized = false;

    members.clear();
    for (GraphableClusterMember info : infoByName.values())
    {
      members.add(new ClusterMemberInfo(info.getMemberName()));
    }
    setupTable(members);
  }

  public void release()
  {
    if (poller != null)
    {
      poller.removeClient(this);
      poller = null;
    }
    setTitle(TITLE_PREFIX);
    // if there are rows
    if (tableModel != null && tableModel.getRowCount() > 0)
    {
      tableModel.clearRows();
    }

    // clear the backing data structures
    infoByName.clear();
    loadByName.clear();
    counterByName.clear();
    if (graphsByName != null)
    {
      graphsByName.clear();
    }
  }

  /**
   * Fills each record from the name-keyed maps and compares it with a copy taken before the
   * update. The table is reset only if some record changed.
   */
  public synchronized void refreshMembers()
  {
    // nothing if there isn't a table model
    if (tableModel == null)
    {
      return;
    }

    // Background: Make sure to flag if anything that affects the display
    // changed
    boolean dataChanged = false;
    boolean addressesState = false;
    for (ClusterMemberInfo member : members)
    {
      // no more members
      if (member == null)
        break;

      ClusterMemberInfo memberCopy = member.clone();
      // Background: Fill in the pieces of the record (it already
      // contains the name)
      GraphableClusterMember agent = null;

      String key = member.getName();
      try
      {
        agent = infoByName.get(key);
      }
      catch (Exception ex)
      {
        members.remove(key);
        continue;
      }

      if (agent != null)
      {
        member.setHostAddress(agent.getIpAddress());
        member.setAddresses(agent.getIpv6AddressList());
        member.setRole(agent.getRole());
        member.setSerial(agent.getVersion());
        member.setUptime(agent.getUptime());
        member.setState(agent.getEnvironmentStatus());
        member.setModel(agent.getInterfaceStatus());

      }
      // Background: Get the member's load information
      if (loadByName.get(key) != null)
      {
        // CPU utilization is stored in priority, truncated to int.
        member.setPriority((int)(loadByName.get(key).getCpuUtilization()));
      }

      // Background: Get the member's memory load information
      ClusterMemberMemory memoryLoad = counterByName.get(key);
      if (memoryLoad != null)
      {
        // Used memory is stored in weight in MB; for example, 268435456 bytes gives 256.
        member.setWeight((long)(memoryLoad.getUsedMemory() / (1024.0 * 1024.0)));

        // Background: Total memory is the memory used added to the amount
        // free
        member.setCapacity((long)((memoryLoad.getUsedMemory() + memoryLoad.getFreeMemory()) / (1024.0 * 1024.0)));
      }

      // Background: Flag a change if the record differs from its copy
      if (addressesState || !memberCopy.isSameAs(member))
      {
        dataChanged = true;
      }
    }
    // Background: If changes have been made, notify the table model of
    // changes, be careful to keep the selected row in the scrolled view!
    if (dataChanged)
    {
      // Background: Don't forget to save the selected row before trying
      // to replace the data!
      int pos = membersTable.getSelectedRow();

      tableModel.setRows(members);

      // Background: If the table's columns haven't been resized to the
      // content, do it once
      if (!columnsSized)
      {
        TableUtils.autoResizeAllColumns(membersTable);
        columnsSized = true;
      }

      // Background: Scroll the table back to the same position with the
      // same selected row if there is one
      if (pos != -1)
      {
        membersTable.scrollToRow(pos);
      }
    }
  }

  /**
   * Synchronized on the same lock as refreshMembers, so two refreshes on this panel never overlap.
   */
  @Override
  public synchronized void onStatusEvent(int code)
  {
    // only update the member table on the status notification
    if (code == Poller.KIND_THREE)
    {
      refreshMembers();
    }
  }

  public ClusterTableModel<ClusterMemberInfo> getTableModel()
  {
    return tableModel;
  }

  public Vector<ClusterMemberInfo> getMembers()
  {
    return members;
  }

  public HashMap<String, GraphableClusterMember> getInfoByName()
  {
    return infoByName;
  }

  @Override
  public Dimension getMinimumSize()
  {
    // Adds the content's vertical offset inside this section to its minimum height, so the section
    // keeps room for everything above the content.
    Dimension prefSize = getContentPane().getMinimumSize();
    return new Dimension(prefSize.width, prefSize.height
        + getContentPane().getBounds().y);
  }

}
