/*
 * Extends a configuration setting so that every registered listener sees each raw response before
 * it is filtered. applyFilters hands the text to the observers in the order they were registered,
 * then returns what the source parser's filter makes of it.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ResultListener;

import java.util.Vector;

public class NotifyingLookup extends ConfigSetting {
  ResponseParser source;
  Vector observers = new Vector();

  public NotifyingLookup( String name, String snipSt, ResponseParser nameFilter, ResponseParser aSource, ResultListener anObserver,
                          String section, boolean detect)
  {
    super(name, snipSt, nameFilter, aSource, anObserver, section, detect);
    source = aSource;
    observers.add(anObserver);
  }

  public NotifyingLookup( String name, String snipSt, ResponseParser nameFilter, ResponseParser aSource, ResultListener anObserver)
  {
    this(name, snipSt, nameFilter, aSource, anObserver, null, true);
  }

  public NotifyingLookup( String snipSt, ResponseParser nameFilter, ResultListener anObserver)
  {
    // Passes ResponseParser.DEFAULT in the name-filter position and this constructor's nameFilter
    // argument as the source, with no name or section and with detection on.
    this(null, snipSt, ResponseParser.DEFAULT, nameFilter, anObserver, null, true);
  }

  @Override
  public String applyFilters(String s) throws CliException {
    for (int i = 0; i < observers.size(); i++) {
      ResultListener cl = (ResultListener) observers.elementAt(i);
      cl.onResult(this, s);
    }
    return source.filter(s);
  }
}
