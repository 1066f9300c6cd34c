/*
 * View model contract: a nullable view state plus remote site property texts.
 */
package com.minolio.ecommerce.gravity.common

interface GViewModel<V : GViewState> {
    var state: V?
    var remoteSiteProperties: Map<String, String>?
}
