/*
 * Keeps class-match rules ordered by sequence number and computes configuration deltas per
 * sequence number. insertSorted places a new rule after the last child whose sequence number is
 * not greater, so rules with equal numbers keep their insertion order. generateDelta builds a
 * KeyedCollection of ChildList buckets for both this list and the original, keyed by the sequence
 * number as a string. It then lets the new bucket map compare itself with the original one, so
 * changes are found bucket by bucket.
 */
package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

public class ActionSortedList extends ChildList {
    
    @Override
    public void generateDelta(ConfigObject origObject, Vector commandList) {
        // Group the actions by sequence number and let each ChildList bucket compute its own delta.
        KeyedCollection newBucketMap = groupByPriority();
        // A non-null original must be an ActionSortedList; with none, null is passed on as the
        // original bucket map.
        KeyedCollection origBucketMap = origObject != null ? ((ActionSortedList) origObject).groupByPriority() : null;
        newBucketMap.generateDelta(origBucketMap, commandList);
    }
    
    public ActionSortedList() {
    }

    public ActionSortedList(ConfigObject owner) {
        super(owner);
    }

    /**
     * Scans from the last child backwards: with children at 10, 20, 20, a new rule at 20 lands
     * after the second 20, and a new rule at 5 matches no child and goes to index 0.
     */
    public synchronized void insertSorted(ConfigObject object) {
        ClassMatchRule newAction = (ClassMatchRule) object;
        int seq = newAction.getSequenceNumber();
        boolean placed = false;
        for (int i=childCount(); i>0; i--) {
            ClassMatchRule action = (ClassMatchRule) childAt(i-1);
            if (seq >= action.getSequenceNumber()) {
                insertAfter(newAction, action);
                placed = true;
                break;
            }
        }
        if (!placed)
            insertAt(newAction, 0);
        // The rule, the list and its modified state are updated only after placement, whichever
        // branch placed it.
        object.setOwner(this);
        object.setModified();
        setModified();
    }
    
    private KeyedCollection groupByPriority() {
        KeyedCollection bucketMap = new KeyedCollection();
        Enumeration actionEnum = childElements();
        while (actionEnum.hasMoreElements()) {
            // Buckets receive clones, so adding them to a bucket does not touch this list's own
            // children.
            ClassMatchRule matchAction = (ClassMatchRule) ((ClassMatchRule) actionEnum.nextElement()).clone();
            String seq = Integer.toString(matchAction.getSequenceNumber());
            ChildList bucket = (ChildList) bucketMap.getByKey(seq);
            if (bucket == null) {
                bucket = new ChildList();
                // Each bucket takes this list's mode command.
                bucket.setModeCommand(getModeCommand());
                bucketMap.putByKey(seq, bucket);
            }
            // Every action in a bucket has the same sequence number, so appending keeps the order.
            bucket.add(matchAction);
        }
        return bucketMap;
    }
}
