/*
 * Holds one tracking step for the Tracker contract: a scan date, a status, a point and tradesubNm.
 */
package com.seltevo.daelimlogisapp.database.entity

import com.seltevo.daelimlogisapp.database.Tracker

data class TrackingEntity(
    override val scan_ymd: String,
    override val status: String,
    override val point: String,
    override val tradesubNm: String
): Tracker
