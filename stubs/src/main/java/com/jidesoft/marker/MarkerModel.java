/*
 * Stand-in for JIDE's com.jidesoft.marker.MarkerModel (commercial, not served by any registry):
 * the list of markers shown in a MarkerArea; fires MarkerEvents when it changes.
 */
package com.jidesoft.marker;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

public class MarkerModel {
	private final List<Marker> _markers = new ArrayList<Marker>();
	private final EventListenerList _listeners = new EventListenerList();
	private boolean _adjusting;

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(_markers);
	}

	/** The markers that overlap the range from start to end (both included). */
	public List<Marker> getMarkersAt(int start, int end) {
		List<Marker> found = new ArrayList<Marker>();
		for (Marker marker : _markers) {
			if (marker.intersects(Math.min(start, end), Math.max(start, end))) {
				found.add(marker);
			}
		}
		return found;
	}

	public Marker addMarker(int startOffset, int endOffset, int type, String toolTipText) {
		Marker marker = new Marker(startOffset, endOffset, type, toolTipText);
		addMarker(marker);
		return marker;
	}

	public void addMarker(Marker marker) {
		_markers.add(marker);
		fireMarkerChanged();
	}

	public void clearMarkers() {
		_markers.clear();
		fireMarkerChanged();
	}

	/** While adjusting, events carry isAdjusting() true; ending the batch fires one final event. */
	public void setAdjusting(boolean adjusting) {
		boolean old = _adjusting;
		_adjusting = adjusting;
		if (old && !adjusting) {
			fireMarkerChanged();
		}
	}

	public void addMarkerListener(MarkerListener listener) {
		_listeners.add(MarkerListener.class, listener);
	}

	public void removeMarkerListener(MarkerListener listener) {
		_listeners.remove(MarkerListener.class, listener);
	}

	protected void fireMarkerChanged() {
		MarkerEvent event = new MarkerEvent(this, _adjusting);
		for (MarkerListener listener : _listeners.getListeners(MarkerListener.class)) {
			listener.markerChanged(event);
		}
	}
}
