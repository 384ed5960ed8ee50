package com.brisarel.tag

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startAnswersOnBothChannels() {
        val app = LaunchedApp()
        assertEquals("success false", app.helper("isAgreed").toString())
        assertEquals("success Android 15", app.feature("getPlatformVersion").toString())
    }
}
