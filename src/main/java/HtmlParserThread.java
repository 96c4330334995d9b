import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class HtmlParserThread extends Thread {

  HtmlParserThread(HtmlLoader htmlloader, String s, DataInputStream datainputstream)
  {
      owner = htmlloader;
      url = s;
      input = datainputstream;
  }

  public final void run()
  {
      owner.currentPage = new Page(url);
      InputStreamReader inputstreamreader = null;
      try
      {
          KXmlParser xmlpullparser = null;
          String s;
          Class class1;
          Tag xhtmlelement;
          inputstreamreader = new InputStreamReader(input, "utf-8");
          BrowserScreen.getInstance().refresh();
          (xmlpullparser = new KXmlParser()).setInput(inputstreamreader);
          xmlpullparser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
          int previous = -1;
          Theme theme = App.getTheme();
          // default colours and font, inherited by the root element
          Tag defaultStyle = new InlineTag();
          defaultStyle.foreground = theme.getColor("xhtml.fg.color");
          defaultStyle.background = theme.getColor("xhtml.bg.color");
          defaultStyle.font = theme.getFont("xhtml.font");
          parse:
          for(int k = -1; !owner.currentPage.isAborted();) {
              if(k == previous) {
                k = xmlpullparser.getEventType();
              }
              previous = k;
              switch(k)
              {
                case XmlPullParser.START_TAG:
                  s = xmlpullparser.getName().toLowerCase();
                  if((class1 = (Class)owner.tagClasses.get(s)) != null)
                  {
                    Tag xhtmlelement2 = (Tag)class1.newInstance();
                    if(owner.stack.isEmpty()) {
                      xhtmlelement2.inherit(defaultStyle);
                    }

                    xhtmlelement2.start(HtmlLoader.getInstance(), owner.currentPage, xmlpullparser);
                    owner.push(xhtmlelement2);
                  }
                break;

                case XmlPullParser.END_TAG:
                  s = xmlpullparser.getName().toLowerCase();
                  if((xhtmlelement = owner.peek()) != null)
                  {
                    if(s.equals(xhtmlelement.getName()))
                    {
                      HtmlLoader.getInstance();
                      xhtmlelement.end(owner.currentPage);
                      owner.pop();
                      if(owner.stack.isEmpty() && xhtmlelement.getName().equals("html"))
                            break parse;
                    }
                  }
                break;

                case XmlPullParser.TEXT:
                          xhtmlelement = owner.peek();
                String s1 = xmlpullparser.getText();
                if(xhtmlelement != null && s1.length() > 0)
                {
                    xhtmlelement.addText(xhtmlelement, s1);
                }
                break;

                case XmlPullParser.END_DOCUMENT:
                break parse;
              }
              k = xmlpullparser.next();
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

      HtmlLoader.getInstance().onPageLoaded(url, "GET", null, owner.currentPage);
  }

  private final HtmlLoader owner;
  private final String url;
  private final DataInputStream input;
}
