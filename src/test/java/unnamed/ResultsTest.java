/*
 * Drives the result list with keys on one MIDlet that all tests share, started against the local
 * ringtone server. The tests open and close song groups, move focus between the list and the
 * field, and open one tab per carrier. A last test scrolls an InfoScreen without the canvas.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletHarness.DOWN;
import static unnamed.MidletHarness.LEFT;
import static unnamed.MidletHarness.LSK;
import static unnamed.MidletHarness.SELECT;
import static unnamed.MidletHarness.UP;
import static unnamed.MidletHarness.press;
import static unnamed.MidletHarness.screen;
import static unnamed.MidletHarness.search;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResultsTest {


    @BeforeClass
    public static void startMidlet() throws Exception {
        MidletHarness.startWithServer();
    }

    private static Component focused() {
        return (Component) screen().items.elementAt(screen().selectedItem);
    }

    @Test
    public void browseOpensAndClosesSongsAndMovesBetweenListAndField() throws Exception {
        search("mua");
        SongGroupList list = screen().list;
        assertEquals(4, list.items.size());
        // groupStarts holds the row of each group header. Opening the first group pushes the other
        // headers down by its five entries, from {0, 1, 2, 3} to {0, 6, 7, 8}.
        press(SELECT);
        assertArrayEquals(new int[] {0, 6, 7, 8}, list.groupStarts);
        press(SELECT);
        assertArrayEquals(new int[] {0, 1, 2, 3}, list.groupStarts);
        // Opening the second group instead puts its six entries on rows 2 to 7, so the last header
        // lands on row 9.
        press(DOWN, SELECT);
        assertArrayEquals(new int[] {0, 1, 8, 9}, list.groupStarts);
        // Eight downs take the cursor from row 1 to row 9, and the next down leaves the list for
        // the search field.
        for (int i = 0; i < 8; i++) {
            press(DOWN);
        }
        assertSame(list, focused());
        press(DOWN);
        assertSame(screen().searchField, focused());
        assertEquals("Tìm", MenuPanel.centerKey.label);
        assertFalse(SongGroupList.highlighted);
        press(UP);
        assertSame(list, focused());
        assertEquals("Chọn", MenuPanel.centerKey.label);
        assertTrue(SongGroupList.highlighted);
        // A key typed while the list has focus moves focus to the field and still goes into it.
        // The field is cleared afterwards so a later search types into an empty one.
        press('a');
        assertSame(screen().searchField, focused());
        assertEquals("a", screen().searchField.getText());
        screen().searchField.clear();
    }

    @Test
    public void eachCarrierOpensOneTabWithItsOwnCode() throws Exception {
        search("con");
        press(SELECT, DOWN, SELECT);
        assertEquals(2, screen().tabs.size());
        assertEquals(1, screen().tabIndex);
        assertEquals("Mobi", ((Menu) screen().tabs.elementAt(1)).label);
        assertSame(SongGroupList.infoScreen, focused());
        assertEquals("Con Duong Mua", SongGroupList.songName);
        assertEquals("DK gửi 9224", SongGroupList.infoScreen.sendCommand);
        assertEquals("CHON 5100201 gửi 9224", SongGroupList.smsBody);
        assertEquals("Quay lại", MenuPanel.leftKey.label);
        assertEquals(17, screen().tabSlideY);
        // tabSlideY is 17 while the Mobi tab shows and 0 after Quay lại returns to the results.
        press(LSK);
        assertEquals(0, screen().tabIndex);
        assertEquals(0, screen().tabSlideY);
        // Each body has the same song code 100201 behind a different leading digit, keyword and
        // number. Opening another carrier replaces the second tab rather than adding a third.
        String[][] carriers = {{"S.Fone", "3100201 gửi 909888"}, {"VietTel", "BH 6100201 gửi 1221"},
            {"Vina", "TUNE 9100201 gửi 9194"}};
        for (String[] carrier : carriers) {
            press(DOWN, SELECT);
            assertEquals(2, screen().tabs.size());
            assertEquals(1, screen().tabIndex);
            assertEquals(carrier[0], ((Menu) screen().tabs.elementAt(1)).label);
            assertEquals(carrier[1], SongGroupList.smsBody);
            press(LEFT);
            assertEquals(0, screen().tabIndex);
        }
        search("bui");
        assertEquals(1, screen().tabs.size());
    }

    @Test
    public void theInfoScreenScrollsOnlyWithinItsText() {
        InfoScreen info = new InfoScreen("", "", "", "");
        info.setTexts("Đăng Ký", "Soạn tin:", "DK gửi 1221", "Cài Đặt", "Bài", "BH 1 gửi 1221");
        assertFalse(info.keyPressed(13));
        assertEquals(0, InfoScreen.scrollOffset);
        String longText = "một hai ba bốn năm sáu bảy tám chín mười một hai ba bốn năm sáu bảy tám chín"
                + " mười một hai ba bốn năm sáu bảy tám chín mười một hai ba bốn năm sáu bảy";
        // With long texts, steps counts the downs (slot 13) needed to bring bottomY within 3
        // pixels of the screen height. One more down, or an 8, must not move the offset further.
        info.setTexts(longText, "Soạn tin:", longText, "Cài Đặt", longText, longText);
        int bottom = InfoScreen.totalHeight;
        int steps = 0;
        while (InfoScreen.bottomY > MainCanvas.screenHeight - 3) {
            info.keyPressed(13);
            steps++;
        }
        info.keyPressed(13);
        info.keyPressed(8);
        assertEquals(-steps * info.lineHeight, InfoScreen.scrollOffset);
        // steps + 2 presses alternating 12 and 2 must bring the offset back to 0 and stop there,
        // with top and bottom where they began.
        for (int i = 0; i < steps + 2; i++) {
            info.keyPressed(i % 2 == 0 ? 12 : 2);
        }
        assertEquals(0, InfoScreen.scrollOffset);
        assertEquals(0, InfoScreen.topY);
        assertEquals(bottom, InfoScreen.bottomY);
        assertTrue(info.keyPressed(16));
    }
}
