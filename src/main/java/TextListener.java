/**
 * Callback that receives a single text value from its source.
 */
public abstract interface TextListener {
    abstract void onText(String value);
}
