// Replacement for the B4A runtime library (not available): AsyncStreams (RandomAccessFile library), raw mode.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
    private volatile int generation;

    /** Reads raw chunks from in on a background thread (out is written by the caller) and raises prefix_NewData (Buffer() As Byte), prefix_Error, prefix_Terminated. */
    public void Initialize(final BA ba, final InputStream in, OutputStream out, String prefix) {
        final String p = prefix.toLowerCase(BA.cul);
        final int gen = ++generation;
        new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    int n;
                    while ((n = in.read(buf)) >= 0) {
                        if (n > 0)
                            raise(ba, gen, p + "_newdata", Arrays.copyOf(buf, n));
                    }
                    raise(ba, gen, p + "_terminated");
                } catch (IOException e) {
                    BA.LogInfo("AsyncStreams: " + e);
                    raise(ba, gen, p + "_error");
                }
            }
        }, "asyncstreams-reader").start();
    }

    private void raise(final BA ba, final int gen, final String event, final Object... params) {
        BA.handler.post(new Runnable() {
            public void run() {
                if (gen == generation) // a later Initialize replaced this reader
                    ba.raiseEvent(AsyncStreams.this, event, params);
            }
        });
    }
}
