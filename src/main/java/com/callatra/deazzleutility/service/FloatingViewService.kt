package com.callatra.deazzleutility.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.order.FloatingConfirmOrderDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps an order button floating over other apps. A tap takes the chat screen that the
 * accessibility service read last and shows its parsed order lines in FloatingConfirmOrderDialog.
 */
class FloatingViewService : Service() {

    companion object {
        private var instance: FloatingViewService? = null

        fun isRunning(): Boolean = instance != null
    }

    private lateinit var windowManager: WindowManager
    private var floatingView: View? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Overlays need TYPE_APPLICATION_OVERLAY from API 26 on; TYPE_PHONE before that.
        val layoutType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            layoutType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        val button = ImageView(this)
        button.setImageResource(R.drawable.order_track)
        button.setOnClickListener { showCapturedOrder() }
        windowManager.addView(button, params)
        floatingView = button
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onDestroy() {
        floatingView?.let { windowManager.removeView(it) }
        floatingView = null
        instance = null
        super.onDestroy()
    }

    private fun showCapturedOrder() {
        val read = Access.lastRead
        if (read == null) {
            Toast.makeText(this, "Open a customer's chat to capture the order", Toast.LENGTH_LONG).show()
            return
        }
        // The dialog adds the chat's date to the contact it is given, so it gets its own copy.
        CoroutineScope(Dispatchers.Main).launch {
            FloatingConfirmOrderDialog(this@FloatingViewService)
                .setRawOrder(read.first, read.second.deepCopy())
                .show()
        }
    }
}
