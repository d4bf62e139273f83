/*
 * Answers every JSON verb (GET, PUT, DELETE, POST and PATCH) with HTTP 400 and an error body
 * holding one INVALID_URL entry. Any request body is ignored.
 */
package com.cisco.pdm.rest.support;

import com.cisco.pdm.rest.model.ErrorCodes;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.RestOperations;
import com.cisco.pdm.rest.docs.RestUtils;
import org.apache.log4j.Logger;
import org.restlet.data.Status;
import org.restlet.resource.ServerResource;

public class InvalidUrlResource extends ServerResource implements RestOperations, ErrorCodes {

	private Logger logger = Logger.getLogger("com.cisco.pdm.rest.resource.base");

	@Override
	public String getJson() {
		return rejectInvalidUrl();
	}

	@Override
	public String putJson(String json) {
		return rejectInvalidUrl();
	}

	@Override
	public String deleteJson() {
		return rejectInvalidUrl();
	}

	@Override
	public String postJson(String json) {
		return rejectInvalidUrl();
	}

	@Override
	public String patchJson(String json) {
		return rejectInvalidUrl();
	}

	/**
	 * The status is set before the body is built. The entry's third argument is left null, and the
	 * message is fixed text.
	 */
	private String rejectInvalidUrl() {

		setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
		ErrorResponse errors = new ErrorResponse();
		errors.addErrorEntry("Error", INVALID_URL, null, "Invalid request URL.");
		return renderResponse(errors);
	}

	/**
	 * Rendering goes through the shared RestUtils instance, which receives this class's logger.
	 */
	private String renderResponse(Object object) {
		return RestUtils.getInstance().toJsonString(object, logger);
	}

}
