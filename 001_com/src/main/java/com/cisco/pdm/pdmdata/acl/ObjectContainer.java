package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ListenableNode;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * Container of access sessions with a shared attribute map, a label
 * and a level.
 */
@SuppressWarnings("unchecked")
public class ObjectContainer extends ListenableNode {
	
    private SortedCollection<AccessSession> objects;
    private Map attributes;
    private String label = null;
    private int level = 0;
    public ObjectContainer(ConfigObject owner) {
        super(owner);
        // The session collection is owned by this container. The attribute map starts empty.
        objects = new SortedCollection<>(this);
        attributes = new HashMap<>();
    }

    /**
     * After the add and attach, references are refreshed across the whole collection. The argument
     * is returned as given.
     */
    public AccessSession addObject(AccessSession object) {
        objects.addItem(object);

        super.attach(object);

        objects.updateReferences();
        return object;
    }

	/**
	 * Creates a new duplicate of this object.
	 */
	@Override
	public Object clone() 
	{
		// The session collection and attribute map are copied, and the copied collection is
		// re-owned by the new instance. HashMap.clone is shallow, so attribute values are shared
		// with the original.
		ObjectContainer newInst = (ObjectContainer) super.clone();
		newInst.objects = (SortedCollection) objects.clone();
		newInst.objects.setOwner(newInst);
		newInst.attributes = (Map) ((HashMap)attributes).clone();
		return newInst;
	}
	
	/**
	 * Updates references of the managed objects and adopts them as children.
	 */
	@Override
	public void updateReferences() {
		// References are updated before the sessions are adopted as children.
		super.updateReferences();
		objects.updateReferences();
		adoptChildren(objects);
	}
    
    @Override
    public void resetModified() {
        super.resetModified();
        objects.resetModified();
    }

	/**
	 * Gets a reference to all the objects in this container.
	 * 
	 * @return the collection of all managed access sessions.
	 */
	public SortedCollection<AccessSession> getObjects() {
		return objects;
	}

    /**
     * Gets an access session by name.
     * 
     * @return the access session bearing the given name.
     */
    public AccessSession getObject(String name) {
        return objects.getByKey(name);
	}

    /**
     * Gets a map of attributes that can be shared between objects.
     */
	public Map getAttributes() {
		return attributes;
	}
	
	@Override
	public void generateDelta(ConfigObject old, Stack<ConfigSetting> undoStack, Vector<ConfigSetting> target) {
		// Only a modified collection emits commands. A null old container is compared as empty.
		if (objects.isModified())
			objects.generateDelta(
				old == null ? null :  ((ObjectContainer)old).objects, undoStack, target);
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> target) {
	}
	
	@Override
	public void generateDelta(ConfigObject old, Vector<ConfigSetting> target) {
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
