/*
 * Registry of EIGRP processes, looked up by process id text, raw key or router id, and copied into
 * arrays for callers. add refuses a second process whose id is already present. removeObject
 * returns null for a process not held, without delegating.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Collection;
import java.util.Iterator;

public class ProcessManager extends KeyedCollection<EigrpProcess> {

	public ProcessManager(ConfigObject owner) {
		super(owner);
	}

	public void add(EigrpProcess process) {
		EigrpProcess old = findById(process.getProcessId());
		// A duplicate id is dropped silently, and the first process stays.
		if (old != null) {
			//already added
			return;
		}
		addObject(process);
	}

	public synchronized EigrpProcess removeObject(EigrpProcess obj) {
		if (!containsObject(obj)) {
			return null;
		}
		return super.removeObject(obj);
	}

	public EigrpProcess findById(int id) {
		// Id 100 is looked up under the key "100".
		return getObject(id + "");
	}

	public EigrpProcess findByKey(String key) {
		return getObject(key);
	}

	public EigrpProcess findByTag(String tag) {
		if (tag == null) {
			return null;
		}
		// The trimmed tag is compared with each process's router id, and the first match in
		// iteration order wins.
		tag = tag.trim();
		Collection all = getObjects();
		for (Iterator i = all.iterator(); i.hasNext();) {
			EigrpProcess process = (EigrpProcess) i.next();
			if (tag.equals(process.getRouterId())) {
				return process;
			}
		}
		return null;
	}

	public EigrpProcess[] getProcesses() {
		// Sized from getCount and filled in getObjects iteration order.
		EigrpProcess[] result = new EigrpProcess[getCount()];
		int i = 0;
		Collection all = getObjects();
		for (Iterator j = all.iterator(); j.hasNext();) {
			EigrpProcess process = (EigrpProcess) j.next();
			result[i++] = process;
		}

		return result;
	}

	public String[] getIds() {
		String[] result = new String[getCount()];
		int i = 0;
		Collection all = getObjects();
		for (Iterator j = all.iterator(); j.hasNext();) {
			EigrpProcess process = (EigrpProcess) j.next();
			result[i++] = process.getProcessId() + "";
		}

		return result;
	}

	public String toString() {
		StringBuffer ret = new StringBuffer("eigrp manager\n");
		String[] values = getIds();
		for (int i = 0; i < values.length; i++) {
			ret.append("\t");
			ret.append(values[i]);
			ret.append("\n");
		}
		return ret.toString();
	}

	private boolean isFixed() {
		return true;
	}

	public boolean isLocked() {
		// FWSM-family firewalls return false directly; elsewhere isFixed is always true, so the
		// result is false as well.
		if (getFirewall().isFwsmFamily()) {
			return false;
		} else {
			return !isFixed();
		}
	}
}
