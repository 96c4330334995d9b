/**
 * The scroll bar of a component's content.
 */
public class Scrollbar {
}
