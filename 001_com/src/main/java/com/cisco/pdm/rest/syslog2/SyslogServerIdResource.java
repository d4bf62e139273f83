/*
 * REST resource for individual syslog messages, keyed by id. GETALL, GET and PUT each first call
 * loadSyslogTable, which has the current device's logging options load their messages through the
 * config helper, and then read the KeyedCollection from getMessages. getAll copies each entry into
 * a list in key-enumeration order. getById returns the entry for one key, and update changes only
 * the log level and disabled flag of the stored message. Validation is delegated to
 * SyslogMessage.validate.
 */
package com.cisco.pdm.rest.syslog2;

import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

@Api (tags = "syslogid.json")
public class SyslogServerIdResource extends BaseResource<SyslogMessage>
{
    // Called at the start of every operation that reads messages, so getMessages is only read
    // after a load through the config helper.
    private void loadSyslogTable()
    {
        MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions()
            .loadMessages(
                MainFrameController.getConfigHelper());
    }
    
    @Override
    public Class<SyslogMessage> getEntityClass()
    {
        return SyslogMessage.class;
    }
    
    @Override
    @Operation (path = "GETALL", operationId="")
    public List<SyslogMessage> getAll(ErrorResponse errors)
    {
        loadSyslogTable();
        KeyedCollection col =
            MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions()
                .getMessages();
        List<SyslogMessage> messages =
            new ArrayList<SyslogMessage>();
        // Each key is turned into a string with toString before the lookup, so entries are fetched
        // by the string form of their key.
        for (Enumeration keys = col.getKeyEnumeration();
             keys.hasMoreElements();)
        {
            SyslogMessage m = (SyslogMessage)col.getByKey(
                keys.nextElement().toString());
            messages.add(m);
        }
        return messages;
    }
    
    @Override
    @Operation (path = "GET", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path") })
    public SyslogMessage getById(String objectId, ErrorResponse errors)
    {
        loadSyslogTable();
        KeyedCollection col =
            MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions()
                .getMessages();
        List<SyslogMessage> messages =
            new ArrayList<SyslogMessage>();
        // The entry is cast to SyslogMessage and returned without a null check.
        SyslogMessage m = (SyslogMessage)col.getByKey(objectId);
        return m;
    }
    
    @Override
    public boolean isPostAllowed()
    {
        return false;
    }
    
    @Override
    @Operation (path = "PUT", operationId="/{objectId}",
        params = { @Param(name = "objectId", location = "path"),
                   @Param(type = SyslogMessage.class, location = "body")
        }
    )
    public void update(String id, SyslogMessage newValue, ErrorResponse errors)
    {
        // Loading first means the message looked up by id comes from the table just loaded.
        loadSyslogTable();
        // update msg., only allow change in log level and enabled disabled
        SyslogMessage msg =
            (SyslogMessage)MainFrameController.currentDevice().getExtraSettings().getLoggingConfig()
                .getLoggingOptions().getMessages().getByKey(id);
        // Changes are applied only while the error response is still valid.
        if (errors.isValid())
        {
            // newValue must carry a log level, because equals is called on it. A new level wins:
            // it is set and the message is enabled whatever disabled value was sent. Only an
            // unchanged level copies the disabled flag; for example, the same level with disabled
            // true disables the message, while a new level with disabled true leaves it enabled.
            if (!newValue.getCurrentLogLevel().equals(msg.getCurrentLogLevel()))
            {
                msg.setCurrentLogLevel(newValue.getCurrentLogLevel());
                msg.setDisabled(false);
            }
            else
            {
                msg.setDisabled(newValue.isDisabled());
            }
        }
    }
    
    @Override
    public boolean isUpdateAllowed()
    {
        return false;
    }
    
    @Override
    public boolean validate(SyslogMessage res, ErrorResponse errors, String id)
    {
        // Validation is left to the message object, with the id passed through.
        return res.validate(errors, id);
    }
}
