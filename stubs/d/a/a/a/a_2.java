package d.a.a.a;

/**
 * Stand-in for a number helper of a library that can't be named (only its obfuscated name is
 * known): reads a decimal int, or gives the default when the text is not one.
 */
public class a_2 {
    public static int a(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
