/*
 * Parses the 'dns server-group' subcommands and writes each value into the DnsServerGroup node
 * held by the parent DnsCommand. The constructor builds one node tree for all six subcommands and
 * registers this object under each keyword. Each keyword node stores its subcommand number (1 to
 * 6) in int slot 1. Execute switches on that number and reads the argument slot that the matching
 * branch fills.
 */
package com.cisco.pdm.cli2;

/**
 * Handles parsing of commands in the 'dns server-group' group.
 */
public final class DnsServerGroupCommand extends StateMachine {
  // Constants for storing the sub-commands
  private static final int subcmdDomainName = 1;
  /**
   * These are the subcommand numbers the keyword nodes write into slot 1. The values 1 to 6 must
   * stay distinct because execute switches on them.
   */
  private static final int subcmdExpireEntry = 2;
  private static final int subcmdNameServer = 3;
  private static final int subcmdPollTimer = 4;
  private static final int subcmdRetries = 5;
  private static final int subcmdTimeout = 6;
  // Constants for storing the arguments
  private static final int argDomainName = 1;
  /**
   * Execute uses these slot numbers by value: argNameServer (2) is the expire-entry range,
   * argHostName (3) is poll-timer, argTimeoutValue (4) is retries and argRetryCount (5) is
   * timeout.
   */
  private static final int argNameServer = 2;
  private static final int argHostName = 3;
  private static final int argTimeoutValue = 4;
  private static final int argRetryCount = 5;
  private static final int argNone = 0;
  private static final int argOne = 1;
  private static final int argSix = 6;
  // Node ids
  private static int idCounter = 0;
  private static final int domainNameId = idCounter++;
  private static final int serverGroupId = idCounter++;
  private static final int nameServerId = idCounter++;
  private static final int serverGroupKeywordId = idCounter++;
  private static final int serverGroupRootId = idCounter++;
  private static final int retriesId = idCounter++;
  private static final int timeoutId = idCounter++;
  private static final int timeoutGroupId = idCounter++;
  private static final int pollTimerId = idCounter++;
  private static final int expireEntryTimerId = idCounter++;
  private static final int expireEntryId = idCounter++;
  private static final int expireTtlId = idCounter++;
  private static final int pollTimerParentId = idCounter++;
  private static final int pollTimerIntervalId = idCounter++;
  private static final int expireDnsTtlId = idCounter++;
  /**
   * There is no increment here, so rootId takes the next free id, 15, one past expireDnsTtlId.
   */
  private static final int rootId = idCounter;
  private final DnsCommand config;

  
  public DnsServerGroupCommand(DnsCommand config) {
    // Parent command
    this.config = config;
    // Define parameters
    defineParameters();
    // Register these commands definitions under the "dns server-group" parent command
    String splitString[] = {"domain-name", "expire-entry-timer", "name-server", "poll-timer", "retries", "timeout"};
    // One handler instance serves all six keywords. It tells them apart through slot 1, not
    // through the key it was registered under.
    for (int cnt = 0; cnt < splitString.length; cnt++) {
      config.addHandler(splitString[cnt], this);
    }
  }

  @Override
  public Object execute(CommandArgs cargs) {
    com.cisco.pdm.pdmdata.config.DnsServerGroup serverGroup = config.getNode();
    String value;
    String host;
    // subcmdDomainName equals 1, so this reads slot 1, the subcommand number.
    switch (cargs.getInt(subcmdDomainName)) { // Determine the sub-command
     case subcmdDomainName:
        serverGroup.setDomainName(cargs.getString(argNone));
        break;
      case subcmdExpireEntry:
        serverGroup.setExpireEntryTimer(cargs.getInt(argNameServer));
        break;
      case subcmdNameServer:
        // Slot 6 comes from an optional node after the host name. When it is absent, the map
        // records "-- None --" for that host.
        value = cargs.getString(argSix);
        host = cargs.getString(argOne); // Fetch the host name
        serverGroup.getServers().add(host);
        serverGroup.getServerMap().put(host, value == null ? "-- None --" : value);
        break;
      case subcmdPollTimer:
        serverGroup.setPollTimer(cargs.getInt(argHostName));
        break;
      case subcmdRetries:
        serverGroup.setRetries(cargs.getInt(argTimeoutValue));
        break;
      case subcmdTimeout:
        serverGroup.setTimeout(cargs.getInt(argRetryCount));
        break;
      default:
        // A non-null string reports the problem to the caller; null means the line was applied.
        return "Unknown command found in dns server-group";
    }
    return null;
  }

  /**
   * Nodes are built from the value leaves back to the keywords. The keyword nodes are chained as
   * alternatives: domain-name, then name-server, retries, timeout, expire-entry-timer and
   * poll-timer.
   */
  private void defineParameters() {
    resetToEmpty(rootId);
    // 'poll-timer minutes <1-65535>' puts its number in slot 3.
    addRange(expireDnsTtlId, rootId, -1
            ,argHostName, 1, 65535, "Expire DNS entry after TTL in minutes");
    addLiteral(pollTimerIntervalId, expireDnsTtlId, -1
            , "minutes", "Number of minutes for DNS update interval");
    addLiteralRange(pollTimerParentId, pollTimerIntervalId, -1
            , 1, subcmdPollTimer, "poll-timer", "Specify DNS update interval");
    addRange(expireTtlId, rootId, -1
            ,subcmdExpireEntry, 1, 65535, "Expire DNS entry after TTL in minutes");
    addLiteral(expireEntryId, expireTtlId, -1
            , "minutes", "Number of minutes for DNS entry expire timer");
    addLiteralRange(expireEntryTimerId, expireEntryId, pollTimerParentId
            , 1, subcmdExpireEntry, "expire-entry-timer", "Specify DNS entry expire timer");
    // 'timeout <1-30>' puts its number in slot 5. 'retries <0-10>' puts its number in slot 4.
    addRange(pollTimerId, rootId, -1
            ,argRetryCount, 1, 30, "");
    addLiteralRange(timeoutGroupId, pollTimerId, expireEntryTimerId
            , 1, subcmdTimeout, "timeout", "");
    addRange(timeoutId, rootId, -1
            ,argTimeoutValue, 0, 10, "");
    addLiteralRange(retriesId, timeoutId, timeoutGroupId
            , 1, subcmdRetries, "retries", "");
    // This optional token goes into slot 6 and then to the root. Its alternative is also the root,
    // so the line can end right after the host.
    addNot(serverGroupRootId, rootId, rootId
            , subcmdTimeout, "");
    addNot(serverGroupKeywordId, serverGroupRootId, -1
            , 1, "");
    addLiteralRange(nameServerId, serverGroupKeywordId, retriesId
            , 1, subcmdNameServer, "name-server", "");
    addNot(serverGroupId, rootId, -1
            , 0, "");
    addLiteralRange(domainNameId, serverGroupId, nameServerId
            , 1, subcmdDomainName, "domain-name", "");
  }
}
