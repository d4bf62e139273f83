package com.cisco.pdm.pdmdata.model;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A model object that keeps a list of registered checks
 * and notifies them when it is modified.
 */
public abstract class ValidatedModel extends ConfigObject
{
	/**
	 * The class keeps an ordered list of checks that it notifies on change and drains in
	 * process(); onCheckAdded and onCheckRemoved mark the first registration and the removal of
	 * the last one.
	 */
	private ListenerList<ChildContainer> checks;
	private boolean enabled = true;
	private boolean dirty = false;

	public ValidatedModel()
	{
		super();
		checks = new ListenerList<ChildContainer>();
	}

	public ValidatedModel(ConfigObject parent)
	{
		super(parent);
		checks = new ListenerList<ChildContainer>();
	}

	/**
	 * When disabled, new checks are not registered.
	 */
	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean value)
	{
		dirty = value;
	}

	/**
	 * The clone starts with no registered checks.
	 */
	@Override
	public Object clone()
	{
		// Without a new list the clone would share its registrations with the original and notify
		// the same checks.
		ValidatedModel result = (ValidatedModel) super.clone();

		result.checks = new ListenerList<ChildContainer>();

		return result;
	}

	public String getLabel()
	{
		return "";
	}


	/**
	 * Runs and clears the pending checks.
	 */
	public void process()	{runPendingChecks();}

	/**
	 * Returns the first non-zero result of the registered checks, or 0.
	 */
	public int validate()
	{
		int result = 0;
		// The loop stops at the first non-zero code, so the order of registration decides which
		// code is returned.
		for (ChildContainer child : checks) {
			result = child.childIndex(this);
			if (result != 0)
				break;
		}
		return result;
	}

	protected void onCheckAdded() {}
	protected void onCheckRemoved() {}

	public void addCheck(ChildContainer container)
	{
		// While disabled, a registration is dropped without error, even a null one.
		if (!enabled)
			return;

		if (container == null)
			throw new NullPointerException();

		// This is tested before the add, so with isActive as defined here onCheckAdded fires only
		// when the model goes from no checks to one.
		if (!isActive())
			onCheckAdded();

		if (!checks.contains(container))
			checks.add(container);
	}

	public void removeCheck(ChildContainer container)
	{
		if (checks.contains(container)) {
			checks.remove(container);
			// This is tested after the removal, so onCheckRemoved fires only when the last check
			// leaves.
			if (!isActive())
				onCheckRemoved();
		}
	}

	protected void clearChecks()
	{
		checks.clear();
		// This is called even when the list was already empty.
		onCheckRemoved();
	}

	public boolean hasChecks()
	{
		return !checks.isEmpty();
	}

	/**
	 * Marks this object modified and notifies the registered checks.
	 */
	@Override
	public void setModified()
	{
		super.setModified();
		notifyChecks();
	}

	/**
	 * Notify each registered check that this object changed.
	 */
	protected void notifyChecks()
	{
		// The loop walks a snapshot, so childChanged may add or remove checks without disturbing
		// it.
		List<ChildContainer> copy = new ArrayList<ChildContainer>(this.checks);
		for (ChildContainer child : copy) {
			child.childChanged(this);
		}
	}


	/**
	 * Clear the registered checks and tell each one that this object was removed.
	 */
	protected void runPendingChecks()
	{
		if (hasChecks()) {
			List<ChildContainer> list = new ArrayList<ChildContainer>(checks);
			// The list is cleared before notifying, so each check is told once and any check
			// registered during a callback stays in the emptied list.
			checks.clear();
			onCheckRemoved();
			for (ChildContainer child : list)
				child.childRemoved(this);
		}
	}

	/**
	 * Models without containers will not be active.
	 */
	public boolean isActive()
	{
		return hasChecks();
	}

	public ChildContainer[] getChecks()
	{
		ChildContainer[] result = new ChildContainer[checks.size()];
		checks.toArray(result);
		return result;
	}

	public Set<ChildContainer> findInvalid()
	{
		Set<ChildContainer> badchildren = new HashSet<ChildContainer>();

		for (ChildContainer child : checks) {

			// A failing check is added alone; a passing check that is itself a ValidatedModel is
			// added only along with its failing descendants.
			if (child.childIndex(this) != 0) {
				badchildren.add(child);
			} else {

				if (child instanceof ValidatedModel) {
					ValidatedModel e = (ValidatedModel) child;
					Set<ChildContainer> children = e.findInvalid();
					if (children.size() != 0) {
						badchildren.addAll(children);
						badchildren.add(child);
					}
				}
			}
		}

		return badchildren;
	}

	/**
	 * Collect the failing checks of the given class, searching nested models too.
	 * @param	c the class of object to collect.
	 * @return	a set of matching objects.
	 */
	public <T> Set<T> collectInstances(Class<T> c)
	{
		Set<T> badchildren = new HashSet<T>();

		for (int i = 0; i < checks.size(); i++) {
			ChildContainer child = checks.get(i);

			// A failing check of another class is not collected, but it still goes down the else
			// branch and is searched if it is a ValidatedModel.
			if (child.childIndex(this) != 0 && c.isInstance(child))
				badchildren.add(c.cast(child));
			else {
				if (child instanceof ValidatedModel) {
					ValidatedModel e = (ValidatedModel) child;
					Set<T> children = e.collectInstances(c);
					if (children.size() != 0 && c.isInstance(child))
						badchildren.add(c.cast(child));
					badchildren.addAll(children);
				}
			}
		}
		return badchildren;
	}

	/**
	 * Simplified check for errors.
	 */
	public boolean hasErrors()
	{
		return validate() != 0;
	}

	public boolean isCollection()
	{
		return false;
	}

	public ModelObject getContext()
	{
		return null;
	}

	public ValidatedModel bind(Firewall value)
	{
		return this;
	}

}
