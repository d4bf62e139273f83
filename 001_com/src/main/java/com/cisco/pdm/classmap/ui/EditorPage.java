package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import javax.swing.JComponent;

/**
 * A page of an editor that shows a policy map.
 */
public interface EditorPage {

	/**
	 * The Swing component that renders this page of the editor.
	 */
	JComponent getComponent();

	boolean hasChanges();

	void setData(InspectPolicyMap policy);

	void reset();

}
