/*
 * Drives a multi-step TLS proxy setup against a working copy of the current device configuration.
 * loadConfig clones the current device, and setMode picks one of three handlers (client and
 * both-way modes share one) and looks up existing trustpoints and TLS proxies by names built from
 * that handler's name. deploy then creates or updates TLS proxy entries, class maps, inspection
 * ACLs and service-policy rules on the copy, installs it, and appends delta commands to the
 * caller's vector. setMode must run first, because most methods dereference the handler.
 * enrollCertificate works apart from deploy: it applies a trustpoint and an enroll command at once
 * and learns of a denial through onResult.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResultListener;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.NotifyingValue;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointMap;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.InspectionProxy;
import com.cisco.pdm.pdmdata.policy.PolicyTable;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.pdmdata.policy.TlsProxyLimits;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.cert.ui.IdentityCertExporter;
import com.cisco.pdm.cert.ui.KeyPairUtil;
import com.cisco.ui.widgets.MessageDialog;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class TlsProxyController implements ResultListener
{
  /**
   * MODE_CLIENT and MODE_BOTH use the same handler, while MODE_SERVER goes through the CA
   * handler's own config and inspection paths in deploy.
   */
  public static final int MODE_SERVER = 0;
  public static final int MODE_CLIENT = 1;
  public static final int MODE_BOTH = 2;
  public static final int MODE_INSPECTION = 3;

  /**
   * Per-mode strategy: it supplies the name that fills every asdm_{0}_ pattern, the description
   * used in class-map descriptions and ACL remarks, and hooks that fill inspection ACLs,
   * inspection actions and certificates.
   */
  interface ProxyModeConfig
  {
    String getDescription();

    String getName();
    
    String getSuffix();

    void reset();

    /**
     * direction is 0 for inbound and 1 for outbound, as passed by applyInspectionClass.
     */
    void applyInspection(ExtendedAccessList acl, int direction);

    void applyInspectionPolicy(InspectionProxy policy, int direction);

    void applyCertificate(Trustpoint cert);
  }

  public static final int SETUP_FULL = 0;
  public static final int SETUP_PARTIAL = 1;

  /**
   * All *_FORMAT patterns are used with MessageFormat.format and the handler's name as {0}; for
   * example, a handler name "x" gives "asdm_x_keypair".
   */
  public static final String KEYPAIR_NAME_FORMAT = "asdm_{0}_keypair";
  public static final String CSR_KEYPAIR_NAME_FORMAT = "asdm_{0}_csr_keypair";
  public static final String LDC_ISSUER_KEYPAIR_NAME = "asdm_ldc_issuer_keypair";
  public static final String LDC_KEYPAIR_NAME = "asdm_ldc_keypair";
  public static final String LDC_SERVER_NAME = "asdm_ldc_server";
  public static final String LDC_SIGNER_NAME = "FW_LDC_SIGNER";
  public static final String REMOTE_PROXY_NAME_FORMAT = "asdm_{0}_remote_proxy";
  public static final String LOCAL_PROXY_NAME_FORMAT = "asdm_{0}_local_proxy";
  public static final String ROOT_CA_NAME_FORMAT = "asdm_{0}_root_ca";
  public static final String LOCAL_NAME_FORMAT = "asdm_{0}_local";
  public static final String REMOTE_NAME_FORMAT = "asdm_{0}_remote";
  public static final String INBOUND_PROXY_NAME_FORMAT = "asdm_{0}_inbound_proxy";
  public static final String OUTBOUND_PROXY_NAME_FORMAT = "asdm_{0}_outbound_proxy";
  public static final String INBOUND_INSPECT_NAME_FORMAT = "asdm_{0}_inbound_inspect";
  public static final String OUTBOUND_INSPECT_NAME_FORMAT = "asdm_{0}_outbound_inspect";
  public static final String INBOUND_CLASS_NAME_FORMAT = "asdm_{0}_inbound_class";
  public static final String OUTBOUND_CLASS_NAME_FORMAT = "asdm_{0}_outbound_class";
  
  Firewall deviceConfig;
  /**
   * -1 matches no mode constant, so the first setMode call with a real mode always proceeds.
   */
  int mode = -1;
  
  private NatPolicy objects;

  private FirewallInterface localTrustpoint;
  private FirewallInterface remoteTrustpoint;

  private PhoneProxyConfig caModeHandler;
  private ProxyServiceConfig proxyModeHandler;
  private UcImeProxyConfig inspectModeHandler;
  /**
   * Null until the first setMode; getName, getDescription, getSuffix and the name lookups
   * dereference it.
   */
  private ProxyModeConfig modeHandler;

  private CryptoKey keypair;

  /**
   * Set only when getOrCreateKeypair has to build a new CryptoKey, and stays set until
   * clearKeypairCreated.
   */
  private boolean keypairCreated = false;

  private Trustpoint remoteProxy;
  private Trustpoint localProxy;
  private Trustpoint remoteCert;
  private Trustpoint localCert;
  private Trustpoint rootCa;
  
  private TlsProxy inboundProxy;
  private TlsProxy outboundProxy;
  
  /**
   * Cleared just before each enrollment apply and set by onResult when the device reply contains
   * the denial text.
   */
  private boolean enrollmentDenied;

  public TlsProxyController()
  {
    loadConfig();
  }

  /**
   * The clone keeps later edits off the live device until deploy installs it. The trustpoint
   * registry and map are then taken from the live device instead of the clone, and
   * updateReferences runs before the primary blocks are read.
   */
  private void loadConfig()
  {
    deviceConfig = (Firewall)MainFrameController.currentDevice().clone();
    deviceConfig.updateReferences();
    objects = deviceConfig.getPrimaryBlocks();
    deviceConfig.setTrustpointRegistry(MainFrameController.currentDevice().getTrustpointRegistry());
    deviceConfig.setTrustpointMap(MainFrameController.currentDevice().getTrustpointMap());
  }

  /**
   * Passing the current mode does nothing. When switching away from an earlier mode, the working
   * copy is rebuilt by loadConfig, dropping that mode's edits. An unknown value keeps the previous
   * handler but still stores the new mode.
   */
  public void setMode(int mode)
  {
    if (this.mode == mode)
      return;
    if (modeHandler != null)
    {
      MainFrameController.getInstance2().refreshSingleMode(false);
      loadConfig();
    }
    this.mode = mode;
    switch(mode)
    {
      case MODE_SERVER:
        modeHandler = getCaModeHandler();
        break;
      case MODE_CLIENT:
      case MODE_BOTH:
        modeHandler = getProxyModeHandler();
        // Only the proxy handler has a load step, and it runs each time one of these two modes is
        // entered.
        proxyModeHandler.load();
        break;
      case MODE_INSPECTION:
        modeHandler = getInspectModeHandler();
        break;
    }
    // Server mode skips the proxy trustpoint lookup; applyProxyObjects does not read them in that
    // mode either.
    if (mode != MODE_SERVER)
      loadProxyCerts();
    loadInboundOutboundProxies();
  }

  public int getMode() { return mode; }

  public PhoneProxyConfig getCaModeHandler()
  {
    if (caModeHandler == null)
      caModeHandler = new PhoneProxyConfig(this);
    return caModeHandler;
  }

  public ProxyServiceConfig getProxyModeHandler()
  {
    if (proxyModeHandler == null)
      proxyModeHandler = new ProxyServiceConfig(this);
    return proxyModeHandler;
  }

  public UcImeProxyConfig getInspectModeHandler()
  {
    if (inspectModeHandler == null)
      inspectModeHandler = new UcImeProxyConfig(this);
    return inspectModeHandler;
  }

  /**
   * In inspection mode without a secure server, index 5 is skipped, so current 4 gives 6. Every
   * other case advances by one. inspectModeHandler is non-null here because setMode created it for
   * this mode.
   */
  public int nextStepIndex(int current)
  {
    if (mode == MODE_INSPECTION && current == 4 && !inspectModeHandler.hasSecureServer())
      return 6;
    return current + 1;
  }

  public Firewall getDeviceConfig() { return deviceConfig; }

  public NatPolicy getObjects() { return objects; }

  /**
   * Reads the live device's registry, not the working copy, and replaces each field with the
   * lookup result for its mode-specific name.
   */
  private void loadProxyCerts()
  {
    TrustpointRegistry registry = MainFrameController.currentDevice().getTrustpointRegistry();
    if (localProxy != null)
    {
    }
    localProxy = (Trustpoint)registry.get3(MessageFormat.format(TlsProxyController.LOCAL_PROXY_NAME_FORMAT, modeHandler.getName()));
    if (remoteProxy != null)
    {
    }
    remoteProxy = (Trustpoint)registry.get3(MessageFormat.format(TlsProxyController.REMOTE_PROXY_NAME_FORMAT, modeHandler.getName()));
    if (remoteCert != null)
    {
    }
    remoteCert = (Trustpoint)registry.get3(MessageFormat.format(TlsProxyController.REMOTE_NAME_FORMAT, modeHandler.getName()));
    if (localCert != null)
    {
    }
    localCert = (Trustpoint)registry.get3(MessageFormat.format(TlsProxyController.LOCAL_NAME_FORMAT, modeHandler.getName()));
    if (rootCa != null)
    {
    }
    rootCa = (Trustpoint)registry.get3(MessageFormat.format(TlsProxyController.ROOT_CA_NAME_FORMAT, modeHandler.getName()));
  }

  public void installCertificate(Trustpoint trustpoint)
  {
    if (modeHandler != null)
      modeHandler.applyCertificate(trustpoint);
  }

  /**
   * Reads the working copy. Outside MODE_BOTH and MODE_INSPECTION, outboundProxy keeps whatever
   * value it already had.
   */
  private void loadInboundOutboundProxies()
  {
    TlsProxyLimits limits = deviceConfig.getExtraSettings().getTlsProxyLimits();
    inboundProxy = limits.get3(MessageFormat.format(TlsProxyController.INBOUND_PROXY_NAME_FORMAT, modeHandler.getName()));
    if (mode == MODE_BOTH || mode == MODE_INSPECTION)
      outboundProxy = limits.get3(MessageFormat.format(TlsProxyController.OUTBOUND_PROXY_NAME_FORMAT, modeHandler.getName()));
  }

  public FirewallInterface findLocalTrustpoint(String nameif)
  {
    return deviceConfig.findInterface(nameif);
  }

  public FirewallInterface findTrustpoint(String nameif)
  {
    return deviceConfig.lookupInterface(nameif);
  }

  public void setInboundProxy(TlsProxy insideProxy)
  {
    this.inboundProxy = insideProxy;
  }

  public TlsProxy getInboundProxy()
  {
    return inboundProxy;
  }

  public void setOutboundProxy(TlsProxy outsideProxy)
  {
    this.outboundProxy = outsideProxy;
  }

  public TlsProxy getOutboundProxy()
  {
    return outboundProxy;
  }

  public void setRemoteTrustpoint(FirewallInterface remoteTrustpoint)
  {
    this.remoteTrustpoint = remoteTrustpoint;
  }

  public void setLocalTrustpoint(FirewallInterface localTrustpoint)
  {
    this.localTrustpoint = localTrustpoint;
  }

  public FirewallInterface getRemoteTrustpoint()
  {
    return remoteTrustpoint;
  }

  public FirewallInterface getLocalTrustpoint()
  {
    return localTrustpoint;
  }

  public String getName()
  {
    return modeHandler.getName();
  }

  public CryptoKey getKeypair()
  {
    return getOrCreateKeypair(true);
  }

  /**
   * The found or created key is cached in keypair. After that, the name is recomputed but unused,
   * so a key from an earlier mode is returned even after setMode switches handlers. With add
   * false, a new key is created and flagged but not passed to the trustpoint map.
   */
  public CryptoKey getOrCreateKeypair(boolean add)
  {
    String name = MessageFormat.format(KEYPAIR_NAME_FORMAT, modeHandler.getName());
    TrustpointMap trustpoints = MainFrameController.currentDevice().getTrustpointMap();
    if (keypair == null)
    {
      keypair = (CryptoKey)trustpoints.getTrustpointByName(name);
    }
    if (keypair == null)
    {
      keypair = new CryptoKey(name);
      keypairCreated = true;
      if (add)
        trustpoints.getTrustpoint(keypair);
    }
    return keypair;
  }

  public boolean isKeypairCreated()
  {
    return keypairCreated;
  }

  public void clearKeypairCreated()
  {
    keypairCreated = false;
  }

  public void setLocalProxy(Trustpoint localProxy)
  {
    this.localProxy = localProxy;
  }

  public Trustpoint getLocalProxy()
  {
    return localProxy;
  }

  public void setRemoteProxy(Trustpoint remoteProxy)
  {
    this.remoteProxy = remoteProxy;
  }

  public Trustpoint getRemoteProxy()
  {
    return remoteProxy;
  }

  public void setLocalCert(Trustpoint localCert)
  {
    this.localCert = localCert;
  }

  public Trustpoint getLocalCert()
  {
    return localCert;
  }

  public void setRemoteCert(Trustpoint remoteCert)
  {
    this.remoteCert = remoteCert;
  }

  public Trustpoint getRemoteCert()
  {
    return remoteCert;
  }

  public void setRootCa(Trustpoint rootCa)
  {
    this.rootCa = rootCa;
  }

  public Trustpoint getRootCa()
  {
    return rootCa;
  }

  /**
   * Returns prefix plus one more than the largest all-digit suffix among live trustpoint names.
   * For example, with "ca1" and "ca7" present, prefix "ca" gives "ca8"; with no match it gives
   * "ca1". "ca2x" is ignored, and a digit run too large for int throws in parseInt, is printed,
   * and is skipped.
   */
  public String nextUniqueName(String prefix)
  {
    String name;
    String sub;
    int value;
    int max = 0;
    for (Enumeration e = MainFrameController.currentDevice().getTrustpointRegistry().getValueEnumeration(); e.hasMoreElements(); )
    {
      name = ((Trustpoint)e.nextElement()).getTrustpointName();
      if (name.startsWith(prefix) && name.length() > prefix.length())
      {
        sub = name.substring(prefix.length());
        try
        {
          if (sub.matches("^\\d+$"))
          {
            value = Integer.parseInt(sub);
            if (value > max)
              max = value;
          }
        }
        catch(Exception e2)
        {
          e2.printStackTrace();
        }
      }

    }
    return prefix + (max + 1);
  }

  /**
   * In server mode the CA handler appends its commands first. The working copy is then installed
   * before applyEncryptionPolicy edits it, so those edits land on the installed object, and its
   * delta commands are appended last.
   */
  public void deploy(Vector cmds)
  {
    if (mode == MODE_SERVER)
      caModeHandler.applyConfig(cmds);

    deviceConfig.prepareForApply();
    MainFrameController.setConfigFirewall(deviceConfig);
    applyEncryptionPolicy();
    deviceConfig.generateDeltaCommands(cmds);
  }

  /**
   * Ciphers are filled only when none are selected. Defaults are populated if empty, then the set
   * depends on crypto capability, and null-sha1 is always added. For example, with no strong
   * crypto but DES, the result is des-sha1 and null-sha1.
   */
  private void applyEncryptionPolicy()
  {
    SslSettings settings = deviceConfig.getExtraSettings().getSslSettings();
    if (settings.getSelectedCiphers().isEmpty())
    {
      if (settings.getDefaultCiphers().size() == 0)
      {
        settings.populateCiphers();
      }

      if (deviceConfig.getConfigRoot().isStrongCryptoAllowed())
      {
        settings.addSelectedCipher("aes128-sha1");
        settings.addSelectedCipher("aes256-sha1");
        settings.addSelectedCipher("3des-sha1");
      }
      else if (deviceConfig.getConfigRoot().hasDes())
      {
        settings.addSelectedCipher("des-sha1");
      }
      settings.addSelectedCipher("null-sha1");
    }
    // Proxy entries are built before the handler is reset and before inspection policies are
    // applied.
    applyProxyObjects();
    modeHandler.reset();
    applyInspectionPolicies();
  }

  /**
   * Returns true if the trustpoint already exists, or if enrollment succeeds or stays pending;
   * both cases lead to an export prompt that names target. Otherwise the trustpoint is added to
   * the live registry, its commands and an enroll command go into cmds, and they are applied at
   * once. Every false path through a denial removes it again.
   */
  public boolean enrollCertificate(Vector cmds,Trustpoint cert, String target)
  {
    boolean enrollment = false;
    // A trustpoint with the same key is treated as already enrolled: no commands are sent, and
    // control goes straight to the export prompt.
    if (null != MainFrameController.currentDevice().getTrustpointRegistry().get3(cert.getObjectKey()))
    {
      enrollment = true;
    }
    else
    {
      MainFrameController.currentDevice().getTrustpointRegistry().addTrustpoint(cert);
      cert.generateDelta(null, cmds);

      // add line for enrollment

      String cmd = "crypto ca enroll " + cert.getTrustpointName() + " noconfirm";
      // NotifyingValue sends the device's reply to onResult during applyAndRefresh, which is why
      // enrollmentDenied is reset on the next line, before the apply.
      cmds.addElement(new NotifyingValue(cmd, ResponseParser.DEFAULT, this));
      enrollmentDenied = false;
      if (MainFrameController.getInstance().applyAndRefresh(cmds, false))
      {
        if (cert.isResponseOk() && !enrollmentDenied)
        {
          // check enrollment status
          // pop a dialog ask the user to wait for enrollment status
            String msg = "Please wait while the enrollment status is being checked...";
            KeyPairUtil.loadKeyPairs();
            CertTrustPoints.showWaitDialog(cert, msg);
            if (cert.hasEnrolledIdentity())
            {
              // we have the cert chain ,
              MessageDialog.showMessageOwned(this, "Enrollment Status", "Enrollment succeeded.", 0);
              enrollment = true;
            }
            else if (isEnrollmentPending(cert))
            {
              MessageDialog.showMessageOwned(this, "Enrollment Status",
                  "Enrollment request has been sent to the Certificate Authority.\nTo check the enrollment status, click on the refresh button.", 0);
              // the user can check the status later with the refresh button
              enrollment = true;
            }
            else
            {
              MessageDialog.showMessageOwned(this, "Enrollment Failed", "The certificate enrollment request was denied by CA.", 0);
              MainFrameController.currentDevice().getTrustpointRegistry().removeObject(cert);
              return false;
            }

            // Reached only on success or pending, since the denied case has already returned.
            Firewall config = deviceConfig;
            config.save();
        }
        else
        {
          MainFrameController.currentDevice().getTrustpointRegistry().removeObject(cert);
          return false;
        }
      }
      else
      {
        // The trustpoint is removed only when an apply is still pending; otherwise it stays
        // registered and false is returned.
        if (MainFrameController.getInstance2().isConfigApplyPending())
        {
          MainFrameController.currentDevice().getTrustpointRegistry().removeObject(cert);
        }
        return false;
      }
    }
    if (enrollment)
    {
      IdentityCertExporter exporter = new IdentityCertExporter(true);
      exporter.setCertificate(cert);
      // prompt to export
      if (FrameDialog.showResultSimple(null, "Export certificate",true, exporter.getPanel(), "Export Certificate","Cancel","Help", exporter) == FrameDialog.RESULT_OK)
      {
          // remind to install the certificate
          StandardDialog2.showLevel("<html><b>Remember to install the certificate on the " + target + ".</b></html>.", 0);
      }
    }
    return true;
  }

  /**
   * Uses the first identity entry found, checked in the order General, Encryption, Signature. No
   * entry means not pending, and an entry holding a certificate chain counts as enrolled rather
   * than pending.
   */
  private static boolean isEnrollmentPending(Trustpoint cert)
  {
    CertificateEnrollment sr = (CertificateEnrollment)cert.getCertificates().get3("Identity General");
    if (sr == null)
      sr = (CertificateEnrollment)cert.getCertificates().get3("Identity Encryption");
    if (sr == null)
      sr = (CertificateEnrollment)cert.getCertificates().get3("Identity Signature");
    if (sr == null)
      return false;
    return !sr.isCertificateChain();
  }

  @Override
  public void onResult(ConfigSetting setting, String result)
  {
    // Only this exact abort text counts as a denial; other error replies leave enrollmentDenied
    // unchanged.
    if (result.indexOf("ERROR: Signature public key not found - Abort.") != -1)
    {
      enrollmentDenied = true;
      MessageDialog.showMessageOwned(this, result, "The certificate enrollment request was denied by CA.", 0);
    }
  }
  
  /**
   * The inbound proxy gets the cipher list only when it is first created here, with rc4-sha1 added
   * in server mode only; the outbound proxy's ciphers are overwritten on every call. In client,
   * both-way and inspection modes, localProxy must be non-null, and so must remoteProxy where it
   * is read. Otherwise getTrustpointName throws NullPointerException.
   */
  private void applyProxyObjects()
  {
    Vector ciphers = new Vector();
    ciphers.add("aes128-sha1");
    ciphers.add("aes256-sha1");
    ciphers.add("3des-sha1");
    ciphers.add("null-sha1");
    if (mode == MODE_SERVER)
      ciphers.add("rc4-sha1");
    TlsProxyLimits limits = deviceConfig.getExtraSettings().getTlsProxyLimits();
    if (inboundProxy == null)
    {
      inboundProxy = new TlsProxy(MessageFormat.format(INBOUND_PROXY_NAME_FORMAT, getName()));
      limits.addEntry(inboundProxy);
      inboundProxy.setCipherSuites(ciphers);
    }
    if (mode == MODE_SERVER)
    {
      caModeHandler.prepareExclusions();
    }
    else
    {
      inboundProxy.setServerTrustPoint(localProxy.getTrustpointName());
      if (mode == MODE_CLIENT)
      {
        inboundProxy.setAuthenticateClient(false);
        inboundProxy.setClientTrustPoint(remoteProxy.getTrustpointName());
      }
      else
      {
        if (outboundProxy == null)
        {
          outboundProxy = new TlsProxy(MessageFormat.format(OUTBOUND_PROXY_NAME_FORMAT, getName()));
          limits.addEntry(outboundProxy);
        }
        outboundProxy.setClientTrustPoint(localProxy.getTrustpointName());
        outboundProxy.setCipherSuites(ciphers);
        if (mode == MODE_BOTH)
        {
          inboundProxy.setClientTrustPoint(remoteProxy.getTrustpointName());
          outboundProxy.setServerTrustPoint(remoteProxy.getTrustpointName());
        }
        else if (mode == MODE_INSPECTION)
        {
          if (inspectModeHandler.hasSecureServer())
          {
            inboundProxy.setClientTrustPoint(remoteProxy.getTrustpointName());
            outboundProxy.setServerTrustPoint(remoteProxy.getTrustpointName());
          }
          else
          {
            // Without a secure server, the remote side of both proxies is cleared, so a run after
            // an earlier secure-server setup removes those trustpoints.
            inboundProxy.setClientTrustPoint(null);
            outboundProxy.setServerTrustPoint(null);
          }
        }
      }
    }
  }

  private void applyInspectionPolicies()
  {
    if (mode == MODE_SERVER)
    {
      caModeHandler.addInspectionPolicies();
    }
    else
    {
      if (deviceConfig.getServicePolicy() == null)
      {
        // applyInspectionClass dereferences getServicePolicy, so global_policy is created here
        // when none exists.
        deviceConfig.setGlobalExtension(new ServicePolicy(deviceConfig.createPolicyMap("global_policy")));
      }
      // 0 = inbound, 1 = outbound
      applyInspectionClass(0);
      // Client mode builds only the inbound class; every other non-server mode also builds the
      // outbound one.
      if (mode != MODE_CLIENT)
        applyInspectionClass(1);
    }
  }

  /**
   * For one direction, this reuses or creates the named class map and its rule. It then rebuilds
   * the inspection ACL through the handler and adds an inspect action: mmp in client mode, sip
   * otherwise. Finally it puts the rule back into the policy map.
   */
  private void applyInspectionClass(int direction)
  {
    ClassMap map;
    String name = MessageFormat.format((direction == 0 ? INBOUND_CLASS_NAME_FORMAT : OUTBOUND_CLASS_NAME_FORMAT), modeHandler.getName());
    map = deviceConfig.getClassMapTable().findPolicy(name);
    if (map == null)
    {
      map = new ClassMap(name);
      map.setDescription(modeHandler.getDescription() + (direction == 0 ? "inbound" : "outbound") + " traffic inspection.");
      deviceConfig.getClassMapTable().add2(map);
    }
    ServicePolicyRule rule = deviceConfig.getServicePolicy().getPolicyMap().get3(map.getClassName());
    if (rule == null)
    {
      rule = new ServicePolicyRule(map);
    }
    else
    {
      rule.setModified();
      // The rule is taken out here and re-added by addClass below, after its ACL and inspect
      // action are updated.
      deviceConfig.getServicePolicy().getPolicyMap().removeClassMap(rule);
    }

    String inspectName = MessageFormat.format((direction == 0 ? INBOUND_INSPECT_NAME_FORMAT : OUTBOUND_INSPECT_NAME_FORMAT), modeHandler.getName());
    ExtendedAccessList inspect = deviceConfig.getExtendedAccessLists().findPrimary(inspectName);
    if (inspect == null)
    {
      inspect = deviceConfig.getExtendedAccessLists().addNewEntry(inspectName);
    }
    else
    {
      // In inspection mode, existing entries and remarks are kept and the handler works on top of
      // them; other modes empty the ACL first.
      if (mode != MODE_INSPECTION)
      {
        inspect.clear();
        if (inspect.getRemarks() != null)
          inspect.getRemarks().clear();
      }
    }
    inspect.addRemark(modeHandler.getDescription() + (direction == 0 ? "inbound" : "outbound") + " traffic inspection");
    modeHandler.applyInspection(inspect, direction);

    map.setMatchAcl(inspect);

    InspectionProxy proxy = (InspectionProxy)rule.addInspectAction(mode == MODE_CLIENT ? "mmp" : "sip");
    modeHandler.applyInspectionPolicy(proxy, direction);
    deviceConfig.getServicePolicy().getPolicyMap().addClass(rule);
    rule.setModified();
  }
  
  public String getDescription()
  {
    return modeHandler.getDescription();
  }

  public String getSuffix()
  {
    return modeHandler.getSuffix();
  }

  /**
   * Finds the named NetworkObject2 or adds one with any-address and any-mask, then enables its NAT
   * mapping from the from interface to the to interface; both interfaces must be non-null. A null
   * or ServiceObject destination uses the interface address with no real address; any other
   * destination becomes the real address.
   */
  public NetworkObject2 getOrCreateTrustpointEntry(String name, FirewallInterface from, FirewallInterface to, AbstractNetworkObject dst)
  {
    NetworkObject2 object = (NetworkObject2)objects.findObjectByKey(name);
    if (object == null)
      object = objects.addNatRuleInstance(new NetworkObject2(name, IpAddress.ANY_IPV4, Netmask.ANY_MASK));
    NatMapping rule = object.getNatRule();
    if (rule == null)
      rule = new NatMapping();
    rule.setEnabled(true);
    rule.setSourceInterface(from.getNameIf());
    rule.setDestinationInterface(to.getNameIf());
    if (dst == null || dst instanceof ServiceObject)
    {
      rule.setUseInterface(true);
      rule.setRealAddress(null);
    }
    else
    {
      rule.setUseInterface(false);
      rule.setRealAddress(dst);
    }
    object.setNatRule(rule);
    return object;
  }

  /**
   * A named address in objects is tried first, and if getOrCreateNetworkObject returns null, a new
   * NetworkObject wraps it. Otherwise host is parsed as a literal address, and only
   * NumberFormatException is caught, giving null.
   */
  public NetworkObject findHostObject(String host)
  {
    NetworkObject dst;
    IpAddress ip = objects.getAddressByName(host);
    if (ip != null)
    {
      dst = objects.getOrCreateNetworkObject(ip);
      if (dst != null)
        return dst;
      dst = new NetworkObject(ip);
    }
    else
    {
      try
      {
        ip = new IpAddress(host);
        dst = new NetworkObject(ip);
      }
      catch(NumberFormatException e)
      {
        return null;
      }
    }
    return dst;
  }
  
  /**
   * Walks the owners of check: ManualNatRule owners are processed, and for an ExtendedAccessRule
   * whose ACL has max size exactly 1, that ACL's class maps are detached. All other owner types
   * are skipped.
   */
  public static void clearInspectionOwners(ValidatedModel check)
  {
    ChildContainer[] owners = check.getChecks();
    ExtendedAccessList acl;
    for (int i = 0; i < owners.length; i++)
    {
      if (owners[i] instanceof ManualNatRule)
      {
        ((ManualNatRule)owners[i]).process();
      }
      else if (owners[i] instanceof ExtendedAccessRule)
      {
        acl = (ExtendedAccessList)((ExtendedAccessRule)owners[i]).getOwner();
        if (acl == null || acl.getMaxSize() != 1)
          continue;
        // inspection acl
        clearClassOwners(acl);
      }
    }
  }

  /**
   * Each class map holding this ACL is detached from its owner, which is cast to PolicyTable;
   * class maps with no owner are left alone.
   */
  private static void  clearClassOwners(ExtendedAccessList acl) 
  {
    ClassMap map;
    ChildContainer[] owners = acl.getChecks();
    for (int i = 0; i < owners.length; i++)
    {
      if (owners[i] instanceof ClassMap)
      {
        map = (ClassMap)owners[i];
        if (map.getOwner() != null)
        {
          ((PolicyTable)map.getOwner()).detachPolicy(map);
        }
      }
    }
  }

  public static ExtendedAccessList getInspectionByName(String name)
  {
    return getOrCreateInspection(name, true);
  }

  /**
   * Looks up the access group by name on the live device's AccessPolicy from getFailover. If it is
   * missing, this returns null when add is false, or builds an ACL and attaches a new AccessGroup
   * for it. getInspectionByName always passes true.
   */
  public static ExtendedAccessList getOrCreateInspection(String name, boolean add)
  {
    AccessGroup entry;
    ExtendedAccessList inspect;
    AccessPolicy access = MainFrameController.currentDevice().getFailover();
    entry = (AccessGroup)access.lookupRule(1, name, 1);
    if (entry == null)
    {
      if (!add)
        return null;
      inspect = access.getRuleObjectFull(1, name, 1, false, "");
      access.attachRule(new AccessGroup(inspect, name, 1));
    }
    else
    {
      inspect = entry.getAcl();
    }
    return inspect;
  }

  /**
   * A numeric string is returned as parsed, for example "5060" gives 5060. Otherwise the TCP
   * port-name lookup is tried, and when it gives -1 the UDP lookup's result is returned.
   */
  public static int parsePort(String port)
  {
    try
    {
      return Integer.parseInt(port);
    }
    catch(NumberFormatException e)
    {
    }
    int value = PortMatch.parseTcpPort(port);
    if (value == -1)
      value = PortMatch.parseUdpPort(port);
    return value;
  }
}
