package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.CliCommand;

import java.util.Vector;

/**
 * Emits CLI commands that turn the source into this object, or that remove this object.
 */
public interface Modifiable
{
   void generateDelta(AbstractDMObject source, Vector<CliCommand> commands);

   void generateDelete(Vector<CliCommand> commands);
}
