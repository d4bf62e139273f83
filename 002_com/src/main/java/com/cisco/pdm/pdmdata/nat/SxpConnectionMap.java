/*
 * Keeps named Modifiable items in a KeyedCollection owned by this object and forwards their change
 * events to its own ChangeVisitor listeners. The map registers itself as observer of each item it
 * adds or re-links, and it relays each visit callback unchanged to every listener in list order.
 * Items are stored under their item name; putConnection renames an incoming item to a free key
 * when a different item already uses that name. Delta and delete generation for the items are
 * delegated to the collection, and only when the collection reports a change does generateDelta
 * produce anything.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.ObservableItem;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.Modifiable;
import com.cisco.pdm.pdmdata.model.RuleHolder;

import java.util.Collection;
import java.util.Stack;
import java.util.Vector;

/**
 * Wraps a container of named items and relays their change notifications
 * to its own listeners.
 */
public class SxpConnectionMap extends ObservableItem
    implements ChangeVisitor {

    /**
     * The collection is owned by this map. clone points the copy's collection back at the copy, so
     * the copy never reports to the original.
     */
    KeyedCollection<Modifiable> connections =
        new KeyedCollection<>(this);
    private ListenerList<ChangeVisitor> listeners =
        new ListenerList<ChangeVisitor>();


    public SxpConnectionMap(ConfigObject parent) {
        super(parent);
    }

    @Override
    public Object clone() {
        // The copy gets its own cloned collection and a new empty listener list, so this map's
        // listeners are not told about changes made to the copy.
        SxpConnectionMap newMap = (SxpConnectionMap) super.clone();

        newMap.connections = (KeyedCollection<Modifiable>) this.connections.clone();
        // The cloned container must point to the correct owner
        newMap.connections.setOwner(newMap);

        newMap.listeners = new ListenerList<ChangeVisitor>();
        return newMap;
    }

    @Override
    public void updateReferences() {
        // After the collection refreshes its own references, each item is re-parented to this map
        // and observed again, so its change events reach this map's listeners.
        connections.updateReferences();
        for (Modifiable rule : (Collection<Modifiable>) connections.values()) {
            rule.setParent(this);
            rule.addObserver(this);
        }
    }

    @Override
    public void resetModified() {
        // Clearing the collection's modified state as well means generateDelta skips the items
        // until one changes again.
        super.resetModified();
        connections.resetModified();
    }

    public Modifiable findConnection(String name) {
        return (Modifiable) connections.get(name);
    }

    public Modifiable addConnection(String name) {
        return putConnection(new Modifiable(name));
    }

    public Modifiable createUniqueConnection(String name) {
        // nextUniqueKey is applied repeatedly until no item holds the name, exactly as in
        // uniqueKey. The loop ends only when that sequence reaches an unused name.
        while (findConnection(name) != null) {
            name = AccessListManager.nextUniqueKey(name);
        }
        return putConnection(new Modifiable(name));
    }
    
    public String uniqueKey(String key) {
        while (findConnection(key) != null) {
            key = AccessListManager.nextUniqueKey(key);
        }
        return key;
    }

    public Modifiable putConnection(Modifiable connection) {
        // There are three cases. With no item under the name, the argument is stored as is. With
        // an equal item, that item is returned and the argument is not stored. With a different
        // item, the argument is renamed first, so the caller may get back an object with a new
        // name.
        Modifiable existing = findConnection(connection.getItemName());
        if (existing != null) {
            if (existing.equals(connection)) {
              return existing; // Can't add duplicate.
            } else {
              // Name collison
              connection.setItemName(uniqueKey(connection.getItemName()));
            }
        }
        // The item is stored under its possibly renamed key, registered through the parent's
        // addItem, and re-linked. Only after that does this map start observing it.
        connections.putItem(connection.getItemName(), connection);
        // Register the new connection with this item.
        super.addItem(connection);
        connections.updateReferences();
        connection.addObserver(this);
        return connection;
    }

    public Modifiable removeConnection(Modifiable connection) {
        // The lookup is by name, and the stored item is detached, which may be a different object
        // from the argument. The result is null when the name is unknown.
        Modifiable existing = findConnection(connection.getItemName());
        if (existing != null) {
            existing.detachAll();
        }
        return existing;
    }


    public Modifiable[] getConnections() {
        // The array is sized to the current item count before the collection fills it.
        return (Modifiable [])
            connections.toItemArray(new Modifiable [connections.itemCount()]);
    }

    @Override
    public void generateDelta(ConfigObject other, Stack cmds, Vector errCmds) {
        SxpConnectionMap otherConnMap = null;
        if (other != null) {
            otherConnMap = (SxpConnectionMap) other;
        }

        // Nothing is generated when no item changed since the last resetModified. A null other is
        // passed on as a null old collection.
        if (connections.isModified()) {
            connections.generateDelta((otherConnMap == null) ? null : otherConnMap.connections, cmds, errCmds);
        }
    }

    @Override
    public void generateDelete(Vector cmds) {
        connections.generateDelete(cmds);
    }

    @Override
    public void generateDelta(ConfigObject other, Vector cmds) {
    }

    @Override
    public void removeItem(RuleHolder item) {
        // The item is removed from the keyed collection first and then from the parent's own
        // bookkeeping.
        connections.removeItem(item);
        super.removeItem(item);
    }


    public void addListener(ChangeVisitor listener) {
        // Null is refused immediately and duplicates are ignored, so each listener is called at
        // most once per event.
        if (listener == null) throw new NullPointerException();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChangeVisitor listener) {
        listeners.remove(listener);
    }

    protected void clearListeners() {
        listeners.clear();
    }

    /**
     * Returns true if we there are listeners that need to be notified on item changes.
     */
    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    protected void notifyCreated(ConfigObject object, RuleHolder parent, int position) {
            for (int i = 0; i < listeners.size(); i++) {
                ChangeVisitor cl = (ChangeVisitor) listeners.get(i);
                cl.visitInserted(object, parent, position);
            }
    }

    protected void notifyUpdated(ConfigObject object, RuleHolder parent, int oldPosition, int position) {
            for (int i = 0; i < listeners.size();  i++) {
                ChangeVisitor cl = (ChangeVisitor) listeners.get(i);
                cl.visitMoved(object, parent, oldPosition, position);
            }
    }

    protected void notifyDeleted(ConfigObject object, RuleHolder parent, int position) {
            for (int i = 0; i < listeners.size();  i++) {
                ChangeVisitor cl = (ChangeVisitor) listeners.get(i);
                cl.visitRemoved(object, parent, position);
            }
    }

    protected void notifyModified(ConfigObject object, RuleHolder parent, int position) {
            for (int i = 0; i < listeners.size();  i++) {
                ChangeVisitor cl = (ChangeVisitor) listeners.get(i);
                cl.visitUpdated(object, parent, position);
            }
    }

    /**
     * The callbacks are mapped as follows: inserted events go to notifyCreated, moved to
     * notifyUpdated, removed to notifyDeleted, and updated to notifyModified, each with unchanged
     * arguments.
     */
    @Override
    public void visitInserted(ConfigObject object, RuleHolder parent, int position) {
        notifyCreated(object, parent, position);
    }

    @Override
    public void visitMoved(ConfigObject object, RuleHolder parent, int oldPosition, int newPosition) {
        notifyUpdated(object, parent, oldPosition, newPosition);
    }

    @Override
    public void visitRemoved(ConfigObject object, RuleHolder parent, int position) {
        notifyDeleted(object, parent, position);
    }

    @Override
    public void visitUpdated(ConfigObject object, RuleHolder parent, int position) {
        notifyModified(object, parent, position);
    }
}
