/*
 * Each time the job starts, this calls ActionManager.shouldExecuteAction. It then reports the job
 * finished at once, with no reschedule and no work left pending.
 */
package com.brisarel.tag

import android.app.job.JobParameters
import android.app.job.JobService

/** The keep-alive job that MainActivity schedules while it is stopped. */
class MyJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        ActionManager.shouldExecuteAction(this)
        jobFinished(params, false)
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
