/*
 * Package-private single-method interface for anything that reports one int value.
 */
package com.cisco.pdm.gui.servicepolicy;

interface ValueSupplier {

	int getValue();

}
