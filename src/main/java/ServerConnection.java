/*
 * Manages one socket session with a server: opening the socket, sending a header of protocol
 * version and a timestamp key, building a Cipher from that key, and starting send and receive
 * loops on their own threads. Callers queue packets with send, and writePacket, reachable through
 * sendPacket, writes each one as a length-prefixed frame with an encryption flag. close stops the
 * send loop, closes the streams and socket, and resets the counters.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class ServerConnection
{
  private DataOutputStream output;
  private DataInputStream  input;
  private SocketConnection socket;
  public boolean        connected;
  private SendLoop          sendLoop;
  private ReceiveLoop         receiveLoop;
  public int              bytesSent;
  public int              packetCount;
  private Cipher          cipher;
  public boolean            active = true;
  private byte protocolVersion = 10;
  public EventHandler listener;


  public final void connect(String hostname, int port) 
  {
      // Returns at once and the connection work runs on a new thread, so send works only once
      // sendLoop exists.
      new Thread( new ConnectTask(this, hostname, port)).start();      
  } 

  /** 
   *  queue up a packet to send
   */
  public final void send(Packet p) {
      sendLoop.enqueue(p);
  }

  /**
   * actually write the packet data to the stream
   */
  private synchronized void writePacket(Packet p)
      throws IOException
  {
      // Synchronized so that frames written from several threads never interleave on the stream.
      byte[] packetBody;
      if((packetBody = p.toByteArray()) != null)
      {
          if(p.encrypted)
              packetBody = cipher.encrypt(packetBody);

          // The length counts the flag byte; e.g. a 10-byte body writes 11, the flag, then the
          // body, adding 15 to bytesSent.
          output.writeInt(packetBody.length + 1);
          output.writeByte(p.encrypted ? 1 : 0);
          output.write(packetBody);
          bytesSent += packetBody.length + 4 + 1;
      }
      else
      {
          // A null body is sent as a bare zero length with no flag byte.
          output.writeInt(0);
          bytesSent += 4;
      }
      output.flush();
      // The packet is recycled after writing, so callers must not reuse it.
      p.recycle();

  }
  
  public final void flushQueue()
  {
      receiveLoop.flush();
  }
  
  public final void close()
  {
      try
      {
              connected = false;
              // The send loop is stopped before its output stream is closed.
              if(sendLoop != null)
                  sendLoop.stop();
              if(output != null)
              {
                  output.close();
                  output = null;
              }
              if(input != null)
              {
                  input.close();
                  input = null;
              }
              if(socket != null)
              {
                  socket.close();
                  socket = null;
              }
              sendLoop = null;
              receiveLoop = null;
              bytesSent = 0;
              packetCount = 0;
      }
      catch(Exception exception) { }
  }
  /**
   * open the connection and the associated streams, 
   * as well as start the loops
   */
  static void openConnection(ServerConnection conn, String hostname, int port) 
  {
    try
    {
        String url = (new StringBuffer()).append("socket://").append(hostname).append(":").append(port).toString();
        conn.socket = (SocketConnection)Connector.open(url);
        conn.output = conn.socket.openDataOutputStream();
        conn.input = conn.socket.openDataInputStream();
        // One timestamp value is both sent in the header and used to build the Cipher, so the peer
        // receives the value the cipher is built from.
        long requestKey = System.currentTimeMillis();
        byte header[] = new byte[9];
        header[0] = conn.protocolVersion;
        // Big-endian, most significant byte first, in bytes 1 to 8 after the version byte.
        header[1] = (byte)(requestKey >>> 56);
        header[2] = (byte)(requestKey >>> 48);
        header[3] = (byte)(requestKey >>> 40);
        header[4] = (byte)(requestKey >>> 32);
        header[5] = (byte)(requestKey >>> 24);
        header[6] = (byte)(requestKey >>> 16);
        header[7] = (byte)(requestKey >>> 8);
        header[8] = (byte)(requestKey >>> 0);
        conn.output.write(header);
        conn.output.flush();
        conn.cipher = new Cipher(requestKey);
        conn.sendLoop = new SendLoop(conn);
        conn.receiveLoop = new ReceiveLoop(conn);
        // connected is set before the loop threads start.
        conn.connected = true;
        new Thread(conn.sendLoop).start();
        new Thread(conn.receiveLoop).start();        
    }
    catch(Throwable t)
    {
        // rethrow never returns; its RuntimeException return type only lets this line use throw,
        // and the original throwable propagates unwrapped.
        throw ServerConnection.<RuntimeException>rethrow(t);
    }
  }
  
  
  static void sendPacket(ServerConnection c, Packet p)
    throws IOException
  {
    c.writePacket(p);
  }  
  
  static Cipher getCipher(ServerConnection c) { return c.cipher; }
  static DataInputStream getInput( ServerConnection c) { return c.input; } 

  // rethrows any throwable, checked or not, without wrapping it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so a checked exception passes through without the
    // compiler requiring it to be declared.
    throw (T) thrown;
  }

}
