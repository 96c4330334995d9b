/*
 * Shows a list of Command objects as a popup, sizing itself from the labels and the screen,
 * drawing a highlighted row, and turning key and pointer input into selection changes and command
 * execution. setItems must run before painting, since it fixes row height, size and position.
 * Activating a row runs its Command and closes the current screen's popup unless the list was
 * swapped meanwhile. The popup's own back and select commands come back through onCommand.
 */
import java.util.Vector;

/**
 * A popup list of commands.
 */
public final class ItemListView extends Component implements EventHandler 
{
  public Scrollbar         scrollbar;
  /**
   * Index into items of the highlighted row; setItems resets it to 0.
   */
  private int              selectedIndex = 0;
  private int              rowHeight;
  private Font             primaryFont;
  private Font             secondaryFont;
  private Vector           items;
  /**
   * Set when setItems swaps in a different list; activateSelected reads and clears it to keep the
   * popup open once.
   */
  public boolean           itemsReplaced = false;  
  
  
  public ItemListView() 
  {
    this(null);
  }
  
  public ItemListView(Font font) { this(font, font); }
  
  private ItemListView(Font primary, Font secondary) 
  {
    // If either font is null, both fall back to the menu font, which is what the no-argument
    // constructor gets.
    primaryFont   = (primary == null || secondary == null) ? MenuScreen.menuFont : primary;
    secondaryFont = (primary == null || secondary == null) ? MenuScreen.menuFont : secondary;
    border        = 1;
    padding       = 3;
    backCommand   = new Command(0, SoftkeyLabels.get(0), this);
    selectCommand = new Command(2, SoftkeyLabels.get(7),  this);
    focusable     = true;
    scrollable    = true;
    // Rows are as tall as the taller font plus a margin above and below.
    rowHeight     = Math.max( primaryFont.getHeight(), secondaryFont.getHeight() );
    rowHeight     = rowHeight + (Ui.margin << 1);    
  }
    
  /** 
   * set an item list for this view
   */  
  public final void setItems(Vector vector, int align) 
  {
    selectedIndex = 0;
    pressed = false;
    // Set only when replacing a different non-null list, not on the first call or when the same
    // Vector is passed again.
    if (items != null && items != vector) 
    {
      itemsReplaced = true;
    }


    items    = vector;
    rowHeight = Math.max(primaryFont.getHeight(), secondaryFont.getHeight());
    rowHeight = rowHeight + (Ui.margin << 1);
    
    int itemcount = vector.size();
    int textWidth = 0;
    contentSize.width = 0;
    contentSize.height = rowHeight * itemcount;
    // Height adds padding and border on both sides, then is capped; e.g. rows of 20 and 5 items
    // give 100, plus (3+1)*2 = 108, before the cap.
    height = contentSize.height + ((padding + border) << 1);
    if (height > ScreenManager.maxPopupHeight)
      height = ScreenManager.maxPopupHeight;

    int i = itemcount;    
    // The widest label wins; only primaryFont measures, and every element must be a Command.
    while (--i >= 0) 
    {
      textWidth = primaryFont.stringWidth( ((Command)vector.elementAt(i)).label );
      contentSize.width =  contentSize.width > textWidth ? contentSize.width : textWidth ;
    }
  
    if (contentSize.width <  ScreenManager.halfWidth)
      contentSize.width =  ScreenManager.halfWidth;

    // Width never drops below half the screen plus the frame; e.g. labels narrower than a
    // halfWidth of 120 give 120 + 8 + 5 = 133.
    width = contentSize.width + ((border + padding) << 1) + 5;

    // posY starts at the top of the softkey bar while targetY sits the popup's height plus one
    // above it, so the start and target differ vertically.
    targetY = ScreenManager.screenHeight - Ui.softkeyHeight - height - 1;
    posY = ScreenManager.screenHeight - Ui.softkeyHeight;
    // The loop body runs once; each case leaves through break FOR.
    FOR: for (;;) 
    { 
      switch (align)
      {
        case 0 : // move me to the west
          posX = 1;
          targetX = 1;
          break FOR;
        case 1 : // move me to east
          posX = ScreenManager.screenWidth - width;
          targetX = posX;
          break FOR;
        case 2 : // center me 
        default : 
        // Any align other than 0 or 1 centres; e.g. halfWidth 120 and width 133 give 120 - 66 =
        // 54.
        targetX = posX = ScreenManager.halfWidth - ( width >> 1 );
        break FOR;
      }      
    } // end FOR
  }
  
  public final void paint() 
  {
    // Drawing is shifted by the scroll offset and shifted back at the end so later painting is
    // unaffected.
    ScreenManager.graphics.translate(-scrollX, -scrollY);        
    if (items != null && !items.isEmpty()) 
    {              
      for (int k = 0, i = items.size(); k < i; k++) 
      {
        if (selectedIndex == k)
        {
          // The highlight spans the content width, leaving out border and padding on both sides.
          GraphicsUtil.fillGradient(ScreenManager.graphics, pressed ? Ui.pressedColorTop : Ui.selectedColorTop, pressed ? Ui.pressedColorBottom : Ui.selectedColorBottom, 0, k * rowHeight, width - ((border + padding) << 1) - 1, rowHeight - 1, false);
        }
        
        // draw the item label
        primaryFont.drawString(ScreenManager.graphics, ((Command)items.elementAt(k)).label, Ui.margin, k * rowHeight + Ui.margin, 0|20 );
        
        // select rect
        if (selectedIndex == k)
        {
          ScreenManager.graphics.setColor(Ui.selectionBorderColor);            
          ScreenManager.graphics.drawRect( 0, k * rowHeight, width - ((border + padding) << 1) - 1, rowHeight - 1 );
        }
      
        // draw the item icon, if it has one
        if (((Command)items.elementAt(k)).icon != null)
        {
          ScreenManager.graphics.drawImage(((Command)items.elementAt(k)).icon.getImage(), 
                      width - ((border + padding) << 1) - 1, 
                      k * rowHeight + Ui.margin,
                      (0 | 8 | 16));
        }
      }
    }
    ScreenManager.graphics.translate( scrollX, scrollY);        
  }
  
