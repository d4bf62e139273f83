/*
 * Holds the hardware-bypass settings for two port pairs plus the boot-delay flag, and turns the
 * difference from an older copy into CLI commands. Setters mark the object modified only when a
 * value really changes, except where a caller passes an explicit flag. JSON mapping is opt-in:
 * only members tagged with JsonProperty are read or written. The 1/3-1/4 values go through Boolean
 * getters that yield null on devices without a second bypass pair. generateDelta,
 * validateBypassConfig and those getters all ask the main window's current device whether that
 * pair exists, so one must be set before any of them runs.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * With every kind of auto-detection off, fields and accessors without a JsonProperty tag stay out
 * of the JSON; objectId and selfLink are ignored when reading.
 */
@JsonIgnoreProperties({
        "objectId",
        "selfLink"
})
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE)
public class HardwareBypass extends AbstractDMObject{

	// GigabitEthernet 1/1-1/2
	@JsonProperty("powerDownGigabitEthernet1-2")
	public boolean powerDownGigabitEthernet1_2 = false;
	@JsonProperty("powerUPGigabitEthernet1-2")
	boolean powerUpGigabitEthernet1_2 = false;
	@JsonProperty("manualGigabitEthernet1-2")
	boolean manualGigabitEthernet1_2 = false;
	
	
	// GigabitEthernet 1/3-1/4, serialized through the getters below
	public boolean powerDownGigabitEthernet3_4 = false;
	// These two have no tag of their own and reach JSON only through the Boolean accessors further
	// down.
	boolean powerUpGigabitEthernet3_4 = false;
	boolean manualGigabitEthernet3_4 = false;
	
	@JsonProperty("bootDelayController")	
	boolean bootDelayController = false;

    // A null parent gives a stand-alone object, which JSON creation needs because it uses a
    // no-argument constructor.
    public HardwareBypass() {
        this(null);
    }
	
	public HardwareBypass(AbstractDMObject parent) {
		super(parent);
	}

	public boolean getPowerDownGigabitEthernet1_2(){
		return powerDownGigabitEthernet1_2;
	}
	
	public void setPowerDownGigabitEthernet1_2(boolean powerDown){
		if(this.powerDownGigabitEthernet1_2 != powerDown){
			this.powerDownGigabitEthernet1_2 = powerDown;
			setModified();
		}
	}

	public boolean getPowerUpGigabitEthernet1_2() {
		return powerUpGigabitEthernet1_2;
	}

	public void setPowerUpGigabitEthernet1_2(boolean powerUp) {
		if(this.powerUpGigabitEthernet1_2 != powerUp){
			this.powerUpGigabitEthernet1_2 = powerUp;
			setModified();
		}
	}

	public boolean getManualGigabitEthernet1_2() {
		return manualGigabitEthernet1_2;
	}
	
	// The modified mark depends only on isModified and not on whether the value changed, so a
	// caller can load state without dirtying the object.
	public void setManualGigabitEthernet1_2(boolean manual, boolean isModified) {
		if(this.manualGigabitEthernet1_2 != manual){
			this.manualGigabitEthernet1_2 = manual;
		}
		if(isModified){
			setModified();
		}
	}

	// Returning null means the key is left out or written as null for devices that have just one
	// bypass pair.
	@JsonProperty("powerDownGigabitEthernet3-4")
	public Boolean getPowerDownGigabitEthernet3_4(){
		if(!AsdmMainWindow.getFirePowerDevice().supportsSecondBypassPair())
			return null;
		return this.powerDownGigabitEthernet3_4;
	}
	
	@JsonProperty("powerDownGigabitEthernet3-4")
	public void setPowerDownGigabitEthernet3_4(Boolean powerDown){
		// A null from JSON leaves the current value as it is, and only a real change marks the
		// object modified.
		if((powerDown != null)&&(this.powerDownGigabitEthernet3_4 != powerDown)){
			this.powerDownGigabitEthernet3_4 = powerDown;
			setModified();
		}
	}

