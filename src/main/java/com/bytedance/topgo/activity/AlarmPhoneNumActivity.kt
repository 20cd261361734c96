/*
 * Shows the alarm contact guide. It fetches the alarm number list through AlarmNumberViewModel,
 * then shows the first contact's name and numbered sync steps. From there the user can open the
 * system contacts app or import the contact's vCard. The contact's version is compared with the
 * version last cached in an MMKV store under the contact key, and an extra delete-old-contact step
 * appears only when a cached version exists and is older. Importing decodes the Base64 vcfData
 * into a cache file and opens it through FileProvider, and a successful launch caches the new
 * version.
 */
package com.bytedance.topgo.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.AlarmNumberBean
import com.bytedance.topgo.bean.AlarmNumberListBean
import com.bytedance.topgo.viewmodel.AlarmNumberViewModel
import com.byteplus.sealsuite.R
import com.tencent.mmkv.MMKV
import unnamed.ActivityHelper
import unnamed.AlarmKvStore
import unnamed.AlarmPhoneNumberBinding
import unnamed.BaseViewModel
import unnamed.DeviceUtils
import unnamed.Logger2
import unnamed.ToastUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * 告警号码页面
 */
class AlarmPhoneNumActivity : BaseActivity() {

    val TAG = this::class.java.simpleName

    /**
     * Keeps, per contact key, the version the user last opened, so the next render can tell
     * whether the server has a newer one.
     */
    private val mAlarmKv = AlarmKvStore().apply {
        kv = MMKV.mmkvWithID("alarm_number")
    }
    private val mViewmodel: AlarmNumberViewModel by viewModels()
    private lateinit var mBinding: AlarmPhoneNumberBinding

    override fun initViewModel(): BaseViewModel {
        // Every new list value posted by the view model re-renders the page.
        mViewmodel.mAlarmNumber.observe(this) { performAlarmNumber(it) }
        return mViewmodel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = AlarmPhoneNumberBinding.inflate(LayoutInflater.from(this))
        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)

