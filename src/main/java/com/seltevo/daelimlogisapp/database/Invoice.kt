/*
 * Shared shape for invoice records; only isChecked is writable and nullable.
 */
package com.seltevo.daelimlogisapp.database

interface Invoice {
    val iv_no: String
    val scan_ymd3: String
    val status: String
    var isChecked: Boolean?
}
