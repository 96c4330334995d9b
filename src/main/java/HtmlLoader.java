/*
 * Loads HTML pages for a J2ME browser and turns them into a Page. A page address either goes to a
 * TextListener or starts a FetchThread, and parse() sends page addresses to an HtmlParserThread
 * and image addresses to Page.addImage. request() opens a connection and process() picks a
 * content-type handler, falling back to parseResponse(). parseResponse() buffers the body and runs
 * a relaxed kXML pull parser over it, creating one Tag object per known element and tracking open
 * elements on a stack. All of this shares state held by one lazily created instance: the tag
 * table, tag stack, current page, base URL and listeners, while the static lock pairs
 * waitForImage() with releaseLock() and request().
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class HtmlLoader implements ContentHandler,LoaderCallback {
	/**
	 * Single shared loader, built by getInstance() and cleared by reset() so the next call builds
	 * a fresh one.
	 */
	private static HtmlLoader instance;//Instance
    public TextListener textListener;//Class that you can call for callback info.
    
    private BrowserScreen screen;
    /**
     * Scheme plus host, set by parse(); used by resolveUrl() only when a textListener is set.
     */
    private String baseUrl;
    /**
     * Page most recently created by parseResponse(); reset() aborts it, and image data is only
     * added while it is not aborted.
     */
    public Page currentPage = null;
    
    public static String startUrl;
    
    private CloseHandler handler = null;//Handler to send callback to.
    
    /**
     * Defaults to this loader, so the onReady() calls made during loading reach onReady() below
     * unless the field is replaced.
     */
    public LoaderCallback callback = this;//Interface that gets called back
    
    /**
     * Maps lowercase tag names to Tag classes; parseResponse() creates a new instance for each
     * start tag, and names missing from the table are skipped.
     */
    Hashtable tagClasses = new Hashtable();
    /**
     * Open tags, innermost last; parseResponse() empties it before each page.
     */
    Vector stack = new Vector();
    /**
     * Content-type strings mapped to ContentHandlers; process() checks it before using the
     * built-in parser.
     */
    private Hashtable handlers = new Hashtable();
    
    public HttpFetcher fetcher = new HttpFetcher();
    
    /**
     * Waited on by waitForImage() and notified by releaseLock() and request().
     */
    public static final Object lock = new Object();//Lock used while waiting for an image to load.
    
    /**
     * Not synchronized; a new loader appears on the first call and on the first call after
     * reset().
     */
    public static HtmlLoader getInstance() {//Gets the current instance of this class.
        if (instance == null) instance = new HtmlLoader();
        return instance;
    }
    
    public static void setHandler(CloseHandler h) {
        //Sets the handler to use.
        getInstance().handler = h;
    }
    
    /**
     * Pops the top screen and tells the handler about startUrl only when a handler is set. The
     * current page is then aborted so a running parse loop stops, and the instance is dropped
     * along with the screen, page cache, theme and resource cache. Any exception is swallowed.
     */
    public static void reset() {//Frees the current page and the shared resources.
    	try{
	    	HtmlLoader loader = HtmlLoader.getInstance();
	    	if (loader.handler != null)
	    	{
		    	if (!Screen.screenStack.isEmpty())
		    	{
		    		Screen.screenStack.pop().toString();
		    	}
	    		loader.handler.onClose(startUrl);
	    	}
	    	// instance is the same object as loader here, since getInstance() has just set it.
	    	if (instance.currentPage != null)
	    		instance.currentPage.setAborted(true);
	    	instance = null;
	    	BrowserScreen.getInstance().release();
	    	App.pageCache = null;
	    	Theme.instance = null;
	    	App.resourceCache = null;
    	}
    	catch(Exception e){}
	}
    
    /**
     * Sorts tag names into three Tag classes: InlineTag, BlockTag and ListTag.
     */
    public HtmlLoader() {//Constructor.
        InlineTag simpleTag = new InlineTag();
        Class simpleClazz = simpleTag.getClass();
        registerTag("a", simpleClazz);
        registerTag("b", simpleClazz);
        registerTag("br", simpleClazz);
        registerTag("em", simpleClazz);
        registerTag("i", simpleClazz);
        registerTag("img", simpleClazz);
        registerTag("span", simpleClazz);
        registerTag("strong", simpleClazz);
        registerTag("big", simpleClazz);
        registerTag("small", simpleClazz);
        registerTag("tt", simpleClazz);
        registerTag("u", simpleClazz);
        registerTag("input", simpleClazz);
        registerTag("button", simpleClazz);
        registerTag("textarea", simpleClazz);
        registerTag("center", simpleClazz);
        registerTag("label", simpleClazz);
        registerTag("option", simpleClazz);
        registerTag("select", simpleClazz);
        registerTag("td", simpleClazz);
        
        BlockTag complexTag =  new BlockTag();
        Class complexClazz = complexTag.getClass();
        registerTag("head", complexClazz);
        registerTag("p", complexClazz);
        registerTag("html", complexClazz);
        registerTag("body", complexClazz);
        registerTag("table", complexClazz);
        registerTag("tr", complexClazz);
        registerTag("div", complexClazz);
        registerTag("title", complexClazz);
        registerTag("meta", complexClazz);
        registerTag("style", complexClazz);
        registerTag("script", complexClazz);
        registerTag("h1", complexClazz);
        registerTag("h2", complexClazz);
        registerTag("h3", complexClazz);
        registerTag("h4", complexClazz);
        registerTag("h5", complexClazz);
        registerTag("h6", complexClazz);
        registerTag("hr", complexClazz);
        registerTag("form", complexClazz);
        
        ListTag listTag =  new ListTag();
        Class listClazz = listTag.getClass();
        registerTag("ul", listClazz);
        registerTag("li", listClazz);
        registerTag("ol", listClazz);
        registerTag("dl", listClazz);
        registerTag("dt", listClazz);
        registerTag("dd", listClazz);
    }
    /**
     * Always returns true.
     */
    public static boolean loadText(String data, TextListener listener){
		
		// A null listener keeps the one set earlier. If none was ever set, the address is fetched.
		if (listener != null){
			getInstance().textListener = listener;
		}
		
		HtmlLoader loader = HtmlLoader.getInstance();
		if (loader.textListener == null) {
			fetch(data);
		} else {
			loader.textListener.onText(data);
		}
    		return true;
    	}
    
    /**
     * A null name or class is ignored. The trial newInstance() result is thrown away and its
     * failure swallowed, so the mapping is stored either way.
     */
    private void registerTag(String tagName, Class clazz) {
        
        if (tagName == null || clazz == null) return;
        
        try {
            clazz.newInstance();
        } catch (Exception e) {
        }
        
        tagClasses.put(tagName, clazz);
    }

    void push(Tag tag) {
        stack.addElement(tag);
    }

    /**
     * Returns null rather than throwing when no tag is open.
     */
    public final Tag peek() {
        if (stack.size() > 0) {
            return (Tag)stack.lastElement();
        } else {
            return null;
        }
    }

    Tag pop() {
        int p = stack.size();
        if (p > 0) {
            Tag tag = (Tag)stack.lastElement();
            stack.removeElementAt(p - 1);
            return tag;
        } else {
            return null;
        }
    }

    protected final Page request(String url, String method,
    Hashtable headers, byte[] body) {
        synchronized (lock) {
          lock.notifyAll();
        }
        Connection conn = null; 
        
        if(url.startsWith("ttp://") || url.startsWith("ttps://")){
          url = "h" + url;
        }
        
        fetcher.resolveUrl(url);
        callback.onReady();
        
        if ((conn  = fetcher.open(url, method, headers, body,true)) == null) {
            return null;
        }
        
        callback.onReady();
        
        // Fetch the resource.
        return process(conn);
    }

    
    
    /**
     * Chooses a handler by exact content-type string. Any exception gives null, and the finally
     * block closes the connection if it is still open.
     */
    private Page process(Connection conn) {
    	 callback.onReady();
        try {
            final String type = conn.getContentType();
            
            
            ContentHandler handler = (ContentHandler)handlers.get(type);
            if (handler != null) {
                return handler.parseResponse(conn);
            }
            
            // Read the stream and build the Page.
            return parseResponse(conn);
        } catch (Exception e) {
            return null;
        }
        finally
        {
        	callback.onReady();
        	if (!conn.isClosed()){
	        	try {
					conn.close();
				} catch (IOException e) {}
	        }
        }
    }
    
    public final Page parseResponse(Connection conn) throws XmlPullParserException, IOException {
        
        // Build the page.
        Page page = currentPage = new Page(conn.getUrl());
        
        // Clear the tag stack.
        this.stack.removeAllElements();
        
        callback.onReady();
        
        // An already aborted connection yields an empty aborted page without reading the body.
        if (conn.isAborted()) {
            page.setAborted(true);
            return page;
        }
        KXmlParser parser = null;
        InputStreamReader isr = null;
        try {
            //Determine the correct content-encoding based on HTTP headers.
            String encoding = conn.getEncoding();
            // Read the input stream.
            InputStream responseInput = null;
            // Stays -1 when Content-Length is missing or not a number, which means read until the
            // end of the stream.
            int length = -1;
            String slength = conn.getHeader("Content-Length");
            if (slength != null) {
                // Set the length if provided by the server.
                try {
                    length = Integer.parseInt(slength.trim());
                } catch (NumberFormatException e) {
                    length = -1;
                }
            }
            
            responseInput = conn.openInputStream();
            byte[] buf = new byte[2048];
            int count = 0;
            
            ByteArrayOutputStream baos = (length > 0 ?
              new ByteArrayOutputStream(length) :
              new ByteArrayOutputStream(buf.length));
            
            int n = 0;
            // The length check runs before each write, so the last chunk can overshoot. With
            // length 3000 and 2048-byte reads, two chunks are written (count 4096) and the loop
            // stops at the third read.
            while ((n = responseInput.read(buf)) >= 0) {
                if (length != -1) {
                    if (count >= length) {
                        break;
                    }
                }
                
                baos.write(buf, 0, n);
                count += n;
            }
            baos.close();
            
            // The whole body sits in memory and is decoded with the connection's encoding, so the
            // connection can be closed before parsing.
            isr = new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()), encoding);
            
            
            try { conn.close(); } catch (Throwable t) {}
           
            
            callback.onReady();
            
            // Create the XML parser
            parser = new KXmlParser();
            parser.setInput(isr);
            // Relaxed mode lets kXML accept HTML that is not well-formed XML.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
            
            
            // token1 holds the event returned by next(). When both match, including the first pass
            // when both are -1, getEventType() is read instead, so token0 always ends up as the
            // current event.
            int token1 = -1;
            int token0 = -1;
            
            Theme dm = App.getTheme();
            
            // Root style from the theme: colors and font that top-level tags inherit.
            Tag tag = new InlineTag();
            tag.foreground = dm.getColor("xhtml.fg.color");
            tag.background = dm.getColor("xhtml.bg.color");
            tag.font = dm.getFont("xhtml.font");
            
            
            try {
                while (!page.isAborted()) {
                    token0 = (token1 == token0 ? parser.getEventType() : token1);
                    
                    if (token0 == XmlPullParser.START_TAG) {
                        String name = parser.getName().toLowerCase();
                        Class clazz = (Class)tagClasses.get(name);
                        if (clazz != null) {
                            Tag tag2 = (Tag)clazz.newInstance();
                            // Only tags opened while the stack is empty inherit from the root
                            // style.
                            if (stack.isEmpty())
                              tag2.inherit(tag);
                            tag2.start(this, page, parser);
                            push(tag2);
                        }
                    } else
                    if (token0 == XmlPullParser.END_TAG) {
                        String name = parser.getName().toLowerCase();
                        Tag tag2 = peek();
                        // An end tag that does not match the innermost open tag is ignored and
                        // leaves the stack unchanged.
                        if (tag2 != null && name.equals(tag2.getName())) {
                            tag2.end(page);
                            pop();
                            // Closing a top-level html element ends parsing even if more input
                            // follows.
                            if (stack.isEmpty() && tag2.getName().equals("html"))
                              break;
                        }
                    } else
                    if (token0 == XmlPullParser.TEXT) {
                        Tag tag2 = peek();
                        String text = parser.getText();
                        // Text goes to the innermost open tag; text outside any known tag is
                        // dropped.
                        if (tag2 != null && text.length() > 0) {
                            tag2.addText(tag2, text);
                        }
                    } else
                    if (token0 == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                    token1 = parser.next();
                }
            } catch(java.io.InterruptedIOException e) {
                page.setAborted(true);
            } catch(java.lang.InstantiationException e) {
            } catch(Exception e) {
            }
            
            callback.onReady();
        } finally {
            try {
                if (isr != null) isr.close();
            } catch (Throwable t) {}
        }
        
        return page;
    }
    
    /**
     * Aborted pages are not passed to the screen.
     */
    public final void onPageLoaded(String url, String method, Hashtable headers, Page page) {
        if (!page.isAborted()) {
            if (screen == null) screen = BrowserScreen.getInstance();
            screen.onPageLoaded(url, method, headers, page);
        }
    }
    
    public final void onPageFailed(String url, String method, Hashtable headers, String message) {
        if (screen == null) screen = BrowserScreen.getInstance();
        screen.onPageFailed(url, method, headers, message);
    }
    
	/**
	 * Only for addresses ending in .png, .jpg, .jpeg or .gif. It hands the address to
	 * textListener, then blocks for up to 10 seconds or until the lock is notified.
	 */
	public final void waitForImage(String url){
		if (url!= null){
			if (url.endsWith(".png")||url.endsWith(".jpg")||url.endsWith(".jpeg")||url.endsWith(".gif")){
				textListener.onText(url);
				synchronized (lock) {
					try {
						lock.wait(10000);
					} catch (InterruptedException e) {}
				}
			}
		}
	}
	
	public static void releaseLock(){
		synchronized (lock) {
			lock.notifyAll();
		}
	}
    
    /**
     * Returns at once; loading runs on a new FetchThread using GET with no headers or body.
     */
    public static void fetch(String url) {
        
        new FetchThread(HtmlLoader.getInstance(), url,"GET", null, null).start();
        
    }
    
    
    /**
     * Casts the current screen to BrowserScreen and sets state 0 unless that screen is named
     * "Browser".
     */
    public final void onReady() {
        // Resets the screen state unless the browser screen is showing.
        if (screen == null) screen = BrowserScreen.getInstance();
        
        if (!"Browser".equals(((BrowserScreen)MainCanvas.getCurrentScreen()).name))
        {
            screen.setState(0);
        }
    }
    
    public final String resolveUrl(String url) {
        
        if (url == null) return null;
        
        if (textListener == null)
        {
        	return fetcher.resolveUrl(url);
        }
        
        if (url.startsWith("http")) return url;
        
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        } else if (baseUrl.endsWith("/") || url.startsWith("/")) {
            return baseUrl + url;
        } else {
            return baseUrl + "/" + url;
        }
    }
    
    /**
     * Data not ending in an image extension is treated as a page address and parsed on an
     * HtmlParserThread. Image addresses have their stream added to the current page.
     */
    public static void parse(String data,DataInputStream is) 
    {
    	if (!data.endsWith(".png")&&!data.endsWith(".jpg")&&!data.endsWith(".jpeg")&&!data.endsWith(".gif"))
    	{
    		if (getInstance().screen == null)
    			{
    				getInstance().screen = BrowserScreen.getInstance();
    				getInstance().screen.setState(1);
    			}
    		else
    			{
	    			if (!"Browser".equals(((BrowserScreen)MainCanvas.getCurrentScreen()).name))
	    			{
	    				getInstance().screen.setState(1);
	    				LoadingIndicator.setActive(true);
					}
    			}
    		
    		((BrowserScreen) MainCanvas.getCurrentScreen()).prepare();
    		BrowserScreen.getInstance().show();
    		
        	HtmlLoader loader = HtmlLoader.getInstance();
        	DataInputStream stream = is;
        	String url = data;
        	
        	String baseUrl = null;
            // The base URL is the scheme and host part of the address.
            if (url.startsWith("https")) 
            {
            	String rest = url.substring(8, url.length());
            	String host = rest.substring(0, (rest.indexOf('/') == -1 ? rest.length() : rest.indexOf('/')));
            	baseUrl = "https://" + host;
            } else if (url.startsWith("http")) 
            {
            	String rest = url.substring(7, url.length());
            	String host = rest.substring(0, (rest.indexOf('/') == -1 ? rest.length() : rest.indexOf('/')));
            	baseUrl = "http://" + host;
            }
            loader.baseUrl = baseUrl;
            new HtmlParserThread(loader, url, stream).start();
    	}
    	else
    	{
    		// Checks the field directly so that image data arriving after reset() does not create
    		// a new loader.
    		if (HtmlLoader.instance == null) return;
    		HtmlLoader loader = HtmlLoader.getInstance();
    		DataInputStream stream = is;
    		String url = data;
    		if (loader.currentPage != null){
    			if (!loader.currentPage.isAborted()){
    				Page.addImage(url,stream);
    			}
    		}
			
    	}
    }
	
	/**
	 * Returns null for a failed connection, a non-200 response, any error or running out of
	 * memory, the last after a gc. Only InterruptedIOException escapes, rethrown unchecked so
	 * callers see the interruption.
	 */
	public final Image loadImage(String src) {
        // Load the image.

		Connection conn = null;
		try {
			conn = fetcher.open(src,"GET", null, null, false);
			
			
			if (  conn == null ||  conn.getResponseCode() != 200){
		    	return null;
		    }
		    String slength = conn.getHeader("Content-Length");
		    Image im = null;
		    if (slength != null) {
		    	// Set the length if provided by the server.
		        int length = Integer.parseInt(slength.trim());
		        // Requires a positive length and free memory for at least twice the image size,
		        // raw bytes plus decoded image. Otherwise the exception falls into the catch below
		        // and null is returned.
		        if (length <= 0 || (length << 1) > Runtime.getRuntime().freeMemory())
		        {
		        	throw new Exception("Not enought memory to load image.");
		        }
		        byte raw[] = new byte[length];
		        InputStream in = conn.openInputStream();
		        int w = 0;
		        int r = 0;
		        // Stops at end of stream or once length bytes are in; only the w bytes actually
		        // read are decoded.
		        while (r != -1 && w < length) {
		          r = in.read(raw, w, length - w);
		        if (r > 0) w += r;
		    }
		        // With zero bytes read, im stays null.
		        if (w > 0) im = Image.createImage(raw, 0, w);            
		    } else {
		        	im = Image.createImage(conn.openInputStream());
		    }
			return im;
		}catch (OutOfMemoryError oom){
			System.gc();
    	} catch (Throwable e) {
    		if (e instanceof InterruptedIOException) {
    			throw rethrowUnchecked(e);
    		}
    	} finally {
			try {
				if (conn != null) conn.close();
			} catch (Exception ioe) {}
		}
        return null;
	}
	
	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
