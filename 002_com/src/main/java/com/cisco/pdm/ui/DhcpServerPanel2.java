/*
 * Builds the DHCP server settings panel as nested form layouts. At the top is a table with an Edit
 * button, then a global options section with DNS, WINS, domain name, lease length and ping timeout
 * fields, and an Advanced button. The readOnly flag is fixed before initComponents runs and
 * decides whether the interface auto-configuration row and the dynamic DNS section are built. The
 * components are package-private fields, and this class only lays them out: it attaches no
 * listeners and loads no data.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DhcpServerPanel2 extends JPanel {

    ListTable dhcpTable = new ListTable();
    JScrollPane tableScrollPane = new JScrollPane(dhcpTable);
    JButton editButton = new JButton("Edit");
    JCheckBox autoConfigCheck = new JCheckBox("Enable auto-configuration from interface:");
    JComboBox interfaceCombo = new JComboBox();
    JCheckBox allowVpnCheck = new JCheckBox("Allow VPN override");
    WrappedLabel autoConfigNote = new WrappedLabel("Enabling auto-configuration causes the DHCP server " +
            "to automatically configure DNS, WINS and the default domain name."
            + "  The values in the fields below take precedence over the "
            + "auto-configured values.");
    BoundedTextField dnsServer1Field = new BoundedTextField();
    BoundedTextField dnsServer2Field = new BoundedTextField();
    BoundedTextField primaryWinsField = new BoundedTextField();
    BoundedTextField secondaryWinsField = new BoundedTextField();
    BoundedTextField domainNameField = new BoundedTextField();
    NumericField pingTimeoutField = new NumericField();
    NumericField leaseLengthField = new NumericField();
    JButton advancedButton = new JButton("Advanced...");
    JCheckBox updateDnsCheck = new JCheckBox("Update DNS Server");
    JCheckBox updateBothCheck = new JCheckBox("Update Both Records");
    JCheckBox overrideClientCheck = new JCheckBox("Override Client Settings");
    /**
     * Read only during initComponents, and the same flag value must hold through every readOnly
     * check there.
     */
    boolean readOnly;

    public DhcpServerPanel2() {
        this(false);
    }

    /**
     * When readOnly is set, the auto-configuration and dynamic DNS sections are left out.
     */
    public DhcpServerPanel2(boolean readOnly) {
        // This must be set before initComponents, because the layout code branches on it to decide
        // which sections to build.
        this.readOnly = readOnly;
        // A failure while building the layout is printed and otherwise ignored, so the panel can
        // be left holding only the rows added before the exception.
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Fixes the scroll pane's preferred size at 100 by 100 instead of letting it follow the
        // table's contents.
        tableScrollPane.setPreferredSize(new Dimension(100, 100));
        // Nothing in this class enables the Edit button.
        editButton.setEnabled(false);

        // Address fields get 15 columns, the domain name 25 and lease length 10; the ping timeout,
        // which is shown in milliseconds, gets 5.
        dnsServer1Field.setColumns(15);
        dnsServer2Field.setColumns(15);
        primaryWinsField.setColumns(15);
        secondaryWinsField.setColumns(15);
        domainNameField.setColumns(25);
        leaseLengthField.setColumns(10);
        pingTimeoutField.setColumns(5);

        // The button bar pairs the table's scroll pane with the Edit button, and arrangeButtons
        // runs before the bar's panel is added to the main layout.
        ButtonBar2 tableButtonBar = new ButtonBar2(tableScrollPane, new JButton[]{editButton});
        tableButtonBar.arrangeButtons();

        // This stays null in read-only mode; it is dereferenced only inside the same readOnly
        // check further down.
        FormBuilder interfaceLayout = null;
        if (!readOnly) {
            // Three component columns separated by gaps hold the auto-config checkbox, the
            // interface combo and the VPN override checkbox.
            interfaceLayout = new FormBuilder("pref, lgap, pref, urgap, pref", true);
            interfaceLayout.appendTriple(autoConfigCheck, interfaceCombo, allowVpnCheck);

        }
        FormBuilder autoLayout = new FormBuilder("default:grow", true);
        autoLayout.appendFullRow(autoConfigNote);
        // There are five component columns split by gaps. DNS entries use the left group and WINS
        // entries the right. The domain name's field starts at column 3, after the label and a
        // gap, and spans 7 columns (3 through 9), so it reaches the last column.
        FormBuilder gridLayout = new FormBuilder("pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref", true);
        gridLayout.append("DNS Server 1:", dnsServer1Field);
        // Moves the cursor forward so the WINS label and field land in the right-hand group
        // instead of directly after the DNS field.
        gridLayout.nextColumn(2);
        gridLayout.appendLabeled("Primary WINS Server:", primaryWinsField);
        gridLayout.append("DNS Server 2:", dnsServer2Field);
        gridLayout.nextColumn(2);
        gridLayout.appendLabeled("Secondary WINS Server:", secondaryWinsField);
        gridLayout.appendLabeledSpanning("Domain Name:", domainNameField, 7);
        gridLayout.append("Lease Length:", leaseLengthField);
        // The notes give the units: lease length in seconds and ping timeout in milliseconds.
        gridLayout.appendNote("secs");
        gridLayout.append("Ping Timeout:", pingTimeoutField);
        gridLayout.appendNote("ms");

        // The right-aligned growing column pushes the Advanced button to the panel's right edge.
        FormBuilder buttonLayout = new FormBuilder("right:pref:grow", true);
        buttonLayout.appendFullRow(advancedButton);

        // Null in read-only mode, like interfaceLayout, and used only under the same check.
        FormBuilder dynamicDnsLayout = null;
        if (!readOnly) {
            // The Update DNS checkbox spans the first two columns; after indent, the two dependent
            // checkboxes start past the indent column so they sit beneath it.
            dynamicDnsLayout = new FormBuilder("indent, pref, urgap, pref", true);
            dynamicDnsLayout.appendSpanning(updateDnsCheck, 2);
            dynamicDnsLayout.indent();
            dynamicDnsLayout.appendPair(updateBothCheck, overrideClientCheck);
        }

        // Passing this makes the builder add rows directly to this panel.
        FormBuilder layout = new FormBuilder("default:grow", this);
        layout.append(tableButtonBar.getPanel());
        // Applies FILL to the table row that was just appended, so the table stretches with the
        // panel.
        layout.setRowAlignment(FormAlignment.FILL);
        layout.appendSeparator("Global DHCP Options");
        // interfaceLayout is non-null here because this check matches the one that built it.
        if (!readOnly) {
            layout.appendFullRow(interfaceLayout.getPanel());
        }
        layout.appendFullRow(autoLayout.getPanel());
        layout.appendFullRow(gridLayout.getPanel());
        layout.appendFullRow(buttonLayout.getPanel());
        // The dynamic DNS separator and rows are added only when the panel is editable, matching
        // where dynamicDnsLayout was built.
        if (!readOnly) {
            layout.appendSeparator("Dynamic DNS Settings for DHCP Server");
            layout.appendFullRow(dynamicDnsLayout.getPanel());
        }
    }
}
