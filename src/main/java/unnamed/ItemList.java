/*
 * Keeps DisplayName entries in ascending case-insensitive order by display name. Each insert
 * copies into a new array one entry larger, and entries of type 2 are counted.
 */
package unnamed;

public final class ItemList {

    public String name;
    public DisplayName[] items;
    public int selectedIndex;
    public boolean expanded;
    private int typeCount;

    public ItemList() {
        name = "null";
        selectedIndex = 0;
        expanded = false;
    
        reset();
    }

    public ItemList(String n) {
        name = n;
        selectedIndex = 0;
        expanded = false;
      
        reset();
    }

    private void reset() {
        items = new DisplayName[0];
        typeCount = 0;
    }

    /**
     * Scans to the first entry that p does not sort after; ties count as greater, so p lands after
     * equal names. Inserting "Banana" into apple, cherry stops at cherry, index 1. Always returns
     * 0.
     */
    public final int insertSorted(DisplayName p) {
        int insIdx = 0;
        for (insIdx = 0; insIdx < items.length && isGreaterIgnoreCase(p.getDisplayName(), items[insIdx].getDisplayName()); insIdx++) {
        }
        DisplayName[] newItems = new DisplayName[items.length + 1];
        for (int i = 0; i < insIdx; i++) {
            newItems[i] = items[i];
        }
        newItems[insIdx] = p;
        for (int i = insIdx + 1; i < newItems.length; i++) {
            newItems[i] = items[i - 1];
        }
        items = newItems;
        if (p.type == 2) {
            typeCount++;
        }
        return 0;
    }

    /**
     * Compares the lower-cased strings char by char. When one is a prefix of the other, the longer
     * or equal one counts as greater, so "app" against "apple" is false and "apple" against
     * "apple" is true.
     */
    private static boolean isGreaterIgnoreCase(String s1, String s2) {
        s1 = s1.toLowerCase();
        s2 = s2.toLowerCase();
        for (int i = 0; i < s1.length() && i < s2.length(); i++) {
            if (s1.charAt(i) > s2.charAt(i)) {
                return true;
            } else if (s1.charAt(i) < s2.charAt(i)) {
                return false;
            }
        }
        if (s1.length() >= s2.length()) {
            return true;
        } else {
            return false;
        }
    }
}
