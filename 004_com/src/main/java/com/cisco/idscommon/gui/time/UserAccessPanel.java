/*
 * Builds a fixed AWT screen for user access: a description header on top, a three-column paged
 * user table in the centre and an Add/Edit/Delete button column on the right. The constructor runs
 * buildUi once, which configures each widget and its wrapping panel before adding it to a
 * BorderLayout region. The public column index constants come from a shared static counter, so
 * their values follow declaration order.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class UserAccessPanel extends Panel
{
	AlignedLabel descriptionLabel = new AlignedLabel();
	PagedTable usersTable = new PagedTable();
	DialogButton addButton = new DialogButton();
	DialogButton editButton = new DialogButton();
	DialogButton deleteButton = new DialogButton();
	LayoutPanel buttonPanel = new LayoutPanel();
	FlowLayout buttonLayout = new FlowLayout();
	LayoutPanel headerPanel = new LayoutPanel();
	BorderLayout headerLayout = new BorderLayout();
	LayoutPanel tablePanel = new LayoutPanel();
	BorderLayout tableLayout = new BorderLayout();
	BorderLayout mainLayout = new BorderLayout();

    /**
     * Static initializers run in textual order, so counter must be declared first and the
     * constants get 0, 1 and 2; these indices line up with the COLUMN_NAMES and COLUMN_ALIGNMENTS
     * entries, so reordering one needs the others reordered too.
     */
    private static int counter = 0;
    public static final int COLUMN_USERNAME = counter++;
    public static final int COLUMN_ROLE = counter++;
    public static final int COLUMN_STATUS = counter++;
    private static final String[] COLUMN_NAMES = new String[] { "Username", "Role", "Status" };
    private static final String[] COLUMN_ALIGNMENTS = new String[] { "Left", "Left", "Left" };
	
	public UserAccessPanel()
	{
		// Any exception from buildUi is printed and swallowed, so construction still succeeds but
		// may leave a partly built panel.
		try { buildUi(); } catch (Exception ex) { ex.printStackTrace(); }
	}
	
	private void buildUi() throws Exception
	{
		//descriptionLabel
        descriptionLabel.setText("Specify the users that have access to the sensor" +
            ".  The service role is a special role that allows you to bypass the CLI if needed.  Only one service account is allowed.");
		descriptionLabel.setBounds(new Rectangle(0, 0, 556, 40));
		// Because mainLayout is a BorderLayout, the setBounds values given to panels added to this
		// container are replaced by their North, Center or East region sizes at layout time.
		this.setLayout(mainLayout);
		
		//usersTable
        usersTable.setHeaders(COLUMN_NAMES);
        usersTable.setLayout(null);
        usersTable.setBounds(new Rectangle(0, 0, 526, 292));
        usersTable.setColumnAlignments(COLUMN_ALIGNMENTS);
		
		//addButton
		addButton.setLabel("Add");

		//editButton
		editButton.setLabel("Edit");

		//deleteButton
		deleteButton.setLabel("Delete");

		//buttonPanel
		buttonPanel.setTitle("");
		buttonPanel.setMode(1);
		buttonPanel.setBottomMargin(5);
		buttonPanel.setTopMargin(0);
		buttonPanel.setPadding(new Insets(3, 3, 3, 3));
		buttonPanel.setBounds(new Rectangle(430, 50, 120, 280));
		buttonPanel.getContentPanel().setLayout(buttonLayout);
		// The gap is set after the layout is installed; this still takes effect because the
		// content panel keeps a reference to the same FlowLayout object.
		buttonLayout.setVgap(10);

		//headerPanel
		headerPanel.setTitle("");
		headerPanel.setMode(1);
		headerPanel.setLeftMargin(5);
		headerPanel.setRightMargin(5);
		headerPanel.setBorderColor(Color.black);
		headerPanel.setPadding(new Insets(3, 3, 3, 3));
		headerPanel.setBounds(new Rectangle(0, 0, 556, 40));
		headerPanel.getContentPanel().setLayout(headerLayout);
		headerLayout.setHgap(0);
		headerLayout.setVgap(0);

		//tablePanel
		tablePanel.setTitle("");
		tablePanel.setRightMargin(0);
		tablePanel.setTopMargin(4);
		tablePanel.setPadding(new Insets(3, 3, 3, 3));
		tablePanel.setBounds(new Rectangle(0, 50, 426, 292));
		tablePanel.getContentPanel().setLayout(tableLayout);

		//this
		mainLayout.setHgap(10);
		mainLayout.setVgap(10);
		this.setSize(new Dimension(530, 330));
		
		//add controls
		buttonPanel.getContentPanel().add(addButton, null);
		buttonPanel.getContentPanel().add(editButton, null);
		buttonPanel.getContentPanel().add(deleteButton, null);
		this.add(headerPanel, "North");
		headerPanel.getContentPanel().add(descriptionLabel, "Center");
		this.add(tablePanel, "Center");
		tablePanel.getContentPanel().add(usersTable, "Center");
		this.add(buttonPanel, "East");
	}
}
