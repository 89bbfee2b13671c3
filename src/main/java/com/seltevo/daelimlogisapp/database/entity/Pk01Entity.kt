/*
 * Holds an invoice record: three scan dates, a uid, a number, a status and a check flag.
 */
package com.seltevo.daelimlogisapp.database.entity

import com.seltevo.daelimlogisapp.database.Invoice

/**
 * This is not a data class, so it has no generated copy or equals.
 */
class Pk01Entity(
    val scan_ymd1: String,
    val scan_ymd2: String,
    override val scan_ymd3: String,
    val uid: Int,
    override val iv_no: String,
    override val status: String,
    override var isChecked: Boolean? = false
): DefaultEntity(), Invoice
