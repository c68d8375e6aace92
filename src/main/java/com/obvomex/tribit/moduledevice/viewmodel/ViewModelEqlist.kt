/*
 * Holds equalizer state for the device screens and publishes results through LiveData fields that
 * the UI observes. Preset lists come either from the server through EasyHttp or from the LitePal
 * table filtered by mac. Reordering, deleting and saving each post to their own LiveData, and
 * saving is reached through the listener classes, which call updateSave on success. changeEq turns
 * a preset's ordinate text into one Bth95Util.changeEq packet per band and sends them over the
 * BtClient, using per-model frequency, gain and Q tables. eventEq maps a model name and preset
 * type to an event id for UpdateUtils, and among the network failure callbacks only updateEqList's
 * sets a LiveData flag.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.body.JsonRequestBody
import com.hjq.http.listener.OnHttpListener
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.repository.connection.ConnectionRepositoryImpl
import com.obvomex.bluetoothlib.repository.deviceinfo.DeviceInformationRepositoryImpl
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.EqSortData
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerSort
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bth96Constant
import com.obvomex.tribit.constant.FlyBudsC1Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.http.model.DeleteEq
import com.obvomex.tribit.http.model.EqList
import com.obvomex.tribit.http.model.EqSort
import com.obvomex.tribit.tool.ota.bean.BluetoothViewModel
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import org.litepal.LitePal

class ViewModelEqlist : BluetoothViewModel() {

    val connectionRepository = ConnectionRepositoryImpl()
    val deviceInfoRepository = DeviceInformationRepositoryImpl()

    //公共Eq列表
    val eqList = MutableLiveData<MutableList<EqualizerBean>>()

    //排序更新后的Eq列表
    val updateList = MutableLiveData<MutableList<EqualizerBean>>()

    //删除Eq结果
    val deleteResult = MutableLiveData<Int>()

    //接口异常
    val updateFailed = MutableLiveData<Boolean>()

    //保存Eq结果
    val saveResluts = MutableLiveData<EqualizerBean>()

    val receiveData = MutableLiveData<Any>()

    var currentAddress = ""

    var address = ""

    var receiveName = ""

    /**
     * Returns the same LiveData object as eqList, so observers of either one see the same values.
     */
    val eqLists: MutableLiveData<MutableList<EqualizerBean>>
        get() = eqList

    //刷新Eq
    fun queryEqList(lifecycleOwner: LifecycleOwner, name: String, mac: String) {
        // The !! below throws a NullPointerException if getString returns null for save_email.
        val email = SPUtils.getInstance().getString("save_email")
        // The EqList request is built from the email, a product id derived from the device name,
        // and the mac, and it is bound to lifecycleOwner.
        EasyHttp.get(lifecycleOwner)
            .api(EqList(email!!, DateUtils.getProductId(name), mac))
            .request(object : OnHttpListener<BaseData<MutableList<EqualizerBean>>> {
                override fun onHttpSuccess(result: BaseData<MutableList<EqualizerBean>>) {
                    // Only resp_code 0 with non-null datas changes eqList; any other reply leaves
                    // the previous value, so observers get no signal.
                    if (result.resp_code == 0) {
                        val list = result.datas
                        if (list != null) {
                            // An empty reply is published as a fresh mutable list, so observers
                            // still receive a value and can clear their view.
                            if (list.isNotEmpty()) {
                                eqList.value = list
                            } else {
                                eqList.value = mutableListOf()
                            }
                        }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    //加载本地EQ
    fun localEqlist(mac: String) {
        // Rows whose mac matches, ordered by the sort column ascending; the result is cast to
        // MutableList to fit the LiveData type.
        val find = LitePal.where("mac=?", mac).order("sort asc").find(EqualizerBean::class.java)
        if (find.isNotEmpty()) {
            eqList.value = find as MutableList<EqualizerBean>
        } else {
            eqList.value = mutableListOf()
        }
        LogUtils.d("加载本地Eq列表-- ${eqList.value?.size}")
    }

    //修改Eq数值给到耳机
    fun changeEq(btClient: BtClient, name: String, eq: EqualizerBean) {
        // ordinate holds the band gains as bracketed comma-separated text; each branch strips the
        // brackets and splits it.
        val option = eq.ordinate
        // Matching is on the exact device name; FlyBuds 3 and any unlisted name send nothing.
        when (name) {
            "FlyBuds 3" -> {
            }
            //Flybuds C1
            "Tribit FlyBuds C1" -> {
                // Falls back to the model's default frequency table when the preset has no freqs
                // of its own.
                val freq =
                    if (null == eq.freqs || eq.freqs.isEmpty()) {
                        FlyBudsC1Constant.freqValue
                    } else {
                        eq.freqs
                    } as MutableList<Int>
                // For example, "[3, -2, 0]" becomes "3", " -2" and " 0", which is why each entry
                // is trimmed before toInt.
                val gain = option.replace("[", "").replace("]", "").split(",")
                // Type 1 sends -6 with per-band Q from defaultQs; every other type sends
                // FlyBudsC1Constant.totalGain with a fixed 1.4.
                if (eq.types == 1) {
                    // If gain or defaultQs is shorter than freq, the catch ends the loop after the
                    // bands already sent, and the rest are skipped.
                    try {
                        var i = 0
                        // The loop runs over freq, so the packet count is freq.size even when the
                        // gain list has a different length.
                        while (i < freq.size) {
                            // io is nullable; when it is null the send is skipped but the loop
                            // still runs through every band.
                            btClient.io?.send(
                                Bth95Util.changeEq(
                                    freq.size, i, freq[i], -6,
                                    gain[i].trim().toInt(), FlyBudsC1Constant.defaultQs[i]
                                )
                            )
                            i++
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        LogUtils.d("出现了索引超出异常")
                    }
                } else {
                    // There is no catch here, so a gain list shorter than freq raises
                    // IndexOutOfBoundsException to the caller after the earlier packets have gone
                    // out.
                    var i = 0
                    while (i < freq.size) {
                        btClient.io?.send(
                            Bth95Util.changeEq(
                                freq.size, i, freq[i], FlyBudsC1Constant.totalGain,
                                gain[i].trim().toInt(), 1.4
                            )
                        )
                        i++
                    }
                }
            }
            //MoveBud H1
            "Tribit MoveBuds H1" -> {
                // Declared var because a six-value gain list replaces it below.
                var freq =
                    if (null == eq.freqs || eq.freqs.isEmpty()) {
                        Bth95Constant.freqValue
                    } else {
                        eq.freqs
                    } as MutableList<Int>
                val gain = option.replace("[", "").replace("]", "").split(",")
                // Six gain values switch to Bth95Constant.musicFreq regardless of the preset's own
                // freqs.
                if (gain.size == 6){
                    freq = Bth95Constant.musicFreq as MutableList<Int>
                }
                LogUtils.d("changeEq $freq $gain")
                // Types 1 and 28 both take the defaultQs path with -6.
                if (eq.types == 1 || eq.types == 28) {
                    var i = 0
                    while (i < freq.size) {
                        btClient.io?.send(
                            Bth95Util.changeEq(
                                freq.size, i, freq[i], -6,
                                gain[i].trim().toInt(), Bth95Constant.defaultQs[i]
                            )
                        )
                        i++
                    }
                } else {
                    var i = 0
                    while (i < freq.size) {
                        btClient.io?.send(
                            Bth95Util.changeEq(
                                freq.size, i, freq[i], Bth95Constant.totalGain,
                                gain[i].trim().toInt(), 1.4
                            )
                        )
                        i++
                    }
                }
            }
            //FlyBuds C2 / SolarBuds C2
            "Tribit FlyBuds C2", "Tribit SolarBuds C2" -> {
                // Both model names share Bth96Constant tables and the same packet builder.
                val freq =
                    if (null == eq.freqs || eq.freqs.isEmpty()) {
                        Bth96Constant.freqValue
                    } else {
                        eq.freqs
                    } as MutableList<Int>
                val gain = option.replace("[", "").replace("]", "").split(",")
                // Type 1 here sends -5 rather than the -6 used by the other models.
                if (eq.types == 1) {
                    var i = 0
                    while (i < freq.size) {
                        btClient.io?.send(
                            Bth95Util.changeEq(
                                freq.size, i, freq[i], -5,
                                gain[i].trim().toInt(), Bth96Constant.defaultQs[i]
                            )
                        )
                        i++
                    }
                } else {
                    var i = 0
                    while (i < freq.size) {
                        btClient.io?.send(
                            Bth95Util.changeEq(
                                freq.size, i, freq[i], Bth96Constant.totalGain,
                                gain[i].trim().toInt(), 1.4
                            )
                        )
                        i++
                    }
                }

            }
        }
    }

    //删除EQ
    fun deleteEq(lifecycleOwner: LifecycleOwner, id: String) {
        EasyHttp.delete(lifecycleOwner)
            .api(DeleteEq(id))
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    if (result.resp_code == 0) {
                        // LiveData setValue notifies observers even when the value is again 1, so
                        // every successful delete reaches the UI; a failure posts nothing.
                        deleteResult.value = 1
                        // The toast is shown only when SConfig.IS_PRE is set.
                        if (SConfig.IS_PRE)
                            ToastUtils.show(ResourceUtils.getString(R.string.eq_delete_success))
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    //修改EQ列表
    fun updateEqList(
        lifecycleOwner: LifecycleOwner,
        name: String,
        mac: String,
        des: ArrayList<EqualizerSort>,
        isUpdate: Boolean = false
    ) {
        val email: String = SPUtils.getInstance().getString("save_email")
        // Sends the new order as a JSON body of email, mac, an equip id built from name and mac,
        // the product id, and the EqualizerSort entries in des.
        EasyHttp.post(lifecycleOwner)
            .api(EqSort())
            .body(
                JsonRequestBody(
                    GsonUtils.toJson(
                        EqSortData(
                            email,
                            mac,
                            DateUtils.getEquipId(name, mac),
                            DateUtils.getProductId(name),
                            des
                        )
                    )
                )
            )
            .request(object : OnHttpListener<BaseData<MutableList<EqualizerBean>>> {
                override fun onHttpSuccess(result: BaseData<MutableList<EqualizerBean>>) {
                    if (result.resp_code == 0) {
                        val list = result.datas
                        if (list != null) {
                            if (list.isNotEmpty()) {
                                // A non-empty reply publishes to updateList only when isUpdate is
                                // true; with the default false, a successful reply posts nothing.
                                if (isUpdate) {
                                    updateList.value = list
                                }
                            } else {
                                // An empty list is reported through updateFailed, the same as a
                                // network failure below.
                                updateFailed.value = true
                            }
                        }
                    }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                    updateFailed.value = true
                }
            })
    }

    //保存EQ
    fun updateSave(eqInfo: EqualizerBean, id: String?) {
        // Only when id is null or empty is the bean written locally; saveOrUpdate matches on
        // customname and mac, so an existing row with both values is updated rather than
        // duplicated.
        if (TextUtils.isEmpty(id)) {
            eqInfo.saveOrUpdate("customname=? and mac=?", eqInfo.customName, eqInfo.mac)
        }
        // create_eq_time grows by one on every call, whether or not the bean was stored locally,
        // and create_eq_day keeps the first ten characters of the current time text.
        val saveTime = SPUtils.getInstance().getInt("create_eq_time", 0)
        SPUtils.getInstance().put("create_eq_time", saveTime + 1)
        SPUtils.getInstance().put("create_eq_day", TimeUtils.getNowTime().substring(0, 10))
        // Set after the counters are stored, so observers that read them see the new values.
        saveResluts.value = eqInfo
    }

    //上报EQ埋点
    fun eventEq(lifecycleOwner: LifecycleOwner, blueName: String, checkedEq: EqualizerBean) {
        val types = checkedEq.types
        // Each model group has its own table from type to id, so one type can map to different
        // ids; type 6 gives 32104_24 for the XSound Go group, 32104_27 for the Blast group and
        // 32104_25 for XSound Mega.
        val id = when (blueName) {
            "Tribit XSound Go", "Tribit XSound Plus 2", "Tribit StormBox 2",
            "Tribit StormBox Max", "Tribit PocketGo", "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2", "Tribit StormBox Flow", "Tribit StormBox Lava",
                -> {
                // Unlisted types, including 0, fall back to 32104_22.
                when (types) {
                    1 -> "32104_21"
                    3 -> "32104_22"
                    5 -> "32104_23"
                    6 -> "32104_24"
                    7 -> "32104_27"
                    8 -> "32104_25"
                    9 -> "32104_26"
                    else -> "32104_22"
                }
            }
            "Tribit StormBox Blast", "Tribit StormBox Blast 2",
                -> {
                when (types) {
                    1 -> "32104_21"
                    4 -> "32104_23"
                    5 -> "32104_24"
                    6 -> "32104_27"
                    7 -> "32104_26"
                    8 -> "32104_212"
                    else -> "32104_22"
                }
            }
            "Tribit XSound Mega" -> {
                when (types) {
                    1 -> "32104_21"
                    4 -> "32104_23"
                    5 -> "32104_24"
                    6 -> "32104_25"
                    7 -> "32104_26"
                    8 -> "32104_27"
                    else -> "32104_22"
                }
            }
            "Tribit AquaEase" -> {
                // Here the fallback is 32104_21, so type 1 and every unlisted type share it.
                when (types) {
                    3 -> "32104_22"
                    4 -> "32104_24"
                    else -> "32104_21"
                }
            }
            "Tribit StormBox Pro" -> {
                // There is no entry for 1, so type 1 reports 32104_22 like the fallback.
                when (types) {
                    3 -> "32104_22"
                    4 -> "32104_23"
                    5 -> "32104_24"
                    6 -> "32104_27"
                    else -> "32104_22"
                }
            }
            "Tribit StormBox Micro 2" -> {
                when (types) {
                    1 -> "32104_21"
                    5 -> "32104_24"
                    else -> "32104_22"
                }
            }
            "FlyBuds 3", "Tribit QuietPlus 81","Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro","Tribit OpenGo","Tribit MoveBuds H1" -> {
                // Types 1 and 4 to 28 are listed; 2, 3 and any other value fall back to 32104_22.
                when (types) {
                    1 -> "32104_21"
                    4 -> "32104_28"
                    5 -> "32104_25"
                    6 -> "32104_29"
                    7 -> "32104_26"
                    8 -> "32104_210"
                    9 -> "32104_27"
                    10 -> "32104213"
                    11 -> "32104214"
                    12 -> "32104215"
                    13 -> "32104216"
                    14 -> "32104217"
                    15 -> "32104218"
                    16 -> "32104219"
                    17 -> "32104220"
                    18 -> "32104221"
                    19 -> "32104222"
                    20 -> "32104223"
                    21 -> "32104224"
                    22 -> "32104225"
                    23 -> "32104226"
                    24 -> "32104227"
                    25 -> "32104228"
                    26 -> "32104229"
                    27 -> "32104230"
                    28 -> "32104231"
                    else -> "32104_22"
                }
            }
            else -> "32104_21"
        }
        // The same id goes out twice: first with the device name alone, then with a flag that is 2
        // for type 0 and 1 for any other type, plus the custom name.
        UpdateUtils.synchPoint(id, blueName)
        UpdateUtils.synchPointEq(
            id,
            blueName,
            if (checkedEq.types == 0) 2 else 1,
            checkedEq.customName
        )
    }
}
