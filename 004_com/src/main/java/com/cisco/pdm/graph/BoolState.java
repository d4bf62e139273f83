/*
 * Holds a boolean and its value before the latest push, both starting true; the one-argument
 * constructor leaves previous as true.
 */
package com.cisco.pdm.graph;

public class BoolState
{
   private boolean current  = true;
   private boolean previous = true;

   public BoolState() {}
   public BoolState(boolean v) { previous = current; current = v; }

   public synchronized void push(boolean value) {
      previous = current;
      current = value;
   }

   public boolean getCurrent() {
      return current;
   }
   public boolean getPrevious() {
      return previous;
   }
}
