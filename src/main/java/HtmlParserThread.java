import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

final class HtmlParserThread extends Thread {

  HtmlParserThread(HtmlLoader htmlloader, String s, DataInputStream datainputstream)
  {
      owner = htmlloader;
      url = s;
      input = datainputstream;
  }

  public final void run()
  {
      owner.document = new HtmlDocument(url);
      InputStreamReader inputstreamreader = null;
      try
      {
          XmlParser xmlpullparser = null;
          String s;
          Class class1;
          HtmlElement xhtmlelement;
          inputstreamreader = new InputStreamReader(input, "utf-8");
          owner.view.clear();
          (xmlpullparser = new XmlParser()).setInput(inputstreamreader);
          xmlpullparser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
          int previous = -1;
          Theme theme = Config.getTheme();
          // default colours and font, inherited by the root element
          HtmlElement defaultStyle = new DefaultStyleElement();
          defaultStyle.fgColor = theme.getColor("xhtml.fg.color");
          defaultStyle.bgColor = theme.getColor("xhtml.bg.color");
          defaultStyle.font = theme.getFont("xhtml.font");
          parse:
          for(int k = -1; !owner.document.isAborted();) {
              if(k == previous) {
                k = xmlpullparser.getEventType();
              }
              previous = k;
              switch(k)
              {
                case 2:
                  s = xmlpullparser.getName().toLowerCase();
                  if((class1 = (Class)HtmlLoader.getTagClasses(owner).get(s)) != null)
                  {
                    HtmlElement xhtmlelement2 = (HtmlElement)class1.newInstance();
                    if(HtmlLoader.getElementStack(owner).isEmpty()) {
                      xhtmlelement2.inheritStyle(defaultStyle);
                    }

                    xhtmlelement2.open(HtmlLoader.getInstance(), owner.document, xmlpullparser);
                    HtmlLoader.pushElement(owner, xhtmlelement2);
                  }
                break;

                case 3:
                  s = xmlpullparser.getName().toLowerCase();
                  if((xhtmlelement = owner.currentElement()) != null)
                  {
                    if(s.equals(xhtmlelement.getTagName()))
                    {
                      HtmlLoader.getInstance();
                      xhtmlelement.close(owner.document);
                      HtmlLoader.popElement(owner);
                      if(HtmlLoader.getElementStack(owner).isEmpty() && xhtmlelement.getTagName().equals("html"))
                            break parse;
                    }
                  }
                break;

                case 4:
                          xhtmlelement = owner.currentElement();
                String s1 = xmlpullparser.getText();
                if(xhtmlelement != null && s1.length() > 0)
                {
                    xhtmlelement.appendText(xhtmlelement, s1);
                }
                break;

                case 1:
                break parse;
              }
              k = xmlpullparser.next();
          }
      } catch(UnsupportedEncodingException unsupportedencodingexception) {
      } catch(XmlParseException xmlpullparsererr) {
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

      HtmlLoader.getInstance().onDocumentLoaded(url, "GET", null, owner.document);
  }

  private final HtmlLoader owner;
  private final String url;
  private final DataInputStream input;
}
