package com.cisco.pdm.pdmdata.model;

import java.io.IOException;

import org.jdom.JDOMException;

import com.cisco.pdm.auth.Session;

/**
* An interface to be implemented by persistable classes.
* Objects of persistable classes can save their state
* to the command set, and read their state back.
*/

public interface XmlPersistable {
     /**
      * loadXml reads back the state that saveXml writes to a command set.
      */
     public void loadXml (Session s) throws IOException, JDOMException;
     public void saveXml (Session s) throws IOException;
}
