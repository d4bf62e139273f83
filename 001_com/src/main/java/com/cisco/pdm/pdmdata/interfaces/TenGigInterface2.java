/*
 * Models a ten-gigabit Ethernet interface for the REST API, adding flow control and LACP priority
 * to the base fields. Objects built by either constructor are marked changed and not committed.
 * applyTo copies a differing priority or flow control setting into the live entry and marks that
 * entry changed. validate checks the hardwareID prefix and the base description, then checks the
 * LACP priority with the GigabitInterface rule.
 */
package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class that represents REST endpoint object for SYS_TENGIG_INTERFACE resource.
 *
 *
 */
public class TenGigInterface2 extends BaseInterface {

    /**
     * Constructor.
     */
    public TenGigInterface2(final InterfaceConfig ifConfig) {
        // Carries flow control and LACP priority from the stored record along with the base
        // fields.
        this(ifConfig.getName(), ifConfig.getDescription(), ifConfig.isShutdown(),
                ifConfig.isFlowcontrolOn(), ifConfig.getLacpPriorityValue());
    }

    /**
     * Constructor.
     */
    @JsonCreator
    public TenGigInterface2(@JsonProperty("hardwareID") final String hardwareID,
            @JsonProperty("interfaceDesc") final String interfaceDesc,
            @JsonProperty("shutdown") final boolean shut,
            @JsonProperty("flowcontrolOn") final Boolean flowcontrolOn,
            @JsonProperty("lacpPriority") final int lacpPriority) {
        super(hardwareID, interfaceDesc, shut);
        setLacpPriority(lacpPriority);
        isCommitted();
        // Marks the new object changed and, once flow control is set, not committed, whichever
        // constructor built it.
        setChanged(true);
        // flowcontrolOn is a Boolean. A null value is taken as flow control off.
        setFlowcontrolOn(Boolean.TRUE.equals(flowcontrolOn));
        setCommitted(false);

    }

    @JsonProperty("lacpPriority")
    public int getLacpPriority() {
        return getLacpPriorityValue();
    }

    @JsonProperty("lacpPriority")
    public void setLacpPriority(final int lacpPriority) {
        setLacpPriorityValue(lacpPriority);
    }

    @JsonProperty("flowcontrolOn")
    public boolean getFlowcontrolOn() {
        return isFlowcontrolOn();
    }

    @JsonProperty("flowcontrolOn")
    public void setFlowcontrolOn(final boolean flowcontrolOn) {
        setFlowcontrolOnValue(flowcontrolOn);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SYS_TENGIG_INTERFACE;
    }

    @Override
    public void applyTo(final BaseInterface ifc) {

        super.applyTo(ifc);

        // Reads the system configuration through ApiStartup directly, without the multi-context
        // test that getInterfaceTable applies.
        final InterfaceConfig ifConfig = ApiStartup.getInstance().getContextManager().getSystemConfig().findInterface(ifc.getName());

        final int lacpPriority = ifc.getLacpPriorityValue();

        if (getLacpPriority() != lacpPriority) {
            ifConfig.setLacpPriorityValue(lacpPriority);
        }
        // The live entry is marked changed on every call, even when neither priority nor flow
        // control differs.
        ifConfig.setChanged(true);
        ifConfig.setCommitted(ifConfig.isCommitted());

        final boolean flowcontrolOn = ifc.isFlowcontrolOn();
        if (isFlowcontrolOn() != flowcontrolOn) {
            ifConfig.setFlowcontrolOnValue(flowcontrolOn);
        }

    }

    @Override
    public boolean validate(final InterfaceConfig existingIf, final ErrorResponse errors,
            final String method) throws ResourceException2 {

        errors.setModified(true);

        final String hardwareID = getName();

        // Check hardwareID
        if (!hardwareID.toLowerCase().startsWith("tengigabitethernet")) {
            errors.addErrorEntry("Error", "INTERFACE-HW-ID-INVALID", "hardwareID",
                    "Hardware ID " + hardwareID + " is not valid.");
            return false;
        }

        if (!super.validate(existingIf, errors, method)) {
            return false;
        }

        // Priority is checked last, only once name and description are accepted.
        if (!GigabitInterface.validateLacpPriority(this, errors, method)) {
            return false;
        }

        return true;
    }
}
