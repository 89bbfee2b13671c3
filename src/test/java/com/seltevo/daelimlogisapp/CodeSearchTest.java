/*
 * Logs in, opens the code search tile and drives its search. Empty input gives a toast and no
 * result. Found addresses fill four result views, whether searched by button or by the Enter key.
 * An unknown address raises a dialog, and clear empties both the results and the input.
 */
package com.seltevo.daelimlogisapp;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CJ 코드조회 (CodeSearchActivity): an address's station through IF_ADDRESS_STCD_CJ with the CJ key the main screen stored. */
@RunWith(RobolectricTestRunner.class)
public class CodeSearchTest {

    private AppHost host;

    @After
    public void close() throws Exception {
        if (host != null) host.close();
    }

    /** Station name, code, premium and CJ code as shown. */
    private String result() {
        // Joins the four result TextViews with a '|' after each, so four empty views give "||||"
        // and a found station gives name|code|premium|code|.
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.tv_STNM, R.id.tv_STCD, R.id.tv_PREMIUM_AMT, R.id.tv_CJCODE})
            out.append(((TextView) host.current().findViewById(id)).getText()).append('|');
        return out.toString();
    }

    @Test
    public void anAddressFoundByButtonOrEnterShowsItsStation() throws Exception {
        host = AppHost.launch().type("tvTel", "01012345678").type("tvPassword", "1234").click("btnLogin").click("CJ 코드조회");

        host.click("btnSearch");
        assertEquals("주소를 입력해 주세요", ShadowToast.getTextOfLatestToast());
        assertEquals("||||", result());

        host.type("etAddress", "서울특별시 강남구 테헤란로 152").click("btnSearch");
        assertEquals("서울강남점|S101|0|C1101|", result());

        // This second search replaces all four views from the first one rather than appending to
        // them, and the Enter key triggers the same lookup as the button.
        host.type("etAddress", "부산광역시 수영구 광안동 1").enter("etAddress");
        assertEquals("부산해운대점|S201|500|C2201|", result());

        host.type("etAddress", "대전광역시 유성구").click("btnSearch");
        assertTrue(host.screen().contains("해당 주소의 담당 점소를 찾을 수 없습니다."));
        host.click("확인");

        host.click("btnClear");
        assertEquals("||||", result());
        assertEquals("", ((TextView) host.current().findViewById(R.id.etAddress)).getText().toString());
    }
}
