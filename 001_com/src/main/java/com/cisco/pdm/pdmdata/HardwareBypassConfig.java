/*
 * Holds the hardware-bypass settings for port pairs 1/1-1/2 and 1/3-1/4 plus a boot-delay flag,
 * which are exchanged as JSON and turned into CLI deltas. The power and boot-delay setters mark
 * the object modified only on a real change, the manual setters do so only when the caller asks,
 * and setManual34 never does. Handling of the second pair depends on whether the current device
 * reports it: without it, the annotated getters return null, generateDelta skips it and validate
 * rejects changes to it. generateDelta compares against the running configuration, while validate
 * checks an incoming configuration against the one the device holds.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties({"objectId","selfLink"})
public class HardwareBypassConfig extends ConfigObject {
    @JsonProperty("powerDownGigabitEthernet1-2")
	public boolean powerDown12 = false;
    @JsonProperty("powerUPGigabitEthernet1-2")
	boolean powerUp12 = false;
    @JsonProperty("manualGigabitEthernet1-2")
	boolean manual12 = false;
	public boolean powerDown34 = false;
	boolean powerUp34 = false;
	boolean manual34 = false;
    @JsonProperty("bootDelayController")
	boolean bootDelay = false;

    public HardwareBypassConfig() {
        this(null);
    }

    public HardwareBypassConfig(ConfigObject owner) {
        super(owner);
    }

	public boolean getPowerDown12() {
		return powerDown12;
	}

	public void setPowerDown12(boolean value) {
		if (powerDown12 != value) {
			powerDown12 = value;
			setModified();
		}
	}

	public boolean getPowerUp12() {
		return powerUp12;
	}

	public void setPowerUp12(boolean value) {
		if (powerUp12 != value) {
			powerUp12 = value;
			setModified();
		}
	}

	public boolean getManual12() {
		return manual12;
	}

	// The object is marked modified only when modify is true, whether or not the value actually
	// changed.
	public void setManual12(boolean value, boolean modify) {
		if (manual12 != value) {
			manual12 = value;
		}
		if(modify)
			setModified();
	}

	@JsonProperty("powerDownGigabitEthernet3-4")
	public Boolean getPowerDown34() {
		if (!MainFrameController.currentDevice().hasBypassPair34())
			return null;
		return powerDown34;
	}

	@JsonProperty("powerDownGigabitEthernet3-4")
	public void setPowerDown34(Boolean value) {
		// A null value is ignored, which lets JSON input without this property leave the flag as
		// it is.
		if (value != null && powerDown34 != value) {
			powerDown34 = value;
			setModified();
		}
	}

	@JsonProperty("powerUPGigabitEthernet3-4")
	public Boolean getPowerUp34() {
		if (!MainFrameController.currentDevice().hasBypassPair34())
			return null;
		return powerUp34;
	}

	@JsonProperty("powerUPGigabitEthernet3-4")
	public void setPowerUp34(Boolean value) {
		if (value != null && powerUp34 != value) {
			powerUp34 = value;
			setModified();
		}
	}

	public boolean isManual34() {
		return manual34;
	}

	@JsonProperty("manualGigabitEthernet3-4")
	public Boolean getManual34() {
		if (!MainFrameController.currentDevice().hasBypassPair34())
			return null;
		return manual34;
	}

	// Updates the flag without marking the object modified; setManual34Flagged adds that step on
	// request.
	@JsonProperty("manualGigabitEthernet3-4")
	public void setManual34(Boolean value) {
		if (value != null && manual34 != value) {
			manual34 = value;
		}
	}

	public void setManual34Flagged(Boolean value, boolean modify) {
		if (value != null && manual34 != value) {
			manual34 = value;
		}
		setManual34(value);
		if(modify)
			setModified();
	}


	public boolean getBootDelay() {
		return bootDelay;
	}

	public void setBootDelay(boolean value) {
		if (bootDelay != value) {
			bootDelay = value;
			setModified();
		}
	}

    // Emits the bypass commands that turn the running configuration into this one
    @Override
	public void generateDelta(ConfigObject peer, Vector<ConfigSetting> deltas) {
		// The peer must be a non-null HardwareBypassConfig holding the running values: null passes
		// this type check, but its fields are read directly below.
		if(peer != null && ! (peer instanceof HardwareBypassConfig))
			throw new IllegalArgumentException();
		HardwareBypassConfig runningObject = (HardwareBypassConfig) peer;
		addFlagDelta(deltas, runningObject.manual12, manual12, "hardware-bypass manual gigabitethernet 1/1-1/2");
		// The base command is removed whenever a power flag that is on in the running
		// configuration is off here.
		if((powerUp12 == false && runningObject.powerUp12 != false) ||
		   (powerDown12 == false && runningObject.powerDown12 != false))
        	appendLine(deltas, "no hardware-bypass gigabitethernet 1/1-1/2");
		// Turning powerUp on picks the sticky form; otherwise the plain form follows when
		// powerDown turns on, or when powerUp turns off while powerDown stays on. Example: running
		// up and down both true, desired up false and down true, gives the "no" line above and
		// then "hardware-bypass gigabitethernet 1/1-1/2".
		if((powerUp12 != runningObject.powerUp12 && powerUp12) ||
		   (powerUp12 != runningObject.powerUp12 && powerUp12 && powerDown12 != runningObject.powerDown12 && powerDown12))
        	addLine(deltas, "hardware-bypass gigabitethernet 1/1-1/2 sticky");
		else if((powerDown12 != runningObject.powerDown12 && powerDown12) ||
				(!powerUp12 && powerDown12 && runningObject.powerUp12)) {
			addLine(deltas, "hardware-bypass gigabitethernet 1/1-1/2");
		}
		// The same rules are applied to the second pair, but only on devices that report it.
		if(MainFrameController.currentDevice().hasBypassPair34()) {
			addFlagDelta(deltas, runningObject.manual34, manual34, "hardware-bypass manual gigabitethernet 1/3-1/4");
			if((powerUp34 == false && runningObject.powerUp34 != false) ||
					(powerDown34 == false && runningObject.powerDown34 != false))
				appendLine(deltas, "no hardware-bypass gigabitethernet 1/3-1/4");
			if((powerUp34 != runningObject.powerUp34 && powerUp34) ||
					(powerUp34 != runningObject.powerUp34 && powerUp34 && powerDown34 != runningObject.powerDown34 && powerDown34))
				addLine(deltas, "hardware-bypass gigabitethernet 1/3-1/4 sticky");
			else if((powerDown34 != runningObject.powerDown34 && powerDown34) ||
					(!powerUp34 && powerDown34 && runningObject.powerUp34)) {
				addLine(deltas, "hardware-bypass gigabitethernet 1/3-1/4");
			}
		}
		addFlagDelta(deltas, runningObject.bootDelay, bootDelay, "hardware-bypass boot-delay module-up sfr");
	}

	// Deleting this object emits no commands.
	@Override
	public void generateDelete(Vector<ConfigSetting> deltas) {
	}

    @Override
    public ObjectType getKind() {
        return ObjectType.HARDWARE_BYPASS;
    }

	public boolean validate(HardwareBypassConfig newHBPC,
            ErrorResponse error, String pathPrefix) {

        boolean hasGigE34=MainFrameController.currentDevice().hasBypassPair34();

        // The baseline for comparison is the bypass configuration returned by the current device,
        // not this object.
        HardwareBypassConfig hardwareBypassConfig = MainFrameController.currentDevice().getCertStore();

		// Primary state is checked first and rejects any bypass configuration.
		if(MainFrameController.currentDevice().isPrimaryState()) {
			error.addError("Error", "INVALID", null, "Bypass configuration is not supported in Routed Firewall Mode");
			return false;
		}
		// Without the second pair, any difference between its three incoming values and the stored
		// ones is rejected; equal values pass.
		if(hasGigE34 == false &&
		   (hardwareBypassConfig.powerDown34 != newHBPC.powerDown34 ||
		    hardwareBypassConfig.powerUp34 != newHBPC.powerUp34 ||
			hardwareBypassConfig.manual34 != newHBPC.manual34)) {
            error.addError("Error", "INVALID", null, "Bypass configuration for GigabitEthernet 1/3-1/4 is not supported in this platform");
            return false;
        }
        return true;
	}
}
