/*
 * Drives adding or editing a TCP map as a TabbedPanel. initialize picks add or edit mode from its
 * mode argument, keeps a clone of the starting entry, loads the name field and hands the step list
 * to initPanels. isActive checks the typed name only when adding and then defers to the
 * superclass. reset copies the name into the shared entry before the superclass runs, and
 * isModified3 compares that entry with the clone.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Wizard form for a TCP map: a name field followed by a range step and an option step, which
 * TabbedPanel runs as tabs.
 */
public class TcpMapWizardPage extends TabbedPanel {

    /**
     * This is false only after initialize receives mode 2. It decides whether the name field is
     * editable, which title is shown, whether the name is checked in isActive and whether reset
     * copies the name.
     */
    private boolean adding = false;
    TcpMapNamePanel form;
    static int validationMask = 63;
    /**
     * This is a snapshot taken in initialize. isModified3 compares the edited entry against it.
     */
    private TcpMap originalEntry = null;
    private TcpMap entry = null;
    /**
     * The step order is fixed at construction and passed to initPanels in this same order.
     */
    private List<Panel> steps;

    public TcpMapWizardPage(ManagerApplet context) {

        super(context);
        form = new TcpMapNamePanel();
        steps = new ArrayList<Panel>();
        steps.add(new TcpMapEditor(this));
        steps.add(new TcpOptionPanelController(this));
    }

    @Override
    public boolean isActive() {

        if (adding) {
            // The basic field check runs first. If it fails, the keyword and duplicate checks are
            // skipped.
            if (!InputValidator.validateInputFieldDefault(form, form.nameField.getTextField(), validationMask)) {
                return false;
            }
            String name = form.nameField.getText().trim();

            // the keyword and its abbreviations cannot be used as a map name
            if (!MainFrameController.currentDevice().isFwsmFamily()
                    && (name.trim().equalsIgnoreCase("tcp-state-bypass")
                    || name.trim().equalsIgnoreCase("tcp-state-b")
                    || name.trim().equalsIgnoreCase("tcp-state-by")
                    || name.trim().equalsIgnoreCase("tcp-state-byp")
                    || name.trim().equalsIgnoreCase("tcp-state-bypa")
                    || name.trim().equalsIgnoreCase("tcp-state-bypas"))) {
                String errorMsg =
                        "A TCP Map by the name \'" + name
                        + "\' cannot be used since it is a keyword. "
                        + "Please use a different value for TCP Map Name.";
                InputValidator.showErrorAndFocus(form, form.nameField, errorMsg);

                return false;
            }

            // A name already used by one of the device's TCP maps is rejected. When editing, the
            // name field is disabled and this check does not run.
            if (MainFrameController.currentDevice().getTcpMaps().getMap(name) != null) {
                String errorMsg =
                        "A TCP Map by the name \'" + name
                        + "\' already exists.\nPlease use a different value for TCP Map Name.";
                InputValidator.showErrorAndFocus(form, form.nameField, errorMsg);

                return false;
            }


        }
        // Only after the name passes do the superclass and the tab steps get their say.
        return super.isActive();
    }

    @Override
    public boolean isCancelAllowed() {

        return true;
    }

    @Override
    public String getCaption() {

        return "ae_tcp_maps";
    }

    @Override
    public String getTitle() {

        return (adding) ? "Add TCP Map" : "Edit TCP Map";
    }

    @Override
    public Component getComponent2() {

        return form;
    }

    @Override
    public void initialize(int mode, Object entry, Object info) {

        setState(mode);
        // Mode 2 edits the given TcpMap in place. Any other mode starts a blank TcpMap with the
        // second argument true.
        if (mode == 2) {
            adding = false;
            this.entry = (TcpMap) entry;
        } else {
            adding = true;
            this.entry = new TcpMap("", true);
        }

        setValue(this.entry);

        // The clone is taken after setValue. Changes made later through the wizard land on
        // this.entry and show up as a difference from this copy.
        originalEntry = (TcpMap) this.entry.clone();
        // The name can be typed only when adding.
        form.nameField.setEnabled(adding);
        form.nameField.setText(this.entry.getName());

        // initPanels takes an array, so the list is copied in order.
        Panel[] steps1 = new Panel[steps.size()];

        for (int i = 0; i < steps1.length; i++) {

            steps1[i] = steps.get(i);
        }
        initPanels(steps1, form, form.tabs);
    }

    @Override
    public void reset() {    
        // When adding, the entry takes the typed name before super.reset writes the current tab
        // into it (the tabs already left wrote theirs into this same entry).
        if (adding) {

            entry.setName(form.nameField.getText().trim());

        }

        super.reset();
    }

    @Override
    public Object getEditedValue() {

        // In edit mode this is the same object that was passed to initialize, now changed in
        // place.
        return entry;
    }

    @Override
    public boolean isModified3() {

        return !entry.equals(originalEntry);
    }
}
