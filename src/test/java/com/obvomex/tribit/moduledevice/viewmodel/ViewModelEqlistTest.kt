/*
 * Seeds two custom EQs straight into LitePal with needUpload set and lets syncDeviceEqinfo upload
 * them. It then works on the server's copy through ViewModelEqlist: list, reorder, delete. Every
 * request is asynchronous, so each step waits on a LiveData with backend.until, and query nulls
 * eqList first so that an old list cannot end the wait. The local rows and the server's list are
 * also checked to carry the same myIds in the same order.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerSort
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Custom EQs saved on the phone are uploaded, listed, reordered and deleted on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ViewModelEqlistTest {
    private val backend = Backend()
    private val name = "Tribit StormBox Micro 2"
    private val mac = "AA:BB:CC:DD:EE:02"

    @After
    fun stop() = backend.stop()

    @Test
    fun uploadedEqsAreListedSortedAndDeleted() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "di@example.com")
        // withIndex gives Rock sort 0 and Jazz sort 1, which is the order the first query is
        // expected to return; saveOrUpdate updates a row matching the name and mac instead of
        // adding a second one.
        for ((sort, custom) in listOf("Rock", "Jazz").withIndex()) {
            EqualizerBean("", custom, DateUtils.getEquipId(name, mac), "", mac, "3,-2,0", arrayListOf(100, 1000, 10000),
                "100,1000,10000", "", "di@example.com", "", true, 0, sort, true)
                .saveOrUpdate("customname=? and mac=?", custom, mac)
        }
        UpdateUtils.syncDeviceEqinfo()
        backend.until("the uploads") { LitePal.findAll(EqualizerBean::class.java).none { it.needUpload } }

        val model = ViewModelEqlist()
        val listed = query(model, owner)
        assertEquals(listOf("Rock", "Jazz"), listed.map { it.customName })
        assertEquals(listOf("3,-2,0", "3,-2,0"), listed.map { it.abscissa })
        val local = LitePal.where("mac=?", mac).order("sort asc").find(EqualizerBean::class.java)
        // The upload writes the server's ids back to the local rows, so those rows, ordered by
        // sort, must carry the same myIds in the same order as the listed ones.
        assertEquals(listed.map { it.myId }, local.map { it.myId })

        // Reversing the listed EQs and sending them as EqualizerSort entries asks for Jazz then
        // Rock; both the update's answer and a fresh query must show that order.
        val order = listed.reversed().map { EqualizerSort(it.myId, it.abscissa, it.ordinate, it.customName, it.types) }
        model.updateEqList(owner, name, mac, ArrayList(order), true)
        backend.until("the new order") { model.updateList.value != null }
        assertEquals(listOf("Jazz", "Rock"), model.updateList.value!!.map { it.customName })
        assertEquals(listOf("Jazz", "Rock"), query(model, owner).map { it.customName })

        // listed[1] is Jazz from the first query, and its myId stays the same through the reorder,
        // so deleting it must leave only Rock.
        model.deleteEq(owner, listed[1].myId!!)
        backend.until("the delete") { model.deleteResult.value == 1 }
        assertEquals(listOf("Rock"), query(model, owner).map { it.customName })
    }

    private fun query(model: ViewModelEqlist, owner: AppCompatActivity): List<EqualizerBean> {
        model.eqList.value = null
        model.queryEqList(owner, name, mac)
        backend.until("the EQ list") { model.eqList.value != null }
        return model.eqList.value!!
    }
}
