/*
 * Lists ranking categories as selectable rows, each option being an Object array holding a Byte
 * category and a label. Choosing a row shows a waiting message, installs a RankingHandler for the
 * response, requests the top ranking for category 0 or that category's ranking otherwise, and
 * records the label in selectedValue. Back clears the label and leaves. The ticker runs only while
 * the screen is shown.
 */
import java.util.Vector;

public final class RankingScreen extends Screen 
{
  private             Component listView         = null;
  private             Command     secondaryCommand;
  /**
   * Static, so other code can read the last chosen label; null until a row is chosen, and again
   * after back.
   */
  public static       String      selectedValue;
  private             Vector      options;

  public RankingScreen(Vector optLst) 
  {
    super(true);
    Ticker.start();
    title = Texts.get(270);
    name = "RANKING_SELECTION";
    backCommand      = new Command(1, Texts.get(50), this);
    secondaryCommand = new Command(2, Texts.get(300), this);
    
    Vector options = optLst;
    RankingScreen list = this;
    list.options = options;
    
    // The field starts null, so the list component is created during construction.
    if (list.listView == null) 
    {
      list.listView = new Component(0, Ui.titleHeight, ScreenManager.screenWidth,
                                                     ScreenManager.screenHeight - (Ui.titleHeight << 1));
      
      list.listView.scrollable  = true;
      list.listView.focusable   = true;
    }
    
    int itemsMax = options.size();
    for (int i = 0; i < itemsMax; i++) 
    {
      Object[] objects = (Object[])options.elementAt(i);

      ListItem item = null;
      item        =
        new ListItem(objects[1].toString());
      
      item.setFont(Skin.listFont);
      // Shift binds after addition, so this is font height plus twice padding and border; e.g. 14
      // + (3+1)*2 = 22.
      item.height  = (Skin.listFont.getHeight() + (item.padding + item.border << 1));
      // Every row triggers the same select command, which then reads the selected index.
      item.selectCommand  = secondaryCommand;
      list.listView.add(item, false);
    }
    
    list.listView.setLayout(1);
    list.content.add(list.listView, false);
    selectedValue = null;
  }
  
  public final void onHide()
  {
    Ticker.stop();
  }
  
  public final void onShow()
  {
    super.onShow();
    Ticker.start();
  }
  
  public final void onCommand(Object obj) 
  {
    Command command = (Command)((Object[])obj)[0];
    int index;
    switch (command.id) 
    {
      case 1:
        selectedValue = null;
        goBack(null);
        return;
      case 2:
        // With no selection nothing is sent and selectedValue keeps its value.
        if ((index = listView.getSelectedIndex()) < 0)
          break;
        Popups.showMessage(Texts.get(262), false);

        byte category = ((Byte)((Object[])options.elementAt(index))[0]).byteValue();
        // The handler is installed before the request is sent.
        Session.getInstance().responseHandler = new RankingHandler();
        if(category == 0)
          Requests.requestTopRanking(0);
        else
          Requests.requestRanking(0, category );
        
        selectedValue = ((Object[])options.elementAt(index))[1].toString();
        break;
      default:
        super.onCommand(obj);
        break;
    }
  }

}
