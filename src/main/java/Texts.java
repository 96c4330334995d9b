/*
 * Builds the id-to-text table on the first get call and keeps it for all later calls. A missing id
 * comes back as "#" plus the number, so an unknown 12 gives "#12".
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The program's texts by number, read once from /texts.txt: a "number=text" line each, in UTF-8.
 */
public class Texts {
    /** The language: 0 is Vietnamese. */
    public static int current;
    private static Hashtable table;

    public static String get(int id) {
        if (table == null) {
            // The result is stored even when loading failed. An empty table is not retried, so
            // every id then shows as "#" plus its number.
            table = load();
        }
        String text = (String) table.get(new Integer(id));
        return text != null ? text : "#" + id;
    }

    private static Hashtable load() {
        Hashtable texts = new Hashtable();
        try {
            InputStream in = Texts.class.getResourceAsStream("/texts.txt");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The file is buffered whole, so it decodes as UTF-8 in one step and multibyte
            // characters stay intact.
            for (int b; (b = in.read()) != -1;) {
                bytes.write(b);
            }
            in.close();
            String all = new String(bytes.toByteArray(), "UTF-8");
            for (int start = 0, end; start < all.length(); start = end + 1) {
                end = all.indexOf('\n', start);
                if (end < 0) {
                    end = all.length();
                }
                String line = all.substring(start, end).trim();
                int equals = line.indexOf('=');
                // A line without a key is skipped. A non-numeric key throws, and the catch ends
                // loading while keeping the entries parsed so far.
                if (equals > 0) {
                    texts.put(Integer.valueOf(line.substring(0, equals)), line.substring(equals + 1));
                }
            }
        } catch (Exception e) {
        }
        return texts;
    }
}
