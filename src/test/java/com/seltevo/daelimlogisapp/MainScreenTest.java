/*
 * Logs in before each test and checks the main screen: the user header, the menu tiles, the
 * notices, the stored API key, the running foreground service and a notice's detail. Further tests
 * open every tile and the settings button in turn, returning by finishing the opened activity. The
 * side drawer is driven through to the back-press exit prompt, with its open state read from
 * MainActivity's private drawer field.
 */
package com.seltevo.daelimlogisapp;

import android.app.Activity;

import com.mikepenz.materialdrawer.Drawer;
import com.seltevo.daelimlogisapp.common.DaelimPrefs;
import com.seltevo.daelimlogisapp.services.ForeService;
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryArrivedActivity;
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryBeforeActivity;
import com.seltevo.daelimlogisapp.ui.activity.delivery.DeliveryCompleteActivity;
import com.seltevo.daelimlogisapp.ui.activity.main.MainActivity;
import com.seltevo.daelimlogisapp.ui.activity.performance.ScanPerformanceActivity;
import com.seltevo.daelimlogisapp.ui.activity.performance.ServerPerformanceActivity;
import com.seltevo.daelimlogisapp.ui.activity.price.PriceChangeActivity;
import com.seltevo.daelimlogisapp.ui.activity.setting.CodeSearchActivity;
import com.seltevo.daelimlogisapp.ui.activity.setting.SettingActivity;
import com.seltevo.daelimlogisapp.ui.activity.tracking.TrackingGoodsInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen (MainActivity) after logging in as 01012345678 / 1234 (홍길동). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private AppHost host;

    @Before
    public void login() throws Exception {
        host = AppHost.launch().type("tvPassword", "1234").click("btnLogin");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @After
    public void close() throws Exception {
        host.close();
    }

    private Drawer drawer() throws Exception {
        // The drawer is a private field, so it is read by reflection from the current activity,
        // which must be MainActivity when this is called.
        Field field = MainActivity.class.getDeclaredField("drawer");
        field.setAccessible(true);
        return (Drawer) field.get(host.current());
    }

    @Test
    public void showsTheUserTheNoticesAndTheMenuStoresTheCjKeyAndStartsTheService() throws Exception {
        String screen = host.screen();
        assertTrue(screen, screen.contains("홍길동\n010-1234-5678\n집하입고\n배송출고\n배송완료\n실적조회\n스캔실적\n배송조회\n운임변경\nCJ 코드조회\n공지사항\n"));
        assertTrue(screen, screen.contains("연말 배송 물량 증가 안내\n2\n앱 업데이트 안내 (1.1.4)\n1\n개인정보 보호 교육 일정\n"));
        // The main screen stores this key in preferences while starting, before any tile is
        // opened.
        assertEquals("cjtest-apikey-0001", DaelimPrefs.INSTANCE.getCJ_APIKEY());
        assertNotNull(host.service(ForeService.class));

        host.click("연말 배송 물량 증가 안내");
        screen = host.screen();
        assertTrue(screen, screen.contains("공지사항\n12월 20일부터 31일까지 물량이 늘어납니다."));
    }

    @Test
    public void eachMenuTileAndTheSettingsButtonOpenTheirScreen() throws Exception {
        // A LinkedHashMap keeps insertion order, so tiles are clicked in the listed order, and a
        // failure names the tile label or button id as its message.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("집하입고", DeliveryArrivedActivity.class);
        screens.put("배송출고", DeliveryBeforeActivity.class);
        screens.put("배송완료", DeliveryCompleteActivity.class);
        screens.put("실적조회", ServerPerformanceActivity.class);
        screens.put("스캔실적", ScanPerformanceActivity.class);
        screens.put("배송조회", TrackingGoodsInfoActivity.class);
        screens.put("운임변경", PriceChangeActivity.class);
        screens.put("CJ 코드조회", CodeSearchActivity.class);
        screens.put("btnSetting", SettingActivity.class);
        for (Map.Entry<String, Class<?>> tile : screens.entrySet()) {
            host.click(tile.getKey());
            assertEquals(tile.getKey(), tile.getValue(), host.current().getClass());
            // Finishing the opened screen and settling returns to MainActivity, so each tile is
            // opened from the main screen rather than from the previous one.
            host.current().finish();
            host.settle();
            assertEquals(MainActivity.class, host.current().getClass());
        }
    }

    @Test
    public void theDrawerOpensItsScreensAndBackClosesItThenAsksToExit() throws Exception {
        host.click("btnDrawer");
        assertTrue(drawer().isDrawerOpen());
        String screen = host.screen();
        // The drawer lists its own grouped entries, with the tracking screen under a different
        // label from the main tile.
        assertTrue(screen, screen.contains("배송\n집하입고\n배송출고\n배송완료\n기타\n실적조회\n스캔실적\n화물추적\n"));
        host.click("화물추적");
        assertEquals(TrackingGoodsInfoActivity.class, host.current().getClass());
        host.current().finish();
        host.settle();

        // With the drawer open, the first back closes only the drawer; the second back on the main
        // screen raises the exit prompt, and confirming it finishes MainActivity.
        host.click("btnDrawer").back();
        assertFalse(drawer().isDrawerOpen());
        assertEquals(MainActivity.class, host.current().getClass());
        host.back();
        assertTrue(host.screen(), host.screen().contains("종료 하시겠습니까?"));
        Activity main = host.current();
        host.click("종료");
        assertTrue(main.isFinishing());
    }
}
