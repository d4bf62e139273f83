/*
 * Swing view for the IPsec access screen. It holds two tables, the add, edit and delete buttons, a
 * description link, and the check box exposed from bypassPanel, and it lays them out once, from
 * the constructor. The ConnectionProfileView getters return these same instances, so whatever
 * drives the view works on exactly the components shown here. Edit and delete start disabled, and
 * nothing in this class enables them again.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.authentication.ui.ConnectionProfileView;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class AccessInterfacesPanel extends JPanel implements ConnectionProfileView {
    EnhancedTable ipsecInterfaceTable = new EnhancedTable();
    JideButton addButton = new JideButton("Add");
    JideButton deleteButton = new JideButton("Delete");
    JideButton editButton = new JideButton("Edit");

    HyperlinkLabel profileDescriptionLabel = new HyperlinkLabel(
        "Connection profile (tunnel group) specifies how user is authenticated and other parameters. " +
        "You can configure the mapping from certificate to connection profile " +
        "<a href='Context!Configuration!Remote Access VPN!!Network (Client) Access!" +
        "Advanced!IPsec!Certificate to Connection Profile Maps'>here</a>.");

    EnhancedTable connectionProfileTable = new EnhancedTable();

    /**
     * Layout errors are printed and swallowed, so a panel whose layout failed partway is still
     * constructed and returned.
     */
    public AccessInterfacesPanel() {
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        JScrollPane connectionPane =
                new JScrollPane(connectionProfileTable);
        JScrollPane interfacePane =
                new JScrollPane(ipsecInterfaceTable);
        // These are preferred sizes only, so the row specs set on the outer builder below decide
        // how the panes stretch.
        connectionPane.setPreferredSize(new Dimension(400, 100));
        interfacePane.setPreferredSize(new Dimension(300, 150));

        // Enabling these buttons is left to whoever obtains them through getEditButton and
        // getDeleteButton.
        deleteButton.setEnabled(false);
        editButton.setEnabled(false);

        ButtonToolBar buttonBar = new ButtonToolBar(addButton, editButton, deleteButton);

        // The inner form has two columns ("left:pref, filler"), which is why the bypass panel is
        // appended with a span of 2.
        ExtendedFormBuilder interfaceBuilder =
                new ExtendedFormBuilder("left:pref, filler");
        interfaceBuilder.appendLabelLine("Enable interfaces for IPsec access.");
        interfaceBuilder.appendLine(connectionPane);
        interfaceBuilder.appendLineWithSpan(bypassPanel, 2);

        // The outer form builds directly into this panel, passed as the second argument, in a
        // single growing column.
        ExtendedFormBuilder builder =
                new ExtendedFormBuilder("default:grow", this, true);

        builder.appendSeparator("Access Interfaces");
        builder.appendLine(interfaceBuilder.getPanel());
        builder.appendParagraphGap();

        builder.appendSeparator("Connection Profiles");
        builder.appendLine(profileDescriptionLabel);
        builder.appendLine(buttonBar);
        // After interfacePane is appended, the row spec of its row is set to growPrefRow before
        // moving to the next line, so that row gets the growing spec and not the label or toolbar
        // rows.
        builder.append(interfacePane);
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
        builder.nextLine();
        // The search bar is bound to ipsecInterfaceTable, which is the table placed under the
        // Connection Profiles separator and returned by getTable.
        builder.appendLine(new TableSearchBar(ipsecInterfaceTable));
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

    /**
     * Returns the table shown with the button bar and search bar; the table placed in the Access
     * Interfaces section comes from getProfileTable.
     */
    @Override
    public EnhancedTable getTable() {
        return ipsecInterfaceTable;
    }

    @Override
    public EnhancedTable getProfileTable() {
        return connectionProfileTable;
    }

    /**
     * The check box belongs to bypassPanel, so callers reach it only through this getter, not as a
     * field of this class.
     */
    @Override
    public JCheckBox getDropDownCheckBox() {
        return bypassPanel.getBypassCheckBox();
    }

}
