/**
 * The running game: the table screen that takes its packets, the game type, the signed-in player
 * and the command that leaves the table.
 */
public final class Game {
    public static Object listener;
    public static int mode;
    public static Player localPlayer;
    public static Command exitCommand;
}
