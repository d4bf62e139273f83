/*
 * Resolves a JSON object reference to a FirewallInterface: the ObjectRefDeserializer base is given
 * the target class, and resolveObject looks up the reference identifier through the current
 * device's findInterface.
 */
package com.cisco.pdm.rest.deserializer;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.model.ObjectReference;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.core.JsonProcessingException;

public class NetworkGroupDeserializer extends ObjectRefDeserializer<FirewallInterface> {

	public NetworkGroupDeserializer() {
		super(FirewallInterface.class);
	}
	
	@Override
	public FirewallInterface resolveObject(ObjectReference ref, String kind) throws JsonProcessingException {
		FirewallInterface obj = MainFrameController.currentDevice().findInterface(ref.identifier());
		return obj;
	}
}
