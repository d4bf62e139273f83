package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Stack;
import java.util.Vector;

/**
 * collects both the commands and the delta of the elements into the delta vector
 */
class DeltaCollector extends KeyedCollection<VpdnUsername> {

	/**
	 * Commands that the base class puts on a stack are appended to delta first, in push order,
	 * followed by the element deltas, so one vector holds both.
	 */
	public void generateDelta(ConfigObject co, Stack<ConfigSetting> command, Vector<ConfigSetting> delta) {
		Stack<ConfigSetting> singleCommand = new Stack<ConfigSetting>();
		Vector<ConfigSetting> singleDelta= new Vector<ConfigSetting>();
		
		super.generateDelta(co, singleCommand, singleDelta);
		delta.addAll(singleCommand);
		delta.addAll(singleDelta);
	}
}
