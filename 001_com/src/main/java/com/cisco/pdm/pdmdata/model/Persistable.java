/*
 * Saves and loads an object through a Session; KeyedCollection forwards both calls to its entries.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.auth.Session;

import java.io.IOException;

import org.jdom.JDOMException;

public interface Persistable {
    void writeTo(Session rs) throws IOException;

    void readFrom(Session rs) throws IOException, JDOMException;
}
