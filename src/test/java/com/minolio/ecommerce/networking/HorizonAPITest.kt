package com.minolio.ecommerce.networking

import android.app.Application
import com.minolio.ecommerce.gemini.await
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import com.minolio.ecommerce.gemini.networking.siteProperties.SiteProperty
import com.minolio.ecommerce.server.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HorizonAPITest {
    @Test
    fun sitePropertiesOfEachBucket() {
        ShopServer.start()
        val client = HorizonAPI.getInstance(RuntimeEnvironment.getApplication()).client
        val frontend = await<SitePropertiesResponse> { client.getSiteProperties(SiteProperty.Bucket.FRONTEND.name, it) }
        val keys = (frontend as SitePropertiesResponse.Success).siteProperties.map { it.key }
        assertTrue("account.login.error.failed_login.message" in keys)
        val mobile = await<SitePropertiesResponse> { client.getSiteProperties(SiteProperty.Bucket.MOBILE.name, it) }
        assertEquals(listOf("app.minimum.version"), (mobile as SitePropertiesResponse.Success).siteProperties.map { it.key })
    }
}
