/*
 * Accepts status text per indexed row or as a whole array.
 */
package com.cisco.pdm.monitor;

public interface StatusSink 
{
	public void setRow(int Index, String Text );
	public void setRows(String[] Text);
	public String getListenerName();

}
