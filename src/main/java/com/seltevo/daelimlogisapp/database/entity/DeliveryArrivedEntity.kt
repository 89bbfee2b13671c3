/*
 * Implements Invoice through scan_ymd3, iv_no, status and a mutable, nullable isChecked that
 * defaults to false; as a plain class, equals compares references.
 */
package com.seltevo.daelimlogisapp.database.entity

import com.seltevo.daelimlogisapp.database.Invoice

class DeliveryArrivedEntity(
    val scan_ymd1: String,
    val scan_ymd2: String,
    override val scan_ymd3: String,
    val uid: Int,
    override val iv_no: String,
    override val status: String,
    val car_cd: String,
    override var isChecked: Boolean? = false
) : DefaultEntity(),Invoice
