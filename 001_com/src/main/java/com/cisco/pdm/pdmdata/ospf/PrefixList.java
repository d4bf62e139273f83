package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.Listenable;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * A list of prefix entries. Contains a sequence number state flag.
 */
public final class PrefixList extends KeyedCollection<PrefixList2>
    implements DeltaGenerator, Listenable, ChildContainer {

    private static final boolean SERIAL_ENABLED = true;

    /** Listeners interested in adds, removes and changes. */
    private final List<MemberListener> listeners =
        new ArrayList<MemberListener>();

    /**
     * Flag for sequence numbering, defaults to <code>TRUE</code>
     */
    private boolean sequenceNumbered;

    /**
     * Creates a new instance of <code>PrefixList</code>.
     */
    public PrefixList() {

        // prefix list sequence number is enabled by default

        sequenceNumbered = true;
    }

    /**
     * Utility for cloning duplicates.
     * @param original cloned from.
     */
    private PrefixList(PrefixList original) {
        // A copy starts with no parent. The sequence-numbering flag is copied along with the
        // members.
        super(null, original);
        sequenceNumbered = original.sequenceNumbered;
    }

    /**
     * Creates a copy of the prefix list.
     */
    @Override
    public PrefixList clone() {
        return new PrefixList(this);
    }

    @Override
    public PrefixList2 addEntry(PrefixList2 entry) {
        // The new entry is owned and announced even when it replaced an entry with the same key.
        // The replaced entry is handed back to the caller without being released here.
        PrefixList2 replaced = super.addEntry(entry);
        ownObj(entry);
        notifyAdded(entry);
        return replaced;
    }

    @Override
    public PrefixList2 removeEntry(String name) {
        PrefixList2 removed = super.removeEntry(name);
        // Ownership release and listeners only happen when a member with that name actually
        // existed.
        if (removed != null) {
            unOwnObj(removed);
            notifyRemoved(removed);
        }
        return removed;
    }

    @Override
    public void updateReferences() {
        // Each entry registers this list for checking again after references are rebuilt.
        super.updateReferences();
        for (PrefixList2 prefix: this)
            prefix.addCheck(this);
    }

    public PrefixList2 addEntry(String name, boolean permit) {
        return addEntry(name, null, permit);
    }

    public PrefixList2 addEntry(String name, String description, boolean permit) {
        PrefixList2 prefix = new PrefixList2(name, description, permit);
        addEntry(prefix);
        return prefix;
    }

    public PrefixList2 getEntry(String name) {
        return super.getEntry(name);
    }

    /**
     * Determines if the prefix is sequence numbered.
     *
     * @return TRUE if the prefix is sequence numbered; otherwise false.
     */
    public boolean isSequenceNumbered() {
        return sequenceNumbered;
    }

    /**
     * Sets whether this list is sequence numbered.
     *
     * @param sequenceNumbered whether this list is sequence numbered.
     */
    public void setSequenceNumbered(boolean sequenceNumbered) {

        if (this.sequenceNumbered != sequenceNumbered) {
            this.sequenceNumbered = sequenceNumbered;
            setModified();
        }
    }

    @Override
    public void generateDelta(ConfigObject original,
                              Vector<ConfigSetting> commands) {
        // Commands pushed onto the stack are appended after all direct commands, in the order they
        // were pushed.
        Stack<ConfigSetting> stack = new Stack<ConfigSetting>();
        generateDelta(original, stack, commands);
        commands.addAll(stack);
    }

    @Override
    public void generateDelta(ConfigObject original,
                              Stack<ConfigSetting> stack,
                              Vector<ConfigSetting> commands) {
        // A missing original counts as sequence numbered, so a new list with the default true
        // emits no sequence-number command. original must be a PrefixList.
        addFlagDeltaStacked(commands, stack,
                            original == null ? true : ((PrefixList)original).sequenceNumbered,
                            sequenceNumbered, "prefix-list sequence-number");
        super.generateDelta(original, stack, commands);
    }

    @Override
    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    @Override
    public void addListener(MemberListener listener) {
        listeners.add(listener);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void removeListener(MemberListener listener) {
        listeners.remove(listener);
    }

    private void notifyAdded(PrefixList2 prefix) {
        // Listeners are called in registration order. Adding or removing a listener during the
        // loop makes the ArrayList iterator throw ConcurrentModificationException.
        for (MemberListener listener: listeners)
            listener.onAdd(this, prefix);
    }

    private void notifyMoved(PrefixList2 prefix) {
        for (MemberListener listener: listeners)
            listener.onRemove(this, prefix);
    }

    private void notifyRemoved(PrefixList2 prefix) {
        for (MemberListener listener: listeners)
            listener.onChange(this, prefix);
    }

    @Override
    public int childIndex(ValidatedModel child) {
        // Every child reports index 0.
        return 0;
    }

    @Override
    public void childChanged(ValidatedModel child) {
        // child must be a PrefixList2
        notifyMoved((PrefixList2)child);
    }

    @Override
    public void childRemoved(ValidatedModel child) {
        // child must be a PrefixList2
        removeObject((PrefixList2)child);
    }
}
