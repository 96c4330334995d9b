/**
 * Takes the received packets of one part of the program: the one whose code it accepts (the game
 * type of a table, 0 for the program's own packets).
 */
public interface CommandHandler {
    void handleCommand(Packet packet);

    boolean isAcceptCode(byte code);
}
