/*
 * Downloads search results and loads them into SearchScreen's song list on a worker thread.
 * setSearchQuery builds the url and startFetch starts a thread that executes run, which calls
 * fetchRows to read the whole response, split it into CRLF-separated lines and each line into
 * |-separated fields. Unless cancelled meanwhile, each row becomes a list group through
 * processRow, with its third field split on commas into tone codes. A failed fetch closes the
 * dialog and, unless cancelled, sets failed and repeats the search.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;

public final class RingtoneFetcher extends Thread {
    
    /**
     * Scratch value holding the tone label processRow added last.
     */
    public String status = "";
    
    public Thread worker;
    /**
     * Per-row tone codes: the third field of each row split on commas.
     */
    public String[][] rowFields;
    public String url;
    private String searchQuery;
    public String[] lines;
    /**
     * Last downloaded table, static and also handed to the list as songTable.
     */
    public static String[][] pageRows;
    
    public static boolean noResults;
    public boolean cancelled;
    public static boolean failed;

    public final void setSearchQuery(String query) {
        searchQuery = query;
        url = "http://smsget.tones.example/Default.aspx?search=" + searchQuery;
        System.out.println("duong = " + url);
    }

    /**
     * Percent-encodes one query word as UTF-8; letters, digits and "-_.~" stay as they are.
     * Example: "mùa&x" becomes "m%C3%B9a%26x".
     */
    public static String encode(String word) {
        StringBuffer out = new StringBuffer();
        try {
            byte[] bytes = word.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                // Masking yields 0–255, so bytes above 127 from UTF-8 index the hex table with b
                // >> 4 in 0–15 rather than going negative.
                int b = bytes[i] & 0xff;
                if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                        || "-_.~".indexOf(b) >= 0) {
                    out.append((char) b);
                } else {
                    out.append('%').append("0123456789ABCDEF".charAt(b >> 4))
                            .append("0123456789ABCDEF".charAt(b & 15));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    /**
     * Row "A|x|1,,3|y" with tones {"1", "", "3"} adds group A, the fixed download label because
     * field 1 is non-empty, child "y", then labels for tones 0 and 2; all use the current
     * pageNumber, which rises by one per row.
     */
    private void processRow(String[] fields, String[] tones) {
        SongGroupList list = SearchScreen.instance.list;
        list.addGroup(fields[0]);
        SongGroupList.highlighted = true;
        for (int i = 1; i < fields.length; i++) {
            // the third field holds the tone codes and is skipped here
            if (i == 2) {
                continue;
            }
            String s = fields[i];
            if (!s.equals("")) {
                if (i == 1) {
                    s = "Tải Nhạc Chuông";
                }
                SearchScreen.instance.list.addChild(s, SearchScreen.instance.pageNumber);
            }
        }
        for (int j = 0; j < tones.length; j++) {
            if (!tones[j].equals("")) {
                if (j == 0) {
                    status = "Nhạc Chờ VietTel";
                } else {
                    if (j == 1) {
                        status = "Nhạc Chờ Vina";
                    } else if (j == 2) {
                        status = "Nhạc Chờ Mobi";
                    } else {
                        // Every tone index of 3 or more gets this same label.
                        status = "Nhạc Chờ S.Fone";
                    }
                }
                SearchScreen.instance.list.addChild(status, SearchScreen.instance.pageNumber);
            }
        }
        SearchScreen.instance.pageNumber++;
    }

    public final void startFetch() {
        cancelled = false;
        worker = new Thread(this);
        worker.start();
    }

    public final void restartFetch() {
        worker = new Thread(this);
        worker.start();
        cancelled = true;
    }

    public final void run() {
        try {
            pageRows = fetchRows();
            // Checked only after the download ends, so a cancelled fetch still reads the whole
            // response before discarding it.
            if (cancelled) {
                SongGroupList.highlighted = false;
                return;
            }
            MainCanvas.screen.dialogOpen = false;
            rowFields = new String[pageRows.length][];
            SearchScreen.instance.list.songTable = pageRows;
            for (int k = 0; k < pageRows.length; k++) {
                rowFields[k] = MainCanvas.split(pageRows[k][2], ",");
                processRow(pageRows[k], rowFields[k]);
            }
            // Compares against 20 pixels per row: 8 rows need 160, so a shorter list shows the
            // down arrow.
            if (SearchScreen.instance.list.height < pageRows.length * 20) {
                SearchScreen.instance.list.showDownArrow = true;
            }
        } catch (Exception e) {
            for (int i = 0; i < 2400; i++) {
                if (i == 2399) {
                    MainCanvas.screen.dialogOpen = false;
                    SongGroupList.highlighted = false;
                    if (!cancelled) {
                        failed = true;
                        SearchScreen.instance.search(SearchScreen.instance.searchField);
                    }
                }
            }
        }
    }

    private String[][] fetchRows() throws IOException {
        InputStream in = Connector.openInputStream(url);
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while (true) {
                int b = in.read();
                if (b == -1) {
                    break;
                }
                buffer.write(b);
            }
            byte[] raw = buffer.toByteArray();
            String response = new String(raw, "UTF-8");
            // An empty body still goes on: split gives {""}, so rows has length 0 and an empty
            // table is returned after the search restarts.
            if (response.equals("")) {
                noResults = true;
                SongGroupList.highlighted = false;
                MenuPanel.centerKey.label = "Tìm";
                SearchScreen.instance.search(SearchScreen.instance.searchField);
            }
            lines = MainCanvas.split(response, "\r\n");
            // The last split element is never parsed; for "a|b\r\nc|d\r\n" it is the empty piece
            // after the final CRLF, leaving 2 rows.
            String[][] rows = new String[lines.length - 1][];
            for (int i = 0; i < lines.length - 1; i++) {
                rows[i] = MainCanvas.split(lines[i], "|");
            }
            buffer.close();
            return rows;
        } finally {
            // Closes the connection stream on both normal return and exception.
            if (in != null) {
                in.close();
            }
        }
    }
}
