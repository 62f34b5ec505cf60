/*
 * Builds GET requests: the path gets the suffix joined on with "/", and send packs the common and
 * per-call params into one JSON text, which HttpUtil.doGet sends as the single "parameters" value.
 * Any exception is printed and send returns null.
 */
package com.yd.android.common.request;

import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.http.HttpUtil.HttpResult;
import com.yd.android.common.util.StringUtils;

import java.util.HashMap;

public class GetRequest<R> extends FetchRequest<R> {

	public GetRequest(Class<R> responseType, String pathVariable, String host) {
		super(responseType, pathVariable, host);
		init();
	}

	public GetRequest(Class<R> responseType, String target) {
		super(responseType, target, null);
		init();
	}

	@Override
	protected String getPath() {
		return StringUtils.joinArray("/", super.getPath(),
				getSuffix());
	}

	@Override
	protected HttpResult send(String uri, HashMap<String, Object> headers,
			HashMap<String, Object> common, HashMap<String, Object> params) {
		HttpResult result = null;
		try {
			// common and params are packed into a single JSON "parameters" value
			String parameters = PostRequest.buildParameters(common, params);
			// Both maps passed in are emptied here, and common ends up holding only the JSON, so
			// the caller's maps lose their original entries after this call.
			common.clear();
			params.clear();
			common.put(PostRequest.PARAMETERS_KEY, parameters);
			result = HttpUtil.doGet(uri, headers, common);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}

}
