/*
 * Records failures from the EQ flow in three ways: to the log, as a timestamped text file in the
 * app's private logs folder, and as an email sent in the background. captureException is the entry
 * point and runs these steps in a fixed order. collectExceptionInfo first gathers device, memory,
 * app-version, stack and user details into an ExceptionInfo value. Two formatters turn that value
 * into text, one for the file and one for the email body. The email step then attaches the newest
 * report file, found by getLatestLogFile through the same folder and name pattern the save step
 * uses.
 */
package com.obvomex.tribit.utils.audio

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Properties
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart

/**
 * Holds no state of its own; the only data shared between calls is the logs folder on disk.
 */
object EqExceptionMonitor {

    private const val TAG = "EqExceptionMonitor"

    /**
     * 捕获并处理EQ流程异常
     * @param context 上下文
     * @param exception 异常对象
     * @param flowStage 流程阶段描述
     */
    @Synchronized
    fun captureException(context: Context, exception: Throwable, flowStage: String) {
        // Steps run in order so the report file exists before the email step looks for the newest
        // file to attach. @Synchronized means a second capture waits until the file is written and
        // the mail thread has started, though not until the mail is sent. Any Exception from these
        // steps is caught and only logged, so the caller is never interrupted by monitoring.
        try {
            // 收集异常信息
            val exceptionInfo = collectExceptionInfo(context, exception, flowStage)
            
            // 记录到系统日志
            LogUtils.e(TAG, "EQ流程异常 - 阶段: $flowStage")
            // The stack trace is logged in full here and is also repeated in both the file and the
            // email.
            LogUtils.e(TAG, "异常信息: ${exceptionInfo.exceptionMessage}")
            LogUtils.e(TAG, "堆栈信息: ${exceptionInfo.stackTrace}")
            
            // 保存异常信息到本地文件
            saveExceptionToLocal(exceptionInfo)
            
            // 发送邮件通知
            sendExceptionEmail(exceptionInfo)
            
        } catch (e: Exception) {
            LogUtils.e(TAG, "异常监控失败: ${e.message}")
        }
    }
    
    /**
     * 收集异常信息
     */
    fun collectExceptionInfo(context: Context, exception: Throwable, flowStage: String): ExceptionInfo {
        // 设备型号
        val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
        
        // Android版本
        val androidVersion = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        
        // 内存使用情况
        val memoryUsage = getMemoryUsage()
        
        // 异常发生位置
        val exceptionLine = getExceptionLineNumber(exception)
        
        // 异常消息
        val exceptionMessage = exception.message ?: "Unknown error"
        
        // 堆栈信息
        val stackTrace = getStackTrace(exception)
        
        // 当前时间
        val timestamp = TimeUtils.getNowTime()
        
        // 用户邮箱
        val userEmail = SPUtils.getInstance().getString("save_email", "")
        
        return ExceptionInfo(
            deviceModel = deviceModel,
            androidVersion = androidVersion,
            memoryUsage = memoryUsage,
            exceptionLine = exceptionLine,
            exceptionMessage = exceptionMessage,
            stackTrace = stackTrace,
            timestamp = timestamp,
            userEmail = userEmail,
            flowStage = flowStage
        )
    }
    
    /**
     * 获取内存使用情况
     */
    fun getMemoryUsage(): String {
        // Figures are whole megabytes from integer division, so anything under 1 MB shows as 0.
        return try {
            val runtime = Runtime.getRuntime()
            // Used heap is the JVM's current total minus its free part, so total 64 MB with 16 MB
            // free gives 48 MB used.
            val usedMemory = runtime.totalMemory() - runtime.freeMemory()
            val maxMemory = runtime.maxMemory()
            
            "已用: ${usedMemory / (1024 * 1024)}MB / 总共: ${runtime.totalMemory() / (1024 * 1024)}MB / 最大: ${maxMemory / (1024 * 1024)}MB"
        } catch (e: Exception) {
            "获取内存信息失败"
        }
    }
    
    /**
     * 获取异常发生行号
     */
    fun getExceptionLineNumber(exception: Throwable): String {
        // The element at index 0 is the innermost frame, where the throwable was created, so the
        // result points there and not at the outermost caller.
        val stackTrace = exception.stackTrace
        return if (stackTrace.isNotEmpty()) {
            // fileName can be null and lineNumber negative when the frame has no source data, so
            // strings like "null:-2" are possible.
            val lastElement = stackTrace[0]
            "${lastElement.fileName}:${lastElement.lineNumber}"
        } else {
            "未知行号"
        }
    }
    
