package utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A device's read expression turns the value it reads into the value shown (calcVal). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExtraCalcTest {

    /** Readings with parentheses and functions, one after another, each come out right. */
    @Test
    fun parenthesesInReadingsInARow() {
        assertEquals(14f, calcVal("2×(r0+4)", "3")?.toFloat())
        assertEquals(14f, calcVal("2×(r0+4)", "3")?.toFloat())
        assertEquals(12f, calcVal("(r0+1)×(1+2)", "3")?.toFloat())
        assertEquals(8f, calcVal("2×abs(0-r0-1)", "3")?.toFloat())
    }
}
