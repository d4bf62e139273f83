/*
 * Stand-in for JIDE's com.jidesoft.marker.AbstractMarkerSupport (commercial, not served by any registry):
 * the base of the marker supports: keeps the marker model.
 */
package com.jidesoft.marker;

public abstract class AbstractMarkerSupport implements MarkerSupport {
	private MarkerModel _markerModel = new MarkerModel();

	public MarkerModel getMarkerModel() {
		return _markerModel;
	}

	public void setMarkerModel(MarkerModel model) {
		_markerModel = model == null ? new MarkerModel() : model;
	}
}
