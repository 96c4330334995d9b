/**
 * Adds no members; calls through Strings reach the inherited static Texts.get lookup.
 */
public class Strings extends Texts {
}
