/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.PropertyPane: a PropertyTable in a scroll pane,
 * with a tool bar to expand or collapse every category and an area describing the selected
 * property.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PropertyPane extends JPanel {
	private final PropertyTable table;
	private final JToolBar toolBar = new JToolBar();
	private final JTextArea description = new JTextArea(3, 20);

	public PropertyPane(final PropertyTable table) {
		super(new BorderLayout());
		this.table = table;
		toolBar.setFloatable(false);
		JButton expand = new JButton("Expand All");
		expand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.expandAll();
			}
		});
		JButton collapse = new JButton("Collapse All");
		collapse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.collapseAll();
			}
		});
		// Only Expand All and Collapse All buttons go on the tool bar in this stub, whereas JIDE's
		// PropertyPane tool bar also has buttons to switch between a categorized view and an
		// alphabetical view.
		toolBar.add(expand);
		toolBar.add(collapse);
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Property p = table.getSelectedRow() < 0 ? null : table.getPropertyAt(table.getSelectedRow());
				description.setText(p == null || p.getDescription() == null ? "" : p.getDescription());
			}
		});
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(new JScrollPane(description), BorderLayout.SOUTH);
	}

	public PropertyTable getTable() {
		return table;
	}

	public void setShowToolBar(boolean show) {
		toolBar.setVisible(show);
	}
}
