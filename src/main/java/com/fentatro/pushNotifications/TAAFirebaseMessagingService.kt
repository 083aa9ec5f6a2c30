/*
 * Handles Firebase Cloud Messaging messages and new registration tokens. For data messages the
 * "type" value picks the path: "reminder" is rebroadcast only within this app's package, and every
 * other type becomes a system notification that opens MainActivity. A message whose data map is
 * empty is only logged, whatever its notification part holds. A new token is rebroadcast to the
 * app only when SessionManager holds a session with an auth token.
 */
package com.fentatro.pushNotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import app.ui.SessionManager
import app.model.PushNotificationInfo
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fentatro.MainActivity
import com.fentatro.R

class TAAFirebaseMessagingService : FirebaseMessagingService() {

    val logTag = "#mainCTFirebaseServ"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(logTag, "onMessageReceived() is invoked : " + remoteMessage)
        Log.d(logTag, "1 is : " + remoteMessage)
        Log.d(logTag, "2 is : " + remoteMessage.getNotification())
        Log.d(logTag, "3 is : " + remoteMessage.getNotification()?.body)
        Log.d(logTag, "4 is : " + remoteMessage.data)
        Log.d(logTag, "5 is : " + remoteMessage.data.entries)
        Log.d(logTag, "6 is : " + remoteMessage.data.keys)

        if(remoteMessage.notification != null) {
            Log.d(logTag, "messagee body is : " + remoteMessage.notification?.body)
        }

        val payload = remoteMessage.data
        if(payload.size > 0) {
            Log.d(logTag, "payload is : " + payload)
            val ctx = applicationContext
            Log.d("#mainPushBuilder", "build() is called")
            val type = payload["type"]
            // Each of "type", "message" and "record_id" is null when its key is absent from the
            // data map.
            val pushInfo = PushNotificationInfo(type, payload["message"], payload["record_id"])
            Log.d("#mainPushBuilder", "type is : " + type)
            if(type == "reminder") {
                Log.d("#mainPushBuilder", "case 1")
                val intent = Intent()
                // The explicit action plus setPackage limits delivery to receivers in this app's
                // own package. No notification is shown for a reminder, so it only surfaces if
                // such a receiver is registered.
                intent.setAction("com.fentatro.BROADCAST_NOTIFICATION")
                intent.setPackage(ctx.packageName)
                intent.putExtra("type", type)
                intent.putExtra("message", pushInfo.description)
                intent.putExtra("record_id", pushInfo.recId)
                ctx.sendBroadcast(intent)
            } else {
                Log.d("#mainPushBuilder", "case 2")
                val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                Log.d("#mainPushBuilder", "getIntent() is called for type " + pushInfo + ".type")
                val intent = Intent(ctx, MainActivity::class.java)
                val notificationType = pushInfo.type
                // With a null type, the intent opens MainActivity with no extras at all.
                if(notificationType != null) {
                    // invitations open the app without message details
                    val isInvitation = notificationType == "invitation"
                    intent.putExtra("type", notificationType)
                    // Example: type "invitation" gives extras {type}, while any other non-null
                    // type gives {type, message, record_id}.
                    if(!isInvitation) {
                        intent.putExtra("message", pushInfo.description)
                        intent.putExtra("record_id", pushInfo.recId)
                    }
                }
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, and its extras are replaced by those of the newest message.
                val pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channelId = "191"
                // Notification channels exist only from Android O. Creating channel "191" again on
                // each message is allowed, but the system keeps the channel's original settings
                // once it exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                            channelId, "Notification", NotificationManager.IMPORTANCE_MAX)
                    channel.description = "Information Track and Access"
                    channel.enableLights(true)
                    // The pattern waits 0ms, vibrates 500ms, pauses 200ms and vibrates 500ms.
                    channel.vibrationPattern = longArrayOf(0, 500, 200, 500)
                    channel.enableVibration(true)
                    manager.createNotificationChannel(channel)
                }
                // Below Android O the channel id is ignored, and the sound and priority set on
                // this builder control how the notification alerts.
                val builder = NotificationCompat.Builder(ctx, channelId)
                builder.setSmallIcon(R.drawable.ic_push_noti_small)
                builder.setContentTitle(ctx.getString(R.string.app_name))
                val bigText = NotificationCompat.BigTextStyle()
                bigText.bigText(pushInfo.description)
                builder.setStyle(bigText)
                builder.setContentIntent(pendingIntent)
                builder.setAutoCancel(true)
                builder.setSound(sound)
                builder.setWhen(System.currentTimeMillis())
                builder.setPriority(NotificationCompat.PRIORITY_MAX)
                Log.d("#mainPushBuilder", "notified")
                // The fixed id 1 means each new notification replaces the one shown before it.
                manager.notify(1, builder.build())
            }
        } else {
            Log.d(logTag, "payload is empty")
        }
    }

    override fun onNewToken(token: String) {
        Log.d(logTag, "onNewToken() is invoked : " + token)
        Log.d(logTag, "updateToServer() is called 1")
        // Without a session and auth token, the new token is not forwarded by this method.
        val session = SessionManager.currentSession
        if(session != null && session.authToken != null) {
            Log.d(logTag, "updateToServer() is called 2")
            val ctx = this.applicationContext
            // The token broadcast uses the same package-restricted pattern as the reminder
            // broadcast, under its own action.
            if(ctx != null) {
                val intent = Intent()
                intent.setAction("com.fentatro.BROADCAST_TOKEN_REFRESH")
                intent.setPackage(ctx.packageName)
                intent.putExtra("token", token)
                ctx.sendBroadcast(intent)
            }
        }
    }

}
