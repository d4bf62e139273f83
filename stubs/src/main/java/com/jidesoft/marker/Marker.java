/*
 * Stand-in for JIDE's com.jidesoft.marker.Marker (commercial, not served by any registry):
 * one marked range (start and end offsets, a type and a tooltip).
 */
package com.jidesoft.marker;

public class Marker {
	private final int _startOffset;
	private final int _endOffset;
	private final int _type;
	private final String _toolTipText;

	public Marker(int startOffset, int endOffset, int type, String toolTipText) {
		_startOffset = Math.min(startOffset, endOffset);
		_endOffset = Math.max(startOffset, endOffset);
		_type = type;
		_toolTipText = toolTipText;
	}

	public int getStartOffset() {
		return _startOffset;
	}

	public int getEndOffset() {
		return _endOffset;
	}

	public int getType() {
		return _type;
	}

	public String getToolTipText() {
		return _toolTipText;
	}

	/** True when the marker overlaps the range from start to end (both included). */
	public boolean intersects(int start, int end) {
		return _startOffset <= end && _endOffset >= start;
	}

	@Override
	public String toString() {
		return "Marker[" + _startOffset + "-" + _endOffset + ", type " + _type + ", " + _toolTipText + "]";
	}
}
