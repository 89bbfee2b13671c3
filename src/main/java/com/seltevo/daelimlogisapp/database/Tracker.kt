/*
 * Read-only shape for tracking records: four non-nullable string properties.
 */
package com.seltevo.daelimlogisapp.database

interface Tracker {
    val scan_ymd: String
    val status: String
    val tradesubNm: String
    val point: String
}
