/*
 * Receives update notices carrying an int mode and supplies its own label.
 */
package com.cisco.core.data;

public interface DataListener
{
	public void onUpdate(int mode);
	public String getLabel();
}
