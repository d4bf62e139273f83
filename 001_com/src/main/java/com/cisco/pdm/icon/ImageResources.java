/*
 * Loads the bundled GIF and PNG pictures from the classpath and publishes them through public
 * static fields, so any screen can use a ready Image or ImageIcon without reading resources
 * itself. loadImages fills the fields in one long pass, sending each file name through loadImage,
 * which reads the resource bytes into memory and gives them to the AWT toolkit. The fallback
 * picture loaded first is shared state: once it is set, a missing file is replaced by it and
 * reported on standard error instead of causing an exception. loadImages must therefore run before
 * the fields are read, and getLogoImages depends on logo fields that it sets.
 */
package com.cisco.pdm.icon;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds no instance state; every declared member is static, so the class acts as a process-wide
 * registry. Fields declared without an initializer stay null until loadImages assigns them, so
 * code that reads one earlier gets null rather than a picture.
 */
public class ImageResources {
    /**
     * Resource name, relative to the images folder that loadImage prefixes, of the picture
     * substituted for missing files; loadImages loads it first. It is static but not final, so
     * reassigning it only has an effect if done before loadImages runs.
     */
    private static String notFoundImageName = "not_found.gif";
    /**
     * Null until getLogoImages has run. Each call to that method replaces it with a new list, so
     * afterwards it points at the most recent list, and earlier callers keep the older list object
     * they were given.
     */
    public static ArrayList<Image> logoImages;
    public static Image aaaServersImage;
    /**
     * Fields come in two declared kinds: Image fields get the raw toolkit picture straight from
     * loadImage, and ImageIcon fields get that picture already wrapped for Swing. The assignment
     * in loadImages has to match the declared type, either a bare loadImage call or a wrapped one.
     */
    public static ImageIcon accountingIcon;
    public static Image adminSessionImage;
    public static Image arpTableImage;
    public static Image smallUpArrowImage;
    public static Image smallDownArrowImage;
    /**
     * Declared together but read from two separate files, authentication16.gif and
     * authorization16.gif, so the two icons are independent pictures.
     */
    public static ImageIcon authenticationIcon, authorizationIcon;
    public static Image authUsersImage;
    public static ImageIcon blockedLinkIcon;
    public static Image blocksImage;
    public static ImageIcon ciscoIcon;
    public static ImageIcon ciscoSmallIcon;
    public static Image connectionImage;
    /**
     * Assigned at different points in loadImages: connUpIcon and connectedIcon before the context
     * images, and connLostIcon after them. None of the three is built from another field, so that
     * order has no effect.
     */
    public static ImageIcon connLostIcon, connUpIcon, connectedIcon;
    public static Image contextImage;
    public static Image contextActiveImage;
    public static Image closeButtonImage;
    public static Image contextIndentImage;
    public static ImageIcon copyIcon;
    public static Image cpuImage;
    public static Image crlImage;
    public static Image csdImage;
    public static Image csd16Image;
    public static Image cutImage;
    public static ImageIcon deviceDashboardIcon;
    public static ImageIcon fwDashboardIcon;
    public static ImageIcon clusterDashboardIcon;
    public static ImageIcon clusterFwDashboardIcon;
    public static ImageIcon ipsDashboardIcon;
    public static ImageIcon cscDashboardIcon;
    public static Image deleteImage;
    /**
     * Built from the same files as saveAndDeployImage and undoImage, which are SaveAndDeply24T.gif
     * and Undo24T.gif. Each field still gets its own Image object, because loadImage reads the
     * resource again and creates a new picture on every call.
     */
    public static ImageIcon saveAndDeployIcon, undoIcon;
    public static Image dhcpImage;
    public static Image dnsCacheImage;
    public static ImageIcon dontAuthenIcon, dontAuthorizationIcon, dontAccountingIcon;
    public static ImageIcon dontFilterIcon;
    public static ImageIcon dynamicNatIcon;
    public static ImageIcon dynamicPolicyNatIcon;
    public static Image editImage;
    /**
     * Shares the file Undo24T.gif with undoIcon. If one of the two resource names in loadImages is
     * changed without the other, the two undo pictures stop matching.
     */
    public static Image undoImage;
    public static Image saveImage;
    public static Image saveAndDeployImage;
    /**
     * Read from edit16.gif, the same file as editImage, by a separate load instead of wrapping the
     * existing editImage object.
     */
    public static ImageIcon editIcon;
    public static Image endStationImage;
    public static Image expandEnvStatusImage;
    public static Image failoverImage;
    public static Image failoverOffImage;
    /** Status-bar failover indicator: failover active (failover16) / not active (failoverOff16). */
    public static ImageIcon failoverNormalIcon, failoverAlertIcon;
    public static ImageIcon fatalErrorIcon;
    public static ImageIcon filterIcon;
    public static Image hostImage;
    public static Image hostObjImage;
    public static Image hostActiveImage;
    public static ImageIcon helpIcon;
    public static Image helpHoverImage;
    public static Image idsImage;
    public static ImageIcon ignoredCommandsIcon;
    public static ImageIcon importIcon;
    public static ImageIcon importLargeIcon;
    public static ImageIcon incomingDirIcon, incomingNoDirIcon;
    public static ImageIcon informationalIcon;
    public static ImageIcon informationalLargeIcon;
    public static Image insertAfterImage;
    public static Image insertBeforeImage;
    public static Image interfaceGraphsImage;
    public static Image localProcessedTrafficImage;
    public static ImageIcon lockIcon;
    public static Image memoryImage;
    public static Image moveDownImage, moveLeftImage;
    public static Image moveRightImage, moveUpImage;
    /**
     * Declared as the Icon interface, although loadImages stores an ImageIcon in it; the same
     * holds for the next three Icon fields. Code that reads these four fields can use only Icon
     * methods, such as size queries and painting, unless it casts.
     */
    public static Icon moveDownRuleIcon;

    public static Icon moveUpRuleIcon;
    public static Icon upWindowsIcon;
    public static Icon downWindowsIcon;
    public static Image natBlueImage;
    public static Image newHoverImage;
    public static Image newImage;
    public static Image newGrayImage;
    public static Image networkImage;
    public static Image networkObjImage;
    public static Image networkCloudImage;
    public static Image networkGroupImage;
    public static ImageIcon outgoingDirIcon, outgoingNoDirIcon;
    public static Image packetTracerImage;
    public static Image clearHitcountImage;
    public static Image renameAclImage;
    public static Image pasteImage;
    public static Image pasteAfterImage;
    public static Image pasteBeforeImage;
    /**
     * getLogoImages puts the _16, _32 and _48 logo pictures into its list in that order. The
     * pdmOsxLogo32Image variant below is loaded by loadImages but is never added to that list.
     */
    public static Image pdmLogo16Image;
    public static Image pdmLogo32Image;
    public static Image pdmLogo48Image;
    public static Image pdmOsxLogo32Image;
    public static ImageIcon permitIcon;
    public static Image perfmonImage;
    public static Image interfaceUpImage;
    public static Image interfaceDownImage;
    public static Image printImage;
    public static Image serverPublicImage;
    public static ImageIcon tableQueryIcon;
    /**
     * Read from question32.gif as a plain Image. warningLargeIcon and informationalLargeIcon, from
     * the same family of 32 files, are stored as icons instead.
     */
    public static Image questionLargeImage;

