/*
 * Holds one error log row: the date it was sent, a name and the log text.
 */
package com.seltevo.daelimlogisapp.database.entity

data class ErrorLogEntity(
    val uid: Int = 0,
    val dateSent: String,
    val name: String,
    val errorLog: String
): DefaultEntity()
