/*
 * Carries four interface-wide settings between REST JSON and a firewall device:
 * same-security-level traffic within an interface and between interfaces, jumbo frame reservation,
 * and LACP system priority. The Firewall constructor reads them from a device. The getters wrap
 * them as BooleanSetting or IntRangeValue, or return null so the property is left out of the JSON.
 * validateSettings checks them and applySettings writes them to a device. All three pick the same
 * device: Firewall.getInstance() in phase two, otherwise MainFrameController.currentDevice(). The
 * same two conditions recur throughout: secondary state controls the intra setting, and phase two
 * controls jumbo frames and LACP.
 */
package com.cisco.pdm.pdmdata.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * Top level entry to provide global interface settings
 */
@JsonPropertyOrder({"sameSecurityLevelInter", "sameSecurityLevelIntra", "jumboFrameReservation", "lacpSystemPriority"})
public class GlobalInterfaceSettings extends ConfigObject {

    /**
     * Allow traffic between two or more hosts connected to the same interface
     */
    @JsonProperty("sameSecurityLevelIntra")
    boolean sameSecurityLevelIntra;

    /**
     * Allow the same security level on more than one interface
     */
    @JsonProperty("sameSecurityLevelInter")
    boolean sameSecurityLevelInter;

    @JsonProperty("jumboFrameReservation")
    boolean jumboFrameReservation;

    @JsonProperty("lacpSystemPriority")
    int lacpSystemPriority = 32768;


    // Under Jackson's defaults, missing primitive properties arrive as false or 0. A body without
    // lacpSystemPriority therefore yields 0, which validateSettings rejects outside phase two.
    @JsonCreator
    public GlobalInterfaceSettings(@JsonProperty("sameSecurityLevelIntra") boolean sameSecurityLevelIntra,
                                   @JsonProperty("sameSecurityLevelInter") boolean sameSecurityLevelInter,
                                   @JsonProperty("jumboFrameReservation") boolean jumboFrameReservation,
                                   @JsonProperty("lacpSystemPriority") int lacpSystemPriority) {
        this.sameSecurityLevelIntra = sameSecurityLevelIntra;
        this.sameSecurityLevelInter = sameSecurityLevelInter;
        this.jumboFrameReservation = jumboFrameReservation;
        this.lacpSystemPriority = lacpSystemPriority;
    }

    /**
     * Used to assemble a RestResource from the current device configuration
     */
    public GlobalInterfaceSettings(Firewall device) {
        sameSecurityLevelIntra = device.isSameSecurityIntraInterface();
        sameSecurityLevelInter = device.isSameSecurityInterInterface();
        // Jumbo frame reservation is kept in the device's frozen flag, and LACP priority in its
        // LacpData section (getLacpConfig). applySettings writes both back to the same places.
        jumboFrameReservation = device.isFrozen();
        lacpSystemPriority = device.getLacpConfig().getSystemPriority();
    }

    // In secondary state this returns null, so NON_NULL drops the property from the output.
    // Otherwise the value is wrapped in a BooleanSetting with an empty name.
    @JsonProperty("sameSecurityLevelIntra")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public BooleanSetting getSameSecurityLevelIntra() {
        // Picks the device the same way applySettings and validateSettings do.
        if ((Firewall.getInstance().isPhaseTwo() ? Firewall.getInstance()
                : MainFrameController.currentDevice()).isSecondaryState()) {
            return null;
        } else {
            BooleanSetting setting = new BooleanSetting("");
            setting.setValue(new Boolean(sameSecurityLevelIntra));
            return setting;
        }
    }

    public void setSameSecurityLevelIntra(boolean sameSecurityLevelIntra) {
        this.sameSecurityLevelIntra = sameSecurityLevelIntra;
    }

    public boolean isSameSecurityLevelInter() {
        return sameSecurityLevelInter;
    }

    public void setSameSecurityLevelInter(boolean sameSecurityLevelInter) {
        this.sameSecurityLevelInter = sameSecurityLevelInter;
    }

