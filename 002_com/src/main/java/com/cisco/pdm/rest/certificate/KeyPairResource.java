/*
 * Serves the device's key pairs over REST. Both GETs read CryptoKey.listKeyPairs(). POST calls
 * generateKeyPair on the body object, DELETE fetches the id from the device's key pair pool and
 * hands it to CryptoKey.deleteKeyPair, and updates are switched off. Validation is left to the
 * key's own validateAdd.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;

@Api(tags = "KeyPair.json")
public class KeyPairResource extends BaseResource<CryptoKey> {

    @Override
    public Class<CryptoKey> getEntityClass() {
        return CryptoKey.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<CryptoKey> getAll(ErrorResponse errors) {
        return CryptoKey.listKeyPairs();
    }

    @Operation(path = "GET", operationId = "/{objectId}",
            params = {
                    @Param(location = "path", name = "objectId"),
            })
    @Override
    public CryptoKey getById(String objectId, ErrorResponse errors) {
        // Matches the key label exactly, case included; when no key matches, the result is null.
        List<CryptoKey> resultKeyPair = CryptoKey.listKeyPairs();
        for (CryptoKey keyPair : resultKeyPair) {
            if (keyPair.getKeyLabel().equals(objectId)) {
                return keyPair;
            }
        }
        return null;
    }

    @Operation(path = "POST", operationId = "",
            params = @Param(location = "body", type = CryptoKey.class))
    @Override
    public void create(CryptoKey keyPair, ErrorResponse errors) {
        // The body object generates its own key; this resource stores nothing.
        keyPair.generateKeyPair();
    }

    @Operation(path = "DELETE", operationId = "/{objectId}",
            params = {
                    @Param(location = "path", name = "objectId"),
            })
    @Override
    public void delete(String objectId, ErrorResponse errors) {
        // A null id is ignored; otherwise whatever the pool's getObject returns for that id is
        // passed to deleteKeyPair.
        if (objectId != null) {
            CryptoKey deleteKeyPair = (CryptoKey) MainFrameController.currentDevice().getKeyPairPool()
                    .getObject(objectId);
            CryptoKey.deleteKeyPair(deleteKeyPair);
        }
    }

    @Override
    public boolean isUpdateAllowed() {
        return false;
    }

    @Override
    public boolean validateOperation(CryptoKey newObj, ErrorResponse errors, String objectId, CryptoKey oldObj)
            throws ResourceException2 {
            // The new key is both the receiver and the first argument; objectId and oldObj pass
            // through unchanged.
            return newObj.validateAdd(newObj, errors, objectId, oldObj);
    }

}
