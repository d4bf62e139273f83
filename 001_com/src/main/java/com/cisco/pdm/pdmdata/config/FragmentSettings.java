package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Fragment size, chain and timeout for one firewall interface. The interface name is appended to
 * every command.
 */
public final class FragmentSettings extends ConfigObject {

    public FragmentSettings(ConfigObject owner)
    {
        // Java requires super to run first, so the owner is checked afterwards. A null owner fails
        // instanceof and throws as well.
        super(owner);

        // The owner must be a FirewallInterface
        if ((owner instanceof FirewallInterface) == false) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Is the specified <code>Object</code> equivalent to this one?
     *
     * @param obj  specified <code>Object</code>
     * @return     <code>true</code> if the objects are equal,
     *             <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity shortcut. All three values are compared after it.
        if (obj == this)
            return true;

        if ((obj instanceof FragmentSettings) == false)
            return false;

        FragmentSettings fs = (FragmentSettings)obj;

        if (fs.fragmentSize != this.fragmentSize)
            return false;

        if (fs.fragmentChain != this.fragmentChain)
            return false;

        if (fs.fragmentTimeout != this.fragmentTimeout)
            return false;

        return true;
    }

    /**
     * Generate the response to a delete request for this
     * <code>FragmentSettings</code>.
     */
    @Override
    public void generateDelete(Vector commands) {
        // No delete command.
    }

    /**
     * Generate the delta between two <code>FragmentSettings</code>.  Compare
     * the old configuration represented by the specified <code>FragmentSettings</code>
     * to the current configuration and generate the required delta commands.
     *
     * @param no       the <code>FragmentSettings</code> representing
     *                 the <i>old</i> configuration.
     * @param commands the <code>Vector</code> to which to append
     *                 the <code>ConfigSetting</code>s representing
     *                 the commands required to transform the firewall's
     *                 configuration from the old configuration to the new.
     */
    @Override
    public void generateDelta(ConfigObject no, Vector commands) {
        // A null old object also fails instanceof and throws.
        if ((no instanceof FragmentSettings) == false) {
                throw new IllegalArgumentException();
        }

        String ifName = null;

        if (getOwner() instanceof FirewallInterface) {
            FirewallInterface fwIf = (FirewallInterface)getOwner();
            ifName = fwIf.getNameIf();
        }

        FragmentSettings oldFs = (FragmentSettings)no;

        // When the size grows, size is sent before chain; otherwise chain is sent first. Example:
        // old size 200 and chain 24, new size 300 and chain 250, on "outside", give "fragment size
        // 300 outside" and then "fragment chain 250 outside". Reordering these calls changes the
        // sequence of commands sent.
        if (this.fragmentSize > oldFs.fragmentSize) {
            addStringDeltaSimple(commands,
                String.valueOf(oldFs.fragmentSize),
                String.valueOf(this.fragmentSize),
                "fragment size {0} " + ifName);

            addStringDeltaSimple(commands,
                String.valueOf(oldFs.fragmentChain),
                String.valueOf(this.fragmentChain),
                "fragment chain {0} " + ifName);
        } else {
            addStringDeltaSimple(commands,
                String.valueOf(oldFs.fragmentChain),
                String.valueOf(this.fragmentChain),
                "fragment chain {0} " + ifName);

            addStringDeltaSimple(commands,
                String.valueOf(oldFs.fragmentSize),
                String.valueOf(this.fragmentSize),
                "fragment size {0} " + ifName);
        }

        // The timeout is independent of size and chain and is always sent last.
        addStringDeltaSimple(commands,
                String.valueOf(oldFs.fragmentTimeout),
                String.valueOf(this.fragmentTimeout),
                "fragment timeout {0} " + ifName);
    }

    /**
     * Return the fragment size.
     *
     * @return the fragment size
     */
    public int getFragmentSize() { return fragmentSize; }

    /**
     * Set the fragment size.  Throws <code>IllegalArgumentException</code>
     * if an invalid size is supplied.
     *
     * @param fragmentSize the new fragment size
     */
    public void setFragmentSize(int fragmentSize) {
        // Only the size is range-checked on set. The chain and timeout setters accept any value,
        // and their validate methods are separate static checks.
        if (validateFragmentSize(fragmentSize) != 0)
            throw new IllegalArgumentException();

        if (this.fragmentSize != fragmentSize) {
            this.fragmentSize = fragmentSize;
            setModified();
        }
    }

