/*
 * Lets renderers release the objects and child components they hold.
 */
package com.cisco.pdm.policyview;

public interface Disposable{
		public void dispose();
	}
