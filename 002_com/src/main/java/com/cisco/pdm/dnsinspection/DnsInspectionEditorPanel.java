/*
 * Assembles the tabbed DNS inspect map editor. It always adds four tabs in a fixed order: protocol
 * conformance, filtering, mismatch rate and inspections. A fifth tab, backed by
 * UmbrellaTagController, is added only when the current device reports feature 421 as supported.
 */
package com.cisco.pdm.dnsinspection;

import com.cisco.pdm.dns.ui.ProtocolConformanceEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.firewall.inspectmaps.common.ParameterTabsPanel;

/**
 * <p>Description: The GUI that is used to construct a new DNS Inspection object</p>
 */
public class DnsInspectionEditorPanel extends ParameterTabsPanel {

    ProtocolConformanceEditor protocolConformancePanel = new ProtocolConformanceEditor();
    DnsFilteringTab filteringPanel = new DnsFilteringTab();
    DnsMismatchRateTab mismatchRatePanel;
    DnsInspectionsTab inspectionsPanel;
    UmbrellaTagController umbrellaTagController;

    public DnsInspectionEditorPanel( ManagerApplet ctx ) {
        super( ctx );
        inspectionsPanel = new DnsInspectionsTab(ctx);
        mismatchRatePanel = new DnsMismatchRateTab();
        umbrellaTagController = new UmbrellaTagController();

        super.addTab("Protocol Conformance", protocolConformancePanel);
        super.addTab("Filtering", filteringPanel);
        super.addTab("Mismatch Rate", mismatchRatePanel);
        super.addTab("Inspections", inspectionsPanel);
        // The device is checked once, at construction, so a panel built while a device without
        // this feature is current never gains the fifth tab.
        if (MainFrameController.currentDevice().isFeatureSupported(421)) {
            super.addTab("Umbrella Connections", umbrellaTagController);
        }
    }

}
