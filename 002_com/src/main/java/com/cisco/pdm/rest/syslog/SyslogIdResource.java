/*
 * Serves the device's per-message syslog settings as a REST resource supporting list, get and
 * update but no create or delete. Every call first runs refreshCache, which reloads the messages
 * on the current device's logging options through the config helper, then reads the messages
 * collection keyed by message id. Updates change the stored message in place.
 */
package com.cisco.pdm.rest.syslog;

import com.cisco.pdm.rest.doc.annotation.ApiOperation;
import com.cisco.pdm.rest.doc.annotation.ApiParam;
import com.cisco.pdm.rest.doc.annotation.ApiResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.config.SyslogConfig;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Rest resource for Syslog ID Settings.
 */
@ApiResource(schema = "syslogid.json")
public class SyslogIdResource extends BaseResource<SyslogMessage>  {

	/**
	 * Refreshes the cache.
	 */
	private void refreshCache() {
        // Runs before each read and the update, so results come from a freshly loaded message list
        // rather than an earlier one.
        final SyslogConfig devSysSetting = MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions();
        devSysSetting.loadMessages(MainFrameController.getConfigHelper());
	}
	
	
	@Override
	public Class<SyslogMessage> getEntityClass() {
		return SyslogMessage.class;
	}

	@Override
	@ApiOperation(method = "GETALL", path = "")
	public List<SyslogMessage> getAll(ErrorResponse ve) {
		refreshCache();
		final KeyedCollection msgs = MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions().getMessages();
		List<SyslogMessage> result = new ArrayList<>();
		// Messages come back in the collection's key enumeration order, each fetched by the key's
		// string form.
		Enumeration<?> en = msgs.getKeyEnumeration();
		while (en.hasMoreElements()) {
			result.add((SyslogMessage) msgs.get(en.nextElement().toString()));
		}
		return result;
	}

	@Override
	@ApiOperation(method = "GET", path = "/{objectId}", params = {
			@ApiParam(name = "objectId", location = "path") 
			})
	public SyslogMessage getById(String objectId, ErrorResponse ve) {
		refreshCache();
		final KeyedCollection msgs = MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions().getMessages();	
		List<SyslogMessage> result = new ArrayList<>();
		// The path id is used directly as the collection key.
		return (SyslogMessage) msgs.get(objectId);
	}

	@Override
	public boolean isPostAllowed() {
		return false;
	}

	@Override
	@ApiOperation(method = "PUT", path = "/{objectId}", params = {
			@ApiParam(name = "objectId", location = "path"),
			@ApiParam(type = SyslogMessage.class, location = "body") })
	public void update(String s, SyslogMessage obj, ErrorResponse ve) {
		refreshCache();
		final SyslogMessage msg = (SyslogMessage) MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions().getMessages()
				.get(s);
			// Changes apply only while the error response is still valid; otherwise the stored
			// message is left untouched.
			if (ve.isValid()) {
				// A new log level always re-enables the message: stored level A and body level B
				// with disabled true yields level B, enabled. Only an unchanged level lets the
				// body's disabled flag through.
				if (!obj.getCurrentLogLevel().equals(msg.getCurrentLogLevel())) {
					msg.setCurrentLogLevel(obj.getCurrentLogLevel());
					msg.setDisabled(false);
				} else {
					msg.setDisabled(obj.isDisabled());
				}
		}
	}

	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	@Override
	public boolean validate(SyslogMessage obj, ErrorResponse ve, String objectid) {
		return obj.validate(ve, objectid);
	}
}
