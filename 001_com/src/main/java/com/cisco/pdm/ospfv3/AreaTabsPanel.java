package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tab pane of OspfAreaTabsPage (process instances, areas, route summarization); the tabs are added
 * by the caller.
 */
final class AreaTabsPanel extends JPanel {
    final JTabbedPane tabbedPane = new JTabbedPane();

    AreaTabsPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.append(tabbedPane);
        // The tab pane row takes the spare vertical space.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
}
