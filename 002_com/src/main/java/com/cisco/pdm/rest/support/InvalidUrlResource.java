package com.cisco.pdm.rest.support;

import com.cisco.pdm.rest.util.RestUtils;
import org.apache.log4j.Logger;
import org.restlet.data.Status;
import org.restlet.resource.ServerResource;

public class InvalidUrlResource extends ServerResource implements ResourceOperations, ErrorCodes {

	private Logger logger = Logger.getLogger("com.cisco.pdm.rest.resource.base");

	@Override
	public String handleGet() {
		return rejectInvalidUrl();
	}

	@Override
	public String handlePut(String json) {
		return rejectInvalidUrl();
	}

	@Override
	public String handleDelete(String json) {
		return rejectInvalidUrl();
	}

	@Override
	public String handlePost() {
		return rejectInvalidUrl();
	}

	@Override
	public String handlePatch(String json) {
		return rejectInvalidUrl();
	}

	private String rejectInvalidUrl() {

		setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
		ValidationErrors errors = new ValidationErrors();
		errors.addError("Error", INVALID_URL, null, "Invalid request URL.");
		return renderResponse(errors);
	}

	private String renderResponse(Object object) {
		return RestUtils.getInstance().toJson(object, logger);
	}

}
