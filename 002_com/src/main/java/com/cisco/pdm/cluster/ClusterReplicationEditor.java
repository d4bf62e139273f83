/*
 * Edits one cluster replication delay entry in an add or edit dialog. setData records the mode and
 * original entry and, in edit mode, fills the ReplicationCriteriaPanel; applyChanges validates the
 * form, builds pendingReplication and checks the store for duplicates, removing the original when
 * an edited entry really changed; commit then adds pendingReplication to the store. getTitle and
 * hasChanged read the same mode, original and pending state.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.ClusterReplicationDelay;
import com.cisco.pdm.pdmdata.ClusterReplicationDelayStore;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

/**
 * Dialog page for adding and editing cluster replication entries.
 */
public class ClusterReplicationEditor implements ConfigPage {

    private static final String TITLE = "Cluster replication";

    private static final String ADD_TITLE = "Add Cluster replication";

    private static final String EDIT_TITLE = "Edit Cluster replication";

    /**
     * Built by applyChanges from the form and added to the store by commit; stays null until a
     * parse succeeds.
     */
    private ClusterReplicationDelay pendingReplication;

    /**
     * The entry passed to setData; in edit mode the form starts from it and it is the one match a
     * duplicate check accepts.
     */
    private ClusterReplicationDelay originalReplication;

    private ReplicationCriteriaPanel panel;

    /** 2 when an existing entry is edited. */
    private int mode;

    private ClusterReplicationDelayStore service;

    /**
     * ClusterReplicationEditor constructor.
     */
    public ClusterReplicationEditor(ManagerApplet configContext) {
        this.panel = new ReplicationCriteriaPanel(configContext);
        service = AsdmMainWindow.getFirePowerDevice().getReplicationDelayStore();
    }

    @Override
    public boolean applyChanges() {
        int delay = panel.delayField.getIntValue();
        // Delays outside 1 to 15 are rejected before anything else is parsed: 0 and 16 fail, 1 and
        // 15 pass.
        if ((delay >= 1) && (delay <= 15)) {
            int version = 1;
            try {
                AddressRef sourceAddress = panel.sourceSelector.getAddress(version);
                AddressRef destinationAddress = panel.destinationSelector.getAddress(version);
                ServiceObject sourceService = null;
                ServiceObject destinationService = null;

                // A blank or whitespace-only service field leaves that service null instead of
                // parsing it.
                if (panel.sourceService.getTextField().getText().trim().length() > 0) {
                    sourceService = panel.sourceService.getService(version);
                }

                if (panel.destinationService.getTextField().getText().trim().length() > 0) {
                    destinationService = panel.destinationService.getService(version);
                }

                pendingReplication = new ClusterReplicationDelay(delay, sourceAddress, destinationAddress,
                        sourceService, destinationService);
            } catch (IllegalArgumentException e) {
                // Parse errors surface as IllegalArgumentException; the message is shown when
                // present, and the dialog stays open either way.
                String err = e.getMessage();
                if (err != null) {
                    MessageDialogs.showMessage(panel, err, 2);
                }
                return false;
            }

            ClusterReplicationDelay existing = service.findDelay(pendingReplication);

            // A match in the store counts as a duplicate unless this is an edit and the match is
            // the entry being edited, so saving an edit whose criteria are unchanged passes this
            // check.
            if ((existing == null)
                    || ((mode == 2) && existing.equals(originalReplication))) {

                if (mode == 2) {

                    // An edit that changes nothing returns true without touching the store.
                    if ((originalReplication.getDelay() == delay)
                            && pendingReplication.equals(originalReplication)) {
                        return true;
                    }
                    // The original is removed here so the later commit, which adds
                    // pendingReplication, replaces it rather than keeping both.
                    service.removeDelay(originalReplication);
                }
            } else {
                MessageDialogs
                        .showMessage(
                                panel,
                                "The cluster replication is a duplicate of an existing cluster replication and duplicates are not allowed.",
                                2);
                return false;
            }

            return true;
        } else {
            MessageDialogs.showMessage(panel,
                    "Delay time must be an integer from 1" + " to 15. Please enter a valid delay time.",
                    2);
            panel.delayField.requestFocus();
            return false;
        }
    }

    @Override
    public boolean canApply() {
        return true;
    }

    @Override
    public String getHelpTopic() {
        return "config_cluster_replication";
    }

    @Override
    public String getTitle() {
        return (mode != 2) ? ADD_TITLE : EDIT_TITLE;
    }

    @Override
    public Component getComponent() {

        return panel;
    }

    @Override
    public void setData(int mode, Object data, Object info) {
        // The data is stored as the original in every mode, but the form is filled from it only in
        // edit mode.
        this.mode = mode;
        originalReplication = (ClusterReplicationDelay) data;

        if (mode == 2) {

            panel.delayField.setIntValue(originalReplication.getDelay());
            panel.sourceSelector.setAddress(originalReplication.getSourceAddress());
            panel.destinationSelector.setAddress(originalReplication.getDestinationAddress());
            panel.sourceService.setService(originalReplication.getSourceService());
            panel.destinationService.setService(originalReplication.getDestinationService());
        }
    }

    @Override
    public void commit() {
        service.addDelay(pendingReplication);
    }

    @Override
    public Object getData() {
        return pendingReplication;
    }

    @Override
    public boolean hasChanged() {
        // True only after applyChanges has built an entry, and then when adding, or when the delay
        // or the entry differs from the original.
        return ((pendingReplication != null)
                && ((originalReplication == null)
                        || (originalReplication.getDelay() != pendingReplication.getDelay()) || !pendingReplication
                        .equals(originalReplication)));
    }
}
