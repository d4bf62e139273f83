/*
 * Lists, adds, replaces and removes NetFlow collectors held in the collector repository of the
 * current device's NetflowSettings. Create and update skip null bodies. Both validate the entity
 * themselves, with "ADD" or "EDIT", then set its owner to the settings object and add it through
 * addCollector. Update first removes the entry stored under the path id, so it acts as a replace.
 * Delete removes by key with no checks.
 */
package com.cisco.pdm.rest.netflow;

import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.config.NetflowSettings.NetflowCollector;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

/**
 * REST resource for Netflow collector data.
 */
@Api(tags = {"netflowCollector.json"})
public class NetflowCollectorResource extends BaseResource<NetflowCollector> {

	@Override
	public Class<NetflowCollector> getEntityClass() {
		return NetflowCollector.class;
	}

	@Override
	@Operation(operationId = "", path = "GETALL")
	public List<NetflowCollector> getAll(ErrorResponse failureResponse) {
		TypedRepository collectors = MainFrameController.currentDevice().getExtraSettings().getNetflowSettings()
				.getCollectors();
		// The repository is untyped here, so the array needs a cast. The array is sized by
		// getCount(), and Arrays.asList returns a fixed-size view.
		return Arrays.asList((NetflowCollector[]) collectors.toEntryArray(new NetflowCollector[collectors.getCount()]));
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "GET", params = { @Param(location = "path", name = "objectId") })
	public NetflowCollector getById(String objectId, ErrorResponse response) {
		NetflowSettings netflow = MainFrameController.currentDevice().getExtraSettings().getNetflowSettings();
		// The cast is needed because findByKey on the untyped repository returns a general entry
		// type.
		return (NetflowCollector) netflow.getCollectors().findByKey(objectId);
	}

	@Override
	@Operation(operationId = "", path = "POST", params = { @Param(type = NetflowCollector.class, location = "body") })
	public void create(NetflowCollector entity, ErrorResponse response) {
		// A null body returns silently, and nothing is written to the response.
		if (entity == null) {
            return;
        }
		// If the check fails the collectors stay unchanged, and the caller gets only what validate
		// wrote to the response.
		if (validate(entity, response, "ADD")) {
			// The owner is set before adding, so the collector refers to the NetflowSettings that
			// now holds it.
			entity.setOwner(MainFrameController.currentDevice().getExtraSettings().getNetflowSettings());
			MainFrameController.currentDevice().getExtraSettings().getNetflowSettings().addCollector(entity);
		}
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "PUT", params = {
			@Param(location = "path", name = "objectId"), @Param(type = NetflowCollector.class, location = "body") })
	public void update(String objectId, NetflowCollector entity, ErrorResponse response) {
		if (entity == null) {
            return;
        }
		if (validate(entity, response, "EDIT")) {
			// The removal runs only after validation passes, so a rejected edit keeps the old
			// collector. objectId is not copied onto the entity, so the re-added collector keeps
			// the key it came with in the body.
			MainFrameController.currentDevice().getExtraSettings().getNetflowSettings().getCollectors()
					.removeEntry(objectId);
			entity.setOwner(MainFrameController.currentDevice().getExtraSettings().getNetflowSettings());
			MainFrameController.currentDevice().getExtraSettings().getNetflowSettings().addCollector(entity);
		}
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "DELETE", params = { @Param(location = "path", name = "objectId") })
	public void delete(String objectId, ErrorResponse failureResponse) {
		// The entry is removed by key directly, with no lookup and no validation first.
		MainFrameController.currentDevice().getExtraSettings().getNetflowSettings().getCollectors().removeEntry(objectId);
	}

	@Override
	public boolean validate(NetflowCollector entity, ErrorResponse response, String operation) {
		return entity.validate(response, operation);
	}

}
