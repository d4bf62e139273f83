/*
 * Shows the local user table with Add, Edit and Delete buttons and a search bar below it, under a
 * hyperlink message. The constructor builds the layout first, then chooses the message text from
 * the device view and firewall type. ToolbarButtons exposes the buttons and the table so other
 * code can attach behaviour to them.
 */
package com.cisco.pdm.useraccount;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class UserDatabasePanel extends JPanel implements ToolbarButtons {
    EnhancedTable userTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(userTable);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    /**
     * {0} is filled with the product name by MessageDialogs.formatWithProductName.
     */
    private String createEntriesText =
        "Create entries in the {0} local user database.";
    /**
     * HTML paragraphs whose link targets hold a navigation path. They are appended after the
     * product message and rendered by the HyperlinkLabel.
     */
    private String aaaConsoleText =
        "<p>AAA authentication console commands must be enabled in order for certain access restrictions to be enforced. To enable AAA authentication command go to <a href='Context!Configuration!Device Management!Users/AAA!AAA Access!Authentication'>Authentication</a>.";
    private String authorizationText =
        "<p>Command authorization must be enabled in order for the user account privileges to be enforced. To enable command authorization, go to <a href='Context!Configuration!Device Management!Users/AAA!AAA Access!Authorization'>Authorization</a>.";
    HyperlinkLabel messageLabel = new HyperlinkLabel();

    public UserDatabasePanel() {
        try {
            buildUi();

            String message = MessageDialogs.formatWithProductName(createEntriesText);
            // In the system view only the base message is shown. On FWSM the authorization note is
            // added. Every other case gets the authorization note followed by the console note.
            if (MainFrameController.getInstance().isSystemView()) 
            	messageLabel.setText(message);
            else if ("FWSM".equals(AsdmDeviceUtils.getFirewallType())) 
            	messageLabel.setText(message + authorizationText);
            else 
            	messageLabel.setText(message + authorizationText + aaaConsoleText);            	
        } catch (Exception e) {
            // A failure while building is printed and swallowed, which can leave the message
            // empty.
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        addButton.setText("Add");
        editButton.setText("Edit");
        // Edit and Delete start disabled, and nothing in this class enables them.
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setEnabled(false);

        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(tableScroll,
                new JButton[] { addButton, editButton, deleteButton });
        // Lets the table row take extra height inside the button form.
        builder.setGrowRow();

        ExtendedFormBuilder form = new ExtendedFormBuilder("default:grow", this,
                true);
        form.appendLine(messageLabel);
        form.appendParagraphGap();
        form.append(builder.getPanel());
        // The current row's spec is set before nextLine so the table panel's row grows with the
        // panel, and the search bar starts a new row below it.
        form.setCurrentRowSpec(FormSpecs.growPrefRow);
        form.nextLine();
        form.appendLine(new TableSearchBar(userTable));
    }

    /**
     * Resets the text to the base message alone, dropping the authorization and console notes, and
     * places the label at fixed bounds.
     */
    void refreshMessage() {
        messageLabel.setBounds(15, 20, 550, 50);
        messageLabel.setText(MessageDialogs.formatWithProductName(
                "Create entries in the {0} local user database."));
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
        return userTable;
    }
}
