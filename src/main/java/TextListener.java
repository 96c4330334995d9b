/**
 * Callback that receives a single string value through onText.
 */
public interface TextListener {
    void onText(String value);
}
