/*
 * Prompts the user to update the app and downloads and installs the new APK. showVersion opens an
 * update dialog; its update button installs a cached APK when one for this version exists,
 * otherwise it opens a progress dialog and downloads. downloadAndShowDialog instead downloads
 * silently, then shows an install dialog at most once per day. State is shared through two MMKV
 * keys: DATE_VERSION, the day a prompt was dismissed, and NEW_VERSION_UPDATE, the path of the last
 * downloaded APK. The download dialog, its binding and the running call are kept on the instance
 * and reused across calls.
 */
package com.sy277.app.core.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvinix.http.HttpHelper
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.data.model.version.VersionVo
import com.sy277.app.core.tool.AppUtil
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.tool.utilcode.ScreenUtils
import com.sy277.app.core.tool.utilcode.SizeUtils
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.LayoutDialogDownloadBinding
import com.sy277.app.databinding.LayoutDialogUpdateBinding
import com.sy277.app.databinding.VersionApkDialogBinding
import com.sy277.app2.utils.I18nHelper
import com.tencent.mmkv.MMKV
import java.io.File
import okhttp3.Call
import kotlin.time.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class VersionDialogHelper {
    /**
     * MMKV key holding the dtStr of the day a prompt was dismissed; background prompts compare
     * against it to stay quiet for the rest of that day.
     */
    private val DATE_VERSION = "DATE_VERSION"
    private var downloadDialog: CustomDialog? = null
    private val mmkv = MMKV.defaultMMKV()
    private val mContext: android.content.Context
    private var onVersionListener: OnVersionListener? = null
    /**
     * Year and day-of-year in Asia/Shanghai time, so the 33rd day of a year gives the year
     * followed by "-33". It is computed once per instance, so a helper kept past midnight still
     * holds the earlier day.
     */
    private val dtStr: String

    constructor(mContext: android.content.Context) {
        val dt: LocalDateTime =
            Clock.System.now().toLocalDateTime(TimeZone.of("Asia/Shanghai"))
        this.dtStr = "${dt.year}-${dt.dayOfYear}"
        this.mContext = mContext
    }

    /**
     * Same day string as the other constructor; the listener's onCancel runs when the user cancels
     * a download.
     */
    constructor(mContext: android.content.Context, onVersionListener: OnVersionListener?) {
        val dt: LocalDateTime =
            Clock.System.now().toLocalDateTime(TimeZone.of("Asia/Shanghai"))
        this.dtStr = "${dt.year}-${dt.dayOfYear}"
        this.mContext = mContext
        this.onVersionListener = onVersionListener
    }

    /**
     * Null data does nothing. When no update is needed, the up-to-date toast appears only from the
     * settings page, so automatic checks stay silent. Errors while building the dialog are caught
     * and printed.
     */
    fun showVersion(dataBean: VersionVo.DataBean?, isSettingPage: Boolean = false) {
        if (dataBean == null) return

        val isForce = dataBean.isforce
        if (dataBean.isNeedUpdate) {
            try {
                // An isforce of 1 means a forced update; any other value is treated as optional.
                if (isForce == 1) {
                    showVersionDialog(true, dataBean)
                } else {
                    showVersionDialog(false, dataBean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if (isSettingPage){
                ToastT.warning(I18nHelper.getStr(R.string.yishizuixinbanben))
            }
        }
    }

    private fun showVersionDialog(isForce: Boolean, dataBean: VersionVo.DataBean) {
        val binding = LayoutDialogUpdateBinding.inflate(LayoutInflater.from(mContext))

        val mDialog = CustomDialog(
            mContext,
            binding.root,
            ScreenUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )

        binding.btnCancel.setOnClickListener {
            if (!isForce) {
                // Only optional updates record the dismissal day.
                mmkv.putString(DATE_VERSION, dtStr)
            }
            if (null != mDialog && mDialog.isShowing) {
                mDialog.dismiss()
            }
        }


        // Reads dataBean.isforce rather than isForce; the two agree because showVersion derives
        // isForce from isforce == 1.
        binding.btnCancel.visibility = if (dataBean.isforce == 1) View.GONE else View.VISIBLE

        binding.btnUpdate.setOnClickListener {
            // 1.查找已下载的安装包
            mmkv.remove(DATE_VERSION)
            val filePath = mmkv.decodeString("NEW_VERSION_UPDATE", "")
            val file = File(filePath)
            // 安装包须为这个版本的（名字同 downloadApk 所下载的）
            val fileName = mContext.resources.getString(R.string.app_name) +
                    "_v" + dataBean.vercode + "_" + dataBean.isforce + ".apk"
            // The name check keeps a stale APK from an earlier version from being installed. For
            // app_name X, vercode 12 and isforce 0, only "X_v12_0.apk" matches; anything else
            // falls through to a fresh download.
            if (!TextUtils.isEmpty(filePath) && file.exists() && file.name == fileName) {
                //存在则安装apk
                AppUtil.installUpdate(mContext, file)
            } else {
                //2.显示下载弹窗并开始下载
                showDownloadDialog(dataBean)
            }
        }

        binding.tvUpdateMessage.text = dataBean.updateContent
        // A forced update cannot be closed by back or an outside touch.
        mDialog.setCanceledOnTouchOutside(!isForce)
        mDialog.setCancelable(!isForce)
        mDialog.show()
    }

    /**
     * Kept across calls so the single download dialog is reused and its cancel button can abort
     * the request that is currently running.
     */
    private var downloadBinding: LayoutDialogDownloadBinding? = null
    private var downloadCall: Call? = null

    private fun showDownloadDialog(dataBean: VersionVo.DataBean) {
        // The binding, dialog, cancel listener and initial text are created only on the first
        // call. Cancelability is fixed then from the first dataBean.
        downloadBinding = downloadBinding ?: LayoutDialogDownloadBinding.inflate(LayoutInflater.from(mContext))
        if (downloadDialog == null) {
            downloadDialog = CustomDialog(
                mContext,
                downloadBinding!!.root,
                ScreenUtils.getScreenWidth(mContext) - SizeUtils.dp2px(
                    mContext,
                    40f
                ), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ).apply { setCanceledOnTouchOutside(false) }
            if (dataBean.isforce == 1) {
                downloadDialog!!.setCancelable(false)
            }
            // Cancel aborts the request, deletes the stored APK and forgets its path, then
            // notifies the listener.
            downloadBinding?.cancel?.setOnClickListener {
                downloadCall?.cancel()
                val oldPath = mmkv.decodeString("NEW_VERSION_UPDATE", "") ?: ""
                if (oldPath.isNotEmpty()) {
                    val file = File(oldPath)
                    if (file.exists()) {
                        file.delete()
                    }
                }
                mmkv.remove("NEW_VERSION_UPDATE")
                downloadDialog?.dismiss()
                onVersionListener?.onCancel()
            }
            downloadBinding?.textSize?.text = I18nHelper.getStr(R.string.yiwancheng0m)
        }
        downloadDialog!!.show()
        // A new download starts every time the dialog is shown.
        downloadApk(dataBean)
    }

    private fun downloadApk(versionBean: VersionVo.DataBean) {
        // No extension here; ".apk" is added below so the file name matches the check in
        // showVersionDialog.
        val fileName = mContext.resources.getString(R.string.app_name) +
                "_v" + versionBean.vercode + "_" + versionBean.isforce
        // Start time for the average speed shown during the download.
        val start = System.currentTimeMillis()

        // The callback reports either an error, a finished file, or a progress update with
        // finished and total byte counts.
        downloadCall = HttpHelper.getInstance().downloadWithProgress(
            versionBean.appdir,
            File(BaseApp.instance().externalCacheDir?.absoluteFile, fileName + ".apk")
        ) { hasError, finished, total, file ->
            if (hasError) {
                ToastT.warning(I18nHelper.getStr(R.string.xiazaishibai))
                if (downloadDialog?.isShowing == true) {
                    downloadDialog?.dismiss()
                }
                return@downloadWithProgress
            }
            // 已下载好
            if (file != null) {
                if (downloadDialog?.isShowing == true) {
                    downloadDialog?.dismiss()
                }
                if (file.exists()) {
                    mmkv.putString("NEW_VERSION_UPDATE", file.absolutePath)
                    AppUtil.installUpdate(
                        mContext,
                        file
                    )
                }
                return@downloadWithProgress
            }
            val binding = downloadBinding ?: return@downloadWithProgress

            binding.count.text = I18nHelper.getStr(R.string.zhengzaixiazai)
            // A total of 0 is treated as 1 to avoid dividing by zero. Integer division truncates,
            // so 5,000,000 of 20,000,000 bytes gives 25.
            val progress = 100 * finished / if (total == 0L) 1L else total
            binding.textSize.text = "$progress%"
            // Average bytes per second since the start. For example, 2,097,152 bytes after 2000 ms
            // gives 1,048,576 B/s.
            val speed = finished * 1000.0 / (System.currentTimeMillis() - start)
            // The ranges share their endpoints, and the first match wins. So exactly 1024 B/s
            // shows as B/s, and 1,048,576 B/s shows as "1024.00KB/s".
            val netSpeed = when (speed) {
                in 0.0..1024.0 -> String.format("%.2fB/s", speed)
                in 1024.0..(1024.0 * 1024.0) -> String.format("%.2fKB/s", speed / 1024)
                else -> String.format("%.2fMB/s", speed / 1024.0 / 1024.0)
            }
            binding.tvNetSpeed.text = netSpeed
            // A max of 100 matches the percentage computed above.
            binding.progress.max = 100
            binding.progress.progress = progress.toInt()
        }
    }

    //后台下载，下载完成后弹窗提示安装
    fun downloadAndShowDialog(versionBean: VersionVo.DataBean) {
        // This file name includes ".apk" and is the same name downloadApk uses, so either path can
        // reuse the other's file.
        val fileName = mContext.resources.getString(R.string.app_name) +
                "_v" + versionBean.vercode + "_" + versionBean.isforce + ".apk"

        val filePath = mmkv.decodeString("NEW_VERSION_UPDATE", "")
        val file = File(filePath)
        // A cached file for this version skips the download. The prompt appears only if it was not
        // dismissed today, and the method returns either way.
        if (!TextUtils.isEmpty(filePath) && file.exists()) {
            if (file.name == fileName) {
                val oldDt = mmkv.getString(DATE_VERSION, "")
                if (dtStr != oldDt) {
                    showUpdateDialog(versionBean, file.absolutePath)
                }
                return
            }
        }

        // Otherwise the APK downloads with no progress UI. The path is stored once the file
        // exists, and the same once-per-day check applies.
        HttpHelper.getInstance().download(
            versionBean.appdir,
            File(BaseApp.instance().externalCacheDir?.absoluteFile, fileName)
        ) { file ->
            if (file != null && file.exists()) {
                mmkv.putString("NEW_VERSION_UPDATE", file.absolutePath)
                // 判断当前时间是否跟上次提示更新时间是同一天
                val oldDt = mmkv.getString(DATE_VERSION, "")
                if (dtStr != oldDt) {
                    showUpdateDialog(versionBean, file.absolutePath)
                }
            }
        }
    }

    /**
     * Install dialog for an already downloaded file. Unlike showVersionDialog, it can never be
     * closed by back or an outside touch; only the cancel button closes it, and that button is
     * hidden for forced updates.
     */
    private fun showUpdateDialog(dataBean: VersionVo.DataBean, filePath: String) {
        val binding = VersionApkDialogBinding.inflate(LayoutInflater.from(mContext))

        val mDialog = CustomDialog(
            mContext,
            binding.root,
            ScreenUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 40f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )

        binding.btnCancel.setOnClickListener {
            // Recording today keeps downloadAndShowDialog quiet until the day string changes.
            mmkv.putString(DATE_VERSION, dtStr)
            if (null != mDialog && mDialog.isShowing) {
                mDialog.dismiss()
            }
        }


        binding.btnCancel.visibility = if (dataBean.isforce == 1) View.GONE else View.VISIBLE

        // The dialog stays open after install starts. If the file has since been deleted, the
        // click does nothing.
        binding.btnUpdate.setOnClickListener {
            mmkv.remove(DATE_VERSION)
            val file = File(filePath)
            if (file.exists()) {
                //存在则安装apk
                AppUtil.installUpdate(mContext, file)
            }
        }

        binding.tvUpdateMessage.text = dataBean.updateContent
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.show()
    }
}
