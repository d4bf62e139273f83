/*
 * Edits the authentication of one OSPFv3 interface in a dialog. initialize takes the interface,
 * keeps a clone of it as a baseline, and fills the auth-type combo and form from it. reset writes
 * the chosen mode and the form values back into that same interface object, which getEditedValue
 * returns. isModified3 compares the object with the clone. isActive validates the form only when
 * the interface-level type is selected.
 */
package com.cisco.pdm.ospfv3;

import java.util.Objects;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface.EncryptionMode;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InterfaceAuthEditor implements EditableItem {
    /**
     * The controller drives the authentication fields inside view.authPanel.
     */
    private final AuthenticationFormController panel;

    private final Ospfv3InterfaceAuthPanel view = new Ospfv3InterfaceAuthPanel();

    /**
     * This is the object passed to initialize, and it is changed in place.
     */
    private OspfInterface working;
    /**
     * A snapshot taken before any edit, used as the baseline for isModified3.
     */
    private OspfInterface original;

    public InterfaceAuthEditor() {
        panel = new AuthenticationFormController(view.authPanel);
    }

    @Override
    public Object getEditedValue() {
        return working;
    }

    @Override
    public String getTitle() {
        return "Edit OSPFv3 Interface Authentication";
    }

    @Override
    public Ospfv3InterfaceAuthPanel getComponent2() {
        return view;
    }

    @Override
    public boolean isModified3() {
        // Changes written by reset count as a change only if OspfInterface equality tells the
        // edited object apart from the clone.
        return !Objects.equals(working, original);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "edit_ospfv3_interface_authentication";
    }

    @Override
    public boolean isActive() {
        RefType authType = (RefType) view.authTypeCombo.getSelectedItem();
        // Area and None choices skip validation, so invalid form contents do not block those
        // choices.
        if (authType == RefType.INTERFACE) {
            if (!panel.validate(working.getAuthentication()))
                return false;
        }
        return true;
    }

    @Override
    public void reset() {
        RefType authType = (RefType) view.authTypeCombo.getSelectedItem();

        // The mode is written first. The form values are written back whatever type is chosen.
        working.setEncryptionMode(authType.getType());
        panel.writeTo(working.getAuthentication());
    }

    @Override 
    public void initialize(int index, Object routeSource, Object data) {
		working = (OspfInterface) routeSource;
		original = working.clone();

        // The items are added on every call, so calling initialize twice on one editor would list
        // each type twice.
        view.authTypeCombo.addItem(RefType.AREA);
        view.authTypeCombo.addItem(RefType.INTERFACE);
        view.authTypeCombo.addItem(RefType.NONE);

        view.interfaceLabel.setText(working.getProcess().getNameIf());

        final EncryptionMode encMode = working.getEncryptionMode();
        // The selection is made before the listener is added, so it fires no event. The initial
        // enabled state comes from the first argument to populate instead.
        view.authTypeCombo.setSelectedItem(RefType.fromType(encMode));

        panel.populate(encMode == EncryptionMode.INTERFACE, working.getAuthentication(),
                working.getFirewall());

        view.authTypeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The form controls are enabled only while Interface is the selected type.
                    panel.setControlsEnabled(e.getItem() == RefType.INTERFACE);
                }
            }
        });
	}
}

