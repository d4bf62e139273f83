/*
 * Edits one OSPFv3 area in a dialog, in add mode (0) or edit mode (any other value). initialize
 * fills the combos and either seeds defaults or copies an existing area into the form, keeping a
 * clone of it. isActive then checks the input, and reset writes the form back into the area.
 * initialize must run before either of them, because both read the process collection it stores.
 * Item listeners enable the summary, NSSA and authentication controls only where the chosen area
 * type and checkboxes call for them.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.ui.FormValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OspfAreaEditor implements EditableItem {
    private final Ospfv3AreaPropertiesPanel form;
    /**
     * 0 adds a new area; any other value edits the area passed to initialize, and only 2 puts
     * "Edit" in the title.
     */
    private int mode;
    private OspfArea area;
    /**
     * Clone of the edited area taken in initialize; it stays null in add mode.
     */
    private OspfArea originalArea;
    private final AuthenticationFormController rangeHelper;
    private Ospfv3Processes processes;

    OspfAreaEditor(boolean advanced) {
        form = new Ospfv3AreaPropertiesPanel(advanced);
        rangeHelper = new AuthenticationFormController(form.authPanel);
        // Runs once before the listeners exist, so the form starts in the normal-area state with
        // the summary, redistribution and default-originate controls and the metric fields
        // disabled.
        onAreaTypeChanged(Ospfv3AreaType.NORMAL);
        form.areaTypeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    onAreaTypeChanged((Ospfv3AreaType) e.getItem());
                }
            }
        });
        form.defaultOriginateCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // The metric and metric type matter only when a default route is originated;
                // onAreaTypeChanged enables the check itself only for NSSA areas.
                setNssaFieldsEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
    }

    @Override
    public Object getEditedValue() {
        return area;
    }

    @Override
    public String getTitle() {
        return (mode == 2 ? "Edit" : "Add") +" OSPFv3 Area";
    }

    @Override
    public Ospfv3AreaPropertiesPanel getComponent2() {
        return form;
    }

    @Override
    public boolean isModified3() {
        // In edit mode, reset writes into the same object that initialize received, so the clone
        // is the only record of its earlier state.
        return !Validator2.areEqual(area, originalArea);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_ospfv3_area";
    }

    @Override
    public boolean isActive() {
        String areaId;
        // Only a new area has its ID checked, both for format and for a clash within the chosen
        // process; an edited area keeps its ID because the ID fields are disabled.
        if (mode == 0) {
            // The message states the accepted range: an IPv4 address or a number from 0 to
            // 4294967295, the largest unsigned 32-bit value.
            areaId = OspfArea.normalizeAreaId(form.areaIdField
                    .getText().trim());
            if (areaId == null) {
                FormValidator.showErrorAndFocus(form, form.areaIdField,
                        "The " + form.areaIdField.getName() + " is invalid.  "
                                + "It must be an "
                                + "IPv4 address or a value between " + 0L
                                + " and " + 4294967295L);
                return false;
            }
            final Ospfv3Process process = processes.getProcess((Integer) form.processIdField.getValue());
            if (process.getAreas().containsKey(areaId)) {
                FormValidator.showErrorAndFocus(form, form.areaIdField,
                        "An Area with Process ID "+form.processIdField.getValue()+" and Area ID "+areaId+" already exists.");
                return false;
            }
        }
        else
            areaId = area.getAreaId();
        Ospfv3AreaType areaType = (Ospfv3AreaType) form.areaTypeCombo.getSelectedItem();
        if (areaType != Ospfv3AreaType.NORMAL) {
            if (OspfArea.isValidAreaId(areaId)) {
                FormValidator.showErrorAndFocus(form, form.areaTypeCombo, form.areaTypeCombo.getName()+" cannot be "+areaType
                        +" for the backbone Area (ID of 0 or 0.0.0.0).");
                return false;
            }
            if (mode == 2 && !area.getSummaryAddresses().isEmpty4()) {
                FormValidator.showErrorAndFocus(form, form.areaTypeCombo, form.areaTypeCombo.getName()+" cannot be changed to "+areaType
                +" because the Area has a Virtual Link.");
                return false;                
            }
        }
        // Empty cost and metric fields pass here, and reset then stores 1 for them. The cost may
        // be 0 to 16777215 (0xffffff), the NSSA metric 0 to 16777214, and the metric is checked
        // only for NSSA areas.
        if (!form.defaultCostField.isEmpty()) {
            if (!FormValidator.validateIntegerFieldWithDefault(this, form.defaultCostField, 0,
                    0xffffff))
                return false;
        }
        if (areaType == Ospfv3AreaType.NSSA && !form.metricField.isEmpty()) {
            if (!FormValidator.validateIntegerFieldWithDefault(this, form.metricField, 0,
                    16777214))
                return false;
        }
        if (form.authEnableCheck.isSelected()) {
            // A new area has no authentication yet, so null is passed; an edited area is validated
            // against its current settings.
            if (!rangeHelper.validate(mode == 0 ? null : area.getAuthentication()))
                return false;
        }
        return true;
    }

    @Override
    public void reset() {
        // In add mode the area object comes from the selected process, by the same normalized ID
        // that isActive validated.
        if (mode == 0) {
            Ospfv3Process process = processes
                    .getProcess((Integer) form.processIdField.getValue());
            area = process.getArea(OspfArea.normalizeAreaId(form.areaIdField
                    .getText().trim()));
        }
        OspfArea.AreaType areaType = ((Ospfv3AreaType) form.areaTypeCombo.getSelectedItem()).getPdmType();
        area.setAreaType(areaType);
        // a negative value means the field is empty
        int defaultCost = form.defaultCostField.getIntValue();
        // For example, an empty field gives a negative int and stores 1, while an entry of 5
        // stores 5.
        area.setDefaultCost(defaultCost < 0 ? 1 : defaultCost);
        // Type-specific settings are written only for the type that uses them, so values set
        // earlier for another type stay in the area unchanged.
        if (areaType != OspfArea.AreaType.NORMAL)
            area.setSummary(form.summaryLsaCheck.isSelected());
        if (areaType == OspfArea.AreaType.NSSA) {
            area.setRedistribution(form.redistributeCheck.isSelected());
            area.setDefaultInformationOriginate(form.defaultOriginateCheck.isSelected());
            int nssaDefaultMetric = form.metricField.getIntValue();
            area.setNssaDefaultMetric(nssaDefaultMetric < 0 ? 1 : nssaDefaultMetric);
            area.setNssaDefaultMetricType((Integer) form.metricTypeCombo.getSelectedItem());
        }
        boolean authEnabled = form.authEnableCheck.isSelected();
        area.setAuthenticationEnabled(authEnabled);
        if (authEnabled) {
            // Settings are written only while authentication is enabled; when it is disabled, only
            // the flag is cleared and the stored authentication values are left as they were.
            rangeHelper.writeTo(area.getAuthentication());
        }
    }

    @Override
    public void initialize(int mode, Object data, Object parent) {
        this.mode = mode;
        processes = (Ospfv3Processes) parent;
        Firewall firewall = processes.getFirewall();
        // The combos are filled here rather than in the constructor, because the process IDs come
        // from the parent collection passed in.
        for (Object o : processes)
            form.processIdField.getComboBox().addItem(
                    ((Ospfv3Process) o).getProcessId());
        for (Ospfv3AreaType areaType : Ospfv3AreaType.values()) {
            form.areaTypeCombo.addItem(areaType);
        }
        for (int i : OspfArea.METRIC_TYPES) {
            form.metricTypeCombo.addItem(i);
        }
        // A new area defaults to the normal type, cost 1, summary LSAs and redistribution on, and
        // metric 1 of type 2.
        if (mode == 0) {
            form.areaTypeCombo.setSelectedItem(Ospfv3AreaType.NORMAL);
            form.defaultCostField.setIntValue(1);
            form.summaryLsaCheck.setSelected(true);
            form.redistributeCheck.setSelected(true);
            form.metricField.setIntValue(1);
            form.metricTypeCombo.setSelectedItem(2);
            rangeHelper.populate(false, null, firewall);
        } else {
            this.area = (OspfArea) data;
            originalArea = area.clone();
            form.processIdField.setValue(area.getProcessId());
            form.areaIdField.setText(area.getAreaId());
            // Process ID and area ID identify the area, so both fields are locked while editing.
            form.processIdField.setEnabled(false);
            form.areaIdField.setEnabled(false);
            form.areaTypeCombo.setSelectedItem(Ospfv3AreaType.fromPdmType(area.getAreaType()));
            form.defaultCostField.setIntValue(area.getDefaultCost());
            form.summaryLsaCheck.setSelected(area.isSummary());
            form.redistributeCheck.setSelected(area.isRedistribution());
            form.defaultOriginateCheck.setSelected(area
                    .isDefaultInformationOriginate());
            form.metricField.setIntValue(area.getNssaDefaultMetric());
            form.metricTypeCombo.setSelectedItem(area
                    .getNssaDefaultMetricType());
            boolean authenticationEnabled = area.isAuthenticationEnabled();
            form.authEnableCheck.setSelected(authenticationEnabled);
            rangeHelper.populate(authenticationEnabled, area.getAuthentication(), firewall);
        }

        // Because this listener is added after the checkbox was set above, that initial
        // setSelected call does not reach it; populate supplies the starting enabled state
        // instead.
        form.authEnableCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                rangeHelper.setControlsEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

    }

    private void setNssaFieldsEnabled(boolean enabled) {
        form.metricField.setEnabled(enabled);
        form.metricTypeCombo.setEnabled(enabled);
    }

    private void onAreaTypeChanged(Ospfv3AreaType areaType) {
        form.summaryLsaCheck.setEnabled(areaType != Ospfv3AreaType.NORMAL);
        boolean nssaEnabled = areaType == Ospfv3AreaType.NSSA;
        form.redistributeCheck.setEnabled(nssaEnabled);
        form.defaultOriginateCheck.setEnabled(nssaEnabled);
        // The metric fields need both the NSSA type and the default-originate check.
        setNssaFieldsEnabled(nssaEnabled && form.defaultOriginateCheck.isSelected());
    }
}

