package core.strings;

/**
 * The code's hidden-string lookup: it decodes nothing and hands back what it is given.
 */
public final class StringLookup {

    private StringLookup() {
    }

    public static String decode(String value) {
        return value;
    }
}
