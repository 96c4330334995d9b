/**
 * A dialog of text fields under a title. Up and down move between the fields. Its commands leave
 * it open: their handler reads the fields and closes it.
 */
public class InputDialog extends Dialog {
    public TextInput textField;

    public InputDialog(String title, String[] values, int[] types, Command ok, Command cancel) {
        super(title, ok, cancel);
        autoClose = false;
        int y = lines.length * Font.getDefault().getHeight() + 4;
        for (int i = 0; i < values.length; i++) {
            TextInput field = new TextInput(values[i], types[i]);
            field.setBounds(0, y, width - (inset() << 1), Theme.rowHeight);
            add(field, false);
            y += Theme.rowHeight + 4;
        }
        place(y);
        textField = (TextInput) children[0];
        textField.focus();
    }

    public final String getFieldText(int index) {
        return ((TextInput) children[index]).getText();
    }
}