    /**
     * Check for a valid fragment size.
     *
     * @param fragmentSize specifed fragment size
     * @return             0 or <code>ERROR_BELOW_RANGE</code> or
     *                     <code>ERROR_ABOVE_RANGE</code> indicating
     *                     whether the specified fragment size is
     *                     valid or not
     */
    public static final int validateFragmentSize(int fragmentSize) {
        // Returns 0 when valid, 1 below range and 2 above. 0 gives 1 and 30001 gives 2.
        if (fragmentSize < MIN_FRAGMENT_SIZE)
            return ERROR_BELOW_RANGE;
        if (fragmentSize > getMaxFragmentSize())
            return ERROR_ABOVE_RANGE;
        return 0;
    }

    /**
     * Get the maximum allowable fragment size.
     *
     * @return the maximum fragment size
     */
    public static final int getMaxFragmentSize() {
        // Always 30000, the MAX_FRAGMENT_SIZE constant.
        return MAX_FRAGMENT_SIZE;
    }

    /**
     * Get the fragment chain.
     *
     * @return the fragment chain
     */
    public int getFragmentChain() { return fragmentChain; }

    /**
     * Set the fragment chain.
     *
     * @param fragmentChain the new fragment chain
     */
    public void setFragmentChain(int fragmentChain) {
        if (this.fragmentChain != fragmentChain) {
            this.fragmentChain = fragmentChain;
            setModified();
        }
    }

    /**
     * Same codes as the size check, with an inclusive range of 1 to 8200.
     */
    public static final int validateFragmentChain(int fragmentChain) {
        if (fragmentChain < MIN_FRAGMENT_CHAIN)
            return ERROR_BELOW_RANGE;
        if (fragmentChain > MAX_FRAGMENT_CHAIN)
            return ERROR_ABOVE_RANGE;
        return 0;
    }

    /**
     * Get the fragment timeout.
     *
     * @return the fragment timeout
     */
    public int getFragmentTimeout() { return fragmentTimeout; }

    /**
     * Set the fragment timeout.
     *
     * @param fragmentTimeout the new fragment timeout
     */
    public void setFragmentTimeout(int fragmentTimeout) {
        if (this.fragmentTimeout != fragmentTimeout) {
            this.fragmentTimeout = fragmentTimeout;
            setModified();
        }
    }

    /**
     * Check for a valid fragment timeout.
     *
     * @param fragmentTimeout specifed fragment timeout
     * @return             0 or <code>ERROR_BELOW_RANGE</code> or
     *                     <code>ERROR_ABOVE_RANGE</code> indicating
     *                     whether the specified fragment timeout
     *                     is valid or not
     */
    public static final int validateFragmentTimeout(int fragmentTimeout) {
        // Same codes as the size check, with an inclusive range of 1 to 30.
        if (fragmentTimeout < MIN_FRAGMENT_TIMEOUT)
            return ERROR_BELOW_RANGE;
        if (fragmentTimeout > MAX_FRAGMENT_TIMEOUT)
            return ERROR_ABOVE_RANGE;
        return 0;
    }

    // fragment chain
    public static final int DEFAULT_FRAGMENT_CHAIN = 24;
    /**
     * The default of 24 lies inside 1 to 8200.
     */
    public static final int MIN_FRAGMENT_CHAIN = 1;
    public static final int MAX_FRAGMENT_CHAIN = 8200;

    // fragment size
    public static final int DEFAULT_FRAGMENT_SIZE = 200;
    /**
     * The default of 200 lies inside 1 to 30000.
     */
    public static final int MIN_FRAGMENT_SIZE = 1;
    public static final int MAX_FRAGMENT_SIZE = 30000;

    // fragment timeout
    public static final int DEFAULT_FRAGMENT_TIMEOUT = 5;
    /**
     * The default of 5 lies inside 1 to 30.
     */
    public static final int MIN_FRAGMENT_TIMEOUT = 1;
    public static final int MAX_FRAGMENT_TIMEOUT = 30;

    // error return codes
    public static final int ERROR_BELOW_RANGE = 1;
    /**
     * The error codes are distinct and non-zero, because 0 means valid.
     */
    public static final int ERROR_ABOVE_RANGE = 2;

    /**
     * Fragment size
     */
    private int fragmentSize = DEFAULT_FRAGMENT_SIZE;

    /**
     * Fragment chain
     */
    private int fragmentChain = DEFAULT_FRAGMENT_CHAIN;

    /**
     * Fragment timeout
     */
    private int fragmentTimeout = DEFAULT_FRAGMENT_TIMEOUT;
}
