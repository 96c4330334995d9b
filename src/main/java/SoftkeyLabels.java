/**
 * Adds nothing to Texts, so SoftkeyLabels.get reads the same shared numbered table.
 */
public class SoftkeyLabels extends Texts {
}
