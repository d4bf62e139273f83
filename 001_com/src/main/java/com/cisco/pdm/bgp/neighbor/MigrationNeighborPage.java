package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Migration tab of the neighbor editor: the neighbor's local AS customization ("local-as" with its
 * no-prepend, replace-as and dual-as options), shown in a LocalAsPanel. It reads from and writes
 * to the BgpNeighbor currently held by the editor.
 */
final class MigrationNeighborPage implements Panel {
    private final LocalAsPanel panel = new LocalAsPanel();
    private final TreePanel editor;

    MigrationNeighborPage(TreePanel editor) {
        this.editor = editor;
        // The AS field and the route options follow the customize check.
        panel.customizeCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ev) {
                MessageDialogs.setContainerEnabled(panel.mainPanel, panel.customizeCheck.isSelected(), 1);
            }
        });
    }

    @Override
    public ManagerApplet getContext() {
        return editor.getContext2();
    }

    @Override
    public String getHelpTopic() {
        return "ae_bgp_neighbor_migration";
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        // The local AS number is checked only while the customization is on.
        return !panel.customizeCheck.isSelected()
                || MessageDialogs.validateUnsignedField(panel.localAsField.getText(), "Error", "Local AS Number");
    }

    @Override
    public void activate2() {
        BgpNeighbor model = getModel();

        if (model != null) {
            panel.customizeCheck.setSelected(model.isLocalAsEnabled());
            panel.localAsField.setText(model.getLocalAsNumber());
            panel.noPrependCheck.setSelected(model.isLocalAsNoPrepend());
            panel.replaceCheck.setSelected(model.isLocalAsReplaceAs());
            panel.acceptEitherCheck.setSelected(model.isLocalAsDualAs());
            MessageDialogs.setContainerEnabled(panel.mainPanel, model.isLocalAsEnabled(), 1);
        }
    }

    @Override
    public void deactivate() {
        BgpNeighbor model = getModel();

        model.setLocalAsEnabled(panel.customizeCheck.isSelected());
        if (panel.customizeCheck.isSelected()) {
            model.setLocalAsNumber(panel.localAsField.getText().trim());
            model.setLocalAsNoPrepend(panel.noPrependCheck.isSelected());
            model.setLocalAsReplaceAs(panel.replaceCheck.isSelected());
            model.setLocalAsDualAs(panel.acceptEitherCheck.isSelected());
        }
    }

    private BgpNeighbor getModel() {
        return (BgpNeighbor) editor.getEditedValue();
    }
}
