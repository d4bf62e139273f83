/*
 * Mutable record of a transfer's progress: timestamps, total length, completion, a status code and
 * two boolean marks, all set by callers.
 */
package com.cisco.pdm.auth;

public class TransferState {
	private long currentTime;
	private long previousTime;
	private long totalLength;
	private boolean complete = false;
	private int statusCode=0;
	private boolean marked=false;
	private boolean flagged=false;

	public void setCurrentTime(long currentTime) {
		// Each call shifts the old current time into previousTime, so isStalled compares the two
		// latest samples. It stays false until at least two non-zero samples have been set.
		this.previousTime = this.currentTime;
		this.currentTime = currentTime;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	public boolean isStalled() {
		return previousTime != 0 && previousTime < currentTime;
	}
	public boolean hasMore() {
		return totalLength < currentTime || complete;
	}
	
	public void setComplete(boolean complete){
		this.complete = complete;
	}
	
	public void setStatusCode(int code){
		this.statusCode = code;
	}
	
	public int getStatusCode(){
		return this.statusCode;
	}
	
	public void setMarked(boolean f){
		this.marked = f;
	}
	
	public boolean isMarked(){
		return marked;
	}
	
	public void setFlagged(boolean f){
		this.flagged = f;
	}
	
	public boolean isFlagged(){
		return flagged;
	}

	public long getCurrentTime() {
		return currentTime;
	}
}
