/*
 * Marker for view states, all of which must be Parcelable.
 */
package com.minolio.ecommerce.gravity.common

import android.os.Parcelable

interface GViewState : Parcelable
