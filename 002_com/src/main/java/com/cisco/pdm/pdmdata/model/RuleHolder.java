/*
 * Checkable configuration object that keeps a list of attached rules. Each rule is an IndexedItems
 * whose indexOfItem(this) returns 0 when it passes and a non-zero code when it fails. Being active
 * means having rules, so attaching the first rule runs onActivate and removing the last runs
 * onDeactivate. Every setModified call hands this holder back to each rule through insertItem, and
 * detaching calls removeItem, so the rules stay in step with edits. The failure queries go down
 * into rules that are themselves RuleHolders.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RuleHolder extends ConfigObject {

    @FieldTag private ListenerList<IndexedItems> rules;
    /**
     * When false, addRule ignores every call, including one with null.
     */
    @FieldTag private boolean addEnabled = true;
    @FieldTag private boolean suppressed = false;

    public RuleHolder() {
        super();
        rules = new ListenerList<IndexedItems>();
    }


    @SuppressWarnings("deprecation")
    public RuleHolder(ConfigObject parent) {
        super(parent);
        rules = new ListenerList<IndexedItems>();
    }

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public Object clone() {
        // The clone starts with no rules, so the original's rules neither track nor check it.
        RuleHolder rh = (RuleHolder)super.clone();
        rh.rules = new ListenerList<IndexedItems>();
        return rh;
    }

    public String getDescription() {
        return "";
    }

    public void detachAll() {
        detachRules();
    }

    /**
     * Validates this holder by calling indexOfItem() on each attached rule.
     * @return Validation code for first rule that fails validation, 0 if all validate.
     */
    public int validate() {
        int result = 0;
        for (IndexedItems rule : rules) {
            // Stops at the first failing rule. A holder with two failing rules reports only the
            // code of the one earlier in the list, and with no rules the result is 0.
            result = rule.indexOfItem(this);
            if (result != 0) {
                break;
            }
        }
        return result;
    }

    protected void onActivate() {
    }

    protected void onDeactivate() {
    }

    public void addRule(IndexedItems listener) {
        // Checks run in this order: adding disabled returns quietly, then null throws, then
        // activation happens before the rule joins the list. A rule already present is not added
        // twice.
        if (! addEnabled) {
            return;
        }
        if (listener == null) {
            throw new NullPointerException();
        }
        if (! isActive()) {
            onActivate();
        }
        if (! rules.contains(listener)) {
            rules.add(listener);
        }
    }

    public void removeRule(IndexedItems listener) {
        if (rules.contains(listener)) {
            rules.remove(listener);
            // Deactivates only when this removal left no rules.
            if (! isActive()) {
                onDeactivate();
            }
        }
    }

    protected void clearRules() {
        rules.clear();
        // onDeactivate runs even when the list was already empty.
        this.onDeactivate();
    }

    public boolean hasRules() {
        return ! rules.isEmpty();
    }

    /**
     * Marks this object modified and notifies all attached rules.
     */
    @Override
    public void setModified() {
        super.setModified();
        notifyModified();
    }

    protected void notifyModified() {
        // Iterates over a copy so a rule may add or remove rules during insertItem.
        for (IndexedItems io : new ArrayList<IndexedItems>(rules)) {
            io.insertItem(this);
        }
    }

    protected void detachRules() {
        if (hasRules()) {
            // Rules are cleared and onDeactivate runs before any removeItem callback, so each rule
            // sees this holder already inactive.
            List<IndexedItems> list = new ArrayList<IndexedItems>(rules);
            rules.clear();
            onDeactivate();
            for (IndexedItems item : list) {
                item.removeItem(this);
            }
        }
    }

    protected boolean isActive() {
        return hasRules();
    }

    public IndexedItems[] getRules() {
        IndexedItems[] rr = new IndexedItems[rules.size()];
        rules.toArray(rr);
        return rr;
    }

    public Set<IndexedItems> getFailures() {
        Set<IndexedItems> set = new HashSet<IndexedItems>();
        for(IndexedItems rule : rules) {
            // A failing rule is recorded without looking inside it. A passing rule that is itself
            // a RuleHolder is recorded together with its own failures, which builds a failure
            // path. Example: rule R passes but its child rule C fails, giving {R, C}.
            int result = rule.indexOfItem(this);
            if (result != 0) {
                set.add(rule);
            }
            else {
                if (rule instanceof RuleHolder) {
                    Set<IndexedItems> failures = ((RuleHolder)rule).getFailures();
                    if (failures.size() != 0) {
                        set.addAll(failures);
                        set.add(rule);
                    }

                }
            }
        }

        return set;
    }

    /**
     * Searches for failed validations that are of the given type.
     * Recursively checks the validations of all child validators as well.
     */
    public <T> Set<T> getFailuresOfType(Class<T> objectType) {
        Set<T> set = new HashSet<T>();
        for (int i = 0; i < rules.size(); i++) {
            IndexedItems rule = rules.get(i);
            int result = rule.indexOfItem(this);
            // Unlike getFailures, only rules of objectType are kept. The search also goes down
            // into a rule that fails but is of another type.
            if (result != 0 && objectType.isInstance(rule))  {
                set.add(objectType.cast(rule));
                continue;
            }
            if (rule instanceof RuleHolder) {
                Set<T> failures = ((RuleHolder)rule).getFailuresOfType(objectType);
                if (failures.size() != 0 && objectType.isInstance(rule)) {
                    set.add(objectType.cast(rule));
                }
                set.addAll(failures);
            }
        }

        return set;
    }

    public boolean isInvalid() {
        return validate() != 0;
    }

    /**
     * Returns false by default; subclasses may override.
     */
    public boolean isNullable() {
        return false;
    }

    public ModelObject getTypeInfo() {
        return null;
    }

    /**
     * Returns a version of this object in the context of the given Firewall configuration.
     * By default, returns "this" without modification.
     */
    public RuleHolder withContext(Firewall fw) {
        return this;
    }
}
