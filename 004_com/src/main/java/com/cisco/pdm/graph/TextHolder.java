/*
 * Declares setting one numbered line or all text, and naming the client.
 */
package com.cisco.pdm.graph;

public interface TextHolder {
    public void setLine(int lineNumber, String text);

    public String getClientName();

    public void setText(String text);
}
