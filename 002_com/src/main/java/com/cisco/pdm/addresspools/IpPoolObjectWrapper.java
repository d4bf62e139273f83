package com.cisco.pdm.addresspools;

import com.cisco.pdm.pdmdata.IpLocalPool;

/**
 * Wraps a pool so that its object key also contains the pool size.
 */
class IpPoolObjectWrapper extends IpLocalPool
{
  IpLocalPool source;
  public IpPoolObjectWrapper(IpLocalPool pool)
  {
    super(pool);
  }

  @Override
  public String getObjectKey()
  {
    // The pool size is appended after a space. A key "poolA" with size 10 becomes "poolA 10".
    return super.getObjectKey() + " " + getPoolSize();
  }
}
