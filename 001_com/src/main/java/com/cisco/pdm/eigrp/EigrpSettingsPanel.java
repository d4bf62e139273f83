/*
 * Lays out a form for one EIGRP configuration in a single growing column. It holds the process and
 * router ID fields first, then titled sections for auto-summary, default metrics, stub options,
 * neighbor logging and administrative distances. Each section is built in its own
 * ExtendedFormBuilder and then appended to the outer layout under a separator. The fields have
 * package access, and this class fills none of them with values; it only creates and arranges
 * them. The constructor builds the layout first and then calls configure(1, 5) on three of the
 * TextField inputs.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is a panel for viewing and editing the settings for a particular
 * EIGRP configuration.
 * 
 */
public final class EigrpSettingsPanel extends JPanel 
{
    /**
     * Shared label text; the colon is appended where it is used, so the form shows "Router ID:".
     */
    private static final String ROUTER_ID_LABEL = "Router ID";

    JTextField processField = new JTextField();
    WrappingCheckBox stubCheck = new WrappingCheckBox("Stub");
    JCheckBox stubReceiveOnlyCheck = new JCheckBox("Stub Receive only");
    JCheckBox stubConnectedCheck = new JCheckBox("Stub Connected");
    JCheckBox stubStaticCheck = new JCheckBox("Stub Static");
    JCheckBox stubSummaryCheck = new JCheckBox("Stub Summary");
    JCheckBox stubRedistributedCheck = new JCheckBox("Stub Redistributed");
    WrappingCheckBox autoSummaryCheck = new WrappingCheckBox("Auto-Summary");
    JCheckBox logNeighborChangesCheck = new JCheckBox(
            "Log neighbor changes");
    JCheckBox logNeighborWarningsCheck = new JCheckBox(
            "Log neighbor warnings");
    JTextField neighborWarningsField = new JTextField(10);
    WrappingLabel neighborChangesHint = new WrappingLabel(
            "Enable this for the firewall to send a syslog message when a neighbor goes up/down.");
    WrappingLabel warningsHint = new WrappingLabel(
            "Enable this for the firewall to send a syslog message for warnings at interval in seconds.");

    JTextField externalDistanceField = new JTextField();
    JTextField internalDistanceField = new JTextField();
    JCheckBox defaultInfoInCheck = new JCheckBox("Default Information In");
    JCheckBox defaultInfoOutCheck = new JCheckBox("Default Information Out");
    TextField metricK1Field = new TextField();
    TextField metricK2Field = new TextField();
    TextField metricK3Field = new TextField();
    TextField metricK4Field = new TextField();
    TextField metricK5Field = new TextField();
    JTextField bandwidthField = new JTextField();
    JTextField delayField = new JTextField();
    JTextField loadField = new JTextField();
    JTextField mtuField = new JTextField();
    JTextField reliabilityField = new JTextField();
    /**
     * Five columns wide, and wrapped by MessageDialogs.wrapField before it goes into the process
     * row.
     */
    JTextField processIdField = new JTextField(5);
    TextField maximumHopsField = new TextField();

    JCheckBox activeTimeCheck = new JCheckBox("Use timer");
    JCheckBox metricHolddownCheck = new JCheckBox("Hold down");

    JButton resetButton = new JButton("Reset to defaults");

    WrappingLabel holdDownHint = new WrappingLabel(
            "Do not use routing information during the holddown interval");
    WrappingLabel activeTimerHint = new WrappingLabel(
            "Use active state timer with the following time interval.");
    TextField activeTimeField = new TextField();

    private ExtendedFormBuilder layout = null;

    /**
     * Stays null until buildUi creates it, because it needs the ManagerApplet passed to the
     * constructor.
     */
    RouterIdPanel routerIdField;

