package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;

/**
 * Matches a token of the form {@code <address|name>[-<address|name>]}.
 * <p>
 * The start value is stored at {@code firstParamIndex} and the end value, if any,
 * at {@code firstParamIndex + 1}. A name may itself contain dashes.
 */
public class PortRangeParser implements ArgMatcher {

  String keyword;
  int firstParamIndex;

  public PortRangeParser(int firstParamIndex, String keyword) {
    this.firstParamIndex = firstParamIndex;
    this.keyword = keyword;
  }

  IpAddress startValue;
  IpAddress endValue;


  public boolean matches(TokenReader tokenReader) {
    String tok = tokenReader.peekToken();
    if (tok == null) return false;
    // Cleared before each attempt so that a failed match never leaves values from an earlier
    // token.
    endValue = null;
    startValue = null;
    int endIndex = 0;
    int i = endIndex = tok.indexOf("-", 0);
    if (Character.isLetter(tok.charAt(0))) {
      // try longer and longer prefixes up to a dash until one is a known name
      while (true) {
        String tok0 = i == -1 ? tok : tok.substring(0, i);
        startValue = tokenReader.config.routeTableSupport.getObject(tok0);
        if (startValue != null) {
          // The reader gets a clone, not the name table's own instance.
          startValue = (IpAddress) startValue.clone();
          break;
        }
        else if (i != -1) {
          i = tok.indexOf("-", i + 1);
          continue;
        }
        break;
      }
      if (startValue == null) return false;
    }
    else {
      String tok0 = endIndex == -1 ? tok : tok.substring(0, endIndex);
      try {
        startValue = new IpAddress(tok0);
      }
      catch (NumberFormatException nfe) {
        return false;
      }
    }

    // i is the dash that ends the start value; -1 means there is no end value.
    if (i != -1) {
      String tok0 = tok.substring(i + 1);
      if (tok0.length() == 0) return false;
      if (Character.isLetter(tok0.charAt(0))) {
        endValue = tokenReader.config.routeTableSupport.getObject(tok0);
        if (endValue == null) return false;
        endValue = (IpAddress) endValue.clone();
      }
      else {
        try {
          endValue = new IpAddress(tok0);
        }
        catch (NumberFormatException nfe) {
          return false;
        }
      }
    }

    // Reached only when every part parsed, so the reader is changed and advanced only on a full
    // match.
    writeTo(tokenReader);

    return true;
  }

  void writeTo(TokenReader reader) {
    reader.setValue(firstParamIndex, startValue);
    if (endValue != null)
      reader.setValue(firstParamIndex + 1, endValue);
    reader.advanceToken();
  }

}
