/*
 * Carries PROC_YN, PROC_MSG, APP_PATH, VERSION and FILE_NAME, all as non-null strings.
 */
package com.seltevo.daelimlogisapp.data.response

data class UpdateInfoResp(val PROC_YN: String, val PROC_MSG: String, val APP_PATH: String, val VERSION: String, val FILE_NAME: String)
