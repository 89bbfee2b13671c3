/*
 * Generic wrapper holding two List<T> fields, data and LIST; all fields start null, and private
 * setters make them read-only outside.
 */
package com.seltevo.daelimlogisapp.data.response

class Resp<T>{
    var result: String? = null
        private set
    var code:String? = null
        private set
    var message:String? = null
        private set
    var data : List<T>? = null
        private set
    var PROC_YN: String? = null
        private set
    var PROC_MSG: String? = null
        private set
    var LIST: List<T>? = null
        private set
}
