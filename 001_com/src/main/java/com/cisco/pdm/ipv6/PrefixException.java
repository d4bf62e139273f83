/*
 * Checked exception carrying a user-facing message for prefix validation failures.
 */
package com.cisco.pdm.ipv6;

final class PrefixException extends Exception
  {
    PrefixException(final String message)
      {
        super(message);
      }
  }
