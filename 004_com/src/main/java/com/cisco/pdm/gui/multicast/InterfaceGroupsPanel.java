/*
 * Builds a fixed-layout AWT panel that lists interface multicast group entries in a four-column
 * table, with a column of action buttons beside it. The constructor runs initComponents, which
 * gives each widget absolute bounds, configures the table and adds everything to the panel. Any
 * exception there is printed, and the panel may be left partly built. Only Add starts enabled;
 * Insert Before, Insert After, Edit and Delete start disabled, and nothing in this class enables
 * them again.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

/**
 * Interface Multicast Groups Panel
 */
public class InterfaceGroupsPanel extends Panel {
    AlignedLabel descriptionLabel = new AlignedLabel();
    SimpleWidget groupTable = new SimpleWidget();
    Button insertBeforeButton = new Button();
    Button insertAfterButton = new Button();
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();

    /**
     * Starts at 0, which matches none of the ACTION_ codes below, so 0 means no action has been
     * recorded yet.
     */
    public int selectedAction = 0;
    public static final int ACTION_INSERT_BEFORE = 1;
    public static final int ACTION_INSERT_AFTER = 2;
    public static final int ACTION_ADD = 3;
    public static final int ACTION_EDIT = 4;

    //Construct the panel
    public InterfaceGroupsPanel() {
        try  {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    void initComponents() throws Exception  {
        // With no layout manager, the setBounds rectangles are the only placement, and resizing
        // the panel moves nothing.
        setLayout(null);
        setSize(586,404);
        descriptionLabel.setText("Configure multicast groups that can be joined by hosts serviced by an interface.");
        descriptionLabel.setBounds(new Rectangle(11,9,528,24));
        groupTable.setHeaders(new String[] {"Interface","Action","Multicast Group Address","Netmask"});
        // The column-name array has one entry per header, four in all, in the same order as the
        // headers above.
        groupTable.setColumnNames(new String[] {"110","83","140","110"});
        groupTable.setColumnAlignments(new String[] {"Left","Left","Left","Left"});
        groupTable.setBounds(new Rectangle(11,40,445,300));
        groupTable.setSelectionMode(0);
        insertBeforeButton.setLabel("Insert Before");
        insertBeforeButton.setBounds(new Rectangle(473,41,86,28));
        insertBeforeButton.setEnabled(false);
        insertAfterButton.setLabel("Insert After");
        insertAfterButton.setBounds(new Rectangle(473,81,86,28));
        insertAfterButton.setEnabled(false);
        addButton.setLabel("Add");
        addButton.setBounds(new Rectangle(473,122,86,28));
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(473,163,86,28));
        editButton.setEnabled(false);
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(473,201,86,28));
        deleteButton.setEnabled(false);
       this.add(groupTable, null);
       this.add(descriptionLabel, null);
       this.add(insertBeforeButton, null);
       this.add(insertAfterButton, null);
       this.add(addButton, null);
       this.add(editButton, null);
       this.add(deleteButton, null);
       // Two default sorts are set in sequence, for column 2 and then column 3, which by header
       // order are the group address and netmask columns.
       groupTable.sortByDefault(2);
       groupTable.sortByDefault(3);
       // The Edit button already exists from field initialization, so it can be handed to the
       // table here after it has been added to the panel.
       groupTable.forwardButtonEvents(editButton);
    }
}
