/*
 * Extends TokenComparator with a public, mutable flagged marker that starts false. Both
 * constructors simply delegate to the superclass.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class FlaggedEntry extends TokenComparator
{
  public boolean flagged = false;
  public FlaggedEntry()
  {
    super();
  }
  public FlaggedEntry(ValidatorBase parent)
  {
    super(parent);
  }
}
