package com.cisco.pdm.pdmdata.model;

import java.util.Collection;

// Abstract base class for observable item classes.
public abstract class ObservableItem extends ConfigObject implements Observable, IndexedItems {

    @FieldTag
    private ListenerList listeners = new ListenerList();

    public ObservableItem() {
        this(null);
    }
    public ObservableItem(ConfigObject owner) {
        super(owner);
    }

    @Override
    public Object clone() {
        // The clone gets its own empty listener list, so listeners of this object are not notified
        // of changes made to the copy.
        ObservableItem c = (ObservableItem) super.clone();
        c.listeners = new ListenerList();
        return c;
    }

    //   Add a Model Change listener
    @Override
    public void addListener (ModelListener newListener) {
        // Null listeners are rejected, and a listener already present is not added again, so each
        // one is notified once per event.
        if (newListener == null)
            throw new NullPointerException();
        if (!listeners.contains(newListener))
            listeners.add(newListener);
    }
    //   Remove a Model Change listener
    @Override
    public void removeListener (ModelListener listener) {
        listeners.remove(listener);
    }
    //   Remove all Model Change listeners
    @Override
    public void clearListeners() {
        // Removes the first entry until none remain, so the list is empty on return.
        while (listeners.size() > 0)
            listeners.remove(0);
    }
    @Override
    public boolean hasListeners() {
        return ! listeners.isEmpty();
    }

    //   Item management methods

    // Add a child item and notify the listeners.
    protected RuleHolder addItem (RuleHolder item) {
        // The child is linked before listeners hear of it, and this object is marked modified
        // last.
        item.addRule(this);
        notifyAdded(this, item);
        super.setModified();
        return item;
    }

    // Remove a child item and notify the listeners.
    protected RuleHolder removeChildItem (RuleHolder item) {
        item.removeRule(this);
        notifyRemoved(this, item);
        super.setModified();
        return item;
    }

    // Calls addRule with this object on every item of the specified container.
    protected void detachAll(KeyedCollection param) {
        for (RuleHolder r : (Collection<RuleHolder>) param.getObjects()) {
            r.addRule(this);
        }
    }

    // Detaches the specified child item.
    protected void detach(RuleHolder param) {
        param.detachAll();
    }

    protected void notifyAdded(ConfigObject parentItem, RuleHolder childItem) {
        // Listeners are called in the order they were added, and the size is read again on each
        // pass.
        for (int itemIndex = 0; itemIndex < listeners.size(); ++itemIndex) {
            ModelListener nextItem = (ModelListener) listeners.get(itemIndex);
            nextItem.onAttached(parentItem, childItem);
        }
    }

    protected void notifyReplaced(ConfigObject parentItem, RuleHolder childItem) {
        for (int itemIndex = 0; itemIndex < listeners.size(); ++itemIndex) {
            ModelListener nextItem = (ModelListener) listeners.get(itemIndex);
            nextItem.onDetached(parentItem, childItem);
        }
    }

    protected void notifyRemoved(ConfigObject parentItem, RuleHolder childItem) {
        for (int itemIndex = 0; itemIndex < listeners.size(); ++itemIndex) {
            ModelListener nextItem = (ModelListener) listeners.get(itemIndex);
            nextItem.onChanged(parentItem, childItem);
        }
    }

    // Mark this object modified and notify the listeners
	@Override
	public void insertItem(RuleHolder item) {
        super.setModified();
		notifyReplaced(this, item); 
	}
	// Mark this object modified and notify the listeners
	@Override
	public void removeItem(RuleHolder item) {
        super.setModified();
		notifyRemoved(this, item); 
	}
	
	@Override
	public int indexOfItem(RuleHolder item) { return 0; }

}
