/*
 * Handles the alarm broadcast scheduled by ActivityAlarma. It reads the "titulo" and "mensaje"
 * extras and posts a notification with them. It then asks AlarmManager to open AlertActivity with
 * the same two extras at the current time, so the alert screen appears right after the
 * notification.
 */
package beltevio.app.Agenda.Alarma;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import beltevio.app.R;

public class AlarmReceiver extends BroadcastReceiver {
	private final String myBlog = "";
	/**
	 * Fixed id, so each alarm's notification replaces one still shown from an earlier alarm rather
	 * than adding another.
	 */
	private static final int MY_NOTIFICATION_ID = 1;
	NotificationManager notificationManager;
	Notification myNotification;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(myBlog));
		PendingIntent pi = PendingIntent.getActivity(context, 0, myIntent, android.content.Intent.FLAG_ACTIVITY_NEW_TASK);

        //Recibir titulo y mensaje
        Bundle extras = intent.getExtras();
        String titulo = extras.getString("titulo");
        String mensaje = extras.getString("mensaje");
        
		myNotification = new NotificationCompat.Builder(context)
	        	.setContentTitle(titulo)
	        	.setContentText(mensaje) 
	        	.setTicker(context.getResources().getString(R.string.notificacion))
	        	.setWhen(System.currentTimeMillis())
	        	.setContentIntent(pi)
	        	.setDefaults(Notification.DEFAULT_SOUND)     
                .setAutoCancel(true) 
	        	.setSmallIcon(R.drawable.ic_launcher)
	        	.build();
		 
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
		
		lanzarAlerta(context, titulo, mensaje);
	}
	
	private void lanzarAlerta(Context context, String titulo, String mensaje) {
		//Aquientra cuando se recibe alarma
		//Launch alert
		long endTime = System.currentTimeMillis();
        Intent i = new Intent(context,AlertActivity.class);
        i.putExtra("titulo", titulo);
        i.putExtra("mensaje", mensaje);

        PendingIntent alertIntent = PendingIntent.getActivity(context, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Scheduling at the current time makes this alarm due at once, which launches
        // AlertActivity outside the receiver.
        am.set(AlarmManager.RTC_WAKEUP, endTime, alertIntent);
	}
}
