package com.dh.commonlibrary.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Asks the media scanner to scan one path, so new photos show up in the gallery. The scan starts
 * in the constructor; the listener (may be null) is told when it is done.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public interface ScanListener {
        void onScanFinish();
    }

    private final MediaScannerConnection mConnection;
    private final String mPath;
    private final ScanListener mListener;

    public SingleMediaScanner(Context context, String path, ScanListener listener) {
        this.mPath = path;
        this.mListener = listener;
        mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mConnection.scanFile(mPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mConnection.disconnect();
        if (mListener != null) {
            mListener.onScanFinish();
        }
    }
}
