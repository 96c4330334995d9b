public final class TextUtil {

    /** The first max characters, with ".." after them when the text is longer. */
    public static String shorten(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "..";
    }

    /** The digits grouped in threes with dots: 1234567 gives "1.234.567". */
    public static String formatAmount(long amount) {
        String digits = Long.toString(Math.abs(amount));
        StringBuffer text = new StringBuffer(amount < 0 ? "-" : "");
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                text.append('.');
            }
            text.append(digits.charAt(i));
        }
        return text.toString();
    }
}
