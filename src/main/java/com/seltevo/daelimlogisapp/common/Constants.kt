/*
 * Holds shared strings: service codes, Korean screen titles, and lowercase work-type keys for the
 * departure and completion steps.
 */
package com.seltevo.daelimlogisapp.common

object Constants {

    // 서비스 코드
    const val SERVICE_CODE_COMMON_DELIVERY = "000"
    const val SERVICE_CODE_DAWN_DELIVERY = "193"

    // 배송 타이틀
    const val TITLE_DELIVERY_DEPARTURE = "배송 출발"
    const val TITLE_DELIVERY_DONE = "배송 완료"

    // 배송 work type
    const val WORK_TYPE_DELIVERY_DEPARTURE = "dv_b01"
    const val WORK_TYPE_DELIVERY_DONE = "dv_c01"
}
