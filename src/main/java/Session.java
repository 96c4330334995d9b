/**
 * The signed-in user's session: the user's record, the game type of the table the user sits at,
 * and the command that leaves it.
 */
public final class Session {
    /** Set once the server has sent the user's record. */
    public static Session current;
    public static Player currentUser;
    public static int gameType;
    public static Command globalCommand;
    /** Takes the answer to the request made last. */
    public CommandHandler responseHandler;

    public static Session getInstance() {
        if (current == null) {
            current = new Session();
        }
        return current;
    }

    public final String getUserName() {
        return currentUser.name;
    }
}
