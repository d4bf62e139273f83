/*
 * Interface for any source that supplies one int through getValue.
 */
package com.cisco.pdm.policy.ui;

public interface ValueSource {
	
	int getValue();
}