    /**
     * Ctros
     * @param mgrApplet passed on to the router ID panel
     */
    public EigrpSettingsPanel(ManagerApplet mgrApplet) {
        // Any exception from buildUi is printed and swallowed, so the panel can end up partly
        // built while the constructor still returns normally.
        try {
            buildUi(mgrApplet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after buildUi whether or not it succeeded; only K1, K3 and maximum hops get
        // configure(1, 5), and K2, K4 and K5 are left as created.
        metricK1Field.configure(1, 5);
        metricK3Field.configure(1, 5);
        maximumHopsField.configure(1, 5);
    }
    
    /**
     * This builds the whole UI for the editor.
     * 
     * @throws Exception
     */
    void buildUi(ManagerApplet mgrApplet) throws Exception {
    	
        // The outer form has one column that grows, so every section panel stretches to the
        // panel's width.
        layout = new ExtendedFormBuilder("pref:grow", this, true);
        // Three columns (label, gap, field) for the process and router ID rows.
        ExtendedFormBuilder eigrpPanel = new ExtendedFormBuilder(
                "pref, lgap, default");
        eigrpPanel.appendLabelledLine("EIGRP Process:", MessageDialogs.wrapField(this.processIdField));
        routerIdField = new RouterIdPanel(mgrApplet);
        
        eigrpPanel.appendLabelledLine(ROUTER_ID_LABEL + ":", this.routerIdField);

        layout.appendLine(eigrpPanel.getPanel());

        // The column spec leaves room for two label and field pairs, but the summary section holds
        // only the auto-summary check box.
        ExtendedFormBuilder summaryPanel = new ExtendedFormBuilder(
                "pref, lgap, pref, urgap, pref, lgap, pref");
        summaryPanel.append(this.autoSummaryCheck);

        // Eleven columns make two label, field and range-hint groups sit side by side, split by
        // the wider urgap column.
        ExtendedFormBuilder defaultsPanel = new ExtendedFormBuilder(
                "pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref");
        // Ten columns fit the largest value in the shown range, 4294967295, which has ten digits.
        bandwidthField.setColumns(10);
        delayField.setColumns(10);
        // The range labels are only hints; nothing in this panel checks the values typed in.
        defaultsPanel.append("Bandwidth:", bandwidthField, new JLabel(
                "(1 - 4294967295)"));
        defaultsPanel.appendLabelledLinePair("Delay:", delayField,
                new JLabel("(1 - 4294967295)"));
        defaultsPanel.append("Loading:", loadField, new JLabel("(1 - 255)"));
        defaultsPanel.appendLabelledLinePair("MTU:", mtuField, new JLabel(
                "(1 - 65535)"));
        defaultsPanel.appendLabelledLinePair("Reliability:",
                this.reliabilityField, new JLabel("(0 - 255)"));

        // Receive-only sits alone on a row with its note beside it, and the other four stub boxes
        // take two to a row.
        ExtendedFormBuilder stubForm = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref");
        stubForm.append(stubReceiveOnlyCheck);
        // This rule is shown as text only; nothing in this class disables or clears the other stub
        // boxes.
        stubForm.appendLabelLine("(If selected, no other stub options may be selected.)");
        stubForm.append(stubConnectedCheck);
        stubForm.appendLine(stubRedistributedCheck);
        stubForm.append(stubStaticCheck);
        stubForm.appendLine(stubSummaryCheck);

        ExtendedFormBuilder adjacencyForm = new ExtendedFormBuilder("pref, lgap, pref, filler");
        // Each hint spans the three columns of the adjacency form so that it wraps across the full
        // width above its check box.
        adjacencyForm.appendLineWithSpan(neighborChangesHint, 3);
        adjacencyForm.appendLine(logNeighborChangesCheck);
        adjacencyForm.appendLineWithSpan(warningsHint, 3);
        // The warning interval field is placed on the same row as its check box.
        adjacencyForm.appendLinePair(logNeighborWarningsCheck,
                neighborWarningsField);

        // The middle column is at least 25 dlu wide, so the short distance fields keep a usable
        // width.
        ExtendedFormBuilder distancePanel = new ExtendedFormBuilder(
                "pref, lgap, max(25dlu;pref), lgap, pref");
        // Three columns fit the largest allowed distance, 255.
        internalDistanceField.setColumns(3);
        distancePanel.appendLabelledLinePair("Internal distance:",
                internalDistanceField, new JLabel("(1 - 255 default 90 )"));
        distancePanel.appendLabelledLinePair("External distance:",
                this.externalDistanceField, new JLabel("(1 - 255 default 170)"));

        layout.appendLine(eigrpPanel.getPanel());
        // Sections appear in this order, top to bottom, each under its own titled separator.
        layout.appendSeparator("Summary");
        layout.appendLine(summaryPanel.getPanel());
        layout.appendSeparator("Default Metrics");
        layout.appendLine(defaultsPanel.getPanel());
        layout.appendSeparator("Stub");
        layout.appendLine(stubForm.getPanel());
        layout.appendSeparator("Adjacency Changes");
        layout.appendLine(adjacencyForm.getPanel());
        layout.appendSeparator("Administrative Distance");
        layout.append(distancePanel.getPanel());
    }
}
