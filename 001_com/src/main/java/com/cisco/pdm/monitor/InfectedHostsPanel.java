/*
 * Lays out the Infected Hosts dialog. It holds an intro, a row choosing how the top 20 hosts are
 * selected with address and netmask fields, a toolbar with save and clear buttons, a summary label
 * with a hint, and a hierarchical host table. The constants name the selection criteria and the
 * column indexes of the host and site tables. buildLayout only builds a scrolling form.
 * setDetailsVisible either swaps that form in with a Refresh button or replaces it with a
 * placeholder. IndentedSubPanel holds an expanded row's child table, indents itself to line up
 * with the hierarchical column and draws a tree connector.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.swing.forms.RowSpecs;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import com.jidesoft.grid.HierarchicalPanel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

public class InfectedHostsPanel extends BaseDialog {

	final public static String saveHtmlLabel = "Save as HTML";
	final public static String clearBufferLabel = "Clear Buffer";
	final public static String connectionsLabel = "Connections";
	final public static String maxConnectionsLabel = "Maximum Connections";
	final public static String latestActivityLabel = "Latest Activity";
	final public static String highestThreatLabel = "Highest Threat Level";
	final public static String subnetLabel = "Subnet";

	JComboBox criteriaCombo = new JComboBox();

	JTextField addressField = new JTextField();
	SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();

	JideButton showButton = new JideButton("Show");

	ImageIcon saveIcon = ImageResources.saveMenuIcon;

	ImageIcon clearIcon = new ImageIcon(ImageResources.clearHitcountImage);
	JideSplitButton saveButton = new JideSplitButton(saveHtmlLabel, saveIcon);
	JideButton clearButton = new JideButton(clearBufferLabel, clearIcon);

	JLabel ipLabel = new JLabel("IP Address:");
	JLabel netmaskLabel = new JLabel("Netmask:");
	JToolBar toolBar = new ButtonToolBar(saveButton, clearButton);

	ExtendedFormBuilder summaryPanel = new ExtendedFormBuilder("pref, urgap, pref, urgap, pref");

	InfoOverlayButton reportNote = new InfoOverlayButton(
			"<html>Top infected hosts report does not show data beyond last one hour.</html>",
			4);
	JLabel summaryLabel = new JLabel();

	String hintText = "Click + to view malware sites visited by host; right-click site for whois look up.";

	InfoOverlayButton hintNote = new InfoOverlayButton(hintText, 3);

	HierarchicalTable table = new HierarchicalTable();
	private JScrollPane tableScroll = new JScrollPane(table);

	WrappingLabel introLabel = new WrappingLabel();
	WrappingLabel tableSpacer = new WrappingLabel();

	JScrollPane scrollPane = null;

	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	HyperlinkLabel placeholder = new HyperlinkLabel();

	JPanel emptyPanel = new JPanel();

	/**
	 * hostColumn to lastActionColumn index this array in order, and siteColumn to
	 * connectionTimeColumn index otherColumnNames.
	 */
	static String[] columnNames = new String[] { "Host (Interface)", "Logged", "Dropped", "Last Connection\n Time",
	                "Last Filter\n Action" };

	static String[] otherColumnNames = new String[] { "Site                              ", "Service (Port)", "Logged",
	                "Dropped", "Threat Level", "Threat Category", "Connection Time" };

	public static final int hostColumn = 0;
	public static final int loggedColumn = 1;
	public static final int droppedColumn = 2;
	public static final int lastConnectionColumn = 3;
	public static final int lastActionColumn = 4;

	public static final int siteColumn = 0;
	public static final int serviceColumn = 1;
	public static final int loggedSiteColumn = 2;
	public static final int droppedSiteColumn = 3;
	public static final int threatLevelColumn = 4;
	public static final int threatCategoryColumn = 5;
	public static final int connectionTimeColumn = 6;

	public InfectedHostsPanel() {
		super("Infected Hosts", "");

		// A failure while building is only printed, leaving the dialog partly laid out.
		try {
			buildLayout();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}

	private void buildLayout() {
		ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow", true);

		fb.appendParagraphGap();
		introLabel
		                .setText("The table below shows top 20 infected hosts from a buffer of infected host activity, "
				                + "selected based on one of the available selection criteria.");

		fb.appendLine(introLabel);
		fb.appendParagraphGap();

		// Thirteen columns hold four label-and-component pairs, each pair joined by a small gap
		// and the pairs separated by wider gaps.
		ExtendedFormBuilder tableHeader = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, urgap, pref, lgap,"
		                + " pref, urgap, pref");

		showButton.setIcon(ImageResources.logIcon);

		criteriaCombo.addItem(maxConnectionsLabel);
		criteriaCombo.addItem(latestActivityLabel);
		criteriaCombo.addItem(highestThreatLabel);
		criteriaCombo.addItem(subnetLabel);

		tableHeader.append("Show top 20 infected hosts based on:", criteriaCombo);
		addressField.setColumns(20);
		tableHeader.append(ipLabel, addressField);
		tableHeader.append(netmaskLabel, netmaskField);
		tableHeader.appendLine(showButton);

		// the address filter only applies to the subnet criterion
		if (!((String) criteriaCombo.getSelectedItem()).equals(subnetLabel)) {
			ipLabel.setEnabled(false);
			addressField.setEnabled(false);
			netmaskLabel.setEnabled(false);
			netmaskField.setEnabled(false);
			showButton.setEnabled(false);
		}

		fb.appendLine(tableHeader.getPanel());
		fb.appendParagraphGap();
		fb.appendLine(tableSpacer);
		fb.appendParagraphGap();
		// Fills the three pref columns of summaryPanel with the toolbar, the summary text and the
		// hint button.
		summaryPanel.appendLineTriple(toolBar, summaryLabel, hintNote);

		fb.appendLine(summaryPanel.getPanel());
		fb.append(tableScroll);
		fb.setCurrentRowSpec(RowSpecs.growPrefRow);
		fb.appendParagraphGap();

		buttonPanel.add(getRefreshButton());

		// Wraps the whole form so it can scroll; it is added to the dialog only by
		// setDetailsVisible(true).
		scrollPane = new JScrollPane(fb.getPanel());

		this.setLayout(new BorderLayout(12, 12));
		placeholder.setFocusable(false);
	}

	/**
	 * Removing a component that is not a child does nothing, so either call is valid from any
	 * state.
	 */
	void setDetailsVisible(boolean b) {
		if (!b) {
			add(placeholder, BorderLayout.CENTER);
			remove(scrollPane);
			remove(buttonPanel);
		} else {
			add(scrollPane, BorderLayout.CENTER);
			add(buttonPanel, BorderLayout.SOUTH);
			remove(placeholder);
		}
	}

	public static class IndentedSubPanel extends HierarchicalPanel {

		HierarchicalTable table;
		EnhancedTable childTable;

		/**
		 * indent is the total width of the columns left of the hierarchical column. rowIndex is
		 * the parent row, used to leave the separator off the last row.
		 */
		int indent = 0;
		int rowIndex;

		public IndentedSubPanel(Component comp, HierarchicalTable table, EnhancedTable childTable, int rowIndex) {
			super(comp);
			this.table = table;
			this.childTable = childTable;
			this.rowIndex = rowIndex;

			setBackground(SystemColor.text);
			// Recomputes the indent when column widths or order change; added, removed and
			// selection events are ignored.
			table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
				@Override
				public void columnAdded(TableColumnModelEvent e) {
				}

				@Override
				public void columnRemoved(TableColumnModelEvent e) {
				}

				@Override
				public void columnMarginChanged(ChangeEvent e) {
					updateIndent();
				}

				@Override
				public void columnMoved(TableColumnModelEvent e) {
					updateIndent();
				}

				@Override
				public void columnSelectionChanged(ListSelectionEvent e) {
				}
			});
		}

		/**
		 * Points the child table at a new model and row, so one panel can be reused for another
		 * parent row.
		 */
		public void setChildModel(VectorTableModel model, int rowIndex) {
			childTable.setModel(model);
			model.fireTableDataChanged();
			this.rowIndex = rowIndex;
		}

		@Override
		public void setComponentOrientation(ComponentOrientation o) {
			super.setComponentOrientation(o);
			updateIndent();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setColor(UIManager.getColor("Tree.hash"));

			// With indent 150 the connector runs from (158,0) down to (158,16) and then right to
			// (166,16), where the 166-pixel left border ends.
			g.drawLine(indent + 8, 0, indent + 8, 16);
			g.drawLine(indent + 8, 16, indent + 16, 16);

			// Draws a gray rule under every child panel except the one for the table's last row.
			if (rowIndex != table.getRowCount() - 1) {
				g.setColor(Color.GRAY);
				g.drawLine(0, getHeight() - 1, 16 + indent, getHeight() - 1);
			}
		}

		protected void updateIndent() {
			TableColumnModel columnModel = table.getColumnModel();
			int hierarchicalColumn = table.getHierarchicalColumn();
			indent = 0;
			// With columns of width 120 and 80 before hierarchical column 2, indent is 200 and the
			// left border becomes 216; if column 0 is hierarchical, indent is 0 and the border is
			// 16.
			for (int i = 0; i < hierarchicalColumn; i++) {
				indent += columnModel.getColumn(i).getWidth();
			}
			if (indent != getBorder().getBorderInsets(this).left) {
				setBorder(BorderFactory.createEmptyBorder(0, 16 + indent, 0, 0));
			}
		}
	}

}
