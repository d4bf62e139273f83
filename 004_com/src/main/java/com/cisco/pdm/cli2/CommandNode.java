/*
 * Holds a tree of nodes, each with its own data and a table of handlers keyed by command word, and
 * turns one config line into a call on the matching handler. run wraps the line in a TokenReader
 * over either config kind. dispatch then reads an optional "no" prefix, records it in the reader
 * and hands the reader to the handler registered for the next word.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;

import java.util.Hashtable;
import java.util.Vector;

public class CommandNode {
	Hashtable handlers = new Hashtable();

	public CommandNode parent;
	Vector children;
	Object data;

	public CommandNode(CommandNode parent) {
		this.parent = parent;
		if (parent != null) parent.addChild(this);
		children = new Vector();
	}

	public void addChild(CommandNode child) {
		children.addElement(child);
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void reset(boolean recurse) {
		data = null;
		if (recurse) {
			for (int i = 0; i < children.size(); ++i) {
				((CommandNode)children.elementAt(i)).reset(recurse);
			}
		}
	}

	/**
	 * A second handler for the same word is refused with IllegalArgumentException instead of
	 * replacing the first.
	 */
	public void registerHandler(String command, CommandHandler handler) {
		if (handlers.containsKey(command))
			throw new IllegalArgumentException("Try to register " + command + " twice");
		handlers.put(command, handler);
	}

	public void clearHandlers() {
		handlers.clear();
		for (int i = 0; i < children.size(); i++) {
			CommandNode node = (CommandNode)children.elementAt(i);
			node.clearHandlers();
		}
	}

	public void onEnd() {
	}
	
	public boolean run(SystemConf config, String input) throws CommandException {
		return dispatch(new TokenReader(config, input));
	}

	public boolean run(FirewallConfig config, String input) throws CommandException {
		return dispatch(new TokenReader(config, input));
	}

	/**
	 * Returns true for a blank line, a remark or a line the handler accepted (parse returned
	 * null), and false for an unknown word or any non-null parse result.
	 */
	private boolean dispatch(TokenReader t) throws CommandException {
		String line;
		String command;
		// don't try to interpret an empty line
		if ((line = t.peekToken()) == null) {
			return true;
		}
		// or a remark line
		if (line.startsWith("!")) {
			return true;
		}
		line = t.peekToken();
		if (line.equals("no")) {
			if (!t.hasMoreTokens()) {
				Object value = null;
				return false;
			}
			// Int slot 0 and the flag record the polarity: 0 and false for a "no" line, 1 and true
			// otherwise, so handlers can read it next to their own slots.
			t.setInt(0, 0);
			t.setFlag(false);
			t.advanceToken();
			command = t.peekToken();
		} else {
			t.setInt(0, 1);
			t.setFlag(true);
			command = line;
		}

		if (handlers.containsKey(command)) {
			Object returnValue = ((CommandHandler)handlers.get(command)).parse(t);
			if (returnValue == null) {
				return true;
			} else {
				return false;
			}
		} else if (allowUnknown() && t.getLine() != null
		        && t.getLine().charAt(0) == ' ') {
		    return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Subclasses that return true accept unknown words on lines that begin with a space.
	 */
	protected boolean allowUnknown() {
		return false;
	}
}
