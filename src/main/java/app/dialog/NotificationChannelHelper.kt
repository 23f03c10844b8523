/*
 * Registers one notification channel at default importance, with its id and name read from string
 * resources, and turns off its sound, lights and vibration.
 */
package app.dialog

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.telbedor.directiondistancemeter.R

object NotificationChannelHelper {
    fun createSilentChannel(context: Context) {
        // Notification channels exist only from API 26, so on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(context.resources.getString(R.string.notification_channel1_id), context.resources.getString(R.string.notification_channel1_name), NotificationManager.IMPORTANCE_DEFAULT)
            // A null sound keeps the channel silent even though its importance would normally
            // allow sound.
            notificationChannel.setSound(null, null)
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
