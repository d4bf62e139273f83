/*
 * Builds a tunnel policy page inside a bordered panel with a grid-bag layout. It has a title row,
 * a scrollable grid with an Add/Edit/Delete column beside it, and a row holding Apply and Reset.
 * The constructor runs initComponents once and prints any exception. No listeners or grid data are
 * set here, and Apply starts disabled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.BeanPanel;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.GridBagConstraints;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class TunnelPolicyPanel2 extends BorderedPanel
{
	AlignedLabel titleLabel2 = new AlignedLabel();
	Panel gridContainer = new Panel();
	BeanPanel gridWrapper = new BeanPanel();
	ScrollPane2 gridScrollPane = new ScrollPane2();
	SuperGrid tunnelGrid = new SuperGrid();
	Panel buttonPanel = new Panel();
	Button addButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	Panel actionPanel = new Panel();
	Button applyButton = new Button();
	Button resetButton = new Button();

	public TunnelPolicyPanel2()
	{
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initComponents()
		throws Exception
	{
		setTitle("Tunnel Policy");
		setOption(0);
		setInnerLeft(2);
		// Under GridBagLayout, the constraints decide where each direct child goes, and the layout
		// replaces the setBounds values on its next pass.
		setLayout(new GridBagLayout());
		setSize(580, 450);
		setTopMargin(6);
		titleLabel2.setText("Specify Tunnel Policy");

		// Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL. The title spans all three columns and
		// takes no extra height.
		add(titleLabel2, new GridBagConstraints(0, 0, 3, 1, 1d, 0d, 18, 2, new Insets(6, 12, 3, 12), 0, 0));
		titleLabel2.setBounds(12, 0, 575, 20);
		gridContainer.setLayout(new BorderLayout());

		// Weights 1 and 1 with fill 1 (BOTH) give the grid container all spare space across
		// columns 0 and 1.
		add(gridContainer, new GridBagConstraints(0, 1, 2, 1, 1d, 1d, 10, 1, new Insets(6, 12, 6, 0), 0, 0));
		gridContainer.setBounds(12, 52, 575, 300);
		gridContainer.add(gridWrapper);
		// The grid is nested container, wrapper, scroll pane, grid, so it scrolls inside the
		// stretching center cell.
		gridWrapper.add(gridScrollPane);
		tunnelGrid.setGridRowHeight(28);
		tunnelGrid.setGridMinRowHeight(28);
		tunnelGrid.setHeaderRowCount(1);
		tunnelGrid.setGridRowCharHeight(1);
		tunnelGrid.setLayout(new BorderLayout(0, 0));
		gridScrollPane.add(tunnelGrid);
		// Three rows in one column, one per button, with 5-pixel horizontal and 10-pixel vertical
		// gaps.
		buttonPanel.setLayout(new GridLayout(3, 1, 5, 10));

		// A weightx of 0 keeps the button column narrow, and anchor 11 (NORTH) pins it to the top
		// of row 1.
		add(buttonPanel, new GridBagConstraints(2, 1, 1, 1, 0d, 1d, 11, 2, new Insets(6, 12, 6, 12), 0, 0));
		buttonPanel.add(addButton);
		addButton.setLabel("Add");
		buttonPanel.add(editButton);
		editButton.setLabel("Edit");
		buttonPanel.add(deleteButton);
		deleteButton.setLabel("Delete");
		// A null layout keeps Apply at x 138 and Reset at x 268, both 100 wide, leaving a 30-pixel
		// gap between them.
		actionPanel.setLayout(null);

		add(actionPanel, new GridBagConstraints(0, 2, 2, 1, 1d, 0d, 10, 2, new Insets(6, 12, 6, 12), 0, 0));
		actionPanel.setBounds(12, 420, 575, 28);
		applyButton.setLabel("Apply");
		applyButton.setEnabled(false);
		actionPanel.add(applyButton);
		applyButton.setBounds(138, 0, 100, 28);
		resetButton.setLabel("        Reset       ");
		actionPanel.add(resetButton);
		resetButton.setBounds(268, 0, 100, 28);
	}
}
