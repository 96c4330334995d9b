/*
 * Parses an XHTML byte stream on its own thread into the loader's current page, mapping each
 * recognised element name to a Tag class and keeping open elements on the loader's stack. Start
 * tags create and push a Tag, matching end tags finish and pop it, and text goes to the Tag on
 * top. Parsing stops at document end, at the closing html root, on abort or on any exception, and
 * the loader is told the page is loaded in every case.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class HtmlParserThread extends Thread {

  HtmlParserThread(HtmlLoader loader, String url, DataInputStream input)
  {
      owner = loader;
      this.url = url;
      this.input = input;
  }

  public final void run()
  {
      // The page is created before parsing so that the loop's abort check and the final callback
      // both have it.
      owner.currentPage = new Page(url);
      InputStreamReader inputstreamreader = null;
      try
      {
          KXmlParser parser = new KXmlParser();
          String s;
          Class tagClass;
          Tag xhtmlelement;
          inputstreamreader = new InputStreamReader(input, "utf-8");
          BrowserScreen.getInstance().refresh();
          parser.setInput(inputstreamreader);
          // kXML relaxed mode lets the parser accept markup that is not well-formed XML, as HTML
          // often is.
          parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
          int previous = -1;
          Theme theme = App.getTheme();
          // default colours and font, inherited by the root element
          Tag defaultStyle = new InlineTag();
          defaultStyle.foreground = theme.getColor("xhtml.fg.color");
          defaultStyle.background = theme.getColor("xhtml.bg.color");
          defaultStyle.font = theme.getFont("xhtml.font");
          parse:
          for(int k = -1; !owner.currentPage.isAborted();) {
              // Both start at -1, so the first pass reads the starting event; later, when next
              // returns the same type twice, this re-reads the event already at the cursor.
              if(k == previous) {
                k = parser.getEventType();
              }
              previous = k;
              switch(k)
              {
                case XmlPullParser.START_TAG:
                  s = parser.getName().toLowerCase();
                  // Names with no registered class are skipped and never pushed, so their end tags
                  // will not match the top of the stack.
                  if((tagClass = (Class)owner.tagClasses.get(s)) != null)
                  {
                    Tag xhtmlelement2 = (Tag)tagClass.newInstance();
                    if(owner.stack.isEmpty()) {
                      // Only a root element takes the theme defaults.
                      xhtmlelement2.inherit(defaultStyle);
                    }

                    xhtmlelement2.start(HtmlLoader.getInstance(), owner.currentPage, parser);
                    owner.push(xhtmlelement2);
                  }
                break;

                case XmlPullParser.END_TAG:
                  s = parser.getName().toLowerCase();
                  if((xhtmlelement = owner.peek()) != null)
                  {
                    // An end tag that does not match the top element is ignored, leaving the stack
                    // as it was.
                    if(s.equals(xhtmlelement.getName()))
                    {
                      HtmlLoader.getInstance();
                      xhtmlelement.end(owner.currentPage);
                      owner.pop();
                      // Closing the outer html element stops parsing even if more input follows.
                      if(owner.stack.isEmpty() && xhtmlelement.getName().equals("html"))
                            break parse;
                    }
                  }
                break;

                case XmlPullParser.TEXT:
                          xhtmlelement = owner.peek();
                String text = parser.getText();
                if(xhtmlelement != null && text.length() > 0)
                {
                    xhtmlelement.addText(xhtmlelement, text);
                }
                break;

                case XmlPullParser.END_DOCUMENT:
                break parse;
              }
              k = parser.next();
          }
      } catch(UnsupportedEncodingException unsupportedencodingexception) {
      } catch(XmlPullParserException xmlpullparsererr) {
      } catch(Exception exception) {
      } finally {
           try
           {
             if(inputstreamreader != null)
               inputstreamreader.close();
           }
           catch(IOException e)
           {
           }
      }

      // Reached after every exit from the loop, including aborts and swallowed exceptions, with
      // whatever the page holds at that point.
      HtmlLoader.getInstance().onPageLoaded(url, "GET", null, owner.currentPage);
  }

  private final HtmlLoader owner;
  private final String url;
  private final DataInputStream input;
}
