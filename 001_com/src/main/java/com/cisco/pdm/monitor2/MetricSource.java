/*
 * Declares a listener name and a settable index for metric sources.
 */
package com.cisco.pdm.monitor2;

public interface MetricSource {

	public String getListenerName();
	
	public void setIndex(int index);
}