    /**
     * 获取堆栈跟踪信息
     */
    fun getStackTrace(exception: Throwable): String {
        // printStackTrace writes the full chain, including any "Caused by" sections, into the
        // in-memory writer.
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        exception.printStackTrace(printWriter)
        return stringWriter.toString()
    }
    
    /**
     * 保存异常信息到本地文件
     */
    fun saveExceptionToLocal(exceptionInfo: ExceptionInfo) {
        // Every failure, including the folder not being created, ends up in the catch below and is
        // only logged.
        try {
            val timestamp = System.currentTimeMillis()
            // The name carries epoch milliseconds, for example eq_exception_123456.text, which
            // getLatestLogFile parses back into a number. Two reports in the same millisecond
            // share one name.
            val fileName = "eq_exception_${timestamp}.text"
            
            // 应用私有目录下的 logs 目录
            val downloadsDir = File(Utils.getApp().filesDir, "logs")
            
            // 创建日志目录
            if (!downloadsDir.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, the
                // FileWriter below throws and the catch handles it.
                downloadsDir.mkdirs()
            }
            
            // 创建日志文件
            val logFile = File(downloadsDir, fileName)
            
            // 构建日志内容
            val logContent = buildLogContent(exceptionInfo)
            
            // 写入文件
            FileWriter(logFile, true).use { writer ->
                writer.write(logContent)
                // The writer opens in append mode, so a second report under the same name is added
                // after the first one rather than replacing it.
                writer.flush()
            }
            
            LogUtils.d(TAG, "异常信息已保存到: ${logFile.absolutePath}")
            
        } catch (e: Exception) {
            LogUtils.e(TAG, "保存异常信息到文件失败: ${e.message}")
            e.printStackTrace()
        }
    }
    
    /**
     * 构建日志内容
     */
    fun buildLogContent(exceptionInfo: ExceptionInfo): String {
        // trimIndent runs on the string after interpolation, so the multi-line stack trace is part
        // of the indent it measures. The runs of spaces after some values put several fields on
        // one line of the file.
        return """
            ========================================
            EQ流程异常报告
            ========================================
            
            【流程阶段】
            ${exceptionInfo.flowStage}            
            【设备信息】
            设备型号: ${exceptionInfo.deviceModel}            Android版本: ${exceptionInfo.androidVersion}   
            【Tribit信息】
             Tribit版本: ${AppUtils.getAppVersionName()}            版本号: ${AppUtils.getAppVersionCode()}            
            【内存使用情况】
            ${exceptionInfo.memoryUsage}            
            【异常详情】
            异常位置: ${exceptionInfo.exceptionLine}            异常消息: ${exceptionInfo.exceptionMessage}            发生时间: ${exceptionInfo.timestamp}            
            【用户信息】
            用户邮箱: ${if (TextUtils.isEmpty(exceptionInfo.userEmail)) "未登录" else exceptionInfo.userEmail}            
            【堆栈跟踪】
            ${exceptionInfo.stackTrace}            
            ========================================
            
            
        """.trimIndent()
    }
    
