package com.cisco.pdm.pdmdata.interfaces;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * Class that holds white list for system wide interface settings.
  */
public class SystemSettings extends ConfigObject {
    @JsonProperty("jumboFrameReservation")
    boolean jumboFrameReservation;

    @JsonProperty("lacpSystemPriority")
    int lacpSystemPriority = 32768;

    /**
     * Constructor from the configuration object.
	 * @param jumboFrameReservation Boolean attribute.
 	 * @param lacpSystemPriority Integer attribute associated with LACP.
    */
    @JsonCreator
    public SystemSettings(@JsonProperty("jumboFrameReservation") boolean jumboFrameReservation, @JsonProperty("lacpSystemPriority") int lacpSystemPriority) {
        this.jumboFrameReservation = jumboFrameReservation;
	this.lacpSystemPriority = lacpSystemPriority;
    }

    /**
     * Generates wrapper object from the configuration object.
     * @param sc the SystemConfig object to be wrapped.
     */
    public SystemSettings(SystemConfig sc) {
        this.jumboFrameReservation = sc.isJumboFrameEnabled();
	// must be between 1 and 65535.
	this.lacpSystemPriority = sc.getDataConfigSettings().getSystemPriority();    
    }

    /**
     * Returns the Boolean jumboFrameReservation attribute.
     * @return the Boolean jumboFrameReservation attribute.
     */
    @JsonProperty("jumboFrameReservation")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public BooleanSetting getJumboFrameReservation() {
		// Outside phase two this returns null, and NON_NULL then leaves jumboFrameReservation out
		// of the JSON output entirely; the stored boolean is kept either way.
		if (!Firewall.getInstance().isPhaseTwo())
			return null;
    	BooleanSetting setting = new BooleanSetting("");
    	setting.setValue(new Boolean(jumboFrameReservation));
        return setting;
    }

    /**
     * Set the Boolean jumboFrameReservation attribute.
     * @param an input Boolean can be either true or false.
     */
    public void setJumboFrameReservation(boolean jumboFrameReservation) {
        this.jumboFrameReservation = jumboFrameReservation;
    }

    /**
     * Returns the Integer lacpSystemPriority attribute.
     * @return the Integer lacpSystemPriority attribute.
     */
    @JsonProperty("lacpSystemPriority")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Object getLacpSystemPriority() {
	// Same rule as the jumbo frame getter: null outside phase two, so the priority is omitted from
	// output; otherwise it is wrapped in an IntRangeValue.
	if (!Firewall.getInstance().isPhaseTwo())
	    return null;
	IntRangeValue r = new IntRangeValue("");
	r.setValue(new Integer(lacpSystemPriority));
	return r;  	
    }

    /**
     * Set the Integer lacpSystemPriority attribute.
     * @param an Integer value ranges from 1 to 65535.
     */
    @JsonProperty("lacpSystemPriority")
    public void setLacpSystemPriority (int lacpSystemPriority) {
         this.lacpSystemPriority = lacpSystemPriority;
    }

	/**
	 * Adds nothing to the delete or delta lists; these settings reach the interface table only
	 * through applyTo.
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> deletes) {
	}

	@Override
	public void generateDelta(ConfigObject model,
			Vector<ConfigSetting> deltas) {
	}

	public void applyTo(SystemSettings model) {
		// Outside phase two the model's values are ignored and the interface table is left
		// unchanged.
		if (Firewall.getInstance().isPhaseTwo()) {
	        BaseInterface.getInterfaceTable().setFrozen(model.jumboFrameReservation);
	        BaseInterface.getInterfaceTable().getDataConfigSettings().setSystemPriority(model.lacpSystemPriority);
		}
	}
	
    /**
	 * 
	 * Whitelist validation before applying LACP System Priority related root attribute.
	 * 
	 * @param model current data in memory stored in RAM.
	 *            null if the resource is being created.
	 * @param errs The Errorson to hold validation errors.
	 * @param op An operation context string.
	 * @returns true if model object is valid, false otherwise.  
	 */
    public boolean validateLacpSystemPriority(SystemSettings model, ErrorResponse errs, String op) {
	// The response is marked validated before the range check, so it is set even when this returns
	// false.
	errs.setValidating(true);

	// must be between 1 and 65535.
	if (lacpSystemPriority < 1 || lacpSystemPriority > 65535) {
	    // Bounds are inclusive: 1 and 65535 pass, 0 and 65536 are rejected.
	    errs.addError("Error", "INTERFACE-LACP-PORT-PRIORITY-INVALID",
		   "lacpSystemPriority", "EtherChannel LACP system priority value must be between 1 and 65535, default is 32768.");
	    return false;
	} 
	
        return true;
    }
}
