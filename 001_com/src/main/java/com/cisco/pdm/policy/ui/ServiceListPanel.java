/*
 * Read-only table of inspected services, each row holding a service name, a protocol and a port
 * string. Device features and login state choose the list shown: the device list from
 * buildServiceList, or the full allServices list. addFilteredRows then drops rows that fail
 * further feature checks. The model is loaded once in the constructor, outside design time.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.BorderLayout;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the services matched by the default inspection traffic.
 */
public class ServiceListPanel extends JPanel {
    public static int MODE_NONE = 0;
    public static int MODE_DEFAULT = 1;
    public static int MODE_CUSTOM = 2;

    /**
     * 24 rows, each {service, protocol, ports}; the port column holds display text such as "137 -
     * 138", or an empty string.
     */
    String[][] allServices = { { "ctiqbe", "tcp", "2748" }, { "dns", "udp", "53" }, { "ftp", "tcp", "21" }, { "gtp", "udp", "2123, 3386" }, { "h323 - h225", "tcp", "1720" }, { "h323 - ras", "udp", "1718 - 1719" }, { "http", "tcp", "80" },
            { "icmp", "icmp", "" }, { "ils", "tcp", "389" }, { "ip-options", "rsvp", "" }, { "mgcp", "udp", "2427, 2727" }, { "netbios", "udp", "137 - 138" }, { "radius-acct", "udp", "1646" }, { "rpc", "udp", "111" },
            { "rsh", "tcp", "514" }, { "rtsp", "tcp", "554" }, { "sip", "tcp", "5060" }, { "sip", "udp", "5060" }, { "skinny", "tcp", "2000" }, { "smtp", "tcp", "25" }, { "sqlnet", "tcp", "1521" }, { "tftp", "udp", "69" },
            { "waas", "tcp", "1 - 65535" }, { "xdmcp", "udp", "177" } };

    /**
     * 14 rows, the base list that buildServiceList starts from.
     */
    static String[][] defaultServices = { { "dns", "udp", "53" }, { "ftp", "tcp", "21" }, { "http", "tcp", "80" }, { "icmp", "icmp", "" }, { "ils", "tcp", "389" }, { "ip-options", "rsvp", "" }, { "netbios", "udp", "137 - 138" },
            { "radius-acct", "udp", "1646" }, { "rpc", "udp", "111" }, { "rsh", "tcp", "514" }, { "smtp", "tcp", "25" }, { "sqlnet", "tcp", "1521" }, { "tftp", "udp", "69" }, { "xdmcp", "udp", "177" } };

    /**
     * Starts from defaultServices and appends the gtp row when feature 297 is enabled, giving 14
     * or 15 rows.
     */
    public static String[][] buildServiceList() {
        List<String[]> list = new ArrayList<String[]>();

        Collections.addAll(list, defaultServices);
        if (Firewall.getInstance().isFeatureEnabled(297)) {
            list.add(new String[] { "gtp", "udp", "2123, 3386" });
        }
        Object[] s = list.toArray();
        // copyOf with String[][].class turns the Object[] from toArray into a String[][] holding
        // the same rows.
        String[][] servicesForDevice = Arrays.copyOf(s, s.length, String[][].class);
        return servicesForDevice;
    }

    /**
     * The field initializer runs on each construction, before the constructor body, so it queries
     * the firewall instance at that point.
     */
    String[][] servicesForDevice = buildServiceList();

    String[] columnNames = { "Service", "Protocol", "Port" };

    JLabel infoLabel = new JLabel();

    BorderLayout borderLayout = new BorderLayout();

    EnhancedTable serviceTable = new EnhancedTable();

    JScrollPane tableScroll = new JScrollPane(serviceTable);

    public ServiceListPanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The model is built only outside design time, so a GUI builder can create the panel
        // without device access.
        if (!Beans.isDesignTime()) {
            ServiceTableModel model = new ServiceTableModel();
            model.setColumnNames(columnNames);
            model.loadServices();
            serviceTable.setShowGrid(true);
            serviceTable.setModel(model);
        }

    }

    void buildLayout() throws Exception {
        ExtendedFormBuilder layout = new ExtendedFormBuilder("max(350;pref)", this);
        layout.setDefaultDialogBorder();
        layout.appendLabelLine("Following services will match the default inspection traffic:");
        layout.append(tableScroll);
        layout.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }

    class ServiceTableModel extends VectorTableModel {
        public ServiceTableModel() {
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Each row is a String[] from the service tables, so col 0, 1 and 2 give service,
            // protocol and port.
            return ((String[]) getRows().get(row))[col];
        }

        public void loadServices() {
            // The device list is used only with feature 216 enabled and a login; otherwise the
            // full list is used.
            boolean isDefault = MainFrameController.currentDevice().isFeatureEnabled(216) && AppState.isLoggedIn();

            addFilteredRows(isDefault ? servicesForDevice : allServices);
        }

        /**
         * Copies the rows that pass the device checks into a new Vector and replaces the model's
         * rows with it. Example: allServices with feature 119 off drops the waas row, leaving at
         * most 23.
         */
        private void addFilteredRows(String[][] stuff) {
            int size = stuff.length;
            Vector rows = new Vector(size);

            for (int i = 0; i < size; i++) {
                // filter out services based on connected device
                if (stuff[i][0].equals("radius-acct")) {
                    // radius-acct is omitted for the firewall type compared here.
                    if ("FWSM".equals(AsdmDeviceUtils.getFirewallType())) {
                        continue;
                    }
                }

                if (stuff[i][0].equals("waas") && !MainFrameController.currentDevice().isFeatureEnabled(119)) {
                    continue;
                }
                // ip-options is kept only when feature 180 is enabled.
                if (stuff[i][0].equals("ip-options") && !MainFrameController.currentDevice().isFeatureEnabled(180)) {
                    continue;
                }

                rows.add(stuff[i]);
            }
            setRows(rows);
        }
    }
}
