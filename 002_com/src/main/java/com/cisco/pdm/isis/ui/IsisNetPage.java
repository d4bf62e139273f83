/*
 * Config page for the ISIS Network Entity Titles and the maximum number of area addresses.
 * FeatureFlags2.usesNetPools is read once into usePools and decides what the table lists:
 * IpLocalPool entries from the router's getPasswords collection, or NetEntry entries from getNets.
 * The nested controller and one of the two nested table models show and edit whichever set is
 * active. loadFromConfig fills the table and the maximum field, validateInput checks the maximum
 * against its limits and the current entry count, and saveToConfig writes it back.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.isis.IsisClusterPoolConfig;
import com.cisco.pdm.pdmdata.isis.IsisNets;
import com.cisco.pdm.pdmdata.isis.MaxAreaAddresses;
import com.cisco.pdm.pdmdata.isis.NetEntry;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.ui.widgets.table.InspectRequest;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

public class IsisNetPage extends ConfigPanel {

    private final ListTable netTable;

    private final NetTableController netController;

    private NetEntityTitlePanel netPanel;

    private IsisNets netTitles;

    private IsisClusterPoolConfig netPools;

    /**
     * Chooses pools or titles for the life of the page; loadFromConfig, validateInput, the
     * controller and createTableModel all branch on it.
     */
    private boolean usePools = FeatureFlags2.usesNetPools();

    public IsisNetPage(PageHost pageHost, ManagerApplet context) {
        super(pageHost, context);
        // Both collections are captured once here, and the controller reads and removes entries
        // from these same objects.
        RouterIsis isis = AsdmMainWindow.getFirePowerDevice().getRouterIsis();
        netTitles = isis.getNets();
        netPools = isis.getPasswords();
        netPanel = new NetEntityTitlePanel();

        netTable = netPanel.netTable;
        netTable.setName("ISIS NET");

        // Must come after netPanel is built, because the controller's constructor reads netPanel's
        // table and buttons.
        netController = new NetTableController();
        netController.setReadOnly(isReadOnly());

        // the NET controls are only usable while ISIS is enabled
        boolean isisEnabled = isis.isEnabled();
        // The info panel is shown only while ISIS is off, and in that case the table panel and the
        // maximum field panel are disabled.
        FormBuilder.setComponentVisible(netPanel.infoPanel, !isisEnabled);
        InputValidator.setContainerEnabled(netPanel.netTablePanel, isisEnabled);
        InputValidator.setContainerEnabled(netPanel.netFieldPanel, isisEnabled);
    }

    @Override
    public NetEntityTitlePanel getNetPanel() {
        return netPanel;
    }

    @Override
    public void loadFromConfig() {
        // The data source follows usePools, the same choice createTableModel makes, so the rows
        // match the model.
        netController.setDataSource(usePools ? netPools : netTitles);
        netController.setReadOnly(isReadOnly());
        refreshState();

        // The field shows the router's current MaxAreaAddresses value as decimal text and is
        // read-only whenever the page is.
        int maxAreas = AsdmMainWindow.getFirePowerDevice().getRouterIsis()
                .getMaxAreaAddresses().getValue();
        netPanel.maxNetField.setText(Integer.toString(maxAreas));
        netPanel.maxNetField.setReadOnly(isReadOnly());
    }

    @Override
    public boolean validateInput() {
        // Blank or whitespace-only text fails first, before any parse is tried.
        if (netPanel.maxNetField.getText().trim().length() == 0) {
            InputValidator
                    .showErrorAndFocus(netPanel, netPanel.maxNetField,
                            "Maximum number of Area Addresses should not be empty.");
            return false;
        } else {
            // Non-empty text is parsed after trimming. Text that is not a valid int is reported
            // as an error.
            int maxValue;
            try {
                maxValue = Integer.parseInt(netPanel.maxNetField.getText().trim());
            } catch (NumberFormatException e) {
                InputValidator.showErrorAndFocus(netPanel, netPanel.maxNetField,
                        "Maximum number of Area Addresses should be a number.");
                return false;
            }
            // Both bounds are inclusive: a value equal to AreaLimit.MIN or AreaLimit.MAX passes.
            if (!(maxValue >= MaxAreaAddresses.AreaLimit.MIN.getValue() && maxValue <= MaxAreaAddresses.AreaLimit.MAX
                    .getValue())) {
                String errorMessage = MessageFormat
                        .format(
                                "Maximum number of Area Addresses should be between {0} and {1}",
                                MaxAreaAddresses.AreaLimit.MIN,
                                MaxAreaAddresses.AreaLimit.MAX);
                InputValidator.showErrorAndFocus(netPanel, netPanel.maxNetField,
                        errorMessage);
                return false;
            } else {
                // the new maximum may not drop below the number of entries already configured
                int count = usePools ? AsdmMainWindow.getFirePowerDevice()
                        .getRouterIsis().getPasswords().size3() : AsdmMainWindow
                        .getFirePowerDevice().getRouterIsis().getNets().size3();
                // count is the number of pool entries or NET entries, following usePools. For
                // example, with 5 entries and a new maximum of 3, the message says the maximum
                // cannot be less than 5 and asks to remove 2 addresses.
                if (count > maxValue) {
                    String errorMessage = MessageFormat
                            .format(
                                    "Maximum Area Addresses cannot be less than {0}. Remove {1} addresses before lowering this value.",
                                    count, count - maxValue);
                    InputValidator.showErrorAndFocus(netPanel,
                            netPanel.maxNetField, errorMessage);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void saveToConfig() {
        // Assumes validateInput accepted the text; otherwise Integer.parseInt throws
        // NumberFormatException on it.
        AsdmMainWindow.getFirePowerDevice().getRouterIsis().getMaxAreaAddresses()
                .setValue(Integer.parseInt(netPanel.maxNetField.getText().trim()));
    }

    /**
     * Being an inner class, it reads the page's usePools, netPools, netTitles and netPanel
     * directly, and it is wired to the panel's table and its Add, Edit and Delete buttons.
     */
    public final class NetTableController extends DataTableController {

        public NetTableController() {
            super(new InspectRequest(netPanel.netTable, netPanel.addButton,
                    netPanel.editButton, netPanel.deleteButton), pageHost);
        }

        @Override
        public void loadItems(Object param) {
            // The param argument is not used. The rows are rebuilt from the active collection in
            // its iteration order, and each entry is cast to the type the active table model
            // expects.
            Vector list = new Vector<>();
            if (usePools) {
                for (Iterator ite = netPools.iterator(); ite.hasNext();) {
                    IpLocalPool pool = (IpLocalPool) ite.next();
                    list.add(pool);
                }
            } else {
                for (Iterator ite = netTitles.iterator(); ite.hasNext();) {
                    NetEntry entry = (NetEntry) ite.next();
                    list.add(entry);
                }
            }
            tableModel.setItems(list);
        }

        @Override
        public IsisNetEditorPage createEditor() {
            return new IsisNetEditorPage(getContext());
        }

        @Override
        public EntryTableModel createTableModel() {
            // Picks the model matching usePools: a two-column pool model or a one-column title
            // model.
            return usePools ? new NetPoolTableModel()
                    : new NetTitleTableModel();
        }

        @Override
        public void deleteSelectedItem() {
            int row = netPanel.netTable.getSelectedRow();
            // -1 means no row is selected, so nothing is removed.
            if (row == -1) {
                return;
            }
            // The entry is removed from the configured collection before the inherited
            // deleteSelectedItem runs.
            if (usePools) {
                IpLocalPool pool = ((NetPoolTableModel) getTableModel())
                        .getItem(row);
                netPools.removeItem(pool);
            } else {
                NetEntry entry = ((NetTitleTableModel) getTableModel())
                        .getItem(row);
                netTitles.removeItem(entry);
            }
            super.deleteSelectedItem();
        }

        public EntryTableModel getTableModel() {
            return FeatureFlags2.usesNetPools() ? (NetPoolTableModel) tableModel
                    : (NetTitleTableModel) tableModel;
        }

    }

    /**
     * Table model for plain NET entries, with the single column "Network Entity Title (NET)"
     * showing each entry's address.
     */
    public static final class NetTitleTableModel extends
            EntryTableModel<NetEntry> {
        private static final int NET_COLUMN = 0;

        public NetTitleTableModel() {
            super("Network Entity Title (NET)");
        }

        @Override
        public Object getValueAt(int row, int column) {
            NetEntry entry = getItem(row);
            switch (column) {
                case NET_COLUMN:
                    return entry.getAddress();
                default:
                    return null;
            }
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        @Override
        public void replaceItem(int index, NetEntry newItem) {
            // Swaps the old entry for the new one in the router's nets only if the old one is
            // still there; the row is replaced and redrawn either way.
            NetEntry entry = getItem(index);
            IsisNets nets = AsdmMainWindow.getFirePowerDevice().getRouterIsis().getNets();
            if (nets.containsValue(entry)) {
                nets.removeItem(entry);
                nets.setNet(newItem);
            }
            setItem(index, newItem);
            fireRowUpdated(index);
        }
    }

    /**
     * Table model for NET pools, with two columns: the pool name and its address range.
     */
    public static final class NetPoolTableModel extends
            EntryTableModel<IpLocalPool> {
        private static final int POOL_COLUMN = 0;

        private static final int RANGE_COLUMN = 1;

        public NetPoolTableModel() {
            super("Network Entity Title Pool", "NET Range");
        }

        @Override
        public Object getValueAt(int row, int column) {
            IpLocalPool pool = getItem(row);
            switch (column) {
                case POOL_COLUMN:
                    return pool.getPoolName();
                case RANGE_COLUMN:
                    // the end address is shown only when it is set
                    return pool.getStartAddress().toString()
                            + ((pool.getEndAddress() == null || pool
                                    .getEndAddress().isEmpty()) ? ""
                                    : " - " + pool.getEndAddress().toString());
                default:
                    return null;
            }
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        @Override
        public void replaceItem(int index, IpLocalPool newItem) {
            // Follows the same replace rule as the title model, against the getPasswords
            // collection and using setCluster.
            IpLocalPool pool = getItem(index);
            IsisClusterPoolConfig pools = AsdmMainWindow.getFirePowerDevice()
                    .getRouterIsis().getPasswords();
            if (pools.containsValue(pool)) {
                pools.removeItem(pool);
                pools.setCluster(newItem);
            }
            setItem(index, newItem);
            fireRowUpdated(index);
        }
    }
}
