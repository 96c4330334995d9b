/*
 * Lists payment options as focusable rows and acts on the chosen one according to its kind. Kind 0
 * sends a prepared SMS, kind 1 asks for one line of text, kind 2 shows a two-field form, kind 3
 * opens a web request and kind 4 asks before dialling the option's target. The chosen option is
 * kept in selected, so the later dialog commands (ids 10 to 12) and the SMS result events act on
 * it. Ticker runs while the screen is shown and stops when it is hidden. showItems must run before
 * a row can be chosen, because the list component is created there.
 */
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

public final class ContactMenu extends Screen {
    private Vector items;

    private Component list;

    /**
     * Created anew each time a row of the matching kind is chosen; their ids 12, 11 and 10 bring
     * the dialog's confirm back into onCommand.
     */
    private Command callCommand, smsCommand, sendCommand;

    /**
     * Option of the most recently chosen row; the dialog commands and the SMS success report read
     * it.
     */
    PaymentOption selected;

    /**
     * Index of the row focused when the list is shown, chosen by showItems.
     */
    private int selectedIndex = 0;

    public ContactMenu() {
        super(true);
        Ticker.start();
        title = Texts.get(274);
        name = "MONEY";
        // The menu command exists only when a session is present.
        if (Session.current != null)
            optionCommand =
                    new Command(1000, "Menu", this);
        backCommand =
                new Command(99, Texts.get(50), this);
    }

    public final void showItems(Vector options) {
        items = options;
        // The list is built once and reused, and later calls only replace its rows; the shared
        // select command exists only when a session is present.
        if (list == null) {
            list = new Component(0, Theme.headerHeight, MainCanvas.width,
                    MainCanvas.height - Theme.headerHeight - Theme.footerHeight);
            list.scrollable = true;
            if (Session.current != null)
                list.selectCommand =
                        new Command(13, Texts.get(300), this);
        }
        list.removeAll();
        // Each option becomes a full-width row of Theme.rowHeight in the list font, using the
        // list's select command.
        for (int k = 0, l = items.size(); k < l; ++k) {
            PaymentOption contact =
                    (PaymentOption) items.elementAt(k);
            PaymentOptionItem contactItemView = new PaymentOptionItem(contact, 0, 0,
                    MainCanvas.width,
                    Theme.rowHeight);
            contactItemView.font =
                    contactItemView.focusFont =
                            Skin.listFont;
            contactItemView.selectCommand =
                    list.selectCommand;
            list.add(contactItemView, false);
        }
        // preselect the first option of kind 2
        selectedIndex = 0;
        for (int i = 0; i < options.size(); i++) {
            PaymentOption contact = (PaymentOption) options.elementAt(i);
            if (contact.kind == 2) {
                // When no option has kind 2, the first option is selected.
                selectedIndex = i;
                break;
            }
        }

        // The list is added to the screen only on the first call.
        if (list.parent == null)
            content.add(list, false);
        list.setLayout(1);
        list.getChild(selectedIndex).focus();

    }

    public final void onHide() {
        Ticker.stop();
    }

    public final void onShow() {
        super.onShow();
        // Restarts the ticker that onHide stopped.
        Ticker.start();
    }

    public final void onCommand(Object event) {
        Command command = (Command) ((Object[]) event)[0];
        switch (command.id) {
            case 10:
                // Confirms the call question by dialling the selected option's target through a
                // tel: request; if the platform refuses, the method simply returns.
                try {
                    MainCanvas.app.midlet.platformRequest(
                            (new StringBuffer()).append("tel:").append(selected.target).toString()
                    );
                } catch (ConnectionNotFoundException e) {
                    return;
                }
                break;

            case 12:
                // Confirms the text input: shows progress, submits the typed text with no second
                // value for the selected option, then closes the dialog.
                InputDialog panelScreen = (InputDialog) Screen.activeDialog;
                Dialogs.showProgress(Texts.get(42),
                        false);
                Controller.submitPayment(selected,
                        panelScreen.textField.getText(), null);
                panelScreen
                        .close();
                break;

            case 11:
                // Confirms the form: submits the two field texts, which were prefilled from the
                // option's text and target.
                InputDialog panelScreen1 = (InputDialog) Screen.activeDialog;
                Dialogs.showProgress(Texts.get(42),
                        false);
                Controller.submitPayment(selected, panelScreen1
                        .getFieldText(0), panelScreen1.getFieldText(1));
                panelScreen1.close();
                break;

            case 99:
                MainCanvas.getCurrentScreen().goBack(null);
                break;

            case 1001:
                // Menu entry 1001 opens screen 13 through Controller.
                Controller.showScreen(13);
                break;

            case 1000:
                // Builds a two-entry menu: the shared menu item and a new command 1001.
                command = new Command(1001, Texts.get(486), this);
                Vector commands = new Vector();
                commands.addElement(CommonCommands.menuItem);
                commands.addElement(command);
                showMenu(commands, 0);
                break;

            case 13:
                // The focused child is cast to PaymentOptionItem, and its option becomes selected.
                PaymentOptionItem contactItemView = (PaymentOptionItem) list.focusedChild;
                selected = contactItemView.option;
                switch (selected.kind) {
                    case 0:
                        Dialogs.showProgress(Texts.get(308),
                                false);
                        Controller.sendSms((new StringBuffer()).append(selected.text)
                                .append(Session.current.getUserName()).append(" ")
                                .append(Controller.gameCode).append(" ")
                                .append(MainCanvas.app.midlet.getAppProperty("clientid")).append(" ")
                                .append(MainCanvas.app.midlet.getAppProperty("Refcode")).toString(), "sms://"
                                + selected.target, new SmsSentHandler(
                                this
                        ), new SmsFailedHandler(this));
                        break;

                    case 1:
                        sendCommand =
                                new Command(12, Texts.get(241), this);
                        Dialogs.showTextInput(selected.title, sendCommand,
                                Command.cancel, 0);
                        break;

                    case 2:
                        smsCommand =
                                new Command(11, Texts.get(241), this);
                        String values[] = {
                                selected.text, selected.target
                        };
                        int inputTypes[] = {
                                0, 0
                        };
                        Dialogs.showForm(selected.title, values, inputTypes,
                                smsCommand, Command.cancel);
                        break;
                    case 3:
                        // text holds "<url>|<name prefix>", target holds a number
                        String url = selected.text.substring(0, selected.text.indexOf("|"));
                        String issuedName = selected.text.substring(selected.text.indexOf("|") + 1);
                        Controller.requestWeb(url, (new StringBuffer()).append(issuedName).append(Session.current.getUserName()).toString(), Integer.parseInt(selected.target), Texts.get(104));
                        break;

                    case 4:
                        callCommand =
                                new Command(10, Texts.get(241), this);
                        Dialogs.showQuestion(selected.text,
                                callCommand, null, Command.cancel);
                        break;

                    default:
                        // An unknown kind shows a message and returns.
                        Dialogs.showMessage(Texts.get(349), true);
                        return;
                }
                break;

            default:
                // Events whose id matches no case carry a status string as their second element;
                // on smsOK the option's text plus the user name is reported together with its
                // target.
                String s = (String) ((Object[]) event)[1];
                if ("smsOK".equals(s)) {
                    Dialogs.showMessage(Texts.get(311), false);
                    String issuedName = selected.text + Session.current.getUserName();
                    Controller.reportSmsSent(issuedName, selected.target);
                } else if ("smsFail".equals(s))
                    Dialogs.showMessage(Texts.get(310), false);
                break;
        }
    }
}
