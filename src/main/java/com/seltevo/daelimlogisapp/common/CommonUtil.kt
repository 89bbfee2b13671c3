/*
 * Groups helpers the app's screens call for display font scaling, permission requests through
 * TedPermission, clock-based checks and formatting, toasts, bitmap downscaling, phone and invoice
 * formatting and validation, Wi-Fi control and delivery message text. Most methods work only on
 * their arguments and the current clock; the phone helpers also read DaelimPrefs, and the
 * Bluetooth pair writes Features.BT_PM3_LOCK. The three message builders pick a tracking base URL
 * from the customer code, then fill numbered placeholders by plain string replacement, calling
 * setInvoiceHyphen and setPhoneNumberHyphen for the invoice and sender phone. Invoice validation
 * runs from invoiceCheck into isWhatNum, which applies a modulo-7 check digit.
 */
package com.seltevo.daelimlogisapp.common

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.widget.Toast
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Holds no fields of its own; any state these helpers read or change lives in DaelimPrefs and
 * Features.
 */
object CommonUtil {

    @Suppress("DEPRECATION")
    fun updateFontScale(activity: Activity, fontScale: Int) {
        // Edits the configuration object held by the activity's resources, so the new scale
        // applies only to resources of this activity once updateConfiguration runs.
        val configuration = activity.resources.configuration

        // Maps the stored level to a multiplier: 1 gives 0.85, 2 gives 1.0, 3 gives 1.15, and any
        // other value, including 0 or negatives, falls back to 1.0.
        when (fontScale) {
            1 -> configuration.fontScale = 0.85f
            2 -> configuration.fontScale = 1.0f
            3 -> configuration.fontScale = 1.15f

            else -> configuration.fontScale = 1.0f
        }

        val metrics = DisplayMetrics()
        val wm = activity.windowManager
        wm.defaultDisplay.getMetrics(metrics)
        // scaledDensity is what sp sizes are multiplied by, so it must follow the new scale; with
        // density 2.0 and level 3 it becomes 1.15 × 2.0 = 2.3.
        metrics.scaledDensity = configuration.fontScale * metrics.density
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.resources.updateConfiguration(configuration, metrics)
        } else {
            // On this path the resources' own display metrics are passed, so the scaledDensity
            // computed above is not handed over here.
            activity.resources.updateConfiguration(configuration, activity.resources.displayMetrics)
        }
    }


    fun getUserPhone(): String {
        // Reads the stored phone number and returns it hyphenated by setPhoneNumberHyphen.
        return setPhoneNumberHyphen(DaelimPrefs.phoneNumber)
    }

    fun enableBlueToothScanner() {
        // Enabling clears the lock flag and disabling sets it, so the argument to
        // setBlueToothScanner is the lock state, not the enabled state.
        setBlueToothScanner(false)
    }

    fun disableBlueToothScanner() {
        setBlueToothScanner(true)
    }

    private fun setBlueToothScanner(bValue: Boolean) {

        // Only a connected device reported as "PM300" is affected; for any other device both
        // enable and disable do nothing.
        if (Features.BT_CONNECTED_DEVICE == "PM300") {
            Features.BT_PM3_LOCK = bValue
        }

    }


    fun scanTimeCompare(selectTime: String, nowTime: String): Boolean {
        return true
    }


    //권한관리
    fun getPermission(
        act: Activity,
        permissionListener: PermissionListener,
        rationale: String,
        denied: String,
        vararg permission: String
    ) {
        // check() runs asynchronously: the rationale and denied messages are shown by the library
        // as needed, and the outcome arrives only through permissionListener, not as a return
        // value.
        TedPermission.with(act)
            .setPermissionListener(permissionListener)
            .setRationaleMessage(rationale)
            .setDeniedMessage(denied)
            .setPermissions(*permission)
            .check()
    }


    // 3시간이 지났으면 true
    fun isTimeToUpdate(timeMillis: Long): Boolean {
        val updateTime: Calendar = GregorianCalendar.getInstance(TimeZone.getDefault())
        updateTime.setTime(Date())
        // Moves the calendar back three hours from now, so the result is true when timeMillis is
        // older than that cutoff; at 12:00 a stamp from 08:59 gives true and one from 09:01 gives
        // false.
        updateTime.add(Calendar.HOUR, -3)

        return timeMillis < updateTime.getTimeInMillis()
    }

    // 현재시간
    fun getTodayFormatted(): String {
        val today = Date()
        // Uses the device's default time zone; Locale.KOREA only affects locale-dependent symbols,
        // and this numeric pattern has none.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)
        return dateFormat.format(today)
    }

    // 내일
    fun getTomorrowFormatted(format: String): String {
        val today = Date()
        val dateFormat: SimpleDateFormat = SimpleDateFormat(format, Locale.KOREA)
        // Shifts by a fixed 86,400,000 ms, computed in Int without overflow and then added to the
        // Long time, so it is 24 hours ahead rather than a calendar day.
        return dateFormat.format(today.time + (1000 * 60 * 60 * 24))
    }

    fun getTodayFormatted(format: String): String {
        val today = Date()
        val dateFormat: SimpleDateFormat = SimpleDateFormat(format, Locale.KOREA)
        return dateFormat.format(today)
    }

    // 어제
    fun getYesterdayFormatted(format: String): String {
        val today = Date()
        val dateFormat: SimpleDateFormat = SimpleDateFormat(format, Locale.KOREA)
        // Same fixed 24-hour shift as getTomorrowFormatted, subtracted instead of added.
        return dateFormat.format(today.time + -(1000 * 60 * 60 * 24))
    }

    // timemilis -> 문자열 날짜
    fun getDateFormatted(timeMillis: Long): String {
        val date = Date(timeMillis)
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)

        return dateFormat.format(date)
    }

    fun showToast(context: Context?, message: String) {
        // Posting to the main looper lets callers on any thread request a toast; the application
        // context is used so the toast does not hold on to an activity.
        Handler(Looper.getMainLooper()).post(Runnable {
            Toast.makeText(context?.applicationContext, message, Toast.LENGTH_SHORT).show()
        })
    }

    fun showToast(context: Context?, message: String, length: Int) {
        Handler(Looper.getMainLooper()).post(Runnable {
            Toast.makeText(context?.applicationContext, message, length).show()
        })
    }

    /**
     * Scales the longer side down to maxResolution, keeping the aspect ratio, and never enlarges;
     * for 4000×3000 with 1000 the rate is 0.25, giving 1000×750.
     */
    fun resizeBitmapImage(source: Bitmap, maxResolution: Int): Bitmap {
        val width = source.width
        val height = source.height
        val newWidth: Int
        val newHeight: Int
        if (width > height) {
            if (maxResolution < width) {
                val rate = maxResolution.toFloat() / width
                Log.e("tag", "rate  $rate")
                newHeight = (height * rate).toInt()
                Log.e("tag", "new  $maxResolution")
                newWidth = maxResolution
            } else {
                newHeight = height
                newWidth = width
            }
        } else {
            // Square images take this branch, so height is the side that gets compared and capped.
            if (maxResolution < height) {
                val rate = maxResolution.toFloat() / height
                Log.e("tag", "rate1  $rate")
                newWidth = (width * rate).toInt()
                Log.e("tag", "new1  $newWidth")
                newHeight = maxResolution
            } else {
                newHeight = height
                newWidth = width
            }
        }
        // When both sizes are unchanged, createScaledBitmap returns the source bitmap itself
        // rather than a copy, so callers should not recycle the source in that case.
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true)
    }

    fun setPhoneNumberHyphen(phone_number: String): String {
        var first: String
        var mid: String
        var last: String
        // Only unhyphenated numbers of 10 or more characters are split: the first three, the
        // middle, and the last four characters. "01098765432" becomes "010-9876-5432" and
        // "0212345678" becomes "021-234-5678"; anything else is returned unchanged.
        if (!phone_number.contains("-") && phone_number.length >= 10) {
            first = phone_number.substring(0, 3)
            mid = phone_number.substring(3, phone_number.length - 4)
            last = phone_number.substring(phone_number.length - 4, phone_number.length)
            return first + "-" + mid + "-" + last
        } else
            return phone_number
    }

    fun setInvoiceHyphen(iv_no: String?): String {
        var first: String
        var mid: String
        var last: String

        // Null and empty both become an empty string, and values shorter than 8 characters are
        // returned unchanged; otherwise "123456789012" becomes "1234-5678-9012".
        if (iv_no.isNullOrEmpty()) return ""
        if (iv_no.length < 8) return iv_no

        first = iv_no.substring(0, 4)
        mid = iv_no.substring(4, 8)
        last = iv_no.substring(8, iv_no.length)

        return "$first-$mid-$last"
    }

    fun reSetInvoiceHyphen(iv_no: String): String {
        // Removes every hyphen, undoing setInvoiceHyphen; also used here for phone numbers.
        return iv_no.replace("-", "")
    }

    fun invoiceCheck(iv_no: String): Boolean {

        // Both the generic and the Features.CJ_INVOICE check-digit forms count as valid;
        // Features.NUMBER_NOTHING or any other result is rejected.
        when(isWhatNum(iv_no)) {
            Features.NUMBER_INVOICE,
            Features.CJ_INVOICE -> {
                return true
            }
        }

        return false
    }

    fun isWhatNum(invoice: String):Int {

        // A 12-character value is first tested with digits 3 to 11 as the body and the last digit
        // as the check; if that fails, the general test below still runs on the whole value.
        if (invoice.length == 12) {
            val calNum = invoice.substring(2, invoice.length - 1)
            val chkNum = invoice.substring(invoice.length - 1, invoice.length)

            // Non-numeric bodies return NUMBER_NOTHING at once through the elvis; bodies of at
            // most 11 digits are exact in a Double, so the remainder is exact. A non-numeric check
            // character parses to null and never matches.
            if (((calNum.toDoubleOrNull() ?: return Features.NUMBER_NOTHING) % 7) == chkNum.toDoubleOrNull()) {
                return Features.CJ_INVOICE
            }
        }

        if (invoice.length == 10 || invoice.length == 12) {
            val calNum = invoice.substring(0, invoice.length - 1)
            val chkNum = invoice.substring(invoice.length - 1, invoice.length)

            // Here the body is everything except the last character; "1234567891" passes because
            // 123456789 % 7 = 1 and the last digit is 1.
            if (((calNum.toDoubleOrNull() ?: return Features.NUMBER_NOTHING) % 7) == chkNum.toDoubleOrNull())
                return Features.NUMBER_INVOICE
            else
                return Features.NUMBER_NOTHING
        }

        return Features.NUMBER_NOTHING
    }

    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // The file name gets a random middle part between "JPEG_" and ".jpg"; the directory is
        // app-specific external storage, and when it is null java.io.File falls back to the
        // default temporary directory.
        return File.createTempFile("JPEG_", ".jpg", storageDir)
    }

    fun checkConnectionToWifi(context: Context) : Boolean {
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // A missing Wi-Fi NetworkInfo yields null for both fields, which the comparison below
        // treats as false.
        val isAvailable: Boolean? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isAvailable
        val isConnectedOrConnecting: Boolean? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnectedOrConnecting

        // True only when Wi-Fi is both available and connected or connecting.
        return isAvailable == true && isConnectedOrConnecting == true
    }

    fun forceConnectionToMobile(context: Context) {
        val wifiManager : WifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Disconnects first, then disables the current network entry and finally turns Wi-Fi off.
        wifiManager.disconnect()

        val wifiInfo : WifiInfo = wifiManager.getConnectionInfo()
        val netId = wifiInfo.networkId
        wifiManager.disableNetwork(netId)
        wifiManager.setWifiEnabled(false)
    }


    fun amsPhoneNumber(tel1: String, tel2: String): String {
        // Returns tel1 with every hyphen removed.
        return reSetInvoiceHyphen(tel1)
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.getAuthority()
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.getAuthority()
    }


    fun amsForm(form: String, dv_nm: String, dv_time_nm: String, iv_no: String, pk_nm: String, cust1_cd: String): String {
        // Customer codes 10022, 10011, 10272/10274 and 10016 each select their own tracking base;
        // any other code, including an empty one, uses the default base.
        val url = when {
            cust1_cd == "10022" -> "http://tracking-a.example/Tracking?param1="
            cust1_cd == "10011" -> "http://tracking-b.example/Tracking?param1="
            cust1_cd == "10272" || cust1_cd == "10274" -> "https://tracking-c.example/Tracking?param1="
            cust1_cd == "10016" -> "https://tracking-d.example:500/Tracking?param1="
            else -> "http://tracking.example/Tracking?param1="
        }

        // Plain replace, not String.format, so a placeholder may appear many times or not at all.
        // Replacements run in order, so a substituted value containing a later token such as
        // "%5$s" would be replaced again. The final step turns the two characters backslash and n
        // stored in the template into real line breaks.
        return form.replace("%1\$s",dv_nm)
            .replace("%2\$s",dv_time_nm)
            .replace("%3\$s", CommonUtil.setInvoiceHyphen(iv_no))
            .replace("%5\$s",url+iv_no)
            .replace("%6\$s",pk_nm)
            .replace("%7\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
            .replace("\\n", "\n")
    }

    fun mmsForm(
        form: String,
        dv_nm: String,
        pk_nm: String,
        signNm: String,
        iv_no: String,
        check: Boolean,
        cust1_cd: String
    ): String {
        val url = when {
            cust1_cd == "10022" -> "http://tracking-a.example/Tracking?param1="
            cust1_cd == "10011" -> "http://tracking-b.example/Tracking?param1="
            cust1_cd == "10272" || cust1_cd == "10274" -> "https://tracking-c.example/Tracking?param1="
            cust1_cd == "10016" -> "https://tracking-d.example:500/Tracking?param1="
            else -> "http://tracking.example/Tracking?param1="
        }
        

        // Every branch fills the same tokens: %1$s name, %2$s pk_nm, %3$s and %7$s signNm, %4$s
        // hyphenated invoice, %5$s tracking URL with the raw invoice, and %6$s the sender phone
        // from DaelimPrefs.phoneNumber.
        return if (signNm == "본인") {
            //본인인경우
            if (check) {
                form.replace("%1\$s",dv_nm)
                    .replace("%2\$s",pk_nm)
                    .replace("%3\$s",signNm)
                    .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                    .replace("%5\$s",
                        url + iv_no
                    )
                    .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                    .replace("%7\$s", signNm)
                    .replace("\\n", "\n")
            } else {
                form.replace("%1\$s",dv_nm)
                    .replace("%2\$s",pk_nm)
                    .replace("%3\$s",signNm)
                    .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                    .replace("%5\$s",
                        url + iv_no
                    )
                    .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                    .replace("%7\$s", signNm)
                    .replace("\\n", "\n")
            }
        } else if (signNm == "가족" ||signNm == "이웃" || signNm == "동료") {
            //가족, 이웃, 동료인 경우
            form.replace("%1\$s",dv_nm)
                .replace("%2\$s",pk_nm)
                .replace("%3\$s",signNm)
                .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                .replace("%5\$s",
                    url + iv_no
                )
                .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                .replace("%7\$s", signNm)
                .replace("\\n", "\n")
        } else {
            //기타인 경우
            if (check) {
                form.replace("%1\$s",dv_nm)
                    .replace("%2\$s",pk_nm)
                    .replace("%3\$s",signNm)
                    .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                    .replace("%5\$s",
                        url +
                        iv_no
                    )
                    .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                    .replace("%7\$s", signNm)
                    .replace("\\n", "\n")
            } else {
                form.replace("%1\$s",dv_nm)
                    .replace("%2\$s",pk_nm)
                    .replace("%3\$s",signNm)
                    .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                    .replace("%5\$s",
                        url + iv_no
                    )
                    .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                    .replace("%7\$s", signNm)
                    .replace("\\n", "\n")
            }
        }
    }

    fun mmsFormTypeC(form: String, dv_nm: String, pk_nm: String, signNm: String, iv_no: String, check: Boolean, cust1_cd: String, completeTime : String): String {

        val url = when {
            cust1_cd == "10022" -> "http://tracking-a.example/Tracking?param1="
            cust1_cd == "10011" -> "http://tracking-b.example/Tracking?param1="
            cust1_cd == "10272" || cust1_cd == "10274" -> "https://tracking-c.example/Tracking?param1="
            cust1_cd == "10016" -> "https://tracking-d.example:500/Tracking?param1="
            else -> "http://tracking.example/Tracking?param1="
        }

        // Same token mapping as mmsForm, plus %8$s for completeTime, which is inserted as given
        // without reformatting.
        return if (signNm == "본인") {
            //본인인경우
            if (check) {
                form.replace("%1\$s",dv_nm)
                    .replace("%2\$s",pk_nm)
                    .replace("%3\$s",signNm)
                    .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                    .replace("%5\$s",url +iv_no)
                    .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                    .replace("%7\$s", signNm)
                    .replace("%8\$s", completeTime)
                    .replace("\\n", "\n")
            } else {
                form.replace("%1\$s",dv_nm)
                    .replace("%2\$s",pk_nm)
                    .replace("%3\$s",signNm)
                    .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                    .replace("%5\$s",url +iv_no)
                    .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                    .replace("%7\$s", signNm)
                    .replace("%8\$s", completeTime)
                    .replace("\\n", "\n")
            }
        } else if (signNm == "가족" ||signNm == "이웃" || signNm == "동료") {
            //가족, 이웃, 동료인 경우
            form.replace("%1\$s",dv_nm)
                .replace("%2\$s",pk_nm)
                .replace("%3\$s",signNm)
                .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                .replace("%5\$s",url +iv_no)
                .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                .replace("%7\$s", signNm)
                .replace("%8\$s", completeTime)
                .replace("\\n", "\n")
        } else {
            //기타인 경우
            if (check) {
                form.replace("%1\$s",dv_nm)
                    .replace("%2\$s",pk_nm)
                    .replace("%3\$s",signNm)
                    .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                    .replace("%5\$s",url +iv_no)
                    .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                    .replace("%7\$s", signNm)
                    .replace("%8\$s", completeTime)
                    .replace("\\n", "\n")
            } else {
                form.replace("%1\$s",dv_nm)
                    .replace("%2\$s",pk_nm)
                    .replace("%3\$s",signNm)
                    .replace("%4\$s", CommonUtil.setInvoiceHyphen(iv_no))
                    .replace("%5\$s",url +iv_no)
                    .replace("%6\$s", CommonUtil.setPhoneNumberHyphen(DaelimPrefs.phoneNumber))
                    .replace("%7\$s", signNm)
                    .replace("%8\$s", completeTime)
                    .replace("\\n", "\n")
            }
        }
    }

    fun phoneCheck(tel1: String, tel2: String): String {

        // When both inputs are empty, a fixed literal number is returned instead of either input.
        if (tel1.isEmpty() && tel2.isEmpty())
            return "01012345678"

        // Accepts tel1 when it is longer than 5 characters, starts with 010, 011, 016, 017 or 019,
        // and its fifth character is neither 0 nor 1; "010-2345-6789" has '2' there and returns
        // "01023456789".
        if (tel1.trim().isNotEmpty() && tel1.length > 5) {
            if (tel1.substring(0, 3) == "010" || tel1.substring(0, 3) == "011" || tel1.substring(0, 3) == "016" ||
                tel1.substring(0, 3) == "017" || tel1.substring(0, 3) == "019") {
                if (tel1.substring(4, 5) != "0" && tel1.substring(4, 5) != "1")
                    return tel1.replace("-", "")
            }
        }

        // tel2 is tried only when tel1 fails, with the same rules.
        if (tel2.trim().isNotEmpty() && tel2.length > 5) {
            if (tel2.substring(0, 3) == "010" || tel2.substring(0, 3) == "011" || tel2.substring(0, 3) == "016" ||
                tel2.substring(0, 3) == "017" || tel2.substring(0, 3) == "019") {
                if (tel2.substring(4, 5) != "0" && tel2.substring(4, 5) != "1")
                    return tel2.replace("-", "")
            }
        }

        // When neither number qualifies, tel1 is returned with hyphens stripped, even if it is
        // empty.
        return tel1.replace("-", "")
    }

    fun phoneCheck2(tel: String): Boolean {

        if (tel.trim().isNotEmpty() && tel.length > 5) {
            // The prefix list here also includes 050, and the fourth character is tested, which is
            // the first digit after the prefix in an unhyphenated number; "01023456789" gives
            // true, and "010-2345-6789" also gives true because that position holds the hyphen.
            if (tel.substring(0, 3) == "010" || tel.substring(0, 3) == "011" ||
                tel.substring(0, 3) == "050" || tel.substring(0, 3) == "016" ||
                tel.substring(0, 3) == "017" || tel.substring(0, 3) == "019") {
                if (tel.substring(3, 4) != "0" && tel.substring(3, 4) != "1")
                    return true
            }
        }

        return false
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(packageManager: PackageManager, packageName: String): PackageInfo {
        // Flags 0 request only basic package data; a package that is not installed raises
        // NameNotFoundException to the caller.
        return packageManager.getPackageInfo(packageName, 0)

    }

    fun checkMMSSendTime(): Boolean {
        val now = SimpleDateFormat("HH", Locale.KOREA)
        val time = now.format(Date())
        val intTime = Integer.parseInt(time)
        // True for local hours 7 through 22 inclusive; 06:59 and 23:00 both give false.
        return 7 <= intTime && 23 > intTime
    }

    @Throws(ParseException::class)
    fun getMilliseconds(): Long {

        val allFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val allCal1 = Calendar.getInstance()
        val dayCal1 = Calendar.getInstance()
        val date = Date()
        val now = allFormat.format(date)
        val today = dayFormat.format(date)

        // The format-then-parse round trip drops milliseconds, so the comparison below works to
        // whole seconds.
        allCal1.time = allFormat.parse(now)
        dayCal1.time = dayFormat.parse(today)

        val time1: Long

        // Returns milliseconds until the next 09:00:00 local time: at 08:30 this is 1,800,000, and
        // at 10:00 the target moves to tomorrow, giving 82,800,000.
        return if (allCal1.time.after(allFormat.parse("$today 09:00:00"))) {
            // Calendar.DATE addition moves to the next calendar day, and the target is rebuilt
            // from its date string plus " 09:00:00".
            dayCal1.add(Calendar.DATE, +1)
            val date2 : Date = allFormat.parse(dayFormat.format(dayCal1.time) + " 09:00:00")
            time1 = date2.time - date.time
            time1

        } else {
            val date2 : Date = allFormat.parse(dayFormat.format(dayCal1.time) + " 09:00:00")
            time1 = date2.time - date.time
            time1
        }
    }

    @Throws(ParseException::class)
    fun ams09from23() : Boolean {

        val allFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val allCal1 = Calendar.getInstance()
        val dayCal1 = Calendar.getInstance()
        val date = Date()
        val now = allFormat.format(date)
        val today = dayFormat.format(date)

        allCal1.time = allFormat.parse(now)
        dayCal1.time = dayFormat.parse(today)

        // Both bounds are strict and measured in whole seconds, so the result is true from
        // 09:00:00 through 22:59:58 and false at 22:59:59.
        return if (allCal1.time.after(allFormat.parse("$today 08:59:59"))) {
            allCal1.time.before(allFormat.parse("$today 22:59:59"))
        } else {
            false
        }
    }

    @Throws(ParseException::class)
    fun getPkDateBeforeToday(pk_ymd: String, today: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val time1: Date = format.parse(pk_ymd)
        val time2: Date = format.parse(today)

        // Only the yyyy-MM-dd part is parsed, so times of day do not affect the comparison.
        val compare = time1.compareTo(time2)


        // Date.compareTo yields 1 or 0 when pk_ymd is later than or the same day as today, so the
        // result is true for today or any later day and false for earlier days.
        return compare == 1 || compare == 0
    }

    fun getPhoneNumber(): String {
        // When the temporary-number flag is set, the temporary number is returned; getUserPhone
        // and the message builders read phoneNumber directly and do not go through this switch.
        return if (DaelimPrefs.isTmpTelNumber)
            DaelimPrefs.tmpTelNumber
        else
            DaelimPrefs.phoneNumber
    }

}