    // Returns null in phase two, so the property is omitted; applySettings and validateSettings
    // skip jumbo frames in that mode as well.
    @JsonProperty("jumboFrameReservation")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public BooleanSetting getJumboFrameReservation() {
        if(Firewall.getInstance().isPhaseTwo())
            return null;
        BooleanSetting setting = new BooleanSetting("");
        setting.setValue(new Boolean(jumboFrameReservation));
        return setting;
    }

    public void setJumboFrameReservation(boolean jumboFrameReservation) {
        this.jumboFrameReservation = jumboFrameReservation;
    }

    @JsonProperty("lacpSystemPriority")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Object getLacpSystemPriority() {
        if(Firewall.getInstance().isPhaseTwo())
            return null;
        IntRangeValue value = new IntRangeValue("");
        value.setValue(new Integer(lacpSystemPriority));
        return value;
    }

    @JsonProperty("lacpSystemPriority")
    public void setLacpSystemPriority(int lacpSystemPriority) {
        this.lacpSystemPriority = lacpSystemPriority;
    }

    public boolean isSameSecurityLevelIntra() {
        return sameSecurityLevelIntra;
    }

    // Copies the values of the settings argument, not of this object, onto the chosen device. No
    // range check is done here; the LACP range is enforced only in validateSettings.
    public void applySettings(GlobalInterfaceSettings settings)
    {
        Firewall device = null;

        if (Firewall.getInstance().isPhaseTwo())
            device = Firewall.getInstance();
        else
            device = MainFrameController.currentDevice();

        // The intra setting is skipped in secondary state, so the device keeps its current value
        // there. validateSettings also rejects a true value in that state.
        if (!device.isSecondaryState())
            device.setSameSecurityIntraInterface(settings.sameSecurityLevelIntra);

        // The inter setting is written in every mode.
        device.setSameSecurityInterInterface(settings.isSameSecurityLevelInter());

        // Jumbo frame reservation is written through the device's frozen flag, and only outside
        // phase two.
        if (!Firewall.getInstance().isPhaseTwo())
            device.setFrozen(settings.jumboFrameReservation);

        if (!Firewall.getInstance().isPhaseTwo())
            device.getLacpConfig().setSystemPriority(settings.lacpSystemPriority);
    }

    // Checks this object's own fields, not those of gis. It stops at the first failing rule,
    // adding one error entry and returning false. For example, priority 70000 outside phase two
    // yields INTERFACE-LACP-PORT-PRIORITY-INVALID, while in phase two the priority is not checked
    // at all.
    public boolean validateSettings(GlobalInterfaceSettings gis, ErrorResponse errors, String operation) {
        errors.setValidating(true);
        int error = 0;
        // Secondary state is read from the same device that applySettings would write to.
        boolean secondaryState =
                Firewall.getInstance().isPhaseTwo() ?
                        Firewall.getInstance().isSecondaryState() :
                        MainFrameController.currentDevice().isSecondaryState();

        if (secondaryState && sameSecurityLevelIntra) {
            errors.addErrorEntry("Error", "INTERFACE-INTRA-NOT-SUPPORTED", "sameSecurityLevelIntra",
                    "Enable traffic between two or more hosts " +
                            "connected to the same interface is not supported in transparent mode.");
            return false;
        }
        if (Firewall.getInstance().isPhaseTwo()
                && jumboFrameReservation) {
            errors.addErrorEntry("Error", "INTERFACE_JUMBO_FRAME_NOT_SUPPORTED", "jumboFrameReservation",
                    "Jumbo frame reservation is not supported in admin and user contexts.");
            return false;
        }

        // The bounds are inclusive, so 1 and 65535 pass while 0 fails.
        if (!Firewall.getInstance().isPhaseTwo()
                && (lacpSystemPriority < 1 || lacpSystemPriority > 65535)) {
            errors.addErrorEntry("Error", "INTERFACE-LACP-PORT-PRIORITY-INVALID", "lacpSystemPriority",
                    "EtherChannel LACP system priority value must be between 1 and 65535, default is 32768.");
            return false;
        }
        return true;
    }

    // Adds nothing to the settings vector.
    @Override
    public void generateDelete(Vector<ConfigSetting> settings) {

    }
    // Adds nothing to the settings vector.
    @Override
    public void generateDelta(ConfigObject currentSettings, Vector<ConfigSetting> settings) {
   }
}
