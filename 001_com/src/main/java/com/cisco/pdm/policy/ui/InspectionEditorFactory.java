/*
 * Table edit pane that, for one named inspection, supplies a name-based table model and the editor
 * used to create or change its entries. createEntryController picks the editor class by comparing
 * the inspection name case-insensitively. Devices with feature 72 get a set of 22 editors. Other
 * devices get a set of 9, three of which switch again on feature 122. Any name not listed yields
 * null, and the device is read again on every call, so the choice follows the current device.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.b.ib.f.dcerpc.DcerpcInspectMapBasicView;
import com.cisco.pdm.inspect.dcerpcmap.DcerpcMapEditor;
import com.cisco.pdm.avp.rule.editor.DiameterInspectMapView;
import com.cisco.pdm.dns.ui.DnsInspectMapEditor;
import com.cisco.pdm.inspect.esmtp.EsmtpInspectMap;
import com.cisco.pdm.ftp.FtpInspectMaps;
import com.cisco.pdm.ftpmap.FtpMapEditor;
import com.cisco.pdm.inspect.gtp.GtpInspectionMap;
import com.cisco.pdm.gtp.ui.GtpMapEditor;
import com.cisco.pdm.b.inspect.h225map.H225MapEditor;
import com.cisco.pdm.h323.inspect.H323PolicyEditor;
import com.cisco.pdm.b.ib.f.http.HttpInspectionPolicy;
import com.cisco.pdm.http.map.ui.HttpMapEditorProvider;
import com.cisco.pdm.b.ib.f.im.ImInspectMapView2;
import com.cisco.pdm.ipoptions.ui.IpOptionsMapEditor;
import com.cisco.pdm.b.ipsec.passthru.IpsecPassThruMapEditor;
import com.cisco.pdm.b.ib.f.ipv6.Ipv6InspectMapView;
import com.cisco.pdm.inspect.lisp.LispInspect;
import com.cisco.pdm.inspect.maps.mgcp.MgcpMapPage;
import com.cisco.pdm.b.ib.f.mgcpmap.MgcpMapEditor;
import com.cisco.pdm.b.ib.f.netbios.NetbiosInspectMap;
import com.cisco.pdm.radius.RadiusAccountingPanel;
import com.cisco.pdm.rtsp.inspect.RtspInspectMapView;
import com.cisco.pdm.b.ib.f.cloudwebsecurity.ScansafeInspectMapEditor;
import com.cisco.pdm.b.ib.f.sctp.SctpInspectMapView;
import com.cisco.pdm.b.ib.f.content.SipInspectMapPolicy;
import com.cisco.pdm.b.ib.f.content.sipmap.SipMapEditor;
import com.cisco.pdm.sccp.inspect.SkinnyInspectMapConfig;
import com.cisco.pdm.b.snmp.map.SnmpMapEditor;

class InspectionEditorFactory extends TableEditPane {
    /**
     * The name is kept as given; matching later ignores case, so "dns" and "DNS" select the same
     * editor.
     */
    public InspectionEditorFactory(ActionButtonSet tableButtons, String name, ManagerApplet context) {
        super(tableButtons, context);
        inspectionName = name;
        tableButtons.getTable().setPopupAction(null);
    }

    @Override
    public BoundTableModel createBoundModel() {
        // Every inspection shares the same NameTableModel; only the entry editor varies by name.
        return new NameTableModel();
    }

    @Override
    public EditableItem createEntryController() {
        EditableItem result;
        // Feature 72 selects the larger editor set; names such as DNS, IM or LISP have an editor
        // only on this path, and H.225 only on the other.
        if (MainFrameController.currentDevice().hasFeature(72)) {
            if (inspectionName.equalsIgnoreCase("DCERPC")) {
                result = new DcerpcInspectMapBasicView(getContext());
            } else if (inspectionName.equalsIgnoreCase("DNS")) {
                result = new DnsInspectMapEditor(getContext());
            } else if (inspectionName.equalsIgnoreCase("ESMTP")) {
                result = new EsmtpInspectMap(getContext());
            } else if (inspectionName.equalsIgnoreCase("FTP")) {
                result = new FtpInspectMaps(getContext());
            } else if (inspectionName.equalsIgnoreCase("GTP")) {
                result = new GtpInspectionMap(getContext());
            } else if (inspectionName.equalsIgnoreCase("H.323")) {
                result = new H323PolicyEditor(getContext());
            } else if (inspectionName.equalsIgnoreCase("HTTP")) {
                result = new HttpInspectionPolicy(getContext());
            } else if (inspectionName.equalsIgnoreCase("IM")) {
                result = new ImInspectMapView2(getContext());
            } else if (inspectionName.equalsIgnoreCase("SCTP")) {
                result = new SctpInspectMapView(getContext());
            } else if (inspectionName.equalsIgnoreCase("Diameter")) {
                result = new DiameterInspectMapView(getContext());
            } else if (inspectionName.equalsIgnoreCase("IPSec-Pass-Thru")) {
                result = new IpsecPassThruMapEditor(getContext());
            } else if (inspectionName.equalsIgnoreCase("MGCP")) {
                result = new MgcpMapPage(getContext());
            } else if (inspectionName.equalsIgnoreCase("NETBIOS")) {
                result = new NetbiosInspectMap(getContext());
            } else if(inspectionName.equalsIgnoreCase("scansafe")) {
                result = new ScansafeInspectMapEditor(getContext());
            } else if (inspectionName.equalsIgnoreCase("SIP")) {
                result = new SipInspectMapPolicy(getContext());
            } else if (inspectionName.equalsIgnoreCase("SCCP (Skinny)")) {
                result = new SkinnyInspectMapConfig(getContext());
            } else if (inspectionName.equalsIgnoreCase("SNMP")) {
                // SNMP uses the same editor class on both paths, built without the context.
                result = new SnmpMapEditor();
            } else if (inspectionName.equalsIgnoreCase("Radius-Accounting")) {
                result = new RadiusAccountingPanel(getContext());
            } else if (inspectionName.equalsIgnoreCase("RTSP")) {
                result = new RtspInspectMapView(getContext());
            } else if (inspectionName.equalsIgnoreCase("IPv6")){
                result = new Ipv6InspectMapView(getContext());
            } else if (inspectionName.equalsIgnoreCase("IP-Options")) {
                result = new IpOptionsMapEditor(getContext());
            } else if (inspectionName.equalsIgnoreCase("LISP")) {
                result = new LispInspect(getContext());
            } else {
                // Unmatched names, including spelling variants such as "H323" without the dot,
                // fall through to null, so the caller receives no editor.
                result = null;
            }
        } else {
            // Without feature 72, feature 122 decides which of two editor classes is used, and
            // only for DCERPC, HTTP and SIP.
            if (inspectionName.equalsIgnoreCase("DCERPC")) {
                if (MainFrameController.currentDevice().hasFeature(122)) {
                    result = new DcerpcInspectMapBasicView(getContext());
                } else {
                    result = new DcerpcMapEditor();
                }
            } else if (inspectionName.equalsIgnoreCase("ESMTP")) {
                result = new EsmtpInspectMap(getContext());
            } else if (inspectionName.equalsIgnoreCase("GTP")) {
                // GTP, MGCP and FTP use different editor classes here than on the feature-72 path,
                // so changing one path does not affect the other.
                result = new GtpMapEditor();
            } else if (inspectionName.equalsIgnoreCase("MGCP")) {
                result = new MgcpMapEditor(getContext());
            } else if (inspectionName.equalsIgnoreCase("FTP")) {
                result = new FtpMapEditor();
            } else if (inspectionName.equalsIgnoreCase("H.225")) {
                result = new H225MapEditor(getContext());
            } else if (inspectionName.equalsIgnoreCase("HTTP")) {
                // Example: "http" gives HttpInspectionPolicy with feature 72, and also without 72
                // but with 122; with neither feature it gives HttpMapEditorProvider.
                if (MainFrameController.currentDevice().hasFeature(122)) {
                    result = new HttpInspectionPolicy(getContext());
                } else {
                    result = new HttpMapEditorProvider(getContext());
                }
            } else if (inspectionName.equalsIgnoreCase("SIP")) {
                if (MainFrameController.currentDevice().hasFeature(122)) {
                    result = new SipInspectMapPolicy(getContext());
                } else {
                    result = new SipMapEditor();
                }
            } else if (inspectionName.equalsIgnoreCase("SNMP")) {
                result = new SnmpMapEditor();
            } else {
                // Names handled only on the feature-72 path, such as DNS or LISP, also return null
                // here.
                result = null;
            }
        }
        return result;
    }

    /**
     * Set once in the constructor and read only by createEntryController, which calls
     * equalsIgnoreCase on it, so a null name makes that call throw NullPointerException.
     */
    private String inspectionName;
}
