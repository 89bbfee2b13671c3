/*
 * Invoice record with three scan dates, uid and reason code; isChecked, its only var, defaults to
 * false and may be null.
 */
package com.seltevo.daelimlogisapp.database.entity

import com.seltevo.daelimlogisapp.database.Invoice

class UnPk01Entity(
    val scan_ymd1: String,
    val scan_ymd2: String,
    override val scan_ymd3: String,
    val uid: Int,
    override val iv_no: String,
    val reason_cd: String,
    override val status: String,
    override var isChecked: Boolean? = false
) : DefaultEntity(), Invoice
