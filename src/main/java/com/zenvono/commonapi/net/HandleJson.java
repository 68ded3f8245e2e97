/*
 * Converts a response body string into an entity of type T; NormalAsyncTask uses it when one is
 * given.
 */
package com.zenvono.commonapi.net;

import org.json.JSONException;

/**
 * 泛型接口
 */
public interface HandleJson<T> {

    T handleJsonToEntity(final String data) throws JSONException;
}
