/*
 * Resolves a JSON object reference to an AbstractNetworkObject: the ObjectRefDeserializer base is
 * given the target class, and resolveObject looks up the reference identifier in the current
 * device's NAT policy and returns the lookup result unchanged.
 */
package com.cisco.pdm.rest.deserializer;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.rest.model.ObjectReference;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.core.JsonProcessingException;

public class FirewallObjectDeserializer extends ObjectRefDeserializer<AbstractNetworkObject> {

	public FirewallObjectDeserializer() {
		super(AbstractNetworkObject.class);
	}
	
	@Override
	public AbstractNetworkObject resolveObject(ObjectReference ref, String kind) throws JsonProcessingException {
		AbstractNetworkObject obj = MainFrameController.currentDevice().getNatPolicy().findObjectByKey(ref.identifier());
		return obj;
	}
}
