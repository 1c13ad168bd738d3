// Stand-in for rxlife (not served): subscribes and disposes the subscription when the owner is destroyed.
package com.rxjava.rxlife;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final Lifecycle lifecycle;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        lifecycle = owner.getLifecycle();
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Bound<T> bound = new Bound<>(new LambdaObserver<T>(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer()), lifecycle);
        upstream.subscribe(bound);
        return bound;
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.subscribe(new Bound<T>(observer, lifecycle));
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else AndroidSchedulers.mainThread().scheduleDirect(r);
    }

    private static final class Bound<T> implements Observer<T>, Disposable, LifecycleEventObserver {
        private final Observer<? super T> down;
        private final Lifecycle lifecycle;
        private Disposable up;
        private volatile boolean disposed;

        Bound(Observer<? super T> down, Lifecycle lifecycle) {
            this.down = down;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            up = d;
            down.onSubscribe(this);
            onMain(() -> {
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) dispose();
                else if (!disposed) lifecycle.addObserver(this);
            });
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) dispose();
        }

        @Override
        public void onNext(T t) {
            if (!disposed) down.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            if (disposed) return;
            onMain(() -> lifecycle.removeObserver(this));
            down.onError(e);
        }

        @Override
        public void onComplete() {
            if (disposed) return;
            onMain(() -> lifecycle.removeObserver(this));
            down.onComplete();
        }

        @Override
        public void dispose() {
            disposed = true;
            up.dispose();
            onMain(() -> lifecycle.removeObserver(this));
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
