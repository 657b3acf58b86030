/*
 * Runs a permission request inside a short-lived activity and reports the outcome through
 * callbacks stored in the companion object. start() invokes the allow callback at once if
 * PermissionUtils reports the permissions already granted; otherwise it stores both callbacks and
 * launches the activity. onCreate checks again, then requests the permissions and finishes once
 * PermissionUtils reports a grant or a denial. Because the callbacks are static fields, start()
 * has to store them before the activity is created, and a later start() that launches the activity
 * replaces the earlier pair.
 */
package com.syvetor.map.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.syvetor.vipgift.StringDecoder

/**
 * 位置权限申请
 */
internal class LocationPermissionActivity : AppCompatActivity() {

    companion object {

        const val WRITE_COARSE_LOCATION_REQUEST_CODE = 20001
        var mAllowCallback: (() -> Unit)? = null

        var mRejectCallback: (() -> Unit)? = null

        fun start(callback: (() -> Unit)?, reject: (() -> Unit)?) {
            if (PermissionUtils.isGranted(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            ) {
                callback?.invoke()
                return
            }
            mAllowCallback = callback
            mRejectCallback = reject
            ActivityUtils.startActivity(LocationPermissionActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state can differ from the one start() saw, so an existing grant ends the activity
        // without asking.
        if (PermissionUtils.isGranted(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ) {
            mAllowCallback?.invoke()
            finish()
            return
        }

        var permissionArray = arrayOf<String>()
        permissionArray = permissionArray.plus(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        permissionArray = permissionArray.plus(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ActivityCompat.requestPermissions(
            this,
            permissionArray,
            WRITE_COARSE_LOCATION_REQUEST_CODE
        )

        // The outcome is reported from this callback, and each path calls its stored callback
        // before finishing.
        PermissionUtils.permission(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .callback(object : PermissionUtils.FullCallback {
                // Called for both temporary and permanent denials, so the reject callback cannot
                // tell them apart.
                override fun onDenied(
                    deniedForever: MutableList<String>,
                    denied: MutableList<String>
                ) {
                    mRejectCallback?.invoke()
                    finish()
                }

                override fun onGranted(granted: MutableList<String>) {
                    mAllowCallback?.invoke()
                    finish()
                }
            }).request()
    }
}
