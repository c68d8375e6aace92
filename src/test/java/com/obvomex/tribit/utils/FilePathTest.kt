/*
 * Tests that DateUtils.getFilePath turns document URIs from the downloads provider and from
 * external storage into file system paths. documentsProvider first registers each authority with
 * Robolectric's package manager as a documents provider.
 */
package com.obvomex.tribit.utils

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.provider.DocumentsContract
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A firmware or image file picked through the system's document picker resolves to its path. */
@RunWith(RobolectricTestRunner::class)
class FilePathTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun documentsProvider(authority: String) {
        val provider = ProviderInfo().apply {
            packageName = "com.android.providers.documents"
            name = authority
            this.authority = authority
        }
        shadowOf(app.packageManager).addOrUpdateProvider(provider)
        // DocumentsContract.isDocumentUri accepts a URI only when its authority belongs to a
        // provider with a PROVIDER_INTERFACE intent filter.
        shadowOf(app.packageManager).addIntentFilterForProvider(
            ComponentName(provider.packageName, provider.name), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
    }

    @Test
    fun aFilePickedFromDownloadsOrAnSdCardResolvesToWhereItLies() {
        documentsProvider("com.android.providers.downloads.documents")
        documentsProvider("com.android.externalstorage.documents")
        val download = DocumentsContract.buildDocumentUri(
            "com.android.providers.downloads.documents", "raw:/storage/emulated/0/Download/fw.bin")
        // A "raw:" document id already carries the path, which comes back unchanged after the
        // prefix.
        assertEquals("/storage/emulated/0/Download/fw.bin", DateUtils.getFilePath(app, download))
        val card = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1A2B-3C4D:fw/fw.bin")
        // The document id splits at the colon: the volume becomes a folder under /storage and the
        // rest of the id follows it.
        assertEquals("/storage/1A2B-3C4D/fw/fw.bin", DateUtils.getFilePath(app, card))
    }
}
