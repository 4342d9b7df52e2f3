/*
 * Base class whose toString gives the subclass's fields as JSON.
 */
package com.tortetia.location.common.http;

import com.google.gson.Gson;

public class JsonBean {

    @Override
    public String toString() {
        // A new Gson is built on every call, and it serializes the runtime subclass's fields.
        return new Gson().toJson(this);
    }
}
