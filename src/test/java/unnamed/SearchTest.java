/*
 * Runs searches against the local ringtone server on one shared MIDlet. It checks the request URL,
 * the groups listed, the dialogs and where focus ends. Results move focus to the list. An empty
 * field, no match or an unreachable server leave the field focused for the next query. groups()
 * writes each group's name and entry names, one group per line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletHarness.SELECT;
import static unnamed.MidletHarness.press;
import static unnamed.MidletHarness.screen;
import static unnamed.MidletHarness.search;

import java.net.ServerSocket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import gui.MainMidlet;

public class SearchTest {


    @BeforeClass
    public static void startMidlet() throws Exception {
        MidletHarness.startWithServer();
    }

    private static String groups() {
        StringBuilder names = new StringBuilder();
        Vector items = screen().list.items;
        for (int i = 0; i < items.size(); i++) {
            ItemList group = (ItemList) items.elementAt(i);
            names.append(group.name).append(':');
            for (int j = 0; j < group.items.length; j++) {
                names.append(' ').append(group.items[j].name).append(';');
            }
            names.append('\n');
        }
        return names.toString();
    }

    private static void assertInSearchMode() {
        assertFalse(screen().dialogOpen);
        assertSame(screen().searchField, screen().items.elementAt(screen().selectedItem));
        assertEquals("Tìm", MenuPanel.centerKey.label);
    }

    @Test
    public void aQueryFillsTheListAndTheNextOneReplacesIt() throws Exception {
        screen().searchField.keyPressed('e');
        press('m', ' ', 'd', 'i', SELECT);
        // The dialog stays open while the fetch runs. Joining the worker and painting one frame
        // lets the results land before the checks.
        assertTrue(screen().dialogOpen);
        MainMidlet.getInstance().fetcher.worker.join(10000);
        MidletHarness.frame();
        assertEquals("http://smsget.tones.example/Default.aspx?search=em%20di",
                MainMidlet.getInstance().fetcher.url);
        assertFalse(screen().dialogOpen);
        assertEquals("Diem Xua: Nhạc Chờ Mobi; Nhạc Chờ VietTel; Nhạc Chờ Vina; Tải Nhạc Chuông;\n"
                + "Ngay Mai Em Di: Nhạc Chờ Mobi; Nhạc Chờ S.Fone; Nhạc Chờ VietTel; Nhạc Chờ Vina;"
                + " Tải Nhạc Chuông;\n", groups());
        assertSame(screen().list, screen().items.elementAt(screen().selectedItem));
        assertEquals("Chọn", MenuPanel.centerKey.label);

        // A second search replaces the list instead of adding to it, so only the two bui groups
        // remain.
        search("bui");
        assertEquals("Mua Bui: KARA 200202 gửi 8755; Nhạc Chờ Mobi; Nhạc Chờ S.Fone; Nhạc Chờ VietTel;"
                + " Nhạc Chờ Vina; Tải Nhạc Chuông;\n"
                + "Cat Bui: KARA 200208 gửi 8755; Nhạc Chờ S.Fone; Tải Nhạc Chuông;\n", groups());
        assertEquals("NC 100208 8755", screen().list.songTable[1][1]);
    }

    @Test
    public void eachWordIsSentPercentEncodedAsUtf8() throws Exception {
        // ù goes out as its two UTF-8 bytes, %C3%B9, and the space as %20.
        search("mùa thu");
        assertEquals("http://smsget.tones.example/Default.aspx?search=m%C3%B9a%20thu",
                MainMidlet.getInstance().fetcher.url);
        assertEquals("Mùa Thu Cho Em: KARA 200212 gửi 8755; Nhạc Chờ Mobi; Nhạc Chờ S.Fone;"
                + " Nhạc Chờ VietTel; Tải Nhạc Chuông;\n", groups());
    }

    @Test
    public void aRowWithNoFieldAfterTheCodesIsListed() throws Exception {
        search("trang");
        assertFalse(RingtoneFetcher.failed);
        assertEquals("Ha Trang: Nhạc Chờ VietTel; Tải Nhạc Chuông;\n", groups());
    }

    @Test
    public void anEmptyFieldAsksForInput() {
        Thread fetch = MainMidlet.getInstance().fetcher.worker;
        // With nothing typed, SELECT opens a dialog instead of starting a fetch, as the unchanged
        // worker thread shows. The field is cleared at the end because another test may type into
        // it next.
        press(SELECT);
        assertTrue(screen().dialogOpen);
        assertEquals("Đóng Lại", screen().dialogCenter.label);
        assertSame(fetch, MainMidlet.getInstance().fetcher.worker);
        press(SELECT);
        assertInSearchMode();
        press('a');
        assertEquals("a", screen().searchField.getText());
        screen().searchField.clear();
    }

    @Test
    public void noMatchSaysSoAndTheFieldTakesANewQuery() throws Exception {
        search("xyz");
        assertTrue(RingtoneFetcher.noResults);
        assertEquals(0, screen().list.items.size());
        assertInSearchMode();
    }

    @Test
    public void anUnreachableServerSaysTheConnectionIsLost() throws Exception {
        // Binding port 0 gets a free port, and closing it leaves nothing listening there. The old
        // proxy port is put back in finally so later tests still reach the server.
        ServerSocket closed = new ServerSocket(0);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            search("mua");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertTrue(RingtoneFetcher.failed);
        assertInSearchMode();
    }
}
