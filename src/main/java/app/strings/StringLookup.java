package app.strings;

/**
 * Hands each lookup on to {@link core.strings.StringLookup#decode(String)}.
 */
public final class StringLookup {

    private StringLookup() {
    }

    public static String lookup(String id) {
        return core.strings.StringLookup.decode(id);
    }
}
