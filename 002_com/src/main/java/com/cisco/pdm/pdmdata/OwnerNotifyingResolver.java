package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;

/**
 * Line filter that suppresses delta generation of the owning node when a line cannot be resolved.
 *
 */
class OwnerNotifyingResolver implements ResponseParser {

	/** The owner of the password encryption */
	DeviceConfig owner = null;

	/**
	 * Find the owning node by walking up the owner chain from the given object.
	 *
	 * @param startArg - the starting point to start looking for an owner.
	 */
	public OwnerNotifyingResolver(PasswordEncryption startArg) {
		ModelObject owner = startArg;
		// Walks up the owner links and stops at the first DeviceConfig, which may be the start
		// object itself.
		while (owner != null) {
			if (owner instanceof DeviceConfig) {
				break;
			}
			owner = owner.getOwner();
		}
		// With no DeviceConfig in the chain, owner stays null and filter only passes lines through.
		if (owner == null) {
			return;
		}
		this.owner = (DeviceConfig) owner;
	}

	/**
	 * Filtering action. When a line cannot be resolved, the owner is set to suppress its delta generation.
	 *
	 * @param lineArg - the line to filter
	 * @return the filtered line.
	 */
	@Override
	public String filter(String lineArg) throws CliException {
		String filtered = ResponseParser.DEFAULT_FILTER.filter(lineArg);
		// A null result from the default filter marks the line as unresolved; null is still
		// returned to the caller.
		if (filtered == null) {
			if (owner != null) {
				/*
				 * The line could not be resolved; suppress the owner's delta generation.
				 */
				owner.setSuppressDelta(true);
			}
		}
		return filtered;
	}
}
