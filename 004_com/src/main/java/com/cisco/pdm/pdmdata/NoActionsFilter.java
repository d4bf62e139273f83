/*
 * Drops null or empty lines and any line containing "no actions specified".
 */
package com.cisco.pdm.pdmdata;

class NoActionsFilter implements OutputFilter {
 public String filter(String line) {
  if (line == null || line.length() == 0) {
   return null;
  }
  int p = line.indexOf("no actions specified");
  return (p >= 0) ? null: line;
 }
}
