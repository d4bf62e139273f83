/*
 * Keeps one interface's IP fragment size, chain and timeout and emits CLI deltas that name that
 * interface. Setters mark the object modified only on a real change. generateDelta compares
 * against a prior copy and writes one line per field through addValueDeltaSimple.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public final class FragmentSettings extends AbstractDMObject {
    public static final int DEFAULT_CHAIN = 24;
    public static final int MIN_SIZE = 1;
    public static final int MAX_CHAIN = 8200;
    public static final int DEFAULT_SIZE = 200;
    public static final int MIN_CHAIN = 1;
    public static final int MAX_SIZE = 30000;
    public static final int DEFAULT_TIMEOUT = 5;
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TIMEOUT = 30;
    public static final int MIN_TIMEOUT_ALT = 1;
    public static final int MIN_CHAIN_ALT = 2;

    private int fragmentSize = DEFAULT_SIZE;
    private int fragmentChain = DEFAULT_CHAIN;
    private int fragmentTimeout = DEFAULT_TIMEOUT;

    /**
     * The owner must be a FirewallInterface and anything else throws, which lets generateDelta
     * read the interface name from the owner.
     */
    public FragmentSettings(AbstractDMObject owner) {
        super(owner);
        if (!(owner instanceof FirewallInterface)) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof FragmentSettings)) {
            return false;
        }
        
        FragmentSettings o = (FragmentSettings)obj;
        // Only the three values are compared; the owner is not.
        if (o.fragmentSize != fragmentSize) {
            return false;
        } else if (o.fragmentChain != fragmentChain) {
            return false;
        } else if (o.fragmentTimeout != fragmentTimeout) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void generateDelta(AbstractDMObject from, Vector v) {
        if (!(from instanceof FragmentSettings)) {
            throw new IllegalArgumentException();
        }

        String name = null;
        if (getOwner() instanceof FirewallInterface) {
            name = ((FirewallInterface)getOwner()).getNameIf();
        }

        FragmentSettings ff = (FragmentSettings)from;
        // When size grows, the size line comes before the chain line, otherwise chain goes first:
        // 200 to 300 gives size then chain, and 300 to 200 gives chain then size. The timeout line
        // always comes last.
        if (this.fragmentSize > ff.fragmentSize) {
            addValueDeltaSimple(v, String.valueOf(ff.fragmentSize), String.valueOf(this.fragmentSize), "fragment size {0} " + name);
            addValueDeltaSimple(v, String.valueOf(ff.fragmentChain), String.valueOf(this.fragmentChain), "fragment chain {0} " + name);
        } else {
            addValueDeltaSimple(v, String.valueOf(ff.fragmentChain), String.valueOf(this.fragmentChain), "fragment chain {0} " + name);
            addValueDeltaSimple(v, String.valueOf(ff.fragmentSize), String.valueOf(this.fragmentSize), "fragment size {0} " + name);
        }

        addValueDeltaSimple(v, String.valueOf(ff.fragmentTimeout), String.valueOf(this.fragmentTimeout), "fragment timeout {0} " + name);
    }

    @Override
    public void generateDelete(Vector v) {

    }

    public int getFragmentSize() {
        return fragmentSize;
    }

    public void setFragmentSize(int size) {
        // Only the size setter enforces its range, throwing outside 1..30000. The chain and
        // timeout setters store any value, so callers must check with the validate methods first.
        if (FragmentSettings.validateFragmentSize(size) != 0) {
            throw new IllegalArgumentException();
        }
        if (fragmentSize != size) {
            fragmentSize = size;
            setModified();
        }
    }

    /**
     * Returns 1 below MIN_SIZE, 2 above the maximum and 0 in range; 0 gives 1 and 30001 gives 2.
     */
    public static final int validateFragmentSize(int size) {
        if (size < MIN_SIZE) {
            return 1;
        } else if (size > getMaxFragmentSize()) {
            return 2;
        } else {
            return 0;
        }
    }

    public static final int getMaxFragmentSize() {
        return MAX_SIZE;
    }

    public int getFragmentChain() {
        return fragmentChain;
    }

    public void setFragmentChain(int chain) {
        if (fragmentChain != chain) {
            fragmentChain = chain;
            setModified();
        }
    }

    /**
     * Uses the same 1/2/0 result scheme over 1..8200.
     */
    public static final int validateFragmentChain(int chain) {
        if (chain < MIN_CHAIN) {
            return 1;
        } else if (chain > MAX_CHAIN) {
            return 2;
        } else {
            return 0;
        }
    }

    public int getFragmentTimeout() {
        return fragmentTimeout;
    }

    public void setFragmentTimeout(int timeout) {
        if (fragmentTimeout != timeout) {
            fragmentTimeout = timeout;
            setModified();
        }
    }

    /**
     * Uses the same 1/2/0 result scheme over 1..30.
     */
    public static final int validateFragmentTimeout(int timeout) {
        if (timeout < MIN_TIMEOUT) {
            return 1;
        } else if (timeout > MAX_TIMEOUT) {
            return 2;
        } else {
            return 0;
        }
    }

}
