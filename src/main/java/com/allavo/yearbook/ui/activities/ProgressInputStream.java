package com.allavo.yearbook.ui.activities;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes reads through to the wrapped stream and tells its listeners the share read so far, in
 * percent from 0 to 100. The total is what the stream has available when it is wrapped, which for
 * a file is its length.
 */
public class ProgressInputStream extends FilterInputStream {

    public interface Listener {
        void onProgressChanged(int percentage);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final long total;
    private long readBytes = 0;
    private int lastPercentage = -1;

    public ProgressInputStream(InputStream in) throws IOException {
        super(in);
        total = in.available();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        advance(b == -1 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        advance(count);
        return count;
    }

    /** count -1 is the end of the stream, which is 100%. Listeners hear only a changed value. */
    private void advance(int count) {
        if (count > 0) {
            readBytes += count;
        }
        int percentage = (count == -1 || total <= 0) ? 100 : (int) Math.min(100, readBytes * 100 / total);
        if (percentage != lastPercentage) {
            lastPercentage = percentage;
            for (Listener listener : listeners) {
                listener.onProgressChanged(percentage);
            }
        }
    }
}
