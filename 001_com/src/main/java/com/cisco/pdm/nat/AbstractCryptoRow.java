/*
 * Base for crypto table rows: holds a crypto map rule and its selector rule, both set only by the
 * constructor here.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule4;

public abstract class AbstractCryptoRow extends ExpandableRow2
{
  NatRule4 cryptoMap;
  ExtendedAccessRule selector;

  public AbstractCryptoRow(NatRule4 cryptoMap, ExtendedAccessRule selector)
  {
    this.cryptoMap = cryptoMap;
    this.selector = selector;
  }
}
