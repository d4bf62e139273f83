/*
 * Builds a DHCP form placed at fixed pixel positions with no layout manager. It holds an interface
 * table with an Edit button, ping timeout and lease length fields with unit labels, and a bordered
 * group. That group holds an auto-configuration checkbox and interface drop-down, a note, DNS,
 * WINS and domain name fields, and an Advanced button. The constructor creates every component
 * first and then calls initLayout, which labels, places and nests them. No listeners or values are
 * wired here; the components are package-private fields that other classes in this package can
 * read and fill.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class DhcpOptionsPanel2 extends Panel
{
    /**
     * Column indexes of interfaceTable, matched by position to the header, name and alignment
     * arrays in initLayout: 0 is Interface, 1 is DHCP Enabled and 2 is Address Pool.
     */
    public static final int COL_INTERFACE = 0;
    public static final int COL_DHCP_ENABLED = 1;
    public static final int COL_ADDRESS_POOL = 2;
    SimpleWidget interfaceTable;
    Button editButton;
    Label leaseLengthLabel;
    Label secsLabel;
    /**
     * Paired with secsLabel, as pingTimeoutField is paired with msLabel; each unit label sits to
     * the right of its field.
     */
    SizedWidget leaseLengthField;
    SizedWidget pingTimeoutField;
    Label pingTimeoutLabel;
    Label msLabel;
    Button advancedButton;
    /**
     * Group box that holds the note, the auto-configuration controls and the DNS, WINS and domain
     * fields, so their bounds are relative to it rather than to this panel.
     */
    symantec.itools.widgets.BorderedPanel optionsPanel;
    Label domainNameLabel;
    PairWidget domainNameField;
    Label dnsServer1Label;
    PairWidget dnsServer1Field;
    Label dnsServer2Label;
    PairWidget dnsServer2Field;
    Label primaryWinsLabel;
    PairWidget primaryWinsField;
    PairWidget secondaryWinsField;
    Label secondaryWinsLabel;
    symantec.itools.widgets.AlignedLabel infoText;
    Checkbox autoConfigCheckbox;
    Choice autoConfigChoice;
    
    public DhcpOptionsPanel2() {
        super();
        this.interfaceTable = new SimpleWidget();
        this.editButton = new Button();
        this.leaseLengthLabel = new Label();
        this.secsLabel = new Label();
        this.leaseLengthField = new SizedWidget();
        this.pingTimeoutField = new SizedWidget();
        this.pingTimeoutLabel = new Label();
        this.msLabel = new Label();
        this.advancedButton = new Button();
        this.optionsPanel = new symantec.itools.widgets.BorderedPanel();
        this.domainNameLabel = new Label();
        this.domainNameField = new PairWidget();
        this.dnsServer1Label = new Label();
        this.dnsServer1Field = new PairWidget();
        this.dnsServer2Label = new Label();
        this.dnsServer2Field = new PairWidget();
        this.primaryWinsLabel = new Label();
        this.primaryWinsField = new PairWidget();
        this.secondaryWinsField = new PairWidget();
        this.secondaryWinsLabel = new Label();
        this.infoText = new symantec.itools.widgets.AlignedLabel();
        this.autoConfigCheckbox = new Checkbox();
        this.autoConfigChoice = new Choice();
        // A failure inside initLayout is printed and swallowed, and the panel keeps whatever
        // layout steps ran before it.
        try {
            this.initLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    void initLayout() throws Exception {
        // With a null layout every child needs explicit bounds; the panel is 580 by 380 pixels and
        // the coordinates below fit inside it.
        this.setLayout(null);
        this.setSize(580, 380);
        this.optionsPanel.setTopMargin(3);
        this.optionsPanel.setBottomMargin(2);
        this.optionsPanel.setRightMargin(2);
        this.optionsPanel.setLeftMargin(2);
        // The three arrays are parallel, one entry per column, in the order of the COL_ constants.
        this.interfaceTable.setColumnNames(new String[] { "70", "100", "170" });
        this.interfaceTable.setHeaders(new String[] { "Interface", "DHCP Enabled", "Address Pool" });
        this.interfaceTable.setColumnAlignments(new String[] { "Left", "Center", "Left" });
        // Replaced near the end of this method by the bounds set there, which are the ones in
        // effect.
        this.interfaceTable.setBounds(12, 36, 320, 125);
        this.editButton.setLabel("Edit");
        this.editButton.setBounds(new Rectangle(362, 10, 74, 28));
        this.leaseLengthLabel.setText("Lease Length:");
        this.leaseLengthLabel.setBounds(new Rectangle(366, 100, 84, 28));
        this.secsLabel.setText("secs");
        this.secsLabel.setBounds(new Rectangle(539, 99, 36, 28));
        this.leaseLengthField.setBounds(new Rectangle(456, 98, 76, 28));
        this.pingTimeoutField.setBounds(new Rectangle(456, 62, 76, 28));
        this.pingTimeoutLabel.setText("Ping Timeout:");
        this.pingTimeoutLabel.setBounds(new Rectangle(366, 64, 84, 28));
        this.msLabel.setText("ms");
        this.msLabel.setBounds(new Rectangle(540, 62, 36, 28));
        this.advancedButton.setLabel("Advanced...");
        // The Advanced button is added to the content panel of optionsPanel below, so these
        // coordinates are relative to that content panel.
        this.advancedButton.setBounds(new Rectangle(437, 180, 108, 28));
        this.optionsPanel.setInnerBottom(0);
        this.optionsPanel.setTitle("Other DHCP Options");
        this.optionsPanel.setInnerTop(0);
        this.optionsPanel.setOption(0);
        this.optionsPanel.setLayout(null);
        this.autoConfigCheckbox.setLabel("Enable auto-configuration on interface:");
        // The checkbox spans x 3 to 249 (3 plus 246), and the drop-down starts at 251 on the same
        // row.
        this.autoConfigCheckbox.setBounds(new Rectangle(3, 0, 246, 28));
        this.autoConfigChoice.setBounds(new Rectangle(251, 0, 120, 28));
        // Fits inside the panel: 7 plus 569 is 576 of the 580 width, and 133 plus 239 is 372 of
        // the 380 height.
        this.optionsPanel.setBounds(new Rectangle(7, 133, 569, 239));
        this.domainNameLabel.setText("Domain Name:");
        // The fields form two columns: DNS and domain labels at x 3 with fields at 117, and WINS
        // labels at 252 with fields at 399; the rows sit at y 101, 134 and 177.
        this.domainNameLabel.setBounds(new Rectangle(3, 177, 96, 25));
        this.domainNameField.setBounds(new Rectangle(117, 177, 120, 28));
        this.dnsServer1Label.setText("DNS Server 1:");
        this.dnsServer1Label.setBounds(new Rectangle(3, 103, 108, 25));
        this.dnsServer1Field.setBounds(new Rectangle(117, 101, 120, 28));
        this.dnsServer2Label.setText("DNS Server 2:");
        this.dnsServer2Label.setBounds(new Rectangle(3, 136, 108, 25));
        this.dnsServer2Field.setBounds(new Rectangle(117, 134, 120, 28));
        this.primaryWinsLabel.setText("Primary WINS Server:");
        this.primaryWinsLabel.setBounds(new Rectangle(252, 103, 136, 25));
        this.primaryWinsField.setBounds(new Rectangle(399, 101, 120, 28));
        this.secondaryWinsField.setBounds(new Rectangle(399, 134, 120, 28));
        this.secondaryWinsLabel.setText("Secondary WINS Server:");
        this.secondaryWinsLabel.setBounds(new Rectangle(252, 136, 136, 25));
        this.infoText.setText("Enabling auto-configuration causes the DHCP server to automatically configure DNS, WINS and the default domain name.  The values in the fields below takes precedence over the autoconfigured values.");
        // The note and the DNS, WINS and domain components go straight into optionsPanel, while
        // the checkbox, drop-down and Advanced button go into its content panel.
        this.optionsPanel.add(this.infoText);
        this.optionsPanel.getContentPanel().add(this.autoConfigCheckbox, null);
        this.optionsPanel.getContentPanel().add(this.autoConfigChoice, null);
        this.optionsPanel.add(this.dnsServer1Label);
        this.optionsPanel.add(this.dnsServer1Field);
        this.optionsPanel.add(this.dnsServer2Label);
        this.optionsPanel.add(this.dnsServer2Field);
        this.optionsPanel.add(this.domainNameLabel);
        this.optionsPanel.add(this.domainNameField);
        this.optionsPanel.add(this.primaryWinsLabel);
        this.optionsPanel.add(this.primaryWinsField);
        this.optionsPanel.add(this.secondaryWinsLabel);
        this.optionsPanel.add(this.secondaryWinsField);
        this.optionsPanel.getContentPanel().add(this.advancedButton, null);
        this.add(this.interfaceTable);
        this.add(this.editButton);
        this.add(this.pingTimeoutField);
        this.add(this.msLabel);
        this.add(this.secsLabel);
        this.add(this.leaseLengthField);
        this.add(this.pingTimeoutLabel);
        this.add(this.leaseLengthLabel);
        this.add(this.optionsPanel);
        // The note and the table get their final bounds here, after they were added to their
        // containers.
        this.infoText.setBounds(new Rectangle(3, 38, 540, 55));
        this.interfaceTable.setBounds(new Rectangle(10, 9, 342, 118));
        this.interfaceTable.forwardButtonEvents(this.editButton);
    }
}
