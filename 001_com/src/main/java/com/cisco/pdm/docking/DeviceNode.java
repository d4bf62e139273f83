/*
 * Swing tree node that pairs its user object with a public integer kind tag drawn from the
 * constants below.
 */
package com.cisco.pdm.docking;

import javax.swing.tree.DefaultMutableTreeNode;

class DeviceNode extends DefaultMutableTreeNode {
	public static int TYPE_UNSET    = -1;
	public static int TYPE_DEVICE   =  0;
	public static int TYPE_SYSTEM   =  1;
	public static int TYPE_CONTEXT  =  2;

	/**
	 * Starts as TYPE_UNSET, so callers set it after construction.
	 */
	public int kind = TYPE_UNSET;

	public DeviceNode(Object userObject) {
		super(userObject);
	}
}
