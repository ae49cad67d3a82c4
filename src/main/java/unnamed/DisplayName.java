/*
 * Holds a name with an optional alias and a numeric type; getDisplayName prefers the alias.
 */
package unnamed;

public final class DisplayName {

    public String name;
    private String alias;
    public int type = 0;

    public DisplayName() {
    }

    public DisplayName(String nm) {
        name = nm;
    }

    /**
     * An alias made only of whitespace counts as absent, so the name is returned instead.
     */
    public final String getDisplayName() {
        if (alias != null && alias.length() > 0 && alias.trim().length() > 0) {
            return alias;
        }
        return name;
    }
}
