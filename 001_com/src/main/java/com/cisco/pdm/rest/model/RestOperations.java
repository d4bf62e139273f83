package com.cisco.pdm.rest.model;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Patch;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

//Small interface to specify which operations a resource will support or not
public interface RestOperations
{
    @Get("json")
    public String getJson();

    @Put("json")
    public String putJson(String json);

    @Post("json")
    public String postJson(String json);

    @Delete("json")
    public String deleteJson();

    @Patch("json")
    public String patchJson(String json);

}
