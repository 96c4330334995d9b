/*
 * Stand-in for the JSR-120 wireless messaging API, which no served package provides: only what the
 * program calls. See org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface Message {
    String getAddress();
}
