/*
 * Handles "passwd <password> [encrypted]" by storing the password text from string slot 0 as the
 * value of the enable password command in the configuration's extra settings.
 */
package com.cisco.pdm.cli2;

public class PasswdCommand extends StateMachine {
  private CommandStack registry;
  public static final int PASSWD_TOKEN = 0;
  public static final int PASSWORD_TOKEN = 1;
  public static final int ENCRYPTED_TOKEN = 2;
  public static final int PASSWORD_VALUE_TOKEN = 3;

  public PasswdCommand(CommandStack registry) {
    this.registry = registry;
    defineSyntax();
    registerCommand();
  }

  private void registerCommand() {
    registry.register("passwd", this);
  }

  @Override
  public Object execute(CommandArgs args) {
    args.getConfig()
      .getExtraSettings().getEnablePasswordCommand().setValue(args.getString(0));
    return null;
  }

  private void defineSyntax() {
    resetToEmpty(PASSWORD_VALUE_TOKEN);
    // "encrypted" may follow the password or be left out, since both its successor and its
    // alternative are the end node. A match writes 1 to int slot 1.
    addLiteralRange(ENCRYPTED_TOKEN, PASSWORD_VALUE_TOKEN, PASSWORD_VALUE_TOKEN, 1, 1, "encrypted", "password is encrypted");
    addNot(PASSWORD_TOKEN, ENCRYPTED_TOKEN, -1, 0, "the password");
    addLiteral(PASSWD_TOKEN, PASSWORD_TOKEN, -1, "passwd", "set password for telnet and console");
  }
}
