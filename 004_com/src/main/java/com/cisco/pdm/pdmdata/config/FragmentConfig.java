/*
 * Holds the fragment size, chain and timeout of one interface, starting from the defaults 200, 24
 * and 5, and the constructor accepts only an Interface as parent. Setters call propagateModified
 * only on a real change. setFragmentSize also throws on a value its static validator rejects,
 * while the chain and timeout setters take any value, so their validators are for callers.
 * diffAgainst compares each value in string form with the older copy and builds fragment commands
 * that end with the interface's name.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Fragment configuration parameters of an interface,
 * Relates to the 'fragment' command.
 */
public final class FragmentConfig extends ValidatorBase {
  public static final int DEFAULT_FRAGMENT_CHAIN = 24;
  public static final int MIN_FRAGMENT_CHAIN = 1;
  public static final int MAX_FRAGMENT_CHAIN = 8200;
  public static final int DEFAULT_FRAGMENT_SIZE = 200;
  public static final int MIN_FRAGMENT_SIZE = 1;
  public static final int MAX_FRAGMENT_SIZE = 30000;
  public static final int DEFAULT_FRAGMENT_TIMEOUT = 5;
  public static final int MIN_FRAGMENT_TIMEOUT = 1;
  public static final int MAX_FRAGMENT_TIMEOUT = 30;

  public static final int MIN_FRAGMENT_VALUE = 1;

  public static final int FRAGMENT_VALUE_STEP = 2;

  private int fragmentSize;
  private int fragmentChain;
  private int fragmentTimeout;

  /**
   Constructor.
   */
  public FragmentConfig(ValidatorBase parent) {
    super(parent);
    fragmentSize = DEFAULT_FRAGMENT_SIZE;
    fragmentChain = DEFAULT_FRAGMENT_CHAIN;
    fragmentTimeout = DEFAULT_FRAGMENT_TIMEOUT;
    // The defaults are set before this check, but an object with another kind of parent is never
    // returned.
    if( !(parent instanceof Interface)) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Two configs are equal when all three values match; the parent is not compared.
   */
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof FragmentConfig)) {
        return false;
    }
    FragmentConfig o = (FragmentConfig)other;
    if (o.fragmentSize != fragmentSize) {
      return false;
    }
    if (o.fragmentChain != fragmentChain) {
      return false;
    }
    if (o.fragmentTimeout != fragmentTimeout) {
      return false;
    }
    return true;
  }

  public void collectChanges(Vector messages) {
    // no commands to remove for this validator
  }

  public void diffAgainst(ValidatorBase otherValidator, Vector messages) {
    // A null argument also fails the instanceof test and throws.
    if (otherValidator instanceof FragmentConfig == false) {
      throw new IllegalArgumentException();
    }
    
    String ifName = null;
    // ifName is appended to every command; it stays null unless the parent is an Interface.
    if (getParent2() instanceof Interface) {
      ifName = ((Interface)getParent2()).getNameIf();
    }

    FragmentConfig other = (FragmentConfig)otherValidator;

    // The order of the size and chain commands depends on the size change: old size 200 and new
    // size 500 emit size before chain, while a size that stays the same or shrinks emits chain
    // first.
    if( fragmentSize > other.fragmentSize) {
      // add fragment size first
      compareStringsDefaultMsg(messages,
                               String.valueOf(other.fragmentSize),
                               String.valueOf(fragmentSize),
                               "fragment size {0} " + ifName);
      compareStringsDefaultMsg(messages,
                               String.valueOf(other.fragmentChain),
                               String.valueOf(fragmentChain),
                               "fragment chain {0} " + ifName);
    } else {
      // add fragment chain first
      compareStringsDefaultMsg(messages,
                               String.valueOf(other.fragmentChain),
                               String.valueOf(fragmentChain),
                               "fragment chain {0} " + ifName);
      compareStringsDefaultMsg(messages,
                               String.valueOf(other.fragmentSize),
                               String.valueOf(fragmentSize),
                               "fragment size {0} " + ifName);
    }
    // The timeout command, if any, always comes after the size and chain ones.
    compareStringsDefaultMsg(messages,
                             String.valueOf(other.fragmentTimeout),
                             String.valueOf(fragmentTimeout),
                             "fragment timeout {0} " + ifName);
  }

  public int getFragmentSize() {
    return fragmentSize;
  }

  public void setFragmentSize(int newSize) {
    // For example, 0 gives code 1 and 30001 gives code 2, and both throw here.
    if( validateFragmentSize(newSize) != 0) {
      throw new IllegalArgumentException();
    }

    if (fragmentSize != newSize) {
      fragmentSize = newSize;
      propagateModified();
    }
  }

  // returns 0 if valid, 1 if too small, 2 if too large
  public static final int validateFragmentSize(int newSize) {
    // Both bounds are inclusive, so 1 and 30000 give 0.
    if (newSize < MIN_FRAGMENT_SIZE)
      return 1;
    if (newSize > getMaxFragmentSize())
      return 2;
    return 0;
  }

  public static final int getMaxFragmentSize() {
    return MAX_FRAGMENT_SIZE;
  }

  public int getFragmentChain() {
    return fragmentChain;
  }

  public void setFragmentChain(int newChain) {
    if (fragmentChain != newChain) {
      fragmentChain = newChain;
      propagateModified();
    }
  }

  /**
   * Same 0/1/2 codes as validateFragmentSize, with the range 1 to 8200; 8201 returns 2.
   */
  public static final int validateFragmentChain(int newChain) {
    if (newChain < MIN_FRAGMENT_CHAIN)
      return 1;
    if (newChain > MAX_FRAGMENT_CHAIN)
      return 2;
    return 0;
  }

  public int getFragmentTimeout() {
    return fragmentTimeout;
  }

  public void setFragmentTimeout(int newTimeout) {
    if (fragmentTimeout != newTimeout) {
      fragmentTimeout = newTimeout;
      propagateModified();
    }
  }

  /**
   * Same codes with the range 1 to 30; a timeout of 31 returns 2.
   */
  public static final int validateFragmentTimeout(int newTimeout) {
    if (newTimeout < MIN_FRAGMENT_TIMEOUT)
      return 1;
    if (newTimeout > MAX_FRAGMENT_TIMEOUT)
      return 2;
    return 0;
  }
}
