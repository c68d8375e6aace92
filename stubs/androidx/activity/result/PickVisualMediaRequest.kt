// Stand-in for activity 1.6's PickVisualMediaRequest (see ActivityResultContracts in stubs/).
package androidx.activity.result

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

class PickVisualMediaRequest(
    val mediaType: PickVisualMedia.VisualMediaType = PickVisualMedia.ImageAndVideo
)
