/*
 * Drops blank and warning responses and passes others through, but throws CliException when a
 * response mentions both "info" and "cleared", in any letter case.
 */
package com.cisco.pdm.pdmdata;

class InfoWarningFilter implements ResponseParser {
    @Override
    public String filter(String msg) throws CliException {
      String msgLc = null;
      if(msg == null || msg.trim().length() <= 1) return null;
      msgLc = msg.toLowerCase();
      if (msgLc.indexOf("info")>=0 && msgLc.indexOf("cleared")>=0) {
        throw new CliException(true);
      }
      if(msgLc.indexOf("warning")>=0) return null;
      return msg;
    }
  }
