/*
 * Abstract JSON response that adds nothing of its own, leaving extractBody to subclasses.
 */
package com.zaldenix.toelflistening.protocol;

import com.zaldenix.core.common.protocol.BaseJSONResponse;

public abstract class VOABaseJsonResponse extends BaseJSONResponse {

}
