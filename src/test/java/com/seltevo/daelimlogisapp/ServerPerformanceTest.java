/*
 * Checks the screen that shows a user's scans for a day as the server reports them, after seeding
 * the server with scans over HTTP. scanAtServer posts a form-encoded scan for any user, rows reads
 * the current list of a RecyclerView's ListAdapter, and summary joins the summary rows as 'type
 * quantity|'. The test goes from the summary to one type's details, back again, to yesterday in
 * the calendar, and back to the main screen. It checks the title, the visibility and the rows at
 * each step.
 */
package com.seltevo.daelimlogisapp;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.seltevo.daelimlogisapp.data.response.ScanResultDetailResp;
import com.seltevo.daelimlogisapp.data.response.ScanResultResp;
import com.seltevo.daelimlogisapp.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 실적조회 (ServerPerformanceActivity): the day's scans of the user as the server counts them (IF_SCAN_SCH_SUM_01 and _DETAIL_01). */
@RunWith(RobolectricTestRunner.class)
public class ServerPerformanceTest {

    private AppHost host;

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    /** A scan made now at the server by that user, as another phone would (IF_SCAN_INS_01). */
    static void scanAtServer(String tel, String type, String slip) throws Exception {
        // The scan time is the current local time, sent as SCAN_DT. URL-encoding turns its space
        // and colons into characters that are valid in form data.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "IF_SCAN_INS_01.asp").openConnection();
        // setDoOutput must be set before getOutputStream, or HttpURLConnection refuses to send a
        // request body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // CAR_NO is sent empty. USERID carries the phone number, which is what puts a scan in one
        // user's summary and not another's.
        c.getOutputStream().write(("IO_TYPE=" + type + "&CAR_NO=&USERID=" + tel + "&SLIPNO=" + slip + "&SCAN_DT="
                + URLEncoder.encode(now, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // Reading the whole response waits until the server has answered, so each scan is stored
        // before the app is launched.
        c.getInputStream().readAllBytes();
    }

    /** The user takes a moment: the main looper's clock moves on (a second tap on a button within 500 ms is dropped; some views change after a delay). */
    private void pause() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.settle();
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    private List<?> rows(int id) {
        // Both lists use a ListAdapter, so this works for either one. The element type is left
        // open and the caller casts each row.
        return ((ListAdapter<?, ?>) ((RecyclerView) host.current().findViewById(id)).getAdapter()).getCurrentList();
    }

    private String summary() {
        StringBuilder out = new StringBuilder();
        for (Object row : rows(R.id.scan_list_body))
            out.append(((ScanResultResp) row).getSCAN_TYPE_NM()).append(' ').append(((ScanResultResp) row).getSCAN_QTY()).append('|');
        return out.toString();
    }

    @Test
    public void theDaysSummaryOpensATypesDetailsAndBackReturnsToIt() throws Exception {
        // Three scans by the logged-in user, two of type 003 and one of 012, give '집하입고 2|배송출고 1|'
        // below, so 003 counts as 집하입고 and 012 as 배송출고. The fourth scan, by another user, leaves
        // the 2 unchanged.
        scanAtServer("01012345678", "003", "123412341231");
        scanAtServer("01012345678", "003", "301234567896");
        scanAtServer("01012345678", "012", "410876543210");
        scanAtServer("01055557777", "003", "410876543210"); // another user's scan is not this user's performance
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin").click("실적조회");

        // The header puts two spaces between the year and the month, exactly as the pattern has
        // them.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy년  MM월")), text(R.id.text_calendar_year_and_month));
        assertEquals("집하입고 2|배송출고 1|", summary());

        host.click("집하입고");
        // pause lets the view changes that follow the tap run before the detail list is read.
        pause();
        assertEquals("집하입고", text(R.id.tvTitle));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.scan_list_detail_body).getVisibility());
        List<String> slips = new ArrayList<>();
        for (Object row : rows(R.id.scan_list_detail_body)) slips.add(((ScanResultDetailResp) row).getSLIPNO());
        // The order of the detail rows is not pinned, so the slip numbers are sorted before they
        // are compared.
        slips.sort(null);
        assertEquals(List.of("123412341231", "301234567896"), slips);

        host.back();
        assertEquals("실적조회", text(R.id.tvTitle));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.scan_list_body).getVisibility());
        // Back from the details stays in the same activity: the detail list is hidden and the
        // summary shows again.
        assertEquals(View.INVISIBLE, host.current().findViewById(R.id.scan_list_detail_body).getVisibility());

        // A tap on yesterday in the calendar asks for that day: nothing was scanned then.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The calendar cell is found by its text, a two-digit day and a short weekday name in the
        // default locale, built from yesterday's date.
        host.click(new SimpleDateFormat("dd EEE", Locale.getDefault()).format(yesterday.getTime()));
        assertEquals("", summary());

        host.back();
        // A second back, now from the summary, leaves the screen for the main activity.
        assertEquals(MainActivity.class, host.current().getClass());
    }
}
