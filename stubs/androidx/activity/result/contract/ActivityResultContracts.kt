// Stand-in for activity 1.6's ActivityResultContracts (photo picker contracts): activity 1.6 needs androidx.core 1.8, whose resources Debian's aapt cannot link. Keeps the two 1.3.1 contracts the app also uses.
package androidx.activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.core.content.ContextCompat

class ActivityResultContracts private constructor() {

    class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
            ActivityResult(resultCode, intent)
    }

    class RequestPermission : ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String): Intent =
            Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, arrayOf(input))

        override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? =
            if (ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED) {
                SynchronousResult(true)
            } else {
                null
            }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            if (intent == null || resultCode != Activity.RESULT_OK) return false
            val grants = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS) ?: return false
            return grants.any { it == PackageManager.PERMISSION_GRANTED }
        }
    }

    open class PickVisualMedia : ActivityResultContract<PickVisualMediaRequest, Uri?>() {
        sealed interface VisualMediaType

        object ImageOnly : VisualMediaType

        object VideoOnly : VisualMediaType

        object ImageAndVideo : VisualMediaType

        override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent =
            pickIntent(input.mediaType)

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            intent.takeIf { resultCode == Activity.RESULT_OK }?.let { it.data ?: it.clipData?.getItemAt(0)?.uri }
    }

    /**
     * Unlike activity 1.6, which rejects a maxItems of 1 or less with an IllegalArgumentException,
     * this stub accepts any value.
     */
    open class PickMultipleVisualMedia(private val maxItems: Int) :
        ActivityResultContract<PickVisualMediaRequest, List<Uri>>() {
        override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent =
            pickIntent(input.mediaType).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxItems)
                } else {
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
            }

        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
            if (intent == null || resultCode != Activity.RESULT_OK) return emptyList()
            val clips = intent.clipData
            return if (clips != null) List(clips.itemCount) { clips.getItemAt(it).uri } else listOfNotNull(intent.data)
        }
    }

    private companion object {
        const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
        const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

        fun pickIntent(type: PickVisualMedia.VisualMediaType): Intent {
            val mime = when (type) {
                PickVisualMedia.ImageOnly -> "image/*"
                PickVisualMedia.VideoOnly -> "video/*"
                PickVisualMedia.ImageAndVideo -> "*/*"
            }
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent(MediaStore.ACTION_PICK_IMAGES).setType(mime)
            } else {
                Intent(Intent.ACTION_OPEN_DOCUMENT).setType(mime)
            }
        }
    }
}
