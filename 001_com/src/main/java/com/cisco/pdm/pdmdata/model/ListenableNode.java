/*
 * Base for configuration nodes that own validated child models and tell registered MemberListeners
 * about membership changes. Children are linked to the node through addCheck and removeCheck, and
 * each add, remove or child change marks the node modified through ConfigObject's own setModified.
 * A clone starts with an empty listener list, so it never calls the original's listeners.
 */
package com.cisco.pdm.pdmdata.model;

import java.util.Collection;

public abstract class ListenableNode extends ConfigObject implements Listenable, ChildContainer {

    private ListenerList listeners = new ListenerList();

    public ListenableNode() {
        this(null);
    }

    public ListenableNode(ConfigObject owner) {
        super(owner);
    }

    public Object clone() {
        ListenableNode node = (ListenableNode) super.clone();
        node.listeners = new ListenerList();
        return node;
    }

    /**
     * A null listener throws NullPointerException, and a listener already present is not added
     * again, so each one fires once per event.
     */
    public void addListener(MemberListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MemberListener listener) {
        listeners.remove(listener);
    }

    /**
     * Removes listeners from the front, one at a time, until the list is empty.
     */
    public void clearListeners() {
        while (listeners.size() > 0)
            listeners.remove(0);
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /**
     * Order: link the child, notify listeners, then mark the node modified; the same child that
     * was passed in is returned.
     */
    protected ValidatedModel attach(ValidatedModel child) {
        child.addCheck(this);
        notifyAdded(this, child);
        super.setModified();
        return child;
    }

    protected ValidatedModel detach(ValidatedModel child) {
        child.removeCheck(this);
        notifyRemoved(this, child);
        super.setModified();
        return child;
    }

    /**
     * Links every entry of the collection to this node without notifying listeners or marking
     * anything modified.
     */
    protected void adoptChildren(KeyedCollection which) {
        for (ValidatedModel m : (Collection<ValidatedModel>) which.getObjects()) {
            m.addCheck(this);
        }
    }

    /**
     * Only asks the child to process; the link made by addCheck stays in place.
     */
    protected void releaseChild(ValidatedModel child) {
        child.process();
    }

    protected void notifyAdded(ConfigObject container, ValidatedModel added) {
        // Listeners run in list index order.
        for (int i = 0; i < listeners.size(); i++) {
            MemberListener l = (MemberListener) listeners.get(i);
            l.onAdd(container, added);
        }
    }

    protected void notifyChanged(ConfigObject container, ValidatedModel updated) {
        for (int i = 0; i < listeners.size(); i++) {
            MemberListener l = (MemberListener) listeners.get(i);
            l.onRemove(container, updated);
        }
    }

    protected void notifyRemoved(ConfigObject container, ValidatedModel removed) {
        for (int i = 0; i < listeners.size(); i++) {
            MemberListener l = (MemberListener) listeners.get(i);
            l.onChange(container, removed);
        }
    }

    public void childChanged(ValidatedModel member) {
        super.setModified();
        notifyChanged(this, member);
    }

    public void childRemoved(ValidatedModel member) {
        super.setModified();
        notifyRemoved(this, member);
    }

    @Override
    public int childIndex(ValidatedModel child) {
        return NONE;
    }

}
