package com.cisco.pdm.support;

/** Thrown when a CLI command fails verification. */
@SuppressWarnings("serial")
public class CliException extends Exception {
   public CliException(String errorMessage) {
      super(errorMessage);
   }
}
