/*
 * Exposes one shared EventManagerSingleton instance under the name EventManager.
 */
package com.minolio.ecommerce.events

object EventManager : EventManagerSingleton()
