package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.policy.gateway.TcpMapEntry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Wizard form for a TCP map: a name field followed by a range step and an option step, which
 * BaseDialog runs.
 */
public class TcpMapWizardPage extends BaseDialog implements ConfigPage {

    private boolean adding = false;
    TcpMapFormPanel form;
    static int validationMask = 63;
    private TcpMapEntry originalEntry = null;
    private TcpMapEntry entry = null;
    private List<WizardStep> steps;

    public TcpMapWizardPage(ManagerApplet context) {

        super(context);
        form = new TcpMapFormPanel();
        steps = new ArrayList<WizardStep>();
        // Steps run in list order, ranges first, and configure passes them on in that order.
        steps.add(new TcpMapRangeStep(this));
        steps.add(new TcpMapOptionStep(this));
    }

    @Override
    public boolean validateInput() {

        // Name checks run only when adding, because the name field is disabled when editing.
        if (adding) {
            if (!InputValidator.validateInputFieldDefault(form, form.nameField, validationMask)) {
                return false;
            }
            String name = form.nameField.getValue().trim();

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

            if (MainFrameController.currentDevice().getDeviceInfoCache().getTcpMapList().findByName(name) != null) {
                String errorMsg =
                        "A TCP Map by the name \'" + name
                        + "\' already exists.\nPlease use a different value for TCP Map Name.";
                InputValidator.showErrorAndFocus(form, form.nameField, errorMsg);

                return false;
            }


        }
        // Once the name passes, validation continues in the superclass.
        return super.validateInput();
    }

    @Override
    public boolean isApplicable() {

        return true;
    }

    @Override
    public String getHelpTopic() {

        return "ae_tcp_maps";
    }

    @Override
    public String getTitle() {

        return (adding) ? "Add TCP Map" : "Edit TCP Map";
    }

    @Override
    public Component getComponent() {

        return form;
    }

    @Override
    public void configure(int mode, Object entry, Object info) {

        setMode(mode);
        // Mode 2 edits the given entry. Any other mode starts a blank entry with extended options
        // on.
        if (mode == 2) {
            adding = false;
            this.entry = (TcpMapEntry) entry;
        } else {
            adding = true;
            this.entry = new TcpMapEntry("", true);
        }

        setEntry(this.entry);

        // Snapshot of the entry before editing, compared in isModified.
        originalEntry = (TcpMapEntry) this.entry.clone();
        form.nameField.setEnabled(adding);
        form.nameField.setValue(this.entry.getName());

        // setSteps takes an array, so the list is copied in order.
        WizardStep[] steps1 = new WizardStep[steps.size()];

        for (int i = 0; i < steps1.length; i++) {

            steps1[i] = steps.get(i);
        }
        setSteps(steps1, form, form.stepsPanel);
    }

    @Override
    public void buildEntry() {    
        // When adding, an entry carrying the typed name replaces the blank one before
        // super.buildEntry runs.
        if (adding) {

            entry = new TcpMapEntry(form.nameField.getValue().trim(), true);

        }

        super.buildEntry();
    }

    @Override
    public Object getEntry() {

        return entry;
    }

    @Override
    public boolean isModified() {

        return !entry.equals(originalEntry);
    }
}
