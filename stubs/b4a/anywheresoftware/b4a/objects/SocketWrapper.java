// Replacement for the B4A runtime library (not available): the Socket object (network library).
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(new Socket());
    }

    /** Connects on a background thread and raises eventName_Connected (Successful As Boolean) on the main thread. */
    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final Socket old = getObject();
        new Thread(new Runnable() {
            public void run() {
                Socket s = old.isConnected() || old.isClosed() ? new Socket() : old;
                boolean ok;
                try {
                    s.connect(new InetSocketAddress(host, port), timeout);
                    ok = true;
                } catch (IOException e) {
                    // A failed connect is only logged and the Connected event gets just False;
                    // B4A's Socket also sets LastException for the handler to read, which this
                    // stub never does.
                    BA.LogInfo("Socket connect: " + e);
                    ok = false;
                }
                final boolean connected = ok;
                final Socket result = s;
                BA.handler.post(new Runnable() {
                    public void run() {
                        setObject(result);
                        ba.raiseEvent(SocketWrapper.this, eventName + "_connected", connected);
                    }
                });
            }
        }, "socket-connect").start();
    }

    public boolean getConnected() {
        Socket s = getObjectOrNull();
        return s != null && s.isConnected() && !s.isClosed();
    }

    public InputStream getInputStream() throws IOException {
        return getObject().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return getObject().getOutputStream();
    }

    public void Close() throws IOException {
        if (getObjectOrNull() != null)
            getObject().close();
    }
}
