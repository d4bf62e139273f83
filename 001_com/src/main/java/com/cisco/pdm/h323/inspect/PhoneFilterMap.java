/*
 * Edits an H.323 phone filter. Its entry controller is an H323InspectMap in phone filter mode,
 * which has only the two party criteria and is overridden to report that it is not in class map
 * mode.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class PhoneFilterMap extends H323InspectionEditor {

	public PhoneFilterMap(ManagerApplet context) {
		super(context);
	}

	@Override
	public String getCaption() {
		return "h323_inspect_map_phone_filter";
	}

	@Override
	public CriterionEditor createEntryController() {
		return new H323InspectMap(H323InspectMap.MODE_PHONE_FILTER, getOwner()){
			@Override
			public boolean isClassMapMode() {
				return false;
			}
		};
	}
}
