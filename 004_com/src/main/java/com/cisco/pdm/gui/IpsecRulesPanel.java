/*
 * Lays out an IPSec rule editor inside a titled BorderedPanel using a four-row GridBagLayout. Row
 * 0 is the usage hint. Row 1 holds the scrollable SuperGrid of rules next to a column of
 * Add/Edit/Delete buttons. Row 2 is the Summary/Detail toggle, and row 3 is an Apply/Reset bar.
 * The grid is nested as tablePanel, then gridHolder, then gridScrollPanel, then rulesGrid, so the
 * ScrollPane2 provides the scrolling. Only structure and initial state are set here: no listeners
 * are attached, and Apply starts disabled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.ImagePanel;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;
import tea.set.SuperGrid;
import tea.set.ScrollPane2;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class IpsecRulesPanel extends BorderedPanel {
	/**
	 * Placed in hintLabel by initComponents.
	 */
	public static final String USAGE_HINT =
		"Use the Rules menu, the toolbar, or the right mouse button to add, edit or delete rules.";

    AlignedLabel hintLabel = new AlignedLabel();
	Panel viewModePanel = new Panel();
	CheckboxGroup viewModeGroup = new CheckboxGroup();
	Checkbox showDetailCheckbox = new Checkbox();
	Checkbox showSummaryCheckbox = new Checkbox();
	Panel tablePanel = new Panel();
	BeanPanel gridHolder = new BeanPanel();
	ScrollPane2 gridScrollPanel = new ScrollPane2();
	SuperGrid rulesGrid = new SuperGrid();
	Panel spacerPanel = new Panel();
	ImagePanel leftSpinner = new ImagePanel();
	Label spacerLabel = new Label();
	ImagePanel rightSpinner = new ImagePanel();
	Label statusLabel = new Label();
	Panel buttonBar = new Panel();
	Button applyButton = new Button();
	Button resetButton = new Button();

    public IpsecRulesPanel() {
        try {
    		initComponents();
    	}
    	catch(Exception ex) {
    	    ex.printStackTrace();
        }
    }

    /**
     * This field, like the button fields after it, is declared after the constructor but still
     * initialized before the constructor body runs. It is therefore non-null when initComponents
     * uses it.
     */
    Panel rulesButtonPanel = new Panel();

	Button addButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();

	void initComponents() throws Exception {
        setTitle("IPSec Rules");
        setOption(0);
        setInnerLeft(2);
        setTopMargin(6);

        hintLabel.setText(USAGE_HINT);
        // Once GridBagLayout is installed, the layout recomputes the bounds of direct children
        // during validation. The setBounds calls on hintLabel, tablePanel and buttonBar are then
        // replaced, and only the constraints decide where those components go.
        setLayout(new GridBagLayout());
        setSize(600, 450);
	    // The hint spans all three columns. It has weightx 1 so it stretches across, and weighty 0
	    // so it takes no extra height.
	    add(hintLabel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
	        GridBagConstraints.HORIZONTAL, new Insets(6,12,3,12), 0, 0));
		hintLabel.setBounds(12, 0, 575, 20);
		tablePanel.setLayout(new BorderLayout());
	    // The table covers columns 0 and 1 of row 1 with weight 1.0 both ways, so it takes the
	    // spare width and shares row 1's spare height with the button column.
	    add(tablePanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
	        GridBagConstraints.BOTH, new Insets(6, 12, 6, 0), 0, 0));
	    tablePanel.setBounds(12, 52, 575, 300);
		tablePanel.add(gridHolder);
		gridHolder.add(gridScrollPanel);
		// Row height and minimum row height are both 28, and one header row is reserved.
		rulesGrid.setGridRowHeight(28);
		rulesGrid.setGridMinRowHeight(28);
		rulesGrid.setHeaderRowCount(1);
		rulesGrid.setGridRowCharHeight(1);
		rulesGrid.setLayout(new BorderLayout(0, 0));
		gridScrollPanel.add(rulesGrid);
		// Three rows and one column with a 10-pixel vertical gap, so Add, Edit and Delete are
		// stacked at equal size.
		rulesButtonPanel.setLayout(new GridLayout(3, 1, 5, 10));
	    // Column 2 with weightx 0 keeps the button column at its preferred width, anchored to the
	    // top of its cell.
	    add(rulesButtonPanel, new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
	        GridBagConstraints.HORIZONTAL, new Insets(6, 12, 6, 12), 0, 0));
		addButton.setLabel("Add");
		rulesButtonPanel.add(addButton);
		editButton.setLabel("Edit");
		rulesButtonPanel.add(editButton);
		deleteButton.setLabel("Delete");
		rulesButtonPanel.add(deleteButton);
		viewModePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
	    // The toggle is anchored east with fill NONE. Its right inset of -10 lets it extend 10
	    // pixels past its cell's right edge.
	    add(viewModePanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
	        GridBagConstraints.NONE, new Insets(0, 12, 0, -10), 0, 0));
		showSummaryCheckbox.setLabel(" Show Summary ");
		showSummaryCheckbox.setCheckboxGroup(viewModeGroup);
		// The toggle shares viewModeGroup with Show Detail, so setting Summary to true makes it
		// the initial view choice.
		showSummaryCheckbox.setState(true);
		viewModePanel.add(showSummaryCheckbox);
		showDetailCheckbox.setLabel(" Show Detail  ");
		showDetailCheckbox.setCheckboxGroup(viewModeGroup);
		viewModePanel.add(showDetailCheckbox);
		// buttonBar has a null layout, so its two buttons keep the bounds given below: Apply at x
		// 138 and Reset at x 268, each 100 by 28.
		buttonBar.setLayout(null);
	    add(buttonBar, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
	        GridBagConstraints.HORIZONTAL, new Insets(6, 12, 6, 12), 0, 0));
		buttonBar.setBounds(12, 450, 575, 28);
		applyButton.setLabel("Apply");
		applyButton.setEnabled(false);
		buttonBar.add(applyButton);
		applyButton.setBounds(138, 0, 100, 28);
		resetButton.setLabel("        Reset       ");
		buttonBar.add(resetButton);
		resetButton.setBounds(268, 0, 100, 28);

	}
}
