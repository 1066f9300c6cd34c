// Stand-in for the messaging SDK's LocalBroadcastReceiver: a local (in-app) receiver of the actions it is built with.
package com.evdedex.infra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcastReceiver {
    private final BroadcastReceiver mReceiver;

    private LocalBroadcastReceiver(IntentFilter filter, final IOnReceive onReceive) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceive.onBroadcastReceived(context, intent);
            }
        };
        LocalBroadcastManager.getInstance(Infra.instance.getApplicationContext()).registerReceiver(mReceiver, filter);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(Infra.instance.getApplicationContext()).unregisterReceiver(mReceiver);
    }

    public interface IOnReceive {
        void onBroadcastReceived(Context context, Intent intent);
    }

    public static class Builder {
        private final IntentFilter mFilter = new IntentFilter();

        public Builder addAction(String action) {
            mFilter.addAction(action);
            return this;
        }

        public LocalBroadcastReceiver build(IOnReceive onReceive) {
            return new LocalBroadcastReceiver(mFilter, onReceive);
        }
    }
}
