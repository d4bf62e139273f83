/*
 * Parses the ScanSafe general options commands and writes them into a ScansafeGeneralOptions
 * object. The constructor builds the node tree and registers this same instance for each of six
 * first keywords, so one execute serves them all. Parsing stores a subcommand number in slot
 * generalOptionsSubcommand and the values in named argument slots. execute switches on that number
 * and copies the slots into the options, logging an error for an unknown number. Node ids and
 * argument slot ids are two separate numberings, both assigned in the static block.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.acl.ScansafeGeneralOptions;

public class ScanSafeGeneralOptions
extends StateMachine {
  private ParserRegistry registry;
  private static int nextNodeId;
  private static final int serverNode;
  private static final int primaryNode;
  private static final int primaryIpNode;
  private static final int primaryIpValue;
  private static final int primaryFqdnKeyword;
  private static final int primaryFqdnValue;
  private static final int primaryPortNode;
  private static final int primaryPortValue;
  private static final int backupNode;
  private static final int backupIpNode;
  private static final int backupIpValue;
  private static final int backupFqdnNode;
  private static final int backupFqdnValue;
  private static final int backupPortNode;
  private static final int backupPortValue;
  private static final int retryCountNode;
  private static final int retryCountValue;
  private static final int licenseNode;
  private static final int licenseValue;
  private static final int encryptedNode;
  private static final int publicKeyNode;
  private static final int publicKeyValue;
  private static final int healthCheckNode;
  private static final int applicationNode;
  private static final int urlNode;
  private static final int urlValue;
  private static final int timeoutNode;
  private static final int timeoutValue;
  private static final int dnsServerGroupNode;
  private static final int dnsServerGroupValue;
  private static final int rootNode;
  private static final int OPTION_1 = 1;
  private static final int OPTION_2 = 2;
  private static final int OPTION_3 = 3;
  private static final int OPTION_4 = 4;
  private static final int OPTION_5 = 5;
  private static final int OPTION_6 = 6;
  private static final int OPTION_7 = 7;
  private static final int OPTION_8 = 8;
  private static final int OPTION_9 = 9;
  private static final int OPTION_10 = 10;
  /**
   * This counter numbers argument slots, separately from the node counter, so the two kinds of id
   * can overlap in value.
   */
  private static int nextSubcommandId;
  private static final int generalOptionsSubcommand;
  private static final int primaryPortArg;
  private static final int backupPortArg;
  private static final int retryCountArg;
  private static final int encryptedArg;
  private static final int applicationArg;
  private static final int subcommandArg;
  private static final int timeoutValueArg;
  private static final int primaryIpArg;
  private static final int primaryFqdnArg;
  private static final int backupIpArg;
  private static final int backupFqdnArg;
  private static final int licenseArg;
  private static final int publicKeyArg;
  private static final int urlArg;
  private static final int dnsServerArg;

  public ScanSafeGeneralOptions(ParserRegistry parserRegistry) {
    this.registry = parserRegistry;
    this.buildTree();
    this.registerKeywords();
  }

  private void registerKeywords() {
    this.registry.register("server", (StateMachine)this);
    this.registry.register("retry-count", (StateMachine)this);
    this.registry.register("license", (StateMachine)this);
    this.registry.register("publickey", (StateMachine)this);
    this.registry.register("health-check", (StateMachine)this);
    this.registry.register("dns-server-group", (StateMachine)this);
  }

  @Override
  public Object execute(CommandArgs commandArgs)
  throws CodedException {
    ScansafeGeneralOptions scansafeConfig = null;
    // With a firewall the config comes from its getScansafeOptions(); without one it comes from the
    // command context, so the same parse serves both.
    if (commandArgs.getConfig() != null) {
      scansafeConfig = commandArgs.getConfig().getScansafeOptions();
    } else {
      scansafeConfig = commandArgs.getSession().getScansafeOptions();
    }
    // Subcommand numbers are 1 for primary, 2 for backup, 3 for retry-count, 4 for license, 5 for
    // publickey, 6 for health-check and 10 for dns-server-group.
    switch (commandArgs.getInt(generalOptionsSubcommand)) {
      case 1: {
        String string2 = commandArgs.getString(primaryIpArg);
        String string3 = commandArgs.getString(primaryFqdnArg);
        int n = commandArgs.getInt(primaryPortArg);
        // A non-null IP wins. Otherwise the FQDN slot is stored as read, even when it is null.
        if (string2 != null) {
          scansafeConfig.setPrimaryIp(string2);
        } else {
          scansafeConfig.setPrimaryFqdn(string3);
        }
        // The port range node accepts 0 to 65535, but only positive values are stored. A port of 0
        // therefore keeps the port already stored.
        if (n <= 0) break;
        scansafeConfig.setPrimaryPort(n);
        break;
      }
      case 2: {
        String string4 = commandArgs.getString(backupIpArg);
        String string5 = commandArgs.getString(backupFqdnArg);
        int n = commandArgs.getInt(backupPortArg);
        // The backup server follows the same IP-over-FQDN and positive-port rules as primary,
        // using its own slots.
        if (string4 != null) {
          scansafeConfig.setBackupIp(string4);
        } else {
          scansafeConfig.setBackupFqdn(string5);
        }
        if (n <= 0) break;
        scansafeConfig.setBackupPort(n);
        break;
      }
      case 3: {
        // The tree accepts a retry count only from 2 to 100.
        scansafeConfig.setRetryCount(commandArgs.getInt(retryCountArg));
        break;
      }
      case 4: {
        scansafeConfig.setLicense(commandArgs.getString(licenseArg));
        // encryptedArg holds 1 only when the "encrypted" keyword followed the license string.
        // Otherwise the flag is set to false.
        scansafeConfig.setEncrypted(commandArgs.getInt(encryptedArg) == 1);
        break;
      }
      case 5: {
        break;
      }
      case 6: {
        // Under "health-check application", subcommandArg is 8 for url and 9 for timeout. The
        // timeout is parsed in the range 5 to 120.
        int n = commandArgs.getInt(subcommandArg);
        if (n == 8) {
          scansafeConfig.setHealthCheckUrl(commandArgs.getString(urlArg));
        }
        if (n != 9) break;
        scansafeConfig.setHealthCheckTimeout(commandArgs.getInt(timeoutValueArg));
        break;
      }
      case 10: {
        scansafeConfig.setDnsServerGroup(commandArgs.getString(dnsServerArg));
        break;
      }
      default: {
        // Reached for any subcommand number other than the seven listed. It only logs, so the
        // options stay unchanged.
        Log.error("Invalid scansafe general-options subcommand.");
      }
    }
    return null;
  }

  /**
   * Nodes are built from the last tokens back toward "server". The third arguments of the
   * first-keyword nodes chain server, retry-count, license, publickey, health-check and
   * dns-server-group, the same six words registerKeywords registers.
   */
  public void buildTree() {
    this.resetToEmpty(rootNode);
    this.addStringNode(dnsServerGroupValue, rootNode, -1, dnsServerArg, "scan dns-server-group value");
    this.addLiteralRange(dnsServerGroupNode, dnsServerGroupValue, -1, generalOptionsSubcommand, 10, "dns-server-group", "dns-server-group keyword");
    this.addRange(timeoutValue, rootNode, -1, timeoutValueArg, 5, 120, "timeout value");
    this.addLiteralRange(timeoutNode, timeoutValue, -1, subcommandArg, 9, "timeout", "timeout keyword");
    this.addStringNode(urlValue, rootNode, -1, urlArg, "scan url value");
    // The url node lists timeout as its alternative, so after "application" either "url <value>"
    // or "timeout <n>" may follow.
    this.addLiteralRange(urlNode, urlValue, timeoutNode, subcommandArg, 8, "url", "url keyword");
    this.addLiteralRange(applicationNode, urlNode, timeoutNode, applicationArg, 7, "application", "application keyword");
    this.addLiteralRange(healthCheckNode, applicationNode, dnsServerGroupNode, generalOptionsSubcommand, 6, "health-check", "health-check keyword");
    this.addStringNode(publicKeyValue, rootNode, -1, publicKeyArg, "public key file name");
    this.addLiteralRange(publicKeyNode, publicKeyValue, healthCheckNode, generalOptionsSubcommand, 5, "publickey", "publickey keyword");
    // This node sits after the license string and stores 1 in encryptedArg. execute compares that
    // slot with 1.
    this.addLiteralRange(encryptedNode, rootNode, rootNode, encryptedArg, 1, "encrypted", "encrypted keyword");
    this.addStringNode(licenseValue, encryptedNode, rootNode, licenseArg, "license string");
    this.addLiteralRange(licenseNode, licenseValue, publicKeyNode, generalOptionsSubcommand, 4, "license", "license keyword");
    this.addRange(retryCountValue, rootNode, -1, retryCountArg, 2, 100, "retry-count value");
    this.addLiteralRange(retryCountNode, retryCountValue, licenseNode, generalOptionsSubcommand, 3, "retry-count", "retry-count keyword");
    this.addRange(backupPortValue, rootNode, -1, backupPortArg, 0, 65535, "backup http port num");
    this.addKeywordNode(backupPortNode, backupPortValue, -1, "port", "backup http keyword");
    this.addStringNode(backupFqdnValue, backupPortNode, -1, backupFqdnArg, "backup fqdn name");
    this.addKeywordNode(backupFqdnNode, backupFqdnValue, -1, "fqdn", "backup fqdn keyword");
    this.addStringNode(backupIpValue, backupPortNode, -1, backupIpArg, "backup IPv4 address string");
    this.addKeywordNode(backupIpNode, backupIpValue, backupFqdnNode, "ip", "backup ip keyword");
    // The backup branch mirrors primary: "ip <address>" or "fqdn <name>", each optionally followed
    // by "port <n>", using the backup slots.
    this.addLiteralRange(backupNode, backupIpNode, retryCountNode, generalOptionsSubcommand, 2, "backup", "backup");
    this.addRange(primaryPortValue, rootNode, -1, primaryPortArg, 0, 65535, "primary http port num");
    this.addKeywordNode(primaryPortNode, primaryPortValue, -1, "port", "primary http keyword");
    this.addStringNode(primaryFqdnValue, primaryPortNode, -1, primaryFqdnArg, "primary fqdn name");
    this.addKeywordNode(primaryFqdnKeyword, primaryFqdnValue, -1, "fqdn", "primary fqdn keyword");
    this.addStringNode(primaryIpValue, primaryPortNode, -1, primaryIpArg, "primary IPv4 address string");
    this.addKeywordNode(primaryIpNode, primaryIpValue, primaryFqdnKeyword, "ip", "primary ip keyword");
    // The primary node lists backup as its alternative, so "server" must be followed by primary or
    // backup.
    this.addLiteralRange(primaryNode, primaryIpNode, backupNode, generalOptionsSubcommand, 1, "primary", "primary keyword");
    this.addKeywordNode(serverNode, primaryNode, retryCountNode, "server", "Server");
  }

  // Node and argument ids are numbered in declaration order; the root id equals the node count.
  static {
    nextSubcommandId = 0;
    nextNodeId = 0;
    serverNode = nextNodeId++;
    primaryNode = nextNodeId++;
    primaryIpNode = nextNodeId++;
    primaryIpValue = nextNodeId++;
    primaryFqdnKeyword = nextNodeId++;
    primaryFqdnValue = nextNodeId++;
    primaryPortNode = nextNodeId++;
    primaryPortValue = nextNodeId++;
    backupNode = nextNodeId++;
    backupIpNode = nextNodeId++;
    backupIpValue = nextNodeId++;
    backupFqdnNode = nextNodeId++;
    backupFqdnValue = nextNodeId++;
    backupPortNode = nextNodeId++;
    backupPortValue = nextNodeId++;
    retryCountNode = nextNodeId++;
    retryCountValue = nextNodeId++;
    licenseNode = nextNodeId++;
    licenseValue = nextNodeId++;
    encryptedNode = nextNodeId++;
    publicKeyNode = nextNodeId++;
    publicKeyValue = nextNodeId++;
    healthCheckNode = nextNodeId++;
    applicationNode = nextNodeId++;
    urlNode = nextNodeId++;
    urlValue = nextNodeId++;
    timeoutNode = nextNodeId++;
    timeoutValue = nextNodeId++;
    dnsServerGroupNode = nextNodeId++;
    dnsServerGroupValue = nextNodeId++;
    rootNode = nextNodeId;
    generalOptionsSubcommand = nextSubcommandId++;
    primaryPortArg = nextSubcommandId++;
    backupPortArg = nextSubcommandId++;
    retryCountArg = nextSubcommandId++;
    encryptedArg = nextSubcommandId++;
    applicationArg = nextSubcommandId++;
    subcommandArg = nextSubcommandId++;
    timeoutValueArg = nextSubcommandId++;
    primaryIpArg = nextSubcommandId++;
    primaryFqdnArg = nextSubcommandId++;
    backupIpArg = nextSubcommandId++;
    backupFqdnArg = nextSubcommandId++;
    licenseArg = nextSubcommandId++;
    publicKeyArg = nextSubcommandId++;
    urlArg = nextSubcommandId++;
    // This line does not increment, so dnsServerArg is 15 and the slots run from 0 to 15.
    dnsServerArg = nextSubcommandId;
  }
}
