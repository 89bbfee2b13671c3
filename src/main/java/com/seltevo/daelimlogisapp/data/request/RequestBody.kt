/*
 * Copies USERTEL and USERPW from the map into private fields; construction throws if either key is
 * absent or not a String.
 */
package com.seltevo.daelimlogisapp.data.request

class RequestBody(parameters: HashMap<String, Any>) {
    private val USERTEL = (parameters.get("USERTEL") as String)
    private val USERPW = (parameters.get("USERPW") as String)
}
