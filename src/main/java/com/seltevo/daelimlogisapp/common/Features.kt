package com.seltevo.daelimlogisapp.common

import android.Manifest
import android.graphics.Bitmap
import java.util.ArrayList

/**
 * This is a single process-wide object, so these vars are mutable state shared by every screen and
 * handler in the app.
 */
object Features
{
    // DEV MODE:TRUE, RUN MODE:FALSE
    val DEV_MODE = true
    // Prefix for the intent action strings below; for example, START_FOREGROUND is this prefix
    // followed by "startforeground".
    private const val prefix = "com.seltevo.daelimlogisapp.action."
    val TMP_URL: String get() = System.getProperty("daelim.server.url") ?: "http://203.0.113.10:1432/WEB_IF/"

    const val START_FOREGROUND = prefix + "startforeground"
    const val STOP_FOREGROUND = prefix + "stopforeground"
    const val MAIN = prefix + "main"
    const val MESSAGE_EXIT = 0

    var cameraPermission = false

    var sendStatusChk = false

    var testBitmap : Bitmap? = null

    var scan_ver = "1.0"

    var BluetoothConnect = false

    val NUMBER_NOTHING = 0

    var trade_cd = ""
    var tradesub_cd = ""

    var NO_DELIVERY_REASON = ""
    var iv_no = ""
    var tvBluetoothState = ""
    var PHONE_NUMBER = "" // 전화번호

    val NUMBER_INVOICE = 1 // 운송장번호
    val NUMBER_SUBINVOICE = 2 // 주문번호
    val NUMBER_EQUIPMENT = 4 // 단말기번호
    val NUMBER_LINKED = 5 // 바코드 숫자 번호

    val CJ_INVOICE = 6 // CJ 운송장번호

    // Blue Tooth LAN handler
    val RETURN_BARCODE = 11 // BT 에서 스캔으로 리턴된 바코드를 LAN Handler 핸들러로 인텐트 시켜 주기 위한 핫들러
    val RETURN_BATTERY = 22
    val REQUEST_COMMAND = 33
    val SET_HANDLER = 44
    val RESET_HANDELR = 55

    // Blue Tooth handler
    const val MESSAGE_STATE_CHANGE = 1
    // Codes are only distinct within one handler group. 2 is also MESSAGE_BARCODE and
    // MESSAGE_OPTION, so a handler must know which group its messages come from.
    const val MESSAGE_READ = 2
    const val MESSAGE_BARCODE = 2
    val MESSAGE_WRITE = 3
    const val MESSAGE_DEVICE_NAME = 4
    // Unlike its neighbours, this is a var exposed to Java as a plain static field, so any caller
    // can change the toast code.
    @JvmField var MESSAGE_TOAST = 5
    const val MESSAGE_SETTING = 255
    const val TOAST = "toast"

    // LAN handler
    const val MESSAGE_SEND = 7
    const val MESSAGE_DISPLAY = 6

    // Mobile Scanner 핸들러
    const val MESSAGE_OPTION = 2
    const val MESSAGE_SCANOPTION = 3
    const val MESSAGE_DATAPROCESS = 4
    const val MESSAGE_BLUETOOTH = 5
    const val MESSAGE_HID = 6
    const val MESSAGE_MSR = 7
    const val MESSAGE_SYSTEM = 8

    // Camera Scanner
    val MESSAGE_FAIL = 7
    val MESSAGE_SUCCESS = 8
    val MESSAGE_NOTRESP = 9
    val MESSAGE_FRAMEERROR = 10

    val MESSAGE_BTCANTABALIABLE = 11

    // 상태별 코드
    const val TERMINAL_IN = "001"     // 일반 터미널 입고
    const val TERMINAL_OUT = "002"    // 일반 터미널 이고
    const val GATHER_IN = "003"       // 집하 진행(자택/업체)
    const val DELIVERY_IN = "004"     // 배달 진행
    const val DELIVERY_COM = "005"    // 배달 완료
    const val AGENT_RETURN = "006"    // 대리점 반송
    const val RETURN_COM = "007"      // 반품 완료
    const val UNDELIVERED = "008"     // 미배송(불능)
    const val TERMINAL_STAY = "009"   // 터미널 정체
    const val TERMINAL_LEFT = "010"   // 터미널 잔류
    const val GATHER_OUT = "011"      // 집하 취소
    const val DELIVERY_OUT = "012"    // 배달 취소
    const val ROUTE_IN = "013"        // 노선 입고(강제 입고)
    const val ROUTE_OUT = "014"       // 노선 이고(강제 이고)
    const val MISCLASSFICATION = "015"// 오분류(집하>배달로 변경)
    const val MISCODE = "016"         // 구역코드 오류(구역코드 조회 후 재설정)
    const val BROKEN_IN = "017"       // 물품파손
    const val BROKEN_OUT = "018"      // 물품파손해제

    //운송장 보관
    var TRADESUB_CD = ""

    /**
     *
     * Column                | Permission
     * PHONE_NUMBER          | READ_PHONE_NUMBERS
     * DEVICE_ID/IMEI/MEID   | READ_PHONE_STATE
     * CameraAdapt           | CAMERA
     */
    // PERMISSIONS to access phone information
    var PERMISSIONS = arrayOf(
        Manifest.permission.READ_PHONE_NUMBERS,
        Manifest.permission.READ_PHONE_STATE,

        Manifest.permission.CAMERA,

        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,

        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.SEND_SMS
    )

    var BARCODE = ""
    @JvmField var DEVICE_NAME = ""

    // BluetoothHandler 전역변수
    var BT_DEVICE_NAME = ""
    var BT_DEVICE_ADDRESS = ""
    var BT_SCANNER_DATA = "BT_SCANNER_DATA"
    var BT_CONNECTED_DEVICE = ""
    var BT_PM3_LOCK = true // 최초 메시지가 한번씩 나오도록 전역변수 선언.

    // CameraScanner 바코드
    var CAMERA_SCANNER_BARCODE = ArrayList<String>()
}
