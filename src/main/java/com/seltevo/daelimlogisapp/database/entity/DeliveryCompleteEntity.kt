/*
 * Holds one delivered invoice record for the Invoice contract, and adds an acceptance code and
 * name.
 */
package com.seltevo.daelimlogisapp.database.entity

import com.seltevo.daelimlogisapp.database.Invoice
import java.io.Serializable

/**
 * Only isChecked is mutable; it is nullable and starts as false.
 */
data class DeliveryCompleteEntity(
    val scan_ymd1: String,
    val scan_ymd2: String,
    override val scan_ymd3: String,
    val uid: Int,
    override val iv_no: String,
    override val status: String,
    val ACCEPT_CD: String,
    val ACCEPT_NM: String,
    override var isChecked: Boolean? = false
): DefaultEntity(), Invoice, Serializable
