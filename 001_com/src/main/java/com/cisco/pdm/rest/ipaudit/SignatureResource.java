/*
 * Exposes the IP audit signatures of the active device as a REST collection that can be listed,
 * read and updated but not created or deleted. Reads convert stored AuditSignature records into
 * Signature objects. An update changes only the disabled switch of the stored record and puts the
 * record back under the same id. validateOperation defers to Signature.validate.
 */
package com.cisco.pdm.rest.ipaudit;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

/**
 * The signatures resource represents the IP audit signatures configured
 */
@Api(tags = "ipauditSignatures.json")
public class SignatureResource extends BaseResource<Signature> {

    @Override
    public Class<Signature> getEntityClass() {
        return Signature.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<Signature> getAll(ErrorResponse errorResponse) {
        IpAuditConfig.SignatureTable sg = signatureTable();
        // Copies the table's objects into a new list and casts each element to AuditSignature
        // before conversion.
        List<?> rcds = new ArrayList<>(sg.getObjects());
        List<Signature> lst = new ArrayList<>();
        for (Object ap : rcds)
            lst.add(new Signature().fromRecord((IpAuditConfig.AuditSignature) ap));
        return lst;
    }

    @Operation(path = "GET", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path") })
    @Override
    public Signature getById(String objectId, ErrorResponse errorResponse) {
        IpAuditConfig.SignatureTable sg = signatureTable();
        IpAuditConfig.AuditSignature ap = (IpAuditConfig.AuditSignature) sg.getEntry(objectId);
        // An unknown id gives a null record, and fromRecord turns that into a null result.
        return new Signature().fromRecord(ap);
    }

    @Operation(path = "PUT", operationId = "/{objectId}", params = { @Param(name = "objectId", location = "path"),
            @Param(type = Signature.class, location = "body") })
    @Override
    public void update(String objectId, Signature json, ErrorResponse errorResponse) {
        IpAuditConfig.AuditSignature ap = (IpAuditConfig.AuditSignature) signatureTable().getEntry(objectId);
        // The record is required to exist. After its flag is set, it is put back under the path
        // id, replacing the same entry.
        ap.setDisabled(json.isDisabled());
        signatureTable().putEntry(objectId, ap);
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public boolean validateOperation(Signature obj, ErrorResponse errorResponse, String msg, Signature otherData) {
        return obj.validate(errorResponse, msg, otherData);
    }

    private IpAuditConfig.SignatureTable signatureTable() {
        // Looked up on every call, so the device that is current when the request arrives is the
        // one used.
        Firewall fwc = MainFrameController.currentDevice();
        return fwc.getExtraSettings().getIpAuditConfig().getSignatures();
    }
}
