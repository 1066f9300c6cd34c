// Stand-in for the messaging SDK's BackgroundActionsService: here only the contracts between the service and
// the work it hands out.
package com.evdedex.messaging.background;

import android.content.Intent;

public class BackgroundActionsService {
    public interface ServiceActioner {
        void actionFromService(Intent intent, ServiceActionCallbackListener listener);

        boolean isPendingActions();
    }

    public interface ServiceActionCallbackListener {
        void onSuccess(String brandId);

        void onFail(String brandId);
    }
}
