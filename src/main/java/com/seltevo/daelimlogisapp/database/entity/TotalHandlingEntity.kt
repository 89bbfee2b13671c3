/*
 * Holds the overall total, sent and unsent figures as Strings, like ScanPerformanceEntity but with
 * no task.
 */
package com.seltevo.daelimlogisapp.database.entity

data class TotalHandlingEntity(
    val total: String,
    val send: String,
    val unSend: String
)