    public static Image resourceClassImage;
    public static Image dynResourceImage;
    public static ImageIcon refreshIcon;
    /**
     * Each of the four refresh fields reads its own file, refresh60x42.gif, refresh16x16.gif,
     * refresh_R_24N.gif or refresh_R_16N.gif, so they are separate pictures and not scaled copies
     * of each other.
     */
    public static ImageIcon refresh16Icon;
    public static ImageIcon refreshR24Icon;
    public static ImageIcon refreshR16Icon;
    public static Image routingImage;
    public static ImageIcon rockwellAutomationIcon;
    public static ImageIcon rockwellBradleyIcon;
    public static ImageIcon rockwellAutomationSmallIcon;
    public static ImageIcon rockwellBradleySmallIcon;
    public static Image ruleFlowArrowImage;
    public static Image ruleFlowArrow2Image;
    public static Image ruleFlowDiagramImage;
    public static Image tcpImage;
    public static Image udpImage;
    public static Image tcpUdpImage;
    public static Image icmpImage;
    public static Image icmpV4Image;
    public static Image icmpV6Image;
    public static Image ipImage;
    public static Image protocolImage;
    public static Image tcpGroupImage;
    public static Image udpGroupImage;
    public static Image tcpUdpGroupImage;
    public static Image icmpGroupImage;
    public static Image ipGroupImage;
    public static Image serviceGroupImage;
    public static Image protocolGroupImage;
    public static ImageIcon logIcon, logDisabledIcon;
    public static ImageIcon saveIcon;
    public static Image saveHoverImage;
    public static ImageIcon saveNeededIcon;
    public static ImageIcon securityIdIcon;
    public static Image smallVlanImage;
    public static Image smallVlanDownImage;
    public static ImageIcon staticNatIcon;
    public static ImageIcon staticPolicyNatIcon;
    public static Image statusUpImage;
    public static Image statusDownImage;
    public static Image statusUnknownImage;
    public static Image systemImage;
    public static Image systemActiveImage;
    public static Image systemGraphsImage;
    public static Image sslVpnWizardImage;
    public static ImageIcon sslVpnScenarioSvcIcon;
    public static ImageIcon sslVpnScenarioIcon;
    public static ImageIcon trendSetupWizardIcon;
    public static ImageIcon toptenIcon;
    public static ImageIcon userIcon;
    public static ImageIcon userGroupIcon;
    public static Image ruleDiagramImage;
    public static Image vpnConcImage;
    /**
     * Assigned through loadImageIcon, which gives the same result as wrapping loadImage by hand.
     * loadImages mixes the two forms throughout with no difference in behavior.
     */
    public static ImageIcon warningLargeIcon;
    public static Image xlatesImage;
    public static ImageIcon homeIcon;
    public static ImageIcon configIcon;
    public static ImageIcon monitoringIcon;
    public static Image folderOpenImage;
    public static Image folderCloseImage;
    public static Image flashImage;
    public static Image emptyTreeItemImage;
    public static Image encryptedTrafficInspectionImage;
    public static ImageIcon disableIcon;
    public static ImageIcon smtbBackIcon;
    public static ImageIcon smtbForwardIcon;
    public static ImageIcon smtbUpIcon;
    public static ImageIcon smtbFileTransferIcon;
    public static ImageIcon smtbMountPointIcon;
    public static ImageIcon smtbNewDirectoryIcon;
    public static ImageIcon backIcon;
    public static ImageIcon backDisabledIcon;
    public static ImageIcon forwardIcon;
    public static ImageIcon forwardDisabledIcon;
    public static Image forward16Image;
    public static ImageIcon newWatermarkVpnIcon;
    public static ImageIcon watermarkStartupIcon;
    public static ImageIcon vpnSiteToSiteIcon;
    public static ImageIcon vpnRemoteAccessIcon;
    public static ImageIcon startupIcon;
    public static Image deviceAdminImage;
    public static Image idsLargeImage;
    public static Image interfaceLargeImage;
    public static Image natLargeImage;
    public static Image objectsLargeImage;
    public static Image propertyLargeImage;
    public static Image routingLargeImage;
    public static Image securityPolicyLargeImage;
    public static Image vpnLargeImage;
    public static Image remoteVpnLargeImage;
    public static ImageIcon searchIcon;
    public static Image failoverLargeImage;

    public static Image failoverConfigLargeImage;
    public static Image securityContextLargeImage;
    //menu
    public static Image adminLargeImage;
    /**
     * The menu-group pictures read files prefixed m_ at the images root. clusterLargeImage, for
     * example, comes from m_cluster24.gif.
     */
    public static Image clusterLargeImage;
    public static Image interfaceMenuImage;
    public static Image loggingLargeImage;
    public static Image ipsLargeImage;
    public static Image routingMenuImage;
    public static Image asrGroupImage;
    public static Image vpnMenuImage;        
    public static Image cliPromptImage;
    //admin
    public static Image adminImage, adminAltImage, authenticationOptionImage, bannerImage, certificateImage;
    public static Image certImportImage, certManageImage;
    public static Image configurationImage, configurationAltImage, enrollmentImage;

    public static Image ftpModeImage, httpsImage;
    public static Image keypairImage, passwordImage, secureCopyImage, sessionImage;
    public static Image smtpImage, netflowImage, snmpImage, telnetImage, tftpServerImage, trustpointImage;
    public static Image trustpointExportImage, trustpointImportImage, trustpointConfigImage, usersAccountImage;
    //vpn
    public static Image aaaImage, balancingImage, certAuthorityImage;

    /**
     * The VPN group is filled in loadImages from aaa16.gif through web_server16.gif, and all of it
     * stays as plain Image objects with no icon wrapping.
     */
    public static Image certConfigImage, certGroupMatchImage, certGroupPolicyImage, certGroupRulesImage;

    public static Image clientUpdateImage, delimitersImage, delimitersAltImage, emailAccessImage;

    public static Image emailProxyImage, ikeImage, ikePolicyImage, ikeGlobalParameterImage, ipsecImage;

    public static Image ipsecPolicyImage, ipsecRulesImage,  ipAssignmentImage;

    public static Image ipMgmtImage, ipPoolImage, portForwardImage, preFragmentationImage;

    public static Image serversImage, transformSetsImage, tunnelGroupImage;

    public static Image vpnImage, vpnGroupPolicyImage, vpnSysOptionImage;

    public static Image webVpnImage, webVpnAaaImage, webVpnAccessImage;

    public static Image webHomeImage, webProxiesImage, webServerImage; 

    /**
     * The normal and alert forms of one toolbar picture, kept as two fields read from two files,
     * vpnSessionToolbar.gif and vpnSessionToolbarAlert.gif.
     */
    public static Image vpnSessionToolbarImage, vpnSessionToolbarAlertImage;
      
    public static Image tableAnyImage, tableConnectionSettingImage;
    public static Image tableIdsImage, tableInspectionImage;
    /**
     * Unlike the Image fields around it, the two match fields are ImageIcon. Their files are in
     * the same table subfolder as the rest of this group.
     */
    public static ImageIcon tableMatchIcon;
    public static ImageIcon tableMatchDoNotIcon;
    public static Image tableQosImage, tableTunnelGroupImage;
    public static Image tableRtpImage, tableDscpImage;

    public static Image tableIpPrecedenceImage;
    //routing
    public static Image routingAccessGroupImage, routingIgmpImage, routingMrouteImage;
    public static Image routingOspfImage, routingPimImage, routingProxyArpImage, routingRipImage;
    public static Image routingRouteTreeImage, routingProtocolImage, routingStaticGroupImage;
    /** Global objects */
    public static ImageIcon classMapIcon;
    /**
     * Filled through loadImageIcon from the globalobjects subfolder, so each name resolves under
     * the images root plus that folder, for example globalobjects/inspectMap16.gif.
     */
    public static ImageIcon inspectMapIcon;
    public static ImageIcon regexIcon;
    public static ImageIcon regexMapIcon;
    public static ImageIcon tcpMapIcon;
    public static ImageIcon timeIcon;
    //property
    public static Image aaaRulePropImage, aaaSeverityGroupImage;
    public static Image advancePropImage, authPromptImage, dhcpPropImage;
    public static Image dnsClientImage, dnsClientAltImage;
    public static Image emailSetupImage, eventListImage;
    public static Image failoverPropImage;

    public static Image fragmentImage, historyImage, ipAuditAltImage;

    public static Image ipAuditPolicyImage, ipAuditSignImage, loggingImage;

    public static Image loggingFilterImage, logSetupImage, rpcServerImage;

    public static Image sslImage, syslogSetupImage, syslogServerImage, syslogServerAltImage;

    public static Image tcpOptionImage, timeAltImage, urlFilterImage, urlFilterAltImage;
    /**
     * Declared together but read from different folders: priorityImage from prop/priority16.gif
     * and emergencyImage from s_emergency.gif at the images root.
     */
    public static Image priorityImage, emergencyImage;

    public static Image alertImage, infoImage, noticeImage, errorImage, debugImage;

    public static Image warnImage, criticalImage;
    //log console toolbar
    public static ImageIcon stopIcon, stopHoverIcon, stopDisabledIcon;

    /**
     * The stop and play buttons each use separate files for the normal, hover and disabled
     * pictures, with N, H and D suffixes such as play16N.gif, play16H.gif and play16D.gif.
     * pauseIcon is read from a single file, pause16.gif.
     */
    public static ImageIcon playIcon, playHoverIcon, playDisabledIcon, pauseIcon;
    
