package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.CommandListener;

import java.util.Vector;

/**
 * A CliCommand that reports each line to its listeners, then returns source's filtering of that
 * line.
 */
public class NotifyingLookup extends ConfigSetting {
  ResponseParser source;
  Vector observers = new Vector();

  public NotifyingLookup( String name, String snipSt, ResponseParser nameFilter, ResponseParser aSource, CommandListener anObserver,
                          String section, boolean detect)
  {
    super(name, snipSt, nameFilter, aSource, anObserver, section, detect);
    source = aSource;
    observers.add(anObserver);
  }

  public NotifyingLookup( String name, String snipSt, ResponseParser nameFilter, ResponseParser aSource, CommandListener anObserver)
  {
    this(name, snipSt, nameFilter, aSource, anObserver, null, true);
  }

  public NotifyingLookup( String snipSt, ResponseParser nameFilter, CommandListener anObserver)
  {
    // Here nameFilter is passed as the source, and LineFilter.DEFAULT takes the name-filter slot.
    this(null, snipSt, ResponseParser.DEFAULT, nameFilter, anObserver, null, true);
  }

  @Override
  public String applyFilter(String s) throws CliException {
    // Listeners receive the raw line before filtering, in the order they were added.
    for (int i = 0; i < observers.size(); i++) {
      CommandListener cl = (CommandListener) observers.elementAt(i);
      cl.onCommand(this, s);
    }
    return source.filter(s);
  }
}
