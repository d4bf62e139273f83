/*
 * Holds the device's license settings as one config list object and turns edits into CLI commands.
 * The ConfigObject constructor adds a customer-info ProfileSettings entry and makes the object the
 * shared instance that getInstance returns. Most setters mark the object modified only when a
 * value really changes, and the loadFrom methods copy values in through those setters.
 * generateDelta compares these values with an older LicenseConfig and queues reservation lines,
 * then lines under the license smart mode, or a no license smart line. canShowLicense runs the
 * show license command and caches its text in a static field.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.Stack;
import java.util.Vector;

public class LicenseConfig extends ObjectList<ConfigObject> {
   protected static final String[] featureTierNames = new String[]{"standard"};
   protected static final String[] throughputLevels = new String[]{"100M", "1G", "2G"};
   public static final int minValue = 1;
   public static final int maxValue = 248;
   public static final int minLength = 3;
   public static final int defaultLength = 23;
   public static final int maxLength = 240;
   /**
    * Set by the ConfigObject constructor, so the last such object built is the one getInstance
    * returns.
    */
   private static LicenseConfig instance;
   /**
    * Cached show license output shared by all instances; once canShowLicense stores a non-null
    * text, including one with ERROR: in it, the commands are not run again.
    */
   public static String showLicenseOutput;
   protected boolean licenseEnabled;
   protected boolean permanentLicense;
   boolean smartMode;
   String licenseServer;
   protected String throughput;
   protected String featureTier;
   protected String transportType;
   /**
    * Starts true, so a new object takes the default transport URL path in generateDelta until the
    * flag is turned off.
    */
   protected boolean transportUrlEnabled = true;
   private boolean privacyHostName;
   private boolean privacyVersion;
   protected String transportUrl;
   protected String utilityUrl;
   private boolean reservationFlag;
   private String reservationCode;
   private String reservationNote = "";
   protected int featureContext;
   protected String installCode;
   protected String permanentLicenseAction;
   protected boolean strongEncryption;
   protected boolean securityPlus;
   protected boolean mobileSP;
   /**
    * Index of the customer-info entry inside this list, as returned by add2; getCustomerInfo reads
    * the entry back through it.
    */
   private int customerInfoSlot;
   private String proxyHost;
   private String proxyPort;
   private ProfileSettings customerInfo;

   /**
    * Returns null until a LicenseConfig has been built with the ConfigObject constructor.
    */
   public static synchronized LicenseConfig getInstance() {
      return instance;
   }

   /**
    * Leaves customerInfo unset and does not register the shared instance.
    */
   public LicenseConfig() {
   }

   /**
    * add2 returns the slot later used by getCustomerInfo, and instance is assigned last, so
    * getInstance only ever sees an object that already holds its customer-info entry.
    */
   public LicenseConfig(ConfigObject obj) {
      super(obj);
      this.customerInfo = new ProfileSettings(this);
      this.customerInfoSlot = this.add2(this.customerInfo);
      instance = this;
   }

   /**
    * Reads by list slot, not from the customerInfo field; on an object made with the no-argument
    * constructor the slot is still 0.
    */
   public ProfileSettings getCustomerInfo() {
      return (ProfileSettings)this.get(this.customerInfoSlot);
   }

   public boolean isPlatformSupported() {
      // The device decides it (version 9.13 and up on the model groups it lists).
      return MainFrameController.currentDevice().isPlatformSupported();
   }

   /**
    * The flag is marked modified only when it flips from its current value.
    */
   public void setSmartMode(boolean enabled) {
      if (!bothEqual(this.smartMode, enabled)) {
         this.smartMode = enabled;
         this.setModified();
      }

      this.smartMode = enabled;
   }

   public String getLicenseServer() {
      return this.licenseServer;
   }

   /**
    * Like most setters here, compares old and new with bothEqual first, so setting the value it
    * already holds does not mark the object modified.
    */
   public void setLicenseServer(String licenseServer) {
      if (!bothEqual(this.licenseServer, licenseServer)) {
         this.licenseServer = licenseServer;
         this.setModified();
      }

   }

   public String getProxyHost() {
      return this.proxyHost;
   }

   public void setProxyHost(String proxyHost) {
      if (!bothEqual(this.proxyHost, proxyHost)) {
         this.proxyHost = proxyHost;
         this.setModified();
      }

   }

   public String getProxyPort() {
      return this.proxyPort;
   }

   public void setProxyPort(String proxyPort) {
      if (!bothEqual(this.proxyPort, proxyPort)) {
         this.proxyPort = proxyPort;
         this.setModified();
      }

   }

   public boolean isLicenseEnabled() {
      return this.licenseEnabled;
   }

   public void setLicenseEnabled(boolean licenseEnabled) {
      if (!bothEqual(this.licenseEnabled, licenseEnabled)) {
         this.licenseEnabled = licenseEnabled;
         this.setModified();
      }

   }

   /**
    * Read and written in JSON under the name enablePermanentLicense rather than the Java property
    * name.
    */
   @JsonProperty("enablePermanentLicense")
   public boolean isPermanentLicense() {
      return this.permanentLicense;
   }

   @JsonProperty("enablePermanentLicense")
   public void setPermanentLicense(boolean permanentLicense) {
      if (!bothEqual(this.permanentLicense, permanentLicense)) {
         this.permanentLicense = permanentLicense;
         this.setModified();
      }

   }

   @JsonProperty(
      value = "throughput",
      required = true
   )
   public String getThroughput() {
      return this.throughput;
   }

   @JsonProperty(
      value = "throughput",
      required = true
   )
   public void setThroughput(String throughput) {
      if (!bothEqual(this.throughput, throughput)) {
         this.throughput = throughput;
         this.setModified();
      }

   }

   @JsonProperty(
      value = "featureTier",
      required = true
   )
   public String getFeatureTier() {
      return this.featureTier;
   }

   @JsonProperty(
      value = "featureTier",
      required = true
   )
   public void setFeatureTier(String featureTier) {
      if (!bothEqual(this.featureTier, featureTier)) {
         this.featureTier = featureTier;
         this.setModified();
      }

   }

   @JsonProperty(
      value = "transportType",
      required = true
   )
   public String getTransportType() {
      return this.transportType;
   }

   @JsonProperty(
      value = "transportType",
      required = true
   )
   public void setTransportType(String transportType) {
      if (!bothEqual(this.transportType, transportType)) {
         this.transportType = transportType;
         this.setModified();
      }

   }

   /**
    * The JSON field transportURL carries this on/off flag, while the URL text itself travels in
    * the url field.
    */
   @JsonProperty(
      value = "transportURL",
      required = true
   )
   public boolean isTransportUrlEnabled() {
      return this.transportUrlEnabled;
   }

   @JsonProperty(
      value = "transportURL",
      required = true
   )
   public void setTransportUrlEnabled(boolean transportUrlEnabled) {
      if (!bothEqual(this.transportUrlEnabled, transportUrlEnabled)) {
         this.transportUrlEnabled = transportUrlEnabled;
         this.setModified();
      }

   }

   @JsonProperty(
      value = "privacyHostName",
      required = true
   )
   public boolean isPrivacyHostName() {
      return this.privacyHostName;
   }

   @JsonProperty(
      value = "privacyHostName",
      required = true
   )
   public void setPrivacyHostName(boolean privacyHostName) {
      if (!bothEqual(this.privacyHostName, privacyHostName)) {
         this.privacyHostName = privacyHostName;
         this.setModified();
      }

   }

   @JsonProperty(
      value = "privacyVersion",
      required = true
   )
   public boolean isPrivacyVersion() {
      return this.privacyVersion;
   }

   @JsonProperty(
      value = "privacyVersion",
      required = true
   )
   public void setPrivacyVersion(boolean privacyVersion) {
      if (!bothEqual(this.privacyVersion, privacyVersion)) {
         this.privacyVersion = privacyVersion;
         this.setModified();
      }

   }

   @JsonProperty(
      value = "url",
      required = true
   )
   public String getTransportUrl() {
      return this.transportUrl;
   }

   @JsonProperty(
      value = "url",
      required = true
   )
   public void setTransportUrl(String transportUrl) {
      if (!bothEqual(this.transportUrl, transportUrl)) {
         this.transportUrl = transportUrl;
         this.setModified();
      }

   }

   @JsonProperty(
      value = "utilityUrl",
      required = true
   )
   public String getUtilityUrl() {
      return this.utilityUrl;
   }

   @JsonProperty(
      value = "utilityUrl",
      required = true
   )
   public void setUtilityUrl(String utilityUrl) {
      if (!bothEqual(this.utilityUrl, utilityUrl)) {
         this.utilityUrl = utilityUrl;
         this.setModified();
      }

   }

   @JsonProperty("permanentLicenseAction")
   public String getPermanentLicenseAction() {
      return this.permanentLicenseAction;
   }

   @JsonProperty("permanentLicenseAction")
   public void setPermanentLicenseAction(String permanentLicenseAction) {
      if (!bothEqual(this.permanentLicenseAction, permanentLicenseAction)) {
         this.permanentLicenseAction = permanentLicenseAction;
         this.setModified();
      }

   }

   @JsonProperty("installCode")
   public String getInstallCode() {
      return this.installCode;
   }

   @JsonProperty("installCode")
   public void setInstallCode(String installCode) {
      if (!bothEqual(this.installCode, installCode)) {
         this.installCode = installCode;
         this.setModified();
      }

   }

   /**
    * Has no JSON annotation; the contexts property is read through getContexts and written through
    * setFeatureContext.
    */
   public int getFeatureContext() {
      return this.featureContext;
   }

   @JsonProperty(
      value = "contexts",
      required = true
   )
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public IntRange getContexts() {
      // Wraps the count in an IntRange for JSON; on a platform the device does not know it returns
      // null, and NON_NULL then leaves contexts out. Example: featureContext 4 on a known platform
      // gives an IntRange holding 4.
      IntRange n = new IntRange("");
      n.setValue(new Integer(this.getFeatureContext()));
      return (!MainFrameController.currentDevice().isKnownPlatform() ? null : n);
   }

   @JsonProperty(
      value = "contexts",
      required = true
   )
   public void setFeatureContext(int context) {
      if (this.featureContext != context) {
         this.featureContext = context;
         this.setModified();
      }

   }

   public boolean isReservationFlag() {
      return this.reservationFlag;
   }

   /**
    * The three reservation setters store the value without calling setModified, unlike the other
    * setters here.
    */
   public void setReservationFlag(boolean reservationFlag) {
      this.reservationFlag = reservationFlag;
   }

   public String getReservationCode() {
      return this.reservationCode;
   }

   public void setReservationCode(String reservationCode) {
      this.reservationCode = reservationCode;
   }

   public String getReservationNote() {
      return this.reservationNote;
   }

   public void setReservationNote(String reservationNote) {
      this.reservationNote = reservationNote;
   }

   public boolean isSecurityPlus() {
      return this.securityPlus;
   }

   public void setSecurityPlus(boolean securityPlus) {
      if (this.securityPlus != securityPlus) {
         this.securityPlus = securityPlus;
         this.setModified();
      }

   }

   public boolean isStrongEncryption() {
      return this.strongEncryption;
   }

   @JsonProperty("strongEncryption")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public FlagAttribute getStrongEncryptionNode() {
      FlagAttribute f = new FlagAttribute("");
      f.setValue(new Boolean(this.isStrongEncryption()));
      return (!MainFrameController.currentDevice().isKnownPlatform() ? null : f);
   }

   @JsonProperty("strongEncryption")
   public void setStrongEncryption(boolean strongEncryption) {
      if (this.strongEncryption != strongEncryption) {
         this.strongEncryption = strongEncryption;
         this.setModified();
      }

   }

   public boolean isMobileSP() {
      return this.mobileSP;
   }

   @JsonProperty("mobileSP")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public FlagAttribute getMobileSPNode() {
      FlagAttribute f = new FlagAttribute("");
      f.setValue(new Boolean(this.isMobileSP()));
      return (!MainFrameController.currentDevice().isKnownPlatform() ? null : f);
   }

   @JsonProperty("mobileSP")
   public void setMobileSP(boolean mobileSP) {
      if (this.mobileSP != mobileSP) {
         this.mobileSP = mobileSP;
         this.setModified();
      }

   }

   /**
    * Runs the show commands only while no output is cached, so the first non-null result is reused
    * by every later call in this run.
    */
   public static boolean canShowLicense() {
      try {
         if (showLicenseOutput == null) {
            if (MainFrameController.isContextMode()) {
               // In context mode the two commands run in order: first switch to the system
               // context, then show license all.
               showLicenseOutput = AsdmDeviceUtils.runShowCommands("changeto context system", "show license all");
            } else {
               showLicenseOutput = AsdmDeviceUtils.runShowCommands("show license all");
            }
         }

         // False when nothing came back or the output contains ERROR:.
         return showLicenseOutput != null && !showLicenseOutput.contains("ERROR:");
      } catch (Exception e) {
         // Any failure while running the commands counts as no license display; the cache is not
         // assigned on that path, so the next call tries again.
         return false;
      }
   }

   /**
    * Deleting this object queues no commands.
    */
   @Override
   public void generateDelete(Vector<ConfigSetting> cmds) {
   }

   /**
    * Compares this state with obj, the previous state cast to LicenseConfig, and appends commands
    * to cmds in a fixed order: reservation lines, then smart-mode lines ending in exit, or a no
    * license smart line. The smart-mode lines read fields of obj directly, so those paths need a
    * non-null obj.
    */
   @Override
   public void generateDelta(ConfigObject obj, Stack<ConfigSetting> cmds_, Vector<ConfigSetting> cmds) {
      LicenseConfig otherConfig = (LicenseConfig)obj;
      boolean enableSmart;
      // With feature 337 on, smart mode is entered unless permanent licensing is chosen; otherwise
      // it simply follows licenseEnabled.
      if (MainFrameController.currentDevice().isFeatureEnabled(337)) {
         enableSmart = !this.permanentLicense;
      } else {
         enableSmart = this.licenseEnabled;
      }

      // Clears any mode header so the reservation lines below are queued without the license smart
      // header.
      this.setModeCommand((String)null);
      if (MainFrameController.currentDevice().isFeatureEnabled(337)) {
         // The change of permanentLicense is handed to addFlagDelta with the license smart
         // reservation text; a missing previous config counts as false.
         this.addFlagDelta(cmds, otherConfig == null ? false : otherConfig.permanentLicense, this.permanentLicense, "license smart reservation");
         // An action line is only built while permanent licensing is on and an action is set.
         if (this.permanentLicense && this.permanentLicenseAction != null && this.permanentLicenseAction != "-- None --") {
            if (this.permanentLicenseAction.equalsIgnoreCase("request")) {
               // The reservation filter is installed just for this one line and the default parser
               // is put back right after, so later lines are not parsed with it. Example: action
               // Request gives license smart reservation request universal.
               this.setResponseParser(ResponseParser.RESERVATION_FILTER);
               this.addLine(cmds, "license smart reservation " + this.permanentLicenseAction.toLowerCase() + " universal");
               this.setDefaultResponseParser();
            } else if (this.permanentLicenseAction.equalsIgnoreCase("install")) {
               this.setResponseParser(ResponseParser.RESERVATION_FILTER);
               // The install code is appended after the lower-cased action. Example: action
               // Install with code X gives license smart reservation install X.
               this.addLine(cmds, "license smart reservation " + this.permanentLicenseAction.toLowerCase() + " " + this.installCode);
               this.setDefaultResponseParser();
            } else if (this.permanentLicenseAction.equalsIgnoreCase("cancel") || this.permanentLicenseAction.equalsIgnoreCase("return")) {
               this.setResponseParser(ResponseParser.RESERVATION_FILTER);
               this.addLine(cmds, "license smart reservation " + this.permanentLicenseAction.toLowerCase());
               this.setDefaultResponseParser();
            }
         }
      }

      if (enableSmart) {
         // Feature 336 switches the command word used for the Mobile/SP flag from mobile-sp to
         // carrier.
         String m = "mobile-sp";
         if (MainFrameController.currentDevice().isFeatureEnabled(336)) {
            m = "carrier";
         }

         String modeHdr = "license smart";
         // From here to the exit, lines are queued under the license smart mode header; the mode
         // line gets LICENSE_SMART_FILTER, and setDefaultResponseParser resets the parser for the
         // lines that follow.
         this.setModeCommand(modeHdr, ResponseParser.LICENSE_SMART_FILTER);
         this.setDefaultResponseParser();
         // Only a real tier, not null or the -- None -- placeholder, that differs from the old one
         // is sent. Example: old standard and new standard sends nothing.
         if (this.featureTier != null && !this.featureTier.equals("-- None --") && !this.featureTier.equals(otherConfig.featureTier)) {
            this.addLine(cmds, "feature tier " + this.featureTier);
         }

         // Example: old 100M, new 1G gives throughput level 1G; old 2G, new -- None -- gives no
         // throughput level; old null and new -- None -- gives nothing.
         if (this.throughput != null && !this.throughput.equals("-- None --") && !this.throughput.equals(otherConfig.throughput)) {
            this.addLine(cmds, "throughput level " + this.throughput);
         } else if (otherConfig.throughput != null && !otherConfig.throughput.equals("-- None --") && "-- None --".equals(this.throughput)) {
            this.addLine(cmds, "no throughput level");
         }

         // Feature contexts are skipped on ASAv models. Example: old 5, new 0 gives no feature
         // context; old 2, new 4 gives feature context 4; no previous config and new 0 gives
         // nothing, since the old count is taken as 0.
         if (!MainFrameController.currentDevice().isAsavModel()) {
            int otherContext = otherConfig == null ? 0 : otherConfig.featureContext;
            if (otherContext > 0 && this.featureContext == 0) {
               this.addLine(cmds, "no feature context");
            } else if (otherContext != this.featureContext) {
               this.addLine(cmds, "feature context " + this.featureContext);
            }
         }

         // The three feature flags each go through addFlagDelta with their command text, taking
         // the old value as false when there is no previous config.
         this.addFlagDelta(cmds, otherConfig == null ? false : otherConfig.isStrongEncryption(), this.isStrongEncryption(), "feature strong-encryption");
         this.addFlagDelta(cmds, otherConfig == null ? false : otherConfig.isSecurityPlus(), this.isSecurityPlus(), "feature   security-plus");
         this.addFlagDelta(cmds, otherConfig == null ? false : otherConfig.isMobileSP(), this.isMobileSP(), "feature " + m);
         // Queued after the feature flags; it fires only when the old tier was real and the new
         // one is null or -- None --, the case the earlier tier check skips.
         if (otherConfig.featureTier != null && !otherConfig.featureTier.equals("-- None --") && (this.featureTier == null || Objects.equals(this.featureTier, "-- None --"))) {
            this.addLine(cmds, "no feature tier");
         }

         // Privacy, transport and customer-info lines are produced only on ASAv models with
         // feature 422 on the firewall.
         if (MainFrameController.currentDevice().isAsavModel() && Firewall.getInstance().isFeatureEnabled(422)) {
            // Both privacy flags turning on together, or off together, collapse into one privacy
            // all or no privacy all line; any other change is sent flag by flag. Example: old
            // hostname off and version on, new both on gives only privacy hostname.
            if (this.privacyHostName && this.privacyVersion && otherConfig != null && !otherConfig.privacyHostName && !otherConfig.privacyVersion) {
               this.addLine(cmds, "privacy all");
            } else if (!this.privacyHostName && !this.privacyVersion && otherConfig != null && otherConfig.privacyHostName && otherConfig.privacyVersion) {
               this.addLine(cmds, "no privacy all");
            } else {
               if (this.privacyHostName && otherConfig != null && !otherConfig.privacyHostName) {
                  this.addLine(cmds, "privacy hostname");
               } else if (!this.privacyHostName && otherConfig != null && otherConfig.privacyHostName) {
                  this.addLine(cmds, "no privacy hostname");
               }

               if (this.privacyVersion && otherConfig != null && !otherConfig.privacyVersion) {
                  this.addLine(cmds, "privacy version");
               } else if (!this.privacyVersion && otherConfig != null && otherConfig.privacyVersion) {
                  this.addLine(cmds, "no privacy version");
               }
            }

            // Transport type is sent only when it is set, not the placeholder, and different from
            // the old one.
            if (this.transportType != null && !this.transportType.equals("-- None --") && !this.transportType.equals(otherConfig.transportType)) {
               this.addLine(cmds, "transport type " + this.transportType);
            }

            // Turning the URL flag back on sends transport url default without comparing the URL
            // text; while the flag is off, the old and new URL text are compared instead; when it
            // stays on, nothing is sent.
            if (!otherConfig.transportUrlEnabled && this.transportUrlEnabled) {
               this.addLine(cmds, "transport url default");
            } else if (!this.transportUrlEnabled) {
               this.addStringDeltaPlain(cmds, otherConfig.transportUrl, this.transportUrl, "transport url {0}", "no transport url");
            }

            // The utility URL and the proxy host and port pair are compared on every pass through
            // this branch, whatever the URL flag.
            this.addStringDeltaPlain(cmds, otherConfig.utilityUrl, this.utilityUrl, "transport url utility {0}", "no transport url utility");
            this.addPairDeltaNoDefault(cmds, otherConfig.proxyHost, this.proxyHost, otherConfig.proxyPort, this.proxyPort, "transport proxy {0} port {1}", "no transport proxy");
            // Customer info is only walked when its ProfileSettings is not equal to the old one,
            // and its lines go under their own mode header, not under license smart alone.
            if (!this.getCustomerInfo().equals(otherConfig.getCustomerInfo())) {
               ProfileSettings p = this.getCustomerInfo();
               // mode path: "license smart" followed by the "utility" sub-mode
               String usageHeader = modeHdr + "\u012cutility ";
               this.setModeCommand(usageHeader);
               // Enabling the customer info sends mode standard, disabling it sends no mode; no
               // line when the state is unchanged.
               if (otherConfig.getCustomerInfo().isEnabled() != p.isEnabled()) {
                  if (p.isEnabled()) {
                     this.addLine(cmds, "mode standard");
                  } else {
                     this.addLine(cmds, "no mode");
                  }
               }

               // Each field pairs the old and new value with a command that already holds the new
               // value. The getter names do not match the command words, so keep each pairing as
               // written: primary is custom-id, fourth id, fifth name, eighth street, secondary
               // city, seventh state, third country, sixth postalcode.
               this.addStringDeltaSimple(cmds, otherConfig.getCustomerInfo().getPrimaryValue(), p.getPrimaryValue(), "custom-id " + p.getPrimaryValue());
               this.addStringDeltaSimple(cmds, otherConfig.getCustomerInfo().getFourthValue(), p.getFourthValue(), "customer-info id " + p.getFourthValue());
               this.addStringDeltaSimple(cmds, otherConfig.getCustomerInfo().getFifthValue(), p.getFifthValue(), "customer-info name " + p.getFifthValue());
               this.addStringDeltaSimple(cmds, otherConfig.getCustomerInfo().getEighthValue(), p.getEighthValue(), "customer-info street " + p.getEighthValue());
               this.addStringDeltaSimple(cmds, otherConfig.getCustomerInfo().getSecondaryValue(), p.getSecondaryValue(), "customer-info city " + p.getSecondaryValue());
               this.addStringDeltaSimple(cmds, otherConfig.getCustomerInfo().getSeventhValue(), p.getSeventhValue(), "customer-info state " + p.getSeventhValue());
               this.addStringDeltaSimple(cmds, otherConfig.getCustomerInfo().getThirdValue(), p.getThirdValue(), "customer-info country " + p.getThirdValue());
               this.addStringDeltaSimple(cmds, otherConfig.getCustomerInfo().getSixthValue(), p.getSixthValue(), "customer-info postalcode " + p.getSixthValue());
            }
         }

         // The closing exit line is parsed with the license smart filter instead of the default
         // parser.
         this.setResponseParser(ResponseParser.LICENSE_SMART_FILTER);
         this.addLine(cmds, "exit");
      } else {
         // Without feature 337, this path queues no license smart on every call, whatever the old
         // state was.
         if (!MainFrameController.currentDevice().isFeatureEnabled(337)) {
            this.addLine(cmds, "no license smart");
         } else if (otherConfig.licenseEnabled && !this.licenseEnabled && !otherConfig.permanentLicense && this.permanentLicense && !MainFrameController.currentDevice().matchesNamedModel()) {
            this.addLine(cmds, "no license smart");
         }

      }
   }

   @Override
   public boolean isModified() {
      boolean retVal = super.isModified();
      return retVal;
   }

   /**
    * Each loadFrom method copies values through the setters, so an unchanged value leaves the
    * object unmodified.
    */
   public void loadFromSmartLicense(SmartLicense obj) {
      this.setFeatureTier(obj.getFeatureTier());
      this.setThroughput(obj.getThroughput());
   }

   public void loadFromLicenseReservation(LicenseReservation obj) {
      // reservationFlag is stored as the opposite of the permanent flag and, unlike
      // permanentLicense, does not mark the object modified.
      this.setPermanentLicense(obj.isPermanentLicense());
      this.setReservationFlag(!obj.isPermanentLicense());
   }

   public void loadFromLicenseInstall(LicenseInstall obj) {
      this.setPermanentLicenseAction(obj.getPermanentLicenseAction());
      this.setInstallCode(obj.getInstallCode());
   }

   public void loadFromPermanentLicenseAction(PermanentLicenseAction obj) {
      this.setPermanentLicenseAction(obj.getPermanentLicenseAction());
   }

   /**
    * The Firepower smart-license settings a REST PUT carries (002's FeatureSettings; the build's
    * entity for it is 001's SmartLicenseConfig: feature tier, context count, strong encryption,
    * Mobile/SP).
    */
   public void loadFromFeatureSettings(SmartLicenseConfig obj) {
      this.setFeatureTier(obj.getFeatureTier());
      this.setFeatureContext(obj.getContextCount());
      this.setStrongEncryption(obj.isStrongEncryption());
      this.setMobileSP(obj.isMobileSp());
   }
}