    public static ImageIcon createRuleIcon;
    public static ImageIcon showRuleIcon;
    public static ImageIcon findIcon;
    public static ImageIcon colorPreferenceIcon;
    public static ImageIcon helpMenuIcon;
    public static ImageIcon filterLogIcon, clearAllLogIcon;
    public static ImageIcon saveMenuIcon;
    public static ImageIcon logDetailsIcon;
    public static Image downArrowImage;
    public static ImageIcon keyLicenseIcon;
    public static Image memorySsmImage;
    /**
     * The SSM variants read their own files, memorySSM16.gif and cpuSSM16.gif, so they do not
     * share pictures with memoryImage or cpuImage.
     */
    public static Image cpuSsmImage;
    public static ImageIcon passwordSsmIcon;
    public static ImageIcon hostSettingsIcon;
    public static ImageIcon fileTransferIcon;
    public static ImageIcon emailIcon, webIcon;
    public static Image threatGraphsImage;
    public static ImageIcon mgmtAccessHostIcon;
    public static ImageIcon trendSetupIcon;
    public static ImageIcon ipIcon;
    public static Image securityEventImage;
    public static ImageIcon softwareUpdateIcon;
    public static Image resourceGraphsImage;
    public static Image antivirusLargeImage;
    public static Image antivirusImage;
    public static ImageIcon switchPortPoeIcon;
    public static Image asaImage;
    public static Image pixImage;
    public static Image hasActiveActiveImage;
    public static Image hasActiveStandbyImage;
    public static Image hasVpnLoadBalancingImage;
    public static Image hasClusterImage;
    public static Image hasCluster2UnitsImage;
    public static Image hasLanLinkImage;
    public static Image hasStateLinkImage;

    public static Image hasLanLinkAsaImage;
    public static Image hasLanLinkPixImage;
    public static Image hasStateLinkAsaImage;
    public static Image hasStateLinkPixImage;
    public static Image hasWizardSplashImage;
    public static ImageIcon activeIcon;
    public static ImageIcon standbyIcon;
    //packet tracer animation icon
    public static ImageIcon packetTracerBall1Icon, packetTracerBall2Icon, packetTracerBall3Icon, packetTracerBall4Icon;
    /**
     * The packet tracer pictures are in a packettracer subfolder. Fields ending in N and H come in
     * pairs read from files whose names end the same way, such as A_ACL_N.gif and A_ACL_H.gif, and
     * each field gets its own picture.
     */
    public static ImageIcon packetTracerStartIntIcon, packetTracerEndIntIcon, packetTracerLineNIcon, packetTracerLineHIcon;
    public static ImageIcon packetTracerP1Icon, packetTracerP2Icon, packetTracerInterfaceIcon, packetTracerInterface2Icon;
    public static ImageIcon packetTracerMiddlebarIcon, packetTracerInterfaceDropIcon, packetTracerLeftIcon, packetTracerRightIcon;
    public static ImageIcon packetTracerAaaNIcon, packetTracerAaaHIcon, packetTracerAclNIcon, packetTracerAclHIcon;
    public static ImageIcon packetTracerFlNIcon, packetTracerFlHIcon, packetTracerFcNIcon, packetTracerFcHIcon;
    public static ImageIcon packetTracerGnInsNIcon, packetTracerGnInsHIcon, packetTracerPktInsNIcon, packetTracerPktInsHIcon;
    public static ImageIcon packetTracerQosNIcon, packetTracerQosHIcon, packetTracerRouteNIcon, packetTracerRouteHIcon,packetTracerRouterIcon;
    /**
     * These three are the exception in the packet tracer family: they read tb_packettracer24N.gif,
     * tb_packettracer24H.gif and tb_packettracer24D.gif from the images root, not from the
     * packettracer subfolder.
     */
    public static ImageIcon packetTracerToolbarNIcon, packetTracerToolbarHIcon, packetTracerToolbarDIcon;
    public static Image cupImage;
    public static Image cupTlsOnlyImage;
    public static Image cumaImage;
    public static Image cumaTlsOnlyImage;
    public static Image proxyRemoteImage;
    public static Image proxyVlanImage;
    public static Image chassisImage;
    //dynamic access
    public static Image nvAppAccessImage;
    public static Image nvFileAccessImage;
    public static Image nvHomeImage;
    public static Image nvIcaImage;
    public static Image nvNetAccessImage;
    public static Image nvPostItImage;
    public static Image nvWebAccessImage;
    public static Image nvTelnetAccessImage;
    public static Image nvRdpAccessImage;
    public static Image nvRdp2Image;
    public static Image nvVncAccessImage;
    /**
     * Every ucwiz field is a PNG in the ucwiz subfolder and is assigned through loadImageIcon, so
     * a missing file gives an icon around the fallback picture rather than a null field.
     */
    public static ImageIcon ucwizPpIcon;
    public static ImageIcon ucwizPpPrivateIcon;
    public static ImageIcon ucwizPpMtaPrivateIcon;
    public static ImageIcon ucwizPpMtaPublicIcon;
    public static ImageIcon ucwizPpMtaCommonIcon;
    public static ImageIcon ucwizPpPublicIcon;
    public static ImageIcon ucwizMobilityIcon;
    public static ImageIcon ucwizMobilityPrivateIcon;
    public static ImageIcon ucwizMobilityPublicIcon;
    public static ImageIcon ucwizFederationIcon;
    public static ImageIcon ucwizFederationPrivateIcon;
    public static ImageIcon ucwizFederationPublicIcon;
    public static ImageIcon ucwizImeIcon;
    public static ImageIcon ucwizImePrivateIcon;
    public static ImageIcon ucwizImeMtaPrivateIcon;
    public static ImageIcon ucwizImeMtaPublicIcon;
    public static ImageIcon ucwizImeMtaCommonIcon;
    public static ImageIcon ucwizImePublicIcon;
    public static ImageIcon ucwizImeOffPathIcon;
    public static ImageIcon ucwizImeInlineIcon;
    public static ImageIcon ucwizCertCumaServerAsaIcon;
    public static ImageIcon ucwizCertCumaServerLocalIcon;
    public static ImageIcon ucwizCertCumaClientAsaIcon;
    public static ImageIcon ucwizCertCupServerAsaIcon;
    public static ImageIcon ucwizCertCupServerLocalIcon;
    public static ImageIcon ucwizCertCupClientAsaIcon;
    public static ImageIcon ucwizCertCupClientRemoteIcon;
    public static ImageIcon ucwizCertImeServerAsaIcon;
    public static ImageIcon ucwizCertImeServerLocalIcon;
    public static ImageIcon ucwizCertImeClientAsaIcon;
    public static ImageIcon ucwizCertImeClientRemoteIcon;
    /**
     * Read through loadImageIcon from tip.gif at the images root.
     */
    public static ImageIcon tipIcon;
    public static ImageIcon alertWarningIcon;
    public static ImageIcon siaIcon;
    /**
     * Paired with siaIcon. Both read sia.gif in two separate calls, so the Image inside siaIcon
     * and siaImage are different objects.
     */
    public static Image siaImage;
    public static ImageIcon etherChannelIcon;
    /**
     * Read from user16.png and userGroup16.png, the same files behind userIcon and userGroupIcon,
     * again as separate loads that produce separate objects.
     */
    public static Image userImage, userGroupImage;
    /**
     * Shared with loadImage. While it is null, a missing resource makes loadImage throw; once set,
     * this same picture is returned for every missing name. It is private, and loadImages is the
     * only code that assigns it.
     */
    private static Image notFoundImage;
    public static Image arrowRightImage;
    public static ImageIcon sensorDashboardIcon;
    public static ImageIcon sensorReportingIcon;
    public static ImageIcon folderIcon;
    
