package com.belvito.fileuploadlibrary.db

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Every instance holds its own ThreadPoolExecutor. Tasks share one executor only when they go
 * through getInstance().
 */
class UploadThreadPool {

     val name: String = "ThreadPoolExecutors"
    //Equivalent to corePoolSize
    private val corePoolSize = 3
    //Equivalent to maximumPoolSize
    private val maxPoolSize = 5
    /*
     * Equivalent to KeepAliveSeconds This is a non-core thread (or task) will be terminated.
     * So each executor thread can stay 1 minute
     * and after that it will be terminated. The core threads will never be terminated.
     */
    private val keepAliveSeconds: Long = 60
    /*
     * Equivalent to Time Unit. Here the unit is seconds.
     * If you check the keepAliveSeconds and TimeUnit then you can say this
     * non-core thread will be alive for another 1 minute (60 seconds) and then
     * it will be destroyed or terminated.
     */
    private val unit = TimeUnit.SECONDS

    /*
     *  LinkedBlockingDeque is a linked node-based blocking queue
     *  Equivalent to WorkQueue
     */
    private val workQueue: BlockingQueue<Runnable> = LinkedBlockingDeque<Runnable>()
    /**
     * The work queue is unbounded, so extra tasks wait in it instead of starting new threads. At
     * most corePoolSize (3) threads run and maxPoolSize is never reached. A task is rejected only
     * after shutdown.
     */
    private var executor: ThreadPoolExecutor = ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        keepAliveSeconds,
        unit,
        workQueue,
        RejectedTaskHandler() // This is the handler to handle rejection of tasks
    )



    fun execute(task: Runnable) {
        val active = "Active number of threads" + executor.activeCount
        val taskCount = "Active number of threads" + executor.taskCount
        val largest = "Active number of threads" + executor.poolSize
        val completed = "Completed tasks" + executor.completedTaskCount
        val coreTread = "Current Pool Size "+ executor.corePoolSize
        // submit wraps the task in a Future, so anything the task throws stays captured there and
        // never reaches the thread's uncaught-exception handler.
        executor.submit(task)
    }

    /**
     * Called only when the executor refuses a task. With the unbounded queue, that happens only
     * after shutdown.
     */
    inner class RejectedTaskHandler : RejectedExecutionHandler {
        override fun rejectedExecution(
            runnable: Runnable?,
            executor: ThreadPoolExecutor?
        ) {
            if (runnable != null) {
                val taskRejectedText =
                    "Execution of task rejected " + runnable.toString()
                // Check if executor is terminated and retry
                if (executor == null) {
                    throw NullPointerException()
                }
                // Only tasks rejected by a shut-down or terminating pool are passed to
                // getInstance(). Any other rejection drops the task with no error.
                if (executor.isTerminated || executor.isTerminating || executor.isShutdown) {
                    // Resubmit the task through the shared instance
                    getInstance().execute(runnable)
                }
            }
        }
    }


    companion object {
        @Volatile
        private var instance: UploadThreadPool? = null
        // only one instance of ThreadPoolExecutor will be created if it is called globally
        fun getInstance(): UploadThreadPool {
            // Double-checked creation under the class lock, so concurrent first calls build only
            // one pool.
            if (currentInstance == null) {
                // Synchronized this block if we use same instance of this class from multiple threads.
                synchronized(UploadThreadPool::class.java) {
                    if (currentInstance == null) {
                        setInstance(UploadThreadPool())
                    }
                }
            }
            return currentInstance!!
        }

         private fun setInstance(instance: UploadThreadPool?) {
            this.instance = instance
        }

         private val currentInstance: UploadThreadPool?
            get() =  instance
    }
}
