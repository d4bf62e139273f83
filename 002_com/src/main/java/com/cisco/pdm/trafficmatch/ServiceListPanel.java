/*
 * Shows a read-only table of the services that default inspection traffic matches, one row per
 * service, protocol and port string. Two static tables exist: ALL_SERVICES, and a smaller common
 * set that getAvailableServices extends at run time. ServiceTableModel.reload picks one table from
 * device feature checks. filterServices then drops rows the device does not support, and the
 * remaining rows become the table entries.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.core.FeatureGate;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;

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

public class ServiceListPanel extends JPanel {
    /**
     * Column indexes into each row array; getValueAt relies on every row having exactly these
     * three entries.
     */
    public static int COLUMN_SERVICE = 0;
    public static int COLUMN_PROTOCOL = 1;
    public static int COLUMN_PORT = 2;
    /**
     * 29 rows. A service can appear once per protocol, as sip does with tcp and udp. The port text
     * is free-form and is empty for icmp and ip-options.
     */
    static String[][] ALL_SERVICES = new String[][]{
            {"ctiqbe", "tcp", "2748"},
            {"diameter", "tcp", "3868"},
            {"diameter", "tcp/tls", "5868"},
            {"diameter", "sctp", "3868"},
            {"dns", "udp", "53"},
            {"ftp", "tcp", "21"},
            {"gtp", "udp", "2123, 3386"},
            {"h323 - h225", "tcp", "1720"},
            {"h323 - ras", "udp", "1718 - 1719"},
            {"http", "tcp", "80"},

            {"icmp", "icmp", ""},
            {"ils", "tcp", "389"},
            {"ip-options", "rsvp", ""},
            {"mgcp", "udp", "2427, 2727"},
            {"netbios", "udp", "137 - 138"},

            {"radius-acct", "udp", "1646"},
            {"rpc", "udp", "111"},

            {"rsh", "tcp", "514"},
            {"rtsp", "tcp", "554"},
            {"sip", "tcp", "5060"},
            {"sip", "udp", "5060"},

            {"skinny", "tcp", "2000"},
            {"smtp", "tcp", "25"},
            {"sqlnet", "tcp", "1521"},
            {"stun", "udp", "3478"},
            {"stun", "tcp", "3478"},
            {"tftp", "udp", "69"},
            {"waas", "tcp", "1 - 65535"},
            {"xdmcp", "udp", "177"}};
    /**
     * 19 rows. gtp is absent here; getAvailableServices appends it after xdmcp when feature 297 is
     * enabled, giving 20 rows.
     */
    static String[][] commonServices = new String[][]{
            {"diameter", "tcp", "3868"},
            {"diameter", "tcp/tls", "5868"},
            {"diameter", "sctp", "3868"},
            {"dns", "udp", "53"},
            {"ftp", "tcp", "21"},
            {"http", "tcp", "80"},

            {"icmp", "icmp", ""},
            {"ils", "tcp", "389"},
            {"ip-options", "rsvp", ""},

            {"netbios", "udp", "137 - 138"},

            {"radius-acct", "udp", "1646"},
            {"rpc", "udp", "111"},

            {"rsh", "tcp", "514"},
            {"smtp", "tcp", "25"},
            {"sqlnet", "tcp", "1521"},
            {"stun", "udp", "3478"},
            {"stun", "tcp", "3478"},

            {"tftp", "udp", "69"},
            {"xdmcp", "udp", "177"}};

    //Services with dynamic availability
    static public String[][] getAvailableServices() {
        List<String[]> result = new ArrayList<String[]>();
        Collections.addAll(result, commonServices);

        if (Firewall.getCurrent().isFeatureEnabled(297)) {
            result.add(new String[]{"gtp", "udp", "2123, 3386"});
        }
        // toArray without a typed argument returns Object[], so copyOf with String[][].class
        // yields an array of the right runtime type, which a plain cast would not.
        Object[] objs = result.toArray();

        return Arrays.copyOf(objs, objs.length, String[][].class);
    }

    /**
     * Filled when the panel is constructed, so the current firewall must exist by then. Field
     * initializers run before the constructor body, so reload sees this value.
     */
    String[][] services = getAvailableServices();
    String[] columnNames = new String[]{"Service", "Protocol", "Port"};
    JLabel headerLabel = new JLabel();
    BorderLayout layout = new BorderLayout();
    ListTable table = new ListTable();
    JScrollPane scrollPane = new JScrollPane(table);

    public ServiceListPanel() {
        try {
            buildLayout();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // Under a GUI designer no model is built, so design-time display never queries the device.
        if (!Beans.isDesignTime()) {
            ServiceTableModel data = new ServiceTableModel();
            data.setColumnNames(columnNames);
            data.reload();
            table.setShowGrid(true);
            table.setModel(data);
        }
    }

    void buildLayout() throws Exception {
        FormBuilder builder = new FormBuilder("max(350;pref)", this);
        builder.setDefaultDialogBorder();
        builder.appendText("Following services will match the default inspection traffic:");
        builder.append(scrollPane);
        builder.appendFiller(FormAlignment.FILL);
    }

    class ServiceTableModel extends EntryTableModel {
        public ServiceTableModel() {
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Entries are the row arrays themselves; a column outside 0 to 2 throws.
            return ((String[]) getEntries().get(row))[column];
        }

        public void reload() {
            // The dynamic list is used only when both feature 216 and the gate are on; otherwise
            // the full static list is used.
            boolean useAvailableServices = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(216) && FeatureGate.isEnabled();
            filterServices(useAvailableServices ? services : ALL_SERVICES);
        }

        private void filterServices(String[][] originalServices) {
            int l = originalServices.length;
            // Capacity is the input length, the most rows that can survive the filter.
            Vector<String[]> filterServices = new Vector<String[]>(l);
            for (int i = 0; i < l; i++) {
                // Rows are matched by service name only, so each rule drops every row of that
                // service. For example, below version 9.6 all three diameter rows go, and
                // radius-acct is dropped only on the one platform name compared here.
                if (originalServices[i][0].equals("radius-acct") && "FWSM".equals(AsdmDeviceUtils.getPlatformName()))
                    continue;
                if (originalServices[i][0].equals("waas")
                        && !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(119))
                    continue;
                if (originalServices[i][0].equals("stun")
                        && !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(329))
                    continue;
                if (originalServices[i][0].equals("ip-options")
                        && !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(180))
                    continue;

                // diameter is listed only from version 9.6 on and when the command builder supports it
                if (originalServices[i][0].equals("diameter") &&
                        !(AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.6F, 0, 0) >= 0
                                && AsdmMainWindow.getFirePowerDevice().getCommandBuilder().supportsDiameter())) {
                    continue;
                }
                // The row arrays are added by reference and still shared with the static tables.
                filterServices.add(originalServices[i]);
            }
            setEntries(filterServices);
        }
    }
}
