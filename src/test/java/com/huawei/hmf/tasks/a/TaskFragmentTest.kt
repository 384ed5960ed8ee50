/*
 * Checks that once the hosting activity stops, every task still referenced in the fragment's list
 * a has cancel called in list order. The cleared reference is passed over and the list ends empty.
 */
package com.huawei.hmf.tasks.a

import android.app.Activity
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tasks.CancellableTask

@RunWith(RobolectricTestRunner::class)
class TaskFragmentTest {
    @Test
    fun stopCancelsTheLiveTasksAndEmptiesTheList() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val fragment = g()
        // commitNow attaches the fragment at once, before the tasks are added.
        controller.get().fragmentManager.beginTransaction().add(fragment, "tasks").commitNow()
        val cancelled = mutableListOf<Int>()
        val tasks = listOf(1, 2).map { n -> CancellableTask { cancelled += n } }
        // A reclaimed task leaves an empty reference.
        fragment.a.addAll(tasks.map { WeakReference(it) } + WeakReference<CancellableTask>(null))
        controller.pause().stop()
        assertEquals(listOf(1, 2), cancelled)
        assertTrue(fragment.a.isEmpty())
    }
}
