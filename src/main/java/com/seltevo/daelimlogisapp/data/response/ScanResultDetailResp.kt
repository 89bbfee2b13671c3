package com.seltevo.daelimlogisapp.data.response

data class

ScanResultDetailResp(
    val ORDDT:String?,
    val SLIPNO:String?,
    val SALENM:String?,
    val RECVNM:String?,
    val RECV_PHON:String?,
    val SCAN_NM:String?,
    val SCAN_DT:String
) {
    // Rows sharing a SLIPNO, including two null ones, are equal even when other fields differ.
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ScanResultDetailResp)
            return false
        return this.SLIPNO == other.SLIPNO
    }

    // Equality is by slip number only, so the hash must be as well
    override fun hashCode(): Int {
        return SLIPNO?.hashCode() ?: 0
    }
}
