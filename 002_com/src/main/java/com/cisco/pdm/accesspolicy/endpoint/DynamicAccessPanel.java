/*
 * Builds the scrollable page for configuring dynamic access policies. It holds a help text,
 * optional notes about HostScan and CSD setup, the policy table with its button bar and search
 * bar, and a test button. The constructor first picks the HostScan link for the current device and
 * rebuilds the message from it. It then calls buildLayout, which reads the device's HostScan state
 * and version to decide which buttons join the bar and which notes are shown. The accessor methods
 * hand out the table and buttons so other code can wire them up; this class adds no listeners.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.HostScanPanel;
import com.cisco.pdm.ui.HostScanMigration;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.config.widgets.table.TableSearchBar;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DynamicAccessPanel extends JScrollPane implements ButtonTablePanel
{
    // The policy table
    ListTable policyTable = new ListTable();
    JScrollPane policyScrollPane = new JScrollPane(policyTable);

    // Buttons for the table
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton incompatibleButton = new JButton("Incompatible");
    JButton migratePoliciesButton = new JButton("Migrate Policies");

    /**
     * Computed once, when the class loads, from whatever device is current at that time; later
     * panels reuse that text even if the device changes.
     */
    private static final String vpnTypesText =
	MainFrameController.currentDevice().hasFeature(15) ?
	"IPsec, AnyConnect Client, Clientless SSL VPN, and Cut-Through-Proxy" :
	"Cut-Through-Proxy";
    // Description
    private static final String policyHelpText =
	"For " + vpnTypesText + " sessions, you can configure dynamic access " +
	"policies (DAP) that define which network resources a user is " +
	"authorized to access. All policies in the table below are evaluated " +
	"for matching criterion during session establishment. When none of " +
	"the DAP policies are matched, the ASA will enforce the " +
	"DfltAccessPolicy.";

    WrappedLabel policyDescriptionLabel = new WrappedLabel(policyHelpText);

    // Button for the dap test
    JButton testButton = new JButton("Test Dynamic Access Policies....");

    // Notices shown when CSD or HostScan is not set up
    public String csdNotice = "Acme Secure Desktop (CSD) must be enabled" +
	" to use certain endpoint attributes. To enable CSD, go to <a " +
	"href='Context!Configuration!Remote Access VPN!Secure Desktop " +
	"Manager!Setup'>CSD configuration</a>. ";
    public LinkLabel csdWarningLabel = new LinkLabel();
    public String hostScanNotice = "Endpoint assessment is not selected " +
        "in HostScan Extension section of Acme Secure Desktop (CSD). It must be " +
	"selected to use Anti Virus, Anti Spy or Firewall endpoint " +
	"attributes. To enable it, go to <a href='Context!Configuration!" +
	"Remote Access VPN!!Secure Desktop Manager!Host Scan'>HostScan" +
	" configuration</a>. ";
    /**
     * Field initializers run before the constructor body, so hostScanMessage is first built from
     * this default link and has to be rebuilt when the link changes.
     */
    private String hostScanLink = "<a href='Context!Configuration!" +
        "Remote Access VPN!!Secure Desktop Manager!HostScan Image'>" +
        "HostScan Image</a>";
    private String hostScanMessage = "To use certain Endpoint attributes " +
        "AV/AS/FW or AM/PFW , Enable " + hostScanLink + " with valid " +
        "package.";
    /**
     * Stays null until the constructor creates it, and buildLayout dereferences it, so it has to
     * be created before buildLayout runs.
     */
    private LinkLabel endpointAttributesNote = null;
    public LinkLabel hostScanWarningLabel = new LinkLabel();

    public DynamicAccessPanel()
    {
	super();
	try{
            // The link target changes when the device lacks feature 322 and HostScanPanel's
            // version check for that device returns true.
            if(!MainFrameController.currentDevice().hasFeature(322) &&
               HostScanPanel.isAsa84OrLater
               (MainFrameController.currentDevice())) {
                hostScanLink = "<a href='Context!Configuration!Remote Access VPN!!HostScan Image'>HostScan Image</a>";
            }
            hostScanMessage = "To use certain Endpoint attributes " +
               "AV/AS/FW or AM/PFW , Enable " + hostScanLink + " with valid " +
               "package.";

            endpointAttributesNote = new LinkLabel(hostScanMessage);
	    buildLayout();
	}catch(Exception ex){
	    ex.printStackTrace();
	}
    }

    void buildLayout() throws Exception
    {
	// Main pane
	JPanel  framePane = new JPanel();
	// All content goes into framePane, which becomes this scroll pane's view, so the whole page
	// scrolls as one.
	setViewportView(framePane);

	// Preferred size of the policy table
	policyScrollPane.setPreferredSize( new Dimension(100, 200));

	// Only Edit starts disabled; Add and Delete start enabled.
	editButton.setEnabled(false);
	ButtonBar2 buttons;

        // The button set depends on the CSD/HostScan state and the
        // HostScan version: add, edit and delete, plus incompatible
        // or migrate policies where they apply
        String hostScanVersion = HostScanMigration.getHostScanVersion();
        // There are three cases. HostScan enabled with an empty version, or with one that
        // isHostScan43 accepts, gives Add, Edit, Delete and Incompatible. Otherwise, a non-empty
        // version that isHostScan46 rejects gives Migrate Policies as the fourth button. Anything
        // else, e.g. HostScan disabled with an empty version, gives only Add, Edit and Delete.
        if( MainFrameController.currentDevice().getWebvpnConfig().getHostScanEnabled()
            && (hostScanVersion.isEmpty() || HostScanMigration.
                isHostScan43(hostScanVersion))
          ){
            buttons = new ButtonBar2(policyScrollPane, new JButton[]
                                     {addButton, editButton, deleteButton, incompatibleButton});
        }else if(!hostScanVersion.isEmpty() && !HostScanMigration.isHostScan46(hostScanVersion)) {
            buttons = new ButtonBar2(policyScrollPane,
                                     new JButton[] {addButton, editButton,
                                                    deleteButton, migratePoliciesButton});
        } else {
            buttons = new ButtonBar2(policyScrollPane, new JButton[] {
                    addButton,
                    editButton,
                    deleteButton
                });
        }

	buttons.build();

	// Add the the actual test button
	FormBuilder confLayout = new FormBuilder("pref, lgap, pref, filler");
	confLayout.append("To test the dynamic access policies currently" +
				      " configured on the device click the button.");
	confLayout.appendComponent(testButton);

	// Make a form builder
	FormBuilder l = new FormBuilder("default:grow", framePane, true);
	l.appendSeparator("Configure Dynamic Access Policies");

	l.appendComponent(policyDescriptionLabel);
        endpointAttributesNote.setFocusable(false);
        // The HostScan image note is shown only when the version string is empty.
        if(hostScanVersion.isEmpty()){
            l.appendComponent(endpointAttributesNote);
        }
        // The CSD and HostScan warnings are added only for devices that have feature 15 and lack
        // feature 322, and they start hidden; nothing in this class shows them.
        if(MainFrameController.currentDevice().hasFeature(15) &&
           !MainFrameController.currentDevice().hasFeature(322)) {
            csdWarningLabel.setText(csdNotice);
            l.appendComponent(csdWarningLabel);
            hostScanWarningLabel.setText(hostScanNotice);
            l.appendComponent(hostScanWarningLabel);

            csdWarningLabel.setVisible(false);
            hostScanWarningLabel.setVisible(false);
        }
	l.appendGap();
	l.append(buttons.getPanel());
	l.setRowAlignment(FormAlignment.FILL);
	l.nextLine();
	// The search bar is bound to the same policyTable that the button bar frames.
	l.appendComponent(new TableSearchBar(policyTable));

	l.appendSeparator("Test Dynamic Access Policies");
	l.appendComponent(confLayout.getPanel());

	l.appendGap();
	l.appendGap();
    }

    /**
     * Get add button
     *
     * @return Add button
     */
    @Override
    public AbstractButton getAddButton()
    {
	return addButton;
    }

    /**
     * Get delete button
     *
     * @return Delete button
     */
    @Override
    public AbstractButton getDeleteButton()
    {
	return deleteButton;
    }


    /**
     * Get edit button
     *
     * @return Edit button
     */
    @Override
    public AbstractButton getEditButton()
    {
	return editButton;

    }

    /**
     * Returned whether or not buildLayout put this button in the bar.
     */
    public AbstractButton getIncompatibleButton()
    {
	return incompatibleButton;
    }

    /**
     * Like the Incompatible button, returned even when the bar left it out.
     */
    public AbstractButton getMigratePoliciesButton()
    {
        return migratePoliciesButton;
    }

    /**
     * Get the control's table
     *
     * @return the control's table
     */
    @Override
    public ListTable getPolicyTable()
    {
	return policyTable;
    }
}
