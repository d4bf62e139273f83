package com.cisco.firepower;

/**
 * Device clock state handed to the embedded page as JSON: times are plain longs that default to
 * 0, the date defaults to null and valid to false.
 */
public class ConnectionInfo {
	private long currentTime;

	private long timeOffset;

	private String currentDate = null;

	private boolean valid = false;

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}

	public String getCurrentDate() {
		return this.currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