        setContentView(mBinding.root)
        setToolbar(intent.getStringExtra("title"), false)
        mBinding.ivGuidOpenTips.setImageResource(
            if (DeviceUtils.getLanguage(this) == Locale.CHINESE.language) R.drawable.ic_open_contact_tips else R.drawable.ic_open_contact_tips_en
        )
        mBinding.ivGuidImportTips.setImageResource(
            if (DeviceUtils.getLanguage(this) == Locale.CHINESE.language) R.drawable.ic_import_contact_tips else R.drawable.ic_import_contact_tips_en
        )
        mBinding.tvGuideDelete.setOnClickListener { goContactPage() }
        mBinding.tvGuideGoDownload.setOnClickListener { goOpenVcf() }
        // When the view model invokes the callback, the page is rendered with null, which gives an
        // empty title and the layout without the delete step.
        refreshAlarmNum()
    }

    fun performAlarmNumber(resp: AlarmNumberListBean?) {
        val alarmBean = resp?.contacts?.firstOrNull()
        // Falls back to -1 when there is no contact, no key, or nothing stored for that key.
        val cacheVersion = alarmBean?.key?.let {
            val nullableVersion: Int? = mAlarmKv.getCurrentAlarmVersion(it, -1)
            nullableVersion ?: -1
        } ?: -1
        // Example: cached 2 and server 3 shows the delete step, while cached -1 (never imported)
        // hides it even if the server version is 5, because there is no old contact to remove.
        val alarmVersion = alarmBean?.version ?: -1
        val alarmName = alarmBean?.name ?: ""
        // a newer version than the cached one is available
        val showFiled = (cacheVersion != -1) && (cacheVersion < alarmVersion)
        Logger2.v(TAG, "cacheVersion = ${cacheVersion} alarmVersion = ${alarmVersion}")
        mBinding.tvTitle.text = alarmName
        mBinding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            if (showFiled) R.drawable.ic_alarm_number_new else 0, 0
        )
        mBinding.tvGuideTitle.text = getString(R.string.alarm_phone_guide_title, alarmName)
        mBinding.tvGuideDeleteOld.text = getString(R.string.alarm_phone_guide_delete_title, alarmName)
        mBinding.tvGuideDelete.visibility = if (showFiled) View.VISIBLE else View.GONE
        mBinding.tvGuideDeleteOld.visibility = if (showFiled) View.VISIBLE else View.GONE

        // 同步步骤
        val times = if (showFiled) 2 else 1
        // Step numbers shift by one when the delete step is shown: download, open and import
        // become steps 2, 3 and 4 instead of 1, 2 and 3.
        mBinding.tvGuideDownloadTips.text = getString(R.string.alarm_phone_guide_download_tips, times, alarmName)

        val times_open = if (showFiled) 3 else 2
        mBinding.tvGuideOpenTips.text = getString(R.string.alarm_phone_guide_open_tips, times_open)

        val times_import = if (showFiled) 4 else 3
        mBinding.tvGuideImportTips.text = getString(R.string.alarm_phone_guide_import_tips, times_import)
    }

    /**
     * 打开系统联系人App
     */
    private fun goContactPage() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // api中提供的联系人数据访问接口
        intent.data = Uri.parse("content://contacts/people/")
        // A new task is requested so the contacts app opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // If no installed app handles the contacts URI, the user gets a toast instead of a
            // crash.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast(R.string.alarm_phone_open_contact_failed)
        }
    }

    private fun goOpenVcf() {
        // Reads the last value the view model delivered. If nothing has loaded yet, the else
        // branch starts a refresh instead of importing.
        val alarmBean = mViewmodel.mAlarmNumber.value?.contacts?.firstOrNull()
        if (alarmBean != null) {
            // A null or empty vCard payload makes the tap do nothing.
            if (alarmBean.vcfData != null && alarmBean.vcfData!!.isNotEmpty()) {
                val file = saveCurrentFile(TopGoApplication.context, alarmBean.vcfData!!, alarmBean)

                // 3. 打开vcf文件
                val mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The read grant lets the receiving app open the content URI produced by
                // FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        this,
                        "$packageName.fileprovider",
                        file,
                    ),
                    mimetype,
                )
                try {
                    startActivity(intent)
                    // 2. 设置新的版本号
                    alarmBean.key?.let {
                        // The version is stored only after startActivity returns without throwing,
                        // so a failed launch leaves the cached version and the page state as they
                        // were.
                        mAlarmKv.setCurrentAlarmVersion(
                            alarmVersion = alarmBean.version,
                            key = it,
                        )
                    }
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.showToast(R.string.alarm_phone_open_contact_failed)
                }
            }
        } else {
            refreshAlarmNum()
        }
    }

    /**
     * 保存vcf文件，返回文件
     */
    private fun saveCurrentFile(
        context: Context,
        base64Data: String,
        alarmBean: AlarmNumberBean
    ): File {
        var cachePath: String = ""

        val storageState = Environment.getExternalStorageState()
        try {
            // The external cache is used only when storage is mounted or non-removable and
            // externalCacheDir is non-null. Otherwise the internal cache directory is used.
            val externalStorageAvailable = (
                Environment.MEDIA_MOUNTED == storageState ||
                    !Environment.isExternalStorageRemovable()
                )
            val cacheDir: File? = context.externalCacheDir
            cachePath =
                if (cacheDir != null && externalStorageAvailable) {
                    cacheDir.path
                } else {
                    context.cacheDir.path
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 文件名为 key_version.vcf
        var file = File(
            cachePath,
            "${alarmBean.key}_${alarmBean.version}.vcf"
        )
        // 如果文件已经存在，则删掉旧版本。
        if (file.exists()) {
            // The name depends only on key and version (key "k", version 3 gives "k_3.vcf"), so
            // importing the same version again replaces the earlier file.
            file.delete()
        }
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, which is not
        // caught here.
        val byteArray = Base64.decode(
            alarmBean.vcfData,
            Base64.DEFAULT
        )
        saveByteArrayToFile(byteArray, file.absolutePath)
        return file
    }

    private fun saveByteArrayToFile(byteArray: ByteArray, filePath: String) {
        var bos: BufferedOutputStream? = null
        try {
            bos = BufferedOutputStream(FileOutputStream(File(filePath)))
            val maxBufferSize = 1024 * 8
            // Writes in chunks of at most 8192 bytes. A 20000-byte vCard goes out as 8192, 8192
            // and 3616. An empty array skips the loop and leaves an empty file.
            val bufferSize = Math.min(maxBufferSize, byteArray.size)
            var i = 0
            var length = bufferSize
            while (i < byteArray.size) {
                bos.write(byteArray, i, length)
                i += length
                length = Math.min(bufferSize, byteArray.size - i)
            }
            bos.flush()
        } catch (e: IOException) {
            // The error is only logged, so saveCurrentFile still returns the file even when
            // writing failed.
            Logger2.error("yr", "saveByteArrayToFile error", e)
            e.printStackTrace()
        } finally {
            // Closing in finally releases the stream on both the success and the error path.
            try {
                if (bos != null) {
                    bos?.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun refreshAlarmNum() {
        // The callback passed here renders the page with null.
        mViewmodel.getAlarmNumber { performAlarmNumber(null) }
    }
}
