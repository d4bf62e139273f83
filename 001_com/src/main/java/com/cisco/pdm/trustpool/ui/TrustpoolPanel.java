/*
 * Lays out the trustpool settings tab. It holds a header; an HTTPS server verification section
 * with a check box and a proceed-or-disconnect radio pair; a certificate table with import,
 * export, clear, delete and details buttons; and a policy section with edit and reset buttons. The
 * panel implements ToolbarButtons so table toolbar code can reach its delete button and table; it
 * has no add or edit button and returns null for both. No listeners are attached here.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class TrustpoolPanel extends JPanel implements ToolbarButtons {

    /**
     * The label constants are package-private, so other classes in this package can reuse the same
     * texts.
     */
    final static String CHECK_SSL_LABEL = "Enable SSL server certificate check";

    final static String FAILURE_PREFIX =
        "When server certificate verification fails, ";

    final static String DISCONNECT_LABEL =
        "disconnect user from https site";

    final static String PROCEED_LABEL =
        "allow user to proceed to https site";

    final static String IMPORT_LABEL = "Import Bundle";

    final static String EXPORT_LABEL = "Export Pool";

    final static String CLEAR_LABEL = "Clear Pool";

    final static String DELETE_LABEL = "Delete";

    final static String DETAILS_LABEL = "Certificate Details";

    final static String EDIT_POLICY_LABEL = "Edit Policy";

    final static String RESET_POLICY_LABEL = "Reset Policy";

    //Content Panel of the tab.
    WrappingLabel headerText = new WrappingLabel(
        "Configure Trusted Certificate Pool (Trustpool) to enable " +
        "clientless SSL VPN users to identify remote HTTPS sites as secure. " +
        " Remote servers' SSL certificates will be checked against a list " +
        "of trusted CA certificates.");

    WrappingLabel policyText = new WrappingLabel(
        "A single trustpool policy is used to govern all of the " +
        "trusted CA certificates in the trustpool.");

    //HTTPS Server Verification

    JLabel failureLabel;

    JCheckBox sslCheckBox = new JCheckBox(CHECK_SSL_LABEL);

    /**
     * Both radio buttons join this group in buildFailurePanel, so selecting one deselects the
     * other.
     */
    ButtonGroup failureGroup = new ButtonGroup();

    JRadioButton disconnectButton = new JRadioButton(DISCONNECT_LABEL);

    JRadioButton proceedButton = new JRadioButton(PROCEED_LABEL);

    JButton importButton = new JButton(IMPORT_LABEL);

    JButton exportButton = new JButton(EXPORT_LABEL);

    JButton clearButton = new JButton(CLEAR_LABEL);

    JButton deleteButton = new JButton(DELETE_LABEL);

    JButton detailsButton = new JButton(DETAILS_LABEL);

    JButton editPolicyButton = new JButton(EDIT_POLICY_LABEL);

    JButton resetPolicyButton = new JButton(RESET_POLICY_LABEL);

    EnhancedTable certTable = new EnhancedTable();

    JScrollPane tableScroll = new JScrollPane(certTable);


    public TrustpoolPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // A single growing column bound to this panel, so every section is stacked as a full line
        // in the order appended.
        ExtendedFormBuilder panelBuilder =
            new ExtendedFormBuilder("pref:grow", this, true);
        panelBuilder.appendLine(headerText);
        panelBuilder.appendSeparator("HTTPS Server Verification");
        panelBuilder.appendLine(sslCheckBox);
        panelBuilder.appendLine(buildFailurePanel());
        panelBuilder.appendSeparator("Trusted Certificate Pool");
        // The table scroll pane is paired with the five pool buttons in the order given.
        panelBuilder.appendLine(new ScrollPaneFormBuilder(tableScroll,
            new JButton[] {importButton, exportButton, clearButton,
            deleteButton, detailsButton}).getPanel());
        panelBuilder.appendParagraphGap();
        panelBuilder.appendSeparator("Trusted Certificate Pool Policy");
        panelBuilder.appendLine(policyText);
        // The two policy buttons go in a left-aligned JGoodies button bar.
        panelBuilder.appendLine(ButtonBarFactory.buildLeftAlignedBar(
            editPolicyButton, resetPolicyButton));
    }

    private JPanel buildFailurePanel() {
        failureGroup.add(proceedButton);
        failureGroup.add(disconnectButton);
        disconnectButton.setSelected(true);
        ExtendedFormBuilder eFF =
            new ExtendedFormBuilder("pref, lgap, pref, rgap, pref", true);
        // The returned label is kept in failureLabel. The second line uses an empty label so
        // disconnectButton sits in the same column as proceedButton.
        failureLabel = eFF.appendLabelledLine(FAILURE_PREFIX, proceedButton);
        eFF.appendLabelledLine("", disconnectButton);
        // This runs after disconnectButton was selected. Because both buttons are in failureGroup,
        // the panel starts with proceed chosen.
        proceedButton.setSelected(true);
        return eFF.getPanel();
    }

    @Override
    public AbstractButton getAddButton() {
        // Code using ToolbarButtons must cope with a null add button here.
        return null;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return null;//No Edit Button in Trustpool currently.
    }

    public AbstractButton getImportButton() {
        return importButton;
    }

    public AbstractButton getExportButton() {
        return exportButton;
    }

    public AbstractButton getClearButton() {
        return clearButton;
    }

    public AbstractButton getEditPolicyButton() {
        return editPolicyButton;
    }

    public AbstractButton getResetPolicyButton() {
        return resetPolicyButton;
    }

    @Override
    public EnhancedTable getTable() {
        return certTable;
    }
}
