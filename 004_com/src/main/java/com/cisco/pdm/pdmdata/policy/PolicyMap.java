/*
 * Keeps a named policy map as a keyed collection of PolicyClassMap entries, plus a description, a
 * list of class names, an all-enabled flag and an optional list of PolicyVisitor targets.
 * applyWithPolicyName adds an entry, tags it with the map's name and reports it to each target as
 * created. applyWithTargets removes an entry and reports it as removed, and applyStage2 reports a
 * modification. diffAgainst compares descriptions with another map, then has the collection
 * compare entries. The key is the policy name, and collectChanges queues "no policy-map <name>".
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.HashCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Describes a named collection of policy classes.
 *
 */
public class PolicyMap extends HashCollection implements PolicyContainer
{
    public static final int MAX_NAME_LENGTH = 40;
    public static final int MAX_DESCRIPTION_LENGTH = 200;

    private String policyName;
    private String description = "";
    /**
     * Created on the first addTarget and null until then; every method that reads it checks for
     * null first.
     */
    private Vector targets;

    /**
     * Names are appended without a duplicate check, and getClassNames hands out this same vector.
     */
    private Vector classNames = new Vector();

    public PolicyMap(String name)
    {
        policyName = name;
        // The object name carries the "policy-map " prefix, while getObjectKey returns the bare
        // name.
        setObjectName("policy-map " + name);
    }

    public String getPolicyName()
    {
        return policyName;
    }

    public void setDescription(String newDescription)
    {
        // Null-safe comparison, so null is accepted as a description; only a real change is
        // reported.
        if (equalsNullSafe(description, newDescription) == false)
        {
            description = newDescription;
            propagateModified();
        }
    }

    public String getDescription()
    {
        return description;
    }

    public Object clone()
    {
        // After the inherited copy, targets is cloned so adding or removing targets on the copy
        // leaves the original list alone; Vector.clone is shallow, so both lists share the same
        // target objects.
        PolicyMap copy = (PolicyMap) super.clone();
        
        if (targets != null)
        {
            copy.targets = (Vector) targets.clone();
        }

        return copy;
    }

    public void updateReferences()
    {
        super.updateReferences();

        // The parent node must be a FirewallConfig; the cast runs before targets are checked.
        FirewallConfig fwConfig = (FirewallConfig) getParentNode();

        if (targets != null)
        {
            int count = targets.size();

            for (int i = 0; i < count; i++)
            {
                // Each target must be a FirewallConfig and is replaced by the current parent node;
                // any other target type throws IllegalArgumentException.
                if (targets.elementAt(i) instanceof FirewallConfig)
                {
                    targets.setElementAt(fwConfig, i);
                }
                else
                {
                    throw new IllegalArgumentException(
                        "incorrect target in calEventListener");
                }
            }
        }
    }

    public void applyAll(PolicyClassMap policyClassMap)
    {
        // Delegates unchanged; applyChecked likewise delegates to applyWithTargets.
        applyWithPolicyName(policyClassMap);
    }

    public void applyWithPolicyName(PolicyClassMap entry)
    {
        // The entry is in the collection and carries the "policy-map <name>" description before
        // any target is told it was created.
        super.add(entry);
        entry.setDescription("policy-map " + policyName);
        applyStage0(entry);
    }

    public void applyChecked(PolicyClassMap policyClassMap)
    {
        applyWithTargets(policyClassMap);
    }

    public void applyWithTargets(PolicyClassMap entry)
    {
        // The entry is taken out of the collection before targets get visitRemove, so they already
        // see the map without it.
        super.removeObject(entry);
        applyStage1(entry);
    }

