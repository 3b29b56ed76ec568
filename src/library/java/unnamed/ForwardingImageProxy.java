/*
 * Wraps another image proxy and passes every query straight to it, adding only close listeners.
 * Listeners are registered under a shared lock into a set, so an equal listener is kept once;
 * close first closes the wrapped proxy, then notifies each registered listener with this wrapper
 * as the argument.
 */
package unnamed;

import android.media.Image;

import java.util.HashSet;

public abstract class ForwardingImageProxy implements ImageProxy {
    public final ImageProxy delegate;
    public final Object lock = new Object();
    /**
     * Raw set of close listeners; every read and write of it goes through lock.
     */
    public final HashSet listeners = new HashSet();

    public ForwardingImageProxy(ImageProxy imageProxy) {
        this.delegate = imageProxy;
    }

    public final void addOnCloseListener(OnImageCloseListener onImageCloseListener) {
        synchronized (this.lock) {
            this.listeners.add(onImageCloseListener);
        }
    }

    @Override
    public ImagePlane[] getPlanes() {
        return this.delegate.getPlanes();
    }

    @Override
    public void close() {
        // The delegate is closed before any listener runs, so listeners are handed an image that
        // is already closed.
        this.delegate.close();
        // Listeners are notified from a snapshot, outside the lock.
        HashSet<OnImageCloseListener> snapshot;
        synchronized (this.lock) {
            snapshot = new HashSet<>(this.listeners);
        }
        for (OnImageCloseListener onImageCloseListener : snapshot) {
            onImageCloseListener.onClose(this);
        }
    }

    @Override
    public ImageInfo getImageInfo() {
        return this.delegate.getImageInfo();
    }

    @Override
    public final int getFormat() {
        return this.delegate.getFormat();
    }

    @Override
    public int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public int getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public final Image getImage() {
        return this.delegate.getImage();
    }
}