    /**
     * Reads the picture for each field it assigns in one pass and must finish before those fields
     * are used. Calling it again reloads all the files and replaces each field with new objects. A
     * missing file other than the fallback is replaced by notFoundImage, so the pass still
     * completes; if the fallback itself is missing on the first run, the first statement throws
     * and no other field is set.
     */
    public static void loadImages() {
        // Must stay first, because loadImage falls back only while notFoundImage is non-null and
        // every later call depends on that. On the first run notFoundImage is still null during
        // this call, so if not_found.gif is absent, loadImage throws IllegalArgumentException with
        // the message Image not_found.gif not found. On a later run the previous fallback is still
        // set and is returned instead.
        notFoundImage = loadImage(notFoundImageName);
        // Each dashboard icon reads its own file and wraps it. Once the fallback is set, a missing
        // file gives an icon around notFoundImage and a line on standard error, not a null field.
        deviceDashboardIcon = new ImageIcon(loadImage("device-dashboard16.gif"));
        fwDashboardIcon = new ImageIcon(loadImage("fw-dashboard16.gif"));
        clusterDashboardIcon = new ImageIcon(loadImage("cluster-dashboard16.gif"));
        clusterFwDashboardIcon = new ImageIcon(loadImage("cluster-fw-dashboard16.gif"));
        ipsDashboardIcon = new ImageIcon(loadImage("ips-dashboard16.gif"));
        cscDashboardIcon = new ImageIcon(loadImage("csc-dashboard16.gif"));
        // GIF and PNG resources go through the same path. loadImage never looks at the extension
        // and passes the raw bytes to the toolkit unchanged.
        arrowRightImage = loadImage("arrow_light_grey_right_sml.png");
        sensorDashboardIcon = new ImageIcon(loadImage("sensor_dashboard_16.png"));
        sensorReportingIcon = new ImageIcon(loadImage("sensor_reporting_16.png"));
        folderIcon = new ImageIcon(loadImage("folder_16.png"));
        
        // A name containing a slash resolves into a subfolder: packettracer/p1.gif is looked up on
        // the classpath as /com/cisco/pdm/images/packettracer/p1.gif.
        packetTracerP1Icon = new ImageIcon(loadImage("packettracer/p1.gif"));
        packetTracerP2Icon = new ImageIcon(loadImage("packettracer/p2.gif"));
        packetTracerInterfaceIcon = new ImageIcon(loadImage("packettracer/interface.gif"));
        packetTracerBall1Icon = new ImageIcon(loadImage("packettracer/Pball1.gif"));
        packetTracerBall2Icon = new ImageIcon(loadImage("packettracer/Pball2.gif"));
        packetTracerBall3Icon = new ImageIcon(loadImage("packettracer/Pball3.gif"));
        packetTracerBall4Icon = new ImageIcon(loadImage("packettracer/Pball4.gif"));
        packetTracerStartIntIcon = new ImageIcon(loadImage("packettracer/startInt.gif"));
        packetTracerEndIntIcon = new ImageIcon(loadImage("packettracer/endInt.gif"));
        packetTracerLineNIcon = new ImageIcon(loadImage("packettracer/lineN.gif"));
        packetTracerLineHIcon = new ImageIcon(loadImage("packettracer/lineH.gif"));
        packetTracerInterface2Icon = new ImageIcon(loadImage("packettracer/interface2.gif"));
        packetTracerMiddlebarIcon = new ImageIcon(loadImage("packettracer/middlebar.gif"));
        packetTracerInterfaceDropIcon = new ImageIcon(loadImage("packettracer/interfaceDrop.gif"));
        packetTracerLeftIcon = new ImageIcon(loadImage("packettracer/left.gif"));
        packetTracerRightIcon = new ImageIcon(loadImage("packettracer/right.gif"));

        // The N and H files for each step are loaded one after the other. Each pair of fields gets
        // two independent pictures, so replacing one file does not affect its partner.
        packetTracerAaaNIcon = new ImageIcon(loadImage("packettracer/A_AAA_N.gif"));
        packetTracerAaaHIcon = new ImageIcon(loadImage("packettracer/A_AAA_H.gif"));
        packetTracerAclNIcon = new ImageIcon(loadImage("packettracer/A_ACL_N.gif"));
        packetTracerAclHIcon = new ImageIcon(loadImage("packettracer/A_ACL_H.gif"));
        packetTracerFlNIcon = new ImageIcon(loadImage("packettracer/A_FL_N.gif"));
        packetTracerFlHIcon = new ImageIcon(loadImage("packettracer/A_FL_H.gif"));
        packetTracerFcNIcon = new ImageIcon(loadImage("packettracer/A_FC_N.gif"));
        packetTracerFcHIcon = new ImageIcon(loadImage("packettracer/A_FC_H.gif"));

        packetTracerGnInsNIcon = new ImageIcon(loadImage("packettracer/A_GN_INS_N.gif"));
        packetTracerGnInsHIcon = new ImageIcon(loadImage("packettracer/A_GN_INS_H.gif"));
        packetTracerPktInsNIcon = new ImageIcon(loadImage("packettracer/A_PKT_INS_N.gif"));
        packetTracerPktInsHIcon = new ImageIcon(loadImage("packettracer/A_PKT_INS_H.gif"));

        packetTracerQosNIcon = new ImageIcon(loadImage("packettracer/A_QOS_N.gif"));
        packetTracerQosHIcon = new ImageIcon(loadImage("packettracer/A_QOS_H.gif"));
        packetTracerRouteNIcon = new ImageIcon(loadImage("packettracer/A_ROUTE_N.gif"));
        packetTracerRouteHIcon = new ImageIcon(loadImage("packettracer/A_ROUTE_H.gif"));
        
        packetTracerRouterIcon = new ImageIcon(loadImage("packettracer/router.gif"));
        
        // The toolbar variants use the same N, H and D suffix pattern as the stop and play icons
        // further down, whose field names pair H with hover and D with disabled.
        packetTracerToolbarNIcon = new ImageIcon(loadImage("tb_packettracer24N.gif"));
        packetTracerToolbarHIcon = new ImageIcon(loadImage("tb_packettracer24H.gif"));
        packetTracerToolbarDIcon = new ImageIcon(loadImage("tb_packettracer24D.gif"));
        aaaServersImage = loadImage("aaa_servers16.gif");
        accountingIcon = new ImageIcon(loadImage("accounting16.gif"));
        adminSessionImage = loadImage("adminSession16.gif");
        smallUpArrowImage = loadImage("smallUpArrow.gif");
        arpTableImage = loadImage("arpTable16.gif");
        smallDownArrowImage = loadImage("smallDownArrow.gif");
        authenticationIcon = new ImageIcon(loadImage("authentication16.gif"));
        authorizationIcon = new ImageIcon(loadImage("authorization16.gif"));
        authUsersImage = loadImage("authUsers16.gif");
        blockedLinkIcon = new ImageIcon(loadImage("blockedLink16.gif"));
        blocksImage = loadImage("blocks.gif");
        ciscoIcon = new ImageIcon(loadImage("cisco.gif"));
        ciscoSmallIcon = new ImageIcon(loadImage("ciscoSmall.gif"));
        closeButtonImage = loadImage("closeBtn.gif");
        connectionImage = loadImage("connection16.gif");
        connUpIcon = new ImageIcon(loadImage("connUp.gif"));
        connectedIcon = new ImageIcon(loadImage("connected16.gif"));

        contextImage = loadImage("context16.gif");
        contextActiveImage = loadImage("contextActive16.gif");
        contextIndentImage = loadImage("contextIndent16.gif");
        connLostIcon = new ImageIcon(loadImage("connLost.gif"));

        copyIcon = new ImageIcon(loadImage("copy16.gif"));
        cpuImage = loadImage("cpu.gif");
        crlImage = loadImage("crl16.gif");
        csdImage = loadImage("csd.gif");
        csd16Image = loadImage("csd_16.gif");
        cutImage = loadImage("cut16.gif");
        deleteImage = loadImage("delete16.gif");
        // Reads SaveAndDeply24T.gif and Undo24T.gif. These strings are the exact resource names
        // looked up, so they must match the bundled files character for character. The same two
        // files are read again further down for saveAndDeployImage and undoImage.
        saveAndDeployIcon = new ImageIcon(loadImage("SaveAndDeply24T.gif"));
        undoIcon = new ImageIcon(loadImage("Undo24T.gif"));
        dhcpImage = loadImage("dhcp16.gif");
        dnsCacheImage = loadImage("dns_cache16.gif");
        dontAuthenIcon = new ImageIcon(loadImage("dont_authen16.gif"));
        dontAuthorizationIcon = new ImageIcon(loadImage("dont_authorization16.gif"));
        dontAccountingIcon = new ImageIcon(loadImage("dont_accounting16.gif"));
        dontFilterIcon = new ImageIcon(loadImage("dont_filter16.gif"));

        dynamicNatIcon = new ImageIcon(loadImage("dynamicNat16.gif"));
        dynamicPolicyNatIcon = new ImageIcon(loadImage("dynamicPolicyNat16.gif"));
        editImage = loadImage("edit16.gif");
        // A second read of Undo24T.gif and SaveAndDeply24T.gif, kept this time as plain Image
        // objects. editImage and editIcon also share edit16.gif in the same way.
        undoImage = loadImage("Undo24T.gif");
        saveImage = loadImage("Save16.gif");
        saveAndDeployImage = loadImage("SaveAndDeply24T.gif");
        editIcon = new ImageIcon(loadImage("edit16.gif"));
        endStationImage = loadImage("endStation16.gif");

        expandEnvStatusImage = loadImage("expandEnvStatusIcon.png");
        failoverImage = loadImage("failover16.gif");
        failoverOffImage = loadImage("failoverOff16.gif");
        // These two are the only fields built from other fields instead of from a file name, so
        // they must come after failoverImage and failoverOffImage are set. If moved above those
        // lines, they would wrap the previous run's pictures, or null on the first run.
        failoverNormalIcon = new ImageIcon(failoverImage);
        failoverAlertIcon = new ImageIcon(failoverOffImage);
        // Reads fatalerror32.gif through loadImageIcon. The helper and the explicit new
        // ImageIcon(loadImage(...)) form give the same result.
        fatalErrorIcon = loadImageIcon("fatalerror32.gif");

        filterIcon = new ImageIcon(loadImage("filter16.gif"));
        hostImage = loadImage("host16.gif");
        hostObjImage = loadImage("hostObj16.gif");
        hostActiveImage = loadImage("hostActive16.gif");
        // helpIcon and helpHoverImage come from two files, help60x42.gif and help60x42H.gif; one
        // is wrapped as an icon and the other kept as an Image. saveIcon and saveHoverImage are
        // split the same way.
        helpIcon = new ImageIcon(loadImage("help60x42.gif"));
        helpHoverImage = loadImage("help60x42H.gif");
        idsImage = loadImage("ids16.gif");
        ignoredCommandsIcon = new ImageIcon(loadImage("ignoredCommands16.gif"));
        importIcon = new ImageIcon(loadImage("import16.gif"));
        importLargeIcon = new ImageIcon(loadImage("import32.gif"));

        incomingDirIcon = new ImageIcon(loadImage("incoming-dir16.gif"));
        incomingNoDirIcon = new ImageIcon(loadImage("incoming-nodir16.gif"));
        // Both informational pictures go through loadImageIcon, one from the 16 file and one from
        // the 32 file, and are stored directly as icons.
        informationalIcon = loadImageIcon("informational16.gif");
        informationalLargeIcon = loadImageIcon("informational32.gif");
        insertAfterImage = loadImage("insertAfter16.gif");

        insertBeforeImage = loadImage("insertBefore16.gif");
        interfaceGraphsImage = loadImage("interfaceGraphs16.gif");
        localProcessedTrafficImage = loadImage("localProcessedTraffic16.gif");
        lockIcon = new ImageIcon(loadImage("lock16.gif"));

        memoryImage = loadImage("memory16.gif");
        moveDownImage = loadImage("movedown.gif");
        moveLeftImage = loadImage("moveleft.gif");
        moveRightImage = loadImage("moveright.gif");
        moveUpImage = loadImage("moveup.gif");
        moveDownRuleIcon = new ImageIcon(loadImage("movedownrule.gif"));

        moveUpRuleIcon = new ImageIcon(loadImage("moveuprule.gif"));
        upWindowsIcon = new ImageIcon(loadImage("up_windows.gif"));
        downWindowsIcon = new ImageIcon(loadImage("down_windows.gif"));
        natBlueImage = loadImage("natBlue16x12.gif");

        newHoverImage = loadImage("new16H.gif");
        newImage = loadImage("new16.gif");
        newGrayImage = loadImage("new16Gray.gif");
        networkImage = loadImage("network16.gif");

        networkObjImage = loadImage("networkObj16.gif");
        networkCloudImage = loadImage("networkCloud16.gif");
        networkGroupImage = loadImage("networkGroup16.gif");

        outgoingDirIcon = new ImageIcon(loadImage("outgoing-dir16.gif"));
        outgoingNoDirIcon = new ImageIcon(loadImage("outgoing-nodir16.gif"));
        packetTracerImage = loadImage("packet-tracer16.gif");
        clearHitcountImage = loadImage("clear-hitcount16.gif");
        renameAclImage = loadImage("rename-ACL16.png");
        pasteImage = loadImage("paste16.gif");

        pasteAfterImage = loadImage("pasteAfter16.gif");
        pasteBeforeImage = loadImage("pasteBefore16.gif");
        pdmLogo16Image = loadImage("pdmLogo_16.png");

        pdmLogo32Image = loadImage("pdmLogo_32.png");
        pdmLogo48Image = loadImage("pdmLogo_48.png");
        pdmOsxLogo32Image = loadImage("pdmOSXLogo_32.png");
        permitIcon = new ImageIcon(loadImage("permit16.gif"));

        perfmonImage = loadImage("perfmon16.gif");
        interfaceUpImage = loadImage("interfaceUp16.gif");
        interfaceDownImage = loadImage("interfaceDown16.gif");
        printImage = loadImage("print16.gif");
        
        serverPublicImage = loadImage("server_public16.png");
        // Names starting with table/ resolve under the table subfolder. The same folder also
        // supplies the table group assigned further down in this method.
        tableQueryIcon = new ImageIcon(loadImage("table/query.gif"));
        questionLargeImage = loadImage("question32.gif");

        resourceClassImage = loadImage("resourceClass.gif");
        dynResourceImage = loadImage("dyn_resource.gif");

        refreshIcon = new ImageIcon(loadImage("refresh60x42.gif"));
        refresh16Icon = new ImageIcon(loadImage("refresh16x16.gif"));
        refreshR24Icon = new ImageIcon(loadImage("refresh_R_24N.gif"));
        refreshR16Icon = new ImageIcon(loadImage("refresh_R_16N.gif"));
        routingImage = loadImage("routing16.gif");

        rockwellAutomationIcon = new ImageIcon(loadImage("rockwellautomation.gif"));
        rockwellBradleyIcon = new ImageIcon(loadImage("rockwellbradley.gif"));
        rockwellAutomationSmallIcon = new ImageIcon(loadImage("rockwellautomationsmall.gif"));
        rockwellBradleySmallIcon = new ImageIcon(loadImage("rockwellbradleysmall.gif"));

        // The rule-flow pictures read files without a size suffix at the images root, so their
        // names appear here exactly as they are bundled.
        ruleFlowArrowImage = loadImage("rule-flow-arrow.gif");
        ruleFlowArrow2Image = loadImage("rule-flow-arrow2.gif");
        ruleFlowDiagramImage = loadImage("rule-flow-diagram.gif");
        tcpImage = loadImage("tcp16.gif");

        udpImage = loadImage("udp16.gif");
        tcpUdpImage = loadImage("tcpudp16.gif");
        icmpImage = loadImage("icmp16.gif");
        icmpV4Image = loadImage("icmpV4_16.gif");
        icmpV6Image = loadImage("icmpV6_16.gif");
        ipImage = loadImage("ip16.gif");

        protocolImage = loadImage("protocol16.gif");
        tcpGroupImage = loadImage("tcpGroup16.gif");
        udpGroupImage = loadImage("udpGroup16.gif");
        tcpUdpGroupImage = loadImage("tcpudpGroup16.gif");
        icmpGroupImage = loadImage("icmpGroup16.gif");
        ipGroupImage = loadImage("ipGroup16.gif");

        serviceGroupImage = loadImage("serviceGroup16.gif");
        protocolGroupImage = loadImage("protocolGroup16.gif");
        logIcon = new ImageIcon(loadImage("log16.gif"));
        logDisabledIcon = new ImageIcon(loadImage("logDisabled16.gif"));
        saveIcon = new ImageIcon(loadImage("save60x42.gif"));
        saveHoverImage = loadImage("save60x42H.gif");
        saveNeededIcon = new ImageIcon(loadImage("saveNeeded16.gif"));
        securityIdIcon = new ImageIcon(loadImage("securityID16.gif"));
        smallVlanImage = loadImage("smallVlan16.gif");
        smallVlanDownImage = loadImage("smallVlanDown16.gif");
        staticNatIcon = new ImageIcon(loadImage("staticNat16.gif"));
        staticPolicyNatIcon = new ImageIcon(loadImage("staticPolicyNat16.gif"));
        statusUpImage = loadImage("statusUp16.gif");
        statusDownImage = loadImage("statusDown16.gif");
        statusUnknownImage = loadImage("statusUnknown16.gif");
        systemImage = loadImage("system16.gif");
        systemActiveImage = loadImage("systemActive16.gif");
        systemGraphsImage = loadImage("systemGraphs16.gif");
        sslVpnWizardImage = loadImage("ssl-vpn-wizard.gif");
        sslVpnScenarioIcon = new ImageIcon(loadImage("ssl-vpn-scenario.gif"));
        sslVpnScenarioSvcIcon = new ImageIcon(loadImage("ssl-vpn-scenario-svc.gif"));
        trendSetupWizardIcon = new ImageIcon(loadImage("Trend_SetupWizard.gif"));
        toptenIcon = new ImageIcon(loadImage("topten16.gif"));
        // userIcon and userGroupIcon read PNG files that are read again at the end of this method
        // for userImage and userGroupImage.
        userIcon = loadImageIcon("user16.png");
        userGroupIcon = loadImageIcon("userGroup16.png");
        ruleDiagramImage = loadImage("rulediagram16.gif");
        vpnConcImage = loadImage("vpnConc16.gif");
        warningLargeIcon = loadImageIcon("warning32.gif");
        xlatesImage = loadImage("xlates16.gif");
        homeIcon = new ImageIcon(loadImage("homeNormal.gif"));
        configIcon = new ImageIcon(loadImage("configNormal.gif"));
        monitoringIcon = new ImageIcon(loadImage("monitoringNormal.gif"));
        folderOpenImage = loadImage("folderopen.gif");

        folderCloseImage = loadImage("folder_close.gif");
        flashImage = loadImage("flash.gif");
        emptyTreeItemImage = loadImage("empty-tree-item.gif");
        encryptedTrafficInspectionImage = loadImage("encrypted_traff_inspection16.gif");

        disableIcon = new ImageIcon(loadImage("disable16.gif"));
        smtbBackIcon = new ImageIcon(loadImage("smtb_back16.gif"));
        smtbForwardIcon = new ImageIcon(loadImage("smtb_forward16.gif"));
        smtbUpIcon = new ImageIcon(loadImage("smtb_up16.gif"));
        smtbFileTransferIcon = new ImageIcon(loadImage("smtb_fileTransfer16.gif"));
        smtbMountPointIcon = new ImageIcon(loadImage("smtb_mountPoint16.gif"));
        smtbNewDirectoryIcon = new ImageIcon(loadImage("smtb_newDirectory16.gif"));
        backIcon = new ImageIcon(loadImage("back.gif"));
        backDisabledIcon = new ImageIcon(loadImage("backD.gif"));
        forwardIcon = new ImageIcon(loadImage("fwd.gif"));
        forwardDisabledIcon = new ImageIcon(loadImage("fwdD.gif"));
        forward16Image = loadImage("fwd16.gif");
        newWatermarkVpnIcon = new ImageIcon(loadImage("newwatermark_vpn.gif"));

        watermarkStartupIcon = new ImageIcon(loadImage("watermarkStartup.gif"));
        vpnSiteToSiteIcon = new ImageIcon(loadImage("newusc_VPN_site2site.gif"));
        vpnRemoteAccessIcon = new ImageIcon(loadImage("VPN_remote_access.gif"));

        startupIcon = new ImageIcon(loadImage("startup.gif"));
        // The large configuration pictures read files prefixed c_, and the menu pictures below
        // read files prefixed m_. The prefix is simply part of each resource name.
        deviceAdminImage = loadImage("c_device_admin24b.gif");
        idsLargeImage = loadImage("c_IDS24b.gif");
        interfaceLargeImage = loadImage("c_interface24b.gif");
        natLargeImage = loadImage("c_nat24b.gif");
        objectsLargeImage = loadImage("c_objects24c.gif");

        propertyLargeImage = loadImage("c_property24b.gif");
        routingLargeImage = loadImage("c_routing24b.gif");
        securityPolicyLargeImage = loadImage("c_securitypolicy24b.gif");
        vpnLargeImage = loadImage("c_vpn24b.gif");
        remoteVpnLargeImage = loadImage("c_remote_vpn24.gif");

        searchIcon = new ImageIcon(loadImage("tb_search24.gif"));
        failoverLargeImage = loadImage("failover24.gif");
        failoverConfigLargeImage = loadImage("failover_config24.gif");

        securityContextLargeImage = loadImage("security_context24b.gif");

        adminLargeImage = loadImage("m_admin24.gif");
        clusterLargeImage = loadImage("m_cluster24.gif");

        // The string is used unchanged as the resource name, so the bundled file must have exactly
        // this spelling for interfaceMenuImage to get its own picture rather than the fallback.
        interfaceMenuImage = loadImage("m_intreface24.gif");

        loggingLargeImage = loadImage("m_logging24.gif");
        ipsLargeImage = loadImage("m_ips24.gif");     
        routingMenuImage = loadImage("m_routing24.gif");
        asrGroupImage = loadImage("asr_grp16.gif");
        vpnMenuImage = loadImage("m_vpn24.gif");
        cliPromptImage = loadImage("cli_prompt16.gif");

        adminImage = loadImage("admin16.gif");
        adminAltImage = loadImage("admin16b.gif");
        // authenticationOptionImage reads anthentication16.gif, which is a different name from
        // authentication16.gif used for authenticationIcon, so the two fields show two different
        // files.
        authenticationOptionImage = loadImage("anthentication16.gif");
        bannerImage = loadImage("banner16.gif");

        certificateImage = loadImage("certificate16.gif");
        certImportImage = loadImage("cert_import16.gif");
        certManageImage = loadImage("cert_manage16.gif");
        configurationImage = loadImage("configuration16.gif");

        configurationAltImage = loadImage("configuration16b.gif");
        enrollmentImage = loadImage("enrollment16.gif");
        ftpModeImage = loadImage("ftp_mode16.gif");
        httpsImage = loadImage("https16.gif");

        keypairImage = loadImage("keypair16.gif");
        passwordImage = loadImage("password16.gif");
        secureCopyImage = loadImage("secure_copy16.gif");
        sessionImage = loadImage("session16.gif");

        smtpImage = loadImage("smtp16.gif");
        netflowImage = loadImage("netflow16.gif");
        snmpImage = loadImage("snmp16.gif");
        telnetImage = loadImage("telnet16.gif");

        tftpServerImage = loadImage("tftp_server16.gif");
        trustpointImage = loadImage("trustpoint16.gif");
        trustpointExportImage = loadImage("trustpoint_export16.gif");
        trustpointImportImage = loadImage("trustpoint_import16.gif");

        // Looked up exactly as spelled. Unlike the trustpoint files just above it, this name has
        // no 16 suffix.
        trustpointConfigImage = loadImage("trutpoint_config.gif");
        usersAccountImage = loadImage("users_account16.gif");
        aaaImage = loadImage("aaa16.gif");
        balancingImage = loadImage("balancing16.gif");

        certAuthorityImage = loadImage("cert_authority16.gif");
        certConfigImage = loadImage("cert_config16.gif");
        certGroupMatchImage = loadImage("cert_grp_match16.gif");
        certGroupPolicyImage = loadImage("cert_grp_policy16.gif");

        certGroupRulesImage = loadImage("cert_grp_rules16.gif");
        clientUpdateImage = loadImage("client_update16.gif");
        delimitersImage = loadImage("delimiters16.gif");
        delimitersAltImage = loadImage("delimiters16b.gif");

        emailAccessImage = loadImage("email_access16.gif");
        emailProxyImage = loadImage("email_proxy16.gif");
        ikeImage = loadImage("IKE16.gif");
        ikePolicyImage = loadImage("IKEpolicy16.gif");

        ikeGlobalParameterImage = loadImage("IKE_global_parameter16.gif");
        ipsecImage = loadImage("ipsec16.gif");
        ipsecPolicyImage = loadImage("ipsec_policy16.gif");
        ipsecRulesImage = loadImage("ipsec_rules16.gif");

        ipAssignmentImage = loadImage("ip_assignment16.gif");
        ipMgmtImage = loadImage("ip_mgnt16.gif");
        ipPoolImage = loadImage("ip_pool16.gif");
        portForwardImage = loadImage("port_forward16.gif");

        preFragmentationImage = loadImage("pre_fragmentation16.gif");
        serversImage = loadImage("servers16.gif");
        transformSetsImage = loadImage("transform_sets16.gif");
        tunnelGroupImage = loadImage("tunnel_grp16.gif");

        vpnImage = loadImage("vpn16.gif");
        vpnGroupPolicyImage = loadImage("vpn_group_policy16.gif");
        vpnSysOptionImage = loadImage("vpn_sys_option16.gif");
        webVpnImage = loadImage("webvpn16.gif");

        webVpnAaaImage = loadImage("webvpn_aaa16.gif");
        webVpnAccessImage = loadImage("webvpn_access16.gif");
        webHomeImage = loadImage("web_hmpg16.gif");
        webProxiesImage = loadImage("web_proxies16.gif");

        webServerImage = loadImage("web_server16.gif");
        vpnSessionToolbarImage = loadImage("vpnSessionToolbar.gif");
        vpnSessionToolbarAlertImage = loadImage("vpnSessionToolbarAlert.gif");

        // In the table group only tableMatchIcon and tableMatchDoNotIcon are wrapped as icons; the
        // other table pictures stay as plain Image objects.
        tableAnyImage = loadImage("table/any16.gif");
        tableConnectionSettingImage = loadImage("table/connectionsetting16.gif");
        tableIdsImage = loadImage("table/ids16.gif");
        tableInspectionImage = loadImage("table/inspection16.gif");

        tableMatchIcon = new ImageIcon(loadImage("table/match16.gif"));
        tableMatchDoNotIcon = new ImageIcon(loadImage("table/match_donot16.gif"));
        tableQosImage = loadImage("table/qos16.gif");
        tableTunnelGroupImage = loadImage("table/tunnelgrp16.gif");

        tableRtpImage = loadImage("table/rtp16.gif");
        tableDscpImage = loadImage("table/dscp16.gif");
        tableIpPrecedenceImage = loadImage("table/ipprecedence16.gif");

        // Names under routing/ mix upper and lower case. Classpath lookups inside a JAR are
        // case-sensitive, so names such as IGMP16.gif and Routing16.gif must keep their capital
        // letters to be found.
        routingAccessGroupImage = loadImage("routing/access_grp16.gif");
        routingIgmpImage = loadImage("routing/IGMP16.gif");
        routingMrouteImage = loadImage("routing/Mroute16.gif");
        routingOspfImage = loadImage("routing/ospf16.gif");

        routingPimImage = loadImage("routing/PIM16.gif");
        routingProxyArpImage = loadImage("routing/proxyARPs16.gif");
        routingRipImage = loadImage("routing/rip16.gif");
        routingRouteTreeImage = loadImage("routing/route_tree16.gif");

        routingProtocolImage = loadImage("routing/Routing16.gif");
        routingStaticGroupImage = loadImage("routing/static_group16.gif");
        // The globalobjects group is assigned through loadImageIcon, matching the ImageIcon type
        // of those fields.
        classMapIcon = loadImageIcon("globalobjects/classMap16.gif");
        inspectMapIcon = loadImageIcon("globalobjects/inspectMap16.gif");

        regexIcon = loadImageIcon("globalobjects/regex16.gif");
        regexMapIcon = loadImageIcon("globalobjects/regexMap16.gif");
        tcpMapIcon = loadImageIcon("globalobjects/tcpMap16.gif");
        timeIcon = loadImageIcon("globalobjects/time16.gif");

        // The prop subfolder has its own copies of some names. failoverPropImage reads
        // prop/failover16.gif, which is a different resource from failover16.gif at the root used
        // for failoverImage.
        aaaRulePropImage = loadImage("prop/AAA_rule16.gif");
        aaaSeverityGroupImage = loadImage("prop/AAA_sev_grp16.gif");
        advancePropImage = loadImage("prop/Advance16.gif");
        authPromptImage = loadImage("prop/auth_prompt16.gif");

        dhcpPropImage = loadImage("prop/DHCP16.gif");
        dnsClientImage = loadImage("prop/DNSclient16.gif");
        dnsClientAltImage = loadImage("prop/DNSclient16b.gif");
        emailSetupImage = loadImage("prop/email_setup16.gif");

        eventListImage = loadImage("prop/eventlist16.gif");
        failoverPropImage = loadImage("prop/failover16.gif");
        fragmentImage = loadImage("prop/fragment16.gif");
        historyImage = loadImage("prop/history16.gif");

        ipAuditAltImage = loadImage("prop/IPaudit16b.gif");
        ipAuditPolicyImage = loadImage("prop/IPaudit_policy16.gif");
        ipAuditSignImage = loadImage("prop/IPaudit_sign16.gif");
        loggingImage = loadImage("prop/logging16.gif");

        loggingFilterImage = loadImage("prop/logging_filter16.gif");
        logSetupImage = loadImage("prop/log_setup16.gif");
        rpcServerImage = loadImage("prop/RPCserver16b.gif");
        sslImage = loadImage("prop/SSL16.gif");

        syslogSetupImage = loadImage("prop/Syslog_setup16.gif");
        syslogServerImage = loadImage("prop/Syslog_srv16.gif");
        syslogServerAltImage = loadImage("prop/Syslog_srv16b.gif");
        tcpOptionImage = loadImage("prop/TCPoption16.gif");

        timeAltImage = loadImage("prop/time16b.gif");
        urlFilterImage = loadImage("prop/url_filter16.gif");
        urlFilterAltImage = loadImage("prop/url_filter16b.gif");
        priorityImage = loadImage("prop/priority16.gif");
        // The severity pictures, from emergency to critical, read s_ files at the images root
        // rather than from the prop folder used just before them.
        emergencyImage = loadImage("s_emergency.gif");

        alertImage = loadImage("s_alert.gif");
        infoImage = loadImage("s_info.gif");
        noticeImage = loadImage("s_notice.gif");
        errorImage = loadImage("s_error.gif");
        debugImage = loadImage("s_debug.gif");

        warnImage = loadImage("s_warn.gif");
        criticalImage = loadImage("s_critical.gif");
        // The stop and play icons read separate N, H and D files and wrap each one; pauseIcon has
        // only one file.
        stopIcon = new ImageIcon(loadImage("stop16N.gif"));
        stopHoverIcon = new ImageIcon(loadImage("stop16H.gif"));
        stopDisabledIcon = new ImageIcon(loadImage("stop16D.gif"));
        playIcon = new ImageIcon(loadImage("play16N.gif"));

        playHoverIcon = new ImageIcon(loadImage("play16H.gif"));
        playDisabledIcon = new ImageIcon(loadImage("play16D.gif"));
        pauseIcon = new ImageIcon(loadImage("pause16.gif"));
        createRuleIcon = new ImageIcon(loadImage("createRule16b.gif"));
        showRuleIcon = new ImageIcon(loadImage("showRule16.gif"));
        findIcon = new ImageIcon(loadImage("find16.gif"));

        colorPreferenceIcon = new ImageIcon(loadImage("colorPerference16.gif"));
        helpMenuIcon = new ImageIcon(loadImage("Help16.gif"));
        filterLogIcon = new ImageIcon(loadImage("filter_log16.gif"));
        clearAllLogIcon = new ImageIcon(loadImage("clearallLog16.gif"));

        // saveMenuIcon reads Save16.gif, the file already used for saveImage, as a separate load.
        saveMenuIcon = new ImageIcon(loadImage("Save16.gif"));
        logDetailsIcon = new ImageIcon(loadImage("logDetails16.gif"));
        downArrowImage = loadImage("down_arrow16b.gif");
        keyLicenseIcon = new ImageIcon(loadImage("key_License16.gif"));

        memorySsmImage = loadImage("memorySSM16.gif");
        cpuSsmImage = loadImage("cpuSSM16.gif");
        passwordSsmIcon = new ImageIcon(loadImage("passwordSSM16.gif"));
        hostSettingsIcon = new ImageIcon(loadImage("host_settings16.gif"));

        fileTransferIcon = new ImageIcon(loadImage("filetransfer16.gif"));
        emailIcon = new ImageIcon(loadImage("email16.gif"));
        webIcon = new ImageIcon(loadImage("web16.gif"));
        threatGraphsImage = loadImage("threatgraphs16.gif");

        mgmtAccessHostIcon = new ImageIcon(loadImage("mgnt_access_host16b.gif"));
        trendSetupIcon = new ImageIcon(loadImage("Trendsetup16c.gif"));
        ipIcon = new ImageIcon(loadImage("IP16c.gif"));
        securityEventImage = loadImage("securityevent16.gif");

        softwareUpdateIcon = new ImageIcon(loadImage("softwareupdate16.gif"));
        resourceGraphsImage = loadImage("resourcegraphs16.gif");
        antivirusLargeImage = loadImage("antivirus24.gif");
        antivirusImage = loadImage("antivirus16.gif");

        switchPortPoeIcon = new ImageIcon(loadImage("switch_port_poe.gif"));
        asaImage = loadImage("asa.gif");
        pixImage = loadImage("pix.gif");
        hasActiveActiveImage = loadImage("hasActiveActive.gif");

        hasActiveStandbyImage = loadImage("hasActiveStandby.gif");
        hasVpnLoadBalancingImage = loadImage("hasVpnLoadBalancing.gif");
        hasClusterImage = loadImage("hasCluster.gif");
        hasCluster2UnitsImage = loadImage("hasCluster2Units.gif");

        hasLanLinkImage = loadImage("hasLanLink.gif");
        hasStateLinkImage = loadImage("hasStateLink.gif");
        hasLanLinkAsaImage = loadImage("hasLanLinkASA.gif");
        hasLanLinkPixImage = loadImage("hasLanLinkPIX.gif");

        hasStateLinkAsaImage = loadImage("hasStateLinkASA.gif");
        hasStateLinkPixImage = loadImage("hasStateLinkPIX.gif");
        hasWizardSplashImage = loadImage("hasWizardSplash.gif");
        activeIcon = new ImageIcon(loadImage("active16.gif"));
        standbyIcon = new ImageIcon(loadImage("standby16.gif"));

        cupImage = loadImage("cup.gif");
        cupTlsOnlyImage = loadImage("cuptlsonly.gif");
        cumaImage = loadImage("cuma.gif");
        cumaTlsOnlyImage = loadImage("cumatlsonly.gif");
        proxyRemoteImage = loadImage("proxy-remote.gif");
        proxyVlanImage = loadImage("proxy-vlan.gif");
        chassisImage= loadImage("chassis.gif");

        // The nv- pictures are at the images root and are kept as plain Image objects.
        nvAppAccessImage = loadImage("nv-app-access.gif");
        nvFileAccessImage = loadImage("nv-file-access.gif");
        nvHomeImage = loadImage("nv-home.gif");
        nvIcaImage = loadImage("nv-ica.gif");

        nvNetAccessImage = loadImage("nv-net-access.gif");
        nvPostItImage = loadImage("nv-postIt.gif");
        nvWebAccessImage = loadImage("nv-web-access.gif");
        nvTelnetAccessImage = loadImage("nv-telnet-access.gif");

        nvRdpAccessImage = loadImage("nv-rdp-access.gif");
        nvRdp2Image = loadImage("nv-rdp2.gif");
        nvVncAccessImage = loadImage("nv-vnc-access.gif");
        // The ucwiz PNG files in the ucwiz subfolder start here. Each name maps directly to a
        // field of the same pattern.
        ucwizPpIcon = loadImageIcon("ucwiz/pp.png");

        ucwizPpPrivateIcon = loadImageIcon("ucwiz/pp_private.png");
        ucwizPpMtaPrivateIcon = loadImageIcon("ucwiz/pp_mta_private.png");
        ucwizPpMtaPublicIcon = loadImageIcon("ucwiz/pp_mta_public.png");
        ucwizPpMtaCommonIcon = loadImageIcon("ucwiz/pp_mta_common.png");
        ucwizPpPublicIcon = loadImageIcon("ucwiz/pp_public.png");

        ucwizMobilityIcon = loadImageIcon("ucwiz/mobility.png");
        ucwizMobilityPrivateIcon = loadImageIcon("ucwiz/mobility_private.png");
        ucwizMobilityPublicIcon = loadImageIcon("ucwiz/mobility_public.png");

        ucwizFederationIcon = loadImageIcon("ucwiz/federation.png");
        ucwizFederationPrivateIcon = loadImageIcon("ucwiz/federation_private.png");
        ucwizFederationPublicIcon = loadImageIcon("ucwiz/federation_public.png");

        ucwizImeIcon = loadImageIcon("ucwiz/ime.png");
        ucwizImePrivateIcon = loadImageIcon("ucwiz/ime_private.png");
        ucwizImeMtaPrivateIcon = loadImageIcon("ucwiz/ime_mta_private.png");
        ucwizImeMtaPublicIcon = loadImageIcon("ucwiz/ime_mta_public.png");

        ucwizImeMtaCommonIcon = loadImageIcon("ucwiz/ime_mta_common.png");
        ucwizImePublicIcon = loadImageIcon("ucwiz/ime_public.png");
        ucwizImeOffPathIcon = loadImageIcon("ucwiz/ime_offpath.png");
        ucwizImeInlineIcon = loadImageIcon("ucwiz/ime_inline.png");

        ucwizCertCumaServerAsaIcon = loadImageIcon("ucwiz/cert_cuma_server_side_asa.png");
        ucwizCertCumaServerLocalIcon = loadImageIcon("ucwiz/cert_cuma_server_side_local.png");
        ucwizCertCumaClientAsaIcon = loadImageIcon("ucwiz/cert_cuma_client_side_asa.png");
        ucwizCertCupServerAsaIcon = loadImageIcon("ucwiz/cert_cup_server_side_asa.png");

        ucwizCertCupServerLocalIcon = loadImageIcon("ucwiz/cert_cup_server_side_local.png");
        ucwizCertCupClientAsaIcon = loadImageIcon("ucwiz/cert_cup_client_side_asa.png");
        ucwizCertCupClientRemoteIcon = loadImageIcon("ucwiz/cert_cup_client_side_remote.png");
        ucwizCertImeServerAsaIcon = loadImageIcon("ucwiz/cert_ime_server_side_asa.png");

        ucwizCertImeServerLocalIcon = loadImageIcon("ucwiz/cert_ime_server_side_local.png");
        ucwizCertImeClientAsaIcon = loadImageIcon("ucwiz/cert_ime_client_side_asa.png");
        ucwizCertImeClientRemoteIcon = loadImageIcon("ucwiz/cert_ime_client_side_remote.png");
        tipIcon = loadImageIcon("tip.gif");

        alertWarningIcon = loadImageIcon("alert_warning.png");
        siaIcon = loadImageIcon("sia.gif");
        // A second read of sia.gif; siaIcon above already wraps its own separate copy.
        siaImage = loadImage("sia.gif");
        etherChannelIcon = loadImageIcon("etherChannel.gif");

        // The last statements of the pass re-read user16.png and userGroup16.png, which were
        // already used for userIcon and userGroupIcon, and store plain Image objects.
        userImage = loadImage("user16.png");
        userGroupImage = loadImage("userGroup16.png");
    }

