/*
 * Base of JSON calls; ClientSession sends only the URI, so nothing fillBody writes is sent by it.
 */
package com.zaldenix.core.common.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONRequest extends BaseHttpRequest {
	/** A JSON body; the requests here are GETs and send none. */
	protected abstract void fillBody(JSONObject jsonObject) throws JSONException;
}
