/*
 * Holds the total, sent and unsent figures for one task, each kept as a String.
 */
package com.seltevo.daelimlogisapp.database.entity

data class ScanPerformanceEntity(
    val task: String,
    val total: String,
    val send: String,
    val unSend: String
)
