/*
 * Builds a tree of NAT policy rules and nested sections from a session node, and produces
 * configuration deltas by comparing its child collection with an older copy's. The constructor
 * reads each direct child node: nodes named NatPolicy become rules, ManagedResourceNode instances
 * become nested sections built recursively, and anything else is skipped. Later edits go through
 * addRule and removeRule, which mark the collection modified.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.schema.ConfigNode;
import com.cisco.schema.ManagedResourceNode;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * NatPolicySection
 */
public class NatPolicySection extends SessionBoundConfig {
    private static final String NAT_POLICY_TYPE = "NatPolicy";

    private String objectKey;
    SortedCollection<NatPolicySection> children = new SortedCollection<NatPolicySection>();

    public NatPolicySection(ConfigNode session) {
        super(session);
        children.setOwner(this);

        List<ConfigNode> data = session.selectList("*");
        if (data != null) {
            for (ConfigNode element : data) {
                if (NAT_POLICY_TYPE.equals(element.getName())) {
                    NatPolicyRule rule = new NatPolicyRule(element);
                    rule.setOwner(this);
                    // The key is the count before adding, so loaded children get "0", "1", "2" in
                    // document order.
                    rule.setObjectKey(Integer.toString(children.getCount()));
                    children.addObject(rule);
                } else if (element instanceof ManagedResourceNode) {
                    NatPolicySection section = new NatPolicySection(element);
                    section.setOwner(this);
                    section.setObjectKey(Integer.toString(children.getCount()));
                    children.addObject(section);
                }
            }
        }
    }

    @Override
    public Object clone() {
        NatPolicySection copy = (NatPolicySection) super.clone();

        // The copy's collection comes from children.clone() and has its owner set to the copy
        // rather than the original.
        copy.children = (SortedCollection<NatPolicySection>) children.clone();
        copy.children.setOwner(copy);

        return copy;
    }

    @Override
    public Vector<SessionBoundConfig> getChildren() {
        Vector<SessionBoundConfig> result = new Vector<SessionBoundConfig>();

        for (NatPolicySection child : children) {
            result.add(child);
        }

        return result;
    }

    @Override
    public boolean isModified() {
        // A section with no children falls back to its own flag; otherwise only the children's
        // modified state counts.
        if (children.hasNoObjects()) {
            return super.isModified();
        } else {
            return children.isModified();
        }
    }

    @Override
    public void generateDelta(ConfigObject obj, Vector<ConfigSetting> outputSettings) {
        // Anything other than a NatPolicySection, including null, produces no settings.
        if (obj != null && (obj instanceof NatPolicySection)) {
            NatPolicySection group = (NatPolicySection) obj;

            this.children.generateDelta(group.children, outputSettings);
        }
    }

    public boolean addRule(NatPolicyRule rule) {
        rule.setObjectKey(Integer.toString(nextKey()));
        children.addObject(rule);
        children.setModified();

        return true;
    }

    public boolean removeRule(NatPolicyRule rule) {
        boolean result = false;

        Iterator<NatPolicySection> iter = children.getObjects().iterator();
        while (iter.hasNext()) {
            NatPolicySection curr = iter.next();
            // Matches by identity, not equals, and only the first match is removed; modified is
            // set only if removeObject returned the object.
            if (rule == curr && children.removeObject(curr) != null) {
                result = true;
                children.setModified();
                break;
            }
        }

        return result;
    }

    @Override
    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public SortedCollection<NatPolicySection> getChildCollection() {
        return children;
    }

    /**
     * Returns one more than the largest numeric key, but at least the child count; keys "0" and
     * "2" with count 2 give max(2, 1, 3) = 3.
     */
    private int nextKey() {
        int next = children.getCount();
        for (NatPolicySection child : children) {
            try {
                next = Math.max(next, Integer.parseInt(child.getObjectKey()) + 1);
            } catch (NumberFormatException e) {
                // Keys that are not numbers cannot collide with a numeric key.
            }
        }
        return next;
    }
}