    /**
     * 发送异常邮件
     */
    fun sendExceptionEmail(exceptionInfo: ExceptionInfo) {
        // The subject, body and attachment file are all chosen on the caller's thread, before the
        // mail thread starts. The mail thread may therefore run after later captures have written
        // newer files.
        try {
            // 邮件主题
            val subject = "[EQ异常报告] ${exceptionInfo.flowStage} - ${exceptionInfo.deviceModel}"
            
            // 邮件内容
            val emailBody = buildEmailBody(exceptionInfo)
            
            // 获取最新的log文件
            val latestLogFile = getLatestLogFile()
            
            // 在后台线程发送邮件
            Thread {
                // This catch only sees failures inside the thread. They never reach
                // captureException, which returns as soon as the thread starts.
                try {
                    // 邮件配置信息
                    val senderEmail = "sender@mail.example"
                    val senderPassword = "YOUR_SMTP_PASSWORD"
                    val recipientEmail = "reports@mail.example"
                    
                    // 邮件服务器配置
                    val props = Properties().apply {
                        // The settings use implicit SSL on port 465 with SMTP authentication, and
                        // the SSL socket factory named below handles the encryption.
                        put("mail.smtp.host", "smtp.163.com")
                        put("mail.smtp.port", "465")
                        put("mail.smtp.auth", "true")
                        put("mail.smtp.ssl.enable", "true")
                        put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory")
                    }
                    
                    // 创建Session
                    val session = Session.getInstance(props, object : Authenticator() {
                        // The session calls this when the server asks for login, handing over the
                        // sender address and password defined above.
                        override fun getPasswordAuthentication(): javax.mail.PasswordAuthentication {
                            return javax.mail.PasswordAuthentication(senderEmail, senderPassword)
                        }
                    })
                    
                    // 创建邮件消息
                    val message = MimeMessage(session).apply {
                        setFrom(InternetAddress(senderEmail))
                        setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipientEmail))
                        setSubject(subject)
                        
                        // 设置邮件正文
                        val messageBody = MimeBodyPart()
                        // Setting the charset to UTF-8 keeps the Chinese labels and any non-ASCII
                        // exception text readable in the mail.
                        messageBody.setText(emailBody, "UTF-8")
                        
                        // 组装正文和附件
                        val multipart = MimeMultipart().apply {
                            addBodyPart(messageBody)
                            
                            // 如果存在log文件，添加为附件
                            if (latestLogFile != null && latestLogFile.exists()) {
                                val attachmentPart = MimeBodyPart().apply {
                                    val dataSource = FileDataSource(latestLogFile)
                                    dataHandler = DataHandler(dataSource)
                                    // The attachment takes the file's own name, so its timestamp
                                    // matches the file on the device.
                                    fileName = latestLogFile.name
                                }
                                addBodyPart(attachmentPart)
                            }
                        }
                        
                        setContent(multipart)
                    }
                    
                    // 发送邮件
                    Transport.send(message)
                    // Success is logged only after Transport.send returns without throwing.
                    LogUtils.d(TAG, "异常邮件发送成功")
                    
                } catch (e: Exception) {
                    LogUtils.e(TAG, "发送邮件失败: ${e.message}")
                    e.printStackTrace()
                }
            }.start()
            
        } catch (e: Exception) {
            LogUtils.e(TAG, "启动邮件发送线程失败: ${e.message}")
        }
    }
    
    /**
     * 获取最新的log文件
     */
    fun getLatestLogFile(): File? {
        // Returns null when the folder is missing, holds no matching files, or listing fails.
        return try {
            val logDir = File(Utils.getApp().filesDir, "logs")
            if (logDir.exists() && logDir.isDirectory) {
                // The filter keeps only files with the prefix and suffix that saveExceptionToLocal
                // uses.
                val logFiles = logDir.listFiles { file ->
                    file.isFile && file.name.startsWith("eq_exception_") && file.name.endsWith(".text")
                }
                
                // Files are sorted by their numeric timestamp, not as text: eq_exception_1000.text
                // ranks above eq_exception_200.text, and a name whose middle part is not a number
                // counts as 0.
                if (logFiles != null && logFiles.isNotEmpty()) {
                    // 按文件名中的时间戳排序，获取最新的文件
                    logFiles.sortedByDescending { it.name.removePrefix("eq_exception_").removeSuffix(".text").toLongOrNull() ?: 0L }.firstOrNull()
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "获取日志文件失败: ${e.message}")
            null
        }
    }
    
    /**
     * 构建邮件正文
     */
    fun buildEmailBody(exceptionInfo: ExceptionInfo): String {
        // Has the same fields as buildLogContent but puts each on its own line and adds a footer
        // saying the mail was sent automatically. The user line falls back to the not-logged-in
        // label when no saved email is found.
        return """
            EQ流程异常报告
            ====================
            
            【流程阶段】
            ${exceptionInfo.flowStage}
            
            【设备信息】
            设备型号: ${exceptionInfo.deviceModel}
            Android版本: ${exceptionInfo.androidVersion}
            
            【Tribit信息】
             Tribit版本: ${AppUtils.getAppVersionName()}            版本号: ${AppUtils.getAppVersionCode()}            
            
            【内存使用情况】
            ${exceptionInfo.memoryUsage}
            
            【异常详情】
            异常位置: ${exceptionInfo.exceptionLine}
            异常消息: ${exceptionInfo.exceptionMessage}
            发生时间: ${exceptionInfo.timestamp}
            
            【用户信息】
            用户邮箱: ${if (TextUtils.isEmpty(exceptionInfo.userEmail)) "未登录" else exceptionInfo.userEmail}
            
            【堆栈跟踪】
            ${exceptionInfo.stackTrace}
            
            ====================
            此邮件由EQ异常监控系统自动发送
        """.trimIndent()
    }
    
    /**
     * 异常信息数据类
     */
    data class ExceptionInfo(
        val deviceModel: String,
        val androidVersion: String,
        val memoryUsage: String,
        val exceptionLine: String,
        val exceptionMessage: String,
        val stackTrace: String,
        val timestamp: String,
        val userEmail: String,
        val flowStage: String
    )
}
