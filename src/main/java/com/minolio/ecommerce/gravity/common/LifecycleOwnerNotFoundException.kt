/*
 * Thrown by views such as MarketingConsent when their context is not a LifecycleOwner.
 */
package com.minolio.ecommerce.gravity.common

class LifecycleOwnerNotFoundException : IllegalStateException("The view's context is not a LifecycleOwner")
