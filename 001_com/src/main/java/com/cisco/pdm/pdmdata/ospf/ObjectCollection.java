package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This object is used to manage the GUI-level object (InterfaceConfig)
 * collection.
 *
 * It also provides logic for generating Deltas based on user changes.
 *
 * One other role of this class is to build the local table of
 * InterfaceListViews for the named firewall interfaces.
 */
public final class ObjectCollection extends KeyedCollection
{

	public ObjectCollection(ConfigObject owner)
	{
		super(owner);
	}

	/**
	 * validate and add the object
	 */
	public void addObject(InterfaceConfig f1) 
	{
		if (f1 == null)
			throw new IllegalArgumentException();

		// dont care if it existed before
		add2(f1);
	}


	@Override
	public void generateUpdateDeltas(KeyedCollection origObject, Vector deltas)
	{

		// Only keys in this collection are visited. ui is null when origObject is null or lacks
		// the key, and unmodified entries produce no delta.
		Set keySet = entries.keySet();
		for (Iterator i = keySet.iterator(); i.hasNext(); ) {
			String name = (String)i.next();

				ConfigObject ai = get3(name);
				ConfigObject ui = null;
				if (origObject!= null)
					ui = origObject.get3(name);

				// create updated element against settings stored.
				// if nothing, then just create.
				if (ai.isModified())
					ai.generateDelta(ui, deltas);
			}

	}


	@Override
	public void generateRemovalDeltas(KeyedCollection origObject,
							 Vector deltas)
	{
		// Every modified entry in this collection produces a delete delta.
		Set keySet = entries.keySet();

		for (Iterator i = keySet.iterator(); i.hasNext(); ) {
			String name = (String)i.next();
			ConfigObject ai = get3(name);


			if (ai.isModified()) {
				ai.generateDelete(deltas);
			}
		}
	}

	/**
	 * use this method to add object to the table. it makes it simple to
	 * remember.
	 * @param ac an object to be put in the table
	 * @param add only sets the owner and calls setModified() if its an add operation.
	 *					if its initialize, does not call the entry.setModified() method.
	 * @return Object old entry in table if exists
	 */
	public synchronized ConfigObject putObject(ConfigObject ac, boolean add)
	{
		// An entry with the same key is replaced and the previous one is returned. Owner and
		// modified flag are only set on add, so initial loading produces no deltas.
		ConfigObject entry = (ConfigObject)entries.put(
				ac.getObjectKey(), ac);

		if (add) {
			ac.setOwner(this);
			ac.setModified();
		}

		if (entry != null)
			return entry;
		else
			return null;
	}


	/**
	 * Find an existing interface view
	 *
	 * @param name Interface name
	 * @return Object if it exists in the collection (may be
	 *   null, or may contain settings)
	 */
	public InterfaceConfig findObject(String name)
	{
		// A temporary view builds the key, so lookups use the same key derivation as stored views.
		return (InterfaceConfig)get3(
			new InterfaceConfig(name).
				getObjectKey());
	}

	/**
	 * Get the Object and add to the object collection.
	 * A new one is created, though, if the object was not already there.
	 *
	 * @param name Interface Name
	 * @return a new or existing  object.  This object
	 *   value is not null.
	 */
	public InterfaceConfig getOrCreateObject(String name)
	{
		InterfaceConfig o = findObject(name);
		if (o == null) {
			// add to this ac
			o = new InterfaceConfig(name);
			add2(o);
		}

		return o;
	}


	/**
	 * load the entire list of objects and create the
	 * necessary corresponding views.
	 *
	 * @return vector of views
	 */
	private Vector loadAll()
	{
		Vector views = new Vector();

		// One view per named interface, in interface order. Views missing from the collection are
		// created here but not added to it.
		FirewallInterface[] ifcs =
			Firewall.getInstance().getNamedInterfaces();

		for (int i = 0; i < ifcs.length; i++) {

			String id = ifcs[i].toString();
			InterfaceConfig v = findObject(id);
			if (v == null)
				v = new InterfaceConfig(id);
			views.addElement(v);
		}

		return views;
	}


	/**
	 * load all and return the interface views.
	 * For our interface tree
	 *
	 * @return an array of view which are used to build the interface tree
	 *  using the FirewallInterface object key(its name)
	 */
	public InterfaceConfig[] getAll()
	{
		Vector v = loadAll();

		int len = v.size();
		InterfaceConfig views[] = new InterfaceConfig[len];
		for (int i = 0; i < len; i++) {
			views[i] = (InterfaceConfig)v.elementAt(i);
		}

		return views;
	}

}
