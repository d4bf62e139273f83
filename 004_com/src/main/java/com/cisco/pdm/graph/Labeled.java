/*
 * Requires implementers to expose a client name and accept an integer mode3 value.
 */
package com.cisco.pdm.graph;

public interface Labeled
{
	public String getClientName();
	public void setMode3(int mode3);
}
