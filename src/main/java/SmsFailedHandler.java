/**
 * Tells the top-up menu that its SMS could not be sent: "smsFail".
 */
final class SmsFailedHandler extends SmsSentHandler {

    SmsFailedHandler(ContactMenu menu) {
        super(menu, "smsFail");
    }
}
