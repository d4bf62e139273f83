/*
 * Shows the cluster members in a table with Add and Delete buttons, held as one shared, lazily
 * created instance. The constructor builds the table and buttons, writes a header with the maximum
 * member count, and sizes and loads the table. It then registers the panel once as a status client
 * of the home data service. refreshTable copies the member list from the home panel's cluster
 * status panel into the model, restores a scroll position and fits row heights. A status event of
 * kind KIND_SEVENTEEN triggers that refresh. releaseService unregisters the held instance and
 * clears the static state.
 */
package com.cisco.pdm.cluster;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.DeviceInfoReader;
import com.cisco.pdm.cluster.monitor.ClusterMemberInfo;
import com.cisco.pdm.cluster.monitor.ClusterTableModel;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.support.AppState;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ClusterMemberPanel extends JPanel implements ToolbarButtons, StatusListener {

    //singleton
    private static ClusterMemberPanel instance = null;
    /**
     * Static, so every instance shares it. It is fetched in the constructor only while null, and
     * releaseService sets it back to null.
     */
    private static HomeDataService clusterService = null;
    private EnhancedTable clusterTable = new EnhancedTable();
    private ClusterTableModel<ClusterMemberInfo> tableModel = new ClusterTableModel<ClusterMemberInfo>();
    /**
     * Field initializers run in textual order, so clusterTable must stay declared above this line
     * or the scroll pane would wrap null.
     */
    JScrollPane tableScrollPane = new JScrollPane(clusterTable);
    JButton addButton = new JButton("Add");

    JButton deleteButton = new JButton("Delete");
    WrappingLabel statusLabel = new WrappingLabel();
    /**
     * This flag is static and is cleared by releaseService(), so the first instance built after
     * that registers as a status client.
     */
    private static boolean listenerRegistered = false;


    /**
     * Private; callers go through getInstance.
     */
    private ClusterMemberPanel() {
        ScrollPaneFormBuilder builder;
        // On platform 5 only the Delete button is added, and the builder is created without this
        // panel. On every other platform Add and Delete are passed along with this panel.
        if(DeviceInfoReader.getPlatform()!=5)
            builder = new ScrollPaneFormBuilder(tableScrollPane, new JButton[]{addButton,deleteButton}, this);
        else
            builder = new ScrollPaneFormBuilder(tableScrollPane, new JButton[]{deleteButton});

        // A nonzero member count from the configuration root selects the wording that mentions the
        // license. Both branches take the maximum from getMaxMemberCount.
        if (MainFrameController.currentDevice().getConfigRoot().getClusterMembers() != 0) { // the licensed cluster member count
            builder.setSectionHeader("This cluster can have a maximum of " + AppState.getFlashFileSystem().getMaxMemberCount() + " members, as specified by the license.");
        } else {
             builder.setSectionHeader("This cluster can have a maximum of " + AppState.getFlashFileSystem().getMaxMemberCount() + " members.");
        }

        builder.setDefaultDialogBorder();

        clusterTable.setModel(tableModel);
        clusterTable.setVisibleRows(8);

        // A missing source list counts as zero entries.
        int tableRowNumber = AppState.getSourceList() == null ? 0 : AppState.getSourceList().size();
        // Small lists get one spare row. The result never lowers the height below the initial 8
        // rows. Example: 3 entries give 4, which stays at 8 visible rows; 10 entries give 10,
        // which raises it to 10.
        int tableRows = tableRowNumber < 8 ? tableRowNumber + 1 : tableRowNumber;

        if(clusterTable.getVisibleRows() < tableRows){
            clusterTable.setVisibleRows(tableRows);
        }

        clusterTable.setVisible(true);
        this.setVisible(true);

        tableScrollPane.setVisible(true);

        // Fixes the scroll pane's preferred size at the panel's preferred size as computed at this
        // point of construction.
        tableScrollPane.setPreferredSize(getPreferredSize());


        clusterTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        clusterTable.setShowSortOrderNumber(true);
        // Loads rows before registering for events, so the table is filled without waiting for the
        // first status event.
        refreshTable();

        // get the data service
        if(clusterService == null ){
            clusterService =  HomeDataService.getInstance(Firewall.getInstance());
        }
        
        // If resetInstance runs without releaseService, the flag stays set and the next instance
        // built is not registered; only the old one stays a client.
        if(!listenerRegistered){
            listenerRegistered = true;
            // listen to status event
            clusterService.addClient(this);
        }
    }

    /**
     * Creates the panel on the first call and returns that same object until resetInstance clears
     * it.
     */
    public static ClusterMemberPanel getInstance() {

        if (instance == null) {
            instance = new ClusterMemberPanel();
        }
        return instance;
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    /**
     * This table has no edit button.
     */
    @Override
    public AbstractButton getEditButton() {
        return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public EnhancedTable getTable() {
        return clusterTable;
    }

    /**
     * Starts from the table's default row height and renders every cell of the row, keeping the
     * largest preferred height. A row therefore never ends up shorter than the default. Example: a
     * default of 16 with cells of 16 and 32 gives 32.
     */
    public int getPreferredRowHeight(JTable table, int rowIndex) {
        int height = table.getRowHeight();
        for (int i = 0; i < table.getColumnCount(); i++) {

            Component defaultComp = table.prepareRenderer(table.getCellRenderer(rowIndex, i), rowIndex, i);
            height = Math.max(height, defaultComp.getPreferredSize().height);

        }
        return height;
    }

    /**
     * setRowHeight is called only for rows whose current height differs from the computed one.
     */
    public void fitRowHeights() {
        for (int i = 0; i < clusterTable.getRowCount(); i++) {
            int pHeight = getPreferredRowHeight(clusterTable, i);
            if (clusterTable.getRowHeight(i) != pHeight) {
                clusterTable.setRowHeight(i, pHeight);
            }
        }
    }

    public void refreshTable() {
        // Read before the rows are replaced; it is -1 when nothing is selected.
        int selRow = clusterTable.getSelectedRow();
        tableModel.setRows(MainFrameController.getInstance2().getNavigator().getHomePanel().getClusterStatusPanel().getMemberTable().getMembers());

        // Steps back one row when the remembered index falls past the new end. Example: row 4
        // selected and the list shrinks to 4 rows gives row 3.
        if (selRow >= clusterTable.getRowCount()) {
            selRow--;
        }

        // Falls back to the first row when nothing was selected. An empty table is not scrolled at
        // all.
        if (selRow >= 0) {
            clusterTable.scrollToRow(selRow);
        } else if (clusterTable.getRowCount() > 0) {
            clusterTable.scrollToRow(0);
        }
        
        fitRowHeights();
    }

	/**
	 * Synchronized on the panel, and any event kind other than KIND_SEVENTEEN is ignored.
	 */
	@Override
	public synchronized void onStatusEvent(int event) {
		if (event == Poller.KIND_SEVENTEEN) {
			this.refreshTable();
		}		
	}
    /**
     * Returns the live model that refreshTable fills.
     */
    public ClusterTableModel<ClusterMemberInfo> getModel() {

        return tableModel;
    }


    /**
     * Only drops the static reference; the service registration and the listener flag are left as
     * they are.
     */
    public static void resetInstance() {

        if (instance != null) {
            instance = null;
        }
    }
    /**
     * Removes whatever instance is currently held, then clears the service and the flag so the
     * next constructed instance fetches the service and registers again. Does nothing when no
     * service is held.
     */
    public static void releaseService() {
        if(clusterService != null){
    	clusterService.removeClient(instance);
    	clusterService = null;
    	listenerRegistered = false;
        }
    }

}
