/*
 * Combines several MatchField criteria into one, delegating every handles and accepts query to the
 * child list built through addRule. A handles query is true as soon as any child handles the
 * input. Accepts queries consult only the children that handle the input, then combine their
 * answers by mode: MODE_ANY stops at the first acceptance, and every other mode value takes the
 * MODE_ALL path and stops at the first rejection. When no child handles the input, each accepts
 * method returns true in either mode.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.List;
import com.cisco.pdm.pdmdata.acl.MatchField;
import com.cisco.pdm.pdmdata.acl.NatRule2;

public class CompositeRule extends MatchField {

    public static final int MODE_ALL = 1;
    public static final int MODE_ANY = 2;

    /**
     * Any value other than MODE_ANY, including values outside the two constants, takes the
     * MODE_ALL path in the accepts methods.
     */
    private final int mode;

    /**
     * Children in insertion order; addRule keeps out null and entries already present by equals,
     * and getRules hands out this same list, so callers can change it directly.
     */
    private final List<MatchField> rules;

    /**
     * Defaults to requiring every applicable child to accept.
     */
    public CompositeRule() {
        this(MODE_ALL);
    }

    public CompositeRule(int mode) {
        super(128);
        subtype = 128;

        this.mode = mode;
        rules = new ArrayList<MatchField>();
    }

    /**
     * Attaches each child to the firewall; the composite keeps no firewall reference of its own.
     */
    @Override
    public void attach(Firewall firewall) {
        for (MatchField rule : rules) {
            rule.attach(firewall);
        }
    }

    /**
     * True if at least one child handles the item, so an empty composite handles nothing.
     */
    @Override
    public boolean handlesItem(LeafItem feature) {
        for (MatchField rule : rules) {
            if (rule.handlesItem(feature)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handlesContext(Context context, Object object) {
        for (MatchField rule : rules) {
            if (rule.handlesContext(context, object)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handlesProfile(String profile) {
        for (MatchField rule : rules) {
            if (rule.handlesProfile(profile)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handlesRule(NatRule2 rule) {
        for (MatchField criteria : rules) {
            if (criteria.handlesRule(rule)) {
                return true;
            }
        }
        return false;
    }

    // MODE_ANY: one applicable rule has to accept; MODE_ALL: every applicable rule has to accept.
    @Override
    public boolean acceptsItem(LeafItem feature) {
        // Counts the children that handle the item so that MODE_ANY can tell none applied (true)
        // from some applied but none accepted (false). Example in MODE_ANY: child A handles and
        // rejects, child B does not handle, so count is 1 and the result is false; with neither
        // handling, count stays 0 and the result is true.
        int count = 0;
        for (MatchField rule : rules) {
            if (rule.handlesItem(feature)) {
                count++;
                if (mode == MODE_ANY) {
                    if (rule.acceptsItem(feature)) {
                        return true;
                    }
                } else {
                    if (!rule.acceptsItem(feature)) {
                        return false;
                    }
                }
            }
        }
        // Reached only when no early return fired; in MODE_ALL that means every applicable child
        // accepted, or none applied.
        if ((mode == MODE_ANY) && (count > 0)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean acceptsContext(Context context, Object object) {
        // Same counting scheme as acceptsItem, applied to the context and object pair.
        int count = 0;
        for (MatchField rule : rules) {
            if (rule.handlesContext(context, object)) {
                count++;
                if (mode == MODE_ANY) {
                    if (rule.acceptsContext(context, object)) {
                        return true;
                    }
                } else {
                    if (!rule.acceptsContext(context, object)) {
                        return false;
                    }
                }
            }
        }
        if ((mode == MODE_ANY) && (count > 0)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean acceptsProfile(String profile) {
        // Same counting scheme as acceptsItem, applied to the profile name.
        int count = 0;
        for (MatchField rule : rules) {
            if (rule.handlesProfile(profile)) {
                count++;
                if (mode == MODE_ANY) {
                    if (rule.acceptsProfile(profile)) {
                        return true;
                    }
                } else {
                    if (!rule.acceptsProfile(profile)) {
                        return false;
                    }
                }
            }
        }
        if ((mode == MODE_ANY) && (count > 0)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean acceptsRule(NatRule2 rule) {
        // Same counting scheme as acceptsItem, applied to the NAT rule.
        int count = 0;
        for (MatchField criteria : rules) {
            if (criteria.handlesRule(rule)) {
                count++;
                if (mode == MODE_ANY) {
                    if (criteria.acceptsRule(rule)) {
                        return true;
                    }
                } else {
                    if (!criteria.acceptsRule(rule)) {
                        return false;
                    }
                }
            }
        }
        if ((mode == MODE_ANY) && (count > 0)) {
            return false;
        }
        return true;
    }

    public boolean contains(MatchField rule) {
        return rules.contains(rule);
    }

    /**
     * Returns the argument even when it was not added, so null or a duplicate comes back unchanged
     * and the list stays as it was.
     */
    public MatchField addRule(MatchField rule) {
        if ((rule != null) && !contains(rule)) {
            rules.add(rule);
        }

        return rule;
    }

    /**
     * Null returns false without touching the list; otherwise removes the first entry equal to the
     * argument and reports whether one was found.
     */
    public boolean removeRule(MatchField rule) {
        if (rule == null) {
            return false;
        }

        return rules.remove(rule);
    }

    /**
     * Removing the list from itself leaves it empty.
     */
    public void clearRules() {
        rules.removeAll(rules);
    }

    public List<MatchField> getRules() {
        return rules;
    }

    /**
     * Equal only when the superclass state matches and both hold the same number of children, with
     * each of this one's children found in the other, so order does not matter: children A, B
     * equal children B, A.
     */
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (obj instanceof CompositeRule) {
            CompositeRule other = (CompositeRule) obj;
            if (other.rules.size() != rules.size()) {
                return false;
            }
            for (MatchField rule : rules) {
                if (!other.contains(rule)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
