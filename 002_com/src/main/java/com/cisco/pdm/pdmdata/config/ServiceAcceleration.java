/*
 * Holds the idle timeout for the "service-acceleration" command and a forced flag, and builds the
 * command text from them. generateDelta compares this object with a previous one and then adds the
 * command, removes it, or emits nothing. A timeout equal to the previous one or to the default
 * counts as removal unless forced is set.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * This class describes the "service-acceleration" command.
 */
public class ServiceAcceleration extends AbstractDMObject
{
  private boolean forced = false;
  public static final String DEFAULT_TIMEOUT = "Default (0:04:00)";
  public static final String DEFAULT_TIMEOUT_VALUE = "0:04:00";
  public static final String MAX_TIMEOUT = "24:00:00";
  /**
   * Starts as the display label DEFAULT_TIMEOUT, which generateDelta treats the same as the bare
   * default value.
   */
  private String timeout = DEFAULT_TIMEOUT;

  public ServiceAcceleration(AbstractDMObject owner)
    {
    super(owner);
    }

      /**
       * {@inheritDoc}
       */
      @Override
      public boolean equals(Object obj)
        {
        if ( (obj == null) || (!(obj instanceof ServiceAcceleration)) )
          {
          return false;
          }

        ServiceAcceleration rhs = (ServiceAcceleration) obj;
        // Two objects are equal only if the superclass check, the timeout text and the forced flag
        // all match.
        if ( !( super.equals(rhs) &&
                timeout.equals(rhs.timeout) &&
                forced == rhs.forced) )
          return false;

        return true;
        }

      /**
       * {@inheritDoc}
       */
      @Override
      public void generateDelete(Vector lines)
        {
        addLine(lines, "no " + buildCommand());
        }

      /**
       * {@inheritDoc}
       */
      @Override
      public void generateDelta(AbstractDMObject object, Vector lines)
        {
        if ( object != null && object instanceof ServiceAcceleration == false)
          {
          // type mismatch
          throw new IllegalArgumentException();
          }

        // Removal applies when the timeout is unchanged or at the default. For example, going from
        // "1:00:00" to "0:04:00" without forced gives the previous object's "no
        // service-acceleration timeout idle 1:00:00". With forced set, the command is sent again
        // with the current timeout instead.
        if ( object == null )
          {
          // new entry
          addLine(lines, buildCommand());
          }
        else if ( equals(object) )
          {
          // no change
          }
        else if ( timeout.equals(((ServiceAcceleration) object).getTimeout()) || timeout.equals(DEFAULT_TIMEOUT_VALUE) || timeout.equals(DEFAULT_TIMEOUT) )
          {
          // delete
          if ( forced )
        	  addLine(lines, buildCommand());
          else
        	  object.generateDelete(lines);
          }
        else
          {
          // update
          addLine(lines, buildCommand());
          }
        }

      private String buildCommand()
        {
        return "service-acceleration timeout idle " + timeout;
        }

      public String getTimeout()
        {
        return timeout;
        }

      public void setTimeout(String time)
        {
        // setModified fires only on a real text change; a null time throws at the first later
        // equals call on the timeout.
        if ( !timeout.equals(time) )
          {
          timeout = time;
          setModified();
          }
        }

      public boolean isForced()
        {
        return forced;
        }

      public void setForced(boolean newForced)
        {
        if ( forced != newForced )
          {
          forced = newForced;
          setModified();
          }
        }
 }
