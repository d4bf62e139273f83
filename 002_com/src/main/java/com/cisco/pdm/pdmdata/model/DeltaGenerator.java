/*
 * Contract for objects that emit CLI commands, either as the delta against another object or as
 * their full deletion.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.CliCommand;

import java.util.Stack;
import java.util.Vector;

public interface DeltaGenerator {
	public abstract void generateDelta(AbstractDMObject otherObject, Stack<CliCommand> result,
			Vector<CliCommand> vector);

	public abstract void generateDelete(Vector<CliCommand> result);

}
