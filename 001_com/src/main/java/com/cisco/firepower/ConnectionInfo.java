package com.cisco.firepower;

/**
 * Per-connection state: times are plain longs that default to 0, token defaults to null and
 * connected to false.
 */
public class ConnectionInfo {
	private long startTime;

	private long endTime;

	private String token = null;

	private boolean connected = false;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
