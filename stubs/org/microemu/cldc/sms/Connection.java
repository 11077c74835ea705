/*
 * Stand-in for the SMS centre. MicroEmulator opens "sms://" connections through a class of this
 * name; the one in the jsr-120 jar answers null, so nothing could be sent. This one comes first on
 * the class path and delivers each text message by writing a line "address<TAB>text" to the outbox
 * file (system property sms.outbox, target/sms-outbox.txt when unset), where a person can read it.
 * A send fails when the outbox can't be written.
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("the SMS centre stand-in only sends");
    }

    public void send(Message message) throws IOException {
        String text = ((TextMessage) message).getPayloadText();
        try (Writer out = new FileWriter(System.getProperty("sms.outbox", "target/sms-outbox.txt"), true)) {
            out.write(message.getAddress() + "\t" + text + "\n");
        }
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
