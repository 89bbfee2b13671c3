/*
 * Wraps a string-to-string map of scan values in a data class.
 */
package com.seltevo.daelimlogisapp.data.request

data class ScanParam(
    val hashMap: HashMap<String, String>
) {

}
