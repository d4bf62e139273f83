/*
 * Merges two route stores of the current device into one StaticRoute resource: the StaticRoute2
 * entries in dnsConfig2 and the Ipv6StaticRoute entries in timeConfig. Reads search dnsConfig2
 * first and then timeConfig. Writes choose a store from the runtime subclass of the body or of the
 * route found, and call storeEntry or deleteEntry on dnsConfig2, or replaceRoute or removeRoute on
 * timeConfig. validate looks up the stored route through the request's objectId so the entity can
 * check itself against it.
 */
package com.cisco.pdm.rest.staticroutes;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.pdmdata.StaticRouteManager;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

/**
 * Restful implementation for accessing static route information.
 */
@Api(tags = {"staticroutes.json"})
public class StaticRouteResource extends BaseResource<StaticRoute> {

	@Override
	public Class<StaticRoute> getEntityClass() {
		return StaticRoute.class;
	}

	@Override
	@Operation(operationId = "", path = "GETALL")
	public List<StaticRoute> getAll(ErrorResponse failureResponse) {
		Firewall current = MainFrameController.currentDevice();

		// All dnsConfig2 routes come first in the list, followed by all timeConfig routes.
		List<StaticRoute> all = new ArrayList<StaticRoute>();
        for (StaticRoute2 s2 : current.dnsConfig2) {
            all.add(s2);
        }
        for (Ipv6StaticRoute s6 : current.timeConfig) {
            all.add(s6);
        }
		return all;
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "GET", params = { @Param(location = "path", name = "objectId") })
	public StaticRoute getById(String objectId, ErrorResponse response) {
	    RspEntryList staticRoutes = MainFrameController.currentDevice().dnsConfig2; // the IPv4 static routes (RspEntryList)
		// This store is checked first, so if both stores held the same key the dnsConfig2 route
		// would be returned.
		if (staticRoutes.containsKey(objectId)) {
			return staticRoutes.findByKey(objectId);
		}
		StaticRouteManager ipv6Routes = MainFrameController.currentDevice().timeConfig; // the IPv6 static routes
		if (ipv6Routes.containsKey(objectId)) {
			return ipv6Routes.findByKey(objectId);
		}
		// Null means neither store has the key. update and delete treat that as nothing to do.
		return null;
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "PUT", params = {
			@Param(location = "path", name = "objectId"), @Param(type = StaticRoute.class, location = "body") })
	public void update(String objectId, StaticRoute entity, ErrorResponse response) {
		Firewall current = MainFrameController.currentDevice();
		StaticRoute old = getById(objectId, response);
		// An unknown id leaves both stores untouched, and nothing is written to the response.
		if (old != null) {
			// The body's subclass picks the store; a body of neither subclass changes nothing.
			if (entity instanceof StaticRoute2) {
				current.dnsConfig2.storeEntry((StaticRoute2) entity, old);
			} else if (entity instanceof Ipv6StaticRoute) {
				current.timeConfig.replaceRoute((Ipv6StaticRoute) entity, old);
			}
		}
	}

	@Override
	@Operation(operationId = "/{objectId}", path = "DELETE", params = { @Param(location = "path", name = "objectId") })
	public void delete(String objectId, ErrorResponse response) {
		Firewall current = MainFrameController.currentDevice();
		StaticRoute route = getById(objectId, response);
		if (route != null) {
			if (route instanceof StaticRoute2) {
				current.dnsConfig2.deleteEntry((StaticRoute2) route);
			} else if (route instanceof Ipv6StaticRoute) {
				current.timeConfig.removeRoute((Ipv6StaticRoute) route);
			}
		}
	}

	@Override
	@Operation(operationId = "", path = "POST", params = { @Param(type = StaticRoute.class, location = "body") })
	public void create(StaticRoute entity, ErrorResponse response) {
		Firewall current = MainFrameController.currentDevice();
		if (entity instanceof StaticRoute2) {
			// Passing null as the old entry marks an add, which lets create and update share
			// storeEntry and replaceRoute.
			current.dnsConfig2.storeEntry((StaticRoute2) entity, null);
		} else if (entity instanceof Ipv6StaticRoute) {
			current.timeConfig.replaceRoute((Ipv6StaticRoute) entity, null);
		}
	}

	@Override
	public boolean validate(StaticRoute entity, ErrorResponse response, String operation)
			throws ResourceException2 {
		// "EDIT" in any letter case sets edit to true; every other operation string gives false.
		boolean edit = operation.equalsIgnoreCase("EDIT");

		// objectId is read from the decoded request attribute, not from a method parameter. When
		// the request carries none, old stays null.
		String objectId = RestUtils.getDecodedAttribute(getRequest(), "objectId");
		StaticRoute old = (null == objectId) ? null : getById(objectId, response);
		// The entity makes the final decision, using the stored route (or null) and the edit flag.
		return entity.validateWith(old, response, edit);
	}
}