	@JsonProperty("powerUPGigabitEthernet3-4")
	public Boolean getPowerUpGigabitEthernet3_4() {
		if(!AsdmMainWindow.getFirePowerDevice().supportsSecondBypassPair())
			return null;
		return this.powerUpGigabitEthernet3_4;
	}

	@JsonProperty("powerUPGigabitEthernet3-4")
	public void setPowerUpGigabitEthernet3_4(Boolean powerUp) {
		if((powerUp != null)&&(this.powerUpGigabitEthernet3_4 != powerUp)){
			this.powerUpGigabitEthernet3_4 = powerUp;
			setModified();
		}
	}

	// This plain accessor has no tag, so JSON goes through the ...Setting pair instead.
	public boolean isManualGigabitEthernet3_4() {
		return this.manualGigabitEthernet3_4;
	}

	@JsonProperty("manualGigabitEthernet3-4")
	public Boolean getManualGigabitEthernet3_4Setting() {
		if(!AsdmMainWindow.getFirePowerDevice().supportsSecondBypassPair())
			return null;
				return this.manualGigabitEthernet3_4;
	}
	
	@JsonProperty("manualGigabitEthernet3-4")
	public void setManualGigabitEthernet3_4Setting(Boolean manual) {
		// Unlike the power setters, this one never marks the object modified, so a value read from
		// JSON leaves the object clean.
		if((manual != null) && this.manualGigabitEthernet3_4 != manual){
			this.manualGigabitEthernet3_4 = manual;
		}
	}
	
	// This sets the value through the same null-ignoring path as the JSON setter, then marks the
	// object modified only when isModified is true.
	public void setManualGigabitEthernet3_4AndNotify(Boolean manual, boolean isModified) {
		if((manual != null) && this.manualGigabitEthernet3_4 != manual){
			this.manualGigabitEthernet3_4 = manual;
		}
		setManualGigabitEthernet3_4Setting(manual);
		if(isModified){
			setModified();
		}
	}

	public boolean getBootDelayController() {
		return bootDelayController;
	}

	public void setBootDelayController(boolean boot) {
		if(this.bootDelayController != boot){
			this.bootDelayController = boot;
			setModified();
		}
	}	