  // pointer events
  public final boolean onPointerPressed(int x, int y) 
  {
    int index = itemAt(x, y);
    // A press outside every row keeps the old selection but clears pressed.
    selectedIndex = index >= 0 ? index : selectedIndex;
    pressed = index >= 0;
    return super.onPointerPressed(x, y);
  }

  public final boolean onPointerReleased(int i, int j) 
  {
    if (super.onPointerReleased(i, j)) 
    {
      pressed = false;
      return true;
    } 
    return false;
  }
  
  public final boolean onPointerClicked(int i, int j) 
  {    
    int index = itemAt(i, j);
    if (selectedIndex == index) 
    {
      selectedIndex = index;      
      // Activates only when the click lands on the row chosen at press time, the press hit a row
      // and no drag happened.
      if (pressed && !dragged)
      {
        activateSelected();
        return true;
      } 
      pressed = false;
    }
    return super.onPointerClicked(i, j);
  }
  
  /**
   * for a set of coordinates, get the index of the list item
   */
  private int itemAt(int x, int y) 
  {
    if (items == null || items.isEmpty())
      return -1;
    
    int localX;
    int localY;
    int k = items.size();
    for (int j = 0; j < k; j++) 
    {
      // Converts to content coordinates by removing position and border and adding the scroll
      // offset.
      localX = x - posX - border + scrollX;
      localY = y - posY - border + scrollY;
      // Bounds are strict, so a point exactly on a row edge matches nothing; e.g. with rows of 20,
      // localY 20 gives -1.
      if (localX > 0 && localX < width && localY > j * rowHeight && localY < j * rowHeight + rowHeight) 
      {
        return j;
      }
    }
    return -1;
  } 

  
  /** 
   * key presses
   */
  public final boolean handleKey(int type, int code) 
  {
    boolean selectionChanged = false;
    
    // We don't want the parent canvas receiving these events
    if(code == -3 || code == -4) 
      return true;
          
    // Type 1 runs the selected command and any other type only marks the row pressed, so the
    // command runs once per press and release.
    if (code == -5) 
    {
      if (type == 1) 
      {
        activateSelected();
        pressed = false;
      } 
      else
        pressed = true;
      return true;
    } 
    else if (code == -2) 
    {
      if (type != 0)
        return selectionChanged; // down
      
      if (items != null && !items.isEmpty()) 
      {
        // Moving past the last row wraps to the first; e.g. with 5 items, index 4 goes to 0.
        if (selectedIndex < items.size() - 1) 
          selectedIndex++;
        else 
          selectedIndex = 0;
        selectionChanged = true;
      }
    } 
    else if (code == -1) 
    {
      if (type != 0)
        return selectionChanged; // up
      
      if (items == null || items.isEmpty())
        return selectionChanged;
    
      // Moving up from row 0 wraps to the last row.
      if (selectedIndex > 0) 
        selectedIndex--;
      else 
        selectedIndex = items.size() - 1;
        
      selectionChanged = true;
    }
    
    // Scrolls so the newly selected row's rectangle, in content coordinates, is visible.
    if (selectionChanged)
      scrollIntoView(0, selectedIndex * rowHeight, width - ((padding + border) << 1), rowHeight);
    
    return selectionChanged;
  }    
  
  /**
   * set selected item by index, set selection rect to that item
   */
  public final void setSelectedIndex(int i) 
  {
    selectedIndex = i;
    scrollIntoView(0, selectedIndex * rowHeight, width - ((padding + border) << 1), rowHeight);
  }
  
  protected final void onShow() 
  {
    super.onShow();
    Ui.register(this);
  }
  
  public final void onHide() 
  {
    Ui.unregister(this);
  }
  
  /**
   * activate whatever is selected
   */
  private void activateSelected() 
  {
    // An empty list or an out-of-range index does nothing.
    if (items == null || selectedIndex < 0 || selectedIndex >= items.size())
      return;

    ((Command) items.elementAt(selectedIndex)).execute(
      new Command[] { (Command) items.elementAt(selectedIndex)});
    
    // If the command called setItems with a new list, the popup stays open to show it and the flag
    // resets for the next activation.
    if (!itemsReplaced)
      ScreenManager.getCurrentScreen().closePopup();
    else
      itemsReplaced = false;
  }

  public final void onCommand(Object obj) 
  {
    Command command = (Command)((Object[])obj)[0];
    // Ids match the constructor's commands: 2 is select, 0 is back.
    switch (command.id) 
    {
      case 2:
        activateSelected();
        return;
      case 0:
        ScreenManager.getCurrentScreen().closePopup();
        return;
      default:
        break;
    }    
  }
  
}
