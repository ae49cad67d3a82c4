/*
 * Checks the exit dialog from two places: the left soft key on the search screen and the right
 * soft key on a carrier tab. Each asks first, and the button labelled Không closes the dialog.
 * Only the left soft key's answer on the tab ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.MidletHarness.DOWN;
import static unnamed.MidletHarness.LSK;
import static unnamed.MidletHarness.RSK;
import static unnamed.MidletHarness.SELECT;
import static unnamed.MidletHarness.press;
import static unnamed.MidletHarness.screen;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

import gui.MainMidlet;

public class ExitTest {

    @Test
    public void exitAsksAndYesEndsTheMidlet() throws Exception {
        HttpServer server = MidletHarness.startWithServer();
        press(LSK);
        assertTrue(screen().dialogOpen);
        assertEquals("Không", screen().dialogLeft.label);
        press(LSK);
        assertFalse(screen().dialogOpen);

        MidletHarness.search("mua");
        server.stop(0);
        press(SELECT, DOWN, SELECT);
        assertEquals(1, screen().tabIndex);
        press(RSK);
        assertTrue(screen().dialogOpen);
        assertEquals("Không", screen().dialogRight.label);
        press(RSK);
        assertFalse(screen().dialogOpen);
        // MicroEmulator holds a context for the MIDlet while it runs. After the dialog is answered
        // with the left soft key it holds none, so the MIDlet has been destroyed.
        assertNotNull(MIDletBridge.getMIDletContext(MainMidlet.getInstance()));
        press(RSK, LSK);
        assertNull(MIDletBridge.getMIDletContext(MainMidlet.getInstance()));
    }
}
