/*
 * Holds the entries of one access list in order, keeping remark lines (entries whose type is
 * AccessListManager.TYPE_PROTOCOL) in the same raw child list and attached to a neighbouring
 * entry. Public positions count only non-remark entries. rawIndex, findPreviousEntry and
 * findNextEntry translate those positions to raw indexes, and inserts, moves and deletes carry an
 * entry's remarks with it. The order field sets the layout: in ascending order remarks sit before
 * their entry and header remarks at the tail, while in descending order remarks follow their entry
 * and header remarks lead the list. Name changes are tracked against the name saved by
 * resetModified. generateDelta turns child changes into command lines, adding a rename line and
 * rewriting "no" commands when the name differs.
 */
package com.cisco.pdm.pdmdata.accesslist;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public final class AccessList extends ChildList<AccessListEntry>
    implements AclEntryList<AccessListEntry>, MessageCodes, KeyedObject
{

    /**
     * Entry type this list accepts; checkType and checkEntry compare entries against it through
     * size().
     */
    private int type;
    private String name;
    /**
     * Name saved by the last resetModified; it stays null until then, which keeps isRenamed false.
     */
    private String originalName;
    /**
     * Selects 1024 rather than 512 from getEntryCount, is reported by isEmpty, and may make entry
     * commands start with an ipv6 prefix.
     */
    private final boolean ipv6;
    public static final int ORDER_ASCENDING = 1;
    public static final int ORDER_DESCENDING = 2;
    /**
     * Starts as ORDER_ASCENDING; decides on which side of an entry its remarks sit and where new
     * entries go.
     */
    private int order;

    public AccessList(int type, String name)
    {
        this(type, name, false);
    }

    public AccessList(int type, String name, boolean ipv6)
    {
        // Defaults are set first and then overwritten by the arguments; order starts ascending.
        this.type = -1;
        this.name = "";
        originalName = null;
        order = 1;
        this.type = type;
        this.name = name;
        this.ipv6 = ipv6;
    }
    
	public AccessList(ConfigObject owner, int type, String name)
	{
		this(owner, type, name, false);
	}

    public AccessList(ConfigObject owner, int type, String name, boolean ipv6)
	{
		super(owner);
		this.type = -1;
		this.name = "";
		originalName = null;
		order = 1;
		this.type = type;
		this.name = name;
		this.ipv6 = ipv6;
	}

    @Override
    public boolean isEmpty()
    {
        // Reports the ipv6 flag; AccessListEntry.isIpv6 reads it through this method.
        return ipv6;
    }

    @Override
    public int getEntryCount()
    {
        return !ipv6 ? 512 : 1024;
    }

    public int getOrder()
    {
        return order;
    }

    @Override
    public void addFirst(AccessListEntry entry)
    {
        // checkEntry, unlike checkType, also lets remark entries through, so the remark and move
        // code can reuse these adders.
        checkEntry(entry);
        super.addFirst(entry);
    }

    @Override
    public void addAt(AccessListEntry entry, int pos)
    {
        checkEntry(entry);
        super.addAt(entry, pos);
    }

    @Override
    public void addBefore(AccessListEntry entry, AccessListEntry insertEntry)
    {
        checkEntry(entry);
        checkEntry(insertEntry);
        super.addBefore(entry, insertEntry);
    }

    @Override
    public void addAfter(AccessListEntry entry, AccessListEntry insertEntry)
    {
        checkEntry(entry);
        checkEntry(insertEntry);
        super.addAfter(entry, insertEntry);
    }

    @Override
    public synchronized void setAt(AccessListEntry entry, int i)
    {
        checkEntry(entry);
        super.setAt(entry, i);
    }
    
    public boolean removeEntry(AccessListEntry object) {
    	checkEntry(object);
    	return super.remove(object);
    }
    
    /** AclEntryList's entry enumeration (ExtendedAccessList has its own): ChildList's elements3(). */
    public Enumeration<AccessListEntry> elements4() {
        return elements3();
    }

    /** AclEntryList's append: ChildList's add(T), which takes ownership and appends. */
    public void addLast(AccessListEntry o) {
        add(o);
    }

    /**
     * Always reports true; a null or wrongly typed entry throws instead.
     */
    public boolean addEntry(AccessListEntry entry) {
    	checkEntry(entry);
    	super.add(entry);
    	return true;
    }

    public void rename(String newName)
    {
        String oldName = name;
        name = newName;
        // The manager is found by walking the owner chain, and it is given the old name so it can
        // re-key this list.
        if(oldName != null)
            findAccessList(this).renameObject(this, oldName);
        setModified();
    }

    private AccessListManager findAccessList(ModelObject object)
    {
        // Checks the object itself and then each owner in turn, giving null once the chain ends
        // without an AccessListManager.
        if(object == null)
            return null;
        if(object instanceof AccessListManager)
            return (AccessListManager)object;
        else
            return findAccessList(object.getOwner());
    }

    @Override
    public void resetModified()
    {
        super.resetModified();
        // Saving the current name as the baseline makes isRenamed false until the next rename.
        originalName = name;
    }

    /** Gives a copy its own name before it is saved as a new list (RendezvousPointEditor). */
    public void changeName(String newName) {
        // Unlike rename, the owning manager is not told of the change.
        name = newName;
        setModified();
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int size()
    {
        // Returns the list type, not the entry count; checkType and checkEntry rely on this.
        return type;
    }

    @Override
    public int indexOf(AccessListEntry entry)
    {
        // Counts only non-remark entries, so for raw [rA, A, rB, B], indexOf(B) is 1; -1 when
        // absent.
        int i = 0;
        for(Iterator it = items.iterator(); it.hasNext();)
        {
            AccessListEntry e = (AccessListEntry)it.next();
            if(e.getType() == AccessListManager.TYPE_PROTOCOL)
                continue;
            if(entry.equals(e))
                return i;
            i++;
        }

        return -1;
    }

    public void appendEntry(AccessListEntry entry)
    {
        // Remarks are rejected here, because checkType demands the list's own type.
        checkType(entry);
        if(order == ORDER_DESCENDING)
        {
            // Descending lists take new entries at the head.
            addFirst(entry);
        } else
        {
			/*
			 * We shall append to the last non-remark entry. 
			 */
            int pos = rawIndex(getMaxSize() -1);
			// index == -1 indicates that the list contains no non-remark entry.
			// In this case, we shall append the new entry to the head of list.
			if (pos == -1) {
				addAt(entry, 0);
			} else {
				// Example: raw [rA, A, B, H], with header remark H at the tail. getMaxSize() is 2
				// and rawIndex(1) is 2, so the entry lands at 3, ahead of H.
				addAt(entry, pos + 1);
			}
        }
    }

    @Override
    public void replace(AccessListEntry entry, AccessListEntry after)
    {
        checkType(entry);
        // An `after` that is not in the list makes this a no-op.
        int index = rawIndexOf(after);
        if(index < 0)
            return;
        if(order == ORDER_ASCENDING)
        {
            addBefore(entry, after);
        } else
        {
            // In descending order remarks follow their entry, so inserting at the next entry's raw
            // index puts the new entry after `after` and its remarks; with no next entry it goes
            // to the end.
            int next = findNextEntry(index);
            addAt(entry, next != -1 ? next : rawSize());
        }
    }

    @Override
    public void insertAfter(AccessListEntry entry, AccessListEntry after)
    {
        checkType(entry);
        int index = rawIndexOf(after);
        if(index < 0)
            return;
        if(order == ORDER_DESCENDING)
        {
            addAfter(entry, after);
        } else
        {
            // Inserting just past the previous entry places the new entry ahead of the remarks
            // that lead `after`, or at the head if no entry precedes it.
            int prev = findPreviousEntry(index);
            addAt(entry, prev != -1 ? prev + 1 : 0);
        }
    }

	public void moveEntry(AccessListEntry newEntry, int index) {
		checkType(newEntry);
		int i = -1;
		// A position one past the last entry means append.
		if (index == getMaxSize()) {
			appendEntry(newEntry);
			return;
		}
		// Out-of-range positions give -1, and then nothing is inserted.
		i = rawIndex(index);
		if (i >= 0) {
			// Descending inserts before the target entry, which starts its block; ascending
			// inserts before the remarks leading the target entry.
			if (order == ORDER_DESCENDING) {
				addAt(newEntry, i);
			} else {
				int j = findPreviousEntry(i);
				addAt(newEntry, j != -1 ? j + 1 : 0);

			}
		}
		
	}
	
	public boolean moveUp( AccessListEntry entry )
	{
		// Moving up is done by this class's removeAt, which shifts the entry block forward rather
		// than deleting it; the result tells whether the entry was found.
		int index = indexOf( entry );
		if ( index != -1 )
			removeAt( index );
		return index != -1;
	}
	
	public boolean moveDown( AccessListEntry entry )
	{
		// Likewise, moveToFront as overridden here shifts the block one entry toward the end.
		int index = indexOf( entry );
		if ( index != -1 )
			moveToFront( index );
		return index != -1;
	}


	@Override
	public void removeAt(int index) {
		int i = -1;
		int j = -1;
		int prev = 1;
		if (index <= 0 || index >= getMaxSize())
			return;
		i = rawIndex(index);
		int i1, i2, i3;
		if (order == ORDER_DESCENDING) {
			// Descending block: the entry plus the remarks after it; the target is the previous
			// entry itself, which starts its own block.
			int f = findNextEntry(i);
			int z = findPreviousEntry(i);
			i1 = i;
			i2 = (f != -1) ? f - 1 : rawSize() - 1;
			i3 = (z != -1) ? z : 0;
		} else {
			// Ascending block: the leading remarks plus the entry; the target is the start of the
			// previous entry's leading remarks, found just past the entry two places back.
			int z = findPreviousEntry(i);
			i2 = i;
			i1 = (i != -1) ? z + 1 : 0;
			int f = findPreviousEntry(findPreviousEntry(i));
			i3 = (f != -1) ? f + 1 : 0;
		}
		if (i1 == -1 || i2 == -1 || i3 == -1)
			return;
		// Nothing lies before the block to jump over.
		if (i1 <= i3)
			return;
		if (i1 > i2)
			return;
		// Move the entry together with its remarks, one item at a time.
		for (int k = i2; k >= i1; k--) {
			// Removing at i2 shifts the block's next item into i2, and inserting at i3 keeps
			// order. Example: ascending [rA, A, rB, B] with removeAt(1) has i1=2, i2=3, i3=0 and
			// ends as [rB, B, rA, A].
			AccessListEntry ace = getRaw(i2);
			removeRaw(i2);
			addAt(ace, i3);
		}

	}

	@Override
	public void moveToFront(int index) {
		int i = -1;
		int j = -1;
		int prev = 1;
		if (index < 0 || index >= getMaxSize() - 1)
			return;
		i = rawIndex(index);
		int i1, i2, i3, i4;
		if (order == ORDER_DESCENDING) {
			// Descending target: the last raw index of the following block; removals at i1 shift
			// it so that each item lands after that block.
			int f = findNextEntry(i);
			int z = findNextEntry(findNextEntry(i));
			i1 = i;
			i2 = (f != -1) ? f - 1 : rawSize() - 1;
			i3 = (z != -1) ? z - 1 : rawSize() - 1;
		} else {
			// Ascending block: the leading remarks plus the entry; the target is the next entry's
			// raw index.
			int z = findPreviousEntry(i);
			i2 = i;
			i1 = (i != -1) ? z + 1 : 0;
			int e = findNextEntry(i);
			i3 = (e != -1) ? e : rawSize() - 2;
		}
		if (i1 == -1 || i2 == -1 || i3 == -1)
			return;
		if (i2 >= i3)
			return;
		if (i1 > i2)
			return;
		for (int k = i1; k <= i2; k++) {
			// Example: ascending [rA, A, rB, B] with moveToFront(0) has i1=0, i2=1, i3=3. Taking
			// raw[0] twice and inserting each at 3 yields [rB, B, rA, A].
			AccessListEntry ace = getRaw(i1);
			removeRaw(i1);
			addAt(ace, i3);
		}

	}

    @Override
    public AccessListEntry get(int index)
    {
        // Looks up by entry position, giving null when rawIndex yields -1.
        int i = rawIndex(index);
        if(i >= 0)
            return getRaw(i);
        else
            return null;
    }

    public Enumeration<AccessListEntry> entryElements()
    {
        // A snapshot, so later list changes do not affect the returned enumeration.
        Vector entries = new Vector();
        for(Iterator it = items.iterator(); it.hasNext();)
        {
            AccessListEntry e = (AccessListEntry)it.next();
            if(e.getType() != AccessListManager.TYPE_PROTOCOL)
                entries.add(e);
        }

        return entries.elements();
    }

    public void removeEntryWithRemarks(AccessListEntry entry)
    {
        checkType(entry);
        int index = rawIndexOf(entry);
        // moveToEnd, as overridden here, deletes the entry and its remarks; an absent entry gives
        // -1, and then nothing happens.
        moveToEnd(index);
    }

    @Override
    public void moveToEnd(int index)
    {
        if(index == -1)
        {
            return;
        } else
        {
            // Deletes the raw item, then the remark run it owned. In descending order that run
            // follows it, each remark shifting into the same index; in ascending order it precedes
            // it. Example: ascending [rA, A, B] at index 1 drops A, then rA, leaving [B].
            removeRaw(index);
            int i;
            if(order == ORDER_DESCENDING)
            {
                int last = rawSize() - 1;
                i = index;
                for(; i <= last && getRaw(index).getType() == AccessListManager.TYPE_PROTOCOL; )
                {
                    removeRaw(index);
                    i++;
                }

            } else
            {
                i = index - 1;
                for(; i >= 0 && getRaw(i).getType() == AccessListManager.TYPE_PROTOCOL; )
                {
                    removeRaw(i);
                    i--;
                }

            }
            return;
        }
    }

	@Override
	public void clear() {
		clear3();
	}

    @Override
    public int getMaxSize()
    {
        // Number of non-remark entries; the positions used by get, moveEntry and the move methods
        // run from 0 to one less than this.
        int i = 0;
        for(Iterator it = items.iterator(); it.hasNext();)
        {
            AccessListEntry e = (AccessListEntry)it.next();
            if(e.getType() != AccessListManager.TYPE_PROTOCOL)
                i++;
        }

        return i;
    }

    public String[] getRemarks(AccessListEntry entry)
    {
        int i = rawIndexOf(entry);
        Vector remarks = new Vector();
        String remArray[];
        int j;
        // Descending reads the remark run after the entry; ascending reads the run before it, kept
        // in list order by inserting at 0. The result is an empty array, not null, when there are
        // none.
        if(order == ORDER_DESCENDING)
        {
            j = i + 1;
            for(; j < rawSize() && getRaw(j).getType() == AccessListManager.TYPE_PROTOCOL; j++)
                remarks.add((RemarkAce)getRaw(j));
        } else
        {
            j = i - 1;
            for(; j >= 0 && getRaw(j).getType() == AccessListManager.TYPE_PROTOCOL; j--)
                remarks.insertElementAt((RemarkAce)getRaw(j), 0);
        }
        remArray = null;
        if(remarks.size() >= 0)
        {
            remArray = new String[remarks.size()];
            for(int l = 0; l < remarks.size(); l++)
                remArray[l] = ((RemarkAce)remarks.elementAt(l)).getRemark();

        }
        return remArray;
    }

    public void insertRemarkText(AccessListEntry entry, String txt)
    {
        String lines[] = splitLines(txt);
        if(lines != null)
            insertRemarks(entry, lines);
    }

    public void insertRemarks(AccessListEntry entry, String lines[])
    {
        checkType(entry);
        int index = rawIndexOf(entry);
        if(index == -1)
            return;
        // Ascending puts remarks right before the entry and descending right after it, so new
        // lines sit next to the entry, inside any remarks already there.
        if(order == ORDER_DESCENDING)
            index++;
        // Inserting lines from last to first at one fixed index leaves them in their given order:
        // [x, y] ends as x, y.
        for(int x = lines.length - 1; x >= 0; x--)
        {
            RemarkAce remark = new RemarkAce(this);
            remark.setRemark(lines[x]);
            addAt(remark, index);
        }

    }

    public String[] getHeaderRemarks()
    {
        Vector remarks = new Vector();
        String remArray[];
        int i;
        // Header remarks are the run at the head in descending order and the run at the tail in
        // ascending order.
        if(order == ORDER_DESCENDING)
        {
            i = 0;
            for(; i <= rawSize() - 1 && getRaw(i).getType() == AccessListManager.TYPE_PROTOCOL; i++)
                remarks.add((RemarkAce)getRaw(i));
        } else
        {
            i = rawSize() - 1;
            for(; i >= 0 && getRaw(i).getType() == AccessListManager.TYPE_PROTOCOL; i--)
                remarks.insertElementAt((RemarkAce)getRaw(i), 0);
        }
        remArray = null;
        if(remarks.size() >= 0)
        {
            remArray = new String[remarks.size()];
            for(int l = 0; l < remarks.size(); l++)
                remArray[l] = ((RemarkAce)remarks.elementAt(l)).getRemark();

        }
        return remArray;
    }

    public void insertHeaderRemarkText(String txt)
    {
        String lines[] = splitLines(txt);
        if(lines != null)
            insertHeaderRemarks(lines);
    }

    public void insertHeaderRemarks(String lines[])
    {
        int i = 0;
        // The fixed insert index is the head or the old end, so lines keep their order as in
        // insertRemarks.
        if(order == ORDER_DESCENDING)
            i = 0;
        else
            i = rawSize();
        for(int x = lines.length - 1; x >= 0; x--)
        {
            RemarkAce remark = new RemarkAce(this);
            remark.setRemark(lines[x]);
            addAt(remark, i);
        }

    }

    public void removeRemarks(AccessListEntry entry)
    {
        int i = rawIndexOf(entry);
        // Only the attached remark run goes and the entry stays; in descending order each removal
        // shifts the next item into j, so j never advances.
        if(order == ORDER_DESCENDING)
        {
            int j = i + 1;
            for(; j < rawSize() && getRaw(j).getType() == AccessListManager.TYPE_PROTOCOL; )
            {
                removeRaw(j);
            }

        } else
        {
            int k = i - 1;
            for(; k >= 0 && getRaw(k).getType() == AccessListManager.TYPE_PROTOCOL; )
            {
                removeRaw(k);
                k--;
            }

        }
    }

	public static String[] splitLines(String str) {
		if (str == null)
			return null;
		// StringTokenizer skips empty lines, so "a\n\nb" gives [a, b]; null, or a string of only
		// newlines, gives null.
		StringTokenizer s = new StringTokenizer(str, "\n");
		if (s.countTokens() <= 0)
			return null;
		String str2[] = new String[s.countTokens()];
		for (int i = 0; s.hasMoreTokens(); i++)
			str2[i] = s.nextToken();
		return str2;
	}

    // Maps a position among the non-remark entries to its index in the raw list.
    private int rawIndex(int index)
    {
        int count;
        int i;
        count = 0;
        for(i = 0; i < rawSize(); i++)
            if(getRaw(i).getType() != AccessListManager.TYPE_PROTOCOL)
            {
                if(count == index)
                    return i;
                count++;
            }

        // A position equal to the entry count maps to one past the last raw index, e.g.
        // rawIndex(1) on [rA, A] is 2; any other miss, negatives included, is -1.
        if(count == index)
            return i;
        else
            return -1;
    }

    private int findPreviousEntry(int index)
    {
        // Nearest non-remark raw index before index, excluding index itself; -1 if none.
        for(int i = index - 1; i >= 0; i--)
            if(getRaw(i).getType() != AccessListManager.TYPE_PROTOCOL)
                return i;

        return -1;
    }

    private int findNextEntry(int index)
    {
        // Nearest non-remark raw index after index, excluding index itself; -1 if none.
        for(int i = index + 1; i < rawSize(); i++)
            if(getRaw(i).getType() != AccessListManager.TYPE_PROTOCOL)
                return i;

        return -1;
    }

    private void checkType(AccessListEntry entry)
    {
        if(entry == null)
        {
            throw new IllegalArgumentException("ACE is null.");
        } else
        {
            if(entry.getType() != size())
                throw new IllegalArgumentException("Type mismatch. ACE and ACL are of different types.");
            else
                return;
        }
    }

    private void checkEntry(AccessListEntry entry)
    {
        if(entry == null)
        {
            throw new IllegalArgumentException("ACE is null");
        } else
        {
            // Remark entries are accepted here in addition to entries of the list's own type.
            if(entry.getType() != size() && entry.getType() != AccessListManager.TYPE_PROTOCOL)
                throw new IllegalArgumentException("Type mismatch. ACE and ACL are of different types.");
            else
                return;
        }
    }

    @Override
    public void addKeyChangeDeltas(Vector<ConfigSetting> ccs)
    {
        // Emits a rename from the name saved at resetModified to the current name.
        appendLine(ccs, (new StringBuilder("access-list ")).append(originalName).append(" rename ").append(name).toString());
    }

    private boolean isRenamed()
    {
        boolean renamed = false;
        if(originalName != null && !name.equals(originalName))
            renamed = true;
        return renamed;
    }

    // Replaces the list name (third word) of a "no ..." command with the current name.
    private String rewriteNoCommand(String tc)
    {
        String cmds = tc;
        if(tc.startsWith("no"))
        {
            // Assumes at least three words. Example: after a rename to new, "no access-list old 3
            // X" becomes "no access-list new 3 X". Words are rejoined with single spaces.
            String parts[] = tc.split(" ");
            parts[2] = name;
            cmds = "";
            int l = parts.length;
            for(int i = 0; i < l; i++)
            {
                cmds = (new StringBuilder(String.valueOf(cmds))).append(parts[i]).toString();
                if(i != l - 1)
                    cmds = (new StringBuilder(String.valueOf(cmds))).append(" ").toString();
            }

        }
        return cmds;
    }

    @Override
    public void generateDelta(ConfigObject ro, Vector<ConfigSetting> ccs)
    {
        Vector raw = new Vector();
        boolean renamed = isRenamed();
        // A previous version must be another AccessList or null.
        if(ro != null && !(ro instanceof AccessList))
            throw new IllegalArgumentException();
        // The rename line comes first, so later lines can use the new name.
        if(renamed)
            addKeyChangeDeltas(ccs);
        // Child deltas are collected in a local vector so they can be reworked before reaching
        // ccs.
        super.generateDelta(ro, raw);
        if(ro != null)
        {
            AccessList r = (AccessList)ro;
            Vector cmds = new Vector();
            ConfigSetting tc;
            // The loop body fetches each setting, and the update clause stores its plain text.
            for(Iterator it = raw.iterator(); it.hasNext(); cmds.addElement(tc.getPlainValue()))
                tc = (ConfigSetting)it.next();

            // The command texts go to AccessListManager.optimizeAccessList together with the
            // previous list's entry count.
            Iterator it = AccessListManager.optimizeAccessList(cmds, r.getMaxSize()).iterator();
            do
            {
                if(!it.hasNext())
                    break;
                String optrs = (String)it.next();
                // AccessListEntry.generateDelta builds its "no" line from the older entry, so it
                // may carry the older list's name; the third word is replaced with the current
                // name.
                if(renamed)
                    optrs = rewriteNoCommand(optrs);
                appendLine(ccs, optrs);
            } while(true);
        } else
        {
            ConfigSetting tc;
            // With no previous version, every child line passes through unchanged.
            for(Iterator it = raw.iterator(); it.hasNext(); appendLine(ccs, tc.getPlainValue()))
                tc = (ConfigSetting)it.next();
        }
    }

    @Override
    public String getKey()
    {
        return name;
    }

    @Override
    public String getAlternateKey()
    {
        // Lets lookups find the list by the name it had at the last resetModified.
        return originalName;
    }

    @Override
    public String getLabel2()
    {
        return "";
    }

    @Override
    public boolean isKeyChanged()
    {
        // Always false, even after rename; generateDelta emits the rename line itself.
        return false;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    @Override
    public void setName(String name)
    {
    }

    @Override
    public String getDescription()
    {
        return null;
    }

	@Override
	public String getObjectKey() {
        return getName();
	}
}