    /**
     * Removes all class maps from this policy map.
     */
    public void unbindClasses()
    {
        PolicyClassMap classMap;
        // Removing through the enumerator's removeCurrent keeps the iteration going while the map
        // empties.
        HashEnumerator enumerator = valueEnumerator();
        
        while (enumerator.hasMoreElements())
        {
            classMap = (PolicyClassMap) enumerator.nextElement();
            enumerator.removeCurrent();
            // Each class map is removed from the collection first, then asked to remove itself if
            // nothing else uses it.
            classMap.removeIfUnused();
        }
    }
    
    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof PolicyMap))
        {
            return false;
        }
        // The collection contents must match first; then name and description are compared
        // null-safely.
        if(!super.equals(o))
            return false;

        PolicyMap cls = (PolicyMap)o;
        if(equalsNullSafe(this.policyName, cls.policyName) &&
           equalsNullSafe(this.description, cls.description))
           return true;

        return false;
    }

    public String getObjectKey()
    {
        return policyName;
    }

    public String toString()
    {
        String str = "";
        // Each class map follows on its own line, surrounded by newlines.
        String policy = "policy map = " + policyName + "\t description = " + description;

        for (Enumeration e = valueEnumerator(); e.hasMoreElements();)
        {
                PolicyClassMap policyClass = (PolicyClassMap)e.nextElement();
                policy += "\n" + policyClass + "\n";
        }
        return policy;
    }
    
    public void collectChanges(Vector messageQueue)
    {
        String message = "no policy-map " + policyName;
        
        // The object name is cleared before the "no policy-map" message is queued.
        setObjectName(null);
        
        addNewMessage(messageQueue, message);
    }

    public void diffAgainst(com.cisco.pdm.pdmdata.collection.ValidatorBase otherBase,Vector messageQueue)
    {
        // Null is allowed; any other non-PolicyMap type throws.
        if (otherBase != null && !(otherBase instanceof PolicyMap))
        {
            throw new IllegalArgumentException("incorrect object in generateDelta");
        }

        PolicyMap other = (PolicyMap) otherBase;
        if(other == null)
        {
            // With no other map, a new map of the same name with an empty description is compared,
            // so a non-empty description is emitted as new.
            other = new PolicyMap(this.policyName);
        }
        compareStringsDefaultMsg(messageQueue, other.getDescription(), description, "description {0}");

        super.compareEntries((PolicyMap)otherBase, messageQueue);
        
    }

    /**
     * Implements PolicyContainer.addTarget().
     */
    public void addTarget(PolicyVisitor target)
    {
        if (targets == null)
        {
            targets = new Vector();
        }
        
        // Duplicates are kept, so a target added twice is visited twice per stage; removeTarget
        // removes only one occurrence.
        targets.addElement(target);
    }

    /**
     * Implements PolicyContainer.removeTarget().
     */
    public void removeTarget(PolicyVisitor target)
    {
        if (targets == null)
        {
            return;
        }
    
        targets.removeElement(target);
    }

    /**
     * Reports the given class as created to all targets.
     */
    private void applyStage0(PolicyClassMap entry)
    {
        applyStage(entry, 0);
    }

    /**
     * Reports the given class as removed to all targets.
     */
    private void applyStage1(PolicyClassMap entry)
    {
        applyStage(entry, 1);
    }

    /**
     * Public entry point for reporting a modified entry to every target.
     */
    public void applyStage2(PolicyClassMap entry)
    {
        applyStage(entry, 2);
    }

    /**
     * Passes the entry to every target for the given stage.
     */
    private void applyStage(PolicyClassMap entry, int stage)
    {
        if (targets == null)
        {
            return;
        }

        Enumeration enumeration = targets.elements();
        
        while (enumeration.hasMoreElements())
        {
            PolicyVisitor target = (PolicyVisitor) enumeration.nextElement();

            // Stage 0 maps to visitCreate, 1 to visitRemove and 2 to visitModify; any other number
            // visits nothing.
            switch (stage)
            {
                case 0:
                    target.visitCreate(entry);
                    break;

                case 1:
                    target.visitRemove(entry);
                    break;

                case 2:
                    target.visitModify(entry);
                    break;
            }
        }
    }

    /**
     * Notifies the parent configuration of a change to this policy map.
     */
    public void notifyParent()
    {
        FirewallConfig fw = (FirewallConfig)getParentNode();

        // Does nothing when the map has no parent; a parent that is not a FirewallConfig makes the
        // cast above throw.
        if (fw != null)
        {
            fw.notifyChange(this, 2);
        }
    }

    /**
     * Adds a class name.
     */
    public void addClassName(String classMap){
        classNames.add(classMap);
    }
        
    public Vector getClassNames()
    {
        return classNames;
    }
    /**
     * Flag that is also applied as read-only state to the contained class maps.
     */
     private boolean allEnabled = false;

     /**
      * Stores the flag and sets read-only on the class map of every entry currently held; entries
      * added later are not changed by this call.
      */
     public void setAllEnabled(boolean value){
        allEnabled = value;
        PolicyClassMap nextMap;
        HashEnumerator enumerator = valueEnumerator();
        while (enumerator.hasMoreElements())
        {
            nextMap = (PolicyClassMap) enumerator.nextElement();
            nextMap.getClassMap().setReadOnly(value);
        }
     }
    
    public boolean isAllEnabled()
    {
        return allEnabled;
    }
}
