// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.impl.sdk.utils

import org.json.JSONArray
import org.json.JSONObject

class JsonUtils {
    companion object {
        /** The array under key, or defaultValue when there is none. */
        @JvmStatic
        fun getJSONArray(json: JSONObject, key: String, defaultValue: JSONArray?): JSONArray? =
            json.optJSONArray(key) ?: defaultValue
    }
}
