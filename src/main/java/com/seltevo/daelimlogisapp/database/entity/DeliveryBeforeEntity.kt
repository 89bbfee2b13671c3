/*
 * Implements Invoice like DeliveryArrivedEntity, but carries check5_it and dv_time_nm in place of
 * car_cd; isChecked starts false and can be reassigned.
 */
package com.seltevo.daelimlogisapp.database.entity

import com.seltevo.daelimlogisapp.database.Invoice

class DeliveryBeforeEntity (
    val scan_ymd1: String,
    val scan_ymd2: String,
    override val scan_ymd3: String,
    val uid: Int,
    override val iv_no: String,
    val check5_it: String,
    override val status: String,
    val dv_time_nm: String,
    override var isChecked: Boolean? = false
) : DefaultEntity(),Invoice