    /** Loads an ImageIcon object for the specified filename
     * @param imageFile defines the name of the image file
     * @return Returns an ImageIcon object for the filename
     */
    public static ImageIcon loadImageIcon(String imageFile) {
        // A thin wrapper that keeps all of loadImage's behavior. It returns an icon around
        // notFoundImage for a missing file once loadImages has set the fallback, and throws
        // IllegalArgumentException before that. It never returns null.
        return new ImageIcon(loadImage(imageFile));
    }

    /** Loads an Image object for the specified filename
     * @param imageFile defines the name of the image file
     * @return Returns an Image object for the filename
     */
    public static Image loadImage(String imageFile) {
        // Each name is prefixed with this absolute classpath folder. The leading slash makes
        // Class.getResourceAsStream search from the classpath root instead of relative to this
        // class's package, so cpu.gif becomes /com/cisco/pdm/images/cpu.gif. The three message
        // strings build the text of the exception thrown when no fallback is available.
        String file = "/com/cisco/pdm/images/"
                , notFileBegin = "Image "
                , notFileEnd = " not found"
                , notFileMsg1 = notFileBegin + imageFile + notFileEnd;

        // Stays null unless the bytes were read and passed to the toolkit. The finally block
        // chooses the outcome from this variable alone.
        Image image = null;
        try {
            // getResourceAsStream returns null, not an exception, when no resource has that name,
            // which is why the next check is needed.
            InputStream is = ImageResources.class.getResourceAsStream(file + imageFile);
            // A missing resource skips the read completely and leaves image null, which sends the
            // call down the fallback path in finally.
            if (is != null) {
                // The buffer is sized from available(), and the loop below fills exactly that many
                // bytes before anything else happens.
                byte[] buffer = new byte[is.available()];
                // read can return fewer bytes than requested, so position advances by each
                // returned count until the buffer is full. For a 300-byte buffer, reads of 200 and
                // then 100 bytes end the loop at position 300. A zero-length buffer skips the loop
                // entirely.
                for (int position = 0; position < buffer.length;) {
                    position += is.read(buffer, position, buffer.length - position);
                }
                // The bytes are now held in memory, so the stream is closed before the toolkit
                // builds the picture from the array.
                is.close();
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                // Builds the Image from the byte array. This method does not check whether the
                // bytes decode as a picture, so a non-null result here only means the resource was
                // found and read.
                image = toolkit.createImage(buffer);
            }
        } catch (IOException ioEx) {
            // handled below: falls back to the not-found image
        } finally {
            // This finally block always returns or throws, so it decides the result even when the
            // try block threw. Any exception from the try, not only IOException, is dropped and
            // replaced by one of three outcomes, checked in order: the loaded picture, then the
            // shared fallback, then an exception.
            if (image != null) {
                return image;
            } else if (notFoundImage != null) {
                // A missing picture is reported on standard error and replaced, so the fallback is
                // shown instead of startup stopping. For example, asking for x.gif with no such
                // resource after loadImages has run prints Could not find image x.gif and returns
                // notFoundImage.
                System.err.println("Could not find image " + imageFile);
                return notFoundImage;
            } else {
                // Reached only when the resource could not be read and notFoundImage is still
                // null. That happens when this method is called before loadImages has loaded the
                // fallback, or when the fallback file itself is missing.
                throw new IllegalArgumentException(notFileMsg1);
            }
        }
    }

    /** Opens a resource stream for the specified filename
     * @param imageFile defines the name of the file
     * @return Returns a stream object for the specified filename
     */
    public static InputStream openImageStream(String imageFile) {
        // Uses the same folder prefix as loadImage but has no fallback. It returns the raw stream,
        // or null when the name is unknown, and the caller is responsible for closing the stream.
        return ImageResources.class.getResourceAsStream("/com/cisco/pdm/images/" + imageFile);
    }

    /** Returns a list of the logo images
     * @return Returns a list of logo images
     */
    public static ArrayList getLogoImages() {
        // Creates a new list on every call and stores it in the public field, so two calls return
        // two different lists with equal contents. If loadImages has not run yet, the list holds
        // three nulls.
        logoImages = new ArrayList<Image>();
        // Entries are added in the order of the _16, _32 and _48 logo files. pdmOsxLogo32Image is
        // never added.
        logoImages.add(pdmLogo16Image);
        logoImages.add(pdmLogo32Image);
        logoImages.add(pdmLogo48Image);
        // Returned as a raw ArrayList, so callers see no element type and must cast each entry to
        // Image. It is the same object now stored in logoImages, so a change made through either
        // reference is visible through the other.
        return logoImages;
    }
}
