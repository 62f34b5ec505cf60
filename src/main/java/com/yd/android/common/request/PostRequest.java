/*
 * Sends POST requests whose payload is a JSON text with a "data" object built from the params
 * passed to send and, if any, a "common" object. Values given to addParam or addFile are kept in
 * this request's own map. When that map has any entry, the body is multipart: the JSON goes in a
 * "parameters" part, plus one part per stored value. Otherwise the JSON goes as a form-encoded
 * "parameters=" string. Errors are logged and send returns null.
 */
package com.yd.android.common.request;

import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.http.HttpUtil.HttpResult;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest<R> extends FetchRequest<R> {
	private static final String LOG_TAG = "YdPostMethodRequest";
	static final String PARAMETERS_KEY = "parameters";
	static final String COMMON_KEY = "common";
	static final String DATA_KEY = "data";
	/**
	 * Extra multipart parts from addParam and addFile, kept apart from the params argument that
	 * send receives; any entry here switches send to a multipart body.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();
	static final String CHARSET_NAME = "UTF-8";

	public PostRequest(Class<R> responseType, String path) {
		super(responseType, path, null);
		init();
	}

	public PostRequest(Class<R> responseType, String target, String host) {
		super(responseType, target, host);
		init();
	}

	public PostRequest<R> addFile(String name, File value) {
		params.put(name, value);
		refresh();
		return this;
	}

	public PostRequest<R> addParam(String name, Object value) {
		// a list or an object goes as its JSON, as it does in the JSON; a text as it is
		params.put(name, value instanceof String ? value : toJsonValue(value));
		refresh();
		return this;
	}

	@Override
	protected HttpResult send(String uri, HashMap<String, Object> headers,
			HashMap<String, Object> common, HashMap<String, Object> params) {
		HttpResult result = null;
		try {
			String parameters = PostRequest.buildParameters(common, params);
			// extra parts (files or plain values) force a multipart body
			if (this.params.size() > 0) {
				// The same UTF-8 charset is used for the JSON part and for every plain-value part.
				Charset charset = Charset.forName(CHARSET_NAME);
				MultipartEntity ent = new MultipartEntity();
				if (parameters != null) {
					StringBody parametersBody = new StringBody(parameters,
							charset);
					ent.addPart(PARAMETERS_KEY, parametersBody);
				}
				Object obj = null;
				// These are this request's own extra parts, not the params argument, which is
				// already packed into the JSON; a null value is left out.
				for (String key : this.params.keySet()) {
					obj = this.params.get(key);
					if (obj instanceof File) {
						FileBody fileBody = new FileBody((File) obj);
						ent.addPart(key, fileBody);
					} else if (obj != null) {
						StringBody stringBody = new StringBody(obj.toString(),
								charset);
						ent.addPart(key, stringBody);
					}
				}
				result = HttpUtil.doPost(uri, headers, ent);
			} else {
				// The JSON is appended raw after "parameters="; string values in its data were
				// already url-encoded by toJsonValue, but common values were not.
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				result = HttpUtil.postString(uri, headers, PARAMETERS_KEY + "="
						+ parameters);
			}
		} catch (Exception e) {
			// JSON errors and multipart or file errors all end here, and send returns null.
			Logger.error(LOG_TAG, "%s create arguments error, cause by %s",
					uri, e.getMessage());
		}
		return result;
	}

	/**
	 * The result always has a "data" key, which is an empty object when bodyParams is null or
	 * empty, for example {"data":{}}. "common" appears only when headParams has entries.
	 */
	protected static String buildParameters(
			HashMap<String, Object> headParams,
			HashMap<String, Object> bodyParams) throws JSONException {
		JSONObject object = new JSONObject();
		putCommon(object, headParams);
		putData(object, bodyParams);
		return object.toString();
	}

	private static void putData(JSONObject parameters,
			HashMap<String, Object> params) throws JSONException {
		JSONObject data = new JSONObject();
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				Object original = params.get(key);
				// With org.json, putting a null value removes the key, so a null param is absent
				// from data rather than stored as null.
				Object formated = toJsonValue(original);
				data.put(key, formated);
			}
		}
		parameters.put(DATA_KEY, data);
	}

	// Strings are url-encoded, serializable objects become JSON objects,
	// arrays and collections become JSON arrays; anything else is kept as is.
	private static Object toJsonValue(Object original) {
		Object result = original;
		if (original == null) {
			result = null;
		} else if (original.getClass().isArray()
				|| original instanceof Collection<?>) {
			JSONArray array = new JSONArray();
			Collection<?> items;
			if (original instanceof Collection<?>) {
				items = (Collection<?>) original;
			} else {
				List<Object> elements = new ArrayList<Object>();
				// java.lang.reflect.Array boxes elements of primitive arrays too, so int[]{1,2}
				// becomes the JSON array [1,2].
				for (int i = 0; i < Array.getLength(original); i++) {
					elements.add(Array.get(original, i));
				}
				items = elements;
			}
			for (Object obj : items) {
				// If an element's toJsonString is not valid JSON, the stack trace is printed and
				// that element is skipped, so the array comes out shorter than the input.
				if (obj instanceof JsonSerializable) {
					try {
						array.put(new JSONObject(((JsonSerializable) obj)
								.toJsonString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Only string elements are encoded; other elements, including nested arrays or
					// lists, go to JSONArray.put unchanged.
					if (obj instanceof String) {
						obj = StringUtils.urlEncode((String) obj);
					}
					array.put(obj);
				}
			}
			result = array;
		} else if (original instanceof String) {
			result = StringUtils.urlEncode((String) original);
		} else if (original instanceof JsonSerializable) {
				// If parsing fails, result keeps the original object, so the value is passed on
				// unconverted.
				try {
					result = new JSONObject(((JsonSerializable) original)
							.toJsonString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return result;

	}

	private static void putCommon(JSONObject parameters,
			HashMap<String, Object> common) throws JSONException {
		// A null or empty map adds no "common" key at all; values are copied into the JSON without
		// conversion or url-encoding.
		if (common != null && common.size() > 0) {
			JSONObject commonValue = new JSONObject();
			Object commonItem = null;
			for (String commonKey : common.keySet()) {
				commonItem = common.get(commonKey);
				commonValue.put(commonKey, commonItem);
			}
			parameters.put(COMMON_KEY, commonValue);
		}
	}

	@Override
	protected String getPostPath() {
		String suffix = getSuffix();
		String path = super.getPostPath();
		// The suffix is joined with "/" only when it is not empty, so "user" with suffix "list"
		// gives "user/list", while an empty suffix leaves "user" as it is.
		path = !StringUtils.isEmpty(suffix) ? StringUtils.joinArray("/", path,
				suffix) : path;
		return path;
	}

}
