/*
 * Builds a form with a name row, a scrollable bookmark table with a column of buttons beside it,
 * and a search bar bound to that table. Which buttons appear depends on the privilege level read
 * once, when the layout is built. The panel attaches no listeners itself; the getters expose the
 * table and four of the buttons so other code can wire their behaviour, and the add button has no
 * getter.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.MainFrameController;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BookmarkListPanel extends JPanel {
    /**
     * Placed beside nameLabel on the first form row.
     */
    com.cisco.pdm.ui.db.DbAdapter nameField = new com.cisco.pdm.ui.db.DbAdapter();
    JLabel nameLabel = new JLabel();

    com.cisco.dnd.EnhancedTable bookmarkTable = new com.cisco.dnd.EnhancedTable();
    /**
     * Field initialisers run in textual order, so bookmarkTable must be declared above this line
     * or the scroll pane would wrap null.
     */
    JScrollPane scrollPane = new JScrollPane(bookmarkTable);

    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    JButton moveUpButton = new JButton();
    JButton moveDownButton = new JButton();

    /**
     * Layout errors are printed and swallowed, so a failed build still yields a panel, possibly
     * only partly filled.
     */
    public BookmarkListPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        nameLabel.setText("Bookmark List Name:");
        addButton.setText("Add");
        editButton.setText("Edit");
        deleteButton.setText("Delete");
        moveUpButton.setText("Move Up");
        moveDownButton.setText("Move Down");
        scrollPane.setPreferredSize(new Dimension(375, 200));


        JButton[] buttons;
        // Full editing is offered only at privilege level 15; otherwise bookmarks can only be viewed
        if (MainFrameController.getInstance2().getConfigModel().getPrivilegeLevel() == 15) {
            buttons = new JButton[]{addButton,
                    editButton,
                    deleteButton,
                    moveUpButton,
                    moveDownButton};
        } else {
            // Below level 15 the add, delete and move buttons are still created and still returned
            // by the getters, but they are never placed on the form.
            buttons = new JButton[]{editButton};
            editButton.setText("View");
        }

        com.cisco.ui.forms.ScrollPaneFormBuilder scrollBuilder = new com.cisco.ui.forms.ScrollPaneFormBuilder(scrollPane, buttons);

        // The spec defines six columns, which is why the table and the search bar below span 6.
        com.cisco.ui.forms.ExtendedFormBuilder builder = new com.cisco.ui.forms.ExtendedFormBuilder("pref,lgap,100dlu,lgap,pref,pref:grow", this);

        builder.appendLinePair(nameLabel, nameField);
        // Spanning all six columns lets the table and its buttons take the full form width.
        builder.appendLineWithSpan(scrollBuilder.getPanel(), 6);
        builder.appendLineWithSpan(new com.cisco.pdm.config.widgets.table.TableSearchBar(bookmarkTable), 6);

    }

    public com.cisco.dnd.EnhancedTable getBookmarkTable() {
        return bookmarkTable;
    }

    public JButton getEditButton() {
        return editButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    public JButton getMoveUpButton() {
        return moveUpButton;
    }

    public JButton getMoveDownButton() {
        return moveDownButton;
    }
}
