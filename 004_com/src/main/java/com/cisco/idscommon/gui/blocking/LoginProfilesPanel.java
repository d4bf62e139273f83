/*
 * Builds a list page for device login profiles. It has a one-line description on top, a
 * four-column table in the middle and Add, Edit and Delete buttons docked on the right. All
 * assembly happens in the constructor, and the table and buttons are package-visible fields with
 * no listeners attached here. No default sort column is set, unlike the blocking properties panel.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public class LoginProfilesPanel extends Panel
{
    /**
     * The label is placed in the Center of the top panel's BorderLayout, so it spans the full
     * width.
     */
    AlignedLabel descriptionLabel = new AlignedLabel();
    PagedTable profileTable = new PagedTable();
    DialogButton addButton = new DialogButton();
    DialogButton editButton = new DialogButton();
    DialogButton deleteButton = new DialogButton();
    LayoutPanel topPanel = new LayoutPanel();
    LayoutPanel centerPanel = new LayoutPanel();
    LayoutPanel buttonPanel = new LayoutPanel();
    BorderLayout topLayout = new BorderLayout();
    BorderLayout centerLayout = new BorderLayout();
    FlowLayout buttonLayout = new FlowLayout();
    BorderLayout mainLayout = new BorderLayout();

    /**
     * Headers are in display order, and the *_COLUMN constants below index into this order.
     */
    private final static String [] COLUMN_NAMES =
    {
        "Profile Name",
        "Username",
        "Login Password",
        "Enable Password"
    };

    /**
     * There is one alignment per header, matched by position.
     */
    private final static String [] COLUMN_ALIGNMENTS =
    {
        "Left",
        "Left",
        "Left",
        "Left"
    };

    /**
     * Static fields initialise top to bottom, so the post-increments give 0, 1 and 2, and the last
     * constant reads the counter without incrementing to get 3. A new column needs a
     * post-increment line before ENABLE_PASSWORD_COLUMN and a matching entry in both arrays.
     */
    private static int constantCounter = 0;
    public final static int PROFILE_NAME_COLUMN = constantCounter++;
    public final static int USERNAME_COLUMN = constantCounter++;
    public final static int LOGIN_PASSWORD_COLUMN = constantCounter++;
    public final static int ENABLE_PASSWORD_COLUMN = constantCounter;

    /**
     * Any exception from building the layout is printed and swallowed.
     */
    public LoginProfilesPanel()
    {
        try
        {
            this.initLayout();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        this.setLayout(this.mainLayout);

        // North Panel ---------------------------------------------------------
        this.topPanel.setMode(3);
        this.topPanel.setInnerLeft(10);
        this.topPanel.getContentPanel().setLayout(this.topLayout);
        // The top area is given a height of 40 for the single description line.
        this.topPanel.setSize(0, 40);

        this.descriptionLabel.setText(
            "Specify the device login profiles to be used when logging into blocking devices.");
        this.topPanel.getContentPanel().add(this.descriptionLabel, "Center");

        // Center Panel --------------------------------------------------------
        this.centerPanel.setMode(3);
        this.centerPanel.setInnerTop(10);
        this.centerPanel.setInnerLeft(10);
        this.centerPanel.getContentPanel().setLayout(this.centerLayout);

        this.profileTable.setHeaders(LoginProfilesPanel.COLUMN_NAMES);
        this.profileTable.setColumnAlignments(LoginProfilesPanel.COLUMN_ALIGNMENTS);

        this.centerPanel.getContentPanel().add(this.profileTable, "Center");

        // East Panel ----------------------------------------------------------
        this.buttonLayout.setVgap(10);
        this.buttonPanel.setMode(3);
        this.buttonPanel.setSize(120, 0);
        this.buttonPanel.getContentPanel().setLayout(this.buttonLayout);

        this.addButton.setLabel("Add");
        this.editButton.setLabel("Edit");
        this.deleteButton.setLabel("Delete");
        this.buttonPanel.getContentPanel().add(this.addButton);
        this.buttonPanel.getContentPanel().add(this.editButton);
        this.buttonPanel.getContentPanel().add(this.deleteButton);

        // All three sections sit directly in this panel's BorderLayout, so the table takes the
        // space left by the description and the buttons.
        this.add(this.topPanel, "North");
        this.add(this.centerPanel, "Center");
        this.add(this.buttonPanel, "East");
    }
}
