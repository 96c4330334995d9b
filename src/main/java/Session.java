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

    public String getUserName() {
        return currentUser.name;
    }
}
