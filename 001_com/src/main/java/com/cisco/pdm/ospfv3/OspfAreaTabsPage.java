/*
 * Hosts three sub-controllers, for process instances, areas and route summarization, as tabs in
 * one AreaTabsPanel, and passes lifecycle calls on to them. selectedPage remembers the tab last
 * shown. A tab change first checks and saves the process-instances page, then opens the newly
 * chosen page. From outside, onOpen, onUpdate and isValid reach only the process-instances page,
 * and onUpdate and isValid reach it only while its tab is the selected one.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class OspfAreaTabsPage extends PanelController implements ChangeListener {
    private final AreaTabsPanel tabsPanel;
    private final AreaSetupPanel areasPage;
    private final Ospfv3ProcessEditor processInstancesPage;
    private final Ospfv3SetupSummaryPanel routeSummaryPage;
    private Component selectedPage;

    public OspfAreaTabsPage(TabPage tabber, ManagerApplet applet) {
        super(tabber, applet);
        areasPage = new AreaSetupPanel(tabber, applet);
        processInstancesPage = new Ospfv3ProcessEditor(tabber, applet);
        routeSummaryPage = new Ospfv3SetupSummaryPanel(tabber, applet);
        tabsPanel = new AreaTabsPanel();
        tabsPanel.tabbedPane.addTab("Process Instances", processInstancesPage.createContent());
        tabsPanel.tabbedPane.addTab("Areas", areasPage.createContent());
        tabsPanel.tabbedPane.addTab("Route Summarization", routeSummaryPage
                .createContent());
        selectedPage = tabsPanel.tabbedPane.getSelectedComponent();
        tabsPanel.tabbedPane.addChangeListener(this);
    }

    @Override
    public AreaTabsPanel createContent() {
        return tabsPanel;
    }

    /**
     * Matches by reference against each controller's createContent() result; a component that
     * matches none gives null.
     */
    private PanelController findPage(Component component) {
        if (component == areasPage.createContent())
            return areasPage;
        else if (component == processInstancesPage.createContent())
            return processInstancesPage;
        else if (component == routeSummaryPage.createContent())
            return routeSummaryPage;
        return null;
    }

    @Override
    public void onOpen() {
        this.processInstancesPage.onOpen();
    }

    @Override
    public void onUpdate() {
        if (selectedPage == processInstancesPage.createContent())
            processInstancesPage.onUpdate();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Component newSelection = tabsPanel.tabbedPane.getSelectedComponent();
        // Example: with invalid process input, clicking Areas reselects the process tab and
        // returns, so selectedPage stays the process page and nothing is saved.
        if (selectedPage == processInstancesPage.createContent()) {
            // stay on the process tab while its input is invalid
            if (!processInstancesPage.isValid()) {
                // The listener is detached while reselecting so setSelectedComponent does not
                // re-enter stateChanged.
                tabsPanel.tabbedPane.removeChangeListener(this);
                tabsPanel.tabbedPane.setSelectedComponent(selectedPage);
                tabsPanel.tabbedPane.addChangeListener(this);
                return;
            }
            // Leaving a valid process tab saves it through onUpdate before the switch.
            processInstancesPage.onUpdate();
        }
        selectedPage = newSelection;
        findPage(selectedPage).onOpen();
    }

    @Override
    public boolean isValid() {
        if (selectedPage == processInstancesPage.createContent())
            return processInstancesPage.isValid();
        return true;
    }
}
