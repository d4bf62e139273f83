/*
 * Turns a configuration object into display text only under BIND_CONTEXT, joining the items the
 * current device reports as added to it with semicolons. Any other object or context yields null,
 * and converting text back to an object is not supported.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.util.Collection;

public class BindingConverter implements ObjectConverter
{
  /**
   * toString compares against this by identity, so callers must pass this exact instance.
   */
  public static ConverterContext BIND_CONTEXT = new ConverterContext("Bind");

  @Override
  public String toString(Object object, ConverterContext context)
  {
    if ((object instanceof ConfigObject) && (context == BIND_CONTEXT))
    {
      Collection items = MainFrameController.currentDevice().getAddedItems((ConfigObject)object);
      // Stays null when no items are added, so the result is null rather than an empty string.
      // Items A and B give "A;B".
      String result = null;
      for (Mergeable item : (Collection<Mergeable>) items)
      {
        if (result == null) result = item.toString();
        else result += ";" + item.toString();
      }
      return result;
    }
    return null;
  }

  @Override
  public boolean supportToString(Object object, ConverterContext context)
  {
    return true;
  }

  @Override
  public Object fromString(String string, ConverterContext context)
  {
    return null;
  }

  @Override
  public boolean supportFromString(String string, ConverterContext context)
  {
    return false;
  }
}
