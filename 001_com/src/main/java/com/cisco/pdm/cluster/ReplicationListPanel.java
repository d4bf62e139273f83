/*
 * Lays out the replication list: a notice label on top, the table with Add, Edit and Delete
 * buttons, and the default-delay check box below. The notice is built visible;
 * ClusterReplicationPanel hides its row when an application mode is present. The buttons and table
 * reach callers through the ToolbarButtons getters. The check box is public so
 * ClusterReplicationPanel can add its listener.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ReplicationListPanel extends JPanel implements ToolbarButtons {
	
	EnhancedTable table = new EnhancedTable();
	private JScrollPane tableScroll = new JScrollPane(table);
	private JButton addButton = new JButton("Add");
	private JButton editButton = new JButton("Edit");
	private JButton deleteButton = new JButton("Delete");
	
	String noticeText = new String(
	"Before you can configure this ASA for cluster replication, you must set the cluster interface mode at the CLI by entering the \"cluster interface-mode\" command.");
	WrappingLabel noticeLabel;
	public JCheckBox defaultDelayCheckBox;
	
	public ReplicationListPanel() {
		// Field initializers have already created the table and buttons by the time buildUI uses
		// them.
		buildUI();
	}

	void buildUI() {
		// The check box and notice label are created here rather than at declaration, so they
		// exist only after buildUI runs.
		defaultDelayCheckBox = new JCheckBox("Enable default delay replication for short-lived HTTP flows");
		noticeLabel = new WrappingLabel(noticeText, ImageResources.disableIcon);
		ScrollPaneFormBuilder sb = new ScrollPaneFormBuilder(tableScroll, new JButton[] {
				addButton, editButton, deleteButton });
		sb.setGrowRow();
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
        builder.appendLine(noticeLabel);
        builder.append(sb.getPanel());
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.appendLine(defaultDelayCheckBox);
	}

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
		return table;
	}
}
