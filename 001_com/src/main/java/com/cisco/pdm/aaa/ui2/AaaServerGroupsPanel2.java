/*
 * Lays out an AAA screen with two tables. The upper table lists server groups and has Add, Edit
 * and Delete buttons. The lower table lists the servers in the selected group and has add, edit,
 * delete, move and test buttons. Each table has a search bar under it, and a collapsed LDAP
 * attribute map section sits at the bottom. The panel loads no data and wires no actions itself;
 * through ToolbarButtons it hands out the group buttons and the upper table. Subclasses can supply
 * intro text and a different groups heading by overriding the two protected hooks, which the
 * constructor calls.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.beans.PropertyVetoException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AaaServerGroupsPanel2 extends JPanel implements ToolbarButtons {
    /**
     * Upper table: it sits beside the group buttons, under the groups heading, and getTable
     * returns it.
     */
    com.cisco.dnd.EnhancedTable serverTable = new com.cisco.dnd.EnhancedTable();
    /**
     * Lower table, under "Servers in the Selected Group", paired with the server buttons and Test.
     */
    com.cisco.dnd.EnhancedTable groupServerTable = new com.cisco.dnd.EnhancedTable();

    JButton addGroupButton = new JButton("Add");
    JButton editGroupButton = new JButton("Edit");
    JButton deleteGroupButton = new JButton("Delete");
    JButton addServerButton = new JButton("Add");
    JButton editServerButton = new JButton("Edit");
    JButton deleteServerButton = new JButton("Delete");
    JButton moveUpButton = new JButton("Move up");
    JButton moveDownButton = new JButton("Move down");
    JButton testButton = new JButton("Test");
    protected com.cisco.ui.widgets.CollapsibleSection2 attributeMapSection =
            new com.cisco.ui.widgets.CollapsibleSection2("LDAP Attribute Map");

    com.cisco.pdm.ldapmap.LdapAttributeMapPanel2 attributeMapPanel =
            new com.cisco.pdm.ldapmap.LdapAttributeMapPanel2();

    public AaaServerGroupsPanel2() {
        serverTable.setFixedSize(2, 10);
        groupServerTable.setFixedSize(2, 10);
        attributeMapSection.setEmphasized(true);
        // Each ScrollPaneFormBuilder pairs a scrolled table with its buttons; setGrowRow lets the
        // table's row take extra height.
        com.cisco.ui.forms.ScrollPaneFormBuilder spb1 =
                new com.cisco.ui.forms.ScrollPaneFormBuilder(
                        new JScrollPane(serverTable),
                        new JButton[] {addGroupButton, editGroupButton, deleteGroupButton});
        spb1.setGrowRow();
        com.cisco.ui.forms.ScrollPaneFormBuilder spb2 =
                new com.cisco.ui.forms.ScrollPaneFormBuilder(
                        new JScrollPane(groupServerTable),
                        new JButton[] {
                            addServerButton, editServerButton, deleteServerButton,
                            moveUpButton, moveDownButton, testButton
                        });
        spb2.setGrowRow();
        attributeMapSection.setContentPane(attributeMapPanel);
        // The section starts collapsed; a PropertyVetoException from that call is ignored so the
        // rest of the layout is still built.
        try {
        attributeMapSection.setCollapsed(true);
        } catch(PropertyVetoException pv){}
// start adding elements to builder
        com.cisco.ui.forms.ExtendedFormBuilder builder = new com.cisco.ui.forms.ExtendedFormBuilder("default:grow", this, true);
        String top = getTopText();
        // getTopText returns null here, so the wrapping intro label and its gap appear only when a
        // subclass returns text.
        if(top != null)
        {
            builder.appendLine(new com.cisco.ui.widgets.WrappingLabel(top));
            builder.appendParagraphGap();
        }

        builder.appendLabelLine(getGroupsTitle());
        builder.append(spb1.getPanel());
        // The row spec must be set after the table panel is appended and before nextLine, so that
        // this row, not the next one, grows when the panel gets taller.
        builder.setCurrentRowSpec(com.cisco.ui.forms.FormSpecs.growDefaultRow);
        builder.nextLine();
        builder.appendLine(new com.cisco.pdm.config.widgets.table.TableSearchBar(serverTable));
        builder.appendParagraphGap();

        builder.appendLabelLine("Servers in the Selected Group");
        builder.append(spb2.getPanel());
        builder.setCurrentRowSpec(com.cisco.ui.forms.FormSpecs.growDefaultRow);
        builder.nextLine();
        builder.appendLine(new com.cisco.pdm.config.widgets.table.TableSearchBar(groupServerTable));
        builder.appendLine(attributeMapSection);
    }

    /**
     * The ToolbarButtons methods expose only the group buttons and the upper table; the lower
     * table's buttons are not reachable through them.
     */
    @Override
    public AbstractButton getAddButton() {
        return addGroupButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteGroupButton;
    }

    /** getter for editGroupButton. */
    @Override
    public AbstractButton getEditButton() {
        return editGroupButton;
    }

    @Override
    public com.cisco.dnd.EnhancedTable getTable() {
        return serverTable;
    }

    protected String getTopText() {
        return null;
    }

    protected String getGroupsTitle() {
        return "AAA Server Groups";
    }
}
