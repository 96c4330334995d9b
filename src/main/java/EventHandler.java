/**
 * Receives commands and events. The event is an Object array: the command at 0, then any data
 * its sender adds.
 */
public interface EventHandler {
    void onCommand(Object event);
}
