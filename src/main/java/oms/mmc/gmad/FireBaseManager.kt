/*
 * Starts Firebase for the app and asks Firebase Instance ID for this install's token, only to log
 * it. The callback logs the exception and stops on failure, and on success logs the token when one
 * is present. The single instance is built lazily under a lock, the same way as AdManager.
 */
package oms.mmc.gmad

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import oms.mmc.gmad.utils.GMLog

class FireBaseManager {
    private val tag = this::class.java.simpleName

    companion object {
        private var instance: FireBaseManager? = null
        /**
         * An empty array used only as the monitor object for synchronized.
         */
        private val lock = IntArray(0)
        fun getInstance(): FireBaseManager {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = FireBaseManager()
                    }
                }
            }
            return instance!!
        }
    }

    fun init(context: Context) {
        FirebaseApp.initializeApp(context)
        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                // On failure, only the exception is logged (when there is one) and nothing else
                // happens.
                if (!task.isSuccessful) {
                    task.exception?.let {
                        GMLog.e(tag, "getInstanceId failed" + it)
                    }
                    return
                }

                task.result!!.token
                // The token is written at error level through GMLog, so it appears only when
                // GMLog's debug switch is on.
                task.result?.let {
                    val token = it.token
                    token?.let {
                        GMLog.e(tag, "token:$it")
                    }
                }
            }
        })
    }
}
