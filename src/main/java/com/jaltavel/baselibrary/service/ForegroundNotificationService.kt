/*
 * Runs a foreground service that shows one low-importance, ongoing notification, and tapping it
 * reopens an activity the caller chooses. Callers use the companion's start and stop. start stores
 * the activity class in the shared companion state before the service exists, and onStartCommand
 * reads it later while building the notification. A companion running flag is set on the first
 * onStartCommand and cleared in onDestroy, so start and stop do nothing when the service is
 * already in that state. The id 49153 given to startForeground is the same id onDestroy cancels.
 */
package com.jaltavel.baselibrary.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.jaltavel.baselibrary.R

class ForegroundNotificationService : Service() {
    /**
     * Fetched in onStartCommand and used only by onDestroy to cancel the notification. It stays
     * null if the system service is not a NotificationManager.
     */
    private var notificationManager: NotificationManager? = null

    companion object {
        private const val FOREGROUND_CHANNEL_ID = "foreground_channel_id"

        /**
         * Shared by every instance and the companion, so isRunning reflects the service for the
         * whole process. Only onStartCommand and onDestroy change it.
         */
        private var running = false
        private var targetActivity: Class<*>? = null

        val isRunning: Boolean
            get() = running

        fun setTargetActivity(activity: Class<*>?) {
            targetActivity = activity
        }

        /**
         * The activity is stored before startService, because the tap intent built in
         * startForegroundNotification opens whatever class is stored at that time.
         */
        fun start(context: Context, activity: Class<*>) {
            if (!isRunning) {
                setTargetActivity(activity)
                val intent = Intent(context, ForegroundNotificationService::class.java)
                intent.action = "com.jaltavel.baselibrary.service.FOREGROUND_NOTIFICATION_SERVICE"
                context.startService(intent)
            }
        }

        fun stop(context: Context) {
            if (isRunning) {
                val intent = Intent(context, ForegroundNotificationService::class.java)
                intent.action = "com.jaltavel.baselibrary.service.FOREGROUND_NOTIFICATION_SERVICE"
                context.stopService(intent)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26. On older versions NotificationCompat
        // ignores the channel id, and PRIORITY_LOW sets the importance instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            // A channel that already exists with this id is left as it is, so changing the name or
            // settings here does not affect devices where the channel was already created.
            val channel = manager.getNotificationChannel(FOREGROUND_CHANNEL_ID)
            if (channel == null) {
                val newChannel = NotificationChannel(FOREGROUND_CHANNEL_ID, "\u524d\u53f0\u670d\u52a1\u901a\u77e5", NotificationManager.IMPORTANCE_LOW)
                newChannel.setDescription("\u623f\u95f4\u8bed\u97f3\u524d\u53f0\u670d\u52a1\u901a\u77e5")
                newChannel.setShowBadge(false)
                newChannel.enableVibration(false)
                newChannel.enableLights(false)
                manager.createNotificationChannel(newChannel)
            }
        }
    }

    private fun startForegroundNotification() {
        createNotificationChannel()

        val notificationIntent = Intent(this, targetActivity)
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the activity to the
        // front instead of stacking a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            this,
            16,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification: Notification = NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID)
            .setContentTitle("\u5bb6\u65cf\u8bed\u97f3\u623f\u804a\u5929\u4e2d")
            .setContentText("\u70b9\u51fb\u8fd4\u56de\u623f\u95f4")
            .setSmallIcon(R.mipmap.laiyuecom_app_ic_family_icon)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        startForeground(49153, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
        stopForeground(true)
        notificationManager?.cancel(49153)
    }

    /**
     * Only the first call after the service is created does the setup; later start requests just
     * return. START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!running) {
            running = true
            try {
                notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
                startForegroundNotification()
            } catch (e: Exception) {
                // 启动前台服务失败
            }
        }
        return START_NOT_STICKY
    }
}
