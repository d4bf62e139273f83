/*
 * Parses SSO server lines and keeps SsoServer objects, keyed by name, in the WebVPN config's
 * ObjectIndex. An "sso-server" line creates or selects a server and remembers its name in
 * serverName. The web-agent-url, policy-server-secret, max-retry-attempts and request-timeout
 * lines then change that remembered server. All five keywords route here, and integer slot 1 says
 * which one matched. Order matters: until an sso-server line has run, the other lines change
 * nothing.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.ObjectIndex;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;

public class SsoServerAttributes extends CommandTree {
  public SsoServerAttributes(WebvpnCommand config) {
    this.config = config;

    defineServerAttributes();
    registerServerKeywords();
  }

  private void registerServerKeywords() {
    config.registerHandler("sso-server", this);
    config.registerHandler("web-agent-url", this);
    config.registerHandler("policy-server-secret", this);
    config.registerHandler("max-retry-attempts", this);
    config.registerHandler("request-timeout", this);
  }

  public Object execute(TokenReader tkns) {
    // The index comes from the token reader's config, not from the WebvpnCommand field.
    ObjectIndex serverIndex = tkns.getConfig().getWebVpnConfig().getObjectIndex();
    SsoServer server;

    // The keyword nodes set these codes: 1 sso-server, 2 web-agent-url, 3 policy-server-secret, 4
    // max-retry-attempts, 5 request-timeout. Any other value matches no case and the call returns
    // null.
    switch (tkns.getInt(1)) {
      case argCode1b:
        serverName = tkns.getString(0);
        // A name already in the index is not added again but still becomes serverName, so the
        // following lines edit the existing server. For example, two "sso-server X" blocks write
        // into one object.
        if ((serverName != null) && !serverIndex.containsKey(serverName)) {
          server = new SsoServer();
          server.setSsoName(serverName);
          serverIndex.putObject(server);
        }
      break;

      case argCode2:
        if (serverName != null) {
          server = (SsoServer) serverIndex.getByKey(serverName);
          // The agent URL here and the secret below are read as string slot 1, which the
          // parameterString node fills.
          server.setAgentUrl(tkns.getString(1));
        }
      break;

      case argCode3:
        if (serverName != null) {
          server = (SsoServer) serverIndex.getByKey(serverName);
          server.setPolicySecret(tkns.getString(1));
        }
      break;

      case argCode4:
        if (serverName != null) {
          server = (SsoServer) serverIndex.getByKey(serverName);
          // The retry count comes from integer slot 2, which its range node limits to 1..5.
          server.setMaxRetries(tkns.getInt(2));
        }
      break;

      case argCode5:
        if (serverName != null) {
          server = (SsoServer) serverIndex.getByKey(serverName);
          // The timeout comes from integer slot 3, which its range node limits to 1..30.
          server.setRequestTimeout(tkns.getInt(3));
        }
      break;
    }
    return null;
  }

  public void defineServerAttributes() {
    // Each call names a node built earlier (or rootNode) as its successor, so lines are built
    // backwards. For example: sso-server → name in string slot 0 → type → siteminder → rootNode.
    // The keyword nodes are chained through their third argument, with ssoServerKeyword built last
    // as the head.
    initRootNode(this.rootNode);
    addRangeNode(this.requestTimeoutValue,this.rootNode,-1,argCode3,1,30,"request timeout value");
    addRangeNode(this.maxRetryAttemptsKeyword,this.rootNode,-1,argCode2,1,5,"max retry attempts");
    addHelpNode(this.siteminderKeyword,this.rootNode,-1,"siteminder","keyword siteminder");
    addHelpNode(this.typeKeyword,this.siteminderKeyword,-1,"type","keyword type");
    addElseNode(this.ssoServerName,this.typeKeyword,-1,argCode0,"SSO server name");
    addElseNode(this.parameterString,this.rootNode,-1,argCode1,"parameter string");
    addIfNode(this.requestTimeoutKeyword,this.requestTimeoutValue,-1,argCode1,argCode5,"request-timeout","keyword request-timeout");
    addIfNode(this.maxRetryKeyword,this.maxRetryAttemptsKeyword,this.requestTimeoutKeyword,argCode1,argCode4,"max-retry-attempts","keyword max-retry-attempts");
    addIfNode(this.policyServerSecretKeyword,this.parameterString,this.maxRetryKeyword,argCode1,argCode3,"policy-server-secret","keyword policy-server-secret");
    addIfNode(this.webAgentUrlKeyword,this.parameterString,this.policyServerSecretKeyword,argCode1,argCode2,"web-agent-url","keyword web-agent-url");
    addIfNode(this.ssoServerKeyword,this.ssoServerName,this.webAgentUrlKeyword,argCode1,argCode1c,"sso-server","keyword sso-server");
  }

  private WebvpnCommand config;

  /**
   * Holds the name from the last sso-server line across execute calls. It belongs to the instance
   * and nothing here clears it.
   */
  private String serverName;

  private static int counter = 0;

  private static final int ssoServerKeyword = counter++;
  private static final int webAgentUrlKeyword = counter++;
  private static final int policyServerSecretKeyword = counter++;
  private static final int maxRetryKeyword = counter++;
  private static final int requestTimeoutKeyword = counter++;
  private static final int ssoServerName = counter++;
  private static final int typeKeyword = counter++;
  private static final int siteminderKeyword = counter++;
  private static final int parameterString = counter++;
  private static final int maxRetryAttemptsKeyword = counter++;
  private static final int requestTimeoutValue = counter++;
  /**
   * rootNode takes the count of the eleven ids above (11), so it stays distinct from them.
   */
  private static final int rootNode = counter;

  private static final int argCode1 = 1;
  private static final int argCode1b = 1;
  private static final int argCode2 = 2;
  private static final int argCode3 = 3;
  private static final int argCode4 = 4;
  private static final int argCode5 = 5;
  private static final int argCode0 = 0;
  private static final int argCode1c = 1;
  private static final int argCode2b = 2;
  private static final int argCode3b = 3;
}
