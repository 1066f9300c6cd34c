// Stand-in for the messaging SDK's RestRequestParams: where and with which token REST calls of a brand go.
package com.evdedex.messaging.network.http;

import android.text.TextUtils;

import java.util.List;

public class RestRequestParams {
    private String mUrl;
    private String mToken;

    /** No certificates are pinned for the in-memory servers, so the keys are not kept. */
    public void setParams(String brandId, String url, String token, List<String> certificatePinningKeys) {
        mUrl = url;
        mToken = token;
    }

    public boolean isNotValid() {
        return TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mToken);
    }
}
