/*
 * Holds ModelListener registrations, which can be added, removed, cleared or checked for.
 */
package com.cisco.pdm.pdmdata.model;

public interface Observable
{
   void addListener(ModelListener listener);

   void removeListener(ModelListener listener);

   void clearListeners();

   boolean hasListeners();
}
