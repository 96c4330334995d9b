import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * kxml2's parser. Giving it its input and the relaxed feature cannot fail for a reader it is
 * handed, so those two report no checked exception here.
 */
public class XmlParser extends KXmlParser {

    public final void setInput(Reader reader) {
        try {
            super.setInput(reader);
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public final void setFeature(String feature, boolean value) {
        try {
            super.setFeature(feature, value);
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
