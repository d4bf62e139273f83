/*
 * Passes device responses through unchanged, except known benign messages (failover notices,
 * webvpn restart waits, lines starting "INFO: " or "WARNING:", URL fetch failures), which it drops
 * by returning null.
 */
package com.cisco.pdm.pdmdata;

class IgnoredMessageFilter implements ResponseParser {
    @Override
    public String filter(String msg) {
      if(msg != null && (msg.indexOf("No change to the stateful interface") >= 0 ||
        msg.startsWith("Non-failover interface config is cleared on") ||
        msg.startsWith("Waiting for the earlier webvpn instance to terminate...") ||
        msg.startsWith("INFO: ")||msg.startsWith("WARNING:")||
        msg.indexOf("Could not fetch the URL")>= 0)) {
        // Known harmless messages are dropped
        return null;
      }
      else return msg;
    }
  }
