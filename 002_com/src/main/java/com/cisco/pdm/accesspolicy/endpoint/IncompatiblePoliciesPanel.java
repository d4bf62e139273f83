/*
 * Shows two lists of incompatible items, DAP policies and LUA scripts, each as a warning label
 * above a scrolling table. The constructor creates every widget up front, then buildLayout adds
 * each section to a form on this panel only when the current device's WebVPN settings report the
 * matching feature. A section's widgets can therefore exist without being shown. The script table
 * is reused by PolicyEditorPanel, which attaches its action buttons to it.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * UI to display a list of existing incompatible policies
 */

public class IncompatiblePoliciesPanel extends JPanel {
    /**
     * Warning text
     **/
    WrappedLabel policyMessage;
    /**
     * List of policies to be removed
     **/
    EnhancedTable policyTable;
    /**
     * Scroll pane for incompatible items
     **/

    JScrollPane policyScrollPane;

    /**
     * Assigned on the first line of buildLayout, so it stays null only if construction never
     * reaches that call.
     */
    public FormBuilder layout;
    /// LUA Scripts ///

    WrappedLabel scriptMessage;
    EnhancedTable scriptTable;
    JScrollPane scriptScrollPane;

    public IncompatiblePoliciesPanel() {
        super();
        policyMessage = new WrappedLabel("Here is a list of all your incompatible" +
                " existing AV/AS/FW DAP policies. " +
                "Select 'Delete All' to proceed.");
        policyTable = new EnhancedTable();
        policyScrollPane = new JScrollPane(policyTable);

        scriptMessage = new WrappedLabel("Here is a list of all your incompatible" +
                " existing LUA scripts. " +
                "Select 'Delete All' to proceed.");
        scriptTable = new EnhancedTable();
        scriptScrollPane = new JScrollPane(scriptTable);

        // Any exception from building the layout is printed and swallowed, so construction always
        // completes, possibly with fewer sections shown.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void buildLayout() throws Exception {
        layout = new FormBuilder("default:grow", this, true);
        // Only the policy table is made unsortable; the script table keeps its default.
        policyTable.setSortable(false);

        if (MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().hasAvAsFwAttributes()) {

            policyScrollPane.setPreferredSize(new Dimension(550, 250));
            // Build UI
            layout.addSeparator("");
            layout.append(policyMessage);
            layout.addSeparator("");
            // An empty button array gives the scroll pane a bar with no action buttons; the bar is
            // built before its panel is taken and appended.
            ButtonBar2 bbar = new ButtonBar2(policyScrollPane, new JButton[0], false);
            bbar.build();
            layout.append(bbar.getPanel());
            layout.addSeparator("");
        }

        // This section depends on a different feature check than the policy section, so either,
        // both or neither may appear.
        if (MainFrameController.currentDevice().getFeatureConfig().getWebvpnSettings().hasAvAsFwEndpoint()) {
            // Build UI
            scriptScrollPane.setPreferredSize(new Dimension(550, 250));
            layout.addSeparator("");
            layout.append(scriptMessage);
            layout.addSeparator("");
            ButtonBar2 bbar = new ButtonBar2(scriptScrollPane, new JButton[0], false);
            bbar.build();
            layout.append(bbar.getPanel());
            layout.addSeparator("");
        }

    }
}
