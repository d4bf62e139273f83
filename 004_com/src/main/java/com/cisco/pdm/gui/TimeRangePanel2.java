/*
 * Builds a titled list screen for time ranges inside a bordered panel. A description runs across
 * the top, a scrolling grid fills the center, and Add, Edit and Delete buttons run down the right
 * side. No listeners or rows are attached here.
 */
package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.BeanPanel;
import tea.set.SuperGrid;

public class TimeRangePanel2
extends    symantec.itools.widgets.BorderedPanel
{

/*
 // data members _________________________________________________________
*/

	BeanPanel contentPane = new BeanPanel();

	/** Holds the grid. */
	tea.set.ScrollPane2 listPanel = new tea.set.ScrollPane2();

	/** The list */
	SuperGrid timeRangeGrid = new SuperGrid();

	/** Edit, Add, Delete */
	Button editButton = new Button();
	Button addButton = new Button();
	Button deleteButton = new Button();

	symantec.itools.widgets.AlignedLabel descriptionLabel = new symantec.itools.widgets.AlignedLabel();

	/** The buttons that modify the list. */
	Panel buttonPanel = new Panel();

/*
 // public constructors __________________________________________________
*/

/**
 * Constructs the panel and builds its components.
 */

public TimeRangePanel2()
{
  super();

  try {
    buildLayout();
    }
  catch (Exception e) {
    // If layout throws, the trace is printed and the panel stays partly built.
    e.printStackTrace();
    }
  }

/*
 // private allocation and configuration _________________________________
*/

/**
 * Creates the components and lays them out.
 */
private void buildLayout()
throws Exception
{
  setMode(3);

  // BorderLayout places its children itself, so the positions in the bounds given to
  // descriptionLabel and buttonPanel below are replaced by their border slots.
  setLayout(new BorderLayout(10, 5));
  setSize(580,380);

  listPanel.setLayout(new BorderLayout(0, 0));

  timeRangeGrid.setLayout(new BorderLayout(0, 0));

	buttonPanel.setLayout(null);
	buttonPanel.setBounds(474,25,84,300);
	addButton.setLabel("Add");
	// Each button is 65 wide (5 + 60) and 24 high (28 - 4). Their y values go 10, 45, 80, leaving
	// 11 pixels between buttons.
	addButton.setBounds(new Rectangle(5,10,5 + 60,28 - 4));
	editButton.setLabel("Edit");
	editButton.setBounds(new Rectangle(5,45,5 + 60,28 - 4));
	deleteButton.setLabel("Delete");
	deleteButton.setBounds(new Rectangle(5,80,5 + 60,28 - 4));
	buttonPanel.add(addButton);
	buttonPanel.add(editButton);
	buttonPanel.add(deleteButton);

	descriptionLabel.setText("Configure time ranges which can be used to define when traffic rules should be applied to traffic.");
	descriptionLabel.setBounds(new Rectangle(10,13,548,33));

	// The grid goes into the scroll pane, which fills the center slot through contentPane.
	contentPane.add(listPanel);
	listPanel.add(timeRangeGrid);
	add(contentPane, BorderLayout.CENTER);
	add(descriptionLabel, BorderLayout.NORTH);
	add(buttonPanel, BorderLayout.EAST);

	}
}
