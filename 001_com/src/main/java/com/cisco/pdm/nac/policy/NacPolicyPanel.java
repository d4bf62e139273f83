/*
 * Lays out the NAC policy list page: a description, an Add/Edit/Delete toolbar and a table that
 * grows with the page. The table and buttons are exposed through ToolbarButtons so other code can
 * attach behaviour. The panel builds widgets only and holds no policy data.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class NacPolicyPanel extends JPanel implements ToolbarButtons {
    EnhancedTable table = new EnhancedTable();
    JideButton addButton = new JideButton("Add");
    JideButton editButton = new JideButton("Edit");
    JideButton deleteButton = new JideButton("Delete");
    WrappingLabel description = new WrappingLabel();

    public NacPolicyPanel() {
        // Exceptions from buildUi are printed and swallowed, which can leave the panel partly
        // built.
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        JScrollPane sp = new JScrollPane(table);
        sp.setPreferredSize(new Dimension(100, 100));

        // Edit starts disabled, and nothing in this class enables it again.
        editButton.setEnabled(false);

        description.setText("You can assign an optional Network Admission Control (NAC) policy to each group policy. After using the Add or Edit buttons to configure NAC policies, the policy names appear as options in the drop-down list next to the NAC Settings attribute.");
        ExtendedFormBuilder form = new ExtendedFormBuilder("default:grow", this, true);
        form.appendLine(description);
        form.appendParagraphGap();
        form.appendLine(createToolBar());
        form.append(sp);
        // Applied after the table is appended, so the table's row, not the label or toolbar rows,
        // takes any extra height.
        form.setCurrentRowSpec(FormSpecs.growPrefRow);
    }

    private JToolBar createToolBar() {
        JToolBar bar;
        // At design time in a GUI builder, a plain non-floating JToolBar holds the buttons. At run
        // time a ButtonToolBar wraps the same three buttons.
        if (Beans.isDesignTime()) {
            bar = new JToolBar();
            bar.setFloatable(false);
            bar.add(addButton);
            bar.add(editButton);
            bar.add(deleteButton);
        } else {
            bar = new ButtonToolBar(addButton, editButton, deleteButton);
        }
        return bar;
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
        return table;
    }
}
