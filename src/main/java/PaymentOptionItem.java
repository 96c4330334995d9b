/**
 * The row of the top-up menu that shows one option's title, in its focus font while focused.
 */
public final class PaymentOptionItem extends Label {
    public final PaymentOption option;
    public Font focusFont;

    public PaymentOptionItem(PaymentOption option, int x, int y, int width, int height) {
        super(option.title);
        this.option = option;
        setBounds(x, y, width, height);
        focusable = true;
        padding = 2;
        alignment = 6;
    }

    public final void paint() {
        if (focused) {
            GraphicsUtil.fillGradient(MainCanvas.graphics, Ui.selectedColorTop, Ui.selectedColorBottom, 0, 0, width, height, false);
        }
        Font normal = font;
        font = focused ? focusFont : font;
        super.paint();
        font = normal;
    }
}
