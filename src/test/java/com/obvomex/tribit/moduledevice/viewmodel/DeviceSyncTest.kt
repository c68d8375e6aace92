/*
 * Runs the device view models and the sync helper against a back-end started for each test and
 * stopped after it, polling with backend.until until each asynchronous answer shows up in a
 * LiveData or in LitePal. Local rows drive the sync: a row flagged needUpload is bound on the next
 * syncDeviceList, and a row also flagged isDel is unbound and then removed locally. The private
 * helpers read the local row and the account's list fresh on every call.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.ProductInfoX
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A device found by the search screen is saved locally, the main screen's sync binds it to the
 * account on the stand-in, and the delete on the device page unbinds it there.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSyncTest {
    private val backend = Backend()
    private val name = "Tribit StormBox Micro 2"
    private val mac = "AA:BB:CC:DD:EE:01"

    @After
    fun stop() = backend.stop()

    @Test
    fun aSyncedDeviceIsListedForTheAccountUntilItIsDeleted() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "cy@example.com")
        val devices = ViewModelDevice()
        devices.getDeviceList(owner)
        backend.until("the product list") { devices.deviceList.value != null }
        val productId = DateUtils.getProductId(name)
        assertTrue(devices.deviceList.value!!.any { it.productName == name && it.productId == productId })

        // equipSynch records the device locally; the bind happens inside syncDeviceList, and
        // needUpload clearing on the local row is the sign that the upload finished.
        devices.equipSynch(owner, name, "10104", mac, name, "")
        UpdateUtils.syncDeviceList()
        backend.until("the bind") { !local().needUpload }
        val bound = equipList(owner).single()
        assertEquals(mac, bound.mac)
        assertEquals(DateUtils.getEquipId(name, mac), bound.equipId)
        assertEquals(productId, bound.productId)
        assertEquals("10104", bound.firmwareVersion)

        // Setting isDel together with needUpload mimics the device page's delete: the next sync
        // sends the unbind, and the wait ends only once the local row is gone.
        val row = local()
        row.needUpload = true
        row.isDel = "1"
        row.saveOrUpdate("mac=?", mac)
        UpdateUtils.syncDeviceList()
        backend.until("the unbind") { LitePal.where("mac=?", mac).findFirst(DeviceBean::class.java) == null }
        assertTrue(equipList(owner).isEmpty())
    }

    @Test
    fun theDeviceListTabsShowTheCatalogueByKind() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val check = ViewModelCheck()
        check.getDeviceList2(owner, "1334789295029592085")
        backend.until("the earbuds tab") { check.category2.value != null }
        val earbuds = check.category2.value!!
        assertEquals(listOf("Tribit FlyBuds C1 Pro", "Tribit MoveBuds H1", "Tribit FlyBuds C1", "Tribit FlyBuds C3"), earbuds.map { it.productName })
        // Each listed entry's cid is the parent id of products stored in LitePal; under the first
        // entry that is a single product with the same name.
        val products = LitePal.where("parentid = ?", earbuds[0].cid.toString()).find(ProductInfoX::class.java)
        assertEquals(listOf("Tribit FlyBuds C1 Pro"), products.map { it.productName })

        // Clearing the value first makes the next until wait for the second request's answer
        // instead of passing at once on the first one's.
        check.category2.value = null
        check.getDeviceList2(owner, "1334789295029592087")
        backend.until("the speakers tab") { check.category2.value != null }
        assertTrue(check.category2.value!!.any { it.productName == name })
    }

    private fun local() = LitePal.where("mac=?", mac).findFirst(DeviceBean::class.java)!!

    /**
     * A new view model on every call, so each result comes from a fresh fetch and not from an
     * earlier answer.
     */
    private fun equipList(owner: AppCompatActivity): List<DeviceBean> {
        val model = ViewModelFeedBack()
        model.queryEquipList(owner)
        backend.until("the account's devices") { model.deviceListResult.value != null }
        return model.deviceListResult.value!!
    }
}
