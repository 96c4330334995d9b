/**
 * A way to top up: its kind (0 an SMS, 1 a code to enter, 2 a form of two fields, 3 a web page,
 * 4 a phone call), its title, and the text and target the kind uses.
 */
public final class PaymentOption {
    public byte kind;
    public String title, text, target;
}
