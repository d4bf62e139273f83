/*
 * Runs the base-class line filter first, then drops lines starting with "Computed Hash"; a null
 * result from the base filter passes through as null.
 */
package com.cisco.pdm.pdmdata;

class ComputedHashFilter extends BaseLineFilter {

	@Override
	public String filter(String line) {
		String lineWithoutProtocolCodes = super.filter(line);
		if(lineWithoutProtocolCodes == null)
			return lineWithoutProtocolCodes;

		if(lineWithoutProtocolCodes.startsWith("Computed Hash"))
			return null;
		return lineWithoutProtocolCodes;
	}

}
