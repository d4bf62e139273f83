/*
 * Wraps a command node so that converting input first notifies every listener in listeners2
 * through cliSent and then returns the input as filtered by the replacement filter held in
 * delegate.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.pdmdata.CliListener;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;

import java.util.Vector;

public class CertRequest extends CommandNode {

	OutputFilter delegate;
	Vector listeners2 = new Vector();

	/**
	 * Delegates with a null GUI name, the given name as command name, OutputFilter.NEW_FILTER_NEW
	 * as the real filter and a null listener.
	 */
	public CertRequest(String name, OutputFilter filter) {
		this(null, name, OutputFilter.NEW_FILTER_NEW, filter, null);
	}

	public CertRequest
		(String guiName,
		 String commandName,
		 OutputFilter realFilter,
		 OutputFilter replacementFilter,
		 CliListener cliListener) {

	
		super(guiName, commandName, realFilter, replacementFilter,
			  cliListener, null, true);

		this.delegate = replacementFilter;
		listeners2.add(cliListener);
	}

	public CertRequest
		(String guiName,
		 String commandName,
		 OutputFilter realFilter,
		 OutputFilter replacementFilter,
		 CliListener cliListener,
		 String command,
		 boolean result) {

	
	
		super(guiName, commandName, realFilter, replacementFilter,
			  cliListener, command, result);

		this.delegate = replacementFilter;
		listeners2.add(cliListener);
	}
	
	/**
	 * Listeners are told in insertion order before filtering, and the returned text comes only
	 * from delegate.
	 */
	public String convert(String input) {
		for (int i = 0; i < listeners2.size(); i++) {
			CliListener listener = (CliListener)listeners2.elementAt(i);
			listener.cliSent(this, input);
		}
		return delegate.filter(input);
	}
}
