package com.cisco.pdm.pdmdata.acl;

import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An Access List holding ACEs together with the remarks that belong to them.
 */
public class AccessList extends DiffableContainer
        implements AclEntryList, ObjectUsageFinder {

    /**
     * Stays -1 only until a constructor runs. After that, checkAce requires every ACE added
     * through the ACE methods to have exactly this type.
     */
    private int aclType = -1;
    private String name = "";
    /**
     * Children are ACEs and RemarkAce nodes in one flat list. With ORDER_NORMAL, a run of remarks
     * sits just before the ACE it annotates, and remarks after the last ACE are trailing remarks.
     * With ORDER_REVERSE, the run sits just after its ACE. The inserts and moves below keep each
     * ACE together with its run.
     */
    public static final int ORDER_NORMAL = 1;
    public static final int ORDER_REVERSE = 2;
    /**
     * order is private and assigned only here, so within this class it stays ORDER_NORMAL.
     */
    private int order = ORDER_NORMAL;

    /**
     * Create an access list.
     *
     * @param aclType type of ACL
     * @param name name of ACL
     */
    public AccessList(int aclType, String name) {
        super();
        this.aclType = aclType;
        this.name = name;
    }

    /**
     * Create an ACL with a parent
     *
     * @param parent parent of this class
     * @param aclType type of ACL
     * @param name name name of ACL
     */
    public AccessList(ValidatorBase parent, int aclType, String name) {
        super(parent);
        this.aclType = aclType;
        this.name = name;
    }

    /**
     * Return the order in which the children of this node will be displayed.
     *
     * @returns order in which the children of this node will be displayed
     */
    public int getOrder() {
        return order;
    }

    /**
     * Check to see that the node to be added is an ACE.
     * @see DiffableContainer#addChild
     * @param vb node being added
     */
    public void addChild(ValidatorBase vb) {
        // Every child insertion path goes through checkEntry, so each child is an AclEntry of the
        // ACL's type or a remark. The other methods rely on this when they cast childAt results to
        // AclEntry.
        checkEntry(vb);
        super.addChild(vb);
    }

    /**
     * Check to see that the node to be added is an ACE.
     * @see DiffableContainer#addChild
     * @param vb node being added
     */
    public void insertChild(ValidatorBase vb, int index) {
        checkEntry(vb);
        super.insertChild(vb, index);
    }

    /**
     * Check to see that the node to be added is an ACE.
     * @see DiffableContainer#addChild
     * @param vb node being added
     * @param newVb node being inserted
     */
    public void insertAfter(ValidatorBase newVb, ValidatorBase vb) {
        checkEntry(newVb);
        // The anchor is checked too, so it must also be an AclEntry of an allowed type.
        checkEntry(vb);
        super.insertAfter(newVb, vb);
    }

    /**
     * Check to see that the node to be added is an ACE.
     * @see DiffableContainer#addChild
     * @param vb node being added
     * @param newVb node being inserted
     */
    public void insertBefore(ValidatorBase newVb, ValidatorBase vb) {
        checkEntry(newVb);
        checkEntry(vb);
        super.insertBefore(newVb, vb);
    }

    /**
     * Sets a node(s) as a child of this node.
     * Check to see that the node to be set is of the correct type.
     * @see DiffableContainer#setChild
     * @param vb node being added
     * @param index index to add to
     */
    public synchronized void setChild(ValidatorBase vb, int index) {
        checkEntry(vb);
        super.setChild(vb, index);
    }

    /**
     * Moves a child node up in the list.
     *
     * @param vb node being moved
     * @return node moved
     */
    
    public boolean moveChildUp(ValidatorBase vb) {
        // A node that is not an AclEntry throws IllegalArgumentException before the container is
        // touched.
        checkEntry(vb);
        return super.moveChildUp(vb);
    }

    /**
     * Moves a child node down in the list.
     *
     * @param vb node being moved
     * @return node moved
     */
    public boolean moveChildDown(ValidatorBase vb) {
        checkEntry(vb);
        return super.moveChildDown(vb);
    }

    /**
     * Sets the name .
     *
     * @param name name of Access list
     */
    public void setName(String name) {
        if (null != name && !(name instanceof String)) {
            throw new IllegalArgumentException();
        }
        this.name = name;
    }

    /**
     * Gets the name of the Access List
     *
     * @returns name of Access List
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the type
     *
     * @return type of the ACL
     */
    public int getAclType() {
        return aclType;
    }

    /**
     * Find where an entry in in the list and return that index.
     * Remarks are not counted in the index.
     *
     * @param ace ACE whose index we are trying to find
     * @return index of the ACE: -1 if not found
     */
    public int indexOfAce(AclEntry ace) {
        // The result is a logical index that skips remarks: for children [R, A0, R, A1], A1 gives
        // 1. Matching uses equals, so the first child equal to ace wins even if it is a different
        // instance.
        int cnt = 0;
        for (int i = 0; i < size(); i++) {
            if (((AclEntry)childAt(i)).getType() == AclManager.TYPE_TIME_RANGE) {
                continue;
            }
            if (((ValidatorBase)ace).equals(childAt(i))) {
                return cnt;
            }
            cnt++;
        }
        return -1;
    }

    /**
     * Add an entry to the end of list.
     * @param ace ACE to add.
     */
    public void addAce(AclEntry ace) {
        // checkAce is stricter than checkEntry because the type must equal the ACL type, so
        // remarks cannot be added through the ACE methods.
        checkAce(ace);
        if (order == ORDER_REVERSE) {
            // simply add it to the end
            addChild((ValidatorBase) ace);
        } else {
            // need to find the last ACE
            int prev = physicalIndex(countAces() - 1);
            // Put it after the last entry
            int newIndex = prev == -1 ? 0 : prev + 1;
            // In normal order the new ACE goes right after the last ACE, ahead of any trailing
            // remarks. For [A0, A1, R], physicalIndex(1) is 1 and the ACE lands at 2. On an empty
            // list physicalIndex(-1) is -1, giving index 0.
            insertChild((ValidatorBase) ace, newIndex);
        }
    }

    /**
     * Insert an ACE after an existing ACE. If existing ACE does not exist,
     * do not insert new ACE.
     *
     * @param ace ACE to insert.
     * @param preceding insert after this ACE.
     */
    public void insertAceAfter(AclEntry ace, AclEntry preceding) {
        checkAce(ace);
        // Physical child index. An unknown preceding ACE leaves the list unchanged.
        int index = indexOf((ValidatorBase) preceding);
        if (index >= 0) {
            // Exists
            if (order == ORDER_NORMAL) {
                insertAfter((ValidatorBase) ace, (ValidatorBase) preceding);
            } else {
                // Find if there are other aces after this one
                int next = nextAceIndex(index);
                // In reverse order the preceding ACE's remarks follow it, so the new ACE goes at
                // the next ACE's position, or at the end, to stay clear of them. For [A0, R, A1],
                // inserting after A0 gives index 2.
                int newIndex = next == -1 ? size() : next;
                insertChild((ValidatorBase) ace, newIndex);
            }
        }
    }

    /**
     * Insert an ACE before an existing ACE. If existing ACE does not exist,
     * do not insert new ACE.
     *
     * @param ace ACE to insert.
     * @param following insert before this ACE.
     */
    public void insertAceBefore(AclEntry ace, AclEntry following) {
        checkAce(ace);
        int index = indexOf((ValidatorBase) following);
        if (index >= 0) {
            // Exists
            if (order == ORDER_REVERSE) {
                insertBefore((ValidatorBase) ace, (ValidatorBase) following);
            } else {
                // Find if there are other aces before this one
                int prev= previousAceIndex(index);
                // In normal order the following ACE's remarks precede it, so the new ACE goes
                // right after the previous ACE, ahead of those remarks. For [A0, R, A1], inserting
                // before A1 gives index 1, producing [A0, new, R, A1].
                int newIndex = prev == -1 ? 0 : prev + 1;
                insertChild((ValidatorBase) ace, newIndex);
            }
        }
    }

    /**
     * Insert an ACE at the given index. If the index equals the number
     * of ACEs, add it to the end.
     *
     * @param ace ACE to insert.
     * @param index index of the ACE
     */
    public void insertAceAt(AclEntry ace, int index) {
        checkAce(ace);

        // Index counts ACEs only, remarks excluded. ACEs are zero based
        int cnt = -1;
        // index counts ACEs only. The end position is delegated to addAce so trailing remarks stay
        // last.
        if (index == countAces()) {
            addAce(ace);
        } else {
            // A negative index, or one above countAces(), gives -1 here and nothing is inserted.
            int physicalIndex = physicalIndex(index);
            if (physicalIndex >= 0) {
                if (order == ORDER_REVERSE) {
                    insertChild((ValidatorBase) ace, physicalIndex);
                } else {
                    // need to find the insertion point
                    int prev = previousAceIndex(physicalIndex);
                    // Inserting after the previous ACE keeps the new ACE ahead of the remarks that
                    // belong to the ACE now at this position.
                    int newIndex = prev == -1 ? 0 : prev + 1;
                    insertChild((ValidatorBase) ace, newIndex);
                }
            }
        }
    }

    /**
     * Move the ACE Up one position.
     *
     * @param ace
     */
    public void moveAceUp(AclEntry ace) {
        // Logical index. An ACE not in the list is ignored.
        int index = indexOfAce(ace);
        if (index == -1) {
            // not in list ?
            return;
        }
        moveUp(index);
    }

    /**
     * Move the ACE Down one position.
     *
     * @param ace
     */
    public void moveAceDown(AclEntry ace) {
        int index = indexOfAce(ace);
        if (index == -1) {
            // not in list ?
            return;
        }
        moveDown(index);
    }

    /**
     * Move the group of ACEs at the given index up one position.
     *
     * @param index
     */
    public void moveUp(int index) {
        int oldIndex = -1;
        int insertionPoint = -1;
        int leftBoundary = 1;
        int endIndex;

        // The first ACE cannot move up, and out-of-range indexes are ignored.
        if (index <= 0 || index >= countAces()) {
            return;
        }

        int physicalIndex = physicalIndex(index);

        // Get insertion point
        //  - First ACE at reverse
        //  - Preceding ACE ar normal
        if (order == ORDER_REVERSE) {
            // cycle this, moving it to just before the previous group
            oldIndex = physicalIndex;
            // Find where it ends
            int next = nextAceIndex(physicalIndex);
            // In reverse order the group is the ACE plus the remarks that follow it, ending before
            // the next ACE or at the last child.
            endIndex = (next == -1) ? size() - 1 : next - 1;

            // Find where it needs to go
            int insertion = previousAceIndex(physicalIndex);
            insertionPoint = insertion == -1 ? 0 : insertion ;
        } else {
            // The group ends at the ACE itself
            endIndex = physicalIndex;
            // Find beginning of group
            oldIndex = physicalIndex;
            // In normal order the group is the ACE plus its leading remarks, and it moves to where
            // the previous ACE's group starts. For [R0, A0, R1, A1] and index 1: physical index 3,
            // group 2..3, insertion point 0.
            int prev = previousAceIndex(physicalIndex);
            oldIndex = (oldIndex == -1) ? 0 : prev + 1;

            // Get insertion Index
            prev = previousAceIndex(previousAceIndex(physicalIndex));
            insertionPoint = prev == -1 ? 0 : prev + 1;
        }
        // Do the moves
        if (!(oldIndex == -1 || endIndex == -1 || insertionPoint == -1)
            && oldIndex > insertionPoint && oldIndex <= endIndex)  {
            // Cycle through the list
            ValidatorBase theAce = null;
            // Each pass takes the group's last child and inserts it at the insertion point. After
            // as many passes as the group is long, the group sits there in its original order; the
            // example ends as [R1, A1, R0, A0].
            for (int i = endIndex; i >= oldIndex; i--) {
                theAce = childAt(endIndex);
                removeChildAt(endIndex);
                insertChild(theAce, insertionPoint);
           }
        }
    }

    /**
     * Move the ACE at the given index down one position.
     *
     * @param index of ACE to move
     */
    public void moveDown(int index) {
        int oldIndex = -1;
        int insertionPoint = -1;
        int leftBoundary = 1;
        int endIndex;

        // The last ACE cannot move down, and out-of-range indexes are ignored.
        if (index < 0 || index >= countAces()-1) {
            return;
        }
        int physicalIndex = physicalIndex(index);

        // Get insertion point
        //  - 2nd ACE at reverse
        //  - Following ACE ar normal
        if (order == ORDER_REVERSE) {
            // cycle this, moving it to just after the next group
            oldIndex = physicalIndex;
            // Find where it ends
            int next = nextAceIndex(physicalIndex);
            endIndex = (next == -1) ? size() - 1 : next - 1;

            // Find where it needs to go
            int next2 = nextAceIndex(nextAceIndex(physicalIndex));
            insertionPoint = (next2 == -1) ? size() -2 : next2 - 1 ;
        } else {
            // The group ends at the ACE itself
            endIndex = physicalIndex;
            // Find beginning of group
            oldIndex = physicalIndex;
            int prev = previousAceIndex(physicalIndex);
            oldIndex = (oldIndex == -1) ? 0 : prev + 1;

            // Get insertion Index
           int next = nextAceIndex(physicalIndex);
           // In normal order the next ACE's position is the target. Since each pass first removes
           // a child from before it, the group ends up just after the next ACE. For [R0, A0, R1,
           // A1] and index 0: group 0..1, insertion point 3.
           insertionPoint = (next == -1) ? size() -2 : next;

        }
        // Do the moves
        if (!(oldIndex == -1 || endIndex == -1 || insertionPoint == -1)
            && endIndex < insertionPoint && oldIndex <= endIndex)  {
            // Cycle through the list
            ValidatorBase theAce = null;
            // Each pass takes the group's first child and inserts it at the insertion point; the
            // example ends as [R1, A1, R0, A0].
            for (int i = oldIndex; i <= endIndex; i++) {
                theAce = childAt(oldIndex);
                removeChildAt(oldIndex);
                insertChild(theAce, insertionPoint);
           }
        }
    }

    /**
     * Get the ACE at a particular index. Zero based
     * @param index index of ACE.
     */
    public AclEntry getAce(int index) {
        // Logical index with remarks skipped. Returns null when physicalIndex returns -1.
        int physicalIndex = physicalIndex(index);
        if (physicalIndex >= 0) {
            return (AclEntry)childAt(physicalIndex);
        }
        return null;
    }

    /**
     * Return an enumeration of entries.
     */
    public Enumeration aces() {
        // Built into a new Vector, so later changes to the list do not disturb the enumeration.
        // Remarks are left out.
        Vector list = new Vector();
        for (int i = 0; i < size(); i++) {
            AclEntry ace = (AclEntry)childAt(i);
            if (ace.getType() != AclManager.TYPE_TIME_RANGE) {
                list.add((ValidatorBase) ace);
            }
        }
        return list.elements();
    }

    /**
     * Remove an ACE
     * @param ace ACE to remove
     */
    public void removeAce(AclEntry ace) {
        // Only entries of the ACL type pass checkAce, so remarks are not removed this way.
        checkAce(ace);
        removeAt(indexOf( (ValidatorBase) ace));
    }

    /**
     * Remove the ACE at the given index.
     * Any remarks associated with the ACE are also removed.
     * @param index index of the ACE to remove
     */
    public void removeAt(int index) {
        // index is a physical child index, as produced by indexOf, not a logical ACE index. -1
        // means nothing to remove.
        if (index == -1) {
            return ;
        }
        removeChildAt(index);

        // Remove any remarks.
        if (order == ORDER_REVERSE) {
           int endIndex = size() - 1;

           for (int i = index; i > endIndex &&
                ((AclEntry)childAt(index)).getType() == AclManager.TYPE_TIME_RANGE; i++){
               removeChildAt(index);
           }
        } else {
           // In normal order, after the ACE is removed, the remarks that preceded it end at index
           // - 1. Removing from the back leaves lower indexes unchanged, so [R, R, A] with index 2
           // drops all three.
           for (int i = index - 1; i >= 0 &&
                ((AclEntry)childAt(i)).getType() == AclManager.TYPE_TIME_RANGE; i--) {
               removeChildAt(i);
           }
        }
    }

    /**
     * Remove all entries.
     */
    public void clear() {
        removeAll();
    }

    /**
     * Count the number of entries. Remarks are ignored.
     * @return number of entries (ACEs)
     */
    public int countAces() {
        int count = 0;
        for (int i = 0; i < size(); i++) {
            if (((AclEntry)childAt(i)).getType() != AclManager.TYPE_TIME_RANGE) {
                // Exists
                count += 1;
            }
        }
        return count;
    }

    /**
     * Get the remarks preceding the ACL.
     * @param ace ACE
     * @return string array of remarks
     */
    public String[] getRemarks(AclEntry ace) {
        // A physical index. In normal order, an ACE not in the list yields an empty array.
        int index = indexOf((ValidatorBase) ace);

        // Check for a preceding remarks
        Vector remarks = new Vector();
        if (order == ORDER_REVERSE) {
            // Look forward for remarks
            int i = index + 1;

            while (i < size() && ((AclEntry)childAt(i)).getType() ==
                                  AclManager.TYPE_TIME_RANGE) {
                remarks.add(childAt(i));
                i += 1;
            }
        } else {
            // Look backwards for remarks
            int i = index - 1 ;

            while (i >= 0 && ((AclEntry)childAt(i)).getType() ==
                             AclManager.TYPE_TIME_RANGE) {
                // Inserting at the front while walking backwards returns the remarks in list
                // order.
                remarks.insertElementAt(childAt(i), 0);
                i -= 1;
            }
        }

        // Add the remarks
        String[] remarkString = null;
        // The size is never negative, so the result is always an array, empty when there are no
        // remarks, never null.
        if (remarks.size() >= 0) {
            remarkString = new String[remarks.size()];
            for (int i = 0; i < remarks.size(); i += 1) {
                remarkString[i] = ((RemarkAce)remarks.elementAt(i)).getRemark();
            }
        }
        return remarkString;
    }

    /**
     * Set the remarks preceding the ACL.
     * @param ace ACE
     * @param remarks remark text, one remark per line.
     */
    public void setRemarksText(AclEntry ace, String remarks) {
        String [] remarkString = null;

        // Returns null for null text or text made only of newlines, and then no remark is added.
        // Existing remarks are kept and the new ones are added beside them.
        remarkString = splitLines(remarks);
        if (null != remarkString) {
           setRemarks(ace, remarkString);
        }
    }

    /**
     * Set the remarks preceding the ACL.
     * @param ace ACE
     * @param remarks remark strings in a string array. One per line.
     * Line breaks are not included in the string
     */
    public void setRemarks(AclEntry ace, String[] remarks) {
        // An ACE not in the list is ignored.
        checkAce(ace);
        int indexOf = indexOf((ValidatorBase) ace);
        if (indexOf == -1) {
            return;
        }
        int index = indexOf;
        if (order == ORDER_REVERSE) {
            // insert after
            index += 1;
        }

        // Insert node
        RemarkAce node = null;
        // Inserting back to front at one index leaves the remarks in array order: {"a", "b"} at
        // index 3 puts "b" at 3, then "a" at 3 pushes "b" to 4. In normal order they land directly
        // before the ACE, after any remarks already there.
        for (int i = remarks.length - 1; i >= 0; i -= 1) {
            node = new RemarkAce(this);
            node.setRemark(remarks[i]);
            insertChild(node, index);
        }
    }

    /**
     * Get the Trailing remarks.
     * @return string array of remarks
     */
    public String[] getTrailingRemarks() {
        int i;
        Vector remarks = new Vector();
        if (order == ORDER_REVERSE) {
            // Look forwards for remarks
            i = 0;
            while (i > size() - 1 &&
                 ((AclEntry)childAt(i)).getType() == AclManager.TYPE_TIME_RANGE) {
                remarks.add(childAt(i));
                i += 1;
            }
        } else {
            // Remarks
            i = size() - 1;
            // In normal order the trailing remarks are the run after the last ACE, kept in list
            // order by inserting at the front. With no ACEs, every child is returned.
            while (i >= 0 &&
                   ((AclEntry)childAt(i)).getType() == AclManager.TYPE_TIME_RANGE) {
                remarks.insertElementAt(childAt(i), 0);
                i -= 1;
            }
        }

        // Add the remarks
        String[] remarkString = null;
        if (remarks.size() >= 0) {
            remarkString = new String[remarks.size()];
            for (int j = 0; j < remarks.size(); j += 1) {
                remarkString[j] = ((RemarkAce)remarks.elementAt(j)).getRemark();
            }
        }
        return remarkString;
    }

    /**
     * Set the trailing remarks for the ACL.
     * @param remarks remark strings in a string. One per line.
     * Line breaks are not included in the string.
     */
    public void setTrailingRemarksText(String remarks) {
        String[] remarkString = null;

        remarkString = splitLines(remarks);
        if (null != remarkString) {
           setTrailingRemarks(remarkString);
        }
    }

    /**
     * Set the trailing remarks for the ACL.
     * @param remarks remark strings in a string array. One per line.
     * Line breaks are not included in the string.
     */
    public void setTrailingRemarks(String[] remarks) {
        int nodeIndex;
        if (order == ORDER_REVERSE) {
            nodeIndex = 0;
        } else {
            nodeIndex = size();
        }

        RemarkAce node = null;
        for (int i = remarks.length - 1; i >= 0; i -= 1) {
            node = new RemarkAce(this);
            node.setRemark(remarks[i]);
           insertChild(node, nodeIndex);      // add the child node
        }
    }

    /**
     * Delete all the remarks preceding an entry
     * @param ace ACE
     */
    public void removeRemarks(AclEntry ace) {
        int index = indexOf((ValidatorBase) ace);
        int i;
        Vector remarks = new Vector();
        if (order == ORDER_REVERSE) {
            // Look forwards for remarks
            i = index + 1;
            while (i < size() &&
                   ((AclEntry)childAt(i)).getType() == AclManager.TYPE_TIME_RANGE) {
                removeChildAt(i);
                i += 1;
            }
        } else {
            // Remove remarks
            i = index - 1;
            // In normal order this removes the run ending just before the ACE. Removing at i and
            // then stepping to i - 1 does not shift the children still to be checked.
            while (i >= 0 &&
                   ((AclEntry)childAt(i)).getType() == AclManager.TYPE_TIME_RANGE) {
                removeChildAt(i);
                i -= 1;
            }
        }
    }

    /**
     * Split lines up from a string and put them into an array
     * of String. Put each line into a new element of the array.
     *
     * @param lines string of lines seperated by <cr>/n
     */
    public static String[] splitLines(String lines) {
        // Split the lines in the form
        // 'line1' \n 'line2'
        // into an array of string with
        // 'line1' 'line2
        // as array entries
        StringTokenizer tok = null;
        String[] array = null;

        if(null != lines) {
           // StringTokenizer skips empty tokens, so blank lines vanish: "a\n\nb" gives {"a", "b"},
           // and "" or "\n" give null. Only '\n' is a delimiter, so a '\r' from CRLF text stays at
           // the end of a line.
           tok = new  StringTokenizer(lines, "\n");
           if (tok.countTokens() <= 0) {
                    return null;
           }
           array = new String[tok.countTokens()];
           int j = 0;
           while (tok.hasMoreTokens()) {
                  array[j++] = tok.nextToken();
           }
        }
        return array;
    }

    /**
     * Translate a logical index of entries (ACEs) into the index of the
     * child node. Remarks are not part of the index.
     *
     * @param index logical index.
     * @return index of actual node. Zero based.-1 if not found.
     */
    private int physicalIndex(int index) {

        // Maps a logical ACE index to a child index. For [R, A0, A1], 0 maps to 1 and 1 maps to 2.
        // Index 2, equal to the ACE count, maps to 3, the append position. Negative or larger
        // indexes give -1.
        int logicalIndex = 0;;
        int i;
        for ( i = 0; i < size(); i++) {
           if (((AclEntry)childAt(i)).getType() != AclManager.TYPE_TIME_RANGE) {
               // Exists
               if (logicalIndex == index) {
                   return i;
               }
               logicalIndex += 1;
           }
        }
        if (logicalIndex == index) {
            // Append to end
            return i;
        }
        return -1;              // not found
    }

    // get previous entry, skipping remarks
    private  int previousAceIndex(int index) {
        // Physical index in and out. Returns -1 when no ACE precedes, including for index 0 or -1.
        int cursor = index - 1;
        while (cursor >= 0) {
            if (((AclEntry)childAt(cursor)).getType() != AclManager.TYPE_TIME_RANGE) {
                return cursor;
            }
            cursor -= 1;
        }
        return -1;
    }

    // get next entry, skipping remarks
    private int nextAceIndex(int index) {
        // Physical index in and out. Returns -1 when no ACE follows.
        int cursor = index + 1;
        while (cursor < size()) {
            if (((AclEntry)childAt(cursor)).getType() != AclManager.TYPE_TIME_RANGE) {
                return cursor;
            }
            cursor += 1;
        }
        return -1;
    }

    // Make sure the ACE is valid and of the ACL's type
    void checkAce(AclEntry ace) {

        // Used by the ACE-level methods. A RemarkAce fails the type test unless the ACL type
        // itself equals AclManager.TYPE_TIME_RANGE.
        if (null == ace) {
            throw new IllegalArgumentException("ACE is null.");
        }

        // ACE type and ACL type are mismatched
        if (ace.getType() != getAclType()) {
            throw new IllegalArgumentException(
                     "Type mismatch. ACE and ACL are of different types.");
        }
    }

    /**
     * Check to see that the node to be added is an ACE.
     * Called from the ValidatorBase entry methods before a node is added.
     * @param vb node being added
     */
    private void checkEntry(ValidatorBase vb) {
        // Make sure that the entry implements the
        // required interface
        if (!(vb instanceof AclEntry)) {
            // Guards the container-level methods, which accept any ValidatorBase.
            throw new IllegalArgumentException(
                    "Not a valid ACE. The object does not implement " +
                    "ACEInterface.");
        }

        // Check its type
        validateAce((AclEntry) vb);
    }

    /**
     * Checks to see that the ACE type match the ACL type.
     *
     * @param ace ACE to be added
     *
     */
    private void validateAce(AclEntry ace) {
        // Is object null?
        if (ace == null) {
            throw new IllegalArgumentException("ACE is null");
        }
        /**
         * Is the ACL type mismatched. The ACE must be of the ACL's
         * type or a remark.
         */
        if (ace.getType() != getAclType()
            && ace.getType() != AclManager.TYPE_TIME_RANGE) {
            // Remarks pass here, unlike in checkAce, so the container methods can also place
            // RemarkAce nodes.
            throw new IllegalArgumentException(
                    "Type mismatch. ACE and ACL are of different types.");
        }
        return;
    }

    /**
     * {@inheritDoc}
     */
    public void findObjectUsage(int objId, String objType,
                                Vector usageTypes) {
        super.findObjectUsage(objId, objType, usageTypes);
    }

   /**
     * Compare one access list with another and list the difference in CLI format
     * @param other the other node to diff with
     * @param messages a vector where messages are added
     */
    public void diffAgainst(ValidatorBase other, Vector messages) {
        // The container's diff goes into a private vector first so its commands can be rewritten
        // before they reach messages.
        Vector localMessages = new Vector();
        // other must be null or another AccessList.
        if (other != null && !(other instanceof AccessList))
            throw new IllegalArgumentException();

        super.diffAgainst(other, localMessages);

        if (other != null) {
            AccessList otherList = (AccessList)other;
            // Build a vector of the commands
            Vector commands = new Vector();
            for (int i = 0; i < localMessages.size(); i++) {
                // The collected messages are CommandNode objects, and their names are the command
                // strings passed on.
                commands.addElement(
                        ((com.cisco.pdm.pdmdata.CommandNode)
                         localMessages.elementAt(i)).getName());
            }
            // The old list's ACE count is passed along with the commands. Only the returned
            // commands are reported.
            Vector collapsed = AclManager.collapseNegations(commands,
                                                            otherList.countAces());
            // Here are the negation messages
            for (int i = 0; i < collapsed.size(); i++) {
                // Add them as new messages
                addNewMessage(messages, (String)collapsed.elementAt(i)) ;
            }
        } else {
            // Just add them
            for (int i = 0; i < localMessages.size(); i++) {
                // With no old list there is nothing to collapse, and the commands pass through
                // unchanged.
                addNewMessage(messages,
                        ((com.cisco.pdm.pdmdata.CommandNode)
                        localMessages.elementAt(i)).getName());
            }
        }
    }

}
