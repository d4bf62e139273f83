/*
 * Drops any line the base filter keeps that starts with "Computed Hash" by returning null; other
 * lines and nulls pass through as the base filter returned them.
 */
package com.cisco.pdm.pdmdata;

class ComputedHashFilter extends BaseResponseFilter {
	
	@Override
	public String filter(String s) {
		String result = super.filter(s);
		if (result==null) {
			return null;
		}
		if (result.startsWith("Computed Hash")) {
			return null;
		}
		return result;
	}
}
