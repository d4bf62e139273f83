package com.cisco.pdm.cli2;

/**
  Matches when an argument already holds the expected int value.
*/
public class ArgumentMatcher implements CommandFilter
{
  int argIndex;
  int expected;

  public ArgumentMatcher(int argIndex, int value)
  {
    this.argIndex = argIndex;
    expected = value;
  }
  @Override
  public boolean matches(CommandArgs command)
  {
    // Reads a slot set by an earlier matcher and consumes no token.
    return (command.getInt( argIndex) == expected);
  }
}
