/*
 * Pairs a source and a destination HostSelectionController so a rule panel can load, read and
 * check its two host endpoints through one object. Each constructor takes the source and
 * destination host panels and the flow diagram from either a RuleEditorPanel or a RuleMatchPanel.
 * Both controllers get the same MessageForwarder, so they share that state. Every public method
 * forwards to one or both controllers.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.servicepolicy.RuleMatchPanel;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;

public class EndpointPair
{
	HostSelectionController sourceEndpoint;
	HostSelectionController destinationEndpoint;
	/**
	 * Built once per pair from the panel's flow diagram and given to both controllers, so source
	 * and destination report through the same forwarder.
	 */
	MessageForwarder sharedState;
        
	public EndpointPair(RuleEditorPanel nat)
	{
		sharedState = new MessageForwarder(nat.flowDiagram);

		sourceEndpoint = new HostSelectionController(nat.sourcePanel,
                    sharedState, true);
		destinationEndpoint = new HostSelectionController(nat.destinationPanel,
                    sharedState, false);
	}

	public EndpointPair(RuleMatchPanel match)
	{
		sharedState = new MessageForwarder(match.flowDiagram);

		sourceEndpoint = new HostSelectionController(match.sourceHostPanel,
			sharedState, true);
		destinationEndpoint = new HostSelectionController(match.
			destinationHostPanel, sharedState, false);
	}

	public void setSourceRecord(NetworkObjectNode origin)
	{ sourceEndpoint.loadNetwork(origin); }

	public void setSourceValue(NetworkObjectGroup group)
	{ sourceEndpoint.loadGroup(group); }

	public void setDestinationRecord(NetworkObjectNode destination) {
		destinationEndpoint.loadNetwork(destination);
	}

	public void setDestinationValue(NetworkObjectGroup group) {
		destinationEndpoint.loadGroup(group);
	}

	/**
	 * The first string becomes the source controller's interface and the second the destination
	 * controller's.
	 */
	public void setEndpoints(String original, String translated) {
		sourceEndpoint.setInterface(original);
		destinationEndpoint.setInterface(translated);
	}

	public void setEnabled(boolean enabled) {
		sourceEndpoint.setGroupVisible(enabled);
		destinationEndpoint.setGroupVisible(enabled);
	}

	/**
	 * Resolves with the label "source" and a false flag; getDestination does the same with
	 * "destination".
	 */
	public Object getSource() {
		return sourceEndpoint.resolveSelectionQuietly("source", false);
	}

	public Object getDestination() {
		return destinationEndpoint.resolveSelectionQuietly("destination", false);
	}

	public NetworkObjectNode getDestinationRecord(Interface iface, boolean isBroadcast)
	{ return destinationEndpoint.resolveAddress("destination", iface, isBroadcast); }

	/**
	 * True only while the controller reports that a host was added; resetSource clears that mark.
	 */
	boolean isSourceValid() {
		return sourceEndpoint.wasHostAdded();
	}

	boolean isDestinationValid() {
		return destinationEndpoint.wasHostAdded();
	}

	void resetSource() {
		sourceEndpoint.clearHostAdded();
	}

	void resetDestination() {
		destinationEndpoint.clearHostAdded();
	}
}
