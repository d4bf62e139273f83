/*
 * Config element made of a name and a value, whose object key is the name. setValue marks it
 * modified only when the value really changes. Deltas compare the whole object with the source
 * and, on any difference, emit the describe text, or that text with a "no " prefix for a delete.
 * When the value is itself a DM object, mergeFrom passes the source's value to it through
 * setModifiedDeep.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.CliCommand;
import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Vector;

/**
 * With all auto-detection off, Jackson serialises only members that are explicitly annotated.
 */
@JsonAutoDetect(
   fieldVisibility = JsonAutoDetect.Visibility.NONE,
   getterVisibility = JsonAutoDetect.Visibility.NONE,
   isGetterVisibility = JsonAutoDetect.Visibility.NONE,
   setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NamedValue<T> extends AbstractDMObject
{
   protected String name;
   protected T value;

   public NamedValue(String name)
   {
      this.name = name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * Hashes the name through getObjectKey, so hashCode needs a non-null name.
    */
   @Override public int hashCode()
   {
      return getObjectKey().hashCode();
   }

   @Override public String getObjectKey()
   {
      return name;
   }

   /**
    * Any difference counts as a change. When the value is a DM object it also receives the
    * source's value, or null if the source is not a NamedValue or holds no DM object.
    */
   @Override protected boolean mergeFrom(AbstractDMObject source)
   {
      boolean result = !equals(source);
      if (result)
      {
         if (value instanceof AbstractDMObject)
         {
            if (!(source instanceof NamedValue))
            {
               source = new NamedValue<>(null);
            }
            AbstractDMObject obj = value instanceof AbstractDMObject ? (AbstractDMObject) value : null;
            NamedValue<?> srcObj = (NamedValue<?>) source;
            Object srcValue = srcObj.value instanceof AbstractDMObject ? (AbstractDMObject) srcObj.value : null;
            obj.setModifiedDeep((AbstractDMObject) srcValue);
         }
      }
      return result;
   }

   @Override public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (!(obj instanceof NamedValue<?>))
      {
         return false;
      }
      NamedValue<?> nv = (NamedValue<?>) obj;
      // Equal only when both the name and the value match, each compared with equalsNullable so
      // two nulls match.
      return equalsNullable(name, nv.name) && equalsNullable(value, nv.value);
   }

   public T getValue()
   {
      return value;
   }

   public void setValue(T value)
   {
      if (!equalsNullable(value, this.value))
      {
         this.value = value;
         setModified();
      }
   }

   /**
    * The delete line is the describe text with "no " in front, e.g. "no name 5".
    */
   @Override public void generateDelete(Vector<CliCommand> commands)
   {
      addLineDelta(commands, "no " + describe());
   }

   /**
    * Throws for a source of another type. A null source is never equal here, so a full line is
    * emitted; a source equal in name and value emits nothing.
    */
   @Override public void generateDelta(AbstractDMObject obj, Vector<CliCommand> commands)
   {
      if (obj != null && !((obj) instanceof NamedValue<?>))
         throw new IllegalArgumentException("wrong argument type");
      NamedValue<?> hold = (NamedValue<?>) obj;
      boolean equal = equals(hold);
      if (!equal) addLineDelta(commands, describe());
   }

   public String describe()
   {
      // Command text is the name, a space and the value's text, e.g. "name 5", or the name alone
      // when no value is set.
      return value == null ? name : name + " " + value.toString();
   }

   public String getName()
   {
      return name;
   }

}