	// Here obj is the older state and this object is the new one. Any other non-HardwareBypass
	// type is refused. For each pair, a power flag being dropped gives a "no" line first, then the
	// new mode is sent. For example, if old has up=true and down=true and new has up=false and
	// down=true, the output is "no hardware-bypass gigabitethernet 1/1-1/2" and then the plain
	// (non-sticky) line.
	@Override
	public void generateDelta(AbstractDMObject obj, Vector<CliCommand> outbound) {
		if ((obj != null) && !(obj instanceof HardwareBypass)) {
			throw new IllegalArgumentException();
		}
		HardwareBypass o = (HardwareBypass) obj;

		addFlagDeltaSimple(outbound, o.manualGigabitEthernet1_2,
				manualGigabitEthernet1_2, "hardware-bypass manual gigabitethernet 1/1-1/2");
		// Clearing either power flag that the old state had set removes the existing bypass
		// setting before any new one is applied.
		if ((!powerUpGigabitEthernet1_2 && o.powerUpGigabitEthernet1_2)
				|| (!powerDownGigabitEthernet1_2 && o.powerDownGigabitEthernet1_2))
			addLine(outbound, "no hardware-bypass gigabitethernet 1/1-1/2");

		// Power-up newly set selects the sticky form. The second alternative needs the first one
		// to be true as well, so it adds no further case.
		if ((powerUpGigabitEthernet1_2 && !o.powerUpGigabitEthernet1_2)
				|| (powerUpGigabitEthernet1_2
						&& !o.powerUpGigabitEthernet1_2
						&& powerDownGigabitEthernet1_2 && !o.powerDownGigabitEthernet1_2)) {
			addLineDelta(outbound, "hardware-bypass gigabitethernet 1/1-1/2 sticky");
		} else if ((powerDownGigabitEthernet1_2 && !o.powerDownGigabitEthernet1_2)
				|| (!powerUpGigabitEthernet1_2
						&& powerDownGigabitEthernet1_2 && o.powerUpGigabitEthernet1_2)) {
			// Reached when power-down is newly set, or when power-down stays set while power-up is
			// being cleared.
			addLineDelta(outbound, "hardware-bypass gigabitethernet 1/1-1/2");

		}

		// ports 1/3-1/4 only on devices that support the second bypass pair
		if (AsdmMainWindow.getFirePowerDevice().supportsSecondBypassPair()) {
		// Same up/down/sticky rules as for 1/1-1/2, applied to the second pair.
		addFlagDeltaSimple(outbound, o.manualGigabitEthernet3_4,
				manualGigabitEthernet3_4, "hardware-bypass manual gigabitethernet 1/3-1/4");
		if ((!powerUpGigabitEthernet3_4 && o.powerUpGigabitEthernet3_4)
				|| (!powerDownGigabitEthernet3_4 && o.powerDownGigabitEthernet3_4))
			addLine(outbound, "no hardware-bypass gigabitethernet 1/3-1/4");

		if ((powerUpGigabitEthernet3_4 && !o.powerUpGigabitEthernet3_4)
				|| (powerUpGigabitEthernet3_4
						&& !o.powerUpGigabitEthernet3_4
						&& powerDownGigabitEthernet3_4 && !o.powerDownGigabitEthernet3_4)) {
			addLineDelta(outbound, "hardware-bypass gigabitethernet 1/3-1/4 sticky");
		} else if ((powerDownGigabitEthernet3_4 && !o.powerDownGigabitEthernet3_4)
				|| (!powerUpGigabitEthernet3_4
						&& powerDownGigabitEthernet3_4 && o.powerUpGigabitEthernet3_4)) {
			addLineDelta(outbound, "hardware-bypass gigabitethernet 1/3-1/4");

		}
	}
	
		addFlagDeltaSimple(outbound, o.bootDelayController,
				bootDelayController, "hardware-bypass boot-delay module-up sfr");
	
	}

	// Nothing is emitted, because bypass settings have no delete command of their own.
	@Override
	public void generateDelete(Vector<CliCommand> outbound) {

	}
	
	 public ObjectKind getKind()
	    {
	        return ObjectKind.HARDWARE_BYPASS;
	    }
	
	// Checks o against the device's current bypass object, not against this instance. Routed mode
	// rejects any bypass change. On a platform without the second pair, any 1/3-1/4 value that
	// differs from the device's is rejected. Each failure adds one entry to errors and returns
	// false.
	public boolean validateBypassConfig(HardwareBypass o, ErrorResponse errors, String errorMessage){
		boolean isSecondPairSupported = AsdmMainWindow.getFirePowerDevice().supportsSecondBypassPair();
		HardwareBypass bypassInfo = AsdmMainWindow.getFirePowerDevice().getHardwareBypass();
	
		if (AsdmMainWindow.getFirePowerDevice().isRoutedMode()) {//Routed
			errors.addErrorEntry("Error", "INVALID", null,
					"Bypass configuration is not supported in Routed Firewall Mode");
			return false;
			
		}else if(!isSecondPairSupported){
			// Comparing against the device's stored values lets unchanged defaults pass even
			// though the platform cannot set them.
			if (bypassInfo.powerDownGigabitEthernet3_4 != o.powerDownGigabitEthernet3_4
					|| bypassInfo.powerUpGigabitEthernet3_4 != o.powerUpGigabitEthernet3_4
					|| bypassInfo.manualGigabitEthernet3_4 != o.manualGigabitEthernet3_4) {
				errors.addErrorEntry("Error", "INVALID", null,
						"Bypass configuration for GigabitEthernet 1/3-1/4 is not supported in this platform");
				return false;
			}	
		}
		return true;
	}
}
