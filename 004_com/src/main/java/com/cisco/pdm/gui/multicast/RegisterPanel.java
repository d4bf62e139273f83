/*
 * Builds a 580 by 380 panel with absolute positions. It holds a register message compatibility
 * checkbox, a grid of entries, and Add, Edit and Delete buttons beside the grid. The grid sits in
 * a scroll pane inside a BeanPanel holder, and only the holder is added to this panel. No
 * listeners are attached here; callers reach the widgets through the package-visible fields.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.widgets.BeanPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public class RegisterPanel extends Panel {

	Checkbox       iosRegisterCheckbox = new Checkbox();
	SuperGrid   entryGrid  = new SuperGrid();
	BorderLayout   gridLayout = new BorderLayout(0, 0);;
	Button         addButton = new Button();
	Button         editButton = new Button();
	Button       deleteButton = new Button();
	ScrollPane2           gridPane = new ScrollPane2();
	BeanPanel       gridHolder = new BeanPanel();

	public RegisterPanel(){
		super();
		try{
			// Any failure while building the controls is printed and swallowed, so construction
			// always returns.
			initComponents();
		}catch(Exception e){e.printStackTrace();}
	}

	private void initComponents() throws Exception{
		setSize(580,380);
		setLayout(null);

		this.iosRegisterCheckbox.setLabel("Generate IOS compatible register messages (Enable if your Rendezvous Point is an IOS router).");
		this.iosRegisterCheckbox.setState(false);
		this.iosRegisterCheckbox.setBounds(new Rectangle(6, 18, 572, 26));

		// Nesting goes grid into scroll pane into holder, and only the holder gets a position on
		// this panel: 6,66 with the same 460 by 303 size as the grid.
		this.gridPane.setLayout(new BorderLayout(0, 0));
		this.gridPane.add(this.entryGrid);

                this.gridHolder.add(this.gridPane);
                this.gridHolder.setBounds(6, 66, 460, 303);

		this.entryGrid.setBackground(SystemColor.window);
		this.entryGrid.setRowSelectable(true);
		this.entryGrid.setGridMinColWidth(100);
		this.entryGrid.setGridColWidth(100);
		this.entryGrid.setGridColCharWidth(1);
		this.entryGrid.setReorderable(0);
		this.entryGrid.setHeaderSort(false);
		this.entryGrid.setLayout(gridLayout);
		this.entryGrid.setBounds(new Rectangle(0, 0, 460, 303));
		this.entryGrid.setHeaderRowCount(1);
		this.entryGrid.setAbsolute(3);
		this.entryGrid.setResizable(1);
		this.entryGrid.setReorderable(0);
		this.entryGrid.setRowSelectable(true);
		this.entryGrid.setAutoWrap(true);
		this.entryGrid.setHeaderSort(true);
		this.entryGrid.setHeaderRowCount(1);
		this.entryGrid.setMenuIndicator(false);
		this.entryGrid.setMinRowHeight(this.entryGrid.headerRow(0), 28);
		this.entryGrid.setGridRowCharHeight(2);
		this.entryGrid.setGridRowHeight(28);
		this.entryGrid.setGridMinRowHeight(28);
		this.entryGrid.setRowCharHeight(-1, 2);
		this.entryGrid.setRowHeight(-1, 30);

		// The buttons stack at x 471 to 472, just right of the grid holder, which ends at x 466.
		this.addButton.setBounds(new Rectangle(472, 66, 103, 28));
		this.addButton.setLabel("Add");
		// All three buttons carry the same action command, so a listener has to tell them apart by
		// event source, not by command string.
		this.addButton.setActionCommand("Insert Before");

		this.editButton.setBounds(new Rectangle(471, 104, 103, 28));
		this.editButton.setLabel("Edit");
		this.editButton.setVisible(true);
		this.editButton.setActionCommand("Insert Before");

		this.deleteButton.setBounds(new Rectangle(471, 145, 103, 28));
		this.deleteButton.setLabel("Delete");
		this.deleteButton.setActionCommand("Insert Before");

                this.add(this.gridHolder);
		this.add(this.iosRegisterCheckbox, null);
		this.add(this.addButton, null);
		this.add(this.editButton, null);
		this.add(this.deleteButton, null);
	}

}
