/**
 * Declares nothing of its own; Text.get resolves to the inherited Texts lookup.
 */
public class Text extends Texts {
}
