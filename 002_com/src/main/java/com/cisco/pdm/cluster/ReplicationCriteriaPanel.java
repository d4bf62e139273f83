/*
 * Lays out the form for one replication entry: a delay field, then source and destination
 * sections, each with an address selector and a service field. ClusterReplicationEditor reads and
 * fills these package-visible fields directly.
 */
package com.cisco.pdm.cluster;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.service.ui.field.ServiceField;

import javax.swing.JPanel;

public class ReplicationCriteriaPanel extends JPanel {

    AddressField2 sourceSelector;

    AddressField2 destinationSelector;

    ServiceField sourceService;

    ServiceField destinationService;

    NumberField delayField = new NumberField(4, 4);

    /**
     * ReplicationCriteriaPanel constructor.
     */
    public ReplicationCriteriaPanel(ManagerApplet ctxt) {
        sourceSelector = new AddressField2(ctxt);
        destinationSelector = new AddressField2(ctxt);
        sourceService = new ServiceField(ctxt);
        destinationService = new ServiceField(ctxt);
        // Source and destination get the same address type, service type and protocol list, so
        // both sides accept the same kinds of input.
        sourceSelector.setAddressType(6);
        destinationSelector.setAddressType(6);
        sourceService.setServiceType(2);
        destinationService.setServiceType(2);
        sourceService.setProtocols(new int[]{
                6
        });
        destinationService.setProtocols(new int[]{
                6
        });
        // The layout is built only after every field exists and is configured.
        buildLayout();
    }

    /**
     * Lays out the delay field and the source and destination criteria.
     */
    private void buildLayout() {
        // Three columns: label, gap, and a left-aligned field column that takes extra width.
        FormBuilder bd = new FormBuilder("pref, lgap, left:pref:grow", this);
        bd.appendLabeled("Replication delay:", delayField);
        bd.appendSeparator("Source Criteria");
        bd.appendLabeled("Source:", sourceSelector);
        bd.appendLabeled("Service:", sourceService);
        bd.appendSeparator("Destination Criteria");
        bd.appendLabeled("Destination:", destinationSelector);
        bd.appendLabeled("Service:", destinationService);
    }
}
