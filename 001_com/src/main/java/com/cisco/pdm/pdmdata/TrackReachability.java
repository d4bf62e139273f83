/*
 * Turns a track id and an rtr id into "track <id> rtr <rtr> reachability" CLI lines. generateDelta
 * compares this object with the existing setting and writes the lines needed to move to it.
 * generateDelete writes the negated line. Only trackId is bound to JSON and checked to lie within
 * 1–500; rtr is set through setRtr or setSlaId.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.validator.RestProperty;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@RestProperty("trackSettings")
public class TrackReachability extends ConfigObject {

	public static final int MIN_TRACK_ID = 1;
	public static final int MAX_TRACK_ID = 500;

	@JsonProperty("trackId")
	@Min(value = MIN_TRACK_ID, message = "STATIC-ROUTES-INVALID-TRACK-ID")
	@Max(value = MAX_TRACK_ID, message = "STATIC-ROUTES-INVALID-TRACK-ID")
	private int trackId = -1;
	
	private long rtr = 0;
	
	public TrackReachability() {
	}

	public TrackReachability(ConfigObject co) {
		super(co);
	}

	@Override
	public void generateDelete(Vector v) {
		addLine(v, "no " + this.describeReachability());
	}

	@Override
	public void generateDelta(ConfigObject config, Vector v) {
		// A non-null config of another type is rejected. A null config means there is no existing
		// setting, so only the add line is written.
		if (config != null && !(config instanceof TrackReachability)) {
			throw new IllegalArgumentException();
		}

		TrackReachability trConfig = null;
		if (config != null) {
			trConfig = (TrackReachability) config;
			if (this.equals(trConfig)) {
				return;
			}

			// The old line is removed only when the track id differs. Old 5/rtr 10 to new 6/rtr 10
			// writes "no track 5 rtr 10 reachability", then "track 6 rtr 10 reachability".
			if (trConfig.getTrackIdValue() != this.getTrackIdValue()) {
				addLine(v, "no " + trConfig.describeReachability());
			}
			addLine(v, this.describeReachability());
		} else {
			addLine(v, this.describeReachability());
		}
	}

	private String describeReachability() {
		return "track " + getTrackIdValue() + " rtr " + getRtr() + " reachability";
	}

	@Override
	public boolean equals(Object o) {
		TrackReachability tr = (TrackReachability) o;
		// Equality looks only at the track id and rtr, which lets generateDelta skip unchanged
		// settings.
		if (this.getTrackIdValue() == tr.getTrackIdValue() && this.getRtr() == tr.getRtr()) {
			return true;
		} else {
			return false;
		}
	}

	public int getTrackId() {
		return trackId;
	}

	public void setTrackId(int id) {
		trackId = id;
	}
	
	public void setTrackIdRaw(int id) {
		trackId = id;
	}

	
	public void setRtr(long rtr) {
		this.rtr = rtr;
	}
	
	public int getTrackIdValue() {
		int result = trackId;

		return result;
	}
	
	public long getRtr() {
		return rtr;
	}

	// The names 002's callers use for the SLA monitor id.
	public long getSlaId() { return getRtr(); }
	public void setSlaId(long id) { setRtr(id); }
}
