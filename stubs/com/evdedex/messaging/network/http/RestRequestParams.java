// Stand-in for the messaging SDK's RestRequestParams: where and with which token REST calls of a brand go.
package com.evdedex.messaging.network.http;

import android.text.TextUtils;

import java.util.List;

public class RestRequestParams {
    private String mBrandId;
    private String mUrl;
    private String mToken;
    private List<String> mCertificatePinningKeys;

    public void setParams(String brandId, String url, String token, List<String> certificatePinningKeys) {
        mBrandId = brandId;
        mUrl = url;
        mToken = token;
        mCertificatePinningKeys = certificatePinningKeys;
    }

    public boolean isNotValid() {
        return TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mToken);
    }
}
