/*
 * Registers, removes and queries MemberListener callbacks on a model node.
 */
package com.cisco.pdm.pdmdata.model;

public interface Listenable {
    void addListener(MemberListener listener);

    void removeListener(MemberListener listener);

    void clearListeners();

    boolean hasListeners();
}
