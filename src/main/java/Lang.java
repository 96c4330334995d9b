/**
 * The browser's texts: the program's text table and its language.
 */
public class Lang extends Texts {
}
