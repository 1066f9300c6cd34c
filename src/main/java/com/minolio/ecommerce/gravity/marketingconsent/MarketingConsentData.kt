package com.minolio.ecommerce.gravity.marketingconsent

import android.os.Parcel
import android.os.Parcelable

/** One answer of the marketing consent question: the [option] sent to the server and its [text]. */
data class MarketingConsentData(val option: String, val text: String) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order, option then text, must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(option)
        parcel.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MarketingConsentData> {
            // Asserted non-null, since writeToParcel never writes a null string.
            override fun createFromParcel(parcel: Parcel) = MarketingConsentData(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<MarketingConsentData?> = arrayOfNulls(size)
        }
    }
}
