/*
 * Converts a ConditionGroup into a specific Condition by trying each registered factory in order
 * and keeping the first result.
 */
package com.cisco.pdm.pdmdata.attribute;

import java.util.ArrayList;
import java.util.Iterator;

class EndpointParser
{
  /**
   * Order matters: OS criteria are tried before EndpointEntry, and the first non-null conversion
   * wins.
   */
  static ArrayList<ConditionFactory> REGISTRY = new ArrayList<ConditionFactory>();

  static
  {
    REGISTRY.add(new ConditionFactory()
    {
      @Override
      public Condition convert(ConditionGroup object)
      {
        EndpointOsCriteria criteria = new EndpointOsCriteria();
        return criteria.matches(object) ? criteria : null;
      }
    });

    REGISTRY.add(new ConditionFactory()
    {
      @Override
      public Condition convert(ConditionGroup object)
      {
        // A fresh entry per call is needed because matches fills in fields of the object it runs
        // on.
        EndpointEntry ee = new EndpointEntry();
        return ee.matches(object) ? ee : null;
      }
    });

  }

  /**
   * Returns the first Condition that one of the registered factories makes
   * from the given ConditionGroup, or null if none does.
   */
  static Condition match(ConditionGroup desValue)
  {
    Condition conObj = null;
    ConditionFactory condFactory;
    for (Iterator it = REGISTRY.iterator(); it.hasNext();)
    {
      condFactory = (ConditionFactory) it.next();
      if ((conObj = condFactory.convert(desValue)) != null)
        break;
    }

    return conObj;
  }
}
