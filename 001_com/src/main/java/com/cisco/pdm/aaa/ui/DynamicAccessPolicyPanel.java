/*
 * Builds a scrollable page for dynamic access policies. The page holds an EnhancedTable in its own
 * scroll pane with Add, Edit and Delete buttons, a TableSearchBar bound to that table, explanatory
 * text and a button for testing the policies. The constructor calls buildLayout once, which
 * installs an inner JPanel as this pane's viewport and stacks the sections into it through
 * ExtendedFormBuilder. The four overridden getters satisfy ToolbarButtons by returning the same
 * table and button instances the layout holds, so actions attached through them act on the visible
 * controls. Part of the wording, and whether two notes are added, depends on the current device
 * reporting feature 15.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DynamicAccessPolicyPanel extends JScrollPane implements ToolbarButtons {
	EnhancedTable policyTable = new EnhancedTable();
	JScrollPane tableScrollPane = new JScrollPane(policyTable);
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");

	/**
	 * This is evaluated once, when the class is initialized, from whichever device
	 * MainFrameController reports at that moment. Every panel built later reuses that string,
	 * while buildLayout checks the feature again on each construction.
	 */
	private final static String PROTOCOLS_DESCRIPTION = MainFrameController
	.currentDevice().hasFeature(15) ? "IPsec, AnyConnect Client, "
    		+ "Clientless SSL VPN, and Cut-Through-Proxy"
            : "Cut-Through-Proxy";

	private final static String DAP_DESCRIPTION = "For " + PROTOCOLS_DESCRIPTION
	+ " sessions, "
    + "you can configure dynamic access policies (DAP) that define which network "
            + "resources a user is authorized to access. All policies in the table below "
            + "are evaluated for matching criterion during session establishment. "
            + "When none of the DAP policies are matched, the ASA will enforce the DfltAccessPolicy.";

	WrappingLabel descriptionArea = new WrappingLabel(DAP_DESCRIPTION);
    JButton testButton = new JButton("Test Dynamic Access Policies....");	
	
	public String csdNoteText = "Cisco Secure Desktop (CSD) must be enabled to " + 
									"use certain endpoint attributes. To enable CSD, go to " +
									"<a href='Context!Configuration!Remote Access VPN!Secure Desktop Manager!Setup'>CSD configuration</a>. ";

	public HyperlinkLabel csdNote = new HyperlinkLabel();
	public String hostScanNoteText = "Endpoint assessment is not selected in Host Scan " +
										"Extension section of Cisco Secure Desktop (CSD). It must be selected to " +
										"use Anti Virus, Anti Spy or Firewall endpoint attributes. To enable it, go to " +
										"<a href='Context!Configuration!Remote Access VPN!!Secure Desktop Manager!Host Scan'>Host Scan configuration</a>. ";
	public HyperlinkLabel hostScanNote = new HyperlinkLabel();
	
	/**
	 * A layout failure is printed and swallowed, leaving the panel with whatever parts were added
	 * before the exception.
	 */
	public DynamicAccessPolicyPanel() {
		try {
			buildLayout();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		JPanel panel = new JPanel();
		setViewportView(panel);
		tableScrollPane.setPreferredSize(new Dimension(100,200));
		// Edit starts disabled while Add and Delete stay enabled.
		editButton.setEnabled(false);

        ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(
				tableScrollPane, new JButton[] { addButton, editButton,
						deleteButton });
        scrollBuilder.setGrowRow();
		
        ExtendedFormBuilder testBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler");
        testBuilder.append("To test the dynamic access policies currently configured " +
        		"on the device click the button.");
        testBuilder.appendLine(testButton);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
				"default:grow", panel, true);
		mainBuilder.appendSeparator("Configure Dynamic Access Policies");
		mainBuilder.appendLine(descriptionArea);
		
		// The two notes are added only when the device reports feature 15, and even then they
		// start hidden.
		if (MainFrameController.currentDevice().hasFeature(15))
		{
			csdNote.setText(csdNoteText);
			mainBuilder.appendLine(csdNote);
			hostScanNote.setText(hostScanNoteText);
			mainBuilder.appendLine(hostScanNote);
			csdNote.setVisible(false);
			hostScanNote.setVisible(false);
		}
		mainBuilder.appendParagraphGap();
		mainBuilder.append(scrollBuilder.getPanel());
		// This gives the row holding the table panel FormSpecs.growPrefRow before moving to the
		// next line, so that row, not the ones after it, takes the spec.
		mainBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
		mainBuilder.nextLine();
		// The search bar is bound to policyTable itself, the same instance getTable returns.
		mainBuilder.appendLine(new TableSearchBar(policyTable));
		mainBuilder.appendSeparator("Test Dynamic Access Policies");		
		mainBuilder.appendLine(testBuilder.getPanel());
		mainBuilder.appendParagraphGap();
		mainBuilder.appendParagraphGap();
	}

	/**
	 * Each getter returns the field instance, so callers get the button that is shown in the
	 * layout.
	 */
	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}

	@Override
	public EnhancedTable getTable() {
		return policyTable;
	}
}
